/*
 * Holds an optimization problem in growable arrays (variables, linear rows), lists (cones,
 * semidefinite variables, symmetric matrices) and sorted maps (bar terms), and validates each
 * setter's input before storing it. optimize snapshots the task into a Problem through
 * buildProblem and runs Optimizer.optimize with a Monitor. The Monitor updates the information
 * items during the solve and forwards each progress report to the installed callback. Afterwards
 * optimize keeps copies of the interior and integer solutions, fills the information items and
 * works out why the solve ended; the getters read those copies. Removing cones, rows or bar
 * variables discards the solutions, and writedata serializes the current model as CBF text.
 */
package privelix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import privelix.optimizer.Monitor;
import privelix.optimizer.Optimizer;
import privelix.optimizer.Problem;
import privelix.optimizer.Result;
import privelix.optimizer.Solution;

/**
 * A low-level optimization task: variables with bounds and types, linear rows with bounds, quadratic
 * and rotated quadratic cones, semidefinite (bar) variables with their symmetric coefficient
 * matrices, the objective, parameters, and the solutions of the last optimize call. The solve itself
 * is done by privelix.optimizer.Optimizer on a Problem built from the task.
 */
public class Task
{
  /** One cone: its type and its member variables (a private copy of the caller's array). */
  private static final class Cone
  {
    conetype type;
    int[] sub;
    String name;
    Cone(conetype type, int[] sub, String name) { this.type = type; this.sub = sub; this.name = name; }
    /**
     * The member array is cloned because putconename changes a cone's name in place, and copies
     * made by the copy constructor must not see each other's changes.
     */
    Cone copy() { return new Cone(type, sub.clone(), name); }
  }

  /** A sparse symmetric matrix given by its lower triangle entries (r,c), r >= c. */
  private static final class SymMat
  {
    /**
     * appendsparsesymmat stores cloned arrays here; a repeated (r,c) pair is kept as two entries,
     * which dense adds together.
     */
    final int dim;
    final int[] subi, subj;
    final double[] val;
    SymMat(int dim, int[] subi, int[] subj, double[] val) { this.dim = dim; this.subi = subi; this.subj = subj; this.val = val; }
  }

  /** A bar coefficient: sum over k of w[k] times symmetric matrix sub[k]. */
  private static final class BarTerm
  {
    /**
     * sub holds indices into symmats and w holds the matching weights with the same length;
     * barTerm builds both as copies of the caller's arrays.
     */
    final long[] sub;
    final double[] w;
    BarTerm(long[] sub, double[] w) { this.sub = sub; this.w = w; }
  }

  /**
   * Only stored; dispose sets it to null.
   */
  private Env env;
  private boolean disposed = false;

  private String taskname = null;
  private String objname = null;

  // Variables (capacity may exceed numvar).
  private int numvar = 0;
  /**
   * All six variable arrays share one capacity, kept in step by ensureVarCap, and slots at or past
   * numvar hold no meaningful data.
   */
  private boundkey[] bkx = new boundkey[0];
  private double[] blx = new double[0], bux = new double[0], c = new double[0];
  private boolean[] isint = new boolean[0];
  private String[] varname = new String[0];

  // Constraint rows; row i holds rownnz[i] entries of rowsub[i]/rowval[i].
  private int numcon = 0;
  private boundkey[] bkc = new boundkey[0];
  private double[] blc = new double[0], buc = new double[0];
  private String[] conname = new String[0];
  /**
   * After putaijlist grows a row, rowsub[i] and rowval[i] can be longer than rownnz[i]; only the
   * first rownnz[i] entries count.
   */
  private int[][] rowsub = new int[0][];
  private double[][] rowval = new double[0][];
  private int[] rownnz = new int[0];

  private ArrayList<Cone> cones = new ArrayList<Cone>();

  // Semidefinite variables.
  private ArrayList<Integer> bardim = new ArrayList<Integer>();
  private ArrayList<String> barname = new ArrayList<String>();
  private ArrayList<SymMat> symmats = new ArrayList<SymMat>();
  /** Bar terms of the rows keyed by (row << 32 | barvar), so iteration runs row by row. */
  private TreeMap<Long,BarTerm> bara = new TreeMap<Long,BarTerm>();
  /**
   * Objective bar terms keyed by bar variable index; a missing key means that variable has no
   * objective term.
   */
  private TreeMap<Integer,BarTerm> barc = new TreeMap<Integer,BarTerm>();

  /**
   * Constant term of the objective, passed to the Problem as cfix and written as OBJBCOORD.
   */
  private double cfix = 0.0;
  private objsense sense = objsense.minimize;

  // Parameters, with a flag telling which ones were set.
  private int[] ipar = new int[iparam.size()];
  /**
   * buildProblem and logOn read an integer or double parameter only when its flag is set, so an
   * unset one leaves the Problem's own default in place. String parameters have no flag.
   */
  private boolean[] iparset = new boolean[iparam.size()];
  private double[] dpar = new double[dparam.size()];
  private boolean[] dparset = new boolean[dparam.size()];
  private String[] spar = new String[sparam.size()];

  // Information items measured by the last optimize.
  private double[] dinf = new double[dinfitem.size()];
  /**
   * optimize zeroes these at its start, so they always describe the latest solve, or hold zeros
   * before any solve.
   */
  private int[] iinf = new int[iinfitem.size()];
  private long[] liinf = new long[liinfitem.size()];

  /** Solutions indexed by soltype value (itr, bas, itg); null when undefined. */
  private Solution[] sols = new Solution[3];
  /** Initial primal values from putxxslice, indexed by soltype value; null when never set. */
  private double[][] xxinit = new double[3][];

  /**
   * Indexed by streamtype value; a null slot means output for that stream is dropped by print.
   */
  private Stream[] streams = new Stream[4];
  private Callback progress = null;

  /**
   * Creates an empty task.
   * @param env The environment the task belongs to.
   * @param maxnumcon Expected number of constraints (a hint only).
   * @param maxnumvar Expected number of variables (a hint only).
   */
  public Task(Env env, int maxnumcon, int maxnumvar)
  {
    // The hints only reserve capacity and numvar and numcon stay 0; a negative hint is clamped to
    // 0 and does no harm.
    this.env = env;
    ensureVarCap(Math.max(maxnumvar, 0));
    ensureConCap(Math.max(maxnumcon, 0));
  }

  /**
   * Creates a deep copy of another task, solutions included. Streams and the progress callback are
   * not copied.
   * @param other The task to copy.
   */
  public Task(Task other)
  {
    // Arrays are trimmed to numvar and numcon, and rows to rownnz, so the copy carries no unused
    // capacity and shares no array with the original.
    env = other.env;
    taskname = other.taskname;
    objname = other.objname;

    numvar = other.numvar;
    bkx = Arrays.copyOf(other.bkx, numvar);
    blx = Arrays.copyOf(other.blx, numvar);
    bux = Arrays.copyOf(other.bux, numvar);
    c = Arrays.copyOf(other.c, numvar);
    isint = Arrays.copyOf(other.isint, numvar);
    varname = Arrays.copyOf(other.varname, numvar);

    numcon = other.numcon;
    bkc = Arrays.copyOf(other.bkc, numcon);
    blc = Arrays.copyOf(other.blc, numcon);
    buc = Arrays.copyOf(other.buc, numcon);
    conname = Arrays.copyOf(other.conname, numcon);
    rownnz = Arrays.copyOf(other.rownnz, numcon);
    rowsub = new int[numcon][];
    rowval = new double[numcon][];
    for (int i = 0; i < numcon; ++i)
    {
      rowsub[i] = Arrays.copyOf(other.rowsub[i], rownnz[i]);
      rowval[i] = Arrays.copyOf(other.rowval[i], rownnz[i]);
    }

    // Cones are copied one by one because their names can change in place, unlike the shared
    // matrices and bar terms below.
    for (Cone k : other.cones)
      cones.add(k.copy());
    bardim.addAll(other.bardim);
    barname.addAll(other.barname);
    // Symmetric matrices and bar terms are never changed in place, so they can be shared.
    symmats.addAll(other.symmats);
    bara.putAll(other.bara);
    barc.putAll(other.barc);

    cfix = other.cfix;
    sense = other.sense;

    ipar = other.ipar.clone();
    iparset = other.iparset.clone();
    dpar = other.dpar.clone();
    dparset = other.dparset.clone();
    spar = other.spar.clone();

    dinf = other.dinf.clone();
    iinf = other.iinf.clone();
    liinf = other.liinf.clone();

    // copySolution copies each solution's arrays deeply, so a later optimize on either task leaves
    // the other's results untouched.
    for (int s = 0; s < 3; ++s)
    {
      sols[s] = copySolution(other.sols[s]);
      xxinit[s] = other.xxinit[s] == null ? null : other.xxinit[s].clone();
    }
  }

  /** Releases the task; calling it again does nothing. */
  public void dispose()
  {
    // Only the streams, the callback and env are released; the model data, parameters and
    // solutions stay in the object.
    if (!disposed)
    {
      disposed = true;
      streams = new Stream[4];
      progress = null;
      env = null;
    }
  }

  // ------------------------------------------------------------------
  // Errors and checks
  // ------------------------------------------------------------------

  private static Error error(rescode r, String msg)
  {
    // Builds the exception without throwing it, so callers write "throw error(...)"; the Error
    // carries the numeric value of the result code.
    return new Error(r.getValue(), msg);
  }

  private void checkVar(int j, String where)
  {
    if (j < 0 || j >= numvar)
      throw error(rescode.err_index, where + ": variable index " + j + " is out of range [0," + numvar + ")");
  }

