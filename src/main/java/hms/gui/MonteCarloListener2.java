/*
 * Adapter on a Monte Carlo analysis that refreshes the frame editor's title whenever the analysis
 * is renamed; after detach clears frame, the NullPointerException from a late rename event is
 * swallowed.
 */
package hms.gui;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationProjectAdapter;

class MonteCarloListener2
    extends SimulationProjectAdapter
{

    public MonteCarloListener2(UncertaintyEditor frame, UncertaintyEditor outerFrame, MonteCarloAnalysis montecarloanalysis)
    {
        super(montecarloanalysis);
        // The first argument is kept as outerFrame and the second as frame, the editor whose title
        // is refreshed.
        this.outerFrame = frame;
        this.frame = outerFrame;
    }

    public void detach()
    {
        super.detach();
        frame = null;
    }

    @Override
    public void nameChanged(java.lang.String s1, java.lang.String s2) {
        try
        {
            frame.refreshTitle();
            return;
        }
        catch(NullPointerException nullpointerexception) { }
    }

    private UncertaintyEditor frame;
    final UncertaintyEditor outerFrame;
}
