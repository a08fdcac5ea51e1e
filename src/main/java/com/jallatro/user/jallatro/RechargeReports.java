/*
 * Shows a list of recharge transactions fetched from a server endpoint and filtered by a from/to
 * date range the user picks. On creation both date labels are set to today's date and a first
 * request goes out at once with empty range values. The report button later sends again, using
 * whatever the two labels display. The two date pickers share one Calendar field, and each writes
 * into its own label. Every request takes the same path: show a blocking progress dialog, POST
 * form parameters through the shared request queue, then either toast the server message or turn
 * each DATA row into a SearchRecharge_Model and hand the list to a new RechargeReports_Adapter.
 */
package com.jallatro.user.jallatro;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeReports extends AppCompatActivity {

    /**
     * The label text is what rechargereport sends, so these views hold the selected range rather
     * than the string fields below.
     */
    TextView txt_from_date,txt_to_date;
    /**
     * from_date and todate keep the last picked values, but requests read the labels instead;
     * login_key is loaded once in onCreate and sent as the key parameter of every request.
     */
    String from_date,from,to,todate,login_key;
    private RecyclerView recycle;
    private RechargeReports_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    /**
     * In the shown code these three are used only in onCreate, to put today's date into both
     * labels.
     */
    SimpleDateFormat simpleDateFormat;
    Date currentDate;
    String todaydate;
    /**
     * Replaced by a new instance on every picker button tap; the date listeners write into
     * whichever instance this field holds.
     */
    Calendar myCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_reports);

        // Must be loaded before autoloadreport runs below, because its getParams reads this field
        // when the request is built.
        login_key= Tools.getLocalData(this, KeyStore.login_id);
        txt_from_date=findViewById(R.id.txt_from_date);
        txt_to_date=findViewById(R.id.txt_to_date);

        currentDate = Calendar.getInstance().getTime();
        // Locale.US keeps the month abbreviation in English whatever the device language is, so
        // the label text always matches the dd-MMM-yyyy pattern.
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        todaydate = simpleDateFormat.format(currentDate);
        txt_from_date.setText(todaydate);
        txt_to_date.setText(todaydate);
        // Loads a report straight away, so the list is filled without the user tapping the report
        // button.
        autoloadreport();
    }


    public void btn_from(View view) {

        // A fresh Calendar means the picker always opens on the current date, not on the date
        // picked last time.
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value goes in
                // unchanged; day 5 with month index 2 formats as 05-Mar followed by the four-digit
                // year.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateLabel()
    {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Same pattern and locale as onCreate, so a picked date and the default date look alike in
        // the label.
        from_date = sdf.format(myCalendar.getTime());
        txt_from_date.setText(from_date);
    }

    public void btn_to(View view) {
        // Same flow as btn_from, but the result goes to the to-date label through updateLabel2.
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel2();
            }
        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateLabel2()
    {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        todate = sdf.format(myCalendar.getTime());
        txt_to_date.setText(todate);
    }

    /**
     * Reads the labels at tap time and sends a request only when both hold something other than
     * the literal pattern text.
     */
    public void btn_rechargereports(View view) {
        from=txt_from_date.getText().toString();
        to=txt_to_date.getText().toString();
        // A label still showing the pattern text itself counts as no date chosen; the from check
        // runs first, so only one toast appears even when both labels are unset.
        if (from.equals("dd-MMM-yyyy"))
        {
            Toast.makeText(this, "Please Select From Date !!", Toast.LENGTH_SHORT).show();
        }
        else if (to.equals("dd-MMM-yyyy"))
        {
            Toast.makeText(this, "Please Select To Date !!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            rechargereport();
        }


    }

    public void btn_finish(View view) {
        finish();
    }

    private void rechargereport()
    {
        // Non-cancelable, so the screen stays blocked until either the success or the error
        // listener dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        // The same URL resource that autoloadreport uses; the two requests differ only in their
        // from and to values.
        String recharge_report_url = getString(R.string.today_sale);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, recharge_report_url ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog also closes when parsing throws.
                loading.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Expects {"server":[{STATUS, DATACOUNT, MSG, DATA:[...]}]}; only the first
                    // element of the server array is read.
                    JSONArray jsonArray=jsonObject.getJSONArray("server");

                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    // The value is not used later, but getString throws when the key is missing,
                    // which sends the whole response to the error toast.
                    String DATACOUNT = inobject.getString("DATACOUNT");
                    String MSG = inobject.getString("MSG");

                    // Only "0" counts as failure; any other STATUS value, even an unexpected one,
                    // goes on to read DATA.
                    if (STATUS.equals("0"))
                    {
                        Toast.makeText(RechargeReports.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        List<SearchRecharge_Model> list=new ArrayList<>();
                        JSONArray inside=inobject.getJSONArray("DATA");
                        if (inside.length()>0)
                        {
                            for (int i=0;i<inside.length();i++)
                            {
                                JSONObject insider=inside.getJSONObject(i);

                                SearchRecharge_Model obj=new SearchRecharge_Model();
                                // Each field is read with getString, so a missing key in any row
                                // throws, drops the rows already parsed and shows the error toast
                                // instead.
                                obj.date=insider.getString("DATE");
                                obj.txnid=insider.getString("TXNID");
                                obj.member=insider.getString("MEMBER");
                                obj.operator=insider.getString("OPERATOR");
                                obj.number=insider.getString("NUMBER");
                                obj.amt=insider.getString("AMT");
                                obj.rechargestatus=insider.getString("RECHARGESTATUS");
                                obj.closingbal=insider.getString("CLOSINGBAL");
                                obj.openingbal=insider.getString("OPENINGBAL");
                                obj.successid=insider.getString("SUCCESSID");
                                list.add(obj);
                            }
                        }
                        else
                        {
                            // After the popup the code still falls through and installs an adapter
                            // with the empty list, which clears rows from any earlier report.
                            Tools.Popup(RechargeReports.this,"No Records Found Here...");
                        }

                        // A new layout manager and adapter are built for each response and replace
                        // the previous ones.
                        recycle = findViewById(R.id.rechargereports_rec);
                        recylemanager = new LinearLayoutManager(RechargeReports.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeReports_Adapter(RechargeReports.this,list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e)
                {
                    Toast.makeText(RechargeReports.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Called by Volley for network failures and error HTTP responses; it also has to
                // dismiss the dialog, or the screen would stay blocked.
                loading.dismiss();
                Toast.makeText(RechargeReports.this,"Some Have Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this when it builds the POST body and sends the entries
                // form-encoded, so the labels are read at send time, not when the request was
                // created.
                Map<String,String> map=new HashMap<>();
                map.put("key",login_key);
                map.put("from",txt_from_date.getText().toString());
                map.put("to",txt_to_date.getText().toString());
                return map;
            }

        };

        // Requests go through the queue that Tools shares, and their callbacks arrive on the main
        // thread, where the views are updated.
        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same request and response handling as rechargereport, sent once from onCreate without
     * checking the labels.
     */
    private void autoloadreport()
    {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String recharge_report_url = getString(R.string.today_sale);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, recharge_report_url ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");

                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    String DATACOUNT = inobject.getString("DATACOUNT");
                    String MSG = inobject.getString("MSG");

                    if (STATUS.equals("0"))
                    {
                        Toast.makeText(RechargeReports.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        List<SearchRecharge_Model> list=new ArrayList<>();
                        JSONArray inside=inobject.getJSONArray("DATA");
                        if (inside.length()>0)
                        {
                            for (int i=0;i<inside.length();i++)
                            {
                                JSONObject insider=inside.getJSONObject(i);

                                SearchRecharge_Model obj=new SearchRecharge_Model();
                                obj.date=insider.getString("DATE");
                                obj.txnid=insider.getString("TXNID");
                                obj.member=insider.getString("MEMBER");
                                obj.operator=insider.getString("OPERATOR");
                                obj.number=insider.getString("NUMBER");
                                obj.amt=insider.getString("AMT");
                                obj.rechargestatus=insider.getString("RECHARGESTATUS");
                                obj.closingbal=insider.getString("CLOSINGBAL");
                                obj.openingbal=insider.getString("OPENINGBAL");
                                obj.successid=insider.getString("SUCCESSID");
                                list.add(obj);
                            }
                        }
                        else
                        {
                            Tools.Popup(RechargeReports.this,"No Records Found Here...");
                        }

                        recycle = findViewById(R.id.rechargereports_rec);
                        recylemanager = new LinearLayoutManager(RechargeReports.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter =new RechargeReports_Adapter(RechargeReports.this,list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e)
                {
                    Toast.makeText(RechargeReports.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                Toast.makeText(RechargeReports.this,"Some Have Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> map=new HashMap<>();
                map.put("key",login_key);
                // Empty strings are sent for both range values here instead of the dates shown in
                // the labels.
                map.put("from","");
                map.put("to","");
                return map;
            }

        };

        RequestQueue requestQueue= Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
