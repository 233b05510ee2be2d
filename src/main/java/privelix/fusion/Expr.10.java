package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * <p>Expressions implementation.</p>
 * 
 * <p>A linear expression in Variables, stored as sparse rows with an optional constant term.</p>
 */
public final class Expr implements Expression{
/**
 * Row storage: the terms of row k are subj[ptrb[k]] to subj[ptrb[k+1]-1], with coefficients in
 * cof_v, and bfix holds one constant per row or is null. When inst is null, row k is element k of
 * the shape and every element has a row. Otherwise inst[k] is the linear index of row k. subj
 * indices address the variables of x laid end to end.
 */
private long[] inst ;
private double[] cof_v ;
private Variable [] x ;
private long[] subj ;
private long[] ptrb ;
private double[] bfix ;
private Set shape_p ;
public static Expression add(Variable[] vs) { 
    if (vs == null)
      throw new java.lang.NullPointerException("Argument vs may not be null");
    
    if (vs.length == 0)
      return new Expr(new long[]{ 0L },null,new long[]{ },new double[]{ },null,Set.make(0),new long[]{},1 ); 
    
    else  { 
      if (vs.length > 0) {
        if (vs[0] == null) throw new java.lang.NullPointerException("Argument vs may contain null"); 
        
      } 
      Set s = vs[0].shape(); 
      int nd_2 = s.nd; 
      long size_3 = s.size; 
      long numfree_4 = s.size; 
      { 
        int j_6 = 1; 
        int end_7 = vs.length; 
        
        for(;j_6<end_7;++j_6) { 
          
          if (vs[j_6] == null) throw new java.lang.NullPointerException("Argument vs may not contain null"); 
          
          else { 
            // Every operand must have exactly the shape of the first one.
            if (!s.compare(vs[j_6].shape())) throw new privelix.fusion.DimensionError("Mismatching operand dimensions"); 
            
          } 
        } 
      } 
      long[] inst_8; 
      // Total number of terms. The row pointers below step by vs.length, so 3 elements and 2
      // operands give 0, 2, 4, 6.
      long ninst_9 = size_3 * vs.length; 
      // Each element of the sum has one term per operand.
      long[] ptrb_10 = Tools.range(0L, ninst_9 + (long)(vs.length), (long)(vs.length)); 
      long[] inst_buf_14 = new long[1024]; 
      int capacity_15 = 1024; 
      int ninst_16 = 0; 
      long i_17 = 0L; 
      long end_18 = size_3; 
      
      for(;i_17<end_18;++i_17) { 
        int j_19 = 0; 
        int end_20 = vs.length; 
        
        for(;j_19<end_20;++j_19) { 
          // The buffer doubles when full and is trimmed to the exact length afterwards.
          if (ninst_16 >= capacity_15) { 
            long[] newcapacity_21 = new long[2 * capacity_15]; 
            System.arraycopy(inst_buf_14,0,newcapacity_21,0,capacity_15); 
            inst_buf_14 = newcapacity_21; 
            capacity_15 = 2 * capacity_15; 
            
          } 
          // These values become the term indices of the result. Operand j occupies stacked indices
          // j*size to (j+1)*size-1, so with size 3 and two operands, element 1 gets terms 1 and 4.
          inst_buf_14[ninst_16] = i_17 + (long)(j_19) * size_3; 
          ++ninst_16; 
        } 
      } 
      inst_8 = new long[ninst_16]; 
      System.arraycopy(inst_buf_14,0,inst_8,0,ninst_16); 
      double[] subj_22; 
      long nsubj_23 = ninst_9; 
      double[] ones = new double[(int)((0L < nsubj_23 ? nsubj_23 : 0L))]; 
      { 
        long i_25 = 0L; 
        long end_26 = nsubj_23; 
        int clen_24 = 0; 
        
        for(;i_25<end_26;++clen_24,++i_25) { 
          ones[clen_24] = 1.0; 
          
        } 
      } 
      return new Expr(ptrb_10,vs,inst_8,ones,null,s,null,1 ); 
      
    } 
    
  } 
/**
 * Builds lalpha*l + ralpha*r by evaluating both operands to flat form and merging their rows by
 * instance index. Both instance lists must be ascending for each element to come out exactly once.
 */
private static Expression add_(Expression l, double lalpha_0, Expression r, double ralpha_1) { 
    // Operands without a model are accepted; only two different non-null models are rejected. An
    // empty model name is shown as "?".
    if (l.getModel() != null && r.getModel() != null && l.getModel() != r.getModel()) { 
      privelix.fusion.Utils.StringBuffer _tmpVar2 = new privelix.fusion.Utils.StringBuffer(); 
      String _tmpVar3 = l.getModel().getName().length() > 0 ? l.getModel().getName() : "?"; 
      String _tmpVar4 = r.getModel().getName().length() > 0 ? r.getModel().getName() : "?"; 
      _tmpVar2.a("Operands belong to different models: '").a(_tmpVar3).a("' and '").a(_tmpVar4).a("'"); 
      String _tmpVar5 = _tmpVar2.toString(); 
      throw new privelix.fusion.ModelError(_tmpVar5); 
      
    } 
    int nd_6 = l.shape().nd >= r.shape().nd ? l.shape().nd : r.shape().nd; 
    { 
      int i_7 = 0; 
      int end_8 = nd_6; 
      
      for(;i_7<end_8;++i_7) { 
        if (l.shape().dim(i_7) != r.shape().dim(i_7)) throw new privelix.fusion.DimensionError("Dimensions mismatch"); 
        
      } 
    } 
    FlatExpr fl_9 = l.eval(); 
    FlatExpr fr_10 = r.eval(); 
    boolean empty_11 = fl_9.inst != null && fr_10.inst != null ? true : false; 
    // The result takes the left operand's shape; the dimension check above makes the two agree.
    Set newshape_12 = fl_9.shape; 
    long[] inst_l_13 = fl_9.inst; 
    long[] inst_r_14 = fr_10.inst; 
    // A null instance list means dense, so it is expanded to 0..size-1 and both sides go through
    // the same merge.
    if (inst_l_13 == null) { 
      inst_l_13 = Tools.range(newshape_12.size); 
      
    } 
    if (inst_r_14 == null) { 
      inst_r_14 = Tools.range(newshape_12.size); 
      
    } 
    // Count the elements in the union of the two sorted instance lists.
    int i_15 = 0; 
    int j_16 = 0; 
    int k_17 = 0; 
    
    while(i_15 < inst_l_13.length && j_16 < inst_r_14.length) { 
      if (inst_l_13[i_15] < inst_r_14[j_16]) { 
        ++i_15; 
        ++k_17; 
        
      } 
      else if (inst_l_13[i_15] > inst_r_14[j_16]) { 
        ++j_16; 
        ++k_17; 
        
      } 
      else { 
        ++i_15; 
        ++j_16; 
        ++k_17; 
        
      } 
      
    } 
    k_17 += inst_l_13.length - i_15; 
    k_17 += inst_r_14.length - j_16; 
    long[] inst_18 = new long[k_17]; 
    // Variable indices of the right operand are shifted past those of the left operand.
    long singlesize_19 = 0L; 
    // If the left variables total 6 elements, right term index 0 becomes 6.
    int end_21 = fl_9.x.length; 
    int j_20 = 0; 
    
    for(;j_20<end_21;++j_20) { 
      singlesize_19 += fl_9.x[j_20].size(); 
      
    } 
    long[] ptrb_22 = new long[inst_18.length + 1]; 
    long[] subj_23; 
    double[] cof_24; 
    long nsubj_len_25 = fl_9.subj.length + fr_10.subj.length; 
    subj_23 = new long[(int)nsubj_len_25]; 
    cof_24 = new double[(int)(0L < nsubj_len_25 ? nsubj_len_25 : 0L)]; 
    final Variable[] newx_26 = varstack(fl_9.x, fr_10.x); 
    // The constant vector exists when either operand has one. A side without constants contributes
    // 0 through the array's default values.
    double[] bfix_27 = fl_9.bfix == null && fr_10.bfix == null ? null : new double[inst_18.length]; 
    long[] ptrb_l_28 = fl_9.ptrb; 
    long[] subj_l_29 = fl_9.subj; 
    double[] cof_l_30 = fl_9.cof; 
    double[] bfix_l_31 = fl_9.bfix; 
    long[] ptrb_r_32 = fr_10.ptrb; 
    long[] subj_r_33 = fr_10.subj; 
    double[] cof_r_34 = fr_10.cof; 
    double[] bfix_r_35 = fr_10.bfix; 
    i_15 = 0; 
    j_16 = 0; 
    k_17 = 0; 
    int acc_36 = 0; 
    
    while(i_15 < inst_l_13.length && j_16 < inst_r_14.length) { 
      if (inst_l_13[i_15] < inst_r_14[j_16]) { 
        int rptr_37 = (int)(ptrb_l_28[i_15 + 1] - ptrb_l_28[i_15]); 
        Tools.arraycopy(subj_l_29,ptrb_l_28[i_15],subj_23,acc_36,rptr_37); 
        { 
          long i_40 = 0L; 
          long end_41 = rptr_37; 
          
          for(;i_40<end_41;++i_40) { 
            cof_24[(int)(acc_36 + i_40)] = cof_l_30[(int)(ptrb_l_28[i_15] + i_40)] * lalpha_0; 
            
          } 
        } 
        acc_36 += rptr_37; 
        inst_18[k_17] = inst_l_13[i_15]; 
        ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_37); 
        ++i_15; 
        ++k_17; 
        
      } 
      else if (inst_l_13[i_15] > inst_r_14[j_16]) { 
        int rptr_43 = (int)(ptrb_r_32[j_16 + 1] - ptrb_r_32[j_16]); 
        { 
          long i_45 = 0L; 
          long end_46 = rptr_43; 
          
          for(;i_45<end_46;++i_45) { 
            subj_23[(int)(acc_36 + i_45)] = subj_r_33[(int)(ptrb_r_32[j_16] + i_45)] + singlesize_19; 
            
          } 
        } 
        { 
          long i_47 = 0L; 
          long end_48 = rptr_43; 
          
          for(;i_47<end_48;++i_47) { 
            cof_24[(int)(acc_36 + i_47)] = cof_r_34[(int)(ptrb_r_32[j_16] + i_47)] * ralpha_1; 
            
          } 
        } 
        acc_36 += rptr_43; 
        inst_18[k_17] = inst_r_14[j_16]; 
        ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_43); 
        ++j_16; 
        ++k_17; 
        
      } 
      else { 
        int rptr_50 = (int)(ptrb_l_28[i_15 + 1] - ptrb_l_28[i_15]); 
        Tools.arraycopy(subj_l_29,ptrb_l_28[i_15],subj_23,acc_36,rptr_50); 
        { 
          long i_52 = 0L; 
          long end_53 = rptr_50; 
          
          for(;i_52<end_53;++i_52) { 
            cof_24[(int)(acc_36 + i_52)] = cof_l_30[(int)(ptrb_l_28[i_15] + i_52)] * lalpha_0; 
            
          } 
        } 
        acc_36 += rptr_50; 
        int rptr_54 = (int)(ptrb_r_32[j_16 + 1] - ptrb_r_32[j_16]); 
        { 
          long i_56 = 0L; 
          long end_57 = rptr_54; 
          
          for(;i_56<end_57;++i_56) { 
            subj_23[(int)(acc_36 + i_56)] = subj_r_33[(int)(ptrb_r_32[j_16] + i_56)] + singlesize_19; 
            
          } 
        } 
        { 
          long i_58 = 0L; 
          long end_59 = rptr_54; 
          
          for(;i_58<end_59;++i_58) { 
            cof_24[(int)(acc_36 + i_58)] = cof_r_34[(int)(ptrb_r_32[j_16] + i_58)] * ralpha_1; 
            
          } 
        } 
        acc_36 += rptr_54; 
        inst_18[k_17] = inst_l_13[i_15]; 
        // A shared element holds the left terms followed by the right terms, each scaled by its
        // own factor. The two lists are concatenated, not combined.
        ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_50) + (long)(rptr_54); 
        ++i_15; 
        ++j_16; 
        ++k_17; 
        
      } 
      
    } 
    while(i_15 < inst_l_13.length) { 
      int rptr_60 = (int)(ptrb_l_28[i_15 + 1] - ptrb_l_28[i_15]); 
      Tools.arraycopy(subj_l_29,ptrb_l_28[i_15],subj_23,acc_36,rptr_60); 
      { 
        long i_62 = 0L; 
        long end_63 = rptr_60; 
        
        for(;i_62<end_63;++i_62) { 
          cof_24[(int)(acc_36 + i_62)] = cof_l_30[(int)(ptrb_l_28[i_15] + i_62)] * lalpha_0; 
          
        } 
      } 
      acc_36 += rptr_60; 
      inst_18[k_17] = inst_l_13[i_15]; 
      ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_60); 
      ++i_15; 
      ++k_17; 
      
    } 
    while(j_16 < inst_r_14.length) { 
      int rptr_64 = (int)(ptrb_r_32[j_16 + 1] - ptrb_r_32[j_16]); 
      { 
        long i_66 = 0L; 
        long end_67 = rptr_64; 
        
        for(;i_66<end_67;++i_66) { 
          subj_23[(int)(acc_36 + i_66)] = subj_r_33[(int)(ptrb_r_32[j_16] + i_66)] + singlesize_19; 
          
        } 
      } 
      { 
        long i_68 = 0L; 
        long end_69 = rptr_64; 
        
        for(;i_68<end_69;++i_68) { 
          cof_24[(int)(acc_36 + i_68)] = cof_r_34[(int)(ptrb_r_32[j_16] + i_68)] * ralpha_1; 
          
        } 
      } 
      acc_36 += rptr_64; 
      inst_18[k_17] = inst_r_14[j_16]; 
      ptrb_22[k_17 + 1] = ptrb_22[k_17] + (long)(rptr_64); 
      ++j_16; 
      ++k_17; 
      
    } 
    // This walk repeats the merge order exactly, so bfix_27[k] lines up with row k.
    if (bfix_l_31 != null || bfix_r_35 != null) { 
      i_15 = 0; 
      j_16 = 0; 
      k_17 = 0; 
      long t_70 = 0L; 
      
      while(i_15 < inst_l_13.length && j_16 < inst_r_14.length) { 
        if (inst_l_13[i_15] < inst_r_14[j_16]) { 
          if (bfix_l_31 != null) bfix_27[k_17] = bfix_l_31[i_15] * lalpha_0; 
          
          ++i_15; 
          ++k_17; 
          
        } 
        else if (inst_l_13[i_15] > inst_r_14[j_16]) { 
          if (bfix_r_35 != null) bfix_27[k_17] = bfix_r_35[j_16] * ralpha_1; 
          
          ++j_16; 
          ++k_17; 
          
        } 
        else { 
          if (bfix_l_31 != null) bfix_27[k_17] = bfix_l_31[i_15] * lalpha_0; 
          
          // Adds to what the left side wrote, or to 0 when the left has no constants.
          if (bfix_r_35 != null) bfix_27[k_17] += bfix_r_35[j_16] * ralpha_1; 
          
          ++i_15; 
          ++j_16; 
          ++k_17; 
          
        } 
        
      } 
      while(i_15 < inst_l_13.length) { 
        if (bfix_l_31 != null) bfix_27[k_17] = bfix_l_31[i_15] * lalpha_0; 
        
        ++i_15; 
        ++k_17; 
        
      } 
      while(j_16 < inst_r_14.length) { 
        if (bfix_r_35 != null) bfix_27[k_17] = bfix_r_35[j_16] * ralpha_1; 
        
        ++j_16; 
        ++k_17; 
        
      } 
    } 
    // When the union covers every element, the instance list is dropped and the result is stored
    // dense.
    return new Expr(ptrb_22,newx_26,subj_23,cof_24,bfix_27,newshape_12,inst_18.length == newshape_12.size ? null : inst_18);
    
  } 
