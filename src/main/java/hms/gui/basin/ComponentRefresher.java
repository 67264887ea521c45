package hms.gui.basin;

/**
 * This class is a thin thread that ensures that sections are properly
 * displayed.
 *
 */
class ComponentRefresher implements Runnable
{
    // Member variables
    final RoutePanel owner;


    /** Constructor */
    ComponentRefresher(RoutePanel r)
    {
        // This runs later on the event thread, so the disposed check comes first.
        owner = r;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Check if the panel is disposed
        if (owner.disposed) return;

        // Clear all panel components after the eighteenth component
        int nn = owner.getComponentCount();

        // The first eighteen components are the fixed part of the route panel. Only the section
        // components after them are removed and then added again.
        if (nn > 18)
        {
            // This removes index 18 again and again, once for each component past eighteen. For
            // example, with 24 components it runs six times.
            for (int j=nn; j>18; j--)
                owner.remove(18);
        }

        // Add in the sediment row if indicated...
        if (owner.network.isSedimentEnabled())
        {
            // The label, field and panel are added in that order, so they fill the layout cells in
            // the same order.
            owner.add(owner.sedimentLabel);
            owner.add(owner.sedimentCombo);
            owner.add(owner.sedimentButton);
        }

        // Add in the quality row if indicated...
        if (owner.network.isWaterQualityEnabled())
        {
            owner.add(owner.qualityLabel);
            owner.add(owner.qualityCombo);
            owner.add(owner.qualityButton);
        }

        // Repaint the panel...
        owner.invalidate();
        owner.validate();
        owner.repaint();
    }
}
