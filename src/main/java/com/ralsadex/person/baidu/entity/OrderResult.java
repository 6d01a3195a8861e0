/*
 * Holds the reply to a sent command: a success flag, a message and an ExtraData string, all public
 * and also reachable through getters and setters. toString wraps Msg and ExtraData in single
 * quotes, so a null prints as 'null'.
 */
package com.ralsadex.person.baidu.entity;

public class OrderResult {

    public boolean IsSuccess;
    public String Msg;
    public String ExtraData;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getExtraData() {
        return ExtraData;
    }

    public void setExtraData(String ExtraData) {
        this.ExtraData = ExtraData;
    }

    @Override
    public String toString() {
        return "OrderResult{" +
                "IsSuccess=" + IsSuccess +
                ", Msg='" + Msg + '\'' +
                ", ExtraData='" + ExtraData + '\'' +
                '}';
    }
}
