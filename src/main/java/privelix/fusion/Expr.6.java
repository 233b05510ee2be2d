package privelix.fusion;

import privelix.fusion.Utils.Tools;

public final class Expr implements Expression
{

    public static Expression mul(final double[] m, final Variable x) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        if (x.shape().size == 1 || x.shape().nd == 1)
        {
          return mul(x,m);
        }
        else if (x.shape().nd == 1 && x.shape().dim(0) == m.length)
        {
          return dot(x,m);
        }
        else if (x.shape().nd == 2)
        {
          // m multiplies from the left, so its length must equal the number of rows of x.
          if (x.shape().dim(0) != m.length)
            throw new DimensionError("Dimensions of operands do not match");


          return new Expr(
               (new Object() {  /* ptrb */
                  // One result entry per column of x, each with dim(0) terms. rows receives dim(1)
                  // and cols receives dim(0), so a 3x2 x gives 0,3,6.
                  public final long[] func(final long rows,final long cols) {
                    long end = (rows+1)*cols;
                    long[] res = new long[(int)(0 < end && cols > 0 ? (end-1)/cols+1 : 0)];
                    int t = 0;
                    for (long k = 0; k < end; k += cols)
                      res[t++] = k;
                    return res;
                  }
                }).func(x.shape().dim(1),x.shape().dim(0)),
               new Variable[] { x },
               (new Object() {  /* subj */
                  public final long[] func(final long r,final long c) {
                    long[] res = new long[(int)(r*c)]; 
                    int t = 0;

                    // Walks x column by column, so group j holds x[0..r-1, j] with row-major
                    // indices i*c+j; for r=3, c=2 that is 0,2,4,1,3,5. Entry j is the sum over i
                    // of m[i]*x[i,j].
                    for (long j = 0; j < c; ++j)
                      for (long i = 0; i < r; ++i)
                        res[t++] = i*c + j;
                    return res;
                  }
                }).func(x.shape().dim(0),x.shape().dim(1)),
               (new Object() {  /* cof */
                  public final double[] func(final double[] m,final long rows, final long cols) {
        	        double[] r = new double[(int)x.shape().size];

        	        // m is copied once per column of x, matching the column-wise order of subj.
        	        for(long c=0; c<cols; ++c)
        	          Tools.arraycopy(m,0,r,c*rows,rows);

        	        return r;
                  }
                }).func(m,x.shape().dim(0),x.shape().dim(1)),
               null,
               null,
               null,
               1);
        }

