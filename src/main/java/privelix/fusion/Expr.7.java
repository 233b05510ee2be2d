package privelix.fusion;

import privelix.fusion.Utils.Tools;

/** <code>Expr</code> is the only implementation of the <code>Expression</code> interface.*/
public final class Expr implements Expression
{
  /**
   * Row r has terms subj/cof_v from ptrb[r] up to ptrb[r+1]. When inst is non-null, row r belongs
   * to element inst[r]. Otherwise rows match elements one to one. bfix, if present, holds one
   * constant per row.
   */
  private long[] inst;
  private double[] cof_v;
  private Variable[] x;
  private long[] subj;
  private long[] ptrb;
  private double[] bfix;
  private Set shape_p;

  /* Static constructors */

  /** <code>dot_(cof,var)</code>

  Inner product of variable and coefficient.
  @param cof Coefficients for variable.
  @param var Variable source.

  @return Expr for the product
  */
  private static Expression dot_(NDSparseArray cof, Variable var)
  {
    // The coefficient array must match the variable in rank and in every dimension, because
    // cof.inst is used as linear indices into var.
    if (var.shape().nd != cof.dims.length)
      throw new LengthError("Dimension mismatch");
    for (int i=0; i<cof.dims.length; ++i)
      if (cof.dims[i] != var.shape().dim(i)) 
        throw new LengthError("Dimension mismatch");

    return Expr.inner_(cof.inst, cof.cof, var);
  }

  /** <code>inner_(csp,c,var)</code>
  Inner product of sparse coefficients with a variable.

  @param csp Sparsity pattern, linear indices into the variable
  @param c Coefficients
  @param var Variable

  @return Expression representing the inner product
  */
  private static
  Expression inner_(long[] csp, double[] c, Variable var)
  {
    int nnz = csp.length;

    // A single row holds all terms, which assumes csp and c have equal length.
    long[] ptrb = { 0, c.length };
    long[] subj = Tools.arraycopy(csp);
    double[] cof = Tools.arraycopy(c);

    return new Expr(ptrb, new Variable[]{var}, subj, cof, null, Set.scalar(), null);
  }

  /* Inner product of sparse coefficients with the matching rows of a flat expression. */
  final private static
  Expression inner_(long[] csp, double[] c, 
                    long[] ptrb,  long[] subj,   double[] cof, 
                    double[] vec, long[] zeroi, Variable[] vars)
  {
    int nnz = csp.length;
    // Row j of the flat expression stands for element rows[j]. Without zeroi every element has a
    // row, so rows is 0..n-1.
    long[] rows = zeroi != null ? zeroi : Tools.range(0L, ptrb.length-1L);
    int numvec = rows.length;

    /* csp :     |---|------------------|
     * zeroi:    |---------|--|---------|
     */
    
    long numnzx = 0;
    // Two-pointer merge over csp and rows, which must both be ascending. Only matched rows count.
    // Example: csp={1,3} and ptrb={0,2,3,5,6} with no zeroi give 1+1, so numnzx=2.
    for (int i=0, j=0; i < nnz && j < numvec; )
      if (csp[i] < rows[j]) 
        ++i;
      else if (csp[i] > rows[j]) 
        ++j;
      else 
      {
        numnzx += ptrb[j+1] - ptrb[j];
        ++i; ++j;
      }

    long[] rsubj  = new long    [(int)numnzx];
    double[] rcof = new double  [(int)numnzx];
    // The result is a scalar, so a single constant is enough.
    double[] cfix = new double[1];
    long[] rptrb = { 0,numnzx };

    // This must match the counting walk exactly, so that p stops at numnzx.
    for (int i=0, j=0, p=0; i < nnz && j < numvec; )
      if (csp[i] < rows[j]) 
        ++i;
      else if (csp[i] > rows[j]) 
        ++j;
      else 
      {
        /* extract with coefficient */
        long pf = ptrb[j];
        long pl = ptrb[j+1];
        for (long k=pf; k < pl; ++k, ++p)
        {
          rsubj[p] = subj[(int)k];
          // Every term of a matched row is scaled by that row's coefficient.
          rcof [p] = cof [(int)k] * c[i];
        }
        ++i; ++j;
      }
    
    /* sum up constant terms, if any */
    if (vec != null)
    {
      // The constant is the sum of c[i]*vec[j] over matched rows. An unmatched element adds
      // nothing.
      for (int i=0, j=0; i < nnz && j < numvec; )
        if (csp[i] < rows[j]) 
          ++i;
        else if (csp[i] > rows[j]) 
          ++j;
        else 
        {
          cfix[0] += c[i]*vec[j];
          ++i; ++j;
        }
    }

    // The result has a scalar shape and a single row.
    return new Expr(rptrb, vars, rsubj, rcof, cfix, Set.scalar(), null);
  }
  
