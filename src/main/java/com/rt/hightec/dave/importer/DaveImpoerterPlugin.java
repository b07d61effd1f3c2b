/*
 * Bundle activator that publishes the running instance through a static field from start until
 * stop, so getDefault returns null outside that span. It loads the language properties only when a
 * text is first asked for, and getTranslation looks each key up in them.
 */
package com.rt.hightec.dave.importer;

import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.resources.HTResources;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the DAvE importer bundle, holding the UI texts of the plug-in.
 */
public class DaveImpoerterPlugin extends AbstractUIPlugin {

	/** the texts of the pages, dialogs and actions */
	private static final String LANGUAGE_FILE = "resources/properties/language.properties";

	private static DaveImpoerterPlugin plugin;

	private HTProperties language;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DaveImpoerterPlugin getDefault() {
		return plugin;
	}

	public synchronized HTProperties getLanguageProperties() {
		// Loaded once through this class's loader; the method is synchronized so that callers
		// racing here do not load the file twice.
		if( language == null ){
			language = HTResources.getPropertyFile(LANGUAGE_FILE, DaveImpoerterPlugin.class.getClassLoader());
		}
		return language;
	}

	public String getTranslation(String key) {
		return getLanguageProperties().getProperty(key);
	}
}
