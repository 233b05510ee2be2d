/*
 * Builds an optimization problem inside an underlying task through the inherited task_* and
 * alloc_* calls, and reads back its solutions. Variables become scalar task variables or bar
 * (semidefinite) task variables. Each constraint goes the same way: its expression is evaluated to
 * a FlatExpr, instantiate maps it to task variable indices row by row, putrows writes the rows and
 * returns a merged copy for the constraint object, and then the bounds are set with the
 * expression's constant moved to the right-hand side. The vars/cons arrays and the natvarmap
 * tables are shared bookkeeping that cloning and naming rely on. solve and writeTask first flush
 * pending names, and solve also pushes any initial values set through setSolution_xx.
 */
package privelix.fusion;

import java.util.Arrays;
import java.util.TreeMap;

import privelix.fusion.Utils.StringBuffer;
import privelix.fusion.Utils.Tools;

/**
 * The object that holds a whole optimization problem: its variables, constraints and objective,
 * and the solutions of the last solve.
 */
public class Model extends BaseModel {
  /**
   * May be null; getName then returns "".
   */
  private String name;

  /** Model variables, indexed by their varid. */
  ModelVariable[] vars = new ModelVariable[16];
  /**
   * Count of used slots in vars. Each variable is created with varid equal to this count, so varid
   * is also its position in vars.
   */
  private int numvars = 0;
  /**
   * Grows by doubling like vars; numcons counts the used slots.
   */
  private ModelConstraint[] cons = new ModelConstraint[16];
  private int numcons = 0;

  /** For each task bar variable, the varid of the variable it belongs to (-1: a constraint slack). */
  int[] natbarvarmap_Var = new int[0];
  /** For each task scalar variable, its variable and element (null: a constraint slack). */
  private ModelVariable[] natvarmap_Var = new ModelVariable[0];
  /**
   * Parallel to natvarmap_Var. For symmetric variables the element index is r*size+c, not the
   * packed position.
   */
  private long[] natvarmap_idx = new long[0];

  /** Initial values from Variable.setLevel, by task variable; 0 where none is given. */
  private double[] initxx = null;

  /**
   * Used by solution() whenever SolutionType.Default is asked for.
   */
  private SolutionType solutionType = SolutionType.Default;
  /**
   * Checked by primal and dual before any solution value is returned.
   */
  private AccSolutionStatus acceptedSolutionStatus = AccSolutionStatus.Optimal;

  public Model() { this((String)null); }

  public Model(String name) {
    super(name, "");
    this.name = name;
  }

  /** Copies m, its task, variables, constraints and solutions. */
  protected Model(Model m) {
    // Rebuilds each variable and constraint against this model. numvars and numcons double as the
    // copy counters, so they end equal to m's counts.
    super(m);
    name = m.name;
    solutionType = m.solutionType;
    acceptedSolutionStatus = m.acceptedSolutionStatus;
    initxx = m.initxx == null ? null : m.initxx.clone();
    natbarvarmap_Var = m.natbarvarmap_Var.clone();
    vars = new ModelVariable[m.vars.length];
    for (numvars = 0; numvars < m.numvars; ++numvars)
      vars[numvars] = m.vars[numvars].clone(this);
    cons = new ModelConstraint[m.cons.length];
    for (numcons = 0; numcons < m.numcons; ++numcons)
      cons[numcons] = m.cons[numcons].clone(this);
    // Task-variable entries must point at the cloned variables. They are found through varid,
    // which works because varid equals the position in vars.
    natvarmap_idx = m.natvarmap_idx.clone();
    natvarmap_Var = new ModelVariable[m.natvarmap_Var.length];
    for (int i = 0; i < natvarmap_Var.length; ++i)
      if (m.natvarmap_Var[i] != null) natvarmap_Var[i] = vars[(int)m.natvarmap_Var[i].varid];
  }

  @Override
  public Model clone() { return new Model(this); }

  /**
   * Maps a null name to "".
   */
  public String getName() { return name == null ? "" : name; }

  /**
   * Static calls forwarded to the environment; they act on no particular model.
   */
  public static void putlicenseCode(int[] code) { env_putlicensecode(code); }
  public static void putlicensePath(String path) { env_putlicensepath(path); }
  public static void putlicenseWait(boolean wait) { env_putlicensewait(wait); }

  // ----------------------------------------------------------------------------------------------
  // Bookkeeping

  private void addvar(ModelVariable v) {
    // vars never has length zero: it starts at 16 and clones keep the source's length. So doubling
    // always makes room.
    if (numvars == vars.length) vars = Arrays.copyOf(vars, 2*numvars);
    vars[numvars++] = v;
  }

  private void addcon(ModelConstraint c) {
    if (numcons == cons.length) cons = Arrays.copyOf(cons, 2*numcons);
    cons[numcons++] = c;
  }

  /** Records that task variable j is element idx of v (v null for a slack). */
  private void natvar(int j, ModelVariable v, long idx) {
    // Grows to whichever is larger, double the length or j+16. This fits a j far past the end.
    // Example: length 0 and j 3 gives 19.
    if (j >= natvarmap_Var.length) {
      int n = Math.max(2*natvarmap_Var.length, j+16);
      natvarmap_Var = Arrays.copyOf(natvarmap_Var, n);
      natvarmap_idx = Arrays.copyOf(natvarmap_idx, n);
    }
    natvarmap_Var[j] = v;
    natvarmap_idx[j] = idx;
  }

