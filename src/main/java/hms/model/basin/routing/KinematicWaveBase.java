package hms.model.basin.routing;

/**
 * Base class for kinematic wave rating coefficients.
 */
public abstract class KinematicWaveBase
{

	private double storage;

	/** Coefficient of the rating, computed by computeParameters. */
	private double discharge;

	private double peakValue;

	private double celerity;

	private double length;

	private double inflow;

	private double outflow;

	/** Value whose square root scales the rating coefficient. */
	private double depth;

	/** Value that divides the rating coefficient. */
	private double waterArea;

	private int steps;

	private int stepIndex;

	/** Exponent of the rating, computed by computeParameters. */
	private double elapsed;

	/** True when the coefficients need to be recomputed. */
	private boolean dirty;

	private double lag;

	/** Creates a new KinematicWaveBase object. */
	public KinematicWaveBase()
	{

		super();
	}

	/**
	 * Computes the kinematic wave parameters for the most recently input data.
	 */
    protected abstract void computeParameters();

	/**
	 * Gets the rating coefficient, recomputing it if inputs changed.
	 *
	 * @return rating coefficient
	 */
	public double getDischarge()
	{
		// Coefficients are computed lazily, only when an input has changed since the last
		// computation.
		if (this.isDirty() == true)
		{
			this.computeParameters();
		}

		return this.discharge;
	}

	/**
	 * Stores the rating coefficient for later access.
	 *
	 * @param value value to be stored
	 */
	protected void setDischarge(double value)
	{
		this.discharge = value;
	}


	/**
	 * Gets the rating exponent, recomputing it if inputs changed.
	 *
	 * @return rating exponent
	 */
	public double getElapsed()
	{
		// Like getDischarge, this recomputes first if an input has changed.
		if (this.isDirty() == true)
		{
			this.computeParameters();
		}

		return this.elapsed;
	}

	/**
	 * Stores the rating exponent for later access.
	 *
	 * @param value value to be stored
	 */
	protected void setElapsed(double value)
	{
		this.elapsed = value;
	}


	/**
	 * isDirty.
	 *
	 * @return The dirty value.
	 */
	private boolean isDirty()
	{
		return dirty;
	}

	/**
	 * Sets whether the coefficients need to be computed.
	 *
	 * @param value true if the coefficients must be recomputed
	 */
	protected void setDirty(boolean value)
	{
		this.dirty = value;

	}


	/**
	 * getStorage.
	 *
	 * @return The storage value.
	 */
	public double getStorage()
	{
		return storage;
	}

	/**
	 * setStorage.
	 *
	 * @param value the storage value
	 */
	public void setStorage(double value)
	{
		this.storage = value;
	}

	/**
	 * getDepth.
	 *
	 * @return The depth value.
	 */
	public double getDepth()
	{
		return depth;
	}

	/**
	 * Sets the depth value and marks the coefficients for recomputation.
	 *
	 * @param value the depth value
	 */
	public void setDepth(double value)
	{
		// Depth feeds the coefficient through its square root, so a change marks the coefficients
		// for recomputation.
		this.depth = value;
		this.setDirty(true);
	}

	/**
	 * getWaterArea.
	 *
	 * @return The waterArea value.
	 */
	public double getWaterArea()
	{
		return waterArea;
	}

	/**
	 * Sets the water area value and marks the coefficients for recomputation.
	 *
	 * @param value the water area value
	 */
	public void setWaterArea(double value)
	{
		this.waterArea = value;
		this.setDirty(true);
	}

	/**
	 * getSteps.
	 *
	 * @return The steps value.
	 */
	public int getSteps()
	{
		return steps;
	}

	/**
	 * getStepIndex.
	 *
	 * @return The stepIndex value.
	 */
	public int getStepIndex()
	{
		return stepIndex;
	}

	/**
	 * setStepIndex.
	 *
	 * @param stepIndex The stepIndex to set.
	 */
	public void setStepIndex(int stepIndex)
	{
		this.stepIndex = stepIndex;
	}

	/**
	 * getLength.
	 *
	 * @return The length value.
	 */
	public double getLength()
	{
		return length;
	}

	/**
	 * setLength.
	 *
	 * @param value the length value
	 */
	public void setLength(double value)
	{
		// Length, celerity and the other setters below do not mark the coefficients, because
		// computeParameters does not read them.
		this.length = value;
	}

	/**
	 * getCelerity.
	 *
	 * @return The celerity value.
	 */
	public double getCelerity()
	{
		return celerity;
	}

	/**
	 * setCelerity.
	 *
	 * @param value the celerity value
	 */
	public void setCelerity(double value)
	{
		this.celerity = value;
	}

	/**
	 * setOutflow.
	 *
	 * @param value the outflow value
	 */
	public void setOutflow(double value)
	{
		this.outflow = value;
	}

	/**
	 * setLag.
	 *
	 * @param value the lag value
	 */
	public void setLag(double value)
	{
		this.lag = value;
	}

	/**
	 * setInflow.
	 *
	 * @param value the inflow value
	 */
	public void setInflow(double value)
	{
		this.inflow = value;
	}

	/**
	 * setPeakValue.
	 *
	 * @param value the peak value
	 */
	public void setPeakValue(double value)
	{
		this.peakValue = value;
	}


}
