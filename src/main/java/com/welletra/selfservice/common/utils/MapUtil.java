package com.welletra.selfservice.common.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * The same entries ordered by key, ascending, as the request signature needs them.
     */
    public static Map<String, String> sortHashMap(Map<String, String> map) {
        // The result is a new map, so the argument is left unchanged. A null key throws under
        // natural ordering.
        return new TreeMap<>(map);
    }
}
