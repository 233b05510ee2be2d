/*
 * Resolves a camelCase info-item name to the matching typed info tag for three categories: double,
 * integer and long integer info. Each category keeps two parallel arrays. One is a name array
 * sorted in String natural order. The other is a tag array whose entry at index i is the tag for
 * the name at index i. Each lookup method binary searches its name array, then reads the tag array
 * at the found index, returning null when the name is absent. The categories are searched
 * independently, so one name can resolve in more than one of them.
 */
package privelix.fusion;

import privelix.dinfitem;
import privelix.iinfitem;
import privelix.liinfitem;

/** 
<p>Class SolverInfo maps string items to PRIVELIX info tags.
 */
class SolverInfo
{
  /**
   * Names of double-valued items, searched with binarySearch, so they must stay in ascending
   * String.compareTo order, which is case-sensitive and puts uppercase letters before lowercase;
   * for example "intpntOptStatus" precedes "intpntOrderTime" because 'p' comes before 'r'. An
   * added name must go at its sorted position, with its tag inserted at the same index in
   * dinfsyms, or lookups miss or return another item's tag.
   */
  private static String[] dinfnames =
    {"biCleanDualTime",
    "biCleanPrimalDualTime",
    "biCleanPrimalTime",
    "biCleanTime",
    "biDualTime",
    "biPrimalTime",
    "biTime",
    "intpntDualFeas",
    "intpntDualObj",
    "intpntFactorNumFlops",
    "intpntOptStatus",
    "intpntOrderTime",
    "intpntPrimalFeas",
    "intpntPrimalObj",
    "intpntTime",
    "mioCliqueSeparationTime",
    "mioCmirSeparationTime",
    "mioConstructSolutionObj",
    "mioDualBoundAfterPresolve",
    "mioGmiSeparationTime",
    "mioHeuristicTime",
    "mioImpliedBoundTime",
    "mioKnapsackCoverSeparationTime",
    "mioObjAbsGap",
    "mioObjBound",
    "mioObjInt",
    "mioObjRelGap",
    "mioOptimizerTime",
    "mioProbingTime",
    "mioRootCutgenTime",
    "mioRootOptimizerTime",
    "mioRootPresolveTime",
    "mioTime",
    "mioUserObjCut",
    "optimizerTime",
    "presolveEliTime",
    "presolveLindepTime",
    "presolveTime",
    "primalRepairPenaltyObj",
    "qcqoReformulateMaxPerturbation",
    "qcqoReformulateTime",
    "qcqoReformulateWorstCholeskyColumnScaling",
    "qcqoReformulateWorstCholeskyDiagScaling",
    "rdTime",
    "simDualTime",
    "simFeas",
    "simObj",
    "simPrimalDualTime",
    "simPrimalTime",
    "simTime",
    "solBasDualObj",
    "solBasDviolcon",
    "solBasDviolvar",
    "solBasNrmBarx",
    "solBasNrmSlc",
    "solBasNrmSlx",
    "solBasNrmSuc",
    "solBasNrmSux",
    "solBasNrmXc",
    "solBasNrmXx",
    "solBasNrmY",
    "solBasPrimalObj",
    "solBasPviolcon",
    "solBasPviolvar",
    "solItgNrmBarx",
    "solItgNrmXc",
    "solItgNrmXx",
    "solItgPrimalObj",
    "solItgPviolbarvar",
    "solItgPviolcon",
    "solItgPviolcones",
    "solItgPviolitg",
    "solItgPviolvar",
    "solItrDualObj",
    "solItrDviolbarvar",
    "solItrDviolcon",
    "solItrDviolcones",
    "solItrDviolvar",
    "solItrNrmBars",
    "solItrNrmBarx",
    "solItrNrmSlc",
    "solItrNrmSlx",
    "solItrNrmSnx",
    "solItrNrmSuc",
    "solItrNrmSux",
    "solItrNrmXc",
    "solItrNrmXx",
    "solItrNrmY",
    "solItrPrimalObj",
    "solItrPviolbarvar",
    "solItrPviolcon",
    "solItrPviolcones",
    "solItrPviolvar",
    "toConicTime"
    };

