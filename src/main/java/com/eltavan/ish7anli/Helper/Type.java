package com.eltavan.ish7anli.Helper;

/**
 * Mode a screen or adapter is opened in: whose side (User, Captin, ...), which list, or which
 * address is added or viewed.
 */
public enum Type {
    Active, AddAdreessesResiver, AddAdreessesSender, AddressesCaptin, AddressesCaptin2, Archice,
    Captin, CaptinToCaptin, MyCaptin, NewCaptin, User, ViewAddreessReciver,
    ViewAddreessReciverOffers, ViewAddreessSender, ViewAddreessSenderOffer
}
