package privelix;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * LinAlg and Env against the native stand-in. Matrices are column-major: element (i,j) of an
 * m-row matrix is at a[j*m+i].
 */
public class LinAlgTest
{
  private static final double EPS = 1e-12;

  @Test
  public void axpy()
  {
    double[] y = {0, 3};
    // y := 2*x + y over two elements: (2+0, 2+3).
    LinAlg.axpy(2, 2.0, new double[] {1, 1}, y);
    assertArrayEquals(new double[] {2, 5}, y, EPS);
  }

  @Test
  public void dot()
  {
    // 1*4 + 2*5 + 3*6 = 32.
    assertEquals(32.0, LinAlg.dot(3, new double[] {1, 2, 3}, new double[] {4, 5, 6}), EPS);
  }

  @Test
  public void gemv()
  {
    // A = [1 2 3; 4 5 6], y := 1*A*(1,1,1)' + 2*(1,1)'
    double[] y = {1, 1};
    // Row sums 6 and 15 plus beta times the old y (2) give 8 and 17.
    LinAlg.gemv(transpose.no, 2, 3, 1.0, new double[] {1, 4, 2, 5, 3, 6}, new double[] {1, 1, 1}, 2.0, y);
    assertArrayEquals(new double[] {8, 17}, y, EPS);
  }

  @Test
  public void gemm()
  {
    // [1 2 3; 4 5 6] * [1 0; 0 1; 1 1] = [4 5; 10 11]
    double[] c = new double[4];
    LinAlg.gemm(transpose.no, transpose.no, 2, 2, 3, 1.0,
                new double[] {1, 4, 2, 5, 3, 6}, new double[] {1, 0, 1, 0, 1, 1}, 0.0, c);
    // Column-major storage puts [4 5; 10 11] as 4,10,5,11.
    assertArrayEquals(new double[] {4, 10, 5, 11}, c, EPS);
  }

  @Test
  public void syrk()
  {
    // A = [1 2; 3 4], A*A' = [5 11; 11 25]; only the lower triangle is written.
    double[] c = {0, 0, -1, 0};
    LinAlg.syrk(uplo.lo, transpose.no, 2, 2, 1.0, new double[] {1, 3, 2, 4}, 0.0, c);
    // c[2] is the upper element (0,1); its -1 must survive because only the lower triangle is
    // written.
    assertArrayEquals(new double[] {5, 11, -1, 25}, c, EPS);
  }

  @Test
  public void potrf()
  {
    // [4 2; 2 5] = L*L' with L = [2 0; 1 2]; the upper triangle is left as it was.
    double[] a = {4, 2, 2, 5};
    LinAlg.potrf(uplo.lo, 2, a);
    // L is stored column-major as 2,1,_,2; a[2] keeps its old 2.
    assertArrayEquals(new double[] {2, 1, 2, 2}, a, EPS);
  }

  @Test(expected = Error.class)
  public void potrfRefusesIndefinite()
  {
    // [1 2; 2 1] has eigenvalues 3 and -1, so the factorization must fail.
    LinAlg.potrf(uplo.lo, 2, new double[] {1, 2, 2, 1});
  }

  @Test
  public void syeig()
  {
    double[] w = new double[2];
    LinAlg.syeig(uplo.lo, 2, new double[] {2, 1, 1, 2}, w);
    assertArrayEquals(new double[] {1, 3}, w, EPS);
  }

  @Test
  public void syevd()
  {
    // Eigenvectors of [2 1; 1 2]: (1,-1)/sqrt(2) for 1 and (1,1)/sqrt(2) for 3, up to sign.
    double[] a = {2, 1, 1, 2};
    double[] w = new double[2];
    // Reads the upper triangle instead; a is overwritten with eigenvectors, column j matching
    // w[j].
    LinAlg.syevd(uplo.up, 2, a, w);
    assertArrayEquals(new double[] {1, 3}, w, EPS);
    // Eigenvector signs are arbitrary, so only squares and sign relations between entries are
    // checked.
    assertEquals(0.5, a[0] * a[0], EPS);
    assertEquals(-a[0], a[1], EPS);
    assertEquals(0.5, a[2] * a[2], EPS);
    assertEquals(a[2], a[3], EPS);
  }

  @Test
  public void echointroReachesLogStream()
  {
    final StringBuilder log = new StringBuilder();
    try (Env env = new Env())
    {
      env.set_Stream(streamtype.log, new Stream() { public void stream(String m) { log.append(m); } });
      env.echointro(1);
    }
    assertTrue(log.toString(), log.toString().contains("version 8.0."));
  }

  @Test
  public void getversion()
  {
    int[] major = {-1}, minor = {-1}, revision = {-1}, build = {-1};
    // One-element arrays act as out-parameters; -1 shows a value left unset.
    Env.getversion(major, minor, revision, build);
    assertEquals(8, major[0]);
    assertEquals(0, minor[0]);
    assertTrue(Env.checkversion());
  }

  @Test
  public void getcodedesc()
  {
    StringBuffer description = new StringBuffer(), undocumented = new StringBuffer();
    Env.getcodedesc(rescode.err_license, description, undocumented);
    assertEquals("err_license", description.toString());
    assertEquals("error", undocumented.toString());
  }

  @Test
  public void checkoutlicenseRefused()
  {
    try (Env env = new Env())
    {
      env.putlicensecode(new int[20]);
      env.putlicensepath("/tmp");
      env.checkoutlicense(feature.pts);
      fail("checkoutlicense succeeded");
    }
    catch (Error e)
    {
      // The refusal arrives as an Error carrying its result code.
      assertEquals(rescode.err_license_server, e.code);
    }
  }
}
