package com.eltavan.ish7anli.Data.Models;

/**
 * EventBus event posted when a city is picked in a city list: type 1 = from (or the only city),
 * 2 = to.
 */
public class SelectCity {

    private int type;
    private City city;

    public SelectCity(int type, City city) {
        this.type = type;
        this.city = city;
    }

    public int getType() {
        return type;
    }

    public City getCity() {
        return city;
    }
}
