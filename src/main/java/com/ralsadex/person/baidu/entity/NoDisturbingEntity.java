/*
 * Holds a do-not-disturb window as public fields. A new instance starts at 12:00 to 13:00 with
 * isOpen 0 and repeat set to seven zero characters.
 */
package com.ralsadex.person.baidu.entity;

public class NoDisturbingEntity {
	public String startTime;
	public String endTime;
	public int isOpen;
	public String repeat;

    public NoDisturbingEntity(){
        startTime = "12:00";
        endTime = "13:00";
        isOpen = 0;
        repeat = "0000000";
    }

	@Override
	public String toString() {
		return "[" +
				"startTime=" + startTime +
				", endTime=" + endTime +
				", isOpen=" + isOpen +
				", repeat=" + repeat +
				']';
	}
}
