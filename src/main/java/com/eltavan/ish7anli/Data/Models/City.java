package com.eltavan.ish7anli.Data.Models;

/**
 * A city as the server lists it (GetCity): field names are the JSON keys.
 */
public class City {
    private int id;
    private String city_name;

    public int getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
