package hms.util;

import hec.environment.EnvironmentImpl;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.PairedData;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Static utility methods for strings, paths, files and times.
 *
 */
public class StringUtil {

	/**
	 * Each method locks one of these for its whole body, so concurrent calls to the same method
	 * run one at a time. Some locks are shared by several methods: intervalLock by both interval
	 * checks, spacesLock by both space removers, subBasinLock by both subbasin lookups,
	 * runFileLock by the run file readers, and dssPathLock by the pathname methods and
	 * partitionList. Because the locks are reentrant, a method may call another that takes the
	 * same lock on the same thread.
	 */
	private static ReentrantLock resolvePathLock = new ReentrantLock();
	private static ReentrantLock separatorLock = new ReentrantLock();
	private static ReentrantLock temperatureLock = new ReentrantLock();
	private static ReentrantLock utcLock = new ReentrantLock();
	private static ReentrantLock intervalLock = new ReentrantLock();
	private static ReentrantLock localTimeLock = new ReentrantLock();
	private static ReentrantLock copyFileLock = new ReentrantLock();
	private static ReentrantLock copyTextLock = new ReentrantLock();
	private static ReentrantLock unzipLock = new ReentrantLock();
	private static ReentrantLock dssPathLock = new ReentrantLock();
	private static ReentrantLock safeFileNameLock = new ReentrantLock();
	private static ReentrantLock normalizeTimeLock = new ReentrantLock();
	private static ReentrantLock spareLock = new ReentrantLock();
	private static ReentrantLock appDataLock = new ReentrantLock();
	private static ReentrantLock subBasinLock = new ReentrantLock();
	private static ReentrantLock basinFilesLock = new ReentrantLock();
	private static ReentrantLock metFilesLock = new ReentrantLock();
	private static ReentrantLock recordsExistLock = new ReentrantLock();
	private static ReentrantLock containsLock = new ReentrantLock();
	private static ReentrantLock readLinesLock = new ReentrantLock();
	private static ReentrantLock reserveLock = new ReentrantLock();
	private static ReentrantLock idleLock = new ReentrantLock();
	private static ReentrantLock missingLock = new ReentrantLock();
	private static ReentrantLock extraLock = new ReentrantLock();
	private static ReentrantLock readRecordsLock = new ReentrantLock();
	private static ReentrantLock standbyLock = new ReentrantLock();
	private static ReentrantLock backupLock = new ReentrantLock();
	private static ReentrantLock auxiliaryLock = new ReentrantLock();
	private static ReentrantLock surplusLock = new ReentrantLock();
	private static ReentrantLock spacesLock = new ReentrantLock();
	private static ReentrantLock numericLock = new ReentrantLock();
	private static ReentrantLock relativePathLock = new ReentrantLock();
	private static ReentrantLock sanitizeLock = new ReentrantLock();
	private static ReentrantLock dormantLock = new ReentrantLock();
	private static ReentrantLock parentPathLock = new ReentrantLock();
	private static ReentrantLock extensionLock = new ReentrantLock();
	private static ReentrantLock fileNameLock = new ReentrantLock();
	private static ReentrantLock stripExtensionLock = new ReentrantLock();
	private static ReentrantLock shortenPathLock = new ReentrantLock();
	private static ReentrantLock vacantLock = new ReentrantLock();
	private static ReentrantLock unsafeCharsLock = new ReentrantLock();
	private static ReentrantLock runFileLock = new ReentrantLock();
	private static ReentrantLock formatLock = new ReentrantLock();
	private static ReentrantLock copyShapefileLock = new ReentrantLock();
	private static ReentrantLock renameShapefileLock = new ReentrantLock();
	private static ReentrantLock definedLock = new ReentrantLock();
	private static ReentrantLock firstLineLock = new ReentrantLock();

	/**
	 * Formats a number with a count of fraction digits chosen from the
	 * precision and the size of the number.
	 *
	 * @param value      number to format.
	 * @param precision
	 * @return string that represents the number.
	 */
	public static String formatNumber(double value, int precision) {

		formatLock.lock();

		try {

			String line = "";

			// A fresh symbol set is built from the default locale on each call. Style 2 forces
			// '.', style 1 forces ',', and any other style keeps the locale's separator.
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();

			if (DataManager.getModel().getDecimalSeparator() == 2) {

				symbols.setDecimalSeparator('.');

			} else if (DataManager.getModel().getDecimalSeparator() == 1) {

				symbols.setDecimalSeparator(',');
			}

			// The pattern has no grouping, so large numbers print without thousands separators.
			// Its three fraction digits are always replaced by the switch below.
			DecimalFormat fmt = new DecimalFormat("###0.000", symbols);

			// Fraction digits fall as the value grows, so for values of 1 and above the precision
			// roughly counts significant digits. With precision 3: 123.4 gives "123", 12.34 gives
			// "12.3", 1.234 gives "1.23", and 0.1234 gives "0.123". Negative values fail every
			// threshold and get the most digits, so -250 with precision 3 gives "-250.000".
			// Rounding follows DecimalFormat's default, half-even.
			switch (precision) {

				case 0:
					fmt.setMinimumFractionDigits(0);
					fmt.setMaximumFractionDigits(0);
					break;

				case 1:
					if (value >= 1.0) {
						fmt.setMinimumFractionDigits(0);
						fmt.setMaximumFractionDigits(0);
					} else {
						fmt.setMinimumFractionDigits(1);
						fmt.setMaximumFractionDigits(1);
					}
					break;

				case 2:
					if (value >= 10.0) {
						fmt.setMinimumFractionDigits(0);
						fmt.setMaximumFractionDigits(0);
					} else if (value >= 1.0) {
						fmt.setMinimumFractionDigits(1);
						fmt.setMaximumFractionDigits(1);
					} else {
						fmt.setMinimumFractionDigits(2);
						fmt.setMaximumFractionDigits(2);
					}
					break;

				case 3:
					if (value >= 100.0) {
						fmt.setMinimumFractionDigits(0);
						fmt.setMaximumFractionDigits(0);
					} else if (value >= 10.0) {
						fmt.setMinimumFractionDigits(1);
						fmt.setMaximumFractionDigits(1);
					} else if (value >= 1.0) {
						fmt.setMinimumFractionDigits(2);
						fmt.setMaximumFractionDigits(2);
					} else {
						fmt.setMinimumFractionDigits(3);
						fmt.setMaximumFractionDigits(3);
					}
					break;

				case 4:
					if (value >= 1000.0) {
						fmt.setMinimumFractionDigits(0);
						fmt.setMaximumFractionDigits(0);
					} else if (value >= 100.0) {
						fmt.setMinimumFractionDigits(1);
						fmt.setMaximumFractionDigits(1);
					} else if (value >= 10.0) {
						fmt.setMinimumFractionDigits(2);
						fmt.setMaximumFractionDigits(2);
					} else if (value >= 1.0) {
						fmt.setMinimumFractionDigits(3);
						fmt.setMaximumFractionDigits(3);
					} else {
						fmt.setMinimumFractionDigits(4);
						fmt.setMaximumFractionDigits(4);
					}
					break;

				// A precision above 4 or below 0 uses the five-digit scheme.
				default:
					if (value >= 10000.0) {
						fmt.setMinimumFractionDigits(0);
						fmt.setMaximumFractionDigits(0);
					} else if (value >= 1000.0) {
						fmt.setMinimumFractionDigits(1);
						fmt.setMaximumFractionDigits(1);
					} else if (value >= 100.0) {
						fmt.setMinimumFractionDigits(2);
						fmt.setMaximumFractionDigits(2);
					} else if (value >= 10.0) {
						fmt.setMinimumFractionDigits(3);
						fmt.setMaximumFractionDigits(3);
					} else if (value >= 1.0) {
						fmt.setMinimumFractionDigits(4);
						fmt.setMaximumFractionDigits(4);
					} else {
						fmt.setMinimumFractionDigits(5);
						fmt.setMaximumFractionDigits(5);
					}
					break;
			}

			line = fmt.format(value);

			return (line);

		} finally {

			formatLock.unlock();
		}

	}

	/**
	 * Returns a copy of the time with minute granularity. A time with
	 * granularity 0 is rebuilt from its day plus the whole minutes past
	 * midnight.
	 *
	 * @param time
	 * @return
	 */
	public static HecTime normalizeTime(HecTime time) {

		normalizeTimeLock.lock();

		try {

			// The result always has granularity 1, whatever the input had.
			HecTime normTime = new HecTime(1);

			if (time.getTimeGranularity() == 0) {

				// Seconds are dropped, not rounded. 10:30:45 is 37845 seconds, floor(630.75) = 630
				// minutes, so the result is 10:30.
				int minutes = (int) Math
						.floor(time.secondsSinceMidnight() / 60.0);

				normTime.setJulian(time.julian(), 0, 0);
				normTime.addMinutes(minutes);

			} else {

				// Other granularities are set into the new object as they are.
				normTime.set(time);

			}
			return (normTime);

		} finally {

			normalizeTimeLock.unlock();
		}

	}

