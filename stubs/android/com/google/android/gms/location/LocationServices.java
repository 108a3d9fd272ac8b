// Stand-in for Google Play services' LocationServices (com.google.android.gms:play-services-location),
// which no package registry reachable here serves. Written from this app's calls only: the app only
// names the API when building its GoogleApiClient.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();
}
