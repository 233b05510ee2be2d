package privelix;

import java.io.Closeable;

/**
 * Wraps one native environment handle; every instance method passes native_env to a native call,
 * and the handle is freed once by dispose, close or finalize, after which native_env is 0.
 */
public final class Env implements Closeable
{
  static
  {
    // Runs once when the class is first used, so the native library is loaded before any native
    // method on this class can be called.
    reload_library();
  }

  /**
   * Zero means no native environment is held; finalize uses that to free the handle at most once.
   */
  private long native_env;
  private void set (long e)
  {
    native_env = e;
  }
  /** 
   * Belongs to internal API.
   * @return Reference to native object.
   */
  public long get () { return native_env; }

  /** 
   * Belongs to internal API. Creates a new PRIVELIX Env object in the native interface. 
   * @param appname Argument passed to the native environment.
   * @return Reference to the native object.
   */
  private native static long createEnv(String appname);

  /** 
   * Belongs to internal API. Deletes a PRIVELIX Env object in from native interface.
   * @param native_env Reference to the native object.
   */
  private native static void deleteEnv(long native_env);
  /** 
   * Belongs to internal API. Attaches a stream in the native interface.
   * @param native_env Reference to the native object.
   * @param which Stream index.
   */
  private native void attachStream(long native_env,int which);
  /** 
   * Belongs to internal API. Detaches a stream in the native interface.
   * @param native_env Reference to the native object.
   * @param which Stream index.
   */
  private native void detachStream(long native_env,int which);

  /** 
   * Belongs to internal API. Stream callback used by the native interface.
   * @param which Stream index used by the native interface.
   * @param msg Message string
   */
  @SuppressWarnings("unused")
  private void stream_func (int which,String msg) { if (which < stream.length && stream[which] != null) stream[which].print(msg);}
  /**
   * Indexed by streamtype value; stream_func ignores an index past the end or an empty slot, so
   * native output for an unattached stream is dropped.
   */
  private Stream[] stream;
  
  /**
   * Initialize an empty PRIVELIX environment.
   */
  public Env ()
  {
    // A null argument asks the native side for an environment with no explicit directory.
    native_env = createEnv(null);
    // Four slots, one per stream index; set_Stream indexes this array directly with streamtype
    // values.
    this.stream = new Stream [4];
  }
  /** 
   * Initialize the PRIVELIX environment with the given argument.
   * @param licensedir Argument passed to the native environment.
   */
  public Env(String licensedir)
  {
    native_env = createEnv(licensedir);
    this.stream = new Stream [4];
  }

  /** 
   * Connect a stream handler to a specific log stream.
   * @param s Stream to connect.
   * @param which Stream index.  
   */
  public synchronized void set_Stream (streamtype which,Stream s)
  {     
    // The native stream is detached before the slot changes, so the native side is not attached to
    // a slot while it is being replaced.
    int idx = which.getValue();
    detachStream(native_env,idx);
    if (this.stream[idx] != null)
    {
      this.stream[idx] = null;
    }
    // Passing null leaves the stream detached and the slot empty, which is how cleanup disconnects
    // every stream.
    if (s != null)
    {
      this.stream[idx] = s;
      attachStream(native_env,idx);
    }
  }

  /** 
   * Connect a stream handler to a specific log stream.
   * @param s Stream to connect.
   * @param which Stream index.  
   */
  public void connectStream (Stream s,streamtype which) { set_Stream(which,s); }
  /**
   * Shared by dispose and close; the zero check makes repeated calls harmless, because the second
   * call finds native_env already 0.
   */
  @Override
  protected void finalize ()
  {
    if (native_env != 0)
    {
      // Streams are detached while the handle is still valid; doing this after deleteEnv would
      // pass a freed handle to detachStream.
      cleanup ();
      deleteEnv(native_env);
      native_env = 0;
    }
  }

  /** 
   * Disconnects all stream handlers.
   */
  public void cleanup ()
  {
    // Goes through every streamtype, so all stream slots end up empty and detached.
    for (streamtype which : streamtype.values()) 
    {
      set_Stream(which,null);
    }
  }

  /**
   * Same as finalize: the environment is freed and later calls do nothing.
   */
  public void dispose () { finalize(); }

  public static native boolean checkversion();

