package com.lanlaza.nexplayerengine;

import android.graphics.Typeface;

/**
 * <h1>Caption setting information.</h1>
 * <P>
 * <b>int</b> value means integer type value belongs category below the decimal point.<br>
 * <b>float</b> value means real number type value belongs category below the decimal point.<br>
 * <P>
 * <P>
 * Default value is <b>{@link #DEFAULT}</b> (= 16777214).<br>
 * So setting value must be changed to a value other than the default when set user setting.<br>
 * </P>
 * <P>
 * Need to member classes: <i>{@link NexCaptionWindowRect}.</i><br>
 * <i>{@link #NexCaptionSetting}, {@link #NexCaptionSetting(NexCaptionSetting)}, {@link #init}, {@link #copyAllSettings}, {@link #copyTouchedSettings}.</i><br>
 */

public class NexCaptionSetting
{
    /** Marker value for a setting that has not been set. */
    public static final int DEFAULT = 16777214;

    /**
     * <h1>Edge style type.</h1>
     * <p>
     *      The type of Edge Style.
     * </p>
     */
    public enum EdgeStyle
    {
        NONE,				/** Edge style type value. - none */
        /**
         * Unset marker. copyTouchedSettings skips a source holding DEFAULT, so a merge can never
         * set a field back to DEFAULT. NONE is an ordinary value and is copied.
         */
        DEFAULT,			/** Edge style type value. - default */
        DROP_SHADOW,		/** Edge style type value. - dropshadow */
        RAISED,				/** Edge style type value. - raised */
        DEPRESSED,			/** Edge style type value. - depressed */
        UNIFORM,			/** Edge style type value. - uniform */
    }

    /**
     * <h1>String style type.</h1>
     * <p>
     *      The type of String Style.
     * </p>
     */
    public enum StringStyle
    {
        NONE,				/** String style type value. - none */
        /**
         * Unset marker, as with EdgeStyle.DEFAULT. Merges skip it, while NONE, APPLY and REMOVE
         * are copied.
         */
        DEFAULT,			/** String style type value. - default */
        APPLY,				/** String style type value. - apply */
        REMOVE,				/** String style type value. - remove */
    }

    public  int             mWindowColor;           /** Window color. */
    public  int             mEdgeColor;             /** Edge color. */
    public  float           mEdgeWidth;             /** Edge width. */
    public  int             mGravity;               /** Gravity. */
    public  float           mFontScale;				/** Font scale value. */
    public  int             mPaddingLeft;           /** Padding left value. */
    public  int             mPaddingRight;          /** Padding right value. */
    public  int             mPaddingTop;            /** Padding top value. */
    public  int             mPaddingBottom;         /** Padding bottom value. */
    /**
     * For the font family, null rather than DEFAULT marks the field as unset.
     */
    public  Typeface        mFontFamily;       	    /** Font family. */
    public  EdgeStyle       mEdgeStyle;             /** Edge style. */
    public  int             mBackgroundColor;       /** Background color. */
    public  int             mFontColor;             /** Font color. */
    public  StringStyle     mBold;                  /** Font style - bold. */
    public  StringStyle     mItalic;                /** Font style - italic. */
    public  StringStyle     mUnderLine;             /** Font style - underline. */
    public  float           mFontSize;              /** Font size. */

    public  NexCaptionWindowRect    mRelativeWindowRect;	/** Rectangles of captions to be output. */

    /**
     * <h1>Initialization setting information.</h1>
     */
    public NexCaptionSetting()
    {
        // Every field starts at its unset marker, so a copyTouchedSettings from a fresh object
        // changes nothing.
        init();
    }

    /**
     * <h1>Initialization setting information as refer to NexCaptionSetting value.</h1>
     * <P>
     * <i>reference</i>: refer to NexCaptionSetting value.<br>
     *
     * @param reference reference value of caption setting information.<br>
     */
    public NexCaptionSetting(NexCaptionSetting reference)
    {
        // init must run first because it creates mRelativeWindowRect, which copyAllSettings writes
        // into. A null reference leaves every field unset.
        init();
        copyAllSettings(reference);
    }

    /**
     * <h1>Initialize the set information value.</h1>
     */
    public void init()
    {
        // DEFAULT is below 2^24 = 16777216, so the float fields hold it exactly and the == tests
        // in copyTouchedSettings match. A real value equal to 16777214 cannot be told apart from
        // unset and is never merged.
        mWindowColor            = DEFAULT;          /** Window color default. */
        mEdgeColor              = DEFAULT;          /** Edge color default. */
        mEdgeWidth              = DEFAULT;          /** Edge width default. */
        mGravity                = DEFAULT;          /** Gravity default. */
        mFontScale              = DEFAULT;          /** Font scale default. */
        mPaddingLeft            = DEFAULT;          /** padding left default. */
        mPaddingRight           = DEFAULT;          /** padding right default. */
        mPaddingTop             = DEFAULT;          /** padding top default. */
        mPaddingBottom          = DEFAULT;          /** padding bottom default. */
        mFontFamily             = null;             /** Font family default. */
        mEdgeStyle              = EdgeStyle.DEFAULT;/** Edge style default. */
        mBackgroundColor        = DEFAULT;          /** Background color default. */
        mFontColor              = DEFAULT;          /** Font color default. */
        mBold                   = StringStyle.DEFAULT;/** String style- bold default. */
        mItalic                 = StringStyle.DEFAULT;/** String style - italic default. */
        mUnderLine              = StringStyle.DEFAULT;/** String style - underline default. */
        mFontSize               = DEFAULT;          /** Font size default. */

        // Each init makes a new rectangle. Code still holding the old rectangle keeps that object,
        // and this setting no longer writes to it.
        mRelativeWindowRect = new NexCaptionWindowRect();   /** Rectangles of captions to be output default. */
    }

