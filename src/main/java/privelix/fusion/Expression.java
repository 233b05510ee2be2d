package privelix.fusion;

/**
 * An expression represents a function mapping from a set of
 * variables to a {@code Set} shape. It is possible to combine functions to
 * form new ones.
 * <p>
 * The {@code Expression} <em>base interface</em> defines common
 * operations which are available for all types of expressions.
 */
public interface Expression {
  
  /**
   * Redeclared so that implementations must provide their own string form.
   */
  @Override
  public String toString();

  // Expression manipulation
  /** 
   * Transpose an expression. The expression has to have a 2
   * dimensional shape.
   *
   * @return An expression representing the transposed expression.
   */
  public abstract Expression transpose();

  /**
   * Pick out elements from the expression.
   *
   * @param p Specification of which element to pick in each dimension.
   * @return An Expression representing the specified elements of the expression.
   */
  public abstract Expression pick(final int[][] p);
  
  /**
   * Pick out elements from the expression.
   *  
   * @param p Elements to select
   * @return An Expression representing the specified elements of the expression.
   */
  public abstract Expression pick(final int[] p);

  /**
   * Index the expression. If expr has shape <tt>(d[0],...,d[n-1])</tt>, then <tt>expr.index(p)</tt> returns scalar element <tt>expr[p[0],..,p[n-1]]</tt>. 
   *  
   * @param p Element to select
   * @return Expression representing the indexed element.
   */
  public abstract Expression index(final int[] p);

  /**
   * Single-index form for one-dimensional expressions.
   */
  public abstract Expression index(final int p);

  /**
   * Extract a slice from a one-dimensional expression.
   * @param b First element of the range to include.
   * @param e One after the last element of the range to include.
   * @return Expression representing the slice.
   */
  public abstract Expression slice(final int b, final int e);

  /**
   * Extract a slice from an expression. If <tt>expr</tt> has shape <tt>(d[0],...,d[n-1])</tt>, then <tt>expr[b,e]</tt> returns a new expression with elements <tt>expr[i,j,...]</tt> where 
   * <tt>b[0] <= i < e[0], b[1] <= j < e[1]</tt> and so forth.
   * @param b First element of the range to include.
   * @param e One after the last element of the range to include.
   * @return Expression representing the slice.
   */
  public abstract Expression slice(final int[] b, final int[] e);
  
  /** Evaluate the current expression yielding a <tt>FlatExpr</tt> object.
   * 
   * @return Numeric values of the expression.
   */
  public abstract FlatExpr eval();

  /**
   * The model that owns the variables used by this expression.
   */
  public abstract Model getModel();
  
  /** Get the shape of the expression.
   * @return Shape as a {@code Set}.
   */
  public Set shape();
  /**
   * Returns the shape, like shape().
   */
  public Set getShape();

};
