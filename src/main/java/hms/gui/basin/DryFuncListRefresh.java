package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * The <code>DryFuncListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * ATI melt-rate function names.
 */
class DryFuncListRefresh implements Runnable
{
    /**
     * Constructor.
     */
    DryFuncListRefresh(GridTempIndexPanel panel)
    {
        // The panel is kept so the ATI melt-rate function combo box can be refreshed when the task
        // runs later.
        owner = panel;
    }
    /**
     * Clears and populates the ATI melt-rate function combo box.
     */
    public void run()
    {
        // Nothing is done for a closed panel, because the task may run after closing.
        if (owner.closed)
            return;
        // A null during the refresh ends it silently. The box may be partly updated, and
        // updateEnabledState is skipped.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.dryRateFuncBox.getSelectedItem();
            // These are read before setModel discards the current list and selection.
            String storedText = owner.dryRateFuncBox.getSavedText();
            /*
              Get all AtI melt-rate functions.
             */
            List pds =
                DataManager.findPairedDatas(PairedDataType.ATI_MELTRATE);
            /*
              Sort the data.
             */
            // Transfer names to temporary Vector.
            Vector pdNames = new Vector();
            // Functions are listed by name. With none, the box holds only the placeholder.
            for (int idx = 0; idx < pds.size(); idx++)
                pdNames.add( (
                    (PairedData) pds.get(idx)).getName());
            // Sort by name.
            Collections.sort(pdNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            pdNames.add(0, Messages.getString("GridTempIndex_NoFunction"));
            // Clear combo box, add new model.
            owner.dryRateFuncBox.setModel(new DefaultComboBoxModel(pdNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder is added after the sort so it stays at index 0. For example,
                // ["m2", "m1"] becomes [placeholder, "m1", "m2"].
                owner.dryRateFuncBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoFunction"));
                owner.dryRateFuncBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoFunction"));
            }
            else
            {
                // Otherwise, restore it.
                owner.dryRateFuncBox.setSelectedItem(selectedItem);
                // The selected function may have been deleted. If it no
                // longer appears in the list, select the placeholder.
                if (null == owner.dryRateFuncBox.getSelectedItem())
                {
                    // If the earlier function cannot be reselected, selection falls back to the
                    // placeholder.
                    owner.dryRateFuncBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoFunction"));
                    owner.dryRateFuncBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoFunction"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.dryRateFuncBox.setSavedItem(storedText);
            // This is called after the selection and stored text are final.
            owner.updateEnabledState();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is set once.
     */
    final GridTempIndexPanel owner;
}
