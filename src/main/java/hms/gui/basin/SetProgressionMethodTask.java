/*
 * Runnable that shows a waveform type as the selected and saved progression method in an
 * ExtendedPanel's combo box, mapping each supported type to its localized label.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.WaveformType;

class SetProgressionMethodTask
        implements Runnable {

    /**
     * The progression method to be shown in the ExtendedPanel.
     */
    private final WaveformType progressionMethod;

    /**
     * The panel to be modified.
     */
    final ExtendedPanel panel;

    /**
     * Creates a new ExtendedPanel-modifying task.
     *
     * @param panel The ExtendedPanel to be modified.
     */
    SetProgressionMethodTask(ExtendedPanel panel, WaveformType progressionMethod) {
        super();
        this.panel = panel;
        this.progressionMethod = progressionMethod;
    }

    /**
     * Modifies the ExtendedPanel.
     */
    @Override
    public void run() {
        // This task checks the panel's disposed flag rather than a closed flag, and returns
        // without change once that flag is set.
        if (panel.disposed) {
            return;
        }
        // LINEAR, SINE_WAVE and SPECIFIED each select and save one label, and any other type
        // leaves the combo unchanged. A null type is not allowed, since equals is called on it.
        if (progressionMethod.equals(WaveformType.LINEAR)) {
            panel.progressionCombo.setSelectedItem(Messages.getString("ROB_ProgressionMethod_Linear"));
            panel.progressionCombo.setSavedItem(Messages.getString("ROB_ProgressionMethod_Linear"));
        } else if (progressionMethod.equals(WaveformType.SINE_WAVE)) {
            panel.progressionCombo.setSelectedItem(Messages.getString("ROB_ProgressionMethod_Sine"));
            panel.progressionCombo.setSavedItem(Messages.getString("ROB_ProgressionMethod_Sine"));
        } else if (progressionMethod.equals(WaveformType.SPECIFIED)) {
            panel.progressionCombo.setSelectedItem(Messages.getString("ROB_ProgressionMethod_User"));
            panel.progressionCombo.setSavedItem(Messages.getString("ROB_ProgressionMethod_User"));
        }
    }

}
