/*
 * Binds the views of MainShouhuActivity's layout to the activity's fields and sends clicks on many
 * of them to the activity's single onViewOnclid handler, then undoes both in unbind. The
 * constructor looks up each id under a root view (the window's decor view by default), casts the
 * result to the field's widget type and assigns it on the activity. Each clickable view is also
 * kept in a private field of this class and given a debouncing click listener. unbind clears the
 * activity's view fields, then removes every stored listener and drops the stored views. It may
 * run only once per instance, and a second call throws.
 */
package com.ralsadex.person.baidu.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

/**
 * Implements Butter Knife's Unbinder, so the activity can hold this object and release all
 * bindings with one unbind call, usually when its views are torn down.
 */
public class MainShouhuActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value marks the bindings as
   * already cleared.
   */
  private MainShouhuActivity target;

  /**
   * Each of these fields keeps a view that received a click listener. unbind needs them to detach
   * the listeners after the activity's own fields have been nulled. A view bound only by type has
   * no field here because there is nothing to detach.
   */
  private View llDrawerStartView;
  private View rlMsgEndView;
  private View llCallView;
  private View rlMonitorView;
  private View rlSmallChatView;
  private View tvLocTypeView;
  private View ivDeviceLocView;
  private View ivPhoneLocView;
  private View llSideBarDeviceInfoView;
  private View llSideBarSafetyAreaView;
  private View llSideBarMemberAnagermentView;
  private View llSideBarDeviceOperateView;
  private View llSideBarMoreView;
  private View ivMapTypeView;
  private View ivMapNavView;
  private View llZoominView;
  private View llZoomoutView;
  private View ivTrajectoryIconView;
  private View llNoNetworkView;
  private View llSideBarHideView;
  private View tvCurrentNoSignalView;
  private View llSideBarDeviceTrafficCardView;

  /**
   * Convenience entry for an activity. It passes the window's decor view as the root, so the
   * layout must already be set with setContentView. Otherwise every required lookup below fails.
   */
  @UiThread
  public MainShouhuActivity_ViewBinding(MainShouhuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, which lets callers bind against a view tree other than the decor view.
   * target is final so the anonymous listeners below can capture it.
   */
  @UiThread
  public MainShouhuActivity_ViewBinding(final MainShouhuActivity target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view. It holds the found view between the lookup, the
    // cast, the saved reference and the listener attachment.
    View view;
    // findRequiredView throws when the id is missing under source. The description string only
    // names the field and method in that error message, so a wrong layout fails loudly during
    // binding rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.ll_drawer_start, "field 'llDrawerStart' and method 'onViewOnclid'");
    // castView checks the found view against LinearLayout and throws with the field description if
    // the layout declares an incompatible widget. This is a checked cast, not a blind one.
    target.llDrawerStart = Utils.castView(view, R.id.ll_drawer_start, "field 'llDrawerStart'", LinearLayout.class);
    // Saved so unbind can reach this exact view even after target.llDrawerStart has been set to
    // null.
    llDrawerStartView = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable post has run. Its
    // enabled flag is shared by all such listeners, so a fast double tap, even across two
    // different views, reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view passes itself to the same onViewOnclid method. That method
        // therefore has to tell the sources apart from the clicked view, for example by its id.
        target.onViewOnclid(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and the checked cast in one step. It is used for
    // views that get no listener, so no local reference is kept for them.
    target.tvDeviceTitleName = Utils.findRequiredViewAsType(source, R.id.tv_device_title_name, "field 'tvDeviceTitleName'", TextView.class);
    target.tvCurrentMode = Utils.findRequiredViewAsType(source, R.id.tv_current_mode, "field 'tvCurrentMode'", TextView.class);
    target.tvAlertCount = Utils.findRequiredViewAsType(source, R.id.tv_alert_count, "field 'tvAlertCount'", TextView.class);
    // Same pattern as the drawer start view: a required lookup, a checked cast to RelativeLayout,
    // a saved reference for unbind, then a shared debounced listener.
    view = Utils.findRequiredView(source, R.id.rl_msg_end, "field 'rlMsgEnd' and method 'onViewOnclid'");
    target.rlMsgEnd = Utils.castView(view, R.id.rl_msg_end, "field 'rlMsgEnd'", RelativeLayout.class);
    rlMsgEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Bound by type only, with no click handling; unbind still nulls it on the activity.
    target.reMainHead = Utils.findRequiredViewAsType(source, R.id.re_main_head, "field 'reMainHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewOnclid'");
    target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    llCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_monitor, "field 'rlMonitor' and method 'onViewOnclid'");
    target.rlMonitor = Utils.castView(view, R.id.rl_monitor, "field 'rlMonitor'", RelativeLayout.class);
    rlMonitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_small_chat, "field 'rlSmallChat' and method 'onViewOnclid'");
    target.rlSmallChat = Utils.castView(view, R.id.rl_small_chat, "field 'rlSmallChat'", RelativeLayout.class);
    rlSmallChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // The bottom bar and map container are required as well. A layout without either id throws
    // here instead of leaving a null field.
    target.llMainBottom = Utils.findRequiredViewAsType(source, R.id.ll_main_bottom, "field 'llMainBottom'", LinearLayout.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLocRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_loc_refresh_time, "field 'tvLocRefreshTime'", TextView.class);
    // A TextView that is both displayed and clickable. It goes through the two-step lookup and
    // cast path because it needs the saved reference for unbind.
    view = Utils.findRequiredView(source, R.id.tv_loc_type, "field 'tvLocType' and method 'onViewOnclid'");
    target.tvLocType = Utils.castView(view, R.id.tv_loc_type, "field 'tvLocType'", TextView.class);
    tvLocTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Battery and signal indicators are display-only, so they are fetched by type with no
    // listener.
    target.ivBattaryLever = Utils.findRequiredViewAsType(source, R.id.iv_battary_lever, "field 'ivBattaryLever'", ImageView.class);
    target.tvBattaryLeverPercent = Utils.findRequiredViewAsType(source, R.id.tv_battary_lever_percent, "field 'tvBattaryLeverPercent'", TextView.class);
    target.ivSignalStrength = Utils.findRequiredViewAsType(source, R.id.iv_signal_strength, "field 'ivSignalStrength'", ImageView.class);
    target.rlDeviceInfo = Utils.findRequiredViewAsType(source, R.id.rl_device_info, "field 'rlDeviceInfo'", RelativeLayout.class);
    // Each location button shares the debounced handler. The activity receives the ImageView
    // itself and must branch on it.
    view = Utils.findRequiredView(source, R.id.iv_device_loc, "field 'ivDeviceLoc' and method 'onViewOnclid'");
    target.ivDeviceLoc = Utils.castView(view, R.id.iv_device_loc, "field 'ivDeviceLoc'", ImageView.class);
    ivDeviceLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_loc, "field 'ivPhoneLoc' and method 'onViewOnclid'");
    target.ivPhoneLoc = Utils.castView(view, R.id.iv_phone_loc, "field 'ivPhoneLoc'", ImageView.class);
    ivPhoneLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Each side bar row container is clickable, while its label TextView is bound separately by
    // type and carries no listener. A tap on the label reaches the handler only if the container
    // takes it.
    view = Utils.findRequiredView(source, R.id.ll_side_bar_device_info, "field 'llSideBarDeviceInfo' and method 'onViewOnclid'");
    target.llSideBarDeviceInfo = Utils.castView(view, R.id.ll_side_bar_device_info, "field 'llSideBarDeviceInfo'", LinearLayout.class);
    llSideBarDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Label for the row above; display-only.
    target.tvSideBarDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_side_bar_device_info, "field 'tvSideBarDeviceInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_side_bar_safety_area, "field 'llSideBarSafetyArea' and method 'onViewOnclid'");
    target.llSideBarSafetyArea = Utils.castView(view, R.id.ll_side_bar_safety_area, "field 'llSideBarSafetyArea'", LinearLayout.class);
    llSideBarSafetyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    target.tvSideBarSafetyArea = Utils.findRequiredViewAsType(source, R.id.tv_side_bar_safety_area, "field 'tvSideBarSafetyArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_side_bar_member_anagerment, "field 'llSideBarMemberAnagerment' and method 'onViewOnclid'");
    target.llSideBarMemberAnagerment = Utils.castView(view, R.id.ll_side_bar_member_anagerment, "field 'llSideBarMemberAnagerment'", LinearLayout.class);
    llSideBarMemberAnagermentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    target.tvSideBarMemberAnagerment = Utils.findRequiredViewAsType(source, R.id.tv_side_bar_member_anagerment, "field 'tvSideBarMemberAnagerment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_side_bar_device_operate, "field 'llSideBarDeviceOperate' and method 'onViewOnclid'");
    target.llSideBarDeviceOperate = Utils.castView(view, R.id.ll_side_bar_device_operate, "field 'llSideBarDeviceOperate'", LinearLayout.class);
    llSideBarDeviceOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    target.tvSideBarDeviceOperate = Utils.findRequiredViewAsType(source, R.id.tv_side_bar_device_operate, "field 'tvSideBarDeviceOperate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_side_bar_more, "field 'llSideBarMore' and method 'onViewOnclid'");
    target.llSideBarMore = Utils.castView(view, R.id.ll_side_bar_more, "field 'llSideBarMore'", LinearLayout.class);
    llSideBarMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    target.tvSideBarMore = Utils.findRequiredViewAsType(source, R.id.tv_side_bar_more, "field 'tvSideBarMore'", TextView.class);
    // The DrawerLayout is required, so the drawer must exist in this layout variant.
    target.drawerLayoutUserMain = Utils.findRequiredViewAsType(source, R.id.drawer_layout_user_main, "field 'drawerLayoutUserMain'", DrawerLayout.class);
    // Bound as a RecyclerView only. Adapter and layout manager setup are left to the activity.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // Map type and navigation buttons follow the same click path as the other clickable views.
    view = Utils.findRequiredView(source, R.id.iv_map_type, "field 'ivMapType' and method 'onViewOnclid'");
    target.ivMapType = Utils.castView(view, R.id.iv_map_type, "field 'ivMapType'", ImageView.class);
    ivMapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map_nav, "field 'ivMapNav' and method 'onViewOnclid'");
    target.ivMapNav = Utils.castView(view, R.id.iv_map_nav, "field 'ivMapNav'", ImageView.class);
    ivMapNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // The zoom in and zoom out controls are separate views with separate saved references. The
    // debounce shared between them means one tap is taken and a near-simultaneous tap on the other
    // is dropped.
    view = Utils.findRequiredView(source, R.id.ll_zoomin, "field 'llZoomin' and method 'onViewOnclid'");
    target.llZoomin = Utils.castView(view, R.id.ll_zoomin, "field 'llZoomin'", LinearLayout.class);
    llZoominView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zoomout, "field 'llZoomout' and method 'onViewOnclid'");
    target.llZoomout = Utils.castView(view, R.id.ll_zoomout, "field 'llZoomout'", LinearLayout.class);
    llZoomoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Clickable, with its reference kept for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.iv_trajectory_icon, "field 'ivTrajectoryIcon' and method 'onViewOnclid'");
    // The cast target is TextView whatever the field prefix suggests, so the layout must declare
    // this id as a TextView or a subclass. Otherwise castView throws during binding.
    target.ivTrajectoryIcon = Utils.castView(view, R.id.iv_trajectory_icon, "field 'ivTrajectoryIcon'", TextView.class);
    ivTrajectoryIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // The no-network banner is itself clickable and routes to the same handler as the map
    // controls.
    view = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetwork' and method 'onViewOnclid'");
    target.llNoNetwork = Utils.castView(view, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    llNoNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Clickable area in the side bar, with its listener detached in unbind like the others.
    view = Utils.findRequiredView(source, R.id.ll_side_bar_hide, "field 'llSideBarHide' and method 'onViewOnclid'");
    target.llSideBarHide = Utils.castView(view, R.id.ll_side_bar_hide, "field 'llSideBarHide'", LinearLayout.class);
    llSideBarHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // A clickable TextView; its listener is stored so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.tv_current_no_signal, "field 'tvCurrentNoSignal' and method 'onViewOnclid'");
    target.tvCurrentNoSignal = Utils.castView(view, R.id.tv_current_no_signal, "field 'tvCurrentNoSignal'", TextView.class);
    tvCurrentNoSignalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Bound before its clickable container. The order does not matter, because each lookup is an
    // independent search under the same root.
    target.tvSideBarDeviceTrafficCard = Utils.findRequiredViewAsType(source, R.id.tv_side_bar_device_traffic_card, "field 'tvSideBarDeviceTrafficCard'", TextView.class);
    // The last clickable view. Its saved reference is the last one released in unbind.
    view = Utils.findRequiredView(source, R.id.ll_side_bar_device_traffic_card, "field 'llSideBarDeviceTrafficCard' and method 'onViewOnclid'");
    target.llSideBarDeviceTrafficCard = Utils.castView(view, R.id.ll_side_bar_device_traffic_card, "field 'llSideBarDeviceTrafficCard'", LinearLayout.class);
    llSideBarDeviceTrafficCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    // Display-only image, fetched by type as the final binding step.
    target.ivLocTypeImg = Utils.findRequiredViewAsType(source, R.id.iv_loc_type_img, "field 'ivLocTypeImg'", ImageView.class);
  }

  /**
   * Because of CallSuper, a subclass that overrides this method must call it so the base bindings
   * are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is nulled, so the rest of the method can still reach
    // the activity.
    MainShouhuActivity target = this.target;
    // Guards against a second unbind. The field is null after the first call, so the repeat throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other cleanup, so a repeat call fails at the guard even if a later step
    // throws partway through.
    this.target = null;

    // Releases the activity's references to every bound view, including display-only ones. Any
    // activity code that runs after unbind must expect these fields to be null.
    target.llDrawerStart = null;
    target.tvDeviceTitleName = null;
    target.tvCurrentMode = null;
    target.tvAlertCount = null;
    target.rlMsgEnd = null;
    target.reMainHead = null;
    target.llCall = null;
    target.rlMonitor = null;
    target.rlSmallChat = null;
    target.llMainBottom = null;
    target.rlMap = null;
    target.tvAddress = null;
    target.tvLocRefreshTime = null;
    target.tvLocType = null;
    target.ivBattaryLever = null;
    target.tvBattaryLeverPercent = null;
    target.ivSignalStrength = null;
    target.rlDeviceInfo = null;
    target.ivDeviceLoc = null;
    target.ivPhoneLoc = null;
    target.llSideBarDeviceInfo = null;
    target.tvSideBarDeviceInfo = null;
    target.llSideBarSafetyArea = null;
    target.tvSideBarSafetyArea = null;
    target.llSideBarMemberAnagerment = null;
    target.tvSideBarMemberAnagerment = null;
    target.llSideBarDeviceOperate = null;
    target.tvSideBarDeviceOperate = null;
    target.llSideBarMore = null;
    target.tvSideBarMore = null;
    target.drawerLayoutUserMain = null;
    target.recycler = null;
    target.ivMapType = null;
    target.ivMapNav = null;
    target.llZoomin = null;
    target.llZoomout = null;
    target.ivTrajectoryIcon = null;
    target.llNoNetwork = null;
    target.llSideBarHide = null;
    target.tvCurrentNoSignal = null;
    target.tvSideBarDeviceTrafficCard = null;
    target.llSideBarDeviceTrafficCard = null;
    target.ivLocTypeImg = null;

    // Listeners are removed through the saved references because the activity fields are already
    // null. Detaching them keeps the views from holding listeners that capture the activity.
    llDrawerStartView.setOnClickListener(null);
    // Dropping the saved view after detaching its listener leaves this object holding no part of
    // the view tree.
    llDrawerStartView = null;
    rlMsgEndView.setOnClickListener(null);
    rlMsgEndView = null;
    llCallView.setOnClickListener(null);
    llCallView = null;
    rlMonitorView.setOnClickListener(null);
    rlMonitorView = null;
    rlSmallChatView.setOnClickListener(null);
    rlSmallChatView = null;
    tvLocTypeView.setOnClickListener(null);
    tvLocTypeView = null;
    ivDeviceLocView.setOnClickListener(null);
    ivDeviceLocView = null;
    ivPhoneLocView.setOnClickListener(null);
    ivPhoneLocView = null;
    llSideBarDeviceInfoView.setOnClickListener(null);
    llSideBarDeviceInfoView = null;
    llSideBarSafetyAreaView.setOnClickListener(null);
    llSideBarSafetyAreaView = null;
    llSideBarMemberAnagermentView.setOnClickListener(null);
    llSideBarMemberAnagermentView = null;
    llSideBarDeviceOperateView.setOnClickListener(null);
    llSideBarDeviceOperateView = null;
    llSideBarMoreView.setOnClickListener(null);
    llSideBarMoreView = null;
    ivMapTypeView.setOnClickListener(null);
    ivMapTypeView = null;
    ivMapNavView.setOnClickListener(null);
    ivMapNavView = null;
    llZoominView.setOnClickListener(null);
    llZoominView = null;
    llZoomoutView.setOnClickListener(null);
    llZoomoutView = null;
    ivTrajectoryIconView.setOnClickListener(null);
    ivTrajectoryIconView = null;
    llNoNetworkView.setOnClickListener(null);
    llNoNetworkView = null;
    llSideBarHideView.setOnClickListener(null);
    llSideBarHideView = null;
    tvCurrentNoSignalView.setOnClickListener(null);
    tvCurrentNoSignalView = null;
    // The final detach. After it, this object keeps neither the activity nor any view, and a later
    // unbind fails at the guard.
    llSideBarDeviceTrafficCardView.setOnClickListener(null);
    llSideBarDeviceTrafficCardView = null;
  }
}
