// Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here: once initialized an ad is
// ready, and a shown ad starts and finishes COMPLETED on the main thread, so that the reward code runs.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener adsListener) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adsListener.onUnityAdsReady(PLACEMENT);
            }
        });
    }

    public static boolean isReady() {
        // True as soon as initialize has run, before the ready callback is even posted, whereas
        // the SDK is ready only once an ad has loaded.
        return listener != null;
    }

    public static void show(Activity activity) {
        final IUnityAdsListener adsListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adsListener.onUnityAdsStart(PLACEMENT);
                adsListener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
            }
        });
    }
}
