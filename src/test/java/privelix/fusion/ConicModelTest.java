package privelix.fusion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Conic quadratic, semidefinite and integer models, solved through Model. */
public class ConicModelTest {
  /**
   * Tolerance for comparing solver output with the closed-form optima worked out in the comments.
   */
  static final double TOL = 1e-6;
  /**
   * 1/sqrt2, about 0.7071, which appears in several optimal values and duals.
   */
  static final double R2 = Math.sqrt(0.5);

  @Test
  public void quadraticCones() throws SolutionError {
    // min t, (t, x1, x2) in Q, x1 + x2 = 1: t = 1/sqrt2 at x = (1/2, 1/2); the row's dual is 1/sqrt2.
    Model M = new Model("qcone");
    Variable q = M.variable("q", 3, Domain.inQCone());
    Constraint c = M.constraint("c", Expr.sum(q.slice(1, 3)), Domain.equalsTo(1.0));
    M.objective(ObjectiveSense.Minimize, q.index(0).asExpr());
    M.solve();
    assertEquals(R2, M.primalObjValue(), TOL);
    // Primal and dual objectives agree at the optimum, so there is no duality gap.
    assertEquals(M.primalObjValue(), M.dualObjValue(), TOL);
    assertArrayEquals(new double[] { R2, 0.5, 0.5 }, q.level(), TOL);
    assertEquals(R2, c.dual()[0], TOL);
    // The cone's dual s = (1, -c.dual, -c.dual) is on the cone's boundary.
    assertArrayEquals(new double[] { 1, -R2, -R2 }, q.dual(), TOL);
    M.dispose();
  }

  @Test
  public void rotatedConeAndAxis() throws SolutionError {
    // 2 r0 r1 >= r2^2 with r1 = 1, r2 = 2: r0 >= 2. Cones down the columns of v (axis 0):
    // (v00, 3, 4) and (v01, 1, 0) give v00 >= 5 and v01 >= 1.
    Model M = new Model();
    Variable r = M.variable("r", 3, Domain.inRotatedQCone());
    // With axis 0 each of the 2 columns is one cone of size 3, its first entry v[0,j] bounding the
    // other two.
    Variable v = M.variable("v", new int[] { 3, 2 }, Domain.axis(Domain.inQCone(3, 2), 0));
    M.constraint("r12", r.slice(1, 3).asExpr(), Domain.equalsTo(new double[] { 1, 2 }));
    // Rows 1-2 flattened row-major are (v10, v11, v20, v21), so column 0 gets (3,4) and column 1
    // gets (1,0).
    M.constraint("v", Expr.flatten(v.slice(new int[] { 1, 0 }, new int[] { 3, 2 }).asExpr()), Domain.equalsTo(new double[] { 3, 1, 4, 0 }));
    M.objective(ObjectiveSense.Minimize, Expr.add(r.index(0), Expr.sum(v.slice(new int[] { 0, 0 }, new int[] { 1, 2 }))));
    M.solve();
    // 8 = r0 2 + v00 5 + v01 1.
    assertEquals(8.0, M.primalObjValue(), TOL);
    assertEquals(8.0, M.dualObjValue(), TOL);
    assertEquals(2.0, r.level()[0], TOL);
    assertArrayEquals(new double[] { 5, 1 }, v.slice(new int[] { 0, 0 }, new int[] { 1, 2 }).level(), TOL);
    M.dispose();
  }

  @Test
  public void coneConstraintOnExpression() throws SolutionError {
    // min t, ||(x - 1, y - 2)|| <= t, x + y = 0: the distance 3/sqrt2 from (1,2) to the line.
    Model M = new Model();
    Variable t = M.variable("t", 1, Domain.unbounded());
    Variable x = M.variable("x", 2, Domain.unbounded());
    // Stacking t over x - (1,2) forms the cone (t, x0 - 1, x1 - 2).
    Constraint qc = M.constraint("qc", Expr.vstack(t.asExpr(), Expr.sub(x, new double[] { 1, 2 })), Domain.inQCone());
    M.constraint("line", Expr.sum(x), Domain.equalsTo(0.0));
    M.objective(ObjectiveSense.Minimize, t.asExpr());
    M.solve();
    assertEquals(3*R2, M.primalObjValue(), TOL);
    assertEquals(3*R2, M.dualObjValue(), TOL);
    assertArrayEquals(new double[] { -0.5, 0.5 }, x.level(), TOL);
    // A level is the value of the terms of the variables, the constant left out.
    assertArrayEquals(new double[] { 3*R2, -0.5, 0.5 }, qc.level(), TOL);
    assertArrayEquals(new double[] { 1, R2, R2 }, qc.dual(), TOL);
    M.dispose();
  }