  private int natbarvar(int dim, int n, long varid) {
    // Reserves n bar variables of side dim. It extends natbarvarmap_Var to exactly first+n and
    // tags each new entry with varid, which is -1 for constraint slacks.
    int first = task_append_barvar(dim, n);
    natbarvarmap_Var = Arrays.copyOf(natbarvarmap_Var, first+n);
    Arrays.fill(natbarvarmap_Var, first, first+n, (int)varid);
    return first;
  }

  /**
   * Allocates one task variable with relation key and bound b, and records it as element idx of v
   * so nativeVarToStr can name it.
   */
  int append_linearvar(ModelVariable v, long idx, RelationKey key, double b) {
    int j = alloc_linearvar(null, key, b);
    natvar(j, v, idx);
    return j;
  }

  /**
   * Ranged counterpart of append_linearvar, with bounds lb and ub.
   */
  int append_rangedvar(ModelVariable v, long idx, double lb, double ub) {
    int j = alloc_rangedvar(null, lb, ub);
    natvar(j, v, idx);
    return j;
  }

  void varname(int nativeidx, String name) { task_var_name(nativeidx, name); }

  /**
   * Task variables with no recorded element, such as cone slacks, print as "_" plus their index;
   * task variable 7 prints as "_7".
   */
  void nativeVarToStr(int nativeidx, StringBuffer sb) {
    if (nativeidx < natvarmap_Var.length && natvarmap_Var[nativeidx] != null)
      natvarmap_Var[nativeidx].elementName(natvarmap_idx[nativeidx], sb);
    else
      sb.a("_").a(nativeidx);
  }

  /**
   * Arrays.copyOf pads with zeros, so task variables added since the last call start at 0 in
   * initxx.
   */
  void setSolution_xx(int[] nativeidxs, double[] values) {
    initxx = Arrays.copyOf(initxx == null ? new double[0] : initxx, task_numvar());
    for (int i = 0; i < nativeidxs.length; ++i)
      initxx[nativeidxs[i]] = values[i];
    // Also writes the values into every solution that already holds an xx array, after resizing it
    // to the task's variable count.
    for (SolutionStruct s : new SolutionStruct[] { sol_itr, sol_bas, sol_itg })
      if (s != null && s.xx != null) {
        s.resize(task_numvar(), -1, -1, -1);
        for (int i = 0; i < nativeidxs.length; ++i) s.xx[nativeidxs[i]] = values[i];
      }
  }

  // ----------------------------------------------------------------------------------------------
  // Expressions to task rows

  /**
   * Instantiates the variables of e: one row per element of e's shape, subj the task variable, or
   * -(1+j) for an entry (barsubi,barsubj) of bar variable j, whose off-diagonal coefficients are
   * halved, since <M,X> counts a symmetric M's off-diagonal entry twice.
   */
  ConNZStruct instantiate(FlatExpr e) {
    // One output row per element of e's shape, n in all.
    int n = (int)e.shape.size;
    long[] varsb = new long[e.x.length+1];
    // Prefix sums of the sizes of e.x, so a flat subj can be mapped to the variable that holds it.
    // Sizes 3,0,2 give varsb {0,3,3,5}.
    for (int i = 0; i < e.x.length; ++i) varsb[i+1] = varsb[i] + e.x[i].shape().size;
    long[] ptrb = new long[n+1];
    int nr = e.ptrb.length-1;
    // e.inst maps expression row r to its target element; when it is null, row r is element r.
    // Each row's nonzero count is added at its target's slot.
    for (int r = 0; r < nr; ++r)
      ptrb[(int)(e.inst == null ? r : e.inst[r])+1] += e.ptrb[r+1]-e.ptrb[r];
    // Turns the counts into row start offsets; ptrb[n] is the total nonzero count.
    for (int i = 0; i < n; ++i) ptrb[i+1] += ptrb[i];
    int nnz = (int)ptrb[n];
    int[] subj = new int[nnz], bari = new int[nnz], barj = new int[nnz];
    double[] cof = new double[nnz];
    double[] bfix = new double[n];
    // Write cursor per target row, advanced as entries are placed.
    long[] next = Arrays.copyOf(ptrb, n);
    for (int r = 0; r < nr; ++r) {
      int t = (int)(e.inst == null ? r : e.inst[r]);
      // Rows that no expression row targets keep a 0 constant.
      if (e.bfix != null) bfix[t] = e.bfix[r];
      for (long k = e.ptrb[r]; k < e.ptrb[r+1]; ++k) {
        int pos = (int)next[t]++;
        // A miss returns -(insertion)-1, and -v-2 turns that into the last boundary at or below
        // subj. With varsb {0,3,3,5}, subj 4 gives -4, then v = 2.
        int v = Arrays.binarySearch(varsb, e.subj[(int)k]);
        if (v < 0) v = -v-2;
        while (varsb[v+1] == varsb[v]) ++v;
        // The variable writes its task index, or -(1+j) with the (i,j) entry for a bar variable,
        // at position pos.
        e.x[v].inst(e.subj[(int)k]-varsb[v], pos, subj, bari, barj);
        cof[pos] = e.cof[(int)k] * (subj[pos] < 0 && bari[pos] != barj[pos] ? 0.5 : 1.0);
      }
    }
    return new ConNZStruct(ptrb, subj, cof, bfix, bari, barj, null);
  }

