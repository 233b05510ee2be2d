package privelix.fusion;

import privelix.fusion.Utils.Tools;

public final class Expr implements Expression {

  /**
   * ptrb has one entry more than the number of stored rows. Row r's terms are at positions
   * ptrb[r]..ptrb[r+1]-1 of subj and the coefficients.
   */
  private long[] ptrb;
  private long[] subj;
  private Variable[] x;

  private double[] bfix;
  /**
   * When non-null, inst gives the linear position in the shape of each stored row. Rows that are
   * not listed are zero.
   */
  private long [] inst;

  /**
   * Sums v over dimensions d0..d1-1 and drops them from the shape. Example: for shape (2,3,4) with
   * d0=1 and d1=2, the result has shape (2,4): 8 rows of 3 terms each.
   */
  private static Expression sum_var(Variable v,int d0, int d1) {
    if (d0 < 0 || d1 <= d0 || d1 > v.shape().nd)
      throw new DimensionError("The sum-dimension is invalid or out of bounds");

    // An empty variable yields an expression with no terms. The shape is still built from the
    // dimensions that are not summed, with at least one dimension.
    if (v.shape().size == 0) {

      int resdim = v.shape().nd-(d1-d0);
      if ( resdim < 1 ) resdim = 1;
      int[] resdims = new int[resdim];

      long preelm = 1;
      long elm = 1;
      long postelm = 1;

      for (int i = 0 ; i < d0 ; ++i) {
        preelm *= v.shape().dim(i);
        resdims[i] = v.shape().dim(i);
      }

      for ( int i = d0; i < d1 ; ++i)
        elm *= v.shape().dim(i);

      for ( int i = d1; i < v.shape().nd; ++i) {
        postelm *= v.shape().dim(i);
        resdims[i-d1] = v.shape().dim(i);
      }

      if (d0 == 0 && d1 == v.shape().nd && elm == 0)
        resdims[0] = 1;

      // Both outer extents being nonzero means the summed extent is zero, so every sum is empty.
      // ptrb {0,0} describes a single row with no terms.
      if (preelm != 0 && postelm != 0)
        return new Expr(new long[]{0,0},
                        new Variable[]{}, 
                        new long[]{},
                        new double[]{},
                        null,
                        Set.make(resdims),
                        null);
      else
        return new Expr( new long[]{0},
                         new Variable[]{},
                         new long[]{},
                         new double[]{},
                         new double[]{},
                         Set.make(resdims),
                         null);
        
    } else {

      int resdim = v.shape().nd-(d1-d0);
      Set resset;
      // Summing over all dimensions gives a one-element shape rather than a zero-dimensional one.
      if (resdim == 0) {
        resset = new IntSet(1);
      } else {
        int[] resdims = new int[resdim];
        int k = 0;
        for (int i = 0 ; i < d0 ; ++i, ++k) resdims[k] = v.shape().dim(i);
        for (int i = d1 ; i < v.shape().nd ; ++i, ++k) resdims[k] = v.shape().dim(i);
        resset = resdim > 1 ? new NDSet(resdims) : new IntSet(resdims[0]);
      }

      long elm = 1;

      for ( int i = d0; i < d1 ; ++i)
        elm *= v.shape().dim(i);

      // Every result row has exactly elm terms, so ptrb_ steps by elm. For the (2,3,4) example it
      // is 0,3,...,24.
      long[] ptrb_ = elm > 0 ? Tools.range(0,v.shape().size+1,elm)
                             : new long[]{0};
      // Every element of v lands in exactly one sum, so all coefficients are 1 and there are size
      // of them.
      double[] cof_v = Tools.ones((int)v.shape().size);
      double[] bfix_ = null;
      
      long preelm__ = 1;
      long elm__ = 1;
      long postelm__ = 1;

      for (int i = 0 ; i < d0 ; ++i)
        preelm__ *= v.shape().dim(i);
      for ( int i = d0; i < d1 ; ++i)
        elm__ *= v.shape().dim(i);
      for ( int i = d1; i < v.shape().nd; ++i)
        postelm__ *= v.shape().dim(i);

      final long preelm_ = preelm__;
      final long elm_ = elm__;
      final long postelm_ = postelm__;
      
      long[] subj_ = new Object(){
        public long[] func(long elm,long postelm,long preelm)
        {
          // This is a growable buffer that doubles when full. It is trimmed to p entries below.
          long[] offs = new long[1024];
          int p = 0;
          
          for (long i = 0; i < preelm; ++i)
            for (long j = 0; j < postelm; ++j)
              for (long k = 0 ; k < elm; ++k) {
                
                if (p >= offs.length) {
                  long[] noffs = new long[offs.length*2];
                  System.arraycopy(offs,0,noffs,0,offs.length);
                  offs = noffs;
                }
                // Rows run over (i,j) with the summed index k innermost. Example: for shape
                // (2,3,4), row (i,j) holds the elements i*12+k*4+j for k=0..2.
                offs[p] = i*elm*postelm+k*postelm+j;
                ++ p;
              }

          long[] offs2 = new long[p];
          System.arraycopy(offs,0,offs2,0,p);

          return offs2;
        } 
      }.func(elm_, postelm_, preelm_);

      Variable[] x_ = new Variable[]{v};

      return new Expr(ptrb_,x_,subj_,cof_v,bfix_,resset,null);
    }
  }

