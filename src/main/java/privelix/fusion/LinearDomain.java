/*
 * A relation (equal, at most, at least or free) with its right-hand side, optionally tied to a
 * shape. Bounds come densely, as a single value or one value per element, or sparsely, where
 * int_idx lists the element positions that the entries of bnd belong to.
 */
package privelix.fusion;

import privelix.fusion.Utils.IntMap;
import privelix.fusion.Utils.StringBuffer;

public class LinearDomain  
{
  protected boolean sparse_flag;
  protected boolean cardinal_flag;
  
  protected RelationKey key;
  private double[] bnd;
  /**
   * Maps an element position to its slot in bnd.
   */
  private IntMap   inst;
  protected Set shape;
  
  protected LinearDomain(RelationKey key, double[] bnd, long[] int_idx, int[] int_shape)
  {
    this.shape = int_shape != null ? Set.make(int_shape) : null;
    this.key = key;
    this.bnd = bnd;
    if (int_idx != null)
    {
      inst = new IntMap();      
      for(int val=0; val < int_idx.length; val++)
        inst.setItem(int_idx[val],val);
    }
    else
      inst = null;
    cardinal_flag = false;
    sparse_flag = false;
  }
  
  /**
   * Shares the arrays of d, while the flags are copied values, so later sparse or integral calls
   * change only the object they are called on.
   */
  protected LinearDomain(LinearDomain d)
  {
    this.shape = d.shape;
    this.inst   = d.inst;
    this.bnd    = d.bnd;
    this.key    = d.key;
    this.cardinal_flag = d.cardinal_flag;
    this.sparse_flag   = d.sparse_flag;
  }
  
  public SymmetricLinearDomain symmetric()
  {
    return new SymmetricLinearDomain(this); 
  }
  
  /**
   * Sets the flag on this object and returns it so calls can chain.
   */
  public LinearDomain sparse()
  {
    this.sparse_flag = true;
    return this;
  }

  public LinearDomain integral()
  {
    this.cardinal_flag = true;
    return this;
  }
  
  protected String domainToString(long idx, StringBuffer buf)
  {
    if (key == RelationKey.EqualsTo)
      buf.a(" = ").a(get_rhs_item(idx));
    else if (key == RelationKey.LessThan)
      buf.a(" <= ").a(get_rhs_item(idx));
    else if (key == RelationKey.GreaterThan)
      buf.a(" >= ").a(get_rhs_item(idx));
    else if (key == RelationKey.IsFree)
      buf.a(" is unbounded");
    
    return buf.toString();
  }
  
  /**
   * A domain without a shape accepts any shape.
   */
  protected boolean match_shape(Set shape)
  {
    if (this.shape == null)
      return true;
    return this.shape.compare(shape);
  }
  
  /**
   * Example: with int_idx {4,9} and bnd {1.5,2.5}, idx 9 gives 2.5 and idx 3 gives 0.0; with bnd
   * {7} and no int_idx, every idx gives 7; with no bnd, every idx gives 0.0.
   */
  protected double get_rhs_item(long idx)
  {
    if (inst != null)
    {      
      if (inst.hasItem(idx))
        return bnd[inst.getItem(idx)];
      
      return 0.0;
    }
    else if (scalable())
    {
      return (bnd != null ? bnd[0] : 0.0);
    }
    else
    {
      return (bnd != null ? bnd[(int)idx] : 0.0);
    }
  }
  /**
   * True when a single value, or none, serves every element.
   */
  private boolean scalable() { return bnd == null || (bnd.length == 1 && inst == null); }
}
