/*
 * Wraps one media Player and hands out its Blu-ray and DAVIC control objects on demand. Each
 * getter asks the player's getControl for the control by its fully qualified interface name, casts
 * the result and caches it in a field, so later calls reuse the same object. A null result leaves
 * the field empty, so the lookup is repeated on the next call. Secondary audio, secondary gain and
 * picture-in-picture are also gated by RegisterCapabilities.
 */
package unnamed;

import javax.media.Controller;
import javax.media.Player;

import org.bluray.media.AngleControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.SubtitlingControl;
import org.davic.media.MediaTimePositionControl;

public class PlayerControls {

	/**
	 * Public so callers can still drive the Player directly; every control below is obtained from
	 * it.
	 */
	public final Player player;

	/**
	 * Each field starts null and is filled by its own getter on the first lookup that returns a
	 * control; nothing else in the class writes them.
	 */
	private AngleControl angleControl;
	private PrimaryAudioControl primaryAudioControl;
	private SecondaryAudioControl secondaryAudioControl;
	private PlaybackControl playbackControl;
	private PlayListChangeControl playListChangeControl;
	private SubtitlingControl subtitlingControl;
	private PrimaryGainControl primaryGainControl;
	private SecondaryGainControl secondaryGainControl;
	private PiPControl pipControl;
	private MediaTimePositionControl mediaTimePositionControl;
	
	public PlayerControls(Player player) {
		this.player = player;
	}
	
	public AngleControl getAngleControl() {
		if ( angleControl==null ) {
			angleControl = (AngleControl)((Controller)player).getControl("org.bluray.media.AngleControl");
		}
		return angleControl;
	}

	public PrimaryAudioControl getPrimaryAudioControl() {
		if ( primaryAudioControl==null ) {
			primaryAudioControl = (PrimaryAudioControl)((Controller)player).getControl("org.bluray.media.PrimaryAudioControl");
		}
		return primaryAudioControl;
	}

	public SecondaryAudioControl getSecondaryAudioControl() {
		// The lookup happens only when RegisterCapabilities reports its bit set. That register
		// value is read once per class load, so the gate is fixed, and with the bit clear this
		// getter returns null every time.
		if ( RegisterCapabilities.isFeatureEnabled() && secondaryAudioControl==null ) {
			secondaryAudioControl = (SecondaryAudioControl)((Controller)player).getControl("org.bluray.media.SecondaryAudioControl");
		}
		return secondaryAudioControl;
	}

	public PlaybackControl getPlaybackControl() {
		if ( playbackControl==null ) {
			playbackControl = (PlaybackControl)((Controller)player).getControl("org.bluray.media.PlaybackControl");
		}
		return playbackControl;
	}

	public PlayListChangeControl getPlayListChangeControl() {
		if ( playListChangeControl==null ) {
			playListChangeControl = (PlayListChangeControl)((Controller)player).getControl("org.bluray.media.PlayListChangeControl");
		}
		return playListChangeControl;
	}

	public SubtitlingControl getSubtitlingControl() {
		if (subtitlingControl == null) {
			subtitlingControl = (SubtitlingControl)((Controller)player).getControl("org.bluray.media.SubtitlingControl");
		}
		return subtitlingControl;
	}

	public PrimaryGainControl getPrimaryGainControl() {
		if (primaryGainControl == null) {
			primaryGainControl = (PrimaryGainControl)((Controller)player).getControl("org.bluray.media.PrimaryGainControl");
		}
		return primaryGainControl;
	}
	
	public SecondaryGainControl getSecondaryGainControl() {
		// Gated the same way as the secondary audio control, so it returns null whenever the
		// feature bit is clear.
		if ( RegisterCapabilities.isFeatureEnabled() && secondaryGainControl==null ) {
			secondaryGainControl = (SecondaryGainControl)((Controller)this.player).getControl("org.bluray.media.SecondaryGainControl");
		}
		return secondaryGainControl;
	}

	public PiPControl getPiPControl() {
		// Gated like the other secondary controls: with the bit clear, no lookup is attempted.
		if ( RegisterCapabilities.isFeatureEnabled() && pipControl==null ) {
			pipControl = (PiPControl)((Controller)player).getControl("org.bluray.media.PiPControl");
		}
		return pipControl;
	}

	public MediaTimePositionControl getMediaTimePositionControl() {
		if ( mediaTimePositionControl==null ) {
			mediaTimePositionControl = (MediaTimePositionControl)((Controller)player).getControl("org.davic.media.MediaTimePositionControl");
		}
		return mediaTimePositionControl;
	}
	
}
