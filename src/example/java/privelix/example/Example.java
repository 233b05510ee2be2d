/*
 * Builds a three-variable linear model with the Fusion API, solves it, and prints the problem,
 * primal and dual statuses, the objective value and the variable levels. The variables are created
 * as two blocks and stacked into one vector x, and a finally block disposes of the model.
 */
package privelix.example;

import privelix.fusion.Constraint;
import privelix.fusion.Domain;
import privelix.fusion.Expr;
import privelix.fusion.Model;
import privelix.fusion.ObjectiveSense;
import privelix.fusion.SolutionError;
import privelix.fusion.Variable;

/**
 * A small linear model:
 *   maximize 2a + 3b + c
 *   subject to a + b + c <= 10, a - b >= -2, 1 <= b + c <= 6, 0 <= a <= 4, b, c >= 0.
 * Its optimum is 26, at a = 4, b = 6, c = 0.
 */
public class Example {
  public static void main(String[] args) throws SolutionError {
    Model M = new Model("example");
    try {
      Variable a = M.variable("a", 1, Domain.inRange(0.0, 4.0));
      Variable bc = M.variable("bc", 2, Domain.greaterThan(0.0));
      // x[0] is a, and x[1], x[2] are the two entries of bc (b and c), so the weights {2, 3, 1}
      // and the indices of x.level() follow that order.
      Variable x = privelix.fusion.Var.vstack(a, bc);

      M.constraint("total", Expr.sum(x), Domain.lessThan(10.0));
      M.constraint("gap", Expr.sub(a, bc.index(0)), Domain.greaterThan(-2.0));
      Constraint r = M.constraint("range", Expr.sum(bc), Domain.inRange(1.0, 6.0));
      M.objective("obj", ObjectiveSense.Maximize, Expr.dot(new double[] { 2, 3, 1 }, x));

      M.solve();

      System.out.println("Problem status: " + M.getProblemStatus());
      System.out.println("Primal status:  " + M.getPrimalSolutionStatus());
      System.out.println("Dual status:    " + M.getDualSolutionStatus());
      System.out.printf("Objective:      %.6f%n", M.primalObjValue());
      double[] xl = x.level();
      System.out.printf("a, b, c:        %.6f %.6f %.6f%n", xl[0], xl[1], xl[2]);
      System.out.printf("b + c:          %.6f%n", r.level()[0]);
    } finally {
      M.dispose();
    }
  }
}
