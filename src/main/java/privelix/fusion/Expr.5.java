package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
*    Expr provides representation of linear expressions.
*/
public final class Expr implements Expression {
    private long[]        inst;    ///< Index of an instance in a set.
    private Variable[]    x;       ///< Variable components. `x[k]` is the pointer to k-th variable.
    private long[]        subj;    ///< The i-th variable element is `subj[i]`.
    private long[]        ptrb;    ///< Index into `subj` and `cof` where the i-th element starts.
    private double[]      bfix;    ///< Constant term `bfix[i]` for instance `i`.

    /**
     * b is treated as a column vector of length b.length.
     */
    public static Expression mul(Expression a, double[] b)
    {
        if (b == null || a == null)
            throw new NullPointerException("Arguments for mul may not be null");

        Expression mat = null;

        int bNumRow = b.length;
        int bNumCol;
        { bNumCol = 1; }

        final FlatExpr aeval = a.eval();
        // A one-element expression is a scalar, so each entry of b scales it.
        if (aeval.shape.nd == 1 && aeval.shape.dim(0) == 1) {
            mat = mul_0DExpr_Matrix(aeval.subj, aeval.cof, aeval.bfix, aeval.x, 
                                    new DenseMatrix(b.length, 1, b));
        }
        else {
            int  aNumRow;
            int  aNumCol;
            Set shape = null;

            // A 1-D expression of length n acts as a 1 x n row, and the result has one element per
            // row of a.
            if (aeval.shape.nd == 1) { aNumRow = 1; shape = new IntSet(1); aNumCol = aeval.shape.dim(0); }
            else if (aeval.shape.realnd() == 2)
            { aNumRow = aeval.shape.dim(0); shape = new IntSet(aeval.shape.dim(0)); aNumCol = aeval.shape.dim(1); }
            else throw new DimensionError("Expression operand must be one- or two-dimensional");

            if (aNumCol != bNumRow)
                throw new DimensionError("Mismatching dimensions of operands");

            if (aeval.inst == null) //dense aeval
			{
                mat = mul_2DDExpr_DMatrix(aeval.ptrb, aeval.subj, aeval.cof, aeval.bfix, aeval.x, shape, 
                                          aNumRow, aNumCol, b, bNumRow, bNumCol);
			}
			else //sparse aeval
			{
                // b is given to the sparse routine as triplets in column 0: rows 0..n-1, all
                // columns 0.
                mat = mul_2DSExpr_SMatrix(aeval.ptrb, aeval.subj, aeval.cof, aeval.bfix, aeval.inst, aeval.x, shape, aNumRow, aNumCol,
										  Tools.range(0, bNumRow), Tools.makevector(0, bNumRow),
										  b, bNumRow, bNumCol);
			}
        }

        return mat;
    }

	/**
	 * a is treated as a 1 x n row vector.
	 */
	public static Expression mul(double[] a, Expression b)
	{
		if (a == null || b == null)
			throw new NullPointerException("Arguments for mul may not be null");

	    int aNumRow = 1;
		int aNumCol = a.length;
		Expression mat = null;

		FlatExpr beval = b.eval();
		if (beval.shape.nd == 1 && beval.shape.dim(0) == 1)
			mat = mul_0DExpr_Matrix(beval.subj, beval.cof, beval.bfix, beval.x, new DenseMatrix(1, a.length, a));
		else
		{
			Set   shape   = null;
			int   beval_shp0,beval_shp1;

			// A 1-D expression of length n acts as an n x 1 column, and the result has one element
			// per column of b.
			if (beval.shape.nd == 1)
			{ beval_shp0 =        beval.shape.dim(0); beval_shp1 = 1; shape  = new IntSet(1);  }
			else if (beval.shape.nd == 2)
			{ beval_shp0 =        beval.shape.dim(0); beval_shp1 = beval.shape.dim(1); shape  = new IntSet(beval.shape.dim(1)); }
			else throw new DimensionError("Mismatching dimensions of operands");

			if (beval_shp0 != aNumCol)
				throw new DimensionError("Mismatching dimensions of operands");

			if (beval.inst == null) // dense beval
			{
				int  beval_nrow = beval_shp0;
				int  beval_ncol = beval_shp1;
				mat = mul_DMatrix_2DDExpr(beval.ptrb, beval.subj, beval.cof, beval.bfix, beval.x, shape,
						beval_nrow, beval_ncol,
						a, aNumRow, aNumCol);
			}
			else // sparse beval
			{
				// a is given as triplets in row 0 with columns 0..n-1.
				mat = mul_SMatrix_2DSExpr(beval.ptrb, beval.subj, beval.cof, beval.bfix, beval.inst, beval.x, shape, beval_shp0, beval_shp1,
						Tools.makevector(0, aNumCol), Tools.range(0, aNumCol),
						a, aNumRow, aNumCol);
			}
		}

		return mat;
	}

