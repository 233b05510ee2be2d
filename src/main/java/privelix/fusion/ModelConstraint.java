package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;
import privelix.fusion.Utils.Tools;

/** 
 * Internal class representing a set of Constraints that is part of a Model.
 */
public abstract class ModelConstraint extends Constraint {
  /** 
   * Array of native indexes for the constraint.
   */
  protected int [] nativeindexes;

  /**
   * Name of the Constraint.
   */ 
  protected String name;

  /**
   * Cache for nonzeros in b vector.
   */
  protected double [] cache_bfix;

  /**
   * Main constraint cache.
   */
  protected ConstraintCache cache;

  /**
   * Flags indicating if names have been flushed to the task.
   */
  private boolean names_flushed;

  protected ModelConstraint (final ModelConstraint basecon, Model m) {
    super(basecon, m);
    // The copy gets its own cache and arrays, so later additions to either constraint leave the
    // other unchanged.
    cache = basecon.cache.clone();
    nativeindexes = new int[basecon.nativeindexes.length];
    System.arraycopy(basecon.nativeindexes,0,nativeindexes,0,nativeindexes.length);
    this.name = basecon.name;
    cache_bfix = new double[basecon.cache_bfix.length];
    System.arraycopy(basecon.cache_bfix,0,cache_bfix,0,cache_bfix.length);
    // The flushed flag is carried over, so a copy of an already named constraint does not resend
    // its names.
    names_flushed = basecon.names_flushed;
  }

  protected ModelConstraint(Model m,
                            String name,
                            Set shape,
                            int [] nativeindexes,
                            long [] subi, 
                            int [] subj,
                            double [] cof,
                            double [] bfix,
                            int [] barsubi,
                            int [] barsubj,
                            int [] barmatidx) {
    super(m,shape);
    this.cache = new ConstraintCache(subi,cof,subj,bfix, barsubi, barsubj, barmatidx);
    this.nativeindexes = nativeindexes;
    this.name = name;
    // When no constants are given, a zero vector with one entry per native row is used, so
    // cache_bfix is never null after construction.
    if (bfix != null)
      this.cache_bfix = Tools.arraycopy(bfix);
    else
      this.cache_bfix = new double[nativeindexes.length];
    this.names_flushed = false;
  }

  /**
   * Sends name strings to the task.
   */
  protected void flushNames() {
    // Names are sent once only, and never for an unnamed constraint; each row gets the name plus
    // its element key, e.g. "c[2]".
    if (!this.names_flushed && name.length()>0) {
      for (int i=0,e=nativeindexes.length;i<e;++i)
        model.task_con_name(nativeindexes[i], name.length() == 0 ? "" : new StringBuffer().a(name).a("[").a(shape_p.getname(i)).a("]").toString());
      this.names_flushed = true;
    }
  }
  
  /**
   * Produces a string representing the Constraint.
   */
  @Override
  public String toString() {
    String [] s = new String[(int)shape_p.size];

    // Every element is rendered, so the output grows with the full shape size.
    toStringArray(Tools.range(shape_p.size), 0, s);
    StringBuffer sb = new StringBuffer();

    sb.a("Constraint( ");

    if (name.length() > 0)
      sb.a("'").a(name).a("', ");

    // The header lists all dimensions, e.g. "(2,3)" for a 2 by 3 shape.
    sb.a("(").a(shape_p.dim(0));
    for (int j=1,e=shape_p.nd;j<e;++j)
      sb.a(",").a(shape_p.dim(j));
    sb.a("),").lf();

    if (s.length > 0) {
      sb.a("  ").a(s[0]);
      for (int i=1,e=s.length;i<e;++i)
        sb.a(",").lf().a("  ").a(s[i]);
    }
    sb.a(" )");

    return sb.toString();
  }

