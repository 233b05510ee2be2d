package privelix.fusion;

/**
 * Maps a Fusion-style parameter name to a task parameter key and passes an int value to the model,
 * after a per-name range check where one exists. Keys with the MSK_IPAR_ prefix receive the int as
 * is. Keys with the MSK_DPAR_ prefix receive it widened to double.
 */
public class Parameters {
    /**
     * Names are matched by exact, case-sensitive string comparison, and the first matching branch
     * wins. A name that matches no branch throws ParameterError("Unknown parameter"). A null
     * paramname throws NullPointerException at the first equals call, before any check. Each
     * branch either calls task_put_param exactly once or throws, so a rejected value never reaches
     * the model. When adding a name, give it only one branch; a second branch with the same name
     * would never be reached.
     */
    public static void setParameter(Model model, String paramname, int value) {
        if (paramname.equals("simStabilityPriority")) {
            // Only an upper bound is checked here. Zero and negative ints pass this check and are
            // sent on unchanged.
            final int value_ = (int) value;
            // Worked boundary: 100 is accepted and 101 throws.
            if (value_ > 100) throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
            model.task_put_param("MSK_IPAR_SIM_STABILITY_PRIORITY",value_);
        } 

        else if (paramname.equals("simPrimalPhaseoneMethod")) {
            final int value_ = (int) value;
            // Worked boundary: 10 is accepted and 11 throws. There is no lower bound, so negatives
            // pass.
            if (value_ > 10) throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
            model.task_put_param("MSK_IPAR_SIM_PRIMAL_PHASEONE_METHOD",value_);
        } 

        else if (paramname.equals("mioNodeOptimizer")) {
                     // This name always throws from the int overload, whatever the value. No int
                     // value is accepted for it here, and the model is never touched.
                     throw new ParameterError("Invalid value for parameter (mioNodeOptimizer)");
        } 

        else if (paramname.equals("presolveLevel")) {
            // No range check is done for this name. Any int, including negatives, goes straight to
            // the task.
            model.task_put_param("MSK_IPAR_PRESOLVE_LEVEL",value);
        } 

        else if (paramname.equals("mioMtUserCb")) {
                     throw new ParameterError("Invalid value for parameter (mioMtUserCb)");
        } 

        else if (paramname.equals("presolveUse")) {
                     throw new ParameterError("Invalid value for parameter (presolveUse)");
        } 

        else if (paramname.equals("mioCutKnapsackCover")) {
                     throw new ParameterError("Invalid value for parameter (mioCutKnapsackCover)");
        } 

        else if (paramname.equals("intpntOrderMethod")) {
                     throw new ParameterError("Invalid value for parameter (intpntOrderMethod)");
        } 

        else if (paramname.equals("logInfeasAna")) {
            final int value_ = (int) value;
            // Only a lower bound is checked here: 0 is accepted and -1 throws. The other log-level
            // names below follow the same rule.
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logInfeasAna)");
            model.task_put_param("MSK_IPAR_LOG_INFEAS_ANA",value_);
        } 

        else if (paramname.equals("simPrimalSelection")) {
                     throw new ParameterError("Invalid value for parameter (simPrimalSelection)");
        } 

        else if (paramname.equals("simDualRestrictSelection")) {
            final int value_ = (int) value;
            // Upper bound only: 100 passes, 101 throws, and negatives are not rejected here.
            if (value_ > 100) throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
            model.task_put_param("MSK_IPAR_SIM_DUAL_RESTRICT_SELECTION",value_);
        } 

        else if (paramname.equals("logMioFreq")) {
            // Passed through with no range check, so negative values reach the task.
            model.task_put_param("MSK_IPAR_LOG_MIO_FREQ",value);
        } 

        else if (paramname.equals("mioRootOptimizer")) {
                     throw new ParameterError("Invalid value for parameter (mioRootOptimizer)");
        } 

