/*
 * Shows a two-column grid of toll-free contact entries fetched from a server, and also offers
 * buttons that dial fixed numbers. onCreate inflates the layout and calls toolfree. toolfree shows
 * a modal progress dialog and queues a Volley POST to the URL in R.string.toll_free. The response
 * listener dismisses the dialog and reads the first element of the "server" array. It then either
 * toasts the server's message or builds DTHTollfree_Model items and hands them to a
 * DTHTollfree_Adapter. The btn_ methods are layout click handlers: the btn_dth_ ones open the
 * dialer with a hard-coded number, and btn_finish closes the screen.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class DTHTollfree extends AppCompatActivity {


    private RecyclerView recycle;
    private DTHTollfree_Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthtollfree);
        // The fetch starts right after setContentView because the response handler looks up
        // R.id.rec_tollfree in this content view.
        toolfree();

    }

    /**
     * Public with a single View parameter so a layout can bind it as a click handler; it only
     * finishes the activity.
     */
    public void btn_finish(View view){
        finish();
    }

    private void toolfree() {


        // The dialog is not cancelable, so it blocks the screen until a listener dismisses it.
        // Both the success and error listeners call dismiss as their first step.
        final ProgressDialog loading = new ProgressDialog(DTHTollfree.this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String toll_free = getString(R.string.toll_free);
        StringRequest str = new StringRequest(Request.Method.POST, toll_free,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // Only index 0 of the "server" array is read. A missing key or an
                            // empty array throws JSONException and ends in the "Error !" toast.
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String STATUS = inobject.getString("STATUS");
                            String MSG = inobject.getString("MSG");
                            // STATUS "0" shows the server's MSG as a toast. A value other than "0"
                            // or "1" leaves the grid empty and shows no message.
                            if (STATUS.equals("0")){
                                Toast.makeText(DTHTollfree.this, MSG, Toast.LENGTH_LONG).show();

                            }else if (STATUS.equals("1")){

                                List<DTHTollfree_Model> list = new ArrayList<DTHTollfree_Model>();
                                JSONArray inside = inobject.getJSONArray("DATA");

                                    // Each DATA element must carry all five keys, because
                                    // getString throws on a missing one. A single incomplete entry
                                    // aborts the whole list and shows the error toast instead.
                                    for (int i =0; i<inside.length(); i++){
                                        JSONObject insider = inside.getJSONObject(i);
                                        DTHTollfree_Model obj = new DTHTollfree_Model();
                                        obj.setName(insider.getString("NAME"));
                                        obj.setNumber1(insider.getString("NUMBER1"));
                                        obj.setNumber2(insider.getString("NUMBER2"));
                                        obj.setId(insider.getString("ID"));
                                        // IMGURL holds only the tail of the image address; the
                                        // adapter prepends the R.string.IMGURL base when it loads
                                        // the icon.
                                        obj.setImg(insider.getString("IMGURL"));
                                        list.add(obj);
                                    }

                                // The RecyclerView is set up only on a STATUS "1" reply, and a new
                                // adapter replaces any earlier one. With a span count of 2, five
                                // entries fill three rows, and the last row holds one cell.
                                recycle = findViewById(R.id.rec_tollfree);
                                RecyclerView.LayoutManager grid = new GridLayoutManager(getApplicationContext(),2);
                                recycle.setLayoutManager(grid);
                                recycleadapter = new DTHTollfree_Adapter(DTHTollfree.this,list);
                                recycle.setAdapter(recycleadapter);

                        }
                        } catch (JSONException e) {
                            Toast.makeText(DTHTollfree.this, "Error !", Toast.LENGTH_LONG).show();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(DTHTollfree.this, "Some Have Problem !", Toast.LENGTH_LONG).show();
                    }
                })

        {
            // Returning an empty map means the POST carries no form fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> map = new HashMap<String, String>();

                return map;
            }
        };

        // Queuing makes the request asynchronous. Volley delivers both listeners on the main
        // thread, which is why they can touch views directly.
        RequestQueue requestQueue = Tools.getRequestQueue(DTHTollfree.this);
        requestQueue.add(str);

    }

    /**
     * Each btn_dth_ handler builds a tel: URI from a fixed literal and fires ACTION_DIAL. That
     * opens the dialer with the number filled in but does not place the call, so no call
     * permission is needed.
     */
    public void btn_dth_airtel(View view){
        String phoneNo1 = "18605006500";
        if (!TextUtils.isEmpty(phoneNo1)) {
            String dial = "tel:" + phoneNo1;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(DTHTollfree.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }
    }

    public void btn_dth_bigtv(View view){
        String phoneNo1 = "18002009001";
        if (!TextUtils.isEmpty(phoneNo1)) {
            String dial = "tel:" + phoneNo1;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(DTHTollfree.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }
    }

    public void btn_dth_disttv(View view){
        String phoneNo1 = "18602583474";
        if (!TextUtils.isEmpty(phoneNo1)) {
            String dial = "tel:" + phoneNo1;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(DTHTollfree.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }
    }

    public void btn_dth_videocon(View view){
        String phoneNo1 = "18001370444";
        if (!TextUtils.isEmpty(phoneNo1)) {
            String dial = "tel:" + phoneNo1;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(DTHTollfree.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }
    }

    public void btn_dth_sun(View view){
        String phoneNo1 = "18001037575";
        if (!TextUtils.isEmpty(phoneNo1)) {
            String dial = "tel:" + phoneNo1;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(DTHTollfree.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }
    }

    public void btn_dth_tatasky(View view){
        String phoneNo1 = "18002086633";
        if (!TextUtils.isEmpty(phoneNo1)) {
            String dial = "tel:" + phoneNo1;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(DTHTollfree.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }
    }
}
