/*
 * Sets up and runs a gridded energy-budget snow method. It holds twelve grid names: five
 * meteorology inputs (air temperature, dew point, humidity, pressure, wind speed) and seven
 * initial-state inputs. Each name is kept in step with a GridParameter built from the matching
 * ParameterGrid, and snow-parameter listeners are told whenever a name or flag changes. Names come
 * in through process, are checked by sumBandValues, and are registered by applyToBands and
 * collectData. At run time initializeState seeds each SnowEnergyBudgetState, and computeDepth
 * reads the meteorology grids for one time window and passes the same grids to each subbasin's
 * state in turn.
 */
package hms.model.met.snow;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.precip.PrecipMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Change notices go to the listeners returned by getListeners. Only those that are
 * SnowParameterListener instances receive them, and any other listener is passed over.
 */
public class GriddedEnergyBudgetSnowMethod extends EnergyBudgetSnowController implements GriddedSnowController
{
	
	/**
	 * When true, initializeState clears the state instead of reading the seven initial-state
	 * grids, and sumBandValues does not check those grids. It starts true and changes only through
	 * process, the copy constructor or setUseDefaultInitialValues.
	 */
	private boolean useDefaultInitialValues;
	/**
	 * Chooses the humidity input. DEW_POINT makes sumBandValues and computeDepth use the dew point
	 * grid, RELATIVE_HUMIDITY makes them use the humidity grid, and any other value uses neither.
	 * Unlike the other fields it has package access, and its accessors are not synchronized.
	 */
	VaporPressureCalculationType vaporPressureType;

	//Air temperature
	private String airTemperatureGridName;

	//Dew point temperature
	private String dewPointGridName;

	//Relative humidity
	private String humidityGridName;

	//Air Pressure
	private String atmosphericPressureGridName;

	//Wind Speed
	private String windSpeedGridName;

	//Liquid Water Content
	private String liquidWaterContentGridName;

	//Energy
	private String energyGridName;

	//Surface Temperature
	private String surfaceTemperatureGridName;

	//Albedo
	private String albedoGridName;

	//Snow Depth
	private String snowDepthGridName;

	//Snow Water Equivalent
	private String snowWaterEquivalentGridName;

	//Snow Temperature
	private String snowTemperatureGridName;

	//Cached source grids
	//Air temperature
	private ParameterGrid airTemperatureSource;

	//Dew point temperature
	private ParameterGrid dewPointSource;

	//Relative humidity
	private ParameterGrid humiditySource;

	//Air Pressure
	private ParameterGrid airPressureSource;

	//Wind Speed
	private ParameterGrid windSpeedSource;

	//Liquid Water Content
	private GridParameter liquidWaterContentParameter;

	//Energy
	private GridParameter energyParameter;

	//Surface Temperature
	private GridParameter surfaceTemperatureParameter;

	//Albedo
	private GridParameter albedoParameter;

	//Snow Depth
	private GridParameter snowDepthParameter;

	//Snow Water Equivalent
	private GridParameter snowWaterEquivalentParameter;

	//Snow Temperature
	private GridParameter snowTemperatureParameter;

	//Air temperature
	private GridParameter airTemperatureParameter;

	//Dew point temperature
	private GridParameter dewPointParameter;

	//Relative humidity
	private GridParameter humidityParameter;

	//Air Pressure
	private GridParameter atmosphericPressureParameter;

	//Wind Speed
	private GridParameter windSpeedParameter;
	
	/**
	 * Starts with default initial values on, the dew point vapor pressure type, every grid name
	 * empty, and no cached grid or GridParameter. sumBandValues therefore reports the required
	 * names as missing until process or the setters fill them.
	 */
	public GriddedEnergyBudgetSnowMethod(Meteorology meteorology)
	{
		super(meteorology);
		
		useDefaultInitialValues = true;
		vaporPressureType = VaporPressureCalculationType.DEW_POINT;

		//Air temperature
		airTemperatureGridName = "";

		//Dew point temperature
		dewPointGridName = "";

		//Relative humidity
		humidityGridName = "";

		//Air Pressure
		atmosphericPressureGridName = "";

		//Wind Speed
		windSpeedGridName = "";

		//Liquid Water Content
		liquidWaterContentGridName = "";

		//Energy
		energyGridName = "";

		//Surface Temperature
		surfaceTemperatureGridName = "";

		//Albedo
		albedoGridName = "";

		//Snow Depth
		snowDepthGridName = "";

		//Snow Water Equivalent
		snowWaterEquivalentGridName = "";

		//Snow Temperature
		snowTemperatureGridName = "";

		//Initialize the source grids to null
		//Air temperature
		airTemperatureSource = null;

		//Dew point temperature
		dewPointSource = null;

		//Relative humidity
		humiditySource = null;

		//Air Pressure
		airPressureSource = null;

		//Wind Speed
		windSpeedSource = null;

		//Null out the parameters
		airTemperatureParameter = null;
		dewPointParameter = null;
		humidityParameter = null;
		atmosphericPressureParameter = null;
		windSpeedParameter = null;
		liquidWaterContentParameter = null;
		energyParameter = null;
		surfaceTemperatureParameter = null;
		albedoParameter = null;
		snowDepthParameter = null;
		snowWaterEquivalentParameter = null;
		snowTemperatureParameter = null;

	}

