/*
 * Shows one row per operator with amount, commission in, commission out and profit for a date
 * range. onCreate fills both date labels with today and loads the default report. The two picker
 * buttons rewrite the labels, and the search button posts the label text along with the login key.
 * Both requests go to the endpoint named by R.string.daily_income and expect a server array whose
 * first object carries STATUS, MSG and a DATA array. Each successful reply builds a new model list
 * and a new adapter, replacing what the RecyclerView showed before. The shared myCalendar field
 * carries a picked date from a picker callback into its label method.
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

public class DailyIncome extends AppCompatActivity {
    /**
     * Looked up, and given a new layout manager and adapter, on every successful reply rather than
     * once in onCreate.
     */
    private RecyclerView recycle;
    private DailyIncome_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;


    /**
     * Shared by both pickers: each picker button replaces it with a Calendar at the current time,
     * and the listener writes the picked date into it before the label method formats it.
     */
    Calendar myCalendar;

    /**
     * from and to hold the label text only for the checks in btn_rechargereports; from_date and
     * todate keep the last formatted picker result, while the dated request reads the labels
     * again.
     */
    String from, to, from_date, todate;

    SimpleDateFormat simpleDateFormat;
    Date currentDate;
    /**
     * login_key is read once in onCreate and sent as the key parameter of both requests; todaydate
     * seeds both date labels.
     */
    String todaydate, login_key;

    TextView txt_from_date, txt_to_date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_income);
        // Must be set before daily_income runs below, because that request's parameters send it.
        login_key = Tools.getLocalData(DailyIncome.this, KeyStore.login_id);
        txt_from_date = findViewById(R.id.txt_from_date);
        txt_to_date = findViewById(R.id.txt_to_date);

        currentDate = Calendar.getInstance().getTime();
        // Locale.US keeps the month abbreviation in English whatever the device language, so the
        // label text later sent as from and to has one fixed form.
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        todaydate = simpleDateFormat.format(currentDate);
        txt_from_date.setText(todaydate);
        txt_to_date.setText(todaydate);

        // Sends only the key, with no from or to parameters, so the rows are whatever the server
        // returns without dates.
        daily_income();


    }

    //from date
    public void btn_from(View view) {
        // The picker opens at today on every tap, not at the last chosen date, because the field
        // is replaced by a new Calendar here.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based like Calendar.MONTH, so they pass through
                // unchanged: the 5th of the third month arrives as monthOfYear 2 and formats as
                // 05-Mar followed by the year.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();

            }
        };
        new DatePickerDialog(DailyIncome.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Only the btn_from listener calls this, after myCalendar holds the picked date; it writes the
     * from label that the dated request later sends.
     */
    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        from_date = sdf.format(myCalendar.getTime());
        txt_from_date.setText(from_date);

    }
