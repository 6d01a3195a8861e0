/*
 * Binds all 18 view fields of ModifyPasswordActivity by id. It also gives eight of those views a
 * debouncing click listener that forwards to the activity's onClickView. References to those eight
 * views are kept so unbind can remove the listeners. The target becomes null after unbind, and the
 * activity's fields are cleared at the same time.
 */
package com.ralsadex.person.baidu.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private ModifyPasswordActivity target;

  /**
   * This and the next seven fields hold the clickable views, so unbind can detach their listeners.
   */
  private View view2131296719;

  private View view2131296326;

  private View view2131296324;

  private View view2131296325;

  private View view2131296302;

  private View view2131296513;

  private View view2131296512;

  private View view2131296511;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Searches the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found first and cast second. The raw View is needed for the listener,
    // and castView throws on a wrong type.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    view2131296719 = view;
    // Collapses rapid repeated taps into one call to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // These views are only looked up; none gets a listener here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddOther = Utils.findRequiredViewAsType(source, R.id.tv_add_other, "field 'tvAddOther'", TextView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.etOriginalPsw = Utils.findRequiredViewAsType(source, R.id.et_original_psw, "field 'etOriginalPsw'", EditText.class);
    // Checkbox clicks also go to onClickView, which reads the already-toggled checked state to
    // decide how to show the text.
    view = Utils.findRequiredView(source, R.id.cb_eys_old_psw, "field 'cbEysOldPsw' and method 'onClickView'");
    target.cbEysOldPsw = Utils.castView(view, R.id.cb_eys_old_psw, "field 'cbEysOldPsw'", CheckBox.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'etNewPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_eys_new_psw, "field 'cbEysNewPsw' and method 'onClickView'");
    target.cbEysNewPsw = Utils.castView(view, R.id.cb_eys_new_psw, "field 'cbEysNewPsw'", CheckBox.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.etNewPswConfirm = Utils.findRequiredViewAsType(source, R.id.et_new_psw_confirm, "field 'etNewPswConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_eys_new_psw_confirm, "field 'cbEysNewPswConfirm' and method 'onClickView'");
    target.cbEysNewPswConfirm = Utils.castView(view, R.id.cb_eys_new_psw_confirm, "field 'cbEysNewPswConfirm'", CheckBox.class);
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    // The confirm button starts validation and the request through the same shared handler.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClickView'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // The three clear icons are bound last, and each also routes to onClickView.
    view = Utils.findRequiredView(source, R.id.iv_delete_old, "field 'ivDeleteOld' and method 'onClickView'");
    target.ivDeleteOld = Utils.castView(view, R.id.iv_delete_old, "field 'ivDeleteOld'", ImageView.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_new, "field 'ivDeleteNew' and method 'onClickView'");
    target.ivDeleteNew = Utils.castView(view, R.id.iv_delete_new, "field 'ivDeleteNew'", ImageView.class);
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_confirm, "field 'ivDeleteConfirm' and method 'onClickView'");
    target.ivDeleteConfirm = Utils.castView(view, R.id.iv_delete_confirm, "field 'ivDeleteConfirm'", ImageView.class);
    view2131296511 = view;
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
    ModifyPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity keeps no view references after unbinding.
    target.rlReturn = null;
    target.tvTitle = null;
    target.tvAddOther = null;
    target.rlAdd = null;
    target.llSearch = null;
    target.tvTips = null;
    target.etOriginalPsw = null;
    target.cbEysOldPsw = null;
    target.rl1 = null;
    target.etNewPsw = null;
    target.cbEysNewPsw = null;
    target.etNewPswConfirm = null;
    target.cbEysNewPswConfirm = null;
    target.llInput = null;
    target.btnConfirm = null;
    target.ivDeleteOld = null;
    target.ivDeleteNew = null;
    target.ivDeleteConfirm = null;

    // Removing each listener stops the views from calling back into the activity, and the stored
    // references are then dropped.
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
  }
}
