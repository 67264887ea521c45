/*
 * Supplies a source element's sediment load from a named sediment-load gage. The gage name is
 * resolved through DataManager on each use, and a GageSedimentListener on the current gage asks
 * the basin to refresh when that gage changes. computeSedimentSeries reads the sediment settings'
 * time window and replaces undefined readings with zero. It then hands the load to
 * SedimentDistributor with the gradation curve and sediment parameters, and saves and discards the
 * sediment state through updateSediment. Gage renames and removals go through setGageName, which
 * keeps the listener and the GageSedimentNameListener subscribers in step.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.SedimentDistributor;
import hms.model.basin.sediment.SedimentState;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GageSedimentSource extends SedimentMethodBase
{
	/**
	 * An empty name means no gage is chosen.
	 */
	private String gageName = "";

	/**
	 * Set only while gageName names a sediment-load gage that was found at the last rename or
	 * copy.
	 */
	private GageSedimentListener gageListener = null;


	public GageSedimentSource(SourceComponent basin)
	{
		super(basin);
	}


	/**
	 * Copies only the gage name; the new instance gets its own listener, so gage events refresh
	 * its own basin.
	 */
	public GageSedimentSource( GageSedimentSource sedimentMethod, SourceComponent basin )
	{
		super(sedimentMethod, basin);

		gageName = sedimentMethod.gageName;
		gageListener = null;

		if(this.gageName != null && this.gageName.length() > 0)
		{
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if(gage != null)
			{
				gageListener = new GageSedimentListener(this, this, gage);
			}
		}
	}


	@Override
	public SourceSedimentMethod getMethodType()
	{
		return SourceSedimentMethod.GAGE_SEDIMENT;
	}


	@Override
	public void setPosition(int position)
	{
	}


	@Override
	public int countErrors()
	{
		// Counts one error for a blank or unknown gage, or the gage's own count when its
		// validation fails. It then adds any gradation-curve validation errors, so both checks
		// always run.
		int numErrors = 0;

		//---check for defined gage
		if (gageName == null || gageName.length() == 0) {
			Object[] args = { getBasin().getName() };
			ErrorProcessor.notifyError(43840, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++numErrors;
		} else {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if (gage == null) {
				Object[] args = { gageName, getBasin().getName() };
				ErrorProcessor.notifyError(43841, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++numErrors;
			} else {
				int gageErrors = gage.validate();
				if(gageErrors > 0) {
					Object[] args = { getBasin().getName() };
					ErrorProcessor.notifyError(43844, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					numErrors += gageErrors;
				}
			}
		}

		//---check for defined sediment method
		int calcErrors = 0;

		calcErrors += getSedimentCalc().validate();
		if(calcErrors > 0) {
			Object[] args = {getBasin().getName()};
			ErrorProcessor.notifyError(43843, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors += calcErrors;
		}

		return numErrors;
	}


	@Override
	public int computeSedimentSeries()
	{
		//---get the gage data
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
		if(gage == null) {
			Object[] args = { getBasin().getName(), gageName };
			ErrorProcessor.notifyError(43842, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		// The window and interval come from the basin's sediment component, not from the project
		// settings.
		SedimentState settings = getSedimentSettings();
		HecTime startTime = settings.getStartTime();
		HecTime endTime = settings.getEndTime();
		int interval = settings.getInterval();

		doubleArrayContainer sediment = new doubleArrayContainer();
		gage.readValues(startTime, endTime, interval, 2, 2, sediment);

		// The count comes from the array actually returned, not from the project step count as in
		// GageFlowSource.
		int numValues = sediment.array.length;
	
		int errors = 0;
		// Missing readings are zeroed and counted but never stop the computation; for example, 3
		// missing out of 97 gives one warning naming both numbers and the basin.
		for(int i=0;i<numValues;++i) {
			if(sediment.array[i] == -3.4028234663852886E38) {
				++errors;
				sediment.array[i] = 0.0;
			}
		}
		if(errors > 0) {
			Object [] args = {errors, numValues, getBasin().getName()};
			ErrorProcessor.notifyError(43845, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		//---if the gage has no coverage for the time window, fill its record with missing values
		if( gage.getTimeWindow(startTime, endTime) == null )
		{
			// The values were already read into the array, so this update does not change the
			// input for this run.
			String recordName = gage.getRecord().getName();
			DataManager.getTimeSeriesGageManager().updateGageData( gage.getGageName(), gage.getGageType(), recordName, startTime, endTime );
		}

		//---distribute the sediment
		SedimentDistributor.distribute(sediment.array, getSedimentCalc(), getSedimentParams(), settings);

		//---update the sediment containers
		updateSediment();

		//---return success
		return 0;
	}


	@Override
	public void readProperties( List propertyList )
	{
		// After the scan stops, the full list, with the used flags set here, is passed to the
		// gradation curve's readParameters.
		int listSize = propertyList.size();
		PropertyRecord property;

		for(int i = 0; i < listSize; ++i)
		{
			property = (PropertyRecord) propertyList.get(i);
			if(property.used == true)
			{
				//---don't process property
			}
			else if(property.key.equalsIgnoreCase("SedimentGage"))
			{
				property.used = true;
				setGageName(property.value);
			}
			else if(property.key.equalsIgnoreCase("EndSedimentMethod"))
			{
				property.used = true;
				break;
			}
		}

		getSedimentCalc().readParameters(propertyList);
	}


	@Override
	public synchronized void writeSummary(PrintWriter stream)
	{
		// Writes the base method line, the gage, the gradation-curve summary and then the end
		// marker, in that order.
		super.writeSummary(stream);
		stream.println("     Sediment Gage: " + this.gageName);
		getSedimentCalc().writeSummary(stream);
		stream.println("     End Sediment Method:");
	}


	public synchronized String getGageName()
	{
		return gageName;
	}


	/**
	 * A name equal under the DataUtil comparator is a no-op with no notification. Otherwise the
	 * listener is rebuilt only if the gage exists, and subscribers are notified. The result is
	 * always 0.
	 */
	public synchronized int setGageName(String name)
	{
		//---check for any changes
		if(DataUtil.getNameComparator().compare(gageName, name) == 0)
		{
			return 0;
		}

		//---change the name
		gageName = name;

		//---reset the gage listener
		if(gageListener != null)
		{
			gageListener.release();
			gageListener = null;
		}

		if(gageName != null && gageName.length() > 0)
		{
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if(gage != null)
			{
				gageListener = new GageSedimentListener(this, this, gage);
			}
		}

		//---notify listeners that the gage has changed
		notifyListeners();

		//---success
		return 0;
	}


	/**
	 * Only the gage name is copied, and only when both methods have the same method type, which
	 * the cast depends on; a null argument is ignored.
	 */
	@Override
	public void copyFrom(SedimentMethodBase otherMethod)
	{
		if(otherMethod != null)
		{
			if(otherMethod.getMethodType().equals(getMethodType()) == true)
			{
				GageSedimentSource other = (GageSedimentSource) otherMethod;
				setGageName(other.getGageName());
			}
		}
	}


	@Override
	public void registerDependencies(DataCollection collection)
	{
		super.registerDependencies(collection);

		// No reference is added for a blank name.
		if(gageName != null && gageName.length() > 0)
		{
			PairedDataReference ref = new PairedDataReference(collection, gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			collection.add(ref);
		}
	}


	@Override
	public int updateGageName(String oldName, String newName, TimeSeriesGageType type)
	{
		int updates = super.updateGageName(oldName, newName, type);
		// Applies only to sediment-load gages whose name matches under the DataUtil comparator,
		// adding one to the base count.
		if(type.equals(TimeSeriesGageType.SEDIMENT_LOAD) && DataUtil.getNameComparator().equals(oldName, getGageName()))
		{
			setGageName(newName);
			++updates;
		}

		return updates;
	}

	@Override
	public int removeGage(String name, TimeSeriesGageType type)
	{
		int updates = super.removeGage(name, type);
		// Removal sets an empty name, so the listener is released and nothing replaces it.
		if(type.equals(TimeSeriesGageType.SEDIMENT_LOAD) && DataUtil.getNameComparator().equals(name, getGageName()))
		{
			setGageName("");
			++updates;
		}

		return updates;
	}


	/**
	 * Subscribers are copied under the lock and called outside it. Entries that are not
	 * GageSedimentNameListener instances are skipped through the caught ClassCastException.
	 */
	private void notifyListeners()
	{
		getBasin().getSedimentOutputSeries();

		List threadListeners = null;
		synchronized(listeners)
		{
			threadListeners = new ArrayList(listeners);
		}

		Iterator li = threadListeners.iterator();
		while(li.hasNext())
		{
			try
			{
				GageSedimentNameListener listener = (GageSedimentNameListener) li.next();
				listener.onGageNameChanged(gageName);
			}
			catch(ClassCastException cce) { }
		}
	}
}
