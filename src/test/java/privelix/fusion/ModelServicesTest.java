package privelix.fusion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import privelix.DataCallback;
import privelix.callbackcode;

/** Solver parameters and information, log, callbacks, writing, cloning, changes and certificates. */
public class ModelServicesTest {
  static final double TOL = 1e-6;

  /** min x0 + 2 x1, x0 + x1 >= 1, x >= 0: x = (1, 0). */
  static Model small(String name) {
    Model M = new Model(name);
    Variable x = M.variable("x", 2, Domain.greaterThan(0.0));
    M.constraint("c", Expr.sum(x), Domain.greaterThan(1.0));
    M.objective("obj", ObjectiveSense.Minimize, Expr.dot(new double[] { 1, 2 }, x));
    return M;
  }

  @Test
  public void parameters() {
    Model M = small("p");
    M.setSolverParam("intpntMaxIterations", 1);
    M.solve();
    assertEquals(SolutionStatus.Unknown, M.getPrimalSolutionStatus());
    M.setSolverParam("intpntMaxIterations", "400");
    M.solve();
    assertEquals(SolutionStatus.Optimal, M.getPrimalSolutionStatus());
    try {
      M.setSolverParam("noSuchParameter", 1);
      fail("unknown parameter");
    } catch (ParameterError e) { }
    try {
      M.setSolverParam("intpntMaxIterations", "many");
      fail("bad value");
    } catch (ParameterError e) { }
    M.dispose();
  }

  @Test
  public void information() {
    Model M = small("i");
    M.solve();
    assertTrue(M.getSolverIntInfo("intpntIter") > 0);
    assertEquals(1.0, M.getSolverDoubleInfo("intpntPrimalObj"), TOL);
    try {
      M.getSolverDoubleInfo("noSuchItem");
      fail("unknown information item");
    } catch (NameError e) { }
    M.dispose();
  }

  @Test
  public void logAndBreak() {
    Model M = small("log");
    StringWriter log = new StringWriter();
    M.setLogHandler(log);
    M.solve();
    assertTrue(log.toString().length() > 0);
    // A log handler that asks for a break at its first line stops the solve.
    M.setLogHandler(new StringWriter() {
      @Override public void write(String s) { M.breakSolver(); }
    });
    M.solve();
    assertEquals(SolutionStatus.Unknown, M.getPrimalSolutionStatus());
    M.dispose();
  }

  @Test
  public void dataCallbackStopsSolve() {
    Model M = small("cb");
    final int[] calls = { 0 };
    M.setDataCallbackHandler(new DataCallback() {
      @Override public int callback(callbackcode code, double[] dinf, int[] iinf, long[] liinf) {
        return ++calls[0] >= 2 ? 1 : 0;
      }
    });
    M.solve();
    assertEquals(2, calls[0]);
    assertEquals(SolutionStatus.Unknown, M.getPrimalSolutionStatus());
    M.dispose();
  }

  @Test
  public void writeTask() throws Exception {
    Model M = new Model("w");
    Variable n = M.variable("n", 2, Domain.integral(Domain.greaterThan(0.0)));
    Variable q = M.variable("q", 3, Domain.unbounded());
    M.constraint("row", Expr.sum(n), Domain.lessThan(4.0));
    M.constraint("cone", q.asExpr(), Domain.inQCone());
    M.objective(ObjectiveSense.Maximize, Expr.sum(n));
    Path f = Files.createTempFile("privelix", ".cbf");
    M.writeTask(f.toString());
    String s = new String(Files.readAllBytes(f));
    Files.delete(f);
    assertTrue(s, s.contains("VER\n3\n") && s.contains("OBJSENSE\nMAX") && s.contains("INT\n2\n"));
    assertTrue(s, s.contains("row[0]") && s.contains("cone[0]") && s.contains("n[1]"));
    M.dispose();
  }

  @Test
  public void cloneIsIndependent() throws SolutionError {
    Model M = small("orig");
    M.solve();
    Model C = M.clone();
    C.constraint("extra", C.vars[0].index(0).asExpr(), Domain.lessThan(0.25));
    C.solve();
    // In the clone x0 <= 0.25, so x1 takes the rest: 0.25 + 2 * 0.75.
    assertEquals(1.75, C.primalObjValue(), TOL);
    assertEquals(1.0, M.primalObjValue(), TOL);
    M.solve();
    assertEquals(1.0, M.primalObjValue(), TOL);
    C.dispose();
    M.dispose();
  }

