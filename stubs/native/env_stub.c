/*
 * Stand-in for the native library behind privelix.Env, which can't be had here.
 *
 * It implements every native method Env declares: environment handles, stream routing, version and
 * response-code queries, and the BLAS/LAPACK wrappers on top of CBLAS and LAPACKE. Licensing only
 * stores its settings: a checkout is always refused, as by a licence server that grants nothing.
 * All matrices are column-major with the leading dimension equal to the stored row count.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <cblas.h>
#include <lapacke.h>

#define VERSION_MAJOR    8
#define VERSION_MINOR    0
#define VERSION_REVISION 0
#define VERSION_BUILD    1

/* The version in the library's file name; build.sh passes it in. */
#ifndef NAME_MAJOR
#define NAME_MAJOR VERSION_MAJOR
#endif
#ifndef NAME_MINOR
#define NAME_MINOR VERSION_MINOR
#endif

#define NSTREAMS 4
#define LOG_STREAM 0
#define LICENSE_CODE_LEN 20

/* Response codes used here (values from rescode.java). */
#define RES_ERR_LICENSE_SERVER            1015
#define RES_ERR_SPACE                     1051
#define RES_ERR_FILE_OPEN                 1052
#define RES_ERR_NULL_ENV                  1060
#define RES_ERR_NULL_POINTER              1065
#define RES_ERR_IN_ARGUMENT               1200
#define RES_ERR_LAU_NOT_POSITIVE_DEFINITE 7001
#define RES_ERR_LAU_UNKNOWN               7005
#define RES_ERR_LAU_ARG_M                 7010
#define RES_ERR_LAU_ARG_N                 7011
#define RES_ERR_LAU_ARG_K                 7012
#define RES_ERR_LAU_ARG_TRANSA            7015
#define RES_ERR_LAU_ARG_TRANSB            7016
#define RES_ERR_LAU_ARG_UPLO              7017
#define RES_ERR_LAU_ARG_TRANS             7018

typedef struct
{
  int   attached[NSTREAMS];
  FILE *linked[NSTREAMS];
  int   has_license_code;
  int   license_code[LICENSE_CODE_LEN];
  char *license_path;
  int   license_wait;
  int   license_debug;
} envdata;

/* Raises privelix.Error(code, msg); the caller returns right after. */
static void raise_error(JNIEnv *jenv, int code, const char *msg)
{
  jclass cls = (*jenv)->FindClass(jenv, "privelix/Error");
  if (cls == NULL) return;
  jmethodID ctor = (*jenv)->GetMethodID(jenv, cls, "<init>", "(ILjava/lang/String;)V");
  if (ctor == NULL) return;
  jstring jmsg = msg ? (*jenv)->NewStringUTF(jenv, msg) : NULL;
  if (msg && jmsg == NULL) return;
  jobject err = (*jenv)->NewObject(jenv, cls, ctor, (jint)code, jmsg);
  if (err != NULL) (*jenv)->Throw(jenv, (jthrowable)err);
}

static envdata *handle(JNIEnv *jenv, jlong h)
{
  if (h == 0) raise_error(jenv, RES_ERR_NULL_ENV, "The environment has been disposed");
  return (envdata *)(intptr_t)h;
}

static void *buffer(JNIEnv *jenv, jobject buf, const char *name)
{
  void *p = buf ? (*jenv)->GetDirectBufferAddress(jenv, buf) : NULL;
  if (p == NULL)
  {
    char msg[128];
    snprintf(msg, sizeof msg, "Argument %s is not a direct buffer", name);
    raise_error(jenv, RES_ERR_NULL_POINTER, msg);
  }
  return p;
}

static int check_stream(JNIEnv *jenv, jint which)
{
  if (which < 0 || which >= NSTREAMS)
  {
    raise_error(jenv, RES_ERR_IN_ARGUMENT, "Invalid stream index");
    return 0;
  }
  return 1;
}

