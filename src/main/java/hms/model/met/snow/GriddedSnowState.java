/*
 * Keeps one subbasin's gridded temperature-index snow state. attachBasin takes the subbasin's grid
 * cells from a basin record, and every other per-cell method walks that cell list and reads or
 * writes each cell's TemperatureIndexSnow object. Each load*Grid method fetches a grid at a time
 * shifted by the parent method's grid time shift and copies one value per cell into a single snow
 * field; the matching reset method puts that field back to its default. Cells without data raise a
 * warning, or an error with result -1 when missing data is not allowed. finishRun folds the cell
 * values back into subbasin series.
 */
package hms.model.met.snow;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinMetRecord;
import hms.model.basin.GridCell2;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GriddedSnowState extends SnowModelBase implements SnowSettings,
		TemperatureIndexParameters2 {
	/**
	 * Grid cells of the attached record, each a GridCell2. attachBasin sets this list, and it must
	 * run before any per-cell method here.
	 */
	protected List basinList;

	protected HecDouble doubleContainer = new HecDouble();

	/**
	 * Corner cells of the attached record's extent; attachBasin overwrites both.
	 */
	protected HRAP hrapOrigin = new HRAP();

	protected HRAP hrapExtent = new HRAP();

	protected BasinMetRecord basin = null;

	protected boolean valid = true;

	/**
	 * Area of the attached record, which must be nonzero or attachBasin throws. finishRun does not
	 * read this field and divides by the subbasin's own SI area instead.
	 */
	protected double totalArea;

	/**
	 * True while the per-cell snow setup has not finished. attachBasin sets it, and
	 * getCumulativeLwassSeries clears it once its loop ends without an exception.
	 */
	protected boolean pendingInit = true;

	public GriddedSnowState(int ordinal, Subbasin subbasin,
			SnowModel snowModel) {
		super(ordinal, subbasin, snowModel);
	}

	public GriddedSnowState(GriddedSnowState snowState,
			Subbasin subbasin, SnowModel snowModel) {
		super(snowState, subbasin, snowModel);
	}

	@Override
	public SnowMethod getSnowMethod() {
		return SnowMethod.GRIDDED_TEMPERATURE_INDEX;
	}

	
	public Set getMethods() {
		return Collections.emptySet();
	}

	
	public MetComponentType getComponentType() {
		return MetComponentType.griddedTemperatureIndexSnow;
	}

	/**
	 * Throws ModelRuntimeException when the record has no cells or getArea() is zero. It sets
	 * pendingInit again, so the per-cell snow setup reruns for the newly attached cells.
	 */
	public void attachBasin(BasinMetRecord b) {
		// The record's values are stored before the check below, so a rejected record still
		// replaces basin, basinList, area and corners.
		basin = b;

		basinList = b.getChildren();
		int n = basinList.size();

		totalArea = b.getArea();
		hrapOrigin = b.getUpperLeftCell();
		hrapExtent = b.getLowerRightCell();

		if ((n == 0) || (totalArea == 0.0))
			throw new ModelRuntimeException();
		valid = true;
		pendingInit = true;
		// Runs the per-cell setup at once; a ModelRuntimeException there propagates out of
		// attachBasin.
		getCumulativeLwassSeries();
	}

	/**
	 * This may cause a model run cancel, throwing a ModelRuntimeException
	 */
	public void getCumulativeLwassSeries() {
		// Once setup is done, repeated calls do nothing until attachBasin sets pendingInit again.
		if (!pendingInit)
			return;

		GridCell2 gca;
		int size = basinList.size();
		try {
			for (int i = 0; i < size; ++i) {
				gca = (GridCell2) basinList.get(i);
				// The flag is rechecked for each cell, so if it is cleared while the loop runs,
				// the remaining cells are skipped.
				if (!pendingInit)
					break;
				gca.applySnow(this);
			}
		} catch (ModelRuntimeException e) {
			// Reports the failure under this state's name and rethrows. pendingInit stays true, so
			// the next call starts again from the first cell.
			ErrorProcessor
					.notifyError(21501,
							new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw e;
		}
		pendingInit = false;
	}

	/**
	 * Reads no series: it sets every cell's interception to 0.0.
	 */
	public void getAirTempSeries() {
		int size = basinList.size();
		TemperatureIndexSnow til;

		for (int i = 0; i < size; ++i) {
			til = (TemperatureIndexSnow) ((GridCell2) basinList.get(i))
					.getSnow();
			til.setInterception(0.0);
		}
	}

	/**
	 * The cast throws ClassCastException if the parent model is not a
	 * GriddedTemperatureIndexSnowMethod. The returned minutes are added to every grid lookup time
	 * below.
	 */
	private int getTimeOffsetMinutes() {
		GriddedTemperatureIndexSnowMethod m = (GriddedTemperatureIndexSnowMethod) getParentModel();
		return m.getGridTimeShift();
	}

	/**
	 * Copies the grid into each cell's interception and returns 0, or -1 when any cell lacked data
	 * and missing data is not allowed. Example: with 120 cells, 3 of them holding the sentinel,
	 * those 3 get 0.0, found is 3, and a warning reports 3 of 120. If the lookup failed, all 120
	 * are zeroed and found is 120.
	 */
	public int loadPrecipGrid(HecTime timeStamp, ParameterGrid grid) {
		int size, found, count;
		GridCell2 gc;
		TemperatureIndexSnow til;
		GridData gd;
		double d;
		DSSPathname path;
		String pathInc;
		intContainer status = new intContainer();
		HecTime shiftTime = new HecTime(timeStamp);
		gd = null;

		shiftTime.addMinutes(getTimeOffsetMinutes());
		gd = grid.getGridAtTime(shiftTime, 1, status);
		// a path without D and E parts falls back to the undated grid
		if(gd == null || status.value != 0)
			{
				// When the D part or the E part is present, gd and status stay as the dated lookup
				// left them, so a failed lookup takes the zeroing branch below. getGrid overwrites
				// status with its own result.
				String dssPathname = grid.getPathname();
				path = new DSSPathname(dssPathname);
				pathInc = path.dPart();
				if(pathInc.length() == 0)
				{
					pathInc = path.ePart();
					if(pathInc.length() == 0)
						gd = grid.getGrid(1,status);
				}
			}

		size = basinList.size();
		found = 0;
		// status, not gd, picks the branch, so a success from either lookup leads to reading cell
		// values.
		if (status.value == 0) {
			for (int i = 0; i < size; ++i) {
				count = 0;
				gc = (GridCell2) basinList.get(i);
				til = (TemperatureIndexSnow) gc.getSnow();
				// Each cell reads the grid at its own column and row.
				d = gd.getValueAt(gc.getColumn(), gc.getRow());

				// missing cell value
				if (d == -Float.MAX_VALUE) {
					// count is at most 1 per cell, so found counts cells rather than values.
					++count;
					d = 0.0;
				}
				til.setInterception(d);
				if (count > 0)
					++found;
			}
		} else { // outside grid, zero it.
			for (int i = 0; i < size; ++i) {
				til = (TemperatureIndexSnow) ((GridCell2) basinList
						.get(i)).getSnow();
				til.setInterception(0.0);
			}
			// Every cell counts as missing, so a failed lookup always reaches the missing-data
			// check below.
			found = size;
		}

		if (found > 0) {
			// If missing data is disallowed, the step reports an error and returns -1. Otherwise
			// only a warning with found and size is issued, and the result stays 0.
			if (!getSubbasin().getModel().isMissingDataAllowed()) {
				ErrorProcessor
						.notifyError(21513,
								new Object[] { getName() }, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(21503,
					new Object[] { Integer.toString(found),
							Integer.toString(size), getName() }, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
		}
		return 0;
	}

	/**
	 * Sets every cell's cold content to 32.0, the same default loadTempGrid uses for missing
	 * values.
	 */
	public void resetTemperatures() {
		int size = basinList.size();
		TemperatureIndexSnow til;

		for (int i = 0; i < size; ++i) {
			til = (TemperatureIndexSnow) ((GridCell2) basinList.get(i))
					.getSnow();
			til.setColdContent(32.0);
		}
	}

	/**
	 * Same lookup, fallback and reporting as loadPrecipGrid, but it writes each cell's cold
	 * content and uses 32.0 instead of 0.0 for missing cells and for a failed lookup.
	 */
	public int loadTempGrid(HecTime timeStamp, ParameterGrid grid) {
		int size, found, count;
		GridCell2 gc;
		TemperatureIndexSnow til;
		GridData gd;
		double d;
		DSSPathname path;
		String pathInc;
		intContainer status = new intContainer();
		HecTime shiftTime = new HecTime(timeStamp);
		gd = null;

		shiftTime.addMinutes(getTimeOffsetMinutes());
		gd = grid.getGridAtTime(shiftTime, 1, status);
		// a path without D and E parts falls back to the undated grid
		if(gd == null || status.value != 0)
			{
				String dssPathname = grid.getPathname();
				path = new DSSPathname(dssPathname);
				pathInc = path.dPart();
				if(pathInc.length() == 0)
				{
					pathInc = path.ePart();
					if(pathInc.length() == 0)
						gd = grid.getGrid(1,status);
				}
			}

		size = basinList.size();
		found = 0;
		if (status.value == 0) {
			for (int i = 0; i < size; ++i) {
				count = 0;
				gc = (GridCell2) basinList.get(i);
				til = (TemperatureIndexSnow) gc.getSnow();
				d = gd.getValueAt(gc.getColumn(), gc.getRow());

				// missing cell value
				if (d == -Float.MAX_VALUE) {
					++count;
					d = 32.0;
				}
				til.setColdContent(d);
				if (count > 0)
					++found;
			}
		} else { // outside grid, reset it.
			for (int i = 0; i < size; ++i) {
				til = (TemperatureIndexSnow) ((GridCell2) basinList
						.get(i)).getSnow();
				til.setColdContent(32.0);
			}
			found = size;
		}

		if (found > 0) {
			if (!getSubbasin().getModel().isMissingDataAllowed()) {
				ErrorProcessor
						.notifyError(
								21514,
								new Object[] { getName() }, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(21504,
					new Object[] { Integer.toString(found),
							Integer.toString(size), getName() }, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
		}
		return 0;
	}

	/**
	 * Zeroes every cell's ATI cold content, the field that loadRainGrid fills.
	 */
	public void resetPrecipitation() {
		int size = basinList.size();
		TemperatureIndexSnow til;

		for (int i = 0; i < size; ++i) {
			til = (TemperatureIndexSnow) ((GridCell2) basinList.get(i))
					.getSnow();
			til.setColdContentAti(0.0);
		}
	}

	/**
	 * Writes each cell's ATI cold content. Unlike the other loaders, it accepts a null grid, has
	 * no undated fallback, and treats only status -1 as failure; a non-null grid with any other
	 * status is still read.
	 */
	public int loadRainGrid(HecTime timeStamp, ParameterGrid grid) {
		int size, found;
		GridCell2 gc;
		TemperatureIndexSnow til;
		GridData gd;
		double d;
		intContainer status = new intContainer();
		gd = null;

		if (grid != null) {
			HecTime shiftTime = new HecTime(timeStamp);
			shiftTime.addMinutes(getTimeOffsetMinutes());
			gd = grid.getGridAtTime(shiftTime, 1,
					status);
			if (status.value == -1)
				gd = null;
		}

		size = basinList.size();
		found = 0;
		if (gd != null) {
			for (int i = 0; i < size; ++i) {
				int j = 0;
				gc = (GridCell2) basinList.get(i);
				til = (TemperatureIndexSnow) gc.getSnow();
				d = gd.getValueAt(gc.getColumn(), gc.getRow());

				// missing cell value
				if (d == -Float.MAX_VALUE) {
					++j;
					d = 0.0;
				}
				til.setColdContentAti(d);
				if (j > 0)
					++found;
			}
		} else { // no grid, zero it.
			for (int i = 0; i < size; ++i) {
				til = (TemperatureIndexSnow) ((GridCell2) basinList
						.get(i)).getSnow();
				til.setColdContentAti(0.0);
			}
			found = size;
		}

		// The gd test keeps a missing grid silent: zeroing the cells for lack of a grid never
		// fails the step and never warns.
		if ((gd != null) && (found > 0)) {
			if (!getSubbasin().getModel().isMissingDataAllowed()) {
				ErrorProcessor
						.notifyError(21515,
								new Object[] { getName() }, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(21505,
					new Object[] { Integer.toString(found),
							Integer.toString(size), getName() }, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
		}
		return 0;
	}

	/**
	 * Zeroes every cell's liquid water, the field that loadWindGrid fills.
	 */
	public void resetRain() {
		int size = basinList.size();
		TemperatureIndexSnow til;

		for (int i = 0; i < size; ++i) {
			til = (TemperatureIndexSnow) ((GridCell2) basinList.get(i))
					.getSnow();
			til.setLiquidWater(0.0);
		}
	}

	/**
	 * Same flow as loadPrecipGrid, but it writes each cell's liquid water, with 0.0 for missing
	 * cells.
	 */
	public int loadWindGrid(HecTime timeStamp, ParameterGrid grid) {
		int size, found, count;
		GridCell2 gc;
		TemperatureIndexSnow til;
		GridData gd;
		double d;
		DSSPathname path;
		String pathInc;
		intContainer status = new intContainer();
		HecTime shiftTime = new HecTime(timeStamp);
		gd = null;

		shiftTime.addMinutes(getTimeOffsetMinutes());
		gd = grid.getGridAtTime(shiftTime, 1, status);
		// a path without D and E parts falls back to the undated grid
		if(gd == null || status.value != 0)
			{
				String dssPathname = grid.getPathname();
				path = new DSSPathname(dssPathname);
				pathInc = path.dPart();
				if(pathInc.length() == 0)
				{
					pathInc = path.ePart();
					if(pathInc.length() == 0)
						gd = grid.getGrid(1,status);
				}
			}

		size = basinList.size();
		found = 0;
		if (status.value == 0) {
			for (int i = 0; i < size; ++i) {
				count = 0;
				gc = ((GridCell2) basinList.get(i));
				til = (TemperatureIndexSnow) gc.getSnow();
				d = gd.getValueAt(gc.getColumn(), gc.getRow());

				// missing cell value
				if (d == -Float.MAX_VALUE) {
					++count;
					d = 0.0;
				}
				til.setLiquidWater(d);
				if (count > 0)
					++found;
			}
		} else { // outside grid, zero it.
			for (int i = 0; i < size; ++i) {
				til = (TemperatureIndexSnow) ((GridCell2) basinList
						.get(i)).getSnow();
				til.setLiquidWater(0.0);
			}
			found = size;
		}

		if (found > 0) {
			if (!getSubbasin().getModel().isMissingDataAllowed()) {
				ErrorProcessor
						.notifyError(21516,
								new Object[] { getName() }, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(21506,
					new Object[] { Integer.toString(found),
							Integer.toString(size), getName() }, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
		}
		return 0;
	}

	/**
	 * Zeroes every cell's ATI melt rate, the field that loadDewGrid fills.
	 */
	public void resetWind() {
		int size = basinList.size();
		TemperatureIndexSnow til;

		for (int i = 0; i < size; ++i) {
			til = (TemperatureIndexSnow) ((GridCell2) basinList.get(i))
					.getSnow();
			til.setMeltRateAti(0.0);
		}
	}

	/**
	 * Same flow as loadPrecipGrid, but it writes each cell's ATI melt rate, with 0.0 for missing
	 * cells.
	 */
	public int loadDewGrid(HecTime timeStamp, ParameterGrid grid) {
		int size, found, count;
		GridCell2 gc;
		TemperatureIndexSnow til;
		GridData gd;
		double d;
		DSSPathname path;
		String pathInc;
		intContainer status = new intContainer();
		HecTime shiftTime = new HecTime(timeStamp);
		gd = null;

		shiftTime.addMinutes(getTimeOffsetMinutes());
		gd = grid.getGridAtTime(shiftTime, 1, status);
		// a path without D and E parts falls back to the undated grid
		if(gd == null || status.value != 0)
			{
				String dssPathname = grid.getPathname();
				path = new DSSPathname(dssPathname);
				pathInc = path.dPart();
				if(pathInc.length() == 0)
				{
					pathInc = path.ePart();
					if(pathInc.length() == 0)
						gd = grid.getGrid(1,status);
				}
			}

		size = basinList.size();
		found = 0;
		if (status.value == 0) {
			for (int i = 0; i < size; ++i) {
				count = 0;
				gc = (GridCell2) basinList.get(i);
				til = (TemperatureIndexSnow) gc.getSnow();
				d = gd.getValueAt(gc.getColumn(), gc.getRow());

				// missing cell value
				if (d == -Float.MAX_VALUE) {
					++count;
					d = 0.0;
				}
				til.setMeltRateAti(d);
				if (count > 0)
					++found;
			}
		} else { // outside grid, zero it.
			for (int i = 0; i < size; ++i) {
				til = (TemperatureIndexSnow) ((GridCell2) basinList
						.get(i)).getSnow();
				til.setMeltRateAti(0.0);
			}
			found = size;
		}

		if (found > 0) {
			if (!getSubbasin().getModel().isMissingDataAllowed()) {
				ErrorProcessor
						.notifyError(21517,
								new Object[] { getName() }, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(21507,
					new Object[] { Integer.toString(found),
							Integer.toString(size), getName() }, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
		}
		return 0;
	}

	/**
	 * Zeroes every cell's SWE, the field that loadSolarGrid fills.
	 */
	public void resetSolar() {
		int size = basinList.size();
		TemperatureIndexSnow til;

		for (int i = 0; i < size; ++i) {
			til = (TemperatureIndexSnow) ((GridCell2) basinList.get(i))
					.getSnow();
			til.setSwe(0.0);
		}
	}

	/**
	 * Same flow as loadPrecipGrid, but it writes each cell's SWE. Each loader reports under its
	 * own error and warning codes.
	 */
	public int loadSolarGrid(HecTime timeStamp, ParameterGrid grid) {
		int size, found, count;
		GridCell2 gc;
		TemperatureIndexSnow til;
		GridData gd;
		double d;
		DSSPathname path;
		String pathInc;
		intContainer status = new intContainer();
		HecTime shiftTime = new HecTime(timeStamp);
		gd = null;

		shiftTime.addMinutes(getTimeOffsetMinutes());
		gd = grid.getGridAtTime(shiftTime, 1, status);
		// a path without D and E parts falls back to the undated grid
		if(gd == null || status.value != 0)
			{
				String dssPathname = grid.getPathname();
				path = new DSSPathname(dssPathname);
				pathInc = path.dPart();
				if(pathInc.length() == 0)
				{
					pathInc = path.ePart();
					if(pathInc.length() == 0)
						gd = grid.getGrid(1,status);
				}
			}

		size = basinList.size();
		found = 0;
		if (status.value == 0) {
			for (int i = 0; i < size; ++i) {
				count = 0;
				gc = ((GridCell2) basinList.get(i));
				til = (TemperatureIndexSnow) gc.getSnow();
				d = gd.getValueAt(gc.getColumn(), gc.getRow());

				// missing cell value
				if (d == -Float.MAX_VALUE) {
					++count;
					d = 0.0;
				}
				til.setSwe(d);
				if (count > 0)
					++found;
			}
		} else { // outside grid, zero it.
			for (int i = 0; i < size; ++i) {
				til = (TemperatureIndexSnow) ((GridCell2) basinList
						.get(i)).getSnow();
				til.setSwe(0.0);
			}
			found = size;
		}

		if (found > 0) {
			if (!getSubbasin().getModel().isMissingDataAllowed()) {
				ErrorProcessor
						.notifyError(21518,
								new Object[] { getName() }, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(21508,
					new Object[] { Integer.toString(found),
							Integer.toString(size), getName() }, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
		}
		return 0;
	}

	/**
	 * With reset true, each cell reinitializes its own snow object and timeStamp is not used.
	 * Otherwise the parent method first initializes this state and then validates it at timeStamp,
	 * in that order.
	 */
	public void setTime(HecTime timeStamp, boolean reset) {
		int size = basinList.size();
		TemperatureIndexSnow til;

		if (reset) {
			for (int i = 0; i < size; ++i) {
				til = (TemperatureIndexSnow) ((GridCell2) basinList
						.get(i)).getSnow();
				til.initializeState(reset);
			}
		} else {
			GriddedTemperatureIndexSnowMethod m = (GriddedTemperatureIndexSnowMethod) getParentModel();
			m.initializeState(this);
			m.validateState(timeStamp, this);
		}
	}

	/**
	 * Passes the grid and alphaPrecip to each cell's loadGridValue, which adds to the shared
	 * missed counter. The first negative cell status is returned at once, which leaves later cells
	 * unloaded and sends no warning. Otherwise the result is the last cell's status. Example: with
	 * 50 cells and missed ending at 4, one warning names 4 and the formatted time.
	 */
	public int applyPrecipitationGrid(GridData gd,
			double alphaPrecip, HecTime timeStamp) {
		int status = 0;
		GridCell2 gc;

		intContainer missed = new intContainer();
		missed.value = 0;
		int size = this.basinList.size();
		for (int k = 0; k < size; ++k) {
			gc = (GridCell2) basinList.get(k);
			status = gc.loadGridValue(gd, alphaPrecip, timeStamp, missed);
			if (status < 0)
				return status;
		}

		if (missed.value > 0) {
			ErrorProcessor
					.notifyError(21502,
							new Object[] { Integer.toString(missed.value),
									DataUtil.formatTime(timeStamp, false),
									getName() }, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
		}

		return status;
	}

	/**
	 * A sentinel, infinite or NaN value leaves that cell's previous air temperature untouched. Any such
	 * cell makes the result -1. The sentinel test is exact because -Float.MAX_VALUE widens to
	 * double without loss.
	 */
	public int applyGridToBasins(GridData gd, HecTime timeStamp) {
		int status = 0;
		int size = basinList.size();
		int count = 0;
		GridCell2 gca;
		TemperatureIndexSnow til;
		double d;

		for (int k = 0; k < size; ++k) {
			gca = (GridCell2) basinList.get(k);
			til = (TemperatureIndexSnow) gca.getSnow();
			d = gd.getValueAt(gca.getColumn(), gca.getRow());
			if ((d == -Float.MAX_VALUE) || Double.isInfinite(d)
					|| Double.isNaN(d)) {
				++count;
			} else
				til.setAirTemperature(d);
		}
		// Unlike the load methods, bad cells here are always reported at ERROR level, and
		// isMissingDataAllowed is not consulted.
		if (count > 0) {
			ErrorProcessor.notifyError(21510,
					new Object[] { Integer.toString(count),
							Integer.toString(size), getName(), timeStamp },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			status = -1;
		}
		return status;
	}

	/**
	 * Always reports an error and returns -1; melt for this state is not computed through this
	 * method.
	 */
	public int computeSnowMelt() {
		ErrorProcessor
				.notifyError(
                    "Programmer Error: GriddedTemperatureIndexSnow.compute should not be called to compute snow melt.",
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}

	public void startRun() {
		super.startRun();
	}

	/**
	 * Averages cell values over the subbasin, weighting each cell by getPrecipDepth() and dividing
	 * by the subbasin's SI area. Example: SWE of 2.0 and 4.0 with weights 10 and 30 over an area
	 * of 40 gives (20 + 120) / 40 = 3.5. SWE is always written; the other five values are written
	 * only when supplemental results are stored. Each value goes to index 0 of its series.
	 */
	public void finishRun() {
		super.finishRun();

		double aggregateInterception = 0.0;
		double aggregateColdContent = 0.0;
		double aggregateColdContentAti = 0.0;
		double aggregateLiquidWater = 0.0;
		double aggregateMeltRateAti = 0.0;
		double aggregateSwe = 0.0;

		GridCell2 gc;
		TemperatureIndexSnow til;
		double d;

		boolean computeDetailedResults = DataManager.getModel().isStoreSupplementalResults();

		int size = basinList.size();
		for (int i = 0; i < size; ++i) {
			gc = (GridCell2) basinList.get(i);
			til = (TemperatureIndexSnow) gc.getSnow();
			d = gc.getPrecipDepth();
			aggregateSwe += til.getSwe() * d;

			if (computeDetailedResults) {
				aggregateInterception += til.getInterception() * d;
				aggregateColdContent += til.getColdContent() * d;

				aggregateColdContentAti += til.getColdContentAti() * d;
				aggregateLiquidWater += til.getLiquidWater() * d;
				aggregateMeltRateAti += til.getMeltRateAti() * d;

			}
		}

		// This local shadows the totalArea field. A zero subbasin area makes each average infinite
		// or NaN.
		double totalArea = getSubbasin().getArea().getSiValue().value();

		getSweSeries().setValue(0, aggregateSwe / totalArea);

		if (computeDetailedResults) {
			// The interception total is written to the precipitation series.
			getPrecipSeries()
					.setValue(0, aggregateInterception / totalArea);
			getColdContentSeries().setValue(0, aggregateColdContent / totalArea);
			getColdContentAtiSeries().setValue(0, aggregateColdContentAti / totalArea);

			getSnowLiquidWaterSeries().setValue(0, aggregateLiquidWater / totalArea);

			getMeltRateAtiSeries().setValue(0,
					aggregateMeltRateAti / totalArea);
		}

	}

	public int getFlag() {
		int num = 0;

		num = super.getFlag();
		if (num < 0)
			return num;

		return num;
	}

	/**
	 * A nonzero status from the base report returns here, before the snow parameters and the end
	 * marker are written.
	 */
	public synchronized int writeReport(PrintWriter writer) {
		int status = super.writeReport(writer);

		if (status != 0)
			return status;

		snowParams.writeTo(writer);

		writer.println("     End Snow:");

		return status;
	}

	
	/**
	 * Updating is switched off while the list is applied and switched back on afterwards. An
	 * exception from applyParameterList leaves it off.
	 */
	public void setList(List notes) {
		setUpdating(false);
		snowParams.applyParameterList(notes);
		setUpdating(true);
	}

	
	/**
	 * Returns null when no ground-melt pattern name is set; otherwise returns the DataManager
	 * lookup of type GROUNDMELT_PATTERN.
	 */
	public AnnualPattern getGroundMeltPattern() {
		String groundMeltPatternName = getGroundMeltPatternName();
		AnnualPattern p = null;
		
		if (groundMeltPatternName != null && groundMeltPatternName.length() > 0) {
			p = DataManager.findAnnualPattern(groundMeltPatternName,
					PairedDataType.GROUNDMELT_PATTERN);
		}
		
		return p;
	}

	
	/**
	 * Looks up the interception pattern name as an INTERCEPTION_PATTERN, and returns null for a
	 * null or empty name.
	 */
	public AnnualPattern getPercentPattern() {
		String interceptionPatternName = getInterceptionPatternName();
		AnnualPattern p = null;
		
		if (interceptionPatternName != null
				&& interceptionPatternName.length() > 0) {
			p = DataManager.findAnnualPattern(interceptionPatternName,
					PairedDataType.INTERCEPTION_PATTERN);
		}
		
		return p;
	}

	
	/**
	 * Looks up the evaporation pattern name with type EVAPORATION_PATTERN, and returns null for a
	 * null or empty name.
	 */
	public AnnualPattern getSeasonalPattern() {
		String percentPatternName = getEvaporationPatternName();
		AnnualPattern p = null;
		
		if (percentPatternName != null && percentPatternName.length() > 0) {
			p = DataManager.findAnnualPattern(percentPatternName,
					PairedDataType.EVAPORATION_PATTERN);
		}
		
		return p;
	}

	
	/**
	 * Looks up getPercentPatternRef() with type PERCENT_PATTERN.
	 */
	public AnnualPattern getPrecipitationPattern() {
		String annualPrecipTTFileRef = getPercentPatternRef();
		AnnualPattern p = null;
		
		if ((annualPrecipTTFileRef != null) && (annualPrecipTTFileRef.length() > 0)) {
			p = DataManager.findAnnualPattern(annualPrecipTTFileRef,
					PairedDataType.PERCENT_PATTERN);
		}
		
		return p;
	}

	
	/**
	 * Each table getter below follows one rule: a null or empty name gives null without any
	 * lookup. This one pairs getLwassTypeName() with ELEVATION_EVAPORATION.
	 */
	public PairedDataTable getColdRateTable() {
		String lwassTypeName = getLwassTypeName();
		PairedDataTable t = null;
		
		if (lwassTypeName != null && lwassTypeName.length() > 0) {
			t = DataManager.findPairedDataTable(lwassTypeName,
					PairedDataType.ELEVATION_EVAPORATION);
		}
		
		return t;
	}

	
	/**
	 * Pairs getColdRateTableName() with ATI_COLDRATE.
	 */
	public PairedDataTable getRefreezeTable() {
		String lwassAdjustmentName = getColdRateTableName();
		PairedDataTable t = null;
		
		if (lwassAdjustmentName != null && lwassAdjustmentName.length() > 0) {
			t = DataManager.findPairedDataTable(lwassAdjustmentName,
					PairedDataType.ATI_COLDRATE);
		}
		
		return t;
	}

	
	/**
	 * Pairs getMeltRateTableName() with ATI_MELTRATE.
	 */
	public PairedDataTable getMeltRateTable() {
		String swefromPrecipName = getMeltRateTableName();
		PairedDataTable t = null;
		
		if (swefromPrecipName != null && swefromPrecipName.length() > 0) {
			t = DataManager.findPairedDataTable(swefromPrecipName,
					PairedDataType.ATI_MELTRATE);
		}
		
		return t;
	}

	
	/**
	 * Pairs getSweTypeName() with PRECIP_EVAPORATION.
	 */
	public PairedDataTable getAlbedoTable() {
		String sweTypeName = getSweTypeName();
		PairedDataTable t = null;
		
		if (sweTypeName != null && sweTypeName.length() > 0) {
			t = DataManager.findPairedDataTable(sweTypeName,
					PairedDataType.PRECIP_EVAPORATION);
		}
		
		return t;
	}

	
	/**
	 * Pairs getAirTempTypeName() with TEMPERATURE_EVAPORATION.
	 */
	public PairedDataTable getTemperatureTable() {
		String temperatureTableName = getAirTempTypeName();
		PairedDataTable t = null;
		
		if (temperatureTableName != null && temperatureTableName.length() > 0) {
			t = DataManager.findPairedDataTable(temperatureTableName,
					PairedDataType.TEMPERATURE_EVAPORATION);
		}
		
		return t;
	}
}
