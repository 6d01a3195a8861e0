/*
 * Shows one device passed in by Intent (nickname, IMEI, SIM number and avatar) and lets the user
 * change the avatar, edit the nickname or SIM number in child activities, or unbind the device.
 * onCreate binds views, registers the view-model observers, fires the lookups and then builds the
 * photo bottom sheet, so every server answer comes back through one of the observer fields. The
 * avatar path runs from the bottom sheet to a permission check, then to the camera or gallery,
 * then to Crop; onActivityResult reads the cropped file and hands it to updateAvator, whose upload
 * result updateHeadPortraitObserver displays. Unbinding runs from the button to initDialog and a
 * confirm tap, then to unbindDevice and unbindDeviceObserver, with isGuardian (set by the
 * family-phone observer) choosing the tip text.
 */
package com.ralsadex.person.baidu.activity.deviceinfo;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.circleimagecropper.Crop;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.FormImage;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.module.user.UserModuleImpl;
import com.ralsadex.person.baidu.util.ImageLoaderUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.PhotoUtils;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.viewmodel.DeviceInfoViewModel;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import xyz.tangram.arch.ModuleResult;

public class DeviceInfoActivity extends BaseActivity {
    @BindView(R.id.iv_device_info_arrow_right)
    ImageView ivDeviceInfoArrowRight;
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_device_info_avator)
    RelativeLayout rlDeviceInfoAvator;
    @BindView(R.id.iv_device_info_avator)
    CircleImageView ivDeviceInfoAvator;
    @BindView(R.id.rl_device_info_device_sim_num)
    RelativeLayout rlDeviceInfoDeviceSimNum;
    @BindView(R.id.tv_device_info_device_sim_num)
    TextView tvDeviceInfoDeviceSimNum;
    @BindView(R.id.rl_device_info_nickname)
    RelativeLayout rlDeviceInfoNickname;
    @BindView(R.id.tv_device_info_device_imei)
    TextView tvDeviceInfoDeviceImei;
    @BindView(R.id.iv_device_info_arrow_right1)
    ImageView ivDeviceInfoArrowRight1;
    @BindView(R.id.iv_device_info_arrow_right2)
    ImageView ivDeviceInfoArrowRight2;
    @BindView(R.id.btn_unbind)
    Button btnUnbind;
    @BindView(R.id.tv_device_info_device_nickname)
    TextView tvDeviceInfoDeviceNickname;
    @BindView(R.id.tv_text_avator)
    TextView tvTextAvator;

    private DeviceViewModel mDeviceViewModel;
    private DeviceInfoViewModel mDeviceInfoViewModel;
    private Unbinder bind;

    /**
     * Holds only the bitmap most recently sent for upload; updateHeadPortraitObserver shows index
     * 0 after the server accepts it.
     */
    public ArrayList<FormImage> avatorList;

    /**
     * Filled from the Intent, or -1 when the extra is absent; only the value 1 makes a successful
     * unbind log the account out.
     */
    private int deviceListSize;
    private ArrayList<Family> listFamily;
    /**
     * Stays false until getFamilyPhoneNumsObserver runs, so an unbind tapped before that answer
     * shows the ordinary tip.
     */
    private boolean isGuardian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_device);
        bind = ButterKnife.bind(this);
        initModel();
        initData();
        initBottomSheetDialogView();

    }

    /**
     * Reads the device and list size from the Intent; with no device the title and fields keep
     * their layout defaults and no request is made.
     */
    private void initData() {
        Intent intent = getIntent();
        mCurrentDevice = (Device) intent.getSerializableExtra("mCurrentDevice");
        deviceListSize = intent.getIntExtra("deviceListSize", -1);

        if (mCurrentDevice != null) {
            tvTitle.setText(getS(R.string.main_sidebar_deviceinfo));
            // A missing name or the literal text "null" falls back to the IMEI; a terName of
            // "null" shows the IMEI in the nickname row.
            if (TextUtils.isEmpty(mCurrentDevice.getTerName()) || "null".equals(mCurrentDevice.getTerName())) {
                tvDeviceInfoDeviceNickname.setText(mCurrentDevice.getImeiNo());
            } else {
                tvDeviceInfoDeviceNickname.setText(mCurrentDevice.getTerName());
            }

            tvDeviceInfoDeviceImei.setText(mCurrentDevice.getImeiNo());
            //获取图像
            mDeviceInfoViewModel.getHeadPortraitUrl(MyApplication.terId);
            mDeviceInfoViewModel.getDeviceNum(MyApplication.terId);
            mDeviceViewModel.getFamilyPhoneNums(mCurrentDevice.getTerId());
        }
    }

    private void initModel() {
        // Both view models are scoped to this activity, and observing with this as owner delivers
        // results only while the activity is active.
        mDeviceInfoViewModel = ViewModelProviders.of(this).get(DeviceInfoViewModel.class);
        mDeviceInfoViewModel.updateHeadPortraitResult.observe(this, updateHeadPortraitObserver);
        mDeviceInfoViewModel.getHeadPortraitUrlResult.observe(this, getHeadPortraitUrlObserver);
        mDeviceInfoViewModel.deleteHeadPortraitResult.observe(this, deleteHeadPortraitObserver);
        mDeviceInfoViewModel.getDeviceNumSecResult.observe(this, getDeviceNumSecObserver);
        mDeviceInfoViewModel.unbindDeviceResult.observe(this, unbindDeviceObserver);

        mDeviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        mDeviceViewModel.getFamilyPhoneNumsResult.observe(this, getFamilyPhoneNumsObserver);
    }


    /**
     * The SIM and nickname screens are started with request codes 123 and 121, which
     * onActivityResult pairs with result codes 124 and 122 respectively.
     */
    @OnClick({R.id.rl_return, R.id.rl_device_info_avator, R.id.rl_device_info_device_sim_num, R.id.rl_device_info_nickname, R.id.btn_unbind})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.rl_device_info_avator:
                bottomSheetDialog.show();
                break;
            case R.id.rl_device_info_device_sim_num:
                startActivityForResult(new Intent(DeviceInfoActivity.this, DeviceMobileNumActivity.class),123);
                break;
            case R.id.rl_device_info_nickname:
                Intent intent = new Intent(this, DeviceNicknameActivity.class);
                // Passes the nickname currently shown, which may be the IMEI fallback, as the
                // starting text for the edit screen.
                intent.putExtra("nickname", tvDeviceInfoDeviceNickname.getText().toString());
                startActivityForResult(intent,121);
                break;
            case R.id.btn_unbind:
                // initDialog has to run first because it creates tv_tips on first use; later calls
                // reuse the same dialog.
                initDialog();
                // The tip is prefix + current nickname + suffix; only the prefix differs for a
                // guardian.
                if (isGuardian){
                    tv_tips.setText(getString(R.string.dilog_guardian_unbind_tip_pre)
                            + tvDeviceInfoDeviceNickname.getText().toString()
                            + getString(R.string.dilog_unbind_tip_last));
                }else {
                    tv_tips.setText(getString(R.string.dilog_unbind_tip_pre)
                            + tvDeviceInfoDeviceNickname.getText().toString()
                            + getString(R.string.dilog_unbind_tip_last));
                }

                dialog.show();
                break;
        }
    }


    /**
     * Created lazily by initDialog and kept for reuse, so each later unbind tap only rewrites
     * tv_tips.
     */
    private Dialog dialog;
    private TextView tv_order_desc_or_title;
    private TextView tv_tips;
    private TextView tv_order_cancel;
    private TextView tv_order_confirm;

    /**
     * Builds the confirm dialog once, giving it a rounded background, a 301dp width converted to
     * pixels, and outside-touch cancel.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_tip);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip4, null);
            tv_order_desc_or_title = (TextView) view.findViewById(R.id.tv_order_desc_or_title);
            tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
            tv_order_confirm = (TextView) view.findViewById(R.id.tv_order_confirm);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);


            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));
            final Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.dip2px(this, 301);
            window.setAttributes(params);
            tv_order_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_order_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming dismisses the dialog first, then sends the unbind request for
                    // MyApplication.terId; the answer arrives in unbindDeviceObserver.
                    dialog.dismiss();
                    mDeviceInfoViewModel.unbindDevice(MyApplication.terId);

                }
            });
        }
    }

    private BottomSheetDialog bottomSheetDialog;
    private View dialog_user_main_new_photo_select_view;

    /**
     * Builds the photo picker sheet only once; the camera and crop file names are taken from the
     * clock here, so every photo taken during this activity reuses the same two paths on external
     * storage.
     */
    private void initBottomSheetDialogView() {
        if (dialog_user_main_new_photo_select_view == null) {
            dialog_user_main_new_photo_select_view = View.inflate(this, R.layout.dialog_device_info_photo_select, null);

            TextView tv_dialog_device_info_take_photo = (TextView) dialog_user_main_new_photo_select_view.findViewById(R.id.tv_dialog_device_info_take_photo);

            TextView tv_dialog_device_info_take_from_cellphoto = (TextView) dialog_user_main_new_photo_select_view.findViewById(R.id.tv_dialog_device_info_take_from_cellphoto);

            TextView tv_dialog_device_info_default = (TextView) dialog_user_main_new_photo_select_view.findViewById(R.id.tv_dialog_device_info_default);
            TextView tv_dialog_device_info_cancel = (TextView) dialog_user_main_new_photo_select_view.findViewById(R.id.tv_dialog_device_info_cancel);

            bottomSheetDialog = new BottomSheetDialog(this);


            bottomSheetDialog.setContentView(dialog_user_main_new_photo_select_view);
            // Clears the sheet container's own background so only the inflated layout's background
            // shows.
            bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            //拍照文件
            fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "photo.jpg");
            //裁剪文件
            fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "crop_photo.jpg");
            tv_dialog_device_info_take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission check either launches the camera at once or asks first, and
                    // the sheet is closed in both cases.
                    autoObtainCameraPermission();
                    bottomSheetDialog.dismiss();
                }
            });
            tv_dialog_device_info_take_from_cellphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开相册
                    autoObtainStoragePermission();
                    bottomSheetDialog.dismiss();
                }
            });
            tv_dialog_device_info_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    // The default avatar is shown at once and its decoded bitmap is uploaded,
                    // unlike the photo paths, which update the view only after a successful
                    // upload.
                    MainShouhuActivity.isFromDeviceInfoActivity = true;
                    ivDeviceInfoAvator.setImageResource(R.drawable.avator_default);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avator_default);
                    updateAvator(bitmap);
                }
            });
            tv_dialog_device_info_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * A null bitmap, such as a crop file that could not be read, is ignored; otherwise the list is
     * cleared so it always carries exactly one image for the upload.
     */
    private void updateAvator(Bitmap bitmap) {
        if (bitmap != null) {

            if (avatorList == null) {
                avatorList = new ArrayList<FormImage>();
            }
            avatorList.clear();
            avatorList.add(new FormImage(bitmap));

            mDeviceInfoViewModel.updateHeadPortrait(mCurrentDevice.getTerId(), avatorList);
        }
    }

    /**
     * Both codes are matched in onRequestPermissionsResult to tell the camera request from the
     * gallery request.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private Device mCurrentDevice;
    private File fileCropUri;
    /**
     * Set just before each crop starts and read back when Crop.REQUEST_CROP returns.
     */
    private Uri cropImageUri;
    /**
     * Set when the camera is launched and reused as the crop source after it returns.
     */
    private Uri imageUri;
    private File fileUri;//拍照文件
    /**
     * Matched in onActivityResult against PhotoUtils.takePicture; 0xa0 below is used the same way
     * for PhotoUtils.openPic.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set for every returned result, before the request code is checked.
        MainShouhuActivity.isFromDeviceInfoActivity = true;
        if (requestCode == CODE_CAMERA_REQUEST) {
            if (resultCode != RESULT_OK) {
                return;
            }
            //裁剪文件
            cropImageUri = Uri.fromFile(fileCropUri);
            // Camera success crops the captured image at imageUri into the crop file.
            new Crop(imageUri).output(cropImageUri).setCropType(true).start(this);
        } else if (requestCode == CODE_GALLERY_REQUEST) {
            // The gallery branch does not look at resultCode; a cancelled pick returns here
            // because data or its Uri is null.
            if (hasSdcard()) {
                //裁剪文件
                cropImageUri = Uri.fromFile(fileCropUri);
                if (data == null || data.getData() == null) {
                    return;
                }
                // The picked content Uri is turned into a file path, and on API 24 and later that
                // path is wrapped again as a content Uri through the app's FileProvider authority
                // (package name plus ".fileprovider").
                Uri uri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "com.ralsadex.person.baidu" + ".fileprovider", new File(uri.getPath()));
                }
                //裁剪图片
                new Crop(uri).output(cropImageUri).setCropType(true).start(this);
            } else {
                MyToast.makeText(R.string.not_have_sd_);
            }
            LogUtil.e("RESULT_OK", "2");
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode != RESULT_OK) {
                return;
            }
            //裁剪结束后读取裁剪文件并上传头像
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
            updateAvator(bitmap);
            LogUtil.e("RESULT_OK", "3");
        } else if (requestCode == 121&&resultCode == 122) {
            if (data != null) {
                tvDeviceInfoDeviceNickname.setText(data.getStringExtra("nickname"));
            }
        }else if (requestCode == 123&&resultCode == 124) {
            if (data != null) {
                tvDeviceInfoDeviceSimNum.setText(data.getStringExtra("devicesimnum"));
            }
        } else {
            LogUtil.e("RESULT_OK", "4");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        // Repeats the launch in autoObtainCameraPermission once the grant arrives,
                        // including the API 24 FileProvider Uri.
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(this, "com.ralsadex.person.baidu" + ".fileprovider", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        MyToast.makeText(getS(R.string.not_have_sd_));
                    }
                } else {
                    MyToast.makeText(R.string.please_open_camera);
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                else MyToast.makeText(R.string.please_allow_opperate_sd);
                break;
        }
    }

    /*自动获取拍照权限*/
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(this, "com.ralsadex.person.baidu" + ".fileprovider", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else MyToast.makeText(getS(R.string.not_have_sd_));
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                MyToast.makeText(getS(R.string.you_have_refused_once));
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) return true;
        else return false;
    }

    /**
     * 打开相册
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        else PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }


    /**
     * Picks one of three button states. With role "user" and an account type containing "ter", the
     * unbind button is hidden. With role "user", industry code "6" and the first family entry's
     * phone equal to userName, the device is treated as guardian. Any other case shows the button
     * as a non-guardian. Only the first family entry is compared.
     */
    private Observer<ModuleResult<ArrayList<Family>>> getFamilyPhoneNumsObserver = new Observer<ModuleResult<ArrayList<Family>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<Family>> result) {
            listFamily = result.data;
            if ("user".equals(MyApplication.role)&&(MyApplication.accountTypeForSH.contains("ter"))) {
                btnUnbind.setVisibility(View.GONE);
            } else if ("user".equals(MyApplication.role)&&!(MyApplication.accountTypeForSH.contains("ter"))
                    &&mCurrentDevice!=null
                    &&"6".equals(mCurrentDevice.getIndustryCode())
                    &&listFamily!=null
                    &&listFamily.size()>0&&
                    MyApplication.userName.equals(listFamily.get(0).getFamily_phoneNum())) {
                //如果是监护人，可以解绑设备
                isGuardian = true;
                btnUnbind.setVisibility(View.VISIBLE);
            } else {
                isGuardian = false;
                btnUnbind.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A failure shows the server message when one came back. A success with exactly one device in
     * the list logs the account out; any other size, including the -1 default, sets the return
     * flag and closes this screen.
     */
    private Observer<ModuleResult<OrderResult>> unbindDeviceObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            OrderResult orderResult = result.data;
            if (orderResult == null || !orderResult.isIsSuccess()) {
                if (orderResult != null) MyToast.makeText(orderResult.getMsg());
                return;
            }
            if (deviceListSize==1){
                //只有一个解绑的时候，就退出APP
                UserModuleImpl.exitAccount(DeviceInfoActivity.this);
            }else {
                MainShouhuActivity.isFromDeviceInfoActivity = true;
                finish();

            }


        }
    };

    /**
     * 获取设备的Sim卡号
     */
    Observer<ModuleResult<String>> getDeviceNumSecObserver = new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> result) {
            String phoneNum = result.data;
            LogUtil.e("SimNum", phoneNum + ",");
            tvDeviceInfoDeviceSimNum.setText(phoneNum);
        }
    };


    /**
     * 修改设备头像
     */
    private Observer<ModuleResult<OrderResult>> updateHeadPortraitObserver = new Observer<ModuleResult<OrderResult>>() {
        // On success the view shows the bitmap kept in avatorList rather than reloading from the
        // server; a failure with a body shows its message and leaves the view unchanged.
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            OrderResult orderResult = result.data;
            if (orderResult != null && orderResult.isIsSuccess()) {
                // 头像上传成功,更新表体的内容
                if (avatorList != null && !avatorList.isEmpty()) {
                    ivDeviceInfoAvator.setImageBitmap(avatorList.get(0).mBitmap);
                }
            } else if (orderResult != null) {
                MyToast.makeText(orderResult.getMsg());
            }
        }
    };

    /**
     * 获取设备头像URI
     */
    private Observer<ModuleResult<String>> getHeadPortraitUrlObserver = new Observer<ModuleResult<String>>() {

        // The URL string may arrive wrapped in double quotes, which are stripped before loading; a
        // value such as "\"a.jpg\"" loads a.jpg, while one made only of quotes loads nothing.
        @Override
        public void onChanged(@Nullable ModuleResult<String> result) {
            String data = result.data;
            //如果有图片路径
            LogUtil.e("upload-url", data);
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.replace("\"", ""))) {
                ImageLoaderUtil.getInstance(DeviceInfoActivity.this).displayImage(ivDeviceInfoAvator, data.replace("\"", ""));
            }
        }
    };

    /**
     * 删除设备头像
     */
    private Observer<ModuleResult<OrderResult>> deleteHeadPortraitObserver = new Observer<ModuleResult<OrderResult>>() {

        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            OrderResult orderResult = result.data;
            if (orderResult != null) {
                boolean isSuccess = orderResult.isIsSuccess();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) bind.unbind();
    }
}
