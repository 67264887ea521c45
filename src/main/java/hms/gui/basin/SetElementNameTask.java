/*
 * Event-thread task that shows a new element name in UnitHydrographPanel's name label, unless the
 * panel has been released.
 */
package hms.gui.basin;

class SetElementNameTask implements Runnable {
    final UnitHydrographPanel owner;

    private final String text;

    SetElementNameTask(UnitHydrographPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (!this.owner.released) {
            this.owner.nameLabel.setText(this.text);
        }
    }
}
