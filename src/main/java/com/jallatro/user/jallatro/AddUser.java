/*
 * Registers a new user from seven text fields plus three spinners whose choices are loaded from
 * the server. onCreate fires three independent POSTs for user types, login types and packages.
 * Each fills a name list for its spinner and a parallel ID list, and the activity listens for
 * selections, mapping the chosen row back to an ID kept in ID, LID or PID. btn_adduser validates
 * name and mobile, then adduser posts every field with those three IDs and shows the server's
 * message in a popup. The lookups may finish in any order, and each touches only its own spinner
 * and lists.
 */
package com.jallatro.user.jallatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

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

public class AddUser extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Loaded in onCreate and sent as "key" with all four requests.
     */
    String login_key;
    EditText edt_name,edt_mobile,edt_email,edt_address,edt_gst,edt_aadhar,edt_minbal;
    Spinner spinner_user_type,spinner_login_type,spinner_package;
    /**
     * Each ID list runs parallel to the name list given to its spinner's adapter: index i holds
     * the server ID for the row showing name i.
     */
    List<String> usertype_id,logintype_id,package_id;

    ArrayAdapter<String> usertype_add,logintype_add,package_add;
    /**
     * Current choice per spinner, sent as utype, logintype and package. Each starts empty and is
     * set to the last entry's ID while its list loads. It is then replaced on each selection
     * event, and keeps its empty start value if its list never loads.
     */
    String ID="",LID="",PID="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        login_key = Tools.getLocalData(AddUser.this, KeyStore.login_id);

        edt_name=findViewById(R.id.edt_name);
        edt_mobile=findViewById(R.id.edt_mobile);
        edt_email=findViewById(R.id.edt_email);
        edt_address=findViewById(R.id.edt_address);
        edt_gst=findViewById(R.id.edt_gst);
        edt_aadhar=findViewById(R.id.edt_aadhar);
        edt_minbal=findViewById(R.id.edt_minbal);
        spinner_user_type=findViewById(R.id.spinner_user_type);
        spinner_login_type=findViewById(R.id.spinner_login_type);
        spinner_package=findViewById(R.id.spinner_package);

        // The three requests are queued back to back, each with its own non-cancelable dialog, so
        // up to three dialogs stack until every reply or error arrives; no call waits for another.
        getusertype();
        logintype();
        getpackage();
    }

    private void getusertype()
    {
        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        // Fresh lists on each call: usertype is local and handed to the adapter, while usertype_id
        // is a field so onItemSelected can read it.
        final List<String> usertype = new ArrayList<>();
        usertype_id = new ArrayList<String>();

        String user_types=getString(R.string.user_types);

        StringRequest sr=new StringRequest(Request.Method.POST, user_types, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String STATUS=inobject.getString("STATUS");
                    String DATACOUNT=inobject.getString("DATACOUNT");
                    String MSG=inobject.getString("MSG");
                    // DATA is read before any check, so a reply without it throws and shows "Error
                    // !" even when STATUS is "0".
                    JSONArray inside=inobject.getJSONArray("DATA");

                    // Order matters: STATUS "0" wins, then DATACOUNT "0", and only then does
                    // STATUS "1" fill the spinner; any other STATUS leaves it empty with no
                    // message.
                    if(STATUS.equals("0"))
                    {
                        Toast.makeText(AddUser.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if(DATACOUNT.equals("0"))
                    {
                        Toast.makeText(AddUser.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if(STATUS.equals("1"))
                    {
                        for(int i=0;i<inside.length();i++)
                        {
                            JSONObject insider=inside.getJSONObject(i);
                            // Overwritten on each pass, so after the loop ID holds the last
                            // entry's ID until a selection changes it. Example: DATA
                            // [{ID:"3",TYPE:"Retailer"},{ID:"5",TYPE:"Distributor"}] gives names
                            // [Retailer, Distributor] and ids [3, 5], with ID left at "5".
                            ID = insider.getString("ID");
                            String NAME = insider.getString("TYPE");

                            usertype.add(NAME);
                            usertype_id.add(ID);
                        }

                        // The listener is attached only once the ID list is filled, so selection
                        // events arrive only after there is something to index.
                        spinner_user_type.setOnItemSelectedListener(AddUser.this);
                        usertype_add = new ArrayAdapter<>(
                                AddUser.this, android.R.layout.simple_spinner_item, usertype);
                        usertype_add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_user_type.setAdapter(usertype_add);
                    }
                }
                catch (JSONException e)
                {
                    Toast.makeText(AddUser.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AddUser.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String,String> map = new HashMap<>();
                map.put("key",login_key);

                return map;
            }
        };

        RequestQueue rq= Tools.getRequestQueue(this);
        rq.add(sr);
    }

    /**
     * Same flow as getusertype against the login_types endpoint, filling logintype_id and LID for
     * spinner_login_type.
     */
    private void logintype()
    {
        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        final List<String> logintype = new ArrayList<>();
        logintype_id = new ArrayList<String>();

        String login_types=getString(R.string.login_types);

        StringRequest sr=new StringRequest(Request.Method.POST, login_types, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String STATUS=inobject.getString("STATUS");
                    String DATACOUNT=inobject.getString("DATACOUNT");
                    String MSG=inobject.getString("MSG");
                    JSONArray inside=inobject.getJSONArray("DATA");

                    if(STATUS.equals("0"))
                    {
                        Toast.makeText(AddUser.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if(DATACOUNT.equals("0"))
                    {
                        Toast.makeText(AddUser.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if(STATUS.equals("1"))
                    {
                        for(int i=0;i<inside.length();i++)
                        {
                            JSONObject insider=inside.getJSONObject(i);
                            // As with ID, LID ends at the last login type's ID until the user
                            // picks one.
                            LID = insider.getString("ID");
                            String NAME = insider.getString("TYPE");

                            logintype.add(NAME);
                            logintype_id.add(LID);
                        }

                        spinner_login_type.setOnItemSelectedListener(AddUser.this);
                        logintype_add = new ArrayAdapter<>(
								AddUser.this, android.R.layout.simple_spinner_item, logintype);
                        logintype_add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_login_type.setAdapter(logintype_add);
                    }
                }
                catch (JSONException e)
                {
                    Toast.makeText(AddUser.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AddUser.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String,String> map = new HashMap<>();
                map.put("key",login_key);

                return map;
            }
        };

        RequestQueue rq= Tools.getRequestQueue(this);
        rq.add(sr);
    }

    /**
     * Same flow again for packages, except each entry's label is read from "PACKAGE" rather than
     * "TYPE".
     */
    private void getpackage()
    {
        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        final List<String> packagename = new ArrayList<>();
        package_id = new ArrayList<String>();

        String package_list=getString(R.string.package_list);

        StringRequest sr=new StringRequest(Request.Method.POST, package_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String STATUS=inobject.getString("STATUS");
                    String DATACOUNT=inobject.getString("DATACOUNT");
                    String MSG=inobject.getString("MSG");
                    JSONArray inside=inobject.getJSONArray("DATA");

                    if(STATUS.equals("0"))
                    {
                        Toast.makeText(AddUser.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if(DATACOUNT.equals("0"))
                    {
                        Toast.makeText(AddUser.this, MSG, Toast.LENGTH_LONG).show();
                    }
                    else if(STATUS.equals("1"))
                    {
                        for(int i=0;i<inside.length();i++)
                        {
                            JSONObject insider=inside.getJSONObject(i);
                            // PID likewise holds the last package's ID after the loop.
                            PID = insider.getString("ID");
                            String PACKAGE = insider.getString("PACKAGE");

                            packagename.add(PACKAGE);
                            package_id.add(PID);
                        }

                        spinner_package.setOnItemSelectedListener(AddUser.this);
                        package_add = new ArrayAdapter<>(
								AddUser.this, android.R.layout.simple_spinner_item, packagename);
                        package_add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_package.setAdapter(package_add);
                    }
                }
                catch (JSONException e)
                {
                    Toast.makeText(AddUser.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AddUser.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String,String> map = new HashMap<>();
                map.put("key",login_key);

                return map;
            }
        };

        RequestQueue rq= Tools.getRequestQueue(this);
        rq.add(sr);
    }

    /**
     * Closes the form without sending anything.
     */
    public void btn_finish(View view)
    {
        finish();
    }

    public void btn_adduser(View view)
    {
        String name=edt_name.getText().toString();
        String mobile=edt_mobile.getText().toString();
        String email=edt_email.getText().toString();
        String address=edt_address.getText().toString();
        String gst=edt_gst.getText().toString();
        String adhar=edt_aadhar.getText().toString();
        String minbal=edt_minbal.getText().toString();

        // Only name and mobile are checked, in that order; email, address, GST, Aadhaar and
        // minimum balance may be empty. The mobile must be exactly 10 characters long, so "98765"
        // (5) fails, and this code does not check that the characters are digits.
        if(name.equals(""))
        {
            Toast.makeText(this, "Enter Name !", Toast.LENGTH_SHORT).show();
        }
        else if(mobile.length()!=10)
        {
            Toast.makeText(this, "Enter 10 digits Mobile !", Toast.LENGTH_SHORT).show();
        }
        else {
            // The spinner choices are not validated; whatever ID, LID and PID hold is sent.
            adduser(name,mobile,email,address,gst,adhar,minbal);
        }
    }

    /**
     * Posts the form to add_user, showing STATUS "0" as an error popup and "1" as a success popup;
     * other statuses show nothing.
     */
    private void adduser(final String name, final String mobile, final String email, final String address, final String gst, final String adhar, final String minbal) {

        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String add_user=getString(R.string.add_user);

        StringRequest sr=new StringRequest(Request.Method.POST, add_user, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject=jsonArray.getJSONObject(0);

                    String STATUS=inobject.getString("STATUS");
                    String MSG=inobject.getString("MSG");

                    if(STATUS.equals("0"))
                    {
                        Tools.Popup_Error(AddUser.this,MSG);
                    }
                    else if(STATUS.equals("1"))
                    {
                        Tools.Popup_Success(AddUser.this,MSG);
                    }
                } catch (JSONException e)
                {
                    Toast.makeText(AddUser.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AddUser.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // getParams runs when Volley builds the body, after adduser has returned, so ID,
                // LID and PID are read at that moment rather than at the click.
                Map<String,String> map=new HashMap<>();
                map.put("key",login_key);
                // Some form keys differ from the local names: utype, mob, aadhar, logintype and
                // package carry the matching values.
                map.put("utype",ID);
                map.put("name",name);
                map.put("mob",mobile);
                map.put("email",email);
                map.put("address",address);
                map.put("gst",gst);
                map.put("aadhar",adhar);
                map.put("minbal",minbal);
                map.put("logintype",LID);
                map.put("package",PID);

                return map;
            }
        };

        RequestQueue rq= Tools.getRequestQueue(this);
        rq.add(sr);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        // All three spinners share this handler, and parent.getId() picks which ID field to
        // update. ArrayAdapter returns the position as the item id, so id indexes the parallel ID
        // list. Picking row 1 of the user type spinner in the example above sets ID to "5".
        switch (parent.getId())
        {
            case R.id.spinner_user_type:
                ID = usertype_id.get((int) id);
                break;
            case R.id.spinner_login_type:
                LID = logintype_id.get((int) id);
                break;
            case R.id.spinner_package:
                PID = package_id.get((int) id);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the previous ID, LID and PID untouched.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
