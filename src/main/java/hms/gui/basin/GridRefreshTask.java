/*
 * Rebuilds the temperature grid list of a TemperatureGridPanel's combo box on the event thread,
 * keeping the user's choice across the rebuild. It reads the current selection and saved text,
 * then replaces the model with sorted grid names behind a placeholder entry at index 0. It then
 * restores the old selection, or the placeholder if that name is gone, and re-runs the enable
 * rules on this thread. A released panel is left untouched.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * GridRefreshTask.java
 */
class GridRefreshTask implements Runnable {

    final TemperatureGridPanel owner;

    GridRefreshTask(TemperatureGridPanel g) {
        owner = g;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run()  {

        // release sets closed and clears metModel, which setControlsEnabled reads, so the task
        // stops here.
        if (owner.closed == true) {
            return;
        }

        try  {

            // Both values are read before setModel, since the new model brings its own selection.
            String stateName = (String)owner.gridCombo.getSelectedItem();
            String entered = owner.gridCombo.getSavedText();

            List list = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            int size = list.size();

            Vector v = new Vector();
            for (int i = 0; i < size; i++)  {
                ParameterGrid grid = (ParameterGrid)list.get(i);
                v.add(new String(grid.getBPart()));
            }

            Collections.sort(v, DataUtil.getNameComparator());
            v.add(0, Messages.get("GridBrisCamp_TempGrid_None"));

            owner.gridCombo.setModel(new DefaultComboBoxModel<String>(v));

            if (stateName != null && stateName.length() > 0)  {
                owner.gridCombo.setSelectedItem(stateName);
                if (owner.gridCombo.getSelectedItem() == null)  {
                    owner.gridCombo.setSelectedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                    owner.gridCombo.setSavedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                }
            } else  {
                owner.gridCombo.setSelectedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                owner.gridCombo.setSavedItem(Messages.get("GridBrisCamp_TempGrid_None"));
            }

            // Saved text entered earlier overrides the saved item set by the restore step above.
            if (entered != null && entered.length() > 0)  {
                owner.gridCombo.setSavedItem(entered);
            }

            owner.setControlsEnabled(true);

        } catch (NullPointerException npe) {

        }

    }

}
