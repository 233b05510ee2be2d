package privelix.fusion;

/** 
 * Basic set implementation containing a sequence of 0, 1, ..., size
 */
abstract public class BaseSet extends Set
{
  /**
   * One dimension holding size_ elements.
   */
  public BaseSet(final long size_) { super(1,size_); }
  /**
   * Only dimension 0 carries the size; any higher index reports extent 1, and a negative index
   * throws.
   */
  public int       dim(final int i) { if (i < 0) { throw new IndexError("Invalid dimension"); } else if (i > 0) { return 1; } else { return (int)(this.size); } }
}
