/*
 * Lets a signed-in user earn extra spins by watching ads, or trade points for spins, with each of
 * six offers held back by its own one-hour cooldown. onCreate starts the ad SDKs, keeps spincount
 * and totalcoin in step with the "spin" and "point" fields of the Realtime Database node
 * user/<displayName>, and wires each tile to a handler. Each handler compares the clock with a
 * deadline stored as text in that offer's own SharedPreferences file. Before the deadline it shows
 * a countdown dialog; after it, it shows a confirm dialog that starts the ad or the purchase. A
 * reward raises the stored spin count, and the matching waitfor method then pushes that offer's
 * deadline one hour ahead.
 */
package com.Torsaren.torsaren;

import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Date;

public class MoreSpinActivity extends AppCompatActivity {
    /**
     * Game ID handed to UnityAds.initialize in onCreate; the second offer's video comes from this
     * game.
     */
    private String unityGameID = "3818045";
    private Boolean testMode = true;
    private String placementId = "rewarded";

    //for more spin
    LinearLayout getfree1,getfree2,getfree3,getfree4,buyspin10,buyspin20;
    /**
     * tvgetfree1 and tvgetfree4 show the "m : s" text of the running timers for the first and
     * fourth offers, and are reset to "Get Free Spin" when those timers end.
     */
    private TextView tvgetfree1,tvgetfree2,tvgetfree4;
    /**
     * Holds the interstitial that the AppLovin load in onCreate delivers; it stays null until
     * adReceived runs.
     */
    private AppLovinAd loadedAd;
    /**
     * AppLovin interstitial dialog; its display listener grants 2 spins and starts the third
     * offer's cooldown.
     */
    AppLovinInterstitialAdDialog interstitialAd;

    //for prefer time
    AlertDialog.Builder mBuilder;
    /**
     * mView and mCountdownView are replaced on every cooldown dialog, so they only ever point at
     * the most recently shown timer view.
     */
    View mView;
    CountdownView mCountdownView;

    //for giving spin
    int spincount,totalcoin;
    /**
     * Set to 0 when the first offer is confirmed; the video callback and the timer callback each
     * add 1, and only the one that brings it to 2 pays out.
     */
    int free1steps; // the first free offer pays once, when both its video and its countdown are over

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen, starts the ad SDKs, subscribes to the user's balance, preloads an
        // AppLovin interstitial and binds the six tiles to their handlers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_spin);
        AppLovinSdk.initializeSdk(this);
        // Shows a StartApp interstitial straight away, every time this screen is created.
        StartAppAd.showAd(getApplicationContext());
        IUnityAdsListener unityAdsListener=new UnityAdsListener();
        // The listener passed here receives every Unity ad result, so rewards for the second offer
        // are paid from UnityAdsListener rather than from the tile's click handler.
        UnityAds.initialize(this, unityGameID, unityAdsListener);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("Get Free Spin & Buy");

        //for enabling back button in actionbar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }

        //initiate
        tvgetfree1=findViewById(R.id.tvgetfree1);
        tvgetfree2=findViewById(R.id.tvgetfree2);
        tvgetfree4=findViewById(R.id.tvgetfree4);
        getfree1=findViewById(R.id.getfree1);
        getfree2=findViewById(R.id.getfree2);
        getfree3=findViewById(R.id.getfree3);
        getfree4=findViewById(R.id.getfree4);
        buyspin10=findViewById(R.id.buyspin10);
        buyspin20=findViewById(R.id.buyspin20);

        // Needs a signed-in user: the database path is built from getDisplayName() of the current
        // user, so each user's balance lives under their display name.
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference databaseReference = database.getReference("user").child(firebaseUser.getDisplayName());
        // addValueEventListener fires now and again on every later change, so spincount and
        // totalcoin follow the server for as long as the activity lives; the buy handlers depend
        // on these cached values.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Prefixing with "" turns a stored string or number into text; both fields must
                // hold integer text, since a missing field becomes "null" and parseInt throws
                // NumberFormatException.
                String temp= ""+dataSnapshot.child("spin").getValue();
                spincount = Integer.parseInt(temp);

