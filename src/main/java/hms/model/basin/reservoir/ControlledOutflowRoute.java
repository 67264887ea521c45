/*
 * Routes inflow through a reservoir whose outflow is set by a configurable set of controls. These
 * are conduits, pumps, spillways and dam tops, plus at most one breach, one seepage and one gage
 * release, together with an evaporation method and a main and an auxiliary tailwater. Editing
 * methods keep each control kind in its own 1-based list and notify listeners, and collectControls
 * merges them into allControls, which the simulation and most bookkeeping walk. A run calls
 * resetCounters, then applyInitialCondition to fix the first stage, flow and storage, then route,
 * which calls routeStep once per inflow interval. Each step solves a continuity residual for the
 * end stage with a root finder, splits the interval into adaptive sub-steps, and stores stage,
 * storage, outflow, area and per-control values.
 */
package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelException;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinComponent;
import hms.model.basin.ComponentConnection;
import hms.model.basin.Diversion;
import hms.model.basin.ComponentConnection;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RootFinder;
import hms.model.basin.UnaryDoubleFunction;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.CulvertOutflowControl;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.DamTop;
import hms.model.basin.hydraulics.HeadDischargePump;
import hms.model.basin.hydraulics.LevelDamTopControl;
import hms.model.basin.hydraulics.NonLevelDamTop;
import hms.model.basin.hydraulics.OgeeSpillway;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.hydraulics.OutflowControl2;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.hydraulics.OvertopBreach;
import hms.model.basin.hydraulics.PipingBreachControl;
import hms.model.basin.hydraulics.PumpOutflowControl;
import hms.model.basin.hydraulics.RatingCurveSpillway;
import hms.model.basin.hydraulics.Spillway;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.data.statistics.ReservoirStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import libHydro.Util;

public class ControlledOutflowRoute extends ReservoirRouting {
	//Marker for a missing or failed value.
	private static final double NO_VALUE = -3.4028234663852886E38;

	/**
	 * Prototype parameters filled by the static block; createParameter looks names up here and
	 * copies the match for a given unit system.
	 */
	private static List PARAMETERS = new ArrayList();
	
	/**
	 * Initial elevation prototype, bounded to -500..10000 and given in M or FT; the constructor
	 * copies it per unit system into elevationTable.
	 */
	private static final ModelParameter INITIAL_ELEVATION_PARAMETER =
		new ModelParameter(ControlledOutflowRouteParameterType.INITIAL_ELEVATION, new ParameterValue(-500.0, 10000.0,4,DimensionType.LENGTH_MEDIUM, "M","FT"));
	
	/**
	 * Initial outflow prototype in M3/S or CFS, copied into outflowTable by the constructor.
	 */
	private static final ModelParameter INITIAL_OUTFLOW_PARAMETER =
		new ModelParameter(ControlledOutflowRouteParameterType.INITIAL_OUTFLOW, new ParameterValue(0.0, 200000.0,4,DimensionType.VOLUME_SMALL,"M3/S","CFS"));
	
	/**
	 * Initial storage prototype in 1000 M3 or AC-FT, copied into storageTable by the constructor.
	 */
	private static final ModelParameter INITIAL_STORAGE_PARAMETER =
		new ModelParameter(ControlledOutflowRouteParameterType.INITIAL_STORAGE, new ParameterValue(0.0, 1.0e8,4,DimensionType.VOLUME_LARGE,"1000 M3","AC-FT"));
	
	static {
		PARAMETERS.add(INITIAL_ELEVATION_PARAMETER);
		PARAMETERS.add(INITIAL_OUTFLOW_PARAMETER);
		PARAMETERS.add(INITIAL_STORAGE_PARAMETER);
	}
	
	//All controls of this reservoir, gathered by collectControls().
	private List allControls = new Vector();
	/**
	 * The four per-kind lists are kept in 1-based index order, with the control of index k at
	 * position k-1; the setters, getters and cloning constructor all rely on this.
	 */
	private List outflowControls = new Vector();
	private List spillways = new Vector();
	private List damTops = new Vector();
	private List pumps = new Vector();

	/**
	 * Single-slot optional controls. Each is null when absent and is appended to allControls only
	 * when non-null.
	 */
	private DamBreach breach = null;
	private GageReleaseMethod gageRelease = null;
	private OutflowControl seepage = null;
	
	//Keep track of evaporation rate here.
	private ReservoirEvaporationBase evaporation = null;
		
	private double elevation;		//Reservoir stage
	/**
	 * Saved start elevation that applyExtraProperties reads from the Elevation record;
	 * applyInitialCondition uses it instead of solving when initialize is set and it is not
	 * NO_VALUE.
	 */
	private ParameterValue elevationValue;
	
	/**
	 * Current sub-step length in seconds. stageResidual divides by it and evaporationAt passes it
	 * on, so it must be set before findStage is called.
	 */
	private int timeStep;
	/**
	 * currentStage, previousFlow, previousStorage and averageInflow describe the start of the
	 * current sub-step. stageResidual reads them and overwrites nextFlow and nextStorage for every
	 * trial stage; both flows are totals of main and auxiliary outflow.
	 */
	private double currentStage;
	private double previousFlow;
	private double nextFlow;
	private double previousStorage;
	private double nextStorage;
	private double averageInflow;
	private boolean adaptive;
	/**
	 * Residual function built in resetCounters and handed to findStage by routeStep.
	 */
	private StageFunction stageFunction;
	/**
	 * Smallest sub-step of a run, in seconds; it is reset in resetCounters and drives the
	 * step-size message in reportCounterWarnings.
	 */
	private int minTimeStep;
	/**
	 * Interval lengths added up since the last series flush in routeStep.
	 */
	private int sinceFlush;
	/**
	 * The tailwater built with true is returned as the main tailwater, and the one built with
	 * false as the auxiliary tailwater.
	 */
	private ReservoirTailwater tailwater;
	private ReservoirTailwater auxiliaryTailwater;
	/**
	 * Auxiliary outflow series, created on first use by getOptionalSeries.
	 */
	private TimeSeriesData optionalSeries;


	/**
	 * Created by the first findStage call and reused afterwards.
	 */
	private RootFinder rootFinder = null;


	/**
	 * Builds the three initial-value tables in the element's unit system, leaves elevation at
	 * NO_VALUE until a start stage is found, and starts with adaptive stepping on.
	 */
	public ControlledOutflowRoute(ReservoirElement basinElement, TimeSeriesData stageSeries, TimeSeriesData outflowSeries) {
		super(basinElement, stageSeries,outflowSeries);
		int units = basinElement.getUnitSystem();
		this.storageTable = new ModelParameter(INITIAL_STORAGE_PARAMETER,units);
		this.elevationTable = new ModelParameter(INITIAL_ELEVATION_PARAMETER,units);
		this.outflowTable = new ModelParameter(INITIAL_OUTFLOW_PARAMETER,units);

		elevation = NO_VALUE;
		elevationValue = new ParameterValue(Constants.UNSET_VALUE, basinElement.getUnitSystem());
		adaptive = true;
		tailwater = new ReservoirTailwater(this,true);
		auxiliaryTailwater = new ReservoirTailwater(this,false);
		// evaporation is still null here, so selectLossMethod builds a ZeroEvaporationMethod with
		// nothing to attach, then still notifies listeners and marks the element changed.
		evaporation = selectLossMethod(ReservoirLossMethod.UNSPECIFIED_EVAPORATION);
	}

