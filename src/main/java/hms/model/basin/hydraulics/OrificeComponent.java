package hms.model.basin.hydraulics;

import hms.ParameterValue;

/**
 * A listener on an Orifice that is told about changes of its parameter values.
 */
public class OrificeComponent extends ElementListener {
    public OrificeComponent(Orifice orifice) {
        super(orifice);
    }

    /**
     * These hooks do nothing here. Subclasses override the ones they need.
     */
    public void setCenterElevValue(ParameterValue value) {
    }
    public void setAreaValue(ParameterValue value) {
    }
    public void setCoefficientValue(ParameterValue value) {
    }
    public void setBarrelsValue(ParameterValue value) {
    }
}
