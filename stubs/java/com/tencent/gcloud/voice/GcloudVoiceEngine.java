/*
 * Stand-in for the GCloud Voice SDK's engine (not served), the members the voice demo calls. Results come
 * from the input and the engine's state (0 = done, 1 = bad input, 2 = wrong state, 3 = no such file);
 * completions wait in a queue for poll(). A recording is a file written at its file:// path; sending keeps
 * it under a new file id (in memory, standing in for the voice server's storage); downloading copies it.
 * Members heard (onMemberVoice): those in the room with the mic open, while the speaker is open.
 */
package com.tencent.gcloud.voice;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class GcloudVoiceEngine {
    private static final int OK = 0, BAD_INPUT = 1, WRONG_STATE = 2, NO_FILE = 3;
    private static final int MEMBER_ID = 1;
    private static final GcloudVoiceEngine INSTANCE = new GcloudVoiceEngine();

    private final Map<String, byte[]> storedFiles = new HashMap<>();
    private final Queue<Runnable> completions = new ArrayDeque<>();
    private IGcloudVoiceNotify notify;
    private String authKey;
    private boolean inRoom, micOpen, speakerOpen;
    private int heard;
    private long recordingSince;
    private String recordingPath, playingPath;

    public static GcloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    /** Starts a fresh session: no room, no key, nothing recording or queued. */
    public synchronized int init(Context context) {
        completions.clear();
        authKey = recordingPath = playingPath = null;
        inRoom = micOpen = speakerOpen = false;
        heard = 0;
        return OK;
    }

    public synchronized int setNotify(IGcloudVoiceNotify notify) {
        this.notify = notify;
        return OK;
    }

    /** Hands the queued completions to the notify. */
    public int poll() {
        while (true) {
            Runnable next;
            synchronized (this) {
                next = completions.poll();
            }
            if (next == null) {
                return OK;
            }
            next.run();
        }
    }

    public synchronized int setMode(int mode) {
        return mode == 0 || mode == 1 ? OK : BAD_INPUT;
    }

    public synchronized int setAuthkey(String key) {
        if (key == null || key.isEmpty()) {
            return BAD_INPUT;
        }
        authKey = key;
        return OK;
    }

    /**
     * The timeout is ignored and joining always succeeds here; the real engine can report failure.
     */
    public synchronized int joinRoom(String token, int timeout) {
        if (token == null || token.isEmpty()) {
            return BAD_INPUT;
        }
        if (inRoom) {
            return WRONG_STATE;
        }
        inRoom = true;
        completions.add(() -> notify.onJoinRoomComplete(OK));
        return OK;
    }

    public synchronized int quitRoom() {
        if (!inRoom) {
            return WRONG_STATE;
        }
        inRoom = micOpen = speakerOpen = false;
        reportHeard();
        return OK;
    }

    public synchronized int openMic() {
        return switchMic(true);
    }

    public synchronized int closeMic() {
        return switchMic(false);
    }

    public synchronized int openSpeaker() {
        return switchSpeaker(true);
    }

    public synchronized int closeSpeaker() {
        return switchSpeaker(false);
    }

    private int switchMic(boolean open) {
        if (!inRoom || micOpen == open) {
            return WRONG_STATE;
        }
        micOpen = open;
        reportHeard();
        return OK;
    }

    private int switchSpeaker(boolean open) {
        if (!inRoom || speakerOpen == open) {
            return WRONG_STATE;
        }
        speakerOpen = open;
        reportHeard();
        return OK;
    }

    private void reportHeard() {
        int now = micOpen && speakerOpen ? 1 : 0;
        if (now != heard) {
            heard = now;
            int[] members = now == 1 ? new int[] {MEMBER_ID} : new int[0];
            completions.add(() -> notify.onMemberVoice(members, now));
        }
    }

    public synchronized int startRecording(String path) {
        if (file(path) == null) {
            return BAD_INPUT;
        }
        if (recordingPath != null) {
            return WRONG_STATE;
        }
        recordingPath = path;
        recordingSince = System.currentTimeMillis();
        return OK;
    }

    /** Writes the recording: its length in milliseconds, then that many bytes of silence, at most 1 s. */
    public synchronized int stopRecording() {
        if (recordingPath == null) {
            return WRONG_STATE;
        }
        long millis = System.currentTimeMillis() - recordingSince;
        byte[] data = new byte[8 + (int) Math.min(millis, 1000)];
        for (int i = 0; i < 8; i++) {
            data[i] = (byte) (millis >>> (56 - 8 * i));
        }
        File target = file(recordingPath);
        recordingPath = null;
        try {
            Files.write(target.toPath(), data);
        } catch (Exception e) {
            return NO_FILE;
        }
        return OK;
    }

    public synchronized int sendRecordFile(String path, int timeout) {
        if (authKey == null) {
            return WRONG_STATE;
        }
        File source = file(path);
        if (source == null || !source.isFile()) {
            return NO_FILE;
        }
        String fileId;
        try {
            fileId = "fid" + (storedFiles.size() + 1);
            storedFiles.put(fileId, Files.readAllBytes(source.toPath()));
        } catch (Exception e) {
            return NO_FILE;
        }
        completions.add(() -> notify.onSendFileComplete(path, fileId, OK));
        return OK;
    }

    public synchronized int downRecordFile(String fileID, String path, int timeout) {
        if (authKey == null) {
            return WRONG_STATE;
        }
        byte[] data = storedFiles.get(fileID);
        File target = file(path);
        if (data == null || target == null) {
            return BAD_INPUT;
        }
        try {
            Files.write(target.toPath(), data);
        } catch (Exception e) {
            return NO_FILE;
        }
        completions.add(() -> notify.onDownFileComplete(path, fileID, OK));
        return OK;
    }

    public synchronized int playRecordFile(String path) {
        File source = file(path);
        if (source == null || !source.isFile()) {
            return NO_FILE;
        }
        playingPath = path;
        return OK;
    }

    public synchronized int stopPlayFile() {
        if (playingPath == null) {
            return WRONG_STATE;
        }
        playingPath = null;
        return OK;
    }

    private static File file(String path) {
        return path != null && path.startsWith("file://") ? new File(path.substring(7)) : null;
    }
}
