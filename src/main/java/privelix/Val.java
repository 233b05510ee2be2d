package privelix;

/** 
 *  Encapsulation of parameter values. 
 */
public final class Val
{
  // Solve form
  
  /** 
   * Smallest value. 
   */ 
  public static final int solve_min = 0; // solve_free
  
  /** 
   * Largest value. 
   */ 
  public static final int solve_max = 2; // solve_dual
    
  /** 
   * Let PRIVELIX choose the formulation. 
   */
  public static final int solve_free = 0;
  
  /** 
   * Designates a primal formulation of the problem. 
   */
  public static final int solve_primal = 1;
  
  /** 
   * Designates a dual formulation of the problem. 
   */
  public static final int solve_dual = 2;

  // Sensitivity type

  /** 
   * Smallest value. 
   */ 
  public static final int sensitivity_type_min = 0;  // sensitivity_type_basis
  
  /** 
   * Largest value. 
   */ 
  public static final int sensitivity_type_max = 1;  // sensitivity_type_optimal_partition

  /**
    * Basis analysis. 
    */
  public static final int sensitivity_type_basis = 0;

  /**
    * Optimal partition analysis.
    * 
    */
  public static final int sensitivity_type_optimal_partition = 1;

  // Basis identification
  
  /** 
   * Smallest value.
   */ 
  public static final int bi_min = 0; // bi_never
  
  /** 
   * Largest value.
   */ 
  public static final int bi_max = 4; // bi_reservered

  /**
    * Never
    */
  public static final int bi_never = 0;

  /** 
   * Always 
   */
  public static final int bi_always = 1;

  /**
    * No error policy 
    */
  public static final int bi_no_error = 2;

  /**
    * Depending on feasibility status
    */
  public static final int bi_if_feasible = 3;

  /** 
   * Reserved
   */
  public static final int bi_reservered = 4;

  // Branching direction
  
  /** Smallest value. */ 
  public static final int branch_dir_min = 0;

  /** Largest value. */ 
  public static final int branch_dir_max = 7;

  /** PRIVELIX decides which way to branch. */
  public static final int branch_dir_free = 0;

  /** Enforce the up branch. */
  public static final int branch_dir_up = 1;

  /** Enforce the down branch. */
  public static final int branch_dir_down = 2;

    /**
   * Branch in the nearest direction. 
   */
   public static final int branch_dir_near = 3;

    /**
   * Branch in the farthest direction. 
   */
   public static final int branch_dir_far = 4;

    /**
   * Choose the direction from the root LP solution.
   */
   public static final int branch_dir_root_lp = 5;

    /**
   * Guided branching direction.
   */
   public static final int branch_dir_guided = 6;

  /**
   * Branch according to pseudocosts.
   */
   public static final int branch_dir_pseudocost = 7;

  // I/O mode
  
  /** Smallest value. */ 
  public static final int iomode_min = 0;

  /** Largest value. */ 
  public static final int iomode_max = 2;

  /** file open for read */ 
  public static final int iomode_read = 0;

  /** file open for write */ 
  public static final int iomode_write = 1;

  /** file open for read and write */ 
  public static final int iomode_readwrite = 2;

  // Simplex selection
  
  /** Smallest value. */ 
  public static final int sim_selection_min = 0;

  /** Largest value. */ 
  public static final int sim_selection_max = 5;

  /** PRIVELIX decides which simplex variant is preferred. */ 
  public static final int sim_selection_free = 0;

  /** Full pricing is employed. */ 
  public static final int sim_selection_full = 1;

  /** An approximate steepest edge selection is used. */ 
  public static final int sim_selection_ase = 2;

  /** A devex strategy is employed. */ 
  public static final int sim_selection_devex = 3;

  /** Steepest edge selection is applied. */ 
  public static final int sim_selection_se = 4;

  /** A partial selection strategy is used. */ 
  public static final int sim_selection_partial = 5;

  // Mixed-integer mode
  
  /** Smallest value. */ 
  public static final int mio_mode_min = 0;

  /** Largest value. */ 
  public static final int mio_mode_max = 1;