  /**
   * Dumps the specified elements as strings.
   *
   * @param subs Element indexes.
   * @param offset Offset in result array.
   */
  @Override
  protected void toStringArray(long [] subs, long offset, String[] out) {
    // All indexes are checked before any output is written, so an error leaves out unchanged.
    for (int k = 0; k<subs.length; k++)
      if (subs[k] < 0 || subs[k] >= shape_p.size)
        throw new IndexError("Constraint index out of bounds");

    if (subs.length+offset > out.length )
      throw new LengthError("Result array is too small to hold the result");

    StringBuffer sb = new StringBuffer();
    int p = 0,
        bp = 0;
    // The linear terms are read in one pass with the cursor p, which assumes cache.subi is sorted
    // by row and subs is ascending; rows given out of order show no linear terms.
    long nbar = cache.order_barentries();
    for (int k=0;k<subs.length;++k) {
      long i = subs[k];
      int ii = nativeindexes[(int)subs[k]];
          while((p<cache.nnz) && (cache.subi[p]<i)) ++p;
          int p0 = p;
          // The linear terms for row i are the run of entries with subi equal to i, from p0 up to
          // p.
          while((p<cache.nnz) && (cache.subi[p]==i)) 
            ++p;
                
          sb.clear().a(name).a("[").a(shape_p.indexToString(i)).a("] : ");
          for (int j=p0; j<p; ++j) {
            double cofe = cache.cof[j];
            if (cofe > 0) {
              sb.a(" + ").a(cofe).a(" ");
              model.nativeVarToStr(cache.subj[j], sb);
            }
            else if (cofe < 0 ) {
              sb.a(" - ").a(-cofe).a(" ");
              model.nativeVarToStr(cache.subj[j], sb);
            }
          }
          while (bp < nbar && cache.barsubi[bp] < i) ++bp;
          int be = bp; while(be < nbar && cache.barsubi[be]==i) ++be;
          // Consecutive entries for the same bar variable are grouped, e.g. "< M3 + M7 ; X >",
          // with "_" standing in for an unnamed variable.
          while (bp < be && cache.barsubi[bp]==i) {
            int bp0 = bp;
            int bv = cache.barsubj[bp];
            for (++bp; bp < be && cache.barsubj[bp] == bv; ++bp);

            sb.a(" + < M").a(cache.barmatidx[bp0]);
            for (int q = bp0+1; q < bp; ++q) sb.a(" + M").a(cache.barmatidx[q]);
            sb.a(" ; ").a(model.vars[model.natbarvarmap_Var[cache.barsubj[bp0]]].name.length()>0?model.vars[model.natbarvarmap_Var[cache.barsubj[bp0]]].name:"_").a(" >");
          }

          // A zero constant is left out; negative constants already carry their own sign after the
          // " + ".
          if (cache_bfix != null)
            if (cache_bfix[(int)i] > 0)
              sb.a(" + ").a(cache_bfix[(int)i]);
            else if (cache_bfix[(int)i] < 0)
              sb.a(" + ").a(cache_bfix[(int)i]);

          sb.a(" ");
          domainToString(i, sb);
          out[(int)(k+offset)] = sb.toString();
    }
  }

 /**
  * sb.append the description of the domain of the constraint to a StringBuffer instance.
  *
  * @param idx Index of the constraint.
  * @param sb  StringBuffer instance
  */
  abstract protected void domainToString(long idx, StringBuffer sb);

