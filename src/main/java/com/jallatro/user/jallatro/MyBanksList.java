/*
 * Fetches the signed-in user's saved bank accounts from the server and shows them in a vertical
 * list. onCreate reads the stored login key and then calls mybanklits. That method posts the key
 * with Volley and shows a non-cancelable progress dialog until one of the two callbacks fires. The
 * success callback turns the JSON reply into MyBanks_Model rows and hands them to a
 * MyBanksList_Adapter; every other outcome ends in a toast. The login_key field is shared between
 * onCreate and the request's getParams, so it must be set before the request is queued.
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

public class MyBanksList extends AppCompatActivity {

    String login_key;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private MyBanksList_Adapter recycleadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_banks_list);
        // Must run before mybanklits, because getParams reads login_key when Volley builds the
        // request body, not when the request object is created.
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        mybanklits();
    }

    /**
     * Closes the screen; the View parameter gives it the signature Android requires for a layout
     * onClick handler.
     */
    public void btn_finish(View v) {
        finish();
    }

    private void mybanklits() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        // Non-cancelable, so the user can't dismiss it; only the two Volley callbacks below close
        // it.
        loading.setCancelable(false);
        loading.show();

        String my_banks = getString(R.string.my_banks);

        StringRequest str = new StringRequest(Request.Method.POST, my_banks, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                // The server can reply with this bare text instead of JSON. It is checked first
                // because new JSONObject would throw on it and show only the generic error.
                if (s.equalsIgnoreCase("Invalid-Login")) {
                    Toast.makeText(MyBanksList.this, s, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Expected shape is {"server":[{STATUS, DATACOUNT, MSG, DATA:[...]}]}. Only
                    // the first element of server is read, and any missing key throws
                    // JSONException and ends in the Error toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    String DATACOUNT = inobject.getString("DATACOUNT");
                    String MSG = inobject.getString("MSG");
                    // STATUS "0" shows the server's message and "1" builds the list; any other
                    // value leaves the screen unchanged.
                    if (STATUS.equals("0")) {
                        Toast.makeText(MyBanksList.this, MSG, Toast.LENGTH_LONG).show();
                    } else if (STATUS.equals("1")) {
                        MyBanks_Model obj;
                        List<MyBanks_Model> list = new ArrayList<>();
                        JSONArray inside = inobject.getJSONArray("DATA");
                        if (inside.length() > 0) {
                            // Each entry needs all five keys; one missing key aborts the whole
                            // loop, so no partial list is ever shown.
                            for (int i = 0; i < inside.length(); i++) {
                                JSONObject insider = inside.getJSONObject(i);
                                obj = new MyBanks_Model();
                                obj.bankname = insider.getString("NAME");
                                obj.holdername = insider.getString("HOLDER");
                                obj.accno = insider.getString("ACNO");
                                obj.ifsc = insider.getString("IFSC");
                                obj.branch = insider.getString("BRANCH");
                                list.add(obj);
                            }
                        } else {
                            Tools.Popup(MyBanksList.this, "Bank List Not Found Here...");
                        }
                        // The adapter is set even when DATA is empty, so an empty list replaces
                        // any rows shown earlier and the popup only adds the message.
                        recycle = findViewById(R.id.mybanks_rec);
                        recylemanager = new LinearLayoutManager(MyBanksList.this);
                        recycle.setLayoutManager(recylemanager);

                        recycleadapter = new MyBanksList_Adapter(MyBanksList.this, list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(MyBanksList.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                Toast.makeText(MyBanksList.this, "Internet Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key", login_key);
                return map;
            }
        };
        RequestQueue rq = Tools.getRequestQueue(MyBanksList.this);
        rq.add(str);
    }
}
