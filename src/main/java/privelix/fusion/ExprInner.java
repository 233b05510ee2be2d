/*
 * Represents the inner product of an expression with a coefficient vector given at chosen element
 * subscripts, yielding a single scalar element. The constructors normalise the three input forms
 * (sparse linear subscripts, a dense vector, or multi-dimensional subscripts) into sorted linear
 * subscripts vsub paired with coefficients vcof. eval evaluates the child expression onto a work
 * stack, picks the elements named in vsub, and concatenates their non-zeros, each scaled by its
 * coefficient, into one output element. If the child carries code atoms, each copied non-zero's
 * code is copied too and gets two atoms appended.
 */
package privelix.fusion;

public final class ExprInner extends BaseExpression {

    //
    // An inner product of an expression and a double vector given using sparse or dense format.
    // The vcof is the dense vector of coefficients for the non-zero entries
    // and vsub is an array of indicies of matching cells.
    //

    public ExprInner(Expression expr,long[] vsub,double[] vcof) {
        // The result has an empty shape, so it is a scalar.
        super(new int[]{});
        this.expr = expr;
        this.vsub = vsub;
        this.vcof = vcof;

        if (vsub.length != vcof.length)
            throw new LengthError("Mismatching lengths of vcof and vsub");

        long size = Set.size(expr.getShape());

        boolean issparse  = false ;
        boolean subinv    = false ;
        
        // Subscripts must be strictly increasing, so duplicates are rejected as well; eval's merge
        // with the sparsity pattern depends on this order.
        for (int i = 1; i < vsub.length; ++i) if (vsub[i] <= vsub[i-1]) issparse = true;
        // Because the order is checked, testing only the first and last subscript bounds all of
        // them within [0, size).
        if (vsub.length > 0 && (vsub[0] < 0 || vsub[vsub.length-1] >= size))   subinv   = true;
        
        if (issparse) throw new IndexError("Unordered coefficcient subscripts");
        if (subinv)   throw new IndexError("Coefficient subscript out of bounds");
    }

    public ExprInner(Expression expr,double[] vcof) {
        // The delegated constructor runs its checks first, so a vcof longer than the expression's
        // size raises an IndexError before this DimensionError check.
        this(expr,range(vcof.length),vcof);

        int[] shape = expr.getShape();
        if (shape.length != 1 || shape[0] != vcof.length)
            throw new DimensionError("Mismatching dimensions of operands");
    }

    public ExprInner(Expression expr,int[][] sub,double[] vcof) {
        // Multi-dimensional subscripts become row-major linear ones, and the main constructor then
        // checks their order and bounds.
        this(expr,convert(expr.getShape(),sub),vcof);
    }


