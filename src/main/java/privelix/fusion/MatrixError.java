/*
 * Runtime error for matrix problems, thrown when a block type is unknown.
 */
package privelix.fusion;

public class MatrixError extends FusionRuntimeException {
    public MatrixError(String msg) { super(msg); }
}
