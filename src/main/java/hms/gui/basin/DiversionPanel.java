/*
 * Editor panel for a diversion element that lets the user pick which inflow diversion table it
 * uses. The combo lists a no-table entry followed by the sorted names of all inflow diversion
 * tables. Three listeners are attached: a BasinSubEditor on the element, one on the diversion's
 * table name and one on the paired data store. Widget changes outside construction go through
 * tasks queued on the Swing event thread, and most of them check the closed flag that release
 * sets. commitChanges writes the chosen name back to the diversion.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Hms;
import hms.DialogStrings;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DiversionPanel extends BasinElementPanel4 implements ActionListener
{

    /**
     * This is the element's diverter cast to InflowDiversion, so any other diverter kind makes the
     * constructor throw ClassCastException. release sets it to null.
     */
    protected InflowDiversion diversion;

    protected JLabel nameLabel3;

    /**
     * Item 0 is always the no-table entry, and real table names follow in name order.
     */
    protected ChoiceBox diversionCombo;

    protected JButton chooserButton;

    private BasinSubEditor listener;

    /**
     * Watches the diversion's table name. commitChanges replaces it so that the panel's own write
     * is not echoed back.
     */
    private DiversionModelListener diversionListener;

    /**
     * Watches the paired data store and triggers a combo rebuild when an inflow diversion table is
     * added, removed or changed.
     */
    private DiversionTableListener tableListener;

    public DiversionPanel(Diversion basin, BasinModel model)
    {
        super(basin, model);
        diversion = (InflowDiversion) basin.getDiverter();
        listener = new BasinSubEditor(this, this, this.element);
        diversionListener = new DiversionModelListener(this, this, diversion);
        tableListener = new DiversionTableListener(this, this, DataManager.getPairedDataManager());
        // buildComponents fills the combo and selects the stored table name at once, through
        // restoreSelection(true).
        buildComponents();
    }

    @Override
	public boolean accept(ChangeFlags flags)
    {
        // Reports a change only for MODIFIED flags, and only when the combo reports itself
        // modified; any other case gives false.
        if (flags.contains(ChangeFlags.MODIFIED)) {
            if (diversionCombo.isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void release()
    {
        // Each listener is detached and dropped. closed is set last, so tasks still queued return
        // without touching widgets.
        super.release();
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        if (diversionListener != null) {
            diversionListener.detach();
            diversionListener = null;
        }
        if (tableListener != null) {
            tableListener.detach();
            tableListener = null;
        }
        diversion = null;
        closed = true;
    }

    @Override
	public void buildComponents()
    {
        super.buildComponents();
        Font f = getFont();
        Font bold = new Font(f.getName(), Font.BOLD, f.getSize());
        JLabel diversionNameLabel = new JLabel(Messages.getString("Element_Name_L"));
        diversionNameLabel.setHorizontalTextPosition(JLabel.RIGHT);
        diversionNameLabel.setToolTipText(Messages.getString("Element_Name_TT"));
        diversionNameLabel.setFont(bold);
        nameLabel3 = new JLabel(element.getName());
        nameLabel3.setHorizontalAlignment(JLabel.LEADING);
        nameLabel3.setFont(bold);
        // This invisible button takes the third cell of the name row, which keeps the
        // three-per-row add order aligned.
        JButton filler = new JButton();
        filler.setVisible(false);
        FieldLabel maxVolumeLabel = new FieldLabel(Messages.getString("DIF_IDF_L"), true);
        maxVolumeLabel.setToolTipText(Messages.getString("DIF_IDF_TT"));
        diversionCombo = new ChoiceBox(DataTypes.TEXT.getCode());
        chooserButton = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));
        // The chooser button becomes a square whose side follows the combo's maximum, minimum and
        // preferred heights, so it lines up with the combo in its row.
        int maxSize = (int) diversionCombo.getMaximumSize().getHeight();
        int minSize = (int) diversionCombo.getMinimumSize().getHeight();
        int preSize = (int) diversionCombo.getPreferredSize().getHeight();
        chooserButton.setMaximumSize(new Dimension(maxSize, maxSize));
        chooserButton.setMinimumSize(new Dimension(minSize, minSize));
        chooserButton.setPreferredSize(new Dimension(preSize, preSize));
        int size = (int) diversionCombo.getSize().getHeight();
        chooserButton.setSize(size, size);
        chooserButton.setToolTipText(Messages.getString("DIF_FunctionChooser_TT"));
        chooserButton.setActionCommand("select_diversion");
        chooserButton.addActionListener(this);
        // The combo is populated before restoring, because the stored name can only be selected
        // once it is in the model; true selects it now instead of on a later event cycle.
        populateCombo();
        restoreSelection(true);
        // The add calls below fill the grid three per row: header, then name, then the table row.
        TableLayout layout = new TableLayout(5, 3, TableLayout.FILL, TableLayout.CENTER, 3, 0);
        layout.setColumnWidth(0, 0.75D);
        layout.setColumnWidth(1, 0.5D);
        layout.setColumnWidth(2, 1D);
        layout.setColumnAlignment(0, TableLayout.RIGHT);
        layout.setColumnAlignment(1, TableLayout.LEFT);
        layout.setColumnAlignment(2, TableLayout.FILL);
        layout.setRowAlignment(0, TableLayout.CENTER);
        layout.setRowAlignment(1, TableLayout.CENTER);
        layout.setRowAlignment(2, TableLayout.CENTER);
        layout.setRowAlignment(3, TableLayout.CENTER);
        layout.setRowAlignment(4, TableLayout.CENTER);
        layout.setRowAlignment(5, TableLayout.CENTER);
        layout.setColumnWidth(0, 0.5D);
        layout.setColumnWidth(1, 1.0D);
        layout.setColumnWidth(2, 0.5D);
        layout.setMargins(12, 4, 4, 4);
        layout.setVerticalGap(2);
        layout.setHorizontalGap(4);
        layout.setCellAlignment(0, 0, TableLayout.TOP);
        layout.setCellAlignment(1, 0, TableLayout.TOP);
        layout.setCellAlignment(2, 0, TableLayout.TOP);
        layout.setCellAlignment(3, 0, TableLayout.TOP);
        layout.setCellAlignment(4, 0, TableLayout.TOP);
        layout.setCellVerticalAlignment(0, 0, TableLayout.TOP);
        layout.setCellHorizontalAlignment(0, 0, TableLayout.TOP);
        layout.setColumnWeight(0, 0D);
        layout.setColumnWeight(1, 1D);
        layout.setColumnWeight(2, 0D);
        setLayout(layout);
        add(headerLeft);
        add(headerCenter);
        add(headerRight);
        add(diversionNameLabel);
        add(nameLabel3);
        add(filler);
        add(maxVolumeLabel);
        add(diversionCombo);
        add(chooserButton);
        setControlsEnabled(true);
    }

    public void setControlsEnabled(boolean enabled)
    {
        // Both widgets are enabled only when the model permits saving and the combo holds at least
        // one table besides the no-table entry. For example, two tables give a size of 3 and
        // enable both, while a single entry leaves nothing to choose.
        boolean canSave = model.savePermitted();
        if (enabled) {
            if (canSave) {
                if (diversionCombo.getModel().getSize() < 2) {
                    diversionCombo.setEnabled(false);
                    chooserButton.setEnabled(false);
                }
                else {
                    diversionCombo.setEnabled(true);
                    chooserButton.setEnabled(true);
                }
            }
            else {
                diversionCombo.setEnabled(false);
                chooserButton.setEnabled(false);
            }
        }
        else {
            // With false the state is not applied here. EnableControlsTask is queued with canSave
            // as its flag, so the same rule runs later on the event thread, or both widgets are
            // disabled if saving is not permitted.
            SwingUtilities.invokeLater(new EnableControlsTask(this, canSave));
        }
    }

    @Override
	public boolean commitChanges()
    {
        // The name listener is removed while the name is written and recreated afterwards, so this
        // write does not come back through onTableNameChanged and restoreSelection.
        if (diversionListener != null) {
            diversionListener.detach();
            diversionListener = null;
        }
        boolean valid = true;
        String selection = (String) diversionCombo.getSelectedItem();
        int status;
        // The no-table entry is stored as an empty name, which restoreSelection reads back as no
        // table.
        if (selection.compareTo(Messages.getString("DIF_No_IDF_Name")) == 0) {
            status = diversion.setTableName("");
        }
        else {
            status = diversion.setTableName(selection);
        }
        diversionListener = new DiversionModelListener(this, this, diversion);
        // Any nonzero status from setTableName marks the commit invalid; the listener has already
        // been re-attached either way.
        if (status != 0) {
            valid = false;
        }
        return valid;
    }

    @Override
	public void refresh()
    {
        // false reads the diversion's current name now but queues the reselection.
        restoreSelection(false);
    }

    @Override
	public void setStatusText(String newText)
    {
        // The label text changes on the event thread, and the task skips released panels.
        SwingUtilities.invokeLater(new NameTextTask(this, newText));
    }

    /**
     * Synchronous counterpart of ComboRefreshTask, used while building: it gives the same list
     * order but restores no selection. The raw Vector is what needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    private void populateCombo()
    {
        if (diversionCombo != null) {
            List<PairedDataTable> tables = DataManager.findPairedDatas(PairedDataType.INFLOW_DIVERSION_TABLE);
            Vector vec = new Vector(tables.size());
            // add the table names to a Vector and sort them
            for (int i = 0; i < tables.size(); ++i) {
                vec.add((tables.get(i)).getName());
            }
            Collections.sort(vec, DataUtil.getNameComparator());
            // finally, load the names into the combobox
            vec.add(0, Messages.getString("DIF_No_IDF_Name"));
            diversionCombo.setModel(new DefaultComboBoxModel(vec));
            setControlsEnabled(true);
        }
    }

    /**
     * Selects the diversion's stored table name in the combo and records it as saved, or the
     * no-table entry when the name is null, empty or cannot be selected. true does the work
     * immediately, while false reads the name now and leaves the widget work to
     * SelectionRestoreTask.
     */
    void restoreSelection(boolean disabled)
    {
        if (disabled) {
            String iDiv = diversion.getTableName();
            if (iDiv != null && iDiv.length() > 0) {
                diversionCombo.setSelectedItem(iDiv);
                diversionCombo.setSavedItem(iDiv);
                // A null selection after setting means the name was not accepted, so the code
                // falls back to the no-table entry.
                if (diversionCombo.getSelectedItem() == null) {
                    diversionCombo.setSelectedItem(Messages.getString("DIF_No_IDF_Name"));
                    diversionCombo.setSavedItem(Messages.getString("DIF_No_IDF_Name"));
                }
            }
            else {
                diversionCombo.setSelectedItem(Messages.getString("DIF_No_IDF_Name"));
                diversionCombo.setSavedItem(Messages.getString("DIF_No_IDF_Name"));
            }
        }
        else {
            String iDiv = diversion.getTableName();
            SwingUtilities.invokeLater(new SelectionRestoreTask(this, iDiv));
        }
    }

    final void refreshCombo()
    {
        // The rebuild is queued rather than run directly, so the model swap happens on the event
        // thread.
        SwingUtilities.invokeLater(new ComboRefreshTask(this));
    }

    @SuppressWarnings("unchecked")
    @Override
	public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();
        if (cmd.compareTo("select_diversion") == 0) {
            PairedChooserDialog dialog = null;
            // collect the existing tables for the dialog
            TreeMap tree = new TreeMap(DataUtil.getNameComparator());
            // The loop starts at 1 to skip the no-table entry. Each remaining name is looked up to
            // pair it with its description, and the map is ordered by the same name comparator as
            // the combo.
            for (int i = 1; i < diversionCombo.getModel().getSize(); ++i) {
                PairedDataTable table = DataManager.findPairedDataTable((String) diversionCombo.getModel()
                        .getElementAt(i), PairedDataType.INFLOW_DIVERSION_TABLE);
                tree.put(table.getName(), table.getDescription());
            }
            // The fourth ancestor decides the dialog's owner frame. Inside the explorer the main
            // application frame is used; inside a plain JPanel it is the frame three levels above
            // that. Any other container leaves dialog null, and nothing opens.
            Component holder = getParent().getParent().getParent().getParent();
            // decide which type of frame is the parent frame
            if (holder instanceof ExplorerPanel) {
                dialog = new PairedChooserDialog(Hms.hmsFrame(),
                        GridChooserDialog.SELECT_MODE, diversionCombo, tree,
                        PairedDataType.INFLOW_DIVERSION_TABLE);
            }
            else if (holder instanceof JPanel) {
                Frame frm = (Frame) holder.getParent().getParent().getParent();
                dialog = new PairedChooserDialog(frm, GridChooserDialog.SELECT_MODE, diversionCombo, tree,
                        PairedDataType.INFLOW_DIVERSION_TABLE);
            }
            // show the dialog
            if (dialog != null) {
                dialog.open();
            }
        }
    }


}
