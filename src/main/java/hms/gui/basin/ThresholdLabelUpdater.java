package hms.gui.basin;

import hms.BaseflowType;
import hms.Messages;

/**
 * This class is a thin thread that updates the threshold label
 *
 */
class ThresholdLabelUpdater implements Runnable
{
    // Member variables
    final BaseflowParamPanel panel;

    ThresholdLabelUpdater(BaseflowParamPanel l)
    {
        panel = l;
    }

    @Override
    public void run()
    {
        // Return if the panel is disposed
        if (panel.disposed) return;

        // Change the label of the baseflow threshold label
        String s = "";
        // Both labels are looked up each time, so a change of language appears on the next run.
        String thresholdFTT = Messages.getString("BRE_Thresh_FlowValue_L");
        String thresholdFRR = Messages.getString("BRE_Thresh_RatioValue_L");

        // Update the label accordingly based on method of thresholding
        if (panel.baseflowModel.getPeakMode().is(BaseflowType.FLOW))
        {
            // Change the text of the label
            s = thresholdFTT.concat(" (" + panel.baseflowModel.getThresholdFlowCopy().getUnits() + ")");
            panel.thresholdLabel.setLabelText(s);
            panel.thresholdLabel.setToolTipText(Messages.getString("BRE_Thresh_FlowValue_TT"));
            panel.thresholdLabel.repaint();
            // The saved value is replaced to match the newly shown threshold mode, which throws
            // away any unsaved text.
            if (panel.baseflowModel.getThresholdFlowCopy().isDefined())
                panel.thresholdValueField.setSavedText(panel.baseflowModel.getThresholdFlowCopy().toString());
            else
                panel.thresholdValueField.setSavedText("");
        }
        else
        {
            // Change the text of the label
            panel.thresholdLabel.setLabelText(thresholdFRR);
            panel.thresholdLabel.setToolTipText(Messages.getString("BRE_Thresh_RatioValue_TT"));
            panel.thresholdLabel.repaint();
            if (panel.baseflowModel.getThresholdFlowToPeakCopy().isDefined())
                panel.thresholdValueField.setSavedText(panel.baseflowModel.getThresholdFlowToPeakCopy().toString());
            else
                panel.thresholdValueField.setSavedText("");
        }

        // Redraw the panel
        panel.invalidate();
        // The layout is checked again because the label text may have changed length.
        panel.validate();
        panel.repaint();
    }
}
