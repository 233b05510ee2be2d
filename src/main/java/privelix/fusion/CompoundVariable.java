/*
 * Presents several variables as one variable stacked along dimension stackdim, without copying
 * their data. The constructor drops empty inputs and records, in varsb, where each kept input
 * starts along the stacking dimension. Each per-element operation works the same way: it turns a
 * linear index of the stacked shape into a multi-index, scans varsb to find the input owning that
 * position, subtracts that input's start, re-linearizes with the input's own shape and forwards
 * the call. Slicing returns either a slice of one input or a new stacked variable built from
 * sliced pieces, and asExpr maps each stacked element to its position among the inputs laid end to
 * end.
 */
package privelix.fusion;

import java.util.Arrays;

import privelix.fusion.Utils.Tools;

public class CompoundVariable extends BaseVariable
{
  // For a given index, varsb[] will hold
  // varsb[vsub]+vofs = index
  private int      stackdim; // Dimension along which to stack
  /**
   * Prefix offsets along stackdim, one longer than vars: varsb[0] is 0 and varsb[k+1]-varsb[k] is
   * the extent of vars[k]; for inputs with extents 2 and 3 it holds {0,2,5}.
   */
  private int      varsb[];
  /**
   * Only inputs with at least one element are kept, so every entry owns a non-empty range of
   * varsb.
   */
  private Variable vars[];

  protected CompoundVariable( Variable[] vars,int stackdim )
  {
    // The model and shape must be computed statically because super runs before any field is set;
    // compute_shape throws DimensionError if the inputs do not line up outside stackdim.
    super(model_from_var(vars),compute_shape(vars,stackdim));

    // Compute number of non-empty variables
    int vartot = 0; int dimtot = 0;
    // First pass only sizes the arrays; inputs of size 0 add nothing and are skipped again in the
    // fill loop below.
    for (Variable v : vars)
      if (v.getShape().size==1) { ++vartot; ++dimtot; }
      else if (v.getShape().size>1) { ++vartot; dimtot += v.getShape().dim(stackdim); }

    this.vars = new Variable[vartot];
    this.varsb = new int[vartot+1]; varsb[0] = 0;
    this.stackdim = stackdim;

    // j counts kept inputs only, so vars and varsb stay dense even when some inputs are empty.
    for (int i = 0, j = 0; i < vars.length; i++)
      if (vars[i].getShape().size>0)
      {
        this.vars[j] = vars[i];
        if (vars[i].getShape().size==1)
        {
          this.varsb[j+1] = this.varsb[j]+1;
        }
        else
        {
          this.varsb[j+1] = this.varsb[j]+vars[i].getShape().dim(stackdim);
        }
        ++j;
      }
  } // constructor CompoundVariable

  public privelix.fusion.Utils.StringBuffer elementDesc(long i,privelix.fusion.Utils.StringBuffer buf)
  {
    if (i < 0 || i >= this.shape_p.size) 
    {
      throw new IndexError("Index out of bounds");
    }
    else
    {
      int[] idx = this.shape_p.idxtokey(i);
      int j;
      // Linear scan for the owning input: with varsb {0,2,5} and stacked coordinate 3, j=0 fails
      // since 3>=2, j=1 stops since 3<5, and the local coordinate becomes 3-2=1. The bounds check
      // above keeps the coordinate below the last varsb entry, so the scan stops.
      for (j = 0; idx[this.stackdim] >= this.varsb[j+1]; j++);
    
      idx[this.stackdim] -= this.varsb[j];
      vars[j].elementDesc(vars[j].getShape().linearidx(idx),buf);
      return buf;
    }
  }

  /**
   * Same routing as elementDesc, but the owning input writes the name into buf and nothing is
   * returned.
   */
  public void elementName(long i,privelix.fusion.Utils.StringBuffer buf)
  {
    if (i < 0 || i >= this.shape_p.size) 
    {
      throw new IndexError("Index out of bounds");
    }
    else
    {
      int[] idx = this.shape_p.idxtokey(i);
      int j;

      for (j = 0; idx[this.stackdim] >= this.varsb[j+1]; j++);
      
      idx[this.stackdim] -= this.varsb[j];
      vars[j].elementName(vars[j].getShape().linearidx(idx),buf);              
    }
  }

