/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTNotificationMessage: a notification
 * message as handed to the GTIntentService notification callbacks (the app reads nothing from it).
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
