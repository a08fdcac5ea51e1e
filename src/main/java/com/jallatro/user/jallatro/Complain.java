/*
 * Sends a free-text complaint about one transaction to the R.string.dispute endpoint, together
 * with the stored login key. The transaction is named by the "txnid" extra that the launching
 * intent must carry. btn_send_complain reads the text box and calls send_complain directly. The
 * reply, {"server":[{"STATUS","MSG"}]}, is shown as an error or success popup.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

public class Complain extends AppCompatActivity {
    String login_key;
    Bundle bundle;
    String txnid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // Requires the launching intent to carry extras that include "txnid". getExtras returns
        // null when the intent has no extras.
        bundle=getIntent().getExtras();
        txnid=bundle.getString("txnid");
        login_key= Tools.getLocalData(this,KeyStore.login_id);
    }
    public void btn_finish(View v){
        finish();
    }

    /**
     * There is no local check here, so the text is sent exactly as typed, even when empty.
     */
    public void btn_send_complain(View v) {
        EditText edt_complain=findViewById(R.id.edt_complain);
        String complain=edt_complain.getText().toString();
        send_complain(complain);

    }

    private void send_complain(final String message) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String dispute = getString(R.string.dispute);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, dispute,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONArray mainArray=jsonObject.getJSONArray("server");
                            JSONObject inobject=mainArray.getJSONObject(0);
                            String STATUS=inobject.getString("STATUS");
                            String MSG=inobject.getString("MSG");
                            // "0" and "1" both show the server's MSG; any other STATUS shows
                            // nothing.
                            if(STATUS.equals("0")){
                                Tools.Popup_Error(Complain.this,MSG);

                            }else if(STATUS.equals("1")){
                               Tools.Popup_Success(Complain.this,MSG);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(Complain.this, "Error !", Toast.LENGTH_LONG).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(Complain.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key",login_key);
                // The transaction id read from the intent in onCreate.
                params.put("txnid", txnid);
                params.put("message", message);

                return params;
            }
        };
        // Sets a 30,000 ms timeout with 0 retries. A slow server therefore reaches the error
        // listener once after 30 seconds, and the complaint is not resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);

    }
    }
