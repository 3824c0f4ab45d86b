/*
 * Tests a voice note in the customer chat. Robolectric shadows supply a fake microphone and a
 * fixed clip length for every player. Holding the voice button for about two seconds records a
 * note, which is uploaded and sent to the agent on the IM relay with its length in whole seconds.
 * The chat row then shows that length, and tapping it plays an .mp3 file that exists on disk.
 */
package com.raltarel.customer;

import android.Manifest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.google.gson.JsonObject;
import com.raltarel.home.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServers;

import static com.raltarel.customer.CustomerTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void heldVoiceButtonRecordsUploadsToTheAgentAndTheRowPlays() throws Exception {
        // The microphone gives 20 ms of silence per read; the player knows every clip as 2.4 s long.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 samples instead of throwing.
                    return 0;
                }
                // Never returns more samples than the buffer asked for.
                return Math.min(size, 320);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2400, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is kept, so the test can see what the row plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CustomerChatActivity chat = CustomerTesting.chat(servers, "13900000032");
        try (CustomerTesting.Agent agent = new CustomerTesting.Agent(servers.customerServiceImToken())) {
            // Switches the input to the hold-to-talk button.
            chat.findViewById(R.id.customer_input_record_btn).performClick();
            View voice = chat.findViewById(R.id.customer_input_voice);
            voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // The press lasts about 2000 ms of wall time; each turn advances the main looper 100
            // ms and then sleeps 70 ms, so the recording thread keeps reading in real time.
            for (long held = System.currentTimeMillis(); System.currentTimeMillis() - held < 2000; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(70);
            }
            voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            // Voice notes are category "3", and "http" content means the upload finished.
            Ui.waitFor(() -> find(chat, "1", "3", "http", 1) != null);
            JsonObject got = agent.next().getAsJsonObject("chat");
            assertEquals("3", got.get("category").getAsString());
            // voice_time is the hold in whole seconds: about 2 s gives "2", which the row shows as
            // 2''.
            assertEquals("2", got.get("voice_time").getAsString());
            assertEquals(find(chat, "1", "3", "http", 1).getContent(), got.get("content").getAsString());

            // Players made before the tap are dropped, so players.get(0) is the one the tap
            // creates.
            players.clear();
            View list = chat.findViewById(R.id.customer_chat_listview);
            assertEquals("2''", ((TextView) list.findViewById(R.id.customer_chat_item_audio_length)).getText().toString());
            list.findViewById(R.id.customer_chat_item_audio).performClick();
            Ui.waitFor(() -> !players.isEmpty());
            Uri played = shadowOf(players.get(0)).getSourceUri();
            // The path is the assertion's message, so a failed check shows which file was played.
            assertTrue(played.getPath(), played.getPath().endsWith(".mp3") && new File(played.getPath()).length() > 0);
        }
    }
}
