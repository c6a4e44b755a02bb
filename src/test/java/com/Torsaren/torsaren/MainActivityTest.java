/*
 * Drives the home screen against the sample data from TestApp.load. Each test reaches MainActivity
 * through the launch path and clicks tiles, buttons or drawer items. Where the ad flow waits, it
 * moves the main looper's clock forward, then reads labels, toasts, dialogs, started intents or
 * stored values. The watch-ads tests fix the reward loop: a countdown, a credit of CoinForReward
 * coins plus one watch, an install bonus on the eleventh watch, and an hour's wait after it.
 */
package com.Torsaren.torsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the signed-in user's node, so a test can change stored values before the screen
     * opens and reads them.
     */
    private DatabaseReference user;

    @Before
    public void setUp() {
        user = TestApp.load();
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheSignedInUser() {
        MainActivity home = TestApp.home();
        assertEquals("Name : Rahim Uddin", text(home, R.id.tvnameid));
        assertEquals("Total Coin : 1500", text(home, R.id.tvpointid));
        assertEquals("Refer ID : Rahim", text(home, R.id.tvreferid));
    }

    @Test
    public void watchingAnAdCountsDownThenPaysTheReward() {
        MainActivity home = TestApp.home();
        home.findViewById(R.id.watchads).performClick();
        // Thirty seconds in, the label shows 30 and the button is disabled. A further 31 seconds,
        // 61 in all, runs past the end of the countdown.
        TestApp.idle(30);
        assertEquals("30", text(home, R.id.tvwatchads));
        assertFalse(home.findViewById(R.id.watchads).isEnabled());

        TestApp.idle(31);
        assertEquals("WATCH ADS", text(home, R.id.tvwatchads));
        // The reward is the sample CoinForReward of 10, so 1500 + 10 = 1510, and watch goes from
        // "0" to "1".
        assertEquals("1510", TestApp.value("user/Rahim/point"));
        assertEquals("1", TestApp.value("user/Rahim/watch"));
        assertEquals("Congratulations You have own 10 Points", ShadowToast.getTextOfLatestToast());
        assertEquals("Total Coin : 1510", text(home, R.id.tvpointid));
    }

    @Test
    public void noRewardWhenTheAdFailsToLoad() {
        // With StartAppAd.unfilled set, the ad fails to load. Even after the full 61 seconds,
        // neither point nor watch changes.
        StartAppAd.unfilled = true;
        MainActivity home = TestApp.home();
        home.findViewById(R.id.watchads).performClick();
        TestApp.idle(61);
        assertEquals("WATCH ADS", text(home, R.id.tvwatchads));
        assertEquals("1500", TestApp.value("user/Rahim/point"));
        assertEquals("0", TestApp.value("user/Rahim/watch"));
        assertEquals("Try again after few minutes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eleventhWatchOffersInstallBonusThenWaitsAnHour() {
        // Setting watch to "11" before the screen opens makes the first click show the bonus
        // dialog instead of starting the countdown.
        user.child("watch").setValue("11");
        MainActivity home = TestApp.home();
        home.findViewById(R.id.watchads).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        Button ok = offer.findViewById(R.id.buttonOk);
        assertEquals("Watch ads for get 50 point", ok.getText().toString());

        ok.performClick();
        assertFalse(offer.isShowing());
        // 121 seconds covers the ad and its countdown. The bonus is the sample Installpoint of 50,
        // so 1500 becomes 1550, and watch becomes 12.
        TestApp.idle(121);
        assertEquals("1550", TestApp.value("user/Rahim/point"));
        assertEquals("12", TestApp.value("user/Rahim/watch"));

        home.findViewById(R.id.watchads).performClick();
        // With watch at 12, the click shows a timer dialog instead. A text starting with "00:59:"
        // means just under an hour remains.
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer.isShowing());
        assertTrue(((TextView) timer.findViewById(R.id.ll)).getText().toString().startsWith("00:59:"));

        // the hour is over
        home.getSharedPreferences("watchtime", MainActivity.MODE_PRIVATE).edit()
                .putString("watchtime", "" + (System.currentTimeMillis() - 1)).commit();
        // The stored watchtime now lies before the current time, so this click finds the wait over
        // and resets watch to "0" instead of showing the timer.
        home.findViewById(R.id.watchads).performClick();
        TestApp.idle(0);
        assertEquals("0", TestApp.value("user/Rahim/watch"));
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirLinks() {
        MainActivity home = TestApp.home();
        home.findViewById(R.id.rateus).performClick();
        // The rate-us tile opens the fixed store page, while the more-apps tile opens the
        // More_apps value from the database root.
        assertEquals("https://play.google.com/store/apps/details?id=com.Torsaren.Torsaren", TestApp.nextIntent().getDataString());
        home.findViewById(R.id.moreapps).performClick();
        assertEquals("https://example.com/apps", TestApp.nextIntent().getDataString());

        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Each drawer item opens its root config value: Telegram, How_to_work, Privacy and
        // Rate_us. So the rate-us drawer item opens the config link, not the store page the tile
        // opens.
        int[] items = {R.id.channel, R.id.howtowork, R.id.policy, R.id.rateus};
        String[] links = {"https://example.com/channel", "https://example.com/how", "https://example.com/privacy",
                "https://example.com/rate"};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            Intent link = TestApp.nextIntent();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
        // The toast is checked only once, after all four drawer actions.
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirScreens() {
        MainActivity home = TestApp.home();
        int[] tiles = {R.id.withdraw, R.id.spinandwin, R.id.share};
        Class<?>[] screens = {WithdrawActivity.class, SpinActivity.class, ReferAndEarn.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), TestApp.nextIntent().getComponent().getClassName());
        }
        // Opening a tile finishes the home screen, so a fresh home is built before the drawer
        // checks.
        assertTrue(home.isFinishing());

        home = TestApp.home();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The wallet, spin and share items lead to the same three screens, in the same order, as
        // the tiles above.
        int[] items = {R.id.wallet, R.id.spin, R.id.share};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), TestApp.nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void backClosesAnOpenDrawer() {
        MainActivity home = TestApp.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Moving the clock one second lets the drawer's open animation settle before back is
        // pressed.
        TestApp.idle(1);
        home.onBackPressed();
        TestApp.idle(1);
        // computeScroll moves the drawer through its closing motion so that visibility reflects
        // the close. No finish and no started intent means back only closed the drawer.
        drawer.computeScroll();
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(home.isFinishing());
        assertNull(TestApp.nextIntent());
    }
}
