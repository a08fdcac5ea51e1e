/*
 * Lists the operators of one recharge category in a two-column grid so the user can pick one.
 * onCreate takes the category from the launching intent and the login key from local storage.
 * operator_list then posts both with Volley behind a non-cancelable progress dialog. Each operator
 * in the reply becomes an Operatorlist_Model tagged with the category, and Operatorlist_Adapter
 * uses those models to open the recharge screen when a tile is tapped.
 */
package com.jallatro.user.jallatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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

public class OperatorList extends Activity {

    String login_key;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private Operatorlist_Adapter recycleadapter;
    Bundle bundle;
    String rech_cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_list);
        bundle = getIntent().getExtras();
        // Precondition: the launching intent carries extras with a rech_cat string, which becomes
        // the category for both the request and every operator row.
        rech_cat = bundle.getString("rech_cat");
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        operator_list(login_key, rech_cat);
    }

    /**
     * key and cat are final parameters so the anonymous callbacks can capture them; key is sent
     * under the username parameter.
     */
    private void operator_list(final String key, final String cat) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String opr_list = getString(R.string.operators);

        StringRequest str = new StringRequest(Request.Method.POST, opr_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                // No plain-text login check runs first here, so any reply that isn't JSON ends in
                // the Error toast.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    String MSG = inobject.getString("MSG");
                    // STATUS "0" shows the server message; any value other than "0" or "1" changes
                    // nothing on screen.
                    if (STATUS.equals("0")) {
                        Toast.makeText(OperatorList.this, MSG, Toast.LENGTH_LONG).show();
                    } else if (STATUS.equals("1")) {
                        Operatorlist_Model obj;
                        List<Operatorlist_Model> list = new ArrayList<>();
                        JSONArray inside = inobject.getJSONArray("DATA");
                        // An empty DATA array simply yields an empty grid with no popup. Each
                        // entry must have NAME, ID, STATUS and IMGURL, or the whole list is
                        // dropped.
                        for (int i = 0; i < inside.length(); i++) {
                            JSONObject insider = inside.getJSONObject(i);
                            obj = new Operatorlist_Model();
                            obj.opr_name = insider.getString("NAME");
                            obj.opr_id = insider.getString("ID");
                            obj.opr_status = insider.getString("STATUS");
                            obj.imgurl = insider.getString("IMGURL");
                            // The category is not part of each entry, so it is copied onto every
                            // row; the adapter forwards it to the recharge screen as rech_type.
                            obj.opr_cat = cat;
                            list.add(obj);
                        }
                        recycle = findViewById(R.id.operatorlist_rec);
                        // Two columns, so tiles fill left to right in reply order; for example,
                        // the third operator starts the second row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                        recycle.setLayoutManager(gridLayoutManager);
                        recycleadapter = new Operatorlist_Adapter(OperatorList.this, list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(OperatorList.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Dismissed first so the blocking dialog never outlives a failed request.
                loading.dismiss();
                Toast.makeText(OperatorList.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username", key);
                map.put("category", cat);
                return map;
            }
        };
        RequestQueue rq = Tools.getRequestQueue(OperatorList.this);
        rq.add(str);
    }

    public void btn_finish(View v) {
        finish();
    }

}
