/*
 * Each time the file toolbar menu item fires, copies its selection state into the data model's
 * display-toolbar-file flag; the event is not read.
 */
package hms.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileToolbarFlagListener implements ActionListener {
    final MainFrame mainFrame;

    FileToolbarFlagListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (mainFrame.fileToolbarItem.isSelected()) DataManager.getModel().setDisplayToolbarFile(true);
        else DataManager.getModel().setDisplayToolbarFile(false);
    }
}
