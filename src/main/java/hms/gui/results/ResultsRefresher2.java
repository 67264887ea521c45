/*
 * Runnable that asks its owner panel to schedule a refresh, then a last-execution update, in that
 * order.
 */
package hms.gui.results;

class ResultsRefresher2 implements Runnable {

	final OptimizerSummaryPanel owner;

	ResultsRefresher2( final OptimizerSummaryPanel owner ) {
		this.owner = owner;
	}

    public void run() {
		owner.scheduleRefresh();
		owner.scheduleLastExecuteUpdate();
    }
}
