/* Stand-in for the Baidu map SDK's PoiSearch (not served here; the search service is not rebuilt):
   every search answers "not found" on the main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        answerNotFound();
    }

    public void searchNearby(PoiNearbySearchOption option) {
        answerNotFound();
    }

    private void answerNotFound() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetPoiResult(new PoiResult());
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
