package com.teltetix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SGStreamToolsTest {
    @Test
    public void readsStreamsAndPostsToTheServer() throws Exception {
        byte[] data = "voice".getBytes(UTF_8);
        File file = File.createTempFile("stream", ".txt");
        Files.write(file.toPath(), data);
        assertEquals("voice", SGStreamTools.getValue(new FileInputStream(file)));
        FileInputStream closed = new FileInputStream(file);
        // stream2ByteArray closes the stream it reads, so a later read throws. stream2ByteArray2
        // leaves the stream open at its end, where read gives -1.
        assertArrayEquals(data, SGStreamTools.stream2ByteArray(closed));
        assertThrows(IOException.class, closed::read);
        FileInputStream open = new FileInputStream(file);
        assertArrayEquals(data, SGStreamTools.stream2ByteArray2(open));
        assertEquals(-1, open.read());
        assertNull(SGStreamTools.stream2ByteArray(null));
        assertNull(SGStreamTools.stream2ByteArray2(null));

        StubServer.start();
        // StubServer listens on 19988 only, so 19989 refuses the connection and both SendRequest
        // forms return null.
        String server = "http://gcloudvoice.apollo.qq.com:19988", nobody = "http://gcloudvoice.apollo.qq.com:19989";
        // The empty {} holds no "req", so StubServer answers "bad request" while echoing the
        // call's sequence number and function.
        String call = "[7, \"gcloudVoiceService:JoinRoom\", 1, 1, {}]";
        String answer = new String(SGStreamTools.SendRequest(server, call), UTF_8);
        assertTrue(answer, answer.startsWith("[7,\"gcloudVoiceService:JoinRoom\"") && answer.contains("bad request"));
        assertEquals(answer, new String(SGStreamTools.SendRequest(server, call.getBytes(UTF_8)), UTF_8));
        assertNull(SGStreamTools.SendRequest(nobody, call));
        assertNull(SGStreamTools.SendRequest(nobody, call.getBytes(UTF_8)));
    }
}