  private void checkCon(int i, String where)
  {
    if (i < 0 || i >= numcon)
      throw error(rescode.err_index, where + ": constraint index " + i + " is out of range [0," + numcon + ")");
  }

  private void checkBarvar(int j, String where)
  {
    if (j < 0 || j >= bardim.size())
      throw error(rescode.err_index, where + ": bar variable index " + j + " is out of range [0," + bardim.size() + ")");
  }

  /**
   * The range is half-open, so last may equal n and an empty range is allowed: first = 2, last =
   * 2, n = 2 passes, while last = 3 fails.
   */
  private static void checkRange(int first, int last, int n, String where)
  {
    if (first < 0 || last < first || last > n)
      throw error(rescode.err_index, where + ": range [" + first + "," + last + ") is not within [0," + n + ")");
  }

  /**
   * Reflection lets one helper check int, double, long and enum arrays alike; it enforces only a
   * minimum length, so longer arrays pass.
   */
  private static void checkLength(Object arr, int n, String where, String name)
  {
    if (arr == null)
      throw error(rescode.err_null_pointer, where + ": argument " + name + " is null");
    int len = java.lang.reflect.Array.getLength(arr);
    if (len < n)
      throw error(rescode.err_api_array_too_small, where + ": argument " + name + " has length " + len + ", needs " + n);
  }

  // ------------------------------------------------------------------
  // Sizes
  // ------------------------------------------------------------------

  private void ensureVarCap(int n)
  {
    // Capacity at least doubles when it grows, so appending one variable at a time costs amortized
    // constant work: capacity 3, need 4, gives 6.
    if (n > bkx.length)
    {
      int cap = Math.max(n, 2 * bkx.length);
      bkx = Arrays.copyOf(bkx, cap);
      blx = Arrays.copyOf(blx, cap);
      bux = Arrays.copyOf(bux, cap);
      c = Arrays.copyOf(c, cap);
      isint = Arrays.copyOf(isint, cap);
      varname = Arrays.copyOf(varname, cap);
    }
  }

  /**
   * New rowsub and rowval slots are null after growth; appendcons gives each new row its own empty
   * arrays before numcon covers it.
   */
  private void ensureConCap(int n)
  {
    if (n > bkc.length)
    {
      int cap = Math.max(n, 2 * bkc.length);
      bkc = Arrays.copyOf(bkc, cap);
      blc = Arrays.copyOf(blc, cap);
      buc = Arrays.copyOf(buc, cap);
      conname = Arrays.copyOf(conname, cap);
      rowsub = Arrays.copyOf(rowsub, cap);
      rowval = Arrays.copyOf(rowval, cap);
      rownnz = Arrays.copyOf(rownnz, cap);
    }
  }

  public int getnumvar() { return numvar; }
  public int getnumcon() { return numcon; }
  public int getnumcone() { return cones.size(); }
  public int getnumbarvar() { return bardim.size(); }

  /**
   * @param j Index of a bar variable.
   * @return Its side length.
   */
  public int getdimbarvarj(int j)
  {
    checkBarvar(j, "getdimbarvarj");
    return bardim.get(j);
  }

  /**
   * Appends variables; each new one is continuous, fixed at zero and has objective coefficient 0.
   * @param num Number of variables to append.
   */
  public void appendvars(int num)
  {
    // A new variable is fixed at zero until its bounds are put, so it has no effect on the solve
    // until configured.
    if (num < 0)
      throw error(rescode.err_argument_dimension, "appendvars: negative count " + num);
    ensureVarCap(numvar + num);
    for (int j = numvar; j < numvar + num; ++j)
    {
      bkx[j] = boundkey.fx;
      blx[j] = 0.0;
      bux[j] = 0.0;
      c[j] = 0.0;
      isint[j] = false;
      varname[j] = null;
    }
    numvar += num;
  }

  /**
   * Appends empty, free constraint rows.
   * @param num Number of rows to append.
   */
  public void appendcons(int num)
  {
    if (num < 0)
      throw error(rescode.err_argument_dimension, "appendcons: negative count " + num);
    ensureConCap(numcon + num);
    for (int i = numcon; i < numcon + num; ++i)
    {
      bkc[i] = boundkey.fr;
      blc[i] = Double.NEGATIVE_INFINITY;
      buc[i] = Double.POSITIVE_INFINITY;
      conname[i] = null;
      // Each row gets its own empty arrays, which putaijlist can later replace with grown copies.
      rowsub[i] = new int[0];
      rowval[i] = new double[0];
      rownnz[i] = 0;
    }
    numcon += num;
  }

  /**
   * Appends semidefinite variables.
   * @param dims Side length of each new variable.
   */
  public void appendbarvars(int[] dims)
  {
    // Only null is rejected here; every dimension is checked before any is added, so one bad entry
    // leaves the task unchanged.
    checkLength(dims, 0, "appendbarvars", "dim");
    for (int d : dims)
      if (d <= 0)
        throw error(rescode.err_bar_var_dim, "appendbarvars: invalid dimension " + d);
    for (int d : dims)
    {
      bardim.add(d);
      barname.add(null);
    }
  }

  /**
   * Appends a cone over the given variables. The member list is copied.
   * @param ct quad (x1 >= ||x2..||) or rquad (2 x1 x2 >= ||x3..||^2).
   * @param conepar Unused.
   * @param submem Member variables, first member first.
   */
  public void appendcone(conetype ct, double conepar, int[] submem)
  {
    checkLength(submem, 0, "appendcone", "submem");
    if (ct == null)
      throw error(rescode.err_cone_type, "appendcone: no cone type");
    // A rotated cone needs two members for the product 2 x1 x2; a quadratic cone needs only the
    // bounding member.
    int minsize = ct == conetype.rquad ? 2 : 1;
    if (submem.length < minsize)
      throw error(rescode.err_cone_size, "appendcone: a " + ct + " cone needs at least " + minsize + " members");
    // All members are checked before the cone is stored, so a bad index leaves the cone list
    // unchanged.
    for (int j : submem)
      checkVar(j, "appendcone");
    cones.add(new Cone(ct, submem.clone(), null));
  }

  /**
   * Appends a sparse symmetric matrix.
   * @param dim Side length.
   * @param subi Row indices (lower triangle: subi[k] >= subj[k]).
   * @param subj Column indices.
   * @param valij Values.
   * @return Index of the new matrix.
   */
  public long appendsparsesymmat(int dim, int[] subi, int[] subj, double[] valij)
  {
    if (dim <= 0)
      throw error(rescode.err_invalid_sym_mat_dim, "appendsparsesymmat: invalid dimension " + dim);
    // A null index or value array counts as length 0, which stores an all-zero matrix of the given
    // size.
    int n = subi == null ? 0 : subi.length;
    if ((subj == null ? 0 : subj.length) != n || (valij == null ? 0 : valij.length) != n)
      throw error(rescode.err_argument_lenneq, "appendsparsesymmat: subi, subj and valij differ in length");
    // Every entry is validated before anything is stored, so a rejected call adds no matrix.
    for (int k = 0; k < n; ++k)
    {
      if (subi[k] < 0 || subi[k] >= dim)
        throw error(rescode.err_sym_mat_invalid_row_index, "appendsparsesymmat: row index " + subi[k]);
      if (subj[k] < 0 || subj[k] >= dim)
        throw error(rescode.err_sym_mat_invalid_col_index, "appendsparsesymmat: column index " + subj[k]);
      // Only the lower triangle is accepted: (1,0) is stored, while (0,1) is rejected.
      if (subj[k] > subi[k])
        throw error(rescode.err_sym_mat_not_lower_tringular, "appendsparsesymmat: entry (" + subi[k] + "," + subj[k] + ") is above the diagonal");
      if (Double.isNaN(valij[k]) || Double.isInfinite(valij[k]))
        throw error(rescode.err_sym_mat_invalid_value, "appendsparsesymmat: invalid value " + valij[k]);
    }
    symmats.add(new SymMat(dim,
                           n == 0 ? new int[0] : subi.clone(),
                           n == 0 ? new int[0] : subj.clone(),
                           n == 0 ? new double[0] : valij.clone()));
    // The index is the position in symmats; matrices are never removed, so an index stays valid
    // for the task's lifetime.
    return symmats.size() - 1;
  }

  // ------------------------------------------------------------------
  // Bounds, types, names
  // ------------------------------------------------------------------

  /** Stores one bound; only the values that the key makes meaningful are kept, the others are infinite. */
  private void setBound(boolean var, int idx, boundkey bk, double bl, double bu, String where)
  {
    // Only the bounds the key uses are kept: up with bl = 5 and bu = 7 stores (-inf, 7), and fx
    // stores (bl, bl), ignoring bu. The ra key falls into the default branch and keeps both
    // values. The NaN checks run after this choice, so a NaN in an ignored argument is accepted.
    if (bk == null)
      throw error(var ? rescode.err_inv_bkx : rescode.err_inv_bkc, where + ": missing bound key");
    double l, u;
    switch (bk)
    {
      case fr: l = Double.NEGATIVE_INFINITY; u = Double.POSITIVE_INFINITY; break;
      case lo: l = bl; u = Double.POSITIVE_INFINITY; break;
      case up: l = Double.NEGATIVE_INFINITY; u = bu; break;
      case fx: l = bl; u = bl; break;
      default: l = bl; u = bu; break;
    }
    if (Double.isNaN(l))
      throw error(rescode.err_lower_bound_is_a_nan, where + ": lower bound is NaN");
    if (Double.isNaN(u))
      throw error(rescode.err_upper_bound_is_a_nan, where + ": upper bound is NaN");
    if (var)
    {
      bkx[idx] = bk; blx[idx] = l; bux[idx] = u;
    }
    else
    {
      bkc[idx] = bk; blc[idx] = l; buc[idx] = u;
    }
  }

