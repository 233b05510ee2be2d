package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * Expression stored row-wise: row i holds the terms ptrb[i] to ptrb[i+1]-1 of subj. inst lists the
 * positions that have a row.
 */
public final class Expr implements Expression {
  private long[] subj;
  private long[] inst;
  private double[] bfix;

  private long[] ptrb;
  private Variable[] x;

  /**
   * Builds the diagonal of t times m, one row per diagonal entry present. m must have the
   * transposed shape of t.
   */
  public static Expression mulDiag(Matrix t, Expression m) {
    if (t == null || m == null) {
      throw new NullPointerException("Arguments for mulDiag may not be null");
    }
    Matrix d = t;
    FlatExpr e = m.eval();

    if (e.shape.nd != 2) {
      throw new DimensionError("Expression operand must have 2 dimensions");
    }
    if (e.shape.dim(0) != d.dimj || e.shape.dim(1) != d.dimi) {
      throw new DimensionError("Mismatching operand dimensions");
    }

    final int mdimre = (int) e.shape.dim(0);
    final int mdimce = (int) e.shape.dim(1);

    long [] idxe         = null;
    long [] idxe_perm = null;
      
    if (e.inst != null) {
      idxe      = new long[(int)(e.ptrb.length-1)];
      idxe_perm = Tools.range(idxe.length);

      for (int i = 0 ; i < idxe.length; ++ i) {
        // Maps the nonzero at (r,c) of the dimj-by-dimi operand to the row-major index of t[c][r].
        // That is the factor it meets on diagonal entry c. Example: m is 2x3, and inst 5 is (1,2).
        // This gives 5/3 + 2*(5%3) = 5, which is t[2][1] in the 3x2 t, and 5/2 = 2 is its output
        // row.
        idxe[i] = (e.inst[i] / mdimce) + mdimre * (e.inst[i] % mdimce);
      } 
      
      // Sorting by that index groups terms by output row, since the row is idxe / dimj. Every
      // later pass relies on this ascending order.
      CommonTools.argQsort(idxe_perm,idxe,null,0,idxe_perm.length);
    }
    else {
      idxe = new Object(){ public long[] func (int ce, int re, FlatExpr e) {
        long [] val = new long[e.ptrb.length > 1 ? e.ptrb.length-1 : 0 /* Rows in matrix */];
        int s = 0;
        for (int i = 0 ; i < val.length; ++ i) {
          val[s++] = ( (i%ce) * re + i/ce /* (,ce) == i  in (re,ce) */ );
        }
        return val;
      }}.func(mdimce, mdimre, e);
      // For a dense operand the sorted order is known in closed form, so no sort is needed.
      // Position j of the order is entry (j%dimj)*dimi + j/dimj, the inverse of the mapping above.
      idxe_perm = new Object(){ public long[] func (int ce, int re, FlatExpr e) {
        long [] val = new long[e.ptrb.length > 1 ? e.ptrb.length-1 : 0 /* Rows in matrix */];
        int s = 0;
        for (int i = 0 ; i < val.length; ++ i) {
          val[s++] = ( (i%ce) * re + i/ce /* (,ce) == i  in (re,ce) */ );
        }
        return val;
      }}.func(mdimre, mdimce, e);
    }

    if ( d instanceof DenseMatrix) {

      // Number of  rows == number of NZ in expression
      final DenseMatrix   dd    = (DenseMatrix)d;

      long numrowout = 0;
      int prev = -1;
      if (e.inst == null) {
        // Every column of a dense operand yields one diagonal entry.
        numrowout = mdimce;
      }
      else {
        for (int ii = 0; ii < idxe_perm.length; ++ii) {
          final int i = (int)(idxe[(int)idxe_perm[ii]] / dd.dimj);
          if (i > prev) {
            numrowout++;
            prev = i;
          } 
        } // for (i)
      }

      // Allocate arrays ptrb,subj,cof matching output size

      final long   nz = e.subj.length;

      long [] ptrb1 = new long[(int)numrowout+1];
      long [] subj1 = new long[(int)nz];
      double[] cof1 = new double[(int)nz];
      double[] bfix1= null;
      long   [] inst1 = new long[(int)numrowout] ;

      // compute
      prev = -1;
      long i = 0;

      for (int ii = 0; ii < idxe_perm.length; ++ii) {
        final int k = (int)(idxe[(int)idxe_perm[ii]] / mdimre);
        // k is a row in output
        if (k > prev) 
        {
          ++i;
          prev = k;
          // A new output row starts where the previous one ended. ptrb1[i] then advances as the
          // terms of each contributing nonzero are appended.
          ptrb1[(int)i] = ptrb1[(int)(i-1)];
          inst1[(int)(i-1)] = k;
        }

        final long jjnext = e.ptrb[1+(int)idxe_perm[ii]];
        for (long jj = e.ptrb[(int)idxe_perm[ii]]; jj < jjnext; ++jj) {
          subj1[(int)ptrb1[(int)i]+(int)(jj-e.ptrb[(int)idxe_perm[ii]])] = e.subj[(int)jj];
          // Each term of m[r][c] is scaled by t[c][r]. Nonzeros sharing an output row are
          // concatenated, not merged, so one variable may appear several times in a row.
          cof1[(int)ptrb1[(int)i]+(int)(jj-e.ptrb[(int)idxe_perm[ii]])] = e.cof[(int)jj] * dd.data[(int)idxe[(int)idxe_perm[ii]]]; 
        }
        ptrb1[(int)i] += jjnext - e.ptrb[(int)(idxe_perm[ii])];
      }

      if (e.bfix != null) {
        prev = -1;
        i = 0;
        bfix1 = new double[(int)numrowout];
        for (int ii = 0; ii < idxe_perm.length; ++ii) {
          final int k = (int)(idxe[(int)idxe_perm[ii]] / dd.dimj);
          if (k > prev) {
            ++i;
            prev = k;
          }
          // Constant parts are summed per output row with the same weights as the terms.
          bfix1[(int)(i-1)] += dd.data[(int)idxe[(int)idxe_perm[ii]]]*e.bfix[(int)idxe_perm[ii]];
        }
      }

      // When every diagonal entry has a row, the instance list is dropped.
      if (inst1.length >= dd.dimi) {
        inst1 = null;
      }

      return new Expr(ptrb1,e.x,subj1,cof1,bfix1,null,inst1);

    }
    else {
      // Sparse t
      int [] idxdi = new int[(int)d.numNonzeros()];
      int [] idxdj = new int[(int)d.numNonzeros()];
      double[] dnz = new double[(int)d.numNonzeros()];
        
      long nzd = d.numNonzeros();
      int dimi = d.numRows();
      int dimj = d.numColumns();
      
      // The merges below rely on the triplets arriving in ascending row-major order, matching the
      // sorted idxe.
      d.getDataAsTriplets(idxdi,idxdj,dnz);

      // Number of output rows == number of NZ rows in expression matrix

      int i = 0;
      long nz1 = 0;
      int prev = -1;

      // This first pass only counts output rows (distinct rows of t hit) and terms, so the arrays
      // can be sized exactly. Only positions nonzero in both t and the transposed operand
      // contribute.
      for (long ti = 0, k = 0;  ti < nzd && k < idxe_perm.length; ) {
        int idx3 = idxdi[(int)ti]*dimj+idxdj[(int)ti];
        if (idx3 < idxe[(int)idxe_perm[(int)k]]) {
          ++ti;
        }
        else if (idx3 > idxe[(int)idxe_perm[(int)k]]) {
          ++k;
        }
        else {
          if (prev < idxdi[(int)ti]) {
            prev = idxdi[(int)ti];
            ++i;
          }
          nz1 += e.ptrb[1+(int)idxe_perm[(int)k]] - e.ptrb[(int)idxe_perm[(int)k]];
          ++ti;
          ++k;
        }
      }
      long [] ptrb1 = new long[i+1];
      long [] inst1 = new long[i];
      long [] subj1 = new long[(int)nz1];
      double[] cof1 = new double[(int)nz1];
      double[] bfix1 = null;

      prev = -1;
      // This pass repeats the counting merge and fills the rows. It must visit matches in the same
      // order as the count, or the sizes will not fit.
      for (long ti = 0, k = 0, nt = 0; ti < nzd && k < idxe_perm.length; ) {
        int idx3 = idxdi[(int)ti]*dimj+idxdj[(int)ti];
        if (idx3 < idxe[(int)idxe_perm[(int)k]]) {
          ++ti;
        }
        else if (idx3 > idxe[(int)idxe_perm[(int)k]]) {
          ++k;
        }
        else {
          if (prev < idxdi[(int)ti]) {
            // another row
            prev = idxdi[(int)ti];
            ++nt;
            // The output row is the row of t, which equals the operand column.
            inst1[(int)(nt-1)] = idxdi[(int)ti];

            ptrb1[(int)nt] = ptrb1[(int)(nt-1)];
          }

          final long jjnext = e.ptrb[1+(int)idxe_perm[(int)k]];
          for (long jj = e.ptrb[(int)idxe_perm[(int)k]]; jj < jjnext; ++jj) {
            subj1[(int)ptrb1[(int)nt]+(int)(jj-e.ptrb[(int)idxe_perm[(int)k]])] = e.subj[(int)jj];
            cof1[(int)ptrb1[(int)nt]+(int)(jj-e.ptrb[(int)idxe_perm[(int)k]])] = e.cof[(int)jj] * dnz[(int)ti]; 
          }
          
          ptrb1[(int)nt] += jjnext - e.ptrb[(int)idxe_perm[(int)k]];

          ++k;
          ++ti;
        }
      }

      if (e.bfix != null) {
        prev = -1;
        int k = 0;
        bfix1 = new double[i];

        for (long ti = 0, nt = 0; ti < nzd && k < idxe_perm.length; ) {
          int idx3 = idxdi[(int)ti]*dimj+idxdj[(int)ti];
          if (idx3 < idxe[(int)idxe_perm[(int)k]]) {
            ++ti;
          }
          else if (idx3 > idxe[(int)idxe_perm[(int)k]]) {
            ++k;
          }
          else {
            if (prev < idxdi[(int)ti]) {
              ++nt;
              prev = idxdi[(int)ti];
            }

            bfix1[(int)(nt-1)] += dnz[(int)ti] * e.bfix[(int)idxe_perm[(int)k]];

            ++k;
            ++ti;
          }
        }
      }

      // All diagonal entries are present, so no instance list is kept.
      if (inst1.length == d.dimi) {
        inst1 = null;
      }
   
      return new Expr (ptrb1,e.x,subj1,cof1,bfix1,Set.make(d.dimi),inst1);
    }
  }
  public static Expression mulDiag(Variable x, final double[][] d) {
    return mulDiag(x,Matrix.dense(d));
  }
  public static Expression mulDiag(final double[][] d, Variable x) {
    return mulDiag(Matrix.dense(d),x);
  }
  public static Expression mulDiag(Expression x, final double[][] d) {
    return mulDiag(x,Matrix.dense(d));
  }
  public static Expression mulDiag(final double[][] d, Expression x) {
    return mulDiag(Matrix.dense(d),x);
  }