    /**
     * Sum some dimensions specified by d0 and d1.
     * @param expr The expression from which dimensions d0 to d1 (not incl)
     * are summed.
     * @param d0 First dimension over which a sum is performed
     * @param d1 Last dimension over which the sum is performed
     * @see #sum(Expression expr,int d0)
     */
    public static Expression sum(Expression expr,int d0,int d1) { 
        return sum_expr(expr,d0,d1); 
    }

    /**
     * Sum along dimension specified by `d0`
     * @param expr The expression from which dimension d0 is summed
     * @param d0 The dimension which is summed
     * @see #sum(Expression expr,int d0,int d1)
     */
    public static Expression sum(Expression expr,int d0) {
      if (d0 < 0 || expr.shape().nd <= d0) throw new DimensionError("The sum-dimension is invalid or out of bounds");
      return sum_expr(expr,d0,d0+1); 
    }

    public static Expression sum(Variable v,int d0,int d1) {
      return sum_var(v,d0,d1);
    }

    public static Expression sum(Variable v,int d0) {
      if ( v == null )
        throw new NullPointerException("Arguments for sum may not be null");
      return sum_var(v,d0,d0+1);
    }

    public static Expression sum(Variable v) {
      if ( v == null )
        throw new NullPointerException("Arguments for sum may not be null");
      return sum_var(v,0,v.shape().nd);
    }

    /**
       Sum all elements of an expression
    */
    public static Expression sum(Expression expr) {
      if ( expr == null )
        throw new NullPointerException("Arguments for neg may not be null");
      FlatExpr src = expr.eval();
      // Every term of expr goes into one row. Terms on the same variable element are copied as
      // they are and not merged.
      long[] ptrb_ = new long[]{0,src.cof.length};
      long[] subj_ = Tools.arraycopy(src.subj);
      double[] cof_ = Tools.arraycopy(src.cof);
      double[] bfix_;
      if (src.bfix != null) {
        double s = 0.0;
        for (int i = 0; i < src.bfix.length; ++i)
          s += src.bfix[i];
        bfix_ = new double[]{s};
      }
      else
        bfix_ = null;
      return new Expr(ptrb_, src.x, subj_, cof_, bfix_, null, null, 1);
    }

