package privelix.fusion;

/** Index errors related to manipulating arrays of fixed shape. */
public class RangeError extends FusionRuntimeException {
    /**
     * The message is handed on unchanged to FusionRuntimeException.
     */
    public RangeError(java.lang.String msg) {
        super(msg);
    }

}
