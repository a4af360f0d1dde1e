/*
 * Pairs a config source with a SessionReporter built from its report source and settings.
 */
package turing.verify.settings;

import app.feedback.ConfigSource;

public class ReporterContext {
	public ConfigSource config;
	public SessionReporter reporter;
	public boolean ready = false;


	public ReporterContext(ConfigSource config) {
		this.config = config;
		this.reporter = new SessionReporter(config.reportSource, config.reportSettings);
	}
}
