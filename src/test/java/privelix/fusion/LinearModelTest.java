package privelix.fusion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Linear and ranged models, expressions and constraint views, solved through Model. */
public class LinearModelTest {
  static final double TOL = 1e-6;

  @Test
  public void linearMaximize() throws SolutionError {
    // max 3x + 2y + 1, x + y <= 4, x + 3y <= 6, x <= 3.5, x, y >= 0: x = 3.5, y = 0.5.
    Model M = new Model("lin");
    Variable x = M.variable("x", 2, Domain.greaterThan(0.0));
    Constraint c1 = M.constraint("c1", Expr.sum(x), Domain.lessThan(4.0));
    Constraint c2 = M.constraint("c2", Expr.dot(new double[] { 1, 3 }, x), Domain.lessThan(6.0));
    Constraint c3 = M.constraint("c3", x.index(0).asExpr(), Domain.lessThan(3.5));
    // The constant 1 counts in the objective: 3*3.5 + 2*0.5 + 1 = 12.5.
    M.objective("obj", ObjectiveSense.Maximize, Expr.add(Expr.dot(new double[] { 3, 2 }, x), 1.0));
    M.solve();
    assertEquals(ProblemStatus.PrimalAndDualFeasible, M.getProblemStatus());
    assertEquals(SolutionStatus.Optimal, M.getPrimalSolutionStatus());
    assertEquals(SolutionStatus.Optimal, M.getDualSolutionStatus());
    assertEquals(12.5, M.primalObjValue(), TOL);
    assertEquals(12.5, M.dualObjValue(), TOL);
    assertArrayEquals(new double[] { 3.5, 0.5 }, x.level(), TOL);
    assertArrayEquals(new double[] { 4.0 }, c1.level(), TOL);
    // 3.5 + 3*0.5 = 5 < 6, so c2 is slack.
    assertArrayEquals(new double[] { 5.0 }, c2.level(), TOL);
    // Gradient (3,2) = 2 (1,1) + 1 (1,0): the duals of c1 and c3; c2 and the bounds are slack.
    assertArrayEquals(new double[] { 2.0 }, c1.dual(), TOL);
    assertArrayEquals(new double[] { 0.0 }, c2.dual(), TOL);
    assertArrayEquals(new double[] { 1.0 }, c3.dual(), TOL);
    assertArrayEquals(new double[] { 0.0, 0.0 }, x.dual(), TOL);
    M.dispose();
  }

  @Test
  public void linearMinimize() throws SolutionError {
    // min x + 2y + 3z, x + y >= 2, x - y == 0, z == 1 (a fixed variable), y <= 5: x = y = 1.
    Model M = new Model();
    Variable x = M.variable("x", Domain.unbounded());
    Variable y = M.variable("y", Domain.lessThan(5.0));
    Variable z = M.variable("z", Domain.equalsTo(1.0));
    Constraint c1 = M.constraint("c1", Expr.add(x.asExpr(), y), Domain.greaterThan(2.0));
    Constraint c2 = M.constraint("c2", Expr.sub(x, y), Domain.equalsTo(0.0));
    M.objective(ObjectiveSense.Minimize, Expr.add(Expr.add(x, Expr.mul(2.0, y)), Expr.mul(3.0, z)));
    M.solve();
    // 1 + 2*1 + 3*1 = 6.
    assertEquals(6.0, M.primalObjValue(), TOL);
    assertEquals(1.0, x.level()[0], TOL);
    assertEquals(1.0, y.level()[0], TOL);
    // (1,2) = 1.5 (1,1) - 0.5 (1,-1); the fixed z carries its whole cost 3 as its dual.
    assertEquals(1.5, c1.dual()[0], TOL);
    assertEquals(-0.5, c2.dual()[0], TOL);
    assertEquals(3.0, z.dual()[0], TOL);
    assertEquals(0.0, y.dual()[0], TOL);
    M.dispose();
  }

