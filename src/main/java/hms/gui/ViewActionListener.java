/*
 * Listener for the report dialog's View button, passing the event to the dialog's accept handler
 * through the layout that built it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener
    implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        owner.dialog.accept(e);
    }
    final ReportCreatorLayout owner;

    ViewActionListener(ReportCreatorLayout outerClass0) {
        owner = outerClass0;
    }
}
