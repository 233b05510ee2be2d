/*
 * Represents a block of scalar linear variables and maps each element index to a variable of the
 * underlying task. With a nativeidxs array the mapping is fixed. Without one, inst creates task
 * variables on first use through model.append_linearvar and records them in idxmap, so only
 * referenced elements exist in the task. Solution readers, setters and the integer/continuous
 * switches all go through one of these two mappings. flushNames pushes element names to the model
 * after new task variables have been appended.
 */
package privelix.fusion;

import java.util.Arrays;

import privelix.fusion.Utils.IntMap;
import privelix.fusion.Utils.StringBuffer;

public class LinearVariable extends ModelVariable {
  /**
   * True once names have been pushed to the model. Cleared whenever inst appends a task variable.
   */
  private boolean names_flushed;
  private LinearDomain dom;
  /**
   * nativeidxs[j] is the task variable for element j. When it is null, idxmap holds element index
   * to task variable pairs instead, filled lazily.
   */
  private int[] nativeidxs;
  private IntMap    idxmap;

  private LinearVariable( LinearVariable other , Model m ) {
        super(other,m);
        this.nativeidxs = other.nativeidxs != null ? Arrays.copyOf(other.nativeidxs,other.nativeidxs.length) : null;
        // nativeidxs is copied with Arrays.copyOf, idxmap goes through its own clone, and the
        // domain object is shared.
        this.idxmap     = other.idxmap != null ? other.idxmap.clone() : null;
        dom = other.dom;
        names_flushed = other.names_flushed;
  }

  protected LinearVariable(Model m,String name,LinearDomain dom,Set shape,int[] nativeidxs,long lastidx) {
        super(m,name,shape,lastidx);
        this.nativeidxs = nativeidxs;
        // Exactly one of nativeidxs and idxmap is non-null. Every method below branches on
        // nativeidxs to pick the mapping.
        if (nativeidxs == null)
           idxmap = new IntMap();
        else
           idxmap = null;
        
        this.dom = dom;
        this.names_flushed = false;
  }
  
  @Override public StringBuffer elementDesc(long idx,StringBuffer buf) {
    elementName(idx,buf);
    dom.domainToString(idx,buf);
    return buf;
  }
  
  @Override public void elementName(long idx,StringBuffer buf) {
    // An empty name prints as an underscore. The trailing space separates the name from the domain
    // text that elementDesc appends.
    buf.a(name.length() == 0 ? "_" : name).a("[").a(shape_p.indexToString(idx)).a("] ");
  }
  @Override protected void flushNames() {
    // Names are pushed only once. inst clears the flag when it appends task variables, so the next
    // flush names them.
    if (!names_flushed && name.length() > 0) {
      if (nativeidxs != null) {
        // In native mode each position j of nativeidxs is named using shape_p.getname(j).
        for(int j = 0, len=nativeidxs.length; j < len; ++j)
          model.varname(nativeidxs[j], 
                        name.length() == 0 ?
                             "" :
                           new StringBuffer().a(name).a("[").a(shape_p.getname(j)).a("]").toString()
                        );
      } else {
        // In lazy mode only elements already present in idxmap are named, keyed by their element
        // index.
        long[] aux_idx  = idxmap.keys();
        int[]  aux_flat = idxmap.values();
        for(int j = 0, len=aux_idx.length; j < len; ++j)
          model.varname(aux_flat[j], 
                        new StringBuffer().a(name).a("[").a(shape_p.getname(aux_idx[j])).a("]").toString()
                        );
      }
      names_flushed = true;
    }
  }

  public void inst(long[] idx,int ibegin,int iend,long idximin,long outbegin,int[] otypes,int[] oir,int[] ojc) {
    // Output starts at outbegin for step ibegin, and the element index for step i is read from idx
    // at position i-idximin. With idximin 0, as make_integer passes, that is just idx[i].
    if (nativeidxs != null) {
      for (int i = ibegin; i < iend; ++i) 
        otypes[(int)(outbegin + (i-ibegin))] = nativeidxs[(int)idx[(int)(i-idximin)]];
    } else
      for (int i = ibegin; i < iend; ++i)  
        if (!idxmap.hasItem(idx[(int)(i-idximin)])) {
           // An unseen element gets a new task variable built from the domain key and its own rhs
           // entry. Recording it in idxmap makes later calls return the same variable.
           int numvar0 = model.append_linearvar(this,idx[(int)(i-idximin)],dom.key,dom.get_rhs_item(idx[(int)(i-idximin)]));
           idxmap.setItem(idx[(int)(i-idximin)],numvar0);
           otypes[(int)(outbegin + i - ibegin)] = numvar0;
           names_flushed = false;
        } else 
           otypes[(int)(outbegin + i - ibegin)] = idxmap.getItem(idx[(int)(i-idximin)]);
  }
  /**
   * oir and ojc are never touched, which is why callers may pass null for them.
   */
  public void inst(long idx,long dst,int[] otypes,int[] oir,int[] ojc) {
    if (nativeidxs != null) { 
      otypes[(int)dst] = nativeidxs[(int)idx];
    } else
      if (!idxmap.hasItem(idx)) {
        int numvar0 = model.append_linearvar(this,idx,dom.key,dom.get_rhs_item(idx));
        idxmap.setItem(idx,numvar0);
        otypes[(int)dst] = numvar0;
        names_flushed = false;
      } else
        otypes[(int)dst] = idxmap.getItem(idx);
  }

