/*
 * Builds and transforms linear expressions over model variables, each stored as compressed rows:
 * row i owns entries ptrb[i] to ptrb[i+1]-1 of subj and cof_v, where subj indexes the elements of
 * the variables in x taken end to end. Each row may also have a constant in bfix, and inst, when
 * present, gives each row's linear position in the shape. Nearly every static operation evaluates
 * its operands to FlatExpr arrays with eval(), merges, scales or reorders those arrays, and
 * returns a new Expr. The seven-argument constructor validates and copies its input, while the
 * eight-argument one keeps the arrays as given. Merges rely on instance positions being strictly
 * increasing, which the validating constructor checks, and on variable indices being shifted by
 * the total size of all earlier variables whenever operands are combined.
 */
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


    /**
     * Prefix sums of the variable sizes: varsb[v] is the first subj value that belongs to x[v] and
     * varsb[x.length] is the total element count, e.g. sizes 3 and 2 give {0,3,5}.
     */
    private long[] varsb;
    /**
     * Linear position in shape_p of each stored row, strictly increasing when set; null means row
     * i sits at position i and every position is stored.
     */
    private long[] inst;
    /**
     * Coefficient of each stored term, parallel to subj, so the term count of the whole expression
     * is simply its length.
     */
    private double[] cof_v;
    /**
     * Variables whose elements the terms refer to; their order fixes how subj values map to
     * variables through varsb.
     */
    private Variable[] x;
    /**
     * Element index of each term counted across x end to end; a value s belongs to x[v] when
     * varsb[v] <= s < varsb[v+1].
     */
    private long[] subj;
    /**
     * Row pointers of length rows+1, starting at 0 and never decreasing; the last entry equals the
     * number of terms.
     */
    private long[] ptrb;
    /**
     * Constant term of each stored row, or null when no row has a constant.
     */
    private double[] bfix;
    /**
     * Shape of the expression; its size can exceed the number of stored rows when inst is set.
     */
    private Set shape_p;
    /**
     * Model of the first variable, or null for a constant expression; add_ compares these to
     * reject operands from two models.
     */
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
        // Only the first variable is consulted for the model, and an empty list gives null, so
        // constants combine with expressions of any model.
        this.model = Expr.extractModel(x);
  
        // The caller's shape, possibly null, is kept for the moment so validation sees it as
        // given; a null shape is replaced by a one-dimensional one after validation.
        this.shape_p = shape;
        this.x       = x;

        // Prefix sums of the variable sizes: with sizes 3 and 2 this gives {0,3,5}, so element
        // index 4 is element 1 of the second variable.
        this.varsb = new long[this.x.length+1];
        for (int i=0; i < this.x.length; ++i) this.varsb[i+1] = this.varsb[i]+ this.x[i].shape().size;

        final int nrow = ptr.length - 1;
        // The last row pointer is the total number of terms and fixes how much of subj and cof is
        // copied.
        final long numnz   = ptr[ptr.length-1];

        /* Some sanity checks */
        Expr.validateData(ptr,x,subj, cof, bfix, this.shape_p, inst);

        // The instance list is copied so that later changes to the caller's array cannot break the
        // sorted order checked during validation.
        if (inst != null) this.inst = Tools.arraycopy(inst);
        else this.inst = null;

        // A missing shape becomes a one-dimensional shape with one element per row, matching the
        // row count that validation enforced for a dense expression.
        this.shape_p = (shape == null ? Set.make(ptr.length-1) : shape);

        // Validation has already required subj and cof to have exactly numnz entries, so these
        // copies take them in full.
        this.subj  = new long[(int)numnz];
        this.cof_v = new double[(int)numnz];
        this.ptrb  = new long[ptr.length];
        // The constants are copied in full when present; validation required exactly one constant
        // per row.
        this.bfix  = (bfix == null ? null : new double[bfix.length]);

        Tools.arraycopy(ptr,  0, this.ptrb, 0, this.ptrb.length);
        Tools.arraycopy(subj, 0L, this.subj, 0L, numnz);
        Tools.arraycopy(cof,  0L, this.cof_v, 0L,numnz);
        if (this.bfix != null) Tools.arraycopy(bfix,0, this.bfix,0,this.bfix.length);
    }

    /** Creates an expression that uses the given arrays directly, without copying or validating them. */
    protected Expr(final long[] ptr, final Variable[] x, final long[] subj, final double[] cof, final double[] bfix, final Set shape, final long[] inst, int dummy) {
        // The model comes from the first variable, exactly as in the validating constructor.
        this.model = Expr.extractModel(x);
  
        // All arrays are stored by reference, so expressions built by reshape or neg share storage
        // with the arrays they were given.
        this.shape_p = shape;
        this.x       = x;
        this.ptrb    = ptr;
        this.subj    = subj;
        this.cof_v   = cof;
        // Apart from this length match nothing is checked here, so row pointer order, variable
        // index bounds and inst order rest on the caller.
        if (this.subj.length != this.cof_v.length) throw new SparseFormatError("Mismatching subj and cof");

        // varsb is never taken from the caller; it is always rebuilt from the sizes of the
        // variables.
        this.varsb = new long[this.x.length+1];
        for(int i=0; i < this.x.length; ++i) this.varsb[i+1] = this.varsb[i]+ this.x[i].shape().size;

        this.bfix    = bfix;

        // With no shape the result is a plain vector with one element per row; constTerm(double)
        // relies on this to get a one-element vector.
        this.shape_p   = (shape == null ? new IntSet(ptr.length-1) : shape);

        // inst is kept as given: null for a dense expression, or an empty array for an expression
        // with no stored rows.
        this.inst = inst;
    }

    /**
     * Builds an Expr that views the data of another expression. An Expr source shares every array,
     * varsb included, with the new object; any other Expression is evaluated once and the FlatExpr
     * arrays are adopted.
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
            // eval gives the flattened arrays, while the model is asked of the source expression
            // itself rather than derived from the variables.
            final FlatExpr f = e.eval();
            this.model = e.getModel();
            this.shape_p = f.shape;
            this.ptrb  = f.ptrb;
            this.subj  = f.subj;
            this.x     = f.x;
            this.cof_v = f.cof;
            this.bfix  = f.bfix;
            // FlatExpr carries no prefix sums, so varsb is rebuilt from the variable sizes as in
            // the other constructors.
            this.varsb = new long[this.x.length+1];
            for(int i=0; i < x.length; ++i) this.varsb[i+1] = this.varsb[i]+ this.x[i].shape().size;
            this.inst  = f.inst;
        }
    }

    /* Overrides */


    /** Get the string (or rather multi-line string) representation of the object. */
    @Override
    public String toString() {
        // Produces text of the form Expr(ndim=(d0,d1,...), [ row, row ... ]), each stored row
        // written by tostr and separated by a comma and a line break.
        final privelix.fusion.Utils.StringBuffer buffer = new privelix.fusion.Utils.StringBuffer();
        buffer.a("Expr(ndim=("); buffer.a(this.shape_p.dim(0));for (int i=1; i < shape_p.nd; ++i) { buffer.a(","); buffer.a(this.shape_p.dim(i)); } buffer.a("),\n     [ ");
        // An expression with no rows prints only its dimensions and empty brackets.
        if (this.ptrb.length > 1) {
            if (this.inst == null)
            {
                this.tostr(buffer,0);
                for(int i=1; i < this.ptrb.length-1; i+=1) { buffer.a(",\n       "); this.tostr(buffer,i); } 
            }
            else if (inst.length > 0)
            {
                // Sparse rows are labelled with the multi-index that idxtokey derives from the
                // row's stored position, followed by an arrow and the row's terms.
                buffer.a("(").a(this.shape_p.idxtokey(inst[0])).a(") -> "); this.tostr(buffer,0);
                for(int i=1; i < ptrb.length-1; i+=1) { buffer.a(",\n       ("); buffer.a(this.shape_p.idxtokey(inst[i])).a(") -> "); this.tostr(buffer,i); }
            }
        }
        buffer.a(" ])");
        return buffer.toString();
    }

    /**
     * Writes row i as signed terms followed by its constant. Each term's variable is found by
     * scanning varsb, and its name comes from that variable's elementName with the index made
     * local to the variable.
     */
    private void tostr(final privelix.fusion.Utils.StringBuffer buffer, int i) {
        for(long p =this.ptrb[i]; p < this.ptrb[i+1]; p+= 1) {
            long s = subj[(int)p];
            final double c = cof_v[(int)p];

            // Negative coefficients are printed as a minus sign followed by the magnitude, so the
            // text reads as a difference.
            if (c < 0.0) {
                // Linear scan over the prefix sums: with varsb {0,3,5} and s=4 the loop stops at
                // v=1, giving local index 4-3=1.
                int v = 0;
    
                while(this.varsb[1+v] <= s) ++v;
    
                // A coefficient of exactly -1 prints only the sign; any other value prints its
                // magnitude before the element name.
                if (c < -1.0 || c > -1.0) buffer.a(" - ").a(-c).a(" ");
                else buffer.a(" - ").a(" ");

                this.x[v].elementName(s-this.varsb[v],buffer);
            }
            else {
                int v = 0;
    
                while(this.varsb[1+v] <= s) ++v;
    
                // Likewise a coefficient of exactly 1 prints only the plus sign, and other values
                // print before the name.
                if (c < 1.0 || c > 1.0) buffer.a(" + ").a(c).a(" ");
                else buffer.a(" + ").a(" ");

                this.x[v].elementName(s-this.varsb[v],buffer);
            }
    
        }
    
        // The constant, when present, is appended last with its own sign, so a row reads like +
        // 2.0 x - 3.0.
        if (bfix != null) {
            if (bfix[i] < 0.0) buffer.a(" - ").a(-bfix[i]);
            else buffer.a(" + ").a(bfix[i]);
        }
    }


    /* Methods */

    private static Variable[] varstack(Variable[][] xs) {
        // Flattens the rows of xs into one array in row order. A buffer of 1024 entries doubles
        // whenever it fills, and the used part is copied out at the end, so the result has exactly
        // the total count.
        Variable[] y = new Variable[1024];
        int idx = 0;
        for(int i = 0; i < xs.length; ++i)
            for (int j = 0; j < xs[i].length; ++j) {
                // Growth by doubling keeps the total copying cost linear in the number of
                // variables.
                if (idx >= y.length) {
                    Variable[] yn = new Variable[2*y.length];
                    System.arraycopy(y, 0, yn, 0, y.length);
                    y = yn;
                }
                y[idx] = xs[i][j]; ++idx;
            }
        // The trimmed copy drops the unused tail of the buffer.
        Variable[] ys = new Variable[idx];
        System.arraycopy(y, 0, ys, 0, idx);
        return ys;
    }
    
    
    /**
     * Concatenates two variable lists with x1 first. Keeping x1 first is what lets callers shift
     * the subj indices of the second operand by the total size of x1; a null list yields the other
     * list itself rather than a copy.
     */
    private static Variable[] varstack(Variable[] x1,Variable[] x2) {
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
        // flatten checks for null itself so the message names the method before shape() is called.
        if (expr == null) throw new NullPointerException("Arguments for flatten may not be null");
        // The single dimension is the total element count; the row data stays in the same linear
        // order, and the cast limits the size to the int range.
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
        // Builds a two-dimensional shape and defers to reshape(Expression, Set), which checks the
        // element count.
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
        // Builds a one-dimensional shape and defers to reshape(Expression, Set), which checks the
        // element count.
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
        // Reshape never moves data: rows are stored in linear order of positions, so the same rows
        // and instance positions remain valid under any shape with the same number of elements.
        if (expr ==null || shape == null) throw new NullPointerException("Arguments for reshape may not be null");
        else {
            // Only the element count must agree; e.g. a 2x6 expression can become 3x4 or a vector
            // of 12, but not a vector of 10.
            if (shape.size != expr.shape().size) throw new DimensionError("New shape has wrong number of elements");
            else if (expr instanceof Expr) {
                Expr e = (Expr) expr;
                // The eight-argument constructor shares e's arrays without copying or
                // revalidating, since only the shape changes.
                return new Expr(e.ptrb,e.x,e.subj,e.cof_v,e.bfix,shape,e.inst,1);
            }
            else {
                // Other Expression types are flattened first and their FlatExpr arrays are reused
                // the same way.
                final FlatExpr e = expr.eval();
                return new Expr(e.ptrb,e.x,e.subj,e.cof,e.bfix,shape,e.inst,1);
            }
        }
    }


    /**
     * The number of rows in the expression.
     */
    public long size() {
        // Counts stored rows, which equals the shape size for a dense expression and can be
        // smaller when inst is set.
        return this.ptrb.length-1L;
    }

    /**
     * Evaluate the expression.
     */
    @Override
    public FlatExpr eval() { 
        // ptrb, subj, cof_v, bfix and inst are copied, so changes to the result do not alter this
        // expression; x and shape_p are shared.
        final double[] bfixcopy = this.bfix == null ? null : Tools.arraycopy(this.bfix);
        final long[] instcopy = this.inst == null ? null : Tools.arraycopy(this.inst);
        return new FlatExpr(bfixcopy,
                            Tools.arraycopy(this.ptrb),
                            Tools.arraycopy(this.subj),
                            this.x,
                            Tools.arraycopy(this.cof_v),
                            this.shape_p,
                            instcopy
                            );
    }

    /* Factory methods */

  
    /**
     * Create a constant zero expression
     * @param n Upper dimension
     */
    public static Expression zeros(int n) {
        // All n+1 row pointers are zero, so each of the n rows has no terms and its value is
        // carried only by the zero constant.
        final long[]   p = Tools.makevector(0L,n+1);
        // With no variables the model is null, so add_ accepts this constant together with an
        // expression from any model.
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
        // Same layout as zeros: n rows with no terms, every constant set to one.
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
        // Each stored entry of the sparse array becomes one row without terms whose constant is
        // the entry's value and whose position comes from n.inst.
        final Set shape = privelix.fusion.Set.make(n.dims);
        // A fresh array is zero-filled, so every row pointer is 0 and every row is empty.
        final long[] pb = new long[n.inst.length+1];
        final long[] inst = Tools.arraycopy(n.inst);
        final double[] cof_v = Tools.arraycopy(n.cof);
        // The validating constructor checks the positions: when there are fewer than the shape
        // size they must lie inside the shape and be strictly increasing.
        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,shape,inst);
    }

  
    /**
     * Create a constant expression from a matrix.
     * @param matrix Matrix
     */
    public static Expression constTerm(Matrix matrix) {
        // Turns a matrix into a constant expression of shape rows x columns whose rows hold no
        // terms, only constants.
        final Set shape = privelix.fusion.Set.make(matrix.numRows(),matrix.numColumns());
        // The row pointer array is all zero, one entry longer than the number of stored values, so
        // every row is empty.
        final long[] pb = new long[(int)(matrix.numNonzeros() + 1)];
        final double[] cof_v;
        final long[] inst;

        // A sparse matrix yields one row per nonzero, located through inst; a dense one yields its
        // values in array order with no inst.
        if (matrix.isSparse()) {
            final int[] subi = new int[(int)matrix.numNonzeros()];
            final int[] subj = new int[(int)matrix.numNonzeros()];
            cof_v = new double[(int)matrix.numNonzeros()];
            matrix.getDataAsTriplets(subi,subj,cof_v);
            // Linear index of each nonzero in row-major order
            inst = new long[(int)matrix.numNonzeros()];
            // Worked example: with 4 columns, a nonzero at row 2, column 1 gets position 2*4+1=9.
            // Validation then requires these positions to be strictly increasing whenever they are
            // fewer than the matrix size, so the triplets must come in that order.
            for (int i = 0; i < inst.length; ++i) inst[i] = (long)subi[i]*matrix.numColumns() + subj[i];
        }
        else {
            cof_v = matrix.getDataAsArray();
            inst = null;
        }
        // Validated and copied by the seven-argument constructor.
        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,shape,inst);
    }
    
   
    /**
     * Create a constant expression. Same as creating a literal.
     * @param bfix Constant value
     */
    public static Expression constTerm(double bfix) {
        // One row with no terms, so the expression is the constant alone.
        long[] pb  = {0,0};
        long[] inst = null;
        // The value travels as the bfix argument of the constructor; cof_v is only the local name
        // here.
        double[] cof_v = {bfix};

        // A null shape makes the constructor use a one-element vector.
        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,null,inst,1);
    }

    /**
     * Create a constant vector. Same as creating a literal.
     * This expression has the shape of the given {@link privelix.fusion.Set}.
     * @param shape Shape of the constant vector
     * @param bfix Constant value
     */
    public static Expression constTerm(Set shape,double bfix) {
        // One empty row per element of the shape, each constant equal to bfix; keeping the given
        // shape lets add_ combine it with an operand of that shape.
        final long[]   pb = Tools.makevector(0L,(int)shape.size+1);
        final long[]   inst = null;
        // Every row gets the same constant value.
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
        // One-dimensional counterpart: n empty rows, each with constant bfix, shaped as a vector
        // of n by the null shape argument.
        final long[]   pb = Tools.makevector(0L,n+1);
        final long[]   inst = null;
        final double[] cof_v = Tools.makevector(bfix,n);

        return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,null,inst,1);
    }

    /**
     * Create a constant MxN matrix as a dense expression.
     */

    public static Expression constTerm(double[][] matrix) {
        // Flattens matrix in row-major order, so element (i,j) becomes row i*cols+j; the column
        // count is taken from the first row.
        if (matrix != null) {
            // n is rows times the first row's length.
            final int n = matrix.length*matrix[0].length;
            final long[] pb = Tools.makevector(0L,n+1);
            final long[] inst = null;
            final double[] cof_v = new double[n];
            int k=0;
            for (int i=0; i < matrix.length; ++i)
                for(int j=0; j < matrix[0].length; ++j, ++k)
                    cof_v[k] = matrix[i][j];
    
            // The shape is rows x columns from the same two lengths used for flattening.
            return new Expr(pb,new Variable[0],new long[0],new double[0],cof_v,Set.make(matrix.length,matrix[0].length),inst,1);
        }
        else throw new NullPointerException("Arguments for constTerm may not be null");
    }


    /**
     * Create a constant dense vector expression.
     */
    public static Expression constTerm(double[] vec) {
        // vec is copied, so later changes to the caller's array do not reach the expression.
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

    /**
     * Sums the expression over dimensions fromdim up to but excluding todim. Each stored row's
     * position is split into the digits before, inside and after the summed range; rows that agree
     * outside the range are gathered and their terms concatenated into one output row, with their
     * constants added.
     */
    private static Expression sum_expr(Expression e, int fromdim,int todim)
    {
        // fromdim must be at least 0, the range non-empty, and todim no larger than the number of
        // dimensions.
        if (fromdim < 0 || todim <= fromdim || e.shape().nd < todim)
            throw new DimensionError("The sum-dimension is invalid or out of bounds");

        final FlatExpr flat = e.eval();

        // An empty shape has no rows to sum, so only the reduced shape is built.
        if (flat.shape.size == 0L) {
            // The result shape keeps the dimensions before fromdim and from todim on.
            int[]   shapeint = new int[flat.shape.nd-(todim-fromdim)];
            long    dimfree  = 1L;
            long    dimcon   = 1L;
            long    diminner = 1L;
            for (int i=0; i < fromdim; ++i) { dimfree *= flat.shape.dim(i); shapeint[i] = flat.shape.dim(i); }
            for (int i=fromdim; i < todim; ++i) dimcon *= flat.shape.dim(i);
            for (int i=todim; i < flat.shape.nd; ++i) { diminner *=flat.shape.dim(i);shapeint[i-todim+fromdim] = flat.shape.dim(i); }

            // If the kept extents are both nonzero the summed extent must be zero, so the result
            // is a nonempty shape with no stored rows, expressed by an empty inst; otherwise the
            // result shape is itself empty and inst must be null.
            if (dimfree != 0 && diminner != 0) {
                return new Expr(new long[]{0L},flat.x,new long[0],new double[0],new double[0],Set.make(shapeint),new long[0]);
            }
            else { 
                return new Expr(new long[]{0L},flat.x,new long[0],new double[0],new double[0],Set.make(shapeint),null);
            }
        }
        else {
            // Dense rows get positions 0..rows-1 so both cases share one code path.
            long[] inst = flat.inst;
            if (inst == null) 
                inst = Tools.range(0L,flat.ptrb.length-1L);

            final long[] newinst;
            final long[] tmp;

            // dimfree, dimcon and dimconinner are the products of the extents before, inside and
            // after the summed range.
            long dimfree = 1L, dimcon = 1L, dimconinner = 1L;
            for (int i = 0; i < fromdim; ++i) dimfree      *= flat.shape.dim(i);
            for (int i = fromdim; i < todim; ++i) dimcon   *= flat.shape.dim(i);
            for (int i = todim; i < flat.shape.nd; ++i) dimconinner *= flat.shape.dim(i);

            newinst = new long[inst.length];
            tmp     = new long[inst.length];
            for (int i=0;i< inst.length;++i) {
                final long qk = inst[i];
                // Position with the summed digits removed: for shape (2,3,4) summed over dimension
                // 1, q=17 is (1,1,1) and gives 17%4 + 17/12*4 = 5, which is (1,1) in the (2,4)
                // result.
                newinst[i] = qk % dimconinner  +  qk / (dimconinner*dimcon)*dimconinner;
                // The summed digit of the same position, (17/4)%3 = 1 in that example, is passed
                // to the sort as the second key array.
                tmp[i]     = (qk / dimconinner) % dimcon;
            }

            // perm is reordered by reduced position so that rows contributing to the same output
            // row become adjacent.
            long[] perm = Tools.range(0L, inst.length);
            CommonTools.argQsort(perm,newinst,tmp, 0L, inst.length);

            // Counts distinct reduced positions in sorted order; this is the number of output
            // rows.
            long newiniit = 1L;

            for (int i=1; i < newinst.length; ++i)
            if (newinst[(int)perm[i]] > newinst[(int)perm[i-1]]) ++newiniit;

            // Every input term appears exactly once in the output, so subj and cof keep the input
            // lengths.
            final long[]   ptrb = new long[(int)newiniit+1];
            final long[]   subj = new long[flat.subj.length];
            final double[] cof  = new double[flat.cof.length];

            // Each pass consumes one run of equal reduced positions and appends the terms of every
            // row in the run to output row i.
            for (int i = 0, kptr = 0; i < ptrb.length-1; ++i) {
                final int pi = kptr;
                final long iv = newinst[(int)perm[pi]];
                while (kptr < newinst.length && iv == newinst[(int)perm[kptr]]) ++kptr;

                // The row starts empty at the previous end pointer and grows by each contributing
                // row's term count.
                ptrb[i+1] = ptrb[i];
                for (int j = pi; j < kptr; ++j) {
                    // nslots is the term count of the source row perm[j].
                    long nslots = flat.ptrb[(int)(perm[j]+1)] - flat.ptrb[(int)perm[j]];
                    Tools.arraycopy(flat.subj, flat.ptrb[(int)perm[j]], subj, ptrb[i+1], nslots);
                    Tools.arraycopy(flat.cof , flat.ptrb[(int)perm[j]], cof , ptrb[i+1], nslots);
                    ptrb[i+1] += nslots;            
                }
            }
            
            // Constants are summed per run using the same run detection as the terms.
            double[] bfix = null;
            if (flat.bfix != null)
            {
                bfix = new double[(int)newiniit];
                for (int i = 0, kptr = 0; i < bfix.length; ++i) {
                    final int pi = kptr;
                    final long iv = newinst[(int)perm[pi]];
                    while (kptr < newinst.length && iv == newinst[(int)perm[kptr]]) ++kptr;
                    for (int k = pi; k < kptr; ++k)  bfix[i] += flat.bfix[(int)perm[k]];
                }
            }

            // Result dimensions: those before fromdim followed by those from todim on.
            int[]   shapeint = new int[flat.shape.nd-(todim-fromdim)];
            int cnt=0;
            for (int i=0; i < fromdim; ++i) shapeint[cnt++] = flat.shape.dim(i);
            for (int i=todim; i < flat.shape.nd; ++i) shapeint[cnt++] = flat.shape.dim(i);
                      
            // NDSet gives the result shape the size used to decide whether it is sparse.
            Set s = new NDSet(shapeint);
            
            long[] sperm = null;
            // When fewer output rows exist than positions in the result shape, the distinct
            // reduced positions become inst, in the increasing order that validation requires.
            if (newiniit < s.size) { 
                /* Sparse dimension */
                sperm = new long[(int)newiniit];   
                sperm[0] = newinst[(int)perm[0]];
                // kp skips past rows whose reduced position is not above the previous one, landing
                // on the first row of the next run.
                for (int k = 1, kp = 0; k < newiniit ; ++k)
                {
                    while(newinst[(int)perm[kp]] <= sperm[k-1]) ++kp;
                    sperm[k] = newinst[(int)perm[kp]];
                }        
            }

            // Built through the validating constructor, which checks the new row layout and inst.
            return new Expr(ptrb, 
                            flat.x, 
                            subj, 
                            cof, 
                            bfix, 
                            s, 
                            sperm);
        }
    }

    
 
  /**
   * Sums a variable over dimensions d0 up to but excluding d1 without evaluating it: each output
   * element becomes one row whose terms are the variable elements in the summed range, all with
   * coefficient 1.
   */
  private static Expression sum_var(Variable v,int d0, int d1) {
    // d0 must be at least 0, the range non-empty and d1 within the number of dimensions.
    if (d0 < 0 || d1 <= d0 || d1 > v.shape().nd)
      throw new DimensionError("The sum-dimension is invalid or out of bounds");

    // An empty variable produces either empty rows or an empty expression, depending on which
    // extent is zero.
    if (v.shape().size == 0) {

      int resdim = v.shape().nd-(d1-d0);
      // Summing every dimension leaves none, so one is kept and the result is a vector.
      if ( resdim < 1 ) resdim = 1;
      int[] resdims = new int[resdim];

      // preelm, elm and postelm are the products of the extents before, inside and after the
      // summed range.
      long preelm = 1;
      long elm = 1;
      long postelm = 1;

      for (int i = 0 ; i < d0 ; ++i) {
        preelm *= v.shape().dim(i);
        resdims[i] = v.shape().dim(i);
      }

      for ( int i = d0; i < d1 ; ++i)
        elm *= v.shape().dim(i);

      for ( int i = d1; i < v.shape().nd; ++i) {
        postelm *= v.shape().dim(i);
        resdims[i-d1+d0] = v.shape().dim(i);
      }

      // When all dimensions are summed of an empty variable, the kept dimension is set to 1, so
      // the result is a single element with no terms.
      if (d0 == 0 && d1 == v.shape().nd && elm == 0)
        resdims[0] = 1;

      // Both outer extents being nonzero means the summed extent is zero, so every sum is empty:
      // one row with no terms for each of the preelm*postelm results.
      if (preelm != 0 && postelm != 0)
        return new Expr(new long[(int)(preelm*postelm)+1],
                        new Variable[]{}, 
                        new long[]{},
                        new double[]{},
                        null,
                        Set.make(resdims),
                        null);
      else
        return new Expr( new long[]{0},
                         new Variable[]{},
                         new long[]{},
                         new double[]{},
                         new double[]{},
                         Set.make(resdims),
                         null);
        
    } else {

      // For a non-empty variable the result drops the summed dimensions; with none left it is a
      // one-element vector.
      int resdim = v.shape().nd-(d1-d0);
      Set resset;
      if (resdim == 0) {
        resset = new IntSet(1);
      } else {
        int[] resdims = new int[resdim];
        int k = 0;
        for (int i = 0 ; i < d0 ; ++i, ++k) resdims[k] = v.shape().dim(i);
        for (int i = d1 ; i < v.shape().nd ; ++i, ++k) resdims[k] = v.shape().dim(i);
        // One remaining dimension uses IntSet, two or more use NDSet.
        resset = resdim > 1 ? new NDSet(resdims) : new IntSet(resdims[0]);
      }

      // elm is the number of variable elements summed into each output element.
      long elm = 1;

      for ( int i = d0; i < d1 ; ++i)
        elm *= v.shape().dim(i);

      // Each output row has exactly elm terms, so row pointers step by elm: a size-12 variable
      // with elm=3 gives {0,3,6,9,12}.
      long[] ptrb_ = elm > 0 ? Tools.range(0,v.shape().size+1,elm)
                             : new long[]{0};
      // Every variable element appears in exactly one output row, with coefficient 1.
      double[] cof_v = Tools.ones((int)v.shape().size);
      double[] bfix_ = null;
      
      // The three extents are recomputed and copied into final locals for the helper below.
      long preelm__ = 1;
      long elm__ = 1;
      long postelm__ = 1;

      for (int i = 0 ; i < d0 ; ++i)
        preelm__ *= v.shape().dim(i);
      for ( int i = d0; i < d1 ; ++i)
        elm__ *= v.shape().dim(i);
      for ( int i = d1; i < v.shape().nd; ++i)
        postelm__ *= v.shape().dim(i);

      final long preelm_ = preelm__;
      final long elm_ = elm__;
      final long postelm_ = postelm__;
      
      // Lists the variable elements in output row order: for output (i,j) and summed index k the
      // element is i*elm*postelm + k*postelm + j. For shape (2,3,4) summed over dimension 1,
      // output (1,2) takes elements 14, 18 and 22.
      long[] subj_ = new Object(){
        public long[] func(long elm,long postelm,long preelm)
        {
          long[] offs = new long[1024];
          int p = 0;
          
          for (long i = 0; i < preelm; ++i)
            for (long j = 0; j < postelm; ++j)
              for (long k = 0 ; k < elm; ++k) {
                
                // The buffer starts at 1024 entries and doubles when full; the used part is copied
                // out at the end.
                if (p >= offs.length) {
                  long[] noffs = new long[offs.length*2];
                  System.arraycopy(offs,0,noffs,0,offs.length);
                  offs = noffs;
                }
                offs[p] = i*elm*postelm+k*postelm+j;
                ++ p;
              }

          long[] offs2 = new long[p];
          System.arraycopy(offs,0,offs2,0,p);

          return offs2;
        } 
      }.func(elm_, postelm_, preelm_);

      // The variable itself is the only entry of the variable list, so subj values are its own
      // element indices.
      Variable[] x_ = new Variable[]{v};

      // Validated by the seven-argument constructor; no constants are present.
      return new Expr(ptrb_,x_,subj_,cof_v,bfix_,resset,null);
    }
  }

    /**
     * Sum some dimensions specified by d0 and d1.
     * @param expr The expression from which dimensions d0 to d1 (not incl)
     * are summed.
     * @param d0 First dimension over which a sum is performed
     * @param d1 Last dimension over which the sum is performed
     * @see #sum(Expression expr,int d0)
     */
    public static Expression sum(Expression expr,int d0,int d1) { 
        // Delegates to sum_expr, which validates the range.
        return sum_expr(expr,d0,d1); 
    }

    /**
     * Sum along dimension specified by `d0`
     * @param expr The expression from which dimension d0 is summed
     * @param d0 The dimension which is summed
     * @see #sum(Expression expr,int d0,int d1)
     */
    public static Expression sum(Expression expr,int d0) {
      // A single dimension is the range d0 to d0+1; this check gives the error before sum_expr
      // runs.
      if (d0 < 0 || expr.shape().nd <= d0) throw new DimensionError("The sum-dimension is invalid or out of bounds");
      return sum_expr(expr,d0,d0+1); 
    }

    /**
     * Sums a variable over dimensions d0 up to d1 directly from its element indices, without
     * evaluating it.
     */
    public static Expression sum(Variable v,int d0,int d1) {
      return sum_var(v,d0,d1);
    }

    /**
     * Sums one dimension of a variable after rejecting null.
     */
    public static Expression sum(Variable v,int d0) {
      if ( v == null )
        throw new NullPointerException("Arguments for sum may not be null");
      return sum_var(v,d0,d0+1);
    }

    /**
     * Summing dimensions 0 through nd gives one element holding every variable element with
     * coefficient 1.
     */
    public static Expression sum(Variable v) {
      if ( v == null )
        throw new NullPointerException("Arguments for sum may not be null");
      return sum_var(v,0,v.shape().nd);
    }

    /**
       Sum all elements of an expression
    */
    public static Expression sum(Expression expr) {
      // Sums every element into one row: the terms of all rows are placed together and the
      // constants added. Terms on the same variable element remain separate entries.
      if ( expr == null )
        throw new NullPointerException("Arguments for neg may not be null");
      FlatExpr src = expr.eval();
      // One row whose end pointer is the total term count.
      long[] ptrb_ = new long[]{0,src.cof.length};
      long[] subj_ = Tools.arraycopy(src.subj);
      double[] cof_ = Tools.arraycopy(src.cof);
      double[] bfix_;
      if (src.bfix != null) {
        double s = 0.0;
        for (int i = 0; i < src.bfix.length; ++i)
          s += src.bfix[i];
        bfix_ = new double[]{s};
      }
      else
        bfix_ = null;
      // The null shape makes the result a one-element vector.
      return new Expr(ptrb_, src.x, subj_, cof_, bfix_, null, null, 1);
    }

    /**
       Neg method for variable
    */
    public static Expression neg(Variable e) {
        if ( e == null ) 
            throw new NullPointerException("Arguments for neg may not be null");

        // Builds one row per element with a single term on that element, so the variable's own
        // linear order is kept.
        long[] ptrb  = Tools.range(e.shape().size+1);
        long[] subj  = Tools.range(e.shape().size);
        // Every coefficient is -1.
        double[] cof = new Object(){
            public double[] func(Variable e){
                double[] res = new double[(int)(e.shape().size-0 <= 0 ? 0 : e.shape().size-0)];
                int p=0;
                for(long i = 0 ; i < e.shape().size ; i += 1,++p)
                    res[p] = -1.000000000000000000;
                return res;
                }
            }.func(e);

        // The variable's shape is reused; no constants are present.
        return new Expr(ptrb,        // long [] ptrb,
                new Variable[]{e}, // Variable[] x
                subj,        // long[] subj,
                cof,         // double[] cof,
                null,        // double[] bfix,
                e.shape(),         // Set shape_p
                null,1);     // long[] inst_p
    }

    /**
       Negate expression
    */
    public static Expression neg(Expression e) {     
        if ( e == null )
            throw new NullPointerException("Arguments for neg may not be null");
        // Negates coefficients and constants into new arrays; row pointers, variable indices and
        // positions are reused from the flattened form unchanged.
        FlatExpr f = e.eval();
        return new Expr(f.ptrb,          // ptrb
                 f.x,             // Variable[] x
          f.subj,          // long[] subj
          new Object() {
           public double[] func(FlatExpr f){
             double[] res = new double[f.cof.length - 0 <= 0 ? 0 : f.cof.length - 0];
             int p = 0;

             for (int k = 0; k < f.cof.length; k += 1, ++p) {
               res[p] = -f.cof[k];
             }
             return res;
           }
          }.func(f),         // cof
          (f.bfix == null) ? null : new Object() {
           public double[] func(FlatExpr f){
             double[] res = new double[f.bfix.length - 0 <= 0 ? 0 : f.bfix.length - 0];
             int p = 0;

             for (int k = 0; k < f.bfix.length; k += 1, ++p) {
              res[p] = -f.bfix[k];
             }
             return res;
           }
          }.func(f), // bfix
          f.shape, // shape
          f.inst, // inst
                 1);
    }

    private static Expression mul__(Matrix m, Expression expr) {
        if (expr.shape().nd > 2) throw new DimensionError("Expression operand must have 1 or 2 dimensions");
        if (expr.shape().dim(0) != m.dimj ) throw new DimensionError("Dimensions of operands do not match");
        FlatExpr e = expr.eval();
        int nelm = e.shape.dim(0);
        int nrhs = 1;
        Set resshape;
        if (e.shape.nd == 2) {
            nrhs = e.shape.dim(1);
            resshape = new NDSet(m.dimi,nrhs);
        }
        else
            resshape = new IntSet(m.dimi);
            

        Expression res;
        if (m instanceof DenseMatrix) {
            DenseMatrix A = (DenseMatrix)m;
            if (e.inst == null) {
                long[] ptrb_    = new long[(int)(A.dimi*nrhs+1)];                
                long[] subj_    = new long[(int)(e.nnz*A.dimi)];
                double[] cof_   = new double[(int)(e.nnz*A.dimi)];
                double[] bfix_  = e.bfix==null ? null : new double[(int)(A.dimi*nrhs)];
                
                int p = 1;
                for (int i = 0; i < A.dimi; ++i)
                    for (int j = 0; j < nrhs; ++j) {
                        // for each j:th column of expr we multiply each element
                        long ptr = ptrb_[p-1];
                        for (int k = 0; k < nelm; ++k) {
                            // out_i = A_ik expr_kj
                            int col = k*nrhs+j;
                            long dnnz = e.ptrb[col+1]-e.ptrb[col];

                            double a = A.data[i*A.dimj+k];
                            for (int l = 0; l < dnnz; ++l) {
                                cof_[(int)(ptr+l)] = a*e.cof[(int)(e.ptrb[col]+l)];
                                subj_[(int)(ptr+l)] = e.subj[(int)(e.ptrb[col]+l)];
                            }
                            ptr += dnnz;
                            if (e.bfix != null)
                                bfix_[p-1] += a*e.bfix[col];
                        }
                        ptrb_[p] = ptr;
                        ++p;
                    }              
                
                res = new Expr(ptrb_, // ptrb
                                e.x, // Variable[] x
                                subj_, // long[] subj
                                cof_, // cof
                                bfix_, // bfix
                                resshape, // shape
                                null  // inst
                                );
            }
            else {
                int[] idxk = new int[e.inst.length];
                int[] idxl = new int[e.inst.length];
                long[] perm = Tools.range((long)e.inst.length);
                for (int i = 0; i < e.inst.length; ++i) {
                    idxk[i]= (int)(e.inst[i]/nrhs);
                    idxl[i] = (int)(e.inst[i]-idxk[i]);
                }
                Tools.argsort(perm, idxl, idxk, 0, idxl.length);
                // count number of distinct rows
                int nnzrows = 0;
                if ( idxl.length > 0 ) {
                    nnzrows = 1;
                    for (int i = 1; i < idxl.length; ++i)
                        if (idxl[(int)perm[i]] > idxl[(int)perm[i-1]])
                            ++nnzrows;
                }

                long[] ptrb_    = new long[(int)(A.dimi*nnzrows+1)];                
                long[] subj_    = new long[(int)(e.nnz*A.dimi)];
                double[] cof_   = new double[(int)(e.nnz*A.dimi)];
                double[] bfix_  = e.bfix==null ? null : new double[(int)(A.dimi*nnzrows)];
                long[] inst_ = nnzrows < nrhs ? new long[(int)(A.dimi*nnzrows)] : null;
                              
                int p = 0;
                for (int i = 0; i < A.dimi; ++i) {
                    long ptr = A.dimj*i;
                    for (int j = 0; j < e.inst.length; ++j) {
                        // for each j:th column of expr we multiply each element
                        if (j == 0 || idxl[(int)perm[j]] > idxl[(int)perm[j-1]]) {
                            // reached a new row
                            ++p;
                            ptrb_[p] = ptrb_[p-1];
                            if (inst_ != null)
                                inst_[p-1] = (long)i*nrhs+idxl[(int)perm[j]];                            
                        }
                        long col[] = new long[]{e.ptrb[(int)(perm[j])],e.ptrb[(int)(perm[j]+1)]};
                        long dnnz  = col[1]-col[0];

                        double a = A.data[(int)(ptr+idxk[(int)perm[j]])];

                        for (int l = 0; l < dnnz; ++l) {
                            subj_[(int)(ptrb_[p]+l)] = e.subj[(int)(col[0]+l)];
                            cof_ [(int)(ptrb_[p]+l)] = a*e.cof[(int)(col[0]+l)];
                        }
                        if (bfix_ != null)
                            bfix_[p-1] += a*e.bfix[(int)(perm[j])];
                        if (inst_ != null)
                            inst_[p-1] = idxl[(int)perm[j]];
                        ptrb_[p] += dnnz;
                    }
                }
                
                res = new Expr(ptrb_, // ptrb
                               e.x, // Variable[] x
                               subj_, // long[] subj
                               cof_, // cof
                               bfix_, // bfix
                               resshape, // shape
                               inst_ // inst
                        );
            }
        }
        else { // m is sparse
            long nnz = m.numNonzeros();
            int[] idxk = new int[(int)nnz];
            int[] idxl = new int[(int)nnz];
            double[] val = new double[(int)nnz];

            m.getDataAsTriplets(idxk,idxl,val);

            FlatExpr expr_ = e;
            if (expr_.inst == null) {
                // count number of distinct rows
                long nnzrows = 1;

                    for (long i = 1; i < idxk.length; ++i)
                        if (idxk[(int)i] > idxk[(int)(i-1)])
                            ++nnzrows;

                long[] ptrb_ = new long[(int)(nnzrows*nrhs+1)];
                long nnzt = 0; 
                
                // compute the array lengths
                int k = idxk[0];
                long pi = 0;
                for (long i = 0; i < nnz; ++i) {
                    if (k < idxk[(int)i]) { pi += nrhs; k = idxk[(int)i]; }
                    for (int j = 0; j < nrhs; ++j) {
                        int expr_col = idxl[(int)i]*nrhs+j;
                        long dg = expr_.ptrb[expr_col+1]-expr_.ptrb[expr_col];
                        nnzt += dg;                        
                        ptrb_[(int)(pi+j+1)] += dg;
                    }
                }

                long[] subj_    = new long[(int)nnzt];
                double[] cof_   = new double[(int)nnzt];
                double[] bfix_  = expr_.bfix == null ? null : new double[(int)(nnzrows*nrhs)];

                // turn the counts into offsets
                for (int i = 0; i < nnzrows*nrhs; ++i)
                    ptrb_[i+1] = ptrb_[i] + ptrb_[i+1];

                // state the instances
                long[] inst_ = nnzrows < m.dimi ? null : null;
                inst_ = nnzrows < m.dimi ? new long[(int)(nnzrows*nrhs)] : null;

                // copy the data, replicating elements in the i'th row of m
                // into each of the resulting rows
                long pk = 0;
                k = idxk[0];
                for (int i = 0; i < nnz; ++i) {
                    double coeff = val[i];
                    if (k < idxk[i]) { pk += nrhs; k = idxk[i]; }
                    for (int j = 0; j < nrhs; ++j) {
                        int expr_col = idxl[i]*nrhs+j;
                        long dg = expr_.ptrb[expr_col+1]-expr_.ptrb[expr_col];
                        // copy the columns from this row
                        for (int l = 0; l < dg; ++l) {
                            cof_[(int)(ptrb_[(int)(pk+j)]+l)]  = coeff*expr_.cof[(int)(expr_.ptrb[expr_col]+l)];
                            subj_[(int)(ptrb_[(int)(pk+j)]+l)] = expr_.subj[(int)(expr_.ptrb[expr_col]+l)];
                        }
                        if (bfix_ != null) bfix_[(int)(pk+j)] += coeff*expr_.bfix[expr_col];
                        ptrb_[(int)(pk+j)] += dg;
                        if (inst_ != null) inst_[(int)(pk+j)] = idxk[i]*nrhs+j;
                    }
                }
                
                for (int i = ptrb_.length-1; i > 0; --i)
                  ptrb_[i] = ptrb_[i-1];
                ptrb_[0] = 0;
                    
                res = new Expr(ptrb_, // ptrb
                               e.x, // Variable[] x
                               subj_, // long[] subj
                               cof_, // cof
                               bfix_, // bfix
                               resshape, // shape
                               inst_ 
                               );//instances

            }
            else {
              // sort FlatExpr by instance
              long mnnz = m.numNonzeros();
              int[] exprk = new int[(int)e.inst.length];
              int[] exprl = new int[(int)e.inst.length];
              long[] perm = Tools.range((long)e.inst.length);
              for (int i = 0; i < e.inst.length; ++i) {
                exprk[i]= (int)(e.inst[i]/nrhs);
                exprl[i]= (int)(e.inst[i]-exprk[i]);
              }
              Tools.argsort(perm, exprl, exprk, 0, exprl.length);

              // Count the result length
              long psaindinj = 0;
              long nnzres = 0;
              
              for (int i = 0; i < mnnz; ) {              
                // for each i:th row in m, i..ni-1 is the range of its nonzeros
                int ni = i;
                while ((ni < mnnz) && idxk[ni] == idxk[i]) ++ni;
                int srm_i = idxk[i];          // sparse idx
                int srexpr_i = exprl[(int)perm[0]]; // sparse idx
                
                for (int j = 0 ; j < exprl.length; ) {
                  int nj = j;
                  while ((nj < exprl.length) && exprl[(int)perm[nj]] == exprl[(int)perm[j]]) ++nj;
                  // merge the sparse indices of the two rows, left and right
                  long psa = nnzres;
                  
                  int srmj = i;
                  int srexprj = j;          
                  
                  while (srmj < ni && srexprj < nj) {
                    if (idxl[srmj] < exprk[(int)perm[srexprj]]) ++srmj;
                    else if (idxl[srmj] > exprk[(int)perm[srexprj]]) ++srexprj;
                    else {
                      int col = (int)(perm[srexprj]);
                      nnzres += expr_.ptrb[col+1]-expr_.ptrb[col];
                      ++srmj;
                      ++srexprj;
                    }
                  } 
                  
                  if (psa < nnzres)
                    ++psaindinj;
                  
                  j = nj;
                }              
                
                i = ni;
              }
                            
              long[] ptrb_    = new long[(int)(psaindinj+1)];
              long[] inst_    = new long[(int)psaindinj];
              long[] subj_    = new long[(int)nnzres];
              double[] cof_   = new double[(int)nnzres];
              double[] bfix_  = e.bfix==null ? null : new double[(int)psaindinj];
              
              nnzres = 0; psaindinj = 0;
              for (int i = 0; i < mnnz; ) {              
                // for each i:th row in m, i..ni-1 is the range of its nonzeros
                int ni = i;
                while ((ni < mnnz) && idxk[ni] == idxk[i]) ++ni;
                int srm_i = idxk[i];          // sparse idx
                int srexpr_i = exprl[(int)perm[0]]; // sparse idx
                
                for (int j = 0 ; j < exprl.length; ) {
                  int nj = j;
                  while ((nj < exprl.length) && exprl[(int)perm[nj]] == exprl[(int)perm[j]]) ++nj;
                  // merge the sparse indices of the two rows, left and right
                  long psa = nnzres;
                  
                  int srmj = i;
                  int srexprj = j;          
                  
                  while (srmj < ni && srexprj < nj) {
                    if (idxl[srmj] < exprk[(int)perm[srexprj]]) ++srmj;
                    else if (idxl[srmj] > exprk[(int)perm[srexprj]]) ++srexprj;
                    else 
                    {
                      int col = (int)(perm[srexprj]);
                      long subi = expr_.ptrb[col], dg = expr_.ptrb[col+1]-expr_.ptrb[col];
                      Tools.arraycopy(expr_.subj, expr_.ptrb[(int)(perm[srexprj])], subj_, nnzres, dg);
                      for (int kk = 0 ; kk < dg ; ++kk)
                        cof_[(int)(nnzres+kk)] = expr_.cof[(int)(subi+kk)]*val[srmj];
                      if (bfix_ != null)
                        bfix_[(int)psaindinj] += expr_.bfix[(int)(perm[srexprj])]*val[srmj];
                      nnzres += dg;

                      ++srmj;
                      ++srexprj;
                    }
                  } 
                  
                  if (psa < nnzres) {
                    inst_[(int)psaindinj] = (long)(idxk[i]*nrhs)+exprl[(int)perm[j]];
                    ++psaindinj;
                    ptrb_[(int)psaindinj] = nnzres;
                  }
              
                  j = nj;
                }              
                
                i = ni;
              }

              res = new Expr(ptrb_, // ptrb
                     e.x, // Variable[] x
                     subj_, // long[] subj 
                     cof_, // cof
                     bfix_, // bfix
                     resshape, // shape
                     inst_ // inst
                     );//instances
            }
        }

        return res;
    }
    
    private static void sparseMatrixVector(long[] ptrb,
                                           int[] asub,
                                           double[] aval,
                                           double[] xv,
                                           double[] yv,
                                           int dimi){
      for (int i = 0; i < dimi; ++i) yv[i] = 0.0;
      
      for (int i = 0; i < dimi; ++i)
        for (long j = ptrb[i]; j < ptrb[i+1]; ++j) {
          int xj = (int)asub[(int)j];
          yv[i] += xv[xj]*aval[xj];
        }
    }

    private static void sparseMatmul(long[] ptrb,
                                     int[] subj,
                                     double[] cof,
                                     long[] pelptrb,
                                     int[] xsubj,
                                     double[] xcof,
                                     long[] matptrb,
                                     int[] matsubj,
                                     double[] matcof,
                                     int dimi,
                                     int dimj,
                                     int[] varcidx) {
      int k = 0;
      double[] accu = new double[dimj];
      
      for (int i = 0 ; i < dimj ; ++i)
      {
        varcidx[i] = -1;
        accu[i] = 0.0;
      }
      for (int i = 0 ; i < dimi ; ++i) {
        int kblockstart = k;
        for (long kk = pelptrb[i]; kk < pelptrb[i+1] ; ++kk)
        {
          // kk is index of the left hand argument element
          // X subj,cof
          int col = xsubj[(int)kk];
          double xval = xcof[(int)kk];
          
          
          for (long l = matptrb[col]; l < matptrb[col+1] ; ++l)
          {
            int s = matsubj[(int)l];
            
            if (varcidx[s] < kblockstart) {
              // this cell has not been touched yet
              varcidx[s] = k;
              accu[s] = xval * matcof[(int)l];
              subj[k] = s;
              ++k;
            }
            else
              // take element from its place and
              // accumulate
              accu[s] += xval * matcof[(int)l];
          }
        }
        Tools.sort(subj, kblockstart, k);
        for (int kk = kblockstart; kk < k; ++kk) {
          cof[(int)kk] = accu[subj[kk]];
          accu[subj[kk]] = 0.0;
        }
      }
    }


  private static long computeNz(/*val*/ long[] pa, /*val*/ int[] sa,
                                /*val*/ long[] pb, /*val*/ int[] sb,
                                int rs, int cs, /*val*/int[] stb, /*val*/ long[] ptrs) {
    long cnz = 0l;
    int stamp = 0;
    for (int i = 0; i < cs; ++i) stb[i] = 0;
    for (int r = 0; r < rs; ++r)
    { 
      ++stamp; 
      ptrs[r] = cnz;
      for (long ip=pa[r]; ip < pa[r+1]; ++ip)
      {
        int c = sa[(int)ip] ;
        for (long iq=pb[c]; iq < pb[c+1]; ++iq)
        {
          int x = sb[(int)iq];
          if (stb[x] != stamp) 
          {
            ++cnz;
            stb[x] = stamp;
          }
        }
      }
    }
    ptrs[rs] = cnz;
    return cnz;
  }

  /**
   * Builds the diagonal of Var times M: with Var of shape M.dimj x M.dimi, result element j is the
   * sum over i of Var[j,i]*M[i,j]. Only the terms of the diagonal entries are generated, one row
   * per entry.
   */
  public static privelix.fusion.Expression mulDiag(privelix.fusion.Variable Var, privelix.fusion.Matrix M)
  {
    if (Var == null || M == null) throw new NullPointerException("Arguments for mulDiag may not be null");
    final privelix.fusion.Variable     _Var = (privelix.fusion.Variable) Var;
    final privelix.fusion.Matrix       _M   = (privelix.fusion.Matrix) M;
    // Var's rows must match M's columns and Var's columns M's rows, so the product is square with
    // M.dimj diagonal entries.
    if (_Var.shape().nd != 2 || _M.dimj != _Var.shape().dim(0) || _M.dimi != _Var.shape().dim(1))
      throw new DimensionError("Mismatching dimensions of operands");
    // rs is the number of diagonal entries and therefore of result rows.
    final long    rs = (long) _M.dimj;
    if (_M instanceof DenseMatrix) {
      final privelix.fusion.DenseMatrix dm = (privelix.fusion.DenseMatrix)_M;
      // Every row has dm.dimi terms, so the total is rs*dimi.
      final long    szdata = rs*dm.dimi;
      // each result row holds dimi entries
      final /* constant */ long[]  ptrb = new long[(int)(rs+1)];
      // Row j starts at j*dimi: with dimi=3 the starts are 0, 3, 6 and so on.
      for (int j = 0; j <= rs; ++j) ptrb[j] = j*(long)dm.dimi;
      // Term i of row j refers to Var element j*dimi+i, which is Var[j,i] in row-major order, so
      // the indices are simply 0..szdata-1.
      final /* constant */ long[]  subj = (long[])Tools.range(0l,szdata);
      final /* constant */ double[]  cof = new double[(int)szdata]; 
      { int k = 0; for (long j = 0; j < dm.dimj; ++j) for (long i = 0; i < dm.dimi; ++i) cof[k++] = dm.data[(int)(i*rs+j)]; }
  
      // The coefficient loop just before places dm.data[i*rs+j], which is M[i,j], at slot j*dimi+i
      // to pair with Var[j,i]; the null shape gives a vector of rs elements.
      return new Expr(ptrb,
                      new Variable[]{(Variable)_Var},
                      subj,
                      cof,
                      null,
                      null, null, 1);
    }
    else {
      // For a sparse M only its nonzeros produce terms, bucketed by column because column j of M
      // feeds result row j.
      final long nnz = _M.numNonzeros();
      final /* constant */ long[]  ptrb = new long[(int)(rs+1)];
      final /* constant */ long[]  subj = new long[(int)nnz];
      final /* constant */ double[]  cof = new double[(int)nnz];
      final int[] msubi = new int[(int)nnz];
      final int[] msubj = new int[(int)nnz];
      final double[] mval = new double[(int)nnz];
      _M.getDataAsTriplets(msubi, msubj, mval);
  
      // count entries per column of M, then turn counts into row starts
      for (int i = 0; i < nnz; ++i) ++ptrb[msubj[i]+1];
      // Prefix sums turn the per-column counts into row starts.
      for (int i = 0; i < rs; ++i) ptrb[i+1] = ptrb[i]+ptrb[i+1];
      // Each nonzero M[i,j] becomes the term M[i,j]*Var[j,i], whose element index is j*dimi+i,
      // placed at the next free slot of row j.
      for (int i = 0; i < nnz; ++i) {
        final long p = ptrb[msubj[i]];
        cof[(int)p]  = mval[i];
        subj[(int)p] = msubj[i]*_M.dimi + msubi[i];
        // Advancing the row start as a fill cursor leaves ptrb[j] at the start of row j+1 once all
        // entries are placed.
        ++ptrb[msubj[i]];
      }
      // shift the advanced row starts back by one position
      for (long j = rs; j > 0; --j) ptrb[(int)j] = ptrb[(int)(j-1)];
      // After the shift back ptrb[0] is reset: counts {2,1} give starts {0,2,3}, become {2,3,3}
      // during filling, and return to {0,2,3}.
      ptrb[0] = 0;
      return new Expr(ptrb,
                                       new Variable[]{(Variable)_Var},
                                       subj,
                                       cof,
                                       null,
                                       null, null, 1);
    } 
  }
  /**
   * Builds the diagonal of M times Var: with Var of shape M.dimj x M.dimi, result element i is the
   * sum over j of M[i,j]*Var[j,i], one row per diagonal entry.
   */
  public static privelix.fusion.Expression mulDiag(privelix.fusion.Matrix M, privelix.fusion.Variable  Var)
  {  
    if (Var == null || M == null) throw new NullPointerException("Arguments for mulDiag may not be null");
    final privelix.fusion.Matrix     _M   = (privelix.fusion.Matrix) M;
    final privelix.fusion.Variable _Var   = (privelix.fusion.Variable) Var;
    // Var must be M.dimj x M.dimi, so the product is square with M.dimi diagonal entries.
    if (_Var.shape().nd != 2 || _M.dimj != _Var.shape().dim(0) || _M.dimi != _Var.shape().dim(1))
      throw new DimensionError("Mismatching dimensions of operands");
  
    if (_M instanceof DenseMatrix) {
      final privelix.fusion.DenseMatrix dm = (privelix.fusion.DenseMatrix)_M;
      // Each of the dimi rows has dimj terms, so row starts step by dimj.
      final /* constant */ long[]         ptrb = (long [])Tools.range(0l, dm.dimj*(1+dm.dimi),dm.dimj);
      /* constant */ long[]           sub = new long[dm.dimi*dm.dimj];
 
      { 
        // The buffer starts at 1024 entries and doubles as needed; the final count is dimi*dimj.
        long[] _sub = new long[1024]; 
        int k = 0; 
        for (int i = 0; i < dm.dimi; ++i) 
          for (int j = 0; j < dm.dimj; ++j) {
            if (k >= _sub.length) { long[] _tmp = new long[_sub.length * 2]; System.arraycopy(_sub, 0, _tmp, 0, _sub.length); _sub = _tmp; } 
            // Term j of row i refers to Var[j,i], whose linear index is j*dimi+i.
            _sub[k++] = (long) i + dm.dimi*j;
          }
          sub = new long[k]; System.arraycopy(_sub,0,sub,0,k);
      }
      // Row i of M is stored contiguously from data[i*dimj], in the same j order as the terms, so
      // the data array itself serves as the coefficients.
      final /* constant */ double[]         cof  = dm.data;
      return new Expr(ptrb,
                      new Variable[]{(Variable)_Var},
                      sub,
                      cof,
                      null,
                      null, null, 1);
    }
    else if (_M instanceof SparseMatrix) {
      // In the sparse case terms follow the stored order of sm's entries, with each row's count
      // taken from sm.subi.
      final privelix.fusion.SparseMatrix sm = (privelix.fusion.SparseMatrix)_M;
      final /*val*/ long[] ptrb = new long[sm.dimi+1];
      // Entry (i,j) with value v gives the term v*Var[j,i], element index j*dimi+i.
      final /*val*/ long[] sub  = new long[(int)(sm.nnz > 0 ? sm.nnz : 0)]; { int _k = 0; for (long p = 0, nnz = sm.nnz; p < nnz; ++p) sub[_k++] = sm.subj[(int)p] * sm.dimi + sm.subi[(int)p]; };
      final double[] cof   = sm.val;
      // Counts per row of M; the prefix sums that follow turn them into row starts.
      for (long p = 0; p < sm.nnz; ++p) ++ptrb[sm.subi[(int)p]+1];
      for (int i = 0; i < sm.dimi; ++i) ptrb[i+1] = ptrb[i]+ptrb[i+1];
      
      return new Expr(ptrb,
                      new Variable[]{(Variable)_Var},
                      sub,
                      cof,
                      null,
                      null, null, 1);
    } 
    else 
    {
      // Only dense and sparse matrices are handled.
      throw new MatrixError("Unknown matrix type used.");
    }
  }
  /**
   * Diagonal of e times M for a two-dimensional e of shape M.dimj x M.dimi: result element i0 is
   * the sum over i1 of e[i0,i1]*M[i1,i0]. Four cases combine dense or sparse M with dense or
   * sparse e; each gathers the scaled terms and constants of the matching elements of e into one
   * row per diagonal entry.
   */
  public static privelix.fusion.Expression mulDiag(privelix.fusion.Expression e, privelix.fusion.Matrix M)
  {
    if (M == null || e == null) throw new NullPointerException("Arguments for mulDiag may not be null");
    final privelix.fusion.Expression _e = (privelix.fusion.Expression) e;
    final privelix.fusion.Matrix     _M = (privelix.fusion.Matrix) M; 

    // All four cases read the FlatExpr arrays directly.
    final /*val*/ privelix.fusion.FlatExpr _e2 = (privelix.fusion.FlatExpr) _e.eval();
    if (_e2.shape.nd != 2) throw new DimensionError("Expression operand must have 2 dimensions");
    if (_e2.shape.dim(0) != _M.dimj || _e2.shape.dim(1) != _M.dimi) 
      throw new DimensionError("Mismatching operand dimensions");

    // dim0 is the number of diagonal entries; dim1 is the length of each row of e.
    final int dim0 = _e2.shape.dim(0);
    final int dim1 = _e2.shape.dim(1);

    if (_M instanceof DenseMatrix)
    {
      final privelix.fusion.DenseMatrix _m = (privelix.fusion.DenseMatrix)_M;

      // With e dense every element is present and its rows are stored in row-major order, element
      // (i0,i1) at p0 = i0*dim1+i1.
      if (_e2.inst == null) // explicit expression (not repeated)
      {
        // Each element of e is used exactly once, so the term arrays have e's length.
        final /* val */ long[]   iptrb = new long[dim0+1];
        final /* val */ long[]    isubj = new long   [(int)_e2.nnz];  
        final /* val */ double[]  icofv = new double[(int)_e2.nnz];

        final /* val */ double[] ibfix = (_e2.bfix == null) ? null : new double[dim0];
        final /* val */ long[]   iinst = null; // always null in this case
        final /* val */ Set      ishape = null;  // always null in this case

        // p0 advances once per element and so walks e's rows in storage order.
        int p0 = 0;
        for (int i0 = 0; i0 < dim0; ++i0) { 
          iptrb[i0+1] = iptrb[i0];      
          for (int i1 = 0; i1 < dim1; ++i1, ++p0)
          {
            // e[i0,i1]
            long     nz   = _e2.ptrb[p0+1] - _e2.ptrb[p0]; 
            // M is stored row-major with dim0 columns, so data[i1*dim0+i0] is M[i1,i0].
            final double m_ji = _m.data[i1*dim0+i0];

            // The terms of e[i0,i1] are copied to the current end of result row i0 and then
            // scaled.
            Tools.arraycopy(_e2.subj, _e2.ptrb[p0], isubj, iptrb[i0+1], nz);
            for (int i = 0; i < nz; ++i) 
              icofv[(int)iptrb[i0+1] + i] = m_ji * _e2.cof[(int)_e2.ptrb[p0] + i];

            // Constants scale the same way into the row's constant.
            if (ibfix != null) ibfix[i0] += m_ji * _e2.bfix[p0];

            iptrb[i0+1] += nz;
          }
        }
        // Null shape and inst make the result a dense vector of dim0 elements.
        return new privelix.fusion.Expr(iptrb,_e2.x,isubj,icofv,ibfix,ishape,iinst);
      }
      else // repeated expression
      {
        // determine the number of distinct result rows
        int numpar = 0;
        {
          // Because inst is strictly increasing, the row index i0 = inst/dim1 never decreases, so
          // counting its increases gives the number of distinct result rows.
          long last_i0 = -1;
          for (int par = 0; par < _e2.inst.length; ++par) {
            final long i0 = _e2.inst[par] / dim1; 
            if (last_i0 < i0) {
              ++numpar;
              last_i0 = i0;
            }
          }
        }

        final /* val */ long[]   iptrb = new long[numpar+1];
        final /* val */ long[]    isubj = new long   [(int)_e2.nnz];  
        final /* val */ double[]  icofv = new double[(int)_e2.nnz];

        final /* val */ double[] ibfix = (_e2.bfix == null) ? null : new double[numpar];
        // When every diagonal position has at least one element the positions are dropped and the
        // result is dense.
        final /* val */ long[]   iinst = (numpar >= dim0) ? null : new long[numpar];
        // The result is always a vector of dim0 elements, sparse or not.
        final /* val */ Set      ishape = new privelix.fusion.IntSet(dim0);

        long last_i0 = -1;
        int k = 0;

        // Elements of e are visited in inst order, which groups them by row i0.
        for (int par = 0; par < _e2.inst.length; ++par) {
          final long i0 = _e2.inst[par] / dim1;
          // i1 is the element's column, inst minus i0*dim1.
          final long i1 = _e2.inst[par] - i0*dim1;

          // A new row i0 opens a new result row at the current end.
          if (last_i0 < i0) {
            last_i0 = i0;
            if (iinst != null) iinst[k] = i0;
            ++k;
            iptrb[k] = iptrb[k-1]; // no non-zeros in this entry yet
          }
          
          // combine iptrb[k-1] and current
          long nz = _e2.ptrb[par+1] - _e2.ptrb[par];

          // The element's terms go to the current end of result row k.
          Tools.arraycopy(_e2.subj, _e2.ptrb[par], isubj, iptrb[k], nz);

          // M[i1,i0] scales the element e[i0,i1].
          final double m_i1i0 = _m.data[(int)(i1*dim0+i0)];
          
          for (int l = 0; l < nz; ++l)
            icofv[(int)iptrb[k] + l] = m_i1i0 * _e2.cof[(int)_e2.ptrb[par] + l];

          // The scaled constant is added to the open row, index k-1.
          if (ibfix != null) ibfix[k-1] += m_i1i0*_e2.bfix[par];

          iptrb[k] += nz;
        }

        return new Expr(iptrb,_e2.x,isubj,icofv,ibfix, ishape, iinst);
      }
    } /* if (_M instanceof DenseMatrix) */

    else
    {
      // For a sparse M the nonzeros are reordered so that those of one column, which feed one
      // result row, are adjacent with rows ascending.
      final long nz_m        = _M.numNonzeros();
      final int[] m_subi     = new int[(int)nz_m];
      final int[] m_subj     = new int[(int)nz_m];
      final double[] m_v     = new double[(int)nz_m];
      final long[]   m_order = Tools.range(nz_m);
      _M.getDataAsTriplets(m_subi,m_subj,m_v);
      // m_order is the permutation, with m_subj as the first key array and m_subi as the second.
      Tools.argsort(m_order,m_subj,m_subi,0l,nz_m);
      
      // Dense e: every element exists, so each nonzero M[i,j] picks element e[j,i] directly.
      if (_e2.inst == null)
      {
        // isize counts distinct columns of M and iubnd the terms of the picked elements; together
        // they size the arrays exactly.
        int         isize = 0;
        long        iubnd = 0; 
        {
          int last_i0 = -1;
          for (long ip = 0; ip < nz_m; ++ip) {
            if (last_i0 < m_subj[(int)m_order[(int)ip]])
            {
              ++isize;
              last_i0 = m_subj[(int)m_order[(int)ip]];
            }
            // e[j,i] sits at row-major position dim1*j + i.
            final long p = dim1 * m_subj[(int)m_order[(int)ip]] + m_subi[(int)m_order[(int)ip]];
            iubnd += _e2.ptrb[(int)p+1] - _e2.ptrb[(int)p];
          }
        }

        final /* val */ long[]   iptrb = new long[isize+1]; 
        final /* val */ long[]    isubj = new long[(int)iubnd];
        final /* val */ double[]  icofv = new double[(int)iubnd];

        final /* val */ double[] ibfix = (_e2.bfix == null) ? null : new double[isize];
        // Positions are kept only when some diagonal entries have no nonzero in M.
        final /* val */ long[]   iinst = (isize >= dim0) ? null : new long[isize];
        // The result has M.dimj positions, equal to dim0 after the dimension check.
        final /* val */ Set      ishape = new IntSet(_M.dimj);

        int k = 0;

        // jl is the last column opened; a larger column starts a new result row.
        long jl = -1l;
        for (long ip = 0; ip < nz_m; ++ip) {
          // extract indexes
          if (jl < m_subj[(int)m_order[(int)ip]])
          {
            jl = m_subj[(int)m_order[(int)ip]];
            // The column of M is the result position.
            if (iinst != null) iinst[k] = jl;
            iptrb[k+1] = iptrb[k];
            ++k;
          }
          final long p = dim1 * m_subj[(int)m_order[(int)ip]] + m_subi[(int)m_order[(int)ip]];
          final long  nz = _e2.ptrb[(int)p+1] - _e2.ptrb[(int)p];

          Tools.arraycopy(_e2.subj,_e2.ptrb[(int)p],isubj,iptrb[k],nz);

          final double m_i1i0 = m_v[(int)m_order[(int)ip]];
          for (long r = 0l; r < nz; ++r)
            icofv[(int)iptrb[k]+(int)r] = m_i1i0 * _e2.cof[(int)_e2.ptrb[(int)p] + (int)r];            
          
          // The picked element's constant is scaled by M[i,j] and added to the open row.
          if (ibfix != null) ibfix[k-1] += m_i1i0 * _e2.bfix[(int)p];
             
          iptrb[k] += nz;
        }
        return new privelix.fusion.Expr(iptrb,_e2.x,isubj,icofv,ibfix,ishape,iinst);
      } /* if (_e2.inst == null) */
      else 
      {        
        // Both lists are sorted the same way, e by (i0,i1) through inst and M's nonzeros by
        // (column, row), so one merge finds every matching pair; a first pass sizes the arrays and
        // a second fills them.
        long jl = -1l;
        // determine the number of result rows and non-zeros
        int     numpar = 0;
        long    iubnd  = 0;
        {
          // The walk stops when either list is exhausted; unmatched entries on either side
          // contribute nothing.
          for (int par = 0, rpar = 0; par < _e2.inst.length && rpar < nz_m; )
          {
            // find corresponding m entry
            final long i0 = _e2.inst[par] / dim1; 
            final long i1 = _e2.inst[par] - i0 * dim1;

            // The side with the smaller key advances, comparing e's row with M's column first and
            // e's column with M's row second.
            if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
            else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar;
            else
            {
              if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
              else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar; 
              else if (i1 < m_subi[(int)m_order[(int)rpar]]) ++par;
              else if (i1 > m_subi[(int)m_order[(int)rpar]]) ++rpar;
              else
              {
                // The first match in a new row i0 counts a new result row.
                if (jl < i0) 
                {
                  ++numpar;
                  jl = i0;
                }
                // Each match contributes the term count of e's element.
                iubnd += _e2.ptrb[par+1] - _e2.ptrb[par];
                ++par; ++rpar; 
              } // if matching
            } // if rows match
          } // for rpar ... loop
        }

        final /* val */ long[]   iptrb = new long[numpar+1];
        final /* val */ long[]    isubj = new long[(int)iubnd];
        final /* val */ double[]  icofv = new double[(int)iubnd];

        final /* val */ double[] ibfix   = (_e2.bfix == null) ? null : new double[numpar];
        // Positions are kept only when fewer result rows than diagonal entries exist.
        final /* val */ long[]   iinst   = (numpar >= dim0) ? null : new long[numpar]; 
        final /* val */ Set      ishape = new IntSet(dim0);

        // commit data
        jl = -1l;
        // Same merge as the counting pass, now copying and scaling the matched terms.
        for (int par = 0, rpar = 0, k = 0; par < _e2.inst.length && rpar < nz_m; )
        {
          // find corresponding m entry
          final long i0 = _e2.inst[par] / dim1; 
          final long i1 = _e2.inst[par] - i0 * dim1;
          
          if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
          else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar;
          else 
          {
            if (i0 < m_subj[(int)m_order[(int)rpar]]) ++par;
            else if (i0 > m_subj[(int)m_order[(int)rpar]]) ++rpar; 
            else if (i1 < m_subi[(int)m_order[(int)rpar]]) ++par;
            else if (i1 > m_subi[(int)m_order[(int)rpar]]) ++rpar;
            else
            {
              // A new row i0 opens a result row, recording its position when sparse.
              if (jl < i0) 
              {
                jl = i0;
                if (iinst != null) iinst[k] = jl;
                ++k;
                iptrb[k] = iptrb[k-1];
              }
              {
                // combine iptrb[k-1] and current
                final long  nz = _e2.ptrb[par+1] - _e2.ptrb[par];
                
                // M's value for the matched pair, read through the sorted permutation.
                final double m_i1i0 = m_v[(int)m_order[(int)rpar]];         
                Tools.arraycopy(_e2.subj,_e2.ptrb[par],isubj,iptrb[k],nz);

                for (int s = 0; s < nz; ++s)
                  icofv[(int)iptrb[k] + s] = m_i1i0 * _e2.cof[(int)_e2.ptrb[par] + s];

                // update biases
                if (ibfix != null) ibfix[k-1] += _e2.bfix[par] * m_i1i0;

                // commit
                iptrb[k] += nz;
              }
              // Both sides advance after a match.
              ++par; ++rpar; 
            } // if matching m[rpar] = ix[par]
          } // if rows match
        } // for rpar ... loop
 
        return new privelix.fusion.Expr(iptrb, _e2.x, isubj, icofv, ibfix, ishape, iinst);
      }
    }
  }


  /**
   * Diagonal of t times m, for m of shape t.dimj x t.dimi: result element c is the sum over r of
   * t[c,r]*m[r,c]. Each element of m is mapped to the position of its partner entry in t, and
   * elements are visited in increasing mapped position so they group by result row.
   */
  public static Expression mulDiag(Matrix t, Expression m) {
    if (t == null || m == null) {
      throw new NullPointerException("Arguments for mulDiag may not be null");
    }
    Matrix d = t;
    FlatExpr e = m.eval();

    if (e.shape.nd != 2) {
      throw new DimensionError("Expression operand must have 2 dimensions");
    }
    if (e.shape.dim(0) != d.dimj || e.shape.dim(1) != d.dimi) {
      throw new DimensionError("Mismatching operand dimensions");
    }

    // mdimre and mdimce are m's row and column counts; mdimce is also the number of result
    // elements.
    final int mdimre = (int) e.shape.dim(0);
    final int mdimce = (int) e.shape.dim(1);

    long [] idxe         = null;
    long [] idxe_perm = null;
      
    // For sparse m only stored elements are considered.
    if (e.inst != null) {
      idxe      = new long[(int)(e.ptrb.length-1)];
      idxe_perm = Tools.range(0L,idxe.length);

      for (int i = 0 ; i < idxe.length; ++ i) {
        // Element (r,c) of m pairs with t[c,r], whose row-major position in t is c*mdimre + r;
        // e.g. m of shape (3,2) and inst 5 = (2,1) gives 1*3+2 = 5.
        idxe[i] = (e.inst[i] / mdimce) + mdimre * (e.inst[i] % mdimce);
      } 
      
      // idxe_perm orders m's elements by that mapped position, with no second key.
      CommonTools.argQsort(idxe_perm,idxe,null,0,idxe_perm.length);
    }
    else {
      // For dense m the same mapping is computed for every element i = r*mdimce + c.
      idxe = new Object(){ public long[] func (int ce, int re, FlatExpr e) {
        long [] val = new long[e.ptrb.length > 1 ? e.ptrb.length-1 : 0 /* Rows in matrix */];
        int s = 0;
        for (int i = 0 ; i < val.length; ++ i) {
          val[s++] = ( (i%ce) * re + i/ce /* (,ce) == i  in (re,ce) */ );
        }
        return val;
      }}.func(mdimce, mdimre, e);
      // With the two extents swapped, entry ii names the element of m whose mapped position is ii,
      // so idxe[idxe_perm[ii]] = ii and elements are visited in t's row-major order.
      idxe_perm = new Object(){ public long[] func (int ce, int re, FlatExpr e) {
        long [] val = new long[e.ptrb.length > 1 ? e.ptrb.length-1 : 0 /* Rows in matrix */];
        int s = 0;
        for (int i = 0 ; i < val.length; ++ i) {
          val[s++] = ( (i%ce) * re + i/ce /* (,ce) == i  in (re,ce) */ );
        }
        return val;
      }}.func(mdimre, mdimce, e);
    }

    if ( d instanceof DenseMatrix) {

      // Number of  rows == number of NZ in expression
      final DenseMatrix   dd    = (DenseMatrix)d;

      // Result rows for a dense t: one per diagonal entry when m is dense, otherwise one per
      // distinct row of t among the mapped positions.
      long numrowout = 0;
      int prev = -1;
      if (e.inst == null) {
        numrowout = mdimce;
      }
      else {
        for (int ii = 0; ii < idxe_perm.length; ++ii) {
          // dd.dimj equals mdimre after the dimension check, so this quotient is the row c of t.
          final int i = (int)(idxe[(int)idxe_perm[ii]] / dd.dimj);
          if (i > prev) {
            numrowout++;
            prev = i;
          } 
        } // for (i)
      }

      // Allocate arrays ptrb,subj,cof matching output size

      final long   nz = e.subj.length;

      // Every term of m is kept, so the term arrays have m's length.
      long [] ptrb1 = new long[(int)numrowout+1];
      long [] subj1 = new long[(int)nz];
      double[] cof1 = new double[(int)nz];
      double[] bfix1= null;
      long   [] inst1 = new long[(int)numrowout] ;

      // compute
      prev = -1;
      long i = 0;

      for (int ii = 0; ii < idxe_perm.length; ++ii) {
        // k is t's row and the result position; it never decreases because mapped positions
        // ascend.
        final int k = (int)(idxe[(int)idxe_perm[ii]] / mdimre);
        // k is a row in output
        if (k > prev) 
        {
          ++i;
          prev = k;
          // A new k opens a result row and records its position.
          ptrb1[(int)i] = ptrb1[(int)(i-1)];
          inst1[(int)(i-1)] = k;
        }

        final long jjnext = e.ptrb[1+(int)idxe_perm[ii]];
        for (long jj = e.ptrb[(int)idxe_perm[ii]]; jj < jjnext; ++jj) {
          subj1[(int)ptrb1[(int)i]+(int)(jj-e.ptrb[(int)idxe_perm[ii]])] = e.subj[(int)jj];
          // The coefficient is t's dense entry at the mapped position, i.e. t[c,r] for element
          // m[r,c].
          cof1[(int)ptrb1[(int)i]+(int)(jj-e.ptrb[(int)idxe_perm[ii]])] = e.cof[(int)jj] * dd.data[(int)idxe[(int)idxe_perm[ii]]]; 
        }
        // The row end moves past the copied terms.
        ptrb1[(int)i] += jjnext - e.ptrb[(int)(idxe_perm[ii])];
      }

      // Constants are accumulated in a second pass with the same row grouping.
      if (e.bfix != null) {
        prev = -1;
        i = 0;
        bfix1 = new double[(int)numrowout];
        for (int ii = 0; ii < idxe_perm.length; ++ii) {
          final int k = (int)(idxe[(int)idxe_perm[ii]] / dd.dimj);
          if (k > prev) {
            ++i;
            prev = k;
          }
          bfix1[(int)(i-1)] += dd.data[(int)idxe[(int)idxe_perm[ii]]]*e.bfix[(int)idxe_perm[ii]];
        }
      }

      // The positions are dropped when every result position is present.
      if (inst1.length >= dd.dimi) {
        inst1 = null;
      }

      // The result is a vector of t.dimi elements.
      return new Expr(ptrb1,e.x,subj1,cof1,bfix1,Set.make(d.dimi),inst1);

    }
    else {
      // Sparse t
      int [] idxdi = new int[(int)d.numNonzeros()];
      int [] idxdj = new int[(int)d.numNonzeros()];
      double[] dnz = new double[(int)d.numNonzeros()];
        
      // t's triplets are merged against the sorted mapped positions, so they have to come in
      // row-major order for matches to be found.
      long nzd = d.numNonzeros();
      int dimi = d.numRows();
      int dimj = d.numColumns();
      
      d.getDataAsTriplets(idxdi,idxdj,dnz);

      // Number of output rows == number of NZ rows in expression matrix

      int i = 0;
      long nz1 = 0;
      int prev = -1;

      // Counting pass: matches give the number of result rows (distinct rows of t) and of terms.
      for (long ti = 0, k = 0;  ti < nzd && k < idxe_perm.length; ) {
        // idx3 is the row-major position of t's entry, compared with the mapped position of m's
        // next element.
        int idx3 = idxdi[(int)ti]*dimj+idxdj[(int)ti];
        if (idx3 < idxe[(int)idxe_perm[(int)k]]) {
          ++ti;
        }
        else if (idx3 > idxe[(int)idxe_perm[(int)k]]) {
          ++k;
        }
        else {
          if (prev < idxdi[(int)ti]) {
            prev = idxdi[(int)ti];
            ++i;
          }
          nz1 += e.ptrb[1+(int)idxe_perm[(int)k]] - e.ptrb[(int)idxe_perm[(int)k]];
          ++ti;
          ++k;
        }
      }
      long [] ptrb1 = new long[i+1];
      long [] inst1 = new long[i];
      long [] subj1 = new long[(int)nz1];
      double[] cof1 = new double[(int)nz1];
      double[] bfix1 = null;

      prev = -1;
      // Filling pass over the same merge; each match appends the element's terms scaled by t's
      // value.
      for (long ti = 0, k = 0, nt = 0; ti < nzd && k < idxe_perm.length; ) {
        int idx3 = idxdi[(int)ti]*dimj+idxdj[(int)ti];
        if (idx3 < idxe[(int)idxe_perm[(int)k]]) {
          ++ti;
        }
        else if (idx3 > idxe[(int)idxe_perm[(int)k]]) {
          ++k;
        }
        else {
          if (prev < idxdi[(int)ti]) {
            // another row
            prev = idxdi[(int)ti];
            ++nt;
            // The row of t is the result position.
            inst1[(int)(nt-1)] = idxdi[(int)ti];

            ptrb1[(int)nt] = ptrb1[(int)(nt-1)];
          }

          final long jjnext = e.ptrb[1+(int)idxe_perm[(int)k]];
          for (long jj = e.ptrb[(int)idxe_perm[(int)k]]; jj < jjnext; ++jj) {
            subj1[(int)ptrb1[(int)nt]+(int)(jj-e.ptrb[(int)idxe_perm[(int)k]])] = e.subj[(int)jj];
            cof1[(int)ptrb1[(int)nt]+(int)(jj-e.ptrb[(int)idxe_perm[(int)k]])] = e.cof[(int)jj] * dnz[(int)ti]; 
          }
          
          ptrb1[(int)nt] += jjnext - e.ptrb[(int)idxe_perm[(int)k]];

          ++k;
          ++ti;
        }
      }

      // A third pass sums the scaled constants per result row.
      if (e.bfix != null) {
        prev = -1;
        int k = 0;
        bfix1 = new double[i];

        for (long ti = 0, nt = 0; ti < nzd && k < idxe_perm.length; ) {
          int idx3 = idxdi[(int)ti]*dimj+idxdj[(int)ti];
          if (idx3 < idxe[(int)idxe_perm[(int)k]]) {
            ++ti;
          }
          else if (idx3 > idxe[(int)idxe_perm[(int)k]]) {
            ++k;
          }
          else {
            if (prev < idxdi[(int)ti]) {
              ++nt;
              prev = idxdi[(int)ti];
            }

            bfix1[(int)(nt-1)] += dnz[(int)ti] * e.bfix[(int)idxe_perm[(int)k]];

            ++k;
            ++ti;
          }
        }
      }

      // The positions are dropped when every row of t produced a result row.
      if (inst1.length == d.dimi) {
        inst1 = null;
      }
   
      return new Expr (ptrb1,e.x,subj1,cof1,bfix1,Set.make(d.dimi),inst1);
    }
  }
  /**
   * Wraps the array as a dense matrix and uses the Matrix overload; the remaining array overloads
   * do the same.
   */
  public static Expression mulDiag(Variable x, final double[][] d) {
    return mulDiag(x,Matrix.dense(d));
  }
  public static Expression mulDiag(final double[][] d, Variable x) {
    return mulDiag(Matrix.dense(d),x);
  }
  public static Expression mulDiag(Expression x, final double[][] d) {
    return mulDiag(x,Matrix.dense(d));
  }
  public static Expression mulDiag(final double[][] d, Expression x) {
    return mulDiag(Matrix.dense(d),x);
  }

  /**
   * Element-wise product of a matrix and an expression of the same two-dimensional shape: the
   * nonzeros of m become row-major positions, and dotmul_ keeps only the expression elements at
   * those positions, each scaled by the matrix value.
   */
  private static Expression mulElm_(Matrix m, Expression e) {
    // Rows, columns and total size must all agree with the expression's shape.
    if ( m.numRows() != e.shape().dim(0) || m.numColumns() != e.shape().dim(1) ||  (m.numRows()*m.numColumns()) != e.shape().getSize() ) {
      throw new DimensionError("Dimensions of operands do not match");
    }
  
    long nzm = m.numNonzeros();
    int [] subij = new int[(int)nzm];
    int [] subjj = new int[(int)nzm];
    double [] v  = new double[(int)nzm];
    m.getDataAsTriplets(subij,subjj,v);
      
    // Position of each nonzero, e.g. row 1, column 2 of a 3-column matrix gives 5.
    long [] idx = new Object(){public long[] func(int [] subij, Matrix m, int [] subjj, long nzm){
      long [] val = new long[(int)(nzm > 0 ? nzm : 0)];
      int s = 0;
      for (long i = 0; i < nzm; ++i) {
        val[s++] = subij[(int)i]*m.numColumns()+subjj[(int)i];
      }
      return val;
    }}.func(subij,m,subjj,nzm);

    FlatExpr flate = e.eval();

    // dotmul_ merges these positions with the expression's row positions, so both must ascend.
    return dotmul_(idx,v,flate.ptrb,flate.subj,flate.cof,flate.bfix,flate.inst,flate.x,flate.shape);
  }

  /**
   * Same for a variable, where each kept element becomes one term on that element.
   */
  private static Expression mulElm_ (Matrix m, Variable x) {
    if ( m.numRows() != x.shape().dim(0) || m.numColumns() != x.shape().dim(1) ||  (m.numRows()*m.numColumns()) != x.shape().getSize() ) {
      throw new DimensionError("Dimensions of operands do not match");
    }

    long nzm = m.numNonzeros();
    int [] subij = new int[(int)nzm];
    int [] subjj = new int[(int)nzm];
    double [] v  = new double[(int)nzm];
    m.getDataAsTriplets(subij,subjj,v);

    long [] idx = new Object(){public long[] func(int [] subij, Matrix m, int [] subjj, long nzm){
      long [] val = new long[(int)(nzm > 0 ? nzm : 0)];
      int s = 0;
      for (long i = 0; i < nzm; ++i) {
        val[s++] = subij[(int)i]*m.numColumns()+subjj[(int)i];
      }
      return val;
    }}.func(subij,m,subjj,nzm);

    return dotmul_(idx,v,x,x.shape());
  }

  /**
   * Element-wise product with a dense vector whose length equals the variable's first dimension
   * and total size.
   */
  private static Expression mulElm_(final double[] d, Variable x) {
    if (x == null || d == null) {
      throw new NullPointerException("Arguments for mulElm may not be null");
    }
    if (x.shape().dim(0) != d.length || x.shape().getSize() != d.length) {
      throw new DimensionError("Dimensions of operands do not match");
    }
    // Every position 0..n-1 is listed with its value.
    return dotmul_(Tools.range(0L,d.length),d,x,x.shape());
  }

  /**
   * Same for an expression of matching length.
   */
  private static Expression mulElm_(final double[] d, Expression e) {
    if (d == null || e == null) {
      throw new NullPointerException("Arguments for mulElm may not be null");
    }
    if (e.shape().dim(0) != d.length || e.shape().getSize() != d.length) {
      throw new DimensionError("Dimensions of operands do not match");
    }

    FlatExpr flate = e.eval();

    return dotmul_(Tools.range(0L,d.length),d,flate.ptrb,flate.subj,flate.cof,flate.bfix,flate.inst,flate.x,flate.shape);
  }

  /**
   * Element-wise product with an n-dimensional sparse array; extra trailing dimensions of x must
   * be 1 so positions coincide.
   */
  private static Expression mulElm_(final NDSparseArray t, Expression x) {
    if (t == null || x == null) {
      throw new NullPointerException("Arguments for mulElm may not be null");
    }
    for (int i = 0; i < t.dims.length; ++i) {
      if (t.dims[i] != x.shape().dim(i)) {
        throw new DimensionError("Dimensions of operands do not match");
      }
    }
    // Dimensions beyond the array's own must have extent 1.
    for (int i = t.dims.length; i < x.shape().nd; ++i) {
      if (1 != x.shape().dim(i)) {
        throw new DimensionError("Dimensions of operands do not match");
      }
    }

    for (int i = 0; i < t.dims.length; ++i) {
      if (t.dims[i] != x.shape().dim(i)) {
        throw new LengthError("Dimension mismatch");
      }
    }
    FlatExpr flate = x.eval();
    // The sparse array's own positions and values drive the merge.
    return dotmul_(t.inst,t.cof,flate.ptrb,flate.subj,flate.cof,flate.bfix,flate.inst,flate.x,flate.shape);
  }

  /**
   * The variable must have exactly the array's dimensions.
   */
  private static Expression mulElm_(final NDSparseArray t, Variable x) {
    if (x.shape().nd != t.dims.length) {
      throw new LengthError("Dimension mismatch");
    }
    for (int i = 0; i < t.dims.length; ++i) {
      if (t.dims[i] != x.shape().dim(i)) {
        throw new LengthError("Dimension mismatch");
      }
    }
    return dotmul_(t.inst,t.cof,x,x.shape());
  }

  /**
   * One row per listed position, each a single term: element l[i] of x times v[i]. The positions
   * also become inst, so validation requires them to be strictly increasing when fewer than the
   * shape size.
   */
  private static Expression dotmul_(long[] l, double[] v, Variable x, final Set s) {
    final int row = l.length;

    // Row i's only term is at slot i.
    final long [] ptrb = Tools.range(l.length+1L);
    final long [] subj = Tools.arraycopy(l);
    final double[] cof = Tools.arraycopy(v);

    return new Expr(ptrb,
        new Variable[]{x},
        subj,
        cof,
        null,
        s,
        l);
  }

  /**
   * Keeps the rows of a flattened expression whose positions appear in l, scaling terms and
   * constants by the matching value. Both l and the row positions must ascend; unmatched positions
   * on either side are dropped. Example: l={1,4} with a dense 5-row expression yields rows 1 and 4
   * with inst {1,4}.
   */
  private static Expression dotmul_(long[] l, double[] v, long[] ptrb, long [] subj, double[] cof, double[] bfix, long[] idx, Variable[] x, Set s) {
    final int row = l.length;
    // Dense input uses its row numbers as positions.
    final long [] idx1 = (idx != null) ? idx : Tools.range(0L,ptrb.length-1);
    final int row1  = idx1.length;


    long nz = 0;
    int n = 0;
    // The first merge only counts matched rows and their terms.
    for (int i = 0, j = 0; i < row && j < row1; ) {
      if (l[i] < idx1[j]) {
        ++i;
      }
      else if (l[i] > idx1[j]) {
        ++j;
      }
      else {
        // idx1 and ptrb share the index j, since row j has position idx1[j].
        nz += ptrb[j+1] - ptrb[j];
        ++n;
        ++i; 
        ++j;
      }
    }

    final long [] subj1  = new long[(int)nz];
    final double[] cof1  = new double[(int)nz];
    final long [] ptrb1  = new long[n+1];
    final long [] idx11   = new long[n];
    final double[] cof11 = (bfix != null) ? new double[n] : null;

    // The second merge copies matched rows; k1 is the running term slot and k the output row.
    for (int i = 0, j = 0,k = 0,k1 = 0; i < row && j < row1; ) {
      if (l[i] < idx1[j]) {
        ++i;
      }
      else if (l[i] > idx1[j]) {
        ++j;
      }
      else {
        final long  jjnext = ptrb[j+1];
        for (long jj = ptrb[j]; jj < jjnext; ++jj,++k1) {
          subj1[k1] = subj[(int)jj];
          cof1[k1] = cof[(int)jj] * v[i];
        }
        // The output row length equals the source row length.
        ptrb1[k+1] = ptrb1[k] + ptrb[j+1] - ptrb[j];

        // The kept row keeps its position.
        idx11[k] = idx1[j];
        ++k; ++i; ++j;
      }
    }

    // Third merge: each kept row's constant is its source constant times v[i].
    if (bfix != null) {
      for (int i = 0,j = 0,k = 0; i < row && j < row1; ) {
        if (l[i] < idx1[j]) {
          ++i;
        }
        else if (l[i] > idx1[j]) {
          ++j;
        }
        else {
          cof11[k] += v[i]*bfix[j];
          ++i; ++j; ++k;
        }
      }
    }
 
    // inst is kept only when some positions are missing; a full set means the result is dense.
    return new Expr (ptrb1,x,subj1,cof1,cof11,s,idx11.length < s.size ? idx11 : null);
  }

  /**
   * Matrix product t*m with t of shape rows x columns: m is a one-element expression, a vector of
   * length columns, or a matrix with that many rows. Dense t with dense m uses the dense kernel;
   * otherwise t is taken as triplets and the sparse kernel is used.
   */
  public static Expression mul(Matrix t, Expression m) {
    if (t == null || m == null) {
      throw new NullPointerException("Arguments for mul may not be null");
    }
    Set s = null;
    int dimsizem = 0;

    FlatExpr flate =  m.eval();
    // dimcont is the number of result rows; dimfree1 is the contracted length.
    final int dimcont = t.numRows();
    final int dimfree1 = t.numColumns();

    Expression res = null;

    // A one-element m scales every entry of t, giving an expression of t's shape.
    if (flate.shape.nd==1 && flate.shape.dim(0) == 1) {
      res = mul_0DExpr_Matrix(flate.subj,flate.cof,flate.bfix,flate.x,t);
    }
    else {
      int shape2dim = 0;
      // A vector m is treated as a single column, giving a vector of dimcont elements.
      if (flate.shape.nd == 1 && flate.shape.dim(0) == dimfree1) {
        shape2dim   = 1;
        dimsizem    = (int)flate.shape.dim(0);
        s           = new IntSet(dimcont);
      }
      else if (flate.shape.nd == 2 && flate.shape.dim(0) == dimfree1) {
        // For a matrix m the result is dimcont x m.dim(1).
        dimsizem    = (int)flate.shape.dim(0);
        shape2dim   = (int)flate.shape.dim(1);
        s           = new NDSet(dimcont,(int)shape2dim);
      }
      else {
        throw new DimensionError("Expression operand must be one- or two-dimensional, and dimensions must match for multiplication");
      }
      // Both dense: every element of m is stored, so the dense kernel can index rows directly.
      if (flate.inst == null && !t.isSparse()) {
        res = mul_DMatrix_2DDExpr(flate.ptrb,flate.subj,flate.cof,flate.bfix, flate.x, s, dimsizem,shape2dim, t.getDataAsArray(),dimcont,dimfree1);
      }
      else {
        // Triplets of t feed the sparse kernel, which groups consecutive entries of equal row.
        long nz = t.numNonzeros();
        int [] subi = new int[(int)nz];
        int [] subj = new int[(int)nz];
        double [] v = new double[(int)nz];
        t.getDataAsTriplets(subi,subj,v);

        // Dense m gets positions 0..rows-1 so the sparse kernel sees it as sparse with every
        // element present.
        long [] idx = (flate.inst != null) ? flate.inst : Tools.range(0L,flate.ptrb.length-1);

        res = mul_SMatrix_2DSExpr(flate.ptrb, flate.subj,flate.cof,flate.bfix,idx,flate.x, s, dimsizem,shape2dim, subi, subj, v, dimcont, dimfree1);
      }
    }
    return res;
  }

  /**
   * Matrix product m*t with t of shape rows x columns: m is a one-element expression, a vector of
   * length rows treated as one row, or a matrix whose second dimension equals rows.
   */
  public static Expression mul(Expression m, Matrix t) {
    if (t == null || m == null) {
      throw new NullPointerException("Arguments for mul may not be null");
    }
    Set s = null;
    int dimsizem = 0;
    int dimcont = 0;

    FlatExpr flate =  m.eval();
    final int dimfree = t.numRows();
    final int dimfree1 = t.numColumns();

    Expression res = null;

    if (flate.shape.nd==1 && flate.shape.dim(0) == 1) {
      res = mul_0DExpr_Matrix(flate.subj,flate.cof,flate.bfix,flate.x,t);
    }
    else {
      // A vector gives a result vector of t's column count.
      if (flate.shape.nd == 1 && flate.shape.dim(0) == dimfree) {
        dimsizem    = 1;
        dimcont     = (int)flate.shape.dim(0);
        s           = new IntSet(dimfree1);
      }
      else if (flate.shape.nd == 2 && flate.shape.dim(1) == dimfree) {
        // For a matrix m the result is m.dim(0) x columns.
        dimsizem    = (int)flate.shape.dim(0);
        dimcont     = (int)flate.shape.dim(1);
        s           = new NDSet(dimsizem,dimfree1);
      }
      else {
        throw new DimensionError("Expression operand must be one- or two-dimensional, and dimensions must match for multiplication");
      }
      // Both dense: the dense kernel indexes rows of m directly.
      if (flate.inst == null && !t.isSparse()) {
        res = mul_2DDExpr_DMatrix(flate.ptrb,flate.subj,flate.cof,flate.bfix, flate.x, s, dimsizem,dimcont, t.getDataAsArray(),dimfree,dimfree1);
      }
      else 
      {
        long nz = t.numNonzeros();
        int [] subi = new int[(int)nz];
        int [] subj = new int[(int)nz];
        double [] v = new double[(int)nz];
        t.getDataAsTriplets(subi,subj,v);

        // Dense m gets positions 0..rows-1 for the sparse kernel.
        long [] idx = (flate.inst != null) ? flate.inst : Tools.range(0L,flate.ptrb.length-1);

        res = mul_2DSExpr_SMatrix(flate.ptrb, flate.subj,flate.cof,flate.bfix,idx,flate.x, s, dimsizem,dimcont, subi, subj, v, dimfree, dimfree1);
      }
    }
    return res;
  }

    /*
    *    Expr provides representation of linear expressions.
    */

    public static Expression mul(Expression a, double[] b)
    {
        // Product of a with b taken as a column vector of length b.length. A one-dimensional a
        // acts as a single row and gives one element; a two-dimensional a gives one element per
        // row.
        if (b == null || a == null)
            throw new NullPointerException("Arguments for mul may not be null");

        Expression mat = null;

        int bNumRow = b.length;
        int bNumCol;
        { bNumCol = 1; }

        final FlatExpr aeval = a.eval();
        // A one-element a scales b, giving a b.length x 1 result.
        if (aeval.shape.nd == 1 && aeval.shape.dim(0) == 1) {
            mat = mul_0DExpr_Matrix(aeval.subj, aeval.cof, aeval.bfix, aeval.x, 
                                    new DenseMatrix(b.length, 1, b));
        }
        else {
            int  aNumRow;
            int  aNumCol;
            Set shape = null;

            // One-dimensional a is one row of aeval.dim(0) columns.
            if (aeval.shape.nd == 1) { aNumRow = 1; shape = new IntSet(1); aNumCol = aeval.shape.dim(0); }
            else if (aeval.shape.realnd() == 2)
            { aNumRow = aeval.shape.dim(0); shape = new IntSet(aeval.shape.dim(0)); aNumCol = aeval.shape.dim(1); }
            else throw new DimensionError("Expression operand must be one- or two-dimensional");

            // a's column count must equal b's length.
            if (aNumCol != bNumRow)
                throw new DimensionError("Mismatching dimensions of operands");

            // Dense a uses the dense kernel with b as a bNumRow x 1 matrix.
            if (aeval.inst == null) //dense aeval
			{
                mat = mul_2DDExpr_DMatrix(aeval.ptrb, aeval.subj, aeval.cof, aeval.bfix, aeval.x, shape, 
                                          aNumRow, aNumCol, b, bNumRow, bNumCol);
			}
			else //sparse aeval
			{
                // b's triplets have rows 0..n-1 in column 0, so the sparse kernel sees b as an n x
                // 1 matrix.
                mat = mul_2DSExpr_SMatrix(aeval.ptrb, aeval.subj, aeval.cof, aeval.bfix, aeval.inst, aeval.x, shape, aNumRow, aNumCol,
										  Tools.range(0, bNumRow), Tools.makevector(0, bNumRow),
										  b, bNumRow, bNumCol);
			}
        }

        return mat;
    }

	/**
	 * Product of a as a single row with b: a one-dimensional b acts as a column and gives one
	 * element, a two-dimensional b gives one element per column.
	 */
	public static Expression mul(double[] a, Expression b)
	{
		if (a == null || b == null)
			throw new NullPointerException("Arguments for mul may not be null");

	    int aNumRow = 1;
		int aNumCol = a.length;
		Expression mat = null;

		FlatExpr beval = b.eval();
		// A one-element b scales a, giving a 1 x a.length result.
		if (beval.shape.nd == 1 && beval.shape.dim(0) == 1)
			mat = mul_0DExpr_Matrix(beval.subj, beval.cof, beval.bfix, beval.x, new DenseMatrix(1, a.length, a));
		else
		{
			Set   shape   = null;
			int   beval_shp0,beval_shp1;

			// A one-dimensional b is one column; a two-dimensional b yields one result per column.
			if (beval.shape.nd == 1)
			{ beval_shp0 =        beval.shape.dim(0); beval_shp1 = 1; shape  = new IntSet(1);  }
			else if (beval.shape.nd == 2)
			{ beval_shp0 =        beval.shape.dim(0); beval_shp1 = beval.shape.dim(1); shape  = new IntSet(beval.shape.dim(1)); }
			else throw new DimensionError("Mismatching dimensions of operands");

			// b's row count must equal a's length.
			if (beval_shp0 != aNumCol)
				throw new DimensionError("Mismatching dimensions of operands");

			if (beval.inst == null) // dense beval
			{
				int  beval_nrow = beval_shp0;
				int  beval_ncol = beval_shp1;
				// Dense b uses the dense kernel with a as a 1 x n matrix.
				mat = mul_DMatrix_2DDExpr(beval.ptrb, beval.subj, beval.cof, beval.bfix, beval.x, shape,
						beval_nrow, beval_ncol,
						a, aNumRow, aNumCol);
			}
			else // sparse beval
			{
				// a's triplets all lie in row 0 with columns 0..n-1.
				mat = mul_SMatrix_2DSExpr(beval.ptrb, beval.subj, beval.cof, beval.bfix, beval.inst, beval.x, shape, beval_shp0, beval_shp1,
						Tools.makevector(0, aNumCol), Tools.range(0, aNumCol),
						a, aNumRow, aNumCol);
			}
		}

		return mat;
	}

    /**
     * Scales every coefficient and constant by a. The arrays from eval are modified in place; for
     * an Expr operand eval returns fresh copies, so b itself is unchanged.
     */
    public static Expression mul(double a, Expression b)
    {
        if (b == null)
            throw new NullPointerException("Arguments for mul may not be null");

        FlatExpr eval = b.eval();
		for (int i = 0, n = eval.cof.length; i < n; ++i) eval.cof[i] *= a;
		if (eval.bfix != null)
			for (int i = 0, n = eval.bfix.length; i < n; ++i) eval.bfix[i] *= a;
		
		// The scaled arrays are adopted without another copy; shape and inst carry over.
		return new Expr(eval.ptrb, eval.x, eval.subj, eval.cof, 
                        eval.bfix, eval.shape, eval.inst, 
                        1);
    }

    /**
     * Multiplication by a scalar commutes, so the arguments are swapped.
     */
    public static Expression mul(Expression a, double b) { return mul(b,a); }

    /**
     * Sparse product A*B with A given as triplets (row i_b, column j_b, value a) grouped by row,
     * and B a sparse expression whose positions lie in a beval_ncol-column layout. For each row of
     * A and each column of B it merges A's row with B's column, so A's columns must ascend within
     * a row. Three passes count, fill and sum constants; result positions i*beval_ncol+j come out
     * increasing.
     */
    private static Expression mul_SMatrix_2DSExpr (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, long[] beval_inst, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            int[] i_b , int[] j_b, double[]  a, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/){
        // Helpers that split positions into row (quotient) and column (remainder).
        final class Inner{ int[] idiv(long [] is, int i){ int[] r = new int[is.length - 0]; for(int j = 0; j < r.length; j++) r[j] = (int)(is[j] / i); return r; } };
        final class Inner2{ int[] imod(long[] is, int i){ int[] r = new int[is.length - 0]; for(int j = 0; j < r.length; j++) r[j] = (int)(is[j] % i); return r; } };

        // row and column of each expression instance
        int[] aSparse_i = new Inner().idiv(beval_inst, beval_ncol);
        int[] aSparse_j = new Inner2().imod(beval_inst, beval_ncol);
        long[]   aSparse_ij = Tools.range(0L, beval_inst.length);

        int a_nnz = i_b.length;
        int b_nnz = beval_inst.length;
        // Orders B's elements by column, then row, so each column's elements are adjacent with
        // rows ascending.
        CommonTools.argQsort(aSparse_ij, aSparse_j, aSparse_i, 0, beval_inst.length);

        // count result blocks and nonzeros
        int nblk = 0;
        long nnz_abm = 0;
        // Counting pass over runs of A's rows.
        for (int _a = 0; _a < a_nnz;) {
            int _i = i_b[_a];
            // _ia ends the run of A entries in row _i.
            int _ia = _a+1; while (_ia < a_nnz && _i == i_b[_ia]) ++_ia;
            for (int _b = 0; _b < b_nnz;) {
                int   j_a = aSparse_j[(int)(long)aSparse_ij[_b]];
                // _jb ends the run of B elements in column j_a.
                int _jb = _b+1; while (_jb < b_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_jb]]) ++_jb;

                boolean nzblock = false;
                long nnz = nnz_abm;
                // Merges A's column indices with B's row indices; each match adds that B element's
                // term count.
                for (int ijab_a = _a, ijab_b=_b; ijab_a < _ia && ijab_b < _jb;) {
                    if (j_b[ijab_a] < aSparse_i[(int)(long)aSparse_ij[ijab_b]]) ++ijab_a;
                    else if (j_b[ijab_a] > aSparse_i[(int)(long)aSparse_ij[ijab_b]]) ++ijab_b;
                    else {
                        nnz += beval_ptrb[(int)aSparse_ij[ijab_b] + 1] - beval_ptrb[(int)aSparse_ij[ijab_b]];
                        ++ijab_a; ++ijab_b;
                        nzblock = true;
                    }
                }
                // No matching pair means the result element is structurally zero and is not
                // stored.
                if (!nzblock) { _b=_jb; continue; }

                ++nblk;
                _b = _jb;
                nnz_abm = nnz;
            }
            _a = _ia;
        }

        long[] ptrb = new long[nblk+1];
        long[] subj = new long[(int)nnz_abm];
        double[] cof  = new double[(int)nnz_abm];
        double[] bfix = null;
        long[] inst = new long[nblk];

        int ptr_blk_abm = 0;
        long ptr_abm = 0; //fill
        // The filling pass repeats the same walk.
        for (int _a = 0; _a < a_nnz;) {
            int _i = i_b[_a];
            int _ia = _a+1; while (_ia < a_nnz && _i == i_b[_ia]) ++_ia;
            for (int _b = 0; _b < b_nnz;) {
                int   j_a = aSparse_j[(int)(long)aSparse_ij[_b]];
                int _jb = _b+1; while (_jb < b_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_jb]]) ++_jb;
                boolean nzblock = false;
                for (int ptr_ab_a = _a, ptr_ab_b = _b; ptr_ab_a < _ia && ptr_ab_b < _jb;)
                {
                    if (j_b[ptr_ab_a] < aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_a;
                    else if (j_b[ptr_ab_a] > aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_b;
                    else {
                        // A's value scales every term of the matched B element.
                        double   aij = a[ptr_ab_a];
                        long  ptri = beval_ptrb[(int)aSparse_ij[ptr_ab_b]];
                        long  pend = beval_ptrb[(int)aSparse_ij[ptr_ab_b]+1];

                        for (; ptri < pend; ++ptri) {
                            long   subj_k = beval_subj[(int)ptri];
                            double   cof_ij = aij * beval_cof[(int)ptri] ;

                            subj[(int)ptr_abm] = subj_k;
                            cof[(int)ptr_abm]  = cof_ij ;
                            ++ptr_abm;
                        }

                        nzblock = true; ++ptr_ab_a; ++ptr_ab_b;
                    }
                }
                if (!nzblock) { _b=_jb; continue; }

                // The block's end pointer closes the result row.
                ptr_blk_abm++;
                ptrb[ptr_blk_abm] = ptr_abm;
                _b = _jb;
                // The result element's position in the beval_ncol-column result.
                inst[ptr_blk_abm-1] = (long)_i * beval_ncol + j_a;
            }
            _a = _ia;
        }

        // The constant pass follows the same walk and sums a times B's constants for each stored
        // element.
        if (beval_bfix != null) {
            bfix = new double[nblk];
            for (int ptr_a = 0, ptr_abi = 0; ptr_a < a_nnz;) {
                int _i = i_b[ptr_a];
                int _ia = ptr_a+1; while (_ia < a_nnz && _i==i_b[_ia]) ++_ia;
                for (int _b = 0; _b < b_nnz;) {
                    int   j_a = aSparse_j[(int)(long)aSparse_ij[_b]];
                    int _jb = _b+1; while (_jb < b_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_jb]]) ++_jb;
                    double bfix_abi = 0.0;
                    boolean nzpos = false;

                    for (int ptr_ab_a = ptr_a, ptr_ab_b = _b; ptr_ab_a < _ia && ptr_ab_b < _jb;) {
                        if (j_b[ptr_ab_a] < aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_a;
                        else if (j_b[ptr_ab_a] > aSparse_i[(int)(long)aSparse_ij[ptr_ab_b]]) ++ptr_ab_b;
                        else {
                            bfix_abi += beval_bfix[(int)aSparse_ij[ptr_ab_b]] * a[ptr_ab_a];
                            nzpos = true;

                            ++ptr_ab_a;
                            ++ptr_ab_b;
                        }
                    }
                    if (!nzpos) { _b = _jb; continue; }
                    bfix[ptr_abi++] = bfix_abi;
                    _b = _jb;
                }
                ptr_a = _ia;
            }
        }

        // a fully populated result is stored densely
        if (inst.length == numrow_a * beval_ncol) inst = null;

        // Validated by the seven-argument constructor.
        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, inst);
    }
    /**
     * Sparse product B*A with B a sparse expression whose row-major positions lie in a
     * beval_ncol-column layout and A given by triplets. A's entries are sorted by column then row;
     * for each row of B and each column of A, the row's column indices are merged with the
     * column's row indices. Result positions are i*numcol_a + j.
     */
    private static Expression mul_2DSExpr_SMatrix (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, long[] beval_inst, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            int[] aSparse_i /*i_b*/, int[] aSparse_j /*j_b*/, double[]  a, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/){
        int dimx = beval_nrow;
        int dimw = numcol_a;
        // z_nnz counts stored elements of B and a_nnz nonzeros of A.
        int z_nnz = beval_inst.length;
        int a_nnz = a.length;

        long[] aSparse_ij = Tools.range(0L, aSparse_i.length);
        // Sort keys: A's column first, then its row.
        CommonTools.argQsort(aSparse_ij,aSparse_j,aSparse_i, 0, aSparse_i.length);

        // count result blocks and nonzeros
        int nblk = 0;
        long nnz_abm = 0L;
        for (int _z = 0; _z < z_nnz;){
            int i_b = (int)(beval_inst[_z]/beval_ncol);
            // Because B's positions ascend, elements of one row are adjacent; _ia ends the run.
            int _ia = _z+1; while (_ia < z_nnz && i_b == beval_inst[_ia]/beval_ncol) ++_ia;
            for (int _a = 0; _a < a_nnz;){
                int j_a = aSparse_j[(int)(long)aSparse_ij[_a]];
                int _ja = _a+1; while (_ja < a_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_ja]]) ++_ja;

                long nnz = nnz_abm;
                boolean nzblock = false;
                for (int ptr_ab_z = _z, ptr_ab_a=_a; ptr_ab_z < _ia && ptr_ab_a < _ja;){
                    if (beval_inst[ptr_ab_z] % beval_ncol < aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_z;
                    else if (beval_inst[ptr_ab_z] % beval_ncol > aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_a;
                    else {
                        // Each match adds B's row term count.
                        nnz += beval_ptrb[ptr_ab_z+1] - beval_ptrb[ptr_ab_z];
                        nzblock = true;

                        ++ptr_ab_z; ++ptr_ab_a;
                    }
                }
                // A block is kept only if the merge found at least one matching pair.
                if (!nzblock) { _a=_ja; continue; }

                ++nblk;
                nnz_abm = nnz;
                _a = _ja;
            }
            _z = _ia;
        }

        long[] ptrb = new long[nblk+1];
        long[] inst = new long[nblk];
        long[] subj = new long[(int)nnz_abm];
        double[] cof  = new double[(int)nnz_abm];
        double[] bfix = null;

        int ptr_blk_abm = 0;
        long ptr_abm = 0; //fill

        for (int _z = 0; _z < z_nnz;){
            int i_b = (int)(beval_inst[_z]/beval_ncol);
            int _ia = _z+1; while (_ia < z_nnz && i_b == beval_inst[_ia]/beval_ncol) ++_ia;
            for (int _a = 0; _a < a_nnz;){
                int j_a = aSparse_j[(int)(long)aSparse_ij[_a]];
                int _ja = _a+1; while (_ja < a_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_ja]]) ++_ja;

                boolean nzblock = false;
                for (int ptr_ab_z = _z, ptr_ab_a=_a; ptr_ab_z < _ia && ptr_ab_a < _ja;){
                    if (beval_inst[ptr_ab_z] % beval_ncol < aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_z;
                    else if (beval_inst[ptr_ab_z] % beval_ncol > aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_a;
                    else {
                        // A's value is read through the sorted permutation.
                        double a_ij = a[(int)aSparse_ij[ptr_ab_a]];
                        nzblock = true;

                        long ptr_k = beval_ptrb[ptr_ab_z];
                        long ptr_k_end  = beval_ptrb[ptr_ab_z+1];

                        for (;ptr_k < ptr_k_end; ++ptr_k) {
                            long subj_k = beval_subj[(int)ptr_k];
                            double   cof_ij = a_ij * beval_cof[(int)ptr_k];

                            subj[(int)ptr_abm] = subj_k;
                            cof[(int)ptr_abm]  = cof_ij;
                            ++ptr_abm;
                        }

                        ++ptr_ab_z; ++ptr_ab_a;
                    }
                }
                // Uses the same rule as the counting pass: a block needs at least one matching
                // pair.
                if (!nzblock) { _a=_ja; continue; }

                ++ptr_blk_abm;
                ptrb[ptr_blk_abm] = ptr_abm;
                // dimw is A's column count, the width of the result.
                inst[ptr_blk_abm-1] = (long)i_b * dimw + j_a;
                _a = _ja;
            }
            _z = _ia;
        }
        // Constants follow the same walk, summing B's constant times A's value per stored element.
        if (beval_bfix != null) {
            bfix = new double[nblk];

            for (int ptr_z = 0, ptr_abi = 0; ptr_z < z_nnz;){
                int i_b = (int)(beval_inst[ptr_z]/beval_ncol);
                int _ia = ptr_z+1; while (_ia < z_nnz && i_b == beval_inst[_ia]/beval_ncol) ++_ia;

                for (int _a = 0; _a < a_nnz;){
                    int j_a = aSparse_j[(int)(long)aSparse_ij[_a]];
                    int _ja = _a+1; while (_ja < a_nnz && j_a == aSparse_j[(int)(long)aSparse_ij[_ja]]) ++_ja;
                    double bfix_abi = 0.0;
                    boolean nzpos = false;
                    for (int ptr_ab_z = ptr_z, ptr_ab_a=_a; ptr_ab_z < _ia && ptr_ab_a < _ja;){
                        if (beval_inst[ptr_ab_z] % beval_ncol < aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_z;
                        else if (beval_inst[ptr_ab_z] % beval_ncol > aSparse_i[(int)(long)aSparse_ij[ptr_ab_a]]) ++ptr_ab_a;
                        else {
                            bfix_abi += beval_bfix[(int)ptr_ab_z] * a[(int)aSparse_ij[ptr_ab_a]];
                            nzpos = true;

                            ++ptr_ab_z;
                            ++ptr_ab_a;
                        }
                    }

                    if (!nzpos) { _a = _ja; continue; }
                    bfix[ptr_abi++] = bfix_abi;
                    _a = _ja;
                }

                ptr_z = _ia;
            }
        }

        // a fully populated result is stored densely
        if (inst.length == dimx * dimw) inst = null;

        // Validated by the seven-argument constructor.
        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, inst);
    }

    /**
     * Dense product A*B with A a row-major array of numrow_a x numcol_a and B a dense expression
     * of beval_nrow x beval_ncol. Result element (i,j) concatenates the terms of B[k,j] scaled by
     * A[i,k] over all k; terms are not merged.
     */
    private static Expression mul_DMatrix_2DDExpr (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            double[]  a, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/)
    {
        final int dimx = beval_nrow;
        int dimw = beval_ncol;
        final int b_len = beval_subj.length;

        // One result element per row of A and column of B.
        long[] ptrb = new long[(int)((long)numrow_a * dimw + 1L)];
        // Every term of B is copied once per row of A, which sizes the term arrays exactly.
        long[] subj = new long[b_len * numrow_a];
        double[] cof  = new double[b_len * numrow_a];
        double[] bfix = null;

        int nnz = 0;
        int ptr_abm = 0;

        for (int i_a = 0; i_a < numrow_a; ++i_a) {
            for (int j_b = 0; j_b < dimw; ++j_b) {
                for (int j_k = 0; j_k < dimx; ++j_k) {
                    // A[i_a, j_k] with numcol_a columns.
                    double a_ij = a[i_a*numcol_a +j_k];

                    // B[j_k, j_b] is row j_k*dimw + j_b of the dense expression.
                    long ptri = beval_ptrb[j_k * dimw + j_b];
                    long  pend = beval_ptrb[j_k * dimw + j_b + 1];

                    for (; ptri < pend; ++ptri) {
                        cof[nnz] = a_ij * beval_cof[(int)ptri];
                        subj[nnz] = beval_subj[(int)ptri];
                        ++nnz;
                    }
                }
                // The running term count closes result element (i_a, j_b).
                ptrb[ptr_abm+1] = nnz;
                ++ptr_abm;
            }
        }
        if (beval_bfix != null) {
            int ptr_abi = 0;
            bfix = new double[(int)((long)numrow_a * dimw)];
            for (int i_a = 0; i_a < numrow_a; ++i_a) {
                for (int j_b = 0; j_b < dimw; ++j_b) {
                    for (int j_k = 0; j_k < dimx; ++j_k) {
                        // Constants are the same weighted sum applied to B's constants.
                        bfix[ptr_abi] += beval_bfix[j_k * dimw + j_b] * a[i_a*numcol_a+j_k];
                    }
                    ++ptr_abi;
                }
            }
        }

        // Every result element is stored, so there is no inst.
        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, null);
    }

    /**
     * Dense product B*A with B a dense expression of beval_nrow x beval_ncol and A a row-major
     * array of numrow_a x numcol_a; result (i,j) gathers the terms of B[i,k] scaled by A[k,j] for
     * k below numrow_a.
     */
    private static Expression mul_2DDExpr_DMatrix (long[] beval_ptrb, long[] beval_subj, double[] beval_cof, double[] beval_bfix, Variable[] beval_x, Set  beval_shp,
            int beval_nrow, int beval_ncol,
            double[] a_pb, int numrow_a /*aNumRow*/, int numcol_a /*aNumCol*/)
    {
        final int dimw = numcol_a;
        final int b_len = beval_subj.length;

        int ptr_abm = 0, ptr_blk_abm = 0;
        // One result element per row of B and column of A.
        long[] ptrb = new long[beval_nrow*dimw + 1];
        long[]   inst = null;
        // Each term of B is used once per result column.
        long[]   subj = new long[b_len * dimw];
        double[] cof  = new double[b_len * dimw];
        double[] bfix = null;

        for (int i_b = 0; i_b < beval_nrow; ++i_b) {
            for (int j_b = 0; j_b < dimw; ++j_b) {          // ptrb it's a prefix
                int i_k = i_b;
                // The row starts at the previous end and then grows by the term counts of B[i,k]
                // over k.
                ptrb[ptr_blk_abm+1] = ptrb[ptr_blk_abm];
                for (int j_k = 0; j_k < numrow_a; ++j_k) {
                    ptrb[ptr_blk_abm+1] = ptrb[ptr_blk_abm+1] +
                            (beval_ptrb[i_k * beval_ncol + j_k + 1] -
                                    beval_ptrb[i_k * beval_ncol + j_k]);

                    // A[j_k, j_b] in row-major order.
                    double a_kj = a_pb[j_k * numcol_a + j_b];
                    long ptr_i  = beval_ptrb[i_k * beval_ncol + j_k];
                    // subj and cof
                    for (long ptr_kk = ptr_i; ptr_kk < beval_ptrb[i_k * beval_ncol + j_k + 1]; ++ptr_kk) {
                        subj[ptr_abm] = beval_subj[(int)ptr_kk];
                        cof[ptr_abm] = beval_cof[(int)ptr_kk] * a_kj;
                        ++ptr_abm;
                    }
                }
                ++ptr_blk_abm;
            }
        }

        // calculate bfix
        if(beval_bfix != null) {
            int ptr_abi = 0;
            bfix = new double[beval_nrow*numcol_a];

            for (int i_b = 0; i_b < beval_nrow; ++i_b) {
                for (int j_b = 0; j_b < numcol_a; ++j_b) {
                    int i_k = i_b;
                    for (int j_k = 0; j_k < numrow_a; ++j_k) {
                        // Constants are the same weighted sum applied to B's constants.
                        bfix[ptr_abi] += beval_bfix[(i_k * beval_ncol+j_k)] * a_pb[j_k * numcol_a+j_b];
                    }
                    ++ptr_abi;
                }

            }
        }
        return new Expr(ptrb, beval_x, subj, cof, bfix, beval_shp, inst);
    }

    /**
     * Product of a one-element expression with a matrix: each stored entry of a yields one row
     * copying all the expression's terms scaled by the entry. Example: a 2-term expression and a
     * matrix with 3 entries give row pointers {0,2,4,6}.
     */
    private static Expression mul_0DExpr_Matrix(long[] beval_subj, double[] beval_cof, double[] beval_bfix, Variable[] beval_x, Matrix a)
    {
		int     numcol = a.numColumns();
        int     numrow = a.numRows();
        long     numnz = a.numNonzeros();
        long[]   bptrb;
        long[]   bsubj;
        double[] bcof;
        double[] bbfix;

        // Row pointers step by the term count of the single element.
        bptrb = Tools.range(0L, numnz*beval_subj.length+1,beval_subj.length);
        bsubj = new long[(int)(numnz*beval_subj.length)];
        bcof  = new double[(int)(numnz*beval_subj.length)];
        bbfix = null;

        double[] Aval = null;
        long[] inst2 = null;
        // Dense matrices are read as one array and sparse ones as triplets, whose positions give
        // the instances of the blocks below.
        if (!a.isSparse())
			Aval = a.getDataAsArray();
		else
		{
			// Sparse entries are read as triplets; their row-major positions become inst.
			int[] subi2 = new int[(int) numnz];
			int[] subj2 = new int[(int) numnz];
			Aval        = new double[(int) numnz];

			inst2 = new long[(int) numnz];
			a.getDataAsTriplets(subi2, subj2, Aval);
			for (int k = 0, n = subi2.length; k < n; ++k)
				inst2[k] = ((long) subi2[k]) * numcol + subj2[k];
		}

        int ptr_abm = 0;
        int ptr_rs = 0;
        // ptr_abm runs over all output slots, entry by entry.
        for (long i = 0, end = numnz; i < end; ++i)
			for (int ptr = 0, n = beval_subj.length; ptr < n; ++ptr, ++ptr_abm) {
				bsubj[ptr_abm] = beval_subj[ptr];
				bcof[ptr_abm]  = Aval[(int) i] * beval_cof[ptr];
			}
		
        // The constant of the single element is beval_bfix[0], scaled by each entry.
        if (beval_bfix != null) {
            bbfix = new double[(int)numnz];
            for (long i = 0, end = numnz; i < end; ++i)
				bbfix[ptr_rs++] = Aval[(int) i] * beval_bfix[0];
        }

        // The result shape is always numrow x numcol.
        return new Expr(bptrb, beval_x, bsubj, bcof, bbfix, new NDSet(numrow, numcol), inst2);
    }

    /**
     * An empty matrix gives a single row with no terms; otherwise the dense matrix overload is
     * used.
     */
    public static Expression mul(Variable a, double[][] b)
    {
        if (b == null || a == null)
            throw new NullPointerException("Arguments for mul may not be null");
        else if (b.length == 0)
        {
            long[]   ptrb = {0, 0};
            long[]   subj = { };
            double[] cof  = { };

            return new Expr(ptrb,new Variable[]{a},subj,cof,null,null,null,1);
        }
        else
            return mul(a,new DenseMatrix(b));
    }

   	/**
   	 * Wraps the array as a dense matrix for mul(Matrix, Variable).
   	 */
   	public static Expression mul(double[][] a, Variable b)
   	{
   		if (a == null
   				 || b == null)
   			throw new NullPointerException("Arguments for mul may not be null");
   		return mul(new DenseMatrix(a),b);
   	}

    /**
     * Scalar times variable commutes, so the arguments are swapped.
     */
    public static Expression mul(Variable a, double b)
    {
        if (a == null)
            throw new NullPointerException("Arguments for mul may not be null");

        return mul(b,a);
    }

    /**
     * One row per element of b, each a single term with coefficient a, keeping b's shape.
     */
    public static Expression mul(double a, Variable b)
   	{
  		if (b == null)
   			throw new NullPointerException("Arguments for mul may not be null");
  		
  		long[] ptrb = Tools.range(0,b.shape().size+1);
  		double[] cof  = Tools.makevector(a,(int)b.shape().size);
  		long[] subj = Tools.range(0,b.shape().size);
  		
  		return new Expr(ptrb,new Variable[]{b},subj,cof,null,b.shape(),null);
  	}

    /**
     * Multiplies m as a row vector into x.
     */
    public static Expression mul(final double[] m, final Variable x) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        // One-element and one-dimensional variables are delegated to mul(x,m).
        if (x.shape().size == 1 || x.shape().nd == 1)
        {
          return mul(x,m);
        }
        else if (x.shape().nd == 1 && x.shape().dim(0) == m.length)
        {
          return dot(x,m);
        }
        else if (x.shape().nd == 2)
        {
          // For a two-dimensional x the result has one element per column j: the sum over i of
          // m[i]*x[i,j].
          if (x.shape().dim(0) != m.length)
            throw new DimensionError("Dimensions of operands do not match");


          // Example for x of shape 2x3 and m={a,b}: row pointers {0,2,4,6}, variable indices
          // {0,3,1,4,2,5}, coefficients {a,b,a,b,a,b}.
          return new Expr(
               (new Object() {  /* ptrb */
                  public final long[] func(final long rows,final long cols) {
                    // Steps by x's first dimension, giving dim(1)+1 row starts.
                    long end = (rows+1)*cols;
                    long[] res = new long[(int)(0 < end && cols > 0 ? (end-1)/cols+1 : 0)];
                    int t = 0;
                    for (long k = 0; k < end; k += cols)
                      res[t++] = k;
                    return res;
                  }
                }).func(x.shape().dim(1),x.shape().dim(0)),
               new Variable[] { x },
               (new Object() {  /* subj */
                  public final long[] func(final long r,final long c) {
                    long[] res = new long[(int)(r*c)]; 
                    int t = 0;

                    // Element x[i,j] has index i*c+j; listing i fastest groups each column.
                    for (long j = 0; j < c; ++j)
                      for (long i = 0; i < r; ++i)
                        res[t++] = i*c + j;
                    return res;
                  }
                }).func(x.shape().dim(0),x.shape().dim(1)),
               (new Object() {  /* cof */
                  public final double[] func(final double[] m,final long rows, final long cols) {
        	        double[] r = new double[(int)x.shape().size];

        	        // m is repeated once per column to pair with those indices.
        	        for(long c=0; c<cols; ++c)
        	          Tools.arraycopy(m,0,r,c*rows,rows);

        	        return r;
                  }
                }).func(m,x.shape().dim(0),x.shape().dim(1)),
               null,
               null,
               null,
               1);
        }

        // Shapes with more than two dimensions are rejected.
        throw new DimensionError("Dimensions of operands do not match");
    }
    /**
     * Multiplies x by m taken as a column vector.
     */
    public static Expression mul(final Variable x, final double[] m) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        // An empty x gives one row with no terms.
        if (x.shape().size == 0)
        {
          return new Expr(
            new long[] { 0,0 },
            new Variable[] { x },
            new long[0],
            new double[0],
            null,
            null,
            null,
            1);
        }
        else if (x.shape().size == 1)
        {
          // A one-element x gives m.length rows, each the term m[i]*x[0].
          return new Expr(
            Tools.range(0L,m.length+1),
            new Variable[] { x },
            Tools.makevector(0L,m.length),
            Tools.arraycopy(m),
            null,
            null,
            null,
            1);
        }
        else if (x.shape().nd == 1 && x.shape().dim(0) == m.length)
        {
          // A vector of matching length gives the inner product.
          return dot(x,m);
        }
        else if (x.shape().nd == 2)
        {
          // For x of shape r x c, result element i is the sum over j of x[i,j]*m[j].
          if (x.shape().dim(1) != m.length)
            throw new DimensionError("Dimensions of operands do not match");

          return new Expr(
             (new Object() {  /* ptrb */
                  public final long[] func(final Variable x) {
                    // c terms per row: starts 0, c, 2c, ..., r*c.
                    long[] res = privelix.fusion.Utils.Tools.range(0,x.shape().size+x.shape().dim(1),x.shape().dim(1));

                    return res;
                  }
                }).func(x),
             new Variable[] { x },
             (new Object() {  /* subj */
                  public final long[] func(final Variable x) {
                    // Rows of x are contiguous, so the variable indices are 0..size-1.
                    long[] res = privelix.fusion.Utils.Tools.range(0,x.shape().size);
                    return res;
                  }
                }).func(x),
             (new Object() {  /* cof */
                  public final double[] func(final double[] m,final Variable x) {
                    double[]  res = new double[(int)x.shape().size];
                    final long dim2 = x.shape().dim(1);
                    // m is repeated once per row of x.
                    for (long off = 0, i = 0, dim1 = x.shape().dim(0); i < dim1; ++i, off += dim2)
                      Tools.arraycopy(m,0,res,off,dim2);

                    return res;
                  }
                }).func(m,x),
              null,
              null,
              null,
              1);
        }

        throw new DimensionError("Dimensions of operands do not match");
    }

    /**
     * Matrix product x*m with x as one row (one-dimensional) or as an xd1 x xd2 matrix; m must
     * have xd2 rows.
     */
    public static Expression mul(final Variable x, final Matrix m) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        final int rows = m.numRows();
        final int cols = m.numColumns();
        final long nele = m.numNonzeros();
        int xd1,xd2;
        Set sub = null;

        // A one-element x is handled by mul(m,x).
        if(x.shape().nd == 1 && x.shape().dim(0)==1){
            return mul(m,x);
        }
        else if (x.shape().nd == 1) {
          if (m.dimi != x.shape().size)
            throw new LengthError("Operand shapes do not match.");
          xd1 = 1;
          xd2 = x.shape().dim(0);
        }
        else if (x.shape().nd == 2) {
          if (m.dimi != x.shape().dim(1))
            throw new LengthError("Operand shapes do not match.");
          xd1 = x.shape().dim(0);
          xd2 = x.shape().dim(1);
        }
        else
          throw new LengthError("Variable must be one- or two-dimensional.");

        // A one-dimensional x gives a vector of cols elements, otherwise xd1 x cols.
        if (x.shape().nd==1)
          sub = new IntSet(cols);
        else
          sub = new NDSet(xd1,cols);

        // Dense m: result (r,i) is the sum over j of x[r,j]*m[j,i], xd2 terms per element.
        if (!m.isSparse()) {
          long size = (long)xd1 * cols;

          return new Expr(
             (new Object() {  /* ptrb */
                 public final long[] func(final int xd1,final int cols,final int xd2) {
                   // xd1*cols result elements with xd2 terms each.
                   long end = (long)xd1*cols*xd2+1;
                   long[] res = new long[(int)(xd2 > 0 ? (end-1)/xd2+1 : 0)];
                   int t = 0;
                   for (long k = 0; k < end; k += xd2)
                     res[t++] = k;
                   return res;
                 }
               }).func(xd1,cols,xd2),
             new Variable[] { x },
             (new Object() {  /* subj */
                 public final long[] func(final int xd2,final int xd1,final int cols) {
                    long[] r = new long[1024];
                    int off = 0;

                    for (int col = 0; col < xd1; ++col)
                    for (int i   = 0; i < cols; ++i)
                    for (int j   = 0; j < xd2;  ++j) {
                      if (off >= r.length) {
                        long[] tmp = new long[r.length * 2];
                        System.arraycopy(r,0,tmp,0,r.length);
                        r = tmp;
                      }
                      // x[col, j] in x's row-major layout.
                      r[off++] = (long)col * xd2 + j;
                    }
                    long[] res = new long[off];
                    java.lang.System.arraycopy(r,0,res,0,off);
                    return res;
                 }
               }).func(xd2,xd1,cols),
             (new Object() { /* cof */
               public final double[] func(final int xd2,final double[] mdata,final int cols,final int xd1,final int md2) {
                    double[] r = new double[1024];
                    int off = 0;

                    for (int col = 0; col < xd1; ++col)
                      for (int i   = 0; i < cols; ++i)
                        for (int j   = 0; j < xd2;  ++j) {
                          if (off >= r.length) {
                            double[] tmp = new double[r.length * 2];
                            java.lang.System.arraycopy(r,0,tmp,0,r.length);
                            r = tmp;
                          }
                          // m[j,i] with md2 columns.
                          r[off++] = mdata[j*md2 + i];
                        }
                    double[] res = new double[off];
                    java.lang.System.arraycopy(r,0,res,0,off);
                    return res;
               }
               }).func(xd2,m.getDataAsArray(),cols,xd1,cols),
             null,
             sub,
             null);
        }
        else if (nele>0) {
          // Sparse m: nonzeros are grouped by column, since column c of m feeds result column c.
          int[] subi = new int[(int)nele];
          int[] subj = new int[(int)nele];
          double[] cof = new double[(int)nele];

          long[] order = (new Object() {
              public final long[] func(final long nele) {
                long[] inst = new long[(int)nele];

                for (int i = 0; i < inst.length; ++i)
                  inst[i] = i;

                return inst;
              }
            }).func(nele);
          m.getDataAsTriplets(subi,subj,cof);

          // Bucket sort is chosen when there are more nonzeros than columns.
          if (nele > cols)
            Sort.argbucketsort(order,subj,0,nele,0,cols);
          else
            Sort.argsort(order, subj, 0, nele, false);

          int nez  = 0;

          if (nele > 0) {
            nez = 1;
            for (int k = 1; k < nele; ++k)
              if (subj[(int)order[k]] > subj[(int)order[k-1]])
                ++nez;
          }

          // Each distinct column yields one result element per row of x.
          nez *= xd1;

          long[] ptr  = new long[nez+1];
          long[] inst = new long[nez];

          long[] asubj = new long[(int)nele*xd1];
          double[] acof = new double[(int)nele*xd1];

          nez = 0;

          long ik = 0;
          for (int i = 0; i < xd1; ++i) {
            for (long k = 0; k < nele; ) {
              int ioff = (int)k,onz;
              int col = subj[(int)order[ioff]];

              for (onz = ioff; onz < nele && subj[(int)order[onz]] == col; ++onz);

              // insert the entries of column col for row i into asubj,acof
              for (int nzi = ioff; nzi < onz; ++nzi) {
                // Entry m[subi, col] pairs with x[i, subi].
                asubj[(int)ik] = (long)i * xd2 + subi[(int)order[nzi]];
                acof [(int)ik] = cof[(int)order[nzi]];

                ++ik;
              }

              ptr[nez+1] = ik;
              // Result position i*cols + col; positions ascend because i is outer and columns
              // ascend.
              inst[nez] = (long)i*cols + col;

              ++nez; k=onz;
            }
          }

          return new Expr(ptr,new Variable[] { x },asubj,acof,null,sub,inst);
        }
        else {
          // With no nonzeros the result has no stored elements.
          return new Expr(
              new long[] { 0 },
              new Variable[] { x },
              new long[0],
              new double[0],
              null,
              sub,
              new long[0]);
        }
    }

    /* mul */
    public static Expression mul(Matrix m, final Variable x) {
        if (x == null || m == null)
          throw new NullPointerException("Arguments for mul may not be null");

        /* 
          If dim(x) == 1, then the representation is vertical:
             
           m ( x1 x2 ... xn )^T

                
          If dim(x) == 2, then is m * X

                 (x11 x12 ... x1n)
                 (x21 x22 ... x2n)
          m ij * (.             . )
                 (xn1 x12 ... xnn)
         
         */

        Set shape = x.shape();

        // m1 and m2 are m's row and column counts.
        final int m1 = m.numRows();
        final int m2 = m.numColumns();

        int xrows,ncol;

        if (shape.nd == 1) {
          xrows = shape.dim(0);
          ncol  = 1;
        }
        else if (shape.nd == 2) {
          xrows = shape.dim(0);
          ncol  = shape.dim(1);
        }
        else throw new LengthError("Operand shapes do not match.");

        Set cshape;
        // Result shape: m1 x m2 for a one-element x, m1 for a vector x, m1 x ncol otherwise.
        if (x.shape().nd==1 && x.shape().dim(0) == 1) {
          cshape = new NDSet(m1,m2);
        }
        else if (x.shape().nd==1) {
          cshape = new IntSet(m1);
        }
        else {
          cshape = new NDSet(m1,ncol);
        }

        Expression r;

        // One-element x: each matrix entry becomes one row with a single term on x[0].
        if (shape.nd==1 && shape.dim(0)==1) {
          if (!m.isSparse()) {
            r = new Expr(
              Tools.range(0,m.numNonzeros()+1),
              new Variable[] { x },
              (new Object() {
                  // Zero-filled indices all refer to element 0 of x.
                  public final long[] func(final Matrix m) {
                    long[] res = new long[(int)m.numNonzeros()];
                    return res;
                  }
                }).func(m),
              m.getDataAsArray(),
              null,
              cshape, null);
          }
          else {
            int[] subi = new int[(int)m.numNonzeros()];
            int[] subj = new int[(int)m.numNonzeros()];
            double[] cof = new double[(int)m.numNonzeros()];
          
            m.getDataAsTriplets(subi,subj,cof);
            r = new Expr(
              Tools.range(0,m.numNonzeros()+1),
              new Variable[] { x },
              Tools.makevector(0L,(int)m.numNonzeros()),
              cof,
              null,
              cshape,
              (new Object() {
                  // Row-major positions of the nonzeros serve as inst.
                  public final long[] func(final int[] subi,final int m2,final int[] subj) {
                     long[] sub = new long[subj.length >= 0 ? subj.length - 0 : 0];
                     int t = 0;
                     for (int i = 0; i < subj.length; ++i)
                         sub[t++] = (long)subi[i] * m2 + (subj[i]);
                    return sub;
                  }
                }).func(subi,m2,subj));
            
          }
        }
        else {
          // m's column count must match x's row count.
          if (m2 != xrows)
            throw new LengthError("Operand shapes do not match.");

          if (m.isSparse()) {
            if (m.numNonzeros() > 0) {
              int[] subi = new int[(int)m.numNonzeros()];
              int[] subj = new int[(int)m.numNonzeros()];
              double[] cof = new double[(int)m.numNonzeros()];
              int nele = cof.length;

              m.getDataAsTriplets(subi,subj,cof);

              /*
                Compute the structure of the resulting expression.
                There are [ncol] instances for each nonzero row in m.
              */

              int nz = 0;

              // Counts runs of equal row index subi, so triplets of one row must be adjacent.
              for (int i = 0; i < cof.length; ) {

                int col = subi[i];
                while (i<cof.length && col == subi[i]) ++i;

                ++nz;
              }

              // Each nonzero row of m gives ncol result elements.
              nz *= ncol;

              /* allocate data */

              long[] ptrb = new long[nz+1];
              long[] subk = new long[nz];
              long[] insk = new long[cof.length*ncol];
              double[] val  = new double[cof.length*ncol];

              nz = 0;
              int ik = 0;

              if (nele > 0) {
                for (int i = 0; i < nele; ) {
                  int row = subi[i],onz;

                  // find all indexes pertaining to the same row
                  for (onz = i; onz < nele && row == subi[onz]; ++onz);

                  // For row r of m and column k of x, the element sums m[r,j]*x[j,k] over the
                  // row's nonzeros.
                  for (int k = 0; k < ncol; ++k,++nz) {
                    ptrb[nz+1] = ptrb[nz] + (onz-i);
                    subk[nz] = (long)row*ncol + k;

                    for (int j0 = i; j0 < onz; ++j0,++ik) {
                      // x[j,k] has index j*ncol + k.
                      insk[ik] = (long)subj[j0]*ncol + k;
                      val[ik] = cof[j0];
                    }
                  }

                  i = onz;
                }
              }

              // Positions are dropped when every row of m has a nonzero.
              if (subk.length == m1*ncol)
                  subk = null;


              r = new Expr(ptrb,new Variable[] { x },
                           insk,val,null,cshape,subk);
            }
            else {
              // With no nonzeros the result has no stored elements.
              r = new Expr(new long[] { 0 },
                           new Variable[] { x },
                           new long[0],
                           new double[0],
                           null,
                           cshape,
                           new long[0]);
            }
          }
          else {
            long[] ptrb,insk;
            int off = 0;
            // Dense case: m2 terms per element; a zero step is replaced by 1.
            ptrb = Tools.range(0L,m1*m2*ncol+1,m2>0 ? m2 : 1);
            insk = new long[m1*m2*ncol];
            double[] cof = new double[m1*m2*ncol];

            final double[] mdata = m.getDataAsArray();
            
            for (int r0 = 0; r0 < m1; ++r0)
              for (int c0 = 0; c0 < ncol; ++c0)
                for (int k1 = 0; k1 < m2; ++k1) {
                  // x[k1,c0] paired with m[r0,k1].
                  insk[off] = k1*ncol + c0;
                  cof [off] = mdata[r0*m2 + k1];

                  ++off;
                }

            r = new Expr(ptrb,new Variable[] { x }, insk, cof, null, cshape, null);
          }
        }

        return r;
    }

    // INTERNAL
    private static Expression dot_(final Matrix m1, final Expression m2)
    {
      // m1 and m2 must have the same shape
      if (m1.numRows() != m2.shape().dim(0) ||
          m1.numColumns() != m2.shape().dim(1) ||
          m1.numRows() * m1.numColumns() != m2.shape().getSize())
        throw new DimensionError("Dimensions of operands do not match");
      // The nonzeros of m1 as triplets; their positions drive inner_.
      final long nele = m1.numNonzeros();
      int[] subi = new int[(int)nele];
      int[] subj = new int[(int)nele];
      double[] cof  = new double[(int)nele];

      m1.getDataAsTriplets(subi,subj,cof);

      // Row-major position of each nonzero; inner_ merges them with m2's ascending row positions.
      long[] inst = (new Object() {
          public final long[] func(final int[] subi,final Matrix m1,final int[] subj,final long nele) {
            long[] res = new long[(int)nele];
            for (int i = 0; i < res.length; ++i)
              res[i] = subi[i] * m1.numColumns() + subj[i];

            return res;
          }
        }).func(subi,m1,subj,nele);


      FlatExpr flatm2 = m2.eval();

      // inner_ yields one scalar row summing m1's value times the element of m2 at each matching
      // position.
      return inner_(inst,cof,flatm2.ptrb,flatm2.subj,flatm2.cof,flatm2.bfix,flatm2.inst,flatm2.x);
    }

    // INTERNAL
    private static Expression dot_(final Matrix m1, final Variable m2) {
      // m1 and m2 must have the same shape
      if (m1.numRows() != m2.shape().dim(0) ||
          m1.numColumns() != m2.shape().dim(1) ||
          m1.numRows() * m1.numColumns() != m2.shape().getSize())
        throw new DimensionError("Dimensions of operands do not match");

      // Same for a variable: positions index the variable elements directly.
      long nele = m1.numNonzeros();
      int[] subi = new int[(int)nele];
      int[] subj = new int[(int)nele];
      double[] cof  = new double[(int)nele];

      m1.getDataAsTriplets(subi,subj,cof);

      long[] sub = new Object() {
        /*
         *  linear index of each nonzero of m1
         */
        public final long[] func(final int[] subi,final Matrix m1,final int[] subj,final long nele) {
          long[] res = new long[(int)nele];
          for (int i = 0; i < res.length; ++i)
            res[i] = subi[i] * m1.numColumns() + subj[i];

          return res;
        }
      }.func(subi,m1,subj,nele);

      // inner_ builds the single scalar row.
      return inner_(sub,cof,m2);
    }

    // INTERNAL
    private static Expression dot_(final double[] m1, final Variable m2) {
      // Rejects null before reading shapes.
      if (m2 == null || m1 == null)
        throw new NullPointerException("Arguments for dot may not be null");

      // m1 and m2 must have the same shape
      if (m2.shape().dim(0) != m1.length || m2.shape().size!=m1.length)
        throw new DimensionError("Dimensions of operands do not match");

      // Positions 0..n-1 pair m1[i] with element i.
      long[] subi = Tools.range(0L,m1.length);
      double[] cof     = m1;

      return inner_(subi,cof,m2);
    }

    // INTERNAL
    private static Expression dot_(final double[] m1, final Expression m2) {
      if (m2 == null || m1 == null)
        throw new NullPointerException("Arguments for dot may not be null");

      // m1 and m2 must have the same shape
      if (m2.shape().dim(0) != m1.length || m2.shape().size!=m1.length)
        throw new DimensionError("Dimensions of operands do not match");

      long[] subi = Tools.range(0L,m1.length);
      double[] cof     = m1;

      // The expression is flattened for the merge.
      FlatExpr flatm2 = m2.eval();

      return inner_(subi,cof,flatm2.ptrb,flatm2.subj,flatm2.cof,flatm2.bfix,flatm2.inst,flatm2.x);
    }

    private static Expression dot_(final NDSparseArray m1, final Expression m2)
    {
      // Rejects null before checking dimensions.
      if (m1 == null || m2 == null)
        throw new NullPointerException("Arguments for dot may not be null");

      // m1 and m2 must have the same shape
      for (int i = 0; i < m1.dims.length; ++i)
        if (m1.dims[i] != m2.shape().dim(i))
          throw new DimensionError("Dimensions of operands do not match");

      // m2 should be appended 1's
      for (int i = m1.dims.length; i < m2.shape().nd; ++i)
        if (1 != m2.shape().dim(i))
          throw new DimensionError("Dimensions of operands do not match");

      for (int i = 0; i < m1.dims.length; ++i)
        if (m1.dims[i] != m2.shape().dim(i))
          throw new LengthError("Dimension mismatch");

      FlatExpr flatm2;
      flatm2 = m2.eval();

      // The sparse array's positions and values are merged with the flattened rows.
      return inner_(m1.inst,m1.cof,flatm2.ptrb,flatm2.subj,flatm2.cof,flatm2.bfix,flatm2.inst,flatm2.x);
    }

  /* <code>Expr</code> is the only implementation of the <code>Expression</code> interface.*/

  /* Static constructors */

  /** <code>dot_(cof,var)</code>

  Inner product of variable and coefficient.
  @param cof Coefficients for variable.
  @param var Variable source.

  @return Expr for the product
  */
  private static Expression dot_(NDSparseArray cof, Variable var)
  {
    // Dimensions must agree exactly.
    if (var.shape().nd != cof.dims.length)
      throw new LengthError("Dimension mismatch");
    for (int i=0; i<cof.dims.length; ++i)
      if (cof.dims[i] != var.shape().dim(i)) 
        throw new LengthError("Dimension mismatch");

    // The array's positions index the variable elements directly.
    return Expr.inner_(cof.inst, cof.cof, var);
  }

  /** <code>inner_(csp,c,var)</code>
  Inner product of sparse coefficients with a variable.

  @param csp Sparsity pattern, linear indices into the variable
  @param c Coefficients
  @param var Variable

  @return Expression representing the inner product
  */
  private static
  Expression inner_(long[] csp, double[] c, Variable var)
  {
    // One row whose terms are var elements csp[i] with coefficients c[i]; the result is a scalar.
    int nnz = csp.length;

    // A single row covering all terms.
    long[] ptrb = { 0, c.length };
    long[] subj = Tools.arraycopy(csp);
    double[] cof = Tools.arraycopy(c);

    return new Expr(ptrb, new Variable[]{var}, subj, cof, null, Set.scalar(), null);
  }

  /* Inner product of sparse coefficients with the matching rows of a flat expression. */
  final private static
  Expression inner_(long[] csp, double[] c, 
                    long[] ptrb,  long[] subj,   double[] cof, 
                    double[] vec, long[] zeroi, Variable[] vars)
  {
    // Sums c[i] times the rows of a flattened expression whose positions equal csp[i]; both lists
    // must ascend. Example: csp {0,2}, c {3,5}, rows at positions 0,1,2: the result row holds row
    // 0's terms times 3 followed by row 2's terms times 5.
    int nnz = csp.length;
    // Dense input uses row numbers as positions.
    long[] rows = zeroi != null ? zeroi : Tools.range(0L, ptrb.length-1L);
    int numvec = rows.length;

    /* csp :     |---|------------------|
     * zeroi:    |---------|--|---------|
     */
    
    long numnzx = 0;
    // Counting merge sizes the term arrays.
    for (int i=0, j=0; i < nnz && j < numvec; )
      if (csp[i] < rows[j]) 
        ++i;
      else if (csp[i] > rows[j]) 
        ++j;
      else 
      {
        // Each match adds the matched row's term count.
        numnzx += ptrb[j+1] - ptrb[j];
        ++i; ++j;
      }

    long[] rsubj  = new long    [(int)numnzx];
    double[] rcof = new double  [(int)numnzx];
    // The constant is always allocated and stays 0 when there are no constants.
    double[] cfix = new double[1];
    long[] rptrb = { 0,numnzx };

    // Filling merge copies the matched rows, scaled by c[i].
    for (int i=0, j=0, p=0; i < nnz && j < numvec; )
      if (csp[i] < rows[j]) 
        ++i;
      else if (csp[i] > rows[j]) 
        ++j;
      else 
      {
        /* extract with coefficient */
        long pf = ptrb[j];
        long pl = ptrb[j+1];
        for (long k=pf; k < pl; ++k, ++p)
        {
          rsubj[p] = subj[(int)k];
          rcof [p] = cof [(int)k] * c[i];
        }
        ++i; ++j;
      }
    
    /* sum up constant terms, if any */
    if (vec != null)
    {
      // Constants of matched rows are summed with the same weights.
      for (int i=0, j=0; i < nnz && j < numvec; )
        if (csp[i] < rows[j]) 
          ++i;
        else if (csp[i] > rows[j]) 
          ++j;
        else 
        {
          cfix[0] += c[i]*vec[j];
          ++i; ++j;
        }
    }

    // The result is a scalar with one row.
    return new Expr(rptrb, vars, rsubj, rcof, cfix, Set.scalar(), null);
  }
  
  /** <code>outer(vec,expr)</code>

  Outer product of <code>vec</code> and the one-dimensional <code>expr</code>.

  @param vec Vector containing the data
  @param expr One-dimensional expression

  @return Expression for the outer product.
  */
  public static Expression outer(double[] vec, Expression expr)
  {
    // Outer product vec x expr: element (j,i) equals vec[j]*expr[i], so the result is vec.length x
    // n.
    if( expr.shape().nd != 1 )
      throw new DimensionError("Arguments must be one-dimensional");

    Set shape = Set.make( vec.length, expr.shape().dim(0) );
    FlatExpr e = expr.eval();
    // Each term of expr appears once per entry of vec.
    long nnz = (int)e.subj.length * vec.length;
    long numrow  = (e.ptrb.length-1) * vec.length;

    long[] ptrb = new long[(int)numrow+1];
    long[] subj = new long[(int)nnz];
    double[] cof  = new double[(int)nnz];
    double[] fix  = null;
    long[] inst = null;

    // A sparse expr gives a sparse result.
    if (e.inst != null) inst = new long[(int)numrow];
    if (e.bfix != null) fix  = new double[(int)numrow];

    if (e.inst == null)
    {
      // j outer and i inner produce rows in row-major order of the result.
      for (long j=0,k=0; j < vec.length; ++j)
        for (long i=0; i < e.shape.dim(0); ++i,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,(int)ptrb[(int)k],nz);
          for (long p=0; p < nz; ++p)
            cof[(int)(ptrb[(int)k]+p)] = 
              e.cof[(int)(e.ptrb[(int)i]+p)] * vec[(int)j];
        }
      if (fix != null)
        for (int j=0,p=0; j < vec.length; ++j)
          for (int i=0; i < e.shape.dim(0); ++i,++p)
            fix[p] = e.bfix[(int)i]*vec[(int)j];
    }
    else
    {
      for (int j=0,k=0; j < vec.length; ++j)
        for (int i=0; i < e.inst.length; ++i,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          // Position j*n + inst[i]; increasing because j is outer and inst ascends.
          inst[(int)k] = j*e.shape.dim(0) + e.inst[(int)i];

          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,ptrb[(int)k],nz);
          for (int p=0; p < nz; ++p) 
            cof[(int)(ptrb[(int)k]+p)] = e.cof[(int)(e.ptrb[i]+p)] * vec[(int)j];
        }

      if (fix != null)
        for (int j=0,k=0; j < vec.length; ++j)
          for (int i=0; i < e.inst.length; ++i,++k)
            fix[k] = e.bfix[(int)i] * vec[(int)j];
    }

    // Validated by the seven-argument constructor.
    return new Expr(ptrb, e.x, subj, cof, fix, shape, inst);
  }
  /** <code>outer(expr,vec)</code>

  Outer product between the one-dimensional <code>expr</code>
  and the vector <code>vec</code>.

  @param expr One-dimensional expression
  @param vec A vector containing the data

  @return Expression for the outer product.
  */
  public static Expression outer(Expression expr, double[] vec)
  {
    // Outer product expr x vec: element (i,j) equals expr[i]*vec[j].
    if( expr.shape().nd != 1 || expr.shape().nd != 1 )
      throw new DimensionError("Arguments must be one-dimensional");

    Set shape = Set.make( expr.shape().dim(0), vec.length );
    FlatExpr e = expr.eval();
    long nnz = (int)e.subj.length * vec.length;
    long numrow  = (e.ptrb.length-1) * vec.length;

    long[] ptrb  = new long[(int)numrow+1];
    long[] subj = new long[(int)nnz];
    double[] cof  = new double[(int)nnz];
    double[] fix  = e.bfix == null ? null : new double[(int)numrow];
    long[] inst = e.inst == null ? null : new long[(int)numrow];

    if (e.inst == null)
    {
      for (long i=0,k=0; i < e.shape.dim(0); ++i)
        for (long j=0; j < vec.length; ++j,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,(int)ptrb[(int)k],nz);
          for (long p=0; p < nz; ++p)
            cof[(int)(ptrb[(int)k]+p)] = e.cof[(int)(e.ptrb[(int)i]+p)] * vec[(int)j];
        }
      if (fix != null)
        for (int i=0,k=0; i < e.shape.dim(0); ++i)
          for (int j=0; j < vec.length; ++j,++k)
            fix[k] = e.bfix[(int)i]*vec[(int)j];
    }
    else
    {
      for (int i=0,k=0; i < e.inst.length; ++i)
        for (int j=0; j < vec.length; ++j,++k)
        {
          int nz = (int)(e.ptrb[(int)i+1]-e.ptrb[(int)i]);
          ptrb[(int)(k+1)] = ptrb[(int)k] + nz;
          // Position inst[i]*vec.length + j; increasing because i is outer.
          inst[(int)k] = vec.length*e.inst[(int)i] + j;
          Tools.arraycopy(e.subj,e.ptrb[(int)i],subj,(int)ptrb[(int)k],nz);
          for (int p=0; p < nz; ++p) 
            cof[(int)(ptrb[(int)k]+p)] = e.cof[(int)(e.ptrb[(int)i]+p)] * vec[(int)j];
        }

      if (fix != null)
        for (int i=0,k=0; i < e.inst.length; ++i)
          for (int j=0; j < vec.length; ++j,++k)
            fix[k] = e.bfix[(int)i] * vec[(int)j];
    }

    return new Expr(ptrb, e.x, subj, cof, fix, shape, inst);
  }
  
  /** <code>outer(vec,var)</code>

  Outer product between the vector <code>vec</code> and the
  one-dimensional variable <code>var</code>.

  @param vec A vector containing the data
  @param var The one-dimensional variable
  @return Expression for the outer product.
  */
  public static Expression outer(double[] vec, Variable var)
  {
    // Outer product vec x var: element (i,j) is the single term vec[i]*var[j].
    if( var.shape().nd != 1 )
      throw new DimensionError("Variable argument must be one-dimensional");

    Set shape = Set.make(vec.length,var.shape().dim(0));

    long[]   ptrb = new long[(int)(shape.size + 1)];
    long[]   subj = new long[(int)shape.size];
    double[]   cof = new double[(int)shape.size];
    double[]   fix = null;
    long[]   inst = null;

    for (int i=0,k=0; i < vec.length; ++i)
      for (int j=0; j < var.shape().dim(0); ++j,++k)
      {
        // Every row has exactly one term.
        ptrb[k+1] = k+1;
        subj[k] = j;
        cof[k]  = vec[i];
      }

    return new Expr(ptrb, new Variable[]{var}, subj, cof, fix, shape, inst);
  }
  
  /** <code>outer(var,vec)</code>

  Outer product of the one-dimensional variable <code>var</code> with
  the vector <code>vec</code>.

  @param var The one-dimensional variable
  @param vec A vector containing the data
  @return Expression for the outer product.
  */
  public static Expression outer(Variable var, double[] vec)
  {
    // Element (i,j) is var[i]*vec[j], one term per row.
    if( var.shape().nd != 1 )
      throw new DimensionError("Variable argument must be one-dimensional");

    Set shape = Set.make(var.shape().dim(0), vec.length);

    long[] ptrb = new long[(int)(shape.size + 1)];
    long[] subj = new long[(int)shape.size];
    double[] cof  = new double[(int)shape.size];
    double[] zeroi= null;
    long[] inst = null;

    for (int i=0,k=0; i < var.shape().dim(0); ++i)
      for (int j=0; j < vec.length; ++j,++k)
      {
        ptrb[k+1] = k+1;
        subj[k] = i;
        cof[k]  = vec[j];
      }

    return new Expr(ptrb, new Variable[]{var}, subj, cof, zeroi, shape, inst);
  }

  /* Instance methods */
  
  /** 
  * Construct a sub-expression.
  *
  * @param idx Multi-indices of the selected elements, one row per
  * element. Bounds are checked.
  * 
  * @return New Expr instance with the result
  */
  public Expression pick(final int[][] idx)
  {
    // The index length is taken from the first row and must equal the number of dimensions.
    if (shape_p.nd != idx[0].length)
      throw new DimensionError("Invalid index size");

    // Every coordinate must lie within its dimension.
    for (int i=0; i < idx.length; ++i)
      for (int j=0; j < idx[0].length; ++j)
        if (idx[i][j] < 0 || idx[i][j] >= shape_p.dim(j))
          throw new IndexError("Index is out of bounds");

    // Each multi-index is turned into a linear position by shape_p.linearidx.
    long[] sel = new Object() {
      public long[] linearIndices(Set shape, int[][] idx)
      {
        long selidx[] = new long[idx.length > 0 ? idx.length : 0];
        for (int i=0; i < selidx.length; ++i)
          selidx[i] = shape.linearidx(new Object() { public int[] row (int[][] idx, int i) 
                                           { 
                                             int dst[] = new int[idx[0].length > 0 ? idx[0].length : 0]; 
                                             for (int _a=0; _a < dst.length; ++_a) 
                                             dst[_a] = idx[i][_a]; 
                                             return dst; 
                                           } }.row(idx,i) );
        return selidx;
      }
    }.linearIndices(shape_p,idx);

    // pick_ builds the one-dimensional result.
    return pick_(sel);
  }

  /** 
  * Construct a sub-expression. 
  * 
  * @param idx Sub indices for selection.  Bounds are checked.
  * 
  * @return New Expr instance with the result. 
  */
  public Expression pick(final int[] idx)
  {
    // Only one-dimensional expressions accept plain indices.
    if (shape_p.nd != 1)
      throw new DimensionError("Method is only valid for one-dimensional expressions");
    for (int i=0; i < idx.length; ++i)
      if (idx[i] < 0 || idx[i] >= shape_p.dim(0))
        throw new IndexError("Index is out of bounds");

    // Indices widened to long positions.
    long[] sel = new Object() { 
        public long[] toLongs(int[] a) 
        {
          long[] b = new long[a.length > 0 ? a.length : 0];
          for (int i=0; i < b.length; ++i) b[i] = (long)a[i];
          return b; 
        }
      }.toLongs(idx);
    return pick_(sel);
  }

  /**
   * Builds a one-dimensional expression whose element i is element xsubi[i] of this expression.
   * Selections may repeat positions and need not be sorted.
   */
  private Expression pick_(long[] xsubi)
  {
    // An empty selection gives an empty expression.
    if (xsubi.length==0)
      return new Expr(new long[]{0}, x, new long[]{}, new double[]{}, null, 
                      Set.make(0), null);

    // Dense: row xsubi[i] is copied for each i.
    if (inst == null)
    {
      long rnnz = 0;

      long[] rptrb = new long[xsubi.length+1];

      for (int i = 0; i < xsubi.length; ++i)
      {
        // Term count of the selected row.
        rnnz += ptrb[(int)xsubi[i]+1] - ptrb[(int)xsubi[i]];
        rptrb[i+1] = rptrb[i] + (ptrb[(int)xsubi[i]+1] - ptrb[(int)xsubi[i]]);
      }

      long[]  rsubj = new long[(int)rnnz]; 
      double[] rcof = new double[(int)rnnz];
      double[] rfix = null;
      for (int i=0; i < xsubi.length; ++i)
      {
        long first = rptrb[i];
        long len = rptrb[i+1]-first;

        Tools.arraycopy(subj, ptrb[(int)xsubi[i]], rsubj, first, len);
        Tools.arraycopy(cof_v, ptrb[(int)xsubi[i]], rcof, first, len);
      }
      // Constants are taken for the selected rows.
      if (bfix != null)
        rfix = new Object() {
          public double[] select(double[] vec, long[] idx) 
          {
            double[] dst = new double[idx.length > 0 ? idx.length : 0]; 
            for (int i=0; i < dst.length; ++i) dst[i] = vec[(int)idx[i]]; 
            return dst; 
          }
        }.select(bfix, xsubi);
      // The result is a dense vector of the selection length.
      return new Expr(rptrb, x, rsubj, rcof, rfix, Set.make(xsubi.length), null);
    }
    else
    {
      /* perm orders the selection so it can be merged with the sorted instance list */

      long[] perm = new Object() { 
          public long[] identity(long[] src)
          {
            long[] out = new long[src.length > 0 ? src.length : 0];
            for (int _i=0; _i < out.length; ++_i) out[_i] = _i;
           
            return out;
          }
        }.identity(xsubi);

      // perm orders the selection by position so it can be merged with inst.
      Sort.argsort(perm,xsubi);

      /* figure out how many elements are needed */

      int       rnumidx = 0;
      long        rnnz = 0;
      // Counts selected elements that exist as rows; on a match only i advances, so repeated
      // selections all match the same row.
      for (int i=0, j=0; i < xsubi.length && j < inst.length; ) 
        if (xsubi[(int)perm[i]] < inst[j]) 
        {
          ++i; 
        }
        else if (xsubi[(int)perm[i]] > inst[j]) 
        {
          ++j; 
        }
        else 
        { 
          ++rnumidx;
          rnnz += ptrb[j+1] - ptrb[j]; 
          ++i;
        }

      long[]
             rinst = new long[rnumidx];
      long[]
             rptrb = new long[rnumidx+1];
      long[]
             rsubj = new long[(int)rnnz]; 
      double[]  rcof = new double[(int)rnnz];
      double[]  rfix = null;
      // The shape counts every selected element; those without rows become implicit zeros through
      // inst.
      Set     rshape = Set.make(xsubi.length);

      int[]   permf = new Object() {  
          public int[] minusOnes(long[] src)
          {
            int[] out = new int[src.length > 0 ? src.length : 0];
            for (int _i=0; _i < out.length; ++_i) out[_i] = -1;
            return out;
          }
        }.minusOnes(xsubi);
      /* permf maps each selected element to its instance row, or -1 if it has none */

      for (int i=0, j=0; i < xsubi.length && j < inst.length; )
        if (xsubi[(int)perm[i]] < inst[j]) 
          ++i;
        else if (xsubi[(int)perm[i]] > inst[j]) 
          ++j;
        else
        {
          // Records the instance row of each matched selection entry.
          permf[(int)perm[i]] = j;
          ++i;
        }

      // Rows are emitted in selection order with their selection index as position. Example: inst
      // {2,5} and selection {5,3,2} give permf {1,-1,0}, rows from instance rows 1 and 0, and inst
      // {0,2}.
      for (int i=0, k=0; i < permf.length; ++i )
        if (permf[i] >= 0) 
        {
          long len = ptrb[permf[i]+1] - ptrb[permf[i]];
          rptrb[k+1] = rptrb[k] + len;
          rinst[k] = i;
          Tools.arraycopy(subj, ptrb[permf[i]], rsubj, rptrb[k], len);
          Tools.arraycopy(cof_v, ptrb[permf[i]], rcof, rptrb[k], len);
          ++k;
        }

      if (bfix != null)
      {
        rfix = new double[rnumidx];
        // Constants follow the same selection order.
        for (int i=0, k=0; i < permf.length; ++i ) if (permf[i] >= 0) rfix[k++] = bfix[permf[i]];
      }

      return new Expr(rptrb, x, rsubj, rcof, rfix, rshape, rinst);
    }

  }

  /** <code>stack(exprs)</code>
   *
   * Stacks expressions block-wise. The method takes a list of blocks
   *
   *     e00 e01 .. e0M
   *     e10 e11 .. e1M
   *     ...
   *     eN0 eN1 .. eNM
   *
   * stacks each row along dimension 1 and then stacks the rows
   * along dimension 0.
   *
   * @param exprs List of expressions for blocks. Neither the list, its rows
   * nor their entries may be <code>null</code>.
   *
   * @return An <code>Expr</code> stacking the given expressions
   */
  public static Expression stack(final Expression[][] exprs)
  {
    // Rejects a null list before scanning rows.
    if (exprs == null)
      throw new NullPointerException("Argument exprs may not be null");
    // Every row and entry is checked for null before any stacking.
    for (Expression[] ll : exprs)
    {
      if (ll == null ) throw new NullPointerException("Arguments for stack may not be null");
      for (Expression e : ll)
        if ( e == null ) throw new NullPointerException("Arguments for stack may not be null");
    }

    Expression[] vstacks = new Object() { 
        public Expression[] stackRows(Expression[][] src)
        {
          Expression[] out = new Expression[src.length > 0 ? src.length : 0];
          // Each row of blocks is first stacked along dimension 1.
          for (int _i=0; _i < out.length; ++_i) out[_i] = Expr.stack_(src[_i],1);
          return out; 
        }
      }.stackRows(exprs);
    // The stacked rows are then stacked along dimension 0.
    return stack_(vstacks,0);
  }
  /**
   * Each scalar becomes a one-element vector, so three scalars stack into a vector of three.
   */
  public static Expression vstack(double b1, double b2, double b3)
  {
    return stack_(new Expression[]{constTerm(b1),constTerm(b2),constTerm(b3)},0);
  }
  
  public static Expression vstack(double b1, double b2, Variable v3)
  {
    // Variables are wrapped by asExpr before stacking.
    return stack_(new Expression[]{constTerm(b1),constTerm(b2),v3.asExpr()},0);
  }
  
  public static Expression vstack(double b1, double b2, Expression e3)
  {
    return stack_(new Expression[]{constTerm(b1),constTerm(b2),e3},0);
  }
  
  public static Expression vstack(double b1, Variable v2, double b3)
  {
    return stack_(new Expression[]{constTerm(b1),v2.asExpr(),constTerm(b3)},0);
  }
  
  public static Expression vstack(double b1, Variable v2, Variable v3)
  {
    return stack_(new Expression[]{constTerm(b1),v2.asExpr(),v3.asExpr()},0);
  }
  
  public static Expression vstack(double b1, Variable v2, Expression e3)
  {
    return stack_(new Expression[]{constTerm(b1),v2.asExpr(),e3},0);
  }
  
  public static Expression vstack(double b1, Expression e2, double b3)
  {
    return stack_(new Expression[]{constTerm(b1),e2,constTerm(b3)},0);
  }
  
  public static Expression vstack(double b1, Expression e2, Variable v3)
  {
    return stack_(new Expression[]{constTerm(b1),e2,v3.asExpr()},0);
  }
  
  public static Expression vstack(double b1, Expression e2, Expression e3)
  {
    return stack_(new Expression[]{constTerm(b1),e2,e3},0);
  }
  
  public static Expression vstack(Variable v1, double b2, double b3)
  {
    return stack_(new Expression[]{v1.asExpr(),constTerm(b2),constTerm(b3)},0);
  }
  
  public static Expression vstack(Variable v1, double b2, Variable v3)
  {
    return stack_(new Expression[]{v1.asExpr(),constTerm(b2),v3.asExpr()},0);
  }
  
  public static Expression vstack(Variable v1, double b2, Expression e3)
  {
    return stack_(new Expression[]{v1.asExpr(),constTerm(b2),e3},0);
  }
  
  public static Expression vstack(Variable v1, Variable v2, double b3)
  {
    return stack_(new Expression[]{v1.asExpr(),v2.asExpr(),constTerm(b3)},0);
  }
  
  public static Expression vstack(Variable v1, Variable v2, Variable v3)
  {
    return stack_(new Expression[]{v1.asExpr(),v2.asExpr(),v3.asExpr()},0);
  }

  // Holds the vstack, hstack and stack overloads of Expr. Each overload wraps its
  // arguments as expressions and delegates to stack_ with the axis to stack along.

  /**
   * Create vstack(e1,e2,e3)
   */

  public static Expression vstack (Variable e1, Variable e2, Expression e3) { return stack_(new Expression[]{ e1.asExpr(),e2.asExpr(),e3 },0); }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Variable e1, Expression e2, double e3) { return stack_(new Expression[]{ e1.asExpr(),e2,constTerm(e3) },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Variable e1, Expression e2, Variable e3) { return stack_(new Expression[]{ e1.asExpr(),e2,e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Variable e1, Expression e2, Expression e3) { return stack_(new Expression[]{ e1.asExpr(),e2,e3 },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, double e2, double e3) { return stack_(new Expression[]{ e1,constTerm(e2),constTerm(e3) },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, double e2, Variable e3) { return stack_(new Expression[]{ e1,constTerm(e2),e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, double e2, Expression e3) { return stack_(new Expression[]{ e1,constTerm(e2),e3 },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Variable e2, double e3) { return stack_(new Expression[]{ e1,e2.asExpr(),constTerm(e3) },0);
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Variable e2, Variable e3) { return stack_(new Expression[]{ e1,e2.asExpr(),e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Variable e2, Expression e3) { return stack_(new Expression[]{ e1,e2.asExpr(),e3 },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Expression e2, double e3) { return stack_(new Expression[]{ e1,e2,constTerm(e3) },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Expression e2, Variable e3) { return stack_(new Expression[]{ e1,e2,e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Expression e2, Expression e3) { return stack_(new Expression[]{ e1,e2,e3 },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (double e1, Variable e2) { return stack_(new Expression[]{ constTerm(e1),e2.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (double e1, Expression e2) { return stack_(new Expression[]{ constTerm(e1),e2 },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Variable e1, double e2) { return stack_(new Expression[]{ e1.asExpr(),constTerm(e2) },0);
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Variable e1, Variable e2) { return stack_(new Expression[]{ e1.asExpr(),e2.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Variable e1, Expression e2) { return stack_(new Expression[]{ e1.asExpr(),e2 },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Expression e1, double e2) { return stack_(new Expression[]{ e1,constTerm(e2) },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Expression e1, Variable e2) { return stack_(new Expression[]{ e1,e2.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Expression e1, Expression e2) { return stack_(new Expression[]{ e1,e2 },0); 
  }

  /** 
   * Create vstack(exprs[0],exprs[1],...,exprs[exprs.length-1]). See also {@link #vstack(Expression,Expression,Expression)}.
   */
  public static Expression vstack (Expression[] exprs) { if (exprs == null) throw new NullPointerException("Argument exprs may not be null");
    // Null entries are rejected before stacking along dimension 0.
    for (Expression e : exprs) { if (e == null) throw new NullPointerException("Arguments for vstack may not be null"); } return stack_(exprs,0); }


  /**
   * hstack stacks along dimension 1; variables are wrapped by asExpr and scalars by constTerm.
   */
  public static Expression hstack(Expression e1,Expression e2, Expression e3) { if (e1 == null || e2 == null || e3 == null) throw new NullPointerException("Arguments e1, e2 and e3 may not be null"); return stack_(new Expression[]{e1,e2,e3},1);}

  public static Expression hstack(Expression e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1,e2,e3.asExpr()},1);}

  public static Expression hstack(Expression e1,Expression e2, double e3) { return stack_(new Expression[]{e1,e2,constTerm(e3)},1);}

  public static Expression hstack(Expression e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3},1);}

  public static Expression hstack(Expression e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3.asExpr()},1);}

  public static Expression hstack(Expression e1,Variable e2, double e3) { return stack_(new Expression[]{e1,e2.asExpr(),constTerm(e3)},1);}

  public static Expression hstack(Expression e1,double e2, Expression e3) { return stack_(new Expression[]{e1,constTerm(e2),e3},1);}

  public static Expression hstack(Expression e1,double e2, Variable e3) { return stack_(new Expression[]{e1,constTerm(e2),e3.asExpr()},1);}

  public static Expression hstack(Expression e1,double e2, double e3) { return stack_(new Expression[]{e1,constTerm(e2),constTerm(e3)},1);}

  public static Expression hstack(Variable e1,Expression e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3},1);}

  public static Expression hstack(Variable e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3.asExpr()},1);}

  public static Expression hstack(Variable e1,Expression e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2,constTerm(e3)},1);}

  public static Expression hstack(Variable e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3},1);}

  public static Expression hstack(Variable e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3.asExpr()},1);}

  public static Expression hstack(Variable e1,Variable e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),constTerm(e3)},1);}

  public static Expression hstack(Variable e1,double e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3},1);}

  public static Expression hstack(Variable e1,double e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3.asExpr()},1);}

  public static Expression hstack(Variable e1,double e2, double e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),constTerm(e3)},1);}

  public static Expression hstack(double e1,Expression e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2,e3},1);}

  public static Expression hstack(double e1,Expression e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2,e3.asExpr()},1);}

  public static Expression hstack(double e1,Expression e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2,constTerm(e3)},1);}

  public static Expression hstack(double e1,Variable e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3},1);}

  public static Expression hstack(double e1,Variable e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3.asExpr()},1);}

  public static Expression hstack(double e1,Variable e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),constTerm(e3)},1);}

  public static Expression hstack(double e1,double e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3},1);}

  public static Expression hstack(double e1,double e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3.asExpr()},1);}

  public static Expression hstack(Variable e1,Expression e2) { return stack_(new Expression[]{e1.asExpr(),e2},1);}

  public static Expression hstack(Variable e1,Variable e2) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr()},1);}

  public static Expression hstack(Variable e1,double e2) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2)},1);}

  public static Expression hstack(double e1,Expression e2) { return stack_(new Expression[]{constTerm(e1),e2},1);}

  public static Expression hstack(double e1,Variable e2) { return stack_(new Expression[]{constTerm(e1),e2.asExpr()},1);}

  public static Expression hstack(Expression e1,Variable e2) { return stack_(new Expression[]{e1,e2.asExpr()},1);}

  public static Expression hstack(Expression e1,double e2) { return stack_(new Expression[]{e1,constTerm(e2)},1);}

  public static Expression hstack(Expression e1,Expression e2) { return stack_(new Expression[]{e1,e2},1);}

  /**
   * Null entries are rejected before stacking along dimension 1.
   */
  public static Expression hstack(Expression[] ros) { if (ros == null) throw new NullPointerException("Argument exprs may not be null");  for (Expression ro : ros) { if (ro == null) throw new NullPointerException("Arguments for hstack may not be null"); } return stack_(ros,1);}

  /**
   * stack(axis, ...) stacks along the given dimension.
   */
  public static Expression stack(int axis, Expression e1,Expression e2, Expression e3) { return stack_(new Expression[]{e1,e2,e3},axis);}

  public static Expression stack(int axis, Expression e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1,e2,e3.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,Expression e2, double e3) { return stack_(new Expression[]{e1,e2,constTerm(e3)},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2, double e3) { return stack_(new Expression[]{e1,e2.asExpr(),constTerm(e3)},axis);}

  public static Expression stack(int axis, Expression e1,double e2, Expression e3) { return stack_(new Expression[]{e1,constTerm(e2),e3},axis);}

  public static Expression stack(int axis, Expression e1,double e2, Variable e3) { return stack_(new Expression[]{e1,constTerm(e2),e3.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,double e2, double e3) { return stack_(new Expression[]{e1,constTerm(e2),constTerm(e3)},axis);}

  public static Expression stack(int axis, Variable e1,Expression e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3},axis);}

  public static Expression stack(int axis, Variable e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,Expression e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2,constTerm(e3)},axis);}

  public static Expression stack(int axis, Variable e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3},axis);}

  public static Expression stack(int axis, Variable e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,Variable e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),constTerm(e3)},axis);}

  public static Expression stack(int axis, Variable e1,double e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3},axis);}

  public static Expression stack(int axis, Variable e1,double e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,double e2, double e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),constTerm(e3)},axis);}

  public static Expression stack(int axis, double e1,Expression e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2,e3},axis);}

  public static Expression stack(int axis, double e1,Expression e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2,e3.asExpr()},axis);}

  public static Expression stack(int axis, double e1,Expression e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2,constTerm(e3)},axis);}

  public static Expression stack(int axis, double e1,Variable e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3},axis);}

  public static Expression stack(int axis, double e1,Variable e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3.asExpr()},axis);}

  public static Expression stack(int axis, double e1,Variable e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),constTerm(e3)},axis);}

  public static Expression stack(int axis, double e1,double e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3},axis);}

  public static Expression stack(int axis, double e1,double e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,Expression e2) { return stack_(new Expression[]{e1.asExpr(),e2},axis);}

  public static Expression stack(int axis, Variable e1,Variable e2) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,double e2) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2)},axis);}

  public static Expression stack(int axis, double e1,Expression e2) { return stack_(new Expression[]{constTerm(e1),e2},axis);}

  public static Expression stack(int axis, double e1,Variable e2) { return stack_(new Expression[]{constTerm(e1),e2.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2) { return stack_(new Expression[]{e1,e2.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,double e2) { return stack_(new Expression[]{e1,constTerm(e2)},axis);}

  public static Expression stack(int axis, Expression e1,Expression e2) { return stack_(new Expression[]{e1,e2},axis);}

  /**
   * Passes the array straight to stack_.
   */
  public static Expression stack(int axis, Expression[] ros) { return stack_(ros,axis);}

/*
 * The implementation of {@link privelix.fusion.Expression} for linear expressions.
 *
 */

protected static Expression stack_(final Expression exps[],final int dim) {
  {
    // An empty list gives an empty expression.
    if (exps.length==0) {
      return new Expr(new long[]{0},
                      new Variable[]{},
                      new long[]{},
                      new double[]{},
                      null,Set.make(0),
                      new long[]{},1);
    }
    else if (exps.length==1) return exps[0];
    {
      // maxdim is at least dim+1 so the stacking dimension always exists in the result.
      int maxdim = dim+1;

      for (int e = 0; e < exps.length; ++e)
        if (exps[e].shape().nd > maxdim)
          maxdim = exps[e].shape().nd;

      {
        final privelix.fusion.FlatExpr[] flatexps = new FlatExpr[exps.length];
        final privelix.fusion.Expression exp0 = exps[0];
        final int mxdim[] = new int[maxdim];

        boolean all_noi;
      {
          boolean _2_tmp_bfix = false;
          all_noi = true;
          _2_tmp_bfix = false;
          int nvars=0;

          // The first operand must have enough dimensions for the stacking axis.
          if (exp0.shape().nd < dim) throw new LengthError("Invalid stack dimension");

          for (int ie = 0; ie < flatexps.length; ++ie) {
            final Expression exp = exps[ie];

            // All dimensions except the stacking one must agree with the first operand.
            for (int d = 0; d < exp.shape().nd; ++d)
              if (dim != d && exp0.shape().dim(d) != exp.shape().dim(d))
                throw new DimensionError("Mismatching dimensions");

            // The stacking extent is the sum of the operands' extents, e.g. 2x3 and 4x3 along
            // dimension 0 give 6x3.
            mxdim[dim]  += exp.shape().dim(dim);

            // Each operand is flattened once; nvars counts variables for the concatenated list.
            flatexps[ie] = exps[ie].eval();
            nvars += flatexps[ie].x.length;
            all_noi  = all_noi && (flatexps[ie].inst == null);
            _2_tmp_bfix  = _2_tmp_bfix || (! (flatexps[ie].bfix == null));
          }
          final boolean some_bfix = _2_tmp_bfix;
        final int _4_nnz=nvars;
        {
            // accvnz[e] is the total size of the variables of all earlier operands, added to that
            // operand's variable indices since the variable lists are concatenated.
            final long[] accvnz = new long[flatexps.length];
            final Variable[] _6_vars=new Variable[_4_nnz];

            {
              int _8_i=0;

              for (int i = 0; i < flatexps.length; ++i) {
                for (int j = 0; j < flatexps[i].x.length; ++j) {
                  _6_vars[_8_i]=flatexps[i].x[j];
                  ++_8_i;
                }
              }}
            for (int i = 1; i < flatexps.length; ++i) {
              accvnz[i] = accvnz[i-1];
              for (int j = 0; j < flatexps[i-1].x.length; ++j)
                accvnz[i] += flatexps[i-1].x[j].size();
            }

            // Other dimensions are copied from the first operand.
            for (int d = 0; d < maxdim; ++d)
              if (d != dim)
                mxdim[d] = exp0.shape().dim(d);

            final privelix.fusion.Set domain = new NDSet(mxdim);

            // Total terms and rows across all operands.
            long nnz = flatexps[0].nnz;
            int nrows = flatexps[0].ptrb.length - 1;

            for (int ie = 1; ie < exps.length; ++ie) {
              nnz += flatexps[ie].nnz;
              nrows += flatexps[ie].ptrb.length-1;
            }

            // Constants are allocated if any operand has them; the others contribute zeros.
            final double[] bfix = (some_bfix) ? (new double[nrows]) : null;
            // Stacking along dimension 0 keeps each operand's rows contiguous, so the arrays are
            // concatenated.
            if (dim == 0) {
              // Dimension 0 stacking: Concatenate everything

              final long[] ptrb = new long[nrows+1];
              final long[] subj = new long[(int)nnz];
              final double[] cof  = new double[(int)nnz];
              {
                // inst is needed only if some operand is sparse.
                final long[] inst_1 = (all_noi) ? null : (new long[nrows]);

                long currow=0,curnnz=0,rshape=0;
                for (int e = 0; e < flatexps.length; ++e) {
                  // Coefficients are copied in operand order.
                  Tools.arraycopy(flatexps[e].cof,0,cof,curnnz,flatexps[e].nnz);

                  if (! (flatexps[e].bfix == null))
                    Tools.arraycopy(flatexps[e].bfix,0,bfix,currow,flatexps[e].bfix.length);
                  // Row ends are offset by the number of terms already copied.
                  for (int i = 0; i < flatexps[e].ptrb.length-1; ++i)
                    ptrb[(int)(currow+i+1)] = curnnz+(flatexps[e].ptrb[i+1]);

                  // Variable indices shifted by accvnz.
                  for (long i = 0; i < flatexps[e].nnz; ++i) subj[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)i]);

                  if (all_noi) {
                    currow += flatexps[e].ptrb.length-1;
                  }
                  else {

                    if (flatexps[e].inst == null) {
                      // A dense operand's rows get consecutive positions from rshape.
                      for (int i = 0; i < flatexps[e].ptrb.length-1; ++i) inst_1[(int)(currow+i)] = rshape+i;
                      currow += flatexps[e].ptrb.length-1;
                    }
                    else {
                      // A sparse operand's positions are shifted by rshape.
                      for (int i = 0; i < flatexps[e].inst.length; ++i) inst_1[(int)(currow+i)] = rshape + (flatexps[e].inst[i]);

                      currow += flatexps[e].inst.length;
                    }
                  }

                  // The next operand's positions start after this operand's full shape.
                  rshape += flatexps[e].shape.size;
                  curnnz += flatexps[e].nnz;
                }
                return new Expr(ptrb,_6_vars,subj,cof,bfix,domain,inst_1);
              }
            }
            else {
              // More complicated stacking

              {
                final long[] ptrb_1 = new long[nrows+1];
                final long[] subj_1 = new long[(int)nnz];
                final double[] cof_1  = new double[(int)nnz];
                final long[] inst_2 = null;
                long currow=0,curnnz=0,rshape_1=0;
                    // prechunk is the product of extents before dim, the number of slabs in which
                    // operands alternate.
                    int prechunk = 1;
                for (int d = 0; d < dim; ++d)
                  prechunk *= mxdim[d];

                // postchunk is the product of extents after dim.
                int postchunk = 1;
                for (int d = dim+1; d < mxdim.length; ++d)
                  postchunk *= mxdim[d];

                final int chunksize = postchunk*mxdim[dim];
                final int[] segsz = new int[flatexps.length];
                // segsz[e] is how many consecutive rows operand e contributes per slab. Example:
                // stacking 2x3 and 2x1 along dimension 1 gives prechunk 2 and segsz {3,1}, so rows
                // come out three from the first, one from the second, then again.
                for (int i = 0; i < flatexps.length; ++i) segsz[i] = postchunk*flatexps[i].shape.dim(dim);

                // rstart[e] is the next unread row of operand e.
                final long[] rstart = new long[flatexps.length];

                if (all_noi) {
                    for (int p = 0; p < prechunk; ++p) {
                      for (int e = 0; e < flatexps.length; ++e) {
                        // Term count of the next segsz[e] rows of operand e.
                        long cnt = flatexps[e].ptrb[(int)(rstart[e]+segsz[e])] - flatexps[e].ptrb[(int)rstart[e]];
                        Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)rstart[e]],cof_1,curnnz,cnt);
                        if (! (flatexps[e].bfix == null))
                          Tools.arraycopy(flatexps[e].bfix,rstart[e],bfix,currow,segsz[e]);
                        for (long i = 0; i < cnt; ++i) subj_1[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)rstart[e]]+i)]);
                        for (int i = 0; i < segsz[e]; ++i) ptrb_1[(int)(currow+i+1)] = ptrb_1[(int)(currow+i)] + (flatexps[e].ptrb[(int)(rstart[e]+i+1)] - flatexps[e].ptrb[(int)(rstart[e]+i)]);

                        curnnz  += cnt;
                        currow  += segsz[e];
                        rshape_1 += flatexps[e].shape.size;
                        rstart[e] += segsz[e];
                      }
                    }

                  return new Expr(ptrb_1,_6_vars,subj_1,cof_1,bfix,domain,inst_2);
                }
                else {

                  // postrow[e] is the position in operand e where its current slab starts.
                  final long[] postrow = new long[flatexps.length];
                  final long[] inst_3 = new long[nrows];

                  long currow_1 = 0;
                  for (int p = 0; p < prechunk; ++p) {
                    for (int e = 0; e < flatexps.length; ++e) {

                      // A dense operand, or a sparse one listing every position, contributes its
                      // full slab.
                      if (flatexps[e].inst == null || (flatexps[e].shape.size == flatexps[e].inst.length && flatexps[e].inst.length>0)) {
                        // All rows are included
                        {
                          long cnt = flatexps[e].ptrb[(int)(rstart[e]+segsz[e])] - flatexps[e].ptrb[(int)rstart[e]];
                          Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)rstart[e]],cof_1,curnnz,cnt);
                          if (! (flatexps[e].bfix == null))
                            Tools.arraycopy(flatexps[e].bfix,rstart[e],bfix,currow_1,segsz[e]);
                          for (long i = 0; i < cnt; ++i) subj_1[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)rstart[e]]+i)]);
                          for (int i = 0; i < segsz[e]; ++i) ptrb_1[(int)(currow_1+i+1)] = ptrb_1[(int)(currow_1+i)] + (flatexps[e].ptrb[(int)(rstart[e]+i+1)] - flatexps[e].ptrb[(int)(rstart[e]+i)]);
                          // Positions continue consecutively from rshape_1.
                          for (int i = 0; i < segsz[e]; ++i) inst_3[(int)(currow_1+i)] = rshape_1 + i;

                          curnnz  += cnt;
                          currow_1  += segsz[e];
                          rshape_1 += segsz[e];
                          rstart[e] += segsz[e];
                        }
                      }
                      else {
                        // Some row are included
                        if (flatexps[e].inst.length>0) {
                          // We have some rows

                            long postcnt = 0;
                            while (rstart[e]+postcnt < flatexps[e].inst.length && flatexps[e].inst[(int)(rstart[e]+postcnt)] < postrow[e]+segsz[e]) postcnt += 1;
                          {
                            // Term count of the postcnt rows of operand e that fall inside the
                            // current slab.
                            long cnt = flatexps[e].ptrb[(int)(rstart[e]+postcnt)] - flatexps[e].ptrb[(int)rstart[e]];
                            Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)rstart[e]],cof_1,curnnz,cnt);
                            if (! (flatexps[e].bfix == null))
                              Tools.arraycopy(flatexps[e].bfix,rstart[e],bfix,currow_1,postcnt);
                            for (long i = 0; i < cnt; ++i) subj_1[(int)(curnnz+i)] = accvnz[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)rstart[e]]+i)]);
                            for (long i = 0; i < postcnt; ++i) ptrb_1[(int)(currow_1+i+1)] = ptrb_1[(int)(currow_1+i)] + (flatexps[e].ptrb[(int)(rstart[e]+i+1)] - flatexps[e].ptrb[(int)(rstart[e]+i)]);
                            // Positions are shifted from the operand's slab to the result slab.
                            for (long i = 0; i < postcnt; ++i) inst_3[(int)(currow_1+i)] = rshape_1 + (flatexps[e].inst[(int)(rstart[e]+i)] - postrow[e]);

                            currow_1  += postcnt;
                            rstart[e] += postcnt;
                            curnnz  += cnt;
                            // The operand's next slab begins segsz positions later.
                            postrow[e] += segsz[e];
                          }
                        }
                        // Otherwise all rows are skipped, but the run still takes its place
                        rshape_1 += segsz[e];

                      }
                    }
                  }

                  // Validated by the seven-argument constructor.
                  return new Expr(ptrb_1,_6_vars,subj_1,cof_1,bfix,domain,inst_3);
                }
              }
            }
          }}}}
}
  }

