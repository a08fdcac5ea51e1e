/*
 * Shows one fund request passed in through intent extras and lets the user approve or cancel it
 * against the server. Approving first asks for a PIN in a dialog, then posts the key, id, amount
 * and PIN. Cancelling posts the key and id at once. Both replies use a server array whose first
 * object holds STATUS and MSG. STATUS 0 shows an error popup and keeps the screen open, while 1
 * shows MSG, opens FundRequestList and closes this screen.
 */
package com.jallatro.user.jallatro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundRequestAction extends AppCompatActivity {
    TextView txt_amt,txt_bank,txt_member,txt_date,txt_refno;

    Bundle bundle;
    /**
     * Filled once in onCreate from the extras; id and amount are later sent as request parameters,
     * so the values shown and the values posted are the same strings.
     */
    String id,member,amount,date,bank,refno,login_key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_action);
        login_key = Tools.getLocalData(FundRequestAction.this, KeyStore.login_id);

        // Extras must be present, because getExtras returns null when the intent has none and a
        // missing key gives a null string.
        bundle=getIntent().getExtras();
        id=bundle.getString("id");
        member=bundle.getString("member");
        amount=bundle.getString("amount");
        date=bundle.getString("date");
        bank=bundle.getString("bank");
        refno=bundle.getString("refno");

        txt_bank=findViewById(R.id.txt_bank);
        txt_member=findViewById(R.id.txt_member);
        txt_date=findViewById(R.id.txt_date);
        txt_refno=findViewById(R.id.txt_refno);
        txt_amt=findViewById(R.id.txt_amt);

        txt_bank.setText(bank);
        txt_member.setText(member);
        txt_date.setText(date);
        txt_refno.setText(refno);
        // Only the label gets the rupee sign; the posted amt stays the bare extra value.
        txt_amt.setText("\u20B9 "+ amount);


    }

    public void btn_finish(View view) {

        finish();
    }

    /**
     * Builds a full-width, non-cancelable PIN dialog; the request is sent only from the dialog's
     * submit button, never from this method directly.
     */
    public void btn_approve(View view) {
      final Dialog   dialog = new Dialog(FundRequestAction.this);
        // requestFeature must run before setContentView, because Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.approve);
        WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the width changes to MATCH_PARENT and
        // the other settings stay as they were.
        lp1.copyFrom(dialog.getWindow().getAttributes());
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp1);
        // Back presses and outside taps do not close it; img_close and btn_forget are the only
        // ways out.
        dialog.setCancelable(false);

        final EditText edt_pin = dialog.findViewById(R.id.edt_pin);
        Button btn_forget = dialog.findViewById(R.id.btn_forget);
        ImageView img_close = dialog.findViewById(R.id.img_close);


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();

        // btn_forget is the submit button: it closes the dialog and sends whatever PIN was typed,
        // an empty string included, since nothing checks the PIN here.
        btn_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String pin = edt_pin.getText().toString();
                approve(pin);

            }
        });


    }

    /**
     * Cancels at once, with no PIN or confirmation dialog.
     */
    public void btn_cancel(View view) {
        cancel();
    }

    /**
     * Posts the approval and handles the reply; pin is final so that the anonymous getParams can
     * read it.
     */
    private void approve(final String pin) {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        // Not cancelable, so it stays up until the success or error listener dismisses it.
        loading.show();

        String fund_requests_approve = getString(R.string.fund_requests_approve);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, fund_requests_approve,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();


                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            final JSONArray jsonArray = jsonObject.getJSONArray("server");

                            JSONObject inobject = jsonArray.getJSONObject(0);

                            String STATUS = inobject.getString("STATUS");

                            String MSG = inobject.getString("MSG");

                            // STATUS 0 shows MSG in an error popup and leaves this screen open for
                            // another try.
                            if (STATUS.equals("0")) {


                                Tools.Popup_Error(FundRequestAction.this, MSG);


                            } else if (STATUS.equals("1")) {
                                // Runs only for STATUS 1; any other STATUS value does nothing
                                // beyond closing the loader.
                                Toast.makeText(FundRequestAction.this, MSG, Toast.LENGTH_SHORT).show();

                                // Opens the list and finishes this screen, so pressing back does
                                // not return to a request that has already been acted on.
                                Intent intent = new Intent(FundRequestAction.this, FundRequestList.class);
                                startActivity(intent);
                                finish();

                            }


                        } catch (JSONException e) {
                            Toast.makeText(FundRequestAction.this, "Error !", Toast.LENGTH_LONG).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Only the loader and a toast; the screen stays open so the user can
                        // retry.
                        Toast.makeText(FundRequestAction.this, error.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //  returning parameters
                Map<String, String> params = new HashMap<String, String>();
                // Volley reads these values when it builds the POST body: id and amt come from the
                // extras, and pin comes from the dialog.
                params.put("key", login_key);
                params.put("id", id);
                params.put("amt", amount);
                params.put("pin", pin);


                return params;
            }
        };

        RequestQueue requestQueue = Tools.getRequestQueue(FundRequestAction.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow and reply handling as approve, but posts to the cancel endpoint.
     */
    private void cancel() {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String fund_requests_cancel = getString(R.string.fund_requests_cancel);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, fund_requests_cancel,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();


                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            final JSONArray jsonArray = jsonObject.getJSONArray("server");

                            JSONObject inobject = jsonArray.getJSONObject(0);

                            String STATUS = inobject.getString("STATUS");

                            String MSG = inobject.getString("MSG");

                            if (STATUS.equals("0")) {


                                Tools.Popup_Error(FundRequestAction.this, MSG);


                            } else if (STATUS.equals("1")) {
                                Toast.makeText(FundRequestAction.this, MSG, Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(FundRequestAction.this, FundRequestList.class);
                                startActivity(intent);
                                finish();

                            }


                        } catch (JSONException e) {
                            Toast.makeText(FundRequestAction.this, "Error !", Toast.LENGTH_LONG).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(FundRequestAction.this, error.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //  returning parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", login_key);
                // A cancel sends no amount or PIN, only the key and the request id.
                params.put("id", id);




                return params;
            }
        };

        // Volley delivers both listeners on the main thread, where the dialogs, toasts and
        // activity switch take place.
        RequestQueue requestQueue = Tools.getRequestQueue(FundRequestAction.this);
        requestQueue.add(stringRequest);

    }
}
