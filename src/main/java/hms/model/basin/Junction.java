package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.waterquality.DiversionWaterQualityControl;
import hms.model.basin.waterquality.NullChemicalComponent;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.data.statistics.SubbasinStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.List;

/**
 * A junction element that combines the flows of its upstream elements.
 */
public class Junction extends CombinedInflowElement {

  /** Whether the local flow is to be computed */
  private boolean localFlowEnabled;

  /** Local flow series */
  TimeSeriesData localFlowSeries;

  /** Simulated local flow */
  TimeSeriesData simulatedLocalFlowSeries;
	private NullChemicalComponent waterQualityComponent;

  /**
   * Default junction constructor.
   * 
   * @param nm
   *            junction name.
   * @param nidx
   *            index to placememnt within the topology.
   * @param mdl
   *            basin model self.
   * @param x1
   *            bounding box coordinate.
   * @param y1
   *            bounding box coordinate.
   * @param x2
   *            bounding box coordinate.
   * @param y2
   *            bounding box coordinate.
   */
  public Junction(String nm, int nidx, BasinModel mdl, double x1, double y1,
      double x2, double y2) {
    // The local-flow and simulated-local-flow series are created here, so the later pathname,
    // time-window and unit calls always find them.
    super(nm, nidx, mdl, x1, y1, x2, y2);
    // force the local flow op to be off initially
    localFlowEnabled = false;

    // get the series made, just in case
    getLocalFlowSeries();
    getSimulatedLocalFlowSeries();

    // The water quality component exists only while water quality is enabled. onInitialized()
    // creates or drops it again once the model has finished loading.
    if (isWaterQualityEnabled())
    	ensureQualityComponent();
  }

	/**
	 * Copy constructor.
	 * 
	 * @param mdl
	 *            the basin model that we're copying to
	 * @param rhs
	 *            the object we're copying from
	 */
	public Junction(BasinModel mdl, Junction rhs) {
		// Only the local-flow flag is carried over. Both local series and the water quality
		// component are built new for this copy.
		super(mdl, rhs);

		localFlowEnabled = rhs.localFlowEnabled;
		
		getLocalFlowSeries();
		getSimulatedLocalFlowSeries();
		
		if (isWaterQualityEnabled())
			ensureQualityComponent();
	}

  /**
   * Called when the model initialization is complete. Creates or drops the
   * water quality component.
   */
  @Override
  public void onInitialized() {
  	// The base initialization runs first, so isWaterQualityEnabled() reflects the loaded settings
  	// when the component is created or dropped.
  	super.onInitialized();
  	if (isWaterQualityEnabled())
  		ensureQualityComponent();
  	else
    	dropQualityComponent();

  }

	/**
	 * Creates the water quality component if it does not exist yet.
	 * 
	 * @return the water quality component.
	 */
	private NullChemicalComponent ensureQualityComponent() {
		if (waterQualityComponent == null) {
			waterQualityComponent = new NullChemicalComponent(this);
			super.setWaterQualityModel(waterQualityComponent);
		}
		return waterQualityComponent;
	}
  
  /**
   * Drops the water quality component. It disposes any existing component and clears the
   * base-class reference, so calling it when no component exists is harmless.
   */
  private void dropQualityComponent() {
  	if (waterQualityComponent != null)
  		waterQualityComponent.dispose();
  	waterQualityComponent = null;
    super.setWaterQualityModel(waterQualityComponent);
  }

  /**
   * Copy this component's properties over from the other component.
   * 
   * @param other
   *            component that we will copy the properties from.
   * @see BasinComponent#copyPropertiesFrom
   */
  @Override
  public synchronized int copyPropertiesFrom(BasinComponent other) {

    // Properties are copied only from another junction. Both branches return 0.
    if (other.getComponentType().equals(
        ComponentType.JUNCTION)) {
      // copy the properties of a basin element
      super.copyPropertiesFrom(other);

    } // end if return for successful copy
    else {
      return 0; // other things aren't ok to copy from.
    }
    return 0;
  }

  /**
   * Enables or disables the computation of the local flow.
   * 
   * @param enabled
   *            the local flow flag is set to this value
   */
  public void setLocalFlowEnabled(boolean enabled) {

    // Setting the same value again returns early, so notifyTimeChanged() fires only on a real
    // change.
    if (localFlowEnabled == enabled)
      return;

    localFlowEnabled = enabled;
    notifyTimeChanged();

  }

