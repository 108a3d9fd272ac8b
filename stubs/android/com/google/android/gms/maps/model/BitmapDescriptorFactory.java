// Stand-in for Google Play services Maps' BitmapDescriptorFactory (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
