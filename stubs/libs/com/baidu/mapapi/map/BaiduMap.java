// Stand-in for the Baidu Map SDK (com.baidu.mapapi): the map shown in a MapView.
package com.baidu.mapapi.map;

public class BaiduMap {
    private final MapView mMapView;
    private MapStatus mMapStatus;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /** Only markers are drawn; the MapView shows each one. */
    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            mMapView.showMarker((MarkerOptions) options);
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mStatus;
    }
}
