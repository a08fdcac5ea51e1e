/*
 * Searches recharge transactions by a number the user types and lists the matches with
 * RechargeReports_Adapter. The search button passes the field's raw text to search_recharge. That
 * method POSTs the login key and the number to the search_recharge URL resource while a
 * non-cancelable progress dialog blocks the screen. The response is read in the same
 * server/STATUS/DATA shape as the date report; only STATUS "1" builds rows, "0" toasts the server
 * message, and a network or parse failure ends in a toast.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class SearchRecharge extends AppCompatActivity {

    EditText edt_number;
    /**
     * Loaded in onCreate and read by getParams when each search request is sent.
     */
    String login_key;
    private RecyclerView recycle;
    private RechargeReports_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_recharge);

        edt_number=findViewById(R.id.edt_number);
        // Must be set before any search, because every request sends it as the key parameter.
        login_key= Tools.getLocalData(this, KeyStore.login_id);
    }

    public void btn_finish(View view) {
        finish();
    }

    public void btn_search(View view) {
        // The text is sent unchecked, so an empty field still sends a request with an empty
        // number.
        String number=edt_number.getText().toString();
        search_recharge(number);
    }

    /**
     * num is final so the anonymous getParams below can capture it; the value is fixed when the
     * search starts, even if the field changes later.
     */
    private void search_recharge(final String num)
    {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String search_url = getString(R.string.search_recharge);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, search_url ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog also closes when the JSON is malformed.
                loading.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");

                    // Only the first element of the server array is read; STATUS, DATACOUNT and
                    // MSG must all be present, or getString throws and the error toast is shown.
                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    String DATACOUNT = inobject.getString("DATACOUNT");
                    String MSG = inobject.getString("MSG");

                    // Unlike the date report, a STATUS other than "0" or "1" matches neither
                    // branch, so the dialog closes and the rows from the previous search stay on
                    // screen.
                    if (STATUS.equals("0"))
                    {
                        Toast.makeText(SearchRecharge.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if (STATUS.equals("1"))
                    {
                        List<SearchRecharge_Model> list=new ArrayList<>();
                        JSONArray inside=inobject.getJSONArray("DATA");
                        if (inside.length()>0)
                        {
                            for (int i=0;i<inside.length();i++)
                            {
                                JSONObject insider=inside.getJSONObject(i);

                                SearchRecharge_Model obj=new SearchRecharge_Model();
                                // Every row needs all ten keys; a single missing one throws, drops
                                // the rows already parsed and shows the error toast.
                                obj.date=insider.getString("DATE");
                                obj.txnid=insider.getString("TXNID");
                                obj.member=insider.getString("MEMBER");
                                obj.operator=insider.getString("OPERATOR");
                                obj.number=insider.getString("NUMBER");
                                obj.amt=insider.getString("AMT");
                                obj.rechargestatus=insider.getString("RECHARGESTATUS");
                                obj.closingbal=insider.getString("CLOSINGBAL");
                                obj.openingbal=insider.getString("OPENINGBAL");
                                obj.successid=insider.getString("SUCCESSID");
                                list.add(obj);
                            }
                        }
                        else
                        {
                            // After the popup an empty adapter is still installed below, which
                            // clears the results of an earlier search.
                            Tools.Popup(SearchRecharge.this,"No Records Found Here...");
                        }

                        // A new layout manager and adapter replace the previous ones on each
                        // successful search.
                        recycle = findViewById(R.id.searchreport_rec);
                        recylemanager = new LinearLayoutManager(SearchRecharge.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeReports_Adapter(SearchRecharge.this,list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e)
                {
                    Toast.makeText(SearchRecharge.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures and error HTTP responses end here; the dialog must be dismissed
                // on this path too, or the screen stays blocked.
                loading.dismiss();
                Toast.makeText(SearchRecharge.this,"Some Have Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley sends these entries form-encoded in the POST body when the request is
                // built from the queue.
                Map<String,String> map=new HashMap<>();
                map.put("key",login_key);
                map.put("number",num);
                return map;
            }

        };

        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
