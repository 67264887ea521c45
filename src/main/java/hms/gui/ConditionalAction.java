package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls proceed only after the frame confirms that the user wants to continue.
 */
class ConditionalAction implements ActionListener {
    ConditionalAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.confirmProceed()) {
            frame.proceed();
        }
    }

    final MainFrame frame;
}
