/*
 * Canopy for the NONE method: it intercepts nothing, stores nothing and records no series.
 * computeStep passes all precipitation through as excess with zero storage, and the rate and
 * uptake methods return their input unchanged. It uses a plain WeightedAccumulator, which only
 * totals precipitation depth. Its sums read as zero, and its path, window and store methods are
 * no-ops. Only ET goes through a real model, and setEtModel must be called before computeEtAt.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.met.evapotranspiration.EtMethod;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class NullCanopy
    extends Canopy {
  private double placeholder;

  public NullCanopy(BasinElement2 owner) {
    super(owner);
    placeholder = 0.0;
    lossRate = null;
    // A plain WeightedAccumulator is used because no series exist to receive averages.
    accumulator = new WeightedAccumulator();
  }

  public NullCanopy(NullCanopy source, BasinElement2 owner) {
    super(source, owner);
    placeholder = 0.0;
    lossRate = null;
    accumulator = new WeightedAccumulator();
  }

  @Override
  public CanopyMethod getCanopyMethod() {
    return CanopyMethod.NONE;
  }

  @Override
  public void resetAccumulator() {
    accumulator = new WeightedAccumulator();
  }

  @Override
  public List getTimeSeries() {
    List result = new ArrayList();
    return result;
  }

  @Override
  public List getTimeSeriesTypes() {
    List result = new ArrayList();
    return result;
  }

  @Override
  public int validate() {
    return super.validate();
  }

  @Override
  public void copyFrom(Canopy source) {
    return;
  }

  @Override
  public void applyUptakeParameter(List parameters) {
    super.applyUptakeParameter(parameters);
  }

  @Override
  public void setIndex(int index) {
    /* Do nothing */
    return;
  }

  @Override
  public int printHeader(PrintWriter writer) {
    int result = 0;
    return result;
  }

  @Override
  public int loadParameters(List parameters) {
    return 0;
  }

  @Override
  public void updateSeries() {
    super.updateSeries();
  }

  @Override
  public void clearStorage(boolean resetCurrent) {
    // Storage is zero whatever resetCurrent says.
    currentStorage = 0.0;
  }

  @Override
  public void setDssPaths(String basinName, String pathPartD, String pathPartF) {
    /*
     * Do nothing
     */
    return;
  }

  @Override
  public void setTimeWindow(HecTime start, HecTime end, int dtMinutes) {
    /*
     * Do nothing
     */
    return;
  }

  @Override
  public void fillSeriesGaps() {
    /*
     * Do nothing
     */
    return;
  }

  /**
   * No interception, so the full precipitation depth is the rate.
   */
  @Override
  public double computeRate(double precipDepth, double standardLoss) {
    return precipDepth;
  }

  @Override
  public double computeUptake(double availableWater, double lossRate) {
    return availableWater;
  }

  @Override
  public double computeEtAt(int cellIndex, HecTime currentTime,
                               int timeStep) {
    // With no canopy, an enabled ET model gets an area factor of 0 before the step; the step is
    // computed and its value returned either way.
    EtMethod em = getEtModel();
    if (em.isEnabled()) {
      em.setAreaFactor(0.0);
    }
    em.computeEtStep(cellIndex, currentTime, timeStep);
    return em.getEtValue();
  }

  @Override
  public int computeStep(double timeStep, double precipitation, double potentialEt) {
    // Example: precipitation 4.0 and potential ET 0.5 give excess 4.0, potential ET 0, canopy ET
    // 0.5 and storage 0.
    setExcess(precipitation);
    setPotentialEt(0.0);
    setCanopyEt(potentialEt);
    currentStorage = 0.0;
    return 0;
  }

  /**
   * The sums always read zero because addSums and resetSums do nothing here.
   */
  @Override
  public double getEtSum() {
    return 0.0;
  }

  @Override
  public double getExcessSum() {
    return 0.0;
  }

  @Override
  public void resetSums() {
    return;
  }

  @Override
  public void addSums() {
    return;
  }

  @Override
  public void storeSeries(int timeStep) {
    return;
  }

  @Override
  protected void updateParameter(ModelParameter mp) {
    // Goes straight to applyChange, so a frozen canopy still suppresses the notices.
    super.applyChange(mp);
  }

  @Override
  public int applyParameterDouble(ModelParameter mp, HecDouble value) {
    return 0;
  }

  @Override
  public List getParameters() {
    return new ArrayList();
  }

  @Override
  public List getMethodParameters() {
    return new ArrayList();
  }

  @Override
  public List getInputParameters() {
    return new ArrayList();
  }

  @Override
  public List getOutputParameters() {
    return new ArrayList();
  }

  @Override
  public List getOptionalParameters() {
    return new ArrayList();
  }

  @Override
  public ParameterOwner getParameterOwner(ModelParameter mp) {
    return null;
  }

  @Override
  public ParameterValue getParameterValue(ModelParameter mp) {
    return new ParameterValue();
  }
}
