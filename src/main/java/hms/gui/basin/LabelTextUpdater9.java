/*
 * A Swing-thread task that writes a given text into a KwCollectPanel's name label, doing nothing
 * if that panel is already closed.
 */
package hms.gui.basin;

class LabelTextUpdater9 implements Runnable {
    final KwCollectPanel owner;

    private final String text;

    LabelTextUpdater9(KwCollectPanel owner, String newText) {
        super();
        this.owner = owner;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.nameLabel.setText(this.text);
    }
}
