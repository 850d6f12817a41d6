package cn.ixsazo.lib.blur;

/**
 * Extension of the {@link Exception} class for using in exception creation
 * related to the BlurKit needs;
 */
public class BlurKitException extends Exception {

    /**
     * Only the message is stored; no cause is chained, so the underlying stack trace is not
     * carried.
     */
    public BlurKitException(String message) {
        super(message);
    }
}
