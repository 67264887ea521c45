/*
 * Swing panel for editing a basin element's Snyder unit hydrograph transform under three methods
 * (Standard, Ft. Worth and Tulsa), each of which uses a different set of value fields. buildUi
 * creates every widget up front from the element's TransformSource, and updateFieldLayout then
 * shows only the rows for the method chosen in methodChoice. Model-to-screen updates read values
 * on the calling thread and hand the text to small Runnables queued with
 * SwingUtilities.invokeLater; each of these skips its work once dispose has set disposed.
 * isDefault writes the selected method's fields back to the TransformSource and reports whether
 * every value was accepted.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.SnyderMethodType;
import hms.model.basin.transform.TransformSource;
import hms.model.data.DataTypes;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel displaying the parameters of the Snyder Unit Hydrograph in
 * the transform model.
 */
public class SnyderPanel extends BasinElementPanel3 implements
        ActionListener {

    /**
     * Constructor
     *
     * @param n the basin element to display.
     * @param m the basin model.
     */
    public SnyderPanel(BasinElement2 n, BasinModel m) {
        // Field initializers, including transformSource and the two handlers, run after super
        // returns and before buildUi, so buildUi can already read transformSource.
        super(n, m);
        buildUi();
    }

    /**
     * Returns true if data is changed as a result of this Component.
     *
     * @return true if data changed as a result of this Component.
     */
    @Override
    public boolean hasChanges(ChangeFlags flags) {
        // Only DATA changes count. All twelve editable widgets are checked, including those of
        // methods not currently shown, so an edit made before switching method still reports a
        // change.
        return flags.includes(ChangeFlags.DATA)
                && (coefficientField.isModified()
                || ftWorthLengthField.isModified()
                || ftWorthCentroidField.isModified()
                || ftWorthSandField.isModified()
                || ftWorthSlopeField.isModified()
                || ftWorthUrbanizationField.isModified()
                || methodChoice.isModified() || lagField.isModified()
                || tulsaCentroidField.isModified()
                || tulsaChannelizationField.isModified()
                || tulsaLengthField.isModified() || tulsaSlopeField
                .isModified());
    }

    /**
     * Dissociate the panel from the model.
     */
    @Override
    public void dispose() {
        // The superclass is disposed first. The sync handler and the method adapter are then
        // released and nulled, so a second dispose skips them.
        super.dispose();
        if (channelSyncHandler != null) {
            channelSyncHandler.dispose();
            channelSyncHandler = null;
        }
        if (snyderMethodAdapter != null) {
            snyderMethodAdapter.detach();
            snyderMethodAdapter = null;
        }
        transformSource = null;
        // Set last. The queued text, selection and enable tasks check this flag and return without
        // touching widgets once it is true; FieldLayoutTask checks it through updateFieldLayout.
        disposed = true;
    }

    /**
     * Build the user interface.
     */
    @Override
    public void buildUi() {
        super.buildUi();

        // The name label and the name value share a bold variant of the panel's font, with the
        // same face and size.
        Font labelFont = getFont();
        labelFont = new Font(labelFont.getName(), Font.BOLD,
                labelFont.getSize());

        // model name.
        JLabel nameLabel = new JLabel(Messages.getString("Element_Name_L"));
        nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel.setToolTipText(Messages.getString("Element_Name_TT"));
        nameLabel.setFont(labelFont);
        nameValueLabel = new JLabel(element.getName());
        nameValueLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameValueLabel.setFont(labelFont);

        // menu
        FieldLabel methodLabel = new FieldLabel(Messages.getString("TSN_Method_L"), false);
        methodLabel.setToolTipText(Messages.getString("TSN_Method_TT"));
        // The menu holds three localized labels. Code elsewhere in this class maps between these
        // strings and SnyderMethodType by string comparison, so the same message keys must be used
        // wherever a method is selected or read.
        Vector methodTypes = new Vector(3);
        methodTypes.add(Messages.getString("TSN_Method_Standard"));
        methodTypes.add(Messages.getString("TSN_Method_FtWorth"));
        methodTypes.add(Messages.getString("TSN_Method_Tulsa"));
        methodChoice = new ChoiceBox(DataTypes.CHOICE.getId());
        methodChoice.setModel(new DefaultComboBoxModel(methodTypes));
        // The initial selection is made before this panel is registered as a listener. That
        // selection therefore cannot call updateFieldLayout while the field widgets built below
        // are still null.
        syncMethodChoice(true);
        // actionPerformed reacts only to this command string.
        methodChoice.setActionCommand("method");
        methodChoice.addActionListener(this);

        // Standard Method fields
        StringBuffer ucLabel = new StringBuffer(Messages.getString("TSN_Lag_L"));
        ucLabel.append(" (").append(transformSource.getTpValue().getUnits()).append(
                ")");
        lagLabel = new FieldLabel(ucLabel.toString(), true);
        lagLabel.setToolTipText(Messages.getString("TSN_Lag_TT"));

        // An undefined model value starts as an empty field instead of the text of an undefined
        // value. Every field below follows the same rule.
        if (transformSource.getTpValue().isDefined()) {
            lagField = new ValueField(transformSource.getTpValue().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            lagField = new ValueField("", DataTypes.NUMBER.getId());
        }

        coefficientLabel = new FieldLabel(Messages.getString("TSN_Coef_L"), true);
        coefficientLabel.setToolTipText(Messages.getString("TSN_Coef_TT"));

        // coefficientField is a single widget used by both the Standard and the Ft. Worth layouts,
        // so both methods edit and show the same Cp value.
        if (transformSource.getCpValue().isDefined()) {
            coefficientField = new ValueField(transformSource.getCpValue().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            coefficientField = new ValueField("", DataTypes.NUMBER.getId());
        }

        // Tulsa Method fields
        ucLabel = new StringBuffer(Messages.getString("TSN_Tulsa_Length_L"));
        ucLabel.append(" (").append(transformSource.getStreamLengthInfo().getUnits()).append(
                ")");
        tulsaLengthLabel = new FieldLabel(ucLabel.toString(), true);
        tulsaLengthLabel.setToolTipText(Messages.getString("TSN_Tulsa_Length_TT"));
        // The Tulsa and Ft. Worth length, centroid and slope fields are separate widgets filled
        // from the same model values, so each pair starts with identical text.
        if (transformSource.getStreamLengthInfo().isDefined()) {
            tulsaLengthField = new ValueField(transformSource.getStreamLengthInfo().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            tulsaLengthField = new ValueField("", DataTypes.NUMBER.getId());
        }

        ucLabel = new StringBuffer(Messages.getString("TSN_Tulsa_Centroid_L"));
        ucLabel.append(" (").append(transformSource.getCentroidLength().getText()).append(
                ")");
        tulsaCentroidLabel = new FieldLabel(ucLabel.toString(), true);
        tulsaCentroidLabel.setToolTipText(Messages.getString("TSN_Tulsa_Centroid_TT"));
        if (transformSource.getCentroidLength().getValue().isDefined()) {
            tulsaCentroidField = new ValueField(transformSource.getCentroidLengthInfo().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            tulsaCentroidField = new ValueField("", DataTypes.NUMBER.getId());
        }

        ucLabel = new StringBuffer(Messages.getString("TSN_Tulsa_Slope_L"));
        ucLabel.append(" (").append(transformSource.getWeightedSlopeInfo().getUnits()).append(
                ")");
        tulsaSlopeLabel = new FieldLabel(ucLabel.toString(), true);
        tulsaSlopeLabel.setToolTipText(Messages.getString("TSN_Tulsa_Slope_TT"));
        if (transformSource.getWeightedSlopeInfo().isDefined()) {
            tulsaSlopeField = new ValueField(transformSource.getWeightedSlopeInfo().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            tulsaSlopeField = new ValueField("", DataTypes.NUMBER.getId());
        }

        ucLabel = new StringBuffer(Messages.getString("TSN_Tulsa_Channelization_L"));
        ucLabel.append(" (").append(
                transformSource.getPercentChannelInfo().getUnits()).append(")");
        tulsaChannelizationLabel = new FieldLabel(ucLabel.toString(), true);
        tulsaChannelizationLabel
                .setToolTipText(Messages.getString("TSN_Tulsa_Channelization_TT"));
        if (transformSource.getPercentChannelInfo().isDefined()) {
            tulsaChannelizationField = new ValueField(transformSource.getPercentChannelInfo()
                    .toString(), DataTypes.NUMBER.getId());
        } else {
            tulsaChannelizationField = new ValueField("", DataTypes.NUMBER.getId());
        }

        // Ft. Worth Method fields
        ucLabel = new StringBuffer(Messages.getString("TSN_FtWorth_Length_L"));
        ucLabel.append(" (").append(
                transformSource.getStreamLengthInfo().getUnits()).append(")");
        ftWorthLengthLabel = new FieldLabel(ucLabel.toString(), true);
        ftWorthLengthLabel.setToolTipText(Messages.getString("TSN_FtWorth_Length_TT"));
        if (transformSource.getStreamLengthInfo().isDefined()) {
            ftWorthLengthField = new ValueField(transformSource.getStreamLengthInfo().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            ftWorthLengthField = new ValueField("", DataTypes.NUMBER.getId());
        }

        ucLabel = new StringBuffer(Messages.getString("TSN_FtWorth_Centroid_L"));
        ucLabel.append(" (").append(transformSource.getCentroidLength().getText()).append(")");
        ftWorthCentroidLabel = new FieldLabel(ucLabel.toString(), true);
        ftWorthCentroidLabel.setToolTipText(Messages
                .getString("TSN_FtWorth_Centroid_TT"));
        if (transformSource.getCentroidLength().getValue().isDefined()) {
            ftWorthCentroidField = new ValueField(transformSource.getCentroidLengthInfo()
                    .toString(), DataTypes.NUMBER.getId());
        } else {
            ftWorthCentroidField = new ValueField("", DataTypes.NUMBER.getId());
        }

        ucLabel = new StringBuffer(Messages.getString("TSN_FtWorth_Slope_L"));
        ucLabel.append(" (").append(transformSource.getWeightedSlopeInfo().getUnits()).append(")");
        ftWorthSlopeLabel = new FieldLabel(ucLabel.toString(), true);
        ftWorthSlopeLabel.setToolTipText(Messages.getString("TSN_FtWorth_Slope_TT"));
        if (transformSource.getWeightedSlopeInfo().isDefined()) {
            ftWorthSlopeField = new ValueField(transformSource.getWeightedSlopeInfo().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            ftWorthSlopeField = new ValueField("", DataTypes.NUMBER.getId());
        }

        ucLabel = new StringBuffer(Messages.getString("TSN_FtWorth_Urbanization_L"));
        ucLabel.append(" (").append(transformSource.getPercentUrbanInfo().getUnits()).append(
                ")");
        ftWorthUrbanizationLabel = new FieldLabel(ucLabel.toString(), true);
        ftWorthUrbanizationLabel.setToolTipText(Messages
                .getString("TSN_FtWorth_Urbanization_TT"));
        if (transformSource.getPercentUrbanInfo().isDefined()) {
            ftWorthUrbanizationField = new ValueField(transformSource.getPercentUrbanInfo()
                    .toString(), DataTypes.NUMBER.getId());
        } else {
            ftWorthUrbanizationField = new ValueField("", DataTypes.NUMBER.getId());
        }
        ucLabel = new StringBuffer(Messages.getString("TSN_FtWorth_Sand_L"));
        ucLabel.append(" (").append(transformSource.getPercentSandInfo().getUnits()).append(
                ")");
        ftWorthSandLabel = new FieldLabel(ucLabel.toString(), true);
        ftWorthSandLabel.setToolTipText(Messages.getString("TSN_FtWorth_Sand_TT"));
        if (transformSource.getPercentSandInfo().isDefined()) {
            ftWorthSandField = new ValueField(transformSource.getPercentSandInfo().toString(),
                    DataTypes.NUMBER.getId());
        } else {
            ftWorthSandField = new ValueField("", DataTypes.NUMBER.getId());
        }

        // Set up the layout.
        TableLayout layout = new TableLayout(9, 2,
                TableLayout.DEFAULT,
                TableLayout.DEFAULT, 3, 0);
        // Nine rows by two columns fits the largest case: the header, name and method rows plus
        // the six Ft. Worth rows. Tulsa uses seven rows and Standard uses five.
        layout.setColumnWidth(0, .75);
        layout.setColumnWidth(1, .5);
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.FILL);
        layout.setRowAlignment(0, TableLayout.DEFAULT);
        layout.setRowAlignment(1, TableLayout.DEFAULT);
        layout.setRowAlignment(2, TableLayout.DEFAULT);
        layout.setRowAlignment(3, TableLayout.DEFAULT);
        layout.setRowAlignment(4, TableLayout.DEFAULT);
        layout.setRowAlignment(5, TableLayout.DEFAULT);
        layout.setRowAlignment(6, TableLayout.DEFAULT);
        layout.setRowAlignment(7, TableLayout.DEFAULT);
        layout.setRowAlignment(8, TableLayout.DEFAULT);

        layout.setMargins(12, 4, 4, 4);
        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);
        layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(1, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(2, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(3, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(4, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(5, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(6, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(7, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(8, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(0, 0, TableLayout.DEFAULT);
        layout.setCellVerticalAlignment(0, 0, TableLayout.DEFAULT);
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        setLayout(layout);

        // These six components stay at indices 0 to 5. updateFieldLayout relies on that and
        // removes everything from index 6 on before it adds the method rows.
        add(headerLeft);
        add(headerRight);
        add(nameLabel);
        add(nameValueLabel);
        add(methodLabel);
        add(methodChoice);
        // Passing true applies the layout and the enabled state directly during construction
        // instead of queuing them.
        updateFieldLayout(true);
        updateFieldEnabled(true);
    }

    /**
     * Used to set the methodChoice menu in one place based on the enum value.
     *
     * @param c true if the method is to be called on the swing thread, false to
     *          use SwingUtilities.invokeLater(Runnable).
     */
    protected void syncMethodChoice(boolean c) {
        // Both the selection and the saved item are set to the label for the model's current
        // method type. A type other than the three handled changes neither.
        if (c) {
            SnyderMethodType m = transformSource.getMethodType();
            if (m.equals(SnyderMethodType.STANDARD)) {
                methodChoice.setSelectedItem(Messages.getString("TSN_Method_Standard"));
                methodChoice.setSavedItem(Messages.getString("TSN_Method_Standard"));
            } else if (m.equals(SnyderMethodType.FT_WORTH)) {
                methodChoice.setSelectedItem(Messages.getString("TSN_Method_FtWorth"));
                methodChoice.setSavedItem(Messages.getString("TSN_Method_FtWorth"));
            } else if (m.equals(SnyderMethodType.TULSA)) {
                methodChoice.setSelectedItem(Messages.getString("TSN_Method_Tulsa"));
                methodChoice.setSavedItem(Messages.getString("TSN_Method_Tulsa"));
            }
        } else {
            // The type is read now, on the calling thread. Only the widget change is deferred, and
            // SnyderMethodSelectTask applies the same mapping when it runs.
            SnyderMethodType m = transformSource.getMethodType();
            SwingUtilities.invokeLater(new SnyderMethodSelectTask(this, m));
        }
    }

    /**
     * Update the field layout to show the correct set for the current Snyder
     * method.
     *
     * @param c true if the method is to be called on the swing thread, false to
     *          use SwingUtilities.invokeLater(Runnable).
     */
    public void updateFieldLayout(boolean c) {
        if (c) {
            // A disposed panel is left as it is. This also covers FieldLayoutTask runs queued
            // before dispose.
            if (disposed) {
                return;
            }
            int componentCount = getComponentCount();
            // Removing index 6 repeatedly drops the previous method's rows. With Tulsa shown the
            // count is 14, so the loop runs for i = 14 down to 7, makes eight removals and leaves
            // the six fixed components.
            if (componentCount > 6) {
                for (int i = componentCount; i > 6; i--) {
                    remove(6);
                }
            }
            // The selected item is cast to String and compared with the three localized labels. A
            // label matching none of them leaves only the six fixed components.
            String selected = (String) methodChoice.getSelectedItem();
            if (selected.compareTo(Messages.getString("TSN_Method_Standard")) == 0) {
                add(lagLabel);
                add(lagField);
                add(coefficientLabel);
                add(coefficientField);
            } else if (selected.compareTo(Messages.getString("TSN_Method_Tulsa")) == 0) {
                add(tulsaLengthLabel);
                add(tulsaLengthField);
                add(tulsaCentroidLabel);
                add(tulsaCentroidField);
                add(tulsaSlopeLabel);
                add(tulsaSlopeField);
                add(tulsaChannelizationLabel);
                add(tulsaChannelizationField);
            } else if (selected.compareTo(Messages.getString("TSN_Method_FtWorth")) == 0) {
                add(ftWorthLengthLabel);
                add(ftWorthLengthField);
                add(ftWorthCentroidLabel);
                add(ftWorthCentroidField);
                add(ftWorthSlopeLabel);
                add(ftWorthSlopeField);
                add(ftWorthUrbanizationLabel);
                add(ftWorthUrbanizationField);
                add(ftWorthSandLabel);
                add(ftWorthSandField);
                // Ft. Worth also shows coefficientField, the same widget Standard uses, so its
                // text carries over when switching between those two methods.
                add(coefficientLabel);
                add(coefficientField);
            }
            // Invalidating and validating makes the layout place the changed list of children, and
            // repaint clears the removed rows from the screen.
            invalidate();
            validate();
            repaint();
        } else {
            // Off the event thread the rebuild is deferred to FieldLayoutTask, which calls back
            // here with true.
            SwingUtilities.invokeLater(new FieldLayoutTask(this));
        }
    }

    /**
     * Update the editable states of the fields based on whether the user can
     * make changes to the model.
     *
     * @param c true if the method is to be called on the swing thread, false to
     *          use SwingUtilities.invokeLater(Runnable).
     */
    public void updateFieldEnabled(boolean c) {
        // The permission is read on the calling thread in both branches. FieldEnabledTask does not
        // keep the value: its run calls back here with true, which reads the permission again.
        boolean savePermitted = model.savePermitted();
        if (c) {
            // All twelve inputs follow the model's save permission, hidden ones included, so
            // switching method never shows a field in a different state.
            if (savePermitted) {
                methodChoice.setEnabled(true);
                lagField.setEnabled(true);
                coefficientField.setEnabled(true);
                tulsaLengthField.setEnabled(true);
                tulsaCentroidField.setEnabled(true);
                tulsaSlopeField.setEnabled(true);
                tulsaChannelizationField.setEnabled(true);
                ftWorthLengthField.setEnabled(true);
                ftWorthCentroidField.setEnabled(true);
                ftWorthSlopeField.setEnabled(true);
                ftWorthUrbanizationField.setEnabled(true);
                ftWorthSandField.setEnabled(true);
            } else {
                methodChoice.setEnabled(false);
                lagField.setEnabled(false);
                coefficientField.setEnabled(false);
                tulsaLengthField.setEnabled(false);
                tulsaCentroidField.setEnabled(false);
                tulsaSlopeField.setEnabled(false);
                tulsaChannelizationField.setEnabled(false);
                ftWorthLengthField.setEnabled(false);
                ftWorthCentroidField.setEnabled(false);
                ftWorthSlopeField.setEnabled(false);
                ftWorthUrbanizationField.setEnabled(false);
                ftWorthSandField.setEnabled(false);
            }
        } else {
            SwingUtilities.invokeLater(new FieldEnabledTask(this, savePermitted));
        }
    }

    /**
     * Update the displayed text on the Swing thread.
     *
     * @param s String to display.
     */
    @Override
    public void setText(String s) {
        // The update is always deferred to the event thread, whatever thread calls setText.
        javax.swing.SwingUtilities.invokeLater(new SnyderNameTask(this, s));
    }

    /**
     * Update all of the fields.
     */
    @Override
    public void refresh() {
        // Each call reads the model now and queues its widget change. invokeLater runs tasks in
        // the order they were queued, so the method selection is applied before the field texts.
        syncMethodChoice(false);
        updateLag();
        updateCoefficient();
        updateTulsaLength();
        updateTulsaCentroid();
        updateTulsaSlope();
        updateTulsaChannelization();
        updateFtWorthLength();
        updateFtWorthCentroid();
        updateFtWorthSlope();
        updateFtWorthUrbanization();
        updateFtWorthSand();
    }

    /**
     * Update the lag field.
     */
    final void updateLag() {
        String str;
        // An undefined value becomes an empty string, the same way buildUi fills the field.
        if (transformSource.getTpValue().isDefined()) {
            str = transformSource.getTpValue().toString();
        } else {
            str = "";
        }
        javax.swing.SwingUtilities.invokeLater(new LagTextTask(this, str));
    }

    /**
     * Update the coefficient field.
     */
    final void updateCoefficient() {
        String str;
        // Because coefficientField is shared, this one update also changes what the Ft. Worth
        // layout shows.
        if (transformSource.getCpValue().isDefined()) {
            str = transformSource.getCpValue().toString();
        } else {
            str = "";
        }
        javax.swing.SwingUtilities.invokeLater(new CoefficientTextTask(this, str));
    }

    /**
     * Update the tulsaLengthField.
     */
    final void updateTulsaLength() {
        String str;
        // This reads the same stream length value as updateFtWorthLength, so after refresh both
        // length widgets show the same text.
        if (transformSource.getStreamLengthInfo().isDefined()) {
            str = transformSource.getStreamLengthInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new SnyderTextTask(this, str));
    }

    /**
     * Update the tulsaCentroidField.
     */
    final void updateTulsaCentroid() {
        String str;
        if (transformSource.getCentroidLength().getValue().isDefined()) {
            str = transformSource.getCentroidLengthInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new SnyderStateTask(this, str));
    }

    /**
     * Update the tulsaSlopeField.
     */
    final void updateTulsaSlope() {
        String str;
        if (transformSource.getWeightedSlopeInfo().isDefined()) {
            str = transformSource.getWeightedSlopeInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new SnyderFlagTask(this, str));
    }

    /**
     * Update the tulsaChannelizationField.
     */
    final void updateTulsaChannelization() {
        String str;
        // Percent channel is read only for the Tulsa method, here and in isDefault.
        if (transformSource.getPercentChannelInfo().isDefined()) {
            str = transformSource.getPercentChannelInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new TulsaChannelizationTextTask(this, str));
    }

    /**
     * Update the ftWorthLengthField.
     */
    final void updateFtWorthLength() {
        String str;
        if (transformSource.getStreamLengthInfo().isDefined()) {
            str = transformSource.getStreamLengthInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new FtWorthLengthTextTask(this, str));
    }

    /**
     * Update the ftWorthCentroidField.
     */
    final void updateFtWorthCentroid() {
        String str;
        // Whether the value is defined is checked on the centroid length's value, while the text
        // comes from the info object, the same pair buildUi uses for this field.
        if (transformSource.getCentroidLength().getValue().isDefined()) {
            str = transformSource.getCentroidLengthInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new FtWorthCentroidTextTask(this, str));
    }

    /**
     * Update the ftWorthSlopeField.
     */
    final void updateFtWorthSlope() {
        String str;
        // This reads the same weighted slope value that updateTulsaSlope reads.
        if (transformSource.getWeightedSlopeInfo().isDefined()) {
            str = transformSource.getWeightedSlopeInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new FtWorthSlopeTextTask(this, str));
    }

    /**
     * Update the ftWorthUrbanizationField.
     */
    final void updateFtWorthUrbanization() {
        String str;
        // Urbanization and, below, sand are used only in the Ft. Worth layout, so these two values
        // have no Tulsa widget.
        if (transformSource.getPercentUrbanInfo().isDefined()) {
            str = transformSource.getPercentUrbanInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new FtWorthUrbanizationTextTask(this, str));
    }

    /**
     * Update the ftWorthSandField.
     */
    final void updateFtWorthSand() {
        String str;
        if (transformSource.getPercentSandInfo().isDefined()) {
            str = transformSource.getPercentSandInfo().toString();
        } else {
            str = "";
        }
        SwingUtilities.invokeLater(new FtWorthSandTextTask(this, str));
    }

    /**
     * Apply the values of the fields for the selected method to the Snyder
     * model.
     *
     * @return true if all values were accepted, false otherwise.
     */
    @Override
    public boolean isDefault() {
        // The current adapter is detached before the model is written, and a new one is created at
        // the end, so none of the writes below happen while an adapter is attached.
        if (snyderMethodAdapter != null) {
            snyderMethodAdapter.detach();
            snyderMethodAdapter = null;
        }
        // Every status starts at 0, so statuses for methods that are not selected never affect the
        // result.
        boolean r = true;
        int s1 = 0;
        int s2 = 0;
        int s3 = 0;
        int s4 = 0;
        int s5 = 0;
        int s6 = 0;
        int s7 = 0;
        int s8 = 0;
        int s9 = 0;
        int s10 = 0;
        int s11 = 0;
        String selected = (String) methodChoice.getSelectedItem();
        // The method type is set first. Each field of that method is then passed as text to its
        // find* call, and a nonzero status means that value was not accepted.
        if (selected.compareTo(Messages.getString("TSN_Method_Standard")) == 0) {
            transformSource.setMethodType(SnyderMethodType.STANDARD);
            s2 = transformSource.findCp(coefficientField.getText());
            s7 = transformSource.findTp(lagField.getText());
            // All statuses are collected before the test, so every field is passed to the model
            // even when an earlier one fails.
            if (s2 != 0 || s7 != 0) {
                r = false;
            }
        } else if (selected.compareTo(Messages.getString("TSN_Method_Tulsa")) == 0) {
            transformSource.setMethodType(SnyderMethodType.TULSA);
            s3 = transformSource.findStreamLength(tulsaLengthField.getText());
            s6 = transformSource.findCentroidLength(tulsaCentroidField.getText());
            s8 = transformSource.findWeightedSlope(tulsaSlopeField.getText());
            s9 = transformSource.findPercentChannel(tulsaChannelizationField.getText());
            if (s3 != 0 || s6 != 0 || s8 != 0 || s9 != 0) {
                r = false;
            }
        } else if (selected.compareTo(Messages.getString("TSN_Method_FtWorth")) == 0) {
            transformSource.setMethodType(SnyderMethodType.FT_WORTH);
            // For example, if findWeightedSlope returns 1, s4 is 1 and the method returns false,
            // yet urbanization, sand and the coefficient are still passed to the model.
            s1 = transformSource.findStreamLength(ftWorthLengthField.getText());
            s5 = transformSource.findCentroidLength(ftWorthCentroidField.getText());
            s4 = transformSource.findWeightedSlope(ftWorthSlopeField.getText());
            s10 = transformSource.findPercentUrban(ftWorthUrbanizationField.getText());
            s11 = transformSource.findPercentSand(ftWorthSandField.getText());
            s2 = transformSource.findCp(coefficientField.getText());
            if (s1 != 0 || s5 != 0 || s4 != 0 || s10 != 0 || s11 != 0 || s2 != 0) {
                r = false;
            }
        }
        // If the selected label matched none of the three, nothing is written, r stays true and
        // only the adapter is replaced.
        snyderMethodAdapter = new SnyderMethodAdapter(this, this, transformSource);
        return r;
    }

    //
    // Action Listener methods
    //

    @Override
    public void actionPerformed(ActionEvent e) {
        // Menu action events arrive on the event thread, so the layout is rebuilt directly. Other
        // commands are ignored.
        if (e.getActionCommand().compareTo("method") == 0) {
            updateFieldLayout(true);
        }
    }

    //
    // Data
    //

    protected TransformSource transformSource = (TransformSource) element.getTransform();
    protected JLabel nameValueLabel;
    protected FieldLabel lagLabel;
    protected ValueField lagField;
    protected FieldLabel coefficientLabel;
    protected ValueField coefficientField;
    protected ChoiceBox methodChoice;
    protected FieldLabel tulsaLengthLabel;
    protected ValueField tulsaLengthField;
    protected FieldLabel tulsaCentroidLabel;
    protected ValueField tulsaCentroidField;
    protected FieldLabel tulsaSlopeLabel;
    protected ValueField tulsaSlopeField;
    protected FieldLabel tulsaChannelizationLabel;
    protected ValueField tulsaChannelizationField;
    protected FieldLabel ftWorthLengthLabel;
    protected ValueField ftWorthLengthField;
    protected FieldLabel ftWorthCentroidLabel;
    protected ValueField ftWorthCentroidField;
    protected FieldLabel ftWorthSlopeLabel;
    protected ValueField ftWorthSlopeField;
    protected FieldLabel ftWorthUrbanizationLabel;
    protected ValueField ftWorthUrbanizationField;
    protected FieldLabel ftWorthSandLabel;
    protected ValueField ftWorthSandField;

    /**
     * Both handlers are created together with the panel. dispose releases them, and isDefault
     * replaces the adapter each time values are applied.
     */
    private ChannelSyncHandler channelSyncHandler = new ChannelSyncHandler(
            this, this, element);
    private SnyderMethodAdapter snyderMethodAdapter = new SnyderMethodAdapter(
            this, this, transformSource);

    /** Sets a field's text on the event thread unless the panel was disposed. */
    static class FieldTextTask implements Runnable {
        private final SnyderPanel owner;
        private final hms.gui.widgets.ValueField field;
        private final String text;

        FieldTextTask(SnyderPanel owner, hms.gui.widgets.ValueField field, String text) {
            this.owner = owner;
            this.field = field;
            this.text = text;
        }

        public void run() {
            if (owner.disposed) {
                return;
            }
            field.setInitialText(text);
        }
    }

    /**
     * Binds the shared base task to lagField, and CoefficientTextTask does the same for
     * coefficientField. The field reference is read from the owner when the task is created.
     */
    static class LagTextTask extends FieldTextTask {
        LagTextTask(SnyderPanel owner, String text) {
            super(owner, owner.lagField, text);
        }
    }

    static class CoefficientTextTask extends FieldTextTask {
        CoefficientTextTask(SnyderPanel owner, String text) {
            super(owner, owner.coefficientField, text);
        }
    }

    /** Rebuilds the method-dependent rows on the event thread. */
    static class FieldLayoutTask implements Runnable {
        private final SnyderPanel owner;

        FieldLayoutTask(SnyderPanel owner) {
            this.owner = owner;
        }

        public void run() {
            // There is no disposed check here; updateFieldLayout(true) makes it.
            owner.updateFieldLayout(true);
        }
    }

    /** Sets the fields' enabled state on the event thread. */
    static class FieldEnabledTask implements Runnable {
        private final SnyderPanel owner;

        /**
         * savePermitted is not stored; run lets updateFieldEnabled read the permission again.
         */
        FieldEnabledTask(SnyderPanel owner, boolean savePermitted) {
            this.owner = owner;
        }

        public void run() {
            if (owner.disposed) {
                return;
            }
            owner.updateFieldEnabled(true);
        }
    }
}
