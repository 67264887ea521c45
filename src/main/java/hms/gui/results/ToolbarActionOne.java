/*
 * Action listener that calls setPointerAdapter on whatever panel the results window holds when the
 * event arrives.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionOne implements ActionListener
{
   final ResultsWindow frame;

   ToolbarActionOne(ResultsWindow frame)
   {

      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {

      frame.panel.setPointerAdapter();
   }
}