  /** Integer restrictions are ignored. */ 
  public static final int mio_mode_ignored = 0;

  /** Integer restrictions should be satisfied. */ 
  public static final int mio_mode_satisfied = 1;

  // Scaling

  /** Smallest value. */ 
  public static final int scaling_min = 0;

  /** Largest value. */ 
  public static final int scaling_max = 3;

  /** The optimizer chooses the scaling heuristic. */ 
  public static final int scaling_free = 0;

  /** No scaling is performed. */ 
  public static final int scaling_none = 1;

  /** A conservative scaling is performed. */ 
  public static final int scaling_moderate = 2;

  /** A very aggressive scaling is performed. */ 
  public static final int scaling_aggressive = 3;

  // Mixed-integer node selection

  /** Smallest value. */ 
  public static final int mio_node_selection_min = 0;

  /** Largest value. */ 
  public static final int mio_node_selection_max = 5;

  /** The optimizer decides the node selection strategy. */ 
  public static final int mio_node_selection_free = 0;

  /** The optimizer employs a depth first node selection strategy. */ 
  public static final int mio_node_selection_first = 1;

  /** The optimizer employs a best bound node selection strategy. */ 
  public static final int mio_node_selection_best = 2;

  /** The optimizer employs a worst bound node selection strategy. */ 
  public static final int mio_node_selection_worst = 3;

  /** The optimizer employs a hybrid strategy. */ 
  public static final int mio_node_selection_hybrid = 4;

  /** The optimizer employs a pseudocost based strategy. */ 
  public static final int mio_node_selection_pseudo = 5;

  // Objective sense

  /**
   * If you want to minimize the objective function. 
   */
   public static final int min = 0;

  /**
   * If you want to maximize the objective function. 
   */
   public static final int max = 1;

  // On/off switch

  /**
   * Switch OFF. 
   */
   public static final int off = 0;
    
  /**
   * Switch ON. 
   */
   public static final int on = 1;

  // Data format

  /** Smallest value. */ 
  public static final int data_format_min = 0;

  /** Largest value. */ 
  public static final int data_format_max = 8;

  /** Guess the file format from the file extension. */ 
  public static final int data_format_extension = 0;

  /**
   * MPS format. 
   */
   public static final int data_format_mps = 1;

  /** LP format. */ 
  public static final int data_format_lp = 2;

  /** OP format. */ 
  public static final int data_format_op = 3;

  /** XML format. */ 
  public static final int data_format_xml = 4;

  /** Free MPS format. */ 
  public static final int data_format_free_mps = 5;

  /** Task format. */ 
  public static final int data_format_task = 6;

  /** CB format. */ 
  public static final int data_format_cb = 7;

  /** JSON task format. */ 
  public static final int data_format_json_task = 8;

  // Ordering method

  /** Smallest value. */ 
  public static final int order_method_min = 0;

  /** Largest value. */ 
  public static final int order_method_max = 5;

  /** The ordering method is chosen automatically. */ 
  public static final int order_method_free = 0;

  /** Approximate minimum local fill-in ordering is used. */ 
  public static final int order_method_appminloc = 1;

  /** Uses an experimental ordering method. */ 
  public static final int order_method_experimental = 2;

  /** Tries graph partitioning based ordering. */ 
  public static final int order_method_try_graphpar = 3;

  /** Forces graph partitioning based ordering. */ 
  public static final int order_method_force_graphpar = 4;

  /** No ordering is used. */ 
  public static final int order_method_none = 5;

  // Compression

  /** Smallest value. */ 
  public static final int compress_min = 0;

  /** Largest value. */ 
  public static final int compress_max = 2;

  /** No compression is used. */ 
  public static final int compress_none = 0;

  /** The type of compression used is chosen automatically. */ 
  public static final int compress_free = 1;

  /** The type of compression used is gzip compatible. */ 
  public static final int compress_gzip = 2;

  // MPS format

  /** Smallest value. */ 
  public static final int mps_format_min = 0;

  /** Largest value. */ 
  public static final int mps_format_max = 3;

