/*
 * A basin reach element that owns one channel router, one channel loss component, an optional
 * sediment model and an optional water quality component. It forwards the reach's lifecycle events
 * to each of them: index, DSS paths, time window, data references, and gage and table renames.
 * Selection methods keep a component whose method already matches; otherwise they dispose it,
 * build the new one and tell listeners. A run goes through prepareComputation, computeFlow for the
 * combined inflow, then getSecondaryCount, which under the element lock routes, blends, computes
 * stage, sediment and quality, and finally residuals. readRouteBlock loads a saved route state and
 * sets fromState, which chooses whether routing starts from that state or from the initial
 * condition.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ProgramSettings;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.ParameterOwner;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.gainloss.NoChannelLoss;
import hms.model.basin.gainloss.PercolationLoss;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.basin.routing.LagRouting;
import hms.model.basin.routing.ModifiedPulsRoute;
import hms.model.basin.routing.MuskingumCungeRouting;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.routing.NoRouting;
import hms.model.basin.routing.RouteBase;
import hms.model.basin.routing.RouteObserver;
import hms.model.basin.routing.RoutingElement;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.StraddleStaggerRouting;
import hms.model.basin.sediment.ParameterSet;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.waterquality.NsmQuality;
import hms.model.basin.waterquality.WaterQualityComponent2;
import hms.model.basin.waterquality.WaterQualityMethod;
import hms.model.basin.waterquality.ZeroReachQuality;
import hms.model.data.DataCollection;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.statistics.ReachStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replacing the router or channel loss goes through methods that dispose the previous instance
 * before building or copying the next one. The sediment and water quality fields may be null while
 * those features are off.
 */
public class Reach extends CombinedInflowElement {
	private RouteBase router = null;
	private ChannelLoss channelLoss;

	/**
	 * The user's choice to route sediment; isSedimentEnabled also requires the superclass to allow
	 * sediment.
	 */
	private boolean routeSediment;
	private SedimentModel sediment;

	private WaterQualityComponent2 waterQuality;

	/**
	 * A new reach starts with the placement's default router and no channel loss. It gets a
	 * sediment model only if isSedimentEnabled() allows one, and a ZERO water quality component when
	 * water quality is enabled.
	 */
	public Reach(String name, ProgramSettings placement, int id, BasinModel owner, double upstreamX, double upstreamY, double downstreamX, double downstreamY) {
		super(name, id, owner, upstreamX, upstreamY, downstreamX, downstreamY);
 
		// selectRouter reads the inflow and outflow series from the superclass, so it can only run
		// after the super constructor has set them up.
		selectRouter(placement.getDefaultRouteMethod());

		selectChannelLoss(ChannelLossMethod.NONE);

		this.routeSediment = false;
		if( isSedimentEnabled() )
			ensureSediment();
		else
			sediment = null;

		if( isWaterQualityEnabled() )
		{
			createWaterQuality(WaterQualityMethod.ZERO);
		}
		else
		{
			waterQuality = null;
		}
	}

	/**
	 * Copies the router and channel loss by casting the source's component to its concrete type
	 * and copy-constructing it with this reach as owner.
	 */
	public Reach(BasinModel owner, Reach source) {
		super(owner, source);

		cloneRouter(source.router);
		cloneChannelLoss(source.channelLoss);
		
		// The sediment copy follows whether the source has a model, while water quality follows
		// this reach's own enablement.
		this.routeSediment = source.routeSediment;
		if( source.sediment == null )
			sediment = null;
		else
			sediment = new SedimentModel(source.sediment, this);

		if( isWaterQualityEnabled() )
			copyWaterQuality(source.waterQuality);
		else
			waterQuality = null;
	}

	/**
	 * Each component is disposed and its field nulled before the superclass is disposed, so later
	 * calls see the component as absent.
	 */
	@Override
	public void dispose() {
		if( router != null ) {
			router.dispose();
			router = null;
		}
		if( channelLoss != null ) {
			channelLoss.dispose();
			channelLoss = null;
		}
		if( sediment != null ) {
			sediment.dispose();
			sediment = null;
		}
		if( waterQuality != null ) {
			waterQuality.dispose();
			waterQuality = null;
		}
		super.dispose();
	}
	
	@Override
	public boolean ensureComputed() {
		boolean ready = super.ensureComputed();
		return ready;
	}
	
	/**
	 * Returns the current router unchanged when its method already equals the request, and sends
	 * no notification. Otherwise the old router is disposed and a new one is bound to the reach's
	 * current inflow and outflow series. Listeners then receive the new method.
	 */
	public synchronized RouteBase selectRouter(RouteMethod method) {
		if( router != null ) {
			if( router.getRouteMethodType().equals(method) )
				return router;
			router.dispose();
			router = null;
		}
		
		TimeSeriesData input = getInflowSeries();
		TimeSeriesData output = getOutflowSeries();
		
		switch( method ) {
		case UNSPECIFIED_ROUTE:
		case ROUTE_NONE:
			router = new NoRouting(this, input, output);
			break;
		case KINEMATIC_WAVE_ROUTE:
			router = new KinematicWaveRoute(this, input, output);
			break;
		case LAG:
			router = new LagRouting(this, input, output);
			break;
		case MODIFIED_PULS:
			router = new ModifiedPulsRoute(this, input, output);
			break;
		case MUSKINGUM:
			router = new MuskingumRoute(this, input, output);
			break;
		case MUSKINGUM_CUNGE:
		case MUSK_CUNGE_STD:
			router = new MuskingumCungeRouting(this, input, output);
			break;
		// The eight-point variant shares the Muskingum-Cunge class and differs only by the shape
		// set here; MUSKINGUM_CUNGE and MUSK_CUNGE_STD keep the class's default shape.
		case MUSK_CUNGE_8PT:
			router = new MuskingumCungeRouting(this, input, output);
			((MuskingumCungeRouting) router).setShape(RoutingShape.EIGHT_POINT);
			break;
		case STRADDLE_STAGGER:
			router = new StraddleStaggerRouting(this, input, output);
			break;
		// The old router was already disposed above, so this throw leaves the reach with router
		// null.
		default:
			throw new IllegalArgumentException("Route Method: " + method);
		}

		notifyRouteMethodChanged();
		return router;
	}
	
