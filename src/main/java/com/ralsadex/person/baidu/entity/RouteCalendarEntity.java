/*
 * Carries one day of a route calendar for display: a date string, whether the day has a route, an
 * int range flag and a selected flag. All four fields start empty, false, 0 and false. They change
 * only through the plain setters, with no checks.
 */
package com.ralsadex.person.baidu.entity;

public class RouteCalendarEntity {

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getIsIncludeIn90Days() {
		return isIncludeIn90Days;
	}

	public void setIsIncludeIn90Days(int isIncludeIn90Days) {
		this.isIncludeIn90Days = isIncludeIn90Days;
	}

	private String calendarDate = "";
	// 是否有轨迹
	private boolean isHaveRoute = false;
	// 1表示日历时间范围内即90天之内
	private int isIncludeIn90Days = 0;
	// 是否选中
	private boolean isSelected = false;

	public String getCalendarDate() {
		return calendarDate;
	}

	public void setCalendarDate(String calendarDate) {
		this.calendarDate = calendarDate;
	}

	public boolean isHaveRoute() {
		return isHaveRoute;
	}

	public void setHaveRoute(boolean isHaveRoute) {
		this.isHaveRoute = isHaveRoute;
	}

}
