/*
 * Holds one offer: the order with its delivery type, weight, payment and amount, the customer's
 * contact details, captain and status codes, sender and receiver addresses with coordinates, and a
 * list of bids. The single constructor sets 28 of the 34 fields. Received date and time, order
 * type, description and both address ids stay null or 0 until their setters run. All other access
 * is plain getters and setters with no checks or conversions.
 */
package com.eltavan.ish7anli.Data.Models;

import java.util.List;

public class CustomerOffer {

    private int id;        // مفتاح العرض
    private int customer_id;        // مفتاح العميل
    private int delevary_type;        // مفتاح عرض  من / نمط التوصيل
    /**
     * An int here, while AddOfferCustomer models weight as a Weight object, so moving a value
     * between the two needs a conversion.
     */
    private int weight;        // وزن الطرود
    private String receiver_name;        // اسم المستقبل
    private String receiver_phone;        // رقم الهاتف مستقبل
    private int payment_type;        // مفتاح طريقة الدفع
    /**
     * As an int it holds at most 2147483647, so a longer number cannot be stored here.
     */
    private int account_number;        // رقم المعاملة
    /**
     * Whole numbers only; an int has no room for a fractional amount.
     */
    private int the_amount;        // مجموع المبلغ
    /**
     * Time and date are kept as the strings given; nothing here parses or checks them.
     */
    private String time;        // وقت عرض
    private String date;        //يوم أسبوع
    private int captain_id;        // مفتاح الكابتن
    /**
     * Status is kept as a bare int code, and setStutas does no range check.
     */
    private int stutas;        // مفتاح حالة الكابتن
    private String customer_name;        // اسم الزبون
    private String customer_email;        // إيميل الزبون
    private String customer_image;        // صورة الزبون
    private String address_sender_title;        // عنوان عنوان المرسل
    private String address_sender_details;        // أدناه تفاصيل عنوان المرسل
    private String customer_phone;        // رقم هاتف عميل
    /**
     * Coordinates are boxed Doubles and may be null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double address_sender_longitude;        // خطوط الطول عنوان المرسل
    private Double address_sender_latitude;        // خطوط العرض عنوان المرسل
    private String address_sender_city;        // اسم المدينة عنوان المرسل
    private String address_receiver_title;        //عنوان عنوان المتلقي
    private String address_receiver_details;        //تفاصيل عنوان المستلم
    private Double address_receiver_longitude;        //خطوط الطول عنوان المتلقي
    private Double address_receiver_latitude;        //خطوط العرض عنوان المتلقي
    private String address_receiver_city;        //اسم المدينة عنوان المتلقي
    /**
     * The field and its element type share the name bid; the methods below spell out the type with
     * its full package name.
     */
    private List<bid> bid;
    /**
     * This field and the five below are not set by the constructor and start at null or 0.
     */
    private String received_date_at;
    private String received_time_at;
    private int order_type;
    private String description;
    private int address_receiver_id;
    private int address_sender_id;

    /**
     * Arguments must follow the field order exactly: many neighbouring parameters share a type, so
     * swapping, say, weight and delevary_type or the two longitude Doubles still compiles and
     * silently stores the wrong values.
     */
    public CustomerOffer(int id, int customer_id, int delevary_type, int weight, String receiver_name, String receiver_phone, int payment_type, int account_number, int the_amount, String time, String date, int captain_id, int stutas, String customer_name, String customer_email, String customer_image, String address_sender_title, String address_sender_details, String customer_phone, Double address_sender_longitude, Double address_sender_latitude, String address_sender_city, String address_receiver_title, String address_receiver_details, Double address_receiver_longitude, Double address_receiver_latitude, String address_receiver_city, List<com.eltavan.ish7anli.Data.Models.bid> bid) {
        this.id = id;
        this.customer_id = customer_id;
        this.delevary_type = delevary_type;
        this.weight = weight;
        this.receiver_name = receiver_name;
        this.receiver_phone = receiver_phone;
        this.payment_type = payment_type;
        this.account_number = account_number;
        this.the_amount = the_amount;
        // This time and date are separate from received_time_at and received_date_at, which only
        // their setters fill.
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
        this.address_sender_longitude = address_sender_longitude;
        this.address_sender_latitude = address_sender_latitude;
        this.address_sender_city = address_sender_city;
        this.address_receiver_title = address_receiver_title;
        this.address_receiver_details = address_receiver_details;
        this.address_receiver_longitude = address_receiver_longitude;
        this.address_receiver_latitude = address_receiver_latitude;
        this.address_receiver_city = address_receiver_city;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // in this offer.
        this.bid = bid;
    }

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

    /**
     * 0 until setOrder_type runs, since the constructor does not set it.
     */
    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * Null until setDescription runs.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The address ids are kept apart from the title, details and coordinates, and the constructor
     * never sets them.
     */
    public int getAddress_sender_id() {
        return address_sender_id;
    }

    public void setAddress_sender_id(int address_sender_id) {
        this.address_sender_id = address_sender_id;
    }

    public int getAddress_receiver_id() {
        return address_receiver_id;
    }

    public void setAddress_receiver_id(int address_receiver_id) {
        this.address_receiver_id = address_receiver_id;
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

    /**
     * Delivery type is an int key here, not the DeliveryType object that AddOfferCustomer uses.
     */
    public int getDelevary_type() {
        return delevary_type;
    }

    public void setDelevary_type(int delevary_type) {
        this.delevary_type = delevary_type;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Takes a plain int; no conversion from AddOfferCustomer's Weight object happens here.
     */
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

    /**
     * Stored as the text given, so leading zeros or a plus sign survive.
     */
    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public int getAccount_number() {
        return account_number;
    }

    public void setAccount_number(int account_number) {
        this.account_number = account_number;
    }

    /**
     * Returned as stored, with no currency or scale applied.
     */
    public int getThe_amount() {
        return the_amount;
    }

    /**
     * Sets the amount directly; nothing here derives it from weight, delivery type or bids.
     */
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

    /**
     * Any int is accepted as status.
     */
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
     * Returns the boxed value, which is null if never set; assigning it to a Double rather than a
     * double avoids an unboxing exception.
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
     * Receiver coordinates behave like the sender's: boxed and nullable.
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

    /**
     * Returns the stored list itself, so changes made through it alter this offer.
     */
    public List<com.eltavan.ish7anli.Data.Models.bid> getBid() {
        return bid;
    }

    /**
     * Replaces the reference; passing null makes getBid return null.
     */
    public void setBid(List<com.eltavan.ish7anli.Data.Models.bid> bid) {
        this.bid = bid;
    }
}
