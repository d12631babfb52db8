// Stand-in for the AndEngine engine: the sound manager sounds are created with; it keeps nothing.
package org.andengine.audio.sound;

public class SoundManager {
}
