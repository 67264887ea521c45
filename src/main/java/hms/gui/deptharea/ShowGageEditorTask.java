package hms.gui.deptharea;

import hms.Hms;
import hms.model.data.TimeSeriesGage;

/**
 * Runs on the event thread and selects the gage in the explorer, which shows it in the
 * component editor.
 */
class ShowGageEditorTask implements Runnable
{
    final GageManagerDialog dialog;
    private final TimeSeriesGage gage;

    ShowGageEditorTask(GageManagerDialog dialog, TimeSeriesGage gage)
    {
        this.dialog = dialog;
        this.gage = gage;
    }

    @Override
    public void run()
    {
        if (Hms.hmsFrame() != null)
            Hms.hmsFrame().getExplorer().selectNode(this.gage.getGageName(), true);
    }
}
