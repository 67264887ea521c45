/*
 * Clark unit hydrograph transform for one basin element, holding Tc and R as model parameters, a
 * time-area method and the name of an optional percentage table. Setters pass through the base
 * class's applyStringParam or applyDoubleParam, and applyModelParam, setTimeAreaMethod and
 * setPercentageCurve tell the base listeners and then every registered ClarkObserver. While a
 * percentage table name is set and that table exists, a ClarkPercentTableListener is kept so that
 * edits to the table reset the basin. getOrdinateFlag counts input errors, and refreshUnits turns
 * Tc, R, the basin area and the optional curve into unit hydrograph ordinates that are then saved
 * to DSS.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 	Unit hydrograph transform method for simple watershed.
 	Values of Tc and R can be specified, as well as a time-area
 	rating curve.

 	@see TransformComponent
 	@see TransformMethod
*/

public class ClarkMethod extends TransformComponent
{
	private static final TransformMethod method = TransformMethod.CLARK;
	/**
	 * Shared templates only: each instance builds its own Tc and R from them, so changing an
	 * instance never touches these defaults.
	 */
	private static final ModelParameter defaultTcParam = new ModelParameter(ClarkParameterType.TC,
		new ParameterValue(0.01666667, 1000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));
	private static final ModelParameter defaultRParam = new ModelParameter(ClarkParameterType.R,
		new ParameterValue(0.01666667, 1000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));
	/**
	 * Lookup list for findParameter, filled once in the static block with the Tc and R templates.
	 */
	private static List defaultParameters = new ArrayList();
	protected ModelParameter tc;
	protected ModelParameter r;
	protected ClarkTimeAreaEnum timeAreaMethod;
	protected String percentageCurve;
    /**
     * Present only while a non-empty curve name matches an existing percent table; it is released
     * and rebuilt whenever the curve name changes.
     */
    private ClarkPercentTableListener percentTableListener;

	static
	{
		defaultParameters.add(defaultTcParam);
		defaultParameters.add(defaultRParam);
	}

	public ClarkMethod(BasinElement2 e)
	{
		super(e);
		// The element's unit system selects the unit system of the copied Tc and R templates; an
		// empty curve name means that no table listener is attached.
		int index = e.getUnitSystem();
		this.tc = new ModelParameter(defaultTcParam, index);
		this.r = new ModelParameter(defaultRParam, index);
		this.timeAreaMethod = ClarkTimeAreaEnum.DEFAULT;
		this.percentageCurve = "";
	}

	public ClarkMethod(ClarkMethod p, BasinElement2 e)
	{
		super(e);
		this.tc = new ModelParameter(p.getTc());
		this.r = new ModelParameter(p.getR());
		this.timeAreaMethod = p.getTimeAreaMethod();
		this.percentageCurve = p.getPercentageCurve();
		// A copied method attaches its own table listener rather than sharing the source's, so
		// releasing one copy leaves the other watching its table.
		if ((this.percentageCurve != null) && (this.percentageCurve.length() > 0))
		{
			PairedDataTable table = DataManager.findPairedDataTable(this.percentageCurve,
				PairedDataType.PERCENT_TABLE);
			if (table != null)
			{
				this.percentTableListener = new ClarkPercentTableListener(this, this, table);
			}
		}
	}
	
	/** set the Tc parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public synchronized int setTcFromString(String value)
	{
		ModelParameter modelParam = this.getTc();
		return(this.applyStringParam(modelParam, value));
	}
	
	/** set the Tc parameter to a real-number value
	*/
	public synchronized int setTcValue(HecDouble newVal)
	{
		ModelParameter modelParam = this.getTc();
		return(this.applyDoubleParam(modelParam, newVal));
	}

	/** set the R parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public synchronized int setRFromString(String value)
	{
		ModelParameter modelParam = this.getR();
		return(this.applyStringParam(modelParam, value));
	}
	
	/** set the R parameter to a real-number value
	*/
	public synchronized int setRValue(HecDouble newVal)
	{
		ModelParameter modelParam = this.getR();
		return(this.applyDoubleParam(modelParam, newVal));
	}

