package hms.gui.basin;

/**
 * This class is a thin thread that inserts the sediment row
 * into a route panel.
 *
 */
class SectionOneUpdater implements Runnable
{
    // Member variables
    final RoutePanel owner;


    /** Constructor */
    SectionOneUpdater(RoutePanel p)
    {
        // No disposed check is made before the section is inserted.
        owner = p;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Insert the sediment row if it's supposed to be there
        if (owner.network.isSedimentEnabled())
        {
            // This runs only when the route model says the sediment row exists.
            owner.resolveSedimentModel();
        }
    }
}
