/*
 * Checks the plug-in's lightweight decorator, created as the workbench creates it. A project with
 * a .dav file, a .c file and a folder is decorated element by element through a recording
 * IDecoration, and only the .dav file may receive an overlay: the bundle's dave icon in the
 * replace position.
 */
package com.rt.hightec.dave.importer.decorators;

import static com.rt.hightec.dave.importer.PluginParts.create;
import static com.rt.hightec.dave.importer.PluginParts.element;
import static com.rt.hightec.dave.importer.PluginParts.project;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rt.hightec.dave.importer.OsgiRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OsgiRunner.class)
public class DaveDecoratorTest {

	private static final String POINT = "org.eclipse.ui.decorators";

	@Test
	public void onlyDavFilesShowTheDaveIconInPlaceOfTheirOwn() throws Exception {
		assertEquals("true", element(POINT, "decorator").getAttribute("state"));
		ILightweightLabelDecorator decorator = create(POINT, "decorator");
		IProject project = project("decorated", "x.dav", "y.c");
		project.getFolder("src").create(true, true, null);
		DecorationContext context = new DecorationContext();
		List<Object[]> overlays = new ArrayList<Object[]>();
		// A dynamic proxy records the arguments of each addOverlay call and returns the shared
		// context for getDecorationContext; every other method returns null.
		IDecoration decoration = (IDecoration)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IDecoration.class},
				(proxy, method, args) -> {
					if( method.getName().equals("addOverlay")){
						overlays.add(args);
					}
					return method.getName().equals("getDecorationContext") ? context : null;
				});

		decorator.decorate(project.getFile("y.c"), decoration);
		decorator.decorate(project.getFolder("src"), decoration);
		decorator.decorate(project, decoration);
		assertTrue(overlays.isEmpty());

		decorator.decorate(project.getFile("x.dav"), decoration);
		assertEquals(1, overlays.size());
		// The expected descriptor is built from the bundle's own icon URL, so the decorator must
		// have used that same file.
		assertEquals(ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle("com.rt.hightec.dave.importer"), new Path("resources/icons/dave.gif"))), overlays.get(0)[0]);
		assertEquals(IDecoration.REPLACE, overlays.get(0)[1]);
		// A replacing overlay only takes effect when the decorator also sets ENABLE_REPLACE on the
		// decoration context.
		assertEquals(Boolean.TRUE, context.getProperty(IDecoration.ENABLE_REPLACE));
	}
}
