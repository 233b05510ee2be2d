package privelix.fusion;

/** 
 * Helper class for creating domains.
 */
public class Domain {
  

  /**
   * Product of all extents; an empty array gives 1, which is the scalar size. Accumulates in long
   * so large shapes do not overflow int, though a negative extent yields a negative or zero count.
   */
  private static long dimsize(int [] dims) { 
    long d = 1;
    for (int s : dims) d *= s;
    return d;
  }

  // Array of max(n,0) entries, all set to v
  private static double [] filled(long n, double v) {
    // A non-positive count gives an empty array rather than a NegativeArraySizeException; a count
    // above Integer.MAX_VALUE is truncated by the cast.
    double [] r = new double[(int)(n > 0 ? n : 0)];
    java.util.Arrays.fill(r, v);
    return r;
  }

  /**
   * Sparse matrices keep only their nonzeros, with each entry's flat position in subj; dense
   * matrices pass the full value array and a null subj.
   */
  private static LinearDomain mkLinearDomain(final RelationKey key, final Matrix M) {
    if (M.isSparse()) {
      // The three triplet arrays must all be sized to the nonzero count before getDataAsTriplets
      // fills them.
      int [] asubj  = new int[(int)M.numNonzeros()];
      int [] asubi  = new int[(int)M.numNonzeros()];
      double [] acof  = new double[(int)M.numNonzeros()];
      
      // The first array receives the i-side index and the second the j-side index, in the order
      // this call takes them; the loop below relies on that order.
      M.getDataAsTriplets(asubj, asubi, acof);
      
      // Flat index is row*dimj + col, e.g. row 2, col 3 of a 4x5 matrix gives 2*5+3 = 13. The
      // product is formed in int before widening to long.
      long [] subj = new long[asubj.length];
      for (int i=0; i<asubj.length; ++i)
        subj[i] = asubj[i]*M.dimj + asubi[i];
      
     // Shape is always two-dimensional here, {dimi, dimj}, even for a sparse matrix.
     return new LinearDomain(key, acof, subj, new int [] { M.dimi, M.dimj});
    } else {
      return new LinearDomain(key, M.getDataAsArray(), null, new int [] { M.dimi, M.dimj});
    }
  }
  
  /**
   * Copies a jagged array row by row into one flat array; every row is assumed to be as long as
   * b[0], so an empty outer array throws on b[0], and a shorter row throws ArrayIndexOutOfBounds.
   */
  private static LinearDomain mkLinearDomain(final RelationKey key, final double [][] b) {
    // Size is rows * length of the first row, e.g. 3 rows of 4 gives 12.
    double [] _b = new double [b.length * b[0].length];
    {
      int i = 0;
      for (double [] br : b)
        for (int j = 0; j < b[0].length; ++j) _b[i++] = br[j];
    }
    return new LinearDomain(key,_b,null,new int[]{b.length,b[0].length});
  }
  /**
   * Both arrays are cloned so later changes by the caller do not affect the domain; no check is
   * made that b.length matches the product of dims.
   */
  private static LinearDomain mkLinearDomain(final RelationKey key, final double [] b, final int [] dims) {
    return new LinearDomain(key,b.clone(),null,dims.clone());
  }
  private static LinearDomain mkLinearDomain(final RelationKey key, final double [] b) {
    // Without an explicit shape the domain is a vector of b.length entries.
    return new LinearDomain(key,b.clone(),null,new int [] { b.length });
  }
  /**
   * Builds a constant right-hand side with one copy of v for each entry of the shape; a negative
   * size is clamped to an empty array.
   */
  private static LinearDomain mkLinearDomain(final RelationKey key, final double v, final int [] dims) {
    double [] b = new double [(int)Math.max(0L, dimsize(dims))];
    {
      int i = 0; 
      for (double bi : b) b[i++] = v;
    }
    return new LinearDomain(key,b,null,dims.clone());
  }
  private static LinearDomain mkLinearDomain(final RelationKey key, final double b) {
    // A null shape denotes a scalar domain holding the single bound b.
    return new LinearDomain(key,new double[]{b},null,null);
  }

