/*
 * Shows a device's remote commands in three lists (switches, settings, commands) and, in offline
 * mode, lets the user send a mode command to the device by text message. onCreateView runs
 * initView, initData and initListen in that order; initData binds adapters to member lists and
 * starts MyTask. MyTask(1) downloads the order list, sorts it into per-task temporary lists in the
 * background, then copies them into the shared member lists on the UI thread and refreshes
 * adapters, headers and the empty-state text. MyTask(2) fetches SIM numbers into trafficCard,
 * which the offline tip's click handler reads before opening the SMS composer.
 */
package com.ralsadex.person.baidu.activity.deviceoperation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.adapter.OnoffAdapter;
import com.ralsadex.person.baidu.adapter.OrderAdapter;
import com.ralsadex.person.baidu.adapter.SettingAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.biz.DeviceOrderBiz;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceOpretionFragment extends Fragment {
    /**
     * Static so that MainInterface can reach it; it is never added to the layout and only serves
     * as a click target that starts MyTask(1). It is null between onDestroyView and the next
     * initView.
     */
    private static Button btnRefresh;
    private View view;
    private ListView mLv;
    private BaseAdapter mBaseAdapter;
    /**
     * The adapters keep references to these four lists, so MyTask refills the same objects with
     * clear and addAll instead of replacing them.
     */
    private ArrayList<DeviceOrder>mOnOffList = new ArrayList<DeviceOrder>();
    private ArrayList<DeviceOrder>mOrderList = new ArrayList<DeviceOrder>();
    private ArrayList<DeviceOrder>mParmsList = new ArrayList<DeviceOrder>();
    /**
     * Holds the orders whose code is one of the four VK1179 to VK1182 codes; none of the three
     * ListViews shows it.
     */
    public ArrayList<DeviceOrder>mCustomDatas = new ArrayList<DeviceOrder>();

    private HttpUtil http;

    private TextView tv_if_no_data;
    private TextView tv_offline_tip;
    private ListView lv_setting;
    private ListView lv_order;
    private ListView lv_switch_on_off;

    private TextView tv_switch_on_off;
    private TextView tv_setting;
    private TextView tv_order;

    private OnoffAdapter onoffAdapter;
    private OrderAdapter orderAdapter;
    private SettingAdapter settingAdapter;
    private String trafficCard;
    private String phone_carrier;

    //下拉刷新
    private SwipeRefreshLayout srl_refresh;
    /**
     * Set in onDestroyView; stops any MyTask started later from showing its loading dialog.
     */
    private boolean isDestroy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Inflated with a null parent; initView must run before initData and initListen, which
		 // use the views and btnRefresh it creates.
		 view = View.inflate(getActivity(), R.layout.activity_operation_device, null);
		initView();
		initData();
		initListen();
		 return view;
	}
	private void initView() {
		 tv_if_no_data = (TextView) view.findViewById(R.id.tv_if_no_data);
		 
		 tv_offline_tip = (TextView) view.findViewById(R.id.tv_offline_tip);
		 // The offline tip appears only when the saved "MODE" preference equals the
		 // model_offline_mode string; otherwise it keeps its visibility from the layout.
		 if (Tools.getString(R.string.model_offline_mode).equals(SPUtils.getString(getActivity(), "MODE", ""))) {
			 tv_offline_tip.setVisibility(View.VISIBLE);

		 }

		 
		 lv_switch_on_off = (ListView) view.findViewById(R.id.lv_switch_on_off);
		 lv_setting = (ListView) view.findViewById(R.id.lv_setting);
		 lv_order = (ListView) view.findViewById(R.id.lv_order);

		 tv_switch_on_off = (TextView) view.findViewById(R.id.tv_switch_on_off);
		 tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		 tv_order = (TextView) view.findViewById(R.id.tv_order);
		 //添加下拉刷新
		 srl_refresh=(SwipeRefreshLayout)view.findViewById(R.id.srf_refresh);
		 //样式：
		 srl_refresh.setColorSchemeResources(R.color.main_light_blue,
				 R.color.refresh,R.color.main_light_blue,R.color.refresh);
		 btnRefresh=new Button(getActivity());
	}
	
	private void initData() {
		// Created lazily here and again in the tasks' onPreExecute, so whichever runs first
		// creates the instance.
		if (http == null) {
            http = new HttpUtil(MyApplication.context);
        }
		// In offline mode, SIM numbers are requested before the order list; both tasks use
		// execute(), which runs them one after the other on AsyncTask's serial executor.
		if (Tools.getString(R.string.model_offline_mode).equals(SPUtils.getString(getActivity(), "MODE", ""))) {
			new MyTask(2).execute();	
		}
		onoffAdapter = new OnoffAdapter(getActivity(),mOnOffList);
		// trafficCard and phone_carrier are still null at this point, because MyTask(2) assigns
		// them only in onPostExecute, after this method has returned.
		orderAdapter = new OrderAdapter(getActivity(),mOrderList,http,trafficCard,phone_carrier);
		settingAdapter = new SettingAdapter(getActivity(),mParmsList);

		lv_switch_on_off.setAdapter(onoffAdapter);
		lv_setting.setAdapter(settingAdapter);
		lv_order.setAdapter(orderAdapter);

		// Default adapter for checkSizeAndShowTextView when it is called with null.
		mBaseAdapter = onoffAdapter;
		
		new MyTask(1).execute();
	}

    @Override
    public void onDestroyView() {
        btnRefresh = null;
        isDestroy = true;
        super.onDestroyView();
    }

	/**
	 * Builds the synthetic settings row that MyTask adds when the special VK orders exist and the
	 * industry code is "5" or "6"; its fixed OrderCode "0000" sets it apart from server rows.
	 */
	private DeviceOrder setNewDeviceOrder() {
			DeviceOrder deviceOrder = new DeviceOrder();
			deviceOrder.DefaultValue = "";
			deviceOrder.HelpText = "";
			deviceOrder.Description = getResources().getString(R.string.text_set_mode);
			deviceOrder.OptionLabels = "";
			deviceOrder.OrderCode = "0000";
			deviceOrder.OrderValue = "";

			return deviceOrder;
	}

    /**
     * 发短信给手环
     */
    private void takeCall() {
        // A card value of null, the text "null" or an empty string all lead to the
        // not_get_simnumber toast instead of opening the composer.
        if (trafficCard != null && !trafficCard.equals("null") && !TextUtils.isEmpty(trafficCard)) {
            if(!TextUtils.isEmpty(trafficCard)) {
                this.sendMsg(trafficCard, "MODE,97,0,0");
            }else {
                Toast.makeText(getActivity(), Tools.getString(R.string.phone_carrier_not_find), Toast.LENGTH_SHORT).show();
            }
        } else {
            MyToast.makeText(Tools.getString(R.string.not_get_simnumber));
        }
    }

    /**
     * 获取手机运营商：
     *
     * @return
     */
    private String getOperators(Context ctx) {
        String ProvidersName = "";
        TelephonyManager iPhoneManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return ProvidersName;
        }
        String IMSI = iPhoneManager.getSubscriberId();
        if(IMSI!=null&&!IMSI.equals("")) {

            // Checked before the main table so these prefixes return early with the not-found
            // text.
            if (IMSI.startsWith("46004") || IMSI.startsWith("46006")) {
                //中国移动：
                // 46000：46002：46007
                // 电信：
                //46003：46005：46011
                // 联通：
                // 46001：
                ProvidersName = Tools.getString(R.string.phone_carrier_not_find);
                return ProvidersName;
            }
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                //中国移动
                ProvidersName = Tools.getString(R.string.phone_carrier_china_mobile);
            } else if (IMSI.startsWith("46001")) {
                //中国联通
                ProvidersName = Tools.getString(R.string.phone_carrier_china_unicom);
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {

                //中国电信
                ProvidersName = Tools.getString(R.string.phone_carrier_china_telecom);

            }
        } else {
            ProvidersName = Tools.getString(R.string.phone_carrier_not_find);
        }

        return ProvidersName;
    }

    /**
     * 通过短信进行设备设置
     * @param phoneNumber
     * @param message
     */
    private void sendMsg(String phoneNumber, String message){
        Uri uri = Uri.parse("smsto:"+phoneNumber);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", message);
        startActivity(sendIntent);


    }

	/**
	 * A non-null adapter becomes the new mBaseAdapter; null reuses the last one. The no_this_func
	 * text is shown only when that adapter, the settings list and the command list are all empty;
	 * mCustomDatas is not counted.
	 */
	private void checkSizeAndShowTextView(BaseAdapter adapter) {
		if (adapter == null) {
			adapter = mBaseAdapter;
		}else {
			mBaseAdapter = adapter;
		}
		if (adapter.getCount() < 1 && mParmsList.size() < 1 && mOrderList.size() < 1) {
            tv_if_no_data.setText(getResources().getString(R.string.no_this_func));
		}else {
			tv_if_no_data.setText("");
		}
	}

	/**
	 * Static entry point that starts a refresh through btnRefresh's click listener; it must only
	 * be called while the view exists, because btnRefresh is null after onDestroyView.
	 */
	public static void MainInterface(){
	    btnRefresh.performClick();
    }
	
	private void initListen() {
	    //下拉刷新
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new MyTask(1).execute();
            }
        });
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        new MyTask(1).execute();
            }
        });
        // Once trafficCard has been loaded, a tap opens the SMS composer; otherwise it only starts
        // MyTask(2) on the thread pool, so a second tap is needed after that task finishes.
        tv_offline_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trafficCard != null && !"null".equals(trafficCard)){
                    takeCall();
                } else {
                    // executeOnExecutor lets this run alongside any MyTask queued on the serial
                    // executor.
                    new MyTask(2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests that HttpUtil still has in flight; tasks still running then go through
		// their exception paths.
		if (http != null) {
			http.cancleHttpRequest();
		}
	}
	
	/**
	 * Only the switch list is refreshed; the settings and command adapters are left alone.
	 */
	public void refreshListView() {
		onoffAdapter.notifyDataSetChanged();
	}
	
	/**
	 * type 1 loads and sorts the order list; type 2 loads SIM numbers. Any other value returns
	 * null from doInBackground and changes nothing in onPostExecute. Each instance can run only
	 * once, so every refresh creates a new task.
	 */
	private class MyTask extends AsyncTask<String, String, String>{
        private int type;
        private LoadingDialog mDialog;
        /**
         * Filled only on the background thread and read in onPostExecute, so the member lists are
         * touched only on the UI thread.
         */
        private ArrayList<DeviceOrder>mTempOnOffList = new ArrayList<DeviceOrder>();
        private ArrayList<DeviceOrder>mTempParmsList = new ArrayList<DeviceOrder>();
        private ArrayList<DeviceOrder>mTempOrderList = new ArrayList<DeviceOrder>();
        private ArrayList<DeviceOrder>mTempOrderListOther = new ArrayList<DeviceOrder>();

        private MyTask(int type) {
            this.type = type;
        }

		@Override
		protected void onPreExecute() {
			new NetworkUtil().checkNetworkState(getActivity());
                if (http == null) {
                    http = new HttpUtil(MyApplication.context);
                }
                if (!isDestroy){
                    // mDialog is per task, so every task builds its own dialog; it is shown only
                    // while the view has not been destroyed.
                    if(null == mDialog){
                        mDialog = new LoadingDialog(getActivity());

                    }
                    mDialog.show();

                }

		}
		
		@Override
		protected String doInBackground(String... arg0) {
			try {
			    String ifOfflineMode;
			    if (type == 1) {
                    String urlGet = "order/getlist?terid="
                            + MyApplication.terId + "&account=" + MyApplication.userName + "&password="
                            + Md5Utils.encode(MyApplication.passWord);
                    String result = http.executeVolley("get", urlGet, null);
                    // getString throws JSONException on any missing key, which aborts the whole
                    // parse into the catch block below.
                    JSONArray array = new JSONArray(result);
                    List<DeviceOrder> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DeviceOrder deviceOrder = new DeviceOrder();
                        deviceOrder.DefaultValue = object.getString("DefaultValue");
                        deviceOrder.HelpText = object.getString("HelpText");
                        deviceOrder.Description = object.getString("Description");
                        deviceOrder.OptionLabels = object.getString("OptionLabels");
                        deviceOrder.OrderCode = object.getString("OrderCode");
                        deviceOrder.Description = object.getString("Description");
                        deviceOrder.OrderValue = object.getString("OrderValue");

                        list.add(deviceOrder);
                        String controlType = object.getString("ControlType");
                        String orderType = object.getString("OrderType");
                        String optionValues = object.getString("OptionValues");
                        // split drops trailing empty strings, so "0,1" gives 2 parts but "0,"
                        // gives 1 and "0,1,2" gives 3.
                        String s[] = optionValues.split(",");

                        LogUtil.e("order-order-manager","ordercode= " + deviceOrder.OrderCode + ",ordervalue= " + deviceOrder.OrderValue + ",desc= " + deviceOrder.Description);

                        //判断控件类型：text 或者 radio
                        if (deviceOrder.OrderCode.equalsIgnoreCase("VK1179") || deviceOrder.OrderCode.equalsIgnoreCase("VK1180") || deviceOrder.OrderCode.equalsIgnoreCase("VK1181") || deviceOrder.OrderCode.equalsIgnoreCase("VK1182")) {
                            mTempOrderListOther.add(deviceOrder);
                        } else {
                            if (controlType.equals("radio") && s.length == 2 && !deviceOrder.OrderCode.equals("1072")) {
                                //开关
                                mTempOnOffList.add(deviceOrder);

                            } else {
                                if (orderType.equals("0") || DeviceOrderBiz.paserOrderCodeToInt(deviceOrder.OrderCode).equals("1072")) {
                                    //设置参数
                                    mTempParmsList.add(deviceOrder);

                                } else {
                                    //命令
                                    mTempOrderList.add(deviceOrder);

                                }
                            }
                        }
                    }
                    return "ok";
                }else if (type == 2){
                    ifOfflineMode = http.executeVolley("get", "uc/getsimsmsnumber?sysId="+ Tools.getSysId(getActivity())+"&terid="+MyApplication.terId+"&key=YOUR_API_KEY", null);
                    LogUtil.e("url-result",ifOfflineMode);
					return ifOfflineMode;
                }
                
            } catch (Exception e) {
                e.printStackTrace();
                // Lists are cleared so that a failure partway through produces empty lists rather
                // than partial ones; null is then returned and onPostExecute shows the disconnect
                // toast.
                mTempOnOffList.clear();
                mTempParmsList.clear();
                mTempOrderList.clear();
                mTempOrderListOther.clear();
            }
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
            try {
                if(type == 1){
                    // The lists are rebuilt even after a failure, so a failed refresh empties the
                    // screen.
                    mOnOffList.clear();
                    mParmsList.clear();
                    mOrderList.clear();
                    mCustomDatas.clear();
                    mOnOffList.addAll(mTempOnOffList);
					
                    mParmsList.addAll(mTempParmsList);

					// The synthetic row goes after the server's settings and only when some custom
					// VK order came back.
					if (mTempOrderListOther.size()>0){
                        if("5".equals(SPUtils.getString(getActivity(), "industryConde", "")) || "6".equals(SPUtils.getString(getActivity(), "industryConde", ""))){
                            mParmsList.add(setNewDeviceOrder());
                        }
                    }

                    mOrderList.addAll(mTempOrderList);

                    mCustomDatas.addAll(mTempOrderListOther);


                    onoffAdapter.notifyDataSetChanged();
                    orderAdapter.notifyDataSetChanged();
                    settingAdapter.notifyDataSetChanged();

					if (mOnOffList.size() > 0){
						tv_switch_on_off.setVisibility(View.VISIBLE);
					}else {
						tv_switch_on_off.setVisibility(View.GONE);
					}

					if (mParmsList.size() > 0){
						tv_setting.setVisibility(View.VISIBLE);
					}else {
						tv_setting.setVisibility(View.GONE);
					}

					if (mOrderList.size() > 0){
						tv_order.setVisibility(View.VISIBLE);
					}else {
						tv_order.setVisibility(View.GONE);
					}

					// Runs after notifyDataSetChanged so that each ListView's height is set from
					// the new rows.
					Tools.setListOrGridViewHeightBasedOnChildren(lv_switch_on_off);
					Tools.setListOrGridViewHeightBasedOnChildren(lv_setting);
                    Tools.setListOrGridViewHeightBasedOnChildren(lv_order);
                    // Passing null reuses mBaseAdapter, which initData set to the switch adapter.
                    checkSizeAndShowTextView(null);

                    // Stops the swipe spinner whether the load worked or not; type 2 never touches
                    // it.
                    srl_refresh.setRefreshing(false);
                    if(result == null){
                        MyToast.makeText(getResources().getString(R.string.disconnectnet));
                    }
                }else if (type == 2){
						//参数直接解析试一下
						if (result!=null) {
							JSONObject jsonObject = new JSONObject(result);
							// optString yields "" for missing keys, so a reply without these
							// fields does not throw here.
							String simNumber = jsonObject.optString("SimNumber");
							String spNumber1 = jsonObject.optString("SpNumber1");
							String spNumber2 = jsonObject.optString("SpNumber2");
							String wakeParm = "@*" + simNumber + "*@at+wpar=wake,2";

                            // Chooses the card number from the carrier string: SpNumber1 for
                            // phone_carrier_china_mobile, SpNumber2 for the unicom or telecom
                            // strings, and an empty number otherwise.
                            String operator = getOperators(getActivity());
                            if (operator.equals(Tools.getString(R.string.phone_carrier_china_mobile))) {
                                trafficCard = spNumber1;
                                phone_carrier = Tools.getString(R.string.phone_carrier_china_mobile);
                            } else if (operator.equals(Tools.getString(R.string.phone_carrier_china_unicom)) || operator.equals(Tools.getString(R.string.phone_carrier_china_telecom))) {
                                trafficCard = spNumber2;
                                phone_carrier = Tools.getString(R.string.phone_carrier_china_unicom);
                            } else {
                                trafficCard = "";
                                phone_carrier = "";
                            }
							trafficCard=simNumber;

						}

				}
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Dismissed after the try block, so a parse error still closes the dialog.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		}		
	}
	
	/**
	 * Reads the single order VK1079 and stores a 0 or 1 flag under "BLUETOOTH_A" in preferences.
	 */
	class MyShoeAsyncTask extends AsyncTask<String, String, Object> {

        @Override
        protected void onPreExecute() {
            NetworkUtil network = new NetworkUtil();
            network.checkNetworkState(MyApplication.context);
            if (http == null) {
				// Uses the activity's application context here, while MyTask uses
				// MyApplication.context.
				http = new HttpUtil(getActivity().getApplicationContext());
			}
        }

        @Override
        protected Object doInBackground(String... arg0) {
            Object result = null;
            try {
                String url = "order/getsingle?"
                        + "terId=" + MyApplication.terId + "&ordercode="
                        + "VK1079"
                        + "&account=" + MyApplication.userName
                        + "&password=" + Md5Utils.encode(MyApplication.passWord);
                result = http.executeVolley("get", url, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // A null result means the request threw; the flag is reset to 0 and the disconnect
                // toast shown.
                if (result == null) {
                    SPUtils.putInt(getActivity(),
                            "BLUETOOTH_A", 0);
                    MyToast.makeText(getResources().getString(R.string.disconnectnet));
                } else {

                        String jsonString = (String) result;
                        // The server's failure text and the literal "null" both reset the flag to
                        // 0 without parsing.
                        if (jsonString.equals(getResources().getString(R.string.baby_text_get_fail_result))) {
                            SPUtils.putInt(getActivity(),"BLUETOOTH_A", 0);
                            return;
                        }
                        if (jsonString.equals("null")) {
                            SPUtils.putInt(getActivity(),"BLUETOOTH_A", 0);
                            return;
                        }
                        JSONObject json = new JSONObject(jsonString);
                        String value = json.optString("OrderValue");
                        if (!MyApplication.isRelease) {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                            String str = formatter.format(curDate);
                            LogUtil.e("bluetooth", str + "蓝牙开关-->" + value);
                        }

                        String opentype;
                        // Only "3" or "null" count as off; any other value is on. Example: "1"
                        // stores 1, "3" stores 0, and a missing OrderValue gives "" and stores 1.
                        if (!value.equals("3") && !value.equals("null")) {
                            opentype = "1";
                        } else {
                            opentype = "0";
                        }
                        SPUtils.putInt(getActivity(), "BLUETOOTH_A", Integer.parseInt(opentype));

                }
            } catch (Exception e) {
                // Exceptions here include a failed parse or getActivity() returning null after
                // detach; the flag is then left unchanged.
                e.printStackTrace();
            }
        }

    }
	
}
