package hms.gui.forecast;

import hms.model.ComputationMethod;

/**
 * Adds a parameter panel for a method at its place among the method tabs;
 * the blend tab stays first.
 */
class MethodInserter implements Runnable
{
    final CombinedForecastDialog dialog;
    private final ComputationMethod method;

    MethodInserter(CombinedForecastDialog dialog, ComputationMethod method)
    {
        this.dialog = dialog;
        this.method = method;
    }

    public void run()
    {
        for (int i = 0; i < dialog.panels.size(); i++)
        {
            if (((ForeParamEditorPanel)dialog.panels.get(i)).getMethod().equals(method))
                return;
        }
        // Both positions are taken before the panel joins the list.
        int index = dialog.insertIndex(method);
        int tab = dialog.computeInsertIndex(method);
        ForeParamEditorPanel panel = new ForeParamEditorPanel(dialog.getForecast(), method);
        panel.buildPanels();
        dialog.panels.add(index, panel);
        if (dialog.tabbedPane != null)
            dialog.tabbedPane.insertTab(panel.getName(), null, panel, null, tab);
    }
}
