// Stand-in for the native conic optimizer that can't be had here: the entry point privelix.Task
// hands its problems to. Continuous problems go to the interior-point method (Ipm, on the standard
// form built by Form); problems with integer variables to a branch and bound over it.
package privelix.optimizer;

import java.util.ArrayList;

import privelix.prosta;
import privelix.solsta;

public final class Optimizer
{
  private Optimizer() {}

  public static Result optimize(Problem p, Monitor m)
  {
    long t0 = System.nanoTime();
    Result r = new Result();
    boolean mip = false;
    if (p.integer != null)
      for (int j = 0; j < p.numvar && j < p.integer.length; ++j) mip |= p.integer[j];
    int nb = p.barvardim == null ? 0 : p.barvardim.length;
    int nq = p.conesub == null ? 0 : p.conesub.length;
    log(m, String.format("Optimizer started: %d variables, %d constraints, %d cones, %d semidefinite variables%s%n",
                         p.numvar, p.numcon, nq, nb, mip ? ", integer variables" : ""));
    if (mip)
      new Bb(p, m, t0, r).run();
    else
    {
      Form f = new Form(p, null, null);
      if (f.infeasibleByBounds())
      {
        log(m, String.format("Interior-point optimizer: infeasible bounds found before iterating%n"));
        r.itr = f.boundCertificate();
      }
      else
      {
        Ipm ip = run(f, p, m, false, true, t0);
        r.iterations = ip.iters;
        r.itr = f.solution(ip);
        log(m, String.format("Interior-point optimizer terminated after %d iterations: %s%n",
                             ip.iters, describe(ip)));
      }
      log(m, String.format("Problem status: %s, solution status: %s%n", r.itr.prosta, r.itr.solsta));
      log(m, String.format("Primal objective: %.12e, dual objective: %.12e%n", r.itr.pobj, r.itr.dobj));
    }
    r.time = (System.nanoTime() - t0) * 1e-9;
    log(m, String.format("Optimizer time: %.3f s%n", r.time));
    return r;
  }

  static void log(Monitor m, String s)
  {
    if (m != null) m.log(s);
  }

  static String describe(Ipm ip)
  {
    switch (ip.status)
    {
      case Ipm.OPTIMAL: return "optimal";
      case Ipm.PRIM_INFEAS: return "primal infeasible";
      case Ipm.DUAL_INFEAS: return "dual infeasible";
      default: break;
    }
    switch (ip.reason)
    {
      case Ipm.R_ITER: return "iteration limit reached";
      case Ipm.R_STOP: return "stopped on request";
      case Ipm.R_TIME: return "time limit reached";
      default: return "no further progress";
    }
  }

  static Ipm run(Form f, Problem p, Monitor m, boolean mio, boolean log, long t0)
  {
    Ipm ip = f.ipm();
    ip.mon = m;
    ip.mio = mio;
    ip.log = log;
    ip.t0 = t0;
    ip.maxTime = p.maxTime;
    if (log)
      log(m, String.format("Interior-point optimizer: standard form with %d variables, %d equalities, %d cone rows%n",
                           f.n, f.A.length, f.G.length));
    ip.solve();
    return ip;
  }

  // ------------------------------------------------------------------------------------------------

  /** Branch and bound over the interior-point method. */
  private static final class Bb
  {
    final Problem p;
    final Monitor m;
    final long t0;
    final Result r;
    final int nx;
    final boolean[] isint;
    final boolean hasContinuous;
    final double tolInt;

    double incObj = Double.POSITIVE_INFINITY;   // internal (minimized) objective, without cfix
    double[] incZ;
    Form incForm;

    static final class Node
    {
      final double[] l, u;
      final double bound;
      final int depth;

      Node(double[] l, double[] u, double bound, int depth)
      {
        this.l = l;
        this.u = u;
        this.bound = bound;
        this.depth = depth;
      }
    }