	/**
	 * Keeps a matching component. CONSTANT and PERCOLATION get their own classes, and UNSPECIFIED
	 * and NONE both get NoChannelLoss.
	 */
	public synchronized ChannelLoss selectChannelLoss(ChannelLossMethod method) {
		if(channelLoss != null && channelLoss.getChannelLossMethod().equals(method))
			return channelLoss;
		if( channelLoss != null ) {
			channelLoss.dispose();
			channelLoss = null;
		}
		if( method.equals(ChannelLossMethod.CONSTANT) ) {
			channelLoss = new ConstantChannelLoss(this);
		}
		else if( method.equals(ChannelLossMethod.PERCOLATION) ) {
			channelLoss = new PercolationLoss(this);
		}
		else if( method.equals(ChannelLossMethod.UNSPECIFIED) ||
				method.equals(ChannelLossMethod.NONE) ) {
			channelLoss = new NoChannelLoss(this);
		}

		notifyChannelLossMethodChanged();
		return channelLoss;
	}
	
	/**
	 * A model whose sediment route already uses the method is kept. Otherwise a new SedimentModel
	 * is built for any method, and methods other than the four named ones are stored as
	 * UNSPECIFIED. The routeSediment flag is left unchanged. Listeners hear of the change through
	 * notifySedimentMethodChanged only, with no attach notification.
	 */
	public synchronized ParameterSet selectSedimentRouter(SedimentRouteMethod method) {
		if( sediment != null && sediment.getSedimentRoute().getMethod().equals(method) )
			return sediment.getSedimentRoute();

		if( sediment != null ) {
			sediment.dispose();
			sediment = null;
		}

		if( method.equals(SedimentRouteMethod.FISCHER) ) {
			sediment = new SedimentModel(this);
			sediment.setSedimentRouteMethod(SedimentRouteMethod.FISCHER);
		}
		else if( method.equals(SedimentRouteMethod.LINEAR_RESERVOIR) ) {
			sediment = new SedimentModel(this);
			sediment.setSedimentRouteMethod(SedimentRouteMethod.LINEAR_RESERVOIR);
		}
		else if( method.equals(SedimentRouteMethod.SWAT) ) {
			sediment = new SedimentModel(this);
			sediment.setSedimentRouteMethod(SedimentRouteMethod.SWAT);
		}
		else if( method.equals(SedimentRouteMethod.NONE) ) {
			sediment = new SedimentModel(this);
			sediment.setSedimentRouteMethod(SedimentRouteMethod.NONE);
		}
		else {
			sediment = new SedimentModel(this);
			sediment.setSedimentRouteMethod(SedimentRouteMethod.UNSPECIFIED);
		}

		notifySedimentMethodChanged();
		return sediment.getSedimentRoute();
	}

	/**
	 * Does nothing when the flag is unchanged. Turning it on creates the model if absent. Turning
	 * it off detaches and disposes the model, then pushes UNSPECIFIED as the method to listeners.
	 * Both cases then report the new flag to ReachObserver listeners.
	 */
	public void setRouteSediment(boolean route) {
		if( routeSediment == route )
			return;

		this.routeSediment = route;
		if( this.routeSediment ) {
			ensureSediment();
		}
		else {
			removeSediment();
			notifySedimentMethodChanged();
		}
		notifyRouteSedimentChanged();
	}

	public boolean getRouteSediment() {
		return routeSediment;
	}

	/**
	 * Creates the model, and announces it, only when none exists, so repeated calls keep the same
	 * model.
	 */
	private void ensureSediment() {
		if( sediment == null ) {
			sediment = new SedimentModel(this);
			notifySedimentAttached();
		}
	}

	private void removeSediment() {
		if( sediment != null ) {
			// Detach is announced before dispose, so observers are handed the model while
			// getSediment still returns it.
			notifySedimentDetached();
			sediment.dispose();
			sediment = null;
		}
	}

	public SedimentModel getSediment() {
		return sediment;
	}

	/**
	 * True only when both the superclass allows sediment and routeSediment is set; either alone
	 * gives false.
	 */
	@Override
	public boolean isSedimentEnabled() {
		if( !super.isSedimentEnabled() )
			return false;
		if( getRouteSediment() )
			return true;
		return false;
	}

	@Override
	public void onNameSet(String name) {
		if( router != null ) {
			router.onNameChanged(name);
		}
	}

	/**
	 * The precision index goes to every present component, but only router and channel loss
	 * changes raise notifications.
	 */
	@Override
	public synchronized void setIndex(int sec) {
		super.setIndex(sec);
		
		if( router != null ) {
			router.setRouteIndex(sec);
			notifyRouteChanged();
		}
		if( this.channelLoss != null ) {
			channelLoss.setPrecision(sec);
			notifyChannelLossChanged();
		}
		if( sediment != null ) {
			sediment.setPrecision(sec);
		}
		if( waterQuality != null ) {
			waterQuality.setPrecision(sec);
		}
	}
	