  private void dual_values(long idxbase,int[] idxdim, long[] idxstride, int valofs, double[] values) throws SolutionError {
      long nidx = 1;
      int idxdims = idxdim.length;
      IndexCounter ic = new IndexCounter(idxbase,idxdim,idxstride);      
      // The dual of each element is slx minus sux of its task variable, taken from the default
      // solution.
      double [] slx = model.getSolution_slx(SolutionType.Default);
      double [] sux = model.getSolution_sux(SolutionType.Default);
      
      for(int i = 0; i < idxdims; ++i)
        nidx *= idxdim[i];
      
      if (nativeidxs != null) 
        for(long i = 0; i < nidx; ++i) {
          int nativeidx = nativeidxs[(int)ic.get()];
          values[(int)(i+valofs)] = slx[nativeidx] - sux[nativeidx];
          ic.inc();
        }
      else {
        // Elements never instantiated have no task variable. They report the domain's rhs entry
        // when the primal status is Optimal, NearOptimal, Feasible or NearFeasible, and 0.0
        // otherwise.
        SolutionStatus slxsta = model.getPrimalSolutionStatus();
        for(int i = 0; i < nidx; ++i) {
          if (idxmap.hasItem(ic.get())) {
            int nativeidx  = idxmap.getItem(ic.get());          
            values[valofs+i] = slx[nativeidx] - sux[nativeidx];
          } else if (slxsta == SolutionStatus.Optimal || slxsta == SolutionStatus.NearOptimal || slxsta == SolutionStatus.Feasible || slxsta == SolutionStatus.NearFeasible) {
            values[valofs+i] = dom.get_rhs_item(ic.get());
          } else {
            values[valofs+i] = 0.0;
          }
          ic.inc();
        }
      }
  }

  private void dual_values(long[] idx,int valofs,double[] values) throws SolutionError {
      double [] slx = model.getSolution_slx(SolutionType.Default);
      double [] sux = model.getSolution_sux(SolutionType.Default);
      
      if (nativeidxs != null) 
          for(int i = 0; i < idx.length; ++i) {
              int nativeidx = nativeidxs[(int)idx[i]];
              values[valofs+i] = slx[nativeidx] - sux[nativeidx];
          }
      else {
        SolutionStatus slxsta = model.getPrimalSolutionStatus();        
        for(int i = 0; i < idx.length; ++i) {
          if (idxmap.hasItem(idx[i])) {
            int nativeidx  = idxmap.getItem(idx[i]);          
            values[valofs+i] = slx[nativeidx] - sux[nativeidx];
          } else if (slxsta == SolutionStatus.Optimal || slxsta == SolutionStatus.NearOptimal || slxsta == SolutionStatus.Feasible || slxsta == SolutionStatus.NearFeasible) {
            values[valofs+i] = dom.get_rhs_item(idx[i]);
          } else {
            values[valofs+i] = 0.0;
          }
        }
      }            
  }

  /**
   * Only primal values are set. With xx false the call does nothing.
   */
  public void set_values(long idxbase,int[] idxdim, long[] idxstride, int valofs, double[] values, boolean xx) {
   if (xx) { 
      long nidx = 1;
      int idxdims = idxdim.length;
      IndexCounter ic = new IndexCounter(idxbase,idxdim,idxstride);      
      for(int i = 0; i < idxdims; ++i)
        nidx *= idxdim[i];

      if (nativeidxs != null) {
        int[]  ix0  = new int [(int) (0 < nidx ? nidx - 0 : 0)];
        // When valofs is 0 the caller's array is handed over as is. Otherwise nidx values starting
        // at valofs are copied into a fresh array.
        double[] xx0 = valofs > 0 ? new double[(int) (0 < nidx ? nidx - 0 : 0)] : values;
        for(int i=0; i<nidx; ++i) ix0[i] = nativeidxs[(int)ic.next()];
        if (valofs > 0) for (int i=0; i<nidx; ++i) xx0[i] = values[(int)(valofs+i)];
        model.setSolution_xx(ix0,xx0);  
      } else {
        int[]  nativeidxs0 = new int[(int)nidx];
        for (long i = 0; i < nidx; ++i) {
          long srci = ic.next();
          // Setting a value on an element that has no task variable creates one through inst, so
          // every listed element exists in the task afterwards.
          inst(srci, i, nativeidxs0,null,null);
        }
        double[] subvalues = new double[(int)(0 < nidx ? nidx - 0 : 0)];
        for(int i=0; i<nidx; ++i) subvalues[i] = values[(int)(valofs+i)];
        model.setSolution_xx(nativeidxs0, subvalues);
      } 
   }
  }
  public void set_values(long[] idx,double[] values,boolean xx) {
   if (xx) { 
      if (nativeidxs != null) {
        int[]  ix0  = new int [idx.length - 0];
        double[] xx0 = new double[idx.length - 0];
        for (int i=0; i<ix0.length; ++i) {
          ix0[i]  = nativeidxs[(int)idx[i]];
          xx0[i]  = values[i];
        }
        model.setSolution_xx(ix0,xx0);
      } else {        
        int[] ix0 = new int[idx.length];
        double[] xx0 = new double[idx.length];
        { 
          // As in the strided form, inst appends task variables for unseen elements before the
          // values are stored.
          for (int i = 0; i < idx.length; ++i)
            inst(idx[i],i,ix0,null,null);
        
          for(int i=0; i<xx0.length; ++i)
            xx0[i] = values[i];
        }
        model.setSolution_xx(ix0, xx0);
      }
  }
  }

