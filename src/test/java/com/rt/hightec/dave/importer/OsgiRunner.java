/*
 * JUnit runner that hands each test class to a plain BlockJUnit4ClassRunner, but first loads that
 * class again through the plug-in's bundle inside a running OSGi framework, so the test sees the
 * bundle's classes and the workbench's services. The framework context is kept in a static field
 * and reused by every later runner.
 */
package com.rt.hightec.dave.importer;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside Equinox, loaded through the plug-in's bundle, whose fragment
 * target/test-classes is. Equinox starts once a JVM, with the bundles of the workbench
 * (workbench.sh prepare) and without its application.
 */
public class OsgiRunner extends Runner {

	private static BundleContext context;

	private final Runner runner;

	public OsgiRunner(Class<?> test) throws Exception {
		// Finds the installed bundle by symbolic name; if it is absent, get() throws
		// NoSuchElementException and the test class cannot run.
		runner = new BlockJUnit4ClassRunner(Arrays.stream(start().getBundles())
				.filter(bundle -> "com.rt.hightec.dave.importer".equals(bundle.getSymbolicName()))
				.findFirst().get().loadClass(test.getName()));
	}

	private static synchronized BundleContext start() throws Exception {
		if( context == null ){
			// A failed prepare throws before the context is set, so the next test class tries the
			// whole start again.
			if( new ProcessBuilder("bash", "workbench.sh", "prepare").inheritIO().start().waitFor() != 0 ){
				throw new IllegalStateException("workbench.sh prepare failed");
			}
			Properties ini = new Properties();
			try (Reader reader = new FileReader("target/eclipse/configuration/config.ini")) {
				ini.load(reader);
			}
			Map<String, String> properties = new HashMap<String, String>();
			// Adds target/test-classes to the bundles that config.ini lists, as a reference so it
			// is used where it lies rather than copied.
			properties.put("osgi.bundles", ini.getProperty("osgi.bundles") + ",reference:file:" + new File("target/test-classes").getAbsolutePath());
			properties.put("osgi.bundles.defaultStartLevel", "4");
			properties.put("osgi.configuration.area", new File("target/osgi").getAbsolutePath());
			// A millisecond stamp gives each framework start its own empty workspace.
			properties.put("osgi.instance.area", new File("target/workspace-" + System.currentTimeMillis()).getAbsolutePath());
			properties.put("osgi.clean", "true");
			properties.put("eclipse.ignoreApp", "true");
			properties.put("osgi.noShutdown", "true");
			properties.put("osgi.parentClassloader", "app");
			// JUnit and Hamcrest come from the application class loader, so the bundle-loaded test
			// class and this runner share one set of annotation and assertion classes.
			properties.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,org.hamcrest,org.hamcrest.*");
			properties.put("osgi.compatibility.bootdelegation", "false");
			EclipseStarter.setInitialProperties(properties);
			context = EclipseStarter.startup(new String[0], null);
		}
		return context;
	}

	public Description getDescription() {
		return runner.getDescription();
	}

	public void run(RunNotifier notifier) {
		runner.run(notifier);
	}
}
