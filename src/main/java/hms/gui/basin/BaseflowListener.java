package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.baseflow.RecessionBaseflowListener;

/**
 * This class listens for changes in the RecessionBaseflow object that is
 * linked to a BaseflowParamPanel object.
 *
 */
class BaseflowListener extends RecessionBaseflowListener
{
    // Member variables
    private BaseflowParamPanel panel;
    /**
     * ownerPanel is kept after dispose; only panel is set to null.
     */
    final BaseflowParamPanel ownerPanel;


    /** Default constructor */
    public BaseflowListener(BaseflowParamPanel owner,BaseflowParamPanel p,RecessionBaseflow m)
    {
        super(m);
        ownerPanel = owner;
        // panel is set to null on dispose. Each callback below then throws a NullPointerException,
        // which is caught and ignored, so events after dispose do nothing.
        panel = p;
    }


    /** Performs cleanup, nulls references */
    @Override
    public void detach()
    {
        // The model registration is released in the superclass before the panel reference is
        // cleared.
        super.detach();
        panel = null;
    }


    /**
     * If the threshold type for the recession model has been changed, then
     * change the combo box.
     */
    @Override
    public void onPeakModeChanged()
    {
        try {
        panel.updateThresholdType(false);
        } catch (NullPointerException e){}
    }

    /**
     * If the initial condition type for the recession method has been changed
     * then change the combo box.
     */
    @Override
    public void onModeChanged()
    {
        try {
        // This goes through the static helper because updateInitType is private to the panel.
        BaseflowParamPanel.syncInitType(panel,false);
        } catch (NullPointerException e){}
    }

    /**
     * If the threshold flow has been changed, then update the display on the label
     */
    @Override
    public void onThresholdFlowChanged(ParameterValue v)
    {
        try {
        panel.updateThresholdLabel();
        }catch (NullPointerException e){}
    }

    /**
     * If the model has changed, update the label.
     */
    @Override
    public void onInitialFlowRatioChanged(ParameterValue v)
    {
        try{
        // A model change only refreshes the initial label and value. Threshold and constant are
        // not touched here.
        panel.updateInitLabel();
        } catch (NullPointerException e){}
        
    }

    /**
     * If the initial flow has changed, then update the display on the field.
     */
    @Override
    public void onInitialBaseflowChanged(ParameterValue v)
    {
        try {
        panel.updateInitLabel();
        } catch (NullPointerException e){}
    }


    /**
     * If the recession factor has changed, update the text in the recession
     * factor field.
     */
    @Override
    public void onRecessionFactorChanged(ParameterValue v)
    {
        try {
        panel.updateConstantField();
        }catch (NullPointerException e){}
    }

    /**
     * If the threshold flow has changed, update the label.
     */
    @Override
    public void onThresholdFlowToPeakRatioChanged(ParameterValue v)
    {
        try {
        panel.updateThresholdLabel();
        }catch (NullPointerException e){}
    }

}
