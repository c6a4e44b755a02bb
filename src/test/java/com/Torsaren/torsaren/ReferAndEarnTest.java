/*
 * Opens the refer screen from the home tile and checks that the label and the share intent both
 * carry the user's own reffer_code. In the sample data, that code equals the user's key. The share
 * text must end in the store link for the app's package.
 */
package com.Torsaren.torsaren;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest {
    @Test
    public void showsOwnReferCodeAndSharesItWithTheStoreLink() {
        TestApp.load();
        TestApp.home().findViewById(R.id.share).performClick();
        Activity refer = TestApp.next();
        // The label is already filled here because next() idles the looper, which delivers the
        // first database callback.
        assertEquals("Your Refer Code : Rahim", ((TextView) refer.findViewById(R.id.tvrefercode)).getText().toString());

        refer.findViewById(R.id.sharecode).performClick();
        Intent share = TestApp.nextIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Earn coins with my refer code Rahim : https://play.google.com/store/apps/details?id=com.Torsaren.Torsaren",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
