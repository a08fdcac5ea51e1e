/*
 * Runs the screen for one recharge or bill payment, for the operator and type passed in the
 * launching Intent, and shows the user's recharge balance. onCreate reads the extras, adjusts
 * labels and visibility for the recharge type, then requests the profile to fill in the balance.
 * Public View-taking handlers open plan and offer screens, fetch DTH customer info, pick a circle
 * or a contact, or open a confirmation dialog whose continue button posts the payment through
 * final_recharge or final_bill_recharge. Every request goes through the Volley queue from Tools,
 * sends login_key as "key", and updates the views from its callbacks. The fields pop_dialog and
 * crl_ID carry state between these handlers.
 */
package com.jallatro.user.jallatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single Activity holds the form, the confirmation popup and all server calls; the
 * item-selection listener callbacks at the end are empty.
 */
public class Do_Recharge extends Activity implements AdapterView.OnItemSelectedListener {

    Button recharge_button,btnRefreshDevice;
    TextView tvplanname, txt_opr_circle, view_plan, view_offer, dthview_plan,dth_r__offer,tvMonthlyRecharge, tvBalance, tvNextRechargeDate,tvcustomerName;
    EditText edt_mobile, edt_amount, edt_cusmobile, edt_pin;
    /**
     * All but crl_ID, circle and imgurl are set from Intent extras in onCreate, and circle is
     * overwritten there too. crl_ID stays empty until a circle is chosen in the get_circle dialog
     * and is then forwarded as "circle" to BrowsePlan and DTHViewPlan.
     */
    String login_key, rech_type, opr_name, opr_id, opr_icon, price, mobile, circle = "", imgurl, crl_ID = "";
    Bundle bundle;
    /**
     * arrayAdapter holds circle names and arrayAdapter2 the matching circle IDs at the same
     * positions, so one dialog index selects both.
     */
    ArrayAdapter<String> arrayAdapter;
    ArrayAdapter<String> arrayAdapter2;
    /**
     * Holds the confirmation dialog built in btn_do_recharge; the response and error handlers of
     * final_recharge and final_bill_recharge dismiss it, so those methods must only run after
     * btn_do_recharge has created it.
     */
    Dialog pop_dialog;
    List<String> circle_id;
    ArrayAdapter<String> circle_add;
    private static final int RESULT_PICK_CONTACT = 85500;
    Spinner spinner_opr_circle;
    /**
     * Customer info card; getViewInfo shows it on a non-zero status and hides it on status 0.
     */
    CardView cvCustomerInfo;

