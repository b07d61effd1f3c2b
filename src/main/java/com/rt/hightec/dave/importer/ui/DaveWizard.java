package com.rt.hightec.dave.importer.ui;

import com.rt.hightec.dave.importer.processRunner.DaveProcess;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard importing a DAvE project into the workspace.
 */
public class DaveWizard extends Wizard implements INewWizard {

	/** the wizard page of this wizard */
	private DaveWizardPage page;

	/**
	 * Constructor for DaveWizard
	 */
	public DaveWizard() {
		super();

		setNeedsProgressMonitor(true);
	}
	
	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}

	/**
	 * Adding the page to the wizard.
	 */

	public void addPages() {
		page = new DaveWizardPage();
		addPage(page);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		// get path to dave project file
		final String path = page.getDaveSelection().getStringValue();
		// Both values are read here, on the UI thread, because the runnable runs forked, and SWT
		// widgets cannot be read from another thread.
		final boolean useEclipseWS = page.getCopySources();

		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					DaveProcess daveProcess = new DaveProcess();

					daveProcess.createDaveProject(new Path(path), useEclipseWS);
				} catch (Exception e) {
					// Wrapped because run may only throw InvocationTargetException; the container
					// rethrows it to performFinish.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
		// Forked and not cancelable: the import cannot be stopped halfway.
		getContainer().run(true, false, op);
		}catch (Exception e) {
			ExceptionHandler.handle(e);
			// Returning false keeps the wizard open after the error has been reported.
			return false;
		}
		return true;
	}
}
