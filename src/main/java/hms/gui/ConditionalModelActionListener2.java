/*
 * Switches the map to tool 8 when the action fires, but only while a map frame is selected;
 * otherwise nothing happens.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionalModelActionListener2 implements ActionListener {
    final MainFrame mainFrame;

    ConditionalModelActionListener2(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (mainFrame.isMapFrameSelected()) mainFrame.setMapTool(8);
    }
}
