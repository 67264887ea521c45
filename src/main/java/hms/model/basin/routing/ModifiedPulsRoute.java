package hms.model.basin.routing;

import hms.model.data.PairedDataReference;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.RouteMethod;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.UnitValue;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.DataCollection;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * ModifiedPulsRoute provides routing for a reach using the modified puls method
 *
 */
public class ModifiedPulsRoute extends RouteBase
{
	private static final ModelParameter defaultNumberSteps = new ModelParameter(
		ModifiedPulsParameterType.NUMBER_STEPS, new ParameterValue(1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""), true	);

	private static final ModelParameter defaultInvertElev = new ModelParameter(
		ModifiedPulsParameterType.INVERT_ELEV, new ParameterValue(0.0, 20000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));

	private static final ModelParameter defaultInitialFlow = new ModelParameter(
		ModifiedPulsParameterType.INITIAL_FLOW,
		new ParameterValue(0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));

	private static List parameterList = new ArrayList();
	static {
		parameterList.add(defaultNumberSteps);
		parameterList.add(defaultInvertElev);
		parameterList.add(defaultInitialFlow);
	}

	/** the initial flow parameter */
	private ModelParameter initialFlowParam;

	/** the number of steps parameter */
	private ModelParameter numberStepsParam;

	/** the invert elevation parameter */
	private ModelParameter invertElevParam;

	/** is the initial outflow equal to the initial inflow */
	private boolean initialOutflowEqualsInflow;

	/** the invert elevation value */
	private double percolationRate;

	// storage version
	/** the number of points in the storage outflow table */
	private int storagePointCount;

	/** the name of the storage paired data table */
	private String storageTableName;

	/** the array of storage values */
	private HecDoubleArray storageArray = new HecDoubleArray();

	/** the array of outflow values */
	private HecDoubleArray outflowArray = new HecDoubleArray();

	/** the unit system of the native file */
	private int unitSystem;

	/** temporary array of storage values */
	private double[] storageValues;

	/** temporary array of outflow values */
	private double[] outflowValues;

	// elevation discharge
	/** the number of points in the stage discharge table */
	private int stagePointCount;

	/** the path name of the stage discharge paired data table */
	private String stageFlowTableName;

	/** the array of stage values */
	private HecDoubleArray stageArray = new HecDoubleArray();

	/** the array of flow values */
	private HecDoubleArray flowArray = new HecDoubleArray();

	/** the unit system of the native file */
	private int stageUnitSystem;

	/** temporary array of stage values */
	private double[] stageValues;

	/** temporary array of flow values */
	private double[] flowValues;

	/** the array of subreach outflows */
	private double[] subreachOutflow;

	/** input for the subreach outflows */
	private double[] subreachOutflowInput;

	/** true if the subreach outflow needs to be recomputed */
	private boolean needsRecompute;

	/** the array of subreach losses */
	private double[] subreachLoss;

	/** input for the subreach losses */
	private double[] subreachLossInput;

	/** the time series of the computed stage */
	private TimeSeriesData outflowSeries;

	/** the wrapper for the routing runtime info of the storage table */
	private CrossSectionTable storageTable;

	/** the wrapper for the routing runtime info of the stage flow table */
	private CrossSectionTable stageFlowTable;

	/**
	 * Constructs a new ModifiedPulsRoute.
	 *
	 * @param r the reach to compute the route for
	 * @param in the source for the inflow time series
	 * @param out the destination for the outflow time series
	 */
	public ModifiedPulsRoute(Reach r, TimeSeriesData in, TimeSeriesData out)
	{
		super(r, in, out);

		int n = r.getUnitSystem();
		initialFlowParam = new ModelParameter(defaultInitialFlow, n);
		numberStepsParam = new ModelParameter(defaultNumberSteps, n);
		numberStepsParam.assignFromDouble(new HecDouble(1.0,0));
		invertElevParam = new ModelParameter(defaultInvertElev, n);

		storagePointCount = 0;
		storageTableName = "";
		unitSystem = 0;

		stageFlowTableName = "";
		stageUnitSystem = 0;

		initialOutflowEqualsInflow = true;

		subreachOutflow = null;
		subreachOutflowInput = null;
		needsRecompute = true;
		storageTable = null;
		stageFlowTable = null;
	}

