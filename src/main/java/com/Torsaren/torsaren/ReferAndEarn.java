/*
 * Shows the signed-in user's refer code and lets them share it together with a store link.
 * onCreate subscribes to the user's database node, which is keyed by the auth display name, and
 * every change rewrites both the refercode field and the label. The share button reads that field
 * at click time, so the shared text is only as current as the last callback. Back and the up arrow
 * both start the home screen and finish this one.
 */
package com.Torsaren.torsaren;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ReferAndEarn extends AppCompatActivity {
    private TextView tvrefercode;
    private Button sharecode;
    private String refercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Refer & Earn");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        tvrefercode = findViewById(R.id.tvrefercode);
        sharecode = findViewById(R.id.sharecode);

        // addValueEventListener fires again on every later change to the node, not only once, so
        // the label follows writes made by other screens.
        FirebaseDatabase.getInstance().getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Appending "" turns the raw value into a String. By Java concatenation, a
                        // missing child becomes the text "null".
                        refercode = dataSnapshot.child("reffer_code").getValue() + "";
                        tvrefercode.setText("Your Refer Code : " + refercode);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        sharecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The package name ends the link, so with the package com.Torsaren.Torsaren the
                // text ends in "...details?id=com.Torsaren.Torsaren".
                share.putExtra(Intent.EXTRA_TEXT, "Earn coins with my refer code " + refercode
                        + " : https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(share);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starting home explicitly and finishing means back always lands on the home screen,
        // whatever screen opened this one.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        // Super runs even after home is handled, so the returned value always comes from the base
        // class.
        return super.onOptionsItemSelected(item);
    }
}
