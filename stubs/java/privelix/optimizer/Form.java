// Stand-in for the native conic optimizer that can't be had here: turns a Problem (bounds on
// variables and rows, quadratic and rotated quadratic cones, semidefinite variables) into the
// standard form  minimize c'z  subject to  A z = b,  G z + s = h,  s in K  that Ipm solves, and turns
// Ipm's outcome back into a Solution with the Problem's sign rules.
package privelix.optimizer;

import java.util.ArrayList;
import java.util.Arrays;

import privelix.boundkey;
import privelix.conetype;
import privelix.prosta;
import privelix.solsta;

final class Form
{
  static final double SQRT2 = Math.sqrt(2.0), INF = Double.POSITIVE_INFINITY;
  /** Kinds of standard-form rows: row lower/upper/equal, variable lower/upper/equal. */
  static final int RLO = 0, RUP = 1, REQ = 2, XLO = 3, XUP = 4, XEQ = 5;

  final Problem pb;
  final int nx, numcon, n;
  final int[] boff, bdim;
  final double sgn;
  /** Effective bounds, +-infinity where absent. */
  final double[] xl, xu, rl, ru;
  /** User row i as a row over z = (x, svec(X_1), ...). */
  final Ipm.Row[] urow;
  final boolean[] emptyRow;
  /** Internal (minimized) objective over z. */
  final double[] c;

  // Standard form.
  Ipm.Row[] A, G;
  double[] b, h;
  Cone[] cones;
  int[] akind, aidx, gkind, gidx;
  int morth;
  int[][] qsub;
  boolean[] qrot;
  int[] qoff;
  int[] psdoff;

  /** Set when the bounds alone show infeasibility: a certificate, in the minimization sense. */
  double[] cslc, csuc, cslx, csux;

  static boolean finite(double v) { return !Double.isNaN(v) && Math.abs(v) < 1e30; }

  /** Effective bounds of entry k from a bound key, +-infinity where absent. */
  static void bounds(boundkey[] bk, double[] bl, double[] bu, int k, double[] l, double[] u)
  {
    boundkey key = bk == null || bk[k] == null ? boundkey.fr : bk[k];
    double lo = bl == null ? -INF : bl[k], up = bu == null ? INF : bu[k];
    switch (key)
    {
      case lo: l[k] = lo; u[k] = INF; break;
      case up: l[k] = -INF; u[k] = up; break;
      case fx: l[k] = lo; u[k] = lo; break;
      case ra: l[k] = lo; u[k] = up; break;
      default: l[k] = -INF; u[k] = INF; break;
    }
    if (!finite(l[k])) l[k] = -INF;
    if (!finite(u[k])) u[k] = INF;
  }

