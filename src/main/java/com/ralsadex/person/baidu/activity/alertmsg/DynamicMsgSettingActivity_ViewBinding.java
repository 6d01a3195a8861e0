/*
 * Wires DynamicMsgSettingActivity to its layout. The constructor looks up each required view by id
 * under a root view, assigns it to the activity field, and gives the five clickable views
 * debounced listeners that forward to onClickView. unbind reverses this by clearing the fields and
 * the listeners, and a second call is rejected.
 */
package com.ralsadex.person.baidu.activity.alertmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class DynamicMsgSettingActivity_ViewBinding implements Unbinder {
  private DynamicMsgSettingActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity
   * fields are cleared.
   */
  private View rlReturnClickView;
  private View rlAddClickView;
  private View cbOnoffClickView;
  private View rlStartTimeClickView;
  private View rlEndTimeClickView;

  /**
   * Uses the window's decor view as the root, so any view in the activity's layout can be found.
   */
  @UiThread
  public DynamicMsgSettingActivity_ViewBinding(DynamicMsgSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicMsgSettingActivity_ViewBinding(final DynamicMsgSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without one of these views stops binding.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnClickView = view;
    // A DebouncingOnClickListener ignores further clicks that arrive before the previous click has
    // been handled, so rapid taps reach onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddOther = Utils.findRequiredViewAsType(source, R.id.tv_add_other, "field 'tvAddOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClickView'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    rlAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvNoDisturb = Utils.findRequiredViewAsType(source, R.id.tv_no_disturb, "field 'tvNoDisturb'", TextView.class);
    // onClickView has no branch for this id; the switch's state is handled by the change listener
    // set in initListen.
    view = Utils.findRequiredView(source, R.id.cb_onoff, "field 'cbOnoff' and method 'onClickView'");
    target.cbOnoff = Utils.castView(view, R.id.cb_onoff, "field 'cbOnoff'", CheckBox.class);
    cbOnoffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.rlNoDisturbSet = Utils.findRequiredViewAsType(source, R.id.rl_no_disturb_set, "field 'rlNoDisturbSet'", RelativeLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartTimeNum = Utils.findRequiredViewAsType(source, R.id.tv_start_time_num, "field 'tvStartTimeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onClickView'");
    target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    rlStartTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndTimeNum = Utils.findRequiredViewAsType(source, R.id.tv_end_time_num, "field 'tvEndTimeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onClickView'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is set to null first, so a repeated call throws instead of clearing the fields
    // twice.
    DynamicMsgSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.tvAddOther = null;
    target.rlAdd = null;
    target.recycler = null;
    target.tvNoDisturb = null;
    target.cbOnoff = null;
    target.rlNoDisturbSet = null;
    target.tvStartTime = null;
    target.tvStartTimeNum = null;
    target.rlStartTime = null;
    target.tvEndTime = null;
    target.tvEndTimeNum = null;
    target.rlEndTime = null;

    // Removing the listeners stops the views from holding references to this binding and, through
    // it, to the activity.
    rlReturnClickView.setOnClickListener(null);
    rlReturnClickView = null;
    rlAddClickView.setOnClickListener(null);
    rlAddClickView = null;
    cbOnoffClickView.setOnClickListener(null);
    cbOnoffClickView = null;
    rlStartTimeClickView.setOnClickListener(null);
    rlStartTimeClickView = null;
    rlEndTimeClickView.setOnClickListener(null);
    rlEndTimeClickView = null;
  }
}
