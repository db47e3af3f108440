/*
 * Loads a set of sounds as MMAPI players and plays them through a single output channel.
 * loadSounds realizes one player per resource path and closes any set loaded earlier. play picks a
 * channel from bit 0 of the sound's channel-map entry, swaps in or rewinds the active player,
 * applies the channel volume and starts it. stopChannel and stopAll stop playback without closing
 * players, and setEnabled(false) silences everything. Most failures are swallowed, leaving a null
 * player or an empty channel.
 */
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

    /**
     * Indexed by the per-sound type bytes passed to loadSounds: 0 for MIDI, 1 for WAV.
     */
    private static final String[] mimeTypes = new String[]{"audio/midi", "audio/x-wav"};
    private static final String volumeControl = "VolumeControl";
    private int playerCount;
    private byte[] channelMap;
    private Player[] players;
    private boolean enabled = true;
    private boolean loaded;
    /**
     * One volume per channel; each starts at 100, and a channel at 0 plays nothing.
     */
    private int[] volumes;
    private Player[] activePlayers;
    /**
     * The sound id each channel holds, or -1 when it holds none.
     */
    private int[] currentIds;

    public SoundPlayer(int count) {
        // the requested count is ignored; a single channel is always used
        playerCount = 1;

        volumes = new int[playerCount];
        activePlayers = new Player[playerCount];
        currentIds = new int[playerCount];

        for (int index = 0; index < playerCount; index++) {
            volumes[index] = 100;
            currentIds[index] = -1;
        }
    }

    /**
     * The incoming player is the slot's current value and is reassigned only if createPlayer
     * succeeds. On failure, a player that was created is closed; otherwise the open stream is
     * closed directly. Either way the method returns null.
     */
    private Player loadPlayer(Player player, String resourcePath, int mimeIndex) {
        InputStream stream = null;
        try {
            stream = getClass().getResourceAsStream(resourcePath);
            player = Manager.createPlayer(stream, mimeTypes[mimeIndex]);
            player.realize();
            return player;
        } catch (Throwable ignored) {
            if (player != null) {
                player.close();
            } else if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable closeIgnored) {
                }
            }
            return null;
        }
    }

    public final boolean loadSounds(String[] paths, byte[] mimeTypes, byte[] channelMap) {
        // Any previously loaded set is torn down first: a sound still held by its channel is
        // stopped, and every player is closed and dropped.
        if (loaded) {
            for (int index = 0; index < this.channelMap.length; index++) {
                int targetChannel = (this.channelMap[index] & 1) == 0 ? 0 : 1;
                if (currentIds[targetChannel] == index) {
                    currentIds[targetChannel] = -1;
                    stopChannel(targetChannel);
                }
                if (players[index] != null) {
                    players[index].close();
                }
                players[index] = null;
            }
            this.channelMap = null;
            loaded = false;
        }

        // The mimeTypes parameter holds indexes into the static type array, which loadPlayer reads
        // under the same name.
        this.channelMap = channelMap;
        players = new Player[paths.length];

        // a sound that fails to load is left as null
        for (int index = 0; index < paths.length; index++) {
            players[index] = loadPlayer(players[index], paths[index], mimeTypes[index]);
        }

        loaded = true;
        return true;
    }

    public final boolean play(int soundId, int loopCount) {
        if (enabled && loaded) {
            // While the channel 0 player is still running, new requests are ignored and report
            // success, so a playing sound is never cut off by another.
            if (activePlayers[0] != null && activePlayers[0].getState() == Player.STARTED) {
                return true;
            }

            int targetChannel = (channelMap[soundId] & 0x1) == 0 ? 0 : 1;

            if (volumes[targetChannel] == 0) {
                return true;
            }

            // A different sound replaces the channel's player. The same sound is instead stopped
            // and its media time reset before it plays again.
            if (currentIds[targetChannel] != soundId) {
                stopChannel(targetChannel);
                activePlayers[targetChannel] = players[soundId];
            } else {
                try {
                    activePlayers[targetChannel].stop();
                    activePlayers[targetChannel].setMediaTime(-1L);
                } catch (Throwable ignored) {
                }
            }

            // A sound that failed to load is null here, so play reports false.
            if (activePlayers[targetChannel] == null) {
                return false;
            }

            activePlayers[targetChannel].setLoopCount(loopCount);

            try {
                activePlayers[targetChannel].prefetch();
                // Volume is set after prefetch; a player without a volume control plays at its
                // default level.
                VolumeControl volCtrl = (VolumeControl) ((Controllable) activePlayers[targetChannel])
                        .getControl(volumeControl);
                if (volCtrl != null) {
                    volCtrl.setLevel(volumes[targetChannel]);
                }
                activePlayers[targetChannel].start();
            } catch (Throwable ignored) {
                // Marking the channel empty makes the next request take the replace branch instead
                // of the rewind branch.
                currentIds[targetChannel] = -1;
                return false;
            }

            currentIds[targetChannel] = soundId;
            return true;
        }
        return true;
    }

    public final void stopAll() {
        for (int channel = 0; channel < playerCount; channel++) {
            stopChannel(channel);
        }
    }

    private void stopChannel(int channelIndex) {
        if (activePlayers[channelIndex] == null) {
            return;
        }

        int state;
        try {
            // Only prefetched or started players are stopped; errors are ignored, and the slot is
            // cleared in every case.
            if ((state = activePlayers[channelIndex].getState()) == Player.PREFETCHED || state == Player.STARTED) {
                activePlayers[channelIndex].stop();
            }
        } catch (Throwable ignored) {
        }
        activePlayers[channelIndex] = null;
        currentIds[channelIndex] = -1;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling stops current playback, and play then returns true without sound until sound
        // is enabled again.
        if (!enabled) {
            stopAll();
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
