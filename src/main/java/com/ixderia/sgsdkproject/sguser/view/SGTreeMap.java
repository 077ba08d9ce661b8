/*
 * A raw TreeMap, with keys kept in sorted order, whose putString stores an empty string in place
 * of null.
 */
package com.ixderia.sgsdkproject.sguser.view;

import java.util.TreeMap;

public class SGTreeMap extends TreeMap {
    public String putString(String key, String value) {
        if (value == null) {
            return (String) put(key, "");
        } else {
            return (String) put(key, value);
        }
    }
}
