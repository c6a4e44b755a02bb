/*
 * Home screen of a points-for-ads app: it shows the signed-in user's name, points and refer code,
 * and leads to the spin, withdraw, share and external pages. Two Firebase listeners keep fields
 * current: one on the database root for reward amounts and links, and one on the user node keyed
 * by the Firebase display name for the watch count and points. Tapping watch ads first checks a
 * stored one-hour cooldown, then starts a StartApp rewarded video alongside a countdown timer.
 * When the timer ends and the video was completed, the reward is added to the cached points and
 * written back with the incremented watch count. The twelfth watch starts the cooldown, after
 * which the count is reset to zero.
 */
package com.Torsaren.torsaren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;


public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TextView tvpointid;
    private LinearLayout watchads;
    private LinearLayout rateus;
    private LinearLayout moreapps;
    private LinearLayout withdraw;
    private LinearLayout share;
    private LinearLayout spinandwin;

    /**
     * Points paid by the longer flow offered when watchcount is 11; loaded from the root node's
     * Installpoint child.
     */
    private long installcoin;
    /**
     * Points paid for each regular watch (counts 0 to 10); loaded from the root node's
     * CoinForReward child.
     */
    private long coinforrewards;
    /**
     * Sum of a reward and usercoin, computed in the countdown finish handlers just before the
     * write.
     */
    private long totalcoin;
    /**
     * Mirror of the user's watch child, refreshed by the user listener and incremented locally
     * when a reward is paid; its value decides which flow a tap starts.
     */
    private int watchcount;
    /**
     * Mirror of the user's point child as parsed by the user listener; rewards are added to this
     * cached value rather than to a fresh read.
     */
    private long usercoin;
    private TextView tvnameid;

    private TextView tvreferid;
    private String refercode;
    TextView tvpoint,tvwatchads;

    /**
     * Timer dialog parts, rebuilt each time timerforwatch finds the cooldown still running.
     */
    CountdownView mCountdownView;
    AlertDialog.Builder mBuilder;
    View mView;
    private DrawerLayout mNavDrawer;

    /**
     * External links loaded from the root node; they are null until the first root snapshot
     * arrives, which the click handlers check before parsing.
     */
    private String telegramlink;
    private String moreappslink;
    private String privacylink;
    private String rateuslink;
    TextView noticeboard;
    private String howtoworklink;
    /**
     * Set by the video listener when the rewarded video finishes; the countdown finish handlers
     * pay only if it is true at that moment.
     */
    private boolean videocompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Disables the StartApp splash ad and asks StartApp to show an ad as soon as the home
        // screen opens.
        StartAppAd.disableSplash();
        StartAppAd.showAd(getApplicationContext());

        //FIND ID
        tvnameid=findViewById(R.id.tvnameid);

        tvreferid=findViewById(R.id.tvreferid);
        tvpointid=findViewById(R.id.tvpointid);
        tvwatchads=findViewById(R.id.tvwatchads);
        withdraw=findViewById(R.id.withdraw);
        moreapps=findViewById(R.id.moreapps);
        rateus=findViewById(R.id.rateus);
        share=findViewById(R.id.share);
        watchads=findViewById(R.id.watchads);
        spinandwin=findViewById(R.id.spinandwin);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mNavDrawer = findViewById(R.id.drawer_layout);

        NavigationView mNavigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mNavDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mNavDrawer.addDrawerListener(toggle);
        toggle.syncState();
        // Drawer menu taps are handled by onNavigationItemSelected below.
        mNavigationView.setNavigationItemSelectedListener(this);



        //GET DATA OF INSTALLPOINT,NOTICE,HOWTOWORKLINK,RATEUSLINK,PRIVACYLINK,TELEGRAMLINK,MOREAPPSLINK


        FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Listening on the whole database root makes this run once with the current data
                // and again on every change anywhere in the tree. The reward amounts are cast
                // straight to long because Firebase returns whole numbers as Long.
                String noticename=dataSnapshot.child("Notice").getValue()+"";

                telegramlink=dataSnapshot.child("Telegram").getValue()+"";
                privacylink=dataSnapshot.child("Privacy").getValue()+"";
                moreappslink=dataSnapshot.child("More_apps").getValue()+"";
                howtoworklink=dataSnapshot.child("How_to_work").getValue()+"";
                rateuslink=dataSnapshot.child("Rate_us").getValue()+"";

                coinforrewards=(long) dataSnapshot.child("CoinForReward").getValue();
                installcoin=(long) dataSnapshot.child("Installpoint").getValue();




            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });









        //GET DATA


        FirebaseDatabase.getInstance().getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Runs on every change to the user's node, so the labels, watchcount and
                        // usercoin follow the database, including the writes made by the countdown
                        // handlers and by the watch reset. watch and point are written as strings
                        // and parsed back here; for example, point "105" gives usercoin 105.
                        String watchadscount = dataSnapshot.child("watch").getValue() + "";
                        watchcount=Integer.parseInt(watchadscount);

                        String point= dataSnapshot.child("point").getValue() + "";
                        tvpointid.setText("Total Coin : "+point);

                        String name=dataSnapshot.child("name").getValue() + "";
                        tvnameid.setText("Name : "+name);

                        String refercode = dataSnapshot.child("reffer_code").getValue() + "";
                        tvreferid.setText("Refer ID : "+refercode);

                        usercoin=Long.parseLong(point);
                        // The local refercode above shadows the field, so the field is set through
                        // MainActivity.this.
                        MainActivity.this.refercode=dataSnapshot.child("reffer_code").getValue() + "";

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });


        // Sections opened from here call finish, so this screen leaves the back stack.
        spinandwin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),SpinActivity.class));
                finish();
            }
        });



        //WATCHADS WITH VERY IMPORTANT FUNCTION

        watchads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // timerforwatch runs first. During the cooldown it only shows the remaining-time
                // dialog. After the cooldown, with watchcount at 12 or more, it asks the database
                // to reset watch to 0. The reset reaches watchcount only when the user listener
                // fires, so with count 12 neither branch below matches and a later tap starts the
                // next round.
                timerforwatch();

                // Counts 0 through 10 give eleven regular rewarded videos, each paying
                // coinforrewards after the 60-second countdown.
                if (watchcount>=0&&watchcount<=10) {
                    showads();
                }

                // At count 11 a dialog offers installcoin; its button starts the two-minute flow
                // that also sets the one-hour cooldown.
                if (watchcount==11) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    // Inflating with the content view as parent but without attaching lets the
                    // layout's params resolve, while the dialog, not the screen, holds the view.
                    final View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialogueforwatchads, viewGroup, false);

                    Button btnInstallads = dialogView.findViewById(R.id.buttonOk);
                    btnInstallads.setText("Watch ads for get "+installcoin+" point");

                    builder.setView(dialogView);

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    btnInstallads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();

                            showadsforinstall();
                        }
                    });
                }
            }


        });

        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), WithdrawActivity.class));
                finish();
            }
        });



        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ReferAndEarn.class));
                finish();
            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the store address from this package name, unlike the drawer's rate item,
                // which uses rateuslink from the database.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));

            }
        });
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (moreappslink == null) return; // the links have not loaded yet
                Uri moreapp=Uri.parse(moreappslink);
                final Intent intent = new Intent(Intent.ACTION_VIEW,moreapp);
                startActivity(intent);
                Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            }
        });





    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first; only with the drawer shut does it reach the default
        // handling.
        if (mNavDrawer.isDrawerOpen(GravityCompat.START))
        {
            mNavDrawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Link items are skipped while their link is still null, that is, before the root snapshot
        // arrives; the drawer still closes and the tap is still reported as handled.
        switch (item.getItemId())
        {
            case R.id.channel:

                if (telegramlink == null) break;
                Uri telegram=Uri.parse(telegramlink);
                final Intent telegramintent = new Intent(Intent.ACTION_VIEW,telegram);
                startActivity(telegramintent);
                Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();

                break;

            case R.id.wallet:
                Intent wallet = new Intent(this,WithdrawActivity.class);
                startActivity(wallet);
                finish();

                break;

            case R.id.spin:
                Intent spin = new Intent(this,SpinActivity.class);
                startActivity(spin);
                finish();

                break;
            case R.id.howtowork:
                if (howtoworklink == null) break;
                Uri howtowork=Uri.parse(howtoworklink);
                final Intent intent2 = new Intent(Intent.ACTION_VIEW,howtowork);
                startActivity(intent2);
                Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();




                break;

            case R.id.policy:

                if (privacylink == null) break;
                Uri policy=Uri.parse(privacylink);
                final Intent intent3 = new Intent(Intent.ACTION_VIEW,policy);
                startActivity(intent3);
                Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();

                break;

            case R.id.rateus:


                if (rateuslink == null) break;
                Uri rateus=Uri.parse(rateuslink);
                final Intent intent = new Intent(Intent.ACTION_VIEW,rateus);
                startActivity(intent);
                Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();


                break;



            case R.id.share:
                Intent share = new Intent(getApplicationContext(), ReferAndEarn.class);
                startActivity(share);
                finish();

                break;

        }


        // Every case falls through to here, so the drawer closes even after finish or a skipped
        // link; returning true marks the item as handled.
        mNavDrawer.closeDrawer(GravityCompat.START);
        return true;
    }




    @Override
    protected void onResume() {
        super.onResume();
    }


   /**
    * Resets videocompleted, then loads a rewarded video and shows it as soon as it arrives. The
    * load is asynchronous, so this returns at once and the caller's countdown runs alongside the
    * ad. On a failed load only a toast appears and videocompleted stays false, so the countdown
    * ends without a reward.
    */
   public void showStartappRewardedVideo() {
        // Create Rewarded Video Ad
        videocompleted = false;
        final StartAppAd rewardedVideo = new StartAppAd(this);
        // Load Ad
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Show ad
                rewardedVideo.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                MDToast.makeText(getApplicationContext(),"Try again after few minutes",MDToast.LENGTH_SHORT).show();
            }

        });
        // Video Listener: only a completed video lets the countdown pay its reward
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                videocompleted = true;
            }

        });
    }


    /**
     * Regular flow: the video and the 60-second countdown start together, and the reward decision
     * waits for the countdown, not for the video.
     */
    void showads(){
        showStartappRewardedVideo();
        countdown();
    }

    /**
     * Same pattern with the 120-second countdown, which pays installcoin and starts the cooldown.
     */
    void showadsforinstall(){
        showStartappRewardedVideo();
        countdownforinstall();
    }

