// Stand-in for the Baidu Map SDK (com.baidu.mapapi): something that can be drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
