/*
 * Presents a strided window of a ModelConstraint as a constraint of its own shape. Each operation
 * turns a slice-linear index into a key with shape_p.idxtokey, maps it to first plus the sum of
 * key[i]*strides[i] in the origin's linear indexing, and forwards the call to origin. Block reads
 * take a shortcut when the request is the whole slice or is laid out with the slice's own strides,
 * and otherwise enumerate every element. Slicing this slice builds a new view directly on origin
 * with a composed offset and the same strides.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * <p>ModelConstraint slice</p>
 */
public class SliceConstraint extends Constraint {
    /**
     * Per-dimension step in origin's linear index, one entry per slice dimension.
     */
    protected long[]     strides;
    /**
     * Origin linear index of slice element 0.
     */
    protected long          first;
    protected ModelConstraint origin;

    protected SliceConstraint(ModelConstraint _model,Set _concrete,long _first,long[] _stride) {
        super(_model.model,_concrete);
        // Slices always refer to a ModelConstraint, so each lookup goes through one mapping only.
        origin = _model;
        first  = _first;
        strides = _stride;
    }

    /**
     * Copies the nelm rows starting at ptrb into zero-based arrays with remapped indexes, then
     * forwards them with idxsp_ and ptrb set to 0. Row pointers keep their values, so they still
     * address the caller's subj, csub and cval.
     */
    @Override
    protected void add_l(long[] idxs, long[] rowsp, int[] subj, int[] appnz, int[] csub, double[] cval, double[] overwriteAccCoeffs, long idxsp_, int ptrb, int nelm) {
        int           ptr = ptrb;
        long num = (rowsp[ptr + nelm] - rowsp[ptr]);
        long[] rowsp2 = new long[nelm+1];
        long[] idxs2 = new long[nelm];
        double[] acc2 = (overwriteAccCoeffs == null ? null : new double[nelm]);
        ptr = 0;
        for(int k = 0; k <= nelm; ++k)
            rowsp2[ptr++] = rowsp[ptrb+k];

        // In one dimension the offset is added to the relative index directly, without decoding a
        // key.
        if (shape_p.nd == 1)
            for (int j = 0; j < nelm; ++j)
                idxs2[j] = (idxs[j+ptrb]-idxsp_)+first;
        else
            for (int j = 0; j < nelm; ++j) {
                // The key is mapped through the origin strides, plus first.
                int[] key2 = shape_p.idxtokey(idxs[ptrb+j]-idxsp_);
                long val = first;
                for(int i = 0; i < key2.length; ++i) val += key2[i]*strides[i];
                idxs2[j] = val;
            }

        // Accumulated coefficients are cut to the same rows; a null array is forwarded as null.
        if (overwriteAccCoeffs != null)
            Tools.arraycopy(overwriteAccCoeffs,ptrb,acc2,0,nelm);

        origin.add_l(idxs2,rowsp2,subj,appnz,csub,cval,acc2,0L,0,nelm);
    }

