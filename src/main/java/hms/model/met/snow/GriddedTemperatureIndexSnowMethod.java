/*
 * Configures and runs a gridded temperature-index snow method: it keeps the names of up to eight
 * parameter grids, keeps one GridHandle per name that resolves, and notifies snow-state listeners
 * whenever a setting changes. During a run, computeDepth and computeRate read a window of the
 * temperature grid through the cached temperatureSource and convert English units to Celsius. They
 * then pass that one grid to the GriddedSnowState of each subbasin, which createBand or
 * createBandFrom built. validateState loads the initial-condition grids into a state unless
 * default initial values are selected, and sumBandValues checks that all required names resolve
 * before a run. sendTimes must be called before getGridInfo, because getGridInfo picks the snow
 * water equivalent grid at the stored start time.
 */
package hms.model.met.snow;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.data.ParameterGridType;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.met.precip.PrecipMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * The getters and setters are synchronized on this instance, but the compute, validation and
 * report-collection methods are not. So configuration changes made while a run is in progress are
 * not blocked by those methods.
 */
public class GriddedTemperatureIndexSnowMethod extends AbstractSnowMethod
	implements GriddedSnowController
{
	private boolean loaded;

	/**
	 * Integer offset applied to the time used to pick grids. computeRate passes it to HecTime.add
	 * on the window end, and getGridInfo passes it to addMinutes on the start time.
	 */
	private int gridTimeShift;
	HRAP hrap=new HRAP();
	HRAP hrapTemp = new HRAP();
	/**
	 * Cached temperature grid. It is null until loadTemperatureGrid resolves one, and it is set
	 * back to null whenever the temperature grid name changes, so readGridData resolves it again
	 * on the next call.
	 */
	private hms.model.data.ParameterGrid temperatureSource;

	/**
	 * Set by sendTimes. Until then it holds a default HecTime, which getGridInfo would use as is.
	 */
	private HecTime startTime = new HecTime();
	private HecTime endTime = new HecTime();

	/**
	 * An empty string means no grid is configured. Every check in this class treats null and empty
	 * alike, and names are matched with DataUtil's name comparator.
	 */
	private String elevationGridName;
	private String temperatureGridName;
	private String coldContentGridName;
	private String coldContentATIGridName;
	private String interceptionGridName;
	private String liquidWaterGridName;
	private String meltRateATIGridName;
	private String snowWaterEquivalentGridName;
	/**
	 * When true, sumBandValues skips the initial-condition grid checks and validateState resets
	 * the state instead of loading grids.
	 */
	private boolean useDefaultInitialValues;

	/**
	 * Each handle is non-null only while its name resolves, through DataManager.findParameterGrid,
	 * to a grid of the matching type. A handle is always released and nulled before it is
	 * replaced, and all handles are released in release().
	 */
	private GridHandle elevationHandle;
	private GridHandle temperatureHandle;
	private GridHandle coldContentHandle;
	private GridHandle coldContentATIHandle;
	private GridHandle interceptionHandle;
	private GridHandle liquidWaterHandle;
	private GridHandle meltRateATIHandle;
	private GridHandle snowWaterEquivalentHandle;

	/**
	 * Starts with no grids named, a zero time shift and grid-based initial values.
	 */
	public GriddedTemperatureIndexSnowMethod(hms.model.met.Meteorology met)
	{
		super(met);
		gridTimeShift = 0;
		temperatureSource = null;
		loaded = false;
		elevationGridName = "";
		temperatureGridName = "";
		coldContentGridName = "";
		coldContentATIGridName = "";
		interceptionGridName = "";
		liquidWaterGridName = "";
		meltRateATIGridName = "";
		snowWaterEquivalentGridName = "";
		useDefaultInitialValues = false;
		elevationHandle = null;
		temperatureHandle = null;
		coldContentHandle = null;
		coldContentATIHandle = null;
		interceptionHandle = null;
		liquidWaterHandle = null;
		meltRateATIHandle = null;
		snowWaterEquivalentHandle = null;
	}

	/**
	 * Copies the settings, but not the handles or the cached temperature grid. Each name is looked
	 * up again, so the copy owns separate handles. A name that no longer resolves leaves its
	 * handle null, and no error is reported.
	 */
	public GriddedTemperatureIndexSnowMethod(GriddedTemperatureIndexSnowMethod original,
			hms.model.met.Meteorology met)
	{
		super(original, met);
		gridTimeShift = original.getGridTimeShift();
		temperatureSource = null;
		loaded = false;
		elevationGridName = original.getElevationGridName();
		temperatureGridName = original.getTemperatureGridName();
		coldContentGridName = original.getColdContentGridName();
		coldContentATIGridName = original.getColdContentATIGridName();
		interceptionGridName = original.getInterceptionGridName();
		liquidWaterGridName = original.getLiquidWaterGridName();
		meltRateATIGridName = original.getMeltRateATIGridName();
		snowWaterEquivalentGridName = original.getSnowWaterEquivalentGridName();
		useDefaultInitialValues = original.isUseDefaultInitialValues();
		elevationHandle = null;
		temperatureHandle = null;
		coldContentHandle = null;
		coldContentATIHandle = null;
		interceptionHandle = null;
		liquidWaterHandle = null;
		meltRateATIHandle = null;
		snowWaterEquivalentHandle = null;

		if (elevationGridName != null && elevationGridName.length() > 0)
		{
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(elevationGridName,
					ParameterGridType.ELEVATION);
			if (grid != null)
			{
				elevationHandle = new GridHandle(this, grid);
			}
		}
		if (temperatureGridName != null && temperatureGridName.length() > 0)
		{
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(temperatureGridName,
					ParameterGridType.TEMPERATURE);
			if (grid != null)
			{
				temperatureHandle = new GridHandle(this, grid);
			}
		}
		if (coldContentGridName != null && coldContentGridName.length() > 0)
		{
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(coldContentGridName,
					ParameterGridType.COLD_CONTENT);
			if (grid != null)
			{
				coldContentHandle = new GridHandle(this, grid);
			}
		}
		if (coldContentATIGridName != null && coldContentATIGridName.length() > 0)
		{
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(coldContentATIGridName,
					ParameterGridType.COLD_CONTENT_ATI);
			if (grid != null)
			{
				coldContentATIHandle = new GridHandle(this, grid);
			}
		}
		if (interceptionGridName != null && interceptionGridName.length() > 0)
		{
			// The interception grid is stored under the STORAGE_CAPACITY type. The setter,
			// getStorageCapacityGrid, applyToBands, collectData and replaceParameterGrid use the
			// same type, and they must stay in agreement.
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(interceptionGridName,
					ParameterGridType.STORAGE_CAPACITY);
			if (grid != null)
			{
				interceptionHandle = new GridHandle(this, grid);
			}
		}
		if (liquidWaterGridName != null && liquidWaterGridName.length() > 0)
		{
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(liquidWaterGridName,
					ParameterGridType.LIQUID_WATER_CONTENT);
			if (grid != null)
			{
				liquidWaterHandle = new GridHandle(this, grid);
			}
		}
		if (meltRateATIGridName != null && meltRateATIGridName.length() > 0)
		{
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(meltRateATIGridName,
					ParameterGridType.MELT_RATE_ATI);
			if (grid != null)
			{
				meltRateATIHandle = new GridHandle(this, grid);
			}
		}
		if (snowWaterEquivalentGridName != null && snowWaterEquivalentGridName.length() > 0)
		{
			hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(
					snowWaterEquivalentGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
			if (grid != null)
			{
				snowWaterEquivalentHandle = new GridHandle(this, grid);
			}
		}
	}

	/**
	 * Releases the base class first, then each handle. Because each field is nulled after release,
	 * a second call does nothing for these handles.
	 */
	@Override
	public synchronized void release()
	{
		super.release();

		if (elevationHandle != null)
		{
			elevationHandle.release();
			elevationHandle = null;
		}

		if (temperatureHandle != null)
		{
			temperatureHandle.release();
			temperatureHandle = null;
		}

		if (coldContentHandle != null)
		{
			coldContentHandle.release();
			coldContentHandle = null;
		}

		if (coldContentATIHandle != null)
		{
			coldContentATIHandle.release();
			coldContentATIHandle = null;
		}

		if (interceptionHandle != null)
		{
			interceptionHandle.release();
			interceptionHandle = null;
		}

		if (liquidWaterHandle != null)
		{
			liquidWaterHandle.release();
			liquidWaterHandle = null;
		}

		if (meltRateATIHandle != null)
		{
			meltRateATIHandle.release();
			meltRateATIHandle = null;
		}

		if (snowWaterEquivalentHandle != null)
		{
			snowWaterEquivalentHandle.release();
			snowWaterEquivalentHandle = null;
		}
	}

	public boolean isGridded()
	{
		return true;
	}

	@Override
	public SnowMethod getMethod()
	{
		return SnowMethod.GRIDDED_TEMPERATURE_INDEX;
	}

	public synchronized String getElevationGridName()
	{
		return elevationGridName;
	}

	public synchronized String getTemperatureGridName()
	{
		return temperatureGridName;
	}

	public synchronized String getColdContentGridName()
	{
		return coldContentGridName;
	}

	public synchronized String getColdContentATIGridName()
	{
		return coldContentATIGridName;
	}

	public synchronized String getInterceptionGridName()
	{
		return interceptionGridName;
	}

	public synchronized String getLiquidWaterGridName()
	{
		return liquidWaterGridName;
	}

	public synchronized String getMeltRateATIGridName()
	{
		return meltRateATIGridName;
	}

	public synchronized String getSnowWaterEquivalentGridName()
	{
		return snowWaterEquivalentGridName;
	}

	public synchronized boolean isUseDefaultInitialValues()
	{
		return useDefaultInitialValues;
	}

	/**
	 * Returns early on an unchanged value, so no modification mark is set and no listener event is
	 * sent.
	 */
	public synchronized void setUseDefaultInitialValues(boolean val)
	{
		if (useDefaultInitialValues == val) return;

		useDefaultInitialValues = val;
		fireUseDefaultChanged();
	}

	/**
	 * The early return applies only when both the old and new names are non-null and the
	 * comparator reports them equal. For example, setting the current name again does nothing. A
	 * new name with no matching grid is still stored and announced, and the handle stays null.
	 */
	public synchronized void setElevationGridName(String name)
	{
		if (elevationGridName != null && name != null
				&& DataUtil.getNameComparator().compare(elevationGridName, name) == 0)
		{
			return;
		}

		elevationGridName = name;

		if (elevationHandle != null)
		{
			elevationHandle.release();
			elevationHandle = null;
		}

		// The lookup happens after the old handle is released, so a failed lookup leaves no handle
		// rather than the stale one.
		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(elevationGridName,
				ParameterGridType.ELEVATION);
		if (grid != null)
		{
			elevationHandle = new GridHandle(this, grid);
		}

		fireElevationChanged();
	}

	/**
	 * Follows the same steps as setElevationGridName, and also clears the cached temperature grid.
	 */
	public synchronized void setTemperatureGridName(String name)
	{
		if (temperatureGridName != null && name != null
				&& DataUtil.getNameComparator().compare(temperatureGridName, name) == 0)
		{
			return;
		}

		temperatureGridName = name;
		// Forces readGridData or sumBandValues to resolve the new name before the next temperature
		// read, instead of reading the grid that was previously cached.
		temperatureSource = null;

		if (temperatureHandle != null)
		{
			temperatureHandle.release();
			temperatureHandle = null;
		}

		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(temperatureGridName,
				ParameterGridType.TEMPERATURE);
		if (grid != null)
		{
			temperatureHandle = new GridHandle(this, grid);
		}

		fireTemperatureChanged();
	}

	/**
	 * Follows the same compare, release, look-up and notify steps as setElevationGridName, using
	 * the COLD_CONTENT type.
	 */
	public synchronized void setColdContentGridName(String name)
	{
		if (coldContentGridName != null && name != null
				&& DataUtil.getNameComparator().compare(coldContentGridName, name) == 0)
		{
			return;
		}

		coldContentGridName = name;

		if (coldContentHandle != null)
		{
			coldContentHandle.release();
			coldContentHandle = null;
		}

		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(coldContentGridName,
				ParameterGridType.COLD_CONTENT);
		if (grid != null)
		{
			coldContentHandle = new GridHandle(this, grid);
		}

		fireColdContentChanged();
	}

	/**
	 * Follows the same steps as setElevationGridName, using the COLD_CONTENT_ATI type.
	 */
	public synchronized void setColdContentATIGridName(String name)
	{
		if (coldContentATIGridName != null && name != null
				&& DataUtil.getNameComparator().compare(coldContentATIGridName, name) == 0)
		{
			return;
		}

		coldContentATIGridName = name;

		if (coldContentATIHandle != null)
		{
			coldContentATIHandle.release();
			coldContentATIHandle = null;
		}

		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(coldContentATIGridName,
				ParameterGridType.COLD_CONTENT_ATI);
		if (grid != null)
		{
			coldContentATIHandle = new GridHandle(this, grid);
		}

		fireColdContentATIChanged();
	}

	/**
	 * Follows the same steps as setElevationGridName, using the STORAGE_CAPACITY type for the
	 * interception grid.
	 */
	public synchronized void setInterceptionGridName(String name)
	{
		if (interceptionGridName != null && name != null
				&& DataUtil.getNameComparator().compare(interceptionGridName, name) == 0)
		{
			return;
		}

		interceptionGridName = name;

		if (interceptionHandle != null)
		{
			interceptionHandle.release();
			interceptionHandle = null;
		}

		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(interceptionGridName,
				ParameterGridType.STORAGE_CAPACITY);
		if (grid != null)
		{
			interceptionHandle = new GridHandle(this, grid);
		}

		fireInterceptionChanged();
	}

	/**
	 * Follows the same steps as setElevationGridName, using the LIQUID_WATER_CONTENT type.
	 */
	public synchronized void setLiquidWaterGridName(String name)
	{
		if (liquidWaterGridName != null && name != null
				&& DataUtil.getNameComparator().compare(liquidWaterGridName, name) == 0)
		{
			return;
		}

		liquidWaterGridName = name;

		if (liquidWaterHandle != null)
		{
			liquidWaterHandle.release();
			liquidWaterHandle = null;
		}

		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(liquidWaterGridName,
				ParameterGridType.LIQUID_WATER_CONTENT);
		if (grid != null)
		{
			liquidWaterHandle = new GridHandle(this, grid);
		}

		fireLiquidWaterChanged();
	}

	/**
	 * Follows the same steps as setElevationGridName, using the MELT_RATE_ATI type.
	 */
	public synchronized void setMeltRateATIGridName(String name)
	{
		if (meltRateATIGridName != null && name != null
				&& DataUtil.getNameComparator().compare(meltRateATIGridName, name) == 0)
		{
			return;
		}

		meltRateATIGridName = name;

		if (meltRateATIHandle != null)
		{
			meltRateATIHandle.release();
			meltRateATIHandle = null;
		}

		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(meltRateATIGridName,
				ParameterGridType.MELT_RATE_ATI);
		if (grid != null)
		{
			meltRateATIHandle = new GridHandle(this, grid);
		}

		fireMeltRateATIChanged();
	}

	/**
	 * Follows the same steps as setElevationGridName, using the SNOW_WATER_EQUIVALENT type.
	 */
	public synchronized void setSnowWaterEquivalentGridName(String name)
	{
		if (snowWaterEquivalentGridName != null && name != null
				&& DataUtil.getNameComparator().compare(snowWaterEquivalentGridName, name) == 0)
		{
			return;
		}

		snowWaterEquivalentGridName = name;

		if (snowWaterEquivalentHandle != null)
		{
			snowWaterEquivalentHandle.release();
			snowWaterEquivalentHandle = null;
		}

		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(
				snowWaterEquivalentGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
		if (grid != null)
		{
			snowWaterEquivalentHandle = new GridHandle(this, grid);
		}

		fireSnowWaterEquivalentChanged();
	}

	/**
	 * Each band is a GriddedSnowState sized by the base class band count. computeDepth and
	 * computeRate later cast each subbasin's snow state back to this type.
	 */
	@Override
	public synchronized SnowComputation createBand(hms.model.met.Subbasin subbasin)
	{
		return new GriddedSnowState(getBandCount(), subbasin, this);
	}

	/**
	 * The cast requires the given state to be a GriddedSnowState. Any exception, including a
	 * failed cast, is reported as error 21450 with the subbasin name, and null is returned, so
	 * callers must check for null.
	 */
	@Override
	public synchronized SnowComputation createBandFrom(SnowComputation state,
			hms.model.met.Subbasin subbasin)
	{
		GriddedSnowState gs = null;
		try
		{
			gs = new GriddedSnowState((GriddedSnowState) state, subbasin, this);
			gs.setName(subbasin.getName());
		} catch (Exception e)
		{
			ErrorProcessor.notifyError(21450, new Object[] { subbasin.getName() }, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			gs = null;
		}

		return gs;
	}

	/**
	 * Counts configuration errors and adds the base class count. It reports each error as it is
	 * found rather than stopping at the first one.
	 */
	@Override
	public int sumBandValues(List errors)
	{
		int errCount = 0;

		if (!getMeteorology().getPrecipMethod().equals(PrecipMethod.GRIDDED_PRECIP))
		{
			ErrorProcessor.notifyError(21451, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount += 1;
		}

		// An empty name and a name that does not resolve are reported under different codes. When
		// the name does not resolve, loadTemperatureGrid also reports its own error.
		String gridName = getTemperatureGridName();
		if (gridName.length() == 0)
		{
			ErrorProcessor.notifyError(21453, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount += 1;
		} else if (loadTemperatureGrid() == null || !temperatureSource.isAvailable(false))
		{
			ErrorProcessor.notifyError(21475, new Object[] { gridName }, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			errCount += 1;
		}

		// Only five of the six initial-condition names are checked here; the interception grid is
		// not required. Example: with gridded precipitation, an available temperature grid,
		// defaults off and only the cold content name empty, this method adds 1 to the base count.
		if (!isUseDefaultInitialValues())
		{

			gridName = getColdContentGridName();
			if (gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21454, null, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			} else if (getColdContentGrid() == null || !getColdContentGrid().isAvailable(false))
			{
				ErrorProcessor.notifyError(21476, new Object[] { gridName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			}

			gridName = getColdContentATIGridName();
			if (gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21455, null, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			} else if (getColdContentATIGrid() == null || !getColdContentATIGrid().isAvailable(false))
			{
				ErrorProcessor.notifyError(21477, new Object[] { gridName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			}

			gridName = getLiquidWaterGridName();
			if (gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21457, null, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			} else if (getLiquidWaterGrid() == null || !getLiquidWaterGrid().isAvailable(false))
			{
				ErrorProcessor.notifyError(21479, new Object[] { gridName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			}

			gridName = getMeltRateATIGridName();
			if (gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21458, null, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			} else if (getMeltRateATIGrid() == null || !getMeltRateATIGrid().isAvailable(false))
			{
				ErrorProcessor.notifyError(21480, new Object[] { gridName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			}

			gridName = getSnowWaterEquivalentGridName();
			if (gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21459, null, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			} else if (getSnowWaterEquivalentGrid() == null || !getSnowWaterEquivalentGrid().isAvailable(false))
			{
				ErrorProcessor.notifyError(21481, new Object[] { gridName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				errCount += 1;
			}
		}

		return errCount + super.sumBandValues(errors);
	}

	public void initializeState(GriddedSnowState state)
	{
	}

	/**
	 * Called with a run time. It either resets the state to defaults or fills it from the
	 * configured grids at that time. Any failure throws ModelRuntimeException and creates no
	 * partial fallback.
	 */
	public void validateState(HecTime time, GriddedSnowState state)
	{
		if (isUseDefaultInitialValues())
		{
			state.resetTemperatures();
			state.resetPrecipitation();
			state.getAirTempSeries();
			state.resetRain();
			state.resetWind();
			state.resetSolar();
		} else
		{
			// The grids are resolved fresh from the parameter grid manager on each call, not taken
			// from the handles. Each getter except getStorageCapacityGrid reports its own error
			// when its grid is not found.
			hms.model.data.ParameterGrid coldContentGrid = getColdContentGrid();
			hms.model.data.ParameterGrid coldContentATIGrid = getColdContentATIGrid();
			hms.model.data.ParameterGrid interceptionGrid = getStorageCapacityGrid();
			hms.model.data.ParameterGrid liquidWaterGrid = getLiquidWaterGrid();
			hms.model.data.ParameterGrid meltRateATIGrid = getMeltRateATIGrid();
			hms.model.data.ParameterGrid snowWaterEquivalentGrid = getSnowWaterEquivalentGrid();
			// The interception grid is left out of this null check and is passed on as found.
			if (coldContentGrid == null || coldContentATIGrid == null || liquidWaterGrid == null
					|| meltRateATIGrid == null || snowWaterEquivalentGrid == null)
			{
				throw new hms.model.ModelRuntimeException();
			}

			// The loads run in a fixed order, and each one throws as soon as it returns a negative
			// status. So the grids after a failure are not loaded into the state.
			if (state.loadPrecipGrid(time, coldContentGrid) < 0)
			{
				throw new hms.model.ModelRuntimeException();
			}
			if (state.loadTempGrid(time, coldContentATIGrid) < 0)
			{
				throw new hms.model.ModelRuntimeException();
			}
			if (state.loadRainGrid(time, interceptionGrid) < 0)
			{
				throw new hms.model.ModelRuntimeException();
			}
			if (state.loadWindGrid(time, liquidWaterGrid) < 0)
			{
				throw new hms.model.ModelRuntimeException();
			}
			if (state.loadDewGrid(time, meltRateATIGrid) < 0)
			{
				throw new hms.model.ModelRuntimeException();
			}
			if (state.loadSolarGrid(time, snowWaterEquivalentGrid) < 0)
			{
				throw new hms.model.ModelRuntimeException();
			}
		}
	}

	/**
	 * Keeps copies of the run start and end. Later changes to the caller's HecTime objects do not
	 * affect them.
	 */
	@Override
	public void sendTimes(HecTime start, HecTime end, int computeInterval)
	{
		startTime.set(start);
		endTime.set(end);
	}

	/**
	 * The window ends at time and starts elapsedMinutes earlier. For example, time 12:00 with 60
	 * minutes reads 11:00 to 12:00. Unlike computeRate, no grid time shift is applied here.
	 */
	@Override
	public int computeDepth(List subbasins, HecTime time, int elapsedMinutes)
	{
		HecTime windowEnd = new HecTime(time);
		HecTime windowStart = new HecTime(windowEnd);
		windowStart.subtractMinutes(elapsedMinutes);
		int result = 0;

		// A null grid means either that no temperature grid resolved or that the read failed. Both
		// cases were already reported, and the caller sees -1.
		GridData converted = readGridData(windowStart, windowEnd);
		if (converted == null)
		{
			return -1;
		}
		String units = converted.getGridInfo().getDataUnits();
		// The unit label is rewritten only after the data is converted, so the label always
		// matches the values the subbasins receive.
		if (HecDataConversion.getUnitSystem(units) == 1)
		{
			// English temperatures are converted to Celsius
			toCelsius(converted.getData(), units);
			converted.getGridInfo().setDataUnits("deg C");
		}

		int count = subbasins.size();
		// The same converted grid is passed to every subbasin, together with the unshifted time.
		// The loop stops at the first negative result and returns it. Otherwise it returns the
		// last result, or 0 for an empty list.
		for (int i = 0; i < count; i++)
		{
			hms.model.met.Subbasin sb = (hms.model.met.Subbasin) subbasins.get(i);
			GriddedSnowState v = (GriddedSnowState) sb.getSnow();
			result = v.applyGridToBasins(converted, time);
			if (result < 0)
			{
				break;
			}
		}
		return result;
	}

	/** Converts the grid's English temperatures to Celsius in place; missing cells stay missing. */
	private static void toCelsius(float[] data, String units)
	{
		// convertUnits works on a double array, so the floats are widened, converted from the
		// grid's unit string, and narrowed back into the grid's own array.
		double[] values = new double[data.length];
		for (int i = 0; i < data.length; i++)
		{
			values[i] = data[i];
		}
		HecDataConversion.convertUnits(values, values.length, 1, 2, new stringContainer(units));
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (float) values[i];
		}
	}

	/**
	 * Works like computeDepth, with two differences: it takes basin elements and reaches each snow
	 * state through the element's subbasin.
	 */
	@Override
	public int computeRate(List elements, HecTime time, int elapsedMinutes)
	{
		HecTime windowEnd = new HecTime(time);
		// The shift is added to the window end before the start is derived, so the whole window
		// moves. Example: with shift s, time t and elapsed e, the read covers t+s−e to t+s, while
		// applyGridToBasins still receives t.
		windowEnd.add(getGridTimeShift());
		HecTime windowStart = new HecTime(windowEnd);
		windowStart.subtractMinutes(elapsedMinutes);
		int result = 0;

		GridData converted = readGridData(windowStart, windowEnd);
		if (converted == null)
		{
			return -1;
		}
		String units = converted.getGridInfo().getDataUnits();
		if (HecDataConversion.getUnitSystem(units) == 1)
		{
			// English temperatures are converted to Celsius
			toCelsius(converted.getData(), units);
			converted.getGridInfo().setDataUnits("deg C");
		}

		Iterator iter = elements.iterator();
		while (iter.hasNext())
		{
			BasinElement2 element = (BasinElement2) iter.next();
			GriddedSnowState v = (GriddedSnowState) element.getSubbasin().getSnow();
			result = v.applyGridToBasins(converted, time);
			if (result < 0)
			{
				break;
			}
		}

		return result;
	}

	/**
	 * Resolves the temperature grid lazily on first use, or after a name change. If it still does
	 * not resolve, this returns null; loadTemperatureGrid has already reported error 21470.
	 */
	private GridData readGridData(HecTime windowStart, HecTime windowEnd)
	{
		intContainer ierr = new intContainer();
		GridData converted = null;

		if (temperatureSource == null)
		{
			loadTemperatureGrid();
		}
		if (temperatureSource != null)
		{
			converted = temperatureSource.getGridWindow(windowStart, windowEnd,
					1, ierr);

			// A negative status from getGridWindow is reported with both window times, and any
			// partial grid is discarded, so callers treat it as a failed read.
			if (ierr.value < 0)
			{
				ErrorProcessor.notifyError(21473, new Object[] { windowStart.toString(),
						windowEnd.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				converted = null;
			}
		}
		return converted;
	}

	/**
	 * Takes the grid layout from the snow water equivalent grid at the run start time plus the
	 * shift in minutes. This depends on sendTimes having been called first.
	 */
	@Override
	public GridInfo getGridInfo()
	{
		GridInfo grid = null;
		hms.model.data.ParameterGrid sweGrid = getSnowWaterEquivalentGrid();
		HecTime selectTime = new HecTime(startTime);
		selectTime.addMinutes(getGridTimeShift());
		if (sweGrid != null)
		{
			// setTime changes the selected time on the grid object returned by the manager, and
			// retrieveGrid then reads at that time.
			sweGrid.setTime(selectTime);
			grid = sweGrid.retrieveGrid();
		}
		// When the grid is missing, a warning, 21482, is added to the getter's error, 21469, and
		// null is returned.
		if (grid == null)
		{
			ErrorProcessor.notifyError(21482, new Object[] { getSnowWaterEquivalentGridName(),
					DataUtil.formatTime(selectTime, false) }, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
		}
		return grid;
	}

	/**
	 * Resolves the grid by name and type on every call, with no caching. An empty name and an
	 * unknown name both report 21463 and return null.
	 */
	private hms.model.data.ParameterGrid getColdContentGrid()
	{
		hms.model.data.ParameterGrid grid = null;
		String name = getColdContentGridName();
		if (name != null && name.length() > 0)
		{
			grid = hms.model.data.DataManager.getParameterGridManager().getGrid(name,
					ParameterGridType.COLD_CONTENT);
		}
		if (grid == null)
		{
			ErrorProcessor.notifyError(21463, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return grid;
	}

	private hms.model.data.ParameterGrid getColdContentATIGrid()
	{
		hms.model.data.ParameterGrid grid = null;
		String name = getColdContentATIGridName();
		if (name != null && name.length() > 0)
		{
			grid = hms.model.data.DataManager.getParameterGridManager().getGrid(name,
					ParameterGridType.COLD_CONTENT_ATI);
		}
		if (grid == null)
		{
			ErrorProcessor.notifyError(21464, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return grid;
	}

	/**
	 * Unlike the other grid getters, this one reports nothing when the grid is not found, because
	 * the interception grid is optional to validateState and sumBandValues.
	 */
	private hms.model.data.ParameterGrid getStorageCapacityGrid()
	{
		hms.model.data.ParameterGrid grid = null;
		String name = getInterceptionGridName();
		if (name != null && name.length() > 0)
		{
			grid = hms.model.data.DataManager.getParameterGridManager().getGrid(name,
					ParameterGridType.STORAGE_CAPACITY);
		}
		return grid;
	}

	private hms.model.data.ParameterGrid getLiquidWaterGrid()
	{
		hms.model.data.ParameterGrid grid = null;
		String name = getLiquidWaterGridName();
		if (name != null && name.length() > 0)
		{
			grid = hms.model.data.DataManager.getParameterGridManager().getGrid(name,
					ParameterGridType.LIQUID_WATER_CONTENT);
		}
		if (grid == null)
		{
			ErrorProcessor.notifyError(21467, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return grid;
	}

	private hms.model.data.ParameterGrid getMeltRateATIGrid()
	{
		hms.model.data.ParameterGrid grid = null;
		String name = getMeltRateATIGridName();
		if (name != null && name.length() > 0)
		{
			grid = hms.model.data.DataManager.getParameterGridManager().getGrid(name,
					ParameterGridType.MELT_RATE_ATI);
		}
		if (grid == null)
		{
			ErrorProcessor.notifyError(21468, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return grid;
	}

	private hms.model.data.ParameterGrid getSnowWaterEquivalentGrid()
	{
		hms.model.data.ParameterGrid grid = null;
		String name = getSnowWaterEquivalentGridName();
		if (name != null && name.length() > 0)
		{
			grid = hms.model.data.DataManager.getParameterGridManager().getGrid(name,
					ParameterGridType.SNOW_WATER_EQUIVALENT);
		}
		if (grid == null)
		{
			ErrorProcessor.notifyError(21469, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return grid;
	}

	/**
	 * Stores the lookup result even when it is null, so a failed lookup clears any earlier cached
	 * grid. readGridData will then try again on its next call.
	 */
	private hms.model.data.ParameterGrid loadTemperatureGrid()
	{
		hms.model.data.ParameterGrid grid = null;
		String name = getTemperatureGridName();
		if (name != null && name.length() > 0)
		{
			grid = hms.model.data.DataManager.getParameterGridManager().getGrid(name,
					ParameterGridType.TEMPERATURE);
		}
		if (grid == null)
		{
			ErrorProcessor.notifyError(21470, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		temperatureSource = grid;
		return grid;
	}

	public synchronized int getGridTimeShift()
	{
		return gridTimeShift;
	}

	/**
	 * An unchanged value returns early, without marking the method modified or notifying
	 * listeners.
	 */
	public synchronized void setGridTimeShift(int shift)
	{
		if (gridTimeShift == shift)
		{
			return;
		}

		gridTimeShift = shift;
		fireGridTimeShiftChanged(gridTimeShift);
	}

	/**
	 * A string that does not parse, including null, leaves the shift unchanged and reports
	 * nothing. For example, "15" sets 15, while "abc" keeps the old value.
	 */
	public synchronized void setGridTimeShiftFromString(String s)
	{
		try
		{
			int shift = Integer.parseInt(s);
			setGridTimeShift(shift);
		} catch (java.lang.NumberFormatException e)
		{
		}
	}

	/**
	 * After the base class references, this adds one PairedDataReference for each non-empty grid
	 * name, paired with the type that grid is looked up under.
	 */
	@Override
	public void applyToBands(DataCollection collection)
	{
		super.applyToBands(collection);
		String name;

		name = getColdContentATIGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.COLD_CONTENT_ATI));
		}

		name = getColdContentGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.COLD_CONTENT));
		}

		name = getElevationGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.ELEVATION));
		}

		name = getInterceptionGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.STORAGE_CAPACITY));
		}

		name = getLiquidWaterGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.LIQUID_WATER_CONTENT));
		}

		name = getMeltRateATIGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.MELT_RATE_ATI));
		}

		name = getSnowWaterEquivalentGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.SNOW_WATER_EQUIVALENT));
		}

		name = getTemperatureGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.TEMPERATURE));
		}
	}

	/**
	 * Adds the same references, in the same order, as applyToBands. A new grid field must be added
	 * to both methods.
	 */
	@Override
	public void collectData(DataCollection collection)
	{
		super.collectData(collection);
		String name;

		name = getColdContentATIGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.COLD_CONTENT_ATI));
		}

		name = getColdContentGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.COLD_CONTENT));
		}

		name = getElevationGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.ELEVATION));
		}

		name = getInterceptionGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.STORAGE_CAPACITY));
		}

		name = getLiquidWaterGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.LIQUID_WATER_CONTENT));
		}

		name = getMeltRateATIGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.MELT_RATE_ATI));
		}

		name = getSnowWaterEquivalentGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.SNOW_WATER_EQUIVALENT));
		}

		name = getTemperatureGridName();
		if (name != null && name.length() > 0)
		{
			collection.add(new PairedDataReference(collection, name, ParameterGridType.TEMPERATURE));
		}
	}

	/**
	 * At most one branch matches dataType, so this adds no more than one to the base count. The
	 * rename goes through the setter, so the handle is re-acquired and listeners are notified.
	 * Example: renaming A to B for TEMPERATURE while the temperature grid is A calls
	 * setTemperatureGridName(B), which also clears the cached grid.
	 */
	@Override
	public int replaceParameterGrid(String oldname, String newname, ParameterGridType dataType)
	{
		int count = super.replaceParameterGrid(oldname, newname, dataType);

		if (dataType.equals(ParameterGridType.COLD_CONTENT))
		{
			if (DataUtil.getNameComparator().equals(oldname, getColdContentGridName()))
			{
				setColdContentGridName(newname);
				count++;
			}
		} else if (dataType.equals(ParameterGridType.COLD_CONTENT_ATI))
		{
			if (DataUtil.getNameComparator().equals(oldname, getColdContentATIGridName()))
			{
				setColdContentATIGridName(newname);
				count++;
			}
		} else if (dataType.equals(ParameterGridType.ELEVATION))
		{
			if (DataUtil.getNameComparator().equals(oldname, getElevationGridName()))
			{
				setElevationGridName(newname);
				count++;
			}
		} else if (dataType.equals(ParameterGridType.STORAGE_CAPACITY))
		{
			if (DataUtil.getNameComparator().equals(oldname, getInterceptionGridName()))
			{
				setInterceptionGridName(newname);
				count++;
			}
		} else if (dataType.equals(ParameterGridType.LIQUID_WATER_CONTENT))
		{
			if (DataUtil.getNameComparator().equals(oldname, getLiquidWaterGridName()))
			{
				setLiquidWaterGridName(newname);
				count++;
			}
		} else if (dataType.equals(ParameterGridType.MELT_RATE_ATI))
		{
			if (DataUtil.getNameComparator().equals(oldname, getMeltRateATIGridName()))
			{
				setMeltRateATIGridName(newname);
				count++;
			}
		} else if (dataType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT))
		{
			if (DataUtil.getNameComparator().equals(oldname, getSnowWaterEquivalentGridName()))
			{
				setSnowWaterEquivalentGridName(newname);
				count++;
			}
		} else if (dataType.equals(ParameterGridType.TEMPERATURE))
		{
			if (DataUtil.getNameComparator().equals(oldname, getTemperatureGridName()))
			{
				setTemperatureGridName(newname);
				count++;
			}
		}

		return count;
	}

	/**
	 * Always returns 0. Each group of grid names is followed by a blank line only when it printed
	 * at least one name.
	 */
	@Override
	public synchronized int writeReport(PrintWriter out)
	{
		int cnt = 0;

		out.println();
		// The header shows the enum value returned by getMethod, via getMethodType.
		out.println("Snow Method Parameters: " + getMethodType().toString());
		writeLastModified(out);

		// A zero shift is left out of the report.
		if (gridTimeShift != 0)
		{
			out.println("     Grid Time Shift: " + gridTimeShift);
		}

		if (elevationGridName != null && elevationGridName.length() > 0)
		{
			out.println("     Elevation Grid Name: " + elevationGridName);
			cnt++;
		}
		if (temperatureGridName != null && temperatureGridName.length() > 0)
		{
			out.println("     Temperature Grid Name: " + temperatureGridName);
			cnt++;
		}
		if (cnt > 0) out.println();
		cnt = 0;

		// This line is always printed, whatever the grid names are, unlike the name lines, which
		// appear only when set.
		if (useDefaultInitialValues)
		{
			out.println("     Use Default Initial Values: Yes");
		} else
		{
			out.println("     Use Default Initial Values: No");
		}
		if (coldContentGridName != null && coldContentGridName.length() > 0)
		{
			out.println("     Cold Content Grid Name: " + coldContentGridName);
			cnt++;
		}
		if (coldContentATIGridName != null && coldContentATIGridName.length() > 0)
		{
			out.println("     Cold Content ATI Grid Name: " + coldContentATIGridName);
			cnt++;
		}
		if (interceptionGridName != null && interceptionGridName.length() > 0)
		{
			out.println("     Interception Grid Name: " + interceptionGridName);
			cnt++;
		}
		if (liquidWaterGridName != null && liquidWaterGridName.length() > 0)
		{
			out.println("     Liquid Water Grid Name: " + liquidWaterGridName);
			cnt++;
		}
		if (meltRateATIGridName != null && meltRateATIGridName.length() > 0)
		{
			out.println("     Melt Rate ATI Grid Name: " + meltRateATIGridName);
			cnt++;
		}
		if (snowWaterEquivalentGridName != null && snowWaterEquivalentGridName.length() > 0)
		{
			out.println("     Snow Water Equivalent Grid Name: " + snowWaterEquivalentGridName);
			cnt++;
		}
		if (cnt > 0) out.println();

		parameters.writeTo(out);

		// The whole block is written here, so the temperature-index block of the base class is
		// not written again.
		out.println("End:");
		return 0;
	}

	/**
	 * Loads the settings from property records. Keys are matched without regard to case, records
	 * already marked used are skipped, and each record matched here is marked used. The loop runs
	 * between setUpdating(false) and setUpdating(true).
	 */
	@Override
	public void process(List properties)
	{
		setUpdating(false);
		super.parseLastModified(properties);

		int count = properties.size();
		for (int i = 0; i < count; i++)
		{
			PropertyRecord prop = (PropertyRecord) properties.get(i);
			if (prop.used == true) continue;

			if (prop.key.compareToIgnoreCase("GridTimeShift") == 0)
			{
				// Goes through the same setters as interactive edits, so each loaded value looks
				// up its grid, marks the method modified and notifies listeners.
				setGridTimeShiftFromString(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("ElevationGridName") == 0)
			{
				setElevationGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("TemperatureGridName") == 0)
			{
				setTemperatureGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("ColdContentGridName") == 0)
			{
				setColdContentGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("ColdContentATIGridName") == 0)
			{
				setColdContentATIGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("InterceptionGridName") == 0)
			{
				setInterceptionGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("LiquidWaterGridName") == 0)
			{
				setLiquidWaterGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("MeltRateATIGridName") == 0)
			{
				setMeltRateATIGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("SnowWaterEquivalentGridName") == 0)
			{
				setSnowWaterEquivalentGridName(prop.value);
				prop.used = true;
			} else if (prop.key.compareToIgnoreCase("UseDefaultInitialValues") == 0)
			{
				// Only "yes", in any case, gives true; every other value, including an empty one,
				// gives false.
				if (prop.value.compareToIgnoreCase("yes") == 0)
				{
					setUseDefaultInitialValues(true);
				} else
				{
					setUseDefaultInitialValues(false);
				}
				prop.used = true;
			}
		}
		// Runs after the loop, so it receives the records this method has marked used as well as
		// the others.
		parameters.applyParameterList(properties);

		setUpdating(true);
	}

	/**
	 * Each fire method marks the method modified before notifying. Listeners that are not
	 * SnowStateListener instances fail the cast, and the caught ClassCastException skips them.
	 */
	private void fireInterceptionChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.interceptionGridNameChanged(interceptionGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the current cold content name.
	 */
	private void fireColdContentChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.coldContentGridNameChanged(coldContentGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the current elevation name.
	 */
	private void fireElevationChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.elevationGridNameChanged(elevationGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the current liquid water name.
	 */
	private void fireLiquidWaterChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.liquidWaterGridNameChanged(liquidWaterGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the current melt rate ATI name.
	 */
	private void fireMeltRateATIChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.meltRateATIGridNameChanged(meltRateATIGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the current snow water equivalent name.
	 */
	private void fireSnowWaterEquivalentChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.snowWaterEquivalentGridNameChanged(snowWaterEquivalentGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the current temperature name.
	 */
	private void fireTemperatureChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.temperatureGridNameChanged(temperatureGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the new flag value.
	 */
	private void fireUseDefaultChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.useDefaultInitialValuesChanged(useDefaultInitialValues);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Follows the same mark-then-notify pattern, passing the current cold content ATI name.
	 */
	private void fireColdContentATIChanged()
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.coldContentATIGridNameChanged(coldContentATIGridName);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/**
	 * Receives the new shift as a parameter rather than reading the field, although
	 * setGridTimeShift passes that same value.
	 */
	private void fireGridTimeShiftChanged(int shift)
	{
		markModified();

		Iterator iter = getListeners().iterator();
		while (iter.hasNext())
		{
			try
			{
				SnowStateListener listener = (SnowStateListener) iter.next();
				listener.gridTimeShiftChanged(shift);
			} catch (ClassCastException e)
			{
			}
		}
	}

	/** The same as getMethod. */
	public SnowMethod getMethodType() {
		return getMethod();
	}

	/** The same as replaceParameterGrid. */
	public int replaceGridName(String p0, String p1, ParameterGridType p2) {
		return replaceParameterGrid(p0, p1, p2);
	}
}
