/*
 * Stores a matrix as parallel row, column and value arrays of length nnz, and answers element,
 * dense and triplet queries from them. The validating constructor sorts entries with
 * CommonTools.tripletSort. get and formPtrb depend on that row-major order. The other constructor
 * only drops zero coefficients and keeps the given order.
 */
package privelix.fusion;

public class SparseMatrix extends Matrix
{
  protected long nnz = 0;

  /* CSR like format:
   *    nnz = no. non-zeros
   *    subj = column indexes
   *    subi = row index 
   *    val = values
   * Data is sorted lexicographically.
   */

  protected double[] val;
  protected int[]    subj;  // col subscript
  protected int[]    subi;

  /**
   * Builds row start offsets of length dimi+1, where the entries of row r occupy [ptr[r],
   * ptr[r+1]). subi must be ascending. Example: dimi=3 and subi=[0,0,2] give [0,2,2,3], so the
   * empty row 1 has equal start and end.
   */
  protected long[] formPtrb()
  {
    long[] ptr = new long[dimi+1];
    long k = 0;
    for (int row = 0; row < dimi; ++row)
    {
      ptr[row] = k;
      while (k < nnz && subi[(int)k] == row)
	++k;
    }
    ptr[dimi] = k;
    return ptr;
  }

  /**
   * Keeps only coefficients that compare unequal to zero, so NaN and signed zeros are dropped.
   * When every coefficient is non-zero, or none is, the caller's arrays are kept as they are and
   * nnz = subi.length. No bounds check or sort is done here.
   */
  protected SparseMatrix( int i, int j, int[] subi, int[] subj, double[] cof )
  {
    super(i,j);
    int nz = 0;
    for ( int k = 0, _tmp_k = cof.length; k < _tmp_k; ++k )
      if ( cof[(int)k] > 0 || cof[(int)k] < 0 )
	nz += 1;
    if ( nz > 0 && nz < subi.length )
    {
      this.subi = new int[ nz ];
      this.subj = new int[ nz ];
      this.val = new double[ nz ];
      this.nnz = nz;
      nz = 0;
      for ( int k = 0, _tmp_k = cof.length; k < _tmp_k; ++k )
	if ( cof[(int)k] < 0 || cof[(int)k] > 0 )
	{ 
	  this.val[(int)nz]  = cof[(int)k]; 
	  this.subj[(int)nz] = subj[(int)k];
	  this.subi[(int)nz] = subi[(int)k];
	  nz += 1; 
	}
    }
    else
    {
      this.subi = subi;
      this.subj = subj;
      this.val = cof;
      if ( subi == null )
	this.nnz = 0;
      else
	this.nnz = this.subi.length;
    }
      
  }

  /**
   * Rejects arrays shorter than nz and any subscript outside dimi by dimj, then sorts the first nz
   * triplets. The one-element outer arrays carry the sorted results back as output parameters. nnz
   * is taken from the sorted value array's length, not from nz. An nz of zero or less gives an
   * empty matrix.
   */
  protected SparseMatrix(int i, int j, int[] subi, int[] subj, double[] cof, long nz)
  {
    super(i,j);
    if (nz > 0)
    {
      if (subi.length < nz || subj.length < nz || cof.length < nz)
        throw new SparseFormatError("Mismatching arrays in sparse data.");
      else
      {
        for (long k = 0, _tmp_k = nz; k < _tmp_k; ++k)
        {
          if (subi[(int)k] < 0 || subi[(int)k] >= dimi ||
              subj[(int)k] < 0 || subj[(int)k] >= dimj)
            throw new SparseFormatError("Subscript out of bounds.");
        }

        int[][] idx0 = new int[1][];
        int[][] idx1 = new int[1][];
        double[][] cof2 = new double[1][];
        
        CommonTools.tripletSort(subi,subj,cof,idx0,idx1,cof2,nz,dimi,dimj);
        this.subi = idx0[0];
        this.subj = idx1[0];
        this.val  = cof2[0];
        this.nnz = this.val.length;
      }
    }
    else
    {
      this.subi = new int[0];
      this.subj = new int[0];
      this.val = new double[0];
      this.nnz = 0;
    }      
  }
  
  /**
   * Prints as SparseMatrix(rows,cols, [(i,j,v),...] ), covering every stored entry.
   */
  public String toString()
  {
    privelix.fusion.Utils.StringBuffer s = new privelix.fusion.Utils.StringBuffer();
    s.a("SparseMatrix").a("(").a(dimi).a(",").a(dimj);

    s.a(", [");
    if (subi != null && subi.length > 0)
    {
      s.a("(").a(subi[0]).a(",").a(subj[0]).a(",").a(val[0]).a(")");
      for ( int i = 1, _tmp_i = subi.length; i < _tmp_i; ++i )
        s.a(",(").a(subi[(int)i]).a(",").a(subj[(int)i]).a(",").a(val[(int)i]).a(")");
    }
    s.a(" ])");
    return s.toString();
  }

  public long numNonzeros() { return nnz; }

  public Matrix transpose()
  { return Matrix.sparse(dimj,dimi,subj,subi,val); }

  public boolean isSparse() { return true; } 

  /**
   * Dense row-major copy: entry (i,j) lands at i*dimj+j, so with dimj=3 the entry (1,2) goes to
   * index 5. Cells with no entry stay 0.0.
   */
  public double[] getDataAsArray()
  {
    double[] cof = new double[dimi*dimj];

    for ( int i = 0, _tmp_i = subi.length; i < _tmp_i; ++i )
      cof[subi[(int)i]*dimj + subj[(int)i]] = val[(int)i]; 

    return cof;
  }

  /**
   * Each output array must hold at least nnz entries, or LengthError is thrown. Only the first nnz
   * slots are written.
   */
  public void getDataAsTriplets(int[] subi, int[] subj, double[] cof)
    throws LengthError
  { 
    if (subi.length >= nnz && subj.length >= nnz && cof.length >= nnz)
    {
      if (this.subi != null && this.subi.length > 0)
      {
        privelix.fusion.Utils.Tools.arraycopy(this.subi,0,subi,0,nnz);
        privelix.fusion.Utils.Tools.arraycopy(this.subj,0,subj,0,nnz);
        privelix.fusion.Utils.Tools.arraycopy(this.val,0,cof,0,nnz);
      }
    }
    else
      throw new LengthError("Output arrays are not long enough.");
  }

  /**
   * Binary search over the row-major sorted entries, with hi exclusive. Example: for entries
   * (0,1),(1,0),(2,2) and the query (0,1), med=1 holds row 1, so hi becomes 1. The loop then
   * stops, and the final check at lo=0 finds the entry. Absent entries, including any entry of an
   * empty matrix, read as 0.0.
   */
  public double get(int i, int j)
  {
    if (i < 0 || i >= dimi || j < 0 || j >= dimj)
      throw new IndexError("Index out if bounds");

    int lo = 0;
    int hi = subi.length;
    
    while ((hi-lo)>1)
    {
      int med = (lo+hi)/2;
      if (subi[med] < i || (subi[med] == i && subj[med] < j))
        lo = med;
      else if (subi[med] > i || (subi[med] == i && subj[med] > j))
        hi = med;
      else 
        return val[med]; 
    }
  
    if (lo < subi.length && subi[lo] == i && subj[lo] == j)
      return val[lo]; 
    else
      return 0.0;
  }
}
