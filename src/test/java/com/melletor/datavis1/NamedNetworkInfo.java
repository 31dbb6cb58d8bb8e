package com.melletor.datavis1;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric's networks have no type name, which a device's have and the screens read
 * ("WIFI", "MOBILE"): this shadow names them by their type.
 */
@Implements(NetworkInfo.class)
public class NamedNetworkInfo extends ShadowNetworkInfo {

    /**
     * Robolectric injects the NetworkInfo that this shadow stands in for.
     */
    @RealObject
    private NetworkInfo realInfo;

    @Implementation
    protected String getTypeName() {
        // Every type other than TYPE_WIFI is named "MOBILE".
        return realInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
