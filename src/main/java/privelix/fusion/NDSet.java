/*
 * Represents a dense rectangular grid of indexes, storing each dimension's size and row-major
 * strides so a flat position maps to per-dimension coordinates. Names are the coordinates joined
 * by commas, and slicing by per-dimension bounds yields a new NDSet holding only the extents,
 * while flat slicing is allowed only for one dimension and yields an IntSet.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

public class NDSet extends Set {
  public NDSet(int dim0, int dim1, int dim2) {
    super(3, dim0 * dim1 * dim2);
    this.dimdef = new int[]{dim0,dim1,dim2};
    // Row-major strides put the last dimension fastest; dims (2,3,4) give strides (12,4,1).
    strides = new long[]{dim1*dim2,dim2,1};
  }
  public NDSet(int dim0, int dim1) {
    super(2, dim0 * dim1);
    this.dimdef = new int[]{dim0, dim1};
    strides = new long[]{dim1,1};
  }
  public NDSet(int [] dim)
  { 
    // The size passed up is the product of all dimensions, so any zero dimension makes the set
    // empty.
    super(dim.length,sumdims(dim));
    for (int i = 0, e = nd; i < e; ++i)
      if (dim[i] < 0) throw new SliceError("Negative dimension size");

    this.dimdef = dim.clone();

    this.strides = new long[nd];
    strides[nd-1] = 1;
    // Each stride is the product of all later dimensions, built backwards from the last one at 1.
    for (int i = nd-1; i > 0; --i)
      strides[i-1] = strides[i]*dimdef[i];
  }

  @Override
  public String indexToString(long idx) {
    StringBuffer sb = new StringBuffer();
    int [] k = idxtokey(idx);
    sb.a(k[0]);
    for (int i = 1, e = k.length; i < e; ++i)
      sb.a(",").a(k[i]);
    return sb.toString();
  }
  @Override
  public String getname(int [] idx) {
    if (nd != idx.length) throw new DimensionError("Key dimensions do not match set dimensions.");
    for (int i = 0; i < nd; ++i)
      if (idx[i] < 0 || idx[i] >= dimdef[i])
        throw new IndexError("Key dimensions do not match set dimensions.");
    StringBuffer sb = new StringBuffer();
    sb.a(idx[0]);
    for (int i = 1, e = nd; i < e; ++i)
      sb.a(",").a(idx[i]);
    return sb.toString();
  }

  @Override
  public String getname(long idx) {
    // With one dimension the flat index already is the coordinate, so it is printed directly.
    if (nd==1) {
      long [] k = new long[nd];
      long i = idx;
      for (int d = 0, e = nd; d < e; ++d) {
        k[d] = i / strides[d];
        i -= k[d]*strides[d];
      }
      StringBuffer sb = new StringBuffer();
      sb.a(idx);
      return sb.toString();
    }
    else
      return getname(idxtokey(idx));
  }
  /**
   * Asking past the last dimension reports 1, so a set reads as if it had trailing unit
   * dimensions.
   */
  @Override
  public int dim(int i) {return (i >= nd)?1:dimdef[i];}

  @Override
  public Set slice(int [] first, int [] last) {
    if (nd != first.length || nd != last.length)
      throw new SliceError("Slice dimensions do not match set dimensions.");

    for (int i = 0; i < nd; ++i)
      if (first[i] < 0 || last[i] < first[i] || last[i] > dimdef[i])
        throw new SliceError("Slice is out of bounds.");

    // Only the extents are kept: first (1,0) and last (3,2) give a 2x2 set, and the caller must
    // track the start offset itself.
    int [] slicedef = new int[nd];
    for (int i = 0, e = nd; i < e; ++i)
      slicedef[i] = (int)(last[i] - first[i]);

    return new NDSet(slicedef);
  }

  @Override
  public Set slice(int first, int last) {
    if (nd != 1)
      throw new SliceError("Slice dimensions do not match set dimensions.");
    if (first < 0 || last < first || last > size)
      throw new SliceError("Slice dimensions do not match set dimensions.");

    return new IntSet(first,last);
  }

  protected int [] selectidxs(final String [] mask)
  {throw new IndexError("invalid key type");}

  protected int linear_index_in_dim(int dim, final int [] idxs)
  {throw new IndexError("invalid key type");}

  /**
   * Integer keys only need a range check, since the coordinate itself is the index within that
   * dimension.
   */
  protected int linear_index_in_dim(int dim, final int idx) {
    if (dim < 0 || dim >= this.dimdef.length) throw new IndexError("dimension index out of bounds");
    if (idx < 0 || idx >= this.dimdef[dim])   throw new IndexError("key out of bounds");
    return idx;
  }

  /** Dimensions of the set */
  private int [] dimdef;

  /** Strides of the dimensions */
  private long [] strides;

  static private long sumdims(int [] dim) {
    long size = 1;
    for (int i = 0, e = dim.length; i < e; ++i)
      size *= dim[i];
    return size;
  }

  @Override
  public long stride(int d) {return strides[d];}
}
