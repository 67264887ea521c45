/*
 * Deletes one named data set from the current project, choosing its kind from the flags held in
 * the action. execute tests the flags in a single if/else-if chain and calls the delete method of
 * the project, the time-series gage manager, the paired-data manager or the parameter-grid
 * manager, each reached through DataManager. Zones differ: they live in a basin model that must be
 * supplied as the payload before execute runs, and the payload is cleared once execute finishes.
 * Zero means success and -1 failure, except that the uncertainty branch returns the Integer result
 * of a MonteCarloCountTask.
 */
package hms.util.task;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * Task for deleting a data set (basin, zone, meteorology, control specifications, time-series gages, paired data and
 * parameter grids) by name.
 */
public class DeleteDataTask implements Callable
{
	/**
	 * Flags read top to bottom by execute, and only the first one found is acted on. RUN, ZONE and
	 * UNCERTAINTY are handled here in addition to the kinds the create task knows.
	 */
	private ChangeFlags action;
	/**
	 * Name of the data set, zone or uncertainty entry to remove; it is the only key passed to the
	 * delete calls.
	 */
	private String name;
	/**
	 * Holds the Basin2 that the ZONE branch needs; other branches ignore it, and execute resets it
	 * to null on every exit.
	 */
	private Object payload = null;
	
	/**
	 * Stores the arguments without checking them; a null action makes the first contains call
	 * throw, which execute reports and turns into -1.
	 */
	public DeleteDataTask(ChangeFlags action, String name)
	{
		this.action = action;
		this.name = name;
	}
	
