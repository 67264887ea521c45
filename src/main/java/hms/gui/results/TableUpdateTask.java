/*
 * Runnable that makes a ResultsTablePanel2 load its series when the task runs.
 */
package hms.gui.results;

class TableUpdateTask implements Runnable {

    final ResultsTablePanel2 owner;

    TableUpdateTask(final ResultsTablePanel2 owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	owner.loadSeries();
    }
}
