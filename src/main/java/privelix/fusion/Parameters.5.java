package privelix.fusion;

// Private helpers of the Parameters class that map option name strings to their integer codes, returning -1 for unknown names.
public class Parameters {

  /**
   * Maps a double-parameter name to its code; the 70 names cover codes 0 to 69 once each, so a new
   * name needs an unused code. Matching is exact and case-sensitive: "mioMaxTime" gives 49, but
   * "MioMaxTime" gives -1.
   */
  private static int string_to_dparam_value(final String s) {
    // -1 is the not-found result, and callers must check for it because no valid code is negative.
    int res = -1;

    // Names are distinct, so the order of the tests only changes how many comparisons run, at most
    // 70. A null name throws NullPointerException.
    if (s.equals("lowerObjCutFiniteTrh"))
      res =  47;
    else if (s.equals("mioMaxTime"))
      res =  49;
    else if (s.equals("basisTolS"))
      res =  2;
    else if (s.equals("presolveTolS"))
      res =  62;
    else if (s.equals("upperObjCut"))
      res =  68;
    else if (s.equals("intpntCoTolDfeas"))
      res =  17;
    else if (s.equals("dataTolAijLarge"))
      res =  10;
    else if (s.equals("intpntQoTolNearRel"))
      res =  33;
    else if (s.equals("mioTolAbsGap"))
      res =  53;
    else if (s.equals("upperObjCutFiniteTrh"))
      res =  69;
    else if (s.equals("mioTolAbsRelaxInt"))
      res =  54;
    else if (s.equals("semidefiniteTolApprox"))
      res =  65;
    else if (s.equals("dataSymMatTolLarge"))
      res =  7;
    else if (s.equals("mioTolRelDualBoundImprovement"))
      res =  56;
    else if (s.equals("intpntNlTolMuRed"))
      res =  25;
    else if (s.equals("mioNearTolRelGap"))
      res =  51;
    else if (s.equals("presolveTolRelLindep"))
      res =  61;
    else if (s.equals("dataTolAij"))
      res =  8;
    else if (s.equals("intpntTolDsafe"))
      res =  37;
    else if (s.equals("mioTolFeas"))
      res =  55;
    else if (s.equals("intpntTolInfeas"))
      res =  38;
    else if (s.equals("intpntNlTolNearRel"))
      res =  26;
    else if (s.equals("optimizerMaxTime"))
      res =  58;
    else if (s.equals("dataTolX"))
      res =  16;
    else if (s.equals("anaSolInfeasTol"))
      res =  0;
    else if (s.equals("simplexAbsTolPiv"))
      res =  67;
    else if (s.equals("intpntTolMuRed"))
      res =  39;
    else if (s.equals("intpntCoTolMuRed"))
      res =  19;
    else if (s.equals("intpntCoTolRelGap"))
      res =  22;
    else if (s.equals("lowerObjCut"))
      res =  46;
    else if (s.equals("mioDisableTermTime"))
      res =  48;
    else if (s.equals("intpntTolRelStep"))
      res =  44;
    else if (s.equals("checkConvexityRelTol"))
      res =  4;
    else if (s.equals("dataTolCHuge"))
      res =  13;
    else if (s.equals("simLuTolRelPiv"))
      res =  66;
    else if (s.equals("dataTolCjLarge"))
      res =  14;
    else if (s.equals("intpntNlTolRelStep"))
      res =  29;
    else if (s.equals("intpntTolStepSize"))
      res =  45;
    else if (s.equals("intpntTolPfeas"))
      res =  41;
    else if (s.equals("dataSymMatTolHuge"))
      res =  6;
    else if (s.equals("basisRelTolS"))
      res =  1;
    else if (s.equals("presolveTolAbsLindep"))
      res =  59;
    else if (s.equals("intpntCoTolInfeas"))
      res =  18;
    else if (s.equals("mioRelGapConst"))
      res =  52;
    else if (s.equals("presolveTolAij"))
      res =  60;
    else if (s.equals("presolveTolX"))
      res =  63;
    else if (s.equals("intpntTolPath"))
      res =  40;
    else if (s.equals("intpntNlMeritBal"))
      res =  23;
    else if (s.equals("basisTolX"))
      res =  3;
    else if (s.equals("intpntTolRelGap"))
      res =  43;
    else if (s.equals("dataSymMatTol"))
      res =  5;
    else if (s.equals("dataTolAijHuge"))
      res =  9;
    else if (s.equals("dataTolBoundWrn"))
      res =  12;
    else if (s.equals("dataTolBoundInf"))
      res =  11;
    else if (s.equals("intpntTolPsafe"))
      res =  42;
    else if (s.equals("intpntCoTolNearRel"))
      res =  20;
    else if (s.equals("intpntQoTolRelGap"))
      res =  35;
    else if (s.equals("intpntQoTolInfeas"))
      res =  31;
    else if (s.equals("intpntNlTolPfeas"))
      res =  27;
    else if (s.equals("intpntNlTolDfeas"))
      res =  24;
    else if (s.equals("intpntQoTolDfeas"))
      res =  30;
    else if (s.equals("intpntTolDfeas"))
      res =  36;
    else if (s.equals("mioNearTolAbsGap"))
      res =  50;
    else if (s.equals("intpntQoTolPfeas"))
      res =  34;
    else if (s.equals("qcqoReformulateRelDropTol"))
      res =  64;
    else if (s.equals("dataTolQij"))
      res =  15;
    else if (s.equals("mioTolRelGap"))
      res =  57;
    else if (s.equals("intpntQoTolMuRed"))
      res =  32;
    else if (s.equals("intpntNlTolRelGap"))
      res =  28;
    else if (s.equals("intpntCoTolPfeas"))
      res =  21;
    // Returns -1 when no branch matched.
    return res;
  }

