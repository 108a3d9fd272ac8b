package com.eltavan.ish7anli.Data.Models;

/**
 * An order type (1 speedy, 2 delayed); also the EventBus event its list posts on a tap.
 */
public class OrderType {
    private int id;
    private String name;

    public OrderType(int id, String name) {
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