/* Sends text to stream `which`: to Env.stream_func when attached, and to its linked file if any. */
static void emit(JNIEnv *jenv, jobject self, envdata *e, int which, const char *text)
{
  if (e->linked[which] != NULL)
  {
    fputs(text, e->linked[which]);
    fflush(e->linked[which]);
  }
  if (e->attached[which])
  {
    jclass cls = (*jenv)->GetObjectClass(jenv, self);
    jmethodID mid = (*jenv)->GetMethodID(jenv, cls, "stream_func", "(ILjava/lang/String;)V");
    if (mid == NULL) return;
    jstring s = (*jenv)->NewStringUTF(jenv, text);
    if (s == NULL) return;
    (*jenv)->CallVoidMethod(jenv, self, mid, (jint)which, s);
    (*jenv)->DeleteLocalRef(jenv, s);
  }
}

static int check_dim(JNIEnv *jenv, jint v, int code, const char *name)
{
  if (v < 0)
  {
    char msg[64];
    snprintf(msg, sizeof msg, "Argument %s is negative", name);
    raise_error(jenv, code, msg);
    return 0;
  }
  return 1;
}

static int check_flag(JNIEnv *jenv, jint v, int code, const char *name)
{
  if (v != 0 && v != 1)
  {
    char msg[64];
    snprintf(msg, sizeof msg, "Argument %s is invalid", name);
    raise_error(jenv, code, msg);
    return 0;
  }
  return 1;
}

static void lapack_failed(JNIEnv *jenv, const char *routine, lapack_int info, int poscode)
{
  char msg[128];
  if (info > 0)
    snprintf(msg, sizeof msg, "%s failed (info %d)", routine, (int)info);
  else
    snprintf(msg, sizeof msg, "%s: argument %d is illegal", routine, (int)-info);
  raise_error(jenv, info > 0 ? poscode : RES_ERR_LAU_UNKNOWN, msg);
}

static int imax1(int v) { return v > 1 ? v : 1; }

/* ---- environment and streams ---- */

JNIEXPORT jlong JNICALL Java_privelix_Env_createEnv(JNIEnv *jenv, jclass cls, jstring appname)
{
  (void)cls; (void)appname;
  envdata *e = calloc(1, sizeof *e);
  if (e == NULL) raise_error(jenv, RES_ERR_SPACE, "Out of memory");
  return (jlong)(intptr_t)e;
}

JNIEXPORT void JNICALL Java_privelix_Env_deleteEnv(JNIEnv *jenv, jclass cls, jlong h)
{
  (void)jenv; (void)cls;
  envdata *e = (envdata *)(intptr_t)h;
  if (e == NULL) return;
  for (int i = 0; i < NSTREAMS; ++i)
    if (e->linked[i] != NULL) fclose(e->linked[i]);
  free(e->license_path);
  free(e);
}

JNIEXPORT void JNICALL Java_privelix_Env_attachStream(JNIEnv *jenv, jobject self, jlong h, jint which)
{
  (void)self;
  envdata *e = handle(jenv, h);
  if (e == NULL || !check_stream(jenv, which)) return;
  e->attached[which] = 1;
}