  /**
   * Names of integer items under the same ordering rule; for example "optNumcon" and "optNumvar"
   * sort before "optimizeResponse" because uppercase 'N' precedes lowercase 'i'. Paired by index
   * with iinfsyms.
   */
  private static String[] iinfnames =
    {"anaProNumCon",
    "anaProNumConEq",
    "anaProNumConFr",
    "anaProNumConLo",
    "anaProNumConRa",
    "anaProNumConUp",
    "anaProNumVar",
    "anaProNumVarBin",
    "anaProNumVarCont",
    "anaProNumVarEq",
    "anaProNumVarFr",
    "anaProNumVarInt",
    "anaProNumVarLo",
    "anaProNumVarRa",
    "anaProNumVarUp",
    "intpntFactorDimDense",
    "intpntIter",
    "intpntNumThreads",
    "intpntSolveDual",
    "mioAbsgapSatisfied",
    "mioCliqueTableSize",
    "mioConstructNumRoundings",
    "mioConstructSolution",
    "mioInitialSolution",
    "mioNearAbsgapSatisfied",
    "mioNearRelgapSatisfied",
    "mioNodeDepth",
    "mioNumActiveNodes",
    "mioNumBranch",
    "mioNumCliqueCuts",
    "mioNumCmirCuts",
    "mioNumGomoryCuts",
    "mioNumImpliedBoundCuts",
    "mioNumIntSolutions",
    "mioNumKnapsackCoverCuts",
    "mioNumRelax",
    "mioNumRepeatedPresolve",
    "mioNumcon",
    "mioNumint",
    "mioNumvar",
    "mioObjBoundDefined",
    "mioPresolvedNumbin",
    "mioPresolvedNumcon",
    "mioPresolvedNumcont",
    "mioPresolvedNumint",
    "mioPresolvedNumvar",
    "mioRelgapSatisfied",
    "mioTotalNumCuts",
    "mioUserObjCut",
    "optNumcon",
    "optNumvar",
    "optimizeResponse",
    "rdNumbarvar",
    "rdNumcon",
    "rdNumcone",
    "rdNumintvar",
    "rdNumq",
    "rdNumvar",
    "rdProtype",
    "simDualDegIter",
    "simDualHotstart",
    "simDualHotstartLu",
    "simDualInfIter",
    "simDualIter",
    "simNumcon",
    "simNumvar",
    "simPrimalDegIter",
    "simPrimalDualDegIter",
    "simPrimalDualHotstart",
    "simPrimalDualHotstartLu",
    "simPrimalDualInfIter",
    "simPrimalDualIter",
    "simPrimalHotstart",
    "simPrimalHotstartLu",
    "simPrimalInfIter",
    "simPrimalIter",
    "simSolveDual",
    "solBasProsta",
    "solBasSolsta",
    "solItgProsta",
    "solItgSolsta",
    "solItrProsta",
    "solItrSolsta",
    "stoNumARealloc"
    };

  /**
   * Names of long integer items, sorted the same way and paired by index with liinfsyms.
   */
  private static String[] liinfnames =
    {"biCleanDualDegIter",
    "biCleanDualIter",
    "biCleanPrimalDegIter",
    "biCleanPrimalDualDegIter",
    "biCleanPrimalDualIter",
    "biCleanPrimalDualSubIter",
    "biCleanPrimalIter",
    "biDualIter",
    "biPrimalIter",
    "intpntFactorNumNz",
    "mioIntpntIter",
    "mioPresolvedAnz",
    "mioSimMaxiterSetbacks",
    "mioSimplexIter",
    "rdNumanz",
    "rdNumqnz"
    };

