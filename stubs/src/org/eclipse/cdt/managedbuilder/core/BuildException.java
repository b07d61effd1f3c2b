// Stand-in for CDT's managed build exception (CDT is not served): only thrown here.
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {
	private static final long serialVersionUID = 1L;
}
