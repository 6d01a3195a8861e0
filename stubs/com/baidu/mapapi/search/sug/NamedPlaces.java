package com.baidu.mapapi.search.sug;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-ins, not of the map SDK: the named places the stand-ins answer from, read once
 * from places.txt next to this class (one place a line: name, city, district, latitude, longitude,
 * separated by tabs; '#' starts a comment line). Used by SuggestionSearch for suggestions and by
 * com.baidu.location.LocationClient to name the city of a fix.
 */
public final class NamedPlaces {

    private static final String TAG = "NamedPlaces";
    private static List<SuggestionResult.SuggestionInfo> sPlaces;

    private NamedPlaces() {
    }

    /**
     * The city of the named place nearest to point, or null when none lies within maxMetres.
     */
    public static String nearestCity(LatLng point, double maxMetres) {
        String city = null;
        double nearest = maxMetres;
        for (SuggestionResult.SuggestionInfo place : all()) {
            double distance = DistanceUtil.getDistance(point, place.pt);
            if (distance <= nearest) {
                nearest = distance;
                city = place.city;
            }
        }
        return city;
    }

    /**
     * Every place in file order. The list cannot be changed; callers must not change the
     * entries either.
     */
    public static synchronized List<SuggestionResult.SuggestionInfo> all() {
        if (sPlaces != null) {
            return sPlaces;
        }
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
        InputStream in = NamedPlaces.class.getResourceAsStream("places.txt");
        if (in == null) {
            Log.e(TAG, "places.txt not found");
        } else {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] parts = line.split("\t");
                    if (parts.length < 5) {
                        Log.e(TAG, "skipping bad line: " + line);
                        continue;
                    }
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = parts[0].trim();
                    info.city = parts[1].trim();
                    info.district = parts[2].trim();
                    try {
                        info.pt = new LatLng(Double.parseDouble(parts[3].trim()), Double.parseDouble(parts[4].trim()));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "skipping bad line: " + line);
                        continue;
                    }
                    list.add(info);
                }
            } catch (IOException e) {
                Log.e(TAG, "reading places.txt failed", e);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        sPlaces = Collections.unmodifiableList(list);
        return sPlaces;
    }
}
