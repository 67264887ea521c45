/*
 * Computes long-wave radiation for one subbasin with the Satterlund formula from air temperature
 * and vapor pressure. Vapor pressure comes from dew point or from relative humidity, following the
 * subbasin's vapor pressure setting. The two coefficients are held here as parameter values, while
 * the temperature and humidity gage names live on the subbasin and are read and written through
 * it. A SatterlundListener relays the subbasin's gage notices back into this object, which passes
 * them on to its own observers. calculate validates gages and coefficients before a run, computeAt
 * fills one interval's value per call, and dispose detaches the listener.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.AirProperties;
import hms.model.met.MetGageType;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressure;
import hms.model.met.VaporPressureCalculationType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** This class contains the data and calculations for the Satterlund Radiation Method.
 */
public class SatterlundRadiation3 extends RadiationBase implements SatterlundLongwave
{
	/**
	 * Leading multiplier of the formula. The constructor gives it 1.08, and computeAt falls back
	 * to the same number when it is undefined.
	 */
	private ParameterValue emissivityCoefficient;
	/**
	 * Divisor of the Kelvin temperature in the vapor pressure exponent. The constructor gives it
	 * 2016, and computeAt falls back to the same number when it is undefined.
	 */
	private ParameterValue temperatureCoefficient;

// listener

	private SatterlundListener listener;

// constructor

	public SatterlundRadiation3(Subbasin subbasin,int count,RadiationType type)
	{
		super(subbasin,count,type);
		// Both coefficients start out defined, so calculate gives no undefined-coefficient warning
		// for a new state.
		emissivityCoefficient = new ParameterValue(Constants.EMISSIVITY_COEFFICIENT,count);
		emissivityCoefficient.setHecValue(new HecDouble(1.08,2));
		temperatureCoefficient = new ParameterValue(Constants.SATTERLUND_TEMPERATURE_COEFFICIENT,count);
		temperatureCoefficient.setHecValue(new HecDouble(2016.0,0));
		// The listener ties this state to the subbasin's gage notices; dispose releases it.
		listener = new SatterlundListener(subbasin,this);
	}

//--------------------------------------------------------------
//	SatterlundRadiation3(SatterlundRadiation3,Subbasin)
//	This is used as a "copy constructor" when met models are
//	copied. It does not copy everything, and relies on the
//	caller to initialize data after the copy operation.
//--------------------------------------------------------------

	public SatterlundRadiation3(SatterlundRadiation3 s,Subbasin subbasin)
	{
		super(s,subbasin);
		// Coefficient values come from the source state, but a new listener is built on the target
		// subbasin, so gage notices come from that subbasin and not the source's.
		emissivityCoefficient = new ParameterValue(s.emissivityCoefficient);
		temperatureCoefficient = new ParameterValue(s.temperatureCoefficient);
		listener = new SatterlundListener(subbasin,this);
	}

//---------------------------------------------------------
//	dispose()
//	remove this from everything
//---------------------------------------------------------

	@Override
	public void dispose()
	{
		// The listener is nulled after unregistering, so a second dispose skips that step.
		if (listener != null)
		{
			listener.unregister();
			listener = null;
		}
		super.dispose();
	}

//---------------------------------------------------------
//	getMethod()
//	returns the enumerated method type.
//---------------------------------------------------------

	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.SATTERLUND;
	}

//---------------------------------------------------------
//	getRequiredSeries()
//	returns a list of time series types that are required
//	as input to the method.
//---------------------------------------------------------

	@Override
	public Set getRequiredSeries()
	{
		// Air temperature is always required. The vapor pressure setting adds dew point or
		// humidity, and any other setting adds nothing more.
		Set set = new HashSet();
		set.add(MetGageType.AIR_TEMPERATURE);
		switch(getVaporPressureCalculationType())
		{
			case DEW_POINT:
				set.add(MetGageType.DEW_POINT_TEMPERATURE);
				break;
			case RELATIVE_HUMIDITY:
				set.add(MetGageType.HUMIDITY);
				break;
		}
		return set;
	}

