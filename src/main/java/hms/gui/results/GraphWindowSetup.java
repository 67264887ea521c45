/*
 * Runnable that rebuilds the graph window: it titles the frame, swaps the content pane for a new
 * ResultsPanelBase on the current project beside a west toolbar, refreshes views, then sizes the
 * frame to 600 by 500, places it and shows it.
 */
package hms.gui.results;

import hms.Hms;
import hms.model.data.DataManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;

/**
 * Setup operations for the graph window
 */
class GraphWindowSetup implements Runnable
{
   final ResultsWindow frame;
   private final hms.gui.Refreshable owner;
   
   GraphWindowSetup(ResultsWindow frame, hms.gui.Refreshable owner)
   {
      this.frame = frame;
      this.owner = owner;
   }

   @Override
   public void run()
   {
      frame.setTitle(hms.Messages.getString("Graph_Title"));
      Container c = frame.getContentPane();
      c.removeAll();
      frame.panel = new ResultsPanelBase(owner, DataManager.getProject());
      c.setLayout(new BorderLayout());

      c.add(frame.panel, BorderLayout.CENTER);
      frame.refreshViews();
      c.add(frame.createToolBar(), BorderLayout.WEST);

      frame.setSize(600, 500);
      int x = 250;
      int y = 250;
      // Opens at the main frame's top-left corner, or at 250,250 when there is no main frame.
      if (Hms.hmsFrame() != null)
      {
         Point p = Hms.hmsFrame().getLocation();
         x = p.x;
         y = p.y;
      }
      frame.setLocation(x, y);
      frame.setVisible(true);
      frame.getContentPane().setVisible(true);
   }
}