	/**
	 * Router, channel loss and sediment get the same path and DSS file plus the reach's file-safe
	 * name; water quality is not passed these.
	 */
	@Override
	public void notifyStringPairChanged(String path, String dssFile) {
		super.notifyStringPairChanged(path, dssFile);
		
		if( router != null ) {
			router.setTimeSeriesPath(path, getFileSafeName(), dssFile);
		}
		if( this.channelLoss != null ) {
			channelLoss.setRecord(path, getFileSafeName(), dssFile);
		}
		if( sediment != null ) {
			sediment.setDssPath(path, getFileSafeName(), dssFile);
		}
	}

	@Override
	public void setTimeWindow(HecTime start, HecTime end, int second) {
		super.setTimeWindow(start, end, second);
		
		if( router != null ) {
			router.onTimeWindowChanged(start, end, second);
		}
		if( channelLoss != null ) {
			channelLoss.fillRange(start, end, second);
		}
		if( sediment != null ) {
			sediment.setTimeWindow(start, end, second);
		}
	}

	public synchronized RouteBase getRouter() {
		return router;
	}

	/**
	 * A reach without a router reports UNSPECIFIED_ROUTE rather than null; getChannelLossMethod
	 * and getSedimentRouteMethod follow the same pattern.
	 */
	public synchronized RouteMethod getRouteMethod() {
		if( router != null )
			return router.getRouteMethodType();
		return RouteMethod.UNSPECIFIED_ROUTE;
	}
	
	public synchronized ChannelLoss getChannelLoss() {
		return channelLoss;
	}
		
	public synchronized ChannelLossMethod getChannelLossMethod() {
		if( channelLoss != null )
			return channelLoss.getChannelLossMethod();
		return ChannelLossMethod.UNSPECIFIED;
	}
	
	public synchronized SedimentModel getSedimentRouting() {
		return sediment;
	}
	
	public synchronized SedimentRouteMethod getSedimentRouteMethod() {
		if( sediment != null )
			return sediment.getSedimentRoute().getMethod();
		return SedimentRouteMethod.UNSPECIFIED;
	}

	/**
	 * Order of the result: superclass series, the combined inflow retyped as COMBINED_INFLOW on
	 * each call, router series, then channel loss outputs.
	 */
	@Override
	public List getHydroSeries() {
		List series = super.getHydroSeries();
		
		HmsTimeSeries combinedInflow = getInflowTimeSeries();
		if( combinedInflow != null ) {
			combinedInflow.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
			series.add(combinedInflow);
		}

		if( router != null ) 
			series.addAll(router.getTimeSeries());

		if( channelLoss != null )
			series.addAll(channelLoss.getOutputSeries());
		
		return series;
	}
	
	/**
	 * The COMBINED_INFLOW type is added whether or not an inflow series exists at this moment.
	 */
	@Override
	public List getHydroSeriesTypes() {
		List series = super.getHydroSeriesTypes();
		
		series.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		if( router != null ) {
			List routeTypes = router.getSeriesTypes();
			series.addAll(routeTypes);
		}
		
		if( channelLoss != null ) {
			List gainLossTypes = channelLoss.getSeriesTypes();
			series.addAll(gainLossTypes);
		}
		return series;
	}

	@Override
	public List getSedimentSeriesList() {
		List series = super.getSedimentSeriesList();

		// The field is read once, so the null check and the two uses below refer to the same model
		// instance.
		SedimentModel model = sediment;
		if( model != null ) {
			if( getSedimentState() != null )
				series.addAll( getSedimentState().toSeriesList() );

			List temp = model.getTimeSeries();
			series.addAll(temp);
		}

		return series;
	}

	@Override
	public void addDataReferences(DataCollection data) {
		super.addDataReferences(data);
		if( router != null ) {
			router.processEvent(data);
		}
		if( channelLoss != null ) {
			channelLoss.onEvent(data);
		}
		
		if( sediment != null ) {
			sediment.applyPairedData(data);
		}
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.REACH;
	}
	
	
	/**
	 * Sums router outputs, sediment intervals and quality entries. It needs a router, and a
	 * sediment model or quality component whenever that feature is enabled.
	 */
	public int countTotalItems() {
		int total = getRouter().getOutputCount();
		if( isSedimentEnabled() )
			total += getSediment().numberOfIntervals();
		if( isWaterQualityEnabled() )
			total += getWaterQuality().getCount();
		return total;
	}
	
