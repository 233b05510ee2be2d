package privelix;

import java.util.HashMap;

/**
 * Each constant carries the integer code in its constructor argument. Codes here run 0 to 69 in
 * declaration order, so they match ordinal(), but lookups should still use value or fromValue.
 */
public enum dparam {

	/**
	 * Analysis of the solution is done with this tolerance.
	 */
	ana_sol_infeas_tol(0),
	/**
	 * Controls when the simplex optimizer decides the reduced costs are sufficiently large.
	 */
	basis_rel_tol_s(1),
	/**
	 * Controls when the simplex optimizer decides a reduced cost element can be considered zero.
	 */
	basis_tol_s(2),
	/**
	 * Controls when the simplex optimizer decides a element in x is basic.
	 */
	basis_tol_x(3),
	/**
	 * Controls when an optimization problem is considered convex.
	 */
	check_convexity_rel_tol(4),
	/**
	 * Absolute zero tolerance for elements in symmetric matrices.
	 */
	data_sym_mat_tol(5),
	/**
	 * Elements in symmetric matrices larger than this value are considered huge and generate an error.
	 */
	data_sym_mat_tol_huge(6),
	/**
	 * Data tolerance for elements in symmetric matrices.
	 */
	data_sym_mat_tol_large(7),
	/**
	 * Absolute zero tolerance for elements in A.
	 */
	data_tol_aij(8),
	/**
	 * Elements in A larger than this value in absolute size are considered to be huge and generates an error.
	 */
	data_tol_aij_huge(9),
	/**
	 * Data tolerance for elements in A.
	 */
	data_tol_aij_large(10),
	/**
	 * Data tolerance for bounds considered infinite.
	 */
	data_tol_bound_inf(11),
	/**
	 * Data tolerance for bounds that trigger a warning.
	 */
	data_tol_bound_wrn(12),
	/**
	 * Data tolerance for the c vector.
	 */
	data_tol_c_huge(13),
	/**
	 * Data tolerance for elements in c.
	 */
	data_tol_cj_large(14),
	/**
	 * Data tolerance for elements in Q matrices.
	 */
	data_tol_qij(15),
	/**
	 * Data tolerance for elements in x.
	 */
	data_tol_x(16),
	/**
	 * Controls conic optimizer solution feasibility.
	 */
	intpnt_co_tol_dfeas(17),
	/**
	 * Controls when the conic optimizer declares the problem infeasible.
	 */
	intpnt_co_tol_infeas(18),
	/**
	 * Controls conic optimizer termination criterion.
	 */
	intpnt_co_tol_mu_red(19),
	/**
	 * Controls conic optimizer termination criterion.
	 */
	intpnt_co_tol_near_rel(20),
	/**
	 * Controls conic optimizer solution feasibility.
	 */
	intpnt_co_tol_pfeas(21),
	/**
	 * Controls conic optimizer termination criterion.
	 */
	intpnt_co_tol_rel_gap(22),
	/**
	 * Controls heuristics of the nonlinear optimizer.
	 */
	intpnt_nl_merit_bal(23),
	/**
	 * Controls when nonlinear interior-point optimizer declares the dual problem to be feasible.
	 */
	intpnt_nl_tol_dfeas(24),
	/**
	 * A termination criteria in the interior-point optimizer.
	 */
	intpnt_nl_tol_mu_red(25),
	/**
	 * A termination criteria in the interior-point optimizer.
	 */
	intpnt_nl_tol_near_rel(26),
	/**
	 * Controls nonlinear interior-point optimizer solution feasibility.
	 */
	intpnt_nl_tol_pfeas(27),
	/**
	 * Controls nonlinear interior-point optimizer termination criterion.
	 */
	intpnt_nl_tol_rel_gap(28),
	/**
	 * Controls the relative step size of the nonlinear interior-point optimizer.
	 */
	intpnt_nl_tol_rel_step(29),
	/**
	 * Controls quadratic optimizer solution feasibility.
	 */
	intpnt_qo_tol_dfeas(30),
	/**
	 * Controls when the interior-point optimizer declares the problem infeasible.
	 */
	intpnt_qo_tol_infeas(31),
	/**
	 * Controls quadratic optimizer termination criterion.
	 */
	intpnt_qo_tol_mu_red(32),
	/**
	 * Controls quadratic optimizer convergence criterion.
	 */
	intpnt_qo_tol_near_rel(33),
	/**
	 * Controls quadratic optimizer solution feasibility.
	 */
	intpnt_qo_tol_pfeas(34),
	/**
	 * Controls quadratic optimizer convergence criterion.
	 */
	intpnt_qo_tol_rel_gap(35),
	/**
	 * Controls linear interior-point optimizer solution feasibility.
	 */
	intpnt_tol_dfeas(36),
	/**
	 * Controls the initial dual starting point used by interior-point optimizer.
	 */
	intpnt_tol_dsafe(37),
	/**
	 * Controls when the interior-point optimizer declares the problem infeasible.
	 */
	intpnt_tol_infeas(38),
	/**
	 * Controls linear interior-point optimizer convergence criterion.
	 */
	intpnt_tol_mu_red(39),
	/**
	 * Controls how close the interior-point optimizer follows the central path.
	 */
	intpnt_tol_path(40),
	/**
	 * Controls linear interior-point optimizer solution feasibility.
	 */
	intpnt_tol_pfeas(41),
	/**
	 * Controls the initial primal starting point used by interior-point optimizer.
	 */
	intpnt_tol_psafe(42),
	/**
	 * Controls linear interior-point optimizer convergence criterion.
	 */
	intpnt_tol_rel_gap(43),
	/**
	 * Relative step size to the boundary for the interior-point optimizer.
	 */
	intpnt_tol_rel_step(44),
	/**
	 * Control linear interior-point optimizer accuracy.
	 */
	intpnt_tol_step_size(45),
	/**
	 * Lower bound objective cut.
	 */
	lower_obj_cut(46),
	/**
	 * Threshold below which the lower objective cut is treated as infinite.
	 */
	lower_obj_cut_finite_trh(47),
	/**
	 * Absolute max time before an integer feasible solution is rejected.
	 */
	mio_disable_term_time(48),
	/**
	 * This parameter limits the maximum time spent by the mixed-integer optimizer before it stops. This limit is in seconds.
	 */
	mio_max_time(49),
	/**
	 * Absolute gap tolerance for a near optimal mixed-integer solution.
	 */
	mio_near_tol_abs_gap(50),
	/**
	 * The mixed-integer optimizer is terminated when this tolerance is satisfied.
	 */
	mio_near_tol_rel_gap(51),
	/**
	 * Constant used when computing the relative gap in the mixed-integer optimizer.
	 */
	mio_rel_gap_const(52),
	/**
	 * Tolerance for the absolute gap in the mixed-integer optimizer.
	 */
	mio_tol_abs_gap(53),
	/**
	 * Relaxation for an integer constraint.
	 */
	mio_tol_abs_relax_int(54),
	/**
	 * Feasibility tolerance for mixed-integer problems.
	 */
	mio_tol_feas(55),
	/**
	 * Tolerance used by the mixed-integer optimizer.
	 */
	mio_tol_rel_dual_bound_improvement(56),
	/**
	 * Relative optimality gap tolerance for the mixed-integer optimizer.
	 */
	mio_tol_rel_gap(57),
	/**
	 * Maximum amount of time the optimizer is allowed to spend on the optimization.
	 */
	optimizer_max_time(58),
	/**
	 * Absolute tolerance employed by the linear dependency checker.
	 */
	presolve_tol_abs_lindep(59),
	/**
	 * Absolute zero tolerance employed for elements in A in the presolve.
	 */
	presolve_tol_aij(60),
	/**
	 * Relative tolerance employed by the linear dependency checker.
	 */
	presolve_tol_rel_lindep(61),
	/**
	 * Control the presolve tolerances for slack variables.
	 */
	presolve_tol_s(62),
	/**
	 * Control the presolve tolerances for constraint and variable bounds.
	 */
	presolve_tol_x(63),
	/**
	 * Controls how a QCQO is reformulated to QO if a PSD perturbation is applied.
	 */
	qcqo_reformulate_rel_drop_tol(64),
	/**
	 * Tolerance used when judging whether a matrix is positive semidefinite.
	 */
	semidefinite_tol_approx(65),
	/**
	 * Relative pivot tolerance employed in the LU factorization of the simplex basis.
	 */
	sim_lu_tol_rel_piv(66),
	/**
	 * Absolute pivot tolerance employed by the simplex optimizers.
	 */
	simplex_abs_tol_piv(67),
	/**
	 * Upper bound objective cut.
	 */
	upper_obj_cut(68),
	/**
	 * Threshold above which the upper objective cut is treated as infinite.
	 */
	upper_obj_cut_finite_trh(69);


	/**
	 * The integer code for this parameter. It is fixed per constant and is the only field a caller
	 * should use as the code.
	 */
	public final int value;

	/**
	 * Returns the same code as the public value field.
	 */
	public int getValue() {
		return value;
	}

	dparam(int value) {
		this.value = value;
	}

	/**
	 * Maps each code back to its constant. The capacity argument 70 is only an initial size and
	 * does not limit the map.
	 */
	private static HashMap<Integer, dparam> valuemap = new HashMap<Integer, dparam>(70);
	static {
		// This runs after every constant has been built, so each value is already set. If two
		// constants shared a code, the later one would replace the earlier one without any error.
		for (dparam i : dparam.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code that is not listed, for example -1 or 70. Callers must handle that
	 * null.
	 */
	public static dparam fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * This is a hard-coded count of constants that must be kept equal to values().length. Add to
	 * it whenever a constant is added.
	 */
	protected static int size() { return 70; }
}