  /**
   * BLAS routine axpy.
   * @param n Belongs to internal API. Number of elements in x and y.
   * @param alpha argument alpha
   * @param x argument x
   * @param y argument y
   */ 
  public synchronized void axpy(int n,double alpha,double [] x,double [] y) throws Error
  {
    // Each array is copied into a direct little-endian buffer of length*8 bytes, one 8-byte double
    // per element, because the native call reads these buffers rather than the Java arrays.
    if (x == null)
      throw new NullPointerException("Argument x must not be null");
    java.nio.DoubleBuffer  xx = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(x.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      xx =  x == null ? null : buf.asDoubleBuffer();
    }
    if (xx != null) { xx.position(0); xx.put(x); }
  
    if (y == null)
      throw new NullPointerException("Argument y must not be null");
    java.nio.DoubleBuffer  yy = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(y.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      yy =  y == null ? null : buf.asDoubleBuffer();
    }
    if (yy != null) { yy.position(0); yy.put(y); }
  
    // Lengths are checked only after the copies, so a short array still costs a buffer allocation
    // before it is rejected. For n = 3, x and y each need at least 3 elements; longer arrays are
    // accepted.
    if (x != null && x.length < n) throw new ArrayLengthException("axpy","x");
    if (y != null && y.length < n) throw new ArrayLengthException("axpy","y");
  
    p_axpy(native_env,n,alpha,xx,yy);
    // Only y is copied back; x is an input and the caller's x array is left untouched.
    if (yy != null) { yy.position(0); yy.get(y); }
  
  
    
  }
  /**
   * BLAS routine axpy.
   * @param native_env native_env
   * @param n Belongs to internal API. Number of elements in x and y.
   * @param alpha argument alpha
   * @param x argument x
   * @param y argument y
   */ 
  private native void p_axpy(
    long native_env,int n,double alpha,
    java.nio.DoubleBuffer x,
    java.nio.DoubleBuffer y) throws Error;
  

  /** 
   * Belongs to internal API. Checkin all optimizer and other licenses currently held from the
   * license manager.
   */
  public synchronized void checkinall() throws Error
  {
    p_checkinall(native_env);
  }
  /** 
   * Belongs to internal API.
   * @param native_env native_env
   */
  private native void p_checkinall(long native_env) throws Error;
  

  /** 
   * Belongs to internal API. Check in an individual feature back to the license manager.
   * @param feature Feature to release.
   */
  public synchronized void checkinlicense(feature feature) throws Error
  {
    p_checkinlicense(native_env,feature.getValue());
  }
  /** 
   * Belongs to internal API.
   * @param native_env native_env
   * @param feature Feature to release.
   */
  private native void p_checkinlicense(long native_env,int feature) throws Error;
  

  /** 
   * Belongs to internal API. Request a feature from the license manager.
   * @param feature Feature to checkout.
   */
  public synchronized void checkoutlicense(feature feature) throws Error
  {
    p_checkoutlicense(native_env,feature.getValue());
  }
  /** 
   * Belongs to internal API.
   * @param native_env native_env
   * @param feature Feature to checkout.
   */
  private native void p_checkoutlicense(long native_env,int feature) throws Error;
  

