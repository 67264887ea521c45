package hms.model.basin.canopy;

import hms.model.ModelParameter;

import java.io.PrintWriter;
import java.util.List;

/**
 * Concrete implementation for no interception.
 * 
 * The none method does not have user-defined parameters, therefore
 * reset() does nothing, and apply() accesses none of its parameters.
 */
public class NoneInterceptionMethod extends InterceptionCapacityModel
{
	/**
	 * Constructor.
	 * 
	 * @param owner the canopy that owns the interception
	 */
	public NoneInterceptionMethod (Canopy owner)
	{
		// This method has no parameters, so only the owner link is set.
		super (owner);
	}

	/**
	 * Constructor that copies from another interception model.
	 * 
	 * @param other the interception method to copy parameter values from
	 * @param owner the element that owns this interception
	 */
	public NoneInterceptionMethod (NoneInterceptionMethod other, Canopy owner)
	{
		// The source is ignored because there is nothing to copy.
		super(owner);
	}
    
    /* = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = */
	/* = = = = = = = = = = = = = = = methods = = = = = = = = = = = = = */
	/* = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = */
	 
    /**
     * Accesses the interception method.
     * 
     * @return interception capacity method none
     */
    @Override
	public InterceptionCapacityMethod getMethod ()
    {
    	return InterceptionCapacityMethod.NONE;   	
    }

	/**
	 * There is no interception capacity.
	 *
	 * @return zero
	 */
	@Override
	protected double getCapacity ()
	{
		// Capacity is always zero for this method.
		return 0;
	}
	
    /**
     * This class is not concerned with indexing. Intentionally disabled.
     * 
     * @param index  the next index to which parameters execute their setCurrentIndex() methods
     */
    @Override
	public void setCapacityIndex (int index) {}

	/**
     * Deliberately empty, since this method never instantiates model parameters.
     */
    @Override
	public int getCount ()
    {
    	// Zero sets means there is no index for setCapacityIndex to position.
    	return 0;
    }
    
    /**
     * There is nothing to copy. Intentionally disabled.
     *
     * @param other  the model whose capacity values and parameters will be copied
     */
    @Override
	public void assign (InterceptionCapacityModel other) {}

    /**
     * There are no parameters to reset. Intentionally disabled.
     */
	@Override
	protected void reset () {}
    
	/**
	 * Ignored by this class because it has no parameters.
	 * 
	 * @param p  a model parameter
	 */
	@Override
	protected void apply (ModelParameter p) {}

	/**
	 * There are no parameters to assign. Intentionally disabled.
	 * 
	 * @param list  the parameters as an List
	 */
	 @Override
	public void assignList (List list) {}

	 
	/**
	 * Summarizes the NONE interception method text.
	 * 
	 * @param writer  an I/O device capable of writing text
	 */
	@Override
	public void writeSummary (PrintWriter writer)
	{
		// Writes only the method line, since there are no parameters to list.
		super.writeSummary (writer);
	}
	
}
