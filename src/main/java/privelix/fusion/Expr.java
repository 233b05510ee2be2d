package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * Class representing an expression.
 * <p>
 * An expression is a list of linear terms over the variables in {@code x}, stored row-wise:
 * row {@code i} holds the entries {@code ptrb[i]} to {@code ptrb[i+1]-1} of {@code subj} and {@code cof_v},
 * plus an optional constant {@code bfix[i]}. If {@code inst} is given, it lists the positions in the shape
 * that the rows belong to (a sparse expression).
 */


public final class Expr implements Expression {

    private long[] varsb;
    private long[] inst;
    private double[] cof_v;
    private Variable[] x;
    private long[] subj;
    private long[] ptrb;
    private double[] bfix;
    private Set shape_p;
    private Model model;

    /** Creating a really simple literal.
     * @param ptr   Pointers to indices
     * @param x     A list of variables involved in the expressions
     * @param subj  Array of variable entries
     * @param cof   Array of corresponding coefficients
     * @param bfix  Array of corresponding constants
     * @param shape A shape of the expression
     * @param inst  Expression instance identifiers
     **/
    public Expr(final long[] ptr, final Variable[] x, final long[] subj, final double[] cof, final double[] bfix, final Set shape, final long[] inst) {
        this.model = Expr.extractModel(x);
  
        // validateData receives the shape as passed, possibly null; the default shape is set only
        // after validation.
        this.shape_p = shape;
        this.x       = x;

        // varsb holds prefix sums of the variable sizes and maps a subj entry to its variable. For
        // sizes 3 and 2, varsb = {0,3,5}, and subj 4 is element 1 of x[1].
        this.varsb = new long[this.x.length+1];
        for (int i=0; i < this.x.length; ++i) this.varsb[i+1] = this.varsb[i]+ this.x[i].shape().size;

        final int nrow = ptr.length - 1;
        // Only the first ptr[nrow] entries of subj and cof are copied; any further entries are
        // ignored.
        final long numnz   = ptr[ptr.length-1];

        /* Some sanity checks */
        Expr.validateData(ptr,x,subj, cof, bfix, this.shape_p, inst);

        // The arrays are copied, so later changes by the caller do not reach this expression.
        if (inst != null) this.inst = Tools.arraycopy(inst);
        else this.inst = null;

        // With no shape, the expression is one-dimensional with one entry per row.
        this.shape_p = (shape == null ? Set.make(ptr.length-1) : shape);

        this.subj  = new long[(int)numnz];
        this.cof_v = new double[(int)numnz];
        this.ptrb  = new long[ptr.length];
        this.bfix  = (bfix == null ? null : new double[bfix.length]);

        Tools.arraycopy(ptr,  0, this.ptrb, 0, this.ptrb.length);
        Tools.arraycopy(subj, 0L, this.subj, 0L, numnz);
        Tools.arraycopy(cof,  0L, this.cof_v, 0L,numnz);
        if (this.bfix != null) Tools.arraycopy(bfix,0, this.bfix,0,this.bfix.length);
    }

    /** Creates an expression that uses the given arrays directly, without copying or validating them. */
    protected Expr(final long[] ptr, final Variable[] x, final long[] subj, final double[] cof, final double[] bfix, final Set shape, final long[] inst, int dummy) {
        this.model = Expr.extractModel(x);
  
        this.shape_p = shape;
        this.x       = x;
        this.ptrb    = ptr;
        this.subj    = subj;
        this.cof_v   = cof;
        if (this.subj.length != this.cof_v.length) throw new SparseFormatError("Mismatching subj and cof");

        this.varsb = new long[this.x.length+1];
        for(int i=0; i < this.x.length; ++i) this.varsb[i+1] = this.varsb[i]+ this.x[i].shape().size;

        this.bfix    = bfix;

        this.shape_p   = (shape == null ? new IntSet(ptr.length-1) : shape);

        this.inst = inst;
    }

