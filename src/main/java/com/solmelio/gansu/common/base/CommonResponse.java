/*
 * Base of every reply; Gson fills the public _success field, which stays false when the reply has
 * no such key.
 */
package com.solmelio.gansu.common.base;

import java.util.List;

public class CommonResponse {

    public boolean _success;

    /** Of a subscribe reply: the member's channel codes, or the hot ones. */
    public List<String> channels;

    public void set_success(boolean success) {
        _success = success;
    }
}
