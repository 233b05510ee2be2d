/*
 * Selects a list of elements from another expression and lays them out as a one-dimensional result
 * that is always dense. Both constructors reduce the requested positions to row-major linear
 * offsets into the operand, reject any that are out of range, and store them in idxs. At eval time
 * the operand is evaluated onto pool_src and popped. Each picked element's run of nonzeros (index
 * and coefficient, plus its code atoms and constants when ncodeatom is positive) is then copied in
 * pick order into a new expression on pool_dst. For a sparse operand each offset is searched for
 * first, and offsets it does not store come out as empty elements.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class ExprPick extends BaseExpression {
    /**
     * Row-major linear offsets into the operand, one per picked element; entry p becomes element p
     * of the result.
     */
    private long[] idxs;
    private Expression expr;

    /**
     * Each row of indices is one multi-dimensional position in the operand, and the result gets
     * one element per row.
     */
    public ExprPick(Expression expr, int[][] indices) {
        super(new int[]{indices.length});
        int[] shape = null;
        shape = expr.getShape();
        int rank = shape.length;
        this.expr = expr;
        this.idxs = new long[indices.length];
        long[] idxs = this.idxs;
        // Only the first row's length is compared with the rank; the bounds loop below then walks
        // each row over rank entries.
        if (indices[0].length != rank) {
            throw new DimensionError("Mismatching shape and index dimensions");
        }
        boolean outOfRange = false;
        {
            // Every entry of every row is checked against 0 <= index < shape[k] before any offset
            // is computed, so a single bad entry makes the constructor throw IndexError.
            for(int p=0;p<indices.length;++p)
                for(int k=0;k<rank;++k)
                    if (indices[p][k]<0 || indices[p][k]>=shape[k])
                        outOfRange=true;
        }
        if (outOfRange) throw new IndexError("Pick index out of bounds");
        {
            long[] strides = new long[rank];
            strides[rank-1] = 1;
            // Row-major strides: the last dimension has stride 1 and each earlier one is the next
            // stride times the next extent. For shape [2,3,4] this gives [12,4,1], so position
            // (1,2,3) maps to 12+8+3 = 23.
            for(int k=1;k<rank;++k) strides[rank-k-1] = strides[rank-k]*shape[rank-k];
            for(int p=0;p<indices.length;++p) {
                long offset = 0;
                for(int k=0;k<rank;++k) offset += strides[k]*indices[p][k];
                idxs[p] = offset;
            }
        }
    }

    /**
     * Takes offsets that are already linear and only checks that each one lies in [0, size of the
     * operand's shape).
     */
    public ExprPick(Expression expr, long[] indices) {
        super(new int[]{indices.length});
        boolean outOfRange;
        long size;
        this.expr = expr;
        size = Set.size(expr.getShape());
        outOfRange = false;
        {
            for(int p=0;p<indices.length;++p) if (indices[p]<0 || indices[p]>=size) outOfRange = true;
        }
        if (outOfRange) throw new IndexError("Pick index out of bounds");
        this.idxs = Tools.arraycopy(indices);
    }

    @Override public void eval(WorkStack pool_dst,
                               WorkStack pool_src,
                               WorkStack alloc) {
        // The operand is evaluated with the pools swapped, so its result lands on pool_src while
        // pool_dst serves as its scratch; the layout fields read below are taken after pop_expr.
        expr.eval(pool_src,pool_dst,alloc);
        pool_src.pop_expr();
        final int nd = pool_src.nd, shape_base=pool_src.shape_base;
        final int nelem=pool_src.nelem, nnz=pool_src.nnz, ncodeatom=pool_src.ncodeatom;
        final boolean hassp = pool_src.hassp;
        final int ptr_base = pool_src.ptr_base, sp_base=pool_src.sp_base, nidxs_base=pool_src.nidxs_base,cof_base=pool_src.cof_base, code_base=pool_src.code_base, codeptr_base = pool_src.codeptr_base, cconst_base=pool_src.cconst_base;
        final int [] ints = pool_src.i32;
        final long[] longs = pool_src.i64;
        final double[] doubles = pool_src.f64;
        final long[] idxs = this.idxs;
        if (!hassp) {
            { // Target is full
                // The result always has one dimension and is dense; nnz_ = 1 goes in the argument
                // slot where ExprSlice passes its dimension count.
                final int nelem_ = idxs.length, nnz_ = 1; final boolean hassp_=false;

                int nnz2_=0;
                int codenz2 = 0;
                {
                    for (int i=0; i<idxs.length; ++i) {
                        // ptr holds each element's start in the nonzero arrays, so ptr[e+1]-ptr[e]
                        // counts element e's nonzeros; for a dense operand the linear offset is
                        // itself the element position.
                        nnz2_+= ints[(int)(ptr_base+idxs[i]+1)]-ints[(int)(ptr_base+idxs[i])];
                        // codeptr is indexed by nonzero, so reading it at the element's nonzero
                        // bounds counts the code atoms of all of that element's nonzeros at once.
                        if (ncodeatom > 0) codenz2 += ints[codeptr_base + ints[(int)(ptr_base+idxs[i]+1)]]-ints[codeptr_base + ints[(int)(ptr_base+idxs[i])]];
                    }
                }

                // Sizes must be known before alloc_expr, which is why the counting pass runs
                // first; pool_dst's base offsets are read only after the allocation.
                pool_dst.alloc_expr(nnz_,nelem_,nnz2_,hassp_,codenz2);
                final int cof_base_=pool_dst.cof_base,nidxs_base_=pool_dst.nidxs_base,ptr_base_=pool_dst.ptr_base,shape_base_=pool_dst.shape_base,code_base_=pool_dst.code_base,codeptr_base_=pool_dst.codeptr_base, cconst_base_=pool_dst.cconst_base;
                final int[] ints_= pool_dst.i32;
                final long[] longs_= pool_dst.i64;
                final double[] doubles_= pool_dst.f64;
                {
                    ints_[shape_base_+0] = (int)idxs.length;
                    int nz=0;
                    int codenz = 0;
                    ints_[ptr_base_+0] = 0;
                    if (codenz2 > 0) ints_[codeptr_base_+0] = 0;
                    // Nonzeros are copied in pick order, and a repeated offset is copied again
                    // each time it appears.
                    for(int p=0;p<idxs.length;++p)
                    {
                        int begin__=ints[(int)(ptr_base+idxs[p])];
                        int end__=ints[(int)(ptr_base+idxs[p]+1)];

                        for(int i=begin__;i<end__;++i) {
                            longs_[nidxs_base_+nz]= longs[nidxs_base+i];
                            doubles_[cof_base_+nz]= doubles[cof_base+i];

                            if (ncodeatom > 0) {
                                int begin = ints[codeptr_base + i];
                                int end   = ints[codeptr_base + i + 1];
                                for (int j = begin; j < end; ++j) {
                                    ints_   [code_base_   + codenz] = ints   [code_base   + j];
                                    doubles_[cconst_base_ + codenz] = doubles[cconst_base + j];
                                    ++codenz;
                                }
                                // codeptr_base_+0 is written before the loop. Here only the entries
                                // after each copied nonzero are set.
                                ints_[codeptr_base_ +nz+1] = codenz;
                            }

                            ++nz; }

                        // Closes element p's run; a picked element with no nonzeros gets an empty
                        // run.
                        ints_[ptr_base_+p+1]= nz;
                    }
                }
            }
        } else { // Source is sparse
            final int nelem_ = idxs.length, nnz_ = 1; final boolean hassp_=false;

            // Scratch on alloc with one int per pick, holding the operand's sparse position for
            // that pick or -1 if the operand does not store it, so the copy pass does not search
            // again.
            final int modifirst_base = alloc.alloci32(idxs.length);
            final int nnz2_;
            final int codenz2;
            {   // count nnz and codenz
                int nnz2=0;
                int codenz=0;
                {
                    final int[] modifirst_ = alloc.i32;
                    final long []modes = this.idxs;

                    for (int i = 0; i < idxs.length; ++i) {
                        {
                            // binary search for the sparse position holding modes[i]
                            int nidx = nelem, idx = -1;
                            // Binary search that relies on the sparse positions being ascending:
                            // idx stays below the target and nidx at or above it, so idx+1 ends as
                            // the first position not less than modes[i]. With positions [2,5,9]
                            // and target 5, j=1 sets nidx=1, j=0 sets idx=0, the loop stops, and
                            // idx becomes 1, which matches.
                            while (idx < nidx - 1) {
                                final int j = (nidx + idx + 1) / 2;
                                if (longs[sp_base + j] < modes[i]) {
                                    idx = j;
                                } else nidx = j;
                            }
                            // The bound test covers the case where every stored position is below
                            // the target, which leaves idx equal to nelem.
                            if (++idx < nelem && longs[sp_base + idx] == modes[i]) {
                                modifirst_[modifirst_base + i] = idx;
                                nnz2 += ints[ptr_base + idx + 1] - ints[ptr_base + idx];
                                if (ncodeatom > 0) {
                                    codenz += ints[codeptr_base + ints[ptr_base + idx + 1]] - ints[codeptr_base + ints[ptr_base + idx]];
                                }
                            } else {
                                modifirst_[modifirst_base + i] = -1;
                            }
                        }
                    }
                }
                nnz2_ = nnz2;
                codenz2 = codenz;
            }
            final int cof_base_,nidxs_base_,ptr_base_,shape_base_, code_base_, codeptr_base_, cconst_base_;

            pool_dst.alloc_expr(nnz_,nelem_,nnz2_,hassp_,codenz2);
            cof_base_=pool_dst.cof_base;
            nidxs_base_=pool_dst.nidxs_base;
            ptr_base_=pool_dst.ptr_base;
            shape_base_=pool_dst.shape_base;
            code_base_  =pool_dst.code_base;
            codeptr_base_=pool_dst.codeptr_base;
            cconst_base_=pool_dst.cconst_base;

            final int[] ints_= pool_dst.i32;
            final long[] longs_= pool_dst.i64;
            final double[] doubles_= pool_dst.f64;

            {
                ints_[shape_base_+0] = (int)idxs.length;
                final int []modifirst_ = alloc.i32;

                ints_[ptr_base_+0] = 0;
                if (codenz2 > 0) ints_[codeptr_base_+0] = 0;
                int codenz=0;
                int nz=0;
                for(int p=0;p<idxs.length;++p)
                {
                    // A pick marked -1 copies nothing, so its ptr entry repeats the previous one
                    // and that element is empty in the dense result.
                    if (modifirst_[modifirst_base + p] >= 0) {
                        int begin = ints[(int)(ptr_base + modifirst_[modifirst_base + p])];
                        int end = ints[(int) (ptr_base + modifirst_[modifirst_base + p] + 1)];
                        for(int i=begin;i<end;++i) {
                            longs_[nidxs_base_+nz]= longs[nidxs_base+i];
                            doubles_[cof_base_+nz]= doubles[cof_base+i];

                            if (ncodeatom > 0) {
                                int begin99 = ints[codeptr_base + i];
                                int end99   = ints[codeptr_base + i + 1];
                                for (int j = begin99; j < end99; ++j) {
                                    ints_   [code_base_   +codenz] = ints   [code_base   + j];
                                    doubles_[cconst_base_ +codenz] = doubles[cconst_base + j];
                                    ++codenz;
                                }
                                ints_[codeptr_base_ + nz + 1] = codenz;
                            }
                            ++nz;
                        }
                    }
                    ints_[ptr_base_+p+1]= nz;
                }
            }
        }
    }

    @Override
    public String toString() { return "ExprPick()"; }
}