  /** Builds the standard form; xlo, xup override the variable bounds when not null. */
  Form(Problem pb, double[] xlo, double[] xup)
  {
    this.pb = pb;
    nx = pb.numvar;
    numcon = pb.numcon;
    sgn = pb.maximize ? -1.0 : 1.0;
    int nb = pb.barvardim == null ? 0 : pb.barvardim.length;
    boff = new int[nb];
    bdim = new int[nb];
    int nn = nx;
    for (int j = 0; j < nb; ++j)
    {
      boff[j] = nn;
      bdim[j] = pb.barvardim[j];
      nn += bdim[j] * (bdim[j] + 1) / 2;
    }
    n = nn;

    xl = new double[nx];
    xu = new double[nx];
    for (int j = 0; j < nx; ++j) bounds(pb.bkx, pb.blx, pb.bux, j, xl, xu);
    if (xlo != null)
      for (int j = 0; j < nx; ++j)
      {
        xl[j] = xlo[j];
        xu[j] = xup[j];
      }
    rl = new double[numcon];
    ru = new double[numcon];
    for (int i = 0; i < numcon; ++i) bounds(pb.bkc, pb.blc, pb.buc, i, rl, ru);

    // Rows over z, duplicates summed.
    urow = new Ipm.Row[numcon];
    emptyRow = new boolean[numcon];
    int nbt = pb.barai == null ? 0 : pb.barai.length;
    int[] bcount = new int[numcon + 1];
    for (int k = 0; k < nbt; ++k) bcount[pb.barai[k] + 1]++;
    for (int i = 0; i < numcon; ++i) bcount[i + 1] += bcount[i];
    int[] border = new int[nbt];
    int[] fill = bcount.clone();
    for (int k = 0; k < nbt; ++k) border[fill[pb.barai[k]]++] = k;
    double[] acc = new double[n];
    boolean[] used = new boolean[n];
    int[] list = new int[n];
    for (int i = 0; i < numcon; ++i)
    {
      int cnt = 0;
      if (pb.asub != null && pb.asub[i] != null)
        for (int k = 0; k < pb.asub[i].length; ++k)
        {
          int j = pb.asub[i][k];
          if (!used[j]) { used[j] = true; list[cnt++] = j; }
          acc[j] += pb.aval[i][k];
        }
      for (int q = bcount[i]; q < bcount[i + 1]; ++q)
      {
        int k = border[q];
        int bj = pb.baraj[k], d = bdim[bj];
        double[] M = pb.baramat[k];
        int e = boff[bj];
        for (int sc = 0; sc < d; ++sc)
          for (int r = sc; r < d; ++r, ++e)
          {
            double v = r == sc ? M[sc * d + r] : (M[sc * d + r] + M[r * d + sc]) / SQRT2;
            if (!used[e]) { used[e] = true; list[cnt++] = e; }
            acc[e] += v;
          }
      }
      Arrays.sort(list, 0, cnt);
      int nz = 0;
      for (int k = 0; k < cnt; ++k) if (acc[list[k]] != 0.0) ++nz;
      int[] idx = new int[nz];
      double[] val = new double[nz];
      nz = 0;
      for (int k = 0; k < cnt; ++k)
      {
        int j = list[k];
        if (acc[j] != 0.0) { idx[nz] = j; val[nz++] = acc[j]; }
        acc[j] = 0.0;
        used[j] = false;
      }
      urow[i] = new Ipm.Row(idx, val);
      emptyRow[i] = nz == 0;
    }

    c = new double[n];
    if (pb.c != null) for (int j = 0; j < nx; ++j) c[j] = sgn * pb.c[j];
    for (int j = 0; j < nb; ++j)
      if (pb.barc != null && pb.barc[j] != null)
        svec(pb.barc[j], bdim[j], c, boff[j], sgn);

    if (presolve()) return;
    build();
  }

  /** v[o ..] += f * svec(M), M dense d*d. */
  static void svec(double[] M, int d, double[] v, int o, double f)
  {
    for (int sc = 0; sc < d; ++sc)
      for (int r = sc; r < d; ++r, ++o)
        v[o] += f * (r == sc ? M[sc * d + r] : (M[sc * d + r] + M[r * d + sc]) / SQRT2);
  }

  /** Packed lower triangle (no sqrt(2)) of the svec block v[o ..]. */
  static double[] unsvec(double[] v, int o, int d, double f)
  {
    double[] r = new double[d * (d + 1) / 2];
    int k = 0;
    for (int sc = 0; sc < d; ++sc)
      for (int rr = sc; rr < d; ++rr, ++k)
        r[k] = f * (rr == sc ? v[o + k] : v[o + k] / SQRT2);
    return r;
  }

  /** Looks for infeasibility shown by bounds alone; true if found (certificate set). */
  private boolean presolve()
  {
    double tol = pb.tolPfeas;
    for (int j = 0; j < nx; ++j)
      if (xl[j] > xu[j])
      {
        cert();
        cslx[j] = csux[j] = 1.0 / (xl[j] - xu[j]);
        return true;
      }
    for (int i = 0; i < numcon; ++i)
    {
      if (rl[i] > ru[i])
      {
        cert();
        cslc[i] = csuc[i] = 1.0 / (rl[i] - ru[i]);
        return true;
      }
      if (emptyRow[i] && rl[i] > tol)
      {
        cert();
        cslc[i] = 1.0 / rl[i];
        return true;
      }
      if (emptyRow[i] && ru[i] < -tol)
      {
        cert();
        csuc[i] = -1.0 / ru[i];
        return true;
      }
    }
    return false;
  }

