/*
 * Runnable that switches a GageEditorPanel's editing controls on or off in one pass, and does
 * nothing once the owner is closed. Enabling is conditional for the combo boxes: each is enabled
 * only when its model holds more than one entry, and the first and second combos bring their
 * buttons along. Disabling turns every listed control off.
 */
package hms.gui.basin;

class SetControlsEnabled implements Runnable {
    final GageEditorPanel owner;
    /**
     * true enables the controls, false disables them.
     */
    private final boolean enabled;

    SetControlsEnabled(GageEditorPanel latestOwner, boolean latestEnabled) {
        owner = latestOwner;
        enabled = latestEnabled;
    }

    @Override
	public void run() {
        // A closed panel is left untouched.
        if (owner.closed) {
            return;
        }
        if (enabled) {
            // If any control is null, the NullPointerException stops the pass at that point and is
            // swallowed, so the controls after it keep their previous state.
            try {
                owner.nameField.setEnabled(true);
                owner.nameButton.setEnabled(true);
                        
                owner.descriptionField.setEnabled(true);
                owner.descriptionButton.setEnabled(true);

                // A combo with zero or one entry stays disabled along with its button. For
                // example, a model of size 1 disables both, and a model of size 3 enables both.
                if (owner.firstCombo.getModel().getSize() > 1) {
                    owner.firstCombo.setEnabled(true);
                    owner.firstButton.setEnabled(true);
                }
                else {
                    owner.firstCombo.setEnabled(false);
                    owner.firstButton.setEnabled(false);
                }

                if (owner.secondCombo.getModel().getSize() > 1) {
                    owner.secondCombo.setEnabled(true);
                    owner.secondButton.setEnabled(true);
                }
                else {
                    owner.secondCombo.setEnabled(false);
                    owner.secondButton.setEnabled(false);
                }

                owner.latitudeField.setEnabled(true);
                owner.latitudeUnits.setEnabled(true);
                owner.longitudeField.setEnabled(true);
                owner.longitudeUnits.setEnabled(true);
                owner.elevationField.setEnabled(true);
                owner.elevationUnits.setEnabled(true);

                owner.referenceButton.setEnabled(true);

                owner.headerField.setEnabled(true);
                        
                owner.slider.setEnabled(true);

                // The type, x, y and z combos follow the same size rule but have no paired button.
                if (owner.typeCombo.getModel().getSize() > 1) {
                    owner.typeCombo.setEnabled(true);
                }
                else {
                    owner.typeCombo.setEnabled(false);
                }

                if (owner.xCombo.getModel().getSize() > 1) {
                    owner.xCombo.setEnabled(true);                            
                }
                else {
                    owner.xCombo.setEnabled(false);
                }

                if (owner.yCombo.getModel().getSize() > 1) {
                    owner.yCombo.setEnabled(true);
                }
                else {
                    owner.yCombo.setEnabled(false);
                }

                if (owner.zCombo.getModel().getSize() > 1) {
                    owner.zCombo.setEnabled(true);
                }
                else {
                    owner.zCombo.setEnabled(false);
                }
            }
            catch (NullPointerException ignoreIt) {
            }
        }
        else {
            // Disabling ignores combo sizes and turns off every control listed.
            try {
                owner.nameField.setEnabled(false);
                owner.nameButton.setEnabled(false);
                        
                owner.descriptionField.setEnabled(false);
                owner.descriptionButton.setEnabled(false);

                owner.firstCombo.setEnabled(false);
                owner.firstButton.setEnabled(false);      
                        
                owner.secondCombo.setEnabled(false);
                owner.secondButton.setEnabled(false);

                owner.latitudeField.setEnabled(false);
                owner.latitudeUnits.setEnabled(false);
                owner.longitudeField.setEnabled(false);
                owner.longitudeUnits.setEnabled(false);
                owner.elevationField.setEnabled(false);
                owner.elevationUnits.setEnabled(false);
                        
                owner.referenceButton.setEnabled(false);
                        
                owner.headerField.setEnabled(false);
                        
                owner.slider.setEnabled(false);
                        
                owner.typeCombo.setEnabled(false);
                owner.xCombo.setEnabled(false);
                owner.yCombo.setEnabled(false);
                owner.zCombo.setEnabled(false);
            }
            catch (NullPointerException ignoreIt) {
            }
        }
    }

}
