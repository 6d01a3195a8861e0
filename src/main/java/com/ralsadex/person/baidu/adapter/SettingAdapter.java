/*
 * Builds a list of device setting rows from DeviceOrder entries, each with a description and a
 * button. getView reuses recycled rows through a tagged ViewHolder and fills the description. It
 * gives the button a click handler that first checks the saved industry code and mode from
 * SPUtils. It then routes by OrderCode, either to a settings activity or to DeviceOrderBiz to send
 * the order. The mode checks run before any routing, so a blocked mode stops the click before any
 * screen opens.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.deviceoperation.NoDisturbingActivity;
import com.ralsadex.person.baidu.activity.deviceoperation.SetSleepTimeActivity;
import com.ralsadex.person.baidu.activity.deviceoperation.SettingCustomActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberManagerActivity;
import com.ralsadex.person.baidu.biz.DeviceOrderBiz;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends MyBaseAdapter<DeviceOrder> {

	private Context mContext;
	/**
	 * The empty list is only a default, and the constructor replaces it with the caller's list.
	 */
	private List<DeviceOrder> mDatas = new ArrayList<>();

	public SettingAdapter(Context mContext, ArrayList<DeviceOrder> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_setting, null);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.btn_order = (Button) convertView.findViewById(R.id.btn_order);
			// Storing the holder on the view lets a recycled convertView skip the findViewById
			// lookups in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DeviceOrder order = mDatas.get(position);
		// Only the row whose Description matches this exact text gets a value suffix; all others
		// show the description alone.
		if (order.Description.equals("定位时间间隔")) {
			// The text "null", an empty string or "0" count as unset, and DefaultValue is then
			// shown unchanged. Whichever value is used must be a numeric string for
			// Integer.valueOf.
			if (order.OrderValue.equals("null") || order.OrderValue.equals("") || order.OrderValue.equals("0")) {
				int dVlaue = Integer.valueOf(order.DefaultValue);
				holder.tv_desc.setText(order.Description + "(" + dVlaue + "分钟)");
			} else {
				// The stored value is divided by 60 with integer division before the unit suffix
				// is added, so "300" shows 5 and "90" shows 1.
				int orderValue = Integer.valueOf(order.OrderValue) / 60;
				holder.tv_desc.setText(order.Description + "(" + orderValue + "分钟)");
			}
		} else {
			holder.tv_desc.setText(order.Description);
		}
		LogUtil.e("order-set", "ordercode= " + order.OrderCode + ",ordervalue= " + order.OrderValue + ",desc= " + order.Description);
		// A final copy, so the click handler can reach this row's button.
		final ViewHolder hold = holder;
		holder.btn_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode checks apply only when the saved industryConde is "5" or "6"; any other
				// code goes straight to routing.
				if ("5".equals(SPUtils.getString(mContext, "industryConde", ""))||"6".equals(SPUtils.getString(mContext, "industryConde", ""))) {//离线模式时点击任何选项无效
					if (Tools.getString(R.string.model_offline_mode).equals(SPUtils.getString(mContext, "MODE", ""))) {
						MyToast.makeText(Tools.getString(R.string.toast_offline_mode_tip));
						return;
					}
					// In sleep mode only VK1181 opens its screen, and every other order shows a
					// toast and stops.
					if(Tools.getString(R.string.model_sleep_text).equals(SPUtils.getString(mContext, "MODE", ""))){
						if (order.OrderCode.equals("VK1181")) {
							Intent intent = new Intent(mContext, SetSleepTimeActivity.class);
							intent.putExtra("DeviceOrder", (Parcelable) order);
							mContext.startActivity(intent);
							return;
						}else{
							Toast.makeText(mContext,Tools.getString(R.string.toast_sleep_mode_tip),Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// VK1081 and VK1126 both open SettingCustomActivity with the code as the orderCode
				// extra, while VK1154, VK1001 and VK1181 each open their own activity.
				if (order.OrderCode.equals("VK1081")) {
					Intent intent = new Intent(mContext, SettingCustomActivity.class);
					intent.putExtra("orderCode", order.OrderCode);
					mContext.startActivity(intent);
				} else if (order.OrderCode.equals("VK1126")) {
					Intent intent = new Intent(mContext, SettingCustomActivity.class);
					intent.putExtra("orderCode", order.OrderCode);
					mContext.startActivity(intent);
				} else if (order.OrderCode.equals("VK1154")) {
					Intent intent = new Intent(mContext, NoDisturbingActivity.class);
					mContext.startActivity(intent);
				}else if (order.OrderCode.equals("VK1001")) {
					Intent intent = new Intent(mContext, MemberManagerActivity.class);
					mContext.startActivity(intent);
				} else if (order.OrderCode.equals("VK1181")) {
					Intent intent = new Intent(mContext, SetSleepTimeActivity.class);
					// The cast needs DeviceOrder to implement Parcelable, or it throws
					// ClassCastException.
					intent.putExtra("DeviceOrder", (Parcelable) order);
					mContext.startActivity(intent);
				} else {
					// Any other code is handed to DeviceOrderBiz together with the button, the
					// order and its description.
					new DeviceOrderBiz(mContext).addRequestListener(hold.btn_order, order, order.Description, 102);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_desc;
		TextView tv_num;
		Button btn_order;
	}

}