  // ---------------------------
  // Range domain
  // ---------------------------
  private static RangeDomain inRange(final double [] l, final double [] u, final int [] dims) {
    if (l.length != u.length)
      throw new LengthError("Mismatching lengths of upper and lower bounds.");
    
    // A bound pair with l equal to u is accepted; only l greater than u fails. NaN bounds compare
    // false and so pass.
    for (int i = 0; i < u.length; ++i)
      if (l[i] > u[i])
        throw new DomainError("Invalid range specified");
    
    // A null dims skips this check and marks a scalar domain, as used by inRange(double,double).
    if (dims != null && dimsize(dims) != l.length)
        throw new LengthError("Mismatching dimensions.");
    
    // The bound arrays are passed on without cloning, so callers handing in their own arrays share
    // them with the domain.
    return new RangeDomain(l,u,dims,null);
  }

  /** 
   * Create symmetric range domain.
   * @return A symmetric range domain
   */
  public static SymmetricRangeDomain symmetric(RangeDomain d) { return d.symmetric(); } 
  /** 
   * Create symmetric linear domain.
   * @return A symmetric linear domain
   */
  public static SymmetricLinearDomain symmetric(LinearDomain d) { return d.symmetric(); } 

  /** 
   * Create a sparse range domain.
   * <p>
   * <tt>range.sparse()</tt> is equivalent to <tt>Domain.sparse(range)</tt>
   * @return A sparse range domain
   */
  public static RangeDomain sparse(RangeDomain d) { return d.sparse(); } 
  /** 
   * Create a sparse linear domain.
   * <p>
   * <tt>lindomain.sparse()</tt> is equivalent to <tt>Domain.sparse(lindomain)</tt>
   * @return A sparse linear domain
   */
  public static LinearDomain sparse(LinearDomain d)  { return d.sparse(); } 
  /** 
   * Create an integral range domain.
   * <p>
   * <tt>range.integral()</tt> is equivalent to <tt>Domain.integral(range)</tt>
   * @return An integral range domain
   */
  public static RangeDomain integral(RangeDomain d) { return d.integral(); } 
  /** 
   * Create an integral linear domain.
   * <p>
   * <tt>lindomain.integral()</tt> is equivalent to <tt>Domain.integral(lindomain)</tt>
   * @return An integral linear domain
   */
  public static LinearDomain integral(LinearDomain d) { return d.integral(); } 
  /** 
   * Create an integral domain.
   * <p>
   * <tt>qconedomain.integral()</tt> is equivalent to <tt>Domain.integral(qconedomain)</tt>
   * @return An integral quadratic cone domain
   */
  public static QConeDomain integral(QConeDomain d) { return d.integral(); }

  /** 
   * Create a qcone domain of a cone axis.
   * <p>
   * <tt>qconedomain.axis(0)</tt> is equivalent to <tt>Domain.axis(qconedomain,0)</tt>
   * @return A cone quadratic domain
   */
  public static QConeDomain axis(QConeDomain conedomain, int axis)  { return conedomain.axis(axis); }
  

  // --------------------
  // Create rotated q-cone domain
  /**
   * Create a domain representing a rotated quadratic cone.
   *
   * @param dims Dimensions.
   * @return Rotated quadratic cone domain.
   */
  public static QConeDomain inRotatedQCone(final int[] dims) {  return new QConeDomain(QConeKey.InRotatedQCone, dims.clone(), dims.length-1); }
  /**
   * A convenience method for creating rotated quadratic cone domains which are matrices themselves.
   * <p>
   * <tt>inRotatedQCone(i,j)</tt> is equivalent to <tt>inRotatedQCone([i,j])</tt>. 
   *
   * @param i First dimension.
   * @param j Second dimension.
   * @return Rotated quadratic cone domain.
   */
  public static QConeDomain inRotatedQCone(final int i, final int j)  { return new QConeDomain(QConeKey.InRotatedQCone,new int[] {i,j},1); }
  /**
   * A convenience method for creating rotated quadratic cone domains of vectors.
   * <p>
   * <tt>inRotatedQCone(i)</tt> is equivalent to <tt>inRotatedQCone([i])</tt>. 
   *
   * @param i Vector length.
   * @return Rotated quadratic cone domain.
   */
  public static QConeDomain inRotatedQCone(final int i)         { return new QConeDomain(QConeKey.InRotatedQCone,new int[] {i},0);   }
  /**
   * A convenience method for creating rotated quadratic cone scalar domain.
   * @return Rotated quadratic cone domain.
   */
  public static QConeDomain inRotatedQCone()                    { return new QConeDomain(QConeKey.InRotatedQCone,null,0);            }
  
