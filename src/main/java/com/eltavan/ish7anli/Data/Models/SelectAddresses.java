/*
 * Tags an Addresess with an int type; the constructor takes the type first and the address second,
 * the opposite of the field order.
 */
package com.eltavan.ish7anli.Data.Models;

public class SelectAddresses {

    private Addresess addresess;
    /**
     * Any int is accepted; the class gives no meaning to its values.
     */
    private int type;

    public SelectAddresses(int type, Addresess addresess) {
        this.addresess = addresess;
        this.type = type;
    }

    public Addresess getAddresess() {
        return addresess;
    }

    public void setAddresess(Addresess addresess) {
        this.addresess = addresess;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
