package hms.gui.results;

/**
 * Rebuilds the layout of a time-series panel after a compute.
 **/
class RebuildExecutedTask implements Runnable
{
   final ResultsSummaryPanel panel;

   RebuildExecutedTask(ResultsSummaryPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void run()
   {
      // The old children are removed first, so the rebuilt header shows the new execution time
      // rather than sitting beside the stale one.
      panel.removeAll();
      panel.buildLayout();
      panel.invalidate();
      panel.validate();
      panel.repaint();
   }
} // RebuildExecutedTask
