/*
 * A SnowModelUpdaterBase built around a radiation controller; detach only defers to the base
 * class, so all behaviour is inherited.
 */
package hms.model.met.radiation;

import hms.model.met.SnowModelUpdaterBase;

public class DataListenerBase
        extends SnowModelUpdaterBase{

    /**
     * Constructor
     *
     * @param controller
     */
    public DataListenerBase(RadiationController controller){
        super(controller);
    }

    /**
     * @see hms.model.met.SnowModelUpdaterBase#detach()
     */
    @Override
    public void detach(){
        super.detach();
    }
}
