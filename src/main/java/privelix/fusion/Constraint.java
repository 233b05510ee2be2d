package privelix.fusion;

/**
 * Base class of all constraints: a constraint in a Model, a slice of one, or a stack of several.
 */
public abstract class Constraint {
  protected Model model;
  protected Set shape_p;

  protected Constraint(Model m, Set shape) {
    model = m;
    shape_p = shape;
  }

  /**
   * Copies c into the model m.
   */
  protected Constraint(Constraint c, Model m) {
    model = m;
    shape_p = c.shape_p;
  }

  public Set shape() { return shape_p; }
  public Set getShape() { return shape_p; }
  public Model getModel() { return model; }
  public long size() { return shape_p.size; }

  /**
   * Returns the level (the value of the row) of each element, in row-major order.
   */
  public double[] level() throws SolutionError {
    double[] res = new double[(int)shape_p.size];
    // One flat run of all elements with stride 1 fills res in row-major order, from element 0 to
    // size-1.
    level_values(0, new int[] { (int)shape_p.size }, new long[] { 1 }, 0, res);
    return res;
  }

  /**
   * Returns the dual value of each element, in row-major order.
   */
  public double[] dual() throws SolutionError {
    double[] res = new double[(int)shape_p.size];
    dual_values(0, new int[] { (int)shape_p.size }, new long[] { 1 }, 0, res);
    return res;
  }

  /**
   * A one-element slice, not a scalar: the result keeps the constraint's number of dimensions.
   */
  public Constraint index(int i) { return slice(i, i+1); }

  public Constraint index(int[] idx) {
    int[] last = new int[idx.length];
    // The last index of a slice is exclusive, so idx+1 in every dimension selects exactly the
    // element at idx.
    for (int i = 0; i < idx.length; ++i) last[i] = idx[i]+1;
    return slice(idx, last);
  }

  /**
   * Adds an expression of the same shape to the constraint's rows.
   */
  public void add(Expression expr) {
    FlatExpr e = expr.eval();
    // Only element counts are compared, so any expression with as many elements as the constraint
    // passes this check.
    if (e.shape.size != shape_p.size)
      throw new DimensionError("Mismatching expression and constraint shapes");
    // Terms of bar variables come as subj -(1+barvar), with their (i,j) in barsubi/barsubj.
    ConNZStruct nz = model.instantiate(e);
    // Rows are numbered 0..n-1 within this constraint, so expression element i goes to constraint
    // element i.
    int n = nz.ptrb.length-1;
    long[] rows = new long[n];
    for (int i = 0; i < n; ++i) rows[i] = i;
    add_l(rows, nz.ptrb, nz.subj, nz.barsubi, nz.barsubj, nz.cof, nz.bfix, 0, 0, n);
  }

  public void add(Variable v) { add(v.asExpr()); }

  @Override
  public String toString() {
    String[] s = new String[(int)shape_p.size];
    toStringArray(privelix.fusion.Utils.Tools.range(shape_p.size), 0, s);
    return "Constraint(" + String.join(",\n  ", s) + ")";
  }

  abstract protected void toStringArray(long[] idxs, long offset, String[] out);

  abstract protected void add_l(long[] rows, long[] rowptr, int[] subj, int[] barsubi, int[] barsubj, double[] cof, double[] bfix, long rowoffset, int ptrstart, int count);

  abstract protected void dual_values(long first, int[] dims, long[] strides, int offset, double[] out) throws SolutionError;
  abstract protected void dual_values(long[] idxs, int offset, double[] out) throws SolutionError;
  abstract protected void level_values(long first, int[] dims, long[] strides, int offset, double[] out) throws SolutionError;
  abstract protected void level_values(long[] idxs, int offset, double[] out) throws SolutionError;

  abstract public Constraint slice(int[] first, int[] last);
  abstract public Constraint slice(int first, int last);
}
