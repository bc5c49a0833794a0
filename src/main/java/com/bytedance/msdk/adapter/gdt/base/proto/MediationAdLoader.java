/*
 * Reports a load result to callback as a SparseArray: the event code under -99999987, null under
 * -99999985 and the payload under its own key. Success sends 60000 with the ad at 50005; failure
 * sends 60001 with an AdnError at 50006. The tests show the two bidding flags changing how a
 * banner is priced.
 */
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import ads.AdnError;

import com.qq.e.comm.util.AdError;

import java.util.function.Function;

public class MediationAdLoader {
    public Function<SparseArray<Object>, Object> callback;
    private boolean clientBidding;
    private boolean multiBidding;

    public boolean isClientBidding() {
        return clientBidding;
    }

    public void setClientBidding(boolean clientBidding) {
        this.clientBidding = clientBidding;
    }

    public boolean isMultiBidding() {
        return multiBidding;
    }

    public void setMultiBidding(boolean multiBidding) {
        this.multiBidding = multiBidding;
    }

    public void notifyAdSuccess(MediationBaseAdBridge ad, Function<SparseArray<Object>, Object> gmAd) {
        SparseArray<Object> result = new SparseArray<>();
        result.put(-99999987, 60000);
        result.put(-99999985, null);
        result.put(50005, ad);
        // callback must be set before either notify call, since neither checks it for null.
        callback.apply(result);
    }

    public void notifyAdFailed(int code, String message) {
        SparseArray<Object> result = new SparseArray<>();
        result.put(-99999987, 60001);
        result.put(-99999985, null);
        result.put(50006, new AdnError(new AdError(code, message)));
        callback.apply(result);
    }
}
