/*
 * Sediment method for a diversion that takes its diverted load from a named sediment-load gage. It
 * owns a gradation curve, watched by an adapter that invalidates this object's state when the
 * curve changes, and a link to the gage that is rebound whenever the gage name changes.
 * countErrors checks the name, the gage and the curve. computeFlow reads the load series, splits
 * it over grain classes with the curve, caps each class at the amount available, and reports the
 * excess and any load on zero-flow steps.
 */
package hms.model.basin.diversion;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Diversion;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.SedimentDistributor;
import hms.model.basin.sediment.SedimentState;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class SpecifiedLoadSediment extends DiversionBase
{
	/**
	 * Gradation curve that splits the gage load across grain classes; sedimentAdapter watches it.
	 */
	private GradationCurve sedimentMethod;
	private String sedimentGageName;
	/**
	 * Link to the named sediment-load gage; null when the name is empty or no such gage exists.
	 */
	private DiversionChangeForwarder sedimentGageLink;
	private SedimentLoadAdapter sedimentAdapter;

	public SpecifiedLoadSediment (Diversion div)
	{
		super(div);
		sedimentGageName = "";
		sedimentGageLink = null;
		sedimentMethod = new GradationCurve(div,div.getSedimentParameters());
		// The adapter is built after the curve it listens to; a curve change calls invalidateState
		// here.
		sedimentAdapter = new SedimentLoadAdapter(this,this,sedimentMethod);
	}
	public SpecifiedLoadSediment (SpecifiedLoadSediment ls, Diversion div)
	{
		super(ls,div);
		sedimentGageName = ls.sedimentGageName;
		sedimentGageLink = null;

		if (sedimentGageName != null && sedimentGageName.length() > 0)
		{
			TimeSeriesGage gage =  DataManager.findTimeSeriesGage(
				sedimentGageName,TimeSeriesGageType.SEDIMENT_LOAD);

			if (gage != null)
			{
				sedimentGageLink = new DiversionChangeForwarder(this,this,gage);
			}
		}

		// The copy gets its own curve, built from the source's, and its own adapter on it.
		sedimentMethod = new
			GradationCurve(div,ls.sedimentMethod);

		sedimentAdapter = new SedimentLoadAdapter(this,this,sedimentMethod);
	}

	public void dispose ()
	{
		if (sedimentGageLink != null)
		{
			sedimentGageLink.release();
			sedimentGageLink = null;
		}
		if (sedimentAdapter != null)
		{
			// The adapter is detached before the curve it listens to is disposed.
			sedimentAdapter.detach();
			sedimentAdapter = null;
		}
		if (sedimentMethod != null)
		{
			sedimentMethod.dispose();
			sedimentMethod = null;
		}

		super.dispose();
	}

	public DiversionSedimentMethod getSedimentMethod ()
	{
		return DiversionSedimentMethod.SPECIFIED_LOAD;
	}
    public void setTimeStep(int minutes) {
    }

	public int countErrors ()
	{
		int nError = 0;
		int nGageErrors = 0;

		TimeSeriesGage gage = null;

		// Gage checks stop at the first failure, but the curve is validated in every case, so an
		// empty name plus a curve with 2 errors gives 3.
		if (sedimentGageName == null || sedimentGageName.length() == 0)
		{
			Object [] message = { getBasin().getName() };

			ErrorProcessor.notifyError(44460,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nError++;
		}
		else if ((gage = DataManager.findTimeSeriesGage(sedimentGageName,
			TimeSeriesGageType.SEDIMENT_LOAD)) == null)
		{
			Object [] message =
			{
				sedimentGageName, getBasin().getName()
			};

			ErrorProcessor.notifyError(44461,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nError++;
		}
		else if ((nGageErrors = gage.validate()) > 0)
		{
			Object [] message = { getBasin().getName() };

			ErrorProcessor.notifyError(44466,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nError += nGageErrors;
		}

		int nMethodErrors = getSedimentMethod2().validate();

		if (nMethodErrors > 0)
		{
			Object [] message = { getBasin().getName() };

			ErrorProcessor.notifyError(44462,
				message,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			nError += nMethodErrors;
		}

		return nError;
	}

	public int computeFlow ()
	{
		// Requires sedimentGageName to name an existing sediment-load gage, which countErrors
		// checks.
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
			sedimentGageName,TimeSeriesGageType.SEDIMENT_LOAD);

		// prevList holds the amount available per grain class. inflowList receives the gage load
		// split by the curve and ends up holding the diverted amounts. newList receives what
		// remains.
		SedimentState prevList = getStageRating();
		SedimentState newList = getTailwaterRating();
		SedimentState inflowList = getCapacityRating();

		// Loaded values are discarded at the end of the method.
		prevList.loadValues();

		int nSteps = 0;
		int nDefaulted = 0;

		HecTime startTime = inflowList.getStartTime();
		HecTime endTime = inflowList.getEndTime();
		int nInterval = inflowList.getInterval();

		doubleArrayContainer diverted = new doubleArrayContainer();
		nSteps = gage.readValues(startTime,endTime,nInterval,2,
			2,diverted);

		// When the gage has no data window for this span, the gage manager is asked to update it;
		// diverted was already read.
		if (gage.getTimeWindow(startTime,endTime) == null)
		{
			String recordName = gage.getRecord().getName();

			DataManager.getTimeSeriesGageManager().updateGageData(
				gage.getGageName(),gage.getGageType(),recordName,startTime,endTime);
		}

		SedimentDistributor.distribute(diverted.array,getSedimentMethod2(),getSedimentData(),
			inflowList);

		// determine the values to store out.

		nSteps = inflowList.getStoredCount();
		// nSteps now counts the values stored in inflowList. flow must hold one more entry than
		// that, since each step reads flow[i+1].
		newList.allocate(nSteps);
		int nGradationCount = inflowList.getGradeCount();

		int [] iGradationSteps = new int[nGradationCount];
		double [] dGradationFlow = new double[nGradationCount];
		double [] flow = getTimeData();
		double dFlow = 0.;
		double dDefaultTotal = 0.;

		Arrays.fill(iGradationSteps,0);
		Arrays.fill(dGradationFlow,0.);

		ElementVector inflowDist = null;
		ElementVector prevDist = null;

		ElementVector sediment = new ElementVector(getSedimentData());

		for (int i=0; i < nSteps; i++)
		{
			// Step flow is the mean of its two boundary flows (10 and 20 give 15); only whether it
			// is zero matters.
			dFlow = .5 * (flow[i] +	flow[i+1]);
			prevDist = prevList.getDistribution(i);
			inflowDist = inflowList.getDistribution(i);

			if (dFlow != 0.)
			{
				double dPrev = 0.;
				double dInflow = 0.;

				for (int j=0; j < nGradationCount; j++)
				{
					dPrev = prevDist.getValue(j);
					dInflow = inflowDist.getValue(j);

					// Available 5 and load 8 give diverted 5, remaining 0 and excess 3; available
					// 5 and load 2 give diverted 2 and remaining 3. dFlow is reused to hold the
					// remaining amount.
					if (dInflow > dPrev)
					{
						iGradationSteps[j]++;
						dGradationFlow[j] += (dInflow - dPrev);

						inflowDist.setAmount(j,dPrev);
						dFlow = 0.;
					}
					else
					{
						dFlow = (dPrev - dInflow);
					}

					sediment.setAmount(j,dFlow);
				}
			}
			else
			{
				// With zero flow nothing is diverted: all available sediment remains, and any gage
				// load is counted as defaulted.
				double dValue = inflowDist.getTotal();

				if (dValue > 0.)
				{
					nDefaulted++;
					dDefaultTotal += dValue;
				}

				sediment.copyFrom(prevDist);
				inflowDist.clear();
			}

			newList.setDistribution(i,sediment);
			inflowList.setDistribution(i,inflowDist);
		}

		prevList.discardValues();

		// One array serves every report below (index 0 grade label, 1 count, 2 basin, 3 amount, 4
		// unit label, 5 step count); later reports keep entries set earlier.
		Object [] message = new Object[6];

		message[2] = getBasin().getName();
		message[5] = nSteps;

		int nGradationUnits = getBasin().getUnitSystem();

		double conversionFactor = 1.;

		// Unit system 1 reports in tons with a library conversion factor, and 2 in tonnes
		// unconverted; any other value leaves the label unset and the factor at 1.
		if (nGradationUnits == 1)
		{
			message[4] = "tons";

			conversionFactor = HecDataConversion.conversionFactor(
				171,271);
		}
		else if (nGradationUnits == 2)
		{
			message[4] = "tonnes";

			conversionFactor = 1.;
		}

		double dTotal = 0;

		for (int i=0; i < nGradationCount; i++)
		{
			if (iGradationSteps[i] > 0)
			{
				message[0] = getSedimentData().getGrade(i).getLabel();
				message[1] = iGradationSteps[i];
				message[3] = dGradationFlow[i] * conversionFactor;

				ErrorProcessor.notifyError(44463,
					message,ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST);

				// The total sums unconverted amounts; the factor is applied once, when it is
				// reported.
				dTotal += dGradationFlow[i];
			}
		}

		if (dTotal > 0.)
		{
			message[3] = dTotal * conversionFactor;

			ErrorProcessor.notifyError(44464,
				message,ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST);
		}

		if (nDefaulted > 0)
		{
			message[1] = nDefaulted;
			message[3] = dDefaultTotal * conversionFactor;

			ErrorProcessor.notifyError(44465,
				message,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
		}

		return 0;
	}

	public GradationCurve getSedimentMethod2 ()
	{
		return sedimentMethod;
	}

	public void copyFrom (DiversionBase base)
	{
		// Only the gage name is copied, through the setter so that the link is rebound.
		if (base instanceof SpecifiedLoadSediment)
		{
			setSedimentGageName(
				((SpecifiedLoadSediment)base).getSedimentGageName());
		}
	}

	public void parseProperties (java.util.List records)
	{
		int nCount = records.size();
		PropertyRecord record;

		// Reads unused records up to EndSedimentMethod, marking each handled record used; the
		// curve then reads its parameters from the same list.
		for (int i=0; i < nCount; i++)
		{
			record = (PropertyRecord)records.get(i);

			if (record.used)
			{
				continue;
			}

			if (record.key.equalsIgnoreCase("EndSedimentMethod"))
			{
				record.used = true;
				break;
			}
			if (record.key.equalsIgnoreCase("SedimentGageName"))
			{
				record.used = true;
				setSedimentGageName(record.value);
			}
		}

		getSedimentMethod2().readParameters(records);
	}
	public synchronized void printSummary (PrintWriter out)
	{
		super.printSummary(out);

		out.println("     Sediment Gage Name: " + sedimentGageName);

		getSedimentMethod2().writeSummary(out);

		out.println("     End Sediment Method:");
	}

	public synchronized String getSedimentGageName ()
	{
		return sedimentGageName;
	}
	public void setSedimentGageName (String name)
	{
		// Names equal under the data comparator change nothing and send no notice. Otherwise the
		// old link is released before the new name is resolved, and listeners are notified even if
		// no gage is found.
		if (DataUtil.getNameComparator().equals(name,sedimentGageName))
		{
			return;
		}

		sedimentGageName = name;

		if (sedimentGageLink != null)
		{
			sedimentGageLink.release();
			sedimentGageLink = null;
		}

		if (sedimentGageName != null && sedimentGageName.length() > 0)
		{
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(
				sedimentGageName,TimeSeriesGageType.SEDIMENT_LOAD);

			if (gage != null)
			{
				sedimentGageLink = new DiversionChangeForwarder(this,this,gage);
			}
		}

		notifySedimentListeners();
	}

	public void collectPairedData (DataCollection collector)
	{
		// The gage is listed as a dependency only when named; the curve always adds its own data.
		if (sedimentGageName !=  null && sedimentGageName.length() > 0)
		{
			collector.add(
				new PairedDataReference(collector,
					sedimentGageName,TimeSeriesGageType.SEDIMENT_LOAD));
		}

		getSedimentMethod2().collectData(collector);
	}
	/**
	 * Returns the sum of the hits from the base class and from the curve.
	 */
	public int clearPairedData (String name, PairedDataType type) {
		int nFound = 0;

		nFound += super.clearPairedData(name, type);
		nFound += getSedimentMethod2().onTableRemoved(name, type);
		return nFound; }

	public int renamePairedData (String oldName, String newName, PairedDataType type) {
		int nFound = 0;

		nFound += super.renamePairedData(oldName, newName, type);
		nFound += getSedimentMethod2().onTableRenamed(oldName, newName, type);
		return nFound; }
	public int renameTimeSeriesGage(String name,String newName,
		TimeSeriesGageType type)
	{
		int nFound = super.renameTimeSeriesGage(name,newName,type);

		if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			// On a match the name follows the rename, rebinding the link, and one more hit is
			// counted.
			if (DataUtil.getNameComparator().equals(name,getSedimentGageName()))
			{
				setSedimentGageName(newName);

				nFound++;
			}
		}

		return nFound;
	}

	public int clearTimeSeriesGage(String name,TimeSeriesGageType type)
	{
		int nFound = super.clearTimeSeriesGage(name,type);

		if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			if (DataUtil.getNameComparator().equals(name,getSedimentGageName()))
			{
				setSedimentGageName("");

				nFound++;
			}
		}

		return nFound;
	}

	private void notifySedimentListeners ()
	{
		notifyListeners();

		java.util.List elist = null;

		// The listener list is copied under its lock, so the callbacks below run without holding
		// it.
		synchronized (listeners)
		{
			elist = new ArrayList(listeners);
		}

		Iterator it = elist.iterator();
		SedimentGageListener bl = null;

		// Only SedimentGageListener instances receive the new name; other listeners fail the cast
		// and are skipped.
		while (it.hasNext())
		{
			try
			{
				bl = (SedimentGageListener)it.next();

				bl.onGageNameChanged(sedimentGageName);
			}
			catch (ClassCastException e)
			{}
		}
	}
	/**
	 * Called by SedimentLoadAdapter when the curve changes; it notifies the general listeners but
	 * sends no gage-name notice.
	 */
	final void invalidateState ()
	{
		super.notifyListeners();
	}
}
