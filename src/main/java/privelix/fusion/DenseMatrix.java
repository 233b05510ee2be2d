/*
 * Stores a matrix as a row-major double array in which element (i,j) sits at i*dimj+j. It can be
 * built from raw data, from another dense or sparse matrix, from a 2-D array, or filled with one
 * value. transpose, triplet export and toString all walk this same row-major layout, and every
 * element, zero or not, counts as a nonzero.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class DenseMatrix extends Matrix
{
  protected long nnz;
  protected double data[];
  
  protected DenseMatrix(int nrow, int ncol, double[] data_i)
  {
    super(nrow,ncol); 
    // nnz counts every cell, so a 2 by 3 matrix has nnz 6 whatever its values.
    this.nnz  = nrow*ncol;
    this.data = new double[nrow*ncol];
    Tools.arraycopy(data_i, 0, this.data, 0, nrow*ncol);
  }
  
  protected DenseMatrix(Matrix m)
  {
    super(m.dimi,m.dimj);
   
    // Sparse input is scattered into a zero array; if a sparse input repeats a (row, column) pair,
    // the later value overwrites the earlier one.
    if (m instanceof DenseMatrix)
      this.data = Tools.arraycopy (((DenseMatrix)m).data);
    else if (m instanceof SparseMatrix)
    {
      SparseMatrix m_sparse = (SparseMatrix) m;
      this.data = Tools.zeros(m_sparse.dimi*m_sparse.dimj);
      for (long i = 0; i < m_sparse.nnz; ++i)
        this.data[m_sparse.subi[(int) i]*this.dimj+m_sparse.subj[(int) i]] =  m_sparse.val[(int) i];
    }
    else throw new MatrixError("Unknown matrix type.");
    this.nnz = this.dimi* this.dimj;
  }
  
  protected DenseMatrix(double[][] mat)
  {
    // The column count comes from the first row, so mat must have at least one row, and each row
    // must hold at least that many values.
    super(mat.length, mat[0].length);

    // Grows a scratch array by doubling from 1024 slots, then copies exactly dimi*dimj values into
    // the final array.
    double[] data = new double[1024]; int ptr = 0;
    
    for(int i = 0; i < dimi; ++i)
      for(int j = 0; j < dimj; ++j)
      {
        if (ptr >= data.length)
        {
          double[] newdata = new double[2*data.length];
          System.arraycopy(data,0,newdata,0,data.length);
          data = newdata;
        }
        data[ptr++] = mat[i][j];
      }
    
    double[] newdata = new double[ptr];
    System.arraycopy(data,0,newdata,0,ptr);
    this.data = newdata;
    this.nnz = this.dimi*this.dimj;
  }
  
  protected DenseMatrix(int ndimi_,
                        int ndimj_,
                        double value)
  {
    super(ndimi_,ndimj_);
    
    double[] data = new double[1024]; int ptr = 0;
    
    for(int i = 0; i < ndimi_; ++i)
      for(int j = 0; j < ndimj_; ++j)
      {
        if (ptr >= data.length)
        {
          double[] newdata = new double[2*data.length];
          System.arraycopy(data,0,newdata,0,data.length);
          data = newdata;
        }
        data[ptr++] = value;
      }
    
    double[] newdata = new double[ptr];
    System.arraycopy(data,0,newdata,0,ptr);
    this.data = newdata;
    this.nnz = ndimi_*ndimj_;
  }
  
  public String toString()
  {
    privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer();
    sb.a("DenseMatrix(");
    sb.a(this.dimi);
    sb.a(",");
    sb.a(this.dimj);
    sb.a(": ");

    for(int i = 0, p = 0; i < dimi; ++i)
    {
      if ( i > 0) sb.a(",");
      sb.a("[ ");
      sb.a(data[p++]);
      for(int j = 1; j < dimj; ++j, ++p)
      {
        sb.a(",");
        sb.a(data[p]);
      }
      sb.a(" ]");
    }
    sb.a(")");
    return sb.toString();
  }
  
  public Matrix transpose()
  {
    double[] data_i = new double[this.dimi*this.dimj];
    
    for(int i = 0, p = 0; i < this.dimi; ++i)
      for(int j = 0, pj = i; j < this.dimj; ++j, pj += this.dimi)
        data_i[pj] = this.data[p++];
    
    return new DenseMatrix(this.dimj,
                           this.dimi,
                           data_i);
  }
  public boolean isSparse()
  {
    return false;
  }
  public double[] getDataAsArray()
  {
    return Tools.arraycopy(this.data);
  }
  public void getDataAsTriplets(int subi[], int subj[], double[] cof)
    throws LengthError
  {
    // Each output array must hold every cell, not only the cells that are not zero.
    if (subi.length < this.nnz || subj.length < this.nnz || cof.length < this.nnz )
      throw new LengthError("Output arrays are not long enough.");
    
    Tools.arraycopy(this.data,0,cof,0,this.data.length);
    
    // Triplets come out in row-major order, matching the order of the coefficients copied into
    // cof.
    for(int i = 0, tp = 0; i < this.dimi; ++i)
      for(int j = 0; j < this.dimj; ++j)
      {
        subi[tp] = i;
        subj[tp] = j;
        tp++;
      }
  }

  /**
   * No bounds check is made, so an out-of-range column can read a cell from another row.
   */
  public  double get(int i, int j) { return this.data[i*dimj+j]; } 

  public long numNonzeros()
  {
    // Zeros are counted too, in line with the nnz field.
    return dimi*dimj;
  }}