  /**
   * Adds linear coefficients to the set of matrices.
   * 
   * @param rows Set of row indexes in list.
   * @param rowptr Array of start pointers for rows.
   * @param subj Array of variable indexes.
   * @param cof Array of coefficients.
   * @param bfix Array of right hand side nonzeros.
   * @param rowoffset Offset of row indexes.
   * @param ptrstart Index of first entry corresponding to a row to be updated.
   * @param count Number of rows to update.
   */
  @Override
  protected void add_l(final long [] rows,
                       final long [] rowptr,
                       final int  [] subj,
                       final int  [] barsubi,
                       final int  [] barsubj,
                       final double [] cof,
                       final double [] bfix,
                             long   rowoffset,
                             int    ptrstart,
                             int    count) {
    // Rows must be strictly increasing; equal or descending neighbours are rejected.
    for (int i=ptrstart+1,e=ptrstart+count;i<e;++i) 
      if (rows[i-1] >= rows[i]) 
        throw new UnimplementedError("Not supported: Non-contiguous index ranges in ModelConstraint.add_l");

    // An empty entry range with no constants means there is nothing to add.
    if (rowptr[ptrstart+count] <= rowptr[ptrstart] && bfix == null) return; 
    {
          // order holds the entry positions, and each row's span is sorted by subj so that bar
          // terms, which have negative subj, come first and equal bar variables sit next to each
          // other.
          final long[] order = new long[(int)(rowptr[ptrstart+count]-rowptr[ptrstart])];

          for (long i = 0, e = rowptr[ptrstart+count]-rowptr[ptrstart]; i < e; ++i)
            order[(int)i] = rowptr[ptrstart]+i;

          for (int r = 0, re = count ; r < re; ++r)
            CommonTools.argQsort(order, subj, null, rowptr[ptrstart+r]-rowptr[ptrstart],rowptr[ptrstart+r+1]-rowptr[ptrstart]);

          // Deal with nonbar terms
                    int nscalars = 0, nbars = 0;
          {
                    // A nonnegative subj is a scalar variable; a negative one, -k-1, refers to bar
                    // variable k.
                    for (long p = rowptr[ptrstart], ep = rowptr[ptrstart+count]; p < ep; ++p)
                      if (subj[(int)p] >= 0) ++nscalars; else ++nbars;

                    // A scalar update is sent when there are scalar terms or new constants, even
                    // if a call has only one of the two.
                    if (nscalars > 0 || bfix != null) {
                      long[] nrowptr   = new long[cache.nrows+1];
                      int [] nsubj  = new int[nscalars];
                      double [] ncof   = new double[nscalars];
                      double [] nbfix  = null;
                      if (bfix != null)
                      {
                              nbfix = new double[cache.nrows];
                              for (int k = 0; k<count; ++k)
                                nbfix[(int)(rows[k+ptrstart]-rowoffset)] = bfix[ptrstart+k];
                      }

                      nrowptr[0] = 0;

                      // This builds a row pointer over all cache rows. Rows that are not updated
                      // get empty spans, e.g. nrows=3 with row 1 updated gives nrowptr {0,0,n,n}.
                      for (int r = ptrstart, rr = 0; rr < cache.nrows; ++rr)
                        if (r < ptrstart+count && rows[r]-rowoffset == rr) {
                          long out = nrowptr[rr];
                          for (long p = rowptr[r], ep = rowptr[r+1]; p < ep; ++p)
                            if (subj[(int)p] >= 0) {
                              nsubj [(int)out] = subj[(int)p];
                              ncof[(int)out] = cof [(int)p];
                              ++out;
                            }
                          nrowptr[rr+1] = out;
                          ++r;
                        }
                        else nrowptr[rr+1] = nrowptr[rr];

                      cache.add(nrowptr, nsubj, ncof, nbfix);

                      // flush
                      int [] addrows = new int[(int)cache.numUnsorted()],
                      addcols = new int[(int)cache.numUnsorted()];
                      double [] addcof  = new double[(int)cache.numUnsorted()];
                      // Only the entries the cache holds as unsorted are flushed; their cache row
                      // numbers are then mapped to native task rows before they are sent.
                      long nadds = cache.flush(addrows, addcols, addcof, null);
                      for (int i = 0; i < nadds; ++i)
                        addrows[(int)i] = nativeindexes[addrows[(int)i]];

                      model.task_putaijlist(addrows, addcols, addcof, nadds);
                      // The constants are passed on from the cache, not from bfix, so the domain
                      // update sees the combined values.
                      if (bfix != null)
                        add_fx(rows,cache.bfix,rowoffset,ptrstart,count);
                    }
            }

                    if (nbars > 0) {
                      {
                              // First pass: count the distinct bar variables in each row, so that
                              // each one gets a single barmatrix.
                              int newbarvars = 0; {
                                long bp = rowptr[ptrstart];
                                for (int row = 0; row < count; ++row)
                                  if (subj[(int)order[(int)(rowptr[ptrstart+row]-bp)]] < 0 ) {
                                          ++newbarvars;
                                          for (long p = rowptr[ptrstart+row]-bp+1, ep = rowptr[ptrstart+row+1]-bp; p < ep; ++p) 
                                            if (subj[(int)order[(int)p]] < 0 &&
                                                subj[(int)order[(int)p]] != subj[(int)order[(int)(p-1)]])
                                              ++newbarvars;
                                  }
                              }
                              int []    newbarrows = new int[newbarvars],
                              newbarsubi = new int[newbarvars],
                              newbarsubj = new int[newbarvars],
                              newbarmatidx = new int[newbarvars];

                              {
                                long bp = rowptr[ptrstart];
                                for (int row = 0, bbm = 0; row < count; ++row) {
                                  long p  = rowptr[ptrstart+row]-bp, 
                                  ep = rowptr[ptrstart+row+1]-bp;
                                  // Second pass: one barmatrix per (row, bar variable) run. This
                                  // relies on the sorted order putting negative subj first in each
                                  // row.
                                  if (subj[(int)order[(int)p]] < 0) 
                                    while (p<ep && subj[(int)order[(int)p]]<0) {
                                      newbarrows [bbm] = (int)(rows[ptrstart+row]-rowoffset);
                                      newbarsubi [bbm] = nativeindexes[(int)(rows[ptrstart+row]-rowoffset)];
                                      newbarsubj [bbm] = -subj[(int)order[(int)p]]-1;

                                      int cl = (int)p;
                                      while (p < ep && subj[(int)order[(int)p]] < 0
                                             && subj[(int)order[(int)p]] == subj[(int)order[(int)cl]]) 
                                              ++p;

                                      int [] izaux,jzaux;
                                      double [] zaux;
                                      // Repeated (i,j) positions inside a run are sorted and their
                                      // coefficients summed, so the task gets one entry per
                                      // position.
                                      if (p - cl > 1) {
                                        CommonTools.argQsort(order,barsubi,barsubj, cl, p);

                                        // count distinct (i,j) entries in the sorted run
                                        int nzuniq = 1;
                                        for (int q = 1; q < p - cl; ++q)
                                          if (barsubi[(int)order[(int)(cl+q-1)]] != barsubi[(int)order[(int)(cl+q)]] ||
                                              barsubj[(int)order[(int)(cl+q-1)]] != barsubj[(int)order[(int)(cl+q)]])
                                            ++nzuniq;
                                        izaux = new int[nzuniq];
                                        jzaux = new int[nzuniq];
                                        zaux  = new double[nzuniq];

                                        izaux[0] = barsubi[(int)order[cl]];
                                        jzaux[0] = barsubj[(int)order[cl]];
                                        zaux [0] = cof[(int)order[cl]];
                                        // merge duplicate entries by summing their coefficients
                                        for (int q = 1, uptr = 0; q < p - cl; ++q) {
                                          if (barsubi[(int)order[(int)(cl+q-1)]] != barsubi[(int)order[(int)(cl+q)]] ||
                                              barsubj[(int)order[(int)(cl+q-1)]] != barsubj[(int)order[(int)(cl+q)]]) {
                                                ++uptr;
                                                izaux[uptr] = barsubi[(int)order[(int)(cl+q)]];
                                                jzaux[uptr] = barsubj[(int)order[(int)(cl+q)]];
                                              }
                                          zaux [uptr] += cof[(int)order[(int)(cl+q)]];
                                        }
                                      }
                                      else {
                                        izaux = new int[]{ barsubi[(int)order[(int)cl]] };
                                        jzaux = new int[]{ barsubj[(int)order[(int)cl]] };
                                        zaux  = new double[]{ cof[(int)order[(int)cl]] };
                                      }
                                      newbarmatidx[bbm] =
                                              model.task_append_barmatrix(model.task_barvardim(newbarsubj[bbm]),
                                                      izaux,jzaux,zaux);
                                      ++bbm;
                                    }
                                }
                              }
                              // The cache records which barmatrix index belongs to each row and
                              // bar variable; toStringArray reads these back.
                              cache.add_bar(newbarrows,newbarsubj,newbarmatidx);
                      }
                }
        }
  }

