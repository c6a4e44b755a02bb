/*
 * Prints the launcher screen to standard output. After loading the sample data and signing the
 * user in, it launches the first activity and prints its class name. It then prints the text of
 * every shown TextView in brackets, depth-first in layout order. It asserts nothing.
 */
package com.Torsaren.torsaren;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: sample data, its user signed in, the launcher screen and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        TestApp.load();
        Activity activity = TestApp.launch();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons extend TextView, so their labels print too. Hidden views and their subtrees are
        // skipped only when they are TextViews.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
