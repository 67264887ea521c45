/*
 * Scales the coordinates of the components in DataManager's current basin array by 0.25 through
 * BasinModel.scaleCoordinates; the action event is not read.
 */
package hms.gui;

import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

class ShowSelectionListener implements ActionListener {
    final MainFrame frame;

    ShowSelectionListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BasinModel.scaleCoordinates(Arrays.asList(DataManager.getBasinArray()), 0.25);
    }
}
