// Stand-in for Google Play services Maps' OnMapReadyCallback (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
