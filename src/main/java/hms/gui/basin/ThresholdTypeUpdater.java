package hms.gui.basin;

import hms.Messages;

/**
 * This class is a thin thread that updates the field "thresholdType".
 *
 */
class ThresholdTypeUpdater implements Runnable
{
    // Member variables
    final BaseflowParamPanel panel;
    /**
     * True means the peak mode is RATIO. False selects the flow entry for every other mode.
     */
    private final boolean ratioFlag;


    /** Constructor */
    ThresholdTypeUpdater(BaseflowParamPanel l,boolean b)
    {
        panel = l;
        ratioFlag = b;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Return if the panel is disposed
        if (panel.disposed) return;

        // Update from the model
        String mm = (String)panel.thresholdTypeCombo.getSelectedItem();

        // No change is made when the selection already matches, which avoids a needless action
        // event.
        if (ratioFlag && mm.compareTo(Messages.getString("BRE_Thresh_Ratio")) != 0)
        {
            panel.thresholdTypeCombo.setSelectedItem(Messages.getString("BRE_Thresh_Ratio"));
            panel.thresholdTypeCombo.setSavedItem(Messages.getString("BRE_Thresh_Ratio"));
        }
        else if (!ratioFlag && mm.compareTo(Messages.getString("BRE_Thresh_Flow")) != 0)
        {
            panel.thresholdTypeCombo.setSelectedItem(Messages.getString("BRE_Thresh_Flow"));
            panel.thresholdTypeCombo.setSavedItem(Messages.getString("BRE_Thresh_Flow"));
        }
    }
}
