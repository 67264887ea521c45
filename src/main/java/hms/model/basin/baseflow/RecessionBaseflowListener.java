package hms.model.basin.baseflow;

import hms.ParameterValue;

/**
 *  Class RecessionBaseflowListener extends BaseflowListener to provide an event
 *  notification mechanism for changes in the parameters and modes of a
 *  RecessionBaseflow. All notifications have empty default implementations;
 *  re-implement those that need a response.
 *
 * */
public class RecessionBaseflowListener extends BaseflowListener {
    

    /**
     *  Create.
     *
     *@param rmod RecessionBaseflow on which this listener will respond
     */
    public RecessionBaseflowListener( RecessionBaseflow rmod ) {
        super( rmod );
    }


    /**
     *  Respond to a change in the initial baseflow.
     *
     *@param pv Copy of the new initial baseflow value.
     */
    public void onInitialBaseflowChanged(ParameterValue pv) {}
    
    public void onInitialFlowRatioChanged(ParameterValue pv) {}


    /**
     *  Respond to a change in the recession factor.
     *
     *@param pv Copy of the new recession factor value.
     */
    public void onRecessionFactorChanged(ParameterValue pv) {}


    public void onThresholdFlowChanged(ParameterValue pv) {}


    public void onThresholdFlowToPeakRatioChanged(ParameterValue pv) {}


    // Called when the peak (threshold) mode changes
    public void onPeakModeChanged() {}

    
    // Called when the initial baseflow mode changes
    public void onModeChanged() {}
    

}
