package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.data.DataUtil;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.EvapotransSettings;
import hms.model.met.radiation.RadiationBase;
import hms.model.met.snow.SnowBand;
import hms.model.met.snow.SnowComputation;
import hms.model.met.snow.SnowListener2;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs a basin made of one element per snow elevation band, keeping the element list in step with
 * the snow model's bands and driving the shared canopy, snow, surface and loss rate components
 * over a run.
 */
public class BasinSimulation
{
BasinElement2 model;
SnowListener2 snowMethod = null;

	private java.util.List elements = new java.util.ArrayList();
	private String dataPath, dataPathAlt;
	private HecTime startTime, endTime;
	private int intervalMinutes = 0;

	protected BasinSimulation(BasinElement2 model)
	{
		this.model = model;
		snowMethod = null;
	}



	public void dispose()
	{
		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			element.release();
		}
		this.elements.clear();
		this.model = null;
		this.snowMethod = null;
	}



	private BasinElement2 getModel()
	{
		return this.model;
	}





	protected List getElements()
	{
		return this.elements;
	}

	private ProjectSettings2 getProject()
	{
		return this.getModel().getProjectSettings();
	}

	private java.util.List getElementList()
	{
		return this.elements;
	}

	/**
	 * Trims or extends the element list so it holds exactly one element per snow band, in band
	 * order, and then reattaches components and reapplies any stored data paths and time window.
	 */
	protected void updateElements()
	{
		SnowListener2 snow = (SnowListener2)this.model.getMetModel().getSnowModel();
		this.snowMethod = snow;
		java.util.List bands = snow.getBands();
		int size = bands.size();
		java.util.List elements = this.getElementList();
		// Update the element list to respond to any changes to the
		// snow model map.
		while (elements.size() > size)
		{
			// Remove the last one in the list.
			int i = elements.size() - 1;
			BasinElement3 element = (BasinElement3)elements.get(i);
			element.release();
			elements.remove(i);
		}
		// Each new element takes the band at its own index, so element i always pairs with band i.
		while (elements.size() < size)
		{
			// Add an element for each new band.
			SnowBand band = (SnowBand)bands.get(elements.size());
			BasinElement3 element = new BasinElement3(this.model, band);
			elements.add(element);
		}
		// Connect the element components to the underlying sub-models.
		ParameterValue scaleMethod = snow.getIndexPrecipitation();
		for (Iterator e = elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
		SnowBand snowElement = element.getSnowModel();
			// Gridded models get no per-element components here; only non-gridded elements are
			// attached to fresh canopy, surface and loss rate instances.
			if (! this.model.hasGridCell())
			{
			Canopy canopy =
				this.model.copyCanopy(this.model.getCanopy());
			SurfaceComponent surface =
				this.model.copySurface(this.model.getSurface());
			LossRateBase lossRate =
				this.model.copyLossRate(this.model.getLossRate());
			element.attachComponents(canopy, snowElement.getBasinElement(),
				surface, (LossRateCalculator)lossRate);
			boolean allowsEt = this.model.getLossRate().allowsSimultaneousEt();
			element.getElementState().setActive(allowsEt);
			element.updateScaleFactor(scaleMethod, snowElement.getIndexPrecipitation2());
			}
		}
		// New elements have not yet seen the paths or window set earlier, so both are reapplied;
		// they are skipped until a path pair and a non-zero interval have been stored.
		if ((this.dataPath != null) && (this.dataPathAlt != null))
			this.setDataPaths(this.dataPath, this.dataPathAlt);
		if ((this.startTime != null) && (this.endTime != null)
			&& (this.intervalMinutes != 0))
			this.setTimeWindow(this.startTime, this.endTime,
				this.intervalMinutes);
	}

	/**
	 * Collects the records of one elevation band, from its "ElevationBand"
	 * record up to its "EndBand" record, and hands them to the element with
	 * the matching name.  Returns after the first complete band.
	 */
	protected int assignElevationBands(List records)
	{
		java.util.ArrayList bands = null;
		String bandName = "";
		int nRecords = records.size();
		for (int i = 0; i < nRecords; i++)
		{
		PropertyRecord record = (PropertyRecord)records.get(i);
			if (record.used) continue; // record already used.
			if (record.key.compareToIgnoreCase("ElevationBand") == 0)
			{
				bandName = record.value;
				bands = new java.util.ArrayList(20);
				bands.add(record);
			} else if (record.key.compareToIgnoreCase("EndBand") == 0)
			{
				bands.add(record);
				for (Iterator e = this.elements.iterator(); e.hasNext(); )
				{
				BasinElement3 element = (BasinElement3)e.next();
					if (DataUtil.getNameComparator().equals(element.getModelName(), bandName))
					{
						element.applyProperties(bands);
						break;
					}
				}
				return 0;
			} else
			{
				bands.add(record);
			}
		}
		return 0;
	}

	/**
	 * Elements finish first; the shared components are then reset, and their accumulators are
	 * cleared only after every reset has run.
	 */
	public void finishRun()
	{
		for (Iterator e = this.getElementList().iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			element.finishRun();
		}

		// Next do the special calls to the common components.
		BasinElement2 model = this.getModel();
		Subbasin mets = model.getMetModel();
		mets.prepareSeries();
		Canopy canopy = model.getCanopy();
		SnowComputation snow = model.getSnowComputation();
		SurfaceComponent surface = model.getSurface();
		LossRateBase lossRate = model.getLossRate();

		canopy.updateSeries();
		snow.startRun();
		surface.reset();
		lossRate.resetState();
		EvapotransSettings evapotrans = this.getEvapotranspiration();
		evapotrans.prepare();
		canopy.resetAccumulator();
		snow.initHandler();
		surface.createAccumulator();
		lossRate.createAccumulator();
	}

	// Passes the flag on to every elevation band.
	public void setEnabled(boolean action)
	{
		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			element.setRunning(action);
		}
	}

	// Prepares the shared components and every elevation band for a run,
	// then hands each band to the shared components.
	public void advanceStep()
	{
		// First do the special calls to the common components.
		BasinElement2 model = this.getModel();

		RadiationBase radLong = this.getLongwaveRadiation();
		radLong.onStart();
		RadiationBase radShort = this.getShortwaveRadiation();
		radShort.onStart();
		EvapotransSettings evapotrans = this.getEvapotranspiration();
		evapotrans.createAccumulator();

		Canopy canopy = model.getCanopy();
		SnowComputation snow = model.getSnowComputation();
		SurfaceComponent surface = model.getSurface();
		LossRateBase lossRate = model.getLossRate();
		canopy.storeCurrent();
		snow.finishRun();
		surface.applyTimeStep();
		lossRate.computeStep();

		// Then pass each component to the various common models.
		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			element.startRun();
		}

		evapotrans.resetAccumulator();
		canopy.clearAccumulator();

		snow.handlerBegin();

		surface.resetAccumulator();
		lossRate.clearAccumulator();

		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			canopy.addTimeStep(element);
			snow.handlerAddListener(element);
			surface.addSample(element);
			lossRate.accumulate(element);
		}

		evapotrans.closeAccumulator();
		canopy.finishAccumulator();

		snow.handlerRelease();

		surface.skipAccumulator();
		lossRate.finishAccumulator();
	}

	/**
	 * Set the start time of the simulation in the met model.
	 * @param time - the start time.
	 */
	public void setTime(HecTime time)
	{
		Subbasin mets = this.getMetModel();
		mets.setStartTime(time);
	}

	/**
	 * Print the report of every elevation band to the given stream.
	 */
	public void writeOutput(PrintWriter stream)
	{
		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			element.printReport(stream);
		}
	}

	private Subbasin getMetModel()
	{
		return this.getModel().getMetModel();
	}

	private RadiationBase getShortwaveRadiation()
	{
		return this.getMetModel().getShortWaveRadiation();
	}

	private RadiationBase getLongwaveRadiation()
	{
		return this.getMetModel().getLongWaveRadiation();
	}

	private EvapotransSettings getEvapotranspiration()
	{
		return this.getMetModel().getEvapotranspiration();
	}

	/**
	 * This method runs the basin model over the given time window.
	 * @param startTime start of the time window.
	 * @param endTime end of the time window.
	 * @result int - the last step result, a negative value on error,
	 *	or -2 if the run was cancelled.
	 */
	protected int run(HecTime startTime, HecTime endTime)
	{
	int error = 0;

		// Fill a container with precipitation data.
		TimeSeriesContainer precipTSC = new TimeSeriesContainer();
		this.model.getMetModel().setPrecipitationData(precipTSC, startTime, endTime);
		HecDataConversion.convertUnits(precipTSC, 2);
		int nValues = precipTSC.numberValues;
		double[] values = precipTSC.values;

		ProjectSettings2 project = this.getProject();
		int deltaT = project.getTimeStep();
		HecTime intStart = new HecTime(project.getStartTime());
		HecTime intEnd = new HecTime(intStart);
		intEnd.addMinutes(deltaT);

		RadiationBase radShort = this.getShortwaveRadiation();
		RadiationBase radLong = this.getLongwaveRadiation();
		EvapotransSettings evapotrans = this.getEvapotranspiration();

		int count = 0;
		for (int i = 0; i < nValues; i++)
		{
			count++;
			radShort.computeAt(count, intEnd, deltaT);
			radLong.computeAt(count, intEnd, deltaT);
			error = this.computeStep(count, intEnd, deltaT,
				values[i]);
			// A failing step returns at once, skipping endRun and the finishing calls.
			if (error < 0) return error;
			intStart.addMinutes(deltaT);
			intEnd.addMinutes(deltaT);
			Thread.yield();
			// After a cancel, -2 is returned before endRun, so the components are left unfinished.
			if (this.model.isStopRequested())
				return -2;
		}
		this.endRun();
		evapotrans.finish();
		// the subbasin's radiation is written before finishRun clears it, as the stepper does
		radShort.reapplyStatus();
		radLong.reapplyStatus();
		radShort.finishRun();
		radLong.finishRun();
		return error;
	}

	private int runSnowInterval(int step, HecTime current, int deltaT)
	{
	Subbasin mets = this.getMetModel();
		return mets.getSnowModel().computeSnowGrids(this.elements, step, current, deltaT);
	}

	/**
	 * Compute a single step for all elevation bands across the
	 * watershed.
	 * @param step Interval count for the run (one, two, three, ...).
	 * @param current HecTime object with the current model position.
	 * @param deltaT int value in minutes for the length of the interval.
	 * @param precip double value for the precipitation over the interval.
	 * @result int error indicator (negative on error).
	 */
	protected int computeStep(int step, HecTime current, int deltaT,
		double precip)
	{
	int error = 0;

		// Run the snow model for this interval first.
		error = this.runSnowInterval(step, current, deltaT);
		if (error < 0) return error;

		// Mark all previously computed quantities as done.
		this.beginInterval();

		// Do a loop over each of the elevation bands, computing the
		// step for each one.
		for (int i = 0; i < this.elements.size(); i++)
		{
		BasinElement3 element = (BasinElement3)this.elements.get(i);
			error = element.computeFlux(step, current, deltaT, precip);
			if (error < 0) return error;
			// Store the element state into the shared components.
			this.applyElement(element);
			Thread.yield();
		}

		// Compute the lumped quantities.
		this.applyInterval(step);
		return error;
	}

	protected void setDataPaths(String path, String summaryPath)
	{
		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			// The paths are stored even when the list is empty, so updateElements can apply them
			// to elements created later.
			element.writeSummary(path, this.model.getName(), summaryPath);
		}
		this.dataPath = path;
		this.dataPathAlt = summaryPath;
	}

	protected void setTimeWindow(HecTime startTime, HecTime endTime,
		int intervalMinutes)
	{
		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			element.updateTimeWindow(startTime, endTime, intervalMinutes);
		}
		// Copies are stored so later changes to the caller's HecTime objects do not move the saved
		// window.
		this.startTime = new HecTime(startTime);
		this.endTime = new HecTime(endTime);
		this.intervalMinutes = intervalMinutes;
	}


	/**
	 * Called by the run() method to inform all model components that
	 * the run is finished.
	 */
	protected void endRun()
	{
		for (Iterator e = this.elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			element.stopRun();
		}

		EvapotransSettings evapotrans = this.getEvapotranspiration();
		evapotrans.complete();

		Canopy canopy = this.model.getCanopy();
		canopy.fillSeriesGaps();

		SnowComputation snow = this.model.getSnowComputation();
		snow.getCount();

		SurfaceComponent surface = this.model.getSurface();
		surface.finalizeSeries();

		LossRateBase lossRate = this.model.getLossRate();
		lossRate.getStepCount();
	}

	private void beginInterval()
	{
	EvapotransSettings evapotrans;
	Canopy canopy;
	SnowComputation snow;
	SurfaceComponent surface;
	LossRateBase lossRate;

		// A missing evapotranspiration model is tolerated here through the caught
		// NullPointerException; the other components must be present.
		try
		{
			evapotrans = this.getEvapotranspiration();
			evapotrans.resetAccumulator();
		} catch (NullPointerException e) {}

		canopy = this.model.getCanopy();
		canopy.clearAccumulator();

		snow = this.model.getSnowComputation();
		snow.handlerBegin();

		surface = this.model.getSurface();
		surface.resetAccumulator();

		lossRate = this.model.getLossRate();
		lossRate.clearAccumulator();
	}

	private void applyElement(BasinElement3 element)
	{
	EvapotransSettings evapotrans;
	Canopy canopy;
	SnowComputation snow;
	SurfaceComponent surface;
	LossRateBase lossRate;

		try
		{
			evapotrans = this.getEvapotranspiration();
			evapotrans.addValues(element);
		} catch (NullPointerException e) {}

		canopy = this.model.getCanopy();
		canopy.accumulateStep(element);

		snow = this.model.getSnowComputation();
		snow.handlerRemoveListener(element);

		surface = this.model.getSurface();
		surface.addWeightedSample(element);

			lossRate = this.model.getLossRate();
			lossRate.accumulateWeighted(element);

	}

	private void applyInterval(int step)
	{
	EvapotransSettings evapotrans;
	Canopy canopy;
	SnowComputation snow;
	SurfaceComponent surface;
	LossRateBase lossRate;

		try
		{
			evapotrans = this.getEvapotranspiration();
			evapotrans.setAccumulatorIndex(step);
		} catch (NullPointerException e) {}

		canopy = this.model.getCanopy();
		canopy.flushAccumulator(step);

		snow = this.model.getSnowComputation();
		snow.handlerSetMode(step);

		surface = this.model.getSurface();
		surface.writeAverage(step);

		lossRate = this.model.getLossRate();
		lossRate.finishInterval(step);
	}

	protected List collectNodes()
	{
	java.util.List elements = this.getElementList();
	java.util.List output = new java.util.ArrayList();
		for (Iterator e = elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			output.addAll(element.getTemperatureSeries());
		}
		return output;
	}

	protected List collectLinks()
	{
	java.util.List elements = this.getElementList();
	java.util.List output = new java.util.ArrayList();
		for (Iterator e = elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			output.addAll(element.getSnowSeries());
		}
		return output;
	}

	/**
	 * Assign the value to the first element whose index matches the query.
	 */
	protected int applyQuery(ModelParameter query, HecDouble value)
	{
	java.util.List elements = this.getElementList();
	int index = query.getIndex();
	int error = 0;
		for (Iterator e = elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			if (element.getModelIndex() == index)
			{
				error += element.assignValue(query, value);
				break;
			}
		}
		return error;
	}
	/**
	 * If no element matches, an empty ParameterValue comes back, not null.
	 */
	public ParameterValue queryValue(ModelParameter query)
	{
	List elements = this.getElementList();
	int index = query.getIndex();
	ParameterValue result = new ParameterValue();
		for (Iterator e = elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			if (element.getModelIndex() == index)
			{
				result = element.getQuantity(query);
				break;
			}
		}
		return result;
	}

	public ParameterOwner queryRecord(ModelParameter query)
	{
	List elements = this.getElementList();
	int index = query.getIndex();
	ParameterOwner result = null;
		for (Iterator e = elements.iterator(); e.hasNext(); )
		{
		BasinElement3 element = (BasinElement3)e.next();
			if (element.getModelIndex() == index)
			{
				result = element.getRecord(query);
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the rain series of all elements only when the active snow method equals the given
	 * method; otherwise the list is empty.
	 */
	public java.util.List getElementsForMethod(ComputationMethod thisMethod)
	{
	java.util.List result = new java.util.ArrayList();
	SnowMethod snowMethod = this.getActiveSnowMethod();
		if (snowMethod.equals(thisMethod))
		{
			java.util.List elements = this.getElementList();
			for (Iterator e = elements.iterator(); e.hasNext(); )
			{
			BasinElement3 element = (BasinElement3)e.next();
				result.addAll(element.getRainSeries());
			}
		}
		return result;
	}

	private SnowMethod getActiveSnowMethod()
	{
	Subbasin mets = this.getModel().getMetModel();
		return mets.getSnowModel().getSnowMethod();
	}

	protected SnowListener2 getSnowMethod()
	{
		return this.snowMethod;
	}

	/** The elevation band simulation has no pending or other items of its own. */
	public List getPendingItems()
	{
		return new java.util.ArrayList();
	}

	public List getOtherItems()
	{
		return new java.util.ArrayList();
	}
}
