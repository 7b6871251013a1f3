/*
 * Turns a JSON string into a version update or splash ad result and marks it successful; on empty
 * or malformed input the caller gets a fresh default object whose _success stays false.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.utils.LogUtil;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

public class ResponseParser {

    public static VersionUpdateResult parseVersionUpdate(String data) {
        return parse(data, new VersionUpdateResult());
    }

    public static SplashADResult parseSplashAd(String data) {
        return parse(data, new SplashADResult());
    }

    /**
     * The empty instance names the class Gson builds and is also the fallback; the cast is
     * unchecked because getClass yields only a Class of some subtype. An empty string makes Gson
     * return null and malformed JSON throws JsonParseException, so both reach return empty; other
     * exceptions propagate.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CommonResponse> T parse(String data, T empty) {
        try {
            T result = (T) new Gson().fromJson(data, empty.getClass());
            if (result != null) {
                result.set_success(true);
                return result;
            }
        } catch (JsonParseException e) {
            LogUtil.print("ResponseParser " + e.getMessage());
        }
        return empty;
    }
}
