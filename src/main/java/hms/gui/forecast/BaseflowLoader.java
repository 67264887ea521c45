package hms.gui.forecast;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinModel;

import java.util.List;

/**
 * Replaces the baseflow panels with one panel for each baseflow method that the
 * forecast's elements now use.
 */
class BaseflowLoader implements Runnable
{
    final CombinedForecastDialog dialog;

    BaseflowLoader(CombinedForecastDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        // Both calls queue their work, so the old panels go before the new ones come.
        dialog.removeCategory(ComputationMethodCategory.BASEFLOW);
        List methods = BasinModel.collectBaseflowMethods(dialog.getSubBasins());
        for (int i = 0; i < methods.size(); i++)
            dialog.insertMethod((ComputationMethod)methods.get(i));
    }
}
