package hms.gui.basin;

import hms.BaseflowType;
import hms.Messages;

/**
 * This class is a thin thread that updates the type of initial baseflow 
 * label.
 *
 */
class InitLabelUpdater implements Runnable
{
    // Member variables
    final BaseflowParamPanel panel;


    /** Constructor */
    InitLabelUpdater(BaseflowParamPanel p)
    {
        panel = p;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Return if the panel is disposed
        if (panel.disposed) return;

        // Change to the label of the initial baseflow of the recession
        // baseflow model
        String ss = Messages.getString("BRE_Init_L");

        // The mode is read from the model when this runs, not when it was queued.
        if (panel.baseflowModel.getInitialMode().is(BaseflowType.FLOW))
        {
            ss = ss.concat(" (" + panel.baseflowModel.getInitialBaseflowCopy().getUnits() + ")");
        }
        else if (panel.baseflowModel.getInitialMode().is(BaseflowType.RATIO))
        {
            ss = ss.concat(" (" + panel.baseflowModel.getInitialFlowRatioCopy().getUnits() + ")");
        }

        // Set the label to the parameters
        panel.initLabel.setLabelText(ss);
        panel.initLabel.setToolTipText(Messages.getString("BRE_Init_TT"));

        // Change the value of the field
        if (panel.baseflowModel.getInitialMode().is(BaseflowType.FLOW))
        {
            // This overwrites anything typed in the value field with the model's stored value, or
            // clears it if there is none.
            if (panel.baseflowModel.getInitialBaseflowCopy().isDefined())
                panel.initValueField.setSavedText(panel.baseflowModel.getInitialBaseflowCopy().toString());
            else
                panel.initValueField.setSavedText("");
        }
        else
        {
            if (panel.baseflowModel.getInitialFlowRatioCopy().isDefined())
                panel.initValueField.setSavedText(panel.baseflowModel.getInitialFlowRatioCopy().toString());
            else
                panel.initValueField.setSavedText("");
        }

        // Redraw the panel
        panel.invalidate();
        // The label text can change width, so the layout is checked again before repainting.
        panel.validate();
        panel.repaint();
    }
}
