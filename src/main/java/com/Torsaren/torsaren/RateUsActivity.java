/*
 * Asks the user to rate the app: the button opens this package's store page, and the skip text
 * moves on to JoinTelegramActivity, which in turn leads to MainActivity.
 */
package com.Torsaren.torsaren;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RateUsActivity extends AppCompatActivity {
     private Button rateusid;
     private TextView rateusskip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);

        rateusid=findViewById(R.id.rateusid);
        rateusskip=findViewById(R.id.rateusskip);

        rateusid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store address uses the running package name, so it follows the installed
                // application id.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
            }
        });

        rateusskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing here keeps back navigation from the next screen from returning to this
                // prompt.
                startActivity(new Intent(getApplicationContext(),JoinTelegramActivity.class));
                finish();


            }
        });

    }
}
