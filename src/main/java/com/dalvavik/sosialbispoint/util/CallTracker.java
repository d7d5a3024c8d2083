/*
 * Listens for telephony call-state changes and forwards them to the activity passed at
 * construction, provided that activity implements the nested Callback interface.
 */
package com.dalvavik.sosialbispoint.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallTracker extends PhoneStateListener {
    private Context mActivity;
    private Callback mCallback;

    public CallTracker(Activity mActivity) {
        this.mActivity = mActivity;

        // The callback is set only when the activity implements Callback; otherwise mCallback
        // stays null.
        if(this.mActivity instanceof Callback) {
            this.mCallback = (Callback) this.mActivity;
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        // An idle state, reported when a call ends, triggers onCallEnded, and a ringing state
        // triggers onRinging.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            mCallback.onCallEnded();
        } else if (state == TelephonyManager.CALL_STATE_RINGING) {
            mCallback.onRinging();
        } else if (state == TelephonyManager.CALL_STATE_RINGING) {
            mCallback.onSimAbsent();
        }
    }

    public interface Callback{
        void onRinging();
        void onSimAbsent();
        void onCallEnded();
    }
}
