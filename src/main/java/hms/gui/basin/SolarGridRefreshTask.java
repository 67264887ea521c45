/*
 * Rebuilds a MetGridPanel's combo box from the solar radiation parameter grids on the event thread
 * while keeping the current choice. The selection and saved text are read first. The model is then
 * replaced by the getBPart names, sorted with the data name comparator, behind a placeholder entry
 * at index 0. The old selection is restored, or the placeholder is chosen when it is gone, and
 * updateButtons runs last. A closed panel is left untouched.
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
 * SolarGridRefreshTask.java
 */
class SolarGridRefreshTask implements Runnable {

    final MetGridPanel owner;

    SolarGridRefreshTask(MetGridPanel g) {
        owner = g;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run()  {

        if (owner.closed) {
            return;
        }

        try {

            // These values are captured before setModel, which gives the combo a new model and
            // selection.
            String stateName = (String)owner.gridCombo.getSelectedItem();
            String entered = owner.gridCombo.getSavedText();

            List list = DataManager.findParameterGrids(ParameterGridType.SOLAR_RADIATION);
            int size = list.size();

            Vector v = new Vector();
            for (int i = 0; i < size; i++)  {
                ParameterGrid grid = (ParameterGrid)list.get(i);
                v.add(new String(grid.getBPart()));
            }

            Collections.sort(v, DataUtil.getNameComparator());
            v.add(0, Messages.get("GridLongwave_DataNoName"));

            owner.gridCombo.setModel(new DefaultComboBoxModel<String>(v));

            if (stateName != null && stateName.length() > 0)  {
                owner.gridCombo.setSelectedItem(stateName);
                if (owner.gridCombo.getSelectedItem() == null)  {
                    owner.gridCombo.setSelectedItem(Messages.get("GridLongwave_DataNoName"));
                    owner.gridCombo.setSavedItem(Messages.get("GridLongwave_DataNoName"));
                }
            } else  {
                owner.gridCombo.setSelectedItem(Messages.get("GridLongwave_DataNoName"));
                owner.gridCombo.setSavedItem(Messages.get("GridLongwave_DataNoName"));
            }

            // Restoring the saved text after the selection step keeps any entry the user made,
            // overriding the saved item just set.
            if (entered != null && entered.length() > 0)  {
                owner.gridCombo.setSavedItem(entered);
            }

            owner.updateButtons();

        } catch (NullPointerException npe) {

        }

    }

}
