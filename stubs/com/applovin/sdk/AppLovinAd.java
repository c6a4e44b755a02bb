// Stand-in for the AppLovin ad SDK's AppLovinAd: a loaded ad.
package com.applovin.sdk;

public class AppLovinAd {
}
