package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the map SDK's place-suggestion search (com.baidu.mapapi.search.sug.SuggestionSearch),
 * written from the app's calls. It answers from the named places in places.txt (see NamedPlaces).
 * A place matches when its name contains the keyword (ignoring case) and its city is the requested
 * one; cities compare ignoring case and a trailing "市", so "深圳" matches "深圳市", and an empty
 * city matches every city. A blank keyword matches nothing. Answers are posted to the main thread,
 * in file order.
 */
public class SuggestionSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    /** Drops the listener and any answer not yet delivered. */
    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        String keyword = option.mKeyword == null ? "" : option.mKeyword.trim().toLowerCase(Locale.ROOT);
        String city = normaliseCity(option.mCity);
        List<SuggestionResult.SuggestionInfo> matches = new ArrayList<SuggestionResult.SuggestionInfo>();
        if (keyword.length() > 0) {
            for (SuggestionResult.SuggestionInfo place : NamedPlaces.all()) {
                if (place.key.toLowerCase(Locale.ROOT).contains(keyword)
                        && (city.length() == 0 || city.equals(normaliseCity(place.city)))) {
                    matches.add(copy(place));
                }
            }
        }
        final SuggestionResult result = new SuggestionResult(matches);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
    }

    private static String normaliseCity(String city) {
        if (city == null) {
            return "";
        }
        String c = city.trim().toLowerCase(Locale.ROOT);
        if (c.endsWith("市")) {
            c = c.substring(0, c.length() - 1);
        }
        return c;
    }

    private static SuggestionResult.SuggestionInfo copy(SuggestionResult.SuggestionInfo place) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = place.key;
        info.city = place.city;
        info.district = place.district;
        info.pt = place.pt;
        return info;
    }
}
