/*
 * Editor panel for the initial and constant loss method of a sub-basin element. It shows the
 * initial loss, constant rate and percent impervious of one of the element's two loss rates, and
 * labels each with its units. Field texts, labels, the name and the enable state are worked out
 * here and applied through small tasks queued on the Swing event thread. Two listeners are
 * attached, one on the element and one on the loss rate, and release detaches both. commitChanges
 * writes the three texts back to the loss rate.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataTypes;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class LossRatePanel extends AbstractBasinPanel
{
    /** Initial and constant loss rate shown by this panel. */
    protected InitialConstantState lossRate;

    /** Which of the element's loss rates is shown (1 or 2). */
    protected int method;

    /** Sub-basin name. */
    protected JLabel nameLabel4;

    /** Initial value label. */
    protected FieldLabel initialLabel;

    /** Initial value field. */
    protected ValueField initialField;

    /** Constant rate label. */
    protected FieldLabel constantLabel;

    /** Constant rate field. */
    protected ValueField constantField;

    /** Impervious label. */
    protected FieldLabel imperviousLabel;

    /** Impervious field. */
    protected ValueField imperviousField;

    /**
     * Attached to the element for the panel's whole life and detached only by release.
     */
    private BasinPanelListener initialListener;

    /**
     * Attached to the shown loss rate and absent while lossRate is null. It is replaced whenever
     * setBasin changes lossRate, and around the writes in commitChanges.
     */
    private LossRateChangeListener imperviousListener;

    public LossRatePanel(BasinElement2 basin, int rateType, BasinModel model)
    {
        super(basin, model);
        // pick the loss rate based on type
        if (rateType == 1) {
            // The cast requires an InitialConstantState, and any other loss-rate kind throws
            // ClassCastException.
            lossRate = (InitialConstantState) this.basin.getLossRate();
            method = 1;
        }
        else if (rateType == 2) {
            lossRate = (InitialConstantState) this.basin.getSecondLossRate();
            method = 2;
        }
        initialListener = new BasinPanelListener(this, this, this.basin);
        if (lossRate != null) {
            imperviousListener = new LossRateChangeListener(this, this, lossRate);
        }
        initComponents();
    }

    @Override
	public boolean accept(ChangeFlags flags)
    {
        // Returns true only for MODIFIED flags when at least one of the three fields reports a
        // modification.
        if (flags.contains(ChangeFlags.MODIFIED)) {
            if (constantField.isModified() ||
                    imperviousField.isModified() ||
                    initialField.isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void release()
    {
        super.release();
        // detach listeners
        if (initialListener != null) {
            initialListener.detach();
            initialListener = null;
        }
        if (imperviousListener != null) {
            imperviousListener.detach();
            imperviousListener = null;
        }
        lossRate = null;
        // closed is set last, so queued tasks that check it skip their widget updates.
        closed = true;
    }

    @Override
    protected void setBasin(BasinElement2 newBasin)
    {
        // Only the second loss rate follows a basin change; a panel showing the first loss rate
        // keeps its current one.
        if (method == 1) {
            return;
        }
        if (imperviousListener != null) {
            imperviousListener.detach();
            imperviousListener = null;
        }
        LossRateBase base = newBasin.getSecondLossRate();
        // The new second loss rate is shown only if it is active and uses this panel's method.
        // Otherwise lossRate becomes null, and refresh then queues empty texts.
        if (base.isActive() && (base.getMethod()).equals(getLossRateMethod())) {
            this.lossRate = (InitialConstantState) base;
        }
        else {
            lossRate = null;
        }
        if (lossRate != null) {
            imperviousListener = new LossRateChangeListener(this, this, lossRate);
        }
        // Labels, field texts and the enable state are all queued for the event thread. Passing
        // false to setFieldsEnabled queues the enable rule instead of applying it here.
        updateLabels();
        refresh();
        setFieldsEnabled(false);
    }

    @Override
    public LossRateMethod getLossRateMethod()
    {
        // Fixed to initial and constant, and setBasin compares the element's second loss rate
        // against it.
        return LossRateMethod.INITIAL_CONSTANT;
    }

    @Override
    public void initComponents()
    {
        super.initComponents();
        Font f = getFont();
        Font bold = new Font(f.getName(), Font.BOLD, f.getSize());
        JLabel nameTextLabel = new JLabel(Messages.getString("Element_Name_L"));
        nameTextLabel.setHorizontalTextPosition(JLabel.RIGHT);
        nameTextLabel.setToolTipText(Messages.getString("Element_Name_TT"));
        nameTextLabel.setFont(bold);
        nameLabel4 = new JLabel(basin.getName());
        nameLabel4.setHorizontalAlignment(JLabel.LEADING);
        nameLabel4.setFont(bold);
        String tempText = Messages.getString("LIC_Init_L");
        String labelText;
        // Each label is its message text followed by the units in parentheses; for example, units
        // of mm end the label with " (mm)". Without a loss rate the parentheses stay empty.
        if (lossRate != null) {
            labelText = tempText.concat(" ("+lossRate.getInitialLossValue().getUnits()+")");
        }
        else {
            labelText = tempText.concat(" ()");
        }
        initialLabel = new FieldLabel(labelText, true);
        initialLabel.setToolTipText(Messages.getString("LIC_Init_TT"));
        // A value is shown only when it is defined. An undefined value or a missing loss rate
        // gives an empty number field; the active state is not checked here.
        if (lossRate != null && (lossRate.getInitialLossValue()).isDefined()) {
            initialField = new ValueField(lossRate.getInitialLossValue().toString(), DataTypes.NUMBER.getCode());
        }
        else {
            initialField = new ValueField("", DataTypes.NUMBER.getCode());
        }
        tempText = Messages.getString("LIC_Const_L");
        if (lossRate != null) {
            labelText = tempText.concat(" ("+lossRate.getConstantLossRateValue().getUnits()+")");
        }
        else {
            labelText = tempText.concat(" ()");
        }
        constantLabel = new FieldLabel(labelText, true);
        constantLabel.setToolTipText(Messages.getString("LIC_Const_TT"));
        if (lossRate != null && (lossRate.getConstantLossRateValue()).isDefined()) {
            constantField = new ValueField(lossRate.getConstantLossRateValue().toString(), DataTypes.NUMBER.getCode());
        }
        else {
            constantField = new ValueField("", DataTypes.NUMBER.getCode());
        }
        tempText = Messages.getString("LAM_Imperv_L");
        if (lossRate != null) {
            labelText = tempText.concat(" ("+lossRate.getPercentImpervious().getUnits()+")");
        }
        else {
            labelText = tempText.concat(" ()");
        }
        imperviousLabel = new FieldLabel(labelText, true);
        imperviousLabel.setToolTipText(Messages.getString("LAM_Imperv_TT"));
        if (lossRate != null && (lossRate.getPercentImpervious()).isDefined()) {
            imperviousField = new ValueField(lossRate.getPercentImpervious().toString(), DataTypes.NUMBER.getCode());
        }
        else {
            imperviousField = new ValueField("", DataTypes.NUMBER.getCode());
        }
        // The two columns hold labels right-aligned on the left and widgets on the right. The add
        // calls below fill the rows in pairs: title and name, element-name label and name, then
        // each label followed by its field.
        TableLayout layout = new TableLayout(5, 2, TableLayout.FILL, TableLayout.CENTER, 3, 0);
        layout.setColumnWidth(0, 0.75D);
        layout.setColumnWidth(1, 0.5D);
        layout.setColumnAlignment(0, TableLayout.RIGHT);
        layout.setColumnAlignment(1, TableLayout.LEFT);
        layout.setRowAlignment(0, TableLayout.CENTER);
        layout.setRowAlignment(1, TableLayout.CENTER);
        layout.setRowAlignment(2, TableLayout.CENTER);
        layout.setRowAlignment(3, TableLayout.CENTER);
        layout.setRowAlignment(4, TableLayout.CENTER);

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
        setLayout(layout);
        add(nameTitleLabel);
        add(nameLabel);
        add(nameTextLabel);
        add(nameLabel4);
        add(initialLabel);
        add(initialField);
        add(constantLabel);
        add(constantField);
        add(imperviousLabel);
        add(imperviousField);
        // Called with true, so the enable rule runs immediately during construction.
        setFieldsEnabled(true);
    }

    @Override
	public void setElementName(String newName)
    {
        // The name label is updated on the event thread, and the task skips released panels.
        SwingUtilities.invokeLater(new SetNameTask2(this, newName));
    }

    @Override
	public void refresh()
    {
        // Each update reads the loss rate now and queues only the resulting text.
        updateInitialField();
        updateConstantField();
        updateImperviousField();
    }

    private void updateLabels()
    {
        // The label rebuild runs later on the event thread and reads lossRate at that time.
        SwingUtilities.invokeLater(new RefreshLabelsTask(this));
    }

    final void updateInitialField()
    {
        String fldText;
        // The text is empty unless there is an active loss rate with a defined initial loss.
        // Unlike initComponents, an inactive loss rate also gives empty text here.
        if (lossRate != null && lossRate.isActive() && (lossRate.getInitialLossValue()).isDefined()) {
            fldText = lossRate.getInitialLossValue().toString();
        }
        else {
            fldText = "";
        }
        SwingUtilities.invokeLater(new InitialFieldTask(this, fldText));
    }

    final void updateConstantField()
    {
        String fldText;
        // The same rule as the initial field, applied to the constant rate.
        if (lossRate != null && lossRate.isActive() && (lossRate.getConstantLossRateValue()).isDefined()) {
            fldText = lossRate.getConstantLossRateValue().toString();
        }
        else {
            fldText = "";
        }
        SwingUtilities.invokeLater(new ConstantFieldTask(this, fldText));
    }

    final void updateImperviousField()
    {
        String fldText;
        // The same rule again, applied to percent impervious.
        if (lossRate != null && lossRate.isActive() && (lossRate.getPercentImpervious()).isDefined()) {
            fldText = lossRate.getPercentImpervious().toString();
        }
        else {
            fldText = "";
        }
        SwingUtilities.invokeLater(new ImperviousFieldTask(this, fldText));
    }

    public void setFieldsEnabled(boolean enabled)
    {
        // The fields are editable and opaque only with an active loss rate and permission to save;
        // otherwise they are disabled and transparent.
        boolean canSave = model.savePermitted();
        if (enabled) {
            if ((lossRate != null && lossRate.isActive()) && canSave) {
                initialField.setEnabled(true);
                initialField.setOpaque(true);
                constantField.setEnabled(true);
                constantField.setOpaque(true);
                imperviousField.setEnabled(true);
                imperviousField.setOpaque(true);
            }
            else {
                initialField.setEnabled(false);
                initialField.setOpaque(false);
                constantField.setEnabled(false);
                constantField.setOpaque(false);
                imperviousField.setEnabled(false);
                imperviousField.setOpaque(false);
            }
        }
        else {
            // false queues EnableFieldsTask3 with canSave as its flag, so the same rule runs later
            // on the event thread against whatever lossRate is current then.
            SwingUtilities.invokeLater(new EnableFieldsTask3(this, canSave));
        }
    }

    @Override
	public boolean commitChanges()
    {
        boolean valid = true;
        // Nothing is written for a missing or inactive loss rate, and the commit still counts as
        // valid.
        if (lossRate != null && lossRate.isActive()) {
            if (imperviousListener != null) {
                imperviousListener.detach();
                imperviousListener = null;
            }
            int result1 = 0;
            int result2 = 0;
            int result3 = 0;
            // the listener is detached while the values are written
            result1 = lossRate.setInitialLoss(initialField.getText());
            result2 = lossRate.setConstantLossRate(constantField.getText());
            result3 = lossRate.setPercentImpervious(imperviousField.getText());
            // The listener is recreated only after all three writes, so none of them comes back to
            // the panel as a change notification.
            imperviousListener = new LossRateChangeListener(this, this, lossRate);
            // All three setters run even if an earlier one fails. Any nonzero result, such as 0,
            // 1, 0, makes the commit invalid.
            if (result1 != 0 || result2 != 0 || result3 != 0) {
                valid = false;
            }
        }
        return valid;
    }
}
