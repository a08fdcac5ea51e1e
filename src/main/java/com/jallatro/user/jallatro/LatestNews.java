/*
 * Fetches the latest news items for the signed-in user and lists them. onCreate loads the stored
 * login key, then latestnewslist posts it with Volley behind a non-cancelable progress dialog. A
 * successful reply becomes LatestNews_Model entries holding only each item's text, shown through a
 * LatestNews_Adapter. Request failures and malformed replies end in a toast.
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

public class LatestNews extends AppCompatActivity {

    /**
     * Sent as the "key" form field; set in onCreate before the request is queued.
     */
    String login_key;

    private RecyclerView recycle;
    private LatestNews_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_news);

        login_key = Tools.getLocalData(LatestNews.this,KeyStore.login_id);

        latestnewslist();
    }

    public void btn_finish(View view) {
        finish();
    }






    private void latestnewslist() {
        final ProgressDialog loading = new ProgressDialog(LatestNews.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String latest_news_2 = getString(R.string.latest_news_2);
        StringRequest request = new StringRequest(Request.Method.POST, latest_news_2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed first so that every outcome below, including a parse failure,
                        // leaves the dialog dismissed.
                        loading.dismiss();
                        String STATUS = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            STATUS = inobject.getString("STATUS");
                            // Read only for its presence: a reply without DATACOUNT throws and
                            // ends in the error toast.
                            inobject.getString("DATACOUNT");
                            String MSG = inobject.getString("MSG");
                            // Unlike the other report screens, only STATUS "1" builds the list; a
                            // value other than "0" or "1" closes the dialog and shows nothing.
                            if (STATUS.equals("0")) {
                                Toast.makeText(LatestNews.this, MSG, Toast.LENGTH_LONG).show();
                            } else if (STATUS.equals("1")) {
                                List<LatestNews_Model> list1 = new ArrayList<>();
                                JSONArray inside = inobject.getJSONArray("DATA");

                                if(inside.length()>0) {

                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);

                                        LatestNews_Model obj = new LatestNews_Model();
                                        // Each entry's text comes from its TEXT key; a missing key
                                        // in any entry aborts the whole list.
                                        obj.news = insider.getString("TEXT");


                                        list1.add(obj);

                                    }
                                }

                                else{
                                    // With no items the popup appears and the adapter below is
                                    // still set with the empty list.
                                    Tools.Popup(LatestNews.this,"Latest News Not Available...");
                                }




                                // The RecyclerView is wired up only after a successful reply, so
                                // before that, or after a failure, it has no adapter or layout
                                // manager.
                                recycle = findViewById(R.id.latestnews_rec);
                                recylemanager = new LinearLayoutManager(LatestNews.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new LatestNews_Adapter(LatestNews.this, list1);
                                recycle.setAdapter(recycleadapter);


                            }

                        } catch (JSONException e) {
                            Toast.makeText(LatestNews.this, "Error !", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                // Shown for any Volley failure, including timeouts and server error codes, not
                // only lost connectivity.
                Toast.makeText(LatestNews.this, "Internet Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("key", login_key);
                return params;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(LatestNews.this);
        requestQueue.add(request);
    }

}
