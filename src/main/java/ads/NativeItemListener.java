/*
 * Keeps a back reference to its item, so item.listener.item is that item.
 */
package ads;

public class NativeItemListener {
    public final NativeItem item;

    public NativeItemListener(NativeItem item) {
        this.item = item;
    }
}
