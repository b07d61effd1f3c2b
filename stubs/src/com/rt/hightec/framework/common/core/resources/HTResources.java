// Stand-in for the toolchain framework's resources: files of the bundles, found by their paths.
package com.rt.hightec.framework.common.core.resources;

import com.rt.hightec.framework.common.core.properties.HTProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.eclipse.jface.resource.ImageDescriptor;

public class HTResources {

	/** An image of the framework's bundle; a missing one gives JFace's missing image. */
	public static ImageDescriptor getGlobalImage(String path) {
		return ImageDescriptor.createFromURL(HTResources.class.getClassLoader().getResource(path));
	}

	public static HTProperties getPropertyFile(String path, ClassLoader loader) {
		HTProperties properties = new HTProperties();
		try (InputStream in = loader.getResourceAsStream(path)) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(path, e);
		}
		return properties;
	}
}
