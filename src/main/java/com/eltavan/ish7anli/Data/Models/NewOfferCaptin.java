/*
 * Holds one offer record as plain fields: the order's weight, amounts, payment and type values,
 * dates and times as strings, the customer and captain shown with it, and the sender and receiver
 * addresses with coordinates and cities. The all-arguments constructor copies each value straight
 * into its field with no checks or conversion. After that, each getter or setter reads or
 * overwrites exactly one field. Nothing here keeps related values in step, such as the two
 * coordinate pairs or the bid, price and offer_price fields, so callers must update them together.
 */
package com.eltavan.ish7anli.Data.Models;

/**
 * No no-argument constructor is declared, so the only way to create an instance is to pass every
 * value to the constructor below.
 */
public class NewOfferCaptin {
    private int id;
    private int customer_id;

    /**
     * Kept as a bare int with no range check, so any int is accepted; the class gives no meaning
     * to particular values.
     */
    private int delevary_type;

    /**
     * An int, so fractional weights cannot be held; 2.5 would have to be rounded or scaled by the
     * caller before it is stored.
     */
    private int weight;

    private String receiver_name;

    private String receiver_phone;

    /**
     * Like delevary_type, any int is stored as given and nothing here limits the allowed values.
     */
    private int payment_type;

    /**
     * Stored as an int, so it holds at most 2147483647 and loses leading zeros: a caller that
     * parses "00123" keeps 123.
     */
    private int account_number;

    /**
     * An int amount with no fractional part; 12.75 cannot be represented and must be rounded or
     * scaled before it is set.
     */
    private int the_amount;

    /**
     * Time and date are kept as raw strings with no parsing, so their format is whatever the
     * caller supplied.
     */
    private String time;

    private String date;

    private int captain_id;

    /**
     * Any int is accepted; this class never checks or changes it.
     */
    private int stutas;

    private String customer_name;

    private String customer_email;

    private String customer_image;

    private String address_sender_title;

    private String address_sender_details;

    private String customer_phone;

    /**
     * Boxed Double, so a missing coordinate can be null; arithmetic on it, such as longitude * 2,
     * unboxes and throws NullPointerException when it is null.
     */
    private Double address_sender_longitude;

    private Double address_sender_latitude;

    private String address_sender_city;

    private String address_receiver_title;

    private String address_receiver_details;

    private Double address_receiver_longitude;

    private Double address_receiver_latitude;

    private String address_receiver_city;

    private String captain_name;

    private String captain_image;
    /**
     * The bid, price and offer_price fields are three independent ints; setting one does not
     * change the others.
     */
    private int bid;
    private int price;
    private String identity;

    private int offer_price;

    /**
     * Primitive float, so it cannot be null and reads as 0.0f when 0 is passed, unlike offer_rate
     * below.
     */
    private float captain_rate;

    /**
     * Boxed Float, so it may be null when no rating is present; getOffer_rate passes that null
     * through to the caller.
     */
    private Float offer_rate;

    /**
     * These date and time strings are stored separately from date and time above and are not
     * derived from them.
     */
    private String received_date_at;

    private String received_time_at;

    private int order_type;

    private String description;

    /**
     * Arguments are positional, and many neighbours share a type (runs of ints and of Strings), so
     * swapping two compiles and silently stores the wrong value. Note that customer_phone comes
     * between address_sender_details and address_sender_longitude, not next to the other customer
     * fields, and each coordinate pair is ordered longitude then latitude.
     */
    public NewOfferCaptin(int id, int customer_id, int delevary_type, int weight, String receiver_name, String receiver_phone, int payment_type, int account_number, int the_amount, String time, String date, int captain_id, int stutas, String customer_name, String customer_email, String customer_image, String address_sender_title, String address_sender_details, String customer_phone, Double address_sender_longitude, Double address_sender_latitude, String address_sender_city, String address_receiver_title, String address_receiver_details, Double address_receiver_longitude, Double address_receiver_latitude, String address_receiver_city, String captain_name, String captain_image, int bid, int price, String identity, int offer_price, float captain_rate, Float offer_rate, String received_date_at, String received_time_at, int order_type, String description) {
        this.id = id;
        this.customer_id = customer_id;
        this.delevary_type = delevary_type;
        this.weight = weight;
        this.receiver_name = receiver_name;
        this.receiver_phone = receiver_phone;
        this.payment_type = payment_type;
        this.account_number = account_number;
        this.the_amount = the_amount;
        this.time = time;
        this.date = date;
        this.captain_id = captain_id;
        this.stutas = stutas;
        this.customer_name = customer_name;
        this.customer_email = customer_email;
        this.customer_image = customer_image;
        this.address_sender_title = address_sender_title;
        this.address_sender_details = address_sender_details;
        this.customer_phone = customer_phone;
        // Longitude is assigned before latitude here; a caller passing (lat, lng) in the usual
        // reading order would swap the two values.
        this.address_sender_longitude = address_sender_longitude;
        this.address_sender_latitude = address_sender_latitude;
        this.address_sender_city = address_sender_city;
        this.address_receiver_title = address_receiver_title;
        this.address_receiver_details = address_receiver_details;
        this.address_receiver_longitude = address_receiver_longitude;
        this.address_receiver_latitude = address_receiver_latitude;
        this.address_receiver_city = address_receiver_city;
        this.captain_name = captain_name;
        this.captain_image = captain_image;
        this.bid = bid;
        this.price = price;
        this.identity = identity;
        this.offer_price = offer_price;
        // The parameter is a primitive float, so a caller holding a null Float throws
        // NullPointerException while unboxing at the call, before this line runs.
        this.captain_rate = captain_rate;
        this.offer_rate = offer_rate;
        this.received_date_at = received_date_at;
        this.received_time_at = received_time_at;
        this.order_type = order_type;
        this.description = description;
    }