  /** It is assumed that the input file satisfies the MPS format strictly. */ 
  public static final int mps_format_strict = 0;

  /** A relaxed MPS format is used. */ 
  public static final int mps_format_relaxed = 1;

  /** It is assumed the MPS file is free format. */ 
  public static final int mps_format_free = 2;

  /** The CPLEX compatible version of the MPS format is used. */ 
  public static final int mps_format_cplex = 3;

  // Convexity check

  /** Smallest value. */ 
  public static final int check_convexity_min = 0;

  /** Largest value. */ 
  public static final int check_convexity_max = 2;

  /** No convexity check. */ 
  public static final int check_convexity_none = 0;

  /** Perform simple and fast convexity check. */ 
  public static final int check_convexity_simple = 1;

  /** Perform a full convexity check. */ 
  public static final int check_convexity_full = 2;

  // Starting point

  /** Smallest value. */ 
  public static final int starting_point_min = 0;

  /** Largest value. */ 
  public static final int starting_point_max = 3;

  /** Let PRIVELIX choose the starting point. */ 
  public static final int starting_point_free = 0;

  /** Guess a starting point. */ 
  public static final int starting_point_guess = 1;

  /** Use a constant starting point. */ 
  public static final int starting_point_constant = 2;

  /** Use a starting point that satisfies the bounds. */ 
  public static final int starting_point_satisfy_bounds = 3;

  // Scaling method

  /** Smallest value. */ 
  public static final int scaling_method_min = 0;

  /** Largest value. */ 
  public static final int scaling_method_max = 1;

  /** Scale by powers of 2. */ 
  public static final int scaling_method_pow2 = 0;

  /** The optimizer chooses how the problem is scaled. */ 
  public static final int scaling_method_free = 1;
    
  // Length constants

  /** Length of the license buffer */
  public static final int license_buffer_length = 20;

  /** Maximum length of a small String */
  public static final int max_str_len = 1024;

  // Optimizer
  
  /** Smallest value. */ 
  public static final int optimizer_min = 0;

   /** Largest value. */ 
  public static final int optimizer_max = 6;

  /**
   * Used to solve conic optimization problems.
   */
  public static final int optimizer_conic = 0;

  /**
   * Used to optimize problems with dual simplex method.
   */
  public static final int optimizer_dual_simplex = 1;

  /**
   * The optimizer is chosen automatically.
   */
  public static final int optimizer_free = 2;

  /**
   * One of the simplex optimizers is used.
   */
  public static final int optimizer_free_simplex = 3;

  /**
   * Used to optimize problems with interior-point method.
   */
  public static final int optimizer_intpnt = 4;

  /**
   * Used to optimize mixed integer problems.
   */
  public static final int optimizer_mixed_int = 5;

  /**
   * Use the primal simplex optimizer.
   */
  public static final int optimizer_primal_simplex = 6;

  // Presolve mode
  
  /** Smallest value. */ 
  public static final int presolve_mode_min = 0;

  /** Largest value. */ 
  public static final int presolve_mode_max = 2;

  /**
   * The problem is not presolved before it is optimized.
   */  
  public static final int presolve_mode_off = 0;
  
  /**
   * The problem is presolved before it is optimized.
   */
  public static final int presolve_mode_on = 1; 

  /**
   * It is automatically decided if presolve should be used or not.
   */
  public static final int presolve_mode_free = 2;
  
  // Mixed-integer continuous solution

  /** Smallest value. */ 
  public static final int mio_cont_sol_min = 0;

  /** Largest value. */ 
  public static final int mio_cont_sol_max = 3;

  /**
   * No continuous solution.
   */
  public static final int mio_cont_sol_none = 0;

  /**
   * Solution of the root node relaxation.
   */
  public static final int mio_cont_sol_root = 1;

  /** 
   * Based on the integer solution.
   */
  public static final int mio_cont_sol_itg = 2;

  /**
   * Based on the integer solution or the relaxation.
   */
  public static final int mio_cont_sol_itg_rel = 3;
  
  
}
