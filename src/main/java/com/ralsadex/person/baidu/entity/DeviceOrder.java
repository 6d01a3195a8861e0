/*
 * Carries one device command setting as seven strings, from DefaultValue through NewValue. It can
 * pass between Android components as a Parcelable or be written out through Serializable.
 */
package com.ralsadex.person.baidu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DeviceOrder implements Parcelable, Serializable {
	public String DefaultValue;
	public String HelpText;
	public String Description;
	public String OptionLabels;
	public String OrderCode;
	public String OrderValue;
	public String NewValue;

	public DeviceOrder() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeToParcel and the Parcel constructor must handle the seven strings in the same
		// order, because Parcel reads are positional; adding or moving a field in one without the
		// other shifts every later value.
		dest.writeString(DefaultValue);
		dest.writeString(HelpText);
		dest.writeString(Description);
		dest.writeString(OptionLabels);
		dest.writeString(OrderCode);
		dest.writeString(OrderValue);
		dest.writeString(NewValue);
	}

	public static final Creator<DeviceOrder> CREATOR = new Creator<DeviceOrder>() {

		@Override
		public DeviceOrder[] newArray(int size) {
			return new DeviceOrder[size];
		}

		@Override
		public DeviceOrder createFromParcel(Parcel source) {
			return new DeviceOrder(source);
		}

	};

	public DeviceOrder(Parcel source) {
		DefaultValue = source.readString();
		HelpText = source.readString();
		Description = source.readString();
		OptionLabels = source.readString();
		OrderCode = source.readString();
		OrderValue = source.readString();
		NewValue = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Prints NewValue under the label Regex and leaves HelpText out.
		return "DeviceOrder [DefaultValue=" + DefaultValue + ", Description="
				+ Description + ", OptionLabels=" + OptionLabels
				+ ", OrderCode=" + OrderCode + ", OrderValue=" + OrderValue
				+ ", Regex=" + NewValue + "]";
	}
	
}