  @Test
  public void modifyLevelsAndSparse() throws SolutionError {
    Model M = new Model();
    Variable x = M.variable("x", 2, Domain.greaterThan(0.0));
    Constraint c = M.constraint("c", x.index(0).asExpr(), Domain.greaterThan(1.0));
    M.objective(ObjectiveSense.Minimize, Expr.sum(x));
    x.setLevel(new double[] { 2, 2 });
    M.solve();
    assertEquals(1.0, M.primalObjValue(), TOL);
    // c becomes x0 + 2 x1 >= 1, with x1 cheaper per unit: x = (0, 0.5).
    c.add(Expr.mul(2.0, x.index(1)));
    M.solve();
    assertEquals(0.5, M.primalObjValue(), TOL);
    assertArrayEquals(new double[] { 0, 0.5 }, x.level(), TOL);

    // Only the element of a sparse variable that is used gets a task variable.
    int before = M.task_numvar();
    Variable s = M.variable("s", 100, Domain.sparse(Domain.greaterThan(0.0)));
    M.constraint("s7", s.index(7).asExpr(), Domain.greaterThan(3.0));
    assertEquals(before+1, M.task_numvar());
    M.objective(ObjectiveSense.Minimize, Expr.sum(s.index(7).asExpr()));
    M.solve();
    assertEquals(3.0, s.index(7).level()[0], TOL);
    M.dispose();
  }

  @Test
  public void infeasibleAndUnbounded() throws SolutionError {
    // x >= 1 and x <= 0: a Farkas certificate; the default acceptance refuses to read it.
    Model M = new Model();
    Variable x = M.variable("x", 1, Domain.greaterThan(1.0));
    Constraint c = M.constraint("c", x.asExpr(), Domain.lessThan(0.0));
    M.objective(ObjectiveSense.Minimize, x.asExpr());
    M.solve();
    assertEquals(ProblemStatus.PrimalInfeasible, M.getProblemStatus());
    assertEquals(SolutionStatus.Certificate, M.getDualSolutionStatus());
    try {
      c.dual();
      fail("certificate read as an optimal solution");
    } catch (SolutionError e) { }
    M.acceptedSolutionStatus(AccSolutionStatus.Certificate);
    // The certificate: y < 0 on x <= 0 and slx = -y on x >= 1 prove 1 * slx + 0 * y > 0.
    assertTrue(c.dual()[0] < 0);
    assertEquals(-c.dual()[0], x.dual()[0], TOL);
    M.dispose();

    // min x - y, x - y free, y <= 1: x can go to minus infinity.
    M = new Model();
    Variable z = M.variable("z", 2, Domain.unbounded());
    M.constraint("y", z.index(1).asExpr(), Domain.lessThan(1.0));
    M.objective(ObjectiveSense.Minimize, Expr.sub(z.index(0), z.index(1)));
    M.solve();
    assertEquals(ProblemStatus.DualInfeasible, M.getProblemStatus());
    assertEquals(SolutionStatus.Certificate, M.getPrimalSolutionStatus());
    M.acceptedSolutionStatus(AccSolutionStatus.Certificate);
    double[] ray = z.level();
    assertTrue(ray[0] - ray[1] < 0 && ray[1] <= TOL);
    M.dispose();
  }

  @Test
  public void licenceSettingsChangeNothing() throws SolutionError {
    Model.putlicensePath("/nonexistent/licence");
    Model.putlicenseCode(null);
    Model.putlicenseWait(true);
    Model M = small("lic");
    M.solve();
    assertEquals(1.0, M.primalObjValue(), TOL);
    M.dispose();
  }

