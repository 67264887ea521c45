package hms.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import hms.ErrorProcessor;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * Shows an HTML report file, either in its own window or in a frame of the desktop.
 */
public class ReportDialogs {

    private ReportDialogs() {
    }

    /**
     * @return a read-only view of the HTML file, or null when it cannot be read (the error is reported)
     */
    private static JScrollPane view(String path) {
        try {
            JEditorPane pane = new JEditorPane(new File(path).toURI().toURL());
            pane.setEditable(false);
            return new JScrollPane(pane);
        } catch (IOException e) {
            ErrorProcessor.notifyError(e);
            return null;
        }
    }

    /**
     * Shows the report in a window of its own.
     *
     * @param owner the main window
     * @param title the window title
     * @param path the HTML file
     */
    public static void showReport(Frame owner, String title, String path) {
        JScrollPane view = view(path);
        if (view == null) {
            return;
        }
        JDialog dialog = new JDialog(owner, title, false);
        dialog.getContentPane().add(view, BorderLayout.CENTER);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(700, 550);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /**
     * @return a desktop frame showing the report, or null when the file cannot be read
     */
    public static JInternalFrame createReportFrame(String title, String path) {
        JScrollPane view = view(path);
        if (view == null) {
            return null;
        }
        JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
        frame.getContentPane().add(view, BorderLayout.CENTER);
        frame.setSize(700, 550);
        frame.setVisible(true);
        return frame;
    }
}
