// Stand-in for the native conic optimizer that can't be had here: the cones of the standard form
// that Ipm solves (nonnegative orthant, quadratic cone, semidefinite cone in scaled vectorized form),
// with their Nesterov-Todd scalings and the Jordan-algebra operations the interior-point method needs.
package privelix.optimizer;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * One block of the cone K in  G x + s = h, s in K. The block covers entries off .. off+dim-1 of the
 * s, z and lambda vectors. The scaling W maps z to lambda = W z = W^-T s.
 */
abstract class Cone
{
  static final int W = 0, WT = 1, WINV = 2, WINVT = 3;

  final int off, dim;

  Cone(int off, int dim)
  {
    this.off = off;
    this.dim = dim;
  }

  /** Degree of the cone (its contribution to the complementarity measure). */
  abstract int degree();

  /** Makes the scaling the identity. */
  abstract void setIdentity();

  /** Nesterov-Todd scaling for the block of s and z; lambda receives W z. False if not interior. */
  abstract boolean scale(double[] s, double[] z, double[] lambda);

  /** out = op(v) on this block, op one of W, WT, WINV, WINVT; v and out must differ. */
  abstract void mul(int op, double[] v, double[] out);

  /** Jordan product out = a o b on this block. */
  abstract void prod(double[] a, double[] b, double[] out);

  /** Solves lambda o u = d for u on this block; lambda is the point set by scale. */
  abstract void div(double[] lambda, double[] d, double[] out);

  /** v += t e on this block, e the identity element. */
  abstract void addUnit(double[] v, double t);

  /** Smallest eigenvalue of v on this block (negative if v is outside the cone). */
  abstract double minEig(double[] v);

  /** Largest a with v + a dv in the cone (v interior); +infinity when unbounded. */
  abstract double maxStep(double[] v, double[] dv);

  // ------------------------------------------------------------------------------------------------

  /** The nonnegative orthant. */
  static final class Orthant extends Cone
  {
    private final double[] w;

    Orthant(int off, int dim)
    {
      super(off, dim);
      w = new double[dim];
      setIdentity();
    }

    int degree() { return dim; }

    void setIdentity() { java.util.Arrays.fill(w, 1.0); }

    boolean scale(double[] s, double[] z, double[] lambda)
    {
      for (int i = 0; i < dim; ++i)
      {
        double si = s[off + i], zi = z[off + i];
        if (!(si > 0.0 && zi > 0.0)) return false;
        w[i] = Math.sqrt(si / zi);
        lambda[off + i] = Math.sqrt(si * zi);
      }
      return true;
    }

    void mul(int op, double[] v, double[] out)
    {
      boolean inv = op == WINV || op == WINVT;
      for (int i = 0; i < dim; ++i)
        out[off + i] = inv ? v[off + i] / w[i] : v[off + i] * w[i];
    }

    void prod(double[] a, double[] b, double[] out)
    {
      for (int i = off; i < off + dim; ++i) out[i] = a[i] * b[i];
    }

    void div(double[] lambda, double[] d, double[] out)
    {
      for (int i = off; i < off + dim; ++i) out[i] = d[i] / lambda[i];
    }

    void addUnit(double[] v, double t)
    {
      for (int i = off; i < off + dim; ++i) v[i] += t;
    }

    double minEig(double[] v)
    {
      double r = Double.POSITIVE_INFINITY;
      for (int i = off; i < off + dim; ++i) r = Math.min(r, v[i]);
      return r;
    }

    double maxStep(double[] v, double[] dv)
    {
      double a = Double.POSITIVE_INFINITY;
      for (int i = off; i < off + dim; ++i)
        if (dv[i] < 0.0) a = Math.min(a, -v[i] / dv[i]);
      return a;
    }
  }

  // ------------------------------------------------------------------------------------------------

  /** The quadratic cone x0 >= ||x1..||. */
  static final class Quad extends Cone
  {
    private double beta;
    private final double[] wb;