    /**
     * Scales every coefficient and, if present, every constant of the evaluated expression.
     */
    public static Expression mul(double a, Expression b)
    {
        if (b == null)
            throw new NullPointerException("Arguments for mul may not be null");

        FlatExpr eval = b.eval();
		for (int i = 0, n = eval.cof.length; i < n; ++i) eval.cof[i] *= a;
		if (eval.bfix != null)
			for (int i = 0, n = eval.bfix.length; i < n; ++i) eval.bfix[i] *= a;
		
		return new Expr(eval.ptrb, eval.x, eval.subj, eval.cof, 
                        eval.bfix, eval.shape, eval.inst, 
                        1);
    }

    /**
     * Scalar products commute, so the order of arguments does not matter.
     */
    public static Expression mul(Expression a, double b) { return mul(b,a); }

    /**
     * Sparse row operand A times sparse expression B. A comes as triplets (i_b, j_b, a). B's
     * instance k sits at row inst[k]/ncol and column inst[k]%ncol. Result element (i,j) is the sum
     * over r of A[i,r]*B[r,j], stored at linear index i*beval_ncol+j. A's entries must be grouped
     * by row with columns ascending inside a group.
     */
    private static Expression mul_SMatrix_2DSExpr (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, long[] beval_inst, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            int[] i_b , int[] j_b, double[]  a, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/){
        final class Inner{ int[] idiv(long [] is, int i){ int[] r = new int[is.length - 0]; for(int j = 0; j < r.length; j++) r[j] = (int)(is[j] / i); return r; } };
        final class Inner2{ int[] imod(long[] is, int i){ int[] r = new int[is.length - 0]; for(int j = 0; j < r.length; j++) r[j] = (int)(is[j] % i); return r; } };

        // row and column of each expression instance
        int[] aSparse_i = new Inner().idiv(beval_inst, beval_ncol);
        int[] aSparse_j = new Inner2().imod(beval_inst, beval_ncol);
        long[]   aSparse_ij = Tools.range(0L, beval_inst.length);

        int a_nnz = i_b.length;
        int b_nnz = beval_inst.length;
        // The merge loops below need B's instances grouped by column with rows ascending inside
        // each group. Entries are reached only through the permutation aSparse_ij, so beval_ptrb
        // and beval_bfix are indexed by an instance's original position.
        CommonTools.argQsort(aSparse_ij, aSparse_j, aSparse_i, 0, beval_inst.length);

        // count result blocks and nonzeros
        int nblk = 0;
        long nnz_abm = 0;
        for (int _a = 0; _a < a_nnz;) {
            int _i = i_b[_a];
            int _ia = _a+1; while (_ia < a_nnz && _i == i_b[_ia]) ++_ia;
            for (int _b = 0; _b < b_nnz;) {
                int   j_a = aSparse_j[(int)(long)aSparse_ij[_b]];
                int _jb = _b+1; while (_jb < b_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_jb]]) ++_jb;

                boolean nzblock = false;
                long nnz = nnz_abm;
                // Merge join of A's columns in row _i against B's rows in column j_a. Both sides
                // must be ascending for it to find every match.
                for (int ijab_a = _a, ijab_b=_b; ijab_a < _ia && ijab_b < _jb;) {
                    if (j_b[ijab_a] < aSparse_i[(int)(long)aSparse_ij[ijab_b]]) ++ijab_a;
                    else if (j_b[ijab_a] > aSparse_i[(int)(long)aSparse_ij[ijab_b]]) ++ijab_b;
                    else {
                        nnz += beval_ptrb[(int)aSparse_ij[ijab_b] + 1] - beval_ptrb[(int)aSparse_ij[ijab_b]];
                        ++ijab_a; ++ijab_b;
                        nzblock = true;
                    }
                }
                // A column with no matching pair yields no result element, so no block is counted
                // for it.
                if (!nzblock) { _b=_jb; continue; }

                ++nblk;
                _b = _jb;
                nnz_abm = nnz;
            }
            _a = _ia;
        }

        // This pass sizes the arrays. The fill pass below repeats the same traversal, so it writes
        // exactly nblk blocks and nnz_abm terms.
        long[] ptrb = new long[nblk+1];
        long[] subj = new long[(int)nnz_abm];
        double[] cof  = new double[(int)nnz_abm];
        double[] bfix = null;
        long[] inst = new long[nblk];

        int ptr_blk_abm = 0;
        long ptr_abm = 0; //fill
        for (int _a = 0; _a < a_nnz;) {
            int _i = i_b[_a];
            int _ia = _a+1; while (_ia < a_nnz && _i == i_b[_ia]) ++_ia;
            for (int _b = 0; _b < b_nnz;) {
                int   j_a = aSparse_j[(int)(long)aSparse_ij[_b]];
                int _jb = _b+1; while (_jb < b_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_jb]]) ++_jb;
                boolean nzblock = false;
                for (int ptr_ab_a = _a, ptr_ab_b = _b; ptr_ab_a < _ia && ptr_ab_b < _jb;)
                {
                    if (j_b[ptr_ab_a] < aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_a;
                    else if (j_b[ptr_ab_a] > aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_b;
                    else {
                        // A's value is taken by its position in the triplet list, so a must be
                        // parallel to i_b and j_b.
                        double   aij = a[ptr_ab_a];
                        long  ptri = beval_ptrb[(int)aSparse_ij[ptr_ab_b]];
                        long  pend = beval_ptrb[(int)aSparse_ij[ptr_ab_b]+1];

                        for (; ptri < pend; ++ptri) {
                            long   subj_k = beval_subj[(int)ptri];
                            double   cof_ij = aij * beval_cof[(int)ptri] ;

                            subj[(int)ptr_abm] = subj_k;
                            cof[(int)ptr_abm]  = cof_ij ;
                            ++ptr_abm;
                        }

                        nzblock = true; ++ptr_ab_a; ++ptr_ab_b;
                    }
                }
                if (!nzblock) { _b=_jb; continue; }

                ptr_blk_abm++;
                // ptrb[0] stays 0 from array initialisation. Each block's end is written once its
                // terms are copied.
                ptrb[ptr_blk_abm] = ptr_abm;
                _b = _jb;
                inst[ptr_blk_abm-1] = (long)_i * beval_ncol + j_a;
            }
            _a = _ia;
        }

        if (beval_bfix != null) {
            bfix = new double[nblk];
            for (int ptr_a = 0, ptr_abi = 0; ptr_a < a_nnz;) {
                int _i = i_b[ptr_a];
                int _ia = ptr_a+1; while (_ia < a_nnz && _i==i_b[_ia]) ++_ia;
                for (int _b = 0; _b < b_nnz;) {
                    int   j_a = aSparse_j[(int)(long)aSparse_ij[_b]];
                    int _jb = _b+1; while (_jb < b_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_jb]]) ++_jb;
                    double bfix_abi = 0.0;
                    boolean nzpos = false;

                    for (int ptr_ab_a = ptr_a, ptr_ab_b = _b; ptr_ab_a < _ia && ptr_ab_b < _jb;) {
                        if (j_b[ptr_ab_a] < aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_a;
                        else if (j_b[ptr_ab_a] > aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_b;
                        else {
                            bfix_abi += beval_bfix[(int)aSparse_ij[ptr_ab_b]] * a[ptr_ab_a];
                            nzpos = true;

                            ++ptr_ab_a;
                            ++ptr_ab_b;
                        }
                    }
                    // The same skip rule as the counting pass keeps bfix aligned one to one with
                    // the blocks.
                    if (!nzpos) { _b = _jb; continue; }
                    bfix[ptr_abi++] = bfix_abi;
                    _b = _jb;
                }
                ptr_a = _ia;
            }
        }

        // a fully populated result is stored densely
        if (inst.length == numrow_a * beval_ncol) inst = null;

        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, inst);
    }
    /**
     * Sparse expression B times sparse matrix A given as triplets. beval_inst must be ascending so
     * each row of B is contiguous with its columns ascending. The result instance is i*numcol_a+j.
     */
    private static Expression mul_2DSExpr_SMatrix (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, long[] beval_inst, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            int[] aSparse_i /*i_b*/, int[] aSparse_j /*j_b*/, double[]  a, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/){
        int dimx = beval_nrow;
        int dimw = numcol_a;
        int z_nnz = beval_inst.length;
        int a_nnz = a.length;

        long[] aSparse_ij = Tools.range(0L, aSparse_i.length);
        // Orders A's entries by column, then row, so each column of A can be merged against one
        // row of B.
        CommonTools.argQsort(aSparse_ij,aSparse_j,aSparse_i, 0, aSparse_i.length);

        // count result blocks and nonzeros
        int nblk = 0;
        long nnz_abm = 0L;
        for (int _z = 0; _z < z_nnz;){
            int i_b = (int)(beval_inst[_z]/beval_ncol);
            int _ia = _z+1; while (_ia < z_nnz && i_b == beval_inst[_ia]/beval_ncol) ++_ia;
            for (int _a = 0; _a < a_nnz;){
                int j_a = aSparse_j[(int)(long)aSparse_ij[_a]];
                int _ja = _a+1; while (_ja < a_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_ja]]) ++_ja;

                long nnz = nnz_abm;
                for (int ptr_ab_z = _z, ptr_ab_a=_a; ptr_ab_z < _ia && ptr_ab_a < _ja;){
                    if (beval_inst[ptr_ab_z] % beval_ncol < aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_z;
                    else if (beval_inst[ptr_ab_z] % beval_ncol > aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_a;
                    else {
                        // Instances are addressed by their position in beval_inst here, not
                        // through a permutation.
                        nnz += beval_ptrb[ptr_ab_z+1] - beval_ptrb[ptr_ab_z];

                        ++ptr_ab_z; ++ptr_ab_a;
                    }
                }
                // A block is kept only if the matched pairs contributed at least one term.
                if (nnz <= nnz_abm) { _a=_ja; continue; }

                ++nblk;
                nnz_abm = nnz;
                _a = _ja;
            }
            _z = _ia;
        }

        long[] ptrb = new long[nblk+1];
        long[] inst = new long[nblk];
        long[] subj = new long[(int)nnz_abm];
        double[] cof  = new double[(int)nnz_abm];
        double[] bfix = null;

        int ptr_blk_abm = 0;
        long ptr_abm = 0; //fill

        for (int _z = 0; _z < z_nnz;){
            int i_b = (int)(beval_inst[_z]/beval_ncol);
            int _ia = _z+1; while (_ia < z_nnz && i_b == beval_inst[_ia]/beval_ncol) ++_ia;
            for (int _a = 0; _a < a_nnz;){
                int j_a = aSparse_j[(int)(long)aSparse_ij[_a]];
                int _ja = _a+1; while (_ja < a_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_ja]]) ++_ja;

                long p_abm = ptr_abm;
                for (int ptr_ab_z = _z, ptr_ab_a=_a; ptr_ab_z < _ia && ptr_ab_a < _ja;){
                    if (beval_inst[ptr_ab_z] % beval_ncol < aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_z;
                    else if (beval_inst[ptr_ab_z] % beval_ncol > aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_a;
                    else {
                        double a_ij = a[(int)aSparse_ij[ptr_ab_a]];

                        long ptr_k = beval_ptrb[ptr_ab_z];
                        long ptr_k_end  = beval_ptrb[ptr_ab_z+1];

                        for (;ptr_k < ptr_k_end; ++ptr_k) {
                            long subj_k = beval_subj[(int)ptr_k];
                            double   cof_ij = a_ij * beval_cof[(int)ptr_k];

                            subj[(int)ptr_abm] = subj_k;
                            cof[(int)ptr_abm]  = cof_ij;
                            ++ptr_abm;
                        }

                        ++ptr_ab_z; ++ptr_ab_a;
                    }
                }
                // Uses the same rule as the counting pass, comparing term counts before and after
                // the merge.
                if (ptr_abm <= p_abm) { _a=_ja; continue; }

                ++ptr_blk_abm;
                ptrb[ptr_blk_abm] = ptr_abm;
                // The result has numcol_a columns, so the linear index uses dimw, not beval_ncol.
                inst[ptr_blk_abm-1] = (long)i_b * dimw + j_a;
                _a = _ja;
            }
            _z = _ia;
        }
        if (beval_bfix != null) {
            bfix = new double[nblk];

            for (int ptr_z = 0, ptr_abi = 0; ptr_z < z_nnz;){
                int i_b = (int)(beval_inst[ptr_z]/beval_ncol);
                int _ia = ptr_z+1; while (_ia < z_nnz && i_b == beval_inst[_ia]/beval_ncol) ++_ia;

                for (int _a = 0; _a < a_nnz;){
                    int j_a = aSparse_j[(int)(long)aSparse_ij[_a]];
                    int _ja = _a+1; while (_ja < a_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_ja]]) ++_ja;
                    double bfix_abi = 0.0;
                    boolean nzpos = false;
                    for (int ptr_ab_z = ptr_z, ptr_ab_a=_a; ptr_ab_z < _ia && ptr_ab_a < _ja;){
                        if (beval_inst[ptr_ab_z] % beval_ncol < aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_z;
                        else if (beval_inst[ptr_ab_z] % beval_ncol > aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_a;
                        else {
                            bfix_abi += beval_bfix[(int)ptr_ab_z] * a[(int)aSparse_ij[ptr_ab_a]];
                            nzpos = true;

                            ++ptr_ab_z;
                            ++ptr_ab_a;
                        }
                    }

                    if (!nzpos) { _a = _ja; continue; }
                    bfix[ptr_abi++] = bfix_abi;
                    _a = _ja;
                }

                ptr_z = _ia;
            }
        }

        // a fully populated result is stored densely
        if (inst.length == dimx * dimw) inst = null;

        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, inst);
    }

    /**
     * Dense row-major A (numrow_a x numcol_a) times dense expression B (dimx x dimw). The caller
     * has checked that dimx equals numcol_a. Every term of B[k,j] is copied once per row of A,
     * scaled, and equal variables are not merged. Terms with a zero factor are still copied.
     */
    private static Expression mul_DMatrix_2DDExpr (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            double[]  a, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/)
    {
        final int dimx = beval_nrow;
        int dimw = beval_ncol;
        final int b_len = beval_subj.length;

        long[] ptrb = new long[(int)((long)numrow_a * dimw + 1L)];
        // Each element of B contributes to numrow_a results, hence b_len*numrow_a terms.
        long[] subj = new long[b_len * numrow_a];
        double[] cof  = new double[b_len * numrow_a];
        double[] bfix = null;

        int nnz = 0;
        int ptr_abm = 0;

        for (int i_a = 0; i_a < numrow_a; ++i_a) {
            for (int j_b = 0; j_b < dimw; ++j_b) {
                for (int j_k = 0; j_k < dimx; ++j_k) {
                    double a_ij = a[i_a*numcol_a +j_k];

                    // B is dense and row-major, so element (k,j) is block k*dimw+j.
                    long ptri = beval_ptrb[j_k * dimw + j_b];
                    long  pend = beval_ptrb[j_k * dimw + j_b + 1];

                    for (; ptri < pend; ++ptri) {
                        cof[nnz] = a_ij * beval_cof[(int)ptri];
                        subj[nnz] = beval_subj[(int)ptri];
                        ++nnz;
                    }
                }
                ptrb[ptr_abm+1] = nnz;
                ++ptr_abm;
            }
        }
        if (beval_bfix != null) {
            int ptr_abi = 0;
            bfix = new double[(int)((long)numrow_a * dimw)];
            for (int i_a = 0; i_a < numrow_a; ++i_a) {
                for (int j_b = 0; j_b < dimw; ++j_b) {
                    for (int j_k = 0; j_k < dimx; ++j_k) {
                        // Relies on the new array starting at zero.
                        bfix[ptr_abi] += beval_bfix[j_k * dimw + j_b] * a[i_a*numcol_a+j_k];
                    }
                    ++ptr_abi;
                }
            }
        }

        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, null);
    }

    /**
     * Dense expression B (beval_nrow x beval_ncol) times dense row-major a_pb (numrow_a x
     * numcol_a). The caller has checked that beval_ncol equals numrow_a. Result (i,j) takes the
     * terms of row i of B, scaled by column j of a_pb. For example, B 2x3 times a 3x1 gives 2
     * elements, each with the terms of three B elements.
     */
    private static Expression mul_2DDExpr_DMatrix (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            double[] a_pb, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/)
    {
        final int dimw = numcol_a;
        final int b_len = beval_subj.length;

        int ptr_abm = 0, ptr_blk_abm = 0;
        long[] ptrb = new long[beval_nrow*dimw + 1];
        long[]   inst = null;
        // Each B element is copied once per result column, hence b_len*dimw.
        long[]   subj = new long[b_len * dimw];
        double[] cof  = new double[b_len * dimw];
        double[] bfix = null;

        for (int i_b = 0; i_b < beval_nrow; ++i_b) {
            for (int j_b = 0; j_b < dimw; ++j_b) {          // ptrb it's a prefix
                int i_k = i_b;
                // ptrb is a running prefix. Each block starts where the previous one ended.
                ptrb[ptr_blk_abm+1] = ptrb[ptr_blk_abm];
                for (int j_k = 0; j_k < numrow_a; ++j_k) {
                    ptrb[ptr_blk_abm+1] = ptrb[ptr_blk_abm+1] +
                            (beval_ptrb[i_k * beval_ncol + j_k + 1] -
                                    beval_ptrb[i_k * beval_ncol + j_k]);

                    double a_kj = a_pb[j_k * numcol_a + j_b];
                    long ptr_i  = beval_ptrb[i_k * beval_ncol + j_k];
                    // subj and cof
                    for (long ptr_kk = ptr_i; ptr_kk < beval_ptrb[i_k * beval_ncol + j_k + 1]; ++ptr_kk) {
                        subj[ptr_abm] = beval_subj[(int)ptr_kk];
                        cof[ptr_abm] = beval_cof[(int)ptr_kk] * a_kj;
                        ++ptr_abm;
                    }
                }
                ++ptr_blk_abm;
            }
        }

        // calculate bfix
        if(beval_bfix != null) {
            int ptr_abi = 0;
            bfix = new double[beval_nrow*numcol_a];

            for (int i_b = 0; i_b < beval_nrow; ++i_b) {
                for (int j_b = 0; j_b < numcol_a; ++j_b) {
                    int i_k = i_b;
                    for (int j_k = 0; j_k < numrow_a; ++j_k) {
                        bfix[ptr_abi] += beval_bfix[(i_k * beval_ncol+j_k)] * a_pb[j_k * numcol_a+j_b];
                    }
                    ++ptr_abi;
                }

            }
        }
        // inst is null, so the result is dense.
        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, inst);
    }

    /**
     * Scalar expression times matrix. Every term of the expression belongs to its one element, and
     * each stored value of a yields one block holding those terms scaled by that value.
     */
    private static Expression mul_0DExpr_Matrix(long[] beval_subj, double[] beval_cof, double[] beval_bfix, Variable[] beval_x, Matrix a)
    {
		int     numcol = a.numColumns();
        int     numrow = a.numRows();
        long     numnz = a.numNonzeros();
        long[]   bptrb;
        long[]   bsubj;
        double[] bcof;
        double[] bbfix;

        // Blocks have equal length. With 2 terms and 3 values this gives {0,2,4,6}.
        bptrb = Tools.range(0L, numnz*beval_subj.length+1,beval_subj.length);
        bsubj = new long[(int)(numnz*beval_subj.length)];
        bcof  = new double[(int)(numnz*beval_subj.length)];
        bbfix = null;

        double[] Aval = null;
        // Dense matrices are read as one array and sparse ones as triplets. Only the values feed
        // the blocks below.
        if (!a.isSparse())
			Aval = a.getDataAsArray();
		else
		{
			int[] subi2 = new int[(int) numnz];
			int[] subj2 = new int[(int) numnz];
			Aval        = new double[(int) numnz];

			long[] inst2 = new long[(int) numnz];
			a.getDataAsTriplets(subi2, subj2, Aval);
			for (int k = 0, n = subi2.length; k < n; ++k)
				inst2[k] = ((long) subi2[k]) * numcol + subj2[k];
		}

        int ptr_abm = 0;
        int ptr_rs = 0;
        for (long i = 0, end = numnz; i < end; ++i)
			for (int ptr = 0, n = beval_subj.length; ptr < n; ++ptr, ++ptr_abm) {
				bsubj[ptr_abm] = beval_subj[ptr];
				bcof[ptr_abm]  = Aval[(int) i] * beval_cof[ptr];
			}
		
        if (beval_bfix != null) {
            bbfix = new double[(int)numnz];
            for (long i = 0, end = numnz; i < end; ++i)
				bbfix[ptr_rs++] = Aval[(int) i] * beval_bfix[0];
        }

        return new Expr(bptrb, beval_x, bsubj, bcof, bbfix, new NDSet(numrow, numcol), null);
    }

    public static Expression mul(Variable a, double[][] b)
    {
        if (b == null || a == null)
            throw new NullPointerException("Arguments for mul may not be null");
        else if (b.length == 0)
        {
            // An empty matrix gives one element with no terms and no constant.
            long[]   ptrb = {0, 0};
            long[]   subj = { };
            double[] cof  = { };

            return new Expr(ptrb,new Variable[]{a},subj,cof,null,null,null,1);
        }
        else
            return mul(a,new DenseMatrix(b));
    }

   	public static Expression mul(double[][] a, Variable b)
   	{
   		if (a == null
   				 || b == null)
   			throw new NullPointerException("Arguments for mul may not be null");
   		return mul(new DenseMatrix(a),b);
   	}

    public static Expression mul(Variable a, double b)
    {
        if (a == null)
            throw new NullPointerException("Arguments for mul may not be null");

        return mul(b,a);
    }

    /**
     * Element i of b becomes a single term with coefficient a on variable element i. Size 3 gives
     * ptrb {0,1,2,3}, subj {0,1,2} and cof {a,a,a}.
     */
    public static Expression mul(double a, Variable b)
   	{
  		if (b == null)
   			throw new NullPointerException("Arguments for mul may not be null");
  		
  		long[] ptrb = Tools.range(0,b.shape().size+1);
  		double[] cof  = Tools.makevector(a,(int)b.shape().size);
  		long[] subj = Tools.range(0,b.shape().size);
  		
  		return new Expr(ptrb,new Variable[]{b},subj,cof,null,b.shape(),null);
  	}
}
