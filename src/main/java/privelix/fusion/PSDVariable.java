/*
 * Exposes numcones semidefinite matrix variables of side conesize as one variable of shape
 * (numcones*conesize) by conesize. Its linear index runs over full matrices, one matrix after
 * another. Each element access is translated to task matrix variable coneidx+mi and a
 * lower-triangle (row, column) pair. Solution values are read from the column-packed lower
 * triangle, so each symmetric pair of elements shares one entry. make_integer always throws.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

/**
 * A positive semidefinite cone variable.
 */
public class PSDVariable extends ModelVariable implements SymmetricVariable {

  /**
   * Matrices in the variable; when there is more than one, element descriptions include the matrix
   * number.
   */
  private int numcones;
  /**
   * Task index of the first matrix variable; matrix mi is variable coneidx+mi.
   */
  private int coneidx;
  private int conesize;

  private PSDVariable(PSDVariable m, Model mnew) {
    super(m, mnew);
    this.conesize = m.conesize;
    this.coneidx = m.coneidx;
    this.numcones = m.numcones;
  }

  protected PSDVariable(Model m,
                        String n,
                        int sz, int cdx, int nc,
                        long j) {
    // Shape is (nc*sz) x sz; elements are still addressed as full matrices, cone-major when several
    // cones exist.
    super(m,n,new NDSet(nc*sz,sz),j);
    this.conesize = sz;
    this.coneidx = cdx;
    this.numcones = nc;
  }

