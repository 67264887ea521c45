package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.transform.TransformComponent;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesData;
import hms.model.data.UnitValue;
import hms.model.data.statistics.BasinStatistics;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.EvapotransSettings;
import hms.model.met.radiation.RadiationBase;
import hms.model.met.radiation.RadiationType;
import hms.model.met.snow.SnowComputation;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

/**
 * Represents a subbasin's gridded area through one met record whose children are GridCell2 cells.
 * Most methods need the record attached and throw NullPointerException if it is not. Settings
 * changes are deferred through pending flags and applied in applyAreaCorrection.
 */
public class GridCell {
	
	
	//*****************************************************************************
	// * FIELDS
	// ****************************************************************************/

	/** Scaling factors have to be recomputed */
	private boolean recomputeScale;

	/** Precipitation in this cell has changed */
	private boolean precipPending;

	/** Surface parameters in this cell have changed */
	private boolean surfacePending;

	/** Loss rate parameters in this cell have changed */
	private boolean lossPending;

	/** Transform parameters in this cell have changed */
	private boolean transformPending;
	
	/** Sediment parameters in this cell have changed */
	private boolean sedimentPending;

	/** Total precip in the subbasin */
	private TimeSeriesData precipCum;

	/** Instantaneous value of total precip in the subbasin */
	private TimeSeriesData precipInstCum;

	/** Value of standard deviation for precip grid time series* */
	private TimeSeriesData precipStdDevStore;

	/** Subbasin object this cell belongs to */
	private BasinElement2 subbasin;

	/** The met record this grid cell is associated with */
	private BasinMetRecord metRecord;

	/** A saved state read before the cells were attached, which the run starts them from. */
	private List stateRecords;

	/** Ratio of the area of this basin to the area covered by the met record */
	private HecDouble areaRatio;

	/**
	 * Per-step suppression flags so each warning type is issued at most once until endTimeStep
	 * clears them.
	 */
	private boolean warnedDepth;
	private boolean warnedShortWave;
	private boolean warnedLongWave;
	
	// *****************************************************************************
	// * CONSTRUCTORS
	// ******************************************************************************/

	/**
	 * Creates a <tt>GridCell</tt> object for the given subbasin. No met record
	 * is attached yet.
	 */
	public GridCell(final BasinElement2 aSubbasin) {
		// New cells start with scale, loss and transform pending. Precip, surface and sediment
		// become pending only when attachGridCell runs.
		this.subbasin = aSubbasin;
		this.metRecord = null;
		this.areaRatio = new HecDouble();
		this.recomputeScale = true;
		this.lossPending = true;
		this.transformPending = true;
		this.precipCum = null;
		this.precipStdDevStore = null;
		this.precipInstCum = null;
	}

	/**
	 * Creates a <tt>GridCell</tt> object for the given subbasin. No data is
	 * copied from <tt>aGrid</tt>.
	 * 
	 * @param aSubbasin
	 *            the subbasin owning this cell
	 * @param aGrid
	 *            the template object
	 */
	public GridCell(final BasinElement2 aSubbasin, final GridCell aGrid) {
		this.subbasin = aSubbasin;
		this.metRecord = null;
		this.areaRatio = new HecDouble();
		this.recomputeScale = true;
		this.lossPending = true;
		this.transformPending = true;
		this.precipCum = null;
		this.precipStdDevStore = null;
		this.precipInstCum = null;
	}

	/**
	 * Release resources
	 */
	public void release() {
		this.subbasin = null;
		this.areaRatio = null;
		this.precipCum = null;
		this.precipStdDevStore = null;
		this.precipInstCum = null;
		// This cell owns the record, so it disposes it. After release the subbasin is null, and
		// any call that reaches getBasin throws NullPointerException.
		if (this.metRecord != null) {
			this.metRecord.dispose();
			this.metRecord = null;
		}
	}

	// *****************************************************************************
	// * ATTACHING TO MET RECORD
	// *****************************************************************************

