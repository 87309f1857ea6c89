/*
 * Wraps one MIDP media Player loaded from a class-path resource. load releases any previous player
 * first, then realizes and prefetches the new one and fetches its VolumeControl, so play only has
 * to start it.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class DialogBox{
	Player player;
	private VolumeControl volume; 

	public final void load(String resourceName) 
	{
		release();
		try {
			InputStream input = getClass().getResourceAsStream(resourceName);

			// Tipo de mídia escolhido pela extensão do arquivo
			String media = null;
			// The type comes from the extension appearing anywhere in the name, in all lower or
			// all upper case; any other name leaves media null.
			if (-1 != resourceName.indexOf(".mid") || -1 != resourceName.indexOf(".MID")) {
				media = "audio/midi";
			} else if (-1 != resourceName.indexOf(".wav") || -1 != resourceName.indexOf(".WAV")) {
				media = "audio/x-wav";
			}
			else if (-1 != resourceName.indexOf(".mp3") || -1 != resourceName.indexOf(".MP3")) {
				media = "audio/mpeg";
			}
			player = Manager.createPlayer(input,media);

			player.realize();
			player.prefetch();

			volume = (VolumeControl)player.getControl("VolumeControl");
		} catch (Exception ex) {
			ex.printStackTrace();
		}   
	}

	public final void setLoopCount(int count) 
	{
		// Player.setLoopCount is not allowed on a started or closed player, hence the state check.
		if (player != null && player.getState() != Player.CLOSED && player.getState() != Player.STARTED) {
			player.setLoopCount(count);
		}		
	}

	public final void play() 
	{
		try {
			if (player != null && player.getState() != Player.STARTED) {
				// stop rewinds to time zero, so each play begins from the start.
				stop();
				player.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	public final void stop() 
	{
		try {			
			if (player != null) {
				player.stop();
			}	
			player.setMediaTime(0);
		} catch (Exception ex) {
		}
	}

	public final void release()
	{
		try {			
			if (player != null) {
				if (player.getState() == Player.STARTED) {
					player.stop();
				}
				player.deallocate();
				player.close();
				player = null;
				System.gc();
			}
		} catch (Exception ex) {
		}
	}
}
