/*
 * Adds the SDK banner view, its loader and a handled flag to the base wrapper.
 */
package gdt;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class BannerAd extends MediationBaseAdBridge {
    public boolean handled;
    public UnifiedBannerView bannerView;
    public BannerLoader loader;
}