  /**
   * BLAS routine dot.
   * @param n Belongs to internal API. Number of elements in x and y.
   * @param x argument x
   * @param y argument y
   * @param result Result
   */ 
  public synchronized void  dot(int n,double [] x,double [] y,double [] result) throws Error
  {
    if (x == null)
      throw new NullPointerException("Argument x must not be null");
    java.nio.DoubleBuffer  xx = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(x.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      xx =  x == null ? null : buf.asDoubleBuffer();
    }
    if (xx != null) { xx.position(0); xx.put(x); }
  
    if (y == null)
      throw new NullPointerException("Argument y must not be null");
    java.nio.DoubleBuffer  yy = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(y.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      yy =  y == null ? null : buf.asDoubleBuffer();
    }
    if (yy != null) { yy.position(0); yy.put(y); }
  
    // A one-element buffer carries the scalar result. It is seeded from result[0] when present,
    // and a null or empty result array simply receives nothing.
    java.nio.DoubleBuffer  resultBuf = null;
    {
      java.nio.ByteBuffer b;
      java.nio.DoubleBuffer _buf;
      b = java.nio.ByteBuffer.allocateDirect(8);
      b.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      _buf = b.asDoubleBuffer();
  
      if (result != null && result.length > 0) _buf.put(0,result[0]);
  
      resultBuf  = _buf;
    }
  
    if (x != null && x.length < n) throw new ArrayLengthException("dot","x");
    if (y != null && y.length < n) throw new ArrayLengthException("dot","y");
  
    p_dot(native_env,n,xx,yy,resultBuf);
    // The result is written back only into result[0], and only when result has at least one
    // element.
    if (result != null && result.length > 0) result[0] = resultBuf.get(0);
    
  }
  /**
   * BLAS routine dot.
   * @param native_env native_env
   * @param n Belongs to internal API. Number of elements in x and y.
   * @param x argument x
   * @param y argument y
   * @param result Result
   */ 
  private native void p_dot(
    long native_env,int n,
    java.nio.DoubleBuffer x,
    java.nio.DoubleBuffer y,
    java.nio.DoubleBuffer result) throws Error;
  

  /** 
   * Belongs to internal API.
   * @param mode mode
   */
  public synchronized void echointro(int mode) throws Error
  {
    p_echointro(native_env,mode);
  }
  /** 
   * Belongs to internal API.
   * @param native_env native_env
   * @param mode mode
   */
  private native void p_echointro(long native_env,int mode) throws Error;
  

  /**
   * BLAS routine gemm.
   * @param transa argument transa
   * @param transb argument transb
   * @param m Belongs to internal API. Number of rows in op(a), c.
   * @param n Belongs to internal API. Number of columns in op(b), c.
   * @param k Belongs to internal API. Number of columns in op(a).
   * @param alpha argument alpha
   * @param a argument a
   * @param b argument b
   * @param beta argument beta
   * @param c argument c
   */
  public synchronized void gemm(transpose transa,transpose transb,int m,int n,int k,double alpha,double [] a,double [] b,double beta,double [] c) throws Error
  {
    if (a == null)
      throw new NullPointerException("Argument a must not be null");
    java.nio.DoubleBuffer  aa = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(a.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      aa =  a == null ? null : buf.asDoubleBuffer();
    }
    if (aa != null) { aa.position(0); aa.put(a); }
  
    if (b == null)
      throw new NullPointerException("Argument b must not be null");
    java.nio.DoubleBuffer  bb = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(b.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      bb =  b == null ? null : buf.asDoubleBuffer();
    }
    if (bb != null) { bb.position(0); bb.put(b); }
  
    if (c == null)
      throw new NullPointerException("Argument c must not be null");
    java.nio.DoubleBuffer  cc = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(c.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      cc =  c == null ? null : buf.asDoubleBuffer();
    }
    if (cc != null) { cc.position(0); cc.put(c); }
  
    // Minimum lengths are m*k for a, k*n for b and m*n for c whatever the transpose flags; for m =
    // 2, n = 3, k = 4 that is 8, 12 and 6. The int products can overflow for large dimensions.
    if (a != null && a.length < m*k) throw new ArrayLengthException("gemm","a");
    if (b != null && b.length < k*n) throw new ArrayLengthException("gemm","b");
    if (c != null && c.length < m*n) throw new ArrayLengthException("gemm","c");
  
    p_gemm(native_env,transa.getValue(),transb.getValue(),m,n,k,alpha,aa,bb,beta,cc);
    // Only c is copied back; a and b are inputs.
    if (cc != null) { cc.position(0); cc.get(c); }

    
  }
  /**
   * BLAS routine gemm.
   * @param native_env native_env
   * @param transa argument transa
   * @param transb argument transb
   * @param m Belongs to internal API. Number of rows in op(a), c.
   * @param n Belongs to internal API. Number of columns in op(b), c.
   * @param k Belongs to internal API. Number of columns in op(a).
   * @param alpha argument alpha
   * @param a argument a
   * @param b argument b
   * @param beta argument beta
   * @param c argument c
   */
  private native void p_gemm(
    long native_env,int transa,int transb,int m,int n,int k,double alpha,
    java.nio.DoubleBuffer a,
    java.nio.DoubleBuffer b,double beta,
    java.nio.DoubleBuffer c) throws Error;
  

