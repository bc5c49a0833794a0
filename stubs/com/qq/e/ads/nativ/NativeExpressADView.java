// Stand-in for the ad network SDK: only what AdEventBridge uses.
package com.qq.e.ads.nativ;

public class NativeExpressADView {
}