  /**
   * Return the flag that tells whether the local flow is computed.
   * 
   * @return the local flow flag.
   */
  private boolean isLocalFlowEnabled() {

    return localFlowEnabled;

  }

  /**
   * This method is invoked to get a list of hydrologic accounting time series
   * for a part
   */
  @Override
  public List getHydroSeries() {

    List rv = super.getHydroSeries();

    // add in the various time series
    HmsTimeSeries newSeries = getInflowTimeSeries();
    if (newSeries != null) {
      newSeries.setSeriesType(TimeSeriesType
          .getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
      rv.add(newSeries);
    }
    // The local series are listed only while local flow is enabled. A series that has not been
    // created or holds no data is skipped.
    if ((isLocalFlowEnabled())) {
      TimeSeriesData tmpData = getLocalFlowSeries();
      if (tmpData != null) {
        newSeries = tmpData.getSeries();
        if (newSeries != null) {
          newSeries.setSeriesType(TimeSeriesType
              .getTimeSeriesType(TimeSeriesTypeEnum.LOCAL_FLOW));
          rv.add(newSeries);
        }
      }
      tmpData = getSimulatedLocalFlowSeries();
      if (tmpData != null) {
        newSeries = tmpData.getSeries();
        if (newSeries != null) {
          newSeries.setSeriesType(TimeSeriesType
              .getTimeSeriesType(TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW));
          rv.add(newSeries);
        }
      }
    }

    return rv;
  }

  /**
   * This method is used to get a list of hydrologic accounting time series types
   * for a part
   */
  @Override
  public List getHydroSeriesTypes() {

    List rv = super.getHydroSeriesTypes();
    // Combined inflow is always listed. Simulated local flow needs both the local flow flag and a
    // blend method other than unspecified or no blend.
    rv.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
    if (isLocalFlowEnabled()) {
      rv.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LOCAL_FLOW));
      if (this.getBlendMethod() != BlendMethod.UNSPECIFIED_BLEND
          && this.getBlendMethod() != BlendMethod.NO_BLEND) {
        rv.add(TimeSeriesType
            .getTimeSeriesType(TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW));
      }
    }
    return rv;
  }

  /**
   * Returns the component self type.
   * 
   * @return self's type.
   * 
   * @see BasinComponent#getComponentType
   */
  @Override
  public ComponentType getComponentType() {
    return ComponentType.JUNCTION;
  } // end getComponentype()

  /**
   * Returns the number of parts the represented element can support. Group
   * children are not included.
   * 
   * @return the number of output series table columns required.
   * 
   * @see BasinComponent#getOutputCount
   */
  @Override
  public int getPrimaryCount() {
    return 0;

  } // end getOutputCount()

  /**
   * Reset the time series and the statistics.
   */
  @Override
  public void resetTimeSeries() {

    ProjectSettings2 ps = getProjectSettings();
    // Statistics are rebuilt from the project start time and time step before the base reset. The
    // local series then get the current unit system again, since the base reset does not touch
    // them.
    statistics = new SubbasinStatistics(this, ps.getStartTime(), ps
        .getTimeStep());

    super.resetTimeSeries();
    getLocalFlowSeries().setOutputUnits(getUnitSystem());
    getSimulatedLocalFlowSeries().setOutputUnits(getUnitSystem());
  } // end resetTimeSeries()

  /**
   * Compute the inflow for this junction and write it to the outflow.
   * 
   * @return the result code of the computation.
   */
  @Override
  public int computeFlow(HecTime start, boolean restart) {

    // compute the lateral inflow
    int rc = 0;
    // A junction with no upstream elements skips the base computation and only copies its inflow.
    if (getLinkCount() > 0) {
      rc = super.computeFlow(start, restart);
      if (rc < 0)
        return rc;
    }

    // cannot continue on computing with out some info
    if (isComputed())
      return rc;

    // Only the first inflow value is copied to the outflow and recorded as the computed value.
    double sum = getInflowSeries().getValue(0);

    // write the outflow to the time series
    getOutflowSeries().setValue(0, sum);

    // record that fact that we've computed
    super.updateOutflow();

   	// Downstream propagation happens before this element is marked computed.
   	setComputedValue(sum);
    setComputed(true);
    return rc;

  } // end computeFlow()

  /**
   * Nothing needs to be prepared for a junction.
   */
  @Override
  public void prepareComputation() {
    // the statistics of the run are made before the compute, as a reach makes its own
    resetTimeSeries();
  }
  /**
   * Run a time step calculation. For a junction, the inflow time series is
   * written over the outflow.
   * 
   * @returns an <code>int<code> with acknowledgement value.
   */
  @Override
  public int getSecondaryCount() {

    // ensure that this step doesn't happen asychronously with itself
    boolean acquired = false;
    try {

      lock.acquire();
      acquired = true;
      // Returns 1 while a step is already in progress instead of computing it twice.
      if (isInProgress())
        return 1;

      // do the inherited method to compute the inflow
      int rc = 0;
      rc = super.getSecondaryCount();
      if (rc < 0)
        return rc; // some kind of error found

      // see if we have a limiting time do we recalculate for this time step
      HecTime endTime = getOwner().getTimeWindow().getEndTime();
      // A result of 1 together with a defined end time at or after the latest available time ends
      // the step without writing any outputs.
      if (rc == 1 && endTime.isDefined()
      		&& endTime.greaterThanEqualTo(getLatestTime(endTime, false))) {
        endComputation(true);
        return 1;
      } // end if recalc for this time step not needed

      // write the values for the time step
      beginProgress();

      // copy the inflows to the outflows
      TimeSeriesData outTS = getOutflowSeries();
      // The outflow equals the inflow. It is written and flushed before the external compute and
      // the local flow pass, so both of those can read this step's outflow.
      outTS.setOutputUnits(getUnitSystem());
      outTS.copyFrom(getInflowSeries());
      try {
        getStatistics().addOutflow(outTS.getValues());
        getStatistics().setOutflowPeriod(outTS.getPartMode());
      } catch (NullPointerException npe) { // redundant insurance

      }

      // write the values to file and buffer
      outTS.writeBuffer();
      outTS.flush();

      // The external compute runs only when its status is 0. Its negative result ends the step.
      if (blend != null) {
        if (blend.validate() == 0)
          rc = blend.computeBlend();
        if (rc < 0)
          return rc; // some kind of error found
      }
      rc = computeLocalFlow();
      if (rc < 0)
        return rc; // some kind of error found

      // if there is stage/flow information, do that.
      if (hasStageFlowTable()) {
        rc = computeStageFlow();
        if (rc < 0)
          return rc; // some kind of error found
      }
      // Sediment and water quality are passed through unchanged from inflow to outflow.
      if (isSedimentEnabled()) {
      	copySedimentToOutflow();
      }
      if (isWaterQualityEnabled()) {
      	copyQualityToOutflow();
      }

      // if there is a gage, compute the local flow
      String flowGage = getFlowGage();
      // Residual flow needs a non-empty flow gage. Residual stage also needs a stage-flow table
      // and a non-empty stage gage.
      if (flowGage != null && flowGage.length() > 0) {
        computeResidualFlow();
      }
      if (hasStageFlowTable()) {
        String stageGage = getStageGage();
        if (stageGage != null && stageGage.length() > 0) {
          computeResidualStage();
        }
      }

      // propagate the update to the next compute op
      // propagate any computed flags now and decrement incoming
      endComputation(true);
      // A true result from ensureComputed() turns the step into an error (-1) after propagation
      // has already happened.
      if (ensureComputed()) {
        return -1;
      }
      return rc;

    }

    // timeout on the lock
    catch (InterruptedException iEx) {

      return -1;

    } finally {

      // Runs on every exit path, including the early returns above.
      if (acquired)
        lock.release();
      Thread.yield();
    } // end try block
  } // end runTimeStep()

	/**
	 * Copies the inflow sediment over to the outflow sediment and saves it.
	 */
	private void copySedimentToOutflow() {
		// The source values are loaded, then released again after the copy, so neither state keeps
		// its arrays between steps.
		SedimentState source = getSedimentState();
		SedimentState destination = getSedimentComponent();
		source.loadValues();
		// The outflow is sized to the inflow's stored count and zeroed before adding, so it ends
		// up equal to the inflow.
		destination.allocate(source.getStoredCount());
		// copy the computed series over to the outflow
		// destination, add in any local flows
		destination.zeroValues();
		destination.addValues(source);
		destination.saveSeries(getUnitSystem());
		destination.discardValues();
		source.discardValues();
	}

	/**
	 * Copies the inflow water quality over to the outflow and writes it.
	 */
	private void copyQualityToOutflow() {
		DiversionWaterQualityControl source = getWaterQualityControl();
		DiversionWaterQualityControl destination = getWaterQualityParameters();
		// copy the computed series over to the outflow
		destination.copyFrom(source);
		destination.writeToDss(getUnitSystem());
	}



  /**
   * Computes the local flow and the simulated local flow of this junction.
   * <p>
   * The local flow is the flow of this junction less the flows of the upstream
   * elements that are not subbasins or sources. The simulated local flow is the
   * sum of the flows of the upstream subbasins and sources. When the local flow
   * is not enabled, both series are filled with missing values.
   * 
   * @returns an <code>int</code> with acknowledgement value.
   */
  public int computeLocalFlow() {

    // set up the accumulation
    HecDouble startingValue = null;
    int upCount = 0;										// number of upstream subbasins and sources
    doubleArrayContainer values = new doubleArrayContainer();	// container for the upstream flow
    int numRead = 1;										// number of values read from the series
    
    // set up the totals
    HecDoubleArray startValues = new HecDoubleArray();
		// writeSize is the length of this junction's flow. Every upstream series must match it.
		int writeSize = readSeries(startValues);
		int mode = getOutflowSeries().getPartMode(); 
		double localFlow[] = new double[writeSize];
		double simulatedLocalFlow[] = new double[writeSize];
		
		// With local flow disabled, both series are filled with -Float.MAX_VALUE for every step
		// and written, and the method returns 0.
		if (!isLocalFlowEnabled()) {
			for (int idx = 0; idx < writeSize; ++idx) {
				localFlow[idx] = -Float.MAX_VALUE;
				simulatedLocalFlow[idx] = -Float.MAX_VALUE;
			}			

		// create the local flow series record
			getLocalFlowSeries().setPartMode(mode);
			getLocalFlowSeries().setOutputUnits(getUnitSystem());
	    getLocalFlowSeries().setValues(localFlow);
	    getLocalFlowSeries().writeBuffer();
			getLocalFlowSeries().clear();	// local copy
			
			// create the simulated local flow series record
			getSimulatedLocalFlowSeries().setPartMode(mode);
			getSimulatedLocalFlowSeries().setOutputUnits(getUnitSystem());
	    getSimulatedLocalFlowSeries().setValues(simulatedLocalFlow);
	    getSimulatedLocalFlowSeries().writeBuffer();
			getSimulatedLocalFlowSeries().clear();			

			return 0;
		}
		
		// Local flow starts from this junction's own flow. Simulated local flow starts at zero.
		for (int idx = 0; idx < writeSize; ++idx) {
			localFlow[idx] = startValues.value(idx).value();
			simulatedLocalFlow[idx] = 0.0;
		}
  	
    // this assume that all upstream components of the junction are complete
    for (Object o : links) {

      BasinElement bse = (BasinElement)o;
      // Each link is sorted by the type of its getUpstream() element.
      ComponentType ethTyp = bse.getUpstream().getComponentType();

      // subbasins and sources add to the simulated local flow
      if (ethTyp.equals(ComponentType.SUB_BASIN) || ethTyp.equals(ComponentType.SOURCE)) {
        upCount++;
        numRead = bse.getUpstream().readSeries(true, values);
        // On a length mismatch, error 40620 is reported with both names and counts. The method
        // then returns the read count without writing either series.
        if (numRead != writeSize) {
          Object[] args = new Object[4];
          args[0] = getName();
          args[1] = Integer.toString(writeSize);
          args[2] = bse.getUpstream().getName();
          args[3] = Integer.toString(numRead);
          ErrorProcessor.notifyError(40620,
              args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          values = null;
          return numRead;
        }
        for (int idx = 0; idx < writeSize; ++idx) 
        	simulatedLocalFlow[idx] += values.array[idx];
        
      } else {
	      // read the flow of the other upstream elements
	      if (bse.isSpecial()) {
          // A special link contributes the diverted flow of its Diversion rather than that
          // element's own series.
          numRead = ((Diversion)bse.getUpstream()).readDivertedFlow(true,
              values);
	      } else 
          numRead = bse.getUpstream().readSeries(true, values);
        
        if (numRead != writeSize) {
          Object[] args = new Object[4];
          args[0] = getName();
          args[1] = Integer.toString(writeSize);
          args[2] = bse.getUpstream().getName();
          args[3] = Integer.toString(numRead);
          ErrorProcessor.notifyError(40620,
              args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          values = null;
          return numRead;
        }

        // subtract off the values of this link
        for (int idx = 0; idx < writeSize; ++idx) 
        	localFlow[idx] -= values.array[idx];
      }
    }
    
    // write the lateral flow to the series
    if (upCount > 0) {
      // create the local flow series record
	    getLocalFlowSeries().setPartMode(mode);
	    getLocalFlowSeries().setOutputUnits(getUnitSystem());
	    getLocalFlowSeries().setValues(localFlow);
	    getLocalFlowSeries().writeBuffer();
	    // clear() drops the in-memory values once the buffer has been written.
	    getLocalFlowSeries().clear();	// local copy
			
			// create the simulated local flow series record
			getSimulatedLocalFlowSeries().setPartMode(mode);
			getSimulatedLocalFlowSeries().setOutputUnits(getUnitSystem());
	    getSimulatedLocalFlowSeries().setValues(simulatedLocalFlow);
	    getSimulatedLocalFlowSeries().writeBuffer();
	    getSimulatedLocalFlowSeries().clear();
    }

    return 0;
  } // end computeLocalFlow()

  /**
   * Returns the local flow series of the junction.
   * 
   * @return the local flow series for this junction.
   */
  private TimeSeriesData getLocalFlowSeries() {
    if (localFlowSeries == null) {
    	// The series is created on first use as instantaneous values in the M3/S and CFS unit
    	// pair.
    	double multFactor = UnitValue.conversionFactor(120, 220);
      localFlowSeries = new TimeSeriesData(DssDataType.INST_VAL,
          2, new UnitValue("M3/S", "CFS", multFactor));
      localFlowSeries.setSeriesType(TimeSeriesTypeEnum.LOCAL_FLOW);
    }
    return localFlowSeries;
  } // end getLocalFlowSeries()

  /**
   * Returns the simulated local flow series of the junction.
   * 
   * @return the simulated local flow series for this junction.
   */
  private TimeSeriesData getSimulatedLocalFlowSeries() {
    if (simulatedLocalFlowSeries == null) {
    	double multFactor = UnitValue.conversionFactor(120, 220);
      simulatedLocalFlowSeries = new TimeSeriesData(DssDataType.INST_VAL,
          2, new UnitValue("M3/S", "CFS", multFactor));
      simulatedLocalFlowSeries.setSeriesType(TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW);
    }
    return simulatedLocalFlowSeries;
  } // end getSimulatedLocalFlowSeries()

	/**
	 * Write the details of this component to the detailed report.
	 * 
	 * @param report
	 */
	@Override
	public synchronized void writeReport(PrintWriter report) {
		super.writeReport(report);
	}

	/**
	 * A junction writes no header information.
	 * 
	 * @param report
	 * @return always 0.
	 */
	@Override
	public int writeHeader(PrintWriter report) {
		return 0;
	}

  /**
   * A junction needs no computation initialization.
   */
	@Override
	public int initializeComputation (List elements) {
		return 0;
	}

	/**
	 * Sets the A and B stringpairs.
	 * @param aVal A part value.
	 * @param bVal B part value.
	 */	
	@Override
	public void notifyStringPairChanged(String aVal, String bVal) {
		super.notifyStringPairChanged(aVal, bVal);
		String pt = getBPart();
		// The pathname parts are A from aVal, B from this element, C from the local or
		// simulated-local flow part, and F from bVal.
		getLocalFlowSeries().setPathnameParts(aVal, pt, DataUtil.getLocalFlowPart(), bVal);
		getSimulatedLocalFlowSeries().setPathnameParts(aVal, pt, DataUtil.getSimulatedLocalFlowPart(), bVal);
		if (isWaterQualityEnabled())
			getWaterQualityParameters().setIdentifiersA(aVal, pt, bVal);
	}

	/**
	 * Resets the current compute time window.
	 * 
	 * @param start Starting time.
	 * @param end Ending time.
	 */	
	@Override
	public void setTimeWindow(hec.heclib.util.HecTime start, hec.heclib.util.HecTime end, int intvl) {
		super.setTimeWindow(start, end, intvl);
		getLocalFlowSeries().setTimeWindow(start, end, intvl);
		getSimulatedLocalFlowSeries().setTimeWindow(start, end, intvl);
		if (isWaterQualityEnabled())
			getWaterQualityParameters().setTimeWindow(start, end, intvl);
	}

	@Override
	public int setFlowFor(ModelParameter id, HecDouble flow) {
		return 0;
	}
	
	@Override
	public ParameterValue computeFlowFor(ModelParameter id) {
		return new ParameterValue();
	}
} // end of class Junction
