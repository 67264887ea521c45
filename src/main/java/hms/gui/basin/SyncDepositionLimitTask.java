/*
 * Runnable that shows a deposition limit method in the sediment editor's depositionLimitBox by
 * setting its localized name as both the selected and the saved item.
 */
package hms.gui.basin;

import hms.model.basin.sediment.DepositionLimitMethod;

class SyncDepositionLimitTask implements Runnable {
    final SedimentInputPanel editor;
    private final DepositionLimitMethod method;

    SyncDepositionLimitTask(SedimentInputPanel editor, DepositionLimitMethod method) {
        this.editor = editor;
        this.method = method;
    }

    @Override
    public void run() {
        // FALL_VELOCITY is shown under the effective-depth message key.
        if (this.method.equals(DepositionLimitMethod.FALL_VELOCITY)) {
            this.editor.depositionLimitBox.setSelectedItem(hms.Messages.getString("HUE_DepositionLimit_EffDepth"));
            this.editor.depositionLimitBox.setSavedItem(hms.Messages.getString("HUE_DepositionLimit_EffDepth"));
        } else if (this.method.equals(DepositionLimitMethod.NONE)) {
            // Methods other than FALL_VELOCITY and NONE leave the box unchanged.
            this.editor.depositionLimitBox.setSelectedItem(hms.Messages.getString("HUE_DepositionLimit_None"));
            this.editor.depositionLimitBox.setSavedItem(hms.Messages.getString("HUE_DepositionLimit_None"));
        }

    }
}
