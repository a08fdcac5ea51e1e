/*
 * Fetches the logged-in user's profile by POSTing the stored login key and fills seven text views
 * from the reply. onCreate binds the views and then calls profile_details; the Volley callbacks
 * run later and write into those fields, so binding has to come first. The reply is
 * {"server":[{STATUS, ...}]}: STATUS "0" shows MSG in a toast, while "1" fills in name, ID, both
 * balances, mobile and designation. JSON errors show "Error !", and network errors show Volley's
 * own error message. btn_finish just closes the screen.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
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

public class Profile extends AppCompatActivity {
    String login_key;
    /**
     * txt_username and txt_name both receive the same NAME value.
     */
    TextView txt_username,txt_name,txt_userid,txt_rechbal,txt_dmrbal,txt_mobile,txt_dsgntype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        txt_username=findViewById(R.id.txt_username);
        txt_name=findViewById(R.id.txt_name);
        txt_userid=findViewById(R.id.txt_userid);
        txt_rechbal=findViewById(R.id.txt_rechbal);
        txt_dmrbal=findViewById(R.id.txt_dmrbal);
        txt_mobile=findViewById(R.id.txt_mobile);
        txt_dsgntype=findViewById(R.id.txt_dsgntype);
        // Called after every findViewById so the response callback never writes into an unbound
        // field.
        profile_details();
    }

    private void profile_details() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String profile= getString(R.string.profile);
        StringRequest str = new StringRequest(Request.Method.POST, profile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray nArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = nArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    // MSG is read only in this branch, so a successful reply need not contain it;
                    // statuses other than "0" and "1" leave the views unchanged.
                    if (STATUS.equals("0"))
                    {
                        Toast.makeText(Profile.this,inobject.getString("MSG"),Toast.LENGTH_LONG).show();
                    }else
                    {
                            if (STATUS.equals("1"))
                            {
                                // All six values are read before any setText, so a missing key
                                // throws before any view changes and the toast "Error !" appears
                                // instead.
                                String ID = inobject.getString("ID");
                                String NAME = inobject.getString("NAME");
                                String RCHBAL = inobject.getString("RCHBAL");
                                String DMRBAL = inobject.getString("DMRBAL");
                                String MOBILE = inobject.getString("MOBILE");
                                String DSGN = inobject.getString("DSGN");
                                txt_username.setText(NAME);
                                txt_name.setText(NAME);
                                txt_userid.setText(ID);
                                txt_rechbal.setText(RCHBAL);
                                txt_dmrbal.setText(DMRBAL);
                                txt_mobile.setText(MOBILE);
                                txt_dsgntype.setText(DSGN);
                            }
                    }
                } catch (JSONException e) {
                    Toast.makeText(Profile.this, "Error !", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Shows the message from the Volley error itself rather than fixed text.
                Toast.makeText(Profile.this, error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key", login_key);
                return map;
            }
        };
        Tools.getRequestQueue(this).add(str);
    }

    public void btn_finish(View view) {
        finish();
    }
}
