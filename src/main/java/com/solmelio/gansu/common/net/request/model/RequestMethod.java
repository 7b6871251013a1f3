/*
 * Picks the body in ApiRequest: GET and DOWNLOAD use query parameters, POST a form, POSTFILE
 * multipart.
 */
package com.solmelio.gansu.common.net.request.model;

public enum RequestMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
