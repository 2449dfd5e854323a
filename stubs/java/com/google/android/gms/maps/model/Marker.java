// Stand-in for the Google Maps SDK's Marker: a marker the stand-in map holds.
package com.google.android.gms.maps.model;

public class Marker {
    /**
     * Position and title stay fixed; the SDK's Marker also has setPosition and setTitle.
     */
    private final LatLng position;
    private final String title;
    private String snippet;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