    /**
       Neg method for variable
    */
    public static Expression neg(Variable e) {
        if ( e == null ) 
            throw new NullPointerException("Arguments for neg may not be null");

        // Row i has the single term -1 times element i of e, and there is no constant part.
        long[] ptrb  = Tools.range(e.shape().size+1);
        long[] subj  = Tools.range(e.shape().size);
        double[] cof = new Object(){
            public double[] func(Variable e){
                double[] res = new double[(int)(e.shape().size-0 <= 0 ? 0 : e.shape().size-0)];
                int p=0;
                for(long i = 0 ; i < e.shape().size ; i += 1,++p)
                    res[p] = -1.000000000000000000;
                return res;
                }
            }.func(e);

        return new Expr(ptrb,        // long [] ptrb,
                new Variable[]{e}, // Variable[] x
                subj,        // long[] subj,
                cof,         // double[] cof,
                null,        // double[] bfix,
                e.shape(),         // Set shape_p
                null,1);     // long[] inst_p
    }

    /**
       Negate expression
    */
    public static Expression neg(Expression e) {     
        if ( e == null )
            throw new NullPointerException("Arguments for neg may not be null");
        FlatExpr f = e.eval();
        return new Expr(f.ptrb,          // ptrb
                 f.x,             // Variable[] x
          f.subj,          // long[] subj
          new Object() {
           public double[] func(FlatExpr f){
             // Only the coefficients and constants change sign. The sparsity and the instances of
             // f carry over.
             double[] res = new double[f.cof.length - 0 <= 0 ? 0 : f.cof.length - 0];
             int p = 0;

             for (int k = 0; k < f.cof.length; k += 1, ++p) {
               res[p] = -f.cof[k];
             }
             return res;
           }
          }.func(f),         // cof
          (f.bfix == null) ? null : new Object() {
           public double[] func(FlatExpr f){
             double[] res = new double[f.bfix.length - 0 <= 0 ? 0 : f.bfix.length - 0];
             int p = 0;

             for (int k = 0; k < f.bfix.length; k += 1, ++p) {
              res[p] = -f.bfix[k];
             }
             return res;
           }
          }.func(f), // bfix
          f.shape, // shape
          f.inst, // inst
                 1);
    }

