/*
 * Pairs an id with two title strings and a TimeZon value, set through the constructor or the
 * per-field setters, with nothing checked or derived.
 */
package com.eltavan.ish7anli.Data.Models;

public class Notifcation {
private int id;
private String customer_title;
private String admin_title;
/**
 * Held by reference: getData returns this same object, not a copy, so any change made through the
 * returned object is shared with this notification.
 */
private TimeZon data;

    public Notifcation(int id, String customer_title, String admin_title, TimeZon data) {
        this.id = id;
        this.customer_title = customer_title;
        this.admin_title = admin_title;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomer_title() {
        return customer_title;
    }

    public void setCustomer_title(String customer_title) {
        this.customer_title = customer_title;
    }

    public String getAdmin_title() {
        return admin_title;
    }

    public void setAdmin_title(String admin_title) {
        this.admin_title = admin_title;
    }

    public TimeZon getData() {
        return data;
    }

    public void setData(TimeZon data) {
        this.data = data;
    }
}
