/*
 * Renders a grid of calendar day cells for picking a route playback date, driven by each
 * RouteCalendarEntity's getIsIncludeIn90Days value. A value of 2 gives an empty placeholder cell,
 * 0 gives a clickable day with an optional route dot and a circle when selected, and any other
 * value gives a grey, unclickable day. Clicks are forwarded by position to the listener set
 * through setOnItemClickLitener. setDataChanged swaps in a new list and redraws every cell.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.RouteCalendarEntity;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;

import java.util.ArrayList;

public class PlaybackRouteCalendarAdapter extends RecyclerView.Adapter<PlaybackRouteCalendarAdapter.ViewHolder> {
    ArrayList<RouteCalendarEntity> listData;
    Context mContext;
    String endTime;
    private OnAdapterItemClickLisener mOnItemClickLitener;
    public  PlaybackRouteCalendarAdapter(Context context, String result, ArrayList<RouteCalendarEntity> mList){
        this.listData=mList;
        this.mContext=context;
        this.endTime = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view=View.inflate(mContext,R.layout.item_route_playback_calendar,null);
        ViewHolder vh=new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        RouteCalendarEntity entity=listData.get(position);
        // Dot, text and click listener are reset first, because a recycled holder may still carry
        // a previous cell's state.
        viewHolder.tv_dot.setVisibility(View.INVISIBLE);
        viewHolder.tv_date.setText("");
        viewHolder.rl_item_route_calenadar.setOnClickListener(null);
        if(entity.getIsIncludeIn90Days() != 2) {
            // The day number is the third dash-separated field before the first space, and
            // parseInt drops a leading zero, so a field 07 shows as 7.
            viewHolder.tv_date.setText("" + Integer.parseInt(entity.getCalendarDate().split(" ")[0].split("-")[2]));
            if(entity.getIsIncludeIn90Days() == 0){
                if (entity.isHaveRoute()){
                    viewHolder.tv_dot.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_dot.setVisibility(View.INVISIBLE);
                }
                if(entity.isSelected()){
                    viewHolder.tv_date.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_circle_calendar_dot));
                    viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.playback_title_backgroud_color));
                }else {
                    // A plain white background replaces any circle drawable left over from an
                    // earlier selected binding.
                    viewHolder.tv_date.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.playback_select_type_tv_time_color));
                }
                viewHolder.rl_item_route_calenadar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickLitener != null) {
                            // position is captured at bind time and passed unchanged to the
                            // listener.
                            mOnItemClickLitener.onAdapterItemClick(v, position);
                        }
                    }
                });
            }else {
                // Days with a value other than 0 or 2 are greyed out and keep the cleared click
                // listener.
                viewHolder.tv_date.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.device_info_line_graw));
            }
        }else {//特殊数据占位不显示
            viewHolder.tv_date.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void setDataChanged(ArrayList<RouteCalendarEntity> mList){
        // Replaces the list reference and rebinds every cell, with no item-level change events.
        this.listData = mList;
        notifyDataSetChanged();
    }

    // 创建ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_dot, tv_date;
        private RelativeLayout rl_item_route_calenadar;
        public ViewHolder(View view) {
            super(view);
            tv_dot = (TextView) view.findViewById(R.id.tv_dot);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            // The layout's ll_item_route_calenadar view must be a RelativeLayout for this cast to
            // succeed.
            rl_item_route_calenadar = (RelativeLayout) view.findViewById(R.id.ll_item_route_calenadar);
        }
    }

    public void setOnItemClickLitener(OnAdapterItemClickLisener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
