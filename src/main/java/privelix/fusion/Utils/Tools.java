/*
 * Static helpers for the fusion layer: building, copying, gathering and scattering arrays,
 * elementwise vector arithmetic, joining values into strings, checking compressed row sparse data,
 * and sorting index arrays. All methods are static and independent. The only shared state is the
 * seeded random generator behind randInt. The argsort and bucketsort methods reorder the index
 * range [begin,end) of an index array by keys looked up through those indices, and leave the key
 * arrays untouched. Overloads that take long sizes or offsets cast them to int, so those values
 * must fit in int.
 */
package privelix.fusion.Utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import privelix.boundkey;
import privelix.fusion.LengthError;
import privelix.fusion.Matrix;
import privelix.fusion.SliceError;
import privelix.fusion.SparseFormatError;
import privelix.fusion.UnexpectedError;
import privelix.stakey;
import privelix.variabletype;

/**
 * Container class for internal tools
 */
public class Tools
{
  /**
   * Internally used random generator
   */
  private static Random randgen = new Random(12L);
  
  /**
   * Compares two string handling null values properly
   * @param str1 First string
   * @param str2 Second string
   * @return true if both strings are null or equal 
   */
  public static boolean equals(String str1,String str2)
  {
    // Reference equality covers both-null and same-object cases first; otherwise str1 must be
    // non-null before equals is called, and a null str2 then yields false.
    return str1==str2 || (str1!=null && str1.equals(str2));
  }
  
  /**
   * Returns dst itself so the copy can be used inline; bounds or null errors from System.arraycopy
   * propagate unchanged.
   */
  public static int[] arraycopy(int[] src, int srcoffs, int[] dst, int dstoffs, int len)
  {
    System.arraycopy(src,srcoffs,dst,dstoffs,len);return dst;
  }
  public static long[] arraycopy(long[] src, int srcoffs, long[] dst, int dstoffs, int len)
  {
    System.arraycopy(src,srcoffs,dst,dstoffs,len);return dst;
  }
  public static double[] arraycopy(double[] src, int srcoffs, double[] dst, int dstoffs, int len)
  {
    System.arraycopy(src,srcoffs,dst,dstoffs,len);return dst;
  }

  /**
   * Offsets and length are narrowed with (int) casts before System.arraycopy, so callers must keep
   * them within int range.
   */
  public static int[] arraycopy(int[] src, long srcoffs, int[] dst, long dstoffs, long len)
  {
    System.arraycopy(src,(int)srcoffs,dst,(int)dstoffs,(int)len);return dst;
  }
  public static long[] arraycopy(long[] src, long srcoffs, long[] dst, long dstoffs, long len)
  {
    System.arraycopy(src,(int)srcoffs,dst,(int)dstoffs,(int)len);return dst;
  }
  public static double[] arraycopy(double[] src, long srcoffs, double[] dst, long dstoffs, long len)
  {
    System.arraycopy(src,(int)srcoffs,dst,(int)dstoffs,(int)len);return dst;
  }

  /**
   * Allocates a new array of the same length and copies every element; for String arrays the
   * element references are shared, and a null src fails at src.length.
   */
  public static double[] arraycopy(double[] src)
  { double[] dst = new double[src.length]; System.arraycopy(src, 0, dst, 0, src.length); return dst; }
  public static int[] arraycopy(int[] src) 
  { int[] dst = new int[src.length]; System.arraycopy(src, 0, dst, 0, src.length); return dst; }
  public static long[] arraycopy(long[] src) 
  { long[] dst = new long[src.length]; System.arraycopy(src, 0, dst, 0, src.length); return dst; }
  public static String[] arraycopy(String[] src) 
  { String[] dst = new String[src.length]; System.arraycopy(src, 0, dst, 0, src.length); return dst; }

  
  /**
   * Width is read from row 0, so an empty outer array throws and ragged rows are not detected.
   */
  public static int matrixwidth (double[][] matrix)   { return matrix[0].length; }
  public static int matrixheight(double[][] matrix)   { return matrix.length; }
  public static int matrixwidth (Matrix[][] matrix)   { return matrix[0].length; }
  public static int matrixheight(Matrix[][] matrix)   { return matrix.length; }
  
