package hms.gui.forecast;

/**
 * Reloads the transform values of the panel on the event thread.
 */
class TransformRefresh implements Runnable
{
    final ForeParamEditorPanel panel;

    TransformRefresh( ForeParamEditorPanel panel )
    {
        this.panel = panel;
    }

    public void run()
    {
        panel.reloadTransform();
    }
}
