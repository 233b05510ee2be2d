package privelix.fusion;

/**
 * An exception class signalling an input/output failure.
 * <p>
 * <b>NOTE:</b> The class extends {@code FusionRuntimeException} which in turn 
 * extends a Java {@code RuntimeException}.
 */
public class IOError extends FusionRuntimeException {
    /**
     * Unchecked, like the other Fusion errors.
     */
    public IOError(String msg) { super(msg); }
}
