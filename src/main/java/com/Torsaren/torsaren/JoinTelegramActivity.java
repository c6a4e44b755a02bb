/*
 * Screen with two choices: the button opens a fixed external web page in whatever app handles it,
 * and the skip text moves on to MainActivity.
 */
package com.Torsaren.torsaren;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class JoinTelegramActivity extends AppCompatActivity {
    private Button jointelegram;
    private TextView telegramskip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_telegram);
        jointelegram=findViewById(R.id.jointelegram);
        telegramskip=findViewById(R.id.telegramskip);

        jointelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity stays open here, so returning from the browser lands back on this
                // screen.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com")));
            }
        });
        telegramskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this screen from the back stack, so pressing back in MainActivity
                // does not return here.
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();


            }
        });

    }
}
