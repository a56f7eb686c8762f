// Stand-in for the Baidu Map SDK (com.baidu.mapapi): the geocoder, used by the app only as a field type.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