  @Test
  public void semidefiniteVariable() throws SolutionError {
    // min trace X, X[1,0] = 1, X PSD (2x2): X = [[1,1],[1,1]]; the dual of the row is 2.
    Model M = new Model("sdp");
    Variable X = M.variable("X", 2, Domain.inPSDCone());
    Constraint c = M.constraint("off", X.index(1, 0).asExpr(), Domain.equalsTo(1.0));
    M.objective(ObjectiveSense.Minimize, Expr.sum(X.diag()));
    M.solve();
    assertEquals(2.0, M.primalObjValue(), TOL);
    assertEquals(2.0, M.dualObjValue(), TOL);
    // The level is the full 2x2 matrix in row-major order, both off-diagonals included.
    assertArrayEquals(new double[] { 1, 1, 1, 1 }, X.level(), TOL);
    assertEquals(2.0, c.dual()[0], TOL);
    // The dual matrix I - 2 (E10+E01)/2 is [[1,-1],[-1,1]].
    assertArrayEquals(new double[] { 1, -1, -1, 1 }, X.dual(), TOL);
    M.dispose();

    // Two 2x2 cones in one variable, stacked as rows 0-1 and 2-3: min the traces with the
    // off-diagonals 0.5 and 1 gives all 0.5 and all 1.
    M = new Model("sdp2");
    // The domain alone fixes the shape: 4x2, with the second block in rows 2-3, so X[3,0] is that
    // block's off-diagonal.
    X = M.variable("X", Domain.inPSDCone(2, 2));
    M.constraint("c0", X.index(1, 0).asExpr(), Domain.equalsTo(0.5));
    M.constraint("c1", X.index(3, 0).asExpr(), Domain.equalsTo(1.0));
    // This dot product is X00 + X11 + X22 + X33, the two traces, which come to 0.5 + 0.5 + 1 + 1 =
    // 3.
    M.objective(ObjectiveSense.Minimize, Expr.dot(new double[][] { { 1, 0 }, { 0, 1 }, { 1, 0 }, { 0, 1 } }, X));
    M.solve();
    assertArrayEquals(new double[] { 0.5, 0.5, 0.5, 0.5, 1, 1, 1, 1 }, X.level(), TOL);
    M.dispose();
  }

  @Test
  public void semidefiniteConstraint() throws SolutionError {
    // max t, [[2-t, 1],[1, 2-t]] PSD: t = 1, the smaller eigenvalue of [[2,1],[1,2]].
    Model M = new Model();
    Variable t = M.variable("t", 1, Domain.unbounded());
    // Four scalars stacked along axis 0, then read row-major into a 2x2 matrix.
    Expression E = Expr.reshape(Expr.stack(0, new Expression[] {
        Expr.sub(2.0, t), Expr.constTerm(1.0), Expr.constTerm(1.0), Expr.sub(2.0, t) }), 2, 2);
    Constraint c = M.constraint("psd", E, Domain.inPSDCone(2));
    M.objective(ObjectiveSense.Maximize, t.asExpr());
    M.solve();
    assertEquals(1.0, M.primalObjValue(), TOL);
    assertEquals(1.0, M.dualObjValue(), TOL);
    // At t = 1 the matrix is [[1,1],[1,1]].
    assertArrayEquals(new double[] { 1, 1, 1, 1 }, c.level(), TOL);
    // The dual is vv' for the eigenvector v = (1,-1)/sqrt2, with the maximization's sign.
    assertArrayEquals(new double[] { -0.5, 0.5, 0.5, -0.5 }, c.dual(), TOL);
    // Rows 1-2 of the dual are its second row, (0.5, -0.5).
    assertArrayEquals(new double[] { 0.5, -0.5 }, c.slice(new int[] { 1, 0 }, new int[] { 2, 2 }).dual(), TOL);
    M.dispose();
  }

  @Test
  public void linearPsdAndSymmetric() throws SolutionError {
    // L packs the lower triangle (L00, L10, L11) of a PSD 2x2 matrix: min L00 + L11, L10 = 1 gives 2.
    // S is a symmetric 2x2 variable in [-1,1]: S[0,1] and S[1,0] are one variable.
    Model M = new Model();
    Variable L = M.variable("L", Domain.isLinPSD(2));
    Variable S = M.variable("S", 2, Domain.symmetric(Domain.inRange(-1.0, 1.0)));
    M.constraint("l10", L.index(1).asExpr(), Domain.equalsTo(1.0));
    // Subtracting a zero constant still gives a constraint on an expression, so its level equals
    // L.
    Constraint lc = M.constraint("lc", Expr.sub(L.asExpr(), new double[] { 0, 0, 0 }), Domain.isLinPSD(2));
    // S in [-1,1] drives S[0,1] = S[1,0] = 1, so the objective is 2 - 2 = 0.
    M.objective(ObjectiveSense.Minimize, Expr.sub(Expr.add(L.index(0).asExpr(), L.index(2)), Expr.add(S.index(0, 1).asExpr(), S.index(1, 0))));
    M.solve();
    assertEquals(0.0, M.primalObjValue(), TOL);
    assertArrayEquals(new double[] { 1, 1, 1 }, L.level(), TOL);
    assertArrayEquals(new double[] { 1, 1, 1 }, lc.level(), TOL);
    assertEquals(1.0, S.index(0, 1).level()[0], TOL);
    assertEquals(1.0, S.index(1, 0).level()[0], TOL);
    M.dispose();
  }