  /**
   * Writes nz into the task rows first.., one row per row of nz; slack >= 0 adds -1 times task
   * variable slack+i to row i. Returns what the constraint caches: the scalar terms (duplicates
   * summed) and, per row and bar variable, the bar matrix made of the bar terms.
   */
  private ConNZStruct putrows(int first, ConNZStruct nz, int slack) {
    // One task row per row of nz.
    int n = nz.ptrb.length-1;
    long[] ptrb = new long[n+1];
    int[] subj = new int[nz.subj.length];
    double[] cof = new double[nz.subj.length];
    int nbar = 0;
    int[] barsubi = new int[nz.subj.length], barsubj = new int[nz.subj.length], barmidx = new int[nz.subj.length];
    for (int i = 0; i < n; ++i) {
      // TreeMaps sum duplicate terms and keep the columns in ascending order within each row.
      TreeMap<Integer,Double> row = new TreeMap<Integer,Double>();
      TreeMap<Integer,TreeMap<Long,Double>> bars = new TreeMap<Integer,TreeMap<Long,Double>>();
      for (int k = (int)nz.ptrb[i]; k < nz.ptrb[i+1]; ++k)
        if (nz.subj[k] >= 0)
          row.merge(nz.subj[k], nz.cof[k], Double::sum);
        else
          bars.computeIfAbsent(-nz.subj[k]-1, j -> new TreeMap<Long,Double>())
              .merge(((long)nz.barsubi[k] << 32) | nz.barsubj[k], nz.cof[k], Double::sum);
      // The scalar terms of row i are packed right after those of row i-1; ptrb[0] is 0.
      int p = (int)ptrb[i];
      for (java.util.Map.Entry<Integer,Double> t : row.entrySet()) {
        subj[p] = t.getKey(); cof[p] = t.getValue(); ++p;
      }
      ptrb[i+1] = p;
      for (java.util.Map.Entry<Integer,TreeMap<Long,Double>> b : bars.entrySet()) {
        // All terms of one bar variable in row i go into one matrix. The map key puts i in the
        // high 32 bits, so entries come out sorted by i, then by j.
        int j = b.getKey(), m = b.getValue().size(), q = 0;
        int[] ii = new int[m], jj = new int[m];
        double[] vv = new double[m];
        for (java.util.Map.Entry<Long,Double> t : b.getValue().entrySet()) {
          ii[q] = (int)(t.getKey() >> 32); jj[q] = (int)(long)t.getKey(); vv[q++] = t.getValue();
        }
        barsubi[nbar] = i;
        barsubj[nbar] = j;
        // Each bar matrix takes the side of its bar variable and is attached to task row first+i.
        barmidx[nbar] = task_append_barmatrix(task_barvardim(j), ii, jj, vv);
        task_putbaraij(first+i, j, barmidx[nbar++]);
      }
    }
    // All scalar terms are written in one slice once every row has been merged.
    task_putarowslice(first, first+n, ptrb, subj, cof);
    if (slack >= 0) {
      double[] minusone = new double[n];
      Arrays.fill(minusone, -1.0);
      // Row first+i gets coefficient -1 on task variable slack+i.
      task_putaijlist(Tools.range(first, first+n), Tools.range(slack, slack+n), minusone, n);
    }
    // Arrays are trimmed to the merged counts. bfix passes through unchanged, because the caller
    // moves it into the bounds.
    return new ConNZStruct(ptrb, Arrays.copyOf(subj, (int)ptrb[n]), Arrays.copyOf(cof, (int)ptrb[n]), nz.bfix,
                           Arrays.copyOf(barsubi, nbar), Arrays.copyOf(barsubj, nbar), Arrays.copyOf(barmidx, nbar));
  }

  /** Writes the rows of e into new task rows, as putrows does. */
  private ConNZStruct putrows(FlatExpr e) {
    // Appends the new task rows first, then fills them.
    ConNZStruct nz = instantiate(e);
    return putrows(task_append_con((int)e.shape.size), nz, -1);
  }

  private static double[] minus(double[] a, double[] b) {
    double[] r = new double[b.length];
    // A null a counts as zeros, so minus(null, bfix) gives -bfix.
    for (int i = 0; i < r.length; ++i) r[i] = (a == null ? 0.0 : a[i]) - b[i];
    return r;
  }

  private static Set shapeOf(Set domshape, Set given) {
    // A domain without a shape accepts any shape; otherwise the two shapes must compare equal.
    if (domshape != null && !domshape.compare(given))
      throw new DimensionError("Mismatching shape and domain");
    return given;
  }

  private static long prod(Set s, int from, int to) {
    // Product of dims from..to-1; an empty range gives 1.
    long r = 1;
    for (int i = from; i < to; ++i) r *= s.dim(i);
    return r;
  }

  // ----------------------------------------------------------------------------------------------
  // Variables

  public Variable variable(String name, int size) { return variable(name, new int[] { size }, Domain.unbounded()); }

  public Variable variable(String name, int size, LinearDomain dom) { return variable(name, new int[] { size }, dom); }
  public Variable variable(String name, LinearDomain dom) { return variable(name, dom.shape != null ? dom.shape : Set.scalar(), dom); }
  public Variable variable(String name, int[] shape, LinearDomain dom) { return variable(name, Set.make(shape), dom); }