    /**
     * Same remapping for fixed terms: with shape strides (3,1), strides (10,1) and first 5, index
     * 4 is key (1,1) and maps to 5+10+1=16. The num values of b from ptrb are copied so origin
     * reads them from position 0.
     */
    protected void add_fx(long[] idxs,double[] b,long idxsp_,int ptrb,int num) {
        long[] idxs2 = new long[num];
        double[] b2 = new double[num];
        Tools.arraycopy(b,ptrb,b2,0,num);
        
        for (int j = 0; j < num; ++j) {
            int[] key2 = shape_p.idxtokey(idxs[ptrb+j]);
            long val = first;
            for(int i = 0; i < key2.length; ++i) val += key2[i]*strides[i];
            idxs2[j] = val;
        }

        origin.add_fx(idxs2,b2,0L,0,num);
    }


    
    /**
     * Three cases: a request for the whole slice, a block laid out with the slice's own strides,
     * and any other block, which is enumerated element by element into an explicit index list.
     */
    @Override
    protected void dual_values(long index,int[] subsize,long[] substride,int offset,double[] out) throws SolutionError {
        // Whole slice: origin gets first, the slice dims and strides, and reads the strided block
        // itself.
        if (index == 0 && subsize.length == 1 && subsize[0] == shape_p.size && substride[0] == 1)
            origin.dual_values(first,new Object() {
                    // Anonymous helper that copies the dims of shape_p into an int array.
                    public int[] f(Set arg0)
                    { int[] result=new int[(0 < arg0.nd ? arg0.nd : 0)];for(int i=0;i<arg0.nd;++i){ result[i]=arg0.dim(i);} return result; }}.f
                    (shape_p),strides,offset,out);
        else {
            // A block counts as partial only if it has one size per slice dimension and its
            // substrides equal the slice's strides.
            boolean ispartial = (subsize.length == shape_p.nd);

            for (int i = 0; i < subsize.length && ispartial; ++i)
                ispartial = (substride[i] == shape_p.stride(i));

            if (ispartial) {
                long idxst = first;
                long i = index;

                // Decodes index against substride over all but the last dimension to find the
                // block's start.
                for (int j = 0; j < shape_p.nd-1; ++j) {
                    long v = i / substride[j];
                    i -= v*substride[j];
                    idxst += shape_p.stride(j)*v;
                }

                origin.dual_values(idxst,subsize,strides,offset,out);
            }
            else {
                // General case: sz is the product of subsize, e.g. (2,3) gives 6, one origin index
                // per element.
                long sz = 1;
                for(int j = 0; j < subsize.length; ++j) sz *= subsize[j];

                long[] idxs = new long[(int)sz];
                int[]  coord = new int[subsize.length];
                long[] pos   = new long[subsize.length];

                for(int j = 0; j < pos.length; ++j) pos[j] = 0;

                for(long j = 0; j < sz; ++j) {
                    long i = index+pos[0];
                    long val = first;

                    // Decodes index+pos[0] with the slice's own strides into a key and maps it
                    // into origin.
                    for (int k = 0; k < shape_p.nd; ++k) {
                        long v = i / shape_p.stride(k);
                        val += strides[k]*v;
                        i -= v*shape_p.stride(k);
                    }

                    idxs[(int)j] = val;

                    // Odometer step: coord[0] counts along the last entry of subsize; when a
                    // counter reaches its extent it resets and carries into the next level.
                    ++coord[0];
                    pos[0] += substride[subsize.length-1];
                    int k;
                    for (k = 0; k < subsize.length-1 && coord[k] >= subsize[subsize.length-k-1]; ++k) {
                        pos[k] = substride[subsize.length-k-1];
                        coord[k] = 0;
                        ++coord[k+1];
                    }
                    for(int l = 0; l < k; ++l) pos[l] = pos[k];
                }

                // Values land in out from offset in enumeration order.
                origin.dual_values(idxs,offset,out);
            }
        }
    }

    //----------------------------------------------------------------------
    /**
     * <p>Retrieve dual variable values from a solution for a selection of elements.</p>
     * 
     * @param idxs Linear indexes of the positions of slice elements.
     * @param out  Receives the solution values.
     */
    @Override
    protected void dual_values(long[] idxs,int offset,double[] out) throws SolutionError {
        // Output follows the order of idxs; each is decoded and mapped to first plus key times
        // strides.
        long[] idxs2 = new long[idxs.length];
        for (int i = 0; i < idxs.length; ++i) {
            int[] key = shape_p.idxtokey(idxs[i]);
            long idx  = first;
            for(int j = 0; j < shape_p.nd; ++j)
                idx += key[j]*strides[j];
            idxs2[i] = idx;
        }
        origin.dual_values(idxs2,offset,out);
    }

