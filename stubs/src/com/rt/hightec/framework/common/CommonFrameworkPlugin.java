// Stand-in for the toolchain framework's common plug-in object with its creation event service.
package com.rt.hightec.framework.common;

import com.rt.hightec.framework.common.services.provide.events.creation.iface.ResourceCreationEvent;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CommonFrameworkPlugin {

	private static final CommonFrameworkPlugin DEFAULT = new CommonFrameworkPlugin();

	private final CreationEventService creationEventService = new CreationEventService();

	public static CommonFrameworkPlugin getDefault() {
		return DEFAULT;
	}

	public CreationEventService getCreationEventService() {
		return creationEventService;
	}

	/** Announces created resources. This stand-in has no listeners: it makes the resource known to the workspace. */
	public static class CreationEventService {

		public void notifyProjectCreation(ResourceCreationEvent event, IProgressMonitor monitor) throws CoreException {
			event.getResource().refreshLocal(IResource.DEPTH_ZERO, monitor);
		}
	}
}
