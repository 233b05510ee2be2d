package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * The implementation of {@link privelix.fusion.Expression} for linear expressions.
 *
 */
public final class Expr implements Expression {
/**
 * A row-compressed sparse form. Row r owns entries ptrb[r] to ptrb[r+1]-1 of subj, each subj
 * indexing the concatenated elements of x. bfix holds one constant per row, or is null when there
 * are none. When inst is non-null, row r stands for element inst[r] of the shape, and elements
 * with no row are zero.
 */
private long[]   inst,subj,ptrb;
private double   bfix[];
private Variable x[];
/**
 * Stacks exps along axis dim. All operands must agree in every axis except dim, and that axis of
 * the result is the sum of theirs. No exps gives an expression of size 0, and a single operand is
 * returned as it is, not flattened.
 */
protected static Expression stack_(final Expression exps[],final int dim) {
  {
    if (exps.length==0) {
      return new Expr(new long[]{0},
                      new Variable[]{},
                      new long[]{},
                      new double[]{},
                      null,Set.make(0),
                      new long[]{},1);
    }
    else if (exps.length==1) return exps[0];
    {
      // The result has at least dim+1 axes, so stacking 1-D operands along axis 1 gives a 2-D
      // shape.
      int maxdim = dim+1;

      for (int e = 0; e < exps.length; ++e)
        if (exps[e].shape().nd > maxdim)
          maxdim = exps[e].shape().nd;

      {
        final privelix.fusion.FlatExpr[] flatexps = new FlatExpr[exps.length];
        final privelix.fusion.Expression exp0 = exps[0];
        final int mxdim[] = new int[maxdim];

        boolean all_noi;
      {
          boolean _2_tmp_bfix = false;
          all_noi = true;
          _2_tmp_bfix = false;
          int nvars=0;

          // Only the first operand's rank is checked against dim here.
          if (exp0.shape().nd < dim) throw new LengthError("Invalid stack dimension");

          for (int ie = 0; ie < flatexps.length; ++ie) {
            final Expression exp = exps[ie];

            for (int d = 0; d < exp.shape().nd; ++d)
              if (dim != d && exp0.shape().dim(d) != exp.shape().dim(d))
                throw new DimensionError("Mismatching dimensions");

            mxdim[dim]  += exp.shape().dim(dim);

            flatexps[ie] = exps[ie].eval();
            nvars += flatexps[ie].x.length;
            // inst may stay null in the result only if every operand is dense.
            all_noi  = all_noi && (flatexps[ie].inst == null);
            // One operand with constants is enough to need a bfix array for all rows, with zeros
            // where operands have none.
            _2_tmp_bfix  = _2_tmp_bfix || (! (flatexps[ie].bfix == null));
          }
          final boolean some_bfix = _2_tmp_bfix;
        final int _4_nnz=nvars;
        {
            final long[] accvnz = new long[flatexps.length];
            final Variable[] _6_vars=new Variable[_4_nnz];

            {
              int _8_i=0;

              for (int i = 0; i < flatexps.length; ++i) {
                for (int j = 0; j < flatexps[i].x.length; ++j) {
                  _6_vars[_8_i]=flatexps[i].x[j];
                  ++_8_i;
                }
              }}
            // accvnz[i] is the element offset of operand i's variables in the joined list. For
            // example, if operand 0 holds variables of sizes 3 and 2, operand 1's subj values are
            // shifted by 5.
            for (int i = 1; i < flatexps.length; ++i) {
              accvnz[i] = accvnz[i-1];
              for (int j = 0; j < flatexps[i-1].x.length; ++j)
                accvnz[i] += flatexps[i-1].x[j].size();
            }

            for (int d = 0; d < maxdim; ++d)
              if (d != dim)
                mxdim[d] = exp0.shape().dim(d);

            final privelix.fusion.Set domain = new NDSet(mxdim);

            long nnz = flatexps[0].nnz;
            int nrows = flatexps[0].ptrb.length - 1;

            for (int ie = 1; ie < exps.length; ++ie) {
              nnz += flatexps[ie].nnz;
              nrows += flatexps[ie].ptrb.length-1;
            }

            // The new int casts below need nnz and nrows to fit in an int.
            final double[] bfix = (some_bfix) ? (new double[nrows]) : null;
            if (dim == 0) {
              // Dimension 0 stacking: Concatenate everything

              final long[] ptrb = new long[nrows+1];
              final long[] subj = new long[(int)nnz];
              final double[] cof  = new double[(int)nnz];
              {
                // Once any operand is sparse, each dense operand needs explicit instances
                // 0..rows-1, shifted by the elements that come before it.
                final long[] inst_1 = (all_noi) ? null : (new long[nrows]);

                long currow=0,curnnz=0,rshape=0;
                for (int e = 0; e < flatexps.length; ++e) {
                  Tools.arraycopy(flatexps[e].cof,0,cof,curnnz,flatexps[e].nnz);

                  if (! (flatexps[e].bfix == null))
                    Tools.arraycopy(flatexps[e].bfix,0,bfix,currow,flatexps[e].bfix.length);
                  // Row pointers are shifted by curnnz. ptrb[0] stays 0.
                  for (int i = 0; i < flatexps[e].ptrb.length-1; ++i)
                    ptrb[(int)(currow+i+1)] = curnnz+(flatexps[e].ptrb[i+1]);

                  for (long i = 0; i < flatexps[e].nnz; ++i) subj[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)i]);

                  if (all_noi) {
                    currow += flatexps[e].ptrb.length-1;
                  }
                  else {

                    if (flatexps[e].inst == null) {
                      for (int i = 0; i < flatexps[e].ptrb.length-1; ++i) inst_1[(int)(currow+i)] = rshape+i;
                      currow += flatexps[e].ptrb.length-1;
                    }
                    else {
                      for (int i = 0; i < flatexps[e].inst.length; ++i) inst_1[(int)(currow+i)] = rshape + (flatexps[e].inst[i]);

                      currow += flatexps[e].inst.length;
                    }
                  }

                  // rshape moves by the full element count, not the row count, because a sparse
                  // operand's instances index its whole shape.
                  rshape += flatexps[e].shape.size;
                  curnnz += flatexps[e].nnz;
                }
                return new Expr(ptrb,_6_vars,subj,cof,bfix,domain,inst_1);
              }
            }
            else {
              // More complicated stacking

              {
                final long[] ptrb_1 = new long[nrows+1];
                final long[] subj_1 = new long[(int)nnz];
                final double[] cof_1  = new double[(int)nnz];
                final long[] inst_2 = null;
                long currow=0,curnnz=0,rshape_1=0;
                    // The rows of operand e form prechunk runs of segsz[e] rows each, and the
                    // output interleaves these runs. For example, stacking shapes (2,3) and (2,4)
                    // along axis 1 gives prechunk=2 and segsz={3,4}. The output rows are then e0
                    // rows 0-2, e1 rows 0-3, e0 rows 3-5 and e1 rows 4-7, which is shape (2,7).
                    int prechunk = 1;
                for (int d = 0; d < dim; ++d)
                  prechunk *= mxdim[d];

                int postchunk = 1;
                for (int d = dim+1; d < mxdim.length; ++d)
                  postchunk *= mxdim[d];

                final int chunksize = postchunk*mxdim[dim];
                final int[] segsz = new int[flatexps.length];
                for (int i = 0; i < flatexps.length; ++i) segsz[i] = postchunk*flatexps[i].shape.dim(dim);

                final long[] rstart = new long[flatexps.length];

                if (all_noi) {
                    for (int p = 0; p < prechunk; ++p) {
                      for (int e = 0; e < flatexps.length; ++e) {
                        // rstart[e] is the next unread row of operand e. The nonzeros of the
                        // current run are contiguous, so they are copied as one block.
                        long cnt = flatexps[e].ptrb[(int)(rstart[e]+segsz[e])] - flatexps[e].ptrb[(int)rstart[e]];
                        Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)rstart[e]],cof_1,curnnz,cnt);
                        if (! (flatexps[e].bfix == null))
                          Tools.arraycopy(flatexps[e].bfix,rstart[e],bfix,currow,segsz[e]);
                        for (long i = 0; i < cnt; ++i) subj_1[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)rstart[e]]+i)]);
                        for (int i = 0; i < segsz[e]; ++i) ptrb_1[(int)(currow+i+1)] = ptrb_1[(int)(currow+i)] + (flatexps[e].ptrb[(int)(rstart[e]+i+1)] - flatexps[e].ptrb[(int)(rstart[e]+i)]);

                        curnnz  += cnt;
                        currow  += segsz[e];
                        rshape_1 += flatexps[e].shape.size;
                        rstart[e] += segsz[e];
                      }
                    }

