/*
 * Watches headset plug broadcasts and reports an earphone-unplugged event to the UI listener when
 * the headset goes from plugged to unplugged. The receiver is registered in the constructor.
 * uninit removes it and drops the context and listener.
 */
package com.telvinex.AppPlayerCommonFeatures;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class APPEarphoneManager {

    private Context mContext = null;
    /**
     * This is static, so the last known state is shared by all instances and carries over from one
     * manager to the next. The value -1 means no broadcast has been seen yet.
     */
    private static int plugged = -1;
    private UIPlayer.APPUIEventListener mEventListener = null;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The first broadcast only records the current state
                if (plugged == -1) {
                    plugged = intent.getIntExtra("state", -1);
                } else {
                    int tempEarPlugged = intent.getIntExtra("state", -1);
                    // Repeated broadcasts with an unchanged state are dropped, so the event fires
                    // at most once per actual change.
                    if (tempEarPlugged == plugged) {
                        return;
                    } else {
                        plugged = tempEarPlugged;
                    }

                    voLog.i("APPEarphoneListener", "Receive AudioManager.ACTION_HEADSET_PLUG");
                    // Only a change to state 0 raises an event. Plugging in only updates the
                    // stored state.
                    if (mEventListener != null && plugged == 0) {
                        mEventListener.onEvent(UIPlayer.APP_UI_EVENT_ID.APP_UI_EVENT_EARPHONE_UNPLUGGED, 0, 0, null);
                    }
                }
            }
        }
    };

    public APPEarphoneManager(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // From API 33 the call takes an export flag, and RECEIVER_NOT_EXPORTED keeps other apps
        // from sending to this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    public void setUIListener(UIPlayer.APPUIEventListener listener) {
        mEventListener = listener;
    }

    public void uninit() {
        mContext.unregisterReceiver(mBroadcastReceiver);
        mContext = null;
        mEventListener = null;
    }

}
