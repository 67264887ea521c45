/*
 * Models a basin source that accepts no connections and produces flow, holding up to three method
 * objects for flow, sediment and water quality, each chosen by a method kind. The ensure helpers
 * replace an object only when the requested kind differs, letting the new object copy from the old
 * before it is disposed, then notify listeners; the copy helpers rebuild them for the copy
 * constructor. onInitialized creates or releases the sediment and quality objects to match whether
 * those features are enabled. For a run, prepareComputation resets statistics, computeFlow writes
 * one value per time step, and getSecondaryCount computes the full series under a lock.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;
import hms.model.basin.sedimentmethod.ConstantFlowMethod;
import hms.model.basin.sedimentmethod.FlowMethod;
import hms.model.basin.sedimentmethod.GageFlowSource;
import hms.model.basin.sedimentmethod.GageSedimentSource;
import hms.model.basin.sedimentmethod.SedimentMethodBase;
import hms.model.basin.sedimentmethod.ZeroFlowSource;
import hms.model.basin.sedimentmethod.ZeroSedimentMethod;
import hms.model.basin.waterquality.GageWaterQuality;
import hms.model.basin.waterquality.QualitySource;
import hms.model.basin.waterquality.SourceZeroQuality;
import hms.model.basin.waterquality.UniformWaterQuality;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.statistics.SourceStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * resetTimeSeries and computeFlow call the flow method without a null check, so they need one to
 * be present; the sediment and quality compute helpers instead create a zero method when none
 * exists.
 */
public class SourceComponent extends BasinComponent {

   /**
    * The first constructor starts this as a zero-flow method; copyFlowSource yields null for a
    * kind it does not list, and copyPropertiesFrom sets it null when the other source has none.
    */
   private FlowMethod flowSource;
   /**
    * Null until sediment is enabled at initialization or a sediment method is set, and released
    * again when onInitialized finds sediment disabled.
    */
   private SedimentMethodBase sedimentSource;
   /**
    * Changes made through the ensure, release and copy helpers are also handed to
    * setWaterQualityModel so the base class holds the same object.
    */
   private QualitySource qualitySource;

   /**
    * Begins with a zero-flow method and no sediment method; a zero quality source is added only
    * when water quality is already enabled, and onInitialized later settles sediment and quality.
    */
   public SourceComponent(String name, int id, BasinModel computation, double x, double y, double xmid, double ymid) {
      super(name, id, computation, x, y, xmid, ymid);
      // The flow field is still null here, so a zero-flow method is always built and flow-method
      // listeners are notified at once.
      ensureFlowSource(SourceFlowMethod.ZERO_FLOW);
      sedimentSource = null;
      qualitySource = null;
      if (isWaterQualityEnabled()) {
         ensureQualitySource(SourceQualityMethod.ZERO);
      }
   }

   /**
    * Copy constructor: each method object is rebuilt from the original's through that kind's copy
    * constructor, with this component as owner.
    */
   public SourceComponent(BasinModel computation, SourceComponent original) {
      super(computation, original);
      flowSource = copyFlowSource(original.flowSource);
      sedimentSource = copySedimentSource(original.sedimentSource);
      qualitySource = copyQualitySource(original.qualitySource);
   }
   
   /**
    * Each method object is let go before the base class is disposed, and each field is nulled so
    * the null checks elsewhere skip it afterwards; the sediment object uses release rather than
    * dispose.
    */
   @Override
   public void dispose() {
      if (flowSource != null) {
         flowSource.dispose();
      }
      flowSource = null;
      if (sedimentSource != null) {
         sedimentSource.release();
      }
      sedimentSource = null;
      if (qualitySource != null) {
         qualitySource.dispose();
      }
      qualitySource = null;
      super.dispose();
   }

