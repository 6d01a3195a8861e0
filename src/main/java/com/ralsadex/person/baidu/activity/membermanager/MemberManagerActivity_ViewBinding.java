/*
 * Binds the member manager screen's views into the activity's fields and sends clicks on the
 * return row and the add-member button to the activity's onClickView. The constructor looks up
 * each view by id in the source view and casts it to its field's type. It keeps the two clickable
 * views in its own fields so that unbind can detach their listeners later. unbind clears every
 * bound field and both listeners, and it can run only once for each binding.
 */
package com.ralsadex.person.baidu.activity.membermanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberManagerActivity_ViewBinding implements Unbinder {
  private MemberManagerActivity target;

  private View view2131296719;

  private View view2131296300;

  @UiThread
  public MemberManagerActivity_ViewBinding(MemberManagerActivity target) {
    // With no explicit source, views are looked up in the window's decor view, so the activity
    // must already have called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberManagerActivity_ViewBinding(final MemberManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    view2131296719 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread's next
    // cycle, so a fast double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMemberManager = Utils.findRequiredViewAsType(source, R.id.rv_member_manager, "field 'rvMemberManager'", RecyclerView.class);
    target.cirAvatorOfDevice = Utils.findRequiredViewAsType(source, R.id.cir_avator_of_device, "field 'cirAvatorOfDevice'", CircleImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceSimNum = Utils.findRequiredViewAsType(source, R.id.tv_device_sim_num, "field 'tvDeviceSimNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_member, "field 'btnAddMember' and method 'onClickView'");
    target.btnAddMember = Utils.castView(view, R.id.btn_add_member, "field 'btnAddMember'", Button.class);
    view2131296300 = view;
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
    MemberManagerActivity target = this.target;
    // A second call throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.rvMemberManager = null;
    target.cirAvatorOfDevice = null;
    target.tvDeviceName = null;
    target.tvDeviceSimNum = null;
    target.btnAddMember = null;

    // Removing the listeners stops the views from holding a reference back to the activity through
    // the anonymous click handlers.
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
  }
}