  /**
   * BLAS routine gemv.
   * @param trans argument trans
   * @param m Belongs to internal API. Number of rows in a.
   * @param n Belongs to internal API. Number of columns in a.
   * @param alpha argument alpha
   * @param a argument a
   * @param x argument x
   * @param beta argument beta
   * @param y argument y
   */ 
  public synchronized void gemv(transpose trans,int m,int n,double alpha,double [] a,double [] x,double beta,double [] y) throws Error
  {
    if (a == null)
      throw new NullPointerException("Argument a must not be null");
    java.nio.DoubleBuffer  aa = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(a.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      aa =  a == null ? null : buf.asDoubleBuffer();
    }
    if (aa != null) { aa.position(0); aa.put(a); }
  
    if (x == null)
      throw new NullPointerException("Argument x must not be null");
    java.nio.DoubleBuffer  xx = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(x.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      xx =  x == null ? null : buf.asDoubleBuffer();
    }
    if (xx != null) { xx.position(0); xx.put(x); }
  
    if (y == null)
      throw new NullPointerException("Argument y must not be null");
    java.nio.DoubleBuffer  yy = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(y.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      yy =  y == null ? null : buf.asDoubleBuffer();
    }
    if (yy != null) { yy.position(0); yy.put(y); }
  
    // The required x and y lengths swap with trans. For m = 2, n = 3 with transpose.no, x needs 3
    // and y needs 2; with any other trans value, x needs 2 and y needs 3.
    if (a != null && a.length < n*m) throw new ArrayLengthException("gemv","a");
    if (x != null && x.length < (trans == transpose.no ? n : m)) throw new ArrayLengthException("gemv","x");
    if (y != null && y.length < (trans == transpose.no ? m : n)) throw new ArrayLengthException("gemv","y");
  
    p_gemv(native_env,trans.getValue(),m,n,alpha,aa,xx,beta,yy);
    if (yy != null) { yy.position(0); yy.get(y); }
    
  }
  /**
   * BLAS routine gemv.
   * @param native_env native_env
   * @param trans argument trans
   * @param m Belongs to internal API. Number of rows in a.
   * @param n Belongs to internal API. Number of columns in a.
   * @param alpha argument alpha
   * @param a argument a
   * @param x argument x
   * @param beta argument beta
   * @param y argument y
   */
  private native void p_gemv(
    long native_env,int trans,int m,int n,double alpha,
    java.nio.DoubleBuffer a,
    java.nio.DoubleBuffer x,double beta,
    java.nio.DoubleBuffer y) throws Error;
  

  /**
   * Obtains a short descriptive string for PRIVELIX response codes.
   * @param code PRIVELIX response code.
   * @param description Descriptive string for PRIVELIX response codes..
   * @param undocumented Undocumented response code.
  */
  public static void getcodedesc(rescode code,StringBuffer description,StringBuffer undocumented) throws Error
  {
    // Each output buffer holds 1024 bytes of text plus a terminating byte.
    java.nio.ByteBuffer buf0 = java.nio.ByteBuffer.allocateDirect(1024+1); // Output buffer;
    java.nio.ByteBuffer buf1 = java.nio.ByteBuffer.allocateDirect(1024+1); // Output buffer;
    p_getcodedesc(code.getValue(),buf0,buf1);
    byte [] tmp = new byte [1024+1];
    // Only the bytes before the native terminator are decoded, so the appended text excludes the
    // zero bytes that follow it.
    buf1.get(tmp);
    int len = 0; while (len < tmp.length && tmp[len] != 0) len++;
    try { undocumented.append(new String(tmp,0,len,"UTF-8")); } catch (java.io.UnsupportedEncodingException e) {}
    buf0.get(tmp);
    len = 0; while (len < tmp.length && tmp[len] != 0) len++;
    try { description.append(new String(tmp,0,len,"UTF-8")); } catch (java.io.UnsupportedEncodingException e) {}
    return;
  }
  private native static void p_getcodedesc(int code, java.nio.ByteBuffer str, java.nio.ByteBuffer dsc) throws Error;
   
