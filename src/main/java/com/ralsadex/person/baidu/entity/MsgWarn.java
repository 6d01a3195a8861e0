/*
 * Holds one alarm setting entry: an id, a code, a description text, an int IsOpen flag and a count
 * string, plus an isEditStatus flag that starts false. toString prints only code, text and IsOpen
 * as "[Code=Text=IsOpen]", for example "[A=B=1]".
 */
package com.ralsadex.person.baidu.entity;

import java.io.Serializable;

public class MsgWarn implements Serializable {

	/**
	 * Fixed at 1, so Java serialization does not derive a new identifier from the class shape when
	 * members change.
	 */
	private static final long serialVersionUID = 1L;
	
	// describes edit status
	private boolean isEditStatus = false;
	
	public boolean isEditStatus() {
		return isEditStatus;
	}

	public void setEditStatus(boolean isEditStatus) {
		this.isEditStatus = isEditStatus;
	}

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	private int Id;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	/**
	 * 代码标识
	 */
	private String Code;
	/**
	 * 描述
	 */
	private String Text;
	/**
	 * 是否开启
	 */
	private int IsOpen;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public int getIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}

	@Override
	public String toString() {
		return "[" + Code + "=" + Text + "=" + IsOpen + "]";
	}
}
