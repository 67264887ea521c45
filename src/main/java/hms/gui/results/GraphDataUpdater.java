/*
 * Runnable that passes one DataDisplayInfo to the results window's current panel through addInfo
 * when it runs.
 */
package hms.gui.results;

/**
 * Adds display data to the frame's panel.
 */
class GraphDataUpdater implements Runnable
{
   final ResultsWindow frame;
   private final DataDisplayInfo info;
   GraphDataUpdater(ResultsWindow frame, DataDisplayInfo info)
   {
      this.frame = frame;
      this.info = info;
   }
   @Override
   public void run()
   {
      frame.panel.addInfo(info);
   }
};
