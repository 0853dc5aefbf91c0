/*
 * Stand-in for the player engine's ID3 tag text (the native engine is not rebuilt here). The
 * engine fills NexCustomAttribInformation with it; the app uses the type alone.
 */
package com.lanlaza.nexplayerengine;

public class NexID3TagText {
}