    Bb(Problem p, Monitor m, long t0, Result r)
    {
      this.p = p;
      this.m = m;
      this.t0 = t0;
      this.r = r;
      nx = p.numvar;
      isint = new boolean[nx];
      boolean cont = p.barvardim != null && p.barvardim.length > 0;
      for (int j = 0; j < nx; ++j)
      {
        isint[j] = j < p.integer.length && p.integer[j];
        cont |= !isint[j];
      }
      hasContinuous = cont;
      tolInt = Math.max(p.mioTolIntegrality, 1e-9);
    }

    double seconds() { return (System.nanoTime() - t0) * 1e-9; }

    double gapTol(double obj)
    {
      return Math.max(p.mioTolAbsGap, p.mioTolRelGap * Math.max(1.0, Math.abs(obj)));
    }

    void run()
    {
      double[] l = new double[nx], u = new double[nx];
      for (int j = 0; j < nx; ++j)
      {
        Form.bounds(p.bkx, p.blx, p.bux, j, l, u);
        if (isint[j])
        {
          if (l[j] > -Form.INF) l[j] = Math.ceil(l[j] - tolInt);
          if (u[j] < Form.INF) u[j] = Math.floor(u[j] + tolInt);
        }
      }
      double sgn = p.maximize ? -1.0 : 1.0;
      int nint = 0;
      for (boolean b : isint) if (b) ++nint;
      log(m, String.format("Branch and bound: %d integer variables%n", nint));

      ArrayList<Node> open = new ArrayList<>();
      open.add(new Node(l, u, Double.NEGATIVE_INFINITY, 0));
      boolean stopped = false, unbounded = false, uncertain = false;
      double prunedBound = Double.POSITIVE_INFINITY;
      boolean root = true;
      while (!open.isEmpty())
      {
        if (r.mioNodes >= p.mioMaxNodes || (p.maxTime >= 0 && seconds() > p.maxTime))
        {
          stopped = true;
          break;
        }
        // Depth first until an integer point is known, then best bound.
        int pick = open.size() - 1;
        if (incZ != null)
          for (int k = 0; k < open.size(); ++k)
            if (open.get(k).bound < open.get(pick).bound) pick = k;
        Node nd = open.remove(pick);
        if (incZ != null && nd.bound >= incObj - gapTol(incObj))
        {
          prunedBound = Math.min(prunedBound, nd.bound);
          continue;
        }
        r.mioNodes++;
        Form f = new Form(p, nd.l, nd.u);
        if (f.infeasibleByBounds())
        {
          root = false;
          continue;
        }
        Ipm ip = Optimizer.run(f, p, m, true, root, t0);
        r.mioRelaxations++;
        r.iterations += ip.iters;
        if (root)
          log(m, String.format("Root relaxation: %s after %d iterations%n", describe(ip), ip.iters));
        root = false;
        if (ip.status == Ipm.UNKNOWN)
        {
          if (ip.reason != Ipm.R_STALL)
          {
            stopped = true;
            break;
          }
          uncertain = true;
          continue;
        }
        if (ip.status == Ipm.PRIM_INFEAS) continue;
        if (ip.status == Ipm.DUAL_INFEAS)
        {
          unbounded = true;
          break;
        }
        double obj = ip.pobj;
        if (incZ != null && obj >= incObj - gapTol(incObj))
        {
          prunedBound = Math.min(prunedBound, obj);
          continue;
        }
        double[] zv = new double[f.n];
        for (int j = 0; j < f.n; ++j) zv[j] = ip.x[j] / ip.tau;
        int bj = -1;
        double bfrac = 0.0;
        for (int j = 0; j < nx; ++j)
          if (isint[j])
          {
            double fr = Math.abs(zv[j] - Math.rint(zv[j]));
            if (fr > tolInt && fr > bfrac) { bfrac = fr; bj = j; }
          }
        if (bj < 0)
        {
          if (candidate(zv, nd))
          {
            log(m, String.format("  node %6d  new integer solution %.12e  best bound %.12e%n", r.mioNodes,
                                 sgn * incObj + p.cfix, sgn * Math.min(incObj, bestBound(open, prunedBound)) + p.cfix));
          }
          continue;
        }
        double v = zv[bj];
        double[] l1 = nd.l.clone(), u1 = nd.u.clone(), l2 = nd.l.clone(), u2 = nd.u.clone();
        u1[bj] = Math.floor(v);
        l2[bj] = Math.ceil(v);
        Node down = new Node(l1, u1, obj, nd.depth + 1), up = new Node(l2, u2, obj, nd.depth + 1);
        // The child on the side v rounds to is explored first when diving.
        if (v - Math.floor(v) >= 0.5) { open.add(down); open.add(up); }
        else { open.add(up); open.add(down); }
        if (r.mioNodes % 100 == 0)
          log(m, String.format("  node %6d  open %6d  best integer %s  best bound %.12e%n", r.mioNodes, open.size(),
                               incZ == null ? "none" : String.format("%.12e", sgn * incObj + p.cfix),
                               sgn * Math.min(incObj, bestBound(open, prunedBound)) + p.cfix));
      }

      double bound = bestBound(open, prunedBound);
      if (incZ != null) bound = Math.min(bound, incObj);
      Solution sol = new Solution();
      Form f = incForm != null ? incForm : new Form(p, null, null);
      if (incZ != null)
      {
        f.primal(sol, incZ, 1.0);
        sol.pobj = f.objective(incZ) + p.cfix;
        r.mioObjInt = sol.pobj;
        if (!stopped && !unbounded && !uncertain)
          sol.solsta = solsta.integer_optimal;
        else
          sol.solsta = solsta.prim_feas;
        sol.prosta = prosta.prim_feas;
      }
      else
      {
        f.primal(sol, new double[f.n], 0.0);
        sol.pobj = p.cfix;
        if (unbounded) sol.prosta = prosta.dual_infeas;
        else if (!stopped && !uncertain) sol.prosta = prosta.prim_infeas;
        sol.solsta = solsta.unknown;
      }
      if (bound < Double.POSITIVE_INFINITY && bound > Double.NEGATIVE_INFINITY)
        r.mioObjBound = sgn * bound + p.cfix;
      sol.dobj = r.mioObjBound;
      r.itg = sol;
      log(m, String.format("Branch and bound terminated: %d nodes, %d relaxations, %d iterations%s%n", r.mioNodes,
                           r.mioRelaxations, r.iterations, stopped ? " (stopped)" : ""));
      log(m, String.format("Problem status: %s, solution status: %s, objective %.12e, bound %.12e%n",
                           sol.prosta, sol.solsta, sol.pobj, r.mioObjBound));
    }