/**
 * Repeats exp n times along dim by stacking n references to it.
 */
public static Expression  repeat  (final Expression exp,final int n,final int dim) {
  {
    // n must be at least 1.
    if (n <= 0) throw new DimensionError("Cannot repeat Expression 0 or less times");
    return stack_(new Object(){ public Expression[] func(Expression exp_1, int n_1) {
        final Expression[] res5 = new Expression[n_1];
        for (int i = 0; i < n_1; ++i) res5[i] = exp_1;

        return res5;
      }}.func(exp,n),dim);
  }
  }

/**
 * Sums expressions of equal shape: dense operands are merged row by row; if any is sparse, a k-way
 * merge of instance lists produces the union of positions.
 */
public static Expression  add  (final Expression[] exps) {
  {
    if (exps.length==0) {
      return new Expr(new long[]{0},
                      new Variable[]{},
                      new long[]{},
                      new double[]{},
                      null,Set.make(0),
                      new long[]{},1);
    }
    else if (exps == null) throw new NullPointerException("Argument exps may not be null");
    else {
      // The first entry is checked before its shape is read.
      if (exps.length > 0 && exps[0] == null) throw new NullPointerException("Argument exps may not contain null");
      // The first operand's shape defines the result shape.
      final long shapesize = exps[0].shape().size;
      final privelix.fusion.Set shape = (exps[0].shape() != null ? exps[0].shape() : (Set.make((int)shapesize)));
      final privelix.fusion.FlatExpr[] flatexps = new FlatExpr[exps.length];
      long nnz = 0;
      boolean all_noi = true;
      boolean some_bfix = false;

      final long[] vstart = new long[exps.length];
      int vlen = 0;
      for (int i = 0; i < exps.length; ++i) {
        if (exps[i] == null) throw new NullPointerException("Argument exps may not contain null");

        flatexps[i] = exps[i].eval();

        // Every operand must match that shape.
        if (! (flatexps[i].shape.compare(shape)))
          throw new DimensionError("Mismatching operand dimensions");

        if (flatexps[i].bfix != null) some_bfix = true;
        nnz += flatexps[i].nnz;
        all_noi = all_noi && (flatexps[i].inst == null);
        vlen += flatexps[i].x.length;

      }
      final Variable[] vars = new Variable[vlen];
      {
        int k = 0;
        for (int i = 0; i < flatexps.length; ++i) {
          for (int j = 0; j < flatexps[i].x.length; ++j) {
            vars[k]= flatexps[i].x[j];
            ++k;
          }
        }}
      // vstart[i] shifts operand i's variable indices past earlier variables.
      for (int i = 1; i < exps.length; ++i) {
        vstart[i] = vstart[i-1];
        for (int j = 0; j < flatexps[i-1].x.length; ++j)
          vstart[i] +=flatexps[i-1].x[j].size();
      }

      // All dense: result row r concatenates row r of every operand.
      if (all_noi){
        // No instances

        final long[] ptrb = new long[(int)(shapesize+1)];
        final long[] subj = new long[(int)nnz];
        final double[] cof = new double[(int)nnz];

        final double[] bfix = null;
        final long[]   inst = null;

        // Row r's terms come from each operand in turn.
        for (long r = 0; r < shapesize; ++r) {

          ptrb[(int)(r+1)] = ptrb[(int)r];
          for (int e = 0; e < flatexps.length; ++e) {
            long cnt = flatexps[e].ptrb[(int)(r+1)] - flatexps[e].ptrb[(int)r];
            Tools.arraycopy(flatexps[e].cof,flatexps[e].ptrb[(int)r],cof,ptrb[(int)(r+1)],cnt);
            // Variable indices shifted by vstart.
            for (long i = 0; i < cnt; ++i) subj[(int)(ptrb[(int)(r+1)]+i)] = vstart[e]+(flatexps[e].subj[(int)(flatexps[e].ptrb[(int)r]+i)]);

            ptrb[(int)(r+1)] += cnt;
          }
        }

        // Sum the constant terms.
        if (some_bfix) {
          // Constants are summed per row over operands that have them.
          return new Expr(ptrb,vars,subj,cof,(new Object() {public double[] f() {
              final double[] bfix = new double[(int)shapesize];

              for (long r = 0; r < shapesize; ++r)
                for (int e = 0; e < flatexps.length; ++e)
                  if (flatexps[e].bfix != null) bfix[(int)r] += flatexps[e].bfix[(int)r];

              return bfix;
            }}).f(),shape,inst);
        }
        else
          return new Expr(ptrb,vars,subj,cof,bfix,shape,inst);
      }
      else {

        // cur[e] is the next unread row of operand e.
        final int[]    cur      = new int[flatexps.length];
        final int[]    lens     = new int[flatexps.length];
        final long[][] insts    = new long[flatexps.length][];

        for (int e = 0; e < flatexps.length; ++e) {
          // Dense operands get positions 0..rows-1.
          if (! (flatexps[e].inst == null)) insts[e] = flatexps[e].inst;
          else insts[e] = Tools.range(flatexps[e].ptrb.length-1L);

          lens[e]= insts[e].length;
        }

        int    rnz;
        {  

          // lalive lists operands with rows left; finished ones are swapped to the end.
          int[] lalive            = Tools.range(flatexps.length);
          int   nalive            = flatexps.length;
          long  minrow;
          rnz = 0;
          for (int j = 0; j < nalive; )
            if (lens[lalive[j]] == 0) { int _tmp = lalive[j]; lalive[j] = lalive[nalive-1]; lalive[nalive-1] = _tmp; --nalive; }
            else ++j;

          while (nalive > 0) {
            // The smallest current position across live operands is the next result position.
            minrow = (long)(insts[lalive[0]][cur[lalive[0]]]);
            for (int j = 1; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] < minrow) minrow = insts[lalive[j]][cur[lalive[j]]];

            // Counting only: rnz ends as the size of the union. Example: positions {0,2} and {2,3}
            // give rows 0, 2 and 3.
            ++rnz;

            for (int j = 0; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] == minrow) ++cur[lalive[j]];

            for (int j = 0; j < nalive; )
              if (cur[lalive[j]] >= lens[lalive[j]]) {
                int _tmp = lalive[j];
                lalive[j] = lalive[nalive-1];
                lalive[nalive-1] = _tmp;
                --nalive;
              }
              else ++j;
          }
        }

        final long[] inst = new long[rnz];
        final long[] ptrb = new long[rnz+1];
        final double[] cof = new double[(int)nnz];
        final long[] subj = new long[(int)nnz];
        final double[] bfix = null;

        // Cursors reset for the filling pass.
        for (int k = 0; k < cur.length; ++k) cur[k] = 0;

        int nrow = 0;
        {  
          int[] lalive            = Tools.range(flatexps.length);
          int   nalive            = flatexps.length;
          long  minrow;
          nrow = 0;
          for (int j = 0; j < nalive; )
            if (lens[lalive[j]] == 0) { int _tmp = lalive[j]; lalive[j] = lalive[nalive-1]; lalive[nalive-1] = _tmp; --nalive; }
            else ++j;

          while (nalive > 0) {
            minrow = (long)(insts[lalive[0]][cur[lalive[0]]]);
            for (int j = 1; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] < minrow)
                minrow = (long)(insts[lalive[j]][cur[lalive[j]]]);

            // Records the result position and opens the row.
            inst[nrow] = minrow;
            ptrb[nrow+1] = ptrb[nrow];

            // Every operand currently at minrow contributes its row's terms.
            for (int j = 0; j < nalive; ++j)
              if (insts[lalive[j]][cur[lalive[j]]] == minrow) {
                {
                  final int e = lalive[j];

                  final long estart = flatexps[e].ptrb[cur[e]];
                  final long cnt = flatexps[e].ptrb[cur[e]+1] - estart;
                  Tools.arraycopy(flatexps[e].cof,estart,cof,ptrb[nrow+1],cnt);
                  for (long i = 0; i < cnt; ++i) subj[(int)(ptrb[nrow+1]+i)] = vstart[e]+(flatexps[e].subj[(int)(estart+i)]);
                  ptrb[nrow+1] += cnt;

                  ++cur[e];
                }
              }

            for (int j = 0; j < nalive; )
              if (cur[lalive[j]] >= lens[lalive[j]]) {
                int _tmp = lalive[j];
                lalive[j] = lalive[nalive-1];
                lalive[nalive-1] = _tmp;
                --nalive;
              }
              else ++j;

            ++nrow;
          }
        }

        // Constants need a third merge over operands that have them.
        if (some_bfix){
          for (int k = 0; k < cur.length; ++k) cur[k] = 0;

          // nbfix counts operands with constants.
          int nbfix = 0;
          for (int e = 0; e < flatexps.length; ++e)
            if (flatexps[e].bfix != null) ++nbfix;

          long[]   bfixfex   = new long[nbfix];
          {
            int p = 0;
            for (int e = 0; e < flatexps.length; ++e)
              if (flatexps[e].bfix != null) {
                bfixfex[p] = e;
                ++p;
              }
          }

          // One constant per result row.
          final double[] bfix1 = new double[nrow];

          {
            int nalive = nbfix;
            int p = 0;
            for (int j = 0; j < nalive; )
              if (lens[(int)bfixfex[j]] == 0) { long _tmp = bfixfex[j]; bfixfex[j] = bfixfex[nalive-1]; bfixfex[nalive-1] = _tmp; --nalive; }
              else ++j;
            while (nalive > 0) {
              long minrow = (insts[(int)bfixfex[0]][cur[(int)bfixfex[0]]]);

              for (int j = 1; j < nalive; ++j)
                if (insts[(int)bfixfex[j]][cur[(int)bfixfex[j]]] < minrow) minrow = insts[(int)bfixfex[j]][cur[(int)bfixfex[j]]];

              // Move to the merged row holding this index.
              while (inst[p] < minrow) ++p;

              for (int j = 0; j < nalive; ++j)
                if ((insts[(int)bfixfex[j]][cur[(int)bfixfex[j]]]) == minrow) {
                  // Each operand's constant at this position is added to the matching result row.
                  bfix1[p] += flatexps[(int)bfixfex[j]].bfix[cur[(int)bfixfex[j]]];
                  ++cur[(int)bfixfex[j]];
                }

              for (int j = 0; j < nalive; )
                if (cur[(int)bfixfex[j]] >= lens[(int)bfixfex[j]]) {
                  long _tmp = bfixfex[j];
                  bfixfex[j] = bfixfex[nalive-1];
                  bfixfex[nalive-1] = _tmp;
                  --nalive;
                }
                else ++j;

              // The result row pointer moves on after processing.
              ++p;
            }
          }
          // Positions are dropped when the union covers the shape.
          if (rnz == shape.size) return new Expr(ptrb,vars,subj,cof,bfix1,shape,null);
          else return new Expr(ptrb,vars,subj,cof,bfix1,shape,inst);
        }
        else {
          if (rnz == shape.size) return new Expr(ptrb,vars,subj,cof,bfix,shape,null);
          else return new Expr(ptrb,vars,subj,cof,bfix,shape,inst);
        }
      }
    }}

}

