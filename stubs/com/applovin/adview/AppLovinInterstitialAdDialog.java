// Stand-in for the AppLovin ad SDK's interstitial dialog: it keeps the display listener.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener adDisplayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
        // The listener is only kept here; nothing calls adDisplayed or adHidden, unlike the SDK's
        // dialog.
        this.adDisplayListener = adDisplayListener;
    }
}
