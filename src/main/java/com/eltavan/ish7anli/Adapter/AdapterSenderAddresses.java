package com.eltavan.ish7anli.Adapter;

import android.content.Context;

import com.eltavan.ish7anli.Data.Models.Addresess;

import java.util.List;

/**
 * The address list for the sender side: a tap posts SelectAddresses(1, address).
 */
public class AdapterSenderAddresses extends AdapterSelectAddresses {

    public AdapterSenderAddresses(Context context, List<Addresess> mList, int layout) {
        super(context, mList, layout, 1);
    }
}
