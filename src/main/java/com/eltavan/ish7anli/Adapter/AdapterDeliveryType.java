package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.Data.Models.DeliveryType;
import com.eltavan.ish7anli.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ListView adapter for the delivery types (1 from the door, 2 from the captain). A tap checks the
 * row and posts the DeliveryType itself on the default EventBus at once. When flag is not 0
 * (editing), the row whose id equals the offer's delivery type starts checked.
 */
public class AdapterDeliveryType extends ArrayAdapter<DeliveryType> {

    Context context;
    int layout;
    List<DeliveryType> mList;
    int selected = -1;

    public AdapterDeliveryType(Context context, int layout, List<DeliveryType> mList, CustomerOffer mCustomerOffer, int flag) {
        super(context, layout, mList);
        this.context = context;
        this.layout = layout;
        this.mList = mList;
        if (flag != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getId() == mCustomerOffer.getDelevary_type()) {
                    selected = i;
                }
            }
        }
    }

    /**
     * Reuses convertView when given; AddOrder1Activity measures the rows by calling this with the
     * previous row.
     */
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        RadioButton radioButton = convertView.findViewById(R.id.radioButton);
        radioButton.setText(mList.get(position).getName());
        radioButton.setChecked(position == selected);
        radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf"));
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                EventBus.getDefault().post(mList.get(position));
            }
        });
        return convertView;
    }
}