	/**
	 * Copies the settings of other but not its grid objects. The five cached meteorology sources
	 * start null, so this instance looks them up again on first use. A new GridParameter owned by
	 * this instance is built for each name that is non-empty and resolves.
	 */
	public GriddedEnergyBudgetSnowMethod(GriddedEnergyBudgetSnowMethod other, Meteorology meteorology)
	{
		super(other, meteorology);

		// usesDefaultInitialValues locks other while it reads. getVaporPressureType on the next
		// line takes no lock.
		useDefaultInitialValues = other.usesDefaultInitialValues();
		vaporPressureType = other.getVaporPressureType();

		//Air temperature
		airTemperatureGridName = other.getAirTemperatureGridName();

		//Dew point temperature
		dewPointGridName = other.getDewPointGridName();

		//Relative humidity
		humidityGridName = other.getHumidityGridName();

		//Air Pressure
		atmosphericPressureGridName = other.getAtmosphericPressureGridName();

		//Wind Speed
		windSpeedGridName = other.getWindSpeedGridName();

		//Liquid Water Content
		liquidWaterContentGridName = other.getLiquidWaterContentGridName();

		//Energy
		energyGridName = other.getEnergyGridName();

		//Surface Temperature
		surfaceTemperatureGridName = other.getSurfaceTemperatureGridName();

		//Albedo
		albedoGridName = other.getAlbedoGridName();

		//Snow Depth
		snowDepthGridName = other.getSnowDepthGridName();

		//Snow Water Equivalent
		snowWaterEquivalentGridName = other.getSnowWaterEquivalentGridName();

		//Snow Temperature
		snowTemperatureGridName = other.getSnowTemperatureGridName();

		//The source grids are looked up again when needed
		//Air temperature
		airTemperatureSource = null;

		//Dew point temperature
		dewPointSource = null;

		//Relative humidity
		humiditySource = null;

		//Air Pressure
		airPressureSource = null;

		//Wind Speed
		windSpeedSource = null;
		
		// A name that is empty, or that finds no grid of the given type, leaves its parameter
		// null. For example, a copied empty dew point name gives a null dewPointParameter, which
		// release then skips.
		airTemperatureParameter = createParameter(airTemperatureGridName, ParameterGridType.TEMPERATURE);
		dewPointParameter = createParameter(dewPointGridName, ParameterGridType.TEMPERATURE);
		humidityParameter = createParameter(humidityGridName, ParameterGridType.HUMIDITY);
		atmosphericPressureParameter = createParameter(atmosphericPressureGridName, ParameterGridType.AIR_PRESSURE);
		windSpeedParameter = createParameter(windSpeedGridName, ParameterGridType.WIND_SPEED);
		liquidWaterContentParameter = createParameter(liquidWaterContentGridName, ParameterGridType.LIQUID_WATER_CONTENT);
		energyParameter = createParameter(energyGridName, ParameterGridType.ENERGY);
		surfaceTemperatureParameter = createParameter(surfaceTemperatureGridName, ParameterGridType.TEMPERATURE);
		albedoParameter = createParameter(albedoGridName, ParameterGridType.ALBEDO);
		snowDepthParameter = createParameter(snowDepthGridName, ParameterGridType.SNOW_DEPTH);
		snowWaterEquivalentParameter = createParameter(snowWaterEquivalentGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
		snowTemperatureParameter = createParameter(snowTemperatureGridName, ParameterGridType.TEMPERATURE);
	}
	
	/**
	 * Returns a GridParameter for a non-empty name whose grid of the given type is found by
	 * DataManager.findParameterGrid, or null otherwise. Unlike findGrid, a failed lookup here
	 * reports no error.
	 */
	private GridParameter createParameter(String s, ParameterGridType type)
	{
		GridParameter parameter = null;
		
		// A null name is handled the same way as an empty one, so copying from an instance that
		// holds null names does not fail here.
		if (s != null && s.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(s, type);
			if(grid != null)
				parameter = new GridParameter(this, grid);
		}
		
		return parameter;
	}

	/**
	 * Releases each GridParameter that exists and sets its field to null, then lets the base class
	 * release its own resources. Because of the null checks, fields that were never built are
	 * skipped, and a second call does nothing to these fields.
	 */
	@Override
	public void release()
	{
		if (airTemperatureParameter != null)
		{
			airTemperatureParameter.release();
			airTemperatureParameter = null;
		}
		if (dewPointParameter != null)
		{
			dewPointParameter.release();
			dewPointParameter = null;
		}
		if (humidityParameter != null)
		{
			humidityParameter.release();
			humidityParameter = null;
		}
		if (atmosphericPressureParameter != null)
		{
			atmosphericPressureParameter.release();
			atmosphericPressureParameter = null;
		}
		if (windSpeedParameter != null)
		{
			windSpeedParameter.release();
			windSpeedParameter = null;
		}
		if (liquidWaterContentParameter != null)
		{
			liquidWaterContentParameter.release();
			liquidWaterContentParameter = null;
		}
		if (energyParameter != null)
		{
			energyParameter.release();
			energyParameter = null;
		}
		if (surfaceTemperatureParameter != null)
		{
			surfaceTemperatureParameter.release();
			surfaceTemperatureParameter = null;
		}
		if (albedoParameter != null)
		{
			albedoParameter.release();
			albedoParameter = null;
		}
		if (snowDepthParameter != null)
		{
			snowDepthParameter.release();
			snowDepthParameter = null;
		}
		if (snowWaterEquivalentParameter != null)
		{
			snowWaterEquivalentParameter.release();
			snowWaterEquivalentParameter = null;
		}
		if (snowTemperatureParameter != null)
		{
			snowTemperatureParameter.release();
			snowTemperatureParameter = null;
		}

		super.release();
	}

	@Override
	public SnowMethod getMethod()
	{
		return SnowMethod.GRIDDED_ENERGY_BUDGET;
	}

	/**
	 * Builds a new state for the subbasin, sized by getBandCount. Any exception thrown while
	 * building it is reported as error 22118 with the subbasin name, and the caller gets null.
	 */
	@Override
	public synchronized SnowComputation createBand(Subbasin subbasin)
	{
		try
		{
			return new SnowEnergyBudgetState(getBandCount(), subbasin, this);
		} catch (Exception e)
		{
			// The only argument that error 22118 receives is the subbasin name.
			Object notifier[] = new Object[1];
			notifier[0] = subbasin.getName();
			ErrorProcessor.notifyError(22118, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	/**
	 * Builds a state copied from computation for a different subbasin and gives it that subbasin's
	 * name. computation must be a SnowEnergyBudgetState. A failed cast is caught here like any
	 * other exception: it is reported as 22118 and null is returned.
	 */
	@Override
	public synchronized SnowComputation createBandFrom(SnowComputation computation, Subbasin subbasin)
	{
		try
		{
			SnowEnergyBudgetState state = new SnowEnergyBudgetState((SnowEnergyBudgetState) computation, subbasin, this);
			state.setName(subbasin.getName());
			return state;
		} catch (Exception e)
		{
			Object notifier[] = new Object[1];
			notifier[0] = subbasin.getName();
			ErrorProcessor.notifyError(22118, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	/**
	 * After the base class has added its own references, adds one PairedDataReference for each
	 * non-empty grid name. The collection then lists every grid this method may read. The air, dew
	 * point, surface and snow temperature names are all typed TEMPERATURE, the same type that
	 * findGrid and replaceParameterGrid use for them.
	 */
	@Override
	public void applyToBands(DataCollection data)
	{
		super.applyToBands(data);

		String name;

		name = getAirTemperatureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getDewPointGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getSurfaceTemperatureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getSnowTemperatureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getAtmosphericPressureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.AIR_PRESSURE));

		name = getHumidityGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.HUMIDITY));

		name = getWindSpeedGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.WIND_SPEED));

		name = getLiquidWaterContentGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.LIQUID_WATER_CONTENT));

