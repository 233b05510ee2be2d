/*
 * Simplifies an expression whose terms carry small postfix code lists: the inner expression is
 * evaluated onto cof, each term's code is folded by compress_code into scratch buffers on work,
 * and the result is rebuilt on subj. A term whose code folds to a constant moves that constant
 * into its coefficient and keeps the single atom 10. A non-constant term with a nonzero
 * coefficient has the coefficient moved into its code, so the coefficient becomes 0. Two passes
 * over the elements follow: one counts the kept elements, terms and atoms to size subj, and one
 * fills it with the same keep rules.
 */
package privelix.fusion;

public final class ExprOptimizeCode extends BaseExpression {
  /**
   * Inner expression; it is evaluated onto cof before any simplification.
   */
  private Expression expr;
  public ExprOptimizeCode(Expression e) {
    super(e.getShape());
    this.expr = e;
  }
  @Override
  public void eval(WorkStack subj, WorkStack cof, WorkStack work) {
    // The inner expression receives cof in the position where this method receives subj, and this
    // method then reads the inner result from cof.
    expr.eval(cof,subj,work);
    cof.peek_expr();
    cof.pop_expr();
    // nd is the number of dimensions, nelem the number of elements, nnz the number of terms and
    // ncodeatom the total number of code atoms; the *_base values are offsets into i32, i64 or
    // f64, as their uses below show.
    int nd = cof.nd;
    int shape_base = cof.shape_base;
    int nelem = cof.nelem;
    int nnz = cof.nnz;
    boolean hassp = cof.hassp;
    int ncodeatom = cof.ncodeatom;

    int ptr_base = cof.ptr_base;
    int sp_base = cof.sp_base;
    int nidxs_base = cof.nidxs_base;
    int cof_base = cof.cof_base;
    int
      code_base = cof.code_base,
      codeptr_base = cof.codeptr_base,
      cconst_base = cof.cconst_base;
    int[] i32    = cof.i32;
    long[] i64   = cof.i64;
    double[] f64 = cof.f64;

    if (ncodeatom == 0) {
      /* no code atoms: the expression is copied unchanged */
      subj.alloc_expr(nd, nelem, nnz, hassp, 0);
      // Copy data to output
      int
        optr_base = subj.ptr_base,
        osp_base = subj.sp_base,
        onidxs_base = subj.nidxs_base,
        ocof_base = subj.cof_base,
        oshape_base = subj.shape_base;
      int[] oi32    = subj.i32;
      long[] oi64   = subj.i64;
      double[] of64 = subj.f64;

      // The element pointer array has nelem+1 entries: element i owns terms ptr[i] up to, but not
      // including, ptr[i+1].
      for (int i = 0; i < nelem+1; ++i ) oi32[optr_base+i] = i32[ptr_base+i];
      for (int i = 0; i < nd; ++i )      oi32[oshape_base+i] = i32[shape_base+i];
      for (int i = 0; i < nnz; ++i )     oi64[onidxs_base+i] = i64[nidxs_base+i];
      for (int i = 0; i < nnz; ++i )     of64[ocof_base+i] = f64[cof_base+i];
      // Sparsity indexes exist only for a sparse input, and the output copies that layout.
      if ( hassp ) {
        for (int i = 0; i < nelem; ++i) oi64[osp_base+i] = i64[sp_base+i];
      }
    }
    else {
      // Optimize expression

      /*
        Work buffers on the work stack (offsets into work.i32 / work.f64):
        o_code[], o_cconst[] hold the simplified code of all terms, and the code
        of term j spans o_codeptr[j] .. o_codeptr[j+1].
       */
      int o_code    = work.alloci32(ncodeatom + nnz*2);
      int o_codeptr = work.alloci32(nnz+1);
      // o_code and o_cconst get ncodeatom + 2*nnz slots because compress_code writes at most one
      // atom per input atom of a term, plus an ADD and VALUE pair when a nonzero coefficient is
      // moved into the code.
      int o_cconst  = work.allocf64(ncodeatom + nnz*2);

      // compress_code also rewrites the coefficients in f64 at cof_base in place, so the zero
      // tests below see coefficients that already include folded constants.
      compress_code(work,
                    nnz,
                    i32,
                    code_base,
                    i32,
                    codeptr_base,
                    f64,
                    cof_base,
                    f64,
                    cconst_base,
                    o_code,
                    o_cconst,
                    o_codeptr);

      int[] wi32    = work.i32 ;
      double[] wf64 = work.f64 ;

      /* Compute size of output */
      int
        nelemnew = 0,
        nnznew = 0,
        ncodeatomnew = 0 ;

      // First pass, counting only: a term is kept if its coefficient is nonzero, its code has more
      // than one atom, or its single atom is not the folded-constant marker 10. An element is kept
      // if any of its terms is kept.
      for (int i = 0; i < nelem; ++i) {
        boolean keepelem = false ;
        int ptrb = i32[ptr_base+i] ;
        int ptre = i32[ptr_base+i+1] ;
        for (int pj = ptrb; pj < ptre; ++ pj) {
          // Written as x<0 || 0<x, this is true for any nonzero value and false for 0, -0 and NaN,
          // so a NaN coefficient is treated as zero.
          if ( f64[cof_base+pj] < 0.0 || 0.0 < f64[cof_base+pj]) {
            // treat this one as a constant.
            if ( keepelem == false ) {
              keepelem = true ;
              ++nelemnew ;
            }
            // After compress_code a nonzero coefficient only remains on a term whose code folded
            // to the single atom 10, so the term costs exactly one atom.
            ++nnznew ;
            ++ncodeatomnew ;
          }
          else if ( wi32[o_codeptr+pj+1]-wi32[o_codeptr+pj] > 1 ) {
            // term is not just a constant
            if ( keepelem == false ) {
              keepelem = true ;
              ++nelemnew ;
            }
            ++nnznew ;
            // Example: a term with code p q mul and coefficient 0 adds one term and three atoms.
            ncodeatomnew += wi32[o_codeptr+pj+1]-wi32[o_codeptr+pj] ;
          }
          else if ( wi32[o_code+wi32[o_codeptr+pj]] == 10 /* folded constant */ ) {
            // constant is 0
          }
          else {
            // keep it
            if ( keepelem == false ) {
              keepelem = true ;
              ++nelemnew ;
            }
            // A single-atom code other than 10 is a lone leaf that could not be folded, and it is
            // kept.
            ++nnznew ;
            ++ncodeatomnew ;
          }
        }
      }
      // Dense size is the product of the dimensions, computed in a long; for example, shape [3,4]
      // gives 12.
      long
        sz_old = 1 ;
      for ( int i = 0; i < nd; ++i ) {
        sz_old *= i32[shape_base+i] ;
      }

      // The output is sparse whenever fewer elements are kept than the dense size, for example 5
      // kept out of 12, even if the input was dense.
      boolean hassp_new =  (sz_old > nelemnew) ;
      subj.alloc_expr(nd,
                      nelemnew,
                      nnznew,
                      hassp_new,
                      ncodeatomnew);
      int
        optr_base = subj.ptr_base,
        osp_base  = subj.sp_base,
        oshape    = subj.shape_base,
        onidxs_base = subj.nidxs_base,
        ocof_base   = subj.cof_base,
        ocode_base     = subj.code_base,
        ocodeptr_base  = subj.codeptr_base,
        occonst_base   = subj.cconst_base;
      int[] oi32     = subj.i32;
      long[] oi64    = subj.i64;
      double[] of64  = subj.f64;

      // Copy shape
      for ( int i = 0; i < nd; ++i ) oi32[oshape+i] = i32[shape_base+i] ;
      // Every kept term adds at least one atom, so ncodeatomnew == 0 means nnznew and nelemnew are
      // 0 too. This branch then writes only the shape and ptr[0].
      if ( ncodeatomnew == 0 ) {
        for ( int i = 0; i < nnznew; ++i ) oi64[onidxs_base+i] = i64[nidxs_base+i] ;
        for ( int i = 0; i < nnznew; ++i ) of64[ocof_base+i]   = f64[cof_base+i] ;
        for ( int i = 0; i < nelemnew+1; ++i ) oi32[optr_base+i] = i32[ptr_base+i] ;
        if ( hassp_new ){
          for ( int i = 0; i < nelemnew; ++i ) oi64[osp_base+i] = i64[sp_base+i] ;
        }
      }
      else {
        // Full optimization
        int
          nnzptr = 0,
          eptr   = 0,
          cptr   = 0 ;
        // Both pointer arrays start at 0, and each kept term or element writes its end pointer at
        // index +1.
        oi32[optr_base+eptr] = 0 ;
        if ( ncodeatomnew > 0 )
          oi32[ocodeptr_base+nnzptr] = 0 ;
        // Second pass: it must make the same keep decisions as the counting pass, or the checks
        // after the loop throw.
        for (int i = 0; i < nelem; ++i) {
          boolean elemdone = false ;
          int ptrb = i32[ptr_base+i], ptre = i32[ptr_base+i+1] ;
          for (int pj = ptrb; pj < ptre; ++pj) {
            // Zero coefficient: the term is kept only if its code is longer than one atom or is
            // not the marker 10.
            if ( ! (f64[cof_base+pj] < 0.0 || 0.0 < f64[cof_base+pj]) ) {
              // keep current coefficient and copy the code.

              if ( wi32[o_codeptr+pj+1]-wi32[o_codeptr+pj] > 1
                   || wi32[o_code+wi32[o_codeptr+pj]] != 10 ) {

                // The coefficient is written as 0 because any value is carried by the copied code.
                oi64[onidxs_base+nnzptr] = i64[nidxs_base+pj] ;
                of64[ocof_base+nnzptr] = 0.0 ;
                // Code
                for (int k = wi32[o_codeptr+pj]; k < wi32[o_codeptr+pj+1]; ++k) {
                  // Each atom is copied together with its constant, so code and cconst stay
                  // aligned index for index.
                  oi32[ocode_base+cptr]     = wi32[o_code+k] ;
                  of64[occonst_base+cptr++] = wf64[o_cconst+k] ;
                }
                oi32[ocodeptr_base+nnzptr+1] = cptr ;
                ++nnzptr ;
                elemdone = true ;
              }
            }
            else {
              // keep current coefficient and copy the code.

              oi64[onidxs_base+nnzptr] = i64[nidxs_base+pj] ;
              // Nonzero coefficient: the code is the single folded atom 10, and only that first
              // atom is copied.
              of64[ocof_base+nnzptr] = f64[cof_base+pj] ;

              // Code
              oi32[ocode_base+cptr]     = wi32[o_code+wi32[o_codeptr+pj]] ;
              // The codeptr end equals cptr, the running atom count across all kept terms.
              of64[occonst_base+cptr++] = wf64[o_cconst+wi32[o_codeptr+pj]] ;
              oi32[ocodeptr_base+nnzptr+1] = cptr ;
              ++nnzptr ;
              elemdone = true ;
            }
          } // for ( int pj )
          if ( elemdone ) {
            // Flush element pointer
            oi32[optr_base+eptr+1] = nnzptr ;
            // A sparse input keeps its stored linear index; for a dense input the element position
            // i is itself the linear index.
            if ( hassp_new ) oi64[osp_base+eptr] = hassp ? i64[sp_base+i] : i ;
            ++eptr ;
          }
        } //  for (for int i)

        // These checks confirm that the fill pass produced exactly the sizes the counting pass
        // allocated.
        if ( eptr != nelemnew ) throw new UnexpectedError("Internal: Incorrect result nelem") ;
        if ( nnzptr != nnznew ) throw new UnexpectedError("Internal: Incorrect result nnz") ;
        if ( cptr != ncodeatomnew ) throw new UnexpectedError("Internal: Incorrect result num code atoms") ;

        if ( ncodeatomnew > 0 )
          if ( oi32[ocodeptr_base+nnznew] != ncodeatomnew ) {
            throw new UnexpectedError("Internal: Incorrect codeptr") ;
        }
      }
    }
  }

