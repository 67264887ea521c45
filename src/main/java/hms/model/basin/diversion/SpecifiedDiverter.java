/*
 * Diverts flow by the amounts a named flow gage gives. Setting the gage name, whether by copy,
 * copyFrom, readProperties or a rename, rebinds a listener link to the gage and notifies basin and
 * element listeners. validate checks that the name is set and that the gage exists and is valid.
 * computeDiversion reads the gage over the run, zeroes missing values (when allowed) and negative
 * ones, caps each step at the available outflow, then calls distributeFlow. update does the same
 * for one step and throws instead of returning an error code.
 */
package hms.model.basin.diversion;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.Diversion;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;

public class SpecifiedDiverter extends Diverter
{
	/**
	 * Link to the gage named by flowGageName. It is null when the name is empty or no flow gage
	 * has that name, and it is released before being replaced and on dispose.
	 */
	private DiverterDataListener gageLink;
	private String flowGageName;
	/**
	 * When true, missing gage values become zero and are counted in a note; when false, the first
	 * missing value aborts the compute.
	 */
	private boolean ignoreMissing;
	private int pendingCount;
	private int pendingTotal;

	public SpecifiedDiverter (Diversion div)
	{
		super(div);
		flowGageName = "";
		ignoreMissing = false;

		gageLink = null;
	}
	public SpecifiedDiverter (SpecifiedDiverter sd, Diversion div)
	{
		super(sd,div);
		flowGageName = sd.flowGageName;
		ignoreMissing = sd.ignoreMissing;

		gageLink = null;

		// The copy resolves the name itself and makes its own link rather than taking the
		// source's.
		if (flowGageName != null && flowGageName.length() > 0)
		{
			TimeSeriesGage gage =
				DataManager.findTimeSeriesGage(flowGageName,TimeSeriesGageType.FLOW_GAGE);

			if (gage != null)
			{
				gageLink = new DiverterDataListener(this,this,gage);
			}
		}
	}

