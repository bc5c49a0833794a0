/*
 * Keeps a back reference to the item it was built for.
 */
package ads;

public class UnifiedNativeItemListener {
    public final UnifiedNativeItem item;

    public UnifiedNativeItemListener(UnifiedNativeItem item) {
        this.item = item;
    }
}
