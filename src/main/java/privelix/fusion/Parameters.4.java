package privelix.fusion;

/**
 * Each method below maps one enumeration's names to integer codes. An unlisted name gives -1, and
 * no listed code is negative, so callers must treat -1 as "not found" and never pass it on as a
 * code.
 */
public class Parameters
{

  /**
   * Matching is exact and case-sensitive: "itgRel" gives 3, but "ItgRel" or "itg_rel" gives -1. A
   * null argument throws NullPointerException, because equals is called on _str itself.
   */
  private static int string_to_miocontsoltype_value(String _str)
  {
      // This is the result whenever no branch matches.
      int _value = -1;
      // Branch order does not change the result, since each name appears once per method. It only
      // sets how many comparisons run before a match.
      if (_str.equals("itg")) _value = 2; else if (_str.equals("none")) _value = 0; else if (_str.equals("root")) _value = 1; else if (_str.equals("itgRel")) _value = 3;
      return _value;
  }

  /**
   * This is a linear chain of about eighty equals calls, so an unknown name pays for every
   * comparison. When adding a name, choose a code not already used in this method, because two
   * names sharing a code cannot be told apart afterwards.
   */
  private static int string_to_internal_dinf_value(String _str)
  {
      int _value = -1;
      // Names are not in numeric order, so keep each name and its code in the same branch when
      // editing. The largest code here is 82.
      if (_str.equals("biPrimalFeas")) _value = 8; else if (_str.equals("presolveDupvarTime")) _value = 71; else if (_str.equals("intpntFactorSchurFlops")) _value = 44; else if (_str.equals("biPrimalObj")) _value = 9; else if (_str.equals("biDualDone")) _value = 2;
        else if (_str.equals("presolveSubDomvarTime")) _value = 74; else if (_str.equals("intpntFactorMlOrderSparseLFlops")) _value = 43; else if (_str.equals("presolveSetupTime")) _value = 73; else if (_str.equals("biFactorTime")) _value = 5; else if (_str.equals("intpntIterNonCorrectorFlops")) _value = 60;
        else if (_str.equals("intpntFactorHatSchurFlops")) _value = 26; else if (_str.equals("intpntGfeas")) _value = 56; else if (_str.equals("intpntFactorHatSchurPushTime")) _value = 30; else if (_str.equals("intpntFactorHatvTime")) _value = 40; else if (_str.equals("intpntFactorSetupHatSchurFlops")) _value = 49;
        else if (_str.equals("intpntFactorHatldFactorFlops")) _value = 36; else if (_str.equals("biPrimalDone")) _value = 7; else if (_str.equals("intpntFactorDenseLFlops")) _value = 19; else if (_str.equals("simPrimalObj")) _value = 82; else if (_str.equals("intpntFactorHatathataFlops")) _value = 34;
        else if (_str.equals("intpntIterOneCorrectorFlops")) _value = 61; else if (_str.equals("intpntFactorSparseLTime")) _value = 53; else if (_str.equals("intpntCompGap")) _value = 11; else if (_str.equals("intpntFactorHatvthatvFlops")) _value = 41; else if (_str.equals("presolveSubRelaxTime")) _value = 75;
        else if (_str.equals("sensitivityDualTime")) _value = 77; else if (_str.equals("biCrashTime")) _value = 1; else if (_str.equals("intpntFactorHatSchurPushFlops")) _value = 29; else if (_str.equals("intpntFactorHatvthatvTime")) _value = 42; else if (_str.equals("intpntFactorDenseTime")) _value = 21;
        else if (_str.equals("sensitivityPrimalTime")) _value = 78; else if (_str.equals("intpntFactorBarSchurFlops")) _value = 13; else if (_str.equals("biFactorWork")) _value = 6; else if (_str.equals("presolveAcoltTime")) _value = 68; else if (_str.equals("intpntFactorHataTime")) _value = 33;
        else if (_str.equals("intpntFactorSetupDetectDenseTime")) _value = 46; else if (_str.equals("intpntFactorHataFlops")) _value = 32; else if (_str.equals("presolveDupconTime")) _value = 70; else if (_str.equals("intpntFactorHatSchurPullTime")) _value = 28; else if (_str.equals("intpntInitIterTime")) _value = 58;
        else if (_str.equals("primalSimplexInftime")) _value = 76; else if (_str.equals("intpntFactorBvFlops")) _value = 16; else if (_str.equals("intpntInitSearchTime")) _value = 59; else if (_str.equals("intpntFactorSchurTime")) _value = 45; else if (_str.equals("intpntFactorHatldFactorTime")) _value = 37;
        else if (_str.equals("intpntFactorBarSchurTime")) _value = 15; else if (_str.equals("intpntFactorBarSchurDeTabTime")) _value = 12; else if (_str.equals("intpntFactorSetupFlops")) _value = 47; else if (_str.equals("intpntFactorBvtbvFlops")) _value = 17; else if (_str.equals("intpntGpOrderSavedFlops")) _value = 57;
        else if (_str.equals("intpntFactorTime")) _value = 54; else if (_str.equals("intpntMu")) _value = 63; else if (_str.equals("intpntFormSearchTime")) _value = 55; else if (_str.equals("simDualFeas")) _value = 79; else if (_str.equals("presolveCheckproTime")) _value = 69;
        else if (_str.equals("simPrimalFeas")) _value = 81; else if (_str.equals("intpntFactorDenseFlops")) _value = 18; else if (_str.equals("intpntIterRefTime")) _value = 62; else if (_str.equals("intpntSolveTime")) _value = 66; else if (_str.equals("intpntFactorHatSchurPullFlops")) _value = 27;
        else if (_str.equals("intpntFactorSetupMlOrderTime")) _value = 50; else if (_str.equals("biCrashLuTime")) _value = 0; else if (_str.equals("intpntUpdateTime")) _value = 67; else if (_str.equals("intpntFactorHatldInitTime")) _value = 38; else if (_str.equals("intpntFactorDotlInitTime")) _value = 24;
        else if (_str.equals("intpntSolveSparseLTime")) _value = 65; else if (_str.equals("intpntFactorDenseLTime")) _value = 20; else if (_str.equals("intpntFactorDotlFactorTime")) _value = 23; else if (_str.equals("dualSimplexInftime")) _value = 10; else if (_str.equals("biDualObj")) _value = 4;
        else if (_str.equals("intpntFactorSetupGpOrderTime")) _value = 48; else if (_str.equals("intpntFactorDotlFactorFlops")) _value = 22; else if (_str.equals("intpntFactorSetupTime")) _value = 51; else if (_str.equals("presolveFinalTime")) _value = 72; else if (_str.equals("intpntFactorHatathataTime")) _value = 35;
        else if (_str.equals("intpntFactorBarSchurSpTabTime")) _value = 14; else if (_str.equals("intpntSolveDenseLTime")) _value = 64; else if (_str.equals("intpntFactorSparseLFlops")) _value = 52; else if (_str.equals("intpntFactorHatvFlops")) _value = 39; else if (_str.equals("simDualObj")) _value = 80;
        else if (_str.equals("biDualFeas")) _value = 3; else if (_str.equals("intpntFactorHatSchurTime")) _value = 31; else if (_str.equals("intpntFactorGpOrderSparseLFlops")) _value = 25;
      return _value;
  }

