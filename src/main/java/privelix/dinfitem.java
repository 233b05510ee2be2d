/*
 * Gives each double-valued information item a fixed integer code and converts in both directions:
 * getValue reads the code stored on a constant, and fromValue looks a code up in a static map
 * filled once when the enum class initializes. The 94 constants carry codes 0 through 93, each
 * used once, so any code in that range maps to one constant, while any other code, such as 94 or
 * -1, yields null from the map lookup.
 */
package privelix;

import java.util.HashMap;

/** An enumerated type dinfitem. */
public enum dinfitem
{
  /**
   * Codes follow the alphabetical order of the names, starting at 0 and rising by one; for example
   * intpnt_time carries 14 and optimizer_time carries 34, so fromValue(34) returns optimizer_time.
   */
  bi_clean_dual_time  (0),
  bi_clean_primal_dual_time  (1),
  bi_clean_primal_time  (2),
  bi_clean_time  (3),
  bi_dual_time  (4),
  bi_primal_time  (5),
  bi_time  (6),
  intpnt_dual_feas  (7),
  intpnt_dual_obj  (8),
  intpnt_factor_num_flops  (9),
  intpnt_opt_status  (10),
  intpnt_order_time  (11),
  intpnt_primal_feas  (12),
  intpnt_primal_obj  (13),
  intpnt_time  (14),
  mio_clique_separation_time  (15),
  mio_cmir_separation_time  (16),
  mio_construct_solution_obj  (17),
  mio_dual_bound_after_presolve  (18),
  mio_gmi_separation_time  (19),
  mio_heuristic_time  (20),
  mio_implied_bound_time  (21),
  mio_knapsack_cover_separation_time  (22),
  mio_obj_abs_gap  (23),
  mio_obj_bound  (24),
  mio_obj_int  (25),
  mio_obj_rel_gap  (26),
  mio_optimizer_time  (27),
  mio_probing_time  (28),
  mio_root_cutgen_time  (29),
  mio_root_optimizer_time  (30),
  mio_root_presolve_time  (31),
  mio_time  (32),
  mio_user_obj_cut  (33),
  optimizer_time  (34),
  presolve_eli_time  (35),
  presolve_lindep_time  (36),
  presolve_time  (37),
  primal_repair_penalty_obj  (38),
  qcqo_reformulate_max_perturbation  (39),
  qcqo_reformulate_time  (40),
  qcqo_reformulate_worst_cholesky_column_scaling  (41),
  qcqo_reformulate_worst_cholesky_diag_scaling  (42),
  rd_time  (43),
  sim_dual_time  (44),
  sim_feas  (45),
  sim_obj  (46),
  sim_primal_dual_time  (47),
  sim_primal_time  (48),
  sim_time  (49),
  sol_bas_dual_obj  (50),
  sol_bas_dviolcon  (51),
  sol_bas_dviolvar  (52),
  sol_bas_nrm_barx  (53),
  sol_bas_nrm_slc  (54),
  sol_bas_nrm_slx  (55),
  sol_bas_nrm_suc  (56),
  sol_bas_nrm_sux  (57),
  sol_bas_nrm_xc  (58),
  sol_bas_nrm_xx  (59),
  sol_bas_nrm_y  (60),
  sol_bas_primal_obj  (61),
  sol_bas_pviolcon  (62),
  sol_bas_pviolvar  (63),
  sol_itg_nrm_barx  (64),
  sol_itg_nrm_xc  (65),
  sol_itg_nrm_xx  (66),
  sol_itg_primal_obj  (67),
  sol_itg_pviolbarvar  (68),
  sol_itg_pviolcon  (69),
  sol_itg_pviolcones  (70),
  sol_itg_pviolitg  (71),
  sol_itg_pviolvar  (72),
  sol_itr_dual_obj  (73),
  sol_itr_dviolbarvar  (74),
  sol_itr_dviolcon  (75),
  sol_itr_dviolcones  (76),
  sol_itr_dviolvar  (77),
  sol_itr_nrm_bars  (78),
  sol_itr_nrm_barx  (79),
  sol_itr_nrm_slc  (80),
  sol_itr_nrm_slx  (81),
  sol_itr_nrm_snx  (82),
  sol_itr_nrm_suc  (83),
  sol_itr_nrm_sux  (84),
  sol_itr_nrm_xc  (85),
  sol_itr_nrm_xx  (86),
  sol_itr_nrm_y  (87),
  sol_itr_primal_obj  (88),
  sol_itr_pviolbarvar  (89),
  sol_itr_pviolcon  (90),
  sol_itr_pviolcones  (91),
  sol_itr_pviolvar  (92),
  to_conic_time  (93);

  public final int value;

  private static HashMap<Integer,dinfitem> valuemap;

  static
  {
    // The capacity argument is only an initial sizing hint for the HashMap; it does not limit how
    // many constants the map can hold.
    dinfitem.valuemap = new HashMap<Integer,dinfitem>(94);
    for (dinfitem v : dinfitem.values())
      dinfitem.valuemap.put(v.value,v);
  }

  /**
   * Hard-coded to 94 to match the constant count; adding or removing a constant without updating
   * this number leaves it wrong.
   */
  protected static int size() { return 94; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static dinfitem fromValue(int value) {return dinfitem.valuemap.get(value);}

  private dinfitem(int value)
  {
    // The field is final and set only here, so the map built in the static block always stays in
    // step with each constant's code.
    this.value = value;
  }
}