	/** Cloning constructor.
	 *
	 * 
	 * @param newElement
	 *            The reservoir element to which the cloned routing is applied.
	 */
	public ControlledOutflowRoute(ControlledOutflowRoute srm, ReservoirElement newElement, TimeSeriesData stageSeries, TimeSeriesData outflowSeries) {
		super(srm, newElement, stageSeries, outflowSeries);
		this.elevation = srm.elevation;
		this.elevationValue = new ParameterValue(srm.elevationValue);
		this.adaptive = srm.isAdaptive();
		this.tailwater = new ReservoirTailwater(this, srm.tailwater);
		this.auxiliaryTailwater = new ReservoirTailwater(this, srm.auxiliaryTailwater);

		//Clone existing controls
		int count = srm.outflowControls.size();
		// Controls are rebuilt one by one with the copy constructor of their concrete type, bound
		// to newElement; a control whose type is not named in these branches is not copied.
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				OutflowControl2 c = (OutflowControl2) srm.outflowControls
						.get(i);
				if (c instanceof Orifice) {
					Orifice o = new Orifice((Orifice) c, newElement);
					// Inserted at the clone's own index-1 rather than appended, so the 1-based
					// position carries over; Vector.add(int, E) requires that position not to
					// exceed the current size.
					outflowControls.add(o.getIndex() - 1, o);
				} else if (c instanceof CulvertOutflowControl) {
					CulvertOutflowControl co = new CulvertOutflowControl(
							(CulvertOutflowControl) c, newElement);
					outflowControls.add(co.getIndex() - 1, co);
				}
			}
		}
		count = srm.pumps.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				PumpOutflowControl c = (PumpOutflowControl) srm.pumps.get(i);
				if (c instanceof HeadDischargePump) {
					HeadDischargePump o = new HeadDischargePump(
							(HeadDischargePump) c, newElement);
					pumps.add(o.getIndex() - 1, o);
				}
			}
		}
		count = srm.spillways.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Spillway c = (Spillway) srm.spillways.get(i);
				if (c instanceof OgeeSpillway) {
					OgeeSpillway o = new OgeeSpillway((OgeeSpillway) c,
							newElement);
					spillways.add(o.getIndex() - 1, o);
				} else if (c instanceof BroadCrestedSpillway) {
					BroadCrestedSpillway bs = 
							new BroadCrestedSpillway((BroadCrestedSpillway) c, newElement);
					spillways.add(bs.getIndex() - 1, bs);
				} else if (c instanceof RatingCurveSpillway) {
					RatingCurveSpillway rc = new RatingCurveSpillway(
							(RatingCurveSpillway) c, newElement);
					spillways.add(rc.getIndex() - 1, rc);
				}
			}
		}
		count = srm.damTops.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				DamTop c = (DamTop) srm.damTops.get(i);
				if (c instanceof LevelDamTopControl) {
					LevelDamTopControl lc = new LevelDamTopControl(
							(LevelDamTopControl) c, newElement);
					damTops.add(lc.getIndex() - 1, lc);
				} else if (c instanceof NonLevelDamTop) {
					NonLevelDamTop nlc = new NonLevelDamTop(
							(NonLevelDamTop) c, newElement);
					damTops.add(nlc.getIndex() - 1, nlc);
				}
			}
		}
		// Only OvertopBreach and PipingBreachControl are copied; any other breach subclass leaves
		// breach null.
		if (srm.breach != null) {
			if (srm.breach instanceof OvertopBreach)
				breach = new OvertopBreach((OvertopBreach) srm.breach,
						newElement);
			else if (srm.breach instanceof PipingBreachControl)
				breach = new PipingBreachControl(
						(PipingBreachControl) srm.breach, newElement);
		}
		if (srm.gageRelease != null && srm.gageRelease instanceof GageReleaseMethod)
			gageRelease = new GageReleaseMethod(srm.gageRelease, newElement);

		if (srm.seepage != null && srm.seepage instanceof TabularDamSeepage)
			seepage = new TabularDamSeepage((TabularDamSeepage) srm.seepage,
					newElement);
		
		// evaporation is still null in this constructor, so replaceLossMethod only copy-constructs
		// a method matching the source's loss method; an unspecified source method leaves it null.
		if (srm.evaporation != null) this.replaceLossMethod(srm.evaporation);
	}

	/** Clean up resources used by this object. */
	@Override
	public synchronized void dispose() {
		// Disposes every control, then clears each list and sets it to null, and releases both
		// tailwaters; after this any method that touches a list meets null, so the object cannot
		// be used again. The superclass is disposed last.
		int count = outflowControls.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) outflowControls.get(i);
			c.dispose();
		}
		outflowControls.clear();
		outflowControls = null;
		count = pumps.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) pumps.get(i);
			c.dispose();
		}
		pumps.clear();
		pumps = null;
		count = spillways.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) spillways.get(i);
			c.dispose();
		}
		spillways.clear();
		spillways = null;
		count = damTops.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) damTops.get(i);
			c.dispose();
		}
		damTops.clear();
		damTops = null;
		if (breach != null) {
			breach.dispose();
			breach = null;
		}
		if (seepage != null) {
			seepage.dispose();
			seepage = null;
		}
		if (gageRelease != null) {
			gageRelease.dispose();
			gageRelease = null;
		}
		allControls.clear();
		allControls = null;
		elevationValue = null;
		tailwater.release();
		tailwater = null; 
		auxiliaryTailwater.release();
		auxiliaryTailwater = null; 
		rootFinder = null;
		super.dispose();
	}

	/**
	 * Returns the current method unchanged when it already has the requested type.
	 * MONTHLY_EVAPORATION yields a MonthlyEvaporation and UNSPECIFIED or ZERO yield a
	 * ZeroEvaporationMethod. A previous method is attached to the new one and then disposed, and
	 * listeners and the element are told of the change.
	 */
	private ReservoirEvaporationBase selectLossMethod(ReservoirLossMethod method) {
		if (evaporation != null && evaporation.getLossMethod().equals(method))
			return evaporation;
		
		ReservoirEvaporationBase old = evaporation;
		if (method.equals(ReservoirLossMethod.MONTHLY_EVAPORATION))
			evaporation = new MonthlyEvaporation(getBasinComponent());
		else if (method.equals(ReservoirLossMethod.UNSPECIFIED_EVAPORATION) ||
				   method.equals(ReservoirLossMethod.ZERO_EVAPORATION))
			evaporation = new ZeroEvaporationMethod(getBasinComponent());
		if (old != null) {
			evaporation.attach(old);
			old.dispose();
			old = null;
		}
		this.notifyEvaporationChanged();
		this.getBasinComponent().markChanged();
		return evaporation;
	}

	/**
	 * Disposes the current method and copy-constructs one from loss, casting by its loss method. A
	 * method other than monthly or zero leaves evaporation null, and unlike selectLossMethod no
	 * listener is notified.
	 */
	private ReservoirEvaporationBase replaceLossMethod(ReservoirEvaporationBase loss) {
		if (evaporation != null) {
			evaporation.dispose();
			evaporation = null;
		}
		ReservoirLossMethod method = loss.getLossMethod();
		switch (method) {
			case MONTHLY_EVAPORATION:
				evaporation = new MonthlyEvaporation((MonthlyEvaporation) loss, getBasinComponent());
				break;
			case ZERO_EVAPORATION:
				evaporation = new ZeroEvaporationMethod((ZeroEvaporationMethod) loss, getBasinComponent());
				break;
			default:
				break;
		}
		return evaporation;
	}

	/** Obtain the number of conduits, i.e. the "orifices", of this reservoir. */
	public synchronized int getOutflowControlCount() {
		return outflowControls.size();
	}

	/**
	 * Obtain an outflow control of this reservoir.
	 * 
	 * @param index
	 *            The 1-based index of the control to obtain.
	 * @return The outflow control or <b>null</b> if <var>index&lt;=0</var> or
	 *         <var>index&gt;getOutflowControlCount()</var>.
	 */
	public synchronized OutflowControl2 getOutflowControl(int index) {
		OutflowControl2 c = null;
		if (index > 0 && index <= outflowControls.size())
			c = (OutflowControl2) outflowControls.get(index - 1);
		return c;
	}

	/** Obtain the number of pumps of this reservoir. */
	public synchronized int getPumpCount() {
		return pumps.size();
	}

	/**
	 * Obtain an outflow control of this reservoir.
	 * 
	 * @param index
	 *            The 1-based index of the pump to obtain.
	 * @return The outflow control or <b>null</b> if <var>index&lt;=0</var> or
	 *         <var>index&gt;getPumpCount()</var>.
	 */
	public synchronized PumpOutflowControl getPump(int index) {
		PumpOutflowControl c = null;
		if (index > 0 && index <= pumps.size())
			c = (PumpOutflowControl) pumps.get(index - 1);
		return c;
	}

	/**
	 * Obtain the number of spillways of this reservoir.
	 */
	public synchronized int getSpillwayCount() {
		return spillways.size();
	}

	/**
	 * Obtain a spillway control of this reservoir.
	 * 
	 * @param index
	 *            The 1-based index of the control to obtain.
	 * @return The spillway control or <b>null</b> if <var>index&lt;=0</var> or
	 *         <var>index&gt;getSpillwayCount()</var>.
	 */
	public synchronized Spillway getSpillway(int index) {
		Spillway c = null;
		if (index > 0 && index <= spillways.size())
			c = (Spillway) spillways.get(index - 1);
		return c;
	}

	/**
	 * Obtain the number of dam top controls of this reservoir.
	 */
	public synchronized int getDamTopCount() {
		return damTops.size();
	}

	/**
	 * Obtain a dam top control of this reservoir.
	 * 
	 * @param index
	 *            The 1-based index of the control to obtain.
	 * @return The outflow control or <b>null</b> if <var>index&lt;=0</var> or
	 *         <var>index&gt;getDamTopCount()</var>.
	 */
	public synchronized DamTop getDamTop(int index) {
		DamTop c = null;
		if (index > 0 && index <= damTops.size())
			c = (DamTop) damTops.get(index - 1);
		return c;
	}

	/**
	 * Returns <b>true</b> if a breach control is present.
	 */
	public synchronized boolean hasBreach() {
		boolean gotBreach = false;
		if (breach != null)
			gotBreach = true;
		return gotBreach;

	}

	/**
	 * Returns the breach control or null if not present.
	 */
	public synchronized DamBreach getBreach() {
		DamBreach b = null;
		if (breach != null)
			b = breach;
		return b;
	}

	/**
	 * Returns <b>true</b> if a seepage control is present.
	 */
	public synchronized boolean hasSeepage() {
		boolean gotSeepage = false;
		if (seepage != null)
			gotSeepage = true;
		return gotSeepage;

	}

	/**
	 * Return the seepage control or null if not present.
	 */
	public synchronized OutflowControl getSeepage() {
		OutflowControl s = null;
		if (seepage != null)
			s = seepage;
		return s;
	}

	/**
	 * Returns <b>true</b> if a gage release control is present.
	 */
	public synchronized boolean hasGageRelease() {
		boolean gotQinflow = false;
		if (gageRelease != null)
			gotQinflow = true;
		return gotQinflow;

	}

	/**
	 * Return the gage release control or null if not present.
	 */
	public synchronized ReservoirOutflowBase getGageRelease() {
		GageReleaseMethod r = null;
		if (gageRelease != null)
			r = gageRelease;
		return r;
	}

	/**
	 * Returns <b>true</b> if a monthly evaporation method is present.
	 */
	public synchronized boolean hasMonthlyEvaporation() {
		boolean result = false;
		if (evaporation != null && evaporation.getLossMethod().equals(ReservoirLossMethod.MONTHLY_EVAPORATION))
			result = true;
		return result;
	}

	/**
	 * Return the evaporation method or null if none is part of the model.
	 */
	public synchronized ReservoirEvaporationBase getEvaporation() {
		ReservoirEvaporationBase e = null;
		if (evaporation != null)
			e = evaporation;
		return e;
	}

	/**
	 * get the tailwater for this reservoir route.
	 */
	public synchronized ReservoirTailwater getTailwater() {
		return tailwater;
	}
	
	/**
	 * Get the auxiliary tailwater for this reservoir route.
	 */
	public synchronized ReservoirTailwater getAuxiliaryTailwater() {
		return auxiliaryTailwater;
	}

	/**
	 * Is adaptive timestep control enabled?
	 */
	public synchronized boolean isAdaptive() {
		return adaptive;
	}

	@Override
	public ReservoirRouteMethod getRouteMethod() {
		return ReservoirRouteMethod.CONTROLLED_OUTFLOW;
	}

	/** Return the number of controls that discharge to the auxiliary outlet. */
	public int countActiveControls() {
		// Reads the per-kind lists directly, so unlike isFlowSpecified the result does not depend
		// on when collectControls last ran.
		int count = 0;
		
		Iterator itor = outflowControls.iterator();
		while (itor.hasNext()) {
			OutflowControl2 c = (OutflowControl2) itor.next();
			if (c.isDiversion())
				count++;
		}
		
		Iterator itor1 = spillways.iterator();
		while (itor1.hasNext()) {
			Spillway c = (Spillway) itor1.next();
			if (c.isDiversion())
				count++;
		}
		
		Iterator itor2 = pumps.iterator();
		while (itor2.hasNext() ) {
			PumpOutflowControl c = (PumpOutflowControl) itor2.next();
			if (c.isDiversion())
				count++;
		}
		
		Iterator itor3 = damTops.iterator();
		while (itor3.hasNext()) {
			DamTop c = (DamTop) itor3.next();
			if (c.isDiversion())
				count++;
		}

		// An absent breach, seepage or release throws NullPointerException on the call; the
		// exception is caught, so that slot adds nothing to the count.
		try {
			if (breach.isDiversion())
				count++;
		} catch (NullPointerException npe) {}
		try {
			if (seepage.isDiversion())
				count++;
		} catch (NullPointerException npe) {}
		try {
			if (gageRelease.isDiversion())
				count++;
		} catch (NullPointerException npe) {}
		
		return count;
	}

	/**
	 * Returns <b>true</b> if any control discharges to the auxiliary outlet.
	 */
	@Override
	public boolean isFlowSpecified() {
		// Scans allControls, so the answer reflects the lists as of the last collectControls call;
		// a control added since then is not seen until the next collect.
		int count = allControls.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) allControls.get(i);
			if (c.isDiversion())
				return true;
		}
		return false;
	}

	/**
	 * Create a new outflow control.
	 * 
	 * @param index
	 *            The 1-based index of the control to create; a value &lt;=0
	 *            appends a new control.
	 * @return The new control object, or the existing object if the control was
	 *         already present and of this type.
	 */
	public synchronized OutflowControl2 setOutflowControl(OutflowControlType type,
			int index) {
		
		boolean isReplace = false;
		OutflowControl2 c = null;
		
		// A non-positive index means append: index becomes size+1, one past the last occupied
		// 1-based slot.
		if (index <= 0) index = outflowControls.size()+1;
		
		//return existing outflow control  if it is same type
		try {
			// Vector.get throws ArrayIndexOutOfBoundsException for the append slot, which leaves c
			// null and makes the call an addition rather than a replacement.
			c = (OutflowControl2) outflowControls.get(index - 1);
			if (c != null && c.getControlType().equals(type)) return c;
		} catch (ArrayIndexOutOfBoundsException ex) {
			c = null;
		}
		
		// A control of another type at this index is disposed and removed, and the new one is
		// inserted at the same position, so later controls keep their indexes.
		if (c != null) {
			isReplace = true;
			c.dispose();
			c = null;
			outflowControls.remove(index-1);
		}
		
		if (type.equals(OutflowControlType.ORIFICE)) {
			c = new Orifice(getBasinComponent());
		} else if (type.equals(OutflowControlType.CULVERT)) {
			c = new CulvertOutflowControl(getBasinComponent());
		} 
		// An unsupported type returns null; when a control was being replaced, it has already been
		// removed and disposed by this point.
		if (c==null) return null;
		
		c.setIndex(index);
		outflowControls.add(index -1, c);
		// A replacement is announced with the generic UNDEFINED_CONDUIT type and the index. An
		// addition passes the new object, and notifyControlAdded also marks the element changed.
		if (isReplace)
			notifyControlReplaced(OutflowControlType.UNDEFINED_CONDUIT,index);
		else
			notifyControlAdded(c);

		return c;
	}

	public synchronized void removeOutflowControl(int index) {
		// index is 1-based, and a value above the count does nothing. The removed control is
		// disposed before listeners hear of it, so each listener receives an already disposed
		// object.
		if (index <= outflowControls.size()) {
			OutflowControl c = (OutflowControl) outflowControls.remove(index - 1);
			c.dispose();
			notifyControlRemoved(c);
			c = null;
		}
	}

	public synchronized PumpOutflowControl setPump(OutflowControlType type, int index) {
		
		boolean isReplace = false;
		PumpOutflowControl p = null;
		
		// Uses the same append, reuse and replace rules as setOutflowControl; HEAD_DISCHARGE_PUMP
		// is the only pump type built.
		if (index <= 0) index = pumps.size()+1;
		
		//return existing outflow control  if it is same type
		try {
			p = (PumpOutflowControl) pumps.get(index - 1);
			if (p != null && p.getControlType().equals(type)) return p;
		} catch (ArrayIndexOutOfBoundsException ex) {
			p = null;
		}
		
		if (p != null) {
			isReplace = true;
			p.dispose();
			p = null;
			pumps.remove(index-1);
		}
		

		//allocate the correct type. 
		if (type.equals(OutflowControlType.HEAD_DISCHARGE_PUMP)) {
			p = new HeadDischargePump(getBasinComponent());
		} 
		if (p == null) return null;

		p.setIndex(index);
		pumps.add(index - 1, p);
		
		if (isReplace)
			notifyControlReplaced(OutflowControlType.UNDEFINED_PUMP,index);
		else
			notifyControlAdded(p);

		return p;
	}

	public synchronized void removePump(int index) {
		if (index <= pumps.size()) {
			OutflowControl p = (OutflowControl) pumps.remove(index - 1);
			p.dispose();
			notifyControlRemoved(p);
			p = null;
		}
	}

	public synchronized Spillway setSpillway(OutflowControlType type, int index) {
		
		boolean notify = false;
		Spillway s = null;
		
		if (index <= 0) index = spillways.size()+1;
		
		//return existing spillway  if it is same type
		try {
			s = (Spillway) spillways.get(index - 1);
			if (s != null && s.getControlType().equals(type)) return s;
		} catch (ArrayIndexOutOfBoundsException ex) {
			s = null;
		}
		
		if (s != null) {
			notify = true;
			//remove rating control points
			int count = s.gateCount();
			// The gate count is read once before the loop, and removeGate(1) is called that many
			// times before the spillway is disposed.
			for (int i = 1; i <= count; i++)
				s.removeGate(1);
			s.dispose();
			s = null;
			spillways.remove(index-1);
		}
		
		//allocate the correct type.
		if (type.equals(OutflowControlType.BROAD_CRESTED_SPILLWAY)) {
			// BROAD_CRESTED, OGEE and RATING_CURVE are the only spillway types built; copyFrom
			// uses BROAD_CRESTED as the type of each slot it appends.
			s = new BroadCrestedSpillway(getBasinComponent());
		} else if (type.equals(OutflowControlType.OGEE_SPILLWAY)) {
			s = new OgeeSpillway(getBasinComponent());
		} else if (type.equals(OutflowControlType.RATING_CURVE_SPILLWAY)) {
			s = new RatingCurveSpillway(getBasinComponent());
		}
		if (s == null) return null;
		s.setIndex(index);
		spillways.add(index-1, s);
		
		if (notify)
			notifyControlReplaced(OutflowControlType.UNDEFINED_SPILLWAY,index);
		else
			notifyControlAdded(s);

		return s;
	}

	public synchronized void removeSpillway(int index) {
		if (index <= spillways.size()) {
			OutflowControl s = (OutflowControl) spillways.remove(index - 1);
			s.dispose();
			notifyControlRemoved(s);
			s = null;
		}
	}

	public synchronized DamTop setDamTop(OutflowControlType type, int index) {
		
		boolean isReplace = false;
		DamTop d = null;
		
		if (index <= 0) index = damTops.size()+1;
		
		//return existing dam top control  if it is same type
		try {
			d = (DamTop) damTops.get(index - 1);
			if (d != null && d.getControlType().equals(type)) return d;
		} catch (ArrayIndexOutOfBoundsException ex) {
			d = null;
		}
		
		if (d != null) {
			isReplace = true;
			d.dispose();
			d = null;
			damTops.remove(index-1);
		}
		
		//allocate the correct type
		if (type.equals(OutflowControlType.LEVEL_DAM_TOP))
			d = new LevelDamTopControl(getBasinComponent());
		else if (type.equals(OutflowControlType.NON_LEVEL_DAM_TOP))
			d = new NonLevelDamTop(getBasinComponent());
		
		// LEVEL_DAM_TOP and NON_LEVEL_DAM_TOP are the only dam top types built; any other type
		// returns null here.
		if (d == null) return null;
		d.setIndex(index);
		damTops.add(index-1, d);
		
		if (isReplace)
			notifyControlReplaced(OutflowControlType.UNDEFINED_DAM_TOP,index);
		else
			notifyControlAdded(d);

		return d;
	}

	public synchronized void removeDamTop(int index) {
		if (index <= damTops.size()) {
			OutflowControl d = (OutflowControl) damTops.remove(index - 1);
			d.dispose();
			notifyControlRemoved(d);
			d = null;
		}
	}

	/**
	 * Single-slot counterpart of the indexed setters: there is no index, an identical type returns
	 * the existing breach, and a replacement is reported at index 1.
	 */
	public synchronized DamBreach setBreach(OutflowControlType type) {
		
		boolean isReplace = false;
		
		//return the breach control if it is same type
		if (breach != null && breach.getControlType().equals(type)) return breach;
		
		if (breach != null) {
			isReplace = true;
			breach.dispose();
			breach = null;
		}
		
		//allocate correct type.
		if (type.equals(OutflowControlType.OVERTOP_BREACH))
			breach = new OvertopBreach(getBasinComponent());
		else if (type.equals(OutflowControlType.PIPING_BREACH))
			breach = new PipingBreachControl(getBasinComponent());
		
		if (breach == null) return null;
		if (isReplace)
			notifyControlReplaced(OutflowControlType.UNDEFINED_BREACH,1);
		else
			notifyControlAdded(breach);

		return breach;
	}

	public synchronized void removeBreach() {
		if (breach == null) return;
		// The reference is kept so listeners receive the removed object after the field is
		// cleared; with no breach the method returns at once.
		DamBreach b = breach;
		breach.dispose();
		breach = null;
		notifyControlRemoved(b);
	}

	public synchronized OutflowControl setSeepage(OutflowControlType type) {
		
		boolean isReplace = false;
		
		//return the seepage control if it is same type
		if (seepage != null && seepage.getControlType().equals(type)) return seepage;
		
		if (seepage != null) {
			isReplace = true;
			seepage.dispose();
			seepage = null;
		}
		
		//allocate correct type.
		if (type.equals(OutflowControlType.TABULAR_DAM_SEEPAGE))
			seepage = new TabularDamSeepage(getBasinComponent());
		// TABULAR_DAM_SEEPAGE is the only seepage type built; any other type, or a replaced
		// seepage, leaves the slot null.
		if (seepage == null) return null;
		
		if (isReplace)
			notifyControlReplaced(OutflowControlType.UNDEFINED_DAM_SEEPAGE,1);
		else
			notifyControlAdded(seepage);

		return seepage;
	}

	public synchronized void removeSeepage() {
		if (seepage == null) return;
		OutflowControl s = seepage;
		seepage.dispose();
		seepage = null;
		notifyControlRemoved(s);
	}

	public synchronized GageReleaseMethod setGageRelease(OutflowControlType type) {
		
		boolean isReplace = false;
		
		//return the release control if it is same type
		if (gageRelease != null && gageRelease.getControlType().equals(type)) return gageRelease;
		
		if (gageRelease != null) {
			isReplace = true;
			gageRelease.dispose();
			gageRelease = null;
		}
		
		//allocate correct type.
		if (type.equals(OutflowControlType.GAGE_RELEASE))
			gageRelease = new GageReleaseMethod(getBasinComponent());
		// GAGE_RELEASE is the only release type built.
		if (gageRelease == null) return null;
		
		if (isReplace)
			notifyControlReplaced(OutflowControlType.UNDEFINED_RELEASE,1);
		else
			notifyControlAdded(gageRelease);

		return gageRelease;
	}

	public synchronized void removeGageRelease() {
		if (gageRelease == null) return;
		GageReleaseMethod r = gageRelease;
		gageRelease.dispose();
		gageRelease = null;
		notifyControlRemoved(r);
	}

	/** 
	 * Obtain a list of all controls for this reservoir.
	 * List is empty if no controls are present.
	 */
	protected List getAllControls() {
		// Returns the live list, not a copy; callers that need current contents call
		// collectControls first, as applyTableValue and visit do.
		return allControls;
	}

	@Override
	public int validate() {
		// Error counts from the superclass, both tailwaters, each control and evaporation are
		// summed. collectControls runs first so the checks see the present lists, and a reservoir
		// with no controls at all adds one error.
		int result = super.validate();
		ReservoirElement element = getBasinComponent();
		result += tailwater.validate() + auxiliaryTailwater.validate();
		collectControls();
		int count = allControls.size();
		if (count >=1 ) {
			for (int i = 0; i < count; i++) {
				OutflowControl c = (OutflowControl) allControls.get(i);
				result += c.validate();
			}
		} else {
			Object[] args = new Object[1];
			args[0] = element.getName();
			ErrorProcessor.notifyError(40256,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			result +=1;
		}
		if (evaporation != null) result += evaporation.validate();
		return result;
	}

	@Override
	public int getDefaultUnits() {
		// Counts the 43200-unit intervals from project start to end with
		// HecTime.computeNumberIntervals, adds one, and never returns less than 1.
		int count = 1;
		ProjectSettings2 s = getProjectSettings();
		
		HecTime s1 = s.getStartTime();
		HecTime s2 = s.getEndTime();
		long diff = HecTime.computeNumberIntervals(s1.value(),s2.value(),43200);
		count += (int) diff;
		return Math.max(1,count);
	}

	@Override
	public synchronized void setModified(boolean flag) {
		super.setModified(flag);
	}

	/** Fill the allControls list. */
	protected void collectControls() {
		// Rebuilds allControls in a fixed order: conduits, pumps, spillways, dam tops, then
		// breach, release and seepage when present. Flow sums, level offsets and saved state all
		// walk this list, so code that runs between an edit and the next collect sees the old set.
		if (allControls.size() > 0) allControls.clear();
		allControls.addAll(outflowControls);
		allControls.addAll(pumps);
		allControls.addAll(spillways);
		allControls.addAll(damTops);
		if (breach != null) allControls.add(breach);
		if (gageRelease != null) allControls.add(gageRelease);
		if (seepage != null) allControls.add(seepage);
	}

	/** Outflow series interval changed. */
	@Override
	public synchronized void setInterval(int interval) {
		// Pushes the new interval to every control, to evaporation and to both tailwaters; null
		// single-slot members are skipped by catching NullPointerException.
		super.setInterval(interval);
		Iterator itor = outflowControls.iterator();
		while (itor.hasNext() ) {
			OutflowControl2 o = (OutflowControl2) itor.next();
			o.setInterval(interval);
		}
		itor = pumps.iterator();
		while (itor.hasNext()) {
			PumpOutflowControl p = (PumpOutflowControl) itor.next();
			p.setInterval(interval);
		}
		itor = spillways.iterator();
		while (itor.hasNext()) {
			Spillway s = (Spillway) itor.next();
			s.setInterval(interval);
		}
		itor = damTops.iterator();
		while (itor.hasNext()) {
			DamTop d = (DamTop) itor.next();
			d.setInterval(interval);
		}
		try {
			breach.setInterval(interval);
		} catch (NullPointerException nullPointerException) {
		}
		try {
			seepage.setInterval(interval);
		} catch (NullPointerException nullPointerException) {}
		try {
			gageRelease.setInterval(interval);
		} catch (NullPointerException nullPointerException) {}
		try {
			evaporation.setIndex(interval);
		} catch (NullPointerException nullPointerException) {}
		try {
			tailwater.setInterval(interval);
		} catch (NullPointerException ex) {}
		try {
			auxiliaryTailwater.setInterval(interval);
		} catch (NullPointerException ex) {}
	}

	/**
	 * Reset all counters and prepare for a fresh simulation run.
	 */
	@Override
	public void resetCounters() {
		// Tables are prepared before the controls are collected and updated, so each present
		// control updates against loaded tables. The StageFunction is built from this route for
		// routeStep's findStage calls.
		super.resetCounters();
		getOptionalSeries().setUnitSystem(getBasinComponent().getUnitSystem());
		tailwater.loadStageGage();
		auxiliaryTailwater.loadStageGage();
		if (hasMonthlyEvaporation())
			getEvaporation().updateSeries();
		// A table problem is rethrown unchecked, which stops the run.
		try {
			prepareTables();
		} catch (ModelException e) {
			throw new ModelRuntimeException(e);
		}
		collectControls();
		Iterator itor = getAllControls().iterator();
		while (itor.hasNext()) {
			OutflowControl c = (OutflowControl) itor.next();
			c.update();
		}
		stageFunction = new StageFunction(this);
		// Starting at Integer.MAX_VALUE makes the first sub-step the initial minimum.
		minTimeStep = Integer.MAX_VALUE;
		sinceFlush = 0;
	}

	/**
	 * Compute the elevation inferred by inflow and/or outflow.
	 * 
	 * @param timeWindow
	 *            The time of interest.
	 * @param initialize
	 *            <b>true</b> if values for the initial interval are sought.
	 */
	@Override
	public void applyInitialCondition(HecTime timeWindow, boolean initialize) {
		int i;
		ReservoirElement element = getBasinComponent();
			
			//****Z-Comp: 1 Find initial stage or elevation
			
			//Fetch initial elevation if it exists. And initialize is true.
			if (initialize && elevationValue.getValue().value() != NO_VALUE) {
				// Restart path: with initialize set and a saved elevation other than NO_VALUE, the
				// saved stage is used as is and no tailwater or table work is done.
				elevation = elevationValue.getValue().value();
				stale = false;
			} else {
				//Fetch tailwater.
				tailwater.computeStage(timeWindow,initialize);
				// Both tailwater stages are computed before any outflow, because
				// computeLevelOffset starts each control from its outlet's tailwater stage.
				auxiliaryTailwater.computeStage(timeWindow,initialize);
					
				//Try outflow=inflow if activated, and settle for it if it works.
				//Error message should be reported in case a table problem occurred.
				if (isOutflowEqualsInflow()) {
					// Outflow-equals-inflow: an elevation-flow table is built, the first inflow is
					// looked up against it to get a first elevation, and the root finder then
					// refines that guess.
					double inflow = getInflowSeries().getValue(0);
						
					int error = 0;
					StringBuffer err = new StringBuffer();
					doubleArrayContainer z1 = new doubleArrayContainer();
					doubleArrayContainer f1 = new doubleArrayContainer();
					int n = buildStageTable(z1, f1);
					// Fewer than two points, including the -2 failure code, cannot be used. The
					// error names whichever table type is in use, and the run stops.
					if (n < 2) {
						//Can't use this table for stage
						//report an error
						Object[] args = new Object[2];
						args[0] = element.getName();
						if (getTableType().equals(ReservoirTableType.ELEVATION_AREA) ) {
							args[1] = getElevationAreaTableName();
							ErrorProcessor.notifyError(40264,
								args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
						} else if (getTableType().equals(ReservoirTableType.ELEVATION_STORAGE)) {
							args[1] = getElevationStorageTableName();
							ErrorProcessor.notifyError(40265,
								args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
						}
						throw new ModelRuntimeException();
					}
					double[] z = z1.array;
					double[] f = f1.array;
					
					doubleContainer value = new doubleContainer();
					int[] elogterr = new int[1];
					// The flow column f is passed before the elevation column z, together with the
					// target inflow; the answer comes back in value, and a nonzero code in
					// elogterr[0] marks failure.
					libHydro.a.a(n, f, z, inflow, value, err,elogterr);
					error = elogterr[0];
					elogterr = null;
						
					//If f[] table contains all zero values, an inversion is impossible.
					//Report an error.
					boolean isZero = false;
					// Counted only to choose the message: when every tabulated flow is zero, error
					// 40263 is reported before the generic library error.
					int nzero = 0;
					for (i = 0; i < f1.length; i++)
						if (f[i] == 0) nzero++;
					if (nzero == f1.length)
						isZero = true;
					f = null;
					z = null;
						
					if (error == 0) {		//Successful inversion
						elevation = value.value;

						//Update the gage release for the start time.
						if (gageRelease != null) {
							// The release is computed for the start time before refining, so
							// computeOutflow sees it during the refinement.
							gageRelease.computeReleaseAt(timeWindow);
						}
						
						//Refine the elevation with the root finder.
						double ze = findStage(new StageResidual(this), elevation, inflow, 0.00001);
						if (ze == NO_VALUE) {
							//Error occurred.
							Object[] args = new Object[1];
							args[0] = element.getName();
							ErrorProcessor.notifyError(
															   40240,
															   args,
															   ErrorLevel.ERROR,
															   ErrorDestination.DISPLAYLIST);
							throw new ModelRuntimeException(ErrorProcessor.getMessage(40240,args));
						}
						elevation = ze;
						stale = false;
					} else {
						//After showing errors, punt.
						if (isZero) {
							Object[] args = new Object[1];
							args[0] = element.getName();
							ErrorProcessor.notifyError(
															   40263,
															   args,
															   ErrorLevel.ERROR,
															   ErrorDestination.DISPLAYLIST);
						}

						ErrorProcessor.processLibHydroError("Error in computing initial elevation for ", 
							element.getName(), err.toString(), error);
						throw new ModelRuntimeException();
					}
					
					z1 = null;
					f1 = null;
				} else {
					// Otherwise the elevation comes from the initial variable and value. Negative
					// and positive infinity are the two failure signals, and each has its own
					// message.
					elevation = computeInitialElevation(getInitialVariable(), getInitialValue());
					if (elevation == Double.NEGATIVE_INFINITY) {
						Object[] args = new Object[1];
						args[0] = element.getName();
						ErrorProcessor.notifyError(
														   40251,
														   args,
														   ErrorLevel.ERROR,
														   ErrorDestination.DISPLAYLIST);
						throw new ModelRuntimeException(ErrorProcessor.getMessage(40251,args));
					} else if (elevation == Double.POSITIVE_INFINITY) {
						Object[] args = new Object[1];
						args[0] = element.getName();
						ErrorProcessor.notifyError(
														   40252,
														   args,
														   ErrorLevel.ERROR,
														   ErrorDestination.DISPLAYLIST);
						throw new ModelRuntimeException(ErrorProcessor.getMessage(40252,args));
					}
						
					stale = false;
				}
			}

			// Let the controls examine their table/stage gages and flows.
			for (int n=allControls.size(), k=0; k<n; ++k) {
				// Each control's clearFlowAdjustment is called with initialize before the first
				// outflows are computed.
				OutflowControl c = (OutflowControl) allControls.get(k);
				c.clearFlowAdjustment(initialize);
			}
			
			// Project time step converted to seconds, the unit routeStep uses for timeStep.
			timeStep = 60*getProjectSettings().getTimeStep();

			if (gageRelease != null) {
				gageRelease.computeReleaseAt(timeWindow);
			}

			double stage = elevation;
				
			//Store the initial stage.
			getElevationSeries().setValue(0, stage);

			//Apply head for dam top controls.  All controls might use this.  Do it before
			//computing net outflow; a breach read from saved state takes its opening first.
			if (breach != null) breach.updateBreach(stage, timeWindow);
			if (damTops.size() > 0) {
				int count = damTops.size();
				for (int k = 0; k < count; k++) {
					DamTop c = (DamTop) damTops.get(k);
					// Each dam top receives the breach, which may be null, before any outflow is
					// computed at the start stage.
					c.setOutletGate(breach); 
				}
			}

			// Main and auxiliary outflows are stored separately at index 0; route adds them
			// together to form the starting total flow.
			double flow = computeOutflow(stage,false);
			getOutflowSeries().setValue(0, flow);

			//***Compute base flow...
			double base = computeOutflow(stage,true);
			getOptionalSeries().setValue(0, base);

			if (flow == NO_VALUE || base == NO_VALUE) {
				Object[] args = new Object[1];
				args[0] = element.getName();
				ErrorProcessor.notifyError(
												   40266,
												   args,
												   ErrorLevel.ERROR,
												   ErrorDestination.DISPLAYLIST );
				throw new ModelRuntimeException(ErrorProcessor.getMessage(40266,args));
			}
				
			//Compute value of storage.
			double s = storageAt(stage);
			// Storage is stored divided by 1000. route and routeStep multiply by 1000 on read and
			// divide on write, so the series holds thousands of the table's storage unit.
			getStorageSeries().setValue(0,s/1000.0);
			if (isAreaTableAvailable2()) {
				double a = elevationToArea(elevation);
				getAreaSeries().setValue(0, a);
			}
			
			// Each control records its own value for ordinate 0.
			Iterator itor = allControls.iterator();
			while (itor.hasNext()) {
				OutflowControl c = (OutflowControl) itor.next();
				c.storeValue(0);
			}
	}

	/**
	 * Fetch the first value of the outflow series.
	 */
	@Override
	public double getFirstOutflow() {
		return getOutflowSeries().getValue(0);
	}
	
	/**
	 * Fetch the first value of the auxiliary flow series.
	 */
	@Override
	public double getInitialInflow() {
		return getOptionalSeries().getValue(0);
	}

	/**
	 * Perform the simulation for this element.
	 * 
	 * @throws ModelRuntimeException
	 *             If the model aborts due to a problem occurring with the
	 *             reservoir routing.
	 */
	@Override
	public int route() {
		// Returns 0 after a full run, or a negative value when routeStep reports a stop request.
		// An empty inflow series returns 0 without routing, since error starts at 0.
		ProjectSettings2 s = getProjectSettings();
		TimeSeriesData fi = getInflowSeries();
		TimeSeriesData fo = null;
		double f1;
		int timestep, error = 0;

		timestep = s.getTimeStep();

		//Prepare for route.
		updateTailwater();
	
		//Get inflow series values.
		double[] qi = fi.getValues();
		int npts = qi.length;
		
		if (npts > 0) {
			//Initialize qin[0] and qout[0],
			super.clampNegatives(qi, npts, timestep);

			fo = getOutflowSeries();
			double f0 = fo.getValue(0);
			double b0 = getOptionalSeries().getValue(0);
			double s0 = getStorageSeries().getValue(0)*1000.0;
			// The starting flow for continuity is main plus auxiliary outflow, matching nextFlow =
			// f2 + f3 in routeStep; storage is scaled back up by 1000.
			f1 = f0 + b0;
			previousFlow = f1;
			previousStorage = s0;
			
			timestep = s.getTimeStep();

			//Initialize other variables.
			HecTime t = new HecTime(s.getStartTime());
			t.setTimeGranularity(0);
			HecTime t1 = new HecTime(s.getStartTime());
			t1.setTimeGranularity(0);

			//Apply routing method...
			for (int i = 1; i < npts; i++) {
				// Ordinate i routes the interval from i-1 to i. A negative result ends the run at
				// once and skips statistics and warnings.
				error = routeStep(i, t, t1, timestep);
				if (error < 0) return error;
			}

			// Keep the final elevation.
			elevation = getElevationSeries().getValue(npts -1);

			//Send statistics summary
			try {
				// Statistics are optional: statistics that are not ReservoirStatistics, or a
				// missing series, are skipped by the catches.
				ReservoirStatistics stats = (ReservoirStatistics) getBasinComponent().getStatistics();
				if (getStorageSeries() != null && getStorageSeries().getCount() > 0) {
					stats.addStorageValues(getStorageSeries().getValues());
					stats.setStorageWindowSize(getStorageSeries().getPartMode());
				}
				if (getElevationSeries() != null && getElevationSeries().getCount() > 0) {
					stats.addPoolValues(getElevationSeries().getValues());
					stats.setPoolWindowSize(getElevationSeries().getPartMode());
				}
			} catch (ClassCastException ex) {
			} catch (NullPointerException nex) {}
			
			//report warnings generated during step execution
			reportCounterWarnings();
				
			return 0;
		}

		return error;
	}

	/**
	 * Route one interval of the inflow series, splitting it into adaptive sub-steps.
	 */
	private int routeStep(int i, HecTime t, HecTime t1, int delt) {
		
			//*****************************************************Ordinate i-1
			int remain, err;
			// z1 holds the newest end stage, and tmp sums the evaporation volume over the accepted
			// sub-steps of this interval.
			double z1 = 0.0;
			double tol = 1.0E-6;
			double tmp = 0, f1;

			// Inflow is averaged over the whole interval and held fixed for every sub-step, while
			// stage, flow and storage carry over from the previous interval's end.
			try {
				//Average two inflows
				averageInflow = (getInflowValue(i-1) + getInflowValue(i))/2.0;

				//Previous stage, flow, storage presumed to be initialized.
				currentStage = getElevationSeries().getValue(i-1);
				// The breach is updated at the interval start, then the pumps switch state for
				// that stage and time, before any flow is computed.
				if (breach != null) breach.updateBreach(currentStage, t);
				
				updatePumpStates(currentStage, t);

				// Compute the length of the first sub-step.
				int fullStep = 60*delt;
				timeStep = fullStep;
				// When outflow exceeds inflow, the first sub-step is the time the storage would
				// last at that net loss. Storage 36000 with flow 20 and inflow 10 gives
				// -36000/(10-20) = 3600 s, which is then capped at 60*delt and kept at least 1.
				if (previousFlow > averageInflow)
					timeStep = (int) (-previousStorage/(averageInflow-previousFlow));
				if (timeStep > 60*delt) timeStep = 60*delt;
				if (timeStep < 1) timeStep = 1;
				
				//Track the smallest step for the warning report.
				if (timeStep<minTimeStep) minTimeStep = timeStep;

				// t1 runs ahead to the sub-step end while t stays at its start; remain is the part
				// of the interval still left, in seconds.
				t1.addSeconds(timeStep);
				remain = fullStep - timeStep;
				
				//compute gate status at increment
				if (breach != null) breach.updateBreach(currentStage, t1);
				
				//Prepare evaporation losses for this step.
				evaporation.setTime(t1);
				
				//Remember tailwater stage at start and end of interval
				storeTailwaterInterval(i,delt,remain,t1);

				//Update dam release for this time step.
				if (gageRelease != null) {
					gageRelease.computeReleaseAt(t1);
					
					// A release the reservoir cannot supply over this sub-step reports a stage
					// error at t1 and stops the run.
					if (!gageRelease.isWithinCapacity(previousStorage,averageInflow,timeStep)) {
						reportStageError(t1);
						throw new ModelRuntimeException();
					}
				}

				//Find new stage
				z1 = findStage(stageFunction,currentStage,0,tol);
				// The root is sought from the start stage with target 0 on the continuity
				// residual. A missing result, or one outside the elevation table, is raised as
				// IllegalStateException and sorted out by the catch below.
				if (z1 == NO_VALUE || z1 > elevationValues[tableSize-1]
										|| z1 < elevationValues[0] ) {
					throw new IllegalStateException();
				}
					
				//Evaluate outflows and storage for end point.
				double f2 = computeOutflow(z1,false);
				double f3 = computeOutflow(z1,true);
				if (f2 == NO_VALUE || f3 == NO_VALUE) {
					nextFlow = NO_VALUE;
					throw new IllegalStateException();
				} else {
					// nextFlow is the total of main and auxiliary flow, matching previousFlow.
					nextFlow = f2 + f3;
				}
				nextStorage = storageAt(z1);

				//Evaluate evaporation losses
				tmp += evaporationAt((currentStage+z1)/2.0);
				
				// Adaptive timestep control.
				boolean accepted = true;
				// The first of three tests that fires divides the step by the rounded-up ratio of
				// change to limit: a stage change of 0.1, a relative flow change of 10 percent
				// when both flows exceed 0.025, or a relative storage change of 3 percent. A stage
				// change of 0.35 gives ratio 3.5, ceil 4, so 3600 s becomes 900 s.
				if (adaptive) {
					int t2 = timeStep;
					if (Math.abs(currentStage-z1) > 0.1) {
						double ratio = Math.abs(currentStage-z1)/0.1;
						timeStep  /= (int) Math.ceil(ratio);
					} else if (previousFlow > 0.025 && nextFlow > 0.025 &&
							Math.abs(previousFlow-nextFlow)/previousFlow > 0.1) {
						double ratio = Math.abs(previousFlow-nextFlow)/previousFlow/0.1;
						timeStep /= (int) Math.ceil(ratio);
					} else if (Math.abs(previousStorage - nextStorage)/previousStorage > 0.03) {
						double ratio = Math.abs(previousStorage - nextStorage)/previousStorage/0.03;
						timeStep /= (int) Math.ceil(ratio);
					}
					if (timeStep < 1) timeStep = 1;
					// A reduced step discards this sub-step: t1 and remain are rolled back and tmp
					// is cleared, and the loop below redoes the interval from the unchanged start
					// state with the smaller step.
					if (timeStep < t2) {
						//Step was too large: redo it with the reduced step.
						accepted = false;
						t1.subtractSeconds(t2);
						remain += t2;
						tmp = 0;
					} else if (timeStep > remain) {
						// An accepted step larger than what is left is cut to remain, so the
						// sub-steps end exactly at the interval end.
						timeStep = remain;
					}
				}

				// An accepted first sub-step becomes the start state of the next sub-step.
				if (accepted) {
					// With adaptive stepping off, accepted stays true, so the first sub-step is
					// always kept.
					previousStorage = nextStorage;
					previousFlow = nextFlow;
					currentStage = z1;
					t.set(t1);
				}

				//Remaining sub-steps of this interval.
				while (remain > 0) {
					// Each later sub-step repeats the first one's sequence with the timeStep
					// already chosen for it. When the first step filled the whole interval, remain
					// is 0 and this loop is skipped.
					updatePumpStates(currentStage, t);
					t1.addSeconds(timeStep);
					remain -= timeStep;
					if (breach != null) breach.updateBreach(currentStage, t1);
					evaporation.setTime(t1);
					storeTailwaterInterval(i,delt,remain,t1);
					if (gageRelease != null) {
						gageRelease.computeReleaseAt(t1);
						if (!gageRelease.isWithinCapacity(previousStorage,averageInflow,timeStep)) {
							reportStageError(t1);
							throw new ModelRuntimeException();
						}
					}

					z1 = findStage(stageFunction,currentStage,0,tol);
					if (z1 == NO_VALUE || z1 > elevationValues[tableSize-1]
											|| z1 < elevationValues[0] ) {
						throw new IllegalStateException();
					}

					f2 = computeOutflow(z1,false);
					f3 = computeOutflow(z1,true);
					if (f2 == NO_VALUE || f3 == NO_VALUE) {
						nextFlow = NO_VALUE;
						throw new IllegalStateException();
					}
					nextFlow = f2 + f3;
					nextStorage = storageAt(z1);

					tmp += evaporationAt((currentStage+z1)/2.0);

					// Later sub-steps may also grow: when no shrink test fires, the step doubles
					// if the stage changed by less than 0.05, the flow by less than 5 percent or
					// the storage by less than 1.5 percent. Unlike the first sub-step, a shrunk
					// step here is not redone; it only sizes the next sub-step.
					if (adaptive) {
						if (Math.abs(currentStage-z1) > 0.1) {
							double ratio = Math.abs(currentStage-z1)/0.1;
							timeStep /= (int) Math.ceil(ratio);
						} else if (previousFlow > 0.025 && nextFlow > 0.025 &&
								Math.abs(previousFlow-nextFlow)/previousFlow > 0.1) {
							double ratio = Math.abs(previousFlow-nextFlow)/previousFlow/0.1;
							timeStep /= (int) Math.ceil(ratio);
						} else if (Math.abs(previousStorage - nextStorage)/previousStorage > 0.03) {
							double ratio = Math.abs(previousStorage - nextStorage)/previousStorage/0.03;
							timeStep /= (int) Math.ceil(ratio);
						} else if (Math.abs(currentStage-z1) < 0.05) {
							timeStep *= 2;
						} else if (Math.abs(previousFlow-nextFlow)/previousFlow < 0.05) {
							timeStep *= 2;
						} else if (Math.abs(previousStorage - nextStorage)/previousStorage < 0.015) {
							timeStep *= 2;
						}
						if (timeStep < 1) timeStep = 1;
					}
					// The next step is kept within one full interval, within what remains, and at
					// 1 second or more.
					if (timeStep > 60*delt) timeStep = 60*delt;
					if (remain > 0 && timeStep > remain) timeStep = remain;
					if (timeStep < 1) timeStep = 1;

					previousStorage = nextStorage;
					previousFlow = nextFlow;
					currentStage = z1;
					t.set(t1);
					if (timeStep<minTimeStep) minTimeStep = timeStep;
				}

		} catch (IllegalStateException e) {
			// The failure is identified from the values left behind, in this order: a failed flow,
			// a failed stage, then a stage above or below the elevation table. Each case reports
			// its message and the time, then stops the run.
			if (nextFlow == NO_VALUE) {
				//flow computation failed
				Object[] args = new Object[1];
				args[0] = getBasinComponent().getName();
				ErrorProcessor.notifyError(40266,args,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				reportStageError(t1);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(40266,args));
			} else if (z1 == NO_VALUE) {
				//stage computation failed
				Object[] args = new Object[1];
				args[0] = getBasinComponent().getName();
				ErrorProcessor.notifyError(40243,args,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				reportStageError(t1);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(40243,args));
			} else if (z1 > elevationValues[tableSize-1]) {
				Object[] args = new Object[1];
				args[0] = getBasinComponent().getName();
				ErrorProcessor.notifyError(40253,args,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				reportStageError(t1);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(40253,args));
			} else if (z1 < elevationValues[0]) {
				Object[] args = new Object[1];
				args[0] = getBasinComponent().getName();
				ErrorProcessor.notifyError(40254,args,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				reportStageError(t1);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(40254,args));
			} 
		}

		// Controls apply their time-based settings at the interval end and end stage; routeStep
		// fails when the summed code is negative.
		err = applyControlsAt(t1, z1);
		if (err < 0) {
			reportStageError(t1);
			throw new ModelRuntimeException();
		}

		// Store new stage.
		getElevationSeries().setValue(i, z1);
		getStorageSeries().setValue(i, nextStorage/1000.0);
		getOutflowSeries().setValue(i, computeOutflow(z1, false));
		getTailwater().recordTailwaterStage2(i, t1);
		
		// Auxiliary flow and auxiliary tailwater stage are recorded only when some control in
		// allControls is a diversion.
		if (isFlowSpecified()) {
			getOptionalSeries().setValue(i, computeOutflow(z1, true));
			getAuxiliaryTailwater().recordTailwaterStage2(i, t1);
		}
		
		//compute and store area for z1 if required
		if (isAreaTableAvailable2()) {
			f1 = elevationToArea(z1);
			getAreaSeries().setValue(i,f1);
		}
		
		//give all the options a chance to compute flows
		Iterator itor = allControls.iterator();
		while (itor.hasNext()) {
			OutflowControl c = (OutflowControl) itor.next();
			c.storeValue(i);
		}
		
		//Computed evaporation losses for this interval, in 1000 m3 like the storage series
		getEvaporation().setEvaporation(i, tmp/1000.0);

		// These were already set by the last accepted sub-step; they are assigned again so
		// ordinate i+1 starts from the stored end state.
		previousFlow = nextFlow;
		previousStorage = nextStorage;

		t.set(t1);
		
		Thread.yield();
		
		// delt is added once per interval, and the three main series are flushed once the running
		// total passes 43200, after which the count restarts.
		sinceFlush += delt;
		if (sinceFlush > 43200) {
			getOutflowSeries().flush();
			getStorageSeries().flush();
			getElevationSeries().flush();
			sinceFlush = 0;
		}

		// A stop request returns -1, which route passes straight back to its caller.
		if (getBasinComponent().isStopRequested()) return -1;

		return 0;
	}

	private void storeTailwaterInterval(int i, int delt, int remain, HecTime t1) {
		// Computes tailwater for the sub-step ending at t1, and computes the auxiliary tailwater
		// only when diversions exist.
		getTailwater().computeTailwaterStage2(i, delt, remain, t1);
		if (isFlowSpecified())
			getAuxiliaryTailwater().computeTailwaterStage2(i, delt, remain, t1);
	}

	private void reportStageError(HecTime t1) {
		// Error 40261 takes the time first and the element name second.
		Object[] args = new Object[2];
		args[0] = t1.toString();
		args[1] = getBasinComponent().getName();
		ErrorProcessor.notifyError(40261,args,
			ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
	}

	/** Report problems associated with the last route cycle. */
	@Override
	public void reportCounterWarnings() {
		// Besides flushing buffers and letting each control reset and report, a run whose smallest
		// sub-step was below one full interval gets a note, raised to a warning at a quarter or
		// less. With a 60-minute step, 900 s gives 0.25 and a warning, while 1200 s gives a note.
		super.reportCounterWarnings();
		if (isFlowSpecified()) {
			getOptionalSeries().writeBuffer();
			getAuxiliaryTailwater().flushStageRecord();
		}
		getTailwater().flushStageRecord();
		Iterator itor = allControls.iterator();
		while (itor.hasNext()) {
			OutflowControl c = (OutflowControl) itor.next();
			c.reset();
			c.reportWarnings();
		}
		if (hasMonthlyEvaporation()) getEvaporation().finish();
		int timestep = getProjectSettings().getTimeStep();
		if (minTimeStep < 60*timestep) {
				Object[] args = new Object[2];
				args[0] = getBasinComponent().getName();
				args[1] = Integer.toString(minTimeStep);
				if (((double) minTimeStep) /(60.0 * (double) timestep) <= 0.25) {
					ErrorProcessor.notifyError(40257, args,
											   ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} else {
					ErrorProcessor.notifyError(40257, args,
											   ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
			}
		}

	/**
	 * Add up the flows for all the interfaces feeding into a single reservoir.
	 * 
	 * @param head
	 *            The beginning interface in the list.
	 * @param target
	 *            The double array to which the flows are added.
	 * @return The state of the last upstream component read; negative on failure.
	 * @throws ModelRuntimeException
	 *             If there is no interface or reading of flows failed.
	 */
	protected int sumUpstreamFlows(BasinComponent head, double[] target) {
		// Adds each upstream link's series into target element by element and never clears it. A
		// null head is an error. An upstream component that is this reservoir is skipped, and one
		// that fails ensureComputed sets the result to -1 and ends the loop with the sums so far.
		BasinComponent x;
		int count, t = 0;
		ReservoirElement element = getBasinComponent();

		if (head == null) {
			Object[] args = new Object[1];
			args[0] = element.getName();
			ErrorProcessor.notifyError(40248,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(40248,args));
		}

		doubleArrayContainer doubles = new doubleArrayContainer();
		Iterator itor = head.getLinks().iterator();
		while (itor.hasNext()) {
			ComponentConnection ic = (ComponentConnection) itor.next();
			x = ic.getUpstream();
			//Skip over this reservoir if it is adjacent to the upstream interface.
			if (x.equals(element)) continue;
			t = x.ensureComputed() ? 0 : -1;
			if (t < 0) break;

			count = -1;
			// A special link reads the carried-over flow from a reservoir's auxiliary series or
			// from a diversion's diverted flow; for any other component type count stays -1 and
			// the read is reported as failed.
			if (ic.isSpecial()) {
				//Fetch carry over Q computed for the last step of upstream element
				if (x.getComponentType().equals(ComponentType.RESERVOIR)) {
					count = ((ReservoirElement) x).readAuxiliarySeries(true, doubles);
				} else if (x.getComponentType().equals(ComponentType.DIVERSION)) {
					//Read last diverted flow stored in series upon a route() call.
					count = ((Diversion) x).readDivertedFlow(true, doubles);
				}
			} else {
				//Fetch initial OBSERVED flow
				count = x.readSeries(true,doubles);
			}
			
			if (count < 0) {
				Object[] args = new Object[1];
				args[0] = x.getName();
				ErrorProcessor.notifyError(40250,
					args,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(40250,args));
			}
			
			//Convert to the units of this reservoir.
			double d = 1.0;
			int su = x.getUnitSystem();
			// When the upstream unit system is not 2, values are scaled by the factor
			// HecDataConversion gives for codes 220 and 120; otherwise they are added as read.
			if (su != 2) d = HecDataConversion.conversionFactor(220, 120); 
			for (int bk = 0; bk < count; bk++) {
				target[bk] += d*doubles.array[bk];
			}
		}
		return t;
	}

	/** Copy the route settings and parameters of the specified routing object. */
	@Override
	public synchronized void copyFrom(ReservoirRouting route) {
		// Does nothing unless the source uses the same route method. For each list the count is
		// matched first, by removing from the end or appending a default type, then each slot is
		// set to the source's type, which reuses or replaces it, and the source's data is copied
		// in.
		if (route == null || !route.getRouteMethod().equals(getRouteMethod())) return;
		super.copyFrom(route);
		int i;
		ControlledOutflowRoute cor = (ControlledOutflowRoute) route;
		//alter properties
		getTailwater().copyFrom(cor.getTailwater());
		getAuxiliaryTailwater().copyFrom(cor.getAuxiliaryTailwater());
		//change count
		if (this.getOutflowControlCount() > cor.getOutflowControlCount()) {
			int diff = this.getOutflowControlCount() - cor.getOutflowControlCount();
			for (i = 0; i < diff; i++)
				this.removeOutflowControl(this.getOutflowControlCount());
		} else if (this.getOutflowControlCount() < cor.getOutflowControlCount()) {
			int diff = cor.getOutflowControlCount() - this.getOutflowControlCount();
			for (i = 0; i < diff; i++)
				this.setOutflowControl(OutflowControlType.ORIFICE, this.getOutflowControlCount()+1);
		}
		//alter parameters
		for (i = 1; i <= cor.getOutflowControlCount(); i++)
			setOutflowControl(cor.getOutflowControl(i).getControlType(), i).copyFrom(cor.getOutflowControl(i));
		//change count
		if (this.getSpillwayCount() > cor.getSpillwayCount()) {
			int diff = this.getSpillwayCount() - cor.getSpillwayCount();
			for (i = 0; i < diff; i++)
				this.removeSpillway(this.getSpillwayCount());
		} else if (this.getSpillwayCount() < cor.getSpillwayCount()) {
			int diff = cor.getSpillwayCount() - this.getSpillwayCount();
			for (i = 0; i < diff; i++)
				this.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, this.getSpillwayCount()+1);
		}
		//alter 
		for (i = 1; i <= cor.getSpillwayCount(); i++)
			setSpillway(cor.getSpillway(i).getControlType(), i).copyFrom(cor.getSpillway(i));
		//change count
		if (this.getDamTopCount() > cor.getDamTopCount()) {
			int diff = this.getDamTopCount() - cor.getDamTopCount();
			for (i = 0; i < diff; i++)
				this.removeDamTop(this.getDamTopCount());
		} else if (this.getDamTopCount() < cor.getDamTopCount()) {
			int diff = cor.getDamTopCount() - this.getDamTopCount();
			for (i = 0; i < diff; i++)
				this.setDamTop(OutflowControlType.LEVEL_DAM_TOP, this.getDamTopCount()+1);
		}
		//alter
		for (i = 1; i <= cor.getDamTopCount(); i++)
			setDamTop(cor.getDamTop(i).getControlType(), i).copyFrom(cor.getDamTop(i));
		//change count
		if (this.getPumpCount() > cor.getPumpCount()) {
			int diff = this.getPumpCount() - cor.getPumpCount();
			for (i = 0; i < diff; i++)
				this.removePump(this.getPumpCount());
		} else if (this.getPumpCount() < cor.getPumpCount()) {
			int diff = cor.getPumpCount() - this.getPumpCount();
			for (i = 0; i < diff; i++)
				this.setPump(OutflowControlType.HEAD_DISCHARGE_PUMP, this.getPumpCount()+1);
		}
		//alter
		for (i = 1; i <= cor.getPumpCount(); i++)
			setPump(cor.getPump(i).getControlType(), i).copyFrom(cor.getPump(i));
		if (cor.hasSeepage())
			setSeepage(cor.getSeepage().getControlType()).copyFrom(cor.getSeepage());
		else
			removeSeepage();
		if (cor.hasBreach())
			setBreach(cor.getBreach().getControlType()).copyFrom(cor.getBreach());
		else
			this.removeBreach();
		if (cor.hasMonthlyEvaporation()) {
			// A monthly source method is matched by type and its data attached; any other source
			// method becomes zero evaporation.
			this.setLossMethod(cor.getEvaporation().getLossMethod());
			getEvaporation().attach(cor.getEvaporation());
		} else
			this.setLossMethod(ReservoirLossMethod.ZERO_EVAPORATION);
		if (cor.hasGageRelease())
			setGageRelease(cor.gageRelease.getControlType()).copyFrom(cor.getGageRelease());
		else
			this.removeGageRelease();
	}

	/**
	 * Change the pathname parts of the series used by this route.
	 */
	@Override
	public void updateSeriesNames(String aPart, String fPart, String eOrFPart) {
		super.updateSeriesNames(aPart, fPart, eOrFPart);
		getTailwater().setTimeWindowPlaceholder(aPart, fPart, eOrFPart);
		getAuxiliaryTailwater().setTimeWindowPlaceholder(aPart, fPart, eOrFPart);
		if (isFlowSpecified())
			getOptionalSeries().setNames(aPart,fPart,DataUtil.defaultCPart(),eOrFPart);
		// Collects first, so every present control receives the new names.
		collectControls();
		Iterator itor = allControls.iterator();
		while (itor.hasNext()) {
			OutflowControl c = (OutflowControl) itor.next();
			c.storeRecord(aPart, fPart, eOrFPart);
		}
		getEvaporation().setTimeSeriesIdentifier(aPart, fPart, eOrFPart);
	}

	/**
	 * Change the time window of the series used by this route.
	 */
	@Override
	public void updateTimeWindow(HecTime t1, HecTime t2, int t) {
		// Walks allControls as last collected, unlike updateSeriesNames, which collects first.
		super.updateTimeWindow(t1,t2,t);
		getTailwater().fillRecord(t1,t2,t);
		getAuxiliaryTailwater().fillRecord(t1,t2,t);
		if (isFlowSpecified())
			getOptionalSeries().setTimeWindow(t1, t2, t);
		Iterator itor = allControls.iterator();
		while (itor.hasNext()) {
			OutflowControl c = (OutflowControl) itor.next();
			c.storeInterval(t1, t2, t);
		}
		getEvaporation().setTimeWindow(t1, t2, t);
	}

	/**
	 * Turn adaptive time step control on or off.
	 */
	public synchronized void setAdaptive(boolean adaptive) {
		// Listeners hear only of real changes.
		if (this.adaptive == adaptive) return;
		this.adaptive = adaptive;
		notifyAdaptiveChanged();
	}

	/**
	 * Update the reservoir tailwater series based on the reservoir tailwater
	 * type.
	 */
	protected int updateTailwater() {
		// The main tailwater is prepared from the downstream component, and the auxiliary
		// tailwater from the diversion link's downstream end, or from null when there is no link.
		// Both are given one more than the project's step count, and a negative status from the
		// main tailwater returns before the auxiliary one is prepared.
		BasinComponent x, downStream = null;
		int t = 0;
		int timestep = getProjectSettings().getTimeSteps() + 1;
		ReservoirElement element = getBasinComponent();
			
		x = element.getDownstreamComponent();
		t = getTailwater().prepareStageData(timestep, x);
		if (t < 0) return t;
		
		ComponentConnection ic = element.getDiversionLink();
		if (ic != null) downStream = ic.getDownstream();
		t = getAuxiliaryTailwater().prepareStageData(timestep,downStream);

		return t;
	}

	private void updatePumpStates(double z, HecTime t) {
		// Called with the stage at the start of each sub-step, before the new stage is solved.
		int count = pumps.size();
		for (int i = 0; i < count; i++) {
			PumpOutflowControl c = (PumpOutflowControl) pumps.get(i);
			c.updateState(z,t);
		}
	}

	/**
	 * Write a dump of the reservoir route to diagnostics.
	 * 
	 * @param pw
	 *            The PrintWriter to which output is written.
	 */
	@Override
	public synchronized void writeSummary(PrintWriter pw) {
		super.writeSummary(pw);
		if (adaptive)
			pw.println("     Adaptive Control: On");
		else
			pw.println("     Adaptive Control: Off");

		getTailwater().printSummary(pw);
		getAuxiliaryTailwater().printSummary(pw);

		int n = outflowControls.size();
		for (int i = 0; i< n; ++i) {
			OutflowControl c = (OutflowControl) outflowControls.get(i);
			c.writeData(pw);
		}
		n = pumps.size();
		for (int i = 0; i < n; i++) {
			OutflowControl c = (OutflowControl) pumps.get(i);
			c.writeData(pw);
		}
		n = spillways.size();
		for (int i = 0; i < n; i++) {
			OutflowControl c = (OutflowControl) spillways.get(i);
			c.writeData(pw);
		}
		n = damTops.size();
		for (int i=0; i < n; ++i) {
			OutflowControl c = (OutflowControl) damTops.get(i);
			c.writeData(pw);
		}

		if (breach != null) breach.writeData(pw);
		if (seepage != null) seepage.writeData(pw);

		if (gageRelease != null) gageRelease.writeData(pw);
		if (evaporation != null) evaporation.writeEvaporation(pw);
	}

	/**
	 * Interpret the data contained in PropertyRecords extracted from an HMS
	 * model project file.
	 */
	@Override
	public void applyProperties(List props) {
		// Records already marked used by the superclass are skipped. Keys are matched ignoring
		// case, and each recognized record is marked used.
		super.applyProperties(props);
		int i, n;

		n = props.size();
		for (i = 0; i < n; ++i) {
			PropertyRecord r = (PropertyRecord) props.get(i);
			if (r.used) continue;

			if (r.key.compareToIgnoreCase("AdaptiveControl") == 0) {
				r.used = true;
				if (r.value.compareToIgnoreCase("On") == 0)
					setAdaptive(true);
				else
					setAdaptive(false);
			} else if (r.key.compareToIgnoreCase("TailwaterCondition") == 0) {
				r.used = true;
				getTailwater().setType(r.value);
			} else if (r.key.compareToIgnoreCase("TailwaterRatingTableName") == 0) {
				r.used = true;
				getTailwater().setRatingTableName(r.value);
			} else if (r.key.compareToIgnoreCase("TailwaterStageGageName") == 0) {
				r.used = true;
				getTailwater().setStageGageName(r.value);
			} else if (r.key.compareToIgnoreCase("FixedTailwaterStage") == 0) {
				r.used = true;
				ParameterValue p = new ParameterValue();
				p.setParseMode(2);
				p.parseValue(r.value);
				getTailwater().setFixedStageValue(p.getValue());
			} else if (r.key.compareToIgnoreCase("Conduit") == 0) {
				// A Conduit record opens a block with index -1, which appends. The records that
				// follow are gathered until EndConduit, which is marked used, or until the next
				// block keyword, which is left for the outer loop. Records inside the block stay
				// unmarked, so the outer loop still visits them.
				OutflowControl2 control = setOutflowControl(
						OutflowControlType.fromString(r.value), -1);
				r.used = true;
				if (control != null) {
					Vector outflowProps = new Vector();
					outflowProps.add(r);
					for (int j = i + 1; j < n; ++j) {
						PropertyRecord q = (PropertyRecord) props.get(j);
						if (isBlockKeyword(q.key)) 
							break;
						outflowProps.add(q);
						if (q.key.equalsIgnoreCase("EndConduit")) {
							q.used = true;
							break;
						}
					}
					control.loadData(outflowProps);
				}
			} else if (r.key.compareToIgnoreCase("Pump") == 0) {
				PumpOutflowControl p = setPump(
						OutflowControlType.fromString(r.value), -1);
				r.used = true;
				if (p != null) {
					Vector pumpProps = new Vector();
					pumpProps.add(r);
					for (int j = i + 1; j < n; ++j) {
						PropertyRecord q = (PropertyRecord) props.get(j);
						// The pump block does not stop at isBlockKeyword; it gathers records up to
						// EndPump or the end of the list.
						pumpProps.add(q);
						if (q.key.equalsIgnoreCase("EndPump")) {
							q.used = true;
							break;
						}
					}
					p.loadData(pumpProps);
				}
			} else if (r.key.compareToIgnoreCase("spillway") == 0) {
				Spillway spillway = setSpillway(
						OutflowControlType.fromString(r.value), -1);
				r.used = true;
				if (spillway != null) {
					Vector spillwayProps = new Vector();
					spillwayProps.add(r);
					for (int j = i + 1; j < n; ++j) {
						PropertyRecord q = (PropertyRecord) props.get(j);
						if (isBlockKeyword(q.key)) 
							break;
						spillwayProps.add(q);
						if (q.key.equalsIgnoreCase("EndSpillway")) {
							q.used = true;
							break;
						}
					}
					spillway.loadData(spillwayProps);
				}
			} else if (r.key.compareToIgnoreCase("damtop") == 0) {
				DamTop dt = setDamTop(OutflowControlType
						.fromString(r.value), -1);
				r.used = true;
				if (dt != null) {
					Vector damTopProps = new Vector();
					damTopProps.add(r);
					for (int j = i + 1; j < n; ++j) {
						PropertyRecord q =
								(PropertyRecord) props.get(j);
						if (isBlockKeyword(q.key)) 
							break;
						damTopProps.add(q);
						if (q.key.equalsIgnoreCase("EndDamTop")) {
							q.used = true;
							break;
						}
					}
					dt.loadData(damTopProps);
				}
			} else if (r.key.compareToIgnoreCase("dambreach") == 0) {
				// An empty value selects an overtopping breach. The breach, seepage and release
				// loaders receive the whole record list and pick their own keys from it.
				OutflowControlType breachType = OutflowControlType.OVERTOP_BREACH;
				if (r.value.length() > 0)
					breachType = OutflowControlType
						.fromString(r.value);
				DamBreach db = setBreach(breachType);
				r.used = true;
				if (db != null) db.loadData(props);
			} else if (r.key.compareToIgnoreCase("DamSeepage") == 0) {
				OutflowControl s = setSeepage(OutflowControlType
						.fromString(r.value));
				r.used = true;
				if (s != null) s.loadData(props);
			} else if (r.key.compareToIgnoreCase("Release") == 0) {
				GageReleaseMethod g = setGageRelease(OutflowControlType
						.fromString(r.value));
				r.used = true;
				if (g != null) g.loadData(props);
			} else if (r.key.compareToIgnoreCase("EvaporationMethod") == 0) {
				//select the proper lossMethod, modeled on Basin loss.
				evaporation = selectLossMethod(ReservoirLossMethod.fromString(r.value));
				r.used = true;
				if (evaporation != null) evaporation.setTables(props);
			}
		}

		getTailwater().readAttributes(props);
		getAuxiliaryTailwater().readAttributes(props);

		ReservoirElement element = getBasinComponent();
		TailwaterType tt = getTailwater().getType();
		// A tailwater type still unknown after reading falls back to OUTFLOW with the element's
		// stage-flow table when the element has one, otherwise to NONE with no table, and the
		// element is flagged changed.
		if (tt.equals(TailwaterType.UNKNOWN)) {
			if (element.hasStageFlowTable()) {
				getTailwater().setType(TailwaterType.OUTFLOW.toString());
				getTailwater().setRatingTableName(element.getStageFlowTableName());
			} else {
				getTailwater().setType(TailwaterType.NONE.toString());
				getTailwater().setRatingTableName("");
			}
			element.setChanged(true);
		}
	}

	private boolean isBlockKeyword(String str) {
		// DamSeepage and Release are not block keywords, so they do not end a Conduit, Spillway or
		// DamTop block.
		boolean stat = false;
		if (str.equalsIgnoreCase("Conduit") || str.equalsIgnoreCase("Spillway") ||
		    str.equalsIgnoreCase("DamTop") || str.equalsIgnoreCase("Pump") ||
			str.equalsIgnoreCase("DamBreach"))
			stat = true;
		return stat;
	}

	/** Specify the method by which evaporation losses are computed. */
	public synchronized void setLossMethod(ReservoirLossMethod method) {
		this.selectLossMethod(method);
	}

	/**
	 * Write data needed to restart the simulation later.
	 * 
	 * @return 0 if successful.
	 */
	@Override
	public int writeRouteHeader(PrintWriter pw) {
		// Writes the final elevation under the Elevation key that applyExtraProperties reads back
		// into elevationValue. It then writes each control's saved state from allControls as last
		// collected, then the End Route marker.
		super.writeRouteHeader(pw);

		pw.println("    Elevation: " + Double.toString(elevation));
		//Write out control parameters.
		int count = allControls.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) allControls.get(i);
			c.saveOutput(pw);
		}
			
		//End route
		pw.println("  End Route:");
		return 0;
	}

	/** 
	 * Retrieve the route specific model run parameters.
	 */
	@Override
	public int applyExtraProperties(List props) {
		// Reads Elevation until the EndRoute record and stops there; it then collects the controls
		// so each one can read its own saved state from the full list.
		int count = props.size();
		PropertyRecord r;
		
		for (int i = 0; i < count; ++i) {
			r = (PropertyRecord) props.get(i);
			if (r.used) continue;
			if (r.key.compareToIgnoreCase("Elevation") == 0) {
				elevationValue.setValueFromString(r.value,2);
				r.used = true;
			} else if (r.key.compareToIgnoreCase("EndRoute") == 0) {
				r.used = true;
				break;
			}
		}
		
		//Find and apply control parameters
		collectControls();
		count = allControls.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) allControls.get(i);
			c.readOutput(props);
		}
		return 0;
	}

	/**
	 * Build an elevation-outflow table from the control elevations and the top of
	 * the elevation table.
	 * 
	 * @return The number of points, or -2 if an outflow could not be computed.
	 */
	private int buildStageTable(doubleArrayContainer elevations, doubleArrayContainer flows) {
		// Crest elevations of every non-breach control are insertion-sorted into levels without
		// duplicates, and the list is cut at the top of the elevation table. Each gap is split
		// into 10 equal steps paired with main plus auxiliary outflow. Crests 100 and 105 with top
		// 110 give levels 100, 105, 110 and 21 points; a top of 103 replaces 105 and gives 11
		// points.
		int count = allControls.size();
		double[] levels = new double[count + 1];
		int n = 0;
		//Collect the sorted, distinct control elevations, skipping breaches.
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) allControls.get(i);
			OutflowControlType type = c.getControlType();
			if (!type.equals(OutflowControlType.OVERTOP_BREACH) && !type.equals(OutflowControlType.PIPING_BREACH)) {
				double z = c.getCrestElevation();
				boolean placed = false;
				for (int j = 0; j < n; j++) {
					// A smaller crest shifts the larger ones up one slot; an equal crest is
					// dropped.
					if (z < levels[j]) {
						for (int k = n; k > j; k--) {
							levels[k] = levels[k - 1];
						}
						levels[j] = z;
						n++;
						placed = true;
						break;
					}
					if (z == levels[j]) {
						placed = true;
						break;
					}
				}
				if (!placed) {
					levels[n] = z;
					n++;
				}
			}
		}
		//Clip at the top of the elevation table.
		double top = elevationValues[elevationValues.length - 1];
		boolean clipped = false;
		for (int j = 0; j < n; j++) {
			// The first level above the top is replaced by the top and ends the list, which drops
			// every higher crest.
			if (top < levels[j]) {
				levels[j] = top;
				n = j + 1;
				clipped = true;
				break;
			}
		}
		// When no crest was above the top, the top is appended unless it equals the highest crest;
		// levels has count+1 slots to hold it.
		if (!clipped && top != levels[n - 1]) {
			levels[n] = top;
			n++;
		}
		int steps = 10;
		int size = (n - 1) * steps + 1;
		elevations.resize(size);
		flows.resize(size);
		int k = 0;
		for (int j = 1; j < n; j++) {
			double dz = (levels[j] - levels[j - 1]) / steps;
			double z = levels[j - 1];
			for (int m = 0; m < steps; m++) {
				elevations.set(k, z);
				double main = computeOutflow(z, false);
				double aux = computeOutflow(z, true);
				if (main == NO_VALUE || aux == NO_VALUE) {
					return -2;
				}
				flows.set(k, main + aux);
				z += dz;
				k++;
			}
		}
		// The last point is set exactly to the final level rather than reached by adding dz.
		elevations.set(size - 1, levels[n - 1]);
		double last = computeOutflow(elevations.array[size - 1], false);
		double lastAux = computeOutflow(elevations.array[size - 1], true);
		if (last == NO_VALUE || lastAux == NO_VALUE) {
			return -2;
		}
		flows.set(size - 1, last + lastAux);
		return size;
	}

	@Override
	protected int readTables() throws ModelException{
		// unitSystem is set to 0 first, and only one table is loaded, chosen by the table type.
		// After a positive status, the arrays the other type would supply are replaced by empty
		// ones when they exist. A status of 0 or less is returned unchanged, and any other table
		// type gives error 40241 and -1.
		unitSystem = 0;
		int status = 0;
		if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
			status = loadElevationStorageTable();
			if (status > 0) {
				if (outflowArray != null) {
					outflowArray = null;
					outflowArray = new HecDoubleArray();
				}
				if (areaArray != null) {
					areaArray = null;
					areaArray = new HecDoubleArray();
				}
			} else {
				return status;
			}
		} else if (tableType.equals(ReservoirTableType.ELEVATION_AREA)) {
			status = loadElevationAreaTable();
			if (status > 0) {
				if (outflowArray != null) {
					outflowArray = null;
					outflowArray = new HecDoubleArray();
				}
				if (storageArray != null) {
					storageArray = null;
					storageArray = new HecDoubleArray();
				}
			} else {
				return status;
			}
		} else {
			Object[] args = new Object[1];
			args[0] = getBasinComponent().getName();
			ErrorProcessor.notifyError(40241,args,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return status;
	}

	/** Sum of the tailwater flow and the flows of the other controls on the same outlet. */
	private double computeLevelOffset(OutflowControl ctlIn) {
		// Starts from the stage of the tailwater on the control's own outlet, auxiliary for a
		// diversion and main otherwise. It then adds getFlowAdjustment of every other control on
		// that same outlet, leaving out the control itself.
		double s = 0;
		if (ctlIn.isDiversion())
			s = getAuxiliaryTailwater().getStage();
		else
			s = getTailwater().getStage();
		
		int count = allControls.size();
		for (int i = 0; i < count; i++) {
			OutflowControl cont = (OutflowControl) allControls.get(i);
			if (!cont.equals(ctlIn) && cont.isDiversion() == ctlIn.isDiversion())
				s += cont.getFlowAdjustment();
		}
		return s;
	}

	/**
	 * Estimate the total outflow for all of the controls associated with this
	 * reservoir route. The flows computed involve use of the convergence
	 * criterion 0.0001.
	 * 
	 * @param z
	 *            The reservoir elevation.
	 * @param base
	 *            Whether to compute main (<b>false</b>) or auxiliary (
	 *            <b>true</b>) outflow.
	 */
	protected double computeOutflow(double z, boolean base) {
		// Sums computeFlow over the controls on the requested outlet, setting each one's level
		// offset first, and repeats because each pass recomputes the offsets from the other
		// controls' current adjustments. The estimate moves 99 percent of the way to each new sum
		// and stops within 0.0001 of the sum or after 100 passes. A zero first sum returns 0 at
		// once, and a control's NO_VALUE returns NO_VALUE.
		int i, count;
		double sumf = 0, of = 0, tmp;
		
		//Max iterations=100
		for (i = 0; i < 100; i++) {
			tmp = 0;
			//Collect the outflow contributions of all the controls.
			if (allControls.size() > 0) {
				double f = 0;
				count = allControls.size();
				for (int i1 = 0; i1 < count; i1++) {
					OutflowControl c = (OutflowControl) allControls.get(i1);
					
					//Consider only controls of the right flow type.
					if (c.isDiversion() != base) continue;
					
					double gap = computeLevelOffset(c);
					c.setLevelOffset(gap);
					double outf = c.computeFlow(z);
					if (outf == NO_VALUE) return NO_VALUE;
					f += outf;
				}
				tmp += f; 
			}
			
			//Check convergence
			sumf = tmp;
			double err = Math.abs(of - sumf);
			if (err <= sumf * 0.0001) {
				of = sumf;
				break;
			}
			of += 0.99 * (sumf - of);
		}
		return of;
	}

	/**
	 * Compute the corresponding reservoir storage for a given elevation.
	 * 
	 * @param z
	 *            The elevation of interest.
	 * @return The corresponding storage value, the missing value marker if <var>z</var>
	 *         is missing, or -1.0 if the table lookup failed.
	 */
	protected double storageAt(double z) {
		// A NO_VALUE elevation passes through unchanged. After Util.a is called with a nonzero
		// table code, errorCode values 11 and 12 each get their own message and return -1.0, and
		// other codes go to the generic handler, returning -1.0 unless it returns 0. Negative
		// storage is clamped to 0, so -1.0 only means failure, which stageResidual catches with
		// nextStorage < 0.
		if (z == NO_VALUE) return NO_VALUE;
		doubleContainer s = new doubleContainer();
		int errval = 0;
		StringBuffer err = new StringBuffer();
		int[] elogterr = new int[1];
		libHydro.a.b(tableSize, elevationValues, storageValues, z, s, err,elogterr);
		errval = elogterr[0];
		if(errval != 0) {
			StringBuffer errorString = new StringBuffer();
			intContainer errorCode = new intContainer();
			intContainer errorType = new intContainer();
			Util.a(errval, errorString, errorCode, errorType);
			if(errorCode.value == 11)
			{
				Object[] args = new Object[1];
				args[0] = basinComponent.getName();
				ErrorProcessor.notifyError(40268, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1.0;
			}
			else if(errorCode.value == 12)
			{
				Object[] args = new Object[1];
				args[0] = basinComponent.getName();
				ErrorProcessor.notifyError(40269, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1.0;
			}
			else if(ErrorProcessor.processLibHydroError("Error in computing storage for ", 
					getBasinComponent().getName(), err.toString(), errval) !=0)
				return -1.0;

		}
		if (s.value < 0) s.value = 0;
		return s.value;
	}

	private double evaporationAt(double avgzv) {
		// Uses the field timeStep, which is routeStep's current sub-step length. A NO_VALUE stage
		// passes through, and a NO_VALUE result from the method counts as 0.
		if (avgzv == NO_VALUE) return NO_VALUE;
		double sume = 0;
		double e = evaporation.interpolate(avgzv, timeStep);
		if (e != NO_VALUE) sume += e;
		return sume;
	}

	private int applyControlsAt(HecTime t, double stgvlu) {
		// Sums every control's applyTime code; routeStep treats a negative total as failure.
		int err = 0;
		
		int count = allControls.size();
		for (int i = 0; i < count; i++) {
			OutflowControl c = (OutflowControl) allControls.get(i);
			err += c.applyTime(t, stgvlu);
		}
		return err;
	}

	/** Continuity residual of the current step for a trial end elevation. */
	protected double stageResidual(double z) {
		// Continuity residual in flow units: the storage change over timeStep, minus average
		// inflow, plus the mean of start and end total outflow, plus evaporation per second. It is
		// zero at the balanced stage: storage going from 1000 to 1360 over 60 s gives 6, and with
		// inflow 10, outflows 3 and 5 averaging 4 and no evaporation, 6 - 10 + 4 = 0.
		double error, E, f1, f2, Qt;
		boolean doLow = false;
		
		if (z < getMinElevation(2) - 1.0) doLow = true;
		
		nextStorage = storageAt(z);
		f1 = computeOutflow(z,false);
		f2 = computeOutflow(z,true);
		if (f1 == NO_VALUE || f2 == NO_VALUE)
			nextFlow = NO_VALUE;
		else
			nextFlow = f1 + f2;

		// A failed flow, or a storage lookup failure that storageAt signals with -1.0, reports
		// error 40242 and returns NO_VALUE to the root finder.
		if (nextFlow == NO_VALUE || 
			nextStorage == NO_VALUE ||
			nextStorage < 0) {
			Object[] args = new Object[1];
			args[0] = getBasinComponent().getName();
			ErrorProcessor.notifyError(40242,
				args,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			return NO_VALUE;
		}
		
		double avgZv = (currentStage+z)/2.0;
		E = evaporationAt(avgZv) / (double) timeStep;

		Qt = (nextStorage-previousStorage)/(double) timeStep-averageInflow
			+(nextFlow+previousFlow)/2.0+E;
		error = Qt;
		return error;
	}

	protected double findStage(UnaryDoubleFunction f, double z, double target, double tolerance) {
		// The root is bracketed between z and z+0.25 and bounded below by the lowest table
		// elevation; the root finder is created once and reused. Callers test the result against
		// NO_VALUE.
		double lowerZ = z, upperZ = z + 0.25;
		if (rootFinder == null) rootFinder = new RootFinder();
		rootFinder.setBounds(elevationValues[0], 1.7E308);
		z = rootFinder.findRoot(f, target, lowerZ, upperZ, tolerance);
		return z;
	}

	/** Fetch the time series associated with this reservoir route. */
	@Override
	public List getTimeSeries() {
		// Auxiliary flow and auxiliary tailwater series are added only when a diversion exists,
		// and each control's series is labelled with its outflow name.
		List l = super.getTimeSeries();
		if (isFlowSpecified()) {
			HmsTimeSeries hs = getOptionalTimeSeries();
			if (hs != null) {
				TimeSeriesType t = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AUXILIARY_FLOW);
				hs.setTimeSeriesType(t);
				l.add(hs);
			}
			if (getAuxiliaryTailwater().hasTailwaterStage2()) {
				HmsTimeSeries ts = 
						getAuxiliaryTailwater().getStageRecord().getTimeSeries();
				if (ts != null) {
					ts.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AUX_TAILWATER_STAGE));
					l.add(ts);
				}
			}
		}
		if (getTailwater().hasTailwaterStage2()) {
			HmsTimeSeries h = getTailwater().getStageRecord().getTimeSeries();
			if (h != null) {
				TimeSeriesType t = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.TAILWATER_STAGE);
				h.setTimeSeriesType(t);
				l.add(h);
			}
		}
		
		collectControls();
		Iterator itor = allControls.iterator();
		while (itor.hasNext()) {
			OutflowControl c = (OutflowControl) itor.next();
			HmsTimeSeries h = c.getTimeSeries();
			if (h != null) {
				TimeSeriesType t = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW,c.getOutflowName());
				h.setTimeSeriesType(t);
				l.add(h);
			}
		}
		if (getEvaporation() != null)
			l.addAll(getEvaporation().getTimeSeries());
		
		return l;
	}

	/** Return the TimeSeriesData object used to store the auxiliary flow. */
	@Override
	public TimeSeriesData getOptionalSeries() {
		// Created on first use with units M3/S and CFS, using the factor UnitValue gives for codes
		// 120 and 220.
		if (optionalSeries == null) {
			double v = UnitValue.conversionFactor(120, 220);
			optionalSeries = new TimeSeriesData(
					DssDataType.INST_VAL,
					2,
					new UnitValue("M3/S", "CFS", v));
			optionalSeries.setType(TimeSeriesTypeEnum.AUXILIARY_FLOW);
		}
		return optionalSeries;
	}

	/** Return the time series associated with the auxiliary flow. */
	@Override
	public HmsTimeSeries getOptionalTimeSeries() {
		return getOptionalSeries().getTimeSeries();
	}

	/**
	 * Read the auxiliary flow for the specified time window from its associated
	 * time series.
	 * 
	 * @param fillPreviousTimeStep
	 *            Whether the series should be reset before reading.
	 */
	@Override
	public int fetchObservedValues(boolean fillPreviousTimeStep,
		doubleArrayContainer dac) {
		
		ReservoirElement element = getBasinComponent();
		HmsTimeSeries tt = getOptionalTimeSeries();
		
		int count = 0;
		// With fillPreviousTimeStep set, a dirty series first receives the element's B part and
		// the default C part, and is then reset before reading. A count below -2 is reported but
		// still returned.
		if (fillPreviousTimeStep) {
			if (tt.dirty()) {
				tt.setBPart(element.getBPart());
				tt.setCPart(DataUtil.defaultCPart());
			}
			tt.reset();
			count = 0;
		}
		count = tt.read(dac);

		if (count < -2) {
			Object[] arg = new Object[2];
			arg[0] = element.getName();
			arg[1] = tt.pathname();
			ErrorProcessor.notifyError(40262,arg,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		}
		
		return count;
	}

	/** Add all component and child components TimeSeries to the supplied collection. */
	@Override
	public void collectSeries(DataCollection collection) {
		super.collectSeries(collection);
		getTailwater().addDataReferences(collection);
		getAuxiliaryTailwater().addDataReferences(collection);
		
		// Walks the per-kind lists directly, so it does not depend on collectControls.
		Iterator itor = outflowControls.iterator();
		while (itor.hasNext()) {
			OutflowControl2 o = (OutflowControl2) itor.next();
			o.handleData(collection);
		}
		itor = damTops.iterator();
		while (itor.hasNext()) {
			DamTop d = (DamTop) itor.next();
			d.handleData(collection);
		}
		itor = spillways.iterator();
		while (itor.hasNext()) {
			Spillway s = (Spillway) itor.next();
			s.handleData(collection);
		}
		itor = pumps.iterator();
		while (itor.hasNext()) {
			PumpOutflowControl p = (PumpOutflowControl) itor.next();
			p.handleData(collection);
		}
		if (breach != null) breach.handleData(collection);
		if (seepage != null) seepage.handleData(collection);
		if (gageRelease != null) gageRelease.handleData(collection);
		if (evaporation != null) evaporation.onDataChanged(collection);
	}

	@Override
	public int renameStageGage(String oldGage, String newGage, TimeSeriesGageType gt)  {
		// Counts every reference renamed: the superclass's, each tailwater whose stage gage
		// matches under the name comparator, and evaporation's. Tailwaters are checked only for
		// STAGE_GAGE.
		int count = super.renameStageGage(oldGage, newGage, gt);
		if (gt.equals(TimeSeriesGageType.STAGE_GAGE)) {
			ReservoirTailwater defaultTailwater = this.getTailwater();
			if (DataUtil.getNameComparator().equals(oldGage, defaultTailwater.getStageGageName())) {
				defaultTailwater.setStageGageName(newGage);
				count++;
			}
			ReservoirTailwater auxTailwater = this.getAuxiliaryTailwater();
			if (DataUtil.getNameComparator().equals(oldGage, auxTailwater.getStageGageName())) {
				auxTailwater.setStageGageName(newGage);
				count++;
			}
		}
		count += getEvaporation().setTimeSeries(oldGage, newGage, gt);
		return count;
	}

	/**
	 * Clear the reference to the gage if it is being used by this model
	 * component. Also called when the gage is removed.
	 * 
	 * @return The number of times the specified gage name was found.
	 */
	@Override
	public int clearStageGage(String gageName, TimeSeriesGageType gt) {
		// Same counting as renameStageGage, except that matching tailwater gage names are cleared
		// to empty.
		int count = super.clearStageGage(gageName, gt);
		if (gt.equals(TimeSeriesGageType.STAGE_GAGE)) {
			ReservoirTailwater defaultTailwater = this.getTailwater();
			if (DataUtil.getNameComparator().equals(gageName, defaultTailwater.getStageGageName())) {
				defaultTailwater.setStageGageName("");
				count++;
			}
			ReservoirTailwater auxTailwater = this.getAuxiliaryTailwater();
			if (DataUtil.getNameComparator().equals(gageName,
					auxTailwater.getStageGageName())) {
				auxTailwater.setStageGageName("");
				count++;
			}
		}
		count += getEvaporation().setTimeSeries(gageName, gt);
		return count;
	}

	@Override
	public int renameTable(String oldName, String newName, PairedDataType tt)  {
		// Tailwater rating tables are checked only for STAGE_FLOW_TABLE, while every collected
		// control and the evaporation method are asked whatever the type.
		int count = super.renameTable(oldName, newName, tt);
		if (tt.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			ReservoirTailwater defaultTailwater = this.getTailwater();
			if (DataUtil.getNameComparator().equals(oldName, defaultTailwater.getRatingTableName())) {
				defaultTailwater.setRatingTableName(newName);
				count++;
			}
			ReservoirTailwater auxTailwater = this.getAuxiliaryTailwater();
			if (DataUtil.getNameComparator().equals(oldName, auxTailwater.getRatingTableName())) {
				auxTailwater.setRatingTableName(newName);
				count++;
			}
		}
		collectControls();
		int gates = allControls.size();
		for (int i = 0; i < gates; ++i) {
			OutflowControl gate = (OutflowControl) allControls.get(i);
			count += gate.addPairedValue(oldName, newName, tt);
		}
		count += getEvaporation().setPairedData(oldName, newName, tt);
		return count;
	}

	/**
	 * Clear the reference to the table if it is being used by this model
	 * component. Also called when the table is removed.
	 * 
	 * @return The number of times the table name was found.
	 */
	@Override
	public int clearTable(String oldName, PairedDataType tt) {
		int count = super.clearTable(oldName, tt);
		if (tt.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			ReservoirTailwater defaultTailwater = this.getTailwater();
			if (DataUtil.getNameComparator().equals(oldName,
					defaultTailwater.getRatingTableName())) {
				defaultTailwater.setRatingTableName("");
				count++;
			}
			ReservoirTailwater auxTailwater = this.getAuxiliaryTailwater();
			if (DataUtil.getNameComparator().equals(oldName, auxTailwater.getRatingTableName())) {
				auxTailwater.setRatingTableName("");
				count++;
			}
		}
		collectControls();
		int gates = allControls.size();
		for (int i = 0; i < gates; ++i) {
			OutflowControl gate = (OutflowControl) allControls.get(i);
			count += gate.addPairedData(oldName, tt);
		}
		count += getEvaporation().setPairedData(oldName, tt);
		return count;
	}

	/** Spillway type, configuration, etc. changed. */
	public void notifySpillwayChanged(Spillway s) {
		// Listeners that are not ReservoirRouteListener are skipped by catching the failed cast.
		notifyListenersChanged();
		this.getBasinComponent().markChanged();
		Iterator itor = getListenersCopy().iterator();
		while (itor.hasNext()) {
			try {
				((ReservoirRouteListener) itor.next()).
						spillwayChanged(s);
			} catch (ClassCastException cex) {}
		}
	}

	private void notifyAdaptiveChanged() {
		notifyListenersChanged();
		Iterator itor = getListenersCopy().iterator();
		while (itor.hasNext()) {
			try {
				((ReservoirRouteListener) itor.next()).
					adaptiveChanged(this.adaptive);
			} catch (ClassCastException cex) {}
		}
	}

	private void notifyControlReplaced(OutflowControlType ro, int index) {
		notifyListenersChanged();
		Iterator itor = getListenersCopy().iterator();
		while (itor.hasNext()) {
			try {
				((ReservoirRouteListener) itor.next()).
						controlReplaced(ro, index);
			} catch (ClassCastException cex) {}
		}
	}

	private void notifyControlAdded(OutflowControl c) {
		notifyListenersChanged();
		this.getBasinComponent().markChanged();
		Iterator itor = getListenersCopy().iterator();
		while (itor.hasNext()) {
			try {
				((ReservoirRouteListener) itor.next()).
						controlAdded(c);
			} catch (ClassCastException cex) {}
		}
	}

	private void notifyControlRemoved(OutflowControl c) {
		notifyListenersChanged();
		this.getBasinComponent().markChanged();
		Iterator itor = getListenersCopy().iterator();
		while (itor.hasNext()) {
			try {
				((ReservoirRouteListener) itor.next()).
						controlRemoved(c);
			} catch (ClassCastException cex) {}
		}
	}
	
	/** An option is added or removed from a dam top, spillway, etc. */
	public void notifyControlChanged(OutflowControl oo) {
		notifyListenersChanged();
		this.getBasinComponent().notifyOutflowControlChanged(oo);
		Iterator itor = getListenersCopy().iterator();
		while (itor.hasNext()) {
			try {
				((ReservoirRouteListener) itor.next()).
						controlChanged(oo);
			} catch (ClassCastException cex) {}
		}
	}

	/** Evaporation option changed. */
	public void notifyEvaporationChanged() {
		notifyListenersChanged();
		// Reads evaporation's loss method once per listener, so evaporation must be set before
		// this runs.
		Iterator itor = getListenersCopy().iterator(); 
		while (itor.hasNext()) {
			try {
				((ReservoirRouteListener) itor.next()).
						evaporationChanged(this.evaporation.getLossMethod());
			} catch (ClassCastException cex) {}
		}
	}

	@Override
	protected void replaceTable(ModelParameter s) {
		// Listeners receive the new value under the initial variable that matches the parameter
		// type; any other type sends nothing.
		replaceModelTable(s);
		List l = getListenersCopy();
		HecDouble d = new ParameterValue(s.getValue()).getValue();
		ControlledOutflowRouteParameterType ct = (ControlledOutflowRouteParameterType)s.getType();
		Iterator itor = l.iterator();
		while (itor.hasNext()) {
			try {
				ReservoirRouteListener rrl = (ReservoirRouteListener) itor.next();
				switch (ct) {
					case INITIAL_ELEVATION:
						rrl.initialValueChanged(ReservoirInitialVariable.ELEVATION,d);
						break;
					case INITIAL_OUTFLOW:
						rrl.initialValueChanged(ReservoirInitialVariable.OUTFLOW,d);
						break;
					case INITIAL_STORAGE:
						rrl.initialValueChanged(ReservoirInitialVariable.STORAGE,d);
						break;
					default:
				}
			} catch (ClassCastException ccex) {}
		}
	}

	@Override
	public int applyTableValue(ModelParameter s, HecDouble d) {
		int count = 0;
		// Parameters not of this route's type are offered to every collected control, and the
		// matches are counted. This route's own three types set the initial value and count one,
		// and any other of its types is rejected.
		if (!(s.getType() instanceof ControlledOutflowRouteParameterType)) {
			collectControls();
			List l = getAllControls();
			Iterator itor = l.iterator();
			OutflowControl oc;
			while (itor.hasNext()) {
				oc = (OutflowControl) itor.next();
				count += oc.applyDouble(s,d);
			}
			return count;
		}
		ControlledOutflowRouteParameterType ct = (ControlledOutflowRouteParameterType)s.getType();
		switch (ct) {
			case INITIAL_ELEVATION:
				this.setInitialFromValue(ReservoirInitialVariable.ELEVATION,d);
				count++;
				break;
			case INITIAL_OUTFLOW:
				this.setInitialFromValue(ReservoirInitialVariable.OUTFLOW,d);
				count++;
				break;
			case INITIAL_STORAGE:
				this.setInitialFromValue(ReservoirInitialVariable.STORAGE,d);
				count++;
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + ct);
		}
		return count;
	}

	@Override
	public ParameterValue getTableValue(ModelParameter s) {
		ParameterValue pv;
		
		// For a control parameter, returns the first defined result among the controls as last
		// collected, or else the last undefined one; with no controls it returns an empty
		// ParameterValue.
		pv = new ParameterValue();
		if (!(s.getType() instanceof ControlledOutflowRouteParameterType)) {
			List l = getAllControls();
			Iterator itor = l.iterator();
			OutflowControl oc;
			while (itor.hasNext()) {
				oc = (OutflowControl) itor.next();
				pv = oc.getResult(s);
				if (pv.isDefined())
					return pv;
			}
			return pv;
		}
		ControlledOutflowRouteParameterType ct = (ControlledOutflowRouteParameterType)s.getType();
		switch (ct) {
			case INITIAL_ELEVATION:
				pv = new ParameterValue(this.getElevationTable().getValue());
				break;
			case INITIAL_OUTFLOW:
				pv = new ParameterValue(this.getOutflowTable().getValue());
				break;
			case INITIAL_STORAGE:
				pv = new ParameterValue(this.getStorageTable().getValue());
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + ct);
		}
		return pv;
	}

	@Override
	public ParameterOwner visit(ModelParameter s) {
		// Returns the first control that owns the parameter; this route owns its three
		// initial-value types.
		ParameterOwner o = null;
		if (!(s.getType() instanceof ControlledOutflowRouteParameterType)) {
			collectControls();
			List l = getAllControls();
			Iterator itor = l.iterator();
			OutflowControl oc;
			while (itor.hasNext()) {
				oc = (OutflowControl) itor.next();
				o = oc.visit(s);
				if (o != null)
					break;
			}
			return o;
		}
		ControlledOutflowRouteParameterType ct = (ControlledOutflowRouteParameterType)s.getType();
		switch (ct) {
			case INITIAL_ELEVATION:
			case INITIAL_OUTFLOW:
			case INITIAL_STORAGE:
				o = this;
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + ct);
		}
		return o;
	}

	@Override
	public List getRouteTables() {
		// Only the table for the current initial variable is listed, followed by every control's
		// children.
		List l = new ArrayList();
		
		switch(this.getInitialVariable()) {
			case STORAGE:
				l.add(this.getStorageTable());
				break;
			case ELEVATION:
				l.add(this.getElevationTable());
				break;
			case OUTFLOW:
				l.add(this.getOutflowTable());
				break;
			default:
				break;
		}

		collectControls();
		Iterator itor=this.getAllControls().iterator();
		for (;itor.hasNext();) {
			OutflowControl oc = (OutflowControl) itor.next();
			l.addAll(oc.getChildren());
		}
		return l;
	}
	
	public static Parameter2 createParameter(String type, int e) {
		// Matches the internal name ignoring case and returns a copy in unit system e; an unknown
		// name throws IllegalArgumentException.
		Parameter2 p2 = null;
		Iterator itor = PARAMETERS.iterator();
		while (itor.hasNext()) {
			p2 = (Parameter2) itor.next();
			if (p2.getInternalName().equalsIgnoreCase(type) && (p2 instanceof ModelParameter))
				return new ModelParameter((ModelParameter)p2,e);
		}
		throw new IllegalArgumentException(type + " is not a valid ContolledOutflowRoute parameter");
	}
}
