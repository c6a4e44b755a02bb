/*
 * Holds the shared sample data and navigation helpers for the Robolectric tests. load() resets the
 * database, lets ads load, writes the whole tree and signs the user in. launch, home and next
 * build activities from the intents the app starts, each followed by a looper idle, so database
 * callbacks have run before a test reads any view. value() reads a path the same way, through a
 * single-value listener and an idle.
 */
package com.Torsaren.torsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The sample data that the start and the tests put into the stand-in database, and the app's ways between its screens. */
final class TestApp {
    /**
     * This is the signed-in user's key under "user", and also their reffer_code, so key and refer
     * code agree.
     */
    static final String USER = "Rahim";

    /** A fresh database holding the root config and two users, Rahim (signed in) and Karim, who referred him. */
    static DatabaseReference load() {
        // Resetting first keeps values written by one test from reaching the next one.
        FirebaseDatabase.reset();
        // Every test starts with ads that load. A test that needs a failed ad sets the flag after
        // calling load.
        StartAppAd.unfilled = false;
        FirebaseDatabase.getInstance().getReference().setValue(map(
                "Notice", "Welcome", "Telegram", "https://example.com/channel", "Privacy", "https://example.com/privacy",
                "More_apps", "https://example.com/apps", "How_to_work", "https://example.com/how",
                "Rate_us", "https://example.com/rate", "CoinForReward", 10, "Installpoint", 50,
                "Recharge_point", 1000, "Recharge_payment", 20, "Bikash_point", 2000, "Bikash_payment", 40,
                "Coinbase_point", 3000, "Coinbase_payment", 1, "Paytm_point", 4000, "Paytm_payment", 100,
                "Paypal_point", 5000, "Paypal_payment", 2,
                "user", map(USER, map("name", "Rahim Uddin", "point", "1500", "watch", "0", "spin", "3",
                                "reffer_code", USER, "referencecode", "Karim"),
                        "Karim", map("name", "Karim Ali", "point", "0", "watch", "0", "spin", "0",
                                "reffer_code", "Karim", "Pending_earning", "1000", "Total_refer_earn", "500"))));
        FirebaseAuth.getInstance().signIn(USER);
        // The returned reference is user/USER, the same node the screens listen to, so tests can
        // seed or change it.
        return FirebaseDatabase.getInstance().getReference("user").child(USER);
    }

    /**
     * Arguments alternate key and value, and LinkedHashMap keeps them in the given order. An odd
     * count makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The activity that the manifest's launcher intent names. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The home screen, reached from the launcher by skipping rate-us and the channel. */
    static MainActivity home() {
        // Each skip both starts the next screen and finishes the current one. next() builds
        // whichever activity was started.
        launch().findViewById(R.id.rateusskip).performClick();
        next().findViewById(R.id.telegramskip).performClick();
        return (MainActivity) next();
    }

    static Intent nextIntent() {
        // getNextStartedActivity takes the intent off Robolectric's list and returns null when
        // none is left. The drawer test relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity that the app started last, created and shown. */
    static Activity next() {
        return start(nextIntent());
    }

    private static Activity start(Intent intent) {
        try {
            // The intent must name a component, because the class is loaded by that name. An
            // implicit intent, such as a view intent, fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible, so idle(0)
            // then runs the work the screen posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main thread, the database's callbacks among them, after the clock moves on. */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Object value(String path) {
        // A one-element array lets the anonymous listener hand back its value. It stays null if no
        // callback runs within idle(0), the same result an absent path gives.
        final Object[] seen = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                seen[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle(0);
        return seen[0];
    }
}
