// Stand-in for the native conic optimizer that can't be had here: a primal-dual interior-point
// method on the homogeneous self-dual embedding of
//   minimize c'x  subject to  A x = b,  G x + s = h,  s in K
// (K a product of the blocks in Cone.java) with Nesterov-Todd scaling and Mehrotra predictor-corrector
// steps. The dual is  maximize -b'y - h'z  subject to  c + A'y + G'z = 0,  z in K.
package privelix.optimizer;

final class Ipm
{
  /** A sparse row. */
  static final class Row
  {
    final int[] idx;
    final double[] val;

    Row(int[] idx, double[] val)
    {
      this.idx = idx;
      this.val = val;
    }

    double dot(double[] x)
    {
      double t = 0.0;
      for (int k = 0; k < idx.length; ++k) t += val[k] * x[idx[k]];
      return t;
    }

    /** out += a * row'. */
    void axpy(double a, double[] out)
    {
      if (a == 0.0) return;
      for (int k = 0; k < idx.length; ++k) out[idx[k]] += a * val[k];
    }
  }

  static final int UNKNOWN = 0, OPTIMAL = 1, PRIM_INFEAS = 2, DUAL_INFEAS = 3;
  /** Why an UNKNOWN status: none, iteration limit, stopped by the monitor, time limit, no progress. */
  static final int R_NONE = 0, R_ITER = 1, R_STOP = 2, R_TIME = 3, R_STALL = 4;

  // Problem.
  final int n, p, m;
  final double[] c, b, h;
  final Row[] A, G;
  final Cone[] cones;

  // Settings.
  int maxIter = 400;
  double tolP = 1e-8, tolD = 1e-8, tolGap = 1e-8, tolInf = 1e-10;
  double maxTime = -1;
  long t0 = System.nanoTime();
  Monitor mon;
  boolean mio, log;
  /** User objective = osign * internal + ofix (for the log and the monitor). */
  double osign = 1.0, ofix = 0.0;

  // Outcome.
  int status = UNKNOWN, reason = R_NONE, iters;
  double[] x, y, z, s;
  double tau = 1.0, kappa = 1.0;
  double pobj, dobj, pres, dres;

  // Work.
  private final double[] lambda;
  private double[][] K;      // the Newton system, unregularized
  private LU lu;
  private double[] sr, sc;
  private int N;
  private boolean border;
  private double kt;
  private final int degree;

  Ipm(int n, double[] c, Row[] A, double[] b, Row[] G, double[] h, Cone[] cones)
  {
    this.n = n;
    this.p = A.length;
    this.m = G.length;
    this.c = c;
    this.A = A;
    this.b = b;
    this.G = G;
    this.h = h;
    this.cones = cones;
    lambda = new double[m];
    int dg = 0;
    for (Cone k : cones) dg += k.degree();
    degree = dg;
  }

  // ------------------------------------------------------------------------------------------------
  // Small vector helpers.

  static double dot(double[] a, double[] b)
  {
    double t = 0.0;
    for (int i = 0; i < a.length; ++i) t += a[i] * b[i];
    return t;
  }

  static double norm(double[] a) { return Math.sqrt(dot(a, a)); }

  static double inorm(double[] a)
  {
    double t = 0.0;
    for (double v : a) t = Math.max(t, Math.abs(v));
    return t;
  }

  private double[] mulA(double[] v)
  {
    double[] r = new double[p];
    for (int i = 0; i < p; ++i) r[i] = A[i].dot(v);
    return r;
  }

  private double[] mulG(double[] v)
  {
    double[] r = new double[m];
    for (int i = 0; i < m; ++i) r[i] = G[i].dot(v);
    return r;
  }

  /** A'yv + G'zv. */
  private double[] mulT(double[] yv, double[] zv)
  {
    double[] r = new double[n];
    for (int i = 0; i < p; ++i) A[i].axpy(yv[i], r);
    for (int i = 0; i < m; ++i) G[i].axpy(zv[i], r);
    return r;
  }

  private double[] coneOp(int op, double[] v)
  {
    double[] r = new double[m];
    for (Cone k : cones) k.mul(op, v, r);
    return r;
  }

  private double minEig(double[] v)
  {
    double r = Double.POSITIVE_INFINITY;
    for (Cone k : cones) r = Math.min(r, k.minEig(v));
    return r;
  }

  private void addUnit(double[] v, double t)
  {
    for (Cone k : cones) k.addUnit(v, t);
  }

