// Stand-in for CDT's exception of a failing template process (CDT is not served): only thrown here.
package org.eclipse.cdt.core.templateengine.process;

public class ProcessFailureException extends Exception {
	private static final long serialVersionUID = 1L;
}
