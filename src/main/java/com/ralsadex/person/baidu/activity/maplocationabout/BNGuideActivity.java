package com.ralsadex.person.baidu.activity.maplocationabout;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;

import java.util.Locale;

/**
 * Guidance screen opened when a route has been planned, with the route's start node under
 * NavigationActivity.ROUTE_PLAN_NODE. The navigation SDK in this build gives no turn-by-turn
 * guidance, so the screen shows the start node and says so. While open it is listed in
 * NavigationActivity.activityList, which keeps a second one from being started.
 */
public class BNGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationActivity.activityList.add(this);
        setContentView(R.layout.activity_bn_guide);

        BNRoutePlanNode node = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            node = (BNRoutePlanNode) extras.getSerializable(NavigationActivity.ROUTE_PLAN_NODE);
        }
        TextView tvStart = (TextView) findViewById(R.id.tv_bn_guide_start);
        if (node != null) {
            String coordinates = String.format(Locale.US, "%.6f, %.6f", node.getLatitude(), node.getLongitude());
            tvStart.setText(node.getName() != null ? node.getName() + "\n" + coordinates : coordinates);
        }
    }

    @Override
    protected void onDestroy() {
        NavigationActivity.activityList.remove(this);
        super.onDestroy();
    }
}
