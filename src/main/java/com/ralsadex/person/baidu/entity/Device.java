/*
 * Holds the state of one tracked terminal: identity, type, run and use status, alarm data, time
 * stamps, three coordinate pairs and signal rates, mostly through plain getters and setters.
 * saveToMoreDeviceListEntity copies a subset of these values into a MoreDeviceListEntity, renaming
 * and remapping some of them. castToMoreDeviceListEntity wraps that same copy in a fresh entity.
 */
package com.ralsadex.person.baidu.entity;

import android.text.TextUtils;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.util.Tools;

import java.io.Serializable;

public class Device implements Serializable {
	
	/**
	 * Kept as a free-form string; nothing in this class reads or checks it, and toString leaves it
	 * out.
	 */
	private String isTimeOutOrCancelOrOtherError;
	
	public String getIsTimeOutOrCancelOrOtherError() {
		return isTimeOutOrCancelOrOtherError;
	}

	public void setIsTimeOutOrCancelOrOtherError(String isTimeOutOrCancelOrOtherError) {
		this.isTimeOutOrCancelOrOtherError = isTimeOutOrCancelOrOtherError;
	}

	/**
	 * RecordingSize, IndustryCode, PicUrl and the two recording fields are not copied by
	 * saveToMoreDeviceListEntity and are not printed by toString.
	 */
	private int RecordingSize;

	private String IndustryCode;
	private String PicUrl;
	private String RecordingFirstTimeSetting;
	private String IsRecording;

	public String getRecordingFirstTimeSetting()
	{
		return RecordingFirstTimeSetting;
	}

	public void setRecordingFirstTimeSetting(String recordingFirstTimeSetting)
	{
		RecordingFirstTimeSetting = recordingFirstTimeSetting;
	}

	public String getIsRecording()
	{
		return IsRecording;
	}

	public void setIsRecording(String isRecording)
	{
		IsRecording = isRecording;
	}

	public int getRecordingSize()
	{
		return RecordingSize;
	}

	public void setRecordingSize(int recordingSize)
	{
		RecordingSize = recordingSize;
	}

	public String getIndustryCode()
	{
		return IndustryCode;
	}

	public void setIndustryCode(String industryCode)
	{
		this.IndustryCode = industryCode;
	}

	public String getPicUrl()
	{
		return PicUrl;
	}

	public void setPicUrl(String picUrl)
	{
		this.PicUrl = picUrl;
	}

	private String charging; // 充电设备
	public String getCharging() {
		return charging;
	}

	public void setCharging(String charging) {
		this.charging = charging;
	}


	private String mode;//模式

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	// 已经停留的时间
	private int stayTime;

	public int getStayTime() {
		return stayTime;
	}

	public void setStayTime(int stayTime) {
		this.stayTime = stayTime;
	}

	private String ownerId;

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	private String classId;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	private String runStatusName;

	public String getRunStatusName() {
		return runStatusName;
	}

	public void setRunStatusName(String runStatusName) {
		this.runStatusName = runStatusName;
	}

	/**
	 * Starts as the empty string rather than null, so getStopTimeSpan returns "" on a fresh Device
	 * until the setter is called; passing null to the setter still stores null.
	 */
	private String stopTimeSpan = "";

	public String getStopTimeSpan() {
		return stopTimeSpan;
	}

	public void setStopTimeSpan(String stopTimeSpan) {
		this.stopTimeSpan = stopTimeSpan;
	}

	// 定位时间
	private String locateTime;

	public String getLocateTime() {
		return locateTime;
	}

	public void setLocateTime(String locateTime) {
		this.locateTime = locateTime;
	}

	// GPS
	private double lonGps;

	public double getLonGps() {
		return lonGps;
	}

	public void setLonGps(double lonGps) {
		this.lonGps = lonGps;
	}

	private double latGps;

	public double getLatGps() {
		return latGps;
	}

	public void setLatGps(double latGps) {
		this.latGps = latGps;
	}