    /**
     * Shares the arrays of e, or of its evaluation, rather than copying them; changes through one
     * are visible through the other.
     */
    protected Expr(final Expression e) {
        if (e instanceof Expr) {
            Expr q = (Expr) e;
            this.model = q.model;
            this.shape_p = q.shape_p;
            this.ptrb  = q.ptrb;
            this.subj  = q.subj;
            this.x     = q.x;
            this.cof_v = q.cof_v;
            this.bfix  = q.bfix;
            this.varsb = q.varsb;
            this.inst  = q.inst;
        }
        else {
            final FlatExpr f = e.eval();
            this.model = e.getModel();
            this.shape_p = f.shape;
            this.ptrb  = f.ptrb;
            this.subj  = f.subj;
            this.x     = f.x;
            this.cof_v = f.cof;
            this.bfix  = f.bfix;
            this.varsb = new long[this.x.length+1];
            for(int i=0; i < x.length; ++i) this.varsb[i+1] = this.varsb[i]+ this.x[i].shape().size;
            this.inst  = f.inst;
        }
    }

    /* Overrides */


    /** Get the string (or rather multi-line string) representation of the object. */
    @Override
    public String toString() {
        final privelix.fusion.Utils.StringBuffer buffer = new privelix.fusion.Utils.StringBuffer();
        buffer.a("Expr(ndim=("); buffer.a(this.shape_p.dim(0));for (int i=1; i < shape_p.nd; ++i) { buffer.a(","); buffer.a(this.shape_p.dim(i)); } buffer.a("),\n     [ ");
        if (this.ptrb.length > 1) {
            // Dense rows print in order, and sparse rows are labelled with the shape key of their
            // position. An empty inst prints no rows.
            if (this.inst == null)
            {
                this.tostr(buffer,0);
                for(int i=1; i < this.ptrb.length-1; i+=1) { buffer.a(",\n       "); this.tostr(buffer,i); } 
            }
            else if (inst.length > 0)
            {
                buffer.a("(").a(this.shape_p.idxtokey(inst[0])).a(") -> "); this.tostr(buffer,0);
                for(int i=1; i < ptrb.length-1; i+=1) { buffer.a(",\n       ("); buffer.a(this.shape_p.idxtokey(inst[i])).a(") -> "); this.tostr(buffer,i); }
            }
        }
        buffer.a(" ])");
        return buffer.toString();
    }

    private void tostr(final privelix.fusion.Utils.StringBuffer buffer, int i) {
        for(long p =this.ptrb[i]; p < this.ptrb[i+1]; p+= 1) {
            long s = subj[(int)p];
            final double c = cof_v[(int)p];

            if (c < 0.0) {
                int v = 0;
    
                while(this.varsb[1+v] <= s) ++v;
    
                // A coefficient of exactly -1 prints as " - " followed only by the name; +1 is
                // handled the same way below.
                if (c < -1.0 || c > -1.0) buffer.a(" - ").a(-c).a(" ");
                else buffer.a(" - ").a(" ");

                this.x[v].elementName(s-this.varsb[v],buffer);
            }
            else {
                int v = 0;
    
                while(this.varsb[1+v] <= s) ++v;
    
                if (c < 1.0 || c > 1.0) buffer.a(" + ").a(c).a(" ");
                else buffer.a(" + ").a(" ");

                this.x[v].elementName(s-this.varsb[v],buffer);
            }
    
        }
    
        if (bfix != null) {
            // The constant is printed for every row, even when zero.
            if (bfix[i] < 0.0) buffer.a(" - ").a(-bfix[i]);
            else buffer.a(" + ").a(bfix[i]);
        }
    }


    /* Methods */

