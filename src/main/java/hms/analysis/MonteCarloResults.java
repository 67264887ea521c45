package hms.analysis;

import hms.ErrorProcessor;
import hms.catalog.ResultCatalog;
import hms.model.ModelParameter;
import hms.model.basin.BasinComponent;
import hms.model.data.TimeSeriesType;
import hms.model.data.statistics.StatisticMeasure;
import hms.model.data.statistics.StatisticRecord;
import hms.model.data.statistics.StatisticType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.util.StringUtil;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Results of a Monte Carlo analysis. The sampled values of each parameter are stored as paired
 * data in DSS; this keeps where they were written and saves that list with the run times.
 */
public class MonteCarloResults extends ComputeResults {

	private MonteCarloAnalysis analysis;

	/**
	 * One entry per recorded parameter: target name, parameter name, DSS file and pathname.
	 */
	private List sampleRecords;

	public MonteCarloResults(MonteCarloAnalysis analysis) {
		this.analysis = analysis;
		this.sampleRecords = new ArrayList();
		load();
		// An analysis reopened lists again the series and statistics of each point that its last
		// compute wrote, as read from its results file.
		ResultCatalog catalog = analysis.getCatalog();
		for (Iterator it = getElementList().iterator(); it.hasNext();) {
			BasinElement element = (BasinElement) it.next();
			AnalysisPoint point = analysis.findAnalysisPoint(element.getName());
			for (Iterator e = point == null ? new ArrayList().iterator() : element.getHydrology().iterator(); e.hasNext();) {
				TimeSeriesBinding series = (TimeSeriesBinding) e.next();
				catalog.addTimeSeries(point, series.getType(), "", series.getDssFileName(),
						Collections.singletonList(series.getPathname()));
			}
			StatisticType type = null;
			for (Iterator e = point == null ? new ArrayList().iterator() : element.getStatistics().iterator(); e.hasNext();) {
				StatisticMeasure measure = (StatisticMeasure) e.next();
				if (measure.getType() != type) {
					type = measure.getType();
					catalog.addPairedData(point, type, "", analysis.getDssFile(), "");
				}
			}
		}
	}

	/**
	 * Starts a new set of realizations; the records of an earlier run are dropped.
	 */
	public void start() {
		lock.lock();
		try {
			sampleRecords.clear();
			analysis.getCatalog().clear();
		} finally {
			lock.unlock();
		}
	}

	public void recordPairedData(String targetName, ModelParameter parameter, String fileName, String pathname) {
		lock.lock();
		try {
			sampleRecords.add(new String[] {targetName, parameter.getInternalName(), fileName, pathname});
		} finally {
			lock.unlock();
		}
	}

	/**
	 * All realizations are done: the times are taken from the analysis, each point's statistic
	 * series over the realizations (mean, minimum, maximum, mean plus and minus one standard
	 * deviation) become the series of its results element, its statistics by realization the
	 * element's statistics, and the results are saved.
	 */
	public void finish(List analysisPoints) {
		setExecutionTime(analysis.getExecutionTime());
		setStartTime(analysis.getStartTime());
		setEndTime(analysis.getEndTime());
		List entries = analysis.getCatalog().getEntries();
		lock.lock();
		try {
			for (Iterator it = analysisPoints.iterator(); it.hasNext();) {
				AnalysisPoint point = (AnalysisPoint) it.next();
				BasinElement element = getElement(point.getName());
				if (element == null) {
					element = createElement(point.getComponentType(), point.getName());
					getElementList().add(element);
				}
				element.getHydrology().clear();
				element.getStatistics().clear();
				for (Iterator e = entries.iterator(); e.hasNext();) {
					ResultCatalog.Entry entry = (ResultCatalog.Entry) e.next();
					if (entry.source == point && entry.kind instanceof StatisticType) {
						// one value a realization, without units: the element, of no unit
						// system, writes them as computed, in the basin's units
						HecDoubleArray values = point.getStatisticValues((StatisticType) entry.kind);
						for (int i = 0; i < values.numberElements(); i++) {
							element.getStatistics().add(new StatisticMeasure((StatisticType) entry.kind, values.value(i), ""));
						}
					}
					if (entry.source == point && entry.kind instanceof TimeSeriesType) {
						TimeSeriesBinding series = new TimeSeriesBinding();
						series.setType((TimeSeriesType) entry.kind);
						series.setDssFileName(entry.fileName);
						series.setPathname((String) entry.pathnames.get(0));
						element.getHydrology().add(series);
					}
				}
			}
		} finally {
			lock.unlock();
		}
		writeResults();
	}

