// Stand-in for the Maps SDK utility library's MarkerManager: no click listener is ever added, so no click is handled.
package com.google.maps.android;

import com.google.android.gms.maps.model.Marker;

public class MarkerManager {
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