  /**
   * A null bound array reads as zeros, so putting lo with bl == null sets a lower bound of 0.
   */
  private static double at(double[] a, int k) { return a == null ? 0.0 : a[k]; }

  /**
   * Sets the bounds of variables or constraints first..last-1.
   * @param acc var or con.
   * @param first First index.
   * @param last One past the last index.
   * @param bk Bound keys, one per index.
   * @param bl Lower bounds (used for lo, fx and ra).
   * @param bu Upper bounds (used for up and ra).
   */
  public void putboundslice(accmode acc, int first, int last, boundkey[] bk, double[] bl, double[] bu)
  {
    boolean var = acc == accmode.var;
    checkRange(first, last, var ? numvar : numcon, "putboundslice");
    int n = last - first;
    // Bounds are checked inside the loop, so an error at item k throws after items 0..k-1 have
    // already been written.
    checkLength(bk, n, "putboundslice", "bk");
    if (bl != null) checkLength(bl, n, "putboundslice", "bl");
    if (bu != null) checkLength(bu, n, "putboundslice", "bu");
    for (int k = 0; k < n; ++k)
      setBound(var, first + k, bk[k], at(bl, k), at(bu, k), "putboundslice");
  }

  /**
   * Sets the bounds of the listed variables or constraints.
   * @param acc var or con.
   * @param sub Indices.
   * @param bk Bound keys, one per index.
   * @param bl Lower bounds.
   * @param bu Upper bounds.
   */
  public void putboundlist(accmode acc, int[] sub, boundkey[] bk, double[] bl, double[] bu)
  {
    boolean var = acc == accmode.var;
    checkLength(sub, 0, "putboundlist", "sub");
    int n = sub.length;
    checkLength(bk, n, "putboundlist", "bk");
    if (bl != null) checkLength(bl, n, "putboundlist", "bl");
    if (bu != null) checkLength(bu, n, "putboundlist", "bu");
    for (int k = 0; k < n; ++k)
    {
      // Indices are checked as the loop goes, so a bad index throws after the earlier items were
      // applied; a repeated index keeps the last bound given.
      if (var) checkVar(sub[k], "putboundlist"); else checkCon(sub[k], "putboundlist");
      setBound(var, sub[k], bk[k], at(bl, k), at(bu, k), "putboundlist");
    }
  }

  /** Sets the bounds of variables first..last-1. */
  public void putvarboundslice(int first, int last, boundkey[] bk, double[] bl, double[] bu)
  {
    putboundslice(accmode.var, first, last, bk, bl, bu);
  }

  /**
   * Sets the types of the listed variables.
   * @param subj Variable indices.
   * @param types type_int or type_cont, one per index.
   */
  public void putvartypelist(int[] subj, variabletype[] types)
  {
    checkLength(subj, 0, "putvartypelist", "subj");
    checkLength(types, subj.length, "putvartypelist", "vartype");
    for (int k = 0; k < subj.length; ++k)
    {
      checkVar(subj[k], "putvartypelist");
      if (types[k] == null)
        throw error(rescode.err_inv_var_type, "putvartypelist: missing type");
      // Any type other than type_int makes the variable continuous; when an index repeats, its
      // last type wins.
      isint[subj[k]] = types[k] == variabletype.type_int;
    }
  }

  /**
   * Names variables; only names[k] for k &lt; subj.length is read, and a null name clears it.
   */
  public void putvarnamelist(int[] subj, String[] names)
  {
    checkLength(subj, 0, "putvarnamelist", "subj");
    checkLength(names, subj.length, "putvarnamelist", "names");
    for (int k = 0; k < subj.length; ++k)
    {
      checkVar(subj[k], "putvarnamelist");
      // A null name clears the variable's name; null and empty names are both left out of the CBF
      // comments.
      varname[subj[k]] = names[k];
    }
  }

  public void putconname(int i, String name)
  {
    checkCon(i, "putconname");
    conname[i] = name;
  }

  public void putconename(int j, String name)
  {
    if (j < 0 || j >= cones.size())
      throw error(rescode.err_index, "putconename: cone index " + j + " is out of range [0," + cones.size() + ")");
    // The cone's name is changed in place, which is why the copy constructor copies each cone.
    cones.get(j).name = name;
  }

  public void putbarvarname(int j, String name)
  {
    checkBarvar(j, "putbarvarname");
    barname.set(j, name);
  }

  /**
   * No check is made; a null or empty name is treated as unnamed when writing CBF.
   */
  public void putobjname(String name) { objname = name; }

  public void puttaskname(String name) { taskname = name; }

  // ------------------------------------------------------------------
  // Coefficients
  // ------------------------------------------------------------------

  /**
   * Replaces rows sub[k] by asub/aval[ptrb[k] .. ptre[k]). Repeated columns within a row are summed.
   */
  public void putarowlist(int[] sub, int[] ptrb, int[] ptre, int[] asub, double[] aval)
  {
    checkLength(sub, 0, "putarowlist", "sub");
    int n = sub.length;
    checkLength(ptrb, n, "putarowlist", "ptrb");
    checkLength(ptre, n, "putarowlist", "ptre");
    // This first pass checks every row before any is replaced, so an error leaves all rows
    // untouched. asub and aval are checked only when the row is non-empty, so they may be null
    // when every range is empty.
    for (int k = 0; k < n; ++k)
    {
      checkCon(sub[k], "putarowlist");
      if (ptrb[k] < 0 || ptre[k] < ptrb[k])
        throw error(rescode.err_inv_aptre, "putarowlist: invalid pointers for row " + sub[k]);
      if (ptre[k] > ptrb[k])
      {
        checkLength(asub, ptre[k], "putarowlist", "asub");
        checkLength(aval, ptre[k], "putarowlist", "aval");
      }
      for (int p = ptrb[k]; p < ptre[k]; ++p)
      {
        checkVar(asub[p], "putarowlist");
        if (Double.isNaN(aval[p]) || Double.isInfinite(aval[p]))
          throw error(rescode.err_invalid_aij, "putarowlist: invalid value in row " + sub[k]);
      }
    }
    for (int k = 0; k < n; ++k)
    {
      int i = sub[k];
      int len = ptre[k] - ptrb[k];
      int[] rs = new int[len];
      double[] rv = new double[len];
      int nz = 0;
      // Maps a column to its slot in the compacted row, merging repeats: asub {3,1,3} with aval
      // {2,5,4} gives columns {3,1} with values {6,5}. If sub lists the same row twice, the later
      // range replaces the earlier one.
      java.util.HashMap<Integer,Integer> pos = new java.util.HashMap<Integer,Integer>();
      for (int p = ptrb[k]; p < ptre[k]; ++p)
      {
        Integer q = pos.get(asub[p]);
        if (q == null)
        {
          pos.put(asub[p], nz);
          rs[nz] = asub[p];
          rv[nz] = aval[p];
          ++nz;
        }
        else
          rv[q] += aval[p];
      }
      rowsub[i] = rs;
      rowval[i] = rv;
      rownnz[i] = nz;
    }
  }

  /**
   * Sets single entries A[subi[k], subj[k]] = valij[k], replacing earlier values.
   */
  public void putaijlist(int[] subi, int[] subj, double[] valij)
  {
    checkLength(subi, 0, "putaijlist", "subi");
    int n = subi.length;
    checkLength(subj, n, "putaijlist", "subj");
    checkLength(valij, n, "putaijlist", "valij");
    // All entries are checked before any is written, so a rejected call changes no row.
    for (int k = 0; k < n; ++k)
    {
      checkCon(subi[k], "putaijlist");
      checkVar(subj[k], "putaijlist");
      if (Double.isNaN(valij[k]) || Double.isInfinite(valij[k]))
        throw error(rescode.err_invalid_aij, "putaijlist: invalid value");
    }
    // Column positions of each touched row, built once per call.
    java.util.HashMap<Integer,java.util.HashMap<Integer,Integer>> rowpos =
      new java.util.HashMap<Integer,java.util.HashMap<Integer,Integer>>();
    for (int k = 0; k < n; ++k)
    {
      int i = subi[k];
      java.util.HashMap<Integer,Integer> pos = rowpos.get(i);
      if (pos == null)
      {
        pos = new java.util.HashMap<Integer,Integer>();
        for (int p = 0; p < rownnz[i]; ++p)
          pos.put(rowsub[i][p], p);
        rowpos.put(i, pos);
      }
      Integer p = pos.get(subj[k]);
      if (p != null)
        rowval[i][p] = valij[k];
      else
      {
        // The row grows only when full, to max(4, 2 * nnz): an empty row from appendcons, whose
        // arrays have length 0, gets room for 4 entries.
        if (rownnz[i] == rowsub[i].length)
        {
          int cap = Math.max(4, 2 * rownnz[i]);
          rowsub[i] = Arrays.copyOf(rowsub[i], cap);
          rowval[i] = Arrays.copyOf(rowval[i], cap);
        }
        rowsub[i][rownnz[i]] = subj[k];
        rowval[i][rownnz[i]] = valij[k];
        pos.put(subj[k], rownnz[i]);
        rownnz[i]++;
      }
    }
  }

