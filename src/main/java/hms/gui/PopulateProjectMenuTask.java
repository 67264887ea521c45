/*
 * Clears the select-point menu, then adds one item per element of the current run, but only when
 * that run is a depth-area analysis. Each item is named after its element and wired to
 * OpenProjectItemListener. The menu ends up enabled only if it holds at least one item.
 */
package hms.gui;

import hms.model.data.DataManager;
import hms.model.project.ComputeType;
import hms.model.project.ComputeRun;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.analysis.DepthAreaElement;

import java.util.List;

import javax.swing.JMenuItem;

/**
 * Rebuilds the depth-area select-point menu from the current run's elements.
 */
class PopulateProjectMenuTask implements Runnable
{
    final MainFrame dialog;
    PopulateProjectMenuTask(MainFrame dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        // Clearing first means no items from an earlier run survive a rebuild.
        dialog.daaSelectPointMenu.removeAll();

        DepthAreaAnalysis run = null;
        ComputeRun cr = DataManager.getCurrentProjectSettings();

        // A null run or any other compute type adds nothing, so the menu stays empty and is
        // disabled below.
        if (cr != null && cr.getComputeType().equals(ComputeType.DEPTH_AREA))
        {
            run = (DepthAreaAnalysis) cr;

            for (DepthAreaElement element : (List<DepthAreaElement>) run.getItems())
            {
                JMenuItem mnu = new JMenuItem(element.getName());
                mnu.addActionListener(new OpenProjectItemListener(this));

                dialog.daaSelectPointMenu.add(mnu);
            }
        }

        if (dialog.daaSelectPointMenu.getItemCount() > 0)
        {
            dialog.daaSelectPointMenu.setEnabled(true);
        }
        else
        {
            dialog.daaSelectPointMenu.setEnabled(false);
        }
    }
}
