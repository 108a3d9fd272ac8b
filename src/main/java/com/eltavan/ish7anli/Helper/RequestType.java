package com.eltavan.ish7anli.Helper;

/**
 * Shape of the request body: every call sends a JSON object (or no body).
 */
public enum RequestType {
    jsonObject
}