  @Test
  public void ranged() throws SolutionError {
    // max z0 + z1, 0 <= z <= 2, 1 <= z0 + 2 z1 <= 3: z = (2, 0.5); the upper sides are active.
    Model M = new Model("ranged");
    // An inRange domain yields the ranged types, which give the bound views read below.
    RangedVariable z = (RangedVariable)M.variable("z", 2, Domain.inRange(0.0, 2.0));
    RangedConstraint r = (RangedConstraint)M.constraint("r", Expr.dot(new double[] { 1, 2 }, z), Domain.inRange(1.0, 3.0));
    M.objective("obj", ObjectiveSense.Maximize, Expr.sum(z));
    M.solve();
    // 2 + 0.5 = 2.5, and the row level is 2 + 2*0.5 = 3, its upper end.
    assertEquals(2.5, M.primalObjValue(), TOL);
    assertArrayEquals(new double[] { 2.0, 0.5 }, z.level(), TOL);
    assertArrayEquals(new double[] { 3.0 }, r.level(), TOL);
    // (1,1) = 0.5 (1,2) + 0.5 (1,0): the row's and z0's upper sides; y = slc - suc, and a
    // maximization turns the signs of suc and sux.
    assertEquals(0.5, r.dual()[0], TOL);
    assertEquals(-0.5, r.upperBoundCon().dual()[0], TOL);
    assertEquals(0.0, r.lowerBoundCon().dual()[0], TOL);
    assertArrayEquals(new double[] { -0.5, 0.0 }, z.upperBoundVar().dual(), TOL);
    assertArrayEquals(new double[] { 0.0, 0.0 }, z.lowerBoundVar().dual(), TOL);
    assertArrayEquals(new double[] { 2.0 }, z.upperBoundVar().index(0).level(), TOL);
    M.dispose();

    // y free with rows y in [0,1] x [0,2], v in [0,1] x [0,2], max y0 + 3 y1 + v0 + 3 v1: y = v =
    // (1,2), and the upper sides' duals are (-1,-3), so element 1 of a bound view gives -3.
    M = new Model();
    Variable y = M.variable("y", 2, Domain.unbounded());
    // A scalar lower bound with per-element upper bounds (1, 2).
    RangedConstraint ry = (RangedConstraint)M.constraint("ry", y.asExpr(), Domain.inRange(0.0, new double[] { 1, 2 }));
    RangedVariable v = (RangedVariable)M.variable("v", 2, Domain.inRange(0.0, new double[] { 1, 2 }));
    M.objective(ObjectiveSense.Maximize, Expr.add(Expr.dot(new double[] { 1, 3 }, y), Expr.dot(new double[] { 1, 3 }, v)));
    M.solve();
    // Indexing and slicing a bound view must select the same element.
    assertArrayEquals(new double[] { -3 }, ry.upperBoundCon().index(1).dual(), TOL);
    assertArrayEquals(new double[] { -3 }, ry.upperBoundCon().slice(1, 2).dual(), TOL);
    assertArrayEquals(new double[] { -3 }, v.upperBoundVar().index(1).dual(), TOL);
    assertArrayEquals(new double[] { -3 }, v.upperBoundVar().slice(1, 2).dual(), TOL);
    M.dispose();
  }

