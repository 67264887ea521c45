/*
 * Opens the document named by the OnlineHelp_Tech message with the desktop's default viewer when
 * the action fires. Each failure of the open call becomes an error dialog with its own localized
 * message.
 */
package hms.gui;

import hms.Messages;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

class TechManualAction implements ActionListener {
    TechManualAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Desktop myTechManual = Desktop.getDesktop();
        String currentDir = System.getProperty("user.dir");
        String fileSeparator = System.getProperty("file.separator");
        // The path is the working directory, a docs folder and the localized name; with user.dir
        // /opt/hms it is /opt/hms/docs/ followed by that name.
        String techManual = currentDir + fileSeparator + "docs" + fileSeparator +
                Messages.getString("OnlineHelp_Tech");
        File fileToOpen = new File(techManual);
        try {
            myTechManual.open(fileToOpen);
        } catch (IOException ex) {
            // Desktop.open throws IOException when no application is associated with the file or
            // launching it fails.
            JOptionPane.showMessageDialog(null, Messages.getString("OnlineHelp_NoViewer"),
                    Messages.getString("OnlineHelp_ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (NullPointerException | IllegalArgumentException ex) {
            // A document that does not exist makes Desktop.open throw IllegalArgumentException,
            // which shows the no-file message.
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
