package privelix;

public abstract class DataCallback extends Callback {

  private double[] dinf;
  private int[]    iinf;
  private long[]   liinf;



  /** Subclasses implement this method. It receives the
      callback code together with the double, int and long
      information arrays.
  */

    public abstract int callback (final callbackcode code,
                                  final double       dinf[],
                                  final int          iinf[],
                                  final long         liinf[]); 

  /** Converts the raw code and forwards it to callback. */
  private int _callback (int code)
  {
    // Passes the same three arrays on every call, so a subclass must not keep references expecting
    // fresh contents.
    return callback (privelix.callbackcode.fromValue(code),dinf,iinf,liinf);
  }


  /** Construct a new DataCallback .
   */

  public DataCallback ()
  {
    // Each array is sized once from the item counts, so later changes to those counts are not
    // reflected.
    dinf = new double[dinfitem.size()];
    iinf = new int[iinfitem.size()];
    liinf = new long[liinfitem.size()];
  }

  protected boolean get_itgsolxx;
  protected boolean get_info;

}
