// Stand-in for the Maps SDK utility library's ClusterManager: marker clicks go to its MarkerManager.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;

public class ClusterManager<T extends ClusterItem> {
    private final MarkerManager markerManager = new MarkerManager();

    public ClusterManager(Context context, GoogleMap map) {
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public boolean onMarkerClick(Marker marker) {
        return getMarkerManager().onMarkerClick(marker);
    }
}
