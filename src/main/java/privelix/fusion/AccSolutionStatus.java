package privelix.fusion;

/** 
 * A collection of possible status descriptions for a solution or certificate.
 */
public enum AccSolutionStatus
{
  /**
   * Anything accepts a solution of any status, so it is the weakest requirement in this list.
   */
  Anything,
  Optimal,
  NearOptimal,
  Feasible,
  Certificate;
}
