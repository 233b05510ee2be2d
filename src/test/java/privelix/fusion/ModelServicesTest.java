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
}
