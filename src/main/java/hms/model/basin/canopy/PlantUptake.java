package hms.model.basin.canopy;

import hms.model.basin.lossrate.LossRateCalculator;

import java.io.PrintWriter;

/**
 * Mathematical method that computes plant uptake for a canopy.
 */
public abstract class PlantUptake
{

	/**
	 * Set to null by dispose(). After that, getOwner() returns null and getLossRate() throws
	 * NullPointerException.
	 */
	private Canopy owner;
	
	/**
	 * Construct a plant uptake method.
	 * @param c the canopy that owns this plant uptake
	 */
	public PlantUptake (Canopy c)
	{
		owner = c;
	}
	
	/**
	 * Frees resources.
	 */
	public void dispose () { owner = null; }
	
	/* = = = = = = = = = = = = = = = = = = = = = = = = = = = */
    /* = = = = = = = = = = = methods = = = = = = = = = = = = = */
    /* = = = = = = = = = = = = = = = = = = = = = = = = = = = */

	/**
	 * Accesses the plant uptake method.
     * @return the method enum
     */
	public abstract PlantUptakeMethod getUptakeMethod (); 

	/** The plant uptake method; the same as getUptakeMethod. */
	public PlantUptakeMethod getMethod ()
	{
		return getUptakeMethod ();
	}
 
	/**
	 * Counts warnings related to a selected loss rate method.
	 * This method is declared but intended to be overridden by children.
	 * @return the number of warnings
	 */
	public abstract int countLossWarnings ();
	
	/**
	 * Resets (rebuilds) this method's parameters if the element's series length changes.
	 */
	protected abstract void reset ();
	
    /**
     * Copies parameters, variables, and  parameterization from the other plant uptake method.
     * 
     * @param other  the plant uptake object to copy
     */
	public abstract void assign (PlantUptake other);

    /**
     * Computes plant uptake as a proportion of the soil moisture deficit.
     * 
     * @param actual   the actual value
     * @param deficit  the soil moisture deficit
     * 
     * @return the computed uptake
     */
	protected abstract double computeUptake (double actual, double deficit);

	/**
	 * Computes the uptake rate of the volume of water in storage in the soil cell. 
	 * This method is declared but intended to be overridden by children.
	 * 
	 * @param storage  the current water storage that is subject to depletion
	 * 
	 * @return the uptake rate
	 */
	protected abstract double computeUptakeRate (double storage);


    /**
     * Gets the canopy that owns this plant uptake method.
     * 
     * @return the owner
     */
    protected Canopy getOwner ()
    {
        // Subclasses reach the owning element's parent and loss rate through this, so it must be
        // used only before dispose().
        return owner;
    }

    /**
     * Gets the loss rate method for the canopy that owns this plant uptake.
     * 
     * @return the owner's loss rate method
     */
    protected LossRateCalculator getLossRate () { return owner.getLossRate(); }
    
	/**
	 * Summarizes the plant uptake method text.
	 * 
	 * @param writer  an I/O device capable of writing text
	 */
	public void writeSummary (PrintWriter writer)
	{
		// Prints the method's English name through toString(), not its localized display text.
		writer.println ("     Plant Uptake Method: " + getUptakeMethod ());
	}


}
