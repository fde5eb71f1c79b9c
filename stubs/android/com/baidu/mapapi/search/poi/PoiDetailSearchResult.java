/* Stand-in for the Baidu map SDK's PoiDetailSearchResult (not served here): the stand-in search never returns one. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
