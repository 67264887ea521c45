/*
 * Passes a Cancel click to the layout's dialog, which hides, releases and disposes of itself
 * without opening anything.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener3 implements ActionListener {
      final OpenProjectLayout layout;
      CancelButtonListener3(OpenProjectLayout layout) {
      	this.layout = layout;
      }

      public void actionPerformed(ActionEvent evt)
      {
      	layout.dialog.cancel(evt);
      }
}
