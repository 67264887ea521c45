/*
 * Finds the first panel whose method equals the given one, removes it from the panel list and, if
 * present, the tabbed pane, then disposes it. When no panel matches, nothing changes.
 */
package hms.gui.forecast;

import hms.model.ComputationMethod;

/**
 * Removes the tab and panel of one method from the dialog.
 */
class MethodRemover implements Runnable
{
    final CombinedForecastDialog dialog;
    private final ComputationMethod method;

    MethodRemover(CombinedForecastDialog dialog, ComputationMethod method)
    {
        this.dialog = dialog;
        this.method = method;
    }

    public void run()
    {
        for (int i = 0; i < dialog.panels.size(); i++)
        {
            ForeParamEditorPanel panel = (ForeParamEditorPanel)dialog.panels.get(i);
            if (panel.getMethod().equals(method))
            {
                // Removing by index and returning at once means the loop never reads the shifted
                // list.
                dialog.panels.remove(i);
                if (dialog.tabbedPane != null)
                    dialog.tabbedPane.remove(panel);
                panel.dispose();
                return;
            }
        }
    }
}