  /**
   * Every matrix index must exist and have the bar variable's side length, since dense expands
   * each matrix into a dim * dim array. The stored arrays are copies cut to sub.length, so extra
   * weights are ignored.
   */
  private BarTerm barTerm(int dim, long[] sub, double[] weights, String where)
  {
    checkLength(sub, 0, where, "sub");
    checkLength(weights, sub.length, where, "weights");
    for (int k = 0; k < sub.length; ++k)
    {
      if (sub[k] < 0 || sub[k] >= symmats.size())
        throw error(rescode.err_index, where + ": symmetric matrix index " + sub[k] + " is out of range [0," + symmats.size() + ")");
      if (symmats.get((int)sub[k]).dim != dim)
        throw error(rescode.err_bar_var_dim, where + ": matrix " + sub[k] + " has dimension " + symmats.get((int)sub[k]).dim + ", the bar variable " + dim);
    }
    return new BarTerm(Arrays.copyOf(sub, sub.length), Arrays.copyOf(weights, sub.length));
  }

  /**
   * The row goes in the high 32 bits and the bar variable in the low 32 bits: (1,2) gives
   * 4294967298. Because both indices are nonnegative, the TreeMap sorts by row and then by bar
   * variable.
   */
  private static long barKey(int i, int j) { return ((long)i << 32) | (j & 0xffffffffL); }
  /**
   * Unsigned shift and mask undo barKey, giving back the row and the column.
   */
  private static int keyRow(long key) { return (int)(key >>> 32); }
  private static int keyCol(long key) { return (int)(key & 0xffffffffL); }

  /**
   * Sets barA_ij = sum_k weights[k] * M_sub[k], replacing an earlier value; an empty list clears it.
   */
  public void putbaraij(int i, int j, long[] sub, double[] weights)
  {
    checkCon(i, "putbaraij");
    checkBarvar(j, "putbaraij");
    BarTerm t = barTerm(bardim.get(j), sub, weights, "putbaraij");
    // An empty list removes the entry, so no term with zero matrices is ever kept in bara.
    if (t.sub.length == 0)
      bara.remove(barKey(i, j));
    else
      bara.put(barKey(i, j), t);
  }

  /**
   * Sets barC_j = sum_k weights[k] * M_sub[k], replacing an earlier value; an empty list clears it.
   */
  public void putbarcj(int j, long[] sub, double[] weights)
  {
    checkBarvar(j, "putbarcj");
    BarTerm t = barTerm(bardim.get(j), sub, weights, "putbarcj");
    if (t.sub.length == 0)
      barc.remove(j);
    else
      barc.put(j, t);
  }

  /** Sets c[subj[k]] = val[k]. */
  public void putclist(int[] subj, double[] val)
  {
    checkLength(subj, 0, "putclist", "subj");
    checkLength(val, subj.length, "putclist", "val");
    // Indices are checked before any coefficient is written, so a bad index changes nothing; a
    // repeated index keeps its last value.
    for (int k = 0; k < subj.length; ++k)
      checkVar(subj[k], "putclist");
    for (int k = 0; k < subj.length; ++k)
      c[subj[k]] = val[k];
  }

  public void putcfix(double v) { cfix = v; }

  public void putobjsense(objsense s)
  {
    if (s == null)
      throw error(rescode.err_invalid_objective_sense, "putobjsense: no sense");
    sense = s;
  }

  // ------------------------------------------------------------------
  // Removal (solutions are dropped, since their sizes no longer match)
  // ------------------------------------------------------------------

  /** Marks the listed indices, checking each against n. */
  private static boolean[] marks(int[] list, int n, String where)
  {
    // A repeated index is simply marked again; an empty list marks nothing, yet the caller still
    // discards the solutions.
    checkLength(list, 0, where, "sub");
    boolean[] rm = new boolean[n];
    for (int k : list)
    {
      if (k < 0 || k >= n)
        throw error(rescode.err_index, where + ": index " + k + " is out of range [0," + n + ")");
      rm[k] = true;
    }
    return rm;
  }

  /**
   * Only the solutions are cleared; initial values from putxxslice stay.
   */
  private void dropSolutions()
  {
    for (int s = 0; s < 3; ++s)
      sols[s] = null;
  }

  public void removecones(int[] subset)
  {
    boolean[] rm = marks(subset, cones.size(), "removecones");
    ArrayList<Cone> keep = new ArrayList<Cone>();
    for (int k = 0; k < cones.size(); ++k)
      if (!rm[k])
        keep.add(cones.get(k));
    // The kept cones stay in their old order, so later cones shift down to fill the gaps.
    cones = keep;
    dropSolutions();
  }

  public void removecons(int[] subset)
  {
    boolean[] rm = marks(subset, numcon, "removecons");
    // newidx maps each old row to its new index or to -1 when removed: numcon 4 with {1} removed
    // gives {0, -1, 1, 2}. Rows move down in place, keeping their order, and their arrays are
    // moved rather than copied.
    int[] newidx = new int[numcon];
    int m = 0;
    for (int i = 0; i < numcon; ++i)
    {
      if (rm[i])
      {
        newidx[i] = -1;
        continue;
      }
      newidx[i] = m;
      bkc[m] = bkc[i]; blc[m] = blc[i]; buc[m] = buc[i]; conname[m] = conname[i];
      rowsub[m] = rowsub[i]; rowval[m] = rowval[i]; rownnz[m] = rownnz[i];
      ++m;
    }
    // Drops references to row arrays and names in the slots past the new count; appendcons sets
    // those slots afresh before they are used again.
    for (int i = m; i < numcon; ++i)
    {
      rowsub[i] = null;
      rowval[i] = null;
      conname[i] = null;
    }
    numcon = m;
    TreeMap<Long,BarTerm> nb = new TreeMap<Long,BarTerm>();
    // Bar terms of removed rows are dropped and the rest are re-keyed to the new row numbers.
    for (Map.Entry<Long,BarTerm> e : bara.entrySet())
    {
      int ni = newidx[keyRow(e.getKey())];
      if (ni >= 0)
        nb.put(barKey(ni, keyCol(e.getKey())), e.getValue());
    }
    bara = nb;
    dropSolutions();
  }

  /**
   * Symmetric matrices are not removed, so indices returned by appendsparsesymmat stay valid. The
   * bar terms of rows and of the objective are re-keyed by the new variable index, and those of
   * removed variables are dropped.
   */
  public void removebarvars(int[] subset)
  {
    int nb = bardim.size();
    boolean[] rm = marks(subset, nb, "removebarvars");
    int[] newidx = new int[nb];
    ArrayList<Integer> dims = new ArrayList<Integer>();
    ArrayList<String> names = new ArrayList<String>();
    for (int j = 0; j < nb; ++j)
    {
      if (rm[j])
      {
        newidx[j] = -1;
        continue;
      }
      newidx[j] = dims.size();
      dims.add(bardim.get(j));
      names.add(barname.get(j));
    }
    bardim = dims;
    barname = names;
    TreeMap<Long,BarTerm> na = new TreeMap<Long,BarTerm>();
    for (Map.Entry<Long,BarTerm> e : bara.entrySet())
    {
      int nj = newidx[keyCol(e.getKey())];
      if (nj >= 0)
        na.put(barKey(keyRow(e.getKey()), nj), e.getValue());
    }
    bara = na;
    TreeMap<Integer,BarTerm> nc = new TreeMap<Integer,BarTerm>();
    for (Map.Entry<Integer,BarTerm> e : barc.entrySet())
    {
      int nj = newidx[e.getKey()];
      if (nj >= 0)
        nc.put(nj, e.getValue());
    }
    barc = nc;
    dropSolutions();
  }

  // ------------------------------------------------------------------
  // Parameters
  // ------------------------------------------------------------------

  public void putintparam(iparam p, int v)
  {
    if (p == null)
      throw error(rescode.err_param_name_int, "putintparam: no parameter");
    // Setting the flag makes buildProblem and logOn use the value instead of the default.
    ipar[p.getValue()] = v;
    iparset[p.getValue()] = true;
  }

  /**
   * Splits a parameter name "XXX_IPAR_NAME" into its kind ("IPAR", "DPAR" or "SPAR") and the
   * constant name in lower case; returns null if the name does not have that form.
   */
  private static String[] splitParamName(String name)
  {
    // Accepts any three letters, an underscore, a four-letter kind, an underscore and at least one
    // more character. For example, "XXX_DPAR_OPTIMIZER_MAX_TIME" gives {"DPAR",
    // "optimizer_max_time"}, matching the enum constant names.
    if (name == null || name.length() <= 9 || name.charAt(3) != '_' || name.charAt(8) != '_')
      return null;
    for (int k = 0; k < 3; ++k)
      if (!Character.isLetter(name.charAt(k)))
        return null;
    String kind = name.substring(4, 8);
    if (!kind.equals("IPAR") && !kind.equals("DPAR") && !kind.equals("SPAR"))
      return null;
    return new String[] { kind, name.substring(9).toLowerCase() };
  }

  private static iparam iparamByName(String n)
  {
    // Enum valueOf throws on an unknown name; returning null lets callers report it with their own
    // result code.
    try { return iparam.valueOf(n); }
    catch (IllegalArgumentException e) { return null; }
  }

  private static dparam dparamByName(String n)
  {
    try { return dparam.valueOf(n); }
    catch (IllegalArgumentException e) { return null; }
  }

  private static sparam sparamByName(String n)
  {
    try { return sparam.valueOf(n); }
    catch (IllegalArgumentException e) { return null; }
  }

  /** Sets an integer parameter by its full name. */
  public void putnaintparam(String name, int v)
  {
    String[] s = splitParamName(name);
    // A name of the wrong kind or form is reported the same way as an unknown integer parameter.
    iparam p = (s != null && s[0].equals("IPAR")) ? iparamByName(s[1]) : null;
    if (p == null)
      throw error(rescode.err_param_name_int, "putnaintparam: unknown integer parameter " + name);
    putintparam(p, v);
  }

