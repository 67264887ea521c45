/*
 * On each action, submits a DefragmentTask for the frame's current project through
 * EngineExecutors.submitSerial.
 */
package hms.gui;

import hms.util.EngineExecutors;
import hms.util.task.DefragmentTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelActionListener implements ActionListener {
    ModelActionListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The project is fetched when the action fires, not when the listener is built.
        EngineExecutors.submitSerial(new DefragmentTask(
                frame.getProject()));
    }

    final MainFrame frame;
}
