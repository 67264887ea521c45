package hms.gui.basin;

/**
 * Shows the January parameter values when no monthly distribution is set.
 */
class MonthlyValuesUpdate implements Runnable {
    final UncertaintyParmPanel editor;

    private final String value;
    private final String unit;

    MonthlyValuesUpdate(UncertaintyParmPanel editor, String value, String unit) {
        this.editor = editor;
        this.value = value;
        this.unit = unit;
    }

    @Override
    public void run() {
        this.editor.monthlyField24.setInitialText(this.value);
        this.editor.monthlyField25.setInitialText(this.unit);
    }
}
