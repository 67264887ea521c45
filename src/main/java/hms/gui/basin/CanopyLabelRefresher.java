package hms.gui.basin;

import hms.Messages;

/**
 * A runnable that updates the text of the Canopy storage and capacity labels
 * from the current canopy model. The Storage and Capacity labels
 * are updated if the units change.
 */

class CanopyLabelRefresher implements Runnable {

    CanopyLabelRefresher(CanopyEditor canopyEditor) {
    	owner = canopyEditor;
	}

	/**
	 * Both labels are rebuilt from the canopy's current parameters. With no canopy, or an inactive
	 * one, each label ends in empty parentheses " ()".
	 */
	public void run() {
            String canopyLabel;
            String msgValue = Messages.get("CSM_Canopy_L");
            if (owner.canopy != null && owner.canopy.isActive()) {
                String units = owner.canopy.getInitialStorageValue().getUnits();
                canopyLabel = msgValue.concat(" ("+units+")");
            } else
                canopyLabel = msgValue.concat(" ()");
            owner.canopyLabel.setLabelText(canopyLabel);

            String maxCanopyLabel;
            msgValue = Messages.get("CSM_MaxCanopy_L");
            if (owner.canopy != null && owner.canopy.isActive()) {
                String units = owner.canopy.getCapacityValue().getUnits();
                maxCanopyLabel = msgValue.concat(" ("+units+")");
            } else
                maxCanopyLabel = msgValue.concat(" ()");
            owner.maxCanopyLabel.setLabelText(maxCanopyLabel);

            // Label widths change with the units text, so the panel is laid out again before
            // repainting.
            owner.invalidate();
            owner.validate();
            owner.repaint();
        }
    

private final CanopyEditor owner;
}

/* CanopyLabelRefresher */
