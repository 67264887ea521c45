/*
 * Opens the document named by the OnlineHelp_User message with the desktop's default viewer when
 * the action fires. Failures of the open call become localized error dialogs, one message per kind
 * of failure.
 */
package hms.gui;

import hms.Messages;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

class UserGuideAction implements ActionListener {
    UserGuideAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Desktop myUserDoc = Desktop.getDesktop();
        String currentDir = System.getProperty("user.dir");
        String fileSeparator = System.getProperty("file.separator");
        // The path is built from the working directory, a docs folder and the localized name. With
        // user.dir /opt/hms it is /opt/hms/docs/ followed by that name.
        String userGuide = currentDir + fileSeparator + "docs" + fileSeparator +
                Messages.getString("OnlineHelp_User");
        File fileToOpen = new File(userGuide);
        try {
            myUserDoc.open(fileToOpen);
        } catch (IOException ex) {
            // IOException from Desktop.open signals a missing associated viewer or a failed
            // launch.
            JOptionPane.showMessageDialog(null, Messages.getString("OnlineHelp_NoViewer"),
                    Messages.getString("OnlineHelp_ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (NullPointerException | IllegalArgumentException ex) {
            // Desktop.open throws IllegalArgumentException when the file does not exist, so a
            // missing guide shows the no-file message.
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
