/*
 * Edits the single constant percolation rate of a reach's channel loss. The constructor casts the
 * reach's loss and builds a three-row form. The rate label carries the rate's units. applyChanges
 * passes the text to the loss and, on success, reloads the field from the stored value.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementBasePanel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.PercolationLoss;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the percolation channel loss of a reach: its constant percolation rate.
 */
public class PercolationPanel extends BasinElementBasePanel {

    /** The percolation loss being edited. */
    protected PercolationLoss loss;

    protected JLabel elementNameLabel;

    protected ValueField rateField;

    public PercolationPanel(Reach reach, BasinModel model) {
        super(reach, model);
        // Throws ClassCastException when the reach's channel loss is not a percolation loss.
        loss = (PercolationLoss) reach.getChannelLoss();
        createComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        return rateField.isModified();
    }

    @Override
    public void release() {
        super.release();
        loss = null;
    }

    @Override
    public void createComponents() {
        super.createComponents();
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        JLabel nameTitle = new JLabel(Messages.getString("Element_Name_L"));
        nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameTitle.setToolTipText(Messages.getString("Element_Name_TT"));
        nameTitle.setFont(boldFont);
        elementNameLabel = new JLabel(element.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);

        JLabel rateLabel = new JLabel(Messages.getString("HCP_Rate_L")
                .concat(" (" + loss.getRateSpec().getUnits() + ")"));
        rateLabel.setToolTipText(Messages.getString("HCP_Rate_TT"));
        rateField = new ValueField("", DataTypes.BLOCK_14.getSize());
        // Safe to call before layout because it only needs rateField, created just above.
        refresh();

        // Three rows: header, element name and rate.
        TableLayout layout = new TableLayout(3, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(headerLeft);
        add(headerCenter);
        add(nameTitle);
        add(elementNameLabel);
        add(rateLabel);
        add(rateField);

        // The rate can only be edited when the model permits saving.
        rateField.setEnabled(model.savePermitted());
    }

    @Override
    public void refresh() {
        // An undefined rate shows as an empty field.
        rateField.setInitialText(loss.getRateSpec().isDefined() ? loss.getRateSpec().toString() : "");
    }

    /** Stores the entered rate in the percolation loss; false when the text is rejected. */
    @Override
    public boolean applyChanges() {
        // A code of zero means the text was accepted; only then does refresh rewrite the field
        // from the stored rate, so a rejected entry stays visible for correction.
        int code = loss.setParameter(rateField.getText());
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