  private double seconds() { return (System.nanoTime() - t0) * 1e-9; }

  // ------------------------------------------------------------------------------------------------
  // Dense LU with partial pivoting.

  static final class LU
  {
    private final double[][] a;
    private final int[] piv;
    private final int n;

    LU(double[][] m)
    {
      n = m.length;
      a = new double[n][];
      for (int i = 0; i < n; ++i) a[i] = m[i].clone();
      piv = new int[n];
      for (int k = 0; k < n; ++k)
      {
        int pk = k;
        double best = Math.abs(a[k][k]);
        for (int i = k + 1; i < n; ++i)
          if (Math.abs(a[i][k]) > best) { best = Math.abs(a[i][k]); pk = i; }
        piv[k] = pk;
        if (pk != k) { double[] t = a[k]; a[k] = a[pk]; a[pk] = t; }
        double d = a[k][k];
        if (d == 0.0) { d = 1e-300; a[k][k] = d; }
        double[] ak = a[k];
        for (int i = k + 1; i < n; ++i)
        {
          double[] ai = a[i];
          double f = ai[k] / d;
          if (f == 0.0) continue;
          ai[k] = f;
          for (int j = k + 1; j < n; ++j) ai[j] -= f * ak[j];
        }
      }
    }

    void solve(double[] x)
    {
      for (int k = 0; k < n; ++k)
        if (piv[k] != k) { double t = x[k]; x[k] = x[piv[k]]; x[piv[k]] = t; }
      for (int i = 0; i < n; ++i)
      {
        double t = x[i];
        double[] ai = a[i];
        for (int j = 0; j < i; ++j) t -= ai[j] * x[j];
        x[i] = t;
      }
      for (int i = n - 1; i >= 0; --i)
      {
        double t = x[i];
        double[] ai = a[i];
        for (int j = i + 1; j < n; ++j) t -= ai[j] * x[j];
        x[i] = t / ai[i];
      }
    }
  }

  // ------------------------------------------------------------------------------------------------
  // The Newton system, with the cone rows kept in scaled form (unknown dz~ = W dz, Gs = W^-T G,
  // hs = W^-T h); eliminating them instead loses too much accuracy near the end:
  //   [ 0      A'   Gs'   c     ] [dx  ]   [ r1       ]
  //   [ A      0    0     -b    ] [dy  ] = [ r2       ]
  //   [ Gs     0    -I    -hs   ] [dz~ ]   [ W^-T r3  ]
  //   [ c'     b'   hs'   -k/t  ] [dtau]   [ r4       ]
  // Without the border (for the starting point) the last row and column are left out.

  private void factor(boolean withBorder)
  {
    border = withBorder;
    N = n + p + m + (border ? 1 : 0);
    K = new double[N][N];
    for (int i = 0; i < p; ++i)
      for (int k = 0; k < A[i].idx.length; ++k)
      {
        K[n + i][A[i].idx[k]] += A[i].val[k];
        K[A[i].idx[k]][n + i] += A[i].val[k];
      }
    int zo = n + p;
    for (Cone k : cones)
    {
      // The columns of W^-T G that this block touches.
      java.util.TreeSet<Integer> cols = new java.util.TreeSet<>();
      for (int i = k.off; i < k.off + k.dim; ++i) for (int j : G[i].idx) cols.add(j);
      double[] g = new double[m], gs = new double[m];
      for (int j : cols)
      {
        java.util.Arrays.fill(g, k.off, k.off + k.dim, 0.0);
        for (int i = k.off; i < k.off + k.dim; ++i)
          for (int q = 0; q < G[i].idx.length; ++q)
            if (G[i].idx[q] == j) g[i] += G[i].val[q];
        k.mul(Cone.WINVT, g, gs);
        for (int i = k.off; i < k.off + k.dim; ++i)
        {
          K[zo + i][j] = gs[i];
          K[j][zo + i] = gs[i];
        }
      }
      for (int i = k.off; i < k.off + k.dim; ++i) K[zo + i][zo + i] = -1.0;
    }
    if (border)
    {
      double[] hs = coneOp(Cone.WINVT, h);
      int t = N - 1;
      for (int j = 0; j < n; ++j)
      {
        K[j][t] = c[j];
        K[t][j] = c[j];
      }
      for (int i = 0; i < p; ++i)
      {
        K[n + i][t] = -b[i];
        K[t][n + i] = b[i];
      }
      for (int i = 0; i < m; ++i)
      {
        K[zo + i][t] = -hs[i];
        K[t][zo + i] = hs[i];
      }
      K[t][t] = -kt;
    }
    // Small regularization (refinement below removes its effect).
    double delta = 1e-9;
    double[][] M = new double[N][];
    for (int i = 0; i < N; ++i) M[i] = K[i].clone();
    for (int i = 0; i < n; ++i) M[i][i] += delta;
    for (int i = n; i < n + p; ++i) M[i][i] -= delta;
    // Equilibrate rows and columns (a few passes scaling each by 1/sqrt of its largest entry).
    sr = new double[N];
    sc = new double[N];
    java.util.Arrays.fill(sr, 1.0);
    java.util.Arrays.fill(sc, 1.0);
    for (int pass = 0; pass < 8; ++pass)
    {
      double[] rm = new double[N], cm = new double[N];
      for (int i = 0; i < N; ++i)
        for (int j = 0; j < N; ++j)
        {
          double v = Math.abs(M[i][j]);
          if (v > rm[i]) rm[i] = v;
          if (v > cm[j]) cm[j] = v;
        }
      double worst = 0.0;
      for (int i = 0; i < N; ++i)
      {
        rm[i] = rm[i] > 0.0 ? 1.0 / Math.sqrt(rm[i]) : 1.0;
        cm[i] = cm[i] > 0.0 ? 1.0 / Math.sqrt(cm[i]) : 1.0;
        worst = Math.max(worst, Math.max(Math.abs(1.0 - rm[i]), Math.abs(1.0 - cm[i])));
      }
      for (int i = 0; i < N; ++i)
      {
        sr[i] *= rm[i];
        sc[i] *= cm[i];
        for (int j = 0; j < N; ++j) M[i][j] *= rm[i] * cm[j];
      }
      if (worst < 1e-2) break;
    }
    lu = new LU(M);
  }

