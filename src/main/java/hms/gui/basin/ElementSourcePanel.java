package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sedimentmethod.SedimentMethodBase;
import hms.model.basin.waterquality.QualitySource;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 *  ElementSourcePanel provides a panel for editing a source element.
 */
public class ElementSourcePanel extends ElementEditorPanel {
    /** area field of element panel */
    protected ValueField areaField;
    /** flow method combo box for element panel */
    protected ChoiceBox flowMethodBox;
    /** sediment generation method label */
    protected JLabel sedimentMethodLabel;
    /** sediment generation method combo box for element panel */
    protected ChoiceBox sedimentMethodBox;
    /** hidden placeholder in the sediment method row */
    protected JButton sedimentHiddenButton;
    /** quality generation method label */
    protected JLabel qualityMethodLabel;
    /** quality generation method combo box for element panel */
    protected ChoiceBox qualityMethodBox;
    /** hidden placeholder in the quality method row */
    protected JButton qualityHiddenButton;
    // keeps the panel in sync with the basin model
    private FlowSync flowSync;
    // keeps the panel in sync with the source element
    private SedimentSync sedimentSync;

    /*-----------------------Constructors---------------------------*/

    /**
     *  Constructs a <code>ElementSourcePanel</code> for changing a
     *  source element.
     *  <P>
     *  @param  element  the source element to edit
     *  @param  network  the basin model containing the element
     */
    public ElementSourcePanel(BasinComponent element, BasinModel network) {
        // The base constructor runs before the sync objects exist, so anything it triggers cannot
        // reach them yet.
        super(element, network);

        // sync with changes in the basin model
        this.flowSync = new FlowSync(this, this, network);

        // sync with changes in the source element
        this.sedimentSync = new SedimentSync(this, this,
                (SourceComponent) element);

        // lastly build the gui
        buildFields();
    } // ElementSourcePanel()

    /*----------------------Public Methods---------------------*/

    /**
     *  Accept method.
     *  <P>
     *  @param  flags the change flags
     *  @return       <B>boolean</B> true if the change was accepted
     */
    @Override
    public boolean accept(ChangeFlags flags) {
        // Only element changes are considered; any other flag is refused here regardless of the
        // parent.
        if (flags.contains(ChangeFlags.ELEMENT)) {
            // While any of the four fields holds an unsaved edit the change is accepted without
            // asking the parent, so pending input is not overwritten.
            if (!areaField.isModified() &&
                    !flowMethodBox.isModified() &&
                    !sedimentMethodBox.isModified() &&
                    !qualityMethodBox.isModified()) {

                // see if parent accepts this change
                return super.accept(flags);
            }

            // change has been accepted
            return true;
        }

        // change was not accepted
        return false;
    } // accept()

    /**
     *  Releases this <code>ElementSourcePanel</code>
     */
    @Override
    public void release() {
        // see if parent needs to clean up
        super.release();

        // does FlowSync object exist
        if (this.flowSync != null) {
            // release reference to source
            this.flowSync.detach();

            // lastly release reference to Flow Sync
            this.flowSync = null;
        }

        // does SedimentSync object exist
        if (this.sedimentSync != null) {
            // release reference to source
            this.sedimentSync.detach();

            // lastly release reference to Sediment Sync
            this.sedimentSync = null;
        }

        // finally remember we're closed
        this.closed = true;
    } // release()

    /*-----------------------Protected Methods-----------------------*/

