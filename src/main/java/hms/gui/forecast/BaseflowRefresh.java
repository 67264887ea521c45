package hms.gui.forecast;

/**
 * Reloads the baseflow values of the panel on the event thread.
 */
class BaseflowRefresh implements Runnable
{
    final ForeParamEditorPanel panel;

    BaseflowRefresh( ForeParamEditorPanel panel )
    {
        this.panel = panel;
    }

    public void run()
    {
        panel.reloadBaseflow();
    }
}
