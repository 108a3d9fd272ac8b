// Stand-in for Google Play services Maps' CameraUpdate (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
