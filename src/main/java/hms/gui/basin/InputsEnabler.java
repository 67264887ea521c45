/*
 * Runnable that the panel's setInputsEnabled queues on the Swing event thread when its argument is
 * false. When run, it enables or disables all twelve month value fields of the panel at once. The
 * choice follows the save permission the panel read when it created the task.
 */
package hms.gui.basin;

class InputsEnabler
        implements Runnable
{
    /**
     * The save permission as read when the task was created; a change to the basin's permission
     * before the task runs is not seen here.
     */
    private final boolean enabled;
    final BaseflowPanel2 owner;


    InputsEnabler(BaseflowPanel2 owner, boolean b)
    {
        this.owner = owner;
        enabled = b;
    } //constructor


    @Override
    public void run()
    {
        // True enables every month field and false disables all of them; the labels are left as
        // they are.
        if (enabled)
        {
            //labels are always enabled
            owner.janValue.setEnabled(true);
            owner.febValue.setEnabled(true);
            owner.marValue.setEnabled(true);
            owner.aprValue.setEnabled(true);
            owner.mayValue.setEnabled(true);
            owner.junValue.setEnabled(true);
            owner.julValue.setEnabled(true);
            owner.augValue.setEnabled(true);
            owner.sepValue.setEnabled(true);
            owner.octValue.setEnabled(true);
            owner.novValue.setEnabled(true);
            owner.decValue.setEnabled(true);
        } else // disabled
        {
            //labels are always enabled
            owner.janValue.setEnabled(false);
            owner.febValue.setEnabled(false);
            owner.marValue.setEnabled(false);
            owner.aprValue.setEnabled(false);
            owner.mayValue.setEnabled(false);
            owner.junValue.setEnabled(false);
            owner.julValue.setEnabled(false);
            owner.augValue.setEnabled(false);
            owner.sepValue.setEnabled(false);
            owner.octValue.setEnabled(false);
            owner.novValue.setEnabled(false);
            owner.decValue.setEnabled(false);
        }
    } //run
} //class InputsEnabler
