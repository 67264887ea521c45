/*
 * Editor panel for a subbasin whose transform is a user-specified unit hydrograph. It shows the
 * element name and lets the user pick one unit hydrograph table from the paired-data store, or a
 * placeholder entry meaning none. The constructor attaches listeners on the subbasin, the
 * transform and the paired-data store before building the controls. populateUhgList fills the
 * combo, updateSelection matches it to the transform's table name, and commitChanges writes the
 * choice back. release detaches every listener and marks the panel released, which posted tasks
 * such as SetElementNameTask check.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.explorer.ExplorerPanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.UserUHTransform;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.MethodCatalog;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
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

public class UnitHydrographPanel extends BasinElementPanel3 implements ActionListener {
    /**
     * The subbasin must hold a UserUHTransform, because the constructor casts to it. release sets
     * this to null.
     */
    protected UserUHTransform transform;

    protected JLabel nameLabel;
    /**
     * After populateUhgList, entry 0 is the no-unit-hydrograph placeholder, and the rest are table
     * names sorted by the name comparator.
     */
    protected ChoiceBox uhgCombo;
    protected JButton editButton;
    /**
     * Created in the constructor, then detached and nulled by release; commitChanges replaces
     * transformListener around its write.
     */
    private ChannelSyncHandler dataListener;
    private UnitHydrographTransformListener transformListener;
    private PairedDataUhgListener pairedDataListener;

    public UnitHydrographPanel(BasinElement2 element, BasinModel basinModel) {
        super(element, basinModel);
        this.transform = (UserUHTransform) this.subbasin.getTransform();
        this.dataListener = new ChannelSyncHandler(this, this, this.subbasin);
        this.transformListener = new UnitHydrographTransformListener(this, this, this.transform);
        PairedDataStore pairedDataStore = DataManager.getPairedDataManager();
        this.pairedDataListener = new PairedDataUhgListener(this, this, pairedDataStore);
        this.initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        if (flags.includes(ChangeFlags.MODIFIED)) {
            // Only the combo counts toward MODIFIED; the name label is display-only.
            return this.uhgCombo.isModified();
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        super.release();
        // The null checks let release run more than once without detaching a listener twice.
        if (this.dataListener != null) {
            this.dataListener.detach();
            this.dataListener = null;
        }

        if (this.transformListener != null) {
            this.transformListener.detach();
            this.transformListener = null;
        }

        if (this.pairedDataListener != null) {
            this.pairedDataListener.detach();
            this.pairedDataListener = null;
        }

        this.transform = null;
        // SetElementNameTask reads this, so a name update posted before release does nothing after
        // it.
        this.released = true;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        Font baseFont = this.getFont();
        // Style 1 is Font.BOLD, giving both name labels a bold version of the panel font.
        Font boldFont = new Font(baseFont.getName(), 1, baseFont.getSize());
        JLabel nameTitleLabel = new JLabel(hms.Messages.getString("Element_Name_L"));
        // 4 is SwingConstants.RIGHT; the 10 below is SwingConstants.LEADING.
        nameTitleLabel.setHorizontalTextPosition(4);
        nameTitleLabel.setToolTipText(hms.Messages.getString("Element_Name_TT"));
        nameTitleLabel.setFont(boldFont);
        this.nameLabel = new JLabel(this.subbasin.getName());
        this.nameLabel.setHorizontalAlignment(10);
        this.nameLabel.setFont(boldFont);
        // The invisible button fills the third slot of the name row, so each row of the layout
        // gets three components.
        JButton hiddenButton = new JButton();
        hiddenButton.setVisible(false);
        String uhLabelText = hms.Messages.getString("TUH_Uh_L");
        FieldLabel uhLabel = new FieldLabel(uhLabelText, true);
        uhLabel.setToolTipText(hms.Messages.getString("TUH_Uh_TT"));
        this.uhgCombo = new ChoiceBox(MethodCatalog.DEFAULT.getValue());
        this.editButton = new JButton(DialogStrings.getIcon("DIALOG_PairedDataChooser"));
        // The edit button is made square, with a side equal to the combo's height at each size.
        // For example, a preferred combo height of 24 gives a 24 by 24 preferred button.
        int maxHeight = (int) this.uhgCombo.getMaximumSize().getHeight();
        int minHeight = (int) this.uhgCombo.getMinimumSize().getHeight();
        int preferredHeight = (int) this.uhgCombo.getPreferredSize().getHeight();
        this.editButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
        this.editButton.setMinimumSize(new Dimension(minHeight, minHeight));
        this.editButton.setPreferredSize(new Dimension(preferredHeight, preferredHeight));
        int height = (int) this.uhgCombo.getSize().getHeight();
        this.editButton.setSize(height, height);
        this.editButton.setToolTipText(hms.Messages.getString("TUH_UHgraph_Button_TT"));
        // This command routes clicks to the chooser branch of actionPerformed.
        this.editButton.setActionCommand("uh_function");
        this.editButton.addActionListener(this);
        // The list is filled first because updateSelection can only select the transform's table
        // name once that name is in the combo.
        this.populateUhgList();
        this.updateSelection(true);
        TableLayout layout = new TableLayout(3, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
        layout.setRowHeight(0, 0.75D);
        layout.setRowHeight(1, 0.5D);
        layout.setRowHeight(2, 1.0D);
        layout.setColumnWidth(0, TableLayout.LEFT);
        layout.setColumnWidth(1, TableLayout.RIGHT);
        layout.setColumnWidth(2, TableLayout.FILL);
        layout.setRowHeight(0, TableLayout.PREFERRED);
        layout.setRowHeight(1, TableLayout.PREFERRED);
        layout.setRowHeight(2, TableLayout.PREFERRED);
        layout.setMargins(12, 4, 4, 4);
        layout.setVerticalGap(2);
        layout.setHorizontalGap(4);
        layout.setCellAlignment(0, 0, TableLayout.CENTER);
        layout.setCellAlignment(1, 0, TableLayout.CENTER);
        layout.setCellAlignment(2, 0, TableLayout.CENTER);
        layout.setCellAlignment(0, 0, TableLayout.CENTER);
        layout.setCellFill(0, 0, TableLayout.CENTER);
        layout.setColumnWidth(0, 0.0D);
        layout.setColumnWidth(1, 1.0D);
        layout.setColumnWidth(2, 0.0D);
        this.setLayout(layout);
        // Components are added in rows of three: the superclass header cells, then title, name and
        // hidden button, then label, combo and edit button.
        this.add(this.headerLeft);
        this.add(this.headerCenter);
        this.add(this.headerRight);
        this.add(nameTitleLabel);
        this.add(this.nameLabel);
        this.add(hiddenButton);
        this.add(uhLabel);
        this.add(this.uhgCombo);
        this.add(this.editButton);
        this.setControlsEnabled(true);
    }

    public void setControlsEnabled(boolean enabled) {
        // The basin model must permit saving before either control can be enabled.
        boolean save = this.model.savePermitted();
        if (enabled) {
            if (save) {
                try {
                    // More than one entry means at least one real table besides the placeholder.
                    // With no tables the size is 1 and both controls are disabled.
                    if (this.uhgCombo.getModel().getSize() > 1) {
                        this.uhgCombo.setEnabled(true);
                        this.editButton.setEnabled(true);
                    } else {
                        this.uhgCombo.setEnabled(false);
                        this.editButton.setEnabled(false);
                    }
                } catch (NullPointerException e) {
                    ;
                }
            } else {
                try {
                    this.uhgCombo.setEnabled(false);
                    this.editButton.setEnabled(false);
                } catch (NullPointerException e) {
                    ;
                }
            }
        } else {
            // Nothing changes here when enabled is false. The posted ApplyUhgEnabledTask receives
            // the save permission, so on the event thread it applies the list-size rule if saving
            // is permitted, and disables both controls otherwise.
            SwingUtilities.invokeLater(new ApplyUhgEnabledTask(this, save));
        }

    }

    @Override
    public boolean commitChanges() {
        // The transform listener is detached before the write and recreated after it, so the panel
        // receives no notification for its own setTableName call.
        if (this.transformListener != null) {
            this.transformListener.detach();
            this.transformListener = null;
        }

        String selectedItem = (String) this.uhgCombo.getSelectedItem();
        // The placeholder is matched ignoring case and stored as an empty table name, which
        // updateSelection maps back to the placeholder.
        if (selectedItem.compareToIgnoreCase(hms.Messages.getString("TUH_No_UnitHydro_Name")) == 0) {
            this.transform.setTableName("");
        } else {
            this.transform.setTableName(selectedItem);
        }

        this.transformListener = new UnitHydrographTransformListener(this, this, this.transform);
        // Always reports success.
        return true;
    }

    @Override
    public void setValue(String text) {
        // The name label changes later on the event thread, and only if the panel is still live
        // then.
        SwingUtilities.invokeLater(new SetElementNameTask(this, text));
    }

    @Override
    public void refresh() {
        // Passing false reads the table name now and leaves the selection to SetUhgSelectionTask
        // on the event thread.
        this.updateSelection(false);
    }

    protected void populateUhgList() {
        try {
            PairedDataStore pairedDataStore = DataManager.getPairedDataManager();
            // Each UHG_TABLE entry contributes its getXRecord value as the name shown in the
            // combo.
            List tables = pairedDataStore.getList(PairedDataType.UHG_TABLE);
            Vector names = new Vector(tables.size());

            for (int i = 0; i < tables.size(); ++i) {
                PairedData pairedData = (PairedData) tables.get(i);
                names.add(pairedData.getXRecord());
            }

            // Sorting happens before the placeholder is inserted, so the placeholder stays at
            // index 0. For example, tables C and A give placeholder, A, C: size 3, which enables
            // the controls.
            Collections.sort(names, DataUtil.getNameComparator());
            names.add(0, hms.Messages.getString("TUH_No_UnitHydro_Name"));
            this.uhgCombo.setModel(new DefaultComboBoxModel(names));
            this.setControlsEnabled(true);
        } catch (NullPointerException e) {
            ;
        }

    }

    protected void updateSelection(boolean doCrossReference) {
        // true selects at once on the calling thread; false posts the work to the event thread.
        if (doCrossReference) {
            String tableName = this.transform.getTableName();
            if (tableName != null && tableName.length() > 0) {
                this.uhgCombo.setSelectedItem(tableName);
                this.uhgCombo.setSavedItem(tableName);
                // If the combo reports no selection after the stored name is tried, the
                // placeholder is selected and saved instead.
                if (this.uhgCombo.getSelectedItem() == null) {
                    this.uhgCombo.setSelectedItem(hms.Messages.getString("TUH_No_UnitHydro_Name"));
                    this.uhgCombo.setSavedItem(hms.Messages.getString("TUH_No_UnitHydro_Name"));
                }
            } else {
                // A null or empty table name means no unit hydrograph is chosen.
                this.uhgCombo.setSelectedItem(hms.Messages.getString("TUH_No_UnitHydro_Name"));
                this.uhgCombo.setSavedItem(hms.Messages.getString("TUH_No_UnitHydro_Name"));
            }
        } else {
            String tableName = this.transform.getTableName();
            SwingUtilities.invokeLater(new SetUhgSelectionTask(this, tableName));
        }

    }

    protected void refreshUhgList() {
        // The rebuild is posted to the event thread rather than run inline.
        SwingUtilities.invokeLater(new RefreshUhgListTask(this));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().compareTo("uh_function") == 0) {
            // Maps each table's getXRecord name to its getName value, ordered by the name
            // comparator, for the chooser dialog.
            TreeMap nameMap = new TreeMap(DataUtil.getNameComparator());

            // Starting at 1 skips the placeholder. Each remaining name must resolve to a UHG table
            // in the data manager.
            for (int i = 1; i < this.uhgCombo.getModel().getSize(); ++i) {
                String tableName = (String) this.uhgCombo.getModel().getElementAt(i);
                PairedData pairedData = DataManager.findPairedData(tableName, PairedDataType.UHG_TABLE);
                nameMap.put(pairedData.getXRecord(), pairedData.getName());
            }

            PairedChooserDialog dialog = null;
            // The owner frame is found by walking up the container hierarchy. Four levels up is
            // either the explorer, which uses the application frame, or a JPanel whose third
            // ancestor is cast to Frame.
            Component parent = this.getParent().getParent().getParent().getParent();
            if (parent instanceof ExplorerPanel) {
                dialog = new PairedChooserDialog(Hms.hmsFrame(), GridChooserDialog.PD_MODE, this.uhgCombo, nameMap, PairedDataType.UHG_TABLE);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame) parent.getParent().getParent().getParent();
                dialog = new PairedChooserDialog(frame, GridChooserDialog.PD_MODE, this.uhgCombo, nameMap, PairedDataType.UHG_TABLE);
            }

            // Any other container at that level shows no dialog.
            if (dialog != null) {
                dialog.showDialog();
            }
        }

    }
}
