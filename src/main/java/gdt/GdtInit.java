/*
 * Only links to the init config whose callback gets button click events.
 */
package gdt;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;

public class GdtInit {
    public MediationInitConfig initConfig;
}
