/*
 * Collects the old, new and confirmation passwords, checks them on the device, then posts them
 * with the stored login key to the endpoint in R.string.change_password. btn_change_password calls
 * change_password only after every local check passes. The Volley callbacks read a reply shaped
 * {"server":[{"STATUS","MSG"}]}. A STATUS of "1" clears the stored login id and opens Login, so a
 * successful change ends the session.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class ChangePassword extends AppCompatActivity {
    EditText edt_old_password, edt_new_password, edt_confirm_password;
    /**
     * Read once in onCreate. getParams sends it as "key", so a login id changed while this screen
     * is open is not picked up.
     */
    String login_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        edt_old_password = findViewById(R.id.edt_old_password);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        login_key = Tools.getLocalData(this, KeyStore.login_id);

    }

    /**
     * Takes a View so it can act as a click handler; it closes the screen without sending
     * anything.
     */
    public void btn_finish(View v) {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure: empty old value, empty new value, then
     * new differing from confirmation. Each failure shows a toast. For example, new "5678" with
     * confirm "5679" fails the third check and nothing is sent. The match is exact and
     * case-sensitive. An empty confirmation can only pass when the new value is also empty, which
     * the second check has already rejected.
     */
    public void btn_change_password(View v) {
        String password = edt_old_password.getText().toString();
        String newpassword = edt_new_password.getText().toString();
        String confirmpassword = edt_confirm_password.getText().toString();

        if (password.equals("")) {
            Toast.makeText(this, "Enter Old Pin !", Toast.LENGTH_SHORT).show();

        } else {
            if (newpassword.equals("")) {
                Toast.makeText(this, "Enter New Pin !", Toast.LENGTH_SHORT).show();
            } else {
                if (!newpassword.equals(confirmpassword)) {
                    Toast.makeText(this, "New and Confirm Pin Must be Same !", Toast.LENGTH_SHORT).show();
                } else {
                    change_password(password, newpassword, confirmpassword);

                }
            }
        }

    }


    /**
     * The dialog cannot be cancelled by the user, so each listener dismisses it first; this keeps
     * it from staying on screen after a reply or a failure.
     */
    private void change_password(final String opass, final String npass, final String cpass) {


        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String change_password = getString(R.string.change_password);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, change_password,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Uses only the first element of "server". A missing key, an empty
                            // array or a missing STATUS or MSG throws JSONException, which falls
                            // through to the generic toast.
                            JSONArray mainArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = mainArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            String MSG = inobject.getString("MSG");
                            // On "0" the server's MSG appears in an error popup. A STATUS other
                            // than "0" or "1" leaves the screen unchanged and shows no message.
                            if (STATUS.equals("0")) {
                                Tools.Popup_Error(ChangePassword.this, MSG);
                            } else {
                                if (STATUS.equals("1")) {
                                    // Overwrites the stored login id with an empty string, then
                                    // opens Login and finishes this screen so Back does not return
                                    // to it.
                                    Tools.setLocalData(ChangePassword.this, KeyStore.login_id, "");
                                    Intent intent = new Intent(ChangePassword.this
                                            , Login.class);
                                    startActivity(intent);
                                    finish();

                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(ChangePassword.this, "Error !", Toast.LENGTH_LONG).show();
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(ChangePassword.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map form-encoded in the POST body. confirm_pass is sent even
                // though it already matched new_pass locally.
                final Map<String, String> params = new HashMap<String, String>();
                params.put("key", login_key);
                params.put("current_pass", opass);
                params.put("new_pass", npass);
                params.put("confirm_pass", cpass);
                return params;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);


    }
}