  /**
   * Half-open in either direction: range(2,5) gives [2,3,4], range(5,2) walks down from begin to
   * just above end, giving [5,4,3], and equal ends give an empty array.
   */
  public static int[] range(int begin, int end)
  {
    if (begin <= end)
    {
      int[] buf = new int[end-begin];
      int k = 0; 
      for (int i = begin; i < end; ++i,++k)
        buf[k] = i;
      return buf;
    }
    else
    {
      int[] buf = new int[begin-end];
      int k = 0; 
      for (int i = begin; i > end; --i,++k)
        buf[k] = i;
      return buf;
    }
  }
  /**
   * range(n) is range(0,n); a negative n takes the descending branch, so range(-3) gives
   * [0,-1,-2].
   */
  public static int[] range(int end) { return Tools.range(0,end); }
  /**
   * Element count is 1+(span-1)/|step|, for example range(0,10,3) gives 1+9/3=4 entries [0,3,6,9];
   * a step whose sign disagrees with the direction, or a zero step with distinct ends, reaches the
   * UnexpectedError branch.
   */
  public static int[] range(int begin, int end,int step)
  { 
    if (begin < end && step > 0)
    {
      int[] buf = new int[1+(end-begin-1)/step];
      int  k = 0; 
      for (int i = begin; i < end; i += step,++k)
        buf[k] = i;  
      return buf;
    }
    else if (begin > end && step < 0)
    {
      // Descending case mirrors the ascending one with -step: range(10,0,-4) sizes 1+9/4=3 and
      // yields [10,6,2].
      int[] buf = new int[1+(begin-end-1)/(-step)];
      int  k = 0;
      for (int i = begin; i > end; i += step,++k)
        buf[k] = i;
      return buf;
    }
    else if (begin == end)
      return new int[0];
    else 
      throw new UnexpectedError("invalid integer range specified");
  }

  /**
   * Same logic as the int version, but the element count is narrowed to int for the allocation
   * while the values themselves stay long.
   */
  public static long[] range(long begin, long end)
  {
    if (begin <= end)
    {
      long[] buf = new long[(int)(end-begin)];
      int k = 0; 
      for (long i = begin; i < end; ++i,++k)
        buf[k] = i;
      return buf;
    }
    else
    {
      long[] buf = new long[(int)(begin-end)];
      int k = 0; 
      for (long i = begin; i > end; --i,++k)
        buf[k] = i;
      return buf;
    }
  }
  public static long[] range(long end) { return Tools.range(0L,end); }
  public static long[] range(long begin, long end,long step)
  { 
    if (begin < end && step > 0)
    {
      // Count uses long arithmetic before the int cast, for example range(0L,7L,2L) gives
      // (6/2)+1=4 entries [0,2,4,6].
      long[] buf = new long[(int)((end-begin-1)/step)+1];
      int  k = 0; 
      for (long i = begin; i < end; i += step,++k)
        buf[k] = i;  
      return buf;
    }
    else if (begin > end && step < 0)
    {
      long[] buf = new long[(int)((begin-end-1)/(-step))+1];
      int  k = 0;
      for (long i = begin; i > end; i += step,++k)
        buf[k] = i;
      return buf;
    }
    else if (begin == end)
      return new long[0];
    else 
      throw new UnexpectedError("invalid integer range specified");

  }
  
