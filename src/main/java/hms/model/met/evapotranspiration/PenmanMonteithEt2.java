/*
 * Computes one Penman-Monteith evapotranspiration rate per time step for a subbasin. It reads
 * radiation, air temperature, dew point or relative humidity, and wind speed through the parent
 * Subbasin, then stores the result, multiplied by an area factor, with setRateValue. Gage names
 * and the vapor pressure type live on the parent and this class only forwards them; a
 * PenmanMonteithListener turns parent changes into notify calls that reach each MetWeatherSink
 * task. checkMissingData must run before stepping, because it caches the wind gage's reference
 * height that every step uses. Each step also writes the air temperature into a lazily built
 * series that finish saves.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.GridCell2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.AirProperties;
import hms.model.met.MetComponentType;
import hms.model.met.MetGageType;
import hms.model.met.MetRecord;
import hms.model.met.SnowTaskBase;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.WaterSurfaceType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PenmanMonteithEt2 extends EvapotransSettings
{
	/**
	 * Filled by checkMissingData from the gage names; stepping reads its values through the
	 * parent, not through these fields.
	 */
	private TimeSeriesGage airTemperatureSeries;
	private TimeSeriesGage dewPointSeries;
	private TimeSeriesGage humiditySeries;
	private TimeSeriesGage windSpeedSeries;
	/**
	 * Fixed at 101.325 and never reassigned here; used as the pressure for each step, for percent
	 * saturation and for the gridded cells.
	 */
	private double atmosphericPressure = 101.325;
	/**
	 * Created on first use by getEvapSeries; holds the air temperature seen at each step, not a
	 * rate.
	 */
	private TimeSeriesData evapSeries;
	/**
	 * Multiplies every step's rate; it is 0 until setAreaFactor runs, so any step before that
	 * stores 0.
	 */
	private double areaFactor;
	/**
	 * Wind gage reference height in SI units. It is set only when checkMissingData finds the
	 * height defined and valid; otherwise it keeps its earlier value, which is 0 at first.
	 */
	private double elevation;
	private ParameterValue referenceAlbedo;
	/**
	 * Created by each constructor for the given parent; dispose unregisters it and sets it to
	 * null.
	 */
	private PenmanMonteithListener listener;
	private double lastEt;

/**
 * New settings start with a reference albedo of 0.23, stored under the Constants.REFERENCE_ALBEDO
 * parameter for this index.
 */
public PenmanMonteithEt2(int index, Subbasin parent)
{
	super(index, parent);

	this.referenceAlbedo = new ParameterValue(Constants.REFERENCE_ALBEDO, index);
	this.referenceAlbedo.setHecValue(new HecDouble(0.23, 2));

	this.listener = new PenmanMonteithListener(parent, this);
}

/**
 * Takes the source's albedo but builds a fresh listener bound to the new parent, so the new
 * parent's notifications reach this object and not the source.
 */
public PenmanMonteithEt2(PenmanMonteithEt2 source, Subbasin parent)
{
	super(source, parent);

	this.referenceAlbedo = new ParameterValue(source.referenceAlbedo);

	this.listener = new PenmanMonteithListener(parent, this);
}

/**
 * Setting the listener to null makes a second dispose call do nothing.
 */
@Override
public void dispose()
{
	if (this.listener != null)
	{
		this.listener.unregister();
		this.listener = null;
	}
}

@Override
public EvapotransMethod getMethod()
{
	return EvapotransMethod.PENMAN_MONTEITH;
}

/**
 * Air temperature and wind speed are always required. The vapor pressure type adds either the dew
 * point gage or the humidity gage, and any other type adds neither.
 */
@Override
public Set getBasinSet()
{
	Set set = new HashSet();

	set.add(MetGageType.AIR_TEMPERATURE);

	switch(this.getVaporPressureType())
	{
		case DEW_POINT:
			set.add(MetGageType.DEW_POINT_TEMPERATURE);
			break;
		case RELATIVE_HUMIDITY:
			set.add(MetGageType.HUMIDITY);
			break;
	}

	set.add(MetGageType.WIND_SPEED);

	return set;
}

/**
 * Adds a paired-data reference for every gage name that is set, whatever the vapor pressure type,
 * so an unused dew point or humidity gage is still collected. The dew point gage is looked up as a
 * temperature gage.
 */