  @Override
  public String toString() {
    // The printed form wraps the inner expression's text.
    return new Utils.StringBuffer().a("ExprOptimizeCode(").a(expr.toString()).a(")").toString() ;
  }

  /* Simplifies the code of each of the nnz terms: constant subexpressions are folded,
     additions of 0 and multiplications by 0 or 1 are removed. A term that folds to a
     constant adds that constant to i_cof and gets the single code 10.
     o_code, o_cconst, o_codeptr are offsets into t1.i32 / t1.f64; the code of term k
     spans o_codeptr[k] .. o_codeptr[k+1].
     i_code, i_cconst, i_codeptr form 3 lists, constructed similar to o_code etc.
     i_cof is the coefficients on the toplevel coefficient.*/
  private static void compress_code(WorkStack t1,
                                    int nnz,
                                    int[] i_code,
                                    int i_code_idx,
                                    int[]    i_codeptr,
                                    int i_codeptr_idx,
                                    double[] i_cof,
                                    int i_cof_idx,
                                    double[] i_cconst,
                                    int i_cconst_idx,
                                    int o_code,
                                    int o_cconst,
                                    int o_codeptr)
  {
    /* Count the number of atoms in the total expression */
    int num_code_atom = i_codeptr[i_codeptr_idx+nnz];

    /* alloc work codes:
       opstack  - stack of node indexes
       subidx   - child node indexes, node j owns subidx[ptr_idx[j] .. ptr_idx[j+1]]
       val_tos  - value of each node
       node_tos - op type of each node
    */
    int opstack      = t1.alloci32(num_code_atom+2);
    // tos counts the node indexes on opstack; opptr counts node slots created so far for the
    // current term.
    int tos          = 0 ;

    int subidx       = t1.alloci32(num_code_atom+2);

    // ptr_idx gets one more slot because node j needs both ptr_idx[j] and ptr_idx[j+1].
    int ptr_idx      = t1.alloci32(num_code_atom+3);
    int val_tos      = t1.allocf64(num_code_atom+2) ;
    int node_tos     = t1.alloci32(num_code_atom+2) ;
    int opptr        = 0 ;

    /* errorOut: -1 if no error, otherwise the position where the code list is invalid */
    int                errorOut = -1 ;

    int [] W      = t1.i32 ;
    double[] rval = t1.f64 ;

    int code_next_ptr = t1.pi32;
    int val_next_ptr  = t1.pi64;
    int cof_next_ptr  = t1.pf64;

    // o_codeptr[0] is 0, and the end of term k is written to o_codeptr[k+1] after its code is
    // emitted.
    W[o_codeptr]   = 0 ;

    int o_code_next_idx   = 0 ;

    for (int k = 0; k < nnz; ++k) {
      int ce = i_codeptr[i_codeptr_idx+k+1] ;
      int cb = i_codeptr[i_codeptr_idx+k] ;

      if ( errorOut < 0 ) {
        tos = 0 ;
        opptr = 0 ;
        // Each term is parsed on its own: the stack, the node counter and the first child pointer
        // are reset, and every node slot of the term first gets a type that matches no opcode.
        W[ptr_idx] = 0 ;

        /* Default setting */
        for (int i = 0; i < ce-cb; ++i) W[node_tos + i] = -9999 ;

        // The code is postfix: operands come before their operator. Each atom creates at most one
        // node slot at opptr.
        for (int cj = cb; cj < ce ; ++cj) {
          int optype     = i_code[i_code_idx+cj] ;
          double opvalue = i_cconst[i_cconst_idx+cj] ;

          switch ( optype ) {
          // Atom 0 creates no node and pushes nothing.
          case 0 :
            break ;
          // A constant leaf: only nodes of type 2 take part in folding.
          case 2 : { /* value */
            W[node_tos+opptr] = 2 ;
            rval[val_tos+opptr] = opvalue ;
            W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
            W[opstack+tos++] = opptr ;
            ++opptr ;
            break ;
          }
          // Leaf 1 keeps its value but is never folded.
          case 1 : {
            W[node_tos+opptr] = optype ;
            rval[val_tos+opptr] = opvalue ;
            W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
            W[opstack+tos++] = opptr ;
            ++opptr ;
            break ;
          }
          case 3 : { /* add */
            if ( tos < 2 )
              { errorOut = cj ; break ; }
            int
              opsptr_val1 = W[opstack+tos-1], /* second operand */
              opsptr_val2 = W[opstack+tos-2] ;  /* first operand */

            tos -= 2 ;

            // Two constants fold into one; for example, 2 3 add gives the constant 5.
            if ( W[node_tos+opsptr_val2] == 2 &&
                 W[node_tos+opsptr_val1] == 2 ) {
              W[node_tos+opptr] = 2 ;
              rval[val_tos+opptr] = rval[val_tos+opsptr_val2] + rval[val_tos+opsptr_val1] ;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            else if ( W[node_tos+opsptr_val2] == 2 &&
                      rval[val_tos + opsptr_val2] <= 0.0 &&
                      rval[val_tos + opsptr_val2] >= 0.0 ) { /* 0 + a */
              // Adding a constant 0 pushes the other operand's node instead of a new one; the slot
              // at opptr gets no children and is never pushed. The <= && >= test matches only 0
              // and -0, not NaN.
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              rval[val_tos+opptr] = 0.0 ;
              W[opstack+tos++] = opsptr_val1 ;
              ++opptr ;
            }
            else if ( W[node_tos+opsptr_val1] == 2 &&
                      rval[val_tos + opsptr_val1] <= 0.0 &&
                      rval[val_tos + opsptr_val1] >= 0.0 ) { /* a + 0 */
              // Same as above, with the zero as the second operand.
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[opstack+tos++] = opsptr_val2 ;
              ++opptr ;
            }
            else {
              // General case: two children, with the first operand stored first in subidx.
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + 2 ;
              W[subidx+W[ptr_idx+opptr]] = opsptr_val2 ;
              W[subidx+W[ptr_idx+opptr]+1] = opsptr_val1 ;
              W[node_tos+opptr] = optype ;
              rval[val_tos+opptr] = opvalue ;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            break ;
          }
          case 5 : { /* mul */
            if ( tos < 2 )
              { errorOut = cj ; break ; }
            int
              opsptr_val1 = W[opstack+tos-1], /* second operand */
              opsptr_val2 = W[opstack+tos-2] ;  /* first operand */
            tos -= 2 ;

            // Two constants fold into their product.
            if ( W[node_tos+opsptr_val2] == 2 &&
                 W[node_tos+opsptr_val1] == 2 ) {
              W[node_tos+opptr] = 2 ;
              rval[val_tos + opptr] = rval[val_tos+opsptr_val2] * rval[val_tos+opsptr_val1] ;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            else if ( W[node_tos+opsptr_val2] == 2 &&
                      rval[val_tos + opsptr_val2] <= 0.0 &&
                      rval[val_tos + opsptr_val2] >= 0.0 ) { /* 0.0 is the value. */
              // A zero operand makes the product constant 0 and drops the other subtree; zero is
              // tested before one, so 0 times 1 also gives 0.
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[node_tos+opptr] = 2 ;
              rval[val_tos + opptr] = 0.0 ;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            else if ( W[node_tos+opsptr_val1] == 2 &&
                      rval[val_tos + opsptr_val1] <= 0.0 &&
                      rval[val_tos + opsptr_val1] >= 0.0 ) { /* 0.0 is the value. */
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[node_tos+opptr] = 2 ;
              rval[val_tos + opptr] = 0.0 ;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            else if ( W[node_tos+opsptr_val1] == 2 &&
                      rval[val_tos + opsptr_val1] <= 1.0 &&
                      rval[val_tos + opsptr_val1] >= 1.0 ) { /* 1 is the value */
              // Multiplying by the constant 1 pushes the other operand in place of a new node.
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + 1 ;
              W[opstack+tos++] = opsptr_val2 ;
              ++opptr ;
            }
            else if ( W[node_tos+opsptr_val2] == 2 &&
                      rval[val_tos + opsptr_val2] <= 1.0 &&
                      rval[val_tos + opsptr_val2] >= 1.0 ) { /* 1 is the value */
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + 1 ;
              W[opstack+tos++] = opsptr_val1 ;
              ++opptr ;
            }
            else {
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + 2 ;
              W[subidx+W[ptr_idx+opptr]] = opsptr_val2 ;
              W[subidx+W[ptr_idx+opptr]+1] = opsptr_val1 ;
              W[node_tos+opptr] = 5 ;
              rval[val_tos+opptr] = opvalue ;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            break ;
          }
          case 4 : { /* negate */
            if ( tos < 1 )
              { errorOut = cj ; break ; }
            int opsptr_val1 = W[opstack+tos-1] ;
            tos--;
            if ( W[node_tos+opsptr_val1] == 2 ) {
              // Create it as constant -a.
              W[node_tos+opptr] = 2 ;
              // A negated constant folds to its negation.
              rval[val_tos+opptr]   = -rval[val_tos+opsptr_val1] ;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[opstack+tos++] = opptr ;
              ++opptr;
            }
            else {
              // The node keeps its op with a single child.
              W[node_tos+opptr] = i_code[i_code_idx+cj] ;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + 1 ;
              W[subidx+W[ptr_idx+opptr]] = opsptr_val1;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            break ;
          }
          case 6 : { /* inverse */
            if ( tos < 1 )
              { errorOut = cj ; break ; }
            int opsptr_val1 = W[opstack+tos-1] ;
            tos--;
            if ( W[node_tos+opsptr_val1] == 2 ) {
              // Create it as constant 1/a.
              W[node_tos+opptr] = 2 ;
              // 1/0.0 gives infinity under IEEE double arithmetic, and that value is still folded
              // in as a constant.
              rval[val_tos+opptr]   = 1.0 / rval[val_tos+opsptr_val1] ;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[opstack+tos++] = opptr ;
              ++opptr;
            }
            else {
              W[node_tos+opptr] = i_code[i_code_idx+cj] ;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + 1 ;
              W[subidx+W[ptr_idx+opptr]] = opsptr_val1;
              W[opstack+tos++] = opptr ;
              ++opptr ;
            }
            break ;
          }
          case 8 : { /* sum of n operands */
            // The operand count is stored in the atom's constant and truncated to int.
            int n = (int)opvalue ;
            // A negative count, or more operands than the stack holds, marks the code invalid.
            if ( n < 0 ) { errorOut = cj ; break ; }
            if ( n > tos ) { errorOut = cj ; break ; }
            // An empty sum is the constant 0.
            if ( n == 0 ) {
              W[node_tos+opptr] = 2;
              rval[val_tos+opptr] = 0.0 ;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              W[opstack+tos++] = opptr;
              ++opptr ;
            }
            else if ( n == 1 ) {
              // A one-operand sum leaves the operand on the stack as its result; the new node slot
              // of op 0 still advances but is never referenced.
              W[node_tos+opptr] = 0;
              W[ptr_idx+opptr+1] = W[ptr_idx+opptr] ;
              ++opptr ;
            }
            else {
              // Operands are taken from the top down, so subs[0] is the last operand pushed.
              int[] subs = new int[n];

              for (int i = 0; i < n ; ++i) subs[i] = W[opstack+tos-1-i];
              tos -= n ;
              // Step 1. Move the constant nodes to the front.
              {
                // The constants are swapped to the front. Example: types [P,C,P,C] have subs[0]
                // and subs[3] swapped, giving [C,C,P,P].
                int ptr = n-1 ;
                for (int i = 0 ; i < ptr ; ) {
                  // find two elements on the wrong side.
                  while (i < ptr && W[node_tos+subs[i]] == 2) ++i ;
                  while (i < ptr && W[node_tos+subs[ptr]] != 2) --ptr ;

                  if ( i < ptr ) {
                    int tmp = subs[i] ;
                    subs[i] = subs[ptr] ;
                    subs[ptr] = tmp ;
                    ++i; --ptr ;
                  }
                }
              }
              double cval = 0.0 ;
              // Find number of constants at the front.
              int nvals ;
              // The loop stops at the first non-constant, summing the constants in front; in the
              // example, nvals = 2.
              for (nvals = 0; nvals < n && W[node_tos+subs[nvals]] == 2; ++nvals ) cval += rval[val_tos+subs[nvals]] ;

              // The folded constants become a single child; in the example, 4 - 2 + 1 = 3
              // children.
              int fsiz = (nvals > 0) ? n-nvals+1 : n ;

              // With fewer than two constants there is nothing to merge, so all n operands stay
              // children.
              if ( nvals < 2 ) {
                for (int i = 0; i < n; ++i) W[subidx+W[ptr_idx+opptr]+i] = subs[i] ;
                W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + n;
                W[node_tos+opptr] = 8 ;
                rval[val_tos+opptr] = n ;
                W[opstack+tos++] = opptr ;
                ++opptr;
              }
              else {
                // start with the summed constant part.
                W[node_tos+opptr] = 2 ;
                rval[val_tos+opptr] = cval ;
                W[ptr_idx+opptr+1]  = W[ptr_idx+opptr] ;
                ++opptr ;
                // Case: nvals == number of elements.
                if ( nvals == n ) {
                  // When every operand is a constant, the sum is just the constant node.
                  W[opstack+tos++] = opptr-1 ;
                }
                else {
                  // The sum node's first child is the merged constant node created one slot
                  // earlier.
                  W[subidx+W[ptr_idx+opptr]] = opptr-1 ;

                  for (int i = nvals; i < n; ++i) W[subidx+W[ptr_idx+opptr]+i-nvals+1] = subs[i] ;
                  W[ptr_idx+opptr+1] = W[ptr_idx+opptr] + fsiz;
                  W[node_tos+opptr] = 8 ;
                  // Like the input sum atoms, the node's value holds its child count, here fsiz.
                  rval[val_tos+opptr] = fsiz ;
                  W[opstack+tos++] = opptr ;
                  ++opptr;
                }
              }
            }
            break ;
          }
          default :
            errorOut = cj ;
          }
        }
      }
      // Exactly one result must be left on the stack.
      if ( errorOut < 0 && tos != 1 ) errorOut = opptr ;

      // After an error every later term is skipped, and the method throws at its end.
      if ( errorOut < 0 ) {
        int ooffset = o_code_next_idx ;
        int onext   = ooffset ;

        // The single remaining stack entry is the root of the term's tree.
        if ( W[node_tos+W[opstack+tos-1]] == 2 ) {
          // Example: code 2(2) 2(3) add with coefficient 1 folds to 5, the coefficient becomes 6
          // and the code becomes the single atom 10.
          i_cof[i_cof_idx+k]     += rval[val_tos+W[opstack+tos-1]] ;
          W[o_code+onext]    = 10 ;
          rval[o_cconst+onext] = 0.0 ;
          ++onext ;
        }
        else {

          // Example: p q mul with coefficient 2 becomes p q mul 2(2.0) add, and the coefficient is
          // set to 0.
          if ( i_cof[i_cof_idx + k]  < 0.0 || 0.0 < i_cof[i_cof_idx + k] ) {
            /* Coefficient is non-zero: it is added to the expression,
               after the reversal below the code reads <expr> (VALUE) (ADD) */

            W[o_code+onext] = 3 ;
            ++onext ;
            W[o_code+onext]      = 2 ;
            rval[o_cconst+onext] = i_cof[i_cof_idx + k] ;
            ++onext ;
            // Clearing the coefficient means a term never carries both a nonzero coefficient and
            // non-constant code.
            i_cof[i_cof_idx + k] = 0.0 ;
          }

          // Depth-first emission: each node is written and then its children are pushed first to
          // last, so the last child is emitted first. Reversing the output yields postfix order
          // with the children in stored order.
          while (tos > 0) {
            int node = W[opstack+tos-1] ;
            --tos ;
            int op   = W[node_tos+node] ;
            double v = rval[val_tos+node] ;

            W[o_code+onext] = op ;
            rval[o_cconst+onext] = v ;
            ++onext ;

            // Node children are the subidx entries from ptr_idx[node] up to, but not including,
            // ptr_idx[node+1].
            int a = W[ptr_idx+node] ;
            int b = W[ptr_idx+node+1] ;
            for (int i = a; i < b; ++i) {
              W[opstack+tos] = W[subidx+i] ;
              ++tos ;
            }
          }

          // Reverse the code
          for (int kh = ooffset, t = onext -1 ; kh < t ; ++kh, --t) {
            int tr = W[o_code+kh] ;
            double trf = rval[o_cconst+kh] ;
            W[o_code+kh] = W[o_code+t] ;
            rval[o_cconst+kh] = rval[o_cconst+t] ;
            W[o_code+t] = tr ;
            rval[o_cconst+t] = trf ;
          }
        }

        // The next term's code starts where this one ends.
        W[o_codeptr+1+k] = onext;
        o_code_next_idx = onext ;
      }
    }
    t1.pi32 = code_next_ptr ;
    t1.pi64 = val_next_ptr ;
    t1.pf64 = cof_next_ptr ;
    // The error is raised only after all terms are processed; o_code is incomplete from the
    // failing term onward.
    if ( errorOut >= 0 ) throw new UnexpectedError("Internal error: Invalid parameterization code list") ;
  }
}
