package privelix.fusion;

/**
 *
 * An exception indicating that the array input sparse data does not have a valid format in one of the arguments.
 */
public class SparseFormatError extends FusionRuntimeException {
	/**
	 * Message is passed unchanged to the base exception.
	 */
	public SparseFormatError (String msg) {
		super(msg);
	}
}