    double bestBound(ArrayList<Node> open, double prunedBound)
    {
      double b = prunedBound;
      for (Node nd : open) b = Math.min(b, nd.bound);
      return b;
    }

    /** An integer-feasible relaxation point: polish it and keep it if better. */
    boolean candidate(double[] zv, Node nd)
    {
      double[] l = nd.l.clone(), u = nd.u.clone();
      double[] pt = zv.clone();
      for (int j = 0; j < nx; ++j)
        if (isint[j])
        {
          pt[j] = Math.rint(zv[j]);
          l[j] = pt[j];
          u[j] = pt[j];
        }
      Form f = new Form(p, l, u);
      if (hasContinuous && !f.infeasibleByBounds())
      {
        Ipm ip = Optimizer.run(f, p, m, true, false, t0);
        r.mioRelaxations++;
        r.iterations += ip.iters;
        if (ip.status == Ipm.OPTIMAL)
        {
          for (int j = 0; j < f.n; ++j) pt[j] = ip.x[j] / ip.tau;
          for (int j = 0; j < nx; ++j) if (l[j] == u[j]) pt[j] = l[j];
        }
      }
      double obj = f.sgn * f.objective(pt);
      if (obj < incObj)
      {
        incObj = obj;
        incZ = pt;
        incForm = f;
        return true;
      }
      return false;
    }
  }
}
