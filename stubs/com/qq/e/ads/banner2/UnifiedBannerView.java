// Stand-in for the ad network SDK: only what AdEventBridge uses.
package com.qq.e.ads.banner2;

public class UnifiedBannerView {
    private final int ecpm;
    private final String ecpmLevel;

    public UnifiedBannerView(int ecpm, String ecpmLevel) {
        this.ecpm = ecpm;
        this.ecpmLevel = ecpmLevel;
    }

    public int getEcpm() {
        return ecpm;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }
}
