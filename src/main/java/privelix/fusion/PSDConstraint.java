/*
 * Represents numcones symmetric semidefinite constraints, each conesize by conesize. Callers
 * address them as full square matrices laid out one matrix after another. The model stores only
 * the lower-triangle rows of each matrix. Linear indexes map to a row-packed triangle position to
 * find native rows for printing and naming. They map to a column-packed triangle position inside
 * slack variable coneidx+mi when dual or level values are read. flushNames sends names to the task
 * once, and the names_flushed flag is carried over by the copy constructor.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

/**
 * A collection of semidefinite linear matrix inequalities.
 */
public class PSDConstraint extends ModelConstraint {
  /**
   * Set once flushNames has pushed the names, so later calls do nothing.
   */
  private boolean names_flushed;
  /**
   * Number of matrices; each one occupies conesize*conesize linear indexes.
   */
  private int numcones;
  /**
   * Side n of each matrix; its lower triangle has n(n+1)/2 native rows.
   */
  private int conesize;
  /**
   * Task index of the first slack matrix variable; matrix mi reads its solution from variable
   * coneidx+mi.
   */
  private int coneidx;

  // Copy ctor
  protected PSDConstraint(PSDConstraint x, Model m) {
    super(x, m);
    this.coneidx = x.coneidx;
    this.conesize = x.conesize;
    this.numcones = x.numcones;
    this.names_flushed = x.names_flushed;
  }

  protected PSDConstraint(Model m,
                String n,
                Set s,
                int[] idxs,
                int sz, int cdx, int nc,
                long[] idx,
                int[] mi,
                double[] bfix,
                double[] cof,
                int[] absj,
                int[] barsubi,
                int[] barsubj,
                int[] barmatidx) {
    super(m, n, s, idxs, idx, mi, cof, bfix, barsubi, barsubj, barmatidx);
    this.coneidx = cdx;
    this.conesize = sz;
    this.numcones = nc;
    this.names_flushed = false;
  }

  /**
   * Turns the linear index into a shape key and prints it with the shape's dimensions; the
   * dimension list has as many entries as the key.
   */
  @Override protected void domainToString(long idx, StringBuffer buf) {
    int[] r = shape_p.idxtokey(idx);
    buf.a(" : element (").a(r[0]); for (int i=1; i<r.length; ++i) buf.a(",").a(r[i]);
    buf.a(") in a positive semi-definite cone of size (").a(shape_p.dim(0)); for (int i=1; i<r.length; ++i) buf.a(",").a(shape_p.dim(i));
    buf.a(")");
  }

  /**
   * Prints every element without domain text by passing indexes 0..size-1 to toStringArray, then
   * writes one element per line under the shape header.
   */
  @Override public String toString() {
    String[] c = new String[(int)shape_p.size];
    // The helper returns {0, 1, ..., sz-1}, or an empty array for a negative sz.
    toStringArray(
        new Object() {
          long[] func(long sz) {
            long[] r = new long[(int)Math.max(sz, 0l)];
            for (long i = 0l; i < r.length; ++i) r[(int)i] = i;
            return r;
          }
        }.func(shape_p.size),
        0l,
        c,
        false);

    StringBuffer buf = new StringBuffer();
    buf.a("PSDConstraint( (").a(shape_p.dim(0)); for (int i = 1; i<shape_p.nd; ++i) buf.a(",").a(shape_p.dim(i));
    buf.a("),").lf().a("  ").a(c[0]); for (int i = 1; i < c.length; ++i) {
      buf.a(",").lf().a("  ").a((c[i]));
    }
    buf.a(" )");
    return buf.toString();
  }
  @Override protected void toStringArray(long[] idx, long offset, String[] out) {
    toStringArray(idx, offset, out, true);
  }
  /**
   * Checks every index against the shape and checks the output length before writing anything.
   * Each string lists the linear terms, grouped matrix terms and fixed term of the native row that
   * holds the element.
   */
  protected void toStringArray(long[] idx, long offset, String[] out, boolean append_domain) {
    for (int i = 0; i < idx.length; ++i) if (idx[i] < 0 || idx[i] >= shape_p.size) throw new IndexError("Constraint index out of bounds");
    if (idx.length + offset > out.length) throw new LengthError("Result array is too small to hold the result");

    StringBuffer buf = new StringBuffer();
    // Only the first nbe cached bar entries are valid, so the bar scans stop there.
    long nbe = cache.order_barentries();

    for (int i = 0; i < idx.length; ++i) {
      long conidx = idx[i];
      long mi = conidx / (conesize*conesize);
      long rem = conidx % (conesize*conesize);
      long r = (rem / conesize), c = (rem % conesize);
      // With conesize 3, index 14 gives mi 1, r 1, c 2, so r < c and ti = 3+1 + 1*6 = 10. Mirrored
      // index 16 (r 2, c 1) also gives 10, so both triangle halves name the same row.
      long ti = (r>=c ? r*(r+1l)/2+c : c*(c+1l)/2+r) + mi*conesize*(conesize+1)/2;

      buf.clear().a(name).a("[").a(mi).a(",").a(r).a(",").a(c).a("] : ");
      int nidx = nativeindexes[(int)ti];

      int lb, ub;
      // The scans find the run [lb,ub) of entries whose row is ti. They rely on cache.subi being
      // sorted by row; a row with no entries gives an empty run.
      for (lb = 0; lb < cache.subi.length && cache.subi[lb] < ti; ++lb);
      for (ub = lb; ub < cache.subi.length && cache.subi[ub] == ti; ++ub);
      int blb, bub;
      for (blb = 0; blb < nbe && cache.barsubi[blb] < ti; ++blb);
      for (bub = blb; bub < nbe && cache.barsubi[bub] == ti; ++bub);
      for (int j = lb; j < ub; ++j) {
        double  coef = cache.cof[j];
        if (coef > 0.0) buf.a(" + ").a(coef).a(" ");
        else if (coef < 0.0) buf.a(" - ").a(-coef).a(" ");
        else buf.a(" + 0.0 ");
        model.nativeVarToStr(cache.subj[j], buf);
      }
      // Consecutive bar entries on the same matrix variable print as one term "< M.. + M.. ; name
      // >", using "_" for an unnamed variable. j advances inside the body, so the header has no
      // step.
      for (int j = blb; j < bub;) { //NOSONAR
        int k0 = j, k1 = cache.barsubj[j];
        while (j < bub && cache.barsubj[j] == k1) ++j;
        buf.a(" + < M").a(cache.barmatidx[k0]);
        for (int k = k0+1; k < j; ++k) buf.a(" + M").a(cache.barmatidx[k]);
        buf.a(" ; ").a( (model.vars[model.natbarvarmap_Var[cache.barsubj[k0]]].name.length() > 0 ? model.vars[model.natbarvarmap_Var[cache.barsubj[k0]]].name : "_") ).a(" >");
      }

      // A null cache_bfix or a zero fixed term prints nothing.
      if (cache_bfix != null) {
        if (cache_bfix[(int)ti] > 0.0) { buf.a(" + ").a(cache_bfix[(int)ti]); }
        else if (cache_bfix[(int)ti] < 0.0) { buf.a(" + ").a(cache_bfix[(int)ti]); }
      }

      // toString passes false here, so the shape is not repeated for every element.
      if (append_domain) {
        buf.a(" ");
        domainToString(conidx, buf);
      }
      out[(int)(i + offset)] = buf.toString();
    }
  }

