package hms.util;

import hec.heclib.dss.DSSPathname;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 
 * The class can be run as a separate task to filter pathnames.
 * 
 */
public class PathnameFilter implements Runnable {

	private List pathnames;

	private Vector results;

	private CountDownLatch latch;

	private String aPartPattern;
	private String bPartPattern;
	private String cPartPattern;
	private String dPartPattern;
	private String ePartPattern;
	private String fPartPattern;

	/**
	 * Create a pathnames filter.
	 * 
	 * @param pathnames collection of pathnames to filter
	 * @param aPartPattern pattern to match a parts
	 * @param bPartPattern pattern to match b parts
	 * @param cPartPattern pattern to match c parts
	 * @param dPartPattern pattern to match d parts
	 * @param ePartPattern pattern to match e parts
	 * @param fPartPattern pattern to match f parts
	 * @param results collection to store results
	 * @param latch signaling that task has completed
	 */
	public PathnameFilter(List pathnames,
						  String aPartPattern,
						  String bPartPattern,
						  String cPartPattern,
						  String dPartPattern,
						  String ePartPattern,
						  String fPartPattern,
						  Vector results,
						  CountDownLatch latch) {

		this.pathnames = pathnames;
		this.results = results;
		this.latch = latch;
		this.aPartPattern = aPartPattern;
		this.bPartPattern = bPartPattern;
		this.cPartPattern = cPartPattern;
		this.dPartPattern = dPartPattern;
		this.ePartPattern = ePartPattern;
		this.fPartPattern = fPartPattern;
	}

	/**
	 * Run the task. Stores matching pathnames.
	 */
	@Override
	public void run() {
		List matches = new ArrayList();
		DSSPathname pathname = new DSSPathname();
		
		// Every element must be a String, or the cast throws ClassCastException.
		for(Object element : pathnames) {
			String value = (String)element;
			// One DSSPathname is reused for every element to avoid an allocation per pathname.
			pathname.setPathname(value);
			String aPart = pathname.aPart().trim();
			String bPart = pathname.bPart().trim();
			String cPart = pathname.cPart().trim();
			String dPart = pathname.dPart().trim();
			String ePart = pathname.ePart().trim();
			String fPart = pathname.fPart().trim();

			// Each pattern matches when it is empty, "*", or exactly equal to the trimmed part.
			// There is no partial wildcard, so "A*" only matches a part spelled "A*". A null
			// pattern throws.
			if((aPartPattern.length() == 0 || aPartPattern.compareTo("*") == 0 || aPartPattern.compareTo(aPart) == 0) &&
			   (bPartPattern.length() == 0 || bPartPattern.compareTo("*") == 0 || bPartPattern.compareTo(bPart) == 0) &&
			   (cPartPattern.length() == 0 || cPartPattern.compareTo("*") == 0 || cPartPattern.compareTo(cPart) == 0) &&
			   (dPartPattern.length() == 0 || dPartPattern.compareTo("*") == 0 || dPartPattern.compareTo(dPart) == 0) &&
			   (ePartPattern.length() == 0 || ePartPattern.compareTo("*") == 0 || ePartPattern.compareTo(ePart) == 0) &&
			   (fPartPattern.length() == 0 || fPartPattern.compareTo("*") == 0 || fPartPattern.compareTo(fPart) == 0)) {

				matches.add(value);

			}
		}
		
		// The results are gathered locally and added in one call, so the shared Vector is touched
		// once per task.
		results.addAll(matches);
		// The latch is counted down only when no exception occurs, so a failing filter leaves a
		// waiting thread blocked.
		latch.countDown();
	}

}
