/*
 * Runnable queued by BaseflowParamPanel.updateEnabledState via SwingUtilities.invokeLater. It
 * applies a save-permission flag to the panel's five editable controls, enabling all of them when
 * the flag is true and disabling all of them when it is false.
 */
package hms.gui.basin;

/**
 * This class is a thin thread that updates the enabled state of a panel.
 *
 */
class EnabledStateUpdater2 implements Runnable
{
    // Member variables
    private final boolean savePermitted;
    final BaseflowParamPanel panel;


    EnabledStateUpdater2(BaseflowParamPanel p,boolean b)
    {
        panel = p;
        // Captured from model.savePermitted() when the task is queued, so a permission change made
        // before run executes is not seen.
        savePermitted = b;
    }

    /** Run method */
    @Override
    public void run()
    {
        if (savePermitted)
        {
            panel.initTypeCombo.setEnabled(true);
            panel.initValueField.setEnabled(true);
            panel.constantField.setEnabled(true);
            panel.thresholdTypeCombo.setEnabled(true);
            panel.thresholdValueField.setEnabled(true);
        }
        else
        {
            panel.initTypeCombo.setEnabled(false);
            panel.initValueField.setEnabled(false);
            panel.constantField.setEnabled(false);
            panel.thresholdTypeCombo.setEnabled(false);
            panel.thresholdValueField.setEnabled(false);
        }
    }
}
