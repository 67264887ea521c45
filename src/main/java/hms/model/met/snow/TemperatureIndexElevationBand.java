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
import hms.ParameterValue2;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement5;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages band elevation snow cover parameters and operations for an associated
 * parent class that is some sort of computation point.
 */
public class TemperatureIndexElevationBand extends SnowBand implements ElevationBandInterface, Parameterized {
	/**
	 * Holds the band's own overrides; the getters below fall back to the owner for any value left
	 * unset here.
	 */
	private TemperatureIndexParameters bandData;
	/**
	 * Basin element that this band reports through; sendMessage and sendTimes both go to it, and
	 * release sets it to null.
	 */
	private TemperatureIndexSnowPack process;

	private ParameterValue interception;                   //cumulative interception
	private ModelParameter initialColdContentSeries;   //initial cold content
	private ModelParameter coldContentAtiSeries;      //cold content ati index
	private ModelParameter liquidWaterContentSeries;      //liquid water content
	private ModelParameter meltRateAtiSeries;     //melt rate ati
	private ModelParameter sweSeries; //snow water equivalent

	private ParameterValue initialColdContentLimit;
	private ParameterValue coldContentLimit;
	private ParameterValue liquidWaterLimit;
	private ParameterValue meltRateLimit;
	private ParameterValue sweLimit;
	private ParameterValue coldRateLimit;
	
	/**
	 * Templates for the five per-band series. Each instance copies them in its constructors, so
	 * these static objects are never changed per band.
	 */
	private final static ModelParameter
			initialColdContentParam = new ModelParameter(
			TemperatureIndexElevationBandParameterType.INITIAL_COLD_CONTENT,
			new ParameterValue(-10000., 0., 4, DimensionType.LENGTH_SHORT, "MM", "IN")
	);

	private final static ModelParameter
			coldContentAtiParam = new ModelParameter(
			TemperatureIndexElevationBandParameterType.COLD_CONTENT_ATI,
			new ParameterValue(-100., 45., 4, DimensionType.TEMPERATURE, "C", "F")
	);

	private final static ModelParameter
			liquidWaterContentParam = new ModelParameter(
			TemperatureIndexElevationBandParameterType.LIQUID_WATER_CONTENT,
			new ParameterValue(0., 10000., 4, DimensionType.LENGTH_SHORT, "MM", "IN")
	);

	private final static ModelParameter
			meltRateAtiParam = new ModelParameter(
			TemperatureIndexElevationBandParameterType.MELT_RATE_ATI,
			new ParameterValue(0., 1000., 4, DimensionType.OTHER_DIMENSION, "DEGC-DAY", "DEGF-DAY")
	);

	private final static ModelParameter
			sweParam = new ModelParameter(
			TemperatureIndexElevationBandParameterType.SWE,
			new ParameterValue(0., 20000., 4, DimensionType.LENGTH_SHORT, "MM", "IN")
	);

	/**
	 * Lookup table for findParameter, filled once in the static block below. Its order matches the
	 * order the getItems methods append the series.
	 */
	private static List
			parameters = new ArrayList();

	static {
		parameters.add(initialColdContentParam);
		parameters.add(coldContentAtiParam);
		parameters.add(liquidWaterContentParam);
		parameters.add(meltRateAtiParam);
		parameters.add(sweParam);
	}

	public TemperatureIndexElevationBand(TemperatureIndexSnowMethod owner){
		super(owner);

		bandData = new TemperatureIndexParameters(this);
		// Built last so that bandData already exists when the element is created around this band.
		process = new TemperatureIndexSnowPack(owner, this, this);

		int precision = getOwner().getUnitSystem();
		interception = new ParameterValue(Constants.CUMULATIVE_INTERCEPTION, precision);
		// Starts at zero with precision 0, so a new band reports the cumulative interception as
		// set rather than missing.
		interception.setValue(new HecDouble(0., 0));

		initialColdContentSeries = new ModelParameter(initialColdContentParam);
		initialColdContentSeries.setUnitSystem(precision);

		coldContentAtiSeries = new ModelParameter(
				coldContentAtiParam
		);
		coldContentAtiSeries.setUnitSystem(precision);

		liquidWaterContentSeries = new ModelParameter(
				liquidWaterContentParam
		);
		liquidWaterContentSeries.setUnitSystem(precision);

		meltRateAtiSeries = new ModelParameter(
				meltRateAtiParam
		);
		meltRateAtiSeries.setUnitSystem(precision);
		// Only the melt rate ati series gets this band as owner. This lets the series route unit
		// conversions through readValue and readAlternateValue, which convert only that
		// parameter.
		meltRateAtiSeries.setUnit(this);

		sweSeries = new ModelParameter(
				sweParam
		);
		sweSeries.setUnitSystem(precision);

		initialColdContentLimit = new ParameterValue(Constants.CUMULATIVE_INTERCEPTION, precision);
		coldContentLimit = new ParameterValue(Constants.COLD_CONTENT_LIMIT, precision);
		liquidWaterLimit = new ParameterValue(Constants.LIQUID_WATER_LIMIT, precision);
		meltRateLimit = new ParameterValue(Constants.MELT_RATE_LIMIT, precision);
		sweLimit = new ParameterValue(Constants.SWE_LIMIT, precision);
		coldRateLimit = new ParameterValue(Constants.COLD_RATE_LIMIT, precision);

	}

