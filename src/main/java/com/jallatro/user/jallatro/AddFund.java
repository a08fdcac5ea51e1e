/*
 * Shows an amount range fetched from the server when the screen opens, and forwards the typed
 * amount to PaymentNew. onCreate binds the two views and calls amount_range, whose reply's first
 * MSG is written into txt_amt_range. btn_addfund starts the payment screen with the amount as the
 * "amt" extra and closes this one.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFund extends AppCompatActivity {

    EditText edt_amount;
    TextView txt_amt_range;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);

        edt_amount=findViewById(R.id.edt_amount);
        txt_amt_range=findViewById(R.id.txt_amt_range);

        amount_range();
    }

    private void amount_range() {
        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);

        String amt_range=getString(R.string.amt_range);

        StringRequest sr=new StringRequest(Request.Method.POST, amt_range, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    // Only MSG of the first "server" element is used and STATUS is not checked, so
                    // the text is shown whatever the status. A parse failure leaves the range
                    // label unchanged and shows "Error !".
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject=jsonArray.getJSONObject(0);

                    String MSG=inobject.getString("MSG");
                    txt_amt_range.setText(MSG);

                } catch (JSONException e) {
                    Toast.makeText(AddFund.this, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AddFund.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> map=new HashMap<>();
                // Unlike the bank and user screens, no stored login id is sent with this request.
                map.put("key","");

                return map;
            }
        };
        RequestQueue rq= Tools.getRequestQueue(this);
        rq.add(sr);
    }

    public void btn_finish(View view)
    {
        finish();
    }

    public void btn_addfund(View view)
    {
        // The raw text is passed unchecked, so an empty or out-of-range amount reaches PaymentNew
        // as typed; the range label is not consulted here.
        String amt=edt_amount.getText().toString();

        Intent i=new Intent(this,PaymentNew.class);
        i.putExtra("amt",amt);
        startActivity(i);
        // finish removes this screen from the back stack, so going back from PaymentNew skips it.
        finish();
    }
}