//---------------------------------------------------------
//	getEmissivityCoefficient()
//	returns a copy of the emissivity coefficient.
//---------------------------------------------------------

	public synchronized ParameterValue getEmissivityCoefficient()
	{
		return new ParameterValue(emissivityCoefficient);
	}

//---------------------------------------------------------
//	setEmissivityCoefficient(String)
//	sets the emissivity coefficient from a string
//---------------------------------------------------------

	public synchronized int setEmissivityCoefficient(String value)
	{
		// Text that matches the current value, ignoring case, counts as no change: nothing is
		// parsed, no observer is told and 0 is returned.
		if (emissivityCoefficient.toString().equalsIgnoreCase(value))
		{
			return 0;
		}
		// The parse result goes back to the caller, and observers are notified whatever it is.
		int ret = emissivityCoefficient.parseValue(value);
		fireEmissivityChanged();
		return ret;
	}

//---------------------------------------------------------
//	setEmissivityCoefficient(HecDouble)
//	sets the emissivity coefficient from a value
//---------------------------------------------------------

	public synchronized int setEmissivityCoefficient(HecDouble value)
	{
		// An equal value returns 0 without marking a change or notifying observers.
		if (emissivityCoefficient.getValue().equals(value))
		{
			return 0;
		}
		int ret = emissivityCoefficient.setHecValue(value);
		fireEmissivityChanged();
		return ret;
	}

//---------------------------------------------------------
//	getTemperatureCoefficient()
//	returns a copy of the temperature coefficient.
//---------------------------------------------------------

	public synchronized ParameterValue getTemperatureCoefficient()
	{
		return new ParameterValue(temperatureCoefficient);
	}

//---------------------------------------------------------
//	setTemperatureCoefficient(String)
//	sets the temperature coefficient from a string
//---------------------------------------------------------

	public synchronized int setTemperatureCoefficient(String value)
	{
		// Same no-change rule as the emissivity string setter: matching text, ignoring case,
		// returns 0 with no notice.
		if (temperatureCoefficient.toString().equalsIgnoreCase(value))
		{
			return 0;
		}
		int ret = temperatureCoefficient.parseValue(value);
		fireTemperatureChanged();
		return ret;
	}

//---------------------------------------------------------
//	setTemperatureCoefficient(HecDouble)
//	sets the temperature coefficient from a value
//---------------------------------------------------------

	public synchronized int setTemperatureCoefficient(HecDouble value)
	{
		// An equal value returns 0 without a notice. Otherwise the new value is stored and the
		// change is fired.
		if (temperatureCoefficient.getValue().equals(value))
		{
			return 0;
		}
		int ret = temperatureCoefficient.setHecValue(value);
		fireTemperatureChanged();
		return ret;
	}

//---------------------------------------------------------
//	collectData(DataCollection)
//	adds any required temperature and humidity gages that are needed.
//---------------------------------------------------------

	@Override
	public void collectData(DataCollection dc)
	{
		// The base class adds its references first. Each gage with a non-empty name then adds a
		// paired data reference of its own type, and a null or empty name adds none.
		super.collectData(dc);

		String name = getAirTemperatureGageName();
		if (name != null && name.length() > 0)
		{
			dc.add(new PairedDataReference(dc,name,TimeSeriesGageType.TEMPERATURE_GAGE));
		}

		name = getHumidityGageName();
		if (name != null && name.length() > 0)
		{
			dc.add(new PairedDataReference(dc,name,TimeSeriesGageType.HUMIDITY));
		}
	}

