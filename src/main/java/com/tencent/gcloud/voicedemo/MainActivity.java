/*
 * Drives a voice engine singleton from a demo screen: buttons call its room, mic, speaker,
 * recording, upload, download and playback methods and write each return code to a log text view.
 * Keys come from an HTTP service: getAuthKey and getRoomKey build MD5-signed JSON-array requests,
 * send them through httpconn on a worker thread, and parseJSONKey pulls one string out of the
 * reply. Results return to the UI thread through handler: message 1 comes every 500 ms from a
 * daemon timer and polls the engine, message 2 joins a room with a fetched key, and message 3
 * shows an error. _fileID carries the id from an upload callback to a later download.
 */
package com.tencent.gcloud.voicedemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltetix.R;
import com.tencent.gcloud.voice.GcloudVoiceEngine;
import com.tencent.gcloud.voice.IGcloudVoiceNotify;

import java.io.File;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Base URL given to gcloudvoice_conn in onCreate; every key request is POSTed here.
     */
    public String path = "http://gcloudvoice.apollo.qq.com:19988";
    public String businessid = "gcloud.demoname";
    /**
     * businessid and openid go into both the signed string and the request body, while businesskey
     * goes only into the signed string, so it never travels in a request.
     */
    public String businesskey = "aaaa";
    public String roomname = "demoname";
    public String openid = "nimeideopenid";
    /**
     * Sent as m_client_ip and also signed, so the value in the body and the one in the signature
     * always match.
     */
    public String ip = "127.0.0.1";
    /**
     * Sent as the i32 m_client_net_type in both requests, but it is part of the signed string only
     * in getRoomKey.
     */
    public int nettype = 1;
    /**
     * Written by getAuthKey on a worker thread; it becomes empty when the reply cannot be parsed.
     */
    public String authKey = "";
    /**
     * Created in onCreate and left null if the URL is rejected; a key request then throws, and the
     * click runnables catch that exception.
     */
    public gcloudvoice_conn httpconn;
    /**
     * Set by onSendFileComplete and passed to downRecordFile; it is null until the first send
     * completes.
     */
    private String _fileID;
    private String _recordingPath;
    private String _downloadPath;
    /**
     * Daemon timer that drives engine polling; cancelled in onDestroy.
     */
    private Timer timer;

    static {
        // Runs once when the class loads, so the native library is in place before any engine
        // method is called.
        System.loadLibrary("gcloud_voice");
    }

    /**
     * Engine callbacks: each one logs its code and shows it in _logTV, and only onSendFileComplete
     * changes activity state.
     */
    class Notify implements IGcloudVoiceNotify{
        String TAG = "[cz]";

        @Override
        public void onJoinRoomComplete(int code)
        {
            Log.i(TAG, "onJoinRoomComplete:" + code);
            _logTV.setText("onJoinRoomComplete with " + code);
        }

        @Override
        public void onSendFileComplete(String filePath, String fileID, int code)
        {
            Log.i(TAG, "onSendFileComplete:" + code);
            _logTV.setText("onSendFileComplete with " + code + "and fid:" + fileID);

            // Overwritten by every completed send, whatever its code, so a download fetches the
            // most recent upload.
            _fileID = fileID;
        }


        @Override
        public void onDownFileComplete(String filePath, String fileID, int code)
        {
            Log.i(TAG, "onDownFileComplete:" + code);
            _logTV.setText("onDownFileComplete with " + code);
        }

        @Override
        public void onMemberVoice(int[] speakerMembers, int count)
        {
            // Only count is shown; the member ids in speakerMembers are not read.
            Log.i(TAG, "onMemberVoice:" + count);
            _logTV.setText("onMemberVoice with " + count);
        }
    }

    /**
     * Resolves each view ID by resource name at runtime, stores it for the ID comparisons in
     * onClick, and attaches the one shared listener. It must run after setContentView. If a name
     * is missing from the layout, getIdentifier returns 0, findViewById returns null and
     * setOnClickListener throws. It always returns true.
     */
    public boolean initUI() {
        //1.join room
        _joinRoomBtnID = getResources().getIdentifier("join_room_btn", "id", getPackageName());
        _joinRoomBtn = findViewById(_joinRoomBtnID);
        _joinRoomBtn.setOnClickListener(onClick);
        //2.quit room
        _quitRoomBtnID = getResources().getIdentifier("quit_room_btn", "id", getPackageName());
        _quitRoomBtn = findViewById(_quitRoomBtnID);
        _quitRoomBtn.setOnClickListener(onClick);
        //3.open mic
        _openMicBtnID = getResources().getIdentifier("open_mic_btn", "id", getPackageName());
        _openMicBtn = findViewById(_openMicBtnID);
        _openMicBtn.setOnClickListener(onClick);
        //4.close mic
        _closeMicBtnID = getResources().getIdentifier("close_mic_btn", "id", getPackageName());
        _closeMicBtn = findViewById(_closeMicBtnID);
        _closeMicBtn.setOnClickListener(onClick);
        //5.open speaker
        _openSpeakerBtnID = getResources().getIdentifier("open_speaker_btn", "id", getPackageName());
        _openSpeakerBtn = findViewById(_openSpeakerBtnID);
        _openSpeakerBtn.setOnClickListener(onClick);
        //6.close speaker
        _closeSpeakerBtnID = getResources().getIdentifier("close_speaker_btn", "id", getPackageName());
        _closeSpeakerBtn = findViewById(_closeSpeakerBtnID);
        _closeSpeakerBtn.setOnClickListener(onClick);
        //7.get auth key
        _getAuthKeyBtnID = getResources().getIdentifier("get_auth_key_btn", "id", getPackageName());
        _getAuthKeyBtn = findViewById(_getAuthKeyBtnID);
        _getAuthKeyBtn.setOnClickListener(onClick);
        //8.set auth key
        _setAuthKeyBtnID = getResources().getIdentifier("set_auth_key_btn", "id", getPackageName());
        _setAuthKeyBtn = findViewById(_setAuthKeyBtnID);
        _setAuthKeyBtn.setOnClickListener(onClick);
        //9.start record btn
        _startRecordBtnID = getResources().getIdentifier("start_record_btn", "id", getPackageName());
        _startRecordBtn = findViewById(_startRecordBtnID);
        _startRecordBtn.setOnClickListener(onClick);
        //10.stop record btn
        _stopRecordBtnID = getResources().getIdentifier("pause_record_btn", "id", getPackageName());
        _stopRecordBtn = findViewById(_stopRecordBtnID);
        _stopRecordBtn.setOnClickListener(onClick);
        //11.send voice
        _sendVoiceBtnID = getResources().getIdentifier("send_voice_btn", "id", getPackageName());
        _sendVoiceBtn = findViewById(_sendVoiceBtnID);
        _sendVoiceBtn.setOnClickListener(onClick);
        //12.download voice
        _downloadVoiceBtnID = getResources().getIdentifier("download_voice_btn", "id", getPackageName());
        _downloadVoiceBtn = findViewById(_downloadVoiceBtnID);
        _downloadVoiceBtn.setOnClickListener(onClick);
        //13.stop play voice
        _stopPlayBtnID = getResources().getIdentifier("pause_play_btn", "id", getPackageName());
        _stopPlayBtn = findViewById(_stopPlayBtnID);
        _stopPlayBtn.setOnClickListener(onClick);
        //14.play voice
        _playVoiceBtnID = getResources().getIdentifier("play_voice_btn", "id", getPackageName());
        _playVoiceBtn = findViewById(_playVoiceBtnID);
        _playVoiceBtn.setOnClickListener(onClick);
        //15.show logs
        _logTVID = getResources().getIdentifier("log_tv", "id", getPackageName());
        // The log view gets no listener; it only shows text.
        _logTV = findViewById(_logTVID);
        return true;
    }
    /**
     * The reply is a JSON array in which index 1 names the called function and index 4 holds the
     * payload. The method walks success, then rec, then one field, then str. A GetAuthkey reply
     * reads m_authkeystr and a JoinRoom reply reads m_access_token. For example, a fifth element
     * of {"success":{"rec":{"m_access_token":{"str":"abc"}}}} in a JoinRoom reply yields "abc".
     * Any other function name, malformed text or missing node gives "", which callers treat as
     * failure.
     */
    private String parseJSONKey(String keyData) {
        try {
            JSONArray jsonObjs = new JSONArray(keyData);
            String functionStr = jsonObjs.getString(1);
            // The function name in the reply, not the request that was sent, chooses which field
            // is read.
            if (functionStr.equals("gcloudVoiceService:GetAuthkey")) {
                JSONObject second = jsonObjs.getJSONObject(4);
                if (second == null) {
                    Log.e("[JSON]", "get payloadNode error!");
                    return "";
                }
                JSONObject thirdObj = second.getJSONObject("success");
                if (second == null) {
                    Log.e("[JSON]", "get successNode error!");
                    return "";
                }
                JSONObject forthObj = thirdObj.getJSONObject("rec");
                if (forthObj == null) {
                    Log.e("[JSON]", "get recNode error!");
                    return "";
                }
                JSONObject fifthObj = forthObj.getJSONObject("m_authkeystr");
                if (fifthObj == null) {
                    Log.e("[JSON]", "get accessURLNode error!");
                    return "";
                }
                String key = fifthObj.getString("str");
                if (key == null) {
                    Log.e("[JSON]", "get key error!");
                    return "";
                }
                return key;
            }
            else if (functionStr.equals("gcloudVoiceService:JoinRoom")) {
                JSONObject second = jsonObjs.getJSONObject(4);
                if (second == null) {
                    Log.e("[JSON]", "get payloadNode error!");
                    return "";
                }
                JSONObject thirdObj = second.getJSONObject("success");
                if (second == null) {
                    Log.e("[JSON]", "get successNode error!");
                    return "";
                }
                JSONObject forthObj = thirdObj.getJSONObject("rec");
                if (forthObj == null) {
                    Log.e("[JSON]", "get recNode error!");
                    return "";
                }
                JSONObject fifthObj = forthObj.getJSONObject("m_access_token");
                if (fifthObj == null) {
                    Log.e("[JSON]", "get accessURLNode error!");
                    return "";
                }
                String key = fifthObj.getString("str");
                if (key == null) {
                    Log.e("[JSON]", "get key error!");
                    return "";
                }
                return key;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Blocking HTTP call, so it runs only on a worker thread. The result is stored in authKey and
     * no handler message is sent, so the screen does not change when it finishes.
     */
    private void getAuthKey() throws Exception {
        Log.i("[CZ]","getAuthKey");
        // Read once, because the same seconds value must appear both in the signature and in
        // m_currenttime_since_1970_s.
        long time = System.currentTimeMillis()/1000;
        // Field order and bracket format are part of the signed text, e.g.
        // "[business_id:B][open_id:O][ip:I][time:T][business_key:K]"; reordering the fields
        // changes the MD5.
        String signSource = String.format(
                "[business_id:%s][open_id:%s][ip:%s][time:%d][business_key:%s]",
                businessid,openid,ip,time,
                businesskey);
        String signature = MD5(signSource);
        // Request shape is [1, method, 1, 1, {req:{rec:{...}}}], with each value wrapped in a type
        // tag such as {"str":...} or {"i32":...}. Values are inserted without JSON escaping, so
        // they must not contain quotes or backslashes.
        String reqGetKey = String.format("[1, \"gcloudVoiceService:GetAuthkey\", " +
                        "1, 1, "+
                        "{\"req\": "+
                        "{\"rec\": "+
                        "{\"m_sigiture\": "+
                        "{\"str\": \"%s\"}, "+
                        "\"m_client_net_type\": "+
                        "{\"i32\": %d}, "+
                        "\"m_client_ip\": "+
                        "{\"str\": \"%s\"}, "+
                        "\"m_currenttime_since_1970_s\": "+
                        "{\"i32\": %d}, "+
                        "\"m_openid\": "+
                        "{\"str\": \"%s\"}, "+
                        "\"m_businessid\": "+
                        "{\"str\": \"%s\"}}}}]"
                , signature,nettype,ip,time,openid,businessid);

        // Returns "" on a non-200 status, which parseJSONKey turns into an empty key.
        String keyData = httpconn.sendMsg(reqGetKey);
        Log.i("[CZ]","Get keyData, length :" + keyData.length());
        this.authKey = parseJSONKey(keyData);
        Log.i("[CZ]","getAuthKey, length :" + this.authKey.length());
    }

    /**
     * Like getAuthKey, but room_name and net_type are also signed, and the result goes to the UI
     * thread as message 2 (the key) or message 3 (the raw reply).
     */
    private void getRoomKey() throws Exception {
        Log.i("[CZ]","getRoomKey");
        long time = System.currentTimeMillis()/1000;
        String signSource = String.format(
                "[room_name:%s][business_id:%s][open_id:%s][ip:%s][net_type:%d][time:%d][business_key:%s]",
                roomname,businessid,openid,ip,nettype,time,
                businesskey);
        String signature = MD5(signSource);
        String reqJoinRoom = String.format("[1, " +
                        "\"gcloudVoiceService:JoinRoom\", "+
                        "1, 1, {"+
                        "\"req\": {"+
                        "\"rec\": {"+
                        "\"m_sigiture\": "+
                        "{\"str\": \"%s\"}, "+
                        "\"m_client_net_type\": "+
                        "{\"i32\": %d}, "+
                        "\"m_room_name\": "+
                        "{\"str\": \"%s\"}, "+
                        "\"m_client_ip\": "+
                        "{\"str\": \"%s\"}, "+
                        "\"m_currenttime_since_1970_s\": "+
                        "{\"i32\": %d}, "+
                        "\"m_client_openid\": "+
                        "{\"str\": \"%s\"}, "+
                        "\"m_businessid\": "+
                        "{\"str\": \"%s\"}}}}]"
                , signature,nettype,roomname,ip,time,openid,businessid);
        Log.i("[CZ]","joinRoom with " + reqJoinRoom);

        String keyData = this.httpconn.sendMsg(reqJoinRoom);
        Log.i("[CZ]","Get keyData, length :" + keyData.length());
        String key = parseJSONKey(keyData);
        // An empty key means a non-200 reply or a parse failure; the raw text, possibly empty, is
        // shown instead.
        if (key.equals("")) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = keyData;
            this.handler.sendMessage(msg);
            // Returning here stops a join attempt with an empty key.
            return;
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = key;
        Log.i("[CZ]","Get key, length :" + key.length());
        this.handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_demo);
        try {
            httpconn = new gcloudvoice_conn(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
        //1. get sdk instance
        GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
        //2. set params
        _gcloudVoiceEngine.init(this);
        _gcloudVoiceEngine.setNotify(new Notify());

        // The task runs on the timer's own thread, so it only posts message 1; poll itself runs on
        // the UI thread in handler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                MainActivity.this.handler.sendMessage(message);
            }
        };
        // Only paths are built here; the files themselves are not created.
        File recordingFile = new File(getFilesDir(), "recording.dat");
        File downloadFile = new File(getFilesDir(), "download.dat");


        this._recordingPath = String.format("file://%s", recordingFile.getAbsolutePath());
        this._downloadPath = String.format("file://%s",downloadFile.getAbsolutePath());
        // A daemon thread does not keep the process alive. Its first run comes after 500 ms and it
        // then repeats every 500 ms.
        timer = new Timer(true);
        timer.schedule(task, 500, 500); //延时500ms后执行，500ms执行一次
    }

    @Override
    protected void onDestroy() {
        // Without this, the timer would keep posting poll messages after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.ixderia.slithersg.huawei.R.menu.voice_demo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.dorrizo.R.id.accelerate) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns 32 lowercase hex digits, or "" if MD5 is unavailable, in which case requests are
     * signed with an empty string. Each char is cast to a byte, which keeps only its low 8 bits,
     * so the digest equals that of the UTF-8 bytes only for ASCII input.
     */
    public static String MD5(String pwd) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char charArray[] = pwd.toCharArray();
        byte byteArray[] = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask turns a signed byte into 0 to 255, e.g. -1 becomes 255, which prints as
            // "ff" rather than a negative value.
            int val = md5Bytes[i] & 0xff;
            // Pads single digits, e.g. 10 becomes "0a"; without this the hex string would be
            // shorter and misaligned.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and may update _logTV for timer and worker threads.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    {
                        GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                        _gcloudVoiceEngine.poll();
                        break;
                    }
                case 2:
                    {
                        String key = (String) msg.obj;
                        //2.1 joinRoom
                        GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                        // The return code only reports the call itself and is shown right away.
                        int ret = _gcloudVoiceEngine.joinRoom(key, 5000);
                        Log.i("[API]","joinRoom with " + ret);
                        _logTV.setText("joinRoom with " + ret);
                        break;
                    }
                case 3:
                    {
                        String jsonData = (String) msg.obj;
                        Log.i("[API]","Parse JSON Error with  " + jsonData);
                        // Shows either the raw server reply from getRoomKey or an exception string
                        // from the join runnable.
                        _logTV.setText("Parse JSON Error with  " + jsonData);
                        break;
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Matches v.getId against the IDs stored by initUI. The two key buttons start a new thread on
     * each click; every other button calls the engine directly on the UI thread.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            Log.i("cz:", "onClick " + viewId);
            if (viewId == _joinRoomBtnID) {
                //room key
                _logTV.setText("_joinRoomBtnID");
                // getRoomKey blocks on HTTP, and Android forbids network calls on the main thread,
                // so this runs on a separate thread.
                Runnable netReqThread = new Runnable() {

                    @Override
                    public void run() {
                        //get room key
                        try {
                            getRoomKey();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = e.toString();
                            // Sends the failure to the UI thread so it appears in the log view.
                            handler.sendMessage(msg);
                        }
                    }
                };
                new Thread(netReqThread).start();
            }else if (viewId == _quitRoomBtnID) {
                //quit room
                _logTV.setText("_quitRoomBtnID");
                //quit room api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                _gcloudVoiceEngine.quitRoom();
            }else if (viewId == _openMicBtnID) {
                //open mic
                _logTV.setText("_openMicBtnID");
                //open mic api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                _gcloudVoiceEngine.openMic();
            }else if (viewId == _closeMicBtnID) {
                //close mic
                _logTV.setText("_closeMicBtnID");
                //close mic api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                _gcloudVoiceEngine.closeMic();
            }else if (viewId == _openSpeakerBtnID) {
                _logTV.setText("_openSpeakerBtnID");
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                _gcloudVoiceEngine.openSpeaker();
            }else if (viewId == _closeSpeakerBtnID) {
                _logTV.setText("_closeSpeakerBtnID");
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                _gcloudVoiceEngine.closeSpeaker();
            }else if (viewId == _getAuthKeyBtnID) {
                //get auth key
                _logTV.setText("_getAuthKeyBtnID");
                //get auth key here:
                Runnable netReqThread = new Runnable() {

                    @Override
                    public void run() {
                        //get auth key
                        try {
                            getAuthKey();
                        } catch (Exception e) {
                            // Failures of getAuthKey are only printed; nothing reaches the screen.
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(netReqThread).start();
            }else if (viewId == _setAuthKeyBtnID) {
                //set auth key
                _logTV.setText("_setAuthKeyBtnID");
                //set auth key here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                _gcloudVoiceEngine.setMode(1);
                // The engine receives a literal JSON string here, not the authKey field filled by
                // getAuthKey.
                int ret = _gcloudVoiceEngine.setAuthkey("{\"version\":\"0.1.1\",\"type\":\"auth_key_info\",\"info\":{\"authkey\":\"YOUR_AUTH_KEY\",\"business_id\":\"gcloud.demoname\",\"open_id\":\"nimeide\",\"subbid\":\"YOUR_SUBBID\",\"access_ips\":[\"http://180.163.22.37:80\",\"http://180.163.22.33:80\",\"http://183.3.253.65:80\",\"http://183.3.253.67:80\"]}}");
                Log.i("[API]","setAuthkey with" + ret);
                _logTV.setText("setAuthkey return " + ret);
            }else if (viewId == _startRecordBtnID) {
                //start record
                _logTV.setText("_startRecordBtnID");
                //start record api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                int ret = _gcloudVoiceEngine.startRecording(_recordingPath);
                Log.i("[API]","_startRecordBtnID with" + ret);
                _logTV.setText("_startRecordBtnID return " + ret);
            }else if (viewId == _stopRecordBtnID) {
                //stop record
                _logTV.setText("_stopRecordBtnID");
                //stop record api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                int ret = _gcloudVoiceEngine.stopRecording();
                Log.i("[API]","_stopRecordBtnID with" + ret);
                _logTV.setText("_stopRecordBtnID return " + ret);
            }else if (viewId == _sendVoiceBtnID) {
                //send voice
                _logTV.setText("_sendVoiceBtnID");
                //send voice api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                // On completion, onSendFileComplete stores the returned file id in _fileID for the
                // download button.
                int ret = _gcloudVoiceEngine.sendRecordFile(_recordingPath,5000);
                Log.i("[API]","_sendVoiceBtnID with" + ret);
                _logTV.setText("_sendVoiceBtnID return " + ret);
            }else if (viewId == _downloadVoiceBtnID) {
                //download voice
                _logTV.setText("_downloadVoiceBtnID wit fid " + _fileID);
                //download voice api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                // _fileID is null until a send has completed.
                int ret = _gcloudVoiceEngine.downRecordFile(_fileID,_downloadPath,5000);
                Log.i("[API]","_downloadVoiceBtnID with" + ret + " and fid " + _fileID);
                _logTV.setText("_downloadVoiceBtnID return " + ret);
            }else if (viewId == _playVoiceBtnID) {
                //play voice
                _logTV.setText("_playVoiceBtnID");
                //play voice api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                // Plays the downloaded copy at _downloadPath, not the recording, so a download
                // must come first.
                int ret = _gcloudVoiceEngine.playRecordFile(_downloadPath);
                Log.i("[API]","_playVoiceBtnID with" + ret);
                _logTV.setText("_playVoiceBtnID return " + ret);
            }else if (viewId == _stopPlayBtnID) {
                //stop play voice
                _logTV.setText("_stopPlayBtnID");
                //stop play voice api here
                GcloudVoiceEngine _gcloudVoiceEngine = GcloudVoiceEngine.getInstance();
                int ret = _gcloudVoiceEngine.stopPlayFile();
                Log.i("[API]","_stopPlayBtnID with" + ret);
                _logTV.setText("_stopPlayBtnID return " + ret);
            }
        }
    };
    /**
     * Kept after initUI; onClick compares only the IDs below.
     */
    private Button  _joinRoomBtn;
    private Button  _quitRoomBtn;
    private Button  _openMicBtn;
    private Button  _closeMicBtn;
    private Button  _openSpeakerBtn;
    private Button  _closeSpeakerBtn;
    private Button  _getAuthKeyBtn;
    private Button  _setAuthKeyBtn;
    private Button  _startRecordBtn;
    private Button  _stopRecordBtn;
    private Button  _sendVoiceBtn;
    private Button  _downloadVoiceBtn;
    private Button  _playVoiceBtn;
    private Button  _stopPlayBtn;
    private TextView _logTV;

    /**
     * Resource IDs resolved in initUI; each one is 0 until then.
     */
    private int _joinRoomBtnID;
    private int _quitRoomBtnID;
    private int  _openMicBtnID;
    private int  _closeMicBtnID;
    private int  _openSpeakerBtnID;
    private int  _closeSpeakerBtnID;
    private int  _getAuthKeyBtnID;
    private int _setAuthKeyBtnID;
    private int  _startRecordBtnID;
    private int  _stopRecordBtnID;
    private int  _sendVoiceBtnID;
    private int  _downloadVoiceBtnID;
    private int  _playVoiceBtnID;
    private int  _stopPlayBtnID;
    private int  _logTVID;



}