  private static Expression mulElm_(Matrix m, Expression e) {
    // The size test forces any dimensions past the second to be 1.
    if ( m.numRows() != e.shape().dim(0) || m.numColumns() != e.shape().dim(1) ||  (m.numRows()*m.numColumns()) != e.shape().getSize() ) {
      throw new DimensionError("Dimensions of operands do not match");
    }
  
    long nzm = m.numNonzeros();
    int [] subij = new int[(int)nzm];
    int [] subjj = new int[(int)nzm];
    double [] v  = new double[(int)nzm];
    m.getDataAsTriplets(subij,subjj,v);
      
    long [] idx = new Object(){public long[] func(int [] subij, Matrix m, int [] subjj, long nzm){
      long [] val = new long[(int)(nzm > 0 ? nzm : 0)];
      int s = 0;
      for (long i = 0; i < nzm; ++i) {
        // Row-major linear index of each nonzero of m, comparable with the expression's instance
        // indexes.
        val[s++] = subij[(int)i]*m.numColumns()+subjj[(int)i];
      }
      return val;
    }}.func(subij,m,subjj,nzm);

    FlatExpr flate = e.eval();

    return dotmul_(idx,v,flate.ptrb,flate.subj,flate.cof,flate.bfix,flate.inst,flate.x,flate.shape);
  }

