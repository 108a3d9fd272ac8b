package com.eltavan.ish7anli.Helper;

/**
 * Names one request kind. APIClient hands the tag back inside the MessageEvent of the reply, so
 * the handlers can tell which request it answers.
 */
public enum TagMethode {
    ActiveCaptin, ActiveCodeCaptin, ActiveCodeCustomer, AddAddressCoustomer, AddOfferCaptin,
    AddOfferCustomer, Add_Pid, ChooseCaptin, ChooseTypeCaptin, Connect, Customer_OfferCaptinNEw,
    DeleteAddresses, DeleteAddressesCaptin, DeleteMyOffer, DeleteOffer, FillterOrder, FilterOffer,
    ForgetPassword, GetArchive, GetCity, GetCondation, GetLastOffer, GetMyOffer, GetOfferCaptin,
    GetOfferUser, GetOffer_Customer, GetProfileAndAddresses, GetStore, IDentyFire, InfoCompany,
    Notifcation, PostNotifcation, Recived, RegisterCaptin, SendPhone, SentDeliveredHanded,
    UpdateImage, UpdateInfoUser, UpdateOrder, UpdateUserCaptin, UserCaptin, addAddresCaptin,
    loginCaptin, loginCustomer, rateOrder, resetPassword
}
