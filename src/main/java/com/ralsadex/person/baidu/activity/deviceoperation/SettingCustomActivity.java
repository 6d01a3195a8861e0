/*
 * Sets a duration for a fly or sleep order and sends it to the device. The start time is fixed to
 * the minute the screen opens, and the end time comes from a date-time picker. The button turns
 * the gap between them into minutes for FLY_MODE or seconds for the sleep code, then sends it
 * through MyAsTask. On success, MyAsTask opens DialogActivity with the mode and the duration
 * written in hours and minutes, then closes the screen. The intent's "orderCode" selects the mode
 * and must be present, because initView compares it without a null check.
 */
package com.ralsadex.person.baidu.activity.deviceoperation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.DialogActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.DateTimePickDialogUtil;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingCustomActivity extends BaseActivity {
    private static final String FLY_MODE = "VK1081";
    /**
     * Any code other than FLY_MODE is sent as this sleep code, with a value in seconds.
     */
    private static final String SLEEP_MODE = "VK1126";
    private TextView tv_startTime;
    private TextView tv_fly;
    private TextView tv_endTime;
    private Button btn;
    private String code;
    private String timeStr;
    private HttpUtil mhttp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_add);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            code = intent.getStringExtra("orderCode");
        }
        // initView needs code and must run before initData, which fills the start field.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The start time is the current minute in "yyyy-MM-dd HH:mm", and the same text is the
        // initial value of the end-time picker.
        timeStr = format.format(date);
        tv_startTime.setText(timeStr);
    }

    private void initView() {
        tv_fly = (TextView) findViewById(R.id.tv_fly);
        tv_startTime = (TextView) findViewById(R.id.leave_start_time);
        tv_endTime = (TextView) findViewById(R.id.leave_end_time);
        ((TextView) findViewById(R.id.tv_title)).setText("时间设置");
        btn = (Button) findViewById(R.id.leave_button_add);

        // 休眠模式则隐藏起飞时间
        if (code.equals(SLEEP_MODE)) {
            tv_fly.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the start time and writes the chosen time into tv_endTime.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        SettingCustomActivity.this, timeStr, true);
                dateTimePicKDialog.dateTimePicKDialogForLeave(tv_endTime);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Tools.isFastClick())
                    return;

                // The end time is written to "TIME_FLY" before the times are compared, so it is
                // saved even when the order is then refused.
                String startTime = tv_startTime.getText().toString();
                String endTime = tv_endTime.getText().toString();

                if (startTime.isEmpty()) {
                    MyToast.makeText("开始时间不能为空");
                    return;
                }

                if (endTime.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.endtime_not_none});
                    return;
                }

                // 增加起飞时间记录
                SPUtils.putString(SettingCustomActivity.this, "TIME_FLY", endTime);

                // Difference in milliseconds. If either text fails to parse, the exception is only
                // logged and 0 is sent.
                long value = 0;
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date1 = format1.parse(startTime);
                    Date date2 = format1.parse(endTime);
                    long time1 = date1.getTime();
                    long time2 = date2.getTime();
                    // The end must be strictly after the start.
                    if (time1 >= time2) {
                        MyToast.makeText(new int[]{R.string.starttime_not_greater_endtime});
                        return;
                    }

                    // For example, 10:00 to 11:30 gives 5,400,000 ms, sent as 90 for FLY_MODE or
                    // 5400 for the sleep code. Leftover seconds are dropped by integer division.
                    value = time2 - time1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 添加不同的指令
                if (code.equals(FLY_MODE)) {
                    // 转换为分钟
                    new MyAsTask(FLY_MODE, String.valueOf(value / (60000))).execute();
                } else {
                    // 转换为秒
                    new MyAsTask(SLEEP_MODE, String.valueOf(value / 1000)).execute();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mhttp != null) {
            mhttp.cancleHttpRequest();
        }
    }

    private class MyAsTask extends AsyncTask<String, String, String> {
        private String orderCode;
        private String orderValue;
        private LoadingDialog mDialog;
        private String mUrl;

        /**
         * Runs on the UI thread: shows the loading dialog and creates the shared mhttp that
         * onDestroy cancels.
         */
        public MyAsTask(String code, String value) {
            this.orderCode = code;
            this.orderValue = value;

            new NetworkUtil().checkNetworkState(SettingCustomActivity.this);
            if (mDialog == null) {
                mDialog = new LoadingDialog(SettingCustomActivity.this);
            }
            if (mhttp == null) {
                mhttp = new HttpUtil(getApplicationContext());
            }
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The body carries the terminal id, order code and value, the account, and the
            // Md5Utils-encoded password from MyApplication. A request failure returns null.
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
            // VK1081 (FLY_MODE) is posted to sendorder/postspec, and VK1126 to sendorder/post.
            if (orderCode.equals("1072") || orderCode.equals("VK1081") || orderCode.equals("1087")) {
                mUrl = "sendorder/postspec";
            } else {
                mUrl = "sendorder/post";
            }
            try {
                String result = mhttp.executeVolley("post", mUrl, param);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            mDialog.dismiss();
            // A result that is not a JSON object (null, the text "null", an empty reply or a
            // timeout) is treated as no connection. A refusal shows the server's message; only
            // a success opens DialogActivity.
            if (result == null || !result.startsWith("{")) {
                MyToast.makeText(getResources().getString(R.string.disconnectnet));
                return;
            }
            Gson gson = new Gson();
            OrderResult order = gson.fromJson(result, OrderResult.class);
            if (!order.IsSuccess) {
                MyToast.makeText(order.Msg);
                return;
            }

            Intent intent = new Intent(SettingCustomActivity.this, DialogActivity.class);
            int minutes;

            if (orderCode.equals(FLY_MODE)) {
                // Fly values are already in minutes.
                minutes = Integer.parseInt(orderValue);
                intent.putExtra("mode", FLY_MODE);
            } else {
                // Sleep values are in seconds, so they are divided by 60; for example, 5400 gives
                // 90.
                minutes = Integer.parseInt(orderValue) / 60;
                intent.putExtra("mode", SLEEP_MODE);
            }

            StringBuilder builder = new StringBuilder();
            // 90 minutes gives "1小时30分钟". A zero hour or minute part is left out, so 60 gives
            // "1小时" and 0 gives an empty string.
            int hour = minutes / 60;
            builder.append(hour == 0 ? "" : hour + "小时");

            int minu = minutes % 60;
            builder.append(minu == 0 ? "" : minu + "分钟");

            intent.putExtra("time", builder.toString());
            startActivity(intent);
            // The screen closes after DialogActivity is started.
            finish();
        }
    }
}
