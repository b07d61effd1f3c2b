/*
 * Creates or imports an Eclipse C project for a dpt file, either in place at the dpt file's folder
 * or as a copy under the workspace root. createDaveProject chooses one of four routes from the
 * createLocal flag and from whether a .project file already sits next to the dpt file. The two
 * creating routes read the device entry from the dpt file's GENERAL section. They map that entry
 * through a bundled properties file to a board setup, and the setup supplies the build
 * configurations and model files; the device itself becomes the global mcpu option. Afterwards the
 * project is made active, its top-level non-source files are excluded from the build, and it is
 * refreshed and selected.
 */
package com.rt.hightec.dave.importer.processRunner;

import com.rt.hightec.dave.importer.DaveImpoerterPlugin;
import com.rt.hightec.dave.importer.ui.DaveConstants;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater;
import com.rt.hightec.framework.buildsystem.project.creation.iface.ProjectData;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManager;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.file.FileCopy;
import com.rt.hightec.framework.common.core.file.NamedFileNameFilter;
import com.rt.hightec.framework.common.core.file.RekursiveFileSearch;
import com.rt.hightec.framework.common.core.resources.HTResources;
import com.rt.hightec.framework.common.services.provide.events.creation.iface.ResourceCreationEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;

public class DaveProcess{

	/**
	 * Creates a HighTec DAvE project, either by importing an existing project or by creating a new one.
	 * An existing project must be at the same position as the dpt file.
	 * @param pathToDpt
	 * @param createLocal
	 * @throws BuildException 
	 * @throws IOException 
	 * @throws CoreException 
	 * @throws ProcessFailureException 
	 * @throws ExtensionException 
	 * @throws ProjectHandlingException 
	 */
	@SuppressWarnings("null")
	public void createDaveProject(IPath pathToDpt, boolean createLocal) throws BuildException, IOException, CoreException, ProcessFailureException, ProjectHandlingException, ExtensionException {

		IProject project = null;
		// When createLocal is false, the project stays at the dpt file's folder. When it is true,
		// the project lives in a folder named after the project under the workspace root.
		if( !createLocal )
		{
			// An existing .project next to the dpt file means the folder is taken over as it is;
			// otherwise a new project is built from the dpt data.
			if( isExistingProject(pathToDpt.toFile())){
				project = importExistingRemoteDAvEProject(pathToDpt.toFile());
			}else{
				project = createInitialRemoteDAvEProject(pathToDpt.toFile());
			}
		}else{
			if( isExistingProject(pathToDpt.toFile())){
				project=importLocalDAvEProject(pathToDpt.toFile());
			}else{
				project=createLocalDAvEProject(pathToDpt.toFile());
			}
		}
		if( project != null ){

			// The project becomes the active one before its non-source files are excluded.
			ActiveProjectService.getInstance().setActiveProject(project);
			excludeNonSourceFiles(project);
		}
		// The deep refresh picks up files that the copy helpers wrote directly to disk.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		ActiveProjectService.getInstance().selectProject();
	}

