/*
 * Passes a Browse click, with its event, to the layout's dialog, which lets the user pick a
 * project file and opens it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonListener2 implements ActionListener {
      final OpenProjectLayout layout;
      BrowseButtonListener2(OpenProjectLayout layout) {
      	this.layout = layout;
      }

      public void actionPerformed(ActionEvent evt)
      {
        layout.dialog.browseForProject(evt);
      }

}
