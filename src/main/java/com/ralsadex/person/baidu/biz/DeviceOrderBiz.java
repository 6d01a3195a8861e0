/*
 * Turns taps on device command entries into confirmation, input or mode-picker dialogs and sends
 * the chosen command to the server in background tasks. addRequestListener picks a path from the
 * type argument: 100 sends at once, 101 asks for confirmation, and 102 opens a tracking, interval,
 * mode-wheel or free-text dialog. Each path ends by starting MyAsTask or IntervalAsyncTask; code
 * 1032 first runs MyTask, which fetches the latest value and then shows the prepared dialog. The
 * mode picker (showPop, initWheelView, setTextViewSize) lists the fragment's mCustomDatas and
 * checks the mode saved in SPUtils under "MODE" before sending anything. Fields such as orderSet,
 * index, orders, popupWindow and the wheel are shared between a dialog and its click handlers, so
 * each new dialog overwrites them.
 */
package com.ralsadex.person.baidu.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.deviceoperation.DeviceOpretionFragment;
import com.ralsadex.person.baidu.activity.deviceoperation.SetSleepTimeActivity;
import com.ralsadex.person.baidu.activity.fragmentcontent.FragmentContentActivity;
import com.ralsadex.person.baidu.adapter.SetModeViewWheelAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.wheelview.OnWheelChangedListener;
import com.ralsadex.person.baidu.custom.wheelview.WheelView;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设备命令业务,设备启动 关机 切换手动追踪模式
 */
public class DeviceOrderBiz {
    /**
     * Adapter over orders for the mode wheel; it is created in initWheelView and read by the OK
     * button in showPop to map the selected row back to a DeviceOrder.
     */
    private SetModeViewWheelAdapter mWheelAdapter;
    /**
     * Mode picker popup built by showPop; its dismiss listener restores the window alpha that
     * makeWindowDark lowered.
     */
    private PopupWindow popupWindow;
    private WheelView wl_start_year;
    /**
     * Minutes chosen in the VK1137 interval dialog; set when the dialog opens and on each list
     * click, then read by the confirm button and passed to IntervalAsyncTask.
     */
    String orderSet = "";
    /**
     * Preselected row of the VK1137 list; it is only assigned when the stored minutes match one of
     * the three labels, otherwise the value from an earlier dialog stays.
     */
    int index = 0;
    private DeviceOpretionFragment mDeviceOpretionFragment;
    private long recordTime;
    private int mStartOrEndTime = 0;
    /**
     * Items shown in the mode wheel; replaced by the fragment's mCustomDatas each time the
     * set-mode entry is tapped.
     */
    ArrayList<DeviceOrder> orders = new ArrayList<>();
    private Context mContext;
    private int mScreenWidth;
    private String selectDate;

    /**
     * The context must be an Activity that is a FragmentContentActivity whose mFragment is a
     * DeviceOpretionFragment, because both casts run here and throw ClassCastException otherwise;
     * that fragment supplies the mode list.
     */
    public DeviceOrderBiz(Context context) {
        mContext = context;
        //获取屏幕宽
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in pixels; showPop sizes the popup to four fifths of it, e.g. 1080 px gives 864
        // px.
        mScreenWidth = metrics.widthPixels;
        mDeviceOpretionFragment = (DeviceOpretionFragment) ((FragmentContentActivity) mContext).mFragment;
    }

    /**
     * Sets only the fragment; mContext and mScreenWidth stay unset, so the dialog and task methods
     * here need the Context constructor.
     */
    public DeviceOrderBiz(DeviceOpretionFragment mDeviceOpretionFragment) {
        this.mDeviceOpretionFragment = mDeviceOpretionFragment;
    }

