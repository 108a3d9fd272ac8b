/*
 * Holds one captain's price entry: its id, the captain's id, name, image string and rating, and
 * the offered price. All values are set by the single constructor and changed afterward only
 * through per-field setters.
 */
package com.eltavan.ish7anli.Data.Models;

public class bid {
    private int id;

    private int captain_id;

    /**
     * An int price, so fractional amounts cannot be held.
     */
    private int price;

    private String captain_name;

    private String captain_image;

    /**
     * Primitive float, so it cannot be null; a caller passing a null Float to the constructor
     * throws NullPointerException while unboxing.
     */
    private float captain_rate;


    /**
     * The only constructor needs every value. Since id, captain_id and price are adjacent ints,
     * swapped arguments compile and store the wrong numbers.
     */
    public bid(int id, int captain_id, int price, String captain_name, String captain_image, float captain_rate) {
        this.id = id;
        this.captain_id = captain_id;
        this.price = price;
        this.captain_name = captain_name;
        this.captain_image = captain_image;
        this.captain_rate = captain_rate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCaptain_id() {
        return captain_id;
    }

    public void setCaptain_id(int captain_id) {
        this.captain_id = captain_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCaptain_name() {
        return captain_name;
    }

    public void setCaptain_name(String captain_name) {
        this.captain_name = captain_name;
    }

    public String getCaptain_image() {
        return captain_image;
    }

    public void setCaptain_image(String captain_image) {
        this.captain_image = captain_image;
    }

    public float getCaptain_rate() {
        return captain_rate;
    }

    public void setCaptain_rate(float captain_rate) {
        this.captain_rate = captain_rate;
    }
}
