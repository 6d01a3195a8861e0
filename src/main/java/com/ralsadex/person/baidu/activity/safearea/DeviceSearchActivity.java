/*
 * Lets the user search for a place by keyword and returns the chosen point to the page that
 * started it. initData creates a SuggestionSearch, starts the phone's positioning through the map
 * factory and attaches a PoiSearchAdapter over listShow. initLisener wires the suggestion
 * callback, the item click and the keyboard search action. A search from the keyboard or the
 * button sends the keyword with MyApplication.cityLocFromPhone as the city, and is skipped while
 * that city is empty. Suggestions that have a point fill listShow, and tapping one finishes the
 * page with result code 128 and a "latlat" extra.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.adapter.PoiSearchAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.WrapContentLinearLayoutManager;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;

import java.util.ArrayList;

/**
 * @desc 设备搜索页面
 */
public class DeviceSearchActivity extends BaseActivity{

    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.et_head_search_body)
    EditText etHeadSearchBody;
    @BindView(R.id.tv_head_search_btn)
    TextView tvHeadSearchBtn;
    @BindView(R.id.iv_clear_et)
    ImageView ivClearEt;
    @BindView(R.id.rl_head_search)
    RelativeLayout rlHeadSearch;
    @BindView(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @BindView(R.id.activity_device_search)
    LinearLayout activityDeviceSearch;

    //adapter
    private PoiSearchAdapter adapter;
    /**
     * Created in initData and destroyed in onDestroy; every suggestion request and its result go
     * through it.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * One option object reused for each request, with keyword and city overwritten every time.
     */
    private SuggestionSearchOption mSearchOption;
    /**
     * Shared with the adapter: refilled by the suggestion callback, emptied by the clear button
     * and indexed by item clicks, so positions must match the list as last passed to
     * setDataChanged.
     */
    private ArrayList<SuggestionResult.SuggestionInfo> listShow=new ArrayList<SuggestionResult.SuggestionInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search);
        ButterKnife.bind(this);
        initData();
        initLisener();


    }

    private void initData() {
        mSuggestionSearch =SuggestionSearch.newInstance();
        mSearchOption=new SuggestionSearchOption();
        //定位自己
        MapMethodFactory.getInstance().startPosition(this);
        adapter = new PoiSearchAdapter(this,listShow);
        rvSearchList.setLayoutManager(new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rvSearchList.setAdapter(adapter);
    }

    private void initLisener() {
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A null result or a null suggestion list leaves the current rows untouched.
                if(suggestionResult==null||suggestionResult.getAllSuggestions()==null){
                    return;
                }
                listShow.clear();
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    // Suggestions without a point are dropped because a click needs pt to build
                    // the LatLng; for example, five suggestions of which two lack pt show three
                    // rows.
                    if (info.pt != null) {
                        listShow.add(info);
                    }
                }
                adapter.setDataChanged(listShow);
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        adapter.setOnItemClickLitener(new OnAdapterItemClickLisener() {
            @Override
            public void onAdapterItemClick(View view, int position) {
                // 128 is the result code AddSafeAreaActivity checks together with its request code
                // 127 before reading "latlat".
                LatLng latLng = new LatLng(listShow.get(position).pt.latitude, listShow.get(position).pt.longitude);
                Intent intent = new Intent();
                intent.putExtra("latlat",latLng);
                setResult(128,intent);
                finish();
            }

            @Override
            public void onAdapterItemLongClick(View view, int position) {

            }
        });

        //搜索框完成事件
        etHeadSearchBody.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the IME search action sends a request; returning false leaves the event
                // unconsumed.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    // With no city known from the phone the search is skipped without any message.
                    if(!TextUtils.isEmpty(MyApplication.cityLocFromPhone)){
                        closeKeyboard();
                        mSuggestionSearch.requestSuggestion(mSearchOption
                                .keyword(etHeadSearchBody.getText().toString())
                                .city(MyApplication.cityLocFromPhone));
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.rl_return,R.id.tv_head_search_btn,R.id.iv_clear_et})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.rl_return:
                //返回
                finish();
                break;
            case R.id.tv_head_search_btn:
                //点击搜索按钮事件
                if(!TextUtils.isEmpty(MyApplication.cityLocFromPhone)){
                    closeKeyboard();
                    mSuggestionSearch.requestSuggestion(mSearchOption
                            .keyword(etHeadSearchBody.getText().toString())
                            .city(MyApplication.cityLocFromPhone));
                }
                break;
            case R.id.iv_clear_et:
                //清空输入框的数据
                etHeadSearchBody.setText("");
                listShow.clear();
                adapter.setDataChanged(listShow);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance before the activity is torn down.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        super.onDestroy();
    }

}
