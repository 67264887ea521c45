/*
 * Each time the component toolbar menu item fires, copies its selection state into the data
 * model's display-toolbar-elements flag; the event is not read.
 */
package hms.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentToolbarFlagListener implements ActionListener {
    final MainFrame mainFrame;

    ComponentToolbarFlagListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (mainFrame.componentToolbarItem.isSelected()) DataManager.getModel().setDisplayToolbarElements(true);
        else DataManager.getModel().setDisplayToolbarElements(false);
    }
}
