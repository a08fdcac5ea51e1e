/*
 * Lists recharge offers for the number and operator passed in the intent extras, and hands each
 * offer row the details needed to start a recharge. onCreate copies the extras into fields and
 * calls recharge_offer with the login key, number and operator ID. When the reply's status is "1",
 * each record becomes a RechargeOffer_Model holding the server's price and description plus the
 * number, type, operator name, icon, ID and circle taken from the fields. The list is shown
 * through RechargeOffer_Adapter, whose rows open the recharge screen on tap. Unlike the other
 * screens, this reply is a flat {"status", "records":[{rs, desc}]} object.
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

public class RechargeOffer extends AppCompatActivity {
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private RechargeOffer_Adapter recycleadapter;
    Bundle extra;
    String login_key,opr_id,num,rech_type,circle,opr_name,opr_icon,username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_offer);
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        // Extras must be present; every field below is read from this bundle without a null check.
        extra =getIntent().getExtras();
        opr_id=extra.getString("opr_id");
        num=extra.getString("num");
        rech_type=extra.getString("rech_type");
        circle=extra.getString("circle");
        opr_name=extra.getString("opr_name");
        opr_icon=extra.getString("opr_icon");
        recharge_offer(login_key,num,opr_id);
    }

    /**
     * The num parameter shadows the field of the same name, but onCreate passes the field itself,
     * so both hold the same value.
     */
    private void recharge_offer(final String key, final String num, final String opr) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String offer_check_new= getString(R.string.offer_check_new);
        StringRequest str = new StringRequest(Request.Method.POST, offer_check_new, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status is read from the top level of the reply; "0" opens the "No Offer
                    // Available" popup, and values other than "0" or "1" do nothing.
                    String STATUS = jsonObject.getString("status");
                    if (STATUS.equals("0"))
                    {
                        Tools.Popup_Error(RechargeOffer.this, "No Offer Available");
                    }else
                    {
                            if (STATUS.equals("1"))
                            {
                                List<RechargeOffer_Model> list = new ArrayList<>();
                                // records is read only after status "1", so a "0" reply does not
                                // need it.
                                JSONArray inside = jsonObject.getJSONArray("records");
                                for (int i = 0; i < inside.length(); i++) {
                                    JSONObject insider = inside.getJSONObject(i);
                                    RechargeOffer_Model obj = new RechargeOffer_Model();
                                    obj.price=insider.getString("rs");
                                    obj.ofrtext=insider.getString("desc");
                                    // Every row gets the same number, type, operator and circle
                                    // from this screen; only price and description differ per
                                    // record.
                                    obj.mobile=num;
                                    obj.rech_type=rech_type;
                                    obj.opr_name=opr_name;
                                    obj.opr_icon=opr_icon;
                                    obj.opr_id=opr_id;
                                    obj.circle=circle;
                                    list.add(obj);
                                }
                                // The RecyclerView is wired up only after a successful parse, so
                                // on status "0" or a JSON error no adapter is set. For example,
                                // records [{rs:"199",desc:"x"}] gives one row showing price 199
                                // and description x.
                                recycle=findViewById(R.id.rechargeoffer_rec);
                                recylemanager=new LinearLayoutManager(RechargeOffer.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter=new RechargeOffer_Adapter(RechargeOffer.this,list);
                                recycle.setAdapter(recycleadapter);
                            }
                    }
                } catch (JSONException e) {
                    Toast.makeText(RechargeOffer.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(RechargeOffer.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();

            }
        }) {
            // Posts key, num and opr as form fields; the values come from the method arguments.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key", key);
                map.put("num", num);
                map.put("opr", opr);
                return map;
            }
        };
        Tools.getRequestQueue(this).add(str);
    }

    public void btn_finish(View view) {
        finish();
    }
}
