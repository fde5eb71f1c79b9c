/* Stand-in for the Baidu map SDK's PoiIndoorResult (not served here): the stand-in search never returns one. */
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
