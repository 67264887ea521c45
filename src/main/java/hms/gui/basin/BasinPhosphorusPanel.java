/*
 * Editor panel for a basin's phosphorus water-quality parameters: six value fields bound to the
 * AquaticProperties taken from the basin's compute settings, plus a bold name row. Two listeners
 * feed model changes back in: basin events reach setNameText and the benthos updaters, and
 * parameter events reach the update*Text methods. Each update reads the model value on the calling
 * thread and posts a small Runnable through SwingUtilities.invokeLater, and most of those
 * runnables check closed before touching a field. applyChanges writes every field back into the
 * model, and release detaches both listeners and marks the panel closed.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.data.DataTypes;

public class BasinPhosphorusPanel extends EditorPanel {
    /**
     * basin and quality both become null in release, so any method that reads them must run before
     * release.
     */
    protected BasinModel basin;
    protected AquaticProperties quality;
    protected JLabel nameLabel;
    protected ValueField phosphorusField;
    protected ValueField correctionField;
    protected ValueField benthosField;
    protected FieldLabel benthosLabel;
    protected ValueField benthosCorrectionField;
    protected ValueField settlingField;
    protected ValueField settlingCorrectionField;
    /**
     * Both listener references are kept so that release and applyChanges can detach them; each is
     * null once detached.
     */
    private BasinPanelListener2 basinListener;
    private PhosphorusQualityListener qualityListener;

    /**
     * basin and quality must be set before buildLayout, which reads the basin name and every
     * parameter value to fill the initial labels and fields.
     */
    public BasinPhosphorusPanel(BasinModel model) {
        this.basin = model;
        // The panel is passed twice, as owner and as the target that receives the callbacks.
        this.basinListener = new BasinPanelListener2(this, model, this);
        this.quality = model.getComputeSettings().getAquaticProperties();
        this.qualityListener = new PhosphorusQualityListener(this, this.quality, this);
        buildLayout();
    }

    @Override // hms.gui.basin.EditorPanel
    public boolean accept(ChangeFlags flags) {
        if (flags.has(ChangeFlags.UNSAVED_CHANGES) && (this.phosphorusField.isModified() || this.correctionField.isModified() || this.benthosField.isModified() || this.benthosCorrectionField.isModified() || this.settlingField.isModified() || this.settlingCorrectionField.isModified())) {
            return true;
        }
        return false;
    }

    @Override // hms.gui.basin.EditorPanel
    public void release() {
        if (this.basinListener != null) {
            this.basinListener.detach();
            this.basinListener = null;
        }
        if (this.qualityListener != null) {
            this.qualityListener.detach();
            this.qualityListener = null;
        }
        this.basin = null;
        this.quality = null;
        this.closed = true;
    }

    /**
     * Builds a 7-row, 2-column grid: the name row, then six label/field pairs in the order
     * phosphorus, its temperature correction, benthos, its correction, settling and its
     * correction. Units from beta4, sigma2 and sigma5 are appended in parentheses to their labels.
     * Every field gets the BLOCK_14 size.
     */
    public void buildLayout() {
        JLabel mTemp = new JLabel(Messages.getString("Basin_Name_L"));
        // 4 is SwingConstants.RIGHT.
        mTemp.setHorizontalTextPosition(4);
        mTemp.setToolTipText(Messages.getString("Basin_Name_TT"));
        Font mTemplate = getFont();
        // Style 1 is Font.BOLD; the header font keeps the panel font's name and size.
        Font mHeader = new Font(mTemplate.getName(), 1, mTemplate.getSize());
        mTemp.setFont(mHeader);
        this.nameLabel = new JLabel(this.basin.name());
        // 10 is SwingConstants.LEADING.
        this.nameLabel.setHorizontalAlignment(10);
        this.nameLabel.setFont(mHeader);
        String mLabel = Messages.getString("BasinPhosphorus_Beta4_L");
        FieldLabel betaLabel = new FieldLabel(mLabel.concat(" (" + this.quality.getBeta4().getUnits() + ")"), true);
        betaLabel.setToolTipText(Messages.getString("BasinPhosphorus_Beta4_TT"));
        // An undefined parameter shows as an empty field rather than its toString text, the same
        // rule the update*Text methods apply later.
        if (this.quality.getBeta4().isDefined()) {
            this.phosphorusField = new ValueField(this.quality.getBeta4().toString(), DataTypes.BLOCK_14.getSize());
        } else {
            this.phosphorusField = new ValueField("", DataTypes.BLOCK_14.getSize());
        }
        FieldLabel correctionLabel = new FieldLabel(Messages.getString("BasinPhosphorus_BetaCorrect4_L"), true);
        correctionLabel.setToolTipText(Messages.getString("BasinPhosphorus_BetaCorrect4_TT"));
        if (this.quality.getBetaTemperatureCorrect4().isDefined()) {
            this.correctionField = new ValueField(this.quality.getBetaTemperatureCorrect4().toString(), DataTypes.BLOCK_14.getSize());
        } else {
            this.correctionField = new ValueField("", DataTypes.BLOCK_14.getSize());
        }
        String mLabel2 = Messages.getString("BasinPhosphorus_BenthosPhosphorus_L");
        this.benthosLabel = new FieldLabel(mLabel2.concat(" (" + this.quality.getSigma2().getUnits() + ")"), true);
        this.benthosLabel.setToolTipText(Messages.getString("BasinPhosphorus_BenthosPhosphorus_TT"));
        if (this.quality.getSigma2().isDefined()) {
            this.benthosField = new ValueField(this.quality.getSigma2().toString(), DataTypes.BLOCK_14.getSize());
        } else {
            this.benthosField = new ValueField("", DataTypes.BLOCK_14.getSize());
        }
        FieldLabel correctLabel = new FieldLabel(Messages.getString("BasinPhosphorus_BenthosPhosCorrect_L"), true);
        correctLabel.setToolTipText(Messages.getString("BasinPhosphorus_BenthosPhosCorrect_TT"));
        if (this.quality.getSigmaTemperatureCorrect2().isDefined()) {
            this.benthosCorrectionField = new ValueField(this.quality.getSigmaTemperatureCorrect2().toString(), DataTypes.BLOCK_14.getSize());
        } else {
            this.benthosCorrectionField = new ValueField("", DataTypes.BLOCK_14.getSize());
        }
        String mLabel3 = Messages.getString("BasinPhosphorus_OrganicPhosSettling_L");
        FieldLabel settlingLabel = new FieldLabel(mLabel3.concat(" (" + this.quality.getSigma5().getUnits() + ")"), true);
        settlingLabel.setToolTipText(Messages.getString("BasinPhosphorus_OrganicPhosSettling_TT"));
        if (this.quality.getSigma5().isDefined()) {
            this.settlingField = new ValueField(this.quality.getSigma5().toString(), DataTypes.BLOCK_14.getSize());
        } else {
            this.settlingField = new ValueField("", DataTypes.BLOCK_14.getSize());
        }
        FieldLabel settlingCorrectLabel = new FieldLabel(Messages.getString("BasinPhosphorus_PSettlingCorrect_L"), true);
        settlingCorrectLabel.setToolTipText(Messages.getString("BasinPhosphorus_PSettlingCorrect_TT"));
        if (this.quality.getSigmaTemperatureCorrect5().isDefined()) {
            this.settlingCorrectionField = new ValueField(this.quality.getSigmaTemperatureCorrect5().toString(), DataTypes.BLOCK_14.getSize());
        } else {
            this.settlingCorrectionField = new ValueField("", DataTypes.BLOCK_14.getSize());
        }
        TableLayout mLayout = new TableLayout(7, 2, TableLayout.DEFAULT, TableLayout.DEFAULT, 3, 0);
        mLayout.setRowHeight(0, 0.75d);
        mLayout.setRowHeight(1, 0.5d);
        mLayout.setColumnAlignment(0, TableLayout.LEFT);
        mLayout.setColumnAlignment(1, TableLayout.FILL);
        mLayout.setRowHeight(0, TableLayout.DEFAULT);
        mLayout.setRowHeight(1, TableLayout.DEFAULT);
        mLayout.setRowHeight(2, TableLayout.DEFAULT);
        mLayout.setRowHeight(3, TableLayout.DEFAULT);
        mLayout.setRowHeight(4, TableLayout.DEFAULT);
        mLayout.setRowHeight(5, TableLayout.DEFAULT);
        mLayout.setRowHeight(6, TableLayout.DEFAULT);
        mLayout.setMargins(12, 4, 4, 4);
        mLayout.setVerticalGap(2);
        mLayout.setHorizontalGap(4);
        mLayout.setCellAlignment(0, 0, TableLayout.LEFT);
        mLayout.setCellAlignment(1, 0, TableLayout.LEFT);
        mLayout.setCellAlignment(2, 0, TableLayout.LEFT);
        mLayout.setCellAlignment(3, 0, TableLayout.LEFT);
        mLayout.setCellAlignment(4, 0, TableLayout.LEFT);
        mLayout.setCellAlignment(5, 0, TableLayout.LEFT);
        mLayout.setCellAlignment(6, 0, TableLayout.LEFT);
        mLayout.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
        mLayout.setCellHorizontalAlignment(0, 0, TableLayout.LEFT);
        mLayout.setColumnWidth(0, 0.0d);
        mLayout.setColumnWidth(1, 1.0d);
        setLayout(mLayout);
        // Components are added as label/value pairs, fourteen in all, one pair for each of the
        // seven rows in the order the rows are described above.
        add(mTemp);
        add(this.nameLabel);
        add(betaLabel);
        add(this.phosphorusField);
        add(correctionLabel);
        add(this.correctionField);
        add(this.benthosLabel);
        add(this.benthosField);
        add(correctLabel);
        add(this.benthosCorrectionField);
        add(settlingLabel);
        add(this.settlingField);
        add(settlingCorrectLabel);
        add(this.settlingCorrectionField);
        // The enabled state follows savePermitted, so for a basin that cannot be saved the fields
        // start disabled.
        setFieldsEnabled(true);
    }

    @Override // hms.gui.basin.EditorPanel
    public void refresh() {
        updatePhosphorusText();
        updateCorrectionText();
        updateBenthosText();
        updateSettlingText();
        updateBenthosCorrectionText();
        updateSettlingCorrectionText();
    }

    @Override // hms.gui.basin.EditorPanel
    public boolean applyChanges() {
        if (this.qualityListener != null) {
            this.qualityListener.detach();
            this.qualityListener = null;
        }
        boolean valid = true;
        String mResult = this.benthosField.getText();
        int cc = this.quality.setSigma2(mResult);
        String mResult2 = this.settlingField.getText();
        int cc2 = this.quality.setSigma5(mResult2);
        String mResult3 = this.benthosCorrectionField.getText();
        int cc3 = this.quality.setSigmaTemperatureCorrect2(mResult3);
        String mResult4 = this.settlingCorrectionField.getText();
        int cc4 = this.quality.setSigmaTemperatureCorrect5(mResult4);
        String mResult5 = this.phosphorusField.getText();
        int cc5 = this.quality.setBeta4(mResult5);
        String mResult6 = this.correctionField.getText();
        int cc6 = this.quality.setBetaTemperatureCorrect4(mResult6);
        if (cc != 0 || cc2 != 0 || cc3 != 0 || cc4 != 0) {
            valid = false;
        }
        if (cc5 != 0 || cc6 != 0) {
            valid = false;
        }
        // A fresh listener is attached because the detached one has lost its target.
        this.qualityListener = new PhosphorusQualityListener(this, this.quality, this);
        return valid;
    }

    /**
     * The label change is deferred through invokeLater so it happens on the event dispatch thread;
     * the runnable skips it once the panel is closed.
     */
    public void setNameText(String mTemp) {
        SwingUtilities.invokeLater(new NameTextUpdater6(this, mTemp));
    }

    /**
     * The text is built now, on the calling thread, and only the Swing write is deferred; an
     * undefined beta4 becomes an empty string. This method is called by refresh and by
     * PhosphorusQualityListener.onEventM.
     */
    final void updatePhosphorusText() {
        String mTemp;
        if (this.quality.getBeta4().isDefined()) {
            mTemp = this.quality.getBeta4().toString();
        } else {
            mTemp = "";
        }
        SwingUtilities.invokeLater(new PhosphorusTextUpdater(this, mTemp));
    }

    /**
     * Same pattern as updatePhosphorusText, for the beta4 temperature correction; it is driven by
     * onEventN.
     */
    final void updateCorrectionText() {
        String mTemp;
        if (this.quality.getBetaTemperatureCorrect4().isDefined()) {
            mTemp = this.quality.getBetaTemperatureCorrect4().toString();
        } else {
            mTemp = "";
        }
        SwingUtilities.invokeLater(new CorrectionTextUpdater(this, mTemp));
    }

    /**
     * Same pattern, for sigma2. It is driven by onEventO and also by BasinPanelListener2 when the
     * basin count changes.
     */
    final void updateBenthosText() {
        String mTemp;
        if (this.quality.getSigma2().isDefined()) {
            mTemp = this.quality.getSigma2().toString();
        } else {
            mTemp = "";
        }
        SwingUtilities.invokeLater(new BenthosTextUpdater(this, mTemp));
    }

    /**
     * Same pattern, for sigma5; it is driven by onEventP.
     */
    final void updateSettlingText() {
        String mTemp;
        if (this.quality.getSigma5().isDefined()) {
            mTemp = this.quality.getSigma5().toString();
        } else {
            mTemp = "";
        }
        SwingUtilities.invokeLater(new SettlingTextUpdater(this, mTemp));
    }

    /**
     * Same pattern, for the sigma2 temperature correction; it is driven by onEventQ2.
     */
    final void updateBenthosCorrectionText() {
        String mTemp;
        if (this.quality.getSigmaTemperatureCorrect2().isDefined()) {
            mTemp = this.quality.getSigmaTemperatureCorrect2().toString();
        } else {
            mTemp = "";
        }
        SwingUtilities.invokeLater(new BenthosCorrectionTextUpdater(this, mTemp));
    }

    /**
     * Same pattern, for the sigma5 temperature correction; it is driven by onEventR2.
     */
    final void updateSettlingCorrectionText() {
        String mTemp;
        if (this.quality.getSigmaTemperatureCorrect5().isDefined()) {
            mTemp = this.quality.getSigmaTemperatureCorrect5().toString();
        } else {
            mTemp = "";
        }
        SwingUtilities.invokeLater(new SettlingCorrectionTextUpdater(this, mTemp));
    }

    /**
     * With true, the state is applied directly on the calling thread: all six fields are enabled
     * only when the basin permits saving, and disabled otherwise. With false, the work is deferred
     * to FieldsEnabledUpdater3, which is handed the savePermitted result read here.
     */
    public void setFieldsEnabled(boolean enabled) {
        boolean savePermitted = this.basin.savePermitted();
        if (enabled) {
            if (savePermitted) {
                this.phosphorusField.setEnabled(true);
                this.correctionField.setEnabled(true);
                this.benthosField.setEnabled(true);
                this.settlingField.setEnabled(true);
                this.benthosCorrectionField.setEnabled(true);
                this.settlingCorrectionField.setEnabled(true);
                return;
            }
            this.phosphorusField.setEnabled(false);
            this.correctionField.setEnabled(false);
            this.benthosField.setEnabled(false);
            this.settlingField.setEnabled(false);
            this.benthosCorrectionField.setEnabled(false);
            this.settlingCorrectionField.setEnabled(false);
            return;
        }
        SwingUtilities.invokeLater(new FieldsEnabledUpdater3(this, savePermitted));
    }

    /**
     * The runnable reads sigma2's units when it runs, not when it is queued, so the label shows
     * the units current at that moment.
     */
    final void updateBenthosLabel() {
        SwingUtilities.invokeLater(new BenthosLabelUpdater2(this));
    }
}