@Override
public void collectData(DataCollection dataCollection)
{
	super.collectData(dataCollection);

	String name = this.getTemperatureGageName();
	if ((name != null) && (name.length() > 0))
	{
		dataCollection.add(new PairedDataReference(dataCollection, name, TimeSeriesGageType.TEMPERATURE_GAGE));
	}

	name = this.getDewPointGageName();
	if ((name != null) && (name.length() > 0))
	{
		dataCollection.add(new PairedDataReference(dataCollection, name, TimeSeriesGageType.TEMPERATURE_GAGE));
	}

	name = this.getHumidityGageName();
	if ((name != null) && (name.length() > 0))
	{
		dataCollection.add(new PairedDataReference(dataCollection, name, TimeSeriesGageType.HUMIDITY));
	}

	name = this.getWindSpeedGageName();
	if ((name != null) && (name.length() > 0))
	{
		dataCollection.add(new PairedDataReference(dataCollection, name, TimeSeriesGageType.WINDSPEED));
	}
}

/**
 * Gage names are stored on the parent Subbasin and these accessors only forward to it.
 * Synchronizing on this object does not guard other users of the parent.
 */
public synchronized String getTemperatureGageName()
{
	return getParent().getAirTemperatureGage();
}

public synchronized void setTemperatureGageName(String newName)
{
	getParent().setAirTemperatureGage(newName);
}

public synchronized String getDewPointGageName()
{
	return getParent().getDewPointGage();
}

public synchronized void setDewPointGageName(String newDewPoint)
{
	getParent().setDewPointGage(newDewPoint);
}

public synchronized String getHumidityGageName()
{
	return getParent().getRelativeHumidityGage();
}

public synchronized void setHumidityGageName(String newName)
{
	getParent().setRelativeHumidityGage(newName);
}

public synchronized String getWindSpeedGageName()
{
	return getParent().getWindSpeedGage();
}

public synchronized void setWindSpeedGageName(String newName)
{
	getParent().setWindSpeedGage(newName);
}

/**
 * Returns a new ParameterValue built from the held one, so callers never receive the held instance
 * itself.
 */
public synchronized ParameterValue getReferenceAlbedo()
{
	return new ParameterValue(this.referenceAlbedo);
}

/**
 * Text that equals the current value, ignoring case, returns 0 without parsing or notifying.
 * Otherwise the parse result code is returned, and listener tasks are notified even when parsing
 * reports an error.
 */
public synchronized int setReferenceAlbedo(String newAlbedo)
{
	if (this.referenceAlbedo.toString().equalsIgnoreCase(newAlbedo))
	{
		return 0;
	}

	int answer = this.referenceAlbedo.parseValue(newAlbedo);
	this.notifyAlbedoChanged();
	return answer;
}

/**
 * Follows the same rule as the String overload: an equal HecDouble returns 0 and sends no
 * notification.
 */
public synchronized int setReferenceAlbedo(HecDouble newAlbedo)
{
	if (this.referenceAlbedo.getValue().equals(newAlbedo))
	{
		return 0;
	}
	int answer = this.referenceAlbedo.setHecValue(newAlbedo);
	this.notifyAlbedoChanged();
	return answer;
}

/**
 * Returns the number of problems found; 0 means the step inputs are ready. A missing name or an
 * unresolved gage counts one. A gage whose validate returns a count adds that whole count, so 3
 * bad values add 3. As side effects it caches the gage series and the wind reference height.
 */