    /**
     * Computes m times expr, where expr is a vector of length m.dimj or a dimj x nrhs matrix. The
     * result has shape dimi or dimi x nrhs.
     */
    private static Expression mul__(Matrix m, Expression expr) {
        if (expr.shape().nd > 2) throw new DimensionError("Expression operand must have 1 or 2 dimensions");
        if (expr.shape().dim(0) != m.dimj ) throw new DimensionError("Dimensions of operands do not match");
        FlatExpr e = expr.eval();
        int nelm = e.shape.dim(0);
        int nrhs = 1;
        Set resshape;
        if (e.shape.nd == 2) {
            nrhs = e.shape.dim(1);
            resshape = new NDSet(m.dimi,nrhs);
        }
        else
            resshape = new IntSet(m.dimi);
            

        Expression res;
        if (m instanceof DenseMatrix) {
            DenseMatrix A = (DenseMatrix)m;
            if (e.inst == null) {
                long[] ptrb_    = new long[(int)(A.dimi*nrhs+1)];                
                // Each of the A.dimi result rows copies every term of expr once, spread over its
                // nrhs columns, so e.nnz*A.dimi is the exact term count. Example: with A 2x3 and
                // expr 3x2 holding one term per element, nnz is 6 and the result has 12 terms.
                long[] subj_    = new long[(int)(e.nnz*A.dimi)];
                double[] cof_   = new double[(int)(e.nnz*A.dimi)];
                double[] bfix_  = e.bfix==null ? null : new double[(int)(A.dimi*nrhs)];
                
                // p-1 equals i*nrhs+j, the row-major index of result element (i,j). ptrb_[0] is 0
                // by default.
                int p = 1;
                for (int i = 0; i < A.dimi; ++i)
                    for (int j = 0; j < nrhs; ++j) {
                        // for each j:th column of expr we multiply each element
                        long ptr = ptrb_[p-1];
                        for (int k = 0; k < nelm; ++k) {
                            // out_i = A_ik expr_kj
                            int col = k*nrhs+j;
                            long dnnz = e.ptrb[col+1]-e.ptrb[col];

                            // A.data is read row-major, as A[i][k] = data[i*dimj+k].
                            double a = A.data[i*A.dimj+k];
                            for (int l = 0; l < dnnz; ++l) {
                                cof_[(int)(ptr+l)] = a*e.cof[(int)(e.ptrb[col]+l)];
                                subj_[(int)(ptr+l)] = e.subj[(int)(e.ptrb[col]+l)];
                            }
                            ptr += dnnz;
                            if (e.bfix != null)
                                bfix_[p-1] += a*e.bfix[col];
                        }
                        ptrb_[p] = ptr;
                        ++p;
                    }              
                
                res = new Expr(ptrb_, // ptrb
                                e.x, // Variable[] x
                                subj_, // long[] subj
                                cof_, // cof
                                bfix_, // bfix
                                resshape, // shape
                                null  // inst
                                );
            }
            else {
                int[] idxk = new int[e.inst.length];
                int[] idxl = new int[e.inst.length];
                long[] perm = Tools.range((long)e.inst.length);
                for (int i = 0; i < e.inst.length; ++i) {
                    idxk[i]= (int)(e.inst[i]/nrhs);
                    idxl[i] = (int)(e.inst[i]-idxk[i]);
                }
                // Equal idxl values become contiguous in perm order, and nnzrows counts how many
                // distinct values occur.
                Tools.argsort(perm, idxl, idxk, 0, idxl.length);
                // count number of distinct rows
                int nnzrows = 0;
                if ( idxl.length > 0 ) {
                    nnzrows = 1;
                    for (int i = 1; i < idxl.length; ++i)
                        if (idxl[(int)perm[i]] > idxl[(int)perm[i-1]])
                            ++nnzrows;
                }

                long[] ptrb_    = new long[(int)(A.dimi*nnzrows+1)];                
                long[] subj_    = new long[(int)(e.nnz*A.dimi)];
                double[] cof_   = new double[(int)(e.nnz*A.dimi)];
                double[] bfix_  = e.bfix==null ? null : new double[(int)(A.dimi*nnzrows)];
                // An instance list is kept only when fewer than nrhs distinct idxl values are
                // present.
                long[] inst_ = nnzrows < nrhs ? new long[(int)(A.dimi*nnzrows)] : null;
                              
                int p = 0;
                for (int i = 0; i < A.dimi; ++i) {
                    long ptr = A.dimj*i;
                    for (int j = 0; j < e.inst.length; ++j) {
                        // for each j:th column of expr we multiply each element
                        if (j == 0 || idxl[(int)perm[j]] > idxl[(int)perm[j-1]]) {
                            // reached a new row
                            ++p;
                            ptrb_[p] = ptrb_[p-1];
                            if (inst_ != null)
                                inst_[p-1] = (long)i*nrhs+idxl[(int)perm[j]];                            
                        }
                        long col[] = new long[]{e.ptrb[(int)(perm[j])],e.ptrb[(int)(perm[j]+1)]};
                        long dnnz  = col[1]-col[0];

                        double a = A.data[(int)(ptr+idxk[(int)perm[j]])];

                        for (int l = 0; l < dnnz; ++l) {
                            subj_[(int)(ptrb_[p]+l)] = e.subj[(int)(col[0]+l)];
                            cof_ [(int)(ptrb_[p]+l)] = a*e.cof[(int)(col[0]+l)];
                        }
                        if (bfix_ != null)
                            bfix_[p-1] += a*e.bfix[(int)(perm[j])];
                        if (inst_ != null)
                            inst_[p-1] = idxl[(int)perm[j]];
                        ptrb_[p] += dnnz;
                    }
                }
                
                res = new Expr(ptrb_, // ptrb
                               e.x, // Variable[] x
                               subj_, // long[] subj
                               cof_, // cof
                               bfix_, // bfix
                               resshape, // shape
                               inst_ // inst
                        );
            }
        }
        else { // m is sparse
            long nnz = m.numNonzeros();
            int[] idxk = new int[(int)nnz];
            int[] idxl = new int[(int)nnz];
            double[] val = new double[(int)nnz];

            m.getDataAsTriplets(idxk,idxl,val);

            FlatExpr expr_ = e;
            if (expr_.inst == null) {
                // count number of distinct rows
                long nnzrows = 1;

                    // This counts distinct rows by counting increases, so the triplets must come
                    // grouped by ascending row index.
                    for (long i = 1; i < idxk.length; ++i)
                        if (idxk[(int)i] > idxk[(int)(i-1)])
                            ++nnzrows;

                long[] ptrb_ = new long[(int)(nnzrows*nrhs+1)];
                long nnzt = 0; 
                
                // compute the array lengths
                int k = idxk[0];
                long pi = 0;
                for (long i = 0; i < nnz; ++i) {
                    // Each new row of m opens nrhs consecutive result rows. The counts go to index
                    // pi+j+1 so that the prefix sum below yields start offsets.
                    if (k < idxk[(int)i]) { pi += nrhs; k = idxk[(int)i]; }
                    for (int j = 0; j < nrhs; ++j) {
                        int expr_col = idxl[(int)i]*nrhs+j;
                        long dg = expr_.ptrb[expr_col+1]-expr_.ptrb[expr_col];
                        nnzt += dg;                        
                        ptrb_[(int)(pi+j+1)] += dg;
                    }
                }

                // nnzt is the exact total number of terms, summed from the counts.
                long[] subj_    = new long[(int)nnzt];
                double[] cof_   = new double[(int)nnzt];
                double[] bfix_  = expr_.bfix == null ? null : new double[(int)(nnzrows*nrhs)];

                // turn the counts into offsets
                for (int i = 0; i < nnzrows*nrhs; ++i)
                    ptrb_[i+1] = ptrb_[i] + ptrb_[i+1];

                // state the instances
                long[] inst_ = nnzrows < m.dimi ? null : null;
                // An instance list is needed only when some rows of m have no nonzeros. Then only
                // nnzrows*nrhs of the dimi*nrhs result rows are stored, and each one records its
                // position idxk*nrhs+j.
                inst_ = nnzrows < m.dimi ? new long[(int)(nnzrows*nrhs)] : null;

                // copy the data, replicating elements in the i'th row of m
                // into each of the resulting rows
                long pk = 0;
                k = idxk[0];
                for (int i = 0; i < nnz; ++i) {
                    double coeff = val[i];
                    if (k < idxk[i]) { pk += nrhs; k = idxk[i]; }
                    for (int j = 0; j < nrhs; ++j) {
                        int expr_col = idxl[i]*nrhs+j;
                        long dg = expr_.ptrb[expr_col+1]-expr_.ptrb[expr_col];
                        // copy the columns from this row
                        for (int l = 0; l < dg; ++l) {
                            cof_[(int)(ptrb_[(int)(pk+j)]+l)]  = coeff*expr_.cof[(int)(expr_.ptrb[expr_col]+l)];
                            subj_[(int)(ptrb_[(int)(pk+j)]+l)] = expr_.subj[(int)(expr_.ptrb[expr_col]+l)];
                        }
                        if (bfix_ != null) bfix_[(int)(pk+j)] += coeff*expr_.bfix[expr_col];
                        // ptrb_[r] serves as the write cursor of result row r during this pass,
                        // which is why it is advanced by the number of terms copied.
                        ptrb_[(int)(pk+j)] += dg;
                        if (inst_ != null) inst_[(int)(pk+j)] = idxk[i]*nrhs+j;
                    }
                }
                
                // The fill loop above left each ptrb_[r] at the end of row r, so shifting right by
                // one and setting entry 0 restores the row starts. Example: counts [0,2,3] become
                // offsets [0,2,5], the fill leaves [2,5,5], and the shift gives [0,2,5] again.
                for (int i = ptrb_.length-1; i > 0; --i)
                  ptrb_[i] = ptrb_[i-1];
                ptrb_[0] = 0;
                    
                res = new Expr(ptrb_, // ptrb
                               e.x, // Variable[] x
                               subj_, // long[] subj
                               cof_, // cof
                               bfix_, // bfix
                               resshape, // shape
                               inst_ 
                               );//instances

            }
            else {
              // sort FlatExpr by instance
              long mnnz = m.numNonzeros();
              int[] exprk = new int[(int)e.inst.length];
              int[] exprl = new int[(int)e.inst.length];
              long[] perm = Tools.range((long)e.inst.length);
              for (int i = 0; i < e.inst.length; ++i) {
                exprk[i]= (int)(e.inst[i]/nrhs);
                exprl[i]= (int)(e.inst[i]-exprk[i]);
              }
              // Sorting by exprl and then exprk makes instances with equal exprl contiguous, and
              // ascending by exprk within each group, as the merge requires.
              Tools.argsort(perm, exprl, exprk, 0, exprl.length);

              // Count the result length
              long psaindinj = 0;
              long nnzres = 0;
              
              // The first pass only counts result rows (psaindinj) and terms (nnzres) so the
              // arrays can be sized exactly. Its loop structure must stay identical to the filling
              // pass below, or the sizes and writes will disagree.
              for (int i = 0; i < mnnz; ) {              
                // for each i:th row in m, i..ni-1 is the range of its nonzeros
                int ni = i;
                while ((ni < mnnz) && idxk[ni] == idxk[i]) ++ni;
                int srm_i = idxk[i];          // sparse idx
                int srexpr_i = exprl[(int)perm[0]]; // sparse idx
                
                for (int j = 0 ; j < exprl.length; ) {
                  int nj = j;
                  while ((nj < exprl.length) && exprl[(int)perm[nj]] == exprl[(int)perm[j]]) ++nj;
                  // merge the sparse indices of the two rows, left and right
                  long psa = nnzres;
                  
                  int srmj = i;
                  int srexprj = j;          
                  
                  // This is a merge of two column-sorted lists: the nonzeros i..ni-1 of one row of
                  // m by idxl, and the expr instances j..nj-1 by exprk. Only matching column
                  // indices produce terms.
                  while (srmj < ni && srexprj < nj) {
                    if (idxl[srmj] < exprk[(int)perm[srexprj]]) ++srmj;
                    else if (idxl[srmj] > exprk[(int)perm[srexprj]]) ++srexprj;
                    else {
                      int col = (int)(perm[srexprj]);
                      nnzres += expr_.ptrb[col+1]-expr_.ptrb[col];
                      ++srmj;
                      ++srexprj;
                    }
                  } 
                  
                  // A result row exists only if the merge contributed at least one term.
                  if (psa < nnzres)
                    ++psaindinj;
                  
                  j = nj;
                }              
                
                i = ni;
              }
                            
              long[] ptrb_    = new long[(int)(psaindinj+1)];
              long[] inst_    = new long[(int)psaindinj];
              long[] subj_    = new long[(int)nnzres];
              double[] cof_   = new double[(int)nnzres];
              double[] bfix_  = e.bfix==null ? null : new double[(int)psaindinj];
              
              nnzres = 0; psaindinj = 0;
              for (int i = 0; i < mnnz; ) {              
                // for each i:th row in m, i..ni-1 is the range of its nonzeros
                int ni = i;
                while ((ni < mnnz) && idxk[ni] == idxk[i]) ++ni;
                int srm_i = idxk[i];          // sparse idx
                int srexpr_i = exprl[(int)perm[0]]; // sparse idx
                
                for (int j = 0 ; j < exprl.length; ) {
                  int nj = j;
                  while ((nj < exprl.length) && exprl[(int)perm[nj]] == exprl[(int)perm[j]]) ++nj;
                  // merge the sparse indices of the two rows, left and right
                  long psa = nnzres;
                  
                  int srmj = i;
                  int srexprj = j;          
                  
                  while (srmj < ni && srexprj < nj) {
                    if (idxl[srmj] < exprk[(int)perm[srexprj]]) ++srmj;
                    else if (idxl[srmj] > exprk[(int)perm[srexprj]]) ++srexprj;
                    else 
                    {
                      int col = (int)(perm[srexprj]);
                      long subi = expr_.ptrb[col], dg = expr_.ptrb[col+1]-expr_.ptrb[col];
                      Tools.arraycopy(expr_.subj, expr_.ptrb[(int)(perm[srexprj])], subj_, nnzres, dg);
                      for (int kk = 0 ; kk < dg ; ++kk)
                        cof_[(int)(nnzres+kk)] = expr_.cof[(int)(subi+kk)]*val[srmj];
                      if (bfix_ != null)
                        bfix_[(int)psaindinj] += expr_.bfix[(int)(perm[srexprj])]*val[srmj];
                      nnzres += dg;

                      ++srmj;
                      ++srexprj;
                    }
                  } 
                  
                  if (psa < nnzres) {
                    // This is the linear position of the result row in the dimi x nrhs shape,
                    // row-major.
                    inst_[(int)psaindinj] = (long)(idxk[i]*nrhs)+exprl[(int)perm[j]];
                    ++psaindinj;
                    ptrb_[(int)psaindinj] = nnzres;
                  }
              
                  j = nj;
                }              
                
                i = ni;
              }

              res = new Expr(ptrb_, // ptrb
                     e.x, // Variable[] x
                     subj_, // long[] subj 
                     cof_, // cof
                     bfix_, // bfix
                     resshape, // shape
                     inst_ // inst
                     );//instances
            }
        }

        return res;
    }
    
