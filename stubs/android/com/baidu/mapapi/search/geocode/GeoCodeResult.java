/* Stand-in for the Baidu map SDK's GeoCodeResult (not served here): the stand-in geocoder never returns one. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