                  return new Expr(ptrb_1,_6_vars,subj_1,cof_1,bfix,domain,inst_2);
                }
                else {

                  final long[] postrow = new long[flatexps.length];
                  final long[] inst_3 = new long[nrows];

                  long currow_1 = 0;
                  for (int p = 0; p < prechunk; ++p) {
                    for (int e = 0; e < flatexps.length; ++e) {

                      // A sparse operand whose instance count equals its shape size has every row
                      // present, so it is copied like a dense one. An empty inst does not qualify
                      // and goes to the partial path.
                      if (flatexps[e].inst == null || (flatexps[e].shape.size == flatexps[e].inst.length && flatexps[e].inst.length>0)) {
                        // All rows are included
                        {
                          long cnt = flatexps[e].ptrb[(int)(rstart[e]+segsz[e])] - flatexps[e].ptrb[(int)rstart[e]];
                          Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)rstart[e]],cof_1,curnnz,cnt);
                          if (! (flatexps[e].bfix == null))
                            Tools.arraycopy(flatexps[e].bfix,rstart[e],bfix,currow_1,segsz[e]);
                          for (long i = 0; i < cnt; ++i) subj_1[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)rstart[e]]+i)]);
                          for (int i = 0; i < segsz[e]; ++i) ptrb_1[(int)(currow_1+i+1)] = ptrb_1[(int)(currow_1+i)] + (flatexps[e].ptrb[(int)(rstart[e]+i+1)] - flatexps[e].ptrb[(int)(rstart[e]+i)]);
                          for (int i = 0; i < segsz[e]; ++i) inst_3[(int)(currow_1+i)] = rshape_1 + i;

                          curnnz  += cnt;
                          currow_1  += segsz[e];
                          rshape_1 += flatexps[e].shape.size;
                          rstart[e] += segsz[e];
                        }
                      }
                      else {
                        // Some row are included
                        if (flatexps[e].inst.length>0) {
                          // We have some rows

                            long postcnt = 0;
                            while (flatexps[e].inst[(int)(rstart[e]+postcnt)] < postrow[e]+segsz[e]) postcnt += 1;
                          {
                            // postrow[e] is the first element of the current run. postcnt counts
                            // the rows of e whose instance lies below the end of that run, and
                            // those rows are copied here.
                            long cnt = flatexps[e].ptrb[(int)(rstart[e]+postcnt)] - flatexps[e].ptrb[(int)rstart[e]];
                            Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)rstart[e]],cof_1,curnnz,cnt);
                            if (! (flatexps[e].bfix == null))
                              Tools.arraycopy(flatexps[e].bfix,rstart[e],bfix,currow_1,postcnt);
                            for (long i = 0; i < cnt; ++i) subj_1[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)rstart[e]]+i)]);
                            for (long i = 0; i < postcnt; ++i) ptrb_1[(int)(currow_1+i+1)] = ptrb_1[(int)(currow_1+i)] + (flatexps[e].ptrb[(int)(rstart[e]+i+1)] - flatexps[e].ptrb[(int)(rstart[e]+i)]);
                            for (long i = 0; i < postcnt; ++i) inst_3[(int)(currow_1+i)] = rshape_1 + (flatexps[e].inst[(int)i]);

                            currow_1  += postcnt;
                            rstart[e] += postcnt;
                            curnnz  += cnt;
                            rshape_1 += flatexps[e].shape.size;
                            postrow[e] += segsz[e];
                          }
                        }
                        // Otherwise all rows are skipped - do nothing

                      }
                    }
                  }

                  return new Expr(ptrb_1,_6_vars,subj_1,cof_1,bfix,domain,inst_3);
                }
              }
            }
          }}}}
}
  }

