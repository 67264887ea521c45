package hms.gui.basin;

/**
 * Loads a Normal monthly distribution into the editor. Selection and original values are both set,
 * so the loaded data counts as the unedited state.
 */
class MonthlyNormalUpdate implements Runnable {
    final UncertaintyParmPanel editor;

    private final String value;
    private final String unit;

    MonthlyNormalUpdate(UncertaintyParmPanel editor, String value, String unit) {
        this.editor = editor;
        this.value = value;
        this.unit = unit;
    }

    @Override
    public void run() {
        this.editor.monthlyDistributionCombo.setSelectedItem(hms.Messages.getString("UncertaintyParm_Monthly_Normal"));
        this.editor.monthlyDistributionCombo.setSavedItem(hms.Messages.getString("UncertaintyParm_Monthly_Normal"));
        this.editor.monthlyField24.setSavedText(this.value);
        this.editor.monthlyField25.setSavedText(this.unit);
        this.editor.updateDistributionColumns();
        this.editor.fillMonthlyParameters();
    }
}