  /**
   * Tags listed in exactly the order of dinfnames, because a lookup reuses the name's index here;
   * for example dinfnames[0], "biCleanDualTime", maps to dinfitem.bi_clean_dual_time at index 0.
   */
  private static dinfitem[] dinfsyms =
    { dinfitem.bi_clean_dual_time,
    dinfitem.bi_clean_primal_dual_time,
    dinfitem.bi_clean_primal_time,
    dinfitem.bi_clean_time,
    dinfitem.bi_dual_time,
    dinfitem.bi_primal_time,
    dinfitem.bi_time,
    dinfitem.intpnt_dual_feas,
    dinfitem.intpnt_dual_obj,
    dinfitem.intpnt_factor_num_flops,
    dinfitem.intpnt_opt_status,
    dinfitem.intpnt_order_time,
    dinfitem.intpnt_primal_feas,
    dinfitem.intpnt_primal_obj,
    dinfitem.intpnt_time,
    dinfitem.mio_clique_separation_time,
    dinfitem.mio_cmir_separation_time,
    dinfitem.mio_construct_solution_obj,
    dinfitem.mio_dual_bound_after_presolve,
    dinfitem.mio_gmi_separation_time,
    dinfitem.mio_heuristic_time,
    dinfitem.mio_implied_bound_time,
    dinfitem.mio_knapsack_cover_separation_time,
    dinfitem.mio_obj_abs_gap,
    dinfitem.mio_obj_bound,
    dinfitem.mio_obj_int,
    dinfitem.mio_obj_rel_gap,
    dinfitem.mio_optimizer_time,
    dinfitem.mio_probing_time,
    dinfitem.mio_root_cutgen_time,
    dinfitem.mio_root_optimizer_time,
    dinfitem.mio_root_presolve_time,
    dinfitem.mio_time,
    dinfitem.mio_user_obj_cut,
    dinfitem.optimizer_time,
    dinfitem.presolve_eli_time,
    dinfitem.presolve_lindep_time,
    dinfitem.presolve_time,
    dinfitem.primal_repair_penalty_obj,
    dinfitem.qcqo_reformulate_max_perturbation,
    dinfitem.qcqo_reformulate_time,
    dinfitem.qcqo_reformulate_worst_cholesky_column_scaling,
    dinfitem.qcqo_reformulate_worst_cholesky_diag_scaling,
    dinfitem.rd_time,
    dinfitem.sim_dual_time,
    dinfitem.sim_feas,
    dinfitem.sim_obj,
    dinfitem.sim_primal_dual_time,
    dinfitem.sim_primal_time,
    dinfitem.sim_time,
    dinfitem.sol_bas_dual_obj,
    dinfitem.sol_bas_dviolcon,
    dinfitem.sol_bas_dviolvar,
    dinfitem.sol_bas_nrm_barx,
    dinfitem.sol_bas_nrm_slc,
    dinfitem.sol_bas_nrm_slx,
    dinfitem.sol_bas_nrm_suc,
    dinfitem.sol_bas_nrm_sux,
    dinfitem.sol_bas_nrm_xc,
    dinfitem.sol_bas_nrm_xx,
    dinfitem.sol_bas_nrm_y,
    dinfitem.sol_bas_primal_obj,
    dinfitem.sol_bas_pviolcon,
    dinfitem.sol_bas_pviolvar,
    dinfitem.sol_itg_nrm_barx,
    dinfitem.sol_itg_nrm_xc,
    dinfitem.sol_itg_nrm_xx,
    dinfitem.sol_itg_primal_obj,
    dinfitem.sol_itg_pviolbarvar,
    dinfitem.sol_itg_pviolcon,
    dinfitem.sol_itg_pviolcones,
    dinfitem.sol_itg_pviolitg,
    dinfitem.sol_itg_pviolvar,
    dinfitem.sol_itr_dual_obj,
    dinfitem.sol_itr_dviolbarvar,
    dinfitem.sol_itr_dviolcon,
    dinfitem.sol_itr_dviolcones,
    dinfitem.sol_itr_dviolvar,
    dinfitem.sol_itr_nrm_bars,
    dinfitem.sol_itr_nrm_barx,
    dinfitem.sol_itr_nrm_slc,
    dinfitem.sol_itr_nrm_slx,
    dinfitem.sol_itr_nrm_snx,
    dinfitem.sol_itr_nrm_suc,
    dinfitem.sol_itr_nrm_sux,
    dinfitem.sol_itr_nrm_xc,
    dinfitem.sol_itr_nrm_xx,
    dinfitem.sol_itr_nrm_y,
    dinfitem.sol_itr_primal_obj,
    dinfitem.sol_itr_pviolbarvar,
    dinfitem.sol_itr_pviolcon,
    dinfitem.sol_itr_pviolcones,
    dinfitem.sol_itr_pviolvar,
    dinfitem.to_conic_time
  };