  /** Sets a double parameter, or an integer parameter from an integral value, by its full name. */
  public void putnadouparam(String name, double v)
  {
    String[] s = splitParamName(name);
    // An integer parameter may be set through a double if the value is integral and no larger than
    // Integer.MAX_VALUE in magnitude: 100.0 sets 100, while 1.5 is rejected.
    if (s != null && s[0].equals("IPAR"))
    {
      iparam p = iparamByName(s[1]);
      if (p == null)
        throw error(rescode.err_param_name_int, "putnadouparam: unknown integer parameter " + name);
      if (v != Math.rint(v) || Math.abs(v) > Integer.MAX_VALUE)
        throw error(rescode.err_param_type, "putnadouparam: integer parameter " + name + " given the non-integral value " + v);
      putintparam(p, (int)v);
      return;
    }
    dparam p = (s != null && s[0].equals("DPAR")) ? dparamByName(s[1]) : null;
    if (p == null)
      throw error(rescode.err_param_name_dou, "putnadouparam: unknown double parameter " + name);
    dpar[p.getValue()] = v;
    dparset[p.getValue()] = true;
  }

  /** Sets a string parameter by its full name. */
  public void putnastrparam(String name, String v)
  {
    String[] s = splitParamName(name);
    sparam p = (s != null && s[0].equals("SPAR")) ? sparamByName(s[1]) : null;
    if (p == null)
      throw error(rescode.err_param_name_str, "putnastrparam: unknown string parameter " + name);
    // String parameters are stored without a set flag.
    spar[p.getValue()] = v;
  }

  // ------------------------------------------------------------------
  // Streams and callbacks
  // ------------------------------------------------------------------

  /** Attaches a stream (null detaches). */
  public void set_Stream(streamtype which, Stream s)
  {
    streams[which.getValue()] = s;
  }

  /**
   * Installs the progress callback, a Progress or a DataCallback (decided at run time); null removes it.
   */
  public void set_Progress(Callback cb)
  {
    // The callback's type is tested with instanceof on each progress report; a Callback that is
    // neither type is accepted but never called.
    progress = cb;
  }

  private void print(streamtype which, String text)
  {
    // Text for a stream that has nothing attached is discarded.
    Stream s = streams[which.getValue()];
    if (s != null)
      s.print(text);
  }

  /** Log output is silenced when the log parameter was set to 0 or less. */
  private boolean logOn()
  {
    // An unset log parameter means logging is on, even though ipar holds 0 until set; setting it
    // to 0 turns logging off.
    return !iparset[iparam.log.getValue()] || ipar[iparam.log.getValue()] > 0;
  }

  // ------------------------------------------------------------------
  // Information items
  // ------------------------------------------------------------------

  public double getdouinf(dinfitem item) { return dinf[item.getValue()]; }
  public int getintinf(iinfitem item) { return iinf[item.getValue()]; }
  public long getlintinf(liinfitem item) { return liinf[item.getValue()]; }

  // ------------------------------------------------------------------
  // Solving
  // ------------------------------------------------------------------

  /** Dense dim*dim symmetric matrix (column major, both triangles) of a bar term. */
  private double[] dense(int dim, BarTerm t)
  {
    // Column-major: entry (r, q) lives at m[q * dim + r], and off-diagonal entries are mirrored.
    // With dim 2, an entry (1,0) of value v and weight w adds w*v to both m[1] and m[2]; repeated
    // entries and several matrices add up.
    double[] m = new double[dim * dim];
    for (int k = 0; k < t.sub.length; ++k)
    {
      SymMat s = symmats.get((int)t.sub[k]);
      double w = t.w[k];
      for (int p = 0; p < s.val.length; ++p)
      {
        int r = s.subi[p], q = s.subj[p];
        m[q * dim + r] += w * s.val[p];
        if (r != q)
          m[r * dim + q] += w * s.val[p];
      }
    }
    return m;
  }

  /** Lower triangle entries (r,c,value) of a bar term, duplicates summed and zeros left out. */
  private ArrayList<double[]> lower(int dim, BarTerm t)
  {
    // Scans each column q from the diagonal down, so the entries come out column by column; a
    // value that sums to exactly zero is left out. Indices are stored as doubles in the triples.
    double[] m = dense(dim, t);
    ArrayList<double[]> out = new ArrayList<double[]>();
    for (int q = 0; q < dim; ++q)
      for (int r = q; r < dim; ++r)
        if (m[q * dim + r] != 0.0)
          out.add(new double[] { r, q, m[q * dim + r] });
    return out;
  }

  private boolean hasInt()
  {
    for (int j = 0; j < numvar; ++j)
      if (isint[j])
        return true;
    return false;
  }

  private Problem buildProblem()
  {
    // The Problem gets trimmed copies of every array, so the optimizer never sees unused capacity
    // and shares no array with the task.
    Problem p = new Problem();
    p.numvar = numvar;
    p.numcon = numcon;
    p.bkx = Arrays.copyOf(bkx, numvar);
    p.blx = Arrays.copyOf(blx, numvar);
    p.bux = Arrays.copyOf(bux, numvar);
    p.bkc = Arrays.copyOf(bkc, numcon);
    p.blc = Arrays.copyOf(blc, numcon);
    p.buc = Arrays.copyOf(buc, numcon);
    p.asub = new int[numcon][];
    p.aval = new double[numcon][];
    for (int i = 0; i < numcon; ++i)
    {
      p.asub[i] = Arrays.copyOf(rowsub[i], rownnz[i]);
      p.aval[i] = Arrays.copyOf(rowval[i], rownnz[i]);
    }
    p.c = Arrays.copyOf(c, numvar);
    p.cfix = cfix;
    p.maximize = sense == objsense.maximize;
    p.conetype = new conetype[cones.size()];
    p.conesub = new int[cones.size()][];
    for (int k = 0; k < cones.size(); ++k)
    {
      p.conetype[k] = cones.get(k).type;
      p.conesub[k] = cones.get(k).sub.clone();
    }
    int nb = bardim.size();
    p.barvardim = new int[nb];
    p.barc = new double[nb][];
    for (int j = 0; j < nb; ++j)
    {
      p.barvardim[j] = bardim.get(j);
      BarTerm t = barc.get(j);
      // A bar variable without an objective term gets null rather than a zero matrix.
      p.barc[j] = t == null ? null : dense(p.barvardim[j], t);
    }
    int na = bara.size();
    p.barai = new int[na];
    p.baraj = new int[na];
    p.baramat = new double[na][];
    int k = 0;
    // Iterating the TreeMap in key order lists the bar entries sorted by row and then by bar
    // variable.
    for (Map.Entry<Long,BarTerm> e : bara.entrySet())
    {
      p.barai[k] = keyRow(e.getKey());
      p.baraj[k] = keyCol(e.getKey());
      p.baramat[k] = dense(bardim.get(p.baraj[k]), e.getValue());
      ++k;
    }
    p.integer = Arrays.copyOf(isint, numvar);
    boolean mio = hasInt();

    // Initial values: the integer one first for an integer problem, else the interior one.
    double[] x0 = null;
    // The first stored vector in this order is used: an integer problem with only interior values
    // set still gets them. Arrays.copyOf pads a vector shorter than numvar, for example one set
    // before more variables were appended, with zeros.
    int[] order = mio ? new int[] { soltype.itg.getValue(), soltype.itr.getValue(), soltype.bas.getValue() }
                      : new int[] { soltype.itr.getValue(), soltype.itg.getValue(), soltype.bas.getValue() };
    for (int s : order)
      if (x0 == null && xxinit[s] != null)
        x0 = xxinit[s];
    p.xx0 = x0 == null ? null : Arrays.copyOf(x0, numvar);

    // Only parameters that were set replace the Problem's defaults.
    if (iparset[iparam.intpnt_max_iterations.getValue()])
      p.maxIterations = ipar[iparam.intpnt_max_iterations.getValue()];
    if (dparset[dparam.intpnt_tol_pfeas.getValue()]) p.tolPfeas = dpar[dparam.intpnt_tol_pfeas.getValue()];
    if (dparset[dparam.intpnt_tol_dfeas.getValue()]) p.tolDfeas = dpar[dparam.intpnt_tol_dfeas.getValue()];
    if (dparset[dparam.intpnt_tol_rel_gap.getValue()]) p.tolRelGap = dpar[dparam.intpnt_tol_rel_gap.getValue()];
    if (dparset[dparam.intpnt_tol_infeas.getValue()]) p.tolInfeas = dpar[dparam.intpnt_tol_infeas.getValue()];
    // The conic tolerances, when set, take precedence (the problems here are conic).
    if (dparset[dparam.intpnt_co_tol_pfeas.getValue()]) p.tolPfeas = dpar[dparam.intpnt_co_tol_pfeas.getValue()];
    if (dparset[dparam.intpnt_co_tol_dfeas.getValue()]) p.tolDfeas = dpar[dparam.intpnt_co_tol_dfeas.getValue()];
    if (dparset[dparam.intpnt_co_tol_rel_gap.getValue()]) p.tolRelGap = dpar[dparam.intpnt_co_tol_rel_gap.getValue()];
    if (dparset[dparam.intpnt_co_tol_infeas.getValue()]) p.tolInfeas = dpar[dparam.intpnt_co_tol_infeas.getValue()];
    if (dparset[dparam.mio_tol_rel_gap.getValue()]) p.mioTolRelGap = dpar[dparam.mio_tol_rel_gap.getValue()];
    if (dparset[dparam.mio_tol_abs_gap.getValue()]) p.mioTolAbsGap = dpar[dparam.mio_tol_abs_gap.getValue()];
    if (dparset[dparam.mio_tol_abs_relax_int.getValue()]) p.mioTolIntegrality = dpar[dparam.mio_tol_abs_relax_int.getValue()];
    // Negative limits mean "no limit".
    int[] nodeLimits = { iparam.mio_max_num_branches.getValue(), iparam.mio_max_num_relaxs.getValue() };
    // The node limit becomes the smallest of the default and each set nonnegative limit: with
    // branches 500 and relaxations 200, the limit is at most 200.
    for (int q : nodeLimits)
      if (iparset[q] && ipar[q] >= 0)
        p.mioMaxNodes = Math.min(p.mioMaxNodes, ipar[q]);
    // -1 stands for no limit. mio_max_time counts only for integer problems and the tighter limit
    // wins: optimizer 60 and mio 30 give 30.
    double maxtime = -1;
    if (dparset[dparam.optimizer_max_time.getValue()] && dpar[dparam.optimizer_max_time.getValue()] >= 0)
      maxtime = dpar[dparam.optimizer_max_time.getValue()];
    if (mio && dparset[dparam.mio_max_time.getValue()] && dpar[dparam.mio_max_time.getValue()] >= 0)
    {
      double t = dpar[dparam.mio_max_time.getValue()];
      maxtime = maxtime < 0 ? t : Math.min(maxtime, t);
    }
    if (maxtime >= 0)
      p.maxTime = maxtime;
    return p;
  }

