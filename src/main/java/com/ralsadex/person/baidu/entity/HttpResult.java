/*
 * Holds a server reply as a success flag, a message string and an integer ExtraData, through plain
 * getters and setters with no checks.
 */
package com.ralsadex.person.baidu.entity;

public class HttpResult {
		
		private boolean IsSuccess;
		
		public boolean getIsSuccess() {
			return IsSuccess;
		}

		public void setIsSuccess(boolean isSuccess) {
			IsSuccess = isSuccess;
		}

		public String getMsg() {
			return Msg;
		}

		public void setMsg(String msg) {
			Msg = msg;
		}

		public int getExtraData() {
			return ExtraData;
		}

		public void setExtraData(int extraData) {
			ExtraData = extraData;
		}

		private String Msg;
		
		private int ExtraData;
		

}
