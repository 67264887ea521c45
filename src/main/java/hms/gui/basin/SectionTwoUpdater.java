package hms.gui.basin;

/**
 * This class is a thin thread that inserts the quality row
 * into a route panel.
 *
 */
class SectionTwoUpdater implements Runnable
{
    // Member variables
    final RoutePanel owner;


    /** Constructor */
    SectionTwoUpdater(RoutePanel p)
    {
        // No disposed check is made before the section is inserted.
        owner = p;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Insert the quality row if it's supposed to be there
        if (owner.network.isWaterQualityEnabled())
        {
            // This runs only when the route model says the quality row exists.
            owner.resolveQualityModel();
        }
    }
}
