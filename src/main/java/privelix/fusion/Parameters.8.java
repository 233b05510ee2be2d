package privelix.fusion;

public class Parameters {
  // Each helper maps an option name to its integer code; unknown names give -1.
  private static int string_to_callbackcode_value (String name) {
    // The codes in this helper cover 0 to 99, each used exactly once, across 100 names. A new name
    // needs code 100 or above. Reusing an existing code would make two callbacks give the same
    // value.
    if (name.equals("beginPrimalDualSimplexBi")) return 16;
    if (name.equals("updatePrimalSimplexBi")) return 98;
    if (name.equals("endMio")) return 42;
    if (name.equals("endPrimalRepair")) return 48;
    if (name.equals("beginRootCutgen")) return 24;
    if (name.equals("newIntMio")) return 85;
    if (name.equals("imPrimalSimplex")) return 78;
    if (name.equals("beginToConic")) return 27;
    if (name.equals("imIntpnt")) return 66;
    if (name.equals("imDualBi")) return 62;
    if (name.equals("beginFullConvexityCheck")) return 7;
    if (name.equals("beginDualBi")) return 2;
    if (name.equals("beginDualSensitivity")) return 3;
    if (name.equals("imMioPrimalSimplex")) return 72;
    if (name.equals("beginPrimalBi")) return 14;
    if (name.equals("updateDualBi")) return 90;
    if (name.equals("imDualSimplex")) return 64;
    if (name.equals("beginPrimalRepair")) return 17;
    if (name.equals("conic")) return 29;
    if (name.equals("imQoReformulate")) return 79;
    if (name.equals("beginConic")) return 1;
    if (name.equals("updateDualSimplexBi")) return 92;
    if (name.equals("endOptimizer")) return 43;
    if (name.equals("imRootCutgen")) return 81;
    if (name.equals("updatePresolve")) return 93;
    if (name.equals("imSimplex")) return 82;
    if (name.equals("readOpf")) return 87;
    if (name.equals("imLicenseWait")) return 67;
    if (name.equals("endToConic")) return 58;
    if (name.equals("endConic")) return 32;
    if (name.equals("beginQcqoReformulate")) return 22;
    if (name.equals("endDualSensitivity")) return 34;
    if (name.equals("endPrimalSimplexBi")) return 52;
    if (name.equals("readOpfSection")) return 88;
    if (name.equals("imLu")) return 68;
    if (name.equals("endDualSimplexBi")) return 37;
    if (name.equals("endLicenseWait")) return 41;
    if (name.equals("imPresolve")) return 74;
    if (name.equals("beginDualSetupBi")) return 4;
    if (name.equals("endInfeasAna")) return 39;
    if (name.equals("intpnt")) return 84;
    if (name.equals("updatePrimalBi")) return 94;
    if (name.equals("endDualBi")) return 33;
    if (name.equals("endRead")) return 54;
    if (name.equals("beginPrimalSimplexBi")) return 21;
    if (name.equals("imPrimalDualSimplex")) return 76;
    if (name.equals("updatePrimalSimplex")) return 97;
    if (name.equals("dualSimplex")) return 30;
    if (name.equals("imFullConvexityCheck")) return 65;
    if (name.equals("primalSimplex")) return 86;
    if (name.equals("imSimplexBi")) return 83;
    if (name.equals("beginDualSimplex")) return 5;
    if (name.equals("solvingRemote")) return 89;
    if (name.equals("beginPrimalSimplex")) return 20;
    if (name.equals("endIntpnt")) return 40;
    if (name.equals("beginPrimalSetupBi")) return 19;
    if (name.equals("imRead")) return 80;
    if (name.equals("beginOptimizer")) return 12;
    if (name.equals("beginRead")) return 23;
    if (name.equals("beginLicenseWait")) return 10;
    if (name.equals("endPrimalSimplex")) return 51;
    if (name.equals("endPrimalDualSimplexBi")) return 47;
    if (name.equals("imBi")) return 60;
    if (name.equals("endDualSetupBi")) return 35;
    if (name.equals("endBi")) return 31;
    if (name.equals("endPrimalSetupBi")) return 50;
    if (name.equals("beginWrite")) return 28;
    if (name.equals("endSimplexBi")) return 57;
    if (name.equals("endPrimalSensitivity")) return 49;
    if (name.equals("beginSimplex")) return 25;
    if (name.equals("endPresolve")) return 44;
    if (name.equals("beginInfeasAna")) return 8;
    if (name.equals("beginPrimalDualSimplex")) return 15;
    if (name.equals("beginPrimalSensitivity")) return 18;
    if (name.equals("beginDualSimplexBi")) return 6;
    if (name.equals("endQcqoReformulate")) return 53;
    if (name.equals("imPrimalSensivity")) return 77;
    if (name.equals("endWrite")) return 59;
    if (name.equals("endDualSimplex")) return 36;
    if (name.equals("updatePrimalDualSimplex")) return 95;
    if (name.equals("beginSimplexBi")) return 26;
    if (name.equals("beginIntpnt")) return 9;
    if (name.equals("imDualSensivity")) return 63;
    if (name.equals("endSimplex")) return 56;
    if (name.equals("endPrimalBi")) return 45;
    if (name.equals("imMio")) return 69;
    if (name.equals("updateDualSimplex")) return 91;
    if (name.equals("imMioIntpnt")) return 71;
    if (name.equals("endPrimalDualSimplex")) return 46;
    if (name.equals("imConic")) return 61;
    if (name.equals("updatePrimalDualSimplexBi")) return 96;
    if (name.equals("beginBi")) return 0;
    if (name.equals("endRootCutgen")) return 55;
    if (name.equals("imMioDualSimplex")) return 70;
    if (name.equals("writeOpf")) return 99;
    if (name.equals("endFullConvexityCheck")) return 38;
    if (name.equals("imOrder")) return 73;
    if (name.equals("imPrimalBi")) return 75;
    if (name.equals("beginPresolve")) return 13;
    if (name.equals("beginMio")) return 11;
    // -1 lies outside every helper's code range, so callers can tell an unknown name apart from a
    // real code, including code 0.
    return -1;
  }
	