	/**
	 * Replaces the unsafe filename characters with '?'.
	 *
	 * @param chars
	 * @return
	 */
	public static String replaceUnsafeChars(String chars) {

		unsafeCharsLock.lock();

		try {

			StringBuffer buffer = new StringBuffer(chars);
			int size = buffer.length();

			for (int j = 0; j < size; j++) {

				int charvalue = buffer.charAt(j);

				// Characters outside this list become '?'. That includes '/', '*', '?', quotes and
				// any non-ASCII letter. Backslash and ':' are kept, so Windows drive paths pass
				// through. The length never changes.
				if ((charvalue >= 'a') && (charvalue <= 'z')
						|| (charvalue >= 'A') && (charvalue <= 'Z')
						|| (charvalue >= '0') && (charvalue <= '9')
						|| (charvalue == ' ') || (charvalue == '-')
						|| (charvalue == '_') || (charvalue == '~')
						|| (charvalue == '`') || (charvalue == '!')
						|| (charvalue == '@') || (charvalue == '#')
						|| (charvalue == '$') || (charvalue == '%')
						|| (charvalue == '^') || (charvalue == '+')
						|| (charvalue == '=') || (charvalue == '|')
						|| (charvalue == '\\') || (charvalue == '{')
						|| (charvalue == '}') || (charvalue == '[')
						|| (charvalue == ']') || (charvalue == ':')
						|| (charvalue == ';') || (charvalue == '<')
						|| (charvalue == '>') || (charvalue == '&')
						|| (charvalue == '(') || (charvalue == ')')
						|| (charvalue == ',') || (charvalue == '.')) {

				} else {

					buffer.setCharAt(j, '?');

				}
			}

			String legalName = new String(buffer);
			return (legalName);

		} finally {

			unsafeCharsLock.unlock();
		}

	}

	/**
	 * Returns the list of subbasin names in the specified basin.
	 *
	 * @param model Basin model to search.
	 * @return list of subbasin names.
	 */
	public static List getSubBasinNames(BasinModel model) {

		subBasinLock.lock();
		List nameList;

		try {

			nameList = new ArrayList();

			for (BasinComponent component : (List<BasinComponent>) model.getElementsOfType(ComponentType.SUB_BASIN)) {

				nameList.add(component.getName());

			}
			return (nameList);

		} finally {

			subBasinLock.unlock();
		}

	}

	/**
	 * Returns the list of subbasin names in the basin model specified by the
	 * provided path.
	 *
	 * @param path
	 * @return
	 */
	public static List getSubBasinNamesByPath(String path) {

		subBasinLock.lock();
		List nameList;

		try {

			Basin2 proxy = DataManager.getProject().getBasinProxy(path);

			if (proxy != null) {

				// The names are read before the proxy is released. getSubBasinNames takes
				// subBasinLock again on the same thread, which is allowed.
				nameList = getSubBasinNames(proxy.getModel());
				proxy.release();

			} else {

				// An unknown path gives an empty list, not null.
				nameList = new ArrayList();
			}
			return (nameList);

		} finally {

			subBasinLock.unlock();
		}

	}

	/**
	 * Checks to see if the provided list contains the provided String.
	 *
	 * @param stringList  List of strings to check.
	 * @param searchName  String to look for.
	 * @param ignoreCase
	 * @return true if the list contains the String.
	 */
	public static boolean containsString(List stringList, String searchName,
										 boolean ignoreCase) {

		containsLock.lock();

		try {

			boolean contains = false;
			int size = stringList.size();

			// Every element must be a String. The search stops at the first match, and an empty
			// list gives false.
			for (int j = 0; j < size; j++) {

				String name = (String) stringList.get(j);

				if (ignoreCase) {

					if (name.compareToIgnoreCase(searchName) == 0) {

						contains = true;
						break;
					}
				} else if (name.compareTo(searchName) == 0) {

					contains = true;
					break;
				}
			}
			return (contains);

		} finally {

			containsLock.unlock();
		}

	}

	/**
	 * Checks to see if all of the records in the list exist in the provided
	 * DSS file name.
	 *
	 * @param pathnames
	 * @param dssFilename
	 * @return
	 */
	public static boolean allRecordsExist(List pathnames, String dssFilename) {

		recordsExistLock.lock();

		try {

			boolean allExist = true;
			HecDSSUtilities dssFile = new HecDSSUtilities();
			dssFile.setDSSFileName(dssFilename);
			int size = pathnames.size();

			// The check stops at the first missing record. An empty list gives true.
			for (int j = 0; j < size; j++) {

				String pathname = (String) pathnames.get(j);

				if (dssFile.recordExists(pathname) == false) {

					allExist = false;
					break;
				}
			}
			return (allExist);

		} finally {

			recordsExistLock.unlock();
		}

	}

	/**
	 * Shortens a path to fit within defined size. On Windows a path under the
	 * user's documents folder is shown as "C:\...\Filename.ext"; a path longer
	 * than the defined size keeps its first and last parts with "..." between.
	 *
	 * @param path
	 * @param pathSize
	 * @return
	 */
	public static String shortenPath(String path, int pathSize) {

		shortenPathLock.lock();

		try {

			String shortPath = path;

			String separator = System.getProperty("file.separator");
			String os = System.getProperty("os.name").toLowerCase();

			if (os.startsWith("windows")) {

				// If the documents folder cannot be read, the path is left as given.
				try {

					EnvironmentImpl environ = new EnvironmentImpl();
					String userDocs = environ.getUserDocs();

					if (shortPath.startsWith(userDocs)) {

						int p = userDocs.length();

						// This scans back to the last separator in the documents path so that its
						// last folder stays visible. For documents "C:\Users\me\Documents" and
						// path "C:\Users\me\Documents\proj\a.hms", the result is
						// "C:\...\Documents\proj\a.hms".
						while (p > 0) {

							String sep = userDocs.substring(p - 1, p);

							if (sep.compareTo(separator) == 0) {

								break;
							}
							p -= 1;
						}
						String filename = shortPath.substring(p);
						// Only the first character is kept as the drive letter, so this form
						// expects a drive-letter path.
						String drive = shortPath.substring(0, 1);
						shortPath = drive + ":\\...\\" + filename;

					}
				} catch (Exception e) {
				}

			}
			// The length test uses the possibly shortened documents form, but the tokens come from
			// the original path.
			if ((pathSize > 3) && (shortPath.length() > pathSize)) {

				StringTokenizer tokens = new StringTokenizer(path, separator);
				int count = tokens.countTokens();

				// Fewer than two tokens with the host separator means the path is written with
				// '/', so it is split on that instead.
				if (count < 2) {

					tokens = new StringTokenizer(path, "/");
					count = tokens.countTokens();
				}
				ArrayList<String> nameList = new ArrayList();

				for (int j = 0; j < count; j++) {

					nameList.add(tokens.nextToken());
				}
				String root = nameList.get(0);
				String leaf = nameList.get(nameList.size() - 1);

				// The 5 allows for the "..." and two separators. If the root and leaf alone do not
				// fit, no middle folder is kept.
				if (root.length() + leaf.length() + 5 > pathSize) {

					shortPath = root + separator + "..." + separator + leaf;

				} else {

					String first = root;

					int k = 1;

					// Middle folders are added from the left while they fit. Example with '/'
					// separators and size 30 on "/home/user/projects/model/data/file.dss": "home"
					// plus "user" gives 4+8+4+5 = 21, so it is kept. Adding "projects" gives
					// 9+8+8+5 = 30, which is not below 30, so the result is
					// "home/user/.../file.dss".
					while ((first.length() + leaf.length()
							+ nameList.get(k).length() + 5) < pathSize) {

						first = first.concat(separator
								+ nameList.get(k));

						k += 1;

						// Stopping before the last token means the leaf is never added twice.
						if (k == (count - 1)) {

							break;
						}
					}
					shortPath = first.concat(separator + "..." + separator
							+ leaf);
				}
			}
			return (shortPath);

		} finally {

			shortenPathLock.unlock();
		}

	}

	/**
	 * Builds a filename with the base name and remove any unsafe characters.
	 *
	 * @param basename  Base name to use for building filename.
	 * @param extension Extension of filename.
	 * @return Sanitized filename.
	 */
	public static String buildSafeFileName(String basename, String extension) {

		safeFileNameLock.lock();

		try {

			String dot = ".";
			String filename = basename;

			if (extension.length() > 0) {

				// An extension that already contains a dot is appended as is. ("model", ".run")
				// and ("model", "run") both give "model.run". An empty extension adds nothing.
				if (extension.indexOf(dot) >= 0) {

					filename = filename.concat(extension);

				} else {

					filename = filename.concat(dot + extension);
				}
			}
			// Cleaning runs after the extension is joined, so the extension is cleaned too.
			StringBuffer buffer = new StringBuffer(filename);
			int size = buffer.length();

			for (int j = 0; j < size; j++) {

				int charvalue = buffer.charAt(j);

				// Spaces, '-' and '/' become '_', while backslash and '+' are kept. Example: "My
				// Model-2" with "run" gives "My_Model_2.run".
				if ((charvalue >= 'a') && (charvalue <= 'z')
						|| (charvalue >= 'A') && (charvalue <= 'Z')
						|| (charvalue >= '0') && (charvalue <= '9')
						|| (charvalue == '_') || (charvalue == '+')
						|| (charvalue == '\\') || (charvalue == '.')) {

				} else {

					buffer.setCharAt(j, '_');
				}
			}
			String legalName = new String(buffer);
			return (legalName);

		} finally {

			safeFileNameLock.unlock();
		}

	}