    Quad(int off, int dim)
    {
      super(off, dim);
      wb = new double[dim];
      setIdentity();
    }

    int degree() { return 1; }

    void setIdentity()
    {
      beta = 1.0;
      java.util.Arrays.fill(wb, 0.0);
      wb[0] = 1.0;
    }

    /** sqrt(x0^2 - ||x1||^2), or NaN when x is not interior. */
    private double jnorm(double[] x)
    {
      double t = 0.0;
      for (int i = off + 1; i < off + dim; ++i) t += x[i] * x[i];
      t = Math.sqrt(t);
      double x0 = x[off];
      if (!(x0 > t)) return Double.NaN;
      return Math.sqrt((x0 - t) * (x0 + t));
    }

    boolean scale(double[] s, double[] z, double[] lambda)
    {
      double sn = jnorm(s), zn = jnorm(z);
      if (!(sn > 0.0 && zn > 0.0)) return false;
      double dot = 0.0;
      for (int i = 0; i < dim; ++i) dot += (s[off + i] / sn) * (z[off + i] / zn);
      double gamma = Math.sqrt((1.0 + dot) / 2.0);
      wb[0] = (s[off] / sn + z[off] / zn) / (2.0 * gamma);
      for (int i = 1; i < dim; ++i)
        wb[i] = (s[off + i] / sn - z[off + i] / zn) / (2.0 * gamma);
      // Renormalize so that wb0^2 - ||wb1||^2 = 1 exactly.
      double t = 0.0;
      for (int i = 1; i < dim; ++i) t += wb[i] * wb[i];
      wb[0] = Math.sqrt(1.0 + t);
      beta = Math.sqrt(sn / zn);
      mul(W, z, lambda);
      return true;
    }

    void mul(int op, double[] v, double[] out)
    {
      boolean inv = op == WINV || op == WINVT;
      double sg = inv ? -1.0 : 1.0;
      double f = inv ? 1.0 / beta : beta;
      double v0 = v[off];
      double wv = 0.0;
      for (int i = 1; i < dim; ++i) wv += wb[i] * v[off + i];
      double a = sg * v0 + wv / (1.0 + wb[0]);
      for (int i = 1; i < dim; ++i)
        out[off + i] = f * (v[off + i] + a * wb[i]);
      out[off] = f * (wb[0] * v0 + sg * wv);
    }

    void prod(double[] a, double[] b, double[] out)
    {
      double d = 0.0;
      for (int i = off; i < off + dim; ++i) d += a[i] * b[i];
      double a0 = a[off], b0 = b[off];
      for (int i = off + 1; i < off + dim; ++i) out[i] = a0 * b[i] + b0 * a[i];
      out[off] = d;
    }

    void div(double[] l, double[] d, double[] out)
    {
      double l0 = l[off], n1 = 0.0, ld = 0.0;
      for (int i = off + 1; i < off + dim; ++i)
      {
        n1 += l[i] * l[i];
        ld += l[i] * d[i];
      }
      n1 = Math.sqrt(n1);
      double u0 = (l0 * d[off] - ld) / ((l0 - n1) * (l0 + n1));
      for (int i = off + 1; i < off + dim; ++i) out[i] = (d[i] - u0 * l[i]) / l0;
      out[off] = u0;
    }

    void addUnit(double[] v, double t) { v[off] += t; }

    double minEig(double[] v)
    {
      double t = 0.0;
      for (int i = off + 1; i < off + dim; ++i) t += v[i] * v[i];
      return v[off] - Math.sqrt(t);
    }