	/**
	 * Needed only for zone deletion, and it must be set again before each execute because
	 * execution clears it.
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
		try
		{			
			// As in the create chain, flags are checked in order and the first match wins; if no
			// listed flag matches, nothing is deleted and 0 is returned.
			if (action.contains(ChangeFlags.BASIN))
			{
				DataManager.getProject().deleteBasin(name);
			}
			else if (action.contains(ChangeFlags.ZONE))
			{
				// The zone branch is the only one that works on a basin supplied by the caller
				// instead of finding its target through DataManager.
				Basin2 basinPayload;
				
				try
				{
					// A payload of another type fails the cast and returns -1 at once, without a
					// report through ErrorProcessor. A null payload passes the cast and then makes
					// getModel throw, which the outer catch reports and turns into -1.
					basinPayload = (Basin2)payload;
				}
				catch (ClassCastException cce)
				{
					// This early return still passes through the finally block, so the payload is
					// cleared here too.
					return new Integer(-1);
				}
										
				BasinModel basin = basinPayload.getModel();
				// Zones are looked up by name in the basin's model; a name that matches no zone is
				// not treated as an error.
				ZoneConfiguration zone = basin.getZoneConfiguration(name);
				if (zone != null)
				{
					// Removal happens only when the lookup found a zone.
					basin.removeZoneConfiguration(zone, true);
				}
				// The change notification is sent even when no zone was removed, so basin
				// listeners hear about every zone deletion that reaches this point.
				basinPayload.notifyChanged();
			}
			else if (action.contains(ChangeFlags.MET))
			{
				DataManager.getProject().deleteMet(name);
			}
			else if (action.contains(ChangeFlags.CONTROL))
			{
				DataManager.getProject().deleteControl(name);
			}
			else if (action.contains(ChangeFlags.RUN))
			{
				// Only the delete chain handles RUN; runs are removed through the project, like
				// basin, meteorology and control entries.
				DataManager.getProject().deleteRun(name);
			}
			else if (action.contains(ChangeFlags.PRECIP_GAGE))
			{
				// Gage branches call removeGage with the name and a TimeSeriesGageType; the
				// flag-to-type pairs mirror those in the create task, including
				// CROP_COEFFICIENT_GAGE to CROP_COEFFICIENT.
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.PRECIP_GAGE);
			}
			else if (action.contains(ChangeFlags.FLOW_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.FLOW_GAGE);
			}
			else if (action.contains(ChangeFlags.STAGE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.STAGE_GAGE);
			}
			else if (action.contains(ChangeFlags.CROP_COEFFICIENT_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.CROP_COEFFICIENT);
			}
			else if (action.contains(ChangeFlags.SOLAR_RADIATION_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.SOLAR_RADIATION);
			}
			else if (action.contains(ChangeFlags.TEMPERATURE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
			}
			else if (action.contains(ChangeFlags.SWE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.SWE_GAGE);
			}
			else if (action.contains(ChangeFlags.WINDSPEED_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.WINDSPEED);
			}
			else if (action.contains(ChangeFlags.SEDIMENT_LOAD_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.SEDIMENT_LOAD);
			}
			else if (action.contains(ChangeFlags.CONCENTRATION_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.CONCENTRATION);
			}
			else if (action.contains(ChangeFlags.AIR_PRESSURE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.AIR_PRESSURE);
			}
			else if (action.contains(ChangeFlags.HUMIDITY_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.HUMIDITY);
			}
			else if (action.contains(ChangeFlags.ALTITUDE_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.ALTITUDE);
			}
			else if (action.contains(ChangeFlags.PERCENT_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.PERCENT);
			}
			else if (action.contains(ChangeFlags.ET_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.ET_GAGE);
			}
			else if (action.contains(ChangeFlags.SUNSHINE_HOURS_GAGE))
			{
				DataManager.getTimeSeriesGageManager().removeGage(name, TimeSeriesGageType.SUNSHINE_HOURS);
			}
			else if (action.contains(ChangeFlags.STORAGE_OUTFLOW_TABLE))
			{
				// Paired-data branches call deletePairedData with the same flag-to-PairedDataType
				// pairs used when creating.
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.STORAGE_OUTFLOW_TABLE);
			}
			else if (action.contains(ChangeFlags.DIAMETER_PERCENT_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.DIAMETER_PERCENT_TABLE);
			}
			else if (action.contains(ChangeFlags.ELEVATION_STORAGE_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.ELEVATION_STORAGE_TABLE);
			}
			else if (action.contains(ChangeFlags.ELEVATION_AREA_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.ELEVATION_AREA_TABLE);
			}
			else if (action.contains(ChangeFlags.STAGE_FLOW_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.STAGE_FLOW_TABLE);
			}
			else if (action.contains(ChangeFlags.PROBABILITY_DISTRIBUTION))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.PROBABILITY_DISTRIBUTION);
			}
			else if (action.contains(ChangeFlags.INFLOW_DIVERSION_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.INFLOW_DIVERSION_TABLE);
			}
			else if (action.contains(ChangeFlags.DISTANCE_ELEVATION_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.DISTANCE_ELEVATION_TABLE);
			}
			else if (action.contains(ChangeFlags.UHG_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.UHG_TABLE);
			}
			else if (action.contains(ChangeFlags.PERCENT_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.PERCENT_TABLE);
			}
			else if (action.contains(ChangeFlags.DURATION_PRECIP_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.DURATION_PRECIP);
			}
			else if (action.contains(ChangeFlags.ATI_MELTRATE_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.ATI_MELTRATE);
			}
			else if (action.contains(ChangeFlags.ATI_COLDRATE_TABLE))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.ATI_COLDRATE);
			}
			else if (action.contains(ChangeFlags.GROUNDMELT_PATTERN))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.GROUNDMELT_PATTERN);
			}
			else if (action.contains(ChangeFlags.EVAPORATION_PATTERN))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.EVAPORATION_PATTERN);
			}
			else if (action.contains(ChangeFlags.PERCENT_PATTERN))
			{
				DataManager.getPairedDataManager().deletePairedData(name, PairedDataType.PERCENT_PATTERN);
			}
			else if (action.contains(ChangeFlags.PRECIPITATION_GRID))
			{
				// Grid branches call deleteGrid with the same flag-to-ParameterGridType pairs used
				// when creating.
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.PRECIPITATION);
			}
			else if (action.contains(ChangeFlags.TEMPERATURE_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.TEMPERATURE);
			}
			else if (action.contains(ChangeFlags.SOLAR_RADIATION_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.SOLAR_RADIATION);
			}
			else if (action.contains(ChangeFlags.CROP_COEFFICIENT_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.CROP_COEFFICIENT);
			}
			else if (action.contains(ChangeFlags.STORAGE_CAPACITY_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.STORAGE_CAPACITY);
			}
			else if (action.contains(ChangeFlags.PERCOLATION_RATE_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.PERCOLATION_RATE);
			}
			else if (action.contains(ChangeFlags.STORAGE_COEFFICIENT_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.STORAGE_COEFFICIENT);
			}
			else if (action.contains(ChangeFlags.MOISTURE_DEFICIT_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.MOISTURE_DEFICIT);
			}
			else if (action.contains(ChangeFlags.IMPERVIOUS_AREA_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.IMPERVIOUS_AREA);
			}
			else if (action.contains(ChangeFlags.SCS_CURVE_NUMBER_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.SCS_CURVE_NUMBER);
			}
			else if (action.contains(ChangeFlags.ELEVATION_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.ELEVATION);
			}
			else if (action.contains(ChangeFlags.COLD_CONTENT_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.COLD_CONTENT);
			}
			else if (action.contains(ChangeFlags.COLD_CONTENT_ATI_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.COLD_CONTENT_ATI);
			}
			else if (action.contains(ChangeFlags.MELT_RATE_ATI_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.MELT_RATE_ATI);
			}
			else if (action.contains(ChangeFlags.LIQUID_WATER_CONTENT_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.LIQUID_WATER_CONTENT);
			}
			else if (action.contains(ChangeFlags.SNOW_WATER_EQUIVALENT_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.SNOW_WATER_EQUIVALENT);
			}
			else if (action.contains(ChangeFlags.WATER_CONTENT_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.WATER_CONTENT);
			}
			else if (action.contains(ChangeFlags.WATER_POTENTIAL_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.WATER_POTENTIAL);
			}
			else if (action.contains(ChangeFlags.AIR_PRESSURE_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.AIR_PRESSURE);
			}
			else if (action.contains(ChangeFlags.HUMIDITY_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.HUMIDITY);
			}
			else if (action.contains(ChangeFlags.WIND_SPEED_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.WIND_SPEED);
			}
			else if (action.contains(ChangeFlags.ENERGY_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.ENERGY);
			}
			else if (action.contains(ChangeFlags.ALBEDO_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.ALBEDO);
			}
			else if (action.contains(ChangeFlags.SNOW_DEPTH_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.SNOW_DEPTH);
			}
			else if (action.contains(ChangeFlags.FLOW_LENGTH_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.FLOW_LENGTH);
			}
			else if (action.contains(ChangeFlags.SLOPE_GRID))
			{
				DataManager.getParameterGridManager().deleteGrid(name, ParameterGridType.SLOPE);
			}
			else if (action.contains(ChangeFlags.UNCERTAINTY))
			{
				// Delegates to a MonteCarloCountTask built from the name and returns its call
				// result, cast to Integer, in place of 0. An exception from that task, or a result
				// that is not an Integer, is caught below and gives -1.
				return (Integer)new MonteCarloCountTask(name).call();
			}
			// Reached after every branch except the failed zone cast and the uncertainty branch,
			// so zero also covers the case where no flag matched.
			return new Integer(0);
		}
		catch (Throwable e)
		{
			// Any Throwable, including one from a manager call or from the uncertainty task, is
			// reported here, so callers only need to inspect the returned code.
			ErrorProcessor.notifyError(e);
			return new Integer(-1);
		}
		finally
		{
			// Runs on all three exit paths: success, the early -1 from the cast, and the catch. A
			// basin passed as payload is therefore not kept after execution.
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
		// Gives executors a Callable entry point; the status comes back as an Object that holds
		// the Integer from execute.
		return(this.execute());
	}
}
