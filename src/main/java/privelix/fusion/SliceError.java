/*
 * Runtime exception for invalid slice ranges, with a default message.
 */
package privelix.fusion;

/**
 * Slice error.
 */
public class SliceError extends FusionRuntimeException {
    public SliceError() { super("Invalid slice range"); }
    public SliceError(String msg) { super(msg); }
}
