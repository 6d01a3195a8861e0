/*
 * Holds one fence record as strings and ints behind plain getters and setters, and is Serializable
 * so the whole object can be passed between components. The radius has no field of its own: it is
 * stored inside BaiduLatLngRadius, and getMeter pulls it out. Baidu and Google coordinate strings
 * are kept separately. Times and users are stored as given and never parsed here.
 */
package com.ralsadex.person.baidu.entity;

import java.io.Serializable;

public class TerFence implements Serializable{
	private String address;
	private String fenceName, BaiduLatLngRadius;//百度经纬度和半径
	private String AlarmType, Remark, UpdateUser, UpdateTime, GoogleLatLngRadius;
	/**
	 * Unset int fields read as 0, because Java gives fields that default.
	 */
	private int fenceId, FenceType, CoordType, TerCount;
	private String CreateTime, CreateUser;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFenceName() {
		return fenceName;
	}

	public void setFenceName(String FenceName) {
		this.fenceName = FenceName;
	}

	public int getFenceId() {
		return fenceId;
	}

	public void setFenceId(int fenceId) {
		this.fenceId = fenceId;
	}

	public String getBaiduLatLngRadius() {
		return BaiduLatLngRadius;
	}

	public void setBaiduLatLngRadius(String baiduLatLngRadius) {
		BaiduLatLngRadius = baiduLatLngRadius;
	}

	public String getGoogleLatLngRadius() {
		return GoogleLatLngRadius;
	}

	public void setGoogleLatLngRadius(String googleLatLngRadius) {
		GoogleLatLngRadius = googleLatLngRadius;
	}

	public String getAlarmType() {
		return AlarmType;
	}

	public void setAlarmType(String alarmType) {
		AlarmType = alarmType;
	}

	public int getFenceType() {
		return FenceType;
	}

	public void setFenceType(int fenceType) {
		FenceType = fenceType;
	}

	public int getCoordType() {
		return CoordType;
	}

	public void setCoordType(int coordType) {
		CoordType = coordType;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreateUser() {
		return CreateUser;
	}

	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getUpdateUser() {
		return UpdateUser;
	}

	public void setUpdateUser(String updateUser) {
		UpdateUser = updateUser;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getTerCount() {
		return TerCount;
	}

	public void setTerCount(int terCount) {
		TerCount = terCount;
	}

	/**
	 * Splits BaiduLatLngRadius on ';' and parses the second field as a float, so "X;500" returns
	 * 500.0 and any fields after the second are ignored. A null value throws NullPointerException,
	 * a value without ';' throws ArrayIndexOutOfBoundsException, and a non-numeric second field
	 * throws NumberFormatException.
	 */
	public float getMeter() {
		return Float.valueOf(getBaiduLatLngRadius().split(";")[1]);
	}
}
