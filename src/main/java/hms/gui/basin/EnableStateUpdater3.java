/*
 * Runnable that switches an ElementEditor's reference-flow fields and observed-data selectors on
 * or off together. When enabling, each combo and its button are enabled only if the combo holds
 * more than one item, and the ratio field and the pool and swe pairs are skipped when null. When
 * disabling, every control that is present is turned off without looking at the models.
 */
package hms.gui.basin;

class EnableStateUpdater3 implements Runnable
{
	final ElementEditor owner;
	/** true or false */
	private final boolean enable;

	EnableStateUpdater3(ElementEditor owner, boolean enable)
	{
		this.owner = owner;
		this.enable = enable;
	}


	/** enables or disables stuff */
	@Override
	public void run()
	{
		if(enable)
		{
			if(owner.ratioField != null) owner.ratioField.setEnabled(true);
			owner.refQField.setEnabled(true);
			owner.refLField.setEnabled(true);

			// More than one item means at least one entry beyond the first. A combo with a single
			// item, which is what the gage updaters in this package leave when the gage list is
			// empty, is disabled along with its button.
			if(owner.observedFlowCombo.getModel().getSize() > 1)
			{
				owner.observedFlowCombo.setEnabled(true);
				owner.observedFlowButton.setEnabled(true);
			}
			else
			{
				owner.observedFlowCombo.setEnabled(false);
				owner.observedFlowButton.setEnabled(false);
			}

			if(owner.observedStageCombo.getModel().getSize() > 1)
			{
				owner.observedStageCombo.setEnabled(true);
				owner.observedStageButton.setEnabled(true);
			}
			else
			{
				owner.observedStageCombo.setEnabled(false);
				owner.observedStageButton.setEnabled(false);
			}

			if(owner.observedSedimentCombo.getModel().getSize() > 1)
			{
				owner.observedSedimentCombo.setEnabled(true);
				owner.observedSedimentButton.setEnabled(true);
			}
			else
			{
				owner.observedSedimentCombo.setEnabled(false);
				owner.observedSedimentButton.setEnabled(false);
			}

			// The pool and swe combos may be null, so each pair is checked before use; the flow,
			// stage, sediment and edf pairs are used without a check.
			if(owner.observedPoolCombo != null)
			{
				if(owner.observedPoolCombo.getModel().getSize() > 1)
				{
					owner.observedPoolCombo.setEnabled(true);
					owner.observedPoolButton.setEnabled(true);
				}
				else
				{
					owner.observedPoolCombo.setEnabled(false);
					owner.observedPoolButton.setEnabled(false);
				}
			}

			if(owner.observedSweCombo != null)
			{
				if(owner.observedSweCombo.getModel().getSize() > 1)
				{
					owner.observedSweCombo.setEnabled(true);
					owner.observedSweButton.setEnabled(true);
				}
				else
				{
					owner.observedSweCombo.setEnabled(false);
					owner.observedSweButton.setEnabled(false);
				}
			}

			if(owner.edfCombo.getModel().getSize() > 1)
			{
				owner.edfCombo.setEnabled(true);
				owner.edfButton.setEnabled(true);
			}
			else
			{
				owner.edfCombo.setEnabled(false);
				owner.edfButton.setEnabled(false);
			}
		}
		else
		{
			// The disable branch turns controls off without checking model sizes, still skipping
			// the null ratio field, pool pair and swe pair.
			if(owner.ratioField != null) owner.ratioField.setEnabled(false);
			owner.refQField.setEnabled(false);
			owner.refLField.setEnabled(false);

			owner.observedFlowCombo.setEnabled(false);
			owner.observedFlowButton.setEnabled(false);

			owner.observedStageCombo.setEnabled(false);
			owner.observedStageButton.setEnabled(false);

			owner.observedSedimentCombo.setEnabled(false);
			owner.observedSedimentButton.setEnabled(false);

			if(owner.observedPoolCombo != null)
			{
				owner.observedPoolCombo.setEnabled(false);
				owner.observedPoolButton.setEnabled(false);
			}

			if(owner.observedSweCombo != null)
			{
				owner.observedSweCombo.setEnabled(false);
				owner.observedSweButton.setEnabled(false);
			}

			owner.edfCombo.setEnabled(false);
			owner.edfButton.setEnabled(false);
		}
	}
}