  private Variable variable(String name, Set shape, LinearDomain dom) {
    // Dense domains allocate one task variable per element here, taking rhs item i. Sparse domains
    // allocate none at this point and leave nidxs null.
    name = name == null ? "" : name;
    shapeOf(dom.shape, shape);
    int[] nidxs = null;
    if (!dom.sparse_flag) {
      nidxs = new int[(int)shape.size];
      for (int i = 0; i < nidxs.length; ++i)
        nidxs[i] = alloc_linearvar(null, dom.key, dom.get_rhs_item(i));
    }
    // cardinal_flag picks the integer variant; the rest of the construction is the same.
    ModelVariable v = dom.cardinal_flag ?
      new IntegerLinearVariable(this, name, dom, shape, nidxs, numvars) :
      new LinearVariable(this, name, dom, shape, nidxs, numvars);
    return addvar(v, nidxs);
  }

  private Variable addvar(ModelVariable v, int[] nidxs) {
    addvar(v);
    // Links every allocated task variable back to its element for naming.
    if (nidxs != null)
      for (int i = 0; i < nidxs.length; ++i) natvar(nidxs[i], v, i);
    return v;
  }

  public Variable variable(String name, int size, RangeDomain dom) { return variable(name, new int[] { size }, dom); }
  public Variable variable(String name, RangeDomain dom) { return variable(name, dom.shape != null ? dom.shape : Set.scalar(), dom); }
  public Variable variable(String name, int[] shape, RangeDomain dom) { return variable(name, Set.make(shape), dom); }

  private Variable variable(String name, Set shape, RangeDomain dom) {
    name = name == null ? "" : name;
    shapeOf(dom.shape, shape);
    int[] nidxs = null;
    // Same as the linear case, but with a lower and an upper bound per element.
    if (!dom.sparse_flag) {
      nidxs = new int[(int)shape.size];
      for (int i = 0; i < nidxs.length; ++i)
        nidxs[i] = alloc_rangedvar(null, dom.get_lb_item(i), dom.get_ub_item(i));
    }
    ModelVariable v = dom.cardinal_flag ?
      new IntegerRangedVariable(this, name, shape, dom, nidxs, numvars) :
      new RangedVariable(this, name, shape, dom, nidxs, numvars);
    return addvar(v, nidxs);
  }

  public Variable variable(String name, int size, QConeDomain dom) { return variable(name, new int[] { size }, dom); }
  public Variable variable(String name, QConeDomain dom) { return variable(name, dom.shape != null ? dom.shape : Set.scalar(), dom); }
  public Variable variable(String name, int[] shape, QConeDomain dom) { return variable(name, Set.make(shape), dom); }

  private Variable variable(String name, Set shape, QConeDomain dom) {
    name = name == null ? "" : name;
    shapeOf(dom.shape, shape);
    // The cone axis must be a dimension of shape. The cone size must be at least 1 for InQCone and
    // at least 2 for any other key.
    if (dom.axisidx >= shape.nd)
      throw new DimensionError("Invalid cone axis");
    int conesize = shape.dim(dom.axisidx);
    if (conesize < (dom.key == QConeKey.InQCone ? 1 : 2))
      throw new DimensionError("Invalid cone size");
    int n = (int)shape.size;
    int first = task_append_var(n);
    int[] nidxs = Tools.range(first, first+n);
    // conedim is the product of dims before the axis and conenum the product after it. For shape
    // (4,3) with axis 0, conesize is 4, conedim 1, conenum 3 and n/conesize 3.
    int conedim = (int)prod(shape, 0, dom.axisidx), conenum = (int)prod(shape, dom.axisidx+1, shape.nd);
    int firstcone = dom.key == QConeKey.InQCone ?
      task_append_quadcone(conesize, first, 0, conedim, conenum) :
      task_append_rquadcone(conesize, first, 0, conedim, conenum);
    // Cone variables get all n task variables at once, even when int_flag is set.
    ModelVariable v = dom.int_flag ?
      new IntegerConicVariable(this, name, dom, shape, nidxs, conesize, firstcone, n/conesize, numvars) :
      new ConicVariable(this, name, dom, shape, nidxs, conesize, firstcone, n/conesize, numvars);
    return addvar(v, nidxs);
  }

  /**
   * A size gives a single size x size matrix.
   */
  public Variable variable(String name, int size, PSDDomain dom) { return variable(name, new int[] { size, size }, dom); }
  public Variable variable(String name, PSDDomain dom) {
    // Needs a domain shape and reads its three dims as (n, n, m).
    if (dom.shape == null) throw new DimensionError("Missing semidefinite variable size");
    return variable(name, new int[] { dom.shape.dim(0), dom.shape.dim(1), dom.shape.dim(2) }, dom);
  }
  /** A shape (n,n) or (n,n,m): m semidefinite n x n matrices. */
  public Variable variable(String name, int[] shape, PSDDomain dom) {
    name = name == null ? "" : name;
    // A two-dim shape means one matrix (nc 1). The first two dims must be equal.
    if (shape.length < 2 || shape.length > 3 || shape[0] != shape[1])
      throw new DimensionError("Invalid semidefinite variable shape");
    int nc = shape.length == 3 ? shape[2] : 1;
    // Creates bar variables only, so nidxs is null and no natvar entries are made.
    int cdx = natbarvar(shape[0], nc, numvars);
    return addvar(new PSDVariable(this, name, shape[0], cdx, nc, numvars), null);
  }

