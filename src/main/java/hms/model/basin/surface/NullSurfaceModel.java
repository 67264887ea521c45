/*
 * A surface method that holds no water: each interval's excess passes straight into the
 * per-interval series. beginPeriod computes the loss through the loss-rate calculator and starts
 * pendingAmount at the excess, blended by impervious fraction. accumulate adds later amounts,
 * accumulateOutflow sums pendingAmount into outflowTotal, and writeOutflow stores that total.
 * Parameter, series and reporting methods return zero or empty results.
 */
package hms.model.basin.surface;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.LossRateCalculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class NullSurfaceModel extends SurfaceComponent
{
	double baseValue;
	
	public NullSurfaceModel(BasinElement2 basin)
	{
		super(basin);
		baseValue = 0.0;
		this.setAccumulated(0.0);
		this.deficit = 0.0;
	}

	public NullSurfaceModel(NullSurfaceModel nullModel, BasinElement2 basin)
	{
		super(nullModel, basin);
		baseValue = 0.0;
		this.setAccumulated(0.0);
		this.deficit = 0.0;
	}
	
	@Override
	public SurfaceMethod getMethod()
	{
		return SurfaceMethod.NONE;	
	}	
	
	@Override
	public int countSeries(List seriesList)
	{
		return 0;
	}
	
	@Override
	public void collectSeries(List seriesList)
	{}
	
	@Override
	public void createAccumulator()
	{
		// The accumulator must exist before the inherited sample, reset and average methods run,
		// since they all delegate to it.
		accumulator = new SurfaceAccumulator2(this);
	}
	
	@Override
	public int validate()
	{
		return 0;
	}

	@Override
	public void copyFrom(SurfaceComponent compare)
	{}

	@Override
	public void setTimeStep(int minutes)
	{}
	
	@Override
	public List getInputSeries()
	{
		List items = new ArrayList();
		return items;
	}
	
	@Override
	public List getOutputSeries()
	{
		List items = new ArrayList();
		return items;
	}	
	
	@Override
	public int printDetails(PrintWriter out)
	{
		return 0;
	}

	@Override
	public void applyTimeStep()
	{
		super.applyTimeStep();
	}

	@Override
	public void setInitialized(boolean flag)
	{
		// The flag is ignored; any call clears the running total.
		this.setAccumulated(0.0);
	}

	@Override
	public int beginPeriod(HecTime time, double precipAmount, double prevSample, double flow)
	{
		int status = 0;

		// A negative status from the loss calculator is passed back at once, leaving
		// pendingAmount, deficit and inflowRate as they were.
		LossRateCalculator lossCalculator = this.getLossRate();
		status = lossCalculator.computeAtTime(time, precipAmount, prevSample);
		if(status < 0)
		{
			return status;
		}
		
		this.pendingAmount = prevSample - lossCalculator.getSmoothedRate();
		double weightedTotal = lossCalculator.getImperviousFraction();
		if(weightedTotal > 0.0)
		{
			// Impervious area yields all of prevSample, pervious area only the excess: fraction
			// 0.2, prevSample 10 and smoothed rate 3 give 0.2*10 + 0.8*7 = 7.6.
			this.pendingAmount = weightedTotal * prevSample + (1.0 - weightedTotal) * this.pendingAmount;
		}
		
		this.setAccumulated(0.0);
		
		this.deficit = 0.0;
		this.inflowRate = flow;

		return 0;
	}
	
	@Override
	public int accumulate(double amount)
	{	
		int status = 0;
		double weightedTotal = this.getLossRate().getImperviousFraction();
		if(weightedTotal > 0.0)
		{
			// Only the pervious share is added: fraction 0.2 and amount 5 add 4.
			this.pendingAmount = this.pendingAmount + (1.0 - weightedTotal) * amount;
		}
		else
		{
			this.pendingAmount = this.pendingAmount + amount;
		}
		
		return status;
	}
	
	@Override
	public void resetOutflow()
	{
		this.outflowTotal = 0.0;
	}

	@Override
	public void accumulateOutflow()
	{
		// Adds this interval's pending amount to the total that resetOutflow clears and
		// writeOutflow stores at the given index.
		this.outflowTotal = this.outflowTotal + this.pendingAmount;
	}

	@Override
	public void writeOutflow(int index)
	{
		this.getPerCumSeries().setValue(index, this.outflowTotal);
	}

	@Override
	public double getDepth()
	{
		return 0.0;
	}	

	@Override
	public double computeLoss(double precipAmount, double prevSample)
	{
		return precipAmount;
	}
	
	@Override
	public double computeRate(double precipAmount, double prevSample)
	{
		return precipAmount;
	}

	@Override
	public ParameterValue getAlbedo()
	{
		Object[] replacement = new Object[1];
		replacement[0] = this.getBasin().getName();
		// This method has no area parameter, so a request for one is reported as error 45280
		// against the basin name, and a default ParameterValue is returned.
		ErrorProcessor.notifyError(45280, replacement, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return new ParameterValue();
	}
	
	@Override
	protected void applyModel(ModelParameter param)
	{
		// Notifies the basin and listeners unless the component is locked.
		super.commitModel(param);
	}
	
	@Override
	public ParameterOwner visit(ModelParameter param)
	{
		return null;
	}

	@Override
	public ParameterValue getParameters(ModelParameter param)
	{
		return new ParameterValue();
	}

	@Override
	public int checkValue(ModelParameter param, HecDouble value)
	{
		return 0;
	}

	@Override
	public List getPrecipSeries()
	{
		return new ArrayList();
	}

	@Override
	public List getFlowSeries()
	{
		return new ArrayList();
	}

	@Override
	public List getStorageSeries()
	{
		return new ArrayList();
	}

	@Override
	public List getDepthSeries()
	{
		return new ArrayList();
	}
	
	@Override
	public List getRecordSeries()
	{
		return new ArrayList();
	}
}