  /** 
   * Reports the version number of PRIVELIX.
   * @param major Major version number.
   * @param minor Minor version number.
   * @param revision Revision number.
   * @param build Build version number.
   */
  public static void getversion(int [] major,int [] minor,int [] revision,int [] build) throws Error
  {
    java.nio.IntBuffer  majorBuf = null;
    {
      java.nio.ByteBuffer b;
      java.nio.IntBuffer _buf;
      b = java.nio.ByteBuffer.allocateDirect(4);
      b.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      _buf = b.asIntBuffer();
  
      // Each version part goes through a 4-byte little-endian int buffer; a null or empty array is
      // still given a buffer but receives no value.
      if (major != null && major.length > 0) _buf.put(0,major[0]);
  
      majorBuf  = _buf;
    }
  
    java.nio.IntBuffer  minorBuf = null;
    {
      java.nio.ByteBuffer b;
      java.nio.IntBuffer _buf;
      b = java.nio.ByteBuffer.allocateDirect(4);
      b.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      _buf = b.asIntBuffer();
  
      if (minor != null && minor.length > 0) _buf.put(0,minor[0]);
  
      minorBuf  = _buf;
    }
  
    java.nio.IntBuffer  revisionBuf = null;
    {
      java.nio.ByteBuffer b;
      java.nio.IntBuffer _buf;
      b = java.nio.ByteBuffer.allocateDirect(4);
      b.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      _buf = b.asIntBuffer();
  
      if (revision != null && revision.length > 0) _buf.put(0,revision[0]);
  
      revisionBuf  = _buf;
    }
  
    java.nio.IntBuffer  buildBuf = null;
    {
      java.nio.ByteBuffer b;
      java.nio.IntBuffer _buf;
      b = java.nio.ByteBuffer.allocateDirect(4);
      b.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      _buf = b.asIntBuffer();
  
      if (build != null && build.length > 0) _buf.put(0,build[0]);
  
      buildBuf  = _buf;
    }
  
  
    // The results are copied back in the order build, revision, minor, major; each array gets its
    // value only when it has at least one element.
    p_getversion(majorBuf,minorBuf,revisionBuf,buildBuf);
    if (build != null && build.length > 0) build[0] = buildBuf.get(0);
    if (revision != null && revision.length > 0) revision[0] = revisionBuf.get(0);
    if (minor != null && minor.length > 0) minor[0] = minorBuf.get(0);
    if (major != null && major.length > 0) major[0] = majorBuf.get(0);
  }
  private native static void p_getversion(
    java.nio.IntBuffer major,
    java.nio.IntBuffer minor,
    java.nio.IntBuffer revision,
    java.nio.IntBuffer build) throws Error;
   
  /** 
   * Release all resources used globally by PRIVELIX.
   */
  public static void licensecleanup() throws Error
  {
    p_licensecleanup();
  }
  private native static void p_licensecleanup() throws Error;
  

  /** 
   * Directs all output from a stream to a file.
   * @param whichstream Index of the stream.
   * @param filename A valid file name.
   * @param append If this argument is non-zero, then output will be appended to the file, otherwise the file will be overwritten.
  */
  public synchronized void linkfiletostream(streamtype whichstream,String filename,int append) throws Error
  {
    // The file name is passed as UTF-8 bytes with a trailing zero byte; a null filename fails in
    // getBytes before any native call.
    byte [] tmp = null;
    try { tmp = filename.getBytes("UTF-8"); } catch (java.io.UnsupportedEncodingException e) {}
    java.nio.ByteBuffer nativeString = java.nio.ByteBuffer.allocateDirect(tmp.length+1);
    nativeString.put(tmp);
    nativeString.put((byte)0); // Null terminated
    p_linkfiletoenvstream(native_env,whichstream.getValue(),nativeString,append);
  };
  /** 
   * Belongs to internal API. Directs all output from a stream to a file.
   * @param native_env native_env
   * @param whichstream Index of the stream.
   * @param filename Name of the file.
   * @param append Determines if the file should be appended or overwritten.
   */
  private native void p_linkfiletoenvstream(long native_env,int whichstream,java.nio.ByteBuffer filename,int append) throws Error;