  private static Expression mulElm_ (Matrix m, Variable x) {
    if ( m.numRows() != x.shape().dim(0) || m.numColumns() != x.shape().dim(1) ||  (m.numRows()*m.numColumns()) != x.shape().getSize() ) {
      throw new DimensionError("Dimensions of operands do not match");
    }

    long nzm = m.numNonzeros();
    int [] subij = new int[(int)nzm];
    int [] subjj = new int[(int)nzm];
    double [] v  = new double[(int)nzm];
    m.getDataAsTriplets(subij,subjj,v);

    long [] idx = new Object(){public long[] func(int [] subij, Matrix m, int [] subjj, long nzm){
      long [] val = new long[(int)(nzm > 0 ? nzm : 0)];
      int s = 0;
      for (long i = 0; i < nzm; ++i) {
        val[s++] = subij[(int)i]*m.numColumns()+subjj[(int)i];
      }
      return val;
    }}.func(subij,m,subjj,nzm);

    return dotmul_(idx,v,x,x.shape());
  }

  private static Expression mulElm_(final double[] d, Variable x) {
    if (x == null || d == null) {
      throw new NullPointerException("Arguments for mulElm may not be null");
    }
    // d must match a vector: both the first dimension and the whole size equal d.length.
    if (x.shape().dim(0) != d.length || x.shape().getSize() != d.length) {
      throw new DimensionError("Dimensions of operands do not match");
    }
    return dotmul_(Tools.range(0,d.length),d,x,x.shape());
  }

