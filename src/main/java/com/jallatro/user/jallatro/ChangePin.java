/*
 * Checks an old PIN, new PIN and confirmation on the device and posts them with the stored login
 * key to the R.string.change_pin endpoint. btn_changepin decides whether changepin is called at
 * all. The reply, shaped {"server":[{"STATUS","MSG"}]}, shows the server message in an error popup
 * for "0" and a success popup for "1". On success the user stays logged in and on this screen.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class ChangePin extends AppCompatActivity {
    String login_key;
    EditText edt_old_pin,edt_new_pin,edt_confirm_pin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        // Read once when the screen opens and sent as "key" with each request.
        login_key= Tools.getLocalData(this,KeyStore.login_id);
        edt_old_pin=findViewById(R.id.edt_old_pin);
        edt_new_pin=findViewById(R.id.edt_new_pin);
        edt_confirm_pin=findViewById(R.id.edt_confirm_pin);
    }
    public void btn_finish(View v){
        finish();
    }

    /**
     * Checks run in order and stop at the first failure: empty old PIN, empty new PIN, then new
     * and confirm must match exactly. Each failure shows a toast. For example, new "1111" with
     * confirm "111" stops at the third check. No length or digit check happens here.
     */
    public void btn_changepin(View v) {
        String oldpin=edt_old_pin.getText().toString();
        String newpin=edt_new_pin.getText().toString();
        String confirmpin=edt_confirm_pin.getText().toString();

        if (oldpin.equals("")){
            Toast.makeText(this, "Enter Old Pin !", Toast.LENGTH_SHORT).show();

        }else{
            if (newpin.equals("")){
                Toast.makeText(this, "Enter New Pin !", Toast.LENGTH_SHORT).show();
            }else{
                if (!newpin.equals(confirmpin)){
                    Toast.makeText(this, "New and Confirm Pin Must be Same !", Toast.LENGTH_SHORT).show();
                }else{
                   changepin(oldpin,newpin,confirmpin);

                }
            }
        }
    }

    private void changepin(final String opin, final String npin, final String cpin) {
        // The dialog blocks the screen until a reply or a failure arrives, and both listeners
        // dismiss it first.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String change_pin = getString(R.string.change_pin);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, change_pin,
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
                            // The server's MSG is shown for both "0" and "1"; any other value
                            // shows nothing. The fields keep their text after a success.
                            if(STATUS.equals("0")){
                                Tools.Popup_Error(ChangePin.this,MSG);
                            }else if(STATUS.equals("1")){
                                Tools.Popup_Success(ChangePin.this,MSG);

                            }
                        } catch (JSONException e) {
                            Toast.makeText(ChangePin.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(ChangePin.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these form-encoded in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", login_key);
                params.put("current_pin", opin);
                params.put("new_pin", npin);
                params.put("confirm_pin", cpin);
                return params;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);

    }
}