  /**
   * Repeats the half-open range n times back to back: repeatrange(2,4,3) gives [2,3,2,3,2,3];
   * unlike range, an empty or reversed range throws.
   */
  public static int[] repeatrange(int begin, int end,int n)
  {
    if (begin >= end) throw new UnexpectedError("invalid integer range specified");
    // Length is n*(end-begin), so n=0 returns an empty array without entering the loop body.
    int[] buf = new int[n*(end-begin)]; 
    for (int j = 0,k = 0; j < n; ++j)
    {
      for (int i = 0; begin+i < end; ++i,++k)
        buf[k] = begin+i;
    }
    return buf;
  }
  public static long[] repeatrange(long begin, long end,long n)
  {
    if (begin >= end) throw new UnexpectedError("invalid integer range specified");
    // The product n*(end-begin) is computed in long and then cast to int for the allocation, and
    // the write index k is cast likewise.
    long[] buf = new long[(int)(n*(end-begin))]; 
    for (long j = 0,k = 0; j < n; ++j)
    {
      for (long i = 0; begin+i < end; ++i,++k)
        buf[(int)k] = begin+i;
    }
    return buf;
  }
  
  /**
   * Tiles the whole array count times, k advancing by x.length each pass: repeat([1,2],2) gives
   * [1,2,1,2]; count 0 gives an empty array.
   */
  public static int[] repeat(int[] x, int count)
  {
    int[] res = new int[count*x.length]; 
    for (int i = 0,k = 0; i < count; ++i,k += x.length)
      System.arraycopy(x,0,res,k,x.length);
    return res;
  }
  
  public static double[] repeat(double[] x, int count)
  {
    double[] res = new double[count*x.length]; 
    for (int i = 0,k = 0; i < count; ++i,k += x.length)
      System.arraycopy(x,0,res,k,x.length);
    return res;
  }
  
  /**
   * Null passes through as null, whereas arraycopy(String[]) dereferences src.
   */
  public static String[] copy(String[] src)
  {
    if (src != null)
    {
      String[] dst = new String[src.length];
      System.arraycopy(src, 0, dst, 0, src.length);
      return dst;
    }
    else
      return null;
  }

  /**
   * The enum overloads store the same constant in every slot; a negative n fails in the array
   * allocation.
   */
  public static int[] vector(int n,int val)
  {
    int[] z = new int[n];Arrays.fill(z, val);return z;
  }
  public static double[] vector(int n,double val)
  {
    double[] z = new double[n];Arrays.fill(z, val);return z;
  }
  public static boundkey[] vector(int n,boundkey val)
  {
    boundkey[] z = new boundkey[n];Arrays.fill(z, val);return z;
  }
  public static variabletype[] vector(int n,variabletype val)
  {
    variabletype[] z = new variabletype[n];Arrays.fill(z, val);return z;
  }

  
  /**
   * Negates a vector 
   */
  public static double[] neg(double[] vec)
  {
    // Null input returns null instead of throwing; otherwise a new array is returned and vec is
    // left unchanged.
    if (vec != null)
    {
      double[] res = new double[vec.length];
      System.arraycopy(vec, 0, res, 0, vec.length);
      for (int i = 0; i < vec.length; ++i)
        res[i] = -res[i];
      return res;
    }
    else
      return null;
  }
  
  /**
   * Elementwise sum of two vectors of equal length.
   */
  public static double[] plus(double[] x, double[] y) throws LengthError
  {
    // Lengths are checked before allocating so a mismatch fails fast with LengthError rather than
    // an index error inside the loop.
    if (x.length != y.length) throw new LengthError("Mismathcing lengths of lhs and lhs");
    double[] res = new double[x.length];
    for (int i = 0; i < x.length; ++i)
      res[i] = x[i]+y[i];
    return res;
  }

  /**
   * Elementwise difference of two vectors of equal length.
   */
  public static double[] minus(double[] x, double[] y) throws LengthError
  {
    if (x.length != y.length) throw new LengthError("Mismathcing lengths of lhs and lhs");
    double[] res = new double[x.length];
    for (int i = 0; i < x.length; ++i)
      res[i] = x[i]-y[i];
    return res;
  }

