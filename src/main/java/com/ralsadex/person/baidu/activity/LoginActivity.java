/*
 * Runs the account/password login screen: it fills the fields from stored credentials, offers a
 * dropdown of saved accounts, and can fill the account from a scanned code. onCreate builds the
 * views and listeners and only then attaches the two view models, so initData in onStart can
 * already read from LoginViewModel. A login runs in steps: attemptLogin checks the fields and
 * calls LoginViewModel.login, mLoginObserver reacts to the result by asking DeviceViewModel for a
 * device list, and mGetDeviceListObserver picks the next screen. The isLoginBtnClicked flag is
 * shared along this path and stops a second login from starting while one is still running.
 */
package com.ralsadex.person.baidu.activity;

import android.annotation.TargetApi;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.deviceinfo.WriteDeviceNicknameActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.activity.password.BindActivity;
import com.ralsadex.person.baidu.activity.password.ForgetPasswordVerifyActivity;
import com.ralsadex.person.baidu.activity.password.RegisterActivity;
import com.ralsadex.person.baidu.adapter.MyBaseAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.User;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;
import com.ralsadex.person.baidu.viewmodel.LoginViewModel;
import com.vkel.zxing.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;

import xyz.tangram.arch.ModuleResult;

/**
 * A login screen that offers login via account/password.
 */
public class LoginActivity extends BaseActivity {

    private LoginViewModel mLoginViewModel;
    private DeviceViewModel mDeviceViewModel;


