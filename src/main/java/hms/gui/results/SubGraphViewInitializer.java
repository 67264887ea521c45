/*
 * Rebuilds a SubGraphView's contents on the event thread. It sets a localized title around the
 * element title, replaces the content pane with one ElementGraphPanel, sizes the window to its
 * parent, draws the graph and shows the frame. Each run throws away the old view and builds a new
 * one.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class SubGraphViewInitializer implements Runnable {
   final SubGraphView window;
   private final Refreshable parent;

   SubGraphViewInitializer(SubGraphView window, Refreshable parent) {
      this.window = window;
      this.parent = parent;
   }

   @Override
   public void run() {
      String titleFormat = Messages.getString("SubGraph_Title");
      this.window.setTitle(MessageFormat.format(titleFormat, new Object[]{this.window.title}));
      Container contentPane = this.window.getContentPane();
      contentPane.removeAll();
      // A non-empty depth-area label takes precedence over a forecast label; if both are empty,
      // the graph is built from the project and title alone.
      if(this.window.depthAreaLabel.length() > 0) {
         this.window.view = new ElementGraphPanel(this.parent, this.window.project, this.window.depthAreaLabel, this.window.title);
      } else if(this.window.forecastLabel.length() > 0) {
         this.window.view = new ElementGraphPanel(this.parent, this.window.project, this.window.forecastLabel, this.window.title);
      } else {
         this.window.view = new ElementGraphPanel(this.parent, this.window.project, this.window.title);
      }

      contentPane.setLayout(new BorderLayout());
      contentPane.add(this.window.view, "Center");
      this.window.sizeToParent();
      this.window.view.updateGraph();
      this.window.setVisible(true);
      this.window.getContentPane().setVisible(true);
   }
}