  @Test
  public void constraintAddsAndSetLevel() throws SolutionError {
    // y >= 0, c: y0 <= 4, d: y0 + y1 <= 12, max y0 + y1. Adding the constant 1 to c gives y0 <= 3;
    // adding y1 + y1 and then y1 to d gives y0 + 4 y1 <= 12: y = (3, 9/4).
    Model M = new Model();
    Variable y = M.variable("y", 2, Domain.greaterThan(0.0));
    Constraint c = M.constraint("c", y.index(0).asExpr(), Domain.lessThan(4.0));
    Constraint d = M.constraint("d", Expr.sum(y), Domain.lessThan(12.0));
    M.objective(ObjectiveSense.Maximize, Expr.sum(y));
    c.add(Expr.constTerm(1, 1.0));
    d.add(Expr.add(y.index(1).asExpr(), y.index(1).asExpr()));
    d.add(y.index(1));
    // Adding y to e merges with the terms it holds; z + z added after that shows in every row as
    // one summed term.
    Variable z = M.variable("z", 2, Domain.equalsTo(0.0));
    Constraint e = M.constraint("e", y.asExpr(), Domain.lessThan(100.0));
    e.add(y);
    e.add(Expr.add(z.asExpr(), z));
    String es = e.toString();
    assertTrue(es, es.contains("2.0 y[1]") && es.contains("2.0 z[0]") && es.contains("2.0 z[1]"));
    M.solve();
    assertArrayEquals(new double[] { 3, 2.25 }, y.level(), TOL);
    // setLevel after the solve, on the variable and on a view, is read back by level().
    y.setLevel(new double[] { 1, 2 });
    y.index(1).setLevel(new double[] { 7 });
    assertArrayEquals(new double[] { 1, 7 }, y.level(), TOL);
    M.dispose();

    // p free, q == 0, rr: p + (5, 0) in [-10, 10]^2, max p0 + p1. Adding q + 2 to rr[1] gives
    // p1 + 2 <= 10: p = (5, 8).
    M = new Model();
    Variable p = M.variable("p", 2, Domain.unbounded());
    Variable q = M.variable("q", 1, Domain.equalsTo(0.0));
    Constraint rr = M.constraint("rr", Expr.add(p.asExpr(), new double[] { 5, 0 }),
        Domain.inRange(new double[] { -10, -10 }, new double[] { 10, 10 }));
    M.objective(ObjectiveSense.Maximize, Expr.sum(p));
    rr.index(1).add(Expr.add(q.asExpr(), 2.0));
    M.solve();
    assertArrayEquals(new double[] { 5, 8 }, p.level(), TOL);
    M.dispose();

    // k in a quadratic cone, (k1, k2) == (3, 4), S symmetric in [0, 2], min k0 - sum(S), with
    // start levels on one element of each: k = (5, 3, 4), S = 2 everywhere.
    M = new Model();
    Variable k = M.variable("k", 3, Domain.inQCone());
    Variable S = M.variable("S", 2, Domain.symmetric(Domain.inRange(0.0, 2.0)));
    M.constraint("k12", k.slice(1, 3).asExpr(), Domain.equalsTo(new double[] { 3, 4 }));
    M.objective(ObjectiveSense.Minimize, Expr.sub(k.index(0).asExpr(), Expr.sum(S)));
    k.index(0).setLevel(new double[] { 1 });
    S.index(1, 0).setLevel(new double[] { 1 });
    M.solve();
    assertArrayEquals(new double[] { 5, 3, 4 }, k.level(), TOL);
    assertArrayEquals(new double[] { 2, 2, 2, 2 }, S.level(), TOL);
    M.dispose();
  }