    private static Variable[] varstack(Variable[][] xs) {
        // Starts at 1024 slots and doubles when full; the result is trimmed to the exact count.
        Variable[] y = new Variable[1024];
        int idx = 0;
        for(int i = 0; i < xs.length; ++i)
            for (int j = 0; j < xs[i].length; ++j) {
                if (idx >= y.length) {
                    Variable[] yn = new Variable[2*y.length];
                    System.arraycopy(y, 0, yn, 0, y.length);
                    y = yn;
                }
                y[idx] = xs[i][j]; ++idx;
            }
        Variable[] ys = new Variable[idx];
        System.arraycopy(y, 0, ys, 0, idx);
        return ys;
    }
    
    
    private static Variable[] varstack(Variable[] x1,Variable[] x2) {
        // When one side is null, the other array itself is returned, not a copy; two nulls give
        // null.
        if (x1 == null) return x2;
        else if (x2 == null) return x1;
        else {
            Variable[] y = new Variable[x1.length+x2.length];
            for (int i = 0; i < x1.length; ++i) y[i] = x1[i];
            for (int i = 0; i < x2.length; ++i) y[i+x1.length] = x2[i];
            return y;
        }
            
    }
   
    /**
     * Flatten an expression to be one-dimensional.
     * @param expr Expression to flatten
     * @throws NullPointerException In case the argument is {@code null}.
     */   
    public static Expression flatten(Expression expr) {
        if (expr == null) throw new NullPointerException("Arguments for flatten may not be null");
        return reshape(expr,(int)expr.shape().size);
    }
    
    /**
     * Reshape an expression.
     * @param expr Expression to reshape
     * @param d1 Higher dimension
     * @param d2 Lower dimension
     * @throws NullPointerException In case the expression is {@code null}.
     * @throws privelix.fusion.DimensionError In case the new shape does not contain the right number of elements.
     */   
    public static Expression reshape(Expression expr, int d1,int d2) {
        if (expr == null) throw new NullPointerException("Arguments for reshape may not be null");
        return reshape(expr,new NDSet(d1,d2));
    }
    
    /**
     * Reshape an expression.
     * @param expr Expression to reshape
     * @param d1 Upper dimension
     * @throws NullPointerException In case the expression is {@code null}.
     * @throws privelix.fusion.DimensionError In case the new shape does not contain the right number of elements.
     */   
    public static Expression reshape(Expression expr, int d1) {
        if (expr == null) throw new NullPointerException("Arguments for reshape may not be null");
        return reshape(expr,new IntSet(d1));
    }
    
    /**
     * Reshape an expression.
     * @param expr Expression to reshape
     * @param shape New shape
     * @throws NullPointerException In case one of the arguments is {@code null}.
     * @throws privelix.fusion.DimensionError In case the new shape does not contain the right number of elements.
     */   
    public static Expression reshape(Expression expr, Set shape) {
        if (expr ==null || shape == null) throw new NullPointerException("Arguments for reshape may not be null");
        else {
            // Only the element count is compared; rows keep their linear positions under the new
            // shape.
            if (shape.size != expr.shape().size) throw new DimensionError("New shape has wrong number of elements");
            else if (expr instanceof Expr) {
                Expr e = (Expr) expr;
                // The result shares all arrays, inst included, with expr; only the shape differs.
                return new Expr(e.ptrb,e.x,e.subj,e.cof_v,e.bfix,shape,e.inst,1);
            }
            else {
                final FlatExpr e = expr.eval();
                return new Expr(e.ptrb,e.x,e.subj,e.cof,e.bfix,shape,e.inst,1);
            }
        }
    }


    /**
     * The number of rows in the expression.
     */
    public long size() {
        // Counts stored rows, which is less than shape().size for a sparse expression.
        return this.ptrb.length-1L;
    }

    /**
     * Evaluate the expression.
     */
    @Override
    public FlatExpr eval() { 
        // ptrb, subj, cof_v and bfix are copied, so changes to the result do not alter this
        // expression; x and shape_p are shared.
        final double[] bfixcopy = this.bfix == null ? null : Tools.arraycopy(this.bfix);
        final long[] instcopy = this.inst == null ? null : Tools.arraycopy(this.inst);
        return new FlatExpr(bfixcopy,
                            Tools.arraycopy(this.ptrb),
                            Tools.arraycopy(this.subj),
                            this.x,
                            Tools.arraycopy(this.cof_v),
                            this.shape_p,
                            this.inst
                            );
    }

