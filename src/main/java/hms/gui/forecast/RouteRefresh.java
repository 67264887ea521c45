package hms.gui.forecast;

/**
 * Reloads the channel route values of the panel on the event thread.
 */
class RouteRefresh implements Runnable
{
    final ForeParamEditorPanel panel;

    RouteRefresh( ForeParamEditorPanel panel )
    {
        this.panel = panel;
    }

    public void run()
    {
        panel.reloadChannelRoute();
    }
}
