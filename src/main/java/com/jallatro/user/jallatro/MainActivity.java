package com.jallatro.user.jallatro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Bundle bundle;
    /**
     * Session key read from local storage in onCreate. It is sent as the "key" parameter by the
     * profile, news, reset-PIN, add-fund and UPI-response requests, and it is put as an extra for
     * the operator list screens.
     */
    String login_key;
    String mobile;
    String name;
    String user_type;
    String user_bal;
    String user_dmr;
    String user_acc;
    /**
     * Header views that the profile reply fills in. onCreate looks them up before profile_details
     * runs, so they are set by the time its callback writes to them.
     */
    TextView txt_username,txt_userid,txt_rechbal,txt_dmr_bal;
    TextView txbtn_recharge_reportst_userid;
    /**
     * Scrolling news line filled by latestnewslist. onCreate makes it selected and single-line
     * because a marquee only animates while its view is selected.
     */
    TextView MarqueeText;
    String TAG= getClass().getSimpleName();
    /**
     * Range text from amount_range, shown in the add-money dialog. It stays empty until that reply
     * arrives, so a dialog opened earlier shows a blank range.
     */
    String MSG_AMT_RANGE = "";
    /**
     * Holder of an optional transaction listener. The callback methods near the end check that a
     * listener is registered before they notify it.
     */
    private Singleton2 singleton = Singleton2.getInstance();

    /**
     * Handles the reply from the UPI app launched with request code 100. A null intent or a
     * missing "response" extra counts as a cancel. Otherwise the extra is parsed as an
     * ampersand-separated query string and its fields are posted to the server. If parsing throws,
     * for example because a pair lacks '=', the cancelled and the failed listener callbacks both
     * fire, in that order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the UPI launch from upi_add_fund uses code 100. Other request codes get nothing
        // beyond the superclass call.
        if (requestCode == 100 ) {
            if (data != null) {
                String trxt = data.getStringExtra("response");
                if(trxt==null){
                    callbackTransactionCancelled();
                }else {
                    try {
                        TransactionDetails transactionDetails = getTransactionDetails(trxt);
                        // Ids, status and response code come from the parsed map. A key absent
                        // from the reply arrives here as null and is sent that way.
                        upi_response(login_key, transactionDetails.getTransactionId(), transactionDetails.getTransactionRefId(), transactionDetails.getStatus(), transactionDetails.getResponseCode());
                    }catch (Exception e){
                        callbackTransactionCancelled();
                        callbackTransactionFailed();
                    }
                }
            } else {
                callbackTransactionCancelled();
            }
        }
    }
    /**
     * Posts the UPI outcome with the session key, then opens the payment result screen. The
     * server's STATUS picks the integer "status" extra: "Success" gives 1, "Failed" gives 0, and
     * any other value gives 2. An unexpected status therefore still opens the result screen,
     * carrying the server's MSG. The status string from the UPI app is only sent; it does not
     * choose the screen.
     */
    private void upi_response(final String login_key, final String txnid, final String txnRef, final String status, final String responseCode){
        final ProgressDialog loading;
        loading = new ProgressDialog(MainActivity.this);
        loading.setMessage("Please Wait...");
        // The wait dialog is not cancelable, so the user cannot dismiss it while the request runs.
        // Both the success and the error listener dismiss it.
        loading.setCancelable(false);
        loading.show();
        String url= getString(R.string.response);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                            try {
                                // Same reply shape as the other requests here: an object whose
                                // "server" array holds the result in element 0. A missing key or
                                // an empty array throws JSONException, which leads to the generic
                                // error toast.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("server");
                                JSONObject inobject = jsonArray.getJSONObject(0);
                                String STATUS = inobject.getString("STATUS");
                                String MSG = inobject.getString("MSG");
                                // This endpoint reports words ("Success", "Failed"), while the
                                // others in this class report "0" or "1".
                                if (STATUS.equals("Success")){

                                    Intent it = new Intent(MainActivity.this,PaymentSuccess.class);
                                    it.putExtra("status",1);
                                    it.putExtra("MSG",MSG);
                                    it.putExtra("txnid",txnid);
                                    it.putExtra("txncode",responseCode);
                                    it.putExtra("txnrefid",txnRef);
                                    startActivity(it);
                                }else if(STATUS.equals("Failed")){
                                    Intent it = new Intent(MainActivity.this,PaymentSuccess.class);
                                    it.putExtra("status",0);
                                    it.putExtra("MSG",MSG);
                                    it.putExtra("txnid",txnid);
                                    it.putExtra("txncode",responseCode);
                                    it.putExtra("txnrefid",txnRef);
                                    startActivity(it);
                                }else{
                                    Intent it = new Intent(MainActivity.this,PaymentSuccess.class);
                                    it.putExtra("status",2);
                                    it.putExtra("MSG",MSG);
                                    it.putExtra("txnid",txnid);
                                    it.putExtra("txncode",responseCode);
                                    it.putExtra("txnrefid",txnRef);
                                    startActivity(it);
                                }
                            } catch (JSONException e) {
                                Toast.makeText(MainActivity.this, "Error !", Toast.LENGTH_LONG).show();
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Toast.makeText(MainActivity.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters  = new HashMap<String, String>();

                parameters.put("key", login_key);
                parameters.put("txnid", txnid);
                parameters.put("txnRef", txnRef);
                parameters.put("status", status);
                parameters.put("responseCode", responseCode);
                return parameters;
            }
        };
        // Requests run asynchronously. Volley delivers both listeners on the main thread, so they
        // can touch views directly.
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reruns the profile request to reload the name, id and both balances in the header.
     */
    public void btn_refresh(View view) {
        profile_details();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bundle = getIntent().getExtras();

        // btn_logout writes an empty value to this same slot, and that is how the session ends.
        login_key= Tools.getLocalData(MainActivity.this,KeyStore.login_id);

        //Amount Range
        amount_range();


        txt_username=findViewById(R.id.txt_username);
        txt_userid=findViewById(R.id.txt_userid);
        txt_rechbal=findViewById(R.id.txt_rechbal);
        txt_dmr_bal=findViewById(R.id.txt_dmr_bal);

        MarqueeText = findViewById(R.id.MarqueeText);
        // Marquee ellipsizing, selection and single-line mode together make the text scroll
        // instead of wrapping.
        MarqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        MarqueeText.setSelected(true);
        MarqueeText.setSingleLine(true);

        profile_details();

        latestnewslist();


    }

    /**
     * Fetches news items and joins every TEXT into the marquee with five spaces between them; for
     * example, items "A" and "B" give "A     B". A plain "Invalid-Login" reply is shown as is.
     * STATUS "0" shows MSG in a toast. STATUS "1" with an empty DATA array shows MSG in a popup.
     * Any other STATUS only dismisses the wait dialog.
     */
    private void latestnewslist() {
        final ProgressDialog loading;

        loading = new ProgressDialog(MainActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String mycustomurl = getString(R.string.latest_news);

        StringRequest request = new StringRequest(Request.Method.POST, mycustomurl, new Response.Listener<String>() {

            public void onResponse(String response) {
                loading.dismiss();

                // This check runs before JSON parsing because that reply is plain text and would
                // fail to parse.
                if (response.equalsIgnoreCase("Invalid-Login")) {
                    Toast.makeText(MainActivity.this, response, Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);

                    // STATUS, DATACOUNT and MSG must all be present. If any is missing, getString
                    // throws and the generic error toast is shown.
                    String STATUS = inobject.getString("STATUS");
                    String DATACOUNT = inobject.getString("DATACOUNT");
                    String MSG = inobject.getString("MSG");
                    if (STATUS.equals("0")) {
                        Toast.makeText(MainActivity.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if (STATUS.equals("1")){
                        JSONArray inside = inobject.getJSONArray("DATA");
                        if (inside.length() > 0) {
                            for (int i = 0; i < inside.length(); i++) {
                                JSONObject insider = inside.getJSONObject(i);

                                String TEXT = insider.getString("TEXT");
                                // The first item replaces any earlier text, so calling this method
                                // again does not append to old news. Later items are appended to
                                // what the view already holds.
                                MarqueeText.setText(i == 0 ? TEXT : MarqueeText.getText() + "     " + TEXT);

                            }
                        }else {
                            Tools.Popup(MainActivity.this,MSG);
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "Error !", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(MainActivity.this,"Internet Problem !",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", login_key);
                return params;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(request);
    }


    /**
     * Loads the user's profile with the session key. STATUS "1" fills the name and id and the
     * RCHBAL and DMRBAL balances. STATUS "0" shows MSG in a toast. Other values leave the header
     * as it was.
     */
    private void profile_details(){
        final ProgressDialog loading;
        loading = new ProgressDialog(MainActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url= getString(R.string.profile);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");

                            if (STATUS.equals("0")){
                                Toast.makeText(MainActivity.this,inobject.getString("MSG"),Toast.LENGTH_LONG).show();
                            }
                            else if(STATUS.equals("1")){
                                // All six fields are read before any setText. If MOBILE or DSGN is
                                // missing, the throw skips the whole header update, not just those
                                // two values.
                                String ID=inobject.getString("ID");
                                String NAME=inobject.getString("NAME");
                                String RCHBAL=inobject.getString("RCHBAL");
                                String DMRBAL=inobject.getString("DMRBAL");
                                String MOBILE=inobject.getString("MOBILE");
                                String DSGN=inobject.getString("DSGN");

                                txt_username.setText(NAME);
                                txt_userid.setText(ID);
                                // Balances are shown as the server's text behind a rupee sign and
                                // two spaces, with no number formatting.
                                txt_rechbal.setText("₹  "+RCHBAL);
                                txt_dmr_bal.setText("₹  "+DMRBAL);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Toast.makeText(MainActivity.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters  = new HashMap<String, String>();

                parameters.put("key", login_key);

                return parameters;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * The operator list receives the login key and a category string. The DTH, Postpaid and
     * Electricity handlers below send the same extras with their own category.
     */
    public void btn_prepaid_recharge(View view) {

        Intent it=new Intent(MainActivity.this,OperatorList.class);
        it.putExtra("login_key",login_key);
        it.putExtra("rech_cat","Prepaid");
        startActivity(it);
    }

    public void btn_contact_us(View view) {
        Intent it=new Intent(MainActivity.this,ContactHelpline.class);
        startActivity(it);
    }

    public void btn_recharge_reports(View view) {
        Intent it=new Intent(MainActivity.this,RechargeReports.class);
        startActivity(it);
    }

    public void btn_side_menu_bar(View view) {
        Intent it=new Intent(MainActivity.this,SideMenu.class);
        startActivity(it);
    }

    public void btn_aboutus(View view) {
        Intent it=new Intent(MainActivity.this,AboutUs.class);
        startActivity(it);
    }

    public void btn_profile(View view) {
        Intent it=new Intent(MainActivity.this,Profile.class);
        startActivity(it);
    }

    public void btn_dth(View view) {
        Intent it=new Intent(MainActivity.this,OperatorList.class);
        it.putExtra("login_key",login_key);
        it.putExtra("rech_cat","DTH");
        startActivity(it);
    }

    public void btn_postpaid(View view) {
        Intent it=new Intent(MainActivity.this,OperatorList.class);
        it.putExtra("login_key",login_key);
        it.putExtra("rech_cat","Postpaid");
        startActivity(it);
    }

    /**
     * Insurance and gas only show an error popup; no screen opens.
     */
    public void btn_insurance(View view) {
        Tools.Popup_Error(MainActivity.this,"Currently Service Not Available");
    }

    public void btn_gas(View view) {
        Tools.Popup_Error(MainActivity.this,"Currently Service Not Available");
    }

    public void btn_electricity(View view) {
        Intent it=new Intent(MainActivity.this,OperatorList.class);
        it.putExtra("login_key",login_key);
        it.putExtra("rech_cat","Electricity");
        startActivity(it);
    }

    /**
     * Finishing after the start means the back key on the password screen does not return to this
     * home screen.
     */
    public void btn_change_password(View view) {
        Intent it=new Intent(MainActivity.this,ChangePassword.class);
        startActivity(it);
        finish();
    }

    public void btn_check_status(View view) {
        Tools.Popup_Error(MainActivity.this,"Please Contact to Admin");
    }

    public void btn_dth_tollfree(View view) {
        Intent it=new Intent(MainActivity.this,DTHTollfree.class);
        startActivity(it);
    }

    /**
     * The stock transfer screen always receives the fixed id "sid1" from here.
     */
    public void btn_stock_transfer(View view) {
        Intent it=new Intent(MainActivity.this,Stocktransfer.class);
        it.putExtra("id","sid1");
        startActivity(it);
    }

    public void btn_banklist(View view) {
        Intent it=new Intent(MainActivity.this,MyBanksList.class);
        startActivity(it);
    }

    public void btn_latestnews(View view) {
        Intent it=new Intent(MainActivity.this,LatestNews.class);
        startActivity(it);
    }

    /**
     * Clears the stored key, opens the login screen and finishes this one, so the back key does
     * not return to the signed-in home screen.
     */
    public void btn_logout(View view) {
        Tools.setLocalData(MainActivity.this,KeyStore.login_id,"");
        Intent it=new Intent(MainActivity.this,Login.class);
        startActivity(it);
        finish();
    }

    public void btn_search_recharge(View view) {
        Intent it=new Intent(MainActivity.this,SearchRecharge.class);
        startActivity(it);
    }

    public void btn_mycommission(View view) {
        Intent it=new Intent(MainActivity.this,MyCommissionList.class);
        startActivity(it);
    }

    public void btn_add_banks(View view) {
        Intent it=new Intent(MainActivity.this,AddBanks.class);
        startActivity(it);
    }

    public void btn_sendquery(View view) {
        Intent it=new Intent(MainActivity.this,SendQuery.class);
        startActivity(it);
    }

    public void btn_change_pin(View view) {
        Intent it=new Intent(MainActivity.this,ChangePin.class);
        startActivity(it);
    }

    /**
     * Shows a dialog widened to the full screen width by copying its window attributes and
     * overriding the width. Because it is not cancelable, back and outside taps do nothing; only
     * the close icon or the submit button leave it. Submit dismisses the dialog and sends the
     * typed text as current_pass with no local check, so empty text is sent as is.
     */
    public void btn_reset_pin(View view) {
        final Dialog dialog = new Dialog(MainActivity.this);
        // requestFeature must come before setContentView, or the platform throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.resetpin);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.setCancelable(false);

        final EditText edt_email=dialog.findViewById(R.id.edt_email);
        Button btn_forget=dialog.findViewById(R.id.btn_forget);
        ImageView img_close=dialog.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        btn_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String c_pass=edt_email.getText().toString();

                reset_pin(c_pass);
            }
        });

    }

    /**
     * Posts the session key and the text from the reset dialog. STATUS "0" and "1" both just show
     * MSG in a toast, and other values show nothing. On a network error the toast shows the
     * VolleyError's own message instead of the fixed text used by the other requests.
     */
    private void reset_pin(final String current_pass){
        final ProgressDialog loading;
        loading = new ProgressDialog(MainActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url= getString(R.string.reset_pin);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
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

                            if (STATUS.equals("0")){
                                Toast.makeText(MainActivity.this,MSG,Toast.LENGTH_LONG).show();
                            }
                            else if(STATUS.equals("1")){
                                Toast.makeText(MainActivity.this,MSG,Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Toast.makeText(MainActivity.this,volleyError.getMessage(),Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("key", login_key);
                parameters.put("current_pass", current_pass);
                return parameters;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void btn_fund_request(View view) {
        Intent it=new Intent(MainActivity.this,FundRequestList.class);
        startActivity(it);
    }

    public void btn_userlist(View view) {
        Intent it=new Intent(MainActivity.this,Userlist.class);
        startActivity(it);
    }

    public void btn_daily_income(View view) {
        Intent it=new Intent(MainActivity.this,DailyIncome.class);
        startActivity(it);
    }

    public void btn_adduser(View view) {
        Intent it=new Intent(MainActivity.this,AddUser.class);
        startActivity(it);
    }

    public void btn_stock_report(View view) {
        Intent it=new Intent(MainActivity.this,StockTransferReport.class);
        startActivity(it);
    }

    public void btn_payment_request(View view) {
        Intent it=new Intent(MainActivity.this,PaymentRequest.class);
        startActivity(it);
    }

    public void btn_ledger_report(View view) {
        Intent it=new Intent(MainActivity.this,LedgerReport.class);
        startActivity(it);
    }

    /**
     * Opens the same reports screen as btn_recharge_reports.
     */
    public void btn_today_reports(View view) {
        Intent it=new Intent(MainActivity.this,RechargeReports.class);
        startActivity(it);
    }

    /**
     * Starts the UPI top-up chain: the dialog, then upi_add_fund, then the UPI app, then
     * onActivityResult.
     */
    public void btn_add_money(View view) {
        upi_topup();
    }

    /**
     * Fetches the allowed top-up range text and stores MSG from the first "server" element in
     * MSG_AMT_RANGE. STATUS is not read. It sends a fixed key instead of login_key, so it does not
     * depend on the session key.
     */
    private void amount_range() {
        final ProgressDialog loading;
        loading = new ProgressDialog(MainActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        String url = getString(R.string.upi_amt_range);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    loading.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("server");
                        JSONObject inobject = jsonArray.getJSONObject(0);

                        MSG_AMT_RANGE = inobject.getString("MSG");

                    } catch (JSONException e) {
                        Toast.makeText(MainActivity.this, "Error !", Toast.LENGTH_LONG).show();
                    }
                },
                volleyError -> {
                    loading.dismiss();
                    Toast.makeText(MainActivity.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("key", "");
                return parameters;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the non-cancelable add-money dialog showing MSG_AMT_RANGE as it stands at this moment.
     * Pay dismisses the dialog and passes the raw amount and UPI ID text to upi_add_fund with no
     * local validation. The icon button only closes the dialog.
     */
    private void upi_topup(){

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upi_topup);
        // The animation style is set on the window attributes before show, so it also applies to
        // the opening animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);

        final EditText edt_amt = dialog.findViewById(R.id.edt_amt);
        final EditText edt_upi = dialog.findViewById(R.id.edt_upi);
        final TextView txt_amt_range = dialog.findViewById(R.id.txt_amt_range);
        ImageView btn_ok = dialog.findViewById(R.id.btn_ok);
        Button btn_pay = dialog.findViewById(R.id.btn_pay);

        txt_amt_range.setText(MSG_AMT_RANGE);

        dialog.show();

        btn_ok.setOnClickListener(view -> dialog.dismiss());

        btn_pay.setOnClickListener(view -> {
            dialog.dismiss();

            String AMT = edt_amt.getText().toString();
            String upi = edt_upi.getText().toString();

            upi_add_fund(login_key, AMT, upi);

        });

    }

    private void upi_add_fund(String login_key, final String AMT, final String upi) {
        final ProgressDialog loading;
        loading = new ProgressDialog(MainActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String url= getString(R.string.add_fund);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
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

                            if (STATUS.equals("0")){
                                Tools.Popup_Error(MainActivity.this,MSG);
                            }
                            else if(STATUS.equals("1")){
                                // All five VALUE_ keys must be present. A missing one throws
                                // before the URI is built, and the error toast is shown.
                                String PA = inobject.getString("VALUE_PA");
                                String PN = inobject.getString("VALUE_PN");
                                String TID = inobject.getString("VALUE_TID");
                                String TR = inobject.getString("VALUE_TR");
                                String TN = inobject.getString("VALUE_TN");

                                // Needs a non-empty payee address from the server and non-empty
                                // amount text; otherwise a toast asks the user to check them.
                                if (PA!=null&&PA.length()>0&&AMT!=null&&AMT.length()>0){

                                    // Formats the amount with two decimals: "50" becomes "50.00"
                                    // and "12.5" becomes "12.50". The pattern has no required
                                    // integer digit, so "0.5" becomes ".50". Non-numeric text
                                    // throws NumberFormatException, which the catch below turns
                                    // into the error toast.
                                    DecimalFormat df2 = new DecimalFormat("#.00");
                                    final String amount = df2.format(Double.valueOf(AMT));


                                            Intent intent = getIntent();
                                            intent.setPackage("");
                                            Uri.Builder uriBuilder = new Uri.Builder();
                                            uriBuilder.scheme("upi").authority("pay");
                                            uriBuilder.appendQueryParameter("pa", PA);
                                            uriBuilder.appendQueryParameter("pn", PN);
                                            uriBuilder.appendQueryParameter("tid", TID);
                                            uriBuilder.appendQueryParameter("tr", TR);
                                            uriBuilder.appendQueryParameter("tn", TN);
                                            uriBuilder.appendQueryParameter("am", amount);
                                            // The currency is always INR, whatever the server
                                            // returns.
                                            uriBuilder.appendQueryParameter("cu", "INR");
                                            Uri uri = uriBuilder.build();
                                            // No package is set on this new intent, so the system
                                            // offers it to any installed app that handles upi:
                                            // URIs.
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(uri);
                                            startActivityForResult(i, 100);

                                }else {
                                    Toast.makeText(MainActivity.this,"Please check UPI ID or Ammount.",Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (JSONException | NumberFormatException e) {
                            Toast.makeText(MainActivity.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Toast.makeText(MainActivity.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters  = new HashMap<String, String>();

                parameters.put("key", login_key);
                parameters.put("amt", AMT);
                parameters.put("upi", upi);

                return parameters;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Returns whether a package with the given name is installed by asking PackageManager for its
     * info. A NameNotFoundException means the package is absent and also shows a toast.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private void Startupipayment(String packagename) {
    }

    /**
     * Splits the UPI reply on '&' and each pair at its first '=', so later '=' signs stay in the
     * value; for example, "txnId=A1&note=a=b" maps note to "a=b". A pair with no '=' throws
     * ArrayIndexOutOfBoundsException, and onActivityResult treats that as a failure. For duplicate
     * names the last value wins. Values are kept exactly as received, with no URL decoding.
     */
    private Map<String, String> getQueryString(String url) {
        String params[] = url.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=", 2)[1];
            map.put(name, value);
        }
        return map;
    }

    /**
     * Looks keys up with their exact case: txnId, responseCode, ApprovalRefNo, Status and txnRef.
     * A reply that uses other casing yields null for those fields, because the map lookup is
     * case-sensitive.
     */
    private TransactionDetails getTransactionDetails(String trx) {
        Map<String, String> payload = getQueryString(trx);
        String txnId = payload.get("txnId");
        String responseCode = payload.get("responseCode");
        String ApprovalRefNo = payload.get("ApprovalRefNo");
        String Status = payload.get("Status");
        String txnRef = payload.get("txnRef");
        return new TransactionDetails(txnId, responseCode, ApprovalRefNo, Status, txnRef);
    }



    /**
     * Asks the singleton for the current registration on every call, so a listener registered or
     * removed later is seen.
     */
    private boolean isListenerRegistered() {
        return Singleton2.getInstance().isListenerRegistered();
    }

    /**
     * Logs, notifies a registered listener, then finishes this screen.
     */
    private void callbackOnAppNotFound() {
        Log.e("AppNotFound", "No UPI app found on device.");
        if (isListenerRegistered()) {
            singleton.getListener().onAppNotFound();
        }
        finish();
    }

    /**
     * Each notifier below does nothing when no listener is registered, so the payment flow runs
     * with or without one.
     */
    private void callbackTransactionSuccess() {
        if (isListenerRegistered()) {
            singleton.getListener().onTransactionSuccess();
        }

    }

    private void callbackTransactionSubmitted() {
        if (isListenerRegistered()) {
            singleton.getListener().onTransactionSubmitted();
        }

    }

    private void callbackTransactionFailed() {
        if (isListenerRegistered()) {
            singleton.getListener().onTransactionFailed();
        }

    }

    private void callbackTransactionCancelled() {
        if (isListenerRegistered()) {
            singleton.getListener().onTransactionCancelled();
        }
    }

    /**
     * Opens the separate add-fund screen. The UPI top-up dialog is reached through btn_add_money
     * instead.
     */
    public void btn_addfund(View view) {
        Intent it=new Intent(MainActivity.this,AddFund.class);
        startActivity(it);
    }
}
