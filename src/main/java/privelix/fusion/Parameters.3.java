package privelix.fusion;

import privelix.fusion.Utils.Tools;

// setParameter maps a parameter name and a string value onto the matching task parameter
// and checks the value before it is passed on.
public class Parameters {
    /**
     * Looks up name with exact, case-sensitive String.equals against each branch in turn, so
     * "LogSim" does not match "logSim" and ends in the final "Unknown parameter" error. A null
     * name throws NullPointerException at the first comparison, before any task parameter is
     * touched. Every branch converts and checks the value before calling task_put_param, so a
     * rejected value leaves the task unchanged, and at most one task parameter is set per call.
     * The error for an unknown name does not carry the name.
     */
    static public void setParameter(Model m,String name, String value) {
  // Shared by all integer branches. Each branch assigns it before reading it, so nothing carries
  // over between branches or calls. Double branches use their own local num_d instead.
  int num_i;
  
  // Branches are tested top to bottom and the first equal name wins. A second branch with a name
  // that is already present would never be reached. Apart from that the order has no meaning.
  if ( name.equals("simStabilityPriority") ) {
    try {
    
      // A conversion failure raises ValueConversionError, and the catch below turns it into
      // ParameterError naming the parameter. Callers therefore see one error type for both
      // unparsable text and out-of-range numbers.
      num_i = Tools.toInt(value);
      // Only the upper bound is checked here: "100" is accepted and "101" is rejected.
      // simDualRestrictSelection and simPrimalRestrictSelection use the same cap of 100.
      if ( num_i > 100 ) throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
      // Reached only after the range test, so the task never sees a value this method has refused.
      m.task_put_param("MSK_IPAR_SIM_STABILITY_PRIORITY",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simStabilityPriority)");
    }
  }
  else if ( name.equals("simPrimalPhaseoneMethod") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The cap is 10: "10" passes and "11" fails. simDualPhaseoneMethod and simInteger use the
      // same cap.
      if ( num_i > 10 ) throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
      m.task_put_param("MSK_IPAR_SIM_PRIMAL_PHASEONE_METHOD",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simPrimalPhaseoneMethod)");
    }
  }
  else if ( name.equals("mioNodeOptimizer") ) {
    // The text is mapped by name rather than parsed as a number, and a negative result is treated
    // as an unrecognised value. The same optimizertype mapping serves mioRootOptimizer,
    // biCleanOptimizer and optimizer, so those four parameters accept the same set of names.
    num_i = string_to_optimizertype_value(value);
    // Enumerated branches have no try/catch, so this sign test is their only rejection path. Any
    // non-negative result goes straight to the task.
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioNodeOptimizer)");
    else
     m.task_put_param("MSK_IPAR_MIO_NODE_OPTIMIZER",num_i);
  }
  else if ( name.equals("presolveLevel") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      // There is no range test here. Any text that converts to an int is passed on, and the task
      // is left to judge it. presolveMaxNumReductions, presolveEliminatorMaxFill,
      // intpntMaxNumRefinementSteps, mioProbingLevel, mioMaxNumSolutions, mioMaxNumBranches,
      // maxNumWarnings, mioMaxNumRelaxs, mioHeuristicLevel and the lindep work thresholds follow
      // the same rule.
      m.task_put_param("MSK_IPAR_PRESOLVE_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveLevel)");
    }
  }
  else if ( name.equals("mioMtUserCb") ) {
    // Every switch-style parameter in this method uses this one on/off mapping, so they all accept
    // exactly the same spellings. A negative result marks the text as unrecognised.
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioMtUserCb)");
    else
     m.task_put_param("MSK_IPAR_MIO_MT_USER_CB",num_i);
  }
  else if ( name.equals("presolveUse") ) {
    num_i = string_to_presolvemode_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (presolveUse)");
    else
     m.task_put_param("MSK_IPAR_PRESOLVE_USE",num_i);
  }
  else if ( name.equals("mioCutKnapsackCover") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutKnapsackCover)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_KNAPSACK_COVER",num_i);
  }
  else if ( name.equals("intpntOrderMethod") ) {
    num_i = string_to_orderingtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntOrderMethod)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_ORDER_METHOD",num_i);
  }
  else if ( name.equals("logInfeasAna") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The lower bound is 0 and there is no upper bound: "0" passes and "-1" fails. Most log*
      // parameters, the iteration limits, the crash settings, writeLpTermsPerLine and numThreads
      // follow this rule.
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logInfeasAna)");
      m.task_put_param("MSK_IPAR_LOG_INFEAS_ANA",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logInfeasAna)");
    }
  }
  else if ( name.equals("simPrimalSelection") ) {
    // simPrimalSelection and simDualSelection share this mapping. In the same way, simSolveForm
    // and intpntSolveForm share the solveform mapping, and simScaling and intpntScaling share the
    // scalingtype mapping.
    num_i = string_to_simseltype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simPrimalSelection)");
    else
     m.task_put_param("MSK_IPAR_SIM_PRIMAL_SELECTION",num_i);
  }
  else if ( name.equals("simDualRestrictSelection") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i > 100 ) throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
      m.task_put_param("MSK_IPAR_SIM_DUAL_RESTRICT_SELECTION",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simDualRestrictSelection)");
    }
  }
  else if ( name.equals("logMioFreq") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_LOG_MIO_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logMioFreq)");
    }
  }
  else if ( name.equals("mioRootOptimizer") ) {
    num_i = string_to_optimizertype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioRootOptimizer)");
    else
     m.task_put_param("MSK_IPAR_MIO_ROOT_OPTIMIZER",num_i);
  }
  else if ( name.equals("simDualPhaseoneMethod") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i > 10 ) throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
      m.task_put_param("MSK_IPAR_SIM_DUAL_PHASEONE_METHOD",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simDualPhaseoneMethod)");
    }
  }
  else if ( name.equals("logBiFreq") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logBiFreq)");
      m.task_put_param("MSK_IPAR_LOG_BI_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logBiFreq)");
    }
  }
  else if ( name.equals("logPresolve") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logPresolve)");
      m.task_put_param("MSK_IPAR_LOG_PRESOLVE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logPresolve)");
    }
  }
  else if ( name.equals("intpntOffColTrh") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
      m.task_put_param("MSK_IPAR_INTPNT_OFF_COL_TRH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntOffColTrh)");
    }
  }
  else if ( name.equals("mioMode") ) {
    // mioMode has its own mapping, so the names it accepts differ from those of the on/off
    // parameters.
    num_i = string_to_miomode_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioMode)");
    else
     m.task_put_param("MSK_IPAR_MIO_MODE",num_i);
  }
  else if ( name.equals("mioCutGmi") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutGmi)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_GMI",num_i);
  }
  else if ( name.equals("licenseTrhExpiryWrn") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
      m.task_put_param("MSK_IPAR_LICENSE_TRH_EXPIRY_WRN",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (licenseTrhExpiryWrn)");
    }
  }
  else if ( name.equals("logSim") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logSim)");
      m.task_put_param("MSK_IPAR_LOG_SIM",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logSim)");
    }
  }
  else if ( name.equals("mtSpincount") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The cap is 1000000000: "1000000000" passes and "1000000001" fails. There is no lower
      // bound.
      if ( num_i > 1000000000 ) throw new ParameterError("Invalid value for parameter (mtSpincount)");
      m.task_put_param("MSK_IPAR_MT_SPINCOUNT",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mtSpincount)");
    }
  }
  else if ( name.equals("simScalingMethod") ) {
    num_i = string_to_scalingmethod_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simScalingMethod)");
    else
     m.task_put_param("MSK_IPAR_SIM_SCALING_METHOD",num_i);
  }
  else if ( name.equals("logAnaPro") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logAnaPro)");
      m.task_put_param("MSK_IPAR_LOG_ANA_PRO",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logAnaPro)");
    }
  }
  else if ( name.equals("logSimFreq") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logSimFreq)");
      m.task_put_param("MSK_IPAR_LOG_SIM_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logSimFreq)");
    }
  }
  else if ( name.equals("presolveMaxNumReductions") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_MAX_NUM_REDUCTIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveMaxNumReductions)");
    }
  }
  else if ( name.equals("intpntMultiThread") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntMultiThread)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_MULTI_THREAD",num_i);
  }
  else if ( name.equals("writeLpQuotedNames") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (writeLpQuotedNames)");
    else
     m.task_put_param("MSK_IPAR_WRITE_LP_QUOTED_NAMES",num_i);
  }
  else if ( name.equals("presolveEliminatorMaxFill") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_FILL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxFill)");
    }
  }
  else if ( name.equals("logFactor") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logFactor)");
      m.task_put_param("MSK_IPAR_LOG_FACTOR",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logFactor)");
    }
  }
  else if ( name.equals("autoUpdateSolInfo") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (autoUpdateSolInfo)");
    else
     m.task_put_param("MSK_IPAR_AUTO_UPDATE_SOL_INFO",num_i);
  }
  else if ( name.equals("timingLevel") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (timingLevel)");
      m.task_put_param("MSK_IPAR_TIMING_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (timingLevel)");
    }
  }
  else if ( name.equals("mioPerspectiveReformulate") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioPerspectiveReformulate)");
    else
     m.task_put_param("MSK_IPAR_MIO_PERSPECTIVE_REFORMULATE",num_i);
  }
  else if ( name.equals("biIgnoreNumError") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (biIgnoreNumError)");
    else
     m.task_put_param("MSK_IPAR_BI_IGNORE_NUM_ERROR",num_i);
  }
  else if ( name.equals("mioNodeSelection") ) {
    num_i = string_to_mionodeseltype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioNodeSelection)");
    else
     m.task_put_param("MSK_IPAR_MIO_NODE_SELECTION",num_i);
  }
  else if ( name.equals("intpntMaxNumRefinementSteps") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_REFINEMENT_STEPS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntMaxNumRefinementSteps)");
    }
  }
  else if ( name.equals("logSimMinor") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logSimMinor)");
      m.task_put_param("MSK_IPAR_LOG_SIM_MINOR",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logSimMinor)");
    }
  }
  else if ( name.equals("simMaxIterations") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simMaxIterations)");
      m.task_put_param("MSK_IPAR_SIM_MAX_ITERATIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simMaxIterations)");
    }
  }
  else if ( name.equals("mioProbingLevel") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_PROBING_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioProbingLevel)");
    }
  }
  else if ( name.equals("intpntMaxIterations") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
      m.task_put_param("MSK_IPAR_INTPNT_MAX_ITERATIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntMaxIterations)");
    }
  }
  else if ( name.equals("cacheLicense") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (cacheLicense)");
    else
     m.task_put_param("MSK_IPAR_CACHE_LICENSE",num_i);
  }
  else if ( name.equals("logBi") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logBi)");
      m.task_put_param("MSK_IPAR_LOG_BI",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logBi)");
    }
  }
  else if ( name.equals("intpntMaxNumCor") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The smallest accepted value here is -1, not 0 as in the plain non-negative branches: "-1"
      // passes and "-2" fails. mioRinsMaxNodes uses the same floor.
      if ( num_i < (-1) ) throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
      m.task_put_param("MSK_IPAR_INTPNT_MAX_NUM_COR",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntMaxNumCor)");
    }
  }
  else if ( name.equals("writeLpLineWidth") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The floor is 40: "40" passes and "39" fails. There is no upper limit.
      if ( num_i < 40 ) throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
      m.task_put_param("MSK_IPAR_WRITE_LP_LINE_WIDTH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (writeLpLineWidth)");
    }
  }
  else if ( name.equals("simDegen") ) {
    num_i = string_to_simdegen_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simDegen)");
    else
     m.task_put_param("MSK_IPAR_SIM_DEGEN",num_i);
  }
  else if ( name.equals("licenseWait") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (licenseWait)");
    else
     m.task_put_param("MSK_IPAR_LICENSE_WAIT",num_i);
  }
  else if ( name.equals("presolveEliminatorMaxNumTries") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_ELIMINATOR_MAX_NUM_TRIES",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveEliminatorMaxNumTries)");
    }
  }
  else if ( name.equals("simRefactorFreq") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
      m.task_put_param("MSK_IPAR_SIM_REFACTOR_FREQ",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simRefactorFreq)");
    }
  }
  else if ( name.equals("simDualSelection") ) {
    num_i = string_to_simseltype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simDualSelection)");
    else
     m.task_put_param("MSK_IPAR_SIM_DUAL_SELECTION",num_i);
  }
  else if ( name.equals("simSolveForm") ) {
    num_i = string_to_solveform_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simSolveForm)");
    else
     m.task_put_param("MSK_IPAR_SIM_SOLVE_FORM",num_i);
  }
  else if ( name.equals("logIntpnt") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logIntpnt)");
      m.task_put_param("MSK_IPAR_LOG_INTPNT",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logIntpnt)");
    }
  }
  else if ( name.equals("logMio") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logMio)");
      m.task_put_param("MSK_IPAR_LOG_MIO",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logMio)");
    }
  }
  else if ( name.equals("simHotstart") ) {
    num_i = string_to_simhotstart_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simHotstart)");
    else
     m.task_put_param("MSK_IPAR_SIM_HOTSTART",num_i);
  }
  else if ( name.equals("simExploitDupvec") ) {
    num_i = string_to_simdupvec_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simExploitDupvec)");
    else
     m.task_put_param("MSK_IPAR_SIM_EXPLOIT_DUPVEC",num_i);
  }
  else if ( name.equals("mioBranchDir") ) {
    num_i = string_to_branchdir_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioBranchDir)");
    else
     m.task_put_param("MSK_IPAR_MIO_BRANCH_DIR",num_i);
  }
  else if ( name.equals("mioRinsMaxNodes") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < (-1) ) throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
      m.task_put_param("MSK_IPAR_MIO_RINS_MAX_NODES",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioRinsMaxNodes)");
    }
  }
  else if ( name.equals("mioCutCmir") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutCmir)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_CMIR",num_i);
  }
  else if ( name.equals("biMaxIterations") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (biMaxIterations)");
      m.task_put_param("MSK_IPAR_BI_MAX_ITERATIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (biMaxIterations)");
    }
  }
  else if ( name.equals("simHotstartLu") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simHotstartLu)");
    else
     m.task_put_param("MSK_IPAR_SIM_HOTSTART_LU",num_i);
  }
  else if ( name.equals("presolveLindepRelWorkTrh") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_REL_WORK_TRH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveLindepRelWorkTrh)");
    }
  }
  else if ( name.equals("mioVbDetectionLevel") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The cap is 2, so every integer up to and including 2 passes.
      if ( num_i > 2 ) throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
      m.task_put_param("MSK_IPAR_MIO_VB_DETECTION_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioVbDetectionLevel)");
    }
  }
  else if ( name.equals("presolveLindepUse") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (presolveLindepUse)");
    else
     m.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_USE",num_i);
  }
  else if ( name.equals("intpntHotstart") ) {
    num_i = string_to_intpnthotstart_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntHotstart)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_HOTSTART",num_i);
  }
  else if ( name.equals("intpntStartingPoint") ) {
    num_i = string_to_startpointtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntStartingPoint)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_STARTING_POINT",num_i);
  }
  else if ( name.equals("mioCutImpliedBound") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutImpliedBound)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_IMPLIED_BOUND",num_i);
  }
  else if ( name.equals("licensePauseTime") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The cap is 1000000: "1000000" passes and "1000001" fails.
      if ( num_i > 1000000 ) throw new ParameterError("Invalid value for parameter (licensePauseTime)");
      m.task_put_param("MSK_IPAR_LICENSE_PAUSE_TIME",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (licensePauseTime)");
    }
  }
  else if ( name.equals("intpntDiffStep") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntDiffStep)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_DIFF_STEP",num_i);
  }
  else if ( name.equals("simScaling") ) {
    num_i = string_to_scalingtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simScaling)");
    else
     m.task_put_param("MSK_IPAR_SIM_SCALING",num_i);
  }
  else if ( name.equals("writeLpTermsPerLine") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
      m.task_put_param("MSK_IPAR_WRITE_LP_TERMS_PER_LINE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (writeLpTermsPerLine)");
    }
  }
  else if ( name.equals("biIgnoreMaxIter") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (biIgnoreMaxIter)");
    else
     m.task_put_param("MSK_IPAR_BI_IGNORE_MAX_ITER",num_i);
  }
  else if ( name.equals("presolveLindepAbsWorkTrh") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_PRESOLVE_LINDEP_ABS_WORK_TRH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveLindepAbsWorkTrh)");
    }
  }
  else if ( name.equals("intpntSolveForm") ) {
    num_i = string_to_solveform_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntSolveForm)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_SOLVE_FORM",num_i);
  }
  else if ( name.equals("writeLpFullObj") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (writeLpFullObj)");
    else
     m.task_put_param("MSK_IPAR_WRITE_LP_FULL_OBJ",num_i);
  }
  else if ( name.equals("simBasisFactorUse") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simBasisFactorUse)");
    else
     m.task_put_param("MSK_IPAR_SIM_BASIS_FACTOR_USE",num_i);
  }
  else if ( name.equals("intpntRegularizationUse") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntRegularizationUse)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_REGULARIZATION_USE",num_i);
  }
  else if ( name.equals("biCleanOptimizer") ) {
    num_i = string_to_optimizertype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (biCleanOptimizer)");
    else
     m.task_put_param("MSK_IPAR_BI_CLEAN_OPTIMIZER",num_i);
  }
  else if ( name.equals("infeasPreferPrimal") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (infeasPreferPrimal)");
    else
     m.task_put_param("MSK_IPAR_INFEAS_PREFER_PRIMAL",num_i);
  }
  else if ( name.equals("logStorage") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logStorage)");
      m.task_put_param("MSK_IPAR_LOG_STORAGE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logStorage)");
    }
  }
  else if ( name.equals("intpntBasis") ) {
    num_i = string_to_basindtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntBasis)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_BASIS",num_i);
  }
  else if ( name.equals("logCutSecondOpt") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
      m.task_put_param("MSK_IPAR_LOG_CUT_SECOND_OPT",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logCutSecondOpt)");
    }
  }
  else if ( name.equals("mioMaxNumSolutions") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_MAX_NUM_SOLUTIONS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxNumSolutions)");
    }
  }
  else if ( name.equals("mioCutSelectionLevel") ) {
    try {
    
      num_i = Tools.toInt(value);
      // The cap is 1: "1" passes and "2" fails. mioRootRepeatPresolveLevel has the same cap.
      if ( num_i > 1 ) throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
      m.task_put_param("MSK_IPAR_MIO_CUT_SELECTION_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioCutSelectionLevel)");
    }
  }
  else if ( name.equals("simMaxNumSetbacks") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
      m.task_put_param("MSK_IPAR_SIM_MAX_NUM_SETBACKS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simMaxNumSetbacks)");
    }
  }
  else if ( name.equals("simNonSingular") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simNonSingular)");
    else
     m.task_put_param("MSK_IPAR_SIM_NON_SINGULAR",num_i);
  }
  else if ( name.equals("mioCutClique") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioCutClique)");
    else
     m.task_put_param("MSK_IPAR_MIO_CUT_CLIQUE",num_i);
  }
  else if ( name.equals("logOrder") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logOrder)");
      m.task_put_param("MSK_IPAR_LOG_ORDER",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logOrder)");
    }
  }
  else if ( name.equals("logOptimizer") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logOptimizer)");
      m.task_put_param("MSK_IPAR_LOG_OPTIMIZER",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logOptimizer)");
    }
  }
  else if ( name.equals("mioMaxNumBranches") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_MAX_NUM_BRANCHES",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxNumBranches)");
    }
  }
  else if ( name.equals("simPrimalCrash") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
      m.task_put_param("MSK_IPAR_SIM_PRIMAL_CRASH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simPrimalCrash)");
    }
  }
  else if ( name.equals("mioConstructSol") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (mioConstructSol)");
    else
     m.task_put_param("MSK_IPAR_MIO_CONSTRUCT_SOL",num_i);
  }
  else if ( name.equals("simInteger") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i > 10 ) throw new ParameterError("Invalid value for parameter (simInteger)");
      m.task_put_param("MSK_IPAR_SIM_INTEGER",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simInteger)");
    }
  }
  else if ( name.equals("simPrimalRestrictSelection") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i > 100 ) throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
      m.task_put_param("MSK_IPAR_SIM_PRIMAL_RESTRICT_SELECTION",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simPrimalRestrictSelection)");
    }
  }
  else if ( name.equals("optimizer") ) {
    num_i = string_to_optimizertype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (optimizer)");
    else
     m.task_put_param("MSK_IPAR_OPTIMIZER",num_i);
  }
  else if ( name.equals("maxNumWarnings") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MAX_NUM_WARNINGS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (maxNumWarnings)");
    }
  }
  else if ( name.equals("licenseSuppressExpireWrns") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (licenseSuppressExpireWrns)");
    else
     m.task_put_param("MSK_IPAR_LICENSE_SUPPRESS_EXPIRE_WRNS",num_i);
  }
  else if ( name.equals("logExpand") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logExpand)");
      m.task_put_param("MSK_IPAR_LOG_EXPAND",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logExpand)");
    }
  }
  else if ( name.equals("licenseDebug") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (licenseDebug)");
    else
     m.task_put_param("MSK_IPAR_LICENSE_DEBUG",num_i);
  }
  else if ( name.equals("logResponse") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logResponse)");
      m.task_put_param("MSK_IPAR_LOG_RESPONSE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logResponse)");
    }
  }
  else if ( name.equals("log") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (log)");
      m.task_put_param("MSK_IPAR_LOG",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (log)");
    }
  }
  else if ( name.equals("mioRootRepeatPresolveLevel") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i > 1 ) throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
      m.task_put_param("MSK_IPAR_MIO_ROOT_REPEAT_PRESOLVE_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioRootRepeatPresolveLevel)");
    }
  }
  else if ( name.equals("simSwitchOptimizer") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simSwitchOptimizer)");
    else
     m.task_put_param("MSK_IPAR_SIM_SWITCH_OPTIMIZER",num_i);
  }
  else if ( name.equals("numThreads") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (numThreads)");
      m.task_put_param("MSK_IPAR_NUM_THREADS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (numThreads)");
    }
  }
  else if ( name.equals("simDualCrash") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (simDualCrash)");
      m.task_put_param("MSK_IPAR_SIM_DUAL_CRASH",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simDualCrash)");
    }
  }
  else if ( name.equals("logHead") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logHead)");
      m.task_put_param("MSK_IPAR_LOG_HEAD",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logHead)");
    }
  }
  else if ( name.equals("simReformulation") ) {
    num_i = string_to_simreform_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simReformulation)");
    else
     m.task_put_param("MSK_IPAR_SIM_REFORMULATION",num_i);
  }
  else if ( name.equals("simSaveLu") ) {
    num_i = string_to_onoffkey_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (simSaveLu)");
    else
     m.task_put_param("MSK_IPAR_SIM_SAVE_LU",num_i);
  }
  else if ( name.equals("mioMaxNumRelaxs") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_MAX_NUM_RELAXS",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxNumRelaxs)");
    }
  }
  else if ( name.equals("logFile") ) {
    try {
    
      num_i = Tools.toInt(value);
      if ( num_i < 0 ) throw new ParameterError("Invalid value for parameter (logFile)");
      m.task_put_param("MSK_IPAR_LOG_FILE",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (logFile)");
    }
  }
  else if ( name.equals("mioHeuristicLevel") ) {
    try {
    
      num_i = Tools.toInt(value);
      
      m.task_put_param("MSK_IPAR_MIO_HEURISTIC_LEVEL",num_i);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioHeuristicLevel)");
    }
  }
  else if ( name.equals("intpntScaling") ) {
    num_i = string_to_scalingtype_value(value);
    if (num_i < 0) throw new ParameterError("Invalid value for parameter (intpntScaling)");
    else
     m.task_put_param("MSK_IPAR_INTPNT_SCALING",num_i);
  }
  else if ( name.equals("lowerObjCutFiniteTrh") ) {
    try {
    
      // Double branches declare num_d locally and pass it with an MSK_DPAR name. Integer branches
      // pass num_i with an MSK_IPAR name. A new branch needs its name prefix and its argument type
      // to match in the same way.
      double num_d = Tools.toDouble(value);
      
      // There is no check here: whatever the conversion yields is passed on. mioMaxTime,
      // upperObjCut, upperObjCutFiniteTrh, optimizerMaxTime, lowerObjCut and mioDisableTermTime
      // behave the same way.
      m.task_put_param("MSK_DPAR_LOWER_OBJ_CUT_FINITE_TRH",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (lowerObjCutFiniteTrh)");
    }
  }
  else if ( name.equals("mioMaxTime") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_MIO_MAX_TIME",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioMaxTime)");
    }
  }
  else if ( name.equals("basisTolS") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The negated form also rejects NaN. Every comparison with NaN is false, so the negation is
      // true and the error is thrown. Writing the test as num_d < bound would let a NaN through.
      // The bound is about 1e-9, and basisTolX and mioTolAbsRelaxInt share it.
      if ( !( 1.0000000000000001e-09 <= num_d) ) throw new ParameterError("Invalid value for parameter (basisTolS)");
      m.task_put_param("MSK_DPAR_BASIS_TOL_S",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (basisTolS)");
    }
  }
  else if ( name.equals("presolveTolS") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The lower bound is 0.0, inclusive. "0" passes, and so does "-0" because 0.0 <= -0.0 is
      // true; "-0.001" fails. presolveTolRelLindep, presolveTolAbsLindep, presolveTolX,
      // basisRelTolS, anaSolInfeasTol and the mio gap tolerances use the same bound.
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolS)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_S",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolS)");
    }
  }
  else if ( name.equals("upperObjCut") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_UPPER_OBJ_CUT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (upperObjCut)");
    }
  }
  else if ( name.equals("intpntCoTolDfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The upper bound is 1.0, inclusive: "1" passes and "1.0000001" fails. NaN is rejected
      // through the negation. Most intpnt tolerance branches share this form.
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_DFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolDfeas)");
    }
  }
  else if ( name.equals("intpntQoTolNearRel") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The floor is 1.0, inclusive: "1" passes and "0.99" fails. intpntCoTolNearRel has the same
      // floor.
      if ( !( 1.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_NEAR_REL",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolNearRel)");
    }
  }
  else if ( name.equals("mioTolAbsGap") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
      m.task_put_param("MSK_DPAR_MIO_TOL_ABS_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolAbsGap)");
    }
  }
  else if ( name.equals("upperObjCutFiniteTrh") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_UPPER_OBJ_CUT_FINITE_TRH",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (upperObjCutFiniteTrh)");
    }
  }
  else if ( name.equals("mioTolAbsRelaxInt") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 1.0000000000000001e-09 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
      m.task_put_param("MSK_DPAR_MIO_TOL_ABS_RELAX_INT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolAbsRelaxInt)");
    }
  }
  else if ( name.equals("semidefiniteTolApprox") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The floor is about 1e-15, so 0.0 is rejected. mioRelGapConst and presolveTolAij share this
      // floor.
      if ( !( 1.0000000000000001e-15 <= num_d) ) throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
      m.task_put_param("MSK_DPAR_SEMIDEFINITE_TOL_APPROX",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (semidefiniteTolApprox)");
    }
  }
  else if ( name.equals("mioTolRelDualBoundImprovement") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
      m.task_put_param("MSK_DPAR_MIO_TOL_REL_DUAL_BOUND_IMPROVEMENT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolRelDualBoundImprovement)");
    }
  }
  else if ( name.equals("mioNearTolRelGap") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
      m.task_put_param("MSK_DPAR_MIO_NEAR_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioNearTolRelGap)");
    }
  }
  else if ( name.equals("presolveTolRelLindep") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_REL_LINDEP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolRelLindep)");
    }
  }
  else if ( name.equals("intpntTolDsafe") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The floor is 0.0001, inclusive. intpntTolPsafe has the same floor.
      if ( !( 0.0001 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_DSAFE",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolDsafe)");
    }
  }
  else if ( name.equals("mioTolFeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The upper bound is 0.001, inclusive: "0.001" passes and "0.0011" fails.
      if ( !( num_d <= 0.001) ) throw new ParameterError("Invalid value for parameter (mioTolFeas)");
      m.task_put_param("MSK_DPAR_MIO_TOL_FEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolFeas)");
    }
  }
  else if ( name.equals("intpntTolInfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_INFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolInfeas)");
    }
  }
  else if ( name.equals("optimizerMaxTime") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_OPTIMIZER_MAX_TIME",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (optimizerMaxTime)");
    }
  }
  else if ( name.equals("anaSolInfeasTol") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
      m.task_put_param("MSK_DPAR_ANA_SOL_INFEAS_TOL",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (anaSolInfeasTol)");
    }
  }
  else if ( name.equals("simplexAbsTolPiv") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The floor is about 1e-12, so 0.0 is rejected.
      if ( !( 1.0000000000000001e-12 <= num_d) ) throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
      m.task_put_param("MSK_DPAR_SIMPLEX_ABS_TOL_PIV",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simplexAbsTolPiv)");
    }
  }
  else if ( name.equals("intpntTolMuRed") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_MU_RED",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolMuRed)");
    }
  }
  else if ( name.equals("intpntCoTolMuRed") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_MU_RED",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolMuRed)");
    }
  }
  else if ( name.equals("intpntCoTolRelGap") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolRelGap)");
    }
  }
  else if ( name.equals("lowerObjCut") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_LOWER_OBJ_CUT",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (lowerObjCut)");
    }
  }
  else if ( name.equals("mioDisableTermTime") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      
      m.task_put_param("MSK_DPAR_MIO_DISABLE_TERM_TIME",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioDisableTermTime)");
    }
  }
  else if ( name.equals("intpntTolRelStep") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The upper bound is 0.999999, inclusive, so 1.0 itself is rejected. simLuTolRelPiv uses the
      // same bound.
      if ( !( num_d <= 0.999999) ) throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_REL_STEP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolRelStep)");
    }
  }
  else if ( name.equals("simLuTolRelPiv") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 0.999999) ) throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
      m.task_put_param("MSK_DPAR_SIM_LU_TOL_REL_PIV",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (simLuTolRelPiv)");
    }
  }
  else if ( name.equals("intpntTolStepSize") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_STEP_SIZE",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolStepSize)");
    }
  }
  else if ( name.equals("intpntTolPfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_PFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolPfeas)");
    }
  }
  else if ( name.equals("basisRelTolS") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (basisRelTolS)");
      m.task_put_param("MSK_DPAR_BASIS_REL_TOL_S",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (basisRelTolS)");
    }
  }
  else if ( name.equals("presolveTolAbsLindep") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_ABS_LINDEP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolAbsLindep)");
    }
  }
  else if ( name.equals("intpntCoTolInfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_INFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolInfeas)");
    }
  }
  else if ( name.equals("mioRelGapConst") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 1.0000000000000001e-15 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
      m.task_put_param("MSK_DPAR_MIO_REL_GAP_CONST",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioRelGapConst)");
    }
  }
  else if ( name.equals("presolveTolAij") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 1.0000000000000001e-15 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolAij)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_AIJ",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolAij)");
    }
  }
  else if ( name.equals("presolveTolX") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (presolveTolX)");
      m.task_put_param("MSK_DPAR_PRESOLVE_TOL_X",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (presolveTolX)");
    }
  }
  else if ( name.equals("intpntTolPath") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The upper bound is 0.9999: "0.9999" passes and "0.99991" fails.
      if ( !( num_d <= 0.9999) ) throw new ParameterError("Invalid value for parameter (intpntTolPath)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_PATH",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolPath)");
    }
  }
  else if ( name.equals("basisTolX") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 1.0000000000000001e-09 <= num_d) ) throw new ParameterError("Invalid value for parameter (basisTolX)");
      m.task_put_param("MSK_DPAR_BASIS_TOL_X",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (basisTolX)");
    }
  }
  else if ( name.equals("intpntTolRelGap") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      // The floor is about 1e-14, which is higher than the 1e-15 floors used elsewhere.
      if ( !( 1.0000000000000001e-14 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolRelGap)");
    }
  }
  else if ( name.equals("intpntTolPsafe") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0001 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_PSAFE",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolPsafe)");
    }
  }
  else if ( name.equals("intpntCoTolNearRel") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 1.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_NEAR_REL",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolNearRel)");
    }
  }
  else if ( name.equals("intpntQoTolRelGap") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolRelGap)");
    }
  }
  else if ( name.equals("intpntQoTolInfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_INFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolInfeas)");
    }
  }
  else if ( name.equals("intpntQoTolDfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_DFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolDfeas)");
    }
  }
  else if ( name.equals("intpntTolDfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_TOL_DFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntTolDfeas)");
    }
  }
  else if ( name.equals("mioNearTolAbsGap") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
      m.task_put_param("MSK_DPAR_MIO_NEAR_TOL_ABS_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioNearTolAbsGap)");
    }
  }
  else if ( name.equals("intpntQoTolPfeas") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_PFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolPfeas)");
    }
  }
  else if ( name.equals("mioTolRelGap") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( 0.0 <= num_d) ) throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
      m.task_put_param("MSK_DPAR_MIO_TOL_REL_GAP",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (mioTolRelGap)");
    }
  }
  else if ( name.equals("intpntQoTolMuRed") ) {
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
      m.task_put_param("MSK_DPAR_INTPNT_QO_TOL_MU_RED",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntQoTolMuRed)");
    }
  }
  else if ( name.equals("intpntCoTolPfeas") ) {
    // This is the last recognised name. Any other name reaches the final else and raises
    // ParameterError outside every try block.
    try {
    
      double num_d = Tools.toDouble(value);
      if ( !( num_d <= 1.0) ) throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
      m.task_put_param("MSK_DPAR_INTPNT_CO_TOL_PFEAS",num_d);
    }
    catch (ValueConversionError e) {
      throw new ParameterError("Invalid value for parameter (intpntCoTolPfeas)");
    }
  }
  else throw new ParameterError("Unknown parameter");
    }
}
