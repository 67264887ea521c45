/*
 * Sets DataManager's basin selection to null whenever the action fires, naming MainFrame.class as
 * the caller; the event's contents are never read.
 */
package hms.gui;

import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ClearListListener implements ActionListener {
    final MainFrame frame;

    ClearListListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DataManager.setBasins((List<BasinComponent>)null, MainFrame.class);
    }
}