		name = getEnergyGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.ENERGY));

		name = getAlbedoGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.ALBEDO));

		name = getSnowDepthGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.SNOW_DEPTH));

		name = getSnowWaterEquivalentGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.SNOW_WATER_EQUIVALENT));
	}

	/**
	 * This builds the same list as applyToBands, under the same empty-name rule.
	 */
	@Override
	public void collectData(DataCollection data)
	{
		// The base class adds its references first, so they come before the ones added for this
		// method's twelve names.
		super.collectData(data);
		String name;

		name = getAirTemperatureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getDewPointGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getSurfaceTemperatureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getSnowTemperatureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.TEMPERATURE));

		name = getAtmosphericPressureGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.AIR_PRESSURE));

		name = getHumidityGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.HUMIDITY));

		name = getWindSpeedGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.WIND_SPEED));

		name = getLiquidWaterContentGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.LIQUID_WATER_CONTENT));

		name = getEnergyGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.ENERGY));

		name = getAlbedoGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.ALBEDO));

		name = getSnowDepthGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.SNOW_DEPTH));

		name = getSnowWaterEquivalentGridName();
		if (name != null && name.length() > 0)
			data.add(new PairedDataReference(data, name, ParameterGridType.SNOW_WATER_EQUIVALENT));
	}

	/**
	 * Applies saved property records. Each record not yet marked used is matched by key, ignoring
	 * case, and applied through its setter, so the GridParameter is rebuilt and listeners hear of
	 * the change. The record is then marked used. Only five grid names and the two flags are read
	 * in this loop.
	 */
	@Override
	public void process(List properties)
	{
		// The setter calls below all run between setUpdating(false) and the setUpdating(true) at
		// the end of the method.
		setUpdating(false);

		parseLastModified(properties);

		PropertyRecord property;
		int len = properties.size();
		for (int i = 0; i < len; i++)
		{
			property = (PropertyRecord) properties.get(i);

			// A record that is already marked used is skipped, so a value taken by an earlier
			// handler is not applied a second time here.
			if (property.used)
				continue;

			if (property.key.equalsIgnoreCase("AirTemperatureGridName"))
			{
				setAirTemperatureGridName(property.value);
				property.used = true;
			} else if (property.key.equalsIgnoreCase("DewPointGridName"))
			{
				setDewPointGridName(property.value);
				property.used = true;
			} else if (property.key.equalsIgnoreCase("HumidityGridName"))
			{
				setHumidityGridName(property.value);
				property.used = true;
			} else if (property.key.equalsIgnoreCase("AtmosphericPressureGridName"))
			{
				setAtmosphericPressureGridName(property.value);
				property.used = true;
			} else if (property.key.equalsIgnoreCase("WindSpeedGridName"))
			{
				setWindSpeedGridName(property.value);
				property.used = true;
			}		
			else if (property.key.equalsIgnoreCase("UseDefaultInitialValues"))
			{
				// Only the text yes, in any case, turns the flag on. Yes or YES gives true, while
				// true, 1 or an empty value all give false.
				setUseDefaultInitialValues(property.value.equalsIgnoreCase("yes"));
				property.used = true;
			}
			else if(property.key.compareToIgnoreCase("VaporPressureType") == 0)
			{
				// compareToIgnoreCase returning 0 is the same case-insensitive test as
				// equalsIgnoreCase above. The text becomes a type through
				// VaporPressureCalculationType.fromString.
				setVaporPressureType(VaporPressureCalculationType.fromString(property.value));
				property.used = true;			
			}
		}

		// Hands the whole list, with the records above already marked used, to the shared
		// parameter entries.
		parameters.applyParameterEntries(properties);

		setUpdating(true);
	}
	
	/**
	 * Writes this method's report block in a fixed order: the method name, the last-modified
	 * record, the non-empty meteorology grid names, the two flags, the snow water equivalent name,
	 * the shared parameters, and a closing End: line.
	 */
	@Override
	public synchronized int writeReport(PrintWriter writer)
	{
		writer.println();

		writer.println("Snow Method Parameters: " + getSnowMethod().toString());
		
		writeLastModified(writer);

		// Counts the name lines written in the current group, so that a blank separator line
		// follows a group only if it printed something. For example, with only air temperature and
		// wind speed set, two name lines are printed and then one blank line.
		int numParameterRecordsWritten = 0;
		
		String gridName;			
		gridName = getAirTemperatureGridName();
		if (gridName != null && gridName.length() > 0)
		{
			writer.println("     Air Temperature Grid Name: " + gridName);
			numParameterRecordsWritten++;
		}
			

		gridName = getDewPointGridName();
		if (gridName != null && gridName.length() > 0)
		{
			writer.println("     Dew Point Grid Name: " + gridName);
			numParameterRecordsWritten++;
		}

		gridName = getHumidityGridName();
		if (gridName != null && gridName.length() > 0)
		{
			writer.println("     Humidity Grid Name: " + gridName);
			numParameterRecordsWritten++;
		}

		gridName = getAtmosphericPressureGridName();
		if (gridName != null && gridName.length() > 0)
		{
			writer.println("     Atmospheric Pressure Grid Name: " + gridName);
			numParameterRecordsWritten++;
		}

		gridName = getWindSpeedGridName();
		if (gridName != null && gridName.length() > 0)
		{
			writer.println("     Wind Speed Grid Name: " + gridName);
			numParameterRecordsWritten++;
		}

		if (numParameterRecordsWritten > 0)
		{
			writer.println();
			// Reset so the snow water equivalent group below keeps its own count. It then gets a
			// separator only if its own line was printed.
			numParameterRecordsWritten = 0;
		}

		// Printed whatever the grid names hold, as Yes or No.
		writer.println("     Use Default Initial Values: " + (usesDefaultInitialValues() ? "Yes" : "No"));
		
		writer.println("     Vapor Pressure Type: " + getVaporPressureType());

		gridName = getSnowWaterEquivalentGridName();
		if (gridName != null && gridName.length() > 0)
		{
			writer.println("     Snow Water Equivalent Grid Name: " + gridName);
			numParameterRecordsWritten++;
		}

		if (numParameterRecordsWritten > 0)
		{
			writer.println();
		}

		parameters.writeParameters(writer);

		writer.println("End:");
		
		// The whole block is written here, so the energy-budget block of the base class is not
		// written again.
		return 0;
	}

	public synchronized boolean usesDefaultInitialValues()
	{
		return useDefaultInitialValues;
	}

	/**
	 * Stores the flag and notifies listeners only on a real change. Setting the current value
	 * again neither marks the method modified nor calls setEnabled on any listener.
	 */
	public synchronized void setUseDefaultInitialValues(boolean useDefaultInitialValues)
	{
		if (this.useDefaultInitialValues == useDefaultInitialValues)
			return;

		this.useDefaultInitialValues = useDefaultInitialValues;
		
		fireUseDefaultInitialValuesChanged(this.useDefaultInitialValues);
	}

	public VaporPressureCalculationType getVaporPressureType()
	{
		return vaporPressureType;
	}

	/**
	 * Returns early when type equals the stored value; otherwise stores it and notifies listeners.
	 * Unlike the grid-name setters, it is not synchronized.
	 */
	public void setVaporPressureType(VaporPressureCalculationType type)
	{
		if (vaporPressureType.equals(type))
			return;

		vaporPressureType = type;

		fireVaporPressureTypeChanged(vaporPressureType);
	}

	public synchronized String getAirTemperatureGridName()
	{
		return airTemperatureGridName;
	}

	/**
	 * Names are compared with DataUtil's name comparator, so a new name that compares equal to the
	 * current one changes nothing. That early return needs both names to be non-null. Setting
	 * null, or replacing a null name, always stores the value, rebuilds the parameter and notifies
	 * listeners.
	 */
	public synchronized void setAirTemperatureGridName(String name)
	{
		if (airTemperatureGridName != null && name != null && DataUtil.getNameComparator().compare(airTemperatureGridName, name) == 0)
			return;

		airTemperatureGridName = name;
		// The parameter is rebuilt before the notice goes out, so the GridParameter already
		// matches the stored name when listeners are called.
		updateAirTemperatureParameter(airTemperatureGridName);
		
		fireAirTemperatureGridNameChanged(airTemperatureGridName);
	}

	/**
	 * Drops both grid objects tied to the old name. The cached source is cleared so
	 * getAirTemperatureSource searches for the new name on next use. The old GridParameter is
	 * released before a new one is built. An empty or unknown name leaves the parameter null.
	 */
	private void updateAirTemperatureParameter(String gridName)
	{
		airTemperatureSource = null;
		
		if(airTemperatureParameter != null)
		{
			airTemperatureParameter.release();
			airTemperatureParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.TEMPERATURE);
			if(grid != null)
				airTemperatureParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getDewPointGridName()
	{
		return dewPointGridName;
	}

	/**
	 * Follows the same change-only rule as setAirTemperatureGridName. Listeners receive the new
	 * name as input three.
	 */
	public synchronized void setDewPointGridName(String name)
	{
		if (dewPointGridName != null && name != null && DataUtil.getNameComparator().compare(dewPointGridName, name) == 0)
			return;

		dewPointGridName = name;
		updateDewPointParameter(dewPointGridName);
		
		fireDewPointGridNameChanged(dewPointGridName);
	}

	/**
	 * Same steps as updateAirTemperatureParameter, using its own cache and a TEMPERATURE lookup.
	 */
	private void updateDewPointParameter(String gridName)
	{
		dewPointSource = null;
		
		if(dewPointParameter != null)
		{
			dewPointParameter.release();
			dewPointParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.TEMPERATURE);
			if(grid != null)
				dewPointParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getHumidityGridName()
	{
		return humidityGridName;
	}

	/**
	 * Same pattern as the other name setters. Listeners receive the humidity name as input four.
	 */
	public synchronized void setHumidityGridName(String name)
	{
		if (humidityGridName != null && name != null && DataUtil.getNameComparator().compare(humidityGridName, name) == 0)
			return;

		humidityGridName = name;
		updateHumidityParameter(humidityGridName);
		
		fireHumidityGridNameChanged(humidityGridName);
	}

	/**
	 * Clears the cached humidity source and replaces the GridParameter, looking the name up as
	 * HUMIDITY.
	 */
	private void updateHumidityParameter(String gridName)
	{
		humiditySource = null;
		
		if(humidityParameter != null)
		{
			humidityParameter.release();
			humidityParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.HUMIDITY);
			if(grid != null)
				humidityParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getAtmosphericPressureGridName()
	{
		return atmosphericPressureGridName;
	}

	/**
	 * Same pattern as the other name setters. Listeners receive the pressure name as input two.
	 */
	public synchronized void setAtmosphericPressureGridName(String name)
	{
		if (atmosphericPressureGridName != null && name != null
				&& DataUtil.getNameComparator().compare(atmosphericPressureGridName, name) == 0)
			return;

		atmosphericPressureGridName = name;
		updateAtmosphericPressureParameter(atmosphericPressureGridName);
		
		fireAtmosphericPressureGridNameChanged(atmosphericPressureGridName);
	}

	/**
	 * The cache cleared here is airPressureSource, which holds the grid for
	 * atmosphericPressureGridName.
	 */
	private void updateAtmosphericPressureParameter(String gridName)
	{
		airPressureSource = null;
		
		if(atmosphericPressureParameter != null)
		{
			atmosphericPressureParameter.release();
			atmosphericPressureParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.AIR_PRESSURE);
			if(grid != null)
				atmosphericPressureParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getWindSpeedGridName()
	{
		return windSpeedGridName;
	}

	/**
	 * Same pattern as the other name setters. Listeners receive the wind speed name as input five.
	 */
	public synchronized void setWindSpeedGridName(String name)
	{
		if (windSpeedGridName != null && name != null && DataUtil.getNameComparator().compare(windSpeedGridName, name) == 0)
			return;

		windSpeedGridName = name;
		updateWindSpeedParameter(windSpeedGridName);
		
		fireWindSpeedGridNameChanged(windSpeedGridName);
	}

	/**
	 * Clears the cached wind speed source and replaces the GridParameter, looking the name up as
	 * WIND_SPEED.
	 */
	private void updateWindSpeedParameter(String gridName)
	{
		windSpeedSource = null;
		
		if(windSpeedParameter != null)
		{
			windSpeedParameter.release();
			windSpeedParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.WIND_SPEED);
			if(grid != null)
				windSpeedParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getLiquidWaterContentGridName()
	{
		return liquidWaterContentGridName;
	}

	/**
	 * The seven initial-state setters follow the same change-only rule as the meteorology setters
	 * and notify listeners as inputs six to twelve.
	 */
	public synchronized void setLiquidWaterContentGridName(String name)
	{
		if (liquidWaterContentGridName != null && name != null
				&& DataUtil.getNameComparator().compare(liquidWaterContentGridName, name) == 0)
			return;

		liquidWaterContentGridName = name;
		updateLiquidWaterContentParameter(liquidWaterContentGridName);
		
		fireLiquidWaterContentGridNameChanged(liquidWaterContentGridName);
	}

	/**
	 * The initial-state names have no cached source to clear, because their getters search on
	 * every call. Only the GridParameter is replaced here.
	 */
	private void updateLiquidWaterContentParameter(String gridName)
	{
		if(liquidWaterContentParameter != null)
		{
			liquidWaterContentParameter.release();
			liquidWaterContentParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.LIQUID_WATER_CONTENT);
			if(grid != null)
				liquidWaterContentParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getEnergyGridName()
	{
		return energyGridName;
	}

	public synchronized void setEnergyGridName(String name)
	{
		if (energyGridName != null && name != null && DataUtil.getNameComparator().compare(energyGridName, name) == 0)
			return;

		energyGridName = name;
		updateEnergyParameter(energyGridName);
		
		fireEnergyGridNameChanged(energyGridName);
	}

	/**
	 * Replaces the energy GridParameter, looking the name up as ENERGY. No cache is involved.
	 */
	private void updateEnergyParameter(String gridName)
	{
		if(energyParameter != null)
		{
			energyParameter.release();
			energyParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.ENERGY);
			if(grid != null)
				energyParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getSurfaceTemperatureGridName()
	{
		return surfaceTemperatureGridName;
	}

	public synchronized void setSurfaceTemperatureGridName(String name)
	{
		if (surfaceTemperatureGridName != null && name != null
				&& DataUtil.getNameComparator().compare(surfaceTemperatureGridName, name) == 0)
			return;

		surfaceTemperatureGridName = name;
		updateSurfaceTemperatureParameter(surfaceTemperatureGridName);
		
		fireSurfaceTemperatureGridNameChanged(surfaceTemperatureGridName);
	}

	/**
	 * Surface temperature is looked up as TEMPERATURE, like air, dew point and snow temperature.
	 */
	private void updateSurfaceTemperatureParameter(String gridName)
	{
		if(surfaceTemperatureParameter != null)
		{
			surfaceTemperatureParameter.release();
			surfaceTemperatureParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.TEMPERATURE);
			if(grid != null)
				surfaceTemperatureParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getAlbedoGridName()
	{
		return albedoGridName;
	}

	public synchronized void setAlbedoGridName(String name)
	{
		if (albedoGridName != null && name != null && DataUtil.getNameComparator().compare(albedoGridName, name) == 0)
			return;

		albedoGridName = name;
		updateAlbedoParameter(albedoGridName);
		
		fireAlbedoGridNameChanged(albedoGridName);
	}

	/**
	 * Replaces the albedo GridParameter, looking the name up as ALBEDO.
	 */
	private void updateAlbedoParameter(String gridName)
	{
		if(albedoParameter != null)
		{
			albedoParameter.release();
			albedoParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.ALBEDO);
			if(grid != null)
				albedoParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getSnowDepthGridName()
	{
		return snowDepthGridName;
	}

	public synchronized void setSnowDepthGridName(String name)
	{
		if (snowDepthGridName != null && name != null && DataUtil.getNameComparator().compare(snowDepthGridName, name) == 0)
			return;

		snowDepthGridName = name;
		updateSnowDepthParameter(snowDepthGridName);
		
		fireSnowDepthGridNameChanged(snowDepthGridName);
	}

	/**
	 * Replaces the snow depth GridParameter, looking the name up as SNOW_DEPTH.
	 */
	private void updateSnowDepthParameter(String gridName)
	{
		if(snowDepthParameter != null)
		{
			snowDepthParameter.release();
			snowDepthParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.SNOW_DEPTH);
			if(grid != null)
				snowDepthParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getSnowWaterEquivalentGridName()
	{
		return snowWaterEquivalentGridName;
	}

	public synchronized void setSnowWaterEquivalentGridName(String name)
	{
		if (snowWaterEquivalentGridName != null && name != null
				&& DataUtil.getNameComparator().compare(snowWaterEquivalentGridName, name) == 0)
			return;

		snowWaterEquivalentGridName = name;
		updateSnowWaterEquivalentParameter(snowWaterEquivalentGridName);
		
		fireSnowWaterEquivalentGridNameChanged(snowWaterEquivalentGridName);
	}

	/**
	 * Replaces the snow water equivalent GridParameter, looking the name up as
	 * SNOW_WATER_EQUIVALENT.
	 */
	private void updateSnowWaterEquivalentParameter(String gridName)
	{
		if(snowWaterEquivalentParameter != null)
		{
			snowWaterEquivalentParameter.release();
			snowWaterEquivalentParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
			if(grid != null)
				snowWaterEquivalentParameter = new GridParameter(this, grid);
		}
	}

	public synchronized String getSnowTemperatureGridName()
	{
		return snowTemperatureGridName;
	}

	public synchronized void setSnowTemperatureGridName(String name)
	{
		if (snowTemperatureGridName != null && name != null
				&& DataUtil.getNameComparator().compare(snowTemperatureGridName, name) == 0)
			return;

		snowTemperatureGridName = name;
		updateSnowTemperatureParameter(snowTemperatureGridName);
		
		fireSnowTemperatureGridNameChanged(snowTemperatureGridName);
	}

	/**
	 * Snow temperature is also looked up as TEMPERATURE, so replaceParameterGrid handles it in the
	 * TEMPERATURE branch.
	 */
	private void updateSnowTemperatureParameter(String gridName)
	{
		if(snowTemperatureParameter != null)
		{
			snowTemperatureParameter.release();
			snowTemperatureParameter = null;
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.TEMPERATURE);
			if(grid != null)
				snowTemperatureParameter = new GridParameter(this, grid);
		}
	}
	
	/**
	 * Marks the method modified, then calls setEnabled with the new flag on each listener that
	 * casts to SnowParameterListener.
	 */
	private void fireUseDefaultInitialValuesChanged(boolean use)
	{
		setModified();
		
		// The modified mark is set before any listener runs, even when no listener accepts the
		// cast.
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setEnabled(use);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}
	
	/**
	 * Marks the method modified and passes the new type to each SnowParameterListener through
	 * setVaporPressureType.
	 */
	private void fireVaporPressureTypeChanged(VaporPressureCalculationType type)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setVaporPressureType(type);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Air temperature reaches listeners as input one. The other names follow as inputs two to
	 * twelve, in this order: pressure, dew point, humidity, wind speed, liquid water content,
	 * energy, surface temperature, albedo, snow depth, snow water equivalent and snow temperature.
	 */
	private void fireAirTemperatureGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputOne(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input two carries the atmospheric pressure name, which comes before dew point even though
	 * the setters are declared in a different order.
	 */
	private void fireAtmosphericPressureGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputTwo(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}
	
	/**
	 * Input three carries the dew point name.
	 */
	private void fireDewPointGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputThree(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input four carries the humidity name.
	 */
	private void fireHumidityGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputFour(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input five carries the wind speed name, the last of the meteorology inputs.
	 */
	private void fireWindSpeedGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputFive(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input six carries the liquid water content name, the first of the initial-state inputs.
	 */
	private void fireLiquidWaterContentGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputSix(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input seven carries the energy name.
	 */
	private void fireEnergyGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputSeven(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input eight carries the surface temperature name.
	 */
	private void fireSurfaceTemperatureGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputEight(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input nine carries the albedo name.
	 */
	private void fireAlbedoGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputNine(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input ten carries the snow depth name.
	 */
	private void fireSnowDepthGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputTen(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input eleven carries the snow water equivalent name.
	 */
	private void fireSnowWaterEquivalentGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputEleven(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Input twelve carries the snow temperature name.
	 */
	private void fireSnowTemperatureGridNameChanged(String gridName)
	{
		setModified();
		
		Iterator listeners = getListeners().iterator();
		while(listeners.hasNext())
		{
			try
			{
				SnowParameterListener l = (SnowParameterListener)listeners.next();
				l.setInputTwelve(gridName);
			}catch(ClassCastException e)
			{
				//Listeners of other types are skipped.
			}
		}		
	}

	/**
	 * Checks this method's inputs and returns the number of errors it reported, plus the base
	 * class's count. Each check reports and counts instead of returning, so one call lists every
	 * missing or invalid input. Example: gridded precipitation, default initial values on,
	 * DEW_POINT, and every name valid except an empty wind speed name gives 1 here (error 22104)
	 * plus the base count.
	 */
	@Override
	public int sumBandValues(java.util.List subbasins)
	{
		int errorCount = 0;

		//We must be using the gridded precip method for this to work.
		if (!getMeteorology().getPrecipMethod().equals(PrecipMethod.GRIDDED_PRECIP))
		{
			// Reported with no argument. Counting instead of returning lets the grid checks below
			// still run.
			ErrorProcessor.notifyError(22101, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		
		//Validate the air temperature grid (required always)
		String gridName = getAirTemperatureGridName();
		// An empty name and a bad grid get different codes, here 22102 and 22103. The source is
		// looked up only when a name exists, so an empty name does not also produce findGrid's
		// 22100.
		if (gridName == null || gridName.length() == 0)
		{
			ErrorProcessor.notifyError(22102, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		} else
		{
			ParameterGrid grid = getAirTemperatureSource();
			// A name that finds no grid is reported twice, once by findGrid as 22100 and once here
			// as 22103, but it adds only one to the count.
			if (grid == null || !grid.isValid(false))
			{
				Object notifier[] = new Object[1];
				notifier[0] = gridName;
				ErrorProcessor.notifyError(22103, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
		}

		//Validate the dew point temperature grid (if required)
		if (getVaporPressureType().equals(VaporPressureCalculationType.DEW_POINT))
		{
			// Only the grid for the chosen vapor pressure type is checked. With RELATIVE_HUMIDITY
			// an empty dew point name is not an error, and with any other type neither grid is
			// checked.
			gridName = getDewPointGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22123, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getDewPointSource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22124, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}
		} else if (getVaporPressureType().equals(VaporPressureCalculationType.RELATIVE_HUMIDITY))//Validate the humidity grid 
		{
			// Humidity has its own codes: 22125 for an empty name and 22126 for a missing or
			// invalid grid.
			gridName = getHumidityGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22125, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getHumiditySource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22126, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}		
		}

		//Validate the atmospheric pressure grid (required always)
		gridName = getAtmosphericPressureGridName();
		// Pressure and wind speed are checked whatever the vapor pressure type and the
		// initial-value flag are.
		if (gridName == null || gridName.length() == 0)
		{
			ErrorProcessor.notifyError(22127, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		} else
		{
			ParameterGrid grid = getAirPressureSource();
			if (grid == null || !grid.isValid(false))
			{
				Object notifier[] = new Object[1];
				notifier[0] = gridName;
				ErrorProcessor.notifyError(22128, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
		}

		//Validate the wind speed grid (required always)
		gridName = getWindSpeedGridName();
		if (gridName == null || gridName.length() == 0)
		{
			ErrorProcessor.notifyError(22104, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		} else
		{
			ParameterGrid grid = getWindSpeedSource();
			if (grid == null || !grid.isValid(false))
			{
				Object notifier[] = new Object[1];
				notifier[0] = gridName;
				ErrorProcessor.notifyError(22105, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
		}

		// The seven initial-state grids are read only by initializeState when default values are
		// off, so they are checked only in that case. Each one is looked up again here because
		// these sources are not cached.
		if (!usesDefaultInitialValues())
		{
			//Validate the liquid water content grid
			gridName = getLiquidWaterContentGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22121, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getLiquidWaterContentSource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22122, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}

			//Validate the energy grid
			gridName = getEnergyGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22110, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getEnergySource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22111, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}

			//Validate the surface temperature grid
			gridName = getSurfaceTemperatureGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22112, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getSurfaceTemperatureSource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22113, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}

			//Validate the albedo grid
			gridName = getAlbedoGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22108, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getAlbedoSource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22109, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}

			//Validate the snow depth grid
			gridName = getSnowDepthGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22106, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getSnowDepthSource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22107, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}

			//Validate the snow water equivalent grid
			gridName = getSnowWaterEquivalentGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22114, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getSnowWaterEquivalentSource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22115, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}

			//Validate the snow temperature grid
			gridName = getSnowTemperatureGridName();
			if (gridName == null || gridName.length() == 0)
			{
				ErrorProcessor.notifyError(22119, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			} else
			{
				ParameterGrid grid = getSnowTemperatureSource();
				if (grid == null || !grid.isValid(false))
				{
					Object notifier[] = new Object[1];
					notifier[0] = gridName;
					ErrorProcessor.notifyError(22120, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}
		}

		//Validate the base class inputs
		int baseErrors = super.sumBandValues(subbasins);

		// Example: 2 errors found here and 1 from the base class give 3. A result of zero means
		// every input that was checked is present and valid.
		return errorCount + baseErrors;
	}

	/**
	 * Seeds one state at time before the run. With default initial values on, the state's
	 * energy-budget values are cleared. Otherwise the seven initial-state grids are read into it
	 * at time. Any failure throws ModelRuntimeException instead of returning a code. Grids already
	 * applied before a failing one stay in the state.
	 */
	public void initializeState(HecTime time, SnowEnergyBudgetState state)
	{
		if (usesDefaultInitialValues())
		{
			//Invalidate all the energy budget grids so that they are initialized
			//Liquid Water Content
			state.clearLiquidWater();

			//Energy
			state.clearPackEnergyAlbedo();

			//Surface Temperature
			state.clearSurfaceTemperature();

			//Albedo
			state.clearAlbedoValues();

			//Snow Depth
			state.getCumulativeLwassSeries();

			//Snow Water Equivalent
			state.clearSnowDepthValuesUnused();

			//Snow Temperature
			state.clearPackTemperature();
		} 
		else
		{
			//Lookup the energy budget grids
			ParameterGrid waterContentSource = getLiquidWaterContentSource();
			// All seven grids are looked up before any is applied. findGrid therefore reports
			// 22100 for every missing name before the single exception thrown below. The grids are
			// then applied in a fixed order, starting with albedo and ending with snow
			// temperature, and the first negative result stops the rest.
			ParameterGrid energySource = getEnergySource();
			ParameterGrid surfaceTemperatureSource = getSurfaceTemperatureSource();
			ParameterGrid albedoSource = getAlbedoSource();
			ParameterGrid snowDepthSource = getSnowDepthSource();
			ParameterGrid sweSource = getSnowWaterEquivalentSource();
			ParameterGrid snowTemperatureSource = getSnowTemperatureSource();

			//Check to see whether the grids exist
			if(
					   albedoSource == null || waterContentSource == null
					|| energySource == null || surfaceTemperatureSource == null
					|| snowDepthSource == null || sweSource == null
					|| snowTemperatureSource == null
			)
				throw new ModelRuntimeException();
			
			//Try to initialize the albedo grid
			if(state.applyAlbedoGrid(time, albedoSource) < 0)
				throw new ModelRuntimeException();
			
			//Try to initialize the water content grid
			if(state.applyLiquidWaterGrid(time, waterContentSource) < 0)
				throw new ModelRuntimeException();
			
			//Try to initialize the energy grid
			if(state.applyPackEnergyGrid(time, energySource) < 0)
				throw new ModelRuntimeException();
			
			//Try to initialize the surface temperature grid
			if(state.applySurfaceTemperatureGrid(time, surfaceTemperatureSource) < 0)
				throw new ModelRuntimeException();
			
			//Try to initialize the snow depth grid
			if(state.applySnowDepthGrid(time, snowDepthSource) < 0)
				throw new ModelRuntimeException();
			
			//Try to initialize the swe grid
			if(state.applySnowDepthValueGrid(time, sweSource) < 0)
				throw new ModelRuntimeException();
			
			//Try to initialize the snow temperature grid
			if(state.applyPackTemperatureGrid(time, snowTemperatureSource) < 0)
				throw new ModelRuntimeException();
		}
	}

	/**
	 * Maps each element, which must be a BasinElement2, to its meteorology subbasin and computes
	 * the list through computeSubbasins. The subbasins keep the order of the elements and are
	 * updated in that order.
	 */
	@Override
	public int computeRate(java.util.List elements, HecTime h, int timeBlock)
	{
		List subbasins = new ArrayList();
		BasinElement2 element;
		Iterator iter = elements.iterator();
		while(iter.hasNext())
		{
			element = (BasinElement2)iter.next();
			subbasins.add(element.getMeteorology());
		}
		
		return computeSubbasins(subbasins, h, timeBlock);
	}

	/**
	 * Reads each needed meteorology grid once, for the window that ends at start and lasts
	 * timeBlock minutes, then applies the same grids to each subbasin's state. If a required grid
	 * cannot be read, the method returns -1 before any state is changed. Example: start 12:00 and
	 * timeBlock 60 give end 11:00, so readGrid reads from 11:00 to 12:00.
	 */
	@Override
	public int computeDepth(java.util.List users, HecTime start, int timeBlock)
	{
		//Get the beginning and ending times of the time block
		HecTime start2 = new HecTime(start);
		// end holds the earlier time. It is passed as readGrid's start, and start2 as readGrid's
		// end.
		HecTime end = new HecTime(start2);
		end.subtractMinutes(timeBlock);
		
		//Read in the gridded data used for computation
		//Air temperature (required)
		GridData airTemperatureGrid = readGrid(getAirTemperatureSource(), 22116, end, start2);
		// A null here also covers a missing source. In that case getAirTemperatureSource has
		// already reported 22100, and readGrid returns null without reporting 22116.
		if (airTemperatureGrid == null)
			return -1;

		//Wind speed grid (required)
		GridData windSpeedGrid = readGrid(getWindSpeedSource(), 22117, end, start2);
		if (windSpeedGrid == null)
			return -1;

		//Atmospheric pressure grid (required)
		GridData atmosphericPressureGrid = readGrid(getAirPressureSource(), 22129, end, start2);
		if (atmosphericPressureGrid == null)
			return -1;

		//Dew point temperature or humidity grid (as required)
		GridData dewPointGrid = null;
		GridData humidityGrid = null;
		
		// Only one of dewPointGrid and humidityGrid is read. Any other vapor pressure type
		// leaves both null when they are passed to compute.
		if (getVaporPressureType().equals(VaporPressureCalculationType.DEW_POINT))
		{
			// Codes 22130 and 22131 tell a failed dew point read apart from a failed humidity
			// read.
			dewPointGrid = readGrid(getDewPointSource(), 22130, end, start2);
			if (dewPointGrid == null)
				return -1;			
		}
		else if (getVaporPressureType().equals(VaporPressureCalculationType.RELATIVE_HUMIDITY))
		{
			humidityGrid = readGrid(getHumiditySource(), 22131, end, start2);
			if (humidityGrid == null)
				return -1;
		}

		//Update the state information for each subbasin, stopping at the first failure
		int retCode = 0;
		// Each item must be a Subbasin whose snow computation is a SnowEnergyBudgetState, as
		// createBand builds. The loop stops at the first negative code and returns it. Otherwise
		// it returns the last state's code, or 0 for an empty list.
		Iterator iter = users.iterator();
		while (iter.hasNext())
		{
			SnowEnergyBudgetState state = (SnowEnergyBudgetState) ((Subbasin) iter.next()).getSnow();

			// The caller's start is passed, not the copy. The dew point or humidity grid that was
			// not chosen arrives as null.
			retCode = state.applyMeteorologyGrids(start, airTemperatureGrid, atmosphericPressureGrid, windSpeedGrid, dewPointGrid, humidityGrid);
			if (retCode < 0)
				break;
		}
		return retCode;
	}

	/**
	 * Reads source over the window from start to end and returns the grid. It returns null when
	 * source is null or the read gives a negative code. Only a failed read is reported here, with
	 * the caller's error code.
	 */
	private GridData readGrid(ParameterGrid source, int error, HecTime start, HecTime end)
	{
		GridData retVal = null;

		if (source != null)
		{
			//Read the grid for the time window
			intContainer retCode = new intContainer();
			retVal = source.getGridWindow(start, end, 2, retCode);

			if (retCode.value < 0)
			{
				// Both times are passed as text, earlier first, so the message shows the window
				// that failed.
				Object[] notifier = new Object[2];
				notifier[0] = start.toString();
				notifier[1] = end.toString();
				ErrorProcessor.notifyError(error, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				retVal = null;
			}
		}

		return retVal;
	}

	//Air temperature
	private ParameterGrid getAirTemperatureSource()
	{
		// The grid is looked up only while the cache is empty. A failed lookup leaves the cache
		// null, so the next call searches again and reports 22100 again. setAirTemperatureGridName
		// clears the cache when the name changes.
		if (airTemperatureSource == null)
			airTemperatureSource = findGrid(getAirTemperatureGridName(), ParameterGridType.TEMPERATURE);
		return airTemperatureSource;
	}

	//Dew point temperature
	private ParameterGrid getDewPointSource()
	{
		// Same lazy lookup for dew point; setDewPointGridName clears the cache.
		if (dewPointSource == null)
			dewPointSource = findGrid(getDewPointGridName(), ParameterGridType.TEMPERATURE);
		return dewPointSource;
	}

	//Relative humidity
	private ParameterGrid getHumiditySource()
	{
		// Same lazy lookup for humidity; setHumidityGridName clears the cache.
		if (humiditySource == null)
			humiditySource = findGrid(getHumidityGridName(), ParameterGridType.HUMIDITY);
		return humiditySource;
	}

	//Air Pressure
	private ParameterGrid getAirPressureSource()
	{
		// Cached in airPressureSource, but the grid is found under atmosphericPressureGridName.
		if (airPressureSource == null)
			airPressureSource = findGrid(getAtmosphericPressureGridName(), ParameterGridType.AIR_PRESSURE);
		return airPressureSource;
	}

	//Wind Speed
	private ParameterGrid getWindSpeedSource()
	{
		// Same lazy lookup for wind speed; setWindSpeedGridName clears the cache.
		if (windSpeedSource == null)
			windSpeedSource = findGrid(getWindSpeedGridName(), ParameterGridType.WIND_SPEED);
		return windSpeedSource;
	}

	//Liquid Water Content
	private ParameterGrid getLiquidWaterContentSource()
	{
		// Not cached. Every call searches again and reports 22100 if nothing is found, so
		// initializeState repeats the search for each state it seeds.
		return findGrid(getLiquidWaterContentGridName(), ParameterGridType.LIQUID_WATER_CONTENT);
	}

	//Energy
	private ParameterGrid getEnergySource()
	{
		// Same uncached lookup, under ENERGY.
		return findGrid(getEnergyGridName(), ParameterGridType.ENERGY);
	}

	//Surface Temperature
	private ParameterGrid getSurfaceTemperatureSource()
	{
		// Same uncached lookup, under TEMPERATURE.
		return findGrid(getSurfaceTemperatureGridName(), ParameterGridType.TEMPERATURE);
	}

	//Albedo
	private ParameterGrid getAlbedoSource()
	{
		// Same uncached lookup, under ALBEDO.
		return findGrid(getAlbedoGridName(), ParameterGridType.ALBEDO);
	}

	//Snow Depth
	private ParameterGrid getSnowDepthSource()
	{
		// Same uncached lookup, under SNOW_DEPTH.
		return findGrid(getSnowDepthGridName(), ParameterGridType.SNOW_DEPTH);
	}

	//Snow Water Equivalent
	private ParameterGrid getSnowWaterEquivalentSource()
	{
		// Same uncached lookup, under SNOW_WATER_EQUIVALENT.
		return findGrid(getSnowWaterEquivalentGridName(), ParameterGridType.SNOW_WATER_EQUIVALENT);
	}

	//Snow Temperature
	private ParameterGrid getSnowTemperatureSource()
	{
		// Same uncached lookup, under TEMPERATURE.
		return findGrid(getSnowTemperatureGridName(), ParameterGridType.TEMPERATURE);
	}

	/**
	 * Looks gridName up under parameterType in the parameter grid manager. Whenever nothing comes
	 * back it reports error 22100 with the type's text and the name. A null or empty name is never
	 * looked up but is still reported. The lookup here uses the grid manager, not
	 * DataManager.findParameterGrid, which builds the GridParameters.
	 */
	private ParameterGrid findGrid(String gridName, ParameterGridType parameterType)
	{
		ParameterGrid retval = null;
		if (gridName != null && gridName.length() > 0)
			retval = DataManager.getParameterGridManager().getGrid(gridName, parameterType);

		if (retval == null)
		{
			Object notifier[] = new Object[2];
			notifier[0] = parameterType.toString();
			notifier[1] = gridName;
			ErrorProcessor.notifyError(22100, notifier, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return retval;
	}

	/**
	 * Renames each input that refers to oldName under type, starting with the base class, and
	 * returns the total number renamed. Each rename goes through the setter, so its GridParameter
	 * is rebuilt, any cached source is cleared, and listeners are told. Example: air and surface
	 * temperature both named T1, renamed to T2 under TEMPERATURE, add 2 to the base count.
	 */
	@Override
	public int replaceParameterGrid(String oldName, String newName, ParameterGridType type)
	{
		//Rename all necessary base class inputs
		int recordsRenamed = super.replaceParameterGrid(oldName, newName, type);
		
		//Rename grid inputs specific to this subclass
		if(type.equals(ParameterGridType.TEMPERATURE))
		{
			String gridName = getAirTemperatureGridName();
			// The four temperature names are tested one after another, so a single call can rename
			// up to four of them.
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setAirTemperatureGridName(newName);
				++recordsRenamed;
			}

			gridName = getDewPointGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setDewPointGridName(newName);
				++recordsRenamed;
			}

			gridName = getSurfaceTemperatureGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setSurfaceTemperatureGridName(newName);
				++recordsRenamed;
			}

			gridName = getSnowTemperatureGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setSnowTemperatureGridName(newName);
				++recordsRenamed;
			}			
		}	
		else if(type.equals(ParameterGridType.AIR_PRESSURE))
		{
			// A type matched by none of these branches, or a name that differs from oldName, adds
			// nothing beyond the base count.
			String gridName = getAtmosphericPressureGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setAtmosphericPressureGridName(newName);
				++recordsRenamed;
			}
		}
		else if(type.equals(ParameterGridType.HUMIDITY))
		{
			String gridName = getHumidityGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setHumidityGridName(newName);
				++recordsRenamed;
			}
		}
		else if(type.equals(ParameterGridType.WIND_SPEED))
		{
			String gridName = getWindSpeedGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setWindSpeedGridName(newName);
				++recordsRenamed;
			}
		}
		else if(type.equals(ParameterGridType.LIQUID_WATER_CONTENT))
		{
			String gridName = getLiquidWaterContentGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setLiquidWaterContentGridName(newName);
				++recordsRenamed;
			}
		}		
		else if(type.equals(ParameterGridType.ENERGY))
		{
			String gridName = getEnergyGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setEnergyGridName(newName);
				++recordsRenamed;
			}
		}						
		else if(type.equals(ParameterGridType.ALBEDO))
		{
			String gridName = getAlbedoGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setAlbedoGridName(newName);
				++recordsRenamed;
			}
		}							
		else if(type.equals(ParameterGridType.SNOW_DEPTH))
		{
			String gridName = getSnowDepthGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setSnowDepthGridName(newName);
				++recordsRenamed;
			}
		}								
		else if(type.equals(ParameterGridType.SNOW_WATER_EQUIVALENT))
		{
			String gridName = getSnowWaterEquivalentGridName();
			if(DataUtil.getNameComparator().equals(oldName, gridName))
			{
				setSnowWaterEquivalentGridName(newName);
				++recordsRenamed;
			}
		}		
		
		return recordsRenamed;		
	}

	/** The same as computeDepth. */
	public int computeSubbasins(List items, HecTime time, int minutes) {
		// computeRate reaches computeDepth through this method after it has mapped elements to
		// subbasins.
		return computeDepth(items, time, minutes);
	}

	/** The same as computeRate. */
	public int computeBasinElements(List items, HecTime time, int minutes) {
		// Elements pass through computeRate, which maps them to subbasins before computeDepth
		// runs.
		return computeRate(items, time, minutes);
	}

	/** The same as getMethod. */
	public SnowMethod getSnowMethod() {
		// writeReport uses this value for its Snow Method Parameters header line.
		return getMethod();
	}
}
