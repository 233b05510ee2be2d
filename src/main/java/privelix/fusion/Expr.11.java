package privelix.fusion;

/**
A class to represent expressions.

The static methods of this class build new expressions from variables, expressions and constants.

@see privelix.fusion.Expression
*/
public final class Expr implements Expression
{
    /**
     * Returned unchanged by both shape() and getShape().
     */
    private Set shape_p;
    private Model model;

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
     * Each add overload with a constant builds the constant term first and passes it as the first
     * operand of add_. Since both weights are 1.0, the operand order does not change the sum.
     */
    public static Expression add(Matrix     left, Variable   right)   { return add_(constTerm(left), 1.0, right.asExpr(), 1.0); }
    public static Expression add(Variable     left, Matrix   right)   { return add_(constTerm(right), 1.0, left.asExpr(), 1.0); }
    /**
     * The scalar is spread to a constant term of the variable's shape, so every element of the
     * variable gets the same value added to it.
     */
    public static Expression add(double     left, Variable   right)   { return add_(Expr.constTerm(right.shape(),left), 1.0, right.asExpr(), 1.0); }
    /**
     * Here the scalar is spread over the shape of the left variable, the same way as in the
     * overload above.
     */
    public static Expression add(Variable     left, double     right)   { return add_(Expr.constTerm(left.shape(),right), 1.0, left.asExpr(), 1.0); }
    /**
     * The dense constant must match the variable's shape. Shape agreement is left to add_.
     */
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
     * Both shape() and getShape() return the same field, so they always agree.
     */
    public Set shape() { return shape_p; }
    public Set getShape() { return shape_p; }

    /**
     * Returns the stored model as is; it may be null, since extractModel yields null for a null or
     * empty variable array.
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
        // The row count is one less than the length of ptrb, so ptrb {0,2,2,5} describes 3 rows.
        int m = ptrb.length-1;
        // The last ptrb entry is the total number of entries over all rows, 5 in the {0,2,2,5}
        // example; subj and cof must hold exactly that many.
        long ne = ptrb[ptrb.length-1];
        // The sum of the sizes of all variables in v. Every subj value must be below it, so sizes
        // 3 and 4 give vdim 7 and allow subj values 0 to 6.
        long vdim = 0;

        // check for null arguments
        if (v == null)
            throw new ExpressionError("Array v must not be null");
        // A null v or any null element is rejected before sizes are summed, because summing calls
        // size() on each element.
        for (int i = 0, len = v.length; i < len; i++)
            if (v[i] == null)
                throw new ExpressionError("Array elements of v must not be null");
            else
                vdim += v[i].size();

        // check dimensions
        if (ptrb.length < 1)
            throw new ExpressionError("Array 'ptrb' in expression has wrong size");
        // subj and cof are parallel arrays with one slot per entry; both must have length ne.
        if (ne != subj.length)
            throw new ExpressionError("Array 'subj' in expression has wrong size");
        if (ne != cof.length)
            throw new ExpressionError("Array 'cof' in expression has wrong size");
        // bfix is optional. When it is given it must hold exactly one value per row, m values in
        // all.
        if (bfix != null)
        {
            if (m != bfix.length)
                throw new ExpressionError("Array 'bfix' in expression has wrong length");
        }
        if (shape!=null)
        {
            // The sparse form applies only when inst is given and is shorter than the shape's
            // size. An inst of length shape.size or more falls through to the dense check below,
            // where it is not inspected.
            if (inst != null && inst.length < shape.size)
            {
                // In the sparse form each row is paired with one inst entry, so inst needs exactly
                // m entries. For example, shape size 6 with inst {1,4} needs ptrb of length 3.
                if (inst.length != ptrb.length-1)
                    throw new ExpressionError("Array 'inst' in expression has wrong length");
                else
                {
                    // An empty inst passes with no further checks. That is a sparse expression
                    // with zero rows.
                    if (inst.length > 0)
                    {
                        // inst[0] is checked on its own because the loop below starts at 1 and
                        // compares each entry with the one before it.
                        if (inst[0] < 0 || inst[0] >= shape.size)
                            throw new ExpressionError("Array 'inst' contains an invalid index");
                        else
                        {
                            // ok stays true only while every later entry is in [0, shape.size) and
                            // strictly greater than the one before. Entries therefore come sorted,
                            // with no duplicates.
                            boolean ok = true;
                            long bsize = shape.size;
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
                // In the dense form there is one row per element of the shape, so m must equal
                // shape.size.
                if (shape.size != (ptrb.length-1))
                    throw new ExpressionError("Array 'ptrb' in expression has wrong length");
            }
        }
        else
        {
            // inst gives positions inside a shape, so it has no meaning when no shape is given.
            if (inst != null)
                throw new ExpressionError("Undefined expression shape");
        }

        // check sanity of ptrb, subj
        //     --- ptrb
        boolean problem;
        // Row offsets must start at 0, so that the first row begins at the first subj and cof
        // entry.
        if (ptrb[0] != 0)
            throw new ExpressionError("Invalid 'ptrb' argument in expression");
        // problem stays true only while every offset is less than or equal to the next one. A
        // false value means some row would have a negative length. Equal neighbours, as in
        // {0,2,2,5}, are allowed and give an empty row.
        problem = true;
        for (int i = 0; i < m; ++i )
            problem = problem && (ptrb[i] <= ptrb[i+1]);

        if (!problem)
            throw new ExpressionError("Invalid 'ptrb' argument in expression");

        //    --- subj
        problem = true;
        // The cast to int cannot lose the index, because ne was already checked to equal
        // subj.length.
        for (long i = 0; i < ne; ++i)
            problem = problem && (subj[(int)i] >= 0) && (subj[(int)i] < vdim);
        // A subj value outside [0, vdim) cannot refer to any element of the variables in v.
        if (!problem)
            throw new ExpressionError("Invalid 'subj' argument in expression");
    }

    /**
     * The model is taken from the first variable only; the other elements of v are not compared
     * with it here. The result is null when v is null or empty, so callers must accept an
     * expression without a model.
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
