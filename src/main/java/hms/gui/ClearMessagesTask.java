package hms.gui;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

// Clear all log messages.
class ClearMessagesTask implements Runnable {
   final LogSplitPane pane;

   ClearMessagesTask(LogSplitPane pane) {
      this.pane = pane;
   }

   /**
    * Runs on the event thread and empties the log, leaving pane.document as the document
    * messageArea shows.
    */
   public void run() {

      if (pane.document != null) {
         try {
            // Removing the full length from offset 0 empties the document. A null document means
            // there is nothing to clear.
            pane.document.remove(0,pane.document.getLength());
         }
         catch (BadLocationException ble) {
            // just in case, create a new document if this fails.
            pane.document = new DefaultStyledDocument();
            pane.messageArea.setDocument(pane.document);
         }
      }
   }
}