        throw new DimensionError("Dimensions of operands do not match");
    }
    public static Expression mul(final Variable x, final double[] m) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        if (x.shape().size == 0)
        {
          // x has no elements, so the result is a single entry with no terms.
          return new Expr(
            new long[] { 0,0 },
            new Variable[] { x },
            new long[0],
            new double[0],
            null,
            null,
            null,
            1);
        }
        else if (x.shape().size == 1)
        {
          // Scalar x gives m.length result entries of one term each, with coefficients copied from
          // m.
          return new Expr(
            Tools.range(0,m.length+1),
            new Variable[] { x },
            Tools.makevector(0,m.length),
            Tools.arraycopy(m),
            null,
            null,
            null,
            1);
        }
        else if (x.shape().nd == 1 && x.shape().dim(0) == m.length)
        {
          return dot(x,m);
        }
        else if (x.shape().nd == 2)
        {
          // With a two-dimensional x, the length of m must equal the number of columns.
          if (x.shape().dim(1) != m.length)
            throw new DimensionError("Dimensions of operands do not match");

          return new Expr(
             (new Object() {  /* ptrb */
                  public final long[] func(final Variable x) {
                    // Offsets step by dim(1), giving one entry per row of x with dim(1) terms; a
                    // 2x3 x gives 0,3,6.
                    long[] res = privelix.fusion.Utils.Tools.range(0,x.shape().size+x.shape().dim(1),x.shape().dim(1));

                    return res;
                  }
                }).func(x),
             new Variable[] { x },
             (new Object() {  /* subj */
                  public final long[] func(final Variable x) {
                    // Terms follow x in row-major order, so row i of x feeds entry i.
                    long[] res = privelix.fusion.Utils.Tools.range(0,x.shape().size);
                    return res;
                  }
                }).func(x),
             (new Object() {  /* cof */
                  public final double[] func(final double[] m,final Variable x) {
                    double[]  res = new double[(int)x.shape().size];
                    final long dim2 = x.shape().dim(1);
                    // m is repeated once per row, so every row of x is weighted by the same m.
                    for (long off = 0, i = 0, dim1 = x.shape().dim(0); i < dim1; ++i, off += dim2)
                      Tools.arraycopy(m,0,res,off,dim2);

                    return res;
                  }
                }).func(m,x),
              null,
              null,
              null,
              1);
        }

        throw new DimensionError("Dimensions of operands do not match");
    }

    public static Expression mul(final Variable x, final Matrix m) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        final int rows = m.numRows();
        final int cols = m.numColumns();
        final long nele = m.numNonzeros();
        int xd1,xd2;
        Set sub = null;

        // A one-element one-dimensional x is a scalar, so this delegates to scalar times matrix.
        if(x.shape().nd == 1 && x.shape().dim(0)==1){
            return mul(m,x);
        }
        else if (x.shape().nd == 1) {
          // A one-dimensional x acts as a 1 x n row (xd1=1).
          if (m.dimi != x.shape().size)
            throw new LengthError("Operand shapes do not match.");
          xd1 = 1;
          xd2 = x.shape().dim(0);
        }
        else if (x.shape().nd == 2) {
          if (m.dimi != x.shape().dim(1))
            throw new LengthError("Operand shapes do not match.");
          xd1 = x.shape().dim(0);
          xd2 = x.shape().dim(1);
        }
        else
          throw new LengthError("Variable must be one- or two-dimensional.");

        // Result shape is a length-cols vector for one-dimensional x, otherwise xd1 x cols.
        if (x.shape().nd==1)
          sub = new IntSet(cols);
        else
          sub = new NDSet(xd1,cols);

        if (!m.isSparse()) {
          long size = (long)xd1 * cols;

          return new Expr(
             (new Object() {  /* ptrb */
                 public final long[] func(final int xd1,final int cols,final int xd2) {
                   // Each of the xd1*cols dense result entries has xd2 terms, so offsets step by
                   // xd2 up to xd1*cols*xd2.
                   long end = (long)xd1*cols*xd2+1;
                   long[] res = new long[(int)(xd2 > 0 ? (end-1)/xd2+1 : 0)];
                   int t = 0;
                   for (long k = 0; k < end; k += xd2)
                     res[t++] = k;
                   return res;
                 }
               }).func(xd1,cols,xd2),
             new Variable[] { x },
             (new Object() {  /* subj */
                 public final long[] func(final int xd2,final int xd1,final int cols) {
                    // The buffer starts at 1024, doubles when full and is trimmed to off at the
                    // end.
                    long[] r = new long[1024];
                    int off = 0;

                    // The outer loop variable col runs over the xd1 rows of x and j over its xd2
                    // columns, so each entry takes a whole row of x.
                    for (int col = 0; col < xd1; ++col)
                    for (int i   = 0; i < cols; ++i)
                    for (int j   = 0; j < xd2;  ++j) {
                      if (off >= r.length) {
                        long[] tmp = new long[r.length * 2];
                        System.arraycopy(r,0,tmp,0,r.length);
                        r = tmp;
                      }
                      r[off++] = (long)col * xd2 + j;
                    }
                    long[] res = new long[off];
                    java.lang.System.arraycopy(r,0,res,0,off);
                    return res;
                 }
               }).func(xd2,xd1,cols),
             (new Object() { /* cof */
               public final double[] func(final int xd2,final double[] mdata,final int cols,final int xd1,final int md2) {
                    double[] r = new double[1024];
                    int off = 0;

                    for (int col = 0; col < xd1; ++col)
                      for (int i   = 0; i < cols; ++i)
                        for (int j   = 0; j < xd2;  ++j) {
                          if (off >= r.length) {
                            double[] tmp = new double[r.length * 2];
                            java.lang.System.arraycopy(r,0,tmp,0,r.length);
                            r = tmp;
                          }
                          // Dense data of m is row-major with md2=cols, so this reads m[j, i];
                          // entry (col, i) is the sum over j of x[col, j]*m[j, i].
                          r[off++] = mdata[j*md2 + i];
                        }
                    double[] res = new double[off];
                    java.lang.System.arraycopy(r,0,res,0,off);
                    return res;
               }
               }).func(xd2,m.getDataAsArray(),cols,xd1,cols),
             null,
             sub,
             null);
        }
        else if (nele>0) {
          int[] subi = new int[(int)nele];
          int[] subj = new int[(int)nele];
          double[] cof = new double[(int)nele];

          long[] order = (new Object() {
              public final long[] func(final long nele) {
                long[] inst = new long[(int)nele];

                for (int i = 0; i < inst.length; ++i)
                  inst[i] = i;

                return inst;
              }
            }).func(nele);
          m.getDataAsTriplets(subi,subj,cof);

          // Sorting nonzero positions by column puts each column of m in one contiguous ascending
          // run, which the counting and grouping loops below rely on. Bucket sort over 0..cols is
          // used when there are more nonzeros than columns, otherwise a comparison sort.
          if (nele > cols)
            Sort.argbucketsort(order,subj,0,nele,0,cols);
          else
            Sort.argsort(order, subj, 0, nele, false);

          int nez  = 0;

          if (nele > 0) {
            nez = 1;
            // Counts the distinct columns of m that hold nonzeros. A column with none gives no
            // result entry, so inst lists only the entries present.
            for (int k = 1; k < nele; ++k)
              if (subj[(int)order[k]] > subj[(int)order[k-1]])
                ++nez;
          }

          // Every row of x repeats the same column pattern, so entries scale by xd1, and asubj and
          // acof hold nele terms per row.
          nez *= xd1;

          long[] ptr  = new long[nez+1];
          long[] inst = new long[nez];

          long[] asubj = new long[(int)nele*xd1];
          double[] acof = new double[(int)nele*xd1];

          nez = 0;

          long ik = 0;
          for (int i = 0; i < xd1; ++i) {
            for (long k = 0; k < nele; ) {
              int ioff = (int)k,onz;
              int col = subj[(int)order[ioff]];

              for (onz = ioff; onz < nele && subj[(int)order[onz]] == col; ++onz);

              // insert the entries of column col for row i into asubj,acof
              for (int nzi = ioff; nzi < onz; ++nzi) {
                // Term for x[i, subi] with coefficient m[subi, col]; entry (i, col) of x*m sums
                // over the run. Example: xd2=3, i=1, subi=2 gives variable index 5.
                asubj[(int)ik] = (long)i * xd2 + subi[(int)order[nzi]];
                acof [(int)ik] = cof[(int)order[nzi]];

                ++ik;
              }

              ptr[nez+1] = ik;
              // Row-major linear index of result entry (i, col) within shape xd1 x cols.
              inst[nez] = (long)i*cols + col;

              ++nez; k=onz;
            }
          }

          return new Expr(ptr,new Variable[] { x },asubj,acof,null,sub,inst);
        }
        else {
          // m has no nonzeros, so nothing is stored and the result is zero everywhere in shape
          // sub.
          return new Expr(
              new long[] { 0 },
              new Variable[] { x },
              new long[0],
              new double[0],
              null,
              sub,
              new long[0]);
        }
    }

    /* mul */
    public static Expression mul(Matrix m, final Variable x) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        /* 
          If dim(x) == 1, then the representation is vertical:
             
           m ( x1 x2 ... xn )^T

                
          If dim(x) == 2, then is m * X

                 (x11 x12 ... x1n)
                 (x21 x22 ... x2n)
          m ij * (.             . )
                 (xn1 x12 ... xnn)
         
         */

        Set shape = x.shape();

        final int m1 = m.numRows();
        final int m2 = m.numColumns();

        int xrows,ncol;

        if (shape.nd == 1) {
          xrows = shape.dim(0);
          ncol  = 1;
        }
        else if (shape.nd == 2) {
          xrows = shape.dim(0);
          ncol  = shape.dim(1);
        }
        else throw new LengthError("Operand shapes do not match.");

        Set cshape;
        // Scalar x gives an m1 x m2 result, one-dimensional x an m1 vector, two-dimensional x an
        // m1 x ncol matrix.
        if (x.shape().nd==1 && x.shape().dim(0) == 1) {
          cshape = new NDSet(m1,m2);
        }
        else if (x.shape().nd==1) {
          cshape = new IntSet(m1);
        }
        else {
          cshape = new NDSet(m1,ncol);
        }

        Expression r;

        // Scalar x makes each nonzero of m one result entry with a single term on x.
        if (shape.nd==1 && shape.dim(0)==1) {
          if (!m.isSparse()) {
            r = new Expr(
              Tools.range(0,m.numNonzeros()+1),
              new Variable[] { x },
              (new Object() {
                  public final long[] func(final Matrix m) {
                    // All zeros, so every term refers to element 0 of x.
                    long[] res = new long[(int)m.numNonzeros()];
                    return res;
                  }
                }).func(m),
              m.getDataAsArray(),
              null,
              cshape, null);
          }
          else {
            int[] subi = new int[(int)m.numNonzeros()];
            int[] subj = new int[(int)m.numNonzeros()];
            double[] cof = new double[(int)m.numNonzeros()];
          
            m.getDataAsTriplets(subi,subj,cof);
            r = new Expr(
              Tools.range(0,m.numNonzeros()+1),
              new Variable[] { x },
              Tools.makevector(0,(int)m.numNonzeros()),
              cof,
              null,
              cshape,
              (new Object() {
                  public final long[] func(final int[] subi,final int m2,final int[] subj) {
                     // Row-major linear position of each nonzero in the m1 x m2 result.
                     long[] sub = new long[subj.length >= 0 ? subj.length - 0 : 0];
                     int t = 0;
                     for (int i = 0; i < subj.length; ++i)
                         sub[t++] = (long)subi[i] * m2 + (subj[i]);
                    return sub;
                  }
                }).func(subi,m2,subj));
            
          }
        }
        else {
          // Columns of m must match rows of x.
          if (m2 != xrows)
            throw new LengthError("Operand shapes do not match.");

          if (m.isSparse()) {
            if (m.numNonzeros() > 0) {
              int[] subi = new int[(int)m.numNonzeros()];
              int[] subj = new int[(int)m.numNonzeros()];
              double[] cof = new double[(int)m.numNonzeros()];
              int nele = cof.length;

              m.getDataAsTriplets(subi,subj,cof);

              /*
                Compute the structure of the resulting expression.
                There are [ncol] instances for each nonzero row in m.
              */

              int nz = 0;

              // Counts runs of equal subi, so the triplets of one row of m must be contiguous.
              for (int i = 0; i < cof.length; ) {

                int col = subi[i];
                while (i<cof.length && col == subi[i]) ++i;

                ++nz;
              }

              // Each nonzero row of m yields ncol result entries, one per column of x.
              nz *= ncol;

              /* allocate data */

              long[] ptrb = new long[nz+1];
              long[] subk = new long[nz];
              long[] insk = new long[cof.length*ncol];
              double[] val  = new double[cof.length*ncol];

              nz = 0;
              int ik = 0;

              if (nele > 0) {
                for (int i = 0; i < nele; ) {
                  int row = subi[i],onz;

                  // find all indexes pertaining to the same row
                  for (onz = i; onz < nele && row == subi[onz]; ++onz);

                  for (int k = 0; k < ncol; ++k,++nz) {
                    // Entry (row, k) has one term per nonzero in that row of m.
                    ptrb[nz+1] = ptrb[nz] + (onz-i);
                    subk[nz] = (long)row*ncol + k;

                    for (int j0 = i; j0 < onz; ++j0,++ik) {
                      // Term for x[subj, k] in row-major order of the xrows x ncol variable,
                      // weighted by m[row, subj].
                      insk[ik] = (long)subj[j0]*ncol + k;
                      val[ik] = cof[j0];
                    }
                  }

                  i = onz;
                }
              }

              // When the instance list is as long as the full m1 x ncol result, it is dropped and
              // entries are taken in order.
              if (subk.length == m1*ncol)
                  subk = null;


              r = new Expr(ptrb,new Variable[] { x },
                           insk,val,null,cshape,subk);
            }
            else {
              r = new Expr(new long[] { 0 },
                           new Variable[] { x },
                           new long[0],
                           new double[0],
                           null,
                           cshape,
                           new long[0]);
            }
          }
          else {
            long[] ptrb,insk;
            int off = 0;
            // Each of the m1*ncol entries has m2 terms; the step falls back to 1 when m2 is 0.
            ptrb = Tools.range(0,m1*m2*ncol+1,m2>0 ? m2 : 1);
            insk = new long[m1*m2*ncol];
            double[] cof = new double[m1*m2*ncol];

            final double[] mdata = m.getDataAsArray();
            
            for (int r0 = 0; r0 < m1; ++r0)
              for (int c0 = 0; c0 < ncol; ++c0)
                for (int k1 = 0; k1 < m2; ++k1) {
                  // x[k1, c0] in row-major order, weighted by m[r0, k1]; with m2=2 and ncol=3,
                  // entry (0,1) uses indices 1 and 4.
                  insk[off] = k1*ncol + c0;
                  cof [off] = mdata[r0*m2 + k1];

                  ++off;
                }

            r = new Expr(ptrb,new Variable[] { x }, insk, cof, null, cshape, null);
          }
        }

        return r;
    }

    // INTERNAL
    private static Expression dot_(final Matrix m1, final Expression m2)
    {
      // m1 and m2 must have the same shape
      if (m1.numRows() != m2.shape().dim(0) ||
          m1.numColumns() != m2.shape().dim(1) ||
          m1.numRows() * m1.numColumns() != m2.shape().getSize())
        throw new DimensionError("Dimensions of operands do not match");
      final long nele = m1.numNonzeros();
      int[] subi = new int[(int)nele];
      int[] subj = new int[(int)nele];
      double[] cof  = new double[(int)nele];

      m1.getDataAsTriplets(subi,subj,cof);

      long[] inst = (new Object() {
          public final long[] func(final int[] subi,final Matrix m1,final int[] subj,final long nele) {
            long[] res = new long[(int)nele];
            // Row-major linear index of each nonzero of m1, pairing it with the matching element
            // of m2.
            for (int i = 0; i < res.length; ++i)
              res[i] = subi[i] * m1.numColumns() + subj[i];

            return res;
          }
        }).func(subi,m1,subj,nele);


      FlatExpr flatm2 = m2.eval();

      return inner_(inst,cof,flatm2.ptrb,flatm2.subj,flatm2.cof,flatm2.bfix,flatm2.inst,flatm2.x);
    }

    // INTERNAL
    private static Expression dot_(final Matrix m1, final Variable m2) {
      // m1 and m2 must have the same shape
      if (m1.numRows() != m2.shape().dim(0) ||
          m1.numColumns() != m2.shape().dim(1) ||
          m1.numRows() * m1.numColumns() != m2.shape().getSize())
        throw new DimensionError("Dimensions of operands do not match");

      long nele = m1.numNonzeros();
      int[] subi = new int[(int)nele];
      int[] subj = new int[(int)nele];
      double[] cof  = new double[(int)nele];

      m1.getDataAsTriplets(subi,subj,cof);

      long[] sub = new Object() {
        /*
         *  linear index of each nonzero of m1
         */
        public final long[] func(final int[] subi,final Matrix m1,final int[] subj,final long nele) {
          long[] res = new long[(int)nele];
          for (int i = 0; i < res.length; ++i)
            res[i] = subi[i] * m1.numColumns() + subj[i];

          return res;
        }
      }.func(subi,m1,subj,nele);

      return inner_(sub,cof,m2);
    }

    // INTERNAL
    private static Expression dot_(final double[] m1, final Variable m2) {
      if (m2 == null || m1 == null)
        throw new NullPointerException("Arguments for dot may not be null");

      // m1 and m2 must have the same shape
      if (m2.shape().dim(0) != m1.length || m2.shape().size!=m1.length)
        throw new DimensionError("Dimensions of operands do not match");

      // Position i of m1 pairs with element i of the one-dimensional m2.
      long[] subi = Tools.range(0,m1.length);
      double[] cof     = m1;

      return inner_(subi,cof,m2);
    }

    // INTERNAL
    private static Expression dot_(final double[] m1, final Expression m2) {
      if (m2 == null || m1 == null)
        throw new NullPointerException("Arguments for dot may not be null");

      // m1 and m2 must have the same shape
      if (m2.shape().dim(0) != m1.length || m2.shape().size!=m1.length)
        throw new DimensionError("Dimensions of operands do not match");

      long[] subi = Tools.range(0,m1.length);
      double[] cof     = m1;

      FlatExpr flatm2 = m2.eval();

      return inner_(subi,cof,flatm2.ptrb,flatm2.subj,flatm2.cof,flatm2.bfix,flatm2.inst,flatm2.x);
    }

    private static Expression dot_(final NDSparseArray m1, final Expression m2)
    {
      if (m1 == null || m2 == null)
        throw new NullPointerException("Arguments for dot may not be null");

      // m1 and m2 must have the same shape
      for (int i = 0; i < m1.dims.length; ++i)
        if (m1.dims[i] != m2.shape().dim(i))
          throw new DimensionError("Dimensions of operands do not match");

      // m2 should be appended 1's
      for (int i = m1.dims.length; i < m2.shape().nd; ++i)
        if (1 != m2.shape().dim(i))
          throw new DimensionError("Dimensions of operands do not match");

      for (int i = 0; i < m1.dims.length; ++i)
        if (m1.dims[i] != m2.shape().dim(i))
          throw new LengthError("Dimension mismatch");

      FlatExpr flatm2;
      flatm2 = m2.eval();

      // Only the stored entries of m1 contribute, through its own linear indices and coefficients.
      return inner_(m1.inst,m1.cof,flatm2.ptrb,flatm2.subj,flatm2.cof,flatm2.bfix,flatm2.inst,flatm2.x);
    }
}