	/**
	 * Attach this grid cell to a <tt>MetRecord</tt>. Make this object the owner
	 * of the record. This method also recomputes the area correction.
	 * 
	 * @param aRecord
	 *            the record for this grid cell
	 * @exception ModelRuntimeException
	 *                if <tt>aRecord</tt> is null or has an empty grid
	 */
	protected void attachGridCell(final BasinMetRecord aRecord) {
		Object[] args = new Object[1];

		this.metRecord = aRecord;
		if ((this.metRecord == null) || (this.metRecord.getChildCount() == 0)) {
			args[0] = getName();
			ErrorProcessor.notifyError(40509, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

			throw new ModelRuntimeException(ErrorProcessor
					.getMessage(40509, args));
		}
		// Guards the later division by metRecord.getArea() in applyAreaCorrection against a zero or near-zero
		// DEM area.
		if (this.metRecord.getArea() < (1.0E-5)) {

			args[0] = getName();
			ErrorProcessor.notifyError(40510, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

			throw new ModelRuntimeException(ErrorProcessor
					.getMessage(40510, args));
		}
		// The basin must know the record before the status check and the area correction run.
		getBasin().attachMetRecord(aRecord);
		// All components are marked pending so the first area correction applies every setting to
		// the new cells.
		this.setPrecipPending(true);
		this.setSurfacePending(true);
		this.setLossPending(true);
		this.setTransformPending(true);
		this.setRecomputeScale(true);
		this.setSedimentPending(true);
		// A nonzero basin status aborts without a message; the basin is expected to have reported
		// it already.
		if (this.getStatusCode() != 0) {
			throw new ModelRuntimeException();
		}
		this.applyAreaCorrection();
	}

	/**
	 * Returns the exit code
	 * 
	 * @return the exit code for the grid cell
	 **/
	protected int getStatusCode() {
		int statusCode;

		statusCode = this.getBasin().isStopRequested() ? -1 : 0;

		return statusCode;
	}

	/**
	 * Return the subbasin that owns this grid cell
	 * 
	 * @return the subbasin that owns this grid cell
	 */
	protected BasinElement2 getBasin() {
		return this.subbasin;
	}

	/**
	 * Return the project settings for this object
	 * 
	 * @return the project settings for this object
	 */
	private ProjectSettings2 getProject() {
		return this.getBasin().getProjectSettings();
	}

	/**
	 * Return the DSS output object for grid cell output
	 * 
	 * @return the DSS output object for grid cell output
	 */
	public TimeSeriesData getPrecipDepth() {

		// Created on first use so setDssPaths, setTimeWindow and later output all act on the same
		// object.
		if (this.precipCum == null) {
			double depthConversion = UnitValue.conversionFactor(101, 201);
			UnitValue depthUnits = new UnitValue("MM", "IN", depthConversion);
			this.precipCum = new TimeSeriesData(DssDataType.PER_CUM,
					2, depthUnits);
		}
		return this.precipCum;
	}// /method

	/**
	 * Return the DSS output object for grid cell Instantaneous output
	 * 
	 * @return the DSS output object for Instantaneous cell output
	 */
	public TimeSeriesData getPrecipInst() {

		if (this.precipInstCum == null) {
			double depthConversion = UnitValue.conversionFactor(101, 201);
			UnitValue depthUnits = new UnitValue("MM", "IN", depthConversion);
			// INST_CUM, unlike the other two series; finalizeState fills it as a running total.
			this.precipInstCum = new TimeSeriesData(DssDataType.INST_CUM,
					2, depthUnits);
		}
		return this.precipInstCum;
	}// /method

	/**
	 * Return the DSS output object for precip standard deviation output
	 * 
	 * @return the DSS output object for precip standard deviation output
	 */
	public TimeSeriesData getPrecipStdDev() {
		// Uses PER_CUM like the depth series, not INST_CUM.
		if (this.precipStdDevStore == null) {
			double depthConversion = UnitValue.conversionFactor(101, 201);
			UnitValue depthUnits = new UnitValue("MM", "IN", depthConversion);
			this.precipStdDevStore = new TimeSeriesData(DssDataType.PER_CUM,
					2, depthUnits);
		}
		return this.precipStdDevStore;
	}// /method

	/**
	 * Return the upper-left HRAP cell associated with this grid cell.
	 * 
	 * @return the upper-left grid cell
	 */
	protected HRAP getHrapOrigin() {
		HRAP upperLeftCell;

		// Requires an attached record.
		upperLeftCell = this.metRecord.getUpperLeftCell();

		return upperLeftCell;
	}

	/**
	 * Return the lower-right HRAP cell associated with this grid cell.
	 * 
	 * @return the lower-right grid cell
	 */
	protected HRAP getHrapLimit() {
		HRAP lowerRightCell;

		lowerRightCell = this.metRecord.getLowerRightCell();

		return lowerRightCell;
	}

	/**
	 * Return true if this object is attached to a grid
	 * 
	 * @return true if this object is attached to a grid
	 */
	public boolean isAttached() {
		boolean attached;

		attached = (this.metRecord != null);

		return attached;
	}

	/**
	 * Return the name of this grid cell
	 * 
	 * @return the name of this grid cell
	 */
	public String getName() {
		return (this.getBasin().getName());
	}

	/**
	 * Return a list of the DEM cells within this grid cell
	 * 
	 * @return a list of the DEM cells within this grid cell
	 */
	public List getCellList() {
		// The record's own list is returned, and callers iterate it directly.
		List returnValue = this.metRecord.getChildren();
		return returnValue;
	}

	// *****************************************************************************
	// * AREA CORRECTION
	// *****************************************************************************

	/**
	 * Apply the area correction to the precipitation received by each grid
	 * cell and reapply the pending component settings. <i>metRecord.getArea()</i>
	 * represents total area in DEM cells
	 */
	protected void applyAreaCorrection() {
		
		Object[] args;

		if ((this.metRecord == null) || (this.metRecord.getChildCount() == 0)) {
			args = new Object[1];
			args[0] = getName();
			ErrorProcessor.notifyError(40509, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

			throw new ModelRuntimeException(ErrorProcessor
					.getMessage(40509, args));
		}
		BasinElement2 basin = this.getBasin();
		GridCell2 gridCell;
		int timeStepSeconds;

		// With zero basin area the ratio is 1.0 and the per-cell settings are still applied.
		if (basin.getArea().getSiValue().value() == 0.0) {
			this.areaRatio.set(1.0);
		} else {
			// Save the ratio of the areas for speed
			this.areaRatio.set(basin.getArea().getSiValue());
			// metRecord.getArea() is the DEM area of the met record. attachGridCell rejects values below 1e-5
			// before this point, so the divisor is not zero there.
			this.areaRatio.divide(this.metRecord.getArea());

			// Warn if the area is greater than 15% different than the DEMs
			if ((this.areaRatio.value() > 1.15)
					|| (this.areaRatio.value() < 0.85)) {
				args = new Object[3];
				args[0] = basin.getName();
				args[1] = basin.getArea().getSiValue();
				NumberFormat formatter = NumberFormat.getNumberInstance(DataUtil.getLocale());
				formatter.setMaximumFractionDigits(4);
				args[2] = formatter.format(this.metRecord.getArea());
				ErrorProcessor.notifyError(40500, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			}// /if bad area
		}// /if not zero area

			timeStepSeconds = basin.getTimeStep();

			try {

				// Operate on each cell
				for (int i = 0, cellCount = this.metRecord.getChildren().size(); i < cellCount; ++i) {

					gridCell = (GridCell2) this.metRecord.getChildren().get(i);

					// Correct the area
					if (this.recomputeScale) {
						// Scales the cell's current area by the stored ratio. This runs on every
						// pass while recomputeScale is set.
						gridCell.setArea(gridCell.getPrecipDepth()
								* this.areaRatio.value());
					}
					if (this.precipPending) {
						gridCell.applyCanopy(basin.getCanopy());
					}// /if precip pending

					if (this.surfacePending) {
						gridCell.applySurface(basin.getSurface());
					}// /if surface pending

					if (this.lossPending) {
						gridCell.applyLossRate(basin.getLossRate(),
								timeStepSeconds);
					}// /if loss pending

					// recomputeScale also forces the transform, because setTransform receives the
					// record area that the ratio depends on.
					if (this.transformPending || this.recomputeScale) {


						//Warn if the transform resolution is less than the required 0.5 minutes
						TransformSettings transformSettings = (TransformSettings) basin.getTransform();
						// Double arithmetic, so an integer interval is not truncated. With a 3600
						// s step the threshold is 30, and the message shows 30. The check sits
						// inside the cell loop, so the warning repeats once per cell.
						if ( 60.0 * transformSettings.getIntervalMinutes()/timeStepSeconds < 0.5) {
							args = new Object[2];
							double timeStepMinutes = 0.5 * timeStepSeconds / 60.0;
							NumberFormat formatter = NumberFormat.getNumberInstance (DataUtil.getLocale());
							formatter.setMaximumFractionDigits (3);
							args[0] = formatter.format ( timeStepMinutes);
							args[1] = subbasin.getName();
							ErrorProcessor.notifyError (40508, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						gridCell.setTransform((TransformSettings) basin
								.getTransform(), this.metRecord.getMaxTravelLength(),
								timeStepSeconds);
					}// /if transform pending

					if (this.sedimentPending && (basin.getSediment() != null)) {
						gridCell.applySediment(basin.getSediment());
					}// /if pending

					// Set last so the cell index reflects the time step after all component
					// settings are in place.
					gridCell.setIndex(timeStepSeconds);
				}// /for each grid cell

			}// /try
			catch (IllegalArgumentException e) {
				args = new Object[1];
				args[0] = basin.getName();
				ErrorProcessor.notifyError(40501, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				throw e;
			}// /catch
			// Flags are cleared only after every cell succeeded.
			this.recomputeScale = false;
			this.precipPending = false;
			this.surfacePending = false;
			this.lossPending = false;
			this.transformPending = false;
			this.sedimentPending = false;
	}// /method

	/**
	 * Set the DSS pathname parts for all output time series
	 * 
	 * @param aName
	 *            the A part of the path, fully formed
	 * @param aCollectionIdentifier
	 *            the identifier for the collection
	 * @param fPathPart
	 *            the F part of the pathname
	 */
	public void setDssPaths(String aName, String aCollectionIdentifier,
			String fPathPart) {

		this.getPrecipDepth().setPathnameParts(aName, aCollectionIdentifier,
				DataUtil.getDepthPart(), fPathPart);
		this.getPrecipStdDev().setPathnameParts(aName, aCollectionIdentifier,
				DataUtil.getStdDevPart(), fPathPart);
		this.getPrecipInst().setPathnameParts(aName, aCollectionIdentifier,
				DataUtil.getInstPart(), fPathPart);
	}// /method

	/**
	 * Set the time period for the output series.
	 * 
	 * @param fromTime
	 *            the first time in the series
	 * @param toTime
	 *            the last time in the series
	 * @param timeStepSeconds
	 *            the number of seconds betweeen data values in the time series
	 */
	public void setTimeWindow(HecTime fromTime, HecTime toTime,
			int timeStepSeconds) {

		this.getPrecipDepth()
				.setTimeWindow(fromTime, toTime, timeStepSeconds);
		this.getPrecipStdDev().setTimeWindow(fromTime, toTime,
				timeStepSeconds);
		this.getPrecipInst().setTimeWindow(fromTime, toTime, timeStepSeconds);
	}//method

	/**
	 * Return the meteorology model of the subbasin that contains this grid cell
	 * 
	 * @return the meteorology model of the owning subbasin
	 */
	public Subbasin getMetModel() {
		return this.getBasin().getMeteorology();
	}//method

	/**
	 * Operations to perform before the next time interval is accumulated.
	 */
	protected void endTimeStep() {
		// Deferred settings changes are applied before cells update, so a step never runs with
		// stale parameters.
		if (this.recomputeScale || this.precipPending || this.surfacePending
				|| this.lossPending || this.transformPending
				|| this.sedimentPending) {
			this.applyAreaCorrection();
		}

		for (GridCell2 cell : (List<GridCell2>) this.metRecord.getChildren()) {
			cell.updateCell();
		}

		BasinElement2 subbasin = this.getBasin();
		this.getPrecipDepth().setOutputUnits(subbasin.getUnitSystem());
		this.getPrecipStdDev().setOutputUnits(subbasin.getUnitSystem());

		// /call the beginTimeStep method for all pieces
		Subbasin met = subbasin.getMeteorology();
		met.prepareSeries();

		Canopy canopy = subbasin.getCanopy();
		SnowComputation snow = subbasin.getSnowComputation();
		SurfaceComponent surface = subbasin.getSurface();
		LossRateBase loss = subbasin.getLossRate();
		TransformComponent transform = subbasin.getTransform();
		ErosionParams sediment = subbasin.getSediment();

		canopy.updateSeries();
		snow.startRun();
		surface.applyTimeStep();
		loss.applyTimeStep();
		transform.refreshUnits();
		if (sediment != null) {
			sediment.updateInterval();
		}

		// /call the endTimeStep methods for all pieces
		met.startRun();
		canopy.resetAccumulator();
		snow.initHandler();
		surface.createAccumulator();
		loss.createAccumulator();

		if (sediment != null) {
			sediment.compute();
		}

		// Warnings are issued at most once between two endTimeStep calls. Clearing here re-arms
		// them for the next step.
		this.warnedDepth = false;
		this.warnedShortWave = false;
		this.warnedLongWave = false;
	}

	/**
	 * Initialize the state of the grid cell
	 * 
	 * @param anEventTime
	 *            the time this object should be initialized to
	 * @param aForecastFlag
	 *            set to true if flag
	 */
	protected void initializeState(HecTime anEventTime, boolean aForecastFlag) {

		BasinElement2 subbasin;

		// a saved state is read first, so the cells start from it
		if (stateRecords != null) {
			int readStatus = readParameters(stateRecords);
			stateRecords = null;
			if (readStatus < 0) {
				throw new ModelRuntimeException();
			}
			aForecastFlag = true;
		}
		// Cells are flagged before the baseflow check, so they keep the new flag even when this
		// throws.
		for (GridCell2 cell : (List<GridCell2>) this.metRecord.getChildren()) {
			cell.setFlagState(aForecastFlag);
		}
		getMetModel().setTimeWindowAndSnow(anEventTime, aForecastFlag);

		subbasin = this.getBasin();
		if (subbasin.getBaseflow() != null) {
			subbasin.getBaseflow().setEnabled(aForecastFlag);
		} else {
			throw new ModelRuntimeException(
					"Baseflow is not defined in GriddedSubbasin.initializeState()");
		}// /if then else there is no calculator
	}// /method

	/**
	 * Return the total area of the grid cell
	 * 
	 * @return the total area governed by the children of this grid
	 */
	protected double getTotalArea() {
		double returnValue;

		returnValue = 0.0;
		// Same sum that computeRunoff passes to the transform.
		for (GridCell2 gridCell : (List<GridCell2>) metRecord.getChildren()) {
			returnValue += gridCell.getTransformValue();
		}
		return returnValue;
	}

	/**
	 * Update the startTime for this element (if the element has a startTime)
	 * 
	 * @param aStartTime
	 *            the start time of the ModelRun
	 **/
	public void updateMetTime(HecTime aStartTime) {
		getMetModel().setStartTime(aStartTime);
	}

	/**
	 * Write a summary of this element to the output stream provided as an
	 * argument. A summary consists of the singular parameter values used in
	 * this element.
	 * 
	 * @param aWriter
	 *            The stream to write to
	 */
	protected int writeSummary(PrintWriter aWriter) {

		BasinElement2 subbasin;
		String text;
		GridCell2 cell;

		subbasin = this.getBasin();

		// /write the loss rate option
		text = "  Loss method: " + subbasin.getLossRate().getMethod();
		aWriter.println(text);

		text = "  Transform method: "
				+ subbasin.getTransform().getTransformMethod();
		aWriter.println(text);

		// /write each grid cell
		for (int i = 0, size = this.metRecord.getChildren().size(); i < size; ++i) {
			cell = (GridCell2) this.metRecord.getChildren().get(i);
			cell.writeCell(aWriter);
		}

		// /write the baseflow parameters
		if (subbasin.getBaseflow() != null) {
			subbasin.getBaseflow().writeSummary(aWriter);
		}

		// /close the block
		text = "End:";
		aWriter.println(text);

		// Always returns 0.
		return 0;

	}// /method

	/**
	 * Load the values of the element that uses the element block.
	 * 
	 * @param aResultList
	 *            a list of property entries
	 * @return 0 for success, -1 for errors
	 */
	protected int readParameters(List aResultList) {

		int rowIndex;
		int rowCount;
		PropertyRecord row;
		BasinElement2 subbasin;
		GridCell2 cell;
		int commaIndex;
		Vector tagBlock;
		int cellIndex;
		int cellCount;
		int thisRowIndex;
		int thisColIndex;

		if (this.metRecord == null) {
			stateRecords = new Vector(aResultList);
			return 0;
		}
		rowCount = aResultList.size();
		cellCount = this.metRecord.getChildren().size();
		subbasin = this.getBasin();

		thisColIndex = -1;
		thisRowIndex = -1;
		tagBlock = new Vector();

		// /read through the record lines one by one
		for (rowIndex = 0; rowIndex < rowCount; ++rowIndex) {

			row = (PropertyRecord) aResultList.get(rowIndex);
			// Rows already consumed, for example by a baseflow reader, are skipped.
			if (row.used) {
				continue;
			}

			// /read the loss method
			if (row.key.compareToIgnoreCase("LossMethod") == 0) {
				row.used = true;
				if (row.value.equalsIgnoreCase(subbasin.getLossRate()
						.getMethod().toString()) == false) {
					Object[] args = new Object[1];
					args[0] = subbasin.getName(); // /the subbasin name
					ErrorProcessor.notifyError(40504, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					// Returns on the first mismatch, and rows before this one stay marked used.
					return -1;
				}// /if bad parameter record

			}

			// /read the transform method
			else if (row.key.equalsIgnoreCase("TransformMethod")) {
				row.used = true;
			}// /if transform method

			// /read the BeginGridCell
			else if (row.key.equalsIgnoreCase("GridCell")) {
				row.used = true;
				// Rows collected before the first GridCell, or after a previous block, are
				// discarded here.
				tagBlock.clear();

				// The value is "column,row", column first. A missing comma makes substring(0, -1)
				// throw; non-integer text throws NumberFormatException.
				commaIndex = row.value.indexOf(",");
				thisColIndex = Integer
						.parseInt(row.value.substring(0, commaIndex));
				thisRowIndex = Integer.parseInt(row.value.substring(
						commaIndex + 1, row.value.length()));
			}// /if grid cell

			// /read the EndGridCell
			else if (row.key.compareToIgnoreCase("EndGridCell") == 0) {
				row.used = true;
				// Every child with matching column and row receives the same block, including
				// duplicates. If none match, the rows are dropped.
				for (cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
					cell = (GridCell2) this.metRecord.getChildren().get(
							cellIndex);
					if ((cell.getColumn() == thisColIndex)
							&& (cell.getRow() == thisRowIndex)) {
						cell.saveCellList(tagBlock);
					}// /if this is the correct cell
				}// /for each cell
			}

			// / read the baseflow block
			else if (row.key.compareToIgnoreCase("Baseflow") == 0) {
				row.used = true;
				if (subbasin.getBaseflow() != null) {
					subbasin.getBaseflow().onListChanged(aResultList);
				}// /if BF declared
			}// /if baseflow

			else if (row.key.compareToIgnoreCase("End") == 0) {
				row.used = true;
			} else {
				// Any unrecognised key is treated as part of the current cell block.
				tagBlock.add(row);
			}// /if not a for a subelement
		}// /for each row

		return 0;
	}// /method

	/**
	 * Compute the total runoff from the subbasin to the analysis point.
	 */
	protected void computeRunoff() {

		BasinElement2 subbasin;
		Subbasin met;
		Canopy canopy;
		SnowComputation snow;
		SurfaceComponent surface;
		LossRateBase loss;
		TransformComponent transform;
		ErosionParams sediment;

		// ********************************************************************
		// * beginTimeStep
		// *******************************************************************/

		subbasin = this.getBasin();
		met = subbasin.getMeteorology();
		canopy = subbasin.getCanopy();
		snow = subbasin.getSnowComputation();
		surface = subbasin.getSurface();
		loss = subbasin.getLossRate();
		transform = subbasin.getTransform();
		sediment = subbasin.getSediment();

		met.setupData();
		canopy.storeCurrent();
		snow.finishRun();
		surface.reset();
		loss.createAccumulator();
		transform.clearState();
		// Accumulators are cleared after the begin calls, so each run starts from empty sums.
		this.resetAccumulators();

		// ********************************************************************
		// * Operate on one cell
		// *******************************************************************/
		GridCell2 cell;
		double totalArea;
		int cellIndex;
		int count;

		totalArea = 0;
		count = this.metRecord.getChildren().size();
		for (cellIndex = 0; cellIndex < count; ++cellIndex) {
			cell = (GridCell2) this.metRecord.getChildren().get(cellIndex);
			// The summed per-cell transform values become the single ordinate handed to the
			// transform after all cells are attached.
			totalArea += cell.getTransformValue();

			// /call the beginTimeStep
			met.applyTransform(cell);
			canopy.addTimeStep(cell);
			snow.handlerAddListener(cell);
			surface.addSample(cell);
			loss.accumulate(cell);
			if (sediment != null) {
				sediment.accumulate(cell);
			}
		}// /for this grid cell

		// ********************************************************************
		// * endTimeStep
		// *******************************************************************/

		met.finishRun();
		canopy.finishAccumulator();
		snow.handlerRelease();
		surface.skipAccumulator();
		loss.finishAccumulator();
		transform.setOrdinate(0, totalArea);
		if (sediment != null) {
			sediment.endAccumulation();
		}
	}// /method

	/**
	 * Redirect the update of a GridData data to each of the children. A
	 * standard update method is not used because the warning message is slightly
	 * different.
	 * 
	 * @param aGrid
	 *            the grid to extract values from
	 * @param offsetIntervals
	 *            the offset passed on to each cell
	 * @param aGridTime
	 *            the time of aGrid
	 * @return the return code of the last cell, negative if an error occurs
	 */
	public int applyGridData(GridData aGrid, double offsetIntervals,
			HecTime aGridTime) {
		GridCell2 cell;

		int returnCode;
		int i;
		intContainer missingCount;
		int cellCount;
		Object[] args;

		// /operation for each cell
		returnCode = 0;
		// Each cell adds its missing values to this shared counter.
		missingCount = new intContainer();
		missingCount.value = 0;
		cellCount = this.metRecord.getChildren().size();
		for (i = 0; i < cellCount; ++i) {
			cell = (GridCell2) this.metRecord.getChildren().get(i);
			returnCode = cell.loadGridValue(aGrid, offsetIntervals, aGridTime,
					missingCount);
			// Stops at the first negative code, so later cells keep their previous values and no
			// missing-value warning is issued.
			if (returnCode < 0) {
				return returnCode;
			}
		}// /for i

		// /show the warning for missing values
		if (aGrid.getData() != null) {
			if (missingCount.value > 0) {
				args = new Object[4];
				args[0] = Integer.toString(missingCount.value);
				args[1] = Integer.toString(cellCount);
				args[2] = DataUtil.formatTime(aGridTime, false);
				args[3] = this.getBasin().getName();
				ErrorProcessor.notifyError(40503, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);

			}
		}
		return returnCode;
	}

	/**
	 * Assign long and short wave radiation to all child cells in this grid
	 * 
	 * @param LongRadiation
	 *            value computed for this grid
	 * @param ShortRadiation
	 *            value computed for this grid
	 * @return always 0
	 */
	private int checkRadiation(double LongRadiation, double ShortRadiation) {
		int returnValue = 0;
		List<GridCell2> cellList = this.getCellList();

		// /call the method on each of the child cells
		for (GridCell2 cell : cellList) {
			// A negative result from any cell warns once per step for the whole grid. The value is
			// still applied to the remaining cells.
			if (cell.setRadiation(LongRadiation, RadiationType.LONG_WAVE) < 0) {
				if (!this.warnedLongWave) {
					Object[] args = new Object[1];
					args[0] = this.getName();
					ErrorProcessor.notifyError(40506, args, ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					this.warnedLongWave = true;
				}
			}
			if (cell.setRadiation(ShortRadiation, RadiationType.SHORT_WAVE) < 0) {
				if (!this.warnedShortWave) {
					Object[] args = new Object[1];
					args[0] = this.getName();
					ErrorProcessor.notifyError(40507, args, ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					this.warnedShortWave = true;
				}
			}
		}// /for each
		return returnValue;
	}// /method

	/**
	 * Compute the radiation and apply it to all cells in the children.
	 * 
	 * @param anIndex
	 *            the index of the value to attach to
	 * @return the result of assigning the radiation to the cells
	 */
	public int computeRadiation(int anIndex, HecTime anEventTime,
			int aTimeStep) {
		int returnCode;

		double LongRadiation = 0.0;
		double ShortRadiation = 0.0;

		// Get Met for grid and compute short wave radiation
		Subbasin CurrentMet = this.getMetModel();
		RadiationBase shortWaveRadiation = CurrentMet.getShortWaveRadiation();
		shortWaveRadiation.computeAt(anIndex, anEventTime, aTimeStep);
		ShortRadiation = shortWaveRadiation.getLastValue();

		// Compute Long Radiation
		RadiationBase longWaveRadiation = CurrentMet.getLongWaveRadiation();
		longWaveRadiation.computeAt(anIndex, anEventTime, aTimeStep);
		LongRadiation = longWaveRadiation.getLastValue();

		// Now attach both the radiation values to all the child cells
		returnCode = this.checkRadiation(LongRadiation, ShortRadiation);

		return returnCode;
	}// /method

	/**
	 * Compute the evapotranpiration and apply it to all cells in the children.
	 * 
	 * @param anIndex
	 *            the index of the value to attach to
	 * @return the result of assigning the depth to the cells
	 */
	public int computeEvapotranspiration(int anIndex, HecTime anEventTime,
			int aTimeStep) {
		
		int returnCode;
		
		double depth = 0;
		Subbasin CurrentMet = this.getMetModel();
		EvapotransSettings evapotrans = CurrentMet.getEvapotranspiration();
		evapotrans.checkTimeWindow(anIndex, anEventTime, aTimeStep);
		depth = evapotrans.getEtValue();
		
		returnCode = this.checkDepth(depth, anEventTime);
		
		return returnCode;
		
	}// /method

	/**
	 * Assign evapotranspiration to all child cells in this grid
	 * 
	 * @param EvapDepth
	 *            value computed for this grid
	 * @return always 0
	 */
	public int checkDepth(double EvapDepth, HecTime EvapTime) {
		int i, size;
		int returnValue;
		GridCell2 cell;

		returnValue = 0;

		// /call the method on each of the child cells
		size = this.metRecord.getChildren().size();
		for (i = 0; i < size; ++i) {
			cell = (GridCell2) this.metRecord.getChildren().get(i);
			// Like checkRadiation, one warning per step covers all cells, and the return value is
			// always 0.
			if (cell.setEvapotranspiration(EvapDepth) < 0) {
				if (!this.warnedDepth) {
					Object[] args = new Object[1];
					args[0] = this.getName();
					ErrorProcessor.notifyError(40505, args, ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					this.warnedDepth = true;
				}
			}
		}// /for each
		return returnValue;
	}// /method

	/**
	 * Runs the precipitation, canopy, snow, sediment, and loss rate components
	 * on the set of grid cells.
	 * 
	 * @param anIndex
	 *            the index value. This is the position in the time
	 *            series to attach to.
	 * @param anEventTime
	 *            the time of the met values to extract
	 * @param aTimeStep
	 *            the model time step
	 * @return 0 on success, a negative cell return code on error
	 */
	protected int computeStatistics(int anIndex, HecTime anEventTime,
			int aTimeStep) {
		int returnCode;
		int count;
		int cellIndex;
		GridCell2 cell;
		double totalPrecipitation;
		double avgPrecip;
		double avgAdjustedPrecip;
		double avgP2;
		double varP;
		double incrAdjPrecip;
		BasinElement2 basin;
		double avgDeficitLossInitial;
		double avgDeficitLossCap;
		double avgDeficitLossStorage;
		double tempAdjustedPrecip;

		// Reset the state of the accumulators
		this.resetAccumulators();
		returnCode = 0;
		totalPrecipitation = 0.0;
		avgPrecip = 0.0;
		avgDeficitLossInitial = 0.0;
		avgDeficitLossCap = 0.0;
		avgDeficitLossStorage = 0.0;
		avgAdjustedPrecip = 0.0;
		avgP2 = 0.0;
		tempAdjustedPrecip = 0.0;

		basin = this.getBasin();
		count = this.metRecord.getChildren().size();
		for (cellIndex = 0; cellIndex < count; ++cellIndex) {
			cell = (GridCell2) this.metRecord.getChildren().get(cellIndex);
			// Read the average precip and temperature
			returnCode = cell.computeSeriesValue(anIndex, anEventTime,
					aTimeStep);
			// A negative cell code aborts the step at once, leaving the accumulators holding only
			// the cells before it and nothing committed.
			if (returnCode < 0) {
				return returnCode;
			}

			// /sediment for gridded RHEM
			if (basin.getErosionMethod().equals(ErosionMethod.GRIDDED_RHEM)) {
				cell.applySedimentStep(aTimeStep);
			}

			totalPrecipitation = cell.getPrecipDepth();

			tempAdjustedPrecip = cell.getAdjustedDepth();

			// sums needed for the mean and standard deviation
			incrAdjPrecip = tempAdjustedPrecip * totalPrecipitation;
			avgAdjustedPrecip += incrAdjPrecip;
			avgP2 += (incrAdjPrecip * tempAdjustedPrecip);

			avgPrecip += (totalPrecipitation * tempAdjustedPrecip);

			// Deficit loss terms are summed only over DEFICIT_CONSTANT cells but are still divided
			// by the full area below.
			if (cell.getLossRate2().getMethod()
					.equals(LossRateMethod.DEFICIT_CONSTANT)) {
				avgDeficitLossInitial += (cell.getLossInitial() * totalPrecipitation);
				avgDeficitLossCap += (cell.getLossCapacity() * totalPrecipitation);
				avgDeficitLossStorage += (cell.getLossStorage() * totalPrecipitation);
			}

			// /update the following for each cell
			this.updateCellStates(cell);
		}// /for
			// Rescale average precip
		double area;

		// area is metRecord.getArea() times areaRatio, and areaRatio is basin area over metRecord.getArea(), so this
		// equals the basin area. When the basin area is zero the ratio is 1.0 and area falls back
		// to metRecord.getArea(). With two cells of adjusted depth 2 and 3 and precip 10 and 20 over area 5,
		// the mean depth is (20 + 60) / 5 = 16.
		area = this.metRecord.getArea() * this.areaRatio.value();
		// Compute the standard deviation for
		// precipitation
		// using E[x^2] - (E[x])^2
		varP = (avgP2 / area) - ((avgPrecip / area) * (avgPrecip / area));

		double stdDeviation;
		// Variance at or below 1e-6 is reported as zero. This also keeps Math.pow from taking the
		// root of a tiny negative value left by rounding.
		if (varP > 0.000001) {
			stdDeviation = Math.pow(varP, 0.5);
		} else {
			stdDeviation = 0.0;
		}

		this.getPrecipStdDev().setValue(anIndex, stdDeviation);

		this.getPrecipDepth().setValue(anIndex, avgAdjustedPrecip / area);

		// Initial loss is stored at anIndex - 1, while capacity and storage go to anIndex.
		basin.getLossRate().setValueAt((avgDeficitLossInitial / area),
				anIndex - 1);
		basin.getLossRate()
				.computeAt((avgDeficitLossCap / area), anIndex);
		basin.getLossRate().updateAt((avgDeficitLossStorage / area),
				anIndex);
		basin.getTransform().routeFlow(anIndex, anEventTime, aTimeStep);

		// Commit only after precip, loss and transform values for anIndex are written, so
		// components store a complete interval.
		this.commitStep(anIndex, area);

		return 0;

	}// /method

	/** Prepare the accumulators for use on a set of grid cells */
	private void resetAccumulators() {

		BasinElement2 basin;

		basin = this.getBasin();
		// Order matches updateCellStates and commitStep: meteorology, canopy, snow, surface, loss,
		// then sediment when present.
		basin.getMeteorology().endRun();
		basin.getCanopy().clearAccumulator();
		basin.getSnowComputation().handlerBegin();
		basin.getSurface().resetAccumulator();
		basin.getLossRate().clearAccumulator();
		// Sediment is optional, and every sediment call in this class is guarded.
		if (basin.getSediment() != null) {
			basin.getSediment().resetAccumulator();
		}
	}// /method

	/**
	 * Change state information to account for a new precipitation cell. This
	 * method is normally called in a loop.
	 * 
	 * @param aCell
	 *            the cell being switched in
	 */
	private void updateCellStates(GridCell2 aCell) {
		BasinElement2 basin;

		basin = this.getBasin();
		basin.getMeteorology().applyTransform(aCell);
		basin.getCanopy().accumulateStep(aCell);
		basin.getSnowComputation().handlerRemoveListener(aCell);
		basin.getSurface().addWeightedSample(aCell);
		basin.getLossRate().accumulateWeighted(aCell);
		if (basin.getSediment() != null) {
			basin.getSediment().accumulateAlternate(aCell);
		}
	}

	/**
	 * Commit the results for a time interval to permanent storage.
	 * 
	 * @param anIndex
	 *            the index with which to associate the information
	 * @param anArea
	 *            the area of the subbasin
	 */
	private void commitStep(int anIndex, double anArea) {

		BasinElement2 basin;

		basin = this.getBasin();
		basin.getMeteorology().setOffset(anIndex);
		basin.getCanopy().flushAccumulator(anIndex);
		basin.getSnowComputation().handlerSetMode(anIndex);
		basin.getSurface().writeAverage(anIndex);
		basin.getLossRate().finishInterval(anIndex);
		if (basin.getSediment() != null) {
			basin.getSediment().setAccumulatorIndex(anIndex);
		}
	}// /method

	/**
	 * Sets that the scaling factor of this element needs to be recomputed.
	 * 
	 * @param aValue
	 *            true to recompute scaling factor, false to ignore
	 */
	public void setRecomputeScale(boolean aValue) {
		this.recomputeScale = aValue;
	}// /method

	/**
	 * Declare the precipitation has been changed and needs to be reapplied to
	 * all components in all grid cells
	 * 
	 * @param aValue
	 *            true if the data needs to be reapplied, false to ignore
	 */
	public void setPrecipPending(boolean aValue) {
		this.precipPending = aValue;
	}// /method

	/**
	 * Declare the surface storage has been changed and needs to be reapplied to
	 * all grid cells in this subbasin
	 * 
	 * @param aValue
	 *            true if the data needs to be reapplied, false to ignore
	 */
	public void setSurfacePending(boolean aValue) {
		this.surfacePending = aValue;
	}// /method

	/**
	 * Declare that the loss rate pieces have been changed and need to be
	 * recomputed
	 * 
	 * @param aValue
	 *            true to reapply parameters, false to ignore
	 */
	public void setLossPending(boolean aValue) {
		this.lossPending = aValue;
	}// /method

	/**
	 * Declare that the transform has to be reapplied to all cells
	 * 
	 * @param aValue
	 *            true to reapply settings, false to ignore
	 */
	public void setTransformPending(boolean aValue) {
		this.transformPending = aValue;
	}// /method

	/**
	 * Declare that the sediment parameters have to be reapplied to all cells
	 * 
	 * @param aValue
	 *            true to reapply settings, false to ignore
	 */
	public void setSedimentPending(boolean aValue) {
		this.sedimentPending = aValue;
	}

	/** Finalize all of the precip series */
	protected int finalizeState() {

		int returnCode;
		BasinElement2 subbasin;
		int timeStepSeconds;
		SnowComputation snow;
		TransformComponent transform;
		LossRateBase loss;
		TimeSeriesData trArray;
		int i;

		returnCode = 0;
		subbasin = this.getBasin();
		timeStepSeconds = subbasin.getTimeStep();

		// The depth series is refreshed before it is read to build the cumulative series.
		this.getPrecipDepth().refresh(timeStepSeconds);

		// Fill the instantaneous cumulative precip
		if (DataManager.getModel().isStoreSupplementalResults()) {
			double cumPPT = 0;
			TimeSeriesData totalPCum = this.getPrecipDepth();
			TimeSeriesData ptsdInst = this.getPrecipInst();
			ptsdInst.setPartMode(totalPCum.getPartMode());
			ptsdInst.setOutputUnits(subbasin.getUnitSystem());
			int ptsdNumValues = totalPCum.getNumValues();
			ptsdInst.setValue(0, cumPPT);
			// Index 0 is set to zero and index i holds the sum through period i, so the loop runs
			// to numValues inclusive. Periods 0.2, missing, 0.3 give 0, 0.2, 0.2, 0.5.
			for (i = 1; i <= ptsdNumValues; ++i) {
				double value = totalPCum.getValue(i);
				// skip missing values
				if (value != -3.4028234663852886E38)
				{
					cumPPT += value;
				}
				ptsdInst.setValue(i, cumPPT);
			}// /for

			ptsdInst.refresh(timeStepSeconds);
			ptsdInst.flush();
		}// /if need to create

		if (DataManager.getModel().isStoreSupplementalResults()) {
			this.getPrecipStdDev().refresh(timeStepSeconds);
		}

		// /call the snow handler
		snow = subbasin.getSnowComputation();
		returnCode = snow.getCount();
		// Returns before loss and transform finalization, leaving those series unfinalized.
		if (returnCode < 0) {
			return returnCode;
		}

		Subbasin met = subbasin.getMeteorology();
		// /fill the pet time series
		met.getEvapotranspiration().applyCount(timeStepSeconds);

		// /fill the storage gaps
		subbasin.getCanopy().fillSeriesGaps();
		subbasin.getSurface().finalizeSeries();

		// /call the loss rate method
		loss = subbasin.getLossRate();
		returnCode = loss.getStepCount();
		if (returnCode < 0) {
			return returnCode;
		}

		// /transform
		transform = subbasin.getTransform();
		transform.getDataSet().refresh(timeStepSeconds);
		try {
			BasinStatistics stats = (BasinStatistics) subbasin.getStatistics();
			trArray = transform.getDataSet();
			// Direct flow is read from the transform data set after its refresh above.
			stats.setDirectFlow(trArray.getValues());
			stats.setDirectFlowUnitSystem(trArray.getPartMode());
		}// /try
		catch (ClassCastException e) {
		} catch (NullPointerException e) {
		}
		return returnCode;
	}// /method

}
