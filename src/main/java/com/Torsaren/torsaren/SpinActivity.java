/*
 * Lets the signed-in user trade one stored spin for a random coin prize. A live listener on the
 * user's database node copies the spin and point values into spincount and totalcoin and into two
 * labels. The spin button works from those cached fields, writes the new values back as strings,
 * and the listener then echoes them to the labels. The more-spin button and back navigation
 * replace this screen with another one.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Random;

public class SpinActivity extends AppCompatActivity {
    private TextView tvspin, tvspinpoint;
    private Button spinbutton, morespin;

    //coins that one spin can win
    private final int[] prizes = {5, 10, 20, 50, 100};
    /**
     * These are cached copies of the stored spin and point values, current only after the first
     * onDataChange. Both start at 0, so a click before data arrives takes the no-spin branch.
     */
    int spincount;
    long totalcoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Spin & Win");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        tvspin = findViewById(R.id.tvspin);
        tvspinpoint = findViewById(R.id.tvspinpoint);
        spinbutton = findViewById(R.id.spinbutton);
        morespin = findViewById(R.id.morespin);

        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String spin = dataSnapshot.child("spin").getValue() + "";
                // Values are kept as decimal strings, such as "3", and are parsed here. A value
                // that is not a whole number makes parseInt throw NumberFormatException.
                spincount = Integer.parseInt(spin);
                tvspin.setText("Spin : " + spin);

                String point = dataSnapshot.child("point").getValue() + "";
                // Coins are held in a long, so large totals are not limited to int range.
                totalcoin = Long.parseLong(point);
                tvspinpoint.setText("Total Coin : " + point);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        spinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spincount > 0) {
                    // nextInt(5) returns 0 to 4 with equal chance; for example, 2 picks 20 coins.
                    int prize = prizes[new Random().nextInt(prizes.length)];
                    spincount = spincount - 1;
                    totalcoin = totalcoin + prize;
                    // Both values are written as strings, keeping the format the listener parses.
                    // With 3 spins and 1500 coins, a prize of 20 stores "2" and "1520". These are
                    // two separate writes.
                    databaseReference.child("spin").setValue(String.valueOf(spincount));
                    databaseReference.child("point").setValue(String.valueOf(totalcoin));
                    MDToast.makeText(getApplicationContext(), "Congratulations You have won " + prize + " Points", MDToast.LENGTH_SHORT).show();
                } else {
                    MDToast.makeText(getApplicationContext(), "You have no spin left, get more spin", MDToast.LENGTH_SHORT).show();
                }
            }
        });

        morespin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing means returning from the more-spin screen does not come back to this
                // instance.
                startActivity(new Intent(getApplicationContext(), MoreSpinActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to a new home screen and closes this one, rather than popping the back
        // stack.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
