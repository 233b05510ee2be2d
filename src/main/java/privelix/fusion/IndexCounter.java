/*
 * Walks the linear offsets of a strided multi-dimensional block one element at a time, like an
 * odometer. get returns the current offset, inc steps forward and carries into slower dimensions,
 * and reset rewinds to the start offset.
 */
package privelix.fusion;

public class IndexCounter
{
  private long start;
  private int[]  dims;
  private long[] strides;
  private long[] offsets;
  /**
   * indexes[k] counts along dims[ndims-1-k], so the last dimension varies fastest; offsets[k] is
   * the running offset at carry level k.
   */
  private int[]  indexes;
  private int ndims;
  
  public IndexCounter (Set shape)
  {
    ndims = shape.nd;
    indexes = new int[ndims];
    offsets = new long[ndims];
    start = 0;
    strides = new long[ndims];
    for(int d=0; d < ndims; d++)
      strides[d] = shape.stride(d);    
    
    dims = new int[ndims];
    for(int d=0; d < ndims; d++)
      dims[d] = shape.dim(d);
  }
    
  public IndexCounter (long start, int[] dims, Set shape)
  {
    ndims = dims.length;
    indexes = new int[ndims];
    offsets = new long[ndims];    
    for(int d=0; d < ndims; d++)
      offsets[d] = start;    
    
    strides = new long[ndims];
    for(int d=0; d < ndims; d++)
      strides[d] = shape.stride(d);
    
    this.dims  = dims;
    this.start = start;
  }
  
  public IndexCounter (long start, int[] dims, long[] strides)
  {
    ndims = dims.length;
    indexes = new int[ndims];
    offsets = new long[ndims];
    for(int d=0; d < ndims; d++)
      offsets[d] = start;

    this.strides = strides;
    
    this.dims  = dims;
    this.start = start;
  }
  
  public boolean atEnd()
  {
    return indexes[ndims-1] >= dims[0];
  }
  
  /**
   * Returns the live array that inc updates; reset allocates new arrays.
   */
  public int[] getIndex()
  {
    return indexes;
  }
  
  public long next()
  {
    long v = get();
    inc();
    
    return v;
  }
  
  public long get()
  {
    return offsets[0];
  }
  
  /**
   * Example with dims {2,3}, strides {3,1} and start 0: get yields 0,1,2, then indexes[0] wraps at
   * 3, indexes[1] becomes 1, and the offset moves to 3, giving 3,4,5.
   */
  public void inc()
  {
    int  k;
    
    indexes[0] += 1;
    offsets[0] += strides[ndims-1]; 
    
    // Carry into the next dimension whenever an index wraps around
    for(k=0; k < ndims-1 && indexes[k] == dims[ndims-k-1]; ++k)
    {
      indexes[k] = 0;
      indexes[k+1] += 1;
      offsets[k+1] += strides[ndims-k-2];
    }
    
    // Wrapped levels restart from the offset of the first level that did not wrap.
    for(int d=0; d < k; d++) 
      offsets[d] = offsets[k];
  }
  
  public void reset()
  {
    indexes = new int[ndims];
    offsets = new long[ndims];
    for(int d=0; d < ndims; d++)
      offsets[d] = start;
  }
}
