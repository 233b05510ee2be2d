/*
 * Lists the feasibility verdicts a problem can carry, from primal and dual feasibility or
 * infeasibility to ill-posed and infeasible-or-unbounded.
 */
package privelix.fusion;

public enum ProblemStatus {
	/**
	 * Unknown is declared first, so its ordinal is 0.
	 */
	Unknown,
    PrimalAndDualFeasible,                                                           
    PrimalFeasible,                                                                  
    DualFeasible,                                                           
    PrimalInfeasible,                                                       
    DualInfeasible,                                                         
    PrimalAndDualInfeasible,                                                         
    IllPosed,                                                               
    PrimalInfeasibleOrUnbounded,
    ;
}
