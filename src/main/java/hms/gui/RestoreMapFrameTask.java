package hms.gui;

import java.beans.PropertyVetoException;

// Show and select the open map frame.
class RestoreMapFrameTask implements Runnable {
   final LogSplitPane pane;

   RestoreMapFrameTask(LogSplitPane pane) {
      this.pane = pane;
   }

   /**
    * A vetoed setSelected is ignored, and the moveToFront that follows it is then skipped.
    */
   public void run() {
      // mapFrame is checked again at run time, as CloseMapFrameTask does: it may have been closed
      // since this task was queued.
      if (pane.mapFrame == null) {
         return;
      }
      try {
         pane.mapFrame.setVisible(true);
         pane.mapFrame.setSelected(true);
         pane.desktop.moveToFront(pane.mapFrame);
      } catch (PropertyVetoException pve) {
      }
   }
}