/*
 * <p>Expressions implementation.</p>
 * 
 * <p>A linear expression in Variables, stored as sparse rows with an optional constant term.</p>
 */

public static Expression add(Variable[] vs) { 
    // Element-wise sum of variables of the same shape: each element row has one term per variable.
    if (vs == null)
      throw new java.lang.NullPointerException("Argument vs may not be null");
    
    if (vs.length == 0)
      return new Expr(new long[]{ 0L },null,new long[]{ },new double[]{ },null,Set.make(0),new long[]{},1 ); 
    
    else  { 
      if (vs.length > 0) {
        if (vs[0] == null) throw new java.lang.NullPointerException("Argument vs may contain null"); 
        
      } 
      // The first variable's shape is the result shape.
      Set s = vs[0].shape(); 
      int nd_2 = s.nd; 
      long size_3 = s.size; 
      long numfree_4 = s.size; 
      { 
        int j_6 = 1; 
        int end_7 = vs.length; 
        
        for(;j_6<end_7;++j_6) { 
          
          if (vs[j_6] == null) throw new java.lang.NullPointerException("Argument vs may not contain null"); 
          
          else { 
            // Every variable must share that shape.
            if (!s.compare(vs[j_6].shape())) throw new privelix.fusion.DimensionError("Mismatching operand dimensions"); 
            
          } 
        } 
      } 
      long[] inst_8; 
      // Total terms: size times the number of variables.
      long ninst_9 = size_3 * vs.length; 
      // Each element of the sum has one term per operand.
      long[] ptrb_10 = Tools.range(0L, ninst_9 + (long)(vs.length), (long)(vs.length)); 
      long[] inst_buf_14 = new long[1024]; 
      int capacity_15 = 1024; 
      int ninst_16 = 0; 
      long i_17 = 0L; 
      long end_18 = size_3; 
      
      for(;i_17<end_18;++i_17) { 
        int j_19 = 0; 
        int end_20 = vs.length; 
        
        for(;j_19<end_20;++j_19) { 
          if (ninst_16 >= capacity_15) { 
            long[] newcapacity_21 = new long[2 * capacity_15]; 
            System.arraycopy(inst_buf_14,0,newcapacity_21,0,capacity_15); 
            inst_buf_14 = newcapacity_21; 
            capacity_15 = 2 * capacity_15; 
            
          } 
          // inst_buf_14 collects variable indices: element i of variable j lies at i + j*size in
          // the concatenated list. Example: two variables of size 3 give element 1 the indices
          // {1,4}.
          inst_buf_14[ninst_16] = i_17 + (long)(j_19) * size_3; 
          ++ninst_16; 
        } 
      } 
      inst_8 = new long[ninst_16]; 
      System.arraycopy(inst_buf_14,0,inst_8,0,ninst_16); 
      double[] subj_22; 
      long nsubj_23 = ninst_9; 
      // All coefficients are 1.
      double[] ones = new double[(int)((0L < nsubj_23 ? nsubj_23 : 0L))]; 
      { 
        long i_25 = 0L; 
        long end_26 = nsubj_23; 
        int clen_24 = 0; 
        
        for(;i_25<end_26;++clen_24,++i_25) { 
          ones[clen_24] = 1.0; 
          
        } 
      } 
      // vs itself becomes the variable list; the collected indices are passed as subj.
      return new Expr(ptrb_10,vs,inst_8,ones,null,s,null,1 ); 
      
    } 
    
  } 
