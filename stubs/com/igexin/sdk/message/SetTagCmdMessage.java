/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.message.SetTagCmdMessage: the receipt of a
 * set-tag call (action 10009) with its serial number and result code.
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
