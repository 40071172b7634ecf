/*
 * Opens HomeActivity straight from onCreate without setting a layout, then finishes so back from
 * home does not return here, fading out over a no-op enter animation.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.brataren.wavespotandroid.R;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        openHome();
    }


    public void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.no_anim, android.R.anim.fade_out);
    }


}