  @Test
  public void variableViews() throws SolutionError {
    // x = [[0,1,2],[3,4,5],[6,7,8]], v = 0..5, y = (7,8,9), L (isLinPSD(2)) and X (2x2 PSD) all
    // ones, all fixed; w in [0,1]^2, max w0 + 2 w1: w = (1,1), upper duals (-1,-2).
    Model M = new Model("views");
    Variable x = M.variable("x", new int[] { 3, 3 }, Domain.equalsTo(new double[][] { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 } }));
    Variable v = M.variable("v", 6, Domain.equalsTo(new double[] { 0, 1, 2, 3, 4, 5 }));
    Variable y = M.variable("y", 3, Domain.equalsTo(new double[] { 7, 8, 9 }));
    Variable L = M.variable("L", Domain.isLinPSD(2));
    Variable X = M.variable("X", Domain.inPSDCone(2));
    M.constraint("l", L.asExpr(), Domain.equalsTo(new double[] { 1, 1, 1 }));
    // X is flattened so that its four entries meet a plain equality.
    M.constraint("x", Var.flatten(X).asExpr(), Domain.equalsTo(new double[] { 1, 1, 1, 1 }));
    RangedVariable w = (RangedVariable)M.variable("w", 2, Domain.inRange(0.0, 1.0));
    M.objective(ObjectiveSense.Maximize, Expr.dot(new double[] { 1, 2 }, w));
    M.solve();
    // Diagonal (0,4,8) and antidiagonal (2,4,6) from element 1; x' and reshape(v,2,3)' as matrices.
    assertArrayEquals(new double[] { 4, 8 }, x.diag().slice(1, 3).level(), TOL);
    assertArrayEquals(new double[] { 4, 6 }, x.antidiag().slice(1, 3).level(), TOL);
    assertArrayEquals(new double[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, x.transpose().transpose().level(), TOL);
    // x' = [[0,3,6],[1,4,7],[2,5,8]], whose first superdiagonal is (3,7).
    assertArrayEquals(new double[] { 3, 7 }, x.transpose().diag(1).level(), TOL);
    // Row-major reshape gives [[0,1,2],[3,4,5]]; transposed it reads 0,3,1,4,2,5.
    assertArrayEquals(new double[] { 0, 3, 1, 4, 2, 5 }, Var.reshape(v, 2, 3).transpose().level(), TOL);
    // Reshaping to the same shape changes nothing; columns 1-2 give 1,2,4,5.
    assertArrayEquals(new double[] { 1, 2, 4, 5 }, Var.reshape(Var.reshape(v, 2, 3), 2, 3).slice(new int[] { 0, 1 }, new int[] { 2, 3 }).level(), TOL);
    assertArrayEquals(new double[] { -1 }, w.upperBoundVar().slice(0, 1).dual(), TOL);
    assertArrayEquals(new double[] { 7, 8, 9, 1, 1, 1 }, Var.vstack(y, L).level(), TOL);
    assertArrayEquals(new double[] { 7, 8, 9, 1, 1, 1, 1 }, Var.vstack(y, Var.flatten(X)).level(), TOL);
    // A vector transposed is one row; levels set on a 2x2 block of x stacked over y land in place.
    assertEquals(1, y.transpose().getShape().dim(0));
    assertArrayEquals(new double[] { 7, 8, 9 }, y.transpose().level(), TOL);
    Variable xy = Var.vstack(x, Var.reshape(y, 1, 3));
    // xy is 4x3, x's rows over y; rows 2-3 and columns 1-2 are x21, x22, y1, y2.
    xy.slice(new int[] { 2, 1 }, new int[] { 4, 3 }).setLevel(new double[] { 50, 60, 80, 90 });
    assertArrayEquals(new double[] { 0, 1, 2, 3, 4, 5, 6, 50, 60, 7, 80, 90 }, xy.level(), TOL);
    M.dispose();
  }

  @Test
  public void expressionsAndViews() throws SolutionError {
    // Transport: x (2x2) >= 0 with column sums (1, 2), cost [[1,2],[3,1]]: x00 = 1, x11 = 2.
    Model M = new Model("expr");
    Variable x = M.variable("x", new int[] { 2, 2 }, Domain.greaterThan(0.0));
    // Summing along axis 0 gives the column sums.
    Constraint cols = M.constraint("cols", Expr.sum(x, 0), Domain.equalsTo(new double[] { 1, 2 }));
    Matrix cost = Matrix.dense(new double[][] { { 1, 2 }, { 3, 1 } });
    // Extra terms that are zero at the optimum or restate it: a stack of rows, a product with a
    // sparse matrix, a negation, an element-wise product and a flattened diagonal.
    Variable t = M.variable("t", 2, Domain.greaterThan(0.0));
    // The first row makes t0 >= x10; the second makes -x01 >= 0, and with x >= 0 that forces x01 =
    // 0.
    M.constraint("stack", Expr.vstack(Expr.sub(t.index(0), x.index(1, 0)), Expr.neg(x.index(0, 1))), Domain.greaterThan(0.0));
    // This reads t1 <= 0, which with t >= 0 forces t1 = 0.
    M.constraint("sparse", Expr.mul(Matrix.sparse(1, 2, new int[] { 0 }, new int[] { 1 }, 1.0), t), Domain.lessThan(0.0));
    // The identity mask keeps the diagonal in places 0 and 3; the off-diagonal places are zero
    // terms.
    M.constraint("diag", Expr.flatten(Expr.mulElm(Matrix.eye(2), x)), Domain.lessThan(new double[] { 1, 0, 0, 2 }));
    M.objective("cost", ObjectiveSense.Minimize, Expr.add(Expr.dot(cost, x), Expr.sum(t)));
    M.solve();
    // 1*1 + 1*2 = 3, and t contributes 0.
    assertEquals(3.0, M.primalObjValue(), TOL);
    assertArrayEquals(new double[] { 1, 0, 0, 2 }, x.level(), TOL);
    assertArrayEquals(new double[] { 1, 2 }, x.diag().level(), TOL);
    assertArrayEquals(new double[] { 0, 0 }, x.antidiag().level(), TOL);
    assertArrayEquals(new double[] { 1, 2 }, x.pick(new int[][] { { 0, 0 }, { 1, 1 } }).level(), TOL);
    assertArrayEquals(new double[] { 1, 2 }, cols.level(), TOL);
    assertArrayEquals(new double[] { 0, 2 }, x.slice(new int[] { 0, 1 }, new int[] { 2, 2 }).level(), TOL);

    String v = x.toString(), e = Expr.add(x.index(0, 0), 2.0).toString(), c = cols.toString();
    assertTrue(v, v.contains("x[0,0]") && v.contains("x[1,1]"));
    assertTrue(e, e.contains("x[0,0]"));
    assertTrue(c, c.startsWith("Constraint( 'cols'") && c.contains("x[0,0]") && c.contains("x[1,0]"));
    M.dispose();
  }

