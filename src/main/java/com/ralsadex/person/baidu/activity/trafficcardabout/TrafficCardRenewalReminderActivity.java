/*
 * Shows the traffic card renewal reminder screen; it only inflates its layout on top of the shared
 * base activity setup.
 */
package com.ralsadex.person.baidu.activity.trafficcardabout;

import android.os.Bundle;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;

public class TrafficCardRenewalReminderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_renewal_traffic_card);
    }
}
