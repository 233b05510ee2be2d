/*
 * Presents a one-dimensional variable whose element k stands for element indexes[k] of an origin
 * variable. Every per-element operation (instantiating, setting or reading values, describing and
 * naming elements, marking elements continuous or integer) translates this view's offsets through
 * the indexes array and forwards them to the origin. The view therefore keeps no values of its
 * own. Slicing builds a new pick over the same origin from a sub-range of the index array.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

/** A short vector view of another larger vector. */
public class PickVariable extends BaseVariable {
    /**
     * Position k of this view maps to the origin's flat offset indexes[k]; duplicates are not
     * rejected, so two view elements may share one origin element.
     */
    private long[] indexes;
    private Variable origin;

    protected PickVariable(Variable origin_, long[] indexes_) {
        // The view's shape is a flat set of indexes_.length elements, whatever the origin's shape
        // is.
        super(origin_.getModel(), Set.make(indexes_.length));
        origin = origin_;
        // len is the origin's total element count, so for a 3x4 origin the valid picks are the
        // flat offsets 0 to 11.
        long len = origin_.getShape().getSize();
        
        for (long i = 0, count = indexes_.length; i < count; ++i) {
            // Any index below 0 or at or above len raises IndexError naming that index; picking 12
            // from a 12-element origin fails here.
            if (indexes_[(int)i] < 0 || indexes_[(int)i] >= len) 
                throw new IndexError(new StringBuffer().a("Index (").a(indexes_[(int)i]).a(") is out of bounds").toString());
        }
        indexes = indexes_;
    }

    //---------------------------------------------------------------------
    // server functions
    @Override
    public void inst(long offset, long numvar, int[] subj, int[] ptrb, int[] ptre) {
        // One element: its origin offset is looked up, and numvar, the output slot, is handed on.
        // BaseVariable's many-element inst calls this once per picked index.
        origin.inst(indexes[(int)offset], numvar, subj, ptrb, ptre);
    }

    @Override
    public void set_values(long ofs, int[] shape, long[] stride, int ptr, double[] val, boolean add) {
        int i;
        // Only the first axis of shape and stride is used, since this view is one-dimensional.
        int len = shape[0];
        long [] offsets = new long [0 < len ? len : 0];
        // With ofs=2, stride[0]=3 and len=3 the view offsets are 2, 5 and 8.
        for (i=0; i < len; ++i)
            offsets[i] = ofs+i*stride[0]; 

        double[] data;
        // When ptr is 0, val is passed on as is; otherwise the len values starting at val[ptr] are
        // copied so the array handed on starts at index 0.
        if (ptr == 0) {
            data = val;
        }
        else {
            data = new double[0 < len ? len : 0];
            for (i=0; i < len; ++i)
                data[i] = val[i+ptr];
        }
        
        // The explicit-offset overload below maps these view offsets to origin offsets.
        set_values(offsets, data, add);
    }

    @Override
    public void set_values(long[] offsets, double[] values, boolean add) {
        long[] offsetsmod = new long[offsets.length];
        // With indexes {7,2,9} and offsets {2,0}, the origin receives offsets {9,7}.
        for (int i=0; i < offsets.length; ++i)
            offsetsmod[i] = indexes[(int)offsets[i]];
        origin.set_values(offsetsmod, values, add);
    }

    @Override
    public StringBuffer elementDesc(long ofs,
                                                         StringBuffer out) {
        // The description and the name of an element both come from the origin element that it
        // picks.
        return origin.elementDesc(indexes[(int)ofs], out);
    }

    @Override
    public void elementName(long ofs, StringBuffer out) {
        origin.elementName(indexes[(int)ofs], out);
    }

    @Override
    public Variable slice(int first, int last) {
        // first and last are view positions with last exclusive, and the result is empty when last
        // is not above first; slice(1,3) of indexes {7,2,9} gives {2,9}.
        long[] newix = new long[last>first ? last-first : 0]; 
        for (int i = first; i < last; ++i) 
            newix[i-first] = indexes[i];
        // The new pick goes through the constructor's bounds check again.
        return new PickVariable(origin, newix);
    }

    @Override
    public void values(long ofs, int[] shape, long[] stride, int ptr, 
                                           double[] sol, boolean acc) throws SolutionError {
        int len = shape[0];
        // Offsets are built exactly as in set_values, but ptr and sol are passed on untouched.
        long[] offsets = new long[0 < len ? len : 0];
        for (int i = 0; i < len; ++i)
            offsets[i] = ofs + i * stride[0];
        values(offsets, ptr, sol, acc);
    }

    @Override
    public void values(long[] offs, int ptr, 
                                           double[] sol, boolean acc) throws SolutionError {
        long[] newoffs = new long[offs.length];
        for (int i = 0; i < offs.length; ++i)
            newoffs[i] = indexes[(int)offs[i]];
        // ptr and sol reach the origin unchanged, so the origin decides where in sol each result
        // is written.
        origin.values(newoffs, ptr, sol, acc);
    }

    @Override
    public void make_continuous(long[] offs) {
        long newoffs[] = new long[offs.length];
        for (int i = 0; i < offs.length; ++i)
            newoffs[i] = indexes[(int)offs[i]];
        // The translation is the same as in values and set_values.
        origin.make_continuous(newoffs);
    }
    
    @Override
    public void make_integer(long[] offs) {
        long newoffs[] = new long[offs.length];
        for (int i = 0; i < offs.length; ++i)
            newoffs[i] = indexes[(int)offs[i]];
        origin.make_integer(newoffs);
    }
}