  /**
   * Solves the task and stores its solutions and information items.
   * @return rescode.ok, or the termination code when the solve was stopped (trm_user_callback,
   *         trm_max_iterations, trm_max_time, trm_mio_num_branches).
   */
  public rescode optimize()
  {
    // The Problem is built before the old solutions are discarded; a failing solve then leaves no
    // stale solutions behind.
    final Problem p = buildProblem();
    final boolean mio = hasInt();

    dropSolutions();
    Arrays.fill(dinf, 0.0);
    Arrays.fill(iinf, 0);
    Arrays.fill(liinf, 0L);
    iinf[iinfitem.opt_numcon.getValue()] = numcon;
    iinf[iinfitem.opt_numvar.getValue()] = numvar;

    // The log setting is read once, so it stays fixed for the whole solve.
    final boolean log = logOn();

    final Callback cb = progress;
    // Separate buffers give a DataCallback a snapshot of the information items, so it cannot
    // change the task's own arrays; they are reused on each report.
    final double[] cbd = new double[dinfitem.size()];
    final int[] cbi = new int[iinfitem.size()];
    final long[] cbl = new long[liinfitem.size()];
    // A one-element array lets the anonymous Monitor record a stop, since it can only capture
    // effectively final locals.
    final boolean[] stopped = { false };

    Monitor monitor = new Monitor()
    {
      public void log(String text)
      {
        if (log)
          print(streamtype.log, text);
      }

      // Updates the live information items first so the callback sees the current values; mio and
      // interior reports fill different items. A nonzero answer from the callback marks the solve
      // as stopped by the user and is passed back to the optimizer.
      public int progress(boolean inmio, int iteration, double pobj, double dobj, double time)
      {
        dinf[dinfitem.intpnt_primal_obj.getValue()] = pobj;
        dinf[dinfitem.intpnt_dual_obj.getValue()] = dobj;
        dinf[dinfitem.optimizer_time.getValue()] = time;
        if (inmio)
        {
          dinf[dinfitem.mio_time.getValue()] = time;
          liinf[liinfitem.mio_intpnt_iter.getValue()] = iteration;
        }
        else
        {
          dinf[dinfitem.intpnt_time.getValue()] = time;
          iinf[iinfitem.intpnt_iter.getValue()] = iteration;
        }
        callbackcode code = inmio ? callbackcode.im_mio : callbackcode.intpnt;
        int answer = 0;
        // With no callback installed the answer stays 0, so the solve is never stopped from here.
        if (cb instanceof Progress)
          answer = ((Progress)cb).progress(code);
        else if (cb instanceof DataCallback)
        {
          System.arraycopy(dinf, 0, cbd, 0, cbd.length);
          System.arraycopy(iinf, 0, cbi, 0, cbi.length);
          System.arraycopy(liinf, 0, cbl, 0, cbl.length);
          answer = ((DataCallback)cb).callback(code, cbd, cbi, cbl);
        }
        if (answer != 0)
          stopped[0] = true;
        return answer;
      }
    };

    Result r;
    try
    {
      r = Optimizer.optimize(p, monitor);
    }
    catch (PrivelixException e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw error(rescode.err_internal, "optimize: " + e);
    }
    if (r == null)
      throw error(rescode.err_internal, "optimize: the optimizer returned no result");

    // The basic slot is left null; the copies keep later changes to the result from reaching the
    // task.
    sols[soltype.itr.getValue()] = copySolution(r.itr);
    sols[soltype.itg.getValue()] = copySolution(r.itg);

    // Information items.
    dinf[dinfitem.optimizer_time.getValue()] = r.time;
    iinf[iinfitem.intpnt_iter.getValue()] = r.iterations;
    if (r.itr != null)
    {
      dinf[dinfitem.intpnt_primal_obj.getValue()] = r.itr.pobj;
      dinf[dinfitem.intpnt_dual_obj.getValue()] = r.itr.dobj;
      dinf[dinfitem.sol_itr_primal_obj.getValue()] = r.itr.pobj;
      dinf[dinfitem.sol_itr_dual_obj.getValue()] = r.itr.dobj;
      iinf[iinfitem.sol_itr_prosta.getValue()] = r.itr.prosta.getValue();
      iinf[iinfitem.sol_itr_solsta.getValue()] = r.itr.solsta.getValue();
    }
    if (mio)
    {
      dinf[dinfitem.mio_time.getValue()] = r.time;
      dinf[dinfitem.mio_obj_int.getValue()] = r.mioObjInt;
      dinf[dinfitem.mio_obj_bound.getValue()] = r.mioObjBound;
      // With an incumbent of 10 and a bound of 9.5, the absolute gap is 0.5 and the relative gap
      // is 0.05. The 1e-10 floor avoids dividing by zero when the incumbent is 0.
      double gap = Math.abs(r.mioObjInt - r.mioObjBound);
      dinf[dinfitem.mio_obj_abs_gap.getValue()] = gap;
      dinf[dinfitem.mio_obj_rel_gap.getValue()] = gap / Math.max(1e-10, Math.abs(r.mioObjInt));
      liinf[liinfitem.mio_intpnt_iter.getValue()] = r.iterations;
      iinf[iinfitem.mio_num_branch.getValue()] = r.mioNodes;
      iinf[iinfitem.mio_num_relax.getValue()] = r.mioRelaxations;
      iinf[iinfitem.mio_numint.getValue()] = countInt();
      iinf[iinfitem.mio_numvar.getValue()] = numvar;
      iinf[iinfitem.mio_numcon.getValue()] = numcon;
      iinf[iinfitem.mio_obj_bound_defined.getValue()] = 1;
    }
    else
      dinf[dinfitem.intpnt_time.getValue()] = r.time;
    if (r.itg != null)
    {
      dinf[dinfitem.sol_itg_primal_obj.getValue()] = r.itg.pobj;
      iinf[iinfitem.sol_itg_prosta.getValue()] = r.itg.prosta.getValue();
      iinf[iinfitem.sol_itg_solsta.getValue()] = r.itg.solsta.getValue();
      // One integer solution is kept, so this count is only ever 0 or 1.
      boolean found = r.itg.solsta == solsta.integer_optimal || r.itg.solsta == solsta.near_integer_optimal
                      || r.itg.solsta == solsta.prim_feas || r.itg.solsta == solsta.near_prim_feas;
      iinf[iinfitem.mio_num_int_solutions.getValue()] = found ? 1 : 0;
    }

    // Why the solve ended.
    rescode res = rescode.ok;
    Solution main = mio ? r.itg : r.itr;
    // A solve counts as unfinished when the main solution is missing or its status is unknown. For
    // an integer problem it also counts as unfinished when the solution is neither (near) integer
    // optimal nor proven infeasible.
    boolean unfinished = main == null || main.solsta == solsta.unknown
                         || (mio && main.solsta != solsta.integer_optimal && main.solsta != solsta.near_integer_optimal
                             && main.prosta != prosta.prim_infeas && main.prosta != prosta.prim_infeas_or_unbounded);
    // A callback stop wins over every limit; the limits are checked only for an unfinished solve,
    // so a finished solve that used up its limit still returns ok. A continuous solve with an
    // unknown status and iterations equal to maxIterations gives trm_max_iterations.
    if (stopped[0])
      res = rescode.trm_user_callback;
    else if (unfinished && p.maxTime >= 0 && r.time >= p.maxTime)
      res = rescode.trm_max_time;
    else if (unfinished && mio && r.mioNodes >= p.mioMaxNodes)
      res = rescode.trm_mio_num_branches;
    else if (unfinished && !mio && r.iterations >= p.maxIterations)
      res = rescode.trm_max_iterations;
    iinf[iinfitem.optimize_response.getValue()] = res.getValue();
    if (log && res != rescode.ok)
      print(streamtype.log, "Optimizer terminated: " + res + "\n");
    return res;
  }

  private int countInt()
  {
    int n = 0;
    for (int j = 0; j < numvar; ++j)
      if (isint[j])
        ++n;
    return n;
  }

  private static double[] copy(double[] a) { return a == null ? null : a.clone(); }