    /**
     * <h1>Copy the all values of input the "setting" parameter.</h1>
     * <P>
     * <i>setting</i>: refer to NexCaptionSetting value.<br>
     *
     * @param setting reference value of caption setting information.<br>
     */
    public void copyAllSettings(NexCaptionSetting setting)
    {
        // A null source leaves this object unchanged.
        if (setting == null)
        {
            return;
        }

        mWindowColor            = setting.mWindowColor;
        mEdgeColor              = setting.mEdgeColor;
        mEdgeWidth              = setting.mEdgeWidth;
        mGravity                = setting.mGravity;
        mFontScale              = setting.mFontScale;
        mPaddingLeft            = setting.mPaddingLeft;
        mPaddingRight           = setting.mPaddingRight;
        mPaddingTop             = setting.mPaddingTop;
        mPaddingBottom          = setting.mPaddingBottom;
        // The Typeface reference is assigned, so both settings point at the same font object.
        mFontFamily             = setting.mFontFamily;
        mEdgeStyle              = setting.mEdgeStyle;
        mBackgroundColor        = setting.mBackgroundColor;
        mFontColor              = setting.mFontColor;
        mBold                   = setting.mBold;
        mItalic                 = setting.mItalic;
        mUnderLine              = setting.mUnderLine;
        mFontSize               = setting.mFontSize;
        // The rectangle is copied field by field into this object's own instance, so the two
        // settings never share it. Its autoAdjustment is not copied.
        mRelativeWindowRect.copyAllSettings(setting.mRelativeWindowRect);
    }

    /**
     * <h1>Check the input value to initial default value, and then Copy the input value.</h1>
     * <P>
     * <i>setting</i>: refer to NexCaptionSetting value.<br>
     *
     * @param setting reference value of caption setting information.<br>
     */
    public void copyTouchedSettings(NexCaptionSetting setting)
    {
        if (setting == null)
        {
            return;
        }

        // Only fields the source moved away from their unset marker are taken, and the rest keep
        // this object's values. For example, a source with only mFontSize = 20.0f changes
        // mFontSize alone.
        if (DEFAULT != setting.mWindowColor)            {		mWindowColor = setting.mWindowColor;			}
        if (DEFAULT != setting.mEdgeColor)            {		mEdgeColor = setting.mEdgeColor;			}
        if (DEFAULT != setting.mEdgeWidth)            {		mEdgeWidth = setting.mEdgeWidth;			}
        if (DEFAULT != setting.mGravity)            {		mGravity = setting.mGravity;			}
        if (DEFAULT != setting.mFontScale)            {		mFontScale = setting.mFontScale;			}
        if (DEFAULT != setting.mPaddingLeft)            {		mPaddingLeft = setting.mPaddingLeft;			}
        if (DEFAULT != setting.mPaddingRight)            {		mPaddingRight = setting.mPaddingRight;			}
        if (DEFAULT != setting.mPaddingTop)            {		mPaddingTop = setting.mPaddingTop;			}
        if (DEFAULT != setting.mPaddingBottom)            {		mPaddingBottom = setting.mPaddingBottom;			}
        if (null != setting.mFontFamily)            {		mFontFamily = setting.mFontFamily;			}
        if (EdgeStyle.DEFAULT != setting.mEdgeStyle)            {		mEdgeStyle = setting.mEdgeStyle;			}
        if (DEFAULT != setting.mBackgroundColor)            {		mBackgroundColor = setting.mBackgroundColor;			}
        if (DEFAULT != setting.mFontColor)            {		mFontColor = setting.mFontColor;			}
        if (StringStyle.DEFAULT != setting.mBold)            {		mBold = setting.mBold;			}
        if (StringStyle.DEFAULT != setting.mItalic)            {		mItalic = setting.mItalic;			}
        if (StringStyle.DEFAULT != setting.mUnderLine)            {		mUnderLine = setting.mUnderLine;			}
        if (DEFAULT != setting.mFontSize)            {		mFontSize = setting.mFontSize;			}

        // The rectangle merges by the same rule, except that userDefined is always taken from the
        // source.
        mRelativeWindowRect.copyTouchedSettings(setting.mRelativeWindowRect);
    }
}