  @Test
  public void rangedSymmetricAndNamedValues() throws Exception {
    // z in [0, 2]^2, r: 1 <= z0 + 2 z1 + 1 <= 4, max z0 + z1: z = (2, 0.5) and the upper side of r
    // holds with dual 0.5 (one unit more of r gives z1 half a unit); the constant does not move it.
    Model M = new Model();
    Variable z = M.variable("z", 2, Domain.inRange(0.0, 2.0));
    RangedConstraint r = (RangedConstraint) M.constraint("r",
        Expr.add(Expr.dot(new double[] { 1, 2 }, z), 1.0), Domain.inRange(1.0, 4.0));
    M.objective(ObjectiveSense.Maximize, Expr.sum(z));
    M.solve();
    assertEquals(0.5, r.dual()[0], TOL);
    assertEquals(-0.5, r.upperBoundCon().dual()[0], TOL);
    M.dispose();

    // S (2x2 symmetric) >= 0, S00 <= .5, S10 <= 1.5, S11 <= 2.5, max S00 + S10 + S11: with S10
    // integer S = (.5, 1, 1, 2.5); with all of S integer S = (0, 1, 1, 2).
    M = new Model();
    Variable S = M.variable("S", 2, Domain.symmetric(Domain.greaterThan(0.0)));
    M.constraint("a", S.index(0, 0).asExpr(), Domain.lessThan(0.5));
    M.constraint("b", S.index(1, 0).asExpr(), Domain.lessThan(1.5));
    M.constraint("c", S.index(1, 1).asExpr(), Domain.lessThan(2.5));
    M.objective(ObjectiveSense.Maximize,
        Expr.add(Expr.add(S.index(0, 0).asExpr(), S.index(1, 0).asExpr()), S.index(1, 1).asExpr()));
    S.index(1, 0).makeInteger();
    M.solve();
    assertArrayEquals(new double[] { .5, 1, 1, 2.5 }, S.level(), TOL);
    S.makeInteger();
    M.solve();
    assertArrayEquals(new double[] { 0, 1, 1, 2 }, S.level(), TOL);
    M.dispose();

    // Sparse symmetric U free and T >= 0, U10 <= 3, min T10 - U10: U10 = 3, and T10 = 0 on its
    // bound with dual 1; the mirrored elements read the same.
    M = new Model();
    Variable U = M.variable("U", 2, Domain.symmetric(Domain.sparse(Domain.unbounded())));
    Variable T = M.variable("T", 2, Domain.symmetric(Domain.sparse(Domain.greaterThan(0.0))));
    M.constraint("u", U.index(1, 0).asExpr(), Domain.lessThan(3.0));
    M.objective(ObjectiveSense.Minimize, Expr.sub(T.index(1, 0).asExpr(), U.index(1, 0).asExpr()));
    M.solve();
    assertArrayEquals(new double[] { 0, 3, 3, 0 }, U.level(), TOL);
    assertArrayEquals(new double[] { 0, 1, 1, 0 }, T.dual(), TOL);
    M.dispose();

    // Names in the file: V (3x3 symmetric) is task variables 0..5 in packed lower-triangle order,
    // a sparse element is named by its own index, also when first used after a solve.
    M = new Model();
    Variable V = M.variable("V", 3, Domain.symmetric(Domain.greaterThan(0.0)));
    Variable w = M.variable("w", 4, Domain.sparse(Domain.inRange(0.0, 1.0)));
    Variable x = M.variable("x", 4, Domain.sparse(Domain.greaterThan(0.0)));
    Variable Q = M.variable("Q", 2, Domain.symmetric(Domain.sparse(Domain.greaterThan(0.0))));
    M.objective(ObjectiveSense.Maximize, w.index(2).asExpr());
    M.solve();
    M.constraint("e", x.index(3).asExpr(), Domain.lessThan(1.0));
    M.constraint("g", Q.index(1, 0).asExpr(), Domain.lessThan(1.0));
    Path f = Files.createTempFile("privelix", ".cbf");
    M.writeTask(f.toString());
    String s = new String(Files.readAllBytes(f));
    Files.delete(f);
    assertTrue(s, s.contains("var 1 V[1,0]") && s.contains("var 2 V[1,1]") && s.contains("var 3 V[2,0]"));
    assertTrue(s, s.contains("w[2]") && !s.contains("w[0]") && s.contains("x[3]") && s.contains("Q[1,0]"));
    M.dispose();
  }

  @Test
  public void breakWithDataCallback() {
    // With a data callback set, the callback gets its info arrays and a log handler's break
    // still stops the solve; so it does after the callback is removed again.
    Model M = small("brk");
    final int[] iter = { 0 };
    M.setDataCallbackHandler(new DataCallback() {
      @Override public int callback(callbackcode code, double[] dinf, int[] iinf, long[] liinf) {
        iter[0] = iinf[privelix.iinfitem.intpnt_iter.getValue()];
        return 0;
      }
    });
    M.solve();
    assertEquals(SolutionStatus.Optimal, M.getPrimalSolutionStatus());
    assertTrue(iter[0] > 0);
    M.setLogHandler(new StringWriter() {
      @Override public void write(String s) { M.breakSolver(); }
    });
    M.solve();
    assertEquals(SolutionStatus.Unknown, M.getPrimalSolutionStatus());
    M.setDataCallbackHandler(null);
    M.solve();
    assertEquals(SolutionStatus.Unknown, M.getPrimalSolutionStatus());
    M.dispose();
  }
}
