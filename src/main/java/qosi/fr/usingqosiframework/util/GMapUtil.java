/*
 * Puts Google Maps content on screen: it embeds a map fragment, places markers, clusters lists of
 * points and moves the camera. getLastKnowLocation prefers the coordinates held by
 * SystemMetricHelper and falls back to the device LocationManager. setMyLastKnownLocationOnMap
 * goes one step further, asking QOSI for an IP-based position and then using 0,0.
 * setMutipleClusterMarkerOnMap returns a bounds builder that the caller passes to
 * animateCameraAfterOptionsSetted, so the camera frames the markers after they are added.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.data.model.GmapItem;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSIPGeoloc;

public class GMapUtil {
    private static final String MAP_FRG_TAG = "map_fragment_tag";

    /**
     * Replaces the container's content through the child fragment manager under MAP_FRG_TAG. The
     * commit runs later on the main thread, so the returned fragment may not be attached yet when
     * this returns.
     */
    public static SupportMapFragment addSupportMapFragment(Fragment fragment, int mapContainerId) {
        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = fragment.getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(mapContainerId, supportMapFragment, MAP_FRG_TAG);
        fragmentTransaction.commitAllowingStateLoss();
        return supportMapFragment;
    }

    public static LatLngBounds.Builder setMutipleClusterMarkerOnMap(FragmentActivity activity, GoogleMap gMap, ArrayList<LatLng> latLngArrayList) {
        // The cluster manager reacts to the map only because it is set below as the camera-idle
        // and marker-click listener. Replacing either listener afterwards stops clustering updates
        // or cluster click handling.
        ClusterManager<GmapItem> clusterManager = new ClusterManager<>(activity, gMap);

        LatLng myLoc = getLastKnowLocation(activity);
        if (myLoc != null) {
            // The user's position is a plain marker outside the cluster manager, so it is never
            // grouped with the points.
            gMap.addMarker(new MarkerOptions().position(myLoc));
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // With no points the bounds are built from the user's position alone; if that position is
        // null, 0,0 is used instead.
        if (latLngArrayList.size() > 0) {
            for (LatLng latLng : latLngArrayList) {
                builder.include(latLng);
                clusterManager.addItem(new GmapItem(latLng));
            }
        } else {
            builder.include(myLoc != null ? myLoc : new LatLng(0, 0));
        }
        gMap.setOnCameraIdleListener(clusterManager);
        gMap.setOnMarkerClickListener(clusterManager);
        return builder;
    }

    /**
     * The 10 passed to newLatLngBounds is the padding in pixels between the bounds and the map
     * edge. newLatLngBounds needs the map to be laid out, otherwise animateCamera throws
     * IllegalStateException.
     */
    public static void animateCameraAfterOptionsSetted(GoogleMap gMap, LatLngBounds.Builder builder, boolean allGesturesEnabled) {
        // Adapt map depending of each markers position
        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        gMap.getUiSettings().setAllGesturesEnabled(allGesturesEnabled);
    }

    public static void setOneMarkerOnMapAndZoom(GoogleMap gMap, LatLng latLng, int zoomLevel, boolean allGesturesEnabled) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        gMap.addMarker(markerOptions);
        // Unlike prepareMapMarker, this always animates the camera.
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        gMap.getUiSettings().setAllGesturesEnabled(allGesturesEnabled);
    }

    public static void setMyLastKnownLocationOnMap(FragmentActivity activity, GoogleMap gMap, boolean animate, int zoomLevel, boolean setAllGesturesEnabled) {
        LatLng latLng = getLastKnowLocation(activity);
        if (latLng != null) {
            prepareMapMarker(latLng, gMap, animate, zoomLevel, setAllGesturesEnabled);
        } else {
            // This fallback is asynchronous: the marker and camera move happen in a callback after
            // this method returns, so until then the map keeps its previous position.
            QOSI.requestIpGeoloc(new ICompletionHandler<QSIPGeoloc>() {
                @Override
                public void onSuccess(QSIPGeoloc qsipGeoloc) {
                    prepareMapMarker(new LatLng(qsipGeoloc.getLatitude(), qsipGeoloc.getLongitude()), gMap, animate, zoomLevel, setAllGesturesEnabled);
                }

                @Override
                public void onError(QSTestError qsTestError, String message, Object object) {
                    // On failure the marker goes to 0,0, so the map still gets a marker and a
                    // camera position.
                    prepareMapMarker(new LatLng(0, 0), gMap, animate, zoomLevel, setAllGesturesEnabled);
                }
            });
        }
    }

    /*
        Creates Latlgn from SystemMetric object
        If unset (0, 0) retrieves it with default locationManager
    */
    private static LatLng getLastKnowLocation(FragmentActivity activity) {
        LatLng latLng;
        if (activity != null) {
            // Either coordinate being non-zero counts as set, so 0.0, 2.35 is used as is. A real
            // position of exactly 0,0 is treated as missing and triggers the LocationManager
            // lookup.
            if (SystemMetricHelper.getLatitude() != 0 || SystemMetricHelper.getLongitude() != 0) {
                latLng = new LatLng(SystemMetricHelper.getLatitude(), SystemMetricHelper.getLongitude());
            } else {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // Passing enabledOnly false lets a disabled provider be chosen, and its cached fix
                // may be null. getLastKnownLocation throws SecurityException if location
                // permission is not granted.
                String provider = locationManager.getBestProvider(new Criteria(), false);
                if (provider != null) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    } else {
                        latLng = null;
                    }
                } else {
                    latLng = null;
                }
            }

        } else {
            // A null activity yields 0,0 rather than null, so callers' null checks do not catch
            // this case.
            latLng = new LatLng(0, 0);
        }
        return latLng;
    }

    private static void prepareMapMarker(LatLng latLng, GoogleMap gMap, boolean animate, int zoomLevel, boolean setAllGesturesEnabled) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        gMap.addMarker(markerOptions);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        // animate chooses between a smooth camera move and an instant jump to the same target and
        // zoom.
        if (animate) {
            gMap.animateCamera(cameraUpdate);
        } else {
            gMap.moveCamera(cameraUpdate);
        }
        gMap.getUiSettings().setAllGesturesEnabled(setAllGesturesEnabled);
    }
}
