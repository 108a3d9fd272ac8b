// Stand-in for Google Play services' Api (com.google.android.gms:play-services-base), which no
// package registry reachable here serves. Written from this app's calls only: a token naming an API
// for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
