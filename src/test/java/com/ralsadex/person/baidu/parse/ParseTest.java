package com.ralsadex.person.baidu.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.Device;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three device parsers on replies shaped as ter/GetPagingByUser, ter/GetTerLocation and
 * tracklog/gettracklog return them.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** One ter/GetPagingByUser item with every required key. */
    private JSONObject listItem(int terId, String runStatus) throws Exception {
        JSONObject js = new JSONObject();
        js.put("AlarmContent", "");
        js.put("FullStatusDescription", "");
        js.put("AlarmTime", "");
        js.put("LastComTime", "2018-07-01 08:00:00");
        js.put("IMEI", "86260900007154" + terId);
        js.put("BLatitude", "22.5");
        js.put("LocateType", "1");
        js.put("BLongitude", "113.9");
        js.put("Longitude", "113.8");
        js.put("Latitude", "22.4");
        js.put("PowerRate", "80");
        js.put("MLongitude", "113.85");
        js.put("MLatitude", "22.45");
        js.put("GpsRate", "3");
        js.put("GsmRate", "4");
        js.put("DipperRate", "0");
        js.put("Speed", "0");
        js.put("StopTime", "");
        js.put("TerId", "" + terId);
        js.put("TerName", "Watch " + terId);
        js.put("TerTypeCode", "W1");
        js.put("RunStatus", runStatus);
        js.put("RunStatusName", "status");
        js.put("LocateTime", "2018-07-01 08:00:00");
        js.put("StopTimeSpan", "");
        js.put("IndustryCode", "");
        return js;
    }

    private JSONObject page(JSONObject... items) throws Exception {
        JSONObject json = new JSONObject();
        json.put("TotalItems", 7);
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        json.put("Items", array);
        return json;
    }

    @Test
    public void deviceList_readsEachItem() throws Exception {
        JSONObject alarm = listItem(1, "9");
        alarm.put("FullStatusDescription", context.getString(R.string.baojing));
        alarm.put("IsAttent", "true");
        alarm.put("AgentId", "55");
        alarm.put("IsRecording", "08:00,12:30");
        JSONObject station = listItem(2, "2");
        station.put("LocateType", "2");

        ArrayList<Device> list = ListDeviceParse.parseDeviceJson(page(alarm, station), context);

        assertEquals(2, list.size());
        Device first = list.get(0);
        assertEquals(1, first.getTerId());
        assertEquals(7, first.getTotalItems());
        assertTrue(first.isAlarm());
        assertEquals(4, first.getTerUseStatuse());
        assertEquals(1, first.getFollow());
        assertEquals("55", first.getClassId());
        assertEquals("GPS", first.getLocateType());
        assertEquals(80, first.getPowerRate());
        assertEquals(22.5, first.getLat(), 0);
        assertEquals(113.9, first.getLon(), 0);
        assertEquals(2, first.getRecordingSize());
        assertEquals("08:00", first.getRecordingFirstTimeSetting());
        assertTrue(first.getLastCmdDt() > 0);
        Device second = list.get(1);
        assertFalse(second.isAlarm());
        assertEquals(1, second.getTerUseStatuse());
        assertEquals(context.getString(R.string.base_station), second.getLocateType());
    }

    @Test
    public void deviceList_skipsOnlyTheItemMissingRequiredKey() throws Exception {
        JSONObject broken = listItem(2, "1");
        broken.remove("IMEI");

        ArrayList<Device> list = ListDeviceParse.parseDeviceJson(page(listItem(1, "1"), broken, listItem(3, "3")), context);

        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getTerId());
        assertEquals(0, list.get(0).getTerUseStatuse());
        assertEquals(3, list.get(1).getTerId());
    }

    @Test
    public void deviceList_emptyWithoutItems() throws Exception {
        assertTrue(ListDeviceParse.parseDeviceJson(new JSONObject(), context).isEmpty());
        assertTrue(ListDeviceParse.parseDeviceJson(null, context).isEmpty());
    }

    /** One ter/GetTerLocation reply with every required key. */
    private JSONObject location() throws Exception {
        JSONObject js = listItem(458130, "0");
        js.put("AlarmContent", "SOS");
        js.put("IsAttent", "true");
        js.put("Direction", "90");
        js.put("LocateType", "3");
        js.put("Speed", "12");
        js.put("ExtraInfo", new JSONObject().put("CS", "1"));
        js.put("IsRecording", "09:15");
        return js;
    }

    @Test
    public void position_readsReply() throws Exception {
        Device device = MapPositionMessageParse.parsePositionDeviceJson(location().toString(), context);

        assertEquals(458130, device.getTerId());
        assertEquals("SOS", device.getAlarmContent());
        assertEquals(1, device.getFollow());
        assertEquals(90, device.getDirect());
        assertEquals(4, device.getTerUseStatuse());
        assertEquals("12.00", device.getRate());
        assertEquals(context.getString(R.string.type_24G_text), device.getLocateType());
        assertEquals("1", device.getCharging());
        assertEquals(1, device.getRecordingSize());
        assertEquals("09:15", device.getRecordingFirstTimeSetting());
    }

    @Test
    public void position_satelliteCodesShareOneText() throws Exception {
        for (String code : new String[]{"1", "4", "5"}) {
            JSONObject js = location();
            js.put("LocateType", code);
            Device device = MapPositionMessageParse.parsePositionDeviceJson(js.toString(), context);
            assertEquals(context.getString(R.string.wei_xin_station), device.getLocateType());
        }
    }

    @Test
    public void position_nullForEmptyOrUnreadableText() {
        assertNull(MapPositionMessageParse.parsePositionDeviceJson("", context));
        assertNull(MapPositionMessageParse.parsePositionDeviceJson("<html>", context));
    }

    @Test
    public void position_missingRequiredKeyKeepsEarlierFields() throws Exception {
        JSONObject js = location();
        js.remove("IsAttent");

        Device device = MapPositionMessageParse.parsePositionDeviceJson(js.toString(), context);

        assertEquals("SOS", device.getAlarmContent());
        assertEquals(0, device.getTerId());
    }

    /** One tracklog/gettracklog point. */
    private String point(String mileage) throws Exception {
        JSONObject js = new JSONObject();
        js.put("CreateTime", "2018-07-01 08:00:00");
        js.put("BLatitude", "22.5");
        js.put("BLongitude", "113.9");
        js.put("LocateType", "2");
        js.put("Speed", "5");
        js.put("TerId", "458130");
        js.put("TerName", "Watch");
        js.put("RunStatus", "2");
        js.put("LocateTime", "2018-07-01T08:00:00Z");
        js.put("StayTime", 30);
        js.put("Mileage", mileage);
        return js.toString();
    }

    @Test
    public void playback_sumsMileageAlongTrack() throws Exception {
        MapPlaybackMessageParse.mile = 0;

        Device first = MapPlaybackMessageParse.parsePositionDeviceJson(point("1.2"), context);
        Device second = MapPlaybackMessageParse.parsePositionDeviceJson(point("0.35"), context);

        assertEquals("1.20", first.getMileage());
        assertEquals("1.55", second.getMileage());
        assertEquals("5.00", second.getRate());
        assertEquals(1, second.getTerUseStatuse());
        assertEquals(30, second.getStayTime());
        assertEquals("2018-07-01 08:00:00", second.getLocateTime());
        assertEquals(context.getString(R.string.base_station), second.getLocateType());
    }

    @Test
    public void playback_missingSpeedStillSetsLaterFields() throws Exception {
        MapPlaybackMessageParse.mile = 0;
        JSONObject js = new JSONObject(point("1.0"));
        js.remove("Speed");

        Device device = MapPlaybackMessageParse.parsePositionDeviceJson(js.toString(), context);

        assertEquals(22.5, device.getLat(), 0);
        assertEquals(458130, device.getTerId());
        assertNotNull(device.getMileage());
    }
}