@Override
public Expression transpose() { 
    Expr $this_0 = this; 
    if ($this_0.shape().nd > 2) throw new privelix.fusion.DimensionError("Wrong dimensions for transpose"); 
    
    // A vector becomes a one-row matrix with the same element order, so no data moves.
    if ($this_0.shape().nd == 1) return reshape((Expr)$this_0,Set.make(1,$this_0.shape().dim(0))); 
    
    if ($this_0.shape().dim(0) == 1) return reshape((Expr)$this_0,Set.make(1,$this_0.shape().dim(1))); 
    
    if ($this_0.shape().dim(1) == 1) return reshape((Expr)$this_0,Set.make($this_0.shape().dim(0))); 
    
    FlatExpr fl_1 = $this_0.eval(); 
    long[] inst_2 = fl_1.inst; 
    double[] bfix_3 = fl_1.bfix; 
    long[] ptrb_4 = fl_1.ptrb; 
    long[] subj_5 = fl_1.subj; 
    double[] cof_6 = fl_1.cof; 
    if (fl_1.inst != null) { 
      int ninstd_7 = fl_1.shape.dim(0); 
      int ninstd_8 = fl_1.shape.dim(1); 
      int ninst_9 = fl_1.inst.length; 
      long nsubj_a_10 = fl_1.subj.length; 
      double[] bfix_T_11 = fl_1.bfix == null ? null : new double[ninst_9]; 
      long[] inst_T_12 = new long[ninst_9]; 
      long[] ptrb_T_13 = new long[ninst_9 + 1]; 
      long[] subj_T_14; 
      double[] cof_T_15; 
      subj_T_14 = new long[(int)nsubj_a_10]; 
      cof_T_15 = new double[(int)nsubj_a_10]; 
      Set newshape_a_16 = Set.make(ninstd_8,ninstd_7); 
      Variable[] newx_17 = fl_1.x; 
      long[] i_T_18 = new long[ninst_9]; 
      { 
        int i_20 = 0; 
        int end_21 = ninst_9; 
        int clen_19 = 0; 
        
        for(;i_20<end_21;++clen_19,++i_20) { 
          // Instances are row-major in the old shape; in a 2x3 matrix, index 4 is row 1, column 1.
          i_T_18[clen_19] = inst_2[i_20] / (long)(ninstd_8); 
          
        } 
      } 
      long[] j_T_22 = new long[ninst_9]; 
      { 
        int j_23 = 0; 
        int end_24 = ninst_9; 
        int clen_22 = 0; 
        
        for(;j_23<end_24;++clen_22,++j_23) { 
          j_T_22[clen_22] = inst_2[j_23] % (long)(ninstd_8); 
          
        } 
      } 
      // Counting sort of the elements by column index.
      long[] perm_25 = new long[ninst_9]; 
      final long[] ptrj_26 = new long[ninst_9 + 1]; 
      { 
        int i_27 = 0; 
        int end_28 = ninst_9; 
        
        for(;i_27<end_28;++i_27) { 
          // Counts are stored one slot higher, so after the prefix sum ptrj[c] is the first slot
          // of column c.
          ptrj_26[(int)(1L + j_T_22[i_27])] += 1L; 
          
        } 
      } 
      { 
        int i_29 = 0; 
        int end_30 = ninst_9; 
        
        for(;i_29<end_30;++i_29) { 
          ptrj_26[i_29 + 1] += ptrj_26[i_29]; 
          
        } 
      } 
      { 
        int i_31 = 0; 
        int end_32 = ninst_9; 
        
        for(;i_31<end_32;++i_31) { 
          // Placing advances the column's slot. The sort is stable, so within a column the rows
          // keep their input order.
          perm_25[(int)ptrj_26[(int)(j_T_22[i_31])]] = i_31; 
          ptrj_26[(int)(j_T_22[i_31])] += 1L; 
          
        } 
      } 
      if (bfix_T_11 != null) { 
        int i_33 = 0; 
        int end_34 = ninst_9; 
        
        for(;i_33<end_34;++i_33) { 
          bfix_T_11[i_33] = bfix_3[(int)(perm_25[i_33])]; 
          
        } 
      } 
      int i_35 = 0; 
      int end_36 = ninst_9; 
      
      for(;i_35<end_36;++i_35) { 
        // New linear index in the cols x rows shape: old (1,1) of a 2x3 matrix becomes 1*2+1 = 3.
        // Ordering by column, then row, keeps an ascending input list ascending.
        inst_T_12[i_35] = j_T_22[(int)(perm_25[i_35])] * (long)(ninstd_7) + i_T_18[(int)(perm_25[i_35])]; 
        
      } 
      { 
        int i_37 = 0; 
        int end_38 = ninst_9; 
        
        for(;i_37<end_38;++i_37) { 
          // Row pointers are rebuilt from each moved row's term count before the terms are copied
          // into place.
          ptrb_T_13[i_37 + 1] = ptrb_T_13[i_37] + (ptrb_4[(int)(1L + perm_25[i_37])] - ptrb_4[(int)(perm_25[i_37])]); 
          
        } 
      } 
      { 
        int i_39 = 0; 
        int end_40 = ninst_9; 
        
        for(;i_39<end_40;++i_39) { 
          { 
            long ptrptrT_41 = (long)(i_39); 
            Tools.arraycopy(subj_5,ptrb_4[(int)(perm_25[i_39])],subj_T_14,ptrb_T_13[(int)(ptrptrT_41)],ptrb_T_13[(int)(1L + ptrptrT_41)] - ptrb_T_13[(int)(ptrptrT_41)]);
            
          } 
          { 
            long ptrptrT_42 = (long)(i_39); 
            Tools.arraycopy(cof_6,ptrb_4[(int)(perm_25[i_39])],cof_T_15,ptrb_T_13[(int)(ptrptrT_42)],ptrb_T_13[(int)(1L + ptrptrT_42)] - ptrb_T_13[(int)(ptrptrT_42)]);
            
          } 
          
        } 
      } 
      return new Expr(ptrb_T_13,newx_17,subj_T_14,cof_T_15,bfix_T_11,newshape_a_16,inst_T_12,1 ); 
      
    } 
    else { 
      int ninstd_43 = fl_1.shape.dim(0); 
      int ninstd_44 = fl_1.shape.dim(1); 
      // ptrb has one entry more than the number of elements.
      int ninst_45 = fl_1.ptrb.length; 
      long nsubj_53 = fl_1.subj.length; 
      long nterm_52 = fl_1.cof.length; 
      double[] bfix_50 = bfix_3 != null ? new double[ninstd_43 * ninstd_44] : null; 
      long[] ptrb_47 = new long[ninst_45]; 
      long[] subj_48; 
      double[] cof_49; 
      subj_48 = new long[(int)nsubj_53]; 
      cof_49 = new double[(int)nterm_52]; 
      Set newshape_46 = Set.make(ninstd_44,ninstd_43); 
      { 
        int i_54 = 0; 
        int end_55 = ninstd_44; 
        
        for(;i_54<end_55;++i_54) { 
          { 
            int j_56 = 0; 
            int end_57 = ninstd_43; 
            
            for(;j_56<end_57;++j_56) { 
              // k_T is the element's position in the transposed matrix and k its position in the
              // original. For a 2x3 matrix, new position 2 (row 1, column 0) reads old position 1.
              int k_T_58 = i_54 * ninstd_43 + j_56; 
              int k_59 = j_56 * ninstd_44 + i_54; 
              // Rows are filled in increasing k_T, so each pointer builds on the previous one.
              ptrb_47[(int)(1L + k_T_58)] = ptrb_47[(int)(k_T_58)] + (ptrb_4[(int)(1L + k_59)] - ptrb_4[(int)(k_59)]); 
              Tools.arraycopy(subj_5,ptrb_4[(int)(k_59)],subj_48,ptrb_47[(int)(k_T_58)],ptrb_4[(int)(1L + k_59)] - ptrb_4[(int)(k_59)]);
              
              Tools.arraycopy(cof_6,ptrb_4[(int)(k_59)],cof_49,ptrb_47[(int)(k_T_58)],ptrb_4[(int)(1L + k_59)] - ptrb_4[(int)(k_59)]);
              
            } 
          } 
          
        } 
      } 
      if (bfix_3 != null) { 
        int i_60 = 0; 
        int end_61 = ninstd_44; 
        
        for(;i_60<end_61;++i_60) { 
          { 
            int j_62 = 0; 
            int end_63 = ninstd_43; 
            
            for(;j_62<end_63;++j_62) { 
              bfix_50[(int)(i_60 * ninstd_43 + j_62)] = bfix_3[(int)(j_62 * ninstd_44 + i_60)]; 
              
            } 
          } 
          
        } 
      } 
      return new Expr(ptrb_47,fl_1.x,subj_48,cof_49,bfix_50,newshape_46,null,1 ); 
      
    } 
    
  } 
