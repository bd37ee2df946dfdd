/*
 * Lets any HasImage be drawn through AbstractBitMapLoader by returning the object's resource item
 * as the image path.
 */
package mobi.selvito.resources;

import android.content.Context;

import mobi.selvito.domain.HasImage;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.images.AbstractBitMapLoader;

public class HasImageLoader extends AbstractBitMapLoader
{
	private HasImage imageObject;

	public HasImageLoader(HasImage imageObject, Context context)
	{
		super(context);
		this.imageObject = imageObject;
				
	}
	
	@Override
	protected ResourceItem getImagePath()
	{
		return imageObject.getResourceItem();
	}



}
