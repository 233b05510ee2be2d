package privelix;

/**
 * Subclasses receive each intermediate integer solution as an array of values.
 */
public abstract class ItgSolutionCallback extends Callback
{
  /** 
   * Called with an intermediate integer solution.
   * @param sol Values of the intermediate solution.
   */
  public abstract void callback(double [] sol);
}
