package hms.gui.widgets;

import hms.Messages;

import hec.heclib.dss.HecDSSFileAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Lists the record pathnames of a DSS file so one can be chosen; the chosen pathname is written
 * into the path field, and the owner is told with an action event "dss_path_selected".
 */
public class DssPathDialog extends JDialog implements ActionListener {

    protected String directory = "";
    protected String filename = "";
    protected JTextComponent pathField;
    protected ActionListener owner;
    protected JList pathList;
    protected JButton okButton;

    /**
     * Creates the dialog.
     *
     * @param parent a component in the window that owns the dialog
     * @param title the dialog title
     * @param modal true for a modal dialog
     */
    public DssPathDialog(Component parent, String title, boolean modal) {
        super(windowOf(parent), title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        buildUi();
    }

    private static Window windowOf(Component parent) {
        if (parent instanceof Window) {
            return (Window) parent;
        }
        return parent == null ? null : SwingUtilities.getWindowAncestor(parent);
    }

    private void buildUi() {
        pathList = new JList();
        pathList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pathList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && pathList.getSelectedValue() != null) {
                    choose();
                }
            }
        });
        JScrollPane scroll = new JScrollPane(pathList);
        scroll.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        okButton = new JButton(Messages.getString("HmsTable_OK_L"));
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        JButton cancel = new JButton(Messages.getString("HmsTable_Cancel_L"));
        cancel.setActionCommand("cancel");
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(500, 350);
    }

    /**
     * Sets the directory a relative file name is read from.
     */
    public void setDirectory(String directory) {
        this.directory = directory == null ? "" : directory;
        loadPathnames();
    }

    /**
     * Sets the DSS file whose pathnames are listed.
     */
    public void setDSSFilename(String filename) {
        this.filename = filename == null ? "" : filename;
        loadPathnames();
    }

    /**
     * Sets the field the chosen pathname is written into; its pathname is selected in the list.
     */
    public void setPathField(JTextComponent field) {
        this.pathField = field;
        if (field != null) {
            pathList.setSelectedValue(field.getText(), true);
        }
    }

    /**
     * Sets the listener told when a pathname was chosen.
     */
    public void setOwner(ActionListener owner) {
        this.owner = owner;
    }

    public void setChangeListener(ActionListener owner) { setOwner(owner); }
    public void setOwnerPanel(ActionListener owner) { setOwner(owner); }

    /**
     * @return the file listed, with the directory when the name is relative
     */
    protected String filePath() {
        File file = new File(filename);
        if (!file.isAbsolute() && directory.length() > 0) {
            file = new File(directory, filename);
        }
        return file.getPath();
    }

    /**
     * Reads the pathnames of the file into the list.
     */
    protected void loadPathnames() {
        String[] names = new String[0];
        if (filename.length() > 0 && HecDSSFileAccess.doesDSSFileExist(filePath())) {
            HecDSSFileAccess access = new HecDSSFileAccess();
            if (access.setDSSFileName(filePath(), true) == 0) {
                names = access.getPathnameList(true);
            }
            access.done();
        }
        pathList.setListData(names);
        if (pathField != null) {
            pathList.setSelectedValue(pathField.getText(), true);
        }
    }

    /**
     * Writes the selected pathname into the field, tells the owner, and closes.
     */
    protected void choose() {
        Object selected = pathList.getSelectedValue();
        if (selected != null && pathField != null) {
            pathField.setText(selected.toString());
        }
        if (selected != null && owner != null) {
            owner.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dss_path_selected"));
        }
        close();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("ok".equals(e.getActionCommand())) {
            choose();
        } else {
            close();
        }
    }

    /**
     * Hides and disposes the dialog.
     */
    public void close() {
        setVisible(false);
        dispose();
    }
}
