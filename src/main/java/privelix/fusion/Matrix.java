/*
 * Static factories build diagonal, anti-diagonal, identity, block-diagonal, block, dense and
 * sparse matrices, and the abstract members set what each concrete matrix must report. Most sparse
 * factories reduce their input to three parallel arrays of row index, column index and value
 * (triplets) and pass them to SparseMatrix. Block builders read existing blocks through
 * numNonzeros and getDataAsTriplets, or in sparse(Matrix[][]) through the storage fields of
 * DenseMatrix and SparseMatrix directly. Scalar-fill overloads build a vector with
 * Tools.makevector and delegate to the array overloads.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

abstract public class Matrix {
    /**
     * dimi is the row count and dimj the column count; the block builders below read them directly
     * on other instances.
     */
    protected int dimj,dimi;
    protected Matrix(int r,int c) {
        // Zero is allowed, so empty matrices are valid.
        if (r < 0 || c < 0)
            throw new DimensionError("Invalid dimensions");
        dimi = r; dimj = c;
    }
    /**
     * Swaps the row and column counts in place without touching any stored data.
     */
    protected void switchDims() { int tmp = dimi; dimi = dimj; dimj = tmp; }

    /**
     * Repeats the same M reference i times as blocks; i of zero or less gives an empty block list
     * and so a 0x0 result.
     */
    public static Matrix diag(final int i,final Matrix M) { 
        return diag(new Object() {
                public Matrix [] func(final Matrix r,final int b) { final int s_0 = 0;int s_1 = 0;final int s_2 = b;Matrix [] s_3 = new Matrix[s_0 < s_2 ? s_2 - s_0 : 0];for (int s_4 = s_0;s_4 < s_2;++s_4,++s_1) { s_3[s_1] =  r;} return s_3; }
            }.func( M , i)); }
    /**
     * Block-diagonal assembly: a first pass sums rows, columns and nonzero counts to size the
     * triplet arrays, then a second copies each block's triplets, shifting indices by the rows and
     * columns of all earlier blocks. For blocks 2x3 then 1x1 the result is 3x4 and the second
     * block's entry lands at (2,3). Counts are kept in long but cast to int for allocation.
     */
    public static Matrix diag(final Matrix [] ts) { long nnz = 0;int rows = 0, cols = 0;final int s_5 = 0;for (int s_6 = s_5, s_7 = ts.length; s_6 < s_7;++s_6) { rows += ts[s_6].dimi;cols += ts[s_6].dimj;nnz += ts[s_6].numNonzeros();} final int [] sp_i = new int[(int)nnz];final int [] sp_j = new int[(int)nnz];final double [] spval = new double[(int)nnz];int spoffi = 0, spoffj = 0;long spoff = 0;final int s_8 = 0;for (int s_9 = s_8, s_10 = ts.length; s_9 < s_10;++s_9) { final long s_11 = ts[s_9].numNonzeros();final int [] si = new int[(int)s_11];final int [] sj = new int[(int)s_11];final double [] sval = new double[(int)s_11];ts[s_9].getDataAsTriplets(si,sj,sval);Tools.arraycopy(sval,0,spval,spoff,s_11);for (long s_12 = 0, s_13 = s_11;s_12 < s_13;++s_12) { sp_i[(int)(spoff + s_12)] = si[(int)s_12] + spoffi;sp_j[(int)(spoff + s_12)] = sj[(int)s_12] + spoffj;}spoff += s_11;spoffi += ts[s_9].dimi;spoffj += ts[s_9].dimj;} return new SparseMatrix(rows,cols,sp_i,sp_j,spval); }

    /**
     * Fills an anti-diagonal of an i by i matrix with d: the vector has i-|offset| entries and
     * antidiag(double[],int) grows the side back by |offset| to i. Example: i=4, offset=-1 gives
     * three copies of d in a 4x4 matrix. Requires |offset| < i, otherwise DimensionError.
     */
    public static Matrix antidiag(int i, double d,int offset) { if ( offset < i && offset >= 0)
            return antidiag(Tools.makevector(d,i-offset),offset);
        else if (offset > -i && offset < 0)
            return antidiag(Tools.makevector(d,i+offset),offset);
        else
            throw new DimensionError("Diagonal index out of bounds"); }
    public static Matrix antidiag(int i, double d) { return antidiag(Tools.makevector(d,i),0); }
    /**
     * Same size rule as the anti-diagonal overload: i-|offset| copies of d, placed by
     * diag(double[],int) in an i by i matrix.
     */
    public static Matrix diag(int i, double d,int offset) { if ( offset < i && offset >= 0)
            return diag(Tools.makevector(d,i-offset),offset);
        else if (offset > -i && offset < 0)
            return diag(Tools.makevector(d,i+offset),offset);
        else
            throw new DimensionError("Diagonal index out of bounds"); }
    public static Matrix diag(int i, double d) { return diag(Tools.makevector(d,i),0); }
    /**
     * The result is square with side d.length plus |offset|.
     */
    public static Matrix antidiag(final double[] d,int offset) { int i = d.length;
        int mid = (offset > 0 ? offset : -offset);
        int dim = d.length + mid;
        if (offset >= 0)
        {
            final int [] I = Tools.range(offset,i + offset);
            // Column indices run downward from d.length+offset-1 to offset; for d of length 3 and
            // offset 1 they are 3,2,1 in a 4x4 matrix, paired with rows from Tools.range starting
            // at offset.
            final int [] J = new Object() {
                    public int  [] func(final int l,final int off) { final int s_17 = 1;int s_18 = 0;final int s_19 = l + 1;int [] s_20 = new int[s_17 < s_19 ? s_19 - s_17 : 0];for (int s_21 = s_17;s_21 < s_19;++s_21,++s_18) { s_20[s_18] =  l + off - s_21;} return s_20; }
                }.func( i , offset);
            return new SparseMatrix(dim,dim,I,J,d);
        }
        else 
        {
            final int [] I = Tools.range(0,i);
            // Column indices run from d.length-1 down to 0, paired with rows from 0; for length 3
            // and offset -1 they are 2,1,0 inside a 4x4 matrix.
            final int [] J = new Object() {
                    public int  [] func(final int l) { final int s_14 = 1;int s_15 = 0;final int s_16 = l + 1;int [] s_17 = new int[s_14 < s_16 ? s_16 - s_14 : 0];for (int s_18 = s_14;s_18 < s_16;++s_18,++s_15) { s_17[s_15] =  l - s_18;} return s_17; }
                }.func( i);
            return new SparseMatrix(dim,dim,I,J,d);
        } }
    public static Matrix antidiag(double[] d) { return antidiag(d,0); }
    public static Matrix diag(final double[] d,int offset) { int i = d.length;
        int mid = (offset > 0 ? offset : -offset);
        int dim = d.length + mid;
        // A nonnegative offset keeps rows starting at 0 and starts columns at offset, placing d on
        // or above the main diagonal.
        if (offset >= 0)
        {
            final int [] I = Tools.range(0,i);
            final int [] J = Tools.range(mid,i + mid);
            return new SparseMatrix(dim,dim,I,J,d);
        }
        else 
        {
            // A negative offset starts rows at |offset| instead, placing d below the main
            // diagonal.
            final int [] I = Tools.range(mid,i + mid);
            final int [] J = Tools.range(0,i);
            return new SparseMatrix(dim,dim,I,J,d);
        } }
    public static Matrix diag(double[] d) { return diag(d,0); }
    public static Matrix ones(int r,int c) { return dense(r,c,1.0); }

    /** Identity matrix **/
    public static Matrix eye(int i) { return diag(new Object() {
                // Builds a vector of i ones, empty when i is zero or less.
                public double [] func(final int l) { final int s_22 = 0;int s_23 = 0;final int s_24 = l;double [] s_25 = new double[s_22 < s_24 ? s_24 - s_22 : 0];for (int s_26 = s_22;s_26 < s_24;++s_26,++s_23) { s_25[s_23] =  1.0;} return s_25; }
            }.func( i)); }

    /** Dense matrix constructions **/
    public static Matrix dense(Matrix X) { return new DenseMatrix(X); }
    public static Matrix dense(int r,int c,double d) { return new DenseMatrix(r,c,d); }
    public static Matrix dense(int r,int c,double[] data) { return new DenseMatrix(r,c,data); }
    public static Matrix dense(double[][] data) { return new DenseMatrix(data); }

    /** Sparse matrix constructors **/
    public static Matrix sparse(Matrix X) 
    { 
        // Arrays are sized exactly to numNonzeros, narrowed to int, so getDataAsTriplets can fill
        // every slot.
        int [] sp_i = new int[(int)X.numNonzeros()], sp_j = new int[(int)X.numNonzeros()];
        double [] sp_val = new double[(int)X.numNonzeros()];
        X.getDataAsTriplets(sp_i,sp_j,sp_val);
        return new SparseMatrix(X.numRows(),X.numColumns(),sp_i,sp_j,sp_val); 
    }
    /**
     * Assembles a block matrix from a grid whose rows have M[0].length entries; null blocks act as
     * zero. Each block row's height and each block column's width come from the first non-null
     * block in it, and a later block that disagrees throws SparseFormatError. A block row or
     * column with no non-null block gets size 0.
     */
    public static Matrix sparse(final Matrix [][] M) { final int rows = M.length;final int cols = M[0].length;final int [] col_dim = new int[cols];final int [] row_dim = new int[rows];long nval = 0;int overlaps = 0;for (int i = 0;i < rows; ++i)
        {
            for (int j = 0;j < cols; ++j)
            {
                final Matrix M_ij = M[i][j];
                if (M_ij != null)
                {
                    if (col_dim[j] == 0)
                        col_dim[j] = M_ij.dimj;
                    else if (col_dim[j] != M_ij.dimj)
                        throw new SparseFormatError("Sparse matrix construction blocks are not aligned");
                    if (row_dim[i] == 0)
                        row_dim[i] = M_ij.dimi;
                    else if (row_dim[i] != M_ij.dimi)
                        throw new SparseFormatError("Sparse matrix construction blocks are not aligned");
                    nval += M_ij.numNonzeros();
                }
                ++overlaps;
            }
        }
        double [] val = new double[(int)nval];
        int [] sp_i = new int[(int)nval];
        int [] sp_j = new int[(int)nval];
        int offset = 0;
        // Second pass emits entries in row-major order of the result: bi and bj are the offsets of
        // the current block row and column, and for each scalar row intra_i the blocks of that
        // block row are visited left to right.
        for (int i = 0,bi=0;i < rows; bi += row_dim[i++])
        {
            // idx[j] is a read cursor into block (i,j)'s storage, carried across successive
            // intra_i rows so each block is consumed in order; it starts fresh for each block row.
            final int [] idx = new int[cols];
            for (int intra_i = 0;intra_i < row_dim[i]; ++intra_i)
            {
                for (int j = 0,bj = 0; j < cols; bj += col_dim[j++])
                {
                    final Matrix M_j = M[i][j];
                    if (M_j != null)
                    {
                        if (M_j instanceof DenseMatrix)
                        {
                            // Dense blocks contribute every entry of the current row, zeros
                            // included, taken as the next dimj values of data, so data is read row
                            // by row.
                            final DenseMatrix Mij = (DenseMatrix) M_j;
                            int data_idx0 = idx[j];
                            for (int intra_j = 0;intra_j < Mij.dimj; ++intra_j)
                            {
                                val[offset] = Mij.data[data_idx0++];
                                sp_i[offset] = bi + intra_i;
                                sp_j[offset] = bj + intra_j;
                                ++offset;
                            } idx[j] = data_idx0;
                        }
                        else if (M_j instanceof SparseMatrix)
                        {
                            // Sparse blocks emit entries while subi matches the current row, so
                            // their triplets must be sorted by row for all of them to be copied.
                            final SparseMatrix Mij = (SparseMatrix) M_j;
                            int k = idx[j];
                            for (;k < Mij.nnz && Mij.subi[k] == intra_i;++k,++offset)
                            {
                                val[offset] = Mij.val[k];
                                sp_j[offset] = Mij.subj[k] + bj;
                                sp_i[offset] = bi + intra_i;
                            } idx[j] = k;
                        }
                        else
                            throw new MatrixError("Unknown matrix type.");
                    }
                }
            }
        }
        // Total size is the sum of block row heights and block column widths.
        int dimi = 0,dimj = 0;
        for (int i = 0;i < rows; dimi += row_dim[i++]) { /* noop */}
        for (int j = 0;j < cols; dimj += col_dim[j++]) { /* noop */}
        return new SparseMatrix(dimi,dimj,sp_i,sp_j,val);
    }

    /**
     * Converts a rectangular 2D array into triplets listing every position, zeros included, giving
     * r*c entries; an empty outer array fails on M[0] and a row shorter than M[0] fails on
     * indexing.
     */
    public static Matrix sparse(final double M[][]) { final int r = M.length;final int c = M[0].length;final long nnz = r * c;final int [] sp_i = new Object() {
                // Each of the three builders walks the array in the same row-major order into a
                // buffer that starts at 1024 slots and doubles when full, then trims it to the
                // count added, so row, column and value stay aligned.
                public int  [] func(final int r,final int c) { final int s_27 = 1024;int [] capacity = new int[s_27];int tot_added = 0;final int s_28 = 0;final int s_29 = r;for (int i = s_28;i < s_29;++i)
                    {
                        final int s_30 = 0;final int s_31 = c;for (int j = s_30;j < s_31;++j)
                        {
                            if (tot_added >= capacity.length)
                            {
                                int [] tmp = new int[capacity.length*2];
                                System.arraycopy(capacity,0,tmp,0,capacity.length);
                                capacity = tmp;
                            }
                            capacity[tot_added++] = i;
                        }
                    } int [] s_32 = new int[tot_added];System.arraycopy(capacity,0,s_32,0,tot_added);return s_32; }
            }.func( r , c);final int [] sp_j = new Object() {
                public int  [] func(final int r,final int c) { final int s_27 = 1024;int [] capacity = new int[s_27];int tot_added = 0;final int s_28 = 0;final int s_29 = r;for (int i = s_28;i < s_29;++i)
                    {
                        final int s_30 = 0;final int s_31 = c;for (int j = s_30;j < s_31;++j)
                        {
                            if (tot_added >= capacity.length)
                            {
                                int [] tmp = new int[capacity.length*2];
                                System.arraycopy(capacity,0,tmp,0,capacity.length);
                                capacity = tmp;
                            }
                            capacity[tot_added++] = j;
                        }
                    } int [] s_32 = new int[tot_added];System.arraycopy(capacity,0,s_32,0,tot_added);return s_32; }
            }.func( r , c);final double [] sp_val = new Object() {
                public double   [] func(final double[][] M,final int r,final int c) { final int s_27 = 1024;double [] capacity = new double[s_27];int tot_added = 0;final int s_28 = 0;final int s_29 = r;for (int i = s_28;i < s_29;++i)
                    {
                        final int s_30 = 0;final int s_31 = c;for (int j = s_30;j < s_31;++j)
                        {
                            if (tot_added >= capacity.length)
                            {
                                double [] tmp = new double[capacity.length*2];
                                System.arraycopy(capacity,0,tmp,0,capacity.length);
                                capacity = tmp;
                            }
                            capacity[tot_added++] = M[i][j];
                        }
                    } double [] s_32 = new double[tot_added];System.arraycopy(capacity,0,s_32,0,tot_added);return s_32; }
                }.func( M , r , c);return new SparseMatrix(r,c,sp_i,sp_j,sp_val); }

    /**
     * Empty r by c matrix with no stored entries.
     */
    public static Matrix sparse(int r,int c) { return new SparseMatrix(r,c,new int [] {},new int [] {},new double [] {},0); }
    /**
     * Broadcasts one value to every given position; the count comes from row, or from col when row
     * is null, and length mismatches are caught by the array overload.
     */
    public static Matrix sparse(int r,int c,int []row,int []col,double val) {
        int n = 0;
        if (row != null) n = row.length;
        else if (col != null) n = col.length;        
        return sparse(r,c,row,col,Tools.makevector(val,n));
    }
    /**
     * Infers the size as the largest row and column index plus one over the shorter array; e.g.
     * row {0,4} and col {2,1} give 5x3, and empty arrays give 1x1.
     */
    public static Matrix sparse(int [] row,int []col,double val) { int r = 0, c = 0, n = row.length; if (n > col.length) n = col.length; for (int k = 0,_end=n; k < _end; ++k) { if (r < row[k]) r = row[k]; if (c < col[k]) c = col[k]; }
        return sparse(r+1,c+1,row,col,val); }
    /**
     * Same inference, also bounded by the length of val.
     */
    public static Matrix sparse(int [] row,int []col,double [] val) { int r = 0, c = 0, n = row.length; if (n > col.length) n = col.length; if (n > val.length) n = val.length; for (int k = 0,_end=n; k < _end; ++k) { if (r < row[k]) r = row[k]; if (c < col[k]) c = col[k]; }
        return sparse(r+1,c+1,row,col,val); }

    /**
     * Null arrays count as empty; all three must then have the same length, which becomes the
     * stored entry count.
     */
    public static Matrix sparse(int r,int c,int [] row,int []col,double [] val) 
    {
        final int [] I  = (row != null ? row : new int[0]);
        final int [] J  = (col != null ? col : new int[0]);
        final double [] V = (val != null ? val : new double[0]);

        final long nnz = I.length;
        if (J.length != nnz || V.length != nnz)
            throw new SparseFormatError("Arrays defining sparse data have different lengths");
        return new SparseMatrix(r,c,I,J,V,nnz);
    }

    abstract public double         get(int i,int j);
    abstract public boolean        isSparse();
    abstract public double []      getDataAsArray();
    /**
     * Fills caller-allocated arrays; callers in this class size them to exactly numNonzeros.
     */
    abstract public void           getDataAsTriplets(int [] i,int [] j,double [] val) throws LengthError;
    abstract public Matrix         transpose();
    abstract public long           numNonzeros();
    public int           numColumns() { return dimj; }
    public int           numRows() { return dimi; }
    /**
     * Returns an empty string rather than the matrix contents.
     */
    public String        toString() { return "";}
};
