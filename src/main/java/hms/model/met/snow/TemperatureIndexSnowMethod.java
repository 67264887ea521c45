/*
 * Runs the temperature-index snow method for one subbasin: it holds a lapse rate, an index
 * precipitation and a list of elevation bands, and it names a temperature gage that is stored on
 * the subbasin. setList builds this state from property records and validate checks it.
 * computeSnowGrids spreads the subbasin's air temperature to each grid element, adjusted by the
 * lapse rate for the element's height above the gage. Changes are pushed to copies of the listener
 * list, and a listener whose type does not fit the expected cast is skipped. dispose leaves bands
 * null, so band methods must not run afterwards.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Parameterized;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement3;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetGageType;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TemperatureIndexSnowMethod extends SnowModelBase implements SnowListener2,Parameterized,SnowMetParams
{

/**
 * Template for every instance's lapse rate: range -15 to 15, four decimals, with units DEG C/1000
 * M in one system and DEG F/1000 FT in the other.
 */
private static final ModelParameter defaultLapseRate=new ModelParameter(TemperatureIndexParameterType.LAPSE_RATE
		,new ParameterValue(-15.,15.,4,DimensionType.OTHER_DIMENSION,"DEG C/1000 M","DEG F/1000 FT"));

private ModelParameter lapseRate;

/**
 * Holds TemperatureIndexElevationBand objects in insertion order; it is null after dispose.
 */
private List bands;
private ParameterValue indexPrecipitation;
/**
 * Filled on first use by getTemperatureGageData.
 */
private TimeSeriesGage temperatureGage;
private TemperatureIndexSnowListener listener;



public TemperatureIndexSnowMethod(int precision,Subbasin p,SnowModel l)
{
	super(precision,p,l);
	// Gage and name events on the subbasin reach notifyTemperatureGage and notifyDataChanged
	// through this listener.
	this.listener=new TemperatureIndexSnowListener(p,this);
	// Starts from the default parameter, then takes this method's unit system and unit owner.
	lapseRate=new ModelParameter(defaultLapseRate);
	lapseRate.setUnitSystem(precision);
	lapseRate.setUnit(this);
	indexPrecipitation = new ParameterValue(Constants.INDEX_PRECIPITATION,precision);
	bands = new ArrayList();
}

/**
 * Copies the lapse rate, the index precipitation and every band, giving each band this method as
 * owner; the listener and gage cache start fresh.
 */
public TemperatureIndexSnowMethod(TemperatureIndexSnowMethod e,Subbasin p,SnowModel l)
{
	super(e,p,l);
	this.listener = new TemperatureIndexSnowListener(p,this);
	this.lapseRate = new ModelParameter(e.getLapseRateParameter());
	this.indexPrecipitation = new ParameterValue(e.getIndexPrecipitation());
	bands = new ArrayList();
	int l1 = e.bands.size();
	for(int k = 0;k < l1;k++)
	{
		TemperatureIndexElevationBand i = (TemperatureIndexElevationBand) e.bands.get(k);
		bands.add(new TemperatureIndexElevationBand(i,this));
	}

}

/**
 * Unregisters the listener, then releases each band before the list is cleared and nulled; the
 * base class is disposed last.
 */
@Override public void dispose()
{
	if(this.listener != null)
	{
		listener.unregister();
		this.listener = null;
	}
	int l = bands.size();
	for(int k = 0;k < l;k++)
		((TemperatureIndexElevationBand) bands.get(k)).release();

	bands.clear();
	bands = null;
	super.dispose();
}

@Override
public SnowMethod getSnowMethod()
{
	return SnowMethod.TEMPERATURE_INDEX;
}

@Override
public Set getMethods()
{
	Set s = new HashSet();
	s.add(MetGageType.AIR_TEMPERATURE);
	return s;
}

@Override
public HecDouble readValue(ParameterValue e)
{
	HecDouble v = new HecDouble(e.getValue());
	// Only a lapse rate in system 2 changes; a value from any other system comes back as read.
	if(e.getSystem() != 1)
		if(e.getModel().equals(TemperatureIndexParameterType.LAPSE_RATE))
		{
			double val = e.getValue().value();
			int p = e.getValue().precision();
			// convert the lapse rate between unit systems
			if(e.getSystem() == 2)
			{
				// Any nonzero value is scaled by 1.8 × 0.3048 = 0.54864, so 10 becomes 5.4864;
				// zero is set directly.
				if(val == 0.) v.set(val,p);
				else v.set((val * 1.8) * .3048,p);
			}
		}
	return v;
}

