/*
 * Holds the inputs for one evapotranspiration step: a timestamp, a step count, four grids, an
 * extra value and an albedo. Every field except albedo has protected accessors, so only the same
 * package or subclasses can reach them, and time has a setter only.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

public class EtGridHolder
{
	private HecTime time;
	private int stepCount;
	private GridData firstGrid;
	private GridData secondGrid;
	private GridData thirdGrid;
	private GridData fourthGrid;
	private double extra;
	/**
	 * Starts at the sentinel -3.4028234663852886E+038, which marks the albedo as not yet set;
	 * getAlbedo checks for it.
	 */
	private double albedo = -3.4028234663852886E+038;

	protected void setTime(HecTime time)
	{
		this.time = time;
	}
	protected int getStepCount()
	{
		return stepCount;
	}

	protected void setStepCount(int stepCount)
	{
		this.stepCount = stepCount;
	}

	protected GridData getFirstGrid()
	{
		return firstGrid;
	}

	protected void setFirstGrid(GridData firstGrid)
	{
		this.firstGrid = firstGrid;
	}
	protected GridData getSecondGrid()
	{
		return secondGrid;
	}

	protected void setSecondGrid(GridData secondGrid)
	{
		this.secondGrid = secondGrid;
	}
	protected GridData getThirdGrid()
	{
		return thirdGrid;
	}

	protected void setThirdGrid(GridData thirdGrid)
	{
		this.thirdGrid = thirdGrid;
	}
	protected GridData getFourthGrid()
	{
		return fourthGrid;
	}

	protected void setFourthGrid(GridData fourthGrid)
	{
		this.fourthGrid = fourthGrid;
	}

	protected double getExtra()
	{
		return extra;
	}

	protected void setExtra(double extra)
	{
		this.extra = extra;
	}

	/**
	 * While albedo still holds the unset sentinel this returns 0.23, so a holder never given an
	 * albedo yields 0.23 instead of the sentinel. Setting the sentinel explicitly also gives 0.23.
	 */
	public double getAlbedo()
	{
		if (this.albedo == -3.4028234663852886E+038)
			return 0.23;
		return albedo;
	}

	public void setAlbedo(double albedo)
	{
		this.albedo = albedo;
	}
}
