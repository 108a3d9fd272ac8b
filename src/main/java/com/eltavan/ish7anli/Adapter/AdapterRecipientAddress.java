package com.eltavan.ish7anli.Adapter;

import android.content.Context;

import com.eltavan.ish7anli.Data.Models.Addresess;

import java.util.List;

/**
 * The address list for the recipient side: a tap posts SelectAddresses(2, address).
 */
public class AdapterRecipientAddress extends AdapterSelectAddresses {

    public AdapterRecipientAddress(Context context, List<Addresess> mList, int layout) {
        super(context, mList, layout, 2);
    }
}
