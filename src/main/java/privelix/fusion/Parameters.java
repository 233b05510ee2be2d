package privelix.fusion;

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
    // Dispatch is an if/else chain on exact, case-sensitive names. The first match wins, and at
    // most one task parameter is written per call. A null name throws NullPointerException here,
    // before any branch runs. Every rejection throws before task_put_param is reached, so a
    // refused value leaves the model's task unchanged.
    if (param.equals("simStabilityPriority")) {
      // The integer test subtracts the truncated value: 2.5 - 2 = 0.5 is refused, while -3.0 -
      // (-3) = 0 passes. The int cast saturates, so whole numbers outside the int range are
      // refused too: 3.0e9 casts to 2147483647 and leaves a nonzero difference. NaN casts to 0 and
      // NaN - 0 is NaN, and an infinity leaves an infinite difference, so both fail this test. The
      // test runs before the range check, so the range is only ever compared against whole
      // numbers.
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
      // val holds exactly the same double as value. Copying it changes neither the check nor what
      // is passed on.
      double val = value;
      // Only the upper limit is tested: 100 passes and 101 throws. A negative whole number such as
      // -5 is accepted and forwarded.
      if (!(val <= 100))
        throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
      // Every key prefixed MSK_IPAR_ in this method sits behind the integer test, but the value is
      // still handed to the task as a double.
      M.task_put_param("MSK_IPAR_SIM_STABILITY_PRIORITY", val);
    }
    else if (param.equals("simPrimalPhaseoneMethod")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
      double val = value;
      // Only the upper limit 10 is tested: 10 passes, 11 throws, and negative whole numbers are
      // forwarded.
      if (!(val <= 10))
        throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
      M.task_put_param("MSK_IPAR_SIM_PRIMAL_PHASEONE_METHOD", val);
    }
    else if (param.equals("mioNodeOptimizer")) {
      // This name is recognised, but every value is refused with a message that names it. An
      // unknown name gets the generic message at the end instead. A parameter handled this way
      // cannot be set through this double-valued method at all.
      throw new ParameterError("Invalid value for parameter (mioNodeOptimizer)");
    }
    else if (param.equals("presolveLevel")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveLevel)");
      // Only integrality is checked. Any whole number inside the int range, zero and negatives
      // included, is forwarded.
      M.task_put_param("MSK_IPAR_PRESOLVE_LEVEL", value);
    }
    else if (param.equals("mioMtUserCb")) {
      throw new ParameterError("Invalid value for parameter (mioMtUserCb)");
    }
    else if (param.equals("presolveUse")) {
      throw new ParameterError("Invalid value for parameter (presolveUse)");
    }
    else if (param.equals("mioCutKnapsackCover")) {
      throw new ParameterError("Invalid value for parameter (mioCutKnapsackCover)");
    }
    else if (param.equals("intpntOrderMethod")) {
      throw new ParameterError("Invalid value for parameter (intpntOrderMethod)");
    }
    else if (param.equals("logInfeasAna")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logInfeasAna)");
      double val = value;
      // The lower limit 0 is inclusive: 0 passes and -1 throws. The only upper limit is the int
      // range enforced by the integer test.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logInfeasAna)");
      M.task_put_param("MSK_IPAR_LOG_INFEAS_ANA", val);
    }
    else if (param.equals("simPrimalSelection")) {
      throw new ParameterError("Invalid value for parameter (simPrimalSelection)");
    }
    else if (param.equals("simDualRestrictSelection")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
      double val = value;
      if (!(val <= 100))
        throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
      M.task_put_param("MSK_IPAR_SIM_DUAL_RESTRICT_SELECTION", val);
    }
    else if (param.equals("logMioFreq")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logMioFreq)");
      M.task_put_param("MSK_IPAR_LOG_MIO_FREQ", value);
    }
    else if (param.equals("mioRootOptimizer")) {
      throw new ParameterError("Invalid value for parameter (mioRootOptimizer)");
    }
    else if (param.equals("simDualPhaseoneMethod")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
      double val = value;
      if (!(val <= 10))
        throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
      M.task_put_param("MSK_IPAR_SIM_DUAL_PHASEONE_METHOD", val);
    }
    else if (param.equals("logBiFreq")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logBiFreq)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logBiFreq)");
      M.task_put_param("MSK_IPAR_LOG_BI_FREQ", val);
    }
    else if (param.equals("logPresolve")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logPresolve)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logPresolve)");
      M.task_put_param("MSK_IPAR_LOG_PRESOLVE", val);
    }
    else if (param.equals("intpntOffColTrh")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
      M.task_put_param("MSK_IPAR_INTPNT_OFF_COL_TRH", val);
    }
    else if (param.equals("mioMode")) {
      throw new ParameterError("Invalid value for parameter (mioMode)");
    }
    else if (param.equals("mioCutGmi")) {
      throw new ParameterError("Invalid value for parameter (mioCutGmi)");
    }
    else if (param.equals("licenseTrhExpiryWrn")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
      M.task_put_param("MSK_IPAR_LICENSE_TRH_EXPIRY_WRN", val);
    }
    else if (param.equals("logSim")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logSim)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logSim)");
      M.task_put_param("MSK_IPAR_LOG_SIM", val);
    }
    else if (param.equals("mtSpincount")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mtSpincount)");
      double val = value;
      // The upper limit 1000000000 lies below Integer.MAX_VALUE (2147483647), so the integer test
      // never clips an accepted value. Negative whole numbers are not refused here.
      if (!(val <= 1000000000))
        throw new ParameterError("Invalid value for parameter (mtSpincount)");
      M.task_put_param("MSK_IPAR_MT_SPINCOUNT", val);
    }
    else if (param.equals("simScalingMethod")) {
      throw new ParameterError("Invalid value for parameter (simScalingMethod)");
    }
    else if (param.equals("logAnaPro")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logAnaPro)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logAnaPro)");
      M.task_put_param("MSK_IPAR_LOG_ANA_PRO", val);
    }
    else if (param.equals("logSimFreq")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logSimFreq)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logSimFreq)");
      M.task_put_param("MSK_IPAR_LOG_SIM_FREQ", val);
    }
    else if (param.equals("presolveMaxNumReductions")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveMaxNumReductions)");
      // Only integrality is checked; no range applies to this parameter here.
      M.task_put_param("MSK_IPAR_PRESOLVE_MAX_NUM_REDUCTIONS", value);
    }
    else if (param.equals("intpntMultiThread")) {
      throw new ParameterError("Invalid value for parameter (intpntMultiThread)");
    }
    else if (param.equals("writeLpQuotedNames")) {
      throw new ParameterError("Invalid value for parameter (writeLpQuotedNames)");
    }
    else if (param.equals("presolveEliminatorMaxFill")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxFill)");
      M.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_FILL", value);
    }
    else if (param.equals("logFactor")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logFactor)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logFactor)");
      M.task_put_param("MSK_IPAR_LOG_FACTOR", val);
    }
    else if (param.equals("autoUpdateSolInfo")) {
      throw new ParameterError("Invalid value for parameter (autoUpdateSolInfo)");
    }
    else if (param.equals("timingLevel")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (timingLevel)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (timingLevel)");
      M.task_put_param("MSK_IPAR_TIMING_LEVEL", val);
    }
    else if (param.equals("mioPerspectiveReformulate")) {
      throw new ParameterError("Invalid value for parameter (mioPerspectiveReformulate)");
    }
    else if (param.equals("biIgnoreNumError")) {
      throw new ParameterError("Invalid value for parameter (biIgnoreNumError)");
    }
    else if (param.equals("mioNodeSelection")) {
      throw new ParameterError("Invalid value for parameter (mioNodeSelection)");
    }
    else if (param.equals("intpntMaxNumRefinementSteps")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxNumRefinementSteps)");
      M.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_REFINEMENT_STEPS", value);
    }
    else if (param.equals("logSimMinor")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logSimMinor)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logSimMinor)");
      M.task_put_param("MSK_IPAR_LOG_SIM_MINOR", val);
    }
    else if (param.equals("simMaxIterations")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simMaxIterations)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simMaxIterations)");
      M.task_put_param("MSK_IPAR_SIM_MAX_ITERATIONS", val);
    }
    else if (param.equals("mioProbingLevel")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioProbingLevel)");
      M.task_put_param("MSK_IPAR_MIO_PROBING_LEVEL", value);
    }
    else if (param.equals("intpntMaxIterations")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
      M.task_put_param("MSK_IPAR_INTPNT_MAX_ITERATIONS", val);
    }
    else if (param.equals("cacheLicense")) {
      throw new ParameterError("Invalid value for parameter (cacheLicense)");
    }
    else if (param.equals("logBi")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logBi)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logBi)");
      M.task_put_param("MSK_IPAR_LOG_BI", val);
    }
    else if (param.equals("intpntMaxNumCor")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
      double val = value;
      // -1 is the smallest accepted value and -2 throws. There is no upper limit beyond the int
      // range.
      if (!(val >= -1))
        throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
      M.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_COR", val);
    }
    else if (param.equals("writeLpLineWidth")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
      double val = value;
      // The lower limit 40 is inclusive: 40 passes and 39 throws. Larger whole numbers are
      // accepted up to the int range.
      if (!(val >= 40))
        throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
      M.task_put_param("MSK_IPAR_WRITE_LP_LINE_WIDTH", val);
    }
    else if (param.equals("simDegen")) {
      throw new ParameterError("Invalid value for parameter (simDegen)");
    }
    else if (param.equals("licenseWait")) {
      throw new ParameterError("Invalid value for parameter (licenseWait)");
    }
    else if (param.equals("presolveEliminatorMaxNumTries")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxNumTries)");
      M.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_NUM_TRIES", value);
    }
    else if (param.equals("simRefactorFreq")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
      M.task_put_param("MSK_IPAR_SIM_REFACTOR_FREQ", val);
    }
    else if (param.equals("simDualSelection")) {
      throw new ParameterError("Invalid value for parameter (simDualSelection)");
    }
    else if (param.equals("simSolveForm")) {
      throw new ParameterError("Invalid value for parameter (simSolveForm)");
    }
    else if (param.equals("logIntpnt")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logIntpnt)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logIntpnt)");
      M.task_put_param("MSK_IPAR_LOG_INTPNT", val);
    }
    else if (param.equals("logMio")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logMio)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logMio)");
      M.task_put_param("MSK_IPAR_LOG_MIO", val);
    }
    else if (param.equals("simHotstart")) {
      throw new ParameterError("Invalid value for parameter (simHotstart)");
    }
    else if (param.equals("simExploitDupvec")) {
      throw new ParameterError("Invalid value for parameter (simExploitDupvec)");
    }
    else if (param.equals("mioBranchDir")) {
      throw new ParameterError("Invalid value for parameter (mioBranchDir)");
    }
    else if (param.equals("mioRinsMaxNodes")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
      double val = value;
      // -1 is the smallest accepted value here, as for intpntMaxNumCor.
      if (!(val >= -1))
        throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
      M.task_put_param("MSK_IPAR_MIO_RINS_MAX_NODES", val);
    }
    else if (param.equals("mioCutCmir")) {
      throw new ParameterError("Invalid value for parameter (mioCutCmir)");
    }
    else if (param.equals("biMaxIterations")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (biMaxIterations)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (biMaxIterations)");
      M.task_put_param("MSK_IPAR_BI_MAX_ITERATIONS", val);
    }
    else if (param.equals("simHotstartLu")) {
      throw new ParameterError("Invalid value for parameter (simHotstartLu)");
    }
    else if (param.equals("presolveLindepRelWorkTrh")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveLindepRelWorkTrh)");
      M.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_REL_WORK_TRH", value);
    }
    else if (param.equals("mioVbDetectionLevel")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
      double val = value;
      // Only values up to 2 pass, so 3 throws. Negative whole numbers are not refused here.
      if (!(val <= 2))
        throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
      M.task_put_param("MSK_IPAR_MIO_VB_DETECTION_LEVEL", val);
    }
    else if (param.equals("presolveLindepUse")) {
      throw new ParameterError("Invalid value for parameter (presolveLindepUse)");
    }
    else if (param.equals("intpntHotstart")) {
      throw new ParameterError("Invalid value for parameter (intpntHotstart)");
    }
    else if (param.equals("intpntStartingPoint")) {
      throw new ParameterError("Invalid value for parameter (intpntStartingPoint)");
    }
    else if (param.equals("mioCutImpliedBound")) {
      throw new ParameterError("Invalid value for parameter (mioCutImpliedBound)");
    }
    else if (param.equals("licensePauseTime")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (licensePauseTime)");
      double val = value;
      // The upper limit 1000000 is inclusive and lies inside the int range. Negative whole numbers
      // pass.
      if (!(val <= 1000000))
        throw new ParameterError("Invalid value for parameter (licensePauseTime)");
      M.task_put_param("MSK_IPAR_LICENSE_PAUSE_TIME", val);
    }
    else if (param.equals("intpntDiffStep")) {
      throw new ParameterError("Invalid value for parameter (intpntDiffStep)");
    }
    else if (param.equals("simScaling")) {
      throw new ParameterError("Invalid value for parameter (simScaling)");
    }
    else if (param.equals("writeLpTermsPerLine")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
      M.task_put_param("MSK_IPAR_WRITE_LP_TERMS_PER_LINE", val);
    }
    else if (param.equals("biIgnoreMaxIter")) {
      throw new ParameterError("Invalid value for parameter (biIgnoreMaxIter)");
    }
    else if (param.equals("presolveLindepAbsWorkTrh")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (presolveLindepAbsWorkTrh)");
      M.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_ABS_WORK_TRH", value);
    }
    else if (param.equals("intpntSolveForm")) {
      throw new ParameterError("Invalid value for parameter (intpntSolveForm)");
    }
    else if (param.equals("writeLpFullObj")) {
      throw new ParameterError("Invalid value for parameter (writeLpFullObj)");
    }
    else if (param.equals("simBasisFactorUse")) {
      throw new ParameterError("Invalid value for parameter (simBasisFactorUse)");
    }
    else if (param.equals("intpntRegularizationUse")) {
      throw new ParameterError("Invalid value for parameter (intpntRegularizationUse)");
    }
    else if (param.equals("biCleanOptimizer")) {
      throw new ParameterError("Invalid value for parameter (biCleanOptimizer)");
    }
    else if (param.equals("infeasPreferPrimal")) {
      throw new ParameterError("Invalid value for parameter (infeasPreferPrimal)");
    }
    else if (param.equals("logStorage")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logStorage)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logStorage)");
      M.task_put_param("MSK_IPAR_LOG_STORAGE", val);
    }
    else if (param.equals("intpntBasis")) {
      throw new ParameterError("Invalid value for parameter (intpntBasis)");
    }
    else if (param.equals("logCutSecondOpt")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
      M.task_put_param("MSK_IPAR_LOG_CUT_SECOND_OPT", val);
    }
    else if (param.equals("mioMaxNumSolutions")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioMaxNumSolutions)");
      // Only integrality is checked. Zero and negative whole numbers are forwarded unchanged.
      M.task_put_param("MSK_IPAR_MIO_MAX_NUM_SOLUTIONS", value);
    }
    else if (param.equals("mioCutSelectionLevel")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
      double val = value;
      // Only the upper limit 1 is tested: 1 passes, 2 throws, and negatives are forwarded.
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
      M.task_put_param("MSK_IPAR_MIO_CUT_SELECTION_LEVEL", val);
    }
    else if (param.equals("simMaxNumSetbacks")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
      M.task_put_param("MSK_IPAR_SIM_MAX_NUM_SETBACKS", val);
    }
    else if (param.equals("simNonSingular")) {
      throw new ParameterError("Invalid value for parameter (simNonSingular)");
    }
    else if (param.equals("mioCutClique")) {
      throw new ParameterError("Invalid value for parameter (mioCutClique)");
    }
    else if (param.equals("logOrder")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logOrder)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logOrder)");
      M.task_put_param("MSK_IPAR_LOG_ORDER", val);
    }
    else if (param.equals("logOptimizer")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logOptimizer)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logOptimizer)");
      M.task_put_param("MSK_IPAR_LOG_OPTIMIZER", val);
    }
    else if (param.equals("mioMaxNumBranches")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioMaxNumBranches)");
      M.task_put_param("MSK_IPAR_MIO_MAX_NUM_BRANCHES", value);
    }
    else if (param.equals("simPrimalCrash")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
      M.task_put_param("MSK_IPAR_SIM_PRIMAL_CRASH", val);
    }
    else if (param.equals("mioConstructSol")) {
      throw new ParameterError("Invalid value for parameter (mioConstructSol)");
    }
    else if (param.equals("simInteger")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simInteger)");
      double val = value;
      if (!(val <= 10))
        throw new ParameterError("Invalid value for parameter (simInteger)");
      M.task_put_param("MSK_IPAR_SIM_INTEGER", val);
    }
    else if (param.equals("simPrimalRestrictSelection")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
      double val = value;
      if (!(val <= 100))
        throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
      M.task_put_param("MSK_IPAR_SIM_PRIMAL_RESTRICT_SELECTION", val);
    }
    else if (param.equals("optimizer")) {
      throw new ParameterError("Invalid value for parameter (optimizer)");
    }
    else if (param.equals("maxNumWarnings")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (maxNumWarnings)");
      M.task_put_param("MSK_IPAR_MAX_NUM_WARNINGS", value);
    }
    else if (param.equals("licenseSuppressExpireWrns")) {
      throw new ParameterError("Invalid value for parameter (licenseSuppressExpireWrns)");
    }
    else if (param.equals("logExpand")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logExpand)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logExpand)");
      M.task_put_param("MSK_IPAR_LOG_EXPAND", val);
    }
    else if (param.equals("licenseDebug")) {
      throw new ParameterError("Invalid value for parameter (licenseDebug)");
    }
    else if (param.equals("logResponse")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logResponse)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logResponse)");
      M.task_put_param("MSK_IPAR_LOG_RESPONSE", val);
    }
    else if (param.equals("log")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (log)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (log)");
      M.task_put_param("MSK_IPAR_LOG", val);
    }
    else if (param.equals("mioRootRepeatPresolveLevel")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
      M.task_put_param("MSK_IPAR_MIO_ROOT_REPEAT_PRESOLVE_LEVEL", val);
    }
    else if (param.equals("simSwitchOptimizer")) {
      throw new ParameterError("Invalid value for parameter (simSwitchOptimizer)");
    }
    else if (param.equals("numThreads")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (numThreads)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (numThreads)");
      // 0 passes the lower limit, and there is no upper limit beyond the int range.
      M.task_put_param("MSK_IPAR_NUM_THREADS", val);
    }
    else if (param.equals("simDualCrash")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (simDualCrash)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (simDualCrash)");
      M.task_put_param("MSK_IPAR_SIM_DUAL_CRASH", val);
    }
    else if (param.equals("logHead")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logHead)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logHead)");
      M.task_put_param("MSK_IPAR_LOG_HEAD", val);
    }
    else if (param.equals("simReformulation")) {
      throw new ParameterError("Invalid value for parameter (simReformulation)");
    }
    else if (param.equals("simSaveLu")) {
      throw new ParameterError("Invalid value for parameter (simSaveLu)");
    }
    else if (param.equals("mioMaxNumRelaxs")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioMaxNumRelaxs)");
      M.task_put_param("MSK_IPAR_MIO_MAX_NUM_RELAXS", value);
    }
    else if (param.equals("logFile")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (logFile)");
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (logFile)");
      M.task_put_param("MSK_IPAR_LOG_FILE", val);
    }
    else if (param.equals("mioHeuristicLevel")) {
      if (!(value - (int)value == 0))
        throw new ParameterError("Invalid value for parameter (mioHeuristicLevel)");
      M.task_put_param("MSK_IPAR_MIO_HEURISTIC_LEVEL", value);
    }
    else if (param.equals("intpntScaling")) {
      throw new ParameterError("Invalid value for parameter (intpntScaling)");
    }
    else if (param.equals("lowerObjCutFiniteTrh")) {
      // Keys prefixed MSK_DPAR_ never go through the integer test. This one has no range check
      // either, so any double is forwarded unchanged: fractions, negatives, infinities and NaN
      // alike.
      M.task_put_param("MSK_DPAR_LOWER_OBJ_CUT_FINITE_TRH", value);
    }
    else if (param.equals("mioMaxTime")) {
      // This parameter has no integer test and no range check, so any double value is forwarded.
      M.task_put_param("MSK_DPAR_MIO_MAX_TIME", value);
    }
    else if (param.equals("basisTolS")) {
      double val = value;
      // The limit is written as a negated comparison, so any value for which val >= 1.0e-9 is
      // false is refused, NaN included. 1.0e-9 itself passes, while 0 and 5.0e-10 throw.
      if (!(val >= 1.0e-9))
        throw new ParameterError("Invalid value for parameter (basisTolS)");
      M.task_put_param("MSK_DPAR_BASIS_TOL_S", val);
    }
    else if (param.equals("presolveTolS")) {
      double val = value;
      // The lower limit 0 is inclusive, and -0.0 also passes because -0.0 >= 0 is true for Java
      // doubles. Only the sign is checked; there is no upper limit.
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolS)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_S", val);
    }
    else if (param.equals("upperObjCut")) {
      M.task_put_param("MSK_DPAR_UPPER_OBJ_CUT", value);
    }
    else if (param.equals("intpntCoTolDfeas")) {
      double val = value;
      // Only the upper limit 1 is tested: 1 passes and 1.0000001 throws. Zero and negative values
      // are forwarded, and NaN is refused because the comparison fails.
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_DFEAS", val);
    }
    else if (param.equals("intpntQoTolNearRel")) {
      double val = value;
      // The lower limit 1 is inclusive: 1 passes, 0.5 throws, and there is no upper limit.
      if (!(val >= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_NEAR_REL", val);
    }
    else if (param.equals("mioTolAbsGap")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
      M.task_put_param("MSK_DPAR_MIO_TOL_ABS_GAP", val);
    }
    else if (param.equals("upperObjCutFiniteTrh")) {
      M.task_put_param("MSK_DPAR_UPPER_OBJ_CUT_FINITE_TRH", value);
    }
    else if (param.equals("mioTolAbsRelaxInt")) {
      double val = value;
      // Like basisTolS, the lower limit 1.0e-9 is inclusive, so zero is refused.
      if (!(val >= 1.0e-9))
        throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
      M.task_put_param("MSK_DPAR_MIO_TOL_ABS_RELAX_INT", val);
    }
    else if (param.equals("semidefiniteTolApprox")) {
      double val = value;
      // The lower limit 1.0e-15 is inclusive, so 0 and 1.0e-16 throw.
      if (!(val >= 1.0e-15))
        throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
      M.task_put_param("MSK_DPAR_SEMIDEFINITE_TOL_APPROX", val);
    }
    else if (param.equals("mioTolRelDualBoundImprovement")) {
      double val = value;
      // Only the upper limit 1 is tested; zero and negative values pass.
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
      M.task_put_param("MSK_DPAR_MIO_TOL_REL_DUAL_BOUND_IMPROVEMENT", val);
    }
    else if (param.equals("mioNearTolRelGap")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
      M.task_put_param("MSK_DPAR_MIO_NEAR_TOL_REL_GAP", val);
    }
    else if (param.equals("presolveTolRelLindep")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_REL_LINDEP", val);
    }
    else if (param.equals("intpntTolDsafe")) {
      double val = value;
      // The lower limit 1.0e-4 is inclusive: 1.0e-4 passes and 5.0e-5 throws. There is no upper
      // limit.
      if (!(val >= 1.0e-4))
        throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_DSAFE", val);
    }
    else if (param.equals("mioTolFeas")) {
      double val = value;
      // The upper limit 1.0e-3 is much tighter than the limit of 1 used by most tolerances: 1.0e-3
      // passes, 0.01 throws, and zero or negative values pass.
      if (!(val <= 1.0e-3))
        throw new ParameterError("Invalid value for parameter (mioTolFeas)");
      M.task_put_param("MSK_DPAR_MIO_TOL_FEAS", val);
    }
    else if (param.equals("intpntTolInfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_INFEAS", val);
    }
    else if (param.equals("optimizerMaxTime")) {
      // There is no range check here, so any double, negative ones included, reaches the task.
      M.task_put_param("MSK_DPAR_OPTIMIZER_MAX_TIME", value);
    }
    else if (param.equals("anaSolInfeasTol")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
      M.task_put_param("MSK_DPAR_ANA_SOL_INFEAS_TOL", val);
    }
    else if (param.equals("simplexAbsTolPiv")) {
      double val = value;
      // The lower limit 1.0e-12 is inclusive, so 0 and 1.0e-13 throw.
      if (!(val >= 1.0e-12))
        throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
      M.task_put_param("MSK_DPAR_SIMPLEX_ABS_TOL_PIV", val);
    }
    else if (param.equals("intpntTolMuRed")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_MU_RED", val);
    }
    else if (param.equals("intpntCoTolMuRed")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_MU_RED", val);
    }
    else if (param.equals("intpntCoTolRelGap")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_REL_GAP", val);
    }
    else if (param.equals("lowerObjCut")) {
      // This parameter has no range check, so any double is forwarded, as for upperObjCut.
      M.task_put_param("MSK_DPAR_LOWER_OBJ_CUT", value);
    }
    else if (param.equals("mioDisableTermTime")) {
      M.task_put_param("MSK_DPAR_MIO_DISABLE_TERM_TIME", value);
    }
    else if (param.equals("intpntTolRelStep")) {
      double val = value;
      // The upper limit 0.999999 is inclusive, so 0.999999 passes while 1.0 throws. Zero and
      // negative values pass.
      if (!(val <= 0.999999))
        throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_REL_STEP", val);
    }
    else if (param.equals("simLuTolRelPiv")) {
      double val = value;
      // The same upper limit 0.999999 applies, so 1.0 is refused.
      if (!(val <= 0.999999))
        throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
      M.task_put_param("MSK_DPAR_SIM_LU_TOL_REL_PIV", val);
    }
    else if (param.equals("intpntTolStepSize")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_STEP_SIZE", val);
    }
    else if (param.equals("intpntTolPfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_PFEAS", val);
    }
    else if (param.equals("basisRelTolS")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (basisRelTolS)");
      M.task_put_param("MSK_DPAR_BASIS_REL_TOL_S", val);
    }
    else if (param.equals("presolveTolAbsLindep")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_ABS_LINDEP", val);
    }
    else if (param.equals("intpntCoTolInfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_INFEAS", val);
    }
    else if (param.equals("mioRelGapConst")) {
      double val = value;
      // The lower limit 1.0e-15 is inclusive, so zero throws.
      if (!(val >= 1.0e-15))
        throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
      M.task_put_param("MSK_DPAR_MIO_REL_GAP_CONST", val);
    }
    else if (param.equals("presolveTolAij")) {
      double val = value;
      // The lower limit 1.0e-15 is inclusive, so zero throws.
      if (!(val >= 1.0e-15))
        throw new ParameterError("Invalid value for parameter (presolveTolAij)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_AIJ", val);
    }
    else if (param.equals("presolveTolX")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (presolveTolX)");
      M.task_put_param("MSK_DPAR_PRESOLVE_TOL_X", val);
    }
    else if (param.equals("intpntTolPath")) {
      double val = value;
      // The upper limit 0.9999 is tighter than the 0.999999 used for intpntTolRelStep: 0.99995 is
      // refused here.
      if (!(val <= 0.9999))
        throw new ParameterError("Invalid value for parameter (intpntTolPath)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_PATH", val);
    }
    else if (param.equals("basisTolX")) {
      double val = value;
      if (!(val >= 1.0e-9))
        throw new ParameterError("Invalid value for parameter (basisTolX)");
      M.task_put_param("MSK_DPAR_BASIS_TOL_X", val);
    }
    else if (param.equals("intpntTolRelGap")) {
      double val = value;
      // The lower limit 1.0e-14 is inclusive, so 1.0e-15 and 0 throw. There is no upper limit.
      if (!(val >= 1.0e-14))
        throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_REL_GAP", val);
    }
    else if (param.equals("intpntTolPsafe")) {
      double val = value;
      if (!(val >= 1.0e-4))
        throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_PSAFE", val);
    }
    else if (param.equals("intpntCoTolNearRel")) {
      double val = value;
      // The lower limit 1 is inclusive, as for intpntQoTolNearRel: 0.5 throws.
      if (!(val >= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_NEAR_REL", val);
    }
    else if (param.equals("intpntQoTolRelGap")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_REL_GAP", val);
    }
    else if (param.equals("intpntQoTolInfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_INFEAS", val);
    }
    else if (param.equals("intpntQoTolDfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_DFEAS", val);
    }
    else if (param.equals("intpntTolDfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_TOL_DFEAS", val);
    }
    else if (param.equals("mioNearTolAbsGap")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
      M.task_put_param("MSK_DPAR_MIO_NEAR_TOL_ABS_GAP", val);
    }
    else if (param.equals("intpntQoTolPfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_PFEAS", val);
    }
    else if (param.equals("mioTolRelGap")) {
      double val = value;
      if (!(val >= 0))
        throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
      M.task_put_param("MSK_DPAR_MIO_TOL_REL_GAP", val);
    }
    else if (param.equals("intpntQoTolMuRed")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
      M.task_put_param("MSK_DPAR_INTPNT_QO_TOL_MU_RED", val);
    }
    else if (param.equals("intpntCoTolPfeas")) {
      double val = value;
      if (!(val <= 1))
        throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
      M.task_put_param("MSK_DPAR_INTPNT_CO_TOL_PFEAS", val);
    }
    else {
      // Any name not matched above ends here, including a differently cased spelling such as
      // "NumThreads". Unlike the refusals for recognised names, this message does not include the
      // name that was given.
      throw new ParameterError("Unknown parameter");
    }
  }

}
