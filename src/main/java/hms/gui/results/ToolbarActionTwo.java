/*
 * Action listener that calls setZoomAdapter on whatever panel the results window holds when the
 * event arrives.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionTwo implements ActionListener
{
   final ResultsWindow frame;

   ToolbarActionTwo(ResultsWindow frame)
   {

      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {

      frame.panel.setZoomAdapter();
   }
}
