/*
 * Collects a captain's sign-up data: name, contact details, credentials, two account numbers, one
 * address held both as loose fields and as an Addresess object, and strings for several images or
 * documents. The long constructor fills every field except ImageCaptin and CityId, which only
 * their setters write. Callers using that constructor must therefore also call setImageCaptin and
 * setCityId, or those fields stay null and 0. The no-argument constructor leaves everything empty
 * so the form can be filled one setter at a time.
 */
package com.eltavan.ish7anli.Data.Models;

public class RegisterCaptin {
    /**
     * A String, separate from the int accountNumber below; the two are never compared or copied
     * into each other.
     */
    private String financial_account_number;
    private String name;
    private String cardNumber;
    private String mobileNumber;
    private String email;
    /**
     * Kept as a plain String field and returned unchanged by getPassword.
     */
    private String password;
    /**
     * An int, so it is capped at 2147483647 and leading zeros are lost: "0042" would be held as
     * 42.
     */
    private int accountNumber;
    private String titleAddressses;
    private String DetailsAddressses;
    /**
     * Boxed Doubles that may be null; unboxing a null lng or lat in arithmetic throws
     * NullPointerException.
     */
    private Double lng;
    private Double lat;
    private int idAddresses;
    private String ImageCard;
    private String LicensePictures;
    private String Carform;
    private String Copycontract;
    /**
     * A separate object from titleAddressses, DetailsAddressses, lng, lat and idAddresses;
     * updating either side does not update the other.
     */
    private Addresess addresessCaptin;

    /**
     * Not assigned by either constructor, so it stays null until setImageCaptin is called.
     */
    private String ImageCaptin;
    /**
     * Not assigned by either constructor, so it reads 0 until setCityId is called.
     */
    private int CityId;

    public RegisterCaptin(String financial_account_number, String name, String cardNumber, String mobileNumber, String email, String password, int accountNumber, String titleAddressses, String detailsAddressses, Double lng, Double lat, int idAddresses, String imageCard, String licensePictures, String carform, String copycontract, Addresess addresessCaptin) {
        this.financial_account_number = financial_account_number;
        this.name = name;
        this.cardNumber = cardNumber;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.password = password;
        this.accountNumber = accountNumber;
        this.titleAddressses = titleAddressses;
        // The assignment works without this. because the field's capital letter makes its name
        // differ from the parameter; if the parameter were renamed to match exactly, the line
        // would assign the parameter to itself and leave the field null.
        DetailsAddressses = detailsAddressses;
        this.lng = lng;
        this.lat = lat;
        this.idAddresses = idAddresses;
        ImageCard = imageCard;
        LicensePictures = licensePictures;
        Carform = carform;
        Copycontract = copycontract;
        this.addresessCaptin = addresessCaptin;
    }

    /**
     * Leaves every reference null and accountNumber, idAddresses and CityId at 0.
     */
    public RegisterCaptin() {
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getImageCaptin() {
        return ImageCaptin;
    }

    public void setImageCaptin(String imageCaptin) {
        ImageCaptin = imageCaptin;
    }

    public String getFinancial_account_number() {
        return financial_account_number;
    }

    public void setFinancial_account_number(String financial_account_number) {
        this.financial_account_number = financial_account_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(int accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getTitleAddressses() {
        return titleAddressses;
    }

    public void setTitleAddressses(String titleAddressses) {
        this.titleAddressses = titleAddressses;
    }

    public String getDetailsAddressses() {
        return DetailsAddressses;
    }

    public void setDetailsAddressses(String detailsAddressses) {
        DetailsAddressses = detailsAddressses;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public int getIdAddresses() {
        return idAddresses;
    }

    public void setIdAddresses(int idAddresses) {
        this.idAddresses = idAddresses;
    }

    public String getImageCard() {
        return ImageCard;
    }

    public void setImageCard(String imageCard) {
        ImageCard = imageCard;
    }

    public String getLicensePictures() {
        return LicensePictures;
    }

    public void setLicensePictures(String licensePictures) {
        LicensePictures = licensePictures;
    }

    public String getCarform() {
        return Carform;
    }

    public void setCarform(String carform) {
        Carform = carform;
    }

    public String getCopycontract() {
        return Copycontract;
    }

    public void setCopycontract(String copycontract) {
        Copycontract = copycontract;
    }

    public Addresess getAddresessCaptin() {
        return addresessCaptin;
    }

    public void setAddresessCaptin(Addresess addresessCaptin) {
        this.addresessCaptin = addresessCaptin;
    }
}