	/**
	 * Copies every value from the source band but creates its own basin element, so the two bands
	 * never share a process.
	 */
	public TemperatureIndexElevationBand(TemperatureIndexElevationBand elementToCopy, TemperatureIndexSnowMethod parent){
		super(elementToCopy, parent);

		bandData = new TemperatureIndexParameters(elementToCopy.bandData, this);

		interception = new ParameterValue(elementToCopy.interception);

		initialColdContentSeries = new ModelParameter(elementToCopy.getInitialColdContentSeries());
		coldContentAtiSeries = new ModelParameter(elementToCopy.getColdContentAtiSeries());
		liquidWaterContentSeries = new ModelParameter(elementToCopy.getLiquidWaterContentSeries());
		meltRateAtiSeries = new ModelParameter(elementToCopy.getMeltRateAtiSeries());
		sweSeries = new ModelParameter(elementToCopy.getSweSeries());
		// The copy would otherwise keep pointing at the source band as owner of the melt rate ati
		// series.
		meltRateAtiSeries.setUnit(this);
	
		initialColdContentLimit = new ParameterValue(elementToCopy.initialColdContentLimit);
		coldContentLimit = new ParameterValue(elementToCopy.coldContentLimit);
		liquidWaterLimit = new ParameterValue(elementToCopy.liquidWaterLimit);
		meltRateLimit = new ParameterValue(elementToCopy.meltRateLimit);
		sweLimit = new ParameterValue(elementToCopy.sweLimit);
		coldRateLimit = new ParameterValue(elementToCopy.coldRateLimit);

		// Uses getOwner(), set by the super constructor from parent, and runs after all fields are
		// copied, matching the order in the other constructor.
		process = new TemperatureIndexSnowPack(getOwner(), this, this);

	}

	/**
	 *  Release all data associated with this object for garbage collection.
	 */
	protected void release(){
		// bandData and process are disposed before super.release() so they are let go while the
		// owner links still exist. The band must not be used afterwards, because process is null.
		bandData.dispose();
		process.dispose();

		process = null;

		super.release();
	}

    public BasinElement5 getBasinElement() {
		return process;  
	}

	/**
	 * Get the interception value.
	 * 
	 * @return Returns the interception.
	 */
	public ParameterValue getInterception() {		return interception;	}

	/**
	 * Get the initial cold content.
	 * 
	 * @return Returns a copy of the initial cold content value.
	 */
	public ParameterValue getInitialColdContent() {		return new ParameterValue(getInitialColdContentSeries().getValue());	}
	private ModelParameter getInitialColdContentSeries(){		return initialColdContentSeries;	}

	/**
	 * Get the cold content ati.
	 * 
	 * @return Returns a copy of the cold content ati value.
	 */
	public ParameterValue getColdContentAti() {		return new ParameterValue(getColdContentAtiSeries().getValue());	}
	private ModelParameter getColdContentAtiSeries(){		return coldContentAtiSeries;	}

	/**
	 * Get the liquid water content.
	 * 
	 * @return Returns a copy of the liquid water content value.
	 */
	public ParameterValue getLiquidWaterContent() {		return new ParameterValue(getLiquidWaterContentSeries().getValue());	}
	private ModelParameter getLiquidWaterContentSeries(){		return liquidWaterContentSeries;	}

	/**
	 * Get the melt rate ati value.
	 * 
	 * @return Returns the meltRateAti.
	 */
	public ParameterValue getMeltRateAti(){		return new ParameterValue(getMeltRateAtiSeries().getValue());	}
	private ModelParameter getMeltRateAtiSeries(){		return meltRateAtiSeries;	}

	/**
	 * Get the swe.
	 * 
	 * @return Returns a copy of the swe value.
	 */
	public ParameterValue getSwe() {		return new ParameterValue(getSweSeries().getValue());	}
	private ModelParameter getSweSeries(){		return sweSeries;	}

	/**
	 * Set the interception value
	 * 
	 * @param interceptionValue the interception.
	 */
	public int setInterceptionValue(HecDouble interceptionValue){
		// An equal value returns 0 early and skips validate, so repeated loads of the same
		// value produce no new messages.
		if(interception.getValue().equals(interceptionValue))return 0;

		int result = interception.setHecValue(interceptionValue);
		validate();
		return result;
	}

	/**
	 * Set the initial cold content parameter.
	 * 
	 * @param initialColdContentValue the initial cold content value.
	 */
	public int setInitialColdContent(String initialColdContentValue){
		try {
			// A false return means the series did not change, so listeners are not notified. A
			// value that cannot be parsed returns -3 and leaves the series as it was.
			if(!initialColdContentSeries.setFromString(initialColdContentValue))return 0;
		}
		catch (NumberFormatException exception){			return -3;		}

		/*	
		 * Set the time info for all ganged parameters
		 */
		applyTime(initialColdContentSeries);
		
		return 0;
	}

	/**
	 * Set the initial cold content value.
	 * 
	 * @param initialColdContentValue the initial cold content value.
	 */
	public int setColdContentValue(HecDouble initialColdContentValue){
		// Writes the initial cold content series. sendList and setValueAt route
		// INITIAL_COLD_CONTENT here.
		if(initialColdContentSeries.getValue().getValue().equals(initialColdContentValue))return 0;

		int result = initialColdContentSeries.assignFromDouble(initialColdContentValue);
		
		/*
		 * Set the time info for all ganged parameters
		 */
		applyTime(initialColdContentSeries);
		
		return result;
	}

	/**
	 * Set the cold content ati parameter.
	 * 
	 * @param coldContentAtiValue the cold content ati value.
	 */
	public int setColdContentAti(String coldContentAtiValue){
	try {
			if(!coldContentAtiSeries.setFromString(coldContentAtiValue))return 0;
		}
		catch (NumberFormatException exception){			return -3;	}

	    /*
		 * Set the time info for all ganged parameters
		 */
		applyTime(coldContentAtiSeries);
		
		return 0;
	}