@Override
public HecDouble readAlternateValue(ParameterValue e)
{
	HecDouble v = new HecDouble(e.getValue());
	// The inverse of readValue, applied only to a lapse rate in system 1.
	if(e.getSystem() != 2)
		if(e.getModel().equals(TemperatureIndexParameterType.LAPSE_RATE))
		{
			double val = e.getValue().value();
			int p = e.getValue().precision();
			// convert the lapse rate between unit systems
			if(e.getSystem() == 1)
			{
				// A nonzero value is divided by 0.3048 and multiplied by 5/9, so 5.4864 becomes 18
				// and then 10.
				if(val == 0.) v.set(val,p);
				else v.set((val / .3048) * (5. / 9.),p);
			}
		}
	return v;
}

@Override public boolean isGridded()
{
	return true;
}

public synchronized String getCumulativeLwassSeries()
{
	int l = getBandList().size();
	// Names one past the last band: with 3 bands this returns "Band 4", or the next name no band has.
	while(findBand("Band" + ' ' + (l + 1)) != null) l++;
	return "Band" + ' ' + (l + 1);
}

/**
 * Returns an existing band whose name matches under the shared name comparator; otherwise it
 * creates, appends and announces a new one.
 */
public synchronized TemperatureIndexElevationBand addBand(String name)
{
	int l = bands.size();
	for(int k = 0;k < l;k++)
	{
		TemperatureIndexElevationBand b = (TemperatureIndexElevationBand) bands.get(k);
	    if(DataUtil.getNameComparator().equals(b.getName(),name)) return b;
	}
	TemperatureIndexElevationBand b = new TemperatureIndexElevationBand(this);
	// The band is named from its index, so a requested "Band N" is given index N.
	b.setIndex(name.matches("Band \\d{1,9}") ? Integer.parseInt(name.substring(5)) : l + 1);
	bands.add(b);
	// The parent is told b.getName(), which comes from the index and so can differ from a
	// requested name that is not of the "Band N" form. Without a parent model, only the local list
	// changes.
	if(getParentModel() != null) getParentModel().addBandItem(getSubbasin(),b.getName());
	setModified();
	return b;
}

/**
 * A linear scan that returns the first band whose name matches, or null.
 */
public synchronized TemperatureIndexElevationBand findBand(String g)
{
	int l = bands.size();
	for(int k = 0;k < l;k++)
	{
		TemperatureIndexElevationBand b = (TemperatureIndexElevationBand) bands.get(k);
	    if(DataUtil.getNameComparator().equals(b.getName(),g)) return b;
	}
	return null;
}

/** Return null if there are no bands (!) */
public synchronized List getAirTempSeries()
{
	if(bands == null) return null;
	if(bands != null && bands.size() == 0) return null;
	// A fresh Vector on each call, holding band names in list order.
	List l = new Vector();
	for(int k = 0;k < bands.size();k++)
	{
		l.add(((TemperatureIndexElevationBand) bands.get(k)).getName());
	}
	return l;
}

@Override
public synchronized List getBands()
{
	// A copy of the list, so callers can add or remove entries without changing bands; the band
	// objects themselves are shared.
	List l = null;
	l = new ArrayList(bands);
	return l;
}

private synchronized List getBandList()
{
	// Returns the live list, used by getCumulativeLwassSeries under the same lock.
	return bands;
}

/**
 * Removes only the first band with a matching name and does nothing when none matches. The parent
 * is told the requested name g.
 */
public synchronized void removeBand(String g)
{
	TemperatureIndexElevationBand b;
	int l = bands.size();
	for(int k = 0;k < l;k++)
	{
		b = (TemperatureIndexElevationBand) bands.get(k);
	    if(DataUtil.getNameComparator().equals(b.getName(),g))
		{
			bands.remove(b);
			if(getParentModel() != null) getParentModel().removeBandItem(getSubbasin(),g);
			setModified();
			// The break is required: after the removal the list is one shorter than l, so
			// continuing would read past its end.
			break;
		}
	}
}

/**
 * Pushes the unit system to the lapse rate, the index precipitation and each band, after the base
 * class.
 */
@Override
public synchronized void setMode(int mode)
{
	super.setMode(mode);
	lapseRate.setUnitSystem(mode);
	indexPrecipitation.setPrecision(mode);
	int l = bands.size();
	for(int k = 0;k < l;k++)
	{
		((TemperatureIndexElevationBand) bands.get(k)).setPrecision(mode);
	}
}

@Override public void sendMessage(String s,String c,String v)
{
	// The base class gets the message first, then each band in list order.
	super.sendMessage(s,c,v);
	int l = bands.size();
	for(int k = 0;k < l;k++)
	{
		((TemperatureIndexElevationBand) bands.get(k)).sendMessage(s,c,v);
	}
}

