package hms.model.met.radiation;

import hms.model.basin.GridCell2;

/**
 * This class is the base class for grid cell radiation processes.
 *
 * @see GridCell2
 * @see RadiationBase
 */
public abstract class RadiationProcess
{

	/**
	 * Constructor
	 * @param basin GridCell2
	 */
	public RadiationProcess(GridCell2 basin)
	{
		this.basin = basin;
		// Starts at 0.0 until a value is set.
		value = 0.0;
	}

	/**
	 * Releases the basin reference.
	 */
	public void clearBasin()
	{
		// After this call getBasin() returns null, so subclasses that read the basin must not be
		// used again.
		this.basin = null;
	}

	/**
	 * Returns the method for this object.
	 * @return RadiationMethod
	 */
	public abstract RadiationMethod getMethod();

	/**
	 * If this object is compatible with the specified RadiationBase,
	 * then it is configured with the properties of that method object.
	 * @param method RadiationBase
	 */
	public abstract void apply(RadiationBase method);

	/**
	 * Returns the last value computed by the owning GridCell.
	 * @return double
	 */
	public double getValue()
	{
		return value;
	}

	/**
	 * Sets the value of this object.
	 * @param value double
	 */
	public void setValue(double value)
	{
		this.value = value;
	}

	/**
	 * Returns the GridCell to which this object is attached.
	 * @return GridCell2
	 */
	protected GridCell2 getBasin()
	{
		return basin;
	}

	private double value;
	private GridCell2 basin;
}
