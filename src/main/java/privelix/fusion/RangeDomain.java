/*
 * Holds per-element lower and upper bounds, with an optional shape, an optional sparse index map,
 * and sparse and integral flags. Bounds are read through get_lb_item and get_ub_item. These choose
 * between a sparse lookup, a single bound shared by all elements and a dense per-element array,
 * and fall back to 0.0. The copy constructor shares arrays and the map with its source, which
 * symmetric relies on.
 */
package privelix.fusion;

import privelix.fusion.Utils.IntMap;
import privelix.fusion.Utils.StringBuffer;

public class RangeDomain {
    protected boolean   sparse_flag;
    protected boolean   cardinal_flag; 
    private double[]    ub;
    private double[]    lb;
    /**
     * Maps an element offset to its position in lb and ub; it is null when the bounds are dense.
     */
    private IntMap      idxmap;
    protected Set       shape;

    protected RangeDomain(double[] lb, double[] ub, int[] dims, long[] sparseidx) {
        cardinal_flag=false;
        sparse_flag=false;

        if(dims == null) 
            this.shape = null;
        else
            this.shape = Set.make(dims);

        if(sparseidx != null) {
            idxmap = new IntMap();
            // The loop runs over lb.length, so sparseidx needs at least that many entries.
            for (int i = 0, count = lb.length; i < count; ++i) {
                idxmap.setItem(sparseidx[i], i);
            }
        }
        else {
            idxmap = null;
        }

        this.ub = ub;
        this.lb = lb;
    }

    /**
     * Shape, map and bound arrays are shared with d rather than copied.
     */
    protected RangeDomain(RangeDomain d) {
        this.cardinal_flag = d.cardinal_flag;
        this.sparse_flag   = d.sparse_flag;
        this.shape         = d.shape;
        this.idxmap        = d.idxmap;
        this.ub            = d.ub;
        this.lb            = d.lb;
    }

    public SymmetricRangeDomain symmetric() {
        return new SymmetricRangeDomain(this);
    }

    /**
     * Sets the flag on this object and returns it, so calls chain.
     */
    public RangeDomain sparse() {
        sparse_flag = true;
        return this;
    }
 
    public RangeDomain integral() {
        cardinal_flag = true;
        return this;
    }
      
    protected String domainToString(long i, StringBuffer out) {
        // Produces " in [ lb,ub]" using the same bound lookup as the accessors below.
        return out.a(" in [ ").a(get_lb_item(i)).a(",").a(get_ub_item(i)).a("]").toString();
    }

    protected boolean match_shape(Set shape) {
        if (this.shape == null) // no shape constraint
            return true;

        return this.shape.compare(shape);
    }

    
    protected double get_ub_item(long i) {
        if (idxmap != null) {
            // In sparse mode, a missing array or an offset absent from the map yields 0.0.
            if (ub == null)
                return 0.0;
            
            if (idxmap.hasItem(i))
                return ub[idxmap.getItem(i)];
            else
                return 0.0;
        }
        else {
            // A length-1 array acts as one bound for every element, so ub {10} gives 10 for any i.
            if (ub != null && ub.length == 1)
                return ub[0];
            else if (ub != null)
                return ub[(int)i];
            else
                return 0.0;
        }
    }
    
    /**
     * Mirrors get_ub_item for the lower bounds.
     */
    protected double get_lb_item(long i) {
        if (idxmap != null) {
            if (lb == null)
                return 0.0;
            
            if (idxmap.hasItem(i))
                return lb[idxmap.getItem(i)];
            else
                return 0.0;
        }
        else {
            if (lb != null && lb.length == 1)
                return lb[0];
            else if (lb != null)
                return lb[(int)i];
            else
                return 0.0;
        }
    }
}
