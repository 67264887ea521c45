package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Option8Listener implements ActionListener {
    final MainFrame mainFrame;

    Option8Listener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Every action opens the method dialog with argument 8; the event is ignored.
        mainFrame.openMethodDialog(8);
    }
}
