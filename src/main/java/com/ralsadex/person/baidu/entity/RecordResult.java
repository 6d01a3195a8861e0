/*
 * Holds a record reply: an int Success code, a RecID, a message and an ExtraData string, each
 * public and also reachable through plain getters and setters.
 */
package com.ralsadex.person.baidu.entity;

public class RecordResult {
		
		public String ExtraData;
		
		public String getExtraData() {
			return ExtraData;
		}

		public void setExtraData(String extraData) {
			ExtraData = extraData;
		}

		public int getSuccess() {
			return Success;
		}

		public void setSuccess(int success) {
			Success = success;
		}

		public int getRecID() {
			return RecID;
		}

		public void setRecID(int recID) {
			RecID = recID;
		}

		public String getMsg() {
			return Msg;
		}

		public void setMsg(String msg) {
			Msg = msg;
		}

		public int Success;
		
		public int RecID;
		
		public String Msg;

}
