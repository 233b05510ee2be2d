package privelix;

/**
 * BLAS/LAPACK routines implemented by Privelix.
 */
public final class LinAlg
{
  /**
   * One Env instance is shared by every static routine in this class, so all calls go through the
   * same object.
   */
  private static Env env = new Env();

  
  /**
   * 
   * BLAS level 1 - multiply a vector by a constant and add
   * a second vector: single precision and double precision
   * 
   * y := y + a*x
   * 
   * @param n      Vector length
   * @param alpha  Constant a
   * @param x      Vector x
   * @param y      Vector y
   */
  public static void axpy(int                    n,
                          double                 alpha,
                          double[]               x,
                          double[]               y)
  {
    // y is updated in place and x is only read. For example, n=2, alpha=2, x={1,1} and y={0,3}
    // give y={2,5}.
    env.axpy(n,alpha,x,y);
  }
 
  /**
   * BLAS level 1 - compute the dot product of two vectors:
   * single precision and double precision
   * 
   * @param n   Length
   * @param x   Vector x
   * @param y   Vector y
   * @return   x'y
   */
  public static double dot(int                    n,
                           double[]               x,
                           double[]               y)
  {
    // The Env call returns its result through an output argument, so a one-element array receives
    // it.
    double[] d = new double[1];
    env.dot(n,x,y,d);
    // The result is read back from the single slot that the Env call filled.
    return d[0];
  }
 
  
  /** 
   * BLAS level 2 - compute the matrix-vector product, 
   * optionally transposing the matrix: single precision
   * and double precision.
   * 
   * y := alpha*op(A)*x + beta*y
   *
   * @param trans  Whether A is transposed
   * @param m      Rows in matix
   * @param n      Columns in matrix
   * @param alpha  Constant alpha
   * @param a      Matrix a
   * @param x      Vector x
   * @param beta   Constant beta
   * @param y      Vector y
   */
  public static void gemv(transpose           trans,
                          int                 m,
                          int                 n,
                          double              alpha,
                          double[]            a,
                          double[]            x,
                          double              beta,
                          double[]            y)
  {
    // y is both input and output. With beta=0, its earlier contents drop out of the result by the
    // formula above.
    env.gemv(trans,m,n,alpha,a,x,beta,y);
  }
  
  /**
   * BLAS level 3 - compute a matrix-matrix product, with
   * general matrices, one of which may optionally be 
   * transposed: single precision and double precision
   * 
   * C := alpha*op(A)*op(B) + beta*C
   * 
   * @param transA  The matrix multiplication is op(A)*op(B)
   * @param transB  The matrix multiplication is op(A)*op(B)
   * @param m       Rows in matrix C and op(A)
   * @param n       Columns in matrix C and B
   * @param k       Columns in matrix op(A). Rows in matrix op(B)
   * @param alpha   Constant alpha
   * @param a       Matrix A
   * @param b       Matrix B
   * @param beta    Constant beta
   * @param c       Matrix C
   */
  public static void gemm(transpose transA,
                          transpose transB,
                          int       m,
                          int       n,
                          int       k,
                          double    alpha,
                          double[]  a,
                          double[]  b,
                          double    beta,
                          double[]  c)
  {
    // c is overwritten in place. This wrapper checks nothing, so m, n and k must agree with the
    // array lengths passed in.
    env.gemm(transA,transB,m,n,k,alpha,a,b,beta,c);
  }

  
  /** 
   * BLAS level 3 - compute a symmetric rank k operation on a matrix, with
   * the result stored in a symmetric matrix: single precision and double
   * precision
   * 
   * C := alpha*A*A'        + beta*C
   *   or
   * C := alpha*A'*A + beta*C
   *
   * @param uplo    'U' for upper triangular, lower triangular 'L'
   * @param trans   Calculate alpha * A * A' or alpha * A' * A?
   * @param n  orders of the matrix A and C
   * @param k  Number of columns in matrix A
   * @param alpha  Constant alpha
   * @param a  An n by k matrix
   * @param beta  Constant beta
   * @param c  An n by n symmetric matrix. That is, 
   *                                   c[ i * n + j ] == c[ j * n + i]
   */
  public static void syrk(uplo                  uplo , 
                          transpose             trans,
                          int                   n    ,
                          int                   k    ,
                          double                alpha,
                          double[]              a,
                          double                beta ,
                          double[]              c)
  {
    // Only the triangle of c that uplo selects is updated. The other triangle is left as it was.
    env.syrk(uplo,trans,n,k,alpha,a,beta,c);
  }
  
  /**
   * Find the eigenvalues of a symmetric matrix
   * 
   * @param n       Order of the matrix A
   * @param w       Vector of eigenvalues in ascending order
   */
  public static void syeig(uplo    uplo,
                           int     n,
                           double  a[],
                           double  w[])
  {
    // w must have room for at least n values.
    env.syeig(uplo, n, a, w);
  }

  
  /**
   * Find the eigenvalues and eigenvectors of a symmetric
   * matrix
   * 
   * @param n       Order of the matrix A
   * @param w       Vector of eigenvalues in ascending order
   */
  public static void syevd(uplo    uplo,
                           int     n,
                           double  a[],
                           double  w[])
  {
    // w must have room for at least n values. The a array is passed in the position where the
    // routine places the eigenvectors.
    env.syevd(uplo, n, a, w);
  }
  
  
  /**
   * Compute the Cholesky factorization a symmetric
   * positive definite matrix S = AA'
   * 
   * @param n       Order of the matrix.
   * @param a       A positive definite matrix,
   *                where a[j*n+i] is either an element in the lower  
   *                ( 0 <= j <= i < n ) or upper ( 0 <= i <= j < n )
   *                triangle of the matrix. The routine computes
   *                a cholesky matrix such that S = AA', where A is lower
   *                triangular.
   */
  public static void potrf(uplo    uplo,
                           int     n,
                           double[] a)
  {
    // a is factored in place, and uplo tells which triangle of it is read.
    env.potrf(uplo,n,a);
  }
}
