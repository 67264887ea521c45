package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Lag routing: the inflow is delayed by the lag using a circular lag table,
 interpolating linearly between table entries when the lag is not a whole number of time steps.
*/

public class LagRouting extends RouteBase
{
	/**
	 * The argument meanings of this ParameterValue are not shown here; the lag is read with
	 * getIntValue in onReset, so only the whole part of the value is used for routing.
	 */
	private static final ModelParameter defaultParameter =  new ModelParameter(
			LagParameterType.LAG,	new ParameterValue(
			0.0, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"));





	/**
	 * Prototypes searched by createParameter. Each call there builds a new indexed parameter, so
	 * these entries are never handed out.
	 */
	private static List parameterList = new ArrayList();
	static {
		parameterList.add(defaultParameter);
	}

	private ModelParameter parameter;
	private LagTable lagTable;
	/**
	 * When true, the lag table is filled from the first inflow before routing. computeRoute clears
	 * it; setComputed sets it.
	 */
	private boolean needsRefresh;

	/** Create a new LagRouting. */
	public LagRouting(Reach rb, TimeSeriesData inflowTable,
			TimeSeriesData outflowTable)
	{
		super(rb, inflowTable, outflowTable);
		int index = rb.getIndex();
		// The lag parameter is indexed by the owning reach's index.
		this.parameter =	new ModelParameter(defaultParameter, index);
		this.lagTable = new LagTable();
	}

	/** 
	 Construct copy of a lag routing component.
	 @param row	the lag routing to be copied
	 @param rb	the reach that will own the copy
	 @param inflowTable the inflow table for the new routing component
	 @param outflowTable the outflow table for the new routing component
	 */
	public LagRouting(LagRouting row, Reach rb, TimeSeriesData inflowTable,
			TimeSeriesData outflowTable)
	{
		super(row, rb, inflowTable, outflowTable);
		// The copy gets its own ModelParameter object built from the source's, so setting the lag
		// on one route does not replace the other's parameter object.
		this.parameter = new ModelParameter(row.getLagParameter());
		this.lagTable = new LagTable(row.lagTable);
	}
	
	
	/** Clean up memory. Must explicitly call this prior to deleting route. */
	@Override
	public void dispose() 
	{
		// After dispose the table is null, so any later routing, reset or print call on this route
		// throws NullPointerException.
		this.lagTable.clearTable();
		this.lagTable = null;
		super.dispose();
	}

	/**
	   Update the lag for a given route.
	   @param lagString The ASCII lag to enter
	   @return the result of applying the lag string
	   */
	public synchronized int findIndex(String lagString)
	{
		int status;
		//validate hecdouble conversion of lagstring
		status = applyStringValue(this.getLagParameter(), lagString);
		return status;
	} //findIndex

	/**
	   Update the lag for a given route.
	   @param value	lag value to route with
	   @return the result of applying the lag value
	   */
	public synchronized int setValue(HecDouble value)
	{
		int status;

		//validate hecdouble conversion of lagvalue
		status = applyDoubleValue(this.getLagParameter(), value);
		return status;
	}
	
	/** 
		Set the route index values. 
	 */
	@Override
	public synchronized void setRouteIndex(int i)
	{
		// The unit system is set on the lag parameter before the base class records the index.
		this.getLagParameter().setUnitSystem(i);
		super.setRouteIndex(i);
	} //setRouteIndex

	/**
	   Get the lag parameter for the given route.
	   @return lag parameter reference
	   */
	private synchronized ModelParameter getLagParameter()
	{
		return this.parameter;
	} //getLagParameter

	/**
	   Get a copy of the lag value.
	   @return copy of the lag value
	   */
	public synchronized ParameterValue getLagValue()
	{
		// Returns a new ParameterValue rather than the stored one.
		ParameterValue observed = new ParameterValue(this.getLagParameter().getValue());
		return observed;
	} //getLagValue

	/**
	   Determine the route method type.
	   @return route method type
	   */
	@Override
	public RouteMethod getRouteMethodType() 
	{
		return RouteMethod.LAG;
	} //getRouteMethodType

	/**
	Returns true if the specified ChannelLossMethod is supported by this method; otherwise returns false.
	@param m the ChannelLossMethod to be tested

	@return true if the specified ChannelLossMethod is supported by this method; otherwise returns false.
	*/
	static public boolean isLossMethodSupported(ChannelLossMethod m)
	{
		// Only no-loss and CONSTANT loss methods count as supported.
		boolean status = RouteBase.isNoChannelLoss(m);

		if (!status)
		{
			if (m.equals(ChannelLossMethod.CONSTANT))
			{
				status = true;
			}
		}
		return status;
	}

	@Override
	public boolean isLossUnsupported(ChannelLossMethod aRouteLossMethod)
	{
		return !isLossMethodSupported(aRouteLossMethod);
	}
	
	
	/**
		Get the number of data errors that would cause trouble with routing.
		@return The number of errors that would preclude a successful routing calculation.
	 */
	@Override
	public int validateParameters()
	{
	    int errorCount = 0;
		errorCount += super.validateParameters();
		Object[] arguments = new Object[1];
		arguments[0] = basin.getName();

		ParameterValue lagValue = getLagParameter().getValue();

		// An undefined lag and an invalid lag are reported as separate errors. At most one error
		// is added for the lag, on top of the base class count.
		if (!lagValue.isDefined())
		{
			ErrorProcessor.notifyError(40800,
				arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} //lag undefined
		else if (lagValue.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(40801,
					arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		return errorCount;
	} //validateParameters
	
	/** 
	Initialize the lag table from the lag and the time step.
	 */
	@Override
	public void onReset()
	{
		super.onReset();
		// Recreates the table from scratch. This discards any routed or initial flows and puts the
		// indexes back at their start. The lag is truncated to an integer first.
		this.lagTable.initialize(getLagParameter().getValue().getIntValue(), getProject().getTimeStep());
	}
	
	/** 
	 @param _isComputed true to start from the stored initial flows
	 */
	@Override
	public void initializeState(boolean _isComputed)
	{
		if (_isComputed) {
			this.needsRefresh = false;
		} else {
			this.needsRefresh = true;
		}
		// Indexes are left where they are; only the table contents are replaced. true loads the
		// stored initial flows and false loads zeros.
		lagTable.resetFlows(_isComputed);
		if (this.needsRefresh)
		{
			// Needs at least one inflow value. If that value is the missing-value marker, fill
			// does nothing and the table stays all zeros.
			double init_value = getInflowTable().getValue(0);
			lagTable.fill(init_value);
		}
		// Interpolates at the current indexes without advancing them, so the first outflow
		// reflects the starting table.
		double outflow = lagTable.interpolateOutflow();
		getOutflowTable().setValue(0, outflow);
	}
	
	@Override
	public double getOutflowValue()
	{
		double outflow = 0.0;
		// Fill the LagTable first from the first inflow value if necessary
		if (needsRefresh)
		{
			// Unlike computeRoute, this does not clear needsRefresh, so the table is refilled on
			// every call until a compute runs.
			double init_value = getInflowTable().getValue(0);
			lagTable.fill(init_value);
		}
		// Returns the table's highest-index slot, whatever the current read position is.
		outflow = lagTable.getLastValue();
		return outflow;
	} //getOutflowValue

	/** Do the computation. */
	@Override
	public int computeRoute()
	{
		int dt = getProject().getTimeStep();
		double [] inputValues = getInflowTable().getValues();
		int size = inputValues.length;

		int status = 0;
		// Fill the LagTable first from the first inflow value
		if (size > 0)
		{
			// Check for a zero input table
			double rawInput = 0.0;
			for (int i = 0; i < size; i++)
			{
				// An exact sum, so positive and negative inflows that cancel to 0.0 also raise the
				// all-zero warning.
				rawInput = rawInput + inputValues[i];
			}

			// Emit a warning if the raw input was only zeros
			if (rawInput == 0.0)
			{
				Object[] messageArgs = new Object[1];
				messageArgs[0] = basin.getName();
				ErrorProcessor.notifyError(40802,
					messageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			if (needsRefresh) 
			{
				lagTable.fill(inputValues[0]); 
				// Cleared so that later computes continue from the table state left by this run
				// instead of refilling it.
				needsRefresh = false;
			}

			double[] values = new double[size];
			
			for (int i = 0; i < size; i++)
			{
				// Each call advances the table one step. values[i] is the lagged outflow for
				// inflow i.
				values[i] = lagTable.routeFlow(inputValues[i]);
			}

			Thread.yield();
			// If basin.isStopRequested() reports true, the compute stops with -2 before channel-loss
			// values, state or outflows are stored. The table has already advanced through all
			// inflows at that point.
			if (basin.isStopRequested())
			{
				return -2;
			}

			// Steps the indexes back by one, so the next routeFlow writes into the slot used by
			// the last inflow of this run.
			lagTable.rewind(); //backup one period to reuse top of lag table

			// set the channel loss values
			basin.getChannelLoss().applyLoss(1, values);
			
			RouteObserver rs = getState();

			if (rs != null)
			{
				// Two values per state record: the inflow and the routed outflow.
				int rssize = 1 + 1;
				rs.setValueCount(rssize);
				// Calc size of timestep in seconds.
				double timestep = 60 * dt;
				double[] stateValues = null;
				stateValues = new double[rssize];
				stateValues[0] = inputValues[0];
				stateValues[1] = values[0];
				// The first state is written at time zero.
				rs.write(0.0, stateValues);

				// The first record is written at time 0.0. Every later record is written with the
				// same step length, not a running total.
				for (int i = 1; i < size; i++) {
					stateValues[0] = inputValues[i];
					stateValues[1] = values[i];
					rs.write(timestep, stateValues);
				}
			}
			Thread.yield();
			if (basin.isStopRequested())
			{
				return -2;
			}
			setFlowValues(values);

			super.executeRoute();
		} //size >0

		// Only an empty inflow table returns -1. A successful compute returns 0.
		if (size == 0)
		{
			Object[] messageArgs = new Object[3];
			messageArgs[0] = basin.getName();
			messageArgs[1] = getInflowTable().getDssFileName();
			messageArgs[2] = getInflowTable().getPathname();
			ErrorProcessor.notifyError(40803,
				messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status = -1;
		} //size ==0
		return status;
	} //computeRoute

	/**
	   Overrides copyStateFrom() method in RouteBase.
	   @param source route
	   @return nothing
	   copy lag parameter value from source to this lag route.
	   */
	@Override
	public synchronized void copyStateFrom(RouteBase source)
	{
		RouteMethod method;

		method = source.getRouteMethodType();
		// Sources using another routing method are ignored, and this route keeps its own lag. The
		// check also makes the cast below safe.
		if (method.equals(RouteMethod.LAG))
		{
			setValue(((LagRouting) source).getLagValue().getValue());
		}
	} //copyStateFrom

	/**
	   Overrides printRoute() method in RouteBase.
	   Print lag state parameter.
	   @param pw Writer to print to
	   @return nothing
	   */
	@Override
	public synchronized void printRoute(PrintWriter pw)
	{
		super.printRoute(pw);
		getLagParameter().writeValue(pw);
	} //printRoute

	/**
	   Overrides printSummary() method in RouteBase.
	   Print the formatted summary of lag routing information.
	   @param pw	Writer to print to
	   return an integer directive
	   */
	@Override
	public int printSummary(PrintWriter pw)
	{
		int status = super.printSummary(pw); //routebase printsummary
		// The first nonzero code from the base summary or the table ends the summary early, so
		// "End Route:" is printed only when both succeed.
		if (status != 0)
		{
			return status;
		}

		status = lagTable.writeTable(pw);
		if (status != 0) {
			return status;
		}

		pw.println("  End Route:");
		return status;
	} //printSummary

	/** Read the initial lag table from the given list.
	 @param properties list of property records
	 @return an integer value.
	*/
	@Override
	public int populateFromList(List properties)
	{
		int status = 0;
		
		int size = properties.size();
		int i = 0;
		PropertyRecord aProperty;

		// Read lagtable number flows parameter.
		for (i = 0; i < size; i++)
		{
			aProperty =	(PropertyRecord) properties.get(i);
			if (!aProperty.used)
			{
				// readTable scans the whole list again from the start and marks the count record
				// used. A second count record would trigger another read.
				if (aProperty.key.compareToIgnoreCase("LagTableNumberFlows") == 0)
				{
					//Get the number of flows parameter and then the initial flow values, if any.
					status = lagTable.readTable(properties);
				}
				else if (aProperty.key.compareToIgnoreCase("EndRoute") == 0)
				{
					aProperty.used = true;
					// Records after EndRoute are not examined.
					break;
				}
			}
		} //for size
		// Only the result of the last readTable call is returned.
		return status;
	} //populateFromList

	@Override
	public void readParameters(List properties)
	{
		super.readParameters(properties);
		ParameterValue pv = new ParameterValue();
		pv.setParseMode(2);
		int size = properties.size();
		for (int i = 0; i < size; i++)
		{
			PropertyRecord pr = (PropertyRecord) properties.get(i);
			if (pr.used) continue;
			LagParameterType pt = LagParameterType.fromNoBlanksString(pr.key);

			switch (pt)
			{
				case LAG :

					this.setValue(ModelParameter.parseNumber(pr.value));
					pr.used = true;
					break;

				default :
					break;
			}
			if (!pr.used)
			{
				// Consumed without effect, so it is not left as an unused record.
				if (pr.key.compareToIgnoreCase("ShowLagInHours") == 0)
				{
					// Ignore this parameter
					pr.used = true;
				}
			}
		}
	}

	@Override
	protected void applyRecord(ModelParameter parameter)
	{
		super.storeData(parameter);
		List listeners = this.getListeners();
		ParameterValue pv = new ParameterValue(parameter.getValue());
		LagParameterType pt = (LagParameterType) parameter.getType();
		LagRouteObserver lro = null;
		Iterator it = listeners.iterator();
		while (it.hasNext())
		{
			try
			{
				// Listeners that are not LagRouteObserver are skipped. A null entry passes the
				// cast and then throws on the call below.
				lro = (LagRouteObserver) it.next();
			}
			catch (ClassCastException wrongClass)
			{
				continue;
			}
			switch (pt)
			{
				case LAG :
					lro.onParameterChanged(pv);
					break;
				default :
					break;
			}
		}
	}

	@Override
	public int setParameterValue(ModelParameter modelParameter, HecDouble dv)
	{
		int count = 0;
		// Returns 1 when the lag was set and 0 for parameter types that are not lag types. Any
		// other lag type throws.
		if (modelParameter.getType() instanceof LagParameterType)
		{
			LagParameterType pt = (LagParameterType) modelParameter.getType();
	
			switch (pt)
			{
				case LAG :
					this.setValue(dv);
					count++;
					break;
	
				default :
					throw new IllegalArgumentException("parameter type = " + pt);
	
			}
		}
		return count;
	}
	
	@Override
	public ParameterValue getParameterValue(ModelParameter modelParameter)
	{
		ParameterValue pv = new ParameterValue();
		// Non-lag parameter types get an empty ParameterValue instead of an exception.
		if (modelParameter.getType() instanceof LagParameterType)
		{
			LagParameterType pt = (LagParameterType) modelParameter.getType();
			switch (pt)
			{
				case LAG :
					pv = this.getLagValue();
					break;

				default :
					throw new IllegalArgumentException("parameter type = " + pt);
			}
		}
		
		return pv;
	}
	
	@Override
	public ParameterOwner visit(ModelParameter modelParameter)
	{
		ParameterOwner owner = null;
		if (modelParameter.getType() instanceof LagParameterType)
		{
			owner = this;
		}

		return owner;
	}
	@Override
	public List getParameterList()
	{
		// Each call builds a new one-element list holding the lag parameter, so callers may change
		// the list without affecting this route.
		List list = new ArrayList();
		list.add(this.getLagParameter());
		return list;
	}

	@Override
	public List getInputParameters()
	{
		List list = new ArrayList();
		list.add(this.getLagParameter());
		return list;
	}

	@Override
	public List getOutputParameters()
	{
		List list = new ArrayList();
		list.add(this.getLagParameter());
		return list;
	}

	@Override
	public List getAllParameters()
	{
		List list = new ArrayList();
		list.add(this.getLagParameter());
		return list;
	}
	
	@Override
	public ParameterFormat getResultRecord(ModelParameter modelParameter)
	{
		ParameterValue pv = getParameterValue(modelParameter);
		ParameterFormat pf = new ParameterFormat(pv);
		// Non-lag types return a format built from the empty value that getDataRecord gives them.
		if (modelParameter.getType() instanceof LagParameterType)
		{
			LagParameterType pt = (LagParameterType) modelParameter.getType();
			switch (pt)
			{
				case LAG :
					pf.setFirstValue(0.001, 3);
					break;
				default :
					throw new IllegalArgumentException("parameter type = " + pt);
			}
		}
		return pf;
	}
	public static Parameter2 createParameter(String type, int index)
	{
		Iterator it = parameterList.iterator();
		Parameter2 prototype = null;
		Parameter2 result = null;
		while (it.hasNext())
		{
			prototype = (Parameter2) it.next();
			// The name match ignores case. An unmatched type throws IllegalArgumentException
			// rather than returning null.
			if (	prototype.getInternalName().equalsIgnoreCase(type)
				&&	prototype instanceof ModelParameter) {
				result = new ModelParameter((ModelParameter) prototype, index);
				break;
			}
		}
		if (result == null) {
			throw new IllegalArgumentException(type + " is not a valid Lag parameter");
		}
		
		return result;
	}
}
