package hms.gui.results;

import static org.junit.Assert.assertEquals;

import hms.Messages;

import java.text.MessageFormat;

import org.junit.Test;

/**
 * A run's junction, reach and reservoir graphs title their panel with the element and the run, as
 * ElementGraph, GraphPanel2 and ResultsGraph format it, without a placeholder left over.
 */
public class GraphPanelTitleTest {

	@Test
	public void runGraphTitleNamesElementAndRun() {
		for (String kind : new String[] { "Jct", "Rch", "Res" }) {
			String title = Messages.getString(kind + "Graph_PanelTitle_Run");
			assertEquals("Reach-1 - Run 1", MessageFormat.format(title, "Reach-1", "Run 1"));
		}
	}
}