/**
 * Computes lalpha*l + ralpha*r by merging the sorted positions of both operands: a position
 * present in both gets l's terms then r's, each scaled; otherwise one side's. Constants merge the
 * same way.
 */
private static Expression add_(Expression l, double lalpha_0, Expression r, double ralpha_1) { 
    // Operands from two different models are rejected; a null model on either side passes.
    if (l.getModel() != null && r.getModel() != null && l.getModel() != r.getModel()) { 
      privelix.fusion.Utils.StringBuffer _tmpVar2 = new privelix.fusion.Utils.StringBuffer(); 
      // Empty model names are shown as "?" in the message.
      String _tmpVar3 = l.getModel().getName().length() > 0 ? l.getModel().getName() : "?"; 
      String _tmpVar4 = r.getModel().getName().length() > 0 ? r.getModel().getName() : "?"; 
      _tmpVar2.a("Operands belong to different models: '").a(_tmpVar3).a("' and '").a(_tmpVar4).a("'"); 
      String _tmpVar5 = _tmpVar2.toString(); 
      throw new privelix.fusion.ModelError(_tmpVar5); 
      
    } 
    // Every dimension index below the larger count is compared.
    int nd_6 = l.shape().nd >= r.shape().nd ? l.shape().nd : r.shape().nd; 
    { 
      int i_7 = 0; 
      int end_8 = nd_6; 
      
      for(;i_7<end_8;++i_7) { 
        if (l.shape().dim(i_7) != r.shape().dim(i_7)) throw new privelix.fusion.DimensionError("Dimensions mismatch"); 
        
      } 
    } 
    FlatExpr fl_9 = l.eval(); 
    FlatExpr fr_10 = r.eval(); 
    boolean empty_11 = fl_9.inst != null && fr_10.inst != null ? true : false; 
    // The result takes the left operand's shape.
    Set newshape_12 = fl_9.shape; 
    long[] inst_l_13 = fl_9.inst; 
    long[] inst_r_14 = fr_10.inst; 
    // Dense operands get positions 0..size-1.
    if (inst_l_13 == null) { 
      inst_l_13 = Tools.range(newshape_12.size); 
      
    } 
    if (inst_r_14 == null) { 
      inst_r_14 = Tools.range(newshape_12.size); 
      
    } 
    // Count the elements in the union of the two sorted instance lists.
    int i_15 = 0; 
    // The counting merge treats equal positions as one result element.
    int j_16 = 0; 
    int k_17 = 0; 
    
    while(i_15 < inst_l_13.length && j_16 < inst_r_14.length) { 
      if (inst_l_13[i_15] < inst_r_14[j_16]) { 
        ++i_15; 
        ++k_17; 
        
      } 
      else if (inst_l_13[i_15] > inst_r_14[j_16]) { 
        ++j_16; 
        ++k_17; 
        
      } 
      else { 
        ++i_15; 
        ++j_16; 
        ++k_17; 
        
      } 
      
    } 
    // Leftovers of either list exist only in that operand.
    k_17 += inst_l_13.length - i_15; 
    k_17 += inst_r_14.length - j_16; 
    long[] inst_18 = new long[k_17]; 
    // Variable indices of the right operand are shifted past those of the left operand.
    long singlesize_19 = 0L; 
    // singlesize_19 totals left's variable sizes; e.g. sizes 3 and 2 mean right's index 0 becomes
    // 5.
    int end_21 = fl_9.x.length; 
    int j_20 = 0; 
    
    for(;j_20<end_21;++j_20) { 
      singlesize_19 += fl_9.x[j_20].size(); 
      
    } 
    long[] ptrb_22 = new long[inst_18.length + 1]; 
    long[] subj_23; 
    double[] cof_24; 
    long nsubj_len_25 = fl_9.subj.length + fr_10.subj.length; 
    subj_23 = new long[(int)nsubj_len_25]; 
    cof_24 = new double[(int)(0L < nsubj_len_25 ? nsubj_len_25 : 0L)]; 
    // Left variables first, matching that shift.
    final Variable[] newx_26 = varstack(fl_9.x, fr_10.x); 
    // A constant array is allocated if either side has one; missing sides contribute zero.
    double[] bfix_27 = fl_9.bfix == null && fr_10.bfix == null ? null : new double[inst_18.length]; 
    long[] ptrb_l_28 = fl_9.ptrb; 
    long[] subj_l_29 = fl_9.subj; 
    double[] cof_l_30 = fl_9.cof; 
    double[] bfix_l_31 = fl_9.bfix; 
    long[] ptrb_r_32 = fr_10.ptrb; 
    long[] subj_r_33 = fr_10.subj; 
    double[] cof_r_34 = fr_10.cof; 
    double[] bfix_r_35 = fr_10.bfix; 
    i_15 = 0; 
    j_16 = 0; 
    k_17 = 0; 
    int acc_36 = 0; 
    
    // The filling merge repeats the counting walk, copying terms.
    while(i_15 < inst_l_13.length && j_16 < inst_r_14.length) { 
      if (inst_l_13[i_15] < inst_r_14[j_16]) { 
        int rptr_37 = (int)(ptrb_l_28[i_15 + 1] - ptrb_l_28[i_15]); 
        Tools.arraycopy(subj_l_29,ptrb_l_28[i_15],subj_23,acc_36,rptr_37); 
        { 
          long i_40 = 0L; 
          long end_41 = rptr_37; 
          
          for(;i_40<end_41;++i_40) { 
            cof_24[(int)(acc_36 + i_40)] = cof_l_30[(int)(ptrb_l_28[i_15] + i_40)] * lalpha_0; 
            
          } 
        } 
        acc_36 += rptr_37; 
        inst_18[k_17] = inst_l_13[i_15]; 
        ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_37); 
        ++i_15; 
        ++k_17; 
        
      } 
      else if (inst_l_13[i_15] > inst_r_14[j_16]) { 
        int rptr_43 = (int)(ptrb_r_32[j_16 + 1] - ptrb_r_32[j_16]); 
        { 
          long i_45 = 0L; 
          long end_46 = rptr_43; 
          
          for(;i_45<end_46;++i_45) { 
            // Right variable indices shifted past left's variables.
            subj_23[(int)(acc_36 + i_45)] = subj_r_33[(int)(ptrb_r_32[j_16] + i_45)] + singlesize_19; 
            
          } 
        } 
        { 
          long i_47 = 0L; 
          long end_48 = rptr_43; 
          
          for(;i_47<end_48;++i_47) { 
            cof_24[(int)(acc_36 + i_47)] = cof_r_34[(int)(ptrb_r_32[j_16] + i_47)] * ralpha_1; 
            
          } 
        } 
        acc_36 += rptr_43; 
        inst_18[k_17] = inst_r_14[j_16]; 
        ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_43); 
        ++j_16; 
        ++k_17; 
        
      } 
      else { 
        // Equal positions: left terms first, then right terms, in one row.
        int rptr_50 = (int)(ptrb_l_28[i_15 + 1] - ptrb_l_28[i_15]); 
        Tools.arraycopy(subj_l_29,ptrb_l_28[i_15],subj_23,acc_36,rptr_50); 
        { 
          long i_52 = 0L; 
          long end_53 = rptr_50; 
          
          for(;i_52<end_53;++i_52) { 
            cof_24[(int)(acc_36 + i_52)] = cof_l_30[(int)(ptrb_l_28[i_15] + i_52)] * lalpha_0; 
            
          } 
        } 
        acc_36 += rptr_50; 
        int rptr_54 = (int)(ptrb_r_32[j_16 + 1] - ptrb_r_32[j_16]); 
        { 
          long i_56 = 0L; 
          long end_57 = rptr_54; 
          
          for(;i_56<end_57;++i_56) { 
            subj_23[(int)(acc_36 + i_56)] = subj_r_33[(int)(ptrb_r_32[j_16] + i_56)] + singlesize_19; 
            
          } 
        } 
        { 
          long i_58 = 0L; 
          long end_59 = rptr_54; 
          
          for(;i_58<end_59;++i_58) { 
            cof_24[(int)(acc_36 + i_58)] = cof_r_34[(int)(ptrb_r_32[j_16] + i_58)] * ralpha_1; 
            
          } 
        } 
        acc_36 += rptr_54; 
        inst_18[k_17] = inst_l_13[i_15]; 
        // The row holds both operands' term counts.
        ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_50) + (long)(rptr_54); 
        ++i_15; 
        ++j_16; 
        ++k_17; 
        
      } 
      
    } 
    while(i_15 < inst_l_13.length) { 
      int rptr_60 = (int)(ptrb_l_28[i_15 + 1] - ptrb_l_28[i_15]); 
      Tools.arraycopy(subj_l_29,ptrb_l_28[i_15],subj_23,acc_36,rptr_60); 
      { 
        long i_62 = 0L; 
        long end_63 = rptr_60; 
        
        for(;i_62<end_63;++i_62) { 
          cof_24[(int)(acc_36 + i_62)] = cof_l_30[(int)(ptrb_l_28[i_15] + i_62)] * lalpha_0; 
          
        } 
      } 
      acc_36 += rptr_60; 
      inst_18[k_17] = inst_l_13[i_15]; 
      ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_60); 
      ++i_15; 
      ++k_17; 
      
    } 
    while(j_16 < inst_r_14.length) { 
      int rptr_64 = (int)(ptrb_r_32[j_16 + 1] - ptrb_r_32[j_16]); 
      { 
        long i_66 = 0L; 
        long end_67 = rptr_64; 
        
        for(;i_66<end_67;++i_66) { 
          subj_23[(int)(acc_36 + i_66)] = subj_r_33[(int)(ptrb_r_32[j_16] + i_66)] + singlesize_19; 
          
        } 
      } 
      { 
        long i_68 = 0L; 
        long end_69 = rptr_64; 
        
        for(;i_68<end_69;++i_68) { 
          cof_24[(int)(acc_36 + i_68)] = cof_r_34[(int)(ptrb_r_32[j_16] + i_68)] * ralpha_1; 
          
        } 
      } 
      acc_36 += rptr_64; 
      inst_18[k_17] = inst_r_14[j_16]; 
      ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_64); 
      ++j_16; 
      ++k_17; 
      
    } 
    // The constants merge uses the same walk.
    if (bfix_l_31 != null || bfix_r_35 != null) { 
      i_15 = 0; 
      j_16 = 0; 
      k_17 = 0; 
      long t_70 = 0L; 
      
      while(i_15 < inst_l_13.length && j_16 < inst_r_14.length) { 
        if (inst_l_13[i_15] < inst_r_14[j_16]) { 
          if (bfix_l_31 != null) bfix_27[k_17] = bfix_l_31[i_15] * lalpha_0; 
          
          ++i_15; 
          ++k_17; 
          
        } 
        else if (inst_l_13[i_15] > inst_r_14[j_16]) { 
          if (bfix_r_35 != null) bfix_27[k_17] = bfix_r_35[j_16] * ralpha_1; 
          
          ++j_16; 
          ++k_17; 
          
        } 
        else { 
          // Both constants are scaled and added at a shared position.
          if (bfix_l_31 != null) bfix_27[k_17] = bfix_l_31[i_15] * lalpha_0; 
          
          if (bfix_r_35 != null) bfix_27[k_17] += bfix_r_35[j_16] * ralpha_1; 
          
          ++i_15; 
          ++j_16; 
          ++k_17; 
          
        } 
        
      } 
      while(i_15 < inst_l_13.length) { 
        if (bfix_l_31 != null) bfix_27[k_17] = bfix_l_31[i_15] * lalpha_0; 
        
        ++i_15; 
        ++k_17; 
        
      } 
      while(j_16 < inst_r_14.length) { 
        if (bfix_r_35 != null) bfix_27[k_17] = bfix_r_35[j_16] * ralpha_1; 
        
        ++j_16; 
        ++k_17; 
        
      } 
    } 
    // inst is dropped when the union covers the shape.
    return new Expr(ptrb_22,newx_26,subj_23,cof_24,bfix_27,newshape_12,inst_18.length == newshape_12.size ? null : inst_18);
    
  } 
