/*
 * Passes every action to the frame's frameAction method and ignores the event itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameActionListener implements ActionListener {
    FrameActionListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.frameAction();
    }

    final MainFrame frame;
}