	/**
	 * The run did not complete; nothing of it is kept.
	 */
	public void abort() {
		start();
	}

	/**
	 * The sampled values of one variable, one per realization, read from DSS.
	 */
	public StatisticRecord getParameterSamples(ModelContext variable) {
		StatisticRecord record = new StatisticRecord();
		record.setName(variable.getTargetName());
		hec.io.PairedDataContainer pdc = variable.readPairedData();
		if (pdc.yOrdinates != null && pdc.yOrdinates.length > 0) {
			record.setValues(pdc.yOrdinates[0]);
		} else {
			record.setValues(new double[0]);
		}
		return record;
	}

	/**
	 * The values of a statistic of an analysis point, one a realization, as its last compute
	 * wrote them.
	 */
	public HecDoubleArray getStatisticValues(String pointName, StatisticType type) {
		HecDoubleArray values = new HecDoubleArray();
		BasinElement element = getElement(pointName);
		for (Iterator it = element == null ? new ArrayList().iterator() : element.getStatistics().iterator(); it.hasNext();) {
			StatisticMeasure measure = (StatisticMeasure) it.next();
			if (measure.getType() == type) {
				values.element(values.numberElements()).set((HecDouble) measure.getValue());
			}
		}
		return values;
	}

	@Override
	protected String getName() {
		return analysis.getName();
	}

	@Override
	protected ComputeType getComputeType() {
		return ComputeType.MONTE_CARLO;
	}

	@Override
	protected BasinElement createElement(BasinComponent component) {
		return createElement(getName(), component, analysis.getRecordKey());
	}

	@Override
	protected BasinElement createElement(ComponentType type, String name) {
		return createElement(getName(), type, name, analysis.getRecordKey());
	}

	@Override
	protected String getResultsFileName() {
		// An analysis named Flood gives MCA_Flood.results.
		return StringUtil.buildSafeFileName("MCA_" + getName(), ".results");
	}

	@Override
	public void writeResults() {
		Element root = new Element("MonteCarloResults");
		Document doc = new Document(root);

		Element e = new Element("AnalysisName");
		e.addContent(getName());
		root.addContent(e);

		HecTime time = getExecutionTime();
		if (time != null && time.isDefined()) {
			e = new Element("ExecutionTime");
			e.addContent(StringUtil.toUtc(time).dateAndTime(4));
			root.addContent(e);
		}
		if (getStartTime() != null && getStartTime().isDefined()) {
			e = new Element("StartTime");
			e.addContent(getStartTime().toString(4));
			root.addContent(e);
		}
		if (getEndTime() != null && getEndTime().isDefined()) {
			e = new Element("EndTime");
			e.addContent(getEndTime().toString(4));
			root.addContent(e);
		}

		lock.lock();
		try {
			for (Iterator it = sampleRecords.iterator(); it.hasNext();) {
				String[] entry = (String[]) it.next();
				Element sample = new Element("ParameterSamples");
				sample.setAttribute("target", entry[0]);
				sample.setAttribute("parameter", entry[1]);
				sample.setAttribute("file", entry[2]);
				sample.setAttribute("pathname", entry[3]);
				root.addContent(sample);
			}
		} finally {
			lock.unlock();
		}
		writeElements(root);

		String fullname = StringUtil.resolvePath(getDataDirectory(), getResultsFileName());
		Writer writer = null;
		try {
			writer = new FileWriter(fullname);
			new XMLOutputter(Format.getPrettyFormat()).output(doc, writer);
			writer.close();
			writer = null;
		} catch (IOException ex) {
			ErrorProcessor.notifyError(ex);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
