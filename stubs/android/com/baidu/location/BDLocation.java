/* Stand-in for the Baidu location SDK's BDLocation (not served here; no location service is
   rebuilt): the stand-in LocationClient never produces one, and it holds no place. */
package com.baidu.location;

public class BDLocation {

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
