package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.Diversion;
import hms.model.basin.BasinAttributes;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.PairedDataReference;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.StageInterpolator;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.UnitValue;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;

public class ReservoirTailwater {

	ControlledOutflowRoute		reservoir;

	private boolean				main;
	private TailwaterType		type;
	private ParameterValue		fixedStage;
	private String				ratingTableName;
	private BasinAttributes			ratingTable;
	private ReservoirPairedDataTable		stageFlow;
	private String				stageGageName;	// name of stage gage.
	private TailwaterStageGage	stageGage;		// listener to record
	private TimeSeriesData		stageRecord;	// my stage computed
	private double[]			computedStages;
	double[]tailwaterValues;
	private double				stage;
	private StageInterpolator	stageInterpolator;

	
	/** constructor. Creates a tailwater for the given route. */
	
		protected ReservoirTailwater(ControlledOutflowRoute reservoir, boolean main) {
		/* INITIALIZE MEMBER VARS */
		this.stageGageName = "";
		this.stageRecord = null;
		this.computedStages = null;
		/* SET MEMBER VARS */
		this.reservoir = reservoir;
		this.main = main;
		this.type = TailwaterType.UNKNOWN;
		this.fixedStage = new ParameterValue(Constants.TAILWATER_STAGE, getComponent().getUnitSystem());
		this.ratingTableName = "";
		this.ratingTable = null;
		this.stageFlow = null;
		this.stageGageName = "";
		this.stageGage = null;
	}

