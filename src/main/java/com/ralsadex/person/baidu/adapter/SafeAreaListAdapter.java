/*
 * Lists TerFence entries in a RecyclerView, showing each fence name and address. onBindViewHolder
 * fills a RecyclerHolder from dataList and wires both a tap and a long press on the row container
 * to the OnItemViewClickLitener set from outside. Each event passes the name TextView and the
 * bound position. notifyDataChanged replaces the list and redraws all rows.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.TerFence;

import java.util.ArrayList;

public class SafeAreaListAdapter extends RecyclerView.Adapter<SafeAreaListAdapter.RecyclerHolder> {

    ArrayList<TerFence> dataList;
    public Context context;

    public SafeAreaListAdapter(Context context, ArrayList<TerFence> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_safe_area, null);
        RecyclerHolder recyclerHolder = new RecyclerHolder(view);

        return recyclerHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final int position) {

        // Each bind rereads dataList at the given position, so a list swapped in by
        // notifyDataChanged shows on the next bind.
        TerFence terFence = dataList.get(position);

        holder.tv_item_name.setText(terFence.getFenceName());
        holder.tv_item_addr.setText(terFence.getAddress());


        // Listeners are set again on every bind, which replaces the ones from the row's previous
        // position when the holder is recycled.
        holder.ll_safe_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.tv_item_name, position);
                }

            }
        });

        holder.ll_safe_area.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // With no listener set, the long press is still consumed and does nothing else.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.tv_item_name, position);
                }

                // Consumed, so lifting the finger does not also fire the click listener.
                return true;
            }
        });


    }

    //1. 定义点击事件回调接口
    public interface OnItemViewClickLitener {

        /**
         * Called on a tap with the row's name view and its adapter position.
         */
        void onItemClick(View v, int pos);

        /**
         * Called on a long press with the same arguments as onItemClick.
         */
        void onItemLongClick(View v, int pos);
    }


    public class RecyclerHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_safe_area;


        TextView tv_item_name;  //备注
        TextView tv_item_addr;  //地址


        public RecyclerHolder(View view) {
            super(view);

            ll_safe_area = (LinearLayout) view.findViewById(R.id.ll_safe_area);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_addr = (TextView) view.findViewById(R.id.tv_item_addr);

        }
    }

    /**
     * Public and null by default; both callbacks are skipped while it is null.
     */
    public OnItemViewClickLitener mOnItemClickLitener;


    //2. 提供给外部实现 点击接口的方法
    public void setOnItemClickLitener(OnItemViewClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 外部调用整体刷新数据
     */
    public void notifyDataChanged(ArrayList<TerFence> mDatas) {
        // Stores the given list itself rather than a copy, so getItemCount and later binds follow
        // it; every row is then rebound.
        this.dataList = mDatas;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return dataList.size();
    }

}
