package com.eltavan.ish7anli.Helper;

/**
 * Outcome of a request: Success for an HTTP reply in the 2xx range, Failure for an error reply
 * or no reply at all.
 */
public enum ResponseStatus {
    Success, Failure
}
