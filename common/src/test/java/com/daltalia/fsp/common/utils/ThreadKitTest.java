package com.daltalia.fsp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

public class ThreadKitTest {

    @After
    public void clear() {
        UserKit.clearUserInfo();
        AuthKit.clearAuthInfo();
    }

    @Test
    public void userAndAuthInfoStayWithTheirThread() throws Exception {
        UserKit.addUserInfo("token-1", "func-1", "web");
        Map<String, Object> auth = Collections.singletonMap("user_id", (Object) "u1");
        AuthKit.addAuthInfo(auth);

        AtomicReference<Object[]> seen = new AtomicReference<>();
        Thread other = new Thread(() -> seen.set(new Object[] {UserKit.getUserInfoNotNull(), AuthKit.getAuthInfo()}));
        other.start();
        other.join();
        assertNull(seen.get()[0]);
        assertNull(seen.get()[1]);

        assertEquals("token-1", UserKit.getUserInfo().getToken());
        assertEquals("web", UserKit.getUserInfo().getAccessType());
        assertEquals(auth, AuthKit.getAuthInfo());
        UserKit.clearUserInfo();
        assertNull(UserKit.getUserInfo());
    }
}
