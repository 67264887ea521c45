package hms.model.basin.canopy;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.List;

/**
 * Element-specific methods associated with None calculations or non-existent data.
 * 
 */
public class NoneCropCoefficientMethod extends CropCoefficientBase
{

	/**
	 * Construct a crop coefficient that does not exist.
	 * @param canopy	The canopy that owns the crop coefficient 
	 */
	public NoneCropCoefficientMethod(Canopy canopy)
	{
		// This method has no parameters, so there is nothing to build beyond the owner link.
		super(canopy);
	}

	/**
	 * Instantiates a new crop coefficient None method
	 * 
	 * @param other 	The None crop coefficient to copy from
	 * @param canopy	The canopy that owns the crop coefficient
	 */
	public NoneCropCoefficientMethod(NoneCropCoefficientMethod other, Canopy canopy)
	{
		// The source is ignored because there is nothing to copy; only the new owner is kept.
		super(canopy);
	}
	
	
    /* = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = */
	/* = = = = = = = = = = = = = = = methods = = = = = = = = = = = = = */
	/* = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = */
	 
    /* (non-Javadoc)
     * @see hms.model.basin.canopy.CropCoefficientBase#getCropCoefficientMethod()
     */
    @Override
    public CropCoefficientMethod getCropCoefficientMethod()
    {
    	// Always NONE, whatever the owning canopy.
    	return CropCoefficientMethod.NONE;   	
    }

	/* (non-Javadoc)
	 * @see hms.model.basin.canopy.CropCoefficientBase#getCoefficient(HecTime, int)
	 */
	@Override
	public double computeCoefficient(HecTime simulationTime, int cellIndex) {
		return getCoefficient(simulationTime, cellIndex);
	}

	
	public double getCoefficient(HecTime date, int index)
	{
		// For this class there is no crop coefficient, so always return 1.0
		return 1.0;
	}
	
    /**
     * This class is not concerned with indexing. Intentionally disabled.
     * 
     * @param index
     *   (ignored)
     */
    public void setStepIndex (int index) {}
    
	
    /**
     * Deliberately empty, since this method never instantiates model parameters.
     */
    public int getCount ()
    {
    	// Zero sets means there is no index for setStepIndex to position.
    	return 0;
    }
    
    /**
     * There is nothing to copy. Intentionally disabled.
     *
     * @param other 
     *   (ignored)
     */
    public void copyFrom (CropCoefficientBase other) {}
    

    /**
     * There are no parameters to reset. Intentionally disabled.
     */
    protected void reset () {}
  

	/**
	 * There are no parameters to assign. Intentionally disabled.
	 * 
	 * @param list  the parameters as an List
	 */
	 public void applyParameters (List list) {}

	 
	/**
	 * Summarize method parameters.
	 */
	public void writeSummary (PrintWriter writer)
	{
		// Writes only the base summary, since this method has no parameters to list.
		super.writeSummary (writer);
	}
	
    /**
     * Updates state variables for this time step; nothing to update here.
     * 
     * @param t  total number of time steps in the simulation
     * @param nowT  the current time marker along a time interval
     * @param index  the location of the most recent state variable
     */
    public void updateStep (int t, HecTime nowT, int index) {}
}