  @Override
  public void inst(long i,long base,
                           int[] ptrb, int[] subj, int[] cof)
  {
    if (i < 0 || i >= this.shape_p.size) 
    {
      throw new IndexError("Index out of bounds");
    }
    else
    {
      int[] idx = this.shape_p.idxtokey(i);
      
      int j;
      for (j = 0; idx[this.stackdim] >= this.varsb[j+1]; j++);
      
      idx[this.stackdim] -= this.varsb[j];
      // base, ptrb, subj and cof are passed through untouched; only the element index is
      // translated to the owning input.
      vars[j].inst(vars[j].getShape().linearidx(idx), base, ptrb, subj, cof);
    }
  }

  /**
   * Walks a strided block of this variable's linear positions and sets each element through the
   * owning input one at a time, taking values[offset+i] in walk order.
   */
  @Override
  public void  set_values(long start,int[] shape,long[] strides,
                                       int offset,double[] values,boolean lev)
  {
    int nd  = strides.length;
    int numEl = shape[0]; for (int j = 1; j < shape.length; ++j) numEl *= shape[j];
    long[] pptr = new long[shape.length]; Arrays.fill(pptr,start);
    int [] idx  = new int[shape.length];
    int [] nidx  = new int[this.shape_p.nd];
    long[] idxstride = new long[this.shape_p.nd];
    long[] tmpidx = new long[1];
    double[] tmpval = new double[1];
    // Row-major strides of this shape, so dims (2,3) give idxstride {3,1}, used to decode a linear
    // position into nidx.
    idxstride[this.shape_p.nd-1] = 1;
    for (int j = 1; j < this.shape_p.nd; ++j) 
      idxstride[this.shape_p.nd-j-1] = idxstride[this.shape_p.nd-j]*this.shape_p.dim(this.shape_p.nd-j);

    for (int i = 0; i < numEl; ++i)
    {
      long tmp = pptr[0];
      for (int j = 0; j < this.shape_p.nd; ++j)
      {
        nidx[j] = (int)(tmp/idxstride[j]);
        tmp -= nidx[j]*idxstride[j];
      }
      int j;
      for (j = 0; nidx[this.stackdim] >= this.varsb[j+1]; j++);
      nidx[this.stackdim] -= this.varsb[j];
      tmpidx[0] = vars[j].getShape().linearidx(nidx);
      tmpval[0] = values[offset+i];
      vars[j].set_values(tmpidx,tmpval,lev);
    
      // idx works as an odometer over shape with idx[0] changing fastest. pptr[j] advances by
      // strides[nd-j-1].
      ++idx[0];
      j = 0;
      // Update pointers
      while (j < nd-1 && idx[j] == shape[nd-1-j]) 
      {
        idx[j] = 0; ++idx[j+1];
        ++j;
      }
      pptr[j] += strides[nd-j-1];
      for (int k = 0; k < j; ++k) pptr[k] = pptr[j];        
    }
  } // set_values

  /**
   * Each idxs[i] is decoded with this shape's strides, routed to its owner and set to values[i],
   * one element per call.
   */
  @Override
  public void set_values(long[] idxs,double[] values,boolean lev)
  {
    long[] tmpidx = new long[1];
    double[] tmpval = new double[1];

    int [] idx  = new int[this.shape_p.nd];
    for (int i = 0; i < idxs.length; ++i)
    {
      long tmp = idxs[i];
      for (int j = 0; j < this.shape_p.nd; ++j)
      {
        idx[j] = (int)(tmp/this.shape_p.stride(j));
        tmp -= idx[j]*this.shape_p.stride(j);
      }
      int j; 
      for (j = 0; idx[this.stackdim] >= this.varsb[j+1]; j++);
      idx[this.stackdim] -= this.varsb[j];
      tmpidx[0] = vars[j].getShape().linearidx(idx);
      tmpval[0] = values[i];
      vars[j].set_values(tmpidx,tmpval,lev);
    }
  } // set_values