  /**
   * Codes run 0 to 2. "free" also appears in string_to_branchdir_value, where it gives 0 instead
   * of 1, so the caller must choose the helper that matches the option's kind.
   */
  private static int string_to_simhotstart_value (String name) {
    if (name.equals("none")) return 0;
    if (name.equals("statusKeys")) return 2;
    if (name.equals("free")) return 1;
    return -1;
  }
	
  /**
   * There are sixteen names here, using codes 0 to 15 once each. For example, "biCleanDualDegIter"
   * gives 0 and "rdNumqnz" gives 15.
   */
  private static int string_to_liinfitem_value (String name) {
    if (name.equals("biCleanPrimalIter")) return 6;
    if (name.equals("intpntFactorNumNz")) return 9;
    if (name.equals("mioIntpntIter")) return 10;
    if (name.equals("biCleanPrimalDualIter")) return 4;
    if (name.equals("biCleanPrimalDualDegIter")) return 3;
    if (name.equals("biCleanPrimalDegIter")) return 2;
    if (name.equals("biCleanDualIter")) return 1;
    if (name.equals("biCleanPrimalDualSubIter")) return 5;
    if (name.equals("rdNumqnz")) return 15;
    if (name.equals("rdNumanz")) return 14;
    if (name.equals("biPrimalIter")) return 8;
    if (name.equals("biDualIter")) return 7;
    if (name.equals("mioSimMaxiterSetbacks")) return 12;
    if (name.equals("biCleanDualDegIter")) return 0;
    if (name.equals("mioSimplexIter")) return 13;
    if (name.equals("mioPresolvedAnz")) return 11;
    return -1;
  }
	