  /**
   * LAPACK routine potrf (Cholesky factorize a symmetric matrix).
   * @param uplo Indicates whether the upper or lower triangular part of <code>a</code> is used.
   * @param n Belongs to internal API. Number of rows and columns in a.
   * @param a Dense symmetric matrix stored columnwise in a linear array a. Will be overwritten with the Cholesky factor
   */
  public synchronized void potrf(uplo uplo,int n,double [] a) throws Error
  {
    if (a == null)
      throw new NullPointerException("Argument a must not be null");
    java.nio.DoubleBuffer  aa = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(a.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      aa =  a == null ? null : buf.asDoubleBuffer();
    }
    if (aa != null) { aa.position(0); aa.put(a); }
  
    // The matrix is n-by-n in one linear array, so a needs at least n*n elements; for n = 3 that
    // is 9.
    if (a != null && a.length < n*n) throw new ArrayLengthException("potrf","a");
  
    p_potrf(native_env,uplo.getValue(),n,aa);
    // The whole array a is overwritten with the factorized result, including elements past n*n.
    if (aa != null) { aa.position(0); aa.get(a); }
    

  }
  /** 
   * Belongs to internal API.
   * @param native_env native_env
   * @param uplo uplo
   * @param n n
   * @param a a
   */
  private native void p_potrf(long native_env,int uplo,int n,java.nio.DoubleBuffer a) throws Error;

  /** 
   * Inputs a license directly as a string of numbers.
   * @param code License code as an array of numbers.
   */
  public synchronized void putlicensecode(int [] code) throws Error
  {
    java.nio.IntBuffer  codeBuf = null;
    // A null code is allowed here and reaches the native call as a null buffer; a non-null code
    // needs at least 20 ints.
    if (code != null)
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(code.length*4);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      codeBuf =  code == null ? null : buf.asIntBuffer();
    }
    if (codeBuf != null) { codeBuf.position(0); codeBuf.put(code); }
  
    if (code != null && code.length < 20) throw new ArrayLengthException("putlicensecode","code");
  
