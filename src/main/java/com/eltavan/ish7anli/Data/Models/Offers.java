/*
 * Holds one trip offer: the posting captain, the origin and destination cities by both id and
 * name, departure and arrival dates and times as strings, two prices, and the sender and receiver
 * addresses with coordinates and ids. It can be built empty and filled through setters, or built
 * whole with the all-arguments constructor. Either way, each setter writes one field with no
 * validation. As a result, a city's id and name, or an address id and its coordinates, are not
 * tied together by this class.
 */
package com.eltavan.ish7anli.Data.Models;

public class Offers {

    private int id;

    private int captain_id;

    /**
     * A String rather than an int code, so any text is accepted as given.
     */
    private String captain_type;

    /**
     * An int rather than a boolean, so any int is stored and the class gives no meaning to
     * particular values.
     */
    private int is_delete;

    /**
     * The city id and city_name_from are separate fields; changing one leaves the other stale
     * unless both are set.
     */
    private int city_id_from;

    /**
     * Dates and times are raw strings; nothing parses or compares them, so an arrival earlier than
     * departure is stored as given.
     */
    private String go_date;

    private String go_time;

    private int city_id_to;

    private String arrival_time;

    private String arrival_date;

    /**
     * price and offer_price are independent ints with no fractional part; neither is derived from
     * the other.
     */
    private int price;

    /**
     * A String here, so leading zeros and long account numbers survive, unlike the int account
     * fields in other models.
     */
    private String captain_account_number;

    private String captain_image;

    private String captain_name;

    /**
     * Primitive float, so it is 0.0f after the no-argument constructor and can never be null.
     */
    private float captain_rate;

    private String city_name_from;

    private String city_name_to;

    private int offer_price;

    private String sender_address_title;

    private String sender_address_details;

    /**
     * Boxed Double, so it is null until set; unboxing it in arithmetic throws
     * NullPointerException.
     */
    private Double sender_address_longitude;

    private Double sender_address_latitude;

    /**
     * An int that is 0 after the no-argument constructor, so 0 cannot be told apart from an
     * address id that was never set.
     */
    private int sender_address_id;

    private String receiver_address_title;

    private String receiver_address_details;

    private Double receiver_address_longitude;

    private Double receiver_address_latitude;

    private int receiver_address_id;
    /**
     * Leaves all ints at 0, captain_rate at 0.0f and every String and Double null until the
     * matching setters run.
     */
    public Offers() {
    }

