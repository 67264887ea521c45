package hms.model.basin.waterquality;

import hms.model.basin.Reach;
import hms.model.data.DataCollection;
import hms.model.data.TimeSeriesGageType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Base of the water quality methods of a reach, as the reach creates and holds them.
 */
public abstract class WaterQualityComponent2 extends ReachQualityComponent
{
	public WaterQualityComponent2(Reach reach)
	{
		super(reach);
	}

	public WaterQualityComponent2(WaterQualityComponent2 source, Reach reach)
	{
		super(source, reach);
	}

	/**
	 * The method of the component; a method class overrides this or getQualityMethod.
	 */
	public WaterQualityMethod getModelType()
	{
		return WaterQualityMethod.UNSPECIFIED;
	}

	public WaterQualityMethod getQualityMethod()
	{
		return getModelType();
	}

	@Override
	public WaterQualityMethod getMethod()
	{
		return getQualityMethod();
	}

	/** Number of quality tables the method fills. */
	@Override
	public int getCount()
	{
		return 1;
	}

	public Reach getBasin3()
	{
		return getReach();
	}

	/** Number of intervals of the run. */
	public int computeTimeStepCount()
	{
		return getProject().getTimeSteps();
	}

	/**
	 * Reads the records of the water quality block; here only the end record is taken.
	 */
	public void readRecords(List records)
	{
		for (int i = 0; i < records.size(); i++)
		{
			PropertyRecord record = (PropertyRecord) records.get(i);
			if (!record.used && record.key.equalsIgnoreCase("EndWaterQuality"))
			{
				record.used = true;
				break;
			}
		}
	}

	public void printReport(PrintWriter out)
	{
		out.println("     Water Quality: " + getMethod().toString());
	}

	/** Adds the gages the method reads; a method with gages adds them. */
	public void addTimeSeriesGages(DataCollection gages)
	{
	}

	/** Counts the gage references renamed from original to replacement. */
	public int lookupGage(String original, String replacement, TimeSeriesGageType type)
	{
		return 0;
	}

	/** Counts the references to a removed gage. */
	public int lookupGage(String original, TimeSeriesGageType type)
	{
		return 0;
	}
}
