/*
 * Holds the base URL that relative request paths are appended to.
 */
package com.solmelio.gansu.common.net.request;

public class ApiConfig {

    private final String baseUrl;

    public ApiConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