  public Variable variable(String name, int size, LinPSDDomain dom) { return variable(name, new int[] { size }, dom); }
  public Variable variable(String name, LinPSDDomain dom) {
    if (dom.shape == null) throw new DimensionError("Missing semidefinite variable size");
    return variable(name, dom.shape, dom);
  }
  public Variable variable(String name, int[] shape, LinPSDDomain dom) { return variable(name, Set.make(shape), dom); }

  private Variable variable(String name, Set shape, LinPSDDomain dom) {
    name = name == null ? "" : name;
    shapeOf(dom.shape, shape);
    // The first dim is a packed triangle and the remaining dims count matrices. Shape (6,2) gives
    // two 3 x 3 bar variables.
    int n = trilside(shape.dim(0));
    int cdx = natbarvar(n, (int)prod(shape, 1, shape.nd), numvars);
    return addvar(new LinearPSDVariable(this, name, n, shape, cdx, numvars), null);
  }

  /** The side n of a matrix whose lower triangle has t = n(n+1)/2 entries. */
  private static int trilside(int t) {
    // Rounds the root of n(n+1)/2 = t. t 6 gives sqrt(49)=7, hence n 3. t 5 gives about 3.2, which
    // rounds to 3, and 3*4/2 = 6 is not 5, so it throws.
    int n = (int)((Math.sqrt(1+8.0*t)-1.0)/2.0+0.5);
    if (n*(n+1)/2 != t)
      throw new DimensionError("Invalid size for semidefinite domain");
    return n;
  }

  public Variable variable(String name, int size, SymmetricLinearDomain dom) {
    // Sparse domains get no task variables here.
    int[] nidxs = dom.sparse_flag ? null : tril(size, i -> alloc_linearvar(null, dom.key, dom.get_rhs_item(i)));
    return addtril(new SymLinearVariable(this, name == null ? "" : name, dom, size, nidxs, numvars), size, nidxs);
  }

  public Variable variable(String name, int size, SymmetricRangeDomain dom) {
    int[] nidxs = dom.sparse_flag ? null : tril(size, i -> alloc_rangedvar(null, dom.get_lb_item(i), dom.get_ub_item(i)));
    return addtril(new SymRangedVariable(this, name == null ? "" : name, dom, size, nidxs, numvars), size, nidxs);
  }

  /** Task variables for the lower triangle of a size x size matrix, packed row by row: alloc gets r*size+c. */
  private static int[] tril(int size, java.util.function.IntUnaryOperator alloc) {
    // size 3 gives 6 entries, with alloc receiving 0,3,4,6,7,8.
    int[] nidxs = new int[size*(size+1)/2];
    for (int r = 0, k = 0; r < size; ++r)
      for (int c = 0; c <= r; ++c)
        nidxs[k++] = alloc.applyAsInt(r*size+c);
    return nidxs;
  }

  private Variable addtril(ModelVariable v, int size, int[] nidxs) {
    addvar(v);
    // Uses the same packing order as tril, so nidxs[k] pairs with element r*size+c. A null nidxs
    // skips the loop.
    for (int r = 0, k = 0; nidxs != null && r < size; ++r)
      for (int c = 0; c <= r; ++c) natvar(nidxs[k++], v, r*size+c);
    return v;
  }

  // ----------------------------------------------------------------------------------------------
  // Constraints

  public Constraint constraint(String name, Expression expr, LinearDomain dom) {
    name = name == null ? "" : name;
    FlatExpr e = expr.eval();
    Set shape = shapeOf(dom.shape, e.shape);
    // first is read before putrows appends, so it is the index of the first new row.
    int n = (int)shape.size, first = task_numcon();
    ConNZStruct c = putrows(e);
    double[] rhs = new double[n];
    for (int i = 0; i < n; ++i) rhs[i] = dom.get_rhs_item(i);
    // The expression's constant moves to the bound side: x+2 <= 5 gives a row bound of 3.
    rhs = minus(rhs, c.bfix);
    switch (dom.key) {
      case EqualsTo:    task_con_putboundslice_fx(first, first+n, rhs); break;
      case LessThan:    task_con_putboundslice_up(first, first+n, rhs); break;
      case GreaterThan: task_con_putboundslice_lo(first, first+n, rhs); break;
      // Any other key leaves the rows free.
      default:          task_con_putboundslice_fr(first, first+n); break;
    }
    ModelConstraint con = new LinearConstraint(this, name, dom, shape, Tools.range(first, first+n),
                                               c.ptrb, c.subj, c.cof, c.bfix, c.barsubi, c.barsubj, c.barmidx);
    addcon(con);
    return con;
  }

