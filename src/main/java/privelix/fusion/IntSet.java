/*
 * A one-dimensional set of the integers from first up to, but not including, last, with unit
 * stride. Keys are absolute integers, while slice bounds are positions relative to first; getidx
 * turns a key back into a position.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;
import privelix.fusion.Utils.Tools;

public class IntSet extends BaseSet
{
  private int last, first;
  
  public IntSet(int size)
  {
    super(size);
    this.first = 0;
    this.last = size;
  }
  
  public IntSet(int first, int last)
  {
    super(last-first);
    this.first = first;
    this.last = last;
  }

  public String indexToString(long idx)
  {
    return new StringBuffer().a((int)idx).toString();
  }
  
  public String getname(int[] idx)
  {
    if (idx.length != 1)
      throw new IndexError("Invalid key specification");
    
    return Tools.stringvalue((int)idx[0]);
  }
  public String getname(long idx)
  {    
    return Tools.stringvalue(idx);
  }
  
  public Set slice(int[] first, int[] last)
  {
    if (first.length == 1 && last.length == 1)
    {
      return slice(first[0], last[0]);
    }  
    else
      throw new SliceError("Invalid slice specification");
  }
    
  /**
   * Example: on IntSet(5,10), slice(1,3) passes the check 3 <= 5 and returns IntSet(6,8).
   */
  public Set slice(int first, int last)
  {
    if (first < 0 || first > last || last > this.last-this.first)
      throw new SliceError("Invalid slice specification");
    
    return new IntSet(this.first+first, this.first+last);
  }
  
  /**
   * Example: on IntSet(5,10), getidx(7) returns 2, and 10 raises IndexError.
   */
  public int getidx(int i)
  {
    if (i < first || i >= last)
      throw new IndexError("Index out of bounds");
    
    return i-first;
  }
  
  public long stride(int i)
  {
    return 1;
  }
  
}
