/*
 * Holds a user record as plain fields with read access. Only user_status and activated_code can be
 * set afterwards. The two address lists are separate fields, and either stays null unless it is
 * filled in.
 */
package com.eltavan.ish7anli.Data.Models;

import java.util.List;

/**
 * A customer or captain as the server sends it in "data": field names are the JSON keys.
 * Customers' addresses come under customer_address, captains' under address.
 */
public class User {
    private int id;
    private String name;
    private String email;
    private String phone;
    private String image;
    private int role_id;
    /**
     * The only field with both a getter and a setter.
     */
    private int user_status;
    /**
     * Has a setter but no getter, so code here can write this value but never read it.
     */
    private String activated_code;
    private int captain_type;
    /**
     * The image fields hold strings as received; nothing here loads or checks them.
     */
    private String card_image;
    private String license_image;
    private String car_form;
    private String contract_image;
    private String financial_account_number;
    /**
     * Kept apart from address and never merged with it, so a caller must pick the list that
     * matches the user.
     */
    private List<Addresess> customer_address;
    private List<Addresess> address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public void setActivated_code(String activated_code) {
        this.activated_code = activated_code;
    }

    public int getCaptain_type() {
        return captain_type;
    }

    public String getCard_image() {
        return card_image;
    }

    public String getLicense_image() {
        return license_image;
    }

    public String getCar_form() {
        return car_form;
    }

    public String getContract_image() {
        return contract_image;
    }

    public String getFinancial_account_number() {
        return financial_account_number;
    }

    public List<Addresess> getCustomer_address() {
        return customer_address;
    }

    public List<Addresess> getAddress() {
        return address;
    }
}