  public Constraint constraint(String name, Expression expr, RangeDomain dom) {
    name = name == null ? "" : name;
    FlatExpr e = expr.eval();
    Set shape = shapeOf(dom.shape, e.shape);
    int n = (int)shape.size, first = task_numcon();
    ConNZStruct c = putrows(e);
    double[] lb = new double[n], ub = new double[n];
    for (int i = 0; i < n; ++i) { lb[i] = dom.get_lb_item(i); ub[i] = dom.get_ub_item(i); }
    // Both bounds are shifted by the same constants.
    task_con_putboundslice_ra(first, first+n, minus(lb, c.bfix), minus(ub, c.bfix));
    ModelConstraint con = new RangedConstraint(this, name, shape, dom, Tools.range(first, first+n),
                                               c.ptrb, c.subj, c.cof, c.bfix, c.barsubi, c.barsubj, c.barmidx);
    addcon(con);
    return con;
  }

  public Constraint constraint(String name, Expression expr, QConeDomain dom) {
    name = name == null ? "" : name;
    FlatExpr e = expr.eval();
    Set shape = shapeOf(dom.shape, e.shape);
    if (dom.axisidx >= shape.nd)
      throw new DimensionError("Invalid cone axis");
    int conesize = shape.dim(dom.axisidx);
    if (conesize < (dom.key == QConeKey.InQCone ? 1 : 2))
      throw new DimensionError("Invalid cone size");
    int n = (int)shape.size;
    ConNZStruct nz = instantiate(e);
    // Row i: expression i - slack i = -bfix i, with the slacks in the cones.
    int slack = task_append_var(n);
    // Slacks belong to no variable, so they print as "_" plus their index.
    for (int i = 0; i < n; ++i) natvar(slack+i, null, 0);
    int first = task_append_con(n);
    ConNZStruct c = putrows(first, nz, slack);
    // expr_i - slack_i = -bfix_i, so slack_i equals the whole expression, constant included.
    task_con_putboundslice_fx(first, first+n, minus(null, c.bfix));
    int conedim = (int)prod(shape, 0, dom.axisidx), conenum = (int)prod(shape, dom.axisidx+1, shape.nd);
    // The cones are laid over the slacks, counted as in the conic variable case.
    int firstcone = dom.key == QConeKey.InQCone ?
      task_append_quadcone(conesize, slack, 0, conedim, conenum) :
      task_append_rquadcone(conesize, slack, 0, conedim, conenum);
    ModelConstraint con = new ConicConstraint(this, name, dom, shape, Tools.range(first, first+n), slack, slack+n,
                                              conesize, firstcone, n/conesize,
                                              c.ptrb, c.subj, c.cof, c.bfix, c.barsubi, c.barsubj, c.barmidx);
    addcon(con);
    return con;
  }

  /**
   * The expression has shape (n,n), or (m,n,n) for m cones; its lower triangle (the symmetric part
   * for inPSDCone) equals a slack semidefinite variable.
   */
  public Constraint constraint(String name, Expression expr, PSDDomain dom) {
    name = name == null ? "" : name;
    FlatExpr e = expr.eval();
    Set shape = e.shape;
    int nd = shape.nd;
    // The expression shape must be (n,n) or (m,n,n). A domain shape, when given, must match n and
    // m.
    if ((nd != 2 && nd != 3) || shape.dim(nd-1) != shape.dim(nd-2) ||
        (dom.shape != null && (dom.shape.dim(0) != shape.dim(nd-1) || dom.shape.dim(2) != (nd == 3 ? shape.dim(0) : 1))))
      throw new DimensionError("Invalid shape for semidefinite constraint");
    // t lower-triangle entries per matrix: sz 3 gives 6.
    int sz = shape.dim(nd-1), nc = nd == 3 ? shape.dim(0) : 1, t = sz*(sz+1)/2;
    ConNZStruct nz = instantiate(e);
    // Each triangle row is a weighted sum of two expression rows; see combine.
    int[] rows = new int[nc*t*2];
    double[] w = new double[nc*t*2];
    for (int mi = 0, ti = 0; mi < nc; ++mi)
      for (int r = 0; r < sz; ++r)
        for (int c = 0; c <= r; ++c, ++ti) {
          // For IsSymPSD an off-diagonal entry is (E[r][c]+E[c][r])/2. Otherwise only E[r][c]
          // counts, and the second weight is 0. With sz 2, the pairs are rows (0,0), (2,1) and
          // (3,3).
          boolean sym = dom.key == PSDKey.IsSymPSD && r != c;
          rows[2*ti] = mi*sz*sz + r*sz + c;       w[2*ti] = sym ? 0.5 : 1.0;
          rows[2*ti+1] = mi*sz*sz + c*sz + r;     w[2*ti+1] = sym ? 0.5 : 0.0;
        }
    ConNZStruct tri = combine(nz, rows, w);
    int first = task_append_con(nc*t);
    ConNZStruct c = putrows(first, tri, -1);
    // Slack bar variables are tagged -1 in natbarvarmap_Var.
    int cdx = natbarvar(sz, nc, -1);
    for (int mi = 0, ti = 0; mi < nc; ++mi)
      for (int r = 0; r < sz; ++r)
        for (int cc = 0; cc <= r; ++cc, ++ti)
          task_putbaraij(first+ti, cdx+mi, task_append_barmatrix(sz, new int[] { r }, new int[] { cc }, new double[] { r == cc ? -1.0 : -0.5 }));
    // Row minus slack entry is fixed to -bfix, so each slack entry equals the expression entry.
    task_con_putboundslice_fx(first, first+nc*t, minus(null, c.bfix));
    ModelConstraint con = new PSDConstraint(this, name, shape, Tools.range(first, first+nc*t), sz, cdx, nc,
                                            c.ptrb, c.subj, c.bfix, c.cof, null, c.barsubi, c.barsubj, c.barmidx);
    addcon(con);
    return con;
  }

