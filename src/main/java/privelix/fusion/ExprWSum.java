/*
 * Implements a weighted sum of expressions that all share one shape. The constructor checks the
 * weights and operand shapes and keeps its own copies of both arrays. eval evaluates every operand
 * onto the pos stack and pops them back into per-operand offset tables. It then picks a dense or
 * sparse layout, counts result rows, nonzeros and code atoms, and allocates the result on rs.
 * Finally it copies each operand's indices with coefficients scaled by its weight, plus any code
 * atoms. The pool stack is only scratch space within one eval call and is cleared at its end.
 */
package privelix.fusion;

import java.util.Arrays;

import privelix.fusion.Utils.Tools;

public final class ExprWSum extends BaseExpression
{
  /**
   * One weight per operand, so weights[k] always scales exprs[k]; the constructor enforces equal
   * lengths.
   */
  private double [] weights;
  private Expression [] exprs;

  /**
   * exprs must be non-empty because exprs[0] is read before any check; every operand must match
   * exprs[0] in rank and in each dimension.
   */
  public ExprWSum (Expression [] exprs, double [] weights)
  {
    super(exprs[0].getShape());

    if (weights.length != exprs.length)
      throw new LengthError ("Mismatching weights and expressions array lengths");
    this.weights = Tools.arraycopy(weights);

    int [] shape = exprs[0].getShape();
    int nd = shape.length;
    for (int i = 1; i < exprs.length; ++i)
    {
      int [] iShape = exprs[i].getShape();
      if (nd != iShape.length)
        throw new DimensionError ("Mismatching expression shapes");
      for (int j = 0; j < nd; ++j)
        if (shape[j] != iShape[j])
          throw new DimensionError ("Mismatching expression shapes");
    }

    // clone copies only the array, so the Expression objects themselves are shared with the
    // caller.
    this.exprs = exprs.clone();
  }
  