/**
 * Stacks n references to the same expression along dim. n=1 returns exp itself.
 */
public static Expression  repeat  (final Expression exp,final int n,final int dim) {
  {
    if (n <= 0) throw new DimensionError("Cannot repeat Expression 0 or less times");
    // Each copy's variables are listed again, so subj offsets from stack_ keep the copies apart.
    return stack_(new Object(){ public Expression[] func(Expression exp_1, int n_1) {
        final Expression[] res5 = new Expression[n_1];
        for (int i = 0; i < n_1; ++i) res5[i] = exp_1;

        return res5;
      }}.func(exp,n),dim);
  }
  }

/**
 * Sums operands of one shape, element by element. No operands gives an expression of size 0.
 */
public static Expression  add  (final Expression[] exps) {
  {
    if (exps.length==0) {
      return new Expr(new long[]{0},
                      new Variable[]{},
                      new long[]{},
                      new double[]{},
                      null,Set.make(0),
                      new long[]{},1);
    }
    else if (exps == null) throw new NullPointerException("Argument exps may not be null");
    else {
      if (exps.length > 0 && exps[0] == null) throw new NullPointerException("Argument exps may not contain null");
      final long shapesize = exps[0].shape().size;
      final privelix.fusion.Set shape = (exps[0].shape() != null ? exps[0].shape() : (Set.make((int)shapesize)));
      final privelix.fusion.FlatExpr[] flatexps = new FlatExpr[exps.length];
      long nnz = 0;
      boolean all_noi = true;
      boolean some_bfix = false;

      final long[] vstart = new long[exps.length];
      int vlen = 0;
      for (int i = 0; i < exps.length; ++i) {
        if (exps[i] == null) throw new NullPointerException("Argument exps may not contain null");

        flatexps[i] = exps[i].eval();

        if (! (flatexps[i].shape.compare(shape)))
          throw new DimensionError("Mismatching operand dimensions");

        if (flatexps[i].bfix != null) some_bfix = true;
        nnz += flatexps[i].nnz;
        all_noi = all_noi && (flatexps[i].inst == null);
        vlen += flatexps[i].x.length;

      }
      final Variable[] vars = new Variable[vlen];
      {
        int k = 0;
        for (int i = 0; i < flatexps.length; ++i) {
          for (int j = 0; j < flatexps[i].x.length; ++j) {
            vars[k]= flatexps[i].x[j];
            ++k;
          }
        }}
      // vstart[i] is the element offset of operand i's variables in vars. Nonzeros on the same
      // variable from different operands are kept as separate entries, not combined.
      for (int i = 1; i < exps.length; ++i) {
        vstart[i] = vstart[i-1];
        for (int j = 0; j < flatexps[i-1].x.length; ++j)
          vstart[i] +=flatexps[i-1].x[j].size();
      }

      // Every operand is dense, so output row r is the concatenation of row r from each operand.
      if (all_noi){
        // No instances

        final long[] ptrb = new long[(int)(shapesize+1)];
        final long[] subj = new long[(int)nnz];
        final double[] cof = new double[(int)nnz];

        final double[] bfix = null;
        final long[]   inst = null;

        for (long r = 0; r < shapesize; ++r) {

          ptrb[(int)(r+1)] = ptrb[(int)r];
          for (int e = 0; e < flatexps.length; ++e) {
            long cnt = flatexps[e].ptrb[(int)(r+1)] - flatexps[e].ptrb[(int)r];
            Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)r],cof,ptrb[(int)(r+1)],cnt);
            for (long i = 0; i < cnt; ++i) subj[(int)(ptrb[(int)(r+1)]+i)] = vstart[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)r]+i)]);

            ptrb[(int)(r+1)] += cnt;
          }
        }

        // Sum the constant terms.
        if (some_bfix) {
          // Constants are summed row by row, and operands without bfix contribute zero.
          return new Expr(ptrb,vars,subj,cof,(new Object() {public double[] f() {
              final double[] bfix = new double[(int)shapesize];

              for (long r = 0; r < shapesize; ++r)
                for (int e = 0; e < flatexps.length; ++e)
                  if (flatexps[e].bfix != null) bfix[(int)r] += flatexps[e].bfix[(int)r];

              return bfix;
            }}).f(),shape,inst);
        }
        else
          return new Expr(ptrb,vars,subj,cof,bfix,shape,inst);
      }
      else {

        final int[]    cur      = new int[flatexps.length];
        final int[]    lens     = new int[flatexps.length];
        final long[][] insts    = new long[flatexps.length][];

        // A dense operand takes the instance list 0..rows-1, so all operands can be merged the
        // same way. Each list must be ascending with no repeats.
        for (int e = 0; e < flatexps.length; ++e) {
          if (! (flatexps[e].inst == null)) insts[e] = flatexps[e].inst;
          else insts[e] = Tools.range(flatexps[e].ptrb.length-1L);

          lens[e]= insts[e].length;
        }

        int    rnz;
        {  

          // The first pass only counts rnz, the number of distinct instances in the k-way merge.
          // For example, {0,2} and {1,2} give rows 0,1,2, so rnz=3.
          int[] lalive            = Tools.range(flatexps.length);
          int   nalive            = flatexps.length;
          long  minrow;
          rnz = 0;

          while (nalive > 0) {
            minrow = (long)(insts[lalive[0]][cur[lalive[0]]]);
            for (int j = 1; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] < minrow) minrow = insts[lalive[j]][cur[lalive[j]]];

            ++rnz;

            for (int j = 0; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] == minrow) ++cur[lalive[j]];

            // Operands that are used up are swapped past nalive, so lalive[0..nalive-1] always
            // holds operands with rows left.
            for (int j = 0; j < nalive; )
              if (cur[lalive[j]] >= lens[lalive[j]]) {
                int _tmp = lalive[j];
                lalive[j] = lalive[nalive-1];
                lalive[nalive-1] = _tmp;
                --nalive;
              }
              else ++j;
          }
        }

        final long[] inst = new long[rnz];
        final long[] ptrb = new long[rnz+1];
        final double[] cof = new double[(int)nnz];
        final long[] subj = new long[(int)nnz];
        final double[] bfix = null;

        // The cursors are reset because the second pass repeats the same merge and fills the
        // arrays this time.
        for (int k = 0; k < cur.length; ++k) cur[k] = 0;

        int nrow = 0;
        {  
          int[] lalive            = Tools.range(flatexps.length);
          int   nalive            = flatexps.length;
          long  minrow;
          nrow = 0;

          while (nalive > 0) {
            minrow = (long)(insts[lalive[0]][cur[lalive[0]]]);
            for (int j = 1; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] < minrow)
                minrow = (long)(insts[lalive[j]][cur[lalive[j]]]);

            // Each operand holding instance minrow adds its nonzeros to the same merged row.
            inst[nrow] = minrow;
            ptrb[nrow+1] = ptrb[nrow];

            for (int j = 0; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] == minrow) {
                {
                  final int e = lalive[j];

                  final long estart = flatexps[e].ptrb[cur[e]];
                  final long cnt = flatexps[e].ptrb[cur[e]+1] - estart;
                  Tools.arraycopy(flatexps[e].cof,estart,cof,ptrb[nrow+1],cnt);
                  for (long i = 0; i < cnt; ++i) subj[(int)(ptrb[nrow+1]+i)] = vstart[e]+(flatexps[e].subj[(int)(estart+i)]);
                  ptrb[nrow+1] += cnt;

                  ++cur[e];
                }
              }

            for (int j = 0; j < nalive; )
              if (cur[lalive[j]] >= lens[lalive[j]]) {
                int _tmp = lalive[j];
                lalive[j] = lalive[nalive-1];
                lalive[nalive-1] = _tmp;
                --nalive;
              }
              else ++j;

            ++nrow;
          }
        }

        // Only operands with constants take part in this merge. Their instances are a subset of
        // inst, so p only moves forward to the matching merged row.
        if (some_bfix){
          for (int k = 0; k < cur.length; ++k) cur[k] = 0;

          int nbfix = 0;
          for (int e = 0; e < flatexps.length; ++e)
            if (flatexps[e].bfix != null) ++nbfix;

          long[]   bfixfex   = new long[nbfix];
          {
            int p = 0;
            for (int e = 0; e < flatexps.length; ++e)
              if (flatexps[e].bfix != null) {
                bfixfex[p] = e;
                ++p;
              }
          }

          final double[] bfix1 = new double[nrow];

          {
            int nalive = nbfix;
            int p = 0;
            while (nalive > 0) {
              long minrow = (insts[(int)bfixfex[0]][cur[(int)bfixfex[0]]]);

              for (int j = 1; j < nalive; ++j)
                if (insts[(int)bfixfex[j]][cur[(int)bfixfex[j]]] < minrow) minrow = insts[(int)bfixfex[j]][cur[(int)bfixfex[j]]];

              // Move to the merged row holding this index.
              while (inst[p] < minrow) ++p;

              for (int j = 0; j < nalive; ++j)
                if ((insts[(int)bfixfex[j]][cur[(int)bfixfex[j]]]) == minrow) {
                  bfix1[p] += flatexps[(int)bfixfex[j]].bfix[cur[(int)bfixfex[j]]];
                  ++cur[(int)bfixfex[j]];
                }

              for (int j = 0; j < nalive; )
                if (cur[(int)bfixfex[j]] >= lens[(int)bfixfex[j]]) {
                  long _tmp = bfixfex[j];
                  bfixfex[j] = bfixfex[nalive-1];
                  bfixfex[nalive-1] = _tmp;
                  --nalive;
                }
                else ++j;

              ++p;
            }
          }
          // When the merged rows cover every element of the shape, the result is stored as dense
          // with inst null.
          if (rnz == shape.size) return new Expr(ptrb,vars,subj,cof,bfix1,shape,null);
          else return new Expr(ptrb,vars,subj,cof,bfix1,shape,inst);
        }
        else {
          if (rnz == shape.size) return new Expr(ptrb,vars,subj,cof,bfix,shape,null);
          else return new Expr(ptrb,vars,subj,cof,bfix,shape,inst);
        }
      }
    }}

}
}
