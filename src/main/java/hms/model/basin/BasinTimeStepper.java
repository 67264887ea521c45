/*
 * Steps one subbasin's canopy, soil, surface and groundwater components through a run, one
 * precipitation interval at a time. run reads the precipitation series and, for each value,
 * optionally computes gridded snow, computes shortwave and longwave radiation, calls stepInterval,
 * then has setInterval store the results under the step index. stepInterval splits the interval
 * into loop steps sized by chooseStepLength, and computeSubstep repeats each loop step until every
 * component reports convergence or 20 passes are done. setComponents must run before any stepping
 * method, since those methods call the four component fields directly.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.data.DataManager;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.EvapotransSettings;
import hms.model.met.radiation.RadiationBase;

import java.util.ArrayList;
import java.util.List;

public class BasinTimeStepper {
  /**
   * Gives access to the met model and the stop request; only the BasinElement2 constructor sets
   * it, while the GridCell2 constructor sets basinModel instead.
   */
  BasinElement2 model;
  GridCell2 basinModel;
  Canopy canopy;
  BasinElement5 soil;
  SurfaceComponent surface;
  LossRateCalculator groundwater;
  
  /**
   * Holds the value returned by canopy.computeEtAt in stepInterval; divided by the interval length
   * in hours, it becomes the canopy rate per hour.
   */
  private double remainingHours;



  protected BasinTimeStepper(BasinElement2 aModel) {
    this.model = aModel;
  }

  protected BasinTimeStepper(GridCell2 aModel) {
    this.basinModel = aModel;
  }

  protected void release() {
    this.model = null;
    this.basinModel = null;
    this.canopy = null;
    this.soil = null;
    this.surface = null;
    this.groundwater = null;
  }

  /**
   * Besides storing the four components, links them: canopy and surface get the groundwater
   * component as loss rate, soil gets the surface, and the surface gets the canopy and soil as
   * well.
   */
  protected void setComponents(Canopy aCanopyModel,
                               BasinElement5 aSoilModel,
                               SurfaceComponent aSurfaceModel,
                               LossRateCalculator aGroundwaterModel) {
     this.canopy = aCanopyModel;
     this.soil = aSoilModel;
     this.surface = aSurfaceModel;
     this.groundwater = aGroundwaterModel;
     this.canopy.setLossRate(this.groundwater);
     this.soil.setSurface(this.surface);
     this.surface.setCanopy(this.canopy);
     this.surface.setStorage(this.soil);
     this.surface.setLossRate(this.groundwater);
  }

 /**
  * Passes the same flag to each of the four components, each through its own setter.
  */
 protected void setActive(boolean action)
 {
    this.canopy.setChecked(action);
     this.soil.setActive(action);
     this.surface.setUpdated(action);
     this.groundwater.setAutoComputed(action);
 }




  private Subbasin getMetModel() {
    return this.model.getMetModel();
  }

  private RadiationBase getShortwaveRadiation() {
    return this.getMetModel().getShortWaveRadiation();
  }

  private RadiationBase getLongwaveRadiation()
  {
    return this.getMetModel().getLongWaveRadiation();
  }

  private EvapotransSettings getEvapotranspiration() {
    return this.getMetModel().getEvapotranspiration();
  }

  protected void endStep()
  {
    RadiationBase radLong = this.getLongwaveRadiation();
    radLong.resetWarning();
    RadiationBase radShort = this.getShortwaveRadiation();
    radShort.resetWarning();
    EvapotransSettings evapotrans = this.getEvapotranspiration();
    evapotrans.prepare();
    this.canopy.updateSeries();
    this.soil.initialize();
    this.surface.reset();
    this.groundwater.resetState();
  }

  /**
   * Called by both initialize and prepareComputation before the first interval.
   */
  protected void beginStep()
  {
    RadiationBase radLong = this.getLongwaveRadiation();
    radLong.onStart();
    RadiationBase radShort = this.getShortwaveRadiation();
    radShort.onStart();
    EvapotransSettings evapotrans = this.getEvapotranspiration();
    evapotrans.createAccumulator();
   this.canopy.storeCurrent();
    this.soil.finish();
    this.surface.applyTimeStep();
    this.groundwater.computeStep();
  }

  /**
   * Run once by run after the last interval without error or stop, and by finish.
   */
  private void finalizeStep()
  {
    RadiationBase radLong = this.getLongwaveRadiation();
    radLong.reapplyStatus();
    RadiationBase radShort = this.getShortwaveRadiation();
    radShort.reapplyStatus();

    EvapotransSettings evapotrans = this.getEvapotranspiration();
    evapotrans.complete();
    this.canopy.fillSeriesGaps();
    this.soil.reset();
    this.surface.finalizeSeries();
    this.groundwater.getStepCount();
  }

  /**
   * Called only by run, right after finalizeStep.
   */
  private void releaseStep()
  {
    RadiationBase radLong = this.getLongwaveRadiation();
    radLong.finishRun();
    RadiationBase radShort = this.getShortwaveRadiation();
    radShort.finishRun();

    EvapotransSettings evapotrans = this.getEvapotranspiration();
    evapotrans.finish();
    this.canopy.clearSeries();
    this.soil.flush();
    this.surface.clearSeries();
    this.groundwater.getIndex();
  }

  /**
   * Returns a negative error from gridded snow or stepInterval as soon as it occurs, -2 when a
   * stop is requested after a step, and 0 otherwise.
   */
  protected int run(HecTime startTime, HecTime endTime)
  {
  int error = 0;

    TimeSeriesContainer precipTSC = new TimeSeriesContainer();
    this.model.getMetModel().setPrecipitationData(precipTSC, startTime, endTime);
    HecDataConversion.convertUnits(precipTSC, 2);
    int nValues = precipTSC.numberValues;
    double[] values = precipTSC.values;

    Subbasin mets = this.getMetModel();
    List list = new ArrayList();
    DataManager.flushAll();
    // computeSnowGrids receives this single-entry list, so gridded snow is computed for this
    // subbasin's met model only.
    list.add(mets);

    RadiationBase radLong = this.getLongwaveRadiation();
    RadiationBase radShort = this.getShortwaveRadiation();

    int deltaT = precipTSC.interval;
    // Each step is labeled by its interval end time; with a start of 00:00 and a 60-minute
    // interval, step 1 is computed at 01:00.
    HecTime current = new HecTime(startTime);
    current.addMinutes(deltaT);

    int step = 0;
    for (int i = 0; i < nValues; i++)
    {
      step++;
      if (mets.isGridded2())
      {
        error = mets.getModel().computeSnowGrids(list, step, current, deltaT);
        if (error < 0) return error;
      }

      radShort.computeAt(step, current, deltaT);
      radLong.computeAt(step, current, deltaT);
      error = this.stepInterval(step, current, deltaT,
                                values[i]);
      if (error < 0) return error;
      // Reached only after stepInterval succeeds, so a failed step stores nothing under its index.
      this.setInterval(step);
      current.addMinutes(deltaT);
      Thread.yield();
      if (this.model.isStopRequested())
        return -2;
    }
    this.finalizeStep();
    this.releaseStep();
    return 0;
  }


  protected int stepInterval(int step, HecTime start, int deltaTMinutes,
              double precip)
  {
    // With a 60-minute interval, deltaTHours is 1.0; a precipitation of 0.5 then gives adjPrecip
    // 0.5 per hour.
    double deltaTHours = deltaTMinutes/60d;
    // Only a positive depth counts as rainfall; zero or negative values lock neither the canopy
    // nor the surface.
    boolean rainfall = (precip > 0d);
    this.canopy.setLocked(rainfall); // precipitation present?
    this.surface.setLocked(rainfall); // precipitation present?
    this.groundwater.setRecorded(rainfall); // precipitation present?


    int error = 0;
    double maxDeltaT = this.canopy.computeEtAt(step, start, deltaTMinutes);
    this.setRemainingHours(maxDeltaT);

    double canopyRate;
    double adjPrecip;
    HecTime loopHecTime;

    // From here on maxDeltaT is the time left in the interval, in hours.
    // The loop runs until it is used up.
    maxDeltaT = deltaTHours;
    // If computeEtAt returned 0.2 for a 1-hour interval, canopyRate is 0.2 per hour and each loop
    // step gets 0.2 times its length.
    canopyRate = this.remainingHours / deltaTHours; // rate per hour
    adjPrecip = precip / deltaTHours; // rate per hour

    this.prepareLoop();

    loopHecTime = new HecTime(start);
    loopHecTime.setTimeGranularity(0);
    // start is the interval end, so subtracting the hours left gives the start of the next loop
    // step: with start 01:00 and 1.0 hour left this is 00:00.
    loopHecTime.subtractSeconds((int) (3600d * maxDeltaT));
    while (maxDeltaT > 0d)
    {
      // compute loop delta time
      double deltaT = this.chooseStepLength(deltaTHours, maxDeltaT, adjPrecip,
        canopyRate);

      // Compute the loop quantities once for the minimum loop
      // delta time.
      error = this.computeSubstep(loopHecTime, deltaT,
        adjPrecip * deltaT, canopyRate * deltaT);
      if (error < 0) return error;

      // Final summary of loop values.
      this.finishLoop();

      // chooseStepLength always returns at least one minute and takes the whole remainder when
      // less than a minute would be left, so this count reaches zero and the loop ends.
      maxDeltaT = maxDeltaT - deltaT;

      loopHecTime.set(start);
      loopHecTime.setTimeGranularity(0);
      // After a 0.25-hour step with 0.75 hours left, the loop time moves to 00:15 for an interval
      // ending at 01:00.
      loopHecTime.subtractSeconds((int) (3600d * maxDeltaT));
      Thread.yield();
    }

    return 0;
  }


  /**
   * Saves the component state once, then on each pass checkpoints it, restores the saved state and
   * recomputes canopy, soil, surface and groundwater in that order, so each pass starts from the
   * same storage. After 20 passes it returns 0 even if the components have not converged.
   */
  private int computeSubstep(HecTime start, double deltaT, double precip,
      double canopyRate)
    {
    int counter = 0;
    int error = 0;
        this.beginSubstep();
        do
        {
          counter++;

          this.advanceSubstep();

        this.endSubstep();

        // Compute the canopy step and its resulting rates.
        error = this.canopy.computeStep(deltaT, precip, canopyRate);
        if (error < 0) return error;
        // The canopy's excess and evapotranspiration become the inputs of the soil bounds, and the
        // soil's two rates then feed the surface.
        double excessRate = this.canopy.getExcess();
        double canopyEt = this.canopy.getCanopyEt();


          // Compute soil-related quantities.
          error = this.soil.setBounds(start, deltaT, excessRate, canopyEt);
          if (error < 0) return error;
          double hydroRate = this.soil.getPrimaryValue();
          double baseRate = this.soil.getSecondaryValue();
          // Pass the soil rates to the surface component.
          error = this.surface.beginPeriod(start, deltaT, hydroRate, baseRate);
          if (error < 0) return error;

          // Compute the groundwater-related updated storage and component
          // rates for the next time step.
          double rate = this.groundwater.getSmoothedRate();
          error = this.groundwater.computeDeficit(deltaT, rate);
          if (error < 0) return error;
          error = this.groundwater.getRatioAt(deltaT);
          if (error < 0) return error;
          double subRate = this.groundwater.getRateLimit();
          // The groundwater rate limit is added to the surface, closing the chain for this pass.
          this.surface.accumulate(subRate);

          // Test each of the layers to determine whether loop calculations
          // are converged.
        } while (!this.isConverged() && (counter < 20));
        return 0;
    }

  private void beginSubstep()
  {
    this.canopy.saveStorage();
    this.surface.saveAccumulated();
    this.soil.update();
    this.groundwater.clearTotals();
  }

  private void endSubstep()
  {
    this.canopy.restoreStorage();
    this.surface.restoreAccumulated();
    this.soil.complete();
    this.groundwater.advanceStep();
  }

    /**
     * Choose the length of the next loop step in hours from the limits of
     * the components, between one minute and the time left.
     */
    private double chooseStepLength(double aDeltaT, double remainingT, double rainfall,
    double PET)
    {
    double minimumTimeStep, delta1;

      // Takes the smaller of the limits computed from the canopy rate and from the rainfall rate.
      minimumTimeStep = this.minimumRate(remainingT, PET);
      delta1 = this.minimumRateAlternate(remainingT, rainfall);
      if (delta1 < minimumTimeStep) minimumTimeStep = delta1;
      // Limit the time step length according to the groundwater method.
      minimumTimeStep = Math.min(minimumTimeStep, remainingT);
      // The groundwater limit is computed from the length already capped at the time left.
      delta1 = this.groundwater.computeRate(minimumTimeStep, PET);
      if (delta1 < minimumTimeStep ) minimumTimeStep = delta1;
      // Limit the time-step length to the interval and to 24 hours maximum
      if (minimumTimeStep > aDeltaT) minimumTimeStep = aDeltaT;
      // Caps the step at both the interval length and 24 hours.
      if (minimumTimeStep > 24d) minimumTimeStep = 24d;
      // Limit the time-step length to the time left if needed.
      if (minimumTimeStep > remainingT) minimumTimeStep = remainingT;
      // Do not compute time steps too short.
      if (minimumTimeStep < 1D/60D) minimumTimeStep = 1D/60D;
      // Increase the time step to avoid end problems.
      if ((remainingT - minimumTimeStep) < 1D/60D) minimumTimeStep = remainingT;
      // Example: interval 1 hour, 0.5 hours left, limits 0.3 and 0.4, groundwater 0.35 give 0.3;
      // had the limits given 0.49, only 0.01 hours would remain, under one minute, so the whole
      // 0.5 is taken.
      return minimumTimeStep;
    }


  /**
   * Starts from p1, so the result is never more than the time left, and lowers it to the smallest
   * of the canopy uptake, surface rate and groundwater loss limits.
   */
  protected double minimumRate(double p1, double p2)
  {
    double result = p1;
    double rate = this.canopy.computeUptake(p1, p2);
    if (rate < result) result = rate;
    rate = this.surface.computeRate(p1, p2);
    if (rate < result) result = rate;
    rate = this.groundwater.computeLoss(p1, p2);
    if (rate < result) result = rate;
    return result;
  }

  /**
   * Same pattern as minimumRate, using only the canopy and surface limits for the rainfall rate.
   */
  protected double minimumRateAlternate(double p1, double p2)
  {
    double result = p1;
    double rate = this.canopy.computeRate(p1, p2);
    if (rate < result) result = rate;
    rate = this.surface.computeLoss(p1, p2);
    if (rate < result) result = rate;
    return result;
  }



  public double getRemainingHours() {
    return this.remainingHours;
  }

  private void setRemainingHours(double value) {
    this.remainingHours = value;
  }

  /**
   * Records each component's state at the start of a pass, so that isConverged can compare the
   * recomputed state with it.
   */
  private void advanceSubstep()
  {
    this.canopy.checkpointStorage();
    this.soil.validate();
    this.surface.saveCheckpoint();
    this.groundwater.rollBack();
  }

  /**
   * All four components must report convergence; a single false keeps computeSubstep iterating.
   */
  private boolean isConverged()
  {
  boolean result = true;
    if (! this.canopy.isStorageUnchanged())
      result = false;
    if (! this.soil.isReady())
      result = false;
    if (! this.surface.isAtCheckpoint())
      result = false;
    if (!this.groundwater.isComplete())
      result = false;
    return result;
  }

  /**
   * Runs once per interval before the first loop step, clearing the sums that finishLoop adds to.
   */
  private void prepareLoop()
      {
      this.canopy.resetSums();
      this.soil.beginRun();
      this.surface.resetOutflow();
      this.groundwater.startRun();
      }

    /**
     * Runs after each converged or capped loop step, adding its results to the interval sums.
     */
    private void finishLoop()
    {
      this.canopy.addSums();
      this.soil.endRun();
      this.surface.accumulateOutflow();
      this.groundwater.finishRun();
    }

  /**
   * Stores the interval sums under the one-based step index that run counts.
   */
  protected void setInterval(int step)
  {
    this.canopy.storeSeries(step);
    this.soil.setIndex(step);
    this.surface.writeOutflow(step);
    this.groundwater.setStepIndex(step);
  }

  /** Whether the impervious part of the area is computed apart. */
  protected void setComputeImpervious(boolean value) {
    this.computeImpervious = value;
  }

  protected boolean isComputeImpervious() {
    return this.computeImpervious;
  }

  /** Stores the starting state of the components before the first interval. */
  protected void initialize() {
    this.beginStep();
  }

  protected void prepareComputation() {
    // Has the same effect as initialize; both run beginStep.
    this.beginStep();
  }

  /** Completes the series of the components after the last interval. */
  protected void finish() {
    this.finalizeStep();
  }

  private boolean computeImpervious;
}
