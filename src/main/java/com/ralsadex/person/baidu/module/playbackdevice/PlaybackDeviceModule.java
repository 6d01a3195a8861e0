/*
 * Declares the playback module contract: track points for a terminal, either limited by a top
 * number or bounded by a start and end time, plus the days of one month that have a recorded
 * track. Results come back as ModuleCalls.
 */
package com.ralsadex.person.baidu.module.playbackdevice;

import com.ralsadex.person.baidu.entity.RouteCalendarEntity;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(PlaybackDeviceModuleImpl.class)
public interface PlaybackDeviceModule extends BaseModule{
    ModuleCall<HashMap<String,Object>> getPlaybackDeviceListFromRoute(int biaoShiHao, int type, String topnum);
    ModuleCall<HashMap<String,Object>> getPlaybackDeviceListFromStartAndEndTime(int biaoShiHao, int type, String locType, String startTime, String endTime);
    ModuleCall<ArrayList<RouteCalendarEntity>> getRouteCalendarListByMonths(int biaoShiHao, String yearMonth);
}
