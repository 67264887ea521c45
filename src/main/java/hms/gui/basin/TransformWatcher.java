/*
 * Relays kinematic wave transform events to a collection panel: an index change refreshes the
 * target only when it matches the owner's index, and an enabled change updates the target's
 * enabled state and shape combo.
 */
package hms.gui.basin;

import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformObserver;

class TransformWatcher extends TransformObserver {

	private KwCollectPanel target;
	final KwCollectPanel owner;

	public TransformWatcher(KwCollectPanel p, KwCollectPanel target, KinematicWaveTransform m) {
		super(m);
		this.owner = p;
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		this.target = null;
	}

	@Override
	public void onIndexChanged(int index) {
		// After detach the target is null, so a late callback throws here and the catch turns it
		// into a no-op.
		try {
			if (index == this.owner.index) this.target.refresh();
		} catch (NullPointerException npe) {
			// target already released during teardown
		}
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		try {
			this.target.updateEnabledState(false);
			this.target.syncShapeCombo(false);
		} catch (NullPointerException npe) {
			// target already released during teardown
		}
	}
}