                String temp2= ""+dataSnapshot.child("point").getValue();
                totalcoin = Integer.parseInt(temp2);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Loading runs in the background; adReceived stores the ad when it arrives, and a failed
        // load leaves loadedAd unchanged with no message.
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( this ), this );

        // Pays when the interstitial appears on screen, not when it is closed; adHidden does
        // nothing.
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed( AppLovinAd ad )
            {
                spincount+=2;
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
                final DatabaseReference databaseReference = database.getReference("user").child(firebaseUser.getDisplayName());
                // Reads the server value once and writes back that value plus 2 as text, so the
                // stored count is not taken from the local spincount. Example: a stored "7"
                // becomes "9".
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        databaseReference.child("spin").setValue(String.valueOf(Integer.parseInt("" + dataSnapshot.child("spin").getValue()) + 2));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                // Starts the one-hour cooldown under the "freetime3" key, the same one the third
                // tile checks.
                waitforfree3();
            }

            @Override
            public void adHidden( AppLovinAd ad ) {


            }
        });

        // getfree1 and getfree3 use StartApp rewarded videos, getfree2 a Unity video, getfree4 a
        // StartApp interstitial followed by a two-minute timer, and the two buy tiles spend
        // points.
        getfree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerforfree1();
            }
        });

        getfree2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerforfree2();
            }
        });

         getfree3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerforfree3();
            }
        });

        getfree4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerforfree4();
            }
        });

        buyspin10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkpointfor10();
            }
        });

        buyspin20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkpointfor20();
            }
        });
    }

    /**
     * When no Unity ad is ready, nothing happens: no message, no reward and no cooldown, so the
     * user can tap again.
     */
    public void DisplayUnityvideoAd(){
        if(UnityAds.isReady()){
            UnityAds.show(MoreSpinActivity.this);
        }
    }

    /**
     * Registered in onCreate; only the finish and error callbacks do anything, while ready and
     * start are ignored.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // only an ad that was watched to the end earns the reward
            if (finishState == UnityAds.FinishState.COMPLETED) {

                // Adds 2 to the server count with the same read-then-write as the other ad
                // rewards, then toasts and starts the second offer's cooldown.
                spincount+=2;
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
                final DatabaseReference databaseReference = database.getReference("user").child(firebaseUser.getDisplayName());
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        databaseReference.child("spin").setValue(String.valueOf(Integer.parseInt("" + dataSnapshot.child("spin").getValue()) + 2));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                MDToast.makeText(getApplicationContext(),"You have successfully own 2 spin",Toast.LENGTH_SHORT).show();
                // The second offer's cooldown begins only after a completed view, so a skipped or
                // failed ad leaves the tile open to try again at once.
                waitforfree2();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // An error only shows a toast; no cooldown is written, so the offer stays available.
            MDToast.makeText(getApplicationContext(),"Try again after few minutes",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and loads a fresh rewarded video on each call and shows it as soon as it arrives. A
     * failed load toasts, but countdownforfree1 has already been started by the caller, so
     * free1steps can only reach 1.
     */
    public void showStartappRewardedVideoForFree1() {
        final StartAppAd rewardedVideo = new StartAppAd(this);
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO,new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                MDToast.makeText(getApplicationContext(),"Try again after few minutes",Toast.LENGTH_SHORT).show();
            }
        });
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                // Example: the dialog sets free1steps to 0; if the video ends first it becomes 1
                // and returns, and when the one-minute timer ends it becomes 2 and pays. The order
                // of the two events does not matter.
                if (++free1steps < 2) return;
                spincount+=2;
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
                final DatabaseReference databaseReference = database.getReference("user").child(firebaseUser.getDisplayName());
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        databaseReference.child("spin").setValue(String.valueOf(Integer.parseInt("" + dataSnapshot.child("spin").getValue()) + 2));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                MDToast.makeText(getApplicationContext(),"You have successfully own 2 spin",Toast.LENGTH_SHORT).show();
                // The one-hour cooldown for the first offer is written only on the call that
                // actually pays.
                waitforfree1();
            }
        });
    }
    /**
     * Same load-and-show flow as the first offer but without step counting: a completed video
     * alone pays 2 spins and starts the "freetime3" cooldown.
     */
    public void showStartappRewardedVideoForFree3() {
        final StartAppAd rewardedVideo = new StartAppAd(this);
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO,new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                MDToast.makeText(getApplicationContext(),"Try again after few minutes",Toast.LENGTH_SHORT).show();
            }
        });
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                spincount+=2;
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
                final DatabaseReference databaseReference = database.getReference("user").child(firebaseUser.getDisplayName());
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        databaseReference.child("spin").setValue(String.valueOf(Integer.parseInt("" + dataSnapshot.child("spin").getValue()) + 2));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                MDToast.makeText(getApplicationContext(),"You have successfully own 2 spin",Toast.LENGTH_SHORT).show();
                waitforfree3();
            }
        });
    }

    /**
     * The interstitial is requested and the two-minute timer starts together; the payout in
     * countdownforclick does not depend on whether the ad was shown or closed.
     */
    public void showStartappAdForFree4() {
       StartAppAd.showAd(getApplicationContext());
       countdownforclick();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
       // finish() takes this activity off the back stack, so going back from MainActivity does not
       // return here.
       Intent i = new Intent(getApplicationContext(),MainActivity.class);
      startActivity(i);
      finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button: it opens MainActivity and closes
        // this screen.
        if (item.getItemId() == android.R.id.home) {
           Intent i = new Intent(getApplicationContext(),MainActivity.class);
          startActivity(i);
           finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the first offer's deadline from the "freetime1" file; the default "0" means it has
     * never been claimed, so the offer is open. Example: deadline 1,000,000 ms and now 400,000 ms
     * gives a countdown of 600,000 ms, which is ten minutes.
     */
    public void timerforfree1() {

        SharedPreferences mprefs=getSharedPreferences("freetime1",MODE_PRIVATE);
        long lastTime = Long.parseLong(mprefs.getString("freetime1", "0"));
        Date date = new Date();
        Long currentDate = date.getTime();

        // Strictly greater: at exactly the deadline the cooldown branch still runs, with zero time
        // left.
        if(currentDate>lastTime)
        {

            AlertDialog.Builder builder= new AlertDialog.Builder( MoreSpinActivity.this );
            ViewGroup viewGroup = findViewById( android.R.id.content );
            View dialogView1 = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.dialogueforfree, viewGroup, false );
            Button buttonok = dialogView1.findViewById( R.id.buttonOk);
            builder.setView(dialogView1);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Resetting before both tasks start means leftover steps from an earlier round
                    // cannot make a single event pay.
                    free1steps = 0;
                    showStartappRewardedVideoForFree1();

                    // Runs alongside the video; this timer is the second of the two events the
                    // payout waits for.
                    countdownforfree1();

                }
            });

        }

        else {

            mBuilder=new AlertDialog.Builder(MoreSpinActivity.this);

            // Inflated with no parent because the AlertDialog supplies its own container.
            mView= getLayoutInflater().inflate(R.layout.dialog_timer,null);
            mCountdownView = mView.findViewById(R.id.ll);


            // Counts down the milliseconds left until the stored deadline.
            mCountdownView.start(lastTime-currentDate);
            mBuilder.setView(mView);


            // Cancelable, so the user can dismiss the timer by tapping outside it; the deadline is
            // unchanged.
            final AlertDialog dialog4=mBuilder.create();
            dialog4.setCancelable(true);
            dialog4.show();

        }

    }

    /**
     * Same cooldown check as the first offer, using the "freetime2" file; confirming shows the
     * Unity video, whose listener pays and writes the cooldown.
     */
    public void timerforfree2() {

        SharedPreferences mprefs=getSharedPreferences("freetime2",MODE_PRIVATE);
        long lastTime = Long.parseLong(mprefs.getString("freetime2", "0"));
        Date date = new Date();
        Long currentDate = date.getTime();

        if(currentDate>lastTime)
        {
            AlertDialog.Builder builder= new AlertDialog.Builder( MoreSpinActivity.this );
            ViewGroup viewGroup = findViewById( android.R.id.content );
            View dialogView1 = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.dialogueforfree, viewGroup, false );
            Button buttonok = dialogView1.findViewById( R.id.buttonOk);
            builder.setView(dialogView1);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    DisplayUnityvideoAd();


                }
            });

        }

        else {

            mBuilder=new AlertDialog.Builder(MoreSpinActivity.this);

            mView= getLayoutInflater().inflate(R.layout.dialog_timer,null);
            mCountdownView = mView.findViewById(R.id.ll);


            mCountdownView.start(lastTime-currentDate);
            mBuilder.setView(mView);


            final AlertDialog dialog4=mBuilder.create();
            dialog4.setCancelable(true);
            dialog4.show();

        }

    }

    /**
     * Same check using the "freetime4" file, but the confirm dialog uses the dialogueforclick
     * layout and leads to the interstitial plus two-minute timer.
     */
    public void timerforfree4() {

        SharedPreferences mprefs=getSharedPreferences("freetime4",MODE_PRIVATE);
        long lastTime = Long.parseLong(mprefs.getString("freetime4", "0"));
        Date date = new Date();
        Long currentDate = date.getTime();

        if(currentDate>lastTime)
        {
            AlertDialog.Builder builder= new AlertDialog.Builder( MoreSpinActivity.this );
            ViewGroup viewGroup = findViewById( android.R.id.content );
            View dialogView1 = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.dialogueforclick, viewGroup, false );
            Button buttonok = dialogView1.findViewById( R.id.buttonOk);
            builder.setView(dialogView1);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    showStartappAdForFree4();

                }
            });

        }

        else {
            mBuilder=new AlertDialog.Builder(MoreSpinActivity.this);

            mView= getLayoutInflater().inflate(R.layout.dialog_timer,null);
            mCountdownView = mView.findViewById(R.id.ll);


            mCountdownView.start(lastTime-currentDate);
            mBuilder.setView(mView);


            final AlertDialog dialog4=mBuilder.create();
            dialog4.setCancelable(true);
            dialog4.show();

        }

    }

    /**
     * Same check using the "freetime3" file; confirming starts the third offer's StartApp rewarded
     * video.
     */
    public void timerforfree3() {

        SharedPreferences mprefs=getSharedPreferences("freetime3",MODE_PRIVATE);
        long lastTime = Long.parseLong(mprefs.getString("freetime3", "0"));
        Date date = new Date();
        Long currentDate = date.getTime();
        if(currentDate>lastTime)
        {
            AlertDialog.Builder builder= new AlertDialog.Builder( MoreSpinActivity.this );
            ViewGroup viewGroup = findViewById( android.R.id.content );
            View dialogView1 = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.dialogueforfree, viewGroup, false );
            Button buttonok = dialogView1.findViewById( R.id.buttonOk);
            builder.setView(dialogView1);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    showStartappRewardedVideoForFree3();

                }
            });

        }

        else {

            mBuilder=new AlertDialog.Builder(MoreSpinActivity.this);

            mView= getLayoutInflater().inflate(R.layout.dialog_timer,null);
            mCountdownView = mView.findViewById(R.id.ll);


            mCountdownView.start(lastTime-currentDate);
            mBuilder.setView(mView);


            final AlertDialog dialog4=mBuilder.create();
            dialog4.setCancelable(true);
            dialog4.show();

        }

    }

    /**
     * Stores now plus one hour as decimal text, using "freetime1" as both file name and key;
     * commit() writes synchronously, so the next tap already sees the new deadline.
     */
    public void waitforfree1(){
        Date date = new Date();
        Long time = date.getTime();
        // 1000*60*60 = 3,600,000 ms fits in an int and is added to the millisecond timestamp.
        // Example: now 1,000,000 gives a deadline of 4,600,000.
        time=time+(1000*60*60);

        SharedPreferences mprefs=getSharedPreferences("freetime1",MODE_PRIVATE);
        SharedPreferences.Editor meditor = mprefs.edit();

        meditor.putString("freetime1",""+time);
        meditor.commit();
    }

    /**
     * Deadline for the second offer, read back by timerforfree2.
     */
    public void waitforfree2(){
        Date date = new Date();
        Long time = date.getTime();
        time=time+(1000*60*60);

        SharedPreferences mprefs=getSharedPreferences("freetime2",MODE_PRIVATE);
        SharedPreferences.Editor meditor = mprefs.edit();

        meditor.putString("freetime2",""+time);
        meditor.commit();
    }

    /**
     * Deadline for the third offer, shared by the StartApp video and the AppLovin display rewards.
     */
    public void waitforfree3(){
        Date date = new Date();
        Long time = date.getTime();
        time=time+(1000*60*60);

        SharedPreferences mprefs=getSharedPreferences("freetime3",MODE_PRIVATE);
        SharedPreferences.Editor meditor = mprefs.edit();

        meditor.putString("freetime3",""+time);
        meditor.commit();
    }

    /**
     * Deadline for the fourth offer, written when its two-minute timer pays out.
     */
    public void waitforfree4(){
        Date date = new Date();
        Long time = date.getTime();
        time=time+(1000*60*60);

        SharedPreferences mprefs=getSharedPreferences("freetime4",MODE_PRIVATE);
        SharedPreferences.Editor meditor = mprefs.edit();

        meditor.putString("freetime4",""+time);
        meditor.commit();
    }

    /**
     * Deadline for the 10-spin purchase, read back by checkpointfor10.
     */
    public void waitfor10(){
        Date date = new Date();
        Long time = date.getTime();
        time=time+(1000*60*60);

        SharedPreferences mprefs=getSharedPreferences("buy10",MODE_PRIVATE);
        SharedPreferences.Editor meditor = mprefs.edit();

        meditor.putString("buy10",""+time);
        meditor.commit();
    }

    /**
     * Deadline for the 20-spin purchase, read back by checkpointfor20.
     */
    public void waitfor20(){
        Date date = new Date();
        Long time = date.getTime();
        time=time+(1000*60*60);

        SharedPreferences mprefs=getSharedPreferences("buy20",MODE_PRIVATE);
        SharedPreferences.Editor meditor = mprefs.edit();

        meditor.putString("buy20",""+time);
        meditor.commit();
    }

    /**
     * Sells 10 spins for 50 points, at most once per hour, using the balance cached by the
     * listener in onCreate.
     */
    void checkpointfor10(){
        SharedPreferences mprefs = getSharedPreferences("buy10",MODE_PRIVATE);
        long lastTime = Long.parseLong(mprefs.getString("buy10", "0"));

        Date date = new Date();
        Long currentDate = date.getTime();

        if(currentDate>lastTime)
        {


            AlertDialog.Builder builder= new AlertDialog.Builder( MoreSpinActivity.this );
            ViewGroup viewGroup = findViewById( android.R.id.content );
            View dialogView1 = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.dialogueforbuy10, viewGroup, false );
            Button buttonok = dialogView1.findViewById( R.id.buttonOk);
            builder.setView(dialogView1);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Example: totalcoin 120 and spincount 5 become 70 and 15; with 49 points only
                    // the shortfall toast appears.
                    if(totalcoin>=50){
                        spincount+=10;
                        totalcoin=totalcoin-50;
                        FirebaseDatabase database1 = FirebaseDatabase.getInstance();
                        FirebaseUser firebaseUser1= FirebaseAuth.getInstance().getCurrentUser();
                        final DatabaseReference databaseReference1 = database1.getReference("user").child(firebaseUser1.getDisplayName());
                        // The one-shot read only triggers the write: both fields are set from the
                        // local values, not from dataSnapshot, unlike the ad rewards.
                        databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                databaseReference1.child("spin").setValue(String.valueOf(spincount));
                                databaseReference1.child("point").setValue(String.valueOf(totalcoin));
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                        MDToast.makeText(getApplicationContext(),"You buy 10 spin successfully",Toast.LENGTH_SHORT).show();
                        // The cooldown is written only after a successful purchase, so a refusal
                        // for too few points leaves the offer open.
                        waitfor10();
                    }
                    else {
                        MDToast.makeText(getApplicationContext(),"You don't have sufficient point",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        else {
            mBuilder=new AlertDialog.Builder(MoreSpinActivity.this);

            mView= getLayoutInflater().inflate(R.layout.dialog_timer,null);
            mCountdownView = mView.findViewById(R.id.ll);


            mCountdownView.start(lastTime-currentDate);
            mBuilder.setView(mView);


            final AlertDialog dialog4=mBuilder.create();
            dialog4.setCancelable(true);
            dialog4.show();

        }

    }

    /**
     * Sells 20 spins for 100 points, following the same flow and cooldown rules as checkpointfor10
     * but with its own "buy20" file.
     */
    void checkpointfor20(){
        SharedPreferences mprefs = getSharedPreferences("buy20",MODE_PRIVATE);
        long lastTime = Long.parseLong(mprefs.getString("buy20", "0"));

        Date date = new Date();
        Long currentDate = date.getTime();

        if(currentDate>lastTime)
        {


            AlertDialog.Builder builder= new AlertDialog.Builder( MoreSpinActivity.this );
            ViewGroup viewGroup = findViewById( android.R.id.content );
            View dialogView1 = LayoutInflater.from( getApplicationContext() ).inflate( R.layout.dialogueforbuy20, viewGroup, false );
            Button buttonok = dialogView1.findViewById( R.id.buttonOk);
            builder.setView(dialogView1);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Example: totalcoin 250 and spincount 3 become 150 and 23.
                    if(totalcoin>=100){
                        spincount+=20;
                        totalcoin=totalcoin-100;
                        FirebaseDatabase database1 = FirebaseDatabase.getInstance();
                        FirebaseUser firebaseUser1= FirebaseAuth.getInstance().getCurrentUser();
                        final DatabaseReference databaseReference1 = database1.getReference("user").child(firebaseUser1.getDisplayName());
                        databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                databaseReference1.child("spin").setValue(String.valueOf(spincount));
                                databaseReference1.child("point").setValue(String.valueOf(totalcoin));
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                        MDToast.makeText(getApplicationContext(),"You buy 20 spin successfully",Toast.LENGTH_SHORT).show();
                        waitfor20();
                    }
                    else {
                        MDToast.makeText(getApplicationContext(),"You don't have sufficient point",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        else {
            mBuilder=new AlertDialog.Builder(MoreSpinActivity.this);

            mView= getLayoutInflater().inflate(R.layout.dialog_timer,null);
            mCountdownView = mView.findViewById(R.id.ll);


            mCountdownView.start(lastTime-currentDate);
            mBuilder.setView(mView);


            final AlertDialog dialog4=mBuilder.create();
            dialog4.setCancelable(true);
            dialog4.show();

        }

    }

    /**
     * Two-minute timer for the fourth offer that ticks once a second, keeps the tile disabled
     * while running, and pays 2 spins when it ends.
     */
    void countdownforclick(){
        new CountDownTimer(2*60*1000, 1000) {

            public void onTick(long millisUntilFinished) {
                String sec="",min="";
                // Splits whole seconds into minutes and seconds. Example: 95,400 ms gives 95 s, so
                // the label reads "1 : 35"; seconds are not zero-padded, so 65,000 ms reads "1 :
                // 5".
                long c = (millisUntilFinished / 1000);
                long m = c / 60;
                c = c % 60;
                sec=String.valueOf(c);
                min=String.valueOf(m);
                tvgetfree4.setText(min+" : "+sec);
                // Runs on every tick, so the tile stays disabled for the whole two minutes.
                getfree4.setClickable(false);
                getfree4.setFocusable(false);
            }

            public void onFinish() {
                tvgetfree4.setText("Get Free Spin");
                // The tile is enabled again before the payout, and the cooldown written below
                // keeps a new tap in the timer dialog.
                getfree4.setClickable(true);
                getfree4.setFocusable(true);
                spincount+=2;
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
                final DatabaseReference databaseReference = database.getReference("user").child(firebaseUser.getDisplayName());
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        databaseReference.child("spin").setValue(String.valueOf(Integer.parseInt("" + dataSnapshot.child("spin").getValue()) + 2));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                MDToast.makeText(getApplicationContext(),"You have successfully own 2 spin",Toast.LENGTH_SHORT).show();
                waitforfree4();
            }
        }.start();
    }

    /**
     * One-minute timer for the first offer; its end is one of the two events that free1steps
     * counts.
     */
    void countdownforfree1(){
        new CountDownTimer(1*60*1000, 1000) {

            public void onTick(long millisUntilFinished) {
                String sec="",min="";
                long c = (millisUntilFinished / 1000);
                long m = c / 60;
                c = c % 60;
                sec=String.valueOf(c);
                min=String.valueOf(m);
                tvgetfree1.setText(min+" : "+sec);
                getfree1.setClickable(false);
                getfree1.setFocusable(false);
            }

            public void onFinish() {
                tvgetfree1.setText("Get Free Spin");
                getfree1.setClickable(true);
                getfree1.setFocusable(true);
                // The tile is enabled and its label reset even when this call does not pay, for
                // example when the video has not finished yet.
                if (++free1steps < 2) return;
                spincount+=2;
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
                final DatabaseReference databaseReference = database.getReference("user").child(firebaseUser.getDisplayName());
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        databaseReference.child("spin").setValue(String.valueOf(Integer.parseInt("" + dataSnapshot.child("spin").getValue()) + 2));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                MDToast.makeText(getApplicationContext(),"You have successfully own 2 spin",Toast.LENGTH_SHORT).show();
                // Only written after both events, so a video that never completes leaves no
                // cooldown.
                waitforfree1();
            }
        }.start();
    }

}
