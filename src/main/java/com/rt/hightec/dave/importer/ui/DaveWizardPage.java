/*
 * Builds the single wizard page on which the user picks a DAvE project file and chooses whether
 * its sources are copied into the workspace. Every edit of the path text reruns validation.
 * Validation sets an error message and keeps the page incomplete until the path names an existing
 * file whose derived project name is not yet taken in the workspace. The wizard reads the results
 * through the two getters, so createControl must have built the widgets first.
 */
package com.rt.hightec.dave.importer.ui;

import com.rt.hightec.dave.importer.DaveImpoerterPlugin;
import com.rt.hightec.dave.importer.processRunner.DaveProcess;
import com.rt.hightec.framework.common.core.resources.HTResources;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DaveWizardPage extends WizardPage {

	/** to select the dave file */
	private FileFieldEditor daveSelection;
	
	/** decide if the sources are copied into the workspace, or stay at their original location */
	private Button copySources;
	/**
	 * Constructor for DaveWizardPage.
	 */
	public DaveWizardPage() {
		super("wizardPage");
		setTitle(DaveImpoerterPlugin.getDefault().getTranslation("dave.import.page.title.name"));
		setDescription(DaveImpoerterPlugin.getDefault().getTranslation("dave.import.page.description"));
		setImageDescriptor(HTResources.getGlobalImage("resources/logos/dave_64x64.jpg"));
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite group = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		group.setLayout(gl);
		// Three columns fit the file editor's label, text field and browse button on one row.
		gl.numColumns = 3;
		gl.verticalSpacing = 9;
		
		daveSelection = new FileFieldEditor("DAvE Project File",
				DaveImpoerterPlugin.getDefault().getTranslation("dave.import.page.file.selection"),
				group);
		
		String[] fileExtensions= new String[] {"*" + DaveConstants.DAVE_PROP_EXTENTIONS};
		
		daveSelection.setFileExtensions(fileExtensions);

		daveSelection.getTextControl(group).addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});
		
		// The empty label fills the first column, so the checkbox lines up under the text field.
		new Label(group,SWT.NONE);
		copySources = new Button(group,SWT.CHECK);
		copySources.setText(DaveImpoerterPlugin.getDefault().getTranslation("dave.page.copy.sources")); 
		// Checked by default, so getCopySources returns true unless the user clears it.
		copySources.setSelection(true);
		// Validating once at creation shows the empty-path message and leaves Finish disabled
		// before anything is typed.
		dialogChanged();
		setControl(group);
	}
	
	/**
	 * Validates the selected DAvE project file and updates the page status.
	 */

	private void dialogChanged() {
		String daveFile = daveSelection.getStringValue();
		
		if (daveFile.length() == 0) {
			updateStatus(DaveImpoerterPlugin.getDefault().getTranslation("dave.page.validation.emptystring"));
			return;
		}
		
		File file = new File(daveFile);
		// Fails for directories as well as for missing paths.
		if (!file.isFile()) {
			updateStatus(DaveImpoerterPlugin.getDefault().getTranslation("dave.page.validation.file.not.exisit"));
			return;
		}
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The name the import will create, e.g. motor.dpt becomes motor_dav. An existing project
		// of that name blocks the page.
		IProject imported = workspace.getRoot().getProject(new DaveProcess().createProjectName(file));
		if (imported.exists()) {
			updateStatus(DaveImpoerterPlugin.getDefault().getTranslation("dave.page.validation.project.still.exisit"));
			return;
		}
		
		updateStatus(null);
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// A page is complete exactly when no error message is shown, so a null message enables
		// Finish.
		setPageComplete(message == null);
	}

	public FileFieldEditor getDaveSelection() {
		return daveSelection;
	}

	/**
	 * The button only exists once createControl has run, so this must not be called earlier.
	 */
	public boolean getCopySources() {
		return copySources.getSelection();
	}
}
