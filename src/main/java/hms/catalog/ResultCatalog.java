package hms.catalog;

import hms.model.data.TimeSeriesType;

import java.util.ArrayList;
import java.util.List;

/**
 * The records a Monte Carlo analysis writes, listed by the analysis point that wrote them: each
 * time series or paired data result with its kind, units, file and pathnames.
 */
public class ResultCatalog {

	/** One result: the point that wrote it, its kind, units, DSS file and pathnames. */
	public static class Entry {
		public final Object source;
		public final Object kind;
		public final String units;
		public final String fileName;
		public final List pathnames;

		Entry(Object source, Object kind, String units, String fileName, List pathnames) {
			this.source = source;
			this.kind = kind;
			this.units = units;
			this.fileName = fileName;
			this.pathnames = pathnames;
		}
	}

	private final List entries = new ArrayList();

	/**
	 * A series type is copied: its writer goes on to set the next statistic's modifier on it.
	 */
	public synchronized void addTimeSeries(Object source, Object kind, String units, String fileName,
			List pathnames) {
		Object copy = kind instanceof TimeSeriesType ? new TimeSeriesType((TimeSeriesType) kind) : kind;
		entries.add(new Entry(source, copy, units, fileName, new ArrayList(pathnames)));
	}

	public synchronized void addPairedData(Object source, Object kind, String units, String fileName,
			String pathname) {
		List pathnames = new ArrayList();
		pathnames.add(pathname);
		entries.add(new Entry(source, kind, units, fileName, pathnames));
	}

	/** The results written so far, in the order they were written. */
	public synchronized List getEntries() {
		return new ArrayList(entries);
	}

	/** Drops the results of an earlier compute. */
	public synchronized void clear() {
		entries.clear();
	}
}
