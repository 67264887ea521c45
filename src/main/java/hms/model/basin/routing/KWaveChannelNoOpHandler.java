/*
 * A route component for a kinematic wave route whose data-event handlers, limit setters and shape
 * setter all have empty bodies, so calls to it change no state; the constructor only passes the
 * owner to the base class.
 */
package hms.model.basin.routing;

import hms.ParameterValue;
import hms.model.basin.KWShape;

public class KWaveChannelNoOpHandler extends RouteComponent{
    
    public KWaveChannelNoOpHandler(KinematicWaveRoute owner){
        super(owner);
    }
    public void onDataAdded(ParameterValue selection){};
    public void onRowsMoved(ParameterValue selection){};
    public void setSideSlopeLimit(ParameterValue value){};
    public void setDepthLimit(ParameterValue value){};
    public void setShapeOption(KWShape shape){};
    public void onDataEdited(ParameterValue selection){};
    public void onDataReset(ParameterValue pv){};
    public void setRoughnessLimit(ParameterValue value){};
    
}