  /**
   * Returns an array of given size with all entries equal 1
   */
  public static double[] ones(int n) 
  { 
    double[] z = new double[n];
    Arrays.fill(z,1); 
    return z;
  }
  
  public static double[] unfold(double[][] exprs)
  {
    // Result size is rows times the first row's length, so every row must share that length for
    // the copies to fill the result exactly.
    double[] res = new double[exprs.length*exprs[0].length];
    for (int i = 0,k = 0; i < exprs.length; ++i)
    {
      System.arraycopy(exprs[i],0,res,k,exprs[i].length);
      k += exprs[i].length;
    }
    return res;
  }

  /**
   * Returns an array of given size with all entries equal 0
   */
  public static double[] zeros(int n) 
  { 
    return new double[n];
  }
  
  /**
   * Creates a new vector with n entries equal to constant val.
   */
  public static double[] makevector(double val, int n)
  {
    // Same result as vector(n,val) and, for 1.0, ones(n); the explicit loop replaces Arrays.fill.
    double[] res = new double[n];
    for (int i = 0; i < n; ++i) res[i] = val;
    return res;
  }
  

  /**
   * Creates a new vector with n entries equal to constant val.
   */
  public static long[] makevector(long val, int n)
  {
    long[] res = new long[n];
    for (int i = 0; i < n; ++i) res[i] = val;
    return res;
  }
  /**
   * Creates a new vector with n entries equal to constant val.
   */
  public static int[] makevector(int val, int n)
  {
    int[] res = new int[n];
    for (int i = 0; i < n; ++i) res[i] = val;
    return res;
  }
  
  public static String stringvalue(int v)
  {
    return Integer.valueOf(v).toString();
  }
  
  public static String stringvalue(long v)
  {
    return Long.valueOf(v).toString();
  }
  
  /**
   * values[0] is appended unconditionally, so an empty array throws; a single element produces no
   * comma.
   */
  public static String joinvals(int[] values)
  {
    StringBuilder res = new StringBuilder();
    res.append(values[0]);
    for (int i = 1; i < values.length; ++i)
    {
      res.append(',');
      res.append(values[i]);
    }
    return res.toString();
  }
  
  public static String joinvals(String[] values)
  {
    StringBuilder res = new StringBuilder();
    res.append(values[0]);
    for (int i = 1; i < values.length; ++i)
    {
      res.append(',');
      res.append(values[i]);
    }
    return res.toString();
  }
  
  /**
   * No length check here: the output takes a's length, so b must be at least that long and any
   * extra entries of b are ignored.
   */
  public static double[] vectoradd(double[] a, double[] b)
  {
    double[] c = new double[a.length];
    for (int i = 0; i < a.length; ++i) c[i] = a[i]+b[i];
    return c;
  }
  public static double[] vectorsub(double[] a, double[] b)
  {
    double[] c = new double[a.length];
    for (int i = 0; i < a.length; ++i) c[i] = a[i]-b[i];
    return c;
  }
  
  /**
   * Same as neg but without the null pass-through.
   */
  public static double[] vectorneg(double[] a)
  {
    double[] c = new double[a.length];
    for (int i = 0; i < a.length; ++i) c[i] = -a[i];
    return c;
  }
  
  /**
   * Two passes, first counting and then filling, so the result is exactly sized; NaN counts as
   * nonzero and -0.0 does not, so [0,3,0,-1] gives [1,3].
   */
  public static int[] nzindexes(double[] a)
  {
    int nz = 0;
    for (int i = 0; i < a.length; ++i)
      if (a[i] != 0)
        ++nz;
    int[] res = new int[nz];
    for (int i = 0,j = 0; i < a.length; ++i)
      if (a[i] != 0)
          res[j++] = i;
    return res;
  }
   
