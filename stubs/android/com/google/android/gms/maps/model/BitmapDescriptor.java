// Stand-in for Google Play services Maps' BitmapDescriptor (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only; the stand-in
// map draws all markers alike, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
