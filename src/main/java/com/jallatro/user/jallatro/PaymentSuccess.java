/*
 * Shows a payment result built from the launching intent's extras: the text MSG and an int status.
 * Status 1 shows MSG in green with the success image, 2 in yellow with the pending image, and any
 * other value shows it in red with the failure image. A missing status reads as 0 and falls into
 * the failure case. Only the one matching image is made visible here, and btn_finish closes the
 * screen.
 */
package com.jallatro.user.jallatro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentSuccess extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        ImageView pending_img=findViewById(R.id.pending_img);
        ImageView success_img=findViewById(R.id.success_img);
        ImageView fail_img=findViewById(R.id.fail_img);
        // Extras must be present; the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        String MSG = bundle.getString("MSG");
        TextView tv_status=findViewById(R.id.tv_status);

        if(getIntent().getExtras().getInt("status")==1)
        {
            tv_status.setTextColor(Color.parseColor("#008000"));
            tv_status.setText(MSG);
            success_img.setVisibility(View.VISIBLE);
        }else
        {
            if(getIntent().getExtras().getInt("status")==2)
            {
                tv_status.setTextColor(Color.parseColor("#FFFF00"));
                tv_status.setText(MSG);
                pending_img.setVisibility(View.VISIBLE);
            }else
            {
                tv_status.setTextColor(Color.parseColor("#FF0000"));
                tv_status.setText(MSG);
                fail_img.setVisibility(View.VISIBLE);
            }
        }
    }

    public void btn_finish(View view) {
        finish();
    }
}