    public void eval(WorkStack ws_t,WorkStack ws_xx,WorkStack ws_yy) { 
        // The child is evaluated onto ws_xx, with ws_t and ws_yy passed as the other stacks, and
        // is then popped so its layout can be read below.
        expr.eval(ws_xx,ws_t,ws_yy);
 
        //get the expression from the stack
        ws_xx.pop_expr();
        final int     tfx_nd      = ws_xx.nd;
        final int     tfx_nelem   = ws_xx.nelem;
        final int     tfx_nnz     = ws_xx.nnz;
        final int     tfx_ncodeatom = ws_xx.ncodeatom;
        final boolean tfx_hassp   = ws_xx.hassp;
        final int     tfx_shape_base     = ws_xx.shape_base;
        final int     tfx_ptr_base       = ws_xx.ptr_base;
        final int     tfx_nidxs_base     = ws_xx.nidxs_base;
        final int     tfx_sp_base        = ws_xx.sp_base;
        final int     tfx_cof_base       = ws_xx.cof_base;
        final int     tfx_code_base       = ws_xx.code_base;
        final int     tfx_codeptr_base    = ws_xx.codeptr_base;
        final int     tfx_cconst_base     = ws_xx.cconst_base;
        final int[]   tfx_i32           = ws_xx.i32; 
        final long[]  tfx_i64           = ws_xx.i64; 
        final double[]tfx_f64            = ws_xx.f64;


        // First pass: count the non-zeros of the selected elements so the output can be allocated
        // at its exact size.
        int tmpnnz = 0;
        //count the non-zeros of the selected elements
        if (tfx_hassp) {
            //merge the sorted sparsity pattern with the sorted subscripts
            for (int ptrb=0,pti=0; 
                 pti < vsub.length && ptrb < tfx_nelem; 
                 ) {
                // Two-pointer merge of sorted lists: with sp = {1,4,7} and vsub = {4,5,7}, 1 is
                // skipped, 4 matches, 5 is skipped, and 7 matches. Elements missing from sp hold
                // no non-zeros.
                if (tfx_i64[tfx_sp_base+ptrb] < vsub[pti]) {
                    ++ptrb;
                }
                else if (tfx_i64[tfx_sp_base+ptrb] > vsub[pti]) {
                    ++pti;
                }
                else {
                    // ptr[e] to ptr[e+1] is the range of non-zeros belonging to element e.
                    tmpnnz += (tfx_i32[tfx_ptr_base+ptrb+1]-tfx_i32[tfx_ptr_base+ptrb]);
                    ++pti;
                    ++ptrb;
                }
            }

        }
        else {
            // Without a sparsity pattern, the subscript is the element index itself, kept in range
            // by the constructor's bound check.
            for (int pti = 0; pti < vsub.length; ++pti) 
                tmpnnz += (tfx_i32[tfx_ptr_base+(int)vsub[pti]+1]-tfx_i32[tfx_ptr_base+(int)vsub[pti]]);
        }               
            
        // Each copied non-zero gets two extra atoms. The count uses every atom and non-zero of the
        // input, so it is an upper bound on what is written.
        final int codelen = (tfx_ncodeatom > 0 ? tfx_ncodeatom+2*tfx_nnz : 0);

        ws_t.alloc_expr(0,1,tmpnnz,false,codelen);
        final int     txs_ptr_base       = ws_t.ptr_base;
        final int     txs_nidxs_base     = ws_t.nidxs_base;
        final int     txs_cof_base       = ws_t.cof_base;
        final int     txs_code_base      = ws_t.code_base;
        final int     txs_codeptr_base   = ws_t.codeptr_base;
        final int     txs_cconst_base    = ws_t.cconst_base;
        final int[]   txs_i32            = ws_t.i32; 
        final long[]  txs_i64            = ws_t.i64; 
        final double[]txs_f64            = ws_t.f64;


        // The single output element owns all tmpnnz non-zeros.
        txs_i32[txs_ptr_base  ] = 0;
        txs_i32[txs_ptr_base+1] = tmpnnz;

        if (codelen > 0) {
            txs_i32[txs_codeptr_base] = 0;
        }


        // ptrb is the write cursor into the output code arrays, and tmpnnzptr is the write cursor
        // for output non-zeros.
        int ptrb = 0;
        int tmpnnzptr = 0;

        if (tfx_hassp) {
            //copy the non-zeros of the selected elements, scaled by the coefficients
            int ptrb2=0,pti=0;

            // This merge is the same as in the counting pass, so exactly tmpnnz non-zeros are
            // written.
            while ( pti < vsub.length && ptrb2 < tfx_nelem ) {
                if (tfx_i64[tfx_sp_base+ptrb2] < vsub[pti]) {
                    ++ptrb2;
                }
                else if (tfx_i64[tfx_sp_base+ptrb2] > vsub[pti]) {
                    ++pti;
                }
                else {
                    int prev = tfx_i32[tfx_ptr_base+ptrb2];
                    int next = tfx_i32[tfx_ptr_base+ptrb2+1];
                    for (int idx = prev; idx < next; ++idx) {
                        txs_i64[txs_nidxs_base+tmpnnzptr] = tfx_i64[tfx_nidxs_base+idx];
                        // Scaling each non-zero by its coefficient makes the scalar equal to the
                        // sum of vcof[i] times element vsub[i].
                        txs_f64[txs_cof_base+tmpnnzptr  ] = vcof[pti]*tfx_f64[tfx_cof_base+idx];

                        if (codelen > 0) {
                            int codeprev = tfx_i32[tfx_codeptr_base+idx];
                            int codenext = tfx_i32[tfx_codeptr_base+idx+1];
                            for (int icode = codeprev; icode < codenext; ++icode) {
                                // The non-zero's own code atoms and constants are copied unchanged
                                // before the two appended atoms.
                                txs_i32[txs_code_base+ptrb  ] = tfx_i32[tfx_code_base+icode];
                                txs_f64[txs_cconst_base+ptrb] = tfx_f64[tfx_cconst_base+icode];
                                ++ptrb;
                            }

                            txs_i32[txs_code_base+ptrb  ] = 1+1;      //DUP_LAST
                            txs_f64[txs_cconst_base+ptrb] = vcof[pti];//unused

                            ++ptrb;
                            txs_i32[txs_code_base+ptrb] = 5;
                            ++ptrb;

                            // codeptr[k+1] marks the end of non-zero k's code. Together with
                            // codeptr[0] = 0, this lets later readers slice each non-zero's code.
                            txs_i32[txs_codeptr_base+tmpnnzptr+1] = ptrb;
                        }

                        tmpnnzptr++;
                    }
                    
                    ++pti;
                    ++ptrb2;
                }
            }

        }
        else {
            // The dense path performs the same copy as the sparse path, visiting every subscript
            // directly.
            for (int pti = 0; pti < vsub.length; ++pti) {
                int prev = tfx_i32[tfx_ptr_base+(int)vsub[pti]];
                int next = tfx_i32[tfx_ptr_base+(int)vsub[pti]+1];
                for (int idx = prev; idx < next; ++idx) {
                    txs_i64[txs_nidxs_base+tmpnnzptr] = tfx_i64[tfx_nidxs_base+idx];
                    txs_f64[txs_cof_base+tmpnnzptr  ] = vcof[pti]*tfx_f64[tfx_cof_base+idx];

                    if (codelen > 0) {
                        int codeprev = tfx_i32[tfx_codeptr_base+idx];
                        int codenext = tfx_i32[tfx_codeptr_base+idx+1];
                        for (int icode = codeprev; icode < codenext; ++icode) {
                            txs_i32[txs_code_base+ptrb] = tfx_i32[tfx_code_base+icode];
                            txs_f64[txs_cconst_base+ptrb] = tfx_f64[tfx_cconst_base+icode];
                            
                            ++ptrb;
                        }

                        // The same two atoms are appended after each copied non-zero's code here.
                        txs_i32[txs_code_base+ptrb  ] = 1+1;      //DUP_LAST
                        txs_f64[txs_cconst_base+ptrb] = vcof[pti];//unused

                        ++ptrb;
                        txs_i32[txs_code_base+ptrb] = 5;

                        ++ptrb;
                        txs_i32[txs_codeptr_base+tmpnnzptr+1] = ptrb;
                    }
                    tmpnnzptr++;
                }
            }
        }
    }

