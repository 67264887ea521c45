package hms.gui.basin;

/**
 * Runnable that sets manningField's baseline text unless the panel has closed.
 */
class CoefTextUpdater implements Runnable {
    final KwCollectPanel owner;

    private final String text;

    CoefTextUpdater(KwCollectPanel billabongPanel, String newText) {
        super();
        this.owner = billabongPanel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.manningField.setBaseline(this.text);
    }
}