    double maxStep(double[] v, double[] dv)
    {
      // f(a) = (v0 + a dv0)^2 - ||v1 + a dv1||^2 = qa a^2 + 2 qb a + qc, qc > 0.
      double n1 = 0.0, d1 = 0.0, vd = 0.0;
      for (int i = off + 1; i < off + dim; ++i)
      {
        n1 += v[i] * v[i];
        d1 += dv[i] * dv[i];
        vd += v[i] * dv[i];
      }
      n1 = Math.sqrt(n1);
      double v0 = v[off], dv0 = dv[off];
      double qa = dv0 * dv0 - d1, qb = v0 * dv0 - vd, qc = (v0 - n1) * (v0 + n1);
      if (qc <= 0.0) return 0.0;
      double disc = qb * qb - qa * qc;
      if ((qb < 0.0 || qa < 0.0) && disc >= 0.0)
        return qc / (-qb + Math.sqrt(disc));
      return Double.POSITIVE_INFINITY;
    }
  }

  // ------------------------------------------------------------------------------------------------

  /**
   * The semidefinite cone of side d in svec form: lower triangle column by column, off-diagonal
   * entries scaled by sqrt(2), so that svec(A)'svec(B) = <A, B>.
   */
  static final class Psd extends Cone
  {
    static final double SQRT2 = Math.sqrt(2.0);
    final int d;
    private double[][] R, Ri;
    private final double[] lam;

    Psd(int off, int d)
    {
      super(off, d * (d + 1) / 2);
      this.d = d;
      lam = new double[d];
      setIdentity();
    }

    int degree() { return d; }

    void setIdentity()
    {
      R = eye(d);
      Ri = eye(d);
      java.util.Arrays.fill(lam, 1.0);
    }

    static double[][] eye(int d)
    {
      double[][] I = new double[d][d];
      for (int i = 0; i < d; ++i) I[i][i] = 1.0;
      return I;
    }

    /** The symmetric matrix of the block v[o ..]. */
    static double[][] smat(double[] v, int o, int d)
    {
      double[][] M = new double[d][d];
      int k = o;
      for (int s = 0; s < d; ++s)
        for (int r = s; r < d; ++r, ++k)
        {
          double x = r == s ? v[k] : v[k] / SQRT2;
          M[r][s] = x;
          M[s][r] = x;
        }
      return M;
    }

    static void svec(double[][] M, double[] v, int o)
    {
      int d = M.length;
      int k = o;
      for (int s = 0; s < d; ++s)
        for (int r = s; r < d; ++r, ++k)
          v[k] = r == s ? M[r][r] : (M[r][s] + M[s][r]) / SQRT2;
    }

    static double[][] mm(double[][] A, double[][] B, boolean ta, boolean tb)
    {
      int n = ta ? A[0].length : A.length, l = ta ? A.length : A[0].length;
      int m = tb ? B.length : B[0].length;
      double[][] C = new double[n][m];
      for (int i = 0; i < n; ++i)
        for (int k = 0; k < l; ++k)
        {
          double a = ta ? A[k][i] : A[i][k];
          if (a == 0.0) continue;
          double[] Ci = C[i];
          if (tb)
            for (int j = 0; j < m; ++j) Ci[j] += a * B[j][k];
          else
          {
            double[] Bk = B[k];
            for (int j = 0; j < m; ++j) Ci[j] += a * Bk[j];
          }
        }
      return C;
    }

    /** Lower Cholesky factor, or null when M is not positive definite. */
    static double[][] chol(double[][] M)
    {
      int n = M.length;
      double[][] L = new double[n][n];
      for (int j = 0; j < n; ++j)
      {
        double t = M[j][j];
        for (int k = 0; k < j; ++k) t -= L[j][k] * L[j][k];
        if (!(t > 0.0)) return null;
        double ljj = Math.sqrt(t);
        L[j][j] = ljj;
        for (int i = j + 1; i < n; ++i)
        {
          double u = M[i][j];
          for (int k = 0; k < j; ++k) u -= L[i][k] * L[j][k];
          L[i][j] = u / ljj;
        }
      }
      return L;
    }

    /** Inverse of a lower triangular matrix. */
    static double[][] trinv(double[][] L)
    {
      int n = L.length;
      double[][] X = new double[n][n];
      for (int j = 0; j < n; ++j)
      {
        X[j][j] = 1.0 / L[j][j];
        for (int i = j + 1; i < n; ++i)
        {
          double t = 0.0;
          for (int k = j; k < i; ++k) t += L[i][k] * X[k][j];
          X[i][j] = -t / L[i][i];
        }
      }
      return X;
    }