	/**
	 * Returns the relative path.
	 *
	 * @param basePath  Parent directory of relative path.
	 * @param fullPath  Absolute path.
	 * @return Relative path starting from basePath.
	 */
	public static String relativePath(String basePath, String fullPath) {

		relativePathLock.lock();

		try {

			// Null or empty input is returned as it came.
			if (fullPath == null || fullPath.length() < 1)
				return (fullPath);

			// A full path no longer than the base cannot lie under it, so it is returned
			// unchanged.
			if (fullPath.length() > basePath.length()) {

				File fullFile = new File(fullPath);
				File baseFile = new File(basePath);
				boolean match = false;

				// This walks up from the full path one parent at a time until a parent's text
				// equals the base path's text. The comparison is by string, not by file identity.
				while (match == false) {

					try {

						File parent = fullFile.getParentFile();

						if (parent
								.toString()
								.equals(baseFile.toString())) {

							match = true;
							break;
						}
						fullFile = parent;
						parent = null;

					} catch (NullPointerException npe) {

						// getParentFile returns null above the root, and calling toString on it
						// throws. That ends the walk with no match.
						break;
					}
				}
				if (match) {

					// This drops the base path and the separator after it. Example: base "/a/b"
					// and full "/a/b/c/d.txt" give "c/d.txt".
					fullPath = fullPath.substring(basePath.endsWith(File.separator)
							? basePath.length() : basePath.length() + 1);
				}
			}
			return (fullPath);

		} finally {

			relativePathLock.unlock();
		}

	}

	/**
	 * Replace characters with the host OS's file separator.
	 *
	 * @param input         String to replace characters from.
	 * @param charToReplace
	 * @return String with the replaced characters.
	 */
	public static String replaceWithSeparator(String input,
											  String charToReplace) {

		separatorLock.lock();

		try {

			String output = input.replace(charToReplace,
					System.getProperty("file.separator"));
			return (output);

		} finally {
			separatorLock.unlock();
		}

	}

	/**
	 * Returns a resolved path variable.
	 *
	 * @param basePath     Base path.
	 * @param relativePath Path relative to the base path.
	 * @return Resolved path.
	 */
	public static String resolvePath(String basePath, String relativePath) {

		resolvePathLock.lock();

		try {

			// If either side is null or empty, the other side is returned unchanged and not
			// canonicalized.
			if (basePath == null) {

				return relativePath;

			} else if (basePath.length() == 0) {

				return relativePath;

			} else if (relativePath == null) {

				return basePath;

			} else if (relativePath.length() == 0) {

				return basePath;

			}
			File absoluteFile = new File(relativePath);

			// An absolute second path ignores the base.
			if (absoluteFile.isAbsolute()) {

				return relativePath;
			}
			String separator = System.getProperty("file.separator");
			String resolvedPath = "";

			// The three branches join the parts with exactly one separator. "/proj/" + "/data" and
			// "/proj" + "data" both give "/proj/data".
			if (basePath.endsWith(separator) && relativePath.startsWith(separator)) {

				int l = basePath.length() - separator.length();
				String result = basePath.substring(0, l);
				resolvedPath = result + relativePath;

			} else if (basePath.endsWith(separator) == false
					&& relativePath.startsWith(separator) == false) {

				resolvedPath = basePath + separator + relativePath;

			} else {

				resolvedPath = basePath + relativePath;

			}

			try {

				File resolvedFile = new File(resolvedPath);
				// Canonicalization resolves "." and "..". Base "/proj/basin" with "../data/x.dss"
				// gives "/proj/data/x.dss". If it fails, the joined string is returned as built.
				resolvedPath = resolvedFile.getCanonicalPath();

			} catch (IOException e) {

			}
			return resolvedPath;

		} finally {

			resolvePathLock.unlock();
		}

	}

	//
	// TIME AND DATE CONVERSIONS

	/**
	 * Converts an HEC Time stamp from local time to UTC. Looks up the time
	 * zone offset and adjust for daylight savings time. Resolution of the
	 * return HecTime object is the same as the argument.
	 *
	 * @param localTime
	 * @return
	 */
	public static HecTime toUtc(HecTime localTime) {

		utcLock.lock();

		try {

			Calendar timeCal = Calendar.getInstance();
			// This is the standard offset of the default time zone, in minutes. For a zone at
			// UTC-5 it is -300.
			int offset = timeCal.get(Calendar.ZONE_OFFSET) / 60000;
			timeCal.setTime(localTime.getJavaDate(offset));
			// The daylight offset is looked up for the given moment, so summer and winter times
			// convert differently. At UTC-5 with daylight time the total is -300 + 60 = -240, and
			// 08:00 local becomes 12:00 UTC.
			int savings = timeCal.get(Calendar.DST_OFFSET) / 60000;
			timeCal = null;
			HecTime utcTime;

			// Any granularity other than 0, 1 or 2 yields a result of granularity 3.
			if (localTime.timeGranularity() == 0) {

				utcTime = new HecTime(0);

			} else if (localTime.timeGranularity() == 1) {

				utcTime = new HecTime(1);

			} else if (localTime.timeGranularity() == 2) {

				utcTime = new HecTime(2);

			} else {

				utcTime = new HecTime(3);
			}
			utcTime.set(localTime);
			// Only the new object is shifted. The argument keeps its value.
			utcTime.subtractMinutes(offset + savings);
			return (utcTime);

		} finally {

			utcLock.unlock();
		}

	}

	/**
	 * Converts an HEC Time stamp from UTC to local time. Looks up the time
	 * zone offset and adjust for daylight savings time. Resolution of the
	 * return HecTime object is the same as the argument.
	 *
	 * @param utcTime
	 * @return
	 */
	public static HecTime toLocalTime(HecTime utcTime) {

		localTimeLock.lock();

		try {

			Calendar thisCal = Calendar.getInstance();
			int offset = thisCal.get(Calendar.ZONE_OFFSET) / 60000;
			// The daylight offset is looked up at the given time read with the standard offset.
			thisCal.setTime(utcTime.getJavaDate(offset));
			int savings = thisCal.get(Calendar.DST_OFFSET) / 60000;
			thisCal = null;
			HecTime localTime;

			if (utcTime.timeGranularity() == 0) {

				localTime = new HecTime(0);

			} else if (utcTime.timeGranularity() == 1) {

				localTime = new HecTime(1);

			} else if (utcTime.timeGranularity() == 2) {

				localTime = new HecTime(2);

			} else {

				localTime = new HecTime(3);
			}
			localTime.set(utcTime);
			// This adds what toUtc subtracts. At UTC-5 in summer, 12:00 UTC becomes 08:00 local.
			localTime.addMinutes(offset + savings);
			return (localTime);

		} finally {

			localTimeLock.unlock();
		}

	}

	/**
	 * Method to return TRUE if the provided time is on a specified increment.
	 *
	 * @param time
	 * @param interval
	 * @return
	 */
	public static boolean isOnInterval(HecTime time, int interval) {

		intervalLock.lock();

		try {

			boolean onInterval = false;
			// An undefined time, or an interval outside 1 to 1440 minutes, gives false.
			if (time.isDefined() == false) {

				return (onInterval);

			} else if (interval <= 0) {

				return (onInterval);

			} else if (interval > 1440) {

				return (onInterval);

			}
			// IEEEremainder rounds to the nearest quotient and may be negative, but it is zero
			// exactly when the minutes are a multiple. 10:30 is 630 minutes, which is on a 15
			// minute interval (42 × 15) but not on a 60 minute one (remainder -30).
			double remainder = Math.IEEEremainder(time.minutesSinceMidnight(),
					interval);

			if (remainder == 0.0) {

				onInterval = true;
			}
			return (onInterval);

		} finally {

			intervalLock.unlock();
		}

	}

	/**
	 * Method to return TRUE if the second time is after the first and the
	 * minutes between them are a multiple of the specified increment.
	 *
	 * @param t0
	 * @param t1
	 * @param interval
	 * @return
	 */
	public static boolean isIntervalBetween(HecTime t0, HecTime t1, int interval) {

		intervalLock.lock();

		try {

			boolean onInterval = false;
			// Both times must be defined, and t1 must be strictly later than t0; equal times give
			// false. The interval range is the same as in isOnInterval.
			if (t0.isDefined() == false) {

				return (onInterval);

			} else if (t1.isDefined() == false) {

				return (onInterval);

			} else if (t1.lessThanEqualTo(t0)) {

				return (onInterval);

			} else if (interval <= 0) {

				return (onInterval);

			} else if (interval > 1440) {

				return (onInterval);

			}
			// Example: t0 at 06:00 and t1 at 07:30 are 90 minutes apart. That is on a 30 minute
			// interval but not on a 60 minute one.
			double remainder = Math.IEEEremainder(t1.getMinutes() - t0.getMinutes(), interval);

			if (remainder == 0.0) {

				onInterval = true;
			}
			return (onInterval);

		} finally {

			intervalLock.unlock();

		}

	}

