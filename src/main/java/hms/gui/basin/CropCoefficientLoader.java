/*
 * Rebuilds the crop coefficient grid choices of a canopy panel. It gathers the names of the crop
 * coefficient parameter grids, sorts them, puts the no-grid entry first and installs the list in
 * the panel's combo box. It then restores the earlier selection and saved text, falling back to
 * no-grid, and re-enables the panel.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.Messages;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class CropCoefficientLoader implements Runnable {
    final CanopyParameterPanel panel;

    CropCoefficientLoader(CanopyParameterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Once the panel is closed, its combo is never rebuilt or re-enabled.
        if (panel.closed) {
            return;
        }

        // The selection and saved text are read before setModel replaces the model, because the
        // new model brings its own selection.
        String selected = (String) panel.cropCoefGridCombo.getSelectedItem();
        String displayName = panel.cropCoefGridCombo.getSavedText();
        List models = DataManager.findParameterGrids(ParameterGridType.CROP_COEFFICIENT);

        Vector modelNames = new Vector();
        for (int i = 0; i < models.size(); ++i) {
            ParameterGrid model = (ParameterGrid) models.get(i);
            modelNames.add(model.getName());
        }

        // Sorting comes before the no-grid entry is inserted at index 0, so that entry stays first
        // whatever the comparator does.
        Collections.sort(modelNames, DataUtil.getNameComparator());

        modelNames.add(0, Messages.getString("CSG_NoGrid")); //$NON-NLS-1$

        panel.cropCoefGridCombo.setModel(new DefaultComboBoxModel(modelNames));

        // A null or empty earlier selection counts as none and takes the no-grid branch.
        if (selected != null && selected.length() > 0) {
            panel.cropCoefGridCombo.setSelectedItem(selected);
            // fall back to "no grid" when the previous selection is not in the new list
            if (panel.cropCoefGridCombo.getSelectedItem() == null) {
                panel.cropCoefGridCombo.setSelectedItem(Messages.getString(
                        "CSG_NoGrid")); //$NON-NLS-1$
                panel.cropCoefGridCombo.setSavedItem(Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
            }
        } else {
            panel.cropCoefGridCombo.setSelectedItem(Messages.getString(
                    "CSG_NoGrid")); //$NON-NLS-1$
            panel.cropCoefGridCombo.setSavedItem(Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
        }
        // A non-empty saved text overrides the no-grid saved item set above, so the shown name
        // survives the rebuild.
        if (displayName != null && displayName.length() > 0) {
            panel.cropCoefGridCombo.setSavedItem(displayName);
        }

        // The panel's controls are re-enabled only after the combo has its new contents.
        panel.setEnabledStates(true);
    }


}
