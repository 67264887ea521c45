/*
 * Baseflow listener that maps a changed month index to the matching refresh method of the panel,
 * which then queues the field update on the Swing thread. The panel creates one in its constructor
 * and again after committing values, and detaches it during commits and on release.
 */
package hms.gui.basin;

class MonthCalculator
extends hms.model.basin.baseflow.MonthlyConstantBaseflowListener
{
    /**
     * Target of the refresh calls; detach sets it to null, after which a late notification throws
     * a NullPointerException that is caught and ignored.
     */
    private BaseflowPanel2 owner;
    final BaseflowPanel2 panel;


    public MonthCalculator(BaseflowPanel2 panel, BaseflowPanel2 owner, hms.model.basin.baseflow.MonthlyConstantBaseflow src)
    {
        super(src);
        this.panel = panel;
        this.owner = owner;
    } //constructor


    @Override
    public void detach()
    {
        // The base-class detach runs first, and only then is the owner reference dropped.
        super.detach();
        owner = null;
    } //dispose


    @Override
    public void onMonthValueChanged(int month, hms.ParameterValue p)
    {
        try
        {
            // Indexes 0 to 11 map to January through December; any other index is ignored.
            if (month == 0)
                owner.refreshJan();
            else if (month == 1)
                owner.refreshFeb();
            else if (month == 2)
                owner.refreshMar();
            else if (month == 3)
                owner.refreshApr();
            else if (month == 4)
                owner.refreshMay();
            else if (month == 5)
                owner.refreshJun();
            else if (month == 6)
                owner.refreshJul();
            else if (month == 7)
                owner.refreshAug();
            else if (month == 8)
                owner.refreshSep();
            else if (month == 9)
                owner.refreshOct();
            else if (month == 10)
                owner.refreshNov();
            else if (month == 11)
                owner.refreshDec();
        } catch (NullPointerException e)
        { //panel reference failed: call to dispose might have happened already
        }
    } //onMonthValueChanged

} //class MonthCalculator
