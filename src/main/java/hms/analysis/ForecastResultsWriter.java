/*
 * Writes compute results for one forecast to an XML results file named after the forecast and an
 * optional suffix. Elements it creates carry the forecast name and a DSS path prefix built from
 * the suffix. writeResults copies the forecast's execution, start and end times onto this object.
 * It then writes them together with the element results into the results directory.
 */
package hms.analysis;

import hms.ErrorProcessor;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.basin.BasinComponent;
import hms.util.StringUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ForecastResultsWriter extends ComputeResults {

	private Forecast forecast;

	private String suffix;

	/**
	 * A null suffix becomes empty so that the file name and path prefix never see null. load()
	 * runs last because the overrides below read forecast and suffix.
	 */
	public ForecastResultsWriter(Forecast forecast, String suffix) {
		super();

		this.forecast = forecast;

		this.suffix = suffix;
		if (this.suffix == null) {
			this.suffix = "";
			}

		load();
		}

	@Override
	protected BasinElement createElement(BasinComponent component) {
		return createElement(getForecastName(), component, getSuffixedName());
		}

	@Override
	protected BasinElement createElement(ComponentType type, String name) {
		return createElement(getForecastName(), type, name, getSuffixedName());
		}

	private Forecast getForecast() {
		return forecast;
		}

	private String getForecastName() {
		return getForecast().getName();
		}

	private String getSuffixedName() {
		return getForecast().buildDssPathPrefix(suffix);
		}

	private String getSuffix() {
		return suffix;
		}

	/**
	 * Example: forecast Spring with suffix A gives FOR_Spring_A, and with an empty suffix gives
	 * FOR_Spring. The .results extension is ensured after that.
	 */
	@Override
	protected String getResultsFileName() {
		StringBuilder builder = new StringBuilder();

		builder.append("FOR_");
		builder.append(getForecastName());

		if (getSuffix().length() > 0) {
			builder.append("_");
			builder.append(getSuffix());
			}

		String result = builder.toString();

		result = StringUtil.ensureExtension(result, ".results");

		return result;
		}

	@Override
	public void writeResults() {
		Element root = new Element("ForecastResults");
		Document document = new Document(root);

		Element e;
		Forecast tempForecast = getForecast();

		e = new Element("ForecastName");
		e.addContent(getForecastName());
		root.addContent(e);

		// The times are copied from the forecast first so that getExecutionTime below returns the
		// forecast's execution time.
		setExecutionTime(tempForecast.getExecutionTime());
		setStartTime(tempForecast.getStartTime());
		setEndTime(tempForecast.getEndTime());

		e = new Element("ExecutionTime");
		// Only the execution time is converted to UTC; the start and end times are written as the
		// forecast holds them.
		e.addContent(StringUtil.toUtc(getExecutionTime()).dateAndTime(4));
		root.addContent(e);

		e = new Element("StartTime");
		e.addContent(tempForecast.getStartTime().toString(4));
		root.addContent(e);

		e = new Element("EndTime");
		e.addContent(tempForecast.getEndTime().toString(4));
		root.addContent(e);

		writeElements(root);

		String fileName = getResultsFileName();
		String filePath = StringUtil.resolvePath(DataUtil.getResultsDirectory(), fileName);

		// A write failure is reported rather than thrown. The writer is closed in finally, and any
		// failure to close it is ignored.
		Writer writer = null;
		try {
			writer = new FileWriter(filePath);
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			outputter.output(document, writer);
			}
		catch (IOException ex) {
			ErrorProcessor.notifyError(ex);
			} finally {
				if (writer != null) {
					try {
						writer.close();
						}
					catch (IOException ignored) {
						}
					}
				}
		}

	@Override
	protected String getName() {
		return getForecastName();
		}

	@Override
	protected ComputeType getComputeType() {
		return ComputeType.FORECAST;
		}
	}
