/*
 * Lightweight label decorator that replaces the icon of workspace resources whose file extension
 * ends with DaveConstants.DAVE_EXT with an icon from the bundle with the symbolic name
 * com.rt.hightec.dave.importer. Each decorate call looks the icon up again, switches on
 * replacement in the decoration context and adds the icon in the REPLACE quadrant. It keeps no
 * listeners and treats no property change as relevant, so it fires no change events of its own.
 */
package com.rt.hightec.dave.importer.decorators;

import com.rt.hightec.dave.importer.ui.DaveConstants;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class DaveDecorator implements ILightweightLabelDecorator{
	public static final String UNDERLAY = "UNDERLAY";
	/**
	 * Overwritten on each matching decorate call and only read within that same call.
	 */
	private ImageDescriptor descriptor;
	private int quadrant;

	/**
	 * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(java.lang.Object, org.eclipse.jface.viewers.IDecoration)
	 */
	public void decorate(Object element, IDecoration decoration) {
		// The cast requires that the decorator is applied only to IResource elements; any other
		// element throws ClassCastException.
		IResource resource = (IResource)element;
		String extension = resource.getFileExtension();

		// getFileExtension returns null when the name has no extension, for example a name without
		// a dot, so such resources keep their normal icon.
		if(  extension != null && extension.endsWith(DaveConstants.DAVE_EXT)){
			// The icon is resolved by its path relative to the bundle root; a null URL means the
			// icon is not packaged, and the resource then stays undecorated.
			URL url = FileLocator.find(Platform.getBundle("com.rt.hightec.dave.importer"), new Path(iconPath), null);
			if( url == null ){
				return;
			}
			this.descriptor = ImageDescriptor.createFromURL(url);
			((DecorationContext)decoration.getDecorationContext()).putProperty(IDecoration.ENABLE_REPLACE, Boolean.TRUE);
			// REPLACE takes effect only because the context property ENABLE_REPLACE set above is TRUE.
			quadrant=IDecoration.REPLACE;
			decoration.addOverlay(this.descriptor, this.quadrant );
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means no property change ever causes an element to be decorated again.
		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
	}
	private final String iconPath = "resources/icons/dave.gif";
}
