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
      // Duals come from the chosen bound of the origin constraint instead of the combined slice
      // duals, at the origin positions of the view's elements: first plus the key times strides.
      long[] idx2 = new long[idx.length];
      for (int i = 0; i < idx.length; ++i) {
        int[] key = shape_p.idxtokey(idx[i]);
        idx2[i] = first;
        for (int j = 0; j < key.length; ++j) idx2[i] += key[j]*strides[j];
      }
      if (islower)
        origincon.dual_l(idx2, vofs, vals);
      else
        origincon.dual_u(idx2, vofs, vals);
    }
}
