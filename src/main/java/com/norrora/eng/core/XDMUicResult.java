package com.norrora.eng.core;

/**
 * Instances can only be created inside com.norrora.eng.core, because the constructor is
 * package-private.
 */
public class XDMUicResult {
	int UIC_MAX_CHOICE_MENU = 32;		///< Maximum number of choice items for the choice dialog

	public int	result;								///< User reaction
	public int	UICType;							///< UI type
    public int	SingleSelected;                     ///< Selected item(only for the single selection choice)
    public int[]	MultiSelected;                      ///< Selected item array(for the multiple selection choice)
    public int	MenuNumbers;                        ///< Number of the selected item(for the multiple selection choice)
	public int    appId;                              ///< Application ID
	public XDMText	text;								///< User input
   
    XDMUicResult()
	{
		// The field initializer runs before this body, so the array always gets 32 slots and never
		// grows. Index 32 or higher throws.
		MultiSelected = new int[UIC_MAX_CHOICE_MENU];
	}    
}