  /**
   * Codes run 0 to 7. The name "up" gives 1 both here and in string_to_boundkey_value, but the two
   * results belong to different option kinds and are not interchangeable.
   */
  private static int string_to_branchdir_value (String name) {
    if (name.equals("far")) return 4;
    if (name.equals("guided")) return 6;
    if (name.equals("rootLp")) return 5;
    if (name.equals("up")) return 1;
    if (name.equals("free")) return 0;
    if (name.equals("pseudocost")) return 7;
    if (name.equals("down")) return 2;
    if (name.equals("near")) return 3;
    return -1;
  }
	
  /**
   * Codes run 0 to 4. "reservered" is matched exactly as spelled, so any other spelling returns
   * -1.
   */
  private static int string_to_basindtype_value (String name) {
    if (name.equals("always")) return 1;
    if (name.equals("noError")) return 2;
    if (name.equals("never")) return 0;
    if (name.equals("ifFeasible")) return 3;
    if (name.equals("reservered")) return 4;
    return -1;
  }
	
  /**
   * There are ninety-six names here, using codes 0 to 95 once each. For example, "biDualInfo"
   * gives 0 and "simPrimalTrust" gives 95. A new name needs code 96 or above to keep every code
   * unique.
   */
  private static int string_to_internal_iinf_value (String name) {
    if (name.equals("presolveNumvar")) return 70;
    if (name.equals("presolveNumnza")) return 69;
    if (name.equals("presolveFnumnza")) return 42;
    if (name.equals("presolveForceConNum")) return 50;
    if (name.equals("intpntFactorNum")) return 3;
    if (name.equals("presolveForceVarNumCon")) return 53;
    if (name.equals("presolveFnumvlo")) return 46;
    if (name.equals("simNumDualIntegerPivots")) return 84;
    if (name.equals("presolveFnumcup")) return 41;
    if (name.equals("intpntNumqcones")) return 24;
    if (name.equals("intpntFactorNumDenseA")) return 4;
    if (name.equals("intpntFactorNumDenseW")) return 6;
    if (name.equals("presolveLindepWork")) return 59;
    if (name.equals("presolveOutofspace")) return 77;
    if (name.equals("intpntFactorNumDenseADup")) return 5;
    if (name.equals("presolveLindepPivots")) return 57;
    if (name.equals("presolveNumvra")) return 75;
    if (name.equals("simNumDualBoundswaps")) return 83;
    if (name.equals("intpntFactorDim")) return 2;
    if (name.equals("presolveEliNumFreedCon")) return 32;
    if (name.equals("intpntFactorNumDenseWANull")) return 7;
    if (name.equals("simPrimalTrust")) return 95;
    if (name.equals("intpntNumvar")) return 26;
    if (name.equals("presolveForceVarNum")) return 52;
    if (name.equals("simNumPrimalBoundswaps")) return 86;
    if (name.equals("simPrimalDualHotstartNumBasics")) return 89;
    if (name.equals("presolveNumDouBlocks")) return 60;
    if (name.equals("presolveFnumcon")) return 39;
    if (name.equals("presolveLindepNum")) return 54;
    if (name.equals("simPrimalHotstartBasisRank")) return 92;
    if (name.equals("presolveNumcra")) return 67;
    if (name.equals("numLuFactorizations")) return 27;
    if (name.equals("simPrimalHotstartNumBasics")) return 93;
    if (name.equals("simDualHotstartBasisRank")) return 79;
    if (name.equals("presolveFnumvfr")) return 44;
    if (name.equals("intpntNumcon")) return 21;
    if (name.equals("presolveFnumcfx")) return 36;
    if (name.equals("presolveNumElimns")) return 61;
    if (name.equals("presolveFnumcfr")) return 35;
    if (name.equals("presolveFnumvra")) return 48;
    if (name.equals("presolveNumclo")) return 64;
    if (name.equals("presolveNumcfr")) return 62;
    if (name.equals("presolveNumcnl")) return 65;
    if (name.equals("presolveNumcfx")) return 63;
    if (name.equals("intpntNumbndcone")) return 19;
    if (name.equals("intpntMaxbarvardim")) return 11;
    if (name.equals("presolveNumcup")) return 68;
    if (name.equals("simPrimalDualDoPrimalLog")) return 87;
    if (name.equals("presolvePivOnConNum")) return 78;
    if (name.equals("intpntFactorNumSolve")) return 8;
    if (name.equals("intpntMinconedim")) return 13;
    if (name.equals("presolveNumvup")) return 76;
    if (name.equals("intpntNumblo")) return 18;
    if (name.equals("presolveFnumcra")) return 40;
    if (name.equals("intpntMaxconedim")) return 12;
    if (name.equals("presolveLindepSkipped")) return 58;
    if (name.equals("optObjectiveSense")) return 28;
    if (name.equals("presolveNumvnl")) return 74;
    if (name.equals("presolveNumvfr")) return 71;
    if (name.equals("presolveNumvfx")) return 72;
    if (name.equals("intpntNumcone")) return 22;
    if (name.equals("simDualHotstartNumBasics")) return 80;
    if (name.equals("presolveFnumvar")) return 43;
    if (name.equals("intpntNumbarvar")) return 15;
    if (name.equals("simNumDupvec")) return 85;
    if (name.equals("intpntFirRefIter")) return 9;
    if (name.equals("presolveFnumclo")) return 37;
    if (name.equals("biDualInfo")) return 0;
    if (name.equals("presolveForceConNumVar")) return 51;
    if (name.equals("intpntNumbfr")) return 16;
    if (name.equals("intpntNumrqcones")) return 25;
    if (name.equals("intpntNumbfx")) return 17;
    if (name.equals("presolveFnumvup")) return 49;
    if (name.equals("intpntNumbup")) return 20;
    if (name.equals("simPrimalDualTrust")) return 91;
    if (name.equals("simDualTrust")) return 82;
    if (name.equals("presolveFnumvnl")) return 47;
    if (name.equals("presolveLindepNumTries")) return 55;
    if (name.equals("biPrimalInfo")) return 1;
    if (name.equals("presolveNumvlo")) return 73;
    if (name.equals("optimizer")) return 29;
    if (name.equals("presolveNumcon")) return 66;
    if (name.equals("simDualNumSetbacks")) return 81;
    if (name.equals("presolveEliNumTries")) return 34;
    if (name.equals("simPrimalNumSetbacks")) return 94;
    if (name.equals("simPrimalDualHotstartBasisRank")) return 88;
    if (name.equals("presolveEliNumFreedConTotal")) return 33;
    if (name.equals("presolveFnumvfx")) return 45;
    if (name.equals("simPrimalDualNumSetbacks")) return 90;
    if (name.equals("intpntNumRefSteps")) return 14;
    if (name.equals("presolveFnumcnl")) return 38;
    if (name.equals("intpntNumconevar")) return 23;
    if (name.equals("intpntGpOrderEmployed")) return 10;
    if (name.equals("presolveLindepNumTruncTries")) return 56;
    if (name.equals("presolveCompressedStackSize")) return 31;
    if (name.equals("presolveBadPrecision")) return 30;
    return -1;
  }
	
  /**
   * Codes run 0 to 4. "up" gives 1 here and also in string_to_branchdir_value. Keep the two tables
   * separate when changing either one.
   */
  private static int string_to_boundkey_value (String name) {
    if (name.equals("fx")) return 2;
    if (name.equals("lo")) return 0;
    if (name.equals("fr")) return 3;
    if (name.equals("up")) return 1;
    if (name.equals("ra")) return 4;
    return -1;
  }
	
  /**
   * Codes run 0 to 7, each used once. For example, "xc" gives 0, "y" gives 2 and "snx" gives 7.
   * The check for "suc" comes first but has code 4, so the order of the tests says nothing about
   * the code values.
   */
  private static int string_to_solitem_value (String name) {
    if (name.equals("suc")) return 4;
    if (name.equals("xc")) return 0;
    if (name.equals("xx")) return 1;
    if (name.equals("y")) return 2;
    if (name.equals("slx")) return 5;
    if (name.equals("sux")) return 6;
    if (name.equals("snx")) return 7;
    if (name.equals("slc")) return 3;
    return -1;
  }

}
