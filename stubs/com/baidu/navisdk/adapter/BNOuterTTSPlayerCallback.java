package com.baidu.navisdk.adapter;

/**
 * Stand-in for the navigation SDK's outside speech-player hooks (com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback),
 * written from the app's calls. The stand-in navigation never starts, so it never calls these.
 */
public interface BNOuterTTSPlayerCallback {

    int getTTSState();

    int playTTSText(String text, int priority);

    void phoneCalling();

    void phoneHangUp();

    void initTTSPlayer();

    void releaseTTSPlayer();

    void stopTTS();

    void resumeTTS();

    void pauseTTS();
}
