package mobi.selvito.domain;

/**
 * Allows a set of core know functions to retrieve icons and display names.  Enabling
 * customisation by our main navigation flows.  Managing all our static resources.
 */
public interface NavigationItem extends LabelItem {

	/**
	 * White icon based on our default state of white
	 * which represents the current state or active state
	 */
	public int getIconIdWhite();
	
	/**
	 * White icon represents the active state
	 */
	public int getIconId();
	
	/**
	 * All iconIds are white in our design so this will need to be set dynamically when an item
	 * becomes not active, sometimes we do this by viewing its alpha value seperatly. 
	 * 
	 */
	public int getIconIdGray();
}