  private void cert()
  {
    cslc = new double[numcon];
    csuc = new double[numcon];
    cslx = new double[nx];
    csux = new double[nx];
  }

  boolean infeasibleByBounds() { return cslc != null; }

  private static Ipm.Row unit(int j, double v) { return new Ipm.Row(new int[] { j }, new double[] { v }); }

  private static Ipm.Row neg(Ipm.Row r)
  {
    double[] v = new double[r.val.length];
    for (int k = 0; k < v.length; ++k) v[k] = -r.val[k];
    return new Ipm.Row(r.idx, v);
  }

  private void build()
  {
    ArrayList<Ipm.Row> ar = new ArrayList<>(), gr = new ArrayList<>();
    ArrayList<Double> bv = new ArrayList<>(), hv = new ArrayList<>();
    ArrayList<int[]> at = new ArrayList<>(), gt = new ArrayList<>();
    for (int i = 0; i < numcon; ++i)
      if (!emptyRow[i] && rl[i] == ru[i])
      {
        ar.add(urow[i]); bv.add(rl[i]); at.add(new int[] { REQ, i });
      }
    for (int j = 0; j < nx; ++j)
      if (xl[j] == xu[j])
      {
        ar.add(unit(j, 1.0)); bv.add(xl[j]); at.add(new int[] { XEQ, j });
      }
    for (int i = 0; i < numcon; ++i)
      if (!emptyRow[i] && rl[i] < ru[i])
      {
        if (rl[i] > -INF) { gr.add(neg(urow[i])); hv.add(-rl[i]); gt.add(new int[] { RLO, i }); }
        if (ru[i] < INF) { gr.add(urow[i]); hv.add(ru[i]); gt.add(new int[] { RUP, i }); }
      }
    for (int j = 0; j < nx; ++j)
      if (xl[j] < xu[j])
      {
        if (xl[j] > -INF) { gr.add(unit(j, -1.0)); hv.add(-xl[j]); gt.add(new int[] { XLO, j }); }
        if (xu[j] < INF) { gr.add(unit(j, 1.0)); hv.add(xu[j]); gt.add(new int[] { XUP, j }); }
      }
    morth = gr.size();
    ArrayList<Cone> cl = new ArrayList<>();
    if (morth > 0) cl.add(new Cone.Orthant(0, morth));

    int nq = pb.conesub == null ? 0 : pb.conesub.length;
    ArrayList<int[]> qs = new ArrayList<>();
    ArrayList<Boolean> qr = new ArrayList<>();
    ArrayList<Integer> qo = new ArrayList<>();
    for (int k = 0; k < nq; ++k)
    {
      int[] sub = pb.conesub[k];
      if (sub == null || sub.length == 0) continue;
      boolean rot = pb.conetype != null && pb.conetype[k] == conetype.rquad && sub.length >= 2;
      int off = gr.size();
      for (int i = 0; i < sub.length; ++i)
      {
        if (rot && i < 2)
        {
          int a = sub[0], bb = sub[1];
          double sb = i == 0 ? -1.0 : 1.0;
          if (a == bb)
            gr.add(unit(a, i == 0 ? -SQRT2 : 0.0));
          else if (a < bb)
            gr.add(new Ipm.Row(new int[] { a, bb }, new double[] { -1.0 / SQRT2, sb / SQRT2 }));
          else
            gr.add(new Ipm.Row(new int[] { bb, a }, new double[] { sb / SQRT2, -1.0 / SQRT2 }));
        }
        else
          gr.add(unit(sub[i], -1.0));
        hv.add(0.0);
      }
      cl.add(new Cone.Quad(off, sub.length));
      qs.add(sub);
      qr.add(rot);
      qo.add(off);
    }
    qsub = qs.toArray(new int[0][]);
    qrot = new boolean[qr.size()];
    qoff = new int[qo.size()];
    for (int k = 0; k < qrot.length; ++k) { qrot[k] = qr.get(k); qoff[k] = qo.get(k); }

    psdoff = new int[boff.length];
    for (int j = 0; j < boff.length; ++j)
    {
      int off = gr.size();
      psdoff[j] = off;
      int t = bdim[j] * (bdim[j] + 1) / 2;
      for (int k = 0; k < t; ++k)
      {
        gr.add(unit(boff[j] + k, -1.0));
        hv.add(0.0);
      }
      if (bdim[j] > 0) cl.add(new Cone.Psd(off, bdim[j]));
    }

    A = ar.toArray(new Ipm.Row[0]);
    G = gr.toArray(new Ipm.Row[0]);
    b = new double[bv.size()];
    for (int i = 0; i < b.length; ++i) b[i] = bv.get(i);
    h = new double[hv.size()];
    for (int i = 0; i < h.length; ++i) h[i] = hv.get(i);
    akind = new int[at.size()];
    aidx = new int[at.size()];
    for (int i = 0; i < akind.length; ++i) { akind[i] = at.get(i)[0]; aidx[i] = at.get(i)[1]; }
    gkind = new int[gt.size()];
    gidx = new int[gt.size()];
    for (int i = 0; i < gkind.length; ++i) { gkind[i] = gt.get(i)[0]; gidx[i] = gt.get(i)[1]; }
    cones = cl.toArray(new Cone[0]);
  }

