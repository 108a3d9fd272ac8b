// Stand-in for Google Play services Maps' Marker (com.google.android.gms:play-services-maps), which
// no package registry reachable here serves. Written from this app's calls only: a marker the
// stand-in GoogleMap keeps in its list and draws.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng position;
    private final Runnable onRemove;

    /** onRemove takes the marker off its map. */
    public Marker(LatLng position, Runnable onRemove) {
        this.position = position;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The app never gives a marker a title. */
    public String getTitle() {
        return null;
    }

    public void remove() {
        onRemove.run();
    }
}