/**
 * Swaps the two dimensions. Vectors and matrices with one row or column need only a reshape;
 * otherwise rows are reordered, through a counting sort of positions when sparse or by direct
 * index swapping when dense.
 */
@Override
public Expression transpose() { 
    Expr $this_0 = this; 
    // Only up to two dimensions can be transposed.
    if ($this_0.shape().nd > 2) throw new privelix.fusion.DimensionError("Wrong dimensions for transpose"); 
    
    // A vector becomes a 1 x n row; the data order is unchanged.
    if ($this_0.shape().nd == 1) return reshape((Expr)$this_0,Set.make(1,$this_0.shape().dim(0))); 
    
    // A 1 x n row becomes n x 1 without moving data.
    if ($this_0.shape().dim(0) == 1) return reshape((Expr)$this_0,Set.make($this_0.shape().dim(1),1)); 
    
    // An n x 1 column becomes 1 x n without moving data.
    if ($this_0.shape().dim(1) == 1) return reshape((Expr)$this_0,Set.make(1,$this_0.shape().dim(0))); 
    
    FlatExpr fl_1 = $this_0.eval(); 
    long[] inst_2 = fl_1.inst; 
    double[] bfix_3 = fl_1.bfix; 
    long[] ptrb_4 = fl_1.ptrb; 
    long[] subj_5 = fl_1.subj; 
    double[] cof_6 = fl_1.cof; 
    // Sparse case: positions are recomputed and rows reordered.
    if (fl_1.inst != null) { 
      int ninstd_7 = fl_1.shape.dim(0); 
      int ninstd_8 = fl_1.shape.dim(1); 
      int ninst_9 = fl_1.inst.length; 
      long nsubj_a_10 = fl_1.subj.length; 
      double[] bfix_T_11 = fl_1.bfix == null ? null : new double[ninst_9]; 
      long[] inst_T_12 = new long[ninst_9]; 
      long[] ptrb_T_13 = new long[ninst_9 + 1]; 
      long[] subj_T_14; 
      double[] cof_T_15; 
      subj_T_14 = new long[(int)nsubj_a_10]; 
      cof_T_15 = new double[(int)nsubj_a_10]; 
      Set newshape_a_16 = Set.make(ninstd_8,ninstd_7); 
      Variable[] newx_17 = fl_1.x; 
      long[] i_T_18 = new long[ninst_9]; 
      { 
        int i_20 = 0; 
        int end_21 = ninst_9; 
        int clen_19 = 0; 
        
        for(;i_20<end_21;++clen_19,++i_20) { 
          // Original row index of each element.
          i_T_18[clen_19] = inst_2[i_20] / (long)(ninstd_8); 
          
        } 
      } 
      long[] j_T_22 = new long[ninst_9]; 
      { 
        int j_23 = 0; 
        int end_24 = ninst_9; 
        int clen_22 = 0; 
        
        for(;j_23<end_24;++clen_22,++j_23) { 
          // Original column index of each element.
          j_T_22[clen_22] = inst_2[j_23] % (long)(ninstd_8); 
          
        } 
      } 
      // Counting sort of the elements by column index.
      long[] perm_25 = new long[ninst_9]; 
      // Per-column counts, then prefix sums, give each column's start.
      final long[] ptrj_26 = new long[ninstd_8 + 1]; 
      { 
        int i_27 = 0; 
        int end_28 = ninst_9; 
        
        for(;i_27<end_28;++i_27) { 
          // Counts each column.
          ptrj_26[(int)(1L + j_T_22[i_27])] += 1L; 
          
        } 
      } 
      { 
        int i_29 = 0; 
        int end_30 = ninstd_8; 
        
        for(;i_29<end_30;++i_29) { 
          // Prefix sums give column starts.
          ptrj_26[i_29 + 1] += ptrj_26[i_29]; 
          
        } 
      } 
      { 
        int i_31 = 0; 
        int end_32 = ninst_9; 
        
        for(;i_31<end_32;++i_31) { 
          // Placing elements in input order keeps rows ascending inside each column, so the new
          // positions come out strictly increasing.
          perm_25[(int)ptrj_26[(int)(j_T_22[i_31])]] = i_31; 
          ptrj_26[(int)(j_T_22[i_31])] += 1L; 
          
        } 
      } 
      if (bfix_T_11 != null) { 
        int i_33 = 0; 
        int end_34 = ninst_9; 
        
        for(;i_33<end_34;++i_33) { 
          bfix_T_11[i_33] = bfix_3[(int)(perm_25[i_33])]; 
          
        } 
      } 
      int i_35 = 0; 
      int end_36 = ninst_9; 
      
      for(;i_35<end_36;++i_35) { 
        // Example: shape 2x3 with inst {1,3} (elements (0,1) and (1,0)) sorts to perm {1,0} and
        // new positions {1,2} in the 3x2 result.
        inst_T_12[i_35] = j_T_22[(int)(perm_25[i_35])] * (long)(ninstd_7) + i_T_18[(int)(perm_25[i_35])]; 
        
      } 
      { 
        int i_37 = 0; 
        int end_38 = ninst_9; 
        
        for(;i_37<end_38;++i_37) { 
          // Row pointers follow the new order.
          ptrb_T_13[i_37 + 1] = ptrb_T_13[i_37] + (ptrb_4[(int)(1L + perm_25[i_37])] - ptrb_4[(int)(perm_25[i_37])]); 
          
        } 
      } 
      { 
        int i_39 = 0; 
        int end_40 = ninst_9; 
        
        for(;i_39<end_40;++i_39) { 
          { 
            long ptrptrT_41 = (long)(i_39); 
            // Terms of each row are copied to their new slot.
            Tools.arraycopy(subj_5,ptrb_4[(int)(perm_25[i_39])],subj_T_14,ptrb_T_13[(int)(ptrptrT_41)],ptrb_T_13[(int)(1L + ptrptrT_41)] - ptrb_T_13[(int)(ptrptrT_41)]);
            
          } 
          { 
            long ptrptrT_42 = (long)(i_39); 
            Tools.arraycopy(cof_6,ptrb_4[(int)(perm_25[i_39])],cof_T_15,ptrb_T_13[(int)(ptrptrT_42)],ptrb_T_13[(int)(1L + ptrptrT_42)] - ptrb_T_13[(int)(ptrptrT_42)]);
            
          } 
          
        } 
      } 
      // Shares the built arrays without revalidation.
      return new Expr(ptrb_T_13,newx_17,subj_T_14,cof_T_15,bfix_T_11,newshape_a_16,inst_T_12,1 ); 
      
    } 
    else { 
      int ninstd_43 = fl_1.shape.dim(0); 
      int ninstd_44 = fl_1.shape.dim(1); 
      // ninst_45 is the row count plus one, the length of the new row pointers.
      int ninst_45 = fl_1.ptrb.length; 
      long nsubj_53 = fl_1.subj.length; 
      long nterm_52 = fl_1.cof.length; 
      double[] bfix_50 = bfix_3 != null ? new double[ninstd_43 * ninstd_44] : null; 
      long[] ptrb_47 = new long[ninst_45]; 
      long[] subj_48; 
      double[] cof_49; 
      subj_48 = new long[(int)nsubj_53]; 
      cof_49 = new double[(int)nterm_52]; 
      Set newshape_46 = Set.make(ninstd_44,ninstd_43); 
      { 
        int i_54 = 0; 
        int end_55 = ninstd_44; 
        
        for(;i_54<end_55;++i_54) { 
          { 
            int j_56 = 0; 
            int end_57 = ninstd_43; 
            
            for(;j_56<end_57;++j_56) { 
              // Result element (i,j) at i*d0+j comes from source (j,i) at j*d1+i.
              int k_T_58 = i_54 * ninstd_43 + j_56; 
              int k_59 = j_56 * ninstd_44 + i_54; 
              // Row pointers grow by the source row's term count.
              ptrb_47[(int)(1L + k_T_58)] = ptrb_47[(int)(k_T_58)] + (ptrb_4[(int)(1L + k_59)] - ptrb_4[(int)(k_59)]); 
              Tools.arraycopy(subj_5,ptrb_4[(int)(k_59)],subj_48,ptrb_47[(int)(k_T_58)],ptrb_4[(int)(1L + k_59)] - ptrb_4[(int)(k_59)]);
              
              Tools.arraycopy(cof_6,ptrb_4[(int)(k_59)],cof_49,ptrb_47[(int)(k_T_58)],ptrb_4[(int)(1L + k_59)] - ptrb_4[(int)(k_59)]);
              
            } 
          } 
          
        } 
      } 
      if (bfix_3 != null) { 
        int i_60 = 0; 
        int end_61 = ninstd_44; 
        
        for(;i_60<end_61;++i_60) { 
          { 
            int j_62 = 0; 
            int end_63 = ninstd_43; 
            
            for(;j_62<end_63;++j_62) { 
              // Constants follow the same swap.
              bfix_50[(int)(i_60 * ninstd_43 + j_62)] = bfix_3[(int)(j_62 * ninstd_44 + i_60)]; 
              
            } 
          } 
          
        } 
      } 
      // Dense result, no inst.
      return new Expr(ptrb_47,fl_1.x,subj_48,cof_49,bfix_50,newshape_46,null,1 ); 
      
    } 
    
  } 
