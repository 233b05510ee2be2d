/*
 * Presents a strided window of a Variable as a variable of its own shape. Each call decodes a
 * slice-linear index into a key, maps it to firstpos plus the sum of key[k]*strides[k] in the
 * origin's linear indexing, and forwards to origin; single-element calls reject indexes outside
 * [0, size) with IndexError. Block writes and reads forward a strided block when the request is
 * the whole slice or follows the slice's strides, and otherwise build an explicit index list.
 * Slices of this slice are built directly on origin with a composed offset.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

public class SliceVariable extends BaseVariable {
    /**
     * Underlying variable that every call is forwarded to.
     */
    private Variable  origin;
    /**
     * Step in origin's linear index per slice dimension.
     */
    protected long[] strides;
    /**
     * Origin linear index of slice element 0.
     */
    protected long firstpos;

    protected SliceVariable(Variable origin,Set concrete,long firstpos,long[] strides) {
        super(origin.getModel(),concrete);
        this.origin   = origin;
        this.firstpos = firstpos;
        this.strides  = strides;
    }
    
    public void inst(long idx,long basesym,int[] subj,int[] w2j,int[] j2w ) {
        if (idx >= 0 && idx < shape_p.size) {
            // Decodes idx with the slice strides: with shape strides (3,1), strides (4,1) and
            // firstpos 1, idx 5 gives key (1,2) and origin index 1+4+2=7.
            long fpos = firstpos;
            long i    = idx;
            for (int k = 0; k < shape_p.nd; ++k) {
                long v = i/shape_p.stride(k);
                i -= v*shape_p.stride(k);
                fpos += strides[k]*v;
            }
            origin.inst(fpos,basesym,subj,w2j,j2w );
        }
        else throw new IndexError("Index out of bounds");
    }

    public void set_values(long idx,int[] subsize,long[] substride,int offset,double[] val, boolean reset)
    {
        // Whole slice: origin receives firstpos, the slice dims and strides, and writes the
        // strided block itself.
        if (idx == 0 && subsize.length == 1 && subsize[0] == shape_p.size && substride[0] == 1)
            origin.set_values(firstpos,
                              new Object() {
                                  // Helper copying the dims of shape_p into an int array.
                                  public int[] f(Set arg0)
                                  { int[] result=new int[(0 < arg0.nd ? arg0.nd : 0)];for(int i=0;i<arg0.nd;++i){ result[i]=arg0.dim(i);} return result; }}.f
                                  (shape_p),strides,offset,val,reset);
        else {
            // Partial only when there is one size per slice dimension and each substride equals
            // the slice's stride.
            boolean ispartial = (subsize.length == shape_p.nd);

            for (int i = 0; i < subsize.length && ispartial; ++i)
                ispartial = (substride[i] == shape_p.stride(i));

            if (ispartial) {
                long idxst = firstpos;
                long i = idx;

                // Decodes idx against substride into per-dimension counts and moves the start
                // along strides.
                for (int j = 0; j < shape_p.nd; ++j) {
                    long v = i / substride[j];
                    i -= v*substride[j];
                    idxst += strides[j]*v;
                }

                origin.set_values(idxst,subsize,strides,offset,val,reset);
            }
            else {
                // General case: one origin index per element, sz being the product of subsize.
                long sz = 1;
                for(int j = 0; j < subsize.length; ++j) sz *= subsize[j];

                long[] idxs = new long[(int)sz];
                int[]  coord = new int[subsize.length];
                long[] pos   = new long[subsize.length];

                for(int j = 0; j < pos.length; ++j) pos[j] = 0;

                for(long j = 0; j < sz; ++j) {
                    int[] key = shape_p.idxtokey(idx+pos[0]);
                    idxs[(int)j] = firstpos;
                    for (int l = 0; l < key.length; ++l) idxs[(int)j] += strides[l]*key[l];
                    
                    // Odometer: coord[0] follows the last subsize entry; on overflow a level
                    // resets, the next level's offset grows by its substride, and lower offsets
                    // restart from it. With subsize (2,3) and substride (3,1) the positions run
                    // 0,1,2,3,4,5.
                    ++coord[0];
                    pos[0] += substride[subsize.length-1];

                    int k;
                    for (k = 0; k < subsize.length-1 && coord[k] >= subsize[subsize.length-k-1]; ++k) {
                        pos[k+1] += substride[subsize.length-k-2];
                        coord[k] = 0;
                        ++coord[k+1];
                    }
                    for(int l = 0; l < k; ++l) pos[l] = pos[k];
                }

                // The list form takes no offset, so a nonzero offset copies the sz values starting
                // there into a new array.
                origin.set_values(idxs,
                                  (offset == 0 ? val : 
                                   new Object() {
                                    public double[] f(double[] arg0,int offset,long n) {
                                        final double[] result = 
                                            new double[(0 < n ? (int)(n - 0L) : 0)];
                                        for(long i = 0L, o = 0;i<n;++i,++o)
                                        { result[(int)o] = arg0[(int)(i+offset)]; }
                                        
                                        return result;
                                    }
                                }.f(val,offset,sz)),
                                  reset);
            }
        }
    }

    public void set_values(long[] idxs,double[] val, boolean reset) {
        // Values are paired with idxs by position; each index is mapped into origin.
        long[] idxs2 = new long[idxs.length];
        for (int i = 0; i < idxs.length; ++i) {
            int[] key = shape_p.idxtokey(idxs[i]);
            long idx = firstpos;
            for(int j = 0; j < shape_p.nd; ++j)
                idx += strides[j]*key[j];
            idxs2[i] = idx;
        }
        origin.set_values(idxs2,val, reset);
    }
    
    /**
     * 
     * @param idx
     * @param sb
     */
    public StringBuffer elementDesc(long idx,StringBuffer sb) {
        // Appends origin's description of the mapped element and returns the same buffer.
        if (idx >= 0 && idx < shape_p.size) {
            long fpos = firstpos;
            long i    = idx;
            for (int k = 0; k < shape_p.nd; ++k) {
                long v = i/shape_p.stride(k);
                i -= v*shape_p.stride(k);
                fpos += strides[k]*v;
            }
            origin.elementDesc(fpos,sb);
            return sb;
        }
        else throw new IndexError("Index out of bounds");
    }
    
    public void elementName(long idx,StringBuffer sb) {
        // Same bounds check and mapping as elementDesc; the name goes into sb.
        if (idx >= 0 && idx < shape_p.size) {
            long fpos = firstpos;
            long i    = idx;
            for (int k = 0; k < shape_p.nd; ++k) {
                long v = i/shape_p.stride(k);
                i -= v*shape_p.stride(k);
                fpos += strides[k]*v;
            }
            origin.elementName(fpos,sb);
        }
        else throw new IndexError("Index out of bounds");
    }
    
    public Variable slice(int[] first, int[] last) {
        // Offsets compose: with firstpos 1, strides (4,1) and lower corner (1,2), the new firstpos
        // is 1+4+2=7, and the strides are kept.
        Set    nset = shape_p.slice(first,last);
        long nfirst = firstpos;
        for(int j = 0; j < first.length; ++j)
            nfirst += strides[j]*first[j];
        return slice_(nset,
                      nfirst,
                      strides);
    }

    public Variable slice(int first, int last) {
        // One-dimensional slice: the lower bound is scaled by strides[0] before adding.
        return slice_(shape_p.slice(first,last),
                      firstpos + strides[0]*first,
                      strides);
    }

    protected Variable slice_(Set nshape,long nfirst,long[] nstrides) {
        // Built on origin, so nested slices map in one step.
        return new SliceVariable(origin,nshape,nfirst,nstrides);
    }


    public void values(long idx,int[] subsize,long[] substride,int offset,double[] val, boolean lev)
        throws SolutionError {
        // Reads follow the same three cases as set_values; lev is forwarded unchanged.
        if (idx == 0 && subsize.length == 1 && subsize[0] == shape_p.size && substride[0] == 1)
            origin.values(firstpos,
                              new Object() {
                                  // Helper copying the dims of shape_p into an int array.
                                  public int[] f(Set arg0)
                                  { int[] result=new int[(0 < arg0.nd ? arg0.nd : 0)];for(int i=0;i<arg0.nd;++i){ result[i]=arg0.dim(i);} return result; }}.f
                                  (shape_p),strides,offset,val,lev);
        else {
            boolean ispartial = (subsize.length == shape_p.nd);

            for (int i = 0; i < subsize.length && ispartial; ++i)
                ispartial = (substride[i] == shape_p.stride(i));

            if (ispartial) {
                long idxst = firstpos;
                long i = idx;

                for (int j = 0; j < shape_p.nd; ++j) {
                    long v = i / substride[j];
                    i -= v*substride[j];
                    idxst += strides[j]*v;
                }

                origin.values(idxst,subsize,strides,offset,val,lev);
            }
            else {
                // General case enumerates every element of the block into an origin index list.
                long sz = 1;
                for(int j = 0; j < subsize.length; ++j) sz *= subsize[j];

                long[] idxs = new long[(int)sz];
                int[]  coord = new int[subsize.length];
                long[] pos   = new long[subsize.length];

                for(int j = 0; j < pos.length; ++j) pos[j] = 0;

                for(long j = 0; j < sz; ++j) {
                    int[] key = shape_p.idxtokey(idx+pos[0]);
                    idxs[(int)j] = firstpos;
                    for (int l = 0; l < key.length; ++l) idxs[(int)j] += strides[l]*key[l];
                    
                    ++coord[0];
                    pos[0] += substride[subsize.length-1];

                    int k;
                    for (k = 0; k < subsize.length-1 && coord[k] >= subsize[subsize.length-k-1]; ++k) {
                        pos[k+1] += substride[subsize.length-k-2];
                        coord[k] = 0;
                        ++coord[k+1];
                    }
                    for(int l = 0; l < k; ++l) pos[l] = pos[k];
                }

                // Results are written to val from offset in enumeration order.
                origin.values(idxs,offset,val,lev);
            }
        }
    }
    
    //----------------------------------------------------------------------
    /**
     * <p>Retrieve variable primal or dual values from a solution for a selection of elements.</p>
     * 
     * @param idxs Linear indexes of the positions of slice elements.
     * @param val  Receives the solution values.
     */
    public void values(long[] idxs,int offset,double[] val,boolean lev) throws SolutionError {
        // Maps each slice index into origin; val receives results in the order of idxs from
        // offset.
        long[] idxs2 = new long[idxs.length];
        for (int i = 0; i < idxs.length; ++i) {
            int[] key = shape_p.idxtokey(idxs[i]);
            long idx = firstpos;
            for(int j = 0; j < shape_p.nd; ++j)
                idx += strides[j]*key[j];
            idxs2[i] = idx;
        }
        origin.values(idxs2,offset,val,lev);
    }

    /**
     * Changes only the listed elements, after mapping their indexes into origin.
     */
    public void make_continuous(long[] idxs) {
        long[] idxs2 = new long[idxs.length];
        for (int i = 0; i < idxs.length; ++i) {
            int[] key = shape_p.idxtokey(idxs[i]);
            long idx = firstpos;
            for(int j = 0; j < shape_p.nd; ++j)
                idx += strides[j]*key[j];
            idxs2[i] = idx;
        }
        origin.make_continuous(idxs2);
    }

    /**
     * Same mapping as make_continuous, marking the listed origin elements integer.
     */
    public void make_integer(long[] idxs) {
        long[] idxs2 = new long[idxs.length];
        for (int i = 0; i < idxs.length; ++i) {
            int[] key = shape_p.idxtokey(idxs[i]);
            long idx = firstpos;
            for(int j = 0; j < shape_p.nd; ++j)
                idx += strides[j]*key[j];
            idxs2[i] = idx;
        }
        origin.make_integer(idxs2);
    }
}
