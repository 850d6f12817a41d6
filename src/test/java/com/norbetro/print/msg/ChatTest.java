package com.norbetro.print.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norbetro.print.Host;
import com.norbetro.print.openfire.ChatService;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest {

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String[] b = Chats.account("13716160002");
        String[] a = Chats.account("13716160001");
        System.out.println("IDS " + a[0] + " " + b[0]);
        Chats.Phone phone = new Chats.Phone(b);
        ChatService service = Chats.loginWithChat("13716160001");
        phone.send(a[0], "{\"msgType\":\"chat\",\"msgContent\":{\"headUrl\":\"\",\"message\":\"你好\",\"messageType\":\"T\",\"name\":null,\"sendTime\":" + System.currentTimeMillis() + ",\"userId\":" + b[0] + ",\"userName\":\"" + b[2] + "\",\"photo\":{\"height\":0,\"width\":0,\"imageUrl\":\"\"}}}");
        Host.sleep(2000);
        Host.idle();
        System.out.println("RECENT " + com.norbetro.print.yinduoduo.YDApplication.getInstance().getDbCache().getRecentlyMessage("chat").size());
        service.sendMessage(b[0], "{\"msgType\":\"chat\"}", "x", "chat", null);
        Message m = phone.received.poll(5, TimeUnit.SECONDS);
        assertNotNull(m);
        System.out.println("GOT " + m.getBody());
    }
}