	/**
	 * Searches from the dpt file's parent folder. True when a ".project" file is found in that
	 * folder itself; one in a subfolder or a null result counts as no project.
	 */
	private boolean isExistingProject(File pathToDave) {
		RekursiveFileSearch search = new RekursiveFileSearch( pathToDave.getParentFile());
		File[] files=search.search(new NamedFileNameFilter(".project"));
		if( files != null ){
			for( File file : files ){
				if( file.getParentFile().equals(pathToDave.getParentFile()) ){
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Copies every direct entry of the dpt file's folder, files and subfolders alike, into the
	 * project's location through java.io, outside the workspace API, so the project must be
	 * refreshed afterwards for the copies to appear.
	 */
	private void copyAllDaveDataToProject(IProject target,File pathToDave) throws IOException {
		File daveParent = pathToDave.getParentFile();
		for( File file : daveParent.listFiles()){
			String targetPath = target.getLocation().toOSString()+File.separator;
			File copyTo = new File(targetPath+File.separator+file.getName());
			if( file.isFile() ){
				// The target file is created empty first and then filled by FileCopy.copyFile.
				copyTo.createNewFile();
				FileCopy.copyFile(file, copyTo);
			}
			if(file.isDirectory()){
				// The subfolder is created along with any missing parents and then filled
				// recursively.
				copyTo.mkdirs();
				FileCopy.copyFolderRecursiv(file, copyTo);
			}
		}
	}
	
	/**
	 * Reads the device name from the dpt file and stores it as the project's global mcpu through
	 * HTProjectManager.
	 */
	private void setDerivate(IProject project,File dptFile) throws FileNotFoundException, BuildException, CoreException, ProjectHandlingException, ExtensionException {
		String derivat = getDerivate(dptFile);// detect Derivat
		HTProjectManager manager = new HTProjectManager(project);
		manager.setGlobalMcpu(derivat);
	}

	private List<File> getDaveFiles(File pathToDave) throws FileNotFoundException {
		List<File> files = new ArrayList<File>();
		String basePath = pathToDave.getParentFile().getAbsolutePath()+File.separator;
		Scanner scanner = new Scanner(pathToDave);
		String line =null;
		boolean isFiles=false;
		while( scanner.hasNextLine() && !isFiles  ){
			line = scanner.nextLine();
			if( line.indexOf(DaveConstants.FILES) != -1 ){// found section
				line = scanner.nextLine(); // first entry of the section
				while( !line.equals("") && scanner.hasNextLine() ){// take all files until empty line
					String fileName = trimmLineToFilename(line);
					if( fileName.length() != 0){
						files.add(new File(basePath+fileName));
					}
					line = scanner.nextLine();
				}
				isFiles=true;// to break while loop
			}
		}
		scanner.close();
		return files;
	}

	/**
	 * @param line 
	 * @return the first c or h file name in the line, or an empty string
	 */
	private String trimmLineToFilename(String line) {
		StringTokenizer tokenizer = new StringTokenizer(line,"\"");
		while( tokenizer.hasMoreTokens()){
			line = tokenizer.nextToken();
			if( line.endsWith(".c") || line.endsWith(".h") )
				return line;
		}
		return "";
	}
	
	/**
	 * Finds the first line containing DaveConstants.GENERAL, then walks the lines after it up to
	 * an empty line and returns the first one containing DaveConstants.DEVICE. The result is that
	 * line with the key followed by '=' removed and every double quote stripped, so with key as
	 * the constant's text, key="abc" yields abc. Returns null when the section or the entry is not
	 * found.
	 */
	private String getDerivate(File pathToDave) throws FileNotFoundException {
		Scanner scanner = new Scanner(pathToDave);
		String line = null;
		boolean isGeneral=false;
		while( scanner.hasNextLine() && !isGeneral ){
			line = scanner.nextLine();
			if( line.indexOf(DaveConstants.GENERAL) != -1 ){// found section
				line = scanner.nextLine(); // first entry of the section
				while( !line.equals("") && scanner.hasNextLine() ){// search the device entry until empty line
					if( line.contains(DaveConstants.DEVICE)){
						// The scanner is closed here as well because the method returns from
						// inside the loop.
						scanner.close();
						return line.replace(DaveConstants.DEVICE + "=", "").replaceAll("\"", "");
					}
					line = scanner.nextLine();
				}
				// Only the first GENERAL section is searched; the flag ends the outer loop even
				// when no device entry was found.
				isGeneral=true;// to break while loop
			}
		}
		scanner.close();
		return null;
	}

	
	/**
	 * Replaces every occurrence of DaveConstants.DAVE_PROP_EXTENTIONS in the file name with
	 * DaveConstants.DAVE_PROJECT_NAME_SUFFIX; a name without that text comes back unchanged.
	 */
	public String createProjectName(File dptFile){
		return dptFile.getName().replace(DaveConstants.DAVE_PROP_EXTENTIONS, DaveConstants.DAVE_PROJECT_NAME_SUFFIX);
	} 
	
	/**
	 * Looks up the buildsystem by its project nature id in a newly created registry instance.
	 */
	public IHighTecBuildsystem getTriCoreBuildsystem() {
		BuildsystemRegistry buildsyReg = BuildsystemRegistry.createInstance();
		return buildsyReg.getBuildsystemForNature("com.rt.hightec.buildsystem.tricore.nature");
	}
	
	/**
	 * Does nothing unless the derivate maps to a board setup that supports models. The setup's
	 * model folder is copied on disk into the project's models folder, which is created first if
	 * missing. A creation event for models/ldf_configuration.lm is then sent through the
	 * framework's creation event service.
	 */
	public void createModelStructurFromSetupFiles(IProject project,String derivate) throws CoreException, ProjectHandlingException, ExtensionException, BuildException, IOException{
		BoardSetup setup = getBoardSetup(derivate);
		if( setup != null && setup.isModelSupported() ){
			IFolder modelContainer = project.getFolder("models");
			if( !modelContainer.exists()){
				modelContainer.create(true, true, new NullProgressMonitor());
			}
			FileCopy.copyFolderRecursiv(setup.getModelFolder(), modelContainer.getLocation().toFile());
			CommonFrameworkPlugin.getDefault().getCreationEventService().notifyProjectCreation(new ResourceCreationEvent(11,modelContainer.getFile("ldf_configuration.lm"),"com.rt.hightec.framework.buildsystem",ToolchainFrameworkPlugin.getDefault()),new NullProgressMonitor());
		}
	}

	/**
	 * The derivate is lower-cased and used as a key in the bundled tricore-bsp-mapping.properties;
	 * the mapped value is the setup id passed to the setup manager. The derivate must not be null,
	 * because toLowerCase is called on it.
	 */
	private BoardSetup getBoardSetup(String derivate) {
		String id = HTResources.getPropertyFile("resources/properties/tricore-bsp-mapping.properties", DaveImpoerterPlugin.class.getClassLoader()).getProperty(derivate.toLowerCase());
		return getTriCoreBuildsystem().getBuildsystemInstallation().getSetupManager().getSetupdata(id);
	}

	/**
	 * Sets the C compiler option with this id on every build configuration through
	 * HTProjectManager.
	 */
	public void setInitialOptions(IProject project) throws CoreException, ProjectHandlingException, ExtensionException, BuildException {
		HTProjectManager manager = new HTProjectManager(project);
		manager.setOptionForAllConfigs(new IDOptionIdentifier("com.rt.hightec.buildsystem.tricore.new.compiler.addressing.mabs.enable", Prototypes.PrototypTool.COMPILER_C),false,true);
	}
	
	/**
	 * Only direct members of the project are checked; files in subfolders are left alone. A file
	 * stays in the build when HTProjectInformations classes it as C++ source, C source, assembler
	 * source, header or linker file. Every other existing file is excluded for ALL_CONFIGS, and
	 * folders and missing resources are skipped.
	 */
	public void excludeNonSourceFiles( IProject project) throws CoreException, ProjectHandlingException{
		HTProjectManager mngr = new HTProjectManager(project);
		IResource[] files=project.members();
		for( int i = 0; i < files.length;i++){
			if( ! (files[i] instanceof IFile)){
				continue;
			}
			if( !files[i].exists()){
				continue;
			}
			if( HTProjectInformations.isCPPSource((IFile)files[i])){
				continue;
			}
			if( HTProjectInformations.isCSource((IFile)files[i])){
				continue;
			}
			if( HTProjectInformations.isASMSource((IFile)files[i])){
				continue;
			}
			if( HTProjectInformations.isHeader((IFile)files[i])){
				continue;
			}
			if( HTProjectInformations.isLinkerFile((IFile)files[i])){
				continue;
			}
			mngr.excludeFileFromBuild((IFile)files[i],"ALL_CONFIGS");
		}
	}
	
	/**
	 * Creates external Dave Project at the location of the dpt file 
	 * @param pathToDave
	 * @return
	 * @throws CoreException
	 */
	private IProject importExistingRemoteDAvEProject(File pathToDave) throws CoreException{
		String daveBasedProjectName = createProjectName(pathToDave);
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(daveBasedProjectName);
		// The description points the project at the dpt file's folder, so the files stay where
		// they are and nothing is copied; this route applies no buildsystem settings.
		IProjectDescription projDescription = ws.newProjectDescription(daveBasedProjectName);
		projDescription.setLocation(new Path(pathToDave.getParentFile().getAbsolutePath()));
		proj.create(projDescription,null);
		proj.open(null);
		return proj;
	}
	
	private IProject importLocalDAvEProject(File pathToDave) throws ProjectHandlingException, ExtensionException, BuildException, CoreException, ProcessFailureException, IOException {
		String daveBasedProjectName = createProjectName(pathToDave);
		IPath wsLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		File sourceFile = pathToDave.getParentFile();
		File targetFile = new File( wsLocation.toFile().getAbsolutePath()+File.separator+daveBasedProjectName);
		// The folder is named after the project, so the project created below at its default
		// location under the workspace root is exactly this folder.
		targetFile.mkdir();
		// Copies the whole dpt folder, including its .project file, into the new folder.
		FileCopy.copyFolderRecursiv(sourceFile, targetFile);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(targetFile.getName());
		// Without a description, create uses the default location, which is the folder just
		// filled.
		project.create(null);
		project.open(null);
		return project;
	}
	
	private IProject createLocalDAvEProject(File pathToDave) throws ProjectHandlingException, ExtensionException, BuildException, CoreException, ProcessFailureException, IOException {
		String daveBasedProjectName = createProjectName(pathToDave);
		IPath wsLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		
		IHighTecBuildsystem highTecBuildsy = getTriCoreBuildsystem();
		// Read before the project is created, because the board setup it selects supplies the
		// build configuration names.
		String derivat = getDerivate(pathToDave);
		ProjectData projectData = new ProjectData(daveBasedProjectName, wsLocation,getBuildConfigurationNames(derivat),CommonProjectCreater.ProgrammingLanguage.C, highTecBuildsy.getProjectNature().getExecutableConfigurationSetup(), highTecBuildsy.getProjectNature());
		//create project
		IProject externalProject = CommonProjectCreater.createProject(projectData,new SubProgressMonitor(new NullProgressMonitor(),5));
		//get devices include path
		String sysIncPath = highTecBuildsy.getBuildsystemInstallation().getBuildSystemResources().getIncludePath(false);
		//set include paths
		CommonProjectCreater.setIncludePaths(externalProject, new String[]{sysIncPath,"${ProjDirPath}"});
		// The copy runs after project creation and writes straight to disk, which is why a refresh
		// follows further down.
		copyAllDaveDataToProject(externalProject, pathToDave);
		//set derivate option
		setDerivate(externalProject,pathToDave);
		//createModelStructure
		createModelStructurFromSetupFiles(externalProject,derivat);
		// The refresh makes the copied sources and model files visible to the workspace before the
		// compiler option is set.
		externalProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		setInitialOptions(externalProject);
		return externalProject;
	}


	/**
	 * Uses the board setup's configuration names when it has at least one, otherwise
	 * DaveConstants.DAVE_DEFAULT_BUILD_CONFIGS.
	 */
	private String[] getBuildConfigurationNames(String derivate) {
		BoardSetup setup = getBoardSetup(derivate);
		if( setup != null && setup.getConfigurations()!= null && setup.getConfigurations().length != 0 ){
			return setup.getConfigurations();
		}
		return DaveConstants.DAVE_DEFAULT_BUILD_CONFIGS;
	}


	private IProject createInitialRemoteDAvEProject(File pathToDave) throws ProjectHandlingException, ExtensionException, BuildException, CoreException, IOException{
		String daveBasedProjectName = createProjectName(pathToDave);
		// The project is created at the dpt file's own folder. That folder is also added as an
		// absolute include path, in place of the ${ProjDirPath} variable that the local route
		// uses.
		IPath projPath = new Path(pathToDave.getParentFile().getAbsolutePath());
		IHighTecBuildsystem highTecBuildsy = getTriCoreBuildsystem();
		String derivate= getDerivate(pathToDave);
		ProjectData projectData = new ProjectData(daveBasedProjectName, projPath,getBuildConfigurationNames(derivate),CommonProjectCreater.ProgrammingLanguage.C, highTecBuildsy.getProjectNature().getExecutableConfigurationSetup(), highTecBuildsy.getProjectNature());
		//create project
		IProject externalProject = CommonProjectCreater.createProject(projectData,new SubProgressMonitor(new NullProgressMonitor(),5));
		//get devices include path
		String sysIncPath = highTecBuildsy.getBuildsystemInstallation().getBuildSystemResources().getIncludePath(false);
		//set include paths
		CommonProjectCreater.setIncludePaths(externalProject, new String[]{projPath.toOSString(),sysIncPath});
		excludeNonSourceFiles(externalProject);
		//createModelStructure
		createModelStructurFromSetupFiles(externalProject,derivate);
		
		//set derivate option
		setDerivate(externalProject,pathToDave);
		// Same ending as the local route: a deep refresh, then the initial compiler option.
		externalProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		setInitialOptions(externalProject);
		return externalProject;
	}

}