  /**
   * Null statuses become unknown, so solutionsummary and the status comparisons never see null;
   * every array is copied deeply.
   */
  private static Solution copySolution(Solution s)
  {
    if (s == null)
      return null;
    Solution t = new Solution();
    t.prosta = s.prosta == null ? prosta.unknown : s.prosta;
    t.solsta = s.solsta == null ? solsta.unknown : s.solsta;
    t.xx = copy(s.xx); t.xc = copy(s.xc); t.y = copy(s.y);
    t.slc = copy(s.slc); t.suc = copy(s.suc); t.slx = copy(s.slx); t.sux = copy(s.sux); t.snx = copy(s.snx);
    if (s.barx != null)
    {
      t.barx = new double[s.barx.length][];
      for (int j = 0; j < s.barx.length; ++j)
        t.barx[j] = copy(s.barx[j]);
    }
    if (s.bars != null)
    {
      t.bars = new double[s.bars.length][];
      for (int j = 0; j < s.bars.length; ++j)
        t.bars[j] = copy(s.bars[j]);
    }
    t.pobj = s.pobj;
    t.dobj = s.dobj;
    return t;
  }

  // ------------------------------------------------------------------
  // Solutions
  // ------------------------------------------------------------------

  /** @return Whether the given solution is defined. */
  public boolean solutiondef(soltype whichsol)
  {
    return sols[whichsol.getValue()] != null;
  }

  private Solution sol(soltype whichsol, String where)
  {
    Solution s = sols[whichsol.getValue()];
    if (s == null)
      throw error(rescode.err_undef_solution, where + ": the " + whichsol + " solution is not defined");
    return s;
  }

  /** Copies n values of src (zeros past its end, or all zeros if it is null) into dst, unless dst is null. */
  private static void out(double[] src, double[] dst, int n, String name)
  {
    // A null dst skips the item, while a non-null one must hold n values. Source length 3 with n =
    // 5 copies 3 values and zeros 2, and a longer source is cut to n.
    if (dst == null)
      return;
    checkLength(dst, n, "getsolution", name);
    int m = src == null ? 0 : Math.min(src.length, n);
    if (m > 0)
      System.arraycopy(src, 0, dst, 0, m);
    Arrays.fill(dst, m, n, 0.0);
  }


  /**
   * Reads a solution. prosta[0] and solsta[0] are always set; every other output may be null and is
   * then skipped. An integer solution has no dual values (they are returned as zeros).
   */
  public void getsolution(soltype whichsol, prosta[] prosta, solsta[] solsta,
                          stakey[] skc, stakey[] skx, stakey[] skn,
                          double[] xc, double[] xx, double[] y,
                          double[] slc, double[] suc, double[] slx, double[] sux, double[] snx)
  {
    Solution s = sol(whichsol, "getsolution");
    if (prosta != null && prosta.length > 0)
      prosta[0] = s.prosta;
    if (solsta != null && solsta.length > 0)
      solsta[0] = s.solsta;
    // An integer solution's dual outputs are filled with zeros even if the stored solution has
    // dual arrays.
    boolean duals = whichsol != soltype.itg;
    out(s.xc, xc, numcon, "xc");
    out(s.xx, xx, numvar, "xx");
    out(duals ? s.y : null, y, numcon, "y");
    out(duals ? s.slc : null, slc, numcon, "slc");
    out(duals ? s.suc : null, suc, numcon, "suc");
    out(duals ? s.slx : null, slx, numvar, "slx");
    out(duals ? s.sux : null, sux, numvar, "sux");
    out(duals ? s.snx : null, snx, numvar, "snx");
    // The optimizer gives no status keys: any asked for are unknown.
    if (skc != null)
      Arrays.fill(skc, stakey.unk);
    if (skx != null)
      Arrays.fill(skx, stakey.unk);
    if (skn != null)
      Arrays.fill(skn, stakey.unk);
  }

  /**
   * The packed lower triangle has d(d+1)/2 entries, so d = 3 needs 6. A missing or short source
   * array gives zeros past its end.
   */
  private void barOut(double[][] src, soltype whichsol, int j, double[] dst, String where)
  {
    checkBarvar(j, where);
    int d = bardim.get(j);
    int n = d * (d + 1) / 2;
    checkLength(dst, n, where, "barj");
    double[] v = src == null || j >= src.length ? null : src[j];
    int m = v == null ? 0 : Math.min(v.length, n);
    if (m > 0)
      System.arraycopy(v, 0, dst, 0, m);
    Arrays.fill(dst, m, n, 0.0);
  }

  /** Primal value of bar variable j: packed lower triangle, column by column. */
  public void getbarxj(soltype whichsol, int j, double[] barxj)
  {
    barOut(sol(whichsol, "getbarxj").barx, whichsol, j, barxj, "getbarxj");
  }

  /** Dual value of bar variable j, packed as getbarxj; zeros for an integer solution. */
  public void getbarsj(soltype whichsol, int j, double[] barsj)
  {
    Solution s = sol(whichsol, "getbarsj");
    barOut(whichsol == soltype.itg ? null : s.bars, whichsol, j, barsj, "getbarsj");
  }

  public void getprimalobj(soltype whichsol, double[] pobj)
  {
    Solution s = sol(whichsol, "getprimalobj");
    checkLength(pobj, 1, "getprimalobj", "primalobj");
    pobj[0] = s.pobj;
  }

  public void getdualobj(soltype whichsol, double[] dobj)
  {
    Solution s = sol(whichsol, "getdualobj");
    // sol runs first, so an undefined integer solution reports err_undef_solution rather than
    // err_no_dual_for_itg_sol.
    if (whichsol == soltype.itg)
      throw error(rescode.err_no_dual_for_itg_sol, "getdualobj: an integer solution has no dual");
    checkLength(dobj, 1, "getdualobj", "dualobj");
    dobj[0] = s.dobj;
  }

  /**
   * Sets initial primal values xx[first..last) for the given solution; they are handed to the
   * optimizer on the next optimize.
   */
  public void putxxslice(soltype whichsol, int first, int last, double[] xx)
  {
    checkRange(first, last, numvar, "putxxslice");
    checkLength(xx, last - first, "putxxslice", "xx");
    // Values build up across calls: the vector starts as zeros, keeps earlier slices and grows to
    // numvar after variables are appended. With numvar 5, the slice [1,3) writes only cur[1] and
    // cur[2].
    int s = whichsol.getValue();
    double[] cur = xxinit[s];
    if (cur == null)
      cur = new double[numvar];
    else if (cur.length < numvar)
      cur = Arrays.copyOf(cur, numvar);
    System.arraycopy(xx, 0, cur, first, last - first);
    xxinit[s] = cur;
  }

  /** Writes the status and objective values of each defined solution to a stream. */
  public void solutionsummary(streamtype whichstream)
  {
    StringBuilder sb = new StringBuilder();
    // The titles are looked up by soltype value, in the same order as sols; nothing is printed
    // when no solution is defined.
    String[] title = { "Interior-point solution summary", "Basic solution summary", "Integer solution summary" };
    for (soltype st : new soltype[] { soltype.itr, soltype.bas, soltype.itg })
    {
      Solution s = sols[st.getValue()];
      if (s == null)
        continue;
      sb.append(title[st.getValue()]).append("\n");
      sb.append("  Problem status  : ").append(s.prosta.toString().toUpperCase()).append("\n");
      sb.append("  Solution status : ").append(s.solsta.toString().toUpperCase()).append("\n");
      sb.append("  Primal.  obj: ").append(String.format("%.10e", s.pobj)).append("\n");
      if (st != soltype.itg)
        sb.append("  Dual.    obj: ").append(String.format("%.10e", s.dobj)).append("\n");
      sb.append("\n");
    }
    if (sb.length() > 0)
      print(whichstream, sb.toString());
  }

  // ------------------------------------------------------------------
  // Writing (CBF)
  // ------------------------------------------------------------------

  private static String num(double v)
  {
    // Integral values below 1e15 print without a decimal point: 3.0 gives "3" and 2.5 gives "2.5".
    // Larger or infinite values use Double.toString.
    if (v == Math.rint(v) && Math.abs(v) < 1e15)
      return Long.toString((long)v);
    return Double.toString(v);
  }