    p_putlicensecode(native_env,codeBuf);
  }
  /** 
   * Belongs to internal API.  Inputs a license directly as a string of numbers.
   * @param native_env native_env
   * @param code License code as an array of numbers.
   */
  private native void p_putlicensecode(long native_env,java.nio.IntBuffer code) throws Error;


  /** 
   * Indicate if the license manager should print debug information.
   * @param debug Debugging flag.
   */
  public synchronized void putlicensedebug(int debug) throws Error
  {
    p_putlicensedebug(native_env,debug);
  }
  /** 
   * Belongs to internal API.
   * @param native_env native_env
   * @param debug Debugging flag.
   */
  private native void p_putlicensedebug(long native_env,int debug) throws Error;

  /** 
   * Specify an alternative directory where the license file privelix.lic can be found.
   * @param licensepath A path specifying where to search for the license.
   */
  public synchronized void putlicensepath(String licensepath) throws Error
  {
    // Same UTF-8, zero-terminated encoding as linkfiletostream; a null licensepath fails before
    // the native call.
    byte [] tmp = null;
    try { tmp = licensepath.getBytes("UTF-8"); } catch (java.io.UnsupportedEncodingException e) {}
    java.nio.ByteBuffer nativeString = java.nio.ByteBuffer.allocateDirect(tmp.length+1);
    nativeString.put(tmp);
    nativeString.put((byte)0); // Null terminated
    p_putlicensepath(native_env,nativeString);
  }
  /** 
   * Belongs to internal API. Specify an alternative directory where the license file privelix.lic can be found.
   * @param native_env native_env
   * @param licensepath A path specifying where to search for the license.
   */
  private native void p_putlicensepath(long native_env,java.nio.ByteBuffer licensepath) throws Error;
  
  /** 
   * Controls whether PRIVELIX should queue for a license if no license is available.
   * @param wait If nonzero, then PRIVELIX will queue for a floating license.
   */
  public synchronized void putlicensewait(int wait) throws Error
  {
    p_putlicensewait(native_env,wait);
  }
  /** 
   * Belongs to internal API.
   * @param native_env native_env
   * @param wait If nonzero, then PRIVELIX will queue for a floating license.
   */
  private native void p_putlicensewait(long native_env,int wait) throws Error;

  /**
   * LAPACK routine syeig, compute eigenvalues for real dense symmetric matrices.
   * @param uplo Indicates whether upper or lower triangular part of a is to be referenced.
   * @param n Belongs to internal API. Dimension of the matrix a.
   * @param a Symmetric input matrix
   * @param w eigenvalues
   */ 
  public synchronized void syeig(uplo uplo,int n,double [] a,double [] w) throws Error
  {
    if (a == null)
      throw new NullPointerException("Argument a must not be null");
    java.nio.DoubleBuffer  aa = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(a.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      aa =  a == null ? null : buf.asDoubleBuffer();
    }
    if (aa != null) { aa.position(0); aa.put(a); }
  
    if (w == null)
      throw new NullPointerException("Argument w must not be null");
    // The w buffer is not filled from w, because it only receives eigenvalues, and w is copied
    // back in full afterwards.
    java.nio.DoubleBuffer  ww = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(w.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      ww =  w == null ? null : buf.asDoubleBuffer();
    }
  
    if (a != null && a.length < n*n) throw new ArrayLengthException("syeig","a");
    if (w != null && w.length < n) throw new ArrayLengthException("syeig","w");
  
    p_syeig(native_env,uplo.getValue(),n,aa,ww);
    // Only w is copied back; for syeig the caller's a is not updated.
    if (ww != null) { ww.position(0); ww.get(w); }
    
  }
  /**
   * LAPACK routine syeig, compute eigenvalues for real dense symmetric matrices.
   * @param native_env native_env
   * @param uplo Indicates whether upper or lower triangular part of a is to be referenced.
   * @param n Belongs to internal API. Dimension of the matrix a.
   * @param a Symmetric input matrix
   * @param w eigenvalues
   */ 

  private native void p_syeig(
    long native_env,int uplo,int n,
    java.nio.DoubleBuffer a,
    java.nio.DoubleBuffer w
    ) throws Error;
  

  /**
   * LAPACK routine syevd, compute eigenvalues and eigenvectors for real dense symmetric matrices..
   * @param uplo Indicates whether upper or lower triangular part of a is to be referenced.
   * @param n Belongs to internal API. Dimension of the matrix a.
   * @param a Symmetric input matrix
   * @param w Eigenvalues in ascending order.
   */ 
  public synchronized void syevd(uplo uplo,int n,double [] a,double [] w) throws Error
  {
    if (a == null)
      throw new NullPointerException("Argument a must not be null");
    java.nio.DoubleBuffer  aa = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(a.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      aa =  a == null ? null : buf.asDoubleBuffer();
    }
    if (aa != null) { aa.position(0); aa.put(a); }
  
    if (w == null)
      throw new NullPointerException("Argument w must not be null");
    java.nio.DoubleBuffer  ww = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(w.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      ww =  w == null ? null : buf.asDoubleBuffer();
    }
  
    if (a != null && a.length < n*n) throw new ArrayLengthException("syevd","a");
    if (w != null && w.length < n) throw new ArrayLengthException("syevd","w");
  
    p_syevd(native_env,uplo.getValue(),n,aa,ww);
    // Unlike syeig, a is copied back as well, so the caller's matrix is overwritten with the
    // native result.
    if (ww != null) { ww.position(0); ww.get(w); }
    if (aa != null) { aa.position(0); aa.get(a); }
    
  }
  /**
   * LAPACK routine syevd, compute eigenvalues and eigenvectors for real dense symmetric matrices.
   * @param native_env native_env
   * @param uplo Indicates whether upper or lower triangular part of a is to be referenced.
   * @param n Belongs to internal API. Dimension of the matrix a.
   * @param a Symmetric input matrix A real symmetric matrix to be factorized.
   * @param w Eigenvalues in ascending order.
   */ 
  private native void p_syevd(
    long native_env,int uplo,int n,
    java.nio.DoubleBuffer a,
    java.nio.DoubleBuffer w
    ) throws Error;
  

  /**
   * BLAS routine syrk.
   * @param uploc argument uplo
   * @param transa argument transa
   * @param n Belongs to internal API. Number of rows and columns in <code>c</code>.
   * @param k Belongs to internal API. Specifies the number of columns in <code>op(a)</code>
   * @param alpha argument alpha
   * @param a argument a
   * @param beta argument beta
   * @param c Input matrix
   */
  public synchronized void syrk(uplo uploc,transpose transa,int n,int k,double alpha,double [] a,double beta,double [] c) throws Error
  {
    if (a == null)
      throw new NullPointerException("Argument a must not be null");
    java.nio.DoubleBuffer  aa = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(a.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      aa =  a == null ? null : buf.asDoubleBuffer();
    }
    if (aa != null) { aa.position(0); aa.put(a); }
  
    if (c == null)
      throw new NullPointerException("Argument c must not be null");
    java.nio.DoubleBuffer  cc = null;
    {
      java.nio.ByteBuffer buf = null;
      buf = java.nio.ByteBuffer.allocateDirect(c.length*8);
      buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
      cc =  c == null ? null : buf.asDoubleBuffer();
    }
    if (cc != null) { cc.position(0); cc.put(c); }
  
    // The length checks use n*k for a and n*n for c whatever transa is; for n = 3, k = 2 that is 6
    // and 9.
    if (a != null && a.length < n*k) throw new ArrayLengthException("syrk","a");
    if (c != null && c.length < n*n) throw new ArrayLengthException("syrk","c");
  
    p_syrk(native_env,uploc.getValue(),transa.getValue(),n,k,alpha,aa,beta,cc);
    if (cc != null) { cc.position(0); cc.get(c); }
    
  
  }
  
  /**
   * BLAS routine syrk.
   * @param native_env native_env
   * @param uploc argument uplo
   * @param transa argument transa
   * @param n Belongs to internal API. Number of rows and columns in <code>c</code>.
   * @param k Belongs to internal API. Specifies the number of columns in <code>op(a)</code>
   * @param alpha argument alpha
   * @param a argument a
   * @param beta argument beta
   * @param c Input matrix
   */
  private native void p_syrk(
    long native_env,int uploc,int transa,int n,int k,double alpha,
    java.nio.DoubleBuffer a,double beta,
    java.nio.DoubleBuffer c) throws Error;

  /**
   * This lets try-with-resources free the native environment the same way dispose does.
   */
  @Override
  public void close ()
  {
    dispose();
  }


  /** 
   * Belongs to internal API. Loads the native library, falling back to the library path.
   */
  public static void reload_library()
  {
    // A failed load from the jar's directory falls back to a search of java.library.path under
    // this base name.
    String libname = "mosekjava8_0";
    try
    {
      String os = System.getProperty("os.name");
      String arch = System.getProperty("os.arch");
      String prefix = null;
      String suffix = null; 
      // The file prefix and suffix follow the OS name: lib and .jnilib on OS X, no prefix and .dll
      // on Windows, lib and .so otherwise.
      if (os.contains("OS X"))
      {
        suffix = ".jnilib";
        prefix = "lib";
      }
      else if (os.contains("Windows"))
      {
        suffix = ".dll";
        prefix = "";
      }
      else
      {
        suffix = ".so";
        prefix = "lib";
      }
      
      // The code-source path is URL-encoded, so it is decoded to turn escapes such as %20 back
      // into characters before being used as a file path.
      String path = Env.class.getProtectionDomain().getCodeSource().getLocation().getPath();
      path = java.net.URLDecoder.decode(path, "UTF-8");
      
      final java.io.File dirfile = (new java.io.File(path)).getParentFile();
      
      // On Windows the main native DLL is loaded first from the same directory, and the file name
      // depends on whether os.arch is i386.
      if (os.contains("Windows"))
      {
        String mosekdllname = null;
        if ("i386".equals(arch))
          mosekdllname = new java.io.File(dirfile,"privelix8_0.dll").getPath();
        else
          mosekdllname = new java.io.File(dirfile,"privelix64_8_0.dll").getPath();
        System.out.println("Attempt to load:" + mosekdllname);
        System.load(mosekdllname);
      }
      
      final String fname = new java.io.File(dirfile,prefix+libname+suffix).getPath();
      System.out.println("Attempt to load:" + fname);
      System.load(fname);
    }
    catch (UnsatisfiedLinkError e)
    {
      // Only UnsatisfiedLinkError triggers the fallback; a failure inside loadLibrary itself
      // propagates out of the static initializer.
      System.loadLibrary(libname);
    }
    catch (java.io.UnsupportedEncodingException e)
    {
    }
  }
}
