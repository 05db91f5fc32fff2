// Stand-in for the Umeng push SDK's alias tracker (com.umeng.message.UTrack): only the callback
// type that PushAgent.setAlias/deleteAlias answer through.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
