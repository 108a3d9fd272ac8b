/*
 * Plain data holder for the about-us text, contact email and phone, and terms-and-conditions text,
 * with a full constructor, an empty one, and a getter and setter for each field.
 */
package com.eltavan.ish7anli.Data.Models;

public class AboutUs {
    private String  about_us;
    private String email;
    private String phone;
    /**
     * The field name holds a non-ASCII joining character between and and conditions, so any
     * mapping by name must use that exact character.
     */
    private String terms_andـconditions;


    public AboutUs(String about_us, String email, String phone, String terms_andـconditions) {
        this.about_us = about_us;
        this.email = email;
        this.phone = phone;
        this.terms_andـconditions = terms_andـconditions;
    }

    public AboutUs() {
    }

    public String getTerms_andـconditions() {
        return terms_andـconditions;
    }

    public void setTerms_andـconditions(String terms_andـconditions) {
        this.terms_andـconditions = terms_andـconditions;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