    private EditText mAccountView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;
    private TextView tv_forget_password;
    private TextView tv_new_register;
    private Button mSignInButton;
    private RelativeLayout rl_password_visible;
    private CheckBox cb_password_visible;
    private LoadingDialog mLoadingDialog;
    private ImageView iv_pop, iv_delete, iv_delete_2, iv_delete_3;
    private PopupWindow mPopWindow;
    private ListView mPopLV;
    private PopAdapter adapter;
    /**
     * Saved users, in the same order as mAccountList; a popup row at position i maps to the entry
     * at index i here, so the two lists must always be changed together.
     */
    private ArrayList<User> mAccountPasswordList = new ArrayList<>();
    /**
     * Account strings only, shown by the popup adapter; the adapter holds this same list object,
     * so its removals change this field too.
     */
    private ArrayList<String> mAccountList = new ArrayList<>();
    private DisplayMetrics displayMetrics;/*** 用于获取手机的各种屏幕参数信息*/
    /**
     * Tracks whether the account field has focus, so the account text watcher can call setViewVis
     * with the current focus state.
     */
    private boolean isFocus;
    /**
     * Tracks whether the password field has focus; the clear-password icon is shown only while
     * this is true and the field is not empty.
     */
    private boolean isPassWordFocus;
    private ImageView iv_scan;
    private NetworkUtil networkUtil;
    private LinearLayout ll_no_network;
    /**
     * Set after a scan result arrives; the next onStart skips initData once so the scanned account
     * is not overwritten by saved credentials.
     */
    private boolean isFromScanPage;
    private TextView tv_saomiao_erweima;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initListener();
        initModel();
    }
    
    private void initView() {
        mAccountView = (EditText) findViewById(R.id.et_account);
        mPasswordView = (EditText) findViewById(R.id.password);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_new_register = (TextView) findViewById(R.id.tv_new_register);
        mSignInButton = (Button) findViewById(R.id.btn_logining);
        rl_password_visible = (RelativeLayout) findViewById(R.id.rl_password_visible);
        cb_password_visible = (CheckBox) findViewById(R.id.cb_password_visible);
        mLoadingDialog = new LoadingDialog(this);
        iv_pop = (ImageView) findViewById(R.id.iv_pop);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete_2 = (ImageView) findViewById(R.id.iv_delete_2);
        iv_delete_3 = (ImageView) findViewById(R.id.iv_delete_3);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        tv_saomiao_erweima = (TextView) findViewById(R.id.tv_saomiao_erweima);
        networkUtil = new NetworkUtil();
        initLogoWidthHeight();
    }

    /**
     * Sizes the logo to the full screen width while keeping the image's aspect ratio, so the
     * bitmap scales without distortion.
     */
    private void initLogoWidthHeight() {
        final ImageView iv_logo_qtus = (ImageView) findViewById(R.id.logo_qtus);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds, so the width and height are known without loading the whole
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.logo_login,options); // 读取图片
        final int iconWidth = options.outWidth;
        final int iconHeight = options.outHeight;

        // Posted with a 1 ms delay, so the layout change runs in a later pass of the message loop
        // instead of inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    // Height is the screen width times the image's height/width ratio; for
                    // example, a 1080-pixel-wide screen and a 720x300 image give 1080/720*300 =
                    // 450, and the next line sets 451.
                    float heightForLogo = (float)width/iconWidth*iconHeight;
                    ViewGroup.LayoutParams params = iv_logo_qtus.getLayoutParams();
                    params.height = (int) heightForLogo+1;
                    iv_logo_qtus.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1);
    }

    private void initListener() {
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both action id 10 and IME_ACTION_DONE start a login; the isLoginBtnClicked check
                // ignores repeated presses while a login is already running.
                if (id == 10 || id == EditorInfo.IME_ACTION_DONE) {
                    if (!isLoginBtnClicked) {
                        isLoginBtnClicked = true;
                        attemptLogin();
                    }
                    return true;
                }
                return false;
            }
        });


        // Both the scan text and the scan icon open the same capture screen with request code 102;
        // onActivityResult handles the result.
        tv_saomiao_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 102);
            }
        });

        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 102);
            }
        });

        ll_no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system settings screen so the user can fix the connection shown as
                // missing by the no-network banner.
                if (Build.VERSION.SDK_INT > 10) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag stays set until a login observer or a failed check in attemptLogin
                // clears it, so repeated taps do not send more than one login request.
                if (!isLoginBtnClicked) {
                    isLoginBtnClicked = true;
                    attemptLogin();
                }
            }
        });

        // Saves the focus state and updates the dropdown and clear icons right away.
        mAccountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isFocus = b;
                setViewVis(b);
            }
        });

        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isPassWordFocus = b;
                // The clear-password icon is shown only while the field has focus and holds text;
                // the text watcher below uses the same rule.
                if (b == false) {
                    iv_delete_3.setVisibility(View.GONE);
                } else {
                    if (!mPasswordView.getText().toString().isEmpty()) {
                        iv_delete_3.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_3.setVisibility(View.GONE);
                    }
                }

            }
        });


        // Toggles the saved-account dropdown: an open popup is dismissed, otherwise showPopup is
        // called.
        iv_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // Let the soft keyboard hide before showing the dropdown.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mPopWindow != null && mPopWindow.isShowing()) {
                                    mPopWindow.dismiss();
                                } else {
                                    showPopup();
                                }
                            }
                        }, 300);
                    } else {
                        if (mPopWindow != null && mPopWindow.isShowing()) {
                            mPopWindow.dismiss();
                        } else {
                            showPopup();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        rl_password_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the checkbox fires its change listener, so tapping the surrounding row
                // also switches the password between visible and hidden.
                cb_password_visible.setChecked(!cb_password_visible.isChecked());
            }
        });
        cb_password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When checked, the input type makes the password text visible; when unchecked, it
                // is masked again.
                if (b) {
                    mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordVerifyActivity.class);
                startActivity(intent);
            }
        });
        tv_new_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        mAccountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the saved focus state, because a text change alone does not say whether the
                // field has focus.
                setViewVis(isFocus);
            }
        });

        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isPassWordFocus == false) {
                    iv_delete_3.setVisibility(View.GONE);
                } else {
                    if (!mPasswordView.getText().toString().isEmpty()) {
                        iv_delete_3.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_3.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Both account clear icons empty the account field; setViewVis decides which of the two is
        // visible.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccountView.setText("");
            }
        });

        iv_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccountView.setText("");
            }
        });

        iv_delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPasswordView.setText("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the request-code-102 scan, with data present, is used; any other
        // result leaves the fields as they are.
        if (resultCode == 1 && requestCode == 102 && data != null) {
            // Makes the next onStart skip reloading saved credentials, which would otherwise
            // replace the scanned account.
            isFromScanPage = true;
            String scanCode = data.getStringExtra("SCAN_CODE_VALUE");
            mAccountView.setText(scanCode);
            // Clears the password because any old password belonged to the previous account, then
            // moves focus there so the user can type it next.
            mPasswordView.setText("");
            mPasswordView.setFocusable(true);
            mPasswordView.setFocusableInTouchMode(true);
            mPasswordView.requestFocus();
        }

    }

    /**
     * Sets which icons are visible next to the account field. With focus and text, the dropdown
     * and iv_delete_2 are shown if saved accounts exist, otherwise only iv_delete. With focus and
     * no text, both clear icons are hidden and the dropdown icon is left as it is. Without focus,
     * both clear icons are hidden, and the dropdown icon is set from the saved list only when the
     * field has text.
     */
    private void setViewVis(boolean isFocus) {
        if (isFocus == true) {
            if (!mAccountView.getText().toString().isEmpty()) {
                if (mAccountPasswordList.size() > 0) {
                    iv_pop.setVisibility(View.VISIBLE);
                    iv_delete_2.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_pop.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_delete_2.setVisibility(View.GONE);
                }
            } else {
                iv_delete.setVisibility(View.GONE);
                iv_delete_2.setVisibility(View.GONE);
            }
        } else {
            if (!mAccountView.getText().toString().isEmpty()) {
                if (mAccountPasswordList.size() > 0) {
                    iv_pop.setVisibility(View.VISIBLE);
                } else {
                    iv_pop.setVisibility(View.GONE);
                }
            }
            iv_delete.setVisibility(View.GONE);
            iv_delete_2.setVisibility(View.GONE);
        }
    }




    private void initModel() {
        /***
         * 登录流程
         */
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Both observers are bound to this activity's lifecycle, so results are delivered only
        // while it is started.
        mLoginViewModel.loginResult.observe(this, mLoginObserver);

        mDeviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        mDeviceViewModel.getDeviceListResult.observe(this, mGetDeviceListObserver);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // initData runs on every start except the first one after a scan; the flag is cleared
        // right after, so later starts reload saved data again.
        if (!isFromScanPage) {
            initData();
        }
        isFromScanPage = false;

        // The no-network banner is refreshed on every start, so it also updates after the user
        // returns from the settings screen.
        if (!networkUtil.checkNetworkStateNoDialog(this)) {
            ll_no_network.setVisibility(View.VISIBLE);
        } else {
            ll_no_network.setVisibility(View.GONE);
        }
    }

    private void initData() {
        //获取存储的所有用户
        populateAutoComplete();
        //获取存储的上次成功登录的用户名和密码
        String mAccount = mLoginViewModel.getRemeberUserName();
        String mPassword = mLoginViewModel.getRemeberPassword();
        // A remembered user name has priority; its password is filled only if one is stored.
        // Otherwise the first entry of the reversed saved list fills both fields.
        if (!TextUtils.isEmpty(mAccount)) {
            mAccountView.setText(mAccount);
            if (!TextUtils.isEmpty(mPassword)) {
                mPasswordView.setText(mPassword);
            }
        } else {
            if (mAccountPasswordList != null && mAccountPasswordList.size() > 0) {
                String mAccount2 = mAccountPasswordList.get(0).getAccount();
                String mPassword2 = mAccountPasswordList.get(0).getPassword();
                mAccountView.setText(mAccount2);
                mPasswordView.setText(mPassword2);
            }
        }
        mLoginViewModel.isAutoLogin();
    }

    /**
     * 获取存储的所有用户
     */
    private void populateAutoComplete() {
        // The list is reversed in place, so the popup and the fallback in initData use the stored
        // list's last entry first.
        mAccountPasswordList = mLoginViewModel.getRemeberAccountList();
        Collections.reverse(mAccountPasswordList);
        // Builds a new list for the account strings, so the adapter built below gets a list with
        // the same order as mAccountPasswordList.
        mAccountList = new ArrayList<>();
        mAccountList.clear();
        for (User u : mAccountPasswordList) {
            mAccountList.add(u.getAccount());
        }
        // With no saved accounts, no popup list is built and the dropdown icon is hidden, so
        // showPopup does nothing.
        if (mAccountList != null && mAccountList.size() > 0) {
            iv_pop.setVisibility(View.VISIBLE);
            initPopupWindow(mAccountList);
        } else {
            iv_pop.setVisibility(View.GONE);
        }
    }

    /**
     * 设置PopWindow
     */
    private void initPopupWindow(final ArrayList<String> mAccountList) {
        mPopLV = new ListView(this);
        mPopLV.setDivider(null);
        mPopLV.setEnabled(true);
        adapter = new PopAdapter(this, mAccountList);
        mPopLV.setAdapter(adapter);
        if (mAccountList.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        // A row tap fills both fields from mAccountPasswordList at the same position, which works
        // because the two lists are kept in step.
        mPopLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mAccountView.setText(mAccountPasswordList.get(i).getAccount());
                mPasswordView.setText(mAccountPasswordList.get(i).getPassword());
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Builds a new PopupWindow on each call, placed under the account field and slightly narrower
     * than the screen, around the list view made by initPopupWindow.
     */
    private void showPopup() {
        if (mAccountList != null && mAccountList.size() > 0) {
            closeKeyboard();
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
            }
            //获得屏幕的宽度
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            /***
             * 获取屏幕的宽
             */
            int width = displayMetrics.widthPixels - ScreenUtil.dip2px(LoginActivity.this, 50);

            // With more than four saved accounts the height is fixed at 202 dp, so the list
            // scrolls; with four or fewer, the popup takes the height of its rows.
            if (mAccountPasswordList.size() > 4) {
                int height = ScreenUtil.dip2px(LoginActivity.this, 202);
                mPopWindow = new PopupWindow(mPopLV, width, height, false);
            } else {
                mPopWindow = new PopupWindow(mPopLV, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
            mPopWindow.setOutsideTouchable(false);
            // 设置是否可以获得焦点
            mPopWindow.setFocusable(true);
            // 设置popWindow的背景全透明
            mPopWindow.setBackgroundDrawable(null);
            // Offsets the popup 4 pixels to the right and 10 pixels up from the bottom-left of the
            // account field.
            mPopWindow.showAsDropDown(mAccountView, 4, -10);
            if (mPopWindow != null) {
                mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        // A touch outside the popup closes it and uses up the event.
                        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {   //dismiss when user touch outside
                            mPopWindow.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }


    /**
     * Guard shared by the button, the keyboard action and both observers; every path that ends a
     * login attempt sets it back to false.
     */
    private boolean isLoginBtnClicked;

    /**
     * 登陆的观察者者
     */
    private Observer<ModuleResult<OrderResult>> mLoginObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            OrderResult orderResult = moduleResult.data;
            closeKeyboard();
            // After a successful login, the role stored in MyApplication decides what happens.
            // Role "agent" is refused with a message; any other non-empty role goes on to fetch
            // the device list. An empty role only clears the loading state.
            if (orderResult.isIsSuccess()) {
                if (!TextUtils.isEmpty(MyApplication.role)) {
                    if ("agent".equals(MyApplication.role)) {
                        isLoginBtnClicked = false;
                        showProgress(false);
                        MyToast.makeText(getResources().getString(R.string.text_login_limit));
                    } else {
                        // Requests the device list; the result comes in through
                        // mGetDeviceListObserver, which ends the login flow.
                        mDeviceViewModel.getDeviceList(1, 2, "VirSortField", "", null, null);
                    }
                } else {
                    isLoginBtnClicked = false;
                    showProgress(false);
                }

            } else {
                isLoginBtnClicked = false;
                showProgress(false);
                // On failure, the server message is shown only if it is not empty; the guard and
                // the loading dialog are cleared in any case.
                if (!TextUtils.isEmpty(orderResult.getMsg())) {
                    MyToast.makeText(orderResult.getMsg());
                }
            }
        }
    };


    private Observer<ModuleResult<ArrayList<Device>>> mGetDeviceListObserver = new Observer<ModuleResult<ArrayList<Device>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<Device>> moduleResult) {
            ArrayList<Device> deviceList = moduleResult.data;
            // When devices exist, the first device decides the route, and this screen then
            // finishes. With no devices, the user goes to BindActivity instead and this activity
            // stays open but is registered with MyApplication.addDestoryActivity.
            if (deviceList != null && deviceList.size() > 0) {
                // The nickname step applies only when the account type contains "ter" and the
                // first device's name is empty or longer than 10 characters.
                if (MyApplication.accountTypeForSH.contains("ter") && (TextUtils.isEmpty(deviceList.get(0).getTerName()) || deviceList.get(0).getTerName().length() > 10)) {
                    // The first-login flag is stored per device id, with -1 as the default when
                    // unset; writing 2 makes later logins for that device go straight to the main
                    // screen.
                    if (SPUtils.getInt(LoginActivity.this, "isFirstLogin" + deviceList.get(0).getTerId(), -1) == -1) { //首次装备登陆
                        SPUtils.putInt(LoginActivity.this, "isFirstLogin" + deviceList.get(0).getTerId(), 2); //标志位
                        Intent intent = new Intent(LoginActivity.this, WriteDeviceNicknameActivity.class);  //进入设备名称填写页面
                        intent.putExtra("terId", deviceList.get(0).getTerId());
                        intent.putExtra("imeiNo", deviceList.get(0).getImeiNo());
                        SPUtils.putString(MyApplication.context, "TER_NAME", deviceList.get(0).getTerName());
                        startActivity(intent);
                    } else { //非首次登陆
                        Intent mainIntent = new Intent(LoginActivity.this, MainShouhuActivity.class);
                        startActivity(mainIntent);
                    }

                } else {
                    Intent mainIntent = new Intent(LoginActivity.this, MainShouhuActivity.class);
                    startActivity(mainIntent);
                }
                isLoginBtnClicked = false;
                showProgress(false);
                finish();
            } else {
                Intent intent4 = new Intent(LoginActivity.this, BindActivity.class);
                intent4.putExtra("userId", MyApplication.userId);
                startActivity(intent4);
                isLoginBtnClicked = false;
                showProgress(false);
                MyApplication.addDestoryActivity(LoginActivity.this, "LoginActivity");
            }
        }
    };


    /**
     * 对信息的输入进行验证
     */
    private void attemptLogin() {
        // Reset errors.
        mAccountView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String account = mAccountView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a non-empty password.
        if (TextUtils.isEmpty(password)) {
            MyToast.makeText(R.string.error_invalid_password);
            focusView = mPasswordView;
            cancel = true;
        }


        // Check for a non-empty account.
        if (TextUtils.isEmpty(account)) {
            MyToast.makeText(R.string.error_field_required);
            focusView = mAccountView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            isLoginBtnClicked = false;
            focusView.requestFocus();
        } else {
            showProgress(true);
            // A login typed by the user turns auto-login off in the view model before the request
            // is sent.
            mLoginViewModel.setIsAutoLogin(false);
            mLoginViewModel.login(mAccountView.getText().toString(), mPasswordView.getText().toString());
        }
    }


    /**
     * 展示登录的dialog
     *
     * @param show
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            if (show) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog.dismiss();
            }
        } else {
            if (show) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog.dismiss();
            }
        }
    }

    class PopAdapter extends MyBaseAdapter<String> {
        private Context mContext;
        /**
         * Holds the same list object that initPopupWindow passes in, so removing a row here also
         * removes it from the activity's mAccountList.
         */
        private ArrayList<String> mDatas = new ArrayList<>();

        public PopAdapter(Context mContext, ArrayList<String> mDatas) {
            this.mContext = mContext;
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            // A new row view and holder are created on every call; convertView passed in by the
            // list is not reused.
            final ViewHolder holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_pop, null);
            holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.v_solid = convertView.findViewById(R.id.v_solid);
            convertView.setTag(holder);
            final String data = mDatas.get(position);
            holder.tv_account.setText(data);
            holder.tv_delete.setText("×");

            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the row from both parallel lists at the same position, so later row
                    // taps still find the matching saved user.
                    mDatas.remove(position);
                    mAccountPasswordList.remove(position);
                    // When the last saved account is removed, the popup and the account icons are
                    // hidden, both fields are cleared, and the stored "account" and "password"
                    // strings are set to empty.
                    if (mAccountPasswordList.size() <= 0) {
                        mPopWindow.dismiss();
                        iv_delete.setVisibility(View.GONE);
                        iv_delete_2.setVisibility(View.GONE);
                        iv_pop.setVisibility(View.GONE);
                        mAccountView.setText("");
                        mPasswordView.setText("");

                        SPUtils.putString(MyApplication.context, "account", "");
                        SPUtils.putString(MyApplication.context, "password", "");
                    }
                    // Removes the saved entry from storage through the view model, keyed by the
                    // account text, then refreshes the list.
                    mLoginViewModel.deleteRemeberAccount(data);
                    MyToast.makeText(getS(R.string.delete_text) + " " + data + " " + getS(R.string.complete_text));
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView tv_account, tv_delete;
            View v_solid;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes an open dropdown first; only when no dropdown is showing does it
        // leave the screen.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {/*** 确保界面销毁时关闭popWindow*/
        if (mPopWindow != null)
            mPopWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Closes the loading dialog before the activity goes away, because the device-list
        // observer calls finish while the dialog may still be showing.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.finish();
    }
}