  /**
   * Tags aligned with iinfnames. "mioUserObjCut" also appears in the double tables, so the method
   * the caller picks decides whether it gets iinfitem.mio_user_obj_cut or
   * dinfitem.mio_user_obj_cut.
   */
  private static iinfitem[] iinfsyms =
    { iinfitem.ana_pro_num_con,
    iinfitem.ana_pro_num_con_eq,
    iinfitem.ana_pro_num_con_fr,
    iinfitem.ana_pro_num_con_lo,
    iinfitem.ana_pro_num_con_ra,
    iinfitem.ana_pro_num_con_up,
    iinfitem.ana_pro_num_var,
    iinfitem.ana_pro_num_var_bin,
    iinfitem.ana_pro_num_var_cont,
    iinfitem.ana_pro_num_var_eq,
    iinfitem.ana_pro_num_var_fr,
    iinfitem.ana_pro_num_var_int,
    iinfitem.ana_pro_num_var_lo,
    iinfitem.ana_pro_num_var_ra,
    iinfitem.ana_pro_num_var_up,
    iinfitem.intpnt_factor_dim_dense,
    iinfitem.intpnt_iter,
    iinfitem.intpnt_num_threads,
    iinfitem.intpnt_solve_dual,
    iinfitem.mio_absgap_satisfied,
    iinfitem.mio_clique_table_size,
    iinfitem.mio_construct_num_roundings,
    iinfitem.mio_construct_solution,
    iinfitem.mio_initial_solution,
    iinfitem.mio_near_absgap_satisfied,
    iinfitem.mio_near_relgap_satisfied,
    iinfitem.mio_node_depth,
    iinfitem.mio_num_active_nodes,
    iinfitem.mio_num_branch,
    iinfitem.mio_num_clique_cuts,
    iinfitem.mio_num_cmir_cuts,
    iinfitem.mio_num_gomory_cuts,
    iinfitem.mio_num_implied_bound_cuts,
    iinfitem.mio_num_int_solutions,
    iinfitem.mio_num_knapsack_cover_cuts,
    iinfitem.mio_num_relax,
    iinfitem.mio_num_repeated_presolve,
    iinfitem.mio_numcon,
    iinfitem.mio_numint,
    iinfitem.mio_numvar,
    iinfitem.mio_obj_bound_defined,
    iinfitem.mio_presolved_numbin,
    iinfitem.mio_presolved_numcon,
    iinfitem.mio_presolved_numcont,
    iinfitem.mio_presolved_numint,
    iinfitem.mio_presolved_numvar,
    iinfitem.mio_relgap_satisfied,
    iinfitem.mio_total_num_cuts,
    iinfitem.mio_user_obj_cut,
    iinfitem.opt_numcon,
    iinfitem.opt_numvar,
    iinfitem.optimize_response,
    iinfitem.rd_numbarvar,
    iinfitem.rd_numcon,
    iinfitem.rd_numcone,
    iinfitem.rd_numintvar,
    iinfitem.rd_numq,
    iinfitem.rd_numvar,
    iinfitem.rd_protype,
    iinfitem.sim_dual_deg_iter,
    iinfitem.sim_dual_hotstart,
    iinfitem.sim_dual_hotstart_lu,
    iinfitem.sim_dual_inf_iter,
    iinfitem.sim_dual_iter,
    iinfitem.sim_numcon,
    iinfitem.sim_numvar,
    iinfitem.sim_primal_deg_iter,
    iinfitem.sim_primal_dual_deg_iter,
    iinfitem.sim_primal_dual_hotstart,
    iinfitem.sim_primal_dual_hotstart_lu,
    iinfitem.sim_primal_dual_inf_iter,
    iinfitem.sim_primal_dual_iter,
    iinfitem.sim_primal_hotstart,
    iinfitem.sim_primal_hotstart_lu,
    iinfitem.sim_primal_inf_iter,
    iinfitem.sim_primal_iter,
    iinfitem.sim_solve_dual,
    iinfitem.sol_bas_prosta,
    iinfitem.sol_bas_solsta,
    iinfitem.sol_itg_prosta,
    iinfitem.sol_itg_solsta,
    iinfitem.sol_itr_prosta,
    iinfitem.sol_itr_solsta,
    iinfitem.sto_num_a_realloc
  };
  /**
   * Tags aligned with liinfnames; both arrays need the same length, since an index found in the
   * name array that lies past the end of this one would throw ArrayIndexOutOfBoundsException.
   */
  private static liinfitem[] liinfsyms =
  {
    liinfitem.bi_clean_dual_deg_iter,
    liinfitem.bi_clean_dual_iter,
    liinfitem.bi_clean_primal_deg_iter,
    liinfitem.bi_clean_primal_dual_deg_iter,
    liinfitem.bi_clean_primal_dual_iter,
    liinfitem.bi_clean_primal_dual_sub_iter,
    liinfitem.bi_clean_primal_iter,
    liinfitem.bi_dual_iter,
    liinfitem.bi_primal_iter,
    liinfitem.intpnt_factor_num_nz,
    liinfitem.mio_intpnt_iter,
    liinfitem.mio_presolved_anz,
    liinfitem.mio_sim_maxiter_setbacks,
    liinfitem.mio_simplex_iter,
    liinfitem.rd_numanz,
    liinfitem.rd_numqnz
  };