  /** x := K~^-1 x with the equilibrated factorization. */
  private void luSolve(double[] x)
  {
    for (int i = 0; i < N; ++i) x[i] *= sr[i];
    lu.solve(x);
    for (int i = 0; i < N; ++i) x[i] *= sc[i];
  }

  private double[] mulK(double[] v)
  {
    double[] r = new double[N];
    for (int i = 0; i < N; ++i)
    {
      double t = 0.0;
      double[] Ki = K[i];
      for (int j = 0; j < N; ++j) t += Ki[j] * v[j];
      r[i] = t;
    }
    return r;
  }

  /** Solves the system with right-hand side r; refines against the unregularized matrix. */
  private double[] solveK(double[] r)
  {
    double[] v = r.clone();
    luSolve(v);
    double[] res = new double[N];
    double[] Kv = mulK(v);
    for (int i = 0; i < N; ++i) res[i] = r[i] - Kv[i];
    double rn = norm(res);
    for (int it = 0; it < 3 && rn > 1e-15 * (1.0 + norm(r)); ++it)
    {
      double[] d = res.clone();
      luSolve(d);
      double[] w = v.clone();
      for (int i = 0; i < N; ++i) w[i] += d[i];
      Kv = mulK(w);
      double[] res2 = new double[N];
      for (int i = 0; i < N; ++i) res2[i] = r[i] - Kv[i];
      double rn2 = norm(res2);
      if (!(rn2 < rn)) break;
      v = w;
      res = res2;
      rn = rn2;
    }
    return v;
  }

  /** One solve with the factored system: dx, dy, dz and (with the border) dtau for r1..r4. */
  private double[][] reduced(double[] r1, double[] r2, double[] r3, double r4)
  {
    double[] wr3 = coneOp(Cone.WINVT, r3);
    double[] rhs = new double[N];
    System.arraycopy(r1, 0, rhs, 0, n);
    System.arraycopy(r2, 0, rhs, n, p);
    System.arraycopy(wr3, 0, rhs, n + p, m);
    if (border) rhs[N - 1] = r4;
    double[] v = solveK(rhs);
    double[] dx = new double[n], dy = new double[p], zt = new double[m];
    System.arraycopy(v, 0, dx, 0, n);
    System.arraycopy(v, n, dy, 0, p);
    System.arraycopy(v, n + p, zt, 0, m);
    double dtau = border ? v[N - 1] : 0.0;
    return new double[][] { dx, dy, coneOp(Cone.WINV, zt), { dtau } };
  }

