/*
 * Runnable that shows or hides a GageEditorPanel's header label, header field, header button and
 * slider together, setting all four to the same visibility.
 */
package hms.gui.basin;

class VisibilityUpdater2 implements Runnable {
    final GageEditorPanel owner;
    private final boolean visible;

    VisibilityUpdater2(GageEditorPanel latestOwner, boolean latestVisible) {
        owner = latestOwner;
        visible = latestVisible;
    }

    @Override
	public void run() {
        // true shows the four components, and false hides them.
        if (visible) {
            owner.headerLabel.setVisible(true);
            owner.headerField.setVisible(true);
            owner.headerButton.setVisible(true);
            owner.slider.setVisible(true);
        }
        else {
            owner.headerLabel.setVisible(false);
            owner.headerField.setVisible(false);
            owner.headerButton.setVisible(false);
            owner.slider.setVisible(false);
        }
    }

}
