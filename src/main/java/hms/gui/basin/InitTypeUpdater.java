package hms.gui.basin;

import hms.Messages;

/**
 * This class is a thin thread that updates the field "initType".
 *
 */
class InitTypeUpdater implements Runnable
{
    // Member variables
    final BaseflowParamPanel panel;
    /**
     * True means the model is in FLOW mode. False selects the flow-ratio entry for every other
     * mode.
     */
    private final boolean initFlag;


    /** Constructor */
    InitTypeUpdater(BaseflowParamPanel l,boolean b)
    {
        panel = l;
        initFlag = b;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Return if the panel is disposed
        if (panel.disposed) return;

        // Update type from model
        String mm = (String)panel.initTypeCombo.getSelectedItem();

        // Matching is done on the translated strings, so they must be the same ones placed in the
        // combo model.
        if (initFlag && mm.compareTo(Messages.getString("BRE_InitF_L")) != 0)
        {
            panel.initTypeCombo.setSelectedItem(Messages.getString("BRE_InitF_L"));
            panel.initTypeCombo.setSavedItem(Messages.getString("BRE_InitF_L"));
        }
        else if (!initFlag && mm.compareTo(Messages.getString("BRE_InitFPA_L")) != 0)
        {
            panel.initTypeCombo.setSelectedItem(Messages.getString("BRE_InitFPA_L"));
            panel.initTypeCombo.setSavedItem(Messages.getString("BRE_InitFPA_L"));
        }
    }
}
