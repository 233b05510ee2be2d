/*
 * Represents a block of model parameters: values live in the model, and this object holds only a
 * shape, an optional sorted list of row-major linear positions (sp), and the model parameter index
 * of each stored entry (nidxs). Reads and writes go through model.getParameterValue and
 * model.setParameterValue, keyed by nidxs. The index, slice and reshape methods build new
 * ParameterImpl objects that carry a subset of the same nidxs, so setting a value through one of
 * them writes the same model slots. The eval method turns the stored entries into one workstack
 * expression row each.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class ParameterImpl implements privelix.fusion.Parameter { 
    /**
     * Every value read or write is sent to this model, keyed by the entries of nidxs.
     */
    private    Model          model; //ref
    private    int             [] shape;
    /**
     * The index methods scan sp from the start and stop at the first entry not below the target,
     * so this relies on sp being sorted ascending.
     */
    private    long            [] sp; /* Non-zeros sparsity pattern. If NULL, dense mode. Otherwise max length is size */
    /**
     * Entry k is the model parameter slot of the k-th stored element; in dense mode k is the
     * row-major position itself.
     */
    private    int             [] nidxs; /* Non-zeros values pattern. When dense, sized size, otherwise, sized sp_num */
    /**
     * Product of the shape, fixed at construction and used by the 1-D slice bound check and
     * setValue(double).
     */
    private long size;
    
    /**
     * Shares shape, sp and nidxs with p and swaps only the model, so the copy refers to the same
     * parameter slots in m.
     */
    protected ParameterImpl(ParameterImpl p, Model m) {
        model = m;
        shape = p.shape;
        sp   = p.sp;
        size    = p.size;
        nidxs = p.nidxs;
    }

    /**
     * Callers in this class keep nidxs.length equal to sp.length in sparse mode and to the product
     * of shape in dense mode; it is not checked here.
     */
    protected ParameterImpl(Model m, int[] shape, long[] sp, int[] nidxs)
    {
        model = m;
        this.shape = Tools.arraycopy(shape);
        this.sp    = sp;
        this.size  = Set.size(shape);
        this.nidxs = Tools.arraycopy(nidxs);
    }

    public Parameter clone(Model m) { return new ParameterImpl(this,m); }

    @Override
    public String toString()
    {
        final privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer().a("Parameter((");
        if (shape.length > 0) {
            sb.a(shape[0]);
            for(int j = 1; j < shape.length; ++j) sb.a(",").a(shape[j]);
        }
        sb.a(")");
      
        if (this.sp!= null) sb.a(",sparse");
        sb.a(")");
        return sb.toString();
    }

    public Expression pick(int[][] p)
    { throw new UnimplementedError("Not implemented"); }

    public Expression pick(int[] l)
    { throw new UnimplementedError("Not implemented"); }


    /**
     * Returns a scalar (shape {}) parameter referring to one model slot; a position with no stored
     * entry yields a sparse scalar with no entries.
     */
    public Expression index(int[] ix)
    {
        if (shape.length != ix.length) throw new DimensionError("Index has incorrect dimension");
        for(int i = 0; i < ix.length; ++i) if (ix[i]<0 || ix[i]>=shape[i]) 
            throw new IndexError("Index out of bounds");
        
        if (this.sp == null) { /* Dense */
            // Builds the row-major linear position from the first axis forward; for shape {2,3} and
            // ix {1,2} it gives 1*3+2 = 5.
            long idx = ix[0];
            for(int i = 1; i < ix.length; ++i)
                idx = idx * shape[i] + ix[i];
            return new ParameterImpl(model,new int[]{},null,new int[]{nidxs[(int) idx]});
        } else { /* Sparse */
            long idx = ix[0];
            for(int i = 1; i < ix.length; ++i)
                idx = idx * shape[i] + ix[i];

            int p;
            // Linear scan over the sorted pattern: with sp {1,4,7}, idx 4 stops at p=1 and hits,
            // while idx 5 stops at p=2 where sp[2]=7 and misses.
            for(p = 0; p < sp.length && sp[p] < idx; ++p);
            if (p < sp.length && sp[p] == idx)
                return new ParameterImpl(model,new int[]{},null,new int[]{nidxs[p]});
            else
                return new ParameterImpl(model,new int[]{},new long[]{},new int[]{});
        }
    }


    /**
     * For a 1-D shape the linear position is i itself, so no row-major folding is needed.
     */
    public Expression index(int i)
    {
        if (shape.length != 1) throw new DimensionError("Index has incorrect dimension");
        
        if (i < 0 || i >= shape[0]) throw new IndexError("Index out of bounds");
        if (this.sp == null) { /*dense */
            return new ParameterImpl(model,new int[]{},null,new int[]{nidxs[i]});
        } else {
            int p;
            for(p = 0; p < sp.length && sp[p] < i; ++p);
            if (p < sp.length && sp[p] == i)
                return new ParameterImpl(model,new int[]{},null,new int[]{nidxs[p]});
            else
                return new ParameterImpl(model,new int[]{},new long[]{},new int[]{});
        }
    }
    
    
    /**
     * Every one of the nidx rows gets exactly one term, with index 0 and coefficient 0.0, and one
     * code entry whose constant is that row's model parameter index stored as a double.
     */
    public void eval(WorkStack ws,WorkStack wsi, WorkStack wsl ) 
    {
        final int nd    = shape.length;
        final int nidx = nidxs.length;
        final boolean sparse = sp!=null;
        ws.alloc_expr(nd,nidx,nidxs.length,sparse,nidxs.length);

        final int    []  intd = ws.i32;
        final long   [] longd = ws.i64;
        final double [] dblsd = ws.f64;
        
        final int rowptr = ws.ptr_base;
        final int nidx_off = ws.nidxs_base;
        final int cof_off  = ws.cof_base;
        final int shape_off  = ws.shape_base;
        final int codeptr_off = ws.codeptr_base;
        final int code_off   = ws.code_base;
        final int cconst_off = ws.cconst_base;
        final int sp_off    = ws.sp_base;
        
        intd[rowptr] = 0; /* Length is zero */
        
        for(int i = 0; i < nd; ++i) intd[shape_off + i] = shape[i];
        for(int j = 0; j < nidx; ++j) longd[nidx_off + j] = 0L; /* Empty nonz. index */
        for(int j = 0; j < nidx; ++j) dblsd[cof_off + j]  = 0.0; /* Zero coefficients */      

        /* The range is 0, ..., nidxs.length */
        for(int i = 0; i < nidx+1; ++i) intd[rowptr + i] = i; /* rowptr[i] = i; */
        // codeptr is written only for a non-empty parameter, whereas rowptr always receives at
        // least its leading 0.
        if (nidx > 0) for(int i = 0; i < nidx+1; ++i) intd[codeptr_off + i] = i;  /* codeptr[i] = i; */
        
        // The sparse pattern is copied unchanged so the expression keeps the same positions as the
        // parameter.
        if (sparse)
            for(int i = 0; i < nidx; ++i) longd[sp_off+i] = sp[i]; /* sp[i] = sp[i]; */
        
        /* One code entry per non-zero, with the parameter index as its constant */
        for(int i = 0; i < nidx; ++i) {
            intd[code_off + i]   = 1;
            dblsd[cconst_off + i] = nidxs[i];
        }
    }

    /**
     * Recomputed from shape on each call rather than read from the size field.
     */
    public long getSize()
    { return Set.size(shape); }

    public int getND() 
    { return shape.length; }
    
    public int[] getShape()
    { return Tools.arraycopy(shape); } // copy

    public int getDim(int d) 
    { return shape[d]; } 

    /**
     * Bounds are half-open per axis, [first, last), and each axis must keep at least one element.
     */
    public privelix.fusion.Parameter slice(int[] first, int[] last)
    {
        if (first.length != last.length || first.length != shape.length) 
            throw new DimensionError("Invalid index dimension");
        
        final int nd = shape.length;
        for(int i = 0; i < shape.length; ++i) if ((first[i] < 0) || (first[i]>=last[i]) || last[i]>shape[i]) 
            throw new IndexError("Invalid index");
        
        // Row-major strides: shape {2,3,4} gives strides {12,4,1}.
        final long []  strides  = new long[nd];
        strides[nd-1] = 1L;
        for(int i = 1; i < nd; ++i) 
            strides[nd-i-1] = strides[nd-i] * shape[nd-i];
        final int[]    coord    = new int[nd];
        final int[]    shape_   = new int[nd];
        for(int i = 0; i < nd; ++i) shape_[i] = last[i] - first[i];
        
        
        if (this.sp == null) {
            // Every in-range dense position is kept, so exactly this many entries are filled.
            int slicesize = 1;
            for(int d = 0; d < nd; ++d) slicesize *= shape_[d];
            int[] nidxs_ = new int[slicesize];
            
            int k = 0;
            for(int i = 0; i < nidxs.length; ++i) {
                // Recovers coordinates from the linear position: with shape {2,3} and strides
                // {3,1}, i=5 gives coord {1,2}.
                for(int d = 0; d < nd; ++d) 
                    coord[d] = (int)((i / strides[d]) % shape[d]);
                
                boolean ok = true;
                for(int d = 0; d < nd; ++d) ok = ok && first[d]<=coord[d] && coord[d]<last[d];
                if (ok) nidxs_[k++] = nidxs[i];
            }
            return new ParameterImpl(model,shape_,null,nidxs_);
            
        } else { /* SParse */
            /* 1. count resulting entries in sparsity pattern
             */
            
            int nidxs_size = 0;
            // First pass only counts, so the result arrays in the second pass can be sized
            // exactly.
            for(int i = 0; i < this.nidxs.length; ++i) {
                for(int d = 0; d < nd; ++d) 
                    coord[d] = (int)((sp[i] / strides[d]) % shape[d]);
                boolean ok = true;
                for(int d = 0; d < nd; ++d) ok = ok && first[d]<=coord[d] && coord[d]<last[d];
                if (ok) ++nidxs_size;
            }

            int[]  nidxs_ = new int[nidxs_size];
            long[] sp_     = new long[nidxs_size];
            // Strides of the slice shape, used to re-linearize coordinates after shifting them by
            // first.
            long[] strides_ = new long[nd];

            strides_[nd-1] = 1L;
            for(int i = 1; i < nd; ++i) strides_[nd-i-1] = strides_[nd-i] * shape_[nd-i];
        

            int k = 0;
            for(int i = 0; i < nidxs.length; ++i) {
                for(int d = 0; d < nd; ++d) 
                    coord[d] = (int)((sp[i] / strides[d]) % shape[d]);

                boolean ok = true;
                for(int d = 0; d < nd; ++d) ok = ok && first[d]<=coord[d] && coord[d]<last[d];
                if (ok) {
                    // Example: shape {3,4}, first {1,1}, last {3,3}, strides_ {2,1}; position 6
                    // has coord {1,2}, shifts to {0,1}, giving 0*2+1*1 = 1. Row-major order is
                    // preserved among kept entries, so sp_ stays sorted.
                    long idx = 0L;
                    for(int d = 0; d < nd; ++d) {
                        idx += (coord[d]-first[d]) * strides_[d];
                    }
                    sp_    [k]   = idx;
                    nidxs_[k++] = nidxs[i];
                }
            }
            return new ParameterImpl(model,shape_,sp_,nidxs_);
        }
    }


    /**
     * The 1-D variant checks last against the total size and keeps the same half-open range.
     */
    public privelix.fusion.Parameter slice(int first, int last)
    { 
        if (shape.length != 1) 
            throw new DimensionError("Invalid index dimension");

        if ((first<0) || (first>=last) ||last>size) 
            throw new IndexError("Invalid index");
        int shape_ = last - first;

        // In dense mode the slice is a contiguous run of nidxs from first to last-1.
        if (this.sp == null) {
            int[] nidxs_ = new int[last-first];
            int k = 0;
            for(int i = first; i < last; ++i) {
                nidxs_[k++] = nidxs[i];
            }
            return new ParameterImpl(model,new int[]{shape_},null,nidxs_);
        } else {
            int size = 0;
            for(int i = 0; i < sp.length; ++i) 
                if (first<= sp[i] && sp[i] < last) 
                    ++size;
            
            int[]  nidxs_ = new int[size];
            long[] sp_     = new long[size];
            int  k = 0;
            for(int i = 0; i < sp.length; ++i) 
                if (first <= sp[i] && sp[i] < last) {
                    nidxs_[k] = nidxs[i];
                    // Positions are shifted to start at zero: with sp {2,5,9}, first 3 and last 8,
                    // only 5 is kept, stored as 2.
                    sp_   [k] = sp[i] - first;
                    ++k;
                }
            return new ParameterImpl(model,new int[]{shape_},sp_,nidxs_);
        }
    }


    /**
     * Only the total size must match; sp holds row-major linear positions, so the same positions
     * are reread under the new shape.
     */
    public privelix.fusion.Parameter reshape(int[] newshp)
    {
        if (Set.size(newshp) != Set.size(this.shape))
            throw new DimensionError("Incompatible shape for resize");
        
        // The sp array is passed as is, so the reshaped parameter shares it with this one.
        return new ParameterImpl(model,newshp,sp,this.nidxs);
    }


    public Expression asExpr()
    { return new ExprParameter(this); }

    public int getNumNonzero()
    { return nidxs.length; }

    /**
     * The caller must provide room for getNumNonzero() entries starting at offset.
     */
    public void getAllIndexes(int [] idx, int offset) {
        for(int i = 0; i < nidxs.length; ++i) idx[offset+i] = nidxs[i];
    }

    public int getIndex(int i)
    { return nidxs[i]; }

    public boolean isSparse()
    { return sp != null; }

    /**
     * In dense mode every position 0..n-1 is reported, so callers always receive one position per
     * stored entry.
     */
    public void getSp(long[] sp_, int offset)
    { 
        if (sp != null) {
            for(int i = 0; i < sp.length; ++i) sp_[i+offset] = sp[i];
        } else {
            for(int i = 0; i < nidxs.length; ++i) sp_[i+offset] = i;
        }
    }

    /**
     * Values are returned in stored-entry order; zeros outside a sparse pattern are not included.
     */
    public double[] getValue() {
        return model.getParameterValue(nidxs);
    }

    /**
     * Only val.length and val[0].length are compared with the shape. Dense input is flattened
     * row-major as val_[i*cols+j]; sparse positions are split into row sp/cols and column sp%cols,
     * so with shape {2,3} position 4 reads val[1][1].
     */
    public void setValue(double[][] val) {
        if (getND() != 2 || val.length != shape[0] || val[0].length != shape[1]) 
            throw new LengthError("Mismatching value shape");

        if (this.sp == null) { /* Gather into contiguous array */
            double[] val_ = new double[shape[0]*shape[1]];
            for(int i = 0; i < shape[0]; ++i)
                for(int j = 0; j < shape[1]; ++j)
                    val_[i * shape[1]+j] = val[i][j];
            model.setParameterValue(nidxs,val_);
        } else {
            double[] val_ = new double[sp.length];
            for(int i = 0; i < sp.length; ++i)
                val_[i] = val[(int)(sp[i]/shape[1])][(int)(sp[i]%shape[1])];
            model.setParameterValue(nidxs,val_);
        }
    }

    /**
     * Both modes expect a full-length array: dense passes it straight through, and sparse keeps
     * only the pattern positions, so sp {0,3} sends {val[0], val[3]}.
     */
    public void setValue(double[] val) {
        if (this.sp == null) 
            if (val.length != this.nidxs.length) 
                throw new LengthError("Length of value array is incorrect");
            else 
                model.setParameterValue(this.nidxs,val);
        else 
            if (val.length != this.getSize()) 
                throw new LengthError("Length of value array is incorrect");
            else {
                double[] val_ = new double[this.nidxs.length];
                for(int i = 0; i < this.nidxs.length; ++i) val_[i] = val[(int)this.sp[i]];
                model.setParameterValue(this.nidxs,val_);
            }

    }

    /**
     * Builds an array of size copies of val and passes it with nidxs in a single model call.
     */
    public void setValue(double val) {
        double[] val_ = new double[(int)size];
        for(long i = 0; i < size; ++i) { val_[(int)i] = val; }
        model.setParameterValue(this.nidxs, val_);
    }


    public Model getModel()
    { return model; }
}