@Override public void sendTimes(HecTime start,HecTime end,int p)
{
	// The base class gets the times first, then each band in list order.
	super.sendTimes(start,end,p);
	int l = bands.size();
	for(int k = 0;k < l;k++)
	{
		((TemperatureIndexElevationBand) bands.get(k)).sendTimes(start,end,p);
	}
}

private ModelParameter getLapseRateParameter()
{
	return this.lapseRate;
}

public synchronized ParameterValue getLapseRate()
{
	// Callers get a new ParameterValue built from the parameter's value, not the ModelParameter
	// itself.
	return new ParameterValue(getLapseRateParameter().getValue());
}

/**
 * Returns -3 when the text is not a number. It returns 0 without notifying when setFromString
 * reports false, and 0 after notifying listeners on success.
 */
public synchronized int setLapseRateFromString(String s)
{
	try
	{
		if(!lapseRate.setFromString(s)) return 0;
	}
	catch(NumberFormatException e)
	{
		return -3;
	}
	notifyTask(lapseRate);
	return 0;
}

/** The lapse rate typed in the subbasin's snow editor. */
@Override
public int setLapseRate(String s)
{
	return setLapseRateFromString(s);
}

public synchronized int setLapseRateValue(HecDouble d)
{
	// An equal value returns 0 with no notification; otherwise listeners are notified whatever
	// status assignFromDouble returns.
	if(lapseRate.getValue().getValue().equals(d)) return 0;
	int status = 0;
	status = lapseRate.assignFromDouble(d);
	notifyTask(lapseRate);
	return status;
}

@Override
public synchronized ParameterValue getIndexPrecipitation()
{
	return new ParameterValue(this.indexPrecipitation);
}

public synchronized int setIndexPrecipitationFromString(String s)
{
	// Text equal to the current value, ignoring case, is a no-op returning 0. Otherwise listeners
	// are notified even when parsing fails, and the parse status is returned.
	if(this.indexPrecipitation.toString().compareToIgnoreCase(s) == 0) return 0;
	int status;
	status = this.indexPrecipitation.parseValue(s);
	notifyParameterChanged();
	return status;
}

/** The index precipitation typed in the subbasin's snow editor. */
@Override
public int setIndexPrecipitation(String s)
{
	return setIndexPrecipitationFromString(s);
}

public synchronized int setIndexPrecipitationValue(HecDouble d)
{
	// An equal value returns 0; otherwise listeners are notified and the status from setHecValue
	// is returned.
	if(this.indexPrecipitation.getValue().equals(d)) return 0;
	int status;
	status = indexPrecipitation.setHecValue(d);
	notifyParameterChanged();
	return status;
}

public synchronized String getTemperatureGageName()
{
	// The gage name lives on the subbasin, so every method on that subbasin shares it.
	return getSubbasin().getTemperatureGage();
}

public synchronized void setTemperatureGageName(String s)
{
	getSubbasin().setTemperatureGage(s);
}