  @Test
  public void constraintSliceAndCompound() throws SolutionError {
    // min sum(x), x == (1, 2, 3) and y >= (4, 5): the slices and the stack give those levels.
    Model M = new Model();
    Variable x = M.variable("x", 3, Domain.unbounded());
    Variable y = M.variable("y", 2, Domain.unbounded());
    Constraint cx = M.constraint("cx", x.asExpr(), Domain.equalsTo(new double[] { 1, 2, 3 }));
    Constraint cy = M.constraint("cy", y.asExpr(), Domain.greaterThan(new double[] { 4, 5 }));
    M.objective(ObjectiveSense.Minimize, Expr.add(Expr.sum(x), Expr.mul(2.0, Expr.sum(y))));
    M.solve();
    assertArrayEquals(new double[] { 2, 3 }, cx.slice(1, 3).level(), TOL);
    assertArrayEquals(new double[] { 1 }, cx.index(0).level(), TOL);
    assertArrayEquals(new double[] { 2 }, cy.index(1).dual(), TOL);
    String s = cx.index(2).toString();
    assertTrue(s, s.contains("cx[2]") && s.contains("1.0 x[2]"));
    Constraint both = new CompoundConstraint(new Constraint[] { cx, cy });
    // Size counts elements across the parts: 3 + 2.
    assertEquals(5, both.size());
    assertArrayEquals(new double[] { 1, 2, 3, 4, 5 }, both.level(), TOL);
    // Each dual equals its variable's cost: 1 for x and 2 for y.
    assertArrayEquals(new double[] { 1, 1, 1, 2, 2 }, both.dual(), TOL);
    M.dispose();
  }

  @Test
  public void shapeMismatchRaisesDimensionError() {
    Model M = new Model();
    Variable x = M.variable("x", 2, Domain.unbounded());
    try {
      M.constraint("c", x.asExpr(), Domain.equalsTo(new double[] { 1, 2, 3 }));
      fail("constraint of shape 2 in a domain of shape 3");
    } catch (DimensionError e) { }
    try {
      M.variable("y", new int[] { 2 }, Domain.inRange(new double[] { 0, 0, 0 }, 1.0));
      fail("variable of shape 2 in a domain of shape 3");
    } catch (DimensionError e) { }
    M.dispose();
  }

  @Test
  public void solutionErrors() throws SolutionError {
    Model M = new Model();
    Variable x = M.variable("x", 1, Domain.greaterThan(1.0));
    M.objective(ObjectiveSense.Minimize, Expr.sum(x));
    try {
      // Reading a level before any solve raises SolutionError.
      x.level();
      fail("level before solve");
    } catch (SolutionError e) { }
    M.solve();
    assertEquals(1.0, x.level()[0], TOL);
    // An optimal solution is not a certificate, so with that acceptance nothing can be read.
    M.acceptedSolutionStatus(AccSolutionStatus.Certificate);
    try {
      x.level();
      fail("optimal solution read as a certificate");
    } catch (SolutionError e) { }
    try {
      M.primalObjValue();
      fail("optimal objective read as a certificate");
    } catch (SolutionError e) { }
    M.selectedSolution(SolutionType.Integer);
    // With any status accepted, the error below comes from the selected solution type alone.
    M.acceptedSolutionStatus(AccSolutionStatus.Anything);
    try {
      x.level();
      fail("integer solution of a continuous model");
    } catch (SolutionError e) { }
    M.dispose();
  }
}
