package privelix;

import java.util.HashMap;

/**
 * Codes run 0 to 83 in declaration order. New items must keep the codes unique, because the
 * reverse map keeps only the last constant for a code.
 */
public enum iinfitem {

	/**
	 * Number of constraints in the problem.
	 */
	ana_pro_num_con(0),
	/**
	 * Number of equality constraints.
	 */
	ana_pro_num_con_eq(1),
	/**
	 * Number of unbounded constraints.
	 */
	ana_pro_num_con_fr(2),
	/**
	 * Number of constraints with a lower bound and an infinite upper bound.
	 */
	ana_pro_num_con_lo(3),
	/**
	 * Number of constraints with finite lower and upper bounds.
	 */
	ana_pro_num_con_ra(4),
	/**
	 * Number of constraints with an upper bound and an infinite lower bound.
	 */
	ana_pro_num_con_up(5),
	/**
	 * Number of variables in the problem.
	 */
	ana_pro_num_var(6),
	/**
	 * Number of binary (0-1) variables.
	 */
	ana_pro_num_var_bin(7),
	/**
	 * Number of continuous variables.
	 */
	ana_pro_num_var_cont(8),
	/**
	 * Number of fixed variables.
	 */
	ana_pro_num_var_eq(9),
	/**
	 * Number of free variables.
	 */
	ana_pro_num_var_fr(10),
	/**
	 * Number of general integer variables.
	 */
	ana_pro_num_var_int(11),
	/**
	 * Number of variables with a lower bound and an infinite upper bound
	 */
	ana_pro_num_var_lo(12),
	/**
	 * Number of variables with finite lower and upper bounds.
	 */
	ana_pro_num_var_ra(13),
	/**
	 * Number of variables with an upper bound and an infinite lower bound
	 */
	ana_pro_num_var_up(14),
	/**
	 * Dimension of the factorized Newton equation system solved by the interior-point optimizer.
	 */
	intpnt_factor_dim_dense(15),
	/**
	 * Number of interior-point iterations performed since invoking the optimize function.
	 */
	intpnt_iter(16),
	/**
	 * Number of threads the interior-point optimizer is using.
	 */
	intpnt_num_threads(17),
	/**
	 * Non-zero if the interior-point optimizer is solving the dual problem.
	 */
	intpnt_solve_dual(18),
	/**
	 * Non-zero if absolute gap is satisfied.
	 */
	mio_absgap_satisfied(19),
	/**
	 * Size of Clique Table.
	 */
	mio_clique_table_size(20),
	/**
	 * The number of roundings tried during the search.
	 */
	mio_construct_num_roundings(21),
	/**
	 * Whether a construction heuristic has been used to construct an integer feasible solution.
	 */
	mio_construct_solution(22),
	/**
	 * One if an initial integer solution is provided for the mixed-integer optimizer; otherwise zero.
	 */
	mio_initial_solution(23),
	/**
	 * Non-zero if the near optimal absolute gap is satisfied.
	 */
	mio_near_absgap_satisfied(24),
	/**
	 * Non-zero if the near optimal relative gap is satisfied.
	 */
	mio_near_relgap_satisfied(25),
	/**
	 * Depth where solution was found.
	 */
	mio_node_depth(26),
	/**
	 * Number of active branch and bound nodes.
	 */
	mio_num_active_nodes(27),
	/**
	 * The total number of branches performed during the branch and bound search.
	 */
	mio_num_branch(28),
	/**
	 * The total number of clique cuts.
	 */
	mio_num_clique_cuts(29),
	/**
	 * The total number of cmir cuts that has been generated so far.
	 */
	mio_num_cmir_cuts(30),
	/**
	 * The total number of gomory cuts that has been generated so far.
	 */
	mio_num_gomory_cuts(31),
	/**
	 * The total number of implied bound cuts that has been generated so far.
	 */
	mio_num_implied_bound_cuts(32),
	/**
	 * The total number of feasible solutions that has been found.
	 */
	mio_num_int_solutions(33),
	/**
	 * The total number of knapsack cuts that has been generated so far.
	 */
	mio_num_knapsack_cover_cuts(34),
	/**
	 * The total number of relaxations solved during the branch and bound search.
	 */
	mio_num_relax(35),
	/**
	 * The number of times the presolve was repeated.
	 */
	mio_num_repeated_presolve(36),
	/**
	 * Number of constraints in the problem solved by the mixed-integer optimizer.
	 */
	mio_numcon(37),
	/**
	 * Number of integer variables in the problem solved by the mixed-integer optimizer.
	 */
	mio_numint(38),
	/**
	 * Number of variables in the problem solved by the mixed-integer optimizer.
	 */
	mio_numvar(39),
	/**
	 * Is one if a valid objective bound has been found, otherwise it is zero.
	 */
	mio_obj_bound_defined(40),
	/**
	 * Number of binary variables in the problem solved by the mixed-integer optimizer after the mixed-integer presolve.
	 */
	mio_presolved_numbin(41),
	/**
	 * Number of constraints in the problem solved by the mixed-integer optimizer after the mixed-integer presolve.
	 */
	mio_presolved_numcon(42),
	/**
	 * Number of continuous variables in the problem solved by the mixed-integer optimizer after the mixed-integer presolve.
	 */
	mio_presolved_numcont(43),
	/**
	 * Number of integer variables in the problem solved by the mixed-integer optimizer after the mixed-integer presolve.
	 */
	mio_presolved_numint(44),
	/**
	 * Number of variables in the problem solved by the mixed-integer optimizer after the mixed-integer presolve.
	 */
	mio_presolved_numvar(45),
	/**
	 * Is one if relative gap is satisfied; otherwise zero.
	 */
	mio_relgap_satisfied(46),
	/**
	 * Number of cuts generated by the mixed-integer optimizer.
	 */
	mio_total_num_cuts(47),
	/**
	 * Non-zero if a user provided objective cut is used.
	 */
	mio_user_obj_cut(48),
	/**
	 * The number of constraints in the problem.
	 */
	opt_numcon(49),
	/**
	 * Number of variables in the problem.
	 */
	opt_numvar(50),
	/**
	 * The response code from optimizer call.
	 */
	optimize_response(51),
	/**
	 * Number of barrier variables in the problem read.
	 */
	rd_numbarvar(52),
	/**
	 * Number of constraints read.
	 */
	rd_numcon(53),
	/**
	 * Number of cones read.
	 */
	rd_numcone(54),
	/**
	 * Number of general integer variables read.
	 */
	rd_numintvar(55),
	/**
	 * Number of conic quadratic terms read.
	 */
	rd_numq(56),
	/**
	 * Number of variables read.
	 */
	rd_numvar(57),
	/**
	 * Problem type of the problem read.
	 */
	rd_protype(58),
	/**
	 * Number of dual degenerate iterations during the dual simplex.
	 */
	sim_dual_deg_iter(59),
	/**
	 * Hotstart status of the dual simplex.
	 */
	sim_dual_hotstart(60),
	/**
	 * Hotstart LU factorization status of the dual simplex.
	 */
	sim_dual_hotstart_lu(61),
	/**
	 * Number of dual infeasible iterations during the dual simplex.
	 */
	sim_dual_inf_iter(62),
	/**
	 * Number of dual simplex iterations during the last optimization.
	 */
	sim_dual_iter(63),
	/**
	 * Number of constraints in the problem solved by the simplex optimizer.
	 */
	sim_numcon(64),
	/**
	 * Number of variables in the problem solved by the simplex optimizer.
	 */
	sim_numvar(65),
	/**
	 * Number of primal degenerate iterations during the primal simplex.
	 */
	sim_primal_deg_iter(66),
	/**
	 * Number of degenerate iterations during the primal-dual simplex.
	 */
	sim_primal_dual_deg_iter(67),
	/**
	 * Hotstart status of primal-dual simplex.
	 */
	sim_primal_dual_hotstart(68),
	/**
	 * Hotstart LU factorization status of the primal-dual simplex.
	 */
	sim_primal_dual_hotstart_lu(69),
	/**
	 * Number of infeasible iterations during the primal-dual simplex.
	 */
	sim_primal_dual_inf_iter(70),
	/**
	 * Number of iterations during the primal-dual simplex.
	 */
	sim_primal_dual_iter(71),
	/**
	 * Hotstart status of the primal simplex.
	 */
	sim_primal_hotstart(72),
	/**
	 * Hotstart LU factorization status of the primal simplex.
	 */
	sim_primal_hotstart_lu(73),
	/**
	 * Number of primal infeasible iterations during the primal simplex.
	 */
	sim_primal_inf_iter(74),
	/**
	 * Number of primal simplex iterations during the last optimization.
	 */
	sim_primal_iter(75),
	/**
	 * Non-zero if the dual problem is solved.
	 */
	sim_solve_dual(76),
	/**
	 * Problem status of the basic solution.
	 */
	sol_bas_prosta(77),
	/**
	 * The solution status of the basic solution.
	 */
	sol_bas_solsta(78),
	/**
	 * Problem status of the integer solution.
	 */
	sol_itg_prosta(79),
	/**
	 * The solution status of the integer solution.
	 */
	sol_itg_solsta(80),
	/**
	 * Problem status of the interior-point solution.
	 */
	sol_itr_prosta(81),
	/**
	 * The solution status of the interior-point solution.
	 */
	sol_itr_solsta(82),
	/**
	 * Number of times the A matrix was extended.
	 */
	sto_num_a_realloc(83);


	/**
	 * The integer code that identifies this information item.
	 */
	public final int value;

	public int getValue() {
		return value;
	}

	iinfitem(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant. The capacity 84 matches the number of items, but it is
	 * only a sizing hint.
	 */
	private static HashMap<Integer, iinfitem> valuemap = new HashMap<Integer, iinfitem>(84);
	static {
		// This fills the map once, when the class initializes, after all constants exist.
		for (iinfitem i : iinfitem.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 83.
	 */
	public static iinfitem fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must equal the number of constants, currently 84. Update it together with the list.
	 */
	protected static int size() { return 84; }
}
