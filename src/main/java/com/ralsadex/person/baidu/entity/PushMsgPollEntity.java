/*
 * Holds one push or alarm message from a paged fetch: alarm and terminal ids, alarm code and
 * content, time strings, push type and content, and three coordinate pairs, mostly as public
 * fields. isRead and TotalItems are private with accessors, and isShowDateHead starts false.
 * toString prints ids, alarm text, times, remark, name, read state and total, but leaves out
 * coordinates, AvatorUrl, AlarmTime, PushType and PushContent.
 */
package com.ralsadex.person.baidu.entity;

import java.io.Serializable;

public class PushMsgPollEntity implements Serializable {

	/**
	 * 分页获取到的推送消息数据实体
	 */
	private static final long serialVersionUID = 1L;
	
	public long AlarmId;
	public long TerId;
	public String IMEI;
	public String AlarmCode;
	public String AlarmContent;
	public String StartTime;
	public String EndTime;
	public String IntervalDesc;
	public String CreateTime;
	public String Remark;
	public String TerName;
	public String AvatorUrl;
	public String AlarmTime;
	public String PushType;
	public double Latitude;
	public double Longitude;

	public double MLatitude;
	public double MLongitude;
	public double BLatitude;
	public double BLongitude;

	private int isRead;
	private int TotalItems;
	public String PushContent;

	/**
	 * whether a date header is shown for this entry
	 */
	public boolean isShowDateHead = false;
	
	public int getTotalItems() {
		return TotalItems;
	}

	public void setTotalItems(int totalItems) {
		TotalItems = totalItems;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	@Override
	public String toString() {
		return "PushMsgPollEntity [AlarmId=" + AlarmId + ", TerId=" + TerId
				+ ", IMEI=" + IMEI + ", AlarmCode=" + AlarmCode
				+ ", AlarmContent=" + AlarmContent + ", StartTime=" + StartTime
				+ ", EndTime=" + EndTime + ", IntervalDesc=" + IntervalDesc
				+ ", CreateTime=" + CreateTime + ", Remark=" + Remark
				+ ", TerName=" + TerName + ", isRead=" + isRead
				+ ", TotalItems=" + TotalItems + "]";
	}
}
