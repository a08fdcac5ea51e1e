/*
 * Shows recharge plans for one mobile number and operator, fetched from a server and grouped by
 * category. onCreate reads the number, operator and circle details from the launching intent and
 * loads the TOPUP category at once. Each btn_ handler reloads the list for another category. All
 * seven loaders post the same key, num, opr and circle form fields to the same URL; they differ
 * only in which array under records they read and in their messages. Parsed rows become
 * RechargeOffer_Model objects tagged with the activity's fields. They replace the RecyclerView's
 * adapter, so only the last finished load stays on screen.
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

/**
 * Holds the request context in fields so that every loader, and every callback it creates, tags
 * rows with the same operator and circle values.
 */
public class BrowsePlan extends AppCompatActivity {
    /**
     * Set once in onCreate and only read afterwards. The loaders receive login_key, num and opr_id
     * as arguments, while the response callbacks read rech_type, opr_name, opr_icon and opr_id
     * from these fields when a reply arrives.
     */
    String num,login_key,opr_id,rech_type,opr_name,opr_icon;
   /**
    * Before the first reply with status "1", these three fields are null. After that, each
    * successful load assigns them again.
    */
   private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private RechargeOffer_Adapter recycleadapter;

    Bundle extra;
    /**
     * Starts as an empty string, but onCreate overwrites it with the "circle" extra, which is null
     * if the intent has no such key. It is sent as the circle form field and copied into every
     * row.
     */
    String circle="";
    /**
     * Expects the launching intent to carry extras: getExtras() returns null when there are none,
     * and the first getString call would then throw. The layout must be set before any loader
     * runs, because the callbacks look up viewplan_rec in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_plan);
        // The value stored locally under KeyStore.login_id; it becomes the key form field of every
        // plan request.
        login_key=Tools.getLocalData(this,KeyStore.login_id);

        extra=getIntent().getExtras();
         opr_id=extra.getString("opr_id");
         num=extra.getString("num");
        rech_type=extra.getString("rech_type");
        circle=extra.getString("circle");
        opr_name=extra.getString("opr_name");
        opr_icon=extra.getString("opr_icon");

        // The screen opens on the TOPUP category; the other categories load only when their
        // buttons are pressed.
        view_plan(login_key,num,opr_id);

    }


    /**
     * Loads the FULLTT array. All seven loaders follow this pattern: show a blocking dialog, queue
     * a POST to the view_plan_new URL, then on reply dismiss the dialog and rebuild the list. The
     * parameters are final so the anonymous listener and request classes can capture them.
     */
    private void view_talktime(final String uid,final String num, final String opr){
        // Not cancelable, so the back key cannot hide it and no other category can be tapped while
        // this request is pending. Both the success and error callbacks dismiss it, so it closes
        // however the request ends.
        final ProgressDialog loading =new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        // The request body is the same for every category. The category is chosen only by which
        // array the callback reads from records.
        String url=getString(R.string.view_plan_new);
        // Volley delivers both callbacks on the main thread, so they can update views and show
        // dialogs directly.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a JSONException below still leaves the dialog
                // closed.
                loading.dismiss();
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    // Android's org.json getString turns a numeric value into its text, so 1 and
                    // "1" both match. A status other than "0" or "1" falls through both branches
                    // and leaves the screen unchanged with no message.
                    String STATUS=jsonObject.getString("status");
                    if (STATUS.equals("0")){
                        // Status "0" shows an error popup and keeps whatever list was shown
                        // before.
                        Tools.Popup_Error(BrowsePlan.this,"Full Talktime Plan not Available");
                    }
                    else if(STATUS.equals("1"))
                    {
                        // A missing records object or FULLTT array, or a row without rs, desc or
                        // validity, throws JSONException. That ends in the generic Error toast;
                        // rows already parsed are dropped and the list is not changed.
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list =new ArrayList<>();
                                RechargeOffer_Model obj;
                                JSONArray inside=jsonObject1.getJSONArray("FULLTT");
                                if (inside.length()>0){
                                    // Example: records
                                    // {"FULLTT":[{"rs":"10","desc":"Talk","validity":"28 Days"}]}
                                    // gives one row with price "10", ofrtext "Talk" and validity
                                    // "28 Days", plus the context below.
                                    for (int i=0;i<inside.length();i++){
                                        JSONObject insider=inside.getJSONObject(i);
                                        obj=new RechargeOffer_Model();
                                        obj.price=insider.getString("rs");
                                        obj.ofrtext=insider.getString("desc");
                                        obj.validity=insider.getString("validity");
                                        // num here is the method parameter, which shadows the
                                        // field of the same name. Every caller passes the field,
                                        // so the two values match.
                                        obj.mobile=num;
                                        // These come from the activity fields at reply time, so
                                        // every row of one list carries the same operator and
                                        // circle data for the adapter.
                                        obj.rech_type=rech_type;
                                        obj.opr_name=opr_name;
                                        obj.opr_icon=opr_icon;
                                        obj.opr_id=opr_id;
                                        obj.circle=circle;
                                        list.add(obj);
                                    }
                                }
                                else{
                                        // An empty array shows this popup but still goes on to set
                                        // an empty adapter, which clears any list left from a
                                        // previous category.
                                        Tools.Popup(BrowsePlan.this,"Full Talktime Plan Not Available...");
                                    }
                        // Each load looks up the view again and gives it a new LinearLayoutManager
                        // and adapter in place of the old ones.
                        recycle = findViewById(R.id.viewplan_rec);
                        recylemanager= new LinearLayoutManager(BrowsePlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeOffer_Adapter(BrowsePlan.this,list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    // Catches any parsing failure, including a reply that is not JSON at all.
                    Toast.makeText(BrowsePlan.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Any Volley failure, such as a timeout or an HTTP error status, lands here with
                // this one message; the previous list stays visible.
                Toast.makeText(BrowsePlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("key",uid);
                param.put("num",num);
                param.put("opr",opr);
                param.put("circle",circle);

                return param;
            }
        };
        // The request runs asynchronously, so this method returns before the list changes.
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);

    }
    /**
     * Same flow as view_talktime, but reads the TOPUP array. onCreate runs this loader first, and
     * btn_topup repeats it.
     */
    private void view_plan(final String uid,final String num, final String opr){
        final ProgressDialog loading =new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url=getString(R.string.view_plan_new);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As in every loader, closing the dialog first means the later parsing steps never
                // leave it stuck on screen.
                loading.dismiss();

                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String STATUS=jsonObject.getString("status");
                    if (STATUS.equals("0")){
                    Tools.Popup_Error(BrowsePlan.this,"Topup Plan not Available");
                    }
                    else if(STATUS.equals("1"))
                    {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list =new ArrayList<>();
                                RechargeOffer_Model obj;
                                // TOPUP is the only key read here. A status "1" reply without a
                                // TOPUP array ends in the Error toast, not in an empty list.
                                JSONArray inside=jsonObject1.getJSONArray("TOPUP");
                                if (inside.length()>0){
                                    for (int i=0;i<inside.length();i++){
                                        JSONObject insider=inside.getJSONObject(i);
                                        obj=new RechargeOffer_Model();
                                        obj.price=insider.getString("rs");
                                        obj.ofrtext=insider.getString("desc");
                                        obj.validity=insider.getString("validity");
                                        obj.mobile=num;
                                        obj.rech_type=rech_type;
                                        obj.opr_name=opr_name;
                                        obj.opr_icon=opr_icon;
                                        obj.opr_id=opr_id;
                                        obj.circle=circle;
                                        list.add(obj);
                                    }
                                }
                                else{
                                    // After this popup an empty adapter is still installed, so the
                                    // screen shows no rows at all.
                                    Tools.Popup(BrowsePlan.this,"Topup Plan Not Available...");
                                    }
                        recycle = findViewById(R.id.viewplan_rec);
                        recylemanager= new LinearLayoutManager(BrowsePlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeOffer_Adapter(BrowsePlan.this,list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(BrowsePlan.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(BrowsePlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("key",uid);
                param.put("num",num);
                param.put("opr",opr);
                // The same four fields go to the server for every category; only the reply
                // handling differs.
                param.put("circle",circle);

                return param;
            }
        };
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as view_talktime, but reads the array keyed "3G/4G".
     */
    private void view_plan_34G(final String uid,final String num, final String opr){
        final ProgressDialog loading =new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url=getString(R.string.view_plan_new);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String STATUS=jsonObject.getString("status");
                    if (STATUS.equals("0")){
                        Tools.Popup_Error(BrowsePlan.this,"3G/4G Plan not Available");
                    }
                    else if(STATUS.equals("1"))
                    {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list =new ArrayList<>();
                                RechargeOffer_Model obj;
                                // The key must match exactly, slash included; any other spelling
                                // throws and shows the Error toast.
                                JSONArray inside=jsonObject1.getJSONArray("3G/4G");
                                if (inside.length()>0){
                                    for (int i=0;i<inside.length();i++){
                                        JSONObject insider=inside.getJSONObject(i);
                                        obj=new RechargeOffer_Model();
                                        obj.price=insider.getString("rs");
                                        obj.ofrtext=insider.getString("desc");
                                        obj.validity=insider.getString("validity");
                                        obj.mobile=num;
                                        obj.rech_type=rech_type;
                                        obj.opr_name=opr_name;
                                        obj.opr_icon=opr_icon;
                            // Like the other context fields, these come from the activity, not
                            // from the reply.
                            obj.opr_id=opr_id;
                            obj.circle=circle;
                                        list.add(obj);
                                    }
                                }
                                else{
                                    Tools.Popup(BrowsePlan.this,"3G/4G Plan Not Available...");
                                    }

                        // Reached for both a filled and an empty array, so the old list is always
                        // replaced on status "1".
                        recycle = findViewById(R.id.viewplan_rec);
                        recylemanager= new LinearLayoutManager(BrowsePlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeOffer_Adapter(BrowsePlan.this,list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(BrowsePlan.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs instead of the success listener; the list from the previous category stays
                // visible.
                loading.dismiss();
                Toast.makeText(BrowsePlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("key",uid);
                param.put("num",num);
                param.put("opr",opr);
                param.put("circle",circle);

                return param;
            }
        };
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow as view_talktime, but reads the array keyed "RATE CUTTER", space included.
     */
    private void view_plan_rate(final String uid,final String num, final String opr){
        final ProgressDialog loading =new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url=getString(R.string.view_plan_new);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String STATUS=jsonObject.getString("status");
                    if (STATUS.equals("0")){
                        Tools.Popup_Error(BrowsePlan.this,"Rate Cutter Plan not Available");
                    }
                    else if(STATUS.equals("1"))
                    {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list =new ArrayList<>();
                                RechargeOffer_Model obj;
                                // The key has a space in the middle and must match the reply
                                // exactly.
                                JSONArray inside=jsonObject1.getJSONArray("RATE CUTTER");
                                if (inside.length()>0){
                                    for (int i=0;i<inside.length();i++){
                                        JSONObject insider=inside.getJSONObject(i);
                                        obj=new RechargeOffer_Model();
                                        obj.price=insider.getString("rs");
                                        obj.ofrtext=insider.getString("desc");
                                        obj.validity=insider.getString("validity");
                                        obj.mobile=num;
                                        obj.rech_type=rech_type;
                                        obj.opr_name=opr_name;
                                        obj.opr_icon=opr_icon;
                                        obj.opr_id=opr_id;
                                        obj.circle=circle;
                                        list.add(obj);
                                    }
                                }
                                else{
                                    // Followed by an empty adapter, as in the other loaders.
                                    Tools.Popup(BrowsePlan.this,"Rate Cutter Plan Not Available...");
                                    }

                        recycle = findViewById(R.id.viewplan_rec);
                        recylemanager= new LinearLayoutManager(BrowsePlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeOffer_Adapter(BrowsePlan.this,list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(BrowsePlan.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(BrowsePlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("key",uid);
                param.put("num",num);
                param.put("opr",opr);
                // circle comes from the field, as in every loader, so all categories use the value
                // read in onCreate.
                param.put("circle",circle);

                return param;
            }
        };
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as view_talktime, but reads the array keyed "2G".
     */
    private void view_plan_2G(final String uid,final String num, final String opr){
        final ProgressDialog loading =new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url=getString(R.string.view_plan_new);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String STATUS=jsonObject.getString("status");
                    if (STATUS.equals("0")){
                        Tools.Popup_Error(BrowsePlan.this,"2G Plan not Available");
                    }
                    else if(STATUS.equals("1"))
                    {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list =new ArrayList<>();
                                RechargeOffer_Model obj;
                                // Only this key is read; arrays for other categories in the same
                                // reply are ignored.
                                JSONArray inside=jsonObject1.getJSONArray("2G");
                                if (inside.length()>0){
                                    for (int i=0;i<inside.length();i++){
                                        JSONObject insider=inside.getJSONObject(i);
                                        obj=new RechargeOffer_Model();
                                        obj.price=insider.getString("rs");
                                        obj.ofrtext=insider.getString("desc");
                                        obj.validity=insider.getString("validity");
                                        obj.mobile=num;
                                        obj.rech_type=rech_type;
                                        obj.opr_name=opr_name;
                                        obj.opr_icon=opr_icon;
                                        obj.opr_id=opr_id;
                                        obj.circle=circle;
                                        list.add(obj);
                                    }
                                }
                                else{
                                        Tools.Popup(BrowsePlan.this," 2G Plan Not Available...");
                                    }

                        recycle = findViewById(R.id.viewplan_rec);
                        recylemanager= new LinearLayoutManager(BrowsePlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeOffer_Adapter(BrowsePlan.this,list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(BrowsePlan.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(BrowsePlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("key",uid);
                param.put("num",num);
                param.put("opr",opr);
                param.put("circle",circle);

                return param;
            }
        };
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as view_talktime, but reads the array keyed "SMS".
     */
    private void view_plan_sms(final String uid,final String num, final String opr){
        final ProgressDialog loading =new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url=getString(R.string.view_plan_new);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String STATUS=jsonObject.getString("status");
                    if (STATUS.equals("0")){
                        Tools.Popup_Error(BrowsePlan.this,"SMS Plan not Available");
                    }
                    else if(STATUS.equals("1"))
                    {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list =new ArrayList<>();
                                RechargeOffer_Model obj;
                                // Each object in this array becomes one row, in array order.
                                JSONArray inside=jsonObject1.getJSONArray("SMS");
                                if (inside.length()>0){
                                    for (int i=0;i<inside.length();i++){
                                        JSONObject insider=inside.getJSONObject(i);
                                        obj=new RechargeOffer_Model();
                                        obj.price=insider.getString("rs");
                                        obj.ofrtext=insider.getString("desc");
                                        obj.validity=insider.getString("validity");
                                        obj.mobile=num;
                                        obj.rech_type=rech_type;
                                        obj.opr_name=opr_name;
                                        obj.opr_icon=opr_icon;
                                        obj.opr_id=opr_id;
                                        obj.circle=circle;
                                        list.add(obj);
                                    }
                                }
                                else{
                                        Tools.Popup(BrowsePlan.this,"SMS Plan Not Available...");
                                    }

                        recycle = findViewById(R.id.viewplan_rec);
                        recylemanager= new LinearLayoutManager(BrowsePlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeOffer_Adapter(BrowsePlan.this,list);
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(BrowsePlan.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for network failures only; a reply that arrives but cannot be parsed shows
                // the Error toast instead.
                loading.dismiss();
                Toast.makeText(BrowsePlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("key",uid);
                param.put("num",num);
                param.put("opr",opr);
                param.put("circle",circle);

                return param;
            }
        };
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as view_talktime, but reads the array keyed "COMBO".
     */
    private void view_plan_combo(final String uid,final String num, final String opr){
        final ProgressDialog loading =new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url=getString(R.string.view_plan_new);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String STATUS=jsonObject.getString("status");
                    if (STATUS.equals("0")){
                        Tools.Popup_Error(BrowsePlan.this,"COMBO Plan not Available");
                    }
                    else if(STATUS.equals("1"))
                    {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                                List<RechargeOffer_Model> list =new ArrayList<>();
                                RechargeOffer_Model obj;
                                // The upper-case key must match the reply exactly.
                                JSONArray inside=jsonObject1.getJSONArray("COMBO");
                                if (inside.length()>0){
                                    for (int i=0;i<inside.length();i++){
                                        JSONObject insider=inside.getJSONObject(i);
                                        obj=new RechargeOffer_Model();
                                        obj.price=insider.getString("rs");
                                        obj.ofrtext=insider.getString("desc");
                                        obj.validity=insider.getString("validity");
                                        obj.mobile=num;
                                        obj.rech_type=rech_type;
                                        obj.opr_name=opr_name;
                                        obj.opr_icon=opr_icon;
                                        obj.opr_id=opr_id;
                                        obj.circle=circle;
                                        list.add(obj);
                                    }
                                }
                                else{
                                    Tools.Popup(BrowsePlan.this,"COMBO Plan Not Available...");
                                }

                        recycle = findViewById(R.id.viewplan_rec);
                        recylemanager= new LinearLayoutManager(BrowsePlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeOffer_Adapter(BrowsePlan.this,list);
                        // Replaces the adapter on every status "1" reply, so the latest finished
                        // request decides what is shown.
                        recycle.setAdapter(recycleadapter);

                    }
                } catch (JSONException e) {
                    Toast.makeText(BrowsePlan.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(BrowsePlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("key",uid);
                param.put("num",num);
                param.put("opr",opr);
                param.put("circle",circle);

                return param;
            }
        };
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Ends this activity; it holds no state that needs saving.
     */
    public void btn_finish(View v){
        finish();
    }

    /**
     * The btn_ handlers are public and take one View, the form an android:onClick handler needs.
     * Each one reruns a loader with the values read in onCreate, so pressing the same button again
     * fetches the list again.
     */
    public void btn_topup(View v)
    {
        view_plan(login_key,num,opr_id);
    }
    /**
     * Loads the "3G/4G" array.
     */
    public void btn_34G(View v)
    {
        view_plan_34G(login_key,num,opr_id);
    }

    /**
     * Loads the "RATE CUTTER" array.
     */
    public void btn_rate (View v){
        view_plan_rate(login_key,num,opr_id);
    }

    /**
     * Loads the "2G" array.
     */
    public void btn_2G(View v){
        view_plan_2G(login_key,num,opr_id);
    }

    /**
     * Loads the "SMS" array.
     */
    public void btn_sms(View v){
        view_plan_sms(login_key,num,opr_id);
    }

    /**
     * Loads the "COMBO" array.
     */
    public void btn_combo(View v){
        view_plan_combo(login_key,num,opr_id);
    }
    /**
     * Loads the "FULLTT" array.
     */
    public void btn_talktime(View v){
        view_talktime(login_key,num,opr_id);
    }


}
