/*
 * Connects ShowSafeAreaActivity's seven annotated view fields and its onViewClick handler to views
 * in its layout. The constructor resolves every id under the root view; a lookup fails if the id
 * is absent or has the wrong type. Four views, the return, edit and two zoom controls, get
 * debouncing listeners that forward to onViewClick. rlMap, tvTitle and llZommBy are only looked up
 * and assigned. unbind reverses this once, and a second call throws.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class ShowSafeAreaActivity_ViewBinding implements Unbinder {
  private ShowSafeAreaActivity target;

  private View rlReturnView;
  private View btnShowFenceSaveView;
  private View llZoominView;
  private View llZoomoutView;

  @UiThread
  public ShowSafeAreaActivity_ViewBinding(ShowSafeAreaActivity target) {
    // The decor view serves as the root, so setContentView must already have run;
    // ShowSafeAreaActivity does this before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowSafeAreaActivity_ViewBinding(final ShowSafeAreaActivity target, View source) {
    this.target = target;

    View view;
    // The label names both the field and the handler and appears in the error raised when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onViewClick'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // The debouncing wrapper drops a click that comes before the previous one has been reset.
    // onViewClick then switches on the view id to decide what to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_show_fence_save, "field 'btnShowFenceSave' and method 'onViewClick'");
    target.btnShowFenceSave = Utils.castView(view, R.id.btn_show_fence_save, "field 'btnShowFenceSave'", TextView.class);
    btnShowFenceSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // rlMap has no click handler and is only assigned. The activity later gives it to the map
    // wrapper as the container for the map view.
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_zoomin, "field 'llZoomin' and method 'onViewClick'");
    target.llZoomin = Utils.castView(view, R.id.ll_zoomin, "field 'llZoomin'", LinearLayout.class);
    llZoominView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zoomout, "field 'llZoomout' and method 'onViewClick'");
    target.llZoomout = Utils.castView(view, R.id.ll_zoomout, "field 'llZoomout'", LinearLayout.class);
    llZoomoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // llZommBy is bound but gets no listener. The zoom actions hang on llZoomin and llZoomout.
    target.llZommBy = Utils.findRequiredViewAsType(source, R.id.ll_zomm_by, "field 'llZommBy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSafeAreaActivity target = this.target;
    // Nulling target right after this check makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.btnShowFenceSave = null;
    target.rlMap = null;
    target.llZoomin = null;
    target.llZoomout = null;
    target.llZommBy = null;

    // The four clickable views are kept in separate fields so that their listeners can be removed
    // after the activity's fields are cleared.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    btnShowFenceSaveView.setOnClickListener(null);
    btnShowFenceSaveView = null;
    llZoominView.setOnClickListener(null);
    llZoominView = null;
    llZoomoutView.setOnClickListener(null);
    llZoomoutView = null;
  }
}
