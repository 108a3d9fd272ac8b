package com.eltavan.ish7anli.Adapter;

/**
 * Only declared (never built) by AddOrder1Activity, which lists delivery types with
 * AdapterDeliveryType2 instead.
 */
public class AdapterDeliveryType {
}
