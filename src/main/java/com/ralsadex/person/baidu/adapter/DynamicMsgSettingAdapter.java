/*
 * Lists message alert settings, one text label and one on/off checkbox per MsgWarn. Each bind sets
 * the box from getIsOpen, where 0 means off and any other value means on. It also picks an enabled
 * or disabled background from isEditStatus. Instead of reporting clicks, the adapter hands every
 * bound checkbox and its position to the OnAdapterItemCheckBoxLisener. setDataChanged swaps in a
 * new list and rebinds all rows.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.MsgWarn;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemCheckBoxLisener;
import com.ralsadex.person.baidu.util.LogUtil;

import java.util.ArrayList;

public class DynamicMsgSettingAdapter extends RecyclerView.Adapter<DynamicMsgSettingAdapter.ViewHolder> {

	ArrayList<MsgWarn> listShow;
	Context mContext;
	private OnAdapterItemCheckBoxLisener mOnItemClickLitener;

	public DynamicMsgSettingAdapter(Context context, ArrayList<MsgWarn> listShow) {
		this.mContext= context;
		this.listShow = listShow;
	}

	@Override
	public DynamicMsgSettingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_custom_onoff, null);
		return new DynamicMsgSettingAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final DynamicMsgSettingAdapter.ViewHolder holder, final int position) {
		MsgWarn device = listShow.get(position);

		holder.tv_msg.setText(device.getText());
		LogUtil.e("listshow-3", device.getText()+",");

		// Clearing the change listener before setChecked keeps a recycled row's old listener from
		// firing for this row's new state.
		holder.cb_onoff.setOnCheckedChangeListener(null);

		if (device.getIsOpen() == 0){
			holder.cb_onoff.setChecked(false);
		} else {
			holder.cb_onoff.setChecked(true);
		}

		// isEditStatus only chooses the background drawable; the checked state has already been
		// set above.
		if (device.isEditStatus()){
			holder.cb_onoff.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_checkbox));
		} else {
			holder.cb_onoff.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_checkbox_disabled));
		}


		final CheckBox cb_onoff = holder.cb_onoff;
		if (mOnItemClickLitener != null) {
			// The listener is called on each bind, not on a tap, so it runs again whenever the row
			// is rebound, e.g. after scrolling or setDataChanged.
			mOnItemClickLitener.onAdapterItemCheckBoxClick(cb_onoff, position);
		}
	}

	public void setOnItemClickLitener(OnAdapterItemCheckBoxLisener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {
		return listShow.size();
	}

	public void setDataChanged(ArrayList<MsgWarn> list) {
		this.listShow = list;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_msg;
		CheckBox cb_onoff;
		LinearLayout ll_content;

		public ViewHolder(View view) {
			super(view);
			tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			cb_onoff = (CheckBox) view.findViewById(R.id.cb_onoff);
			ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		}
	}

}
