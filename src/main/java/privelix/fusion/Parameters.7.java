package privelix.fusion;

// Private helpers that map option names given as strings to their integer codes.
// Each returns -1 for an unknown name.

public class Parameters {

    /**
     * Matching uses String.equals, so it is exact and case-sensitive ("None" gives -1). A null s
     * throws NullPointerException rather than returning -1. The same holds for every lookup in
     * this class.
     */
    private static int string_to_scalingtype_value(java.lang.String s) {
      if (s.equals("none"        )) return 1;
      if (s.equals("moderate"    )) return 2;
      if (s.equals("aggressive"  )) return 3;
      if (s.equals("free"        )) return 0;
      // -1 lies outside every code returned here, so a caller can test for it without clashing
      // with a real value.
      return -1;
    }

    /**
     * The tests are not in code order. Every name is distinct, so at most one test can match, and
     * reordering them changes no result. Codes run from 0 to 11.
     */
    private static int string_to_prosta_value(java.lang.String s) {
      if (s.equals("primAndDualInfeas" )) return 6;
      if (s.equals("primInfeas"        )) return 4;
      if (s.equals("illPosed"          )) return 7;
      if (s.equals("unknown"           )) return 0;
      if (s.equals("primFeas"          )) return 2;
      if (s.equals("nearPrimAndDualFeas")) return 8;
      if (s.equals("nearDualFeas"      )) return 10;
      if (s.equals("primInfeasOrUnbounded")) return 11;
      if (s.equals("primAndDualFeas"   )) return 1;
      if (s.equals("dualInfeas"        )) return 5;
      if (s.equals("nearPrimFeas"      )) return 9;
      if (s.equals("dualFeas"          )) return 3;
      return -1;
    }

    /**
     * "wrn" and "err" also appear in string_to_streamtype_value with other codes (1 and 3 here, 3
     * and 2 there). A name has meaning only together with the lookup it is passed to.
     */
    private static int string_to_rescodetype_value(java.lang.String s) {
      if (s.equals("wrn"         )) return 1;
      if (s.equals("trm"         )) return 2;
      if (s.equals("unk"         )) return 4;
      if (s.equals("ok"          )) return 0;
      if (s.equals("err"         )) return 3;
      return -1;
    }

    private static int string_to_parametertype_value(java.lang.String s) {
      if (s.equals("invalidType" )) return 0;
      if (s.equals("strType"     )) return 3;
      if (s.equals("douType"     )) return 1;
      if (s.equals("intType"     )) return 2;
      return -1;
    }

