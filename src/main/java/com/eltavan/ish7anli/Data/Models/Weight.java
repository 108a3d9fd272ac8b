package com.eltavan.ish7anli.Data.Models;

/**
 * A parcel weight choice (1 light, 2 heavy); also the EventBus event its list posts on a tap.
 */
public class Weight {
    private int id;
    private String name;

    public Weight(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
