/*
 * Lets the user pick a from date and a to date, posts them with the stored login key to a report
 * endpoint, and lists the returned rows. onCreate fills both date labels with today's date, so a
 * report can be requested without opening a picker. btn_from and btn_to open date pickers whose
 * callbacks write the chosen date into the matching label in dd-MMM-yyyy form. The request reads
 * the labels themselves, not the from_date or todate fields. Each row of the response becomes a
 * StockTransferReport_Model, and the list is handed to StockTransferReport_Adapter on the
 * RecyclerView.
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

public class StockTransferReport extends AppCompatActivity {
     /**
      * todaydate is the initial label text. from and to hold the label text that
      * btn_rechargereports checks. from_date and todate are set only by the pickers.
      */
     String todaydate,login_key,from,to,from_date,todate;
     TextView txt_from_date,txt_to_date;
     /**
      * Shared by both pickers: each opening replaces it with a fresh Calendar, and the picker's
      * callback writes into whichever instance was set last.
      */
     Calendar myCalendar;
     Date currentDate;
     SimpleDateFormat simpleDateFormat;
     private RecyclerView recycle;
    private StockTransferReport_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_report);

        login_key= Tools.getLocalData(this,KeyStore.login_id);

        txt_from_date=findViewById(R.id.txt_from_date);
        txt_to_date=findViewById(R.id.txt_to_date);

        currentDate = Calendar.getInstance().getTime();
        // Locale.US keeps the month part an English three-letter abbreviation whatever the device
        // language, matching what the pickers write.
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        todaydate = simpleDateFormat.format(currentDate);
        txt_from_date.setText(todaydate);
        txt_to_date.setText(todaydate);
    }

    public void btn_from(View view){
        // A fresh instance makes the picker open on today rather than on the date already shown in
        // the label.
        myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // monthOfYear from the picker is zero-based, the same as Calendar.MONTH, so it is
                // stored without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateLabel() {

        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        // from_date is stored, but the report request reads txt_from_date instead.
        from_date = sdf.format(myCalendar.getTime());
        txt_from_date.setText(from_date);
    }

    public void btn_to(View view){
        myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel2();
            }

        };

        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateLabel2() {

        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        todate = sdf.format(myCalendar.getTime());
        txt_to_date.setText(todate);
    }


    public void btn_finish(View view){
        finish();
    }

    public void btn_rechargereports(View view){


        from = txt_from_date.getText().toString();
        to   = txt_to_date.getText().toString();

        // A label whose text is still the literal pattern string counts as unselected and blocks
        // the request. The from date is checked first, so only one message shows at a time.
        if(from.equals("dd-MMM-yyyy")){

            Toast.makeText(this, "Please Select From Date !!", Toast.LENGTH_SHORT).show();
        }else if(to.equals("dd-MMM-yyyy")){

            Toast.makeText(this, "Please Select To Date !!", Toast.LENGTH_SHORT).show();
        }else {

            stocktransferreport();
        }

    }
    private void stocktransferreport(){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String stock_report = getString(R.string.stock_report);
        StringRequest request =new StringRequest(Request.Method.POST, stock_report, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                // The server may answer with this plain text instead of JSON. It is compared
                // ignoring case and shown as is, before any parsing is tried.
                if (response.equalsIgnoreCase("Invalid-Login")) {
                    Toast.makeText(StockTransferReport.this, response, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);

                    String STATUS = inobject.getString("STATUS");
                    // DATACOUNT must be present or parsing falls into the catch, even though the
                    // number of rows comes from the length of the DATA array.
                    String DATACOUNT = inobject.getString("DATACOUNT");
                    String MSG       = inobject.getString("MSG");

                    if(STATUS.equals("0")){
                        Toast.makeText(StockTransferReport.this, MSG, Toast.LENGTH_LONG).show();
                    }else{
                        StockTransferReport_Model obj;

                        List<StockTransferReport_Model> list = new ArrayList<>();

                        JSONArray inside = inobject.getJSONArray("DATA");

                           // With an empty DATA array a popup is shown and the empty list is still
                           // bound below, which clears any rows left from an earlier report.
                           if(inside.length()>0){
                            for(int i=0;i<inside.length();i++){
                                JSONObject insider = inside.getJSONObject(i);
                                obj=new StockTransferReport_Model();

                                // Every row needs all five keys. A single missing key aborts the
                                // whole parse through JSONException, leaving the list as it was.
                                obj.date       = insider.getString("DATE");
                                obj.member     = insider.getString("MEMBER");
                                obj.process    = insider.getString("PROCESS");
                                obj.in         = insider.getString("IN");
                                obj.out        = insider.getString("OUT");

                                list.add(obj);
                            }
                        }else{

                            Tools.Popup(StockTransferReport.this,"No Records Found Here...");
                        }

                    // Each successful report sets the layout manager and a new adapter, replacing
                    // the previous adapter rather than calling its updateList.
                    recycle     = findViewById(R.id.stocktransferreport_rec);
                    recylemanager=new LinearLayoutManager(StockTransferReport.this);
                    recycle.setLayoutManager(recylemanager);
                    recycleadapter=new StockTransferReport_Adapter(StockTransferReport.this,list);
                    recycle.setAdapter(recycleadapter);
                }

                } catch (JSONException e) {
                    Toast.makeText(StockTransferReport.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(StockTransferReport.this, "Some Have Problem !", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("key",login_key);
                // The dates are read from the labels when Volley builds the request body, so they
                // are whatever the labels show at send time.
                map.put("from",txt_from_date.getText().toString());
                map.put("to",txt_to_date.getText().toString());
                return map;
            }
        };
        // No retry policy is set here, so Volley's default retry policy applies.
        Tools.getRequestQueue(this).add(request);
    }
}