    /**
     * Setup must read the extras before the type-specific block, because that block calls equals
     * on rech_type and needs it to be non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do__recharge);
        // Session key from local storage; every request in this class sends it as "key", either in
        // the query string or in the POST params.
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        // Precondition: the launching Intent carries extras, otherwise the getString calls below
        // are made on null.
        bundle = getIntent().getExtras();
        rech_type = bundle.getString("rech_type");
        opr_name = bundle.getString("opr_name");
        opr_id = bundle.getString("opr_id");
        opr_icon = bundle.getString("opr_icon");
        price = bundle.getString("price");
        mobile = bundle.getString("mobile");
        circle = bundle.getString("circle");
        view_plan = findViewById(R.id.view_plan);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_amount = findViewById(R.id.edt_amount);
        edt_cusmobile = findViewById(R.id.edt_cusmobile);
        edt_pin = findViewById(R.id.edt_pin);
        // Prefills the amount and number fields from the "price" and "mobile" extras.
        edt_amount.setText(price);
        edt_mobile.setText(mobile);
        view_offer = findViewById(R.id.view_offer);
        txt_opr_circle = findViewById(R.id.txt_opr_circle);
        dthview_plan = findViewById(R.id.dthview_plan);
        dth_r__offer = findViewById(R.id.dth_r__offer);
        tvMonthlyRecharge = findViewById(R.id.tvMonthlyRecharge);
        tvBalance = findViewById(R.id.tvBalance);
        tvcustomerName = findViewById(R.id.tvcustomerName);
        tvNextRechargeDate = findViewById(R.id.tvNextRechargeDate);
        tvplanname = findViewById(R.id.tvplanname);
        cvCustomerInfo = findViewById(R.id.cvCustomerInfo);
        // The circle extra is shown here, and prepaidoffer and dth_r_offer forward this displayed
        // text as their "circle" extra.
        txt_opr_circle.setText(circle);
        recharge_button = findViewById(R.id.recharge_button);
        btnRefreshDevice = findViewById(R.id.btnRefreshDevice);

        TextView txt_heading = findViewById(R.id.txt_heading);
        // Separate ifs with exact, case-sensitive matches on "DTH", "Prepaid", "Postpaid",
        // "insurance", "gas" and "Electricity"; since the strings differ, at most one block runs,
        // and any other type keeps the layout defaults.
        if (rech_type.equals("DTH")) {
            edt_cusmobile.setHint("Customer ID");
            txt_heading.setText("DTH Recharge");
            view_offer.setText("Check Info");
            edt_cusmobile.setVisibility(View.VISIBLE);
            recharge_button.setText("Recharge Now");
            findViewById(R.id.hide_lay).setVisibility(View.GONE);
            dthview_plan.setVisibility(View.VISIBLE);
            dth_r__offer.setVisibility(View.VISIBLE);
            btnRefreshDevice.setVisibility(View.VISIBLE);
            // For DTH the "mobile" extra also fills the customer ID field, because the DTH calls
            // read the number from edt_cusmobile.
            edt_cusmobile.setText(mobile);
        }

        // Prepaid is the only type that makes the circle text visible; the plan link also shows
        // for Postpaid.
        if (rech_type.equals("Prepaid")) {
            recharge_button.setText("Recharge Now");
            view_plan.setVisibility(View.VISIBLE);
            view_offer.setText("R-Offer");
            txt_opr_circle.setVisibility(View.VISIBLE);
            txt_heading.setText("Prepaid Recharge");
        }

        if (rech_type.equals("Postpaid")) {
            recharge_button.setText("Recharge Now");
            view_plan.setVisibility(View.VISIBLE);
            txt_heading.setText("Postpaid Recharge");
        }

        if (rech_type.equals("insurance")) {
            edt_cusmobile.setHint("Customer ID");
            edt_cusmobile.setVisibility(View.VISIBLE);
            view_offer.setText("Check Bill");
            txt_heading.setText("Bill Insurance");
        }

        // Unlike insurance and Electricity, gas puts the "Customer ID" hint on the main number
        // field, not on edt_cusmobile.
        if (rech_type.equals("gas")) {
            edt_cusmobile.setVisibility(View.VISIBLE);
            view_offer.setText("Check Bill");
            edt_mobile.setHint("Customer ID");
            txt_heading.setText("Bill Gas");
        }

        if (rech_type.equals("Electricity")) {
            edt_cusmobile.setVisibility(View.VISIBLE);
            edt_cusmobile.setHint("Customer ID");
            view_offer.setText("Check Bill");
            txt_heading.setText("Bill Electricity");
        }
        // The icon URL is the IMGURL resource string followed directly by opr_icon, so opr_icon
        // has to be a path relative to that base; the confirmation dialog builds the same URL.
        imgurl = getString(R.string.IMGURL);
        ImageView opr_icon1 = findViewById(R.id.opr_icon);
        Glide
                .with(this)
                .load(imgurl + opr_icon)
                .into(opr_icon1);
        TextView txt_opr_name = findViewById(R.id.txt_opr_name);
        txt_opr_name.setText(opr_name);
        // Starts the balance request as soon as the screen is created; its progress dialog blocks
        // the form until the reply or the error arrives.
        profile_details();

        // The refresh button is made visible only in the DTH block above.
        btnRefreshDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRefreshDevice();
            }
        });
    }

    /**
     * GET request with opr, num and key in the query string, where num comes from the customer ID
     * field. The reply must be an object with a "records" object holding "status" and "desc"; only
     * desc is shown to the user. A missing key lands in the catch and toasts the JSON error
     * message.
     */
    private void getRefreshDevice() {

        final ProgressDialog loading;
        loading = new ProgressDialog(this);
        loading.setMessage("\tPlease wait...");
        loading.setCancelable(false);
        // Not cancelable, so the user cannot act until a callback dismisses it; the success and
        // error listeners both do so.
        loading.show();

        circle_id = new ArrayList<String>();
        // Built fresh on each click, so the number is whatever the customer ID field holds at that
        // moment.
        String refresh_device = getString(R.string.refresh_device) + "?opr=" + opr_id + "&num=" + edt_cusmobile.getText().toString() + "&key=" + login_key;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, refresh_device,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject records = jsonObject.getJSONObject("records");
                            String status = records.getString("status");
                            String desc = records.getString("desc");
                            Toast.makeText(Do_Recharge.this, desc, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            Toast.makeText(Do_Recharge.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(Do_Recharge.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley sends body params only for POST and PUT, so for this GET every input travels
            // in the URL above and this empty map adds nothing.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                return param;
            }
        };
        // Requests go on the shared queue from Tools and their callbacks run on the main thread,
        // which is why the listeners can touch views directly.
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches DTH customer details; btn_browse_plane calls it when rech_type is "DTH". Expects a
     * top-level "records" array and an integer "status". The first record is read before status is
     * checked, so an empty or missing array throws and toasts the exception message, whatever
     * status says.
     */
    private void getViewInfo() {

        final ProgressDialog loading;
        loading = new ProgressDialog(this);
        loading.setMessage("\tPlease wait...");
        loading.setCancelable(false);
        loading.show();

        circle_id = new ArrayList<String>();
        String view_info = getString(R.string.view_info) + "?opr=" + opr_id + "&num=" + edt_cusmobile.getText().toString() + "&key=" + login_key;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, view_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject record = jsonObject.getJSONArray("records")
                                    .getJSONObject(0);
                            int status = jsonObject.getInt("status");

                            // Status 0 hides the card and toasts "Error"; any other value reads
                            // five fields from the first record, and a missing field lands in the
                            // catch.
                            if (status == 0) {
                                cvCustomerInfo.setVisibility(View.GONE);
                                Toast.makeText(Do_Recharge.this,"Error", Toast.LENGTH_LONG).show();
                            } else {
                                String MonthlyRecharge = record.getString("MonthlyRecharge");
                                String Balance = record.getString("Balance");
                                String customerName = record.getString("customerName");
                                String NextRechargeDate = record.getString("NextRechargeDate");
                                String planname = record.getString("planname");
                                cvCustomerInfo.setVisibility(View.VISIBLE);
                                // Each value is shown after a fixed label, e.g. a Balance of "250"
                                // shows as "Balance: 250".
                                tvMonthlyRecharge.setText("MonthlyRecharge: " + MonthlyRecharge);
                                tvBalance.setText("Balance: " + Balance);
                                tvcustomerName.setText("customerName: " + customerName);
                                tvNextRechargeDate.setText("NextRechargeDate: " + NextRechargeDate);
                                tvplanname.setText("Plan Name: " + planname);
                            }

                        } catch (JSONException e) {
                            Toast.makeText(Do_Recharge.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(Do_Recharge.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                return param;
            }
        };

        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * This public method with a single View parameter is not called in this class; that signature
     * is the one an XML onClick binding needs, so renaming it or changing its parameters can break
     * such a binding. The same holds for the other btn_ methods.
     */
    public void btn_select_circle(View view) {
        get_circle();
    }

    public void btn_dth_browse_plane1(View view) {
        dth_view_plan();
    }

    /**
     * Opens the DTH plan list with the customer ID as "num" and crl_ID as "circle"; crl_ID is
     * empty unless a circle was picked, and nothing checks that the ID field is filled.
     */
    private void dth_view_plan() {
        String billid = edt_cusmobile.getText().toString();
        Intent i = new Intent(Do_Recharge.this, DTHViewPlan.class);
        i.putExtra("opr_id", opr_id);
        i.putExtra("num", billid);
        i.putExtra("rech_type", rech_type);
        i.putExtra("circle", crl_ID);
        i.putExtra("opr_name", opr_name);
        i.putExtra("opr_icon", opr_icon);
        startActivity(i);
    }

    /**
     * DTH fetches customer info and Electricity validates and opens the bill screen; every other
     * type, including Postpaid, insurance and gas, goes to prepaidoffer and its 10-digit mobile
     * check.
     */
    public void btn_browse_plane(View view) {
        if (rech_type.equals("DTH")) {
            getViewInfo();
        } else if (rech_type.equals("Electricity")) {
            elect();
        } else {
            prepaidoffer();
        }
    }

    /**
     * Shows an inline message when the customer ID is empty; otherwise opens DTHOffer with the
     * operator and that ID.
     */
    private void dth() {
        TextView txt_enternumber = findViewById(R.id.txt_enternumber);
        String billid = edt_cusmobile.getText().toString();
        if (billid.equals("")) {
            txt_enternumber.setVisibility(View.VISIBLE);
            txt_enternumber.setText("Enter Customer ID !!");
        } else {
            Intent i = new Intent(Do_Recharge.this, DTHOffer.class);
            i.putExtra("opr_id", opr_id);
            i.putExtra("num", billid);
            startActivity(i);
        }

    }

    /**
     * Checks run in order, and the first failure sets the message: the mobile must be exactly 10
     * characters (length only, digits are not checked), then the customer ID must be non-empty.
     * Both go to ElectricityOffer as num and billid.
     */
    private void elect() {
        String mobilenumber = edt_mobile.getText().toString();
        TextView txt_enternumber = findViewById(R.id.txt_enternumber);
        String billid = edt_cusmobile.getText().toString();
        // An error makes txt_enternumber visible, and nothing on the valid path hides it again.
        if (mobilenumber.length() != 10) {
            txt_enternumber.setVisibility(View.VISIBLE);
            txt_enternumber.setText("Enter 10 digit Mobile !!");
        } else if (billid.equals("")) {
            txt_enternumber.setVisibility(View.VISIBLE);
            txt_enternumber.setText("Enter Customer ID!");
        } else {
            Intent i = new Intent(Do_Recharge.this, ElectricityOffer.class);
            i.putExtra("opr_id", opr_id);
            i.putExtra("num", mobilenumber);
            i.putExtra("billid", billid);
            startActivity(i);
        }

    }

    /**
     * Forwards the circle as the displayed name from txt_opr_circle, while prepaid_view_plan
     * forwards the ID in crl_ID.
     */
    private void prepaidoffer(){
        String mobilenumber = edt_mobile.getText().toString();
        TextView txt_enternumber = findViewById(R.id.txt_enternumber);
        if (mobilenumber.length() != 10) {
            txt_enternumber.setVisibility(View.VISIBLE);
            txt_enternumber.setText("Enter 10 digit Mobile !!");
        } else {
            Intent i = new Intent(Do_Recharge.this, RechargeOffer.class);
            i.putExtra("opr_id",opr_id);
            i.putExtra("num",mobilenumber);
            i.putExtra("rech_type",rech_type);

            i.putExtra("circle",txt_opr_circle.getText().toString());
            i.putExtra("opr_name",opr_name);
            i.putExtra("opr_icon",opr_icon);
            startActivity(i);
        }
    }

    /**
     * POSTs the key and expects "server"[0] with STATUS, MSG and DATA. DATA is read before STATUS
     * is checked, so a reply without DATA lands in the catch even when STATUS is "0". STATUS "0"
     * toasts MSG, "1" builds and shows the picker, and any other value shows nothing.
     */
    private void get_circle() {
        final ProgressDialog loading;
        loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        circle_id = new ArrayList<String>();
        String operator_circles = getString(R.string.operator_circles);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, operator_circles,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            String MSG = inobject.getString("MSG");
                            JSONArray inside = inobject.getJSONArray("DATA");
                            if (STATUS.equals("0")) {
                                Toast.makeText(Do_Recharge.this, MSG, Toast.LENGTH_LONG).show();
                            } else if (STATUS.equals("1")) {
                                // New adapters on each call, so a second fetch replaces the old
                                // list instead of appending to it.
                                arrayAdapter = new ArrayAdapter<String>(Do_Recharge.this, android.R.layout.select_dialog_singlechoice);
                                arrayAdapter2 = new ArrayAdapter<String>(Do_Recharge.this, android.R.layout.select_dialog_singlechoice);
                                // NAME and ID from the same DATA entry go to the same index of the
                                // two adapters; that pairing is what the click handler below
                                // relies on.
                                for (int i = 0; i < inside.length(); i++) {
                                    JSONObject insider = inside.getJSONObject(i);
                                    arrayAdapter.add(insider.getString("NAME"));
                                    arrayAdapter2.add(insider.getString("ID"));
                                }
                                loading.dismiss();
                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Do_Recharge.this);
                                builderSingle.setTitle("Select Circle Name:-");
                                // Cancel only closes the dialog and keeps any earlier choice in
                                // txt_opr_circle and crl_ID.
                                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Picking index 2, for example, shows DATA[2].NAME and
                                        // stores DATA[2].ID in crl_ID for the plan screens.
                                        txt_opr_circle.setText(arrayAdapter.getItem(which));
                                        crl_ID = arrayAdapter2.getItem(which);
                                    }
                                });
                                builderSingle.show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(Do_Recharge.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(Do_Recharge.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("key", login_key);
                return param;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * POSTs the key and expects "server"[0]. On STATUS "1" it reads ID, NAME, RCHBAL, DMRBAL,
     * MOBILE and DSGN, but only RCHBAL is displayed. If any of those six keys is missing, the
     * catch toasts "Error !" and the balance is not set.
     */
    private void profile_details() {
        final ProgressDialog loading;
        loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String profile = getString(R.string.profile);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, profile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            if (STATUS.equals("0")) {
                                Toast.makeText(Do_Recharge.this, inobject.getString("MSG"), Toast.LENGTH_LONG).show();
                            } else if (STATUS.equals("1")) {

                                String ID = inobject.getString("ID");
                                String NAME = inobject.getString("NAME");
                                String RCHBAL = inobject.getString("RCHBAL");
                                String DMRBAL = inobject.getString("DMRBAL");
                                String MOBILE = inobject.getString("MOBILE");
                                String DSGN = inobject.getString("DSGN");
                                TextView txt_rechbal = findViewById(R.id.txt_rechbal);

                                // The balance is shown after a currency symbol and two spaces.
                                txt_rechbal.setText("\u20b9  " + RCHBAL);
                            }

                        } catch (JSONException e) {
                            Toast.makeText(Do_Recharge.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(Do_Recharge.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("key", login_key);
                return param;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Starts MainActivity with no Intent flags and then finishes this screen.
     */
    public void btn_finish(View view) {
        Intent i = new Intent(Do_Recharge.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The four field values are read once at click time into final locals. The dialog's continue
     * button captures those locals, so editing the form while the dialog is open does not change
     * what is sent. Nothing is validated here; the server's reply decides the outcome.
     */
    public void btn_do_recharge(View view) {
        final String mobile = edt_mobile.getText().toString();
        final String amount = edt_amount.getText().toString();
        final String pin = edt_pin.getText().toString();
        final String cus_mobile = edt_cusmobile.getText().toString();
        // Prepaid and Postpaid send without the customer field; every other type goes to
        // final_bill_recharge with it.
        if (rech_type.equals("Prepaid") || rech_type.equals("Postpaid")) {
            pop_dialog = new Dialog(this);
            pop_dialog.setContentView(R.layout.confirmpopup);
            // Copies the dialog window's current attributes and overrides only the width, so the
            // dialog spans the screen while its other window settings stay as they were.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(pop_dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            pop_dialog.getWindow().setAttributes(lp);
            // With cancel disabled, only the cancel and continue buttons close the popup.
            pop_dialog.setCancelable(false);
            TextView txt_amt = pop_dialog.findViewById(R.id.txt_amt);
            TextView txt_oprname = pop_dialog.findViewById(R.id.txt_oprname);
            TextView txt_mob_num = pop_dialog.findViewById(R.id.txt_mob_num);
            ImageView img = pop_dialog.findViewById(R.id.img);
            TextView txt_cancel = pop_dialog.findViewById(R.id.txt_cancel);
            TextView txt_continue = pop_dialog.findViewById(R.id.txt_continue);
            txt_amt.setText("\u20b9  " + amount);
            txt_oprname.setText(opr_name);
            txt_mob_num.setText(mobile);
            // Glide's disk and memory caches are both bypassed, so the icon is requested again
            // each time the popup opens.
            Glide
                    .with(this)
                    .load(imgurl + opr_icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(img);
            pop_dialog.show();
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop_dialog.dismiss();
                }
            });
            txt_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup stays open while the request runs; the non-cancelable progress
                    // dialog from final_recharge covers it until a callback dismisses both.
                    final_recharge(mobile, amount, pin);

                }
            });
        } else {
            pop_dialog = new Dialog(this);
            pop_dialog.setContentView(R.layout.confirmpopup);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(pop_dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            pop_dialog.getWindow().setAttributes(lp);
            pop_dialog.setCancelable(false);
            TextView txt_amt = pop_dialog.findViewById(R.id.txt_amt);
            TextView txt_oprname = pop_dialog.findViewById(R.id.txt_oprname);
            TextView txt_mob_num = pop_dialog.findViewById(R.id.txt_mob_num);
            ImageView img = pop_dialog.findViewById(R.id.img);
            TextView txt_cancel = pop_dialog.findViewById(R.id.txt_cancel);
            TextView txt_continue = pop_dialog.findViewById(R.id.txt_continue);
            txt_amt.setText("\u20b9  " + amount);
            txt_oprname.setText(opr_name);
            // Both identifiers are shown on two lines, e.g. mobile "9876543210" and ID "12345"
            // give "9876543210/" above "12345".
            txt_mob_num.setText(mobile + "/\n" + cus_mobile);
            Glide
                    .with(this)
                    .load(imgurl + opr_icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(img);
            pop_dialog.show();
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop_dialog.dismiss();
                }
            });
            txt_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final_bill_recharge(mobile, amount, pin, cus_mobile);
                }
            });

        }

    }

    /**
     * POSTs key, operator, number, amount and pin to the recharge URL. The reply must hold STATUS,
     * RECHARGESTATUS and MSG in "server"[0]; if any is missing the catch shows "Error !". STATUS
     * "0" shows the error popup with MSG, "1" picks a popup from MSG, and any other value closes
     * the dialogs and shows nothing more.
     */
    private void final_recharge(final String mob, final String amt, final String pinno) {
        final ProgressDialog loading;
        loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String recharge = getString(R.string.recharge);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, recharge,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // The confirmation popup is closed on every reply, before parsing, so it
                        // never stays open after a response arrives.
                        pop_dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            String status = inobject.getString("RECHARGESTATUS");
                            String MSG = inobject.getString("MSG");
                            if (STATUS.equals("0")) {
                                Tools.Popup_Error(Do_Recharge.this, MSG);
                            } else if (STATUS.equals("1")) {
                                if (STATUS.equals("1")) {
                                    // Success only needs the prefix, so "Recharge Success"
                                    // followed by a transaction text still counts. Failure and
                                    // Submitted must match exactly, and any other message, e.g.
                                    // "Recharge Submitted." with a full stop, gets the failure
                                    // popup.
                                    if (MSG.startsWith("Recharge Success")) {
                                        Tools.Popup_SuccessHit(Do_Recharge.this, MSG);
                                    } else if (MSG.equals("Recharge Failure")) {
                                        Tools.Popup_FailHit(Do_Recharge.this, MSG);
                                    } else if (MSG.equals("Recharge Submitted")) {
                                        Tools.Popup_PendingHit(Do_Recharge.this, MSG);
                                    } else {
                                        Tools.Popup_FailHit(Do_Recharge.this, MSG);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            pop_dialog.dismiss();
                            loading.dismiss();
                            Toast.makeText(Do_Recharge.this, "Error !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        pop_dialog.dismiss();

                        Toast.makeText(Do_Recharge.this, "Connection Failed !", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("key", login_key);
                param.put("operator", opr_id);
                param.put("number", mob);
                param.put("amount", amt);
                param.put("pin", pinno);
                return param;
            }
        };
        // 30000 ms timeout with zero retries, so Volley sends the payment once and never re-sends
        // it after a timeout; a reply slower than 30 s reaches the error listener as "Connection
        // Failed !", whatever the server did with the request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same endpoint, reply handling and retry policy as final_recharge, plus a "customermobile"
     * param taken from the customer field; only the network error toast text differs.
     */
    private void final_bill_recharge(final String mob, final String amt, final String pinno, final String customermobile) {

        final ProgressDialog loading;
        loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String recharge = getString(R.string.recharge);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, recharge,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        pop_dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            String status = inobject.getString("RECHARGESTATUS");
                            String MSG = inobject.getString("MSG");
                            if (STATUS.equals("0")) {
                                Tools.Popup_Error(Do_Recharge.this, MSG);
                            } else if (STATUS.equals("1")) {
                                if (STATUS.equals("1")) {
                                    // Same MSG rule as in final_recharge: prefix match for
                                    // success, exact match for failure and pending, and a failure
                                    // popup for anything else.
                                    if (MSG.startsWith("Recharge Success")) {
                                        Tools.Popup_SuccessHit(Do_Recharge.this, MSG);
                                    } else if (MSG.equals("Recharge Failure")) {
                                        Tools.Popup_FailHit(Do_Recharge.this, MSG);
                                    } else if (MSG.equals("Recharge Submitted")) {
                                        Tools.Popup_PendingHit(Do_Recharge.this, MSG);
                                    } else {
                                        Tools.Popup_FailHit(Do_Recharge.this, MSG);
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            loading.dismiss();
                            pop_dialog.dismiss();
                            Toast.makeText(Do_Recharge.this, "Error !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        pop_dialog.dismiss();
                        Toast.makeText(Do_Recharge.this, "Internet Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("key", login_key);
                param.put("operator", opr_id);
                param.put("number", mob);
                param.put("amount", amt);
                param.put("pin", pinno);
                param.put("customermobile", customermobile);
                return param;
            }
        };
        // One attempt with a 30 s timeout, as in final_recharge, so a bill payment is not sent
        // twice by Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * After the default back handling, MainActivity is started explicitly, so Back always lands
     * there instead of on whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Do_Recharge.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Opens the system picker over phone entries; request code 2 is the one onActivityResult
     * routes to contactPicked.
     */
    public void btn_contact_take(View view) {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including the user backing out of the picker, is only logged;
        // OK results with other request codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // check whether the result is ok
        if (resultCode == RESULT_OK) {
            // request code 2 is the contact picker
            switch (requestCode) {
                case 2:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("Do_Recharge", "Failed to pick contact");
        }
    }

    /**
     * Normalises the picked number to 10 characters. Example: "+91 98765-43210" loses the "+91"
     * prefix, then spaces and hyphens, giving "9876543210". "0 9876543210" becomes "09876543210"
     * (11 characters), and the regex below removes the leading 0. Any other length gets an
     * "Invalid Mobile Number !" toast and the field stays unchanged. The cursor is closed by
     * try-with-resources, and any exception, such as a null cursor or a missing column, gives
     * "Error !".
     */
    private void contactPicked(Intent data) {
        try (Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null)) {
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            String phoneNo = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);

            // The prefix is checked before whitespace is removed, so it must be the very first
            // characters; " +91..." with a leading space keeps its "+" and then fails the length
            // check.
            if (phoneNo.startsWith("+91")) {
                phoneNo = phoneNo.substring(3);
            }
            phoneNo = phoneNo.replaceAll("\\s", "");
            phoneNo = phoneNo.replaceAll("-", "");
            if (phoneNo.length() != 10) {
                // The lookahead only matches when exactly 10 digits follow the prefix up to the
                // end, so "919876543210" becomes "9876543210", while "0919876543210" matches
                // neither form and stays 13 characters.
                phoneNo = phoneNo.replaceFirst("^(0|91)(?=\\d{10}$)", "");
            }

            if (phoneNo.length() == 10) {
                edt_mobile.setText(phoneNo);
            } else {
                Toast.makeText(this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error !", Toast.LENGTH_LONG).show();
        }
    }

    public void btn_browse_plane1(View view) {
        prepaid_view_plan();
    }

    /**
     * Same 10-character rule as prepaidoffer, but it opens BrowsePlan and sends crl_ID (empty
     * until a circle is picked) as "circle".
     */
    private void prepaid_view_plan() {
        String mobilenumber = edt_mobile.getText().toString();
        TextView txt_enternumber = findViewById(R.id.txt_enternumber);
        if (mobilenumber.length() != 10) {
            txt_enternumber.setVisibility(View.VISIBLE);
            txt_enternumber.setText("Enter 10 digit Mobile !!");
        } else {
            Intent i = new Intent(Do_Recharge.this, BrowsePlan.class);
            i.putExtra("opr_id", opr_id);
            i.putExtra("num", mobilenumber);
            i.putExtra("rech_type", rech_type);
            i.putExtra("circle", crl_ID);
            i.putExtra("opr_name", opr_name);
            i.putExtra("opr_icon", opr_icon);
            startActivity(i);
        }
    }

    /**
     * Both spinner callbacks do nothing; a circle is chosen through the dialog in get_circle.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void btn_dth_r_offer(View view) {
        dth_r_offer();
    }

    /**
     * Opens the DTH offer screen with the customer ID as entered, empty or not, and the displayed
     * circle text as "circle".
     */
    private void dth_r_offer() {
        String billid = edt_cusmobile.getText().toString();

            Intent i = new Intent(Do_Recharge.this, DTHR_Offer.class);
            i.putExtra("opr_id", opr_id);
            i.putExtra("num", billid);
            i.putExtra("rech_type", rech_type);
            i.putExtra("circle", txt_opr_circle.getText().toString());
            i.putExtra("opr_name", opr_name);
            i.putExtra("opr_icon", opr_icon);
            startActivity(i);
    }
}