  /**
   * Same block walk as set_values.
   */
  @Override
  public void values(long start,int[] shape,long[] strides,
                                  int offset,double[] values,boolean lev) throws SolutionError
  {
    int nd  = strides.length;
    int numEl = shape[0]; for (int j = 1; j < shape.length; ++j) numEl *= shape[j];
    long[] pptr = new long[shape.length]; Arrays.fill(pptr,start);
    int [] idx  = new int[shape.length];
    int [] nidx = new int[this.shape_p.nd];
    long[] tmpidx = new long[1];
        
    for (int i = 0; i < numEl; ++i)
    {
      long tmp = pptr[0];
      // Decodes the position by taking remainders from the last dimension backwards, which gives
      // the same multi-index as dividing by row-major strides.
      for (int j = 0; j < this.shape_p.nd; ++j) { nidx[this.shape_p.nd-j-1] = (int)(tmp % this.shape_p.dim(this.shape_p.nd-j-1)); tmp /= this.shape_p.dim(this.shape_p.nd-j-1); }
      int j;
      for (j = 0; nidx[this.stackdim] >= this.varsb[j+1]; j++);
      nidx[this.stackdim] -= this.varsb[j];
      tmpidx[0] = vars[j].getShape().linearidx(nidx);
      // The owning input writes the single value directly into values at i+offset, so the output
      // follows the walk order of the block.
      vars[j].values(tmpidx,i+offset,values,lev);
       
      ++idx[0];
      j = 0;
      // Update pointers
      while (j < nd-1 && idx[j] == shape[nd-1-j]) 
      {
        idx[j] = 0; ++idx[j+1];
        ++j;
      }
      pptr[j] += strides[nd-j-1];
      for (int k = 0; k < j; ++k) pptr[k] = pptr[j];        
    }
  }

  @Override
  public void values(long[] idxs,int offset,double[] values,boolean lev) throws SolutionError
  {
    // di is the last valid position in idxs; the result for idxs[i] lands at values[i+offset].
    int di = idxs.length-1;
    long[] tmpidx = new long[1];
    int [] idx  = new int[this.shape_p.nd];
    for (int i = 0; i <= di; ++i)
    {
      long tmp = idxs[i];
      for (int j = 0; j < this.shape_p.nd; ++j) { idx[j] = (int)(tmp / this.shape_p.stride(j)); tmp -= idx[j] * this.shape_p.stride(j); }
      int j;
      for (j = 0; idx[this.stackdim] >= this.varsb[j+1]; j++);

      idx[this.stackdim] -= this.varsb[j];
      tmpidx[0] = vars[j].getShape().linearidx(idx);
      vars[j].values(tmpidx,i+offset,values,lev);
    }
  }

  /**
   * Routes each stacked index to its owning input and marks only that element continuous there.
   */
  public void make_continuous(long[] idxs)
  {
    long[] tmpidx = new long[1];
    int [] idx  = new int[this.shape_p.nd];
    for (int i = 0; i < idxs.length; ++i)
    {
      long tmp = idxs[i];
      for (int j = 0; j < this.shape_p.nd; ++j) { idx[j] = (int)(tmp / this.shape_p.stride(j)); tmp -= idx[j] * this.shape_p.stride(j); }
      
      int j;
      for (j = 0; idx[this.stackdim] >= this.varsb[j+1]; j++);

      idx[this.stackdim] -= this.varsb[j];
      tmpidx[0] = vars[j].getShape().linearidx(idx);
      vars[j].make_continuous(tmpidx);
    }
  }

  /**
   * Routes each stacked index to its owning input and marks only that element integer there.
   */
  public void make_integer(long[] idxs)
  {
    long[] tmpidx = new long[1];
    int [] idx  = new int[this.shape_p.nd];
    for (int i = 0; i < idxs.length; ++i)
    {
      long tmp = idxs[i];
      for (int j = 0; j < this.shape_p.nd; ++j) { idx[j] = (int)(tmp / this.shape_p.stride(j)); tmp -= idx[j] * this.shape_p.stride(j); }
      
      int j;
      for (j = 0; idx[this.stackdim] >= this.varsb[j+1]; j++);

      idx[this.stackdim] -= this.varsb[j];
      tmpidx[0]   = vars[j].getShape().linearidx(idx);
      vars[j].make_integer(tmpidx);
    }
  }    