  /**
   * The expression has shape (t,m...): m cones of t = n(n+1)/2 entries, each the packed lower
   * triangle, column by column, of a slack semidefinite n x n variable.
   */
  public Constraint constraint(String name, Expression expr, LinPSDDomain dom) {
    name = name == null ? "" : name;
    FlatExpr e = expr.eval();
    Set shape = shapeOf(dom.shape, e.shape);
    // nc is the number of triangles: shape size divided by t.
    int t = shape.dim(0), nc = (int)(shape.size/t), n = (int)shape.size;
    int sz = trilside(t);
    ConNZStruct nz = instantiate(e);
    int first = task_append_con(n);
    ConNZStruct c = putrows(first, nz, -1);
    int cdx = natbarvar(sz, nc, -1);
    // The packing goes column by column, with r running from cc down the column. For sz 2, k 0,1,2
    // are (0,0), (1,0), (1,1).
    for (int mi = 0, k = 0; mi < nc; ++mi)
      for (int cc = 0; cc < sz; ++cc)
        for (int r = cc; r < sz; ++r, ++k)
          task_putbaraij(first+k, cdx+mi, task_append_barmatrix(sz, new int[] { r }, new int[] { cc }, new double[] { r == cc ? -1.0 : -0.5 }));
    // As in the semidefinite case, each row's slack entry equals the expression value.
    task_con_putboundslice_fx(first, first+n, minus(null, c.bfix));
    ModelConstraint con = new LinearPSDConstraint(this, name, shape, Tools.range(first, first+n), t, cdx, nc,
                                  c.ptrb, c.subj, c.cof, c.bfix, c.barsubi, c.barsubj, c.barmidx);
    addcon(con);
    return con;
  }

  /** Row i of the result is w[2i] times row rows[2i] of nz plus w[2i+1] times row rows[2i+1]. */
  private static ConNZStruct combine(ConNZStruct nz, int[] rows, double[] w) {
    // n output rows from 2n weighted source rows.
    int n = rows.length/2, nnz = 0;
    long[] ptrb = new long[n+1];
    // Zero-weight source rows are skipped entirely, their constant included.
    for (int i = 0; i < 2*n; ++i)
      if (w[i] != 0.0) nnz += nz.ptrb[rows[i]+1]-nz.ptrb[rows[i]];
    int[] subj = new int[nnz], bari = new int[nnz], barj = new int[nnz];
    double[] cof = new double[nnz], bfix = new double[n];
    for (int i = 0, p = 0; i < 2*n; ++i) {
      if (w[i] != 0.0) {
        for (int k = (int)nz.ptrb[rows[i]]; k < nz.ptrb[rows[i]+1]; ++k, ++p) {
          subj[p] = nz.subj[k]; bari[p] = nz.barsubi[k]; barj[p] = nz.barsubj[k]; cof[p] = w[i]*nz.cof[k];
        }
        bfix[i/2] += w[i]*nz.bfix[rows[i]];
      }
      // Written after each half, so the value left after the odd half is the row's end.
      ptrb[i/2+1] = p;
    }
    return new ConNZStruct(ptrb, subj, cof, bfix, bari, barj, null);
  }

  // ----------------------------------------------------------------------------------------------
  // Objective and solve

  public void objective(ObjectiveSense sense, Expression expr) { objective(null, sense, expr); }

  public void objective(String name, ObjectiveSense sense, Expression expr) {
    FlatExpr e = expr.eval();
    if (e.shape.size != 1)
      throw new DimensionError("Objective expression must be a scalar");
    ConNZStruct nz = instantiate(e);
    // Scalar terms go to the linear objective in one call; bar terms are grouped per bar variable
    // below.
    int nscalar = 0;
    for (int k = 0; k < nz.subj.length; ++k) if (nz.subj[k] >= 0) ++nscalar;
    int[] subj = new int[nscalar];
    double[] cof = new double[nscalar];
    for (int k = 0, p = 0; k < nz.subj.length; ++k)
      if (nz.subj[k] >= 0) { subj[p] = nz.subj[k]; cof[p++] = nz.cof[k]; }
    // bfix[0] becomes the objective's constant term.
    task_putobjective(sense == ObjectiveSense.Maximize, subj, cof, nz.bfix[0]);
    // Every bar variable of the task gets a call, with an empty list where the expression has no
    // term for it. The terms are scanned once per bar variable, so the cost grows as bar variables
    // times nonzeros.
    for (int j = 0, nb = task_numbarvar(); j < nb; ++j) {
      int m = 0;
      for (int k = 0; k < nz.subj.length; ++k) if (nz.subj[k] == -(1+j)) ++m;
      int[] ii = new int[m], jj = new int[m];
      double[] vv = new double[m];
      for (int k = 0, p = 0; k < nz.subj.length; ++k)
        if (nz.subj[k] == -(1+j)) { ii[p] = nz.barsubi[k]; jj[p] = nz.barsubj[k]; vv[p++] = nz.cof[k]; }
      task_putbarcj(j, m > 0 ? new int[] { task_append_barmatrix(task_barvardim(j), ii, jj, vv) } : new int[0]);
    }
    task_putobjectivename(name);
  }