/**
 * Extracts the box from firsta (inclusive) to lasta (exclusive) in every dimension, keeping the
 * number of dimensions.
 */
@Override
public Expression slice(int[] firsta, int[] lasta) { 
    // Both bound arrays must have the same length.
    if (firsta.length != lasta.length) throw new privelix.fusion.LengthError("Length firsta and lasta do not match"); 
    
    // One bound per dimension is required.
    if (firsta.length != shape_p.nd) throw new privelix.fusion.LengthError("Length firsta and lasta do not match shape"); 
    
    { 
      int i_0 = 0; 
      int end_1 = firsta.length; 
      
      for(;i_0<end_1;++i_0) { 
        // Each range must satisfy 0 <= first <= last <= extent; equal bounds give an empty extent.
        if (firsta[i_0] < 0 || firsta[i_0] > lasta[i_0] || lasta[i_0] > shape_p.dim(i_0)) throw new privelix.fusion.IndexError("Index is invalid or out of bounds"); 
        
      } 
    } 
    // Extent of the box in each dimension.
    int[] ssizes_7 = new int[lasta.length]; 
    { 
      int i_8 = 0; 
      int end_9 = lasta.length; 
      int clen_7 = 0; 
      
      for(;i_8<end_9;++clen_7,++i_8) { 
        ssizes_7[clen_7] = lasta[i_8] - firsta[i_8]; 
        
      } 
    } 
    NDSet newsetshape_10 = new NDSet(ssizes_7); 
    // Dense: walks the box with an IndexCounter that starts at the corner's position and is used
    // to obtain the source row of each box element in turn.
    if (inst == null) { 
      long ninst_11 = 1L; 
      { 
        int i_12 = 0; 
        int end_13 = firsta.length; 
        
        for(;i_12<end_13;++i_12) { 
          // Number of elements in the box.
          ninst_11 *= (long)(lasta[i_12] - firsta[i_12]); 
          
        } 
      } 
      long bptr_14 = shape_p.linearidx(firsta); 
      IndexCounter idxptr_15 = new IndexCounter(bptr_14,ssizes_7,shape_p); 
      // First walk counts terms.
      long nsubj_17 = 0L; 
      { 
        long i_18 = 0L; 
        long end_19 = ninst_11; 
        
        for(;i_18<end_19;++i_18) { 
          long ptri_20 = idxptr_15.get(); 
          nsubj_17 += ptrb[(int)(1L + ptri_20)] - ptrb[(int)(ptri_20)]; 
          idxptr_15.inc(); 
          
        } 
      } 
      // inst_T_16 serves as the row pointer array of the result.
      final long[] inst_T_16 = new long[(int)(ninst_11 + 1L)]; 
      long[] subj_T_21; 
      subj_T_21 = new long[(int)(nsubj_17)]; 
      double[] cof_T_22; 
      cof_T_22 = new double[(int)(nsubj_17)]; 
      double[] bfix_T_24; 
      { 
        long accptr_25 = 0L; 
        // Counter restarts for the copying walk.
        idxptr_15.reset(); 
        { 
          long i_27 = 0L; 
          long end_28 = ninst_11; 
          
          for(;i_27<end_28;++i_27) { 
            long ptri_29 = idxptr_15.get(); 
            Tools.arraycopy(subj,ptrb[(int)(ptri_29)],subj_T_21,accptr_25,ptrb[(int)(1L + ptri_29)] - ptrb[(int)(ptri_29)]);
            Tools.arraycopy(cof_v,ptrb[(int)(ptri_29)],cof_T_22,accptr_25,ptrb[(int)(1L + ptri_29)] - ptrb[(int)(ptri_29)]);
            // Row start and end for the copied row.
            inst_T_16[(int)(i_27)] = accptr_25; 
            accptr_25 += ptrb[(int)(1L + ptri_29)] - ptrb[(int)(ptri_29)]; 
            inst_T_16[(int)(1L + i_27)] = accptr_25; 
            idxptr_15.inc(); 
            
          } 
        } 
      } 
      // Constants taken in the same order.
      bfix_T_24 = null; 
      if (bfix != null) { 
        bfix_T_24 = new double[(int)ninst_11]; 
        idxptr_15.reset(); 
        { 
          long i_30 = 0L; 
          long end_31 = ninst_11; 
          
          for(;i_30<end_31;++i_30) { 
            long ptri_32 = idxptr_15.get(); 
            bfix_T_24[(int)(i_30)] = bfix[(int)(ptri_32)]; 
            idxptr_15.inc(); 
            
          } 
        } 
      } 
      // Dense result with the box shape.
      return new Expr(inst_T_16,x,subj_T_21,cof_T_22,bfix_T_24,newsetshape_10,null); 
      
    } 
    else { 
      // Sparse: each stored element is tested against the box via its multi-index; three passes
      // count, copy and collect constants.
      long ninst_33 = 0L; 
      long nsubj_34 = 0L; 
      { 
        int i_35 = 0; 
        int end_36 = inst.length; 
        
        for(;i_35<end_36;++i_35) { 
          int[] idx_37 = shape_p.idxtokey(inst[i_35]); 
          boolean inslice_38 = true; 
          { 
            int i_39 = 0; 
            int end_40 = shape_p.nd; 
            
            for(;i_39<end_40;++i_39) { 
              inslice_38 = inslice_38 && firsta[i_39] <= idx_37[i_39] && idx_37[i_39] < lasta[i_39]; 
              
            } 
          } 
          if (inslice_38) { 
            // Each stored element inside the box counts one result row.
            ninst_33 += 1L; 
            nsubj_34 += ptrb[1 + i_35] - ptrb[i_35]; 
            
          } 
        } 
      } 
      long[] inst_T_41 = new long[(int)(ninst_33 + 1L)]; 
      long[] subj_T_42; 
      subj_T_42 = new long[(int)(nsubj_34)]; 
      double[] cof_T_43; 
      cof_T_43 = new double[(int)(nsubj_34)]; 
      double[] bfix_T_45 = null; 
      // Positions of kept elements relative to the box.
      long[] instT_46 = new long[(int)ninst_33]; 
      { 
        int i_T_47 = 0; 
        int i_48 = 0; 
        int end_49 = inst.length; 
        
        for(;i_48<end_49;++i_48) { 
          int[] idx_50 = shape_p.idxtokey(inst[i_48]); 
          boolean inslice_51 = true; 
          { 
            int i_52 = 0; 
            int end_53 = shape_p.nd; 
            
            for(;i_52<end_53;++i_52) { 
              inslice_51 = inslice_51 && firsta[i_52] <= idx_50[i_52] && idx_50[i_52] < lasta[i_52]; 
              
            } 
          } 
          if (inslice_51) { 
            Tools.arraycopy(subj,ptrb[i_48],subj_T_42,inst_T_41[(int)(i_T_47)],ptrb[1 + i_48] - ptrb[i_48]);
            Tools.arraycopy(cof_v,ptrb[i_48],cof_T_43,inst_T_41[(int)(i_T_47)],ptrb[1 + i_48] - ptrb[i_48]);
            inst_T_41[(int)(1L + i_T_47)] = inst_T_41[(int)(i_T_47)] + (ptrb[1 + i_48] - ptrb[i_48]); 
            { 
              // Index of the element relative to the start of the slice.
              int[] idxT_54 = new int[(int)(idx_50.length)]; 
              { 
                int i_T_55 = 0; 
                int i_56 = 0; 
                int end_57 = idx_50.length; 
                
                for(;i_56<end_57;++i_56) { 
                  idxT_54[(int)(i_T_55)] = idx_50[(int)(i_56)] - firsta[(int)(i_56)]; 
                  ++i_T_55; 
                  
                } 
              } 
              // Position relative to the box corner. Example: shape 4x5, box from (1,2) to (3,5),
              // element 13 = (2,3) becomes (1,1) in the 2x3 box, position 4.
              instT_46[(int)(i_T_47)] = newsetshape_10.linearidx(idxT_54); 
              ++i_T_47; 
              
            } 
            
          } 
        } 
      } 
      // Third pass collects constants of kept rows.
      if (bfix != null) { 
        bfix_T_45 = new double[(int)ninst_33]; 
        { 
          int i_T_58 = 0; 
          int i_59 = 0; 
          int end_60 = inst.length; 
          
          for(;i_59<end_60;++i_59) { 
            int[] idx_61 = shape_p.idxtokey(inst[i_59]); 
            boolean inslice_62 = true; 
            { 
              int i_63 = 0; 
              int end_64 = shape_p.nd; 
              
              for(;i_63<end_64;++i_63) { 
                inslice_62 = inslice_62 && firsta[i_63] <= idx_61[i_63] && idx_61[i_63] < lasta[i_63]; 
                
              } 
            } 
            if (inslice_62) { 
              bfix_T_45[(int)(i_T_58)] = bfix[(int)(i_59)]; 
              ++i_T_58; 
              
            } 
          } 
        } 
      } 
      // Validated by the seven-argument constructor.
      return new Expr(inst_T_41,x,subj_T_42,cof_T_43,bfix_T_45,newsetshape_10,instT_46); 
      
    } 
    
  } 
