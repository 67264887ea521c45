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
        // No disposed check is made. The sediment and quality boxes are changed even if they are not currently
        // added to the panel.
        if (enabled)
        {
            // Enabled
            owner.routeCombo.setEnabled(true);   // Route Method
            owner.channelLossCombo.setEnabled(true);
            owner.sedimentCombo.setEnabled(true);
            owner.qualityCombo.setEnabled(true);
        }
        else
        {
            // Disabled
            owner.routeCombo.setEnabled(false);  // Route Method
            owner.channelLossCombo.setEnabled(false);
            owner.sedimentCombo.setEnabled(false);
            owner.qualityCombo.setEnabled(false);
        }
    }
}
