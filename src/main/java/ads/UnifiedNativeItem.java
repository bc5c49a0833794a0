/*
 * One loaded unified native ad: SDK data, a back-linked listener and a closed flag.
 */
package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class UnifiedNativeItem {
    public boolean closed;
    public UnifiedNativeItemListener listener;
    public NativeUnifiedADData data;
}