  /**
   * Adds numic fixed terms to some constraints.
   * @param cidxs Constraint indexes in aggregate vector.
   * @param cst Incoming constants.
   * @param rowoffset Offset to subtract from row indexes.
   * @param ptrstart Index of first element to handle.
   * @param count Number of elements in arrays to process.
   */
  abstract protected void add_fx(long [] cidxs, double [] cst, long rowoffset, int ptrstart, int count);

  /**
   * Slices the Constraint.
   *
   * @param starts Start indexes.
   * @param stops  Stop indexes.
   * @return A Constraint representing the requested slice.
   */
  @Override
  public Constraint slice(int [] starts, int [] stops) {
    if (starts.length != stops.length)
      throw new LengthError("Mismatching array lengths");
    Set slice_shape = shape_p.slice(starts, stops);

    /* compute strides */

    long [] strides = new long[shape_p.nd];
    // Row-major strides: for shape (2,3,4) the strides are {12,4,1}.
    strides[shape_p.nd-1] = 1;

    for (int i = shape_p.nd-1; i > 0; --i)
      strides[i-1] = strides[i]*shape_p.dim(i);

    // The flat start offset is the dot product of strides and starts, e.g. starts {1,2,0} gives
    // 12+8=20.
    long startidx = 0;
    for (int i = 0;      i < strides.length; ++i)
      startidx += strides[i]*starts[i];

    return new SliceConstraint(this,slice_shape,startidx,strides);      
  }  

  /**
   * Specifies a flat range in the raveled array.
   *
   * @param start  start of range
   * @param stop   first element after the range.
   * @return A proxy representing the constraint range.
   */
  @Override
  public Constraint slice(int start, int stop) {
    // The flat slice treats the array as one dimension with stride 1, whatever the shape's rank.
    long [] strides = { 1 };
    return new SliceConstraint(this,shape_p.slice(start, stop), start, strides);
  }

  /**
   * Clones the Constraint with a change in associated model.
   * @see ModelConstraint
   * 
   * @param model New model.
   */
  abstract protected ModelConstraint clone(Model model);
}
