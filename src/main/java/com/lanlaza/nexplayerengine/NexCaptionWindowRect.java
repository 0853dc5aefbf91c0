package com.lanlaza.nexplayerengine;

/**
 * <h1>Caption Window Rect Information.</h1>
 * <P>
 * Need to member classes: <i>None</i>
 * <i>{@link #NexCaptionWindowRect}, {@link #NexCaptionWindowRect(NexCaptionWindowRect)}, {@link #init}, {@link #copyAllSettings}, {@link #copyTouchedSettings}.</i><br>
 * 
 * @see NexCaptionSetting
 */
public class NexCaptionWindowRect
{
	/**
	 * <h1>Horizontal position as percentage.</h1>
	 */
	public int			xPercent;
	
	/**
	 * <h1>Vertical position as percentage.</h1>
	 */
	public int			yPercent;
	
	/**
	 * <h1>Width in percent.</h1>
	 */
	public int			widthPercent;

	/**
	 * <h1>Height in percent.</h1>
	 */
	public int			heightPercent;

	/**
	 * <h1>Flag indicating whether the window rectangle is user defined.</h1>
	 */
	public boolean		userDefined;
	
	/**
	 * <h1>Flag for automatic adjustment of the window rectangle.</h1>
	 */
	public boolean		autoAdjustment;

	/**
	 * <h1>Initialization NexCaptionWindowRect information.</h1>
	 */
	public NexCaptionWindowRect()
	{
		init();
	}
	
	/**
	 * <h1>Initialization NexCaptionWindowRect information as refer to NexCaptionWindowRect Reference.</h1>
	 * <P>
	 * <i>ref</i>: refer to NexCaptionWindowRect value.<br>
	 * 
	 * @param ref Reference value of caption window rectangle information.<br>
	 */	
	public NexCaptionWindowRect(NexCaptionWindowRect ref)
	{
		init();
		// A null ref leaves the init values. copyAllSettings skips autoAdjustment, so the copy
		// starts with true whatever ref holds.
		copyAllSettings(ref);
	}

	/**
     * <h1>Initialize the set information value.</h1>
     */
	public void init()
	{
		// NexCaptionSetting.DEFAULT marks the coordinate as unset for copyTouchedSettings.
		xPercent = NexCaptionSetting.DEFAULT;
		yPercent = NexCaptionSetting.DEFAULT;
		widthPercent = NexCaptionSetting.DEFAULT;
		heightPercent = NexCaptionSetting.DEFAULT;
		userDefined = false;
		autoAdjustment = true;	// enabled by default; set to false to turn automatic adjustment off

	}
	
	/**
	 * <h1>Copy the all values of input the "ref" parameter.</h1>
	 * <P>
	 * <i>ref</i>: refer to NexCaptionWindowRect value.<br>
	 * autoAdjustment is not copied.<br>
	 * 
	 * @param ref Reference value of caption window rectangle information.<br>
	 */		
	public void copyAllSettings(NexCaptionWindowRect ref)
	{
		if (ref == null)
		{
			return;
		}
		// autoAdjustment keeps this object's own value.
		xPercent = ref.xPercent;
		yPercent = ref.yPercent;
		widthPercent = ref.widthPercent;
		heightPercent = ref.heightPercent;
		userDefined = ref.userDefined;
	}
	
	/**
	 * <h1>Check the input value to initial default value, and then Copy the input value.</h1>
	 * <P>
	 * <i>ref</i>: refer to NexCaptionWindowRect value.<br>
	 * 
	 * @param ref Reference value of caption window rectangle information.<br>
	 */		
	public void copyTouchedSettings(NexCaptionWindowRect ref)
	{
		if (ref == null)
		{
			return;
		}

		if (NexCaptionSetting.DEFAULT != ref.xPercent)
			xPercent = ref.xPercent;
			
		if (NexCaptionSetting.DEFAULT != ref.yPercent)
			yPercent = ref.yPercent;
		
		if (NexCaptionSetting.DEFAULT != ref.widthPercent)
			widthPercent = ref.widthPercent;

		if (NexCaptionSetting.DEFAULT != ref.heightPercent)
			heightPercent = ref.heightPercent;
			
		// A boolean has no unset marker, so this is copied even when false and can clear a true
		// userDefined.
		userDefined = ref.userDefined;
	}
}
