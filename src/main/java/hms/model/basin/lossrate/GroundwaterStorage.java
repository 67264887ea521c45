package hms.model.basin.lossrate;

import hec.heclib.util.doubleContainer;

import hms.model.basin.StorageState;
import hms.model.basin.StoreType;

import java.io.PrintWriter;

/**
 * Groundwater store whose outflow over a step is based on the average of its starting and ending
 * relative levels.
 */
public class GroundwaterStorage
	extends StorageState
{

/**
 * Index of this storage within an array of storages.
 */
private int index;

private double storageLimit;

/**
 * Storage capacity used to compute the relative storage level.
 */
private double storageCapacity;

private double previousStorage;

/**
 * Accumulated drainage since the totals were last cleared.
 */
private double accumulatedDrainage;

/**
 * Accumulated baseflow since the totals were last cleared.
 */
private double accumulatedBaseflow;

/**
 * Percolation leaving the storage during the last routing step.
 */
private double percolationRate;

private double lastPercolation;

private boolean recorded;

/**
 * Marks whether precipitation falls during the step, as SoilStorage does.
 */
public void setRecorded(boolean value)
{
	recorded = value;
}

public GroundwaterStorage()
{
	super();
	// Integer.MIN_VALUE and -Float.MAX_VALUE mark values that have not been set.
	index = Integer.MIN_VALUE;
	storageLimit =
	storageCapacity =
	previousStorage = -Float.MAX_VALUE;
}

public GroundwaterStorage(GroundwaterStorage gws)
{
	// Rates and accumulated totals are not copied; they start at zero.
	super(gws);
	index = gws.index;
	storageLimit = gws.storageLimit;
	storageCapacity = gws.storageCapacity;
	previousStorage = gws.previousStorage;
}

	public void setIndex(int index)
	{ this.index = index; }

	public void setStorageLimit(double limit)
	{ this.storageLimit = limit; }

	public void setStorageCapacity(double capacity)
	{ this.storageCapacity = capacity; }

	/**
	 * This method will return true if the capacity has a positive
	 * value; otherwise, it returns false.
	 */
	public boolean hasPositiveStorage()
	{
		boolean result = false;

		if (capacity > 0.)
			{ result = true; }

		return(result);
	}

	public double getStorageLimit()
	{ return(storageLimit); }

	public double getStorageCapacity()
	{ return(storageCapacity); }

	@Override
	public StoreType getStoreType()
	{ return(StoreType.GROUNDWATER); }

	public int routeStorage(double deltaStorage, double percolationEntering,
		doubleContainer percolationExiting, double deltaTime,
		doubleContainer adjustedDeltaTime)
	{
		double storageLevel;

		// The relative level is level / capacity. It is zero when the store is empty or the
		// capacity is not positive.
		if (level > 0. && storageCapacity > 0.)
			{ storageLevel = level / storageCapacity; }
		else
			{ storageLevel = 0.; }

		// Water balance equation
		double deltaStorageLevel;

		// Solves for the ending relative level with half-step averaging. Example: capacity 100,
		// level 50, time step 2, inflow 10, percolation 5. The starting level is 0.5, the
		// numerator is 10 + 50 - 5 - 0.5 = 54.5, and the result is 54.5 / 101 = 0.54.
		if (storageCapacity > 0.)
			deltaStorageLevel = (deltaStorage + level
				- percolationEntering
				- storageLevel * 0.5 * deltaTime)
			/ (storageCapacity + 0.5 * deltaTime);
		else
			{ deltaStorageLevel = 0.; }

		// When the outbound amount would exceed the available water, the
		// outbound values are scaled down so that the storage is emptied.
		if (percolationEntering > 0.)
		{
			// If the next unscaled storage level would be negative...
			if (deltaStorageLevel < 0.)
			{
				// Scale down outbound value (percolation etc) to match the level.
				//
				double factor = (deltaStorage + level)
					/ (percolationEntering + storageLevel * 0.5 * deltaTime);

				// The factor scales both outbound terms so together they equal deltaStorage +
				// level, which leaves the store exactly empty.
				lastPercolation = factor * storageLevel * 0.5 * deltaTime;
				percolationRate = factor * percolationEntering;

				level = 0.;
			}
			else
			{
				// Outflow over the step uses the average of the starting and ending relative
				// levels.
				lastPercolation = 0.5 * deltaTime * (storageLevel + deltaStorageLevel);
				percolationRate = percolationEntering;

				level += deltaStorage - percolationRate - lastPercolation;
			}
		}
		// If got here, then percolation entering is zero.
		else
		{
			// If the next unscaled storage level would be negative...
			if (deltaStorageLevel < 0.)
			{
				// Scale down outbound value (percolation etc) to match the level.
				//
				double factor = (deltaStorage + level)
					/ (storageLevel * 0.5 * deltaTime);

				lastPercolation = factor * storageLevel * 0.5 * deltaTime;
				percolationRate = 0;

				level = 0.;
			}
			else
			{
				lastPercolation = 0.5 * deltaTime * (storageLevel + deltaStorageLevel);
				percolationRate = 0.;

				level += deltaStorage - lastPercolation;
			}
		}

		// adjustedDeltaTime receives the step's outflow, not a time.
		percolationExiting.value = percolationRate;
		adjustedDeltaTime.value = lastPercolation;

		return(0);
	}

	protected double getPercolation()
	{ return(percolationRate); }

	public void resetTotals()
	{
		accumulatedDrainage = 0.;
		accumulatedBaseflow = 0.;
	}

	/**
	 * Adds the percolation and the outflow of the last step, each scaled by
	 * one minus the given fraction, to the drainage and baseflow totals.
	 */
	public void accumulate(double fractionOfRecharge)
	{
		// A fraction of 0 adds the full amounts; a fraction of 1 adds nothing.
		accumulatedDrainage += percolationRate * (1. - fractionOfRecharge);
		accumulatedBaseflow += lastPercolation * (1. - fractionOfRecharge);
	}

	public double getBaseflow()
	{ return(accumulatedBaseflow); }

	public double getDrainage()
	{ return(accumulatedDrainage); }

	public int writeTo(PrintWriter writer)
	{
		writer.println("    Groundwater Storage: " + Double.toString(level));
		return(0);
	}

}
