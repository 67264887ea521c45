/*
 * Opens the help document named by the OnlineHelp_Quick message with the desktop's default viewer
 * when the action fires. Failures of the open call become localized error dialogs, one message per
 * kind of failure.
 */
package hms.gui;

import hms.Messages;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

class QuickHelpAction implements ActionListener {

    QuickHelpAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Desktop myHelpFile = Desktop.getDesktop();
        String currentDir = System.getProperty("user.dir");
        String fileSeparator = System.getProperty("file.separator");
        // The path is the working directory, then a docs folder, then the localized name. With
        // user.dir /opt/hms it is /opt/hms/docs/ followed by that name.
        String helpFile = currentDir + fileSeparator + "docs" + fileSeparator +
                Messages.getString("OnlineHelp_Quick");
        File fileToOpen = new File(helpFile);
        try {
            myHelpFile.open(fileToOpen);
        } catch (IOException ex) {
            // IOException from Desktop.open means no associated application was found or it failed
            // to start.
            JOptionPane.showMessageDialog(null, Messages.getString("OnlineHelp_NoViewer"),
                    Messages.getString("OnlineHelp_ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (NullPointerException | IllegalArgumentException ex) {
            // Desktop.open throws IllegalArgumentException for a file that does not exist, so a
            // missing document is reported with this message.
            JOptionPane.showMessageDialog(null, Messages.getString("OnlineHelp_NoFileError"),
                    Messages.getString("OnlineHelp_ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (SecurityException ex) {
            JOptionPane.showMessageDialog(null, Messages.getString("OnlineHelp_Security"),
                    Messages.getString("OnlineHelp_ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    final MainFrame frame;
}
