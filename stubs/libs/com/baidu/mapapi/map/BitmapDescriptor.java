// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a marker image, here a drawable resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
