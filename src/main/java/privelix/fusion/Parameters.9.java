package privelix.fusion;

//@Description{ Private helpers of the Parameters class that map string names to their
//  integer values, returning -1 for unknown names.
//}
public class Parameters {
  /**
   * All these lookups use exact, case-sensitive String.equals, so "Minimize" gives -1. Calling
   * s.equals on a null s throws NullPointerException instead of returning -1.
   */
  private static int string_to_objsense_value(String s)
  { if      (s.equals("minimize")) return 0;
    else if (s.equals("maximize")) return 1;
    else return -1;
  }
  /**
   * The ordering of branches does not follow the numeric codes and need not. Codes run 0 to 17,
   * but no name here yields 7, so a 7 reaching the reverse direction has no name in this table.
   */
  private static int string_to_solsta_value(String s)
  { if      (s.equals("dualInfeasCer")) return 6;
    else if (s.equals("primInfeasCer")) return 5;
    else if (s.equals("dualIllposedCer")) return 15;
    else if (s.equals("unknown")) return 0;
    else if (s.equals("primIllposedCer")) return 14;
    else if (s.equals("nearOptimal")) return 8;
    else if (s.equals("nearPrimInfeasCer")) return 12;
    else if (s.equals("primFeas")) return 2;
    else if (s.equals("nearIntegerOptimal")) return 17;
    else if (s.equals("nearDualFeas")) return 10;
    else if (s.equals("integerOptimal")) return 16;
    else if (s.equals("nearDualInfeasCer")) return 13;
    else if (s.equals("nearPrimAndDualFeas")) return 11;
    else if (s.equals("optimal")) return 1;
    else if (s.equals("primAndDualFeas")) return 4;
    else if (s.equals("nearPrimFeas")) return 9;
    else if (s.equals("dualFeas")) return 3;
    else return -1;
  }
  /**
   * Linear chain: an unknown name costs one comparison per entry, about 176, before -1 comes back.
   * Names are distinct, so branch order does not change any result and a new entry can go
   * anywhere. A repeated name would leave its later branch unreachable. Results lie between 0 and
   * 175, so -1 cannot be mistaken for a real parameter.
   */
  private static int string_to_iparam_value(String s)
  { if      (s.equals("simStabilityPriority")) return 140;
    else if (s.equals("simPrimalPhaseoneMethod")) return 131;
    else if (s.equals("infeasReportAuto")) return 14;
    else if (s.equals("mioNodeOptimizer")) return 74;
    else if (s.equals("presolveLevel")) return 98;
    else if (s.equals("mioMtUserCb")) return 73;
    else if (s.equals("presolveUse")) return 103;
    else if (s.equals("logSensitivityOpt")) return 54;
    else if (s.equals("opfWriteSolItg")) return 90;
    else if (s.equals("writeBasHead")) return 149;
    else if (s.equals("mioCutKnapsackCover")) return 66;
    else if (s.equals("opfWriteParameters")) return 87;
    else if (s.equals("writeIntVariables")) return 160;
    else if (s.equals("writeMpsFormat")) return 166;
    else if (s.equals("intpntOrderMethod")) return 24;
    else if (s.equals("opfWriteSolItr")) return 91;
    else if (s.equals("logSensitivity")) return 53;
    else if (s.equals("logInfeasAna")) return 45;
    else if (s.equals("simPrimalSelection")) return 133;
    else if (s.equals("writeIntConstraints")) return 158;
    else if (s.equals("sensitivityType")) return 116;
    else if (s.equals("simDualRestrictSelection")) return 121;
    else if (s.equals("logMioFreq")) return 48;
    else if (s.equals("opfWriteSolBas")) return 89;
    else if (s.equals("mioRootOptimizer")) return 79;
    else if (s.equals("writeFreeCon")) return 154;
    else if (s.equals("writeGenericNames")) return 155;
    else if (s.equals("simDualPhaseoneMethod")) return 120;
    else if (s.equals("logBiFreq")) return 37;
    else if (s.equals("logPresolve")) return 51;
    else if (s.equals("writeLpStrictFormat")) return 164;
    else if (s.equals("writeSolConstraints")) return 170;
    else if (s.equals("intpntOffColTrh")) return 23;
    else if (s.equals("mioMode")) return 72;
    else if (s.equals("primalRepairOptimizer")) return 104;
    else if (s.equals("mioCutGmi")) return 64;
    else if (s.equals("licenseTrhExpiryWrn")) return 32;
    else if (s.equals("readLpDropNewVarsInBou")) return 109;
    else if (s.equals("logSim")) return 55;
    else if (s.equals("mtSpincount")) return 82;
    else if (s.equals("solutionCallback")) return 146;
    else if (s.equals("simScalingMethod")) return 138;
    else if (s.equals("logAnaPro")) return 35;
    else if (s.equals("logSimFreq")) return 56;
    else if (s.equals("presolveMaxNumReductions")) return 102;
    else if (s.equals("intpntMultiThread")) return 22;
    else if (s.equals("writeLpQuotedNames")) return 163;
    else if (s.equals("presolveEliminatorMaxFill")) return 96;
    else if (s.equals("logFactor")) return 41;
    else if (s.equals("autoUpdateSolInfo")) return 3;
    else if (s.equals("readMpsWidth")) return 112;
    else if (s.equals("timingLevel")) return 147;
    else if (s.equals("mioPerspectiveReformulate")) return 76;
    else if (s.equals("paramReadIgnError")) return 95;
    else if (s.equals("biIgnoreNumError")) return 7;
    else if (s.equals("mioNodeSelection")) return 75;
    else if (s.equals("anaSolPrintViolated")) return 1;
    else if (s.equals("intpntMaxNumRefinementSteps")) return 21;
    else if (s.equals("logSimMinor")) return 57;
    else if (s.equals("simMaxIterations")) return 127;
    else if (s.equals("mioProbingLevel")) return 77;
    else if (s.equals("intpntMaxIterations")) return 19;
    else if (s.equals("cacheLicense")) return 9;
    else if (s.equals("logBi")) return 36;
    else if (s.equals("intpntMaxNumCor")) return 20;
    else if (s.equals("writeLpLineWidth")) return 162;
    else if (s.equals("solReadNameWidth")) return 144;
    else if (s.equals("simDegen")) return 118;
    else if (s.equals("licenseWait")) return 33;
    else if (s.equals("anaSolBasis")) return 0;
    else if (s.equals("presolveEliminatorMaxNumTries")) return 97;
    else if (s.equals("writeGenericNamesIo")) return 156;
    else if (s.equals("logFeasRepair")) return 42;
    else if (s.equals("simRefactorFreq")) return 134;
    else if (s.equals("simDualSelection")) return 122;
    else if (s.equals("simSolveForm")) return 139;
    else if (s.equals("checkConvexity")) return 10;
    else if (s.equals("writeIgnoreIncompatibleItems")) return 157;
    else if (s.equals("readTaskIgnoreParam")) return 113;
    else if (s.equals("logIntpnt")) return 46;
    else if (s.equals("logMio")) return 47;
    else if (s.equals("simHotstart")) return 124;
    else if (s.equals("writeDataFormat")) return 152;
    else if (s.equals("simExploitDupvec")) return 123;
    else if (s.equals("mioBranchDir")) return 60;
    else if (s.equals("solFilterKeepBasic")) return 142;
    else if (s.equals("mioRinsMaxNodes")) return 78;
    else if (s.equals("mioCutCmir")) return 63;
    else if (s.equals("writeTaskIncSol")) return 174;
    else if (s.equals("biMaxIterations")) return 8;
    else if (s.equals("simHotstartLu")) return 125;
    else if (s.equals("presolveLindepRelWorkTrh")) return 100;
    else if (s.equals("opfWriteSolutions")) return 92;
    else if (s.equals("mioVbDetectionLevel")) return 81;
    else if (s.equals("presolveLindepUse")) return 101;
    else if (s.equals("intpntHotstart")) return 18;
    else if (s.equals("opfWriteHeader")) return 85;
    else if (s.equals("writeIntHead")) return 159;
    else if (s.equals("intpntStartingPoint")) return 28;
    else if (s.equals("writeSolBarvariables")) return 169;
    else if (s.equals("mioCutImpliedBound")) return 65;
    else if (s.equals("licensePauseTime")) return 30;
    else if (s.equals("intpntDiffStep")) return 17;
    else if (s.equals("simScaling")) return 137;
    else if (s.equals("writeLpTermsPerLine")) return 165;
    else if (s.equals("sensitivityAll")) return 114;
    else if (s.equals("biIgnoreMaxIter")) return 6;
    else if (s.equals("presolveLindepAbsWorkTrh")) return 99;
    else if (s.equals("intpntSolveForm")) return 27;
    else if (s.equals("opfMaxTermsPerLine")) return 84;
    else if (s.equals("writeLpFullObj")) return 161;
    else if (s.equals("writePrecision")) return 168;
    else if (s.equals("simBasisFactorUse")) return 117;
    else if (s.equals("writeXmlMode")) return 175;
    else if (s.equals("intpntRegularizationUse")) return 25;
    else if (s.equals("biCleanOptimizer")) return 5;
    else if (s.equals("infeasPreferPrimal")) return 13;
    else if (s.equals("writeBasVariables")) return 150;
    else if (s.equals("logStorage")) return 58;
    else if (s.equals("basisSolveUsePlusOne")) return 4;
    else if (s.equals("readLpQuotedNames")) return 110;
    else if (s.equals("intpntBasis")) return 16;
    else if (s.equals("logCutSecondOpt")) return 39;
    else if (s.equals("compressStatfile")) return 11;
    else if (s.equals("mioMaxNumSolutions")) return 71;
    else if (s.equals("mioCutSelectionLevel")) return 67;
    else if (s.equals("readDebug")) return 107;
    else if (s.equals("writeSolVariables")) return 173;
    else if (s.equals("sensitivityOptimizer")) return 115;
    else if (s.equals("writeMpsInt")) return 167;
    else if (s.equals("simMaxNumSetbacks")) return 128;
    else if (s.equals("readKeepFreeCon")) return 108;
    else if (s.equals("simNonSingular")) return 129;
    else if (s.equals("writeDataParam")) return 153;
    else if (s.equals("mioCutClique")) return 62;
    else if (s.equals("logOrder")) return 50;
    else if (s.equals("opfWriteHints")) return 86;
    else if (s.equals("readMpsFormat")) return 111;
    else if (s.equals("paramReadCaseName")) return 94;
    else if (s.equals("logOptimizer")) return 49;
    else if (s.equals("mioMaxNumBranches")) return 69;
    else if (s.equals("simPrimalCrash")) return 130;
    else if (s.equals("mioConstructSol")) return 61;
    else if (s.equals("autoSortABeforeOpt")) return 2;
    else if (s.equals("simInteger")) return 126;
    else if (s.equals("simPrimalRestrictSelection")) return 132;
    else if (s.equals("optimizer")) return 93;
    else if (s.equals("maxNumWarnings")) return 59;
    else if (s.equals("licenseSuppressExpireWrns")) return 31;
    else if (s.equals("writeSolIgnoreInvalidNames")) return 172;
    else if (s.equals("writeSolHead")) return 171;
    else if (s.equals("writeBasConstraints")) return 148;
    else if (s.equals("logExpand")) return 40;
    else if (s.equals("licenseDebug")) return 29;
    else if (s.equals("infeasGenericNames")) return 12;
    else if (s.equals("logResponse")) return 52;
    else if (s.equals("log")) return 34;
    else if (s.equals("infeasReportLevel")) return 15;
    else if (s.equals("mioRootRepeatPresolveLevel")) return 80;
    else if (s.equals("writeDataCompressed")) return 151;
    else if (s.equals("simSwitchOptimizer")) return 141;
    else if (s.equals("readDataCompressed")) return 105;
    else if (s.equals("solFilterKeepRanged")) return 143;
    else if (s.equals("opfWriteProblem")) return 88;
    else if (s.equals("numThreads")) return 83;
    else if (s.equals("logCheckConvexity")) return 38;
    else if (s.equals("readDataFormat")) return 106;
    else if (s.equals("simDualCrash")) return 119;
    else if (s.equals("logHead")) return 44;
    else if (s.equals("simReformulation")) return 135;
    else if (s.equals("simSaveLu")) return 136;
    else if (s.equals("mioMaxNumRelaxs")) return 70;
    else if (s.equals("logFile")) return 43;
    else if (s.equals("mioHeuristicLevel")) return 68;
    else if (s.equals("solReadWidth")) return 145;
    else if (s.equals("intpntScaling")) return 26;
    else return -1;
  }
  /**
   * Codes run 0 to 23 with one name each, so -1 stays outside the valid range.
   */
  private static int string_to_sparam_value(String s)
  { if      (s.equals("paramCommentSign")) return 6;
    else if (s.equals("mioDebugString")) return 5;
    else if (s.equals("basSolFileName")) return 0;
    else if (s.equals("readMpsObjName")) return 10;
    else if (s.equals("remoteAccessToken")) return 13;
    else if (s.equals("paramWriteFileName")) return 8;
    else if (s.equals("intSolFileName")) return 3;
    else if (s.equals("readMpsRhsName")) return 12;
    else if (s.equals("statFileName")) return 20;
    else if (s.equals("writeLpGenVarName")) return 23;
    else if (s.equals("dataFileName")) return 1;
    else if (s.equals("readMpsRanName")) return 11;
    else if (s.equals("solFilterXcLow")) return 16;
    else if (s.equals("solFilterXcUpr")) return 17;
    else if (s.equals("readMpsBouName")) return 9;
    else if (s.equals("solFilterXxUpr")) return 19;
    else if (s.equals("statName")) return 22;
    else if (s.equals("paramReadFileName")) return 7;
    else if (s.equals("itrSolFileName")) return 4;
    else if (s.equals("sensitivityFileName")) return 14;
    else if (s.equals("debugFileName")) return 2;
    else if (s.equals("statKey")) return 21;
    else if (s.equals("sensitivityResFileName")) return 15;
    else if (s.equals("solFilterXxLow")) return 18;
    else return -1;
  }
  /**
   * "none" is 0, and the three hotstart modes are 1 to 3. Any non-negative result is therefore a
   * known mode, and callers only need to test for -1.
   */
  private static int string_to_intpnthotstart_value(String s)
  { if      (s.equals("primal")) return 1;
    else if (s.equals("none")) return 0;
    else if (s.equals("dual")) return 2;
    else if (s.equals("primalDual")) return 3;
    else return -1;
  }
  /**
   * Only the two exact lowercase strings "lo" and "up" are accepted. Anything else, including "LO"
   * or an empty string, gives -1.
   */
  private static int string_to_uplo_value(String s)
  { if      (s.equals("lo")) return 0;
    else if (s.equals("up")) return 1;
    else return -1;
  }
  private static int string_to_sensitivitytype_value(String s)
  { if      (s.equals("optimalPartition")) return 1;
    else if (s.equals("basis")) return 0;
    else return -1;
  }
  /**
   * Keep these codes equal to the "var"/"con" codes of the problemitem lookup below.
   */
  private static int string_to_accmode_value(String s)
  { if      (s.equals("var")) return 0;
    else if (s.equals("con")) return 1;
    else return -1;
  }
  /**
   * "var" and "con" give the same codes here as in the accmode lookup (0 and 1). Only "cone" (2)
   * is extra, so keep the shared names on matching numbers in both tables.
   */
  private static int string_to_problemitem_value(String s)
  { if      (s.equals("var")) return 0;
    else if (s.equals("cone")) return 2;
    else if (s.equals("con")) return 1;
    else return -1;
  }
  /**
   * "free" maps to 0 and the two named forms to 1 and 2, matching how "primal" and "dual" are
   * numbered in the hotstart lookup above.
   */
  private static int string_to_solveform_value(String s)
  { if      (s.equals("primal")) return 1;
    else if (s.equals("dual")) return 2;
    else if (s.equals("free")) return 0;
    else return -1;
  }
}