  private static String clean(String s)
  {
    // Control characters become spaces, so a name cannot start a new line and break out of its
    // comment line.
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); ++k)
    {
      char ch = s.charAt(k);
      sb.append(ch < 0x20 ? ' ' : ch);
    }
    return sb.toString();
  }

  private static boolean named(String s) { return s != null && s.length() > 0; }

  /** One row of the CBF CON section: its domain, the task row (or -1), a variable (or -1) and the constant b. */
  private static final class CbfRow
  {
    final String dom;
    final int row, var;
    final double b;
    CbfRow(String dom, int row, int var, double b) { this.dom = dom; this.row = row; this.var = var; this.b = b; }
  }

  /** Adds the CBF rows for one bounded item (task row or variable) with the given bounds. */
  private static void boundRows(ArrayList<CbfRow> rows, boundkey bk, double l, double u, int row, int var)
  {
    // Each CBF row is a·x + b in a domain, so a lower bound l becomes x - l >= 0 ("L+", b = -l),
    // an upper bound u becomes x - u <= 0 ("L-"), and a fixed value gives "L=". A ranged row [1,
    // 6] gives two rows, with b = -1 and b = -6. Every task row gets at least one row ("F" when no
    // finite bound applies), but an unbounded variable gets none.
    boolean lo = (bk == boundkey.lo || bk == boundkey.ra) && !Double.isInfinite(l);
    boolean up = (bk == boundkey.up || bk == boundkey.ra) && !Double.isInfinite(u);
    if (bk == boundkey.fx)
      rows.add(new CbfRow("L=", row, var, -l));
    else if (lo || up)
    {
      if (lo) rows.add(new CbfRow("L+", row, var, -l));
      if (up) rows.add(new CbfRow("L-", row, var, -u));
    }
    else if (row >= 0)
      rows.add(new CbfRow("F", row, var, 0.0));
  }

  /**
   * Writes the task to a file. Only the CBF format (extension ".cbf") is supported; names are
   * written as comments.
   */
  public void writedata(String filename)
  {
    // The extension check ignores case, and the text is built in full before the file is opened;
    // try-with-resources closes the file on every path, writing UTF-8.
    if (filename == null || !filename.toLowerCase().endsWith(".cbf"))
      throw error(rescode.err_data_file_ext, "writedata: unsupported file extension: " + filename + " (only .cbf is supported)");
    String text = cbf();
    try (java.io.Writer w = new java.io.BufferedWriter(
           new java.io.OutputStreamWriter(new java.io.FileOutputStream(filename), java.nio.charset.StandardCharsets.UTF_8)))
    {
      w.write(text);
    }
    catch (java.io.IOException e)
    {
      throw error(rescode.err_file_write, "writedata: cannot write " + filename + ": " + e.getMessage());
    }
  }

  private String cbf()
  {
    StringBuilder sb = new StringBuilder();
    int nb = bardim.size();

    // Rows of the CON section: task rows, then variable bounds, then cone members.
    ArrayList<CbfRow> rows = new ArrayList<CbfRow>();
    // firstRow and numRows map each task row to its CBF rows, so its linear and bar terms can be
    // repeated on each one, as for a ranged row.
    int[] firstRow = new int[numcon];
    int[] numRows = new int[numcon];
    for (int i = 0; i < numcon; ++i)
    {
      firstRow[i] = rows.size();
      boundRows(rows, bkc[i], blc[i], buc[i], i, -1);
      numRows[i] = rows.size() - firstRow[i];
    }
    int boundStart = rows.size();
    for (int j = 0; j < numvar; ++j)
      boundRows(rows, bkx[j], blx[j], bux[j], -1, j);
    int coneStart = rows.size();
    int[] coneFirst = new int[cones.size()];
    for (int k = 0; k < cones.size(); ++k)
    {
      Cone cn = cones.get(k);
      coneFirst[k] = rows.size();
      // A cone is one chunk on its own even when a neighbour has the same type.
      String dom = cn.type == conetype.rquad ? "QR" : "Q";
      for (int j : cn.sub)
        rows.add(new CbfRow(dom + "#" + k, -1, j, 0.0));
    }

    sb.append("# CBF file written from a task\n");
    if (named(taskname))
      sb.append("# task ").append(clean(taskname)).append("\n");
    if (named(objname))
      sb.append("# objective ").append(clean(objname)).append("\n");
    // VER 3 is the CBF format version.
    sb.append("VER\n3\n\n");
    sb.append("OBJSENSE\n").append(sense == objsense.maximize ? "MAX" : "MIN").append("\n\n");

    if (nb > 0)
    {
      for (int j = 0; j < nb; ++j)
        if (named(barname.get(j)))
          sb.append("# bar ").append(j).append(" ").append(clean(barname.get(j))).append("\n");
      sb.append("PSDVAR\n").append(nb).append("\n");
      for (int j = 0; j < nb; ++j)
        sb.append(bardim.get(j)).append("\n");
      sb.append("\n");
    }

    if (numvar > 0)
    {
      for (int j = 0; j < numvar; ++j)
        if (named(varname[j]))
          sb.append("# var ").append(j).append(" ").append(clean(varname[j])).append("\n");
      // All variables are declared free in one chunk, because their bounds are written as CON
      // rows.
      sb.append("VAR\n").append(numvar).append(" 1\nF ").append(numvar).append("\n\n");
    }

    int nint = countInt();
    if (nint > 0)
    {
      for (int j = 0; j < numvar; ++j)
        if (isint[j] && named(varname[j]))
          sb.append("# int ").append(j).append(" ").append(clean(varname[j])).append("\n");
      sb.append("INT\n").append(nint).append("\n");
      for (int j = 0; j < numvar; ++j)
        if (isint[j])
          sb.append(j).append("\n");
      sb.append("\n");
    }

    if (rows.size() > 0)
    {
      if (boundStart > 0)
        sb.append("# CON rows 0..").append(boundStart - 1).append(": constraints")
          .append(" (lower bound: L+, upper bound: L-, fixed: L=, free: F; a ranged row gives two rows)\n");
      for (int i = 0; i < numcon; ++i)
      {
        sb.append("# con ").append(i);
        if (named(conname[i]))
          sb.append(" ").append(clean(conname[i]));
        sb.append(" :");
        for (int r = firstRow[i]; r < firstRow[i] + numRows[i]; ++r)
          sb.append(" row ").append(r);
        sb.append("\n");
      }
      if (coneStart > boundStart)
        sb.append("# CON rows ").append(boundStart).append("..").append(coneStart - 1).append(": variable bounds\n");
      if (rows.size() > coneStart)
        sb.append("# CON rows ").append(coneStart).append("..").append(rows.size() - 1).append(": cone members\n");
      for (int k = 0; k < cones.size(); ++k)
      {
        Cone cn = cones.get(k);
        sb.append("# cone ").append(k);
        if (named(cn.name))
          sb.append(" ").append(clean(cn.name));
        sb.append(" : ").append(cn.type == conetype.rquad ? "QR" : "Q").append(" rows ").append(coneFirst[k])
          .append("..").append(coneFirst[k] + cn.sub.length - 1).append("\n");
      }
      // Chunks: maximal runs of rows with the same domain.
      StringBuilder chunks = new StringBuilder();
      int nchunks = 0;
      int r = 0;
      // Groups consecutive rows with equal domain strings: domains L+, L+, L-, Q#0, Q#0, Q#1 give
      // the chunks "L+ 2", "L- 1", "Q 2" and "Q 1".
      while (r < rows.size())
      {
        int e = r;
        while (e < rows.size() && rows.get(e).dom.equals(rows.get(r).dom))
          ++e;
        String dom = rows.get(r).dom;
        int hash = dom.indexOf('#');
        chunks.append(hash >= 0 ? dom.substring(0, hash) : dom).append(" ").append(e - r).append("\n");
        ++nchunks;
        r = e;
      }
      sb.append("CON\n").append(rows.size()).append(" ").append(nchunks).append("\n").append(chunks).append("\n");
    }

    // Objective.
    StringBuilder obj = new StringBuilder();
    int nobj = 0;
    // Each OBJFCOORD line is: bar variable, row, column, value, taking the lower-triangle entries
    // from lower.
    for (Map.Entry<Integer,BarTerm> e : barc.entrySet())
    {
      int j = e.getKey();
      for (double[] t : lower(bardim.get(j), e.getValue()))
      {
        obj.append(j).append(" ").append((int)t[0]).append(" ").append((int)t[1]).append(" ").append(num(t[2])).append("\n");
        ++nobj;
      }
    }
    if (nobj > 0)
      sb.append("OBJFCOORD\n").append(nobj).append("\n").append(obj).append("\n");

    obj.setLength(0);
    nobj = 0;
    // Only nonzero linear objective coefficients are written.
    for (int j = 0; j < numvar; ++j)
      if (c[j] != 0.0)
      {
        obj.append(j).append(" ").append(num(c[j])).append("\n");
        ++nobj;
      }
    if (nobj > 0)
      sb.append("OBJACOORD\n").append(nobj).append("\n").append(obj).append("\n");
    if (cfix != 0.0)
      sb.append("OBJBCOORD\n").append(num(cfix)).append("\n\n");

    // Bar terms of the rows.
    StringBuilder f = new StringBuilder();
    int nf = 0;
    // A row's bar term is written once for each of its CBF rows, so a ranged row carries it on
    // both.
    for (Map.Entry<Long,BarTerm> e : bara.entrySet())
    {
      int i = keyRow(e.getKey()), j = keyCol(e.getKey());
      ArrayList<double[]> ent = lower(bardim.get(j), e.getValue());
      for (int q = firstRow[i]; q < firstRow[i] + numRows[i]; ++q)
        for (double[] t : ent)
        {
          f.append(q).append(" ").append(j).append(" ").append((int)t[0]).append(" ").append((int)t[1])
           .append(" ").append(num(t[2])).append("\n");
          ++nf;
        }
    }
    if (nf > 0)
      sb.append("FCOORD\n").append(nf).append("\n").append(f).append("\n");

    // Linear part and constants of the rows.
    StringBuilder a = new StringBuilder();
    StringBuilder b = new StringBuilder();
    int na = 0, nbc = 0;
    // Task rows write their nonzero coefficients, which are one per column since putarowlist and
    // putaijlist merge repeats. Bound and cone rows write coefficient 1 on their variable, and
    // only nonzero constants b go to BCOORD.
    for (int q = 0; q < rows.size(); ++q)
    {
      CbfRow row = rows.get(q);
      if (row.row >= 0)
      {
        int i = row.row;
        for (int p = 0; p < rownnz[i]; ++p)
          if (rowval[i][p] != 0.0)
          {
            a.append(q).append(" ").append(rowsub[i][p]).append(" ").append(num(rowval[i][p])).append("\n");
            ++na;
          }
      }
      else
      {
        a.append(q).append(" ").append(row.var).append(" 1\n");
        ++na;
      }
      if (row.b != 0.0)
      {
        b.append(q).append(" ").append(num(row.b)).append("\n");
        ++nbc;
      }
    }
    if (na > 0)
      sb.append("ACOORD\n").append(na).append("\n").append(a).append("\n");
    if (nbc > 0)
      sb.append("BCOORD\n").append(nbc).append("\n").append(b).append("\n");
    return sb.toString();
  }
}
