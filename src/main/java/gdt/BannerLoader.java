/*
 * Only links a banner to the MediationAdLoader that reports its load result.
 */
package gdt;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationAdLoader;

public class BannerLoader {
    public MediationAdLoader adLoader;
}