  @Test
  public void constraintViewsAndCompounds() throws SolutionError {
    // min <B,z> - t + L0 + L2 with cz: z = B = [[1,2],[3,4]] (duals B), psd: [[2-t,1],[1,2-t]] PSD
    // (t = 1, level [[1,1],[1,1]], dual vv' for v = (1,-1)/sqrt2), lc: L in isLinPSD(2) with l10:
    // L1 = 1 (L = (1,1,1), lc's dual the packed [[1,-1],[-1,1]], l10's dual 2). cc stacks row 1 of
    // cz, row 0, then psd.
    Model M = new Model();
    double[][] B = { { 1, 2 }, { 3, 4 } };
    Variable z = M.variable("z", new int[] { 2, 2 }, Domain.unbounded());
    Variable t = M.variable("t", 1, Domain.unbounded());
    Variable L = M.variable("L", 3, Domain.unbounded());
    Constraint cz = M.constraint("cz", z.asExpr(), Domain.equalsTo(B));
    Constraint psd = M.constraint("psd", Expr.reshape(Expr.stack(0, new Expression[] {
        Expr.sub(2.0, t), Expr.constTerm(1.0), Expr.constTerm(1.0), Expr.sub(2.0, t) }), 2, 2), Domain.inPSDCone(2));
    Constraint l10 = M.constraint("l10", L.index(1).asExpr(), Domain.equalsTo(1.0));
    Constraint lc = M.constraint("lc", L.asExpr(), Domain.isLinPSD(2));
    M.objective(ObjectiveSense.Minimize, Expr.add(Expr.sub(Expr.dot(B, z), t), Expr.add(L.index(0).asExpr(), L.index(2))));
    M.solve();
    // The compound is built after the solve and reads that solution; its layout follows the order
    // of its parts.
    Constraint cc = new CompoundConstraint(new Constraint[] {
        cz.slice(new int[] { 1, 0 }, new int[] { 2, 2 }), cz.slice(new int[] { 0, 0 }, new int[] { 1, 2 }), psd });
    assertArrayEquals(new double[] { 3, 4, 1, 2, 1, 1, 1, 1 }, cc.level(), TOL);
    // With z fixed, cz's duals are the costs B taken in cc's row order (3,4,1,2); the psd duals
    // have the opposite sign to the maximization in semidefiniteConstraint.
    assertArrayEquals(new double[] { 3, 4, 1, 2, 0.5, -0.5, -0.5, 0.5 }, cc.dual(), TOL);
    assertArrayEquals(new double[] { 1, 1, 1 }, new CompoundConstraint(new Constraint[] { lc }).level(), TOL);
    // l10's dual 2 comes first, then lc's packed (1,-1,1).
    assertArrayEquals(new double[] { 2, 1, -1, 1 }, new CompoundConstraint(new Constraint[] { l10, lc }).dual(), TOL);
    M.dispose();

    // w >= 0, cw: w >= 1, min sum(w) - sum(x); x_i <= 10 (c0, c1, c2), y = (1,2,3). Adding w10 to
    // row (1,1) of cw gives w = [1,1,1,0]. Adding (y0,y1) to {c0,c1}, then y to {c2,{c0,c1}},
    // makes the rows x0+1+2, x1+2+3, x2+1; adding (y2, y0+y2) to {c0,c1} then gives x = [4,1,9].
    M = new Model();
    Variable w = M.variable("w", new int[] { 2, 2 }, Domain.greaterThan(0.0));
    Variable x = M.variable("x", 3, Domain.unbounded());
    Variable y = M.variable("y", 3, Domain.equalsTo(new double[] { 1, 2, 3 }));
    Constraint cw = M.constraint("cw", w.asExpr(), Domain.greaterThan(new double[][] { { 1, 1 }, { 1, 1 } }));
    Constraint[] c = new Constraint[3];
    for (int i = 0; i < 3; ++i) c[i] = M.constraint("c" + i, x.index(i).asExpr(), Domain.lessThan(10.0));
    M.objective(ObjectiveSense.Minimize, Expr.sub(Expr.sum(w), Expr.sum(x)));
    // Only row (1,1) gets the term: w11 + w10 >= 1, and with w10 >= 1 already, w11 = 0 is optimal.
    cw.slice(new int[] { 1, 1 }, new int[] { 2, 2 }).add(w.index(1, 0));
    Constraint c01 = new CompoundConstraint(new Constraint[] { c[0], c[1] });
    c01.add(y.slice(0, 2));
    new CompoundConstraint(new Constraint[] { c[2], c01 }).add(y);
    // Each row's total, with its bound 10: x0 + 3 + 3 gives x0 = 4, x1 + 5 + 4 gives x1 = 1, and
    // x2 + 1 gives x2 = 9.
    c01.add(Expr.vstack(y.index(2).asExpr(), Expr.add(y.index(0).asExpr(), y.index(2).asExpr())));
    M.solve();
    assertArrayEquals(new double[] { 1, 1, 1, 0 }, w.level(), TOL);
    assertArrayEquals(new double[] { 4, 1, 9 }, x.level(), TOL);
    M.dispose();
  }

