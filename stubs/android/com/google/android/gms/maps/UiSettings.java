// Stand-in for Google Play services Maps' UiSettings (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only. The plain
// stand-in map has no zoom buttons, compass or my-location button, so these settings change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
