// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms:play-services-maps, not served by any
// registry): told when the map of a MapView can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
