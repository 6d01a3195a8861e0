/*
 * Binds a list of DeviceOrder switch rows, each showing a description and a checkbox, and turns
 * checkbox clicks into device commands. The VK1078 row is handled on its own. Its checked state
 * comes from the stored BLUETOOTH_A preference, and a click runs MyAsyncTask, which posts the
 * command itself. On success that task writes BLUETOOTH_A, then either shows a reminder dialog
 * leading to system Bluetooth settings or asks the system to enable the phone's Bluetooth. Every
 * other row sets the order's NewValue to 1 or 0 and hands it to DeviceOrderBiz. The context must
 * be a FragmentContentActivity, because the dialogs, finish and startActivityForResult calls cast
 * it to one.
 */
package com.ralsadex.person.baidu.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.activity.fragmentcontent.FragmentContentActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.biz.DeviceOrderBiz;
import com.ralsadex.person.baidu.custom.BindingCustomDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.PinMinLoadingDialog;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：开关adapter
 */
public class OnoffAdapter extends MyBaseAdapter<DeviceOrder>{
    /**
     * Request code for the system enable-Bluetooth prompt, so the hosting activity can recognise
     * that result in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 1001;
    private Context mContext;
    private List<DeviceOrder> mDatas = new ArrayList<DeviceOrder>();
    /**
     * Snapshot of BLUETOOTH_A, re-read on every getView so each row reflects the last successful
     * Bluetooth command.
     */
    private int blueTooth;
    /**
     * Used only to test whether the phone's own Bluetooth is on after an enable command succeeds.
     */
    BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
	public OnoffAdapter(Context context, ArrayList<DeviceOrder> mlist) {
		this.mContext = context;
		// The caller's list reference is kept, not copied, so later changes to it appear after the
		// list is redrawn.
		this.mDatas = mlist;
	}
	
	
	@Override
	public int getCount() {
		return mDatas.size();
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		blueTooth = SPUtils.getInt(mContext, "BLUETOOTH_A", 0);
		// Child views are inflated and cached only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null ) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_onoff, null);
			holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			holder.cb_onoff = (CheckBox) view.findViewById(R.id.cb_onoff);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final DeviceOrder order = mDatas.get(position);
		LogUtil.e("order-onoff", "ordercode= "+order.OrderCode+",ordervalue= "+order.OrderValue+",desc= "+order.Description);
		holder.tv_desc.setText(order.Description);
		boolean ischk = false;
		// VK1078 ignores OrderValue and shows the locally stored Bluetooth state instead:
		// BLUETOOTH_A of 1 means checked, anything else unchecked.
		if (order.OrderCode.equals("VK1078")) {
			if (blueTooth == 1) {
				ischk = true;
			}else {
				ischk = false;
			}
		}else {
			// Checked when OrderValue is 1, or when OrderValue is null, empty or the text null and
			// DefaultValue is 1; a value such as 0 leaves the box unchecked.
			if("1".equals(order.OrderValue)){
				ischk = true;
			}else if((order.OrderValue==null||order.OrderValue.equals("")||order.OrderValue.equals("null"))&&order.DefaultValue.equals("1")){
				ischk = true;
			}
		}
		
		holder.cb_onoff.setChecked(ischk);
		// Final copy so the click listener can reach this row's views.
		final ViewHolder finalHolder = holder;
		holder.cb_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*************部分行业下离线、静默模式限制开关操作**********************/
				if ("5".equals(SPUtils.getString(mContext,"industryConde",""))||"6".equals(SPUtils.getString(mContext,"industryConde",""))){
					if (Tools.getString(R.string.model_offline_mode).equals(SPUtils.getString(mContext,"MODE",""))){
						// The click has already toggled the box, so inverting it restores the
						// state shown before the click.
						finalHolder.cb_onoff.setChecked(!finalHolder.cb_onoff.isChecked());
						MyToast.makeText(Tools.getString(R.string.toast_offline_mode_tip));
						return;
					}else if (Tools.getString(R.string.model_sleep_text).equals(SPUtils.getString(mContext,"MODE",""))){
						finalHolder.cb_onoff.setChecked(!finalHolder.cb_onoff.isChecked());
						Toast.makeText(mContext,Tools.getString(R.string.toast_sleep_mode_tip),Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (order.OrderCode.equals("VK1078")) {//是否为蓝牙开关
					// The new checked state becomes the command value, 1 to switch on and 0 to
					// switch off, and the true flag shows the loading dialog.
					if (finalHolder.cb_onoff.isChecked() == true) {
						new MyAsyncTask(1,true).execute();
					}else {
						new MyAsyncTask(0,true).execute();
					}
				}else {
					if (finalHolder.cb_onoff.isChecked()) {
						// Switching on the row whose description is 短信报警 first shows a risk
						// warning while MSG_REMIND is true; the command below is sent either way.
						if (finalHolder.tv_desc.getText().equals("短信报警")) {
							String msg = mContext.getResources().getString(R.string.msg_remind_text);
							if (SPUtils.getBoolean(mContext, "MSG_REMIND", true)) {
								new BindingCustomDialog((FragmentContentActivity)mContext, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										BindingCustomDialog.CanleDialog();
									}
								}, msg, "MSG_REMIND", "风险提示");
							}
						}
						order.NewValue = "1";
					}else {
						order.NewValue = "0";
					}
					// DeviceOrderBiz receives the order carrying NewValue together with this
					// checkbox; this adapter passes 100, whereas OrderAdapter passes 101.
					new DeviceOrderBiz(mContext).addRequestListener(finalHolder.cb_onoff, order, finalHolder.tv_desc.getText().toString(), 100);
				}
			}
		});
		return view;
	}

    private void showDialog() {
        // Shown only while BULETOOTH_REMIND is true; confirming sets it to false, so later
        // successful enables go straight to the phone Bluetooth check.
        if(SPUtils.getBoolean(mContext, "BULETOOTH_REMIND", true)){
            String msg = mContext.getResources().getString(R.string.msg_buletooth_remind_text);
            new BindingCustomDialog((FragmentContentActivity)mContext, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SPUtils.putBoolean(mContext, "BULETOOTH_REMIND", false);
                    BindingCustomDialog.CanleDialog();
                    openSetting();
                }
            }, msg,"BULETOOTH_REMIND", true);
        }
    }

    private void openSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK lets the settings screen start from a non-activity context; a missing settings
        // screen is only logged.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            mContext.startActivity(intent);
        }catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * Created by the first MyAsyncTask and shared by every later one.
	 */
	private HttpUtil mHttpUtil;
	
	public class MyAsyncTask extends AsyncTask<String, String, Object>{
		private PinMinLoadingDialog pinMinDialog;
		private int blueswitch;
		private boolean isshowing;
		/**
		 * Leaves isshowing false, so no loading dialog appears.
		 */
		public MyAsyncTask(int blueswitch){
			this.blueswitch = blueswitch;
		}
		public MyAsyncTask(int blueswitch,boolean isshowing){
			this.isshowing = isshowing;
			this.blueswitch = blueswitch;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			NetworkUtil networkUtil = new NetworkUtil();
			networkUtil.checkNetworkState(mContext);
			if (mHttpUtil == null) {
				mHttpUtil = new HttpUtil(mContext.getApplicationContext());
			}
			if (pinMinDialog == null) {
				pinMinDialog = new PinMinLoadingDialog(mContext,mContext.getResources().getString(R.string.WanMinLoadingDialog));
				pinMinDialog.setCanceledOnTouchOutside(false);
			}
			// The dialog is built on every run but shown only when isshowing is true;
			// onPostExecute dismisses and clears it.
			if(isshowing){
			    pinMinDialog.show();
			}
		}
		@Override
		protected Object doInBackground(String... params) {
			try {
				JSONObject paramValue = new JSONObject();
				// An empty user name, or the text null, opens LoginActivity and finishes the host
				// activity.
				if (MyApplication.userName.isEmpty() || MyApplication.userName.equals("null")) {
					mContext.startActivity(new Intent(mContext,LoginActivity.class));
					((FragmentContentActivity)mContext).finish();
				}
				try {
					// Payload: terminal id, the fixed VK1078 code, blueswitch as 0 or 1, and the
					// account with its password passed through Md5Utils.encode.
					paramValue.put("terId", MyApplication.terId);
					paramValue.put("orderCode", "VK1078");
					paramValue.put("orderValue", String.valueOf(blueswitch));
					paramValue.put("account", MyApplication.userName);
					paramValue.put("password", Md5Utils.encode(MyApplication.passWord));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = "sendorder/post";
				// Returns the response body; if anything throws, null is returned, and
				// onPostExecute reports that as a network failure.
				return mHttpUtil.executeVolley("post",url,paramValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		/**蓝牙开关请求结果
		 * 1.失败(离线)是否 。
		 * 2.成功
		 * */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			try {
				if (result == null) {
					MyToast.makeText(mContext.getResources().getString(R.string.disconnectnet));
				}else {
					String str = (String)result;
					Gson gson = new Gson();
					OrderResult orderRsultResult = gson.fromJson(str, OrderResult.class);
					// Only a successful result changes BLUETOOTH_A, so after a failure the row
					// shows the old stored state on the next redraw. A failure message is shown
					// only if it contains 离线.
					if (blueswitch == 0) {//关闭蓝牙
						if (orderRsultResult.IsSuccess == true) {
							MyToast.makeText(mContext.getResources().getString(R.string.bluetooth_is_stop));
							SPUtils.putInt(mContext, "BLUETOOTH_A", 0);
						}else {
							String msg = orderRsultResult.Msg;
							if(msg.contains("离线")){//离线问题
								MyToast.makeText(msg);
							}
						}
					}else {//开启蓝牙
						if (orderRsultResult.IsSuccess == true) {
							MyToast.makeText(mContext.getResources().getString(R.string.bluetooth_is_start));
							SPUtils.putInt(mContext, "BLUETOOTH_A", 1);
							// While the reminder flag is still true, the reminder dialog is shown.
							// Once it is false, a phone whose Bluetooth is off gets the system
							// enable prompt instead.
							if (SPUtils.getBoolean(mContext, "BULETOOTH_REMIND", true)) {
								showDialog();
							}else {
								if (!blueAdapter.isEnabled()) {
									MyToast.makeText("手机蓝牙目前处于关闭状态...");
									//弹出对话框提示用户是否打开
									Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
									((FragmentContentActivity)mContext).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
								}
							}
						}else {
							String msg = orderRsultResult.Msg;
							if(msg.contains("离线")){//离线问题
								MyToast.makeText(msg);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after both success and exception paths, so the loading dialog is dismissed for
			// every result.
			if(pinMinDialog!=null){
				pinMinDialog.dismiss();
				pinMinDialog = null;
			}
		}
	}
	
	   
    private class ViewHolder {
    	TextView tv_desc;
    	CheckBox cb_onoff;
    }
}