   /**
    * Replaces the flow method only when none exists or its kind differs; asking for the current
    * kind returns it untouched and sends no notice. Example: current ZERO_FLOW, request
    * CONSTANT_FLOW builds a ConstantFlowMethod, lets it copyFrom the zero method, disposes the
    * zero method, then tells listeners CONSTANT_FLOW. UNSPECIFIED is built as a zero-flow method.
    */
   private synchronized FlowMethod ensureFlowSource(SourceFlowMethod flowMethod) {
      if (flowSource == null || !flowSource.getMethod().equals(flowMethod)) {
         FlowMethod oldSource = flowSource;
         if (flowMethod.equals(SourceFlowMethod.CONSTANT_FLOW)) {
            flowSource = new ConstantFlowMethod(this);
         }
         else if (flowMethod.equals(SourceFlowMethod.GAGE_FLOW)) {
            flowSource = new GageFlowSource(this);
         }
         else if (flowMethod.equals(SourceFlowMethod.UNSPECIFIED) || flowMethod.equals(SourceFlowMethod.ZERO_FLOW)) {
            flowSource = new ZeroFlowSource(this);
         }
         if (oldSource != null) {
            // copyFrom reads the old object, so it runs before that object is disposed.
            flowSource.copyFrom(oldSource);
            oldSource.dispose();
            oldSource = null;
         }
         // Listeners read the kind from the field, so they are notified only after the new object
         // is assigned.
         notifyFlowMethodListeners();
      }
      return flowSource;
   }

   /**
    * Discards the current flow method, then builds one of oldFlow's kind via that kind's copy
    * constructor; UNSPECIFIED or an unlisted kind leaves the field null. oldFlow must be non-null,
    * and unlike ensureFlowSource no listeners are told.
    */
   private synchronized FlowMethod copyFlowSource(FlowMethod oldFlow) {
      if (flowSource != null) {
         flowSource.dispose();
         flowSource = null;
      }
      SourceFlowMethod flowMethod = oldFlow.getMethod();
      if (flowMethod.equals(SourceFlowMethod.CONSTANT_FLOW)) {
         flowSource = new ConstantFlowMethod((ConstantFlowMethod) oldFlow, this);
      }
      else if (flowMethod.equals(SourceFlowMethod.GAGE_FLOW)) {
         flowSource = new GageFlowSource((GageFlowSource) oldFlow, this);
      }
      else if (flowMethod.equals(SourceFlowMethod.ZERO_FLOW)) {
         flowSource = new ZeroFlowSource((ZeroFlowSource) oldFlow, this);
      }
      else {
         flowSource = null;
      }
      return flowSource;
   }

   /**
    * Same swap rule as the flow helper: rebuilt only when absent or of another kind, the new
    * object copies from the old, the old one is released, then sediment listeners are told.
    * UNSPECIFIED becomes a zero sediment method.
    */
   private synchronized SedimentMethodBase ensureSedimentSource(SourceSedimentMethod sedimentMethod) {
      if (sedimentSource == null || !sedimentSource.getMethod().equals(sedimentMethod)) {
         SedimentMethodBase oldSource = sedimentSource;
         if (sedimentMethod.equals(SourceSedimentMethod.ANNUAL_LOAD)) {
            sedimentSource = new AnnualSedimentMethod(this);
         }
         else if (sedimentMethod.equals(SourceSedimentMethod.GAGE_SEDIMENT)) {
            sedimentSource = new GageSedimentSource(this);
         }
         else if (sedimentMethod.equals(SourceSedimentMethod.UNSPECIFIED) || sedimentMethod.equals(SourceSedimentMethod.ZERO)) {
            sedimentSource = new ZeroSedimentMethod(this);
         }
         if (oldSource != null) {
            sedimentSource.copyFrom(oldSource);
            oldSource.release();
            oldSource = null;
         }
         notifySedimentListeners();
      }
      return sedimentSource;
   }

   /**
    * Listeners are notified even when there was no sediment method, and then receive UNSPECIFIED.
    */
   private synchronized void releaseSedimentSource() {
      if (sedimentSource != null) {
         sedimentSource.release();
         sedimentSource = null;
      }
      notifySedimentListeners();
   }

   /**
    * Unlike the flow copy, a null oldSource is accepted and leaves this component without a
    * sediment method; no listeners are told.
    */
   private synchronized SedimentMethodBase copySedimentSource(SedimentMethodBase oldSource) {
      if (sedimentSource != null) {
         sedimentSource.release();
         sedimentSource = null;
      }
      if (oldSource != null) {
         SourceSedimentMethod sedimentMethod = oldSource.getMethod();
         if (sedimentMethod.equals(SourceSedimentMethod.ANNUAL_LOAD)) {
            sedimentSource = new AnnualSedimentMethod((AnnualSedimentMethod) oldSource, this);
         }
         else if (sedimentMethod.equals(SourceSedimentMethod.GAGE_SEDIMENT)) {
            sedimentSource = new GageSedimentSource((GageSedimentSource) oldSource, this);
         }
         else if (sedimentMethod.equals(SourceSedimentMethod.ZERO)) {
            sedimentSource = new ZeroSedimentMethod((ZeroSedimentMethod) oldSource, this);
         }
         else {
            sedimentSource = null;
         }
      }
      return sedimentSource;
   }

