/*
 * Fills an element summary frame on the Swing event thread. It formats the window title from the
 * frame's title, clears the content pane, installs an ElementSummaryPanel keyed by the depth-area
 * title, the forecast title or neither, and then sizes and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class ElementSummaryUpdater implements Runnable {
   final ElementSummaryFrame2 frame;

   private final Refreshable owner;

   ElementSummaryUpdater(ElementSummaryFrame2 frame,
                         Refreshable owner) {
      this.frame = frame;
      this.owner = owner;
   }

   @Override
   public void run() {
      String frameMsg = Messages.getString("SrcSum_Title");
      Object frameMsgArgs[] = { frame.title };
      frameMsg = MessageFormat.format(frameMsg, frameMsgArgs);
      frame.setTitle(frameMsg);

      Container contentPane = frame.getContentPane();
      // Clearing first means a repeated build replaces the old presenter instead of adding a
      // second one.
      contentPane.removeAll();

      // Create the Computed Summary panel:
      if (frame.depthTitle.length() > 0) {
         // The depth-area title is tested first, so when both titles are non-empty the depth-area
         // variant wins. Both fields must be non-null for length() to work.
         frame.presenter = new ElementSummaryPanel(owner, frame.project, frame.depthTitle,
            frame.title);
      } else if (frame.forecastTitle.length() > 0) {
         frame.presenter = new ElementSummaryPanel(owner, frame.project, frame.forecastTitle,
            frame.title);
      } else {
         frame.presenter = new ElementSummaryPanel(owner, frame.project, frame.title);
      }
      contentPane.add(frame.presenter);

      // Adjust the frame size to its contents:
      frame.sizeToFit();
      frame.setVisible(true);
      frame.getContentPane().setVisible(true);
   }

}
