/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTCmdMessage: a command receipt as
 * handed to GTIntentService.onReceiveCommandResult; the action tells which subclass it is.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + "}";
    }
}
