/*
 * Covers spinning and the more-spin screen against the sample data, where the user starts with 3
 * spins and 1500 coins. Helpers walk from home to either screen and accept an offer by clicking it
 * and then the dialog's OK, letting the clock run. They also check the hour-long timer that
 * follows. Tests read spin and point back from the database, so they fix what each action stores
 * as well as what it shows.
 */
package com.Torsaren.torsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {
    private DatabaseReference user;

    @Before
    public void setUp() {
        user = TestApp.load();
    }

    private static Activity spinScreen() {
        TestApp.home().findViewById(R.id.spinandwin).performClick();
        return TestApp.next();
    }

    /**
     * The more-spin screen is only reached through the spin screen's button, which also finishes
     * the spin screen.
     */
    private static Activity moreSpinScreen() {
        spinScreen().findViewById(R.id.morespin).performClick();
        return TestApp.next();
    }

    /**
     * This is the spin count as stored, a decimal string such as "3".
     */
    private static String spins() {
        return (String) TestApp.value("user/Rahim/spin");
    }

    /** Clicks the control, then its offer dialog's button, and lets the ad and its countdown run out. */
    private static void takeOffer(Activity screen, int control) {
        screen.findViewById(control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // 121 seconds runs past both the ad and its countdown, the same span the home screen's
        // bonus test uses.
        TestApp.idle(121);
    }

    /** Clicks the control within its wait: the timer dialog shows the time left. */
    private static void assertWaiting(Activity screen, int control) {
        screen.findViewById(control).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer.isShowing());
        assertTrue(((TextView) timer.findViewById(R.id.ll)).getText().toString().startsWith("00:59:"));
    }

    @Test
    public void spinTakesOneSpinAndWinsCoinsThenLeadsToMoreSpins() {
        Activity spin = spinScreen();
        assertEquals("Spin : 3", ((TextView) spin.findViewById(R.id.tvspin)).getText().toString());

        spin.findViewById(R.id.spinbutton).performClick();
        // idle(0) delivers the writes and listener callbacks before the values are read back.
        TestApp.idle(0);
        assertEquals("2", spins());
        // The draw is random, so the prize is recovered as the rise over 1500. It must be one of
        // the five prizes and must match the toast.
        long prize = Long.parseLong((String) TestApp.value("user/Rahim/point")) - 1500;
        assertTrue(Arrays.asList(5L, 10L, 20L, 50L, 100L).contains(prize));
        assertEquals("Congratulations You have won " + prize + " Points", ShadowToast.getTextOfLatestToast());

        spin.findViewById(R.id.morespin).performClick();
        assertTrue(TestApp.next() instanceof MoreSpinActivity);
    }

    @Test
    public void noSpinLeftSaysSoAndBackReturnsHome() {
        // The value is set before the screen opens, so the first callback gives 0 and the click
        // takes the no-spin branch.
        user.child("spin").setValue("0");
        Activity spin = spinScreen();
        spin.findViewById(R.id.spinbutton).performClick();
        TestApp.idle(0);
        assertEquals("You have no spin left, get more spin", ShadowToast.getTextOfLatestToast());
        assertEquals("0", spins());
        assertEquals("1500", TestApp.value("user/Rahim/point"));

        spin.onBackPressed();
        assertTrue(TestApp.next() instanceof MainActivity);
    }

    @Test
    public void eachFreeSpinAdAddsSpinsThenWaitsAnHour() {
        Activity more = moreSpinScreen();
        int[] offers = {R.id.getfree1, R.id.getfree2, R.id.getfree3, R.id.getfree4};
        // Each free offer adds 2 spins: 3 → 5 → 7 → 9 → 11. Each offer has its own wait, so the
        // next offer still pays after the previous one's timer has started.
        String[] after = {"5", "7", "9", "11"};
        for (int i = 0; i < offers.length; i++) {
            takeOffer(more, offers[i]);
            assertEquals(after[i], spins());
            assertEquals("You have successfully own 2 spin", ShadowToast.getTextOfLatestToast());
            assertWaiting(more, offers[i]);
        }
    }

    @Test
    public void firstOfferGivesNoSpinsWhenItsVideoFailsToLoad() {
        // The ad flag is set after load, which cleared it. The offer then adds nothing, and spins
        // stay at 3.
        StartAppAd.unfilled = true;
        takeOffer(moreSpinScreen(), R.id.getfree1);
        assertEquals("3", spins());
        assertEquals("Try again after few minutes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingSpinsCostsCoinsThenWaitsAnHour() {
        Activity more = moreSpinScreen();
        // Ten spins cost 50 coins (3 → 13, 1500 → 1450). Twenty spins cost 100 coins (13 → 33,
        // 1450 → 1350). Each purchase starts its own hour's wait.
        takeOffer(more, R.id.buyspin10);
        assertEquals("13", spins());
        assertEquals("1450", TestApp.value("user/Rahim/point"));
        assertEquals("You buy 10 spin successfully", ShadowToast.getTextOfLatestToast());
        assertWaiting(more, R.id.buyspin10);

        takeOffer(more, R.id.buyspin20);
        assertEquals("33", spins());
        assertEquals("1350", TestApp.value("user/Rahim/point"));
        assertWaiting(more, R.id.buyspin20);
    }

    @Test
    public void buyingNeedsThePriceInCoins() {
        // 49 is one below the 50-coin price of ten spins, so the purchase is refused and neither
        // spin nor point changes.
        user.child("point").setValue("49");
        Activity more = moreSpinScreen();
        takeOffer(more, R.id.buyspin10);
        assertEquals("You don't have sufficient point", ShadowToast.getTextOfLatestToast());
        assertEquals("3", spins());
        assertEquals("49", TestApp.value("user/Rahim/point"));
    }
}
