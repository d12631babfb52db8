// Stand-in for the AndEngine engine: the music manager tracks are created with; it keeps nothing.
package org.andengine.audio.music;

public class MusicManager {
}
