/*
 * Produces and shows a report for the target named in reportName. Mode 0 converts that basin's
 * file to an XML file in the project directory named after the basin file, and mode 1 saves that
 * run's summary as XML; either XML is then transformed, with the style sheet typed into the
 * dialog, into a temporary HTML file in the project directory. The HTML opens in a separate report
 * window when results are set to display outside the desktop, otherwise in an internal frame added
 * to the main frame. An IOException in the HTML step is shown in a message dialog, and other modes
 * do nothing.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.gui.widgets.ReportDialogs;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.util.ParamXmlConverter;
import hms.util.RunSummaryExporter;
import hms.util.StringUtil;
import hms.util.XmlTransform;

import java.io.File;
import java.io.IOException;

import javax.swing.JInternalFrame;

class ReportGenerateTask
    implements Runnable
{

    ReportGenerateTask(ModeDialog dialog, String s)
    {
        this.dialog = dialog;
        reportName = s;
    }

    public void run()
    {
        if(dialog.mode == 0)
        {
            Project project = DataManager.getProject();
            Basin2 basin = project.getBasinProxy(reportName);
            // s is the basin file's full path and s2 its name without extension; for basin file
            // X.basin, s2 is X and s3 is an XML path in the project directory built from X and
            // ".xml".
            String s = StringUtil.resolvePath(project.projectDirectory(), basin.getFileName());
            String s2 = StringUtil.stripExtension(basin.getFileName());
            String s3 = StringUtil.resolvePath(project.projectDirectory(), StringUtil.buildSafeFileName(s2, ".xml"));
            // The conversion sits outside the try block, so the IOException handler below covers
            // only the temporary file, transform and display steps.
            ParamXmlConverter.saveAsXml(s, s3, true);
            File file = new File(project.projectDirectory());
            try
            {
                // File.createTempFile requires a prefix of at least three characters, so short
                // basin file names are padded.
                File file1 = File.createTempFile(s2.length() < 3 ? s2 + "___" : s2, ".html", file);
                // The HTML file stays in the project directory until the JVM exits, so an open
                // report can still read it.
                file1.deleteOnExit();
                // The style-sheet path is read from the dialog's text field at the moment the task
                // runs.
                XmlTransform.transform(s3, dialog.styleSheetField.getText(), file1.getPath(), true);
                String s7 = Messages.getString("RepCreator_Title_Basin").concat((new StringBuilder(" [")).append(reportName).append("]").toString());
                // When results go outside the desktop the report opens in its own window and the
                // task ends here.
                if(DataManager.getModel().isDisplayResultsOutsideDesktop())
                {
                    ReportDialogs.showReport(Hms.hmsFrame(), s7, file1.getPath());
                    return;
                }
                JInternalFrame jinternalframe = ReportDialogs.createReportFrame(s7, file1.getPath());
                // When no internal frame is created, the read error has already been shown. An
                // IOException below is shown to the user.
                if(jinternalframe != null)
                {
                    System.out.println("Adding report");
                    Hms.hmsFrame().addInternalFrame(jinternalframe);
                    return;
                }
            }
            catch(IOException ioexception) { javax.swing.JOptionPane.showMessageDialog(null, ioexception.toString()); }
            // Mode 0 ends here whether or not a report frame was added.
            return;
        }
        if(dialog.mode == 1)
        {
            Project project1 = DataManager.getProject();
            // For runs the XML path is built from the run name itself, not from a file name.
            String s1 = StringUtil.resolvePath(project1.projectDirectory(), StringUtil.buildSafeFileName(reportName, ".xml"));
            RunSummaryExporter.saveRunSummary(reportName, s1, true);
            File file2 = new File(project1.projectDirectory());
            try
            {
                // Short run names are padded the same way.
                String s5 = StringUtil.buildSafeFileName(reportName, "");
                // s5 is the safe file name with no extension, so a run named ab becomes the prefix
                // ab___ if buildSafeFileName leaves it at two characters.
                File file3 = File.createTempFile(s5.length() < 3 ? s5 + "___" : s5, ".html", file2);
                file3.deleteOnExit();
                XmlTransform.transform(s1, dialog.styleSheetField.getText(), file3.getPath(), true);
                String s4 = Messages.getString("RepCreator_Title_Run").concat((new StringBuilder(" [")).append(reportName).append("]").toString());
                if(DataManager.getModel().isDisplayResultsOutsideDesktop())
                {
                    ReportDialogs.showReport(Hms.hmsFrame(), s4, file3.getPath());
                    return;
                }
                JInternalFrame jinternalframe1 = ReportDialogs.createReportFrame(s4, file3.getPath());
                if(jinternalframe1 != null)
                {
                    System.out.println("Adding report");
                    Hms.hmsFrame().addInternalFrame(jinternalframe1);
                    return;
                }
            }
            catch(IOException ioexception1) { javax.swing.JOptionPane.showMessageDialog(null, ioexception1.toString()); }
        }
    }

    final ModeDialog dialog;
    /**
     * Name of the basin or run to report on; it also labels the report title as the title text
     * followed by " [name]".
     */
    private final String reportName;
}