	/**
	 * Counts validation errors, each reported to the display list. A missing router or loss counts
	 * one error each. With sediment enabled, a router other than ROUTE_NONE must supply channel
	 * parameters, because computeSedimentRouting builds its time stepper from them.
	 */
	@Override
	public int getPrimaryCount() {
		int errors = 0;

		if(router != null) {
			errors += router.validate();
		}
		else {
			ErrorProcessor.notifyError(41420, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		
		if(channelLoss != null) {
			// Some routers cannot carry some loss methods; when router.isLossUnsupported reports
			// that, the pair is counted as one error and the loss parameters are not validated at
			// all. Without a router, which is reported above, the loss parameters are validated.
			if( router != null && router.isLossUnsupported(getChannelLossMethod()) ) {
				ErrorProcessor.notifyError(41422, new Object[] {
						getChannelLossMethod().getDisplayString(), getRouteMethod().getDisplayString(), getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else {
				errors += channelLoss.validate();
			}
		}
		else {
			ErrorProcessor.notifyError(41421, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		if( isSedimentEnabled() ) {
			if( router != null && !router.getRouteMethodType().equals(RouteMethod.ROUTE_NONE) ) {
				if( router.getChannelParams() == null ) {
					ErrorProcessor.notifyError(41423, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errors++;
				}
			}
			// setRouteSediment(true) creates the model, so an enabled check implies one exists;
			// Java assertions run only when enabled at JVM launch.
			assert sediment != null;
			errors += sediment.validate();
		}
		
		if( isWaterQualityEnabled() ) {
			errors += getWaterQuality().validate();
		}
		return errors;
	}

	@Override
	public void prepareComputation() {
		// the route starts from its initial condition unless the state read after this is its own
		fromState = false;
		// the channel's check reads its width, side slope and Manning's n into the values routed with;
		// a check that failed (a Lag reach without a lag) has reported itself and stops the run
		if (getRouter().validateParameters() > 0)
			throw new ModelRuntimeException();
		prepareStatistics();
	}

	
	/**
	 * Builds fresh statistics from the project start time and time step, clears the element's
	 * series, resets the router and syncs the loss series. It needs both router and channel loss
	 * to exist.
	 */
	public void prepareStatistics() {
		ProjectSettings2 settings = getProjectSettings();
		statistics = new ReachStatistics(this, settings.getStartTime(), settings.getTimeStep());
		super.resetTimeSeries();
		getRouter().onReset();
		getChannelLoss().syncSeries();
	}
	
	@Override
	protected void endComputation(boolean cancelled) {
		// the route keeps its state at the end of the compute, for a state saved at that time
		super.endComputation(cancelled);
		// The loss is reset after the superclass finishes, whereas the router keeps its end state.
		getChannelLoss().reset();
	}

	/**
	 * Combines upstream inflow through the superclass when the element has links; with none,
	 * success stays 0 and no combine is done.
	 */
	@Override
	public int computeFlow(HecTime t, boolean reset) {
		int success = 0;
		int runCount = getLinks().size();

		if( runCount > 0 ) {
			success = super.computeFlow(t, reset);
			if( success < 0 )
				return success;
		}

		// An element already marked computed returns the combine's result without touching the
		// router.
		if( isComputed() )
			return success;
		super.clearComputed();

		// Here the caller's reset flag drives initialization; getSecondaryCount initializes again
		// later from fromState.
		if( router != null )
			router.initializeState(reset); 

		// The router is reselected from the method that router.getRouteMethodType() returns; selectRouter
		// returns the existing router unchanged when the method matches, so only a different
		// method replaces the router. As with the call just above, nothing is reselected without a
		// router.
		if( router != null )
			selectRouter( router.getRouteMethodType() );

		setComputed(true);
		return success;
	}

	public void reset() {
		invalidate();
	}
	
	/**
	 * Runs the reach's routing under the element lock. Returns 1 at once when a compute is already
	 * in progress. A negative code from any stage is returned immediately, and the finally block
	 * still releases the lock.
	 */
	@Override
	public int getSecondaryCount() {
		int success = 0;
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			if( isInProgress() )
				return 1;
			
			success = super.getSecondaryCount();
			if( success < 0 )
				return success;

			HecTime currentSimulationTime = getOwner().getSimulationRun().getCurrentTime();
			// For example, if the superclass returns 1 and the defined current time is at or past
			// the latest time, the compute is ended as cancelled and 1 is returned without
			// routing.
			if( success == 1 && currentSimulationTime.isDefined() ) {
				if( currentSimulationTime.greaterThanEqualTo( getLatestTime(currentSimulationTime, false) ) ) {
					endComputation(true);
					return 1;
				}
			}

			beginProgress();	
			RouteObserver routingObserver = null;
			// An observer is created only when sediment is enabled; the router records into it and
			// computeSedimentRouting later reads it.
			if( isSedimentEnabled() ) {
				routingObserver = new RouteObserver();
			}
			router.setState(routingObserver);
			// the route starts from the state the run started from, else from its initial condition
			// on the run's first inflow
			router.initializeState(fromState);
			success = router.computeRoute();
			if( success < 0 )
				return success;

			// A null statistics object or outflow series ends these two steps without failing the
			// compute.
			try {
				getStatistics().addOutflow(getOutflowSeries().getValues());		// Saves outflow series to stats
				getStatistics().setOutflowPeriod(getOutflowSeries().getPartMode());
			}
			catch( NullPointerException nullPointerException ) {}

			// The blend runs only when it validates with zero errors; otherwise success keeps the
			// route's result.
			if( blend != null ) {
				if( blend.validate() == 0 )
					success = blend.computeBlend();
				if( success < 0 )
					return success;
			}

			if( hasStageFlowTable() ) {
				success = computeStageFlow();
				if( success < 0 )
					return success;
			}
			
			if( isSedimentEnabled() ) {
				success = computeSedimentRouting(routingObserver);
				if( success < 0 )
					return success;
			}

			if( isWaterQualityEnabled() ) {
				success = computeQuality();
				if( success < 0 )
					return success;
			}
			
			// The observer is cleared only after the sediment step has used it.
			router.setState( (RouteObserver) null);

			// A residual is computed only for a non-empty gage name, and the stage residual also
			// needs a stage-flow table.
			String flowGage = getFlowGage();
			if( flowGage != null && flowGage.length() > 0 )
				computeResidualFlow();
			if( hasStageFlowTable() ) {
				String stageGage = getStageGage();
				if( stageGage != null && stageGage.length() > 0 )
					computeResidualStage();
			}
			// After a full computation the result is 0 while the element is not ready and -1
			// otherwise. An interrupted lock wait also ends with -1, and the lock, once acquired, is
			// released in finally.
			endComputation(true);
			if( !isStopRequested() )
				return 0;
			return -1;
		}
		catch(InterruptedException ignore) {}
		finally {
			if( acquired )
				lock.release();
			Thread.yield();
		}
		return -1;
	}

	/**
	 * With ROUTE_NONE, the child state becomes an exact copy of the local state, by zeroing it,
	 * adding the local values and setting the reach's precision. Other methods simulate sediment
	 * with a time stepper built from the router's channel parameters and the route observer.
	 */
	private int computeSedimentRouting(RouteObserver observer) {
		int success = 0;

		SedimentState local = getSedimentState();
		SedimentState child = getSedimentComponent();
		if( router.getRouteMethodType().equals(RouteMethod.ROUTE_NONE) ) {
			child.zeroValues();
			child.addValues(local);
			child.setPrecision( getIndex() );
		}
		else {
			ChannelRouteParams params = router.getChannelParams();
			RoutingElement timeStepper = new RoutingElement(params);
			sediment.setTimeStepper(timeStepper);
			sediment.setRouting(observer);
			try {
				success = sediment.simulate();
			}
			finally {
				sediment.setRouting((RouteObserver) null);
				sediment.setTimeStepper((RoutingElement) null);
				timeStepper = null;
			}
		}
		return success;
	}
	
	/**
	 * Builds a ZERO component when none exists. Only a ZERO component is applied here; any other
	 * method returns 0 without computing.
	 */
	private int computeQuality() {
		if( waterQuality == null )
			selectWaterQuality(WaterQualityMethod.ZERO);
		
		int success = 0;
		if( waterQuality.getMethod().equals(WaterQualityMethod.ZERO) ) {
			success = waterQuality.apply();
		}
		return success;
	}

	/**
	 * Brings sediment and water quality in line with the enablement flags after initialization.
	 * When sediment is disabled, routeSediment is cleared and any model removed, with
	 * notifications.
	 */
	@Override
	protected void onInitialized() {
		super.onInitialized();

		if( isSedimentEnabled() ) {
			setRouteSediment(true); // ensure Sediment Exists
		}
		else {
			setRouteSediment(false);
		}
		
		// With no component, getWaterQualityMethod gives UNSPECIFIED, which createWaterQuality
		// builds as ZeroReachQuality.
		if( isWaterQualityEnabled() ) {
			// Create water quality so something is available
			createWaterQuality(getWaterQualityMethod());
		}
		else {
			clearWaterQuality();
		}
	}

	/**
	 * Registers the component with the superclass even when createWaterQuality kept the existing
	 * one.
	 */
	public synchronized WaterQualityComponent2 selectWaterQuality(WaterQualityMethod method) {
		WaterQualityComponent2 comp = createWaterQuality(method);
		super.setWaterQualityModel(comp);
		return comp;
	}
	
	public synchronized WaterQualityMethod getWaterQualityMethod() {
		if( waterQuality != null )
			return waterQuality.getMethod();
		return WaterQualityMethod.UNSPECIFIED;
	}
	
	public boolean isNsmQuality() {
		return getWaterQualityMethod().equals(WaterQualityMethod.NSM);
	}
	
	/**
	 * Keeps the current component when its method matches, comparing the enum constants by
	 * identity. NSM gets NsmQuality, and UNSPECIFIED or ZERO get ZeroReachQuality. Other methods
	 * leave the field null. The superclass is told only when a new component was built or the
	 * field became null.
	 */
	private WaterQualityComponent2 createWaterQuality(WaterQualityMethod method) {
		if( waterQuality != null && waterQuality.getMethod() != method ) {
			waterQuality.dispose();
			waterQuality = null;
		}

		if( waterQuality == null ) {
			switch(method) {
			case NSM:
				waterQuality = new NsmQuality(this);
				break;
			case UNSPECIFIED:
			case ZERO:
				waterQuality = new ZeroReachQuality(this);
				break;
			}
			super.setWaterQualityModel(waterQuality);
		}
		return waterQuality;
	}

	/**
	 * The source must be non-null and of the concrete class matching its method, since it is cast
	 * for the copy constructor.
	 */
	private WaterQualityComponent2 copyWaterQuality(WaterQualityComponent2 source) {
		if( waterQuality != null )
			clearWaterQuality();

		WaterQualityMethod method = source.getMethod();
		switch(method) {
		case NSM:
			waterQuality = new NsmQuality( (NsmQuality) source, this);
			break;
		case ZERO:
			waterQuality = new ZeroReachQuality( (ZeroReachQuality) source, this);
			break;
		default:
			throw new IllegalArgumentException("Unknown Reach Quality Method: quality.getMethod()");
		}
		super.setWaterQualityModel(waterQuality);
		return waterQuality;
	}
	
	/**
	 * Also clears the superclass's reference, so both sides agree that there is no quality model.
	 */
	private void clearWaterQuality() {
		if( waterQuality != null )
			waterQuality.dispose();
		waterQuality = null;
		super.setWaterQualityModel(waterQuality);
	}

	public WaterQualityComponent2 getWaterQuality() {
		return waterQuality;
	}

	/**
	 * Acts only when the source is a reach; any other component leaves this reach unchanged. The
	 * router and loss are reselected to the source's methods and then copy its parameters. A
	 * component absent on the source is disposed here. Sediment and water quality are not copied.
	 * The result is 0 in every case.
	 */
	@Override
	public synchronized int copyPropertiesFrom(BasinComponent component) {
		if( component.getComponentType().equals(ComponentType.REACH) ) {
			Reach reach = (Reach) component;
			super.copyPropertiesFrom(component);

			if( reach.router != null ) {
				selectRouter( reach.getRouteMethod() );
				if( router != null )
					router.copyFrom( reach.router );
			}
			else {
				if( router != null ) {
					router.dispose();
					router = null;
				}
			}

			if( reach.channelLoss != null ) {
				selectChannelLoss( reach.getChannelLossMethod() );
				if( channelLoss != null )
					channelLoss.copyFrom(reach.channelLoss);
			}
			else {
				if( channelLoss != null ) {
					channelLoss.dispose();
					channelLoss = null;
				}
			}
		}
		return 0;
	}

	/**
	 * Walks the records once and marks each one it consumes as used. A Route or ChannelLoss record
	 * selects that component, which then reads the whole list for its own keys. RouteQuality is
	 * consumed and ignored.
	 */
	public void parseProperties(List list) {
		int count = list.size();
		PropertyRecord record;
		ParameterValue value = new ParameterValue();
		value.setPrecision(2);
	
		for(int i = 0; i < count; ++i) {
			record = (PropertyRecord) list.get(i);
			if( !record.used ) {
				if( record.key.compareToIgnoreCase( "Route" ) == 0 ) {
					record.used = true;
					RouteMethod routeMethod = RouteMethod.fromString(record.value);
					RouteBase routing = selectRouter(routeMethod);
					if( routing != null )
						routing.readParameters(list);
				}
				else if(record.key.equalsIgnoreCase("ChannelLoss")) {
					record.used = true;
					ChannelLoss comp = selectChannelLoss(ChannelLossMethod.fromString(record.value));
					if(comp != null)
						comp.readProperties(list);
				}
				else if( record.key.equalsIgnoreCase("RouteSediment") ) {
					record.used = true;
					// Only the value Yes, in any case, turns routing on; No, an empty value or
					// anything else turns it off.
					setRouteSediment( record.value.equalsIgnoreCase("Yes") );
				}
				else if( record.key.equalsIgnoreCase("RouteQuality") ) {
					record.used = true;
				} else if( record.key.equalsIgnoreCase("WaterQuality") ) {
					record.used = true;
					WaterQualityMethod method;
					// An empty WaterQuality value selects NSM rather than ZERO.
					if( record.value.length() > 0 )
						method = WaterQualityMethod.fromString(record.value);
					else
						method = WaterQualityMethod.NSM;
					WaterQualityComponent2 comp = selectWaterQuality(method);
					if( comp != null ) {
						comp.readRecords(list);
					}
				}
			}
		}
		// Sediment reads its properties after the loop, so a model created by a RouteSediment
		// record anywhere in the list is there to read them.
		if( getSediment() != null )
			getSediment().setProperties(list);
	}

	
	/**
	 * Writes the superclass report, router parameters and loss report. The sediment and quality
	 * sections are written only when enabled. The element is then unflagged. A router must exist.
	 */
	@Override
	public synchronized void writeReport(PrintWriter out) {
		super.writeReport(out);
		
		router.writeParameters(out);

		if( channelLoss != null )
			channelLoss.writeReport(out);

		if( isSedimentEnabled() ) {
			out.println();
			out.println("     Route Sediment: " + (this.routeSediment ? "Yes" : "No"));
		}
		if( sediment != null && isSedimentEnabled() ) {
			sediment.writeSummary(out);
		}

		if( waterQuality != null && isWaterQualityEnabled() ) {
			waterQuality.printReport(out);
		}

		setFlagged(false);
	}

	@Override
	public int initializeComputation(List elements) {
		return readRouteBlock(elements);
	}

	/** Set once the route has read the state the run starts from. */
	private boolean fromState;

	/** The reach's report followed by its route's state. */
	@Override
	public void writeState(PrintWriter out) {
		super.writeState(out);
		router.writeResults(out);
	}

	
	/**
	 * Scans unused records up to an End record, which is consumed and ends the scan; without one,
	 * the scan ends with the list. A Route record naming a method other than
	 * getRouteMethod().toString(), compared without case, returns -1 before being marked used,
	 * leaving fromState unchanged. Otherwise the router reads its state, and fromState becomes
	 * true only when that read reports 0 errors.
	 */
	public int readRouteBlock(List list) {
		int errors = 0;
		int count = list.size();
		for(int i = 0; i < count; ++i) {
			PropertyRecord r = (PropertyRecord) list.get(i);
			if( !r.used) {
				if( r.key.compareToIgnoreCase("Route") == 0 ) {
					if( r.value.compareToIgnoreCase( getRouteMethod().toString() ) != 0 )
						return -1;
					r.used = true;
					errors = router.populateFromList(list);
					fromState = errors == 0;
				}
				else if( r.key.compareToIgnoreCase("End") == 0 ) {
					r.used = true;
					return errors;
				}
			}
		}
		return errors;
	}

	
	/**
	 * Writes parameters, router results and the End: terminator that readRouteBlock stops at. The
	 * first nonzero error is returned before End: is written.
	 */
	public int writeBlock(PrintWriter out) {
		int error = super.writeParameters(out);
		if( error != 0 )
			return error;
		error = router.writeResults(out);
		if( error != 0 )
			return error;

		out.println("End:");
		return error;
	}
	
	public void notifyRouteChanged() {
		notifyTimeChanged();
		// A route that selectRouter is building sets its first shape before the reach holds it:
		// observers reading the reach's route then would see none.
		if( router == null )
			return;
		
		// Listeners are copied under their lock, so a callback that adds or removes a listener
		// does not change the list being iterated. Listeners that are not ReachObservers fail the
		// cast and are skipped.
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				ReachObserver observer = (ReachObserver) itr.next();
				observer.onRouteChanged(router);
			}
			catch( ClassCastException ignore ) {}
		}
	}
	
	public void notifyChannelLossChanged() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				ReachObserver observer = (ReachObserver) itr.next();
				observer.onChannelLossChanged(channelLoss);
			}
			catch( ClassCastException ignore ) {}
		}
	}
	
	public void notifySedimentChanged() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				ReachObserver observer = (ReachObserver) itr.next();
				observer.onSedimentUpdated(sediment);
			}
			catch( ClassCastException ignore ) {}
		}
	}
	
	/**
	 * Listeners here are cast to AbstractBasinElement. Each gets the model's route method, or
	 * UNSPECIFIED when no model exists.
	 */
	public void notifySedimentMethodChanged() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				AbstractBasinElement observer = (AbstractBasinElement) itr.next();
				SedimentModel model = getSediment();
				if( model != null )
					observer.setSedimentRouteMethod(model.getSedimentRoute().getMethod());
				else
					observer.setSedimentRouteMethod(SedimentRouteMethod.UNSPECIFIED);
			}
			catch( ClassCastException ignore ) {}
		}
	}
	
	/**
	 * Sends the current loss method to AbstractBasinElement listeners; it reads channelLoss, so it
	 * is called after a component has been assigned.
	 */
	private void notifyChannelLossMethodChanged() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				AbstractBasinElement observer = (AbstractBasinElement) itr.next();
				observer.setChannelLossMethod(channelLoss.getChannelLossMethod());
			}
			catch( ClassCastException ignore ) {}
		}
	}

	/**
	 * Sends getRouteMethod(), so listeners see the router just assigned by selectRouter.
	 */
	private void notifyRouteMethodChanged() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				AbstractBasinElement observer = (AbstractBasinElement) itr.next();
				observer.setRouteMethod(getRouteMethod());
			}
			catch( ClassCastException ignore ) {}
		}
	}
	
	private void notifySedimentAttached() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				ReachObserver observer = (ReachObserver) itr.next();
				observer.onSedimentAttached(getSediment());
			}
			catch( ClassCastException ignore ) {}
		}
	}
	
	/**
	 * Called from removeSediment before disposal, so getSediment still returns the model being
	 * removed.
	 */
	private void notifySedimentDetached() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				ReachObserver observer = (ReachObserver) itr.next();
				observer.onSedimentRemoved(getSediment());
			}
			catch( ClassCastException ignore ) {}
		}
	}
	
	private void notifyRouteSedimentChanged() {
		notifyTimeChanged();
		
		List list;
		synchronized( listeners ) {
			list = new ArrayList(listeners);
		}
		Iterator itr = list.iterator();
		while( itr.hasNext() ) {
			try {
				ReachObserver observer = (ReachObserver) itr.next();
				observer.onRouteSedimentChanged(getRouteSediment());
			}
			catch( ClassCastException ignore ) {}
		}
	}


	/**
	 * Copy-constructs a router of the source's concrete class bound to this reach's series. Unlike
	 * selectRouter, it sends no notification. A method outside the switch throws after the old
	 * router was disposed.
	 */
	public synchronized RouteBase cloneRouter(RouteBase source) {
		if( router != null ) {
			router.dispose();
			router = null;
		}

		TimeSeriesData input = getInflowSeries();
		TimeSeriesData output = getOutflowSeries();

		RouteMethod method = source.getRouteMethodType();
		switch( method ) {
		case ROUTE_NONE:
			router = new NoRouting((NoRouting) source, this, input, output);
			break;
		case KINEMATIC_WAVE_ROUTE:
			router = new KinematicWaveRoute((KinematicWaveRoute) source, this, input, output);
			break;
		case LAG:
			router = new LagRouting((LagRouting) source, this, input, output);
			break;
		case MODIFIED_PULS:
			router = new ModifiedPulsRoute((ModifiedPulsRoute) source, this, input, output);
			break;
		case MUSKINGUM:
			router = new MuskingumRoute((MuskingumRoute) source, this, input, output);
			break;
		case MUSKINGUM_CUNGE:
			router = new MuskingumCungeRouting((MuskingumCungeRouting) source, this, input, output);
			break;
		case STRADDLE_STAGGER:
			router = new StraddleStaggerRouting((StraddleStaggerRouting) source, this, input, output);
			break;
		default:
			throw new IllegalArgumentException("Route Method: " + source.getRouteMethodType());
		}

		return router;
	}

	/**
	 * Copy-constructs the loss of the source's class without notifying listeners; methods other
	 * than the three listed leave channelLoss null.
	 */
	public synchronized ChannelLoss cloneChannelLoss(ChannelLoss source) {
		if( channelLoss != null ) {
			channelLoss.dispose();
			channelLoss = null;
		}
		
		ChannelLossMethod method = source.getChannelLossMethod();
		if( method.equals(ChannelLossMethod.CONSTANT) )
			channelLoss = new ConstantChannelLoss((ConstantChannelLoss) source, this);
		else if( method.equals(ChannelLossMethod.NONE) )
			channelLoss = new NoChannelLoss((NoChannelLoss) source, this);
		else if( method.equals(ChannelLossMethod.PERCOLATION) )
			channelLoss = new PercolationLoss((PercolationLoss) source, this);
		else
			channelLoss = null;
		return channelLoss;
	}
	
	/**
	 * The returned count sums the gage references renamed by the superclass, the sediment
	 * temperature gages and the water quality component.
	 */
	@Override
	public int renameGage(String oldName, String newName,
			TimeSeriesGageType seriesld) {
		int count = super.renameGage(oldName, newName, seriesld);
		SedimentModel model = sediment;
		if( model != null )
			count += model.renameTemperatureGage(oldName, newName, seriesld);
		if( waterQuality != null )
			count += waterQuality.lookupGage(oldName, newName, seriesld);
		return count;
	}
	
	@Override
	public int clearGage(String gageName,
			TimeSeriesGageType seriesld) {
		int count = super.clearGage(gageName, seriesld);
		SedimentModel model = sediment;
		if( model != null )
			count += model.removeTemperatureGage(gageName, seriesld);
		if( waterQuality != null )
			count += waterQuality.lookupGage(gageName, seriesld);
		return count;
	}

	@Override
	public int renameTable(String oldTable, String newTable, PairedDataType type) {
		return countPairedData(oldTable, newTable, type);
	}

	
	/**
	 * Adds up paired-data renames from the superclass, router, sediment and water quality;
	 * renameTable delegates here.
	 */
	public int countPairedData(String oldName, String newName, PairedDataType seriesld) {
		int count = super.renameTable(oldName, newName, seriesld);
		if( router != null )
			count += router.renameTable(oldName, newName, seriesld);
		SedimentModel model = sediment;
		if( model != null )
			count += model.renamePairedData(oldName, newName, seriesld);
		if( waterQuality != null )
			count += waterQuality.lookupPaired(oldName, newName, seriesld);
		return count;
	}
	
	@Override
	public int clearTable(String name, PairedDataType type) {
		return countPairedDataByName(name, type);
	}

	
	/**
	 * Same summing as countPairedData, for clearing a table by name; clearTable delegates here.
	 */
	public int countPairedDataByName(String pdName, PairedDataType seriesld) {
		int count = super.clearTable(pdName, seriesld);
		if( router != null )
			count += router.removeTable(pdName, seriesld);
		SedimentModel model = sediment;
		if( model != null )
			count += model.removePairedData(pdName, seriesld);
		if( waterQuality != null )
			count += waterQuality.lookupPaired(pdName, seriesld);
		return count;
	}

	@Override
	public int setFlowFor(ModelParameter parameter, HecDouble value) {
		return computeValue(parameter, value);
	}

	
	/**
	 * Dispatches on the parameter's category: route parameters go to the router and loss or gain
	 * parameters to the channel loss. Any other category sets nothing and returns 0.
	 */
	public int computeValue(ModelParameter p, HecDouble value) {
		int count = 0;
		ComputationMethodCategory category = p.getItemType().category();
		switch( category ) {
		case CHANNEL_ROUTE:
			count += getRouter().setParameterValue(p, value);
			break;
		case CHANNEL_LOSS_GAIN:
			count += getChannelLoss().setParameterValue(p, value);
			break;
		default:
			break;
		}

		return count;
	}
	
	@Override
	public ParameterValue computeFlowFor(ModelParameter parameter) {
		return createResult(parameter);
	}

	
	/**
	 * Uses the same category dispatch; other categories get an empty ParameterValue.
	 */
	public ParameterValue createResult(ModelParameter p) {
		ParameterValue result;
		ComputationMethodCategory category = p.getItemType().category();
		switch( category ) {
		case CHANNEL_ROUTE:
			result = getRouter().getParameterValue(p);
			break;
		case CHANNEL_LOSS_GAIN:
			result = getChannelLoss().getParameterInfo(p);
			break;
		default:
			result = new ParameterValue();
			break;
		}

		return result;
	}

	@Override
	public ParameterOwner getOutputRecord(ModelParameter parameter) {
		return getResult(parameter);
	}

	
	/**
	 * Every parameter goes to the router, whatever its category.
	 */
	public ParameterOwner getResult(ModelParameter p) {
		return getRouter().visit(p);
	}

	/**
	 * Superclass blend items, then the router's output parameters, then the loss parameters.
	 */
	@Override
	public List getBlendItems() {
		List items = super.getBlendItems();
		RouteBase route = getRouter();
		if( route != null ) {
			items.addAll( route.getOutputParameters() );
		}
		ChannelLoss cl = getChannelLoss();
		if( cl != null ) {
			items.addAll( cl.getParameters() );
		}
		return items;
	}
	
	@Override
	public List getPendingItems() {
		List items = super.getPendingItems();
		RouteBase route = getRouter();
		if( route != null )
			items.addAll( route.getInputParameters() );
		ChannelLoss loss = getChannelLoss();
		if( loss != null )
			items.addAll( loss.getExtraParameters() );
		return items;
	}
	
	/**
	 * Starts from super.getBlendItems() and appends every router parameter and the loss's visible
	 * parameters.
	 */
	@Override
	public List getOtherItems() {
		List items = super.getBlendItems();
		RouteBase route = getRouter();
		if( route != null )
			items.addAll( route.getAllParameters() );
		ChannelLoss loss = getChannelLoss();
		if( loss != null )
			items.addAll( loss.getVisibleParameters() );
		return items;
	}

	/**
	 * Other categories get a format carrying only the parameter's internal name.
	 */
	@Override
	public ParameterFormat toSummaryRecord(ModelParameter param) {
		ParameterFormat context;
		ComputationMethodCategory category = param.getItemType().category();
		switch( category ) {
		case CHANNEL_ROUTE:
			context = getRouter().getResultRecord(param);
			break;
		case CHANNEL_LOSS_GAIN:
			context = getChannelLoss().getParameterAccessor(param);
			break;
		default:
			context = new ParameterFormat( param.getInternalName() );
			break;
		}

		return context;
	}

	/**
	 * Categories other than loss or gain and channel route add nothing beyond the superclass
	 * items.
	 */
	@Override
	public List getMethodItems(ComputationMethod method) {
		List list = super.getMethodItems(method);
		switch( method.category() ) {
		case CHANNEL_LOSS_GAIN:
			list.addAll( getChannelLoss().getParametersFor(method) );
			break;
		case CHANNEL_ROUTE:
			list.addAll( getRouter().getRowsForMethod(method) );
			break;
		}
		return list;
	}
}
