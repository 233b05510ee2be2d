/*
 * Linear rows in the model's task. add_fx pushes bounds for rows whose fixed terms change, and
 * dual_values and level_values read row solutions back. Row positions are translated through
 * nativeindexes when it is set, otherwise through idxmap. The strided variants visit positions
 * with an IndexCounter, and the coordinate variants take explicit positions.
 */
package privelix.fusion;

import privelix.fusion.Utils.IntMap;
import privelix.fusion.Utils.StringBuffer;

public class LinearConstraint extends ModelConstraint
{
  private IntMap    idxmap;
  /**
   * Relation and right-hand side, shared with clones.
   */
  private LinearDomain dom;
  
  protected LinearConstraint(LinearConstraint c, Model m)
  {
    super (c,m);
    dom = c.dom;
    idxmap = null;
  }
  
  protected LinearConstraint(Model m,
                             String name,                             
                             LinearDomain dom, 
                             Set shape_c,
                             int[] shape_p, 
                             long[] tensorbase,
                             int[] subi,
                             double[] subf,
                             double[] cof,
                             int[] ptrb,
                             int[] ptre,
                             int[] cage)
  {
    super (m,name,shape_c,shape_p,tensorbase,subi,subf,cof,ptrb,ptre,cage);
    
    this.dom  = dom;    
    idxmap    = null;
  }
  
  /**
   * A free domain sends nothing. Otherwise each of the size entries from tensor[base], minus
   * offset, is a row position whose bound is the domain's right-hand side minus that row's fixed
   * term; for example, rhs 5 with fixed term 2 gives bound 3.
   */
  protected void add_fx(long[] tensor, double[] sfix, long offset, int base, int size)
  {
    if (dom.key != RelationKey.IsFree)
    {                    
      int[]      cons = new int[size];
      double[] bounds = new double[size];
      
      for(int i=0,j=0; i < size; ++i)
        cons[j++] = nativeindexes[(int)(tensor[base+i]-offset)];

      for(int i=0,j=0; i < size; ++i)
        bounds[j++] = dom.get_rhs_item(tensor[base+i]-offset) - sfix[(int)(tensor[base+i]-offset)];
      
      // Equality fixes both bounds, less-than sets the upper bound and greater-than sets the lower
      // bound.
      if (dom.key == RelationKey.EqualsTo)
        this.model.task_con_putboundlist_fx (cons,bounds);
      else if (dom.key == RelationKey.LessThan)
        this.model.task_con_putboundlist_up (cons,bounds);
      else if (dom.key == RelationKey.GreaterThan)
        this.model.task_con_putboundlist_lo (cons,bounds);
    }
  }
  
  /**
   * Copies row duals of a strided block into dst; N is the product of shape, so shape {2,3} reads
   * six rows.
   */
  protected void dual_values(long startidx, int[] shape, long[] stride, int ptr, double[] dst)
    throws SolutionError
  {
    long N=1;
    int  nd = stride.length;
    
    IndexCounter ci = new IndexCounter(startidx, shape, stride);

    double[] solvec = model.getSolution_y(SolutionType.Default);
    
    for(int i=0; i < nd; ++i)
      N *= shape[i];
    
    if (nativeindexes != null)
      for(long i=0; i < N; ++i)
      {
        dst[(int)(ptr+i)] = solvec[nativeindexes[(int)ci.get()]];
        ci.inc();
      }
    else
      for(long i=0; i < N; ++i)
      {
        // A position with no entry in idxmap reads as 0.0.
        if (idxmap.hasItem(ci.get()))
          dst[(int)i] = solvec[idxmap.getItem(ci.get())];
        else
          dst[(int)i] = 0.0;
        ci.inc();              
      }
  }
  
  /**
   * Same lookup for an explicit list of positions, written from dst[ptr] onward.
   */
  protected void dual_values(long[] coord, int ptr, double[] dst)
    throws SolutionError
  {
    double[] solvec = model.getSolution_y(SolutionType.Default);
    if (nativeindexes != null)
      for(int i=0; i < coord.length; ++i)
        dst[ptr+i] = solvec[nativeindexes[(int)coord[i]]];        
    else
      for(int i=0; i < coord.length; ++i)
      {
        if (idxmap.hasItem(coord[i]))
          dst[ptr+i] = solvec[idxmap.getItem(coord[i])];
        else
          dst[ptr+i] = 0.0;        
      }
    
    
  }
  
  /**
   * Same walk as dual_values, but over the row-activity solution.
   */
  protected void level_values(long startidx, int[] shape, long[] stride, int ptr, double[] dst)
    throws SolutionError
  {

    long N=1;
    int  nd = stride.length;
    
    IndexCounter ci = new IndexCounter(startidx, shape, stride);

    double[] solvec = model.getSolution_xc(SolutionType.Default);
    
    for(int i=0; i < nd; ++i)
      N *= shape[i];
    
    if (nativeindexes != null)
      for(long i=0; i < N; ++i)
      {
        dst[(int)(ptr+i)] = solvec[nativeindexes[(int)ci.get()]];
        ci.inc();
      }
    else
      for(long i=0; i < N; ++i)
      {
        if (idxmap.hasItem(ci.get()))
          dst[(int)i] = solvec[idxmap.getItem(ci.get())];
        else
          dst[(int)i] = 0.0;
        ci.inc();              
      }
  }
  
  /**
   * Coordinate variant of level_values, with 0.0 for unmapped positions.
   */
  protected void level_values(long[] coord, int ptr, double[] dst)
    throws SolutionError
  {
    double[] solvec = model.getSolution_xc(SolutionType.Default);
    if (nativeindexes != null)
      for(int i=0; i < coord.length; ++i)
        dst[ptr+i] = solvec[nativeindexes[(int)coord[i]]];        
    else
      for(int i=0; i < coord.length; ++i)
      {
        if (idxmap.hasItem(coord[i]))
          dst[ptr+i] = solvec[idxmap.getItem(coord[i])];
        else
          dst[ptr+i] = 0.0;        
      }
    
  }
  
  /**
   * Appends the relation and bound text for one row.
   */
  protected void domainToString(long idx, StringBuffer buf)
  {
    dom.domainToString(idx, buf);
  }
  
  /**
   * Copies this constraint into model m, keeping the same domain.
   */
  protected ModelConstraint clone(Model m) { return new LinearConstraint(this,m); }
}