  /**
   * Maps an information item type name to its code: douType 0, intType 1, lintType 2.
   */
  private static int string_to_inftype_value(final String s) {
    int res = -1;

    if (s.equals("douType"))
      res =  0;
    else if (s.equals("lintType"))
      res =  2;
    else if (s.equals("intType"))
      res =  1;
    return res;
  }

  /**
   * Maps a problem type name to its code in the range 0 to 5, or -1 if unknown.
   */
  private static int string_to_problemtype_value(final String s) {
    int res = -1;

    if (s.equals("qcqo"))
      res =  2;
    else if (s.equals("lo"))
      res =  0;
    else if (s.equals("conic"))
      res =  4;
    else if (s.equals("geco"))
      res =  3;
    else if (s.equals("mixed"))
      res =  5;
    else if (s.equals("qo"))
      res =  1;
    return res;
  }

  /**
   * Ordering type codes are separate from other tables, so "none" is 5 here but 0 in the
   * degeneracy table.
   */
  private static int string_to_orderingtype_value(final String s) {
    int res = -1;

    // "free" is 0 here, as in the node selection table, but 1 in the degeneracy table.
    if (s.equals("none"))
      res =  5;
    else if (s.equals("forceGraphpar"))
      res =  4;
    else if (s.equals("appminloc"))
      res =  1;
    else if (s.equals("tryGraphpar"))
      res =  3;
    else if (s.equals("free"))
      res =  0;
    else if (s.equals("experimental"))
      res =  2;
    return res;
  }

  /**
   * Maps a data format name to its code in the range 0 to 8, or -1 if unknown.
   */
  private static int string_to_dataformat_value(final String s) {
    int res = -1;

    if (s.equals("xml"))
      res =  4;
    else if (s.equals("task"))
      res =  6;
    else if (s.equals("extension"))
      res =  0;
    else if (s.equals("cb"))
      res =  7;
    else if (s.equals("jsonTask"))
      res =  8;
    else if (s.equals("freeMps"))
      res =  5;
    else if (s.equals("lp"))
      res =  2;
    else if (s.equals("op"))
      res =  3;
    else if (s.equals("mps"))
      res =  1;
    return res;
  }

  /**
   * Maps a degeneracy setting name to its code in the range 0 to 4; "none" is 0 and "free" is 1.
   */
  private static int string_to_simdegen_value(final String s) {
    int res = -1;

    if (s.equals("none"))
      res =  0;
    else if (s.equals("moderate"))
      res =  3;
    else if (s.equals("minimum"))
      res =  4;
    else if (s.equals("aggressive"))
      res =  2;
    else if (s.equals("free"))
      res =  1;
    return res;
  }

  /**
   * On/off names map to 1 and 0, never to a boolean.
   */
  private static int string_to_onoffkey_value(final String s) {
    int res = -1;

    if (s.equals("on"))
      res =  1;
    else if (s.equals("off"))
      res =  0;
    return res;
  }

  /**
   * Names must be the lowercase words "yes" and "no".
   */
  private static int string_to_transpose_value(final String s) {
    int res = -1;

    if (s.equals("yes"))
      res =  1;
    else if (s.equals("no"))
      res =  0;
    return res;
  }

  /**
   * Maps a node selection name to its code in the range 0 to 5, or -1 if unknown.
   */
  private static int string_to_mionodeseltype_value(final String s) {
    int res = -1;

    if (s.equals("pseudo"))
      res =  5;
    else if (s.equals("hybrid"))
      res =  4;
    else if (s.equals("free"))
      res =  0;
    else if (s.equals("worst"))
      res =  3;
    else if (s.equals("best"))
      res =  2;
    else if (s.equals("first"))
      res =  1;
    return res;
  }
}
/* end Parameters class */
