/*
 * Fetches the signed-in user's fund requests from a server and lists them. onCreate reads the
 * stored login key into login_key, then fundrequestreport posts it with Volley behind a blocking
 * progress dialog. On success the JSON reply becomes FundRequestList_Model rows shown through a
 * FundRequestList_Adapter in the RecyclerView. A failed request or a malformed reply ends in a
 * toast. The request runs once per onCreate, so a recreated activity fetches the list again.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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

public class FundRequestList extends AppCompatActivity {


    /**
     * Loaded in onCreate and sent by getParams as the "key" form field, so it must be set before
     * fundrequestreport runs.
     */
    String login_key;

    private RecyclerView recycle;
    private FundRequestList_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_list);



        login_key = Tools.getLocalData(FundRequestList.this, KeyStore.login_id);

        fundrequestreport();
    }

    public void btn_finish(View view) {
        finish();
    }



    private void fundrequestreport() {
        // The user cannot dismiss this dialog; only the success and error listeners below close
        // it, so each path out of the request must call dismiss.
        final ProgressDialog loading = new ProgressDialog(FundRequestList.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String fund_requests = getString(R.string.fund_requests);
        StringRequest request = new StringRequest(Request.Method.POST, fund_requests,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog also closes when the reply is not
                        // valid JSON.
                        loading.dismiss();
                        String STATUS = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expected reply shape: an object whose "server" array holds, at index
                            // 0, an object with STATUS, DATACOUNT, MSG and, on success, a DATA
                            // array of request rows.
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            STATUS = inobject.getString("STATUS");
                            // The value is discarded, but getString still throws JSONException
                            // when DATACOUNT is missing, so the reply must carry it.
                            inobject.getString("DATACOUNT");
                            String MSG = inobject.getString("MSG");
                            // STATUS "0" shows the server's MSG and leaves the list untouched; any
                            // other value, not only "1", is treated as success and parsed.
                            if (STATUS.equals("0")) {
                                Toast.makeText(FundRequestList.this, MSG, Toast.LENGTH_LONG).show();
                            } else {

                                List<FundRequestList_Model> list1 = new ArrayList<>();
                                JSONArray inside = inobject.getJSONArray("DATA");
                                if(inside.length()>0) {
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        FundRequestList_Model obj = new FundRequestList_Model();
                                        // Every field is read with getString, so one row lacking
                                        // any of these keys aborts the whole list with the error
                                        // toast.
                                        obj.date = insider.getString("DATE");
                                        obj.id = insider.getString("ID");
                                        obj.member = insider.getString("MEMBER");
                                        obj.bank = insider.getString("BANK");
                                        obj.refno = insider.getString("REFNO");
                                        obj.amt = insider.getString("AMOUNT");


                                        list1.add(obj);

                                    }
                                }

                                else{
                                    // An empty DATA array still falls through to the adapter setup
                                    // below, so the list is replaced by an empty one while the
                                    // popup explains why.
                                    Tools.Popup(FundRequestList.this,"No Records Found Here...");
                                }

                                recycle = findViewById(R.id.fundrequest_rec);
                                recylemanager = new LinearLayoutManager(FundRequestList.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new FundRequestList_Adapter(FundRequestList.this, list1);
                                recycle.setAdapter(recycleadapter);

                            }

                        } catch (JSONException e) {
                            // Covers a non-JSON reply and any missing key or wrong type.
                            Toast.makeText(FundRequestList.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                Toast.makeText(FundRequestList.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when building the POST body and sends the map as form fields.
                Map<String, String> params = new HashMap<>();
                params.put("key", login_key);

                return params;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(FundRequestList.this);
        requestQueue.add(request);
    }

}
