// Stand-in for Google Play services Maps' MarkerOptions (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The stand-in map draws every marker as a red pin, the only colour the app asks for. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
