package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.lossrate.LossRateMethod;

/**
 * Used when no plant uptake method is selected.
 * 
 *
 */
public class NonePlantUptakeMethod extends PlantUptake
{

	/**
	 * Constructor
	 * 
	 * @param ce  the canopy that owns this plant uptake
	 */
	public NonePlantUptakeMethod (Canopy ce)
	{
		// This method has no parameters, so only the owner link is set.
		super (ce);
	}

	/**
	 * Instantiates a new none plant uptake object.
	 * 
	 * @param npum  the none plant uptake to copy from
	 * @param ce  the canopy that owns this plant uptake
	 */
	public NonePlantUptakeMethod (NonePlantUptakeMethod npum, Canopy ce)
	{
		// The source is ignored because there is nothing to copy.
		super (ce);
	}
	

    /* = = = = = = = = = = = = = = = = = = = = = = = = = = = */
    /* = = = = = = = = = = = methods = = = = = = = = = = = = */
    /* = = = = = = = = = = = = = = = = = = = = = = = = = = = */
	
	/**
	 * Enum that represents none.
     * @return the constant NONE
     */
	@Override
	public PlantUptakeMethod getUptakeMethod ()
	{
		return PlantUptakeMethod.NONE;
	}
	
	/**
	 * Warns when the owner's loss rate method is one that uses plant uptake.
	 * @return zero
	 */
	public int countLossWarnings ()
	{
		int nWarnings = 0;
		
		// Needs both the owner and its parent, so this must not be called after dispose().
		LossRateMethod m = getOwner().getParent().getLossRateMethod ();
		
		// Only these four loss rate methods produce the warning. Any other method passes without a
		// message.
		switch (m)
		{
			case DEFICIT_CONSTANT:
			case SOIL_MOISTURE_ACCOUNT:
			case GRIDDED_DEFICIT_CONSTANT:
			case GRIDDED_SOIL_MOISTURE_ACCOUNT:
				ErrorProcessor.notifyError (45220, new Object [] {getOwner ().getParent ().getName(), m.getDisplayString()}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		
		// The warning goes only to the display list. The returned count stays zero.
		return nWarnings;
	}

	/**
	 * None has no parameters.
	 */
	@Override
	protected void reset ()
	{
	}

	/**
	 * No uptake will be computed.
	 * 
	 * @param actual   the actual value
	 * @param deficit  (ignored)
	 * 
	 * @return the actual value, unchanged */
	@Override
	protected double computeUptake (double actual, double deficit)
	{
		// The actual value is returned unchanged, so this method subtracts no uptake.
		return actual;
	}

	/**
	 * No uptake will be computed.
	 * 
	 * @param storage  (ignored)
	 * 
	 * @return a uptake rate of zero */
	@Override
	public double computeUptakeRate (double storage)
	{
		// Always zero, whatever the storage.
		return 0;
	}

	/**
	 * None contains no parameter.
	 * 
	 * @param other  the plant uptake object to copy
	 */
	public void assign (PlantUptake other)
	{
	}

}
