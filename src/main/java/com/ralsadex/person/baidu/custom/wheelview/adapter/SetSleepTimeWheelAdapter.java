package com.ralsadex.person.baidu.custom.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Wheel adapter for the numbers minValue..maxValue (hours), shown with two digits: 0 gives "00",
 * 10 gives "10".
 */
public class SetSleepTimeWheelAdapter extends AbstractWheelTextAdapter {

    private ArrayList<View> arrayList = new ArrayList<View>();

    private int minValue;
    private int maxValue;

    private int position;

    private String label = "";

    public SetSleepTimeWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Every distinct TextView handed out so far (a live list), for restyling by the caller.
     */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.format(Locale.US, "%02d", minValue + index);
    }

    /**
     * Sets which index gets the current style; nothing is redrawn until items are next built.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Text appended to every item, e.g. a unit.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = getView(itemResourceId, parent);
        }
        TextView item = getTextView(view, itemTextResourceId);
        if (item != null) {
            if (!arrayList.contains(item)) arrayList.add(item);
            item.setText(getItemText(index) + label);
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                if (index == position) {
                    configureCurrentTextView(item);
                } else {
                    configureTextView(item);
                }
            }
        }
        return view;
    }
}
