package hms.gui.basin;

/**
 * This class enables or disables the editable components on the RoutePanel.
 *
 */
class PanelEnabler implements Runnable
{
    // Member variables
    final RoutePanel owner;
    /**
     * This flag alone decides whether the route fields are enabled or disabled.
     */
    private final boolean enabled;


    /** Constructor */
    PanelEnabler(RoutePanel o,boolean b)
    {
        owner = o;
        enabled = b;
    }


    /** Run method */
    @Override
    public void run()
    {
        // No disposed check is made. The section fields are changed even if they are not currently
        // added to the panel.
        if (enabled)
        {
            // Enabled
            owner.routeMethodCombo.setEnabled(true);   // Route Method
            owner.routeMethodLabel.setEnabled(true);
            owner.firstSectionField.setEnabled(true);
            owner.secondSectionField.setEnabled(true);
        }
        else
        {
            // Disabled
            owner.routeMethodCombo.setEnabled(false);  // Route Method
            owner.routeMethodLabel.setEnabled(false);
            owner.firstSectionField.setEnabled(false);
            owner.secondSectionField.setEnabled(false);
        }
    }
}
