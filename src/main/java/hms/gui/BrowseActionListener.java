/*
 * Button listener that passes its action event to the report dialog's style-sheet browse handler,
 * reaching the dialog through the layout that built it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener
    implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        owner.dialog.browseForStyleSheet(e);
    }
    final ReportCreatorLayout owner;

    BrowseActionListener(ReportCreatorLayout outerClass0) {
        owner = outerClass0;
    }
}
