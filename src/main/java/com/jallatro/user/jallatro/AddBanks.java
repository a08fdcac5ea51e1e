/*
 * Collects a bank account's details from five text fields and posts them to the add-bank endpoint
 * named by a string resource. A click on the add button checks the required fields first. addbanks
 * then shows a blocking progress dialog and queues a Volley POST whose form fields come from
 * getParams. The reply's message is shown in a success or error popup.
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

public class AddBanks extends AppCompatActivity {
    /**
     * Read once in onCreate from local storage under KeyStore.login_id and sent as the "key" form
     * field with the request.
     */
    String login_key;
    EditText edt_bankname,edt_holdername,edt_accno,edt_ifsc,edt_branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_banks);

        login_key = Tools.getLocalData(AddBanks.this, KeyStore.login_id);

        edt_bankname=findViewById(R.id.edt_bankname);
        edt_holdername=findViewById(R.id.edt_holdername);
        edt_accno=findViewById(R.id.edt_accno);
        edt_ifsc=findViewById(R.id.edt_ifsc);
        edt_branch=findViewById(R.id.edt_branch);
    }

    public void btn_finish(View view)
    {
        finish();
    }

    public void btn_add_banks(View view)
    {
        String bankname=edt_bankname.getText().toString();
        String holdername=edt_holdername.getText().toString();
        String accno=edt_accno.getText().toString();
        String ifsc=edt_ifsc.getText().toString();
        String branch=edt_branch.getText().toString();

        // Checks run in the order bank name, account number, IFSC, and the first empty one shows a
        // toast and nothing is sent. Holder name and branch may be empty, and only an exact empty
        // string fails, so a field holding just a space passes.
        if(bankname.equals(""))
        {
            Toast.makeText(this, "Enter Bank Name", Toast.LENGTH_SHORT).show();
        }
        else if(accno.equals(""))
        {
            Toast.makeText(this, "Enter Acc. No.", Toast.LENGTH_SHORT).show();
        }
        else if(ifsc.equals(""))
        {
            Toast.makeText(this, "Enter IFSC", Toast.LENGTH_SHORT).show();
        }
        else {
            addbanks(bankname,holdername,accno,ifsc,branch);
        }
    }

    /**
     * The parameters are final so the anonymous getParams override can capture them; Volley reads
     * them only when it builds the request body.
     */
    private void addbanks(final String bank, final String holder, final String acc, final String ifsc, final String branhname) {

        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        // Non-cancelable so the user can't act while the request runs; both listeners dismiss it.
        loading.setCancelable(false);
        loading.show();

        String add_bank=getString(R.string.add_bank);

        StringRequest sr=new StringRequest(Request.Method.POST, add_bank, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    // Expects {"server":[{"STATUS":..,"MSG":..}]} and reads only the first array
                    // element. A missing key or a non-JSON body throws and ends in the "Error !"
                    // toast.
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject=jsonArray.getJSONObject(0);

                    String STATUS=inobject.getString("STATUS");
                    String MSG=inobject.getString("MSG");

                    // STATUS "0" shows MSG as an error popup and "1" as a success popup; any other
                    // value shows nothing.
                    if(STATUS.equals("0"))
                    {
                        Tools.Popup_Error(AddBanks.this,MSG);
                    }
                    else if(STATUS.equals("1"))
                    {
                        Tools.Popup_Success(AddBanks.this,MSG);
                    }
                } catch (JSONException e)
                {
                    Toast.makeText(AddBanks.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, server error codes and timeouts included, is reported to
                // the user as a connection problem.
                loading.dismiss();
                Toast.makeText(AddBanks.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> map=new HashMap<>();
                map.put("key",login_key);
                map.put("bank",bank);
                map.put("holder",holder);
                map.put("acno",acc);
                map.put("ifsc",ifsc);
                map.put("branch",branhname);

                return map;
            }
        };

        // The request runs asynchronously, so this method returns before any reply arrives.
        RequestQueue rq= Tools.getRequestQueue(this);
        rq.add(sr);
    }
}
