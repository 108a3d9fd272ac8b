package com.eltavan.ish7anli.Data.Models;

/**
 * A delivery type (1 from the door, 2 from the captain, 3 on a captain's trip offer); also the EventBus
 * event its list posts on a tap.
 */
public class DeliveryType {
    private int id;
    private String name;

    public DeliveryType(int id, String name) {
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