/**
 * Selects one element as a slice whose extent is 1 in every dimension, so the number of dimensions
 * is kept.
 */
@Override
public Expression index(int[] idx_0){
  int[] lasta_1; 
  lasta_1 = new int[(int)(idx_0.length)]; 
  { 
    int i_2 = 0; 
    int end_3 = idx_0.length; 
    int clen_1 = 0; 
    
    for(;i_2<end_3;++clen_1,++i_2) { 
      // Upper bound is one past the index.
      lasta_1[clen_1] = idx_0[i_2] + 1; 
      
    } 
  } 
  return this.slice( idx_0,lasta_1);
}
/**
 * One-dimensional index as a slice of length 1.
 */
@Override
public Expression index(int idx){
  int[] ia_1 = new int[]{idx,};
  int[] ia_2 = new int[]{idx + 1,};
  return this.slice(ia_1,ia_2);
}
/**
 * One-dimensional slice from first to last, exclusive.
 */
@Override
public Expression slice(int first,int last){
  int[] ia_1 = new int[]{first,};
  int[] ia_2 = new int[]{last,};
  return this.slice(ia_1,ia_2);
}

    /*
    A class to represent expressions.

    The static methods of this class build new expressions from variables, expressions and constants.

    @see privelix.fusion.Expression
    */

    /** Multiply element wise.

    \param m - A matrix.
    \param var - An expression.

    */
    public static Expression mulElm(Matrix m, Expression var) { return mulElm_(m,var); }
    /** Multiply element wise.

    \param m - A matrix.
    \param var - A variable.

    */
    public static Expression mulElm(Matrix m, Variable    var) { return mulElm_(m,var); }
    /** Multiply element wise.

    \param m - A sparse array.
    \param var - A variable.

    */
    public static Expression mulElm(NDSparseArray m, Variable    var) { return mulElm_(m,var); }
    /** Multiply element wise.

    \param m - A sparse array.
    \param var - An expression.

    */
    public static Expression mulElm(NDSparseArray m, Expression var) { return mulElm_(m,var); }
    /** Multiply element wise.

    \param m - A dense matrix.
    \param var - A variable.

    */
    public static Expression mulElm(double[][] m, Variable    var) { return mulElm_(Matrix.dense(m),var); }
    /** Multiply element wise.

    \param m - A dense matrix.
    \param var - An expression.

    */
    public static Expression mulElm(double[][] m, Expression var) { return mulElm_(Matrix.dense(m),var); }
    /** Multiply element wise.

    \param v - A dense vector.
    \param var - A variable.

    */
    public static Expression mulElm(double[]   v, Variable    var) { return mulElm_(v,var); }
    /** Multiply element wise.

    \param v - A dense vector.
    \param var - An expression.

    */
    public static Expression mulElm(double[]   v, Expression var) { return mulElm_(v,var); }
    /** Multiply element wise.

    \param var - An expression.
    \param m - A matrix.

    */
    public static Expression mulElm(Expression var, Matrix m) { return mulElm_(m,var); }
    /** Multiply element wise.

    \param var - An expression.
    \param m - A dense matrix.

    */
    public static Expression mulElm(Expression var, double[][] m) { return mulElm_(Matrix.dense(m),var); }
    /** Multiply element wise.

    \param var - An expression.
    \param v - A dense vector.

    */
    public static Expression mulElm(Expression var, double[]   v) { return mulElm_(v,var); }
    /** Multiply element wise.

    \param var - An expression.
    \param m - A sparse array.

    */
    public static Expression mulElm(Expression var, NDSparseArray m)   { return mulElm_(m,var); }
    /** Multiply element wise.

    \param var - A variable.
    \param m - A sparse array.

    */
    public static Expression mulElm(Variable    var, NDSparseArray m)   { return mulElm_(m,var); }
    /** Multiply element wise.

    \param var - A variable.
    \param m - A matrix.

    */
    public static Expression mulElm(Variable    var, Matrix m) { return mulElm_(m,var); }
    /** Multiply element wise.

    \param var - A variable.
    \param m - A dense matrix.

    */
    public static Expression mulElm(Variable    var, double[][] m) { return mulElm_(Matrix.dense(m),var); }
    /** Multiply element wise.

    \param var - A variable.
    \param v - A dense vector.

    */
    public static Expression mulElm(Variable    var, double[]   v) { return mulElm_(v,var); }

    /** Compute a sum of element wise products of two expressons.

    \param m - A constant term.
    \param var - An expression.
    */
    public static Expression dot(Matrix m, Expression var) { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param m - A constant term.
    \param var - A variable.
    */
    public static Expression dot(Matrix m, Variable    var) { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param m - A constant term.
    \param var - A variable.
    */
    public static Expression dot(NDSparseArray m, Variable    var) { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param m - A constant term.
    \param var - An expression.
    */
    public static Expression dot(NDSparseArray m, Expression var) { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param m - A constant term.
    \param var - A variable.
    */
    public static Expression dot(double[][] m, Variable    var) { return dot_(Matrix.dense(m),var); }
    /** Compute a sum of element wise products of two expressons.

    \param m - A constant term.
    \param var - An expression.
    */
    public static Expression dot(double[][] m, Expression var) { return dot_(Matrix.dense(m),var); }
    /** Compute a sum of element wise products of two expressons.

    \param v - A dense vector.
    \param var - A variable.
    */
    public static Expression dot(double[]   v, Variable    var) { return dot_(v,var); }
    /** Compute a sum of element wise products of two expressons.

    \param v - A dense vector.
    \param var - An expression.
    */
    public static Expression dot(double[]   v, Expression var) { return dot_(v,var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - An expression.
    \param m - A constant term.
    */
    public static Expression dot(Expression var, Matrix m) { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - An expression.
    \param m - A constant term.
    */
    public static Expression dot(Expression var, double[][] m) { return dot_(Matrix.dense(m),var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - An expression.
    \param m - A constant term.
    */
    public static Expression dot(Expression var, double[]   m)   { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - An expression.
    \param m - A constant term.
    */
    public static Expression dot(Expression var, NDSparseArray m)   { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - A variable.
    \param m - A constant term.
    */
    public static Expression dot(Variable    var, NDSparseArray m)   { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - A variable.
    \param m - A constant term.
    */
    public static Expression dot(Variable    var, Matrix m) { return dot_(m,var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - A variable.
    \param m - A constant term.
    */
    public static Expression dot(Variable    var, double[][] m) { return dot_(Matrix.dense(m),var); }
    /** Compute a sum of element wise products of two expressons.

    \param var - A variable.
    \param m - A constant term.
    */
    public static Expression dot(Variable    var, double[]   m)   { return dot_(m,var); }

    /** Subtract two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(NDSparseArray left, Variable    right) { return add_(constTerm(left),1.0, right.asExpr(),-1.0); }

    /** Subtract two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Variable    left, NDSparseArray right) { return add_(left.asExpr(),1.0, constTerm(right),-1.0); }

    /** Subtract a variable from a matrix.

    \param m - A matrix.
    \param var - A variable.
    */
    public static Expression sub(Matrix m, Variable    var) { return add_(constTerm(m),1.0, var.asExpr(),-1.0); }
    /** Subtract a matrix from a variable.

    \param var - A variable.
    \param m - A matrix.
    */
    public static Expression sub(Variable    var, Matrix m) { return add_(var.asExpr(),1.0, constTerm(m),-1.0); }
    /** Subtract a variable from a constant of the variable's shape.

    \param c - A constant.
    \param var - A variable.
    */
    public static Expression sub(double   c,          Variable    var)   { return add_(constTerm(var.shape(),c), 1.0, var.asExpr(), -1.0); }
    /** Subtract a constant of the variable's shape from a variable.

    \param var - A variable.
    \param c - A constant.
    */
    public static Expression sub(Variable    var,          double   c) { return add_(var.asExpr(), 1.0, constTerm(var.shape(),c), -1.0);   }
    /** Subtract a variable from a constant

    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(double[][] left, Variable right)   { return add_(constTerm(left),1.0, right.asExpr(),-1.0); }
    /** Subtract a variable from a constant

    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(double[]   left, Variable right)   { return add_(constTerm(left),1.0, right.asExpr(),-1.0); }
    /** Subtract a constant from a variable.

    \param var - A variable.
    \param c - A dense matrix.
    */
    public static Expression sub(Variable var, double[][] c)  { return add_(var.asExpr(),1.0, constTerm(c),-1.0); }
    /** Subtract a constant from a variable.

    \param var - A variable.
    \param c - A dense vector.
    */
    public static Expression sub(Variable var, double[]   c)  { return add_(var.asExpr(),1.0, constTerm(c),-1.0); }
    /** Subtract two variables.

    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Variable    left, Variable    right) { return add_(left.asExpr(),1.0, right.asExpr(),-1.0); }

    /** Subtract two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(NDSparseArray left, Expression right) { return add_(constTerm(left),1.0, right,-1.0); }

    /** Subtract two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Expression left,    NDSparseArray right) { return add_(left,1.0, constTerm(right),-1.0); }

    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Matrix left, Expression right) { return add_(constTerm(left),1.0, right,-1.0); }
    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Expression left, Matrix right) { return add_(left,1.0, constTerm(right),-1.0); }

    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(double   left,          Expression right) { return add_(constTerm(right.shape(),left),  1.0, right, -1.0); }
    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Expression left,          double   right) { return add_(left, 1.0, constTerm(left.shape(),right),  -1.0); }
    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(double[][] left, Expression right) { return add_(constTerm(left),1.0, right,-1.0); }
    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(double[]   left, Expression right) { return add_(constTerm(left),1.0, right,-1.0); }
    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Expression left, double[][] right) { return add_(left,1.0, constTerm(right),-1.0); }
    /** subtract two expressions  element-wise
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Expression left, double[]   right) { return add_(left,1.0, constTerm(right),-1.0); }
    /** Subtract two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Variable   left, Expression right)   { return add_(left.asExpr(), 1.0, right, -1.0); }
    /** Subtract two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Expression left, Variable   right)   { return add_(left, 1.0, right.asExpr(), -1.0); }
    /** Subtract two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression sub(Expression left,    Expression right) { return add_(left, 1.0, right, -1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(NDSparseArray  left, Variable   right)   { return add_(constTerm(left), 1.0, right.asExpr(), 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Variable     left, NDSparseArray  right)   { return add_(constTerm(right), 1.0, left.asExpr(), 1.0); }

    /**
     * Matrix constant first; add_ takes the result shape from its first argument, and both shapes
     * must agree.
     */
    public static Expression add(Matrix     left, Variable   right)   { return add_(constTerm(left), 1.0, right.asExpr(), 1.0); }
    /**
     * The constant is passed first here too, so the variable's terms follow it in each row.
     */
    public static Expression add(Variable     left, Matrix   right)   { return add_(constTerm(right), 1.0, left.asExpr(), 1.0); }
    /**
     * The scalar is spread to the variable's shape before adding.
     */
    public static Expression add(double     left, Variable   right)   { return add_(Expr.constTerm(right.shape(),left), 1.0, right.asExpr(), 1.0); }
    /**
     * Same with the scalar on the right.
     */
    public static Expression add(Variable     left, double     right)   { return add_(Expr.constTerm(left.shape(),right), 1.0, left.asExpr(), 1.0); }
    public static Expression add(double[][] left, Variable   right)   { return add_(constTerm(left), 1.0, right.asExpr(), 1.0); }
    public static Expression add(double[]     left, Variable   right)   { return add_(constTerm(left), 1.0, right.asExpr(), 1.0); }
    public static Expression add(Variable   left, double[][] right)   { return add_(constTerm(right), 1.0, left.asExpr(), 1.0); }
    public static Expression add(Variable   left, double[]     right)   { return add_(constTerm(right), 1.0, left.asExpr(), 1.0); }

    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(NDSparseArray      left, Expression right)   { return add_(right, 1.0, constTerm(left), 1.0); }

    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Expression left,    NDSparseArray  right)   { return add_(left, 1.0, constTerm(right), 1.0); }

    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Matrix        left, Expression right)   { return add_(right, 1.0, constTerm(left), 1.0); }

    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Expression left,    Matrix  right)   { return add_(left, 1.0, constTerm(right), 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(double        left, Expression right)   { return add_(right, 1.0, constTerm(right.shape(),left), 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Expression left,    double right)   { return add_(left, 1.0, constTerm(left.shape(),right), 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(double[][]      left, Expression right)   { return add_(right, 1.0, constTerm(left), 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(double[]        left, Expression right)   { return add_(right, 1.0, constTerm(left), 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Expression left,   double[][]      right)   { return add_(left, 1.0, constTerm(right), 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Expression left,   double[]        right)   { return add_(left, 1.0, constTerm(right), 1.0); }

    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Variable left, Expression right) { return add_(left.asExpr(), 1.0, right, 1.0); }
    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Expression left, Variable   right)   { return add_(left, 1.0, right.asExpr(), 1.0); }

    /** Add two expressions.
    \param left Left-hand-side term
    \param right Right-hand-side term
    */
    public static Expression add(Expression left, Expression right) { return add_(left, 1.0, right, 1.0); }

    /**
     * The shape object itself is returned, not a copy.
     */
    public Set shape() { return shape_p; }
    /**
     * Same object as shape().
     */
    public Set getShape() { return shape_p; }

    /**
     * Null for a constant expression.
     */
    public Model getModel()
    {
        return model;
    }

    /**
     * Validates input data for the expression
     *
     */

    private static void validateData(long[] ptrb, Variable[] v, long[] subj, double[] cof, double[] bfix, Set shape, long[] inst)
    {
        // m is the row count.
        int m = ptrb.length-1;
        // ne is the number of terms implied by the row pointers.
        long ne = ptrb[ptrb.length-1];
        long vdim = 0;

        // check for null arguments
        if (v == null)
            throw new ExpressionError("Array v must not be null");
        // vdim totals the variable sizes, the bound for variable indices.
        for (int i = 0, len = v.length; i < len; i++)
            if (v[i] == null)
                throw new ExpressionError("Array elements of v must not be null");
            else
                vdim += v[i].size();

        // check dimensions
        if (ptrb.length < 1)
            throw new ExpressionError("Array 'ptrb' in expression has wrong size");
        // subj must have exactly ne entries.
        if (ne != subj.length)
            throw new ExpressionError("Array 'subj' in expression has wrong size");
        // cof must have exactly ne entries.
        if (ne != cof.length)
            throw new ExpressionError("Array 'cof' in expression has wrong size");
        if (bfix != null)
        {
            // One constant per row.
            if (m != bfix.length)
                throw new ExpressionError("Array 'bfix' in expression has wrong length");
        }
        if (shape!=null)
        {
            // The sparse rules apply only when inst is shorter than the shape size.
            if (inst != null && inst.length < shape.size)
            {
                // One position per row.
                if (inst.length != ptrb.length-1)
                    throw new ExpressionError("Array 'inst' in expression has wrong length");
                else
                {
                    if (inst.length > 0)
                    {
                        // The first position must be inside the shape.
                        if (inst[0] < 0 || inst[0] >= shape.size)
                            throw new ExpressionError("Array 'inst' contains an invalid index");
                        else
                        {
                            boolean ok = true;
                            long bsize = shape.size;
                            // Positions must be strictly increasing and inside the shape; e.g.
                            // {1,4,4} is rejected.
                            for (int i = 1, n = inst.length; i < n; ++i)
                                ok = ok && (inst[i] >= 0) && (inst[i] < bsize)
                                              && (inst[i] > inst[i-1]);
                            if (ok == false)
                                throw new ExpressionError("Invalid array 'inst'");
                        }
                    }
                }
            }
            else
            {
                // Otherwise the row count must equal the shape size; an inst of full length is not
                // examined.
                if (shape.size != (ptrb.length-1))
                    throw new ExpressionError("Array 'ptrb' in expression has wrong length");
            }
        }
        else
        {
            // inst without a shape is rejected.
            if (inst != null)
                throw new ExpressionError("Undefined expression shape");
        }

        // check sanity of ptrb, subj
        //     --- ptrb
        boolean problem;
        // Row pointers must start at 0.
        if (ptrb[0] != 0)
            throw new ExpressionError("Invalid 'ptrb' argument in expression");
        problem = true;
        // Row pointers must never decrease.
        for (int i = 0; i < m; ++i )
            problem = problem && (ptrb[i] <= ptrb[i+1]);

        if (!problem)
            throw new ExpressionError("Invalid 'ptrb' argument in expression");

        //    --- subj
        problem = true;
        // Every variable index must be in 0..vdim-1.
        for (long i = 0; i < ne; ++i)
            problem = problem && (subj[(int)i] >= 0) && (subj[(int)i] < vdim);
        if (!problem)
            throw new ExpressionError("Invalid 'subj' argument in expression");
    }

    /**
     * Only v[0] is consulted for the model; an empty or null list gives null.
     */
    private static Model extractModel(Variable[] v)
    {
        Model m;
        if (v == null || v.length == 0)
            m = null;
        else
            m = v[0].getModel();
        return m;
    }

}