	/**
	 * Returns the given sub path inside the user's HEC-HMS application data
	 * folder, or inside the user's home folder if that cannot be found.
	 *
	 * @param subPath
	 * @return
	 */
	public static String getAppDataPath(String subPath) {

		appDataLock.lock();

		try {

			EnvironmentImpl environment = null;
			String appPath;

			String separator = System.getProperty("file.separator");

			try {

				environment = new EnvironmentImpl();
				String userData = environment.getUserAppData();
				// The result is "<app data>/HEC/HEC-HMS/<subPath>" joined with the host separator.
				appPath = userData + separator + "HEC" + separator
						+ "HEC-HMS" + separator + subPath;
				environment = null;

			} catch (Exception ex) {

				// This branch runs when the environment lookup throws. Only Windows adds
				// "Application Data\HEC\HEC-HMS" under the home folder. Every other system puts
				// subPath directly in the home folder.
				String os = System.getProperty("os.name").toLowerCase();
				appPath = System.getProperty("user.home");

				if (os.startsWith("windows")) {

					String path = appPath + separator + "Application Data"
							+ separator + "HEC" + separator + "HEC-HMS";
					appPath = path + separator + subPath;

				} else if (os.startsWith("sunos")) {

					appPath += separator + subPath;

				} else if (os.startsWith("linux")) {

					appPath += separator + subPath;

				} else {

					appPath += separator + subPath;
				}
			}
			return appPath;

		} finally {

			appDataLock.unlock();
		}

	}

	/**
	 * Method that returns a list of all of the lines in the text file.
	 *
	 * @param path
	 * @param filename
	 * @return
	 */
	public static List readLines(String path, String filename) {

		readLinesLock.lock();
		BufferedReader in;
		List lines;

		try {

			// Any empty argument, a missing file or a failed open gives null rather than an empty
			// list.
			if (path == null) {

				return (null);

			} else if (path.length() == 0) {

				return (null);

			} else if (filename == null) {

				return (null);

			} else if (filename.length() == 0) {

				return (null);
			}
			// filename is resolved against path, so an absolute filename is used as given.
			String fileName = resolvePath(path, filename);

			File inFile = new File(fileName);

			if (inFile.exists() == false) {

				return (null);
			}
			FileReader reader;

			try {

				reader = new FileReader(fileName);

			} catch (FileNotFoundException fnfe) {

				System.out.println("File Not Found Exception: " + filename);
				System.out.println(fnfe.getMessage());
				fnfe.printStackTrace();
				return (null);
			}
			in = new BufferedReader(reader);
			// The result is a Vector.
			lines = new Vector();

			try {

				String line;

				while ((line = in.readLine()) != null) {

					lines.add(line);
				}

			} catch (IOException ioe) {

				// After a read error, the lines read so far are still returned.
				System.out.println("File IO Exception: " + reader.toString());
				System.out.println(ioe.getMessage());
				ioe.printStackTrace();
			}

			try {

				in.close();

			} catch (IOException ioe) {
			}
			return (lines);

		} finally {

			readLinesLock.unlock();
		}

	}

	/**
	 * Loads the files in a Meteorology data directory.
	 *
	 * @param met
	 * @param dataDir
	 * @param referenceList
	 * @param resolvePaths
	 */
	public static void loadMetFiles(Meteorology met, File dataDir, DataCollection referenceList,
									boolean resolvePaths) {

		metFilesLock.lock();

		try {

			// Nothing is loaded when dataDir is not a directory or met is null.
			if (dataDir.isDirectory() == false) {

				return;

			} else if (met == null) {

				return;
			}
			boolean missingGages = false;
			boolean missingPaired = false;
			boolean missingGrids = false;
			DssProject gageFile = null;
			PairedDataStore pairedFile = null;
			DataSet gridFile = null;
			HashMap gageValues = null;
			HashMap pairedValues = null;
			HashMap gridValues = null;
			// shared by all three file loads
			HashMap loadMap = new HashMap();
			Object[] errorArgs;
			// Only the last name of each kind in the listing is kept, and the listing order comes
			// from the file system.
			String[] fileList = dataDir.list();
			String gageFileName = "";
			String pairedFileName = "";
			String gridFileName = "";

			for (int k = 0; k < fileList.length; k++) {

				// The index must be above 0, so a name that begins with the extension does not
				// count. The test is a substring match, so "x.gage.bak" also counts. continue
				// keeps each name in the first kind it matches, checked in the order gage, pdata,
				// grid.
				if (fileList[k].toLowerCase().indexOf(".gage") > 0) {

					gageFileName = fileList[k];
					continue;
				}
				if (fileList[k].toLowerCase().indexOf(".pdata") > 0) {

					pairedFileName = fileList[k];
					continue;
				}
				if (fileList[k].toLowerCase().indexOf(".grid") > 0) {

					gridFileName = fileList[k];
				}
			}
			if (gageFileName.length() > 0) {

				gageFile = new DssProject(null, null, null);
				gageFile
						.setFilePath(resolvePath(dataDir.getPath(), gageFileName));
				gageFile
						.loadFromFile(dataDir.getPath(), loadMap, true);
			}
			gageValues = new HashMap(10);

			if (pairedFileName.length() > 0) {

				pairedFile = new PairedDataStore(null, null, null);
				pairedFile
						.setFilePath(resolvePath(dataDir.getPath(), pairedFileName));
				pairedFile
						.load(dataDir.getPath(), loadMap, false, true);
			}
			pairedValues = new HashMap(10);

			if (gridFileName.length() > 0) {

				gridFile = new DataSet(null, null, null);
				gridFile
						.setFilePath(resolvePath(dataDir.getPath(), gridFileName));
				gridFile
						.loadFromFile(dataDir.getPath(), loadMap, true);
			}
			gridValues = new HashMap(10);
			Iterator iterator = referenceList.iterator();

			while (iterator.hasNext()) {

				PairedDataReference reference = (PairedDataReference) iterator
						.next();

				// Data types 0, 1 and 2 are read as gage, paired data and grid, matching the casts
				// below. References of any other type are skipped.
				if (reference.type.dataType() == 0) {

					if (gageFile != null) {

						TimeSeriesGage gage = gageFile.getGage(reference.name,
								(TimeSeriesGageType) reference.type);
						// The manager returns the name under which it stored the gage, which may
						// differ from the reference name. That stored name is what the meteorology
						// is pointed at below.
						gageValues.put(reference, DataManager
								.getTimeSeriesGageManager().saveCopyOfGage(gage, resolvePaths,
										gageFile.savedModelVersion()).getGageName());

					} else { // need to report warning
						// Each missing file kind is warned about once per call, naming the
						// meteorology, however many references need it.
						if (missingGages == false) {

							missingGages = true;
							errorArgs = new Object[1];
							errorArgs[0] = met.name();
							ErrorProcessor.notifyError(
									14803,
									errorArgs, ErrorLevel.WARNING,
									ErrorDestination.DISPLAYLIST);
						}
					}
				} else if (reference.type.dataType() == 1) {

					if (pairedFile != null) {

						PairedData data = pairedFile.findEntry(reference.name,
								(PairedDataType) reference.type);
						pairedValues.put(reference, DataManager
								.getPairedDataManager().copyEntry(data, resolvePaths,
										pairedFile.savedModelVersion()).getName());

					} else { // need to report warning
						if (missingPaired == false) {
							missingPaired = true;
							errorArgs = new Object[1];
							errorArgs[0] = met.name();
							ErrorProcessor.notifyError(
									14804,
									errorArgs, ErrorLevel.WARNING,
									ErrorDestination.DISPLAYLIST);
						}
					}
				} else if (reference.type.dataType() == 2) {

					if (gridFile != null) {

						ParameterGrid grid = gridFile.getGrid(reference.name,
								(ParameterGridType) reference.type);
						gridValues.put(reference, DataManager
								.getParameterGridManager().replaceGrid(grid).getName());

					} else { // need to report warning
						if (missingGrids == false) {
							missingGrids = true;
							errorArgs = new Object[1];
							errorArgs[0] = met.name();
							ErrorProcessor.notifyError(
									14805,
									errorArgs, ErrorLevel.WARNING,
									ErrorDestination.DISPLAYLIST);
						}
					}
				}
			}
			// Replacements are made only after every reference is resolved. Each one maps the old
			// name to the stored name.
			if (gageValues.size() > 0) {

				iterator = gageValues.keySet().iterator();

				while (iterator.hasNext()) {
					PairedDataReference item = (PairedDataReference) iterator
							.next();
					met.replaceGage(item.name,
							(String) gageValues.get(item),
							(TimeSeriesGageType) item.type);
				}
			}
			if (pairedValues.size() > 0) {

				iterator = pairedValues.keySet().iterator();
				while (iterator.hasNext()) {
					PairedDataReference item = (PairedDataReference) iterator
							.next();
					met.replacePairedData(item.name,
							(String) pairedValues.get(item),
							(PairedDataType) item.type);
				}
			}
			if (gridValues.size() > 0) {

				iterator = gridValues.keySet().iterator();
				while (iterator.hasNext()) {
					PairedDataReference item = (PairedDataReference) iterator
							.next();
					met.replaceParameterGrid(item.name,
							(String) gridValues.get(item),
							(ParameterGridType) item.type);
				}
			}
			// Each loaded file releases its references after its items have been handed to the
			// managers.
			if (gageFile != null) {
				gageFile.releaseReferences();
			}
			if (pairedFile != null) {
				pairedFile.releaseReferences();
			}
			if (gridFile != null) {
				gridFile.releaseReferences();
			}

		} finally {

			metFilesLock.unlock();
		}

	}

