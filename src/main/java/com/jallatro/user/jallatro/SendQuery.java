/*
 * Sends the text typed into one field to a server endpoint as a form POST, together with the
 * stored login key, and shows the server's answer. A tap handler reads the field and calls
 * send_query. That method shows a modal progress dialog and queues a Volley request, and the
 * success or error callback dismisses the dialog and reports the outcome.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendQuery extends AppCompatActivity {
    EditText edt_send_query;
    /**
     * message holds the last text sent; login_key is read once in onCreate and reused by every
     * request's getParams.
     */
    String message,login_key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_query);

        edt_send_query=findViewById(R.id.edt_send_query);

        login_key= Tools.getLocalData(this,KeyStore.login_id);
    }

    public void btn_finish(View view){
        finish();
    }

    public void btn_send_query(View view){
        // The text goes out exactly as typed, an empty field included, because nothing is checked
        // before the request.
        message = edt_send_query.getText().toString();
        send_query(message);
    }

    private void send_query(final String msg){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        // Non-cancelable, so the user cannot act again until one of the two callbacks dismisses
        // it.
        loading.setCancelable(false);
        loading.show();

        String query = getString(R.string.send_query);
        StringRequest request = new StringRequest(Request.Method.POST, query, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);

                    String STATUS = inobject.getString("STATUS");
                    String MSG    = inobject.getString("MSG");

                    // Any STATUS other than "0" or "1" just dismisses the dialog and shows nothing
                    // else.
                    if(STATUS.equals("0")){

                        Tools.Popup_Error(SendQuery.this, MSG);
                    }else if(STATUS.equals("1")){

                        Tools.Popup_Success(SendQuery.this,MSG);
                    }

                } catch (JSONException e) {
                    // Also reached when the body is not JSON or lacks the server array, its first
                    // element, STATUS or MSG.
                    Toast.makeText(SendQuery.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(SendQuery.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key",login_key);
                map.put("msg",msg);
                return map;
            }
        };
        // Sets a 30000 ms timeout with 0 retries, so the POST is sent once and onErrorResponse
        // runs after 30 s without a reply.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Tools.getRequestQueue(this).add(request);
    }
}