  /**
   * "free" appears in several methods with different codes: 2 here, 2 for optimizertype, 1 for
   * scalingmethod and compresstype, and 0 for startpointtype. The method chosen, not the string
   * alone, decides the code.
   */
  private static int string_to_presolvemode_value(String _str)
  {
      int _value = -1;
      if (_str.equals("on")) _value = 1; else if (_str.equals("off")) _value = 0; else if (_str.equals("free")) _value = 2;
      return _value;
  }

  /**
   * Codes here run from 0 to 6. "free" and "freeSimplex" are distinct names because equals
   * compares whole strings.
   */
  private static int string_to_optimizertype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("freeSimplex")) _value = 3; else if (_str.equals("mixedInt")) _value = 5; else if (_str.equals("dualSimplex")) _value = 1; else if (_str.equals("free")) _value = 2; else if (_str.equals("conic")) _value = 0;
        else if (_str.equals("primalSimplex")) _value = 6; else if (_str.equals("intpnt")) _value = 4;
      return _value;
  }

  /**
   * Only "row" (0) and "col" (1) are accepted.
   */
  private static int string_to_xmlwriteroutputtype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("col")) _value = 1; else if (_str.equals("row")) _value = 0;
      return _value;
  }

  /**
   * The largest code here is 83. Any name outside the list, including a misspelled one, silently
   * yields -1 rather than an error.
   */
  private static int string_to_iinfitem_value(String _str)
  {
      int _value = -1;
      if (_str.equals("mioConstructSolution")) _value = 22; else if (_str.equals("anaProNumVar")) _value = 6; else if (_str.equals("simPrimalInfIter")) _value = 74; else if (_str.equals("mioNodeDepth")) _value = 26;
       else if (_str.equals("simPrimalDualIter")) _value = 71; else if (_str.equals("mioObjBoundDefined")) _value = 40; else if (_str.equals("anaProNumConUp")) _value = 5; else if (_str.equals("optNumvar")) _value = 50; else if (_str.equals("anaProNumVarFr")) _value = 10;
       else if (_str.equals("rdNumbarvar")) _value = 52; else if (_str.equals("mioRelgapSatisfied")) _value = 46; else if (_str.equals("mioPresolvedNumint")) _value = 44; else if (_str.equals("mioNumActiveNodes")) _value = 27;
       else if (_str.equals("simPrimalDualHotstart")) _value = 68; else if (_str.equals("intpntSolveDual")) _value = 18; else if (_str.equals("anaProNumVarBin")) _value = 7; else if (_str.equals("rdNumcon")) _value = 53;
       else if (_str.equals("mioNumCliqueCuts")) _value = 29; else if (_str.equals("mioPresolvedNumvar")) _value = 45; else if (_str.equals("mioPresolvedNumcont")) _value = 43; else if (_str.equals("mioNumImpliedBoundCuts")) _value = 32;
       else if (_str.equals("rdNumvar")) _value = 57; else if (_str.equals("simSolveDual")) _value = 76; else if (_str.equals("rdNumintvar")) _value = 55; else if (_str.equals("optimizeResponse")) _value = 51; else if (_str.equals("mioNumGomoryCuts")) _value = 31;
       else if (_str.equals("mioNearRelgapSatisfied")) _value = 25; else if (_str.equals("mioCliqueTableSize")) _value = 20; else if (_str.equals("solItrProsta")) _value = 81; else if (_str.equals("mioNearAbsgapSatisfied")) _value = 24;
       else if (_str.equals("mioInitialSolution")) _value = 23; else if (_str.equals("rdProtype")) _value = 58; else if (_str.equals("intpntNumThreads")) _value = 17; else if (_str.equals("mioNumCmirCuts")) _value = 30;
       else if (_str.equals("simDualHotstartLu")) _value = 61; else if (_str.equals("anaProNumVarLo")) _value = 12; else if (_str.equals("anaProNumVarUp")) _value = 14; else if (_str.equals("mioNumcon")) _value = 37;
       else if (_str.equals("anaProNumConFr")) _value = 2; else if (_str.equals("anaProNumConLo")) _value = 3; else if (_str.equals("simPrimalDualHotstartLu")) _value = 69; else if (_str.equals("simPrimalIter")) _value = 75;
       else if (_str.equals("simPrimalHotstart")) _value = 72; else if (_str.equals("simPrimalDualInfIter")) _value = 70; else if (_str.equals("mioNumint")) _value = 38; else if (_str.equals("anaProNumVarEq")) _value = 9;
       else if (_str.equals("intpntFactorDimDense")) _value = 15; else if (_str.equals("solItrSolsta")) _value = 82; else if (_str.equals("mioAbsgapSatisfied")) _value = 19; else if (_str.equals("mioConstructNumRoundings")) _value = 21;
       else if (_str.equals("solBasSolsta")) _value = 78; else if (_str.equals("rdNumq")) _value = 56; else if (_str.equals("mioNumBranch")) _value = 28; else if (_str.equals("solItgSolsta")) _value = 80;
       else if (_str.equals("mioUserObjCut")) _value = 48; else if (_str.equals("mioPresolvedNumcon")) _value = 42; else if (_str.equals("mioNumKnapsackCoverCuts")) _value = 34; else if (_str.equals("rdNumcone")) _value = 54;
       else if (_str.equals("anaProNumCon")) _value = 0; else if (_str.equals("simNumvar")) _value = 65; else if (_str.equals("stoNumARealloc")) _value = 83; else if (_str.equals("anaProNumVarInt")) _value = 11;
       else if (_str.equals("mioNumRepeatedPresolve")) _value = 36; else if (_str.equals("mioNumRelax")) _value = 35; else if (_str.equals("mioPresolvedNumbin")) _value = 41; else if (_str.equals("simPrimalDualDegIter")) _value = 67;
       else if (_str.equals("simDualDegIter")) _value = 59; else if (_str.equals("anaProNumConRa")) _value = 4; else if (_str.equals("simDualHotstart")) _value = 60; else if (_str.equals("anaProNumVarCont")) _value = 8;
       else if (_str.equals("simDualIter")) _value = 63; else if (_str.equals("simDualInfIter")) _value = 62; else if (_str.equals("mioTotalNumCuts")) _value = 47; else if (_str.equals("mioNumvar")) _value = 39;
       else if (_str.equals("mioNumIntSolutions")) _value = 33; else if (_str.equals("simPrimalHotstartLu")) _value = 73; else if (_str.equals("solBasProsta")) _value = 77; else if (_str.equals("intpntIter")) _value = 16;
       else if (_str.equals("anaProNumConEq")) _value = 1; else if (_str.equals("optNumcon")) _value = 49; else if (_str.equals("solItgProsta")) _value = 79; else if (_str.equals("simPrimalDegIter")) _value = 66;
       else if (_str.equals("anaProNumVarRa")) _value = 13; else if (_str.equals("simNumcon")) _value = 64;
      return _value;
  }

  /**
   * This uses the same on/off/free codes as presolvemode (1, 0, 2) and adds "aggressive" as 3.
   */
  private static int string_to_simreform_value(String _str)
  {
      int _value = -1;
      if (_str.equals("on")) _value = 1; else if (_str.equals("aggressive")) _value = 3; else if (_str.equals("off")) _value = 0; else if (_str.equals("free")) _value = 2;
      return _value;
  }

  /**
   * Codes here run from 0 ("unk") to 6 ("inf"). "low" and "upr" are the exact spellings matched,
   * not "lower" or "upper".
   */
  private static int string_to_stakey_value(String _str)
  {
      int _value = -1;
      if (_str.equals("supbas")) _value = 2; else if (_str.equals("bas")) _value = 1; else if (_str.equals("fix")) _value = 5; else if (_str.equals("low")) _value = 3; else if (_str.equals("inf")) _value = 6;
        else if (_str.equals("unk")) _value = 0; else if (_str.equals("upr")) _value = 4;
      return _value;
  }

  /**
   * Unlike the other methods, the results are not small ordinal codes. "maxStrLen" gives 1024 and
   * "licenseBufferLength" gives 20. A caller using the result as a length must still check for -1
   * first.
   */
  private static int string_to_value_value(String _str)
  {
      int _value = -1;
      if (_str.equals("maxStrLen")) _value = 1024; else if (_str.equals("licenseBufferLength")) _value = 20;
      return _value;
  }

  private static int string_to_scalingmethod_value(String _str)
  {
      int _value = -1;
      if (_str.equals("pow2")) _value = 0; else if (_str.equals("free")) _value = 1;
      return _value;
  }

  /**
   * "itg" maps to 2 both here and in miocontsoltype. The two methods are still separate, and their
   * other names differ in meaning and code.
   */
  private static int string_to_soltype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("itg")) _value = 2; else if (_str.equals("itr")) _value = 0; else if (_str.equals("bas")) _value = 1;
      return _value;
  }

  private static int string_to_startpointtype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("guess")) _value = 1; else if (_str.equals("satisfyBounds")) _value = 3; else if (_str.equals("constant")) _value = 2; else if (_str.equals("free")) _value = 0;
      return _value;
  }

  /**
   * Only the three-letter forms "eng" (0) and "dan" (1) are matched.
   */
  private static int string_to_language_value(String _str)
  {
      int _value = -1;
      if (_str.equals("dan")) _value = 1; else if (_str.equals("eng")) _value = 0;
      return _value;
  }

  private static int string_to_checkconvexitytype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("simple")) _value = 1; else if (_str.equals("none")) _value = 0; else if (_str.equals("full")) _value = 2;
      return _value;
  }

  /**
   * The names include the "type" prefix: "typeInt" gives 1, while plain "int" gives -1.
   */
  private static int string_to_variabletype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("typeInt")) _value = 1; else if (_str.equals("typeCont")) _value = 0;
      return _value;
  }

  /**
   * Codes run from 0 to 3, with "cplex" as 3 and "free" as 2.
   */
  private static int string_to_mpsformat_value(String _str)
  {
      int _value = -1;
      if (_str.equals("strict")) _value = 0; else if (_str.equals("relaxed")) _value = 1; else if (_str.equals("cplex")) _value = 3; else if (_str.equals("free")) _value = 2;
      return _value;
  }

  /**
   * "gen" gives 0, "mps" 1 and "lp" 2. The codes are not in the order the names are tested.
   */
  private static int string_to_nametype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("gen")) _value = 0; else if (_str.equals("lp")) _value = 2; else if (_str.equals("mps")) _value = 1;
      return _value;
  }

  private static int string_to_compresstype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("gzip")) _value = 2; else if (_str.equals("none")) _value = 0; else if (_str.equals("free")) _value = 1;
      return _value;
  }

  /**
   * This mapping matches presolvemode exactly (on 1, off 0, free 2), but it is a separate method,
   * so changing one table does not change the other.
   */
  private static int string_to_simdupvec_value(String _str)
  {
      int _value = -1;
      if (_str.equals("on")) _value = 1; else if (_str.equals("off")) _value = 0; else if (_str.equals("free")) _value = 2;
      return _value;
  }
}
