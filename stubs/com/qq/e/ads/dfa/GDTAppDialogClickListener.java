// Stand-in for the ad network SDK: only what AdEventBridge uses.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int buttonCode);
}
