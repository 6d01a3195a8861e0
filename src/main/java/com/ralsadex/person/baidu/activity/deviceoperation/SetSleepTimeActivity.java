/*
 * Lets the user pick a sleep window as whole start and end hours and sends it to the device as a
 * sleep order. An incoming DeviceOrder, if there is one, fills the two hour fields. Tapping either
 * field opens a wheel popup of hours, and the confirmed value is written back to that field;
 * mStartOrEndTime records which field was tapped. The submit button refuses while the current hour
 * lies inside the window held in the incoming order, or while the stored mode equals the sleep
 * text. Otherwise it sends "start,end" through MyAsTask, which posts it off the UI thread and
 * closes the screen on success. The HttpUtil in mhttp is shared by the task and by onDestroy,
 * which cancels its request.
 */
package com.ralsadex.person.baidu.activity.deviceoperation;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.wheelview.OnWheelChangedListener;
import com.ralsadex.person.baidu.custom.wheelview.OnWheelScrollListener;
import com.ralsadex.person.baidu.custom.wheelview.WheelView;
import com.ralsadex.person.baidu.custom.wheelview.adapter.SetSleepTimeWheelAdapter;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSleepTimeActivity extends BaseActivity {
    /**
     * Order code sent by MyAsTask. It is not one of the codes routed to sendorder/postspec, so it
     * is posted to sendorder/post.
     */
    private static final String SLEEP_MODE = "VK1181";
    private PopupWindow popupWindow;
    private String timeStr;
    private int mScreenWidth;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private Button btn;
    private String code;
    private HttpUtil mhttp;
    private long recordTime;
    private WheelView wl_start_year;
    private String selectDate;
    private SetSleepTimeWheelAdapter mWheelAdapter;
    /**
     * 1 when the start field opened the popup and 2 for the end field. The popup's OK button
     * writes into the matching field and changes neither field while this is 0.
     */
    private int mStartOrEndTime = 0;
    private TextView tv_fly;
    /**
     * Order passed in the intent under "DeviceOrder", possibly null. initData rewrites its
     * OrderValue in place, and the submit button reads the rewritten value for the busy-window
     * check.
     */
    private DeviceOrder deviceOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_add);
        deviceOrder = (DeviceOrder) getIntent().getParcelableExtra("DeviceOrder");
        // initView must run before initData, because initData writes into the text views that
        // initView looks up. initData also sets mScreenWidth, which showPop needs for the popup
        // width.
        initView();
        initData();
        initListener();
    }
    private void initData() {
        if (deviceOrder != null) {
            if (deviceOrder.OrderValue!=null&&deviceOrder.OrderValue.contains(",")) {
                // Spaces are stripped before splitting so that Integer.parseInt sees bare digits.
                // Each hour field must then be an integer or parseInt throws.
                deviceOrder.OrderValue=deviceOrder.OrderValue.replace(" ","");
                String[] values = deviceOrder.OrderValue.split(",");
                // In the three-field form the hours are fields 1 and 2. The button handler reads
                // the same fields.
                if (values.length == 3) {
                    // Single-digit hours get a leading zero. For example, "1, 7,22" becomes fields
                    // "1", "07" and "22", shown as 07:00 and 22:00 and stored back as "1,07,22".
                    int parseInt = Integer.parseInt(values[1]);
                    int parseInt2 = Integer.parseInt(values[2]);
                    if (parseInt<10 && values[1].length()==1){
                        values[1]="0"+values[1];
                    }
                    if (parseInt2<10 && values[2].length()==1){
                        values[2]="0"+values[2];
                    }
                    deviceOrder.OrderValue = values[0] + "," + values[1] + "," + values[2];
                    tv_startTime.setText(values[1] + ":00");
                    tv_endTime.setText(values[2] + ":00");
                } else if (values.length == 2) {
                    int parseInt = Integer.parseInt(values[0]);
                    int parseInt2 = Integer.parseInt(values[1]);
                    if (parseInt<10 && values[0].length()==1){
                        values[0]="0"+values[0];
                    }
                    if (parseInt2<10 && values[1].length()==1){
                        values[1]="0"+values[1];
                    }
                    deviceOrder.OrderValue = values[0] + "," + values[1];
                    tv_startTime.setText(values[0] + ":00");
                    tv_endTime.setText(values[1] + ":00");
                }
            }
        }
        // 获取手机屏幕像素
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels; showPop makes the popup four fifths of it.
        mScreenWidth = dm.widthPixels;
    }

    private void initView() {
        tv_fly = (TextView) findViewById(R.id.tv_fly);
        // The order's help text replaces the layout text only when it is non-empty.
        if (deviceOrder!=null&&!TextUtils.isEmpty(deviceOrder.HelpText))
        tv_fly.setText(deviceOrder.HelpText);
        tv_startTime = (TextView) findViewById(R.id.leave_start_time);
        tv_endTime = (TextView) findViewById(R.id.leave_end_time);
        ((TextView) findViewById(R.id.tv_title)).setText(Tools
                .getString(R.string.title_set_sleep_time));
        btn = (Button) findViewById(R.id.leave_button_add);

    }

    private void initListener() {
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_startTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target field is recorded before the popup opens. The dimming is undone by
                // the popup's dismiss listener.
                mStartOrEndTime = 1;
                showPop();
                makeWindowDark();
            }
        });

        tv_endTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartOrEndTime = 2;
                showPop();
                makeWindowDark();
            }
        });


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current local hour, 0 to 23, compared below against the window in the incoming
                // order.
                int hours = new Date().getHours();
                LogUtil.e("format-1", (deviceOrder != null ? deviceOrder.OrderValue : null) + ",");
                String[] orderFields = deviceOrder != null && deviceOrder.OrderValue != null ? deviceOrder.OrderValue.split(",") : new String[0];
                // Hours sit at fields 1 and 2 of a three-field value and at fields 0 and 1
                // otherwise. With too few fields, or an empty one, the busy-window check is
                // skipped.
                int hourField = orderFields.length == 3 ? 1 : 0;
                if (orderFields.length > hourField + 1 && !TextUtils.isEmpty(orderFields[hourField]) && !TextUtils.isEmpty(orderFields[hourField + 1])) {
                    int startHours = Integer.parseInt(orderFields[hourField]);
                    int endHours = Integer.parseInt(orderFields[hourField + 1]);
                    // Same-day window: it blocks from the start hour up to, but not including, the
                    // end hour. For example, 08 to 22 blocks at 8 and at 21 but not at 22.
                    if (startHours < endHours) {
                        if ((startHours < hours && hours < endHours) || hours == startHours) {
                            Toast.makeText(SetSleepTimeActivity.this, Tools.getString(R.string.toast_sleep_dur_time_can_not_set_again_tip), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (startHours > endHours) {
                        if (hours >= startHours || hours < endHours) {
                            Toast.makeText(SetSleepTimeActivity.this, Tools.getString(R.string.toast_sleep_dur_time_can_not_set_again_tip), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    LogUtil.e("hours-0", "hours= " + hours + ",startHours= " + startHours + ",endHours= " + endHours);
                }
                // Also refuse while the saved "MODE" preference equals the sleep mode text.
                if (Tools.getString(R.string.model_sleep_text).equals(SPUtils.getString(SetSleepTimeActivity.this, "MODE", ""))) {
                    Toast.makeText(SetSleepTimeActivity.this, Tools.getString(R.string.toast_sleep_mode_can_not_set_again_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Tools.isFastClick())
                    return;

                // Takes the hour part of each field's "HH:00" text. An empty field splits to a
                // single empty string, which the checks below catch.
                String start = tv_startTime.getText().toString().split(":")[0];
                String end = tv_endTime.getText().toString().split(":")[0];

                if (start.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.starttime_not_none});
                    return;
                }

                if (end.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.endtime_not_none});
                    return;
                }

                if (start.equals(end)) {
                    MyToast.makeText(new int[]{R.string.starttime_can_not_equals_endtime});
                    return;
                }

                LogUtil.e("order-set-1", start + "," + end);
                // The sent value always has two fields, start then end, even when the incoming
                // order used three.
                new MyAsTask(SLEEP_MODE, start + "," + end).execute();
            }
        });


    }

    private void showPop() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_double_time_select,
                null);
        Button btn_cacel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
        Button btn_true = (Button) popupWindow_view.findViewById(R.id.btn_ok);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tv_title);
        tvTitle.setText(Tools.getString(R.string.please_select_sleep_time));

        // A new popup and wheel are built on each open, and the last argument makes the popup
        // focusable. The transparent background together with setOutsideTouchable lets a touch
        // outside close it.
        popupWindow = new PopupWindow(popupWindow_view, mScreenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // popupWindow可以点击外部消失
        popupWindow.setOutsideTouchable(true);
        initWheelView(popupWindow_view);


        // Every way the popup closes (OK, cancel or a touch outside) passes through here and
        // restores full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });

        btn_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of the item currently under the wheel. The text "010" is rewritten to "10"
                // before it is shown.
                String string = (String) mWheelAdapter.getItemText(wl_start_year.getCurrentItem());
                LogUtil.e("time-currentText", string);
                if ("010".equals(string)) {
                    string = "10";

                }
                if (mStartOrEndTime == 1) {
                    tv_startTime.setText(string + ":00");
                } else if (mStartOrEndTime == 2) {
                    tv_endTime.setText(string + ":00");
                }
                popupWindow.dismiss();
            }
        });

        btn_cacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Centred over the whole window; tv_startTime only supplies the window token.
        popupWindow.showAtLocation(tv_startTime, Gravity.CENTER, 0, 0);

    }

    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            String string = (String) mWheelAdapter.getItemText(wl_start_year.getCurrentItem());
            LogUtil.e("time-currentText-1", string);
        }
    };

    private void initWheelView(View popupWindow_view) {
        wl_start_year = (WheelView) popupWindow_view.findViewById(R.id.wl_start_year);
        // Items cover hours 0 to 23, and the wheel is cyclic, so 23 wraps to 0. Each popup opens
        // at item 0 whatever the field currently shows.
        mWheelAdapter = new SetSleepTimeWheelAdapter(this, 0, 23);
        mWheelAdapter.setLabel("");
        wl_start_year.setViewAdapter(mWheelAdapter);
        mWheelAdapter.setTextColor(Color.BLACK);
        mWheelAdapter.setTextSize(20);
        wl_start_year.setCyclic(true);

        wl_start_year.setCurrentItem(0);
        // 滑动时动态改变选中项的字体大小和颜色
        wl_start_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Restyles the visible items each time the selection moves.
                String string = (String) mWheelAdapter.getItemText(wl_start_year.getCurrentItem());
                setTextViewSize(string, mWheelAdapter);
            }
        });
        mWheelAdapter.setPosition(wl_start_year.getCurrentItem());
    }


    /**
     * Dims the activity window to half opacity behind the popup; makeWindowLight sets it back to
     * 1.
     */
    private void makeWindowDark() {
        Window window = this.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.alpha = 0.5f;
        window.setAttributes(winParams);
    }

    private void makeWindowLight() {
        Window window = this.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.alpha = 1f;
        window.setAttributes(winParams);
    }

    /**
     * Highlights by substring match. Any visible item whose trimmed text contains currentText gets
     * size 20 in black, and all others get size 18 in grey.
     */
    private void setTextViewSize(String currentText, SetSleepTimeWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentTextStr;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentTextStr = textvew.getText().toString().trim();
            if (currentTextStr.contains(currentText)) {
                textvew.setTextSize(20);
                textvew.setTextColor(Color.BLACK);
            } else {
                textvew.setTextSize(18);
                textvew.setTextColor(Color.parseColor("#FF585858"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mhttp exists only once a MyAsTask has been created. Here its request is cancelled if
        // there is one.
        if (mhttp != null) {
            mhttp.cancleHttpRequest();
        }
    }

    /**
     * Posts one order. The constructor runs on the UI thread, shows the loading dialog and creates
     * the shared mhttp if needed. doInBackground sends the request, and onPostExecute dismisses
     * the dialog and reports the reply.
     */
    private class MyAsTask extends AsyncTask<String, String, String> {
        private String orderCode;
        private String orderValue;
        private LoadingDialog mDialog;
        private String mUrl;

        public MyAsTask(String code, String value) {
            this.orderCode = code;
            this.orderValue = value;

            new NetworkUtil().checkNetworkState(SetSleepTimeActivity.this);
            if (mDialog == null) {
                mDialog = new LoadingDialog(SetSleepTimeActivity.this);
            }
            if (mhttp == null) {
                mhttp = new HttpUtil(getApplicationContext());
            }
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request body holds the terminal id, order code and value, the account, and the
            // password passed through Md5Utils.encode, all read from MyApplication.
            JSONObject param = new JSONObject();
            try {
                param.put("terId", MyApplication.terId);
                param.put("orderCode", orderCode);
                param.put("orderValue", orderValue);
                param.put("account", MyApplication.userName);
                param.put("password", Md5Utils.encode(MyApplication.passWord));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only these three codes use sendorder/postspec. Everything else, including SLEEP_MODE
            // here, goes to sendorder/post.
            if (orderCode.equals("1072") || orderCode.equals("VK1081") || orderCode.equals("1087")) {
                mUrl = "sendorder/postspec";
            } else {
                mUrl = "sendorder/post";
            }
            try {
                String result = mhttp.executeVolley("post", mUrl, param);
                return result;
            } catch (Exception e) {
                // Any failure in the request returns null, which onPostExecute reports as a lost
                // connection.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            mDialog.dismiss();
            try {
                // Null or the literal text "null" counts as no connection. Any other reply that
                // does not start with "{" is dropped without a message.
                if (result == null || result.equals("null")) {
                    MyToast.makeText(getResources().getString(R.string.disconnectnet));
                    return;
                }
                Gson gson = new Gson();
                String headStr = "{";
                if (!result.startsWith(headStr)) {
                    return;
                }
                OrderResult order = gson.fromJson(result, OrderResult.class);
                if (order == null) {
                    return;
                }
                // Both outcomes show the server's message, but only success closes the screen.
                if (order.isIsSuccess()) {
                    MyToast.makeText(order.getMsg());
                    finish();
                } else {
                    MyToast.makeText(order.getMsg());
                }

            } catch (Resources.NotFoundException e1) {
                // Missing resources and malformed JSON are only logged, and the screen stays open.
                e1.printStackTrace();
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            }
        }
    }
}
