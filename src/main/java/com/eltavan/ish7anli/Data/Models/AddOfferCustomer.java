/*
 * Collects the parts of a customer's order: order details, chosen captain, delivery type, weight,
 * both addresses, receiver contact and payment method. There is no constructor, so int fields
 * start at 0 and object fields at null until their setters run, and nothing checks that all of
 * them were set.
 */
package com.eltavan.ish7anli.Data.Models;

public class AddOfferCustomer {
    //Order
    private int id;
    private String description;
    /**
     * Date and time stay as separate strings with no format check.
     */
    private String received_date_at;
    private String received_time_at;
    private int order_type;
    /**
     * Stays 0 until setIdCaptin runs, so a stored 0 cannot be told apart from an unset value.
     */
    private int idCaptin;
    //base
    private DeliveryType deliveryType;
    /**
     * A Weight object here, whereas CustomerOffer keeps weight as a plain int.
     */
    private Weight weight;
    /**
     * Both ends use the same Addresess type and differ only by field, so swapping the two setters
     * still compiles.
     */
    private Addresess addresessSender;
    private Addresess addresessReciver;
    private String nameReciver;
    /** Kept as typed, like CustomerOffer's receiver phone. */
    private String phoneReciver;
    /**
     * Int code for payment; CustomerOffer holds its payment as the int payment_type.
     */
    private int paymentMethode;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }


    public int getIdCaptin() {
        return idCaptin;
    }

    public void setIdCaptin(int idCaptin) {
        this.idCaptin = idCaptin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public Weight getWeight() {
        return weight;
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    public Addresess getAddresessSender() {
        return addresessSender;
    }

    public void setAddresessSender(Addresess addresessSender) {
        this.addresessSender = addresessSender;
    }

    public Addresess getAddresessReciver() {
        return addresessReciver;
    }

    public void setAddresessReciver(Addresess addresessReciver) {
        this.addresessReciver = addresessReciver;
    }

    public String getNameReciver() {
        return nameReciver;
    }

    public void setNameReciver(String nameReciver) {
        this.nameReciver = nameReciver;
    }

    public String getPhoneReciver() {
        return phoneReciver;
    }

    public void setPhoneReciver(String phoneReciver) {
        this.phoneReciver = phoneReciver;
    }

    public int getPaymentMethode() {
        return paymentMethode;
    }

    public void setPaymentMethode(int paymentMethode) {
        this.paymentMethode = paymentMethode;
    }
}