    /**
     * Initializes the fields in this <code>ElementSourcePanel</code>.
     */
    @Override
    public void buildFields() {
        // Kept final and added as the third cell of the flow method row, after every other row.
        final JButton button;
        JButton hiddenButton;

        // hidden placeholder for the flow method row
        button = new JButton();
        // Invisible buttons fill the third column so each row keeps exactly three cells in the
        // table layout.
        button.setVisible(false);

        // construct fields required by parent
        super.buildFields(false);

        /* build area fields */
        String areaText = Messages.getString("ElementSource_Area_L") +
                " (" + ((SourceComponent) this.element)
                .getArea().getUnits() + ")";
        final JLabel areaLabel;

        areaLabel = new JLabel(areaText);
        areaLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        areaLabel.setToolTipText(Messages.getString("ElementSource_Area_TT"));

        // An undefined area shows as an empty field rather than a formatted placeholder.
        if (((SourceComponent) this.element).getArea()
                .isDefined()) {
            this.areaField = new ValueField(
                    ((SourceComponent) this.element).getArea()
                    .toString(),
                    DataTypes.AREA.getFormat());
        } else {
            this.areaField = new ValueField("",
                    DataTypes.AREA.getFormat());
        }

        // Third cell of the area row.
        hiddenButton = new JButton();
        hiddenButton.setVisible(false);

        /* build flow method fields */
        final JLabel flowMethodLabel;
        Vector names;

        flowMethodLabel = new JLabel(Messages.getString(
                "ElementSource_FlowMethod_L"));
        flowMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        flowMethodLabel.setToolTipText(Messages.getString("ElementSource_FlowMethod_TT"));

        // The two real methods are sorted by name, then the zero method is put first so it stays
        // at index 0 whatever the sort order.
        names = new Vector();
        names.add(Messages.getString("SFG_Name"));
        names.add(Messages.getString("SFC_Name"));

        Collections.sort(names, DataUtil.getNameComparator());
        names.add(0, Messages.getString("SFZ_Name"));

        // The model is set before syncing so the element's method can be selected from it.
        this.flowMethodBox = new ChoiceBox(DataTypes.CHOICE.getFormat());
        this.flowMethodBox.setModel(new DefaultComboBoxModel(names));
        // select the element's current method
        syncFlowMethod(true);

        // The listener is added after the initial selection, so syncing does not fire an apply.
        this.flowMethodBox.setActionCommand("flow_method");
        this.flowMethodBox.addActionListener(this);

        hiddenButton = new JButton();
        hiddenButton.setVisible(false);

        // build sediment method fields
        this.sedimentMethodLabel = new JLabel(Messages.getString(
                "ElementSource_SedMethod_L"));
        this.sedimentMethodLabel.setHorizontalTextPosition(
                SwingConstants.RIGHT);
        this.sedimentMethodLabel.setToolTipText(
                Messages.getString("ElementSource_SedMethod_TT"));
        // build gui
        this.sedimentMethodBox = new ChoiceBox(DataTypes.CHOICE.getFormat());

        // Same ordering rule as the flow list: sort the real methods, then put the zero method at
        // the top.
        names = new Vector();
        names.add(Messages.getString("SSG_Name"));
        names.add(Messages.getString("SSA_Name"));

        Collections.sort(names, DataUtil.getNameComparator());
        names.add(0, Messages.getString("SSZ_Name"));
        // Both optional combo boxes are always built, even when their rows are not shown, so
        // enabling and syncing never meet a null field.
        this.sedimentMethodBox.setModel(new DefaultComboBoxModel(names));
        // select the element's current method
        syncSedimentMethod(true);

        this.sedimentMethodBox.setActionCommand("sediment_method");
        this.sedimentMethodBox.addActionListener(this);

        // hidden placeholder filling the third column
        this.sedimentHiddenButton = new JButton();
        this.sedimentHiddenButton.setVisible(false);

        /* build quality fields */
        this.qualityMethodLabel = new JLabel(Messages.getString(
                "ElementSource_QualityMethod_L"));
        this.qualityMethodLabel.setHorizontalTextPosition(
                SwingConstants.RIGHT);
        this.qualityMethodLabel.setToolTipText(
                Messages.getString("ElementSource_QualityMethod_TT"));

        // build gui
        this.qualityMethodBox = new ChoiceBox(DataTypes.CHOICE.getFormat());

        // Same ordering rule again, with the quality zero method at the top.
        names = new Vector();
        names.add(Messages.getString("SQC_Name"));
        names.add(Messages.getString("SQS_Name"));

        Collections.sort(names, DataUtil.getNameComparator());
        names.add(0, Messages.getString("SQZ_Name"));
        this.qualityMethodBox.setModel(new DefaultComboBoxModel(names));
        // select the element's current method
        syncQualityMethod(true);

        this.qualityMethodBox.setActionCommand("quality_method");
        this.qualityMethodBox.addActionListener(this);

        // hidden placeholder filling the third column
        this.qualityHiddenButton = new JButton();
        this.qualityHiddenButton.setVisible(false);

        // finally, layout the panel
        TableLayout layout;

        // Eight rows of three columns: six fixed rows plus up to two optional ones.
        layout = new TableLayout(8, 3, TableLayout.FILL,
                TableLayout.PREFERRED, 3, 0);
        // Relative column widths; the middle column is the only one given weight below, so it
        // absorbs extra space.
        layout.setColumnWidth(0, 0.75);
        layout.setColumnWidth(1, 0.5);
        layout.setColumnWidth(2, 1.0);
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.CENTER);
        layout.setColumnAlignment(2, TableLayout.FILL);
        layout.setRowHeight(0, TableLayout.PREFERRED);
        layout.setRowHeight(1, TableLayout.PREFERRED);
        layout.setRowHeight(2, TableLayout.PREFERRED);
        layout.setRowHeight(3, TableLayout.PREFERRED);
        layout.setRowHeight(4, TableLayout.PREFERRED);
        layout.setRowHeight(5, TableLayout.PREFERRED);
        layout.setRowHeight(6, TableLayout.PREFERRED);
        layout.setRowHeight(7, TableLayout.PREFERRED);
        // Extra top inset separates the first row from the panel edge.
        layout.setMargins(12, 4, 4, 4);

        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);

        // Labels are aligned to the top of their cells so multi-line fields do not push them down.
        layout.setCellAlignment(0, 0, TableLayout.TOP);
        layout.setCellAlignment(1, 0, TableLayout.TOP);
        layout.setCellAlignment(2, 0, TableLayout.TOP);
        layout.setCellAlignment(3, 0, TableLayout.TOP);
        layout.setCellAlignment(4, 0, TableLayout.TOP);
        layout.setCellAlignment(5, 0, TableLayout.TOP);
        layout.setCellAlignment(6, 0, TableLayout.TOP);
        layout.setCellAlignment(7, 0, TableLayout.TOP);
        layout.setCellAlignment(0, 0, TableLayout.TOP);
        layout.setCellFill(0, 0, TableLayout.TOP);
        // Zero weight keeps the label and button columns at their preferred size.
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);

        // The layout fills cells in the order components are added, so the add calls below must
        // stay in row order.
        setLayout(layout);

        /* add components to panel */
        add(this.basinNameLabel);
        // First four rows come from the parent; with the area and flow rows that makes 18
        // components, the count the optional-row code relies on.
        add(this.basinNameValueLabel);
        add(this.basinNameButton);

        add(this.elementNameTitle);
        add(this.elementNameLabel);
        add(this.elementNameButton);

        add(this.descriptionLabel);
        add(this.descriptionField);
        add(this.descriptionButton);

        add(this.downstreamLabel);
        add(this.downstreamComboBox);
        add(this.downstreamButton);

        // add area fields
        add(areaLabel);
        // Area row: label, field, hidden placeholder.
        add(this.areaField);
        add(hiddenButton);

        // add flow method fields
        add(flowMethodLabel);
        // Flow method row, the last fixed row.
        add(this.flowMethodBox);
        add(button);

        // Optional rows go in after the fixed ones so they always land at index 18 and beyond.
        updateOptionalRows(true);

        // Enabling is set after all fields exist, since it touches every combo box.
        updateControlsEnabled(true);
    } // buildFields()

    /**
     * Rebuilds the sediment and quality rows to match the basin settings; true does it now, false
     * queues the same work on the Swing thread.
     */
    final void updateOptionalRows(boolean now) {
        // does caller want rows now?
        if (now) {
            // has this panel been closed
            if (this.closed) {
                // yes, so skip refresh
                return;
            }

            // are optional rows present
            if (this.getComponentCount() > 18) {
                // remove everything after the first six rows
                for (int index = this.getComponentCount(); index > 18; index--) {
                    // Always removes at index 18, since each removal shifts the later components
                    // down; e.g. 24 components takes six removals.
                    remove(18);
                }
            }

            // is evapotranspiration enabled
            if (this.network.isEvapotranspirationEnabled()) {
                // add sediment method combo box to frame
                add(this.sedimentMethodLabel);
                // Sediment row is shown only when evapotranspiration is enabled on the basin.
                add(this.sedimentMethodBox);
                add(this.sedimentHiddenButton);
            }

            // is snow method enabled
            if (this.network.isSnowMeltEnabled()) {
                // add quality method row
                add(this.qualityMethodLabel);
                // Quality row is shown only when snow melt is enabled.
                add(this.qualityMethodBox);
                add(this.qualityHiddenButton);
            }

            // required to perform requested actions
            invalidate();
            // The component list changed, so the layout must be redone and the panel repainted.
            validate();
            repaint();
        } else {
            // update the rows later on the Swing thread
            SwingUtilities.invokeLater(
                    new ElementSourceLayoutRefresher(this));
        }
    } // updateOptionalRows()

    /**
     * Sets the enabled attributes of the subcontrols
     *
     * @param      now   boolean which when true causes changes to the controls
     *                   to be done immediately.  When false changes will be
     *                   done as a callback at the end of the SwingThread queue
     */
    @Override
    public void updateControlsEnabled(boolean now) {
        // have parent update its controls
        super.updateControlsEnabled(now);

        // enabled when saving is permitted
        boolean enabled = this.network.savePermitted();

        // does caller want this done now?
        if (now) {
            // Hidden optional boxes are enabled or disabled too, so they are correct when their
            // rows reappear.
            if (enabled) {
                this.areaField.setEnabled(true);
                this.flowMethodBox.setEnabled(true);
                this.sedimentMethodBox.setEnabled(true);
                this.qualityMethodBox.setEnabled(true);
            } else {
                this.areaField.setEnabled(false);
                this.flowMethodBox.setEnabled(false);
                this.sedimentMethodBox.setEnabled(false);
                this.qualityMethodBox.setEnabled(false);
            }
        } // update at the end of the Swing thread queue
        else {
            // The save permission is read now and passed in, so the queued task applies the value
            // seen at call time.
            SwingUtilities.invokeLater(
                    new ElementSourceEnabler(this,
                    enabled));
        }
    } // updateControlsEnabled()

    /**
     * Selects the element's flow method in the box and marks it as the original value, so the box
     * does not count as modified.
     */
    final void syncFlowMethod(boolean now) {

        // select the method stored in the element
        if (now) {
            SourceFlowMethod method = ((SourceComponent) this.element)
                    .isSedimentValid();

            // A method outside the three known ones leaves the selection unchanged.
            if (method.compareTo(SourceFlowMethod.ZERO_FLOW) == 0) {
                this.flowMethodBox.setSelectedItem(Messages.getString("SFZ_Name"));
                this.flowMethodBox.setSavedItem(Messages.getString("SFZ_Name"));
            } else if (method.compareTo(SourceFlowMethod.CONSTANT_FLOW) == 0) {
                this.flowMethodBox.setSelectedItem(Messages.getString("SFC_Name"));
                this.flowMethodBox.setSavedItem(Messages.getString("SFC_Name"));
            } else if (method.compareTo(SourceFlowMethod.GAGE_FLOW) == 0) {
                this.flowMethodBox.setSelectedItem(Messages.getString("SFG_Name"));
                this.flowMethodBox.setSavedItem(Messages.getString("SFG_Name"));
            }
        } else {
            // The method is read now, so the queued task shows the value at call time.
            SourceFlowMethod method = ((SourceComponent) this.element)
                    .isSedimentValid();

            // update the selection later on the Swing thread
            SwingUtilities.invokeLater(new SyncFlowMethodTask(this, method));
        }
    } // syncFlowMethod()

    /**
     * Same as the flow sync, but for the sediment method.
     */
    final void syncSedimentMethod(boolean now) {
        if (now) {
            SedimentMethodBase method = ((SourceComponent) this.element)
                    .releaseFlowStorage();

            // does element have a sediment method
            if (method == null) {
                // A missing sediment method leaves the box as it is.
                return;
            }

            if (method.getMethod().equals(SourceSedimentMethod.ZERO)) {
                this.sedimentMethodBox.setSelectedItem(Messages.getString("SSZ_Name"));
                this.sedimentMethodBox.setSavedItem(Messages.getString("SSZ_Name"));
            } else if (method.getMethod().equals(
                    SourceSedimentMethod.ANNUAL_LOAD)) {
                this.sedimentMethodBox.setSelectedItem(Messages.getString("SSA_Name"));
                this.sedimentMethodBox.setSavedItem(Messages.getString("SSA_Name"));
            } else if (method.getMethod().equals(
                    SourceSedimentMethod.GAGE_SEDIMENT)) {
                this.sedimentMethodBox.setSelectedItem(Messages.getString("SSG_Name"));
                this.sedimentMethodBox.setSavedItem(Messages.getString("SSG_Name"));
            }
        } else {
            // Read now and passed to the queued task, which may receive null.
            SedimentMethodBase method = ((SourceComponent) this.element)
                    .releaseFlowStorage();

            // update the selection later on the Swing thread
            SwingUtilities.invokeLater(new SyncSedimentMethodTask(this,
                    method));
        }
    } // syncSedimentMethod()

    /**
     * Same as the flow sync, but for the quality source.
     */
    final void syncQualityMethod(boolean now) {
        if (now) {
            // get quality method
            QualitySource method = ((SourceComponent) this.element)
                    .findComputationSource();

            // does element have a quality method
            if (method == null) {
                // A missing quality source leaves the box as it is.
                return;
            }

            if (method.getMethod().equals(SourceQualityMethod.ZERO)) {
                this.qualityMethodBox.setSelectedItem(Messages.getString("SQZ_Name"));
                this.qualityMethodBox.setSavedItem(Messages.getString("SQZ_Name"));
            } else if (method.getMethod().equals(SourceQualityMethod.UNIFORM)) {
                this.qualityMethodBox.setSelectedItem(Messages.getString("SQC_Name"));
                this.qualityMethodBox.setSavedItem(Messages.getString("SQC_Name"));
            } else if (method.getMethod().equals(SourceQualityMethod.GAGE)) {
                this.qualityMethodBox.setSelectedItem(Messages.getString("SQS_Name"));
                this.qualityMethodBox.setSavedItem(Messages.getString("SQS_Name"));
            }
        } else {
            // Read now and passed to the queued task, which may receive null.
            QualitySource method = ((SourceComponent) this.element)
                    .findComputationSource();

            // update the selection later on the Swing thread
            SwingUtilities.invokeLater(new SyncQualityMethodTask(this,
                    method));
        }
    } // syncQualityMethod()

    /**
     * Applies the selected flow method to the element and returns what the element gives back;
     * applyChanges treats a non-null result as not fully applied.
     */
    final Object applyFlowMethod() {
        // has this panel been closed?
        if (this.closed) {
            // A closed panel does nothing and reports null.
            return null;
        }

        // get user selection from gui
        String label = (String) this.flowMethodBox.getSelectedItem();

        // set flow method
        SourceFlowMethod newMethod = SourceFlowMethod.ZERO_FLOW;
        // An unmatched label leaves the new method at zero flow.
        SourceFlowMethod oldMethod = ((SourceComponent) this.element)
                .isSedimentValid();

        if (label.compareTo(Messages.getString("SFG_Name")) == 0) {
            newMethod = SourceFlowMethod.GAGE_FLOW;
        } else if (label.compareTo(Messages.getString("SFC_Name")) == 0) {
            newMethod = SourceFlowMethod.CONSTANT_FLOW;
        } else if (label.compareTo(Messages.getString("SFZ_Name")) == 0) {
            newMethod = SourceFlowMethod.ZERO_FLOW;
        }

        // if the current method is not the same as the new method
        Object flowSource = null;

        // Only a real change can prompt the user or call the setter.
        if (!newMethod.equals(oldMethod)) {
            // ask the user first when the data manager requires it
            if (DataManager.getModel().isDisplayWarningChangingMethods()) {
                // Zero is the YES option of the dialog; closing it counts as no.
                int answer = JOptionPane.showConfirmDialog(this,
                        Messages.getString("ElementSource_ChangeFlowMethods"),
                        this.element.getName(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                // user confirmed the change?
                if (answer == 0) {
                    // let the sourcecomp deal with this problem
                    flowSource = ((SourceComponent) this.element)
                            .setFlowMethod(newMethod);
                } // no, revert back to the old flow method
                else {
                    // set gui to old method
                    syncFlowMethod(false);

                    // get the flow source
                    flowSource = ((SourceComponent)
                            this.element).createFlowStorage();
                }
            } else {
                // let the sourcecomp deal with this problem
                flowSource = ((SourceComponent) this.element)
                        .setFlowMethod(newMethod);
            }
        } else {
            // With no change the current flow source is returned.
            flowSource = ((SourceComponent) this.element).createFlowStorage();
        }

        return flowSource;
    } // applyFlowMethod()

    /**
     * Applies the selected sediment method; same return rule as the flow method.
     */
    final Object applySedimentMethod() {
        // has this panel been closed?
        if (this.closed) {
            return null;
        }

        // get user selection from gui
        String label = (String) this.sedimentMethodBox.getSelectedItem();

        SourceSedimentMethod newMethod = SourceSedimentMethod.ZERO;
        SedimentMethodBase sediment = ((SourceComponent) this.element)
                .releaseFlowStorage();
        // A missing sediment method counts as zero, so choosing zero goes to the zero branch
        // below.
        SourceSedimentMethod method = SourceSedimentMethod.ZERO;

        if (sediment != null) {
            method = sediment.getMethod();
        }

        // set method based on label
        if (label.compareTo(Messages.getString("SSZ_Name")) == 0) {
            newMethod = SourceSedimentMethod.ZERO;
        } else if (label.compareTo(Messages.getString("SSA_Name")) == 0) {
            newMethod = SourceSedimentMethod.ANNUAL_LOAD;
        } else if (label.compareTo(Messages.getString("SSG_Name")) == 0) {
            newMethod = SourceSedimentMethod.GAGE_SEDIMENT;
        }

        // only apply method if it has changed
        Object object = null;

        // On a change, the setter is called directly or after the user confirms.
        if (!newMethod.equals(method)) {
            // ask the user first when the data manager requires it
            if (DataManager.getModel().isDisplayWarningChangingMethods()) {
                int answer = JOptionPane.showConfirmDialog(this,
                        Messages.getString("ElementSource_ChangeSedimentMethods"),
                        this.element.getName(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                // user confirmed the change?
                if (answer == 0) {
                    // let the sourcecomp deal with this problem
                    object = ((SourceComponent) this.element)
                            .setSedimentMethod(newMethod);
                } // no, revert back to the old sediment method
                else {
                    // set gui to old method
                    syncSedimentMethod(false);

                    // get the sediment method
                    object = ((SourceComponent) this.element)
                            .releaseFlowStorage();
                }
            } else {
                // let the sourcecomp deal with this problem
                object = ((SourceComponent) this.element)
                        .setSedimentMethod(newMethod);
            }
        } // re-apply the zero method
        else if (newMethod.equals(SourceSedimentMethod.ZERO)) {
            // let the sourcecomp deal with this problem
            object = ((SourceComponent) this.element)
                    .setSedimentMethod(SourceSedimentMethod.ZERO);
        } else {
            // With an unchanged non-zero method the current sediment method is returned.
            object = ((SourceComponent) this.element)
                    .releaseFlowStorage();
        }

        return object;
    } // applySedimentMethod()

    /**
     * Applies the selected quality method; same return rule as the flow method.
     */
    final Object applyQualityMethod() {
        // has this panel been closed?
        if (this.closed) {
            return null;
        }

        // get user selection from gui
        String label = (String) this.qualityMethodBox.getSelectedItem();

        SourceQualityMethod newMethod = SourceQualityMethod.ZERO;
        QualitySource quality = ((SourceComponent) this.element)
                .findComputationSource();
        // A missing quality source counts as zero, so choosing zero is not treated as a change.
        SourceQualityMethod method = SourceQualityMethod.ZERO;

        if (quality != null) {
            method = quality.getMethod();
        }

        // set method based on label
        if (label.compareTo(Messages.getString("SQZ_Name")) == 0) {
            newMethod = SourceQualityMethod.ZERO;
        } else if (label.compareTo(Messages.getString("SQC_Name")) == 0) {
            newMethod = SourceQualityMethod.UNIFORM;
        } else if (label.compareTo(Messages.getString("SQS_Name")) == 0) {
            newMethod = SourceQualityMethod.GAGE;
        }

        Object object = null;

        // On a change, the setter is called directly or after the user confirms.
        if (!newMethod.equals(method)) {
            // ask the user first when the data manager requires it
            if (DataManager.getModel().isDisplayWarningChangingMethods()) {
                // check with user first
                int answer = JOptionPane.showConfirmDialog(this,
                        Messages.getString("ElementSource_ChangeQualityMethods"),
                        this.element.getName(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                // user confirmed the change?
                if (answer == 0) {
                    // let the sourcecomp deal with this problem
                    object = ((SourceComponent) this.element)
                            .setQualityMethod(newMethod);
                } // no, revert back to the old quality method
                else {
                    // set gui to old method
                    syncQualityMethod(false);

                    // get the quality source
                    object = ((SourceComponent) this.element)
                            .findComputationSource();
                }
            } else {
                // let the sourcecomp deal with this problem
                object = ((SourceComponent) this.element)
                        .setQualityMethod(newMethod);
            }
        } else {
            // With no change the current quality source is returned.
            object = ((SourceComponent) this.element)
                    .findComputationSource();
        }

        return object;
    } // applyQualityMethod()

    /**
     *  Applies the changes in the panel to the element.
     *  <P>
     *  @return <B>boolean</B> true if all changes were applied without
     *          conflicts.
     */
    @Override
    public boolean applyChanges() {
        // stop syncing with the element while changes are applied
        if (this.sedimentSync != null) {
            // release reference to source
            this.sedimentSync.detach();

            // lastly release reference to Sediment Sync
            this.sedimentSync = null;
        }

        // setArea's result must be 0 for the save to count as clean.
        int saved = 0;
        Object flowSource = null;
        Object sedimentObject = null;
        Object qualityObject = null;

        // save super class fields
        boolean modified = super.saveElement(false);

        // set the changes for the area field
        saved = ((SourceComponent) this.element)
                .setArea(new hec.heclib.util.HecDouble(this.areaField.getText()));

        // apply the new Flow Method
        flowSource = applyFlowMethod();

        // is evapotranspiration enabled
        if (this.network.isEvapotranspirationEnabled()) {
            // apply the new Sediment Method
            sedimentObject = applySedimentMethod();
        }

        // is snow melt enabled
        if (this.network.isSnowMeltEnabled()) {
            // apply the new Quality Method
            qualityObject = applyQualityMethod();
        }

        // set the new sediment sync
        this.sedimentSync = new
                SedimentSync(this, this,
                        (SourceComponent) this.element);

        // if all checks are valid
        return modified && saved == 0 && flowSource == null &&
                sedimentObject == null && qualityObject == null;
    } // applyChanges()

    /**
     *  Refreshes the ElementEditorPanel. This method updates
     *  the panel fields with the element's current data.
     */
    @Override
    public void refresh() {
        // Area and method boxes are refreshed after the parent's fields.
        super.refresh();

        updateAreaLabel();

        // reset the combo box
        syncFlowMethod(false);

        // sync the sediment method
        syncSedimentMethod(false);

        // sync the method box
        syncQualityMethod(false);
    } // refresh()

    /**
     * The area text is read now and set on the Swing thread; an undefined area gives an empty
     * string.
     */
    final void updateAreaLabel() {
        SourceComponent e = (SourceComponent) this.element;
        String label = "";

        if (e.getArea().isDefined()) {
            label = e.getArea().toString();
        }

        // Passes the area text to a queued task that updates the panel's area display.
        SwingUtilities.invokeLater(new AreaLabelUpdater(this, label));
    } // updateAreaLabel()

    /**
     *  Fires the appropriate Event method based on the Button that
     *  was pressed.
     *  <P>
     *  @param evt the action event
     */
    @Override
    public void actionPerformed(final ActionEvent evt) {
        // The parent handles its own commands first; only the three method commands are handled
        // here.
        super.actionPerformed(evt);

        // fire the new method
        if (evt.getActionCommand().compareTo("flow_method") == 0) {
            // Applying is queued so the combo box finishes its own event before a dialog may open.
            SwingUtilities.invokeLater(new ApplyFlowMethodTask(this));
        } // fire sediment property event
        else if (evt.getActionCommand().compareTo(
                "sediment_method") == 0) {
            // Queued for the same reason as the flow method.
            SwingUtilities.invokeLater(new FlowUpdateTask(this));
        } // fire quality property event
        else if (evt.getActionCommand().compareTo(
                "quality_method") == 0) {
            // Queued for the same reason as the flow method.
            SwingUtilities.invokeLater(new ApplyQualityMethodTask(this));
        }
    } // actionPerformed()

	static class ApplyFlowMethodTask implements Runnable {
		private final ElementSourcePanel owner;

		ApplyFlowMethodTask(ElementSourcePanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.applyFlowMethod();
		}
	}
} // class ElementSourcePanel
