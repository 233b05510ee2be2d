/*
 * Sorts arrays of positions: order (or o) is rearranged so that the key values it points at
 * ascend, and the key arrays themselves are never written. The argsort overloads work on the
 * half-open range [b,e). Without allowBucket, or with fewer than 16 entries, they go straight to
 * Utils.Tools.argsort. Larger ranges are first checked with issorted, then measured with getminmax
 * to choose between a bucket sort and the general sort. Keys are read through order, so each
 * position in the range must index every key array. argTransposeSort is a separate counting sort
 * on three-level composite keys.
 */
package privelix.fusion;

public class Sort
{
  /**
   * Stable counting sort of the first keys.length positions of order by the pair (index0, index2),
   * ignoring index1. bucket must hold at least d0*d2+1 entries.
   */
  static public void argTransposeSort(long[] order, long[] bucket, int d0, int d1, int d2, long[] keys)
  {
    long e;

    /* Bucket sorting requires sort keys in interval [0,bucket.length). Since
     * we  use  the  last three layers (d0,d1,d2) then keys are interpreted as 
     * d2*(index0*d1+index1)+index2
     */

    for (int s = 0, _tmp_s = d0 * d2 + 1; s < _tmp_s; ++s)
      bucket[s] = 0;
    
    // Each bucket e = index0*d2+index2 is counted one slot ahead, at bucket[e+1], so the prefix
    // sum below turns bucket[e] into the first output position of e. Example: d1=3, d2=4 and key
    // 23, which encodes (1,2,3), gives 23/12*4 + 23%4 = 7 = 1*4+3.
    for (int i = 0, _tmp_i = keys.length; i < _tmp_i; ++i)
      bucket[(int)(keys[(int)order[i]] / (d1 * d2) * d2 + (keys[(int)order[i]] % d2) + 1)] += 1;
    
    for (int s = 0, _tmp_s = d0 * d2; s < _tmp_s; ++s)
      bucket[s + 1] += bucket[s];
    
    // order is overwritten during the scatter, so positions are read from this snapshot. Scanning
    // it front to back keeps entries of equal bucket in their previous relative order.
    long[] tmp  = new long[order.length];
    System.arraycopy(order, 0, tmp, 0, order.length);
    for (long k = 0, _tmp_k = keys.length; k < _tmp_k; ++k)
    { 
      e = keys[(int)tmp[(int)k]] / (d1 * d2) * d2 + (keys[(int)tmp[(int)k]] % d2);
      // Writes the entry at its bucket's cursor, then advances the cursor for the next entry of
      // that bucket.
      order[(int)bucket[(int)e]] = tmp[(int)k];
      bucket[(int)e] = bucket[(int)e] + 1;
    }
  }


  /**
   * Convenience overloads: the default range is all of order, and allowBucket=false always sends
   * the call to Utils.Tools.argsort.
   */
  static public void argsort(long[]order, long[] keys)
  { argsort(order,keys,0,order.length,false); }

  static public void argsort(long[]order, int[] keys)
  { argsort(order,keys,0,order.length,false); }

  static public void argsort(long[]order, long[] keys, long[] keys2)
  { argsort(order,keys,keys2,0,order.length,false); }

  static public void argsort(long[]order, int[] keys, int[] keys2)
  { argsort(order,keys,keys2,0,order.length,false); }

  static public void argsort(long[]order, long[] keys, long b, long e)
  { argsort(order,keys,b,e,false); }

  static public void argsort(long[]order, int[] keys, long b, long e)
  { argsort(order,keys,b,e,false); }

  static public void argsort(long[]order, long[] keys, long[] keys2, long b, long e)
  { argsort(order,keys,keys2,b,e,false); }

  static public void argsort(long[]order, int[] keys, int[] keys2, long b, long e)
  { argsort(order,keys,keys2,b,e,false); }

