/*
 * Shows a static page explaining location types. ButterKnife binds the views in onCreate, the
 * title comes from a string resource, and the return button finishes the page. The binding is
 * released in onDestroy.
 */
package com.ralsadex.person.baidu.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;

/**
 * 描述:定位类型说明页面
 */
public class LocTypeIntroduceActivity extends BaseActivity {

    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_type_loc);
        // The returned Unbinder is kept so the view fields can be cleared when the activity is
        // destroyed.
        bind = ButterKnife.bind(this);
        tvTitle.setText(getS(R.string.text_loc_type_intro_title));
    }

    @OnClick({R.id.rl_return})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unbinding if onCreate ended before the bind succeeded.
        if (bind != null) {
            bind.unbind();
        }
    }
}
