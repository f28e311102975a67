// Stand-in for the codec-probe library's result: whether a decoder exists, and the error text.
package media.codec.probe.result;

public class SupportResult {

    private final boolean supported;
    private final String exception;

    public SupportResult(boolean supported, String exception) {
        this.supported = supported;
        this.exception = exception;
    }

    public boolean isSupported() {
        return supported;
    }

    /** The error text, or empty when the check ran. */
    public String getException() {
        return exception;
    }
}