  /**
   * Gathers by position: take([2,0],[5,6,7]) gives [7,5]; indices may repeat or be in any order.
   */
  public static double[] take(int[] idxs, double[] vals)
  {
    double[] res = new double[idxs.length]; 
    for (int i = 0; i < idxs.length; ++i)
      res[i] = vals[idxs[i]];
    return res;
  }
  
  public static int[] take(int[] idxs, int[] vals)
  {
    int[] res = new int[idxs.length]; 
    for (int i = 0; i < idxs.length; ++i)
      res[i] = vals[idxs[i]];
    return res;
  }
  
  public static double[][] zeros(int d1, int d2)
  {
    double[][] z = new double[d1][d2]; 
    // array allocation zero-fills
    return z;
  }

  /**
   * Writes the gathered values into dst starting at offset instead of allocating, so dst must have
   * room for idxs.length entries there.
   */
  public static void take(int[] idxs, double[] vals, double[] dst,int offset)
  {
    for (int i = 0; i < idxs.length; ++i)
      dst[offset+i] = vals[idxs[i]];
  }

  public static stakey[] take(int[] idxs, stakey[] vals)
  {
    stakey[] res = new stakey[idxs.length];
    for (int i = 0; i < idxs.length; ++i) res[i] = vals[idxs[i]];
    return res;
  }

  public static void take(int[] idxs, stakey[] vals, stakey[] dst, int offs)
  {
    for (int i = 0; i < idxs.length; ++i) dst[offs+i] = vals[idxs[i]];
  }

  /**
   * Scatters vals[i] to dst[indexes[i]], driven by vals.length, so indexes must be at least that
   * long; with duplicate indexes the later value wins.
   */
  public static void putvalues(double dst[], double[] vals, int[] indexes)
  {
    for (int i = 0; i < vals.length; ++i)
      dst[indexes[i]] = vals[i];
  }

  public static void putvalues(int dst[], int[] vals, int[] indexes)
  {
    for (int i = 0; i < vals.length; ++i)
      dst[indexes[i]] = vals[i];
  }

  /**
   * Computes the maximum value in a (not empty) array
   */
  public static int max(int vals[])
  {
    // The comparison is false for NaN, so a NaN is returned only if it sits at index 0; an empty
    // array throws on vals[0].
    int res = vals[0]; 
    for (int i = 1; i < vals.length; ++i)
      if (vals[i] > res) res = vals[i];
    return res;
  }

  /**
   * Computes the maximum value in a (not empty) array
   */
  public static double max(double vals[])
  {
    double res = vals[0]; 
    for (int i = 1; i < vals.length; ++i)
      if (vals[i] > res) res = vals[i];
    return res;
  }

  public static int min(int vals[])
  {
    // Same scan as max with the comparison reversed; an empty array throws.
    int res = vals[0]; 
    for (int i = 1; i < vals.length; ++i)
      if (vals[i] < res) res = vals[i];
    return res;
  }

  /**
   * Computes the minimum value in a (not empty) array
   */
  public static double min(double vals[])
  {
    double res = vals[0]; 
    for (int i = 1; i < vals.length; ++i)
      if (vals[i] < res) res = vals[i];
    return res;
  }
  
  public static void sort(int[] data,int offset, int end)
  {
    // The range is [offset,end), with end exclusive as in Arrays.sort.
    Arrays.sort(data, offset, end);
  }
  public static void sort(long[] data,int offset, int end)
  {
    Arrays.sort(data, offset, end);
  }
  
  /**
   * randgen is seeded with the constant 12, so the sequence repeats on every run; nextInt requires
   * max to be positive and returns a value in [0,max).
   */
  public static int randInt(int max) { return randgen.nextInt(max); }

  public static double[] slice(double[] src, int start, int end) throws SliceError
  {
    // Rejects empty slices as well as out-of-range bounds: slice(x,2,2) throws SliceError instead
    // of returning an empty array.
    if (start < 0 || start >= end || end > src.length) throw new SliceError();
    double[] dst = new double[end-start];
    System.arraycopy(src,start,dst,0,end-start);
    return dst;
  }
  
