package privelix.fusion;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Expression operations read back through Model. */
public class ExpressionTest {
  /**
   * Tolerance for the solved values of the fixed data.
   */
  static final double TOL = 1e-6;

  // A variable y with y - flatten(e) == 0: after the solve, y.level() holds the values of e.
  static Variable read(Model M, Expression e) {
    // y has the element count of e's shape; getSize is wider than int, hence the cast.
    Variable y = M.variable(null, (int)e.getShape().getSize(), Domain.unbounded());
    // A null name makes this variable and row anonymous.
    M.constraint(null, Expr.sub(y, Expr.flatten(e)), Domain.equalsTo(0.0));
    return y;
  }

  @Test
  public void expressionOperations() throws SolutionError {
    // x = [[1,2,3],[4,5,6]], u = (1,2), s = 2 are fixed; mask keeps x00 and x12 of x.
    Model M = new Model("ops");
    Variable x = M.variable("x", new int[] { 2, 3 }, Domain.equalsTo(new double[][] { { 1, 2, 3 }, { 4, 5, 6 } }));
    Variable u = M.variable("u", 2, Domain.equalsTo(new double[] { 1, 2 }));
    Variable s = M.variable("s", 1, Domain.equalsTo(2.0));
    Matrix mask = Matrix.sparse(2, 3, new int[] { 0, 1 }, new int[] { 0, 2 }, new double[] { 1, 1 });
    // The mask has entries only at (0,0) and (1,2).
    Expression xs = Expr.mulElm(mask, x), row = Expr.reshape(u.asExpr(), 1, 2), col = Expr.reshape(u.asExpr(), 2, 1);
    double[] v = { 1, 10, 100 };
    // The values of y[i] are checked against want[i], so this order must match the rows of want.
    Variable[] y = {
      // (1,10,100) outer (u+1) = (2,3) rows times 1, 10, 100; (u+1) outer (1,10,100) is its transpose.
      read(M, Expr.outer(v, Expr.add(u, 1.0))), read(M, Expr.outer(Expr.add(u, 1.0), v)),
      // [[0,3],[4,0]] s; x [[0,1],[0,0],[10,0]] = [[10 x02, x00],[10 x12, x10]].
      read(M, Expr.mul(Matrix.sparse(2, 2, new int[] { 0, 1 }, new int[] { 1, 0 }, new double[] { 3, 4 }), s.asExpr())),
      read(M, Expr.mul(Expr.add(x, 0.0), Matrix.sparse(3, 2, new int[] { 0, 2 }, new int[] { 1, 0 }, new double[] { 1, 10 }))),
      // A 1x2 transposed is 2x1 and a 2x1 is 1x2; mask .* x transposed keeps (0,0) = 1 and (2,1) = 6.
      read(M, Expr.hstack(row.transpose(), col)), read(M, Expr.vstack(col.transpose(), row)), read(M, xs.transpose()),
      read(M, Expr.hstack(x.asExpr(), xs)),
      // diag([[1,2,3],[10,20,30]] E) with E 3x2 holding only E21 = x12 = 6: (0, 30*6).
      read(M, Expr.mulDiag(Matrix.dense(new double[][] { { 1, 2, 3 }, { 10, 20, 30 } }),
                           Expr.mulElm(Matrix.sparse(3, 2, new int[] { 2 }, new int[] { 1 }, new double[] { 1 }), x.transpose()))),
      // 10 x12, and the constant (10, 0, 100) from linear indices 0 and 2.
      read(M, Expr.dot(NDSparseArray.make(new int[] { 2, 3 }, new int[][] { { 1, 2 } }, new double[] { 10 }), x)),
      read(M, Expr.constTerm(NDSparseArray.make(new int[] { 3 }, new long[] { 0, 2 }, new double[] { 10, 100 }))),
      // The sparse constant diag(1,2) times diag(3,5); u plus an empty sparse product.
      read(M, Expr.mul(Expr.constTerm(NDSparseArray.make(new int[] { 2, 2 }, new long[] { 0, 3 }, new double[] { 1, 2 })),
                       Matrix.sparse(2, 2, new int[] { 0, 1 }, new int[] { 0, 1 }, new double[] { 3, 5 }))),
      read(M, Expr.add(new Expression[] { Expr.mul(Matrix.sparse(2, 2), u), u.asExpr() })) };
    M.solve();
    // Case 3, for example: row 0 is (10 x02, x00) = (30, 1) and row 1 is (10 x12, x10) = (60, 4).
    double[][] want = { { 2, 3, 20, 30, 200, 300 }, { 2, 20, 200, 3, 30, 300 }, { 0, 6, 8, 0 }, { 30, 1, 60, 4 },
                        { 1, 1, 2, 2 }, { 1, 2, 1, 2 }, { 1, 0, 0, 0, 0, 6 }, { 1, 2, 3, 1, 0, 0, 4, 5, 6, 0, 0, 6 },
                        { 0, 180 }, { 60 }, { 10, 0, 100 }, { 3, 0, 0, 10 }, { 1, 2 } };
    // The message names the failing entry.
    for (int i = 0; i < want.length; ++i) assertArrayEquals("case " + i, want[i], y[i].level(), TOL);
    M.dispose();
  }
}