//IT WORKS FOR OTHER WATCHADS IS VERY VERY IMPORTANT
    void countdown() {

        // Ticks once a second for 60 seconds. Each tick shows the whole seconds left (42500 ms
        // gives "42") and keeps the watch button disabled from the first tick, so no second flow
        // can start.
        new CountDownTimer(60000, 1000) {


            public void onTick(long millisUntilFinished) {

                String sDuration = String.valueOf(millisUntilFinished / 1000);
                tvwatchads.setText(sDuration);



             watchads.setEnabled(false);
             watchads.setClickable(false);

            }

            // The button is re-enabled whether or not a reward is paid.
            public void onFinish() {
                tvwatchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                if (!videocompleted) return; // no reward for an ad that failed to load or was not watched to the end

                // The count is incremented before the write so the stored watch moves together
                // with the reward (3 becomes 4); the user listener then echoes it back.
                watchcount=watchcount+1;


                // The new total uses the cached usercoin; for example, 100 plus a coinforrewards
                // of 5 is written as the string "105".
                totalcoin=coinforrewards+usercoin;
                final String finalcoin = String.valueOf(totalcoin);
                final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                // The one-time read only triggers the writes. Its snapshot is not used, and a
                // cancelled read writes nothing.
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        databaseReference.child("point").setValue(finalcoin);
                        databaseReference.child("watch").setValue(String.valueOf(watchcount));

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });


                // The toast appears as soon as the write is requested, before the database
                // confirms it.
                MDToast.makeText(getApplicationContext(),"Congratulations You have own "+coinforrewards+" Points",MDToast.LENGTH_SHORT).show();
            }

        }.start();

    }

    void countdownforinstall() {

        // Runs for two minutes, shown as minutes and seconds: 95000 ms left is 95 s, giving "1 :
        // 35". Seconds are not zero-padded, so 65000 ms shows "1 : 5".
        new CountDownTimer(120000, 1000) {


            public void onTick(long millisUntilFinished) {

                long sDurationseconds=(millisUntilFinished/1000)%60;
                long sDurationminutes=(millisUntilFinished/1000)/60;

                String seconds = String.valueOf(sDurationseconds);
                String minutes = String.valueOf(sDurationminutes);
                tvwatchads.setText(minutes + " : " + seconds);



                watchads.setEnabled(false);
                watchads.setClickable(false);

            }

            public void onFinish() {
                tvwatchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                if (!videocompleted) return; // no reward for an ad that failed to load or was not watched to the end

                watchcount=watchcount+1;


                // Pays installcoin instead of coinforrewards. When watchcount was 11 it is now 12,
                // which matches neither tap branch until the reset.
                totalcoin=installcoin+usercoin;
                final String finalcoin = String.valueOf(totalcoin);
                final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        databaseReference.child("point").setValue(finalcoin);
                        databaseReference.child("watch").setValue(String.valueOf(watchcount));

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });





                // Only a paid two-minute flow starts the one-hour cooldown; a flow without a
                // completed video leaves the stored time alone and can be tried again.
                waitforwatch();


            }

        }.start();


    }

    /**
     * Checks the cooldown saved by waitforwatch. The stored value is an absolute time in
     * milliseconds kept as a string and defaults to "0", so before any cooldown the current time
     * is always later and the first branch runs.
     */
    public void timerforwatch(){

        final SharedPreferences prefs = getSharedPreferences("watchtime", MODE_PRIVATE);
        long counterTime = Long.parseLong(prefs.getString("watchtime","0"));

        // ITS USE FOR CHECK CURRENT TIME AND LAST TIME

        long currentDateInMillis=System.currentTimeMillis();

        if (currentDateInMillis>counterTime){

            // Past the cooldown, only a count of 12 or more is reset; watchcount sees the write
            // once the user listener fires.
            if (watchcount==12||watchcount>=12){
                final DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        databaseReference1.child("watch").setValue("0");


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

        }
        else {

            mBuilder = new AlertDialog.Builder(MainActivity.this);
            mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
            mCountdownView = mView.findViewById(R.id.ll);

            // Counts down the time left; a stored time 1800000 ms ahead shows thirty minutes. The
            // dialog can be dismissed, and the caller's checks still run after this returns.
            mCountdownView.start(counterTime-currentDateInMillis);

            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(true);


            dialog.show();
        }

    }

    /**
     * Stores now plus one hour as the end of the cooldown; commit writes synchronously, so the
     * value is saved before the next tap reads it.
     */
    public void waitforwatch(){
        // ITS USE FOR ADDHOUR
        long ONE_HOUR_IN_MILLIS=3600000;
        long afterAddingAHour=System.currentTimeMillis()+ONE_HOUR_IN_MILLIS;

        SharedPreferences prefs = getSharedPreferences("watchtime", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("watchtime",""+afterAddingAHour);
        editor.commit();
    }



}