  public static int[] slice(int[] src, int start, int end) throws SliceError
  {
    if (start < 0 || start >= end || end > src.length) throw new SliceError();
    int[] dst = new int[end-start];
    System.arraycopy(src,start,dst,0,end-start);
    return dst;
  }

  public static double[] flatten(double[][] vals)
  {
    // Row length is taken from vals[0], so all rows must be at least that long, and any longer row
    // is truncated to d2.
    final int d1 = vals.length;
    final int d2 = vals[0].length;
    double[] dst = new double[d1*d2];

    for (int i = 0,k = 0; i < d1; ++i,k+=d2)
      System.arraycopy(vals[i], 0, dst, k, d2);
    return dst;
  }

  public static double[] realloc(double[] src, int targetsize)
  {
    // Copies min(src.length, targetsize) entries into a fresh zeroed array: growing [1,2] to 4
    // gives [1,2,0,0], shrinking truncates, and null src gives all zeros.
    double[] dst = new double[targetsize];
    if (src != null) System.arraycopy(src, 0, dst, 0, src.length < targetsize ? src.length : targetsize);
    return dst;
  }
  public static int[] realloc(int[] src, int targetsize)
  {
    int[] dst = new int[targetsize];
    if (src != null) System.arraycopy(src, 0, dst, 0, src.length < targetsize ? src.length : targetsize);
    return dst;
  }

  /**
   * An empty array throws on values[0]; doubles are rendered by StringBuilder.append, so 1 appears
   * as 1.0.
   */
  public static String join(char sep,String[] values)
  {
    StringBuilder res = new StringBuilder();
    res.append(values[0]);
    for (int i = 1; i < values.length; ++i) 
    {
      res.append(sep);
      res.append(values[i]);
    }
    return res.toString();
  }

  public static String join(String[] values)
  {
    return join(',',values);
  }

  public static String join(char sep,double[] values)
  {
    StringBuilder res = new StringBuilder();
    res.append(values[0]);
    for (int i = 1; i < values.length; ++i) 
    {
      res.append(sep);
      res.append(values[i]);
    }
    return res.toString();
  
  }
  public static String join(double[] values) { return join(',',values); }
 
  public static String join(char sep,int[] values)
  {
    StringBuilder res = new StringBuilder();
    res.append(values[0]);
    for (int i = 1; i < values.length; ++i) 
    {
      res.append(sep);
      res.append(values[i]);
    }
    return res.toString();
  }
  
  public static String join(int[] values) { return join(',',values); }

  public static int[] concatenate(int[] a, int[] b)
  {
    // a's elements come first, then b's, in a new array of the combined length.
    int[] res = new int[a.length+b.length];
    System.arraycopy(a,0,res,0,a.length);
    System.arraycopy(b,0,res,a.length,b.length);
    return res;
  }

  public static double[] concatenate(double[] a, double[] b)
  {
    double[] res = new double[a.length+b.length];
    System.arraycopy(a,0,res,0,a.length);
    System.arraycopy(b,0,res,a.length,b.length);
    return res;
  }
  
