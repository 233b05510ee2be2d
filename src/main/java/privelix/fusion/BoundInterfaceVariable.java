package privelix.fusion;

/**
 * This class represents internal slice variable which refers to one side (either upper or lower bound) defined by a ranged variable.
 */
public class BoundInterfaceVariable extends SliceVariable
{
  private RangedVariable      originvar;
  private boolean             islower;
  
  /**
   * This view shares the ranged variable's elements; islower chooses which bound's duals it
   * reports.
   */
  protected BoundInterfaceVariable(RangedVariable origin,Set s,long ofs,long[] strides,boolean lower)
    {
      super(origin,s,ofs,strides);
      this.originvar = origin;
      this.islower   = lower;
    }

  /**
   * Slicing keeps the origin variable and the bound side, so duals still come from the same bound.
   */
  protected Variable slice_(Set s,long ofs,long[] strides)
  { return new BoundInterfaceVariable(originvar,s,ofs,strides,islower); }
  
  protected void dual_values(long num,int[] dims,long[] strides,int vofs,double[] vals)
    throws privelix.fusion.SolutionError
    {
      // Dual values are taken from the lower or upper bound of the origin variable.
      if (this.islower)
        originvar.dual_l(num, dims, strides, vofs, vals);
      else
        originvar.dual_u(num, dims, strides, vofs, vals);
    }

  protected void dual_values(long[] idx,int vofs,double[] vals)
    throws privelix.fusion.SolutionError
    {
      if (this.islower)
        originvar.dual_l(idx, vofs, vals);
      else
        originvar.dual_u(idx, vofs, vals);
    }
 
  /**
   * Dual values come through the bound's dual_values; levels are those of the origin.
   */
  public void values(long num,int[] dims,long[] strides,int vofs,double[] vals,boolean lev)
    throws privelix.fusion.SolutionError
    {
      if (lev) super.values(num,dims,strides,vofs,vals,lev);
      else dual_values(num,dims,strides,vofs,vals);
    }

  public void values(long[] idx,int vofs,double[] vals,boolean lev)
    throws privelix.fusion.SolutionError
    {
      if (lev) super.values(idx,vofs,vals,lev);
      else dual_values(idx,vofs,vals);
    }
}
