package privelix.fusion;

/**
 * The status of a solution.
 */
public enum SolutionStatus {
  /** 
   * Corresponds to the case where the
   * problem hasn't been initialized.
   */
  Undefined,
  /**
   * Means that a certain solution does not exist.
   */
  Unknown,
  /** 
   * The solution optimal feasible in both
   * nonlinear or linear problem.
   */
  Optimal,
  /** 
   * The solution is optimal in a relaxed sense.
   */
  NearOptimal,
  /** 
   * The solution is primal our dual feasible.
   */
  Feasible,
  /** 
   * The solution is near primal our dual feasible.
   */
  NearFeasible,
  /**
   * Used for a certificate of infeasibility.
   */
  Certificate,
  /** 
   * The solution is a certificate of infeasibility in a relaxed sense.
   */
  NearCertificate,
  /**
   * isAcceptable in SolutionStruct accepts this status only when Anything is requested, and so do
   * Unknown and Undefined.
   */
  IllposedCert
}
