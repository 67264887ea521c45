package hms.model.basin;

import hec.heclib.util.HecTime;
import hms.model.basin.routing.LagTable;
import hms.model.basin.transform.TransformSettings;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Transform routes inflow through a lag table of sub-reaches.
 */
public class Transform
{
	protected double timeOfConcentration;
	protected double storageCoefficient;
	protected int subReachCount;
	protected double weightFactor;
	protected double areaFactor;
	protected int timeStepMinutes;
	protected LagTable delegate = new LagTable();

	public Transform()
	{}

	/**
	 * Called before default initialization is done.
	 */
	public void setUp() { }

	/**
	 * Set parameters which do not depend on special data.
	 */
	public int initialize(TransformSettings settings, double travelLength,
			double maxTravelLength, double area, int timeStepMinutes )
	{
		// Set up the parameters
		this.timeOfConcentration = settings.getTcDetails().getValue2();
		this.storageCoefficient = settings.getRDetails().getValue2();

		this.timeStepMinutes = timeStepMinutes;

		// The travelLength is the argument, while this.timeOfConcentration is the setting. Adding
		// 0.5 before the cast rounds positive values to the nearest count. E.g. travelLength 2,
		// maxTravelLength 120, setting 1: 2*60/120 = 1.0, which gives 1.
		int subReaches = (int)(0.5 + travelLength * 60.0 / (maxTravelLength / this.timeOfConcentration));
		this.subReachCount = subReaches;

		this.areaFactor = area;

		// E.g. 15 minutes gives 0.25 h. With storageCoefficient 0.5, X = 2 and weightFactor = 0.5/1.25 =
		// 0.4. At X = 0.5 (storageCoefficient 0.125) both branches give 1.0, so the switch is continuous.
		double timeStepHours = (1.0 * this.timeStepMinutes) / 60;
		double X = storageCoefficient / timeStepHours;
		if (X < 0.5)
		{
			this.weightFactor = 1.0;
		}
		else
		{
			this.weightFactor = (2.0 * timeStepHours) /
				(2.0 * storageCoefficient + timeStepHours);
		}

		// Set up the table for this subreach count
		delegate.initialize(subReaches, this.timeStepMinutes);

		return 0;
	}

	/**
	 *
	 * @param timeStepMinutes int
	 */
	public void setTimeStep(int timeStepMinutes)
	{
		// Relies on storageCoefficient and subReachCount set by initialize(), so call that first.
		this.timeStepMinutes = timeStepMinutes;

		double timeStepHours = (1.0 * this.timeStepMinutes) / 60;
		double X = storageCoefficient / timeStepHours;
		if (X < 0.5)
		{
			this.weightFactor = 1.0;
		}
		else
		{
			this.weightFactor = (2.0 * timeStepHours) /
				(2.0 * storageCoefficient + timeStepHours);
		}

		// Set up the table for this subreach count
		delegate.initialize(subReachCount, this.timeStepMinutes);
	}

	/**
	 * Computes an outflow from an inflow.
	 */
	public double route(double inflow, HecTime time)
	{
		inflow /= timeStepMinutes;

		// Blends the scaled new inflow with the table's current flow. A weightFactor of 1.0 uses
		// the new inflow alone.
		double x = inflow * areaFactor * 16.667 * weightFactor +
			(delegate.getCurrentFlow() * (1 - weightFactor));
		return delegate.routeFlow(x);
	}

	public double getOutflow()
	{
		return delegate.interpolateOutflow();
	}

	/**
	 * Called at end of run
	 */
	public void tearDown()
	{}

	/**
	 * Passes the output flag on to the lag table.
	 */
	public void setOutputEnabled(boolean b)
	{
		delegate.resetFlows(b);
	}

	/**
	 * Write transform to a file
	 */
	public int writeProperties(PrintWriter writer)
	{
		int ret = 0;

		ret = delegate.writeTable(writer);
		// On a negative result, the End Transform line is not written.
		if (ret < 0)
		{
			return ret;
		}

		writer.println("    End Transform:");

		return ret;
	}

	/**
	 * Read transform from a property list
	 */
	public int readProperties(List props)
	{
		int ret = 0;

		int len = props.size();
		for (int i = 0; i < len; i++)
		{
			PropertyRecord rec = (PropertyRecord) props.get(i);
			if (rec.used)
			{
				continue;
			}

			// Case-sensitive prefix test; the whole list is handed to the lag table to read.
			if (rec.key.startsWith("lagtable"))
			{
				ret = delegate.readTable(props);
				if (ret < 0)
				{
					return ret;
				}
			}
			else if (rec.key.compareToIgnoreCase("EndTransform") == 0)
			{
				rec.used = true;
				break;
			}
		}
		return ret;
	}
}
