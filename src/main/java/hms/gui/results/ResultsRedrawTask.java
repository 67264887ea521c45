/*
 * Runnable that rebuilds the owning graph panel's curves when run.
 */
package hms.gui.results;

class ResultsRedrawTask implements Runnable
{
	final ResultsGraphPanel owner;
	
	ResultsRedrawTask(ResultsGraphPanel o) { owner = o; }
	
	@Override
	public void run() { owner.buildCurves(); }
}