  /**
   * Residual of the full system
   *   A'dy + G'dz + c dtau = r1,  A dx - b dtau = r2,  G dx - W'W dz - h dtau = r3,
   *   c'dx + b'dy + h'dz - (kappa/tau) dtau = r4
   * (the last row and the dtau terms only with the border); returns {e1, e2, e3, {e4}}.
   */
  private double[][] residual(double[][] d, double[] r1, double[] r2, double[] r3, double r4)
  {
    double[] dx = d[0], dy = d[1], dz = d[2];
    double dtau = border ? d[3][0] : 0.0;
    double[] e1 = mulT(dy, dz), e2 = mulA(dx), e3 = mulG(dx);
    double[] wwdz = coneOp(Cone.WT, coneOp(Cone.W, dz));
    for (int j = 0; j < n; ++j) e1[j] = r1[j] - e1[j] - c[j] * dtau;
    for (int i = 0; i < p; ++i) e2[i] = r2[i] - e2[i] + b[i] * dtau;
    for (int i = 0; i < m; ++i) e3[i] = r3[i] - e3[i] + wwdz[i] + h[i] * dtau;
    double e4 = border ? r4 - (dot(c, dx) + dot(b, dy) + dot(h, dz) - kt * dtau) : 0.0;
    return new double[][] { e1, e2, e3, { e4 } };
  }

  private static double rnorm(double[][] e)
  {
    double t = 0.0;
    for (double[] v : e) t += dot(v, v);
    return Math.sqrt(t);
  }

  /**
   * Solves the linearized system for given r1 (n), r2 (p), r3 (m), r4; returns dx, dy, dz and, with
   * the border, dtau in out[3][0]. Refined against the full system.
   */
  private double[][] newton(double[] r1, double[] r2, double[] r3, double r4)
  {
    double[][] d = reduced(r1, r2, r3, r4);
    double[][] e = residual(d, r1, r2, r3, r4);
    double en = rnorm(e);
    double rn = Math.sqrt(dot(r1, r1) + dot(r2, r2) + dot(r3, r3) + r4 * r4);
    for (int it = 0; it < 10 && en > 1e-15 * (1.0 + rn); ++it)
    {
      double[][] cd = reduced(e[0], e[1], e[2], e[3][0]);
      double[][] nd = new double[4][];
      for (int k = 0; k < 4; ++k)
      {
        nd[k] = d[k].clone();
        for (int i = 0; i < nd[k].length; ++i) nd[k][i] += cd[k][i];
      }
      double[][] ne = residual(nd, r1, r2, r3, r4);
      double nn = rnorm(ne);
      if (!(nn < 0.9 * en))
      {
        if (nn < en) d = nd;
        break;
      }
      d = nd;
      e = ne;
      en = nn;
    }
    return d;
  }

  // ------------------------------------------------------------------------------------------------

  private double stepTo(double[] lam, double[] ds, double[] dz, double dtau, double dkappa)
  {
    double a = Double.POSITIVE_INFINITY;
    for (Cone k : cones)
    {
      a = Math.min(a, k.maxStep(lam, ds));
      a = Math.min(a, k.maxStep(lam, dz));
    }
    if (dtau < 0.0) a = Math.min(a, -tau / dtau);
    if (dkappa < 0.0) a = Math.min(a, -kappa / dkappa);
    return a;
  }

  private boolean stop(int it, double pu, double du, double mu)
  {
    if (log && mon != null)
      mon.log(String.format("%4d %17.9e %17.9e %9.2e %9.2e %9.2e %9.2e %8.2f%n",
                            it, pu, du, pres, dres, mu, tau / Math.max(kappa, 1e-300), seconds()));
    if (mon != null && mon.progress(mio, it, pu, du, seconds()) != 0)
    {
      reason = R_STOP;
      return true;
    }
    return false;
  }

