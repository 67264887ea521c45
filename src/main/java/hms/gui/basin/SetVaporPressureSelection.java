/*
 * Sets the vapor pressure method combo box of an EnergyBudgetPanel2 to match a calculation type,
 * writing the same text as both the selected and the saved item. Dew point and relative humidity
 * each map to their own message text, and the combo falls back to its first entry when nothing
 * ends up selected.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.VaporPressureCalculationType;

/**
 * The <code>SetVaporPressureSelection</code> selects
 * the calculation method.
 */
class SetVaporPressureSelection implements Runnable
{
    /**
     * Constructor.
     */
    SetVaporPressureSelection(EnergyBudgetPanel2 panel,
                              VaporPressureCalculationType type)
    {
        owner = panel;
        this.type = type;
    }
    /**
     * Sets the calculation method combo.
     */
    public void run()
    {
        // The type must not be null, since equals is called on it.
        if (type.equals(VaporPressureCalculationType.DEW_POINT))
        {
            owner.vaporMethodCombo.setSelectedItem(Messages.getString(
                "VPCT_DewPoint"));
            owner.vaporMethodCombo.setSavedItem(Messages.getString(
                "VPCT_DewPoint"));
        }
        else if (type.equals(
            VaporPressureCalculationType.RELATIVE_HUMIDITY))
        {
            owner.vaporMethodCombo.setSelectedItem(Messages.getString(
                "VPCT_Humidity"));
            owner.vaporMethodCombo.setSavedItem(Messages.getString(
                "VPCT_Humidity"));
        }

        // A JComboBox reports -1 when no item is selected, for example when neither branch above
        // matched.
        if (owner.vaporMethodCombo.getSelectedIndex() < 0)
        {
            // Force selection of topmost item.
            owner.vaporMethodCombo.setSelectedIndex(0);
            // Index 0's text is read back so that the saved item matches the forced selection.
            String cbEntry =
                (String) owner.vaporMethodCombo.getSelectedItem();
            // Pass the selected entry on to the combo box.
            owner.vaporMethodCombo.setSavedItem(cbEntry);
        }
    }
    final EnergyBudgetPanel2 owner;
    private final VaporPressureCalculationType type;
}
