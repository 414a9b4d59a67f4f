/* Stand-in for Google Play services Maps: Marker, one entry in its GoogleMap's marker list. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final List<Marker> map;

    /** Made by GoogleMap.addMarker; map is that map's marker list. */
    public Marker(MarkerOptions options, List<Marker> map) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("MarkerOptions needs a position");
        }
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.map = map;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Removing a marker that is already off the map does nothing. */
    public void remove() {
        map.remove(this);
    }
}
