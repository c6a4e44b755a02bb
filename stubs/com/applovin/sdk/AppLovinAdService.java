// Stand-in for the AppLovin ad SDK's ad service: the next ad loads on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every load succeeds here and failedToReceiveAd is never called, unlike the SDK,
                // which loads over the network.
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
