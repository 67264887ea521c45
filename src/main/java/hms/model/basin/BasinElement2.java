/*
 * Models one subbasin of a basin model as a set of replaceable method components: canopy, surface
 * and loss rate (each with an optional second instance for a second kinematic wave plane),
 * transform, baseflow, water quality and erosion, fed by a meteorology subbasin of the same name.
 * The method setters and copy methods build a component through a factory dispatch, dispose the
 * one it replaces, assign plane partitions and notify listeners. A run goes through
 * prepareComputation, resetTimeSeries and getSecondaryCount, or the per-step prepareStep,
 * computeStep and computeRunStep methods. At each stage the element picks one of three paths: a
 * grid cell, a gridded snow simulation, or one or two BasinTimeSteppers. It then routes excess
 * through the transform, adds baseflow, scales by the flow ratios and finishes with blend, stage
 * and residual snow water equivalent. Lazily created series hold the combined kinematic wave plane
 * results and the observed and residual SWE.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ProgramSettings;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.basin.baseflow.NoBaseflowMethod;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.canopy.NullCanopy;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.lossrate.ExponentialLoss;
import hms.model.basin.lossrate.GreenAmptLossRate;
import hms.model.basin.lossrate.GriddedDeficitConstantConfig;
import hms.model.basin.lossrate.GriddedGreenAmpt;
import hms.model.basin.lossrate.GriddedScsLossRate;
import hms.model.basin.lossrate.GriddedSoilMoistureLossRate;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.lossrate.SmithParlangeLossRate;
import hms.model.basin.lossrate.SoilMoistureAccount;
import hms.model.basin.lossrate.SoilMoistureAccount2;
import hms.model.basin.sediment.BuildUpWashOff;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.sediment.ErosionState;
import hms.model.basin.sediment.GridData2;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.sediment.RhemErosionMethod;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.basin.surface.NullSurfaceModel;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.NoTransform;
import hms.model.basin.transform.SGraphTransform;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformComponent;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.basin.transform.TransformSource;
import hms.model.basin.transform.UserUHTransform;
import hms.model.basin.waterquality.GageWaterQuality2;
import hms.model.basin.waterquality.UniformWaterQuality2;
import hms.model.basin.waterquality.WaterQualityBlock;
import hms.model.basin.waterquality.WaterQualityComponent;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.data.statistics.BasinStatistics;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.EvapotransSettings;
import hms.model.met.radiation.RadiationBase;
import hms.model.met.snow.SnowComputation;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Each component field is owned by this element: replacing it disposes or releases the old one,
 * and dispose() does the same for all of them. The component setters, copy methods and the
 * getCanopy1-style getters are synchronized on the instance, so a component swap and a read
 * through those getters do not interleave.
 */
public class BasinElement2 extends BasinComponent {

	/** Unit system the subbasin keeps its series in: metric. */
	private static final int UNIT_SYSTEM = 2;

	/**
	 * Meteorology element bound by setMetModel. Paths such as setTimeWindow, resetComponents and
	 * computeStep call getSubbasin() directly, so a met model must be set before a run.
	 */
	protected Subbasin subbasin;
	/**
	 * First-plane canopy. Its partition is 0 when it is the only canopy and 1 when a second canopy
	 * exists.
	 */
	protected Canopy canopy1;
	/**
	 * Second-plane canopy, surface and loss rate. setTransformMethod disposes all three whenever a
	 * transform other than kinematic wave is chosen, and creates any that are absent when
	 * kinematic wave is chosen.
	 */
	protected Canopy canopy2;
	protected SurfaceComponent surface1;
	protected SurfaceComponent surface2;
	/**
	 * Loss rates of the two planes. A loss rate that implements LossRateCalculator is stepped by a
	 * BasinTimeStepper; any other loss rate computes itself when isDirty reports a change.
	 */
	protected LossRateBase lossRate1;
	protected LossRateBase lossRate2;
	/**
	 * Transform, baseflow, water quality and erosion have one instance each. The copy methods for
	 * these assign the field themselves as well as returning it.
	 */
	protected TransformComponent transform;
	protected AbstractBaseflowMethod baseflow;
	protected WaterQualityComponent waterQuality;
	protected ErosionParams erosion;

	/** Flow ratio applied to the computed subbasin outflow */
	protected ParameterValue flowRatio;
	/**
	 * Plain-double flow ratio set through setFlowRatioValue. The constructor sets it to the marker
	 * value -3.4028234663852886E38, which prepareStep and applyScaleFactor both treat as no ratio.
	 */
	protected double flowRatioValue;

	/**
	 * Elevation band simulation that is used only while the meteorology's snow method is gridded.
	 * ensureSimulation creates it or disposes it so that it matches the current snow method.
	 */
	private BasinSimulation simulation = null;
	/**
	 * Present only while the transform is modified Clark, because setTransformMethod creates it or
	 * sets it to null. When it is set, the canopy, surface and loss are stepped cell by cell
	 * instead of through the steppers.
	 */
	private GridCell gridCell = null;

	/**
	 * Steppers for plane 1 and plane 2, built by prepareComputation or resetTimeSeries, used by
	 * computeStep and closed by finish(). stepper2 stays null unless lossRate2 exists, is active
	 * and is a LossRateCalculator.
	 */
	private BasinTimeStepper stepper1;
	private BasinTimeStepper stepper2;

	/**
	 * Name of the observed SWE gage. setSweGage stores an empty name when given null or empty
	 * input, and every check in this class treats an empty name as no gage.
	 */
	private String sweGageName;
	/**
	 * Observed and residual SWE series, created on first use by observedSweSeries and
	 * residualSweSeries. dispose and the copy constructor reset them to null so that they are
	 * rebuilt when next needed.
	 */
	private TimeSeriesData observedSwe;
	private TimeSeriesData residualSwe;

	/**
	 * Set once computeObservedSwe has filled the observed series from the gage. It is cleared by a
	 * gage change, by setTimeWindow without a gage, or by a rename that moves the path away, and
	 * clearing it also clears residualReady.
	 */
	boolean sweValid = false;
	/**
	 * Set once computeResidualSwe has stored computed minus observed SWE. getResidualSwe
	 * recomputes the residual while this is false.
	 */
	private boolean residualReady = false;
	/**
	 * Listener on the SWE gage. It is rebuilt each time the gage changes, and dispose releases it.
	 */
	private DirtyFlagSeriesListener sweListener;

	/**
	 * Reentrancy guards for the canopy, surface and loss method-changed notifications. If a
	 * listener calls back into a setter while its notification is running, the nested notification
	 * returns at once instead of starting a second round.
	 */
	private boolean canopyNotifying;
	private boolean surfaceNotifying;
	private boolean lossNotifying;

	/**
	 * This element's own computed flag. isComputed also requires the base class flag, markComputed
	 * sets this one, and clearComputed and invalidate clear it.
	 */
	private boolean computed;

	/**
	 * Combined kinematic wave plane results, each created on first use. kinematicPerCum holds the
	 * weighted excess of each interval and kinematicInstCum its running total; plainPerCum and
	 * plainInstCum hold the same two series for loss.
	 */
	private TimeSeriesData kinematicPerCum;
	private TimeSeriesData kinematicInstCum;
	private TimeSeriesData plainPerCum;
	private TimeSeriesData plainInstCum;

	/**
	 * Creates a new instance of the subbasin
	 * 
	 * @param name
	 *            used to identify this subbasin in a basin model
	 * @param placement
	 *            supplies the initial computation methods of this subbasin
	 * @param index
	 *            index of this subbasin in the basin model
	 * @param basinModel
	 *            is the basin model this subbasin is part of
	 */
	public BasinElement2(String name, ProgramSettings placement, int index,
			BasinModel basinModel, double x, double y,
			double xmid, double ymid) {
		// The setters below run in canopy, surface, loss, transform, baseflow order. So when the
		// default transform is kinematic wave, setTransformMethod already finds the first-plane
		// components and builds the second plane from their methods.
		super(name, index, basinModel, x, y, xmid,
				ymid);

		// prepareStep applies this parameter only while isDefined() is true.
		flowRatio = new ParameterValue(Constants.MAXIMUM_DEFICIT_AT_START,
				UNIT_SYSTEM);
		// The marker value means prepareStep skips this second ratio until setFlowRatioValue is
		// called.
		flowRatioValue = -3.4028234663852886E38;
		sweGageName = "";
		observedSwe = null;
		residualSwe = null;

		setCanopyMethod(placement.getDefaultCanopyMethod());
		setSurfaceMethod(placement.getDefaultSurfaceMethod());
		setLossRateMethod(placement.getDefaultLossMethod());
		setTransformMethod(placement.getDefaultTransformMethod());
		setBaseflowMethod(placement.getDefaultBaseflowMethod());
		// Water quality always starts as the ZERO method. onInitialized later keeps a component or
		// clears it, depending on whether water quality is enabled.
		createWaterQuality(SubbasinQualityMethod.ZERO);
		setErosionMethod(placement.getDefaultErosionMethod());

		lossNotifying = false;
	}

	/**
	 * Creates a copy of the subbasin for a different basin model
	 * 
	 * @param basin
	 *            this subbasin will be part of
	 * @param source
	 *            the source of the data to copy
	 */
	public BasinElement2(BasinModel basin, BasinElement2 source) {
		// The copy gets no meteorology element here; setMetModel binds it once the new basin model
		// has a met model.
		super(basin, source);
		subbasin = null;
		flowRatio = new ParameterValue(Constants.MAXIMUM_DEFICIT_AT_START,
				UNIT_SYSTEM);
		// The value is copied only when it is defined, so an undefined source leaves the new
		// parameter exactly as constructed.
		if (source.flowRatio.isDefined()) {
			flowRatio.setHecValue(source.flowRatio.getValue());
		}
		flowRatioValue = source.flowRatioValue;

		sweGageName = source.sweGageName;
		observedSwe = null;
		residualSwe = null;
		sweListener = null;
		// The copy registers its own listener on the SWE gage, looked up again by name, rather
		// than sharing the source's listener.
		if (sweGageName != null && sweGageName.length() > 0) {
			TimeSeriesGage tsg = DataManager.findTimeSeriesGage(sweGageName,
					TimeSeriesGageType.SWE_GAGE);
			if (tsg != null) {
				sweListener = new DirtyFlagSeriesListener(this, tsg);
			}
		}

		// Every component is rebuilt for this element through the copy dispatchers. Second-plane
		// components are copied only when the source has them, so a single-plane source leaves
		// them null.
		canopy1 = copyCanopy(source.canopy1);
		if (source.canopy2 != null) {
			canopy2 = copyCanopy(source.canopy2);
		}

		surface1 = copySurface(source.surface1);
		if (source.surface2 != null) {
			surface2 = copySurface(source.surface2);
		}

		lossRate1 = copyLossRate(source.lossRate1);
		if (source.lossRate2 != null) {
			lossRate2 = copyLossRate(source.lossRate2);
		}
		// copyTransform, copyBaseflow, copyWaterQuality and copyErosion assign the field
		// themselves, so each assignment here stores the same object the method already set.
		transform = copyTransform(source.transform);
		baseflow = copyBaseflow(source.baseflow);
		waterQuality = copyWaterQuality(source.waterQuality);
		erosion = copyErosion(source.erosion);

		// The grid cell is copied from the source's cell. setTransformMethod, in contrast, builds
		// a fresh GridCell whenever modified Clark is chosen.
		if (source.gridCell != null) {
			gridCell = new GridCell(this, source.gridCell);
		}
		lossNotifying = false;
	}

	@Override
	public boolean isStopRequested() {
		return super.isStopRequested();
	}

	/**
	 * Disposes or releases every owned component, the SWE listener, the simulation and the grid
	 * cell, and nulls each field so that later calls see no components. super.dispose() runs last.
	 */
	@Override
	public void dispose() {
		// Canopy element
		if (canopy1 != null) {
			canopy1.dispose();
			canopy1 = null;
		}
		if (canopy2 != null) {
			canopy2.dispose();
			canopy2 = null;
		}
		// Surface element
		if (surface1 != null) {
			surface1.dispose();
			surface1 = null;
		}
		if (surface2 != null) {
			surface2.dispose();
			surface2 = null;
		}
		// Precipitation loss element
		if (lossRate1 != null) {
			lossRate1.dispose();
			lossRate1 = null;
		}
		if (lossRate2 != null) {
			lossRate2.dispose();
			lossRate2 = null;
		}
		// Transform element
		if (transform != null) {
			transform.dispose();
			transform = null;
		}
		// Baseflow element
		if (baseflow != null) {
			baseflow.dispose();
			baseflow = null;
		}

		if (waterQuality != null) {
			waterQuality.dispose();
			waterQuality = null;
		}

		if (erosion != null) {
			erosion.release();
			erosion = null;
		}

		if (sweListener != null) {
			sweListener.release();
			sweListener = null;
		}
		observedSwe = null;
		residualSwe = null;
		flowRatio = null;
		subbasin = null;

		if (simulation != null) {
			simulation.dispose();
			simulation = null;
		}
		if (gridCell != null) {
			gridCell.release();
			gridCell = null;
		}

		super.dispose();
	}