   @Override
   protected void onInitialized() {
      super.onInitialized();
      if (isSedimentEnabled()) {
         if (sedimentSource == null) {
            ensureSedimentSource(SourceSedimentMethod.ZERO);
         }
      }
      else {
         releaseSedimentSource();
      }
      if (isWaterQualityEnabled()) {
         // Only a missing source is created; an existing one keeps its configured kind.
         if (qualitySource == null) {
            ensureQualitySource(SourceQualityMethod.ZERO);
         }
      }
      else {
         releaseQualitySource();
      }
   }

   /**
    * Same swap rule as the flow helper, but the new object is also passed to setWaterQualityModel
    * before listeners are told. UNSPECIFIED becomes a zero quality source.
    */
   private synchronized QualitySource ensureQualitySource(SourceQualityMethod method) {
      if (qualitySource == null || !qualitySource.getSourceMethod().equals(method)) {
         QualitySource oldSource = qualitySource;
         if (method.equals(SourceQualityMethod.UNIFORM)) {
            qualitySource = new UniformWaterQuality(this);
         }
         else if (method.equals(SourceQualityMethod.UNSPECIFIED) || method.equals(SourceQualityMethod.ZERO)) {
            qualitySource = new SourceZeroQuality(this);
         }
         else if (method.equals(SourceQualityMethod.GAGE)) {
            qualitySource = new GageWaterQuality(this);
         }
         if (oldSource != null) {
            qualitySource.copyFrom(oldSource);
            oldSource.dispose();
            oldSource = null;
         }
         super.setWaterQualityModel(qualitySource);
         notifyQualityListeners();
      }
      return qualitySource;
   }

   /**
    * Passes null on to setWaterQualityModel so the base class drops its reference as well, and
    * listeners receive UNSPECIFIED.
    */
   private synchronized void releaseQualitySource() {
      if (qualitySource != null) {
         qualitySource.dispose();
         qualitySource = null;
      }
      super.setWaterQualityModel(qualitySource);
      notifyQualityListeners();
   }

   /**
    * Accepts a null original; the result, null included, goes to setWaterQualityModel, and no
    * listeners are told.
    */
   private synchronized QualitySource copyQualitySource(QualitySource oldQuality) {
      if (qualitySource != null) {
         qualitySource.dispose();
         qualitySource = null;
      }
      if (oldQuality != null) {
         SourceQualityMethod method = oldQuality.getSourceMethod();
         if (method.equals(SourceQualityMethod.UNIFORM)) {
            qualitySource = new UniformWaterQuality((UniformWaterQuality) oldQuality, this);
         }
         else if (method.equals(SourceQualityMethod.ZERO)) {
            qualitySource = new SourceZeroQuality((SourceZeroQuality) oldQuality, this);
         }
         else if (method.equals(SourceQualityMethod.GAGE)) {
            qualitySource = new GageWaterQuality((GageWaterQuality) oldQuality, this);
         }
         else {
            qualitySource = null;
         }
      }
      super.setWaterQualityModel(qualitySource);
      return qualitySource;
   }

   /**
    * Returns the current flow method, possibly null, without creating one; this is the accessor
    * used throughout for the flow method.
    */
   public synchronized FlowMethod createFlowStorage() {
      return flowSource;
   }

   /**
    * Switches kind only if newMethod differs from the current one, then returns the method object
    * so the caller can configure it, as readProperties does.
    */
   public synchronized FlowMethod setFlowMethod(SourceFlowMethod newMethod) {
      ensureFlowSource(newMethod);
      return flowSource;
   }

   /**
    * Returns the current sediment method, possibly null, leaving it in place.
    */
   public synchronized SedimentMethodBase releaseFlowStorage() {
      return sedimentSource;
   }

   public synchronized SedimentMethodBase setSedimentMethod(SourceSedimentMethod newMethod) {
      ensureSedimentSource(newMethod);
      return sedimentSource;
   }

   /**
    * Returns the current water-quality source, possibly null.
    */
   public synchronized QualitySource findComputationSource() {
      return qualitySource;
   }

