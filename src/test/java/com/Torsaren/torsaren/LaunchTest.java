/*
 * Walks the two screens shown after launch. The launcher opens the rate-us screen. Its rate button
 * fires a view intent for the store page, and its skip button starts the channel screen and
 * finishes rate-us. The channel screen's buttons then open a link or go on to the home screen.
 */
package com.Torsaren.torsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestApp.load();
    }

    @Test
    public void rateUsOpensStorePageAndSkipGoesToChannel() {
        Activity rateUs = TestApp.launch();
        assertTrue(rateUs instanceof RateUsActivity);

        // A view intent is only recorded by Robolectric, not resolved, so nextIntent returns it as
        // the most recent start.
        rateUs.findViewById(R.id.rateusid).performClick();
        Intent store = TestApp.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.Torsaren.Torsaren", store.getDataString());

        rateUs.findViewById(R.id.rateusskip).performClick();
        assertTrue(TestApp.next() instanceof JoinTelegramActivity);
        // This assertion comes after next() because one skip click both starts the next activity
        // and finishes the current one.
        assertTrue(rateUs.isFinishing());
    }

    @Test
    public void channelJoinOpensLinkAndSkipGoesHome() {
        TestApp.launch().findViewById(R.id.rateusskip).performClick();
        Activity channel = TestApp.next();

        channel.findViewById(R.id.jointelegram).performClick();
        Intent join = TestApp.nextIntent();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://www.facebook.com", join.getDataString());

        channel.findViewById(R.id.telegramskip).performClick();
        assertTrue(TestApp.next() instanceof MainActivity);
        assertTrue(channel.isFinishing());
    }
}
