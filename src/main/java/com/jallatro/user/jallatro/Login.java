/*
 * Signs the user in. On start it skips straight to MainActivity when a login key is already
 * stored; otherwise it shows the mobile and password form. btn_login checks that both fields are
 * non-empty, then login posts them to the R.string.login URL through the app-wide Volley queue.
 * The reply's server[0].STATUS decides the outcome: 1 stores the returned KEY under
 * KeyStore.login_id and opens MainActivity, and 0 shows the server's MSG in an error popup. That
 * stored key is the state other screens read when they call the server, and SideMenu empties it to
 * log out.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText edt_mobile, edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLocalData returns an empty string when nothing is stored, so any non-empty key counts
        // as signed in. Returning before setContentView means the form is never built for a screen
        // that is already finishing.
        if (!Tools.getLocalData(this, KeyStore.login_id).equals("")) {
            open_main();
            return;
        }
        setContentView(R.layout.activity_login);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_password = findViewById(R.id.edt_password);
    }

    /**
     * Finishing Login removes it from the back stack, so Back from MainActivity does not return to
     * the form.
     */
    private void open_main() {
        Intent it = new Intent(Login.this, MainActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * The fields are checked in order and only the first empty one is reported. Input is not
     * trimmed, so a single space passes the check.
     */
    public void btn_login(View view) {
        String mobile = edt_mobile.getText().toString();
        String password = edt_password.getText().toString();
        if (mobile.equals("")) {
            Toast.makeText(this, "Enter Mobile !", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(this, "Enter Password !", Toast.LENGTH_SHORT).show();
        } else {
            login(mobile, password);
        }
    }

    private void login(final String mobile, final String password) {
        // The non-cancelable dialog blocks taps and Back until one of the Volley callbacks
        // dismisses it, so a second login cannot be sent while one is pending.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String login = getString(R.string.login);
        StringRequest str = new StringRequest(Request.Method.POST, login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is expected as {"server":[{"STATUS":...}]}. A missing key or an
                    // empty array throws JSONException and ends in the Error toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    // Any STATUS other than 0 or 1 is ignored: the dialog is already gone and the
                    // user stays on the form with no message.
                    if (STATUS.equals("0")) {
                        Tools.Popup_Error(Login.this, inobject.getString("MSG"));
                    } else if (STATUS.equals("1")) {
                        // apply writes to disk in the background, but the in-memory preferences
                        // already hold the key, so MainActivity can read it at once.
                        Tools.setLocalData(Login.this, KeyStore.login_id, inobject.getString("KEY"));
                        open_main();
                    }
                } catch (JSONException e) {
                    Toast.makeText(Login.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses all arrive here and get the
                // same message.
                loading.dismiss();
                Toast.makeText(Login.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("password", password);
                return map;
            }
        };
        // The queue runs the request on its own threads and delivers both callbacks on the main
        // thread, which is why the listeners may touch views and dialogs.
        Tools.getRequestQueue(this).add(str);
    }
}