	/**
	 * Loads the files in a BasinModel data directory.
	 *
	 * @param model
	 * @param dataDir
	 * @param referenceList
	 * @param resolvePaths
	 */
	public static void loadBasinFiles(BasinModel model, File dataDir, DataCollection referenceList,
									  boolean resolvePaths) {

		basinFilesLock.lock();

		try {

			// Nothing is loaded when dataDir is not a directory or model is null. The steps match
			// loadMetFiles except for the warnings and the last pass.
			if (dataDir.isDirectory() == false) {

				return;

			} else if (model == null) {

				return;
			}
			boolean missingGages = false;
			boolean missingPaired = false;
			boolean missingGrids = false;
			DssProject gageFile = null;
			PairedDataStore pairedFile = null;
			DataSet gridFile = null;
			HashMap gageValues = null;
			HashMap pairedValues = null;
			HashMap gridValues = null;
			// shared by all three file loads
			HashMap loadMap = new HashMap();
			Object[] errorArgs;
			String[] fileList = dataDir.list();
			String gageFileName = "";
			String pairedFileName = "";
			String gridFileName = "";

			for (int k = 0; k < fileList.length; k++) {

				if (fileList[k].toLowerCase().indexOf(".gage") > 0) {

					gageFileName = fileList[k];
					continue;
				}
				if (fileList[k].toLowerCase().indexOf(".pdata") > 0) {

					pairedFileName = fileList[k];
					continue;
				}
				if (fileList[k].toLowerCase().indexOf(".grid") > 0) {

					gridFileName = fileList[k];
				}
			}
			if (gageFileName.length() > 0) {

				gageFile = new DssProject(null, null, null);
				gageFile
						.setFilePath(resolvePath(dataDir.getPath(), gageFileName));
				gageFile
						.loadFromFile(dataDir.getPath(), loadMap, true);
			}
			gageValues = new HashMap(10);

			if (pairedFileName.length() > 0) {

				pairedFile = new PairedDataStore(null, null, null);
				pairedFile
						.setFilePath(resolvePath(dataDir.getPath(), pairedFileName));
				pairedFile
						.load(dataDir.getPath(), loadMap, false, true);
			}
			pairedValues = new HashMap(10);

			if (gridFileName.length() > 0) {

				gridFile = new DataSet(null, null, null);
				gridFile
						.setFilePath(resolvePath(dataDir.getPath(), gridFileName));
				gridFile
						.loadFromFile(dataDir.getPath(), loadMap, true);
			}
			gridValues = new HashMap(10);
			Iterator iterator = referenceList.iterator();

			while (iterator.hasNext()) {

				PairedDataReference reference = (PairedDataReference) iterator
						.next();

				if (reference.type.dataType() == 0) {

					if (gageFile != null) {
						TimeSeriesGage gage = gageFile.getGage(reference.name,
								(TimeSeriesGageType) reference.type);
						gageValues.put(reference, DataManager
								.getTimeSeriesGageManager().saveCopyOfGage(gage, resolvePaths,
										gageFile.savedModelVersion()).getGageName());

					} else { // need to report warning
						// These warnings use the basin codes and name the basin model.
						if (missingGages == false) {
							missingGages = true;
							errorArgs = new Object[1];
							errorArgs[0] = model.name();
							ErrorProcessor.notifyError(
									14800,
									errorArgs, ErrorLevel.WARNING,
									ErrorDestination.DISPLAYLIST);
						}
					}
				} else if (reference.type.dataType() == 1) {

					if (pairedFile != null) {
						PairedData data = pairedFile.findEntry(reference.name,
								(PairedDataType) reference.type);
						pairedValues.put(reference, DataManager
								.getPairedDataManager().copyEntry(data, resolvePaths,
										pairedFile.savedModelVersion()).getName());

					} else { // need to report warning
						if (missingPaired == false) {
							missingPaired = true;
							errorArgs = new Object[1];
							errorArgs[0] = model.name();
							ErrorProcessor.notifyError(
									14801,
									errorArgs, ErrorLevel.WARNING,
									ErrorDestination.DISPLAYLIST);
						}
					}
				} else if (reference.type.dataType() == 2) {

					if (gridFile != null) {
						ParameterGrid grid = gridFile.getGrid(reference.name,
								(ParameterGridType) reference.type);
						gridValues.put(reference, DataManager
								.getParameterGridManager().replaceGrid(grid).getName());

					} else { // need to report warning
						if (missingGrids == false) {
							missingGrids = true;
							errorArgs = new Object[1];
							errorArgs[0] = model.name();
							ErrorProcessor.notifyError(
									14802,
									errorArgs, ErrorLevel.WARNING,
									ErrorDestination.DISPLAYLIST);
						}
					}
				}
			}
			if (gageValues.size() > 0) {

				iterator = gageValues.keySet().iterator();
				while (iterator.hasNext()) {
					PairedDataReference item = (PairedDataReference) iterator
							.next();
					// The basin model counts its references from the old name to the stored name
					// instead of replacing them.
					model.countTimeSeriesGageReferences(item.name,
							(String) gageValues.get(item),
							(TimeSeriesGageType) item.type);
				}
			}
			if (pairedValues.size() > 0) {

				iterator = pairedValues.keySet().iterator();
				while (iterator.hasNext()) {
					PairedDataReference item = (PairedDataReference) iterator
							.next();
					model.countPairedDataReferences(item.name,
							(String) pairedValues.get(item),
							(PairedDataType) item.type);
				}
			}
			if (gridValues.size() > 0) {

				iterator = gridValues.keySet().iterator();
				while (iterator.hasNext()) {
					PairedDataReference item = (PairedDataReference) iterator
							.next();
					model.countParameterGridReferences(item.name,
							(String) gridValues.get(item),
							(ParameterGridType) item.type);
				}
			}
			if (gageFile != null) {
				gageFile.releaseReferences();
			}
			if (pairedFile != null) {
				pairedFile.releaseReferences();
			}
			if (gridFile != null) {
				gridFile.releaseReferences();
			}

		} finally {

			basinFilesLock.unlock();
		}

	}

	/**
	 * Reads property records from the reader into the list until an end
	 * record is found. Returns 0 on a read error.
	 *
	 * @param in
	 * @param recordList
	 * @param ignoreComments
	 * @param setLabels
	 * @return
	 */
	public static int readRecords(BufferedReader in, List recordList, boolean ignoreComments, boolean setLabels) {

		readRecordsLock.lock();
		int total = 0;

		try {

			try {

				// A null list is replaced by a new local list that the caller never sees, so the
				// records are then only counted.
				recordList.clear();

			} catch (NullPointerException npe) {

				recordList = new ArrayList(25);
			}
			String line;

			try {

				// The reader is not closed here. It stays with the caller, positioned after the
				// end record.
				while ((line = in.readLine()) != null) {

					PropertyRecord record = new PropertyRecord(line,
							ignoreComments, setLabels);

					// Lines that parse to an empty key are skipped and not counted.
					if (record.key.length() > 0) {

						total += 1;
						recordList.add(record);

						// Any of these three keys ends the block, in any letter case. The end
						// record itself is added and counted before returning.
						if (record.key.equalsIgnoreCase("End")) {

							return (total);

						} else if (record.key.equalsIgnoreCase("EndComputationPoint")) {

							return (total);

						} else if (record.key.equalsIgnoreCase("EndZoneConfiguration")) {

							return (total);
						}
					}
				}

			} catch (IOException ioe) {

				// A read error returns 0 even when records were already added to the list.
				return (0);
			}
			return (total);

		} finally {

			readRecordsLock.unlock();
		}

	}

	/**
	 * Removes spaces from the passed String
	 *
	 * @param buf
	 * @return
	 */
	public static String removeSpacesFromString(String buf) {

		spacesLock.lock();

		try {

			// removeSpaces takes spacesLock again on this thread, which ReentrantLock allows.
			buf = removeSpaces(new StringBuffer(buf));
			return buf;

		} finally {
			spacesLock.unlock();
		}

	}

	/**
	 * Removes spaces from the passed StringBuffer
	 *
	 * @param buf
	 * @return
	 */
	public static String removeSpaces(StringBuffer buf) {

		spacesLock.lock();

		try {

			// Walking backwards keeps the unvisited indices valid after each deletion. Only ' ' is
			// removed, not tabs, and the buffer passed in is changed as well.
			for (int j = buf.length() - 1; j >= 0; --j) {

				if (buf.charAt(j) == ' ') {

					buf.deleteCharAt(j);
				}
			}
			String str = new String(buf);
			return str;

		} finally {
			spacesLock.unlock();
		}

	}

	/**
	 * Checks to see if a string holds only digits, '.' and ',' once spaces
	 * are removed.
	 *
	 * @param word
	 * @return
	 */
	public static boolean isNumeric(String word) {

		numericLock.lock();

		try {

			boolean isVal = true;
			StringBuffer strb = new StringBuffer(removeSpacesFromString(word));
			int size = strb.length();

			for (int j = 0; j < size; j++) {

				char k = strb.charAt(j);

				// Only digits, '.' and ',' pass, in any number or order. "1,000.5" and "1.2.3"
				// pass, but "-5" and "1e3" do not. An empty or all-space string returns true
				// because the loop never runs.
				if (k == '.' || k == ',' || k >= '0' && k <= '9') {

				} else {
					isVal = false;
					break;
				}
			}
			return isVal;

		} finally {

			numericLock.unlock();
		}

	}

