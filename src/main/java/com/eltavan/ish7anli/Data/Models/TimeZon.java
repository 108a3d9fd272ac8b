package com.eltavan.ish7anli.Data.Models;

/**
 * The time of a notification, sent as a PHP DateTime object:
 * {"date":"2024-01-01 10:00:00.000000","timezone_type":3,"timezone":"UTC"}.
 */
public class TimeZon {
    private String date;
    private int timezone_type;
    private String timezone;

    public String getDate() {
        return date;
    }
}