  /**
   * Create a domain representing a quadratic cone.
   * @param dims Dimensions.
   * @return Quadratic cone domain.
   */
  public static QConeDomain inQCone(final int[] dims) { return new QConeDomain(QConeKey.InQCone, dims.clone(), dims.length-1); }
  /**
   * A convenience method for creating quadratic cone domains which are matrices themselves.
   * <p>
   * <tt>inQCone(i,j)</tt> is equivalent to <tt>inQCone([i,j])</tt>. 
   *
   * @param i First dimension.
   * @param j Second dimension.
   * @return Quadratic cone domain.
   */
  public static QConeDomain inQCone(final int i, final int j) { return new QConeDomain(QConeKey.InQCone,new int[] {i,j},1);}
  /**
   * A convenience method for creating quadratic cone domains of vectors.
   * <p>
   * <tt>inQCone(i)</tt> is equivalent to <tt>inQCone([i])</tt>. 
   *
   * @param i Vector length.
   * @return Quadratic cone domain.
   */
  public static QConeDomain inQCone(final int i)         { return new QConeDomain(QConeKey.InQCone,new int[] {i},0);   }
  /**
   * A convenience method for creating quadratic cone scalar domain.
   * @return Quadratic cone domain.
   */
  public static QConeDomain inQCone()                    { return new QConeDomain(QConeKey.InQCone,null,0);            }

  // --------------------
  /* Create PSD cone domain and Lin PSD */

  /**
   * Make linear PSD domain with <tt>m</tt>entries.
   *
   * @param n A linear PSD variable will be a vectorization of general square matrix of dimension <tt>n</tt>
   * @param m Number of matrices.
   * @return Linear PSD domain.
   */
  public static LinPSDDomain isLinPSD(final int n, final int m) { return new LinPSDDomain(new NDSet(n*(n+1)/2,m));}
  /**
   * Make scalar Linear PSD domain.
   *
   * @param n A linear PSD variable will be a vectorization of general square matrix of dimension <tt>n</tt>
   * @return Linear PSD domain.
   */
  public static LinPSDDomain isLinPSD(final int n)             { return new LinPSDDomain(new IntSet(n*(n+1)/2) );}
  /**
   * Shape of a linear PSD matrix is arbitrary
   * @return Linear PSD domain.
   */
  public static LinPSDDomain isLinPSD()                        { return new LinPSDDomain(null);}
  
  
  /**
   * Make tril PSD domain.
   *
   * @param n Dimension of general matrix variable
   * @param m Number of matrices.
   * @return Lower triangular PSD domain.
   */
  public static PSDDomain isTrilPSD(final int n, final int m) { return new PSDDomain(PSDKey.IsTrilPSD,new NDSet(n,n,m)); }
  /**
   * Make a PSD domain matrix variable of dimension <tt>n</tt>
   * @param n Dimension.
   * @return Lower triangular PSD domain.
   */
  public static PSDDomain isTrilPSD(final int n)              { return new PSDDomain(PSDKey.IsTrilPSD,new NDSet(n,n,1)); }
  /**
   * Make an arbitrary PSD domain.
   *
   * @return Lower triangular PSD domain.
   */
  public static PSDDomain isTrilPSD()                         { return new PSDDomain(PSDKey.IsTrilPSD,null); }


