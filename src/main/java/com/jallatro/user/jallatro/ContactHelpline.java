/*
 * Fetches helpline contact details from the R.string.contact_us endpoint when the screen opens and
 * shows them in five text views. The dial, email and WhatsApp actions then use whatever those
 * views hold. contactdetails runs from onCreate, and until its reply arrives the click handlers
 * act on the layout's initial text. The phone, email and WhatsApp labels are underlined to look
 * like links.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactHelpline extends AppCompatActivity {
    String login_key;
    TextView txt_mobile,txt_email,txt_timings,txt_address,txt_whatspp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_helpline);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_email = findViewById(R.id.txt_email);
        txt_timings = findViewById(R.id.txt_timings);
        txt_address = findViewById(R.id.txt_address);
        txt_whatspp=findViewById(R.id.txt_whatspp);
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        // ORing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and adds only the
        // underline bit.
        txt_whatspp.setPaintFlags(txt_whatspp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txt_mobile.setPaintFlags(txt_mobile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txt_email.setPaintFlags(txt_email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The request starts at once, so the view lookups above must already be done: the response
        // listener writes into those views.
        contactdetails();

        txt_whatspp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatsApp();
            }
        });

    }

    /**
     * Builds an api.whatsapp.com send link from "91" followed by the displayed WhatsApp text. For
     * example, "12345" gives phone=9112345. The installed-package lookup runs before the link
     * opens; if the lookup fails, the exception's message is shown as a toast and nothing opens.
     */
    private void WhatsApp() {
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        String url = "https://api.whatsapp.com/send?phone="+"91" +txt_whatspp.getText().toString();
        try {
            String waPackage = "com.whatsapp";
            // Throws NameNotFoundException when WhatsApp is not installed
            packageManager.getPackageInfo(waPackage,PackageManager.GET_ACTIVITIES);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void btn_finish(View v) {
        finish();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. Empty
     * text, for example before the details load, shows a toast instead.
     */
    public void btn_call(View v) {
        String phoneNo = txt_mobile.getText().toString();
        if (!TextUtils.isEmpty(phoneNo)) {
            String dial = "tel:" + phoneNo;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI is aimed at email apps. The address is the displayed text
     * as it stands.
     */
    public void btn_email(View v) {
        String email = txt_email.getText().toString();
        String url = "mailto:" + email;
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));

    }

    private void contactdetails() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String contact_us = getString(R.string.contact_us);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, contact_us,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray mainArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = mainArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            // MSG is not read from this reply, so "0" shows a fixed "Error" text.
                            // A STATUS other than "0" or "1" changes nothing.
                            if (STATUS.equals("0")) {
                                Tools.Popup_Error(ContactHelpline.this, "Error");
                            } else {
                                if (STATUS.equals("1")) {

                                    // All five keys are read before any view is set. A missing key
                                    // throws first, so a partial reply leaves every field
                                    // unchanged and shows the generic toast.
                                    String mobile=inobject.getString("MOBILE");
                                    String email=inobject.getString("EMAIL");
                                    String ADDRESS=inobject.getString("ADDRESS");
                                    String TIMINGS=inobject.getString("TIMINGS");
                                    String WHATSAPP=inobject.getString("WHATSAPP");
                                    txt_mobile.setText(mobile);
                                    txt_whatspp.setText(WHATSAPP);
                                    txt_email.setText(email);
                                    txt_address.setText(ADDRESS);
                                    txt_timings.setText(TIMINGS);
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(ContactHelpline.this, "Error !", Toast.LENGTH_LONG).show();
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(ContactHelpline.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<String, String>();
                // Only the login key is posted.
                params.put("key", login_key);
                return params;
            }
        };
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        requestQueue.add(stringRequest);

    }
}