    static double minEigOf(double[][] M)
    {
      int n = M.length;
      if (n == 1) return M[0][0];
      double[][] S = new double[n][n];
      for (int i = 0; i < n; ++i)
        for (int j = 0; j < n; ++j) S[i][j] = 0.5 * (M[i][j] + M[j][i]);
      double[] ev = new EigenDecomposition(new Array2DRowRealMatrix(S, false)).getRealEigenvalues();
      double r = Double.POSITIVE_INFINITY;
      for (double e : ev) r = Math.min(r, e);
      return r;
    }

    boolean scale(double[] s, double[] z, double[] lambda)
    {
      double[][] Ls = chol(smat(s, off, d)), Lz = chol(smat(z, off, d));
      if (Ls == null || Lz == null) return false;
      double[][] M = mm(Lz, Ls, true, false);
      SingularValueDecomposition svd = new SingularValueDecomposition(new Array2DRowRealMatrix(M, false));
      double[] sv = svd.getSingularValues();
      RealMatrix V = svd.getV();
      for (double x : sv) if (!(x > 0.0)) return false;
      double[][] Vd = V.getData();
      double[][] LsV = mm(Ls, Vd, false, false);
      double[][] VtLi = mm(Vd, trinv(Ls), true, false);
      R = new double[d][d];
      Ri = new double[d][d];
      for (int j = 0; j < d; ++j)
      {
        double f = 1.0 / Math.sqrt(sv[j]), g = Math.sqrt(sv[j]);
        for (int i = 0; i < d; ++i)
        {
          R[i][j] = LsV[i][j] * f;
          Ri[j][i] = VtLi[j][i] * g;
        }
        lam[j] = sv[j];
      }
      int k = off;
      for (int c = 0; c < d; ++c)
        for (int r = c; r < d; ++r, ++k)
          lambda[k] = r == c ? lam[c] : 0.0;
      return true;
    }

    void mul(int op, double[] v, double[] out)
    {
      double[][] U = smat(v, off, d), P;
      switch (op)
      {
        case W: P = mm(mm(R, U, true, false), R, false, false); break;            // R' U R
        case WT: P = mm(mm(R, U, false, false), R, false, true); break;           // R U R'
        case WINV: P = mm(mm(Ri, U, true, false), Ri, false, false); break;       // Ri' U Ri
        default: P = mm(mm(Ri, U, false, false), Ri, false, true); break;         // Ri U Ri'
      }
      svec(P, out, off);
    }

    void prod(double[] a, double[] b, double[] out)
    {
      double[][] A = smat(a, off, d), B = smat(b, off, d);
      double[][] AB = mm(A, B, false, false);
      double[][] C = new double[d][d];
      for (int i = 0; i < d; ++i)
        for (int j = 0; j < d; ++j) C[i][j] = 0.5 * (AB[i][j] + AB[j][i]);
      svec(C, out, off);
    }

    void div(double[] lambda, double[] dd, double[] out)
    {
      int k = off;
      for (int c = 0; c < d; ++c)
        for (int r = c; r < d; ++r, ++k)
          out[k] = dd[k] * 2.0 / (lam[r] + lam[c]);
    }

    void addUnit(double[] v, double t)
    {
      int k = off;
      for (int c = 0; c < d; ++c)
      {
        v[k] += t;
        k += d - c;
      }
    }

    double minEig(double[] v) { return minEigOf(smat(v, off, d)); }

    double maxStep(double[] v, double[] dv)
    {
      double[][] L = chol(smat(v, off, d));
      if (L == null) return 0.0;
      double[][] Li = trinv(L);
      double[][] M = mm(mm(Li, smat(dv, off, d), false, false), Li, false, true);
      double e = minEigOf(M);
      return e >= 0.0 ? Double.POSITIVE_INFINITY : -1.0 / e;
    }
  }
}
