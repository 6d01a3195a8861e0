/*
 * Connects WriteDeviceNicknameActivity's annotated fields to views found under a root view and
 * routes clicks on two of them to onClickView; unbind undoes both steps. Each view is looked up by
 * id, checked for presence and type, and written directly into the activity's package-visible
 * field. The two clickable views are also kept here so that unbind can detach their listeners.
 */
package com.ralsadex.person.baidu.activity.deviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class WriteDeviceNicknameActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, which is how a second unbind call is
     * detected.
     */
    private WriteDeviceNicknameActivity target;

    /**
     * These are held only so unbind can clear their click listeners.
     */
    private View view2131296680;
    private View view2131296401;

    @UiThread
    public WriteDeviceNicknameActivity_ViewBinding(WriteDeviceNicknameActivity target) {
        // With no explicit root, the window's decor view is used as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WriteDeviceNicknameActivity_ViewBinding(final WriteDeviceNicknameActivity target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming the field if the id is missing from the layout or the view
        // has another type.
        target.rlReturn = Utils.findRequiredViewAsType(source, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvImeiNum = Utils.findRequiredViewAsType(source, R.id.tv_imei_num, "field 'tvImeiNum'", TextView.class);
        target.tvAddOther = Utils.findRequiredViewAsType(source, R.id.tv_add_other, "field 'tvAddOther'", TextView.class);
        // The view is needed both as the rlAdd field and as a click source, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClickView'");
        target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
        view2131296680 = view;
        // The debouncing listener drops a rapid second tap, so one quick double tap cannot post
        // the nickname twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_nickname, "field 'etNickname' and method 'onClickView'");
        target.etNickname = Utils.castView(view, R.id.et_nickname, "field 'etNickname'", EditText.class);
        view2131296401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteDeviceNicknameActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlReturn = null;
        target.tvTitle = null;
        target.tvImeiNum = null;
        target.tvAddOther = null;
        target.rlAdd = null;
        target.etNickname = null;
        target.recycler = null;
        target.llSearch = null;

        // Removing the listeners drops the references the views hold back to the activity.
        view2131296680.setOnClickListener(null);
        view2131296680 = null;
        view2131296401.setOnClickListener(null);
        view2131296401 = null;
    }
}
