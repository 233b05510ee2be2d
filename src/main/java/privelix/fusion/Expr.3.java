package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * Builds diagonal products as row-compressed data: the terms of row r occupy positions ptrb[r] to
 * ptrb[r+1]-1 of the subscript and coefficient arrays.
 */
public final class Expr implements Expression { 
  private /*val*/ long[] inst;
  
  private /*val*/ Variable[] x;
  
  private /*val*/ long[] subj;

  private /*val*/ long[] ptrb;

  private /*val*/ double[] bfix; 


  /**
   * Counts, per row r, the distinct column indices in the product of the row-compressed patterns
   * (pa,sa) and (pb,sb), and writes row starts into ptrs, which has length rs+1. stb is scratch of
   * length at least cs. It is zeroed once, and stamp is raised before each row, so old marks never
   * match and stb needs no clearing between rows. Example: row {0,1} with pb rows {2} and {2,3}
   * counts 2.
   */
  private static long computeNz(/*val*/ long[] pa, /*val*/ int[] sa,
                                /*val*/ long[] pb, /*val*/ int[] sb,
                                int rs, int cs, /*val*/int[] stb, /*val*/ long[] ptrs) {
    long cnz = 0l;
    int stamp = 0;
    for (int i = 0; i < cs; ++i) stb[i] = 0;
    for (int r = 0; r < rs; ++r)
    { 
      ++stamp; 
      ptrs[r] = cnz;
      for (long ip=pa[r]; ip < pa[r+1]; ++ip)
      {
        int c = sa[(int)ip] ;
        for (long iq=pb[c]; iq < pb[c+1]; ++iq)
        {
          int x = sb[(int)iq];
          if (stb[x] != stamp) 
          {
            ++cnz;
            stb[x] = stamp;
          }
        }
      }
    }
    ptrs[rs] = cnz;
    return cnz;
  }

