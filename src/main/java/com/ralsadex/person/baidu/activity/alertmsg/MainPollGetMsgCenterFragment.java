package com.ralsadex.person.baidu.activity.alertmsg;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.custom.WrapContentLinearLayoutManager;
import com.ralsadex.person.baidu.dao.getpush.PushMsgPollDao;
import com.ralsadex.person.baidu.entity.PushMsgPollEntity;
import com.ralsadex.person.baidu.service.Daemon3JobService;
import com.ralsadex.person.baidu.service.DaemonService;
import com.ralsadex.person.baidu.service.GeTuiReceiveIntentService;
import com.ralsadex.person.baidu.service.PollGetService;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;

import java.util.ArrayList;

/**
 * 报警消息中心: the alerts received for the logged-in user (kept by PushMsgPollDao), newest
 * first. A row opens the alert's location; the header leads to the alert settings. Opening the
 * screen clears the unread count shown on the main screen. The static methods start the alert
 * machinery.
 */
public class MainPollGetMsgCenterFragment extends Fragment {
    private static final String TAG = "MainPollGetMsgCenter";

    /**
     * How alerts reach the app: 0 through the push service (GeTuiReceiveIntentService, settings
     * saved on the server), 1 by polling the server in PollGetService (settings kept locally).
     * Turns to 1 when the push service was (re)started more than TURN_TO_POLL_GET_COUNT times
     * since the last push.
     */
    public static int mPushType = 0;

    private static final int TURN_TO_POLL_GET_COUNT = 3;

    private static final int DAEMON_JOB_ID = 1;
    /** The shortest period JobScheduler allows */
    private static final long DAEMON_JOB_INTERVAL_MS = 15 * 60 * 1000L;
    /** Sent by GeTuiReceiveIntentService after it stored an alert for the current user */
    private static final String ACTION_PUSH_MSG = "com.ralsadex.person.baidu.view.mainytmb.message.GeTuiMsgReceiver";

    private TextView mTvEmpty;
    private MsgAdapter mAdapter;
    private final ArrayList<PushMsgPollEntity> mMsgList = new ArrayList<>();
    private PushMsgPollDao mPushMsgPollDao;
    private boolean mIsReceiverRegistered;

    private final BroadcastReceiver mPushMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    public MainPollGetMsgCenterFragment() {
    }

    /**
     * Starts receiving alerts for the logged-in user: PollGetService in polling mode (with the
     * login, industry and server address it reads), otherwise the push service; then the
     * DaemonService keep-alive, the periodic Daemon3JobService check, and the "isRunService" flag
     * that lets BootBroadcastReceiver restart the keep-alive.
     */
    public static void initAlertMsgPushService(Activity activity) {
        Context context = activity.getApplicationContext();
        try {
            if (mPushType == 1) {
                startPollGetService(context);
            } else {
                initGeTuiPushService(context);
            }
            context.startService(new Intent(context, DaemonService.class));
        } catch (IllegalStateException e) {
            // Background service starts are refused from API 26 while the app is not in front.
            LogUtil.e(TAG, "service start refused: " + e.getMessage());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.schedule(new JobInfo.Builder(DAEMON_JOB_ID,
                        new ComponentName(context, Daemon3JobService.class))
                        .setPeriodic(DAEMON_JOB_INTERVAL_MS)
                        .build());
            }
        }
        SPUtils.putBoolean(context, "isRunService", true);
    }

    private static void startPollGetService(Context context) {
        Intent intent = new Intent(context, PollGetService.class);
        intent.putExtra("userName", MyApplication.userName);
        intent.putExtra("password", MyApplication.passWord);
        intent.putExtra("userId", MyApplication.userId);
        intent.putExtra("industryCode", MyApplication.industryCode);
        intent.putExtra("serverHttpUrl", HttpUtil.baseUrl);
        context.startService(intent);
    }

    /**
     * (Re)starts the push service and counts the start; GeTuiReceiveIntentService sets the count
     * back to 0 on each push. Past TURN_TO_POLL_GET_COUNT starts without a push, alerts are polled
     * with PollGetService instead. May be called from a worker thread.
     */
    public static void initGeTuiPushService(Context context) {
        try {
            context.startService(new Intent(context, GeTuiReceiveIntentService.class));
            int count = SPUtils.getInt(context, MyApplication.userId + "turnToPollGetMsgCount", 0) + 1;
            SPUtils.putInt(context, MyApplication.userId + "turnToPollGetMsgCount", count);
            if (mPushType == 0 && count > TURN_TO_POLL_GET_COUNT) {
                mPushType = 1;
                startPollGetService(context);
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "push service start refused: " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_center, container, false);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_msg_center_empty);
        view.findViewById(R.id.rl_msg_center_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.rl_msg_center_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DynamicMsgSettingActivity.class));
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_msg_center);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new MsgAdapter();
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
        if (MyApplication.userId != null) {
            // The alerts are now seen, so the main screen's badge (read in its onResume) clears.
            SPUtils.putInt(getActivity(), MyApplication.userId + "newMsgCount", 0);
        }
        getActivity().registerReceiver(mPushMsgReceiver, new IntentFilter(ACTION_PUSH_MSG));
        mIsReceiverRegistered = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsReceiverRegistered) {
            getActivity().unregisterReceiver(mPushMsgReceiver);
            mIsReceiverRegistered = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPushMsgPollDao != null) {
            mPushMsgPollDao.close();
        }
    }

    /**
     * Reloads the stored alerts of the logged-in user; none when nobody is logged in.
     */
    private void loadMessages() {
        mMsgList.clear();
        if (MyApplication.userId != null) {
            if (mPushMsgPollDao == null) {
                mPushMsgPollDao = new PushMsgPollDao(getActivity());
            }
            mMsgList.addAll(mPushMsgPollDao.getAllByUser(MyApplication.userId));
        }
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mMsgList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Server times come as "yyyy-MM-ddTHH:mm:ss.fff" or "yyyy/M/d H:mm:ss"; shown without the T
     * and without fractions of a second.
     */
    private static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String text = time.replace("T", " ");
        return text.length() > 19 ? text.substring(0, 19) : text;
    }

    private static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView tvContent;
        final TextView tvTime;
        final TextView tvDevice;

        MsgHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_msg_center_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_msg_center_time);
            tvDevice = (TextView) itemView.findViewById(R.id.tv_msg_center_device);
        }
    }

    private class MsgAdapter extends RecyclerView.Adapter<MsgHolder> {

        @Override
        public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MsgHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_msg_center, parent, false));
        }

        @Override
        public void onBindViewHolder(MsgHolder holder, int position) {
            final PushMsgPollEntity entity = mMsgList.get(position);
            holder.tvContent.setText(!TextUtils.isEmpty(entity.AlarmContent) ? entity.AlarmContent : entity.AlarmCode);
            holder.tvTime.setText(formatTime(entity.CreateTime));
            holder.tvDevice.setText(!TextUtils.isEmpty(entity.TerName) ? entity.TerName.trim() : entity.IMEI);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AlertMsgLocationActivity.class);
                    intent.putExtra(AlertMsgLocationActivity.KEY_ALERT_ENTITY, entity);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMsgList.size();
        }
    }
}
