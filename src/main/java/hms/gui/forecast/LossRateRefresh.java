package hms.gui.forecast;

/**
 * Reloads the loss rate values of the panel on the event thread.
 */
class LossRateRefresh implements Runnable
{
    final ForeParamEditorPanel panel;

    LossRateRefresh( ForeParamEditorPanel panel )
    {
        this.panel = panel;
    }

    public void run()
    {
        panel.reloadLossRate();
    }
}