    /**
     * Codes here span 0 to 93. A new name needs a code not already used in this list, or two names
     * would give the same integer and could not be told apart after conversion.
     */
    private static int string_to_dinfitem_value(java.lang.String s) {
      if (s.equals("presolveLindepTime")) return 36;
      if (s.equals("mioRootCutgenTime" )) return 29;
      if (s.equals("mioObjRelGap"      )) return 26;
      if (s.equals("solItgNrmBarx"     )) return 64;
      if (s.equals("solItrNrmXc"       )) return 85;
      if (s.equals("toConicTime"       )) return 93;
      if (s.equals("simTime"           )) return 49;
      if (s.equals("qcqoReformulateTime")) return 40;
      if (s.equals("solItrNrmXx"       )) return 86;
      if (s.equals("solItrNrmSnx"      )) return 82;
      if (s.equals("biCleanDualTime"   )) return 0;
      if (s.equals("mioCliqueSeparationTime")) return 15;
      if (s.equals("solBasPviolcon"    )) return 62;
      if (s.equals("solBasDviolvar"    )) return 52;
      if (s.equals("presolveEliTime"   )) return 35;
      if (s.equals("mioOptimizerTime"  )) return 27;
      if (s.equals("solBasNrmXx"       )) return 59;
      if (s.equals("solBasNrmSux"      )) return 57;
      if (s.equals("solBasNrmXc"       )) return 58;
      if (s.equals("simDualTime"       )) return 44;
      if (s.equals("solBasNrmSuc"      )) return 56;
      if (s.equals("mioProbingTime"    )) return 28;
      if (s.equals("simObj"            )) return 46;
      if (s.equals("solItrNrmSlc"      )) return 80;
      if (s.equals("solItrNrmSuc"      )) return 83;
      if (s.equals("simFeas"           )) return 45;
      if (s.equals("simPrimalTime"     )) return 48;
      if (s.equals("solItrNrmBarx"     )) return 79;
      if (s.equals("solItrNrmSlx"      )) return 81;
      if (s.equals("biCleanTime"       )) return 3;
      if (s.equals("solItrNrmBars"     )) return 78;
      if (s.equals("solItrNrmSux"      )) return 84;
      if (s.equals("solItrPviolcones"  )) return 91;
      if (s.equals("intpntDualFeas"    )) return 7;
      if (s.equals("solItrPviolbarvar" )) return 89;
      if (s.equals("solBasPviolvar"    )) return 63;
      if (s.equals("qcqoReformulateWorstCholeskyColumnScaling")) return 41;
      if (s.equals("mioGmiSeparationTime")) return 19;
      if (s.equals("solItrPviolvar"    )) return 92;
      if (s.equals("solItgPviolcon"    )) return 69;
      if (s.equals("biPrimalTime"      )) return 5;
      if (s.equals("mioImpliedBoundTime")) return 21;
      if (s.equals("qcqoReformulateWorstCholeskyDiagScaling")) return 42;
      if (s.equals("solItrDviolcones"  )) return 76;
      if (s.equals("solItrDviolbarvar" )) return 74;
      if (s.equals("mioObjInt"         )) return 25;
      if (s.equals("solBasNrmBarx"     )) return 53;
      if (s.equals("mioKnapsackCoverSeparationTime")) return 22;
      if (s.equals("mioHeuristicTime"  )) return 20;
      if (s.equals("solItrPviolcon"    )) return 90;
      if (s.equals("solBasNrmSlx"      )) return 55;
      if (s.equals("presolveTime"      )) return 37;
      if (s.equals("solBasPrimalObj"   )) return 61;
      if (s.equals("solBasNrmSlc"      )) return 54;
      if (s.equals("solItrNrmY"        )) return 87;
      if (s.equals("solBasNrmY"        )) return 60;
      if (s.equals("intpntOptStatus"   )) return 10;
      if (s.equals("mioObjBound"       )) return 24;
      if (s.equals("biCleanPrimalDualTime")) return 1;
      if (s.equals("solItrDviolvar"    )) return 77;
      if (s.equals("simPrimalDualTime" )) return 47;
      if (s.equals("intpntPrimalObj"   )) return 13;
      if (s.equals("mioRootOptimizerTime")) return 30;
      if (s.equals("solItgPviolcones"  )) return 70;
      if (s.equals("intpntPrimalFeas"  )) return 12;
      if (s.equals("solItgNrmXc"       )) return 65;
      if (s.equals("intpntFactorNumFlops")) return 9;
      if (s.equals("mioTime"           )) return 32;
      if (s.equals("biDualTime"        )) return 4;
      if (s.equals("solItgNrmXx"       )) return 66;
      if (s.equals("optimizerTime"     )) return 34;
      if (s.equals("mioRootPresolveTime")) return 31;
      if (s.equals("intpntDualObj"     )) return 8;
      if (s.equals("intpntTime"        )) return 14;
      if (s.equals("mioConstructSolutionObj")) return 17;
      if (s.equals("mioDualBoundAfterPresolve")) return 18;
      if (s.equals("solItrDualObj"     )) return 73;
      if (s.equals("qcqoReformulateMaxPerturbation")) return 39;
      if (s.equals("solBasDviolcon"    )) return 51;
      if (s.equals("solItrPrimalObj"   )) return 88;
      if (s.equals("solItrDviolcon"    )) return 75;
      if (s.equals("solItgPrimalObj"   )) return 67;
      if (s.equals("mioUserObjCut"     )) return 33;
      if (s.equals("solItgPviolitg"    )) return 71;
      if (s.equals("solItgPviolbarvar" )) return 68;
      if (s.equals("primalRepairPenaltyObj")) return 38;
      if (s.equals("solItgPviolvar"    )) return 72;
      if (s.equals("rdTime"            )) return 43;
      if (s.equals("biTime"            )) return 6;
      if (s.equals("solBasDualObj"     )) return 50;
      if (s.equals("mioCmirSeparationTime")) return 16;
      if (s.equals("intpntOrderTime"   )) return 11;
      if (s.equals("mioObjAbsGap"      )) return 23;
      if (s.equals("biCleanPrimalTime" )) return 2;
      return -1;
    }

