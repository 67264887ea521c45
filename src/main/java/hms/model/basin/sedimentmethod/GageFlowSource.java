/*
 * Supplies a source element's outflow from a named flow gage. The gage is looked up by name in
 * DataManager each time it is needed. A FlowGageListener bound to the current gage calls refresh()
 * on this method whenever that gage changes, and setGageName rebuilds that binding and then tells
 * FlowGageNameListener subscribers. computeFlowSeries reads the whole project window, checks for
 * undefined and negative values, scales by the flow ratio and gage factor, and writes the result
 * to the component's outflow series. computeFlow reads only the step that ends at a given time.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GageFlowSource extends FlowMethod
{
	/**
	 * An empty name means no gage is chosen; validate reports that case and no listener is
	 * attached.
	 */
	private String gageName = "";
	/**
	 * When false, any undefined gage value makes computeFlowSeries fail; when true, such values
	 * become zero.
	 */
	private boolean missingAllowed = false;
	/**
	 * Non-null only while gageName names a flow gage that DataManager found when the name was last
	 * set or copied.
	 */
	private FlowGageListener gageListener = null;

	public GageFlowSource( SourceComponent basin )
	{
		super(basin);
	}

	/**
	 * Copies the gage settings but builds a separate listener for the new instance, so gage events
	 * refresh this copy rather than the original.
	 */
	public GageFlowSource( GageFlowSource flowMethod, SourceComponent basin )
	{
		super(flowMethod, basin);

		gageName = flowMethod.gageName;
		missingAllowed = flowMethod.missingAllowed;
		gageListener = null;

		if(this.gageName != null && this.gageName.length() > 0)
		{
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.gageName, TimeSeriesGageType.FLOW_GAGE);
			if(gage != null)
			{
				gageListener = new FlowGageListener(this, this, gage);
			}
		}
	}

	@Override
	public void dispose()
	{
		// The listener is released before the base class disposes, so gage events stop reaching
		// this method.
		if(gageListener != null)
		{
			gageListener.release();
			gageListener = null;
		}
		super.dispose();
	}

	@Override
	public SourceFlowMethod getMethod()
	{
		return SourceFlowMethod.GAGE_FLOW;
	}

	@Override
	public int validate()
	{
		// Adds one error for a blank name or an unknown gage, or the gage's own error count when
		// its validation fails.
		int numErrors = super.validate();

		if(gageName == null || gageName.length() == 0)
		{
			Object[] args = {getComponent().getName()};
			ErrorProcessor.notifyError(42175, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
			if(gage == null)
			{
				Object[] args = {gageName, getComponent().getName() };
				ErrorProcessor.notifyError(42164, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
			else
			{
				int gageErrors = gage.validate();
				if(gageErrors > 0)
				{
					Object[] args = {getComponent().getName()};
					ErrorProcessor.notifyError(42174, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					numErrors += gageErrors;
				}
			}
		}

		return numErrors;
	}

	@Override
	public void setInterval(int position)
	{
		super.setInterval(position);
	}

	@Override
	public void reset()
	{
	}

	@Override
	public double getFlow(HecTime time) {
		return computeFlow(time);
	}

	
	/**
	 * Reads the window from one project time step before time up to time; with a 15-minute step
	 * and time 12:00, that is 11:45 to 12:00. Unlike computeFlowSeries, an unknown gage throws
	 * ModelRuntimeException instead of returning -1.
	 */
	public double computeFlow(HecTime time)
	{
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
		if(gage == null)
		{
			Object[] args = { getComponent().getName(), gageName };
			ErrorProcessor.notifyError(42164, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelRuntimeException(ErrorProcessor.getMessage(42164, args));
		}

		HecTime fromTime = new HecTime(time);
		fromTime.subtractMinutes(getProjectSettings().getTimeStep());

		HecTime toTime = new HecTime(time);

		int partMode = getComponent().getOutflowSeries().getPartMode();
		doubleArrayContainer container = new doubleArrayContainer();
		// Passes the outflow series' part mode, so the read uses the same mode as the output
		// series.
		int count = gage.readValues(fromTime, toTime, getProjectSettings().getTimeStep(), partMode, 0, container);
		// The last value read is the one ending at time.
		return count > 0 ? container.array[count - 1] : 0.0;
	}

	@Override
	public int computeFlowSeries()
	{
		int errors = 0;

		//---read the gage data
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
		if(gage == null)
		{
			Object[] args = {getComponent().getName(), gageName};
			ErrorProcessor.notifyError(42164, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		//---compute series parameters
		TimeSeriesData gageData = getComponent().getOutflowSeries();
		// One value for each time point with both ends included, so 96 steps give 97 values; the
		// loops below read that many entries from the container.
		int numValues  = getProjectSettings().getTimeSteps() + 1;
		int partMode = gageData.getPartMode();

		//---read gage series
		ProjectSettings2 project = getProjectSettings();
		HecTime startTime = project.getStartTime();
		HecTime endTime = project.getEndTime();
		int interval = project.getTimeStep();
		doubleArrayContainer container = new doubleArrayContainer();
		int numRead = gage.readValues(startTime, endTime, interval, partMode, 0, container);


		//---if the gage has no coverage for the time window, fill its record with missing values
		if( gage.getTimeWindow(startTime, endTime) == null )
		{
			String recordName = gage.getRecord().getName();
			DataManager.getTimeSeriesGageManager().updateGageData( gage.getGageName(), gage.getGageType(), recordName, startTime, endTime );
		}

		// The time-window update above runs before this check, so it happens even when nothing was
		// read.
		if(numRead < 1)
		{
			Object[] args = {gageName, getComponent().getName()};
			ErrorProcessor.notifyError(42170, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		//---compute the flow series
		int criticalErrors = 0;
		int negativeFlows = 0;
		// Entries equal to this value count as missing.
		double undefined = -3.4028234663852886E38;
		for(int i = 0; i < numValues; ++i)
		{
			// When missing values are not allowed, the first one aborts the whole series;
			// otherwise each is set to zero and counted for the note below.
			if(container.array[i] == undefined)
			{
				if(missingAllowed == false)
				{
					Object[] args = {gageName, getComponent().getName()};
					ErrorProcessor.notifyError(42169, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				container.array[i] = 0.0;
				++errors;
			}
			else if(container.array[i] < 0)
				++negativeFlows;
		}

		if(errors > 0)
		{
			Object[] args = {String.valueOf(errors), getComponent().getName()};
			ErrorProcessor.notifyError(42166, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}

		// Negative flows are only counted and reported as a warning; they stay in the written
		// series.
		if(negativeFlows > 0)
		{
			Object[] args = {String.valueOf(negativeFlows), getComponent().getName()};
			ErrorProcessor.notifyError(42176, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		// Both multipliers are combined into one factor. A ratio of 0.5 with a gage factor of 3
		// scales every value by 1.5, while 0.5 with 2.0 gives 1.0 and skips the loop.
		double factor = 1.0;
		HecDouble flowRatio = getFlowRatio().getValue();
		if(flowRatio.isDefined() && flowRatio.value() != 1.0)
		{
			factor *= flowRatio.value();
		}
		double gageFactor = getFactor();
		// The gage factor is skipped when it equals the same undefined value used above, or 1.0.
		if( gageFactor != -3.4028234663852886E38 && gageFactor != 1.0 )
		{
			factor *= gageFactor;
		}
		if( factor != 1.0 )
		{
			for(int i = 0; i < numValues; ++i)
			{
				container.array[i] *= factor;
			}
		}

		//---write the output series
		gageData.setOutputUnits(getComponent().getUnitSystem());
		// Values are set only after the missing-value and scaling passes, so the written buffer
		// holds the adjusted flows.
		gageData.setValues(container.array);
		gageData.writeBuffer();

		//---return the number of errors
		return criticalErrors;
	}

	@Override
	public void readProperties( List propertyList )
	{
		// Records already marked used are skipped. FlowGage is consumed here, and EndFlowMethod is
		// marked used and ends the scan, leaving later records for other readers. Keys match
		// case-insensitively.
		int listSize = propertyList.size();
		PropertyRecord property;

		for(int i = 0; i < listSize; ++i)
		{
			property = (PropertyRecord) propertyList.get(i);
			if(property.used == true)
			{
				//---don't process property
			}
			else if(property.key.equalsIgnoreCase("FlowGage"))
			{
				property.used = true;
				setGageName(property.value);
			}
			else if(property.key.equalsIgnoreCase("EndFlowMethod"))
			{
				property.used = true;
				break;
			}
		}
	}

	@Override
	public synchronized void writeProperties(PrintWriter stream)
	{
		super.writeProperties(stream);
		stream.println("     Flow Gage: " + this.gageName);
		stream.println("     End Flow Method:");
	}

	public synchronized String getGageName()
	{
		return gageName;
	}

	/**
	 * A name equal under the DataUtil name comparator changes nothing and sends no notification.
	 * Otherwise the old listener is released, a new one is attached only if the gage exists now,
	 * and subscribers are told. The result is 0 on both paths.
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
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
			if(gage != null)
			{
				gageListener = new FlowGageListener(this, this, gage);
			}
		}

		//---notify listeners that the gage has changed
		notifyListeners();

		//---success
		return 0;
	}

	/**
	 * Returns at once when the flag is unchanged.
	 */
	public synchronized void setMissingAllowed(boolean set)
	{
		//---check for any changes
		if(missingAllowed == set)
			return;

		//---set the value
		missingAllowed = set;

		getComponent().getSedimentOutputSeries();
		return;
	}

	/**
	 * Base data is copied whenever the argument is non-null. The gage name and missing flag are
	 * copied only when the other method has the same method type, which the cast relies on.
	 * setGageName then rebinds the listener.
	 */
	@Override
	public void copyFrom(FlowMethod flowMethod)
	{
		if(flowMethod != null)
		{
			//---copy the base class data
			super.copyFrom(flowMethod);

			//---copy the class data
			if(flowMethod.getMethod().equals(getMethod()) == true)
			{
				GageFlowSource other = (GageFlowSource)flowMethod;
				setGageName(other.getGageName());
				setMissingAllowed(other.missingAllowed);
			}
		}
	}

	@Override
	public void addDataReferences(DataCollection collection)
	{
		super.addDataReferences(collection);

		// A blank name adds no reference, so a method without a gage records no data dependency.
		if(gageName != null && gageName.length() > 0)
		{
			PairedDataReference ref = new PairedDataReference(collection, gageName, TimeSeriesGageType.FLOW_GAGE);
			collection.add(ref);
		}
	}

	@Override
	public int renameGage(String oldName, String newName, TimeSeriesGageType type)
	{
		int updates = super.renameGage(oldName, newName, type);

		// Applies only a flow-gage rename whose old name matches the current one under the
		// DataUtil comparator, adding one to the base class's count.
		if(type.equals(TimeSeriesGageType.FLOW_GAGE) && DataUtil.getNameComparator().equals(oldName, getGageName()))
		{
			setGageName(newName);
			++updates;
		}

		return updates;
	}

	@Override
	public int clearGage(String name, TimeSeriesGageType type)
	{
		int updates = super.clearGage(name, type);

		// Clearing sets an empty name, which drops the listener without attaching a new one.
		if(type.equals(TimeSeriesGageType.FLOW_GAGE) && DataUtil.getNameComparator().equals(name, getGageName()))
		{
			setGageName("");
			++updates;
		}

		return updates;
	}

	/**
	 * Listeners are copied under the lock and called outside it, so a callback may add or remove
	 * listeners without disturbing the iteration. Entries that are not FlowGageNameListener
	 * instances are skipped through the caught ClassCastException.
	 */
	private void notifyListeners()
	{
		getComponent().getSedimentOutputSeries();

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
				FlowGageNameListener listener = (FlowGageNameListener) li.next();
				listener.onGageNameChanged(gageName);
			}
			catch(ClassCastException cce) { }
		}
	}
}
