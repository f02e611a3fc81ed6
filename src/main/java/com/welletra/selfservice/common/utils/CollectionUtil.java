package com.welletra.selfservice.common.utils;

import java.util.Collection;

public class CollectionUtil {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        // DatePrintActivity relies on this treating null and empty alike.
        return collection == null || collection.isEmpty();
    }
}
