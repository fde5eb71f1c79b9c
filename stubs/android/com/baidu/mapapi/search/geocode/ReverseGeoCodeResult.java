/* Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served here): always "not found", no address. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public String getAddress() {
        return null;
    }
}