   public synchronized QualitySource setQualityMethod(SourceQualityMethod method) {
      ensureQualitySource(method);
      // ensureQualitySource already updates the base model when it swaps; this call also covers a
      // request for the kind already in use.
      super.setWaterQualityModel(qualitySource);
      return qualitySource;
   }

   /**
    * Passes the value to the flow method's setFactor; with no flow method the value is dropped.
    */
   public void setFlowValue(double flowValue) {
      FlowMethod flowSource = createFlowStorage();
      if (flowSource != null) {
         flowSource.setFactor(flowValue);
      }
   }

   /**
    * One flag goes to two methods, each only when it is the gage kind: the gage flow source's
    * missing-allowed flag and the gage quality source's zero-missing flag; other kinds are left
    * alone.
    */
   public synchronized void setSedimentValid(boolean isValid) {
      FlowMethod flowSource = createFlowStorage();
      if (flowSource != null && flowSource.getMethod().equals(SourceFlowMethod.GAGE_FLOW)) {
         ((GageFlowSource) flowSource).setMissingAllowed(isValid);
      }
      QualitySource qualitySource = findComputationSource();
      if (qualitySource != null && qualitySource.getSourceMethod().equals(SourceQualityMethod.GAGE)) {
         ((GageWaterQuality) qualitySource).setZeroMissing(isValid);
      }
   }

   /**
    * Passes the new index to each present method object (setInterval, setPosition and setPrecision
    * respectively) before the base class records it.
    */
   @Override
   public synchronized void setIndex(int newIndex) {
      FlowMethod flowMethod = createFlowStorage();
      if (flowMethod != null) {
         flowMethod.setInterval(newIndex);
      }
      SedimentMethodBase sedimentBase = releaseFlowStorage();
      if (sedimentBase != null) {
         sedimentBase.setPosition(newIndex);
      }
      QualitySource qualitySource = findComputationSource();
      if (qualitySource != null) {
         qualitySource.setPrecision(newIndex);
      }
      super.setIndex(newIndex);
   }

   @Override
   public ComponentType getComponentType() {
      return ComponentType.SOURCE;
   }

   /**
    * A source accepts a connection to no component.
    */
   @Override
   public boolean canConnectTo(BasinComponent component) {
      return false;
   }

   /**
    * Returns the flow method's kind, or UNSPECIFIED when there is no flow method;
    * copyPropertiesFrom uses it to read the other source's flow kind.
    */
   public synchronized SourceFlowMethod isSedimentValid() {
      if (flowSource != null) {
         return flowSource.getMethod();
      }
      else {
         return SourceFlowMethod.UNSPECIFIED;
      }
   }