	/**
	 * Returns a sanitized file name.
	 *
	 * @param inputName
	 * @return
	 */
	public static String sanitizeName(String inputName) {

		sanitizeLock.lock();

		try {

			StringBuffer buffer = new StringBuffer(inputName);
			int size = buffer.length();

			for (int k = 0; k < size; k++) {

				int code = buffer.charAt(k);

				// Unlike buildSafeFileName, '-' is kept here, and backslash and '+' are replaced.
				// Each character is replaced one for one, so the length is unchanged.
				if (code >= 'a' && code <= 'z' || code >= '0' && code <= '9' || code >= 'A' && code <= 'Z'
						|| code == '_' || code == '-' || code == '.') {

				} else {
					buffer.setCharAt(k, '_');
				}
			}
			return (buffer.toString());

		} finally {

			sanitizeLock.unlock();
		}

	}

	/**
	 * Gets the name of a file for a given file path.
	 *
	 * @param filename
	 * @return
	 */
	public static String getFileName(String filename) {

		fileNameLock.lock();

		try {

			return (new File(filename).getName());

		} finally {
			fileNameLock.unlock();
		}

	}

	/**
	 * Gets the parent path for a given filename.
	 *
	 * @param inputName
	 * @return
	 */
	public static String getParentPath(String inputName) {

		parentPathLock.lock();

		try {

			// A name without a folder part gives null. readRunMap passes that to resolvePath,
			// which then returns the run file name alone.
			return (new File(inputName).getParent());

		} finally {
			parentPathLock.unlock();
		}

	}

	/**
	 * Gets the extension for a given filename. The extension is everything
	 * from the final "." in the filename to the end of the filename.
	 *
	 * @param filename Filename to extract extension from.
	 * @return Extension.
	 */
	public static String getExtension(String filename) {

		extensionLock.lock();

		try {

			int index = filename.lastIndexOf(".");

			String ext = "";

			if (index < 0) {
			} else {

				// The dot is not included. "archive.tar.gz" gives "gz", and a name with no dot
				// gives "".
				ext = filename.substring(index + 1, filename.length());

			}
			return (ext);

		} finally {
			extensionLock.unlock();
		}

	}

	/**
	 * Returns the filename without the extension. The extension is everything
	 * from the final "." in the filename to the end of the filename.
	 *
	 * @param filename Filename to remove extension.
	 * @return Name without the extension.
	 */
	public static String stripExtension(String filename) {

		stripExtensionLock.lock();

		try {

			int index = filename.lastIndexOf(".");
			String name = filename;

			if (index < 0) {
			} else {

				// "archive.tar.gz" gives "archive.tar". A name with no dot comes back whole.
				name = filename.substring(0, index);

			}
			return (name);

		} finally {
			stripExtensionLock.unlock();
		}

	}

	/**
	 * Returns a Vector with all of the pathnames in the provided
	 * hec.heclib.dss.HecDSSFileAccess.
	 *
	 * @param dssFile
	 * @return
	 */
	public static Vector getDssPathnames(HecDSSFileAccess dssFile) {

		dssPathLock.lock();

		try {

			Vector pathList = new Vector();

			// This never returns null. A null access object, a missing file or an empty catalog
			// all give an empty vector.
			if (dssFile == null) {

				return (pathList);

			} else if (new File(dssFile.DSSFileName()).exists() == false) {

				return (pathList);
			}
			String[] pathnames = dssFile.getPathnameList(false);

			if (pathnames == null || pathnames.length < 1) {

				return (pathList);
			}
			for (String pathname : pathnames) {

				pathList.add(pathname);
			}
			return (pathList);

		} finally {

			dssPathLock.unlock();
		}

	}

	/**
	 * Filter a DSS pathname array based on the 6 parts of a pathname.
	 *
	 * @param pathnames IN, Array of pathnames to be filtered.
	 * @param apart     IN, The A part of the pathname.
	 * @param bpart     IN, The B part of the pathname.
	 * @param Cpart     IN, The C part of the pathname.
	 * @param dpart     IN, The D part of the pathname.
	 * @param epart     IN, The E part of the pathname.
	 * @param fpart     IN, The F part of the pathname.
	 * @return A Vector holding the filtered pathnames, or null if any part
	 * is null.
	 */
	public static Vector filterDssPaths(String[] pathnames, String apart, String bpart,
										String Cpart, String dpart, String epart, String fpart) {

		// filterDssPathList and partitionList take this same lock again on this thread. This works
		// because ReentrantLock counts holds.
		dssPathLock.lock();
		Vector list;

		try {

			// Arrays.asList wraps the array without copying it. A null array fails here.
			List pathList = Arrays.asList(pathnames);

			list = filterDssPathList(pathList, apart, bpart, Cpart, dpart, epart,
					fpart);

		} finally {

			dssPathLock.unlock();
		}
		return (list);

	}

	/**
	 * Filter a DSS pathname list based on the 6 parts of a pathname. The list
	 * is split into partitions that are filtered in the pool.
	 *
	 * @param pathnames IN, List of pathnames to be filtered.
	 * @param apart     IN, The A part of the pathname.
	 * @param bpart     IN, The B part of the pathname.
	 * @param Cpart     IN, The C part of the pathname.
	 * @param dpart     IN, The D part of the pathname.
	 * @param epart     IN, The E part of the pathname.
	 * @param fpart     IN, The F part of the pathname.
	 * @return A Vector holding the filtered pathnames, or null if any part
	 * is null.
	 */
	public static Vector filterDssPathList(List pathnames, String apart, String bpart,
										   String Cpart, String dpart, String epart, String fpart) {

		dssPathLock.lock();

		try {

			// Any null part returns null rather than an empty vector, so callers must tell the two
			// apart.
			if (apart == null || bpart == null || Cpart == null
					|| dpart == null || epart == null || fpart == null) {

				return (null);
			}
			// Parts are matched in upper case with surrounding blanks removed, so "flow " and
			// "FLOW" select the same records.
			String apartU = apart.toUpperCase().trim();
			String bpartU = bpart.toUpperCase().trim();
			String CpartU = Cpart.toUpperCase().trim();
			String dpartU = dpart.toUpperCase().trim();
			String epartU = epart.toUpperCase().trim();
			String fpartU = fpart.toUpperCase().trim();

			Vector vct = new Vector();

			int listSize = 8000;
			List partitions = partitionList(pathnames, listSize);
			// The latch holds one count per partition. await returns only after every filter task
			// has counted down, including the task for an empty partition.
			CountDownLatch signal = new CountDownLatch(partitions.size());

			for (int index = 0; index < partitions.size(); index++) {

				PathnameFilter filter = new PathnameFilter((List) partitions
						.get(index), apartU, bpartU, CpartU, dpartU, epartU,
						fpartU, vct, signal);

				// All tasks add into the same Vector, whose methods are synchronized. The order of
				// the result follows task completion, not input order.
				EngineExecutors.submitToPool(filter);
			}
			try {

				// The lock is held while waiting, so other pathname calls wait for the whole
				// filter. An interrupt ends the wait, and the vector is returned with whatever the
				// finished tasks added.
				signal.await();

			} catch (InterruptedException e) {
			}

			return (vct);

		} finally {

			dssPathLock.unlock();
		}

	}