  private static Expression mulElm_(final double[] d, Expression e) {
    if (d == null || e == null) {
      throw new NullPointerException("Arguments for mulElm may not be null");
    }
    if (e.shape().dim(0) != d.length || e.shape().getSize() != d.length) {
      throw new DimensionError("Dimensions of operands do not match");
    }

    FlatExpr flate = e.eval();

    return dotmul_(Tools.range(0,d.length),d,flate.ptrb,flate.subj,flate.cof,flate.bfix,flate.inst,flate.x,flate.shape);
  }

  private static Expression mulElm_(final NDSparseArray t, Expression x) {
    if (t == null || x == null) {
      throw new NullPointerException("Arguments for mulElm may not be null");
    }
    for (int i = 0; i < t.dims.length; ++i) {
      if (t.dims[i] != x.shape().dim(i)) {
        throw new DimensionError("Dimensions of operands do not match");
      }
    }
    // Dimensions beyond those of t must be 1, so that the linear indexes of t and x coincide.
    for (int i = t.dims.length; i < x.shape().nd; ++i) {
      if (1 != x.shape().dim(i)) {
        throw new DimensionError("Dimensions of operands do not match");
      }
    }

    for (int i = 0; i < t.dims.length; ++i) {
      if (t.dims[i] != x.shape().dim(i)) {
        throw new LengthError("Dimension mismatch");
      }
    }
    FlatExpr flate = x.eval();
    return dotmul_(t.inst,t.cof,flate.ptrb,flate.subj,flate.cof,flate.bfix,flate.inst,flate.x,flate.shape);
  }

