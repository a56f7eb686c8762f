// Stand-in for the Baidu Map SDK (com.baidu.mapapi): the map widget. No tiles are drawn; each marker
// added to its map is shown as its icon above a "latitude,longitude" label.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap(this);
    private final LinearLayout mMarkers;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDA));
        mMarkers = new LinearLayout(context);
        mMarkers.setOrientation(LinearLayout.VERTICAL);
        mMarkers.setGravity(Gravity.CENTER);
        addView(mMarkers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    void showMarker(MarkerOptions marker) {
        if (marker.mIcon != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(marker.mIcon.mResourceId);
            mMarkers.addView(icon);
        }
        TextView label = new TextView(getContext());
        label.setText(marker.mPosition.latitude + "," + marker.mPosition.longitude);
        label.setGravity(Gravity.CENTER);
        mMarkers.addView(label);
    }
}
