/*
 * Loads the user's bank list from the server into a spinner, then submits a payment request with
 * amount, remark, payment mode and the chosen bank. onCreate reads the stored login key and calls
 * get_banklist, whose POST reply fills two lists in step: names go into the spinner adapter and
 * IDs into bankarrylist_id. The activity is its own selection listener, so each bank selection
 * copies the matching ID into bank_id, which add_pay_request later posts; until a selection event
 * arrives, bank_id is the empty string. Both requests send login_key and hold a non-cancelable
 * progress dialog until Volley calls back.
 */
package com.jallatro.user.jallatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends Activity implements AdapterView.OnItemSelectedListener{
    Spinner spinner_banklist,spinner_pay_type;
    EditText edt_amount,edt_remark;
    String login_key;
    TextView txt_message;
/**
 * ID ends up holding the last bank ID parsed in the loop, while bank_id holds the one matching the
 * current spinner selection.
 */
String ID,bank_id = "";
/**
 * Bank IDs kept in the same order as the names shown in the spinner, so a spinner position indexes
 * straight into this list.
 */
List<String> bankarrylist_id;
    ArrayAdapter<String> bank_add;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
// Read before get_banklist runs because its getParams sends this key.
login_key = Tools.getLocalData(this, KeyStore.login_id);
        spinner_banklist = findViewById(R.id.spinner_banklist);
        spinner_pay_type = findViewById(R.id.spinner_pay_type);
        edt_amount = findViewById(R.id.edt_amount);
        edt_remark = findViewById(R.id.edt_remark);
        txt_message = findViewById(R.id.txt_message);
        // Started only after all views are bound, since the response callbacks write into
        // txt_message and spinner_banklist.
        get_banklist();
    }

    /**
     * Posts the login key to the parent_bank_list URL and expects {"server":[{STATUS, DATACOUNT,
     * MSG, DATA:[{ID, NAME}, ...]}]}. All four keys are read before any branch, so a reply without
     * DATA throws JSONException and shows "Error !" even when STATUS is "0".
     */
    private void get_banklist() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        // Names stay local to this call, while the ID list is a field because onItemSelected reads
        // it later; each call starts both lists empty.
        final List<String> bankarrylist_name = new ArrayList<>();
         bankarrylist_id = new ArrayList<>();
        String parent_bank_list= getString(R.string.parent_bank_list);
        StringRequest str = new StringRequest(Request.Method.POST, parent_bank_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray nArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = nArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    String DATACOUNT = inobject.getString("DATACOUNT");
                    String MSG = inobject.getString("MSG");
                    JSONArray inside = inobject.getJSONArray("DATA");
                    // STATUS "0" hides the spinner and shows the server's MSG in its place.
                    if (STATUS.equals("0"))
                    {
                        txt_message.setVisibility(View.VISIBLE);
                        spinner_banklist.setVisibility(View.GONE);
                        txt_message.setText(MSG);
                    }else
                    {
                        // A nonzero STATUS with DATACOUNT "0" is handled the same way: no banks,
                        // so the message replaces the spinner.
                        if (DATACOUNT.equals("0"))
                        {
                            txt_message.setVisibility(View.VISIBLE);
                            spinner_banklist.setVisibility(View.GONE);
                            txt_message.setText(MSG);
                        }else
                        {
                            // Only STATUS "1" fills the spinner; any other nonzero status with
                            // data leaves the screen as it was.
                            if (STATUS.equals("1"))
                            {
                                txt_message.setVisibility(View.GONE);
                                // Name and ID are appended together at each index, keeping the
                                // lists aligned: DATA [{ID:"7",NAME:"A"},{ID:"9",NAME:"B"}] gives
                                // names [A,B] and IDs [7,9].
                                for (int i = 0; i < inside.length(); i++) {
                                    JSONObject insider = inside.getJSONObject(i);
                                    ID = insider.getString("ID");
                                    String NAME = insider.getString("NAME");
                                    bankarrylist_name.add(NAME);
                                    bankarrylist_id.add(ID);
                                }
                                // Listener and adapter are attached only once both lists are
                                // complete, so any selection finds a matching ID.
                                spinner_banklist.setOnItemSelectedListener(PaymentRequest.this);
                                bank_add = new ArrayAdapter<String>(PaymentRequest.this, android.R.layout.simple_spinner_item, bankarrylist_name);
                                bank_add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_banklist.setAdapter(bank_add);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(PaymentRequest.this,"Error !",Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(PaymentRequest.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            // The only form field sent is the login key.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key", login_key);
                return map;
            }};
        // Queued on the shared queue from Tools; the method returns at once, and all screen
        // updates happen in the callbacks.
        Tools.getRequestQueue(this).add(str);
    }

    public void btn_finish(View view) {
        finish();
    }

    /**
     * Collects the raw field text and the payment-type spinner's displayed text; add_pay_request
     * does all validation.
     */
    public void btn_payment_request(View view) {
        String amount = edt_amount.getText().toString();
        String remark = edt_remark.getText().toString();
        String payment_type = spinner_pay_type.getSelectedItem().toString();
        add_pay_request(amount,remark,payment_type);
    }

    /**
     * Checks run in order: amount, then remark, then the mode must not be the "Choose Type" entry;
     * only when all pass is the request sent. Amount is checked only for emptiness, so any
     * non-empty text is posted as typed.
     */
    private void add_pay_request(final String amt, final String rem, final String pay_type) {
        if (amt.equals("")) {
            Toast.makeText(PaymentRequest.this,"ENTER AMOUNT",Toast.LENGTH_LONG).show();
        } else  if(rem.equals("")){
            Toast.makeText(PaymentRequest.this,"Enter Remark...",Toast.LENGTH_SHORT).show();
        }else{
            if(pay_type.equals("Choose Type")) {
                Toast.makeText(PaymentRequest.this,"Please Select Mode Type",Toast.LENGTH_SHORT).show();
            } else if(rem.equals("")){
                Toast.makeText(PaymentRequest.this,"Enter Remark...",Toast.LENGTH_SHORT).show();
            }else
            {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String request_stock= getString(R.string.request_stock);
        StringRequest str = new StringRequest(Request.Method.POST, request_stock, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray nArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = nArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    String MSG = inobject.getString("MSG");
                    // STATUS "0" opens the error popup and "1" the success popup, both with MSG;
                    // any other value only closes the dialog.
                    if (STATUS.equals("0"))
                    {
                        Tools.Popup_Error(PaymentRequest.this,MSG);
                    }else
                    {
                        if (STATUS.equals("1"))
                        {
                            Tools.Popup_Success(PaymentRequest.this,MSG);
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(PaymentRequest.this, "Error !", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(PaymentRequest.this, "Connection problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            // Sends five form fields; bank is read from bank_id when Volley builds the body, so it
            // reflects the spinner selection at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key", login_key);
                map.put("amt", amt);
                map.put("mode", pay_type);
                map.put("bank",bank_id);
                map.put("info", rem);
                return map;
            }
        };
        Tools.getRequestQueue(this).add(str);
            }
        }
    }

    /**
     * The parent.getId check limits this shared callback to the bank spinner. For an ArrayAdapter
     * the id equals the position, so it indexes the aligned ID list: picking "B" from the example
     * above sets bank_id to "9".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.spinner_banklist) {
            bank_id=bankarrylist_id.get((int) id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
