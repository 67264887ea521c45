/*
 * Rebuilds the surface storage and capacity field titles so each shows its current units, then
 * lays out and repaints the panel; SurfacePanel.updateLabels queues it on the event thread.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * A runnable that updates the surface labels with the appropriate units.
 */

class SurfaceLabelRefresher implements Runnable {

    SurfaceLabelRefresher(SurfacePanel panel) {
		owner = panel;
	}

	public void run() {
            String surfaceLabel;
            String label = Messages.get("USM_Surface_L");
            // Units come from the surface as it is when run; with no active surface the title is
            // the bare label followed by " ()".
            if (owner.surface != null && owner.surface.isActive()) {
                String units = owner.surface.getStorage().getUnits();
                surfaceLabel = label.concat(" ("+units+")");
            } else
                surfaceLabel = label.concat(" ()");

            owner.surfaceTitle.setLabelText(surfaceLabel);
            String maxSurfaceLabel;
            label = Messages.get("USM_MaxSurface_L");
            if (owner.surface != null && owner.surface.isActive()) {
                String units = owner.surface.getCapacityParameter().getUnits();
                maxSurfaceLabel = label.concat(" ("+units+")");
            } else
                maxSurfaceLabel = label.concat(" ()");

            owner.maxSurfaceTitle.setLabelText(maxSurfaceLabel);
            // Invalidating then validating recomputes the layout, since new title text can change
            // the column widths.
            owner.invalidate();
            owner.validate();
            owner.repaint();
        }
    

    private final SurfacePanel owner;
}

/* SurfaceLabelRefresher */