    private static void sparseMatrixVector(long[] ptrb,
                                           int[] asub,
                                           double[] aval,
                                           double[] xv,
                                           double[] yv,
                                           int dimi){
      // yv is accumulated into, so its first dimi entries are cleared first.
      for (int i = 0; i < dimi; ++i) yv[i] = 0.0;
      
      for (int i = 0; i < dimi; ++i)
        for (long j = ptrb[i]; j < ptrb[i+1]; ++j) {
          int xj = (int)asub[(int)j];
          yv[i] += xv[xj]*aval[xj];
        }
    }

    private static void sparseMatmul(long[] ptrb,
                                     int[] subj,
                                     double[] cof,
                                     long[] pelptrb,
                                     int[] xsubj,
                                     double[] xcof,
                                     long[] matptrb,
                                     int[] matsubj,
                                     double[] matcof,
                                     int dimi,
                                     int dimj,
                                     int[] varcidx) {
      int k = 0;
      double[] accu = new double[dimj];
      
      for (int i = 0 ; i < dimj ; ++i)
      {
        // -1 is below every kblockstart, including 0, so every column counts as untouched for the
        // first row.
        varcidx[i] = -1;
        accu[i] = 0.0;
      }
      for (int i = 0 ; i < dimi ; ++i) {
        int kblockstart = k;
        for (long kk = pelptrb[i]; kk < pelptrb[i+1] ; ++kk)
        {
          // kk is index of the left hand argument element
          // X subj,cof
          int col = xsubj[(int)kk];
          double xval = xcof[(int)kk];
          
          
          for (long l = matptrb[col]; l < matptrb[col+1] ; ++l)
          {
            int s = matsubj[(int)l];
            
            // varcidx[s] is the output position where column s was first written. A value below
            // kblockstart means s has not been touched in the current row, so varcidx never needs
            // clearing between rows.
            if (varcidx[s] < kblockstart) {
              // this cell has not been touched yet
              varcidx[s] = k;
              accu[s] = xval * matcof[(int)l];
              subj[k] = s;
              ++k;
            }
            else
              // take element from its place and
              // accumulate
              accu[s] += xval * matcof[(int)l];
          }
        }
        // Columns of a row are collected in first-touch order. They are sorted first, and cof is
        // then read from accu by column, so the two arrays stay aligned.
        Tools.sort(subj, kblockstart, k);
        for (int kk = kblockstart; kk < k; ++kk) {
          cof[(int)kk] = accu[subj[kk]];
          // accu is cleared as it is read, so it is all zero again when the next row starts.
          accu[subj[kk]] = 0.0;
        }
      }
    }
}
