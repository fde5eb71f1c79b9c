/* Stand-in for the Baidu map SDK's CityInfo (not served here): the stand-in search suggests none. */
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