  /**
   * Make symmetric PSD cone domain.
   * 
   * @param n Dimension. 
   * @param m Number of domains.
   * @return Symmetric PSD cone domain.
   */
  public static PSDDomain inPSDCone(final int n, final int m) { return new PSDDomain(PSDKey.IsSymPSD,new NDSet(n,n,m)); }
  /**
   * Make scalar symmetric PSD cone domain.
   * 
   * @param n Dimension.
   * @return Symmetric PSD cone domain.
   */
  public static PSDDomain inPSDCone(final int n)              { return new PSDDomain(PSDKey.IsSymPSD,new NDSet(n,n,1)); }
  /**
   * Make an arbitrary symmetric PSD cone domain.
   * 
   * @return Symmetric PSD cone domain.
   */
  public static PSDDomain inPSDCone()                         { return new PSDDomain(PSDKey.IsSymPSD,null); }
  
  
  // --------------------
  // Integral range domain
  
  /**
   * Return a scalar binary domain.
   *
   * @return Scalar binary domain.
   */
  public static RangeDomain binary() {
    // Scalar 0..1 range made integral; 0 <= l <= u always passes the range check.
    return   inRange(0.0, 1.0).integral();
  }
  /**
   * Return a multi-dimensional binary domain.
   *
   * @param dims Dimensions for a multidimensional binary domain.
   * @return Binary domain of the specified shape.
   */
  public static RangeDomain binary(final int [] dims) {
    // dimsize is computed twice, once per bound array, and the two results must match for the
    // length check to pass.
    return inRange(filled(dimsize(dims),0.0),
                              filled(dimsize(dims),1.0),
                              dims).integral();
  }
  /**
   * Return a two-dimensional (matrix) binary domain.
   *
   * @param rows Number of rows.
   * @param cols Number of columns.
   * @return Binary domain of the specified shape.
   */
  public static RangeDomain binary(final int rows, final int cols) {
    // rows*cols is an int product and can overflow before it is widened to long.
    return inRange(filled(rows*cols,0.0),
                              filled(rows*cols,1.0),
                              new int[]{rows, cols}).integral();
  }
  /**
   * Return a one-dimensional (vector) binary domain.
   *
   * @param n Length.
   * @return Binary domain of the specified length.
   */
  public static RangeDomain binary(final int n) {
    // A negative n gives empty bounds but a shape of {n}, so the dimension check then fails with
    // LengthError.
    return inRange(filled(n,0.0),
                   filled(n,1.0),
                   new int[]{n}).integral();
  }

  // --------------------
  // Range domain
  
  /**
   * Return a domain of the given shape bounded between the two given matrices.
   *
   * @param l Lower bound.
   * @param u Upper bound.
   * @return Range domain.
   */
  public static RangeDomain inRange(final Matrix l, final Matrix u) {
    // The shape is taken from l alone; if u has a different shape but the same element count it is
    // accepted.
    return inRange(l.getDataAsArray(),u.getDataAsArray(),new int []{l.dimi,l.dimj});
  }

  /**
   * Return a domain of the given shape with given lower bound matrix and a scalar upper bound.
   *
   * @param l Lower bound.
   * @param u Upper bound.
   * @return Range domain.
   */
  public static RangeDomain inRange(final Matrix l, final double u) {
    // The scalar upper bound is expanded to one entry for each element of l.
    return inRange(l.getDataAsArray(),filled(l.dimi*l.dimj,u),new int []{l.dimi,l.dimj});
  }

  /**
   * Return a domain of the given shape with the given scalar lower bound and a matrix of upper bounds.
   *
   * @param l Lower bound.
   * @param u Upper bound.
   * @return Range domain.
   */
  public static RangeDomain inRange(final double l, final Matrix u) {
    // The scalar lower bound is expanded to one entry for each element of u.
    return inRange(filled(u.dimi*u.dimj,l),u.getDataAsArray(),new int []{u.dimi,u.dimj});
  }

  /**
   * Create a one-dimensional (vector) range domain.
   *
   * @param l Lower bound.
   * @param u Upper bound.
   * @return Range domain.
   */
  public static RangeDomain inRange(final double [] l, final double [] u) {
    // A vector domain whose length is that of l; a length mismatch with u raises LengthError.
    return inRange(l,u,new int []{l.length});
  }

