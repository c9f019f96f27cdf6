/*
 * Wraps a fixed position so the map utilities' clusterer can place and group it; no title or
 * snippet is offered.
 */
package qosi.fr.usingqosiframework.data.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A measurement place on a clustered map.
 */
public class GmapItem implements ClusterItem {
    private final LatLng mPosition;

    public GmapItem(LatLng position) {
        mPosition = position;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        // The marker gets no title from this item.
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
