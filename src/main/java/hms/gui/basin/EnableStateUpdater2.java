package hms.gui.basin;

/**
 * This thin thread disables or re-enables all components in an extended panel.
 *
 */
class EnableStateUpdater2 implements Runnable
{
    // Member variables
    final ExtendedPanel owner;
    /**
     * This flag alone decides which branch runs.
     */
    private final boolean enabled;


    /** Constructor */
    EnableStateUpdater2(ExtendedPanel e,boolean b)
    {
        owner = e;
        enabled = b;
    }


    /** Run method */
    @Override
    public void run()
    {
        // methodSelector is always updated; the other fields change only for whichever models are
        // not null.
        if (enabled)
        {
            owner.methodSelector.setEnabled(true);

            // Seven field and option pairs are enabled here, except that seventhField has no
            // option.
            if (owner.primaryModel != null)
            {
                // Enabled
                owner.firstField.setEnabled(true);
                owner.firstOption.setEnabled(true);
                owner.secondField.setEnabled(true);
                owner.secondOption.setEnabled(true);
                owner.thirdField.setEnabled(true);
                owner.thirdOption.setEnabled(true);
                owner.fourthField.setEnabled(true);
                owner.fourthOption.setEnabled(true);
                owner.fifthField.setEnabled(true);
                owner.fifthOption.setEnabled(true);
                owner.sixthField.setEnabled(true);
                owner.sixthOption.setEnabled(true);
                owner.seventhField.setEnabled(true);
                // A choice with fewer than two entries stays disabled
                if (owner.choiceCombo.getModel().getSize() < 2)
                {
                    owner.choiceCombo.setEnabled(false);
                    owner.choiceOption.setEnabled(false);
                }
                else
                {
                    owner.choiceCombo.setEnabled(true);
                    owner.choiceOption.setEnabled(true);
                }
            }

            // With both models present, the shared fields are set twice with the same result, and
            // the secondary pair is added.
            if (owner.secondaryModel != null)
            {
                // Enabled
                owner.firstField.setEnabled(true);
                owner.firstOption.setEnabled(true);
                owner.secondField.setEnabled(true);
                owner.secondOption.setEnabled(true);
                owner.thirdField.setEnabled(true);
                owner.thirdOption.setEnabled(true);
                owner.fourthField.setEnabled(true);
                owner.fourthOption.setEnabled(true);
                owner.fifthField.setEnabled(true);
                owner.fifthOption.setEnabled(true);
                owner.sixthField.setEnabled(true);
                owner.sixthOption.setEnabled(true);
                owner.seventhField.setEnabled(true);
                // This applies the same rule of fewer than two entries as for the primary model.
                if (owner.choiceCombo.getModel().getSize() < 2)
                {
                    owner.choiceCombo.setEnabled(false);
                    owner.choiceOption.setEnabled(false);
                }
                else
                {
                    owner.choiceCombo.setEnabled(true);
                    owner.choiceOption.setEnabled(true);
                }
                owner.secondaryField.setEnabled(true);
                owner.secondaryOption.setEnabled(true);
            }
        }
        else
        {
            // When disabling, choiceCombo is always turned off whatever its size.
            owner.methodSelector.setEnabled(false);

            if (owner.primaryModel != null)
            {
                // Disabled
                owner.firstField.setEnabled(false);
                owner.firstOption.setEnabled(false);
                owner.secondField.setEnabled(false);
                owner.secondOption.setEnabled(false);
                owner.thirdField.setEnabled(false);
                owner.thirdOption.setEnabled(false);
                owner.fourthField.setEnabled(false);
                owner.fourthOption.setEnabled(false);
                owner.fifthField.setEnabled(false);
                owner.fifthOption.setEnabled(false);
                owner.sixthField.setEnabled(false);
                owner.sixthOption.setEnabled(false);
                owner.seventhField.setEnabled(false);
                // choiceCombo and choiceOption are included, so none of the primary fields can be
                // edited.
                owner.choiceCombo.setEnabled(false);
                owner.choiceOption.setEnabled(false);
            }

            if (owner.secondaryModel != null)
            {
                // Disabled
                owner.firstField.setEnabled(false);
                owner.firstOption.setEnabled(false);
                owner.secondField.setEnabled(false);
                owner.secondOption.setEnabled(false);
                owner.thirdField.setEnabled(false);
                owner.thirdOption.setEnabled(false);
                owner.fourthField.setEnabled(false);
                owner.fourthOption.setEnabled(false);
                owner.fifthField.setEnabled(false);
                owner.fifthOption.setEnabled(false);
                owner.sixthField.setEnabled(false);
                owner.sixthOption.setEnabled(false);
                owner.seventhField.setEnabled(false);
                owner.choiceCombo.setEnabled(false);
                owner.choiceOption.setEnabled(false);
                owner.secondaryField.setEnabled(false);
                owner.secondaryOption.setEnabled(false);
            }
        }
    }
}
