/*
 * Builds a sparse N-dimensional array of doubles from a shape plus one of three inputs: subscript
 * tuples, row-major linear offsets, or a Matrix's nonzero triplets. The two index-based
 * constructors check their input and turn it into row-major offsets. They then store those offsets
 * in ascending order, summing the coefficients of any repeated offset, so inst and cof stay
 * parallel arrays. The static make methods are the only public way to build one.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class NDSparseArray { 

  /**
   * Coefficient of each stored entry, parallel to inst.
   */
  protected double[] cof;
  /**
   * Row-major linear offset of each stored entry within the dims shape.
   */
  protected long[]   inst;
  protected int[]    dims;
  /**
   * Product of all dims, the number of dense positions and the exclusive upper bound for every
   * offset.
   */
  protected long     size;

  private NDSparseArray(int[] dim,int [][] sub, double[] cof_ ) {
    long[] inst = new long[sub.length];
  

    // Starts at 1, so an empty dim array gives size 1; the multiply happens in long arithmetic.
    this.size = 1; for (int d = 0; d < dim.length; ++d) { this.size *= dim[d]; };
    

    final int nd  = dim.length;

    if (sub.length != cof_.length)
       throw new LengthError("Mismatching data array length");
    
    for (int i = 0; i < sub.length; ++i) {
      // Each tuple needs exactly one index per dimension, and each index must lie in [0, dim[j]).
      if (sub[i].length != nd) throw new IndexError("An index key in sub has wrong length");
      for (int j = 0; j < sub[i].length; ++j) { 
        if (sub[i][j] < 0 || sub[i][j] >= dim[j])  throw new IndexError("An index in sub is out of bounds");
      }
    }

    /* First comute instances */
    for (int i = 0; i < sub.length; ++i) {
      long offset = 0;
      for (int j = 0; j < sub[i].length; ++j) {
        // Row-major offset built Horner-style: with dim {3,4} and sub {2,1}, offset goes 0*3+2 =
        // 2, then 2*4+1 = 9.
        offset = offset*dim[j]+sub[i][j];
      }
      inst[i] = offset;
    }

    this.dims = Tools.arraycopy(dim);

    // Input that is already non-decreasing can be merged in its given order without sorting.
    boolean issorted = true;
    for (int i = 1; i < inst.length; ++i) {
      issorted = issorted && inst[i] >= inst[i-1];
    }

    if (issorted) {
      // In sorted input, equal neighbours are duplicates, so counting rises gives the number of
      // distinct offsets.
      int nuniq = inst.length > 0 ? 1 : 0;
      for (int i = 1; i < inst.length; ++i) {
        if (inst[i-1] < inst[i])  ++nuniq;
      }
      if (nuniq == inst.length) {
        this.inst = Tools.arraycopy(inst); 
        this.cof  = Tools.arraycopy(cof_); 
      }
      else {
        // p marks the last distinct slot, and each repeated offset adds its coefficient there;
        // offsets {1,1,4} with cof {2,3,5} become {1,4} with {5,5}.
        this.inst  = new long[nuniq];
        this.inst[0] = inst[0];
        this.cof   = new double[nuniq];
        this.cof[0]  = cof_[0];
        {
          int p = 0;
          for (int i = 1; i < inst.length; ++i) {
            if (inst[i] > inst[i-1]) {
              ++p;
              this.inst[p] = inst[i];
              this.cof[p]  = cof_[i];
            }
            else {
              this.cof[p] += cof_[i];
            }
          }
        }
      }
    }
    else {
      // perm starts as 0..n-1 and is ordered by inst value, so inst itself is left unmoved and the
      // merge reads through perm.
      long[] perm = Tools.range((long)inst.length);
      CommonTools.argQsort(perm, inst,null,0,inst.length);

      // Starts at 1 because this branch needs at least two entries; arrays of length 0 or 1 always
      // count as sorted.
      int nuniq = 1;
      for (int i = 1; i < inst.length; ++i) {
        if (inst[(int)perm[i-1]] < inst[(int)perm[i]]) ++nuniq; 
      }

      this.inst    = new long[nuniq]; this.inst[0]    = inst[(int)perm[0]];
      this.cof    = new double[nuniq]; this.cof[0]    = cof_[(int)perm[0]];
      {
        int p = 0;
        for (int i = 1; i < inst.length; ++i) {
          if (inst[(int)perm[i]] > inst[(int)perm[i-1]]) {
            ++p;
            this.inst[p] = inst[(int)perm[i]];
            this.cof[p]   = cof_[(int)perm[i]];
          }
          else {
            this.cof[p] += cof_[(int)perm[i]];
          }
        }
      }
    }

  }

  private NDSparseArray(int[] dim,long[] inst, double[] cof_ ) {
    this.size = 1; for (int d = 0; d < dim.length; ++d) { this.size *= dim[d]; };
  
    if (inst.length != cof_.length)
        throw new LengthError("Mismatching data array length");

    // Offsets arrive already linearised, so each one is only range-checked against the total size.
    for (long i : inst) {
      if (i < 0 || i >= this.size)
        throw new IndexError("An index in inst is out of bounds");
    }

    this.dims = Tools.arraycopy(dim);

    boolean issorted = true;
    for (int i = 1; i < inst.length; ++i) {
      issorted = issorted && inst[i] >= inst[i-1];
    }

    if (issorted) {
      int nuniq = inst.length > 0 ? 1 : 0;
      for (int i = 1; i < inst.length; ++i) {
        if (inst[i-1] < inst[i])  ++nuniq;
      }
      if (nuniq == inst.length) {
        this.inst = Tools.arraycopy(inst); 
        this.cof  = Tools.arraycopy(cof_); 
      }
      else {
        this.inst  = new long[nuniq];
        this.inst[0] = inst[0];
        this.cof   = new double[nuniq];
        this.cof[0]  = cof_[0];
        {
          int p = 0;
          for (int i = 1; i < inst.length; ++i) {
            if (inst[i] > inst[i-1]) {
              ++p;
              this.inst[p] = inst[i];
              this.cof[p]  = cof_[i];
            }
            else {
              this.cof[p] += cof_[i];
            }
          }
        }
      }
    }
    else {
      long[] perm = Tools.range((long)inst.length);
      CommonTools.argQsort(perm, inst,null,0,inst.length);

      int nuniq = 1;
      for (int i = 1; i < inst.length; ++i) {
        if (inst[(int)perm[i-1]] < inst[(int)perm[i]]) ++nuniq; 
      }

      this.inst    = new long[nuniq]; this.inst[0]    = inst[(int)perm[0]];
      this.cof    = new double[nuniq]; this.cof[0]    = cof_[(int)perm[0]];
      {
        int p = 0;
        for (int i = 1; i < inst.length; ++i) {
          if (inst[(int)perm[i]] > inst[(int)perm[i-1]]) {
            ++p;
            this.inst[p] = inst[(int)perm[i]];
            this.cof[p]   = cof_[(int)perm[i]];
          }
          else {
            this.cof[p] += cof_[(int)perm[i]];
          }
        }
      }
    }
  }

  /**
   * Copies the matrix's nonzero triplets without sorting or merging, so inst keeps the order
   * getDataAsTriplets gives.
   */
  private NDSparseArray(Matrix M2) {
    long nz = M2.numNonzeros(); 
    int row = M2.numRows();
    int col = M2.numColumns();

    int[] inst_i = new int[(int)nz];
    int[] inst_j = new int[(int)nz];
    double[]  values   = new double[(int)nz];

    M2.getDataAsTriplets(inst_i,inst_j,values);

    // Casting to long before multiplying keeps rows*columns from overflowing int.
    this.size = (long)M2.numRows()*M2.numColumns();
    this.dims = new int[] {row,col};

    /* Row-major linear index of each nonzero */
    this.inst = new long[(int)(nz > 0 ? nz : 0)];
    // Entry (i,j) maps to i*col+j; in a 3x4 matrix, entry (2,1) becomes 9.
    for (long p = 0,i = 0; p < nz; ++p,++i) this.inst[(int)i] = (long)inst_i[(int)p]*col+inst_j[(int)p]; 
    this.cof = values;
  }

  public static NDSparseArray make(Matrix a)
  {
    return new NDSparseArray(a);
  }

  /**
   * Repeated offsets in inst_v are summed, not rejected.
   */
  public static NDSparseArray make(int[] dim, long[] inst_v, double cof_v[])
  {
    return new NDSparseArray(dim,inst_v,cof_v);
  }

  /**
   * Throws IndexError or LengthError on bad subscripts or mismatched lengths.
   */
  public static NDSparseArray make(int[] dim,int [][] sub, double[] cof )
  {
    return new NDSparseArray(dim,sub,cof);
  }
}
