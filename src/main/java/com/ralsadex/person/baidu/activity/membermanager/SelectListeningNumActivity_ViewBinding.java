/*
 * Connects the three view fields of SelectListeningNumActivity to views in its layout by id, and
 * clears them again on unbind.
 */
package com.ralsadex.person.baidu.activity.membermanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class SelectListeningNumActivity_ViewBinding implements Unbinder {
  private SelectListeningNumActivity target;

  @UiThread
  public SelectListeningNumActivity_ViewBinding(SelectListeningNumActivity target) {
    // Uses the window's decor view as the search root, so it only works after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectListeningNumActivity_ViewBinding(SelectListeningNumActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name appears in that error.
    target.rlReturn = Utils.findRequiredViewAsType(source, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectListeningNumActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.recycler = null;
  }
}
