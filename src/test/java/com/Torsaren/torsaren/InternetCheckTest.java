/*
 * Checks InternetCheck.isInternetOn against network states that Robolectric's connectivity shadow
 * reports. online() fills the mobile and wifi slots of the system ConnectivityManager, then asks a
 * new InternetCheck. The tests require that any one connected or connecting network counts as
 * online and that two disconnected networks do not.
 */
package com.Torsaren.torsaren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null mobile state leaves that slot empty, while wifi always gets an info object. The
     * fourth argument marks each network available, so only the state differs between cases.
     */
    private boolean online(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        return new InternetCheck().isInternetOn(context);
    }

    @Test
    public void onlineWhenMobileOrWifiIsConnectedOrConnecting() {
        assertTrue(online(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED));
        // A network that is still connecting already counts as online.
        assertTrue(online(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTING));
        // a wifi-only device has no mobile network
        assertTrue(online(null, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void offlineWhenBothAreDisconnected() {
        assertFalse(online(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED));
    }
}
