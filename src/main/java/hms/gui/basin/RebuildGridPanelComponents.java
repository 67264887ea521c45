package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

/**
 * The <code>RebuildGridPanelComponents</code> class adds
 * components to or removes items from the GridTempIndexPanel.
 */
class RebuildGridPanelComponents implements Runnable
{
    RebuildGridPanelComponents(GridTempIndexPanel panel)
    {
        owner = panel;
    }
    /**
     * Rebuilds the panel's components, adding the initial value grid
     * controls when the initial values come from grids.
     */
    public void run()
    {
        // A closed panel is skipped, because the rebuild may run after the panel has been closed.
        if (owner.closed)
            return;
        try
        {
            // Always start with a clean slate.
            // Some stuff will always be there, so starting from 12 on is safe.
            while (owner.getComponentCount() > 12)
                owner.remove(12);

            // compareTo returns 0 only when the selection equals the grids label. A null selection
            // throws here, the exception is caught, and the rebuild stops with the old components
            // already removed.
            int selectedItem = ((String)owner.initValuesBox.getSelectedItem()).compareTo(Messages.getString(
                "GridTempIndex_InitialValues_Grids"));
            if (selectedItem == 0)
            {
                // Grid version.
                // Initial SWE.
                owner.add(owner.initSweLabel);
                owner.add(owner.initSweGridBox);
                owner.add(owner.initSweGridButton);
                // Initial CC.
                owner.add(owner.initCcLabel);
                owner.add(owner.initCcGridBox);
                owner.add(owner.initCcGridButton);
                // Initial LW.
                owner.add(owner.initLwLabel);
                owner.add(owner.initLwGridBox);
                owner.add(owner.initLwGridButton);
                // Initial %ATI.
                owner.add(owner.initCcAtiLabel);
                owner.add(owner.initCcAtiGridBox);
                owner.add(owner.initCcAtiGridButton);
                // Initial melt-rate ATI.
                owner.add(owner.initMeltLabel);
                owner.add(owner.initMeltGridBox);
                owner.add(owner.initMeltGridButton);
            }

            // Parameters common to both methods
            // Rain/snow temperature
            owner.add(owner.rainTempLabel);
            owner.add(owner.rainTempField);
            // Hidden spacers fill the third column so each row keeps three cells, matching the
            // rows that have buttons.
            JButton spacer1 = new JButton();
            spacer1.setVisible(false);
            owner.add(spacer1);
            // ATI base temperature
            owner.add(owner.baseTempLabel);
            owner.add(owner.baseTempField);
            JButton spacer2 = new JButton();
            spacer2.setVisible(false);
            owner.add(spacer2);
            // Wet ATI melt rate.
            owner.add(owner.wetRateLabel);
            owner.add(owner.wetRateField);
            JButton spacer3 = new JButton();
            spacer3.setVisible(false);
            owner.add(spacer3);
            // ATI melt dry limit.
            owner.add(owner.dryLimitLabel);
            owner.add(owner.dryLimitField);
            JButton spacer4 = new JButton();
            spacer4.setVisible(false);
            owner.add(spacer4);
            //ATI melt dry rate.
            owner.add(owner.dryRateLabel);
            owner.add(owner.dryRateField);
            JButton spacer5 = new JButton();
            spacer5.setVisible(false);
            owner.add(spacer5);

            // ATI melt rate function.
            owner.add(owner.dryRateFuncLabel);
            owner.add(owner.dryRateFuncBox);
            owner.add(owner.dryRateFuncButton);
            // ATI dry-rate pattern
            owner.add(owner.dryPatternLabel);
            owner.add(owner.dryPatternBox);
            owner.add(owner.dryPatternButton);
            // Snow cover limit.
            owner.add(owner.snowLimitLabel);
            owner.add(owner.snowLimitField);
            JButton spacer6 = new JButton();
            spacer6.setVisible(false);
            owner.add(spacer6);
            // ATI adjustment for cold content
            owner.add(owner.ccAtiLabel);
            owner.add(owner.ccAtiField);
            JButton spacer7 = new JButton();
            spacer7.setVisible(false);
            owner.add(spacer7);
            // ATI cold-rate function.
            owner.add(owner.ccFuncLabel);
            owner.add(owner.ccFuncBox);
            owner.add(owner.ccFuncButton);
            // Liquid water capacity.
            owner.add(owner.liquidLabel);
            owner.add(owner.liquidField);
            JButton spacer8 = new JButton();
            spacer8.setVisible(false);
            owner.add(spacer8);
            // Groundwater melt rate method combo box.
            owner.add(owner.groundMethodLabel);
            owner.add(owner.groundMethodBox);
            JButton spacer9 = new JButton();
            spacer9.setVisible(false);
            owner.add(spacer9);

            // This is called only after the ground method row is in place, so any ground melt
            // controls come after index 63 or 48.
            owner.rebuildGroundLayout(true);

            // Trigger layout.
            owner.invalidate();
            owner.validate();
            owner.repaint();
        }
        catch (NullPointerException nullPointerException)
        {
            // Ignored.
        }
    }
    final GridTempIndexPanel owner;
}
