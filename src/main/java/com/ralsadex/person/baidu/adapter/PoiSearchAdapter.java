/*
 * Shows map search suggestions in a RecyclerView, one row per SuggestionInfo, with its key as the
 * name and its city plus district as the address. onCreateViewHolder builds the rows and
 * onBindViewHolder fills them from listShow. A tap on a row's container sends the name view and
 * the row position to the listener set through setOnItemClickLitener. setDataChanged swaps the
 * backing list and redraws every row.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;

import java.util.ArrayList;

public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.ViewHolder> {

    ArrayList<SuggestionResult.SuggestionInfo> listShow;
    Context mContext;


    public PoiSearchAdapter(Context context, ArrayList<SuggestionResult.SuggestionInfo> listShow) {
        this.mContext = context;
        this.listShow = listShow;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_poisearch, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // position comes from RecyclerView and indexes listShow, so it must stay below
        // getItemCount, which is the list's size.
        SuggestionResult.SuggestionInfo suggestionInfo = listShow.get(position);

        holder.tv_item_name.setText(suggestionInfo.key);
        // City and district are joined with no separator, so "Beijing" and "Haidian" show as
        // "BeijingHaidian".
        holder.tv_item_addr.setText(suggestionInfo.city + suggestionInfo.district);

        // The listener is set again on each bind, which replaces the one left from the holder's
        // previous position.
        holder.ll_safe_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickLitener != null) {
                    // The name TextView, not the tapped container, is passed as the view argument.
                    mOnItemClickLitener.onAdapterItemClick(holder.tv_item_name, position);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return listShow.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_safe_area;

        TextView tv_item_name;  //备注
        TextView tv_item_addr;  //地址


        public ViewHolder(View view) {
            super(view);

            ll_safe_area = (LinearLayout) view.findViewById(R.id.ll_safe_area);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_addr = (TextView) view.findViewById(R.id.tv_item_addr);

        }
    }


    /**
     * Stays null until setOnItemClickLitener is called, and taps on rows are ignored until then.
     */
    private OnAdapterItemClickLisener mOnItemClickLitener;

    public void setOnItemClickLitener(OnAdapterItemClickLisener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    /**
     * 外部调用整体刷新数据
     */
    public void setDataChanged(ArrayList<SuggestionResult.SuggestionInfo> mDatas) {
        // Stores the caller's list reference rather than a copy, so later binds and getItemCount
        // follow that list; every row is then rebound.
        this.listShow = mDatas;
        notifyDataSetChanged();
    }


}