  /**
   * An already sorted range is left untouched. Otherwise the bucket path is taken when the key
   * span is under twice the range length. Example: 20 entries with keys 5..30 give 25 < 40 and are
   * bucket sorted, while keys 5..100 give 95 and fall back to the general sort.
   */
  static public void argsort(long[]order, long[] keys, long b, long e, boolean allowBucket)
  {
    if (allowBucket && (e - b) >= 16)
    {
      if (!issorted(order,keys,b,e,allowBucket))
      {
        int factor = 2;

        // Only slots 0 and 1 are filled, because key2 is passed as null.
        long[] minmax = new long[4];
        getminmax(order,keys,null,b,e,minmax);
        if ((minmax[1] - minmax[0]) < factor * (e - b))
          argbucketsort(order,keys,b,e,minmax[0],minmax[1]);
        else
          privelix.fusion.Utils.Tools.argsort(order,keys,b,e);
      }
    }
    else
      privelix.fusion.Utils.Tools.argsort(order,keys,b,e);
  }

  static public void argsort(long[]order, int[] keys, long b, long e, boolean allowBucket)
  {
    if (allowBucket && (e - b) >= 16)
    {
      if (!issorted(order,keys,b,e,allowBucket))
      {
        int factor = 2;
        int[] minmax = new int[4];
        getminmax(order,keys,null,b,e,minmax);
        if ((minmax[1] - minmax[0]) < factor * (e - b))
          argbucketsort(order,keys,b,e,minmax[0],minmax[1]);
        else
          privelix.fusion.Utils.Tools.argsort(order,keys,b,e);
      }
    }
    else
      privelix.fusion.Utils.Tools.argsort(order,keys,b,e);
  }

  /**
   * Two-key variant that orders by keys and breaks ties with keys2. Bucket sorting is chosen only
   * when both spans are under 2*(e-b).
   */
  static public void argsort(long[]order, long[] keys, long[] keys2, long b, long e, boolean allowBucket)
  {
    if (allowBucket && (e - b) >= 16)
    {
      if (!issorted(order,keys,keys2,b,e,allowBucket))
      {
        int factor = 2;
        long[] minmax = new long[4];

        getminmax(order,keys,keys2,b,e,minmax);
        // Considering that the integer bucket sorting requires at least (maxvalue+1) elements 
        // and if the range is signficantly bigger than the number of elements, then bucket sorting
        // is not the most efficient approach.
        if ((minmax[1] - minmax[0]) <  factor * (e - b) && 
            (minmax[3] - minmax[2]) <  factor * (e - b))
        {
          // The secondary key is sorted first and the primary key last. This yields (keys, keys2)
          // order only if the second pass keeps tied entries in the order the first pass left
          // them.
          argbucketsort(order,keys2,b,e,minmax[2],minmax[3]);
          argbucketsort(order,keys,b,e,minmax[0],minmax[1]);
        }
        else
          privelix.fusion.Utils.Tools.argsort(order,keys,keys2,b,e);
      }
    }
    else
      privelix.fusion.Utils.Tools.argsort(order,keys,keys2,b,e);
  }

  /**
   * int-key twin of the method above, with the same threshold and the same pass order.
   */
  static public void argsort(long[]order, int[] keys, int[] keys2, long b, long e, boolean allowBucket)
  {
    if (allowBucket && (e - b) >= 16)
    {
      if (!issorted(order,keys,keys2,b,e,allowBucket))
      {
        int factor = 2;
        int[] minmax = new int[4];
        getminmax(order,keys,keys2,b,e,minmax);
        // Considering that the integer bucket sorting requires at least (maxvalue+1) elements 
        // and if the range is signficantly bigger than the number of elements, then bucket sorting
        // is not the most efficient approach.
        if ((minmax[1] - minmax[0]) <  factor * (e - b) && 
            (minmax[3] - minmax[2]) <  factor * (e - b))
        {
          argbucketsort(order,keys2,b,e,minmax[2],minmax[3]);
          argbucketsort(order,keys,b,e,minmax[0],minmax[1]);
        }
        else
          privelix.fusion.Utils.Tools.argsort(order,keys,keys2,b,e);
      }
    }
    else
      privelix.fusion.Utils.Tools.argsort(order,keys,keys2,b,e);
  }


  /**
   * Forwards to Utils.Tools.bucketsort, reordering the range and key bounds into that method's
   * argument order.
   */
  static public void argbucketsort(long[] o, long[] key, long b, long e, long minkey, long maxkey)
  {
    privelix.fusion.Utils.Tools.bucketsort(o,b,e,key,minkey,maxkey);
  }

  static public void argbucketsort(long[] o, int[] key, long b, long e, int minkey, int maxkey)
  {
    privelix.fusion.Utils.Tools.bucketsort(o,b,e,key,minkey,maxkey);
  }



