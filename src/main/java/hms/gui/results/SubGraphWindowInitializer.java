/*
 * Rebuilds a SubGraphWindow on the event thread. It formats the localized title, clears the
 * content pane and creates an ElementGraphPanel for the element. The panel goes in the centre with
 * the window's toolbar on the west side, then the window takes its default size, draws the graph
 * and becomes visible.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class SubGraphWindowInitializer implements Runnable {
   final SubGraphWindow window;
   private final Refreshable parent;

   SubGraphWindowInitializer(SubGraphWindow window, Refreshable parent) {
      this.window = window;
      this.parent = parent;
   }

   @Override
   public void run() {
      String titleFormat = Messages.getString("SubGraph_Title");
      this.window.setTitle(MessageFormat.format(titleFormat, new Object[]{this.window.title}));
      Container contentPane = this.window.getContentPane();
      // Clearing first keeps repeated runs from stacking old graph panels and toolbars.
      contentPane.removeAll();
      // The depth-area name takes precedence over the forecast name; if both are empty, the panel
      // is built from the project and title only.
      if(this.window.depthAreaName.length() > 0) {
         this.window.view = new ElementGraphPanel(this.parent, this.window.project, this.window.depthAreaName, this.window.title);
      } else if(this.window.forecastName.length() > 0) {
         this.window.view = new ElementGraphPanel(this.parent, this.window.project, this.window.forecastName, this.window.title);
      } else {
         this.window.view = new ElementGraphPanel(this.parent, this.window.project, this.window.title);
      }

      contentPane.setLayout(new BorderLayout());
      contentPane.add(this.window.view, "Center");
      contentPane.add(this.window.createToolBar(), "West");
      // Sizing happens before updateGraph and setVisible, so the plot is laid out at the final size.
      this.window.setDefaultSize();
      this.window.view.updateGraph();
      this.window.setVisible(true);
      this.window.getContentPane().setVisible(true);
   }
}