	/**
	 * Returns true if this subbasin has a grid cell.
	 * 
	 * @return true if there is a grid cell
	 */
	public boolean hasGridCell() {
		if (gridCell != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the grid cell if one exists
	 * 
	 * @return grid cell
	 */
	public GridCell getGridCell() {
		return gridCell;
	}

	/**
	 * Sets the canopy method for this subbasin. Deletes old canopy. If the old
	 * canopy is the same type as the new canopy then no action is taken.
	 */
	public synchronized Canopy setCanopyMethod(CanopyMethod canopyName) {
		// A repeated choice of the current method returns early, so the canopy keeps its settings
		// and no notification is sent.
		if (canopy1 != null && canopy1.getMethod().equals(canopyName)) {
			return canopy1;
		}

		// createCanopy disposes the current canopy before building the new one, so none of the old
		// canopy's settings carry over.
		canopy1 = createCanopy(canopyName, canopy1);

		if (canopy1 != null) {
			// The first canopy is always made active. The second canopy instead keeps the active
			// flag of the one it replaces.
			canopy1.setActive(true);

			// Example: if a second canopy exists and SIMPLE is chosen, the new first canopy gets
			// partition 1 and canopy2 is set to partition 2 again; with no second canopy, the
			// first gets partition 0.
			if (canopy2 != null) {
				canopy2.setPartition(2);
				canopy1.setPartition(1);
			} else {
				canopy1.setPartition(0);
			}
		}

		// notify others that canopy has changed
		notifyCanopyMethodChanged();

		return canopy1;
	}

	/**
	 * Replaces the second plane's canopy and keeps the active flag of the canopy it replaces,
	 * which is false when there was none. A freshly added second canopy therefore stays inactive
	 * until setTransformMethod or the caller activates it. Listeners are notified only when the
	 * two canopies end up with different methods.
	 */
	public synchronized Canopy setSecondCanopyMethod(CanopyMethod canopyName) {
		if (canopy2 != null && canopy2.getMethod().equals(canopyName)) {
			return canopy2;
		}

		boolean active = false;
		if (canopy2 != null) {
			active = canopy2.isActive();
		}

		canopy2 = createCanopy(canopyName, canopy2);

		if (canopy2 != null) {
			canopy2.setActive(active);

			canopy2.setPartition(2);
			if (canopy1 != null) {
				canopy1.setPartition(1);
			}
		}

		if (canopy1 == null || !canopy1.getMethod().equals(canopy2.getMethod())) {
			// notify others that canopy has changed
			notifyCanopyMethodChanged();
		}

		return canopy2;
	}

	/** Sets the Surface model for subbasin */
	public synchronized SurfaceComponent setSurfaceMethod(SurfaceMethod name) {
		if (surface1 != null && surface1.getMethod().equals(name)) {
			return surface1;
		}
		// createSurface returns null for a method it has no branch for; surface1 is then null and
		// the partition steps are skipped.
		surface1 = createSurface(name, surface1);
		if (surface1 != null) {
			surface1.setActive(true);
			if (surface2 != null) {
				surface2.setPartition(2);
				surface1.setPartition(1);
			} else {
				surface1.setPartition(0);
			}
		}

		// notify others that surface has changed
		notifySurfaceMethodChanged();
		return surface1;
	}

	/**
	 * Second-plane counterpart of setSurfaceMethod. It keeps the replaced surface's active flag,
	 * sets partition 2 here and partition 1 on the first surface, and notifies only when the two
	 * surface methods differ.
	 */
	public synchronized SurfaceComponent setSecondSurfaceMethod(
			SurfaceMethod surfaceName) {
		if (surface2 != null && surface2.getMethod().equals(surfaceName)) {
			return surface2;
		}

		boolean active = false;
		if (surface2 != null) {
			active = surface2.isActive();
		}
		surface2 = createSurface(surfaceName, surface2);

		if (surface2 != null) {
			surface2.setActive(active);
			surface2.setPartition(2);
			if (surface1 != null) {
				surface1.setPartition(1);
			}
		}

		if (surface1 == null || !surface1.getMethod().equals(surface2.getMethod())) {
			// notify others that surface has changed
			notifySurfaceMethodChanged();
		}

		return surface2;
	}

	/**
	 * Replaces the first plane's loss rate by the same rules as setCanopyMethod. The new loss rate
	 * is active, with partition 0 alone or 1 beside a second loss rate.
	 */
	public synchronized LossRateBase setLossRateMethod(LossRateMethod lossName) {
		if (lossRate1 != null && lossRate1.getMethod().equals(lossName)) {
			return lossRate1;
		}

		lossRate1 = createLossRate(lossName, lossRate1);
		if (lossRate1 != null) {
			lossRate1.setActive(true);

			// if use second loss method
			if (lossRate2 != null) {
				lossRate2.setPartition(2);
				lossRate1.setPartition(1);
			} else {
				lossRate1.setPartition(0);
			}
		}

		// notify others that loss rate has changed
		notifyLossRateMethodChanged();

		return lossRate1;
	}

	/**
	 * Second-plane loss rate. It inherits the active flag of the loss rate it replaces, and
	 * listeners hear of it only when its method differs from the first plane's.
	 */
	public synchronized LossRateBase setSecondLossRateMethod(
			LossRateMethod lossName) {
		if (lossRate2 != null && lossRate2.getMethod().equals(lossName)) {
			return lossRate2;
		}

		// determine if the loss method is active
		boolean active = false;
		if (lossRate2 != null) {
			active = lossRate2.isActive();
		}

		lossRate2 = createLossRate(lossName, lossRate2);

		if (lossRate2 != null) {
			lossRate2.setActive(active);

			lossRate2.setPartition(2);
			if (lossRate1 != null) {
				lossRate1.setPartition(1);
			}
		}

		if (lossRate1 == null || !lossRate1.getMethod().equals(lossRate2.getMethod())) {
			// notify others that loss rate has changed
			notifyLossRateMethodChanged();
		}

		return lossRate2;
	}

	/**
	 * Sets the transform method for subbasin. Deletes old transform model. If
	 * the input method is the same as the existing method then no action is
	 * taken.
	 */
	public synchronized TransformComponent setTransformMethod(
			TransformMethod transformName) {
		if (transform != null && transform.getMethod().equals(transformName)) {
			return transform;
		}

		// Unlike the canopy, surface and loss setters, this setter disposes the old transform
		// itself rather than through a create helper.
		if (transform != null) {
			transform.dispose();
			transform = null;
		}
		// A method with no branch below leaves transform null.
		if (transformName.equals(TransformMethod.SNYDER)) {
			transform = new TransformSource(this);
		} else if (transformName.equals(TransformMethod.CLARK)) {
			transform = new ClarkMethod(this);
		} else if (transformName.equals(TransformMethod.MOD_CLARK)) {
			transform = new TransformSettings(this);
		} else if (transformName.equals(TransformMethod.SCS_TRANSFORM)) {
			transform = new ScsTransform(this);
		} else if (transformName.equals(TransformMethod.TABULAR_TRANSFORM)) {
			transform = new UserUHTransform(this);
		} else if (transformName.equals(TransformMethod.KINEMATIC_WAVE)) {
			transform = new KinematicWaveTransform(this);
		} else if (transformName.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
			transform = new SGraphTransform(this);
		} else if (transformName.equals(TransformMethod.UNSPECIFIED_TRANSFORM)
				|| transformName.equals(TransformMethod.TRANSFORM_NONE)) {
			transform = new NoTransform(this);
		}

		// Every transform except kinematic wave has a single plane. The second canopy, surface and
		// loss are disposed, each with its own method-changed notification, and the first ones
		// return to partition 0.
		if (!transformName.equals(TransformMethod.KINEMATIC_WAVE)) {
			if (canopy2 != null) {
				canopy2.dispose();
				canopy2 = null;
				notifyCanopyMethodChanged();
			}
			if (canopy1 != null) {
				canopy1.setPartition(0);
			}

			if (surface2 != null) {
				surface2.dispose();
				surface2 = null;
				notifySurfaceMethodChanged();
			}
			if (surface1 != null) {
				surface1.setPartition(0);
			}

			if (lossRate2 != null) {
				lossRate2.dispose();
				lossRate2 = null;
				notifyLossRateMethodChanged();
			}
			if (lossRate1 != null) {
				lossRate1.setPartition(0);
			}
		}

		// Kinematic wave has two planes. The first-plane components move to partition 1 and
		// notify, and then each absent second component is made with the first plane's method.
		if (transformName.equals(TransformMethod.KINEMATIC_WAVE)) {
			if (canopy1 != null) {
				canopy1.setPartition(1);
				notifyCanopyMethodChanged();
			}

			if (surface1 != null) {
				surface1.setPartition(1);
				notifySurfaceMethodChanged();
			}

			if (lossRate1 != null) {
				lossRate1.setPartition(1);
				notifyLossRateMethodChanged();
			}

			// the second plane computes with its own canopy, surface and loss, made with the first
			// plane's methods until others are chosen in its tabs
			if (canopy1 != null && canopy2 == null) {
				setSecondCanopyMethod(canopy1.getMethod());
			}
			if (surface1 != null && surface2 == null) {
				setSecondSurfaceMethod(surface1.getMethod());
			}
			if (lossRate1 != null && lossRate2 == null) {
				setSecondLossRateMethod(lossRate1.getMethod());
			}
			// The three second-plane components are activated only when all three exist. Example:
			// switching from Clark to kinematic wave creates canopy2, surface2 and lossRate2
			// inactive through the second setters, and this step then turns all three on.
			if (canopy2 != null && surface2 != null && lossRate2 != null) {
				canopy2.setActive(true);
				surface2.setActive(true);
				lossRate2.setActive(true);
			}
		}

		// Choosing modified Clark builds a new GridCell, and any other transform sets the field to
		// null. Because of the early return above, re-choosing modified Clark keeps the existing
		// cell.
		if (transformName.equals(TransformMethod.MOD_CLARK)) {
			gridCell = new GridCell(this);
		} else {
			gridCell = null;
		}

		// notify others that transform has changed
		notifyTransformMethodChanged();
		return transform;
	}

	/** Sets the baseflow model for subbasin */
	public synchronized AbstractBaseflowMethod setBaseflowMethod(
			BaseflowMethod name) {
		// Same pattern as the transform setter: an equal method returns the current baseflow,
		// otherwise the old baseflow is disposed and a new one is built.
		if (baseflow != null && baseflow.getMethod().equals(name)) {
			return baseflow;
		}

		if (baseflow != null) {
			baseflow.dispose();
			baseflow = null;
		}
		// A method with no branch leaves baseflow null before listeners are notified.
		if (name.equals(BaseflowMethod.RECESSION)) {
			baseflow = new RecessionBaseflow(this);
		} else if (name.equals(BaseflowMethod.BOUNDED_RECESSION)) {
			baseflow = new BoundedRecessionBaseflow(this);
		} else if (name.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
			baseflow = new MonthlyConstantBaseflow(this);
		} else if (name.equals(BaseflowMethod.NL_BOUSSINESQ)) {
			baseflow = new NonlinearBoussinesqBaseflow(this);
		} else if (name.equals(BaseflowMethod.SMA_GROUNDWATER)) {
			baseflow = new SmaGroundwaterBaseflow(this);
		} else if (name.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)
				|| name.equals(BaseflowMethod.BASEFLOW_NONE)) {
			baseflow = new NoBaseflowMethod(this);
		}

		// notify others that baseflow has changed
		notifyBaseflowMethodChanged();

		return baseflow;
	}

	/**
	 * The sediment state of the subbasin, which its erosion method writes; it is made when first
	 * asked for.
	 */
	public SedimentState getSedimentState() {
		if (getSedimentComponent() == null) {
			createSedimentComponent();
		}
		return getSedimentComponent();
	}

	/**
	 * Erosion components are released rather than disposed. NONE and UNSPECIFIED both build an
	 * ErosionState, and a method without a case leaves erosion null.
	 */
	public synchronized ErosionParams setErosionMethod(ErosionMethod name) {
		if (erosion != null && erosion.getMethod().equals(name)) {
			return erosion;
		}

		if (erosion != null) {
			erosion.release();
			erosion = null;
		}

		// GRIDDED_RHEM builds a GridData2 and RHEM builds a RhemErosionMethod; each class receives
		// this element as its owner.
		switch (name) {
		case BUILD_UP_WASH_OFF:
			erosion = new BuildUpWashOff(this);
			break;
		case GRIDDED_RHEM:
			erosion = new GridData2(this);
			break;
		case MUSLE:
			erosion = new MusleErosion(this);
			break;
		case NONE:
		case UNSPECIFIED:
			erosion = new ErosionState(this);
			break;
		case RHEM:
			erosion = new RhemErosionMethod(this);
			break;
		default:
			break;
		}

		notifyErosionMethodChanged();

		return erosion;
	}

	/**
	 * Builds the water quality component for the method and copies the previous component's
	 * settings into it before disposing the previous one. The new component is registered with the
	 * base class. Unlike the other factories, an unknown method throws IllegalArgumentException.
	 */
	private synchronized WaterQualityComponent createWaterQuality(
			SubbasinQualityMethod methodName) {

		// if the current water quality already uses the requested method
		// just return it
		if (waterQuality != null && waterQuality.getQualityMethod().equals(methodName)) {
			return waterQuality;
		}

		WaterQualityComponent previous = waterQuality;

		switch (methodName) {
		case GAGE:
			waterQuality = new hms.model.basin.waterquality.GageWaterQuality2(
					this);
			break;
		case UNIFORM:
			waterQuality = new hms.model.basin.waterquality.UniformWaterQuality2(
					this);
			break;
		case ZERO:
		case UNSPECIFIED:
			waterQuality = new hms.model.basin.waterquality.WaterQualityBlock(
					this);
			break;
		default:
			throw new IllegalArgumentException("Programmer Error: "
					+ "Unknown subbasinquailty method");
		}

		// The copy runs before dispose, so the previous component is still intact while its values
		// are read.
		if (previous != null) {
			waterQuality.copyFrom(previous);
			previous.dispose();
			previous = null;
		}

		super.setWaterQualityModel(waterQuality);

		// perform any processing necessary when the water quality method changes
		notifyWaterQualityMethodChanged();

		return waterQuality;
	}

	/**
	 * Leaves the element with no water quality component. onInitialized uses this when water
	 * quality is not enabled, and getWaterQualityMethod then reports UNSPECIFIED.
	 */
	private synchronized void clearWaterQualityMethod() {
		if (waterQuality != null) {
			waterQuality.dispose();
			waterQuality = null;
		}

		// perform any processing necessary when the water quality method changes
		notifyWaterQualityMethodChanged();
	}

	/**
	 * Counts the canopy methods that are compatible with the loss rate method
	 * of the subbasin.
	 * 
	 * @return number of methods - 0 means none are configured.
	 */
	protected int countCanopyLossMethods() {
		// Each canopy's setUptakeFromLossRate is called with the first loss rate's method. The
		// count is how many of the up to two canopies returned true, so it lies between 0 and 2.
		int cnt = 0;
		LossRateMethod method = getLossRateMethod();
		if (canopy1 != null && method != null) {
			if (canopy1.setUptakeFromLossRate(method)) {
				cnt++;
			}
		}
		if (canopy2 != null && method != null) {
			if (canopy2.setUptakeFromLossRate(method)) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Converts Green-Ampt parameters in place for each plane when the first loss method is
	 * Green-Ampt. A positive initial loss is moved into a new simple canopy if the plane has no
	 * canopy method, and a defined initial content becomes a moisture deficit measured against a
	 * saturated content of 0.46. The result counts the conditions met, up to four.
	 */
	protected int applyGreenAmptAdjustments() {
		int count = 0;
		if (getLossRateMethod().equals(LossRateMethod.GREEN_AMPT)) {
			GreenAmptLossRate green = (GreenAmptLossRate) getLossRate1();
			if (green != null) {
				// adjust the initial loss
				if (green.getInitialLoss().isDefined()
						&& green.getInitialLoss().getValue().value() > 0.0) {
					// move the initial loss to a simple canopy
					if (getCanopy1().getMethod().equals(CanopyMethod.NONE)
							|| getCanopy1().getMethod().equals(
									CanopyMethod.UNSPECIFIED)) {
						SimpleCanopy simp = (SimpleCanopy) setCanopyMethod(CanopyMethod.SIMPLE);
						if (simp != null) {
							// The initial loss becomes the simple canopy's capacity. The canopy's
							// initial storage and the loss's initial loss are zeroed only when
							// setCapacity returns 0, so a capacity it rejects leaves the loss
							// unchanged.
							if (simp.setCapacity(green.getInitialLoss().getValue()) == 0) {
								simp.setInitialStorage("0.0");
								green.setInitialLoss("0.0");
							}
						}
					}
					// The count rises whether or not a canopy was made, so a plane that already
					// has a canopy method still adds one.
					count++;
				}

				// Example: with initial content 0.30, the deficit becomes 0.46 - 0.30 = 0.16 and
				// the initial content becomes 0.0. With 0.50, the difference is -0.04, so the
				// deficit is 0.0, the saturated content becomes 0.50 and the initial content 0.0.
				if (green.getInitialContentValue().isDefined()) {
					green.setSaturatedContent("0.46");
					HecDouble m = new HecDouble(green.getSaturatedContentValue().getValue());
					m.subtract(green.getInitialContentValue().getValue());
					if (m.value() < 0.0) {
						green.setMoistureDeficit("0.0");
						green.setSaturatedContent(green.getInitialContentValue().getValue());
						green.setInitialContent("0.0");
					} else {
						green.setMoistureDeficit(m);
						green.setInitialContent("0.0");
					}
					count++;
				}
			}

			// Same two adjustments for the second plane's loss rate and canopy, made through
			// setSecondCanopyMethod.
			green = (GreenAmptLossRate) getLossRate2();
			if (green != null) {
				// adjust the initial loss
				if (green.getInitialLoss().isDefined()
						&& green.getInitialLoss().getValue().value() > 0.0) {
					if (getCanopy2().getMethod().equals(CanopyMethod.NONE)
							|| getCanopy2().getMethod().equals(
									CanopyMethod.UNSPECIFIED)) {
						SimpleCanopy simp = (SimpleCanopy) setSecondCanopyMethod(CanopyMethod.SIMPLE);
						if (simp != null) {
							// For the second plane, any non-negative result from setCapacity
							// counts as accepted before the initial storage and loss are zeroed.
							if (simp.setCapacity(green.getInitialLoss().getValue()) >= 0) {
								simp.setInitialStorage("0.0");
								green.setInitialLoss("0.0");
							}
						}
					}
					count++;
				}

				if (green.getInitialContentValue().isDefined()) {
					green.setSaturatedContent("0.46");
					HecDouble m = new HecDouble(green.getSaturatedContentValue().getValue());
					m.subtract(green.getInitialContentValue().getValue());
					if (m.value() < 0.0) {
						green.setMoistureDeficit("0.0");
						green.setSaturatedContent(green.getInitialContentValue().getValue());
						green.setInitialContent("0.0");
					} else {
						green.setMoistureDeficit(m);
						green.setInitialContent("0.0");
					}
					count++;
				}
			}

		}
		return count;
	}

	/**
	 * Sets the flow ratio parameter from a string.
	 * 
	 * @param ratio
	 *            string containing new flow ratio string
	 * @return 0 if the ratio is unchanged; otherwise the result of setting it
	 */
	public int setFlowRatioText(String ratio) {
		// ensure the ratio value is changed
		if (flowRatio.toString().compareToIgnoreCase(ratio) == 0) {
			// Text equal to the current value, ignoring case, counts as no change: nothing is
			// parsed and listeners are not told.
			return 0;
		}

		boolean notify = false;

		// ensure the flow ratio value is updated
		int result = flowRatio.parseValue(ratio);

		// now notify the system
		notifyFlowRatioChanged();

		// Listeners are notified after parseValue whatever its result, so the element is marked
		// changed even when parsing returns an error code.
		return result;
	}

	/**
	 * Sets the flow ratio from a HecDouble. An equal value, by flowRatio.equals, returns 0; any
	 * other value is stored with setHecValue, and listeners are notified regardless of that call's
	 * result.
	 */
	public int setFlowRatio(HecDouble ratio) {
		// ensure the ratio value is changed
		if (flowRatio.equals(ratio)) {
			return 0;
		}

		boolean notify = false;

		// ensure the flow ratio value is updated
		int result = flowRatio.setHecValue(ratio);

		// now notify the system
		notifyFlowRatioChanged();

		return result;
	}

	/**
	 * Sets the plain-double ratio that prepareStep applies after the parameter ratio, with no
	 * change notification. The two ratios multiply: a flow ratio of 0.5 and a value of 2.0
	 * together leave the outflow unchanged.
	 */
	public void setFlowRatioValue(double ratio) {
		this.flowRatioValue = ratio;
	}

	/**
	 * Only a gage-driven water quality component takes the flag; with any other method, or no
	 * component at all, the call does nothing.
	 */
	public synchronized void setGageMissingAsZero(boolean flag) {
		WaterQualityComponent wq = getWaterQuality();
		if (wq == null) {
			return;
		}

		if (!wq.getQualityMethod().equals(SubbasinQualityMethod.GAGE)) {
			return;
		}

		((GageWaterQuality2) wq).setMissingAsZero(flag);
	}

	/**
	 * Copies a canopy element. Dispatches the work to a specific copy method
	 * for each canopy element.
	 * 
	 * @param e
	 *            canopy element to copy
	 * @return copy of the canopy element
	 */
	public synchronized Canopy copyCanopy(Canopy e) {
		Canopy copy = null;
		if (e == null) {
			return copy;
		}
		// Each case casts the source to its concrete class and uses that class's copy constructor
		// bound to this element. An unlisted method is reported to the display list and then
		// thrown as IllegalArgumentException.
		switch (e.getMethod()) {
		case SIMPLE:
			copy = new SimpleCanopy((SimpleCanopy) e, this);
			break;
		case DYNAMIC:
			copy = new CanopyElement((CanopyElement) e, this);
			break;
		case GRIDDED_SIMPLE:
			copy = new GriddedCanopy((GriddedCanopy) e, this);
			break;
		case NONE:
			copy = new NullCanopy((NullCanopy) e, this);
			break;
		default:
			ErrorProcessor.notifyError(
					"Programmer didn't write code to copy " + e.getMethod().toString()
							+ " canopy method in Subbasin.copyCanopyElement",
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			throw new IllegalArgumentException("Canopy Method: " + e.getMethod());
		}
		return copy;
	}

	/**
	 * Copies a surface element. Dispatches the work to the specific surface copy
	 * method.
	 * 
	 * @param e
	 *            surface element to copy
	 * @return copy of the surface element
	 */
	public synchronized SurfaceComponent copySurface(SurfaceComponent e) {
		SurfaceComponent copy = null;
		if (e == null) {
			return copy;
		}
		// UNSPECIFIED and NONE both copy as a NullSurfaceModel. Unlike copyCanopy, an unlisted
		// method is only reported, and null is returned.
		if (e.getMethod().equals(SurfaceMethod.UNSPECIFIED)) {
			copy = new NullSurfaceModel((NullSurfaceModel) e, this);
		} else if (e.getMethod().equals(SurfaceMethod.NONE)) {
			copy = new NullSurfaceModel((NullSurfaceModel) e, this);
		} else if (e.getMethod().equals(SurfaceMethod.SIMPLE)) {
			copy = new SimpleSurface((SimpleSurface) e, this);
		} else if (e.getMethod().equals(SurfaceMethod.GRIDDED_SIMPLE)) {
			copy = new GriddedSimpleSurface((GriddedSimpleSurface) e, this);
		} else {
			ErrorProcessor.notifyError(
					"Programmer didn't write code to copy "
							+ e.getMethod().toString()
							+ " surface method in Subbasin.copySurfaceElement",
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return copy;
	}

	/**
	 * Replaces a loss rate with a copy of the given element. Sets loss rate 1
	 * if mod is one; loss rate 2 if mod is two.
	 */
	public synchronized LossRateBase setLossRateAt(LossRateBase elem, int mod) {
		// Disposes the loss rate at position mod and stores a copy of elem there, returning the
		// copy. Any mod other than 1 or 2 changes nothing and returns null, and no listener is
		// notified in either case.
		LossRateBase l = null;
		if (elem == null) {
			return l;
		}

		// loss rate 1
		if (mod == 1) {
			if (lossRate1 != null) {
				lossRate1.dispose();
				lossRate1 = null;
			}
			lossRate1 = copyLossRate(elem);
			l = lossRate1;
		} else if (mod == 2) {

			if (lossRate2 != null) {

				lossRate2.dispose();
				lossRate2 = null;
			}
			lossRate2 = copyLossRate(elem);
			l = lossRate2;
		}
		return l;
	}

	/**
	 * Copies a loss rate element. Dispatches the work to the appropriate copy
	 * routine.
	 * 
	 * @param e
	 *            the loss rate element to copy.
	 * @return a copy of the loss rate element
	 */
	public synchronized LossRateBase copyLossRate(LossRateBase e) {
		LossRateBase copy = null;
		if (e == null) {
			return copy;
		}

		// UNSPECIFIED_LOSS_RATE and LOSS_RATE_NONE both copy through the SoilMoistureAccount copy
		// constructor, matching createLossRate, while SOIL_MOISTURE_ACCOUNT uses
		// SoilMoistureAccount2. This method returns the copy without storing it in a field.
		if (e.getMethod().equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)) {
			copy = new hms.model.basin.lossrate.SoilMoistureAccount(
					(SoilMoistureAccount) e, this);
		} else if (e.getMethod().equals(LossRateMethod.EXPONENTIAL)) {
			copy = new hms.model.basin.lossrate.ExponentialLoss(
					(ExponentialLoss) e, this);
		} else if (e.getMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
			copy = new hms.model.basin.lossrate.GriddedDeficitConstantConfig(
					(GriddedDeficitConstantConfig) e, this);
		} else if (e.getMethod().equals(LossRateMethod.GREEN_AMPT)) {
			copy = new hms.model.basin.lossrate.GreenAmptLossRate(
					(GreenAmptLossRate) e, this);
		} else if (e.getMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
			copy = new hms.model.basin.lossrate.GriddedGreenAmpt(
					(GriddedGreenAmpt) e, this);
		} else if (e.getMethod().equals(LossRateMethod.INITIAL_CONSTANT)) {
			copy = new hms.model.basin.lossrate.InitialConstantState(
					(InitialConstantState) e, this);
		} else if (e.getMethod().equals(LossRateMethod.DEFICIT_CONSTANT)) {
			copy = new hms.model.basin.lossrate.DeficitConstantLossRate(
					(DeficitConstantLossRate) e, this);
		} else if (e.getMethod().equals(LossRateMethod.SCS_LOSS)) {
			copy = new hms.model.basin.lossrate.ScsLoss((ScsLoss) e, this);
		} else if (e.getMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
			copy = new hms.model.basin.lossrate.GriddedScsLossRate(
					(GriddedScsLossRate) e, this);
		} else if (e.getMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
			copy = new hms.model.basin.lossrate.SoilMoistureAccount2(
					(SoilMoistureAccount2) e, this);
		} else if (e.getMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
			copy = new hms.model.basin.lossrate.GriddedSoilMoistureLossRate(
					(GriddedSoilMoistureLossRate) e, this);
		} else if (e.getMethod().equals(LossRateMethod.SMITH_PARLANGE)) {
			copy = new hms.model.basin.lossrate.SmithParlangeLossRate(
					(SmithParlangeLossRate) e, this);
		} else if (e.getMethod().equals(LossRateMethod.LOSS_RATE_NONE)) {
			copy = new hms.model.basin.lossrate.SoilMoistureAccount(
					(SoilMoistureAccount) e, this);
		} else {
			ErrorProcessor.notifyError(
					"Programmer didn't write code to copy "
							+ e.getMethod().toString()
							+ " loss rate method in Subbasin.copyLossRateElement",
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return copy;
	}

	/**
	 * Replaces the transform of this subbasin with a copy of the given
	 * element.
	 * 
	 * @param e
	 *            the transform element to copy.
	 * @return the new transform of this subbasin
	 */
	public synchronized TransformComponent copyTransform(TransformComponent e) {
		// A null source returns null and keeps the current transform. Otherwise the current
		// transform is disposed first, then replaced by the copy.
		if (e == null) {
			return null;
		}

		if (transform != null) {
			transform.dispose();
			transform = null;
		}

		TransformMethod method = e.getMethod();
		if (method.equals(TransformMethod.SNYDER)) {
			transform = new TransformSource((TransformSource) e, this);
		} else if (method.equals(TransformMethod.CLARK)) {
			transform = new ClarkMethod((ClarkMethod) e, this);
		} else if (method.equals(TransformMethod.MOD_CLARK)) {
			transform = new TransformSettings((TransformSettings) e, this);
		} else if (method.equals(TransformMethod.SCS_TRANSFORM)) {
			transform = new ScsTransform((ScsTransform) e, this);
		} else if (method.equals(TransformMethod.TABULAR_TRANSFORM)) {
			transform = new UserUHTransform((UserUHTransform) e, this);
		} else if (method.equals(TransformMethod.KINEMATIC_WAVE)) {
			transform = new KinematicWaveTransform((KinematicWaveTransform) e, this);
		} else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
			transform = new SGraphTransform((SGraphTransform) e, this);
		} else if (method.equals(TransformMethod.TRANSFORM_NONE)) {
			transform = new NoTransform((NoTransform) e, this);
		} else {
			// Reached for a method with no branch, such as UNSPECIFIED_TRANSFORM. The old
			// transform was already disposed, so the field is left null after the report.
			ErrorProcessor.notifyError(
					"Programmer didn't write code to copy "
							+ method.toString()
							+ " transform method in Subbasin.copyTransformElement",
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return transform;
	}

	/**
	 * Replaces the baseflow of this subbasin with a copy of the given element.
	 * 
	 * @param e
	 *            the baseflow to copy
	 * @return the new baseflow of this subbasin
	 */
	public synchronized AbstractBaseflowMethod copyBaseflow(
			AbstractBaseflowMethod e) {
		// Same disposal-then-copy order as copyTransform. A null source keeps the current
		// baseflow, and an unlisted method is reported and leaves the field null.
		if (e == null) {
			return null;
		}

		if (baseflow != null) {
			baseflow.dispose();
			baseflow = null;
		}

		if (e.getMethod().equals(BaseflowMethod.RECESSION)) {
			baseflow = new RecessionBaseflow((RecessionBaseflow) e, this);
		} else if (e.getMethod().equals(BaseflowMethod.NL_BOUSSINESQ)) {
			baseflow = new NonlinearBoussinesqBaseflow(
					(NonlinearBoussinesqBaseflow) e, this);
		} else if (e.getMethod().equals(BaseflowMethod.BOUNDED_RECESSION)) {
			baseflow = new BoundedRecessionBaseflow((BoundedRecessionBaseflow) e,
					this);
		} else if (e.getMethod().equals(BaseflowMethod.MONTHLY_CONSTANT)) {
			baseflow = new MonthlyConstantBaseflow((MonthlyConstantBaseflow) e,
					this);
		} else if (e.getMethod().equals(BaseflowMethod.BASEFLOW_NONE)) {
			baseflow = new NoBaseflowMethod((NoBaseflowMethod) e, this);
		} else if (e.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER)) {
			baseflow = new SmaGroundwaterBaseflow((SmaGroundwaterBaseflow) e, this);
		} else {
			ErrorProcessor.notifyError(
					"Programmer didn't write code to copy "
							+ e.getMethod().toString()
							+ " baseflow method in Subbasin.copyBaseflowElement",
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return baseflow;
	}

	/**
	 * Replaces the erosion method of this subbasin with a copy of the given
	 * element.
	 * 
	 * @param ep
	 *            the erosion element to copy
	 * @return the new erosion element of this subbasin
	 */
	public synchronized ErosionParams copyErosion(ErosionParams ep) {
		if (ep == null) {
			return null;
		}

		if (erosion != null) {
			erosion.release();
			erosion = null;
		}

		// Only NONE maps to ErosionState here, so an erosion reporting UNSPECIFIED reaches the
		// default case and is reported, with erosion left null.
		switch (ep.getMethod()) {
		case BUILD_UP_WASH_OFF:
			erosion = new BuildUpWashOff((BuildUpWashOff) ep, this);
			break;
		case GRIDDED_RHEM:
			erosion = new GridData2((GridData2) ep, this);
			break;
		case MUSLE:
			erosion = new MusleErosion((MusleErosion) ep, this);
			break;
		case NONE:
			erosion = new ErosionState((ErosionState) ep, this);
			break;
		case RHEM:
			erosion = new RhemErosionMethod((RhemErosionMethod) ep, this);
			break;
		default:
			ErrorProcessor.notifyError(
					"Programmer didn't write code to copy "
							+ ep.getMethod().toString()
							+ " erosion method in Subbasin.copyErosionElement",
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			break;
		}
		return erosion;
	}

	/**
	 * Copies a subbasin quality element. Dispatches the work to the
	 * appropriate copy routine.
	 * 
	 * @param e
	 *            the subbasin quality element to copy
	 * @return the subbasin quality copy
	 */
	public synchronized WaterQualityComponent copyWaterQuality(
			WaterQualityComponent e) {

		// The current component is disposed before e is examined, so a null source, or a method
		// other than UNIFORM, ZERO or GAGE, leaves no water quality. The result, null or not, is
		// registered with the base class.
		if (waterQuality != null) {
			waterQuality.dispose();
			waterQuality = null;
		}

		if (e != null) {

			// create wq element
			SubbasinQualityMethod methodName = e.getQualityMethod();
			if (methodName.equals(SubbasinQualityMethod.UNIFORM)) {
				waterQuality = new hms.model.basin.waterquality.UniformWaterQuality2(
						(UniformWaterQuality2) e, this);
			} else if (methodName.equals(SubbasinQualityMethod.ZERO)) {
				waterQuality = new hms.model.basin.waterquality.WaterQualityBlock(
						(WaterQualityBlock) e, this);
			} else if (methodName.equals(SubbasinQualityMethod.GAGE)) {
				waterQuality = new hms.model.basin.waterquality.GageWaterQuality2(
						(GageWaterQuality2) e, this);
			} else {
				waterQuality = null;
			}
		}

		super.setWaterQualityModel(waterQuality);

		return waterQuality;
	}

	/**
	 * Sets the subbasin element index
	 * 
	 * @param index
	 *            index of the subbasin element in the list
	 */
	@Override
	public synchronized void setIndex(int index) {
		// The new index reaches every component through that component's own setter: the loss
		// rates through setTimeStep, water quality through setPrecision and erosion through
		// setInterval. The first-plane change notifications then run so that listeners and the
		// grid cell see the change.
		super.setIndex(index);

		if (canopy1 != null) {
			canopy1.setIndex(index);
		}

		if (canopy2 != null) {
			canopy2.setIndex(index);
		}

		if (surface1 != null) {
			surface1.setIndex(index);
		}
		if (surface2 != null) {
			surface2.setIndex(index);
		}

		if (lossRate1 != null) {
			lossRate1.setTimeStep(index);
		}
		if (lossRate2 != null) {
			lossRate2.setTimeStep(index);
		}

		if (transform != null) {
			transform.setIndex(index);
		}

		if (baseflow != null) {
			baseflow.setIndex(index);
		}

		if (waterQuality != null) {
			waterQuality.setPrecision(index);
		}

		if (erosion != null) {
			erosion.setInterval(index);
		}

		notifyCanopy1Changed();
		notifySurface1Changed();
		notifyLossRate1Changed();
		notifyTransformChanged();
		notifyBaseflowChanged();
		notifyWaterQualityChanged();
		notifyErosionChanged();
	}

	/**
	 * Sizes every series the run writes to the window from start to endTime at interval. The SWE
	 * series get the window only while the gage resolves; otherwise sweValid is cleared so the
	 * next read recomputes them.
	 */
	@Override
	public void setTimeWindow(HecTime start, HecTime endTime, int interval) {
		super.setTimeWindow(start, endTime, interval);

		if (hasSweGage()) {
			observedSweSeries().setTimeWindow(start, endTime, interval);
			residualSweSeries().setTimeWindow(start, endTime, interval);
		} else {
			setSweValid(false);
		}

		// This needs a bound meteorology element, so setMetModel must have found or added one
		// first.
		getSubbasin().setDataWindow(start, endTime, interval);

		if (canopy1 != null) {
			canopy1.setTimeWindow(start, endTime, interval);
		}
		if (canopy2 != null) {
			canopy2.setTimeWindow(start, endTime, interval);
		}

		if (surface1 != null) {
			surface1.fillSeriesRange(start, endTime, interval);
		}
		if (surface2 != null) {
			surface2.fillSeriesRange(start, endTime, interval);
		}

		if (lossRate1 != null) {
			lossRate1.setTimeWindow(start, endTime, interval);
		}
		if (lossRate2 != null) {
			lossRate2.setTimeWindow(start, endTime, interval);
		}

		if (transform != null) {
			transform.setTimeWindow(start, endTime, interval);
		}
		if (transform != null && transform.getMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			plainPerCumSeries().setTimeWindow(start, endTime, interval);
			kinematicPerCumSeries().setTimeWindow(start, endTime, interval);
			if (DataManager.getModel().isStoreSupplementalResults()) {
				plainInstCumSeries().setTimeWindow(start, endTime, interval);
				kinematicInstCumSeries()
						.setTimeWindow(start, endTime, interval);
			}
		}

		if (baseflow != null) {
			baseflow.addRange(start, endTime, interval);
		}

		if (gridCell != null) {
			gridCell.setTimeWindow(start, endTime, interval);
		}

		// check if there is a simulation for use
		BasinSimulation sim = ensureSimulation();

		// if we have a simulation for use then set the time window
		if (sim != null) {
			// ensureSimulation, called just above, also disposes a stale simulation once snow is
			// no longer gridded, which keeps the simulation in step with the met model before it
			// is windowed.
			sim.setTimeWindow(start, endTime, interval);
		}

		// A component with the UNSPECIFIED method gets no interval.
		if (waterQuality != null
				&& !waterQuality.getQualityMethod().equals(
						SubbasinQualityMethod.UNSPECIFIED)) {
			waterQuality.addInterval(start, endTime, interval);
		}

		if (erosion != null) {
			erosion.setTimeWindow(start, endTime, interval);
		}
	}

	/**
	 * Renames the DSS path parts of every owned series from oldName to newName and hands each
	 * component the B part of this element. Afterwards, if the observed SWE series' B part no
	 * longer matches this element's name or its F part is not newName, sweValid is cleared so the
	 * series is read again.
	 */
	@Override
	public void notifyStringPairChanged(String oldName, String newName) {
		super.notifyStringPairChanged(oldName, newName);

		String partB = getBPart();
		if (hasSweGage()) {
			observedSweSeries().renamePath(oldName, partB, DataUtil.getObservedSweName(), newName);
			residualSweSeries().renamePath(oldName, partB, DataUtil.getResidualSweName(), newName);

			TimeSeriesData tsd = observedSweSeries();
			if (!tsd.getBPart().equalsIgnoreCase(getName())
					|| !tsd.getFPart().equalsIgnoreCase(newName)) {
				setSweValid(false);
			}
		}

		// Notify canopy element so it can update the canopy table
		Canopy canopy = getCanopy1();
		if (null != canopy) {
			canopy.setDssPaths(oldName, partB, newName);
		}

		// Notify canopy element 2 so it can update the canopy table
		canopy = getCanopy2();
		if (null != canopy) {
			canopy.setDssPaths(oldName, partB, newName);
		}

		// Notify surface element 1 so it can update the surface table
		SurfaceComponent surface = getSurface1();
		if (null != surface) {
			surface.setLabels(oldName, partB, newName);
		}
		// Notify surface element 2 so it can update the surface table
		surface = getSurface2();
		if (null != surface) {
			surface.setLabels(oldName, partB, newName);
		}

		// Notify loss model so it can update internal names
		LossRateBase loss = getLossRate1();
		if (null != loss) {
			loss.setLabels(oldName, partB, newName);
		}
		// Notify loss model so it can update internal names
		loss = getLossRate2();
		if (null != loss) {
			loss.setLabels(oldName, partB, newName);
		}

		// Notify transform so it can update the unit hydrograph
		TransformComponent unithydro = getTransform();
		if (null != unithydro) {
			unithydro.renameElement(oldName, partB, newName);
		}
		// plainPerCum is renamed under the precipitation loss name and kinematicPerCum under the
		// precipitation excess name, matching their use in getLossSeries and getRunoffSeries. The
		// cumulative pair is renamed only while supplemental results are stored.
		if (unithydro.getMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			plainPerCumSeries().renamePath(oldName, partB,
					DataUtil.getPrecipLossName(), newName);
			kinematicPerCumSeries().renamePath(oldName, partB,
					DataUtil.getPrecipExcessName(), newName);

			if (DataManager.getModel().isStoreSupplementalResults()) {
				plainInstCumSeries().renamePath(oldName, partB,
						DataUtil.getCumulativeLossName(), newName);
				kinematicInstCumSeries().renamePath(oldName, partB,
						DataUtil.getCumulativeExcessName(), newName);
			}
		}

		// Notify baseflow method so it can update the internal names
		AbstractBaseflowMethod baseflow = getBaseflow();
		if (null != baseflow) {
			baseflow.setSeriesParameters(oldName, partB, newName);
		}

		GridCell cell = getGridCell();
		if (cell != null) {
			cell.setDssPaths(oldName, partB, newName);
		}

		BasinSimulation sim = ensureSimulation();
		if (sim != null) {
			sim.setDataPaths(oldName, newName);
		}

		// Notify water quality so it can update the names
		WaterQualityComponent wq = getWaterQuality();
		if (null != wq
				&& !wq.getQualityMethod().equals(SubbasinQualityMethod.UNSPECIFIED)) {
			wq.setDssParts(oldName, partB, newName);
		}

		// Notify erosion method so it can update the names
		ErosionParams ep = getErosion();
		if (null != ep
				&& !ep.getMethod().equals(ErosionMethod.UNSPECIFIED)) {
			// The sediment component is created if absent so that the erosion method has a target
			// when its paths are set.
			if (getSedimentComponent() == null) {
				createSedimentComponent();
			}
			ep.setDssPaths(oldName, partB, newName);
		}
	}

	/**
	 * Sets the new meteorology model for the subbasin element
	 * 
	 * @param metModel
	 *            is the new met model
	 */
	public void setMetModel(Meteorology metModel) {
		// Looks up the meteorology subbasin with this element's name and adds one when the model
		// has none. A null model, or a lookup and an add that both give null, leaves subbasin null
		// and reports error 42280.
		if (metModel != null) {
			subbasin = metModel.getBasin(getName());
			if (subbasin == null) {
				subbasin = metModel.addBasin(getName());
			}
		} else {
			subbasin = null;
		}

		if (subbasin != null) {
			subbasin.setParentBasin(this);
			subbasin.setUnitSystem(getIndex());
		} else {
			Object[] args = new Object[1];
			args[0] = getName();
			ErrorProcessor.notifyError(42280, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		// A simulation built for a different snow method object is disposed so that
		// ensureSimulation builds a new one. The test compares object identity, not equality.
		if (simulation != null && simulation.getSnowMethod() != null && subbasin != null
				&& simulation.getSnowMethod() != subbasin.getSnowMethod()) {
			simulation.dispose();
			simulation = null;
		}
	}

	/**
	 * Returns the canopy element used for this subbasin
	 * 
	 * @return the canopy element used for this subbasin
	 */
	public synchronized Canopy getCanopy1() {
		return canopy1;
	}

	public synchronized Canopy getCanopy2() {
		return canopy2;
	}

	/**
	 * Both factories return the snow state that lies between canopy and surface for this element.
	 * Each stepper gets its own instance.
	 */
	private BasinElement5 newFlowChangeSource() {
		return new InitialSnowState(this);
	}

	private BasinElement5 newFlowChangeSource2() {
		return new InitialSnowState(this);
	}

	/**
	 * Returns the surface model used for this subbasin
	 * 
	 * @return the surface model used for this subbasin
	 */
	public synchronized SurfaceComponent getSurface1() {
		return surface1;
	}

	public synchronized SurfaceComponent getSurface2() {
		return surface2;
	}

	/**
	 * Returns the loss rate element used for this subbasin
	 * 
	 * @return the loss rate element used for this subbasin
	 */
	public synchronized LossRateBase getLossRate1() {
		return lossRate1;
	}

	public synchronized LossRateBase getLossRate2() {
		return lossRate2;
	}

	/**
	 * Returns the transform element used for this subbasin
	 * 
	 * @return the transform element used for this subbasin
	 */
	public synchronized TransformComponent getTransform() {
		return transform;
	}

	/**
	 * Returns the baseflow used for this subbasin
	 * 
	 * @return the baseflow used for this subbasin
	 */
	public synchronized AbstractBaseflowMethod getBaseflow() {
		return baseflow;
	}

	/**
	 * Returns the erosion method used for this subbasin
	 * 
	 * @return the erosion method used for this subbasin
	 */
	public synchronized ErosionParams getErosion() {
		return erosion;
	}

	/**
	 * Gets the subbasin quality method used by the subbasin
	 * 
	 * @return the subbasin quality method
	 */
	public synchronized WaterQualityComponent getWaterQuality() {
		return waterQuality;
	}

	/**
	 * Sets the subbasin quality method used by the subbasin
	 * 
	 * @param methodName
	 *            is new subbasin quality method
	 */
	public synchronized WaterQualityComponent setWaterQualityMethod(
			SubbasinQualityMethod methodName) {
		createWaterQuality(methodName);

		super.setWaterQualityModel(waterQuality);

		return waterQuality;
	}

	/**
	 * Gets the canopy method for this basin.
	 * 
	 * @return canopy method
	 */
	public synchronized CanopyMethod getCanopyMethod() {
		// UNSPECIFIED stands for no first canopy; the method getters below follow the same rule
		// for each component.
		if (canopy1 != null) {
			return canopy1.getMethod();
		}
		return CanopyMethod.UNSPECIFIED;
	}

	/**
	 * Gets the surface method for this basin.
	 * 
	 * @return surface method
	 */
	public synchronized SurfaceMethod getSurfaceMethod() {
		if (surface1 != null) {
			return surface1.getMethod();
		}
		return SurfaceMethod.UNSPECIFIED;
	}

	/*
	 * Returns the method for this elements loss model @return the method used
	 * by the loss rate method
	 */
	public synchronized LossRateMethod getLossRateMethod() {
		if (lossRate1 != null) {
			return lossRate1.getMethod();
		}
		return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}

	/*
	 * Returns the method for this elements transform model @return the method
	 * used by the transform method
	 */
	public synchronized TransformMethod getTransformMethod() {
		if (transform != null) {
			return transform.getMethod();
		}
		return TransformMethod.UNSPECIFIED_TRANSFORM;
	}

	/*
	 * Returns the method for this elements baseflow model @return the method
	 * used by the baseflow method
	 */
	public synchronized BaseflowMethod getBaseflowMethod() {
		if (baseflow != null) {
			return baseflow.getMethod();
		}
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

	/**
	 * Returns the erosion method
	 * 
	 * @return the erosion method
	 */
	public synchronized ErosionMethod getErosionMethod() {
		if (erosion != null) {
			return erosion.getMethod();
		}
		return ErosionMethod.UNSPECIFIED;
	}

	/**
	 * Returns the subbasin quality method
	 * 
	 * @return the subbasin quality method
	 */
	public synchronized SubbasinQualityMethod getWaterQualityMethod() {
		if (waterQuality != null) {
			return waterQuality.getQualityMethod();
		}
		return SubbasinQualityMethod.UNSPECIFIED;
	}

	/**
	 * Returns the parameter use to apply flow ratio values.
	 * 
	 * @return the parameter used to apply flow ratio values
	 */
	public ParameterValue getFlowRatioParam() {
		return flowRatio;
	}

	/**
	 * Returns true if this component can connect to the given destination
	 * component
	 * 
	 * @param destination
	 *            is the basin component that the link will attempt to connect to
	 */
	@Override
	public boolean canConnectTo(BasinComponent destination) {
		// must be kinematic wave method and kinematic wave connections must be
		// enabled.
		if (transform == null) {
			// No transform means no connection. Otherwise only a kinematic wave transform whose
			// isConnectable() is true allows one; the destination itself is not examined.
			return false;
		} else if (transform.getMethod().equals(
				TransformMethod.KINEMATIC_WAVE)
				&& ((KinematicWaveTransform) transform)
						.isConnectable()) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the subbasin element type code
	 * 
	 * @return basin element type code
	 */
	@Override
	public ComponentType getComponentType() {
		return ComponentType.SUB_BASIN;
	}

	/**
	 * Returns the snow time series of the meteorology element
	 * 
	 * @return the snow time series
	 */
	public TimeSeriesData getSnowData() {
		if (subbasin != null) {
			return subbasin.getSnowData();
		}
		return null;
	}

	/**
	 * Returns the precipitation time series used to initiate this element
	 * during a computation run
	 * 
	 * @return the precipitation time series
	 */
	public TimeSeriesData getPrecipData() {
		if (subbasin != null) {
			return subbasin.getPrecipData();
		}
		return null;
	}

	/**
	 * Returns the transform time series used for this element
	 * 
	 * @return the transform data
	 */
	public HmsTimeSeries getTransformSeries() {
		// Requires a transform; the series comes from the transform's unit hydrograph data.
		return transform.getUnitHydrographData().getSeries();
	}

	/**
	 * Returns this basins subbasin/met model element
	 * 
	 * @return meteorology element used for this subbasin
	 */
	public Subbasin getSubbasin() {
		return subbasin;
	}

	/**
	 * Area-weighted average of a per-part value over the subbasin. A part uses its snow or
	 * transform default value unless that equals the marker value, in which case it uses its
	 * surface storage.
	 */
	public double computeAverageValue() {
		double depth = 0.0;

		// Example for a grid cell: cells of 3 and 1 in a subbasin of area 4 with values 10 and 20
		// give 10*3/4 + 20*1/4 = 12.5.
		if (hasGridCell()) {
			GridCell grid = getGridCell();
			double area = getArea().getValue().value();
			List l = grid.getCellList();
			Iterator itr = l.iterator();
			while (itr.hasNext()) {
				GridCell2 sc = (GridCell2) itr.next();
				double v = sc.getSnow().getModel().getDefaultValue();
				if (v != -3.4028234663852886E38) {
					depth += (v * sc.getArea()) / area;
				} else {
					depth += (sc.getSurfaceStorage() * sc.getArea()) / area;
				}
			}
		} else if (isSnowGridded()) {
			// Elevation bands carry area fractions in percent: bands of 60 and 40 percent with
			// values 5 and 10 give 5*60/100 + 10*40/100 = 7.
			List eleList = ensureSimulation().getElements();
			for (int i = 0; i < eleList.size(); i++) {
				BasinElement3 ele = (BasinElement3) eleList.get(i);
				double d = ele.getTransform().getDefaultValue();
				if (d != -3.4028234663852886E38) {
					depth += (d * ele.getAreaFraction()) / 100.0;
				} else {
					depth += (ele.getSurfaceStorage() * ele.getAreaFraction()) / 100.0;
				}
			}
		} else {
			// Without a grid cell or gridded snow, the first surface's storage depth is returned
			// unweighted.
			depth = getSurface1().getStorageDepth();
		}
		return depth;
	}

	/**
	 * Returns the short wave radiation computation used for this subbasin
	 * 
	 * @return short wave radiation
	 */
	private RadiationBase getShortWaveRadiation() {
		return getSubbasin().getShortWaveRadiation();
	}

	private RadiationBase getLongWaveRadiation() {
		return getSubbasin().getLongWaveRadiation();
	}

	/**
	 * Returns the evapotranspiration method used for this subbasin
	 * 
	 * @return evapotranspiration settings
	 */
	protected EvapotransSettings getEvapotranspirationSettings() {
		return getSubbasin().getEvapotranspiration();
	}

	public SnowComputation getSnowComputation() {
		if (subbasin != null) {
			return subbasin.getSnowMethod();
		}
		return null;
	}

	/**
	 * Returns the precipitation during an interval at a location indicated by
	 * interval and model start time.
	 * 
	 * @param model
	 *            start time of the computation run
	 * @param interval
	 *            entry within the time series
	 * @return precipitation during interval
	 */
	private double getPrecipAt(HecTime model, int interval) {
		return subbasin.getPrecipitation().getValueAt(model, interval);
	}

	/**
	 * Returns true if the snow method of the meteorology element is gridded.
	 * 
	 * @return true if there is an associated gridded snow method
	 */
	public boolean isSnowGridded() {
		if (subbasin != null && subbasin.getSnowMethod() != null) {
			return subbasin.getSnowMethod().isGridded();
		}
		return false;
	}

	/**
	 * Returns the initialized and configured elevation band simulation. Returns
	 * null if there is no valid simulation.
	 * 
	 * @return basin simulation
	 */
	private BasinSimulation ensureSimulation() {
		// Keeps the simulation matched to the snow method: it is disposed when snow is not
		// gridded, and built and given updateElements the first time it is needed while snow is
		// gridded. Callers that reach this only under isSnowGridded therefore get a non-null
		// result.
		if (!isSnowGridded()) {
			if (simulation != null) {
				simulation.dispose();
			}
			simulation = null;
		} else if (simulation == null) {

			simulation = new BasinSimulation(this);
			simulation.updateElements();
		}

		return simulation;
	}

	/**
	 * Checks to ensure that model parameters are configured before the
	 * computation can be started.
	 * 
	 * @return number of input errors
	 */
	@Override
	public int getPrimaryCount() {
		// Validates the subbasin before a compute and returns the error count, reporting each
		// problem to the display list. Canopies, surfaces and the second loss rate count only when
		// active. A missing or inactive first loss rate, a missing transform and a missing
		// baseflow are each an error of their own.
		int errors = 0;
		Object[] args = new Object[1];
		args[0] = getName();

		if (subbasin == null) {
			ErrorProcessor.notifyError(42281, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (subbasin.validateGages() != 0) {
			ErrorProcessor.notifyError(42282, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		// Checks the canopy element
		if (canopy1 != null) {
			if (canopy1.isActive()) {
				errors += canopy1.validate();
			}
		}
		if (canopy2 != null) {
			if (canopy2.isActive()) {
				errors += canopy2.validate();
			}
		}

		// Checks the surface element
		if (surface1 != null) {
			if (surface1.isActive()) {
				errors += surface1.validate();
			}
		}
		if (surface2 != null) {
			if (surface2.isActive()) {
				errors += surface2.validate();
			}
		}

		// Checks the loss rate element; gridded loss methods need the
		// modified clark transform
		if (lossRate1 != null && lossRate1.isActive()) {
			// A gridded first loss method needs modified Clark. Each mismatch adds one error and
			// skips validating the loss rate itself.
			if (lossRate1.getMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)
					&& !transform.getMethod().equals(TransformMethod.MOD_CLARK)) {
				ErrorProcessor.notifyError(42283, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errors++;
			} else if (lossRate1.getMethod().equals(
					LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
					&& !transform.getMethod().equals(TransformMethod.MOD_CLARK)) {
				ErrorProcessor.notifyError(42284, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errors++;
			} else if (lossRate1.getMethod().equals(
					LossRateMethod.GRIDDED_DEFICIT_CONSTANT)
					&& !transform.getMethod().equals(TransformMethod.MOD_CLARK)) {
				ErrorProcessor.notifyError(42290, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errors++;
			} else if (lossRate1.getMethod().equals(
					LossRateMethod.GRIDDED_GREEN_AMPT)
					&& !transform.getMethod().equals(TransformMethod.MOD_CLARK)) {
				ErrorProcessor.notifyError(42299, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errors++;
			} else {
				errors += lossRate1.validate();
			}
		} else {
			ErrorProcessor.notifyError(42285, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		if (lossRate2 != null) {
			if (lossRate2.isActive()) {
				errors += lossRate2.validate();
			}
		}

		// Checks the transform element
		// If there is no transform element, add an error
		if (transform != null) {
			errors += transform.validate();
		} else {
			ErrorProcessor.notifyError(42286, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		// Checks the baseflow element
		// If there is no baseflow element, add an error
		if (baseflow != null) {
			errors += baseflow.validate();
		} else {
			ErrorProcessor.notifyError(42287, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		if (waterQuality != null) {
			errors += waterQuality.validate();
		}

		if (erosion != null) {
			errors += erosion.validate();
		}

		// A grid cell requires a meteorology subbasin whose isGridded2() is true.
		if (hasGridCell()) {
			if (subbasin != null) {
				if (!subbasin.isGridded2()) {
					ErrorProcessor.notifyError(42291, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errors++;
				}
			}
		}

		// Gridded snow cannot be combined with kinematic wave.
		if (isSnowGridded()
				&& getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			ErrorProcessor.notifyError(42300,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		// A named SWE gage that cannot be found adds one error. A found gage adds its own validate
		// count, so a gage reporting 3 problems adds 3.
		if (sweGageName != null && sweGageName.length() > 0) {
			TimeSeriesGage tsgage = DataManager.findTimeSeriesGage(sweGageName,
					TimeSeriesGageType.SWE_GAGE);
			if (tsgage == null) {
				Object[] gageArgs = new Object[2];
				gageArgs[0] = sweGageName;
				gageArgs[1] = getName();

				ErrorProcessor.notifyError(42297,
						gageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors += 1;
			} else {
				int count = tsgage.validate();
				if (count > 0) {
					ErrorProcessor.notifyError(42298, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errors += count;
				}
			}
		}

		return errors;
	}

	// *************************************************
	// Observed SWE methods
	// *************************************************
	public int setSweGage(String name) {
		// Names are compared with DataUtil's name comparator, so a name it treats as equal to the
		// current one returns 0 and changes nothing.
		if (sweGageName != null && name != null) {
			if (DataUtil.getNameComparator().compare(
					sweGageName, name) == 0) {
				return 0;
			}
		}

		if (name != null && name.length() > 0) {
			sweGageName = name;
		} else {
			sweGageName = "";
		}
		// Any change invalidates the observed and residual SWE and marks the element changed.
		setSweValid(false);

		markChanged();

		// The listener follows the gage: the old one is released and a new one is made only when
		// the new name resolves to a SWE gage.
		if (sweListener != null) {
			sweListener.release();
			sweListener = null;
		}
		if (sweGageName != null && sweGageName.length() > 0) {
			TimeSeriesGage tsg = DataManager.findTimeSeriesGage(sweGageName,
					TimeSeriesGageType.SWE_GAGE);
			if (tsg != null) {
				sweListener = new DirtyFlagSeriesListener(this, tsg);
			}
		}

		List l;
		// Listeners are copied under the lock and then called outside it, so a listener that adds
		// or removes listeners does not disturb the loop. Only NullBasinElement listeners are
		// updated; others are skipped by the caught ClassCastException. Every notify method below
		// uses the same pattern.
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setVerbose(hasSweGage());
				element.setName(sweGageName);
			} catch (ClassCastException ignore) {
			}
		}
		// Every path through this method returns 0.
		return 0;
	}

	/**
	 * True only when the name is non-empty and a SWE gage of that name still exists, so a gage
	 * deleted after it was set makes this false.
	 */
	public boolean hasSweGage() {
		boolean flag = false;
		if (sweGageName != null && sweGageName.length() > 0) {
			if (DataManager.findTimeSeriesGage(sweGageName,
					TimeSeriesGageType.SWE_GAGE) != null) {
				flag = true;
			}
		}
		return flag;
	}

	public boolean isSweValid() {
		return sweValid;
	}

	/**
	 * Clearing validity also clears residualReady, because the residual is computed from the
	 * observed series.
	 */
	public void setSweValid(boolean flag) {
		sweValid = flag;
		if (!flag) {
			setResidualReady(false);
		}
	}

	public String getSweGageName() {
		return sweGageName;
	}

	/**
	 * Returns -1 with no gage. Otherwise a stale observed series is recomputed first, and only a
	 * recompute result of 0 leads to reading into dac; a failed recompute passes back its own
	 * negative code.
	 */
	public int readSwe(doubleArrayContainer dac) {
		int result = 0;

		if (hasSweGage()) {
			if (!isSweValid()) {
				result = computeObservedSwe();
			}
			if (result == 0) {
				result = observedSweTimeSeries().read(dac);
			}
		} else {
			result = -1;
		}

		return result;
	}

	/**
	 * Created on first use as an instantaneous-value series with a UnitValue conversion between
	 * the two unit codes, and typed OBSERVED_SWE for lookups.
	 */
	private TimeSeriesData observedSweSeries() {
		if (observedSwe == null) {
			double conversion = UnitValue.getConversionFactor(101, 201);
			UnitValue inputUnit = new UnitValue("MM", "IN", conversion);
			observedSwe = new TimeSeriesData(DssDataType.INST_VAL, 2,
					inputUnit);
			observedSwe.setType(TimeSeriesTypeEnum.OBSERVED_SWE);
		}
		return observedSwe;
	}

	/**
	 * Null with no gage. A stale series is recomputed before its time series is returned, and the
	 * recompute's result is not checked.
	 */
	private HmsTimeSeries observedSweTimeSeries() {
		if (!hasSweGage()) {
			return null;
		}
		if (!isSweValid()) {
			computeObservedSwe();
		}
		return observedSweSeries().getTimeSeries();
	}

	private TimeSeriesData residualSweSeries() {
		if (residualSwe == null) {
			double conversion = UnitValue.getConversionFactor(101, 201);
			UnitValue inputUnit = new UnitValue("MM", "IN", conversion);
			residualSwe = new TimeSeriesData(DssDataType.INST_VAL, 2,
					inputUnit);
			residualSwe.setType(TimeSeriesTypeEnum.RESIDUAL_SWE);
		}
		return residualSwe;
	}

	/**
	 * Null with no gage. Otherwise the residual is recomputed while residualReady is false, and
	 * the residual series is returned.
	 */
	public HmsTimeSeries getResidualSwe() {
		if (!hasSweGage()) {
			return null;
		}

		if (!isResidualReady()) {
			computeResidualSwe();
		}

		return residualSweSeries().getTimeSeries();
	}

	private boolean isResidualReady() {
		return residualReady;
	}

	private void setResidualReady(boolean residualReady) {
		this.residualReady = residualReady;
	}

	/**
	 * Fills the observed SWE series from the gage over the project window. Returns 0 when already
	 * valid or on success, -1 with no gage name, -2 when the gage cannot be found, and -3 when the
	 * gage fails validation or yields no values; each failure also posts a warning.
	 */
	public int computeObservedSwe() {
		if (isSweValid()) {
			return 0;
		}

		if (sweGageName == null || sweGageName.length() < 1) {
			Object[] oo = new Object[1];
			oo[0] = getName();
			ErrorProcessor.notifyError(42292, oo,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		TimeSeriesGage gage = DataManager.findTimeSeriesGage(sweGageName,
				TimeSeriesGageType.SWE_GAGE);
		if (gage == null) {
			Object[] oo = new Object[1];
			oo[0] = getName();
			ErrorProcessor.notifyError(42292, oo,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -2;
		}

		if (gage.validate() > 0) {
			Object[] oo = new Object[1];
			oo[0] = getName();
			ErrorProcessor.notifyError(42301, oo,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -3;
		}

		// The window comes from the project settings, not from the last setTimeWindow call.
		ProjectSettings2 ps = getProjectSettings();
		HecTime start = new HecTime(ps.getStartTime());
		HecTime end = new HecTime(ps.getEndTime());
		int interval = ps.getTimeStep();

		TimeSeriesData tsd = observedSweSeries();
		tsd.setTimeWindow(start, end, interval);
		tsd.setStepIndex(getStepIndex());
		tsd.setOutputUnits(getUnitSystem());

		int outputInterval = tsd.getInterval();

		// make sure the gage record is available
		if (gage.findSeriesRecord(start, end) == null) {
			// When the gage has no stored record covering the window, the gage manager is asked to
			// download it before reading.
			String units = gage.getUnitsName();
			DataManager.getTimeSeriesGageManager().download(gage.getGageName(),
					gage.getPathname(), units, start, end);
		}

		// now read the observed swe and set things up
		doubleArrayContainer dac = new doubleArrayContainer();
		// A result of 0 or less takes the final branch below: the series is filled with marker
		// values and the result is -3.
		int errors = gage.readValues(start, end, interval, outputInterval,
				0, dac);

		int result = 0;
		int numberData = start.computeNumberIntervals(end, interval);

		if (errors > 0) {
			int numberMissing = StringUtil.countMissing(dac.array);
			// Example: if computeNumberIntervals gives 24, the series holds 25 entries. With all
			// 25 missing, the series is filled with marker values and -3 is returned; with 3
			// missing, the values are kept, the series is valid and warning 42294 is posted.
			if (numberMissing == (numberData + 1)) {
				// every value is missing
				double set[] = new double[numberData + 1];
				Arrays.fill(set, -3.4028234663852886E38);
				tsd.setValues(set);
				tsd.commit();
				setSweValid(false);

				result = -3;

				Object[] oo = new Object[1];
				oo[0] = getName();
				ErrorProcessor.notifyError(42292, oo,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			} else {
				tsd.setValues(dac.array);
				tsd.commit();
				setSweValid(true);
				if (numberMissing > 0) {
					Object[] oo = new Object[2];
					oo[0] = sweGageName;
					oo[1] = getName();
					ErrorProcessor.notifyError(42294, oo,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
			}
		} else {
			double set[] = new double[numberData + 1];
			Arrays.fill(set, -3.4028234663852886E38);
			tsd.setValues(set);
			tsd.commit();
			setSweValid(false);

			result = -3;

			Object[] oo = new Object[1];
			oo[0] = getName();
			ErrorProcessor.notifyError(42292, oo,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		return result;
	}

	/**
	 * Stores computed minus observed SWE, entry by entry. Returns the observed failure code when
	 * computeObservedSwe fails. Otherwise it returns 0, or -1 with no computed SWE, -2 with no
	 * observed data, and -3 when the observed series is not valid; each nonzero case reached after
	 * the observed compute posts warning 42295.
	 */
	protected int computeResidualSwe() {
		int result = 0;
		if (!hasSweGage()) {
			return -1;
		}
		int ok = computeObservedSwe();
		if (ok < 0) {
			return ok;
		}
		TimeSeriesData tsd = residualSweSeries();
		tsd.setStepIndex(getStepIndex());
		tsd.setOutputUnits(getUnitSystem());

		// The residual has as many entries as the outflow series, and its loops index both SWE
		// arrays up to that count.
		int numberValues = getOutflowSeries().getValueCount();

		if (hasSweGage() && isSweValid()) {

			doubleArrayContainer dac = new doubleArrayContainer();
			doubleArrayContainer dacObserved = new doubleArrayContainer();

			// find the computed swe series of the snow method
			List components = this.subbasin.getSnowMethod().getSeries(tsd.getFPart());
			// The computed series is the first of type SWE among the snow method's series for the
			// residual series' F part; ts is null when none matches.
			HmsTimeSeries ts = null;
			Iterator iter = components.iterator();
			while (iter.hasNext()) {
				ts = (HmsTimeSeries) iter.next();

				if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SWE))) {
					break;
				}
				ts = null;
			}

			int number = -1;
			if (ts != null) {
				number = ts.read(dac);
			}
			if (number >= 0) {

				// read observed
				if (readSwe(dacObserved) >= -1) {
					// Reached when readSwe returned -1 or more, so only its -2 and -3 failures
					// lead to the all-marker branch.
					double newOb[] = new double[numberValues];
					for (int ii = 0; ii < numberValues; ii++) {
						// Example: computed 120 and observed 100 give a residual of 20, while an
						// observed marker value stays a marker value in the residual.
						if (dacObserved.array[ii] == -3.4028234663852886E38) {
							newOb[ii] = -3.4028234663852886E38;
						} else {
							newOb[ii] = dac.array[ii] - dacObserved.array[ii];
						}
					}
					tsd.setValues(newOb);
					tsd.commit();
					setResidualReady(true);
				} else {
					// no swe gage data
					double newOb[] = new double[numberValues];
					Arrays.fill(newOb, -3.4028234663852886E38);
					tsd.setValues(newOb);
					tsd.commit();
					setResidualReady(false);
					result = -2;
				}
			} else {
				// no computed swe data
				double newOb[] = new double[numberValues];
				Arrays.fill(newOb, -3.4028234663852886E38);
				tsd.setValues(newOb);
				tsd.commit();
				setResidualReady(false);
				result = -1;
			}
		} else {
			double newOb[] = new double[numberValues];
			Arrays.fill(newOb, -3.4028234663852886E38);
			tsd.setValues(newOb);
			tsd.commit();
			setResidualReady(false);
			result = -3;
		}

		if (result != 0) {
			Object[] oo = new Object[1];
			oo[0] = getName();
			ErrorProcessor.notifyError(42295, oo,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return result;
	}

	/**
	 * Attaches a new meteorology record for the meteorology model to get some
	 * configuration settings necessary for the subbasin.
	 * 
	 * @param record
	 *            new meteorology record
	 */
	public void attachMetRecord(BasinMetRecord record) {
		if (subbasin != null) {
			
			subbasin.applyGridSettings(record);
		}
	}

	/**
	 * Initializes the subbasin for a hydrology model computation
	 */
	@Override
	public void resetTimeSeries() {
		// Prepares the element for a run. It makes new statistics and resets the base; then, with
		// no grid cell, it either restarts the gridded snow simulation or resets the meteorology
		// and rebuilds the steppers, and initializes the transform. In every case the baseflow
		// stores its series, and enabled sediment restarts its erosion.
		ProjectSettings2 ps = getProjectSettings();
		statistics = new BasinStatistics(
				this, ps.getStartTime(), ps.getTimeStep());

		super.resetTimeSeries();

		GridCell w = getGridCell();
		if (w != null) {
			// the cells, stepped before this, keep their state (BasinComputer.prepareSubBasins
			// starts them)
		} else {

			BasinSimulation sim = ensureSimulation();
			if (sim != null) {
				sim.finishRun();
				// The simulation is enabled according to fromState, which initializeComputation
				// sets and prepareComputation clears.
				sim.setEnabled(fromState);
				sim.advanceStep();
			} else {
				getSubbasin().reset();

				// initialize the time steppers
				stepper1 = new BasinTimeStepper(this);
				// Components are wired into stepper1 only when the loss rate implements
				// LossRateCalculator; otherwise stepper1 exists with no components set.
				if (lossRate1 instanceof LossRateCalculator) {

					stepper1.setComponents(
							getCanopy1(),
							newFlowChangeSource(),
							getSurface1(),
							(LossRateCalculator) getLossRate1());
					getCanopy1().setEtModel(getEvapotranspirationSettings());
					boolean computeImpervious = lossRate1.hasImpervious();
					stepper1.setComputeImpervious(computeImpervious);
					stepper1.initialize();
				}

				stepper2 = null;

				// initialize the stepper for the second component
				if (lossRate2 != null && lossRate2.isActive()
						&& lossRate2 instanceof LossRateCalculator) {
					stepper2 = new BasinTimeStepper(this);
					stepper2.setComponents(
							getCanopy2(),
							newFlowChangeSource2(),
							getSurface2(),
							(LossRateCalculator) getLossRate2());
					getCanopy2().setEtModel(getEvapotranspirationSettings());
					// The second stepper takes its impervious flag from the first loss rate, as it
					// does in prepareComputation and getSecondaryCount.
					boolean computeImpervious = lossRate1.hasImpervious();
					stepper2.setComputeImpervious(computeImpervious);
					stepper2.initialize();
				}
			}

			// Under a grid cell this is skipped, so only the other two paths initialize the
			// transform here.
			getTransform().initialize();
		}

		getBaseflow().storeSeries();

		// With sediment enabled, the erosion starts the run with a new accumulator (compute makes it).
		ErosionParams ep = getErosion();
		if (ep != null && isSedimentEnabled()) {
			ep.compute();
		}
	}

	/**
	 * Computes one step's outflow. Linked upstream flows go through the base first; then, unless
	 * the element is already computed, the grid cell, the gridded snow simulation or each active
	 * component advances once. The transform runs, and baseflow at startTime plus the transform
	 * outflow is stored as outflow value 0. Returns -1 when the meteorology, transform, baseflow
	 * or erosion is absent.
	 */
	@Override
	public int computeFlow(HecTime startTime, boolean time) {
		int result = 0;

		// read child blends
		if (getLinks().size() > 0) {
			result = super.computeFlow(startTime, time);
			if (result < 0) {
				return result;
			}
		}

		// if the flow is still current then there is nothing to compute
		if (isComputed()) {
			return result;
		}
		// This calls the base class's clearComputed, so the element's own computed field is not
		// touched here.
		super.clearComputed();

		GridCell w = getGridCell();
		if (subbasin != null) {
			subbasin.setTimeWindowAndSnow(startTime, time);

			double loss;
			if (w != null) {
				w.computeRunoff();
				loss = transform.getOutflow();
			} else {
				BasinSimulation sim = ensureSimulation();
				if (sim != null) {
					sim.advanceStep();
				} else {
					if (canopy1 != null && canopy1.isActive()) {
						canopy1.updateSeries();
					}
					if (canopy2 != null && canopy2.isActive()) {
						canopy2.updateSeries();
					}
					if (surface1 != null && surface1.isActive()) {
						surface1.applyTimeStep();
					}
					if (surface2 != null && surface2.isActive()) {
						surface2.applyTimeStep();
					}
					if (lossRate1 != null && lossRate1.isActive()) {
						lossRate1.computeStep();
					}
					if (lossRate2 != null && lossRate2.isActive()) {
						lossRate2.computeStep();
					}
				}
				if (transform == null) {
					return -1;
				} else {
					transform.compute(time);
				}
				loss = transform.getOutflow();
			}

			if (baseflow != null) {
				baseflow.computeSeries();

				// Example: baseflow 4.0 at startTime and a transform outflow of 6.5 store 10.5 as
				// outflow value 0.
				double baseFlowAverage = baseflow.getValueAt(startTime)
						+ loss;
				getOutflowSeries().setValue(0, baseFlowAverage);

				if (erosion != null) {
					erosion.compute();

					setComputedValue(baseFlowAverage);

					setComputed(true);
				} else {
					return -1;
				}
			} else {
				return -1;
			}

		} else {
			return -1;
		}

		return result;
	}

	/**
	 * Passes the step start time to whichever part reads the meteorology: the grid cell, the
	 * simulation, or the meteorology subbasin.
	 */
	public void updateMetTime(HecTime startTime) {
		GridCell w = getGridCell();
		if (w != null) {
			w.updateMetTime(startTime);
		} else {

			BasinSimulation sim = ensureSimulation();
			if (sim != null) {
				sim.setTime(startTime);
			} else {
				getSubbasin().setStartTime(startTime);
			}
		}
	}

	/**
	 * After base initialization, enabled sediment keeps the erosion method, making an ErosionState
	 * when there is none, and applies the grade scale; disabled sediment switches to NONE.
	 * createWaterQuality(ZERO) keeps a ZERO component but replaces any other method with a ZERO
	 * one that copies its settings.
	 */
	@Override
	protected void onInitialized() {
		super.onInitialized();

		if (isSedimentEnabled()) {
			if (erosion == null) {
				setErosionMethod(ErosionMethod.NONE);
			}
			erosion.setGradeScale(getSedimentParameters());
		} else {
			setErosionMethod(ErosionMethod.NONE);
		}

		if (isWaterQualityEnabled()) {
			createWaterQuality(SubbasinQualityMethod.ZERO);
		} else {
			clearWaterQualityMethod();
		}
	}

	/**
	 * Returns the later of the base's latest time and the meteorology subbasin's last modified
	 * time, and takes the subbasin time outright when the base time is undefined. The base's
	 * result object is set in place and returned.
	 */
	@Override
	public HecTime getLatestTime(HecTime time, boolean full) {
		HecTime modelTime = super.getLatestTime(time, full);
		Subbasin basin = getSubbasin();
		if (basin != null) {
			HecTime basinTime = basin.getLastModifiedTime();
			if (basinTime != null && basinTime.isDefined()) {
				if (!modelTime.isDefined()) {
					modelTime.set(basinTime);
				} else if (modelTime.lessThan(basinTime)) {
					modelTime.set(basinTime);
				}
			}
		}
		return modelTime;
	}

	
	public int getOrder() {
		return 1;
	}

	/**
	 * Runs the whole subbasin compute for the run window while holding the element lock. Returns 0
	 * when already computed and 1 when compute is enabled, or when the base reports 1 and the run
	 * end is at or after the latest time. Otherwise it resets, checks components, runs the snow
	 * simulation or the plane steppers, combines kinematic planes, records statistics and routes
	 * excess, then applies prepareStep and finishStep. A stop request or an interrupt gives -1.
	 */
	@Override
	public int getSecondaryCount() {
		boolean locked = false;
		try {
			// acquire can throw InterruptedException, which returns -1. locked ensures release
			// runs only after a successful acquire.
			lock.acquire();
			locked = true;

			if (isComputed()) {
				return 0;
			}
			if (isComputeEnabled()) {
				return 1;
			}
			int state;

			state = super.getSecondaryCount();
			if (state < 0) {
				return state;
			}

			HecTime runEnd = getOwner().getRun().getEndTime();
			// A defined run end at or after getLatestTime(runEnd, false) lets the base result
			// stand: the element is marked computed and 1 is returned without running.
			if (state == 1 && runEnd.isDefined() && runEnd.greaterThanEqualTo(getLatestTime(runEnd, false))) {
				setComputed(true);
				return 1;
			}

			resetTimeSeries();

			// Any of the five core components absent returns -1 without posting an error.
			if (canopy1 == null || surface1 == null || lossRate1 == null
					|| transform == null || baseflow == null) {
				return -1;
			}

			// gridded loss methods need the modified clark transform and
			// cannot be used with gridded snow
			if (lossRate1.getMethod().equals(
					LossRateMethod.GRIDDED_SCS_LOSS)
					|| lossRate1
							.getMethod()
							.equals(
									LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
					|| lossRate1.getMethod().equals(
							LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
				// Error 42289 when the transform is not modified Clark, and 42296 when the snow
				// method is gridded; both return -1.
				if (!transform.getMethod().equals(TransformMethod.MOD_CLARK)) {
					Object[] args = new Object[1];
					args[0] = getName();
					ErrorProcessor.notifyError(42289,
							args, ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
					return -1;
				}
				if (getSubbasin().getSnowMethod().isGridded()) {
					Object[] args = new Object[1];
					args[0] = getName();
					ErrorProcessor.notifyError(42296,
							args, ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
					return -1;
				}
			}

			ProjectSettings2 ps = getProjectSettings();

			// Gridded snow runs its simulation for the project window. A grid cell subbasin skips
			// this whole block, and any other subbasin computes plane 1 and then plane 2.
			if (isSnowGridded()) {

				BasinSimulation sim = ensureSimulation();
				if (sim != null) {
					int errors = sim.run(ps.getStartTime(), ps.getEndTime());
					if (errors < 0) {
						return errors;
					}
				}
			} else if (!hasGridCell()) {
				// a grid cell subbasin's canopy, surface and loss are stepped cell by cell
				// (BasinModel.computeSubBasinFlows steps them after this)
				if (canopy1 != null && canopy1.isActive() && surface1 != null
						&& surface1.isActive() && lossRate1 != null
						&& lossRate1.isActive()) {
					// A new stepper, not stepper1, drives this run-long compute. Before run covers
					// the project window, the surface is initialized from fromState, one step is
					// ended, the canopy storage is cleared according to fromState, the canopy
					// stores its current values and the loss takes one step.
					BasinTimeStepper stepper = new BasinTimeStepper(this);
					if (lossRate1 instanceof LossRateCalculator) {
						stepper.setComponents(
								canopy1,
								newFlowChangeSource(),
								surface1,
								(LossRateCalculator) lossRate1);
						canopy1.setEtModel(getEvapotranspirationSettings());
						stepper.setComputeImpervious(lossRate1.hasImpervious());
						surface1.setInitialized(fromState);
						stepper.endStep();
						canopy1.clearStorage(fromState);
						canopy1.storeCurrent();
						lossRate1.computeStep();

						state = stepper.run(ps.getStartTime(), ps.getEndTime());
					} else if (lossRate1.isDirty()) {
						// A loss rate that is not a LossRateCalculator computes on its own, and
						// only while isDirty reports a change.
						state = lossRate1.compute();
					}
					// A nonzero state from either plane stops the compute and is returned.
					if (state != 0) {
						return state;
					}
				}

				if (lossRate2 != null && lossRate2.isActive()) {
					if (lossRate2 instanceof LossRateCalculator) {
						BasinTimeStepper stepper = new BasinTimeStepper(this);
						stepper.setComponents(
								canopy2,
								newFlowChangeSource2(),
								surface2,
								(LossRateCalculator) lossRate2);
						canopy2.setEtModel(getEvapotranspirationSettings());
						stepper.setComputeImpervious(lossRate1.hasImpervious());
						surface2.setInitialized(fromState);
						stepper.endStep();
						canopy2.clearStorage(fromState);
						canopy2.storeCurrent();
						lossRate2.computeStep();
						state = stepper.run(ps.getStartTime(), ps.getEndTime());
					} else if (lossRate2.isDirty()) {
						state = lossRate2.compute();
					}
					if (state != 0) {
						return state;
					}
				}

				// combine the kinematic wave plane results
				computeKinematicLoss();
				computeKinematicFlow();
			}
			// store the basin precipitation, loss and excess statistics
			try {
				// Statistics are optional: a missing statistics object or series raises
				// NullPointerException, a non-BasinStatistics raises ClassCastException, and
				// either one only skips the recording.
				BasinStatistics bs = (BasinStatistics) getStatistics();
				TimeSeriesData precipTS = getPrecipData();
				TimeSeriesData lossTS = getLossSeries();
				TimeSeriesData excessTS = getRunoffSeries();

				bs.setPrecipitationLossExcess(
						precipTS.getValues(),
						lossTS.getValues(),
						excessTS.getValues());
				bs.setPrecipitationUnitSystem(precipTS.getPartMode());
				bs.setLossUnitSystem(lossTS.getPartMode());
				bs.setExcessUnitSystem(excessTS.getPartMode());

			} catch (ClassCastException | NullPointerException ex) {
				// no statistics or no data
			}

			// if the transform method is not the modified clark then compute
			// it here
			if (!transform.getMethod().equals(TransformMethod.MOD_CLARK)) {
				int err = transform.computeUnitHydrograph();
				if (err != 0) {
					return err;
				}
				routeExcess();
				// After routing, the direct runoff is refreshed with the time step in seconds;
				// getTimeStep multiplies the owner's step by 60.
				getTransform().getDataSet().refresh(getTimeStep());

				// store the direct runoff statistics
				try {
					BasinStatistics bs = (BasinStatistics) getStatistics();

					TimeSeriesData stats = getTransform().getDataSet();

					bs.setDirectFlow(stats.getValues());
					bs.setDirectFlowUnitSystem(stats.getPartMode());
				} catch (ClassCastException | NullPointerException ex) {
					// no statistics or no data
				}
			}

			// A negative result aborts before the element is marked computed.
			int errors = prepareStep();
			if (errors < 0) {
				return errors;
			}

			// The element is marked computed whatever finishStep returns, and that result becomes
			// the return value unless a stop was requested.
			errors = finishStep();

			setComputed(true);
			markComputed();

			if (!isStopRequested()) {
				return errors;
			}
			return -1;
		} catch (InterruptedException ex) {
			return -1;
		} finally {
			// Thread.yield gives other compute threads a chance to run between elements.
			if (locked) {
				lock.release();
			}
			Thread.yield();
		}
	}

	/**
	 * Shared tail of getSecondaryCount and computeRunStep. It computes the baseflow series, feeds
	 * the statistics, scales the outflow by both ratios, and runs sediment and water quality when
	 * they are enabled. Returns the first nonzero error.
	 */
	private int prepareStep() {

		// compute the basin baseflow
		int errors = 0;
		errors = baseflow.computeSeries();
		if (errors != 0) {
			return errors;
		}

		// if a statistics object exists then fill it from the baseflow data
		try {
			// A non-BasinStatistics object still receives the outflow through the
			// ClassCastException branch, while a null one skips both branches.
			BasinStatistics bs = (BasinStatistics) getStatistics();

			TimeSeriesData baseStats = getBaseflow().getSeries();

			bs.setBaseflow(baseStats.getValues());
			bs.setBaseFlowUnitSystem(baseStats.getPartMode());
			bs.addOutflow(getOutflowSeries().getValues());
			bs.setOutflowPeriod(getOutflowSeries().getPartMode());
		} catch (ClassCastException cce) {
			getStatistics().addOutflow(getOutflowSeries().getValues());
			getStatistics().setOutflowPeriod(getOutflowSeries().getPartMode());
		} catch (NullPointerException npe) {
			// no statistics
		}

		// multiply the subbasin flow by the flow ratio
		if (flowRatio.isDefined()) {
			// Both ratios are applied in turn. applyScaleFactor skips a ratio of exactly 1.0 or
			// the marker value, so an unset plain ratio has no effect.
			applyScaleFactor(flowRatio.getValue2());
		}

		if (flowRatioValue != -3.4028234663852886E38) {
			applyScaleFactor(flowRatioValue);
		}

		Thread.yield();

		if (isSedimentEnabled()) {
			// erosion.getSize() serves as the sediment step's result, and a nonzero value stops
			// here.
			errors = erosion.getSize();
			if (errors != 0) {
				return errors;
			}
			Thread.yield();
		}

		if (isWaterQualityEnabled()) {
			errors = computeWaterQuality();
			if (errors != 0) {
				return errors;
			}
			Thread.yield();
		}

		return errors;
	}

	/**
	 * At the end of a run, cancelled or not, the observed SWE is recomputed when a gage resolves,
	 * and the result is not checked.
	 */
	@Override
	protected void endComputation(boolean cancelled) {
		super.endComputation(cancelled);
		if (hasSweGage()) {
			computeObservedSwe();
		}
	}

	/**
	 * Applies the secondary outputs: observed flow when a flow gage is named, the blend when it
	 * validates, stage from a stage-flow table along with observed stage, and residual SWE. Only a
	 * negative result from the blend or the stage compute returns early.
	 */
	private int finishStep() {
		int result = 0;

		String gageName = getFlowGage();
		if (gageName != null && gageName.length() > 0) {
			computeObservedFlow();
		}

		// The blend is computed only when validate() returns 0; an invalid blend leaves result
		// unchanged.
		if (blend != null) {
			if (blend.validate() == 0) {
				result = blend.computeBlend();
			}
			if (result < 0) {
				return result;
			}
		}

		if (hasStageFlowTable()) {
			result = computeStageFlow();
			if (result < 0) {
				return result;
			}

			String flowName = getStageGage();
			if (flowName != null && flowName.length() > 0) {
				computeObservedStage();
			}
		}

		// now compute residual swe
		gageName = getSweGageName();
		if (gageName != null && gageName.length() > 0) {
			computeResidualSwe();
		}
		Thread.yield();

		return result;
	}

	/**
	 * Called before a run. Erosion is set inactive, and a plain subbasin, with neither gridded
	 * snow nor a grid cell, clears fromState, disables the baseflow and loss rates and builds the
	 * steppers. initializeComputation sets these same flags the other way.
	 */
	@Override
	public void prepareComputation() {
		// the erosion starts from its parameters (build-up over the initial time)
		if (erosion != null) {
			erosion.setActive(false);
		}
		if (isSnowGridded()) {
			getSubbasin().prepareSeries();
		} else if (hasGridCell()) {
			GridCell w = getGridCell();
			if (w != null) {
				// A grid cell subbasin only asks its cell to recompute its scale; its components
				// are stepped per cell.
				w.setRecomputeScale(true);
			}
		} else {
			getSubbasin().prepareSeries();
			// the canopy, loss and baseflow start from their parameters, as a grid cell's do
			fromState = false;
			// Disabling the baseflow and loss rates here pairs with clearing fromState, so both
			// start from their parameters unless initializeComputation enables them again.
			if (baseflow != null) {
				baseflow.setEnabled(false);
			}
			if (lossRate1 != null) {
				lossRate1.setEnabled(false);
			}
			if (lossRate2 != null) {
				lossRate2.setEnabled(false);
			}
			// initialize the time steppers
			stepper1 = new BasinTimeStepper(this);
			if (lossRate1 instanceof LossRateCalculator) {
				stepper1.setComponents(canopy1, newFlowChangeSource(), surface1,
						(LossRateCalculator) lossRate1);
				canopy1.setEtModel(getEvapotranspirationSettings());
				boolean computeImpervious = lossRate1.hasImpervious();
				stepper1.setComputeImpervious(computeImpervious);
				stepper1.prepareComputation();
			}

			stepper2 = null;

			// initialize the stepper for the second component
			if (lossRate2 != null && lossRate2.isActive()
					&& lossRate2 instanceof LossRateCalculator) {
				stepper2 = new BasinTimeStepper(this);
				stepper2.setComponents(canopy2, newFlowChangeSource2(), surface2,
						(LossRateCalculator) lossRate2);
				canopy2.setEtModel(getEvapotranspirationSettings());
				boolean computeImpervious = lossRate1.hasImpervious();
				stepper2.setComputeImpervious(computeImpervious);
				stepper2.prepareComputation();
			}
		}
	}

	/** Routes the excess of every interval through the transform into its direct runoff. */
	private void routeExcess() {
		// The loop covers getTotalValues of the direct runoff series, so every interval in its
		// window is routed.
		TimeSeriesData direct = getTransform().getDataSet();
		for (int i = 0; i < direct.getTotalValues(); ++i) {
			getTransform().routeFlow(i, null, direct.getInterval());
		}
	}

	/**
	 * Per-step counterpart of getSecondaryCount. It ends the gridded snow run, applies the grid
	 * cell's area correction, resets components and commits the step's meteorology. Statistics are
	 * recorded and, without a grid cell, the unit hydrograph is computed and routed before
	 * prepareStep and finishStep run. Returns 0 and marks the element computed on success, and -1
	 * on a stop request.
	 */
	protected int computeRunStep() {
		if (isSnowGridded()) {
			// store the data using a basin simulation object
			BasinSimulation sim = ensureSimulation();
			// The simulation is non-null here because ensureSimulation builds it whenever snow is
			// gridded.
			sim.endRun();
		}

		// if a grid cell exists then do the linking here
		if (hasGridCell()) {
			getGridCell().applyAreaCorrection();
		}

		int errors = resetComponents();
		if (errors < 0) {
			return errors;
		}

		// Commit the meteorology of the step, then clear its sums for the next one (as GridCell
		// commitStep and resetAccumulators do).
		getSubbasin().setOffset(getStepIndex());
		// setOffset runs first, so the step index is in place before endRun commits the step.
		getSubbasin().endRun();

		// record the precipitation, loss and excess statistics
		try {
			BasinStatistics bs = (BasinStatistics) getStatistics();
			TimeSeriesData precipTS = getPrecipData();
			TimeSeriesData lossTS = getLossSeries();
			TimeSeriesData excessTS = getRunoffSeries();

			bs.setPrecipitationLossExcess(
					precipTS.getValues(),
					lossTS.getValues(),
					excessTS.getValues());
			bs.setPrecipitationUnitSystem(precipTS.getPartMode());
			bs.setLossUnitSystem(lossTS.getPartMode());
			bs.setExcessUnitSystem(excessTS.getPartMode());

		} catch (ClassCastException | NullPointerException ex) {
			// no statistics or no data
		}

		// compute the unit hydrograph if there is no grid cell
		if (!hasGridCell()) {
			int err = getTransform().computeUnitHydrograph();
			// Only a negative unit hydrograph result aborts here.
			if (err < 0) {
				return err;
			}

			routeExcess();
			// The direct runoff series records this element's step index as its computed index.
			getTransform().getDataSet().setComputedIndex(getStepIndex());
			try {
				BasinStatistics bs = (BasinStatistics) getStatistics();
				TimeSeriesData stats = getTransform().getDataSet();

				bs.setDirectFlow(stats.getValues());
				bs.setDirectFlowUnitSystem(stats.getPartMode());
			}
			catch (ClassCastException | NullPointerException ex) {
				// no statistics or no data
			}
		}

		errors = prepareStep();
		if (errors < 0) {
			return errors;
		}

		// finish the step now
		errors = finishStep();
		if (errors < 0) {
			return errors;
		}

		if (isStopRequested()) {
			return -1;
		}

		// Setting both flags lets isComputed report true until the base flag or invalidate clears
		// one of them.
		setComputed(true);
		markComputed();

		return 0;
	}

	/**
	 * Clears only this element's flag; computeFlow calls the base class's clearComputed instead.
	 */
	public void clearComputed() {
		computed = false;
	}

	private void markComputed() {
		computed = true;
	}

	/**
	 * The element's own flag, and the base's, which is cleared when upstream data or edits are
	 * newer than the last compute.
	 */
	@Override
	protected boolean isComputed() {
		// Example: after markComputed, a base flag cleared by a newer edit still makes this false.
		return computed && super.isComputed();
	}

	/**
	 * Clears both the base state and this element's flag, so the next compute runs in full.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		clearComputed();
	}

	/**
	 * Method to be called once at the start of each compute step. This method
	 * sets all the element back to uninitialized.
	 */
	private int resetComponents() {
		// Readies the evapotranspiration accumulator, the snow handler and each canopy, surface
		// and loss rate for a new step. The first-plane components must exist, while the
		// second-plane ones are optional. Every path returns 0.
		int result = 0;

		int timeIndex = getStepIndex();
		getSubbasin().getEvapotranspiration().setAccumulatorIndex(timeIndex);
		getSnowComputation().initHandler();

		// get canopy element ready for main computation loop
		getCanopy1().resetForStep();
		if (getCanopy2() != null) {
			getCanopy2().resetForStep();
		}

		// get the surface ready for main computation loop
		getSurface1().resetForStep();
		if (getSurface2() != null) {
			getSurface2().resetForStep();
		}

		// get the loss rate ready for main computation loop
		getLossRate1().resetForStep();
		if (getLossRate2() != null) {
			getLossRate2().resetForStep();
		}

		return result;
	}

	/**
	 * Readies the subbasin's components for the interval that computeStep computes next.
	 */
	public int prepareStep(int step, HecTime time, int interval) {
		// On step 1 only, a grid cell ends its time step and computes its runoff before the
		// components are reset.
		if (hasGridCell() && step == 1) {
			getGridCell().endTimeStep();
			// the cells' runoff at the start is the first value of the direct runoff
			getGridCell().computeRunoff();
		}
		return resetComponents();
	}

	/**
	 * Completes the component series after the last interval of the run.
	 */
	public void finish() {
		// a grid cell subbasin's radiation, averaged over its cells each step, is written here
		if (hasGridCell()) {
			// Closes the run. A grid cell reapplies both radiation statuses and finalizes its
			// state, and each stepper that exists finishes.
			getShortWaveRadiation().reapplyStatus();
			getLongWaveRadiation().reapplyStatus();
			getGridCell().finalizeState();
		}
		if (stepper1 != null) {
			stepper1.finish();
		}
		if (stepper2 != null) {
			stepper2.finish();
		}
	}

	/**
	 * Computes the canopy step when the subbasin has a grid cell
	 */
	protected int computeCanopyStep(int runNumber, HecTime simStart,
			int baseInterval) {
		// Without a grid cell nothing is done and 0 is returned.
		int errors = 0;
		if (hasGridCell()) {
			Canopy ce = getCanopy1();
			errors = ce.applyTimeStep(runNumber, simStart, baseInterval);
		}

		return errors;
	}

	/**
	 * Compute the precipitation excess for a single time step which is called
	 * as part of a running sim routine.
	 * 
	 * @return 0 if successful; a negative error number if execution was
	 *         unsuccessful
	 */
	public int computeStep(int runNumber, HecTime simStart, int reportInterval) {
		int errors = 0;

		// ensure that we update the radiation method
		getShortWaveRadiation().computeAt(runNumber, simStart,
				reportInterval);
		getLongWaveRadiation().computeAt(runNumber, simStart,
				reportInterval);

		// Both radiation computations are updated first. The plain path below needs stepper1,
		// which prepareComputation or resetTimeSeries builds.
		if (hasGridCell()) {
			// return the errors if the grid cell computation failed
			errors = getGridCell().computeStatistics(runNumber, simStart,
					reportInterval);
			if (errors < 0) {
				return errors;
			}
		} else if (isSnowGridded()) {
			double precip = getPrecipAt(simStart, reportInterval);
			BasinSimulation sim = ensureSimulation();

			errors = sim.computeStep(runNumber, simStart,
					reportInterval, precip);
		} else {

			// compute the first canopy, surface, and loss method
			double precip = getPrecipAt(simStart, reportInterval);

			// Both planes receive the same precipitation, and a negative result from either
			// returns before that plane's endStep.
			errors = stepper1.stepInterval(runNumber, simStart,
					reportInterval, precip);
			if (errors < 0) {
				return errors;
			}
			stepper1.endStep();

			if (stepper2 != null) {
				errors = stepper2.stepInterval(runNumber, simStart,
						reportInterval, precip);
				if (errors < 0) {
					return errors;
				}
				stepper2.endStep();
			}
		}

		return errors;
	}

	/**
	 * Computes the water quality for the subbasin. Will make sure that there is
	 * a water quality element in the subbasin.
	 */
	private int computeWaterQuality() {

		if (waterQuality == null) {
			setWaterQualityMethod(SubbasinQualityMethod.ZERO);
		}

		return waterQuality.apply();
	}

	/**
	 * Factor that takes flow, and flow volume, from the given unit system (1 English, 2 metric) to
	 * the metric units that the erosion and wash-off formulas are written in (m3/s and m3).
	 */
	public double getUnitFactor(int unitSystem) {
		// Any unit system other than 1 returns 1.0.
		if (unitSystem == 1) {
			return 1.0 / HecDataConversion.conversionFactor(120, 220);
		}
		return 1.0;
	}

	/**
	 * Multiplies the subbasin outflow by the scale factor.
	 * 
	 * @param scale
	 *            is the scale factor
	 */
	public void applyScaleFactor(double scale) {
		// A scale equal to the marker value or to 1.0 leaves the series untouched.
		if (scale == -3.4028234663852886E38 || scale == 1.0) {
			return;
		}

		// Each outflow value is multiplied in place and the series is committed once: a scale of
		// 0.8 turns 50.0 into 40.0.
		TimeSeriesData tsd = getOutflowSeries();
		int number = tsd.getNumValues();
		for (int ii = 0; ii < number; ii++) {
			double value = tsd.getValue(ii);
			value *= scale;
			tsd.setValue(ii, value);
		}
		tsd.commit();
	}

	/**
	 * Copies the settings of another subbasin into this subbasin.
	 * 
	 * @param base
	 *            is the subbasin to copy from
	 * @return 0 if successful; a negative error number otherwise
	 */
	@Override
	public synchronized int copyPropertiesFrom(BasinComponent base) {
		// Only another subbasin is copied; any other component type returns 0 with nothing done.
		// For each component, a source that has one gets the same method set here and its settings
		// copied with copyFrom, while a source without one leads to this element's own being
		// disposed.
		if (base.getComponentType().equals(ComponentType.SUB_BASIN)) {

			BasinElement2 cast = (BasinElement2) base;

			// copy shared elements
			int valid = super.copyPropertiesFrom(base);
			if (valid < 0) {
				return valid;
			}
			// The ratio goes through setFlowRatio, so an equal value changes nothing and a
			// different one notifies listeners.
			setFlowRatio(cast.getFlowRatioParam().getValue());

			// setSweGage rebinds the listener and invalidates the observed and residual SWE when
			// the name differs.
			setSweGage(cast.sweGageName);

			if (cast.getCanopy1() != null) {
				setCanopyMethod(cast.getCanopyMethod());
				if (canopy1 != null) {
					canopy1.copyFrom(cast.getCanopy1());
				}
			} else if (canopy1 != null) {
				canopy1.dispose();
				canopy1 = null;
			}

			if (cast.getCanopy2() != null) {
				setSecondCanopyMethod(cast.getCanopy2().getMethod());
				if (canopy2 != null) {
					canopy2.copyFrom(cast.getCanopy2());
				}
			} else if (canopy2 != null) {
				canopy2.dispose();
				canopy2 = null;
			}

			if (cast.getSurface1() != null) {
				setSurfaceMethod(cast.getSurfaceMethod());
				if (surface1 != null) {
					surface1.copyFrom(cast.getSurface1());
				}
			} else if (surface1 != null) {
				surface1.dispose();
				surface1 = null;
			}

			if (cast.getSurface2() != null) {
				setSecondSurfaceMethod(cast.getSurface2().getMethod());
				if (surface2 != null) {
					surface2.copyFrom(cast.getSurface2());
				}
			} else if (surface2 != null) {
				surface2.dispose();
				surface2 = null;
			}

			if (cast.getLossRate1() != null) {
				setLossRateMethod(cast.getLossRateMethod());
				if (lossRate1 != null) {
					lossRate1.copyFrom(cast.getLossRate1());
				}
			} else if (lossRate1 != null) {
				lossRate1.dispose();
				lossRate1 = null;
			}

			if (cast.getLossRate2() != null) {
				setSecondLossRateMethod(cast.getLossRate2().getMethod());
				if (lossRate2 != null) {
					lossRate2.copyFrom(cast.getLossRate2());
				}
			} else if (lossRate2 != null) {
				lossRate2.dispose();
				lossRate2 = null;
			}

			if (cast.getTransform() != null) {
				// When the transform method changes, setTransformMethod runs after the
				// second-plane components were copied. Switching away from kinematic wave
				// therefore disposes them, and switching to it creates any that are absent.
				setTransformMethod(cast.getTransformMethod());
				if (transform != null) {
					transform.copyFrom(cast.getTransform());
				}
			} else if (transform != null) {
				transform.dispose();
				transform = null;
			}

			if (cast.getBaseflow() != null) {
				setBaseflowMethod(cast.getBaseflowMethod());
				if (baseflow != null) {
					baseflow.copyFrom(cast.getBaseflow());
				}
			} else if (baseflow != null) {
				baseflow.dispose();
				baseflow = null;
			}

			if (cast.waterQuality != null) {
				createWaterQuality(cast.getWaterQualityMethod());
				if (waterQuality != null) {
					waterQuality.copyFrom(cast.waterQuality);
				}
			} else if (waterQuality != null) {
				waterQuality.dispose();
				waterQuality = null;
			}

			if (cast.getErosion() != null) {
				setErosionMethod(cast.getErosionMethod());
				if (erosion != null) {
					erosion.copyFrom(cast.getErosion());
				}
			} else if (erosion != null) {
				erosion.release();
				erosion = null;
			}
		}

		return 0;
	}

	/**
	 * Writes the parameters for the hydrologic component to a writer.
	 * 
	 * @param p
	 *            is the print object to write to
	 */
	@Override
	public synchronized void writeReport(PrintWriter p) {
		// With a grid cell, only the attributes and the cell's summary are written.
		writeAttributes(p);
		// a grid cell writes its cells' snow, loss and transform itself, and the block's end
		if (gridCell != null) {
			gridCell.writeSummary(p);
			return;
		}

		// Without a grid cell, inactive components are left out of the report, and water quality
		// and erosion appear only when those features are enabled.
		if (canopy1 != null) {
			if (canopy1.isActive()) {
				canopy1.printHeader(p);
			}
		}
		if (canopy2 != null) {
			if (canopy2.isActive()) {
				canopy2.printHeader(p);
			}
		}
		if (surface1 != null) {
			if (surface1.isActive()) {
				surface1.printDetails(p);
			}
		}
		if (surface2 != null) {
			if (surface2.isActive()) {
				surface2.printDetails(p);
			}
		}
		if (lossRate1 != null) {
			if (lossRate1.isActive()) {
				lossRate1.writeReport(p);
			}
		}
		if (lossRate2 != null) {
			if (lossRate2.isActive()) {
				lossRate2.writeReport(p);
			}
		}
		if (simulation != null) {
			simulation.writeOutput(p);
		}
		if (transform != null) {
			transform.writeTransform(p);
		}
		if (baseflow != null) {
			baseflow.writeBrief(p);
		}
		if (waterQuality != null && isWaterQualityEnabled()) {
			waterQuality.printReport(p);
		}
		if (erosion != null && isSedimentEnabled()) {
			erosion.writeProperties(p);
		}
	}

	/** Writes the element attributes, ahead of the component methods of the report and the file. */
	private void writeAttributes(PrintWriter p) {
		// The base attributes come first. The flow ratio line appears only when the ratio is
		// defined, and the gage line only when a gage is named.
		super.writeReport(p);

		if (flowRatio.isDefined()) {
			p.println("     Flow Ratio: "
					+ flowRatio.format(2));
		}

		if (sweGageName != null && sweGageName.length() > 0) {
			p.println("     Observed Swe Gage: " + sweGageName);
		}
	}

	/**
	 * Writes the parameters in canopy, surface, loss, transform, baseflow, water quality, erosion
	 * order and closes with End:. Unlike writeReport, components are written whether or not they
	 * are active.
	 */
	@Override
	public int writeParameters(PrintWriter writer) {
		writeAttributes(writer);
		int result;
		if (canopy1 != null) {
			canopy1.printSummary(writer);
		}

		if (canopy2 != null) {
			canopy2.printSummary(writer);
		}

		if (surface1 != null) {
			surface1.printHeader(writer);
		}

		if (surface2 != null) {
			surface2.printHeader(writer);
		}

		if (lossRate1 != null) {
			result = lossRate1.writeParameters(writer);
			// For loss methods any nonzero result stops writing.
			if (result != 0) {
				// Returning here skips the rest of the components and the closing End: line.
				return result;
			}
		}

		if (lossRate2 != null) {
			result = lossRate2.writeParameters(writer);
			if (result != 0) {
				return result;
			}
		}
		if (transform != null) {
			result = transform.writeParameters(writer);
			if (result != 0) {
				return result;
			}
		}
		if (baseflow != null) {
			baseflow.writeSummary(writer);
		}
		if (waterQuality != null && isWaterQualityEnabled()) {
			waterQuality.printReport(writer);
		}
		if (erosion != null && isSedimentEnabled()) {
			erosion.writeProperties(writer);
		}
		writer.println("End:");

		return 0;
	}

	/** Set when the run starts from a saved state, which the canopy takes its storage from. */
	private boolean fromState;

	/**
	 * Reads the saved-state records, then sets erosion active, sets fromState, and enables the
	 * loss rates and baseflow, reversing what prepareComputation set. The result is that of
	 * readRecords.
	 */
	@Override
	public int initializeComputation(List elements) {
		int result = readRecords(elements);
		// and the erosion from the solids the state holds
		if (erosion != null) {
			erosion.setActive(true);
		}
		// a run started from a saved state starts the canopy, loss and baseflow from it
		fromState = true;
		if (lossRate1 != null) {
			lossRate1.setEnabled(true);
		}
		if (lossRate2 != null) {
			lossRate2.setEnabled(true);
		}
		if (baseflow != null) {
			baseflow.setEnabled(true);
		}
		return result;
	}

	
	/**
	 * Walks the records from the start and sends each unused record, matched by key ignoring case,
	 * to the component it names, which reads from the whole list. The record is then marked used
	 * so it is not sent again, and an End record stops the walk. Every path returns 0.
	 */
	public int readRecords(List list) {
		int size = list.size();
		for (int ii = 0; ii < size; ii++) {
			PropertyRecord record = (PropertyRecord) list.get(ii);
			// Skipping used records keeps a component from reading its block a second time when
			// this runs again over the same list.
			if (record.used) {
				continue;
			}

			// GridCell records are passed on but not marked used here.
			if (record.key.compareToIgnoreCase("GridCell") == 0) {
				if (gridCell != null) {
					gridCell.readParameters(list);
				}
			} else if (record.key.compareToIgnoreCase("ElevationBand") == 0) {
				// The simulation receives the list from this record to the end, and an absent
				// simulation ignores it.
				if (simulation != null) {
					simulation.assignElevationBands(list.subList(ii, size));
				}
				record.used = true;
			} else if (record.key.compareToIgnoreCase("Canopy") == 0
					|| record.key
							.compareToIgnoreCase("Canopy1") == 0) {
				if (canopy1 != null) {
					canopy1.loadParameters(list);
				}
				record.used = true;
			} else if (record.key
					.compareToIgnoreCase("Canopy2") == 0) {
				if (canopy2 != null) {
					canopy2.loadParameters(list);
				}
				record.used = true;
			} else if (record.key.compareToIgnoreCase("Surface") == 0
					|| record.key
							.compareToIgnoreCase("Surface1") == 0) {
				if (surface1 != null) {
					surface1.countSeries(list);
				}
				record.used = true;
			} else if (record.key
					.compareToIgnoreCase("Surface2") == 0) {
				if (surface2 != null) {
					surface2.countSeries(list);
				}
				record.used = true;
			} else if (record.key.compareToIgnoreCase("Loss") == 0
					|| record.key
							.compareToIgnoreCase("Loss1") == 0) {
				if (lossRate1 != null) {
					lossRate1.writeTables(list);
				}
				record.used = true;
			} else if (record.key
					.compareToIgnoreCase("Loss2") == 0) {
				if (lossRate2 != null) {
					lossRate2.writeTables(list);
				}
				record.used = true;
			} else if (record.key.compareToIgnoreCase("Transform") == 0) {
				if (transform != null) {
					transform.readRecords(list);
				}
				record.used = true;
			} else if (record.key.compareToIgnoreCase("Baseflow") == 0) {
				if (baseflow != null) {
					baseflow.processEndMarker(list);
				}
				record.used = true;
			} else if (record.key.compareToIgnoreCase("Erosion") == 0) {

				if (erosion != null) {
					erosion.readRecords(list);
				}

				record.used = true;
			} else if (record.key.compareToIgnoreCase("End") == 0) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Collects the output series for display. The list holds the base series, the meteorology
	 * series for the outflow's F part, observed and residual SWE when valid, and each component's
	 * series, with second-plane series only when active. When a first loss rate exists, it also
	 * holds the excess and loss series, the cumulative ones only with supplemental results.
	 */
	@Override
	public List getHydroSeries() {
		List list = super.getHydroSeries();

		if (subbasin != null) {
			List series = subbasin.findTimeSeries(getOutflowSeries().getFPart());
			list.addAll(series);
		}

		// The type is set on each returned time series so that it is labelled correctly in the
		// list.
		if (hasSweGage() && isSweValid()) {
			HmsTimeSeries hts = observedSweTimeSeries();
			if (hts != null) {
				hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_SWE));
				list.add(hts);
			}

			hts = getResidualSwe();
			if (hts != null) {
				hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_SWE));
				list.add(hts);
			}
		}

		if (canopy1 != null) {
			List canopyList = canopy1.getTimeSeries();
			list.addAll(canopyList);

			if (canopy2 != null) {
				if (canopy2.isActive()) {
					canopyList = canopy2.getTimeSeries();
					list.addAll(canopyList);
				}
			}
		}

		if (surface1 != null) {
			List surfaceList = surface1.getInputSeries();
			list.addAll(surfaceList);
			if (surface2 != null) {
				if (surface2.isActive()) {
					surfaceList = surface2.getInputSeries();
					list.addAll(surfaceList);
				}
			}
		}

		if (lossRate1 != null) {
			List lossList = lossRate1.getTimeSeries();
			list.addAll(lossList);

			if (lossRate2 != null) {
				if (lossRate2.isActive()) {
					lossList = lossRate2.getTimeSeries();
					list.addAll(lossList);
				}
			}

			// These are the combined plane series under kinematic wave and the first plane's own
			// series otherwise.
			TimeSeriesData volume = getRunoffSeries();

			HmsTimeSeries hts;
			if (volume != null) {
				hts = volume.getTimeSeries();
				if (hts != null) {
					hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_EXCESS));
					list.add(hts);
				}
				if (DataManager.getModel().isStoreSupplementalResults()) {
					volume = getRunoffInstSeries();
					hts = volume.getTimeSeries();
					hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_EXCESS));
					list.add(hts);
				}
				volume = getLossSeries();
				hts = volume.getTimeSeries();
				if (hts != null) {
					hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_LOSS));
					list.add(hts);
				}
				if (DataManager.getModel().isStoreSupplementalResults()) {
					volume = getCumulativeLossSeries();
					hts = volume.getTimeSeries();
					hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_LOSS));
					list.add(hts);
				}

			}
		}

		if (transform != null) {
			List transList = transform.getHydroSeries();
			list.addAll(transList);
		}

		if (baseflow != null) {
			List baseList = baseflow.getSeriesList();
			list.addAll(baseList);
		}

		return list;
	}

	/**
	 * Mirrors getHydroSeries with series types. The observed and residual SWE types are listed
	 * whenever the gage resolves, even before the series is valid.
	 */
	@Override
	public List getHydroSeriesTypes() {
		List list = super.getHydroSeriesTypes();

		if (subbasin != null) {
			List series = subbasin.getTimeSeriesTypes();
			list.addAll(series);
		}

		if (hasSweGage()) {
			list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_SWE));
			list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_SWE));
		}

		if (canopy1 != null) {
			List canopyList = canopy1.getTimeSeriesTypes();
			list.addAll(canopyList);

			if (canopy2 != null) {
				if (canopy2.isActive()) {
					canopyList = canopy2.getTimeSeriesTypes();
					list.addAll(canopyList);
				}
			}
		}

		if (surface1 != null) {
			List surfaceList = surface1.getOutputSeries();
			list.addAll(surfaceList);
			if (surface2 != null) {
				if (surface2.isActive()) {
					surfaceList = surface2.getOutputSeries();
					list.addAll(surfaceList);
				}
			}
		}

		if (lossRate1 != null) {
			List lossList = lossRate1.getSeriesTypes();
			list.addAll(lossList);

			if (lossRate2 != null) {
				if (lossRate2.isActive()) {
					lossList = lossRate2.getSeriesTypes();
					list.addAll(lossList);
				}
			}

			list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_EXCESS));
			if (DataManager.getModel().isStoreSupplementalResults()) {
				list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_EXCESS));
			}
			list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_LOSS));
			if (DataManager.getModel().isStoreSupplementalResults()) {
				list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_LOSS));
			}
		}

		if (transform != null) {
			List transList = transform.getHydroSeriesTypes();
			list.addAll(transList);
		}

		if (baseflow != null) {
			List baseList = baseflow.getSeriesTypes();
			list.addAll(baseList);
		}

		return list;
	}

	@Override
	public List getSedimentSeriesList() {

		// a basin without sediment writes none, though the erosion method's sediment state is always made
		List list = isSedimentEnabled() ? super.getSedimentSeriesList() : new ArrayList();

		if (isSedimentEnabled() && erosion != null) {
			list.addAll(erosion.getSeries());
		}

		return list;
	}

	/**
	 * Registers the SWE gage as a paired data reference and lets each component add its own
	 * references; water quality is not asked.
	 */
	@Override
	public void addDataReferences(DataCollection collection) {
		super.addDataReferences(collection);

		if (sweGageName != null && sweGageName.length() > 0) {
			collection
					.add(new PairedDataReference(collection, sweGageName, TimeSeriesGageType.SWE_GAGE));
		}
		if (canopy1 != null) {
			canopy1.setDataCollection(collection);
		}
		if (canopy2 != null) {
			canopy2.setDataCollection(collection);
		}
		if (surface1 != null) {
			surface1.handleData(collection);
		}
		if (surface2 != null) {
			surface2.handleData(collection);
		}
		if (lossRate1 != null) {
			lossRate1.addDataReferences(collection);
		}
		if (lossRate2 != null) {
			lossRate2.addDataReferences(collection);
		}
		if (transform != null) {
			transform.addDataReferences(collection);
		}
		if (baseflow != null) {
			baseflow.onUpdate(collection);
		}
		if (erosion != null) {
			erosion.addDataReferences(collection);
		}
	}

	/**
	 * Combines the surface excess of the kinematic wave planes into a single
	 * excess series for the subbasin
	 */
	private void computeKinematicFlow() {
		// Reads plane 1's surface excess and, when plane 2 has a positive area percent, plane 2's
		// as well. Both are converted to UNIT_SYSTEM and combined as one hundredth of the
		// area-percent weighted sum, with plane 1's excess copied unweighted when plane 2 has no
		// area.
		if (transform.getMethod().equals(
				TransformMethod.KINEMATIC_WAVE)) {
			TimeSeriesContainer plain = null;
			TimeSeriesContainer impervious = null;
			int number = 0;

			plain = new TimeSeriesContainer();
			HmsTimeSeries plainTS = surface1.getExcessSeries()
					.getTimeSeries();
			plainTS.resetArrayTime();
			number = plainTS.read(plain, false);
			if (plainTS.getUnitSystem() != UNIT_SYSTEM) {
				HecDataConversion.convertUnits(plain, UNIT_SYSTEM);
			}
			// if nothing was read use the number of values of the series
			if (number <= 0) {
				number = plainTS.numberValues();
			}

			// Example: excess 10 and 4 on planes of 70 and 30 percent give 0.01*(10*70 + 4*30) =
			// 8.2.
			double weight1 = ((KinematicWaveTransform) transform).getPlane(1)
					.getAreaPercent().getValue2();
			double weight2 = ((KinematicWaveTransform) transform).getPlane(2)
					.getAreaPercent().getValue2();
			double[] runoff = new double[number];
			// runoff is sized by plane 1's count, and plane 2's count then bounds the loop.
			if (weight2 > 0.0) {
				impervious = new TimeSeriesContainer();
				HmsTimeSeries imperviousTS = surface2
						.getExcessSeries().getTimeSeries();
				imperviousTS.resetArrayTime();
				number = imperviousTS.read(impervious, false);
				if (imperviousTS.getUnitSystem() != UNIT_SYSTEM) {
					HecDataConversion.convertUnits(impervious,
							UNIT_SYSTEM);
				}
				if (number <= 0) {
					number = imperviousTS.numberValues();
				}

				for (int ii = 0; ii < number; ii++) {
					runoff[ii] = .01 * (plain.values[ii] * weight1 + impervious.values[ii]
							* weight2);
				}
			} else {
				for (int ii = 0; ii < number; ii++) {
					runoff[ii] = plain.values[ii];
				}
			}

			TimeSeriesData tsData = kinematicPerCumSeries();
			tsData.getTimeSeries().setBPart(getBPart());

			tsData.setUnitSystem(plainTS.getUnitSystem());
			tsData.setStepIndex(getStepIndex());
			tsData.setValues(runoff);
			tsData.setComputedIndex(getStepIndex());
			tsData.commit();

			if (DataManager.getModel().isStoreSupplementalResults()) {
				// accumulate the excess
				double inst = 0.0;
				// cumulative has one more entry than runoff, starts at 0 and holds the total
				// through each interval: runoff of 2, 3 and 1 gives 0, 2, 5, 6.
				double cumulative[] = new double[number + 1];
				for (int ii = 0; ii < number; ii++) {
					inst += runoff[ii];
					cumulative[ii + 1] = inst;
				}
				tsData = kinematicInstCumSeries();
				tsData.getTimeSeries().setBPart(getBPart());

				tsData.setUnitSystem(plainTS.getUnitSystem());
				tsData.setStepIndex(getStepIndex());
				tsData.setValues(cumulative);
				tsData.setComputedIndex(getStepIndex());
				tsData.commit();
			}
		}
	}

	/**
	 * Excess for the subbasin: the combined plane series under kinematic wave, otherwise the first
	 * surface's excess. It needs a transform.
	 */
	private TimeSeriesData getRunoffSeries() {
		TimeSeriesData volume;
		if (transform.getMethod().equals(
				TransformMethod.KINEMATIC_WAVE)) {
			volume = kinematicPerCumSeries();
		} else {
			volume = surface1.getExcessSeries();
		}
		return volume;
	}

	/** Index of the subbasin in the model, which its series carry. */
	public int getStepIndex() {
		return getIndex();
	}

	/** The meteorology subbasin of the same name. */
	public Subbasin getMetModel() {
		return subbasin;
	}

	public Subbasin getMeteorology() {
		return subbasin;
	}

	/** The run time step in seconds. */
	public int getTimeStep() {
		// Example: a 15-minute owner step gives 900.
		return getOwner().getTimeStep() * 60;
	}

	public ErosionParams getSediment() {
		return erosion;
	}

	/** A flagged subbasin is left out of the gridded meteorology. */
	public boolean isExcluded() {
		return isFlagged();
	}

	public LossRateBase getLossRate() {
		return lossRate1;
	}

	public LossRateBase getSecondLossRate() {
		return lossRate2;
	}

	/** The loss rate of the subbasin that uses the method, or null. */
	public LossRateBase getLossRate(LossRateMethod method) {
		// The first plane is checked first, so when both planes share a method the first plane's
		// loss rate is returned.
		if (lossRate1 != null && lossRate1.getMethod().equals(method)) {
			return lossRate1;
		}
		if (lossRate2 != null && lossRate2.getMethod().equals(method)) {
			return lossRate2;
		}
		return null;
	}

	public LossRateBase lossRate(LossRateMethod method) {
		return getLossRate(method);
	}

	/** The second plane's loss rate when it uses the method, or null. */
	public LossRateBase getPlane2LossRate(LossRateMethod method) {
		if (lossRate2 != null && lossRate2.getMethod().equals(method)) {
			return lossRate2;
		}
		return null;
	}

	public Canopy getCanopy() {
		return canopy1;
	}

	/** The canopy of the subbasin that uses the method, or null. */
	public Canopy getCanopy(CanopyMethod method) {
		// As with loss rates, a method shared by both canopies returns the first canopy.
		if (canopy1 != null && canopy1.getMethod().equals(method)) {
			return canopy1;
		}
		if (canopy2 != null && canopy2.getMethod().equals(method)) {
			return canopy2;
		}
		return null;
	}

	public SurfaceComponent getSurface() {
		return surface1;
	}

	/** The surface of the subbasin that uses the method, or null. */
	public SurfaceComponent getSurface(SurfaceMethod method) {
		// A method shared by both surfaces also returns the first surface.
		if (surface1 != null && surface1.getMethod().equals(method)) {
			return surface1;
		}
		if (surface2 != null && surface2.getMethod().equals(method)) {
			return surface2;
		}
		return null;
	}

	/**
	 * Excess of each interval that the transform routes.
	 */
	public TimeSeriesData getExcessData() {
		return getRunoffSeries();
	}

	/**
	 * Excess of each interval on a kinematic wave plane: the first surface feeds plane 1 and the
	 * second surface plane 2; without a second surface both planes take the first one's excess.
	 */
	public TimeSeriesData getPlaneExcess(int plane) {
		if (plane == 2 && surface2 != null) {
			return surface2.getExcessSeries();
		}
		return surface1 == null ? null : surface1.getExcessSeries();
	}

	private TimeSeriesData getRunoffInstSeries() {
		TimeSeriesData volume;
		if (transform.getMethod().equals(
				TransformMethod.KINEMATIC_WAVE)) {
			volume = kinematicInstCumSeries();
		} else {
			volume = surface1.getCumulativeExcessSeries();
		}
		return volume;
	}

	private TimeSeriesData kinematicPerCumSeries() {
		// Created on first use as a per-interval cumulative series with the same unit conversion
		// as the SWE series.
		if (kinematicPerCum == null) {
			double conversion = UnitValue.getConversionFactor(101, 201);
			UnitValue inputUnit = new UnitValue("MM", "IN", conversion);
			kinematicPerCum = new TimeSeriesData(DssDataType.PER_CUM,
					2, inputUnit);
		}
		return kinematicPerCum;
	}

	private TimeSeriesData kinematicInstCumSeries() {
		// Instantaneous cumulative counterpart of kinematicPerCum. It is written only while
		// supplemental results are stored.
		if (kinematicInstCum == null) {
			double conversion = UnitValue.getConversionFactor(101, 201);
			UnitValue inputUnit = new UnitValue("MM", "IN", conversion);
			kinematicInstCum = new TimeSeriesData(DssDataType.INST_CUM,
					2, inputUnit);
		}
		return kinematicInstCum;
	}

	private TimeSeriesData plainPerCumSeries() {
		if (plainPerCum == null) {
			double conversion = UnitValue.getConversionFactor(101, 201);
			UnitValue inputUnit = new UnitValue("MM", "IN", conversion);
			plainPerCum = new TimeSeriesData(DssDataType.PER_CUM,
					2, inputUnit);
		}
		return plainPerCum;
	}

	private TimeSeriesData plainInstCumSeries() {
		if (plainInstCum == null) {
			double conversion = UnitValue.getConversionFactor(101, 201);
			UnitValue inputUnit = new UnitValue("MM", "IN", conversion);
			plainInstCum = new TimeSeriesData(DssDataType.INST_CUM,
					2, inputUnit);
		}
		return plainInstCum;
	}

	/**
	 * Loss for the subbasin: the combined plane series under kinematic wave, otherwise the first
	 * loss rate's own loss series.
	 */
	private TimeSeriesData getLossSeries() {
		TimeSeriesData volume;
		if (transform.getMethod().equals(
				TransformMethod.KINEMATIC_WAVE)) {
			volume = plainPerCumSeries();
		} else {
			volume = lossRate1.getLossSeries();
		}
		return volume;
	}

	private TimeSeriesData getCumulativeLossSeries() {
		TimeSeriesData volume;
		if (transform.getMethod().equals(
				TransformMethod.KINEMATIC_WAVE)) {
			volume = plainInstCumSeries();
		} else {
			volume = lossRate1.getInstantLossSeries();
		}
		return volume;
	}

	/**
	 * Combines the losses of the kinematic wave planes into a single loss
	 * series for the subbasin
	 */
	private void computeKinematicLoss() {

		// Same weighting as computeKinematicFlow, applied to the two loss rates' loss series, with
		// every result below 1.0E-10 set to zero.
		if (transform.getMethod().equals(
				TransformMethod.KINEMATIC_WAVE)) {
			TimeSeriesContainer plain = null;
			TimeSeriesContainer impervious = null;
			int number = 0;

			plain = new TimeSeriesContainer();
			HmsTimeSeries lossTS = lossRate1.getLossSeries().getTimeSeries();
			lossTS.resetArrayTime();
			number = lossTS.read(plain, false);
			if (lossTS.getUnitSystem() != UNIT_SYSTEM) {
				HecDataConversion.convertUnits(plain, UNIT_SYSTEM);
			}
			// if nothing was read use the number of values of the series
			if (number <= 0) {
				number = lossTS.numberValues();
			}

			// Example: losses of 0.5 and 0 on planes of 50 and 50 percent give 0.25, and a result
			// of 3e-11 becomes 0.
			double weight1 = ((KinematicWaveTransform) transform).getPlane(1)
					.getAreaPercent().getValue2();
			double weight2 = ((KinematicWaveTransform) transform).getPlane(2)
					.getAreaPercent().getValue2();
			double[] runoff = new double[number];
			if (weight2 > 0.0) {
				impervious = new TimeSeriesContainer();
				lossTS = lossRate2.getLossSeries().getTimeSeries();
				lossTS.resetArrayTime();
				number = lossTS.read(impervious, false);
				if (lossTS.getUnitSystem() != UNIT_SYSTEM) {
					HecDataConversion.convertUnits(impervious,
							UNIT_SYSTEM);
				}
				if (number <= 0) {
					number = lossTS.numberValues();
				}

				for (int ii = 0; ii < number; ii++) {
					runoff[ii] = .01 * (plain.values[ii] * weight1 + impervious.values[ii] * weight2);

					// treat rounding residue as zero
					if (runoff[ii] < 1.0E-10) {
						// Because the test is below 1.0E-10, negative results are set to zero as
						// well.
						runoff[ii] = 0.0;
					}
				}
			} else {
				for (int ii = 0; ii < number; ii++) {
					runoff[ii] = plain.values[ii];

					// treat rounding residue as zero
					if (runoff[ii] < 1.0E-10) {
						runoff[ii] = 0.0;
					}

				}
			}
			TimeSeriesData tsData = plainPerCumSeries();
			tsData.getTimeSeries().setBPart(getBPart());

			// When plane 2 was read, lossTS refers to plane 2's series, so the stored unit system
			// comes from that series.
			tsData.setUnitSystem(lossTS.getUnitSystem());
			tsData.setStepIndex(getStepIndex());
			tsData.setValues(runoff);
			tsData.setComputedIndex(getStepIndex());
			tsData.commit();

			if (DataManager.getModel().isStoreSupplementalResults()) {
				// accumulate the loss
				double inst = 0.0;
				double cumulative[] = new double[number + 1];
				for (int ii = 0; ii < number; ii++) {
					inst += runoff[ii];
					cumulative[ii + 1] = inst;
				}
				tsData = plainInstCumSeries();
				tsData.getTimeSeries().setBPart(getBPart());

				tsData.setUnitSystem(lossTS.getUnitSystem());
				tsData.setStepIndex(getStepIndex());
				tsData.setValues(cumulative);
				tsData.setComputedIndex(getStepIndex());
				tsData.commit();
			}
		}
	}

	/**
	 * A grid cell is told to recompute its scale before the base resets its listeners.
	 */
	@Override
	public void resetListeners() {
		if (gridCell != null) {
			gridCell.setRecomputeScale(true);
		}
		super.resetListeners();
	}

	/**
	 * Notifies any listeners that canopy 2 method has changed
	 */
	public void notifyCanopy2Changed() {
		// Tells NullBasinElement listeners through setEnabled whether an active second canopy
		// exists. The surface 2 and loss rate 2 notifications pass the same kind of flag through
		// setActive and setPaused.
		boolean has = false;
		if (canopy2 != null && canopy2.isActive()) {
			has = true;
		}
		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setEnabled(has);
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that surface 2 method has changed
	 */
	public void notifySurface2Changed() {
		boolean has = false;
		if (surface2 != null && surface2.isActive()) {
			has = true;
		}
		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setActive(has);
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that loss rate 2 method has changed
	 */
	public void notifyLossRate2Changed() {
		boolean has = false;

		if (lossRate2 != null && lossRate2.isActive()) {
			has = true;
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setPaused(has);
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that canopy 1 has changed
	 */
	public void notifyCanopy1Changed() {
		// Marks the element changed, flags the grid cell's precipitation as pending, and hands the
		// current first canopy to each NullBasinElement listener.
		markChanged();
		if (gridCell != null) {
			gridCell.setPrecipPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setCanopy(canopy1);
			} catch (ClassCastException ignore) {
			}
		}
	}

	private void notifyCanopyMethodChanged() {
		// A nested call made while listeners are being told returns at once. Each
		// AbstractBasinElement listener receives the first canopy's method.
		if (canopyNotifying) {
			return;
		}
		canopyNotifying = true;

		markChanged();

		if (gridCell != null) {
			gridCell.setPrecipPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				AbstractBasinElement element = (AbstractBasinElement) iter.next();
				element.setCanopyMethod(canopy1.getMethod());
			} catch (ClassCastException ignore) {
			}
		}

		canopyNotifying = false;
	}

	/**
	 * Notifies any listeners that surface 1 has changed
	 */
	public void notifySurface1Changed() {
		// Same as notifyCanopy1Changed for the first surface, which sets the grid cell's surface
		// pending flag.
		markChanged();
		if (gridCell != null) {
			gridCell.setSurfacePending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setSurface(surface1);
			} catch (ClassCastException ignore) {
			}
		}
	}

	private void notifySurfaceMethodChanged() {
		// Guarded like the canopy notification; listeners receive the first surface's method.
		if (surfaceNotifying) {
			return;
		}
		surfaceNotifying = true;

		markChanged();

		if (gridCell != null) {
			gridCell.setSurfacePending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				AbstractBasinElement element = (AbstractBasinElement) iter.next();
				element.setSurfaceMethod(surface1.getMethod());
			} catch (ClassCastException ignore) {
			}
		}

		surfaceNotifying = false;
	}

	/**
	 * Notifies any listeners that loss rate 1 has changed
	 */
	public void notifyLossRate1Changed() {
		// Same pattern for the first loss rate, which sets the grid cell's loss pending flag.
		markChanged();
		if (gridCell != null) {
			gridCell.setLossPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setLossRate(lossRate1);
			} catch (ClassCastException ignore) {
			}
		}
	}

	private void notifyLossRateMethodChanged() {
		// Guarded like the canopy notification; listeners receive the first loss rate's method.
		if (lossNotifying) {
			return;
		}
		lossNotifying = true;

		markChanged();

		if (gridCell != null) {
			gridCell.setLossPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				AbstractBasinElement element = (AbstractBasinElement) iter.next();
				element.setLossRateMethod(lossRate1.getMethod());
			} catch (ClassCastException ignore) {
			}
		}

		lossNotifying = false;
	}

	/**
	 * Notifies any listeners that the transform has changed
	 */
	public void notifyTransformChanged() {
		// Sets the grid cell's transform pending flag and hands the current transform to
		// NullBasinElement listeners.
		markChanged();
		if (gridCell != null) {
			gridCell.setTransformPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setTransform(transform);
			} catch (ClassCastException ignore) {
			}
		}
	}

	private void notifyTransformMethodChanged() {
		// Passes the transform's method to AbstractBasinElement listeners. This one has no
		// reentrancy flag.
		markChanged();

		if (gridCell != null) {
			gridCell.setTransformPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				AbstractBasinElement element = (AbstractBasinElement) iter.next();
				element.setTransformMethod(transform.getMethod());
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that the baseflow has changed
	 */
	public void notifyBaseflowChanged() {
		// Baseflow changes set no grid cell flag; listeners receive the baseflow object itself.
		markChanged();

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setBaseflow(baseflow);
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Passes the baseflow method to AbstractBasinElement listeners.
	 */
	private void notifyBaseflowMethodChanged() {
		markChanged();

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				AbstractBasinElement element = (AbstractBasinElement) iter.next();
				element.setBaseflowMethod(baseflow.getMethod());
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that the erosion data has changed
	 */
	public void notifyErosionChanged() {
		// Sets the grid cell's sediment pending flag and hands the erosion component to
		// NullBasinElement listeners.
		markChanged();

		if (gridCell != null) {
			gridCell.setSedimentPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setSediment(erosion);
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that the erosion method has changed
	 */
	private void notifyErosionMethodChanged() {
		// Same grid cell flag as notifyErosionChanged; listeners receive the erosion method.
		markChanged();

		if (gridCell != null) {
			gridCell.setSedimentPending(true);
		}

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				AbstractBasinElement element = (AbstractBasinElement) iter.next();
				element.setErosionMethod(erosion.getMethod());
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that the flow ratio has changed
	 */
	private void notifyFlowRatioChanged() {
		// Marks the element changed and sends the flow ratio parameter's value to NullBasinElement
		// listeners.
		markChanged();

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				// Each listener gets its own new HecDouble built from getValue2.
				element.setValue(new HecDouble(flowRatio.getValue2()));
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * Notifies any listeners that the water quality has changed
	 */
	public void notifyWaterQualityChanged() {
		// Hands the current water quality component, possibly null, to NullBasinElement listeners.
		markChanged();

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			try {
				NullBasinElement element = (NullBasinElement) iter.next();
				element.setWaterQuality(waterQuality);
			} catch (ClassCastException ignore) {
			}
		}
	}

	private void notifyWaterQualityMethodChanged() {

		markChanged();

		List l;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		Iterator iter = l.iterator();

		// UNSPECIFIED is sent when water quality has been cleared, so listeners learn of its
		// removal as well as of a change.
		SubbasinQualityMethod method = SubbasinQualityMethod.UNSPECIFIED;
		if (waterQuality != null) {
			method = waterQuality.getQualityMethod();
		}

		while (iter.hasNext()) {
			try {
				AbstractBasinElement element = (AbstractBasinElement) iter.next();
				element.setSubbasinQualityMethod(method);
			} catch (ClassCastException ignore) {
			}
		}
	}

	/**
	 * UNSPECIFIED and NONE both build a NullCanopy. Setting original to null only clears the local
	 * parameter; the caller overwrites its own field with the return value.
	 */
	protected synchronized Canopy createCanopy(CanopyMethod name,
			Canopy original) {

		// dispose the old canopy, if any
		if (original != null) {
			original.dispose();
			original = null;
		}

		// add new canopy
		Canopy newCanopy = null;
		switch (name) {
		case GRIDDED_SIMPLE:
			newCanopy = new GriddedCanopy(this);
			break;
		case SIMPLE:
			newCanopy = new SimpleCanopy(this);
			break;
		case DYNAMIC:
			newCanopy = new CanopyElement(this);
			break;
		case UNSPECIFIED:
		case NONE:
			newCanopy = new NullCanopy(this);
			break;
		default:
			throw new IllegalArgumentException(
					"Canopy Method: " + name);
		}

		return newCanopy;
	}

	/**
	 * Returns null for a method with no branch; the original surface is disposed in every case.
	 */
	protected synchronized SurfaceComponent createSurface(SurfaceMethod name,
			SurfaceComponent original) {

		SurfaceComponent newSurface = null;
		// dispose the old surface, if any
		if (original != null) {
			original.dispose();
			original = null;
		}

		// add new surface
		if (name.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
			newSurface = new GriddedSimpleSurface(this);
		} else if (name.equals(SurfaceMethod.SIMPLE)) {
			newSurface = new SimpleSurface(this);
		} else if (name.equals(SurfaceMethod.UNSPECIFIED)
				|| name.equals(SurfaceMethod.NONE)) {
			newSurface = new NullSurfaceModel(this);
		}

		return newSurface;
	}

	/**
	 * UNSPECIFIED_LOSS_RATE and LOSS_RATE_NONE both build a SoilMoistureAccount, while
	 * SOIL_MOISTURE_ACCOUNT builds a SoilMoistureAccount2; any other method returns null.
	 */
	protected synchronized LossRateBase createLossRate(LossRateMethod name,
			LossRateBase original) {
		// dispose the old model, if any
		LossRateBase newLoss = null;
		if (original != null) {
			original.dispose();
			original = null;
		}

		// add new model
		if (name.equals(LossRateMethod.EXPONENTIAL)) {
			newLoss = new ExponentialLoss(this);
		} else if (name.equals(LossRateMethod.GREEN_AMPT)) {
			newLoss = new GreenAmptLossRate(this);
		} else if (name.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
			newLoss = new GriddedGreenAmpt(this);
		} else if (name.equals(LossRateMethod.INITIAL_CONSTANT)) {
			newLoss = new InitialConstantState(this);
		} else if (name.equals(LossRateMethod.DEFICIT_CONSTANT)) {
			newLoss = new DeficitConstantLossRate(this);
		} else if (name.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
			newLoss = new GriddedDeficitConstantConfig(this);
		} else if (name.equals(LossRateMethod.SCS_LOSS)) {
			newLoss = new ScsLoss(this);
		} else if (name.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
			newLoss = new GriddedScsLossRate(this);
		} else if (name.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
			newLoss = new SoilMoistureAccount2(this);
		} else if (name
				.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
			newLoss = new GriddedSoilMoistureLossRate(this);
		} else if (name.equals(LossRateMethod.SMITH_PARLANGE)) {
			newLoss = new SmithParlangeLossRate(this);
		} else if (name.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)
				|| name.equals(LossRateMethod.LOSS_RATE_NONE)) {
			newLoss = new SoilMoistureAccount(this);
		}

		return newLoss;
	}

	/**
	 * Renames gage references across the base, the SWE gage and every component, and returns how
	 * many references were changed.
	 */
	@Override
	public int renameGage(String fieldKey, String setId,
			TimeSeriesGageType type) {
		int count = super.renameGage(fieldKey, setId, type);

		// include the SWE gage
		if (type.equals(TimeSeriesGageType.SWE_GAGE)) {
			// The SWE gage counts once when fieldKey matches its name under the name comparator,
			// and setSweGage then rebinds the listener.
			if (DataUtil.getNameComparator().equals(fieldKey, getSweGageName())) {
				setSweGage(setId);
				count++;
			}
		}

		if (canopy1 != null) {
			count += canopy1.renameGage(fieldKey, setId, type);
		}
		if (canopy2 != null) {
			count += canopy2.renameGage(fieldKey, setId, type);
		}
		if (surface1 != null) {
			count += surface1.bindGage(fieldKey, setId, type);
		}
		if (surface2 != null) {
			count += surface2.bindGage(fieldKey, setId, type);
		}
		if (lossRate1 != null) {
			count += lossRate1.renameGage(fieldKey, setId, type);
		}
		if (lossRate2 != null) {
			count += lossRate2.renameGage(fieldKey, setId, type);
		}
		if (transform != null) {
			count += transform.renameGage(fieldKey, setId, type);
		}
		if (baseflow != null) {
			count += baseflow.addGageSeries(fieldKey, setId, type);
		}
		if (waterQuality != null) {
			count += waterQuality.lookupGage(fieldKey, setId, type);
		}
		return count;
	}

	/**
	 * Same walk as renameGage, but clearing: a matching SWE gage is set to an empty name, which
	 * invalidates the observed series.
	 */
	@Override
	public int clearGage(String dataId, TimeSeriesGageType gageType) {
		int count = super.clearGage(dataId, gageType);

		if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
			if (DataUtil.getNameComparator().equals(dataId, getSweGageName())) {
				setSweGage("");
				count++;
			}
		}

		if (canopy1 != null) {
			count += canopy1.clearGage(dataId, gageType);
		}
		if (canopy2 != null) {
			count += canopy2.clearGage(dataId, gageType);
		}
		if (surface1 != null) {
			count += surface1.bindGageDefault(dataId, gageType);
		}
		if (surface2 != null) {
			count += surface2.bindGageDefault(dataId, gageType);
		}
		if (lossRate1 != null) {
			count += lossRate1.clearGage(dataId, gageType);
		}
		if (lossRate2 != null) {
			count += lossRate2.clearGage(dataId, gageType);
		}
		if (transform != null) {
			count += transform.clearGage(dataId, gageType);
		}
		if (baseflow != null) {
			count += baseflow.addGage(dataId, gageType);
		}
		if (waterQuality != null) {
			count += waterQuality.lookupGage(dataId, gageType);
		}
		return count;
	}

	/**
	 * Routes to the ParameterGridType overload of renameGage, which starts from super.renameGrid.
	 */
	@Override
	public int renameGrid(String oldGrid, String newGrid, ParameterGridType type) {
		return renameGage(oldGrid, newGrid, type);
	}

	
	/**
	 * Renames grid references in the base and each component, SWE excluded, and returns the total
	 * count.
	 */
	public int renameGage(String oldName, String newName, ParameterGridType type) {
		int count = super.renameGrid(oldName, newName, type);

		if (canopy1 != null) {
			count += canopy1.renameGrid(oldName, newName, type);
		}
		if (canopy2 != null) {
			count += canopy2.renameGrid(oldName, newName, type);
		}
		if (surface1 != null) {
			count += surface1.bindGrid(oldName, newName, type);
		}
		if (surface2 != null) {
			count += surface2.bindGrid(oldName, newName, type);
		}
		if (lossRate1 != null) {
			count += lossRate1.renameGrid(oldName, newName, type);
		}
		if (lossRate2 != null) {
			count += lossRate2.renameGrid(oldName, newName, type);
		}
		if (transform != null) {
			count += transform.renameGrid(oldName, newName, type);
		}
		if (baseflow != null) {
			count += baseflow.addGridSeries(oldName, newName, type);
		}
		return count;
	}

	@Override
	public int clearGrid(String fieldKey, ParameterGridType grid) {
		int count = super.clearGrid(fieldKey, grid);

		if (canopy1 != null) {
			count += canopy1.clearGrid(fieldKey, grid);
		}
		if (canopy2 != null) {
			count += canopy2.clearGrid(fieldKey, grid);
		}
		if (surface1 != null) {
			count += surface1.bindGridDefault(fieldKey, grid);
		}
		if (surface2 != null) {
			count += surface2.bindGridDefault(fieldKey, grid);
		}
		if (lossRate1 != null) {
			count += lossRate1.clearGrid(fieldKey, grid);
		}
		if (lossRate2 != null) {
			count += lossRate2.clearGrid(fieldKey, grid);
		}
		if (transform != null) {
			count += transform.clearGrid(fieldKey, grid);
		}
		if (baseflow != null) {
			count += baseflow.addGrid(fieldKey, grid);
		}
		return count;
	}

	/**
	 * Among this element's components, only the transform and erosion hold paired data tables.
	 */
	@Override
	public int renameTable(String oldName, String newName, PairedDataType tableType) {
		int count = super.renameTable(oldName, newName, tableType);

		if (transform != null) {
			count += transform.renameTable(oldName, newName, tableType);
		}
		if (erosion != null) {
			count += erosion.addPairedData(oldName, newName, tableType);
		}
		return count;
	}

	@Override
	public int clearTable(String fieldKey, PairedDataType tableType) {
		int count = super.clearTable(fieldKey, tableType);

		if (transform != null) {
			count += transform.clearTable(fieldKey, tableType);
		}
		if (erosion != null) {
			count += erosion.addPairedData(fieldKey, tableType);
		}
		return count;
	}

	/**
	 * Sets a model parameter on the component that owns it. Under gridded snow the simulation
	 * receives it; otherwise the parameter's index chooses the plane for canopy, loss and surface,
	 * with index 1 or less meaning the first plane, 2 the second, and anything higher no
	 * component.
	 */
	@Override
	public int setFlowFor(ModelParameter parameter, HecDouble parameterValue) {
		int result = 0;

		ComputationMethodCategory category = parameter.getItemType().category();
		// apply snow parameters if there is a simulation
		if (isSnowGridded()) {
			// The simulation receives every category here, not only snow parameters.
			BasinSimulation sim = ensureSimulation();
			result = sim.applyQuery(parameter, parameterValue);
		} else {
			int method = parameter.getIndex();
			switch (category) {
			case CANOPY:
				if (method <= 1) {
					result = getCanopy1().applyParameterDouble(parameter,
							parameterValue);
				} else if (method == 2) {
					result = getCanopy2().applyParameterDouble(parameter,
							parameterValue);
				}
				break;
			case LOSS_RATE:
				if (method <= 1) {
					result = getLossRate1().setParameterValue(parameter,
							parameterValue);
				} else if (method == 2) {
					result = getLossRate2().setParameterValue(parameter,
							parameterValue);
				}
				break;
			case SURFACE:
				if (method <= 1) {
					result = getSurface1().checkValue(parameter,
							parameterValue);
				} else if (method == 2) {
					result = getSurface2().checkValue(parameter,
							parameterValue);
				}
				break;
			default:
				break;
			}
		}

		// Baseflow and transform parameters are set after either branch, and their result replaces
		// any earlier one.
		switch (category) {
		case BASEFLOW:
			result = getBaseflow().applyValue(parameter,
					parameterValue);
			break;
		case TRANSFORM:
			result = getTransform().setParameterValue(parameter,
					parameterValue);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Reads a parameter's value by the same plane rule as setFlowFor. Only SNOW parameters go to
	 * the simulation under gridded snow, and an unmatched category returns an empty
	 * ParameterValue.
	 */
	@Override
	public ParameterValue computeFlowFor(ModelParameter parameter) {
		ParameterValue value = new ParameterValue();

		ComputationMethodCategory category = parameter.getItemType()
				.category();
		if (category.equals(ComputationMethodCategory.SNOW) && isSnowGridded()) {
			value = ensureSimulation().queryValue(parameter);
		} else {
			int method = parameter.getIndex();
			switch (category) {
			case CANOPY:
				if (method <= 1) {
					value = getCanopy1().getParameterValue(parameter);
				} else if (method == 2) {
					value = getCanopy2().getParameterValue(parameter);
				}
				break;
			case LOSS_RATE:
				if (method <= 1) {
					value = getLossRate1().getParameterValue(parameter);
				} else if (method == 2) {
					value = getLossRate2().getParameterValue(parameter);
				}
				break;
			case SURFACE:
				if (method <= 1) {
					value = getSurface1().getParameters(parameter);
				} else if (method == 2) {
					value = getSurface2().getParameters(parameter);
				}
				break;
			default:
				break;
			}
		}

		switch (category) {
		case BASEFLOW:
			value = getBaseflow().createResult(parameter);
			break;
		case TRANSFORM:
			value = getTransform().getParameterValue(parameter);
			break;
		default:
			break;
		}

		return value;
	}

	/**
	 * Finds the object owning a parameter by the same routing as computeFlowFor, and returns null
	 * when nothing matches.
	 */
	@Override
	public ParameterOwner getOutputRecord(ModelParameter parameter) {
		return findOwner(parameter);
	}

	
	public ParameterOwner findOwner(ModelParameter parameter) {
		ParameterOwner owner = null;

		ComputationMethodCategory category = parameter.getItemType()
				.category();
		if (category.equals(ComputationMethodCategory.SNOW) && isSnowGridded()) {
			owner = ensureSimulation().queryRecord(parameter);
		} else {
			int method = parameter.getIndex();
			switch (category) {
			case CANOPY:
				if (method <= 1) {
					owner = getCanopy1().getParameterOwner(parameter);
				} else if (method == 2) {
					owner = getCanopy2().getParameterOwner(parameter);
				}
				break;
			case LOSS_RATE:
				if (method <= 1) {
					owner = getLossRate1().visit(parameter);
				} else if (method == 2) {
					owner = getLossRate2().visit(parameter);
				}
				break;
			case SURFACE:
				if (method <= 1) {
					owner = getSurface1().visit(parameter);
				} else if (method == 2) {
					owner = getSurface2().visit(parameter);
				}
				break;
			default:
				break;
			}
		}

		switch (category) {
		case BASEFLOW:
			owner = getBaseflow().visit(parameter);
			break;
		case TRANSFORM:
			owner = getTransform().getParameterOwner(parameter);
			break;
		default:
			break;
		}

		return owner;
	}

	@Override
	public List getMethodItems(ComputationMethod method) {
		return listItems(method);
	}

	
	/**
	 * Adds to the base list the items each component offers for the method's category, from both
	 * planes where they exist. SNOW items come from the simulation only under gridded snow.
	 */
	public List listItems(ComputationMethod method) {
		List items = super.getMethodItems(method);

		switch (method.category()) {
		case BASEFLOW:
			AbstractBaseflowMethod base = getBaseflow();
			if (base != null) {
				items.addAll(base.getSeriesFor(method));
			}
			break;
		case CANOPY:
			Canopy canopy = getCanopy1();
			if (canopy != null) {
				items.addAll(canopy.getParametersFor(method));
			}
			canopy = getCanopy2();
			if (canopy != null) {
				items.addAll(canopy.getParametersFor(method));
			}
			break;
		case LOSS_RATE:
			LossRateBase loss = getLossRate1();
			if (loss != null) {
				items.addAll(loss.getParametersFor(method));
			}
			loss = getLossRate2();
			if (loss != null) {
				items.addAll(loss.getParametersFor(method));
			}
			break;
		case SNOW:
			if (isSnowGridded()) {
				items.addAll(ensureSimulation().getElementsForMethod(method));
			}
			break;
		case SURFACE:
			SurfaceComponent surface = getSurface1();
			if (surface != null) {
				items.addAll(surface.getSeriesFor(method));
			}
			surface = getSurface2();
			if (surface != null) {
				items.addAll(surface.getSeriesFor(method));
			}
			break;
		case TRANSFORM:
			TransformComponent transform = getTransform();
			if (transform != null) {
				items.addAll(transform.listItems(method));
			}
			break;
		default:
			break;
		}

		return items;
	}

	/**
	 * Both planes' components contribute blend items whether or not the second plane is active.
	 */
	@Override
	public List getBlendItems() {
		List items = super.getBlendItems();

		Canopy can = getCanopy1();
		if (can != null) {
			items.addAll(can.getBlendItems());
		}
		can = getCanopy2();
		if (can != null) {
			items.addAll(can.getBlendItems());
		}

		SurfaceComponent surf = getSurface1();
		if (surf != null) {
			items.addAll(surf.getBlendItems());
		}
		surf = getSurface2();
		if (surf != null) {
			items.addAll(surf.getBlendItems());
		}

		LossRateBase loss = getLossRate1();
		if (loss != null) {
			items.addAll(loss.getBlendItems());
		}
		loss = getLossRate2();
		if (loss != null) {
			items.addAll(loss.getBlendItems());
		}

		TransformComponent trans = getTransform();
		if (trans != null) {
			items.addAll(trans.getBlendItems());
		}

		AbstractBaseflowMethod base = getBaseflow();
		if (base != null) {
			items.addAll(base.getBlendItems());
		}

		return items;
	}

	@Override
	public List getPendingItems() {
		List items = super.getPendingItems();

		Canopy can = getCanopy1();
		if (can != null) {
			items.addAll(can.getPendingItems());
		}
		can = getCanopy2();
		if (can != null) {
			items.addAll(can.getPendingItems());
		}

		// Under gridded snow, the simulation's pending items come between the canopies and the
		// surfaces.
		if (isSnowGridded()) {
			items.addAll(ensureSimulation().getPendingItems());
		}

		SurfaceComponent surf = getSurface1();
		if (surf != null) {
			items.addAll(surf.getPendingItems());
		}
		surf = getSurface2();
		if (surf != null) {
			items.addAll(surf.getPendingItems());
		}

		LossRateBase loss = getLossRate1();
		if (loss != null) {
			items.addAll(loss.getPendingItems());
		}
		loss = getLossRate2();
		if (loss != null) {
			items.addAll(loss.getPendingItems());
		}

		TransformComponent trans = getTransform();
		if (trans != null) {
			items.addAll(trans.getPendingItems());
		}

		AbstractBaseflowMethod base = getBaseflow();
		if (base != null) {
			items.addAll(base.getPendingItems());
		}

		return items;
	}

	/**
	 * Same order as getPendingItems, using each component's other items.
	 */
	@Override
	public List getOtherItems() {
		List items = super.getOtherItems();

		Canopy can = getCanopy1();
		if (can != null) {
			items.addAll(can.getOtherItems());
		}
		can = getCanopy2();
		if (can != null) {
			items.addAll(can.getOtherItems());
		}

		if (isSnowGridded()) {
			items.addAll(ensureSimulation().getOtherItems());
		}

		SurfaceComponent surf = getSurface1();
		if (surf != null) {
			items.addAll(surf.getOtherItems());
		}
		surf = getSurface2();
		if (surf != null) {
			items.addAll(surf.getOtherItems());
		}

		LossRateBase loss = getLossRate1();
		if (loss != null) {
			items.addAll(loss.getOtherItems());
		}
		loss = getLossRate2();
		if (loss != null) {
			items.addAll(loss.getOtherItems());
		}

		TransformComponent trans = getTransform();
		if (trans != null) {
			items.addAll(trans.getOtherItems());
		}

		AbstractBaseflowMethod base = getBaseflow();
		if (base != null) {
			items.addAll(base.getOtherItems());
		}

		return items;
	}

	@Override
	public ParameterFormat toSummaryRecord(ModelParameter parameter) {
		return getParameterFormat(parameter);
	}

	
	/**
	 * Starts from a format named after the parameter's internal name. That format is returned as
	 * it is for categories without a case, such as SNOW, and for a plane index above 2.
	 */
	public ParameterFormat getParameterFormat(ModelParameter parameter) {
		ParameterFormat format = new ParameterFormat(
				parameter.getInternalName());

		int method = parameter.getIndex();
		ComputationMethodCategory category = parameter.getItemType()
				.category();
		switch (category) {
		case BASEFLOW:
			AbstractBaseflowMethod base = getBaseflow();
			format = base.getResultOf(parameter);
			break;
		case CANOPY:
			if (method <= 1) {
				format = getCanopy1().getParameterFormat(parameter);
			} else if (method == 2) {
				format = getCanopy2().getParameterFormat(parameter);
			}
			break;
		case LOSS_RATE:
			if (method <= 1) {
				format = getLossRate1().getParameterFormat(parameter);
			} else if (method == 2) {
				format = getLossRate2().getParameterFormat(parameter);
			}
			break;
		case SURFACE:
			if (method <= 1) {
				format = getSurface1().createSummary(parameter);
			} else if (method == 2) {
				format = getSurface2().createSummary(parameter);
			}
			break;
		case TRANSFORM:
			format = getTransform().getParameterFormat(parameter);
			break;
		default:

			break;
		}

		return format;
	}

	/**
	 * Only the first-plane canopy, surface and loss rate offer scale factor items.
	 */
	public List getScaleFactorItems() {
		List items = new ArrayList();

		Canopy can = getCanopy1();
		if (can != null) {
			items.addAll(can.getOptionalParameters());
		}

		SurfaceComponent surf = getSurface1();
		if (surf != null) {
			items.addAll(surf.getRecordSeries());
		}

		LossRateBase loss = getLossRate1();
		if (loss != null) {
			items.addAll(loss.getFractionParameters());
		}
		return items;
	}

}