  /**
   * Stack roles: operands write to pos with rs as their scratch, this method writes its result to
   * rs, and pool holds temporary per-row counters.
   */
  @Override
  public void eval (WorkStack rs, WorkStack pos, WorkStack pool)
  {
    final int nops = exprs.length;

    // The stack arguments are passed swapped on purpose, so each operand's result lands on pos,
    // where this method reads it.
    for (int i = 0; i < nops; ++i)
      exprs[i].eval(pos,rs,pool);
    
    int [] os_nd         = new int  [nops];
    int [] os_nelem      = new int  [nops];
    int [] os_nnz        = new int  [nops];
    int [] os_ncodeatom  = new int  [nops];
    int [] os_ptr_base   = new int  [nops];
    int [] os_nidxs_base = new int  [nops];
    int [] os_sp_base    = new int  [nops];
    int [] os_cof_base   = new int  [nops];
    int [] os_shape_base = new int  [nops];
    int [] os_code_base  = new int  [nops];
    int [] os_codeptr_base = new int  [nops];
    int [] os_cconst_base = new int  [nops];
    boolean [] os_hassp  = new boolean[nops];
        
    // Operands are popped last-first, so writing to slot nops-1-i keeps slot k aligned with
    // exprs[k] and weights[k].
    for (int i = 0; i < nops; ++i)
    {
      pos.pop_expr();
      os_nd[nops-1-i] = pos.nd;
      os_nelem[nops-1-i] = pos.nelem;
      os_nnz[nops-1-i] = pos.nnz;
      os_ncodeatom[nops-1-i] = pos.ncodeatom;
      os_ptr_base[nops-1-i] = pos.ptr_base;
      os_sp_base[nops-1-i] = pos.sp_base;
      os_nidxs_base[nops-1-i] = pos.nidxs_base;
      os_cof_base[nops-1-i] = pos.cof_base;
      os_shape_base[nops-1-i] = pos.shape_base;
      os_code_base[nops-1-i] = pos.code_base;
      os_codeptr_base[nops-1-i] = pos.codeptr_base;
      os_cconst_base[nops-1-i] = pos.cconst_base;
      os_hassp[nops-1-i] = pos.hassp;
    }
    int [] pos_i32 = pos.i32;
    long [] pos_i64 = pos.i64;
    double [] pos_f64 = pos.f64;
    
    /* Find and verify shape */
    boolean samedim = true;
    // The evaluated shapes are checked again at run time; every operand's dimensions are compared
    // with operand 0.
    for (int i = 1; i < nops; ++i)
    {
      samedim = samedim && (os_nd[0] == os_nd[i]);
      for (int j = 0; j < os_nd[0]; ++j)
        samedim = samedim && (pos_i32[ os_shape_base[0] + j ] == pos_i32[ os_shape_base[i] + j ]);
    }
    if (!samedim)
      throw new DimensionError ("Mismatching operand shapes");
    int [] shape = new int[os_nd[0]];
    for (int i = 0; i < os_nd[0]; ++i)
      shape[i] = pos_i32[ os_shape_base[0] + i ];
    
    /* Determine result sparsity: the result is dense if any operand is dense */
    boolean resissparse = true;
    for (int i = 0; i < nops; ++i)
      if (!os_hassp[i])
        resissparse = false;

        
    // If any operand carries code atoms, every result nonzero gets a code sequence, and operands
    // without code get a one-atom filler.
    boolean hascode = false;
    for (int i = 0; i < nops; ++i)
      if (os_ncodeatom[i] > 0)
        hascode = true;

    int resacsize = 0;
    int resnr = 0;
    int resnnz = 0;
    if (!resissparse)
    {
      // For a dense result there is one row per element of the shape, and nonzeros are just the
      // sum over operands.
      resnr = (int)Set.size(shape);
      for (int i = 0; i < nops; ++i)
      {
        resnnz += os_nnz[i];
        // An operand with code needs its own atoms plus two appended atoms per nonzero; one
        // without code needs one per nonzero. Example: 4 atoms over 2 nonzeros gives 8, and a
        // codeless operand with 3 nonzeros adds 3, for 11.
        resacsize += !hascode ? 0 : os_ncodeatom[i]>0 ? (os_ncodeatom[i] + 2*os_nnz[i]) : (os_nnz[i]);
      }
    }
    else
    {
      /* nr and nnz unknown - we need to walk through all the subjs */
      boolean done = false;
      int [] it = new int[nops];
      
      for (int i = 0; i < nops; ++i)
        resnnz += os_nnz[i];
      for (int i = 0; i < nops; ++i)
        resacsize += !hascode ? 0 : os_ncodeatom[i] > 0 ? (os_ncodeatom[i] + 2*os_nnz[i]) : (os_nnz[i]);
        
      // This counts the distinct rows across all sparse operands by merging their row lists, which
      // are assumed ascending. Rows {0,3} and {3,5} give rows 0, 3 and 5, so resnr is 3.
      while (!done)
      {
        // maxrow ends up holding the smallest pending row among the operands; -1 means every
        // operand is exhausted.
        long maxrow = -1;
        for (int i = 0; i < nops; ++i)
          if (it[i] < os_nelem[i] &&  (maxrow <0 || pos_i64[os_sp_base[i]+it[i]] < maxrow))
            maxrow = pos_i64[os_sp_base[i]+it[i]];
        
        if (maxrow < 0)
        {
          done = true;
        }
        else
        {
          for (int i = 0; i < nops; ++i)
            if (it[i] < os_nelem[i] && maxrow == pos_i64[os_sp_base[i]+it[i]])
              ++it[i];
          
          resnr++;
        }
      }
    }


    // The code size is passed only when some operand has code; otherwise no code area is reserved.
    rs.alloc_expr(os_nd[0], resnr, resnnz, resissparse, hascode ? resacsize : 0);

    int ptr_base   = rs.ptr_base;
    int nidxs_base = rs.nidxs_base;
    int sp_base    = rs.sp_base;      
    int shape_base = rs.shape_base;   
    int cof_base   = rs.cof_base;     
    int code_base  = rs.code_base;    
    int codeptr_base = rs.codeptr_base;
    int cconst_base = rs.cconst_base;  
    
    int   [] rs_i32 = rs.i32;
    long  [] rs_i64 = rs.i64;
    double[] rs_f64 = rs.f64;

    for (int i = 0; i < os_nd[0]; ++i)
      rs_i32[ shape_base + i ] = pos_i32[ os_shape_base[0] + i ];
      
    if (hascode)
      rs_i32[ codeptr_base ] = 0;
    // ptr has resnr+1 entries; it is zeroed because the dense path accumulates counts into it.
    for (int i = 0; i <= resnr; ++i)
      rs_i32[ ptr_base + i ] = 0;    
    
    if (!resissparse)
    {
      /* dense result */
      
      int acptr_base = -9999;
      if (hascode)
      {
        // pool holds a second per-row counter array, for code atoms, using the same count,
        // prefix-sum and cursor scheme as ptr.
        acptr_base = pool.alloci32(resnr+1);
        Arrays.fill(pool.i32, acptr_base, acptr_base + resnr+1, 0);
      }
      
      final int [] pool_i32 = pool.i32;

      
      /* Find number of non-zeros */
      for (int k = 0; k < nops; ++k)
        if (os_hassp[k])
        {
          // Counting pass: each source element adds its nonzero count into slot row+1, so a later
          // prefix sum turns the counts into row start offsets.
          for (int i = 0; i < os_nelem[k]; ++i)
            rs_i32[ (int)(ptr_base + pos_i64[os_sp_base[k]+i] + 1) ] += pos_i32[os_ptr_base[k] + i+1]-pos_i32[os_ptr_base[k] + i];
          if (os_ncodeatom[k] > 0)
          {
            for (int i = 0; i < os_nelem[k]; ++i)
              pool_i32[ (int)(acptr_base + pos_i64[os_sp_base[k]+i] + 1) ] += pos_i32[os_codeptr_base[k] + pos_i32[os_ptr_base[k] + i+1]] - pos_i32[os_codeptr_base[k] + pos_i32[os_ptr_base[k] + i]] + 2*(pos_i32[os_ptr_base[k] + i+1]-pos_i32[os_ptr_base[k] + i]);
          }
          else
            if (hascode)
              for (int i = 0; i < os_nelem[k]; ++i)
                pool_i32[ (int)(acptr_base + pos_i64[os_sp_base[k]+i] + 1) ]++;
        }
        else
        {
          for (int i = 0; i < os_nelem[k]; ++i)
            rs_i32[ ptr_base + i+1 ] += pos_i32[os_ptr_base[k] + i+1]-pos_i32[os_ptr_base[k] + i];
          if (os_ncodeatom[k] > 0)
          {
            for (int i = 0; i < os_nelem[k]; ++i)
              pool_i32[ acptr_base + i+1 ] += pos_i32[os_codeptr_base[k] + pos_i32[os_ptr_base[k] + i+1]] - pos_i32[os_codeptr_base[k] + pos_i32[os_ptr_base[k] + i]] + 2*(pos_i32[os_ptr_base[k] + i+1]-pos_i32[os_ptr_base[k] + i]);
          }
          else
            if (hascode)
              for (int i = 0; i < os_nelem[k]; ++i)
                pool_i32[ acptr_base + i+1 ]++;
        }

      // Prefix sums: counts of 2 for row 0 and 1 for row 1 turn ptr into [0,2,3], the start of
      // each row.
      for (int i = 0; i < resnr; ++i) rs_i32[ ptr_base + i+1 ] += rs_i32[ ptr_base + i ];
      if (hascode) for (int i = 0; i < resnr; ++i) pool_i32[ acptr_base + i+1 ] += pool_i32[ acptr_base + i ];
      
      for (int k = 0; k < nops; ++k)
        if (os_hassp[k])
        {
          for (int i = 0; i < os_nelem[k]; ++i)
          {
            int begin = pos_i32[os_ptr_base[k] + i];
            int end   = pos_i32[os_ptr_base[k] + i+1];
            long row  = pos_i64[os_sp_base[k]+i];
            
            // ptr[row] is used as the write cursor for the row. Several operands append their
            // entries for the same row one after another, and equal indices are not combined.
            int acptr_bas = rs_i32[ (int)(ptr_base + row) ];
            int acptr = (int)(hascode ? pool_i32[ (int)(acptr_base + row) ] : -10000);
            
            for (int j = begin; j < end; ++j, ++acptr_bas)
            {
              rs_i64[ nidxs_base + acptr_bas ] = pos_i64[ os_nidxs_base[k] + j ];
              rs_f64[ cof_base   + acptr_bas ] = weights[k]*pos_f64[ os_cof_base[k] + j ];
            
              if (hascode)
              {
                if (os_ncodeatom[k] > 0)
                {
                  int codebegin = pos_i32[os_codeptr_base[k] + j];
                  int codeend   = pos_i32[os_codeptr_base[k] + j+1];
                
                  for (int u = codebegin; u < codeend; ++u, ++acptr)
                  {
                    rs_i32[ code_base + acptr ] = pos_i32[ os_code_base[k] + u ];
                    rs_f64[ cconst_base + acptr ] = pos_f64[ os_cconst_base[k] + u ];
                  }
                  // Each copied code sequence is followed by two atoms, the first carrying
                  // weights[k] as its constant, which matches the 2*nnz in the size estimate.
                  rs_i32[ code_base + acptr ] = 2;
                  rs_f64[ cconst_base + acptr ] = weights[k];
                  ++acptr;
                  rs_i32[ code_base + acptr ] = 5;
                  ++acptr;
                }
                else
                {
                  // An operand without code contributes a single atom with constant 0.0, so every
                  // nonzero still has a code range.
                  rs_i32[ code_base  + acptr ] = 2;
                  rs_f64[ cconst_base + acptr ] = 0.0;
                  acptr++;
                }
                // codeptr[n+1] records the end of nonzero n's code, which is also the start of
                // nonzero n+1's code.
                rs_i32[ codeptr_base + acptr_bas+1 ] = acptr;
              }
            }
            if (hascode)
              pool_i32[ (int)(acptr_base + row) ] = acptr;
            // Moving the cursor past this element's entries leaves ptr[row] at the end of the row
            // once every operand has written.
            rs_i32[ (int)(ptr_base + row) ] += end-begin;
          }
        }
        else
        {
          for (int i = 0; i < os_nelem[k]; ++i)
          {
            int   begin = pos_i32[os_ptr_base[k] + i];
            int   end   = pos_i32[os_ptr_base[k] + i+1];
            // A dense operand's element i maps directly to result row i.
            int   row   = i;
            
            int acptr_bas = rs_i32[ (int)(ptr_base + row) ];
            int acptr     = (int)(hascode ? pool_i32[ (int)(acptr_base + row) ] : -10000);
            
            for (int j = begin; j < end; ++j, ++acptr_bas)
            {
              rs_i64[ nidxs_base + acptr_bas ] = pos_i64[ os_nidxs_base[k] + j ];
              rs_f64[ cof_base   + acptr_bas ] = weights[k]*pos_f64[ os_cof_base[k] + j ];
            
              if (hascode)
              {
                if (os_ncodeatom[k] > 0)
                {
                  int codebegin = pos_i32[os_codeptr_base[k] + j];
                  int codeend   = pos_i32[os_codeptr_base[k] + j+1];
                
                
                  for (int u = codebegin; u < codeend; ++u, ++acptr)
                  {
                    rs_i32[ code_base + acptr ] = pos_i32[ os_code_base[k] + u ];
                    rs_f64[ cconst_base + acptr ] = pos_f64[ os_cconst_base[k] + u ];
                  }
                  rs_i32[ code_base + acptr ] = 2;
                  rs_f64[ cconst_base + acptr ] = weights[k];
                  ++acptr;
                  rs_i32[ code_base + acptr ] = 5;
                  ++acptr;

                  rs_i32[ codeptr_base + acptr_bas+1 ] = acptr;
                }
                else
                {
                  rs_i32[ code_base   + acptr ] = 2;
                  rs_f64[ cconst_base + acptr ] = 0.0;
                  ++acptr;
                }
                rs_i32[ codeptr_base + acptr_bas+1 ] = acptr;
              }
            }

            if (hascode)
              pool_i32[ (int) (acptr_base + row) ] = acptr;
            rs_i32[ (int)(ptr_base + row) ] += end-begin;
          }
        }

      // After filling, each ptr[row] holds its row's end. Shifting right by one and setting ptr[0]
      // to 0 restores the starts, so [2,3,3] becomes [0,2,3].
      for (int i=0; i < resnr; ++i) rs_i32[ ptr_base+resnr-i ] = rs_i32[ ptr_base+resnr-i-1];
      rs_i32[ ptr_base ] = 0;
    }
    else
    {
      // sparse result
      boolean done = false;
      int[]   cptr = new int[nops];
      int     ptr = 0;
      int     nrow = 0;
      int     nzcount = 0;

      // Sparse result: the same ascending merge as the counting pass. Rows that appear in several
      // operands are written once, with each operand's entries concatenated in operand order.
      while (!done)
      {
        long  maxrow = -1;
        for (int i = 0; i < nops; ++i)
          if (cptr[i] < os_nelem[i] && (maxrow < 0 || pos_i64[os_sp_base[i]+cptr[i]] < maxrow))
            maxrow = pos_i64[os_sp_base[i]+cptr[i]];
          
        if (maxrow < 0)
        {
          done = true;
        }
        else
        {
          for (int i = 0; i < nops; ++i)
            if (cptr[i] < os_nelem[i] && maxrow == pos_i64[os_sp_base[i]+cptr[i]])
            {
              int begin = pos_i32[ os_ptr_base[i] + cptr[i]   ];
              int end   = pos_i32[ os_ptr_base[i] + cptr[i]+1 ];
              
              for (int j = begin; j < end; ++j, ++nzcount)
              {
                rs_i64[ nidxs_base + nzcount ] = pos_i64[ os_nidxs_base[i] + j ];
                rs_f64[ cof_base   + nzcount ] = weights[i]*pos_f64[ os_cof_base[i]+j ];
                if (hascode)
                {
                  if (os_ncodeatom[i]>0)
                  {
                    final int bcodeptr = pos_i32[ os_codeptr_base[i] + j ];
                    final int ecodeptr = pos_i32[ os_codeptr_base[i] + j+1 ];
                    for (int u = bcodeptr; u < ecodeptr; ++u, ++ptr)
                    {
                      rs_i32[ code_base + ptr ] = pos_i32[ os_code_base[i] + u ];
                      rs_f64[ cconst_base + ptr ] = pos_f64[ os_cconst_base[i] + u ];
                    }
                    rs_i32[ code_base + ptr ] = 2;
                    rs_f64[ cconst_base + ptr ] = weights[i];
                    ++ptr;
                    rs_i32[ code_base + ptr ] = 5;
                    ++ptr;
                  }
                  else
                  {
                    rs_i32[ code_base + ptr ] = 2;
                    rs_f64[ cconst_base + ptr ] = 0.0;
                    ++ptr;
                  }

                  // nzcount has already moved past this nonzero's slot, so this stores its code
                  // end offset.
                  rs_i32[ codeptr_base + nzcount+1 ] = ptr;
                }
              }
              ++cptr[i];
            }

          // Each emitted row records its nonzero end in ptr and its row number in the sparsity
          // array.
          rs_i32[ ptr_base + nrow+1 ] = nzcount;
          rs_i64[ sp_base + nrow ] = maxrow;
        }
        ++nrow;
      }
    }

    // The pool scratch, including the code counters, is only needed during this call.
    pool.clear();
  }
  
  /**
   * Produces ExprWSum([a,b,...]) from the operands' own strings; the weights are not printed.
   */
  public String toString()
  {
    privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer()
      .a("ExprWSum([")
      .a(exprs[0].toString())
    ;

    for (int i = 1; i < exprs.length; ++i)
      sb.a(",").a(exprs[i].toString());

    sb.a("])");

    return sb.toString();
  }
}
