/*
 * Stand-in for the player engine's play statistics (com.qukan.media.player, not served by any
 * registry). The stand-in fills the url and the played time; it decodes nothing, so the network
 * and decoder costs stay 0.
 */
package com.qukan.media.player;

import java.util.HashMap;
import java.util.Map;

public class QkmPlayData {

    public String mPlayUrl;
    public String mConnectIpAddr = "";
    public boolean mUsingAVCHWDec;
    public Map<String, String> mExtMap = new HashMap<>();
    public long mPlayedTime;
    public Cost mDnsParser = new Cost();
    public Cost mConnect = new Cost();
    public Cost mFirstPkgRcv = new Cost();
    public Cost mFirstVidRcv = new Cost();
    public Cost mFirstVidRender = new Cost();
    public Count mCaton = new Count();
    public Count mSeek = new Count();

    public static class Cost {
        public long mCost1;
    }

    public static class Count {
        public int mTimes;
        public long mCostTm;
    }
}
