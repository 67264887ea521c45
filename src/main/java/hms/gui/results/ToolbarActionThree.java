/*
 * Action listener that calls showPropertiesDialog on whatever panel the results window holds when
 * the event arrives.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionThree implements ActionListener
{
   final ResultsWindow frame;

   ToolbarActionThree(ResultsWindow frame)
   {

      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {

      frame.panel.showPropertiesDialog();
   }
}