JNIEXPORT void JNICALL Java_privelix_Env_detachStream(JNIEnv *jenv, jobject self, jlong h, jint which)
{
  (void)self;
  envdata *e = handle(jenv, h);
  if (e == NULL || !check_stream(jenv, which)) return;
  e->attached[which] = 0;
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1linkfiletoenvstream(JNIEnv *jenv, jobject self, jlong h,
                                                                jint which, jobject filename, jint append)
{
  (void)self;
  envdata *e = handle(jenv, h);
  if (e == NULL || !check_stream(jenv, which)) return;
  const char *name = buffer(jenv, filename, "filename");
  if (name == NULL) return;
  FILE *f = fopen(name, append ? "a" : "w");
  if (f == NULL)
  {
    raise_error(jenv, RES_ERR_FILE_OPEN, name);
    return;
  }
  if (e->linked[which] != NULL) fclose(e->linked[which]);
  e->linked[which] = f;
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1echointro(JNIEnv *jenv, jobject self, jlong h, jint mode)
{
  (void)mode;
  envdata *e = handle(jenv, h);
  if (e == NULL) return;
  char line[128];
  snprintf(line, sizeof line, "privelix stand-in version %d.%d.%d.%d\n",
           VERSION_MAJOR, VERSION_MINOR, VERSION_REVISION, VERSION_BUILD);
  emit(jenv, self, e, LOG_STREAM, line);
}

/* ---- version and response codes ---- */

JNIEXPORT jboolean JNICALL Java_privelix_Env_checkversion(JNIEnv *jenv, jclass cls)
{
  (void)jenv; (void)cls;
  return (VERSION_MAJOR == NAME_MAJOR && VERSION_MINOR == NAME_MINOR) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1getversion(JNIEnv *jenv, jclass cls, jobject major,
                                                       jobject minor, jobject revision, jobject build)
{
  (void)cls;
  jint *pmaj = buffer(jenv, major, "major");    if (pmaj == NULL) return;
  jint *pmin = buffer(jenv, minor, "minor");    if (pmin == NULL) return;
  jint *prev = buffer(jenv, revision, "revision"); if (prev == NULL) return;
  jint *pbld = buffer(jenv, build, "build");    if (pbld == NULL) return;
  *pmaj = VERSION_MAJOR;
  *pmin = VERSION_MINOR;
  *prev = VERSION_REVISION;
  *pbld = VERSION_BUILD;
}

/* Copies text into a direct byte buffer, truncated to its capacity and NUL-terminated. */
static void put_text(JNIEnv *jenv, jobject buf, char *dst, const char *text)
{
  jlong cap = (*jenv)->GetDirectBufferCapacity(jenv, buf);
  if (cap <= 0) return;
  size_t n = strlen(text);
  if ((jlong)n > cap - 1) n = (size_t)(cap - 1);
  memcpy(dst, text, n);
  dst[n] = '\0';
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1getcodedesc(JNIEnv *jenv, jclass cls, jint code,
                                                        jobject str, jobject dsc)
{
  (void)cls;
  char *pstr = buffer(jenv, str, "str"); if (pstr == NULL) return;
  char *pdsc = buffer(jenv, dsc, "dsc"); if (pdsc == NULL) return;

  jclass rc = (*jenv)->FindClass(jenv, "privelix/rescode");
  if (rc == NULL) return;
  jmethodID from = (*jenv)->GetStaticMethodID(jenv, rc, "fromValue", "(I)Lprivelix/rescode;");
  if (from == NULL) return;
  jobject val = (*jenv)->CallStaticObjectMethod(jenv, rc, from, code);
  if ((*jenv)->ExceptionCheck(jenv)) return;
  if (val == NULL)
  {
    char msg[64];
    snprintf(msg, sizeof msg, "Unknown response code %d", (int)code);
    raise_error(jenv, RES_ERR_IN_ARGUMENT, msg);
    return;
  }
  jmethodID namem = (*jenv)->GetMethodID(jenv, rc, "name", "()Ljava/lang/String;");
  if (namem == NULL) return;
  jstring jname = (*jenv)->CallObjectMethod(jenv, val, namem);
  if (jname == NULL) return;
  const char *name = (*jenv)->GetStringUTFChars(jenv, jname, NULL);
  if (name == NULL) return;
  put_text(jenv, str, pstr, name);
  (*jenv)->ReleaseStringUTFChars(jenv, jname, name);

  /* Bands from rescode.java: ok 0, wrn_ 50-960, err_ 1000-8003, trm_ 10000-10031. */
  const char *kind = code == 0 ? "ok" : code < 1000 ? "warning" : code < 10000 ? "error" : "termination";
  put_text(jenv, dsc, pdsc, kind);
}

/* ---- licensing: settings are kept, nothing is ever granted ---- */

JNIEXPORT void JNICALL Java_privelix_Env_p_1checkoutlicense(JNIEnv *jenv, jobject self, jlong h, jint feature)
{
  (void)self; (void)feature;
  if (handle(jenv, h) == NULL) return;
  raise_error(jenv, RES_ERR_LICENSE_SERVER,
              "No licence server is available: this stand-in library grants no licence");
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1checkinlicense(JNIEnv *jenv, jobject self, jlong h, jint feature)
{
  (void)self; (void)feature;
  handle(jenv, h);
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1checkinall(JNIEnv *jenv, jobject self, jlong h)
{
  (void)self;
  handle(jenv, h);
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1licensecleanup(JNIEnv *jenv, jclass cls)
{
  (void)jenv; (void)cls;
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1putlicensecode(JNIEnv *jenv, jobject self, jlong h, jobject code)
{
  (void)self;
  envdata *e = handle(jenv, h);
  if (e == NULL) return;
  if (code == NULL)
  {
    e->has_license_code = 0;
    return;
  }
  jint *p = buffer(jenv, code, "code");
  if (p == NULL) return;
  if ((*jenv)->GetDirectBufferCapacity(jenv, code) < LICENSE_CODE_LEN)
  {
    raise_error(jenv, RES_ERR_IN_ARGUMENT, "The licence code needs 20 numbers");
    return;
  }
  memcpy(e->license_code, p, sizeof e->license_code);
  e->has_license_code = 1;
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1putlicensepath(JNIEnv *jenv, jobject self, jlong h, jobject path)
{
  (void)self;
  envdata *e = handle(jenv, h);
  if (e == NULL) return;
  const char *p = buffer(jenv, path, "licensepath");
  if (p == NULL) return;
  char *copy = strdup(p);
  if (copy == NULL)
  {
    raise_error(jenv, RES_ERR_SPACE, "Out of memory");
    return;
  }
  free(e->license_path);
  e->license_path = copy;
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1putlicensewait(JNIEnv *jenv, jobject self, jlong h, jint wait)
{
  (void)self;
  envdata *e = handle(jenv, h);
  if (e != NULL) e->license_wait = wait;
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1putlicensedebug(JNIEnv *jenv, jobject self, jlong h, jint debug)
{
  (void)self;
  envdata *e = handle(jenv, h);
  if (e != NULL) e->license_debug = debug;
}

/* ---- BLAS ---- */

JNIEXPORT void JNICALL Java_privelix_Env_p_1axpy(JNIEnv *jenv, jobject self, jlong h, jint n,
                                                 jdouble alpha, jobject x, jobject y)
{
  (void)self;
  if (handle(jenv, h) == NULL || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")) return;
  double *px = buffer(jenv, x, "x"); if (px == NULL) return;
  double *py = buffer(jenv, y, "y"); if (py == NULL) return;
  cblas_daxpy(n, alpha, px, 1, py, 1);
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1dot(JNIEnv *jenv, jobject self, jlong h, jint n,
                                                jobject x, jobject y, jobject result)
{
  (void)self;
  if (handle(jenv, h) == NULL || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")) return;
  double *px = buffer(jenv, x, "x");           if (px == NULL) return;
  double *py = buffer(jenv, y, "y");           if (py == NULL) return;
  double *pr = buffer(jenv, result, "result"); if (pr == NULL) return;
  *pr = cblas_ddot(n, px, 1, py, 1);
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1gemv(JNIEnv *jenv, jobject self, jlong h, jint trans,
                                                 jint m, jint n, jdouble alpha, jobject a, jobject x,
                                                 jdouble beta, jobject y)
{
  (void)self;
  if (handle(jenv, h) == NULL
      || !check_flag(jenv, trans, RES_ERR_LAU_ARG_TRANS, "trans")
      || !check_dim(jenv, m, RES_ERR_LAU_ARG_M, "m")
      || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")) return;
  double *pa = buffer(jenv, a, "a"); if (pa == NULL) return;
  double *px = buffer(jenv, x, "x"); if (px == NULL) return;
  double *py = buffer(jenv, y, "y"); if (py == NULL) return;
  /* a is m by n. */
  cblas_dgemv(CblasColMajor, trans ? CblasTrans : CblasNoTrans, m, n, alpha, pa, imax1(m),
              px, 1, beta, py, 1);
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1gemm(JNIEnv *jenv, jobject self, jlong h, jint transa,
                                                 jint transb, jint m, jint n, jint k, jdouble alpha,
                                                 jobject a, jobject b, jdouble beta, jobject c)
{
  (void)self;
  if (handle(jenv, h) == NULL
      || !check_flag(jenv, transa, RES_ERR_LAU_ARG_TRANSA, "transa")
      || !check_flag(jenv, transb, RES_ERR_LAU_ARG_TRANSB, "transb")
      || !check_dim(jenv, m, RES_ERR_LAU_ARG_M, "m")
      || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")
      || !check_dim(jenv, k, RES_ERR_LAU_ARG_K, "k")) return;
  double *pa = buffer(jenv, a, "a"); if (pa == NULL) return;
  double *pb = buffer(jenv, b, "b"); if (pb == NULL) return;
  double *pc = buffer(jenv, c, "c"); if (pc == NULL) return;
  /* a is stored m by k (k by m when transposed), b k by n (n by k), c m by n. */
  cblas_dgemm(CblasColMajor, transa ? CblasTrans : CblasNoTrans, transb ? CblasTrans : CblasNoTrans,
              m, n, k, alpha, pa, imax1(transa ? k : m), pb, imax1(transb ? n : k),
              beta, pc, imax1(m));
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1syrk(JNIEnv *jenv, jobject self, jlong h, jint uplo,
                                                 jint trans, jint n, jint k, jdouble alpha, jobject a,
                                                 jdouble beta, jobject c)
{
  (void)self;
  if (handle(jenv, h) == NULL
      || !check_flag(jenv, uplo, RES_ERR_LAU_ARG_UPLO, "uplo")
      || !check_flag(jenv, trans, RES_ERR_LAU_ARG_TRANS, "trans")
      || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")
      || !check_dim(jenv, k, RES_ERR_LAU_ARG_K, "k")) return;
  double *pa = buffer(jenv, a, "a"); if (pa == NULL) return;
  double *pc = buffer(jenv, c, "c"); if (pc == NULL) return;
  /* a is stored n by k (k by n when transposed), c n by n. */
  cblas_dsyrk(CblasColMajor, uplo ? CblasUpper : CblasLower, trans ? CblasTrans : CblasNoTrans,
              n, k, alpha, pa, imax1(trans ? k : n), beta, pc, imax1(n));
}

/* ---- LAPACK ---- */

JNIEXPORT void JNICALL Java_privelix_Env_p_1potrf(JNIEnv *jenv, jobject self, jlong h, jint uplo,
                                                  jint n, jobject a)
{
  (void)self;
  if (handle(jenv, h) == NULL
      || !check_flag(jenv, uplo, RES_ERR_LAU_ARG_UPLO, "uplo")
      || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")) return;
  double *pa = buffer(jenv, a, "a"); if (pa == NULL) return;
  lapack_int info = LAPACKE_dpotrf(LAPACK_COL_MAJOR, uplo ? 'U' : 'L', n, pa, imax1(n));
  if (info != 0) lapack_failed(jenv, "potrf", info, RES_ERR_LAU_NOT_POSITIVE_DEFINITE);
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1syeig(JNIEnv *jenv, jobject self, jlong h, jint uplo,
                                                  jint n, jobject a, jobject w)
{
  (void)self;
  if (handle(jenv, h) == NULL
      || !check_flag(jenv, uplo, RES_ERR_LAU_ARG_UPLO, "uplo")
      || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")) return;
  double *pa = buffer(jenv, a, "a"); if (pa == NULL) return;
  double *pw = buffer(jenv, w, "w"); if (pw == NULL) return;
  /* dsyev overwrites its matrix, so it works on a copy and a stays as it was. */
  size_t nn = (size_t)n * (size_t)n;
  double *copy = malloc((nn ? nn : 1) * sizeof *copy);
  if (copy == NULL)
  {
    raise_error(jenv, RES_ERR_SPACE, "Out of memory");
    return;
  }
  memcpy(copy, pa, nn * sizeof *copy);
  lapack_int info = LAPACKE_dsyev(LAPACK_COL_MAJOR, 'N', uplo ? 'U' : 'L', n, copy, imax1(n), pw);
  free(copy);
  if (info != 0) lapack_failed(jenv, "syeig", info, RES_ERR_LAU_UNKNOWN);
}

JNIEXPORT void JNICALL Java_privelix_Env_p_1syevd(JNIEnv *jenv, jobject self, jlong h, jint uplo,
                                                  jint n, jobject a, jobject w)
{
  (void)self;
  if (handle(jenv, h) == NULL
      || !check_flag(jenv, uplo, RES_ERR_LAU_ARG_UPLO, "uplo")
      || !check_dim(jenv, n, RES_ERR_LAU_ARG_N, "n")) return;
  double *pa = buffer(jenv, a, "a"); if (pa == NULL) return;
  double *pw = buffer(jenv, w, "w"); if (pw == NULL) return;
  /* The eigenvectors replace a, one per column, in the order of w. */
  lapack_int info = LAPACKE_dsyevd(LAPACK_COL_MAJOR, 'V', uplo ? 'U' : 'L', n, pa, imax1(n), pw);
  if (info != 0) lapack_failed(jenv, "syevd", info, RES_ERR_LAU_UNKNOWN);
}
