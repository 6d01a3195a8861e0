/*
 * Binds StreetViewActivity's three view fields. The constructor finds each id in a source view,
 * which is the window's decor view by default, and stores the typed view in the activity's field.
 * unbind clears the fields again.
 */
package com.ralsadex.person.baidu.activity.maplocationabout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class StreetViewActivity_ViewBinding implements Unbinder {
  private StreetViewActivity target;

  @UiThread
  public StreetViewActivity_ViewBinding(StreetViewActivity target) {
    // With no source given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreetViewActivity_ViewBinding(StreetViewActivity target, View source) {
    this.target = target;

    // ButterKnife throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.rlReturn = Utils.findRequiredViewAsType(source, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlQuanjin = Utils.findRequiredViewAsType(source, R.id.rl_quanjin, "field 'rlQuanjin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreetViewActivity target = this.target;
    // Unbinding works only once: target is nulled on the next line, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.rlQuanjin = null;
  }
}
