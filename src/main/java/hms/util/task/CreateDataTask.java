/*
 * Creates one named data set in the current project, choosing its kind from the flags held in the
 * action. The constructor stores the action, name and description. execute then walks a single
 * if/else-if chain of flag tests and passes the name and description to one of four targets
 * reached through DataManager: the project itself, the time-series gage manager, the paired-data
 * manager or the parameter-grid manager. A payload may be set before execution and is cleared when
 * execute finishes. The result is zero on success and -1 after any thrown error, and call forwards
 * to execute.
 */
package hms.util.task;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * Task for creating new data sets (basin, meteorology, control specifications, time-series gages, paired data and
 * parameter grids)
 */
public class CreateDataTask implements Callable
{
	/**
	 * Flags tested in a fixed order by execute; only the first matching flag is acted on, so this
	 * set decides which single kind of data set is created.
	 */
	private ChangeFlags action;
	/**
	 * Passed unchanged, together with the description, to whichever manager creates the data set.
	 */
	private String name;
	private String description;
	/**
	 * Optional extra object supplied through setPayload; starts as null and is reset to null in
	 * the finally block of every execute call, whether it succeeds or fails.
	 */
	private Object payload = null;
	
	/**
	 * Stores the arguments without checking them; a null action makes the first contains call in
	 * execute throw, which execute reports through ErrorProcessor and turns into -1.
	 */
	public CreateDataTask(ChangeFlags action, String name, String description)
	{
		this.action = action;
		this.name = name;
		this.description = description;
	}
	
	/**
	 * Must be called before execute for the payload to be present, and again before any later
	 * execute, because each execution clears it.
	 */
	public void setPayload(Object payload)
	{
		this.payload = payload;
	}
	