  /**
   * Names are sent only once and only when the constraint has a name. The loops visit row r, then
   * column c ≤ r, matrix after matrix, which is the ti packing order. For example, conesize 2
   * gives [0,0], [1,0], [1,1] at tidx 0, 1, 2.
   */
  @Override protected void flushNames() {
    if (!names_flushed && name.length()>0) {
      StringBuffer buf = new StringBuffer();
      // With a single matrix, the matrix number is left out of row names.
      if (numcones > 1) {
        for (int tidx = 0, mi = 0; mi < numcones; ++mi) {
          for (int r = 0; r < conesize; ++r)
            for (int c = 0; c <= r; ++c, ++tidx)
              model.task_con_name(nativeindexes[tidx],
                  buf.clear().a(name).a("[").a(mi).a(",").a(r).a(",").a(c).a("]").toString());
        }
      } else {
        for (int tidx = 0, mi = 0; mi < 1; ++mi) {
          for (int r = 0; r < conesize; ++r)
            for (int c = 0; c <= r; ++c, ++tidx)
              model.task_con_name(nativeindexes[tidx],
                  buf.clear().a(name).a("[").a(r).a(",").a(c).a("]").toString());
        }
      }

      // Slack variable coneidx+i is named name[i].coneslack, even when there is only one matrix.
      for (int i = 0; i < numcones; ++i)
        model.task_barvar_name(coneidx + i, buf.clear().a(name).a("[").a(i).a("].coneslack").toString());

      names_flushed = true;
    }
  }

  /**
   * Gives num native rows a fixed bound equal to the negated constant. Each row and its constant
   * are selected by the same relative position idxs[ptrb+i]-offset.
   */
  @Override protected void add_fx(long[] idxs, double[] cval,
                                  long offset, int ptrb, int num) {
    double[] bk = new double[num];
    int[] idx = new int[num];
    for (int i = 0; i < idx.length; ++i) {
      idx[i] = nativeindexes[(int)(idxs[ptrb + i] - offset)];
    }
    for (int i = 0; i < bk.length; ++i) {
      bk[i] = -cval[(int)(idxs[ptrb + i] - offset)];
    }
    model.task_con_putboundlist_fx(idx, bk);
  }

