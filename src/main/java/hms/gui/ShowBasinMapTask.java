package hms.gui;

import hms.map.BasinMapFrame;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;

import javax.swing.JInternalFrame;

/**
 * Opens a map frame when none was open. Its steps match OpenBasinMapTask.
 */
class ShowBasinMapTask implements Runnable {
   final LogSplitPane pane;
   private final Basin2 basin;
   private final LogSplitPane parent;

   ShowBasinMapTask(LogSplitPane pane, Basin2 basin, LogSplitPane parent) {
      this.pane = pane;
      this.basin = basin;
      this.parent = parent;
   }

   /**
    * An already open frame for an equally named basin (by collator) stops a second one from being
    * created. Frames of other types are skipped.
    */
   public void run() {
      JInternalFrame[] allFrames = pane.desktop.getAllFrames();
      // A basin that is no longer the current one (another was chosen, or its project closed while
      // this waited) gets no map.
      boolean show = basin == DataManager.getCurrentBasinSettings();
      if (allFrames.length > 0) {
         for (int a = 0; a < allFrames.length; a++) {
            try {
               BasinMapFrame temp = (BasinMapFrame) allFrames[a];
               if (DataUtil.getNameComparator().equals(temp.getBasinName(), basin.getName())) {
                  show = false;
                  break;
               }
            } catch (ClassCastException cce) { }
         }
      }
      // The controller is created last, after mapFrame holds the new frame.
      if (show) {
         // Create the map frame.
         pane.mapFrame = new BasinMapFrame(pane.desktop, basin);
         pane.desktop.add(pane.mapFrame);
         pane.mapFrame.setVisible(true);
         pane.desktop.setSelectedFrame(pane.mapFrame);
         pane.desktop.moveToFront(pane.mapFrame);
         pane.owner.setMapTool(pane.owner.selectedToolbarIndex());
         pane.mapFrame.scheduleRefresh();
         // Create the map controller to handle any model events.
         pane.mapController = new BasinEventForwarder(pane, basin, parent);
      }
   }
}
