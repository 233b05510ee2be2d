/*
 * Ranged variable marked integer in the task, both for the idxs list at construction and for each
 * element instantiated later; asking either dual_values overload for duals throws SolutionError.
 */
package privelix.fusion;

/** \htmlonly (module: Fusion) \endhtmlonly
    \showgroups{Variables,Solution}
    \cconlysection */
public class IntegerRangedVariable extends RangedVariable {
  protected IntegerRangedVariable(Model M, String name,
                                  Set dom, RangeDomain rd,
                                  int[] idxs,long ptr) {
    super(M,name,dom,rd,idxs,ptr);
    // Marking happens only after the base constructor returns, and a null idxs skips it.
    if (idxs!=null) M.task_var_putintlist(idxs);
  }
   
  protected void dual_values(long[] nzj, int j0, double[] values) throws SolutionError {
    throw new SolutionError("No dual solution available for integer variables");
  }

  protected void dual_values(long s0,int[] subs,long[] nzj, int j0, double[] values) throws SolutionError {
    throw new SolutionError("No dual solution available for integer variables");
  }

  public void inst(long pos,long ptr, int[] subj, int[] a, int[] asubj) { 
    // The column marked is subj[ptr], read after the base call, with ptr cast to int.
    super.inst(pos,ptr,subj,a,asubj);
    // mark the newly instantiated task variable as integer
    model.task_var_putintlist(new int[] {subj[(int)ptr]});
  }
}