  @Test
  public void integerModels() throws SolutionError {
    // Knapsack: weights (2,3,4,5), values (3,4,5,6), capacity 5: items 0 and 1, value 7.
    Model M = new Model("knapsack");
    Variable b = M.variable("b", 4, Domain.binary());
    M.constraint("w", Expr.dot(new double[] { 2, 3, 4, 5 }, b), Domain.lessThan(5.0));
    M.objective(ObjectiveSense.Maximize, Expr.dot(new double[] { 3, 4, 5, 6 }, b));
    M.solve();
    assertEquals(SolutionStatus.Optimal, M.getPrimalSolutionStatus());
    assertEquals(7.0, M.primalObjValue(), TOL);
    // Weights 2 + 3 fill the capacity exactly; item 2 alone gives 5 and item 3 alone gives 6.
    assertArrayEquals(new double[] { 1, 1, 0, 0 }, b.level(), TOL);
    M.dispose();

    // max x + y, 2x + 2y <= 3: the relaxation gives 1.5, integers give 1.
    M = new Model();
    Variable x = M.variable("x", 2, Domain.greaterThan(0.0));
    M.constraint("c", Expr.mul(2.0, Expr.sum(x)), Domain.lessThan(3.0));
    M.objective(ObjectiveSense.Maximize, Expr.sum(x));
    M.solve();
    assertEquals(1.5, M.primalObjValue(), TOL);
    // The change applies at the next solve; with integers x0 + x1 <= 1.5 allows only a sum of 1.
    x.makeInteger();
    M.solve();
    assertEquals(1.0, M.primalObjValue(), TOL);
    // Making x continuous again brings back the relaxation's optimum.
    x.makeContinuous();
    M.solve();
    assertEquals(1.5, M.primalObjValue(), TOL);
    M.dispose();

    // An integral cone: min q0, (q0, q1, q2) in Q, q1, q2 >= 1.2: q1 = q2 = 2, q0 = 3.
    M = new Model();
    Variable q = M.variable("q", 3, Domain.integral(Domain.inQCone()));
    M.constraint("lb", q.slice(1, 3).asExpr(), Domain.greaterThan(1.2));
    M.objective(ObjectiveSense.Minimize, q.index(0).asExpr());
    M.solve();
    // The integrality bound 1.2 rounds q1 and q2 up to 2; sqrt(8), about 2.83, rounds q0 up to 3.
    assertArrayEquals(new double[] { 3, 2, 2 }, q.level(), TOL);
    M.dispose();
  }

  @Test
  public void wrongShapesRaiseDimensionError() {
    Model M = new Model();
    Variable x = M.variable("x", 4, Domain.unbounded());
    try {
      M.variable("r", 1, Domain.inRotatedQCone());
      fail("rotated cone of size 1");
    } catch (DimensionError e) { }
    try {
      M.variable("q", 3, Domain.inQCone(4));
      fail("cone variable of size 3 in a domain of size 4");
    } catch (DimensionError e) { }
    try {
      // With no size given, the size comes from the shape; 4 is neither 3 nor 6, the sizes
      // n(n+1)/2 for n = 2 and n = 3.
      M.variable("L", new int[] { 4 }, Domain.isLinPSD());
      fail("4 is not a triangular number");
    } catch (DimensionError e) { }
    try {
      M.constraint("lc", x.asExpr(), Domain.isLinPSD());
      fail("4 is not a triangular number");
    } catch (DimensionError e) { }
    try {
      M.constraint("p", x.asExpr(), Domain.inPSDCone());
      fail("a vector is not a square matrix");
    } catch (DimensionError e) { }
    M.dispose();
  }
}