  protected void flushNames() {
  }
  @Override public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.a("PSDVariable(");
    if (name.length() > 0)
      buf.a("'").a(name).a("',");
    buf.a(shape_p.dim(0));
    for (int i = 1; i<shape_p.nd; ++i)
      buf.a(",").a(shape_p.dim(i));
    buf.a(")");
    return buf.toString();
  }
  /**
   * Splits idx into matrix mi and position (r,c) of the full square; with conesize 3, idx 14 gives
   * name[1,1,2]. The bracketed name always includes mi, while the element tuple drops it for a
   * single matrix.
   */
  @Override public StringBuffer elementDesc(long idx, StringBuffer buf) {
    long sidx = idx;
    long mi = sidx / ((long)conesize * conesize);
    sidx = sidx % ((long)conesize * conesize);
    long r = sidx / conesize, c = sidx % conesize;
    buf.a( (name.length() == 0 ? "_" : name) ).a("[").a(mi).a(",").a(r).a(",").a(c).a("] ");
    if (numcones > 1)
      buf.a(" : element (").a(mi).a(",").a(r).a(",").a(c);
    else
      buf.a(" : element (").a(r).a(",").a(c);
    buf.a(") in a semidefinite cone of size (").a(numcones).a(",").a(conesize).a(",").a(conesize).a(")");
    return buf;
  }
  /**
   * Uses the same decomposition as elementDesc but writes only the name part.
   */
  @Override public void elementName(long idx, StringBuffer buf) {
    long sidx = idx;
    long mi = sidx / ((long)conesize * conesize);
    sidx = sidx % ((long)conesize * conesize);
    long r = sidx / conesize, c = sidx % conesize;
    buf.a( (name.length() == 0 ? "_" : name) ).a("[").a(mi).a(",").a(r).a(",").a(c).a("] ");
  }

  /**
   * Rejects indexes outside [offs, offs+size) before writing. Each element then gets a tag
   * -(1+coneidx+mi) starting at inst_ptr, which names its matrix variable and stays negative even
   * for variable 0, plus its row and column.
   */
  @Override public void inst(long[] idxs, int ptrb, int ptre, long offs, long inst_ptr, int[] instidx, int[] tri_i, int[] tri_j) {
    for (int i=ptrb; i<ptre; ++i) if (idxs[i] < offs || idxs[i] >= offs + shape_p.size)
      throw new IndexError("Index out of bounds");
    for (int i=ptrb, j=(int)inst_ptr; i < ptre; ++i, ++j) {
      int k = (int)(idxs[i]-offs);
      int mi = (int)(k / (conesize*conesize)); k -= conesize*conesize*mi;
      instidx[j] = -(1 + coneidx + mi);
      // dim(1) is conesize, so this splits k into a row and a column; with conesize 3, k 5 gives
      // (1,2), which is swapped below to (2,1).
      tri_i[j] = k/shape_p.dim(1); k -= tri_i[j]*shape_p.dim(1); tri_j[j] = k;
      // keep the larger index in tri_i (lower triangle)
      if (tri_i[j] < tri_j[j]) {
        int tmp = tri_i[j];
        tri_i[j] = tri_j[j];
        tri_j[j] = tmp;
      }
    }
  }

  /**
   * Single-index form of the range inst; it checks idx against the whole shape with no offset.
   */
  @Override
  public void inst(long idx, long ptr, int[] instidx, int[] tri_i, int[] tri_j) {
    if (idx < 0 || idx >= shape_p.size)
      throw new IndexError("Index out of bounds");
    int k = (int)(idx);
    int mi = (int)(k / (conesize*conesize)); k -= conesize*conesize*mi;
    instidx[(int)ptr] = -(1 + coneidx + mi);
    tri_i[(int)ptr] = k/shape_p.dim(1); k -= tri_i[(int)ptr]*shape_p.dim(1); tri_j[(int)ptr] = k;
    if (tri_i[(int)ptr] < tri_j[(int)ptr]) {
      int tmp = tri_i[(int)ptr];
      tri_i[(int)ptr] = tri_j[(int)ptr];
      tri_j[(int)ptr] = tmp;
    }
  }

  @Override
  public void set_values(long offset, int[] dim, long[] strides, int mult, double[] vals, boolean lev) {
  }

  @Override
  public void set_values(long[] idxs, double[] vals, boolean lev) {
  }

  /**
   * Visits the index box with IndexCounter and writes values starting at position mult. Each value
   * comes from the column-packed lower triangle of variable coneidx+ti, so (r,c) and (c,r) get the
   * same value.
   */
  @Override
  public void values(long offset,  int[] dim, long[] strides, int mult, double[] vals, boolean lev) throws SolutionError {
    long  sz = 1;
    int  np = strides.length;
    IndexCounter counter = new IndexCounter(offset,dim,strides);

    // A level request reads barx and a dual request bars, as in PSDConstraint.
    double[][] barsol = lev ? model.getSolution_barx(SolutionType.Default) : model.getSolution_bars(SolutionType.Default);

    int matsz = conesize * conesize;
    for (int i=0; i<np; ++i) sz *= dim[i];

    for (long i = 0; i < sz; ++i) {
      long ti  = counter.get() / matsz;
      long tim = counter.get() - ti*matsz;
      long c = tim / conesize;
      long r = tim - c * conesize;
      if (r > c)
        vals[(int)i+mult] = barsol[(int)(coneidx + ti)][(int)(c*conesize + r - c*(c+1)/2)];
      else
        vals[(int)i+mult] = barsol[(int)(coneidx + ti)][(int)(r*conesize + c - r*(r+1)/2)];

      counter.inc();
    }
  }
  /**
   * Explicit-index form; mi is the matrix number relative to coneidx.
   */
  @Override
  public void values( long[] cofs,  int mult, double[] vals, boolean lev) throws SolutionError {
    double[][] barsol = lev ? model.getSolution_barx(SolutionType.Default) : model.getSolution_bars(SolutionType.Default);
    int matsz = conesize * conesize;
    for (int i=0; i < cofs.length; ++i) {
      long mi = cofs[i] / matsz;
      long tim = cofs[i] - mi * matsz;
      long c = tim / conesize;
      final long r = tim - c * conesize;
      if (r > c)
        vals[i+mult] = barsol[(int)(coneidx + mi)][(int)(c*conesize + r - c*(c+1)/2)];
      else
        vals[i+mult] = barsol[(int)(coneidx + mi)][(int)(r*conesize + c - r*(r+1)/2)];
    }
  }
  public void make_continuous(long[] idx) {
  }
  /**
   * Always throws UnimplementedError.
   */
  public void make_integer(long[] idx) {
    throw new UnimplementedError("Cannot make PSDVariable elements integer");
  }

  /**
   * Rebuilds the variable for model m with the same cone layout.
   */
  @Override
  protected ModelVariable clone(Model m) {
    return new PSDVariable(this, m);
  }

}
