/*
 * Models a reservoir in a basin network. The parent class combines the inflows, and one of four
 * ReservoirRouting kinds (Modified Puls, specified outflow, controlled outflow or none) turns them
 * into outflow. Optional sediment and water quality components are built, copied or removed so
 * that they match whether the model has those features enabled. Settings arrive as property
 * records through applyProperties and initializeComputation. A run goes through
 * prepareComputation, then computeFlow, which hands the first outflow to callers, then
 * getSecondaryCount, which routes the whole window once under the element lock and runs the blend,
 * stage-flow, sediment, quality and residual steps. This element owns the routing, sediment and
 * quality objects, disposes each one when it is replaced, and tells ReservoirListener listeners
 * about changes using a snapshot of the listener list.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.NoRoute;
import hms.model.basin.reservoir.PassThroughSediment;
import hms.model.basin.reservoir.PulsReservoirRoute;
import hms.model.basin.reservoir.ReservoirBase;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirSediment;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.reservoir.SpecifiedOutflowRoute;
import hms.model.basin.reservoir.SpecifiedReleaseSediment;
import hms.model.basin.reservoir.SteadyStateTrapSediment;
import hms.model.basin.reservoir.ZeroSedimentMethod;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.waterquality.DiversionWaterQualityControl;
import hms.model.basin.waterquality.ModelComponent;
import hms.model.basin.waterquality.NsmWaterQualityModel;
import hms.model.basin.waterquality.WaterQualityMethod2;
import hms.model.basin.waterquality.ZeroChannelQuality;
import hms.model.data.DataCollection;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.statistics.ReservoirStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReservoirElement extends CombinedInflowElement
{
    /**
     * Replaced only through createRoute, copyRoute or copyPropertiesFrom, and each of them
     * disposes the previous object first. Many accessors below call it without a null check, so
     * they expect a routing to be present.
     */
    protected ReservoirRouting routing;
    /**
     * Null while sediment is disabled. It is set by createSediment or copySediment and cleared by
     * removeSediment or dispose.
     */
    private ReservoirSediment sediment;
    /**
     * Every change is also passed to the parent with setWaterQualityModel, so both keep a
     * reference to the same model object.
     */
    private ModelComponent waterQuality;
    /**
     * Set when getSecondaryCount finishes routing and cleared by endProgress, so the reservoir
     * routes once per computation.
     */
    private boolean routed;

	public ReservoirElement(String name, int index, BasinModel model, double x, double y, double xmid, double ymid)
	{
		super(name, index, model, x, y, xmid, ymid);
        // routing is still null at this point, so createRoute skips the diversion and dispose
        // branch and builds a PulsReservoirRoute on the parent's inflow and outflow series.
        routing = createRoute(ReservoirRouteMethod.MODIFIED_PULS);

		// Starting from null makes ensureSediment see no method and install pass-through.
		sediment = null;
		if (isSedimentEnabled())
		{
			ensureSediment();
		}

		// Match water quality method to model preference
		if (isWaterQualityEnabled())
		{
			createWaterQuality(WaterQualityMethod2.ZERO);
		}
	}

    /**
     * copy constructor
     */
	public ReservoirElement(BasinModel basin, ReservoirElement source)
	{
		super(basin, source);
        // copyRoute builds a route of the source's method through that class's copy constructor.
        // The source must have a routing, because its route method is read here.
        copyRoute(source.routing);

        // Match sediment method with model preference
        sediment = null;
        if (isSedimentEnabled())
        {
            // copySediment leaves sediment null when the source has none or when its method is not
            // one of the four it handles.
            copySediment(source.sediment);
        }

        // Match water quality with model preference
        if (isWaterQualityEnabled())
        {
            // The source's quality model must be present and be NSM or ZERO. Any other type throws
            // IllegalArgumentException in copyWaterQuality.
            copyWaterQuality(source.waterQuality);
        }
        else
        {
            // Also keeps this field null while quality is disabled, which matches what the parent
            // was given by the super constructor call.
            waterQuality = null;
        }
	}


	@Override
	public void dispose()
	{
		// Each field is nulled after dispose, so a second call skips it.
		if (routing != null)
		{
			routing.dispose();
			routing = null;
		}
		
		if (sediment != null)
		{
			sediment.dispose();
			sediment = null;
		}

		super.dispose();
	}

	@Override
	public void onInitialized()
	{
		// After loading, sediment and quality are brought in line with the model's current
		// preferences: an enabled feature keeps its existing method or gets a default one, and a
		// disabled feature is disposed.
		super.onInitialized();

		// Match component to model preference
		if (isSedimentEnabled())
		{
			ensureSediment();
		}
		else
		{
			removeSediment();
		}

		// Match component to model preference
		if (isWaterQualityEnabled())
		{
			// An existing model keeps its type, because getWaterQualityMethod reports that type.
			// With no model it reports UNSPECIFIED, and createWaterQuality turns that into a
			// zero-quality model.
			createWaterQuality(getWaterQualityMethod());
		}
		else
		{
			removeWaterQuality();
		}
	}

	private ReservoirSediment ensureSediment()
	{
		// An existing method is returned unchanged. Pass-through is installed only when none
		// exists, through createSediment, which also notifies listeners.
		if (sediment == null)
		{
			// Always add pass through method when enabling sediment
			setSedimentMethod(ReservoirSedimentMethod.PASS_THROUGH);
		}

		return sediment;
	}

	private void removeSediment()
	{
		// Works when sediment is already null. Unlike createSediment, it sends no listener
		// notification.
		if (sediment != null)
		{
			sediment.dispose();
		}

		sediment = null;
	}


	// any change to reservoir method must set this reservoir's modified flag.
	public synchronized void setModified(boolean modified)
	{
        // The modified flag is kept on the routing object, not on the element, so a routing must
        // exist.
        getRouting().setModified(modified);
	}

	public synchronized ModelComponent setWaterQualityMethod(WaterQualityMethod2 method)
	{
		// Keeps the current model when it already has this type. Otherwise the old model is
		// disposed and a new one is built.
		ModelComponent quality = createWaterQuality(method);
        super.setWaterQualityModel(quality);
		// the explorer shows or drops the reservoir's quality tab
		notifyTimeChanged();
		return quality;
	}

	public synchronized WaterQualityMethod2 getWaterQualityMethod()
	{
        // UNSPECIFIED signals that no quality model exists.
        if (waterQuality != null)
            return waterQuality.getModelType();
        else
            return WaterQualityMethod2.UNSPECIFIED;
	}

	private ModelComponent createWaterQuality(WaterQualityMethod2 method)
	{
		// create new quality method if needed
		if ((waterQuality != null) && !waterQuality.getModelType().equals(method))
		{
			removeWaterQuality();
		}

		// For any method other than NSM, ZERO or UNSPECIFIED, no model is built, so null is passed
		// to the parent and returned.
		if (waterQuality == null)
		{
			if (method == WaterQualityMethod2.NSM)
			{
                waterQuality = new NsmWaterQualityModel(this);
            }
            else if ((method == WaterQualityMethod2.ZERO) || (method == WaterQualityMethod2.UNSPECIFIED))
			{
                waterQuality = new ZeroChannelQuality(this);
			}

            super.setWaterQualityModel(waterQuality);
		}

		return waterQuality;
	}

	private ModelComponent copyWaterQuality(ModelComponent quality)
	{
		// Any existing model is disposed first, so the element never holds two quality models.
		if (waterQuality != null)
		{
			removeWaterQuality();
		}

		// Each branch casts to the class that matches the reported type and copies through that
		// class's copy constructor, tied to this element.
		if (quality.getModelType().equals(WaterQualityMethod2.NSM))
		{
			waterQuality = new NsmWaterQualityModel((NsmWaterQualityModel)quality, this);
		}
		else if (quality.getModelType().equals(WaterQualityMethod2.ZERO))
		{
            waterQuality = new ZeroChannelQuality((ZeroChannelQuality) quality, this);
		}
		else
		{
			throw new IllegalArgumentException(
					"Unknown Reservoir Quality Method: " + quality.getModelType());
		}
        super.setWaterQualityModel(waterQuality);
		return waterQuality;
	}

	private void removeWaterQuality()
	{
		if (waterQuality != null)
		{
			waterQuality.dispose();
		}

		waterQuality = null;
        // Clearing the parent's reference as well keeps the two in step after disposal.
        super.setWaterQualityModel(waterQuality);
	}


    public ModelComponent getWaterQualityModel()
    {
        // Returns this class's own field, which is the same object the parent was given.
        return waterQuality;
    }


    @Override
    public boolean ensureComputed()
	{
        return super.ensureComputed();
	}

	public synchronized ReservoirRouting createRoute(ReservoirRouteMethod method)
	{
		// no work to do, same routing setup for this element,
		if ((routing != null) && routing.getRouteMethod().equals(method))
		{
			return routing;
		}

		// dispose of the old routing if we are creating a different new one
		if (routing != null)
		{
			// dispose of diversion and anything attached to this element
			if (getDiversionLink() != null)
			{
				removeDiversion();
			}

			// dispose of the old routing object
			routing.dispose();
			routing = null;
		}

		// create the correct kind of routing object
		TimeSeriesData inflow = getInflowSeries();
		TimeSeriesData outflow2 = getOutflowSeries();

		// create the routing
		switch (method)
		{
			case MODIFIED_PULS:
				routing = new PulsReservoirRoute(this, inflow, outflow2);
				break;

			case SPECIFIED_OUTFLOW:
				routing = new SpecifiedOutflowRoute(this, inflow, outflow2);
				break;

			case CONTROLLED_OUTFLOW:
				routing = new ControlledOutflowRoute(this, inflow, outflow2);
				break;

			case NONE:
				routing = new NoRoute(this, inflow, outflow2);
				break;

			default:
				// Reached for a method outside the four cases, such as UNSPECIFIED. By this point
				// the old routing has already been disposed and routing is null.
				throw new IllegalArgumentException("Unknown route method in createRouteElement: " + method);
		}

		// Listeners get the new routing, and notifyTimeChanged runs first inside
		// notifyRoutingAdded.
		notifyRoutingAdded();
		return routing;
	}

    @Override
    public void onNameSet(String name)
    {
        // The parent is not called here. The routing gets the new name when one exists.
        if (routing != null)
            routing.noteNameChange(name);
    }


	@Override
	public synchronized void setIndex(int i)
	{
        // The parent is updated first. Each component that is present then receives the same
        // integer through its own setter.
        super.setIndex(i);

        if (routing != null)
            routing.setInterval(i);
		if (sediment != null)
			sediment.setUnitSystem(i);
		if (waterQuality != null)
			waterQuality.setPrecision(i);
	}

	public DiversionWaterQualityControl getFlowControl()
	{
		// Null when there is no quality model or when the model has no flow control.
		DiversionWaterQualityControl control = null;
        ModelComponent quality = getWaterQualityModel();
        if (quality != null)
            control = quality.getFlowControl();
		return control;
	}

	public DiversionWaterQualityControl getMainControl()
	{
		// Null when there is no quality model.
		DiversionWaterQualityControl control = null;
        ModelComponent quality = getWaterQualityModel();
        if (quality != null)
            control = quality.getMainControl();
		return control;
	}

	@Override
	public void notifyStringPairChanged(String oldFullName, String newFullName)
	{
        super.notifyStringPairChanged(oldFullName, newFullName);

		// Each component renames its series from oldFullName to newFullName, with this element's
		// file-safe name passed as the middle argument.
		String name = getFileSafeName();
        if (routing != null)
            routing.updateSeriesNames(oldFullName, name, newFullName);

		if (isSedimentEnabled())
		{
			if (sediment != null)
				sediment.createSeries(oldFullName, name, newFullName);
		}

		if (isWaterQualityEnabled())
		{
			// Expects a main control whenever quality is enabled. The flow control is updated only
			// when the routing reports a specified flow and a flow control exists.
			getMainControl().setIdentifiersE(oldFullName, name, newFullName);
			if (isFlowSpecified())
			{
				DiversionWaterQualityControl flowControl = getFlowControl();
				if (flowControl != null)
					flowControl.setIdentifiersD(oldFullName, name, newFullName);
			}
		}
	}

	@Override
	public void setTimeWindow(HecTime start, HecTime end, int interval)
	{
		super.setTimeWindow(start, end, interval);

        // The parent's window is set first, then the routing, sediment and quality series follow
        // the same start, end and interval.
        if (routing != null)
            routing.updateTimeWindow(start, end, interval);

		if (isSedimentEnabled())
		{
			if (sediment != null)
				sediment.updateSeries(start, end, interval);
		}

		if (isWaterQualityEnabled())
		{
			// As with the name change, a main control is expected whenever quality is enabled.
			getMainControl().setTimeWindow(start, end, interval);
			if (isFlowSpecified())
			{
				DiversionWaterQualityControl flowControl = getFlowControl();
				if (flowControl != null)
					flowControl.setTimeWindow(start, end, interval);
			}
		}
	}


	public synchronized ReservoirRouting getRouting()
	{
        // May be null after dispose or after copying from a source that has no routing.
        return routing;
	}


	public synchronized ReservoirRouteMethod getRouteMethod()
	{
		// UNSPECIFIED is returned when there is no routing.
		ReservoirRouteMethod method = ReservoirRouteMethod.UNSPECIFIED;
        if (routing != null)
			method = routing.getRouteMethod();

		return method;
	}


    @Override
    public TimeSeriesData getSeriesForType(TimeSeriesType theType)
	{
        // The parent's series take priority. The routing is asked only when the parent has no
        // series of that type.
        TimeSeriesData ts = super.getSeriesForType(theType);
        if (ts != null)
            return ts;
        
        if (routing != null)
			ts = routing.getSeriesOfType(theType);

		return ts;
	}


    @Override
    public List getHydroSeries()
    {
        List list = super.getHydroSeries();

        HmsTimeSeries combined = getInflowTimeSeries();
        if (combined != null)
        {
            // The combined inflow series is retyped before it is listed, so callers see it as
            // COMBINED_INFLOW.
            combined.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
            list.add(combined);
        }

        // Routing series follow the parent's and the combined inflow. A routing must be present.
        list.addAll(routing.getTimeSeries());

        return list;
    }

    @Override
    public List getHydroSeriesTypes()
    {
        List list = super.getHydroSeriesTypes();
        // COMBINED_INFLOW is listed every time, even when getHydroSeries found no combined series
        // to add.
        list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
        list.addAll(routing.getSeriesTypes());
        return list;
    }


	@Override
	public List getSedimentSeriesList()
	{
		List list = super.getSedimentSeriesList();
		if (isSedimentEnabled())
		{
			// Expects a sediment method whenever sediment is enabled, as ensureSediment provides.
			list.addAll(getSediment().getAllSeriesItems());
		}

		return list;
	}

	@Override
	public List getQualitySeriesList()
	{
		List list = super.getQualitySeriesList();
		if (isWaterQualityEnabled())
		{
			// the auxiliary's control exists only while the reservoir has an auxiliary flow
			if (getFlowControl() != null)
				list.addAll(getFlowControl().getTimeSeriesList());
			// A main control is expected whenever quality is enabled. The flow control is guarded
			// because it may be absent.
			list.addAll(getMainControl().getTimeSeriesList());
		}

		return list;
	}


	/**
	 *
	 * @return HmsTimeSeries
	 */
	public HmsTimeSeries getStorageTimeSeries()
	{
		// This accessor and the storage, elevation, area and optional series accessors after it
		// delegate straight to the routing, so a routing must be present.
		return routing.getStorageTimeSeries();
	}


    public HmsTimeSeries getElevationTimeSeries()
    {
        return routing.getElevationTimeSeries();
    }


    public HmsTimeSeries getAreaTimeSeries()
    {
        return routing.getAreaTimeSeries();
    }

	public TimeSeriesData getOptionalSeries()
	{
		return routing.getOptionalSeries();
	}


	public HmsTimeSeries getOptionalTimeSeries()
	{
		return routing.getOptionalTimeSeries();
	}


	/**
	 *
	 * @param force
	 * @param tempArray
	 */
	public int fetchObservedValues(boolean force, doubleArrayContainer tempArray)
	{
		// Returns the routing's status unchanged.
		return routing.fetchObservedValues(force, tempArray);
	}

	/**
	 * addDataReferences.
	 * Collect references to pertinent HMS component data.
	 *
	 * @param collection DataCollection
	 */
	@Override
	public void addDataReferences(DataCollection collection)
	{
		// After the parent's references, each component that is present adds its own to the same
		// collection.
		super.addDataReferences(collection);

		if (routing != null)
			routing.collectSeries(collection);

		if (sediment != null)
			sediment.handleEvent(collection);

		if (waterQuality != null)
			waterQuality.addDataReferences(collection);
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.RESERVOIR;
	}


	public ReservoirRouting getStateValues()
	{
		// The routing object itself serves as the holder of the reservoir's state values.
		return getRouting();
	}

	/**
	 * @return int
	 */
	public int getDefaultUnits()
	{
        // A routing must be present.
        return getRouting().getDefaultUnits();
	}


	/**
	 * @return int
	 */
	@Override
	public int getPrimaryCount()
	{
		// Adds up validation errors. Example: the routing reports 2, a controlled-outflow
		// reservoir with an auxiliary diversion has no active controls, and sediment is enabled
		// but missing, so the total is 2 + 1 + 1 = 4. Quality that is enabled but absent adds
		// nothing.
		int nerrors = 0;

        if (routing != null)
        {
            nerrors += routing.validate();
            if ((getDiversionComponent() != null) &&
                    routing.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW))
            {
            	// The route-method check above ensures this cast matches the object.
            	ControlledOutflowRoute controlRoute = (ControlledOutflowRoute)routing;
            	if (controlRoute.countActiveControls() < 1)
            	{
					ErrorProcessor.notifyError(41505, new Object[]{getName()},
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nerrors++;            		
            	}
            }
        }
        else
        {
			// A missing routing counts as one error, and the controlled-outflow check is skipped.
			ErrorProcessor.notifyError(41500, new Object[]{getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			nerrors++;
        }
        
		if (isSedimentEnabled())
		{
			if (sediment == null)
			{
				ErrorProcessor.notifyError(41504, new Object[]{getName()},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nerrors++;
			}
			else
			{
				nerrors += sediment.validate();
			}
		}

		if (isWaterQualityEnabled())
		{
            if (waterQuality != null)
            {
                nerrors += waterQuality.validate();
            }
		}

		return nerrors;
	}


	@Override
	public void resetTimeSeries()
	{
		ProjectSettings2 simulation = getProjectSettings();
        // Fresh statistics start at the run's start time and time step, then the parent resets its
        // series and the routing's counters are reset last.
        statistics = new ReservoirStatistics(this, simulation.getStartTime(), simulation.getTimeStep());
		super.resetTimeSeries();
		getRouting().resetCounters();
	}

	@Override
	public void prepareComputation()
	{
		// the routing starts from its initial condition unless the state read after this is its own
		fromState = false;
		// resetTimeSeries also replaces the statistics object.
		resetTimeSeries();
		// A routing must be present. The sediment method is prepared after the routing has
		// started.
		getRouting().onSimulationStart();
		// the sediment method sets up the state it carries from step to step
		if (sediment != null)
			sediment.prepare(false);
	}

    @Override
    public int computeFlow(HecTime time, boolean force)
    {
        int status = 0;
        // Upstream links are computed first. With no links, status stays 0.
        if (getLinks().size() > 0)
        {
            status = super.computeFlow(time, force);
            if (status < 0)
                return status;
        }

        // An element that is already computed returns the status from the link pass without doing
        // anything more.
        if (isComputed())
            return status;
            
        super.clearComputed();

        if (routing == null)
        {
            ErrorProcessor.notifyError(41500, new Object[]{getName()},
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Only the initial condition is applied here. The whole window is routed later in
        // getSecondaryCount.
        routing.applyInitialCondition(time, force);

        // let any sediment method use the values being computed
        if (sediment != null)
        {
            // Any nonzero sediment status, positive or negative, stops the call before a value is
            // stored. isComputed then stays false and the next call retries.
            status = sediment.prepare(force);
            if (status != 0)
                return status;
        }

        // done, set computed value for upstream components
        setComputedValue(routing.getFirstOutflow());
        setComputed(true);

        return status;
    }
    
    
    public double getComputedValue(HecTime time, boolean force)
    {
		// This computes on demand and returns the value stored by computeFlow, the routing's first
		// outflow.
		if (!isComputed())	
			computeFlow(time, force);

        return super.getComputedValue(time, force);
    }


    public void beginProgress()
    {
        super.beginProgress();
    }


    protected void resetRouted()
    {
        // Cleared by endProgress, so each new computation routes once more.
        routed = false;
    }
    private void markRouted()
    {
        routed = true;
    }
    private boolean isRouted()
    {
        return routed;
    }

    @Override
    protected void endProgress()
    {
        super.endProgress();
        // Runs after the parent's endProgress, so the next computation starts with routed false.
        resetRouted();
    }

	// Routes the reservoir once per computation and computes the dependent results.
	@Override
	public int getSecondaryCount()
	{
		// Guarded by the element lock, so only one thread routes this reservoir at a time. The
		// finally block releases the lock once acquired and yields, even on the early returns.
		boolean acquired = false;
		try
		{
			lock.acquire();
			acquired = true;

			// A second call in the same computation returns 0 at once. routed is cleared only by
			// endProgress.
			if (isRouted())
				return 0;

			// Returns 1 without routing while isInProgress reports true.
			if (isInProgress())
				return 1;

			// standard "did it work" check for upstream components and links
			int status = super.getSecondaryCount();
			// A negative status from the upstream and link checks ends the pass here.
			if (status < 0)
				return status;

			// keep simulating as long as we have inflows to route or a control signal
			// we can tell by looking at the simulation run time window.
			HecTime now = getOwner().getSimulationRun().getCurrentTime();
			// Example: the parent returns 1 and the run's current time is at or past
			// getLatestTime. The computation ends and 1 is returned without routing. A status of
			// 0, or an undefined current time, goes on to route.
			if ((status == 1) && now.isDefined() && now.greaterThanEqualTo(getLatestTime(now, false)))
			{
				endComputation(true);
				return 1;
			}

			// Having no links only raises a warning, and routing goes ahead.
			if (getLinks().size() < 1)
			{
				ErrorProcessor.notifyError(41503, new Object[]{getName()},
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			getRouting();
			// The null check reads the field directly, and the value returned by getRouting is not
			// used.
			if (routing == null)
			{
				ErrorProcessor.notifyError(41500, new Object[]{getName()},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			// the initial state comes from the inflow just combined, before the window is routed
			routing.applyInitialCondition(getProjectSettings().getStartTime(), fromState);
			// Routes the whole window into the outflow series. A negative status returns before
			// the statistics are updated.
			status = routing.route();
			if (status < 0)
			{
				return status;
			}

            try
            {
                // A NullPointerException here, for example from a missing series, is ignored and
                // the later steps still run.
                getStatistics().addOutflow(getOutflowSeries().getValues());
                getStatistics().setOutflowPeriod(getOutflowSeries().getPartMode());
            }
            catch (NullPointerException ex)
            {
                // keep going
            }

			// check results
			if (blend != null)
			{
				// The blend, stage-flow, sediment and quality steps run in this order. Each one
				// ends the pass on a negative status, and each step overwrites status.
				status = blend.computeBlend();
				if (status < 0)
					return status;
			}

			// compute stage-flow
			if (hasStageFlowTable())
			{
				status = computeStageFlow();
				if (status < 0)
					return status;
			}

			// compute sediment if a method has been selected
			if (isSedimentEnabled())
			{
				// computeSediment uses the sediment field directly, so a method must exist
				// whenever sediment is enabled.
				status = computeSediment();
				if (status < 0)
					return status;
			}

			// compute water quality if enabled
			if (isWaterQualityEnabled())
			{
				// computeWaterQuality installs a zero-quality model first when none exists.
				status = computeWaterQuality();
				if (status < 0)
					return status;
			}

            // watch for residuals
			String gage = getFlowGage();
			// Residual flows are computed only for a non-empty flow gage name.
			if (gage != null && gage.length() > 0)
			{
				computeResidualFlow();
			}

			if (hasStageFlowTable())
			{
				// Stage residuals need both a stage-flow table and a non-empty stage gage name.
				gage = getStageGage();
				if (gage != null && gage.length() > 0)
				{
					computeResidualStage();
				}
			}

			// compute residuals for an observed pool elevation gage
            if (routing.getStageGageName() != null && routing.getStageGageName().length() > 0)
            {
                // Residuals for the observed pool elevation are loaded only when the routing has a
                // non-empty stage gage name.
                routing.loadResidualSeries();
            }

			// endComputation runs before markRouted, and after that later calls in this
			// computation return 0 at the isRouted check.
			endComputation(true);
			markRouted();

			if (!ensureComputed())
				return 0;
        }
        catch (InterruptedException ex)
        {
			// An interrupt while waiting for the lock returns -1. acquired is still false, so the
			// finally block does not release the lock.
			return -1;
        }
        finally
        {
			if (acquired)
				lock.release();
			Thread.yield();
        }

		return -1;
	}


    @Override
    protected void refreshSeries()
    {
        // Loads the parent's series first. The routing must be present for the stage gage check.
        super.refreshSeries();

        // load the observed pool elevations when a stage gage is set
        if (routing.hasStageGage())
        {
            routing.loadObservedSeries();
        }
    }


	private int computeSediment()
	{
		// Set sediment update interval to match simulation timestep
		int timeInterval = getProjectSettings().getTimeStep();
		sediment.applyTimeStep(timeInterval);

		// Compute sediment
		int status = sediment.compute();

		if (status == 0)
		{
			// The data length is recorded only when compute returns 0.
			sediment.setDataLength(getIndex());
		}

		// Update sediment computation
		sediment.resetSeries();

		return status;
	}


	private int computeWaterQuality()
	{
		if (waterQuality == null)
		{
			// Quality can be enabled with no model, for example after an unrecognised method. A
			// zero-quality model is then installed, and through setWaterQualityMethod the explorer
			// is notified.
			setWaterQualityMethod(WaterQualityMethod2.ZERO);
		}

		return waterQuality.apply();
	}

    public double getAreaAtElevation(double elevation)
    {
        // Example: the routing returns 2.5, so 2500.0 is returned. The marker value passes through
        // without scaling.
        double areaacres = getRouting().elevationToArea(elevation);
        // scale only real values, the missing value marker stays as it is
        if (areaacres != -3.4028234663852886E38)
            areaacres *= 1000.0;
		return areaacres;
    }

/**
 * Method copyPropertiesFrom
 *
 * @param source BasinComponent
 */

	@Override
	public synchronized int copyPropertiesFrom(BasinComponent source)
	{
		// Copies only from another reservoir. For any other component type nothing changes and 0
		// is still returned. Water quality is not copied here.
		if (source.getComponentType().equals(ComponentType.RESERVOIR))
    	{
			super.copyPropertiesFrom(source);

			ReservoirElement re = (ReservoirElement) source;

            if (re.routing != null)
            {
	            // createRoute keeps the current routing when the methods match, and copyFrom then
	            // overwrites its settings in place. When the methods differ, the diversion is
	            // removed and a new routing is built first.
	            createRoute(re.getRouteMethod());
	            if (routing != null)
	            {
	            	routing.copyFrom(re.routing);
	            }
            }
            else if (routing != null)
            {
	            // dispose of the old routing object
	            routing.dispose();
	            routing = null;
            }

			if (re.sediment != null)
            {
				// createSediment first copies the old method's settings into a new method, and
				// copyFrom then overwrites them with the source's settings.
				createSediment(re.getSediment().getSedimentMethod());
	            if (sediment != null)
	            {
	            	sediment.copyFrom(re.getSediment());
	            }
            }
            else if (sediment != null)
            {
	            // dispose of the old sediment object
	            sediment.dispose();
	            sediment = null;
            }
        }

        return 0;
    }

    public void applyProperties(List props)
    {
        ReservoirRouteMethod rmethod = ReservoirRouteMethod.UNSPECIFIED;

        PropertyRecord p;
        // Only records not yet marked used are handled, and each record handled here is marked
        // used so that later readers skip it.
        int nprops = props.size();
        for (int i = 0; i < nprops; ++i)
        {
            p = (PropertyRecord) props.get(i);
            if (p.used)
                continue;
            if (p.key.equalsIgnoreCase("ObservedPoolElevationGage"))
            {
                // The gage name goes to whichever routing exists when this record is reached.
                getRouting().setStageGageName(p.value);
                p.used = true;
            }
            else if (p.key.equalsIgnoreCase("Route"))
            {
                p.used = true;
                // rmethod remembers that a Route record was seen, which stops the default routing
                // from being applied after the loop.
                rmethod = ReservoirRouteMethod.fromString(p.value);
                ReservoirRouting newRoute = createRoute(rmethod);
                if (newRoute != null)
                {
                    // The new routing reads the whole list, including unused records before and
                    // after this one.
                    newRoute.applyProperties(props);
                }
            }
            else if (p.key.equalsIgnoreCase("SedimentMethod"))
            {
                p.used = true;
                // setSedimentMethod builds the method or keeps it, and the method then reads its
                // own records from the whole list.
                ReservoirSediment newSediment = setSedimentMethod(ReservoirSedimentMethod.fromString(p.value));
                if (newSediment != null)
                {
                    newSediment.readProperties(props);
                }
            }
            else if (p.key.equalsIgnoreCase("RouteQuality"))
            {
                // ignore this property
                p.used = true;
            }
            else if (p.key.equalsIgnoreCase("WaterQuality"))
            {
                p.used = true;
                WaterQualityMethod2 wqm;
				// An empty value selects NSM. A non-empty value is parsed.
				if (p.value.length() > 0)
					wqm = WaterQualityMethod2.fromString(p.value);
				else
					wqm = WaterQualityMethod2.NSM;
                // setWaterQualityMethod may return null for an unrecognised method, and in that
                // case no records are read.
                ModelComponent newQuality = setWaterQualityMethod(wqm);
                if (newQuality != null)
                {
                    newQuality.readRecords(props);
                }
            }
        }

        // The route method must always be set even if properties
        // are not found in the component section.
        if (rmethod.equals(ReservoirRouteMethod.UNSPECIFIED))
        {
            // Runs only when no Route record was found. createRoute returns the current routing
            // when it is already Modified Puls, and that routing still reads the list.
            ReservoirRouting theroute = createRoute(ReservoirRouteMethod.MODIFIED_PULS);
            if (theroute != null)
            	theroute.applyProperties(props);
        }
    }

    /**
     * Method writeReport
     *
     * @param out PrintWriter
     */

	@Override
	public synchronized void writeReport(PrintWriter out)
    {
        // The output order is the parent report, the auxiliary flow line, the routing summary, the
        // sediment header, then the quality report. A routing must be present.
        super.writeReport(out);
        writeAuxiliaryFlow(out);

        // write all output from routing/sediment components
        routing.writeSummary(out);

        if (sediment != null)
            sediment.writeHeader(out);

		// The quality report is printed only when a model exists and quality is enabled.
		if (waterQuality != null && isWaterQualityEnabled())
		{
			waterQuality.printReport(out);
		}
    }
	
	public synchronized void writeAuxiliaryFlow(PrintWriter out)
	{
        // write output for auxiliary flows
		if (diversionLink != null)
		{
			// Example: a destination named Outlet prints "     Auxiliary Flow To: Outlet".
			String line = "     Auxiliary Flow To: " + diversionLink.getDestinationName();
			out.println(line);
		}
	}

    /**
     * Method writeHeader
     *
     * @param out PrintWriter
     */

	@Override
	public int writeHeader(PrintWriter out)
    {
        // Stops at the first nonzero error from the parent or the routing, and then End: is not
        // written. A sediment error is returned after End: has been written.
        int error = super.writeHeader(out);
        if (error != 0)
            return error;

        error = routing.writeRouteHeader(out);
        if (error != 0)
            return error;

		if (sediment != null)
		{
			error = sediment.writeReport(out);
		}

		// The closing End: uses the same key at which initializeComputation stops reading records.
		out.println("End:");

        return error;
    }

	/** Set once the reservoir has read the state the run starts from. */
	private boolean fromState;

	/** The reservoir's route and sediment state, written by its header. */
	@Override
	public void writeState(PrintWriter out)
	{
		writeHeader(out);
	}

	@Override
	public int initializeComputation( List props )
	{
		// errorCode holds the result of whichever component read its state last.
		int errorCode = 0;
		int n = props.size();

		for (int i = 0; i < n; i++)
		{
			PropertyRecord p = (PropertyRecord)props.get(i);
			if (p.used)
				continue;

			// Example: the current method is Modified Puls and the Route record names another
			// method. The call returns -1 at once and fromState is unchanged.
			if (p.key.compareToIgnoreCase("Route") == 0)
			{
				if (p.value.compareToIgnoreCase(getRouteMethod().toString()) == 0)
				{
					p.used = true;
					// The routing reads its saved state from the same list.
					errorCode = routing.applyExtraProperties(props);
					fromState = errorCode == 0;
				}
				else
				{
					return -1;
				}
			}
			else if (p.key.compareToIgnoreCase("Sediment") == 0)
			{
				// Needs a sediment method whenever a Sediment record appears. The comparison is
				// case-insensitive against the method's text.
				if (p.value.compareToIgnoreCase(sediment.getSedimentMethod().toString()) == 0)
				{
					p.used = true;
					errorCode = sediment.readState(props);
					// the method starts from the state read, as its prepare ran before the state was
					sediment.prepare(true);
				}
				else
				{
					return -1;
				}
			}
			else if (p.key.compareToIgnoreCase("End") == 0)
			{
				// Records after End are left for other readers.
				p.used = true;
				break;
			}
		}

		return errorCode;
	}


    /*************************************************************
    ** Routing Modification
    *************************************************************/

    protected void notifyRoutingAdded()
    {
		// Listeners are copied under the listener lock, so callbacks can add or remove listeners
		// without changing the list being walked. Entries that are not ReservoirListener are
		// skipped through the caught ClassCastException. The other notify methods below follow the
		// same pattern.
		notifyTimeChanged();

		List copy;
		synchronized(listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();

		while (iter.hasNext())
		{
			try
			{
				((ReservoirListener)iter.next()).onRoutingAdded(routing);
			}
			catch (ClassCastException ex)
			{
				// if class cast fails, do nothing;
			}
		}
	}


    public void notifyRoutingRemoved()
    {
		// Passes the current routing, which may be null.
		notifyTimeChanged();

		List copy;
		synchronized(listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();

		while (iter.hasNext())
		{
			try
			{
				((ReservoirListener)iter.next()).onRoutingRemoved(routing);
			}
			catch (ClassCastException ex)
			{
				// if class cast fails, do nothing;
			}
		}
	}



    /*********************************************************************************
    ** BasinComponent Linkage
    *********************************************************************************/

 	public void notifyBaseChanged(ReservoirBase base)
 	{
 		// The routing-removed notice goes out first, with the current routing, and onBaseChanged
 		// follows.
 		notifyRoutingRemoved();

		List copy;
		synchronized(listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();

 		while (iter.hasNext())
 		{
 			try
 			{
 				((ReservoirListener)iter.next()).onBaseChanged(base);
 			}
 			catch (ClassCastException ex)
 			{
 				// if class cast fails, do nothing;
 			}
 		}
 	}



    /*************************************************************
    ** Sediment Modification
    *************************************************************/

	protected void notifySedimentAdded()
	{
		// Called from createSediment after the new method is in place, so listeners receive the
		// new sediment object.
		notifyTimeChanged();

		List copy;
		synchronized(listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();

		while (iter.hasNext())
		{
			try
			{
				((ReservoirListener)iter.next()).onSedimentAdded(sediment);
			}
			catch (ClassCastException ex)
			{
				// if class cast fails, do nothing;
			}
		}
	}


    public void notifySedimentRemoved()
    {
		// Passes the current sediment field, which may be null.
		notifyTimeChanged();

		List copy;
		synchronized(listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();

		while (iter.hasNext())
		{
			try
			{
				((ReservoirListener)iter.next()).onSedimentRemoved(sediment);
			}
			catch (ClassCastException ex)
			{
				// if class cast fails, do nothing;
			}
		}
	}


    /*************************************************************
    ** Outflow Control
    *************************************************************/

	public void notifyOutflowControlChanged(OutflowControl control)
	{
		// Only forwards the control given by the caller. This element stores nothing.
		notifyTimeChanged();

		List copy;
		synchronized(listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();

		while (iter.hasNext())
		{
			try
			{
				((ReservoirListener)iter.next()).onOutflowControlChanged(control);
			}
			catch (ClassCastException ex)
			{
				// if class cast fails, do nothing;
			}
		}
	}


    /*************************************************************
    ** Miscellaneous
    *************************************************************/

	/**
	 * Notifies the reservoir listeners of a reset.
	 */
	public void notifyListenersReset()
	{
		// Sends a reset to every ReservoirListener after notifyTimeChanged.
		notifyTimeChanged();

		List copy;
		synchronized(listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();

		while (iter.hasNext())
		{
			try
			{
				((ReservoirListener)iter.next()).onReset();
			}
			catch (ClassCastException ex)
			{
				// if class cast fails, do nothing;
			}
		}
	}

    /*********************************************************************************
    ** Diversion Operation
    *********************************************************************************/

	public int addDiversion(BasinComponent target, boolean canLink)
	{
		// A target that already appears among this element's components is refused, which stops a
		// diversion to one of its own components.
		if (hasComponentNamed(target.getName()))
		{
			ErrorProcessor.notifyError(41501, new Object[]{getName(), target.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			return -1;
		}

		if (canLink)
		{
			// The connectivity check runs only when the caller asks for it.
			if (!target.canConnectTo(this))
			{
				return -1;
			}
		}

		// Only one diversion is allowed. The new connection is not stored here, and diversionLink
		// is assigned only through setDiversionLink.
		if (diversionLink == null)
		{
			new ComponentConnection(this, target);
			notifyDiversionChanged();
			return 0;
		}
		else
		{
			ErrorProcessor.notifyError(41502, new Object[]{getName(), target.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return -1;
	}


	public ComponentConnection getDiversionLink()
	{
		return diversionLink;
	}


	public BasinComponent getDiversionComponent()
	{
		BasinComponent target = null;
		// Null when there is no diversion.
		if (diversionLink != null)
		{
			target = diversionLink.getTarget();
		}

		return target;
	}


	public int removeDiversion()
	{
		if (diversionLink != null)
		{
			// break the connection
			BasinComponent target = diversionLink.getTarget();
			// The target is read before the link is cleared, so it can still be told that its link
			// list changed.
			diversionLink.disconnect();
			diversionLink = null;

			// notify downstream object that its link list has been changed
			target.notifyLinksChanged();
			notifyDiversionChanged();
			return 0;
		}
		else
		{
			// Returns -1 when there is no diversion to remove.
			return -1;
		}
	}


	@Override
	public int removeDownstreamLink(BasinElement element)
	{
		int result = -1;
		// A match clears the diversion without notifying the target or the diversion listeners,
		// unlike removeDiversion. Any other element goes to the parent.
		if (element.equals(diversionLink))
		{
			// any special processing for diversion links is carried out here
			diversionLink.disconnect();
			diversionLink = null;
			result = 0;
		}
		else
		{
			result = super.removeDownstreamLink(element);
		}

		return result;
	}


	public int setDiversionLink(ComponentConnection link)
	{
		// A second link is refused, and the error names the new link's diverter and target.
		if (diversionLink != null)
		{
			ErrorProcessor.notifyError(41502, new Object[]{link.getDiverter().getName(),
				link.getTarget().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		else
		{
			diversionLink = link;
			return 0;
		}
	}


	public boolean isFlowSpecified()
	{
		// A routing must be present.
		return routing.isFlowSpecified();
	}

    /**
     *  Copies the passed route into this element's route. Used in copy operations.
     *  @param source The route to be copied into this object
     *  @return the new routing of this element
     */

    public synchronized ReservoirRouting copyRoute(ReservoirRouting source)
    {
        // Unlike createRoute, this removes no diversion and sends no notification.
        if (routing != null)
        {
            routing.dispose();
            routing = null;
        }
        
        // create the routing
        TimeSeriesData inflow = getInflowSeries();
        TimeSeriesData outflow2 = getOutflowSeries();
        
        // Each case casts the source to the class for its reported method and copies it with that
        // class's constructor.
        switch (source.getRouteMethod())
        {
            case MODIFIED_PULS:
                routing = new PulsReservoirRoute((PulsReservoirRoute)source, this, inflow, outflow2);
                break;

            case SPECIFIED_OUTFLOW:
                routing = new SpecifiedOutflowRoute((SpecifiedOutflowRoute)source, this, inflow, outflow2);
                break;

            case CONTROLLED_OUTFLOW:
                routing = new ControlledOutflowRoute((ControlledOutflowRoute)source, this, inflow, outflow2);
                break;

            case NONE:
                routing = new NoRoute((NoRoute)source, this, inflow, outflow2);
                break;

            default:
                // routing is null here because the old one was already disposed.
                throw new IllegalArgumentException("Unknown route method in copyRouteElement: " + source.getRouteMethod());
        }

        return routing;
    }




    /*********************************************************************************
    ** Sediment Operation
    *********************************************************************************/

	private synchronized ReservoirSediment createSediment(ReservoirSedimentMethod method)
	{
		// no work to do, same sed setup used by this element
		if ((sediment != null) && sediment.getSedimentMethod().equals(method))
			return sediment;

		// Any method other than SPECIFIED_RELEASE, STEADY_STATE_VARIABLE_TRAP and ZERO gets a
		// PassThroughSediment. The old method is kept until the new one has copied its settings,
		// and is disposed after that. A call with the current method returns early and sends no
		// notification.
		ReservoirSediment old = null;
		if (sediment != null)
			old = sediment;

		// create the new method as specified with an empty container
		if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE))
		{
			sediment = new SpecifiedReleaseSediment(this);
		}
		else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP))
		{
			sediment = new SteadyStateTrapSediment(this);
		}
		else if (method.equals(ReservoirSedimentMethod.ZERO))
		{
			sediment = new ZeroSedimentMethod(this);
		}
		else
		{
			sediment = new PassThroughSediment(this);
		}

		// if we had an old object, copy its data to the new object and discard it
		if (old != null)
		{
			// copy settings from the old method to the new one
			sediment.copyFrom(old);

			// discard the old object
			old.dispose();
			old = null;
		}

		notifySedimentAdded();
		return sediment;
	}


	private synchronized ReservoirSediment copySediment(ReservoirSediment sediment2)
	{
		// discard any existing sediment first
		if (sediment != null)
		{
			// The existing method is disposed first. No listener notification is sent here.
			sediment.dispose();
			sediment = null;
		}

		if (sediment2 != null)
		{
			ReservoirSedimentMethod method = sediment2.getSedimentMethod();
			if (method.equals(ReservoirSedimentMethod.PASS_THROUGH))
			{
				sediment = new PassThroughSediment((PassThroughSediment)sediment2, this);
			}
			else if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE))
			{
				sediment = new SpecifiedReleaseSediment((SpecifiedReleaseSediment)sediment2, this);
			}
			else if (method.equals(ReservoirSedimentMethod.ZERO))
			{
				sediment = new ZeroSedimentMethod((ZeroSedimentMethod)sediment2, this);
			}
			else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP))
			{
				sediment = new SteadyStateTrapSediment((SteadyStateTrapSediment)sediment2, this);
			}
			else
			{
				// An unrecognised method leaves sediment null.
				sediment = null;
			}
		}
		return sediment;
	}


	public synchronized ReservoirSediment getSediment()
	{
		return sediment;
	}


	public synchronized ReservoirSediment setSedimentMethod(ReservoirSedimentMethod method)
	{
		// Returns the field that createSediment set, which is the same object createSediment
		// returns.
		createSediment(method);
		return sediment;
	}

	/** The combined inflow sediment of the reservoir, which getSedimentState hides here. */
	public SedimentState getSedimentInflowSeries()
	{
		return super.getSedimentState();
	}

	public SedimentState getSedimentState()
	{
		// Gives the sediment method's suspended series instead of the parent's state. The result
		// is null when there is no method.
		SedimentState state = null;
		if (sediment != null)
		{
			state = sediment.getSuspendedTimeSeries();
		}
		return state;
	}

    /*********************************************************************************
    ** Series Name Support & DSS Paths
    *********************************************************************************/

	@Override
	public int renameGage(String oldName, String gageName, TimeSeriesGageType gageType)
	{
		// Counts are added across the parent, routing, sediment and quality. Example: 1 from the
		// parent and 1 from the routing give 2.
		int count = super.renameGage(oldName, gageName, gageType);

        if (routing != null)
            count += routing.renameStageGage(oldName, gageName, gageType);

		if (sediment != null)
			count += sediment.validateGage(oldName, gageName, gageType);

		if (waterQuality != null)
			count += waterQuality.lookupGage(oldName, gageName, gageType);

		return count;
	}

	@Override
	public int clearGage(String gageName, TimeSeriesGageType gageType)
	{
		// As in renameGage, each component that is present adds its count.
		int count = super.clearGage(gageName, gageType);
        if (routing != null)
            count += routing.clearStageGage(gageName, gageType);

		if (sediment != null)
			count += sediment.validateGageName(gageName, gageType);

		if (waterQuality != null)
			count += waterQuality.lookupGage(gageName, gageType);

		return count;
	}

	@Override
	public int renameTable(String oldName, String tableName, PairedDataType tableType)
	{
		// Counts from each component that is present are added to the parent's count.
		int count = super.renameTable(oldName, tableName, tableType);

		if (routing != null)
			count += routing.renameTable(oldName, tableName, tableType);

		if (sediment != null)
			count += sediment.validatePairedData(oldName, tableName, tableType);

		if (waterQuality != null)
			count += waterQuality.lookupPaired(oldName, tableName, tableType);

        return count;
	}

	@Override
	public int clearTable(String tableName, PairedDataType tableType)
	{
		// Counts from each component that is present are added to the parent's count.
		int count = super.clearTable(tableName, tableType);

		if (routing != null)
			count += routing.clearTable(tableName, tableType);

		if (sediment != null)
			count += sediment.validatePairedName(tableName, tableType);

		if (waterQuality != null)
			count += waterQuality.lookupPaired(tableName, tableType);

        return count;
	}

    @Override
    public List getPendingItems()
    {
        List items = super.getPendingItems();
        ReservoirRouting route = getRouting();
        // The routing's tables are added after the parent's pending items.
        if (route != null)
            items.addAll(route.getRouteTables());
        return items;
    }

	@Override
	public int setFlowFor(ModelParameter parameter, HecDouble value)
	{
		int code = 0;
		// Only the routing's code counts. A routing must be present.
		code += getRouting().applyTableValue(parameter, value);
		return code;
	}

	@Override
	public ParameterValue computeFlowFor(ModelParameter parameter)
	{
		ParameterValue value = new ParameterValue();
		// The value created above is replaced by the routing's result.
		value = getRouting().getTableValue(parameter);
		return value;
	}


	@Override
	public ParameterOwner getOutputRecord(ModelParameter parameter) {
		// Same result as getParameterOwner.
		return getParameterOwner(parameter);
	}

	
	public ParameterOwner getParameterOwner(ModelParameter p)
	{
		// The routing resolves which object owns the parameter.
		return getRouting().visit(p);
	}

}
