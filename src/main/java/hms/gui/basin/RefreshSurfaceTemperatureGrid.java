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
 * The <code>RefreshSurfaceTemperatureGrid</code> class
 * provides a Runnable that refreshes the combo box containing
 * surface temperature grid names.
 */
class RefreshSurfaceTemperatureGrid implements Runnable
{
    /**
     * The panel is kept so the surface temperature combo box can be refreshed when the task runs
     * later.
     */
    RefreshSurfaceTemperatureGrid(EnergyBudgetPanel2 panel)
    {
        owner = panel;
    }
    /**
     * Clears and populates the surface temperature grid name combo box.
     */
    public void run()
    {
        // A closed panel is skipped, since this task may run after the panel has been closed.
        if (owner.closed)
            return;
        // A null anywhere ends the refresh silently. The box may be partly updated, and
        // updateEnabledStates is not called.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.surfaceTemperatureCombo.getSelectedItem();
            // These are read first, because setModel replaces both the list and the selection.
            String storedText = owner.surfaceTemperatureCombo.getSavedText();
            /*
              Get all temperature grids.
             */
            List grids =
                DataManager.findParameterGrids(
                    ParameterGridType.TEMPERATURE);
            /*
              Sort the grids.
             */
            // Transfer names to temporary Vector.
            Vector gridNames = new Vector();
            // This lists the same temperature grids as the pack temperature box, by B part. With
            // none, only the placeholder is shown.
            for (int idx = 0; idx < grids.size(); idx++)
                gridNames.add( (
                    (ParameterGrid) grids.get(idx)).getBPart());
            // Sort by name.
            Collections.sort(gridNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            gridNames.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            // Clear combo box, add new model.
            owner.surfaceTemperatureCombo.setModel(new DefaultComboBoxModel(gridNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder is inserted after the sort so it is always first. For example,
                // ["s2", "s1"] becomes [placeholder, "s1", "s2"].
                owner.surfaceTemperatureCombo.setSelectedItem(
                    Messages.getString("GridEnergyBudget_NoGrid"));
                owner.surfaceTemperatureCombo.setSavedItem(
                    Messages.getString("GridEnergyBudget_NoGrid"));
            }
            // Otherwise, restore it.
            else
            {
                // The selection is restored by value, so a change in order does not change which
                // grid is selected.
                owner.surfaceTemperatureCombo.setSelectedItem(selectedItem);
                // The selected grid may have been deleted. If it no
                // longer appears in the list, select the placeholder grid.
                if (null == owner.surfaceTemperatureCombo.getSelectedItem())
                {
                    owner.surfaceTemperatureCombo.setSelectedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.surfaceTemperatureCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.surfaceTemperatureCombo.setSavedItem(storedText);
            // This runs only after the selection and stored text are final.
            owner.updateEnabledStates();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is set once.
     */
    final EnergyBudgetPanel2 owner;
}
