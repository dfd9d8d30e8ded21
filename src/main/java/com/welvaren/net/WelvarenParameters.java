/*
 * Keeps names and values in two parallel lists that add grows together, so index n in each is one
 * pair; duplicate names and null values are kept.
 */
package com.welvaren.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters: name/value pairs in the order they were added.
 */
public class WelvarenParameters {

    private final List<String> names = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public int size() {
        return names.size();
    }

    public String getName(int index) {
        return names.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }
}
