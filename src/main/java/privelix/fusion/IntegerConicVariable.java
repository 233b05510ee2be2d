/*
 * Conic variable whose task columns are marked integer once the base constructor has run, and
 * whose two dual_values overloads always throw SolutionError, since no dual solution is offered
 * for integer variables.
 */
package privelix.fusion;

/** \htmlonly (module: Fusion) \endhtmlonly
    \showgroups{Variables,Solution}
    \cconlysection */
public class IntegerConicVariable extends ConicVariable {
  protected IntegerConicVariable(Model M, String name, QConeDomain qdom,
                                 Set dom, int[] idxs,
                                 int dimdim,int shp,int nd,long ptr) {
    super(M,name,qdom,dom,idxs,dimdim,shp,nd,ptr);
    // A null idxs leaves every column unmarked.
    if (idxs!=null) M.task_var_putintlist(idxs);
  }

  protected void dual_values(long[] nzj, int j0, double[] values) throws SolutionError {
    throw new SolutionError("No dual solution available for integer variables");
  }

  protected void dual_values(long s0,int[] subs,long[] nzj, int j0, double[] values) throws SolutionError {
    throw new SolutionError("No dual solution available for integer variables");
  }
}
