/*
 * Binds a list of DeviceOrder rows, each showing a description and a send button, and decides on
 * each click whether the command may go out, based on the MODE preference. Permitted commands are
 * handed to DeviceOrderBiz with code 101. In offline mode only VK1179 works, and it bypasses
 * DeviceOrderBiz: MyTask fetches the device SIM number and opens the SMS composer prefilled with a
 * mode command. Sleep mode allows only VK1182, while normal mode refuses VK1179 and power-saving
 * mode refuses VK1180, each with a toast.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.biz.DeviceOrderBiz;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 说明：指令
 */
public class OrderAdapter extends MyBaseAdapter<DeviceOrder>{
    private Context mContext;
    private List<DeviceOrder> mDatas = new ArrayList<DeviceOrder>();
    private HttpUtil mHttpUtil;
    private String mPhoneCarrier;
    private String mTrafficCard;
    /**
     * Shared across MyTask runs; created lazily and then reused.
     */
    private LoadingDialog loadingDialog;
	public OrderAdapter(Context context, ArrayList<DeviceOrder> mlist, HttpUtil HttpUtil
			,String mTraffic, String phoneCarrier) {
		this.mContext = context;
		this.mHttpUtil = HttpUtil;
		this.mDatas = mlist;
		this.mTrafficCard = mTraffic;
		this.mPhoneCarrier = phoneCarrier;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A new row inflates item_order and caches its views; a recycled row reuses the holder in
		// its tag.
		if (convertView == null ) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_order, null);
			holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			holder.btn_order = (Button) view.findViewById(R.id.btn_order);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final DeviceOrder order = mDatas.get(position);
		LogUtil.e("order-order", "ordercode= "+order.OrderCode+",ordervalue= "+order.OrderValue+",desc= "+order.Description);
		holder.tv_desc.setText(order.Description);
		final ViewHolder finalHolder = holder;
		holder.btn_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*************离线模式设置*******************/
				if(Tools.getString(R.string.model_offline_mode).equals(SPUtils.getString(mContext, "MODE",""))){
					LogUtil.e("order-order-1", "ordercode= "+order.OrderCode+",ordervalue= "+order.OrderValue+",desc= "+order.Description);
					if("VK1179".equals(order.OrderCode)){
						new MyTask(1).execute();
					}else{
						Toast.makeText(mContext,Tools.getString(R.string.toast_offline_mode_tip),Toast.LENGTH_SHORT).show();
					}
				}else if(Tools.getString(R.string.model_sleep_text).equals(SPUtils.getString(mContext, "MODE",""))){
					if("VK1182".equals(order.OrderCode)){
						new DeviceOrderBiz(mContext).addRequestListener(finalHolder.btn_order, order,
								finalHolder.tv_desc.getText().toString(), 101);
					}else{
						Toast.makeText(mContext,Tools.getString(R.string.toast_sleep_mode_tip),Toast.LENGTH_SHORT).show();
					}

				}else if(Tools.getString(R.string.model_normal_mode).equals(SPUtils.getString(mContext, "MODE",""))){
					// In normal mode VK1179 is refused with a toast naming the current mode; every
					// other code is sent.
					if("VK1179".equals(order.OrderCode)){
						Toast.makeText(mContext,Tools.getString(R.string.now_is_xx_mode)+Tools.getString(R.string.model_normal_mode),Toast.LENGTH_SHORT).show();
					}else{
						new DeviceOrderBiz(mContext).addRequestListener(finalHolder.btn_order, order,
								finalHolder.tv_desc.getText().toString(), 101);
					}
				}else if(Tools.getString(R.string.model_power_saving_mode).equals(SPUtils.getString(mContext, "MODE",""))){
					if("VK1180".equals(order.OrderCode)){
						Toast.makeText(mContext,Tools.getString(R.string.now_is_xx_mode)+Tools.getString(R.string.model_power_saving_mode),Toast.LENGTH_SHORT).show();
					}else{
						new DeviceOrderBiz(mContext).addRequestListener(finalHolder.btn_order, order,
								finalHolder.tv_desc.getText().toString(), 101);
					}
				}else{
					// No recognised mode is stored, for example MODE is still empty, so every
					// command is sent.
					new DeviceOrderBiz(mContext).addRequestListener(finalHolder.btn_order, order,
							finalHolder.tv_desc.getText().toString(), 101);
				}

			}
		});
		return view;
	}

	private class MyTask extends AsyncTask<String,String,String>{
		private int type;
		/**
		 * Only type 1 does any work; any other type returns null and shows nothing.
		 */
		private MyTask(int type) {
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			if (loadingDialog == null) {
    			loadingDialog = new LoadingDialog(mContext);
    		}
    		// Skips show when the shared dialog is already open.
    		if(!loadingDialog.isShow()){
    			loadingDialog.show();
    		}
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				if (type == 1) {
					// Queries the SIM number for the current terminal; the response is logged as
					// received.
					String url = "uc/getsimsmsnumber?sysId="+Tools.getSysId(mContext) + "&terid=" + MyApplication.terId+"&key=YOUR_API_KEY";
					String result = mHttpUtil.executeVolley("get", url, null);
					LogUtil.e("url-result", result);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				if (type == 1) {
					if(loadingDialog!=null){
						loadingDialog.dismiss();
					}
					if (result != null) {
						JSONObject json = new JSONObject(result);
						// optString returns an empty string for a missing key and the text null
						// for a JSON null, so the check below catches both.
						String SimNumber = json.optString("SimNumber");
						json.optString("SpNumber1");
						json.optString("SpNumber2");
						// Overwrites the SIM number that was passed to the constructor.
						mTrafficCard = SimNumber;
						if(mTrafficCard==null||mTrafficCard.equals("null")||TextUtils.isEmpty(mTrafficCard)){
							MyToast.makeText(Tools.getString(R.string.not_get_simnumber));
						}else{
							if (!TextUtils.isEmpty(mTrafficCard)) {
								// Opens the SMS app addressed to the SIM number with MODE,97,0,0
								// as the body; the user still has to press send.
								sendMsg(mTrafficCard, "MODE,97,0,0");
							}else{
								Toast.makeText(mContext, Tools.getString(R.string.phone_carrier_not_find), Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						// A failed request returns null and lands here with the carrier-not-found
						// toast.
						Toast.makeText(mContext, Tools.getString(R.string.phone_carrier_not_find), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendMsg(String number, String content) {
		// The smsto URI together with the sms_body extra prefills both recipient and text for
		// ACTION_SENDTO.
		Uri uri = Uri.parse("smsto:"+number);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", content);
		mContext.startActivity(intent);
	}
	
    private class ViewHolder {
    	TextView tv_desc;
    	Button btn_order;
		TextView tv_num;
    }
}
