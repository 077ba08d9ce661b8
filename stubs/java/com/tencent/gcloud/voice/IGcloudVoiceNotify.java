// Stand-in for the GCloud Voice SDK's completion listener (not served): the members the demo implements.
package com.tencent.gcloud.voice;

public interface IGcloudVoiceNotify {
    void onJoinRoomComplete(int code);

    void onSendFileComplete(String filePath, String fileID, int code);

    void onDownFileComplete(String filePath, String fileID, int code);

    void onMemberVoice(int[] speakerMembers, int count);
}