    /**
     * Positional arguments with long runs of same-typed values, so swapped arguments compile
     * silently. Note that arrival_time comes before arrival_date while go_date comes before
     * go_time, and each coordinate pair is longitude then latitude.
     */
    public Offers(int id, int captain_id, String captain_type, int is_delete, int city_id_from, String go_date, String go_time, int city_id_to, String arrival_time, String arrival_date, int price, String captain_account_number, String captain_image, String captain_name, float captain_rate, String city_name_from, String city_name_to, int offer_price, String sender_address_title, String sender_address_details, Double sender_address_longitude, Double sender_address_latitude, int sender_address_id, String receiver_address_title, String receiver_address_details, Double receiver_address_longitude, Double receiver_address_latitude, int receiver_address_id) {
        this.id = id;
        this.captain_id = captain_id;
        this.captain_type = captain_type;
        this.is_delete = is_delete;
        this.city_id_from = city_id_from;
        this.go_date = go_date;
        this.go_time = go_time;
        this.city_id_to = city_id_to;
        // Arrival time is assigned before arrival date, the opposite of the departure pair above;
        // keep this in mind when building calls.
        this.arrival_time = arrival_time;
        this.arrival_date = arrival_date;
        this.price = price;
        this.captain_account_number = captain_account_number;
        this.captain_image = captain_image;
        this.captain_name = captain_name;
        this.captain_rate = captain_rate;
        this.city_name_from = city_name_from;
        this.city_name_to = city_name_to;
        this.offer_price = offer_price;
        this.sender_address_title = sender_address_title;
        this.sender_address_details = sender_address_details;
        this.sender_address_longitude = sender_address_longitude;
        this.sender_address_latitude = sender_address_latitude;
        this.sender_address_id = sender_address_id;
        this.receiver_address_title = receiver_address_title;
        this.receiver_address_details = receiver_address_details;
        this.receiver_address_longitude = receiver_address_longitude;
        this.receiver_address_latitude = receiver_address_latitude;
        this.receiver_address_id = receiver_address_id;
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

    public String getCaptain_type() {
        return captain_type;
    }

    public void setCaptain_type(String captain_type) {
        this.captain_type = captain_type;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getCity_id_from() {
        return city_id_from;
    }

    public void setCity_id_from(int city_id_from) {
        this.city_id_from = city_id_from;
    }

    public String getGo_date() {
        return go_date;
    }

    public void setGo_date(String go_date) {
        this.go_date = go_date;
    }

    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public int getCity_id_to() {
        return city_id_to;
    }

    public void setCity_id_to(int city_id_to) {
        this.city_id_to = city_id_to;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public void setArrival_date(String arrival_date) {
        this.arrival_date = arrival_date;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCaptain_account_number() {
        return captain_account_number;
    }

    public void setCaptain_account_number(String captain_account_number) {
        this.captain_account_number = captain_account_number;
    }

    public String getCaptain_image() {
        return captain_image;
    }

    public void setCaptain_image(String captain_image) {
        this.captain_image = captain_image;
    }

    public String getCaptain_name() {
        return captain_name;
    }

    public void setCaptain_name(String captain_name) {
        this.captain_name = captain_name;
    }

    public float getCaptain_rate() {
        return captain_rate;
    }

    public void setCaptain_rate(float captain_rate) {
        this.captain_rate = captain_rate;
    }

    public String getCity_name_from() {
        return city_name_from;
    }

    public void setCity_name_from(String city_name_from) {
        this.city_name_from = city_name_from;
    }

    public String getCity_name_to() {
        return city_name_to;
    }

    public void setCity_name_to(String city_name_to) {
        this.city_name_to = city_name_to;
    }

    public int getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(int offer_price) {
        this.offer_price = offer_price;
    }

    public String getSender_address_title() {
        return sender_address_title;
    }

    public void setSender_address_title(String sender_address_title) {
        this.sender_address_title = sender_address_title;
    }

    public String getSender_address_details() {
        return sender_address_details;
    }

    public void setSender_address_details(String sender_address_details) {
        this.sender_address_details = sender_address_details;
    }

    /**
     * Returns null if the longitude was never set or was set to null.
     */
    public Double getSender_address_longitude() {
        return sender_address_longitude;
    }

    public void setSender_address_longitude(Double sender_address_longitude) {
        this.sender_address_longitude = sender_address_longitude;
    }

    public Double getSender_address_latitude() {
        return sender_address_latitude;
    }

    public void setSender_address_latitude(Double sender_address_latitude) {
        this.sender_address_latitude = sender_address_latitude;
    }

    public int getSender_address_id() {
        return sender_address_id;
    }

    public void setSender_address_id(int sender_address_id) {
        this.sender_address_id = sender_address_id;
    }

    public String getReceiver_address_title() {
        return receiver_address_title;
    }

    public void setReceiver_address_title(String receiver_address_title) {
        this.receiver_address_title = receiver_address_title;
    }

    public String getReceiver_address_details() {
        return receiver_address_details;
    }

    public void setReceiver_address_details(String receiver_address_details) {
        this.receiver_address_details = receiver_address_details;
    }

    public Double getReceiver_address_longitude() {
        return receiver_address_longitude;
    }

    public void setReceiver_address_longitude(Double receiver_address_longitude) {
        this.receiver_address_longitude = receiver_address_longitude;
    }

    public Double getReceiver_address_latitude() {
        return receiver_address_latitude;
    }

    public void setReceiver_address_latitude(Double receiver_address_latitude) {
        this.receiver_address_latitude = receiver_address_latitude;
    }

    public int getReceiver_address_id() {
        return receiver_address_id;
    }

    public void setReceiver_address_id(int receiver_address_id) {
        this.receiver_address_id = receiver_address_id;
    }
}
