/*
 * Button listener that passes the Cancel button's event to the report dialog's cancel handler,
 * reaching the dialog through the layout that built it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener
    implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        owner.dialog.cancel(e);
    }
    final ReportCreatorLayout owner;

    CancelActionListener(ReportCreatorLayout outerClass0) {
        owner = outerClass0;
    }
}
