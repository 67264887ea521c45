/*
 * Lets the user choose a folder, starting in the configured projects home. When the user approves,
 * it unzips the samples archive from the working directory into that folder.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class SampleProjectsAction implements ActionListener {

    SampleProjectsAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String currentDir = System.getProperty("user.dir");
        String fileSeparator = System.getProperty("file.separator");
        // The archive sits directly in the working directory: with user.dir /opt/hms it is
        // /opt/hms/samples.zip.
        String examples = currentDir + fileSeparator + "samples.zip";
        File sampleToOpen = new File(examples);
        JFileChooser fileChooser = new JFileChooser();
        String dialogTitle = Messages.getString("SampleProjs_Title");
        fileChooser.setDialogTitle(dialogTitle);
        // Only directories can be chosen, because the selection is used as the extraction target.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setCurrentDirectory(new File(Hms.hmsEngine().programSettings().getProjectsHome()));
        fileChooser.setApproveButtonText(Messages.getString("SampleProjs_Approve"));
        int returnVal = fileChooser.showOpenDialog(Hms.hmsFrame());
        // Cancelling or closing the chooser returns a different value, and nothing is extracted.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            StringUtil.unzipFile(sampleToOpen,
                    fileChooser.getSelectedFile());
        }
    }

    final MainFrame frame;
}
