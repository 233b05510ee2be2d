package privelix.fusion;

/**
 * This class represents internal slice constraint which refers to one side (either upper or lower bound) defined by a ranged constraint.
 */
public class BoundInterfaceConstraint extends SliceConstraint
{
  private RangedConstraint      origincon;
  private boolean               islower;
  
  /**
   * This view shares the ranged constraint's rows; islower chooses which side's duals it reports.
   */
  protected BoundInterfaceConstraint(RangedConstraint origin,Set s,long ofs,long[] strides,boolean lower)
    {
      super(origin,s,ofs,strides);
      origincon = origin;
      islower   = lower;
    }

  /**
   * A slice of this view stays bound to the same origin and side, so the lower/upper choice is
   * kept under further slicing.
   */
  protected Constraint slice_(Set s,long ofs,long[] strides)
  { return new BoundInterfaceConstraint(origincon,s,ofs,strides,islower); }
  
  protected void dual_values(long num,int[] dims,long[] strides,int vofs,double[] vals)
    throws privelix.fusion.SolutionError
    {
      // Duals come from the chosen bound of the origin constraint instead of the combined slice
      // duals.
      if (islower)
        origincon.dual_l(num, dims, strides, vofs, vals);
      else
        origincon.dual_u(num, dims, strides, vofs, vals);
    }

  protected void dual_values(long[] idx,int vofs,double[] vals)
    throws privelix.fusion.SolutionError
    {
      if (islower)
        origincon.dual_l(idx, vofs, vals);
      else
        origincon.dual_u(idx, vofs, vals);
    }
}
