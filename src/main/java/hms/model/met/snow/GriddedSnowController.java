/*
 * Declares gridded snow depth and rate computations over a cell list at a time and step.
 */
package hms.model.met.snow;

import hec.heclib.util.HecTime;

import java.util.List;

public interface GriddedSnowController {

	abstract public int computeDepth(List cells, HecTime hecTime, int dt);
	
	abstract public int computeRate(List cells, HecTime hecTime, int dt);

}