	/**
	 * Set the cold content ati value.
	 * 
	 * @param coldContentAtiValue the cold content ati value.
	 */
	public int setLiquidWaterValue(HecDouble coldContentAtiValue){
		// Writes the cold content ati series, whatever the method name says. sendList and
		// setValueAt route COLD_CONTENT_ATI here.
		if(coldContentAtiSeries.getValue().getValue().equals(coldContentAtiValue))return 0;

		int result = coldContentAtiSeries.assignFromDouble(coldContentAtiValue);
		
		/*
		 * Set the time info for all ganged parameters
		 */
		applyTime(coldContentAtiSeries);
		
		return result;
	}

	/**
	 * Set the liquid water content parameter.
	 * 
	 * @param liquidwateratiValue the liquid water content value.
	 */
	public int setLiquidWaterContent(String liquidwateratiValue){
	try {
			if(!liquidWaterContentSeries.setFromString(liquidwateratiValue))return 0;
		}
		catch (NumberFormatException exception){			return -3;
		}

	    /*
		 * Set the time info for all ganged parameters
		 */
		applyTime(liquidWaterContentSeries);
		
		return 0;
	}

	/**
	 * Set the liquid water content value.
	 * 
	 * @param liquidWaterContentValue the liquid water content value.
	 */
	public int setMeltRateValue(HecDouble liquidWaterContentValue){
		// Writes the liquid water content series. This is the target for LIQUID_WATER_CONTENT in
		// sendList and setValueAt.
		if(liquidWaterContentSeries.getValue().getValue().equals(liquidWaterContentValue))return 0;	
		int result = liquidWaterContentSeries.assignFromDouble(liquidWaterContentValue);	
		/*
		 * Set the time info for all ganged parameters
		 */
		applyTime(liquidWaterContentSeries);	
		return result;
	}

	/**
	 * Set the melt rate ati parameter.
	 * 
	 * @param meltRateAtiValue the melt rate ati value.
	 */
	public int setMeltRateAti(String meltRateAtiValue){
		try {
			if(!meltRateAtiSeries.setFromString(meltRateAtiValue))return 0;
		}
		catch (NumberFormatException exception){			return -3;	}

		/*
		 * Set the time info for all ganged parameters
		 */
		applyTime(meltRateAtiSeries);
		
		return 0;
	}

	/**
	 * Set the melt rate ati value.
	 * 
	 * @param sweValue the melt rate ati value.
	 */
	public int setSweValue(HecDouble sweValue){
		// Writes the melt rate ati series. This is the target for MELT_RATE_ATI in sendList and
		// setValueAt.
		if(meltRateAtiSeries.getValue().getValue().equals(sweValue))return 0;

		int result = meltRateAtiSeries.assignFromDouble(sweValue);

		/*
		 * Set the time info for all ganged parameters
		 */
		applyTime(meltRateAtiSeries);

		return result;
	}

	/**
	 * Set the swe series parameter.
	 * 
	 * @param sweSeriesValue the swe series value.
	 */
	public int setSwe(String sweSeriesValue){
		try {
			if(!sweSeries.setFromString(sweSeriesValue))return 0;
		}catch (NumberFormatException exception){			return -3;	}

		/*
		 * Set the time info for all ganged parameters
		 */
		applyTime(sweSeries);

		return 0;
	}

	/**
	 * Set the swe value.
	 * 
	 * @param coldRateValue the swe value.
	 */
	public int setColdRateValue(HecDouble coldRateValue){
		// Writes the swe series. This is the target for SWE in sendList and setValueAt.
		if(sweSeries.getValue().getValue().equals(coldRateValue))return 0;

		int result = sweSeries.assignFromDouble(coldRateValue);

		/*
		 * Set the time info for all ganged parameters
		 */
		applyTime(sweSeries);

		return result;
	}
	
	/*
	 * Overridden Methods
	 */
	
	/**
	 * Pass the value of a changed parameter on to all listeners.
	 * 
	 * @param changedParameter the parameter that changed.
	 */
	protected void applyTime(ModelParameter changedParameter){
		// The superclass is handled first. Each listener then gets its own copy of the value, so a
		// listener cannot change the series through it.
		super.applyTime(changedParameter);

		ParameterValue parameterValue = new ParameterValue(changedParameter.getValue());
		// The cast assumes only this band's five series are passed in. A parameter of another type
		// would throw ClassCastException here, before the loop starts.
		TemperatureIndexElevationBandParameterType type =
			(TemperatureIndexElevationBandParameterType)
			changedParameter.getType();

		
		/*
		 * Go through all listeners
		 */
		Iterator iterator = getListeners().iterator();
		while(iterator.hasNext()){
			try
			{
				// next() runs inside the try, so a listener that is not an ElevationBandListener
				// is skipped and the loop still moves on.
				ElevationBandListener listener = (ElevationBandListener)iterator.next();
				switch(type){
				case INITIAL_COLD_CONTENT:
					listener.setInitialColdContent(parameterValue);
					break;
				case COLD_CONTENT_ATI:
					listener.setColdContentAti(parameterValue);
					break;
				case LIQUID_WATER_CONTENT:
					listener.setLiquidWaterContent(parameterValue);
					break;
				case MELT_RATE_ATI:
					listener.setMeltRate(parameterValue);
					break;
				case SWE:
					listener.setSwe(parameterValue);
					break;
					// A type outside the five series is silently ignored.
					default:
				}
			}
			catch(ClassCastException exception){
				continue;
			}

		}
	}
	