	/**
	 * Executes the task, returning an integer status code where zero indicates success.
	 * 
	 * @return
	 *    An integer status code where zero indicates success
	 */
	public Integer execute() throws Exception
	{
		// Every Throwable from the managers, errors as well as exceptions, is caught below, so
		// callers of execute normally get a status code rather than an exception.
		try
		{			
			// The branches exclude one another and are tested top to bottom. For example, if
			// action.contains is true for both MET and PRECIP_GAGE, only createNewMet runs and no
			// precipitation gage is added. If no listed flag matches, nothing is created and the
			// method still returns 0.
			if (action.contains(ChangeFlags.BASIN))
			{
				// Basin, meteorology and control entries are created through the project object
				// rather than a separate manager; all three calls pass false as the third
				// argument.
				DataManager.getProject().createNewBasin(name, description, false);
			}
			else if (action.contains(ChangeFlags.MET))
			{
				DataManager.getProject().createNewMet(name, description, false);
			}
			else if (action.contains(ChangeFlags.CONTROL))
			{
				DataManager.getProject().createNewControl(name, description, false);
			}
			else if (action.contains(ChangeFlags.PRECIP_GAGE))
			{
				// The gage branches all call addGage with the same name and description and differ
				// only in the TimeSeriesGageType they pass.
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.PRECIP_GAGE);
			}
			else if (action.contains(ChangeFlags.FLOW_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.FLOW_GAGE);
			}
			else if (action.contains(ChangeFlags.STAGE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.STAGE_GAGE);
			}
			else if (action.contains(ChangeFlags.CROP_COEFFICIENT_GAGE))
			{
				// Flag and enum names do not always match: CROP_COEFFICIENT_GAGE maps to
				// TimeSeriesGageType.CROP_COEFFICIENT, and WINDSPEED_GAGE further down maps to
				// WINDSPEED, so each new gage kind needs its own explicit pairing here.
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.CROP_COEFFICIENT);
			}
			else if (action.contains(ChangeFlags.SOLAR_RADIATION_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.SOLAR_RADIATION);
			}
			else if (action.contains(ChangeFlags.TEMPERATURE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.TEMPERATURE_GAGE);
			}
			else if (action.contains(ChangeFlags.SWE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.SWE_GAGE);
			}
			else if (action.contains(ChangeFlags.WINDSPEED_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.WINDSPEED);
			}
			else if (action.contains(ChangeFlags.SEDIMENT_LOAD_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.SEDIMENT_LOAD);
			}
			else if (action.contains(ChangeFlags.CONCENTRATION_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.CONCENTRATION);
			}
			else if (action.contains(ChangeFlags.AIR_PRESSURE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.AIR_PRESSURE);
			}
			else if (action.contains(ChangeFlags.HUMIDITY_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.HUMIDITY);
			}
			else if (action.contains(ChangeFlags.ALTITUDE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.ALTITUDE);
			}
			else if (action.contains(ChangeFlags.PERCENT_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.PERCENT);
			}
			else if (action.contains(ChangeFlags.ET_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.ET_GAGE);
			}
			else if (action.contains(ChangeFlags.SUNSHINE_HOURS_GAGE))
			{
				DataManager.getTimeSeriesGageManager().addGage(name, description, TimeSeriesGageType.SUNSHINE_HOURS);
			}
			else if (action.contains(ChangeFlags.STORAGE_OUTFLOW_TABLE))
			{
				// Paired-data branches start here; each passes a PairedDataType to
				// createPairedData along with the name and description.
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.STORAGE_OUTFLOW_TABLE);
			}
			else if (action.contains(ChangeFlags.DIAMETER_PERCENT_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.DIAMETER_PERCENT_TABLE);
			}
			else if (action.contains(ChangeFlags.ELEVATION_STORAGE_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.ELEVATION_STORAGE_TABLE);
			}
			else if (action.contains(ChangeFlags.ELEVATION_AREA_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.ELEVATION_AREA_TABLE);
			}
			else if (action.contains(ChangeFlags.STAGE_FLOW_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.STAGE_FLOW_TABLE);
			}
			else if (action.contains(ChangeFlags.PROBABILITY_DISTRIBUTION))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.PROBABILITY_DISTRIBUTION);
			}
			else if (action.contains(ChangeFlags.INFLOW_DIVERSION_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.INFLOW_DIVERSION_TABLE);
			}
			else if (action.contains(ChangeFlags.DISTANCE_ELEVATION_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.DISTANCE_ELEVATION_TABLE);
			}
			else if (action.contains(ChangeFlags.UHG_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.UHG_TABLE);
			}
			else if (action.contains(ChangeFlags.PERCENT_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.PERCENT_TABLE);
			}
			else if (action.contains(ChangeFlags.DURATION_PRECIP_TABLE))
			{
				// DURATION_PRECIP_TABLE and the two ATI table flags map to PairedDataType
				// constants that lack the TABLE suffix.
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.DURATION_PRECIP);
			}
			else if (action.contains(ChangeFlags.ATI_MELTRATE_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.ATI_MELTRATE);
			}
			else if (action.contains(ChangeFlags.ATI_COLDRATE_TABLE))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.ATI_COLDRATE);
			}
			else if (action.contains(ChangeFlags.GROUNDMELT_PATTERN))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.GROUNDMELT_PATTERN);
			}
			else if (action.contains(ChangeFlags.EVAPORATION_PATTERN))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.EVAPORATION_PATTERN);
			}
			else if (action.contains(ChangeFlags.PERCENT_PATTERN))
			{
				DataManager.getPairedDataManager().createPairedData(name, description, PairedDataType.PERCENT_PATTERN);
			}
			else if (action.contains(ChangeFlags.PRECIPITATION_GRID))
			{
				// Parameter-grid branches start here; each passes a ParameterGridType to
				// createGrid, and the grid flags map to constants without the GRID suffix, such as
				// PRECIPITATION_GRID to PRECIPITATION.
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.PRECIPITATION);
			}
			else if (action.contains(ChangeFlags.TEMPERATURE_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.TEMPERATURE);
			}
			else if (action.contains(ChangeFlags.SOLAR_RADIATION_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.SOLAR_RADIATION);
			}
			else if (action.contains(ChangeFlags.CROP_COEFFICIENT_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.CROP_COEFFICIENT);
			}
			else if (action.contains(ChangeFlags.STORAGE_CAPACITY_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.STORAGE_CAPACITY);
			}
			else if (action.contains(ChangeFlags.PERCOLATION_RATE_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.PERCOLATION_RATE);
			}
			else if (action.contains(ChangeFlags.STORAGE_COEFFICIENT_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.STORAGE_COEFFICIENT);
			}
			else if (action.contains(ChangeFlags.MOISTURE_DEFICIT_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.MOISTURE_DEFICIT);
			}
			else if (action.contains(ChangeFlags.IMPERVIOUS_AREA_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.IMPERVIOUS_AREA);
			}
			else if (action.contains(ChangeFlags.SCS_CURVE_NUMBER_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.SCS_CURVE_NUMBER);
			}
			else if (action.contains(ChangeFlags.ELEVATION_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.ELEVATION);
			}
			else if (action.contains(ChangeFlags.COLD_CONTENT_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.COLD_CONTENT);
			}
			else if (action.contains(ChangeFlags.COLD_CONTENT_ATI_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.COLD_CONTENT_ATI);
			}
			else if (action.contains(ChangeFlags.MELT_RATE_ATI_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.MELT_RATE_ATI);
			}
			else if (action.contains(ChangeFlags.LIQUID_WATER_CONTENT_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.LIQUID_WATER_CONTENT);
			}
			else if (action.contains(ChangeFlags.SNOW_WATER_EQUIVALENT_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.SNOW_WATER_EQUIVALENT);
			}
			else if (action.contains(ChangeFlags.WATER_CONTENT_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.WATER_CONTENT);
			}
			else if (action.contains(ChangeFlags.WATER_POTENTIAL_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.WATER_POTENTIAL);
			}
			else if (action.contains(ChangeFlags.AIR_PRESSURE_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.AIR_PRESSURE);
			}
			else if (action.contains(ChangeFlags.HUMIDITY_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.HUMIDITY);
			}
			else if (action.contains(ChangeFlags.WIND_SPEED_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.WIND_SPEED);
			}
			else if (action.contains(ChangeFlags.ENERGY_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.ENERGY);
			}
			else if (action.contains(ChangeFlags.ALBEDO_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.ALBEDO);
			}
			else if (action.contains(ChangeFlags.SNOW_DEPTH_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.SNOW_DEPTH);
			}
			else if (action.contains(ChangeFlags.FLOW_LENGTH_GRID))
			{
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.FLOW_LENGTH);
			}
			else if (action.contains(ChangeFlags.SLOPE_GRID))
			{
				// SLOPE_GRID is the last flag tested. Adding a new data kind means adding a branch
				// to this chain, and DeleteDataTask keeps a parallel chain of its own that must be
				// updated to match.
				DataManager.getParameterGridManager().createGrid(name, description, ParameterGridType.SLOPE);
			}
			// Zero is returned whether or not a branch ran, so a zero status does not by itself
			// show that a data set was created.
			return new Integer(0);
		}
		catch (Throwable e)
		{
			// Reports the failure through the shared error processor before returning, so the
			// caller only has to check the status code and need not log the exception again.
			ErrorProcessor.notifyError(e);
			return new Integer(-1);
		}
		finally
		{
			// Runs after both the success and the failure returns, so a payload never carries over
			// from one execution of this task to the next.
			payload = null;
		}
	}
	
	/**
	 * Executes the task, in a Callable interface implementation
	 * 
	 * @return
	 *    Integer The task completion status code.
	 */
	@Override
	public Object call() throws Exception
	{
		// Lets an executor run the task; the Integer from execute comes back as an Object, so a
		// Future's result must be cast to Integer to read the status.
		return(this.execute());
	}
}
