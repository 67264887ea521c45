/*
 * Adds a panel to the forecast dialog for each transform method that the dialog's sub-basins use
 * and that no current panel holds. It does nothing when the forecast has no transform zone name.
 * Missing methods are gathered first and then inserted through the dialog in the order
 * collectTransformMethods returns them.
 */
package hms.gui.forecast;

import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds panels for transform methods used by the forecast's sub-basins that have no panel yet. Existing
 * panels are never removed.
 */
class TransformSync implements Runnable
{
    final CombinedForecastDialog dialog;

    TransformSync(CombinedForecastDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        List newMethods = null;
        String zoneName = dialog.getForecast().getTransformZoneName();

        if ((zoneName == null) || (zoneName.length() < 1))
        {
            // Without a transform zone no panels are added.
            return;
        }

        List zoneMethods = BasinModel.collectTransformMethods(dialog.getSubBasins());
        newMethods = new ArrayList();

        for (int i = 0; i < zoneMethods.size(); i++)
        {
            boolean hasMethod = false;
            TransformMethod method = (TransformMethod)zoneMethods.get(i);

            // Panels are matched with equals on their method. All checks finish before any insert,
            // so a method listed twice with no panel is inserted twice.
            for (int j = 0; j < dialog.panels.size(); j++)
            {
                ForeParamEditorPanel panel = (ForeParamEditorPanel)dialog.panels.get(j);

                if (panel.getMethod().equals(method))
                {
                    hasMethod = true;
                    break;
                }
            }

            if (hasMethod == false)
                newMethods.add(method);
        }

        for (int i = 0; i < newMethods.size(); i++)
        {
            TransformMethod method = (TransformMethod)newMethods.get(i);
            dialog.insertMethod(method);
        }
    }
}