  /**
   * Create a domain of the same size as <tt>u</tt> with all entries lower bounded by <tt>l</tt>.
   *
   * @param l Lower bound.
   * @param u Upper bounds.
   * @return Range domain.
   */
  public static RangeDomain inRange(final double l, final double [] u) {
    // Shape follows u.
    return inRange(filled(u.length,l),u,new int []{u.length});
  }

  /**
   * Create a domain of the same size as <tt>l</tt> with all entries upper bounded by <tt>u</tt>.
   *
   * @param l Lower bounds.
   * @param u Upper bound.
   * @return Range domain.
   */
  public static RangeDomain inRange(final double [] l, final double u) {
    // Shape follows l.
    return inRange(l,filled(l.length,u),new int []{l.length});
  }

  /**
   * Create a scalar range domain.
   *
   * @param l Lower bound.
   * @param u Upper bound.
   * @return Range domain.
   */
  public static RangeDomain inRange(final double l, final double u) {
    // A null dims produces a scalar range domain.
    return inRange(new double[]{l},new double[]{u},null);
  }


  // --------------------
  // Linear domains
  
  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b Lower bounds.
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final Matrix b) {
    // Delegates to the Matrix overload, which keeps sparse matrices in triplet form.
    return mkLinearDomain(RelationKey.GreaterThan, b);
  }

  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b     Lower bounds.
   * @param dims  Shape of domain.
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final double [] b, final int [] dims) {
    // With a null dims the shape becomes a vector of length b.length instead of failing on
    // dims.clone().
    return dims == null ? mkLinearDomain(RelationKey.GreaterThan, b) : mkLinearDomain(RelationKey.GreaterThan, b, dims);
  }

  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b Lower bounds.
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final double [][] b) {
    // Requires a rectangular, non-empty array; see the double[][] helper.
    return mkLinearDomain(RelationKey.GreaterThan, b);
  }

  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b Lower bounds.
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final double [] b) {
    // A vector shape of b.length.
    return mkLinearDomain(RelationKey.GreaterThan, b);
  }


  /**
   * Create a constant bounded linear cone of the given shape.
   *
   * @param b Lower bound.
   * @param dims  Shape of domain.
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final double b, int [] dims) {
    // Fills every entry of dims with the same bound b.
    return mkLinearDomain(RelationKey.GreaterThan, b, dims);
  }

  /**
   * Create a constant bounded linear cone of the given shape.
   *
   * @param b Lower bound.
   * @param rows Row count.
   * @param cols Column count.
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final double b, int rows, int cols) {
    // The shape is given as {rows, cols}.
    return mkLinearDomain(RelationKey.GreaterThan, b, new int[] { rows, cols });
  }


  /**
   * Create a constant bounded linear cone of the given shape.
   *
   * @param b Lower bound.
   * @param dim Vector dimension.
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final double b, int dim) {
    // A one-dimensional shape of length dim.
    return mkLinearDomain(RelationKey.GreaterThan, b, new int [] { dim });
  }

  /**
   * Create a constant bounded scalar linear cone.
   *
   * @param b Lower bound. 
   * @return Conic domain 
   */
  public static LinearDomain greaterThan(final double b) {
    // A scalar domain with a null shape.
    return mkLinearDomain(RelationKey.GreaterThan,b);
  }

  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b Upper bounds.
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final Matrix b) {
    // Same construction as greaterThan(Matrix), with the relation reversed.
    return mkLinearDomain(RelationKey.LessThan, b);
  }

  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b      Upper bounds.
   * @param dims   Shape of domain.
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final double [] b, final int [] dims) {
    // As in greaterThan, a null dims gives a vector of length b.length.
    return dims == null ? mkLinearDomain(RelationKey.LessThan, b) : mkLinearDomain(RelationKey.LessThan, b, dims);
  }

  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b Upper bounds.
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final double [][] b) {
    // Requires a rectangular, non-empty array.
    return mkLinearDomain(RelationKey.LessThan, b);
  }

  /**
   * Create a zero-bounded linear cone of the same size as <tt>b</tt>.
   *
   * @param b     Upper bounds.
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final double [] b)
  { return mkLinearDomain(RelationKey.LessThan, b); }


  /**
   * Create a constant-bounded linear cone of the given shape.
   *
   * @param b     Upper bound.
   * @param dims  Shape.
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final double b, final int [] dims)
  { return mkLinearDomain(RelationKey.LessThan, b, dims); }

  /**
   * Create a constant-bounded linear cone of the given shape.
   *
   * @param b     Upper bound.
   * @param rows  Row count.
   * @param cols  Column count.
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final double b, final int rows, final int cols)
  { return mkLinearDomain(RelationKey.LessThan, b, new int[] { rows, cols }); }


  /**
   * Create a constant-bounded linear cone of the given shape.
   *
   * @param b     Upper bound.
   * @param dim   Vector dimension.
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final double b, final int dim)
  { return mkLinearDomain(RelationKey.LessThan, b, new int [] { dim }); }

  /**
   * Create a constant bounded scalar linear cone.
   *
   * @param b Upper bound. 
   * @return Conic domain 
   */
  public static LinearDomain lessThan(final double b)
  { return mkLinearDomain(RelationKey.LessThan,b); }

  /**
   * Equality domain.
   *
   * @param b Matrix right-hand side.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final Matrix b)
  { return mkLinearDomain(RelationKey.EqualsTo, b); }

  /**
   * Equality domain.
   *
   * @param b     Right-hand side.
   * @param dims  Shape of domain.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final double [] b, final int [] dims)
  { return dims == null ? mkLinearDomain(RelationKey.EqualsTo, b) : mkLinearDomain(RelationKey.EqualsTo, b, dims); }

  /**
   * Equality domain.
   *
   * @param b Right-hand side.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final double [][] b)
  { return mkLinearDomain(RelationKey.EqualsTo, b); }

  /**
   * Equality domain.
   *
   * @param b     Right-hand side.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final double [] b)
  { return mkLinearDomain(RelationKey.EqualsTo, b); }

  /**
   * Equality domain.
   *
   * @param b     Right-hand side.
   * @param dims  Shape of domain.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final double b, final int [] dims)
  { return mkLinearDomain(RelationKey.EqualsTo, b, dims); }

  /**
   * Equality domain.
   *
   * @param b     Right-hand side.
   * @param rows  Row count.
   * @param cols  Column count.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final double b, final int rows, final int cols)
  { return mkLinearDomain(RelationKey.EqualsTo, b, new int[] { rows, cols }); }


  /**
   * Equality domain.
   *
   * @param b     Right-hand side.
   * @param dim   Length of vector.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final double b, final int dim)
  { return mkLinearDomain(RelationKey.EqualsTo, b, new int [] { dim }); }

  /**
   * Equality domain.
   *
   * @param b     Right-hand side.
   * @return Linear domain
   */
  public static LinearDomain equalsTo(final double b)
  { return mkLinearDomain(RelationKey.EqualsTo, b); }

  // --------------------
  // Unbounded linear domain
  
  
  /**
   * Unbounded domain.
   *
   * @param dims  Shape of domain.
   * @return Unbounded domain
   */
  public static LinearDomain unbounded(final int [] dims)
  { return new LinearDomain(RelationKey.IsFree, null, null, dims.clone()); }

  /**
   * Unbounded domain.
   *
   * @param rows  Row count.
   * @param cols  Column count.
   * @return Unbounded domain
   */
  public static LinearDomain unbounded(final int rows, final int cols)
  { return new LinearDomain(RelationKey.IsFree, null, null, new int[] { rows, cols } ); }


  /**
   * Unbounded domain.
   *
   * @param dim   Length of vector.
   * @return Linear domain
   */
  public static LinearDomain unbounded(final int dim)
  { return new LinearDomain(RelationKey.IsFree, null, null, new int [] { dim }); }

  /**
   * Unbounded domain.
   *
   * @return Linear domain
   */
  public static LinearDomain unbounded()
  { return new LinearDomain(RelationKey.IsFree, null,null,null); }


}