  /**
   * Writes the minimum and maximum of key over order[b..e) into minmax[0] and minmax[1]. When key2
   * is non-null, its minimum and maximum go into minmax[2] and minmax[3]; otherwise those slots
   * are untouched. order[b] is read before the loop, so the range must be non-empty, and the
   * argsort callers only get here with 16 or more entries.
   */
  static public void getminmax(long[] o, long[] key, long[] key2, long b, long e, long[] minmax)
  {
    minmax[0] = key[(int)o[(int)b]];
    minmax[1] = key[(int)o[(int)b]];   
    for (long i = (b + 1), _tmp_i = e; i < _tmp_i; ++i)
    { 
      if (minmax[0] > key[(int)o[(int)i]])
        minmax[0] = key[(int)o[(int)i]];
      if (minmax[1] < key[(int)o[(int)i]])
        minmax[1] = key[(int)o[(int)i]];
    }
    if (key2!=null)
    {
      minmax[2] = key2[(int)o[(int)b]];
      minmax[3] = key2[(int)o[(int)b]];   
      for (long i = (b + 1), _tmp_i = e; i < _tmp_i; ++i)
      { 
        if (minmax[2] > key2[(int)o[(int)i]])
          minmax[2] = key2[(int)o[(int)i]];
        if (minmax[3] < key2[(int)o[(int)i]])
          minmax[3] = key2[(int)o[(int)i]];
      }
    }
  } 

  static public void getminmax(long[] o, int[] key, int[] key2, long b, long e, int[] minmax)
  {
    minmax[0] = key[(int)o[(int)b]];
    minmax[1] = key[(int)o[(int)b]];   
    for (long i = (b + 1), _tmp_i = e; i < _tmp_i; ++i)
    { 
      if (minmax[0] > key[(int)o[(int)i]])
        minmax[0] = key[(int)o[(int)i]];
      if (minmax[1] < key[(int)o[(int)i]])
        minmax[1] = key[(int)o[(int)i]];
    }
    if (key2!=null)
    {
      minmax[2] = key2[(int)o[(int)b]];
      minmax[3] = key2[(int)o[(int)b]];   
      for (long i = (b + 1), _tmp_i = e; i < _tmp_i; ++i)
      { 
        if (minmax[2] > key2[(int)o[(int)i]])
          minmax[2] = key2[(int)o[(int)i]];
        if (minmax[3] < key2[(int)o[(int)i]])
          minmax[3] = key2[(int)o[(int)i]];
      }
    }
  } 

  /**
   * True when key does not decrease along order[b..e). A range of zero or one entry counts as
   * sorted.
   */
  static public boolean issorted(long[] o, long[] key, long b, long e, boolean allowBucket)
  {
    for (long i = b, _tmp_i = e - 1L; i < _tmp_i; ++i)
      if (key[(int)o[(int)i]] > key[(int)o[(int)i+1]])
        return false;
    return true;
  }

  static public boolean issorted(long[] o, int[] key, long b, long e, boolean allowBucket)
  {
    for (long i = b, _tmp_i = e - 1L; i < _tmp_i; ++i)
      if (key[(int)o[(int)i]] > key[(int)o[(int)i+1]])
        return false;
    return true;
  }

  /**
   * Lexicographic check: a neighbouring pair is out of order if its keys descend, or if its keys
   * are equal and its keys2 descend.
   */
  static public boolean issorted(long[] o, long[] key, long[] key2,long b, long e, boolean allowBucket)
  {
    for (long i = b, _tmp_i = e - 1L; i < _tmp_i; ++i)
      if (key[(int)o[(int)i]] > key[(int)o[(int)i+1]] ||
          key[(int)o[(int)i+1]] == key[(int)o[(int)i]] && key2[(int)o[(int)i]] > key2[(int)o[(int)i+1]])
        return false;
    return true;
  }

  static public boolean issorted(long[] o, int[] key, int[] key2,long b, long e, boolean allowBucket)
  {
    for (long i = b, _tmp_i = e - 1L; i < _tmp_i; ++i)
      if (key[(int)o[(int)i]] > key[(int)o[(int)i+1]] ||
          key[(int)o[(int)i]] == key[(int)o[(int)i+1]] && key2[(int)o[(int)i]] > key2[(int)o[(int)i+1]])
        return false;
    return true;
  }
} // class Sort