	/**
	 * constructs a new object that is a copy of another object.
	 */
	public ModifiedPulsRoute(ModifiedPulsRoute copy, Reach r, TimeSeriesData in, TimeSeriesData out)
	{
		super(copy, r, in, out);

		// copy all the parameters
		initialFlowParam = new ModelParameter(copy.getInitialFlowParam());
		numberStepsParam = new ModelParameter(copy.getNumberStepsParam());
		invertElevParam = new ModelParameter(copy.getInvertElevParam());

		// copy the storage outflow info
		storageArray = new HecDoubleArray(copy.storageArray);
		outflowArray = new HecDoubleArray(copy.outflowArray);
		storagePointCount = copy.storagePointCount;
		storageTableName = copy.getStorageOutflowTableName();
		unitSystem = copy.unitSystem;

		// copy the stage discharge info
		stageFlowTableName = copy.getStageFlowTableName();

		// copy the initial outflow flag
		initialOutflowEqualsInflow = copy.isInitialOutflowEqualsInflow();

		// copy the array info
		needsRecompute = copy.needsRecompute;
		// Arrays are sized by this object's step count, which came from the copy, so both lengths
		// match.
		int sreachCount = numberStepsParam.getValue().getIntValue();
		if (copy.subreachOutflow != null)
		{
			subreachOutflow = new double[sreachCount];
			for (int i = 0; i < sreachCount; i++)
			{
				subreachOutflow[i] = copy.subreachOutflow[i];
			}
		}
		else
		{
			subreachOutflow = null;
		}
		if (copy.subreachOutflowInput != null)
		{
			subreachOutflowInput = new double[sreachCount];
			for (int i = 0; i < sreachCount; i++)
			{
				subreachOutflowInput[i] = copy.subreachOutflowInput[i];
			}
		}
		else
		{
			subreachOutflowInput = null;
		}
		subreachLoss = copy.subreachLoss != null ? Arrays.copyOf(copy.subreachLoss, sreachCount) : null;
		subreachLossInput = copy.subreachLossInput != null ? Arrays.copyOf(copy.subreachLossInput, sreachCount) : null;

		// check to see if need to open up the storage table wrapper
		storageTable = null;
		if (storageTableName != null && storageTableName.length() > 0)
		{
			PairedDataTable pdtable = DataManager.findPairedDataTable(storageTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
			if (pdtable != null)
			{
				storageTable = new CrossSectionTable(this, pdtable);
			}
		}

		// check to see if stage flow wrapper needs to be opened
		stageFlowTable = null;
		if (stageFlowTableName != null && stageFlowTableName.length() > 0)
		{
			PairedDataTable pdtable = DataManager.findPairedDataTable(stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
			if (pdtable != null)
			{
				stageFlowTable = new CrossSectionTable(this, pdtable);
			}
		}
	}

	/**
	 * close any open paired data tables
	 */
	@Override
	public synchronized void dispose()
	{
		if (stageFlowTable != null)
		{
			stageFlowTable.release();
			stageFlowTable = null;
		}
		if (storageTable != null)
		{
			storageTable.release();
			storageTable = null;
		}
		super.dispose();
	}

	/**
	 * sets the initial flow given parsable string
	 */
	public synchronized int setInitialFlow(String value)
	{
		// set the flag
		initialOutflowEqualsInflow = false;

		// setup parameter to check and apply the value
		ModelParameter work = getInitialFlowParam();

		// check and apply the value
		return applyStringValue(work, value);
	}

	/**
	 * sets the initial flow given HecDouble
	 */
	public synchronized int setInitialFlow(HecDouble value)
	{
		// set the flag
		initialOutflowEqualsInflow = false;

		// setup parameter to check and apply the value
		ModelParameter work = getInitialFlowParam();

		// check and apply the value
		return applyDoubleValue(work, value);
	}

	/**
	 * is the initial outflow set to the initial inflow
	 */
	public synchronized void setInitialOutflowEqualsInflow(boolean value)
	{
		if (initialOutflowEqualsInflow == value)
		{
			return;
		}
		initialOutflowEqualsInflow = value;
		fireInitialOutflowChanged();
	}

	/**
	 * sets the invert elevation given parsable string
	 */
	public synchronized int setInvertElev(String value)
	{
		// setup parameter to check and apply the value
		ModelParameter work = getInvertElevParam();

		// check and apply the value
		return applyStringValue(work, value);
	}

	/**
	 * sets the invert elevation given HecDouble
	 */
	public synchronized int setInvertElev(HecDouble value)
	{
		// setup parameter to check and apply the value
		ModelParameter work = getInvertElevParam();

		// check and apply the value
		return applyDoubleValue(work, value);
	}

	/**
	 * sets the number of steps given parsable string
	 */
	public synchronized int setNumberSteps(String value)
	{
		// setup parameter to check and apply the value
		ModelParameter work = getNumberStepsParam();

		// check and apply the value
		return applyStringValue(work, value);
	}

	/**
	 * sets the number of steps given HecDouble
	 */
	public synchronized int setNumberSteps(HecDouble value)
	{
		// setup parameter to check and apply the value
		ModelParameter work = getNumberStepsParam();

		// check and apply the value
		return applyDoubleValue(work, value);
	}

	/**
	 * set the paired data table to be used in this method
	 * @param pathName the new pathname of the table
	 */
	public synchronized void setStorageOutflowTable(String pathName)
	{
		// Renaming to the same path, compared by the path comparator, changes nothing and fires no
		// event.
		if (storageTableName != null &&
			 pathName != null &&
			 DataUtil.getNameComparator().compare(storageTableName, pathName) == 0)
		{
			return;
		}
		storageTableName = pathName;

		// check to see if need to clear out the storage table wrapper
		if (storageTable != null)
		{
			storageTable.release();
			storageTable = null;
		}

		// check to see if need to open up the storage table wrapper
		if (storageTableName != null && storageTableName.length() > 0)
		{
			PairedDataTable pdtable = DataManager.findPairedDataTable(storageTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
			if (pdtable != null)
			{
				storageTable = new CrossSectionTable(this, pdtable);
			}
		}

		fireStorageTableChanged();
	}

	/**
	 * set the paired data table to be used in this method
	 * @param pathName the pathname of the table
	 */
	public synchronized void setStageFlowTable(String pathName)
	{
		if (stageFlowTableName != null &&
			 pathName != null &&
			 DataUtil.getNameComparator().compare(stageFlowTableName, pathName) == 0)
		{
			return;
		}
		stageFlowTableName = pathName;

		// check to see if need to clear out the stage flow table wrapper
		if (stageFlowTable != null)
		{
			stageFlowTable.release();
			stageFlowTable = null;
		}

		// check to see if need to open up the stage flow table wrapper
		if (stageFlowTableName != null && stageFlowTableName.length() > 0)
		{
			PairedDataTable pdtable = DataManager.findPairedDataTable(stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
			if (pdtable != null)
			{
				stageFlowTable = new CrossSectionTable(this, pdtable);
			}
		}

		fireStageFlowTableChanged();
	}

	/**
	 * set the time interval
	 */
	@Override
	public synchronized void setRouteIndex(int timeInterval)
	{
		// The time interval value is also passed as the unit system to each parameter and the
		// storage table.
		initialFlowParam.setTimeStep(timeInterval);
		numberStepsParam.setTimeStep(timeInterval);
		invertElevParam.setTimeStep(timeInterval);
		changeUnitSystem(timeInterval);
		super.setRouteIndex(timeInterval);
	}

	/**
	 * returns the initial flow parameter
	 */
	private synchronized ModelParameter getInitialFlowParam()
	{
		return initialFlowParam;
	}

	/**
	 * returns the invert elevation parameter
	 */
	private synchronized ModelParameter getInvertElevParam()
	{
		return invertElevParam;
	}

	/**
	 * returns the number of steps parameter
	 */
	private synchronized ModelParameter getNumberStepsParam()
	{
		return numberStepsParam;
	}

	/**
	 * returns the initial outflow
	 */
	public synchronized ParameterValue getInitialFlow()
	{
		return new ParameterValue(getInitialFlowParam().getValue());
	}

	/**
	 * is the initial outflow equal to the initial inflow
	 */
	public synchronized boolean isInitialOutflowEqualsInflow()
	{
		return initialOutflowEqualsInflow;
	}

	/**
	 * returns the number of steps
	 */
	public synchronized ParameterValue getNumberSteps()
	{
		return new ParameterValue(getNumberStepsParam().getValue());
	}

	/**
	 * returns the invert elevation
	 */
	public synchronized ParameterValue getInvertElev()
	{
		return new ParameterValue(getInvertElevParam().getValue());
	}

	/**
	 * returns the path name to the paired data table
	 */
	public synchronized String getStorageOutflowTableName()
	{
		return storageTableName;
	}

	/**
	 * returns the path name to the paired data table
	 */
	public synchronized String getStageFlowTableName()
	{
		return stageFlowTableName;
	}

	/**
	 * returns the method for routing the basin.
	 * will always return MODIFIED_PULS method.
	 */
	@Override
	public RouteMethod getRouteMethodType()
	{
		return RouteMethod.MODIFIED_PULS;
	}

	/**
	 * is the channel loss supported by the modified
	 * puls method.
	 */
	public static boolean isSupportedLossMethod(ChannelLossMethod method)
	{
		boolean retval = RouteBase.isNoChannelLoss(method);
		if (!retval)
		{
			if (method.equals(ChannelLossMethod.CONSTANT))
			{
				retval = true;
			}
			else if (method.equals(ChannelLossMethod.PERCOLATION))
			{
				retval = true;
			}
		}
		return retval;
	}

	/**
	 * Checks to see whether the method supports the loss.
	 *
	 * @param lossMethod - The loss method.
	 */
	@Override
	public boolean isLossUnsupported(ChannelLossMethod lossMethod)
	{
		return !isSupportedLossMethod(lossMethod);
	}

	/**
	 * Checks this object to see whether it is valid.
	 *
	 * @return total number of validating errors.
	 */
	@Override
	public int validate()
	{
		int errorCount = 0;
		Object[] parms = new Object[1];
		parms[0] = basin.getName();

		// check the number steps parameter
		ParameterValue work = getNumberStepsParam().getValue();
		if (!work.isDefined())
		{
			ErrorProcessor.notifyError(40940, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else if (work.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(40941, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		if (stageFlowTableName != null && stageFlowTableName.length() > 0)
		{
			// check to see if stage flow table has enough points
			loadStageFlowTable();
			// A negative count means the stage flow table was not found in the store.
			if (stagePointCount < 0)
			{
				ErrorProcessor.notifyError(40954, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (stagePointCount < 2)
			{
				Object[] tableParms = new Object[2];
				tableParms[0] = stageFlowTableName;
				tableParms[1] = basin.getName();
				ErrorProcessor.notifyError(40955, tableParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				// check to see if the stage flow table is ordered properly
				boolean orderedOK = true;
				PairedDataTable pdt = DataManager.findPairedDataTable(stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
				// A table that vanishes between lookups is treated as ordered rather than
				// reported.
				try
				{
					errorCount += pdt.validate();
					orderedOK = pdt.isOrdered(2, 2);
				}
				catch (NullPointerException npe)
				{
					orderedOK = true;
				}
				if (!orderedOK)
				{
					Object[] tableParms = new Object[2];
					tableParms[0] = stageFlowTableName;
					tableParms[1] = basin.getName();
					ErrorProcessor.notifyError(40956, tableParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
		}

		// Percolation loss needs the invert elevation and a stage flow table.
		if (basin.getChannelLoss().getChannelLossMethod().equals(ChannelLossMethod.PERCOLATION))
		{
			// check the invert elev parameter
			work = getInvertElevParam().getValue();
			if (!work.isDefined())
			{
				ErrorProcessor.notifyError(40951, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (work.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(40952, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				// The invert elevation is kept in percolationRate for the discharge derivative.
				percolationRate = work.getSiValue().value();
			}

			if (stageFlowTableName == null || stageFlowTableName.length() == 0)
			{
				ErrorProcessor.notifyError(40953, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}

		if (!isInitialOutflowEqualsInflow())
		{
			// check the initial flow parameter
			work = getInitialFlowParam().getValue();
			if (!work.isDefined())
			{
				ErrorProcessor.notifyError(40942, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (work.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(40943, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}


		// check to see if there are enough points in the table
		loadStorageTable();
		if (storagePointCount < 0)
		{
			ErrorProcessor.notifyError(40944, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else if (storagePointCount < 2)
		{
			Object[] tableParms = new Object[2];
			tableParms[0] = storageTableName;
			tableParms[1] = basin.getName();
			ErrorProcessor.notifyError(40950, tableParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else
		{
			// check to see if the storage table is ordered properly
			boolean orderedOK = true;
			if (storageTableName != null && storageTableName.length() > 0)
			{
				PairedDataTable pdt = DataManager.findPairedDataTable(storageTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
				try
				{
					errorCount += pdt.validate();
					orderedOK = pdt.isOrdered(2, 2);
				}
				catch (NullPointerException npe)
				{
					orderedOK = true;
				}
			}
			if (!orderedOK)
			{
				Object[] tableParms = new Object[2];
				tableParms[0] = storageTableName;
				tableParms[1] = basin.getName();
				ErrorProcessor.notifyError(40945, tableParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}

		return errorCount;
	}

	/**
	 * ensure that the routing runtime info is valid for paired data table
	 */
	public int ensureStorageTable()
	{
		return loadStorageTable();
	}

	/**
	 * initialize the arrays that will contain the generated results
	 */
	@Override
	public void onReset()
	{
		super.onReset();
		getOutflowSeries().setOutputUnits(getBasin().getUnitSystem());
		int count = getNumberStepsParam().getValue().getIntValue();
		subreachOutflow = new double[count];
		subreachLoss = new double[count];
	}

	/**
	 * set up the initial state of the routing
	 */
	@Override
	public void initializeState(boolean restoringState)
	{
		// check for initial outflow
		int stepCount = getNumberStepsParam().getValue().getIntValue();
		ParameterValue initVal = getInitialFlowParam().getValue();
		// When restoring, saved subreach values replace the computed ones and skip the recompute;
		// saved arrays shorter than the current number of steps are not used.
		if (restoringState)
		{
			if (subreachOutflowInput != null && subreachOutflowInput.length >= stepCount)
			{
				for (int i = 0; i < stepCount; i++)
				{
					subreachOutflow[i] = subreachOutflowInput[i];
				}
				needsRecompute = false;
			}
			if (subreachLossInput != null && subreachLossInput.length >= stepCount)
			{
				for (int i = 0; i < stepCount; i++)
				{
					subreachLoss[i] = subreachLossInput[i];
				}
				needsRecompute = false;
			}
		}
		else
		{
			// An explicit initial flow fills every subreach and is the first outflow; otherwise
			// the first inflow is used and subreaches are computed later.
			if (initVal.isDefined() && !isInitialOutflowEqualsInflow())
			{
				double initialFlow = initVal.getSiValue().value();
				for (int i = 0; i < stepCount; i++)
				{
					subreachOutflow[i] = initialFlow;
				}
				Arrays.fill(subreachLoss, 0.0);
				needsRecompute = false;
				getOutflowTable().setValue(0, initialFlow);
			}
			else
			{
				Arrays.fill(subreachLoss, 0.0);
				needsRecompute = true;
				double initialInflow = getInflowTable().getValue(0);
				getOutflowTable().setValue(0, initialInflow);
			}
		}
	}

	/**
	 * get the outflow at the end of the time step
	 * @return the final outflow
	 */
	@Override
	public double getOutflowValue() {
		return computeFinalOutflow();
	}

	
	public double computeFinalOutflow()
	{
		// Outflow arrays are sized by initializeArrays; the last subreach holds the reach outflow.
		int count = subreachOutflow.length;
		// With no restored or given initial outflow, subreaches are computed from the first inflow
		// before the first step is reported.
		if (needsRecompute)
		{
			double inflow = getInflowTable().getValue(0);
			basin.getChannelLoss().setTimeStep(count);
			double localOut[] = new double[count+1];
			routeWithLoss(inflow, localOut, subreachLoss);
			System.arraycopy(localOut, 1, subreachOutflow, 0, count);
		}
		return subreachOutflow[count-1];
	}

	// get the stage series, create if need to
	private TimeSeriesData getOutflowSeries()
	{
		if (outflowSeries == null)
		{
			// The stage series is kept in meters with a feet display and is made only on first
			// use.
			double convFactor = UnitValue.computeFactor(100, 200);
			UnitValue units = new UnitValue("M", "FT", convFactor);
			outflowSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, units);
			outflowSeries.setType(TimeSeriesTypeEnum.STAGE_SIM);
		}
		return outflowSeries;
	}

	/**
	 * propogate path name changes to subobjects
	 */
	@Override
	public void setTimeSeriesPath(String aname, String bname, String fpart)
	{
		super.setTimeSeriesPath(aname,bname, fpart);
		getOutflowSeries().setPathParts(aname, bname,
			DataUtil.getDefaultPathPart(), fpart);
	}

	/**
	 * propogate simulation time to subobjects in group
	 */
	@Override
	public void onTimeWindowChanged(HecTime startTime, HecTime endTime, int timeInterval)
	{
		super.onTimeWindowChanged(startTime, endTime, timeInterval);
		getOutflowSeries().setTimeWindow(startTime, endTime, timeInterval);
	}

	/**
	 * gather all the time series used in the insert list
	 * @return list containing time series that are used
	 */
	@Override
	public List getTimeSeries()
	{
		// get the parent list
		List result = super.getTimeSeries();

		// if there is an associated stage flow table, then add the stage
		// time series to the list
		if (stageFlowTableName != null && stageFlowTableName.length() > 0)
		{
			HmsTimeSeries hts = getOutflowSeries().getSeries();
			hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE_SIM));
			result.add(hts);
		}

		return result;
	}

	/**
	 * collect the tables used in the insert list.
	 * @param dst the data collection for holding the list of tables
	 */
	@Override
	public void processEvent(DataCollection dst)
	{
		super.processEvent(dst);

		// add the name of the stage flow table
		if (stageFlowTableName != null && stageFlowTableName.length() > 0)
		{
			dst.add(new PairedDataReference(dst, stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE));
		}

		// add the name of the storage outflow table
		if (storageTableName != null && storageTableName.length() > 0)
		{
			dst.add(new PairedDataReference(dst, storageTableName, PairedDataType.STORAGE_OUTFLOW_TABLE));
		}
	}

	/**
	 * compute routing for basin over time interval.
	 * <p>
	 * Get time series and paired data ready for computation.
	 * Compute the modified puls routing.
	 * Generate time series associated with the paired data table
	 * @return 0 if okay to continue, -1 if error, -2 if cancelled by user.
	 */
	@Override
	public int computeRoute()
	{
		// check for array of storage and outflows
		if (storagePointCount <= 0)
		{
			Object[] parms = new Object[1];
			parms[0] = basin.getName();
			ErrorProcessor.notifyError(40944, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		// get the time interval
		int timeInterval = getProject().getTimeStep();

		// get the inflow and size
		double inflow[] = getInflowTable().getValues();
		int knt = inflow.length;

		// put the values in the target array
		storageValues = new double[storagePointCount];
		outflowValues = new double[storagePointCount];
		for (int i = 0; i < storagePointCount; i++)
		{
			storageValues[i] = storageArray.element(i).value();
			outflowValues[i] = outflowArray.element(i).value();
		}
		// convert values to metric units
		if (unitSystem != 1)
		{
			for (int i = 0; i < storagePointCount; i++)
			{
				storageValues[i] = storageValues[i]*1000.0; // THOUSAND CUBIC METERS to CUBIC METER
			}
		}
		else // ENGLISH
		{
			// convert to metric
			HecDataConversion.convertDoubleUnits(storageValues, storagePointCount,
				222, 120);

			HecDataConversion.convertDoubleUnits(outflowValues, storagePointCount,
				220,
				120);
		}

		// convert the stage and flow to metric, if the stage flow
		// table was input
		if (stagePointCount > 0)
		{
			// allocate the arrays
			stageValues = new double[stagePointCount];
			flowValues = new double[stagePointCount];

			for (int i = 0; i < stagePointCount; i++)
			{
				stageValues[i] = stageArray.element(i).value();
				flowValues[i] = flowArray.element(i).value();
			}

			// convert to metric
			if (stageUnitSystem == 1)
			{
				// convert to metric
				HecDataConversion.convertDoubleUnits(stageValues, stagePointCount,
					200, 100);
				HecDataConversion.convertDoubleUnits(flowValues, stagePointCount,
					220,
					120);
			}
		}

		// compute routing only if have non-zero knt
		if (knt > 0)
		{
			// check to see if inflow is all zeros
			double ftst = 0.0;
			for (int i = 0; i < knt ; i++)
			{
				ftst += inflow[i];
			}
			// An all-zero inflow only warns; routing still runs.
			if (ftst == 0.0)
			{
				// error inflow total is zero
				Object[] parms = new Object[1];
				parms[0] = basin.getName();
				ErrorProcessor.notifyError(40946, parms,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			// set up the space for the temporary arrays
			double[] prevOut = new double[knt];
			int subreachCount = getNumberStepsParam().getValue().getIntValue();

			// set the initial channel loss from the subreach losses
			if (!needsRecompute)
			{
				double sreachLoss = 0.0;
				for (int i = 0; i < subreachCount; i++)
				{
					sreachLoss = sreachLoss + subreachLoss[i];
				}
				basin.getChannelLoss().setValue(0, sreachLoss);
			}
			// setup the first outflow if needed
			else
			{
				// make sure loss has correct time step set
				basin.getChannelLoss().setTimeStep(subreachCount);

				// One extra slot so the subreach outflows can be copied from index 1 into
				// subreachOutflow.
				double localOut[] = new double[subreachCount+1];
				routeWithLoss(inflow[0], localOut, subreachLoss);
				System.arraycopy(localOut, 1, subreachOutflow, 0, subreachCount);
				needsRecompute = false;
			}

			// can route the reach now
			int code = routeReach(timeInterval, storageValues,outflowValues, subreachCount,
				subreachOutflow, subreachLoss, knt, inflow, prevOut);

			// bail out here if there was an error
			if (code < 0)
			{
				return code;
			}

			// compute the stage series from the outflow
			if (stagePointCount > 0)
			{
				double[] ser = new double[knt];
				for (int i = 0; i < knt; i++)
				{
					ser[i] = interpolateFlow(prevOut[i]);
				}

				TimeSeriesData out = getOutflowSeries();
				out.setOutputUnits(getBasin().getUnitSystem());
				out.setValues(ser);
				out.store();
			}

			// store the values
			setFlowValues(prevOut);

			// finish the computation
			super.executeRoute();
		}
		// error inform that the number of values is zero
		if (knt == 0)
		{
			Object[] parms = new Object[3];
			parms[0] = basin.getName();
			parms[1] = getInflowTable().getStartTime();
			parms[2] = getInflowTable().getEndTime();
			ErrorProcessor.notifyError(40947, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// everything is okay
		return 0;
	}

	/**
	 * actually do the routing of the basin given storage outflow table
	 * @param timeInterval the time interval for the simulation
	 * @param storTable the table of processed storage values
	 * @param outTable the table of processed outflow values
	 * @param subreaches the number of subreaches to split this into
	 * @param sreachOut the array to hold the subreach outflows
	 * @param sreachLoss the array to hold the subreach losses
	 * @param knt the number of points in the inflow and outflow arrays
	 * @param inflow the inflow time series
	 * @param outflow the array that will contain the generated outflow
	 * @return 0 if okay to continue, -1 if error, -2 if cancelled by user
	 */
	private int routeReach(int timeInterval,
			double[] storTable,
			double[] outTable,
			int subreaches,
			double[] sreachOut,
			double[] sreachLoss,
			int knt,
			double[] inflow,
			double[] outflow)
	{
		// Work table for the pulsing step; its length is the storage table length, not the inflow
		// count, so it can exceed storagePointCount only if the storage array was longer.
		int localKnt = storTable.length;
		double[] temparr = new double[localKnt];

		// copy inflow to outflow to provide initial outflow
		System.arraycopy(inflow, 0, outflow, 0, knt);

		// set up the main constants needed for this method
		double xl = 1.0 / (60.0 * 60.0 * (timeInterval/60.0));
		double dt = timeInterval * 60;
		double sCorr = 0.0;

		// setup the storage values to be used in pulsing
		// calculations
		ChannelLoss floss = basin.getChannelLoss();
		floss.setTimeStep(subreaches);
		
		// Builds the storage indication curve per subreach: storage split evenly over subreaches
		// times xl, plus half the outflow and half the loss-adjusted outflow. With 2 subreaches,
		// storage 7200, interval 60 and outflow 10, the storage part is 7200/2/3600 = 1.0.
		for (int i = 0; i < localKnt; i++)
		{
			double adjustedOutflow = floss.adjustFlow(outTable[i]);
			temparr[i] = (storTable[i]/ ((double)subreaches)) * xl + 0.5 * outTable[i] +
				0.5 * adjustedOutflow;
		}

		// setup up the array to store the value for an observer
		// subreaches plus one for total
		RouteObserver ro = getState();
		double[] obsArray = new double[subreaches+1];
		if (ro != null)
		{
			ro.setValueCount(subreaches+1);
			obsArray[0] = inflow[0];
			System.arraycopy(sreachOut, 0, obsArray, 1, subreaches);
			ro.write(0.0, obsArray);
		}

		// curOut starts at the interpolation error marker and is overwritten by the first subreach
		// pass before it is stored.
		double prevOut = 0.0;
		double curOut = -Float.MAX_VALUE;
		double prevLossLoc = 0.0;
		double lossLoc = 0.0;

		// The first outflow is the last subreach outflow carried in from the initial state, not
		// the copied inflow.
		outflow[0] = sreachOut[subreaches-1];
		// for each time step, estimate the outflow
		for (int i = 1; i < knt; i++)
		{
			// if there is more than one subreach, divide up the reach work
			// use an array to hold the values for the next sub reach run
			floss.setValue(i, 0.0);
			for (int sinc = 0; sinc < subreaches; sinc++)
			{
				double inp1, inp2;
				// The first subreach takes the reach inflow at the previous and current step; each
				// later subreach takes the upstream subreach outflow at the previous step (held in
				// prevOut) and at the current step (already updated in sreachOut).
				if (sinc == 0)
				{
					inp1 = inflow[i-1];
					inp2 = inflow[i];
				}
				else
				{
					inp1 = prevOut;
					inp2 = sreachOut[sinc-1];
				}
				// the subreach outflow of the previous time step
				prevOut = sreachOut[sinc];

				lossLoc = sreachLoss[sinc];
				// using storage value as input, get sor_2
				double sor_2 = prevOut + lossLoc;
				// Maps the previous outflow plus loss onto the storage indication curve; a value
				// beyond the last table outflow returns the error marker and stops routing.
				sor_2 = interpolate(localKnt, outTable, temparr, sor_2);
				// if get bad values, bail out
				if (sor_2 == -Float.MAX_VALUE)
				{
					Object[] parms = new Object[2];
					parms[0] = basin.getName();
					parms[1] = storageTableName;
					ErrorProcessor.notifyError(40949, parms,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				// sor_1 is storage
				double sor_1 = sor_2 - prevOut - lossLoc + 0.5 * (inp1+inp2);
				if (sor_1 < 0.0)
				{
					sor_1 = 0.0;
				}
				// using storage, get new outflow Q_2
				sor_2 = interpolate(localKnt, temparr, outTable, sor_1);
				// if get bad values, bail out
				if (sor_2 == -Float.MAX_VALUE)
				{
					Object[] parms = new Object[2];
					parms[0] = basin.getName();
					parms[1] = storageTableName;
					ErrorProcessor.notifyError(40949, parms,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				if (sor_2 < 0.0)
				{
					sor_2 = 0.0;
				}

				// Loss at the current subreach inflow, used as the start-of-step half of the
				// averaged loss.
				double oldLossLoc = floss.adjustFlow(inp2);

				// iterate the outflow against the average loss
				double estOut = sor_2;
				int niter = 0;
				double lastOut;
				double estLoss;
				// Fixed-point iteration on outflow against the average of start and end losses;
				// stops when successive outflows differ by at most 0.0001 or after 25 passes, and
				// never goes below zero.
				do
				{
					niter++;
					lastOut = estOut;
					estLoss = 0.5 * (oldLossLoc + floss.adjustFlow(estOut));
					estOut = Math.max(0.0, sor_2 - estLoss);
				}
				while ((Math.abs(estOut-lastOut) > 0.0001) && (niter < 25));
				curOut = estOut;
				// Records the loss of each subreach at step i in turn, so the last subreach's
				// value is the one left for that step.
				floss.addValue(i, estLoss);

				sreachLoss[sinc] = estLoss;
				sreachOut[sinc] = curOut;

				// check for cancel or other operating conditions
				Thread.yield();
				if (basin.isStopRequested())
				{
					return -2;
				}
			}
			// The reach outflow for the step is the outflow of the last subreach.
			outflow[i] = curOut;
			if (ro != null)
			{
				obsArray[0] = inflow[i];
				System.arraycopy(sreachOut, 0, obsArray, 1, subreaches);
				ro.write(dt, obsArray);
			}
		}
		return 0;
	}

	/**
	 * compute the derivative of flow based upon this method
	 * @param stage the value to compute the derivative for
	 * @return the value of the derivative, 0.0 if the stage is not above the invert
	 */
	@Override
	public double computeStorage(double stage)
	{
		// get the stage above the invert elevation
		double elv = interpolateFlow(stage) - percolationRate;

		// get the storage from the storage outflow table
		double dflowdstor = interpolate(storagePointCount,
			outflowValues, storageValues, stage);

		// return flow computation
		if (elv > 0.0)
		{
			// Zero is returned whenever the stage is at or below the invert.
			return dflowdstor/(elv*1000.0);
		}
		return 0.0;
	}

	/**
	 * look up the stage for the given flow in the stage flow table
	 * @param stage the flow to look up
	 * @return the interpolated stage
	 */
	protected double interpolateFlow(double stage)
	{
		// Despite the parameter name, this takes a flow and returns a stage from the elevation
		// discharge table.
		return interpolate(stagePointCount, flowValues, stageValues, stage);
	}

	/**
	 * This will do the linear interpolation on the input table (m) for
	 * the given in value (x).  The table is indexed by the knt
	 * variable and the values are  returned within the out array (b).
	 * @param knt number of values in array b and m
	 * @param m array containing input values
	 * @param b array containing output values
	 * @param x value to be evaluated
	 * @return
	 *   transformed value of x or -3.4e38 if there was an error
	 */
	private double interpolate(int knt, double[] m, double[] b, double x)
	{
		// Returns b[0] below the table, the error marker above the last input value, and linear
		// interpolation inside. Assumes m ascends; equal adjacent m values would divide by zero.
		// Example: m = {0,10}, b = {0,100}, x = 4 gives 40.
		double retval = -Float.MAX_VALUE;

		// Values below the first entry clamp to the first output rather than extrapolate.
		if (x < m[0])
		{
			retval = b[0];
		}
		else if (x > m[knt-1])
		{
			retval = -Float.MAX_VALUE;
		}
		else
		{
			for (int i = 1; i < knt; i++)
			{
				if (x <= m[i])
				{
					retval = ((x-m[i-1])/(m[i]-m[i-1])*
							   (b[i]-b[i-1])) + b[i-1];
					return retval;
				}
			}
		}
		return retval;
	}

	/**
	 * copy the appropriate attributes from a route object to this object
	 */
	@Override
	public synchronized void copyFrom(RouteBase rb)
	{
		if (rb.getRouteMethodType().equals(RouteMethod.MODIFIED_PULS))
		{
			ModifiedPulsRoute r = (ModifiedPulsRoute)rb;

			// copy the parameters
			setInitialFlow(new HecDouble(r.getInitialFlow().getValue()));
			setInitialOutflowEqualsInflow(r.isInitialOutflowEqualsInflow());
			setNumberSteps(new HecDouble(r.getNumberSteps().getValue()));
			setInvertElev(new HecDouble(r.getInvertElev().getValue()));

			// copy the storage values
			setStorageOutflowTable(r.getStorageOutflowTableName());
			// copy the stage flow values
			setStageFlowTable(r.getStageFlowTableName());
		}
	}

	/**
	 * writes the relevant routing parameters to the write stream.
	 * @param dest - the write stream
	 */
	@Override
	public synchronized void  writeParameters(PrintWriter dest)
	{
		super.writeParameters(dest);

		// write the parameters
		getNumberStepsParam().writeValue(dest);
		getInvertElevParam().writeValue(dest);

		// write the initial outflow parameter
		if (isInitialOutflowEqualsInflow())
		{
			dest.println("     Initial Outflow Equals Inflow: Yes");
		}
		else
		{
			getInitialFlowParam().writeValue(dest);
		}

		// write the paired data table name records
		if (storageTableName.length() > 0)
		{
			dest.println("     Storage Outflow Table Name: " + storageTableName);
		}
		if (stageFlowTableName.length() > 0)
		{
			dest.println("     Elevation Discharge Table Name: " + stageFlowTableName);
		}
	}

	/**
	 * writes the relevant results to the write stream
	 * and appends them to any parent results.
	 * @param dest - the write stream
	 * @return code - 0 if all is okay, -1 if error
	 */
	@Override
	public int writeResults(PrintWriter dest)
	{
		// write the parents results first
		int code = super.writeResults(dest);
		if (code != 0)
		{
			return code;
		}

		// write the subreach state
		int subreachCount = getNumberStepsParam().getValue().getIntValue();
		if (subreachOutflow != null)
		{
			// write the number of reaches and values
			dest.println("    Number Reaches: " + subreachCount);
			for (int i = 0; i < subreachCount; i++)
			{
				dest.println("    Subreach Outflow: " + String.valueOf(subreachOutflow[i]));
			}
			for (int i = 0; i < subreachCount; i++)
			{
				dest.println("    Subreach Loss: " + String.valueOf(subreachLoss[i]));
			}
		}
		else
		{
			// number of reaches needs to be zero
			dest.println("  Number Reaches: 0");
		}
		dest.println("  End Route:");
		return code;
	}

	/**
	 * read and process the parameters for a route object
	 * @param sourceList - the containing property list.
	 */
	@Override
	public void readParameters(List sourceList)
	{
		super.readParameters(sourceList);

		ParameterValue work = new ParameterValue();
		work.setPrecision(2);
		int knt = sourceList.size();

		// each record represents a name and value pair
		// see if any records refer specifically to modified puls
		for (int i = 0; i < knt; i++)
		{
			PropertyRecord sp = (PropertyRecord)sourceList.get(i);
			if (!sp.used)
			{
				switch(ModifiedPulsParameterType.fromNoBlanksString(sp.key))
				{
					case NUMBER_STEPS:
						setNumberSteps(ModelParameter.parseNumber(sp.value));
						sp.used = true;
						break;
					case INVERT_ELEV:
						setInvertElev(ModelParameter.parseNumber(sp.value));
						sp.used = true;
						break;
					case INITIAL_FLOW:
						setInitialFlow(ModelParameter.parseNumber(sp.value));
						// A stored initial flow means the outflow is not taken from the inflow.
						setInitialOutflowEqualsInflow(false);
					   sp.used = true;
						break;
					default:
						break;
				}
				if (!sp.used)
				{
					if (sp.key.compareToIgnoreCase("InitialOutflowEqualsInflow") == 0)
					{
						sp.used = true;
						String value = sp.value;
						// Any value containing yes, in any case, turns the flag on.
						if (value.toLowerCase().indexOf("yes") > -1)
						{
							setInitialOutflowEqualsInflow(true);
						}
						else
						{
							setInitialOutflowEqualsInflow(false);
						}
					}
					else if (sp.key.compareToIgnoreCase("StorageOutflowTableName") == 0)
					{
						sp.used = true;
						setStorageOutflowTable(sp.value);
					}
					else if (sp.key.compareToIgnoreCase("ElevationDischargeTableName") == 0)
					{
						sp.used = true;
						setStageFlowTable(sp.value);
					}
					else if (sp.key.compareToIgnoreCase("RoutingTableInDSS") == 0)
					{
						sp.used = true;
					}
				}
			}
		}

		// if storage table name is empty, try loading the storage table
		if (getStorageOutflowTableName() == null || getStorageOutflowTableName().length() < 1)
		{
			ensureStorageTable();
		}
	}

	/**
	 * read and process the results for a route object.
	 * This is specific to a storage/outflow reach.
	 * @param sourceList - the containing property list.
	 */
	@Override
	public int populateFromList(List sourceList)
	{
		int knt = sourceList.size();
		int subreachInc = 0;
		int subreachCount = 0;
		int flossInc = 0;
		// process the records referring to the subreach state
		for (int i = 0; i < knt; i++)
		{
			PropertyRecord sp = (PropertyRecord)sourceList.get(i);
			// first check if record has not been previously processed
			if (!sp.used)
			{
				// A count of zero or less allocates nothing, so the subreach records that follow
				// are left unprocessed.
				if (sp.key.compareToIgnoreCase("NumberReaches") == 0)
				{
					subreachCount = Integer.parseInt(sp.value);
					if (subreachCount > 0)
					{
						subreachOutflowInput = new double[subreachCount];
						subreachLossInput = new double[subreachCount];
						subreachInc = 0;
						flossInc = 0;
					}
					sp.used = true;
				}
				else if (sp.key.compareToIgnoreCase("SubreachOutflow") == 0)
				{
					// Extra subreach records beyond the count are left unprocessed.
					if (subreachInc < subreachCount)
					{
						subreachOutflowInput[subreachInc] = Double.parseDouble(sp.value);
						subreachInc++;
						sp.used = true;
					}
				}
				else if (sp.key.compareToIgnoreCase("SubreachLoss") == 0)
				{
					if (flossInc < subreachCount)
					{
						subreachLossInput[flossInc] = Double.parseDouble(sp.value);
						flossInc++;
						sp.used = true;
					}
				}
				else if (sp.key.compareToIgnoreCase("EndRoute") == 0)
				{
					// check to see if is end of the basin record
					sp.used = true;
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * read the storage outflow table from the paired data store or the dss file
	 * @return code - 0=success, -1=failure
	 */
	private int loadStorageTable()
	{
		// get the value from the paired data store first
		PairedDataTable table = DataManager.findPairedDataTable(storageTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
		// A store table wins; the DSS read is used only when no table exists under the current
		// name.
		if (table != null)
		{
			storagePointCount = table.readData(storageArray, outflowArray);
			unitSystem = table.getPairedData().localUnitSystem();
		}
		else
		{
			// load in the values from a dss file
			HecPairedData pdata = new HecPairedData();
			pdata.setDSSFileName(DataManager.getProject().projectDSSFileName());
			pdata.setBPart(basin.getBPart());
			pdata.setCPart(DataUtil.getCPart());
			pdata.setDPart(" ");
			pdata.setEPart(" ");
			pdata.setFPart(basin.getRouteMethod().name());

			storagePointCount = pdata.read(storageArray, outflowArray);
			if (storagePointCount <= 0)
			{
				Object[] parms = new Object[1];
				parms[0] = basin.getName();
				ErrorProcessor.notifyError(40944, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			// check the units system
			String unitsY = pdata.unitsY();
			// Units containing CFS are marked English (1); anything else is marked metric (2).
			if (unitsY.indexOf("CFS") >= 0)
			{
				unitSystem = 1;
			}
			else
			{
				unitSystem = 2;
			}
			if (pdata.unitsX().indexOf("ACFT") != -1)
			{
				pdata.setXUnits("ACRE-FT");
			}
			if (pdata.unitsX().indexOf("M3") != -1)
			{
				pdata.setXUnits("THOU M3");
			}

			// store off the info in a new paired data table
			PairedDataStore store = DataManager.getPairedDataManager();
			storageTableName = store.uniqueName(PairedDataType.STORAGE_OUTFLOW_TABLE,
				basin.getName());
			String desc = basin.getName() + " (" + basin.getRouteMethod().name() + ")";
			table = DataManager.findPairedDataTable(storageTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
			if (table == null)
			{
				table = store.createTable(storageTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
			}
			if (table != null)
			{
				table.setDescription(desc);
				table.setUnits(pdata.unitsX(), pdata.unitsY(), false);
				table.writeData(storageArray, outflowArray);
				store.save();

				Object[] parms = new Object[3];
				parms[0] = basin.getName();
				parms[1] = table.getType().toString();
				parms[2] = table.getName();
				ErrorProcessor.notifyError(40957, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				this.basin.notifyRouteChanged();
				basin.markChanged();
			}
			else
			{
				// If a table cannot be created the name is cleared, and the read values are still
				// kept.
				storageTableName = "";
			}
		}
		return 0;
	}

	/**
	 * read the stage discharge table from the paired data store
	 */
	private int loadStageFlowTable()
	{
		int retval = 0;

		// get the value from the paired data store first
		PairedDataTable table = DataManager.findPairedDataTable(stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
		if (table != null)
		{
			stagePointCount = table.readData(stageArray, flowArray);
			stageUnitSystem = table.getPairedData().localUnitSystem();
		}
		else
		{
			stagePointCount = -1;
			retval = -1;
		}
		return retval;
	}

	/**
	 * changes the unit system the values are computed in
	 * to unit system given.  Only changes the storage table
	 * values.
	 */
	protected void changeUnitSystem(int system)
	{
		// Conversion happens only when a table is loaded, its unit system is known (non-zero) and
		// differs from the target.
		if ( ( (storagePointCount > 0)) && (unitSystem != system) &&
			(unitSystem != 0)	)
		{
			ParameterValue outFlow = new ParameterValue(
				Constants.FLOW, basin.getUnitSystem());
			ParameterValue storage = new ParameterValue(
				Constants.VOLUME, basin.getUnitSystem());

			// set the unit system to be converted to
			outFlow.setSystem(unitSystem);
			storage.setSystem(unitSystem);

			// go thru both arrays and change to selected type

			// outflow
			int m = outflowArray.numberElements();
			for (int i = 0; i < m; i++)
			{
				outFlow.setValue(outflowArray.element(i));
				outflowArray.element(i). set(outFlow.getValueInSystem(system));
			}

			// storage
			m = storageArray.numberElements();
			for (int i = 0; i < m; i++)
			{
				storage.setValue(storageArray.element(i));
				storageArray.element(i).set(storage.getValueInSystem(system));
			}

			unitSystem = system;
		}
	}

		/**
	 * notify listeners of the change to the name of the
	 * storage table used by this routing method
	 */
	private void fireStorageTableChanged()
	{
		notifyListeners();
		Iterator li = getListeners().iterator();
		while (li.hasNext())
		{
			try
			{
				// Listeners that are not routing listeners are skipped.
				RouteListener l = (RouteListener)li.next();
				l.notifyStorageTableChanged(storageTableName);
			}
			catch (ClassCastException cce)
			{
			}
		}
	}

	/**
	 * notify listeners of the change to the name of the
	 * stage flow table used by this routing method
	 */
	private void fireStageFlowTableChanged()
	{
		super.notifyListeners();
		Iterator li = getListeners().iterator();
		while (li.hasNext())
		{
			try
			{
				RouteListener l = (RouteListener)li.next();
				l.notifyStageTableChanged(stageFlowTableName);
			}
			catch (ClassCastException cce)
			{
			}
		}
	}

	/**
	 * notify listeners that the value for a parameter has changed.
	 * @param param the parameter that changed
	 */
	@Override
	protected void applyRecord(ModelParameter param)
	{
		super.storeData(param);

		List listeners = getListeners();
		ParameterValue value = new ParameterValue(param.getValue());
		ModifiedPulsParameterType parmType =
			(ModifiedPulsParameterType)param.getType();

		Iterator li = listeners.iterator();
		while (li.hasNext())
		{
			Object lko = li.next();
			try
			{
				RouteListener l = (RouteListener)lko;
				switch(parmType)
				{
					case INITIAL_FLOW:
						l.notifyInitialFlowChanged(value);
						break;
					case NUMBER_STEPS:
						l.notifyNumberStepsChanged(value);
						break;
					case INVERT_ELEV:
						l.notifyInvertElevChanged(value);
						break;
					default:
						break;
				}
			}
			catch (ClassCastException cce)
			{
			}
		}
	}

	/**
	 * notify listeners that value for initial flow
	 * equals initial inflow has changed
	 */
	private void fireInitialOutflowChanged()
	{
		notifyListeners();
		Iterator li = getListeners().iterator();
		while (li.hasNext())
		{
			try
			{
				RouteListener l = (RouteListener)li.next();
				l.notifyInitialOutflowChanged(initialOutflowEqualsInflow);
			}
			catch (ClassCastException cce)
			{
			}
		}
	}

		/**
		 * check for uses of the paired data tables used by this routing
		 * method and rename to new name.
		 * @param oldName the table with this old name
		 * @param newName changes to this new name
		 * @return the number of renamed uses
		 */
		@Override
		public int renameTable(String oldName, String newName,  PairedDataType type)
		{
			int count = super.renameTable(oldName, newName, type);
			if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
			{
				if (DataUtil.getNameComparator().equals(oldName, getStorageOutflowTableName()))
				{
					setStorageOutflowTable(newName);
					count += 1;
				}
			}
			else if (type.equals(PairedDataType.STAGE_FLOW_TABLE))
			{
				if (DataUtil.getNameComparator().equals(oldName, getStageFlowTableName()))
				{
					setStageFlowTable(newName);
					count += 1;
				}
			}
			return count;
		}

		/**
		 * clear the uses of a removed paired data table
		 * by this routing method
		 */
		@Override
		public int removeTable(String tableName, PairedDataType type)
		{
			int count = super.removeTable(tableName, type);
			if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
			{
				if (DataUtil.getNameComparator().equals(tableName, getStorageOutflowTableName()))
				{
					setStorageOutflowTable("");
					count += 1;
				}
			}
			else if (type.equals(PairedDataType.STAGE_FLOW_TABLE))
			{
				if (DataUtil.getNameComparator().equals(tableName, getStageFlowTableName()))
				{
					setStageFlowTable("");
					count += 1;
				}
			}
			return count;
		}

	/**
	 * set the method specific parameter value
	 * @param param the parameter to set
	 * @param value the value of the parameter
	 * @return number of parameter values set, 0 if none are set
	 */
	@Override
	public int setParameterValue(ModelParameter param, HecDouble value)
	{
		int count = 0;
		// Parameters of other types are ignored and 0 is returned.
		if (param.getType() instanceof ModifiedPulsParameterType)
		{
			ModifiedPulsParameterType parmType =
				(ModifiedPulsParameterType)param.getType();
			switch(parmType)
			{
				case INITIAL_FLOW:
					setInitialFlow(value);
					count += 1;
					break;
				case NUMBER_STEPS:
					setNumberSteps(value);
					count += 1;
					break;
				case INVERT_ELEV:
					setInvertElev(value);
					count += 1;
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + parmType);
			}
		}
		return count;
	}

	/**
	 * get the value for the parameter
	 * @param param the parameter to get the value for
	 * @return the value for the parameter
	 */
	@Override
	public ParameterValue getParameterValue(ModelParameter param)
	{
		ParameterValue result = new ParameterValue();

		if (param.getType() instanceof ModifiedPulsParameterType)
		{
			ModifiedPulsParameterType parmType =
				(ModifiedPulsParameterType)param.getType();
			switch(parmType)
			{
				case INITIAL_FLOW:
					result = getInitialFlow();
					break;
				case NUMBER_STEPS:
					result = getNumberSteps();
					break;
				case INVERT_ELEV:
					result = getInvertElev();
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + parmType);
			}
		}
		return result;
	}

	/**
	 * get the object that holds this parameter
	 * @param param the parameter type
	 * @return the object that holds the parameter if is within
	 *   this object, otherwise null
	 */
	@Override
	public ParameterOwner visit(ModelParameter param)
	{
		ModifiedPulsRoute result = null;
		if (param.getType() instanceof ModifiedPulsParameterType)
		{
			result = this;
		}
		return result;
	}

	/**
	 * get the list of parameters that will calibrate
	 * @return list of ModelParameters that will be calibrated
	 */
	@Override
	public List getParameterList()
	{
		List result = new ArrayList();
		result.add(getNumberStepsParam());
		return result;
	}

	/**
	 * get the list of parameters that must be set without default
	 * @return list of required parameters
	 */
	@Override
	public List getInputParameters()
	{
		List result = new ArrayList();
		result.add(getNumberStepsParam());
		return result;
	}

	/**
	 * get non empty parameter list that can be edited by user
	 * @return list of ModelParameters used for user interfaces
	 */
	@Override
	public List getEditableParameters()
	{
		List result = new ArrayList();
		result.add(getNumberStepsParam());
		if (!isInitialOutflowEqualsInflow())
		{
			result.add(getInitialFlowParam());
		}
		return result;
	}

	/**
	 * get all non empty parameters used by this object
	 * @return list containing all the parameters
	 */
	@Override
	public List getAllParameters()
	{
		List result = new ArrayList();
		result.add(getNumberStepsParam());
		if (!isInitialOutflowEqualsInflow())
		{
			result.add(getInitialFlowParam());
		}
		return result;
	}

	/**
	 * get the format of the model parameter
	 * @param param the parameter to get the format
	 * @return the format of the parameter
	 */
	@Override
	public ParameterFormat getResultRecord(ModelParameter param)
	{
		ParameterValue value = getParameterValue(param);
		ParameterFormat result = new ParameterFormat(value);
		if (param.getType() instanceof ModifiedPulsParameterType)
		{
			ModifiedPulsParameterType parmType =
				(ModifiedPulsParameterType)param.getType();
			switch(parmType)
			{
				// Only the number of steps has format info; other types of this method throw.
				case NUMBER_STEPS:
					result.setFirstValue(1.0, 0);
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + parmType);
			}
		}
		return result;
	}

	/**
	 * create a modified puls model parameter
	 * given the parameter name and size
	 * @param name the name of the parameter to create
	 * @param size the size of the parameter
	 * @return the created model parameter
	 */
	public static ModelParameter createParameter(String name, int size)
	{
		// check to see if the name refers to a modified puls parameter
		Iterator li = parameterList.iterator();
		while (li.hasNext())
		{
			Parameter2 p = (Parameter2)li.next();
			// Matching by name is case-insensitive; an unknown name throws.
			if (p.getInternalName().equalsIgnoreCase(name) && p instanceof ModelParameter)
			{
				ModelParameter sp = (ModelParameter)p;
				return new ModelParameter(sp, size);
			}
		}
		throw new IllegalArgumentException(name
			+ " is not a valid ModifiedPuls parameter");
	}
}