    /*
     * 点击指令后，对设备指令添加监听事件
     * */
    public void addRequestListener(final View view, final DeviceOrder order, final String description, int type) {
        // Nothing happens unless the passed description equals the order's own Description, so the
        // caller must pass the label of the tapped entry.
        if (order.Description.equals(description)) {
            // Type 100 sends immediately with no confirmation, passing the tapped view so MyAsTask
            // can update or revert it from the server reply.
            if (type == 100) {
                if (order.Description.equals(description)) {
                    // The show flag is false, so no loading dialog appears; the reply toast is the
                    // only feedback.
                    new MyAsTask(order, type, view, false).execute();
                }
            } else if (type == 101) {
                // For 1032 codes the builder is filled here but shown by MyTask.onPostExecute
                // after the latest value is fetched; for other codes it is shown at once.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // endsWith matches both "1032" and "VK1032".
                if (order.OrderCode.endsWith("1032")) {
                    // Started before the message and buttons are set; this still works because
                    // onPostExecute runs later on the main thread and only then calls show.
                    new MyTask(order, builder).execute();
                    // A stored value longer than five characters is shown reformatted by
                    // tagValueRegu with a button to search again; a shorter one gets a plain
                    // confirmation question.
                    if (order.OrderValue.length() > 5) {
                        builder.setMessage(tagValueRegu(order.OrderValue));
                        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                                .setPositiveButton(mContext.getResources().getString(R.string.research), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Searching again sends the order through MyAsTask with the
                                // loading dialog and no view to update.
                                new MyAsTask(order, type, null, true).execute();
                            }
                        });
                    } else {
                        builder.setMessage(mContext.getResources().getString(R.string.confirm) + order.Description + mContext.getResources().getString(R.string.ma));
                        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                                .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new MyAsTask(order, type, null, true).execute();
                                    }
                                });
                    }
                } else {
                    // The code is logged before the message is chosen.
                    LogUtil.e("ordercode", order.OrderCode);
                    // Three codes get a fixed warning text (power off with SOS restart, factory
                    // reset with a short offline period, tracking mode returning after 30
                    // minutes); any other code builds confirm + Description + ma from resources.
                    builder.setMessage(
                            order.OrderCode.equals("VK1140") ? "确定关机吗？关机后，按SOS按键3秒设备即可开机" : (order.OrderCode.equals("VK1043") ? "设备恢复出厂设置会有短期的离线情况发生，确定恢复出厂设置吗?" : (order.OrderCode.equals("VK1072") ? "此模式下设备比较耗电，开启后30分钟回到工作模式。确定开启追踪模式吗?" : mContext.getResources().getString(R.string.confirm) + order.Description + mContext.getResources().getString(R.string.ma)))
                    );
                    builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                            .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The view is null, so MyAsTask only shows the reply message
                                    // and changes no local state.
                                    new MyAsTask(order, type, null, true).execute();
                                }
                            })
                            .show();
                }

            } else if (type == 102) {
                // Exact match: only "1072" opens the tracking dialog; "VK1072" does not match
                // here.
                if (order.OrderCode.equals("1072")) {
                    View dialogView = View.inflate(mContext, R.layout.dialog_tracking, null);
                    TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                    tv_title.setText(order.Description);

                    // All four radio buttons and both fields from dialog_tracking are read again
                    // when confirm is pressed.
                    final RadioButton rb_saving = (RadioButton) dialogView.findViewById(R.id.rb_saving);
                    final RadioButton rb_tracking = (RadioButton) dialogView.findViewById(R.id.rb_tracking);
                    final RadioButton rb_continue = (RadioButton) dialogView.findViewById(R.id.rb_continue);
                    final RadioButton rb_deadline = (RadioButton) dialogView.findViewById(R.id.rb_deadline);

                    final EditText et_continue = (EditText) dialogView.findViewById(R.id.et_continue);
                    final EditText et_deadline = (EditText) dialogView.findViewById(R.id.et_deadline);

                    final LinearLayout ll_tracking = (LinearLayout) dialogView.findViewById(R.id.ll_tracking);
                    // The literal text "null" marks no stored value; the dialog then opens with
                    // nothing preset.
                    if(!order.OrderValue.equals("null")){
                        // The stored value has up to three comma-separated fields: first 0 checks
                        // saving, anything else tracking; second 0 checks continue, anything else
                        // deadline; the third fills the matching field. For "1,0,30" tracking is
                        // checked, the tracking block is visible and et_continue shows 30 with the
                        // cursor at the end.
                        String[] ss = order.OrderValue.split(",");
                        if(ss[0].equals("0")){
                            rb_saving.setChecked(true);
                            ll_tracking.setVisibility(View.GONE);
                        }else{
                            rb_tracking.setChecked(true);
                            ll_tracking.setVisibility(View.VISIBLE);
                        }
                        // Shorter values such as "0" only set the first choice and leave both
                        // limit buttons and fields as the layout defines them.
                        if (ss.length > 1) {
                            if(ss[1].equals("0")){
                                rb_continue.setChecked(true);
                                rb_deadline.setChecked(false);
                                if(ss.length>2){
                                    et_continue.setText(ss[2]);
                                    et_continue.setSelection(et_continue.getText().toString().length());
                                }
                            }else{
                                rb_deadline.setChecked(true);
                                rb_continue.setChecked(false);
                                if(ss.length>2){
                                    et_deadline.setText(ss[2]);
                                    et_deadline.setSelection(et_deadline.getText().toString().length());
                                }
                            }
                        }
                    }

                    // Hides the tracking options while saving is checked and shows them when it is
                    // cleared.
                    rb_saving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                ll_tracking.setVisibility(View.GONE);
                            }else {
                                ll_tracking.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                    // These two listeners keep the limit buttons mutually exclusive, so checking
                    // one clears the other.
                    rb_continue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                rb_deadline.setChecked(false);
                            }
                        }
                    });
                    rb_deadline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                rb_continue.setChecked(false);
                            }
                        }
                    });

                    // Focusing a field selects its radio button, so typing into a field also picks
                    // that limit kind.
                    et_continue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus){
                                rb_continue.setChecked(true);
                                rb_deadline.setChecked(false);
                            }
                        }
                    });
                    et_deadline.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus){
                                rb_continue.setChecked(false);
                                rb_deadline.setChecked(true);
                            }
                        }
                    });



                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(dialogView);
                    builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds the value in the same three-field layout the dialog parsed: 0
                            // or 1 for saving or tracking, 0 or 1 for continue or deadline, then
                            // the matching field's text; e.g. tracking with deadline 20 gives
                            // "1,1,20", and an empty field gives "1,1,".
                            String newValue;
                            if(rb_saving.isChecked()){
                                if(rb_continue.isChecked()){
                                    newValue = "0,0,"+et_continue.getText().toString();
                                }else{
                                    newValue = "0,1,"+et_deadline.getText().toString();
                                }
                            }else{
                                if(rb_continue.isChecked()){
                                    newValue = "1,0,"+et_continue.getText().toString();
                                }else{
                                    newValue = "1,1,"+et_deadline.getText().toString();
                                }
                            }
                            // NewValue is what MyAsTask sends; OrderValue is only overwritten
                            // after the server reports success.
                            order.NewValue = newValue;
                            // Passing a RadioButton makes MyAsTask take its RadioButton branch,
                            // which copies NewValue into OrderValue on success.
                            new MyAsTask(order, type, rb_saving, true).execute();
                        }
                    }).setNegativeButton(mContext.getResources().getString(R.string.cancel), null).show();

                } else if (order.OrderCode.equals("VK1137")) {
                    // 定位上传间隔
                    String[] labels = order.OptionLabels.split(",");
                    // OptionLabels must hold at least three comma-separated integers, since
                    // labels[0] to labels[2] are read and parsed without checks.
                    final  String str_rb1 = labels[0];
                    final  String str_rb2 = labels[1];
                    final  String str_rb3 = labels[2];
                    String[] items = {str_rb1 + "分钟"
                            , str_rb2 + "分钟"
                            , str_rb3 + "分钟"};
                    // With no stored value the default is used as minutes directly, e.g.
                    // DefaultValue "10" sets orderSet to "10".
                    if (order.OrderValue.equals("null")||order.OrderValue.equals("")) {
                        int mins = Integer.valueOf(order.DefaultValue);
                        orderSet = String.valueOf(mins);
                        if(mins==Integer.valueOf(str_rb1)){
                            index = 0;
                        }
                        if(mins==Integer.valueOf(str_rb2)){
                            index = 1;
                        }
                        if(mins==Integer.valueOf(str_rb3)){
                            index = 2;
                        }
                    } else {
                        // Stored values are seconds, turned into whole minutes by integer
                        // division: "600" gives 10 and "90" gives 1. With labels "5,10,30" the
                        // value "600" preselects row 1.
                        int mins = Integer.valueOf(order.OrderValue)/60;
                        orderSet = String.valueOf(Integer.valueOf(order.OrderValue)/60);
                        if(mins==Integer.valueOf(str_rb1)){
                            index = 0;
                        }
                        if(mins==Integer.valueOf(str_rb2)){
                            index = 1;
                        }
                        if(mins==Integer.valueOf(str_rb3)){
                            index = 2;
                        }
                    }

                    // Lists the three labels with 分钟 appended and starts on index.
                    AlertDialog.Builder buider = new AlertDialog.Builder(mContext)
                            .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A click only records the label text; nothing is sent until
                                    // the confirm button.
                                    switch (which) {
                                        case 0:
                                            orderSet = str_rb1;
                                            break;
                                        case 1:
                                            orderSet = str_rb2;
                                            break;
                                        case 2:
                                            orderSet = str_rb3;
                                            break;
                                    }
                                }
                            });
                    buider.setNegativeButton(mContext.getResources().getString(R.string.cancel), null);
                    buider.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends only when the choice differs from what is stored. An empty
                            // value always sends, a seconds value is compared after dividing by
                            // 60, and "null" is compared with DefaultValue; e.g. stored "600" with
                            // "10" chosen sends nothing.
                            if (!order.OrderValue.equals("null")) {
                                if (order.OrderValue.equals("")) {
                                    new IntervalAsyncTask(order, orderSet).execute();
                                } else {
                                    String mins = String.valueOf(Integer.valueOf(order.OrderValue)/60);
                                    if (!orderSet.equals(mins))
                                        new IntervalAsyncTask(order, orderSet).execute();
                                }
                            } else {
                                if (!orderSet.equals(order.DefaultValue))
                                    new IntervalAsyncTask(order, orderSet).execute();
                            }
                        }
                    }).show();


                } else if (order.Description.equalsIgnoreCase(mContext.getResources().getString(R.string.text_set_mode))) {//设置模式
                    // The wheel shows the fragment's list; when that list is empty no popup opens
                    // and the window is not dimmed.
                    orders = mDeviceOpretionFragment.mCustomDatas;
                    if (orders.size() != 0) {
                        showPop(view, type);
                        // Dims after showing; the popup's dismiss listener sets alpha back to 1.
                        makeWindowDark();
                    }
                } else {
                    // Any other type 102 command gets a free-text dialog with the order's help
                    // text, prefilled with the stored value, or empty for "null".
                    View dialogView = View.inflate(mContext, R.layout.alert_dialog, null);
                    final TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                    TextView tv_help = (TextView) dialogView.findViewById(R.id.tv_help);
                    final EditText et_msg = (EditText) dialogView.findViewById(R.id.et_msg);

                    tv_title.setText(order.Description);
                    tv_help.setText(order.HelpText);
                    if (order.OrderValue.equals("null")) {
                        et_msg.setText("");
                    } else {
                        et_msg.setText(order.OrderValue);
                    }
                    // Puts the cursor at the end of the prefilled text.
                    et_msg.setSelection(et_msg.getText().toString().length());

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(dialogView);
                    builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String newValue = et_msg.getText().toString();
                            order.NewValue = newValue;
                            // Passing the EditText lets MyAsTask copy its text into OrderValue
                            // when the server accepts it.
                            new MyAsTask(order, type, et_msg, true).execute();
                        }
                    }).setNegativeButton(mContext.getResources().getString(R.string.cancel), null).show();
                }
            }

        }

    }

    /**
     * Shows a two-button tip dialog for a mode change. Confirm dismisses it and sends the order
     * through MyAsTask with the loading dialog and no view; cancel or a touch outside just closes
     * it.
     */
    public void initNormalOrPowerSaveing(final DeviceOrder order, final int type, final String description, final String tip) {

        // Custom Dialog with the dialog_tip style and a rounded background drawable.
        final Dialog builder = new Dialog(mContext, R.style.dialog_tip);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip3, null);
        builder.setContentView(view);

        Window win = builder.getWindow();
        win.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.bg_yuanjiao_dialog));

        TextView tv_order_desc = (TextView) view.findViewById(R.id.tv_order_desc);
        TextView tv_order_tip = (TextView) view.findViewById(R.id.tv_order_tip);
        TextView tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
        TextView tv_order_confirm = (TextView) view.findViewById(R.id.tv_order_confirm);


        tv_order_desc.setText(description);
        tv_order_tip.setText(tip);
        // Closing by touching outside sends nothing, like cancel.
        builder.setCanceledOnTouchOutside(true);
        builder.show();


        // Width is set after show, from 301 dp converted by ScreenUtil.dip2px; height comes from
        // the layout.
        Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.dip2px(mContext,301);   // 宽度
        dialogWindow.setAttributes(lp);


        tv_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        tv_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                new MyAsTask(order, type, null, true).execute();
            }
        });
    }
    /**
     * Shows a notice whose only button closes it; the description line and cancel button are
     * hidden, and no order is sent.
     */
    public void initOffLine(DeviceOrder order, int type, final String description, final String tip) {
        final Dialog builder = new Dialog(mContext, R.style.dialog_tip);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip, null);
        builder.setContentView(view);

        Window win = builder.getWindow();
        win.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.bg_yuanjiao_dialog));
        TextView tv_order_desc = (TextView) view.findViewById(R.id.tv_order_desc);
        tv_order_desc.setVisibility(View.GONE);
        TextView tv_order_tip = (TextView) view.findViewById(R.id.tv_order_tip);
        TextView tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
        tv_order_cancel.setVisibility(View.GONE);
        TextView tv_order_confirm = (TextView) view.findViewById(R.id.tv_order_confirm);
        tv_order_desc.setText(description);
        tv_order_tip.setText(tip);

        builder.setCanceledOnTouchOutside(true);
        builder.show();



        tv_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /*
     * 校验指令value返回字符串转换后的字符串
     * */
    public String tagValueRegu(String orderValue) {
        // Splits on commas and appends three spaces to entries shorter than 10 characters and a
        // line break to longer ones, e.g. "abc,defghijklmn" gives "abc   defghijklmn\n". An empty
        // string yields one empty item, so the result is three spaces.
        String[] strs = orderValue.split(",");
        String temp = "";
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() < 10) {
                strs[i] += "   ";
            } else {
                strs[i] += "\n";
            }
            temp += strs[i];
        }
        return temp;
    }

    /*
     * VK1180->1180
     * */
    public static String paserOrderCodeToInt(String orderCode) {
        // Every "VK" is removed, not only a leading one; codes without it, such as "1180", come
        // back unchanged.
        if (orderCode.contains("VK")) {
            String code = orderCode.replace("VK", "");
            return code;
        } else {
            return orderCode;
        }

    }

    /*判断切换模式的orderCode
    */
    private boolean isModeBoolean(DeviceOrder order) {

        // Compares the stripped code, so "VK1173", "1173", "VK1174" and "1174" all count.
        return (paserOrderCodeToInt(order.OrderCode).equals("1173") || paserOrderCodeToInt(order.OrderCode).equals("1174"));
    }

    /*
    * 显示切换模式弹出框
    * */
    private void showPop(final View view, final int type) {

        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_double_time_select, null);
        Button btn_ok = (Button) popView.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) popView.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) popView.findViewById(R.id.tv_title);
        tv_title.setText(Tools.getString(R.string.please_select_mode));


        // The last argument makes the popup focusable; with outside touches enabled, tapping
        // around it dismisses it and runs the dismiss listener.
        popupWindow = new PopupWindow(popView, mScreenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);




        // Must run before either button can fire, since the handlers read mWheelAdapter and
        // wl_start_year set there.
        initWheelView(popView);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected row decides the order; the checks below compare the mode saved
                // under "MODE" in SPUtils with resource strings.
                String orderName = (String) mWheelAdapter.getItemText(wl_start_year.getCurrentItem());
                final DeviceOrder order = mWheelAdapter.getItemOrder(wl_start_year.getCurrentItem());
                LogUtil.e("oorder", order.toString());

                // The order of checks matters. Sleep mode allows only VK1181, which opens
                // SetSleepTimeActivity with the order as an extra; offline mode rejects every
                // choice; normal and power-saving modes reject choosing themselves again. Each of
                // these branches returns early, so the popup stays open.
                if (Tools.getString(R.string.model_sleep_text).equals(SPUtils.getString(DeviceOrderBiz.this.mContext, "MODE", ""))) {//关机模式下  现在模式是关机模式  要切换模式为非关机模式要先按SOS键开机
                    if ("VK1181".equals(order.OrderCode)) {
                        Intent intent = new Intent(mContext, SetSleepTimeActivity.class);
                        // The cast requires DeviceOrder to implement Parcelable; otherwise it
                        // throws ClassCastException.
                        intent.putExtra("DeviceOrder", (Parcelable) order);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, Tools.getString(R.string.toast_sleep_mode_tip), Toast.LENGTH_SHORT).show();
                    }
                    return;
                } else if (Tools.getString(R.string.model_offline_mode).equals(SPUtils.getString(DeviceOrderBiz.this.mContext, "MODE", ""))) {//离线工作模式下  不处理
                    LogUtil.e("order-order-1", "ordercode= " + order.OrderCode + ",ordervalue= " + order.OrderValue + ",desc= " + order.Description);
                    Toast.makeText(mContext, Tools.getString(R.string.toast_offline_mode_tip), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Tools.getString(R.string.model_normal_mode).equals(SPUtils.getString(DeviceOrderBiz.this.mContext, "MODE", ""))
                        && "VK1179".equals(order.OrderCode)) {//如果当前模式是正常工作模式   就不要再切换到正常工作模式了
                    Toast.makeText(mContext, Tools.getString(R.string.now_is_xx_mode)+Tools.getString(R.string.model_normal_mode), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Tools.getString(R.string.model_power_saving_mode).equals(SPUtils.getString(DeviceOrderBiz.this.mContext, "MODE", ""))
                        && "VK1180".equals(order.OrderCode)) {//如果当前模式是省电工作模式   就不要再切换到省电工作模式了
                    Toast.makeText(mContext, Tools.getString(R.string.now_is_xx_mode)+Tools.getString(R.string.model_power_saving_mode), Toast.LENGTH_SHORT).show();
                    return;
                } else if ("VK1179".equals(order.OrderCode)) {//正常工作模式
                    // VK1179 and VK1180 each go through the confirm-or-cancel tip dialog with
                    // their own tip text before sending.
                    initNormalOrPowerSaveing(order, type, order.Description, Tools.getString(R.string.tip_normal_mode));
                } else if ("VK1180".equals(order.OrderCode)) {//省电工作模式
                    initNormalOrPowerSaveing(order, type, order.Description, Tools.getString(R.string.tip_power_saving_mode));
                } else if ("VK1182".equals(order.OrderCode) && Tools.getString(R.string.model_flying_sleep_mode).equals(SPUtils.getString(DeviceOrderBiz.this.mContext, "MODE", ""))) {//如果飞行睡眠模式中在要切换到关机
                    // In flying sleep mode VK1182 only gets a notice; in any other mode it goes
                    // through the confirm tip dialog.
                    initOffLine(order, type, order.Description, Tools.getString(R.string.now_is_sleep_mode_can_not_change_to_off_line_mode));
                } else if ("VK1182".equals(order.OrderCode)) {
                    initNormalOrPowerSaveing(order, type, order.Description, Tools.getString(R.string.change_to_off_line_mode));
                } else if ("VK1181".equals(order.OrderCode)) {//飞行睡眠模式
                    Intent intent = new Intent(mContext, SetSleepTimeActivity.class);
                    intent.putExtra("DeviceOrder", (Parcelable) order);
                    mContext.startActivity(intent);
                } else {
                    // Any other selected order gets a plain confirmation built from its
                    // Description.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getResources().getString(R.string.confirm) + order.Description + mContext.getResources().getString(R.string.ma));
                    builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                            .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new MyAsTask(order, type, null, true).execute();
                                }
                            }).show();

                }


                // Reached only by branches that did not return; the dismiss listener then restores
                // window brightness.
                popupWindow.dismiss();


            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //弹出窗口显示的位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /*
    * 初始化滚轮
    * */
    private void initWheelView(View view1) {

        // The wheel lists the orders field, so showPop must only be called after orders has been
        // filled.
        wl_start_year = (WheelView) view1.findViewById(R.id.wl_start_year);

        mWheelAdapter = new SetModeViewWheelAdapter(mContext, orders);
        mWheelAdapter.setLabel("");// 加后缀单位
        wl_start_year.setViewAdapter(mWheelAdapter);
        mWheelAdapter.setTextColor(Color.BLACK);

        mWheelAdapter.setTextSize(20);

        // Starts on the first row; that position is handed to the adapter at the end of this
        // method.
        wl_start_year.setCurrentItem(0);

        // Every scroll restyles the item views so the current entry stands out.
        wl_start_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mWheelAdapter.getItemText(wl_start_year.getCurrentItem());
                setTextViewSize(currentText, mWheelAdapter);

            }
        });
        mWheelAdapter.setPosition(wl_start_year.getCurrentItem());

    }


    /**
     * 使窗口变黑
     */
    private void makeWindowDark() {
        // Lowers the alpha of the whole activity window to 0.5 behind the popup; mContext must be
        // a FragmentContentActivity.
        Window window = ((FragmentContentActivity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;//透明度
        window.setAttributes(lp);
    }

    /**
     * 恢复亮度
     */
    private void makeWindowLight() {
        // Reverses makeWindowDark; it runs from the popup's dismiss listener.
        Window window = ((FragmentContentActivity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;//透明度
        window.setAttributes(lp);
    }

    /**
     * Goes through the adapter's item views: any whose trimmed text contains the current text gets
     * 20 sp black, the rest 18 sp gray. Because the test is containment, a label that includes the
     * current one as a substring is highlighted too.
     */
    private void setTextViewSize(String currentText, SetModeViewWheelAdapter mWheelAdapter) {
        ArrayList<View> arrayList = mWheelAdapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String str = textvew.getText().toString().trim();
            if (str.contains(currentText)) {
                textvew.setTextSize(20);
                textvew.setTextColor(Color.BLACK);
            } else {
                textvew.setTextSize(18);
                textvew.setTextColor(Color.parseColor("#FF585858"));
            }
        }
    }


    /**
     * Sends the VK1137 interval: it takes minutes from the dialog, posts them as seconds, then
     * refreshes the operation screen.
     */
    class IntervalAsyncTask extends AsyncTask<String, String, String> {
        private DeviceOrder mOrder;
        private String orderSet;
        private LoadingDialog mDialog;

        public IntervalAsyncTask(DeviceOrder order, String orderSet) {
            this.mOrder = order;
            this.orderSet = orderSet;
        }

        @Override
        protected void onPreExecute() {
            // Checks the network before the loading dialog is shown.
            new NetworkUtil().checkNetworkState(mContext);
            if (mDialog == null) {
                mDialog = new LoadingDialog(mContext);
            }
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                // terId, account and password come from static fields on MyApplication, so those
                // must be set before any task runs.
                json.put("terId", MyApplication.terId);
                json.put("orderCode", mOrder.OrderCode);

                // Converts minutes back to seconds, e.g. "30" becomes "1800", the same unit the
                // dialog divided by 60 when reading OrderValue.
                json.put("orderValue", String.valueOf(Integer.valueOf(orderSet)*60));
                json.put("account", MyApplication.userName);
                json.put("password", Md5Utils.encode(MyApplication.passWord));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Any exception from the request returns null, which onPostExecute reports as a
                // network error.
                String result = new HttpUtil(MyApplication.context).executeVolley("post", "sendorder/post", json);

                return result;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed before the null check so it closes on every outcome; NotFoundException
                // and JsonSyntaxException are only logged.
                mDialog.dismiss();
                if (result == null) {
                    MyToast.makeText(mContext.getResources().getString(R.string.disconnectnet));
                } else {
                    Gson gson = new Gson();
                    // A reply that does not start with "{" is dropped with no message and no
                    // refresh.
                    if (!result.startsWith("{"))
                        return;

                    OrderResult orderResult = gson.fromJson(result, OrderResult.class);
                    // Success shows the server message as a toast; failure passes it to
                    // Tools.setReturnMsg.
                    if (orderResult.IsSuccess) {
                        MyToast.makeText(orderResult.Msg);
                    } else {
                        Tools.setReturnMsg(orderResult.Msg);
                    }

                    // This static call on DeviceOpretionFragment runs after every parsed reply,
                    // whether it reports success or not.
                    DeviceOpretionFragment.MainInterface();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    /*
    * 与设备交互
    * */
    private class MyAsTask extends AsyncTask<String, String, String> {
        /**
         * Posts one order and reconciles local state with the reply according to the view it was
         * given: CheckBox, EditText, RadioButton, or null for none.
         */
        private DeviceOrder mOrder;
        private int mType;
        private View mV;
        private boolean isShow;
        private LoadingDialog mDialog;
        private String mUrl;//根据命令，选择不同的URL

        /**
         * Runs on the calling thread, so the network check and loading dialog happen before
         * execute. When show is false the dialog is skipped, and onPostExecute uses the same flag
         * to decide whether to dismiss it.
         */
        public MyAsTask(DeviceOrder order, int dialogType, View v, boolean show) {
            mOrder = order;
            mType = dialogType;
            mV = v;
            isShow = show;
            new NetworkUtil().checkNetworkState(mContext);
            if (show) {
                if (mDialog == null) {
                    mDialog = new LoadingDialog(mContext);
                }
                mDialog.show();
            }
        }

        /**
         * Same as the four-argument form, except the loading dialog is always shown.
         */
        public MyAsTask(DeviceOrder order, int dialogType, View v) {
            mOrder = order;
            mType = dialogType;
            mV = v;
            new NetworkUtil().checkNetworkState(mContext);
            if (mDialog == null) {
                mDialog = new LoadingDialog(mContext);
            }
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A JSONException while filling the object is only logged, and the request is still
            // sent with whatever keys were added.
            JSONObject json = new JSONObject();
            try {
                json.put("terId", MyApplication.terId);
                json.put("orderCode", mOrder.OrderCode);
                //含1072的命令orderValue固定为1
                // except the tracking settings (1072), which send the values chosen in their dialog
                if (mOrder.OrderCode.contains("1072") && !mOrder.OrderCode.equals("1072")) {
                    json.put("orderValue", 1);
                } else {
                    // Other codes send NewValue, which the type 102 dialogs set; for a type 100
                    // tap it is whatever the caller stored there beforehand.
                    json.put("orderValue", mOrder.NewValue);
                }
                json.put("account", MyApplication.userName);
                json.put("password", Md5Utils.encode(MyApplication.passWord));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String type = "post";
            try {
                //根据命令选择不同的URL
                if (mOrder.OrderCode.equals("1072") || mOrder.OrderCode.equals("1081")||mOrder.OrderCode.equals("1087")) {
                    // Only the exact codes "1072", "1081" and "1087" use sendorder/postspec;
                    // "VK1072", for example, goes to sendorder/post.
                    mUrl = "sendorder/postspec";
                } else {
                    mUrl = "sendorder/post";
                }

                String result = new HttpUtil(MyApplication.context).executeVolley(type, mUrl, json);

                return result;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            if (isShow) {
                mDialog.dismiss();
            }
            // null comes from any exception in doInBackground and is shown as a network error.
            if (result == null) {
                MyToast.makeText(mContext.getResources().getString(R.string.disconnectnet));
            } else {
                try {
                    Gson gson = new Gson();
                    if (!result.startsWith("{"))
                        return;
                    OrderResult orderResult = gson.fromJson(result, OrderResult.class);
                    // The server message is shown for success and failure alike, before local
                    // state changes.
                    MyToast.makeText(orderResult.Msg);
                    if (mV != null) {
                        // The checkbox was toggled before the request. Success records its state
                        // as "1" or "0"; failure inverts it back unless the message contains the
                        // resource text checked below.
                        if (mV instanceof CheckBox) {

                            CheckBox mCb = (CheckBox) mV;
                            if (orderResult.IsSuccess) {
                                if (mCb.isChecked()) {
                                    mOrder.OrderValue = "1";
                                } else {
                                    mOrder.OrderValue = "0";
                                }
                            } else {
                                if (!TextUtils.isEmpty(orderResult.Msg) && orderResult.Msg.contains(Tools.getString(R.string.judgment_from_text_cache))) {
                                    // 返回消息包含该提示文字时不改变选中状态
                                } else {

                                    if (mCb.isChecked()) {
                                        mCb.setChecked(false);
                                    } else {
                                        mCb.setChecked(true);
                                    }
                                }

                            }
                        } else if (mV instanceof EditText) {
                            EditText mEt = (EditText) mV;
                            if (orderResult.IsSuccess) {
                                // Only success stores the typed text, so after a refusal the next
                                // dialog is prefilled from the old OrderValue.
                                mOrder.OrderValue = mEt.getText().toString();
                            }
                        }else if (mV instanceof RadioButton) {

                            if (orderResult.IsSuccess) {
                                // Success commits the value built by the tracking dialog, e.g.
                                // "1,0,30", so the dialog reopens with it.
                                mOrder.OrderValue = mOrder.NewValue;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /*
    * 用来读取最近记录里面的一些设置的固定值
    * */
    private class MyTask extends AsyncTask<String, String, String> {
        /**
         * Fetches the order list and copies the OrderValue of the entry whose Description equals
         * the searchparms string into the order. It then shows the builder prepared by
         * addRequestListener.
         */
        private DeviceOrder mOrder;
        private AlertDialog.Builder builder;
        private LoadingDialog mDialog;

        public MyTask(DeviceOrder order, AlertDialog.Builder build) {
            mOrder = order;
            builder = build;
            new NetworkUtil().checkNetworkState(mContext);
            if (mDialog == null) {
                mDialog = new LoadingDialog(mContext);
            }
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String result;
                String uri;
                // Terminal id, account and the password passed through Md5Utils.encode go in the
                // query string of a GET request.
                uri = "order/getlist?terid=" + MyApplication.terId + "&account="
                        + MyApplication.userName + "&password=" + Md5Utils.encode(MyApplication.passWord);
                result = new HttpUtil(MyApplication.context).executeVolley("get", uri, null);

                // The reply must be a JSON array of objects, each with Description and OrderValue;
                // any parse error makes the method return null.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    DeviceOrder order = new DeviceOrder();
                    // getString throws when a key is missing, which lands in the catch below and
                    // returns null.
                    order.Description = json.getString("Description");
                    order.OrderValue = json.getString("OrderValue");

                    // If several entries match, the last one wins; if none match, OrderValue stays
                    // as it was.
                    if (order.Description.equals(mContext.getResources().getString(R.string.searchparms))) {
                        mOrder.OrderValue = order.OrderValue;
                    }
                }

                return "ok";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The builder is shown even when the fetch failed, then with the message set before
            // the task started.
            mDialog.dismiss();
            if (result == null) {
                MyToast.makeText(mContext.getResources().getString(R.string.disconnectnet));
            } else {
                if (result.equals("ok")) {

                    // Reformats the fetched value into spaced items and lines for display.
                    builder.setMessage(tagValueRegu(mOrder.OrderValue));
                }
            }
            builder.show();
        }

    }


}