  /** Runs the method; the outcome is left in status, reason, x, y, z, s, tau, kappa. */
  void solve()
  {
    x = new double[n];
    y = new double[p];
    z = new double[m];
    s = new double[m];
    if (log && mon != null)
      mon.log(String.format("  it         pobj              dobj          pfeas     dfeas      mu       tau/kap   time%n"));
    if (p == 0 && m == 0)
    {
      // Nothing but the objective: optimal at 0 or unbounded along -c.
      if (norm(c) == 0.0) status = OPTIMAL;
      else
      {
        for (int j = 0; j < n; ++j) x[j] = -c[j];
        tau = 0.0;
        status = DUAL_INFEAS;
      }
      pobj = dobj = 0.0;
      return;
    }

    // Starting point.
    for (Cone k : cones) k.setIdentity();
    factor(false);
    double[][] st = newton(new double[n], b, h, 0.0);
    x = st[0];
    for (int i = 0; i < m; ++i) s[i] = -st[2][i];
    double[] negc = new double[n];
    for (int j = 0; j < n; ++j) negc[j] = -c[j];
    st = newton(negc, new double[p], new double[m], 0.0);
    y = st[1];
    z = st[2];
    if (m > 0)
    {
      double ts = -minEig(s), tz = -minEig(z);
      if (ts >= -1e-8 * Math.max(norm(s), 1.0)) addUnit(s, 1.0 + ts);
      if (tz >= -1e-8 * Math.max(norm(z), 1.0)) addUnit(z, 1.0 + tz);
    }
    tau = 1.0;
    kappa = 1.0;

    double resx0 = 1.0 + inorm(c), resy0 = 1.0 + inorm(b), resz0 = 1.0 + inorm(h);
    double tolCert = 100.0 * tolInf;
    int smallSteps = 0, noProgress = 0;
    double bestMu = Double.POSITIVE_INFINITY, bestMerit = Double.POSITIVE_INFINITY;
    double[][] best = null;
    for (int it = 0; ; ++it)
    {
      // Residuals.
      double[] hrx = mulT(y, z);
      double[] rx = new double[n];
      for (int j = 0; j < n; ++j) rx[j] = hrx[j] + c[j] * tau;
      double[] hry = mulA(x);
      double[] ry = new double[p];
      for (int i = 0; i < p; ++i) ry[i] = hry[i] - b[i] * tau;
      double[] hrz = mulG(x);
      double[] rz = new double[m];
      for (int i = 0; i < m; ++i)
      {
        hrz[i] += s[i];
        rz[i] = hrz[i] - h[i] * tau;
      }
      double cx = dot(c, x), by = dot(b, y), hz = dot(h, z);
      double rt = kappa + cx + by + hz;
      double gap = dot(s, z);
      double mu = (gap + tau * kappa) / (degree + 1);
      pres = Math.max(inorm(ry) / resy0, inorm(rz) / resz0) / tau;
      dres = inorm(rx) / resx0 / tau;
      pobj = cx / tau;
      dobj = -(by + hz) / tau;
      double relgap = Math.max(Math.abs(gap) / (tau * tau), Math.abs(pobj - dobj))
        / Math.max(1.0, Math.min(Math.abs(pobj), Math.abs(dobj)));
      // Normalized residuals of the infeasibility certificates (small means a certificate).
      double pinf = by + hz < 0.0 ? norm(hrx) / -(by + hz) : Double.POSITIVE_INFINITY;
      double dinf = cx < 0.0 ? Math.sqrt(dot(hry, hry) + dot(hrz, hrz)) / -cx : Double.POSITIVE_INFINITY;
      double mOpt = Math.max(Math.max(pres / tolP, dres / tolD), relgap / tolGap);
      double mP = pinf / tolCert, mD = dinf / tolCert;
      double merit = Math.min(mOpt, Math.min(mP, mD));
      if (!(merit >= 0.0)) merit = Double.POSITIVE_INFINITY;
      if (merit < bestMerit)
      {
        bestMerit = merit;
        best = new double[][] { x.clone(), y.clone(), z.clone(), s.clone(),
                                { tau, kappa, mOpt, mP, mD, pres, dres, pobj, dobj } };
      }
      iters = it;

      if (stop(it, osign * pobj + ofix, osign * dobj + ofix, mu)) return;
      if (mOpt <= 1.0)
      {
        status = OPTIMAL;
        return;
      }
      if (mP <= 1.0)
      {
        status = PRIM_INFEAS;
        return;
      }
      if (mD <= 1.0)
      {
        status = DUAL_INFEAS;
        return;
      }
      if (smallSteps >= 3 || noProgress >= 8 || (bestMerit <= 1e3 && !(merit <= 1e3 * bestMerit)))
      {
        stalled(best);
        return;
      }
      if (it >= maxIter)
      {
        reason = R_ITER;
        return;
      }
      if (maxTime >= 0 && seconds() > maxTime)
      {
        reason = R_TIME;
        return;
      }

      // Scaling and factorization.
      boolean ok = true;
      for (Cone k : cones) ok &= k.scale(s, z, lambda);
      if (!ok)
      {
        stalled(best);
        return;
      }
      kt = kappa / tau;
      factor(true);

      double[] ll = new double[m];
      for (Cone k : cones) k.prod(lambda, lambda, ll);

      // Predictor (eta = 1, sigma = 0), then corrector.
      double[] dsv = new double[m];
      for (int i = 0; i < m; ++i) dsv[i] = -ll[i];
      double dk = -kappa * tau;
      double[][] step = direction(1.0, rx, ry, rz, rt, dsv, dk);
      double[] dst = step[4], dzt = step[5];
      double dtau = step[3][0], dkap = step[3][1];
      double aa = Math.min(1.0, stepTo(lambda, dst, dzt, dtau, dkap));
      double sigma = Math.pow(1.0 - aa, 3);
      sigma = Math.max(0.0, Math.min(1.0, sigma));

      double[] corr = new double[m];
      for (Cone k : cones) k.prod(dst, dzt, corr);
      for (int i = 0; i < m; ++i) dsv[i] = -ll[i] - corr[i];
      addUnit(dsv, sigma * mu);
      dk = -kappa * tau + sigma * mu - dtau * dkap;
      step = direction(1.0 - sigma, rx, ry, rz, rt, dsv, dk);
      dst = step[4];
      dzt = step[5];
      dtau = step[3][0];
      dkap = step[3][1];
      double amax = stepTo(lambda, dst, dzt, dtau, dkap);
      double alpha = Math.min(1.0, 0.99 * amax);
      if (!(alpha > 0.0) || Double.isNaN(dtau))
      {
        stalled(best);
        return;
      }
      double[] ds = coneOp(Cone.WT, dst);
      double[] dx = step[0], dy = step[1], dz = step[2];
      for (int j = 0; j < n; ++j) x[j] += alpha * dx[j];
      for (int i = 0; i < p; ++i) y[i] += alpha * dy[i];
      for (int i = 0; i < m; ++i)
      {
        z[i] += alpha * dz[i];
        s[i] += alpha * ds[i];
      }
      tau += alpha * dtau;
      kappa += alpha * dkap;
      smallSteps = alpha < 1e-8 ? smallSteps + 1 : 0;
      double muNew = (dot(s, z) + tau * kappa) / (degree + 1);
      if (muNew < 0.95 * bestMu)
      {
        bestMu = muNew;
        noProgress = 0;
      }
      else
        ++noProgress;
    }
  }

