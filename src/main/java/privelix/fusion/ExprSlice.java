/*
 * Extracts the rectangular block first[d] <= i < last[d] of another expression, keeping its rank
 * and reducing each extent to last[d]-first[d]. The constructor validates the bounds and fixes the
 * shape. eval evaluates the operand onto pool_src and then makes two passes over its elements: the
 * first counts selected elements, nonzeros and code atoms so pool_dst can be sized, and the second
 * copies them in the operand's element order. Each element's coordinates are recovered from its
 * linear index with row-major strides, and each kept element gets a new linear position relative
 * to first. The result is sparse only when fewer elements are stored than the slice holds.
 */
package privelix.fusion;

public final class ExprSlice extends BaseExpression {
    private int[] last;
    private int[] first;
    private Expression expr;

    public ExprSlice(Expression expr, int[] first, int[] last) {
        super(makeShape(expr.getShape(),first,last));
        this.expr = expr;
        this.first = first;
        this.last = last;
    }

    @Override
    public void eval(WorkStack pool_dst,
                     WorkStack pool_src,
                     WorkStack alloc)
    {
        expr.eval(pool_src,pool_dst,alloc);
        pool_src.pop_expr();
        final int nd = pool_src.nd;
        final int nelem=pool_src.nelem, nnz=pool_src.nnz, ncodeatom=pool_src.ncodeatom;
        final boolean hassp = pool_src.hassp;
        final int shape_base=pool_src.shape_base,ptr_base = pool_src.ptr_base, sp_base=pool_src.sp_base, nidxs_base=pool_src.nidxs_base,cof_base=pool_src.cof_base, code_base=pool_src.code_base, codeptr_base = pool_src.codeptr_base, cconst_base=pool_src.cconst_base;
        final int [] ints = pool_src.i32;
        final long[] longs = pool_src.i64;
        final double[] doubles = pool_src.f64;

        // Row-major strides of the operand shape; for shape [3,4] they are [4,1].
        long[] strides = new long[nd];
        strides[nd-1] = 1;
        for(int j=1;j<nd;++j) strides[nd-j-1] = strides[nd-j]*ints[shape_base+nd-j];

        final int nelem_,nnz_,codenz_;
        {
            int nelemslice=0, nnzslice=0,codenz=0;
            if (hassp)
                for (int el=0; el<nelem; ++el) {
                    boolean pick = true;
                    for(int d=0; d<nd; ++d) {
                        // Recovers coordinate d from a stored sparse position: linear 7 with
                        // strides [4,1] and shape [3,4] gives 7/4%3 = 1 and 7/1%4 = 3, that is
                        // (1,3).
                        long index = (longs[sp_base+el]/strides[d]) % (ints[shape_base+d]);
                        pick = pick && (index >= first[d]) && index < last[d];
                    }
                    if (pick) {
                        nnzslice += ints [ptr_base+el+1]-ints[ptr_base+el];
                        if (ncodeatom > 0) codenz += ints[codeptr_base + ints[ptr_base+el+1]]-ints[codeptr_base + ints[ptr_base+el]];
                        ++nelemslice;
                    }
                }
            else {
                // A dense operand stores every element, so the slice holds exactly the product of
                // its extents; the loop only tallies nonzeros and code atoms of picked elements,
                // using el itself as the linear position.
                nelemslice = 1;
                for(int d=0; d<nd; ++d) nelemslice *= (last[d] - first[d]);
                for (int el=0; el<nelem; ++el) {
                    boolean pick = true;
                    for(int d=0; d<nd; ++d) {
                        long index = (el/strides[d]) % (ints[shape_base+d]);
                        pick = pick && (index >= first[d]) && index < last[d];
                    }
                    if (pick) {
                        nnzslice += ints [ptr_base+el+1]-ints[ptr_base+el];
                        if (ncodeatom > 0) codenz += ints[codeptr_base + ints[ptr_base+el+1]]-ints[codeptr_base + ints[ptr_base+el]];
                    }
                }
            }
            nelem_ = nelemslice;
            nnz_ = nnzslice;
            codenz_ = codenz;
        }

        int[] sliceshape = new int[nd];
        for(int j=0;j<nd;++j) sliceshape[j] = last[j]-first[j];
        // A dense source gives nelem_ equal to the slice size and therefore a dense result; a
        // sparse source gives a dense result only when every position of the slice is stored.
        boolean hassp_ = nelem_ < Set.size(sliceshape);
        pool_dst.alloc_expr(nd, nelem_,nnz_,hassp_,codenz_);
        // For a dense result, the positions written in the copy pass go to a temporary block of
        // nelem_ longs on pool_dst, which is released by popi64 at the end.
        final int shape_base_ =pool_dst.shape_base, cof_base_=pool_dst.cof_base,nidxs_base_=pool_dst.nidxs_base,idx_base_ =hassp_ ? pool_dst.sp_base : pool_dst.alloci64(nelem_);
        final int ptr_base_=pool_dst.ptr_base,code_base_=pool_dst.code_base, codeptr_base_=pool_dst.codeptr_base, cconst_base_=pool_dst.cconst_base;
        final int[] ints_= pool_dst.i32;
        final long[] longs_= pool_dst.i64;
        final double[] doubles_= pool_dst.f64;

        {
            for(int j=0;j<nd;++j) {
                ints_[shape_base_+j] = last[j]-first[j];
            }
            ints_[ptr_base_+0]=0;
            if(ncodeatom>0) ints_[codeptr_base_+0]=0;
            long[] strides_ = new long[nd];
            strides_[nd-1] = 1;
            // Strides of the slice shape, used to turn shifted coordinates into positions in the
            // result.
            for(int j=1;j<nd;++j) strides_[nd-j-1] = strides_[nd-j]*ints_[shape_base_+nd-j];
            int nzi=0, nz=0, codenz=0;
            if (hassp) {
                // curidx keeps every coordinate of the element so its new position can be built
                // after its nonzeros are copied.
                int[] curidx = new int[nd];
                for(int el=0; el<nelem; ++el) {
                    boolean pick = true;
                    for(int d=0;d<nd;++d) {
                        curidx[d] = (int)((longs[sp_base+el]/strides[d]) % (ints[shape_base+d]));
                        pick = pick && (curidx[d] >= first[d]) && curidx[d]<last[d];
                    }
                    if (pick) {
                        {
                            final int begin = ints[ptr_base + el];
                            final int end = ints[ptr_base + el + 1];
                            for(int j=begin; j<end; ++j) {
                                longs_[nidxs_base_ +nzi] = longs[nidxs_base+j];
                                doubles_[cof_base_ +nzi] = doubles[cof_base +j];

                                if (ncodeatom > 0) {
                                    int begin99 = ints[codeptr_base + j];
                                    int end99   = ints[codeptr_base + j + 1];
                                    for (int i = begin99; i < end99; ++i) {
                                        ints_   [code_base_   + codenz] = ints   [code_base   + i];
                                        doubles_[cconst_base_ + codenz] = doubles[cconst_base + i];
                                        ++codenz;
                                    }
                                    ints_[codeptr_base_ + nzi + 1] = codenz;
                                }

                                ++nzi;
                            }
                            // New position from coordinates shifted by first: with first [1,2] and
                            // last [3,4] the result strides are [2,1], and operand position (1,3)
                            // maps to 2*0 + 1*1 = 1.
                            long idx_=0;
                            for(int d=0;d<nd;++d) idx_+=strides_[d]*(curidx[d]-first[d]);
                            longs_[idx_base_+nz]=idx_;
                            ints_[ptr_base_+nz+1]=nzi;
                            ++nz; }
                    }
                }
            } else {
                // Dense source: elements are visited in row-major order, so the picked ones arrive
                // in the slice's own row-major order and need no position array.
                for(int el=0;el<nelem;++el) {
                    boolean pick=true;
                    for(int d=0;d<nd;++d) {
                        int curidx = (int)((el/strides[d]) % (ints[shape_base+d]));
                        pick = pick && curidx >= first[d] && curidx < last[d];
                    }
                    if(pick) {
                        int begin = ints[ptr_base+el];
                        int end = ints[ptr_base+el+1];
                        for(int j=begin;j<end;++j) {
                            longs_[nidxs_base_+nzi]= longs[nidxs_base+j];
                            doubles_[cof_base_+nzi]= doubles[cof_base+j];

                            if (ncodeatom > 0) {
                                int begin99 = ints[codeptr_base + j];
                                int end99   = ints[codeptr_base + j + 1];
                                for (int i = begin99; i < end99; ++i) {
                                    ints_   [code_base_   + codenz] = ints   [code_base   + i];
                                    doubles_[cconst_base_ + codenz] = doubles[cconst_base + i];
                                     ++codenz;
                                }
                                ints_[codeptr_base_ + nzi + 1] = codenz;
                            }

                            ++nzi;
                        }
                        ints_[ptr_base_+nz+1]=nzi;
                        ++nz;
                    }
                }
            }
        }
        // Drops the temporary position block taken by alloci64 when the result is dense; a sparse
        // result keeps its positions in sp.
        if (!hassp_) pool_dst.popi64(nelem_);
    }

    /**
     * Rejects mismatched lengths with LengthError and any range outside 0 <= first <= last <=
     * shape with IndexError; equal first and last give an empty extent.
     */
    private static int[] makeShape(int[] shape, int[] first, int[] last) {
        if (shape.length != first.length || shape.length != last.length)
            throw new LengthError("Invalid or mismatching index lengths");
        for(int k=0;k<shape.length;++k)
            if (first[k]<0 || last[k]<first[k] || last[k] > shape[k])
                throw new IndexError("Slice is out of bounds");
        int[] res = new int[shape.length];
        for(int k=0;k<shape.length;++k) res[k] = last[k]-first[k];
        return res;
    }

    @Override
    public String toString() {
        // Renders as ExprSlice([f0:l0,f1:l1,...],operand).
        privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer().a("ExprSlice([").a(first[0]).a(":").a(last[0]);
        for(int k=1;k<first.length;++k) sb.a(",").a(first[k]).a(":").a(last[k]);
        sb.a("],").a(expr.toString()).a(")");
        return sb.toString();
    }
}
