/*
 * Base for ad wrappers: stores price fields and forwards show (1008) and click (1009) events to
 * mGMAd. Each event is a fresh SparseArray with the code under -99999987 and Void.class under
 * -99999985; with mGMAd null nothing is sent.
 */
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import java.util.function.Function;

import util.BridgeUtils;

public class MediationBaseAdBridge {
    public Function<SparseArray<Object>, Object> mGMAd;
    private double cpm;
    private String cpmLevel;

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public String getCpmLevel() {
        return cpmLevel;
    }

    public void setCpmLevel(String cpmLevel) {
        this.cpmLevel = cpmLevel;
    }

    public void notifyOnShowAd() {
        sendEvent(1008);
    }

    public void notifyOnClickAd() {
        sendEvent(1009);
    }

    private void sendEvent(int code) {
        if (mGMAd != null) {
            SparseArray<Object> result = new SparseArray<>();
            BridgeUtils.putEvent(code, result, -99999987, -99999985, Void.class);
            mGMAd.apply(result);
        }
    }
}
