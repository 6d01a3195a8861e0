package com.ralsadex.person.baidu.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;

import java.util.ArrayList;

/**
 * The device's recordings: one row per entry of the comma-separated "recording" extra (the
 * device's IsRecording value, e.g. "08:00,12:30").
 */
public class RecordListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);

        ArrayList<String> records = new ArrayList<>();
        String recording = getIntent().getStringExtra("recording");
        if (!TextUtils.isEmpty(recording)) {
            for (String record : recording.split(",")) {
                if (!TextUtils.isEmpty(record.trim())) {
                    records.add(record.trim());
                }
            }
        }

        ListView lvRecordList = (ListView) findViewById(R.id.lv_record_list);
        lvRecordList.setEmptyView(findViewById(R.id.tv_record_list_empty));
        lvRecordList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, records));
    }
}
