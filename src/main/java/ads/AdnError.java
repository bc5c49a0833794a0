/*
 * Copies an SDK error's code and message; a null error gives code -1 and a null message.
 */
package ads;

import com.qq.e.comm.util.AdError;

public class AdnError {
    public final int code;
    public final String message;

    public AdnError(AdError error) {
        code = error != null ? error.getErrorCode() : -1;
        message = error != null ? error.getErrorMsg() : null;
    }
}
