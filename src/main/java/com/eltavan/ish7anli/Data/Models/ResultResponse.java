package com.eltavan.ish7anli.Data.Models;

/**
 * The status and message of the last handled reply, filled in by DataClient.
 */
public class ResultResponse {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
