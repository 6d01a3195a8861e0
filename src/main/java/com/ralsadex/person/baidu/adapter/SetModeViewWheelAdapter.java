package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.person.baidu.custom.wheelview.adapter.AbstractWheelTextAdapter;
import com.ralsadex.person.baidu.entity.DeviceOrder;

import java.util.ArrayList;

/**
 * Wheel adapter that shows DeviceOrder descriptions. The item count comes from minValue and
 * maxValue, not from the size of names.
 */
public class SetModeViewWheelAdapter extends AbstractWheelTextAdapter {
    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;
    
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    private ArrayList<View> arrayList = new ArrayList<View>();

    private ArrayList<DeviceOrder> names = new ArrayList<DeviceOrder>();
    // Min and max values
    private int minValue;
    private int maxValue;
    
    // format
    private String format;
    private Context mContext;

    private int position;
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public SetModeViewWheelAdapter(Context context, int minValue, int maxValue) {
        // The four-argument constructor does not set mContext, so it is assigned here after
        // delegating.
        this(context, minValue, maxValue, null);
        this.mContext=context;
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public SetModeViewWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
       
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
    
    /**
     * Constructor
     */
    public SetModeViewWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public SetModeViewWheelAdapter(Context context, ArrayList<DeviceOrder> names) {
        // Items run from 0 to size - 1, so 5 orders give 5 items and an empty list gives 0. names
        // must be non-null.
        this(context, DEFAULT_MIN_VALUE, names.size() - 1, null);

        this.maxValue = names.size() - 1;

        this.mContext = context;
        this.names = names;
    }

    public ArrayList<View> getTestViews() {
        return arrayList;
    }


    @Override
    public CharSequence getItemText(int index) {
        // Indexes names; only the list constructor fills it, and with any other
        // constructor it stays empty, so indexes past its end give null.
        if (index < 0 || index >= names.size()) return null;
        return names.get(index).Description;
    }

    public DeviceOrder getItemOrder(int index) {
        return names.get(index);
    }
    /**
     * Sets which index gets the current style; nothing is redrawn until items are next built.
     */
    public void setPosition(int position){
        this.position=position;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: min 0 and max 9 give 10 items.
        return maxValue - minValue + 1;
    }
    
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        // Out-of-range indexes return null instead of a view.
        if (index >= 0 && index < getItemsCount()) {
            if (cachedView == null) {
                view = getView(itemResourceId, parent);
            }
            TextView item = getTextView(view, itemTextResourceId);
            // Each distinct TextView handed out is recorded once, and getTestViews returns this
            // live list.
            if(!arrayList.contains(item))arrayList.add(item);
            if (item != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    // A null description shows as "0".
                    text = "0";
                }
                // label stays null until setLabel is called, and then nothing is appended.
                item.setText(String.valueOf(text)+(label == null ? "" : label));

                // -1: plain text view item layout
                if (this.itemResourceId == -1) {
                    if (index == position) {
                        configureCurrentTextView(item);
                    } else {
                        configureTextView(item);
                    }
                }
            }
            return view;
        }
        return null;
    }

    private String label;
    public void setLabel(String label){
        this.label=label;
    }

}
