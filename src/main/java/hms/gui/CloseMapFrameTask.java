/*
 * Closes the pane's map frame on the event thread: it hides, releases and disposes the frame,
 * removes it from the desktop, detaches its controller, then updates that basin's explorer item.
 */
package hms.gui;

class CloseMapFrameTask implements Runnable {
   final LogSplitPane pane;

   CloseMapFrameTask(LogSplitPane pane) {
      this.pane = pane;
   }

   public void run() {
      // Checked when the task runs, because the frame may already be gone by then.
      if (pane.mapFrame != null) {
         String s = pane.mapFrame.getBasinName();
         pane.mapFrame.setVisible(false);
         pane.mapFrame.releaseReferences();
         pane.mapFrame.dispose();
         pane.desktop.remove(pane.mapFrame);
         pane.mapFrame = null;
         if (pane.mapController != null) {
            pane.mapController.detach();
            pane.mapController = null;
         }
         pane.owner.showExplorerItem(s, false);
      }
   }
}
