/*
 * Presents several constraints as one constraint stacked along dimension 0, whose extent there is
 * the sum of the members' extents. consb records where each member's slice starts along that
 * dimension. Rows given to add_l are ordered by their stacked coordinate, rewritten into each
 * member's own index space and passed on with one add_l call per member. Dual and level requests
 * are routed the same way: a linear index becomes coordinates, consb names the owning member, and
 * its start is subtracted. Slicing, add and toStringArray throw UnimplementedError.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class CompoundConstraint extends Constraint {
    /**
     * Dimension along which members are stacked; the constructor always sets it to 0.
     */
    private int stackdim;
    /**
     * Has one entry more than there are members; coordinate s along stackdim belongs to the member
     * c with consb[c] <= s < consb[c+1].
     */
    private int[] consb;
    private Constraint[]cons;
    
    public CompoundConstraint(Constraint []cons_) throws ModelError
    {
        super(model_from_con(cons_),compute_shape(cons_,0));
        int stackdim = 0;
        int cnum = 0, 
            scal = 0;
        for (int i = 0; i < cons_.length; ++i) {
            if (cons_[i].shape_p.size == 1) {
                ++cnum;
                ++scal;
            }
            else if (cons_[i].shape_p.size > 1) {
                ++cnum;
                scal += cons_[i].shape_p.dim(stackdim);
            }
        }

        this.cons = new Constraint[cnum];
        // consb[c] is the first index along stackdim belonging to cons[c]
        this.consb = new int[cnum+1];
        consb[0] = 0;
        this.stackdim = stackdim;
        // compute_shape, run in the super call, has already rejected empty members, so every
        // member passes the size test and the loop index i equals the fill position k. Members
        // extending 2 and 3 along dimension 0 give consb={0,2,5}.
        int k = 0;
        for (int i = 0; i < cons_.length; ++i)
            if (cons_[i].shape_p.size > 0) {
                this.cons[k] = cons_[i];
                ++k;
                if (cons_[i].shape_p.size == 1)
                    this.consb[i+1] = this.consb[i] + 1;
                else
                    this.consb[i+1] = this.consb[i] + cons_[i].shape_p.dim(stackdim);
            }
    }
    protected void toStringArray(long[]shp,long idx,String [] mat) {
        throw new UnimplementedError("SliceConstraint.toStringArray() not implemented");
    }
    
    /**
     * Hands rows offset..offset+num-1 of a row-compressed block (rowptr with subi, subj, subk, cof
     * and optional constant) to the members. matkeys holds each row's linear key in this
     * constraint's shape plus idxbase. num must be at least 1, since the first sorted row is read
     * without a check.
     */
    protected void add_l(final long[] matkeys,
                         final long[] rowptr,
                         final int[] subi,
                         final int[] subj,
                         final int[] subk,
                         final double [] cof,
                         final double constant[],
                         final long idxbase,
                         final int offset,
                         final int num)
    { 
        final long[] shkeys = new Object(){
            public long[] __apply(long[] elements,int offset, long idxbase,int num) {
                long[] r = new long[num-0 < 0 ? 0 : num-0];
                for (int k = 0; k < num - 0; ++k) r[k] = elements[offset+k+0] - idxbase;
                return r;
            } }.__apply(matkeys,offset, idxbase,num);
                // record starts as the identity permutation 0..num-1 and is reordered by the sort
                // below.
                final long[] record = new Object(){
            public long[] __apply(int num) {
                long[] r = new long[num-0 < 0 ? 0 : num-0];
                for (int k = 0; k < num - 0; ++k) r[k] = 0+k;
                return r;
            } }.__apply(num);

      // sid[r] is row r's coordinate along the stacking dimension.
      final long[] sid = new Object(){
            public long[] __apply(long[] elements,int num,Set domain, long offset,int d,long idxbase) {
                long[] r = new long[num-0 < 0 ? 0 : num-0];
                for (int k = 0; k < num - 0; ++k) r[k] = domain.idxtokey((elements[k+0]- idxbase))[d]+offset;
                return r;
            } }.__apply(shkeys,num,shape_p,0,stackdim,0);

      // Order the rows by their position along the stacking dimension
      CommonTools.argQsort(record,sid,shkeys,0,num);  

      // Find the sub-constraint each row belongs to
      int   idx0 = 0;
      while (consb[idx0+1] <= sid[(int)record[0]]) ++idx0;

      // Rows are visited in ascending stack coordinate, so the member index only moves forward;
      // with consb={0,2,5}, a row at coordinate 3 goes to member 1.
      int[] con_of = new int[num];
      con_of[0] = idx0;
      for (int i=1; i<num; ++i) {
        while (consb[idx0+1] <= sid[(int)record[i]]) ++idx0;
        con_of[i] = idx0;
      }

      final long[]   savedappend  = new long[num];
      final long[]   shptradd    = new long[num+1];
      final int []  assubi = new int[(int)(rowptr[offset+num]-rowptr[offset])];
      final int []  assubj = new int[(int)(rowptr[offset+num]-rowptr[offset])];
      final int []  assubk = new int[(int)(rowptr[offset+num]-rowptr[offset])];
      final double[] asacof = new double[(int)(rowptr[offset+num]-rowptr[offset])];
      final double[] asacst = constant==null ? null : new double[num];

      shptradd[0] = 0;
      // Each sorted row gets its key inside its member by shifting the stack coordinate by the
      // member's start, so (3,1) becomes (1,1) in member 1, while scalar members always use key 0.
      // Its nonzeros are copied contiguously, and shptradd becomes the row pointer of the
      // reordered block.
      for (int t = 0; t < num; ++t) {
        int cnd = con_of[t];
        if (cons[cnd].shape_p.size == 1)
          savedappend[t] = 0;
        else {
          int[] keys = shape_p.idxtokey(shkeys[(int)record[t]]);
          keys[stackdim] -= consb[cnd];

          savedappend[t] = cons[cnd].shape_p.linearidx(keys);
        }
        long len = rowptr[(int)(record[t]+offset+1)]-rowptr[(int)record[t]+offset];
        shptradd[t+1] = shptradd[t] + len;
        Tools.arraycopy(subi,rowptr[(int)(record[t]+offset)],assubi,shptradd[t],len);
        Tools.arraycopy(subj,rowptr[(int)(record[t]+offset)],assubj,shptradd[t],len);
        Tools.arraycopy(subk,rowptr[(int)(record[t]+offset)],assubk,shptradd[t],len);
        Tools.arraycopy(cof,rowptr[(int)(record[t]+offset)],asacof,shptradd[t],len);
      }
      if (constant != null) {
        for (int t = 0; t < num; ++t) asacst[t] = constant[offset+(int)record[t]];
      }
      // Pass each run of rows belonging to the same sub-constraint on to it
      int k = 0;
      while (k < num) {
        int k0 = k;
        ++k;
        while (k < num && con_of[k] == con_of[k0]) ++k;
        // Every member receives the same reordered arrays with idxbase 0 and offset k0, so it
        // reads only its own run of rows k0..k-1, whose keys are already in its index space.
        this.cons[con_of[k0]].add_l(savedappend,
                          shptradd, 
                          assubi,
                          assubj,
                          assubk,
                          asacof, asacst, 
                          0,k0,k-k0);
      }
    }
    
    /**
     * Visits num = product of dims positions, starting at linear index endidx and moving by steps,
     * and writes the dual of each position into dv[offset+i]. dist holds the row-major strides of
     * the compound shape: shape (5,3) gives dist={3,1}, so index 10 becomes coordinates (3,1).
     */
    protected void dual_values(long endidx,final int [] dims,final long [] steps, int offset,final double []dv) throws SolutionError {
        int nd = steps.length;
        int num = dims[0];
        for (int i = 1; i < dims.length; ++i) num *= dims[i];
        final long [] cur = new Object(){
            public long[] __apply(long v, int [] shape) {
                long[] r = new long[shape.length-0 < 0 ? 0 : shape.length-0];
                for (int k = 0; k < shape.length - 0; ++k) r[k] = v+0;
                return r;
            } }.__apply(endidx, dims);
        int [] cnt = new int[dims.length];
        int [] rdx = new int[shape_p.nd];
        long[] dist = new long[shape_p.nd];
        dist[shape_p.nd-1] = 1;
        for (int d = 1; d < shape_p.nd; ++d)
            dist[shape_p.nd-d-1] = dist[shape_p.nd-d]*shape_p.dim(shape_p.nd-d);
        long [] sgl = new long[1];
        for (int i = 0; i < num; ++i) {
            long idx = cur[0];
            for (int d = 0; d < shape_p.nd; ++d) {
                rdx[d] = (int)(idx / dist[d]);
                idx -= rdx[d] * dist[d];
            }
            // The owner is the first member c with coordinate < consb[c+1], so the coordinate must
            // lie inside the shape. After consb[c] is subtracted, the coordinates are linearised
            // in the member's shape and fetched one at a time.
            int cnd = 0;
            while (rdx[stackdim] >= consb[cnd+1]) ++cnd;
            rdx[stackdim] -= consb[cnd];
            sgl[0] = cons[cnd].shape_p.linearidx(rdx);

            cons[cnd].dual_values(sgl,offset+i,dv);

            // Multi-dimensional walk over dims. Counter j runs over dimension nd-1-j, so the last
            // dimension varies fastest. When a counter wraps, the next cursor advances by its own
            // step and the lower cursors are reset to it.
            ++cnt[0];
            cur[0] += steps[(nd-1)+0];
            int j = 0;
            while (j < nd-1 && cnt[j] == dims[nd-1-j]) {
                cnt[j] = 0; ++cnt[j+1]; cur[j+1] += steps[nd-2-j]; ++j;
            }
            for (int k = 0; k < j; ++k)
                cur[k] = cur[j];
        }
    }
    
    /**
     * Same routing for an explicit list of linear indices, using the shape's own strides; the
     * value for conidxs[i] goes to dv[offset+i].
     */
    protected void dual_values(final long[] conidxs, int offset,final double []dv) throws SolutionError {
        long [] sgl = new long[1];
        int[] rdx = new int[shape_p.nd];
        for (int i = 0; i < conidxs.length; ++i) {
            long idx = conidxs[i];
            for (int d = 0; d < shape_p.nd; ++d) {
                rdx[d] = (int)(idx / shape_p.stride(d));
                idx -= rdx[d] * shape_p.stride(d);
            }
            int cnd = 0;
            while (rdx[this.stackdim] >= this.consb[cnd+1]) ++cnd;
            rdx[this.stackdim] -= consb[cnd];
            sgl[0] = cons[cnd].shape_p.linearidx(rdx);

            cons[cnd].dual_values(sgl,offset+i,dv);
        }
    }
    /**
     * Level counterpart of the strided dual_values, with the same walk and member lookup.
     */
    protected void level_values(long endidx,final int [] dims,final long [] steps, int offset,final double []dv) throws SolutionError {
        int nd = steps.length;
        int num = dims[0];
        for (int i = 1; i < dims.length; ++i) num *= dims[i];
        final long [] cur = new Object(){
            public long[] __apply(long v, int [] shape) {
                long[] r = new long[shape.length-0 < 0 ? 0 : shape.length-0];
                for (int k = 0; k < shape.length - 0; ++k) r[k] = v+0;
                return r;
            } }.__apply(endidx, dims);
        int [] cnt = new int[dims.length];
        int [] rdx = new int[shape_p.nd];
        long[] dist = new long[shape_p.nd];
        dist[shape_p.nd-1] = 1;
        for (int d = 1; d < shape_p.nd; ++d)
            dist[shape_p.nd-d-1] = dist[shape_p.nd-d]*shape_p.dim(shape_p.nd-d);
        long [] sgl = new long[1];
        for (int i = 0; i < num; ++i) {
            long idx = cur[0];
            for (int d = 0; d < shape_p.nd; ++d) {
                rdx[d] = (int)(idx / dist[d]);
                idx -= rdx[d] * dist[d];
            }
            int cnd = 0;
            while (rdx[stackdim] >= consb[cnd+1]) ++cnd;
            rdx[stackdim] -= consb[cnd];
            sgl[0] = cons[cnd].shape_p.linearidx(rdx);

            cons[cnd].level_values(sgl,offset+i,dv);

            ++cnt[0];
            cur[0] += steps[(nd-1)+0];
            int j = 0;
            while (j < nd-1 && cnt[j] == dims[nd-1-j]) {
                cnt[j] = 0; ++cnt[j+1]; cur[j+1] += steps[nd-2-j]; ++j;
            }
            for (int k = 0; k < j; ++k)
                cur[k] = cur[j];
        }
    }
    
    /**
     * Level counterpart of the index-list dual_values.
     */
    protected void level_values(final long[] conidxs, int offset,final double []dv) throws SolutionError {
        long [] sgl = new long[1];
        int[] rdx = new int[shape_p.nd];
        for (int i = 0; i < conidxs.length; ++i) {
            long idx = conidxs[i];
            for (int d = 0; d < shape_p.nd; ++d) {
                rdx[d] = (int)(idx / shape_p.stride(d));
                idx -= rdx[d] * shape_p.stride(d);
            }
            int cnd = 0;
            while (rdx[this.stackdim] >= this.consb[cnd+1]) ++cnd;
            rdx[this.stackdim] -= consb[cnd];
            sgl[0] = cons[cnd].shape_p.linearidx(rdx);

            cons[cnd].level_values(sgl,offset+i,dv);
        }
    }   
        
    /**
     * Not supported for compound constraints; it always throws.
     */
    protected void add(long[] idx,int[] sub, double[] cof, double[] constant, int offset,int[]shapedim,int shapeidx)
    { 
      throw new UnimplementedError("Functionality not implemented yet.");
    }

    
    /**
     * Both slice overloads throw, so a compound constraint is only used whole.
     */
    public Constraint slice(int [] fro, int [] to) {
        throw new UnimplementedError("Compound constraints cannot be sliced");
    }
    public Constraint slice(int from, int to) {
        throw new UnimplementedError("Compound constraints cannot be sliced");
    }

    /**
     * Requires every member to be non-empty, to have the same number of dimensions and to match
     * all extents except stackdim, and throws DimensionError otherwise. The stacked extent is the
     * sum of the members' extents, so shapes (2,4) and (3,4) give (5,4), and one-dimensional
     * members give an IntSet of the summed length.
     */
    private static Set compute_shape(Constraint []cons,int stackdim) {
        Set shp = cons[0].shape();
        int d = 0;
        for (int i = 0; i < cons.length; ++i) {
            if (cons[i].shape_p.size <= 0) throw new DimensionError("Empty element in compound variable");
            if (cons[i].shape_p.nd != shp.nd) throw new DimensionError("Mismatching variable shape");
            for (int j = 0; j < shp.nd; ++j)
                if (j != stackdim) {
                    if (shp.dim(j) != cons[i].shape_p.dim(j))
                      throw new DimensionError("Mismatching variable shape");
                }
            d += cons[i].shape_p.dim(stackdim);
        }
        if (shp.nd == 1)
            return new IntSet(d);
        else {
            // Copies the first member's extents before the stacked one is replaced.
            int[] dim = new Object(){
        public int[] __apply(Set __val_this) {
            int[] r = new int[__val_this.nd-0 < 0 ? 0 : __val_this.nd-0];
            for (int k = 0; k < __val_this.nd - 0; ++k) r[k] = __val_this.dim(0+k);
            return r;
        } }.__apply(shp);
            dim[stackdim] = d;
            return new NDSet(dim);
        }       
    }
    
    /**
     * Counts members, taking a nested compound constraint as its number of direct members; {a,
     * compound of b and c} gives 3.
     */
    private static int count_numcon(Constraint[] cons) {
        int i = 0;
        for (int _i=0; _i < cons.length; ++_i) {Constraint c=cons[_i];if (c instanceof CompoundConstraint) i += ((CompoundConstraint)c).cons.length; else i += 1;}
        return i;
    }

    /**
     * Uses the first member's model, so cons must be non-empty.
     */
    private static Model model_from_con(Constraint[] cons) {
        return cons[0].model;
    }
}
