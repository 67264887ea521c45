package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.ConstantChannelLoss;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A panel for viewing and editing the loss rate and ratio of a
 * constant channel loss.
 *
 * <p>A panel of this type adds listeners to the element and the
 * channel loss.
 *
 * @see hms.gui.basin.BasinElementBasePanel
 * @see hms.model.basin.gainloss.ConstantChannelLoss
 */
public class FlowRatioPanel
        extends BasinElementBasePanel {
    /**
     Instance of a Constant Channel Loss model being displayed.
     */
    protected hms.model.basin.gainloss.ConstantChannelLoss gainLoss = (ConstantChannelLoss)
            element.getChannelLoss();
    /**
     Label displaying the name of the element.
     */
    protected javax.swing.JLabel elementNameLabel;
    /**
     Text field displaying the loss rate value.
     */
    protected hms.gui.widgets.ValueField flowRateField;
    /**
     Text field displaying the loss ratio value.
     */
    protected hms.gui.widgets.ValueField ratioField;
    /**
     Listener on the basin element.
     */
    private BasinElementListener3 basinListener = new BasinElementListener3(this, this,
            element);
    /**
     Listener on the constant channel loss.
     */
    private GainLossListener gainLossListener = new GainLossListener(this, this,
            gainLoss);

    /**
     * Creates the panel for the channel loss of a reach.
     * @param reach reach wherein channel loss resides.
     * @param model model containing the reach.
     */
    public FlowRatioPanel(Reach reach, BasinModel model) {
        // Field initializers, including gainLoss and both listeners, run once super(reach, model)
        // returns. So element comes from the superclass, and gainLoss is set before
        // createComponents below reads it.
        super(reach, model);
        createComponents();
    }

    /**
     * Tests whether the flags contain channel loss updates while
     * one of the value fields has been modified.
     *
     * @param flags the change flags to test.
     * @return <code>true</code> if the flags contain channel loss updates and a
     * field has been modified, otherwise <code>false</code>.
     */
    @Override
    public boolean accept(hms.ChangeFlags flags) {
        // Only channel loss updates count, and only when the user has changed one of the two
        // fields.
        if (flags.isSet(hms.ChangeFlags.UPDATE_GAIN_LOSS) == true) {
            if (ratioField.isModified() || flowRateField.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     Detaches the listeners and releases the channel loss.
     */
    @Override
    public void release() {
        // Listeners are nulled after detaching, so a second release skips them.
        super.release();
        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }
        if (gainLossListener != null) {
            gainLossListener.detach();
            gainLossListener = null;
        }
        // After this the panel must not be refreshed or applied again, since both read gainLoss.
        gainLoss = null;
    }

    /**
     * Creates the labels and value fields for the element name, the flow
     * rate and the ratio and lays them out in a table layout with
     * 4 rows and 2 columns.
     */
    @Override
    public void createComponents() {
        super.createComponents();
        Font srcFont = this.getFont();
        // Bold copy of the panel font, with the same name and size, used for the element name row.
        Font boldFont = new Font(srcFont.getName(), Font.BOLD, srcFont.getSize());
        //element name
        javax.swing.JLabel label = new javax.swing.JLabel(Messages.getString("Element_Name_L"));
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setToolTipText(Messages.getString("Element_Name_TT"));
        label.setFont(boldFont);
        elementNameLabel = new javax.swing.JLabel(element.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);
        //flow rate
        String unitLabel = Messages.getString("HCC_FlowRate_L")
                .concat(" (" + gainLoss.getLossRateInfo().getUnits() + ")");
        // The units of the loss rate follow the label text after a space, in parentheses.
        hms.gui.widgets.FieldLabel flowRateLabel =
                new hms.gui.widgets.FieldLabel(unitLabel, true);
        flowRateLabel.setToolTipText(Messages.getString("HCC_FlowRate_TT"));

        // An undefined loss rate shows as an empty field rather than as its text form.
        if (gainLoss.getLossRateInfo().isDefined()) {
            flowRateField =
                    new hms.gui.widgets.ValueField(gainLoss.getLossRateInfo().toString(),
                            hms.model.data.DataTypes.BLOCK_14.getSize());
        }
        else {
            flowRateField = new hms.gui.widgets.ValueField("",
                    hms.model.data.DataTypes.BLOCK_14.getSize());
        }
        //ratio
        hms.gui.widgets.FieldLabel ratioLabel =
                new hms.gui.widgets.FieldLabel(Messages.getString("HCC_Ratio_L"), true);
        ratioLabel.setToolTipText(Messages.getString("HCC_Ratio_TT"));
        // The loss fraction follows the same rule: an empty field when it is undefined.
        if (gainLoss.getLossFractionInfo().isDefined()) {
            ratioField =
                    new hms.gui.widgets.ValueField(gainLoss.getLossFractionInfo().toString(),
                            hms.model.data.DataTypes.BLOCK_14.getSize());
        }
        else {
            ratioField = new hms.gui.widgets.ValueField("",
                    hms.model.data.DataTypes.BLOCK_14.getSize());
        }

        //layout of widgets on this subclassed JPanel
        TableLayout layout = new TableLayout(4, 2,
                TableLayout.CENTER,
                TableLayout.FILL, 3, 0);
        layout.setRowWeight(0, 0.75);
        layout.setRowWeight(1, 0.5);
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.RIGHT);
        layout.setRowAlignment(0, TableLayout.FILL);
        layout.setRowAlignment(1, TableLayout.FILL);
        layout.setRowAlignment(2, TableLayout.FILL);
        layout.setRowAlignment(3, TableLayout.FILL);
        layout.setMargins(12, 4, 4, 4);
        layout.setVerticalGap(2);
        layout.setHorizontalGap(4);
        layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(1, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(2, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(3, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
        layout.setCellFill(0, 0, TableLayout.DEFAULT);
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        // The eight components below are added as label and value pairs in row order: basin name,
        // element name, flow rate and ratio.
        setLayout(layout);
        //general
        add(headerLeft);
        add(headerCenter);
        add(label);
        add(elementNameLabel);
        add(flowRateLabel);
        add(flowRateField);
        add(ratioLabel);
        add(ratioField);
        // This is forced so the fields get their enabled state at once while the panel is being
        // built.
        updateFieldsEnabled(true);
    }

    /**
     Enables the value fields when saving is permitted, otherwise disables them.

     @param forceUpdate if <code>true</code> the fields are updated at once,
     otherwise later on the event dispatch thread.
     */
    public void updateFieldsEnabled(boolean forceUpdate) {
        // Save permission is read on the calling thread; only the resulting flag is handed to a
        // queued task.
        boolean isFieldEnabled = model.savePermitted();
        if (forceUpdate) {
            if (isFieldEnabled) {
                flowRateField.setEnabled(true);
                ratioField.setEnabled(true);
            }
            else {
                flowRateField.setEnabled(false);
                ratioField.setEnabled(false);
            }
        }
        else {
            SwingUtilities.invokeLater(new EnableFieldsLater(this, isFieldEnabled));
        }
    }

    /**
     Shows the given element name later on the event dispatch thread.
     */
    @Override
    public void updateName(String name) {
        // The task is queued, so the label changes on the event dispatch thread after this
        // returns.
        javax.swing.SwingUtilities.invokeLater(new SetElementNameLater(this, name));
    }

    /**
     Refreshes the flow rate and ratio fields by calling
     {@link #updateFlowRateText} and {@link #updateRatioText}.
     */
    @Override
    public void refresh() {
        updateFlowRateText();
        updateRatioText();
    }

    /**
     Updates the flow rate field with the loss rate of the channel loss.
     <p>Called from {@link #refresh}.
     */
    protected void updateFlowRateText() {
        // Empty text is used when the loss rate is undefined.
        String newFlowRate = "";
        if (gainLoss.getLossRateInfo().isDefined()) {
            newFlowRate = gainLoss.getLossRateInfo().toString();
        }
        SwingUtilities.invokeLater(new SetFlowRateLater(this, newFlowRate));
    }

    /**
     Updates the ratio field with the loss fraction of the channel loss.
     <p>Called from {@link #refresh}.
     */
    protected void updateRatioText() {
        // Empty text is used when the loss fraction is undefined.
        String newRatio = "";
        if (gainLoss.getLossFractionInfo().isDefined()) {
            newRatio = gainLoss.getLossFractionInfo().toString();
        }
        SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(ratioField, newRatio));
    }

    /**
     Stores the values entered by the user in the constant channel loss.

     The channel loss listener is detached while the values are set and
     attached again afterwards.

     @return true if both values were accepted, false otherwise.

     @see hms.model.basin.gainloss.ConstantChannelLoss#setLossRateText
     */
    @Override
    public boolean applyChanges() {
        boolean success = true;

        // The listener is detached so this panel does not react to the values it writes itself. A
        // fresh listener replaces it after both setters.
        if (gainLossListener != null) {
            gainLossListener.detach();
            gainLossListener = null;
        }

        int flowRetVal = gainLoss.setLossRateText(flowRateField.getText());
        // Both setters always run, even when the first one returns an error code.
        int ratioRetVal = gainLoss.setLossFractionText(ratioField.getText());
        gainLossListener = new GainLossListener(this, this, gainLoss);
        // A nonzero return code from either setter counts as failure.
        if (flowRetVal != 0 || ratioRetVal != 0) {
            success = false;
        }
        return success;
    }
}