@Override
public Expression slice(int[] firsta, int[] lasta) { 
    if (firsta.length != lasta.length) throw new privelix.fusion.LengthError("Length firsta and lasta do not match"); 
    
    if (firsta.length != shape_p.nd) throw new privelix.fusion.LengthError("Length firsta and lasta do not match shape"); 
    
    { 
      int i_0 = 0; 
      int end_1 = firsta.length; 
      
      for(;i_0<end_1;++i_0) { 
        if (firsta[i_0] < 0 || firsta[i_0] > lasta[i_0] || lasta[i_0] > shape_p.dim(i_0)) throw new privelix.fusion.IndexError("Index is invalid or out of bounds"); 
        
      } 
    } 
    int[] ssizes_7 = new int[lasta.length]; 
    { 
      int i_8 = 0; 
      int end_9 = lasta.length; 
      int clen_7 = 0; 
      
      for(;i_8<end_9;++clen_7,++i_8) { 
        ssizes_7[clen_7] = lasta[i_8] - firsta[i_8]; 
        
      } 
    } 
    NDSet newsetshape_10 = new NDSet(ssizes_7); 
    // Dense source: every element of the box has a row, reached by walking from the box's first
    // linear index.
    if (inst == null) { 
      long ninst_11 = 1L; 
      { 
        int i_12 = 0; 
        int end_13 = firsta.length; 
        
        for(;i_12<end_13;++i_12) { 
          ninst_11 *= (long)(lasta[i_12] - firsta[i_12]); 
          
        } 
      } 
      long bptr_14 = shape_p.linearidx(firsta); 
      IndexCounter idxptr_15 = new IndexCounter(bptr_14,ssizes_7,shape_p); 
      // This pass only counts terms to size the arrays. The counter is reset and the walk repeated
      // for the copy.
      long nsubj_17 = 0L; 
      { 
        long i_18 = 0L; 
        long end_19 = ninst_11; 
        
        for(;i_18<end_19;++i_18) { 
          long ptri_20 = idxptr_15.get(); 
          nsubj_17 += ptrb[(int)(1L + ptri_20)] - ptrb[(int)(ptri_20)]; 
          idxptr_15.inc(); 
          
        } 
      } 
      // This array holds the row pointers of the result, which is dense with no instance list.
      final long[] inst_T_16 = new long[(int)(ninst_11 + 1L)]; 
      long[] subj_T_21; 
      subj_T_21 = new long[(int)(nsubj_17)]; 
      double[] cof_T_22; 
      cof_T_22 = new double[(int)(nsubj_17)]; 
      double[] bfix_T_24; 
      { 
        long accptr_25 = 0L; 
        idxptr_15.reset(); 
        { 
          long i_27 = 0L; 
          long end_28 = ninst_11; 
          
          for(;i_27<end_28;++i_27) { 
            long ptri_29 = idxptr_15.get(); 
            Tools.arraycopy(subj,ptrb[(int)(ptri_29)],subj_T_21,accptr_25,ptrb[(int)(1L + ptri_29)] - ptrb[(int)(ptri_29)]);
            Tools.arraycopy(cof_v,ptrb[(int)(ptri_29)],cof_T_22,accptr_25,ptrb[(int)(1L + ptri_29)] - ptrb[(int)(ptri_29)]);
            inst_T_16[(int)(i_27)] = accptr_25; 
            accptr_25 += ptrb[(int)(1L + ptri_29)] - ptrb[(int)(ptri_29)]; 
            inst_T_16[(int)(1L + i_27)] = accptr_25; 
            idxptr_15.inc(); 
            
          } 
        } 
      } 
      bfix_T_24 = null; 
      if (bfix != null) { 
        bfix_T_24 = new double[(int)ninst_11]; 
        idxptr_15.reset(); 
        { 
          long i_30 = 0L; 
          long end_31 = ninst_11; 
          
          for(;i_30<end_31;++i_30) { 
            long ptri_32 = idxptr_15.get(); 
            // Dense source, so the constant is read at the element's linear position.
            bfix_T_24[(int)(i_30)] = bfix[(int)(ptri_32)]; 
            idxptr_15.inc(); 
            
          } 
        } 
      } 
      return new Expr(inst_T_16,x,subj_T_21,cof_T_22,bfix_T_24,newsetshape_10,null); 
      
    } 
    else { 
      // Sparse source: each stored element is decoded and kept when inside the box. The same test
      // runs in three passes (count, copy, constants) and must stay identical so the arrays line
      // up.
      long ninst_33 = 0L; 
      long nsubj_34 = 0L; 
      { 
        int i_35 = 0; 
        int end_36 = inst.length; 
        
        for(;i_35<end_36;++i_35) { 
          int[] idx_37 = shape_p.idxtokey(inst[i_35]); 
          boolean inslice_38 = true; 
          { 
            int i_39 = 0; 
            int end_40 = shape_p.nd; 
            
            for(;i_39<end_40;++i_39) { 
              inslice_38 = inslice_38 && firsta[i_39] <= idx_37[i_39] && idx_37[i_39] < lasta[i_39]; 
              
            } 
          } 
          if (inslice_38) { 
            ninst_33 += 1L; 
            nsubj_34 += ptrb[1 + i_35] - ptrb[i_35]; 
            
          } 
        } 
      } 
      long[] inst_T_41 = new long[(int)(ninst_33 + 1L)]; 
      long[] subj_T_42; 
      subj_T_42 = new long[(int)(nsubj_34)]; 
      double[] cof_T_43; 
      cof_T_43 = new double[(int)(nsubj_34)]; 
      double[] bfix_T_45 = null; 
      long[] instT_46 = new long[(int)ninst_33]; 
      { 
        int i_T_47 = 0; 
        int i_48 = 0; 
        int end_49 = inst.length; 
        
        for(;i_48<end_49;++i_48) { 
          int[] idx_50 = shape_p.idxtokey(inst[i_48]); 
          boolean inslice_51 = true; 
          { 
            int i_52 = 0; 
            int end_53 = shape_p.nd; 
            
            for(;i_52<end_53;++i_52) { 
              inslice_51 = inslice_51 && firsta[i_52] <= idx_50[i_52] && idx_50[i_52] < lasta[i_52]; 
              
            } 
          } 
          if (inslice_51) { 
            Tools.arraycopy(subj,ptrb[i_48],subj_T_42,inst_T_41[(int)(i_T_47)],ptrb[1 + i_48] - ptrb[i_48]);
            Tools.arraycopy(cof_v,ptrb[i_48],cof_T_43,inst_T_41[(int)(i_T_47)],ptrb[1 + i_48] - ptrb[i_48]);
            inst_T_41[(int)(1L + i_T_47)] = inst_T_41[(int)(i_T_47)] + (ptrb[1 + i_48] - ptrb[i_48]); 
            { 
              // Index of the element relative to the start of the slice.
              int[] idxT_54 = new int[(int)(idx_50.length)]; 
              { 
                int i_T_55 = 0; 
                int i_56 = 0; 
                int end_57 = idx_50.length; 
                
                for(;i_56<end_57;++i_56) { 
                  idxT_54[(int)(i_T_55)] = idx_50[(int)(i_56)] - firsta[(int)(i_56)]; 
                  ++i_T_55; 
                  
                } 
              } 
              // Position within the slice shape: index (2,3) with firsta (1,1) becomes (1,2). Kept
              // elements retain their relative order.
              instT_46[(int)(i_T_47)] = newsetshape_10.linearidx(idxT_54); 
              ++i_T_47; 
              
            } 
            
          } 
        } 
      } 
      if (bfix != null) { 
        bfix_T_45 = new double[(int)ninst_33]; 
        { 
          int i_T_58 = 0; 
          int i_59 = 0; 
          int end_60 = inst.length; 
          
          for(;i_59<end_60;++i_59) { 
            int[] idx_61 = shape_p.idxtokey(inst[i_59]); 
            boolean inslice_62 = true; 
            { 
              int i_63 = 0; 
              int end_64 = shape_p.nd; 
              
              for(;i_63<end_64;++i_63) { 
                inslice_62 = inslice_62 && firsta[i_63] <= idx_61[i_63] && idx_61[i_63] < lasta[i_63]; 
                
              } 
            } 
            if (inslice_62) { 
              // Sparse constants follow the stored rows, so they are read by position in inst, not
              // by linear index.
              bfix_T_45[(int)(i_T_58)] = bfix[(int)(i_59)]; 
              ++i_T_58; 
              
            } 
          } 
        } 
      } 
      return new Expr(inst_T_41,x,subj_T_42,cof_T_43,bfix_T_45,newsetshape_10,instT_46); 
      
    } 
    
  } 
@Override
public Expression index(int[] idx_0){
  // A single element as a slice of extent 1 in every dimension; the result keeps all nd
  // dimensions, each of size 1.
  int[] lasta_1; 
  lasta_1 = new int[(int)(idx_0.length)]; 
  { 
    int i_2 = 0; 
    int end_3 = idx_0.length; 
    int clen_1 = 0; 
    
    for(;i_2<end_3;++clen_1,++i_2) { 
      lasta_1[clen_1] = idx_0[i_2] + 1; 
      
    } 
  } 
  return this.slice( idx_0,lasta_1);
}
@Override
public Expression index(int idx){
  // Valid only on a 1-d expression, since slice requires one bound per dimension.
  int[] ia_1 = new int[]{idx,};
  int[] ia_2 = new int[]{idx + 1,};
  return this.slice(ia_1,ia_2);
}
@Override
public Expression slice(int first,int last){
  // Same one-dimension restriction applies; last is exclusive.
  int[] ia_1 = new int[]{first,};
  int[] ia_2 = new int[]{last,};
  return this.slice(ia_1,ia_2);
}
}
