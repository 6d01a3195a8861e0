/*
 * Binds the device-info screen's layout views into fields of a DeviceInfoActivity and sends clicks
 * on five of them to its onClickView, then undoes all of that on unbind. The constructor finds
 * each view by id under a source view, casts it to the field's type and assigns it to the
 * activity. Views that take clicks are also kept here, so that unbind can detach their listeners
 * later. unbind works once per instance: it clears the activity's fields and the listeners, and a
 * second call throws IllegalStateException.
 */
package com.ralsadex.person.baidu.activity.deviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and its later null check
   * reports bindings that were already cleared.
   */
  private DeviceInfoActivity target;

  /**
   * The clickable views are kept here, and not read back from the activity, because unbind nulls
   * the activity's fields before it removes these listeners.
   */
  private View rlReturnView;

  private View rlDeviceInfoAvatorView;

  private View rlDeviceInfoNicknameView;

  private View rlDeviceInfoDeviceSimNumView;

  private View btnUnbindView;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // Searching the window's decor view covers the whole content hierarchy, so the activity must
    // have called setContentView before this runs, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception Butter Knife throws when the id is not
    // in the layout, which names both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending, so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler, and the activity tells them apart by
        // view id.
        target.onClickView(p0);
      }
    });
    // These views have no click handler, so the lookup and the cast are done in one call and no
    // extra View reference is kept for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTextAvator = Utils.findRequiredViewAsType(source, R.id.tv_text_avator, "field 'tvTextAvator'", TextView.class);
    target.ivDeviceInfoArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_device_info_arrow_right, "field 'ivDeviceInfoArrowRight'", ImageView.class);
    // The cast only succeeds if the layout declares this id as a CircleImageView; any other type
    // throws here, at bind time.
    target.ivDeviceInfoAvator = Utils.findRequiredViewAsType(source, R.id.iv_device_info_avator, "field 'ivDeviceInfoAvator'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_device_info_avator, "field 'rlDeviceInfoAvator' and method 'onClickView'");
    target.rlDeviceInfoAvator = Utils.castView(view, R.id.rl_device_info_avator, "field 'rlDeviceInfoAvator'", RelativeLayout.class);
    rlDeviceInfoAvatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ivDeviceInfoArrowRight1 = Utils.findRequiredViewAsType(source, R.id.iv_device_info_arrow_right1, "field 'ivDeviceInfoArrowRight1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_device_info_nickname, "field 'rlDeviceInfoNickname' and method 'onClickView'");
    target.rlDeviceInfoNickname = Utils.castView(view, R.id.rl_device_info_nickname, "field 'rlDeviceInfoNickname'", RelativeLayout.class);
    rlDeviceInfoNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ivDeviceInfoArrowRight2 = Utils.findRequiredViewAsType(source, R.id.iv_device_info_arrow_right2, "field 'ivDeviceInfoArrowRight2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_device_info_device_sim_num, "field 'rlDeviceInfoDeviceSimNum' and method 'onClickView'");
    target.rlDeviceInfoDeviceSimNum = Utils.castView(view, R.id.rl_device_info_device_sim_num, "field 'rlDeviceInfoDeviceSimNum'", RelativeLayout.class);
    rlDeviceInfoDeviceSimNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvDeviceInfoDeviceNickname = Utils.findRequiredViewAsType(source, R.id.tv_device_info_device_nickname, "field 'tvDeviceInfoDeviceNickname'", TextView.class);
    target.tvDeviceInfoDeviceSimNum = Utils.findRequiredViewAsType(source, R.id.tv_device_info_device_sim_num, "field 'tvDeviceInfoDeviceSimNum'", TextView.class);
    target.tvDeviceInfoDeviceImei = Utils.findRequiredViewAsType(source, R.id.tv_device_info_device_imei, "field 'tvDeviceInfoDeviceImei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'btnUnbind' and method 'onClickView'");
    target.btnUnbind = Utils.castView(view, R.id.btn_unbind, "field 'btnUnbind'", Button.class);
    btnUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local first so that its fields can still be cleared after
    // this.target is nulled to mark the binding as used.
    DeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references after unbinding, and
    // any later use of these fields fails with NullPointerException.
    target.rlReturn = null;
    target.tvTitle = null;
    target.tvTextAvator = null;
    target.ivDeviceInfoArrowRight = null;
    target.ivDeviceInfoAvator = null;
    target.rlDeviceInfoAvator = null;
    target.ivDeviceInfoArrowRight1 = null;
    target.rlDeviceInfoNickname = null;
    target.ivDeviceInfoArrowRight2 = null;
    target.rlDeviceInfoDeviceSimNum = null;
    target.tvDeviceInfoDeviceNickname = null;
    target.tvDeviceInfoDeviceSimNum = null;
    target.tvDeviceInfoDeviceImei = null;
    target.btnUnbind = null;

    // Each listener captured the activity as final, so removing it ends the view's reference back
    // to the activity.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    rlDeviceInfoAvatorView.setOnClickListener(null);
    rlDeviceInfoAvatorView = null;
    rlDeviceInfoNicknameView.setOnClickListener(null);
    rlDeviceInfoNicknameView = null;
    rlDeviceInfoDeviceSimNumView.setOnClickListener(null);
    rlDeviceInfoDeviceSimNumView = null;
    btnUnbindView.setOnClickListener(null);
    btnUnbindView = null;
  }
}
