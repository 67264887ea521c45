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
 * The <code>CcFuncListRefresh</code> class
 * provides a Runnable that refreshes the combo box containing
 * ATI cold-rate function names.
 */
class CcFuncListRefresh implements Runnable
{
    /**
     * Constructor.
     */
    CcFuncListRefresh(GridTempIndexPanel panel)
    {
        // The panel is kept so the ATI cold-rate function combo box can be refreshed when the task
        // runs later.
        owner = panel;
    }
    /**
     * Clears and populates the ATI cold-rate function combo box.
     */
    public void run()
    {
        // A closed panel is skipped, because this task may run after the panel has been closed.
        if (owner.closed)
            return;
        // A null anywhere ends the refresh silently. The box may be partly updated, and
        // updateEnabledState is then not called.
        try
        {
            /*
              Get current selected item (if any).
             */
            String selectedItem =
                (String) owner.ccFuncBox.getSelectedItem();
            // Selection and stored text are captured before the model is replaced.
            String storedText = owner.ccFuncBox.getSavedText();
            /*
              Get all AtI cold-rate functions.
             */
            List pds =
                DataManager.findPairedDatas(PairedDataType.ATI_COLDRATE);
            /*
              Sort the data.
             */
            // Transfer names to temporary Vector.
            Vector pdNames = new Vector();
            // Functions are listed by name. With none, only the placeholder is shown.
            for (int idx = 0; idx < pds.size(); idx++)
                pdNames.add( (
                    (PairedData) pds.get(idx)).getName());
            // Sort by name.
            Collections.sort(pdNames, DataUtil.getNameComparator());
            // Insert placeholder at beginning.
            pdNames.add(0, Messages.getString("GridTempIndex_NoFunction"));
            // Clear combo box, add new model.
            owner.ccFuncBox.setModel(new DefaultComboBoxModel(pdNames));
            /*
              Restore previous selection.
             */
            // If there was no selection, select placeholder text.
            if ( (selectedItem == null) || (selectedItem.length() <= 0))
            {
                // The placeholder is added after sorting so it is always first. For example,
                // ["c2", "c1"] becomes [placeholder, "c1", "c2"].
                owner.ccFuncBox.setSelectedItem(
                    Messages.getString("GridTempIndex_NoFunction"));
                owner.ccFuncBox.setSavedItem(
                    Messages.getString("GridTempIndex_NoFunction"));
            }
            else
            {
                // Otherwise, restore it.
                owner.ccFuncBox.setSelectedItem(selectedItem);
                // The selected function may have been deleted. If it no
                // longer appears in the list, select the placeholder.
                if (null == owner.ccFuncBox.getSelectedItem())
                {
                    // If the previous function cannot be reselected, selection falls back to the
                    // placeholder.
                    owner.ccFuncBox.setSelectedItem(
                        Messages.getString("GridTempIndex_NoFunction"));
                    owner.ccFuncBox.setSavedItem(
                        Messages.getString("GridTempIndex_NoFunction"));
                }
            }
            // If there was stored text, restore it.
            if ( (storedText != null) && (storedText.length() > 0))
                owner.ccFuncBox.setSavedItem(storedText);
            // This runs only after the selection and stored text are final.
            owner.updateEnabledState();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    /**
     * The owner is assigned once.
     */
    final GridTempIndexPanel owner;
}