    /* Factory methods */

  
    /**
     * Create a constant zero expression
     * @param n Upper dimension
     */
    public static Expression zeros(int n) {
        // n rows with no terms, all pointers 0, so each row's value comes from bfix alone.
        final long[]   p = Tools.makevector(0L,n+1);
        final Variable[] x = new Variable[0];
        final long[]   subj = new long[0];
        final double[] cof = new double[0];
        final double[] bfix = Tools.zeros(n);

        return new Expr(p,x,subj,cof,bfix,null,null,1);
    }

    /**
     * Create a constant ones expression
     * @param n Upper dimension
     */
    public static Expression ones(int n) {
        final long[]   p = Tools.makevector(0L,n+1);
        final long[]   subj = new long[0];
        final double[] cof = new double[0];
        final double[] bfix = Tools.ones(n);

        return new Expr(p,new Variable[0], subj,cof,bfix,null,null,1);    
    }
        
    /**
     * Create a constant expression from a sparse array.
     * @param n Sparse array
     */
    public static Expression constTerm(NDSparseArray n) {
        final Set shape = privelix.fusion.Set.make(n.dims);
        // All row pointers are 0: one term-free row per stored entry, whose value is that entry's
        // constant. This goes through the copying constructor, so inst and cof are copied a second
        // time.
        final long[] pb = new long[n.inst.length+1];
        final long[] inst = Tools.arraycopy(n.inst);
        final double[] cof_v = Tools.arraycopy(n.cof);
        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,shape,inst);
    }

  
    /**
     * Create a constant expression from a matrix.
     * @param matrix Matrix
     */
    public static Expression constTerm(Matrix matrix) {
        final Set shape = privelix.fusion.Set.make(matrix.numRows(),matrix.numColumns());
        final long[] pb = new long[(int)(matrix.numNonzeros() + 1)];
        final double[] cof_v;
        final long[] inst;

        if (matrix.isSparse()) {
            final int[] subi = new int[(int)matrix.numNonzeros()];
            final int[] subj = new int[(int)matrix.numNonzeros()];
            cof_v = new double[(int)matrix.numNonzeros()];
            matrix.getDataAsTriplets(subi,subj,cof_v);
            // Linear index of each nonzero in row-major order
            inst = new long[(int)matrix.numNonzeros()];
            // For example, row 2, column 1 of a 4-column matrix gives 9; the long cast keeps the
            // product from overflowing int.
            for (int i = 0; i < inst.length; ++i) inst[i] = (long)subi[i]*matrix.numColumns() + subj[i];
        }
        else {
            cof_v = matrix.getDataAsArray();
            inst = null;
        }
        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,shape,inst);
    }
    
   
    /**
     * Create a constant expression. Same as creating a literal.
     * @param bfix Constant value
     */
    public static Expression constTerm(double bfix) {
        // One row with no terms; the null shape becomes a one-element shape.
        long[] pb  = {0,0};
        long[] inst = null;
        double[] cof_v = {bfix};

        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,null,inst,1);
    }

    /**
     * Create a constant vector. Same as creating a literal.
     * This expression has the shape of the given {@link privelix.fusion.Set}.
     * @param shape Shape of the constant vector
     * @param bfix Constant value
     */
    public static Expression constTerm(Set shape,double bfix) {
        final long[]   pb = Tools.makevector(0L,(int)shape.size+1);
        final long[]   inst = null;
        final double[] cof_v = Tools.makevector(bfix,(int)shape.size);

        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,shape,inst,1);
    }
    
    /**
     * Create a constant vector. Same as creating a literal.
     * This expression is one-dimensional with the given number of entries.
     * @param n Number of elements
     * @param bfix Constant value
     */
    public static Expression constTerm(int n,double bfix) {
        final long[]   pb = Tools.makevector(0L,n+1);
        final long[]   inst = null;
        final double[] cof_v = Tools.makevector(bfix,n);

        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,null,inst,1);
    }

    /**
     * Create a constant MxN matrix as a dense expression.
     */

    public static Expression constTerm(double[][] matrix) {
        if (matrix != null) {
            // The column count is taken from matrix[0]. Entries are stored row-major, so
            // matrix[i][j] lands at i*ncols+j.
            final int n = matrix.length*matrix[0].length;
            final long[] pb = Tools.makevector(0L,n+1);
            final long[] inst = null;
            final double[] cof_v = new double[n];
            int k=0;
            for (int i=0; i < matrix.length; ++i)
                for(int j=0; j < matrix[0].length; ++j, ++k)
                    cof_v[k] = matrix[i][j];
    
            return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,Set.make(matrix.length,matrix[0].length),inst,1);
        }
        else throw new NullPointerException("Arguments for constTerm may not be null");
    }


    /**
     * Create a constant dense vector expression.
     */
    public static Expression constTerm(double[] vec) {
        if (vec != null) {
            final long[] pb = Tools.makevector(0L,vec.length+1);
            final long[] inst = null;
            final double[] cof_v = Tools.arraycopy(vec);
            return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,null,inst,1);
        }
        else throw new NullPointerException("Arguments for constTerm may not be null");
    }
    
    /**
     * Total number of nonzero values in an expression.
     */
    public long numNonzeros() { return this.cof_v.length; }

    private static Expression sum_expr(Expression e, int fromdim,int todim)
    {
        // The summed dims are fromdim to todim-1, which requires 0 <= fromdim < todim <= nd.
        if (fromdim < 0 || todim <= fromdim || e.shape().nd < todim)
            throw new DimensionError("The sum-dimension is invalid or out of bounds");

        final FlatExpr flat = e.eval();

        // An empty shape has no rows to sum, so only the result shape is built. The result gets an
        // empty inst while that shape still has elements (no stored rows), and null when it is
        // empty too.
        if (flat.shape.size == 0L) {
            int[]   shapeint = new int[flat.shape.nd-(todim-fromdim)];
            long    dimfree  = 1L;
            long    dimcon   = 1L;
            long    diminner = 1L;
            for (int i=0; i < fromdim; ++i) { dimfree *= flat.shape.dim(i); shapeint[i] = flat.shape.dim(i); }
            for (int i=fromdim; i < todim; ++i) dimcon *= flat.shape.dim(i);
            for (int i=todim; i < flat.shape.nd; ++i) { diminner *=flat.shape.dim(i);shapeint[i-todim+fromdim] = flat.shape.dim(i); }

            if (dimfree != 0 && diminner != 0) {
                return new Expr(new long[]{0L},flat.x,new long[0],new double[0],new double[0],Set.make(shapeint),new long[0]);
            }
            else { 
                return new Expr(new long[]{0L},flat.x,new long[0],new double[0],new double[0],Set.make(shapeint),null);
            }
        }
        else {
            // A dense expression has one row per shape position, so row i sits at position i.
            long[] inst = flat.inst;
            if (inst == null) 
                inst = Tools.range(0L,flat.ptrb.length-1L);

            final long[] newinst;
            final long[] tmp;

            long dimfree = 1L, dimcon = 1L, dimconinner = 1L;
            for (int i = 0; i < fromdim; ++i) dimfree      *= flat.shape.dim(i);
            for (int i = fromdim; i < todim; ++i) dimcon   *= flat.shape.dim(i);
            for (int i = todim; i < flat.shape.nd; ++i) dimconinner *= flat.shape.dim(i);

            newinst = new long[inst.length];
            tmp     = new long[inst.length];
            for (int i=0;i< inst.length;++i) {
                final long qk = inst[i];
                // Splits each linear index qk as (a*dimcon + b)*dimconinner + c. Here a runs over
                // the kept leading dims, b over the summed dims and c over the trailing dims.
                // newinst = a*dimconinner + c is the index in the result shape, and tmp = b. For
                // shape (2,3,4) summed over dim 1, qk = 23 = (1*3+2)*4+3 gives newinst = 7 and tmp
                // = 2.
                newinst[i] = qk % dimconinner  +  qk / (dimconinner*dimcon)*dimconinner;
                tmp[i]     = (qk / dimconinner) % dimcon;
            }

            long[] perm = Tools.range(0L, inst.length);
            // After sorting, rows that map to the same newinst are adjacent in perm; the counting,
            // gathering and sperm loops below rely on that.
            CommonTools.argQsort(perm,newinst,tmp, 0L, inst.length);

            long newiniit = 1L;

            // Counts the distinct target indices, starting at 1 for the first group; the strict
            // comparison only works on the sorted order.
            for (int i=1; i < newinst.length; ++i)
            if (newinst[(int)perm[i]] > newinst[(int)perm[i-1]]) ++newiniit;

            final long[]   ptrb = new long[(int)newiniit+1];
            final long[]   subj = new long[flat.subj.length];
            final double[] cof  = new double[flat.cof.length];

            // Each output row concatenates the terms of every input row in its group. Repeated
            // subj entries are kept side by side, not merged, so subj and cof keep the input's
            // total length.
            for (int i = 0, kptr = 0; i < ptrb.length-1; ++i) {
                final int pi = kptr;
                final long iv = newinst[(int)perm[pi]];
                while (kptr < newinst.length && iv == newinst[(int)perm[kptr]]) ++kptr;

                ptrb[i+1] = ptrb[i];
                for (int j = pi; j < kptr; ++j) {
                    long nslots = flat.ptrb[(int)(perm[j]+1)] - flat.ptrb[(int)perm[j]];
                    Tools.arraycopy(flat.subj, flat.ptrb[(int)perm[j]], subj, ptrb[i+1], nslots);
                    Tools.arraycopy(flat.cof , flat.ptrb[(int)perm[j]], cof , ptrb[i+1], nslots);
                    ptrb[i+1] += nslots;            
                }
            }
            
            double[] bfix = null;
            if (flat.bfix != null)
            {
                bfix = new double[(int)newiniit];
                for (int i = 0, kptr = 0; i < bfix.length; ++i) {
                    final int pi = kptr;
                    final long iv = newinst[(int)perm[pi]];
                    while (kptr < newinst.length && iv == newinst[(int)perm[kptr]]) ++kptr;
                    // The constant of an output row is the sum of the constants of its group.
                    for (int k = pi; k < kptr; ++k)  bfix[i] += flat.bfix[(int)perm[k]];
                }
            }

            int[]   shapeint = new int[flat.shape.nd-(todim-fromdim)];
            int cnt=0;
            for (int i=0; i < fromdim; ++i) shapeint[cnt++] = flat.shape.dim(i);
            for (int i=todim; i < flat.shape.nd; ++i) shapeint[cnt++] = flat.shape.dim(i);
                      
            // The result shape drops the summed dims, e.g. (2,3,4) summed over dim 1 gives (2,4).
            Set s = new NDSet(shapeint);
            
            long[] sperm = null;
            // Fewer distinct targets than the result shape holds means the result is sparse, and
            // sperm lists the targets in ascending order. When the counts match, the targets are
            // exactly 0 to s.size-1 in order, so inst stays null.
            if (newiniit < s.size) { 
                /* Sparse dimension */
                sperm = new long[(int)newiniit];   
                sperm[0] = newinst[(int)perm[0]];
                for (int k = 1, kp = 0; k < newiniit ; ++k)
                {
                    while(newinst[(int)perm[kp]] <= sperm[k-1]) ++kp;
                    sperm[k] = newinst[(int)perm[kp]];
                }        
            }

            return new Expr(ptrb, 
                            flat.x, 
                            subj, 
                            cof, 
                            bfix, 
                            s, 
                            sperm);
        }
    }

    
 
}