  /**
   * Finds the double info tag for an exact, case-sensitive name; for example "simObj" gives
   * dinfitem.sim_obj, while "simobj" gives null.
   */
  protected static dinfitem getdouinf( String name )
  {
    // binarySearch returns the matching index, or -(insertion point) - 1 when the name is absent.
    // A null name makes String.compareTo throw NullPointerException instead of producing null.
    int   ix = java.util.Arrays.binarySearch(dinfnames,name);
    // Only a non-negative result is a match. A name that sorts before every entry, such as "aaa",
    // yields -1, and one past the end yields -(length) - 1; both take the null branch.
    if( ix >= 0 )
      return dinfsyms[ix];
    else
      return null;
  }

  /**
   * Finds the integer info tag for an exact name; for example "rdNumcon" sits at the index of
   * iinfitem.rd_numcon in iinfsyms.
   */
  protected static iinfitem getintinf( String name )
  {
    // Same binary search contract as the double lookup, so iinfnames must stay sorted for any
    // match to be found reliably.
    int ix = java.util.Arrays.binarySearch(iinfnames,name);
    // A found index is valid for iinfsyms only while both arrays keep equal length and matching
    // order.
    if( ix >= 0 )
      return iinfsyms[ix];
    else
      return null;
  }

  /**
   * Finds the long integer info tag for an exact name; for example "rdNumanz" gives
   * liinfitem.rd_numanz, while a name held only in an integer table, such as "rdNumcon", gives
   * null here.
   */
  protected static liinfitem getlintinf( String name )
  {
    // Binary search over the long integer names; an unsorted entry can make a present name report
    // as absent.
    int ix = java.util.Arrays.binarySearch(liinfnames,name);
    // A negative result means no long integer item has this name, and the method returns null
    // instead of throwing.
    if( ix >= 0 )
      return liinfsyms[ix];
    else
      return null;
  }
}
