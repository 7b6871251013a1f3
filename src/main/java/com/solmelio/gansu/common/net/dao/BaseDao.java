/*
 * Base of each DAO: keeps the ApiConfig for subclasses and points CacheUtil's HTTP cache at the
 * context's cache directory.
 */
package com.solmelio.gansu.common.net.dao;

import android.content.Context;

import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.dao.cache.CacheUtil;

public class BaseDao {

    protected final ApiConfig config;

    public BaseDao(Context context, ApiConfig config) {
        this.config = config;
        CacheUtil.init(context.getCacheDir());
    }
}