  Ipm ipm()
  {
    Ipm ip = new Ipm(n, c, A, b, G, h, cones);
    ip.maxIter = pb.maxIterations;
    ip.tolP = pb.tolPfeas;
    ip.tolD = pb.tolDfeas;
    ip.tolGap = pb.tolRelGap;
    ip.tolInf = pb.tolInfeas;
    ip.osign = sgn;
    ip.ofix = pb.cfix;
    return ip;
  }

  /** User objective of a point z (without cfix). */
  double objective(double[] zv)
  {
    double t = 0.0;
    for (int j = 0; j < n; ++j) t += c[j] * zv[j];
    return sgn * t;
  }

  /** Fills xx, xc and barx of sol from the point zv scaled by f. */
  void primal(Solution sol, double[] zv, double f)
  {
    sol.xx = new double[nx];
    for (int j = 0; j < nx; ++j) sol.xx[j] = f * zv[j];
    sol.xc = new double[numcon];
    for (int i = 0; i < numcon; ++i) sol.xc[i] = f * urow[i].dot(zv);
    sol.barx = new double[boff.length][];
    for (int j = 0; j < boff.length; ++j) sol.barx[j] = unsvec(zv, boff[j], bdim[j], f);
  }

  private double dualBpart(Solution sol)
  {
    double t = 0.0;
    for (int i = 0; i < numcon; ++i)
    {
      if (rl[i] > -INF) t += rl[i] * sol.slc[i];
      if (ru[i] < INF) t -= ru[i] * sol.suc[i];
    }
    for (int j = 0; j < nx; ++j)
    {
      if (xl[j] > -INF) t += xl[j] * sol.slx[j];
      if (xu[j] < INF) t -= xu[j] * sol.sux[j];
    }
    return t;
  }

  private void zeroDuals(Solution sol)
  {
    sol.y = new double[numcon];
    sol.slc = new double[numcon];
    sol.suc = new double[numcon];
    sol.slx = new double[nx];
    sol.sux = new double[nx];
    sol.snx = new double[nx];
    sol.bars = new double[boff.length][];
    for (int j = 0; j < boff.length; ++j) sol.bars[j] = new double[bdim[j] * (bdim[j] + 1) / 2];
  }

