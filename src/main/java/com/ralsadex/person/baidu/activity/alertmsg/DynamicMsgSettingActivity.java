/*
 * Shows the dynamic message alert switches and a no-disturb period, and lets the user edit and
 * save them. onCreate restores a per-user map of switches from preferences, registers view-model
 * observers, then requests the alert list and the no-disturb setting, whose observers fill
 * listShow, mCustomData and the time fields. Tapping the edit/save button flips isTextIsEdit;
 * while it is true, the checkbox listeners undo any change. On save, each changed part is either
 * stored locally and broadcast (when mPushType is 1) or posted through the view model, and the
 * post observers then store and broadcast it.
 */
package com.ralsadex.person.baidu.activity.alertmsg;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.adapter.DynamicMsgSettingAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.WrapContentLinearLayoutManager;
import com.ralsadex.person.baidu.custom.datepicker.GregorianDatePicker;
import com.ralsadex.person.baidu.entity.MsgWarn;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemCheckBoxLisener;
import com.ralsadex.person.baidu.util.BaiduMapUtil;
import com.ralsadex.person.baidu.util.EntityUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.TimeUtil;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.viewmodel.AlertMsgSettingViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.tangram.arch.ModuleResult;

/**
 * 动态消息设置
 */
public class DynamicMsgSettingActivity extends BaseActivity {

