/*
 * Keeps three growable typed stacks (int, long, double), each with its own top pointer, and lays
 * out sparse expressions across them. alloc_expr reserves an expression's blocks and then pushes
 * its header, so nd ends up on top of the int stack. pop_expr reads that header back in reverse
 * order, setting the *_base fields and cached sizes while lowering the tops; peek_expr and
 * move_expr are built on pop_expr. The peek_* header helpers read the top expression straight from
 * the int stack and never touch the cached fields.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class WorkStack {
    public WorkStack() {
        i64 = new long[256];
        f64 = new double[256];
        pi32 = pi64 = pf64 = 0;
        nd = 0; // number of dimensions
        nnz   = 0; // number of nonzeros
        nelem = 0; // number of expression elements
        hassp = false;
        ncodeatom = 0;

        // Block offsets stay 0 until alloc_expr or pop_expr fills them in.
        ptr_base     = 0;
        shape_base   = 0;
        sp_base      = 0;
        nidxs_base   = 0;
        cof_base     = 0;
        cconst_base  = 0;
        code_base    = 0;
        codeptr_base = 0;    
    }

    /**
     * Prints the expression described by the cached fields, which after peek_expr is the top one.
     * Row i's nonzeros are offsets ptr[i]..ptr[i+1]-1 relative to nidxs_base and cof_base. With
     * code atoms, each nonzero j's atoms span codeptr[j]..codeptr[j+1]-1 relative to code_base and
     * cconst_base.
     */
    public String formatCurrent() {
        privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer();

        sb.a("  nelem     = ").a(nelem).a("\n")
        .a("  nnz       = ").a(nnz).a("\n")
        .a("  hassp     = ").a(hassp).a(" / ").a(hassp).a("\n")
        .a("  shape     = ").a(java.util.Arrays.copyOfRange(i32,shape_base,shape_base+nd)).a("\n");

        sb.a("  ptr       = ").a(java.util.Arrays.copyOfRange(i32,ptr_base,ptr_base+nelem+1)).a("\n");
        if (ncodeatom > 0)
            sb.a("  codeptr   = ").a(java.util.Arrays.copyOfRange(i32,codeptr_base,codeptr_base+nnz+1)).a("\n");

        if (hassp)
            sb.a("  sp        = ").a(java.util.Arrays.copyOfRange(i64,sp_base,sp_base+nelem)).a("\n");

        for(int i = 0; i < nelem; ++i) {
            sb.a("  row[").a(i).a("]").a("\n");
            sb.a("    nidx : ").a(java.util.Arrays.copyOfRange(i64,nidxs_base + i32[ptr_base+i], nidxs_base + i32[ptr_base+i+1])).a("\n");
            sb.a("    cof  : ").a(java.util.Arrays.copyOfRange(f64,cof_base   + i32[ptr_base+i], cof_base   + i32[ptr_base+i+1])).a("\n");

            if (ncodeatom > 0)
                for(int j = i32[ptr_base+i]; j < i32[ptr_base+i+1]; ++j) {
                    int i0 = i32[codeptr_base+j];
                    int i1 = i32[codeptr_base+j+1];
                    sb.a("      code[").a(i64[nidxs_base+j]).a("] ")
                        .a(java.util.Arrays.copyOfRange(i32, code_base + i0, code_base + i1))
                        .a(java.util.Arrays.copyOfRange(f64, cconst_base + i0, cconst_base + i1))
                        .a("\n");
            }
        }
        
        return sb.toString();
    }

    /**
     * Header readers count from the top of the int stack, where alloc_expr leaves, top down, nd,
     * the nd shape entries, nelem, nnz, hassp and ncodeatom. With nd = 2, peek_nelem reads
     * peeki32(3) and peek_hassp reads peeki32(5).
     */
    public boolean peek_hassp() { return peeki32(3 + peek_nd()) != 0; }
    public int     peek_nnz()   { return peeki32(2 + peek_nd()); }
    public int     peek_nelem() { return peeki32(1 + peek_nd()); }
    /**
     * Dim 0 lies deepest, so dim i is peeki32(nd - i): for nd = 2, dim 0 is peeki32(2), just above
     * nelem, and dim 1 is peeki32(1), just below nd.
     */
    public int     peek_dim(int i) { return peeki32( peek_nd() - i); };
    public int     peek_nd()    { return peeki32(); }

    public void alloc_expr(int nd, int nelem, int nnz, boolean hassp) {
        alloc_expr(nd, nelem, nnz, hassp, 0);
    }

    /**
     * Reserves doubles first, then longs, then ints, and pushes the header last so pop_expr can
     * unwind it in exact reverse. Absent blocks (sp without hassp, codeptr without code atoms)
     * take no space and get base -9999. code_base is 0 when ncodeatom is 0 because alloci32
     * returns 0 for an empty request. New slots hold filler values, so the caller has to fill cof,
     * nidxs, ptr and the rest.
     */
    public void alloc_expr(int nd, int nelem, int nnz, boolean hassp, int ncodeatom)
    {
        this.cof_base    = allocf64(nnz);
        this.cconst_base = allocf64(ncodeatom);
        this.nidxs_base  = alloci64(nnz);
        this.sp_base     = (hassp?alloci64(nelem):-9999);

        this.code_base     = alloci32(ncodeatom);
        this.codeptr_base  = (ncodeatom>0)?alloci32(nnz+1):-9999;
        this.ptr_base      = alloci32(nelem+1);
        pushi32(ncodeatom);
        pushi32(hassp?1:0);
        pushi32(nnz);
        pushi32(nelem);
        this.shape_base = alloci32(nd);
        pushi32(nd);

        this.ncodeatom = ncodeatom;
        this.nd    = nd;
        this.nelem = nelem;
        this.nnz   = nnz;
        this.hassp = hassp;
    }


    /**
     * Must mirror alloc_expr step for step: each popX(len) lowers that stack's top past a block
     * and returns the block's start as its base. The data stays in the arrays until later pushes
     * overwrite it, so the bases are still readable right after the pop.
     */
    public void pop_expr() {
        nd            = popi32();

        shape_base = popi32(nd);

        nelem         = popi32(); 
        nnz           = popi32();
        hassp         = (popi32() != 0);
        ncodeatom     = popi32();

        ptr_base         = popi32(nelem+1);
        codeptr_base     = (ncodeatom>0)?popi32(nnz+1):-9999;
        code_base        = popi32(ncodeatom);
        sp_base          = hassp ? popi64(nelem) : -9999;
        nidxs_base       = popi64(nnz);
        cconst_base      = popf64(ncodeatom);
        cof_base         = popf64(nnz);
    }


    /**
     * pop_expr drops the top expression here and leaves each top at the start of its blocks; the
     * whole span up to the old tops is then copied raw onto dst's stacks. Offsets in ptr and
     * codeptr are relative to the bases, so they stay valid in dst, but dst's cached fields are
     * not updated.
     */
    public void move_expr(WorkStack dst) {
        int pi32_top = pi32;
        int pi64_top = pi64;
        int pf64_top = pf64;

        pop_expr();

        int dst_i32 = dst.alloci32(pi32_top-pi32);
        int dst_i64 = dst.alloci64(pi64_top-pi64);
        int dst_f64 = dst.allocf64(pf64_top-pf64);

        Tools.arraycopy(i32, pi32, dst.i32, dst_i32, pi32_top-pi32);
        Tools.arraycopy(i64, pi64, dst.i64, dst_i64, pi64_top-pi64);
        Tools.arraycopy(f64, pf64, dst.f64, dst_f64, pf64_top-pf64);
    }

    /**
     * Sets the cached fields to describe the top expression, then restores the three tops so
     * nothing is removed.
     */
    public void peek_expr() {
        int pi32_top = pi32, pi64_top = pi64, pf64_top = pf64;
        pop_expr();
        pi32 = pi32_top; pi64 = pi64_top; pf64 = pf64_top;
    }

    /**
     * Gives a dense top expression an explicit identity sparsity pattern by setting its hassp
     * header slot and pushing sp on the long stack. This lines up because sp is the last long
     * block alloc_expr reserves. The cached hassp and sp_base fields keep their old values until
     * the next pop_expr or peek_expr.
     */
    public void ensure_sparsity() {
        final int  nd     = i32[pi32-1];
        final boolean hassp = (i32[pi32-nd-4] != 0);
        final int  nelem  = i32[pi32-nd-2];
        if (!hassp) {
            i32[pi32-nd-4] = 1;
            // dense expression: sparsity pattern is the identity 0..nelem-1
            int idxs = alloci64(nelem);
            for(int i = 0; i < nelem; ++i)
                i64[idxs++] = i;
            
        }
    }

    /**
     * Resets only the tops; the arrays keep their size and contents, and the cached fields still
     * describe the last expression.
     */
    public void clear() {
        pi32 = pi64 = pf64 = 0;
    }

    /**
     * Reserves len slots at the top and returns their start, filling them with a fixed filler
     * value instead of leftovers from earlier use. Unlike alloci32, a len of 0 returns the current
     * top.
     */
    public int    allocf64 (int len) {
        ensuref64(len);
        int res = pf64;
        int limit = pf64 + len;

        for(int i = pf64; i < limit; ++i)
            f64[i] = 99997.;

        pf64 += len;
        return res;
    }

    public int    alloci64 (int len) {
        ensurei64(len);

        int res = pi64;
        int limit = pi64 + len;

        for(int i = pi64; i < limit; ++i)
            i64[i] = 99998L;
        pi64 += len;
        return res;
    }

    public int    alloci32 (int len)
    {
        // Empty requests return 0 rather than the current top and leave pi32 unchanged.
        if (len>0)
        {
            ensurei32(len);
            int res = pi32;
            int limit = pi32 + len;

            for(int i = pi32; i < limit; ++i)
                i32[i] = 99999;

            pi32 += len;
            return res;
        }
        else
            return 0;
    }



    public void   pushf64  (double v) {
        ensuref64(1);
        f64[pf64] = v;
        pf64++;
    }

    public void   pushi64  (long v) {
        ensurei64(1);
        i64[pi64] = v;
        pi64++;
    }


    public void   pushi32  (int v) 
    {
        ensurei32(1);
        i32[pi32] = v;
        pi32++;
    }

    /**
     * Grows so that sz more entries fit: it doubles when sz is under the current length, otherwise
     * it adds sz. For length 256 and top 250, sz 10 gives 512 while sz 300 gives 556. Only entries
     * below the top are copied.
     */
    public void ensuref64 (int sz)
    {
        if (pf64+sz> f64.length) {
            final double[] tmp = new double[(sz<f64.length && f64.length<Integer.MAX_VALUE/2)?2*f64.length:f64.length+sz];
            Tools.arraycopy(f64,0,tmp,0,pf64);
            f64 = tmp;
        }
    }

    public void ensurei64 (int sz)
    {
        if (pi64+sz> i64.length) {
            // Same growth rule, written as an increment to the old length.
            final long[] tmp = new long[i64.length + ((sz<i64.length && i64.length<Integer.MAX_VALUE/2)?i64.length:sz) ];
            Tools.arraycopy(i64,0,tmp,0,pi64);
            i64 = tmp;
        }
    }
    public void ensurei32 (int sz)
    {
        if (pi32+sz> i32.length) {
            final int[] tmp = new int[(sz<i32.length && i32.length<Integer.MAX_VALUE/2)?2*i32.length:i32.length+sz];
            Tools.arraycopy(i32,0,tmp,0,pi32);
            i32 = tmp;
        }
    }


    /**
     * Lowers the top by len and copies the removed block into buf at pos; on underflow the top has
     * already been lowered when the error is thrown.
     */
    public void popf64(int len, double[] buf, int pos) {
        pf64 -= len;
        if (pf64 < 0) throw new UnexpectedError("Internal: stack underflow");
        Tools.arraycopy(f64, pf64, buf, pos, len);
    }

    public void popi64(int len, long[] buf, int pos) {
        pi64 -= len;
        if (pi64 < 0) throw new UnexpectedError("Internal: stack underflow");
        Tools.arraycopy(i64, pi64, buf, pos, len);
    }

    public void popi32(int len, int[] buf, int pos) {
        pi32 -= len;
        if (pi32 < 0) throw new UnexpectedError("Internal: stack underflow");
        Tools.arraycopy(i32, pi32, buf, pos, len);
    }


    /**
     * Returns the new top, which is the start of the popped block.
     */
    public int    popf64 (int len) {
        pf64 -= len;
        if (pf64 < 0) throw new UnexpectedError("Internal: stack underflow");
        return pf64;
    }

    public int    popi64 (int len) {
        pi64 -= len;
        if (pi64 < 0) throw new UnexpectedError("Internal: stack underflow");
        return pi64;
    }

    public int    popi32 (int len) {
        pi32 -= len;
        if (pi32 < 0) throw new UnexpectedError("Internal: stack underflow");
        return pi32;
    }


    public double   popf64 () {
        --pf64;
        if (pf64 < 0) throw new UnexpectedError("Internal: stack underflow");
        return f64[pf64];
    }

    public long   popi64 () {
        if (pi64 < 0) throw new UnexpectedError("Internal: stack underflow");
        --pi64;
        return i64[pi64];
    }

    public int    popi32 () {
        --pi32;
        if (pi32 < 0) throw new UnexpectedError("Internal: stack underflow");
        return i32[pi32];
    }

    /**
     * Reads the top entry without removing it; on an empty stack the index is -1 and the array
     * access throws.
     */
    public double   peekf64 () { return f64[pf64-1]; }
    public long   peeki64 ()   { return i64[pi64-1]; }
    public int    peeki32 ()   { return i32[pi32-1]; }


    /**
     * i counts down from the top, so peeki32(0) equals peeki32().
     */
    public double   peekf64 (int i) { return f64[pf64-i-1]; }
    public long   peeki64 (int i)   { return i64[pi64-i-1]; }
    public int    peeki32 (int i)   { return i32[pi32-i-1]; }

    /**
     * Each p* field is the next free index of its array, which is also the stack's current size.
     */
    public int   pi64;
    public long[] i64;
    public int   pi32;
    public int[] i32 = new int[256];
    public int   pf64;
    public double[] f64;

    /**
     * Cached description of one expression, set by alloc_expr, pop_expr and peek_expr.
     */
    public int nd;
    public int nnz;
    public int nelem;
    public boolean hassp;
    public int ncodeatom;

    /**
     * Start index of each block in its array; -9999 marks an absent sp or codeptr block.
     */
    public int ptr_base, shape_base, sp_base, nidxs_base, cof_base, cconst_base, code_base, codeptr_base;
}
