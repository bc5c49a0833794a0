/*
 * One loaded native ad: its SDK data, its listener and a closed flag.
 */
package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class NativeItem {
    public boolean closed;
    public NativeItemListener listener;
    public NativeUnifiedADData data;
}
