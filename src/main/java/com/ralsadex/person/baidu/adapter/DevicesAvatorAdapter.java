/*
 * Shows device avatars, each cell 88 dp wide, with the device name below. The IMEI is shown
 * instead when the name is empty or the text "null". If the account type does not contain "ter"
 * and there are fewer than 10 devices, the first cell shows a fixed local image in place of that
 * device's picture. Clicks go to the nested OnItemViewClickLitener with the avatar view and
 * position. notifydataset replaces the list and redraws.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.util.ImageLoaderUtil;
import com.ralsadex.person.baidu.util.ScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DevicesAvatorAdapter extends RecyclerView.Adapter<DevicesAvatorAdapter.RecyclerHolder>{

	public ArrayList<Device> deviceList;
	public Context context;

	public OnItemViewClickLitener mOnItemClickLitener;

	public DevicesAvatorAdapter(Context context,ArrayList<Device> deviceList){
		this.context = context;
		this.deviceList = deviceList;
	}
	
	@Override
	public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_devices_avator, null);
		// The width is forced to 88 dp in pixels, e.g. 264 px at a density of 3, while the height
		// wraps.
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = ScreenUtil.dip2px(context, 88.0F);
		view.setLayoutParams(layoutParams);
		return new RecyclerHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerHolder holder, final int position) {
		Device device = deviceList.get(position);
		// The string "null" counts as an empty name, so in both cases the IMEI is shown.
		if (TextUtils.isEmpty(device.getTerName())||"null".equals(device.getTerName())) {
			holder.tv_item_name.setText(device.getImeiNo());
		}else {
			holder.tv_item_name.setText(device.getTerName());
		}
		// 非手表账号且设备未满时，首位显示添加设备图标
		if(!MyApplication.accountTypeForSH.contains("ter") && deviceList.size() < 10 && position == 0){
			ImageLoaderUtil.getInstance(context).displayImage(holder.iv_item_avator, "drawable://2131230900");
		}else{
			ImageLoaderUtil.getInstance(context).displayImage(holder.iv_item_avator, device.getPicUrl());
		}

		holder.ll_item_avator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickLitener != null) {
					// The avatar image, not the tapped row, is passed to the listener; while no
					// listener is set, taps do nothing.
					mOnItemClickLitener.onItemClick(holder.iv_item_avator,position);
				}
			}
		});
	}
	
	public void setOnItemClickLitener(OnItemViewClickLitener listener){
		this.mOnItemClickLitener = listener;
	}

	@Override
	public int getItemCount() {
		return deviceList.size();
	}

	public class RecyclerHolder extends RecyclerView.ViewHolder {
		LinearLayout ll_item_avator;
		CircleImageView iv_item_avator;
		TextView tv_item_name;

		public RecyclerHolder(View view) {
			super(view);
			ll_item_avator = (LinearLayout) view.findViewById(R.id.ll_item_avator);
			iv_item_avator = (CircleImageView) view.findViewById(R.id.iv_item_avator);
			tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		}
	}
	
	public interface OnItemViewClickLitener {
		void onItemClick(View view,int position);
	}
	
	public void notifydataset(ArrayList<Device> deviceList){
		this.deviceList = deviceList;
		this.notifyDataSetChanged();
	}

}
