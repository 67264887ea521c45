package hms.gui.basin;

/**
 * This class is a thin thread that inserts the second section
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
        // Insert the second section if it's supposed to be there
        if (owner.routeModel.hasSecondSection())
        {
            // This runs only when the route model says the second section exists.
            owner.insertSecondSection();
        }
    }
}
