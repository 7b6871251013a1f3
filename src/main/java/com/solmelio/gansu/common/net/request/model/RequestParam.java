/*
 * Immutable name and value pair; in ApiRequest the value is a File or a progress listener.
 */
package com.solmelio.gansu.common.net.request.model;

public class RequestParam {

    public final String name;

    public final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
