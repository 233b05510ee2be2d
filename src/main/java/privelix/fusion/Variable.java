package privelix.fusion;

/**
 * Represents a multidimensional variable in a model.
 */
public interface Variable {

  /**
   * The element offset is a long, like the long sizes used for shapes. The caller supplies the
   * buffer s, and a StringBuffer is returned.
   */
  privelix.fusion.Utils.StringBuffer elementDesc(long ofs, privelix.fusion.Utils.StringBuffer s);

  void elementName(long ofs, privelix.fusion.Utils.StringBuffer s);

  /**
   * Redeclaring toString does not oblige implementers to override it, since every class inherits
   * one from Object.
   */
  @Override
  String toString();

  public void inst(long[] idxs, int useofs, int offset, long shapeofs, long shape, int[] astruc, int[] sub, int[] subdata);

  public void inst(long astrnum, long asubnum, int[] astruc, int[] sub, int[] subdata);

  /**
   * Return the shape of the variable.
   * @return Shape of variable as a set.
   */
  public Set shape();

  /**
   * Return shape of the object.
   * @return Shape of variable as a set.
   */
  public Set getShape();

  /**
   * Get associated model object.
   * @return Model.
   */
  public Model getModel();

  /**
   * Number of variables in the object.
   * @return Number of scalar variables in the vector.
   */
  public long size();

  /**
   * Set the level values.
   * @param elems Values to set.
   */
  public void setLevel(double[] elems);

  /**
   * buffered chooses whether the update is sent as buffered commands, matching the parameter of
   * the same name documented on values().
   */
  public void set_values(long[] subi, double[] vali, boolean buffered);

  public void set_values(long inst, int[] subi, long[] strides, int offset, double[] values, boolean buffered);

  /**
   * The dual values for the variables in the vector.
   * @return Dual values of the variable vector.
   * @throws SolutionError
   */
  public double[] dual() throws SolutionError;

  /**
   * The level values for the variables in the vector.
   * @return Level values of the variable vector.
   * @throws SolutionError
   */
  public double[] level() throws SolutionError;

  /**
   * Results go into the caller's dstarray, so the caller must size it. soliden is an int solution
   * selector, like which in the overload below.
   */
  public void values(int soliden, double[] dstarray, boolean buffered) throws SolutionError;

  /**
   * Get solution values.
   *
   * @param subi  Elements to select
   * @param which  Which solution to use
   * @param dstarray  Buffer for solution values
   * @param buffered  Should send buffered commands
   * @throws SolutionError
   */
  public void values(long[] subi, int which, double[] dstarray, boolean buffered) throws SolutionError;

  /**
   * Get solution values.
   *
   * @param dstarray  Buffer for solution values
   * @param buffered  Should send buffered commands
   * @throws SolutionError
   */
  public void values(long inst, int[] subi, long[] strides, int offset, double[] dstarray, boolean buffered) throws SolutionError;

  /**
   * Set selected variables to be continuous.
   * @param select Elements to select
   */
  public void make_continuous(long[] select);

  /**
   * Set selected variables to be integer.
   * @param select Elements to select
   */
  public void make_integer(long[] select);

  /**
   * Set all variables to be continuous.
   */
  public void makeContinuous();

  /**
   * Set all variables to be integer.
   */
  public void makeInteger();

  /**
   * Transpose a matrix variable.
   * @return Variable with dimensions transposed.
   */
  public Variable transpose();

  /**
   * Select elements of the variable.
   */
  public Variable pick(int[] sub, int[] size, int[] stride);

  /**
   * Select elements of the variable.
   */
  public Variable pick(int[] sub, int[] stride) ;

  /**
   * Select elements of the variable.
   * @param subj Subscripts of elements to be picked.
   */
  public Variable pick(int[][] subj);

  /**
   * Takes subscripts as one flat int array, while pick(int[][]) takes one row of subscripts per
   * element.
   */
  public Variable pick(int[] subj);

  /**
   * Creates a view of the anti-diagonal of the 2D variable.
   * 
   * @return New variable view.
   */
  public Variable antidiag() ;

  /**
   * Creates a view of the d'th anti-diagonal of the 2D variable.
   * @param d Offset of diagonal
   * @return New variable view.
   */
  public Variable antidiag(int d);

  /**
   * Creates a view of the main diagonal of the 2D variable.
   * @return New variable view.
   */
  public Variable diag();

  /**
   * Creates a view of the d'th diagonal of the 2D variable.
   * @param d Offset of diagonal 
   */
  public Variable diag(int d);

  /**
   * The index overloads accept subscripts as an array or as one, two or three ints.
   */
  public Variable index(int[] sub);

  public Variable index(int i, int j, int k);

  public Variable index(int i, int j);

  public Variable index(int sub);

  /**
   * Select a slice of the variable.
   */
  public Variable slice(int[] first, int[] last);

  /**
   * Select all elements for which the first subscript falls between {@code first} and {@code last}.
   */
  public Variable slice(int first, int last);

  /**
   * Convert to an expression.
   */
  public Expression asExpr();
}
