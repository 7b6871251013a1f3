/*
 * Collects request fields in a map that starts with siteId 1 and clientType android; put
 * overwrites any key, these defaults included, and getMap returns the live map itself, not a copy.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    private final Map<String, Object> map = new HashMap<>();

    /** Fields that every request carries. */
    public CommonParams() {
        map.put("siteId", "1");
        map.put("clientType", "android");
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
