/*
 * Exercises the SpeechPlayManager singleton under Robolectric, with a create listener that records
 * every MediaPlayer the code builds. From that list the tests read which player plays and how many
 * were made. The first test uploads a voice file, posts it as a comment and plays it from the
 * small-video page's danmaku bubble. It checks that the page video pauses and resumes, that
 * replays use new players, and that heard voices are saved to shared preferences. The second feeds
 * proximity readings to switch between earpiece and speaker. The third checks that an unreadable
 * path completes at once.
 */
package com.selvirel.video.qkdcontent.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qukan.media.player.QkmPlayerView;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.video.model.UploadVoiceResponse;
import com.selvirel.util.SpUtil;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.danmaku.SmallVideoDanmakuManagerTest;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuAudioLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechPlayManagerTest {

    @Rule
    public AppStart app = new AppStart();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every MediaPlayer created during the test, in creation order; index 0 is the first voice
     * player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Registered before each test so that no player the code creates goes unrecorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void voiceBubblePlaysStopsAndPlaysAgainAfterItEnded() throws Exception {
        SmallVideoDanmakuManagerTest.signIn();
        File file = folder.newFile("voice.mp3");
        // Writes 64000 zero bytes so the file has content to upload.
        Files.write(file.toPath(), new byte[64000]);
        // The comment below is sent with the URL returned by the upload, so the bubble plays
        // exactly this URL.
        String url = ((UploadVoiceResponse) SmallVideoDanmakuManagerTest.answer(app, QkdApi.social().uploadVoice(2, file.getPath())).data)
                .getData().getUrl();
        SmallVideoDanmakuManagerTest.answer(app, QkdApi.social().sendComment("s1", "", "", "m1", null, "看客", 0, 4, url));
        // Gives the shadow player a 1000 ms length for this URL, which the 1100 ms idle below
        // outlasts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));

        ViewGroup container = SmallVideoDanmakuManagerTest.firstBubble(SmallVideoDanmakuManagerTest.openPage(app));
        View bubble = container.getChildAt(0);
        assertTrue(bubble instanceof DanmakuAudioLayout);
        QkmPlayerView video = (QkmPlayerView) ((ViewGroup) container.getRootView()
                .findViewById(R.id.small_video_player_container)).getChildAt(0);
        assertTrue(video.isPlaying());
        // Before the first tap the URL is not cached; the tap caches it, creates player 0 and
        // pauses the page video.
        assertFalse(SpeechPlayManager.getInstance().isCached(url));
        bubble.performClick();
        assertTrue(players.get(0).isPlaying());
        assertTrue(SpeechPlayManager.getInstance().isCached(url));
        assertFalse(video.isPlaying());

        // Once it has ended the video goes on, and one tap plays it again; a tap while it plays
        // stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(players.get(0).isPlaying());
        assertTrue(video.isPlaying());
        bubble.performClick();
        // A replay after completion creates a second player rather than reusing the ended one.
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
        bubble.performClick();
        // A tap during playback creates no player and leaves player 1 in END, the shadow state
        // after release.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());

        // Closing the page (back) keeps the voices heard for the next start.
        ((Activity) container.getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The idle lets the closing work run before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtil.getString("key_speech_play_list", "").contains(url));
    }

    @Test
    public void theEarNearThePhoneSwitchesToTheEarpieceAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // The proximity sensor gets a maximum range of 5 and is added to the sensor manager so the
        // manager finds one to listen to.
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensorManager).addSensor(proximity);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/near.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SpeechPlayManager.getInstance().playWithSensor("/voice/near.mp3", null, activity);
        SpeechPlayManager.getInstance().playWithSensor("/voice/near.mp3", null, activity);
        // Playing the same path twice still leaves exactly one sensor listener registered.
        assertEquals(1, shadowOf(sensorManager).getListeners().size());

        // A reading of 0 is nearer than the range of 5: the mode becomes in-communication with the
        // speaker off, and the latest player keeps playing.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0}).build());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertFalse(audioManager.isSpeakerphoneOn());
        assertTrue(players.get(players.size() - 1).isPlaying());

        // A reading of 5 equals the maximum range and counts as far: normal mode and the speaker
        // return, with playback still running.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{5}).build());
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertTrue(audioManager.isSpeakerphoneOn());
        assertTrue(players.get(players.size() - 1).isPlaying());
        // release unregisters the proximity listener.
        SpeechPlayManager.getInstance().release();
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }

    @Test
    public void aVoiceThatCannotBeReadEndsAtOnce() {
        List<String> heard = new ArrayList<>();
        SpeechPlayManager.OnSpeechPlayListener listener = new SpeechPlayManager.OnSpeechPlayListener() {
            @Override
            public void onPlayStart(String path) {
                heard.add(path);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                heard.add("end");
            }
        };
        // No media info is registered for this path, so both calls report completion at once and
        // never call onPlayStart; playWithSensor also accepts a null activity here.
        SpeechPlayManager.getInstance().play("/voice/missing.mp3", false, listener);
        SpeechPlayManager.getInstance().playWithSensor("/voice/missing.mp3", listener, null);
        assertEquals(Arrays.asList("end", "end"), heard);
        SpeechPlayManager.getInstance().release();
        // files whose names give the same time sort as equal
        assertEquals(0, SpeechPlayManager.getInstance().new SpeechFileComparator().compare(new File("a.pcm"), new File("b.pcm")));
    }
}