  /**
   * Validates row-pointer form: row i spans sub/cof positions [ptrb[i-1],ptrb[i]), the last
   * pointer must equal the entry count, pointers must not decrease, and column indices must be
   * non-decreasing within each row.
   */
  public static void __checksparseformat(int ptrb[], int[] sub, double[] cof) 
    throws SparseFormatError
  {
    if (sub==null || cof==null) throw new SparseFormatError("sub or cof is zero");
    if (sub.length != cof.length) throw new SparseFormatError("sub/cof lengths mismatch");
    // An empty ptrb throws ArrayIndexOutOfBoundsException here before any other pointer check
    // runs.
    if (ptrb[ptrb.length-1] != cof.length) throw new SparseFormatError("invalid last index "+ptrb[ptrb.length-1]+" in ptrb");
    for (int i = 1; i < ptrb.length; ++i)
    {
      if (ptrb[i-1] > cof.length) throw new SparseFormatError("invalid index in ptrb");
      if (ptrb[i-1] > ptrb[i]) throw new SparseFormatError("ptrb not sorted");
      // Only adjacent pairs inside one row are compared, so equal indices pass: ptrb [0,2,3] with
      // sub [1,4,0] is accepted, because sub may drop back at a row boundary.
      for (int j = ptrb[i-1]+1; j < ptrb[i]; ++j)
        if (sub[j-1] > sub[j]) throw new SparseFormatError("sub not sorted in row "+i);
    }
    return;
  }


  public static int toInt(String a) {
    // NumberFormatException is rethrown as the fusion ValueConversionError with the offending text
    // in the message.
    try { return Integer.parseInt(a); }
    catch (NumberFormatException e) { throw new privelix.fusion.ValueConversionError("Invalid integer value: " + a); }
  }
  public static double toDouble(String a) {
    try { return Double.parseDouble(a); }
    catch (NumberFormatException e) { throw new privelix.fusion.ValueConversionError("Invalid double value: " + a); }
  }
  public static double sqrt(double x) { return Math.sqrt(x); }
  
  /**
   * sub holds indices into v; the range [begin,end) of sub is reordered by ascending v[sub[i]].
   * Arrays.sort on an object array is stable, so indices with equal keys keep their relative
   * order; ranges of length 0 or 1 are left as they are.
   */
  public static void argsort(long[] sub, final int[] v, long begin, long end)
  {
    if (end-begin > 1)
    {
      final int len  = (int)(end-begin);
      final int offs = (int)begin;
      Integer[] subvec = new Integer[len];
      // Indices are boxed into Integer to allow a comparator, which narrows each long index to
      // int; they are written back after sorting.
      for (int i = 0; i < len; ++i) subvec[i] = (int)sub[i+offs];
      Arrays.sort(subvec, new Comparator<Integer>()
        {
          public int compare(Integer arg0, Integer arg1)
          {
            if (v[arg0]<v[arg1]) return -1; else if (v[arg0]>v[arg1]) return 1;else return 0;
          }
        });
      for (int i = 0; i < len; ++i) sub[i+offs] = subvec[i];
    }
  }
  public static void argsort(long[] sub, final long[] v, long begin, long end)
  {
    if (end-begin > 1)
    {
      final int len  = (int)(end-begin);
      final int offs = (int)begin;
      Integer[] subvec = new Integer[len];
      for (int i = 0; i < len; ++i) subvec[i] = (int)sub[i+offs];
      Arrays.sort(subvec, new Comparator<Integer>()
        {
          public int compare(Integer arg0, Integer arg1)
          {
            if (v[arg0]<v[arg1]) return -1; else if (v[arg0]>v[arg1]) return 1;else return 0;
          }
        });
      for (int i = 0; i < len; ++i) sub[i+offs] = subvec[i];
    }
  }
  /**
   * Lexicographic variant: orders by v0 first and breaks ties with v1, for example keys
   * (1,5),(0,9),(1,2) sort to (0,9),(1,2),(1,5).
   */
  public static void argsort(long[] sub, final int[] v0, final int[] v1, long begin, long end)
  {
    if (end-begin > 1)
    {
      final int len  = (int)(end-begin);
      final int offs = (int)begin;
      Integer[] subvec = new Integer[len];
      for (int i = 0; i < len; ++i) subvec[i] = (int)sub[i+offs];
      Arrays.sort(subvec, new Comparator<Integer>()
      {
        public int compare(Integer arg0, Integer arg1) 
        { 
          if (v0[arg0]==v0[arg1]) 
            if (v1[arg0] < v1[arg1])
              return -1;
            else if (v1[arg0] > v1[arg1])
              return 1;
            else
              return 0;
          else if (v0[arg0] < v0[arg1])
            return -1;
          else
            return 1;
        }
      });
      for (int i = 0; i < len; ++i) sub[i+offs] = subvec[i];
    }
  }
  public static void argsort(long[] sub, final long[] v0, final long[] v1, long begin, long end)
  {
    if (end-begin > 1)
    {
      final int len  = (int)(end-begin);
      final int offs = (int)begin;
      Integer[] subvec = new Integer[len];
      for (int i = 0; i < len; ++i) subvec[i] = (int)sub[i+offs];
      Arrays.sort(subvec, new Comparator<Integer>()
      {
        public int compare(Integer arg0, Integer arg1) 
        { 
          if (v0[arg0]==v0[arg1]) 
            if (v1[arg0] < v1[arg1])
              return -1;
            else if (v1[arg0] > v1[arg1])
              return 1;
            else
              return 0;
          else if (v0[arg0] < v0[arg1])
            return -1;
          else
            return 1;
        }
      });
      for (int i = 0; i < len; ++i) sub[i+offs] = subvec[i];
    }
  }
  