	/**
	 * direct is an int here but widens to the entity's float Direction when copied, so 270 becomes
	 * 270.0f.
	 */
	private int direct;

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	private String mileage;

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	private String GsmRate;

	public String getGsmRate() {
		return GsmRate;
	}

	public void setGsmRate(String gsmRate) {
		GsmRate = gsmRate;
	}

	private String DipperRate;

	public String getDipperRate() {
		return DipperRate;
	}

	public void setDipperRate(String dipperRate) {
		DipperRate = dipperRate;
	}

	private String gpsRate;
	public String getGpsRate() {
		return gpsRate;
	}

	public void setGpsRate(String gpsRate) {
		this.gpsRate = gpsRate;
	}

	private int terTypeID;

	public int getTerTypeID() {
		return terTypeID;
	}

	public void setTerTypeID(int terTypeID) {
		this.terTypeID = terTypeID;
	}

	private String imeiNo;

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	private String locateType;

	public String getLocateType() {
		return locateType;
	}

	public void setLocateType(String locateType) {
		this.locateType = locateType;
	}

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * lon and lat go to the entity's B pair, gLon and gLat to the M pair, and lonGps and latGps to
	 * the plain Longitude and Latitude; each double is 0.0 until set.
	 */
	private double lon;

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	private double lat;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	private String terTypeName;

	public String getTerTypeName() {
		return terTypeName;
	}

	public void setTerTypeName(String terTypeName) {
		this.terTypeName = terTypeName;
	}

	private String stopDt;

	public String getStopDt() {
		return stopDt;
	}

	public void setStopDt(String stopDt) {
		this.stopDt = stopDt;
	}

	private int terId;

	public int getTerId() {
		return terId;
	}

	public void setTerId(int terId) {
		this.terId = terId;
	}

	private String terName;

	public String getTerName() {
		return terName;
	}

	public void setTerName(String terName) {
		this.terName = terName;
	}

	private int follow;

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	private String rate;

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	private int powerRate;

	public int getPowerRate() {
		return powerRate;
	}

	public void setPowerRate(int powerRate) {
		this.powerRate = powerRate;
	}

	/**
	 * Read by saveToMoreDeviceListEntity and translated into the entity's RunStatus code; only the
	 * values 0, 1 and 3 map to non-zero codes.
	 */
	private int terUseStatuse;

	public int getTerUseStatuse() {
		return terUseStatuse;
	}

	public void setTerUseStatuse(int terUseStatuse) {
		this.terUseStatuse = terUseStatuse;
	}

	// describe the device is alerm
	private boolean isAlarm;

	private String alarmContent;

	public String getAlarmContent() {
		return alarmContent;
	}

	public void setAlarmContent(String alarmContent) {
		this.alarmContent = alarmContent;
	}

	private long alarmDt;
	
	public long getAlarmDt() {
		return alarmDt;
	}

	public void setAlarmDt(long alarmDt) {
		this.alarmDt = alarmDt;
	}

	private long createDt;
	
	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	private long expirationDT;

	public long getExpirationDT() {
		return expirationDT;
	}

	public void setExpirationDT(long expirationDT) {
		this.expirationDT = expirationDT;
	}

	private long LastCmdDt;

	public long getLastCmdDt() {
		return LastCmdDt;
	}

	public void setLastCmdDt(long lastCmdDt) {
		LastCmdDt = lastCmdDt;
	}

	private double gLon;
	
	public double getgLon() {
		return gLon;
	}

	public void setgLon(double gLon) {
		this.gLon = gLon;
	}

	private double gLat;
	
	public double getgLat() {
		return gLat;
	}

	public void setgLat(double gLat) {
		this.gLat = gLat;
	}

	private int totalItems;
	
