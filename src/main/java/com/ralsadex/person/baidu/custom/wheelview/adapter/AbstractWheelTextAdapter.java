package com.ralsadex.person.baidu.custom.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text wheel adapters. With the default itemResourceId (-1) every item is a plain
 * TextView made in code; subclasses bind the text in getItem and style it with
 * configureCurrentTextView or configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** itemResourceId value for a plain TextView made in code */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** itemTextResourceId value meaning the item view itself is the TextView */
    protected static final int NO_RESOURCE = 0;

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 18;

    /** Colour and size of the current item; other items use the grey 18 sp style. */
    private int textColor = Color.BLACK;
    private int textSize = 20;

    protected Context context;
    protected LayoutInflater inflater;

    /** Item layout, or TEXT_VIEW_ITEM_RESOURCE */
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    /** TextView id inside the item layout, or NO_RESOURCE */
    protected int itemTextResourceId = NO_RESOURCE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Text of the item at index.
     */
    public abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @param textSize size in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Style of the selected item: the colour and size set on this adapter.
     */
    protected void configureCurrentTextView(TextView view) {
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
    }

    /**
     * Style of the other items: grey, 18 sp.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
    }

    /**
     * The TextView of an item view: the view itself when textResource is NO_RESOURCE, otherwise
     * the child with that id. Null if there is none.
     */
    protected TextView getTextView(View view, int textResource) {
        if (view == null) {
            return null;
        }
        if (textResource == NO_RESOURCE) {
            return view instanceof TextView ? (TextView) view : null;
        }
        View child = view.findViewById(textResource);
        return child instanceof TextView ? (TextView) child : null;
    }

    /**
     * A new item view: a TextView for TEXT_VIEW_ITEM_RESOURCE, null for NO_RESOURCE, otherwise
     * the inflated layout.
     */
    protected View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }
}
