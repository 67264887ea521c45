/*
 * Each time the compute toolbar menu item fires, copies its selection state into the data model's
 * display-toolbar-results flag; the event is not read.
 */
package hms.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComputeToolbarFlagListener implements ActionListener {
    final MainFrame mainFrame;

    ComputeToolbarFlagListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (mainFrame.computeToolbarItem.isSelected()) DataManager.getModel().setDisplayToolbarResults(true);
        else DataManager.getModel().setDisplayToolbarResults(false);
    }
}
