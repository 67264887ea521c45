package hms.model.basin.gainloss;

import hms.ParameterValue;

/**
 * Listener for channel loss parameters; subclasses override setParameter for the parameters they
 * show.
 */
public class ChannelLossComponent extends ChannelLossListener
{
    public ChannelLossComponent(ChannelLoss owner)
    {
        super(owner);
    }

   /**
     * Set the specified parameter value
     * @param parameter
     */
    public void setParameter(ParameterValue parameter)
    {
        // override for specific parameters
    }

}