    /**
     * Set once in the constructor: the child expression, the coefficients, and the matching sorted
     * linear subscripts.
     */
    private       Expression expr;
    private       double[]      vcof;
    private       long[]  vsub;

    /**
     * Returns {0, 1, ..., n-1}, or an empty array when n is zero or negative.
     */
    private static long[] range(int n) {
        long[] res = new long[(0 < n ? n-0 : 0)];
        for(int i=0,v=0;i<res.length;++v,++i)
            res[i] = v;
        return res;
    }
    /**
     * Builds row-major strides. For shape {2,3} the strides are {3,1}, so subscript {1,2} maps to
     * 1*3 + 2*1 = 5.
     */
    static private long[] convert(final int[] shape,final int[][] isub) {
        int nd = shape.length;
        long[] sj = new long[nd];
        sj[nd-1] = 1;
        for(int d=1;d<nd;++d) sj[nd-d-1] = sj[nd-d]*shape[nd-d];

        long[] res = new long[isub.length];
        for(int i=0;  i<isub.length;++i) {
            // Each linear index is the dot product of the subscript with the strides.
            for(int j=0;  j<nd;++j) res[i] +=  sj[j]*isub[i][j];
        }
        return res;
    }

    public String toString() {
        return "ExprInner()";
    }
}