  private void flushNames() {
    // Names are pushed to the task only here, so solve and writeTask call this first.
    for (int i = 0; i < numvars; ++i) vars[i].flushNames();
    for (int i = 0; i < numcons; ++i) cons[i].flushNames();
    flushxnames();
  }

  public void solve() {
    flushNames();
    if (initxx != null) {
      // Padded with zeros to the current variable count, then given to both the interior and
      // integer solutions as starting values.
      double[] xx = Arrays.copyOf(initxx, task_numvar());
      task_putxx_slice(SolutionType.Interior, 0, xx.length, xx);
      task_putxx_slice(SolutionType.Integer, 0, xx.length, xx);
    }
    task_solve();
  }

  public void writeTask(String filename) {
    flushNames();
    task_write(filename);
  }

  // ----------------------------------------------------------------------------------------------
  // Solutions

  public void acceptedSolutionStatus(AccSolutionStatus what) { acceptedSolutionStatus = what; }
  public void selectedSolution(SolutionType soltype) { solutionType = soltype; }

  /** The solution that soltype names; Default picks the integer, else the basic, else the interior one. */
  private SolutionStruct solution(SolutionType soltype) {
    // If the selected type is also Default, the default branch picks integer, else basic, else
    // interior, whichever exists.
    if (soltype == SolutionType.Default) soltype = solutionType;
    switch (soltype) {
      case Interior: return sol_itr;
      case Basic:    return sol_bas;
      case Integer:  return sol_itg;
      default:       return sol_itg != null ? sol_itg : sol_bas != null ? sol_bas : sol_itr;
    }
  }

  private SolutionStruct primal(SolutionType soltype) throws SolutionError {
    // Throws if no solution exists or if its primal status does not satisfy
    // acceptedSolutionStatus.
    SolutionStruct s = solution(soltype);
    if (s == null) throw new SolutionError("Solution not available");
    if (!s.isPrimalAcceptable(acceptedSolutionStatus))
      throw new SolutionError("Primal solution status is " + s.pstatus + ", not " + acceptedSolutionStatus);
    return s;
  }

  private SolutionStruct dual(SolutionType soltype) throws SolutionError {
    // Same checks as primal, applied to the dual status.
    SolutionStruct s = solution(soltype);
    if (s == null) throw new SolutionError("Solution not available");
    if (!s.isDualAcceptable(acceptedSolutionStatus))
      throw new SolutionError("Dual solution status is " + s.dstatus + ", not " + acceptedSolutionStatus);
    return s;
  }

  /**
   * Returns the solution's array itself, after the status check.
   */
  double[] getSolution_xx(SolutionType t) throws SolutionError { return primal(t).xx; }
  double[] getSolution_xc(SolutionType t) throws SolutionError { return primal(t).xc; }
  double[][] getSolution_barx(SolutionType t) throws SolutionError { return primal(t).barx; }
  double[] getSolution_slx(SolutionType t) throws SolutionError { return dual(t).slx; }
  double[] getSolution_sux(SolutionType t) throws SolutionError { return dual(t).sux; }
  double[] getSolution_snx(SolutionType t) throws SolutionError { return dual(t).snx; }
  double[] getSolution_y(SolutionType t) throws SolutionError { return dual(t).y; }
  double[] getSolution_slc(SolutionType t) throws SolutionError { return dual(t).slc; }
  double[] getSolution_suc(SolutionType t) throws SolutionError { return dual(t).suc; }
  double[][] getSolution_bars(SolutionType t) throws SolutionError { return dual(t).bars; }

  public SolutionStatus getPrimalSolutionStatus() {
    // Unlike the value getters, these three never throw; they report Undefined or Unknown when
    // there is no solution.
    SolutionStruct s = solution(SolutionType.Default);
    return s == null ? SolutionStatus.Undefined : s.pstatus;
  }

  public SolutionStatus getDualSolutionStatus() {
    SolutionStruct s = solution(SolutionType.Default);
    return s == null ? SolutionStatus.Undefined : s.dstatus;
  }

  public ProblemStatus getProblemStatus() {
    SolutionStruct s = solution(SolutionType.Default);
    return s == null ? ProblemStatus.Unknown : s.probstatus;
  }

  /**
   * Goes through the same status checks as the value getters.
   */
  public double primalObjValue() throws SolutionError { return primal(SolutionType.Default).pobj; }
  public double dualObjValue() throws SolutionError { return dual(SolutionType.Default).dobj; }

  // ----------------------------------------------------------------------------------------------
  // Solver settings, information, log and callbacks

  public void setSolverParam(String name, String value) { Parameters.setParameter(this, name, value); }
  public void setSolverParam(String name, int value) { Parameters.setParameter(this, name, value); }
  public void setSolverParam(String name, double value) { Parameters.setParameter(this, name, value); }

  public double getSolverDoubleInfo(String name) { return task_get_dinf(name); }
  public int getSolverIntInfo(String name) { return task_get_iinf(name); }
  public long getSolverLIntInfo(String name) { return task_get_liinf(name); }

  public void setLogHandler(java.io.Writer w) { task_setLogHandler(w); }
  public void setDataCallbackHandler(privelix.DataCallback cb) { task_setCallbackHandler(cb); }
  public void breakSolver() { task_break_solve(); }
}
