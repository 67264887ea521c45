/*
 * Sets a given icon on the dialog's Apply button and does nothing while that button is null.
 */
package hms.gui.forecast;

import javax.swing.Icon;

/**
 * Puts the compute icon on the Apply button.
 */
class IconSetter implements Runnable
{
    final CombinedForecastDialog dialog;
    private final Icon icon;

    IconSetter(CombinedForecastDialog dialog, Icon icon)
    {
        this.dialog = dialog;
        this.icon = icon;
    }

    public void run()
    {
        if (dialog.applyButton != null)
            dialog.applyButton.setIcon(icon);
    }
}