  @Override
  public Expression asExpr()
  {
    // One nonzero with coefficient 1 per row, so row r of the expression is exactly the input
    // element selected by subj[r].
    long[]     ptrb = Tools.range(0,this.shape_p.size+1);
    double[]   cof  = Tools.ones((int)this.shape_p.size);
    long[] subj;

    // Stacking along dimension 0 in row-major order places the inputs one after another, so subj
    // is the identity.
    if (this.stackdim < 1)
    {
      // Stack along rows
      subj = new long[(int)this.shape_p.size]; for (int i = 0; i < subj.length; ++i) subj[i] = i;
    }
    else if (this.stackdim >= this.shape_p.nd)
    {     
      // Stack along columns
      subj = new long[(int)this.shape_p.size];
      //                            We know all variables have the same size (checked in the constructor)
      for (long j = 0, k = 0; j < vars[0].getShape().size; ++j)
        for (int i = 0; i < vars.length; ++i, ++k)
        {
          // Interleaves the inputs element by element: two inputs of size 3 give subj 0,3,1,4,2,5.
          subj[(int)k] = i*vars[0].getShape().size+j;
        }
    }
    else
    {
      // Stack along some arbitrary slice dimension.
      // This will be a combination of the above

      // To compute the offset
      long[] rows = new long[vars.length];
      // varsoff[i] is where input i starts when all inputs are laid end to end.
      long[] varsoff = new long[vars.length+1];
      for (int i = 1; i < vars.length+1; ++i) varsoff[i] = varsoff[i-1] + vars[i-1].getShape().size;

      long rowdim = 1; for (int i = 0; i < this.stackdim; ++i) rowdim *= this.shape_p.dim(i);
      subj = new long[(int)this.shape_p.size];
      // For each combination of the leading dimensions before stackdim, each input in turn
      // contributes one contiguous run of stride(stackdim-1) elements. Inputs of dims (2,1) and
      // (2,2) stacked on dimension 1 give varsoff {0,2,6} and subj 0,2,3,1,4,5.
      for (int rowi = 0,s = 0; rowi < rowdim; ++rowi)
        for (int i = 0; i < vars.length; ++i)
        {
          for (long j = 0; j < vars[i].getShape().stride(this.stackdim-1); ++j, ++s)
          {
            subj[s] = varsoff[i]+rows[i]+j;
          }
          rows[i] += vars[i].getShape().stride(this.stackdim-1);
        }
    }

    return new Expr(ptrb,
                    Arrays.copyOf(vars,vars.length),
                    subj,
                    cof,null,this.shape_p,null,1);
  }