  private static Expression mulElm_(final NDSparseArray t, Variable x) {
    if (x.shape().nd != t.dims.length) {
      throw new LengthError("Dimension mismatch");
    }
    for (int i = 0; i < t.dims.length; ++i) {
      if (t.dims[i] != x.shape().dim(i)) {
        throw new LengthError("Dimension mismatch");
      }
    }
    return dotmul_(t.inst,t.cof,x,x.shape());
  }

  private static Expression dotmul_(long[] l, double[] v, Variable x, final Set s) {
    final int row = l.length;

    // One row per nonzero of the sparse factor, each holding the single term v[i] times element
    // l[i] of x.
    final long [] ptrb = Tools.range(l.length+1);
    final long [] subj = Tools.arraycopy(l);
    final double[] cof = Tools.arraycopy(v);

    return new Expr(ptrb,
        new Variable[]{x},
        subj,
        cof,
        null,
        s,
        l);
  }

  private static Expression dotmul_(long[] l, double[] v, long[] ptrb, long [] subj, double[] cof, double[] bfix, long[] idx, Variable[] x, Set s) {
    final int row = l.length;
    // A dense expression has every instance from 0 to rows-1.
    final long [] idx1 = (idx != null) ? idx : Tools.range(0,ptrb.length-1);
    final int row1  = idx1.length;


    long nz = 0;
    int n = 0;
    // Merge join of the sparsity indexes l with the instance indexes idx1, both ascending.
    // Example: l = {1,3,4} and idx1 = {0,1,2,3} match at 1 and 3, so n = 2.
    for (int i = 0, j = 0; i < row && j < row1; ) {
      if (l[i] < idx1[j]) {
        ++i;
      }
      else if (l[i] > idx1[j]) {
        ++j;
      }
      else {
        nz += ptrb[j+1] - ptrb[j];
        ++n;
        ++i; 
        ++j;
      }
    }

    final long [] subj1  = new long[(int)nz];
    final double[] cof1  = new double[(int)nz];
    final long [] ptrb1  = new long[n+1];
    final long [] idx11   = new long[n];
    // Constants are kept only if the operand has them. Positions missing from either side are zero
    // in the product and get no row.
    final double[] cof11 = (bfix != null) ? new double[n] : null;

    for (int i = 0, j = 0,k = 0,k1 = 0; i < row && j < row1; ) {
      if (l[i] < idx1[j]) {
        ++i;
      }
      else if (l[i] > idx1[j]) {
        ++j;
      }
      else {
        final long  jjnext = ptrb[j+1];
        for (long jj = ptrb[j]; jj < jjnext; ++jj,++k1) {
          subj1[k1] = subj[(int)jj];
          cof1[k1] = cof[(int)jj] * v[i];
        }
        ptrb1[k+1] = ptrb1[k] + ptrb[j+1] - ptrb[j];

        idx11[k] = idx1[j];
        ++k; ++i; ++j;
      }
    }

    if (bfix != null) {
      for (int i = 0,j = 0,k = 0; i < row && j < row1; ) {
        if (l[i] < idx1[j]) {
          ++i;
        }
        else if (l[i] > idx1[j]) {
          ++j;
        }
        else {
          cof11[k] += v[i]*bfix[j];
          ++i; ++j; ++k;
        }
      }
    }
 
    // The instance list is kept only when some positions of s are missing.
    return new Expr (ptrb1,x,subj1,cof1,cof11,s,idx11.length < s.size ? idx11 : null);
  }