  public void values(long idxbase,int[] idxdim, long[] idxstride, int valofs, double[] values, boolean xx) throws SolutionError {
   if (xx) {
     long nidx = 1;
     int idxdims = idxdim.length;
     IndexCounter ic = new IndexCounter(idxbase,idxdim,idxstride);      
     double [] solxx = model.getSolution_xx(SolutionType.Default);
     
     for(int i = 0; i < idxdims; ++i)  nidx *= idxdim[i];
     
     if (nativeidxs != null) 
       for(long i = 0; i < nidx; ++i) {
          // Each grid position maps through nativeidxs to its entry in the primal xx solution.
          values[(int)(i+valofs)] = solxx[nativeidxs[(int)ic.get()]];
          ic.inc();
       }
     else {
       SolutionStatus solsta = model.getPrimalSolutionStatus();
       for(int i = 0; i < nidx; ++i) {
         // Unmapped elements fall back to the rhs entry or 0.0 under the same status rule as the
         // dual path.
         if (idxmap.hasItem(ic.get()))
           values[valofs+i] = solxx[idxmap.getItem(ic.get())];
         else if (solsta == SolutionStatus.Optimal || solsta == SolutionStatus.NearOptimal || solsta == SolutionStatus.Feasible || solsta == SolutionStatus.NearFeasible)
           values[valofs+i] = dom.get_rhs_item(ic.get());
         else
           values[valofs+i] = 0.0;

         ic.inc();
       }
     }
   } else
     dual_values(idxbase,idxdim,idxstride,valofs,values);
  }

  public void make_continuous(long[] idx) {
    if (nativeidxs != null)
      getModel().task_var_putcontlist(
          new Object() {
            // Maps each requested element index through nativeidxs to its task variable, keeping
            // the order of keys.
            public int[] func(int[] src,long[] keys) {
              int[]    res  = new int[0 < keys.length ? keys.length : 0];
              for(int i=0; i<res.length;++i) res[i] = src[(int)keys[i]];
              return res;
            }
          }.func(nativeidxs,idx)
        );
    else {
      int[] idx_native = new int[idx.length];
      // Lazy mode instantiates the elements first, so each has a task variable to mark continuous.
      inst(idx,0,idx.length,0,0,idx_native,null,null);
      getModel().task_var_putcontlist(idx_native);
    }
  }
  public void make_integer(long[] idx) {
    if (nativeidxs != null)
      getModel().task_var_putintlist(
          new Object() {
            public int[] func(int[] src,long[] keys) {
              int[]    res  = new int[0 < keys.length ? keys.length : 0];
              for(int i=0; i<res.length;++i) res[i] = src[(int)keys[i]];
              return res;
            }
          }.func(nativeidxs,idx)
        );
    else {
      int[] idx_native = new int[idx.length];
      // Lazy mode instantiates the elements first, so each has a task variable to mark integer.
      inst(idx,0,idx.length,0,0,idx_native,null,null);
      getModel().task_var_putintlist(idx_native);
    }
  }
  public void values(long[] idx,int valofs,double[] xx,boolean barx) throws SolutionError {
    // barx false selects the dual values; true reads the primal xx solution.
    if (!barx)
      dual_values(idx,valofs,xx);
    else {
      double[] solxx = model.getSolution_xx(SolutionType.Default);
      if (nativeidxs != null) 
        for(int i = 0; i < idx.length; ++i) xx[valofs+i] = solxx[nativeidxs[(int)idx[i]]];
      else {
        SolutionStatus solsta = model.getPrimalSolutionStatus();
        for(int i = 0; i < idx.length; ++i) {
          if (idxmap.hasItem(idx[i]))
            xx[valofs+i] = solxx[idxmap.getItem(idx[i])];
          else if (solsta == SolutionStatus.Optimal || solsta == SolutionStatus.NearOptimal || solsta == SolutionStatus.Feasible || solsta == SolutionStatus.NearFeasible)
            xx[valofs+i] = dom.get_rhs_item(idx[i]);
          else
            xx[valofs+i] = 0.0;
        }
      }
    }
  }

  protected ModelVariable clone(Model m) {
     return new LinearVariable(this,m);
  }
}
