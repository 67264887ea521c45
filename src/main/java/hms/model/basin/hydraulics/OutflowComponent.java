package hms.model.basin.hydraulics;

import hms.ParameterValue;

/**
 * Base class for listening for outflow parameter changes
 */
public class OutflowComponent extends PumpListener
{

    /**
     * Constructor that builds up the link to the owning pump
     * @param owner
     */
    public OutflowComponent(PumpOutflowControl owner)
    {
        super(owner);
    }

    /**
     *  Sets the description; does nothing here
     * @param description
     */
    public void setDescription(String description)
    {
     // do nothing    
    }
    
    /**
     *  Sets the specified parameter value; does nothing here
     * @param parameter
     */
    public void setValue(ParameterValue parameter)
    {
       // do nothing    
    }
}