//---------------------------------------------------------
//	calculate()
//	checks all the current settings in the model to make sure it
//	can be run successfully, and returns the number of errors found.
//---------------------------------------------------------

	@Override
	public int calculate()
	{
		// Each missing gage name and each gage that cannot be found adds one error. A found gage
		// that fails validation adds its own count of problems.
		int nErrors = 0;
		String name;
		TimeSeriesGage dc;

// airtemp gage

		name = getAirTemperatureGageName();
		if (name == null || name.length() == 0)
		{
			++nErrors;
			Object[] args = { getModelName() };
			ErrorProcessor.notifyError(22300,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		}
		else
		{
			// The lookup uses both name and type, so a gage of another type with this name does
			// not satisfy it.
			dc = DataManager.findTimeSeriesGage(name,TimeSeriesGageType.TEMPERATURE_GAGE);
			if (dc == null)
			{
				++nErrors;
				Object[] args = { name };
				ErrorProcessor.notifyError(22301,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			}
			else
			{
				// Only a positive result counts as failure; zero or a negative result passes.
				int res = dc.validate();
				if (res > 0)
				{
					Object[] args = { getModelName() };
					ErrorProcessor.notifyError(22302,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
					nErrors += res;
				}
			}
		}

// humidity gage

		name = getHumidityGageName();
		if (name == null || name.length() == 0)
		{
			++nErrors;
			Object[] args = { getModelName() };
			ErrorProcessor.notifyError(22303,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		}
		else
		{
			dc = DataManager.findTimeSeriesGage(name,TimeSeriesGageType.HUMIDITY);
			if (dc == null)
			{
				++nErrors;
				Object[] args = { name };
				ErrorProcessor.notifyError(22304,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			}
			else
			{
				int res = dc.validate();
				if (res > 0)
				{
					Object[] args = { getModelName() };
					ErrorProcessor.notifyError(22302,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
					nErrors += res;
				}
			}
		}

// constants

		Object[] args = { getSubbasinName() };

		// An undefined coefficient is only a warning and adds no error, because computeAt then
		// uses the default. A defined coefficient that fails its status check is an error.
		if (!emissivityCoefficient.isDefined())
		{
			ErrorProcessor.notifyError(22305,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
		}
		else 
		{
			if (emissivityCoefficient.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(22306,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
		}

		if (!temperatureCoefficient.isDefined())
		{
			ErrorProcessor.notifyError(22307,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
		}
		else 
		{
			if (temperatureCoefficient.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(22308,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
		}

		return nErrors;
	}

//---------------------------------------------------------
//	finishRun()
//	does calculations and cleanup after all the time interval processing.
//---------------------------------------------------------

	@Override
	public int finishRun()
	{
		// Adds nothing after the run beyond what the base class does.
		return super.finishRun();
	}

//---------------------------------------------------------
//	getVaporPressureCalculationType()
//	returns the vapor pressure calculation type of the subbasin
//---------------------------------------------------------

	public VaporPressureCalculationType getVaporPressureCalculationType()
	{
		// Read from the subbasin on every call, so a change there affects both getRequiredSeries
		// and the next computeAt.
		return getSubbasin().getVaporPressureType();
	}

//--------------------------------------------------------------
//	computeAt(int,HecTime,int)
//	does the computation for one set of parameters.
//	count is the current interval to compute
//--------------------------------------------------------------

	@Override
	public int computeAt(int count,HecTime dt,int intervals)
	{
		double airTemp = getAirTemperature(count);
		double ea = -3.4028234663852886E38;
		// Both vapor pressure branches run before the Kelvin conversion below, so the polynomial
		// gets temperatures in the subbasin's own units.
		switch(getVaporPressureCalculationType())
		{
			case DEW_POINT:
				double dewTemp = getDewPoint(count);
				ea = VaporPressure.vaporPressurePolynomial(dewTemp);
				break;
			case RELATIVE_HUMIDITY:
				double rh = getRelativeHumidity(count);
				// Relative humidity is a percentage: saturation pressure at air temperature is
				// scaled by rh/100, so rh 50 halves it.
				ea = VaporPressure.vaporPressurePolynomial(airTemp) * rh / 100.0;
				break;
		}
		// From here on the temperature must be in Kelvin, both in the exponent ratio and in the
		// fourth power.
		airTemp = AirProperties.toKelvin(airTemp);
		double c = 1.08;
		// A defined coefficient overrides the fallback; an undefined one keeps the same default
		// the constructor sets.
		if (emissivityCoefficient.isDefined())
		{
			c = emissivityCoefficient.getValue().value();
		}
		double d = 2016.0;
		if (temperatureCoefficient.isDefined())
		{
			d = temperatureCoefficient.getValue().value();
		}
		// 5.6703728287e-08 is the Stefan-Boltzmann constant
		double rls = c * (1.0 - Math.exp(-Math.pow(ea,(airTemp/d)))) * 5.6703728287e-08 * Math.pow(airTemp,4.0);
		// Example with default coefficients, ea of 1.0 and 283.15 K: ea to any power is 1, 1 −
		// e^−1 ≈ 0.632 and σT⁴ ≈ 364.5, so rls ≈ 1.08 × 0.632 × 364.5 ≈ 248.8 for this interval.
		setValue(count,rls);
		return 0;
	}

//---------------------------------------------------------
//	getAirTemperature(int)
//	returns the dry temperature 
//---------------------------------------------------------

	private double getAirTemperature(int count)
	{
		// Reads the subbasin's value for interval count each time; nothing is cached here.
		return getSubbasin().getAirTemperature(count);
	}

//---------------------------------------------------------
//	getDewPoint(int)
//	returns the dew point 
//---------------------------------------------------------

	private double getDewPoint(int count)
	{
		// Only called on the dew point branch of computeAt.
		return getSubbasin().getDewPointTemperature(count);
	}

//---------------------------------------------------------
//	getRelativeHumidity(int)
//	returns the relative humidity 
//---------------------------------------------------------

	private double getRelativeHumidity(int count)
	{
		// Only called on the relative humidity branch of computeAt, where it is read as a
		// percentage.
		return getSubbasin().getRelativeHumidity(count);
	}

//---------------------------------------------------------
//	getAirTemperatureGageName()
//	returns the name of the dry temperature reference
//---------------------------------------------------------

	public synchronized String getAirTemperatureGageName()
	{
		// Gage names are stored on the subbasin, not in this object. Reads and writes here
		// therefore share state with anything else using that subbasin.
		return getSubbasin().getAirTemperatureGage();
	}

//---------------------------------------------------------
//	getHumidityGageName()
//	returns the name of the humidity reference
//---------------------------------------------------------

	public synchronized String getHumidityGageName()
	{
		return getSubbasin().getRelativeHumidityGage();
	}

//---------------------------------------------------------
//	setAirTemperatureGageName(String)
//	sets the name of the dry temperature reference
//---------------------------------------------------------

	public synchronized void setAirTemperatureGageName(String ref)
	{
		// Sends no notice from here; observers hear of name changes only through
		// fireAirGageNameChanged.
		getSubbasin().setAirTemperatureGage(ref);
	}

//---------------------------------------------------------
//	setHumidityGageName(String)
//	sets the name of the humidity reference
//---------------------------------------------------------

	public synchronized void setHumidityGageName(String ref)
	{
		getSubbasin().setRelativeHumidityGage(ref);
	}

//===========================================================
//	IO Methods
//===========================================================

//---------------------------------------------------------
//	applyToList(List)
//	applies the parameters in the list to this object.
//---------------------------------------------------------

	@Override
	public void applyToList(List records)
	{
		// Records already used by another reader are skipped. Each record consumed here is marked
		// used so later readers skip it.
		setLoading(true);
		int n = records.size();
		// One scratch ParameterValue parses both coefficient strings and passes its value to the
		// value-based setters, so their no-change check and notification still apply.
		ParameterValue pv = new ParameterValue();
		pv.setParseMode(2);
		for(int i=0; i<n; ++i)
		{
			PropertyRecord rec = (PropertyRecord)records.get(i);
			if (rec.used)
			{
				continue;
			}
			// Keys match ignoring case. Unknown keys stay unused and are left for other readers.
			if (rec.key.equalsIgnoreCase("EmissivityCoefficient"))
			{
				pv.parseValue(rec.value);
				setEmissivityCoefficient(pv.getValue());
				rec.used = true;
			}
			else if (rec.key.equalsIgnoreCase("TemperatureCoefficient"))
			{
				pv.parseValue(rec.value);
				setTemperatureCoefficient(pv.getValue());
				rec.used = true;
			}
			else if (rec.key.equalsIgnoreCase("AirTemperatureGageName"))
			{
				setAirTemperatureGageName(rec.value);
				rec.used = true;
			}
			else if (rec.key.equalsIgnoreCase("HumidityGageName"))
			{
				setHumidityGageName(rec.value);
				rec.used = true;
			}
		}
		setLoading(false);
	}

//---------------------------------------------------------
//	writeHeader(PrintWriter)
//	writes the parameters to the output
//---------------------------------------------------------

	@Override
	public int writeHeader(PrintWriter pw)
	{
		// Base header lines come first, then both coefficients at two decimals, then an end line
		// for the short-wave or long-wave block. A type that is neither gets no end line, and the
		// result is always 0.
		super.writeHeader(pw);
		pw.println("     Emissivity Coefficient: " + emissivityCoefficient.format(2));
		pw.println("     Temperature Coefficient: " + temperatureCoefficient.format(2));
		if (isShortWave())
		{
			pw.println("     End Short-Wave Radiation: ");
		}
		else if (isLongWave())
		{
			pw.println("     End Long-Wave Radiation: ");
		}
		return 0;
	}

//===========================================================
//	Listener Firing Methods
//===========================================================

	private void fireEmissivityChanged()
	{
		markChanged();
		List l;
		synchronized(listeners)
		{
			// The list is copied under its lock so observers can be added or removed during the
			// callbacks without disturbing the loop.
			l = new ArrayList(listeners);
		}
		// Every observer receives this same copy of the coefficient.
		ParameterValue p = new ParameterValue(emissivityCoefficient);
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			try
			{
				// Entries that are not RadiationObserver2 fail the cast and are skipped, and the
				// loop goes on with the rest.
				RadiationObserver2 mpm = (RadiationObserver2)it.next();
				mpm.onEmissivityChanged(p);
			}
			catch(ClassCastException cce)
			{
			}
		}

	}

//---------------------------------------------------------
//	fireTemperatureChanged()
//	notifies observers of a temperature coefficient change
//---------------------------------------------------------

	private void fireTemperatureChanged()
	{
		// Same pattern as fireEmissivityChanged, applied to the temperature coefficient.
		markChanged();
		List l;
		synchronized(listeners)
		{
			l = new ArrayList(listeners);
		}
		ParameterValue p = new ParameterValue(temperatureCoefficient);
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			try
			{
				RadiationObserver2 mpm = (RadiationObserver2)it.next();
				mpm.onTemperatureChanged(p);
			}
			catch(ClassCastException cce)
			{
			}
		}

	}

	/**
	 * Called by SatterlundListener when the subbasin reports a name change. Unlike the coefficient
	 * notices, the observer list here comes from getObservers and is copied while that list's lock
	 * is held.
	 */
	final void fireAirGageNameChanged(String name)
	{
		markChanged();
		List l = getObservers();
		synchronized(l)
		{
			l = new ArrayList(l);
		}
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			try
			{
				RadiationObserver2 po = (RadiationObserver2)it.next();
				po.onAirGageNameChanged(name);
			}
			catch(ClassCastException cce)
			{
			}
		}
	}

//---------------------------------------------------------
//	fireHumidityGageNameChanged(String)
//	notifies observers of a humidity gage name change
//---------------------------------------------------------

	final void fireHumidityGageNameChanged(String name)
	{
		// Called by SatterlundListener on a source notice. It uses the same snapshot-and-skip
		// pattern as the air gage notice.
		markChanged();
		List l = getObservers();
		synchronized(l)
		{
			l = new ArrayList(l);
		}
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			try
			{
				RadiationObserver2 po = (RadiationObserver2)it.next();
				po.onHumidityGageNameChanged(name);
			}
			catch(ClassCastException cce)
			{
			}
		}
	}

	/** The state is named after its subbasin. */
	public String getSubbasinName()
	{
		return getName();
	}
}