	/**
	 * Copies a full set of shapefiles. For given full shapefile path, will
	 * copy associated shapefile files to new target location
	 * (full path with same name but different extension, path, etc).
	 * Source file must exist.
	 *
	 * @param fromFile
	 * @param toFile
	 * @return 0 = Success or source and target are the same, -1 = Source is
	 * not a .shp file, -2 = Source does not exist, -3 = Failed to copy
	 * source to target.
	 * @throws java.io.FileNotFoundException
	 * @throws java.io.IOException
	 */
	public static int copyShapefileSet(String fromFile, String toFile)
			throws FileNotFoundException, IOException {

		copyShapefileLock.lock();

		try {

			// The .shp test ignores letter case.
			if (getExtension(fromFile).toLowerCase().compareTo("shp") != 0) {

				return (-1);
			}
			File sourceFile = new File(fromFile);

			if (sourceFile.exists() == false) {

				return (-2);
			}
			File targetFile = new File(toFile);

			// File.compareTo compares the path text, so two different spellings of the same file
			// are not treated as equal.
			if (sourceFile.compareTo(targetFile) == 0) {

				return (0);
			}
			// Companion files share the base name of the .shp. Copying "a/roads.shp" to
			// "b/streets.shp" also copies "a/roads.dbf" to "b/streets.dbf".
			String sourceBase = stripExtension(fromFile);
			String targetBase = stripExtension(toFile);

			boolean success = copyFile(sourceFile, targetFile);

			if (success == false) {

				return (-3);
			}
			// Each companion is copied only if it exists beside the source.
			String next = sourceBase.concat(".shx");
			File srcFile = new File(next);

			if (srcFile.exists()) {

				next = targetBase.concat(".shx");
				copyFile(srcFile, new File(next));
			}
			next = sourceBase.concat(".dbf");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".dbf");
				copyFile(srcFile, new File(next));
			}
			next = sourceBase.concat(".sbn");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".sbn");
				copyFile(srcFile, new File(next));
			}
			next = sourceBase.concat(".sbx");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".sbx");
				copyFile(srcFile, new File(next));
			}
			next = sourceBase.concat(".prj");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".prj");
				copyFile(srcFile, new File(next));
			}
			next = sourceBase.concat(".shp.xml");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".shp.xml");
				copyFile(srcFile, new File(next));
			}
			next = sourceBase.concat(".gdr");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".gdr");
				copyFile(srcFile, new File(next));
			}
			return (0);

		} finally {
			copyShapefileLock.unlock();
		}

	}

	/**
	 * Renames a full set of shapefiles. For given full shapefile path, will
	 * rename associated shapefile files to new target name
	 * (full path with same name but different extension, path, etc).
	 * Source file must exist.
	 *
	 * @param fromFile
	 * @param toFile
	 * @throws java.io.FileNotFoundException
	 * @throws java.io.IOException
	 */
	public static void renameShapefileSet(String fromFile, String toFile)
			throws FileNotFoundException, IOException {

		renameShapefileLock.lock();

		try {

			// A source that is not a .shp file, does not exist, or equals the target is left
			// alone.
			if (getExtension(fromFile).toLowerCase().compareTo("shp") != 0) {

				return;
			}
			File sourceFile = new File(fromFile);

			if (sourceFile.exists() == false) {

				return;
			}
			File targetFile = new File(toFile);

			if (sourceFile.compareTo(targetFile) == 0) {

				return;
			}
			String sourceBase = stripExtension(fromFile);
			String targetBase = stripExtension(toFile);

			// The .shp file is renamed here along with its companions, each only if it exists.
			String next = sourceBase.concat(".shp");
			File srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".shp");
				srcFile.renameTo(new File(next));
			}
			next = sourceBase.concat(".shx");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".shx");
				srcFile.renameTo(new File(next));
			}
			next = sourceBase.concat(".dbf");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".dbf");
				srcFile.renameTo(new File(next));
			}
			next = sourceBase.concat(".sbn");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".sbn");
				srcFile.renameTo(new File(next));
			}
			next = sourceBase.concat(".sbx");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".sbx");
				srcFile.renameTo(new File(next));
			}
			next = sourceBase.concat(".prj");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".prj");
				srcFile.renameTo(new File(next));
			}
			next = sourceBase.concat(".shp.xml");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".shp.xml");
				srcFile.renameTo(new File(next));
			}
			next = sourceBase.concat(".gdr");
			srcFile = new File(next);
			if (srcFile.exists()) {

				next = targetBase.concat(".gdr");
				srcFile.renameTo(new File(next));
			}

		} finally {
			renameShapefileLock.unlock();
		}

	}

	/**
	 * Copy a text file to a new location.
	 *
	 * @param sourceFilename From file (full path and file extension)
	 * @param targetFilename To file (full path and file extesion)
	 * @return 0; errors are thrown.
	 * @throws java.io.FileNotFoundException
	 * @throws java.io.IOException
	 */
	public static int copyTextFile(String sourceFilename, String targetFilename)
			throws FileNotFoundException, IOException {

		copyTextLock.lock();

		try {

			File fromFile = new File(sourceFilename);
			File toFile = new File(targetFilename);

			// When both names give the same path, 0 is returned without touching the file.
			if (fromFile.compareTo(toFile) == 0) {

				return 0;
			}
			FileReader in = null;
			try {

				in = new FileReader(fromFile);

			} catch (FileNotFoundException e) {

				throw e;
			}
			FileWriter out = null;

			int charValue;

			try {

				// An existing target is overwritten.
				out = new FileWriter(toFile);

				// This copies one character at a time through the platform default encoding. The
				// text is decoded and written back, not copied byte for byte.
				while ((charValue = in.read()) != -1) {

					out.write(charValue);
				}
				in.close();
				out.close();

			} catch (IOException e) {

				throw e;

			} finally {

				try {

					in.close();

				} finally {

					if (out != null) {

						out.close();
					}
				}
			}
			return 0;

		} finally {

			copyTextLock.unlock();
		}

	}

	/**
	 * Copies the file at one path to another; a missing source or a failed copy is thrown.
	 */
	public static void copyFile(String source, String target) throws IOException {
		if (!new File(source).exists()) {
			throw new FileNotFoundException(source);
		}
		if (!copyFile(new File(source), new File(target))) {
			throw new IOException("Cannot copy " + source + " to " + target);
		}
	}

	/**
	 * Method to copy a file.
	 *
	 * @param source
	 * @param target
	 * @return
	 */
	public static boolean copyFile(File source, File target) {

		copyFileLock.lock();

		try {

			// It returns false rather than throwing for a null or missing source, a null target,
			// an open failure or a copy error.
			if (source == null) {

				return (false);

			} else if (source.exists() == false) {

				return (false);

			} else if (target == null) {

				return (false);
			}
			// Missing parent folders of the target are created first.
			if (target.getAbsoluteFile().getParentFile().exists() == false) {

				target.getAbsoluteFile().getParentFile().mkdirs();

			}
			FileInputStream sourceStream = null;

			try {

				sourceStream = new FileInputStream(source);

			} catch (FileNotFoundException fnfe) {

				return (false);
			}
			FileOutputStream targetStream = null;

			try {

				// An existing target is truncated and overwritten.
				targetStream = new FileOutputStream(target);

			} catch (FileNotFoundException fnfe) {

				try {

					sourceStream.close();
					return (false);

				} catch (IOException ioe) {

					return (false);
				}
			}
			FileChannel sourceChannel = sourceStream.getChannel();
			FileChannel targetChannel = targetStream.getChannel();

			// The buffer is flipped before each write and cleared after it, so each pass writes
			// the bytes just read.
			ByteBuffer buffer = ByteBuffer.allocate(1024);

			try {

				while (sourceChannel.read(buffer) != -1) {

					buffer.flip();
					targetChannel.write(buffer);
					buffer.clear();
				}
				return (true);

			} catch (Exception e) {

				return (false);

			} finally {

				if (sourceStream != null) {

					try {

						sourceStream.close();

					} catch (IOException e) {
					}
				}
				if (targetStream != null) {

					try {

						targetStream.close();

					} catch (IOException e) {
					}
				}
			}

		} finally {
			copyFileLock.unlock();
		}

	}

	/**
	 * Unzips every file entry of the zip file into the destination directory.
	 *
	 * @param compressFile Zip file to unzip
	 * @param destDir      file representation of the destination directory
	 * @return 0 = success -1 = compressFile is null or does not exist -2 =
	 * Destination is null -3 = Error reading file as a zipped file -4 = Error
	 * extracting file
	 */
	public static int unzipFile(File compressFile, File destDir) {

		unzipLock.lock();

		try {

			if (compressFile == null || !compressFile.exists()) {
				return -1;
			}

			if (destDir == null) {
				return -2;
			}

			ZipFile zipFile = null;
			FileOutputStream fis = null;
			InputStream is = null;
			try {

				zipFile = new ZipFile(compressFile);
				Enumeration zipFileEnumeration = zipFile.entries();

				ZipEntry zipEntry = null;
				byte[] contents = null;

				while (zipFileEnumeration.hasMoreElements()) {

					zipEntry = (ZipEntry) zipFileEnumeration.nextElement();
					// Directory entries are skipped. Their folders are created from the paths of
					// the file entries below.
					if (zipEntry.isDirectory()) {
						continue;
					}
					is = zipFile.getInputStream(zipEntry);

					String separator = System.getProperty("file.separator");

					File outFile = new File(destDir.getAbsolutePath() +
							separator + zipEntry.toString());

					// skip entries that would land outside the destination directory
					if (!outFile.getCanonicalPath().startsWith(
							destDir.getCanonicalPath() + separator)) {
						is.close();
						continue;
					}
					outFile.getParentFile().mkdirs();
					// An existing file is kept in place and then overwritten by the stream below.
					outFile.createNewFile();
					fis = new FileOutputStream(outFile);
					contents = new byte[1024];

					while (is.available() > 0) {

						fis.write(contents, 0, is.read(contents, 0,
								Math.min(1024,
										is.available())));

					}
					is.close();
					fis.close();

				}

				zipFile.close();

			} catch (ZipException ze) {

				// ZipException is a subclass of IOException, so it must be caught first for -3 to
				// be returned.
				return (-3);

			} catch (IOException ioe) {

				return (-4);

			} finally {

				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
				}
				try {
					if (zipFile != null) {
						zipFile.close();
					}
				} catch (IOException e) {
				}
			}
			return (0); // success

		} finally {
			unzipLock.unlock();
		}

	}

	/**
	 * Converts the temperature between Fahrenheit (230) and Celsius (130).
	 *
	 * @param temp
	 * @param fromUnit
	 * @param toUnit
	 * @return
	 */
	public static double convertTemperature(double temp, int fromUnit,
											int toUnit) {

		temperatureLock.lock();
		double tempValue;

		try {

			// Unit 230 is converted to Celsius for any other target unit, and 130 to Fahrenheit.
			// 212 becomes 100, and 100 becomes 212. An unknown source unit returns the value
			// unchanged.
			if (fromUnit == 230) {

				if (toUnit != 230) {

					tempValue = (temp - 32.0) * 5.0 / 9.0;

				} else {
					tempValue = temp;
				}
			} else if (fromUnit == 130) {

				if (toUnit != 130) {

					tempValue = temp * 9.0 / 5.0 + 32.0;

				} else {
					tempValue = temp;
				}
			} else {

				tempValue = temp;
			}
			return (tempValue);

		} finally {

			temperatureLock.unlock();
		}

	}

	/**
	 * Counts the number of defined values in the TimeSeriesContainer values
	 * array.
	 *
	 * @param container
	 * @return
	 */
	public static int countDefined(TimeSeriesContainer container) {

		definedLock.lock();

		try {

			int defined = 0;
			// A null container, null values or an empty array give 0.
			if (container == null || container.values == null || container.values.length <= 0) {

				return (defined);
			}
			for (int k = 0; k < container.values.length; k++) {

				// Values exactly equal to this sentinel are not counted.
				if (container.values[k] != -3.4028234663852886E38) {

					defined += 1;
				}
			}
			return (defined);

		} finally {

			definedLock.unlock();
		}

	}

	/**
	 * Counts the number of missing values in the values array.
	 *
	 * @param values
	 * @return
	 */
	public static int countMissing(double[] values) {

		missingLock.lock();

		try {

			int defined = 0;
			if (values == null) {

				// Null gives -1 so it is not confused with an array that has no missing values.
				return (-1);
			}
			for (int k = 0; k < values.length; k++) {

				if (values[k] == -3.4028234663852886E38) {

					defined += 1;
				}
			}
			return (defined);

		} finally {

			missingLock.unlock();
		}

	}

	/**
	 * Method that returns a map (by name) of all of the run names and
	 * descriptions in the run file.
	 *
	 * @param modelPath
	 * @return
	 */
	public static Map readRunMap(String modelPath) {

		runFileLock.lock();

		try {

			Map runMap = new HashMap(10);
			// The run file sits next to the model file and takes its name. "/proj/My Model.hms"
			// gives "/proj/My_Model.run", because buildSafeFileName turns the space into '_'.
			String runPath = resolvePath(getParentPath(modelPath), buildSafeFileName(stripExtension(getFileName(modelPath)), ".run"));

			RunManager proxy = new RunManager(null, runPath);

			for (Run run : (List<Run>) proxy.getRuns()) {

				// If runs share a name, only the last description is kept.
				runMap.put(run.getName(), run.getDescription());
			}
			// References are released before the map is returned. The map holds only strings.
			proxy.releaseReferences();
			proxy = null;
			return (runMap);

		} finally {

			runFileLock.unlock();
		}

	}

	/**
	 * Method that returns the basin name of a run from the run settings file.
	 *
	 * @param modelPath
	 * @param runName
	 * @return
	 */
	public static String getRunSetting(String modelPath, String runName) {

		runFileLock.lock();
		String runSetting;

		try {

			runSetting = "";

			String runPath = resolvePath(getParentPath(modelPath), buildSafeFileName(stripExtension(getFileName(modelPath)), ".run"));

			RunManager proxy = new RunManager(null, runPath);

			for (Run run : (List<Run>) proxy.getRuns()) {

				// Names are matched with the collator from DataUtil, not String.equals. No match
				// gives "".
				if (DataUtil.getNameComparator()
						.equals(runName, run.getName())) {

					runSetting = run.getBasinName();
					break;
				}
			}
			proxy.releaseReferences();
			proxy = null;
			return (runSetting);

		} finally {

			runFileLock.unlock();
		}

	}

	/**
	 * Method that returns the meteorology name of a run from the run settings
	 * file.
	 *
	 * @param modelPath
	 * @param runName
	 * @return
	 */
	public static String getRunSettingAlt(String modelPath, String runName) {

		runFileLock.lock();
		String runSetting;

		try {

			runSetting = "";
			String runPath = resolvePath(getParentPath(modelPath), buildSafeFileName(stripExtension(getFileName(modelPath)), ".run"));

			RunManager proxy = new RunManager(null, runPath);

			for (Run run : (List<Run>) proxy.getRuns()) {

				// This is the same lookup as getRunSetting, returning the meteorology name.
				if (DataUtil.getNameComparator()
						.equals(runName, run.getName())) {

					runSetting = run.getMetName();
					break;
				}
			}
			proxy.releaseReferences();
			proxy = null;
			return (runSetting);

		} finally {

			runFileLock.unlock();
		}

	}

	/**
	 * Method that returns the control name of a run from the run settings
	 * file.
	 *
	 * @param modelPath
	 * @param runName
	 * @return
	 */
	public static String getRunSettingKind(String modelPath, String runName) {

		runFileLock.lock();
		String runSetting;

		try {

			runSetting = "";
			String runPath = resolvePath(getParentPath(modelPath), buildSafeFileName(stripExtension(getFileName(modelPath)), ".run"));

			RunManager proxy = new RunManager(null, runPath);

			for (Run run : (List<Run>) proxy.getRuns()) {

				// This is the same lookup as getRunSetting, returning the control name.
				if (DataUtil.getNameComparator()
						.equals(runName, run.getName())) {

					runSetting = run.getControlName();
					break;
				}
			}
			proxy.releaseReferences();
			proxy = null;
			return (runSetting);

		} finally {

			runFileLock.unlock();
		}

	}

	/**
	 * Method to read the value of the first line of a text file.
	 *
	 * @param filename
	 * @return
	 */
	public static String readFirstLine(String filename) {

		firstLineLock.lock();

		try {

			String firstLine = "";
			// A missing file gives "".
			if (new File(filename).exists() == false) {

				return (firstLine);
			}
			BufferedReader in = null;
			try {

				in = new BufferedReader(new FileReader(filename));

			} catch (FileNotFoundException fnfe) {

				System.out.println("File Not Found Exception: " + filename);
				System.out.println(fnfe.getMessage());
				fnfe.printStackTrace();
				return (firstLine);
			}

			String line;

			try {

				line = in.readLine();
				// The line is parsed as a property record with comments ignored, and only its
				// value is returned.
				PropertyRecord record = new PropertyRecord(line, true, true);
				firstLine = record.value;

			} catch (IOException ioe) {

			} finally {

				try {

					in.close();

				} catch (IOException ioe) {
				}
			}
			return (firstLine);

		} finally {

			firstLineLock.unlock();
		}

	}

	/**
	 * Partitions a large list.
	 *
	 * @param inputList
	 * @param maxSize
	 * @return
	 */
	public static List partitionList(List inputList, int maxSize) {

		List<List> partitions = new ArrayList();
		// dssPathLock is reentrant, so filterDssPathList can call this while it already holds the
		// lock.
		dssPathLock.lock();

		try {

			// A list that already fits is returned as the only partition, and it is not copied.
			// filterDssPaths therefore passes its Arrays.asList view straight through.
			if (inputList.size() <= maxSize) {

				partitions.add(inputList);
				return partitions;
			}
			// numLists is one more than the number of full partitions. With 20000 names and a size
			// of 8000 this gives three lists of 8000, 8000 and 4000. With exactly 16000 the third
			// list stays empty, and it is still added.
			int numLists = 1 + (inputList.size() / maxSize);

			for (int k = 0; k < numLists; k++) {
				ArrayList<String> list = new ArrayList<String>(maxSize);

				try {

					for (int m = 0; m < maxSize; m++) {

						// Elements are cast to String, so the input must hold only strings.
						// Reading past the end throws IndexOutOfBoundsException, which ends the
						// partition early.
						String pname = (String) inputList.get(k * maxSize + m);
						list.add(pname);
					}

				} catch (IndexOutOfBoundsException e) {

					// the input ran out before this partition was full

				} finally {

					// Adding in finally keeps the partial last partition, even an empty one.
					partitions.add(list);
				}
			}

		} finally {

			dssPathLock.unlock();
		}

		return partitions;

	}

	// ---- The helpers above under the names other callers use.

	/** The path relative to the given directory; the same as relativePath. */
	public static String relocatePath(String fullPath, String basePath) {
		return relativePath(basePath, fullPath);
	}

	/** The path relative to the given directory; the same as relativePath. */
	public static String resolveRelative(String fullPath, String basePath) {
		return relativePath(basePath, fullPath);
	}

	/** The file name with the extension, added only when it does not end with it already. */
	public static String ensureExtension(String filename, String extension) {
		if (filename.toLowerCase().endsWith(extension.toLowerCase()))
			return filename;
		return buildSafeFileName(filename, extension);
	}

	/** The file name without its directory (a model's file path, so the extension stays). */
	public static String fileBaseName(String filename) {
		return getFileName(filename);
	}

	/** The file resolved against the project directory. */
	public static String toAbsolutePath(String filename) {
		return resolvePath(DataUtil.getProjectDirectory(), filename);
	}

	/** The file resolved against the project directory. */
	public static String toCanonicalPath(String filename) {
		return resolvePath(DataUtil.getProjectDirectory(), filename);
	}

	/** The file resolved against the project directory. */
	public static String expandPath(String filename) {
		return resolvePath(DataUtil.getProjectDirectory(), filename);
	}

	/** The same as formatNumber. */
	public static String format(HecDouble value, int precision) {
		return formatNumber(value.value(), precision);
	}

	/** The same as loadBasinFiles. */
	public static void exportBasinModel(BasinModel model, File dataDir, DataCollection referenceList, boolean resolvePaths) {
		loadBasinFiles(model, dataDir, referenceList, resolvePaths);
	}

	/** The same as loadMetFiles. */
	public static void exportMetModel(Meteorology met, File dataDir, DataCollection referenceList, boolean resolvePaths) {
		loadMetFiles(met, dataDir, referenceList, resolvePaths);
	}

	/** The same as readLines. */
	public static List findFiles(String path, String filename) {
		return readLines(path, filename);
	}

}
