/*
 * Lets the user edit up to six do-not-disturb periods for the current terminal and keeps them in
 * step with the server as one encoded order value. A MyAsyncTask of type 2 fetches the terminal's
 * order list and picks the order whose code contains "1154". It then hands that order's OrderValue
 * to parseOrderValue, which rebuilds mData. MyAdapter binds each entity in mData to a row and
 * writes every edit straight back into that entity. A type 1 task encodes mData in the same
 * format, pads it to six slots and posts it. Each task shows the shared LoadingDialog when it
 * starts and dismisses it when it finishes.
 */
package com.ralsadex.person.baidu.activity.deviceoperation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.entity.NoDisturbingEntity;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SelectorDrawableUtil;
import com.ralsadex.person.baidu.util.SystemUtil;
import com.ralsadex.person.baidu.util.TimePickDialogUtil;
import com.ralsadex.person.baidu.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding the period list; mData is the single source for both the rows and the saved
 * value.
 */
public class NoDisturbingActivity extends BaseActivity {
    /** The local refusal of a period that ends before it starts; it is shown and the edit is kept. */
    private static final String END_BEFORE_START_MSG = "结束时间不能小于开始时间";
    private SwipeRefreshLayout srl_refresh;
    private ListView lv_no_disturbing_list;
    private RelativeLayout tv_add;
    private Button btn_save;
    /**
     * Reads mData directly, so each change to mData must be followed by notifyDataSetChanged
     * before the rows reflect it.
     */
    private MyAdapter mAdapter = new MyAdapter();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Periods in display order; a row's label is its index plus one, and the add button caps the
     * size at six.
     */
    private ArrayList<NoDisturbingEntity> mData = new ArrayList<NoDisturbingEntity>();
    /**
     * Order found by the last type 2 task, or null when the lookup failed or matched nothing.
     */
    public DeviceOrder mNoDisturbingOrder;
    /**
     * Created on first use in onPreExecute and reused by every later task.
     */
    public LoadingDialog loadingDialog;
    public HttpUtil mHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_disturbing);
        // Views are looked up before listeners attach to them, and loading starts only once both
        // are ready.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("免打扰设置");
        tv_add = (RelativeLayout) findViewById(R.id.rl_add);
        tv_add.setVisibility(View.VISIBLE);
        lv_no_disturbing_list = (ListView) findViewById(R.id.lv_no_disturbing_list);
        btn_save = (Button) findViewById(R.id.btn_save);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srf_refresh);
        srl_refresh.setColorSchemeResources(R.color.main_light_blue, R.color.refresh, R.color.main_light_blue, R.color.refresh);
    }

    private void initListener() {
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from the server; parseOrderValue clears mData first, so unsaved edits
                // are dropped.
                new MyAsyncTask(2).execute();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAsyncTask(1).execute();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six matches the number of slots the save step writes, so a seventh period could
                // not be encoded.
                if (mData.size() >= 6) {
                    MyToast.makeText("已达到上限");
                    return;
                }
                // A new row starts with whatever defaults NoDisturbingEntity sets and is only sent
                // to the server on the next save.
                NoDisturbingEntity entity = new NoDisturbingEntity();
                mData.add(entity);
                mAdapter.notifyDataSetChanged();
                // The list height is recomputed after every change in row count so all rows stay
                // visible.
                Tools.setListOrGridViewHeightBasedOnChildren(lv_no_disturbing_list);
                // Scrolls to the row just appended.
                lv_no_disturbing_list.setSelection(mData.size() - 1);
                MyToast.makeText("添加成功");
            }
        });
    }

    private void initData() {
        // The adapter is attached before loading starts so that parseOrderValue's
        // notifyDataSetChanged has a list to refresh.
        lv_no_disturbing_list.setAdapter(mAdapter);
        new MyAsyncTask(2).execute();
        Tools.setListOrGridViewHeightBasedOnChildren(lv_no_disturbing_list);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflation and holder setup happen only for a fresh view; recycled views keep
                // their holder in the view's tag.
                convertView = View.inflate(NoDisturbingActivity.this, R.layout.item_no_disturbing, null);
                holder.cb_onoff = (CheckBox) convertView.findViewById(R.id.cb_onoff);
                holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
                holder.tv_zhi_text = (TextView) convertView.findViewById(R.id.tv_zhi_text);
                // The seven repeat boxes are added in a fixed order, because their list index is
                // also the index of the character they control in entity.repeat.
                holder.listRepeatCheckbox.add((CheckBox) convertView.findViewById(R.id.tv_repeat_1));
                holder.listRepeatCheckbox.add((CheckBox) convertView.findViewById(R.id.tv_repeat_2));
                holder.listRepeatCheckbox.add((CheckBox) convertView.findViewById(R.id.tv_repeat_3));
                holder.listRepeatCheckbox.add((CheckBox) convertView.findViewById(R.id.tv_repeat_4));
                holder.listRepeatCheckbox.add((CheckBox) convertView.findViewById(R.id.tv_repeat_5));
                holder.listRepeatCheckbox.add((CheckBox) convertView.findViewById(R.id.tv_repeat_6));
                holder.listRepeatCheckbox.add((CheckBox) convertView.findViewById(R.id.tv_repeat_7));
                holder.cb_onoff.setBackgroundDrawable(SelectorDrawableUtil.getCheckBackgroundStateDrawable(NoDisturbingActivity.this, R.drawable.toggle_open_bottom, R.drawable.toggle_close_bottom));
                int notSelect = getResources().getColor(R.color.graw_drak_middle);
                // Both shapes are built once per row and shared by all seven repeat boxes through
                // the selector drawable.
                GradientDrawable normal = new GradientDrawable();
                normal.setColor(notSelect);
                normal.setCornerRadius(15);

                GradientDrawable selectBg = new GradientDrawable();
                int select = getResources().getColor(R.color.green_light_s108);
                selectBg.setColor(select);
                selectBg.setCornerRadius(15);

                for(int i=0;i<holder.listRepeatCheckbox.size();i++) {
                    final CheckBox checkBox = holder.listRepeatCheckbox.get(i);
                    checkBox.setBackgroundDrawable(SelectorDrawableUtil.getCheckBackgroundStateDrawableByShape(NoDisturbingActivity.this, selectBg,normal));
                    // The tag lets the change listener find which character of entity.repeat to
                    // rewrite.
                    checkBox.setTag(i);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are detached before the setChecked calls below, because on a recycled row
            // the old listeners still point at the previous entity and would write this row's
            // state into it.
            for(int i=0;i<holder.listRepeatCheckbox.size();i++){
                holder.listRepeatCheckbox.get(i).setOnCheckedChangeListener(null);
            }
            holder.cb_onoff.setOnCheckedChangeListener(null);

            final NoDisturbingEntity entity = mData.get(position);
            holder.cb_onoff.setChecked(entity.isOpen == 1);
            holder.tv_start_time.setText(entity.startTime);
            holder.tv_end_time.setText(entity.endTime);
            holder.tv_item_count.setText("时段" + (position + 1));

            // Long press anywhere on the row offers deletion; unlike the inner controls, this
            // listener returns false.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(position);
                    return false;
                }
            });

            // Final copies are needed so the inner listener classes can reach this row's views.
            final TextView tvStartTime = holder.tv_start_time;
            final TextView tv_zhi_text = holder.tv_zhi_text;
            final TextView tv_end_time = holder.tv_end_time;
            final TextView tvItemCount = holder.tv_item_count;


            holder.tv_start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取输入的时间
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date date = null;
                    try {
                        // The current text is read as HH:mm and prefixed with a placeholder date,
                        // giving the string form TimePickDialogUtil is built with.
                        date = format.parse(tvStartTime.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String text = "0000-00-00 " + format.format(date);
                    TimePickDialogUtil dialog = new TimePickDialogUtil(
                            NoDisturbingActivity.this, text, true,false);
                    dialog.dateTimePicKDialog(tvStartTime);
                    dialog.setOnAffirmListener(new TimePickDialogUtil.OnAffirmListener() {
                        @Override
                        public void onAffirm(Calendar calendar) {
                            // The entity changes only when the user confirms; the new time is read
                            // back from the TextView that was passed to dateTimePicKDialog.
                            entity.startTime = tvStartTime.getText().toString();
                        }
                    });
                }
            });

            holder.tv_start_time.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(position);
                    return true;
                }
            });
            holder.tv_end_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取输入的时间
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date date = null;
                    try {
                        // Same flow as the start time, but for the end time of the period.
                        date = format.parse(tv_end_time.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String text = "0000-00-00 " + format.format(date);
                    TimePickDialogUtil dialog = new TimePickDialogUtil(
                            NoDisturbingActivity.this, text, true, false);
                    dialog.dateTimePicKDialog(tv_end_time);
                    dialog.setOnAffirmListener(new TimePickDialogUtil.OnAffirmListener() {
                        @Override
                        public void onAffirm(Calendar calendar) {
                            // The end time is copied into the entity only on confirm.
                            entity.endTime = tv_end_time.getText().toString();
                        }
                    });
                }
            });

            holder.tv_end_time.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(position);
                    return true;
                }
            });

            // Toggling recolours the row and stores the state as 1 or 0, which is the first bit of
            // the encoded value.
            holder.cb_onoff.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onOffInit(tvStartTime,tv_zhi_text,tv_end_time,tvItemCount,isChecked);
                    entity.isOpen = isChecked ? 1 : 0;
                }
            });
            // Styles the row for its current state, since the checked state was set while the
            // listener was detached and so fired nothing.
            onOffInit(tvStartTime,tv_zhi_text,tv_end_time,tvItemCount,holder.cb_onoff.isChecked());

            holder.cb_onoff.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(position);
                    return true;
                }
            });

            // Each character of repeat drives one box: '0' unchecks it and any other character
            // checks it, so "1000001" checks only the first and last boxes.
            for(int i=0;i<entity.repeat.length();i++) {
                char c = entity.repeat.charAt(i);
                final CheckBox checkBox = holder.listRepeatCheckbox.get(i);
                if(String.valueOf(c).equals("0")){
                    checkBox.setChecked(false);
                }else{
                    checkBox.setChecked(true);
                }
                checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int tag = (Integer) checkBox.getTag();
                        // Only the tagged character is replaced, so repeat keeps its length; e.g.
                        // checking box 2 of "1000001" gives "1010001".
                        char[] chars = entity.repeat.toCharArray();
                        if(isChecked){
                            chars[tag] = '1';
                        }else{
                            chars[tag] = '0';
                        }
                        entity.repeat = String.valueOf(chars);
                    }
                });
                checkBox.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(position);
                        return true;
                    }
                });
            }
            return convertView;
        }

        /**
         * Shows whether a period is active by giving its label, times and separator the green or
         * grey colour and background.
         */
        private void onOffInit(TextView tvStartTime, TextView tv_zhi_text, TextView tv_end_time, TextView tv_item_count, boolean isChecked){
            if(isChecked) {
                int select = getResources().getColor(R.color.green_light_s108);
                tvStartTime.setTextColor(select);
                tv_end_time.setTextColor(select);
                tv_item_count.setTextColor(select);
                tv_zhi_text.setTextColor(select);
                tvStartTime.setBackgroundResource(R.drawable.time_background_green);
                tv_end_time.setBackgroundResource(R.drawable.time_background_green);
            }else{
                int notSelect = getResources().getColor(R.color.graw_drak_middle);
                tvStartTime.setTextColor(notSelect);
                tv_end_time.setTextColor(notSelect);
                tv_item_count.setTextColor(notSelect);
                tv_zhi_text.setTextColor(notSelect);
                tvStartTime.setBackgroundResource(R.drawable.time_background_gray);
                tv_end_time.setBackgroundResource(R.drawable.time_background_gray);
            }
        }

        /**
         * Asks before removing a period; confirming removes it from mData and saves at once, while
         * cancelling or touching outside leaves everything unchanged.
         */
        private void showDeleteDialog(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NoDisturbingActivity.this);
            AlertDialog dialog = builder.setMessage("确认删除时段" + (position + 1) + "？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the position captured when the row was bound, which matches
                            // mData as long as no other removal happened in between.
                            mData.remove(position);
                            // Saving straight away sends the deletion to the server; if that save
                            // is refused, the reload in onPostExecute restores the server's list.
                            new MyAsyncTask(1).execute();
                        }
                    }).setNegativeButton("取消", null).show();
            dialog.setCanceledOnTouchOutside(false);
        }

        class ViewHolder {
            CheckBox cb_onoff;
            TextView tv_start_time;
            TextView tv_end_time;
            TextView tv_item_count;
            TextView tv_zhi_text;
            ArrayList<CheckBox> listRepeatCheckbox = new ArrayList<CheckBox>();
        }
    }
    /**
     * Rebuilds mData from entries of the form "HH:mm-HH:mm,XX" separated by ";", where XX packs
     * the on/off flag and the repeat days.
     */
    private void parseOrderValue(String orderValue) {
        mData.clear();
        String[] split = orderValue.split(";");
        for (int i = 0; i < split.length; i++) {
            try {
                String string = split[i];
                NoDisturbingEntity entity = new NoDisturbingEntity();
                // The part before the comma is the time range, split on "-" into start and end;
                // the part after the comma is the packed flags.
                String time = string.split(",")[0];
                String proportion = string.split(",")[1];
                entity.startTime = time.split("-")[0];
                entity.endTime = time.split("-")[1];
                // HToB's bit string is left-padded with zeros to eight characters so the fixed bit
                // positions below always exist.
                String hexToByte = SystemUtil.HToB(proportion);
                LogUtil.e("hexToByte=",hexToByte);
                for(int j=hexToByte.length(); j<8; j++){
                    hexToByte = "0"+hexToByte;
                    LogUtil.e("0+hexToByte=",hexToByte);
                }
                // Bit 0 is the on/off flag, bit 1 is the last repeat day, and bits 2 to 7 are the
                // first six days; e.g. "11100000" gives isOpen 1 and repeat "100000" + "1" =
                // "1000001".
                entity.isOpen = Integer.valueOf(String.valueOf(hexToByte.charAt(0)));
                LogUtil.e("entity.isOpen=",hexToByte.charAt(hexToByte.length()-1));
                LogUtil.e("entity.isOpen=",entity.isOpen);
                char c = hexToByte.charAt(1);
                LogUtil.e("c=",c);
                String repeatResult = hexToByte.substring(2);
                repeatResult += String.valueOf(c);
                LogUtil.e("repeatResult=",repeatResult);
                entity.repeat = repeatResult;
                // Placeholder slots written by the save padding are skipped so they do not appear
                // as rows.
                if (!string.equals("00:00-00:00,00")) {
                    mData.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes the rows and re-measures the list height once all entries are parsed.
        mAdapter.notifyDataSetChanged();
        Tools.setListOrGridViewHeightBasedOnChildren(lv_no_disturbing_list);
    }

    /**
     * Type 1 saves mData to the server and type 2 loads it; any other type does no request and
     * yields null.
     */
    public class MyAsyncTask extends AsyncTask<String, String, Object> {
        private int type;

        public MyAsyncTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // HttpUtil is created on first use and then shared with the activity's onDestroy,
            // which cancels its requests.
            if (null == mHttpUtil) {
                mHttpUtil = new HttpUtil(getApplicationContext());
            }

            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(NoDisturbingActivity.this);
            }
            loadingDialog.show();
            // The network check runs before the request; its result does not stop the task.
            new NetworkUtil().checkNetworkState(NoDisturbingActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                // Builds the order value from mData in list order, so a row's position decides its
                // slot on the server.
                if (1 == type) {
                    JSONObject requestJson = new JSONObject();
                    String str="";
                    for(int i=0;i<mData.size();i++){
                        NoDisturbingEntity entity = mData.get(i);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        try {
                            Date format = simpleDateFormat.parse(entity.startTime);
                            Date format1 = simpleDateFormat.parse(entity.endTime);
                            // Equal or reversed times are refused, e.g. 22:00-07:00; the whole
                            // save stops at the first bad period and nothing is sent.
                            if(format.getTime() >= format1.getTime()){
                                OrderResult orderResult = new OrderResult();
                                orderResult.Msg = END_BEFORE_START_MSG;
                                return orderResult;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The inverse of parseOrderValue: the last repeat day moves to the front
                        // and the flag is prefixed, so repeat "1000001" with isOpen 1 becomes
                        // "1100000" and then "11100000".
                        String proportion = entity.repeat.substring(entity.repeat.length()-1) + entity.repeat.substring(0, entity.repeat.length() - 1);
                        proportion = entity.isOpen + proportion;
                        String byteToHex = SystemUtil.BToH(proportion).toUpperCase();
                        // Pads the hex to two characters so every slot has the same ",XX" width
                        // the parser expects.
                        if(byteToHex.length()<2){
                            byteToHex = "0"+byteToHex;
                        }
                        if(i>0){
                            str = str + ";";
                        }
                        str = str + entity.startTime + "-" + entity.endTime + "," + byteToHex;
                    }
                    // Pads the value to six slots with placeholders; with four periods it appends
                    // two, and with none the j > 0 check keeps a leading ";" off the first
                    // placeholder.
                    for(int j=mData.size(); j<6;j++){
                        if(j>0){
                            str = str + ";";
                        }
                        str = str + "00:00-00:00,00";
                    }
                    LogUtil.e("orderValue = ", str);
                    try {
                        // Credentials come from MyApplication's static fields, and the password is
                        // sent only in its Md5Utils form.
                        requestJson.put("terId", MyApplication.terId);
                        requestJson.put("orderCode", "VK1154");
                        requestJson.put("orderValue", str);
                        requestJson.put("account", MyApplication.userName);
                        requestJson.put("password", Md5Utils.encode(MyApplication.passWord));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The response is read as an OrderResult; a network or parse failure lands in
                    // the outer catch, and the task then returns null.
                    String result = mHttpUtil.executeVolley("post", "sendorder/post", requestJson);
                    // 数据解析
                    OrderResult orderResult =  new Gson().fromJson(result, OrderResult.class);
                    return orderResult;
                } else if (2 == type) {
                    // The query carries the terminal id and the same credentials as the save
                    // request.
                    String result = "order/getlist?terid=" + MyApplication.terId + "&account=" + MyApplication.userName + "&password=" + Md5Utils.encode(MyApplication.passWord);
                    String resultData = mHttpUtil.executeVolley("get", result, null);
                    JSONArray jsonArray = new JSONArray(resultData);
                    List<DeviceOrder> mList = new ArrayList<DeviceOrder>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        DeviceOrder deviceOrder = new DeviceOrder();
                        deviceOrder.DefaultValue = json.getString("DefaultValue");
                        deviceOrder.HelpText = json.getString("HelpText");
                        deviceOrder.Description = json.getString("Description");
                        deviceOrder.OptionLabels = json.getString("OptionLabels");
                        deviceOrder.OrderCode = json.getString("OrderCode");
                        deviceOrder.OrderValue = json.getString("OrderValue");
                        mList.add(deviceOrder);
                        // Returns the first order whose code contains "1154" without reading the
                        // rest; if none matches, the loop ends and null is returned.
                        if (deviceOrder.OrderCode.contains("1154")) {
                            mNoDisturbingOrder = deviceOrder;
                            LogUtil.e("免打扰指令", mNoDisturbingOrder.toString());
                            return mNoDisturbingOrder;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (1 == type) {
                    OrderResult orderResult = (OrderResult) o;
                    // A null result or missing message means the request failed or could not be
                    // parsed.
                    if (null == orderResult || null == orderResult.Msg) {
                        MyToast.makeText("保存失败");
                    } else if (orderResult.Msg.contains("成功") || orderResult.Msg.contains("缓存")) {
                        MyToast.makeText(orderResult.Msg);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.makeText(orderResult.Msg);
                        // Other refusals trigger a reload so the list matches the server again;
                        // the local time-order refusal is excluded so the user can still correct
                        // their edits.
                        if (!END_BEFORE_START_MSG.equals(orderResult.Msg)) {
                            new MyAsyncTask(2).execute();
                        }
                    }
                } else if (2 == type) {
                    // A null result, from a failure or from no matching order, leaves mData as it
                    // was and only shows a toast.
                    mNoDisturbingOrder = (DeviceOrder) o;
                    if (null == mNoDisturbingOrder) {
                        MyToast.makeText("获取免打扰信息失败");
                    } else {
                        parseOrderValue(mNoDisturbingOrder.OrderValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after an exception above, so the refresh spinner and loading dialog are
            // always closed.
            srl_refresh.setRefreshing(false);
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding HTTP requests before teardown, so they do not keep running after the
        // screen is gone.
        if (null != mHttpUtil) {
            mHttpUtil.cancleHttpRequest();
        }
        super.onDestroy();
    }
}
