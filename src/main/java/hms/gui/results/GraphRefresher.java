package hms.gui.results;

/**
 * Causes a display panel (data frame) to refresh.
 */
class GraphRefresher implements Runnable
{
   final ResultsWindow frame;
   
   GraphRefresher(ResultsWindow frame)
   {
      this.frame = frame;
   }
   
   /**
    * Same precondition: frame.panel must exist before this runs.
    */
   @Override
   public void run()
   {
      frame.panel.rebuildGraph();
   }
};
