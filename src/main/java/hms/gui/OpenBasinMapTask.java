package hms.gui;

import hms.map.BasinMapFrame;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;

import javax.swing.JInternalFrame;

/**
 * Opens a map frame for a basin once the previous frame has been closed.
 */
class OpenBasinMapTask implements Runnable {
      final LogSplitPane pane;
      private final Basin2 basin;
      private final LogSplitPane parent;

      OpenBasinMapTask(LogSplitPane pane, Basin2 basin, LogSplitPane parent) {
         this.pane = pane;
         this.basin = basin;
         this.parent = parent;
      }

      /**
       * If a BasinMapFrame already shows a basin whose name the collator treats as equal, nothing
       * is opened.
       */
      public void run() {
         JInternalFrame[] allFrames = pane.desktop.getAllFrames();
         // A basin that is no longer the current one (another was chosen, or its project closed while
         // this waited) gets no map.
         boolean show = basin == DataManager.getCurrentBasinSettings();
         if (allFrames.length > 0) {
            for (int a = 0; a < allFrames.length; a++) {
               try {
                  // Desktop frames that are not BasinMapFrames fail this cast and are skipped.
                  BasinMapFrame temp = (BasinMapFrame) allFrames[a];
                  if (DataUtil.getNameComparator().equals(temp.getBasinName(), basin.getName())) {
                     show = false;
                     break;
                  }
               } catch (ClassCastException cce) {
               }
            }
         }
         if (show) {
            // Create the map frame.
            pane.mapFrame = new BasinMapFrame(pane.desktop, basin);
            pane.desktop.add(pane.mapFrame);
            pane.mapFrame.setVisible(true);
            pane.desktop.setSelectedFrame(pane.mapFrame);
            pane.desktop.moveToFront(pane.mapFrame);
            // The frame is added, shown, selected and brought to the front before the tool is set
            // and the view activated. The controller is created last, once mapFrame refers to the
            // new frame.
            pane.owner.setMapTool(pane.owner.selectedToolbarIndex());
            pane.mapFrame.scheduleRefresh();
            // Create the map controller to handle any model events.
            pane.mapController = new BasinEventForwarder(pane, basin, parent);
         }
      }
   }
