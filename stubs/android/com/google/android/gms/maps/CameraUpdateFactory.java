// Stand-in for Google Play services Maps' CameraUpdateFactory (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
