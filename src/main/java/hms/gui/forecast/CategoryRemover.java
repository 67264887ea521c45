/*
 * Drops every parameter panel whose method belongs to one category: it leaves the dialog's panel
 * list and tabbed pane and is disposed.
 */
package hms.gui.forecast;

import hms.model.ComputationMethodCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the tabs and panels of all methods of one category from the dialog.
 */
class CategoryRemover implements Runnable
{
    final CombinedForecastDialog dialog;
    private final ComputationMethodCategory category;

    CategoryRemover(CombinedForecastDialog dialog, ComputationMethodCategory category)
    {
        this.dialog = dialog;
        this.category = category;
    }

    public void run()
    {
        // The loop runs over a copy because panels shrinks inside it; indexing the shrinking list
        // would skip the entry after each removed one.
        List p = new ArrayList(dialog.panels);
        for (int i = 0; i < p.size(); i++)
        {
            ForeParamEditorPanel panel = (ForeParamEditorPanel)p.get(i);
            if (panel.getMethod().category().equals(category))
            {
                dialog.panels.remove(panel);
                // While the tabbed pane is null, only the list changes.
                if (dialog.tabbedPane != null)
                    dialog.tabbedPane.remove(panel);
                panel.dispose();
            }
        }
    }
}
