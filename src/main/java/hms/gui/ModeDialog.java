/*
 * Lets the user pick a target name and an XSL style sheet, then schedules report generation for
 * that target. The constructor stores the project manager and a mode. open() defers widget
 * construction to ReportCreatorLayout on the Swing event thread. The protected widget fields are
 * shared with that layout and must be set before accept, caretUpdate or computeComboBoxSize run,
 * since those methods dereference them. Accepting disables both buttons, posts a
 * ReportGenerateTask with the chosen name and closes; closing clears the project manager
 * reference, so browseForStyleSheet and buildItemModel cannot be used afterward.
 */
package hms.gui;

import hms.Messages;
import hms.gui.widgets.DssFileFilter;
import hms.model.ProjectManager;
import hms.model.data.DataUtil;
import hms.model.project.Run;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ModeDialog
extends JDialog
implements CaretListener {
    private ProjectManager projectManager;
    /**
     * Chooses the combo items in buildItemModel: 0 lists basin names, 1 lists run names, and any
     * other value gives an empty list.
     */
    int mode;
    protected JComboBox targetCombo;
    protected JTextField styleSheetField;
    protected JButton browseButton;
    protected JButton okButton;
    protected JButton cancelButton;

    public ModeDialog(Frame frame, ProjectManager projectManager, int n) {
        super(frame, false);
        this.projectManager = projectManager;
        this.mode = n;
    }

    public void open() {
        // Hands construction to ReportCreatorLayout through invokeLater, so this returns at once
        // and the widget fields stay null until that runnable runs on the event thread.
        SwingUtilities.invokeLater(new ReportCreatorLayout(this, this));
    }

    /**
     * Width is the widest item's pixel width plus 24, and height is the combo's preferred height.
     * Items 80 and 130 pixels wide give width 154, and an empty model gives width 0. The casts
     * assume a DefaultComboBoxModel holding Strings, as buildItemModel supplies.
     */
    final Dimension computeComboBoxSize() {
        int n = (int)this.targetCombo.getPreferredSize().getHeight();
        FontMetrics fontMetrics = this.targetCombo.getFontMetrics(this.targetCombo.getFont());
        int n2 = 0;
        DefaultComboBoxModel defaultComboBoxModel = (DefaultComboBoxModel)this.targetCombo.getModel();
        int n3 = defaultComboBoxModel.getSize();
        for (int i = 0; i < n3; ++i) {
            int n4 = fontMetrics.stringWidth((String)defaultComboBoxModel.getElementAt(i));
            if (n2 >= n4 + 24) continue;
            n2 = n4 + 24;
        }
        return new Dimension(n2, n);
    }

    /**
     * Both lists are sorted with DataUtil's name comparator before being wrapped, so the combo
     * shows names in that order rather than in project storage order.
     */
    final DefaultComboBoxModel buildItemModel() {
        Vector<String> vector = new Vector<String>();
        if (this.mode == 0) {
            vector.addAll(this.projectManager.project().getBasinNameList());
            Collections.sort(vector, DataUtil.getNameComparator());
        } else if (this.mode == 1) {
            for (Run run : (List<Run>)this.projectManager.project().getRunManager().getRuns()) {
                vector.add(run.getName());
            }
            Collections.sort(vector, DataUtil.getNameComparator());
        }
        return new DefaultComboBoxModel<String>(vector);
    }

    /**
     * Called first in close(), so any later call that reaches projectManager, such as
     * browseForStyleSheet or buildItemModel, would dereference null.
     */
    protected void clearProjectManager() {
        this.projectManager = null;
    }

    protected void browseForStyleSheet(ActionEvent actionEvent) {
        JFileChooser jFileChooser = new JFileChooser();
        jFileChooser.setDialogTitle(Messages.getString("RepCreator_BrowseTitle"));
        // Mode 0 is JFileChooser.FILES_ONLY. The XSL filter is added alongside the chooser's
        // default all-files filter.
        jFileChooser.setFileSelectionMode(0);
        DssFileFilter dssFileFilter = new DssFileFilter("XSL");
        dssFileFilter.setDescription(Messages.getString("RepCreator_StyleDesc") + " (*.xsl)");
        jFileChooser.addChoosableFileFilter(dssFileFilter);
        String string = this.projectManager.programSettings().getLastDirectory();
        File file = new File(string);
        // The stored last directory seeds the chooser only when it still exists on disk; otherwise
        // the chooser keeps its default starting folder.
        if (file.exists()) {
            jFileChooser.setCurrentDirectory(file);
        }
        // 0 is JFileChooser.APPROVE_OPTION. On approval, the chosen file's folder becomes the new
        // last directory and its full path fills the style sheet field.
        if (jFileChooser.showDialog(this, Messages.getString("NewPrj_Select")) == 0) {
            File file2 = jFileChooser.getSelectedFile();
            this.projectManager.programSettings().setLastDirectory(file2.getParent());
            this.styleSheetField.setText(jFileChooser.getSelectedFile().getPath());
        }
    }

    protected void accept(ActionEvent actionEvent) {
        // Both buttons are disabled before the task is queued, so further clicks cannot fire
        // another accept or cancel while the dialog is closing.
        this.okButton.setEnabled(false);
        this.cancelButton.setEnabled(false);
        String string = (String)this.targetCombo.getSelectedItem();
        // invokeLater runs the task after this handler returns, which is after close() has cleared
        // projectManager and disposed the dialog.
        SwingUtilities.invokeLater(new ReportGenerateTask(this, string));
        this.close();
    }

    protected void cancel(ActionEvent actionEvent) {
        this.close();
    }

    protected void close() {
        this.clearProjectManager();
        this.setVisible(false);
        this.dispose();
    }

    @Override
    public void caretUpdate(CaretEvent caretEvent) {
        // OK is enabled exactly when the style sheet field holds any text; the path is not checked
        // for existence here.
        if (this.styleSheetField.getText().length() == 0) {
            this.okButton.setEnabled(false);
        } else {
            this.okButton.setEnabled(true);
        }
    }
}
