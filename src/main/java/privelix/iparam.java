package privelix;

import java.util.HashMap;

/**
 * Codes run 0 to 175 in declaration order. Every constant must keep a unique code for fromValue to
 * find it.
 */
public enum iparam {

	/**
	 * If the value is non-zero, then the optimal basis is used during the basic analysis.
	 */
	ana_sol_basis(0),
	/**
	 * If the value is non-zero then violated constraints are printed during the basic analysis.
	 */
	ana_sol_print_violated(1),
	/**
	 * If turned on, then all input matrices are sorted internally.
	 */
	auto_sort_a_before_opt(2),
	/**
	 * Controls whether the solution information items are automatically updated after an optimization.
	 */
	auto_update_sol_info(3),
	/**
	 * Controls whether +1, -1 or +/-1 is used as pivots.
	 */
	basis_solve_use_plus_one(4),
	/**
	 * Controls which simplex optimizer is used in the clean-up phase.
	 */
	bi_clean_optimizer(5),
	/**
	 * Controls whether basis identification continues when the iteration limit is reached.
	 */
	bi_ignore_max_iter(6),
	/**
	 * Controls whether basis identification continues when a numerical error occurs.
	 */
	bi_ignore_num_error(7),
	/**
	 * Controls basis identification.
	 */
	bi_max_iterations(8),
	/**
	 * Controls whether the license is cached.
	 */
	cache_license(9),
	/**
	 * Specifies the level of convexity check on quadratic problems
	 */
	check_convexity(10),
	/**
	 * Controls stat file compression method
	 */
	compress_statfile(11),
	/**
	 * Turns on the generic names option for the infeasibility report.
	 */
	infeas_generic_names(12),
	/**
	 * Controls which certificate is used if both primal and dual certificate of infeasibility is known.
	 */
	infeas_prefer_primal(13),
	/**
	 * Turns automatic Infeasibility analyzer on or off.
	 */
	infeas_report_auto(14),
	/**
	 * Controls the amount of output printed by the infeasibility analyzer.
	 */
	infeas_report_level(15),
	/**
	 * Controls which type of basis is selected for interior-point optimizer.
	 */
	intpnt_basis(16),
	/**
	 * Controls how the differentiation w.r.t. the barrier parameter is done.
	 */
	intpnt_diff_step(17),
	/**
	 * Controls hot-starting of the interior-point optimizer.
	 */
	intpnt_hotstart(18),
	/**
	 * Controls the maximum number of iterations allowed in the interior-point optimizer.
	 */
	intpnt_max_iterations(19),
	/**
	 * Controls the maximum number of correctors allowed by the multiple corrector procedure.
	 */
	intpnt_max_num_cor(20),
	/**
	 * Controls the maximum number of iterative refinement steps that the solver may perform when trying to improve the quality of a solution.
	 */
	intpnt_max_num_refinement_steps(21),
	/**
	 * Controls whether the interior-point optimizer uses multiple threads.
	 */
	intpnt_multi_thread(22),
	/**
	 * Controls the ratio used to decide if a column should be moved to the end.
	 */
	intpnt_off_col_trh(23),
	/**
	 * Controls the ordering strategy.
	 */
	intpnt_order_method(24),
	/**
	 * Controls whether regularization is used by the interior-point optimizer.
	 */
	intpnt_regularization_use(25),
	/**
	 * Controls how much the interior-point optimize scales the problem.
	 */
	intpnt_scaling(26),
	/**
	 * Controls whether the primal or the dual problem is solved.
	 */
	intpnt_solve_form(27),
	/**
	 * Selects the starting point used by the interior-point optimizer.
	 */
	intpnt_starting_point(28),
	/**
	 * Used to turn on debugging information for the license system.
	 */
	license_debug(29),
	/**
	 * Used to set the sleep time between two attempts of obtaining a license in a queue, if no license is available.
	 */
	license_pause_time(30),
	/**
	 * Used to turn off all warnings from the licensing system.
	 */
	license_suppress_expire_wrns(31),
	/**
	 * Used to write a warning message if the expiration date for the current license is less than this number of days.
	 */
	license_trh_expiry_wrn(32),
	/**
	 * Used to turn on and off the waiting for an available license if no license is available from the license pool.
	 */
	license_wait(33),
	/**
	 * If turned on, then some log information is printed.
	 */
	log(34),
	/**
	 * Controls whether the data checking routine within the analyze problem functionality is turned on.
	 */
	log_ana_pro(35),
	/**
	 * Controls the logging from the basis identification procedure.
	 */
	log_bi(36),
	/**
	 * Controls how frequently the basis identification procedure prints a log line.
	 */
	log_bi_freq(37),
	/**
	 * Controls the amount of convexity check debug information printed by the optimizer.
	 */
	log_check_convexity(38),
	/**
	 * Controls the second-optimizer log.
	 */
	log_cut_second_opt(39),
	log_expand(40),
	/**
	 * Controls factor log lines.
	 */
	log_factor(41),
	/**
	 * Controls Feasibility repair log lines.
	 */
	log_feas_repair(42),
	/**
	 * Controls the amount of information written to the log file
	 */
	log_file(43),
	/**
	 * Controls the header on the log.
	 */
	log_head(44),
	/**
	 * Controls the infeasibility report in the log file.
	 */
	log_infeas_ana(45),
	/**
	 * Controls the interior-point log.
	 */
	log_intpnt(46),
	/**
	 * Controls the logging of the mixed-integer optimizer. Setting it to zero turns off any logging for the mixed-integer optimizer.
	 */
	log_mio(47),
	/**
	 * Controls how frequently the mixed-integer optimizer prints a log line.
	 */
	log_mio_freq(48),
	/**
	 * Controls the amount of log information for the optimizer.
	 */
	log_optimizer(49),
	/**
	 * Controls the logging from the ordering heuristic.
	 */
	log_order(50),
	/**
	 * Controls the logging of the presolve procedure.
	 */
	log_presolve(51),
	/**
	 * The Solution response information is printed to the log.
	 */
	log_response(52),
	/**
	 * Controls the sensitivity analysis log information.
	 */
	log_sensitivity(53),
	/**
	 * Controls the logging of the optimizer used during sensitivity analysis.
	 */
	log_sensitivity_opt(54),
	/**
	 * Controls the logging from the simplex optimizers.
	 */
	log_sim(55),
	/**
	 * Controls how frequently the simplex optimizers print a log line.
	 */
	log_sim_freq(56),
	/**
	 * Controls the amount of minor iteration information logged by the simplex optimizer.
	 */
	log_sim_minor(57),
	/**
	 * Controls the logging of storage information.
	 */
	log_storage(58),
	/**
	 * Controls the number of warnings printed in the log file.
	 */
	max_num_warnings(59),
	/**
	 * Controls the branching direction in the mixed-integer optimizer.
	 */
	mio_branch_dir(60),
	/**
	 * Controls whether the mixed-integer optimizer will try to construct a feasible solution by rounding the continuous relaxation.
	 */
	mio_construct_sol(61),
	/**
	 * Controls whether or not clique cuts are generated.
	 */
	mio_cut_clique(62),
	/**
	 * Controls the generation of cmir (mixed integer rounding) cuts.
	 */
	mio_cut_cmir(63),
	/**
	 * Controls the generation of gomory cuts.
	 */
	mio_cut_gmi(64),
	/**
	 * Controls the generation of implied bound cuts.
	 */
	mio_cut_implied_bound(65),
	/**
	 * Controls the generation of knapsack cover cuts.
	 */
	mio_cut_knapsack_cover(66),
	/**
	 * Controls PRIVELIX's cut strategy.
	 */
	mio_cut_selection_level(67),
	/**
	 * Controls the heuristic level of the mixed-integer optimizer.
	 */
	mio_heuristic_level(68),
	/**
	 * Controls the maximum number of branches allowed during the branch and bound search.
	 */
	mio_max_num_branches(69),
	/**
	 * Controls the maximum number of relaxations that is allowed during the branch and bound search.
	 */
	mio_max_num_relaxs(70),
	/**
	 * Controls how many feasible solutions the mixed-integer optimizer investigates.
	 */
	mio_max_num_solutions(71),
	/**
	 * Turns the mixed-integer mode on or off.
	 */
	mio_mode(72),
	/**
	 * Controls whether the user-specified call-back function is called from different threads.
	 */
	mio_mt_user_cb(73),
	/**
	 * Controls what optimizer is used to solve the nodes other than the root.
	 */
	mio_node_optimizer(74),
	/**
	 * Controls the node selection strategy employed when the mixed-integer optimizer selects a new node.
	 */
	mio_node_selection(75),
	/**
	 * Controls whether perspective reformulation is performed
	 */
	mio_perspective_reformulate(76),
	/**
	 * Controls whether the mixed-integer optimizer employs a probing strategy.
	 */
	mio_probing_level(77),
	/**
	 * Controls the maximum number of nodes explored by the RINS heuristic.
	 */
	mio_rins_max_nodes(78),
	/**
	 * Controls what optimizer is employed at the root node.
	 */
	mio_root_optimizer(79),
	/**
	 * Controls whether the mixed-integer optimizer perform a repeated presolve.
	 */
	mio_root_repeat_presolve_level(80),
	/**
	 * Controls whether detection of variable bounds involving other variables is performed or not.
	 */
	mio_vb_detection_level(81),
	/**
	 * Specifies the number of iterations a thread spins before it sleeps.
	 */
	mt_spincount(82),
	/**
	 * Controls the number of simultaneously active threads.
	 */
	num_threads(83),
	/**
	 * Controls the maximum number of terms per line in the OPF file.
	 */
	opf_max_terms_per_line(84),
	/**
	 * If turned on, then the OPF file header is written.
	 */
	opf_write_header(85),
	/**
	 * If on, then hints are written to the OPF file.
	 */
	opf_write_hints(86),
	/**
	 * If on, then parameter settings are written to the OPF file.
	 */
	opf_write_parameters(87),
	/**
	 * If on, then the problem data is written to the OPF file.
	 */
	opf_write_problem(88),
	/**
	 * If on, then the bas solution is written to the OPF file.
	 */
	opf_write_sol_bas(89),
	/**
	 * If on, then the int solution is written to the OPF file.
	 */
	opf_write_sol_itg(90),
	/**
	 * If on, then the itr solution is written to the OPF file.
	 */
	opf_write_sol_itr(91),
	/**
	 * If on, then the solutions are written to the OPF file.
	 */
	opf_write_solutions(92),
	/**
	 * Controls which optimizer is used to optimize the task.
	 */
	optimizer(93),
	/**
	 * Controls whether parameter names are read case sensitively.
	 */
	param_read_case_name(94),
	/**
	 * Controls whether errors in a parameter file are ignored.
	 */
	param_read_ign_error(95),
	/**
	 * Controls the maximum fill-in allowed by the eliminator in presolve.
	 */
	presolve_eliminator_max_fill(96),
	/**
	 * Controls how many times the eliminator is applied in presolve.
	 */
	presolve_eliminator_max_num_tries(97),
	/**
	 * Controls the presolve level.
	 */
	presolve_level(98),
	/**
	 * Controls linear dependency check(s) in presolve.
	 */
	presolve_lindep_abs_work_trh(99),
	/**
	 * Controls linear dependency check(s) in presolve.
	 */
	presolve_lindep_rel_work_trh(100),
	/**
	 * Controls whether a linear dependency check is performed in presolve.
	 */
	presolve_lindep_use(101),
	/**
	 * Controls the maximum number of reductions performed by the presolve.
	 */
	presolve_max_num_reductions(102),
	/**
	 * Controls whether the presolve is applied to a problem before it is optimized.
	 */
	presolve_use(103),
	/**
	 * Controls which optimizer is used to optimize the repair problem.
	 */
	primal_repair_optimizer(104),
	/**
	 * Controls how the problem data is compressed when the problem is read from  a file.
	 */
	read_data_compressed(105),
	/**
	 * Controls how the problem data is interpreted when the problem is read from  a file.
	 */
	read_data_format(106),
	/**
	 * Turns on debugging during reading of files.
	 */
	read_debug(107),
	/**
	 * Controls if empty constraints are instantiated in the task if they are read from an .mps file.
	 */
	read_keep_free_con(108),
	/**
	 * Controls whether new variables appearing only in the bounds section of an LP file are dropped.
	 */
	read_lp_drop_new_vars_in_bou(109),
	/**
	 * Turns on proper quoted name reading in LP files.
	 */
	read_lp_quoted_names(110),
	/**
	 * Controls how strictly the MPS file reader will try to parse the input data.
	 */
	read_mps_format(111),
	/**
	 * Set the number of characters allowed per lines in the MPS file. This include any carriage return and comment character.
	 */
	read_mps_width(112),
	/**
	 * When reading a task file controls if the parameters in the task are ignored.
	 */
	read_task_ignore_param(113),
	/**
	 * Controls whether the sensitivity analysis is performed on all bounds and objective coefficients.
	 */
	sensitivity_all(114),
	/**
	 * Controls which optimizer that is used for the sensitivity analysis.
	 */
	sensitivity_optimizer(115),
	/**
	 * Controls which type of sensitivity analysis should be performed.
	 */
	sensitivity_type(116),
	/**
	 * Used to control whether the LU factorization of the simplex basis is used to reduce the chance of false optimality.
	 */
	sim_basis_factor_use(117),
	/**
	 * Controls how aggressively degenerate steps are avoided during simplex optimization.
	 */
	sim_degen(118),
	/**
	 * Controls if crashing is performed in the simplex optimizer.
	 */
	sim_dual_crash(119),
	/**
	 * Controls the dual simplex  strategy.
	 */
	sim_dual_phaseone_method(120),
	/**
	 * This parameter settings can reduce the time spend selection the leaving variable during dual simplex optimization.
	 */
	sim_dual_restrict_selection(121),
	/**
	 * Controls the row selection strategy in dual simplex.
	 */
	sim_dual_selection(122),
	/**
	 * Controls how much effort is used to detect duplicate columns in the problem.
	 */
	sim_exploit_dupvec(123),
	/**
	 * Controls if the simplex optimizers are warm-started.
	 */
	sim_hotstart(124),
	/**
	 * Controls whether the LU factorization is reused in a hot-start.
	 */
	sim_hotstart_lu(125),
	sim_integer(126),
	/**
	 * Maximum number of iterations that can be used by a simplex optimizer.
	 */
	sim_max_iterations(127),
	/**
	 * Controls how many set-backs are allowed within a simplex optimizer. A set-back is an event where the optimizer moves in the wrong direction.
	 */
	sim_max_num_setbacks(128),
	/**
	 * Controls whether the simplex optimizers try to keep the basis non-singular.
	 */
	sim_non_singular(129),
	/**
	 * Controls if crashing is performed in the simplex optimizer.
	 */
	sim_primal_crash(130),
	/**
	 * Controls the primal simplex strategy.
	 */
	sim_primal_phaseone_method(131),
	/**
	 * This parameter settings can reduce the time spend selection the entering variable during primal simplex optimization.
	 */
	sim_primal_restrict_selection(132),
	/**
	 * Controls the column selection strategy in primal simplex.
	 */
	sim_primal_selection(133),
	/**
	 * Controls how frequent the basis is refactorized.
	 */
	sim_refactor_freq(134),
	/**
	 * Controls if the simplex optimizer uses reformulations.
	 */
	sim_reformulation(135),
	/**
	 * Turns on saving of basis factorization.
	 */
	sim_save_lu(136),
	/**
	 * Controls how the problem is scaled before a simplex optimizer is used.
	 */
	sim_scaling(137),
	/**
	 * Controls the scaling method used before a simplex optimizer is used.
	 */
	sim_scaling_method(138),
	/**
	 * Controls if the primal or the dual problem is solved by the primal-/dual-simplex optimizer.
	 */
	sim_solve_form(139),
	/**
	 * Controls the priority given to numerical stability in the simplex optimizers.
	 */
	sim_stability_priority(140),
	/**
	 * Controls whether the simplex optimizer may switch between the primal and dual simplex.
	 */
	sim_switch_optimizer(141),
	/**
	 * Controls whether only basic entries are kept when a solution is written.
	 */
	sol_filter_keep_basic(142),
	/**
	 * Controls filtering before writing a solution.
	 */
	sol_filter_keep_ranged(143),
	/**
	 * Controls the width of names when reading a solution file.
	 */
	sol_read_name_width(144),
	/**
	 * Controls the width of fields when reading a solution file.
	 */
	sol_read_width(145),
	/**
	 * If this parameter is set turned on, then a user-defined function will be called during the optimization.
	 */
	solution_callback(146),
	/**
	 * Controls the amount of timing performed inside the optimizer.
	 */
	timing_level(147),
	/**
	 * Controls the contents of the constraints section the basic solution file.
	 */
	write_bas_constraints(148),
	/**
	 * Controls the header section in the basic solution file.
	 */
	write_bas_head(149),
	/**
	 * Controls the contents of the variable section the basic solution file.
	 */
	write_bas_variables(150),
	/**
	 * Controls how the problem data is compressed when the problem is written to a file.
	 */
	write_data_compressed(151),
	/**
	 * Controls how the problem data is interpreted when the problem is written to a file.
	 */
	write_data_format(152),
	/**
	 * Controls what information is written in the parameter section of MPS file.
	 */
	write_data_param(153),
	/**
	 * Controls if the MPS file should contain constraints with free bounds.
	 */
	write_free_con(154),
	/**
	 * Turns the generic name writing option on or off.
	 */
	write_generic_names(155),
	/**
	 * Index origin used in generic names.
	 */
	write_generic_names_io(156),
	/**
	 * Controls whether items that are incompatible with the file format are ignored when writing.
	 */
	write_ignore_incompatible_items(157),
	/**
	 * Controls the contents of the constraint section in an integer solution file.
	 */
	write_int_constraints(158),
	/**
	 * Controls the header section in an integer solution file.
	 */
	write_int_head(159),
	/**
	 * Controls the contents of the variables section in an integer solution file.
	 */
	write_int_variables(160),
	/**
	 * If it is on, then a full objective is written to LP file.
	 */
	write_lp_full_obj(161),
	/**
	 * Controls the maximum number of characters per line in the LP file written by the PRIVELIX problem writer.
	 */
	write_lp_line_width(162),
	/**
	 * If it is on, then quoted names are written to the .lp file.
	 */
	write_lp_quoted_names(163),
	/**
	 * If this parameter is set to on, then the LP file restrictions are obeyed.
	 */
	write_lp_strict_format(164),
	/**
	 * Controls the maximum number of terms on a single line in the LP file.
	 */
	write_lp_terms_per_line(165),
	/**
	 * Controls the format used when writing MPS files.
	 */
	write_mps_format(166),
	/**
	 * Controls how integer variables are written.
	 */
	write_mps_int(167),
	/**
	 * Controls the precision used when writing numbers.
	 */
	write_precision(168),
	/**
	 * Controls the contents of the barvariable section in a solution file.
	 */
	write_sol_barvariables(169),
	/**
	 * Controls the contents of the constraint section in a solution file.
	 */
	write_sol_constraints(170),
	/**
	 * Controls the header section in a solution file.
	 */
	write_sol_head(171),
	/**
	 * Turns on ignoring of invalid names
	 */
	write_sol_ignore_invalid_names(172),
	/**
	 * Controls the contents of the variables section in a solution file.
	 */
	write_sol_variables(173),
	/**
	 * Controls whether solutions are included when a task file is written.
	 */
	write_task_inc_sol(174),
	/**
	 * Controls how XML files are written.
	 */
	write_xml_mode(175);


	/**
	 * The integer code for this integer parameter.
	 */
	public final int value;

	public int getValue() {
		return value;
	}

	iparam(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant. The capacity 176 is only a sizing hint.
	 */
	private static HashMap<Integer, iparam> valuemap = new HashMap<Integer, iparam>(176);
	static {
		// This fills the map when the class loads. A duplicated code would leave the earlier
		// constant unreachable through fromValue.
		for (iparam i : iparam.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 175.
	 */
	public static iparam fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must equal the number of constants, currently 176. Update it whenever a constant is added or
	 * removed.
	 */
	protected static int size() { return 176; }
}
