/*
 * Lists the users under the signed-in account. onCreate reads the stored login key and posts it to
 * the R.string.user_list URL, and the reply fills a RecyclerView with one row per user through
 * Userlist_Adapter. The reply must be {"server":[{STATUS, MSG, DATA}]}. STATUS 0 toasts MSG, and
 * STATUS 1 turns each DATA entry's ID, NAME, MOBILE and BALANCE into a Userlist_Model. UserlistID
 * reuses this whole flow; the adapter, not this class, decides whether rows can be tapped.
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

public class Userlist extends AppCompatActivity {

    /**
     * The key is read once in onCreate. getParams reads it later, when Volley builds the request
     * body, so it must be set before userlist runs.
     */
    String login_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        // The list is fetched once per creation, so a recreated screen, as after rotation, sends
        // the request again.
        userlist();
    }

    public void btn_finish(View v) {
        finish();
    }

    private void userlist() {
        // The dialog is non-cancelable, so the user cannot leave or tap during the fetch. Both
        // callbacks dismiss it before doing anything else.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String user_list = getString(R.string.user_list);

        StringRequest str = new StringRequest(Request.Method.POST, user_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String STATUS = inobject.getString("STATUS");
                    // MSG is read before STATUS is checked, so a reply without MSG throws even on
                    // success and ends in the Error toast.
                    String MSG = inobject.getString("MSG");
                    if (STATUS.equals("0")) {
                        Toast.makeText(Userlist.this, MSG, Toast.LENGTH_LONG).show();
                    } else if (STATUS.equals("1")) {
                        // The whole list is built before any view is touched, so a bad entry
                        // part-way through throws and no partial list is shown.
                        List<Userlist_Model> list = new ArrayList<>();
                        JSONArray inside = inobject.getJSONArray("DATA");
                        for (int i = 0; i < inside.length(); i++) {
                            JSONObject insider = inside.getJSONObject(i);
                            Userlist_Model obj = new Userlist_Model();
                            // Each of the four keys must be present. getString also turns a JSON
                            // number into its text, so a numeric BALANCE of 250 would show as 250.
                            obj.id = insider.getString("ID");
                            obj.name = insider.getString("NAME");
                            obj.mobile = insider.getString("MOBILE");
                            obj.balance = insider.getString("BALANCE");
                            list.add(obj);
                        }
                        // An empty DATA array still goes on to the setup below, so the empty list
                        // is attached behind the popup.
                        if (list.isEmpty()) {
                            Tools.Popup(Userlist.this, "No Records Found Here...");
                        }
                        // The RecyclerView is configured only here, so until a successful reply
                        // arrives it has no layout manager or adapter.
                        RecyclerView recycle = findViewById(R.id.userlist_rec);
                        recycle.setLayoutManager(new LinearLayoutManager(Userlist.this));
                        recycle.setAdapter(new Userlist_Adapter(Userlist.this, list));
                    }
                } catch (JSONException e) {
                    // Reached on malformed JSON or any missing key, including a non-JSON page
                    // returned with status 200.
                    Toast.makeText(Userlist.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // No connection, timeouts and HTTP error statuses all get the same message.
                loading.dismiss();
                Toast.makeText(Userlist.this, "Internet Problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The stored login key is the only parameter sent; if none is stored, it is an
                // empty string.
                map.put("key", login_key);
                return map;
            }
        };
        // The first time, Tools takes only the application context from this activity to build the
        // shared queue.
        Tools.getRequestQueue(Userlist.this).add(str);
    }
}