    //----------------------------------------------------------------------
    /**
     * <p>Retrieve level values from a solution for a block of elements.</p>
     * 
     * @param out   Receives the solution values.
     */
    @Override
    protected void level_values(long index,int[] subsize,long[] substride,int offset,double[] out) throws SolutionError {
        // Same case split as dual_values, forwarding to origin.level_values instead.
        if (index == 0 && subsize.length == 1 && subsize[0] == shape_p.size && substride[0] == 1)
            origin.level_values(first,new Object() {
                    public int[] f(Set arg0)
                    { int[] result=new int[(0 < arg0.nd ? arg0.nd : 0)];for(int i=0;i<arg0.nd;++i){ result[i]=arg0.dim(i);} return result; }}.f
                    (shape_p),strides,offset,out);
        else {
            boolean ispartial = (subsize.length == shape_p.nd);

            for (int i = 0; i < subsize.length && ispartial; ++i)
                ispartial = (substride[i] == shape_p.stride(i));

            if (ispartial) {
                long idxst = first;
                long i = index;

                for (int j = 0; j < shape_p.nd-1; ++j) {
                    long v = i / substride[j];
                    i -= v*substride[j];
                    idxst += shape_p.stride(j)*v;
                }

                origin.level_values(idxst,subsize,strides,offset,out);
            }
            else {
                // Enumerates every element of the block when no strided forward applies.
                long sz = 1;
                for(int j = 0; j < subsize.length; ++j) sz *= subsize[j];

                long[] idxs = new long[(int)sz];
                int[]  coord = new int[subsize.length];
                long[] pos   = new long[subsize.length];

                for(int j = 0; j < pos.length; ++j) pos[j] = 0;

                for(long j = 0; j < sz; ++j) {
                    long i = index+pos[0];
                    long val = first;

                    for (int k = 0; k < shape_p.nd; ++k) {
                        long v = i / shape_p.stride(k);
                        val += strides[k]*v;
                        i -= v*shape_p.stride(k);
                    }

                    idxs[(int)j] = val;

                    ++coord[0];
                    pos[0] += substride[subsize.length-1];

                    int k;
                    for (k = 0; k < subsize.length-1 && coord[k] >= subsize[subsize.length-k-1]; ++k) {
                        pos[k] = substride[subsize.length-k-1];
                        coord[k] = 0;
                        ++coord[k+1];
                    }
                    for(int l = 0; l < k; ++l) pos[l] = pos[k];
                }

                origin.level_values(idxs,offset,out);
            }
        }
    }

    /**
     * <p>Retrieve level values from a solution for a selection of elements.</p>
     * 
     * @param idxs Linear indexes of the positions of slice elements.
     * @param out  Receives the solution values.
     */
    @Override
    protected void level_values(long[] idxs,int offset,double[] out) throws SolutionError {
        // Maps each slice index to its origin index; out is filled in the order of idxs.
        long[] idxs2 = new long[idxs.length];
        for (int i = 0; i < idxs.length; ++i) {
            int[] key = shape_p.idxtokey(idxs[i]);
            long idx  = first;
            for(int j = 0; j < shape_p.nd; ++j)
                idx += key[j]*strides[j];
            idxs2[i] = idx;
        }
        origin.level_values(idxs2,offset,out);
    }



    @Override
    protected void toStringArray(long[] which,long offset,String[] out) {
        // Names are taken from origin at the mapped indexes; offset is forwarded unchanged.
        long[] idxs2 = new long[which.length];

        for (int i = 0; i < idxs2.length; ++i) {
            int[] key = shape_p.idxtokey(which[i]);
            long idx  = first;
            for(int j = 0; j < shape_p.nd; ++j)
                idx += key[j]*strides[j];
            idxs2[i] = idx;
        }

        origin.toStringArray(idxs2,offset,out);
    }

    /**
     * Element count of the slice shape, not of origin.
     */
    public long size() { return shape_p.size; } 

    /**
     * @param first First index in the slice
     * @param last  Last index in the slice 
     */
    public Constraint slice(int[] first,int[] last) {
        // Offsets compose: with first 5, strides (10,1) and lower corner (1,2), the new first is
        // 5+10+2=17, and the strides are kept.
        Set nshape = shape_p.slice(first,last);
        long nfirst_p = this.first;
        for(int i = 0; i < first.length; ++i)
            nfirst_p += first[i]*strides[i];
        return slice_(nshape,
                      nfirst_p,
                      strides);
    }

    public Constraint slice(int first,int last) {
        // One-dimensional slice: the lower bound is added to first as is.
        return slice_(shape_p.slice(first,last),
                      this.first+first,
                      strides);
    }

    protected Constraint slice_(Set nshape,long nfirst,long[] nstrides) {
        // Built on origin rather than this, so nested slices never chain.
        return new SliceConstraint(origin,nshape,nfirst,nstrides);
    }
}
