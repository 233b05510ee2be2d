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
      // The block is listed element by element and read through the list form below.
      int sz = 1;
      for (int i = 0; i < dims.length; ++i) sz *= dims[i];
      long[] idx = new long[sz];
      IndexCounter ctr = new IndexCounter(num,dims,strides);
      for (int i = 0; i < sz; ++i) idx[i] = ctr.next();
      dual_values(idx, vofs, vals);
    }

  protected void dual_values(long[] idx,int vofs,double[] vals)
    throws privelix.fusion.SolutionError
    {
      // Dual values are taken from the lower or upper bound of the origin variable, at the
      // positions the view's elements map to: firstpos plus the key times the strides.
      long[] idx2 = new long[idx.length];
      for (int i = 0; i < idx.length; ++i) {
        int[] key = shape_p.idxtokey(idx[i]);
        idx2[i] = firstpos;
        for (int j = 0; j < key.length; ++j) idx2[i] += strides[j]*key[j];
      }
      if (this.islower)
        originvar.dual_l(idx2, vofs, vals);
      else
        originvar.dual_u(idx2, vofs, vals);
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