    /**
     * "ignored" and "satisfied" are the only accepted names, giving 0 and 1.
     */
    private static int string_to_miomode_value(java.lang.String s) {
      if (s.equals("ignored"     )) return 0;
      if (s.equals("satisfied"   )) return 1;
      return -1;
    }

    /**
     * Codes are not contiguous (1000, 1001, 1100), so they cannot serve as array indices counted
     * from 0.
     */
    private static int string_to_msgkey_value(java.lang.String s) {
      if (s.equals("readingFile" )) return 1000;
      if (s.equals("writingFile" )) return 1001;
      if (s.equals("mpsSelected" )) return 1100;
      return -1;
    }

    /**
     * "free" gives 0 here, as in string_to_scalingtype_value, but the other names share no
     * numbering with that lookup.
     */
    private static int string_to_simseltype_value(java.lang.String s) {
      if (s.equals("full"        )) return 1;
      if (s.equals("partial"     )) return 5;
      if (s.equals("free"        )) return 0;
      if (s.equals("ase"         )) return 2;
      if (s.equals("devex"       )) return 3;
      if (s.equals("se"          )) return 4;
      return -1;
    }

    /**
     * Codes run from 0 to 6 and do not follow the listing order, for example "intpntLenbarvar"
     * gives 5.
     */
    private static int string_to_internal_liinf_value(java.lang.String s) {
      if (s.equals("intpntLenbarvar"   )) return 5;
      if (s.equals("intpntFactorNumNzBefore")) return 2;
      if (s.equals("intpntFactorGpOrderSparseLNz")) return 0;
      if (s.equals("intpntFactorMlOrderSparseLNz")) return 1;
      if (s.equals("intpntFactorUpdatedVNz")) return 3;
      if (s.equals("intpntFactorVNz"    )) return 4;
      if (s.equals("presolveStackSize"  )) return 6;
      return -1;
    }

    private static int string_to_iomode_value(java.lang.String s) {
      if (s.equals("read"        )) return 0;
      if (s.equals("write"       )) return 1;
      if (s.equals("readwrite"   )) return 2;
      return -1;
    }

    /**
     * "log" gives 0 and "err" 2, unlike the rescodetype lookup where "err" gives 3.
     */
    private static int string_to_streamtype_value(java.lang.String s) {
      if (s.equals("msg"         )) return 1;
      if (s.equals("wrn"         )) return 3;
      if (s.equals("log"         )) return 0;
      if (s.equals("err"         )) return 2;
      return -1;
    }

    private static int string_to_conetype_value(java.lang.String s) {
      if (s.equals("quad"        )) return 0;
      if (s.equals("rquad"       )) return 1;
      return -1;
    }

    private static int string_to_mark_value(java.lang.String s) {
      if (s.equals("lo"          )) return 0;
      if (s.equals("up"          )) return 1;
      return -1;
    }

    private static int string_to_feature_value(java.lang.String s) {
      if (s.equals("pton"        )) return 1;
      if (s.equals("pts"         )) return 0;
      return -1;
    }

    /**
     * Only "sparse" is accepted, so every other string gives -1.
     */
    private static int string_to_symmattype_value(java.lang.String s) {
      if (s.equals("sparse"      )) return 0;
      return -1;
    }
}
