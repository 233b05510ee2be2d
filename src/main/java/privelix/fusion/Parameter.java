package privelix.fusion;

/** 
    <p>
    A pseudoexpression of a constant value. It behaves like an expression containing
    no variables and making its operations by substituting numerical values.

    <p>
    A single value can be assigned to a parameter with
    {@link Parameter#setValue(double) Parameter.setValue(double value)}, and the
    value can be assigned again before each solve.
*/
public interface Parameter extends Expression
{

    /**
       <p>
       Clone a parameter for another model
    */
    Parameter clone(Model m); 


    /**
       <p>
       The model that this expression is using 
    */
    public Model      getModel(); 
    /**
       <p>
       The shape of the parameter.
    */
    public int [] getShape(); 
    /**
       <p>
       The size of the j'th dimension of the parameter.
       @param j The dimension
    */
    public int getDim(int j); 
    /**
       <p>
       The number of dimensions of the parameter.
    */
    public int getND(); 

    /**
       <p>
       Parameter slice.
    */

    public Parameter slice(int[] first, int[] last);
    /**
     * One-dimensional form of slice; first is inclusive, last exclusive, and the result holds
     * last-first elements.
     */
    public Parameter slice(int first, int last);

    /**
       <p>
       Returns the size of the parameter.
       
       @return The number of items in the parameter.
    */
    public long getSize();

    /**
       <p>
       Get the number of stored non-zeros
    */
    public int getNumNonzero();

    /**
       <p>
       Check if this parameter is stored sparsely
    */
    public boolean isSparse();

    /**
       <p>
       Get a list if the sparsity pattern for this parameter in sorted format.
       
       @param sp Array to write the sparsity pattern to
       @param spoffset Starting position in {@code sp}
    */
    public void getSp(long[] sp, int spoffset);

    /**
       <p>
       Get the model parameter indexes of the stored non-zero entries.
       @param indexes Array to write the indexes to
       @param offset Starting position in {@code indexes}
    */
    public void getAllIndexes(int[] indexes, int offset);

    /**
       <p>
       Get the model parameter index of the i'th stored non-zero entry.
       */
    public int             getIndex(int i);
    
    /**
     <p>
     Set this parameter to a constant.
     
     @param value The constant value.
    */
    public void setValue(double value);
    
    /**
     <p>
     Set this parameter to a full value.
     @param value The values.
    */
    public void setValue(double[] value);

    /**
     <p>
     Set this parameter to a full value.
     @param value The values.
    */
    public void setValue(double[][] value);
    
    /**
     <p>
     Get the stored parameter values eliding the zeros.
     
     @return The values.
    */
    public double[] getValue(); 

    /**
     * The new shape must hold the same number of elements; the stored non-zeros and their pattern
     * are kept as they are and read in the new shape.
     */
    public Parameter reshape(int[] shape);

    /**
     <p>
     Turn this parameter into an expression.
     
     @return The new expression.
    */
    Expression asExpr();
}