  /**
   * Walks the dim-shaped index box from offset using the strides, writing each element's dual
   * matrix entry into vals starting at sp_offs.
   */
  @Override protected void dual_values(long offset,
                                       int[] dim,
                                       long[] strides,
                                       int sp_offs,
                                       double[] vals) throws SolutionError
  {
    long scaling_factor = 1l;
    int  np = strides.length;
    int[] coord = new int[np];
    long[] idx_off = new long[np];
    double[][] barsol = model.getSolution_bars(SolutionType.Default);

    int matsz = conesize * conesize;
    for (int i=0; i<idx_off.length; ++i) idx_off[i] = offset;
    for (int i=0; i<np; ++i) scaling_factor *= dim[i];

    for (long i = 0; i < scaling_factor; ++i) {
      // Here c is the quotient and r the remainder, the reverse of toStringArray. Both choices
      // reach the same packed entry.
      long ti  = idx_off[0] / matsz;
      long tim = idx_off[0] - ti*matsz;
      long c = tim / conesize;
      long r = tim - c * conesize;
      // Column-packed lower-triangle position: column c starts at c*n - c(c-1)/2, which gives c*n
      // + r - c(c+1)/2. For n 3, (2,1) gives 3+2-1 = 4, after (0,0), (1,0), (2,0), (1,1).
      if (r > c)
        vals[sp_offs+(int)i] = barsol[(int)(coneidx + ti)][(int)(c*conesize + r - c*(c+1)/2)];
      else
        vals[sp_offs+(int)i] = barsol[(int)(coneidx + ti)][(int)(r*conesize + c - r*(r+1)/2)];

      // coord[0] counts along the last dimension using the last stride. idx_off[j] holds the start
      // offset of the current run at level j.
      coord[0]++;
      idx_off[0] += strides[np-1];

      int j;
      // A wrapped level resets and carries into the next level, advancing that level's base by its
      // stride. The carry stops below np-1, so the final step past the box does not overrun coord.
      for (j = 0; j < np-1 && coord[j] == dim[np-1-j]; ++j) {
        coord[j] = 0;
        ++coord[j+1];
        idx_off[j+1] += strides[np-2-j];
      }
      // Inner levels restart from the new base of the highest level that was advanced.
      for (int k=0; k<j; ++k) idx_off[k] = idx_off[j];
    }
  }


  /**
   * Same lookup for an explicit index list; mi is already the absolute variable index.
   */
  @Override protected void dual_values(long[] cofs, int sp_offs, double[] vals) throws SolutionError {
    double[][] barsol = model.getSolution_bars(SolutionType.Default);
    int matsz = conesize * conesize;
    for (int i=0; i < cofs.length; ++i) {
      long mi = cofs[i] / matsz + coneidx;
      long tim = cofs[i] - (mi - coneidx) * matsz;
      long c = tim / conesize;
      final long r = tim - c * conesize;
      if (r > c)
        vals[sp_offs+i] = barsol[(int)mi][(int)(c*conesize + r - c*(c+1)/2)];
      else
        vals[sp_offs+i] = barsol[(int)mi][(int)(r*conesize + c - r*(r+1)/2)];
    }
  }

  /**
   * Same walk as the strided dual_values, but reads primal values (barx) instead of duals (bars).
   */
  @Override protected void level_values(long offset,
      int[] dim,
      long[] strides,
      int sp_offs,
      double[] vals) throws SolutionError {
    long scaling_factor = 1l;
    int  np = strides.length;
    int[] coord = new int[np];
    long[] idx_off = new long[np];
    double[][] barsol = model.getSolution_barx(SolutionType.Default);

    int matsz = conesize * conesize;
    for (int i=0; i<idx_off.length; ++i) idx_off[i] = offset;
    for (int i=0; i<np; ++i) scaling_factor *= dim[i];

    for (long i = 0; i < scaling_factor; ++i) {
      long ti  = idx_off[0] / matsz;
      long tim = idx_off[0] - ti*matsz;
      long c = tim / conesize;
      long r = tim - c * conesize;
      if (r > c)
        vals[sp_offs+(int)i] = barsol[(int)(coneidx + ti)][(int)(c*conesize + r - c*(c+1)/2)];
      else
        vals[sp_offs+(int)i] = barsol[(int)(coneidx + ti)][(int)(r*conesize + c - r*(r+1)/2)];

      coord[0]++;
      idx_off[0] += strides[np-1];

      int j;
      for (j = 0; j < np-1 && coord[j] == dim[np-1-j]; ++j) {
        coord[j] = 0;
        ++coord[j+1];
        idx_off[j+1] += strides[np-2-j];
      }
      for (int k=0; k<j; ++k) idx_off[k] = idx_off[j];
    }
  }

  @Override protected void level_values(long[] cofs, int sp_offs, double[] vals) throws SolutionError {
    double[][] barsol = model.getSolution_barx(SolutionType.Default);
    int matsz = conesize * conesize;
    for (int i=0; i < cofs.length; ++i) {
      long mi = cofs[i] / matsz + coneidx;
      long tim = cofs[i] - (mi - coneidx) * matsz;
      long c = tim / conesize;
      final long r = tim - c * conesize;
      if (r > c)
        vals[sp_offs+i] = barsol[(int)mi][(int)(c*conesize + r - c*(c+1)/2)];
      else
        vals[sp_offs+i] = barsol[(int)mi][(int)(r*conesize + c - r*(r+1)/2)];
    }
  }

  /**
   * Copies the constraint into model m, keeping its cone layout and name flag.
   */
  @Override
  protected ModelConstraint clone(Model m) {
    return new PSDConstraint(this, m);
  }
}
