/*
 * Shows the about-us layout; btn_finish takes a View, as layout click handlers must, and only
 * finishes the screen to go back.
 */
package com.jallatro.user.jallatro;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    public void btn_finish(View view) {
        finish();
    }
}