  @Override
  public Variable slice(int[] begin,int[] end)
  {
    if (begin.length != end.length) throw new LengthError("Mismatching array lengths");
    if (begin.length != this.shape_p.nd) throw new SliceError("Slice has wrong number of dimensions");
    for (int i = 0; i < begin.length; ++i)
        if (begin[i] < 0 || begin[i] > end[i] || end[i] > this.shape_p.dim(i)) throw new SliceError("Slice index is out of bounds");      
    // After validation, any dimension with begin equal to end makes the whole slice empty.
    boolean empty = false;
    for (int i = 0; i < begin.length; ++i) if (begin[i] >= end[i]) empty = true;

    if (empty)
    {
      // Empty slice
      int dim[] = new int[begin.length];
      for (int i = 0; i < dim.length; ++i) if (begin[i] < end[i]) dim[i] = end[i]-begin[i]; else dim[i] = 0;

      // An empty result keeps the requested rank, with zero extent in every dimension whose range
      // is empty.
      return new SliceVariable(this,new NDSet(dim),0,new long[dim.length]);
    }
    
    else if (begin.length == 1)
    {
      return slice(begin[0],end[0]);
    }
    else
    {
      int nd = this.shape_p.nd;
      int fvsub,fvofs,lvsub,lvofs;
      int[] beg = new int[nd];
      int[] end2 = new int[nd];
      
      int i;
      // fvsub is the input holding begin along stackdim; the second scan continues from it and
      // uses > so that an end lying exactly on a boundary stays with the earlier input. With varsb
      // {0,2,5}, begin 1 and end 2, both scans give input 0 with offsets 1 and 2.
      for (i = 0; begin[this.stackdim] >= this.varsb[i+1]; i++);
      fvsub = i;
      fvofs = begin[this.stackdim]-this.varsb[i];

      for (; end[this.stackdim] > this.varsb[i+1]; i++);
      lvsub = i;
      lvofs = end[this.stackdim]-this.varsb[i];

      for (i = 0; i < nd; ++i) { beg[i] = begin[i]; end2[i] = end[i]; }

      // Apart from stackdim, every dimension keeps the requested range unchanged in beg and end2.
      if (fvsub == lvsub)
      {
        // Do simple slice
        beg[this.stackdim] = fvofs;
        end2[this.stackdim] = lvofs;
        return vars[fvsub].slice(beg,end2);
      }
      else
      {
        // We need to insert a CompoundVariable(Stacked)
        Variable[] subvar = new Variable[lvsub-fvsub+1];
        
        // The first piece runs from fvofs to the end of its input and the last from 0 to lvofs;
        // inputs in between are taken in full along stackdim.
        beg[this.stackdim] = fvofs;
        end2[this.stackdim] = vars[fvsub].getShape().dim(this.stackdim);
        
        subvar[0] = vars[fvsub].slice(beg,end2);
        
        beg[this.stackdim] = 0;
        end2[this.stackdim] = lvofs;
        subvar[subvar.length-1] = vars[lvsub].slice(beg,end2);

        for (i = 1; i < subvar.length-1; ++i)
        {
          beg[this.stackdim] = 0;
          end2[this.stackdim] = vars[i+fvsub].getShape().dim(this.stackdim);
          
          subvar[i] = vars[i+fvsub].slice(beg,end2);
        }

        // The pieces are stacked again on the same dimension, so the slice keeps the layout of the
        // original.
        return new CompoundVariable(subvar,this.stackdim);
      }
    }
  }
  @Override public Variable slice(int first, int last)
  {
    if (this.shape_p.nd != 1) throw new SliceError("Slice has wrong number of dimensions");
    if (first  > last) throw new SliceError("Invalid slice range");
    if (first  < 0  || last  > this.shape_p.dim(0)) throw new SliceError("Slice index is out of bounds");
    if (first == last)
    {
      // An empty range gives a zero-length slice.
      return new SliceVariable(this,new IntSet(0),0,new long[1]);
    }
    else
    {
      int fvsub,fvofs,lvsub,lvofs;
      int i;
      for (i = 0; first >= this.varsb[i+1]; i++);
      fvsub = i;
      fvofs = first-this.varsb[i];

      for (; last > this.varsb[i+1]; i++);
      lvsub = i;
      lvofs = last-this.varsb[i];

      if (fvsub == lvsub)
      {
        return vars[fvsub].slice(fvofs, lvofs);
      }
      else
      {
        Variable[] subvar = new Variable[lvsub-fvsub+1];
            
        // Whole inputs are reused without slicing when the range covers them completely, at either
        // end.
        if (fvofs > 0)
          subvar[0] = vars[fvsub].slice(fvofs, this.vars[fvsub].getShape().dim(0));
        else
          subvar[0] = vars[fvsub];

        if (lvofs < this.vars[lvsub].getShape().dim(0))
          subvar[subvar.length-1] = vars[lvsub].slice(0, lvofs);
        else
          subvar[subvar.length-1] = vars[lvsub];
        
        for (i = 1; i < subvar.length-1; ++i)
          subvar[i] = vars[i+fvsub];

        // A 1-D stack is always along dimension 0.
        return new CompoundVariable(subvar, 0);
      }
    }
  } // slice(first, last)

  // Internal (static) helper methods
  // Compute correct shape on basis of a group of variables.
  private static Set compute_shape(Variable[] vars,int stackdim)
  {
    // The first input supplies the reference rank and extents; every non-empty input must match
    // its rank and all extents except stackdim, otherwise DimensionError is thrown.
    Set shape = vars[0].getShape();
    int size  = 0;

    for (Variable v: vars)
      if (v.getShape().size > 0)
      {
        if (v.getShape().nd == shape.nd)
        {
          for (int i = 0; i < shape.nd; ++i)
            if (i != stackdim && shape.dim(i) != v.getShape().dim(i))
              throw new DimensionError("Mismatching variable shape");
        }
        else
          throw new DimensionError("Mismatching variable shape");
        
        // The stacked extent is the sum over non-empty inputs, so (2,3) and (2,4) on dimension 1
        // give shape (2,7).
        size += v.getShape().dim(stackdim);
      }

    if (shape.nd == 1)
      return new IntSet(size);
    else
    {
      int[] dim = new int[shape.nd];
      for (int i = 0; i < shape.nd; ++i) dim[i] = shape.dim(i);
      dim[stackdim] = size;

      return new NDSet(dim);
    }
  }

  // Get a model from the collection of variables.
  private static Model model_from_var(Variable[] args)
  {
    // All inputs are assumed to share the first input's model; a null or empty array yields null.
    if (args != null && args.length != 0) return args[0].getModel();
    else                                  return null;
  }    
} // class Compoundvariable