   @Override
   public int getPrimaryCount() {
      int problems = 0;
      // The component name is the single argument for every error message reported below.
      Object[] args = new Object[1];
      args[0] = getName();
      //Check flow method.
      FlowMethod primaryFlow = createFlowStorage();
      if (primaryFlow != null && !primaryFlow.getMethod().equals(SourceFlowMethod.UNSPECIFIED)) {
         problems += primaryFlow.validate();
      }
      else {
         ErrorProcessor.notifyError(42168, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         problems++;
      }
      //Check sediment method.
      if (isSedimentEnabled()) {
         SedimentMethodBase sedimentBase = releaseFlowStorage();
         if (sedimentBase != null && !sedimentBase.getMethod().equals(SourceSedimentMethod.UNSPECIFIED)) {
            problems += sedimentBase.countErrors();
         }
         else {
            ErrorProcessor.notifyError(42172, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problems++;
         }
      }
      //Check quality method.
      if (isWaterQualityEnabled()) {
         QualitySource qualitySource = findComputationSource();
         if (qualitySource != null && !qualitySource.getSourceMethod().equals(SourceQualityMethod.UNSPECIFIED)) {
            problems += qualitySource.validate();
         }
         else {
            ErrorProcessor.notifyError(42173, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problems++;
         }
      }         
      return problems;
   }

   @Override
   public void resetTimeSeries() {
      ProjectSettings2 projectSettings = getProjectSettings();
      statistics = new SourceStatistics(this, projectSettings.getEndTime(), projectSettings.getTimeStep());
      super.resetTimeSeries();
      FlowMethod flowMethod = createFlowStorage();
      flowMethod.reset();
   }

   @Override
   public void prepareComputation() {
      // the statistics and output units of the run are set before the compute, as a junction's are
      resetTimeSeries();
   }

   @Override
   public int computeFlow(HecTime currentTime, boolean processOutputs) {
      int status = 0;
      if (isComputed()) {
         return status;
      }
      FlowMethod flowSource = createFlowStorage();
      double flow = flowSource.getFlow(currentTime);
      getOutflowSeries().set(0, flow);
      super.updateOutflow();
      setComputedValue(flow);
      setComputed(true);
      return status;
   }

   @Override
   public void addDataReferences(DataCollection collection) {
      super.addDataReferences(collection);
      FlowMethod flowSource = createFlowStorage();
      if (flowSource != null) {
         flowSource.addDataReferences(collection);
      }
      SedimentMethodBase sediment = releaseFlowStorage();
      if (sediment != null) {
         sediment.registerDependencies(collection);
      }
      QualitySource qualitySource = findComputationSource();
      if (qualitySource != null) {
         qualitySource.addDataReferences(collection);
      }
   }

   @Override
   public int getSecondaryCount() {
      int blockingResult;
      // Tracks whether the lock was taken, so the finally block releases only a held lock.
      boolean acquired = false;
      try {
         // If acquire is interrupted, acquired stays false and the catch below returns -1.
         lock.acquire();
         acquired = true;
         if (isInProgress()) {
            return 1;
         }
         //Check if simulation terminated early.
         HecTime simTime = getOwner().getRun().getEndTime();
         // A run that ends at or after this component's latest time needs no more work.
         if (simTime.isDefined() && simTime.greaterThanEqualTo(getLatestTime(simTime, false))) {
            endComputation(true);
            return 1;
         }
         //Prepare for computation.
         beginProgress();
         FlowMethod flowMethod = createFlowStorage();
         if (flowMethod == null) {
            Object[] args = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(42168, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         }
         //Compute flow series.
         blockingResult = flowMethod.computeFlowSeries();
         // A negative flow-series status stops the compute before statistics, blend, stage,
         // sediment or quality.
         if (blockingResult < 0) {
            return blockingResult;
         }
         // A NullPointerException from missing statistics or a missing outflow series is swallowed
         // so the remaining steps still run.
         try {
            getStatistics().addOutflow(getOutflowSeries().getValues());
            getStatistics().setOutflowPeriod(getOutflowSeries().getPartMode());
         }
         catch (NullPointerException exception) {
         }
         //Compute blended series.
         if (blend != null) {
            // A blend that fails validation is skipped, and blockingResult then still holds the
            // flow-series status.
            if (blend.validate() == 0) {
               blockingResult = blend.computeBlend();
            }
            if (blockingResult < 0) {
               return blockingResult;
            }
         }
         //Compute stage.
         if (hasStageFlowTable()) {
            blockingResult = computeStageFlow();
            if (blockingResult < 0) {
               return blockingResult;
            }
         }
         //Compute sediment.
         if (isSedimentEnabled()) {
            blockingResult = computeSedimentValue();
            if (blockingResult < 0) {
               return blockingResult;
            }
         }
         //Compute water quality.
         if (isWaterQualityEnabled()) {
            // The quality status is kept rather than checked: both residuals are still computed,
            // and it becomes the return value.
            blockingResult = computeQualityValue();
         }
         //Compute flow residual.
         String flowGage = getFlowGage();
         // A flow residual needs a named flow gage; a null or empty name skips it.
         boolean flowOkay = (flowGage != null && flowGage.length() > 0);
         if (flowOkay) {
            computeResidualFlow();
         }
         //Compute stage residual.
         if (hasStageFlowTable()) {
            // A stage residual needs both a stage-flow table and a non-empty stage gage name.
            String stageGage = getStageGage();
            if (stageGage != null && stageGage.length() > 0) {
               computeResidualStage();
            }
         }
         //Complete the computation.
         endComputation(true);
         // The compute is closed before the stop check, so a stopped run still ends its progress
         // but returns -1.
         if (!isStopRequested()) {
            return blockingResult;
         }
         return -1;
      }
      catch (InterruptedException exception) {
         return -1;
      }
      finally {
         if (acquired) {
            lock.release();
         }
         // Runs after every outcome, giving other threads a turn once the lock is free.
         Thread.yield();
      }
   }

   private int computeSedimentValue() {
      // Creates a zero sediment method when none exists, which also notifies listeners, so a
      // sediment run always has a method to call.
      if (sedimentSource == null) {
         setSedimentMethod(SourceSedimentMethod.ZERO);
      }
      return sedimentSource.computeSedimentSeries();
   }

   private int computeQualityValue() {
      // Creates a zero quality source when none exists, which also updates the base model and
      // notifies listeners.
      if (qualitySource == null) {
         setQualityMethod(SourceQualityMethod.ZERO);
      }
      return qualitySource.apply();
   }

   @Override
   public List getSedimentSeriesList() {
      // Appends the sediment method's dependencies to the list returned by the base class, only
      // when sediment is enabled and a method exists.
      List result = super.getSedimentSeriesList();
      if (isSedimentEnabled() && releaseFlowStorage() != null) {
         result.addAll(releaseFlowStorage().getDependencies());
      }
      return result;
   }

   @Override
   public void notifyStringPairChanged(String oldName, String newName) {
      // After the base rename, the sediment and quality methods each get the old name, this
      // component's file-safe name and the new name, only when the feature is enabled and its
      // method exists.
      super.notifyStringPairChanged(oldName, newName);
      if (isSedimentEnabled() && releaseFlowStorage() != null) {
         releaseFlowStorage().onRename(oldName, getFileSafeName(), newName);
      }
      if (isWaterQualityEnabled() && findComputationSource() != null) {
         findComputationSource().rename(oldName, getFileSafeName(), newName);
      }
   }

   @Override
   public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
      // The base window is set first; sediment and quality methods receive the same window only
      // when enabled and present.
      super.setTimeWindow(startTime, endTime, interval);
      if (isSedimentEnabled() && releaseFlowStorage() != null) {
         releaseFlowStorage().onTimeWindowChanged(startTime, endTime, interval);
      }
      if (isWaterQualityEnabled() && findComputationSource() != null) {
         findComputationSource().addInterval(startTime, endTime, interval);
      }
   }

   @Override
   public synchronized int copyPropertiesFrom(BasinComponent component) {
      // Only another source is copied; any other type changes nothing. For each method, one
      // present on the other side is matched in kind through the ensure helper and then copied,
      // while an absent one removes ours. Returns 0 in every case.
      if (component.getComponentType().equals(ComponentType.SOURCE)) {
         super.copyPropertiesFrom(component);
         SourceComponent sourceComponent = (SourceComponent) component;
         //Copy flow method.
         if (sourceComponent.flowSource != null) {
            // isSedimentValid yields the other source's flow kind here.
            ensureFlowSource(sourceComponent.isSedimentValid());
            if (flowSource != null) {
               // ensureFlowSource keeps our object when the kinds already match, so copyFrom runs
               // to bring over the other's settings in either case.
               flowSource.copyFrom(sourceComponent.createFlowStorage());
            }
         }
         else if (flowSource != null) {
            flowSource.dispose();
            flowSource = null;
         }
         //Copy sediment method.
         if (sourceComponent.sedimentSource != null) {
            ensureSedimentSource(sourceComponent.releaseFlowStorage().getMethod());
            if (sedimentSource != null) {
               sedimentSource.copyFrom(sourceComponent.releaseFlowStorage());
            }
         }
         else if (sedimentSource != null) {
            sedimentSource.release();
            sedimentSource = null;
         }
         //Copy quality source.
         if (sourceComponent.qualitySource != null) {
            ensureQualitySource(sourceComponent.findComputationSource().getSourceMethod());
            if (qualitySource != null) {
               qualitySource.copyFrom(sourceComponent.findComputationSource());
            }
         }
         else if (qualitySource != null) {
            qualitySource.dispose();
            qualitySource = null;
         }
      }
      return 0;
   }

   public void readProperties(List propertyList) {
      // Reads property records not yet marked used, marking each one it handles, with keys matched
      // ignoring case. A method key selects that kind and hands the whole list to the new method
      // object. ConstantValue and FlowGage switch to the constant or gage flow kind and set its
      // flow or gage name; Area passes the parsed second value to setFlowValue.
      ParameterValue value = new ParameterValue();
      value.setSystem(2);
      int count = propertyList.size();
      String flowRatio = "";
      for (int i = 0; i < count; ++i) {
         PropertyRecord record = (PropertyRecord) propertyList.get(i);
         if (record.used) {
            continue; //Attribute already used.
         }
         //Check for computation method or quantity type.
         if (record.key.equalsIgnoreCase("FlowMethod")) {
            record.used = true;
            setFlowMethod(SourceFlowMethod.valueOf(record.value)).readProperties(propertyList);
         }
         else if (record.key.equalsIgnoreCase("SedimentMethod")) {
            record.used = true;
            setSedimentMethod(SourceSedimentMethod.valueOf(record.value)).readProperties(propertyList);
         }
         else if (record.key.equalsIgnoreCase("WaterQuality")) {
            record.used = true;
            setQualityMethod(SourceQualityMethod.valueOf(record.value)).readRecords(propertyList);
         }
         else if (record.key.compareToIgnoreCase("ConstantValue") == 0) {
            record.used = true;
            value.parseValue(record.value);
            ((ConstantFlowMethod) ensureFlowSource(SourceFlowMethod.CONSTANT_FLOW)).setFlow(value.getValue());
         }
         else if (record.key.compareToIgnoreCase("FlowRatio") == 0) {
            // Only stored for now, so the ratio lands on whichever flow method the other records
            // leave current, whatever their order; with several FlowRatio records only the last is
            // kept.
            flowRatio =  record.value;
            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("FlowGage") == 0) {
            record.used = true;
            ((GageFlowSource) ensureFlowSource(SourceFlowMethod.GAGE_FLOW)).setGageName(record.value);
         }
         else if (record.key.compareToIgnoreCase("Area") == 0) {
            value.parseValue(record.value);
            setFlowValue(value.getValue2());
            record.used = true;
         }
      }
      //Set flow ratio after all other properties have been read.
      if (flowRatio.length() > 0) {
         // The component is marked changed only when a ratio was read.
         markChanged();
         value.parseValue(flowRatio);
         createFlowStorage().setFlowRatio(value.getValue());
      }
   }

   @Override
   public synchronized void writeReport(PrintWriter writer) {
      // Appends the flow method's properties, then the sediment and quality summaries only when
      // present and enabled, each after a blank line.
      super.writeReport(writer);
      writer.println();
      if (flowSource != null) {
         flowSource.writeProperties(writer);
      }
      if (sedimentSource != null && isSedimentEnabled()) {
         writer.println();
         sedimentSource.writeSummary(writer);
      }
      if (qualitySource != null && isWaterQualityEnabled()) {
         writer.println();
         qualitySource.printReport(writer);
      }
   }

   @Override
   public int writeHeader(PrintWriter writer) {
      // Writes nothing and returns 0.
      int result = 0;
      return result;
   }

   @Override
   public int initializeComputation(List outputRecords) {
      // Reads no records and returns 0.
      int result = 0;
      return result;
   }

   public void getSedimentOutputSeries() {
      // Only fires a position-changed notice; nothing is read or returned.
      notifyPositionChanged();
   }

   public void getSedimentSeries() {
      // Only fires a position-changed notice; nothing is read or returned.
      notifyPositionChanged();
   }

   private void notifyFlowMethodListeners() {
      // After a position-changed notice, copies the listener set under its lock so listeners may
      // change while being called, then gives each AbstractBasinElement the flow kind; those that
      // are also SourceMethodListener get onFlowMethodChanged. Entries of other types are skipped
      // through the caught ClassCastException, and the flow field must be non-null here.
      notifyPositionChanged();
      List listenersList;
      synchronized (listeners) {
         listenersList = new ArrayList(listeners);
      }
      Iterator iterator = listenersList.iterator();
      while (iterator.hasNext()) {
         AbstractBasinElement next;
         try {
            next = (AbstractBasinElement) iterator.next();
            next.setSourceFlowMethod(flowSource.getMethod());
            try {
               ((SourceMethodListener) next).onFlowMethodChanged(flowSource.getMethod());
            }
            catch (ClassCastException exception) {
            }
         }
         catch (ClassCastException exception) {
         }
      }
   }

   private void notifySedimentListeners() {
      // Same pattern as the flow notifier; a missing sediment method is reported as UNSPECIFIED.
      notifyPositionChanged();
      List listenersList;
      synchronized (listeners) {
         listenersList = new ArrayList(listeners);
      }
      Iterator iterator = listenersList.iterator();
      SourceSedimentMethod sedimentMethod = SourceSedimentMethod.UNSPECIFIED;
      if (sedimentSource != null) {
         sedimentMethod = sedimentSource.getMethod();
      }
      while (iterator.hasNext()) {
         AbstractBasinElement next;
         try {
            next = (AbstractBasinElement) iterator.next();
            next.setSourceSedimentMethod(sedimentMethod);
            try {
               ((SourceMethodListener) next).onSedimentMethodChanged(sedimentMethod);
            }
            catch (ClassCastException exception) {
            }
         }
         catch (ClassCastException exception) {
         }
      }
   }

   private void notifyQualityListeners() {
      // Same pattern as the flow notifier; a missing quality source is reported as UNSPECIFIED.
      notifyPositionChanged();
      List listenersList;
      synchronized (listeners) {
         listenersList = new ArrayList(listeners);
      }
      Iterator iterator = listenersList.iterator();
      SourceQualityMethod qualityMethod = SourceQualityMethod.UNSPECIFIED;
      if (qualitySource != null) {
         qualityMethod = qualitySource.getSourceMethod();
      }
      while (iterator.hasNext()) {
         AbstractBasinElement next;
         try {
            next = (AbstractBasinElement) iterator.next();
            next.setSourceQualityMethod(qualityMethod);
            try {
               ((SourceMethodListener) next).onQualityMethodChanged(qualityMethod);
            }
            catch (ClassCastException exception) {
            }
         }
         catch (ClassCastException exception) {
         }
      }
   }

   @Override
   public int renameGage(String oldName, String newName, TimeSeriesGageType gageType) {
      // Returns the sum of the base count and each present method object's own count for the
      // rename. Example: base 1, flow 1, no sediment, quality 0 gives 2.
      int result = super.renameGage(oldName, newName, gageType);
      FlowMethod flowSource = createFlowStorage();
      if (flowSource != null) {
         result += flowSource.renameGage(oldName, newName, gageType);
      }
      SedimentMethodBase sediment = releaseFlowStorage();
      if (sediment != null) {
         result += sediment.updateGageName(oldName, newName, gageType);
      }
      QualitySource qualitySource = findComputationSource();
      if (qualitySource != null) {
         result += qualitySource.lookupGage(oldName, newName, gageType);
      }
      return result;
   }

   @Override
   public int clearGage(String gageName, TimeSeriesGageType gageType) {
      // Sums the base count with each present method object's count for clearing the gage.
      int result = super.clearGage(gageName, gageType);
      FlowMethod flowSource = createFlowStorage();
      if (flowSource != null) {
         result += flowSource.clearGage(gageName, gageType);
      }
      SedimentMethodBase sediment = releaseFlowStorage();
      if (sediment != null) {
         result += sediment.removeGage(gageName, gageType);
      }
      QualitySource qualitySource = findComputationSource();
      if (qualitySource != null) {
         result += qualitySource.lookupGage(gageName, gageType);
      }
      return result;
   }

   @Override
   public int renameTable(String oldName, String newName, PairedDataType tableType) {
      // Sums the base count with each present method object's count for renaming the table.
      int result = super.renameTable(oldName, newName, tableType);
      FlowMethod flowSource = createFlowStorage();
      if (flowSource != null) {
         result += flowSource.renameTable(oldName, newName, tableType);
      }
      SedimentMethodBase sediment = releaseFlowStorage();
      if (sediment != null) {
         result += sediment.renamePaired(oldName, newName, tableType);
      }
      QualitySource qualitySource = findComputationSource();
      if (qualitySource != null) {
         result += qualitySource.lookupPaired(oldName, newName, tableType);
      }
      return result;
   }

   @Override
   public int clearTable(String tableName, PairedDataType tableType) {
      // Sums the base count with each present method object's count for clearing the table.
      int result = super.clearTable(tableName, tableType);
      FlowMethod flowSource = createFlowStorage();
      if (flowSource != null) {
         result += flowSource.clearTable(tableName, tableType);
      }
      SedimentMethodBase sediment = releaseFlowStorage();
      if (sediment != null) {
         result += sediment.removePaired(tableName, tableType);
      }
      QualitySource qualitySource = findComputationSource();
      if (qualitySource != null) {
         result += qualitySource.lookupPaired(tableName, tableType);
      }
      return result;
   }

   @Override
   public int setFlowFor(ModelParameter parameter, HecDouble value) {
      // Changes nothing and returns 0.
      return 0;
   }

   @Override
   public ParameterValue computeFlowFor(ModelParameter parameter) {
      // Returns a new ParameterValue as constructed, whatever the parameter.
      return new ParameterValue();
   }

}
