/*
 * A Swing-thread task that writes precomputed text into a BaseflowPanel's layer-1 coefficient
 * field, unless the panel is closed.
 */
package hms.gui.basin;

class LayerCoefUpdater implements Runnable {
    final BaseflowPanel owner;

    private final String text;

    LayerCoefUpdater(BaseflowPanel owner, String newText) {
        super();
        this.owner = owner;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.layer1CoefField.setSavedText(this.text);
    }
}