	public int getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	/**
	 * Prints most identity, position, rate and time fields, but omits charging, mode, stayTime,
	 * ownerId, classId, runStatusName, stopTimeSpan, locateTime, isAlarm, totalItems and the
	 * recording, industry and picture fields, so log output alone will not show them.
	 */
	@Override
	public String toString() {
		return "Device [terTypeID=" + terTypeID + ", imeiNo=" + imeiNo
				+ ", locateType=" + locateType + ", address=" + address
				+ ", lon=" + lon + ", lat=" + lat + ", terTypeName="
				+ terTypeName + ", stopDt=" + stopDt + ", gpsRate=" + gpsRate
				+ ", terId=" + terId + ", terName=" + terName + ", follow="
				+ follow + ", rate=" + rate + ", powerRate=" + powerRate
				+ ", terUseStatuse=" + terUseStatuse + ", direct=" + direct
				+ ", alarmContent=" + alarmContent + ", alarmDt="
				+ alarmDt + ", createDt=" + createDt 
				+ ", expirationDT=" + expirationDT + ", LastCmdDt="
				+ LastCmdDt + ", DipperRate=" + DipperRate + ", GsmRate="
				+ GsmRate + ", mileage=" + mileage + ", lonGps=" + lonGps
				+ ", latGps=" + latGps + ", gLon=" + gLon + ", gLat=" + gLat
				+ "]";
	}

	public boolean isAlarm() {
		return isAlarm;
	}

	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}

	/**
	 * Returns a new entity on each call; any field the copy does not set keeps the entity's
	 * default, such as null for Icon and Collection and false for isChecked.
	 */
	public MoreDeviceListEntity castToMoreDeviceListEntity(){
		MoreDeviceListEntity entity = new MoreDeviceListEntity();
		saveToMoreDeviceListEntity(entity);
		return entity;
	}

	/**
	 * Writes into an existing entity instead of creating one, so a list item can be refreshed in
	 * place; Icon, LocateTypeName, Collection, isChecked and httpResult are left untouched and
	 * keep whatever the entity already held.
	 */
	public void saveToMoreDeviceListEntity(MoreDeviceListEntity entity){
		entity.TerId = terId;
		entity.TerName = terName;
		entity.IMEI = imeiNo;
		// locateType must be non-null here, because equals is called on it and a null value throws
		// NullPointerException. When it matches "GPS" or either of the two string resources
		// fetched through Tools.getString, the entity gets the wei_xin_station resource string
		// instead; any other value is copied unchanged.
		if (locateType.equals("GPS") || locateType.equals(Tools.getString(R.string.beidou_station)) || locateType.equals(Tools.getString(R.string.gps_beidou_station))) {
			entity.LocateType = Tools.getString(R.string.wei_xin_station);
		}else {
			entity.LocateType = locateType;
		}

		// map terUseStatuse to the list entity's RunStatus
		int ruStatus = 0;
		// For example terUseStatuse 0 gives RunStatus 1, 1 gives 2 and 3 gives 3, while 2, a
		// negative value or anything above 3 falls through to 0.
		if (terUseStatuse == 0) {
			ruStatus = 1;
		} else if (terUseStatuse == 1) {
			ruStatus = 2;
		} else if (terUseStatuse == 3) {
			ruStatus = 3;
		} else {
			ruStatus = 0;
		}
		entity.RunStatus = ruStatus;
		entity.RunStatusName = runStatusName;
		// TextUtils.isEmpty treats both null and "" as empty, so the entity always gets a non-null
		// LocateTime, which is "" when nothing was set.
		entity.LocateTime = TextUtils.isEmpty(locateTime)? "" : locateTime;
		entity.Speed = rate;
		entity.Direction = direct;
		entity.PowerRate = powerRate;
		// Each double is autoboxed into the entity's Double fields, so these six coordinates are
		// never null after this copy, even when the Device never had a position set.
		entity.BLatitude = lat;
		entity.BLongitude = lon;
		entity.MLatitude = gLat;
		entity.MLongitude = gLon;
		entity.Latitude = latGps;
		entity.Longitude = lonGps;
	}

}