@Override
public int validate()
{
	// Adds the lapse rate, gage and band checks to the base count, raising one message for each
	// problem found.
	int errors = super.validate();

	ParameterValue t = getLapseRateParameter().getValue();

	// -- 1, temperature lapse rate
	if(!t.isDefined())
	{
		ErrorProcessor.notifyError(21406,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		errors++;
	}
	else
		if(t.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21407,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			errors++;
		}

	// -- 2, temperature gage
	String name = getTemperatureGageName();
	if(name == null || name.length() == 0)
	{
		ErrorProcessor.notifyError(21405,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		errors++;
	}
	else
	{

		// The gage is looked up afresh here, not through the temperatureGage cache.
		TimeSeriesGage tx = DataManager.findTimeSeriesGage(name,TimeSeriesGageType.TEMPERATURE_GAGE);
		if(tx == null)
		{
			ErrorProcessor.notifyError(21409,new Object[] { name,getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else
		{
			int gageErrors = tx.validate();
			if(gageErrors > 0)
			{
				ErrorProcessor.notifyError(21410,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				// The gage's full error count is added, not just one.
				errors += gageErrors;
			}
			if(!tx.getElevation().isDefined())
			{
				ErrorProcessor.notifyError(21412,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else if(tx.getElevation().checkStatus() != 0)
			{
				ErrorProcessor.notifyError(21413,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
	}

	// -- 3, elevation bands
	int nbands = bands.size();
	if(nbands == 0)
	{
		ErrorProcessor.notifyError(21401,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		errors++;
	}

	// band percentages must add up to 100
	double total = 0.;
	// Each band's own errors are counted, and only bands with a defined percent area add to the
	// total.
	for(int k = 0;k < nbands;k++)
	{
		TemperatureIndexElevationBand b = (TemperatureIndexElevationBand) bands.get(k);
		errors += b.validate();
		if(b.getPercentArea().isDefined())
		{
			total += b.getPercentArea().getValue2();
		}
	}
	// A tolerance of 0.001 is allowed: areas of 40, 35 and 25 pass, while 40 and 35 (total 75)
	// fail. With no bands the total is 0, so both 21401 and 21414 are reported.
	if(Math.abs(total - 100.) > .001)
	{
		ErrorProcessor.notifyError(21414,new Object[] { getElementName() },ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		errors++;
	}

	return errors;
}

/** The subbasin's count of errors, which the met model's sumBandValues adds up before a run. */
@Override
public int getResultCount()
{
	// Each call reruns validate, so its messages are posted again.
	return validate();
}

@Override
public void startRun()
{
	super.startRun();
}

@Override
public void setTime(HecTime t,boolean start)
{
}

/**
 * Returns the temperature gage's elevation. When the gage cannot be found, it reports 21402 and
 * returns a new GAGE_ELEVATION value in this unit system.
 */
public ParameterValue getTemperatureValues()
{
	TimeSeriesGage a = getTemperatureGageData();
	if(temperatureGage == null)
	{
		ErrorProcessor.notifyError(21402,new Object[] { getTemperatureGageName(),getElementName() }
				,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		return new ParameterValue(Constants.GAGE_ELEVATION,getUnitSystem());
	}
	return a.getElevation();
}

private double getGageValue(int step)
{
	// The temperature for a time step comes from the subbasin by step index, not from the gage
	// object.
	return getSubbasin().getAirTemperature(step);
}

protected TimeSeriesGage getTemperatureGageData()
{
	// The first call looks the gage up by its current name and keeps the result; a failed lookup
	// leaves null, so the next call searches again.
	if(temperatureGage == null)
		temperatureGage = DataManager.findTimeSeriesGage(getTemperatureGageName(),TimeSeriesGageType.TEMPERATURE_GAGE);
	return temperatureGage;
}

/**
 * The gage elevation is read once per call and then applied to every element. For example, a value
 * of 2.0, an lr of -6.5, a gage at 1000 m and a cell at 1500 m give 2.0 + (-6.5 × 500 / 1000) =
 * -1.25. Each element's transform must be a TemperatureIndexSnowPack, or the cast throws.
 */
@Override
public int computeSnowGrids(List elements,int step,HecTime t,int timeStepMinutes)
{
	// gage temperature for this time slot
	double value = getGageValue(step);

	// gage elevation and lapse rate
	double elev,elev0;
	elev = metres(getTemperatureValues());
   double lr = getLapseRate().getSiValue().value();

	// member element assignment
	Iterator z = elements.iterator();
	BasinElement3 e;
   	while (z.hasNext())
	{
		e = (BasinElement3)z.next();
		elev0 = metres(e.getCellQuantity());
		((TemperatureIndexSnowPack) e.getTransform()).setAirTemperature(value + lr*(elev0-elev)/1000.);
	}
	return 0;   
}

/**
 * @return the elevation in metres: a gage's and a band's elevation have no unit of their own, so
 *         one in an English unit system is in feet
 */
private static double metres(ParameterValue elevation)
{
	// The number is re-read as a SNOW_ELEVATION in the same system, so getSiValue converts it;
	// 5000 feet yields 1524.
	return new ParameterValue(Constants.SNOW_ELEVATION,elevation.getSystem(),elevation.getValue().value()).getSiValue().value();
}

@Override
public synchronized int writeReport(PrintWriter p)
{
	// A nonzero status from the base report stops the output early. Otherwise this writes the
	// lapse rate, the index precipitation (only if defined, to two decimals), each band, the snow
	// parameters and the closing line.
	int status = super.writeReport(p);
	if(status != 0) return status;

	lapseRate.writeValue(p);
	if(indexPrecipitation.isDefined())
		p.println("     Index Precipitation: " + indexPrecipitation.format(2));
	int nb = bands.size();
	for(int k = 0;k < nb;k++)
	{
		((TemperatureIndexElevationBand) bands.get(k)).writeReport(p);
	}
	p.println();
	snowParams.writeTo(p);

	p.println("     End Snow:");
	return status;
}

@Override
public void setList(List records)
{
	// The whole record loop runs between setUpdating(false) and setUpdating(true).
	setUpdating(false);

	TemperatureIndexElevationBand xelem = null;
	List elems = new Vector();
	boolean readElement = false;
	PropertyRecord r;

	for(Iterator it = records.iterator();it.hasNext();)
	{
		r = (PropertyRecord) it.next();
		if(r.used) continue;
		// Parameter-type keys are tried first, then temperaturegage, so these two are taken by
		// this method even inside a band block. Index precipitation is read only outside a block.
		switch(TemperatureIndexParameterType.fromNoBlanksString(r.key))
		{
		case LAPSE_RATE:
		{
			setLapseRateValue(ModelParameter.parseNumber(r.value));
			r.used = true;
		}
		break;
		}
		if(r.used) continue;
		if(r.key.compareToIgnoreCase("temperaturegage") == 0)
		{
			setTemperatureGageName(r.value);
			r.used = true;
		}
		else if(r.key.compareToIgnoreCase("elevationband") == 0)
		{
			// Records after ElevationBand are collected, not consumed, until EndElevationBand
			// hands them to that band; elems is cleared so the previous block's records do not
			// carry over.
			xelem = addBand(r.value);
			elems.clear();
			r.used = true;
			readElement = true;
		}
		else if(r.key.compareToIgnoreCase("endelevationband") == 0)
		{
			r.used = true;
			// An EndElevationBand with no earlier ElevationBand has no band to send to.
			if(xelem != null) xelem.sendList(elems);
			readElement = false;
		}
		else if(readElement) elems.add(r);
		else if(r.key.compareToIgnoreCase("indexprecipitation") == 0)
		{
			ParameterValue p = new ParameterValue();
			p.setParseMode(2);
			p.parseValue(r.value);
			setIndexPrecipitationValue(p.getValue());
			r.used = true;
		}

	}

	// The whole list is passed on, including band records that were given to bands but never
	// flagged used.
	snowParams.applyParameterList(records);

	setUpdating(true);
}

@Override
public void collectData(DataCollection c)
{
	super.collectData(c);
	String name = getTemperatureGageName();
	// A gage reference is added only when a gage is named.
	if(name != null && name.length() > 0)
	{
		c.add(new PairedDataReference(c,name,TimeSeriesGageType.TEMPERATURE_GAGE));
	}
}

/**
 * Listeners are copied under their lock so that callbacks run without holding it. Because next()
 * is called before the cast, a listener that is not a SeriesListener is skipped and iteration
 * continues.
 */
protected void notifyTemperatureGage(String name)
{
	notifyChanged();
	List l;
	synchronized(listeners)
	{
		l = new ArrayList(listeners);
	}
	Iterator i = l.iterator();
	while(i.hasNext())
	{
		SeriesListener e;
		try
		{
			e = (SeriesListener) i.next();

			e.onNameChanged(name);
		}
		catch(java.lang.ClassCastException ex)
		{
		}
	}
}

/**
 * Like notifyTemperatureGage, but each ParameterChangeListener receives the live
 * indexPrecipitation object itself.
 */
private void notifyParameterChanged()
{
	super.notifyChanged();
	List l;
	synchronized(listeners)
	{
		l = new ArrayList(listeners);
	}

	Iterator i = l.iterator();
	while(i.hasNext())
	{
		ParameterChangeListener e;
		try
		{
			e = (ParameterChangeListener) i.next();
			e.parameterChanged(indexPrecipitation);
		}
		catch(java.lang.ClassCastException ex)
		{
		}
	}
}

@Override
protected void notifyTask(ModelParameter p)
{
	super.notifyTask(p);
	// Only TemperatureIndexParameterType parameters go on to listeners, and only LAPSE_RATE is
	// dispatched.
	if(!(p.getType() instanceof TemperatureIndexParameterType)) return;
	{
		List l;
		synchronized(listeners)
		{
			l = new ArrayList(listeners);
		}
		// One value is built and then shared by every listener in this round.
		ParameterValue v = new ParameterValue(p.getValue());
		TemperatureIndexParameterType type = (TemperatureIndexParameterType) p.getType();

		Iterator i = l.iterator();
		while(i.hasNext())
		{
			ParameterChangeListener e;
			try
			{
				e = (ParameterChangeListener) i.next();
				switch(type)
				{
				case LAPSE_RATE:
				{
					e.onParameterValue(v);
				}
				break;
				}
			}
			catch(java.lang.ClassCastException ex)
			{
			}
		}
	}
}

	/** The same as getGroundMeltRef. */
	public ParameterValue getGroundmeltValue() {
		return getGroundMeltRef();
	}

	/** The same as getGroundMeltPatternName. */
	public String getGroundmeltPatternName() {
		return getGroundMeltPatternName();
	}
}
