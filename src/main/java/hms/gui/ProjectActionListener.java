package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectActionListener implements ActionListener {
    final MainFrame mainFrame;

    ProjectActionListener(MainFrame mainframe) {
        // Every action is forwarded to mainFrame.runSelectedFrame; the event itself is ignored.
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.runSelectedFrame();
    }
}
