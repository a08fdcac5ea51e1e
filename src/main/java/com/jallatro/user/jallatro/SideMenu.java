/*
 * Menu screen whose button handlers each start one destination screen on top of it. The menu stays
 * on the back stack, so Back from a destination returns to it. Logout works differently: it
 * empties the stored login key, which makes Login show its form instead of skipping ahead, then
 * opens Login and finishes the menu.
 */
package com.jallatro.user.jallatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SideMenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_menu);
    }

    private void open(Class<?> screen) {
        Intent it = new Intent(SideMenu.this, screen);
        startActivity(it);
    }

    public void btn_profile(View view) {
        open(Profile.class);
    }

    public void btn_change_password(View view) {
        open(ChangePassword.class);
    }

    public void btn_change_pin(View view) {
        open(ChangePin.class);
    }

    public void btn_banklist(View view) {
        open(MyBanksList.class);
    }

    public void btn_latestnews(View view) {
        open(LatestNews.class);
    }

    public void btn_contact_us(View view) {
        open(ContactHelpline.class);
    }

    public void btn_aboutus(View view) {
        open(AboutUs.class);
    }

    public void btn_logout(View view) {
        // Login's check treats this empty string as signed out, so an empty value must be written
        // here rather than some other marker.
        Tools.setLocalData(SideMenu.this, KeyStore.login_id, "");
        Intent it = new Intent(SideMenu.this, Login.class);
        startActivity(it);
        finish();
    }

    public void btn_finish(View view) {
        finish();
    }
}