  public static Expression mul(Matrix t, Expression m) {
    if (t == null || m == null) {
      throw new NullPointerException("Arguments for mul may not be null");
    }
    Set s = null;
    int dimsizem = 0;

    FlatExpr flate =  m.eval();
    final int dimcont = t.numRows();
    final int dimfree1 = t.numColumns();

    Expression res = null;

    // A one-element expression is treated as a scalar scaling t, whatever the shape of t.
    if (flate.shape.nd==1 && flate.shape.dim(0) == 1) {
      res = mul_0DExpr_Matrix(flate.subj,flate.cof,flate.bfix,flate.x,t);
    }
    else {
      int shape2dim = 0;
      // A vector of length t.numColumns() is multiplied as a column, giving a vector of length
      // t.numRows().
      if (flate.shape.nd == 1 && flate.shape.dim(0) == dimfree1) {
        shape2dim   = 1;
        dimsizem    = (int)flate.shape.dim(0);
        s           = new IntSet(dimcont);
      }
      else if (flate.shape.nd == 2 && flate.shape.dim(0) == dimfree1) {
        dimsizem    = (int)flate.shape.dim(0);
        shape2dim   = (int)flate.shape.dim(1);
        s           = new NDSet(dimcont,(int)shape2dim);
      }
      else {
        throw new DimensionError("Expression operand must be one- or two-dimensional, and dimensions must match for multiplication");
      }
      // The dense kernel runs only when both operands are dense. Otherwise t is read as triplets,
      // and a dense expression gets an explicit full instance list.
      if (flate.inst == null && !t.isSparse()) {
        res = mul_DMatrix_2DDExpr(flate.ptrb,flate.subj,flate.cof,flate.bfix, flate.x, s, dimsizem,shape2dim, t.getDataAsArray(),dimcont,dimfree1);
      }
      else {
        long nz = t.numNonzeros();
        int [] subi = new int[(int)nz];
        int [] subj = new int[(int)nz];
        double [] v = new double[(int)nz];
        t.getDataAsTriplets(subi,subj,v);

        long [] idx = (flate.inst != null) ? flate.inst : Tools.range(0,flate.ptrb.length-1);

        res = mul_SMatrix_2DSExpr(flate.ptrb, flate.subj,flate.cof,flate.bfix,idx,flate.x, s, dimsizem,shape2dim, subi, subj, v, dimcont, dimfree1);
      }
    }
    return res;
  }

  public static Expression mul(Expression m, Matrix t) {
    if (t == null || m == null) {
      throw new NullPointerException("Arguments for mul may not be null");
    }
    Set s = null;
    int dimsizem = 0;
    int dimcont = 0;

    FlatExpr flate =  m.eval();
    final int dimfree = t.numRows();
    final int dimfree1 = t.numColumns();

    Expression res = null;

    if (flate.shape.nd==1 && flate.shape.dim(0) == 1) {
      res = mul_0DExpr_Matrix(flate.subj,flate.cof,flate.bfix,flate.x,t);
    }
    else {
      // Here a vector of length t.numRows() acts as a 1-by-n row, giving a vector of length
      // t.numColumns().
      if (flate.shape.nd == 1 && flate.shape.dim(0) == dimfree) {
        dimsizem    = 1;
        dimcont     = (int)flate.shape.dim(0);
        s           = new IntSet(dimfree1);
      }
      else if (flate.shape.nd == 2 && flate.shape.dim(1) == dimfree) {
        dimsizem    = (int)flate.shape.dim(0);
        dimcont     = (int)flate.shape.dim(1);
        s           = new NDSet(dimsizem,dimfree1);
      }
      else {
        throw new DimensionError("Expression operand must be one- or two-dimensional, and dimensions must match for multiplication");
      }
      if (flate.inst == null && !t.isSparse()) {
        res = mul_2DDExpr_DMatrix(flate.ptrb,flate.subj,flate.cof,flate.bfix, flate.x, s, dimsizem,dimcont, t.getDataAsArray(),dimfree,dimfree1);
      }
      else 
      {
        long nz = t.numNonzeros();
        int [] subi = new int[(int)nz];
        int [] subj = new int[(int)nz];
        double [] v = new double[(int)nz];
        t.getDataAsTriplets(subi,subj,v);

        long [] idx = (flate.inst != null) ? flate.inst : Tools.range(0,flate.ptrb.length-1);

        res = mul_2DSExpr_SMatrix(flate.ptrb, flate.subj,flate.cof,flate.bfix,flate.inst,flate.x, s, dimsizem,dimcont, subi, subj, v, dimfree, dimfree1);
      }
    }
    return res;
  }
}
