/*
 * Adds nothing to MediationBaseAdBridge; the tests pair it with bridge type 5.
 */
package gdt;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;

public class ExpressAdBridge extends MediationBaseAdBridge {
}
