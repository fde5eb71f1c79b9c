/* Stand-in for the Baidu map SDK's BitmapDescriptor (not served here): a marker image; the stand-in
   map draws none. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
