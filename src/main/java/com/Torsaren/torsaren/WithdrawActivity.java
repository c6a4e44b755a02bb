/*
 * Runs the withdraw screen, which turns a signed-in user's points into a pending payout request.
 * Two live listeners fill shared fields: one reads each payout method's point cost and payout from
 * the database root, and one reads the user's point balance and reference code from user/<display
 * name>. Tapping a method card sets the method, the input hint and minimumpoint. The cash-out
 * button checks the inputs and then calls changeData, which deducts the points and calls addData
 * to push a pending withdraw record and payrefferer to adjust the referrer's earnings. The click
 * handlers read whatever values the listeners last delivered, so before the first callbacks arrive
 * those fields are still zero or null.
 */
package com.Torsaren.torsaren;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WithdrawActivity extends AppCompatActivity {
    private TextView tvpointext, tvrechargepoint, tvrechargepayment, tvbikashpoint, tvbikashpayment, tvcoinbasepoint,
            tvcoinbasepayment, tvpaytmpoint, tvpaytmpayment, tvpaypalpoint, tvpaypalpayment;
    private EditText accountnumorgmail;
    private RelativeLayout rechargelayout, bikashlayout, coinbaselayout, paytmlayout, paypallayout;
    private Button cashout;
    /**
     * Point costs and payouts for each method, loaded by the root listener; minimumpoint holds the
     * cost of the selected method and usercoin the user's cached balance, and both stay 0 until
     * set.
     */
    long rechargecoin, rechargepayment, bikashcoin, bikashpayment, coinbasecoin, coinbasepayment, paytmcoin,
            paytmpayment, paypalcoin, paypalpayment, minimumpoint, usercoin;
    String paymentmethod, account, referencenumber;
    /**
     * Raised by one in changeData on each withdrawal that has enough points, before payrefferer is
     * called; the Total_refer_earn callback reads it to choose between adding 1000 and adding 500.
     */
    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // Shows a StartApp ad as soon as the screen opens.
        StartAppAd.showAd(getApplicationContext());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Withdraw");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        accountnumorgmail = findViewById(R.id.accountnumorgmail);
        cashout = findViewById(R.id.cashout);

        tvpointext = findViewById(R.id.tvpointext);

        rechargelayout = findViewById(R.id.rechargelayout);
        bikashlayout = findViewById(R.id.bikashlayout);
        coinbaselayout = findViewById(R.id.coinbaselayout);
        paytmlayout = findViewById(R.id.paytmlayout);
        paypallayout = findViewById(R.id.paypallayout);

        tvrechargepoint = findViewById(R.id.tvrechargepoint);
        tvrechargepayment = findViewById(R.id.tvrechargepayment);
        tvbikashpoint = findViewById(R.id.tvbikashpoint);
        tvbikashpayment = findViewById(R.id.tvbikashpayment);
        tvcoinbasepoint = findViewById(R.id.tvcoinbasepoint);
        tvcoinbasepayment = findViewById(R.id.tvcoinbasepayment);
        tvpaytmpoint = findViewById(R.id.tvpaytmpoint);
        tvpaytmpayment = findViewById(R.id.tvpaytmpayment);
        tvpaypalpoint = findViewById(R.id.tvpaypalpoint);
        tvpaypalpayment = findViewById(R.id.tvpaypalpayment);

        // Listens on the whole database root, so this fires once with the current data and again
        // on any change anywhere. Each child is cast to long, which unboxes the Long that Firebase
        // returns for whole numbers; a missing child gives null and throws NullPointerException,
        // and a decimal or string value throws ClassCastException.
        DatabaseReference paymentref = FirebaseDatabase.getInstance().getReference();
        paymentref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                rechargecoin = (long) dataSnapshot.child("Recharge_point").getValue();
                rechargepayment = (long) dataSnapshot.child("Recharge_payment").getValue();
                bikashcoin = (long) dataSnapshot.child("Bikash_point").getValue();
                bikashpayment = (long) dataSnapshot.child("Bikash_payment").getValue();
                coinbasecoin = (long) dataSnapshot.child("Coinbase_point").getValue();
                coinbasepayment = (long) dataSnapshot.child("Coinbase_payment").getValue();
                paytmcoin = (long) dataSnapshot.child("Paytm_point").getValue();
                paytmpayment = (long) dataSnapshot.child("Paytm_payment").getValue();
                paypalcoin = (long) dataSnapshot.child("Paypal_point").getValue();
                paypalpayment = (long) dataSnapshot.child("Paypal_payment").getValue();

                // The labels show the point cost and the payout, with a " BDT" suffix for Recharge
                // and Bikash, "$ " in front for Coinbase and PayPal, and a " RUPES" suffix for
                // Paytm.
                tvrechargepoint.setText(String.valueOf(rechargecoin));
                tvrechargepayment.setText(String.valueOf(rechargepayment) + " BDT");
                tvbikashpoint.setText(String.valueOf(bikashcoin));
                tvbikashpayment.setText(String.valueOf(bikashpayment) + " BDT");
                tvcoinbasepoint.setText(String.valueOf(coinbasecoin));
                tvcoinbasepayment.setText("$ " + String.valueOf(coinbasepayment));
                tvpaytmpoint.setText(String.valueOf(paytmcoin));
                tvpaytmpayment.setText(String.valueOf(paytmpayment) + " RUPES");
                tvpaypalpoint.setText(String.valueOf(paypalcoin));
                tvpaypalpayment.setText("$ " + String.valueOf(paypalpayment));

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The user node is keyed by the auth display name, so getCurrentUser() must not be null
        // here or onCreate throws.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Concatenating with "" turns a missing child into the text "null", and changeData
                // checks for that text before paying a referrer.
                referencenumber = dataSnapshot.child("referencecode").getValue() + "";
                String inputpoint = dataSnapshot.child("point").getValue() + "";
                tvpointext.setText(inputpoint);
                // parseLong throws NumberFormatException if point is missing (the text "null") or
                // not a whole number. changeData writes point back as a string, and that write
                // fires this listener again, which refreshes usercoin and the balance label.
                usercoin = Long.parseLong(inputpoint);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Each method card stores the method name, changes the input hint and copies that method's
        // point cost into minimumpoint. For example, if Bikash_point is 1000, tapping Bikash makes
        // minimumpoint 1000. The cost is copied at tap time, so a rate change that arrives later
        // is not seen until the card is tapped again.
        rechargelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "Recharge";
                accountnumorgmail.setHint("Enter your Mobile Number");
                minimumpoint = rechargecoin;
            }
        });
        bikashlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "Bikash";
                accountnumorgmail.setHint("Enter your Bikash Number");
                minimumpoint = bikashcoin;
            }
        });
        coinbaselayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "Coinbase";
                accountnumorgmail.setHint("Enter your Coinbase Gmail");
                minimumpoint = coinbasecoin;
            }
        });
        paytmlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "Paytm";
                accountnumorgmail.setHint("Enter your Paytm Number");
                minimumpoint = paytmcoin;
            }
        });
        paypallayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "PayPal";
                accountnumorgmail.setHint("Enter your PayPal Gmail");
                minimumpoint = paypalcoin;
            }
        });
        cashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: the first message appears only when the account, the
                // method and the minimum are all missing, the second when only the account is
                // filled, and the third when a method is chosen but the account is empty.
                account = accountnumorgmail.getText().toString();
                if (TextUtils.isEmpty(account) && paymentmethod == null && minimumpoint == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw point, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                } else if (paymentmethod == null && minimumpoint == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Select a Payment Method and Minimum Withdraw Point..", MDToast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(account)) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();

                } else {
                    // This catches only exceptions thrown while changeData sets up its read, such
                    // as a null current user; errors inside the later database callbacks are not
                    // caught here.
                    try {
                        changeData();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Reads the user node once, but the callback ignores the snapshot and compares the cached
     * usercoin with minimumpoint instead.
     */
    public void changeData() {

        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user").
                child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (usercoin >= minimumpoint) {
                    count = count + 1;
                    // Example: with usercoin 1500 and minimumpoint 1000, the value "500" is
                    // written to point as a string.
                    final String newpoint = String.valueOf(usercoin - minimumpoint);

                    databaseReference.child("point").setValue(newpoint);
                    // addData and payrefferer start right after the point write is issued, without
                    // waiting for it to finish; each begins its own asynchronous read.
                    addData();
                    if (!referencenumber.equals("null")) payrefferer(); // "null": the user has no reference code
                } else {
                    MDToast.makeText(getApplicationContext(), "  Not enough Credit found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Reads the user's name child but never uses its value; the callback only serves to run the
     * write once. push() makes a new unique key under withdraw/<display name>, so each withdrawal
     * adds its own record holding the account, minimumpoint as a string, the method and the status
     * "pending". It then opens MainActivity and closes this screen.
     */
    public void addData() {
        FirebaseDatabase.getInstance().getReference("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())
                .child("name").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("withdraw")
                        .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName()).push();

                databaseReference.child("account").setValue(account);
                databaseReference.child("amount").setValue(String.valueOf(minimumpoint));
                databaseReference.child("method").setValue(paymentmethod);
                databaseReference.child("status").setValue("pending");
                MDToast.makeText(getApplicationContext(), "Success! Please Wait some moment", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Back opens a new MainActivity and finishes this screen instead of returning to the previous
     * entry in the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button follows the same path as onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

        // The superclass is still called after the home button is handled, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the stored reference code as the key of another user's node and changes two of its
     * children with independent single reads, which can finish in either order.
     */
    public void payrefferer() {

        final DatabaseReference newref = FirebaseDatabase.getInstance().getReference("user").child(referencenumber).child("Pending_earning");
        newref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    // The value is read through its text form, so it is parsed the same way
                    // whether it was stored as a number or a string; parseInt throws if it is not
                    // a whole number.
                    String defstring = snapshot.getValue() + "";
                    Integer getpending = Integer.parseInt(defstring);
                    // Subtracts 500 only when at least 500 is pending, for example 1200 becomes
                    // "700", while 300 is left as it is; the result is stored as a string.
                    if (getpending != 0 && getpending > 0 && getpending >= 500) {
                        getpending = getpending - 500;
                        String newpoint = String.valueOf(getpending);
                        newref.setValue(newpoint);
                    }
                } else {
                    // If the referrer has no Pending_earning child, the code only logs it and
                    // writes nothing.
                    Log.i("123321", "fail reffer " + referencenumber);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        final DatabaseReference totalref = FirebaseDatabase.getInstance().getReference("user").child(referencenumber).child("Total_refer_earn");
        totalref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    // When count is 1, 1000 is added, otherwise 500; for example, a total of 2000
                    // with count at 2 becomes "2500".
                    if (count == 1) {
                        String defstring = snapshot.getValue() + "";
                        Integer totalearning = Integer.parseInt(defstring);
                        totalearning = totalearning + 500+500;
                        String newpoint = String.valueOf(totalearning);
                        totalref.setValue(newpoint);
                    } else {
                        String defstring = snapshot.getValue() + "";
                        Integer totalearning = Integer.parseInt(defstring);
                        totalearning = totalearning + 500;
                        String newpoint = String.valueOf(totalearning);
                        totalref.setValue(newpoint);
                    }
                } else {
                    // A referrer with no Total_refer_earn child starts at "1000".
                    totalref.setValue("1000");
                    Log.i("123321", "fail reffer " + referencenumber);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

}
