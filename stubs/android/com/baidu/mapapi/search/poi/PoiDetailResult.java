/* Stand-in for the Baidu map SDK's PoiDetailResult (not served here): the stand-in search never returns one. */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