  public static privelix.fusion.Expression mulDiag(privelix.fusion.Variable Var, privelix.fusion.Matrix M)
  {
    if (Var == null || M == null) throw new NullPointerException("Arguments for mulDiag may not be null");
    final privelix.fusion.Variable     _Var = (privelix.fusion.Variable) Var;
    final privelix.fusion.Matrix       _M   = (privelix.fusion.Matrix) M;
    if (_Var.shape().nd != 2 || _M.dimj != _Var.shape().dim(0) || _M.dimi != _Var.shape().dim(1))
      throw new DimensionError("Mismatching dimensions of operands");
    final long    rs = (long) _M.dimj;
    if (_M instanceof DenseMatrix) {
      final privelix.fusion.DenseMatrix dm = (privelix.fusion.DenseMatrix)_M;
      final long    szdata = rs*dm.dimi;
      // each result row holds dimi entries
      final /* constant */ long[]  ptrb = new long[(int)(rs+1)];
      for (int j = 0; j <= rs; ++j) ptrb[j] = j*(long)dm.dimi;
      final /* constant */ long[]  subj = (long[])Tools.range(0l,szdata);
      final /* constant */ double[]  cof = new double[(int)szdata]; 
      { int k = 0; for (long j = 0; j < dm.dimj; ++j) for (long i = 0; i < dm.dimi; ++i) cof[k++] = dm.data[(int)(i*rs+j)]; }
  
      return new Expr(ptrb,
                      new Variable[]{(Variable)_Var},
                      subj,
                      cof,
                      null,
                      null, null, 1);
    }
    else {
      final long nnz = _M.numNonzeros();
      final /* constant */ long[]  ptrb = new long[(int)(rs+1)];
      final /* constant */ long[]  subj = new long[(int)nnz];
      final /* constant */ double[]  cof = new double[(int)nnz];
      final int[] msubi = new int[(int)nnz];
      final int[] msubj = new int[(int)nnz];
      final double[] mval = new double[(int)nnz];
      _M.getDataAsTriplets(msubi, msubj, mval);
  
      // count entries per column of M, then turn counts into row starts
      for (int i = 0; i < nnz; ++i) ++ptrb[msubj[i]+1];
      // Example: counts 2,1 for columns 0,1 become starts 0,2,3.
      for (int i = 0; i < rs; ++i) ptrb[i+1] = ptrb[i]+ptrb[i+1];
      for (int i = 0; i < nnz; ++i) {
        final long p = ptrb[msubj[i]];
        cof[(int)p]  = mval[i];
        // Flat index of Var[j,i] in row-major order of the dimj x dimi variable.
        subj[(int)p] = msubj[i]*_M.dimi + msubi[i];
        // Advances that row's start. After the loop ptrb[c] holds where row c+1 begins, e.g.
        // 2,3,3.
        ++ptrb[msubj[i]];
      }
      // shift the advanced row starts back by one position
      for (long j = rs; j > 0; --j) ptrb[(int)j] = ptrb[(int)(j-1)];
      ptrb[0] = 0;
      return new Expr(ptrb,
                                       new Variable[]{(Variable)_Var},
                                       subj,
                                       cof,
                                       null,
                                       null, null, 1);
    } 
  }
  public static privelix.fusion.Expression mulDiag(privelix.fusion.Matrix M, privelix.fusion.Variable  Var)
  {  
    if (Var == null || M == null) throw new NullPointerException("Arguments for mulDiag may not be null");
    final privelix.fusion.Matrix     _M   = (privelix.fusion.Matrix) M;
    final privelix.fusion.Variable _Var   = (privelix.fusion.Variable) Var;
    if (_Var.shape().nd != 2 || _M.dimj != _Var.shape().dim(0) || _M.dimi != _Var.shape().dim(1))
      throw new DimensionError("Mismatching dimensions of operands");
  
    if (_M instanceof DenseMatrix) {
      final privelix.fusion.DenseMatrix dm = (privelix.fusion.DenseMatrix)_M;
      // Row starts step by dimj, giving dimi rows of dimj terms each. Example: dimi=2, dimj=3
      // gives 0,3,6.
      final /* constant */ long[]         ptrb = (long [])Tools.range(0l, dm.dimj*(1+dm.dimi),dm.dimj);
      /* constant */ long[]           sub = new long[dm.dimi*dm.dimj];
 
      { 
        long[] _sub = new long[1024]; 
        int k = 0; 
        for (int i = 0; i < dm.dimi; ++i) 
          for (int j = 0; j < dm.dimj; ++j) {
            if (k >= _sub.length) { long[] _tmp = new long[_sub.length * 2]; System.arraycopy(_sub, 0, _tmp, 0, _sub.length); _sub = _tmp; } 
            // Flat index of Var[j,i]. Looping i then j follows the row-major order of dm.data, so
            // the coefficients line up with data as it is.
            _sub[k++] = (long) i + dm.dimi*j;
          }
          sub = new long[k]; System.arraycopy(_sub,0,sub,0,k);
      }
      final /* constant */ double[]         cof  = dm.data;
      return new Expr(ptrb,
                      new Variable[]{(Variable)_Var},
                      sub,
                      cof,
                      null,
                      null, null, 1);
    }
    else if (_M instanceof SparseMatrix) {
      final privelix.fusion.SparseMatrix sm = (privelix.fusion.SparseMatrix)_M;
      final /*val*/ long[] ptrb = new long[sm.dimi+1];
      // Flat index of Var[subj,subi] for each stored entry.
      final /*val*/ long[] sub  = new long[(int)(sm.nnz > 0 ? sm.nnz : 0)]; { int _k = 0; for (long p = 0, nnz = sm.nnz; p < nnz; ++p) sub[_k++] = sm.subj[(int)p] * sm.dimi + sm.subi[(int)p]; };
      final double[] cof   = sm.val;
      // Terms are taken in stored order, so these row starts fit only when sm lists its entries
      // grouped by subi in increasing order.
      for (long p = 0; p < sm.nnz; ++p) ++ptrb[sm.subi[(int)p]+1];
      for (int i = 0; i < sm.dimi; ++i) ptrb[i+1] = ptrb[i]+ptrb[i+1];
      
      return new Expr(ptrb,
                      new Variable[]{(Variable)_Var},
                      sub,
                      cof,
                      null,
                      null, null, 1);
    } 
    else 
    {
      throw new MatrixError("Unknown matrix type used.");
    }
  }
  public static privelix.fusion.Expression mulDiag(privelix.fusion.Expression e, privelix.fusion.Matrix M)
  {
    if (M == null || e == null) throw new NullPointerException("Arguments for mulDiag may not be null");
    final privelix.fusion.Expression _e = (privelix.fusion.Expression) e;
    final privelix.fusion.Matrix     _M = (privelix.fusion.Matrix) M; 

    // Works on the evaluated form. When inst is non-null, row par of ptrb belongs to flat position
    // inst[par].
    final /*val*/ privelix.fusion.FlatExpr _e2 = (privelix.fusion.FlatExpr) _e.eval();
    if (_e2.shape.nd != 2) throw new DimensionError("Expression operand must have 2 dimensions");
    if (_e2.shape.dim(0) != _M.dimj || _e2.shape.dim(1) != _M.dimi) 
      throw new DimensionError("Mismatching operand dimensions");

    final int dim0 = _e2.shape.dim(0);
    final int dim1 = _e2.shape.dim(1);

    if (_M instanceof DenseMatrix)
    {
      final privelix.fusion.DenseMatrix _m = (privelix.fusion.DenseMatrix)_M;

      if (_e2.inst == null) // explicit expression (not repeated)
      {
        final /* val */ long[]   iptrb = new long[dim0+1];
        // Terms from different i1 are appended, not merged, so the result has exactly _e2.nnz
        // terms, repeated subscripts included.
        final /* val */ long[]    isubj = new long   [(int)_e2.nnz];  
        final /* val */ double[]  icofv = new double[(int)_e2.nnz];

        final /* val */ double[] ibfix = (_e2.bfix == null) ? null : new double[dim0];
        final /* val */ long[]   iinst = null; // always null in this case
        final /* val */ Set      ishape = null;  // always null in this case

        int p0 = 0;
        for (int i0 = 0; i0 < dim0; ++i0) { 
          iptrb[i0+1] = iptrb[i0];      
          for (int i1 = 0; i1 < dim1; ++i1, ++p0)
          {
            // e[i0,i1]
            long     nz   = _e2.ptrb[p0+1] - _e2.ptrb[p0]; 
            // M is dim1 x dim0 with row-major data, so this is M[i1,i0]. p0 = i0*dim1+i1 walks e
            // in the same row-major order.
            final double m_ji = _m.data[i1*dim0+i0];

            Tools.arraycopy(_e2.subj, _e2.ptrb[p0], isubj, iptrb[i0+1], nz);
            for (int i = 0; i < nz; ++i) 
              icofv[(int)iptrb[i0+1] + i] = m_ji * _e2.cof[(int)_e2.ptrb[p0] + i];

            if (ibfix != null) ibfix[i0] += m_ji * _e2.bfix[p0];

            iptrb[i0+1] += nz;
          }
        }
        return new privelix.fusion.Expr(iptrb,_e2.x,isubj,icofv,ibfix,ishape,iinst);
      }
      else // repeated expression
      {
        // determine the number of distinct result rows
        int numpar = 0;
        {
          long last_i0 = -1;
          for (int par = 0; par < _e2.inst.length; ++par) {
            // inst holds flat positions, so dividing by dim1 gives the row of e.
            final long i0 = _e2.inst[par] / dim1; 
            // A new result row opens only when i0 grows, so rows group correctly only if inst is
            // in increasing order.
            if (last_i0 < i0) {
              ++numpar;
              last_i0 = i0;
            }
          }
        }

        final /* val */ long[]   iptrb = new long[numpar+1];
        final /* val */ long[]    isubj = new long   [(int)_e2.nnz];  
        final /* val */ double[]  icofv = new double[(int)_e2.nnz];

        final /* val */ double[] ibfix = (_e2.bfix == null) ? null : new double[numpar];
        // iinst stays null when every row 0..dim0-1 gets at least one term. Otherwise it lists the
        // rows that are present, in increasing order.
        final /* val */ long[]   iinst = (numpar >= dim0) ? null : new long[numpar];
        final /* val */ Set      ishape = new privelix.fusion.IntSet(dim0);

        long last_i0 = -1;
        int k = 0;

        for (int par = 0; par < _e2.inst.length; ++par) {
          final long i0 = _e2.inst[par] / dim1;
          final long i1 = _e2.inst[par] - i0*dim1;

          if (last_i0 < i0) {
            last_i0 = i0;
            if (iinst != null) iinst[k] = i0;
            ++k;
            iptrb[k] = iptrb[k-1]; // no non-zeros in this entry yet
          }
          
          // combine iptrb[k-1] and current
          long nz = _e2.ptrb[par+1] - _e2.ptrb[par];

          Tools.arraycopy(_e2.subj, _e2.ptrb[par], isubj, iptrb[k], nz);

          final double m_i1i0 = _m.data[(int)(i1*dim0+i0)];
          
          for (int l = 0; l < nz; ++l)
            icofv[(int)iptrb[k] + l] = m_i1i0 * _e2.cof[(int)_e2.ptrb[par] + l];

          // k was advanced when this row opened, so k-1 is the current result row.
          if (ibfix != null) ibfix[k-1] += m_i1i0*_e2.bfix[par];

          iptrb[k] += nz;
        }

        return new Expr(iptrb,_e2.x,isubj,icofv,ibfix, ishape, iinst);
      }
    } /* if (_M instanceof DenseMatrix) */

    else
    {
      final long nz_m        = _M.numNonzeros();
      final int[] m_subi     = new int[(int)nz_m];
      final int[] m_subj     = new int[(int)nz_m];
      final double[] m_v     = new double[(int)nz_m];
      final long[]   m_order = Tools.range(nz_m);
      _M.getDataAsTriplets(m_subi,m_subj,m_v);
      // Sorts M's entries by column, then row. Entries feeding the same result row i0 = subj
      // become adjacent, and rows appear in increasing order.
      Tools.argsort(m_order,m_subj,m_subi,0l,nz_m);
      
      if (_e2.inst == null)
      {
        int         isize = 0;
        // Upper bound on result terms: the sum of e's terms at positions where M has a stored
        // entry.
        long        iubnd = 0; 
        {
          int last_i0 = -1;
          for (long ip = 0; ip < nz_m; ++ip) {
            if (last_i0 < m_subj[(int)m_order[(int)ip]])
            {
              ++isize;
              last_i0 = m_subj[(int)m_order[(int)ip]];
            }
            // Flat position of e[j,i]. e is explicit here, so every position has a row in
            // _e2.ptrb.
            final long p = dim1 * m_subj[(int)m_order[(int)ip]] + m_subi[(int)m_order[(int)ip]];
            iubnd += _e2.ptrb[(int)p+1] - _e2.ptrb[(int)p];
          }
        }

        final /* val */ long[]   iptrb = new long[isize+1]; 
        final /* val */ long[]    isubj = new long[(int)iubnd];
        final /* val */ double[]  icofv = new double[(int)iubnd];

        final /* val */ double[] ibfix = (_e2.bfix == null) ? null : new double[isize];
        final /* val */ long[]   iinst = (isize >= dim0) ? null : new long[isize];
        final /* val */ Set      ishape = new IntSet(_M.dimj);

        int k = 0;

        long jl = -1l;
        for (long ip = 0; ip < nz_m; ++ip) {
          // extract indexes
          if (jl < m_subj[(int)m_order[(int)ip]])
          {
            jl = m_subj[(int)m_order[(int)ip]];
            if (iinst != null) iinst[k] = jl;
            iptrb[k+1] = iptrb[k];
            ++k;
          }
          final long p = dim1 * m_subj[(int)m_order[(int)ip]] + m_subi[(int)m_order[(int)ip]];
          final long  nz = _e2.ptrb[(int)p+1] - _e2.ptrb[(int)p];

          Tools.arraycopy(_e2.subj,_e2.ptrb[(int)p],isubj,iptrb[k],nz);

          final double m_i1i0 = m_v[(int)m_order[(int)ip]];
          for (long r = 0l; r < nz; ++r)
            icofv[(int)iptrb[k]+(int)r] = m_i1i0 * _e2.cof[(int)_e2.ptrb[(int)p] + (int)r];            
          
          // k was advanced when this row opened, so k-1 is the current result row.
          if (ibfix != null) ibfix[k-1] += m_i1i0 * _e2.bfix[(int)p];
             
          iptrb[k] += nz;
        }
        return new privelix.fusion.Expr(iptrb,_e2.x,isubj,icofv,ibfix,ishape,iinst);
      } /* if (_e2.inst == null) */
      else 
      {        
        long jl = -1l;
        // determine the number of result rows and non-zeros
        int     numpar = 0;
        long    iubnd  = 0;
        {
          // Merge join of two sorted lists. inst must be in increasing flat order, and m_order
          // sorts M's entries by (subj, subi). Both sides then advance by the pair (row i0 of e,
          // column i1), and only positions present in both contribute.
          for (int par = 0, rpar = 0; par < _e2.inst.length && rpar < nz_m; )
          {
            // find corresponding m entry
            final long i0 = _e2.inst[par] / dim1; 
            final long i1 = _e2.inst[par] - i0 * dim1;

            if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
            else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar;
            else
            {
              if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
              else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar; 
              else if (i1 < m_subi[(int)m_order[(int)rpar]]) ++par;
              else if (i1 > m_subi[(int)m_order[(int)rpar]]) ++rpar;
              else
              {
                if (jl < i0) 
                {
                  ++numpar;
                  jl = i0;
                }
                iubnd += _e2.ptrb[par+1] - _e2.ptrb[par];
                ++par; ++rpar; 
              } // if matching
            } // if rows match
          } // for rpar ... loop
        }

        final /* val */ long[]   iptrb = new long[numpar+1];
        final /* val */ long[]    isubj = new long[(int)iubnd];
        final /* val */ double[]  icofv = new double[(int)iubnd];

        final /* val */ double[] ibfix   = (_e2.bfix == null) ? null : new double[numpar];
        final /* val */ long[]   iinst   = (numpar >= dim0) ? null : new long[numpar]; 
        final /* val */ Set      ishape = new IntSet(dim0);

        // commit data
        jl = -1l;
        // This pass must follow the same matching rule as the counting pass above, since iptrb,
        // isubj and icofv were sized from that pass.
        for (int par = 0, rpar = 0, k = 0; par < _e2.inst.length && rpar < nz_m; )
        {
          // find corresponding m entry
          final long i0 = _e2.inst[par] / dim1; 
          final long i1 = _e2.inst[par] - i0 * dim1;
          
          if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
          else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar;
          else 
          {
            if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
            else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar; 
            else if (i1 < m_subi[(int)m_order[(int)rpar]]) ++par;
            else if (i1 > m_subi[(int)m_order[(int)rpar]]) ++rpar;
            else
            {
              if (jl < i0) 
              {
                jl = i0;
                if (iinst != null) iinst[k] = jl;
                ++k;
                iptrb[k] = iptrb[k-1];
              }
              {
                // combine iptrb[k-1] and current
                final long  nz = _e2.ptrb[par+1] - _e2.ptrb[par];
                
                final double m_i1i0 = m_v[(int)m_order[(int)rpar]];         
                Tools.arraycopy(_e2.subj,_e2.ptrb[par],isubj,iptrb[k],nz);

                for (int s = 0; s < nz; ++s)
                  icofv[(int)iptrb[k] + s] = m_i1i0 * _e2.cof[(int)_e2.ptrb[par] + s];

                // update biases
                if (ibfix != null) ibfix[k-1] += _e2.bfix[par] * m_i1i0;

                // commit
                iptrb[k] += nz;
              }
              ++par; ++rpar; 
            } // if matching m[rpar] = ix[par]
          } // if rows match
        } // for rpar ... loop
 
        return new privelix.fusion.Expr(iptrb, _e2.x, isubj, icofv, ibfix, ishape, iinst);
      }
    }
  }

}