    /**
     * These views are assigned by DynamicMsgSettingActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, and are set back to null by its unbind.
     */
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_add_other)
    TextView tvAddOther;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_no_disturb)
    TextView tvNoDisturb;
    @BindView(R.id.cb_onoff)
    CheckBox cbOnoff;
    @BindView(R.id.rl_no_disturb_set)
    RelativeLayout rlNoDisturbSet;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_time_num)
    TextView tvStartTimeNum;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_time_num)
    TextView tvEndTimeNum;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    //view modle
    private AlertMsgSettingViewModel mAlertMsgSettingViewModel;

    /**
     * The adapter is built on this same instance, so it is refilled in place with clear and addAll
     * rather than replaced.
     */
    private ArrayList<MsgWarn> listShow = new ArrayList<>();

    private DynamicMsgSettingAdapter adapter;
    /**
     * Switch state keyed by item code, holding the same MsgWarn objects as listShow, so edits to a
     * row change what is later saved, broadcast and turned into mCondition.
     */
    private HashMap<String, MsgWarn> mCustomData = new HashMap<>();
    /**
     * Switches restored from preferences in onCreate, used only to copy isOpen onto freshly loaded
     * items; it stays empty when nothing was stored.
     */
    private HashMap<String, MsgWarn> mCustomDataNative = new HashMap<>();
    /**
     * Comma-joined codes of the open items, set by initCondition and posted as the on/off setting;
     * it is empty when every item is open.
     */
    private String mCondition;
    //为true时不可编辑，点击“编辑”后为false
    private boolean isTextIsEdit = true;
    /**
     * Both change flags are set by any change event, even one that is then reverted while locked,
     * and are cleared after each save.
     */
    private boolean isOnOffSetChanged;
    private boolean isNodisturbSetChanged;
    // Set when a save posts the on/off and no-disturb settings together, so only one toast shows.
    private boolean isSkipOnOffToast;
    private GregorianDatePicker gregorianDatePicker_startTime;
    private GregorianDatePicker gregorianDatePicker_endTime;
    /**
     * Six semicolon-separated entries of the form start-end,flag; only the first entry is read or
     * rebuilt here, and a first-entry flag of FF means no-disturb is on.
     */
    private String SettingValue = "00:00-08:00,7f;00:00-00:00,00;00:00-00:00,00;" +
            "00:00-00:00,00;00:00-00:00,00;00:00-00:00,00";
    /**
     * The five trailing entries appended after the rebuilt first entry when the no-disturb setting
     * is posted.
     */
    private String SettingValueLast = "00:00-00:00,00;00:00-00:00,00;00:00-00:00,00;" +
            "00:00-00:00,00;00:00-00:00,00";
    /**
     * Date-plus-time strings that the pickers open on; they are set only by
     * getNoDisturbSettingObserver and stay null until that result arrives.
     */
    private String startTime;
    private String endTime;
    /**
     * Set just before the loaded setting checks cbOnoff, so the listener accepts that change even
     * though the screen is locked.
     */
    private boolean isFirstTime;
    private boolean isNodisturbOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_msg_dynamic);
        ButterKnife.bind(this);

        // The preference key is the user id followed by the constant, so each user has a separate
        // stored map.
        String MsgCustomOnOff = SPUtils.getString(this,
                MyApplication.userId + MyApplication.MSG_CUSTOM_ONOFF, null);
        if (MsgCustomOnOff != null) {
            mCustomDataNative = (HashMap<String, MsgWarn>)
                    EntityUtil.stringToObject(MsgCustomOnOff);
            LogUtil.e("PollGetServiceF", mCustomDataNative.toString());
        }

        // initModel must run before initData so the observers are in place when its requests
        // answer, and initData creates the adapter that initListen then uses.
        initModel();
        initDatePicker();
        initData();
        initListen();
    }

    /**
     * 接口监听
     */
    private void initListen() {
        adapter.setOnItemClickLitener(new OnAdapterItemCheckBoxLisener() {
            @Override
            public void onAdapterItemClick(View view, int position) {
            }

            @Override
            public void onAdapterItemLongClick(View view, int position) {
            }

            @Override
            public void onAdapterItemCheckBoxClick(final CheckBox checkBox, final int position) {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LogUtil.e("checked-1", listShow.get(position).getText() + ","
                                + isChecked);
                        isOnOffSetChanged = true;
                        // While locked, the change is undone by setting the opposite state back.
                        if (isTextIsEdit) {
                            checkBox.setChecked(!isChecked);
                        } else {
                            // The loop counts closed items and stops as soon as that count reaches
                            // size minus one; for example, with 3 items of which 2 are already
                            // closed, the count hits 2 and the uncheck is refused, so at least one
                            // item stays open.
                            if (!isChecked) {
                                int num = 0;
                                for (int i = 0; i < listShow.size(); i++) {
                                    if (listShow.get(i).getIsOpen() == 0) {
                                        num++;
                                    }
                                    if (num == listShow.size() - 1) {
                                        MyToast.makeText(R.string.close_error_only_one);
                                        checkBox.setChecked(true);
                                        return;
                                    }
                                }
                            }
                            if (isChecked) {
                                listShow.get(position).setIsOpen(1);
                            } else {
                                listShow.get(position).setIsOpen(0);
                            }
                            // The item is already mapped under its code, so this keeps mCustomData
                            // in step with the row.
                            mCustomData.put(listShow.get(position).getCode(), listShow.get(position));
                        }
                    }
                });
            }
        });

        // A change is accepted when the screen is in edit mode or the change comes from loading
        // the setting; it then records the state and shows or hides the time rows.
        cbOnoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is also set by the programmatic check made when a loaded setting has the FF
                // flag.
                isNodisturbSetChanged = true;
                if (isTextIsEdit && !isFirstTime) {
                    cbOnoff.setChecked(!isChecked);
                } else {
                    isFirstTime = false;
                    isNodisturbOpen = isChecked;
                    showAndHideSetTime(isChecked);
                }
            }
        });
    }


    /**
     * The start and end time rows are visible only while no-disturb is on.
     */
    private void showAndHideSetTime(boolean isChecked) {
        if (isChecked) {
            rlStartTime.setVisibility(View.VISIBLE);
            rlEndTime.setVisibility(View.VISIBLE);
        } else {
            rlStartTime.setVisibility(View.GONE);
            rlEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the open marker or an empty string under the per-user key and broadcasts the same
     * value with the user id to the poll service. It is called directly when mPushType is 1, or
     * after a successful post.
     */
    private void saveDataToNativeForNoDisturb() {
        Intent intent = new Intent("com.ralsadex.person.baidu.service.PollGetService");
        intent.putExtra("UserId", MyApplication.userId);
        if (isNodisturbOpen) {
            SPUtils.putString(DynamicMsgSettingActivity.this,
                    MyApplication.userId + MyApplication.MIAN_DA_RAO_VALUE_KEY,
                    MyApplication.VALUE_OPEN);
            intent.putExtra(MyApplication.MIAN_DA_RAO_VALUE_KEY, MyApplication.VALUE_OPEN);
        } else {
            SPUtils.putString(DynamicMsgSettingActivity.this,
                    MyApplication.userId + MyApplication.MIAN_DA_RAO_VALUE_KEY, "");
            intent.putExtra(MyApplication.MIAN_DA_RAO_VALUE_KEY, "");
        }
        sendBroadcast(intent);
    }

    /**
     * Serializes mCustomData into the same preference key read in onCreate, broadcasts the map
     * with the user id, then sends a second broadcast carrying only the refresh_alert_count flag.
     */
    private void saveDataToNative() {
        String MsgCustomOnOff = EntityUtil.objectToString(mCustomData);
        SPUtils.putString(this, MyApplication.userId + MyApplication.MSG_CUSTOM_ONOFF,
                MsgCustomOnOff);
        Intent intent = new Intent("com.ralsadex.person.baidu.service.PollGetService");
        intent.putExtra("UserId", MyApplication.userId);
        intent.putExtra(MyApplication.MSG_CUSTOM_ONOFF, mCustomData);
        sendBroadcast(intent);
        Intent intent1 = new Intent("com.ralsadex.person.baidu.service.PollGetService");
        intent1.putExtra("refresh_alert_count", true);
        sendBroadcast(intent1);
    }

    /**
     * 根据开关集合生成已开启项的编码（存入 mCondition），全部开启时为空
     *
     * @param bigMap 提醒开关集合
     * @return 已开启项的名称，全部开启时为空
     */
    private String initCondition(HashMap<String, MsgWarn> bigMap) {
        // Example: with A open, B closed and C open, num is 1 and mCondition becomes "A,C" in
        // HashMap iteration order, not list order. If every item is open, num is 0 and both the
        // code list and the names are cleared.
        int num = 0;
        String condition = "";
        String conditionText = "";
        for (String key : bigMap.keySet()) {
            MsgWarn msgWarn = bigMap.get(key);
            if (msgWarn.getIsOpen() == 0) {
                num++;
            } else {
                if (condition.length() > 0) {
                    condition = condition + "," + msgWarn.getCode();
                    conditionText = conditionText + "," + msgWarn.getText();
                } else {
                    condition = condition + msgWarn.getCode();
                    conditionText = conditionText + msgWarn.getText();
                }
            }
        }

        if (num != 0) {
            mCondition = condition;
        } else {
            mCondition = "";
            conditionText = "";
        }
        return conditionText;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvTitle.setText(getS(R.string.title_dynamic_msg_set));
        rlAdd.setVisibility(View.VISIBLE);
        tvAddOther.setText(getS(R.string.device_info_edit));
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        adapter = new DynamicMsgSettingAdapter(this, listShow);
        recycler.setAdapter(adapter);
        //获取提醒设置列表
        mAlertMsgSettingViewModel.getAlertSetList();
        //获取 免打扰设置
        mAlertMsgSettingViewModel.getNoDisturbSetting(Tools.getMyUUID(this));
    }

    private void initModel() {
        // The view model is scoped to this activity, and each result is observed with this
        // activity as lifecycle owner, so callbacks arrive only while it is active.
        mAlertMsgSettingViewModel = ViewModelProviders.of(this).get(AlertMsgSettingViewModel.class);

        mAlertMsgSettingViewModel.getAlertSetListResult.observe(this, getAlertSetListObserver);

        mAlertMsgSettingViewModel.postOnOffSettingResult.observe(this, postOnOffSettingObserver);

        mAlertMsgSettingViewModel.getNoDisturbSettingResult.observe(this, getNoDisturbSettingObserver);

        mAlertMsgSettingViewModel.postNoDisturbSettingResult.observe(this, postNoDisturbSettingObserver);
    }

    /**
     * 修改checkbox状态
     */
    public void modifyCheckBoxShow() {
        // Each item's edit status is set to the opposite of isTextIsEdit, so callers must flip
        // that flag before calling this.
        if (isTextIsEdit) {
            for (int i = 0; i < listShow.size(); i++) {
                listShow.get(i).setEditStatus(false);
            }
            cbOnoff.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_checkbox_disabled));
        } else {
            for (int i = 0; i < listShow.size(); i++) {
                listShow.get(i).setEditStatus(true);
            }
            cbOnoff.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_checkbox));
        }
        adapter.setDataChanged(listShow);
    }

    @OnClick({R.id.rl_return, R.id.rl_add, R.id.cb_onoff,R.id.rl_start_time, R.id.rl_end_time})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.rl_add:
                // The first tap unlocks editing; the second locks it again and sends whatever
                // changed.
                if (isTextIsEdit) {
                    isTextIsEdit = false;
                    modifyCheckBoxShow();
                    tvAddOther.setText(getS(R.string.device_info_save));
                } else {
                    isTextIsEdit = true;
                    modifyCheckBoxShow();
                    tvAddOther.setText(getS(R.string.device_info_edit));
                    LogUtil.e("PollGetServiceF", mCustomData.toString());
                    if (isOnOffSetChanged) {
                        // When mPushType is 1, the setting is only stored and broadcast locally;
                        // otherwise it is posted, and postOnOffSettingObserver stores it on
                        // success.
                        if (MainPollGetMsgCenterFragment.mPushType == 1) {
                            saveDataToNative();
                        } else {
                            isSkipOnOffToast = isNodisturbSetChanged;
                            // This must run before the post because the request sends mCondition,
                            // which this computes.
                            initCondition(mCustomData);
                            mAlertMsgSettingViewModel.postOnOffSetting(Tools.getMyUUID
                                    (MyApplication.context), mCondition);
                        }
                    }
                    if (isNodisturbSetChanged) {
                        if (MainPollGetMsgCenterFragment.mPushType == 1) {
                            saveDataToNativeForNoDisturb();
                        } else {
                            if (isNodisturbOpen) {
                                // Only the first entry is rebuilt from the shown times, for
                                // example "22:00-07:00,FF;" followed by the five trailing entries
                                // when on, or the 7F flag when off.
                                SettingValue = tvStartTimeNum.getText().toString() + "-" +
                                        tvEndTimeNum.getText().toString() + ",FF;" + SettingValueLast;
                            } else {
                                SettingValue = tvStartTimeNum.getText().toString() + "-" + tvEndTimeNum.getText().toString() + ",7F;" + SettingValueLast;
                            }
                            mAlertMsgSettingViewModel.postNoDisturbSetting(Tools.getMyUUID(this),
                                    SettingValue);
                        }
                    }
                    // The flags are cleared as soon as the requests are sent, whatever their
                    // outcome.
                    isOnOffSetChanged = false;
                    isNodisturbSetChanged = false;
                }
                break;
            case R.id.rl_start_time:
                // Pickers open only in edit mode, starting at the loaded startTime or endTime.
                if (!isTextIsEdit) {
                    gregorianDatePicker_startTime.show(startTime);
                }
                break;
            case R.id.rl_end_time:
                if (!isTextIsEdit) {
                    gregorianDatePicker_endTime.show(endTime);
                }
                break;

        }
    }

    private void initDatePicker() {
        // Each handler keeps the text after the first space of the picked value, which is the time
        // part, and ignores an empty result; startTime and endTime are not updated here.
        gregorianDatePicker_startTime = new GregorianDatePicker(this,
                new GregorianDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        if(!TextUtils.isEmpty(time)){
                            tvStartTimeNum.setText(time.split(" ")[1]);
                        }
                    }
                }, "2018-07-01 00:00", BaiduMapUtil.getYestodayTime());
        gregorianDatePicker_startTime.showSpecificTime(true);
        gregorianDatePicker_startTime.setIsLoop(true);
        gregorianDatePicker_endTime = new GregorianDatePicker(this,
                new GregorianDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        if(!TextUtils.isEmpty(time)){
                            tvEndTimeNum.setText(time.split(" ")[1]);
                        }
                    }
                }, "2018-07-01 00:00", BaiduMapUtil.getYestodayTime());
        gregorianDatePicker_endTime.showSpecificTime(true);
        gregorianDatePicker_endTime.setIsLoop(true);
    }

    /**
     * Shows the server message either way; only a successful post also stores the setting and
     * broadcasts it.
     */
    private Observer<ModuleResult<OrderResult>> postNoDisturbSettingObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            OrderResult orderResult = moduleResult.data;
            if (orderResult.IsSuccess) {
                MyToast.makeText(orderResult.Msg);
                saveDataToNativeForNoDisturb();
            } else {
                MyToast.makeText(orderResult.Msg);
            }
        }
    };

    private Observer<ModuleResult<String>> getNoDisturbSettingObserver = new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> moduleResult) {
            // An empty result or the literal "null" keeps the current SettingValue, which is the
            // default on first load.
            String result = moduleResult.data;
            LogUtil.e("SettingValue-1", result);
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                SettingValue = result;
            }
            String dateToday = TimeUtil.getStringToday1().split(" ")[0];
            // With the default value, the first entry is "00:00-08:00", giving a start of 00:00
            // and an end of 08:00, each prefixed with today's date for the pickers; each part
            // needs at least five characters for substring.
            String listFirst = SettingValue.split(";")[0].split(",")[0];
            tvStartTimeNum.setText(listFirst.split("-")[0]);
            tvEndTimeNum.setText(listFirst.split("-")[1]);
            startTime = dateToday + " " + listFirst.split("-")[0].substring(0, 5);
            endTime = dateToday + " " + listFirst.split("-")[1].substring(0, 5);
            // Only a second field equal to FF, in any case, turns the switch on; the default "7f"
            // leaves it off.
            if (SettingValue.split(";")[0].split(",").length > 1 &&
                    "FF".equalsIgnoreCase(SettingValue.split(";")[0].split(",")[1])) {
                // This must be set before setChecked so the listener accepts the change while the
                // screen is locked.
                isFirstTime = true;
                cbOnoff.setChecked(true);
            } else {
                cbOnoff.setChecked(false);
            }
            LogUtil.e("SettingValue-2", SettingValue);
        }
    };

    private Observer<ModuleResult<OrderResult>> postOnOffSettingObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            OrderResult orderResult = moduleResult.data;
            // Local save and broadcast happen only on success. The toast is skipped when a
            // no-disturb change was posted with the same save.
            if (orderResult.IsSuccess) {
                if (!isSkipOnOffToast) {
                    MyToast.makeText(orderResult.Msg);
                }
                saveDataToNative();
            } else {
                if (!isSkipOnOffToast) {
                    MyToast.makeText(orderResult.Msg);
                }
            }
        }
    };
    /**
     * Replaces the list contents, copies any stored isOpen onto items with a matching code, and
     * maps every item into mCustomData, so a save sends the full list.
     */
    private Observer<ModuleResult<ArrayList<MsgWarn>>> getAlertSetListObserver = new Observer<ModuleResult<ArrayList<MsgWarn>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<MsgWarn>> moduleResult) {
            ArrayList<MsgWarn> event = moduleResult.data;
            listShow.clear();
            listShow.addAll(event);
            LogUtil.e("listshow-1", listShow.size());
            for (MsgWarn msgWarn : listShow) {
                LogUtil.e("listshow-2", msgWarn.getText() + ",");
                if (mCustomDataNative.get(msgWarn.getCode()) != null) {
                    msgWarn.setIsOpen(mCustomDataNative.get(msgWarn.getCode()).getIsOpen());
                    mCustomData.put(msgWarn.getCode(), msgWarn);
                } else {
                    mCustomData.put(msgWarn.getCode(), msgWarn);
                }
            }
            adapter.setDataChanged(listShow);
        }
    };
}
