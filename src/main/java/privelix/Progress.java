package privelix;

/** 
 *  Class to be extended by PRIVELIX progress callbacks.
 */
public abstract class Progress extends Callback
{
    // --------------------------------------------------
    // Public methods
    // --------------------------------------------------
    /**
     * The progress callback.
     * 
     */
    public abstract int progress(callbackcode m);

    // --------------------------------------------------
    // Private methods
    // --------------------------------------------------
    /** Converts the raw callback code and forwards it to progress(). */
    private int _callback(int m)
    {
        // fromValue returns null for a code outside callbackcode, so progress() may receive null.
        // Its int result is handed back to the caller unchanged.
        return this.progress(callbackcode.fromValue(m));
    }

}
