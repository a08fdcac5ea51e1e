/*
 * Shows the referral commission the server reports per operator for one service category the user
 * picks. onCreate only reads the stored login key and loads nothing. Each of the four category
 * buttons calls mycommissionlist with a fixed category name, and that method posts the key and
 * category with Volley behind a non-cancelable progress dialog. A successful reply becomes
 * Mycommission_Model rows in a new MyCommission_Adapter attached to the mycommission_rec list,
 * replacing whatever category was shown before.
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

public class MyCommissionList extends AppCompatActivity {

    String login_key;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private MyCommission_Adapter recycleadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission_list);
        // Read once here and reused by every later button press, since getParams picks it up each
        // time a request is sent.
        login_key = Tools.getLocalData(this, KeyStore.login_id);

    }

    public void btn_finish(View v) {
        finish();
    }

    /**
     * Each category handler passes a fixed string as the request's category parameter; this one,
     * for example, sends category=Electricity.
     */
    public void btn_electricity_comm(View v) {
        mycommissionlist("Electricity");
    }

    public void btn_prepaid_recharge_comm(View v) {
        mycommissionlist("Prepaid");
    }

    public void btn_dth_comm(View v) {
        mycommissionlist("DTH");
    }


    public void btn_postpaid_comm(View v) {
        mycommissionlist("Postpaid");
    }

    /**
     * category is final so the anonymous request subclass can capture it for getParams. Each call
     * builds its own dialog and request.
     */
    private void mycommissionlist(final String category) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String my_commission = getString(R.string.my_commission);

        StringRequest str = new StringRequest(Request.Method.POST, my_commission, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                // A plain-text rejection of the login key is handled before JSON parsing, which
                // would otherwise throw and show only the generic error.
                if (s.equalsIgnoreCase("Invalid-Login")) {
                    Toast.makeText(MyCommissionList.this, s, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    // Only the first object of the server array is read; STATUS and MSG must both
                    // be present, or the Error toast is shown.
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    String MSG = inobject.getString("MSG");
                    if (STATUS.equals("0")) {
                        Toast.makeText(MyCommissionList.this, MSG, Toast.LENGTH_LONG).show();
                    } else if (STATUS.equals("1")) {
                        Mycommission_Model obj;
                        List<Mycommission_Model> list = new ArrayList<>();
                        JSONArray inside = inobject.getJSONArray("DATA");
                        if (inside.length() > 0) {
                            // Each entry needs both OPERATOR and REFERRAL; one missing key
                            // abandons the whole batch.
                            for (int i = 0; i < inside.length(); i++) {
                                JSONObject insider = inside.getJSONObject(i);
                                obj = new Mycommission_Model();
                                obj.opr_name = insider.getString("OPERATOR");
                                obj.referral = insider.getString("REFERRAL");
                                list.add(obj);
                            }
                        } else {
                            Tools.Popup(MyCommissionList.this, "No Records Found Here...");
                        }
                        // Also runs for an empty result, so a category with no records clears the
                        // previous category's rows behind the popup.
                        recycle = findViewById(R.id.mycommission_rec);
                        recylemanager = new LinearLayoutManager(MyCommissionList.this);
                        recycle.setLayoutManager(recylemanager);

                        recycleadapter = new MyCommission_Adapter(MyCommissionList.this, list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(MyCommissionList.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley routes network failures, timeouts and error HTTP responses here alike, so
                // this toast does not tell them apart.
                loading.dismiss();
                Toast.makeText(MyCommissionList.this, "Internet Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form-encoded POST body: key carries the stored login id and category
                // selects the list.
                Map<String, String> map = new HashMap<>();
                map.put("key", login_key);
                map.put("category", category);
                return map;
            }
        };
        RequestQueue rq = Tools.getRequestQueue(MyCommissionList.this);
        rq.add(str);
    }
}
