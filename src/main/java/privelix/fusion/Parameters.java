/*
 * Checks solver parameter values given by name and hands them to a model's task through
 * Model.task_put_param. Three setParameter overloads take the value as a double, an int or a
 * String. Each overload walks one long if/else chain of exact name comparisons, applies that
 * parameter's range rule if it has one, and then passes either an integer-parameter key
 * (MSK_IPAR_...) or a double-parameter key (MSK_DPAR_...) with the checked value. A bad value or
 * an unrecognized name raises ParameterError. Within this class, only the String overload can set
 * the word-valued parameters; it turns words such as "on" or "free" into integer codes through the
 * private string_to_..._value lookups at the end, and the class itself keeps no state between
 * calls.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * Sets solver parameters on a model by name. Each value is checked before it
 * is passed to the model's task.
 */
public class Parameters {
  /**
   * Sets a specific parameter.
   *
   * @param M the model whose task receives the parameter.
   * @param param parameter name.
   * @param value parameter value.
   */
  public static void setParameter(Model M, String param, double value) {
    // Names are matched with case-sensitive String.equals, one branch after another in this order.
    // So "SimStabilityPriority", or a name with a trailing space, matches nothing and ends at the
    // final "Unknown parameter" error. A null param throws NullPointerException at this first
    // comparison, before the model is touched. Java chooses this overload for double and float
    // arguments, and also for long, since long widens to double. An int argument goes to the int
    // overload below instead.
    if (param.equals("simStabilityPriority")) {
      // The integrality test subtracts the value truncated toward zero. For 3.0 the difference is
      // 3.0 - 3 = 0, so it passes. For 2.5 it is 0.5 and for -2.5 it is -0.5, so both fail. NaN
      // casts to 0 and NaN - 0 is NaN, which never equals 0, so NaN fails. Infinities and values
      // beyond the int range cast to Integer.MAX_VALUE or MIN_VALUE, leaving a nonzero difference,
      // so 3.0e10 fails here as well.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
      // val holds the same double as value, so the range test below compares a number already
      // known to be integral, and the comparison is exact.
      double val = value;
      // The bound is one-sided and inclusive: 100.0 passes and 101.0 throws. No lower limit is
      // applied at this step, so any integral value at or below 100 goes on to the task call.
      if (!(val <= 100))
        throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
      // The checked double is handed over under an integer-parameter key. Both tests above must
      // pass first, so any value reaching this call is integral and no greater than 100.
      M.task_put_param("MSK_IPAR_SIM_STABILITY_PRIORITY", val);
    }
    else if (param.equals("simPrimalPhaseoneMethod")) {
      // Same two-stage pattern as simStabilityPriority: first reject fractional, NaN or
      // out-of-int-range values, then apply this parameter's own bound.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
      double val = value;
      // Inclusive upper bound of 10: 10.0 passes, 11.0 throws, and no lower limit is checked here.
      if (!(val <= 10))
        throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
      // Reached only for integral values no greater than 10, such as 0.0 or 7.0.
      M.task_put_param("MSK_IPAR_SIM_PRIMAL_PHASEONE_METHOD", val);
    }
    else if (param.equals("mioNodeOptimizer")) {
      // The name is recognized, but every numeric value is refused. This parameter takes a word,
      // which only the String overload maps to a code, through string_to_optimizertype_value;
      // passing 1.0 here still throws.
      throw new ParameterError("Invalid value for parameter (mioNodeOptimizer)");
    }
    else if (param.equals("presolveLevel")) {
      // presolveLevel is checked for integrality only, so 7.0 and -1.0 both reach the task while
      // 0.5 throws.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveLevel)");
      // With no range test, the caller's double is passed on as given once it is known to be
      // integral.
      M.task_put_param("MSK_IPAR_PRESOLVE_LEVEL", value);
    }
    else if (param.equals("mioMtUserCb")) {
      // Recognized but not settable with a number; the String overload accepts "on" or "off"
      // through string_to_onoffkey_value.
      throw new ParameterError("Invalid value for parameter (mioMtUserCb)");
    }
    else if (param.equals("presolveUse")) {
      // Like the other word-valued parameters, any double throws here. The String overload maps
      // "on", "off" and "free" through string_to_presolvemode_value.
      throw new ParameterError("Invalid value for parameter (presolveUse)");
    }
    else if (param.equals("mioCutKnapsackCover")) {
      // Refused for every double; the text form is handled by string_to_onoffkey_value in the
      // String overload.
      throw new ParameterError("Invalid value for parameter (mioCutKnapsackCover)");
    }
    else if (param.equals("intpntOrderMethod")) {
      // Refused for every double; the String overload maps names such as "free", "appminloc" or
      // "none" through string_to_orderingtype_value.
      throw new ParameterError("Invalid value for parameter (intpntOrderMethod)");
    }
    else if (param.equals("logInfeasAna")) {
      // The logging-level parameters below share this rule: the value must be integral and not
      // negative.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logInfeasAna)");
      double val = value;
      // Inclusive lower bound of 0: 0.0 passes and -1.0 throws. Negative zero also passes, because
      // (int) -0.0 is 0, -0.0 - 0 compares equal to 0, and -0.0 >= 0 is true.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logInfeasAna)");
      // The value here is integral and at least zero; no upper limit is applied.
      M.task_put_param("MSK_IPAR_LOG_INFEAS_ANA", val);
    }
    else if (param.equals("simPrimalSelection")) {
      // Refused for every double; string_to_simseltype_value handles the word form ("free",
      // "full", "ase", "devex", "se", "partial") in the String overload.
      throw new ParameterError("Invalid value for parameter (simPrimalSelection)");
    }
    else if (param.equals("simDualRestrictSelection")) {
      // Same integrality test as the branches above; only the bound that follows differs.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
      double val = value;
      // Inclusive cap of 100, the same rule as simStabilityPriority and
      // simPrimalRestrictSelection: 100.0 is accepted, 100.5 already failed integrality, and 101.0
      // throws here.
      if (!(val <= 100))
        throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
      M.task_put_param("MSK_IPAR_SIM_DUAL_RESTRICT_SELECTION", val);
    }
    else if (param.equals("logMioFreq")) {
      // Integrality is the only condition, so 1000.0 and -1.0 both pass to the task while 2.25
      // throws.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logMioFreq)");
      M.task_put_param("MSK_IPAR_LOG_MIO_FREQ", value);
    }
    else if (param.equals("mioRootOptimizer")) {
      // Refused for every double; see string_to_optimizertype_value, which the String overload
      // uses for this name.
      throw new ParameterError("Invalid value for parameter (mioRootOptimizer)");
    }
    else if (param.equals("simDualPhaseoneMethod")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
      double val = value;
      // Cap of 10, inclusive, the same as simPrimalPhaseoneMethod and simInteger.
      if (!(val <= 10))
        throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
      // Reached only for integral values at or below 10.
      M.task_put_param("MSK_IPAR_SIM_DUAL_PHASEONE_METHOD", val);
    }
    else if (param.equals("logBiFreq")) {
      // Integral values only; for example 1.0e-3 truncates to 0, leaving 0.001 and throwing.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logBiFreq)");
      double val = value;
      // Non-negative check: 0.0 is allowed and -1.0 throws.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logBiFreq)");
      M.task_put_param("MSK_IPAR_LOG_BI_FREQ", val);
    }
    else if (param.equals("logPresolve")) {
      // Integral-and-non-negative rule, as for the other logging parameters.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logPresolve)");
      double val = value;
      // -3.0 passes the integrality step above but is stopped by this lower bound.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logPresolve)");
      M.task_put_param("MSK_IPAR_LOG_PRESOLVE", val);
    }
    else if (param.equals("intpntOffColTrh")) {
      // Integrality check first; 10.5 throws here before the bound is looked at.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
      double val = value;
      // Inclusive lower bound of 0, with no upper bound applied.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
      M.task_put_param("MSK_IPAR_INTPNT_OFF_COL_TRH", val);
    }
    else if (param.equals("mioMode")) {
      // Refused for every double; the String overload accepts "ignored" or "satisfied" through
      // string_to_miomode_value.
      throw new ParameterError("Invalid value for parameter (mioMode)");
    }
    else if (param.equals("mioCutGmi")) {
      // Refused for every double; set it with "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (mioCutGmi)");
    }
    else if (param.equals("licenseTrhExpiryWrn")) {
      // Integral values only, as in the other integer-parameter branches.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
      double val = value;
      // Lower bound 0, inclusive: 0.0 passes, -7.0 throws.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
      M.task_put_param("MSK_IPAR_LICENSE_TRH_EXPIRY_WRN", val);
    }
    else if (param.equals("logSim")) {
      // Integrality first, then the non-negative test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logSim)");
      double val = value;
      // A value such as 2.0 passes both tests; -2.0 passes the first and fails this one.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logSim)");
      M.task_put_param("MSK_IPAR_LOG_SIM", val);
    }
    else if (param.equals("mtSpincount")) {
      // Integrality is checked before the cap. Values above Integer.MAX_VALUE already fail here,
      // because the cast saturates and the difference is nonzero.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mtSpincount)");
      double val = value;
      // Inclusive cap of 1000000000: 1.0e9 passes and 1.0e9 + 1 throws. Integral values between
      // this cap and Integer.MAX_VALUE pass the first test and are stopped only here.
      if (!(val <= 1000000000))
        throw new ParameterError("Invalid value for parameter (mtSpincount)");
      // Reached for integral values up to 1000000000; there is no lower bound, so negative
      // integral values also arrive here.
      M.task_put_param("MSK_IPAR_MT_SPINCOUNT", val);
    }
    else if (param.equals("simScalingMethod")) {
      // Refused for every double; the String overload maps "pow2" or "free" through
      // string_to_scalingmethod_value.
      throw new ParameterError("Invalid value for parameter (simScalingMethod)");
    }
    else if (param.equals("logAnaPro")) {
      // Integral-and-non-negative rule.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logAnaPro)");
      double val = value;
      // 0.0 is accepted; any negative integral value throws here.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logAnaPro)");
      M.task_put_param("MSK_IPAR_LOG_ANA_PRO", val);
    }
    else if (param.equals("logSimFreq")) {
      // Integrality test; 0.5 throws.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logSimFreq)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logSimFreq)");
      M.task_put_param("MSK_IPAR_LOG_SIM_FREQ", val);
    }
    else if (param.equals("presolveMaxNumReductions")) {
      // Integrality only, with no range, so a negative integral value such as -1.0 reaches the
      // task.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveMaxNumReductions)");
      // The integral double is forwarded unchanged.
      M.task_put_param("MSK_IPAR_PRESOLVE_MAX_NUM_REDUCTIONS", value);
    }
    else if (param.equals("intpntMultiThread")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (intpntMultiThread)");
    }
    else if (param.equals("writeLpQuotedNames")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (writeLpQuotedNames)");
    }
    else if (param.equals("presolveEliminatorMaxFill")) {
      // Integrality only; no bound follows for this name.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxFill)");
      // Any integral value, including negatives and zero, is forwarded.
      M.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_FILL", value);
    }
    else if (param.equals("logFactor")) {
      // Integral-and-non-negative rule.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logFactor)");
      double val = value;
      // Inclusive lower bound of 0.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logFactor)");
      M.task_put_param("MSK_IPAR_LOG_FACTOR", val);
    }
    else if (param.equals("autoUpdateSolInfo")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (autoUpdateSolInfo)");
    }
    else if (param.equals("timingLevel")) {
      // Integrality test for timingLevel.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (timingLevel)");
      double val = value;
      // Lower bound 0: 0.0 and 5.0 pass, -1.0 throws.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (timingLevel)");
      M.task_put_param("MSK_IPAR_TIMING_LEVEL", val);
    }
    else if (param.equals("mioPerspectiveReformulate")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (mioPerspectiveReformulate)");
    }
    else if (param.equals("biIgnoreNumError")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (biIgnoreNumError)");
    }
    else if (param.equals("mioNodeSelection")) {
      // Refused for every double; the String overload maps words such as "best", "first" or
      // "pseudo" through string_to_mionodeseltype_value.
      throw new ParameterError("Invalid value for parameter (mioNodeSelection)");
    }
    else if (param.equals("intpntMaxNumRefinementSteps")) {
      // Integrality only; no range check follows.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxNumRefinementSteps)");
      // An integral value of any sign is forwarded.
      M.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_REFINEMENT_STEPS", value);
    }
    else if (param.equals("logSimMinor")) {
      // Integrality, then the non-negative test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logSimMinor)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logSimMinor)");
      M.task_put_param("MSK_IPAR_LOG_SIM_MINOR", val);
    }
    else if (param.equals("simMaxIterations")) {
      // Integrality test; 100.7 throws here.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simMaxIterations)");
      double val = value;
      // 0.0 is permitted as an iteration limit, while negatives throw.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simMaxIterations)");
      M.task_put_param("MSK_IPAR_SIM_MAX_ITERATIONS", val);
    }
    else if (param.equals("mioProbingLevel")) {
      // Integrality only, with no range, so -1.0 and 3.0 both pass.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioProbingLevel)");
      M.task_put_param("MSK_IPAR_MIO_PROBING_LEVEL", value);
    }
    else if (param.equals("intpntMaxIterations")) {
      // Integrality check for intpntMaxIterations.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
      double val = value;
      // Non-negative rule; 0.0 accepted.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
      M.task_put_param("MSK_IPAR_INTPNT_MAX_ITERATIONS", val);
    }
    else if (param.equals("cacheLicense")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (cacheLicense)");
    }
    else if (param.equals("logBi")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logBi)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logBi)");
      M.task_put_param("MSK_IPAR_LOG_BI", val);
    }
    else if (param.equals("intpntMaxNumCor")) {
      // Integrality check, as in the other integer-parameter branches.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
      double val = value;
      // This lower bound is -1 rather than 0: -1.0 passes and -2.0 throws, with no upper bound.
      if (!(val >= -1))
        throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
      M.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_COR", val);
    }
    else if (param.equals("writeLpLineWidth")) {
      // Integrality check; 72.5 throws.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
      double val = value;
      // Inclusive lower bound of 40: 40.0 and 80.0 pass, 39.0 throws.
      if (!(val >= 40))
        throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
      M.task_put_param("MSK_IPAR_WRITE_LP_LINE_WIDTH", val);
    }
    else if (param.equals("simDegen")) {
      // Refused for every double; the String overload maps "none", "free", "aggressive",
      // "moderate" or "minimum" through string_to_simdegen_value.
      throw new ParameterError("Invalid value for parameter (simDegen)");
    }
    else if (param.equals("licenseWait")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (licenseWait)");
    }
    else if (param.equals("presolveEliminatorMaxNumTries")) {
      // Integrality only; any sign is accepted.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxNumTries)");
      // Integral value forwarded unchanged.
      M.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_NUM_TRIES", value);
    }
    else if (param.equals("simRefactorFreq")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
      double val = value;
      // 0.0 is allowed; negative values throw.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
      M.task_put_param("MSK_IPAR_SIM_REFACTOR_FREQ", val);
    }
    else if (param.equals("simDualSelection")) {
      // Refused for every double; string_to_simseltype_value covers the text form, as for
      // simPrimalSelection.
      throw new ParameterError("Invalid value for parameter (simDualSelection)");
    }
    else if (param.equals("simSolveForm")) {
      // Refused for every double; the String overload maps "free", "primal" or "dual" through
      // string_to_solveform_value.
      throw new ParameterError("Invalid value for parameter (simSolveForm)");
    }
    else if (param.equals("logIntpnt")) {
      // Integral-and-non-negative rule.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logIntpnt)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logIntpnt)");
      M.task_put_param("MSK_IPAR_LOG_INTPNT", val);
    }
    else if (param.equals("logMio")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logMio)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logMio)");
      M.task_put_param("MSK_IPAR_LOG_MIO", val);
    }
    else if (param.equals("simHotstart")) {
      // Refused for every double; the String overload maps "none", "free" or "statusKeys" through
      // string_to_simhotstart_value.
      throw new ParameterError("Invalid value for parameter (simHotstart)");
    }
    else if (param.equals("simExploitDupvec")) {
      // Refused for every double; the String overload maps "on", "off" or "free" through
      // string_to_simdupvec_value.
      throw new ParameterError("Invalid value for parameter (simExploitDupvec)");
    }
    else if (param.equals("mioBranchDir")) {
      // Refused for every double; the String overload maps words such as "up", "down" or "guided"
      // through string_to_branchdir_value.
      throw new ParameterError("Invalid value for parameter (mioBranchDir)");
    }
    else if (param.equals("mioRinsMaxNodes")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
      double val = value;
      // Lower bound -1 inclusive, as for intpntMaxNumCor: -1.0 passes, -1.5 already failed
      // integrality, and -2.0 throws here.
      if (!(val >= -1))
        throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
      M.task_put_param("MSK_IPAR_MIO_RINS_MAX_NODES", val);
    }
    else if (param.equals("mioCutCmir")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (mioCutCmir)");
    }
    else if (param.equals("biMaxIterations")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (biMaxIterations)");
      double val = value;
      // Non-negative rule; 0.0 accepted.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (biMaxIterations)");
      M.task_put_param("MSK_IPAR_BI_MAX_ITERATIONS", val);
    }
    else if (param.equals("simHotstartLu")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (simHotstartLu)");
    }
    else if (param.equals("presolveLindepRelWorkTrh")) {
      // Integrality only; no range.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveLindepRelWorkTrh)");
      // Integral value of any sign is forwarded.
      M.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_REL_WORK_TRH", value);
    }
    else if (param.equals("mioVbDetectionLevel")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
      double val = value;
      // Inclusive cap of 2: 0.0, 1.0 and 2.0 pass, 3.0 throws, and negative integral values are
      // not stopped here.
      if (!(val <= 2))
        throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
      M.task_put_param("MSK_IPAR_MIO_VB_DETECTION_LEVEL", val);
    }
    else if (param.equals("presolveLindepUse")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (presolveLindepUse)");
    }
    else if (param.equals("intpntHotstart")) {
      // Refused for every double; the String overload maps "none", "primal", "dual" or
      // "primalDual" through string_to_intpnthotstart_value.
      throw new ParameterError("Invalid value for parameter (intpntHotstart)");
    }
    else if (param.equals("intpntStartingPoint")) {
      // Refused for every double; the String overload maps "free", "guess", "constant" or
      // "satisfyBounds" through string_to_startpointtype_value.
      throw new ParameterError("Invalid value for parameter (intpntStartingPoint)");
    }
    else if (param.equals("mioCutImpliedBound")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (mioCutImpliedBound)");
    }
    else if (param.equals("licensePauseTime")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (licensePauseTime)");
      double val = value;
      // Inclusive cap of 1000000: 1.0e6 passes, 1.0e6 + 1 throws, with no lower bound.
      if (!(val <= 1000000))
        throw new ParameterError("Invalid value for parameter (licensePauseTime)");
      M.task_put_param("MSK_IPAR_LICENSE_PAUSE_TIME", val);
    }
    else if (param.equals("intpntDiffStep")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (intpntDiffStep)");
    }
    else if (param.equals("simScaling")) {
      // Refused for every double; the String overload maps "free", "none", "moderate" or
      // "aggressive" through string_to_scalingtype_value.
      throw new ParameterError("Invalid value for parameter (simScaling)");
    }
    else if (param.equals("writeLpTermsPerLine")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
      double val = value;
      // 0.0 passes this lower bound; -1.0 throws.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
      M.task_put_param("MSK_IPAR_WRITE_LP_TERMS_PER_LINE", val);
    }
    else if (param.equals("biIgnoreMaxIter")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (biIgnoreMaxIter)");
    }
    else if (param.equals("presolveLindepAbsWorkTrh")) {
      // Integrality only; no range follows.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveLindepAbsWorkTrh)");
      // Integral value forwarded unchanged.
      M.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_ABS_WORK_TRH", value);
    }
    else if (param.equals("intpntSolveForm")) {
      // Refused for every double; string_to_solveform_value handles the word form, shared with
      // simSolveForm.
      throw new ParameterError("Invalid value for parameter (intpntSolveForm)");
    }
    else if (param.equals("writeLpFullObj")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (writeLpFullObj)");
    }
    else if (param.equals("simBasisFactorUse")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (simBasisFactorUse)");
    }
    else if (param.equals("intpntRegularizationUse")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (intpntRegularizationUse)");
    }
    else if (param.equals("biCleanOptimizer")) {
      // Refused for every double; optimizer words go through string_to_optimizertype_value in the
      // String overload.
      throw new ParameterError("Invalid value for parameter (biCleanOptimizer)");
    }
    else if (param.equals("infeasPreferPrimal")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (infeasPreferPrimal)");
    }
    else if (param.equals("logStorage")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logStorage)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logStorage)");
      M.task_put_param("MSK_IPAR_LOG_STORAGE", val);
    }
    else if (param.equals("intpntBasis")) {
      // Refused for every double; the String overload maps words such as "never", "always" or
      // "ifFeasible" through string_to_basindtype_value.
      throw new ParameterError("Invalid value for parameter (intpntBasis)");
    }
    else if (param.equals("logCutSecondOpt")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
      M.task_put_param("MSK_IPAR_LOG_CUT_SECOND_OPT", val);
    }
    else if (param.equals("mioMaxNumSolutions")) {
      // Integrality only; no range check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioMaxNumSolutions)");
      // Integral value forwarded unchanged, including negatives.
      M.task_put_param("MSK_IPAR_MIO_MAX_NUM_SOLUTIONS", value);
    }
    else if (param.equals("mioCutSelectionLevel")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
      double val = value;
      // Inclusive cap of 1: 1.0 passes, 2.0 throws, and values at or below 1 are not further
      // limited here.
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
      M.task_put_param("MSK_IPAR_MIO_CUT_SELECTION_LEVEL", val);
    }
    else if (param.equals("simMaxNumSetbacks")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
      double val = value;
      // Non-negative rule.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
      M.task_put_param("MSK_IPAR_SIM_MAX_NUM_SETBACKS", val);
    }
    else if (param.equals("simNonSingular")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (simNonSingular)");
    }
    else if (param.equals("mioCutClique")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (mioCutClique)");
    }
    else if (param.equals("logOrder")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logOrder)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logOrder)");
      M.task_put_param("MSK_IPAR_LOG_ORDER", val);
    }
    else if (param.equals("logOptimizer")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logOptimizer)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logOptimizer)");
      M.task_put_param("MSK_IPAR_LOG_OPTIMIZER", val);
    }
    else if (param.equals("mioMaxNumBranches")) {
      // Integrality only; no range check follows.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioMaxNumBranches)");
      // Integral value forwarded unchanged.
      M.task_put_param("MSK_IPAR_MIO_MAX_NUM_BRANCHES", value);
    }
    else if (param.equals("simPrimalCrash")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
      M.task_put_param("MSK_IPAR_SIM_PRIMAL_CRASH", val);
    }
    else if (param.equals("mioConstructSol")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (mioConstructSol)");
    }
    else if (param.equals("simInteger")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simInteger)");
      double val = value;
      // Inclusive cap of 10.
      if (!(val <= 10))
        throw new ParameterError("Invalid value for parameter (simInteger)");
      M.task_put_param("MSK_IPAR_SIM_INTEGER", val);
    }
    else if (param.equals("simPrimalRestrictSelection")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
      double val = value;
      // Inclusive cap of 100, matching simDualRestrictSelection.
      if (!(val <= 100))
        throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
      M.task_put_param("MSK_IPAR_SIM_PRIMAL_RESTRICT_SELECTION", val);
    }
    else if (param.equals("optimizer")) {
      // Refused for every double; the String overload maps words such as "free", "intpnt" or
      // "dualSimplex" through string_to_optimizertype_value.
      throw new ParameterError("Invalid value for parameter (optimizer)");
    }
    else if (param.equals("maxNumWarnings")) {
      // Integrality only; no range.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (maxNumWarnings)");
      // Integral value forwarded unchanged.
      M.task_put_param("MSK_IPAR_MAX_NUM_WARNINGS", value);
    }
    else if (param.equals("licenseSuppressExpireWrns")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (licenseSuppressExpireWrns)");
    }
    else if (param.equals("logExpand")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logExpand)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logExpand)");
      M.task_put_param("MSK_IPAR_LOG_EXPAND", val);
    }
    else if (param.equals("licenseDebug")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (licenseDebug)");
    }
    else if (param.equals("logResponse")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logResponse)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logResponse)");
      M.task_put_param("MSK_IPAR_LOG_RESPONSE", val);
    }
    else if (param.equals("log")) {
      // Integrality test for the general log level.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (log)");
      double val = value;
      // Lower bound 0 inclusive: 0.0 passes and -1.0 throws.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (log)");
      M.task_put_param("MSK_IPAR_LOG", val);
    }
    else if (param.equals("mioRootRepeatPresolveLevel")) {
      // Integrality check.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
      double val = value;
      // Inclusive cap of 1, as for mioCutSelectionLevel.
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
      M.task_put_param("MSK_IPAR_MIO_ROOT_REPEAT_PRESOLVE_LEVEL", val);
    }
    else if (param.equals("simSwitchOptimizer")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (simSwitchOptimizer)");
    }
    else if (param.equals("numThreads")) {
      // Integrality check; 2.5 threads throws here.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (numThreads)");
      double val = value;
      // 0.0 passes this lower bound, as does any positive integral count; negative counts throw.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (numThreads)");
      M.task_put_param("MSK_IPAR_NUM_THREADS", val);
    }
    else if (param.equals("simDualCrash")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simDualCrash)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simDualCrash)");
      M.task_put_param("MSK_IPAR_SIM_DUAL_CRASH", val);
    }
    else if (param.equals("logHead")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logHead)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logHead)");
      M.task_put_param("MSK_IPAR_LOG_HEAD", val);
    }
    else if (param.equals("simReformulation")) {
      // Refused for every double; the String overload maps "off", "on", "free" or "aggressive"
      // through string_to_simreform_value.
      throw new ParameterError("Invalid value for parameter (simReformulation)");
    }
    else if (param.equals("simSaveLu")) {
      // Refused for every double; "on" or "off" through the String overload.
      throw new ParameterError("Invalid value for parameter (simSaveLu)");
    }
    else if (param.equals("mioMaxNumRelaxs")) {
      // Integrality only; no range.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioMaxNumRelaxs)");
      // Integral value forwarded unchanged.
      M.task_put_param("MSK_IPAR_MIO_MAX_NUM_RELAXS", value);
    }
    else if (param.equals("logFile")) {
      // Integrality test.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logFile)");
      double val = value;
      // Lower bound 0 inclusive.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logFile)");
      M.task_put_param("MSK_IPAR_LOG_FILE", val);
    }
    else if (param.equals("mioHeuristicLevel")) {
      // Integrality only; no range.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioHeuristicLevel)");
      // Integral value forwarded unchanged.
      M.task_put_param("MSK_IPAR_MIO_HEURISTIC_LEVEL", value);
    }
    else if (param.equals("intpntScaling")) {
      // Refused for every double; same word table as simScaling through
      // string_to_scalingtype_value.
      throw new ParameterError("Invalid value for parameter (intpntScaling)");
    }
    else if (param.equals("lowerObjCutFiniteTrh")) {
      // From here on, the keys are double parameters (MSK_DPAR_...), so no integrality test is
      // made. lowerObjCutFiniteTrh has no range check either, so negative, infinite or NaN doubles
      // are passed as given.
      M.task_put_param("MSK_DPAR_LOWER_OBJ_CUT_FINITE_TRH", value);
    }
    else if (param.equals("mioMaxTime")) {
      // No check; any double, including negative or NaN values, goes straight to the task.
      M.task_put_param("MSK_DPAR_MIO_MAX_TIME", value);
    }
    else if (param.equals("basisTolS")) {
      // The negated form !(val >= 1.0e-9) rejects values below 1.0e-9 and also NaN, since every
      // comparison with NaN is false and the negation turns that into true. 1.0e-9 itself passes,
      // and 0.0 throws.
      double val = value;
      if (!(val >= 1.0e-9))
        throw new ParameterError("Invalid value for parameter (basisTolS)");
      // Reached only for values of at least 1.0e-9, including positive infinity, which compares
      // greater than any finite bound.
      M.task_put_param("MSK_DPAR_BASIS_TOL_S", val);
    }
    else if (param.equals("presolveTolS")) {
      // Lower bound 0 inclusive: 0.0 passes, and -1.0e-12 and NaN throw.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolS)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_S", val);
    }
    else if (param.equals("upperObjCut")) {
      // No check; the double is forwarded as given.
      M.task_put_param("MSK_DPAR_UPPER_OBJ_CUT", value);
    }
    else if (param.equals("intpntCoTolDfeas")) {
      // Inclusive upper bound of 1.0: 1.5 and NaN throw, while 0.0 and negative values pass, since
      // nothing is checked below.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
      // Reached for values no greater than 1.0.
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_DFEAS", val);
    }
    else if (param.equals("intpntQoTolNearRel")) {
      // Lower bound 1.0 inclusive: 1.0 and 1000.0 pass, 0.5 throws.
      double val = value;
      if (!(val >= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_NEAR_REL", val);
    }
    else if (param.equals("mioTolAbsGap")) {
      // Lower bound 0 inclusive; NaN throws through the negated comparison.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
      M.task_put_param("MSK_DPAR_MIO_TOL_ABS_GAP", val);
    }
    else if (param.equals("upperObjCutFiniteTrh")) {
      // No check; any double is forwarded.
      M.task_put_param("MSK_DPAR_UPPER_OBJ_CUT_FINITE_TRH", value);
    }
    else if (param.equals("mioTolAbsRelaxInt")) {
      // Lower bound of 1.0e-9, the same as basisTolS: 1.0e-10 throws.
      double val = value;
      if (!(val >= 1.0e-9))
        throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
      M.task_put_param("MSK_DPAR_MIO_TOL_ABS_RELAX_INT", val);
    }
    else if (param.equals("semidefiniteTolApprox")) {
      // Lower bound of 1.0e-15: 1.0e-16 and 0.0 throw, and 1.0e-10 passes.
      double val = value;
      if (!(val >= 1.0e-15))
        throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
      M.task_put_param("MSK_DPAR_SEMIDEFINITE_TOL_APPROX", val);
    }
    else if (param.equals("mioTolRelDualBoundImprovement")) {
      // Inclusive upper bound of 1.0: 0.8 passes, 1.2 throws.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
      M.task_put_param("MSK_DPAR_MIO_TOL_REL_DUAL_BOUND_IMPROVEMENT", val);
    }
    else if (param.equals("mioNearTolRelGap")) {
      // Lower bound 0 inclusive.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
      M.task_put_param("MSK_DPAR_MIO_NEAR_TOL_REL_GAP", val);
    }
    else if (param.equals("presolveTolRelLindep")) {
      // Lower bound 0 inclusive.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_REL_LINDEP", val);
    }
    else if (param.equals("intpntTolDsafe")) {
      // Lower bound of 1.0e-4: 1.0e-4 and 1.0 pass, 5.0e-5 throws.
      double val = value;
      if (!(val >= 1.0e-4))
        throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_DSAFE", val);
    }
    else if (param.equals("mioTolFeas")) {
      // Upper bound of 1.0e-3 inclusive: 1.0e-6 passes, 0.01 throws, and negative values are not
      // stopped here.
      double val = value;
      if (!(val <= 1.0e-3))
        throw new ParameterError("Invalid value for parameter (mioTolFeas)");
      M.task_put_param("MSK_DPAR_MIO_TOL_FEAS", val);
    }
    else if (param.equals("intpntTolInfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_INFEAS", val);
    }
    else if (param.equals("optimizerMaxTime")) {
      // No check; any double, including a negative one, is forwarded.
      M.task_put_param("MSK_DPAR_OPTIMIZER_MAX_TIME", value);
    }
    else if (param.equals("anaSolInfeasTol")) {
      // Lower bound 0 inclusive.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
      M.task_put_param("MSK_DPAR_ANA_SOL_INFEAS_TOL", val);
    }
    else if (param.equals("simplexAbsTolPiv")) {
      // Lower bound of 1.0e-12: 1.0e-12 passes, 1.0e-13 throws.
      double val = value;
      if (!(val >= 1.0e-12))
        throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
      M.task_put_param("MSK_DPAR_SIMPLEX_ABS_TOL_PIV", val);
    }
    else if (param.equals("intpntTolMuRed")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_MU_RED", val);
    }
    else if (param.equals("intpntCoTolMuRed")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_MU_RED", val);
    }
    else if (param.equals("intpntCoTolRelGap")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_REL_GAP", val);
    }
    else if (param.equals("lowerObjCut")) {
      // No check; any double is forwarded.
      M.task_put_param("MSK_DPAR_LOWER_OBJ_CUT", value);
    }
    else if (param.equals("mioDisableTermTime")) {
      // No check; any double is forwarded.
      M.task_put_param("MSK_DPAR_MIO_DISABLE_TERM_TIME", value);
    }
    else if (param.equals("intpntTolRelStep")) {
      // Upper bound just below 1: 0.999999 passes and 1.0 throws, while 0.9999995 also throws
      // because it exceeds the bound.
      double val = value;
      if (!(val <= 0.999999))
        throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_REL_STEP", val);
    }
    else if (param.equals("simLuTolRelPiv")) {
      // Same bound of 0.999999 as intpntTolRelStep: 0.5 passes, 1.0 throws.
      double val = value;
      if (!(val <= 0.999999))
        throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
      M.task_put_param("MSK_DPAR_SIM_LU_TOL_REL_PIV", val);
    }
    else if (param.equals("intpntTolStepSize")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_STEP_SIZE", val);
    }
    else if (param.equals("intpntTolPfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_PFEAS", val);
    }
    else if (param.equals("basisRelTolS")) {
      // Lower bound 0 inclusive.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (basisRelTolS)");
      M.task_put_param("MSK_DPAR_BASIS_REL_TOL_S", val);
    }
    else if (param.equals("presolveTolAbsLindep")) {
      // Lower bound 0 inclusive.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_ABS_LINDEP", val);
    }
    else if (param.equals("intpntCoTolInfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_INFEAS", val);
    }
    else if (param.equals("mioRelGapConst")) {
      // Lower bound of 1.0e-15; 0.0 throws.
      double val = value;
      if (!(val >= 1.0e-15))
        throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
      M.task_put_param("MSK_DPAR_MIO_REL_GAP_CONST", val);
    }
    else if (param.equals("presolveTolAij")) {
      // Lower bound of 1.0e-15; 1.0e-12 passes, 0.0 throws.
      double val = value;
      if (!(val >= 1.0e-15))
        throw new ParameterError("Invalid value for parameter (presolveTolAij)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_AIJ", val);
    }
    else if (param.equals("presolveTolX")) {
      // Lower bound 0 inclusive.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolX)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_X", val);
    }
    else if (param.equals("intpntTolPath")) {
      // Upper bound of 0.9999 inclusive: 0.9999 passes, 0.99995 throws.
      double val = value;
      if (!(val <= 0.9999))
        throw new ParameterError("Invalid value for parameter (intpntTolPath)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_PATH", val);
    }
    else if (param.equals("basisTolX")) {
      // Lower bound of 1.0e-9, as for basisTolS.
      double val = value;
      if (!(val >= 1.0e-9))
        throw new ParameterError("Invalid value for parameter (basisTolX)");
      M.task_put_param("MSK_DPAR_BASIS_TOL_X", val);
    }
    else if (param.equals("intpntTolRelGap")) {
      // Lower bound of 1.0e-14: 1.0e-8 passes, 1.0e-15 throws.
      double val = value;
      if (!(val >= 1.0e-14))
        throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_REL_GAP", val);
    }
    else if (param.equals("intpntTolPsafe")) {
      // Lower bound of 1.0e-4, as for intpntTolDsafe.
      double val = value;
      if (!(val >= 1.0e-4))
        throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_PSAFE", val);
    }
    else if (param.equals("intpntCoTolNearRel")) {
      // Lower bound 1.0 inclusive, as for intpntQoTolNearRel.
      double val = value;
      if (!(val >= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_NEAR_REL", val);
    }
    else if (param.equals("intpntQoTolRelGap")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_REL_GAP", val);
    }
    else if (param.equals("intpntQoTolInfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_INFEAS", val);
    }
    else if (param.equals("intpntQoTolDfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_DFEAS", val);
    }
    else if (param.equals("intpntTolDfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_DFEAS", val);
    }
    else if (param.equals("mioNearTolAbsGap")) {
      // Lower bound 0 inclusive.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
      M.task_put_param("MSK_DPAR_MIO_NEAR_TOL_ABS_GAP", val);
    }
    else if (param.equals("intpntQoTolPfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_PFEAS", val);
    }
    else if (param.equals("mioTolRelGap")) {
      // Lower bound 0 inclusive; 0.0 and 1.0e-4 pass.
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
      M.task_put_param("MSK_DPAR_MIO_TOL_REL_GAP", val);
    }
    else if (param.equals("intpntQoTolMuRed")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_MU_RED", val);
    }
    else if (param.equals("intpntCoTolPfeas")) {
      // Inclusive upper bound of 1.0.
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_PFEAS", val);
    }
    else {
      // Reached when no branch name matched. The message does not repeat the name, so a caller
      // that needs to report it must keep param itself.
      throw new ParameterError("Unknown parameter");
    }
  }


    /**
     * Java chooses this overload for int arguments and for byte, short and char, which widen to
     * int. Integrality comes from the type, so only the range rules remain, and each numeric
     * branch repeats the bound and key that the double overload uses for the same name. For
     * double-parameter keys the int is widened to double, which is exact for every int; for
     * example, 5 for basisTolS is checked as 5.0. The word-valued parameters still refuse every
     * number here.
     */
    public static void setParameter(Model model, String paramname, int value) {
        // Dispatch by exact, case-sensitive name comparison, as in the double overload; a null
        // paramname throws NullPointerException here.
        if (paramname.equals("simStabilityPriority")) {
            // The cast from int to int leaves the value unchanged, so value_ equals value.
            final int value_ = (int) value;
            // Inclusive cap: 100 passes, 101 throws, and negative ints are not stopped here.
            if (value_ > 100) throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
            // The int itself is passed, not a widened double.
            model.task_put_param("MSK_IPAR_SIM_STABILITY_PRIORITY",value_);
        } 

        else if (paramname.equals("simPrimalPhaseoneMethod")) {
            // value_ equals value; the cast changes nothing for an int.
            final int value_ = (int) value;
            // Cap of 10 inclusive: 10 passes, 11 throws.
            if (value_ > 10) throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
            model.task_put_param("MSK_IPAR_SIM_PRIMAL_PHASEONE_METHOD",value_);
        } 

        else if (paramname.equals("mioNodeOptimizer")) {
                     // Recognized, but every int is refused; only the String overload maps this
                     // name's words to codes.
                     throw new ParameterError("Invalid value for parameter (mioNodeOptimizer)");
        } 

        else if (paramname.equals("presolveLevel")) {
            // No range check, so any int, including negative values and Integer.MIN_VALUE, is
            // forwarded.
            model.task_put_param("MSK_IPAR_PRESOLVE_LEVEL",value);
        } 

        else if (paramname.equals("mioMtUserCb")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioMtUserCb)");
        } 

        else if (paramname.equals("presolveUse")) {
                     // Refused for every int; see string_to_presolvemode_value in the String
                     // overload.
                     throw new ParameterError("Invalid value for parameter (presolveUse)");
        } 

        else if (paramname.equals("mioCutKnapsackCover")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioCutKnapsackCover)");
        } 

        else if (paramname.equals("intpntOrderMethod")) {
                     // Refused for every int; see string_to_orderingtype_value.
                     throw new ParameterError("Invalid value for parameter (intpntOrderMethod)");
        } 

        else if (paramname.equals("logInfeasAna")) {
            // value_ equals value.
            final int value_ = (int) value;
            // 0 > value_ is the same test as value_ < 0: 0 passes and -1 throws.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logInfeasAna)");
            // Reached for ints of zero or more.
            model.task_put_param("MSK_IPAR_LOG_INFEAS_ANA",value_);
        } 

        else if (paramname.equals("simPrimalSelection")) {
                     // Refused for every int; see string_to_simseltype_value.
                     throw new ParameterError("Invalid value for parameter (simPrimalSelection)");
        } 

        else if (paramname.equals("simDualRestrictSelection")) {
            final int value_ = (int) value;
            // Cap of 100 inclusive.
            if (value_ > 100) throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
            model.task_put_param("MSK_IPAR_SIM_DUAL_RESTRICT_SELECTION",value_);
        } 

        else if (paramname.equals("logMioFreq")) {
            // No range check; any int is forwarded.
            model.task_put_param("MSK_IPAR_LOG_MIO_FREQ",value);
        } 

        else if (paramname.equals("mioRootOptimizer")) {
                     // Refused for every int; see string_to_optimizertype_value.
                     throw new ParameterError("Invalid value for parameter (mioRootOptimizer)");
        } 

        else if (paramname.equals("simDualPhaseoneMethod")) {
            final int value_ = (int) value;
            // Cap of 10 inclusive.
            if (value_ > 10) throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
            model.task_put_param("MSK_IPAR_SIM_DUAL_PHASEONE_METHOD",value_);
        } 

        else if (paramname.equals("logBiFreq")) {
            final int value_ = (int) value;
            // Non-negative rule: 0 passes, -1 throws.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logBiFreq)");
            model.task_put_param("MSK_IPAR_LOG_BI_FREQ",value_);
        } 

        else if (paramname.equals("logPresolve")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logPresolve)");
            model.task_put_param("MSK_IPAR_LOG_PRESOLVE",value_);
        } 

        else if (paramname.equals("intpntOffColTrh")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
            model.task_put_param("MSK_IPAR_INTPNT_OFF_COL_TRH",value_);
        } 

        else if (paramname.equals("mioMode")) {
                     // Refused for every int; the String overload maps "ignored" or "satisfied".
                     throw new ParameterError("Invalid value for parameter (mioMode)");
        } 

        else if (paramname.equals("mioCutGmi")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioCutGmi)");
        } 

        else if (paramname.equals("licenseTrhExpiryWrn")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
            model.task_put_param("MSK_IPAR_LICENSE_TRH_EXPIRY_WRN",value_);
        } 

        else if (paramname.equals("logSim")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logSim)");
            model.task_put_param("MSK_IPAR_LOG_SIM",value_);
        } 

        else if (paramname.equals("mtSpincount")) {
            final int value_ = (int) value;
            // Cap of 1000000000: 1000000001 and Integer.MAX_VALUE throw, while negative ints pass.
            if (value_ > 1000000000) throw new ParameterError("Invalid value for parameter (mtSpincount)");
            model.task_put_param("MSK_IPAR_MT_SPINCOUNT",value_);
        } 

        else if (paramname.equals("simScalingMethod")) {
                     // Refused for every int; see string_to_scalingmethod_value.
                     throw new ParameterError("Invalid value for parameter (simScalingMethod)");
        } 

        else if (paramname.equals("logAnaPro")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logAnaPro)");
            model.task_put_param("MSK_IPAR_LOG_ANA_PRO",value_);
        } 

        else if (paramname.equals("logSimFreq")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logSimFreq)");
            model.task_put_param("MSK_IPAR_LOG_SIM_FREQ",value_);
        } 

        else if (paramname.equals("presolveMaxNumReductions")) {
            // No range check; any int is forwarded.
            model.task_put_param("MSK_IPAR_PRESOLVE_MAX_NUM_REDUCTIONS",value);
        } 

        else if (paramname.equals("intpntMultiThread")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (intpntMultiThread)");
        } 

        else if (paramname.equals("writeLpQuotedNames")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (writeLpQuotedNames)");
        } 

        else if (paramname.equals("presolveEliminatorMaxFill")) {
            // No range check.
            model.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_FILL",value);
        } 

        else if (paramname.equals("logFactor")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logFactor)");
            model.task_put_param("MSK_IPAR_LOG_FACTOR",value_);
        } 

        else if (paramname.equals("autoUpdateSolInfo")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (autoUpdateSolInfo)");
        } 

        else if (paramname.equals("timingLevel")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (timingLevel)");
            model.task_put_param("MSK_IPAR_TIMING_LEVEL",value_);
        } 

        else if (paramname.equals("mioPerspectiveReformulate")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioPerspectiveReformulate)");
        } 

        else if (paramname.equals("biIgnoreNumError")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (biIgnoreNumError)");
        } 

        else if (paramname.equals("mioNodeSelection")) {
                     // Refused for every int; see string_to_mionodeseltype_value.
                     throw new ParameterError("Invalid value for parameter (mioNodeSelection)");
        } 

        else if (paramname.equals("intpntMaxNumRefinementSteps")) {
            // No range check.
            model.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_REFINEMENT_STEPS",value);
        } 

        else if (paramname.equals("logSimMinor")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logSimMinor)");
            model.task_put_param("MSK_IPAR_LOG_SIM_MINOR",value_);
        } 

        else if (paramname.equals("simMaxIterations")) {
            final int value_ = (int) value;
            // Non-negative rule; 0 iterations is accepted.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simMaxIterations)");
            model.task_put_param("MSK_IPAR_SIM_MAX_ITERATIONS",value_);
        } 

        else if (paramname.equals("mioProbingLevel")) {
            // No range check.
            model.task_put_param("MSK_IPAR_MIO_PROBING_LEVEL",value);
        } 

        else if (paramname.equals("intpntMaxIterations")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
            model.task_put_param("MSK_IPAR_INTPNT_MAX_ITERATIONS",value_);
        } 

        else if (paramname.equals("cacheLicense")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (cacheLicense)");
        } 

        else if (paramname.equals("logBi")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logBi)");
            model.task_put_param("MSK_IPAR_LOG_BI",value_);
        } 

        else if (paramname.equals("intpntMaxNumCor")) {
            final int value_ = (int) value;
            // -1 > value_ means value_ < -1: -1 passes and -2 throws.
            if (-1 > value_) throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
            model.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_COR",value_);
        } 

        else if (paramname.equals("writeLpLineWidth")) {
            final int value_ = (int) value;
            // 40 > value_ means value_ < 40: 39 throws, 40 and 80 pass.
            if (40 > value_) throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
            model.task_put_param("MSK_IPAR_WRITE_LP_LINE_WIDTH",value_);
        } 

        else if (paramname.equals("simDegen")) {
                     // Refused for every int; see string_to_simdegen_value.
                     throw new ParameterError("Invalid value for parameter (simDegen)");
        } 

        else if (paramname.equals("licenseWait")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (licenseWait)");
        } 

        else if (paramname.equals("presolveEliminatorMaxNumTries")) {
            // No range check.
            model.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_NUM_TRIES",value);
        } 

        else if (paramname.equals("simRefactorFreq")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
            model.task_put_param("MSK_IPAR_SIM_REFACTOR_FREQ",value_);
        } 

        else if (paramname.equals("simDualSelection")) {
                     // Refused for every int; see string_to_simseltype_value.
                     throw new ParameterError("Invalid value for parameter (simDualSelection)");
        } 

        else if (paramname.equals("simSolveForm")) {
                     // Refused for every int; see string_to_solveform_value.
                     throw new ParameterError("Invalid value for parameter (simSolveForm)");
        } 

        else if (paramname.equals("logIntpnt")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logIntpnt)");
            model.task_put_param("MSK_IPAR_LOG_INTPNT",value_);
        } 

        else if (paramname.equals("logMio")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logMio)");
            model.task_put_param("MSK_IPAR_LOG_MIO",value_);
        } 

        else if (paramname.equals("simHotstart")) {
                     // Refused for every int; see string_to_simhotstart_value.
                     throw new ParameterError("Invalid value for parameter (simHotstart)");
        } 

        else if (paramname.equals("simExploitDupvec")) {
                     // Refused for every int; see string_to_simdupvec_value.
                     throw new ParameterError("Invalid value for parameter (simExploitDupvec)");
        } 

        else if (paramname.equals("mioBranchDir")) {
                     // Refused for every int; see string_to_branchdir_value.
                     throw new ParameterError("Invalid value for parameter (mioBranchDir)");
        } 

        else if (paramname.equals("mioRinsMaxNodes")) {
            final int value_ = (int) value;
            // Lower bound -1 inclusive, as for intpntMaxNumCor.
            if (-1 > value_) throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
            model.task_put_param("MSK_IPAR_MIO_RINS_MAX_NODES",value_);
        } 

        else if (paramname.equals("mioCutCmir")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioCutCmir)");
        } 

        else if (paramname.equals("biMaxIterations")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (biMaxIterations)");
            model.task_put_param("MSK_IPAR_BI_MAX_ITERATIONS",value_);
        } 

        else if (paramname.equals("simHotstartLu")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (simHotstartLu)");
        } 

        else if (paramname.equals("presolveLindepRelWorkTrh")) {
            // No range check.
            model.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_REL_WORK_TRH",value);
        } 

        else if (paramname.equals("mioVbDetectionLevel")) {
            final int value_ = (int) value;
            // Cap of 2 inclusive: 2 passes, 3 throws.
            if (value_ > 2) throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
            model.task_put_param("MSK_IPAR_MIO_VB_DETECTION_LEVEL",value_);
        } 

        else if (paramname.equals("presolveLindepUse")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (presolveLindepUse)");
        } 

        else if (paramname.equals("intpntHotstart")) {
                     // Refused for every int; see string_to_intpnthotstart_value.
                     throw new ParameterError("Invalid value for parameter (intpntHotstart)");
        } 

        else if (paramname.equals("intpntStartingPoint")) {
                     // Refused for every int; see string_to_startpointtype_value.
                     throw new ParameterError("Invalid value for parameter (intpntStartingPoint)");
        } 

        else if (paramname.equals("mioCutImpliedBound")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioCutImpliedBound)");
        } 

        else if (paramname.equals("licensePauseTime")) {
            final int value_ = (int) value;
            // Cap of 1000000 inclusive.
            if (value_ > 1000000) throw new ParameterError("Invalid value for parameter (licensePauseTime)");
            model.task_put_param("MSK_IPAR_LICENSE_PAUSE_TIME",value_);
        } 

        else if (paramname.equals("intpntDiffStep")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (intpntDiffStep)");
        } 

        else if (paramname.equals("simScaling")) {
                     // Refused for every int; see string_to_scalingtype_value.
                     throw new ParameterError("Invalid value for parameter (simScaling)");
        } 

        else if (paramname.equals("writeLpTermsPerLine")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
            model.task_put_param("MSK_IPAR_WRITE_LP_TERMS_PER_LINE",value_);
        } 

        else if (paramname.equals("biIgnoreMaxIter")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (biIgnoreMaxIter)");
        } 

        else if (paramname.equals("presolveLindepAbsWorkTrh")) {
            // No range check.
            model.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_ABS_WORK_TRH",value);
        } 

        else if (paramname.equals("intpntSolveForm")) {
                     // Refused for every int; see string_to_solveform_value.
                     throw new ParameterError("Invalid value for parameter (intpntSolveForm)");
        } 

        else if (paramname.equals("writeLpFullObj")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (writeLpFullObj)");
        } 

        else if (paramname.equals("simBasisFactorUse")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (simBasisFactorUse)");
        } 

        else if (paramname.equals("intpntRegularizationUse")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (intpntRegularizationUse)");
        } 

        else if (paramname.equals("biCleanOptimizer")) {
                     // Refused for every int; see string_to_optimizertype_value.
                     throw new ParameterError("Invalid value for parameter (biCleanOptimizer)");
        } 

        else if (paramname.equals("infeasPreferPrimal")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (infeasPreferPrimal)");
        } 

        else if (paramname.equals("logStorage")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logStorage)");
            model.task_put_param("MSK_IPAR_LOG_STORAGE",value_);
        } 

        else if (paramname.equals("intpntBasis")) {
                     // Refused for every int; see string_to_basindtype_value.
                     throw new ParameterError("Invalid value for parameter (intpntBasis)");
        } 

        else if (paramname.equals("logCutSecondOpt")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
            model.task_put_param("MSK_IPAR_LOG_CUT_SECOND_OPT",value_);
        } 

        else if (paramname.equals("mioMaxNumSolutions")) {
            // No range check.
            model.task_put_param("MSK_IPAR_MIO_MAX_NUM_SOLUTIONS",value);
        } 

        else if (paramname.equals("mioCutSelectionLevel")) {
            final int value_ = (int) value;
            // Cap of 1 inclusive: 1 passes, 2 throws.
            if (value_ > 1) throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
            model.task_put_param("MSK_IPAR_MIO_CUT_SELECTION_LEVEL",value_);
        } 

        else if (paramname.equals("simMaxNumSetbacks")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
            model.task_put_param("MSK_IPAR_SIM_MAX_NUM_SETBACKS",value_);
        } 

        else if (paramname.equals("simNonSingular")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (simNonSingular)");
        } 

        else if (paramname.equals("mioCutClique")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioCutClique)");
        } 

        else if (paramname.equals("logOrder")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logOrder)");
            model.task_put_param("MSK_IPAR_LOG_ORDER",value_);
        } 

        else if (paramname.equals("logOptimizer")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logOptimizer)");
            model.task_put_param("MSK_IPAR_LOG_OPTIMIZER",value_);
        } 

        else if (paramname.equals("mioMaxNumBranches")) {
            // No range check.
            model.task_put_param("MSK_IPAR_MIO_MAX_NUM_BRANCHES",value);
        } 

        else if (paramname.equals("simPrimalCrash")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
            model.task_put_param("MSK_IPAR_SIM_PRIMAL_CRASH",value_);
        } 

        else if (paramname.equals("mioConstructSol")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (mioConstructSol)");
        } 

        else if (paramname.equals("simInteger")) {
            final int value_ = (int) value;
            // Cap of 10 inclusive.
            if (value_ > 10) throw new ParameterError("Invalid value for parameter (simInteger)");
            model.task_put_param("MSK_IPAR_SIM_INTEGER",value_);
        } 

        else if (paramname.equals("simPrimalRestrictSelection")) {
            final int value_ = (int) value;
            // Cap of 100 inclusive.
            if (value_ > 100) throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
            model.task_put_param("MSK_IPAR_SIM_PRIMAL_RESTRICT_SELECTION",value_);
        } 

        else if (paramname.equals("optimizer")) {
                     // Refused for every int; see string_to_optimizertype_value.
                     throw new ParameterError("Invalid value for parameter (optimizer)");
        } 

        else if (paramname.equals("maxNumWarnings")) {
            // No range check.
            model.task_put_param("MSK_IPAR_MAX_NUM_WARNINGS",value);
        } 

        else if (paramname.equals("licenseSuppressExpireWrns")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (licenseSuppressExpireWrns)");
        } 

        else if (paramname.equals("logExpand")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logExpand)");
            model.task_put_param("MSK_IPAR_LOG_EXPAND",value_);
        } 

        else if (paramname.equals("licenseDebug")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (licenseDebug)");
        } 

        else if (paramname.equals("logResponse")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logResponse)");
            model.task_put_param("MSK_IPAR_LOG_RESPONSE",value_);
        } 

        else if (paramname.equals("log")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (log)");
            model.task_put_param("MSK_IPAR_LOG",value_);
        } 

        else if (paramname.equals("mioRootRepeatPresolveLevel")) {
            final int value_ = (int) value;
            // Cap of 1 inclusive.
            if (value_ > 1) throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
            model.task_put_param("MSK_IPAR_MIO_ROOT_REPEAT_PRESOLVE_LEVEL",value_);
        } 

        else if (paramname.equals("simSwitchOptimizer")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (simSwitchOptimizer)");
        } 

        else if (paramname.equals("numThreads")) {
            final int value_ = (int) value;
            // Non-negative rule; 0 is accepted.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (numThreads)");
            model.task_put_param("MSK_IPAR_NUM_THREADS",value_);
        } 

        else if (paramname.equals("simDualCrash")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simDualCrash)");
            model.task_put_param("MSK_IPAR_SIM_DUAL_CRASH",value_);
        } 

        else if (paramname.equals("logHead")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logHead)");
            model.task_put_param("MSK_IPAR_LOG_HEAD",value_);
        } 

        else if (paramname.equals("simReformulation")) {
                     // Refused for every int; see string_to_simreform_value.
                     throw new ParameterError("Invalid value for parameter (simReformulation)");
        } 

        else if (paramname.equals("simSaveLu")) {
                     // Refused for every int; "on" or "off" through the String overload.
                     throw new ParameterError("Invalid value for parameter (simSaveLu)");
        } 

        else if (paramname.equals("mioMaxNumRelaxs")) {
            // No range check.
            model.task_put_param("MSK_IPAR_MIO_MAX_NUM_RELAXS",value);
        } 

        else if (paramname.equals("logFile")) {
            final int value_ = (int) value;
            // Non-negative rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logFile)");
            model.task_put_param("MSK_IPAR_LOG_FILE",value_);
        } 

        else if (paramname.equals("mioHeuristicLevel")) {
            // No range check.
            model.task_put_param("MSK_IPAR_MIO_HEURISTIC_LEVEL",value);
        } 

        else if (paramname.equals("intpntScaling")) {
                     // Refused for every int; see string_to_scalingtype_value.
                     throw new ParameterError("Invalid value for parameter (intpntScaling)");
        } 

        else if (paramname.equals("lowerObjCutFiniteTrh")) {
            // Double-parameter keys begin here. The int is widened before the call, so -1000000
            // arrives as -1000000.0, and this name has no range check.
            model.task_put_param("MSK_DPAR_LOWER_OBJ_CUT_FINITE_TRH",(double) value);
        } 

        else if (paramname.equals("mioMaxTime")) {
            // Widened and forwarded without a check.
            model.task_put_param("MSK_DPAR_MIO_MAX_TIME",(double) value);
        } 

        else if (paramname.equals("basisTolS")) {
            // Widening an int to double is exact, so value_ is the int's value as a double.
            final double value_ = (double) value;
            // For an int, satisfying 1.0e-9 <= value_ means value_ >= 1: 0 and negatives throw,
            // and 1 passes as 1.0.
            if (!(1.0e-9 <= value_)) throw new ParameterError("Invalid value for parameter (basisTolS)");
            model.task_put_param("MSK_DPAR_BASIS_TOL_S",value_);
        } 

        else if (paramname.equals("presolveTolS")) {
            final double value_ = (double) value;
            // 0 passes this lower bound; -1 throws.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolS)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_S",value_);
        } 

        else if (paramname.equals("upperObjCut")) {
            // Widened and forwarded without a check.
            model.task_put_param("MSK_DPAR_UPPER_OBJ_CUT",(double) value);
        } 

        else if (paramname.equals("intpntCoTolDfeas")) {
            final double value_ = (double) value;
            // Only ints up to 1 satisfy value_ <= 1.0, so 1, 0 and negatives pass and 2 throws.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_DFEAS",value_);
        } 

        else if (paramname.equals("intpntQoTolNearRel")) {
            final double value_ = (double) value;
            // 1 passes and 0 throws, so any positive int is accepted.
            if (!(1.0 <= value_)) throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_NEAR_REL",value_);
        } 

        else if (paramname.equals("mioTolAbsGap")) {
            final double value_ = (double) value;
            // Non-negative rule after widening.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
            model.task_put_param("MSK_DPAR_MIO_TOL_ABS_GAP",value_);
        } 

        else if (paramname.equals("upperObjCutFiniteTrh")) {
            // Widened and forwarded without a check.
            model.task_put_param("MSK_DPAR_UPPER_OBJ_CUT_FINITE_TRH",(double) value);
        } 

        else if (paramname.equals("mioTolAbsRelaxInt")) {
            final double value_ = (double) value;
            // As with basisTolS, 1 is the smallest int accepted.
            if (!(1.0e-9 <= value_)) throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
            model.task_put_param("MSK_DPAR_MIO_TOL_ABS_RELAX_INT",value_);
        } 

        else if (paramname.equals("semidefiniteTolApprox")) {
            final double value_ = (double) value;
            // For an int, the 1.0e-15 bound again means 1 or more.
            if (!(1.0e-15 <= value_)) throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
            model.task_put_param("MSK_DPAR_SEMIDEFINITE_TOL_APPROX",value_);
        } 

        else if (paramname.equals("mioTolRelDualBoundImprovement")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
            model.task_put_param("MSK_DPAR_MIO_TOL_REL_DUAL_BOUND_IMPROVEMENT",value_);
        } 

        else if (paramname.equals("mioNearTolRelGap")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
            model.task_put_param("MSK_DPAR_MIO_NEAR_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("presolveTolRelLindep")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_REL_LINDEP",value_);
        } 

        else if (paramname.equals("intpntTolDsafe")) {
            final double value_ = (double) value;
            // The 1.0e-4 bound admits ints of 1 or more.
            if (!(1.0e-4 <= value_)) throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_DSAFE",value_);
        } 

        else if (paramname.equals("mioTolFeas")) {
            final double value_ = (double) value;
            // Only ints of 0 or less satisfy value_ <= 1.0e-3; 1 throws.
            if (!(value_ <= 1.0e-3)) throw new ParameterError("Invalid value for parameter (mioTolFeas)");
            model.task_put_param("MSK_DPAR_MIO_TOL_FEAS",value_);
        } 

        else if (paramname.equals("intpntTolInfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_INFEAS",value_);
        } 

        else if (paramname.equals("optimizerMaxTime")) {
            // Widened and forwarded without a check.
            model.task_put_param("MSK_DPAR_OPTIMIZER_MAX_TIME",(double) value);
        } 

        else if (paramname.equals("anaSolInfeasTol")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
            model.task_put_param("MSK_DPAR_ANA_SOL_INFEAS_TOL",value_);
        } 

        else if (paramname.equals("simplexAbsTolPiv")) {
            final double value_ = (double) value;
            // The 1.0e-12 bound admits ints of 1 or more.
            if (!(1.0e-12 <= value_)) throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
            model.task_put_param("MSK_DPAR_SIMPLEX_ABS_TOL_PIV",value_);
        } 

        else if (paramname.equals("intpntTolMuRed")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_MU_RED",value_);
        } 

        else if (paramname.equals("intpntCoTolMuRed")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_MU_RED",value_);
        } 

        else if (paramname.equals("intpntCoTolRelGap")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("lowerObjCut")) {
            // Widened and forwarded without a check.
            model.task_put_param("MSK_DPAR_LOWER_OBJ_CUT",(double) value);
        } 

        else if (paramname.equals("mioDisableTermTime")) {
            // Widened and forwarded without a check.
            model.task_put_param("MSK_DPAR_MIO_DISABLE_TERM_TIME",(double) value);
        } 

        else if (paramname.equals("intpntTolRelStep")) {
            final double value_ = (double) value;
            // For ints, value_ <= 0.999999 holds only for 0 and below; 1 throws.
            if (!(value_ <= 0.999999)) throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_REL_STEP",value_);
        } 

        else if (paramname.equals("simLuTolRelPiv")) {
            final double value_ = (double) value;
            // Same as intpntTolRelStep: 0 passes, 1 throws.
            if (!(value_ <= 0.999999)) throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
            model.task_put_param("MSK_DPAR_SIM_LU_TOL_REL_PIV",value_);
        } 

        else if (paramname.equals("intpntTolStepSize")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_STEP_SIZE",value_);
        } 

        else if (paramname.equals("intpntTolPfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_PFEAS",value_);
        } 

        else if (paramname.equals("basisRelTolS")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (basisRelTolS)");
            model.task_put_param("MSK_DPAR_BASIS_REL_TOL_S",value_);
        } 

        else if (paramname.equals("presolveTolAbsLindep")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_ABS_LINDEP",value_);
        } 

        else if (paramname.equals("intpntCoTolInfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_INFEAS",value_);
        } 

        else if (paramname.equals("mioRelGapConst")) {
            final double value_ = (double) value;
            // Ints of 1 or more pass.
            if (!(1.0e-15 <= value_)) throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
            model.task_put_param("MSK_DPAR_MIO_REL_GAP_CONST",value_);
        } 

        else if (paramname.equals("presolveTolAij")) {
            final double value_ = (double) value;
            // Ints of 1 or more pass.
            if (!(1.0e-15 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolAij)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_AIJ",value_);
        } 

        else if (paramname.equals("presolveTolX")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolX)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_X",value_);
        } 

        else if (paramname.equals("intpntTolPath")) {
            final double value_ = (double) value;
            // For ints, the 0.9999 cap admits 0 and below; 1 throws.
            if (!(value_ <= 0.9999)) throw new ParameterError("Invalid value for parameter (intpntTolPath)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_PATH",value_);
        } 

        else if (paramname.equals("basisTolX")) {
            final double value_ = (double) value;
            // Ints of 1 or more pass.
            if (!(1.0e-9 <= value_)) throw new ParameterError("Invalid value for parameter (basisTolX)");
            model.task_put_param("MSK_DPAR_BASIS_TOL_X",value_);
        } 

        else if (paramname.equals("intpntTolRelGap")) {
            final double value_ = (double) value;
            // The 1.0e-14 bound admits ints of 1 or more.
            if (!(1.0e-14 <= value_)) throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("intpntTolPsafe")) {
            final double value_ = (double) value;
            // Ints of 1 or more pass.
            if (!(1.0e-4 <= value_)) throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_PSAFE",value_);
        } 

        else if (paramname.equals("intpntCoTolNearRel")) {
            final double value_ = (double) value;
            // 1 passes, 0 throws.
            if (!(1.0 <= value_)) throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_NEAR_REL",value_);
        } 

        else if (paramname.equals("intpntQoTolRelGap")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("intpntQoTolInfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_INFEAS",value_);
        } 

        else if (paramname.equals("intpntQoTolDfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_DFEAS",value_);
        } 

        else if (paramname.equals("intpntTolDfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_DFEAS",value_);
        } 

        else if (paramname.equals("mioNearTolAbsGap")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
            model.task_put_param("MSK_DPAR_MIO_NEAR_TOL_ABS_GAP",value_);
        } 

        else if (paramname.equals("intpntQoTolPfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_PFEAS",value_);
        } 

        else if (paramname.equals("mioTolRelGap")) {
            final double value_ = (double) value;
            // Non-negative rule.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
            model.task_put_param("MSK_DPAR_MIO_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("intpntQoTolMuRed")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_MU_RED",value_);
        } 

        else if (paramname.equals("intpntCoTolPfeas")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_PFEAS",value_);
        } 

        else { throw new ParameterError("Unknown parameter"); }
    }

    // setParameter maps a parameter name and a string value onto the matching task parameter
    // and checks the value before it is passed on.

    static public void setParameter(Model m,String name, String value) {
  // One local is shared by every branch. Each branch assigns it before reading it, either from
  // Tools.toInt or from a string_to_..._value lookup, so no value carries over from one branch to
  // another.
  int num_i;
  
  if ( name.equals("simStabilityPriority") ) {
    // The try surrounds conversion, range check and task call. A ValueConversionError from this
    // block is rethrown as ParameterError naming the parameter, so text that is not a number and a
    // number out of range both reach the caller as ParameterError.
    try {
    
      // Conversion of the text to an int is done by Tools.toInt; failures surface as
      // ValueConversionError and are handled below.
      num_i = Tools.toInt(value);
      // Cap of 100 inclusive: "100" passes, "101" throws.
      if ( num_i > 100 ) throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
      m.task_put_param("MSK_IPAR_SIM_STABILITY_PRIORITY",num_i);
    }
    catch (ValueConversionError e) {
      // The conversion error is replaced by a ParameterError with the same message the range check
      // uses.
      throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
    }
  }
  else if ( name.equals("simPrimalPhaseoneMethod") ) {
    try {
    
      // Integer conversion for simPrimalPhaseoneMethod.
      num_i = Tools.toInt(value);
      // Cap of 10 inclusive.
      if ( num_i > 10 ) throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
      m.task_put_param("MSK_IPAR_SIM_PRIMAL_PHASEONE_METHOD",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
    }
  }
  else if ( name.equals("mioNodeOptimizer") ) {
    // Word lookup: "intpnt" gives 4 and "conic" gives 0. Any other word, including "Intpnt", gives
    // -1. A code of 0 is valid, which is why the test below is < 0.
    num_i = string_to_optimizertype_value(value);
    // Only the -1 sentinel is rejected; every code the lookup can return is forwarded.
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioNodeOptimizer)");
    else
     m.task_put_param("MSK_IPAR_MIO_NODE_OPTIMIZER",num_i);
  }
  else if ( name.equals("presolveLevel") ) {
    try {
    
      // Integer conversion with no range check afterwards.
      num_i = Tools.toInt(value);
      
      // Any int that the text converts to is forwarded, including negatives.
      m.task_put_param("MSK_IPAR_PRESOLVE_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      // Raised only when the text cannot be converted, for example "abc".
      throw new ParameterError("Invalid value for parameter (presolveLevel)");
    }
  }
  else if ( name.equals("mioMtUserCb") ) {
    // "on" maps to 1 and "off" to 0. Other spellings such as "ON", "true" or "1" give -1 and
    // throw.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioMtUserCb)");
    else
     m.task_put_param("MSK_IPAR_MIO_MT_USER_CB",num_i);
  }
  else if ( name.equals("presolveUse") ) {
    // "on" gives 1, "off" gives 0 and "free" gives 2.
    num_i = string_to_presolvemode_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (presolveUse)");
    else
     m.task_put_param("MSK_IPAR_PRESOLVE_USE",num_i);
  }
  else if ( name.equals("mioCutKnapsackCover") ) {
    // On/off word lookup, as for mioMtUserCb.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutKnapsackCover)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_KNAPSACK_COVER",num_i);
  }
  else if ( name.equals("intpntOrderMethod") ) {
    // Ordering words map to codes, for example "free" to 0 and "none" to 5.
    num_i = string_to_orderingtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntOrderMethod)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_ORDER_METHOD",num_i);
  }
  else if ( name.equals("logInfeasAna") ) {
    try {
    
      // Integer conversion; the logging-level branches below then apply num_i < 0.
      num_i = Tools.toInt(value);
      // 0 passes, "-1" throws.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logInfeasAna)");
      m.task_put_param("MSK_IPAR_LOG_INFEAS_ANA",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logInfeasAna)");
    }
  }
  else if ( name.equals("simPrimalSelection") ) {
    // Selection words map to codes, for example "free" to 0 and "devex" to 3.
    num_i = string_to_simseltype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simPrimalSelection)");
    else
     m.task_put_param("MSK_IPAR_SIM_PRIMAL_SELECTION",num_i);
  }
  else if ( name.equals("simDualRestrictSelection") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 100 inclusive.
      if ( num_i > 100 ) throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
      m.task_put_param("MSK_IPAR_SIM_DUAL_RESTRICT_SELECTION",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
    }
  }
  else if ( name.equals("logMioFreq") ) {
    try {
    
      // Integer conversion only; no range check.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_LOG_MIO_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logMioFreq)");
    }
  }
  else if ( name.equals("mioRootOptimizer") ) {
    // Same optimizer word table as mioNodeOptimizer.
    num_i = string_to_optimizertype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioRootOptimizer)");
    else
     m.task_put_param("MSK_IPAR_MIO_ROOT_OPTIMIZER",num_i);
  }
  else if ( name.equals("simDualPhaseoneMethod") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 10 inclusive.
      if ( num_i > 10 ) throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
      m.task_put_param("MSK_IPAR_SIM_DUAL_PHASEONE_METHOD",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
    }
  }
  else if ( name.equals("logBiFreq") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logBiFreq)");
      m.task_put_param("MSK_IPAR_LOG_BI_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logBiFreq)");
    }
  }
  else if ( name.equals("logPresolve") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logPresolve)");
      m.task_put_param("MSK_IPAR_LOG_PRESOLVE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logPresolve)");
    }
  }
  else if ( name.equals("intpntOffColTrh") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
      m.task_put_param("MSK_IPAR_INTPNT_OFF_COL_TRH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
    }
  }
  else if ( name.equals("mioMode") ) {
    // "ignored" gives 0 and "satisfied" gives 1; other words throw.
    num_i = string_to_miomode_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioMode)");
    else
     m.task_put_param("MSK_IPAR_MIO_MODE",num_i);
  }
  else if ( name.equals("mioCutGmi") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutGmi)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_GMI",num_i);
  }
  else if ( name.equals("licenseTrhExpiryWrn") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
      m.task_put_param("MSK_IPAR_LICENSE_TRH_EXPIRY_WRN",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
    }
  }
  else if ( name.equals("logSim") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logSim)");
      m.task_put_param("MSK_IPAR_LOG_SIM",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logSim)");
    }
  }
  else if ( name.equals("mtSpincount") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 1000000000: "1000000001" throws.
      if ( num_i > 1000000000 ) throw new ParameterError("Invalid value for parameter (mtSpincount)");
      m.task_put_param("MSK_IPAR_MT_SPINCOUNT",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mtSpincount)");
    }
  }
  else if ( name.equals("simScalingMethod") ) {
    // "pow2" gives 0 and "free" gives 1. The same word "free" yields 0 for simScaling, so codes
    // are specific to each lookup.
    num_i = string_to_scalingmethod_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simScalingMethod)");
    else
     m.task_put_param("MSK_IPAR_SIM_SCALING_METHOD",num_i);
  }
  else if ( name.equals("logAnaPro") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logAnaPro)");
      m.task_put_param("MSK_IPAR_LOG_ANA_PRO",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logAnaPro)");
    }
  }
  else if ( name.equals("logSimFreq") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logSimFreq)");
      m.task_put_param("MSK_IPAR_LOG_SIM_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logSimFreq)");
    }
  }
  else if ( name.equals("presolveMaxNumReductions") ) {
    try {
    
      // Integer conversion only; no range check.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_MAX_NUM_REDUCTIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveMaxNumReductions)");
    }
  }
  else if ( name.equals("intpntMultiThread") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntMultiThread)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_MULTI_THREAD",num_i);
  }
  else if ( name.equals("writeLpQuotedNames") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (writeLpQuotedNames)");
    else
     m.task_put_param("MSK_IPAR_WRITE_LP_QUOTED_NAMES",num_i);
  }
  else if ( name.equals("presolveEliminatorMaxFill") ) {
    try {
    
      // Integer conversion only; no range check.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_FILL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxFill)");
    }
  }
  else if ( name.equals("logFactor") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logFactor)");
      m.task_put_param("MSK_IPAR_LOG_FACTOR",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logFactor)");
    }
  }
  else if ( name.equals("autoUpdateSolInfo") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (autoUpdateSolInfo)");
    else
     m.task_put_param("MSK_IPAR_AUTO_UPDATE_SOL_INFO",num_i);
  }
  else if ( name.equals("timingLevel") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (timingLevel)");
      m.task_put_param("MSK_IPAR_TIMING_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (timingLevel)");
    }
  }
  else if ( name.equals("mioPerspectiveReformulate") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioPerspectiveReformulate)");
    else
     m.task_put_param("MSK_IPAR_MIO_PERSPECTIVE_REFORMULATE",num_i);
  }
  else if ( name.equals("biIgnoreNumError") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (biIgnoreNumError)");
    else
     m.task_put_param("MSK_IPAR_BI_IGNORE_NUM_ERROR",num_i);
  }
  else if ( name.equals("mioNodeSelection") ) {
    // Node-selection words map to codes, for example "free" to 0, "best" to 2 and "pseudo" to 5.
    num_i = string_to_mionodeseltype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioNodeSelection)");
    else
     m.task_put_param("MSK_IPAR_MIO_NODE_SELECTION",num_i);
  }
  else if ( name.equals("intpntMaxNumRefinementSteps") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_REFINEMENT_STEPS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntMaxNumRefinementSteps)");
    }
  }
  else if ( name.equals("logSimMinor") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logSimMinor)");
      m.task_put_param("MSK_IPAR_LOG_SIM_MINOR",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logSimMinor)");
    }
  }
  else if ( name.equals("simMaxIterations") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule; "0" is accepted.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simMaxIterations)");
      m.task_put_param("MSK_IPAR_SIM_MAX_ITERATIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simMaxIterations)");
    }
  }
  else if ( name.equals("mioProbingLevel") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_PROBING_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioProbingLevel)");
    }
  }
  else if ( name.equals("intpntMaxIterations") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
      m.task_put_param("MSK_IPAR_INTPNT_MAX_ITERATIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
    }
  }
  else if ( name.equals("cacheLicense") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (cacheLicense)");
    else
     m.task_put_param("MSK_IPAR_CACHE_LICENSE",num_i);
  }
  else if ( name.equals("logBi") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logBi)");
      m.task_put_param("MSK_IPAR_LOG_BI",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logBi)");
    }
  }
  else if ( name.equals("intpntMaxNumCor") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Lower bound -1: "-1" passes, "-2" throws.
      if ( num_i < (-1) ) throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
      m.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_COR",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
    }
  }
  else if ( name.equals("writeLpLineWidth") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // "39" throws; "40" and above pass.
      if ( num_i < 40 ) throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
      m.task_put_param("MSK_IPAR_WRITE_LP_LINE_WIDTH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
    }
  }
  else if ( name.equals("simDegen") ) {
    // Degeneracy words map to codes, for example "none" to 0, "free" to 1 and "moderate" to 3.
    num_i = string_to_simdegen_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simDegen)");
    else
     m.task_put_param("MSK_IPAR_SIM_DEGEN",num_i);
  }
  else if ( name.equals("licenseWait") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (licenseWait)");
    else
     m.task_put_param("MSK_IPAR_LICENSE_WAIT",num_i);
  }
  else if ( name.equals("presolveEliminatorMaxNumTries") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_NUM_TRIES",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxNumTries)");
    }
  }
  else if ( name.equals("simRefactorFreq") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
      m.task_put_param("MSK_IPAR_SIM_REFACTOR_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
    }
  }
  else if ( name.equals("simDualSelection") ) {
    // Same selection table as simPrimalSelection.
    num_i = string_to_simseltype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simDualSelection)");
    else
     m.task_put_param("MSK_IPAR_SIM_DUAL_SELECTION",num_i);
  }
  else if ( name.equals("simSolveForm") ) {
    // "free" gives 0, "primal" 1 and "dual" 2.
    num_i = string_to_solveform_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simSolveForm)");
    else
     m.task_put_param("MSK_IPAR_SIM_SOLVE_FORM",num_i);
  }
  else if ( name.equals("logIntpnt") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logIntpnt)");
      m.task_put_param("MSK_IPAR_LOG_INTPNT",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logIntpnt)");
    }
  }
  else if ( name.equals("logMio") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logMio)");
      m.task_put_param("MSK_IPAR_LOG_MIO",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logMio)");
    }
  }
  else if ( name.equals("simHotstart") ) {
    // "none" gives 0, "free" 1 and "statusKeys" 2.
    num_i = string_to_simhotstart_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simHotstart)");
    else
     m.task_put_param("MSK_IPAR_SIM_HOTSTART",num_i);
  }
  else if ( name.equals("simExploitDupvec") ) {
    // "off" gives 0, "on" 1 and "free" 2.
    num_i = string_to_simdupvec_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simExploitDupvec)");
    else
     m.task_put_param("MSK_IPAR_SIM_EXPLOIT_DUPVEC",num_i);
  }
  else if ( name.equals("mioBranchDir") ) {
    // Branch-direction words map to codes, for example "free" to 0, "up" to 1 and "pseudocost" to
    // 7.
    num_i = string_to_branchdir_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioBranchDir)");
    else
     m.task_put_param("MSK_IPAR_MIO_BRANCH_DIR",num_i);
  }
  else if ( name.equals("mioRinsMaxNodes") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Lower bound -1 inclusive.
      if ( num_i < (-1) ) throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
      m.task_put_param("MSK_IPAR_MIO_RINS_MAX_NODES",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
    }
  }
  else if ( name.equals("mioCutCmir") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutCmir)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_CMIR",num_i);
  }
  else if ( name.equals("biMaxIterations") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (biMaxIterations)");
      m.task_put_param("MSK_IPAR_BI_MAX_ITERATIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (biMaxIterations)");
    }
  }
  else if ( name.equals("simHotstartLu") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simHotstartLu)");
    else
     m.task_put_param("MSK_IPAR_SIM_HOTSTART_LU",num_i);
  }
  else if ( name.equals("presolveLindepRelWorkTrh") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_REL_WORK_TRH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveLindepRelWorkTrh)");
    }
  }
  else if ( name.equals("mioVbDetectionLevel") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 2 inclusive.
      if ( num_i > 2 ) throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
      m.task_put_param("MSK_IPAR_MIO_VB_DETECTION_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
    }
  }
  else if ( name.equals("presolveLindepUse") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (presolveLindepUse)");
    else
     m.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_USE",num_i);
  }
  else if ( name.equals("intpntHotstart") ) {
    // "none" gives 0 and "primalDual" gives 3.
    num_i = string_to_intpnthotstart_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntHotstart)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_HOTSTART",num_i);
  }
  else if ( name.equals("intpntStartingPoint") ) {
    // "free" gives 0 and "satisfyBounds" gives 3.
    num_i = string_to_startpointtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntStartingPoint)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_STARTING_POINT",num_i);
  }
  else if ( name.equals("mioCutImpliedBound") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutImpliedBound)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_IMPLIED_BOUND",num_i);
  }
  else if ( name.equals("licensePauseTime") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 1000000 inclusive.
      if ( num_i > 1000000 ) throw new ParameterError("Invalid value for parameter (licensePauseTime)");
      m.task_put_param("MSK_IPAR_LICENSE_PAUSE_TIME",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (licensePauseTime)");
    }
  }
  else if ( name.equals("intpntDiffStep") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntDiffStep)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_DIFF_STEP",num_i);
  }
  else if ( name.equals("simScaling") ) {
    // "free" gives 0, "none" 1, "moderate" 2 and "aggressive" 3.
    num_i = string_to_scalingtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simScaling)");
    else
     m.task_put_param("MSK_IPAR_SIM_SCALING",num_i);
  }
  else if ( name.equals("writeLpTermsPerLine") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
      m.task_put_param("MSK_IPAR_WRITE_LP_TERMS_PER_LINE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
    }
  }
  else if ( name.equals("biIgnoreMaxIter") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (biIgnoreMaxIter)");
    else
     m.task_put_param("MSK_IPAR_BI_IGNORE_MAX_ITER",num_i);
  }
  else if ( name.equals("presolveLindepAbsWorkTrh") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_ABS_WORK_TRH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveLindepAbsWorkTrh)");
    }
  }
  else if ( name.equals("intpntSolveForm") ) {
    // Same solve-form table as simSolveForm.
    num_i = string_to_solveform_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntSolveForm)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_SOLVE_FORM",num_i);
  }
  else if ( name.equals("writeLpFullObj") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (writeLpFullObj)");
    else
     m.task_put_param("MSK_IPAR_WRITE_LP_FULL_OBJ",num_i);
  }
  else if ( name.equals("simBasisFactorUse") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simBasisFactorUse)");
    else
     m.task_put_param("MSK_IPAR_SIM_BASIS_FACTOR_USE",num_i);
  }
  else if ( name.equals("intpntRegularizationUse") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntRegularizationUse)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_REGULARIZATION_USE",num_i);
  }
  else if ( name.equals("biCleanOptimizer") ) {
    // Same optimizer word table as optimizer and mioNodeOptimizer.
    num_i = string_to_optimizertype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (biCleanOptimizer)");
    else
     m.task_put_param("MSK_IPAR_BI_CLEAN_OPTIMIZER",num_i);
  }
  else if ( name.equals("infeasPreferPrimal") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (infeasPreferPrimal)");
    else
     m.task_put_param("MSK_IPAR_INFEAS_PREFER_PRIMAL",num_i);
  }
  else if ( name.equals("logStorage") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logStorage)");
      m.task_put_param("MSK_IPAR_LOG_STORAGE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logStorage)");
    }
  }
  else if ( name.equals("intpntBasis") ) {
    // "never" gives 0, "always" 1 and "ifFeasible" 3.
    num_i = string_to_basindtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntBasis)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_BASIS",num_i);
  }
  else if ( name.equals("logCutSecondOpt") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
      m.task_put_param("MSK_IPAR_LOG_CUT_SECOND_OPT",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
    }
  }
  else if ( name.equals("mioMaxNumSolutions") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_MAX_NUM_SOLUTIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxNumSolutions)");
    }
  }
  else if ( name.equals("mioCutSelectionLevel") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 1 inclusive.
      if ( num_i > 1 ) throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
      m.task_put_param("MSK_IPAR_MIO_CUT_SELECTION_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
    }
  }
  else if ( name.equals("simMaxNumSetbacks") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
      m.task_put_param("MSK_IPAR_SIM_MAX_NUM_SETBACKS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
    }
  }
  else if ( name.equals("simNonSingular") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simNonSingular)");
    else
     m.task_put_param("MSK_IPAR_SIM_NON_SINGULAR",num_i);
  }
  else if ( name.equals("mioCutClique") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutClique)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_CLIQUE",num_i);
  }
  else if ( name.equals("logOrder") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logOrder)");
      m.task_put_param("MSK_IPAR_LOG_ORDER",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logOrder)");
    }
  }
  else if ( name.equals("logOptimizer") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logOptimizer)");
      m.task_put_param("MSK_IPAR_LOG_OPTIMIZER",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logOptimizer)");
    }
  }
  else if ( name.equals("mioMaxNumBranches") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_MAX_NUM_BRANCHES",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxNumBranches)");
    }
  }
  else if ( name.equals("simPrimalCrash") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
      m.task_put_param("MSK_IPAR_SIM_PRIMAL_CRASH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
    }
  }
  else if ( name.equals("mioConstructSol") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioConstructSol)");
    else
     m.task_put_param("MSK_IPAR_MIO_CONSTRUCT_SOL",num_i);
  }
  else if ( name.equals("simInteger") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 10 inclusive.
      if ( num_i > 10 ) throw new ParameterError("Invalid value for parameter (simInteger)");
      m.task_put_param("MSK_IPAR_SIM_INTEGER",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simInteger)");
    }
  }
  else if ( name.equals("simPrimalRestrictSelection") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 100 inclusive.
      if ( num_i > 100 ) throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
      m.task_put_param("MSK_IPAR_SIM_PRIMAL_RESTRICT_SELECTION",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
    }
  }
  else if ( name.equals("optimizer") ) {
    // Optimizer word lookup: "free" gives 2, "primalSimplex" 6.
    num_i = string_to_optimizertype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (optimizer)");
    else
     m.task_put_param("MSK_IPAR_OPTIMIZER",num_i);
  }
  else if ( name.equals("maxNumWarnings") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MAX_NUM_WARNINGS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (maxNumWarnings)");
    }
  }
  else if ( name.equals("licenseSuppressExpireWrns") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (licenseSuppressExpireWrns)");
    else
     m.task_put_param("MSK_IPAR_LICENSE_SUPPRESS_EXPIRE_WRNS",num_i);
  }
  else if ( name.equals("logExpand") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logExpand)");
      m.task_put_param("MSK_IPAR_LOG_EXPAND",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logExpand)");
    }
  }
  else if ( name.equals("licenseDebug") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (licenseDebug)");
    else
     m.task_put_param("MSK_IPAR_LICENSE_DEBUG",num_i);
  }
  else if ( name.equals("logResponse") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logResponse)");
      m.task_put_param("MSK_IPAR_LOG_RESPONSE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logResponse)");
    }
  }
  else if ( name.equals("log") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (log)");
      m.task_put_param("MSK_IPAR_LOG",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (log)");
    }
  }
  else if ( name.equals("mioRootRepeatPresolveLevel") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Cap of 1 inclusive.
      if ( num_i > 1 ) throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
      m.task_put_param("MSK_IPAR_MIO_ROOT_REPEAT_PRESOLVE_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
    }
  }
  else if ( name.equals("simSwitchOptimizer") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simSwitchOptimizer)");
    else
     m.task_put_param("MSK_IPAR_SIM_SWITCH_OPTIMIZER",num_i);
  }
  else if ( name.equals("numThreads") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule; "0" is accepted.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (numThreads)");
      m.task_put_param("MSK_IPAR_NUM_THREADS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (numThreads)");
    }
  }
  else if ( name.equals("simDualCrash") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simDualCrash)");
      m.task_put_param("MSK_IPAR_SIM_DUAL_CRASH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simDualCrash)");
    }
  }
  else if ( name.equals("logHead") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logHead)");
      m.task_put_param("MSK_IPAR_LOG_HEAD",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logHead)");
    }
  }
  else if ( name.equals("simReformulation") ) {
    // "off" gives 0, "on" 1, "free" 2 and "aggressive" 3.
    num_i = string_to_simreform_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simReformulation)");
    else
     m.task_put_param("MSK_IPAR_SIM_REFORMULATION",num_i);
  }
  else if ( name.equals("simSaveLu") ) {
    // On/off lookup.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simSaveLu)");
    else
     m.task_put_param("MSK_IPAR_SIM_SAVE_LU",num_i);
  }
  else if ( name.equals("mioMaxNumRelaxs") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_MAX_NUM_RELAXS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxNumRelaxs)");
    }
  }
  else if ( name.equals("logFile") ) {
    try {
    
      // Integer conversion.
      num_i = Tools.toInt(value);
      // Non-negative rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logFile)");
      m.task_put_param("MSK_IPAR_LOG_FILE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logFile)");
    }
  }
  else if ( name.equals("mioHeuristicLevel") ) {
    try {
    
      // Integer conversion only.
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_HEURISTIC_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioHeuristicLevel)");
    }
  }
  else if ( name.equals("intpntScaling") ) {
    // Same scaling table as simScaling.
    num_i = string_to_scalingtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntScaling)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_SCALING",num_i);
  }
  else if ( name.equals("lowerObjCutFiniteTrh") ) {
    try {
    
      // Conversion only; no range check follows for this name.
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_LOWER_OBJ_CUT_FINITE_TRH",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (lowerObjCutFiniteTrh)");
    }
  }
  else if ( name.equals("mioMaxTime") ) {
    try {
    
      // Conversion only; no range check.
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_MIO_MAX_TIME",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxTime)");
    }
  }
  else if ( name.equals("basisTolS") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // The literal sets a lower bound at about 1e-9. The negated test also rejects a NaN result,
      // since every comparison with NaN is false.
      if ( !( 1.0000000000000001e-09 <= num_d) ) throw new ParameterError("Invalid value for parameter (basisTolS)");
      m.task_put_param("MSK_DPAR_BASIS_TOL_S",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (basisTolS)");
    }
  }
  else if ( name.equals("presolveTolS") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // "0" passes, "-0.5" throws.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolS)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_S",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolS)");
    }
  }
  else if ( name.equals("upperObjCut") ) {
    try {
    
      // Conversion only; no range check.
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_UPPER_OBJ_CUT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (upperObjCut)");
    }
  }
  else if ( name.equals("intpntCoTolDfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_DFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
    }
  }
  else if ( name.equals("intpntQoTolNearRel") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound 1.0 inclusive.
      if ( !( 1.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_NEAR_REL",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
    }
  }
  else if ( name.equals("mioTolAbsGap") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
      m.task_put_param("MSK_DPAR_MIO_TOL_ABS_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
    }
  }
  else if ( name.equals("upperObjCutFiniteTrh") ) {
    try {
    
      // Conversion only; no range check.
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_UPPER_OBJ_CUT_FINITE_TRH",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (upperObjCutFiniteTrh)");
    }
  }
  else if ( name.equals("mioTolAbsRelaxInt") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound at about 1e-9, as for basisTolS.
      if ( !( 1.0000000000000001e-09 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
      m.task_put_param("MSK_DPAR_MIO_TOL_ABS_RELAX_INT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
    }
  }
  else if ( name.equals("semidefiniteTolApprox") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound at about 1e-15.
      if ( !( 1.0000000000000001e-15 <= num_d) ) throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
      m.task_put_param("MSK_DPAR_SEMIDEFINITE_TOL_APPROX",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
    }
  }
  else if ( name.equals("mioTolRelDualBoundImprovement") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
      m.task_put_param("MSK_DPAR_MIO_TOL_REL_DUAL_BOUND_IMPROVEMENT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
    }
  }
  else if ( name.equals("mioNearTolRelGap") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
      m.task_put_param("MSK_DPAR_MIO_NEAR_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
    }
  }
  else if ( name.equals("presolveTolRelLindep") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_REL_LINDEP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
    }
  }
  else if ( name.equals("intpntTolDsafe") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // 0.0001 is the same number as the 1.0e-4 literal in the numeric overloads: "0.0001" passes,
      // "0.00005" throws.
      if ( !( 0.0001 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_DSAFE",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
    }
  }
  else if ( name.equals("mioTolFeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // 0.001 matches the 1.0e-3 cap in the numeric overloads: "0.0005" passes, "0.01" throws.
      if ( !( num_d <= 0.001) ) throw new ParameterError("Invalid value for parameter (mioTolFeas)");
      m.task_put_param("MSK_DPAR_MIO_TOL_FEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolFeas)");
    }
  }
  else if ( name.equals("intpntTolInfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_INFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
    }
  }
  else if ( name.equals("optimizerMaxTime") ) {
    try {
    
      // Conversion only; no range check.
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_OPTIMIZER_MAX_TIME",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (optimizerMaxTime)");
    }
  }
  else if ( name.equals("anaSolInfeasTol") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
      m.task_put_param("MSK_DPAR_ANA_SOL_INFEAS_TOL",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
    }
  }
  else if ( name.equals("simplexAbsTolPiv") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound at about 1e-12.
      if ( !( 1.0000000000000001e-12 <= num_d) ) throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
      m.task_put_param("MSK_DPAR_SIMPLEX_ABS_TOL_PIV",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
    }
  }
  else if ( name.equals("intpntTolMuRed") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_MU_RED",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
    }
  }
  else if ( name.equals("intpntCoTolMuRed") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_MU_RED",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
    }
  }
  else if ( name.equals("intpntCoTolRelGap") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
    }
  }
  else if ( name.equals("lowerObjCut") ) {
    try {
    
      // Conversion only; no range check.
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_LOWER_OBJ_CUT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (lowerObjCut)");
    }
  }
  else if ( name.equals("mioDisableTermTime") ) {
    try {
    
      // Conversion only; no range check.
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_MIO_DISABLE_TERM_TIME",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioDisableTermTime)");
    }
  }
  else if ( name.equals("intpntTolRelStep") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // "0.999999" passes, "1" throws.
      if ( !( num_d <= 0.999999) ) throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_REL_STEP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
    }
  }
  else if ( name.equals("simLuTolRelPiv") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Same cap of 0.999999 as intpntTolRelStep.
      if ( !( num_d <= 0.999999) ) throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
      m.task_put_param("MSK_DPAR_SIM_LU_TOL_REL_PIV",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
    }
  }
  else if ( name.equals("intpntTolStepSize") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_STEP_SIZE",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
    }
  }
  else if ( name.equals("intpntTolPfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_PFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
    }
  }
  else if ( name.equals("basisRelTolS") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (basisRelTolS)");
      m.task_put_param("MSK_DPAR_BASIS_REL_TOL_S",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (basisRelTolS)");
    }
  }
  else if ( name.equals("presolveTolAbsLindep") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_ABS_LINDEP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
    }
  }
  else if ( name.equals("intpntCoTolInfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_INFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
    }
  }
  else if ( name.equals("mioRelGapConst") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound at about 1e-15.
      if ( !( 1.0000000000000001e-15 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
      m.task_put_param("MSK_DPAR_MIO_REL_GAP_CONST",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
    }
  }
  else if ( name.equals("presolveTolAij") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound at about 1e-15.
      if ( !( 1.0000000000000001e-15 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolAij)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_AIJ",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolAij)");
    }
  }
  else if ( name.equals("presolveTolX") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolX)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_X",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolX)");
    }
  }
  else if ( name.equals("intpntTolPath") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // "0.9999" passes, "0.99995" throws.
      if ( !( num_d <= 0.9999) ) throw new ParameterError("Invalid value for parameter (intpntTolPath)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_PATH",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolPath)");
    }
  }
  else if ( name.equals("basisTolX") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound at about 1e-9.
      if ( !( 1.0000000000000001e-09 <= num_d) ) throw new ParameterError("Invalid value for parameter (basisTolX)");
      m.task_put_param("MSK_DPAR_BASIS_TOL_X",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (basisTolX)");
    }
  }
  else if ( name.equals("intpntTolRelGap") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound at about 1e-14.
      if ( !( 1.0000000000000001e-14 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
    }
  }
  else if ( name.equals("intpntTolPsafe") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound 0.0001 inclusive.
      if ( !( 0.0001 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_PSAFE",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
    }
  }
  else if ( name.equals("intpntCoTolNearRel") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Lower bound 1.0 inclusive.
      if ( !( 1.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_NEAR_REL",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
    }
  }
  else if ( name.equals("intpntQoTolRelGap") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
    }
  }
  else if ( name.equals("intpntQoTolInfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_INFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
    }
  }
  else if ( name.equals("intpntQoTolDfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_DFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
    }
  }
  else if ( name.equals("intpntTolDfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_DFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
    }
  }
  else if ( name.equals("mioNearTolAbsGap") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
      m.task_put_param("MSK_DPAR_MIO_NEAR_TOL_ABS_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
    }
  }
  else if ( name.equals("intpntQoTolPfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_PFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
    }
  }
  else if ( name.equals("mioTolRelGap") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Non-negative rule.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
      m.task_put_param("MSK_DPAR_MIO_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
    }
  }
  else if ( name.equals("intpntQoTolMuRed") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_MU_RED",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
    }
  }
  else if ( name.equals("intpntCoTolPfeas") ) {
    try {
    
      // Converts the text to a double.
      double num_d = Tools.toDouble(value);
      // Upper bound 1.0 inclusive.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_PFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
    }
  }
  else throw new ParameterError("Unknown parameter");
    }


  /**
   * Looks up a word with case-sensitive equals: "itgRel" gives 3, while "ItgRel" gives -1. A null
   * argument throws NullPointerException at the first comparison.
   */
  private static int string_to_miocontsoltype_value(String _str)
  {
      int _value = -1;
      // The comparisons run left to right and stop at the first match; every name appears once, so
      // the order does not change the result.
      if (_str.equals("itg")) _value = 2; else if (_str.equals("none")) _value = 0; else if (_str.equals("root")) _value = 1; else if (_str.equals("itgRel")) _value = 3;
      return _value;
  }

  /**
   * A long lookup from item names to codes, for example "biCrashLuTime" to 0 and "biCrashTime" to
   * 1. Because 0 is a real code, callers must test the result against -1 or < 0, not against 0.
   */
  private static int string_to_internal_dinf_value(String _str)
  {
      int _value = -1;
      // The chain is evaluated in the order written, so names near the end cost the most
      // comparisons.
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
   * Lookup for presolveUse in the String overload: "on" gives 1, "off" gives 0 and "free" gives 2.
   */
  private static int string_to_presolvemode_value(String _str)
  {
      int _value = -1;
      if (_str.equals("on")) _value = 1; else if (_str.equals("off")) _value = 0; else if (_str.equals("free")) _value = 2;
      return _value;
  }

  /**
   * Lookup shared by the optimizer, mioNodeOptimizer, mioRootOptimizer and biCleanOptimizer
   * branches. Codes run from 0 ("conic") to 6 ("primalSimplex").
   */
  private static int string_to_optimizertype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("freeSimplex")) _value = 3; else if (_str.equals("mixedInt")) _value = 5; else if (_str.equals("dualSimplex")) _value = 1; else if (_str.equals("free")) _value = 2; else if (_str.equals("conic")) _value = 0;
        else if (_str.equals("primalSimplex")) _value = 6; else if (_str.equals("intpnt")) _value = 4;
      return _value;
  }

  /**
   * Two-entry lookup: "row" gives 0 and "col" gives 1.
   */
  private static int string_to_xmlwriteroutputtype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("col")) _value = 1; else if (_str.equals("row")) _value = 0;
      return _value;
  }

  /**
   * Lookup from integer information-item names to codes, for example "anaProNumCon" to 0 and
   * "stoNumARealloc" to 83.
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
   * Lookup for simReformulation: "off" gives 0, "on" 1, "free" 2 and "aggressive" 3.
   */
  private static int string_to_simreform_value(String _str)
  {
      int _value = -1;
      if (_str.equals("on")) _value = 1; else if (_str.equals("aggressive")) _value = 3; else if (_str.equals("off")) _value = 0; else if (_str.equals("free")) _value = 2;
      return _value;
  }

  /**
   * Lookup from three-letter status words to codes, from "unk" as 0 to "inf" as 6.
   */
  private static int string_to_stakey_value(String _str)
  {
      int _value = -1;
      if (_str.equals("supbas")) _value = 2; else if (_str.equals("bas")) _value = 1; else if (_str.equals("fix")) _value = 5; else if (_str.equals("low")) _value = 3; else if (_str.equals("inf")) _value = 6;
        else if (_str.equals("unk")) _value = 0; else if (_str.equals("upr")) _value = 4;
      return _value;
  }

  /**
   * Returns 1024 for "maxStrLen" and 20 for "licenseBufferLength"; any other word gives -1.
   */
  private static int string_to_value_value(String _str)
  {
      int _value = -1;
      if (_str.equals("maxStrLen")) _value = 1024; else if (_str.equals("licenseBufferLength")) _value = 20;
      return _value;
  }

  /**
   * Lookup for simScalingMethod: "pow2" gives 0 and "free" gives 1.
   */
  private static int string_to_scalingmethod_value(String _str)
  {
      int _value = -1;
      if (_str.equals("pow2")) _value = 0; else if (_str.equals("free")) _value = 1;
      return _value;
  }

  /**
   * Lookup: "itr" gives 0, "bas" 1 and "itg" 2.
   */
  private static int string_to_soltype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("itg")) _value = 2; else if (_str.equals("itr")) _value = 0; else if (_str.equals("bas")) _value = 1;
      return _value;
  }

  /**
   * Lookup for intpntStartingPoint: "free" gives 0, "guess" 1, "constant" 2 and "satisfyBounds" 3.
   */
  private static int string_to_startpointtype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("guess")) _value = 1; else if (_str.equals("satisfyBounds")) _value = 3; else if (_str.equals("constant")) _value = 2; else if (_str.equals("free")) _value = 0;
      return _value;
  }

  /**
   * Two-entry lookup: "eng" gives 0 and "dan" gives 1.
   */
  private static int string_to_language_value(String _str)
  {
      int _value = -1;
      if (_str.equals("dan")) _value = 1; else if (_str.equals("eng")) _value = 0;
      return _value;
  }

  /**
   * Lookup: "none" gives 0, "simple" 1 and "full" 2.
   */
  private static int string_to_checkconvexitytype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("simple")) _value = 1; else if (_str.equals("none")) _value = 0; else if (_str.equals("full")) _value = 2;
      return _value;
  }

  /**
   * Lookup: "typeCont" gives 0 and "typeInt" gives 1.
   */
  private static int string_to_variabletype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("typeInt")) _value = 1; else if (_str.equals("typeCont")) _value = 0;
      return _value;
  }

  /**
   * Lookup: "strict" gives 0, "relaxed" 1, "free" 2 and "cplex" 3.
   */
  private static int string_to_mpsformat_value(String _str)
  {
      int _value = -1;
      if (_str.equals("strict")) _value = 0; else if (_str.equals("relaxed")) _value = 1; else if (_str.equals("cplex")) _value = 3; else if (_str.equals("free")) _value = 2;
      return _value;
  }

  /**
   * Lookup: "gen" gives 0, "mps" 1 and "lp" 2.
   */
  private static int string_to_nametype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("gen")) _value = 0; else if (_str.equals("lp")) _value = 2; else if (_str.equals("mps")) _value = 1;
      return _value;
  }

  /**
   * Lookup: "none" gives 0, "free" 1 and "gzip" 2.
   */
  private static int string_to_compresstype_value(String _str)
  {
      int _value = -1;
      if (_str.equals("gzip")) _value = 2; else if (_str.equals("none")) _value = 0; else if (_str.equals("free")) _value = 1;
      return _value;
  }

  /**
   * Lookup for simExploitDupvec; it gives the same codes as string_to_presolvemode_value ("off" 0,
   * "on" 1, "free" 2).
   */
  private static int string_to_simdupvec_value(String _str)
  {
      int _value = -1;
      if (_str.equals("on")) _value = 1; else if (_str.equals("off")) _value = 0; else if (_str.equals("free")) _value = 2;
      return _value;
  }

  // Private helpers of the Parameters class that map option name strings to their integer codes, returning -1 for unknown names.

  private static int string_to_dparam_value(final String s) {
    // res starts at -1 and is overwritten by at most one matching branch. The table includes names
    // with no setParameter branch, such as "dataTolX" (16); setParameter with such a name ends in
    // "Unknown parameter".
    int res = -1;

    // "anaSolInfeasTol" maps to 0, which is a real code, distinct from the -1 default.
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
    return res;
  }

  /**
   * Lookup: "douType" gives 0, "intType" 1 and "lintType" 2.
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
   * Lookup from problem-type words to codes 0 ("lo") through 5 ("mixed").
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
   * Lookup for intpntOrderMethod: "free" gives 0 and "none" gives 5.
   */
  private static int string_to_orderingtype_value(final String s) {
    int res = -1;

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
   * Lookup from data-format words to codes, from "extension" as 0 to "jsonTask" as 8.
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
   * Lookup for simDegen: "none" gives 0, "free" 1, "aggressive" 2, "moderate" 3 and "minimum" 4.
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
   * Lookup behind every on/off branch of the String overload. Only the exact words "on" (1) and
   * "off" (0) are accepted.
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
   * Lookup: "no" gives 0 and "yes" gives 1.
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
   * Lookup for mioNodeSelection: "free" gives 0, "first" 1, "best" 2, "worst" 3, "hybrid" 4 and
   * "pseudo" 5.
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


  // Maps a result-code name to its numeric code, returning -1 when the name is unknown.
  private static int string_to_rescode_value (String s) {
    // Each test returns at once on a match, so later tests are skipped. "ok" returns 0 and is a
    // valid result, distinct from the -1 returned at the end.
    if (s.equals("errParamType"))return 1218;
    if (s.equals("errInvSkx"))return 1268;
    if (s.equals("errMulAElement"))return 1254;
    if (s.equals("errInvalidNameInSolFile"))return 1170;
    if (s.equals("errMpsMulQsec"))return 1113;
    if (s.equals("errSenIndexInvalid"))return 3055;
    if (s.equals("errInvSkn"))return 1274;
    if (s.equals("errInvSkc"))return 1267;
    if (s.equals("errToconicConstraintFx"))return 7151;
    if (s.equals("errIndexIsTooLarge"))return 1204;
    if (s.equals("errCbfDuplicateBcoord"))return 7115;
    if (s.equals("errFeasrepairCannotRelax"))return 1700;
    if (s.equals("errInvConeTypeStr"))return 1271;
    if (s.equals("wrnLicenseFeatureExpire"))return 505;
    if (s.equals("errInvalidCompression"))return 1800;
    if (s.equals("wrnZerosInSparseRow"))return 705;
    if (s.equals("wrnSolFileIgnoredCon"))return 351;
    if (s.equals("errCbfDuplicateInt"))return 7110;
    if (s.equals("errArgIsTooLarge"))return 1227;
    if (s.equals("errLauSingularMatrix"))return 7000;
    if (s.equals("errUserNloFunc"))return 1432;
    if (s.equals("wrnZeroAij"))return 63;
    if (s.equals("errLauUnknown"))return 7005;
    if (s.equals("errLpWriteConicProblem"))return 1163;
    if (s.equals("errUpperBoundIsANan"))return 1391;
    if (s.equals("errSymMatDuplicate"))return 3944;
    if (s.equals("errIndexArrIsTooSmall"))return 1221;
    if (s.equals("errLicenseMax"))return 1016;
    if (s.equals("wrnDuplicateConstraintNames"))return 850;
    if (s.equals("errInvalidFormatType"))return 1283;
    if (s.equals("errNoPrimalInfeasCer"))return 2000;
    if (s.equals("trmStall"))return 10006;
    if (s.equals("errOpfPrematureEof"))return 1172;
    if (s.equals("errLivingTasks"))return 1066;
    if (s.equals("errMaxnumcone"))return 1304;
    if (s.equals("errLauNotPositiveDefinite"))return 7001;
    if (s.equals("errNumvarlim"))return 1251;
    if (s.equals("wrnUsingGenericNames"))return 503;
    if (s.equals("errRepairInvalidProblem"))return 1710;
    if (s.equals("errParamValueStr"))return 1217;
    if (s.equals("errQobjUpperTriangle"))return 1415;
    if (s.equals("errLowerBoundIsANan"))return 1390;
    if (s.equals("errNullPointer"))return 1065;
    if (s.equals("errParamNameStr"))return 1208;
    if (s.equals("errParamIsTooSmall"))return 1216;
    if (s.equals("errSolverProbtype"))return 1259;
    if (s.equals("errInfIntIndex"))return 1220;
    if (s.equals("errUserNloEvalHessubi"))return 1440;
    if (s.equals("errUserNloEvalHessubj"))return 1441;
    if (s.equals("errOpenDl"))return 1030;
    if (s.equals("errLast"))return 1262;
    if (s.equals("errLpEmpty"))return 1151;
    if (s.equals("errLicenseServerVersion"))return 1026;
    if (s.equals("errServerProtocol"))return 8001;
    if (s.equals("errThreadMutexInit"))return 1045;
    if (s.equals("errInvNameItem"))return 1280;
    if (s.equals("errCbfTooManyConstraints"))return 7103;
    if (s.equals("wrnLargeLoBound"))return 52;
    if (s.equals("errJsonNumberOverflow"))return 1177;
    if (s.equals("errSenBoundInvalidUp"))return 3053;
    if (s.equals("errMpsDuplicateQElement"))return 1121;
    if (s.equals("errDuplicateBarvariableNames"))return 4502;
    if (s.equals("errConeType"))return 1305;
    if (s.equals("errCbfInvalidVarType"))return 7111;
    if (s.equals("errBarVarDim"))return 3920;
    if (s.equals("wrnAnaAlmostIntBounds"))return 904;
    if (s.equals("wrnConstructInvalidSolItg"))return 807;
    if (s.equals("errNullTask"))return 1061;
    if (s.equals("wrnLicenseExpire"))return 500;
    if (s.equals("errSpace"))return 1051;
    if (s.equals("errNullEnv"))return 1060;
    if (s.equals("errNumconlim"))return 1250;
    if (s.equals("errRepairOptimizationFailed"))return 1711;
    if (s.equals("errUnhandledSolutionStatus"))return 6010;
    if (s.equals("errCbfUnsupported"))return 7122;
    if (s.equals("wrnOpenParamFile"))return 50;
    if (s.equals("errInvalidVarName"))return 1077;
    if (s.equals("ok"))return 0;
    if (s.equals("errTaskWrite"))return 2562;
    if (s.equals("errSenSolutionStatus"))return 3057;
    if (s.equals("errSizeLicenseCon"))return 1010;
    if (s.equals("errReadFormat"))return 1090;
    if (s.equals("wrnLargeCj"))return 57;
    if (s.equals("errLicenseExpired"))return 1001;
    if (s.equals("errArgumentDimension"))return 1201;
    if (s.equals("errNanInBlc"))return 1461;
    if (s.equals("errNanInBlx"))return 1471;
    if (s.equals("errServerToken"))return 8003;
    if (s.equals("errSymMatInvalidRowIndex"))return 3940;
    if (s.equals("errNonUniqueArray"))return 5000;
    if (s.equals("errInvalidFileFormatForSymMat"))return 4000;
    if (s.equals("errJsonSyntax"))return 1175;
    if (s.equals("errMpsMulConName"))return 1112;
    if (s.equals("errLicenseServer"))return 1015;
    if (s.equals("wrnTooFewBasisVars"))return 400;
    if (s.equals("errMpsInvBoundKey"))return 1108;
    if (s.equals("errThreadCreate"))return 1048;
    if (s.equals("errInvalidMaxNum"))return 1247;
    if (s.equals("errInvalidIomode"))return 1801;
    if (s.equals("errApiArrayTooSmall"))return 3001;
    if (s.equals("errInvalidAij"))return 1473;
    if (s.equals("errConeSize"))return 1301;
    if (s.equals("errUserFuncRet"))return 1430;
    if (s.equals("errMpsConeType"))return 1117;
    if (s.equals("errParamIsTooLarge"))return 1215;
    if (s.equals("wrnPresolveOutofspace"))return 802;
    if (s.equals("errSizeLicenseIntvar"))return 1012;
    if (s.equals("errNoOptimizerVarType"))return 1552;
    if (s.equals("errCbfTooFewVariables"))return 7117;
    if (s.equals("errJsonData"))return 1179;
    if (s.equals("errMioNoOptimizer"))return 1551;
    if (s.equals("errLauArgTrans"))return 7018;
    if (s.equals("errArgumentPermArray"))return 1299;
    if (s.equals("errInvalidFileFormatForCones"))return 4005;
    if (s.equals("errLauInvalidLowerTriangularMatrix"))return 7002;
    if (s.equals("errObjQNotPsd"))return 1295;
    if (s.equals("errInternal"))return 3000;
    if (s.equals("errLpInvalidVarName"))return 1154;
    if (s.equals("errLpIncompatible"))return 1150;
    if (s.equals("errNoSolutionInCallback"))return 2500;
    if (s.equals("errInfLintIndex"))return 1225;
    if (s.equals("wrnTooManyBasisVars"))return 405;
    if (s.equals("errSpaceNoInfo"))return 1081;
    if (s.equals("wrnNzInUprTri"))return 200;
    if (s.equals("errInvQconSubi"))return 1405;
    if (s.equals("errCbfInvalidConType"))return 7112;
    if (s.equals("errInvQconSubk"))return 1404;
    if (s.equals("errInvQconSubj"))return 1406;
    if (s.equals("errArgumentType"))return 1198;
    if (s.equals("errEndOfFile"))return 1059;
    if (s.equals("errNonlinearEquality"))return 1290;
    if (s.equals("errNrArguments"))return 1199;
    if (s.equals("errConQNotPsd"))return 1293;
    if (s.equals("errInvalidConeName"))return 1078;
    if (s.equals("errInvalidConName"))return 1076;
    if (s.equals("errNonlinearRanged"))return 1292;
    if (s.equals("errWriteOpfInvalidVarName"))return 1156;
    if (s.equals("errSenFormat"))return 3050;
    if (s.equals("errNonconvex"))return 1291;
    if (s.equals("errUnbStepSize"))return 3100;
    if (s.equals("errMpsUndefVarName"))return 1106;
    if (s.equals("errInvalidFileName"))return 1056;
    if (s.equals("errFileWrite"))return 1054;
    if (s.equals("errCannotHandleNl"))return 2506;
    if (s.equals("errNoBasisSol"))return 1600;
    if (s.equals("errApiCbConnect"))return 3002;
    if (s.equals("errObjQNotNsd"))return 1296;
    if (s.equals("errMpsNonSymmetricQ"))return 1120;
    if (s.equals("errUnknown"))return 1050;
    if (s.equals("errInfType"))return 1232;
    if (s.equals("errLinkFileDll"))return 1040;
    if (s.equals("wrnDuplicateVariableNames"))return 851;
    if (s.equals("errParamNameDou"))return 1206;
    if (s.equals("wrnDuplicateBarvariableNames"))return 852;
    if (s.equals("errNoBarsForSolution"))return 3916;
    if (s.equals("errThreadMutexLock"))return 1046;
    if (s.equals("errNonlinearFunctionsNotAllowed"))return 1428;
    if (s.equals("errMixedConicAndNl"))return 1501;
    if (s.equals("errLpFreeConstraint"))return 1155;
    if (s.equals("errLicenseInvalidHostid"))return 1025;
    if (s.equals("errInvConeType"))return 1272;
    if (s.equals("errInfIntName"))return 1231;
    if (s.equals("errCbfDuplicateObj"))return 7107;
    if (s.equals("errApiInternal"))return 3999;
    if (s.equals("errSenIndexRange"))return 3052;
    if (s.equals("errCbfInvalidIntIndex"))return 7121;
    if (s.equals("wrnParamNameDou"))return 510;
    if (s.equals("errInvQobjSubi"))return 1401;
    if (s.equals("errInvQobjSubj"))return 1402;
    if (s.equals("trmUserCallback"))return 10007;
    if (s.equals("errArgumentLenneq"))return 1197;
    if (s.equals("errInArgument"))return 1200;
    if (s.equals("errMaxnumvar"))return 1241;
    if (s.equals("errMpsInvField"))return 1101;
    if (s.equals("errOpfFormat"))return 1168;
    if (s.equals("wrnAnaLargeBounds"))return 900;
    if (s.equals("errCannotCloneNl"))return 2505;
    if (s.equals("errSymMatNotLowerTringular"))return 3942;
    if (s.equals("errMpsMulCsec"))return 1116;
    if (s.equals("errUserFuncRetData"))return 1431;
    if (s.equals("errInvAptre"))return 1253;
    if (s.equals("errBasisFactor"))return 1610;
    if (s.equals("errInvalidWchar"))return 2901;
    if (s.equals("errCbfParse"))return 7100;
    if (s.equals("wrnRquadConesWithRootFixedAtZero"))return 931;
    if (s.equals("errSizeLicense"))return 1005;
    if (s.equals("errNanInC"))return 1470;
    if (s.equals("errLpInvalidConName"))return 1171;
    if (s.equals("errMioInvalidRootOptimizer"))return 7130;
    if (s.equals("errHugeAij"))return 1380;
    if (s.equals("errCbfTooFewConstraints"))return 7118;
    if (s.equals("errToconicConstraintRa"))return 7152;
    if (s.equals("errDuplicateConeNames"))return 4503;
    if (s.equals("wrnConstructNoSolItg"))return 810;
    if (s.equals("errObjectiveRange"))return 1260;
    if (s.equals("errMpsTabInField3"))return 1126;
    if (s.equals("errInfDouName"))return 1230;
    if (s.equals("errNegativeAppend"))return 1264;
    if (s.equals("errInvSk"))return 1270;
    if (s.equals("errParamNameInt"))return 1207;
    if (s.equals("errBasis"))return 1266;
    if (s.equals("errMaxnumbarvar"))return 1242;
    if (s.equals("wrnAnaEmptyCols"))return 902;
    if (s.equals("trmInternal"))return 10030;
    if (s.equals("errInvVarType"))return 1258;
    if (s.equals("errOpfNewVariable"))return 1169;
    if (s.equals("errFlexlm"))return 1014;
    if (s.equals("errLpWriteGecoProblem"))return 1164;
    if (s.equals("trmInternalStop"))return 10031;
    if (s.equals("errCbfTooFewInts"))return 7119;
    if (s.equals("wrnParamNameInt"))return 511;
    if (s.equals("errConeRepVar"))return 1303;
    if (s.equals("errInvProblem"))return 1500;
    if (s.equals("errLauArgN"))return 7011;
    if (s.equals("errLauArgM"))return 7010;
    if (s.equals("errLauArgK"))return 7012;
    if (s.equals("wrnNoDualizer"))return 950;
    if (s.equals("errMpsMulQobj"))return 1114;
    if (s.equals("wrnParamIgnoredCmio"))return 516;
    if (s.equals("errThreadMutexUnlock"))return 1047;
    if (s.equals("errInvQconVal"))return 1407;
    if (s.equals("errLuMaxNumTries"))return 2800;
    if (s.equals("wrnDroppedNzQobj"))return 201;
    if (s.equals("errGlobalInvConicProblem"))return 1503;
    if (s.equals("errLauInvalidSparseSymmetricMatrix"))return 7019;
    if (s.equals("errLpFormat"))return 1160;
    if (s.equals("trmMioNearRelGap"))return 10003;
    if (s.equals("errSenInvalidRegexp"))return 3056;
    if (s.equals("errLicenseVersion"))return 1002;
    if (s.equals("errSymMatInvalidValue"))return 3943;
    if (s.equals("errDataFileExt"))return 1055;
    if (s.equals("wrnLpDropVariable"))return 85;
    if (s.equals("errInfDouIndex"))return 1219;
    if (s.equals("errCbfDuplicateObjacoord"))return 7114;
    if (s.equals("errFactor"))return 1650;
    if (s.equals("wrnParamNameStr"))return 512;
    if (s.equals("errMaxnumcon"))return 1240;
    if (s.equals("errLicenseFeature"))return 1018;
    if (s.equals("errReadLpNonexistingName"))return 1162;
    if (s.equals("errMpsNullVarName"))return 1104;
    if (s.equals("errCbfTooManyInts"))return 7120;
    if (s.equals("errMioInternal"))return 5010;
    if (s.equals("errLicenseNoServerSupport"))return 1027;
    if (s.equals("wrnSparMaxLen"))return 66;
    if (s.equals("errLicenseNoServerLine"))return 1028;
    if (s.equals("errConeIndex"))return 1300;
    if (s.equals("errProItem"))return 1281;
    if (s.equals("errCbfDuplicateAcoord"))return 7116;
    if (s.equals("errQconSubiTooSmall"))return 1408;
    if (s.equals("trmNumMaxNumIntSolutions"))return 10015;
    if (s.equals("errMpsTabInField2"))return 1125;
    if (s.equals("wrnMioInfeasibleFinal"))return 270;
    if (s.equals("errNoSnxForBasSol"))return 2953;
    if (s.equals("errMpsTabInField5"))return 1127;
    if (s.equals("wrnWriteDiscardedCfix"))return 804;
    if (s.equals("errInternalTestFailed"))return 3500;
    if (s.equals("errFileOpen"))return 1052;
    if (s.equals("wrnIgnoreInteger"))return 250;
    if (s.equals("errInvalidTask"))return 1064;
    if (s.equals("errDuplicateConstraintNames"))return 4500;
    if (s.equals("trmNumericalProblem"))return 10025;
    if (s.equals("errApiFatalError"))return 3005;
    if (s.equals("errInvOptimizer"))return 1550;
    if (s.equals("errRemoveConeVariable"))return 1310;
    if (s.equals("errToconicConstrQNotPsd"))return 7150;
    if (s.equals("errSolFileInvalidNumber"))return 1350;
    if (s.equals("errFileRead"))return 1053;
    if (s.equals("errUpperTriangle"))return 6020;
    if (s.equals("wrnSolFilter"))return 300;
    if (s.equals("errMpsNoObjective"))return 1110;
    if (s.equals("errConeOverlap"))return 1302;
    if (s.equals("errInvalidStream"))return 1062;
    if (s.equals("errInvalidAmplStub"))return 3700;
    if (s.equals("wrnLargeConFx"))return 54;
    if (s.equals("errCbfSyntax"))return 7106;
    if (s.equals("wrnAnaCZero"))return 901;
    if (s.equals("errTaskInvalid"))return 2561;
    if (s.equals("errMpsInvConKey"))return 1107;
    if (s.equals("errNoDualInfeasCer"))return 2001;
    if (s.equals("errFeasrepairInconsistentBound"))return 1702;
    if (s.equals("errCbfInvalidDomainDimension"))return 7113;
    if (s.equals("errInfiniteBound"))return 1400;
    if (s.equals("errLauArgTransb"))return 7016;
    if (s.equals("errInvalidIdx"))return 1246;
    if (s.equals("errLauArgTransa"))return 7015;
    if (s.equals("errIdenticalTasks"))return 3101;
    if (s.equals("errWriteMpsInvalidName"))return 1153;
    if (s.equals("errInvalidWhichsol"))return 1228;
    if (s.equals("wrnLicenseServer"))return 501;
    if (s.equals("errMpsInvalidObjsense"))return 1122;
    if (s.equals("errInvSkStr"))return 1269;
    if (s.equals("errDupName"))return 1071;
    if (s.equals("wrnLargeBound"))return 51;
    if (s.equals("errOptimizerLicense"))return 1013;
    if (s.equals("errFileLicense"))return 1007;
    if (s.equals("errSolitem"))return 1237;
    if (s.equals("errPostsolve"))return 1580;
    if (s.equals("errPlatformNotLicensed"))return 1019;
    if (s.equals("errSenBoundInvalidLo"))return 3054;
    if (s.equals("errMpsSplittedVar"))return 1111;
    if (s.equals("errThreadCondInit"))return 1049;
    if (s.equals("errInvalidProblemType"))return 6000;
    if (s.equals("errCbfNoVariables"))return 7102;
    if (s.equals("errWhichitemNotAllowed"))return 1238;
    if (s.equals("errNewerDll"))return 1036;
    if (s.equals("errMaxLenIsTooSmall"))return 1289;
    if (s.equals("wrnEmptyName"))return 502;
    if (s.equals("errProbLicense"))return 1006;
    if (s.equals("wrnAnaCloseBounds"))return 903;
    if (s.equals("errArgIsTooSmall"))return 1226;
    if (s.equals("errWriteLpNonUniqueName"))return 1161;
    if (s.equals("errMpsInvSecName"))return 1109;
    if (s.equals("errLpFileFormat"))return 1157;
    if (s.equals("errLicenseCannotConnect"))return 1021;
    if (s.equals("errDuplicateVariableNames"))return 4501;
    if (s.equals("errInvBk"))return 1255;
    if (s.equals("errNanInDoubleData"))return 1450;
    if (s.equals("errNameMaxLen"))return 1750;
    if (s.equals("errSymMatHuge"))return 1482;
    if (s.equals("errWritingFile"))return 1166;
    if (s.equals("errJsonString"))return 1176;
    if (s.equals("errMpsUndefConName"))return 1105;
    if (s.equals("errArgumentIsTooLarge"))return 5005;
    if (s.equals("trmMaxIterations"))return 10000;
    if (s.equals("wrnSolFileIgnoredVar"))return 352;
    if (s.equals("errIndexIsTooSmall"))return 1203;
    if (s.equals("trmMioNearAbsGap"))return 10004;
    if (s.equals("errInvalidAccmode"))return 2520;
    if (s.equals("errLasti"))return 1286;
    if (s.equals("errNoInitEnv"))return 1063;
    if (s.equals("errUndefSolution"))return 1265;
    if (s.equals("errLastj"))return 1288;
    if (s.equals("wrnParamStrValue"))return 515;
    if (s.equals("errInfLintName"))return 1234;
    if (s.equals("errMissingLicenseFile"))return 1008;
    if (s.equals("errJsonFormat"))return 1178;
    if (s.equals("errSenNumerical"))return 3058;
    if (s.equals("errToconicConstrNotConic"))return 7153;
    if (s.equals("errNoDualForItgSol"))return 2950;
    if (s.equals("errOverflow"))return 1590;
    if (s.equals("errFirsti"))return 1285;
    if (s.equals("errSymMatInvalid"))return 1480;
    if (s.equals("errSymMatInvalidColIndex"))return 3941;
    if (s.equals("errNanInBux"))return 1472;
    if (s.equals("errLicenseMoseklmDaemon"))return 1017;
    if (s.equals("errConeTypeStr"))return 1306;
    if (s.equals("errNanInBuc"))return 1462;
    if (s.equals("errParamIndex"))return 1210;
    if (s.equals("errLicense"))return 1000;
    if (s.equals("errInvalidBarvarName"))return 1079;
    if (s.equals("errIndex"))return 1235;
    if (s.equals("errFirstj"))return 1287;
    if (s.equals("errSenUnhandledProblemType"))return 3080;
    if (s.equals("errSizeLicenseNumcores"))return 3900;
    if (s.equals("errNoBarxForSolution"))return 3915;
    if (s.equals("errInvNumi"))return 2503;
    if (s.equals("errInvNumj"))return 2504;
    if (s.equals("errMioInvalidNodeOptimizer"))return 7131;
    if (s.equals("trmMioNumBranches"))return 10009;
    if (s.equals("errLpDupSlackName"))return 1152;
    if (s.equals("errWriteLpFormat"))return 1158;
    if (s.equals("errMpsNullConName"))return 1103;
    if (s.equals("errCbfObjSense"))return 7101;
    if (s.equals("wrnEliminatorSpace"))return 801;
    if (s.equals("wrnZerosInSparseCol"))return 710;
    if (s.equals("wrnIncompleteLinearDependencyCheck"))return 800;
    if (s.equals("errInvalidSymMatDim"))return 3950;
    if (s.equals("errInvalidSurplus"))return 1275;
    if (s.equals("errMaxnumqnz"))return 1243;
    if (s.equals("errInvalidUtf8"))return 2900;
    if (s.equals("errInvalidObjName"))return 1075;
    if (s.equals("errParamName"))return 1205;
    if (s.equals("errAdInvalidCodelist"))return 3102;
    if (s.equals("wrnLargeAij"))return 62;
    if (s.equals("errCbfDuplicateVar"))return 7109;
    if (s.equals("errMpsFile"))return 1100;
    if (s.equals("wrnNoGlobalOptimizer"))return 251;
    if (s.equals("errFeasrepairSolvingRelaxed"))return 1701;
    if (s.equals("trmMaxNumSetbacks"))return 10020;
    if (s.equals("errSizeLicenseVar"))return 1011;
    if (s.equals("wrnMpsSplitBouVector"))return 72;
    if (s.equals("errInt64ToInt32Cast"))return 3800;
    if (s.equals("wrnSymMatLarge"))return 960;
    if (s.equals("wrnLargeUpBound"))return 53;
    if (s.equals("errInfeasUndefined"))return 3910;
    if (s.equals("wrnNoNonlinearFunctionWrite"))return 450;
    if (s.equals("errQconUpperTriangle"))return 1417;
    if (s.equals("errDuplicateAij"))return 1385;
    if (s.equals("errMpsInvSecOrder"))return 1115;
    if (s.equals("errCbfDuplicateCon"))return 7108;
    if (s.equals("wrnConstructSolutionInfeas"))return 805;
    if (s.equals("errConQNotNsd"))return 1294;
    if (s.equals("errFixedBoundValues"))return 1425;
    if (s.equals("wrnMpsSplitRhsVector"))return 70;
    if (s.equals("errYIsUndefined"))return 1449;
    if (s.equals("errLicenseCannotAllocate"))return 1020;
    if (s.equals("errMioNotLoaded"))return 1553;
    if (s.equals("errCbfTooManyVariables"))return 7104;
    if (s.equals("errTooSmallMaxnumanz"))return 1252;
    if (s.equals("errTaskIncompatible"))return 2560;
    if (s.equals("errInvalidObjectiveSense"))return 1445;
    if (s.equals("errToconicObjectiveNotPsd"))return 7155;
    if (s.equals("wrnDuplicateConeNames"))return 853;
    if (s.equals("wrnNameMaxLen"))return 65;
    if (s.equals("wrnWriteChangedNames"))return 803;
    if (s.equals("errJsonMissingData"))return 1180;
    if (s.equals("errInvalidFileFormatForGeneralNl"))return 4010;
    if (s.equals("errMpsConeOverlap"))return 1118;
    if (s.equals("trmMioNumRelaxs"))return 10008;
    if (s.equals("errInvalidSolFileName"))return 1057;
    if (s.equals("errUserNloEval"))return 1433;
    if (s.equals("errOlderDll"))return 1035;
    if (s.equals("errMpsConeRepeat"))return 1119;
    if (s.equals("errInvQobjVal"))return 1403;
    if (s.equals("wrnMpsSplitRanVector"))return 71;
    if (s.equals("errSpaceLeaking"))return 1080;
    if (s.equals("errXmlInvalidProblemType"))return 3600;
    if (s.equals("errReadLpMissingEndTag"))return 1159;
    if (s.equals("trmMaxTime"))return 10001;
    if (s.equals("wrnQuadConesWithRootFixedAtZero"))return 930;
    if (s.equals("errWhichsol"))return 1236;
    if (s.equals("errConeOverlapAppend"))return 1307;
    if (s.equals("errBasisSingular"))return 1615;
    if (s.equals("errQconSubiTooLarge"))return 1409;
    if (s.equals("errSenUndefName"))return 3051;
    if (s.equals("errServerStatus"))return 8002;
    if (s.equals("wrnLpOldQuadFormat"))return 80;
    if (s.equals("errMpsInvMarker"))return 1102;
    if (s.equals("errNegativeSurplus"))return 1263;
    if (s.equals("errInvBkx"))return 1257;
    if (s.equals("errMpsInvalidObjName"))return 1128;
    if (s.equals("errIndexArrIsTooLarge"))return 1222;
    if (s.equals("errCbfNoVersionSpecified"))return 7105;
    if (s.equals("trmObjectiveRange"))return 10002;
    if (s.equals("wrnUndefSolFileName"))return 350;
    if (s.equals("errInvBkc"))return 1256;
    if (s.equals("errBlankName"))return 1070;
    if (s.equals("errFirst"))return 1261;
    if (s.equals("errHugeC"))return 1375;
    if (s.equals("errUndefinedObjectiveSense"))return 1446;
    if (s.equals("errTooSmallMaxNumNz"))return 1245;
    if (s.equals("errInvMarki"))return 2501;
    if (s.equals("errInvMarkj"))return 2502;
    if (s.equals("errServerConnect"))return 8000;
    if (s.equals("errNameIsNull"))return 1760;
    if (s.equals("errLauArgUplo"))return 7017;
    // Reached only when no result-code name matched.
    return -1;
  }

    // Private helpers that map option names given as strings to their integer codes.
    // Each returns -1 for an unknown name.

    private static int string_to_scalingtype_value(java.lang.String s) {
      // Lookup for simScaling and intpntScaling: "free" gives 0 here, unlike the 1 that "free"
      // gives for simScalingMethod.
      if (s.equals("none"        )) return 1;
      if (s.equals("moderate"    )) return 2;
      if (s.equals("aggressive"  )) return 3;
      if (s.equals("free"        )) return 0;
      return -1;
    }

    /**
     * Lookup from problem-status words to codes 0 ("unknown") through 11
     * ("primInfeasOrUnbounded").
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
     * Lookup: "ok" gives 0, "wrn" 1, "trm" 2, "err" 3 and "unk" 4.
     */
    private static int string_to_rescodetype_value(java.lang.String s) {
      if (s.equals("wrn"         )) return 1;
      if (s.equals("trm"         )) return 2;
      if (s.equals("unk"         )) return 4;
      if (s.equals("ok"          )) return 0;
      if (s.equals("err"         )) return 3;
      return -1;
    }

    /**
     * Lookup: "invalidType" gives 0, "douType" 1, "intType" 2 and "strType" 3.
     */
    private static int string_to_parametertype_value(java.lang.String s) {
      if (s.equals("invalidType" )) return 0;
      if (s.equals("strType"     )) return 3;
      if (s.equals("douType"     )) return 1;
      if (s.equals("intType"     )) return 2;
      return -1;
    }

    /**
     * Lookup from double information-item names to codes, for example "biCleanDualTime" to 0 and
     * "toConicTime" to 93.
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
     * Lookup for mioMode: "ignored" gives 0 and "satisfied" gives 1.
     */
    private static int string_to_miomode_value(java.lang.String s) {
      if (s.equals("ignored"     )) return 0;
      if (s.equals("satisfied"   )) return 1;
      return -1;
    }

    /**
     * Lookup with three entries whose codes are 1000, 1001 and 1100.
     */
    private static int string_to_msgkey_value(java.lang.String s) {
      if (s.equals("readingFile" )) return 1000;
      if (s.equals("writingFile" )) return 1001;
      if (s.equals("mpsSelected" )) return 1100;
      return -1;
    }

    /**
     * Lookup for simPrimalSelection and simDualSelection: "free" gives 0, "full" 1, "ase" 2,
     * "devex" 3, "se" 4 and "partial" 5.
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
     * Lookup from internal long information names to codes 0 through 6.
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

    /**
     * Lookup: "read" gives 0, "write" 1 and "readwrite" 2.
     */
    private static int string_to_iomode_value(java.lang.String s) {
      if (s.equals("read"        )) return 0;
      if (s.equals("write"       )) return 1;
      if (s.equals("readwrite"   )) return 2;
      return -1;
    }

    /**
     * Lookup: "log" gives 0, "msg" 1, "err" 2 and "wrn" 3.
     */
    private static int string_to_streamtype_value(java.lang.String s) {
      if (s.equals("msg"         )) return 1;
      if (s.equals("wrn"         )) return 3;
      if (s.equals("log"         )) return 0;
      if (s.equals("err"         )) return 2;
      return -1;
    }

    /**
     * Lookup: "quad" gives 0 and "rquad" gives 1.
     */
    private static int string_to_conetype_value(java.lang.String s) {
      if (s.equals("quad"        )) return 0;
      if (s.equals("rquad"       )) return 1;
      return -1;
    }

    /**
     * Lookup: "lo" gives 0 and "up" gives 1.
     */
    private static int string_to_mark_value(java.lang.String s) {
      if (s.equals("lo"          )) return 0;
      if (s.equals("up"          )) return 1;
      return -1;
    }

    /**
     * Lookup: "pts" gives 0 and "pton" gives 1.
     */
    private static int string_to_feature_value(java.lang.String s) {
      if (s.equals("pton"        )) return 1;
      if (s.equals("pts"         )) return 0;
      return -1;
    }

    /**
     * Single-entry lookup: "sparse" gives 0.
     */
    private static int string_to_symmattype_value(java.lang.String s) {
      if (s.equals("sparse"      )) return 0;
      return -1;
    }

  // Each helper maps an option name to its integer code; unknown names give -1.
  private static int string_to_callbackcode_value (String name) {
    // Lookup from callback-code names to codes, for example "beginBi" to 0 and "writeOpf" to 99.
    // Each test returns on its first match.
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
    return -1;
  }
	
  /**
   * Lookup for simHotstart: "none" gives 0, "free" 1 and "statusKeys" 2.
   */
  private static int string_to_simhotstart_value (String name) {
    if (name.equals("none")) return 0;
    if (name.equals("statusKeys")) return 2;
    if (name.equals("free")) return 1;
    return -1;
  }
	
  /**
   * Lookup from long information-item names to codes 0 ("biCleanDualDegIter") through 15
   * ("rdNumqnz").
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
   * Lookup for mioBranchDir: "free" gives 0, "up" 1, "down" 2 and "pseudocost" 7.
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
   * Lookup for intpntBasis. The word "reservered" is matched exactly as spelled here and gives 4.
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
   * Lookup from internal integer information names to codes, for example "biDualInfo" to 0 and
   * "simPrimalTrust" to 95.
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
   * Lookup from two-letter bound words to codes: "lo" 0, "up" 1, "fx" 2, "fr" 3 and "ra" 4.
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
   * Lookup from solution-item words to codes 0 ("xc") through 7 ("snx").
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

  //@Description{ Private helpers of the Parameters class that map string names to their
  //  integer values, returning -1 for unknown names.
  //}

  private static int string_to_objsense_value(String s)
  { if      (s.equals("minimize")) return 0;
    else if (s.equals("maximize")) return 1;
    else return -1;
  }
  /**
   * Lookup from solution-status words to codes 0 ("unknown") through 17 ("nearIntegerOptimal").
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
   * Lookup from integer-parameter names to codes. It holds more names than setParameter handles;
   * for example, "writeBasHead" gives 149 here, but setParameter with that name ends in "Unknown
   * parameter".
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
   * Lookup from string-parameter names to codes 0 ("basSolFileName") through 23
   * ("writeLpGenVarName").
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
   * Lookup for intpntHotstart: "none" gives 0, "primal" 1, "dual" 2 and "primalDual" 3.
   */
  private static int string_to_intpnthotstart_value(String s)
  { if      (s.equals("primal")) return 1;
    else if (s.equals("none")) return 0;
    else if (s.equals("dual")) return 2;
    else if (s.equals("primalDual")) return 3;
    else return -1;
  }
  /**
   * Lookup: "lo" gives 0 and "up" gives 1.
   */
  private static int string_to_uplo_value(String s)
  { if      (s.equals("lo")) return 0;
    else if (s.equals("up")) return 1;
    else return -1;
  }
  /**
   * Lookup: "basis" gives 0 and "optimalPartition" gives 1.
   */
  private static int string_to_sensitivitytype_value(String s)
  { if      (s.equals("optimalPartition")) return 1;
    else if (s.equals("basis")) return 0;
    else return -1;
  }
  /**
   * Lookup: "var" gives 0 and "con" gives 1.
   */
  private static int string_to_accmode_value(String s)
  { if      (s.equals("var")) return 0;
    else if (s.equals("con")) return 1;
    else return -1;
  }
  /**
   * Lookup: "var" gives 0, "con" 1 and "cone" 2.
   */
  private static int string_to_problemitem_value(String s)
  { if      (s.equals("var")) return 0;
    else if (s.equals("cone")) return 2;
    else if (s.equals("con")) return 1;
    else return -1;
  }
  /**
   * Lookup shared by simSolveForm and intpntSolveForm: "free" gives 0, "primal" 1 and "dual" 2.
   */
  private static int string_to_solveform_value(String s)
  { if      (s.equals("primal")) return 1;
    else if (s.equals("dual")) return 2;
    else if (s.equals("free")) return 0;
    else return -1;
  }
}
/* end Parameters class */