	/** set the TimeAreaMethod
	*/
	public synchronized void setTimeAreaMethod(ClarkTimeAreaEnum newVal)
	{
		if (this.timeAreaMethod.equals(newVal)) return;
		this.timeAreaMethod = newVal;
		this.notifyTimeAreaChanged();
	}

	/** set the Percentage Curve (time-area curve)
	*/
	public synchronized void setPercentageCurve(String newVal)
	{
		// Returns early when the name is unchanged under the data name comparator, so no listener
		// churn and no notifications happen; if either the old or the new name is null, the
		// comparison is skipped and the update always runs.
		if ((this.percentageCurve != null) && (newVal != null) &&
			(DataUtil.getNameComparator().compare(this.percentageCurve, newVal) == 0)) return;
		this.percentageCurve = newVal;
        // The old listener is released before a new one is made, so at most one table listener is
        // attached at a time.
        if (this.percentTableListener != null)
        {
            this.percentTableListener.release();
            this.percentTableListener = null;
        }
		// A null or empty name, or a name with no matching percent table, leaves the method
		// without a listener.
		if ((this.percentageCurve != null) && (this.percentageCurve.length() > 0))
		{
			PairedDataTable table = DataManager.findPairedDataTable(this.percentageCurve,
				PairedDataType.PERCENT_TABLE);
			if (table != null)
			{
				this.percentTableListener = new ClarkPercentTableListener(this, this, table);
			}
		}
		// Observers are told after the listener swap, so any handler that reads the curve already
		// sees the new table being watched.
		this.notifyCurveChanged();
	}
	
	@Override
	public synchronized void setRunIndex(int newVal)
	{
		// Tc and R take the new unit system before the base class handles the
		// change.
		this.getTc().setUnitSystem(newVal);
		this.getR().setUnitSystem(newVal);
		super.setRunIndex(newVal);
	}

	/** get the TransformMethod (CLARK)
	*/
	@Override
	public TransformMethod getTransformMethod()
	{
		return(method);
	}

	/** get the Tc parameter
	*/
	public synchronized ModelParameter getTc()
	{
		return(this.tc);
	}

	/** get the R parameter
	*/
	public synchronized ModelParameter getR()
	{
		return(this.r);
	}

	/** get the Tc value
	*/
	public synchronized ParameterValue getTcDetails()
	{
		return(new ParameterValue(this.tc.getValue()));
	}

	/** get the R value
	*/
	public synchronized ParameterValue getRDetails()
	{
		return(new ParameterValue(this.r.getValue()));
	}

	/** get the TimeAreaMethod value
	*/
	public synchronized ClarkTimeAreaEnum getTimeAreaMethod()
	{
		return(this.timeAreaMethod);
	}

	/** get the PercentageCurve value
	*/
	public synchronized String getPercentageCurve()
	{
		return(this.percentageCurve);
	}

