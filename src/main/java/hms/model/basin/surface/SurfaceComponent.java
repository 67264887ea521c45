/*
 * Base class for a subbasin surface method, holding links to the basin, canopy, storage element
 * and loss-rate calculator, a running total with save, restore and checkpoint support, and two
 * lazily built result series. Parameter edits flow through applyValue or applyString into the
 * subclass's applyModel, then commitModel, which notifies the basin and every registered
 * SurfaceListener unless locked. Sample accumulation is delegated to an accumulator that
 * createAccumulator must build first. finalizeSeries turns the per-interval series into a
 * cumulative one when supplemental results are stored.
 */
package hms.model.basin.surface;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.ParameterOwner;
import hms.model.ParameterType;
import hms.model.ComputationMethod;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement5;
import hms.model.basin.ElementValues;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.UnitValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SurfaceComponent implements ParameterOwner
{
	/**
	 * The parameter read and written by getAlbedo and setAlbedo; getArea falls back to it when
	 * neither canopy nor storage gives a positive area.
	 */
	protected ModelParameter albedo;
	private Canopy canopy;
	private BasinElement5 storage;
	private LossRateCalculator lossRate;	
	protected BasinElement2 basin;
	/**
	 * Values 1 and 2 add "-1" or "-2" to series labels and number the printed headers; any other
	 * value uses the plain forms. setSurfaceNumber and setPartition both write it.
	 */
	protected int surfaceNumber;

	protected boolean active;

	protected boolean updated;

	private boolean suspended;

	/**
	 * Read and written through getAccumulated, setAccumulated and getRunningTotal, and copied by
	 * the save, restore and checkpoint methods.
	 */
	private double runningTotal;

	protected double inflowRate;

	/**
	 * The saved amount is used to restore the accumulation.
	 */
	protected double savedAccumulated;
	
	/**
	 * The checkpoint amount is used to compare the accumulation.
	 */
	protected double checkpoint;	
	
	
	private TimeSeriesData perCumSeries;
	private TimeSeriesData instCumSeries;
	
	/**
	 * Subclasses sum interval amounts into it between resetOutflow and writeOutflow.
	 */
	protected double outflowTotal;
	
	protected double pendingAmount;
	
	protected double deficit;

	/**
	 * Guarded by synchronizing on the list itself; callers copy it before calling listeners.
	 */
	protected List listeners;
	protected boolean locked = false;
	
	/**
	 * Null until a subclass's createAccumulator runs, so every delegating method below requires
	 * that call first.
	 */
	SurfaceAccumulator2 accumulator;

	/**
	 * While true, applyTimeStep skips setting output units on the per-interval series.
	 */
	private boolean pending;

	protected boolean isPending()
	{
		return this.pending;
	}
	
	protected void setPending(boolean pending)
	{
		this.pending = pending;
	}
	
	public void dispose()
	{
		if(listeners != null && (listeners.size() > 0))
		{
			synchronized(listeners)
			{
				// Iterates a copy because detach calls removeListener, which changes the list;
				// iterating the original would throw ConcurrentModificationException.
				List tempList = new ArrayList(listeners);
				Iterator it = tempList.iterator();
				while(it.hasNext())
				{
					((SurfaceListener)it.next()).detach();
				}
				listeners.clear();
				tempList = null;
			}
		}
		
		// After this, methods that reach the basin or loss rate can no longer be used.
		this.basin = null;
		this.lossRate = null;
	}
	
	public SurfaceMethod getMethod()
	{
		return SurfaceMethod.UNSPECIFIED;
	}
	
	public SurfaceComponent(BasinElement2 basin)
	{
		this.basin = basin;
		this.surfaceNumber = 0;
		this.active = false;
		pending = false;
		listeners = new ArrayList();
	}
	
	public SurfaceComponent(SurfaceComponent component, BasinElement2 basin)
	{
		// Only surfaceNumber and active are copied; canopy, storage, loss rate, series and
		// listeners start empty.
		this.basin = basin;
		this.surfaceNumber = component.surfaceNumber;
		this.active = component.active;
		pending = false;
		listeners = new ArrayList();		
	}

	public abstract void createAccumulator();
	
	public void resetAccumulator()
	{
		accumulator.resetAccumulator();
	}
	
	public void addSample(ElementValues m_ElmVal)
	{
		accumulator.addSample(m_ElmVal);
	}
	
	public void skipAccumulator()
	{
		accumulator.skipAccumulator();
	}
	
	public void addWeightedSample(ElementValues m_ElmVal)
	{
		accumulator.addWeightedSample(m_ElmVal);	
	}
	
	public void writeAverage(int index)
	{
		accumulator.writeAverage(index);
	}	

	public void addListener(SurfaceListener listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}

	public void removeListener(SurfaceListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

	public void setCanopy(Canopy canopy)
	{
		this.canopy = canopy;
	}

	private Canopy getCanopy()
	{
		return this.canopy;
	}

	public void setStorage(BasinElement5 element)
	{
		this.storage = element;
	}

	private BasinElement5 getStorage()
	{
		return this.storage;
	}
	
	public void setLossRate(LossRateCalculator lossRate)
	{
		this.lossRate = lossRate;
	}	

	protected LossRateCalculator getLossRate()
	{
		return this.lossRate;
	}

	public double getArea()
	{
		double area = 0.0;
		// Canopy and storage must be set before this call. A positive canopy value wins; otherwise
		// the storage element's value counts only when its default value is positive.
		double storageArea = this.getCanopy().getMinimumStorage();
		if(storageArea > 0.0)
		{
			area = storageArea;
		}
		else
		{
			BasinElement5 roundedSurface = this.getStorage();
			if(roundedSurface.getDefaultValue() > 0.0)
			{
				double storedArea = roundedSurface.getMissingValue();
				if(storedArea > 0.0)
				{
					area = storedArea;
				}
			}
			// Fall back to the parameter value when no positive area was found
			if(area <= 0.0)
			{
				// Example: canopy 0 and storage default 0 lead here; an undefined parameter then
				// reports error 45260 and throws ModelRuntimeException.
				ParameterValue pv = this.getAlbedo();
				if(pv.isDefined())
				{
					area = pv.getValue().value();
				}
				else
				{
					int errorId = 45260;
					Object[] replacement = new Object[1];
					replacement[0] = this.getBasin().getName();
					ErrorProcessor.notifyError(errorId,replacement, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
					throw new ModelRuntimeException(ErrorProcessor.getMessage(errorId, replacement));
				}
			}
		}
		return area;
	}
	
	public int setAlbedo(HecDouble value)
	{
		// applyValue skips assignment and notification when the new value equals the current one.
		return this.applyValue(this.getAlbedoParam(), value);
	}

	public ParameterValue getAlbedo()
	{
		return new ParameterValue(this.getAlbedoParam().getValue());
	}
	
	protected synchronized ModelParameter getAlbedoParam()
	{
		return this.albedo;
	}
	
	public void setUpdated(boolean updated)
	{
		this.updated = updated;
	}
	
	public void setLocked(boolean isLocked)
	{
		this.locked = isLocked;
	}

	public void handleData(DataCollection collection)
	{
	}
	
	public abstract List getInputSeries();
	public abstract List getOutputSeries();

	public void applyTimeStep()
	{
		if(!this.isPending())
		{
			int units = this.getBasin().getUnitSystem();
		
			this.getPerCumSeries().setOutputUnits(units);
		}
	}

	public abstract void setInitialized(boolean initialized);

	public void reset()
	{
		}
		
	public abstract double computeLoss(double precipitation, double excess);
	
	public abstract double computeRate(double precipitation, double excess);
	
	public abstract int beginPeriod(HecTime time, double precipAmount, double inflow, double result);

	public abstract int accumulate(double pending);

	public abstract void resetOutflow();
	
	public abstract void accumulateOutflow();
	
	public abstract void writeOutflow(int index);

	public TimeSeriesData getPerCumSeries()
	{
		if(perCumSeries == null)
		{
			// Both series share the same unit pair, millimetres and inches, so values follow the
			// basin's unit system when output units are set.
			double conversion = UnitValue.conversionFactor(101, 201);
			perCumSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM","IN",conversion));
		}
		return perCumSeries;
	}
	
	public TimeSeriesData getInstCumSeries()
	{
		if(instCumSeries == null)
		{
			double conversion = UnitValue.conversionFactor(101, 201);
			instCumSeries = new TimeSeriesData(DssDataType.INST_CUM, 2, new UnitValue("MM","IN",conversion));
		}
		return instCumSeries;
	}

	public void setLabels(String part_A, String part_B, String part_F)
	{
		String element = part_B;
		// Example: part_B "Basin" with surfaceNumber 2 gives "Basin-2"; surface 0 keeps "Basin".
		if(this.surfaceNumber == 1)
		{
			element = element.concat("-1");
		}
		else if(this.surfaceNumber == 2)
		{
			element = element.concat("-2");
		}

		this.getPerCumSeries().setPathnameParts(part_A, element
				, DataUtil.getInstPart(), part_F);
		this.getInstCumSeries().setPathnameParts(part_A, element
				, DataUtil.getCumPart(), part_F);
	}
	
	public void fillSeriesRange(HecTime startTime, HecTime endTime, int size)
	{
		this.getPerCumSeries().setTimeWindow(startTime, endTime, size);
		this.getInstCumSeries().setTimeWindow(startTime, endTime, size);
	}
	
	public void clearSeries()
	{
		this.getPerCumSeries().flush();
		this.getInstCumSeries().flush();
	}
	
	public void finalizeSeries()
	{
		int units = this.basin.getUnitSystem();
		// The per-interval series gets the basin's units before its values are read for the
		// cumulative series.
		this.getPerCumSeries().refresh(units);
		if(DataManager.getModel().isStoreSupplementalResults())
		{
			double sum = 0.0;
			TimeSeriesData perCum = this.getPerCumSeries();
			TimeSeriesData instCum = this.getInstCumSeries();

			instCum.setPartMode(perCum.getPartMode());
			instCum.setOutputUnits(units);

			double[] perValues = perCum.getValues();

			// Set the first value to 0.0.
			double[] instValues = new double[perValues.length + 1];
			instValues[0] = 0.0;
			for(int i = 1; i < perValues.length; i++)
			{
				// Values equal to this sentinel add nothing, so the cumulative value holds flat
				// across them; intervals of 1.5 then 2.0 give 1.5 then 3.5.
				if(perValues[i] != -3.4028234663852886E+38)
				{
					sum += perValues[i];
				}
				instValues[i + 1] = sum;
			}
			
			instCum.setValues(instValues);
			instCum.writeBuffer();
			instCum.flush();	
		}
		// The per-interval series is flushed whether or not supplemental results are stored.
		this.getPerCumSeries().flush();
	}
	
	public void saveAccumulated()
	{
		// restoreAccumulated puts back the total saved by the most recent call here.
		this.savedAccumulated = this.runningTotal;
	}
	
	public void restoreAccumulated()
	{
		this.runningTotal = this.savedAccumulated;
	}

	public void saveCheckpoint()
	{
		this.checkpoint = this.runningTotal;
	}

	public boolean isAtCheckpoint()
	{
		boolean flag = false;
		// Tolerance 0.001: checkpoint 5.0 with total 5.0004 counts as reached, with 5.002 it does
		// not.
		if(Math.abs(this.checkpoint - this.runningTotal) < 0.001)
		{
			flag = true;
		}
		return flag;
	}
	
	public synchronized void printHeader(PrintWriter out)
	{
		out.println();
		if(this.surfaceNumber == 1)
		{
			out.println("     Surface 1: ".concat(this.getMethod().toString()));
		}
		else if(this.surfaceNumber == 2)
		{
			out.println("     Surface 2: ".concat(this.getMethod().toString()));
		}
		else
		{
			out.println("     Surface: ".concat(this.getMethod().toString()));
		}
	}
	
	public abstract void collectSeries(List seriesList);

	public abstract int countSeries(List methods);

	public int printDetails(PrintWriter out)
	{
		int status = 0;
		if(this.surfaceNumber == 1)
		{
			out.println("  Surface 1: ".concat(this.getMethod().toString()));
		}
		else if(this.surfaceNumber == 2)
		{
			out.println("  Surface 2: ".concat(this.getMethod().toString()));
		}
		else
		{
			out.println("  Surface: ".concat(this.getMethod().toString()));
		}
		return status;
	}

	public void setSurfaceNumber(int num)
	{
		this.surfaceNumber = num;
	}
	
	public boolean isActive()
	{
		return this.active;
	}	
	
	/**
	 * Sets the active state for this component.  When the active state is changed, the basin is 
	 * marked changed (dirty).
	 */
	public void setActive(boolean state)
	{
		// An unchanged state returns early, so the basin is not marked changed.
		if(this.active == state)
		{
			return;
		}
		
		this.active = state;
		this.basin.markChanged();	
	}

	public double getOutflowTotal()
	{
		return outflowTotal;
	}

	public abstract double getDepth();
	
	public double getRunningTotal()
	{
		return this.runningTotal;
	}	

	public abstract int validate();

	public abstract void copyFrom(SurfaceComponent compare);

	public abstract void setTimeStep(int minutes);
	
	public void setSuspended(boolean state)
	{
		this.suspended = state;
	}
	
	protected boolean isSuspended()
	{
		return this.suspended;
	}
	
	protected double getAccumulated()
	{
		return this.runningTotal;
	}

	protected void setAccumulated(double accumulated)
	{
		this.runningTotal = accumulated;
	}

	protected int applyValue(ModelParameter model, HecDouble value)
	{
		int status = 0;
			
		HecDouble currentValue = model.getValue().getValue();
		// A value equal to the current one but with different precision still counts as a change.
		if(currentValue.precision() != value.precision() || !currentValue.equals((value)))
		{
			currentValue = null;
			// applyModel runs whatever status the assignment returned.
			status = model.assignFromDouble(value);
			this.applyModel(model);
		}
		return status;
	}

	protected int applyString(ModelParameter model, String value)
	{
		int status = 0;
		try
		{
			if(!model.setFromString(value))
			{
				// A false result returns status 0 without calling applyModel, so nothing is
				// notified.
				return status;
			}
		}
		catch(NumberFormatException ex)
		{
			// -3 reports unparsable text; the model is not applied.
			status = -3;
			return status;
		}
		
		this.applyModel(model);
		
		return status;
	}	
	protected abstract void applyModel(ModelParameter model);
	
	protected void commitModel(ModelParameter model)
	{
		// A locked component notifies neither the basin nor its own listeners.
		if(locked)
		{
			return;
		}
		
		this.basin.notifyListeners(model);
		
		this.notifyListeners();
	}

	protected void notifyListeners()
	{
		if(locked)
		{
			return;
		}
		
		// The basin is invalidated before any listener runs.
		this.basin.invalidate();
		
		List tmpListeners;
		synchronized(listeners)
		{
			// The lock is held only while copying, so a listener may add or remove listeners
			// inside onChanged.
			tmpListeners = new ArrayList(this.listeners);
		}

		Iterator listenerIter = tmpListeners.iterator();
		while(listenerIter.hasNext())
		{
			((SurfaceListener)listenerIter.next()).onChanged();
		}
	}
	
	public int bindGage(String s, String s1, TimeSeriesGageType type)
	{
		return 0;
	}
	
	public int bindGageDefault(String s, TimeSeriesGageType type)
	{
		return 0;
	}	

	public int bindGrid(String s, String s1, ParameterGridType type)
	{
		return 0;
	}

	public int bindGridDefault(String s, ParameterGridType type)
	{
		return 0;
	}
	
	public BasinElement2 getBasin()
	{
		return this.basin;
	}
	
	public abstract int checkValue(ModelParameter param, HecDouble value);
	
	public abstract ParameterValue getParameters(ModelParameter param);
	
	public abstract List getPrecipSeries();
	
	public abstract List getFlowSeries();
	
	public abstract List getStorageSeries();

	public abstract List getDepthSeries();
	
	public List getSeriesFor(ComputationMethod method)
	{
		List items = new ArrayList();
		// Flow series are returned only when this surface's method equals the one asked for;
		// otherwise the list is empty.
		if(this.getMethod().equals(method))
		{
			items.addAll(this.getFlowSeries());
		}
		return items;
	}	

	public ParameterFormat createSummary(ModelParameter param)
	{
		ParameterValue pv = this.getParameters(param);
		return new ParameterFormat(pv);
	}

	public abstract List getRecordSeries();
	
	protected ModelParameter createModel(ParameterType type)
	{		
		// Each call builds a new parameter with the same fixed limits and precision.
		return new ModelParameter(type, new ParameterValue(0.01, 100.0, 3, DimensionType.UNDEFINED_DIMENSION, "",""));
	}

	public SurfaceMethod getSurfaceMethod()
	{
		return getMethod();
	}

	/**
	 * Partition of the subbasin the surface covers: 0 for the whole subbasin, 1 or 2 for a
	 * kinematic wave plane.
	 */
	public void setPartition(int partition)
	{
		this.surfaceNumber = partition;
	}

	public int getPartition()
	{
		return this.surfaceNumber;
	}

	/** Excess of each interval. */
	public TimeSeriesData getExcessSeries()
	{
		return getPerCumSeries();
	}

	/** Excess accumulated from the start of the run. */
	public TimeSeriesData getCumulativeExcessSeries()
	{
		return getInstCumSeries();
	}

	public double getStorageDepth()
	{
		return getDepth();
	}

	/** Clears what the surface accumulates over an interval before the next one. */
	public void resetForStep()
	{
		// Only the outflow total is cleared; the running total is untouched.
		resetOutflow();
	}

	/** Index of the subbasin in the model, which the series carry. */
	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	/** A surface has no blended, pending or other items of its own. */
	public List getBlendItems()
	{
		return new ArrayList();
	}

	public List getPendingItems()
	{
		return new ArrayList();
	}

	public List getOtherItems()
	{
		return new ArrayList();
	}

	/**
	 * Set only by setIndex; independent of surfaceNumber.
	 */
	private int index;
}