    /**
     * Accessors for the fields declared last come first in the class, so the method order does not
     * follow the field order.
     */
    public String getReceived_date_at() {
        return received_date_at;
    }

    public void setReceived_date_at(String received_date_at) {
        this.received_date_at = received_date_at;
    }

    public String getReceived_time_at() {
        return received_time_at;
    }

    public void setReceived_time_at(String received_time_at) {
        this.received_time_at = received_time_at;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getDelevary_type() {
        return delevary_type;
    }

    public void setDelevary_type(int delevary_type) {
        this.delevary_type = delevary_type;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    /**
     * Returns the stored int unchanged; any mapping of the value to a payment kind happens outside
     * this class.
     */
    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    /**
     * Returns the int as stored, so an account number that had leading zeros comes back without
     * them.
     */
    public int getAccount_number() {
        return account_number;
    }

    public void setAccount_number(int account_number) {
        this.account_number = account_number;
    }

    public int getThe_amount() {
        return the_amount;
    }

    public void setThe_amount(int the_amount) {
        this.the_amount = the_amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCaptain_id() {
        return captain_id;
    }

    public void setCaptain_id(int captain_id) {
        this.captain_id = captain_id;
    }

    public int getStutas() {
        return stutas;
    }

    public void setStutas(int stutas) {
        this.stutas = stutas;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_image() {
        return customer_image;
    }

    public void setCustomer_image(String customer_image) {
        this.customer_image = customer_image;
    }

    public String getAddress_sender_title() {
        return address_sender_title;
    }

    public void setAddress_sender_title(String address_sender_title) {
        this.address_sender_title = address_sender_title;
    }

    public String getAddress_sender_details() {
        return address_sender_details;
    }

    public void setAddress_sender_details(String address_sender_details) {
        this.address_sender_details = address_sender_details;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    /**
     * May return null when the constructor or setter was given null; check before unboxing.
     */
    public Double getAddress_sender_longitude() {
        return address_sender_longitude;
    }

    public void setAddress_sender_longitude(Double address_sender_longitude) {
        this.address_sender_longitude = address_sender_longitude;
    }

    public Double getAddress_sender_latitude() {
        return address_sender_latitude;
    }

    public void setAddress_sender_latitude(Double address_sender_latitude) {
        this.address_sender_latitude = address_sender_latitude;
    }

    public String getAddress_sender_city() {
        return address_sender_city;
    }

    public void setAddress_sender_city(String address_sender_city) {
        this.address_sender_city = address_sender_city;
    }

    public String getAddress_receiver_title() {
        return address_receiver_title;
    }

    public void setAddress_receiver_title(String address_receiver_title) {
        this.address_receiver_title = address_receiver_title;
    }

    public String getAddress_receiver_details() {
        return address_receiver_details;
    }

    public void setAddress_receiver_details(String address_receiver_details) {
        this.address_receiver_details = address_receiver_details;
    }

    /**
     * Like the sender getters, this returns null when no receiver longitude was supplied.
     */
    public Double getAddress_receiver_longitude() {
        return address_receiver_longitude;
    }

    public void setAddress_receiver_longitude(Double address_receiver_longitude) {
        this.address_receiver_longitude = address_receiver_longitude;
    }

    public Double getAddress_receiver_latitude() {
        return address_receiver_latitude;
    }

    public void setAddress_receiver_latitude(Double address_receiver_latitude) {
        this.address_receiver_latitude = address_receiver_latitude;
    }

    public String getAddress_receiver_city() {
        return address_receiver_city;
    }

    public void setAddress_receiver_city(String address_receiver_city) {
        this.address_receiver_city = address_receiver_city;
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

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    /**
     * Returns price only; it is not computed from bid or offer_price.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(int offer_price) {
        this.offer_price = offer_price;
    }

    /**
     * Returns a primitive, so a missing rating cannot be told apart from a real 0.0f.
     */
    public float getCaptain_rate() {
        return captain_rate;
    }

    public void setCaptain_rate(float captain_rate) {
        this.captain_rate = captain_rate;
    }

    /**
     * Returns the boxed value, which is null when no rating was supplied.
     */
    public Float getOffer_rate() {
        return offer_rate;
    }

    public void setOffer_rate(Float offer_rate) {
        this.offer_rate = offer_rate;
    }
}
