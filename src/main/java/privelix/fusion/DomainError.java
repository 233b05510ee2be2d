package privelix.fusion;

/** 
 * An exception class used on the situations when a domain cannot be
 * created for some reason or there is a inconsistency among domains used in
 * an operation.
 * <p>
 * <b>NOTE:</b> The class extends a Java {@code RuntimeException}.
 */
public class DomainError extends FusionRuntimeException {
    /**
     * Thrown, for example, by inRange when a lower bound exceeds its upper bound.
     */
    public DomainError(String msg) { super(msg); }
}
