package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Resets the data selection, tagging MainFrame as the source of the change.
 */
class DataClearSelectionListener implements ActionListener {
    final MainFrame frame;

    DataClearSelectionListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The basin is only consulted while the map frame is selected; every other path sets a null
        // selection.
        if (frame.isMapFrameSelected()) {
            Basin2 basin = DataManager.getCurrentBasinSettings();
            if (basin!=null) {
                // With a current basin, the selection becomes all its UNSPECIFIED elements.
                List<BasinComponent> list = basin.getModel().getElementsOfType(hms.model.project.ComponentType.UNSPECIFIED);
                DataManager.setBasins(list, MainFrame.class);
            }
            else {
            	// The cast picks the List overload of setBasins for the null argument.
            	DataManager.setBasins((List<BasinComponent>)null, MainFrame.class);
            }
        } else {
        	DataManager.setBasins((List<BasinComponent>)null, MainFrame.class);
        }
    }
}
