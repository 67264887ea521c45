/*
 * Runnable that clears a results panel, rebuilds its header and body, then revalidates and
 * repaints it; rebuildLater queues it on the Swing event thread.
 */
package hms.gui.results;

/**
 * Rebuilds the layout of a time-series panel.
 **/
class RebuildLayoutTask implements Runnable
{
   final ResultsSummaryPanel panel;

   RebuildLayoutTask(ResultsSummaryPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void run()
   {
      // Clearing first stops buildLayout from leaving the old header and body behind as extra
      // children next to the new ones.
      panel.removeAll();
      panel.buildLayout();
      panel.invalidate();
      panel.validate();
      panel.repaint();
   }
} // RebuildLayoutTask