  /** <code>outer(vec,expr)</code>

  Outer product of <code>vec</code> and the one-dimensional <code>expr</code>.

  @param vec Vector containing the data
  @param expr One-dimensional expression

  @return Expression for the outer product.
  */
  public static Expression outer(double[] vec, Expression expr)
  {
    if( expr.shape().nd != 1 )
      throw new DimensionError("Arguments must be one-dimensional");

    Set shape = Set.make( expr.shape().dim(0), expr.shape().dim(0) );
    FlatExpr e = expr.eval();
    long nnz = (int)e.subj.length * vec.length;
    // Each row of e is repeated once for every entry of vec.
    long numrow  = (e.ptrb.length-1) * vec.length;

    long[] ptrb = new long[(int)numrow+1];
    long[] subj = new long[(int)nnz];
    double[] cof  = new double[(int)nnz];
    double[] fix  = null;
    long[] inst = null;

    // An instance list and constants are built only when e has them.
    if (e.inst != null) inst = new long[(int)numrow];
    if (e.bfix != null) fix  = new double[(int)numrow];

    if (e.inst == null)
    {
      // Row k = i*vec.length + j, so the vec index runs fastest.
      for (long i=0,k=0; i < e.shape.dim(0); ++i)
        for (long j=0; j < vec.length; ++j,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,(int)ptrb[(int)k],nz);
          for (long p=0; p < nz; ++p)
            cof[(int)(ptrb[(int)k]+p)] = 
              e.cof[(int)(e.ptrb[(int)i]+p)] * vec[(int)j];
        }
      if (fix != null)
        for (int i=0,p=0; i < e.shape.dim(0); ++i)
          for (int j=0; j < vec.length; ++j,++p)
            cof[p] = e.cof[(int)i]*vec[(int)j];
    }
    else
    {
      for (int i=0,k=0; i < e.inst.length; ++i)
        for (long j=0; j < vec.length; ++j,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          // Linear index of element (e.inst[i], j) when the second dimension has vec.length
          // entries. Example: vec.length=3, e.inst[i]=2, j=1 gives 7.
          inst[(int)k] = vec.length*e.inst[(int)i] + j;

          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,ptrb[(int)k],nz);
          for (int p=0; p < nz; ++p) 
            cof[(int)(ptrb[(int)k]+p)] = e.cof[(int)(e.ptrb[i]+p)] * vec[(int)e.inst[(int)j]];
        }

