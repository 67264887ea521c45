/*
 * Represents one variant of a data source: a name, a DSS file, a DSS pathname, a time interval, a
 * list of time windows and optional link settings to another model. Changes to the name, file and
 * pathname go through touch, which marks the variant modified unless it is loading or its owner is
 * active, and then notify listeners. When this is the source's first variant, the owner is told
 * about file and pathname changes too. readVariant builds the variant from property records with
 * loading set, and writeVariant prints the same block back; addTimeWindow keeps windows sorted and
 * rejects exact duplicates.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.project.ControlSpec;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ModelVariant 
{
	private DataSource2 owner;
	/**
	 * Decides whether time windows are read from records or control specifications, and whether
	 * they are written out.
	 */
	private boolean fixed;
	private boolean defaultVariant;
	private String name;
	private String dssFilePath;
	private String dssFileName;
	private DSSPathname dssPathnameObject;
	/**
	 * Cached step in minutes, 15 until set; getInterval overwrites it from the pathname's E part
	 * whenever that part is not empty.
	 */
	private int interval;
	private List timeWindows;
	/**
	 * Set to the current time at construction and on each touch that marks a change; readVariant
	 * replaces it with the saved stamp.
	 */
	private HecTime lastModified;
	private boolean modified;
	/**
	 * True during construction and readVariant, so setter calls made while reading do not mark the
	 * variant modified.
	 */
	private boolean loading;
	/**
	 * Listeners for name, file and pathname changes; notifications iterate a copy taken under this
	 * list's lock.
	 */
	private List listeners;
	private VariantLink link;


	public ModelVariant(boolean fixed, DataSource2 owner)
	{
		this.setLoading(true);
		this.owner = owner;
		this.fixed = fixed;
		this.defaultVariant = false;
		this.name = "";
		this.dssFilePath = "";
		this.dssFileName = "";
		this.dssPathnameObject = new DSSPathname();
		this.interval = 15;
		this.lastModified = new HecTime(0);
		this.lastModified.setCurrent();
		this.link = new VariantLink(this);
		this.timeWindows = new ArrayList();
		this.listeners = new ArrayList();
		this.modified = false;
		this.setLoading(false);
	}


	public ModelVariant(ModelVariant source, DataSource2 owner)
	{
		this.owner = owner;
		this.fixed = source.isFixed();
		this.defaultVariant = source.isDefaultVariant();
		this.name = source.getName();
		this.dssFilePath = source.getDssFilePath();
		this.dssFileName = source.getDssFileName();
		// Rebuilds the pathname from its text, so the copy does not share the source's DSSPathname
		// object.
		this.dssPathnameObject = new DSSPathname(source.getDssPathnameObject().toString());
		this.interval = source.getInterval();
		this.lastModified = new HecTime(source.getLastModified());
		// The link fields are copied but the enabled flag is not, so the copy starts unlinked.
		this.link = new VariantLink(this, source.getLink());
		// Builds a new list of TimeWindow copies, so adding or removing windows in one variant
		// does not affect the other.
		this.timeWindows = this.copyTimeWindows(source.getTimeWindows());
		this.listeners = new ArrayList();
		this.modified = source.isModified();
	}


	private List copyTimeWindows(List from)
	{
		List to = new ArrayList();
		for (Iterator iter = from.iterator(); iter.hasNext(); )
		{
			TimeWindow window = (TimeWindow) iter.next();
			to.add(new TimeWindow(window));
		}
		return to;
	}


	private DataSource2 getOwnerData()
	{
		return this.owner;
	}


	private DataSourceOwner getOwnerInterface()
	{
		return this.getOwnerData().getOwner();
	}


	public String getName()
	{
		return this.name;
	}


	public void setName(String name)
	{
		// An equal name, by the application's name comparator, fires no event and leaves modified
		// alone.
		if (AppConfig.getNameComparator().equals(this.name, name)) return;
		this.name = name;
		this.fireNameChanged(this.name);
	}


	public String getDssFilePath()
	{
		return this.dssFilePath;
	}


	public String getDssFileName()
	{
		return this.dssFileName;
	}


	public void setDssFileName(String fileName)
	{
		// String.equals makes case count here, unlike setDssPathname, which ignores case.
		if (this.dssFileName.equals(fileName)) return;
		this.dssFileName = fileName;

		this.fireDssFileChanged(this.dssFileName);
	}


	public boolean isLinked()
	{
		return this.getLink().isEnabled();
	}

	
	public void setLinked(boolean enabled)
	{
		this.getLink().setEnabled(enabled);
	}


	public String getLinkToModel()
	{
		return this.getLink().modelName;
	}


	public void setLinkToModel(String modelName)
	{
		// The link setters write VariantLink fields directly, with no touch and no event, so they
		// never mark the variant modified.
		this.getLink().modelName = modelName;
	}


	public String getLinkLocation()
	{
		return this.getLink().location;
	}


	public void setLinkLocation(String location)
	{
		this.getLink().location = location;
	}


	public String getLinkParameter()
	{
		return this.getLink().parameter;
	}


	public void setLinkParameter(String parameter)
	{
		this.getLink().parameter = parameter;
	}


	public void setLinkDssFileName(String fileName)
	{
		this.getLink().linkDssFileName = fileName;
	}


	public String getLinkDssFileName()
	{
		return this.getLink().linkDssFileName;
	}


	public String getDssPathnameString()
	{
		return this.getDssPathnameObject().pathname();
	}

	public String getPathname()
	{
		return getDssPathnameString();
	}


	/**
	 * @return 0 if the pathname is unchanged, otherwise the result of DSSPathname.setPathname
	 */
	public int setDssPathname(String pathname)
	{
		// A change of case only counts as no change: nothing is set, no event fires and 0 is
		// returned.
		if (this.dssPathnameObject.pathname().equalsIgnoreCase(pathname)) return 0;
		int result = this.dssPathnameObject.setPathname(pathname);
		this.firePathnameChanged(this.dssPathnameObject.pathname());
		return result;
	}


	private DSSPathname getDssPathnameObject()
	{
		return this.dssPathnameObject;
	}


	public String getAPart()
	{
		return this.getDssPathnameObject().aPart();
	}


	public String getBPart()
	{
		return this.getDssPathnameObject().bPart();
	}


	protected void setBPart2(String bpart)
	{
		// Part setters edit the pathname object in place, without touch or a pathname event.
		this.getDssPathnameObject().setBPart(bpart);
	}


	public String getCPart()
	{
		return this.getDssPathnameObject().cPart();
	}


	protected void setCPart2(String cpart)
	{
		this.getDssPathnameObject().setCPart(cpart);
	}


	public String getEPart()
	{
		return this.getDssPathnameObject().ePart();
	}


	public String getFPart()
	{
		return this.getDssPathnameObject().fPart();
	}


	protected void setFPart2(String fpart)
	{
		this.getDssPathnameObject().setFPart(fpart);
	}


	/**
	 * Refreshes the interval from the pathname's E part when one is set.
	 */
	protected int getInterval()
	{
		// Reading the interval also refreshes the cached field, so a value from setInterval only
		// lasts while the E part is empty.
		String epart = this.getEPart();
		if (epart != null && epart.length() > 0)
		{
			this.interval = HecTimeSeries.getIntervalFromEPart(epart);
		}
		return this.interval;
	}


	protected void setInterval(int value)
	{
		this.interval = value;
	}


	public boolean isFixed()
	{
		return this.fixed;
	}
	
	
	public List getTimeWindows()
	{
		return this.timeWindows;
	}

	
	public boolean isDefaultVariant()
	{
		return this.defaultVariant;
	}


	protected void setDefaultVariant(boolean yes)
	{
		// Becoming the default also calls the source's removeVariant with this variant; clearing
		// the flag calls nothing.
		if (this.defaultVariant == yes) return;
		this.defaultVariant = yes;
		if (this.defaultVariant)
		{
			this.getOwnerData().removeVariant(this);
		}
	}


	protected HecTime getLastModified()
	{
		return new HecTime(this.lastModified);
	}

	private void touch()
	{
		// Changes count only outside isLoaded; during loading, or while the owner is active, both
		// the modified flag and the stamp stay as they were.
		if (!this.isLoaded())
		{
			this.setModified(true);
			this.lastModified.setCurrent();
		}
	}


	/**
	 * True while loading or while the owner is active; changes then do not mark the variant modified.
	 */
	private boolean isLoaded()
	{
		if (this.loading == true || this.getOwnerData().isOwnerEnabled() == true)
		{
			return true;
		}
		return false;
	}


	private void setLoading(boolean value)
	{
		this.loading = value;
	}

	protected boolean isModified()
	{
		return this.modified;
	}

	protected void setModified(boolean value)
	{
		this.modified = value;
	}


	public void clearTimeWindows()
	{
		for (Iterator iter = this.timeWindows.iterator(); iter.hasNext(); )
		{
			TimeWindow window = (TimeWindow) iter.next();
			window.clearListeners();
		}
		this.timeWindows.clear();
	}


	/**
	 * Adds a time window, aligning the end time to the interval for regular data.
	 * 
	 * @return true if the window was added
	 */
	public boolean addTimeWindow(HecTime startTime, HecTime endTime)
	{
		boolean added = false;

		// Both times must be defined and end must not be before start; otherwise a warning names
		// the owner and nothing is added.
		if (!startTime.isDefined() || !endTime.isDefined())
		{
			Object[] args = new Object[1];
			args[0] = this.getOwnerInterface().getName2();
			ErrorProcessor.notifyError(15102, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return added;
		}

		if (endTime.lessThan(startTime))
		{
			Object[] args = new Object[1];
			args[0] = this.getOwnerInterface().getName2();
			ErrorProcessor.notifyError(15103, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return added;
		}

		// Works on a copy so the caller's end time is never changed.
		HecTime endTime2 = new HecTime(endTime);

		String e = this.getEPart();
		// Applies to regular data only: an E part starting with IR-, in any case, marks irregular
		// data, whose end time is kept as given.
		if (!e.toLowerCase().startsWith("ir-"))
		{
			int interval = this.getInterval();
			int steps = startTime.computeNumberIntervals(endTime, interval);
	
			// The aligned end is start plus whole steps. For example, with start 00:00, interval
			// 15 and 4 whole steps, the aligned end is 01:00.
			endTime2.set(startTime);
			endTime2.addMinutes(steps * interval);
	
			// When the whole-step end differs from the requested end, one more interval is added
			// and a warning reports the adjusted end.
			if (!endTime2.equalTo(endTime))
			{
				endTime2.addMinutes(interval);
				Object[] args = new Object[2];
				args[0] = this.getOwnerInterface().getName2();
				args[1] = AppConfig.formatTime(endTime2, false);
				ErrorProcessor.notifyError(15104, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}

		List list = this.getTimeWindows();
		// Locks the list itself, the same lock containsTimeWindow takes, so the check and the add
		// happen as one step.
		synchronized (list)
		{
			// The duplicate check uses the aligned end, so a request that aligns to an existing
			// window is rejected with a warning.
			if (this.containsTimeWindow(startTime, endTime2))
			{
				Object[] args = new Object[3];
				args[0] = this.getOwnerInterface().getName2();
				args[1] = AppConfig.formatTime(startTime, false);
				args[2] = AppConfig.formatTime(endTime2, false);
				ErrorProcessor.notifyError(15105, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				list.add(new TimeWindow(startTime, endTime2));
				Comparator comparator = new TimeWindowComparator();
				// Re-sorting after each add keeps the windows in TimeWindowComparator order, which
				// writeVariant then follows.
				Collections.sort(list, comparator);
				// Sets modified directly rather than through touch, so this happens even while
				// loading.
				this.setModified(true);
				added = true;
			}
		}
		return added;
	}


	public boolean containsTimeWindow(HecTime startTime, HecTime endTime)
	{
		if (!startTime.isDefined() || !endTime.isDefined()) return false;

		List list = this.getTimeWindows();
		boolean result = false;

		synchronized (list)
		{
			for (Iterator iter = list.iterator(); iter.hasNext(); )
			{
				TimeWindow window = (TimeWindow) iter.next();
				// Only an exact match on both start and end counts; overlapping windows are not
				// detected.
				if (startTime.equalTo(window.getStart()) && endTime.equalTo(window.getEnd()))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}


	private List copyListeners()
	{
		List copy;
		synchronized (this.listeners)
		{
			copy = new ArrayList(this.listeners);
		}
		return copy;
	}


	private void fireNameChanged(String name)
	{
		this.touch();
		// Iterating a copy taken under the lock means the callbacks run without holding it.
		for (Iterator iter = this.copyListeners().iterator(); iter.hasNext(); )
		{
			((VariantListener) iter.next()).onNameChanged(name);
		}
	}


	private void fireDssFileChanged(String fileName)
	{
		this.touch();
		// Only the source's first variant reports to the owner; every variant still notifies its
		// own listeners.
		if (this.getOwnerData().getFirstVariant().equals(this))
		{
			this.getOwnerInterface().onDssFileChanged(this.getName(), fileName);
		}
		for (Iterator iter = this.copyListeners().iterator(); iter.hasNext(); )
		{
			((VariantListener) iter.next()).onDssFileChanged(fileName);
		}
	}


	private void firePathnameChanged(String pathname)
	{
		this.touch();
		if (this.getOwnerData().getFirstVariant().equals(this))
		{
			this.getOwnerInterface().onPathnameChanged(this.getName(), pathname);
		}
		for (Iterator iter = this.copyListeners().iterator(); iter.hasNext(); )
		{
			((VariantListener) iter.next()).onPathnameChanged(pathname);
		}
	}


	private VariantLink getLink()
	{
		return this.link;
	}


	private String getDefaultDssFile()
	{
		// Builds a DSS file name from the project name and resolves it in the project directory.
		String prefix = DataManager.getProject().name();
		String dss = StringUtil.buildSafeFileName(prefix, ".dss");
		return StringUtil.resolvePath(DataManager.getProject().projectDirectory(), dss);
	}


	/**
	 * Falls back to the project's default DSS file (with a warning) when the file is missing.
	 */
	private String checkFileExists(String name)
	{
		String path = name;
		File file = new File(name);
		// A missing file is replaced by the project's default file, and the warning names the
		// owner, the missing name and the replacement.
		if (!file.exists())
		{
			path = this.getDefaultDssFile();

			Object[] args = new Object[3];
			DataSourceOwner owner = this.getOwnerInterface();
			args[0] = owner.getName2();
			args[1] = name;
			args[2] = path;

			// The warning code depends on the owner's type, with separate codes for TimeSeriesGage
			// and ParameterGrid owners.
			int errorCode = 15106;
			if (owner instanceof TimeSeriesGage)
			{
				errorCode = 15107;
			}
			else if (owner instanceof ParameterGrid)
			{
				errorCode = 15108;
			}
			ErrorProcessor.notifyError(errorCode, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		return path;
	}


	/**
	 * Resolves the DSS file through the context's name map, falling back to the "*" entry.
	 * 
	 * @return true if a mapped file name was used
	 */
	private boolean resolveDssFile(String variantValue,	DataSourceRecord context)
	{
		boolean result = false;

		// A valid source read from a context that is not project relative always uses the project
		// default file and ignores the record value.
		if (this.getOwnerData().isValid() == true && context.isProjectRelative() == false)
		{
			this.setDssFileName(this.getDefaultDssFile());
		}
		else if (variantValue.length() > 0)
		{
			// Here the value is not empty; with an empty value nothing is set and the method
			// returns false.
			String path = null;
			String rawname = "";
			// A name-map entry for the value takes precedence; if its name lacks .dss it is given
			// a dss extension, and it is resolved in the context directory.
			String fileName = (String) context.getNameMap().get(variantValue);
			if (fileName != null)
			{
				if (fileName.indexOf(".dss") < 0)
				{
					fileName = StringUtil.buildSafeFileName(fileName, "dss");
				}
				path = StringUtil.resolvePath(context.getDirectory(), fileName);
				result = true;
			}
			else
			{
				// Without a map entry, the value itself is used, with separators replaced
				// according to the context pattern.
				fileName = StringUtil.replaceWithSeparator(variantValue, context.getPattern());
				path = StringUtil.resolvePath(context.getDirectory(), fileName);
			}

			File file = new File(path);
			if (!file.exists())
			{
				Object[] args = new Object[3];
				DataSourceOwner owner = this.getOwnerInterface();
				args[0] = owner.getName2();
				args[1] = path;
	
				// If the resolved file does not exist, a non-empty "*" map entry serves as the
				// fallback for any value and counts as a mapped name.
				fileName = (String) context.getNameMap().get("*");
				if (fileName != null && fileName.length() > 0)
				{
					if (fileName.indexOf(".dss") < 0)
					{
						fileName = StringUtil.buildSafeFileName(fileName, "dss");
					}
					path = StringUtil.resolvePath(context.getDirectory(), fileName);
					args[2] = path;
		
					int errorCode = 15106;
					if (owner instanceof TimeSeriesGage)
					{
						errorCode = 15107;
					}
					else if (owner instanceof ParameterGrid)
					{
						errorCode = 15108;
					}
					ErrorProcessor.notifyError(errorCode, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					result = true;
				}
			}
			// checkFileExists runs on every path, so when neither the mapped nor the fallback file
			// exists the project default is used, with its own warning.
			this.setDssFileName(this.checkFileExists(path));
		}

		return result;
	}


	/**
	 * Reads unconsumed records into this variant. Fixed variants without end times
	 * take their time windows from the project's control specifications.
	 * 
	 * @param records
	 * @param context
	 */
	protected void readVariant(List records, DataSourceRecord context)
	{
		// Loading stays raised until the end, so setName, setDssFileName and setDssPathname below
		// do not mark the variant modified.
		this.setLoading(true);

		boolean dirty = false;
		boolean hasEndTimes = false;

		HecTime lastModifiedDate = new HecTime(0);
		List startTimes = new ArrayList(10);
		List endTimes = new ArrayList(10);

		for (Iterator iter = records.iterator(); iter.hasNext(); )
		{
			PropertyRecord record = (PropertyRecord) iter.next();
			// As in readProperties, used records are skipped and each matched record is marked
			// used; EndVariant is marked used but does not stop the loop, so later unused records
			// with these keys are read too.
			if (record.used) continue;

			if (record.key.equalsIgnoreCase("Variant"))
			{
				this.setName(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LastVariantModifiedDate"))
			{
				lastModifiedDate.setDate(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LastVariantModifiedTime"))
			{
				lastModifiedDate.setTime(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("DefaultVariant"))
			{
				this.setDefaultVariant(record.value.equalsIgnoreCase("yes"));
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("DSSFileName"))
			{
				this.resolveDssFile(record.value, context);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("DSSPathname"))
			{
				this.setDssPathname(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkToModel"))
			{
				// Any one of the four link keys enables the link, even if the others are absent.
				this.setLinkToModel(record.value);
				this.setLinked(true);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkLocation"))
			{
				this.setLinkLocation(record.value);
				this.setLinked(true);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkParameter"))
			{
				this.setLinkParameter(record.value);
				this.setLinked(true);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkDSSFileName"))
			{
				this.setLinkDssFileName(record.value);
				this.setLinked(true);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("StartTime"))
			{
				HecTime time = new HecTime();
				time.set(record.value);
				startTimes.add(time);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("EndTime"))
			{
				HecTime time = new HecTime();
				time.set(record.value);
				endTimes.add(time);
				hasEndTimes = true;
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("EndVariant"))
			{
				record.used = true;
			}
		}

		// Time windows matter only for fixed variants; a variant that is not fixed ignores any
		// StartTime and EndTime records it consumed.
		if (this.isFixed())
		{
			if (hasEndTimes)
			{
				// Start and end times are paired by position: with three starts and two ends, two
				// windows are added and the third start is dropped.
				int count = Math.min(startTimes.size(), endTimes.size());
				try
				{
					for (int i = 0; i < count; i++)
					{
						this.addTimeWindow((HecTime) startTimes.get(i), (HecTime) endTimes.get(i));
					}
				}
				catch (IndexOutOfBoundsException ex) {}
			}
			else
			{
				// With no end times, each control specification listed in the project contributes
				// its time window when both ends are defined.
				List list = DataManager.getProject().controlList();
				if (list.size() > 0)
				{
					for (Iterator iter = list.iterator(); iter.hasNext(); )
					{
						ControlSpec entry = (ControlSpec) iter.next();
						ControlSpec controlSpec = ControlSpec.load(StringUtil.resolvePath(AppConfig.getDssDirectory(), entry.getFileName()));
						// A NullPointerException while reading one specification skips it, and the
						// loop moves on.
						try
						{
							if (controlSpec.getTimeWindow().getStartTime().isDefined() && controlSpec.getTimeWindow().getEndTime().isDefined())
							{
								this.addTimeWindow(controlSpec.getTimeWindow().getStartTime(), controlSpec.getTimeWindow().getEndTime());
							}
							controlSpec.releaseReferences();
						}
						catch (NullPointerException ex) {}
					}
				}
			}
		}

		// Only a defined stamp from the records replaces the one set at construction.
		if (lastModifiedDate.isDefined())
		{
			this.lastModified.set(StringUtil.normalizeTime(lastModifiedDate));
		}
		
		// addTimeWindow sets modified directly, so this reset is what leaves a freshly read
		// variant unmodified while dirty stays false.
		if (dirty)
		{
			this.setModified(true);
		}
		else
		{
			this.setModified(false);
		}

		this.setLoading(false);
	}


	protected void writeVariant(PrintWriter writer)
	{
		// The Variant line is indented five spaces and its fields seven; substring(0, 5) restores
		// the five spaces for End Variant.
		String padding = "     ";
		writer.println(padding + "Variant: " + this.getName());
		padding += "  ";

		if (this.lastModified.isDefined())
		{
			HecTime localTime = StringUtil.toLocalTime(this.lastModified);
			writer.println(padding + "Last Variant Modified Date: " + localTime.date());
			writer.println(padding + "Last Variant Modified Time: " + localTime.time());
		}
	
		writer.println(padding + "Default Variant: " + (this.isDefaultVariant() ? "Yes" : "No"));
	
		String fileName = this.getDssFileName();
		fileName = StringUtil.resolvePath(AppConfig.getDssDirectory(), fileName);
		writer.println(padding + "DSS File Name: " + fileName);

		writer.println(padding + "DSS Pathname: " + this.getDssPathnameObject());

		VariantLink link = this.getLink();
		if (link.isEnabled())
		{
			writer.println(padding + "Link To Model: " + link.modelName);
			writer.println(padding + "Link Location: " + link.location);
			writer.println(padding + "Link Parameter: " + link.parameter);		
			writer.println(padding + "Link DSS File Name: " + link.linkDssFileName);
		}
	
		// Only fixed variants write their windows, one Start Time and End Time pair per window, in
		// list order.
		if (this.isFixed())
		{
			Iterator iter = this.getTimeWindows().iterator();
			for (; iter.hasNext(); )
			{
				TimeWindow window = (TimeWindow) iter.next();
				writer.println(padding + "Start Time: " + window.getStart().toString());
				writer.println(padding + "End Time: " + window.getEnd().toString());
			}
		}
	
		writer.println(padding.substring(0, 5) + "End Variant: " + this.getName());
	}


	// The forms in which the gages and the model classes ask for the DSS location of a variant.

	public String getFileName()
	{
		return getDssFileName();
	}

	public String getDssFile()
	{
		return getDssFileName();
	}

	public void setDssFile(String fileName)
	{
		setDssFileName(fileName);
	}

	public String getDssPath()
	{
		// Returns dssFilePath, which is separate from the file name the other aliases return.
		return getDssFilePath();
	}

	public int setPathname(String pathname)
	{
		return setDssPathname(pathname);
	}

	public List getWindows()
	{
		return getTimeWindows();
	}

	public void setCPart(String cpart)
	{
		setCPart2(cpart);
	}

	public void setFPart(String fpart)
	{
		setFPart2(fpart);
	}

	public void setBPart(String bpart)
	{
		setBPart2(bpart);
	}
}