  /**
   * Stable counting sort of subj[begin,end) by keys[subj[i]], where every key must lie in
   * [mink,maxk]; it runs in linear time plus the key span, and is used instead of argsort when
   * keys have a small range.
   */
  public static void bucketsort(long[] subj, long begin, long end, int [] keys, int mink,int maxk)
  {
    int start = (int)begin;
    int stop = (int)end;
  
    if (end-begin > 1)
    {
      final int bucketn = maxk-mink+1;
      final int len  = (int)(end-begin);
      final int offs = (int)begin;
      int[] buckets = new int[bucketn+1];
      long[] tmp = new long[(int)len];

      // Counts go into slot key-mink+1, leaving buckets[0] at zero so that the prefix sum below
      // yields start positions directly.
      for (int i = 0; i < len; ++i)
        ++buckets[keys[(int)subj[i+offs]]-mink+1];

      // After the prefix sum, buckets[k] holds the number of entries with key offset below k,
      // which is the first output slot for offset k.
      for (int i = 2; i < bucketn; ++i)
        buckets[i] += buckets[i-1];

      // Worked case: mink=0, maxk=2, keys 2,0,1 for subj entries a,b,c give counts [0,1,1,1] and
      // starts [0,1,2,1]; a goes to tmp[2], b to tmp[0], c to tmp[1], giving b,c,a.
      for (int i = 0; i < len; ++i)
        tmp[buckets[keys[(int)subj[i+offs]]-mink]++] = subj[i+offs]; 

      // The sorted indices overwrite only the [begin,end) range of subj.
      System.arraycopy(tmp,0,subj,start,stop-start);
    }
  }
  
  
  /**
   * Long-key version of the same counting sort; the key span maxk-mink+1 is cast to int, so it
   * must fit in int and stay small enough to allocate.
   */
  public static void bucketsort(long[] subj, long begin, long end, long [] keys, long mink,long maxk)
  {
    if (end-begin > 1)
    {
      final int  bucketn = (int)(maxk-mink+1);
      final int len  = (int)(end-begin);
      int[] buckets = new int[bucketn+1];
      long[] tmp = new long[(int)(end-begin)];
      final int start = (int)begin;
      final int stop = (int)end;
  
      for (int i = 0; i < len; ++i)
        ++buckets[(int)(keys[(int)subj[i+start]]-mink+1)];
  
      for (int i = 2; i < bucketn; ++i)
        buckets[i] += buckets[i-1];
  
      for (int i = 0; i < len; ++i)
        tmp[buckets[(int)(keys[(int)subj[i+start]]-mink)]++] = subj[i+start]; 
  
      System.arraycopy(tmp,0,subj,start,stop-start);
    }
  }


}