	/**
	 * Convert the parameter value to an internal value. Only the melt rate
	 * ati in unit system 2 is converted.
	 * 
	 * @param parameterValue the value to convert.
	 * 
	 * @return the converted value.
	 */
	public HecDouble readValue(ParameterValue parameterValue){
		/*
		 * Local variables.
		 */
		HecDouble result = new HecDouble(parameterValue.getValue());

		/*
		 * Check the parameters.
		 */
		if(parameterValue.getSystem() == 1)return result;
		// Every parameter except melt rate ati passes through unchanged in every unit system.
		if(!parameterValue.getModel().equals(
				TemperatureIndexElevationBandParameterType.MELT_RATE_ATI)
		)return result;

		/*
		 * Local variables.
		 */
		double value = parameterValue.getValue().value();
		int precision = parameterValue.getValue().precision();

		/*
		 * Convert the value.
		 */
		switch(parameterValue.getSystem()){
		case 2:
			// Multiplies by 1.8 and keeps one fewer decimal. For example, 5.0000 at precision 4
			// becomes 9.000 at precision 3.
			result.set(value * 1.8, --precision);
			break;
		default:
		}

		return result;
	}

	/**
	 * Convert an internal value to the parameter's unit system and
	 * precision. Only the melt rate ati in unit system 1 is converted.
	 * 
	 * @param parameterValue contains the properties of the desired
	 * external value
	 * 
	 * @return the converted value.
	 */
	public HecDouble readAlternateValue(ParameterValue parameterValue)	{
		/*
		 * Local variables.
		 */
		HecDouble result = new HecDouble(parameterValue.getValue());

		/*
		 * Check the parameters.
		 */
		if(parameterValue.getSystem() == 2)
			return result;
		// As in toInternalValue, only melt rate ati is converted.
		if(!parameterValue.getModel().equals(
				TemperatureIndexElevationBandParameterType.MELT_RATE_ATI)
		)return result;

		double value = parameterValue.getValue().value();
		int precision = parameterValue.getValue().precision();
	
		/*
		 * Convert the value.
		 */
		switch(parameterValue.getSystem()){
		case 1:
			// Multiplies by 5/9 and keeps one more decimal, reversing toInternalValue. For
			// example, 9.000 at precision 3 becomes 5.0000 at precision 4.
			result.set(value * (5. / 9.), ++precision);
			break;
		default:
		}

		return result;
	}

	/**
	 * Set the precision of all parameter values for this object.
	 * 
	 * @param precision the value to set.
	 */
	protected void setPrecision(int precision) {
		// The series and interception are set along with bandData so that everything the band
		// reports uses one precision. The limit values keep the precision they got in the
		// constructor.
		super.setPrecision(precision);
		bandData.setPrecision(precision);
		interception.setPrecision(precision);
		initialColdContentSeries.setUnitSystem(precision);
		coldContentAtiSeries.setUnitSystem(precision);
		liquidWaterContentSeries.setUnitSystem(precision);
		meltRateAtiSeries.setUnitSystem(precision);
		sweSeries.setUnitSystem(precision);
	}

	/**
	 * Send a message to the basin element, with the band name appended
	 * to the type.
	 * 
	 * @param code the error code.
	 * @param type the type of the message.
	 * @param message the message to send.
	 */
	protected void sendMessage(String code, String type, String message){
		// String.valueOf turns a null type into the text "null", so the append never fails. For
		// example, type "T" on band "B" gives "T-B".
		StringBuffer identifier = new StringBuffer(String.valueOf(type));
		identifier.append('-').append(getName());
		process.setLabels(code, identifier.toString(), message);	
	}

	/**
	 * Send the starting and ending times to the basin element.
	 * 
	 * @param startTime the start time.
	 * @param endTime the end time.
	 * @param index the index.
	 */
	protected void sendTimes(HecTime startTime, HecTime endTime, int index) {
		process.setTimeWindow(startTime, endTime, index);
	}

