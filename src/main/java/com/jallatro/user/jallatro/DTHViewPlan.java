/*
 * Lists plans for one operator and lets the user pick one. onCreate reads the stored login id
 * through Tools.getLocalData and takes the operator, number and type from the launching intent's
 * extras. view_talktime then POSTs key and opr to R.string.view_plan_dth. On status "1", each
 * entry of records.Plan becomes a RechargeOffer_Model carrying the one-month price and description
 * plus those extras. A DTHViewPlan_Adapter shows them in a vertical list, and tapping a row
 * forwards the choice to Do_Recharge.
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

public class DTHViewPlan extends AppCompatActivity {

    /**
     * These values are copied from the intent extras in onCreate and stamped onto every plan
     * model, so the next screen receives them unchanged.
     */
    String num,rech_type,opr_id,opr_name,opr_icon,login_key;
    Bundle extra;
    /**
     * circle is only assigned here, so every model gets an empty string for it.
     */
    String circle = "";

    private RecyclerView recycle;
    private DTHViewPlan_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthview_plan);
        login_key = Tools.getLocalData(this,KeyStore.login_id);

        // Each key read here is null if the launcher did not put it, and that null is carried
        // through to every model.
        extra = getIntent().getExtras();
        opr_id =extra.getString("opr_id");
        num =extra.getString("num");
        rech_type =extra.getString("rech_type");
        opr_name =extra.getString("opr_name");
        opr_icon =extra.getString("opr_icon");
        view_talktime(login_key,opr_id);
    }

    /**
     * key is the stored login id and opr the operator id; getParams sends both in the POST body.
     */
    private void view_talktime(final String key,final String opr)
    {
        final ProgressDialog loading = new ProgressDialog(DTHViewPlan.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String view_plan_dth = getString(R.string.view_plan_dth);
        StringRequest str = new StringRequest(Request.Method.POST, view_plan_dth,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Unlike the toll-free screen, status is a lowercase top-level key
                            // here. "0" shows an error popup, "1" parses plans, and any other
                            // value does nothing.
                            String STATUS = jsonObject.getString("status");
                            if (STATUS.equals("0")){
                                Tools.Popup_Error(DTHViewPlan.this,"Plan not Available");
                            }
                            else if (STATUS.equals("1")){

                                JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list = new ArrayList<RechargeOffer_Model>();
                                JSONArray inside=jsonObject1.getJSONArray("Plan");
                                if (inside.length()>0){
                                    for (int i =0; i<inside.length(); i++){
                                        JSONObject insider = inside.getJSONObject(i);
                                        RechargeOffer_Model obj = new RechargeOffer_Model();
                                        // The price comes only from the nested rs object's
                                        // 1_MONTHS key. An entry lacking it throws, and the whole
                                        // response ends in the "Error !" toast.
                                        obj.setPrice(insider.getJSONObject("rs").getString("1_MONTHS"));
                                        obj.setOfrtext(insider.getString("desc"));
                                        obj.setMobile(num);
                                        obj.setRech_type(rech_type);
                                        obj.setOpr_name(opr_name);
                                        obj.setOpr_icon(opr_icon);
                                        obj.setOpr_id(opr_id);
                                        obj.setCircle(circle);
                                        list.add(obj);
                                    }
                                }else {
                                    // An empty Plan array shows this popup but still falls through
                                    // to install the adapter with an empty list, leaving a blank
                                    // list on screen.
                                    Tools.Popup(DTHViewPlan.this,"Plan Not Available...");
                                }
                                recycle = findViewById(R.id.dthviewplan_rec);
                                // LinearLayoutManager defaults to a vertical list, one plan per
                                // row.
                                recylemanager = new LinearLayoutManager(DTHViewPlan.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this,list);
                                recycle.setAdapter(recycleadapter);

                            }

                        }
                        catch (JSONException e)
                        {
                            Toast.makeText(DTHViewPlan.this, "Error !", Toast.LENGTH_LONG).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(DTHViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                map.put("key",key);
                map.put("opr",opr);

                return map;
            }
        };

        RequestQueue requestQueue = Tools.getRequestQueue(DTHViewPlan.this);
        requestQueue.add(str);

    }

    public void btn_finish(View view)
    {
        finish();
    }
}
