/*
 * Cluster manager for a map that refreshes a marker's snippet through PointHelper before a click
 * is handled, when the marker's tag is a PokemonGeoPojo.
 */
package com.pelrovel.app.ex.customize;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.pelrovel.app.ex.radar.PointHelper;
import com.pelrovel.app.ex.radar.PokemonGeoPojo;

public class MyClusterManager<P> extends ClusterManager {
    private Context myContext;


    public MyClusterManager(Context context, GoogleMap map) {
        super(context, map);
        // Keeps the application context rather than the one passed in, so the manager does not
        // hold a reference to an activity.
        myContext = context.getApplicationContext();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTag() instanceof PokemonGeoPojo) {
            PokemonGeoPojo pojo = (PokemonGeoPojo) marker.getTag();
            if (pojo != null) {
                marker.setSnippet(PointHelper.getSnippetWithCorrectCount(myContext, pojo));
            }
        }
        // The snippet is set before delegating to the marker manager, so anything shown for this
        // click uses the updated text.
        return this.getMarkerManager().onMarkerClick(marker);
    }

}