        else if (paramname.equals("simDualPhaseoneMethod")) {
            final int value_ = (int) value;
            // Same rule as the primal phase-one method: values up to 10 pass and 11 throws.
            if (value_ > 10) throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
            model.task_put_param("MSK_IPAR_SIM_DUAL_PHASEONE_METHOD",value_);
        } 

        else if (paramname.equals("logBiFreq")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logBiFreq)");
            model.task_put_param("MSK_IPAR_LOG_BI_FREQ",value_);
        } 

        else if (paramname.equals("logPresolve")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logPresolve)");
            model.task_put_param("MSK_IPAR_LOG_PRESOLVE",value_);
        } 

        else if (paramname.equals("intpntOffColTrh")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
            model.task_put_param("MSK_IPAR_INTPNT_OFF_COL_TRH",value_);
        } 

        else if (paramname.equals("mioMode")) {
                     throw new ParameterError("Invalid value for parameter (mioMode)");
        } 

        else if (paramname.equals("mioCutGmi")) {
                     throw new ParameterError("Invalid value for parameter (mioCutGmi)");
        } 

        else if (paramname.equals("licenseTrhExpiryWrn")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
            model.task_put_param("MSK_IPAR_LICENSE_TRH_EXPIRY_WRN",value_);
        } 

        else if (paramname.equals("logSim")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logSim)");
            model.task_put_param("MSK_IPAR_LOG_SIM",value_);
        } 

        else if (paramname.equals("mtSpincount")) {
            final int value_ = (int) value;
            // Worked boundary: 1000000000 is accepted and 1000000001 throws. Every int below that,
            // including negatives, passes.
            if (value_ > 1000000000) throw new ParameterError("Invalid value for parameter (mtSpincount)");
            model.task_put_param("MSK_IPAR_MT_SPINCOUNT",value_);
        } 

        else if (paramname.equals("simScalingMethod")) {
                     throw new ParameterError("Invalid value for parameter (simScalingMethod)");
        } 

        else if (paramname.equals("logAnaPro")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logAnaPro)");
            model.task_put_param("MSK_IPAR_LOG_ANA_PRO",value_);
        } 

        else if (paramname.equals("logSimFreq")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logSimFreq)");
            model.task_put_param("MSK_IPAR_LOG_SIM_FREQ",value_);
        } 

        else if (paramname.equals("presolveMaxNumReductions")) {
            // Passed through unchecked. The range for this key is left to the task.
            model.task_put_param("MSK_IPAR_PRESOLVE_MAX_NUM_REDUCTIONS",value);
        } 

        else if (paramname.equals("intpntMultiThread")) {
                     throw new ParameterError("Invalid value for parameter (intpntMultiThread)");
        } 

        else if (paramname.equals("writeLpQuotedNames")) {
                     throw new ParameterError("Invalid value for parameter (writeLpQuotedNames)");
        } 

        else if (paramname.equals("presolveEliminatorMaxFill")) {
            model.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_FILL",value);
        } 

        else if (paramname.equals("logFactor")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logFactor)");
            model.task_put_param("MSK_IPAR_LOG_FACTOR",value_);
        } 

        else if (paramname.equals("autoUpdateSolInfo")) {
                     throw new ParameterError("Invalid value for parameter (autoUpdateSolInfo)");
        } 

        else if (paramname.equals("timingLevel")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (timingLevel)");
            model.task_put_param("MSK_IPAR_TIMING_LEVEL",value_);
        } 

        else if (paramname.equals("mioPerspectiveReformulate")) {
                     throw new ParameterError("Invalid value for parameter (mioPerspectiveReformulate)");
        } 

        else if (paramname.equals("biIgnoreNumError")) {
                     throw new ParameterError("Invalid value for parameter (biIgnoreNumError)");
        } 

        else if (paramname.equals("mioNodeSelection")) {
                     throw new ParameterError("Invalid value for parameter (mioNodeSelection)");
        } 

        else if (paramname.equals("intpntMaxNumRefinementSteps")) {
            // Passed through with no range check.
            model.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_REFINEMENT_STEPS",value);
        } 

        else if (paramname.equals("logSimMinor")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logSimMinor)");
            model.task_put_param("MSK_IPAR_LOG_SIM_MINOR",value_);
        } 

        else if (paramname.equals("simMaxIterations")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simMaxIterations)");
            model.task_put_param("MSK_IPAR_SIM_MAX_ITERATIONS",value_);
        } 

        else if (paramname.equals("mioProbingLevel")) {
            model.task_put_param("MSK_IPAR_MIO_PROBING_LEVEL",value);
        } 

        else if (paramname.equals("intpntMaxIterations")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
            model.task_put_param("MSK_IPAR_INTPNT_MAX_ITERATIONS",value_);
        } 

        else if (paramname.equals("cacheLicense")) {
                     throw new ParameterError("Invalid value for parameter (cacheLicense)");
        } 

        else if (paramname.equals("logBi")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logBi)");
            model.task_put_param("MSK_IPAR_LOG_BI",value_);
        } 

        else if (paramname.equals("intpntMaxNumCor")) {
            final int value_ = (int) value;
            // The lower bound here is -1, not 0. So -1 is accepted and -2 throws.
            if (-1 > value_) throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
            model.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_COR",value_);
        } 

        else if (paramname.equals("writeLpLineWidth")) {
            final int value_ = (int) value;
            // The minimum here is 40, not 0. So 39 throws and 40 is accepted, and there is no
            // upper bound.
            if (40 > value_) throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
            model.task_put_param("MSK_IPAR_WRITE_LP_LINE_WIDTH",value_);
        } 

        else if (paramname.equals("simDegen")) {
                     throw new ParameterError("Invalid value for parameter (simDegen)");
        } 

        else if (paramname.equals("licenseWait")) {
                     throw new ParameterError("Invalid value for parameter (licenseWait)");
        } 

        else if (paramname.equals("presolveEliminatorMaxNumTries")) {
            model.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_NUM_TRIES",value);
        } 

        else if (paramname.equals("simRefactorFreq")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
            model.task_put_param("MSK_IPAR_SIM_REFACTOR_FREQ",value_);
        } 

        else if (paramname.equals("simDualSelection")) {
                     throw new ParameterError("Invalid value for parameter (simDualSelection)");
        } 

        else if (paramname.equals("simSolveForm")) {
                     throw new ParameterError("Invalid value for parameter (simSolveForm)");
        } 

        else if (paramname.equals("logIntpnt")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logIntpnt)");
            model.task_put_param("MSK_IPAR_LOG_INTPNT",value_);
        } 

        else if (paramname.equals("logMio")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logMio)");
            model.task_put_param("MSK_IPAR_LOG_MIO",value_);
        } 

        else if (paramname.equals("simHotstart")) {
                     throw new ParameterError("Invalid value for parameter (simHotstart)");
        } 

        else if (paramname.equals("simExploitDupvec")) {
                     throw new ParameterError("Invalid value for parameter (simExploitDupvec)");
        } 

        else if (paramname.equals("mioBranchDir")) {
                     throw new ParameterError("Invalid value for parameter (mioBranchDir)");
        } 

        else if (paramname.equals("mioRinsMaxNodes")) {
            final int value_ = (int) value;
            // Like the corrector count, -1 is the smallest accepted value and -2 throws.
            if (-1 > value_) throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
            model.task_put_param("MSK_IPAR_MIO_RINS_MAX_NODES",value_);
        } 

        else if (paramname.equals("mioCutCmir")) {
                     throw new ParameterError("Invalid value for parameter (mioCutCmir)");
        } 

        else if (paramname.equals("biMaxIterations")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (biMaxIterations)");
            model.task_put_param("MSK_IPAR_BI_MAX_ITERATIONS",value_);
        } 

        else if (paramname.equals("simHotstartLu")) {
                     throw new ParameterError("Invalid value for parameter (simHotstartLu)");
        } 

        else if (paramname.equals("presolveLindepRelWorkTrh")) {
            model.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_REL_WORK_TRH",value);
        } 

        else if (paramname.equals("mioVbDetectionLevel")) {
            final int value_ = (int) value;
            // Upper bound 2: values 2 and below pass, including negatives, and 3 throws.
            if (value_ > 2) throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
            model.task_put_param("MSK_IPAR_MIO_VB_DETECTION_LEVEL",value_);
        } 

        else if (paramname.equals("presolveLindepUse")) {
                     throw new ParameterError("Invalid value for parameter (presolveLindepUse)");
        } 

        else if (paramname.equals("intpntHotstart")) {
                     throw new ParameterError("Invalid value for parameter (intpntHotstart)");
        } 

        else if (paramname.equals("intpntStartingPoint")) {
                     throw new ParameterError("Invalid value for parameter (intpntStartingPoint)");
        } 

        else if (paramname.equals("mioCutImpliedBound")) {
                     throw new ParameterError("Invalid value for parameter (mioCutImpliedBound)");
        } 

        else if (paramname.equals("licensePauseTime")) {
            final int value_ = (int) value;
            // Worked boundary: 1000000 is accepted and 1000001 throws. There is no lower bound.
            if (value_ > 1000000) throw new ParameterError("Invalid value for parameter (licensePauseTime)");
            model.task_put_param("MSK_IPAR_LICENSE_PAUSE_TIME",value_);
        } 

        else if (paramname.equals("intpntDiffStep")) {
                     throw new ParameterError("Invalid value for parameter (intpntDiffStep)");
        } 

        else if (paramname.equals("simScaling")) {
                     throw new ParameterError("Invalid value for parameter (simScaling)");
        } 

        else if (paramname.equals("writeLpTermsPerLine")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
            model.task_put_param("MSK_IPAR_WRITE_LP_TERMS_PER_LINE",value_);
        } 

        else if (paramname.equals("biIgnoreMaxIter")) {
                     throw new ParameterError("Invalid value for parameter (biIgnoreMaxIter)");
        } 

        else if (paramname.equals("presolveLindepAbsWorkTrh")) {
            model.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_ABS_WORK_TRH",value);
        } 

        else if (paramname.equals("intpntSolveForm")) {
                     throw new ParameterError("Invalid value for parameter (intpntSolveForm)");
        } 

        else if (paramname.equals("writeLpFullObj")) {
                     throw new ParameterError("Invalid value for parameter (writeLpFullObj)");
        } 

        else if (paramname.equals("simBasisFactorUse")) {
                     throw new ParameterError("Invalid value for parameter (simBasisFactorUse)");
        } 

        else if (paramname.equals("intpntRegularizationUse")) {
                     throw new ParameterError("Invalid value for parameter (intpntRegularizationUse)");
        } 

        else if (paramname.equals("biCleanOptimizer")) {
                     throw new ParameterError("Invalid value for parameter (biCleanOptimizer)");
        } 

        else if (paramname.equals("infeasPreferPrimal")) {
                     throw new ParameterError("Invalid value for parameter (infeasPreferPrimal)");
        } 

        else if (paramname.equals("logStorage")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logStorage)");
            model.task_put_param("MSK_IPAR_LOG_STORAGE",value_);
        } 

        else if (paramname.equals("intpntBasis")) {
                     throw new ParameterError("Invalid value for parameter (intpntBasis)");
        } 

        else if (paramname.equals("logCutSecondOpt")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
            model.task_put_param("MSK_IPAR_LOG_CUT_SECOND_OPT",value_);
        } 

        else if (paramname.equals("mioMaxNumSolutions")) {
            model.task_put_param("MSK_IPAR_MIO_MAX_NUM_SOLUTIONS",value);
        } 

        else if (paramname.equals("mioCutSelectionLevel")) {
            final int value_ = (int) value;
            // Upper bound 1: 1, 0 and negatives pass, and 2 throws.
            if (value_ > 1) throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
            model.task_put_param("MSK_IPAR_MIO_CUT_SELECTION_LEVEL",value_);
        } 

        else if (paramname.equals("simMaxNumSetbacks")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
            model.task_put_param("MSK_IPAR_SIM_MAX_NUM_SETBACKS",value_);
        } 

        else if (paramname.equals("simNonSingular")) {
                     throw new ParameterError("Invalid value for parameter (simNonSingular)");
        } 

        else if (paramname.equals("mioCutClique")) {
                     throw new ParameterError("Invalid value for parameter (mioCutClique)");
        } 

        else if (paramname.equals("logOrder")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logOrder)");
            model.task_put_param("MSK_IPAR_LOG_ORDER",value_);
        } 

        else if (paramname.equals("logOptimizer")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logOptimizer)");
            model.task_put_param("MSK_IPAR_LOG_OPTIMIZER",value_);
        } 

        else if (paramname.equals("mioMaxNumBranches")) {
            model.task_put_param("MSK_IPAR_MIO_MAX_NUM_BRANCHES",value);
        } 

        else if (paramname.equals("simPrimalCrash")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
            model.task_put_param("MSK_IPAR_SIM_PRIMAL_CRASH",value_);
        } 

        else if (paramname.equals("mioConstructSol")) {
                     throw new ParameterError("Invalid value for parameter (mioConstructSol)");
        } 

        else if (paramname.equals("simInteger")) {
            final int value_ = (int) value;
            // Upper bound 10 with no lower bound. So 10 passes and 11 throws.
            if (value_ > 10) throw new ParameterError("Invalid value for parameter (simInteger)");
            model.task_put_param("MSK_IPAR_SIM_INTEGER",value_);
        } 

        else if (paramname.equals("simPrimalRestrictSelection")) {
            final int value_ = (int) value;
            if (value_ > 100) throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
            model.task_put_param("MSK_IPAR_SIM_PRIMAL_RESTRICT_SELECTION",value_);
        } 

        else if (paramname.equals("optimizer")) {
                     throw new ParameterError("Invalid value for parameter (optimizer)");
        } 

        else if (paramname.equals("maxNumWarnings")) {
            model.task_put_param("MSK_IPAR_MAX_NUM_WARNINGS",value);
        } 

        else if (paramname.equals("licenseSuppressExpireWrns")) {
                     throw new ParameterError("Invalid value for parameter (licenseSuppressExpireWrns)");
        } 

        else if (paramname.equals("logExpand")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logExpand)");
            model.task_put_param("MSK_IPAR_LOG_EXPAND",value_);
        } 

        else if (paramname.equals("licenseDebug")) {
                     throw new ParameterError("Invalid value for parameter (licenseDebug)");
        } 

        else if (paramname.equals("logResponse")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logResponse)");
            model.task_put_param("MSK_IPAR_LOG_RESPONSE",value_);
        } 

        else if (paramname.equals("log")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (log)");
            model.task_put_param("MSK_IPAR_LOG",value_);
        } 

        else if (paramname.equals("mioRootRepeatPresolveLevel")) {
            final int value_ = (int) value;
            // Only 1 and below pass; 2 throws.
            if (value_ > 1) throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
            model.task_put_param("MSK_IPAR_MIO_ROOT_REPEAT_PRESOLVE_LEVEL",value_);
        } 

        else if (paramname.equals("simSwitchOptimizer")) {
                     throw new ParameterError("Invalid value for parameter (simSwitchOptimizer)");
        } 

        else if (paramname.equals("numThreads")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (numThreads)");
            model.task_put_param("MSK_IPAR_NUM_THREADS",value_);
        } 

        else if (paramname.equals("simDualCrash")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (simDualCrash)");
            model.task_put_param("MSK_IPAR_SIM_DUAL_CRASH",value_);
        } 

        else if (paramname.equals("logHead")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logHead)");
            model.task_put_param("MSK_IPAR_LOG_HEAD",value_);
        } 

        else if (paramname.equals("simReformulation")) {
                     throw new ParameterError("Invalid value for parameter (simReformulation)");
        } 

        else if (paramname.equals("simSaveLu")) {
                     throw new ParameterError("Invalid value for parameter (simSaveLu)");
        } 

        else if (paramname.equals("mioMaxNumRelaxs")) {
            model.task_put_param("MSK_IPAR_MIO_MAX_NUM_RELAXS",value);
        } 

        else if (paramname.equals("logFile")) {
            final int value_ = (int) value;
            if (0 > value_) throw new ParameterError("Invalid value for parameter (logFile)");
            model.task_put_param("MSK_IPAR_LOG_FILE",value_);
        } 

        else if (paramname.equals("mioHeuristicLevel")) {
            model.task_put_param("MSK_IPAR_MIO_HEURISTIC_LEVEL",value);
        } 

        else if (paramname.equals("intpntScaling")) {
                     throw new ParameterError("Invalid value for parameter (intpntScaling)");
        } 

        else if (paramname.equals("lowerObjCutFiniteTrh")) {
            // Every int fits exactly in a double's 53-bit significand. The widening here therefore
            // never rounds: 2147483647 arrives as 2147483647.0.
            model.task_put_param("MSK_DPAR_LOWER_OBJ_CUT_FINITE_TRH",(double) value);
        } 

        else if (paramname.equals("mioMaxTime")) {
            model.task_put_param("MSK_DPAR_MIO_MAX_TIME",(double) value);
        } 

        else if (paramname.equals("basisTolS")) {
            final double value_ = (double) value;
            // The check is written as a negated comparison, so a NaN would also be rejected,
            // though an int converted to double is never NaN. For int input the threshold 1.0e-9
            // means 0 and negatives throw, while 1 and above pass.
            if (!(1.0e-9 <= value_)) throw new ParameterError("Invalid value for parameter (basisTolS)");
            model.task_put_param("MSK_DPAR_BASIS_TOL_S",value_);
        } 

        else if (paramname.equals("presolveTolS")) {
            final double value_ = (double) value;
            // For int input this reduces to value >= 0. So 0 passes and -1 throws.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolS)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_S",value_);
        } 

        else if (paramname.equals("upperObjCut")) {
            // No check: any int, including negatives, is widened and stored.
            model.task_put_param("MSK_DPAR_UPPER_OBJ_CUT",(double) value);
        } 

        else if (paramname.equals("intpntCoTolDfeas")) {
            final double value_ = (double) value;
            // Upper bound 1.0 only. Among ints, 1, 0 and all negatives pass and 2 throws.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_DFEAS",value_);
        } 

        else if (paramname.equals("intpntQoTolNearRel")) {
            final double value_ = (double) value;
            // Lower bound 1.0: 1 and above pass, while 0 and negatives throw.
            if (!(1.0 <= value_)) throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_NEAR_REL",value_);
        } 

        else if (paramname.equals("mioTolAbsGap")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
            model.task_put_param("MSK_DPAR_MIO_TOL_ABS_GAP",value_);
        } 

        else if (paramname.equals("upperObjCutFiniteTrh")) {
            model.task_put_param("MSK_DPAR_UPPER_OBJ_CUT_FINITE_TRH",(double) value);
        } 

        else if (paramname.equals("mioTolAbsRelaxInt")) {
            final double value_ = (double) value;
            // A threshold of 1.0e-9 with int input means 0 throws and 1 passes.
            if (!(1.0e-9 <= value_)) throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
            model.task_put_param("MSK_DPAR_MIO_TOL_ABS_RELAX_INT",value_);
        } 

        else if (paramname.equals("semidefiniteTolApprox")) {
            final double value_ = (double) value;
            // Even though the bound is tiny, 0 is still below 1.0e-15 and throws. The smallest int
            // accepted is 1.
            if (!(1.0e-15 <= value_)) throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
            model.task_put_param("MSK_DPAR_SEMIDEFINITE_TOL_APPROX",value_);
        } 

        else if (paramname.equals("mioTolRelDualBoundImprovement")) {
            final double value_ = (double) value;
            // Ints of 1 or less pass; 2 throws.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
            model.task_put_param("MSK_DPAR_MIO_TOL_REL_DUAL_BOUND_IMPROVEMENT",value_);
        } 

        else if (paramname.equals("mioNearTolRelGap")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
            model.task_put_param("MSK_DPAR_MIO_NEAR_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("presolveTolRelLindep")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_REL_LINDEP",value_);
        } 

        else if (paramname.equals("intpntTolDsafe")) {
            final double value_ = (double) value;
            // A threshold of 1.0e-4: 0 throws and 1 passes.
            if (!(1.0e-4 <= value_)) throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_DSAFE",value_);
        } 

        else if (paramname.equals("mioTolFeas")) {
            final double value_ = (double) value;
            // The upper bound 1.0e-3 lies between 0 and 1. So among ints, 0 and negatives pass and
            // 1 already throws.
            if (!(value_ <= 1.0e-3)) throw new ParameterError("Invalid value for parameter (mioTolFeas)");
            model.task_put_param("MSK_DPAR_MIO_TOL_FEAS",value_);
        } 

        else if (paramname.equals("intpntTolInfeas")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_INFEAS",value_);
        } 

        else if (paramname.equals("optimizerMaxTime")) {
            model.task_put_param("MSK_DPAR_OPTIMIZER_MAX_TIME",(double) value);
        } 

        else if (paramname.equals("anaSolInfeasTol")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
            model.task_put_param("MSK_DPAR_ANA_SOL_INFEAS_TOL",value_);
        } 

        else if (paramname.equals("simplexAbsTolPiv")) {
            final double value_ = (double) value;
            // A threshold of 1.0e-12: 0 throws and 1 passes.
            if (!(1.0e-12 <= value_)) throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
            model.task_put_param("MSK_DPAR_SIMPLEX_ABS_TOL_PIV",value_);
        } 

        else if (paramname.equals("intpntTolMuRed")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_MU_RED",value_);
        } 

        else if (paramname.equals("intpntCoTolMuRed")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_MU_RED",value_);
        } 

        else if (paramname.equals("intpntCoTolRelGap")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("lowerObjCut")) {
            model.task_put_param("MSK_DPAR_LOWER_OBJ_CUT",(double) value);
        } 

        else if (paramname.equals("mioDisableTermTime")) {
            model.task_put_param("MSK_DPAR_MIO_DISABLE_TERM_TIME",(double) value);
        } 

        else if (paramname.equals("intpntTolRelStep")) {
            final double value_ = (double) value;
            // The bound 0.999999 is just under 1. Among ints, 0 and negatives pass and 1 throws.
            if (!(value_ <= 0.999999)) throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_REL_STEP",value_);
        } 

        else if (paramname.equals("simLuTolRelPiv")) {
            final double value_ = (double) value;
            // Same bound as the relative step: 0 passes and 1 throws.
            if (!(value_ <= 0.999999)) throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
            model.task_put_param("MSK_DPAR_SIM_LU_TOL_REL_PIV",value_);
        } 

        else if (paramname.equals("intpntTolStepSize")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_STEP_SIZE",value_);
        } 

        else if (paramname.equals("intpntTolPfeas")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_PFEAS",value_);
        } 

        else if (paramname.equals("basisRelTolS")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (basisRelTolS)");
            model.task_put_param("MSK_DPAR_BASIS_REL_TOL_S",value_);
        } 

        else if (paramname.equals("presolveTolAbsLindep")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_ABS_LINDEP",value_);
        } 

        else if (paramname.equals("intpntCoTolInfeas")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_INFEAS",value_);
        } 

        else if (paramname.equals("mioRelGapConst")) {
            final double value_ = (double) value;
            // A threshold of 1.0e-15: 0 throws and 1 is the smallest int accepted.
            if (!(1.0e-15 <= value_)) throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
            model.task_put_param("MSK_DPAR_MIO_REL_GAP_CONST",value_);
        } 

        else if (paramname.equals("presolveTolAij")) {
            final double value_ = (double) value;
            // Same 1.0e-15 lower bound: 0 throws and 1 passes.
            if (!(1.0e-15 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolAij)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_AIJ",value_);
        } 

        else if (paramname.equals("presolveTolX")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (presolveTolX)");
            model.task_put_param("MSK_DPAR_PRESOLVE_TOL_X",value_);
        } 

        else if (paramname.equals("intpntTolPath")) {
            final double value_ = (double) value;
            // The bound 0.9999 is below 1. So 0 and negatives pass and 1 throws.
            if (!(value_ <= 0.9999)) throw new ParameterError("Invalid value for parameter (intpntTolPath)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_PATH",value_);
        } 

        else if (paramname.equals("basisTolX")) {
            final double value_ = (double) value;
            if (!(1.0e-9 <= value_)) throw new ParameterError("Invalid value for parameter (basisTolX)");
            model.task_put_param("MSK_DPAR_BASIS_TOL_X",value_);
        } 

        else if (paramname.equals("intpntTolRelGap")) {
            final double value_ = (double) value;
            // A threshold of 1.0e-14: 0 throws and 1 passes.
            if (!(1.0e-14 <= value_)) throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("intpntTolPsafe")) {
            final double value_ = (double) value;
            if (!(1.0e-4 <= value_)) throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_PSAFE",value_);
        } 

        else if (paramname.equals("intpntCoTolNearRel")) {
            final double value_ = (double) value;
            // Lower bound 1.0: 1 and above pass, while 0 and negatives throw.
            if (!(1.0 <= value_)) throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_NEAR_REL",value_);
        } 

        else if (paramname.equals("intpntQoTolRelGap")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("intpntQoTolInfeas")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_INFEAS",value_);
        } 

        else if (paramname.equals("intpntQoTolDfeas")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_DFEAS",value_);
        } 

        else if (paramname.equals("intpntTolDfeas")) {
            final double value_ = (double) value;
            // Upper bound 1.0: ints from 1 down, including negatives, pass, and 2 throws.
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_TOL_DFEAS",value_);
        } 

        else if (paramname.equals("mioNearTolAbsGap")) {
            final double value_ = (double) value;
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
            model.task_put_param("MSK_DPAR_MIO_NEAR_TOL_ABS_GAP",value_);
        } 

        else if (paramname.equals("intpntQoTolPfeas")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_PFEAS",value_);
        } 

        else if (paramname.equals("mioTolRelGap")) {
            final double value_ = (double) value;
            // For int input this is value >= 0. So 0 passes and -1 throws.
            if (!(0.0 <= value_)) throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
            model.task_put_param("MSK_DPAR_MIO_TOL_REL_GAP",value_);
        } 

        else if (paramname.equals("intpntQoTolMuRed")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
            model.task_put_param("MSK_DPAR_INTPNT_QO_TOL_MU_RED",value_);
        } 

        else if (paramname.equals("intpntCoTolPfeas")) {
            final double value_ = (double) value;
            if (!(value_ <= 1.0)) throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
            model.task_put_param("MSK_DPAR_INTPNT_CO_TOL_PFEAS",value_);
        } 

        else { throw new ParameterError("Unknown parameter"); }
    }
}
