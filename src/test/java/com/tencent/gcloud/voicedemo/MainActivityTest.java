package com.tencent.gcloud.voicedemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import standin.StubServer;

/** The voice demo screen driven through its buttons, on the voice SDK stand-in and the stand-in voice server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * All fourteen must be Buttons with a label; they are found by name, not by R field.
     */
    private static final String[] BUTTONS = {"join_room_btn", "quit_room_btn", "open_mic_btn", "close_mic_btn",
            "open_speaker_btn", "close_speaker_btn", "get_auth_key_btn", "set_auth_key_btn", "start_record_btn",
            "pause_record_btn", "send_voice_btn", "download_voice_btn", "play_voice_btn", "pause_play_btn"};
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private TextView view(String name) {
        // getIdentifier gives 0 for an unknown name, and then no view is found.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Runs the main looper (the screen polls the engine every 500 ms) until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeps between idles so work on other threads can post its results; after 10 s the
        // assertion fails and shows the log's text.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out; log: " + view("log_tv").getText(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(String button, String log) throws InterruptedException {
        view(button).performClick();
        // The test expects the newest entry at the start of the log.
        await(() -> view("log_tv").getText().toString().startsWith(log));
    }

    private File file(String name) {
        return new File(activity.getFilesDir(), name);
    }

    @Test
    public void opensWithFourteenLabelledButtonsAndItsMenu() throws Exception {
        for (String id : BUTTONS) {
            assertTrue(id, view(id) instanceof Button && view(id).getText().length() > 0);
        }
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.getActionBar() != null && activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(com.dorrizo.R.id.accelerate)));

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels. Nothing here compares the PNG, and the
        // target folder must exist, or FileOutputStream throws.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/voice-demo.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void getAuthKeyFromTheServer() throws Exception {
        // "none" marks the old key so the wait can tell when a new one has arrived. StubServer's
        // keys are MD5 hex, 32 lowercase digits.
        activity.authKey = "none";
        click("get_auth_key_btn", "_getAuthKeyBtnID");
        await(() -> !activity.authKey.equals("none"));
        assertTrue(activity.authKey, activity.authKey.matches("[0-9a-f]{32}"));
    }

    @Test
    public void badSignatureGetsNoKeyAndShowsTheParseError() throws Exception {
        // A wrong business key makes the signature differ from StubServer's, which answers "bad
        // signature"; the key then stays empty and joining must fail to parse.
        activity.businesskey = "wrong";
        activity.authKey = "none";
        click("get_auth_key_btn", "_getAuthKeyBtnID");
        await(() -> activity.authKey.isEmpty());
        click("join_room_btn", "Parse JSON Error with");
        assertTrue(view("log_tv").getText().toString().contains("bad signature"));
    }

    @Test
    public void joinQuitAndJoinAgain() throws Exception {
        click("join_room_btn", "onJoinRoomComplete with 0");
        // Joining while already in the room must return 2.
        click("join_room_btn", "joinRoom with 2");
        click("quit_room_btn", "_quitRoomBtnID");
        click("join_room_btn", "onJoinRoomComplete with 0");
    }

    @Test
    public void micAndSpeakerMakeTheMemberHeard() throws Exception {
        click("join_room_btn", "onJoinRoomComplete with 0");
        click("open_mic_btn", "_openMicBtnID");
        // The member is heard only while both mic and speaker are open; closing either one brings
        // onMemberVoice back to 0.
        click("open_speaker_btn", "onMemberVoice with 1");
        click("close_mic_btn", "onMemberVoice with 0");
        click("open_mic_btn", "onMemberVoice with 1");
        click("close_speaker_btn", "onMemberVoice with 0");
    }

    @Test
    public void recordAndSendOnceTheAuthKeyIsSet() throws Exception {
        click("start_record_btn", "_startRecordBtnID return 0");
        click("pause_record_btn", "_stopRecordBtnID return 0");
        assertTrue(file("recording.dat").isFile());
        // Sending before the auth key is set must return 2; after setAuthkey it completes with
        // fid.
        click("send_voice_btn", "_sendVoiceBtnID return 2");
        click("set_auth_key_btn", "setAuthkey return 0");
        click("send_voice_btn", "onSendFileComplete with 0and fid:fid");
    }

    @Test
    public void downloadAndPlay() throws Exception {
        // Playing with nothing downloaded yet must return 3.
        click("play_voice_btn", "_playVoiceBtnID return 3");
        click("start_record_btn", "_startRecordBtnID return 0");
        click("pause_record_btn", "_stopRecordBtnID return 0");
        click("set_auth_key_btn", "setAuthkey return 0");
        click("send_voice_btn", "onSendFileComplete with 0");
        click("download_voice_btn", "onDownFileComplete with 0");
        // The downloaded file must match the recording byte for byte.
        assertArrayEquals(Files.readAllBytes(file("recording.dat").toPath()),
                Files.readAllBytes(file("download.dat").toPath()));
        click("play_voice_btn", "_playVoiceBtnID return 0");
        click("pause_play_btn", "_stopPlayBtnID return 0");
        // Stopping a second time must return 2.
        click("pause_play_btn", "_stopPlayBtnID return 2");
    }

    @Test
    public void rotationStopsTheOldScreensPolling() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = screen.get();
        screen.recreate();
        // The sleeps give the new screen time to queue its first poll, and the loop waits up to 5
        // s more. The old screen's handler must hold no poll message after the recreate.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(700);
        for (int i = 0; i < 100 && !screen.get().handler.hasMessages(1); i++) {
            Thread.sleep(50);
        }
        assertFalse(old.handler.hasMessages(1));
        assertTrue(screen.get().handler.hasMessages(1));
    }
}