  /**
   * No further progress: goes back to the best iterate seen and accepts it with tolerances 1000
   * times looser, else leaves the status unknown.
   */
  private void stalled(double[][] best)
  {
    reason = R_STALL;
    if (best == null) return;
    x = best[0];
    y = best[1];
    z = best[2];
    s = best[3];
    double[] v = best[4];
    tau = v[0];
    kappa = v[1];
    pres = v[5];
    dres = v[6];
    pobj = v[7];
    dobj = v[8];
    if (v[2] <= 1e3) status = OPTIMAL;
    else if (v[3] <= 1e3) status = PRIM_INFEAS;
    else if (v[4] <= 1e3) status = DUAL_INFEAS;
  }

  /**
   * Search direction for the linear residual factor eta and complementarity right-hand sides dsv
   * (cone) and dk (tau, kappa). Returns dx, dy, dz, {dtau, dkappa}, ds~ = W^-T ds, dz~ = W dz.
   */
  private double[][] direction(double eta, double[] rx, double[] ry, double[] rz, double rt,
                               double[] dsv, double dk)
  {
    double[] ld = new double[m];
    for (Cone k : cones) k.div(lambda, dsv, ld);
    double[] wld = coneOp(Cone.WT, ld);
    double[] r1 = new double[n], r2 = new double[p], r3 = new double[m];
    for (int j = 0; j < n; ++j) r1[j] = -eta * rx[j];
    for (int i = 0; i < p; ++i) r2[i] = -eta * ry[i];
    for (int i = 0; i < m; ++i) r3[i] = -eta * rz[i] - wld[i];
    double r4 = -eta * rt - dk / tau;
    double[][] d = newton(r1, r2, r3, r4);
    double dtau = d[3][0];
    double[] dzt = coneOp(Cone.W, d[2]);
    double[] dst = new double[m];
    for (int i = 0; i < m; ++i) dst[i] = ld[i] - dzt[i];
    double dkap = (dk - kappa * dtau) / tau;
    return new double[][] { d[0], d[1], d[2], { dtau, dkap }, dst, dzt };
  }
}