	/** copy constructor. Copies the settings of an existing tailwater and creates new data watchers. */
	protected ReservoirTailwater(ControlledOutflowRoute reservoir, ReservoirTailwater other) {
		this.reservoir = reservoir;

		// shallow copy of attributes
		this.main = other.main;
		this.type = other.type;
		this.fixedStage = new ParameterValue(other.fixedStage);
		this.ratingTableName = other.getRatingTableName();
		this.ratingTable = null;
		this.stageFlow = null;
		// An empty or null name leaves both the curve and the watcher null; the watcher is created
		// only when the table exists.
		if (ratingTableName != null && ratingTableName.length() > 0) {
			this.ratingTable = new BasinAttributes(getComponent());
			this.ratingTable.setTableName(ratingTableName);
			PairedDataTable pdt = DataManager.findPairedDataTable(ratingTableName, PairedDataType.STAGE_FLOW_TABLE);
			if (pdt != null) {
				this.stageFlow = new ReservoirPairedDataTable(reservoir, pdt);
			}
		}
		this.stageGageName = other.getStageGageName();
		this.stageGage = null;
		if (stageGageName != null && stageGageName.length() > 0) {
			TimeSeriesGage stageGauge = DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);
			if (stageGauge != null) {
				this.stageGage = new TailwaterStageGage(reservoir, stageGauge);
			}
		}
		
	}

	/** release. Chuck references and listeners. */
	protected void release(){
		// shutdown
		if (this.stageGage != null) {
			this.stageGage.release();
			this.stageGage = null;
		}
		if (this.stageFlow != null) {
			this.stageFlow.release();
			this.stageFlow = null;
		}
		if (this.ratingTable != null) {
			this.ratingTable.release();
			this.ratingTable = null;
		}
	}
	
	private ReservoirElement getComponent() {
		return reservoir.getBasinComponent();
	}
	
	private boolean isMain() {
		return this.main;
	}
	
	private boolean isAuxiliary() {
		return !this.main;
	}
	
	protected void setFixedStage(int elevationDecimals) {
		this.fixedStage.setPrecision(elevationDecimals);
	}
	
	
	// ***********************************************************************************
	// *
	// * tailwater condition
	// *
	// ***********************************************************************************
	
	protected boolean hasTailwaterStage2() {
		boolean has;
		switch (getType()) {
			case TOTAL_DS_FLOW	:
			case OUTFLOW			:
			case SPECIFIED_STAGE	:
			case FIXED_STAGE		: has = true; break;
			case NONE, UNKNOWN :   has = false; break;
			default: throw new IllegalArgumentException("Invalid tailwater type in hasTailwaterStage(); type = " + getType());
		}
		return has;
	}
	
	public synchronized TailwaterType getType() {
		return this.type;
	}
	

	public synchronized void setType(String type) {
		// Setting the same type does nothing and sends no notification.
		if (this.type.equals(TailwaterType.fromString(type))) return;
		this.type = TailwaterType.fromString(type);
		
		// notify listeners of the tailwater type change
		notifyTypeChanged(this.type);
	}


	public synchronized ParameterValue getFixedStage() {
		return new ParameterValue(this.fixedStage);
	}
	
	
	public synchronized int setFixedStageText(String fixedStageStr) {
		int changes = 0;
		// Text equal to the current value, ignoring case, leaves the value unchanged and sends no
		// notification.
		if (this.fixedStage.toString().compareToIgnoreCase(fixedStageStr) == 0) return changes;
		changes = this.fixedStage.parseValue(fixedStageStr);
		
		// notify listeners
		notifyFixedStageChanged();
		
		return changes;
	}
	

	public synchronized int setFixedStageValue(HecDouble fixedStage) {
		int changes = 0;
		if (this.fixedStage.getValue().equals(fixedStage)) return changes;
		
		changes = this.fixedStage.setHecValue(fixedStage);
		
		// notify listeners
		notifyFixedStageChanged();
		
		return changes;
	}
	

	// ***********************************************************************************
	// *
	// * rating table
	// *
	// ***********************************************************************************
	
	public synchronized String getRatingTableName() {
		return this.ratingTableName;
	}
	

	public synchronized void setRatingTableName(String newName) {
		ReservoirElement reservoir = getComponent();

		// Branches cover clear, create, and rename; the watcher on the old table is always closed
		// before a new one is created so only one listener is active.
		if (this.ratingTable == null && (newName == null || newName.length() < 1)) {
			// no old and no new name. Leave as is.
			return;
		}
		
		if (this.ratingTable != null && (newName == null || newName.length() < 1)) {
			// removing existing name
			if (this.stageFlow != null) {
				this.stageFlow.release();
				this.stageFlow = null;
			}
			if (this.ratingTable != null) {
				this.ratingTable.release();
				ratingTable = null;
			}
			this.ratingTableName = "";
			
			// notify listeners
			notifyRatingTableChanged(this.ratingTableName);
		} else if (this.ratingTable == null && newName != null && newName.length() > 0) {
			// creating a new rating table
			this.ratingTableName = newName;
			this.ratingTable = new BasinAttributes(reservoir);
			this.ratingTable.setTableName(this.ratingTableName);
			if (this.ratingTableName != null && this.ratingTableName.length() > 0) {
				PairedDataTable pdt = DataManager.findPairedDataTable(this.ratingTableName, PairedDataType.STAGE_FLOW_TABLE);
				if (pdt != null) {
					this.stageFlow = new ReservoirPairedDataTable(this.reservoir, pdt);
				}
			}
			
			// notify listeners
			notifyRatingTableChanged(this.ratingTableName);
		} else if (this.ratingTable != null && newName != null && newName.length() > 0) {
			// updating the name of the rating table
			
			if (DataUtil.getNameComparator().equals(this.ratingTableName, newName)) return;
			
			if (this.stageFlow != null) {
				this.stageFlow.release();
				this.stageFlow = null;
			}
			this.ratingTable.setTableName(newName);
			this.ratingTableName = newName;
			
			// watch the new table
			if (this.ratingTableName != null && this.ratingTableName.length() > 0) {
				PairedDataTable pdt = DataManager.findPairedDataTable(this.ratingTableName, PairedDataType.STAGE_FLOW_TABLE);
				if (pdt != null) {
					this.stageFlow = new ReservoirPairedDataTable(this.reservoir, pdt);
				}
			}
			
			// notify listeners
			notifyRatingTableChanged(this.ratingTableName);
		}
		
	}

	
	// ********************************************************************************************
	// *
	// * stage gage
	// *
	// ********************************************************************************************

	public synchronized String getStageGageName() {
		return this.stageGageName;
	}
	
	public synchronized void setStageGageName(String newName) {
		// A change is skipped only when both names are non-null and the collator treats them as
		// equal; listeners are notified before the gage listener is replaced.
		if (this.stageGageName != null && newName != null) {
			// both non-null
			if (DataUtil.getNameComparator().compare(this.stageGageName, newName) == 0) {
				// string compare says they are equal
				return;
			}
		}
		
		// update our new stage gage name
		this.stageGageName = newName;
		
		// notify listeners
		notifyStageGageChanged(this.stageGageName);

		// clean up existing stage gage listener
		if (stageGage != null) {
			stageGage.release();
			stageGage = null;
		}
		
		// create a new stage gage listener
		if (stageGageName != null && stageGageName.length() > 0) {
			TimeSeriesGage stageGauge = DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);
			if (stageGauge != null) {
				stageGage = new TailwaterStageGage(reservoir, stageGauge);
			}
		}
	}
	
	// ********************************************************************************************
	// *
	// * notify listeners
	// *
	// ********************************************************************************************

	private void notifyTypeChanged(TailwaterType type) {
		// notify listeners of the tailwater type change
		reservoir.setModified(true);
		java.util.Iterator it = reservoir.getListenersCopy().iterator();
		while (it.hasNext()) {
			try {
				// Listeners that are not ReservoirRouteListener are skipped through the cast failure.
				ReservoirRouteListener oListener = (ReservoirRouteListener) it.next();
				oListener.tailwaterTypeChanged(this.main, type);
			} catch (ClassCastException ignore) {}
		}
	}
	
	private void notifyFixedStageChanged() {
		// notify listeners that fixed stage changed
		reservoir.setModified(true);
		java.util.List oListeners = reservoir.getListenersCopy();
		ParameterValue currentvalue = new ParameterValue(fixedStage);
		java.util.Iterator it = oListeners.iterator();
		while (it.hasNext()) {
			try {
				ReservoirRouteListener oListener = (ReservoirRouteListener) it.next();
				oListener.fixedStageChanged(main, currentvalue);
			} catch (ClassCastException ignore) {}
		}
	}

	private void notifyStageGageChanged(String newName) {
		// notify listeners that stage gage changed
		reservoir.setModified(true);
		java.util.Iterator it = reservoir.getListenersCopy().iterator();
		while (it.hasNext()) {
			try {
				ReservoirRouteListener oListener = (ReservoirRouteListener) it.next();
				oListener.stageGageChanged(main, newName);
			} catch (ClassCastException ignore) {}
		}
	}

	
	private void notifyRatingTableChanged(String newName) {
		// notify listeners that rating table changed
		reservoir.setModified(true);
		java.util.Iterator it = reservoir.getListenersCopy().iterator();
		while (it.hasNext()) {
			try {
				ReservoirRouteListener oListener = (ReservoirRouteListener) it.next();
				oListener.ratingTableChanged(main, newName);
			} catch (ClassCastException ignore) {}
		}
	}

	
	

	
	// validation
	
	protected int validate() {
		int errors = 0;
		ReservoirElement reservoir = getComponent();

		// Check fixed stage value.
		TailwaterType type = getType();
		if (type.equals(TailwaterType.FIXED_STAGE)) {
			if (!this.fixedStage.isDefined()) {
				// Fixed stage not set.
				Object[] args = {reservoir.getName()};
				ErrorProcessor.notifyError(40259,
											args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			} else if (this.fixedStage.checkStatus() != 0) {
				Object[] args = {reservoir.getName()};
				ErrorProcessor.notifyError(40260,
											args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}

		// Check tailwater with specified stage time series.
		if (type.equals(TailwaterType.SPECIFIED_STAGE)) {
			String stageGageName = getStageGageName();

			if (stageGageName == null || stageGageName.length() == 0) {
				// No stage gage name for tailwater data.
				Object[] args = {reservoir.getName()};
				ErrorProcessor.notifyError(40244,
											args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			} else {
				TimeSeriesGage timeSeriesGauge =
					DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);

				if (timeSeriesGauge == null) {
					// Time-series gauge for tailwater stage does not exist.
					Object[] args = {stageGageName, reservoir.getName()};
					ErrorProcessor.notifyError(40245,
												args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errors;
				} else {
					// validate time series stage gage
					int errorCount = timeSeriesGauge.validate();
					if (errorCount > 0) {
						// Errors in tailwater stage gage.
						Object[] args = {reservoir.getName()};
						ErrorProcessor.notifyError(40267,
													args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

						errors += errorCount;
					}
				}
			}
		}

		// Check tailwater with stage vs. outflow table.
		if (type.equals(TailwaterType.OUTFLOW) || type.equals(TailwaterType.TOTAL_DS_FLOW)) {
			int tableErrors = 0;
			boolean valid = true;
			String tableName = getRatingTableName();

			if (tableName == null || tableName.length() == 0) {
				// No name was specified for the stage vs. outflow table.
				Object[] args = {reservoir.getName()};
				ErrorProcessor.notifyError(40246,
										args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++tableErrors;
			} else {
				PairedDataTable pairedData =
				DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW_TABLE);

				if (pairedData == null) {
					// The specified stage vs. outflow table does not exist.
					Object[] args = {tableName, reservoir.getName()};
					ErrorProcessor.notifyError(40247,
												args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++tableErrors;
				}
				// A missing table leaves pairedData null; the exception is swallowed so only the
				// not-found error is counted and valid stays true.
				try {
					tableErrors += pairedData.validate();
					// Table must be ordered, or the stage lookup by flow would be ambiguous.
					valid = pairedData.isOrdered(2, 2);
				} catch (NullPointerException e) {}
				
				if (!valid) {
					// The specified stage vs. outflow table is not ordered.
					Object[] args = {tableName, reservoir.getName()};
					ErrorProcessor.notifyError(40255,
											args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++tableErrors;
				}
			}
			errors += tableErrors;
		}

		// Check for total downstream flow tailwater.
		if (type.equals(TailwaterType.TOTAL_DS_FLOW)) {
			// No other controlled outflow reservoir in the same parent may
			// also use a total downstream flow tailwater.

			BasinComponent parent = reservoir.getDownstreamComponent();
			BasinComponent other;
			if (parent != null) {
				java.util.List elements = parent.getChildComponents();
				int size = elements.size();
				for (int i = 0; i < size; ++i) {
					other = (BasinComponent) elements.get(i);
					if (!other.equals(reservoir) &&
							other.getComponentType().equals(ComponentType.RESERVOIR) &&
							((ReservoirElement) other).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {

						if (((ControlledOutflowRoute) ((ReservoirElement) other).getRouting()).getTailwater().getType().equals(TailwaterType.TOTAL_DS_FLOW)) {
							// Cannot have two reservoirs with total downstream
							// flow sharing the same parent.
							Object[] args = new Object[]{reservoir.getName(), other.getName()};
							ErrorProcessor.notifyError(40249,
									args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							++errors;
						}
					}
				}
			} else {
				// A reservoir with a tailwater computed from total downstream
				// flow must have a parent.
				Object[] args = {reservoir.getName()};
				ErrorProcessor.notifyError(40248,
										args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}

		return errors;
	}

	
	
	// copying
	/** copy state from other reservoir tailwater to this one. */
	protected void copyFrom(ReservoirTailwater other) {
		// copy state from the other tailwater
		this.setType(other.getType().toString());
		this.setRatingTableName(other.getRatingTableName());
		this.setStageGageName(other.getStageGageName());
		this.setFixedStageValue(other.getFixedStage().getValue());
	}
	
	
	// ********************************************************************************
	// *
	// * stage gage
	// *
	// ********************************************************************************
	
	/** create a stage interpolator for the computations. */
	protected void loadStageGage() {
		// create the time series data interpolator from my stage gage
		TimeSeriesGage stageGage = DataManager.findTimeSeriesGage(this.getStageGageName(),
																	   TimeSeriesGageType.STAGE_GAGE);
		this.createStageInterpolator(stageGage);
		this.getStageRecord().setUnitSystem(this.getComponent().getUnitSystem());		// record my computed stage tailwater
	}
	
	
	protected void createStageInterpolator(TimeSeriesGage stageGage) {
		this.stageInterpolator = new StageInterpolator(stageGage);
		this.stageInterpolator.setIntervalMinutes( reservoir.getProjectSettings().getTimeStep() );
		// End mode 0 and begin mode 2 control interpolation outside the gage record at each end of
		// the window.
		this.stageInterpolator.setDataKind(0);
		this.stageInterpolator.setSelector(2);
	}
	

	
	protected void computeStage(HecTime time, boolean adjust) {
		// Rating curves are attached to the outlets before any stage is pushed, so OUTFLOW and
		// TOTAL_DS_FLOW outlets see the table and the other types see none.
		this.updateHydraulicsTailwater();
		this.stage = 0.0;
		
		switch (getType()) {
			case FIXED_STAGE	:
				double fixedStageValue = fixedStage.getSiValue().value();
				this.pushStageToHydraulics(fixedStageValue);
				this.getStageRecord().setValue( 0, fixedStageValue);
				break;
			case NONE, UNKNOWN		:
				// Pushing -3.4028234663852886E38 gives the outlets an undefined stage when no
				// tailwater applies; the stage record is left unset.
				this.pushStageToHydraulics(-3.4028234663852886E38);
				// leave my recorded stage tailwater undefined.
				break;
			case SPECIFIED_STAGE	:
				double val = this.stageInterpolator.getValueAt(time);
				this.pushStageToHydraulics(val);
				this.getStageRecord().setValue( 0, val);
				break;
			case TOTAL_DS_FLOW		:
				// Only the flow sum is kept here; the stage for this type is read from the rating
				// table when it is recorded.
				this.stage = computeFlowSum(time, adjust);
				break;
		}
	}

	
	/**
	 * Sums flow entering the same parent as this outlet, leaving out this reservoir's own flow.
	 * Routed upstream reservoirs add their auxiliary flow and routed diversions their diverted flow;
	 * other routed types add nothing. Throws if the parent is missing.
	 */
	protected double computeFlowSum(HecTime time, boolean adjust) {
		double flowSum = 0.0;
		ReservoirElement reservoir = getComponent();
		BasinComponent parent = null;
		
		// get the parent where the flow summation is to be performed
		if (this.isAuxiliary()) {
			// The auxiliary outlet may discharge to a parent other than the main one.
			parent = reservoir.getDiversionComponent();	// auxiliary outlet
		} else {
			parent = reservoir.getDownstreamComponent();		// parent of main outlet
		}
		if (parent == null) {
			Object[] args = new Object[]{reservoir.getName()};
			ErrorProcessor.notifyError(40248,
									args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(40248, args));
		}
		
		// for each basin element in the parent ...
		java.util.List elements = parent.getLinks();
		int n = elements.size();
		for (int i = 0; i < n; i++) {
			BasinElement basinElement = (BasinElement) elements.get(i);

			// for each component, get the flow to the parent
			BasinComponent component = basinElement.getUpstream();
			
			// if ourself, then don't include our flow in the sum
			if (!component.equals(reservoir)) {

				// if routed, then get the routed flow.
				if (basinElement.isSpecial()) {

					// if upstream reservoir, get the auxiliary flow; if diversion, get the diverted flow.
					if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
						((ReservoirElement) component).getComputedValue(time, adjust);
						flowSum += ((ReservoirElement) component).getRouting().getInitialInflow();
					} else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
						flowSum += ((Diversion)component).getDivertedFlow(time, adjust);
					}
				} else {
					// unrouted flow ... add it to the overall sum.
					flowSum += component.getComputedValue(time, adjust);
				}
			}
		}
		
		return flowSum;
	}

	
	private void updateHydraulicsTailwater() {
		// get the rating table, or null if not supplied
		BasinAttributes tailwaterTable = null;
		TailwaterType type = getType();

		if (type.equals(TailwaterType.OUTFLOW) || type.equals(TailwaterType.TOTAL_DS_FLOW)) {
			tailwaterTable = this.ratingTable;		// may be null
		}
		
		// update all my outlets to use tailwater table
		java.util.List outletControls = this.reservoir.getAllControls();
		java.util.Iterator it = outletControls.iterator();
		while (it.hasNext()) {
			OutflowControl control = (OutflowControl) it.next();
			// Auxiliary tailwaters drive only diversion outlets and the main tailwater only
			// non-diversion outlets, so the two tailwaters never overwrite each other's controls.
			if (control.isDiversion() && this.isAuxiliary()) {
				control.setRatingCurve(tailwaterTable);
			} else if (control.isNotDiversion() && this.isMain()) {
				control.setRatingCurve(tailwaterTable);
			}
		}
	}

	/** fill or refill my computed stage record, if needed. */
	protected void fillRecord(HecTime startTime, HecTime endTime, int elapsed) {
		if (this.hasTailwaterStage2()) {
			this.getStageRecord().setTimeWindow(startTime, endTime, elapsed);
			if (this.stageInterpolator != null) {		// if stage interpolator, inform of the time interval
				this.stageInterpolator.setIntervalMinutes(elapsed);
			}
		}
	}
	
	/** Interval, in minutes, of the stage gage interpolation. */
	protected void setInterval(int interval) {
		if (this.stageInterpolator != null) {
			this.stageInterpolator.setIntervalMinutes(interval);
		}
	}

	/** write my stage record. */
	protected void flushStageRecord() {
		if (this.hasTailwaterStage2()) {
			this.getStageRecord().writeBuffer();
		}
	}
	
	/** This is for interval time series simulation. */
	protected void computeTailwaterStage2(int index, int intervalmin, int elapsedmin, HecTime computationTime) {
		switch (this.getType()) {
			case FIXED_STAGE	:
				this.pushStageToHydraulics(fixedStage.getSiValue().value());
				break;
			case NONE, UNKNOWN		:
				this.pushStageToHydraulics(-3.4028234663852886E38);
				break;
			case SPECIFIED_STAGE	:
				this.pushStageToHydraulics(this.stageInterpolator.getValueAt(computationTime));
				break;
			case TOTAL_DS_FLOW	:
				// Linear interpolation between the previous and current downstream flow sums,
				// weighted by how far into the interval the computation sits; e.g. interval 60,
				// elapsed 1800 gives weight (3600-1800)/3600 = 0.5, halfway between the two
				// values. Needs index >= 1 and tailwaterValues filled by prepareStageData.
				this.stage = ((tailwaterValues[index] - tailwaterValues[index-1]) *
										((intervalmin*60) - elapsedmin)/(intervalmin*60)) + tailwaterValues[index-1];
				break;
			case OUTFLOW			: break;
			default : throw new IllegalArgumentException("Invalid tailwater stage type in computeTailwaterStage(); type = " +
																getType());
		}
	}
	
	
	private void pushStageToHydraulics(double stage) {
		// push the tailwater stage to the outlets
		java.util.List outletControls = this.reservoir.getAllControls();
		java.util.Iterator it = outletControls.iterator();
		while (it.hasNext()) {
			OutflowControl control = (OutflowControl) it.next();
			// Same main/auxiliary split as in updateHydraulicsTailwater.
			if (control.isDiversion() && this.isAuxiliary()) {
				control.setElevation(stage);
			} else if (control.isNotDiversion() && this.isMain()) {
				control.setElevation(stage);
			}
		}
	}
	

	protected double getStage() {
		return this.stage;
	}
	
	
	protected TimeSeriesData getStageRecord() {
		if (this.stageRecord == null) {
			// The stage record is created lazily, so callers can use getStageRecord before any run
			// setup.
			double factor = UnitValue.getConversionFactor(100, 200);
			this.stageRecord = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M","FT",factor));
		}
		
		return this.stageRecord;
	}
	
	protected void setTimeWindowPlaceholder(String timewindow, String dataLocation, String runID) {
		ReservoirElement reservoir = getComponent();
		
		// record stage
		if (this.hasTailwaterStage2()) {
			if (this.isMain()) {
				this.getStageRecord().setLocation(timewindow, dataLocation, DataUtil.getMainTailwaterStageParameter(), runID);
			} else {
				this.getStageRecord().setLocation(timewindow, dataLocation, DataUtil.getAuxiliaryTailwaterStageParameter(), runID);
			}
			this.stageRecord.setUnitSystem(reservoir.getUnitSystem());
		}
	}
	
	
	
	// this is for interval time series data.
	protected void recordTailwaterStage2(int index, HecTime computationTime) {
		double value = 0.0;
		double outflow;
		if (this.hasTailwaterStage2()) {
			if (isMain() ) {
				outflow = this.reservoir.getOutflowSeries().getValue( index);	// main outflow
			} else {
				outflow = this.reservoir.getOptionalSeries().getValue( index);		// auxiliary outlet
			}

			switch (getType()) {
				case FIXED_STAGE :
					value = fixedStage.getSiValue().value();
					break;
				case NONE		:
					value = -3.4028234663852886E38;
					break;
				case OUTFLOW		:
					// Stage comes from the rating table at this outlet's own outflow; ratingTable
					// must be set when the type is OUTFLOW.
					value =  ratingTable.getStageFromFlow(outflow, false);
					break;
				case SPECIFIED_STAGE	:
					value = this.stageInterpolator.getValueAt(computationTime);
					break;
				case TOTAL_DS_FLOW	:
					// The rating table is read at this outlet's outflow plus the summed downstream
					// flow for the same index, so the stage reflects the combined flow below the
					// reservoir.
					value = ratingTable.getStageFromFlow(outflow + tailwaterValues[index], false);
					break;
				default : throw new IllegalArgumentException("Invalid tailwater stage type in recordTailwaterStage(); type = " +
																getType());

			}
			
			// record computed stage
			this.getStageRecord().setValue( index, value);
		}
	}
	

	protected synchronized void printSummary(PrintWriter out) {
		String what = "";
		if (this.isMain()) what = "Main";
		else what = "Auxiliary";
		
		TailwaterType type = this.getType();
		
		if (!type.equals(TailwaterType.UNKNOWN)) {
			out.println("     " + what + " Tailwater Condition: " + type);
		}
		String ratingTableName = this.getRatingTableName();
		if (ratingTableName != null && ratingTableName.length() > 0) {
			out.println("     " + what + " Tailwater Rating Table Name: " + ratingTableName);
		}
		String stageGageName = this.getStageGageName();
		if (stageGageName != null && stageGageName.length() > 0) {
			out.println("     " + what + " Tailwater Stage Gage Name: " + stageGageName);
		}
		if (this.fixedStage.isDefined()) {
			out.println("     " + what + " Fixed Tailwater Stage: " + this.fixedStage.format(2));
		}
	}


	protected void readAttributes(java.util.List attributes) {
		String main = "Main";
		String what = "";
		if (this.isMain()) what = main;
		else what = "Auxiliary";
		
		int n = attributes.size();
		for (int i = 0; i < n; i++) {
			PropertyRecord attr = (PropertyRecord) attributes.get(i);
			if (attr.used) continue;
			
			String key = attr.key;
			String value = attr.value  ;
			
			if (key.equalsIgnoreCase(what + "TailwaterCondition")) {
				attr.used = true;
				this.setType(value);
			} else if (key.equalsIgnoreCase(what + "TailwaterRatingTableName")) {
				attr.used = true;
				this.setRatingTableName(value);
			} else if (key.equalsIgnoreCase(what + "TailwaterStageGageName")) {
				attr.used = true;
				this.setStageGageName(value);
			} else if (key.equalsIgnoreCase(what + "FixedTailwaterStage")) {
				attr.used = true;
				ParameterValue tempValue = new ParameterValue(); 
				// The stored value is parsed in unit system 2 before being applied.
				tempValue.setSystem(2); 
				tempValue.parseValue(value);
				this.setFixedStageValue(tempValue.getValue());
			} 
		}
	}


	protected int prepareStageData(int numRecords, BasinComponent parent) {
		ReservoirElement reservoir = this.getComponent();
		// prepare for computations
		int error = 0;
		
		TailwaterType type = getType();
		if (type.equals(TailwaterType.TOTAL_DS_FLOW)) {
			// One entry per record, filled with downstream flow sums used by
			// computeTailwaterStage2 and recordTailwaterStage2. A negative return from
			// computeDownstreamFlows is an error and is passed up.
			tailwaterValues = new double[numRecords];
			for (int k = 0; k < numRecords; k++) {
				tailwaterValues[k] = 0.0;
			}

			error = this.reservoir.sumUpstreamFlows(parent, tailwaterValues);
			if (error < 0) {
				return error;
			}
		} else if (type.equals(TailwaterType.SPECIFIED_STAGE)) {
			String seriesID = this.getStageGageName();
			TimeSeriesGage ts = DataManager.findTimeSeriesGage(seriesID, TimeSeriesGageType.STAGE_GAGE);
			if (ts != null) {
				ProjectSettings2 x = reservoir.getProjectSettings();
				doubleArrayContainer y = new doubleArrayContainer();
				// Fewer than one value in the run window is treated as no data and stops the run.
				if (ts.readValues(x.getStartTime(), x.getEndTime(), x.getTimeStep(), 2, 0, y) < 1) {
					// No gage data in time window
					Object[] args = new Object[]{ seriesID, reservoir.getName() };
					ErrorProcessor.notifyError(40258, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					throw new ModelRuntimeException(ErrorProcessor.getMessage(40258, args));
				} else {
					// check for undefined
					for (int i = 0; i < y.length; i++) {
						// Any undefined value in the window stops the run rather than letting the
						// simulation run with an undefined stage.
						if (y.array[i] == -3.4028234663852886E38) {
							// Stage gage data is undefined.
							Object[] args = new Object[]{ seriesID, reservoir.getName() };
							ErrorProcessor.notifyError(40258,
													   args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							throw new ModelRuntimeException(ErrorProcessor.getMessage(40258, args));

						}
					}
					// all is well, record the stages.
					this.setComputedStages(y.array);
				}
			}
		}
		
		return error;
	}
	
	private void setComputedStages(double[] stages) {
		this.computedStages = stages;
	}
	
	
	public void addDataReferences(DataCollection alreadyUsed) {
		String rating = this.getRatingTableName();
		if (rating != null && rating.length() > 0) {
			alreadyUsed.add( new PairedDataReference(alreadyUsed, rating, PairedDataType.STAGE_FLOW_TABLE) );
		}
		
		String stage = this.getStageGageName();
		if (stage != null && stage.length() > 0) {
			alreadyUsed.add( new PairedDataReference(alreadyUsed, stage, TimeSeriesGageType.STAGE_GAGE) );
		}
	}
	
}
