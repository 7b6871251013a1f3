/*
 * Holds one process-wide OkHttp disk cache of 10 << 20 bytes, that is 10 MiB, under the http
 * subfolder; the class lock guards it.
 */
package com.solmelio.gansu.dao.cache;

import com.solmelio.gansu.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;

public class CacheUtil {

    private static Cache cache;

    public static synchronized void init(File cacheDir) {
        File dir = new File(cacheDir, "http");
        // Rebuilt only when the directory changes, so DAOs built from one context share a cache.
        if (cache == null || !cache.directory().equals(dir)) {
            cache = new Cache(dir, 10 << 20);
        }
    }

    public static synchronized Cache getCache() {
        return cache;
    }

    public static synchronized void clear() {
        try {
            cache.evictAll();
        } catch (IOException e) {
            LogUtil.print("CacheUtil " + e.getMessage());
        }
    }
}