//todate
public void btn_to(View view) {
    // Works like btn_from but ends in updateLabel2, so only the to label changes; nothing here
    // checks that the to date falls after the from date.
    myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel2();
        }

    };
    new DatePickerDialog(DailyIncome.this, date, myCalendar
            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
}


    /**
     * Writes the to label, which daily_income_withdate reads as the to parameter.
     */
    private void updateLabel2() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        todate = sdf.format(myCalendar.getTime());
        txt_to_date.setText(todate);

    }


    /**
     * Checks both labels, then sends the dated request only if neither still holds the placeholder
     * text.
     */
    public void btn_rechargereports(View view) {
        from = txt_from_date.getText().toString();
        to = txt_to_date.getText().toString();

        // Only the literal pattern text counts as unset; any other text, including today's date
        // from onCreate, goes straight on to daily_income_withdate.
        if(from.equals("dd-MMM-yyyy")){
            Toast.makeText(DailyIncome.this,"Please Select From Date !!",Toast.LENGTH_SHORT).show();
        }else if(to.equals("dd-MMM-yyyy")){
            Toast.makeText(DailyIncome.this,"Please Select To Date !!",Toast.LENGTH_SHORT).show();
        }
        else{
            daily_income_withdate();
        }


    }

    /**
     * Closes this screen and returns to the previous one in the back stack.
     */
    public void btn_finish(View view) {
        finish();
    }



    /**
     * Posts only the login key and fills the list from the reply; onCreate calls it once.
     */
    private void daily_income() {


        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        // Not cancelable, so the dialog stays up until one of the two listeners dismisses it.
        loading.setCancelable(false);
        loading.show();

        String daily_income = getString(R.string.daily_income);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, daily_income,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a JSON failure below still clears the
                        // dialog.
                        loading.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final JSONArray jsonArray = jsonObject.getJSONArray("server");

                            // Only the first element of server is read; an empty array throws
                            // JSONException and ends in the Error toast.
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            String MSG = inobject.getString("MSG");

                            // STATUS "0" shows the server MSG and leaves the current rows as they
                            // are; every other STATUS value is handled as success.
                            if (STATUS.equals("0")) {

                                Toast.makeText(DailyIncome.this, MSG, Toast.LENGTH_LONG).show();

                            } else  {

                                List<DailyIncome_Model> list = new ArrayList<>();
                                JSONArray inside = inobject.getJSONArray("DATA");


                                if (inside.length() > 0) {
                                    for (int i = 0; i < inside.length(); i++) {

                                    // Each DATA entry must carry all five keys; getString throws
                                    // on a missing key, the catch shows the Error toast, and no
                                    // rows from this reply are shown.
                                    JSONObject insider = inside.getJSONObject(i);
                                    DailyIncome_Model obj=new DailyIncome_Model();

                                       obj.setOprname(insider.getString("OPERATOR"));
                                       obj.setAmt(insider.getString("AMOUNT"));
                                      obj.setCommin(insider.getString("COMMISSION_IN"));
                                       obj.setCommout(insider.getString("COMMISSION_OUT"));
                                       obj.setProfit(insider.getString("PROFIT"));

                                    list.add(obj);
                                }

                                } else {
                                    // An empty DATA array still falls through to build an adapter
                                    // over the empty list, which clears rows left from an earlier
                                    // reply.
                                    Tools.Popup(DailyIncome.this, "No Records Found Here...");
                                }

                                // A new layout manager and adapter replace the old ones on each
                                // reply instead of calling updateList on the existing adapter.
                                recycle = findViewById(R.id.dailyincome_rec);
                                recylemanager = new LinearLayoutManager(DailyIncome.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DailyIncome_Adapter(DailyIncome.this, list);
                                recycle.setAdapter(recycleadapter);

                            }

                        } catch (JSONException e) {
                            Toast.makeText(DailyIncome.this, "Error !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Any Volley failure, such as no connection, a timeout or an error status
                        // from the server, ends here with this one message.
                        Toast.makeText(DailyIncome.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //  returning parameters
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body, so login_key is read at
                // that point, not when the request object is created.
                params.put("key", login_key);

                return params;
            }
        };

        // Volley runs the network call off the main thread and delivers both listeners back on it,
        // where the dialog, toasts and RecyclerView are touched.
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Same request and parsing as daily_income, plus the from and to dates; only
     * btn_rechargereports calls it, after its checks pass.
     */
    private void daily_income_withdate() {


        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String daily_income = getString(R.string.daily_income);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, daily_income,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final JSONArray jsonArray = jsonObject.getJSONArray("server");

                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            String MSG = inobject.getString("MSG");

                            // Same STATUS and DATA handling as daily_income, so a dated reply with
                            // no rows also clears the list.
                            if (STATUS.equals("0")) {

                                Toast.makeText(DailyIncome.this, MSG, Toast.LENGTH_LONG).show();

                            } else  {

                                List<DailyIncome_Model> list = new ArrayList<>();
                                JSONArray inside = inobject.getJSONArray("DATA");


                                if (inside.length() > 0) {
                                    for (int i = 0; i < inside.length(); i++) {

                                        JSONObject insider = inside.getJSONObject(i);
                                        DailyIncome_Model obj=new DailyIncome_Model();

                                        obj.setOprname(insider.getString("OPERATOR"));
                                        obj.setAmt(insider.getString("AMOUNT"));
                                        obj.setCommin(insider.getString("COMMISSION_IN"));
                                        obj.setCommout(insider.getString("COMMISSION_OUT"));
                                        obj.setProfit(insider.getString("PROFIT"));

                                        list.add(obj);
                                    }

                                } else {
                                    Tools.Popup(DailyIncome.this, "No Records Found Here...");
                                }

                                recycle = findViewById(R.id.dailyincome_rec);
                                recylemanager = new LinearLayoutManager(DailyIncome.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DailyIncome_Adapter(DailyIncome.this, list);
                                recycle.setAdapter(recycleadapter);

                            }

                        } catch (JSONException e) {
                            Toast.makeText(DailyIncome.this, "Error !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(DailyIncome.this, "Some Have Problem !", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //  returning parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", login_key);
                // The dates come from the labels in dd-MMM-yyyy form, not from the from and to
                // fields set by btn_rechargereports.
                params.put("from", txt_from_date.getText().toString());
                params.put("to", txt_to_date.getText().toString());



                return params;
            }
        };

        // Queue supplied by Tools, as in daily_income.
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }






}
