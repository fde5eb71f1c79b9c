/* Stand-in for the Baidu map SDK's PoiCitySearchOption (not served here): the stand-in search
   answers "not found" whatever is asked. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        return this;
    }
}
