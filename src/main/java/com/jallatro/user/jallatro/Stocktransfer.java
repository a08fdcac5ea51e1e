/*
 * Collects an amount and a PIN for a user id passed in by the launching Intent, and posts them
 * with the stored login key to a stock transfer endpoint. onCreate reads the id extra and shows it
 * unless it is "sid1". btn_wallet_transfer checks the two input fields, then stock_transfer sends
 * the request, and a popup reports the server's STATUS and MSG. btn_getuserid opens UserlistID.
 * Both the finish button and the back press return by starting MainActivity and closing this
 * screen.
 */
package com.jallatro.user.jallatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stocktransfer extends AppCompatActivity {
    EditText edt_mobile,edt_amount,edt_password;
    TextView txt_userid;
    String login_key;
    /**
     * Taken from the Intent extra and sent unchanged in every request, even when it equals "sid1".
     */
    String id;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocktransfer);

        login_key= Tools.getLocalData(this,KeyStore.login_id);

        edt_mobile=findViewById(R.id.edt_mobile);
        edt_amount=findViewById(R.id.edt_amount);
        edt_password=findViewById(R.id.edt_password);
        txt_userid=findViewById(R.id.txt_userid);


        bundle=getIntent().getExtras();
        // Requires the launching Intent to carry extras with an "id" string. With no extras, or
        // with no id, the following calls throw a NullPointerException.
        id=bundle.getString("id");


        // For "sid1" the label keeps whatever text the layout gives it.
        if(!id.equals("sid1")){

            txt_userid.setText(id);
        }
    }

    public void btn_finish(View view){
        Intent intent=new Intent(Stocktransfer.this,MainActivity.class);
        startActivity(intent);

        finish();
    }

    public void btn_wallet_transfer(View view){

        String amount     =edt_amount.getText().toString();
        String pin        =edt_password.getText().toString();

        // Amount is checked before PIN, so when both are empty only the amount message shows. Any
        // non-empty text passes, including text that is not a number.
        if(amount.equals("")){

            Toast.makeText(this, "Enter Amount !", Toast.LENGTH_SHORT).show();
        }
        else if(pin.equals("")){
            Toast.makeText(this, "Enter Pin !", Toast.LENGTH_SHORT).show();
        }
        else {
            stock_transfer(amount,pin);
        }
    }

    private void stock_transfer(final String stock, final String pin){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String stock_transfer = getString(R.string.stock_transfer);

        StringRequest request = new StringRequest(Request.Method.POST, stock_transfer , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);

                    String STATUS = inobject.getString("STATUS");
                    String MSG = inobject.getString("MSG");

                    if(STATUS.equals("0")){

                        Tools.Popup_Error(Stocktransfer.this,MSG);

                    }else if(STATUS.equals("1")){

                        Tools.Popup_Success2(Stocktransfer.this,MSG);

                    }

                } catch (JSONException e) {
                    Toast.makeText(Stocktransfer.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(Stocktransfer.this, "Connection problem !", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("key",login_key);
                map.put("id",id);
                // The amount field's text is sent under the parameter name stock.
                map.put("stock",stock);
                map.put("pin",pin);

                return map;
            }
        };

        Tools.getRequestQueue(this).add(request);
    }

    public void btn_getuserid(View view){



        // Starts UserlistID without finishing this screen and without asking for a result.
        Intent intent=new Intent(Stocktransfer.this, UserlistID.class);
        startActivity(intent);

    }

    /*backpress*/
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and MainActivity is then started as a new
        // screen.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
