package hms.model.basin;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.project.ComponentType;

/**
 * Encapsulates computation of the Local Flow for a Reach.
 */
public class ReachLocalFlowCalculator {

  /** The represented object. */
  protected Reach reachComponent;

  /** The source of the pattern information. */
  protected Basin patternType;

  /** The inflow series. */
  protected HmsTimeSeries inflowSeries;

  /** the pattern series. */
  protected HmsTimeSeries patternSeries;

  /** The Local Flow series. */
  protected HmsTimeSeries localFlowSeries;

  /** The Total Flow series. */
  protected HmsTimeSeries totalFlowSeries;

  /**
   * Reset the computed series.
   */
  public void resetSeries() {
    // forget any old data
    patternSeries = null;
    localFlowSeries = null;
    totalFlowSeries = null;

  }

  /**
   * Gives the result of the last calculation if the series has been calculated.
   * @return <code>HmsTimeSeries<code> result of most recent calculation.
   */
  public HmsTimeSeries getTotalFlowSeries() {
    // Null until computeLocalFlow() has succeeded, and again after resetSeries().
    return totalFlowSeries;
  }

  /**
   * Computes this reach's local flow and total flow.
   * 
   * @return 0 on success, 1 for an unknown pattern type, -1 if the component
   *         is not a reach.
   */
  public int computeLocalFlow() {

    // validation...
    if (!reachComponent.getComponentType()
        .equals(ComponentType.REACH)) {
      Object[] args = new Object[1];
      args[0] = reachComponent.getName();
      ErrorProcessor.notifyError(40880, args,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // check the series
    if (patternSeries != null)
      patternSeries.reset();
    if (localFlowSeries != null)
      localFlowSeries.reset();
    if (totalFlowSeries != null)
      totalFlowSeries.reset();

    // get the upstream values, so that information can be used properly
    HecDoubleArray upstreamInflows = new HecDoubleArray();
    HecDoubleArray elementContributions = new HecDoubleArray();
    doubleArrayContainer inflowValues = new doubleArrayContainer();
    doubleArrayContainer tempValues = new doubleArrayContainer();

    int numberInflows = reachComponent.readSeries(upstreamInflows,
        elementContributions);
    // tempValues always holds the values read from inflowSeries, whatever the pattern type. They
    // supply patternSum below.
    int numRead = inflowSeries.read(tempValues);

    // fill the pattern values according to the pattern type
    if (patternType.equals(Basin.INFLOW)) {

      // use the upstream inflows
      inflowValues.array = new double[upstreamInflows.numberElements()];
      inflowValues.length = upstreamInflows.numberElements();
      for (int idx = 0; idx < upstreamInflows.numberElements(); ++idx) {
        inflowValues.array[idx] = upstreamInflows.element(idx).value();
      }
    } else if (patternType.equals(Basin.PATTERN)) {
    	
      if (patternSeries == null)
        createPatternSeries();

      // read the pattern series into the buffer.
      numRead = patternSeries.read(inflowValues);

    } else if (patternType.equals(Basin.OBSERVED)) {
    	
      // need the values in the time window series
      inflowValues.array = new double[tempValues.length];
      inflowValues.length = tempValues.length;
      for (int idx = 0; idx < tempValues.length; ++idx) {
        inflowValues.array[idx] = tempValues.array[idx];
      }

    } else 
    	
      // unknown method to calculate
    	return 1;

    // find the sums
    double inflowSum = 0.0;
    double patternSum = 0.0;
    double upstreamSum = 0.0;
    // The sums run over the numberInflows upstream values only.
    for (int idx = 0; idx < numberInflows; ++idx) {
      upstreamSum += upstreamInflows.element(idx).value();
      patternSum += tempValues.array[idx];
      inflowSum += inflowValues.array[idx];
    }
    // Scales the pattern so the local flow makes up the gap between the two sums. Example:
    // patternSum 100, upstreamSum 60 and inflowSum 20 give a factor of 2, so the local flow sums
    // to 40. A zero or negative inflowSum gives an all-zero local flow.
    double multFactor = 0.0;
    if (inflowSum > 0.0)
      multFactor = (patternSum - upstreamSum) / inflowSum;

    // local flow and total flow are derived values
    double localFlow[] = new double[numberInflows];
    double totalFlow[] = new double[numberInflows];
    for (int idx = 0; idx < numberInflows; ++idx) {
      localFlow[idx] = multFactor * inflowValues.array[idx];
      // Total flow adds each step's local flow to the element contribution for that step.
      totalFlow[idx] = elementContributions.element(idx).value() + localFlow[idx];
    }
    // create the series
    if (localFlowSeries == null)
      createLocalFlowSeries();
    if (totalFlowSeries == null)
      createTotalFlowSeries();

    // write the series
    localFlowSeries.setStoreDoubles(true);
    numRead = localFlowSeries.write(localFlow, numberInflows, true);
    totalFlowSeries.setStoreDoubles(true);
    numRead = totalFlowSeries.write(totalFlow, numberInflows, true);

    inflowValues = null;
    tempValues = null;
    return 0;

  } // end computeLocalFlow()

  /**
   * Creates the local flow pattern series.
   */
  protected void createPatternSeries( ) {
    if (patternSeries == null) {
      patternSeries = new HmsTimeSeries();
      patternSeries.setBPart(reachComponent.getBPart());
      patternSeries.setCPart(DataUtil.getFlowPatternPart());
      patternSeries.setFPart("LOCAL FLOW PATTERN");
      patternSeries.reset();

    }

  }

  /**
   * Creates the local flow series.
   */
  protected void createLocalFlowSeries () {
    if (localFlowSeries == null) {
      localFlowSeries = new HmsTimeSeries();
      localFlowSeries.setBPart(reachComponent.getBPart());
      localFlowSeries.setCPart(DataUtil.getLocalFlowPart());
      localFlowSeries.setLocalUnitSystem(reachComponent.getUnitSystem());
      localFlowSeries.reset();

    }

  }

  /**
   * Creates the total flow series.
   */
  protected void createTotalFlowSeries( ) {
    if (totalFlowSeries == null) {
      totalFlowSeries = new HmsTimeSeries();
      totalFlowSeries.setBPart(reachComponent.getBPart());
      totalFlowSeries.setCPart(DataUtil.getFlowPart());
      totalFlowSeries.setLocalUnitSystem(reachComponent.getUnitSystem());
      totalFlowSeries.reset();

    }

  }

} // end ReachLocalFlowCalculator
