/*
 * Lets the user pick a date range and fetches ledger entries for it. onCreate fills both date
 * labels with today's date. btn_from and btn_to open date pickers that each rewrite one label
 * through a shared Calendar, and btn_ledgerreport checks the labels before calling ledgerreport.
 * That method posts the login key and both label texts with Volley, then turns the reply's rows
 * into LedgerReport_Model entries shown through a LedgerReport_Adapter. The request reads the
 * range only from the labels, so what they show is what is sent.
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

public class LedgerReport extends AppCompatActivity {

    Date c;
    SimpleDateFormat simpleDateFormat;
    String todate, from, to,todaydate;

    String login_key;

    TextView txt_from_date,txt_to_date;
    /**
     * Shared by both pickers; each button press replaces it with a fresh instance set to now.
     */
    Calendar myCalendar;
    String from_date;

    private RecyclerView recycle;
    private LedgerReport_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ladger_report);

        login_key = Tools.getLocalData(LedgerReport.this,KeyStore.login_id);

         txt_from_date = findViewById(R.id.txt_from_date);
        txt_to_date = findViewById(R.id.txt_to_date);




        c = Calendar.getInstance().getTime();

        // Day, three-letter English month and four-digit year; Locale.US keeps month names in
        // English whatever the device language, and the server receives this same text.
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        todaydate = simpleDateFormat.format(c);

        // Both labels start on today, so a report can be requested without opening either picker.
        txt_from_date.setText(todaydate);
        txt_to_date.setText(todaydate);



    }


    public void btn_finish(View view) {
        finish();
    }

    public void btn_from(View view) {
        // A new Calendar each time means the picker always opens on today, not on the date shown
        // in the label.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);
                        // DatePicker months are zero-based like Calendar.MONTH, so the value is
                        // stored without adjustment.
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                        // Must run after the three set calls, since it formats myCalendar as it
                        // stands.
                        updateLabel();


                    }
                };


        new DatePickerDialog(LedgerReport.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();



    }

    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        // Same pattern and locale as onCreate, so picked and default dates reach the server in one
        // form.
        from_date = sdf.format(myCalendar.getTime());


        txt_from_date.setText(from_date);

    }


    public void btn_to(View view) {
        // Mirrors btn_from for the to label; because both share myCalendar, each resets it before
        // use.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                        updateLabel2();


                    }
                };


        new DatePickerDialog(LedgerReport.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    private void updateLabel2() {
        String myFormat2 = "dd-MMM-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat2, Locale.US);

        // Same format as the from label.
        todate = sdf.format(myCalendar.getTime());


        txt_to_date.setText(todate);
    }

    public void btn_ledgerreport(View view) {

        from = txt_from_date.getText().toString();
        to = txt_to_date.getText().toString();

        // A label still reading the literal pattern "dd-MMM-yyyy" counts as unpicked and blocks
        // the request with a toast; the from label is checked first.
        if (from.equals("dd-MMM-yyyy")){
            Toast.makeText(LedgerReport.this,"Please Select From Date !!",Toast.LENGTH_SHORT).show();
        }
        else if (to.equals("dd-MMM-yyyy")){
            Toast.makeText(LedgerReport.this,"Please Select To Date !!",Toast.LENGTH_SHORT).show();

        }
        else {
            ledgerreport();
        }
    }



    private void ledgerreport() {
        final ProgressDialog loading = new ProgressDialog(LedgerReport.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        // Non-cancelable, so it stays until one of the listeners below dismisses it.
        loading.show();
        String ledger = getString(R.string.ledger);
        StringRequest request = new StringRequest(Request.Method.POST, ledger,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        String STATUS = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            STATUS = inobject.getString("STATUS");
                            // Value unused, but a reply lacking DATACOUNT throws and ends in the
                            // error toast.
                            inobject.getString("DATACOUNT");
                            String MSG = inobject.getString("MSG");
                            // STATUS "0" shows MSG; any other value is parsed as a result.
                            if (STATUS.equals("0")) {
                                Toast.makeText(LedgerReport.this, MSG, Toast.LENGTH_LONG).show();
                            } else {

                                List<LedgerReport_Model> list1 = new ArrayList<>();
                                JSONArray inside = inobject.getJSONArray("DATA");
                                if(inside.length()>0) {
                                    for (int i = 0; i < inside.length(); i++) {
                                        JSONObject insider = inside.getJSONObject(i);
                                        LedgerReport_Model obj = new LedgerReport_Model();
                                        // Each row needs all seven keys; in, out, opening and
                                        // closing balances stay as strings exactly as sent.
                                        obj.date = insider.getString("DATE");
                                        obj.member = insider.getString("MEMBER");
                                        obj.type = insider.getString("TYPE");
                                        obj.in = insider.getString("IN");
                                        obj.out = insider.getString("OUT");
                                        obj.openbal = insider.getString("OPENING");
                                        obj.closebal = insider.getString("CLOSING");


                                        list1.add(obj);

                                    }
                                }

                                else{
                                    // An empty range still replaces the list below with an empty
                                    // one after this popup.
                                    Tools.Popup(LedgerReport.this,"No Records Found Here...");
                                }


                                // Set up on each successful reply, so running a new report
                                // replaces the previous adapter and its rows.
                                recycle = findViewById(R.id.ledger_rec);
                                recylemanager = new LinearLayoutManager(LedgerReport.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new LedgerReport_Adapter(LedgerReport.this, list1);
                                recycle.setAdapter(recycleadapter);

                            }

                        } catch (JSONException e) {
                            Toast.makeText(LedgerReport.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                // Any Volley failure, such as no connection, a timeout or an error status, lands
                // here.
                Toast.makeText(LedgerReport.this, "Some Have Problem !", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", login_key);
                // Read when Volley builds the body, so the dates sent are the label texts at that
                // moment, in the dd-MMM-yyyy form.
                params.put("from", txt_from_date.getText().toString());
                params.put("to", txt_to_date.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(LedgerReport.this);
        requestQueue.add(request);
    }

}
