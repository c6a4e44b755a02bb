// Stand-in for the StartApp ad SDK's Ad: a loaded ad.
package com.startapp.sdk.adsbase;

public class Ad {
}