	/**
		validate the parameters and the percentage curve
		@return number of errors found; 0 if no errors
	*/
	@Override
	public int getOrdinateFlag()
	{
		// Each failed check adds one to the count and posts its own message, except
		// table.validate, whose whole error count is added here without a message from this
		// method. For example, an undefined Tc together with an empty curve under PAIRED_DATA
		// gives 2.
		int result = 0;
		Object[] errorData = new Object[1];

		errorData[0] = this.basin.getName();
		ParameterValue modelParam = this.getTc().getValue();
		if (!modelParam.isDefined())
		{
			ErrorProcessor.notifyError(40220, errorData,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result++;
		}
		else if (modelParam.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(40221, errorData,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result++;
		}

		modelParam = this.getR().getValue();
		if (!modelParam.isDefined())
		{
			ErrorProcessor.notifyError(40222, errorData,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result++;
		}
		else if (modelParam.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(40223, errorData,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result++;
		}

		// The percentage curve is checked only when the time-area method is PAIRED_DATA; under any
		// other method a missing or bad table is not an error.
		if (this.getTimeAreaMethod().equals(ClarkTimeAreaEnum.PAIRED_DATA))
		{
			if ((this.getPercentageCurve() == null) || (this.getPercentageCurve().length() < 1))
			{
				ErrorProcessor.notifyError(40227, errorData,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				result++;
			}
			else
			{
				PairedDataTable table = DataManager.findPairedDataTable(this.getPercentageCurve(),
					PairedDataType.PERCENT_TABLE);
				if (table == null)
				{
					Object[] percentCurveErrorData = new Object[2];
					percentCurveErrorData[0] = this.getPercentageCurve();
					percentCurveErrorData[1] = this.basin.getName();
					ErrorProcessor.notifyError(40228, percentCurveErrorData,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					result++;
				}
				else
				{
					// A table that fails its own validation skips the shape checks below, so one
					// bad table does not also raise 40229.
					int tableErrors = table.validate();
					if (tableErrors > 0)
					{
						result += tableErrors;
					}
					else
					{
						HecDoubleArray percents = new HecDoubleArray();
						HecDoubleArray coordinates = new HecDoubleArray();
						table.readData(percents, coordinates);
						// The curve needs at least two points, equal column lengths and a first
						// point of (0, 0) within 0.01. For example, percents {0, 50, 100} against
						// {0, 0.5, 1.0} passes on to the ordering test, while {5, 100} fails here
						// and raises 40229.
						if (percents.isDefined() && coordinates.isDefined() &&
							(percents.numberElements() >= 2) && (coordinates.numberElements() >= 2) &&
							(percents.numberElements() == coordinates.numberElements()) &&
							percents.element(0).equal(0.0, 0.01) && coordinates.element(0).equal(0.0, 0.01))
						{
							// A curve with the right shape can still raise 40229 if
							// table.isOrdered(2,2) returns false, so the same code covers both a
							// bad layout and a bad order.
							if (!table.isOrdered(2,2))
							{
								Object[] percentCurveErrorData = new Object[2];
								percentCurveErrorData[0] = this.getPercentageCurve();
								percentCurveErrorData[1] = this.basin.getName();
								ErrorProcessor.notifyError(40229, percentCurveErrorData,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
								result++;
							}
						}
						else
						{
							Object[] percentCurveErrorData = new Object[2];
							percentCurveErrorData[0] = this.getPercentageCurve();
							percentCurveErrorData[1] = this.basin.getName();
							ErrorProcessor.notifyError(40229, percentCurveErrorData,
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							result++;
						}
					}
				}
			}
		}
		return(result);
	}

	/**
		Write a summary of the Clark method data.
		@param w PrintWriter with target device
	*/
	@Override
	public synchronized void writeSummary(PrintWriter w)
	{
		super.writeSummary(w);
		this.getTc().writeValue(w);
		this.getR().writeValue(w);

		String typeName = this.timeAreaMethod.toString();
		w.println("     Time Area Method: " + typeName);
		typeName = this.getPercentageCurve();
		if ((typeName != null) && (typeName.length() > 0))
		{
			w.println("     Percentage Curve: " + typeName);
		}
	}

	/**
		Write all data for this Clark method.
		@param w PrintWriter with target device
	*/
	@Override
	public int writeTransform(PrintWriter w)
	{
		// A non-zero result from the base writer is returned at once, and no residuals or end
		// marker are written.
		int result = super.writeTransform(w);
		if (result != 0) return(result);
		this.writeResiduals(w);
		w.println("  End Transform:");
		return(0);
	}

	/**
	 * Reads the records in order and marks each one it uses. Tc and R go by their parameter type
	 * keys, and TimeAreaMethod and PercentageCurve go by case-insensitive key names. The loop
	 * stops at the first unused record whose key is a method keyword, which leaves that record and
	 * all later ones for other readers.
	 */
	@Override
	public void storeParameters(List parameters)
	{
		int size = parameters.size();
		for (int i = 0; i < size; i++)
		{
			PropertyRecord prop = (PropertyRecord)parameters.get(i);
			if (!prop.used)
			{
				ClarkParameterType type = ClarkParameterType.fromNoBlanksString(prop.key);
				switch (type)
				{
					case TC:
						this.setTcValue(ModelParameter.parseNumber(prop.value));
						prop.used = true;
						break;
					case R:
						this.setRValue(ModelParameter.parseNumber(prop.value));
						prop.used = true;
						break;
					default:
						break;
				}
				// Only records that the type switch did not take are checked against the two named
				// keys, so one record is never applied twice.
				if (!prop.used)
				{
					if (prop.key.equalsIgnoreCase("TimeAreaMethod"))
					{
						this.setTimeAreaMethod(ClarkTimeAreaEnum.fromString(prop.value));
						prop.used = true;
					}
					else if (prop.key.equalsIgnoreCase("PercentageCurve"))
					{
						this.setPercentageCurve(prop.value);
						prop.used = true;
					}
				}
				if (!prop.used && KeywordUtil.isMethodKeyword(prop.key))
				{
					return;
				}
			}
		}
	}

	@Override
	public int loadParameters(List parameters)
	{
		int result = 0;
		result = this.parseRecords(parameters);
		return(result);
	}

	/**
		Return the type code for this Clark method.
		@return type code for Clark method
	*/
	@Override
	public int getTransformType()
	{
		return(super.applyDssPattern());
	}

	/**
		copy the contents of the ClarkMethod to this object
		@param transform the TransformComponent to copy
	*/
	@Override
	public synchronized void copyFrom(TransformComponent transform)
	{
		// A transform of any other method is ignored without error. Each setter below fires its
		// own notifications, and the time-area and curve setters return early when the value
		// already matches.
		if (transform.getTransformMethod().equals(method))
		{
			ClarkMethod c = (ClarkMethod)transform;
			this.setTcValue(c.getTcDetails().getValue());
			this.setRValue(c.getRDetails().getValue());
			this.setTimeAreaMethod(c.getTimeAreaMethod());
			this.setPercentageCurve(c.getPercentageCurve());
		}
	}
	
	/**
		add the named data dependencies to the collection; if a percentage
		curve is set, its paired data table is added
	*/
	@Override
	public void setDataSource(DataCollection dataCollection)
	{
		super.setDataSource(dataCollection);
		// Registering the table reference lets the data collection track the percent table as a
		// dependency of this transform.
		if ((this.percentageCurve != null) && (this.percentageCurve.length() > 0))
		{
			dataCollection.add(new PairedDataReference(dataCollection, this.percentageCurve,
				PairedDataType.PERCENT_TABLE));
		}
	}

	/**
		update named references to a renamed paired data table
	*/
	@Override
	public int renamePairedData(String oldName, String newName, PairedDataType dataType)
	{
		int result = super.renamePairedData(oldName, newName, dataType);
		
		if (dataType.equals(PairedDataType.PERCENT_TABLE))
		{
			// The name comparator matches the rename; setPercentageCurve then reattaches the
			// listener to the renamed table, and one reference is added to the base count.
			if (DataUtil.getNameComparator().equals(oldName,
				this.getPercentageCurve()))
			{
				this.setPercentageCurve(newName);
				result++;
			}
		}
		return(result);
	}

	/** clear named references to a removed paired data table */
	@Override
	public int removePairedData(String name, PairedDataType dataType)
	{
		int result = super.removePairedData(name, dataType);
		
		if (dataType.equals(PairedDataType.PERCENT_TABLE))
		{
			// Setting the name to empty releases the listener and attaches none, which leaves no
			// reference to the removed table.
			if (DataUtil.getNameComparator().equals(name, this.getPercentageCurve()))
			{
				this.setPercentageCurve("");
				result++;
			}
		}
		return(result);
	}

	/** compute the unit hydrograph ordinates */
	@Override
	public void refreshUnits()
	{
		super.refreshUnits();
		// Skipped when getTransformMethod reports MOD_CLARK, so a subclass that reports that
		// method does not run this computation.
		if (!this.getTransformMethod().equals(TransformMethod.MOD_CLARK))
		{
			int i, status;
			double[] ordinates = null;
			int basinStepCount = this.getRunSettings().getTimeStep();
			int pi2g = 1;
			intContainer actualRoutingCount = new intContainer();
			String ordinateLabel = "CLARK";
			double tc = this.getTc().getValue().getValue().value();
			double r = this.getR().getValue().getValue().value();
			boolean usePairedData = false;
			PairedDataTable percentCurve = null;
	
			// If no percent table has that name, percentCurve stays null and is passed on as is;
			// getOrdinateFlag reports that case as error 40228.
			if (this.getTimeAreaMethod().equals(ClarkTimeAreaEnum.PAIRED_DATA))
			{
				usePairedData = true;
				percentCurve = DataManager.findPairedDataTable(this.getPercentageCurve(),
					PairedDataType.PERCENT_TABLE);
			}
			// Fills actualRoutingCount from the time step, Tc and R, and its value sizes the
			// ordinate array below; a non-zero status stops the refresh before anything is built.
			status = computeStepCount(basinStepCount, tc, r, actualRoutingCount);
			if (status != 0) throw new ModelRuntimeException();
			this.ordinates = new double[actualRoutingCount.value];
			intContainer finalUsableOrdinateCount = new intContainer();
			doubleArrayContainer finalUsableOrdinates = new doubleArrayContainer();
			status = buildUnitHydrograph(basinStepCount, tc, r,
				this.basin.getArea().getValue().value(),
				usePairedData,
				percentCurve,
				actualRoutingCount.value,
				finalUsableOrdinateCount, finalUsableOrdinates);
			// On failure the ordinates are set to null so no partial hydrograph stays visible; on
			// success the count and the array come together from the builder.
			if (status != 0)
			{
				this.ordinates = null;
				throw new ModelRuntimeException();
			}
			else
			{
				this.ordinateCount = finalUsableOrdinateCount.value;
				this.ordinates = finalUsableOrdinates.array;
			}
			// Reached only after a successful build, so a failed refresh never writes to DSS.
			super.saveToDss();
		}
	}

	/** reset the residuals of this transform */
	@Override
	public void computeOrdinates(boolean fromReset)
	{
		this.resetResiduals(fromReset);
	}

	/** get the calculated peak flow */
	@Override
	public double getPeakFlow()
	{
		// The peak flow is read from the first residual, so it depends on the residual state that
		// computeOrdinates resets.
		return(this.getFirstResidual());
	}

	/** notify all registered ClarkObservers */
	@Override
	protected void applyModelParam(ModelParameter modelParam)
	{
		// The base apply-and-notify step runs first; then the listener list is copied while
		// locked, so observers can register or unregister during their callbacks without changing
		// the list being looped over.
		super.applyAndNotify(modelParam);
		List l = null;
		synchronized (listeners)
		{
			l = new ArrayList(listeners);
		}
		ParameterValue param = new ParameterValue(modelParam.getValue());
		ClarkParameterType type = (ClarkParameterType)modelParam.getType();
		int size = l.size();
		for (int i = 0; i < size; i++)
		{
			TransformHandle handle = (TransformHandle)l.get(i);
			try
			{
				// Handles that are not ClarkObservers fail the cast and are skipped quietly; only
				// TC and R have a callback here.
				ClarkObserver creator = (ClarkObserver)handle;
				switch (type)
				{
					case TC:
						creator.onTcChanged(param);
						break;
					case R:
						creator.onRChanged(param);
						break;
				}
			}
			catch (ClassCastException cce)
			{}
		}
	}

	/** notify all registered ClarkObservers */
	private void notifyTimeAreaChanged()
	{
		super.notifyListeners();
		List l = null;
		synchronized (listeners)
		{
			l = new ArrayList(listeners);
		}
		int size = l.size();
		for (int i = 0; i < size; i++)
		{
			TransformHandle handle = (TransformHandle)l.get(i);
			try
			{
				ClarkObserver creator = (ClarkObserver)handle;
				creator.onTimeAreaChanged(this.timeAreaMethod);
			}
			catch (ClassCastException cce)
			{}
		}
	}

	/** notify all registered ClarkObservers */
	private void notifyCurveChanged()
	{
		super.notifyListeners();
		List l = null;
		synchronized (listeners)
		{
			l = new ArrayList(listeners);
		}
		int size = l.size();
		for (int i = 0; i < size; i++)
		{
			TransformHandle handle = (TransformHandle)l.get(i);
			try
			{
				ClarkObserver creator = (ClarkObserver)handle;
				creator.onCurveChanged(this.percentageCurve);
			}
			catch (ClassCastException cce)
			{}
		}
	}

	@Override
	public int setParamValue(ModelParameter modelParam, HecDouble value)
	{
		// Returns 1 when a Clark parameter was set and 0 for a parameter of any other type; a
		// Clark type other than TC or R throws.
		int count = 0;
		if (modelParam.getType() instanceof ClarkParameterType)
		{
			ClarkParameterType type = (ClarkParameterType)modelParam.getType();
			switch (type)
			{
				case TC:
					this.setTcValue(value);
					count++;
					break;
				case R:
					this.setRValue(value);
					count++;
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return(count);
	}

	@Override
	public ParameterValue getResultFor(ModelParameter modelParam)
	{
		// A parameter of any other type returns an empty ParameterValue instead of throwing.
		ParameterValue result = new ParameterValue();
		if (modelParam.getType() instanceof ClarkParameterType)
		{
			ClarkParameterType type = (ClarkParameterType)modelParam.getType();
			switch (type)
			{
				case TC:
					result = this.getTcDetails();
					break;
				case R:
					result = this.getRDetails();
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return(result);
	}

	@Override
	public ParameterOwner visit(ModelParameter modelParam)
	{
		ClarkMethod result = null;
		if (modelParam.getType() instanceof ClarkParameterType)
		{
			result = this;
		}
		return(result);
	}

	/**
	 * This method and the three after it all return the same two parameters, Tc and R.
	 */
	@Override
	public List getDataSets()
	{
		List result = new ArrayList();
		result.add(this.getTc());
		result.add(this.getR());
		return(result);
	}

	@Override
	public List getPairedTables()
	{
		List result = new ArrayList();
		result.add(this.getTc());
		result.add(this.getR());
		return(result);
	}

	@Override
	public List getGrids()
	{
		List result = new ArrayList();
		result.add(this.getTc());
		result.add(this.getR());
		return(result);
	}

	@Override
	public List getGages()
	{
		List result = new ArrayList();
		result.add(this.getTc());
		result.add(this.getR());
		return(result);
	}

	@Override
	public ParameterFormat buildSummary(ModelParameter parameter)
	{
		ParameterValue details = this.getResultFor(parameter);
		ParameterFormat result = new ParameterFormat(details);
		if (parameter.getType() instanceof ClarkParameterType)
		{
			ClarkParameterType type = (ClarkParameterType)parameter.getType();
			switch (type)
			{
				case TC:
					break;
				case R:
					// Only R gets setFirstValue(0.01, 2) on its format; Tc keeps the format built
					// from its value.
					result.setFirstValue(0.01,2);
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return(result);
	}

	/**
	 * The match on internal name ignores case, and the result is a new copy of the template in the
	 * requested precision; an unknown name throws IllegalArgumentException instead of returning
	 * null.
	 */
	public static Parameter2 findParameter(String name, int precision)
	{
		Parameter2 foundParam = null;
		Iterator it = ClarkMethod.defaultParameters.iterator();
		while (it.hasNext())
		{
			Parameter2 p = (Parameter2)it.next();
			if (p.getInternalName().equalsIgnoreCase(name))
			{
				if (p instanceof ModelParameter)
				{
					foundParam = new ModelParameter((ModelParameter)p, precision);
					break;
				}
			}
		}
		if (foundParam == null)
		{
			throw new IllegalArgumentException(name + " is not a valid Clark parameter");
		}
		return(foundParam);
	}
}