	/**
	 * Method to ensure all the values are correct.
	 */
	protected int validate(){
		/*
		 * Local variables.
		 */
		int errorCount = super.validate();;
		// Both names go into every message, so a message points to both the band and its owner.
		Object [] arguments = new Object[]{
				getName(),
				getOwner().getName()
		};

		
		/*
		 * Check the cumulative interception.
		 */
		if(!interception.isDefined())
			ErrorProcessor.notifyError(
					21056,
					arguments,
					ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST
			);
		else if(interception.checkStatus() != 0){
			ErrorProcessor.notifyError(
					21057,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		// Check the initial cold content
		ParameterValue parameterValue = TemperatureIndexElevationBand.this.getInitialColdContentSeries().getValue(); 
		if(!parameterValue.isDefined()){
			ErrorProcessor.notifyError(
					21058,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		else if(parameterValue.checkStatus() != 0){
			ErrorProcessor.notifyError(
					21059,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		// Check the cold content ati
		parameterValue = TemperatureIndexElevationBand.this.getColdContentAtiSeries().getValue();
		if(!parameterValue.isDefined()){
			ErrorProcessor.notifyError(
					21060,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		else if(parameterValue.checkStatus() != 0){
			ErrorProcessor.notifyError(
					21061,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		// Check the liquid water content
		parameterValue = TemperatureIndexElevationBand.this.getLiquidWaterContentSeries().getValue();
		if(!parameterValue.isDefined()){
			ErrorProcessor.notifyError(
					21062,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		else if(parameterValue.checkStatus() != 0){
			ErrorProcessor.notifyError(
					21063,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}

		// Check the melt rate ati
		parameterValue = TemperatureIndexElevationBand.this.getMeltRateAtiSeries().getValue();
		if(!parameterValue.isDefined()){
			ErrorProcessor.notifyError(
					21064,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		else if(parameterValue.checkStatus() != 0){
			ErrorProcessor.notifyError(
					21065,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}

		// Check the SWE
		parameterValue = TemperatureIndexElevationBand.this.getSweSeries().getValue();
		if(!parameterValue.isDefined()){
			ErrorProcessor.notifyError(
					21066,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		else if(parameterValue.checkStatus() != 0){
			ErrorProcessor.notifyError(
					21067,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}

		/**
		 * The tree line elevation is only checked if it is set
		 */
		parameterValue = bandData.getTreeLineElev();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21068,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The melt rate ati decay factor is only valid if it is set
		 */
		parameterValue = bandData.getMrAtiDecayFactor();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21069,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The cold content ati decay factor is only valid if it is set
		 */
		parameterValue = bandData.getCcAtiDecay();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21070,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The base temperature is only valid if it is set
		 */
		parameterValue = bandData.getBaseTemperature();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21071,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The dry melt precip limit is only valid if it is set
		 */
		parameterValue = bandData.getDryMeltPrecipLimit();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21072,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The rain melt rate is only valid if it is set
		 */
		parameterValue = bandData.getRainMeltRate();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21073,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}

		/**
		 * The cc ati snow limit is only valid if it is set
		 */
		parameterValue = bandData.getCcAtiSnowLimit();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21074,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The px temperature code is only valid if it is set
		 */
		parameterValue = bandData.getPxTemperature();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21075,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The liquid water capacity code is only valid if it is set
		 */
		parameterValue = bandData.getLiquidWaterCapacity();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21076,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The interception capacity code is only valid if it is set
		 */
		parameterValue = bandData.getInterceptionCapacity();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21077,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * The ground melt rate code is only valid if it is set
		 */
		parameterValue = bandData.getGroundMeltRate();
		if(
				(parameterValue.isDefined()) &&
				(parameterValue.checkStatus() != 0)
		){
				ErrorProcessor.notifyError(
					21078,
					arguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
			);
			++errorCount;
		}
		
		/**
		 * Warn the user if the base temperature is over the pxTemperature
		 */
		ParameterValue pxTemperature = bandData.getPxTemperature();
		ParameterValue baseTemperature = bandData.getBaseTemperature();
		// Warning only: it is not added to errorCount and needs both values to be set. The cast
		// requires pxTemperature to be a ParameterValue2.
		if(
				(pxTemperature.isDefined())&&
				(baseTemperature.isDefined())&&
				(  baseTemperature.isGreaterThan((ParameterValue2)pxTemperature)	)
		){
			ErrorProcessor.notifyError(
					21080,
					arguments,
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST
			);
		}

		// The count starts from the superclass count, so callers see the total for the band.
		return errorCount;
	}

	/**
	 * Write the program model parameters for this object.
	 * 
	 * @param outputStream the stream to write to.
	 */
	protected void writeReport(PrintWriter outputStream){
		outputStream.println();
		outputStream.println("     Elevation Band: " + getName());
		// The superclass lines go between the band header and the band's own values. The closing
		// line below marks where the band's block ends.
		super.writeReport(outputStream);

		if(interception.isDefined())
			outputStream.println(
					"     Cumulative Interception: " +
					interception.format(2)
			);

		getInitialColdContentSeries().writeValue(outputStream);					
		getColdContentAtiSeries().writeValue(outputStream);					
		getLiquidWaterContentSeries().writeValue(outputStream);					
		getMeltRateAtiSeries().writeValue(outputStream);					
		getSweSeries().writeValue(outputStream);					
		bandData.writeTo(outputStream);					
		
		outputStream.println("     End Elevation Band:");
	}

	/**
	 * Apply the records of a property list to this object and mark
	 * the ones used as handled.
	 * 
	 * @param propertyList List of properties to inspect.
	 */
	protected void sendList(List propertyList){
		// One holder in unit system 2 is reused for the elevation, percent, index and interception
		// records. Each setFromString overwrites what the last one left.
		ParameterValue parameterValue = new ParameterValue();
		parameterValue.setSystem(2);
		String interceptionText = null;

		Iterator iterator = propertyList.iterator();
		while(iterator.hasNext()){
			PropertyRecord propertyRecord = (PropertyRecord)iterator.next();
			// Records already claimed by another reader are skipped, so each property is applied
			// only once.
			if(propertyRecord.used)continue;

			TemperatureIndexElevationBandParameterType type =
				TemperatureIndexElevationBandParameterType.fromNoBlanksString(propertyRecord.key);
			switch(type){
			case INITIAL_COLD_CONTENT:
				// Each series type goes to the setter that writes that series; see the notes on
				// those setters.
				setColdContentValue(ModelParameter.parseNumber(propertyRecord.value));
				propertyRecord.used = true;
				break;
			case COLD_CONTENT_ATI:
				setLiquidWaterValue(ModelParameter.parseNumber(propertyRecord.value));
				propertyRecord.used = true;
				break;
			case LIQUID_WATER_CONTENT:
				setMeltRateValue(ModelParameter.parseNumber(propertyRecord.value));
				propertyRecord.used = true;
				break;
			case MELT_RATE_ATI:
				setSweValue(ModelParameter.parseNumber(propertyRecord.value));
				propertyRecord.used = true;
				break;
			case SWE:
				setColdRateValue(ModelParameter.parseNumber(propertyRecord.value));
				propertyRecord.used = true;
				break;
			default:
			}
			// Series records stop here. The remaining records are matched by name, ignoring case.
			if(propertyRecord.used)continue;
			
			if(propertyRecord.key.compareToIgnoreCase("elevation") == 0){
				parameterValue.parseValue(propertyRecord.value);
				setElevationValue(parameterValue.getValue());
				propertyRecord.used = true;
			}
			else if(propertyRecord.key.compareToIgnoreCase("PercentOfSubbasin") == 0){
				parameterValue.parseValue(propertyRecord.value);
				setPercentValue(parameterValue.getValue());
				propertyRecord.used = true;
			}
			else if(propertyRecord.key.compareToIgnoreCase("IndexPrecipitation") == 0){
				parameterValue.parseValue(propertyRecord.value);
				setIndexValue(parameterValue.getValue());
				propertyRecord.used = true;
			}
			else if(propertyRecord.key.compareToIgnoreCase("CumulativeInterception") == 0){
				interceptionText = propertyRecord.value;
				propertyRecord.used = true;
			}
			else if(propertyRecord.key.compareToIgnoreCase("endelevationband") == 0)
				propertyRecord.used = true;
		}
		
		// Apply the common parameter list to it
		bandData.applyParameterList(propertyList);
		// The interception is set last, as setting it validates the band, whose values are all read by now.
		if(interceptionText != null){
			parameterValue.parseValue(interceptionText);
			setInterceptionValue(parameterValue.getValue());
		}
	}
	
	/*
	 * Implementation of ElevationBandInterface.
	 */
	
	/**
	 * Get the base temperature of this band, or the owner's if not set.
	 * 
	 * @return the base temperature.
	 */
	public ParameterValue getAirTempWatershedRef() {		
		// Returns this band's base temperature when set, otherwise the owner's value from the same
		// method.
		if( bandData.getBaseTemperature().isDefined() )
			return bandData.getBaseTemperature();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getAirTempWatershedRef();
	}
	
	/**
	 * Get the px temperature of this band, or the owner's if not set.
	 * 
	 * @return the px temperature.
	 */
	public ParameterValue getLwassWatershedRef() {
		// Returns this band's px temperature when set, otherwise the owner's value.
		if( bandData.getPxTemperature().isDefined() )
			return bandData.getPxTemperature();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getLwassWatershedRef();
	}
	
	/**
	 * Get the dry melt precipitation limit of this band, or the owner's if not set.
	 * 
	 * @return the dry melt precipitation limit.
	 */
	public ParameterValue getSnowLiquidWatershedRef() {
		// Returns this band's dry melt precipitation limit when set, otherwise the owner's value.
		if( bandData.getDryMeltPrecipLimit().isDefined() )
			return bandData.getDryMeltPrecipLimit();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getSnowLiquidWatershedRef();
	}
	
	/**
	 * Get the liquid water capacity of this band, or the owner's if not set.
	 * 
	 * @return the liquid water capacity.
	 */
	public ParameterValue getLwassErrorRef() {
		// Returns this band's liquid water capacity when set, otherwise the owner's value.
		if( bandData.getLiquidWaterCapacity().isDefined() )
			return bandData.getLiquidWaterCapacity();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getLwassErrorRef();
	}
	
	/**
	 * Get the ground melt rate of this band, or the owner's if not set.
	 * 
	 * @return the ground melt rate.
	 */
	public ParameterValue getGroundMeltRef() {
		// Returns this band's ground melt rate when set, otherwise the owner's value.
		if( bandData.getGroundMeltRate().isDefined() )
			return bandData.getGroundMeltRate();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getGroundMeltRef();
	}
	
	/**
	 * Get the cold content ati decay of this band, or the owner's if not set.
	 * 
	 * @return the cold content ati decay.
	 */
	public ParameterValue getCoeffWatershedRef() {
		// Returns this band's cold content ati decay when set, otherwise the owner's value.
		if( bandData.getCcAtiDecay().isDefined() )
			return bandData.getCcAtiDecay();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getCoeffWatershedRef();
	}
	
	/**
	 * Get the melt rate ati decay factor of this band, or the owner's if not set.
	 * 
	 * @return the melt rate ati decay factor.
	 */
	public ParameterValue getSweWatershedRef() {
		// Returns this band's melt rate ati decay factor when set, otherwise the owner's value.
		if( bandData.getMrAtiDecayFactor().isDefined() )
			return bandData.getMrAtiDecayFactor();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getSweWatershedRef();
	}

	/**
	 * Get the tree line elevation of this band, or the owner's if not set.
	 * 
	 * @return the tree line elevation.
	 */
	public ParameterValue getColdWatershedRef() {
		// Returns this band's tree line elevation when set, otherwise the owner's value.
		if( bandData.getTreeLineElev().isDefined() )
			return bandData.getTreeLineElev();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getColdWatershedRef();
	}

	/**
	 * Get the rain melt rate of this band, or the owner's if not set.
	 * 
	 * @return the rain melt rate.
	 */
	public ParameterValue getMeltRateWatershedRef() {
		// Returns this band's rain melt rate when set, otherwise the owner's value.
		if( bandData.getRainMeltRate().isDefined() )
			return bandData.getRainMeltRate();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getMeltRateWatershedRef();
	}

	/**
	 * Get the interception capacity of this band, or the owner's if not set.
	 * 
	 * @return the interception capacity.
	 */
	public ParameterValue getAirTempErrorRef() {
		// Returns this band's interception capacity when set, otherwise the owner's value.
		if( bandData.getInterceptionCapacity().isDefined() )
			return bandData.getInterceptionCapacity();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getAirTempErrorRef();
	}
	
	/**
	 * Get the ground melt method code of this band, or the owner's if zero.
	 * 
	 * @return the ground melt method code.
	 */
	public int getElevationRefIndex() {
		// Zero counts as unset here, so a band code of 0 always defers to the owner.
		if( bandData.getGroundMeltMethodCode() != 0 )
			return bandData.getGroundMeltMethodCode();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getElevationRefIndex();
	}
	
	/**
	 * Get the cold content ati snow limit of this band, or the owner's if not set.
	 * 
	 * @return the cold content ati snow limit.
	 */
	public ParameterValue getColdContentWatershedRef() {
		if( bandData.getCcAtiSnowLimit().isDefined() )
			return bandData.getCcAtiSnowLimit();
		else
			return((TemperatureIndexSnowMethod)getOwner()).getColdContentWatershedRef();
	}
	
	/**
	 * Get the elevation evaporation table.
	 * 
	 * @return the elevation evaporation table.
	 */
	public PairedDataTable getColdRateTable() {
		// A null or empty band name falls back to the owner's name. The result is null when both
		// names are empty, so callers must check for null.
		String tableName = bandData.getElevationEvaporationTable();
		if( tableName == null || tableName.length() == 0)
			tableName = ((TemperatureIndexSnowMethod)getOwner()).getLwassTypeName();

		PairedDataTable result = null;
		if(tableName != null && tableName.length() > 0)
			result = DataManager.findPairedDataTable(tableName,PairedDataType.ELEVATION_EVAPORATION);
		return result;
	}

	/**
	 * Get the groundmelt pattern.
	 * 
	 * @return the groundmelt pattern.
	 */
	public AnnualPattern getGroundMeltPattern() {
		// Same fallback as the tables: band name, then owner name, then null.
		String patternName = bandData.getGroundMeltPattern();
		if( patternName == null || patternName.length() == 0)
			patternName = ((TemperatureIndexSnowMethod)getOwner()).getGroundmeltPatternName();

		AnnualPattern result = null;
		if(patternName != null && patternName.length() > 0)
			result = DataManager.findAnnualPattern(patternName,PairedDataType.GROUNDMELT_PATTERN);
		return result;
	}
	
	/**
	 * Get the interception pattern.
	 * 
	 * @return the interception pattern.
	 */
	public AnnualPattern getPercentPattern() {
		// Same fallback as the tables: band name, then owner name, then null.
		String patternName = bandData.getInterceptionPattern();
		if( patternName == null || patternName.length() == 0)
			patternName = ((TemperatureIndexSnowMethod)getOwner()).getInterceptionPatternName();

		AnnualPattern result = null;
		if(patternName != null && patternName.length() > 0)
			result = DataManager.findAnnualPattern(patternName,PairedDataType.INTERCEPTION_PATTERN);
		return result;
	}

	/**
	 * Get the evaporation pattern.
	 * 
	 * @return the evaporation pattern.
	 */
	public AnnualPattern getSeasonalPattern() {
		// Same fallback as the tables: band name, then owner name, then null.
		String patternName = bandData.getEvaporationPattern();
		if( patternName == null || patternName.length() == 0)
			patternName = ((TemperatureIndexSnowMethod)getOwner()).getEvaporationPatternName();

		AnnualPattern result = null;
		if(patternName != null && patternName.length() > 0)
			result = DataManager.findAnnualPattern(patternName,PairedDataType.EVAPORATION_PATTERN);
		return result;
	}
	
	/**
	 * Get the percent pattern.
	 * 
	 * @return the percent pattern.
	 */
	public AnnualPattern getPrecipitationPattern() {
		// Takes the melt rate pattern name from bandData but looks it up as a PERCENT_PATTERN.
		String patternName = bandData.getMeltRatePattern();
		if( patternName == null || patternName.length() == 0)
			patternName = ((TemperatureIndexSnowMethod)getOwner()).getPercentPatternName();

		AnnualPattern result = null;
		if(patternName != null && patternName.length() > 0)
			result = DataManager.findAnnualPattern(patternName,PairedDataType.PERCENT_PATTERN);
		return result;
	}

	/**
	 * Get the ati cold rate table.
	 * 
	 * @return the ati cold rate table.
	 */
	public PairedDataTable getRefreezeTable() {
		// Same fallback as the tables: band name, then owner name, then null.
		String tableName = bandData.getMrAtiColdRateTable();
		if( tableName == null || tableName.length() == 0)
			tableName = ((TemperatureIndexSnowMethod)getOwner()).getColdRateTableName();

		PairedDataTable result = null;
		if(tableName != null && tableName.length() > 0)
			result = DataManager.findPairedDataTable(tableName,PairedDataType.ATI_COLDRATE);
		return result;
	}

	/**
	 * Get the ati melt rate table.
	 * 
	 * @return the ati melt rate table.
	 */
	public PairedDataTable getMeltRateTable() {
		// Same fallback as the tables: band name, then owner name, then null.
		String tableName = bandData.getMrAtiMeltRateTable();
		if( tableName == null || tableName.length() == 0)
			tableName = ((TemperatureIndexSnowMethod)getOwner()).getMeltRateTableName();

		PairedDataTable result = null;
		if(tableName != null && tableName.length() > 0)
			result = DataManager.findPairedDataTable(tableName,PairedDataType.ATI_MELTRATE);
		return result;
	}

	/**
	 * Get the precipitation evaporation table.
	 * 
	 * @return the precipitation evaporation table.
	 */
	public PairedDataTable getAlbedoTable() {
		// Same fallback as the tables: band name, then owner name, then null.
		String tableName = bandData.getPrecipEvaporationTable();
		if( tableName == null || tableName.length() == 0)
			tableName = ((TemperatureIndexSnowMethod)getOwner()).getSweTypeName();

		PairedDataTable result = null;
		if(tableName != null && tableName.length() > 0)
			result = DataManager.findPairedDataTable(tableName,PairedDataType.PRECIP_EVAPORATION);
		return result;
	}

	/**
	 * Get the temperature evaporation table.
	 * 
	 * @return the temperature evaporation table.
	 */
	public PairedDataTable getTemperatureTable() {
		// Same fallback as the tables: band name, then owner name, then null.
		String tableName = bandData.getTemperatureEvaporationTable();
		if( tableName == null || tableName.length() == 0)
			tableName = ((TemperatureIndexSnowMethod)getOwner()).getAirTempTypeName();

		PairedDataTable result = null;
		if(tableName != null && tableName.length() > 0)
			result = DataManager.findPairedDataTable(tableName,PairedDataType.TEMPERATURE_EVAPORATION);
		return result;
	}

	/*
	 * Implementation of Parameterized
	 */
	
	/**
	 * Set the index for this time series.
	 * 
	 * @param index the index.
	 */
	public void setIndex(int index) {
		// All five series get the same index as the superclass data, so they stay aligned.
		super.setIndex(index);

		getInitialColdContentSeries().setIndex(index);
		getColdContentAtiSeries().setIndex(index);				
		getLiquidWaterContentSeries().setIndex(index);				
		getMeltRateAtiSeries().setIndex(index);				
		getSweSeries().setIndex(index);
	}

	/**
	 * Get the list of parameters of the super class with the parameters
	 * of this band added.
	 * 
	 * @return list of parameters.
	 */
	public List getPrimaryItems(){
		// Adds to the list the superclass returns. The five series follow the superclass items in
		// the order of the static list.
		List parameters2 = super.getPrimaryItems();
		parameters2.add(getInitialColdContentSeries());
		parameters2.add(getColdContentAtiSeries());
		parameters2.add(getLiquidWaterContentSeries());
		parameters2.add(getMeltRateAtiSeries());
		parameters2.add(getSweSeries());
		return parameters2;
	}

	/**
	 * Get the list of parameters of the super class with the parameters
	 * of this band added.
	 * 
	 * @return list of parameters.
	 */
	public List getSecondaryItems(){
		List parameters2 = super.getSecondaryItems();
		parameters2.add(getInitialColdContentSeries());
		parameters2.add(getColdContentAtiSeries());
		parameters2.add(getLiquidWaterContentSeries());
		parameters2.add(getMeltRateAtiSeries());
		parameters2.add(getSweSeries());
		return parameters2;
	}

	/**
	 * Get the list of parameters of the super class with the parameters
	 * of this band added.
	 * 
	 * @return list of parameters.
	 */
	public List getTertiaryItems(){
		List parameters2 = super.getTertiaryItems();
		parameters2.add(getInitialColdContentSeries());
		parameters2.add(getColdContentAtiSeries());
		parameters2.add(getLiquidWaterContentSeries());
		parameters2.add(getMeltRateAtiSeries());
		parameters2.add(getSweSeries());
		return parameters2;
	}

	/**
	 * Set the value of a parameter
	 * 
	 * @param parameter the parameter to set.
	 * @param value the value to set.
	 */
	public int setValueAt(ModelParameter parameter, HecDouble value){
		int result = super.setValueAt(parameter, value);

		// Types from other owners are left to the superclass. For this band's types, result goes
		// up by one for each one handled here.
		if(parameter.getType() instanceof TemperatureIndexElevationBandParameterType){
			TemperatureIndexElevationBandParameterType type =
				(TemperatureIndexElevationBandParameterType)
				parameter.getType();

			switch(type){
			case INITIAL_COLD_CONTENT:
				setColdContentValue(value);
				++result;
				break;
			case COLD_CONTENT_ATI:
				setLiquidWaterValue(value);
				++result;
				break;
			case LIQUID_WATER_CONTENT:
				setMeltRateValue(value);
				++result;
				break;
			case MELT_RATE_ATI:
				setSweValue(value);
				++result;
				break;
			case SWE:
				setColdRateValue(value);
				++result;
				break;
				default:
					// Unreachable for the five current types. A type added later without a case
					// here will throw.
					throw new IllegalArgumentException("parameter type = " + type);
		
			}
		}

		return result;
	}

	/**
	 * Get a copy of the value of a parameter of this band.
	 * 
	 * @param parameterToWeight the parameter to look up.
	 */
	public ParameterValue getWeight(ModelParameter parameterToWeight){
		// A parameter that does not belong to this band gets an empty, unset value instead of an
		// exception.
		ParameterValue result = new ParameterValue();

		if(parameterToWeight.getType() instanceof TemperatureIndexElevationBandParameterType){
			TemperatureIndexElevationBandParameterType type =
				(TemperatureIndexElevationBandParameterType)
				parameterToWeight.getType();

			switch(type){
			case INITIAL_COLD_CONTENT:
				result = getInitialColdContent();
				break;
			case COLD_CONTENT_ATI:
				result = getColdContentAti();
				break;
			case LIQUID_WATER_CONTENT:
				result = getLiquidWaterContent();
				break;
			case MELT_RATE_ATI:
				result = getMeltRateAti();
				break;
			case SWE:
				result = getSwe();
				break;
				default:
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return result;
	}

	/**
	 * Find the parent of a parameter belonging to this 
	 * parameterized object.
	 * 
	 * @param parameter the parameter to parent search for.
	 * 
	 * @return the parent. Null if the parameter does not belong to this object .
	 */
	public ParameterOwner getRelation(ModelParameter parameter){
		TemperatureIndexElevationBand result = null;

		// Ownership is decided by parameter type alone, not by which instance holds the parameter.
		if(parameter.getType() instanceof TemperatureIndexElevationBandParameterType)
			result = this;

		return result;
	}

	/**
	 * Find the parameter of a given name.
	 * 
	 * @param name the name of the parameter
	 * @param index the index for the new parameter
	 * 
	 * @return a new parameter copied from the one found
	 * @throws IllegalArgumentException if no parameter has the name
	 */
	public static Parameter2 findParameter(String name, int index){
		// Names match ignoring case. The result is a fresh copy carrying the given index, so the
		// static template is never handed out.
		Iterator iterator = parameters.iterator();
		while(iterator.hasNext()){
			Parameter2 parameter = (Parameter2)iterator.next();
			if(
					(parameter.getInternalName().equalsIgnoreCase(name)) && 
					(parameter instanceof ModelParameter)
			)return new ModelParameter((ModelParameter)parameter, index);
		}
		throw new IllegalArgumentException(name + " is not a valid TemperatureIndexElevationBand parameter");
	}

	/** The band's percent of the subbasin, which the method's bands add up to 100. */
	public ParameterValue getPercentArea() {
		return getPercentSubbasin();
	}
}
