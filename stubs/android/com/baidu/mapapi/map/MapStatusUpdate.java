/* Stand-in for the Baidu map SDK's MapStatusUpdate (not served here): the stand-in map ignores it. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
