/*
 * Linear variable marked integer in the task at two points: the whole idxs list at construction,
 * and one column each time an element is instantiated later; both dual_values overloads throw
 * SolutionError.
 */
package privelix.fusion;

/** \htmlonly (module: Fusion) \endhtmlonly
    \showgroups{Variables,Solution}
    \cconlysection */
public class IntegerLinearVariable extends LinearVariable {

  protected IntegerLinearVariable(Model M, String name, LinearDomain dom, Set shape, int[] idxs, long ptr) {
    super(M,name,dom,shape,idxs,ptr);
    if (idxs!=null) M.task_var_putintlist(idxs);
  }
    
  protected void dual_values(long[] nzj, int j0, double[] values) throws SolutionError {
    throw new SolutionError("No dual solution available for integer variables");
  }

  protected void dual_values(long s0,int[] subs,long[] nzj, int j0, double[] values) throws SolutionError {
    throw new SolutionError("No dual solution available for integer variables");
  }

  public void inst(long pos,long ptr, int[] subj, int[] a, int[] asubj) { 
    // The base instantiation runs first, then subj[ptr] is sent as a one-element list, with ptr
    // narrowed from long to int.
    super.inst(pos,ptr,subj,a,asubj);
    // mark the newly instantiated task variable as integer
    model.task_var_putintlist(new int[] {subj[(int)ptr]});
  }
}