	public void dispose()
	{
		if (gageLink != null)
		{
			// The link is released before the base class disposes, and gageLink is left null.
			gageLink.release();
			gageLink = null;
		}

		super.dispose();
	}
	public synchronized void copyFrom (Diverter other)
	{
		super.copyFrom(other);

		if (other instanceof SpecifiedDiverter)
		{
			// Only the gage name is carried over here; going through the setter rebinds the link
			// and notifies listeners.
			setFlowGageName(((SpecifiedDiverter)other).getFlowGageName());
		}
	}
	public void collectData (DataCollection collector)
	{
		super.collectData(collector);

		if (flowGageName != null && flowGageName.length() > 0)
		{
			collector.add(
				new PairedDataReference(
					collector,flowGageName,TimeSeriesGageType.FLOW_GAGE));
		}
	}
	public int validate ()
	{
		int nError = super.validate();

		int nGageErrors = 0;
		TimeSeriesGage gage = null;

		// Checks stop at the first failure: an empty name, an unknown gage, or a gage with its own
		// errors. The first two each add one error; the last adds the gage's count, so a gage with
		// 3 errors raises the total by 3.
		if (flowGageName == null || flowGageName.length() == 0)
		{
			Object [] message = { getBasin().getName() };

			ErrorProcessor.notifyError(44827,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nError++;
		}
		else if ((gage = DataManager.findTimeSeriesGage(flowGageName,
			TimeSeriesGageType.FLOW_GAGE)) == null)
		{
			Object [] message =
			{
				flowGageName, getBasin().getName()
			};

			ErrorProcessor.notifyError(44825,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nError++;
		}
		else if ((nGageErrors = gage.validate()) > 0)
		{
			Object [] message = { getBasin().getName() };

			ErrorProcessor.notifyError(44826,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nError += nGageErrors;
		}

		return nError;
	}
	public int removeTimeSeries(String name,TimeSeriesGageType type)
	{
		int nFound = super.removeTimeSeries(name,type);

		if (type.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			// Names match under the data comparator. On a match the name is cleared, which
			// releases the link, and one more hit is counted.
			if (DataUtil.getNameComparator().equals(name,getFlowGageName()))
			{
				setFlowGageName("");
				nFound++;
			}
		}

		return nFound;
	}
	public int renameTimeSeries(String name,String newName,TimeSeriesGageType type)
	{
		int nFound = super.renameTimeSeries(name,newName,type);

		if (type.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			// On a match the name follows the rename, so the link is rebound to the gage under its
			// new name.
			if (DataUtil.getNameComparator().equals(name,getFlowGageName()))
			{
				setFlowGageName(newName);
				nFound++;
			}
		}

		return nFound;
	}

	public synchronized void setIgnoreMissing (boolean flag)
	{
		// An unchanged flag returns early, so basin listeners hear only of real changes.
		if (ignoreMissing == flag)
		{
			return;
		}

		ignoreMissing = flag;
		getBasin().notifyDiverterListeners();
	}

	public synchronized String getFlowGageName ()
	{
		return flowGageName;
	}
	public synchronized int setFlowGageName (String name)
	{
		// Names equal under the data comparator leave everything as it is; both branches return 0.
		if (DataUtil.getNameComparator().compare(flowGageName,name) == 0)
		{
			return 0;
		}

		flowGageName = name;

		if (gageLink != null)
		{
			// The old link is released first, so at most one link is held. If no gage has the new
			// name, the link stays null but listeners are still told of the name.
			gageLink.release();
			gageLink = null;
		}

		if (flowGageName != null && flowGageName.length() > 0)
		{
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(flowGageName,
				TimeSeriesGageType.FLOW_GAGE);

			if (gage != null)
			{
				gageLink = new DiverterDataListener(this,this,gage);
			}
		}

		notifyGageNameChanged();

		return 0;
	}

	public synchronized void printDetails (PrintWriter out)
	{
		super.printDetails(out);

		out.println("     Flow Gage: " + flowGageName);
		out.println("     End Diverter:");
	}

	public void readProperties (java.util.List records)
	{
		super.readProperties(records);

		int nCount = records.size();
		PropertyRecord record;

		// Only records not yet marked used are read. Each one handled here is marked used, and the
		// scan stops at EndDiverter so that later records remain for other readers.
		for (int i=0; i < nCount; i++)
		{
			record = (PropertyRecord)records.get(i);

			if (record.used)
			{
				continue;
			}

			if (record.key.equalsIgnoreCase("EndDiverter"))
			{
				record.used = true;
				break;
			}
			else if (record.key.equalsIgnoreCase("FlowGage"))
			{
				record.used = true;
				setFlowGageName(record.value);
			}
		}
	}

	/**
	 * Fills diversion and remaining at each index of out. Returns -1 after reporting an error when
	 * the gage is unknown, no values are read, or a missing value is not allowed; otherwise
	 * returns distributeFlow's result.
	 */
	public int computeDiversion (int interval,double [] out,double [] remaining,double [] diversion)
	{
		int nReturn = 0;
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
			flowGageName,TimeSeriesGageType.FLOW_GAGE);

		if (gage == null)
		{
			Object [] message =
			{
				getBasin().getName(), flowGageName
			};

			ErrorProcessor.notifyError(44825,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			return -1;
		}

		// One value per time-step boundary: a run of 24 steps checks 25 ordinates.
		int nSize = getProject().getTimeSteps() + 1;
		int nSteps;

		doubleArrayContainer diverted = new doubleArrayContainer();

		HecTime startTime = getProject().getStartTime();
		HecTime endTime = getProject().getEndTime();
		nSteps = gage.readValues(startTime,endTime,interval,2,
			0,diverted);

		// When the gage has no data window for the run, the gage manager is asked to update its
		// data for that window; diverted was already filled by the read above.
		if (gage.getTimeWindow(startTime,endTime) == null)
		{
			String recordName = gage.getRecord().getName();

			DataManager.getTimeSeriesGageManager().updateGageData(
				gage.getGageName(),gage.getGageType(),recordName,startTime,endTime);
		}

		if (nSteps >= 1)
		{
			int nMissing = 0;
			int nNegative = 0;
			// Sentinel marking a missing ordinate; it is compared exactly.
			double missingValue = -3.4028234663852886E38;

			for (int i=0; i < nSize; i++)
			{
				// With ignoreMissing false, the first missing value returns -1 before any
				// diversion is written; otherwise the value becomes 0 and is counted. Negative
				// values are always set to 0 and counted for a warning.
				if (diverted.array[i] == missingValue)
				{
					if (!ignoreMissing)
					{
						Object [] message =
						{
							flowGageName, getBasin().getName()
						};

						ErrorProcessor.notifyError(44829,
							message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

						return -1;
					}

					diverted.array[i] = 0;
					nMissing++;
				}
				else if (diverted.array[i] < 0)
				{
					diverted.array[i] = 0;
					nNegative++;
				}
			}

			if (nMissing > 0)
			{
				Object [] message =
				{
					Integer.toString(nMissing),getBasin().getName()
				};

				ErrorProcessor.notifyError(44830,
					message,ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST);
			}

			if (nNegative > 0)
			{
				Object [] message =
				{
					Integer.toString(nNegative),getBasin().getName()
				};

				ErrorProcessor.notifyError(44832,
					message,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
			}

			int nLimited = 0;

			// Diversion is capped at each step's outflow. With out 10 and a gage value of 15,
			// diversion is 10, remaining is 0 and the step counts as limited; with a gage value of
			// 4, diversion is 4 and remaining is 6.
			for (int i=0; i < out.length; i++)
			{
				if (diverted.array[i] > out[i])
				{
					diversion[i] = out[i];
					remaining[i] = 0;
					nLimited++;
				}
				else
				{
					diversion[i] = diverted.array[i];
					remaining[i] = out[i] - diversion[i];
				}
			}

			if (nLimited > 0)
			{
				Object [] message =
				{
					Integer.toString(nLimited),getBasin().getName()
				};

				ErrorProcessor.notifyError(44831,
					message,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
			}
		}
		else
		{
			Object [] message =
			{ flowGageName, getBasin().getName() };

			ErrorProcessor.notifyError(44828,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nReturn = -1;
		}

		if (nReturn == 0)
		{
			// Distribution runs only when nothing above failed.
			nReturn = distributeFlow(interval,out,remaining,diversion);
		}

		return nReturn;
	}
	/**
	 * Single-step counterpart of computeDiversion: reads one gage value for the interval ending at
	 * time, zeroes missing (if allowed) and negative values, and passes the result to limitFlow
	 * with the basin's inflow at interval. Errors are reported, then thrown as
	 * ModelRuntimeException.
	 */
	public void update (int interval,HecTime time)
	{
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
			flowGageName,TimeSeriesGageType.FLOW_GAGE);

		if (gage == null)
		{
			Object [] message =
			{
				getBasin().getName(), flowGageName
			};

			ErrorProcessor.notifyError(44825,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			throw new ModelRuntimeException(
				ErrorProcessor.getMessage(44825,message));
		}

		hec.heclib.util.doubleContainer diverted =
			new hec.heclib.util.doubleContainer();

		int nInterval = getProject().getTimeStep();
		HecTime startTime = new HecTime(time);
		// The read window is one project time step ending at time; a 60-minute step at 12:00 reads
		// 11:00 to 12:00.
		startTime.subtractMinutes(nInterval);

		int nSteps = gage.readValue(startTime,new HecTime(time),2,
			0,diverted);

		double missingValue = -3.4028234663852886E38;
		double value = diverted.value;

		if (nSteps < 1)
		{
			Object [] message =
			{ flowGageName, getBasin().getName() };

			ErrorProcessor.notifyError(44828,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			throw new ModelRuntimeException(
				ErrorProcessor.getMessage(44828,message));
		}
		else
		{
			if (value == missingValue)
			{
				if (!ignoreMissing)
				{
					Object [] message =
					{
						flowGageName, getBasin().getName()
					};

					ErrorProcessor.notifyError(44829,
						message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

					throw new ModelRuntimeException(
						ErrorProcessor.getMessage(44829,message));
				}

				value = 0;
			}
			else if (value < 0)
			{
				value = 0;
			}

			limitFlow(getBasin().getInflowSeries().getValue(interval),value);
		}
	}

	public DiversionMethod getMethod ()
	{
		return DiversionMethod.SPECIFIED;
	}

	public void initialize ()
	{
		super.initialize();

		pendingCount = 0;
		pendingTotal = 0;
	}
	public void initializeTime (HecTime startTime,boolean inclusive) {}

	public int writeProperties (java.util.List items)
	{
		return 0;
	}
	public int writeData (PrintWriter out)
	{
		return 0;
	}

	/**
	 * Notifies the basin, then passes the current name to each listener that is a
	 * FlowGageListener; any other listener fails the cast and is skipped.
	 */
	private void notifyGageNameChanged ()
	{
		getBasin().notifyDiverterListeners();
		java.util.List elist = getListeners();

		Iterator it = elist.iterator();
		FlowGageListener fl = null;

		while (it.hasNext())
		{
			try
			{
				fl = (FlowGageListener)it.next();
				fl.setGageName(flowGageName);
			}
			catch (ClassCastException ex) {}
		}
	}
}
