// Stand-in for the native optimizer that privelix.Task hands its models to (the real one can't be
// had here): what one optimize call gives back.
package privelix.optimizer;

public final class Result
{
  /** The interior-point solution: set for continuous problems, null for integer ones. */
  public Solution itr;
  /** The integer solution: set when the problem has integer variables, else null. */
  public Solution itg;
  /** Measurements: interior-point iterations (summed over branch and bound), time in seconds, nodes, relaxations. */
  public int iterations, mioNodes, mioRelaxations;
  public double time, mioObjBound, mioObjInt;
}