@Override
public int checkMissingData()
{
	int errors = 0;
	String name;

	// temperature
	name = this.getTemperatureGageName();
	if (name == null || name.length() == 0)
	{
		errors++;
		Object[] messageArgs = new Object[1];
		messageArgs[0] = this.getDisplayName();
		ErrorProcessor.notifyError(22600, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	}
	else
	{
		this.airTemperatureSeries = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
		if (this.airTemperatureSeries == null)
		{
			errors++;
			Object[] messageArgs = new Object[1];
			messageArgs[0] = this.getDisplayName();
			ErrorProcessor.notifyError(22601, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			int count = this.airTemperatureSeries.validate();
			if (count > 0)
			{
				Object[] messageArgs = new Object[1];
				messageArgs[0] = this.getDisplayName();
				ErrorProcessor.notifyError(22602, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors += count;
			}
		}
	}

	// dew point
	switch (this.getVaporPressureType())
	{
		case DEW_POINT:
			{
				name = this.getDewPointGageName();
				if (name == null || name.length() == 0)
				{
					errors++;
					Object[] messageArgs = new Object[1];
					messageArgs[0] = this.getDisplayName();
					ErrorProcessor.notifyError(22611, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
				else
				{
					this.dewPointSeries = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
					if (this.dewPointSeries == null)
					{
						errors++;
						Object[] messageArgs = new Object[1];
						messageArgs[0] = this.getDisplayName();
						ErrorProcessor.notifyError(22612, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
					else
					{
						int count = this.dewPointSeries.validate();
						if (count > 0)
						{
							Object[] messageArgs = new Object[1];
							messageArgs[0] = this.getDisplayName();
							ErrorProcessor.notifyError(22602, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							errors += count;
						}
					}
				}
			}
			break;

		case RELATIVE_HUMIDITY:
			{
				name = this.getHumidityGageName();
				if (name == null || name.length() == 0)
				{
					errors++;
					Object[] messageArgs = new Object[1];
					messageArgs[0] = this.getDisplayName();
					ErrorProcessor.notifyError(22603, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
				else
				{
					this.humiditySeries = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.HUMIDITY);
					if (this.humiditySeries == null)
					{
						errors++;
						Object[] messageArgs = new Object[1];
						messageArgs[0] = this.getDisplayName();
						ErrorProcessor.notifyError(22604, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
					else
					{
						int count = this.humiditySeries.validate();
						if (count > 0)
						{
							Object[] messageArgs = new Object[1];
							messageArgs[0] = this.getDisplayName();
							ErrorProcessor.notifyError(22602, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							errors += count;
						}
					}
				}
			}
			break;
	}

	// wind speed
	name = this.getWindSpeedGageName();
	if (name == null || name.length() == 0)
	{
		errors++;
		Object[] messageArgs = new Object[1];
		messageArgs[0] = this.getDisplayName();
		ErrorProcessor.notifyError(22605, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	}
	else
	{
		this.windSpeedSeries = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.WINDSPEED);
		if (this.windSpeedSeries == null)
		{
			errors++;
			Object[] messageArgs = new Object[1];
			messageArgs[0] = this.getDisplayName();
			ErrorProcessor.notifyError(22606, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			int count = this.windSpeedSeries.validate();
			if (count > 0)
			{
				Object[] messageArgs = new Object[1];
				messageArgs[0] = this.getDisplayName();
				ErrorProcessor.notifyError(22602, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors += count;
			}
			else
			{
				// The reference height is examined only when the wind series validated with no
				// problems.
				ParameterValue height = this.windSpeedSeries.getReferenceHeight();
				if (!height.isDefined())
				{
					errors++;
					Object[] messageArgs = new Object[2];
					messageArgs[0] = name;
					messageArgs[1] = this.getDisplayName();
					ErrorProcessor.notifyError(22607, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
				else if (height.checkStatus() != 0)
				{
					errors++;
					Object[] messageArgs = new Object[2];
					messageArgs[0] = name;
					messageArgs[1] = this.getDisplayName();
					ErrorProcessor.notifyError(22608, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
				else
				{
					this.elevation = height.getSiValue().value();
				}
			}
		}
	}

	Object[] messageArgs = new Object[1];
	messageArgs[0] = this.getDisplayName();

	// An undefined albedo is only a warning and is not counted; a defined but invalid albedo is an
	// error and counts one.
	if (!this.referenceAlbedo.isDefined())
	{
		ErrorProcessor.notifyError(22623, messageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	else
	{
		if (this.referenceAlbedo.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(22624, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
	}

	return errors;
}

/**
 * Always throws; steps run through computeEtStep and checkTimeWindow instead.
 */
public int computeEvapotranspiration()
{
	throw new UnsupportedOperationException("PenmanMonteithEt.compute()");
}

/**
 * Computes one step: it builds a MetRecord from this step's inputs, runs PenmanMonteithCalc and
 * stores the rate at pairedDataIndex. When the model allows missing data, missing radiation,
 * temperature or wind becomes a default with a warning; otherwise it is reported and thrown as
 * ModelRuntimeException. A missing dew point or humidity always throws.
 */
@Override
public int checkTimeWindow(int pairedDataIndex, HecTime time, int interval)
{
	int error = 0;			//returned error code
	HecTime startTime = new HecTime(time);
    startTime.subtractMinutes(interval);

	MetRecord metRecord = new MetRecord();

	metRecord.setTimestamp(time);				//current time
	metRecord.setIndex(interval);
	metRecord.setDewPoint(this.atmosphericPressure);
	// Albedo is put into the record only when it is defined; otherwise this step leaves the
	// record's albedo unset.
	if (this.referenceAlbedo.isDefined())
	{
		metRecord.setAlbedo(this.referenceAlbedo.getValue().value());
	}

	double tempValue;

	tempValue = this.getParent().getShortWaveRadiation().getLastValue();
	if (tempValue == -3.4028234663852886E38)
	{
		// Missing shortwave radiation becomes 0 when missing data is allowed; longwave below
		// follows the same rule.
		if (this.getParent().getModel().isMissingDataAllowed())
		{
			tempValue = 0.0;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = this.getDisplayName();
			messageArgs[1] = DataUtil.formatTime(time, false);
			ErrorProcessor.notifyError(22613, messageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			Object[] messageArgs = new Object[2];
			messageArgs[0] = this.getDisplayName();
			messageArgs[1] = DataUtil.formatTime(time, false);
			ErrorProcessor.notifyError(22614, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(22614, messageArgs));
		}
	}
	metRecord.setWindSpeed(tempValue);

    tempValue = this.getParent().getLongWaveRadiation().getLastValue();
    if (tempValue == -3.4028234663852886E38)
	{
		if (this.getParent().getModel().isMissingDataAllowed())
		{
			tempValue = 0.0;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = this.getDisplayName();
			messageArgs[1] = DataUtil.formatTime(time, false);
			ErrorProcessor.notifyError(22615, messageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			Object[] messageArgs = new Object[2];
			messageArgs[0] = this.getDisplayName();
			messageArgs[1] = DataUtil.formatTime(time, false);
			ErrorProcessor.notifyError(22616, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(22616, messageArgs));
		}
    }
	metRecord.setSolarRadiation(tempValue);

	tempValue = this.getTemperature(pairedDataIndex);
	if (tempValue == -3.4028234663852886E38)
	{
		if (this.getParent().getModel().isMissingDataAllowed())
		{
			// A missing temperature becomes 15.0 under the missing-data option, and that
			// substituted value flows into the record and the series.
			tempValue = 15.0;
		    Object[] messageArgs = new Object[3];
 		    messageArgs[0] = this.getTemperatureGageName();
 	        messageArgs[1] = this.getDisplayName();
	        messageArgs[2] = DataUtil.formatTime(time, false);
            ErrorProcessor.notifyError(22617, messageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			Object[] messageArgs = new Object[3];
			messageArgs[0] = this.getTemperatureGageName();
			messageArgs[1] = this.getDisplayName();
			messageArgs[2] = DataUtil.formatTime(time, false);
			ErrorProcessor.notifyError(22618, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(22618, messageArgs));
		}
	}
	metRecord.setPrimaryLow(tempValue);
	// Records the temperature, after any substitution, at the same index as the rate.
	this.getEvapSeries().setValue(pairedDataIndex, tempValue);
	this.setLastEt(tempValue);

	switch(this.getVaporPressureType())
	{
		case DEW_POINT:
			// Saved before tempValue is reused for the dew point, because percent saturation needs
			// both values.
			double airTemperature = tempValue;
			tempValue = this.getDewPoint(pairedDataIndex);
			if (tempValue == -3.4028234663852886E38)
			{
				Object[] messageArgs = new Object[3];
				messageArgs[0] = this.getDewPointGageName();
				messageArgs[1] = this.getDisplayName();
				messageArgs[2] = DataUtil.formatTime(time, false);
				ErrorProcessor.notifyError(22619, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(22619, messageArgs));
			}

			// compute percent saturation
			tempValue = AirProperties.percentSaturation(airTemperature, tempValue, this.atmosphericPressure, WaterSurfaceType.WATER);
			metRecord.setTertiaryLow(tempValue);
			break;

		case RELATIVE_HUMIDITY:
			tempValue = this.getHumidity(pairedDataIndex);
			if (tempValue == -3.4028234663852886E38)
			{
				Object[] messageArgs = new Object[3];
				messageArgs[0] = this.getHumidityGageName();
				messageArgs[1] = this.getDisplayName();
				messageArgs[2] = DataUtil.formatTime(time, false);
				ErrorProcessor.notifyError(22620, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(22620, messageArgs));
			}

			// relative humidity
			metRecord.setTertiaryLow(tempValue);
			break;
	}

	// getWindSpeed already returns m/s; a missing wind speed becomes 0 when allowed.
	tempValue = this.getWindSpeed(pairedDataIndex);
	if (tempValue == -3.4028234663852886E38)
	{
		if (this.getParent().getModel().isMissingDataAllowed())
		{
			tempValue = 0.0;
			Object[] messageArgs = new Object[3];
			messageArgs[0] = this.getWindSpeedGageName();
			messageArgs[1] = this.getDisplayName();
			messageArgs[2] = DataUtil.formatTime(time, false);
			ErrorProcessor.notifyError(22621, messageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			Object[] messageArgs = new Object[3];
			messageArgs[0] = this.getWindSpeedGageName();
			messageArgs[1] = this.getDisplayName();
			messageArgs[2] = DataUtil.formatTime(time, false);
			ErrorProcessor.notifyError(22622, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(22622, messageArgs));
		}
	}
	metRecord.setSecondaryLow(tempValue);
	metRecord.setSecondaryHigh(this.elevation);

	// Rate = et * areaFactor; for example, et 0.4 with an area factor of 0.25 stores 0.1.
	double et = PenmanMonteithCalc.computePenmanMonteith(metRecord);
	this.setRateValue(pairedDataIndex, et * this.getAreaFactor());

	// error is never changed, so every normal return is 0 and failures surface only as exceptions.
	return error;
}

private void setLastEt(double value)
{
	this.lastEt = value;
}

public double getLastEt()
{
	return this.lastEt;
}

/**
 * Saves the air temperature series in the current unit system.
 */
@Override
public void finish()
{
	this.getEvapSeries().saveResults(this.getUnitSystem());
}

@Override
public void prepare()
{
}

/**
 * Reads this method's properties from a parsed list, with updating switched off while the setters
 * run and switched back on afterwards. Keys match ignoring case. Records already used are skipped,
 * matched records are marked used, and unknown keys stay unused. An EndEt record ends the loop and
 * leaves later records for other readers.
 */
@Override
public void attach(List properties)
{
	this.setUpdating(false);

	for (Iterator i = properties.iterator(); i.hasNext(); )
	{
		PropertyRecord record = (PropertyRecord)i.next();
		if (record.used)
		{
			continue;
		}

		if (record.key.equalsIgnoreCase("AirTemperatureGageName"))
		{
			this.setTemperatureGageName(record.value);
			record.used = true;
			continue;
		}
		else if (record.key.equalsIgnoreCase("DewPointGageName"))
		{
			this.setDewPointGageName(record.value);
			record.used = true;
			continue;
		}
		else if (record.key.equalsIgnoreCase("HumidityGageName"))
		{
			this.setHumidityGageName(record.value);
			record.used = true;
			continue;
		}
		else if (record.key.equalsIgnoreCase("WindSpeedGageName"))
		{
			this.setWindSpeedGageName(record.value);
			record.used = true;
			continue;
		}
		else if (record.key.equalsIgnoreCase("VaporPressureType"))
		{
			this.setVaporPressureType(VaporPressureCalculationType.fromString(record.value));
			record.used = true;
			continue;
		}
		else if (record.key.equalsIgnoreCase("ReferenceAlbedo"))
		{
			// Parsed into a temporary ParameterValue with parse mode 2, then applied through the
			// HecDouble setter, so an unchanged albedo sends no notification.
			ParameterValue pv = new ParameterValue();
			pv.setParseMode(2);
			pv.parseValue(record.value);
			this.setReferenceAlbedo(pv.getValue());
			record.used = true;
			continue;
		}
		else if (record.key.equalsIgnoreCase("EndEt"))
		{
			record.used = true;
			break;
		}
	}

	this.setUpdating(true);
}

/**
 * Writes only the albedo block and returns 0; gage names and the vapor pressure type belong to the
 * parent and are not written here.
 */
@Override
public synchronized int write(PrintWriter file)
{
	file.println();
	file.println("     Begin Et: ");
	file.println("     Reference Albedo: " + this.referenceAlbedo.format(2));
	file.println("     End Et:");

	return 0;
}

@Override
public boolean isEnabled()
{
	return true;
}

@Override
public void setAreaFactor(double factor)
{
	this.areaFactor = factor;
}

private double getAreaFactor()
{
	return this.areaFactor;
}

/**
 * Each step is just checkTimeWindow; elapstedTime is the step interval in minutes.
 */
@Override
public int computeEtStep(int pairedDataIndex, HecTime time, int elapstedTime)
{
	return this.checkTimeWindow(pairedDataIndex, time, elapstedTime);
}

public VaporPressureCalculationType getVaporPressureType()
{
	return getParent().getVaporPressureType();
}

public void setVaporPressureType(VaporPressureCalculationType value)
{
	getParent().setVaporPressureType(value);
}

private double getTemperature(int pairedDataIndex)
{
	return getParent().getAirTemperature(pairedDataIndex);
}

private double getDewPoint(int pairedDataIndex)
{
	return getParent().getDewPointTemperature(pairedDataIndex);
}

private double getHumidity(int pairedDataIndex)
{
	return getParent().getRelativeHumidity(pairedDataIndex);
}

/**
 * Multiplying by 1/3.6 turns, for example, 36 into 10.
 */
private double getWindSpeed(int pairedDataIndex)
{
	// km/h to m/s
	return getParent().getWindSpeed(pairedDataIndex) * 0.2777777777777778;
}

/**
 * Pushes this step's air temperature, humidity, wind speed, fixed pressure and albedo to every
 * cell of basinCell. Each cell must hold a GriddedPenmanMonteithEt, or the cast throws
 * ClassCastException. The inputs are read once and shared by all cells, humidity is read whatever
 * the vapor pressure type, and no missing-value check or area factor is applied here.
 */
public void computeBasinEt(hms.model.basin.GridCell basinCell, int pairedDataIndex, HecTime currentTime, int interval)
{
    HecTime startTime = new HecTime(currentTime);
    startTime.subtractMinutes(interval);

	double airTemperatureC = getTemperature(pairedDataIndex);
    double humidityPercent = getHumidity(pairedDataIndex);
	double windSpeedMS = getWindSpeed(pairedDataIndex);


	for (Iterator iter = basinCell.getCellList().iterator(); iter.hasNext(); )
	{
		GridCell2 cell = (GridCell2)iter.next();
		GriddedPenmanMonteithEt nwsPenMon = (GriddedPenmanMonteithEt)cell.getEvapotranspiration();

		nwsPenMon.setTemperature(airTemperatureC);

		nwsPenMon.setHumidity(humidityPercent);

		nwsPenMon.setWindSpeed(windSpeedMS);

		nwsPenMon.setPressure(this.atmosphericPressure);

		nwsPenMon.setAlbedo(this.referenceAlbedo.getValue().value());
	}

    // Records the air temperature for this index, as checkTimeWindow does.
    this.getEvapSeries().setValue(pairedDataIndex, airTemperatureC);
}

/**
 * Calls pruneTasks, then iterates the list from copyListeners, so every task gets the same new
 * ParameterValue. Tasks that are not MetWeatherSink are skipped by catching the failed cast.
 */
private void notifyAlbedoChanged()
{
	this.pruneTasks();
	List tasks = this.copyListeners();
	ParameterValue value = new ParameterValue(this.referenceAlbedo);
	for (Iterator iter = tasks.iterator(); iter.hasNext(); )
	{
		SnowTaskBase task = (SnowTaskBase)iter.next();
		try
		{
			((MetWeatherSink)task).setReferenceAlbedo(value);
		}
		catch(ClassCastException ex)
		{}
	}
}

/**
 * Called from the listener's onNameSet; forwards the new air temperature gage name to each
 * MetWeatherSink task, in the same way as notifyAlbedoChanged.
 */
final void notifyAirTemperatureGage(String name)
{
	this.pruneTasks();
	List tasks = this.copyListeners();
	for (Iterator iter = tasks.iterator(); iter.hasNext(); )
	{
		SnowTaskBase task = (SnowTaskBase)iter.next();
		try
		{
			((MetWeatherSink)task).setTemperatureGageName(name);
		}
		catch(ClassCastException ex)
		{}
	}
}

/**
 * Called from onUnitSet; forwards the dew point gage name in the same way.
 */
final void notifyDewPointGage(String name)
{
	this.pruneTasks();
	List tasks = this.copyListeners();
	for (Iterator iter = tasks.iterator(); iter.hasNext(); )
	{
		SnowTaskBase task = (SnowTaskBase)iter.next();
		try
		{
			((MetWeatherSink)task).setDewPointGageName(name);
		}
		catch(ClassCastException ex)
		{}
	}
}

/**
 * Called from onSourceSet; forwards the humidity gage name in the same way.
 */
final void notifyHumidityGage(String name)
{
	this.pruneTasks();
	List tasks = this.copyListeners();
	for (Iterator iter = tasks.iterator(); iter.hasNext(); )
	{
		SnowTaskBase task = (SnowTaskBase)iter.next();
		try
		{
			((MetWeatherSink)task).setHumidityGageName(name);
		}
		catch(ClassCastException ex)
		{}
	}
}

/**
 * Called from onTypeSet; forwards the wind speed gage name in the same way.
 */
final void notifyWindSpeedGage(String name)
{
	this.pruneTasks();
	List tasks = this.copyListeners();
	for (Iterator iter = tasks.iterator(); iter.hasNext(); )
	{
		SnowTaskBase task = (SnowTaskBase)iter.next();
		try
		{
			((MetWeatherSink)task).setWindSpeedGageName(name);
		}
		catch(ClassCastException ex)
		{}
	}
}

/**
 * Called from onVaporPressureSet; forwards the new vapor pressure type in the same way.
 */
void notifyVaporPressureType(VaporPressureCalculationType type)
{
	this.pruneTasks();
	List tasks = this.copyListeners();
	for (Iterator iter = tasks.iterator(); iter.hasNext(); )
	{
		SnowTaskBase task = (SnowTaskBase)iter.next();
		try
		{
			((MetWeatherSink)task).setVaporPressureType(type);
		}
		catch(ClassCastException ex)
		{}
	}
}

	@Override
	public MetComponentType getComponentType()
	{
		return MetComponentType.penmanMonteithEvapotranspiration;
	}

	@Override
	public void applyCount(int value)
	{
		// The series is refreshed after the superclass, so both use the new count.
		super.applyCount(value);
		this.getEvapSeries().refresh(value);
	}

	@Override
	public List listFor(String partName)
	{
		// Adds the stored series, labeled as air temperature, only once the series exists.
		List list = super.listFor(partName);

	    HmsTimeSeries evapSeries = this.getEvapSeries().getSeries();
	    if (evapSeries != null)
	    {
		    evapSeries.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
			list.add(evapSeries);
		}

		return list;
	}

	@Override
	public List createList()
	{
		List list = super.createList();

		// Advertises the air temperature type that listFor supplies.
		list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));

		return list;
	}

	@Override
	public void setWindow(String fileName, String bPart, String fPart)
	{
		super.setWindow(fileName, bPart, fPart);
		// The C part always comes from DataUtil.airTemperatureCPart, whatever parts are passed.
		this.getEvapSeries().setPathnameParts(fileName, bPart, DataUtil.airTemperatureCPart(), fPart);
	}

	@Override
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
	{
		// Keeps the series time window matched to the superclass window.
		super.setTimeWindow(startTime, endTime, interval);
		this.getEvapSeries().setTimeWindow(startTime, endTime, interval);
	}

	/**
	 * Built on first use as a period-average series shown in DEG C or DEG F. Every step, finish
	 * and window call goes through this method, so nothing else reads the field directly.
	 */
	private TimeSeriesData getEvapSeries()
	{
		if (this.evapSeries == null)
		{
			this.evapSeries = new TimeSeriesData(
					DssDataType.PER_AVER,
					2, new UnitValue("DEG C", "DEG F", true)
				);
		}

		return this.evapSeries;
	}

	/** The same as getMethod. */
	public EvapotransMethod getMethodType() {
		return getMethod();
	}

	/** The same as attach. */
	public void setProperties(List p0) {
		attach(p0);
	}

	/** The same as checkMissingData. */
	protected int validate() {
		return checkMissingData();
	}
}
