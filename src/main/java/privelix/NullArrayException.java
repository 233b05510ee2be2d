package privelix;

/**
 * A PrivelixException signalling a null array.
 */

@SuppressWarnings("serial")
public class NullArrayException extends PrivelixException {
    /**
     * The constructor of a new NullArrayException instance.
     * 
     * @param arg The exception message. 
     */
    public NullArrayException(String arg) {
        // The message is passed unchanged to PrivelixException.
        super(arg);
    }
}
