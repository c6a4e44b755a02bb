// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: an ad loads, plays and
// ends on the main thread, and a rewarded video completes, so that the app's reward code runs;
// a test may set unfilled to have no ad load.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode { REWARDED_VIDEO }

    /** Stand-in only: a test sets it to have no ad load, as when the network has none to give. */
    public static boolean unfilled;

    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /** An interstitial: it shows and closes, and nothing comes of it. */
    public static void showAd(Context context) {
    }

    public void loadAd(AdMode adMode, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unfilled) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                } else {
                    listener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    // Completes at once with nothing shown, whereas the SDK calls this only once a
                    // rewarded video has been watched through.
                    videoListener.onVideoCompleted();
                }
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }
}
