package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies flagCheck into the basin map's flag visibility, then refreshes the basin; it does nothing
 * unless the frame is editable.
 */
class FlagToggleListener implements ActionListener {
    final MainFrame frame;

    FlagToggleListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isEditable()) {
            Basin2 basin = frame.projectView.getController().getBasin();
            basin.getModel().getMapData().setFlagsVisible(frame.flagCheck.isSelected());
            basin.refresh();
        }
    }
}