  /** The certificate found by presolve. */
  Solution boundCertificate()
  {
    Solution sol = new Solution();
    primal(sol, new double[n], 0.0);
    zeroDuals(sol);
    for (int i = 0; i < numcon; ++i)
    {
      sol.slc[i] = sgn * cslc[i];
      sol.suc[i] = sgn * csuc[i];
      sol.y[i] = sol.slc[i] - sol.suc[i];
    }
    for (int j = 0; j < nx; ++j)
    {
      sol.slx[j] = sgn * cslx[j];
      sol.sux[j] = sgn * csux[j];
    }
    sol.prosta = prosta.prim_infeas;
    sol.solsta = solsta.prim_infeas_cer;
    sol.pobj = 0.0;
    sol.dobj = dualBpart(sol);
    return sol;
  }

  /** Fills the duals of sol from Ipm's y, z scaled by f, in the user's sign convention. */
  private void duals(Solution sol, double[] yv, double[] zv, double f)
  {
    zeroDuals(sol);
    double g = f * sgn;
    for (int k = 0; k < akind.length; ++k)
    {
      double v = -g * yv[k];
      if (akind[k] == REQ)
      {
        if (v * sgn > 0) sol.slc[aidx[k]] += v; else sol.suc[aidx[k]] -= v;
      }
      else
      {
        if (v * sgn > 0) sol.slx[aidx[k]] += v; else sol.sux[aidx[k]] -= v;
      }
    }
    for (int k = 0; k < morth; ++k)
    {
      double v = g * zv[k];
      switch (gkind[k])
      {
        case RLO: sol.slc[gidx[k]] += v; break;
        case RUP: sol.suc[gidx[k]] += v; break;
        case XLO: sol.slx[gidx[k]] += v; break;
        default: sol.sux[gidx[k]] += v; break;
      }
    }
    for (int i = 0; i < numcon; ++i) sol.y[i] = sol.slc[i] - sol.suc[i];
    for (int k = 0; k < qsub.length; ++k)
    {
      int[] sub = qsub[k];
      int o = qoff[k];
      for (int i = 0; i < sub.length; ++i)
      {
        double v = zv[o + i];
        if (qrot[k] && i < 2)
          v = i == 0 ? (zv[o] + zv[o + 1]) / SQRT2 : (zv[o] - zv[o + 1]) / SQRT2;
        sol.snx[sub[i]] += g * v;
      }
    }
    for (int j = 0; j < boff.length; ++j) sol.bars[j] = unsvec(zv, psdoff[j], bdim[j], g);
  }

  /** The Solution for Ipm's outcome. */
  Solution solution(Ipm ip)
  {
    Solution sol = new Solution();
    switch (ip.status)
    {
      case Ipm.OPTIMAL:
      case Ipm.UNKNOWN:
      {
        double f = ip.tau > 0 ? 1.0 / ip.tau : 1.0;
        primal(sol, ip.x, f);
        duals(sol, ip.y, ip.z, f);
        sol.pobj = objective(ip.x) * f + pb.cfix;
        sol.dobj = dualBpart(sol) + pb.cfix;
        if (ip.status == Ipm.OPTIMAL)
        {
          sol.prosta = prosta.prim_and_dual_feas;
          sol.solsta = solsta.optimal;
        }
        break;
      }
      case Ipm.PRIM_INFEAS:
      {
        double by = Ipm.dot(ip.b, ip.y) + Ipm.dot(ip.h, ip.z);
        primal(sol, new double[n], 0.0);
        duals(sol, ip.y, ip.z, 1.0 / -by);
        sol.pobj = 0.0;
        sol.dobj = dualBpart(sol);
        sol.prosta = prosta.prim_infeas;
        sol.solsta = solsta.prim_infeas_cer;
        break;
      }
      default:
      {
        double cx = Ipm.dot(ip.c, ip.x);
        primal(sol, ip.x, 1.0 / -cx);
        zeroDuals(sol);
        sol.pobj = objective(ip.x) / -cx;
        sol.dobj = 0.0;
        sol.prosta = prosta.dual_infeas;
        sol.solsta = solsta.dual_infeas_cer;
        break;
      }
    }
    return sol;
  }
}
