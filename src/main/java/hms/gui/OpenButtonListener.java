/*
 * Opens the project in the dialog table's selected row when Open is pressed, reading name,
 * description and key from the model's first three columns.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

class OpenButtonListener implements ActionListener {
      final OpenProjectLayout layout;
      OpenButtonListener(OpenProjectLayout layout) {
      	this.layout = layout;
      }

      public void actionPerformed(ActionEvent evt)
      {
      	final int selectedRow = layout.dialog.table.getSelectedRow();
      	// getSelectedRow returns -1 when no row is selected, so the click then does nothing.
      	if(selectedRow > -1)
      	{
      		final TableModel model = layout.dialog.table.getModel();
      		final String name = (String)model.getValueAt(selectedRow, 0);
      		final String desc = (String)model.getValueAt(selectedRow, 1);
      		// Column 2 holds the project key, which openProject passes on as the file path.
      		final String key = (String)model.getValueAt(selectedRow, 2);

      		layout.dialog.openProject(name,desc,key);
      	}
      }
}