      if (fix != null)
        for (int i=0,k=0; i < e.inst.length; ++i)
          for (int j=0; j < vec.length; ++j,++k)
            cof[k] = e.cof[(int)i] * vec[(int)e.inst[(int)j]];
    }

    return new Expr(ptrb, e.x, subj, cof, fix, shape, inst);
  }
  /** <code>outer(expr,vec)</code>

  Outer product between the one-dimensional <code>expr</code>
  and the vector <code>vec</code>.

  @param expr One-dimensional expression
  @param vec A vector containing the data

  @return Expression for the outer product.
  */
  public static Expression outer(Expression expr, double[] vec)
  {
    if( expr.shape().nd != 1 || expr.shape().nd != 1 )
      throw new DimensionError("Arguments must be one-dimensional");

    Set shape = Set.make( expr.shape().dim(0), expr.shape().dim(0) );
    FlatExpr e = expr.eval();
    long nnz = (int)e.subj.length * vec.length;
    long numrow  = (e.ptrb.length-1) * vec.length;

    long[] ptrb  = new long[(int)numrow+1];
    long[] subj = new long[(int)nnz];
    double[] cof  = new double[(int)nnz];
    double[] fix  = e.bfix == null ? null : new double[(int)numrow];
    long[] inst = e.inst == null ? null : new long[(int)numrow];

    if (e.inst == null)
    {
      // Row k = j*dim0 + i, so the expression index runs fastest.
      for (long j=0,k=0; j < vec.length; ++j)
        for (long i=0; i < e.shape.dim(0); ++i,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,(int)ptrb[(int)k],nz);
          for (long p=0; p < nz; ++p)
            cof[(int)(ptrb[(int)k]+p)] = e.cof[(int)(e.ptrb[(int)i]+p)] * vec[(int)j];
        }
      if (fix != null)
        for (int j=0,k=0; j < vec.length; ++j)
          for (int i=0; i < e.shape.dim(0); ++i,++k)
            cof[k] = e.cof[(int)i]*vec[(int)j];
    }
    else
    {
      for (int j=0,k=0; j < vec.length; ++j)
        for (int i=0; i < e.inst.length; ++i,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          // Linear index j*dim0 + e.inst[i], so here the expression index runs fastest.
          inst[(int)k] = j*e.shape.dim(0) + e.inst[(int)i];
          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,(int)ptrb[(int)k],nz);
          for (int p=0; p < nz; ++p) 
            cof[(int)(ptrb[(int)k]+p)] = e.cof[(int)(e.ptrb[(int)i]+p)] * vec[(int)e.inst[(int)j]];
        }

      if (fix != null)
        for (int j=0,k=0; j < vec.length; ++j)
          for (int i=0; i < e.inst.length; ++i,++k)
            cof[k] = e.cof[(int)i] * vec[(int)e.inst[(int)j]];
    }

    return new Expr(ptrb, e.x, subj, cof, fix, shape, inst);
  }
  
  /** <code>outer(vec,var)</code>

  Outer product between the vector <code>vec</code> and the
  one-dimensional variable <code>var</code>.

  @param vec A vector containing the data
  @param var The one-dimensional variable
  @return Expression for the outer product.
  */
  public static Expression outer(double[] vec, Variable var)
  {
    if( var.shape().nd != 1 )
      throw new DimensionError("Variable argument must be one-dimensional");

    Set shape = Set.make(vec.length,var.shape().dim(0));

    long[]   ptrb = new long[(int)(shape.size + 1)];
    long[]   subj = new long[(int)shape.size];
    double[]   cof = new double[(int)shape.size];
    double[]   fix = null;
    long[]   inst = null;

    for (int i=0,k=0; i < vec.length; ++i)
      for (int j=0; j < var.shape().dim(0); ++j,++k)
      {
        // One term per row, so ptrb[k+1] is simply k+1. Example: vec of length 2 and var of length
        // 3 give 6 rows; row 4 is vec[1] times var element 1.
        ptrb[k+1] = k+1;
        subj[k] = j;
        cof[k]  = vec[i];
      }

    return new Expr(ptrb, new Variable[]{var}, subj, cof, fix, shape, inst);
  }
  
  /** <code>outer(var,vec)</code>

  Outer product of the one-dimensional variable <code>var</code> with
  the vector <code>vec</code>.

  @param var The one-dimensional variable
  @param vec A vector containing the data
  @return Expression for the outer product.
  */
  public static Expression outer(Variable var, double[] vec)
  {
    if( var.shape().nd != 1 )
      throw new DimensionError("Variable argument must be one-dimensional");

    Set shape = Set.make(var.shape().dim(0), vec.length);

    long[] ptrb = new long[(int)(shape.size + 1)];
    long[] subj = new long[(int)shape.size];
    double[] cof  = new double[(int)shape.size];
    double[] zeroi= null;
    long[] inst = null;

    for (int i=0,k=0; i < var.shape().dim(0); ++i)
      for (int j=0; j < vec.length; ++j,++k)
      {
        // One term per row. Row k = i*vec.length + j holds vec[j] times var element i.
        ptrb[k+1] = k+1;
        subj[k] = i;
        cof[k]  = vec[j];
      }

    return new Expr(ptrb, new Variable[]{var}, subj, cof, zeroi, shape, inst);
  }

  /* Instance methods */
  
  /** 
  * Construct a sub-expression.
  *
  * @param idx Multi-indices of the selected elements, one row per
  * element. Bounds are checked.
  * 
  * @return New Expr instance with the result
  */
  public Expression pick(final int[][] idx)
  {
    // idx must have at least one row, because idx[0] is read before anything else.
    if (shape_p.nd != idx[0].length)
      throw new DimensionError("Invalid index size");

    for (int i=0; i < idx.length; ++i)
      for (int j=0; j < idx[0].length; ++j)
        if (idx[i][j] < 0 || idx[i][j] >= shape_p.dim(j))
          throw new IndexError("Index is out of bounds");

    // Each multi-index row becomes a linear index through shape_p.linearidx, in the order given.
    long[] sel = new Object() {
      public long[] linearIndices(Set shape, int[][] idx)
      {
        long selidx[] = new long[idx.length > 0 ? idx.length : 0];
        for (int i=0; i < selidx.length; ++i)
          selidx[i] = shape.linearidx(new Object() { public int[] row (int[][] idx, int i) 
                                           { 
                                             int dst[] = new int[idx[0].length > 0 ? idx[0].length : 0]; 
                                             for (int _a=0; _a < dst.length; ++_a) 
                                             dst[_a] = idx[i][_a]; 
                                             return dst; 
                                           } }.row(idx,i) );
        return selidx;
      }
    }.linearIndices(shape_p,idx);

    return pick_(sel);
  }

  /** 
  * Construct a sub-expression. 
  * 
  * @param idx Sub indices for selection.  Bounds are checked.
  * 
  * @return New Expr instance with the result. 
  */
  public Expression pick(final int[] idx)
  {
    // In one dimension the indices are already linear, so they are only widened to long.
    if (shape_p.nd != 1)
      throw new DimensionError("Method is only valid for one-dimensional expressions");
    for (int i=0; i < idx.length; ++i)
      if (idx[i] < 0 || idx[i] >= shape_p.dim(0))
        throw new IndexError("Index is out of bounds");

    long[] sel = new Object() { 
        public long[] toLongs(int[] a) 
        {
          long[] b = new long[a.length > 0 ? a.length : 0];
          for (int i=0; i < b.length; ++i) b[i] = (long)a[i];
          return b; 
        }
      }.toLongs(idx);
    return pick_(sel);
  }

  private Expression pick_(long[] xsubi)
  {
    // An empty selection gives an expression of shape 0 that keeps the variable list.
    if (xsubi.length==0)
      return new Expr(new long[]{0}, x, new long[]{}, new double[]{}, null, 
                      Set.make(0), null);

    // With no instance list, the row number is the element's linear index, so xsubi indexes ptrb
    // directly.
    if (inst == null)
    {
      long rnnz = 0;

      long[] rptrb = new long[xsubi.length+1];

      for (int i = 0; i < xsubi.length; ++i)
      {
        rnnz += ptrb[(int)xsubi[i]+1] - ptrb[(int)xsubi[i]];
        // rptrb holds prefix sums of the selected row lengths. Example: xsubi={2,0} with
        // ptrb={0,1,3,4} gives rptrb={0,1,2}. A repeated index copies its row again.
        rptrb[i+1] = rptrb[i] + (ptrb[(int)xsubi[i]+1] - ptrb[(int)xsubi[i]]);
      }

      long[]  rsubj = new long[(int)rnnz]; 
      double[] rcof = new double[(int)rnnz];
      double[] rfix = null;
      for (int i=0; i < xsubi.length; ++i)
      {
        long first = rptrb[i];
        long len = rptrb[i+1]-first;

        Tools.arraycopy(subj, ptrb[(int)xsubi[i]], rsubj, first, len);
        Tools.arraycopy(cof_v, ptrb[(int)xsubi[i]], rcof, first, len);
      }
      // Constants are picked in the same order as the rows.
      if (bfix != null)
        rfix = new Object() {
          public double[] select(double[] vec, long[] idx) 
          {
            double[] dst = new double[idx.length > 0 ? idx.length : 0]; 
            for (int i=0; i < dst.length; ++i) dst[i] = vec[(int)idx[i]]; 
            return dst; 
          }
        }.select(bfix, xsubi);
      return new Expr(rptrb, x, rsubj, rcof, rfix, Set.make(xsubi.length), null);
    }
    else
    {
      /* perm orders the selection so it can be merged with the sorted instance list */

      long[] perm = new Object() { 
          public long[] identity(long[] src)
          {
            long[] out = new long[src.length > 0 ? src.length : 0];
            for (int _i=0; _i < out.length; ++_i) out[_i] = _i;
           
            return out;
          }
        }.identity(xsubi);

      // After the argsort, xsubi[perm[i]] is ascending, so the walks below can merge the selection
      // with inst; this only works if inst itself is sorted ascending.
      Sort.argsort(perm,xsubi);

      /* figure out how many elements are needed */

      int       rnumidx = 0;
      long        rnnz = 0;
      // On a match only i advances, so a position repeated in xsubi matches the same instance row
      // again and gets its own copy of that row.
      for (int i=0, j=0; i < xsubi.length && j < inst.length; ) 
        if (xsubi[(int)perm[i]] < inst[j]) 
        {
          ++i; 
        }
        else if (xsubi[(int)perm[i]] > inst[j]) 
        {
          ++j; 
        }
        else 
        { 
          ++rnumidx;
          rnnz += ptrb[j+1] - ptrb[j]; 
          ++i;
        }

      long[]
             rinst = new long[rnumidx];
      long[]
             rptrb = new long[rnumidx+1];
      long[]
             rsubj = new long[(int)rnnz]; 
      double[]  rcof = new double[(int)rnnz];
      double[]  rfix = null;
      // The shape counts every selected element, including those that got no row.
      Set     rshape = Set.make(xsubi.length);

      int[]   permf = new Object() {  
          public int[] minusOnes(long[] src)
          {
            int[] out = new int[src.length > 0 ? src.length : 0];
            for (int _i=0; _i < out.length; ++_i) out[_i] = -1;
            return out;
          }
        }.minusOnes(xsubi);
      /* permf maps each selected element to its instance row, or -1 if it has none */

      for (int i=0, j=0; i < xsubi.length && j < inst.length; )
        if (xsubi[(int)perm[i]] < inst[j]) 
          ++i;
        else if (xsubi[(int)perm[i]] > inst[j]) 
          ++j;
        else
        {
          permf[(int)perm[i]] = j;
          ++i;
        }

      // Rows are emitted in selection order, so rinst comes out ascending. Selected elements with
      // no instance row get no row and stay implicit.
      for (int i=0, k=0; i < permf.length; ++i )
        if (permf[i] >= 0) 
        {
          long len = ptrb[permf[i]+1] - ptrb[permf[i]];
          rptrb[k+1] = rptrb[k] + len;
          // The result instance is the position within the selection, not the original element
          // index.
          rinst[k] = i;
          Tools.arraycopy(subj, ptrb[permf[i]], rsubj, rptrb[k], len);
          Tools.arraycopy(cof_v, ptrb[permf[i]], rcof, rptrb[k], len);
          ++k;
        }

      if (bfix != null)
      {
        rfix = new double[rnumidx];
        for (int i=0, k=0; i < permf.length; ++i ) if (permf[i] >= 0) rfix[k++] = bfix[permf[i]];
      }

      return new Expr(rptrb, x, rsubj, rcof, rfix, rshape, rinst);
    }

  }

  /** <code>stack(exprs)</code>
   *
   * Stacks expressions block-wise. The method takes a list of blocks
   *
   *     e00 e01 .. e0M
   *     e10 e11 .. e1M
   *     ...
   *     eN0 eN1 .. eNM
   *
   * stacks each row along dimension 1 and then stacks the rows
   * along dimension 0.
   *
   * @param exprs List of expressions for blocks. Neither the list, its rows
   * nor their entries may be <code>null</code>.
   *
   * @return An <code>Expr</code> stacking the given expressions
   */
  public static Expression stack(final Expression[][] exprs)
  {
    // All nulls are rejected up front, before any stacking starts.
    if (exprs == null)
      throw new NullPointerException("Argument exprs may not be null");
    for (Expression[] ll : exprs)
    {
      if (ll == null ) throw new NullPointerException("Arguments for stack may not be null");
      for (Expression e : ll)
        if ( e == null ) throw new NullPointerException("Arguments for stack may not be null");
    }

    // Each row of blocks is stacked along dimension 1, and the results are then stacked along
    // dimension 0.
    Expression[] vstacks = new Object() { 
        public Expression[] stackRows(Expression[][] src)
        {
          Expression[] out = new Expression[src.length > 0 ? src.length : 0];
          for (int _i=0; _i < out.length; ++_i) out[_i] = Expr.stack_(src[_i],1);
          return out; 
        }
      }.stackRows(exprs);
    return stack_(vstacks,0);
  }
  /**
   * The vstack overloads wrap constants with constTerm and variables with asExpr, then stack the
   * three along dimension 0.
   */
  public static Expression vstack(double b1, double b2, double b3)
  {
    return stack_(new Expression[]{constTerm(b1),constTerm(b2),constTerm(b3)},0);
  }
  
  public static Expression vstack(double b1, double b2, Variable v3)
  {
    return stack_(new Expression[]{constTerm(b1),constTerm(b2),v3.asExpr()},0);
  }
  
  public static Expression vstack(double b1, double b2, Expression e3)
  {
    return stack_(new Expression[]{constTerm(b1),constTerm(b2),e3},0);
  }
  
  public static Expression vstack(double b1, Variable v2, double b3)
  {
    return stack_(new Expression[]{constTerm(b1),v2.asExpr(),constTerm(b3)},0);
  }
  
  public static Expression vstack(double b1, Variable v2, Variable v3)
  {
    return stack_(new Expression[]{constTerm(b1),v2.asExpr(),v3.asExpr()},0);
  }
  
  public static Expression vstack(double b1, Variable v2, Expression e3)
  {
    return stack_(new Expression[]{constTerm(b1),v2.asExpr(),e3},0);
  }
  
  public static Expression vstack(double b1, Expression e2, double b3)
  {
    return stack_(new Expression[]{constTerm(b1),e2,constTerm(b3)},0);
  }
  
  public static Expression vstack(double b1, Expression e2, Variable v3)
  {
    return stack_(new Expression[]{constTerm(b1),e2,v3.asExpr()},0);
  }
  
  public static Expression vstack(double b1, Expression e2, Expression e3)
  {
    return stack_(new Expression[]{constTerm(b1),e2,e3},0);
  }
  
  public static Expression vstack(Variable v1, double b2, double b3)
  {
    return stack_(new Expression[]{v1.asExpr(),constTerm(b2),constTerm(b3)},0);
  }
  
  public static Expression vstack(Variable v1, double b2, Variable v3)
  {
    return stack_(new Expression[]{v1.asExpr(),constTerm(b2),v3.asExpr()},0);
  }
  
  public static Expression vstack(Variable v1, double b2, Expression e3)
  {
    return stack_(new Expression[]{v1.asExpr(),constTerm(b2),e3},0);
  }
  
  public static Expression vstack(Variable v1, Variable v2, double b3)
  {
    return stack_(new Expression[]{v1.asExpr(),v2.asExpr(),constTerm(b3)},0);
  }
  
  public static Expression vstack(Variable v1, Variable v2, Variable v3)
  {
    return stack_(new Expression[]{v1.asExpr(),v2.asExpr(),v3.asExpr()},0);
  }
  
}
