// Stand-in for an outside data library: a record file, kept as a serialized map of pathname to record.
package hec.heclib.dss;

import java.io.*;
import java.util.*;

/**
 * One instance per file path, shared by every manager that opens it. Changes are written to
 * disk (to a temporary file that then replaces the file) within a second, when the file is
 * closed, and when the program exits. Time-series records are keyed without their D part,
 * since one record holds the whole series.
 */
final class DssFile
{
	private static final String HEADER = "STANDIN-RECORD-FILE 1";
	private static final Map<String, DssFile> OPEN = new HashMap<String, DssFile>();
	/** The file last named by a manager, used by managers that name none. */
	static String lastOpened;

	final File file;
	private LinkedHashMap<String, DssRecord> records = new LinkedHashMap<String, DssRecord>();
	private long loadedStamp = -1;
	private boolean unreadable;
	private boolean dirty;
	private static Thread flusher;

	private DssFile(File f) {
		file = f;
	}

	static String key(String name) {
		// A Windows path names folders with backslashes: here they are separators too.
		name = name.replace('\\', File.separatorChar);
		try {
			return new File(name).getCanonicalPath();
		}
		catch (IOException e) {
			return new File(name).getAbsolutePath();
		}
	}

	static synchronized DssFile get(String name) {
		String k = key(name);
		DssFile f = OPEN.get(k);
		if (f == null) {
			f = new DssFile(new File(k));
			OPEN.put(k, f);
		}
		return f;
	}

	/**
	 * Writes what is pending; the file is read again from disk once it changes there. The file
	 * stays the one instance of its path, so a write on another thread never lands in a copy let go.
	 */
	static void forget(String name) {
		DssFile f;
		synchronized (DssFile.class) {
			f = OPEN.get(key(name));
		}
		if (f != null)
			f.flush();
	}

	static void flushAll() {
		java.util.List<DssFile> files;
		synchronized (DssFile.class) {
			files = new java.util.ArrayList<DssFile>(OPEN.values());
		}
		for (DssFile f : files)
			f.flush();
	}

	synchronized void flush() {
		if (dirty)
			save();
	}

	private static synchronized void startFlusher() {
		if (flusher != null)
			return;
		flusher = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					return;
				}
				flushAll();
			}
		}, "record-file-writer");
		flusher.setDaemon(true);
		flusher.start();
		Runtime.getRuntime().addShutdownHook(new Thread(DssFile::flushAll));
	}

	private void changed() {
		dirty = true;
		startFlusher();
	}

	/** Creates an empty file if there is none; false if it cannot. */
	synchronized boolean create() {
		if (file.exists())
			return true;
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		records = new LinkedHashMap<String, DssRecord>();
		return save();
	}

	@SuppressWarnings("unchecked")
	private synchronized void load() {
		if (dirty)
			return;
		long stamp = file.exists() ? file.lastModified() ^ (file.length() << 20) : -2;
		if (stamp == loadedStamp)
			return;
		loadedStamp = stamp;
		unreadable = false;
		records = new LinkedHashMap<String, DssRecord>();
		if (!file.exists() || file.length() == 0)
			return;
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if (!HEADER.equals(in.readUTF()))
				throw new IOException("not a record file");
			records = (LinkedHashMap<String, DssRecord>) in.readObject();
		}
		catch (Exception e) {
			// a file in another format is left alone: it reads as empty and is never written
			unreadable = true;
		}
	}

	private synchronized boolean save() {
		if (unreadable)
			return false;
		File tmp = new File(file.getPath() + ".tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
			out.writeUTF(HEADER);
			out.writeObject(records);
		}
		catch (IOException e) {
			tmp.delete();
			return false;
		}
		// replaced in one step, so that a reader never finds the file missing between two saves
		try {
			java.nio.file.Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
					java.nio.file.StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException e) {
			return false;
		}
		dirty = false;
		loadedStamp = file.lastModified() ^ (file.length() << 20);
		return true;
	}

	static String seriesKey(String pathname) {
		DSSPathname p = new DSSPathname(pathname);
		p.setDPart("");
		return p.pathname().toUpperCase(Locale.ROOT);
	}

	/** The record under the pathname, or the series whose pathname differs only in the D part. */
	synchronized DssRecord find(String pathname) {
		if (pathname == null)
			return null;
		load();
		DssRecord r = records.get(pathname.trim().toUpperCase(Locale.ROOT));
		if (r == null && DSSPathname.isValidPathname(pathname)) {
			r = records.get(seriesKey(pathname));
			if (r != null && !r.isSeries())
				r = null;
		}
		return r;
	}

	private String keyOf(DssRecord r) {
		return r.isSeries() ? seriesKey(r.pathname) : r.pathname.trim().toUpperCase(Locale.ROOT);
	}

	/** Stores the record, replacing one of the same name; returns 0, or -1 if the file cannot be written. */
	synchronized int put(DssRecord r) {
		load();
		if (unreadable)
			return -1;
		DssRecord old = records.get(keyOf(r));
		r.version = old == null ? 1 : old.version + 1;
		r.lastWritten = System.currentTimeMillis();
		records.put(keyOf(r), r);
		changed();
		return 0;
	}

	synchronized int rewrite() {
		load();
		return file.exists() && save() ? 0 : -1;
	}

	/** Removes the named records; returns how many were removed. */
	synchronized int remove(Collection names) {
		load();
		int n = 0;
		for (Object o : names) {
			DssRecord r = find((String) o);
			if (r != null && records.remove(keyOf(r)) != null)
				n++;
		}
		if (n > 0)
			changed();
		return n;
	}

	/**
	 * Pathnames of all records, in upper case as record files keep them; a series shows the date
	 * of its first value as its D part.
	 */
	synchronized List<String> catalog() {
		load();
		List<String> names = new ArrayList<String>();
		for (DssRecord r : records.values()) {
			if (r.isSeries()) {
				DSSPathname p = new DSSPathname(r.pathname);
				int first = r.recordType == DssRecord.REGULAR_SERIES ? r.start : (r.times != null && r.times.length > 0 ? r.times[0] : 0);
				hec.heclib.util.HecTime t = new hec.heclib.util.HecTime(first, 1);
				t.showTimeAsBeginningOfDay(true);
				p.setDPart(t.date(104));
				names.add(p.pathname().toUpperCase(Locale.ROOT));
			}
			else {
				names.add(r.pathname.trim().toUpperCase(Locale.ROOT));
			}
		}
		return names;
	}
}
