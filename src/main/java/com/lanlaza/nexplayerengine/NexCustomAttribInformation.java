package com.lanlaza.nexplayerengine;

/**
 * Only code inside this class can call the constructor. The fields are public and not final, so
 * holders can change them later.
 */
public final class NexCustomAttribInformation {

    public int mID; /**< The id of the custom attribute. */
    public NexID3TagText mName; /**< The name of the custom attribute value. */
    public NexID3TagText mValue; /**< The value of the custom attribute. */

    /**
     * The private constructor of NexCustomAttribInformation class.
     *
     * @param    iID    The id of the custom attribute.
     * @param    name    The name of the custom attribute value.
     * @param    value    The value of the custom attribute.
     */
    private NexCustomAttribInformation(int iID, NexID3TagText name, NexID3TagText value){
        // The name and value references are stored as given, not duplicated.
        mID = iID;
        mName = name;
        mValue = value;
    }
}
