/*
 * Tests how AppClient handles server replies, in two ways. First, real logins with a right and a
 * wrong password go to the backend replacement that AppTestBase starts in-process. Second,
 * AppClient's private mApiStores is swapped for a dynamic proxy that answers every call with a
 * fixed body. A Recorder subscriber captures the reply, the error and a done flag, and await idles
 * the main looper until done is set, so the result has arrived before any assertion runs.
 */
package com.norribex.network;

import com.norribex.seeair_english.AppTestBase;
import com.norribex.seeair_english.LoginActivity;
import com.norribex.util.ToolUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** AppClient's reply check: success passes the reply on, anything else (no reply, not JSON, an error code) reaches the subscriber as ApiException. */
public class AppClientTest extends AppTestBase {

    /**
     * Fields are volatile so values written by another thread are seen by the test thread polling
     * them. done is set by either terminal callback, so waiting ends on success and on failure
     * alike.
     */
    private static class Recorder extends Subscriber<String> {
        volatile String reply;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onNext(String s) {
            // Keeps only the last value; every test here expects at most one.
            reply = s;
        }
    }

    /**
     * Polls through waitUntil, which idles the main looper each round. If neither onCompleted nor
     * onError fires, the test fails after about 10 s.
     */
    private static Recorder await(final Recorder recorder) throws Exception {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return recorder.done;
            }
        });
        return recorder;
    }

    private static Recorder login(LoginActivity activity, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("login_name", "owner@example.com");
        map.put("password", ToolUtil.md5Encode(password));
        Recorder recorder = new Recorder();
        AppClient.getInstance().login(activity, recorder, map, ToolUtil.TYPE_MOBILE);
        return await(recorder);
    }

    /** Answers every ApiStores call with this body, as a server would. */
    private static Recorder replyWith(final String body) throws Exception {
        // Reads the private field by reflection and keeps the real instance so it can be put back.
        Field field = AppClient.class.getDeclaredField("mApiStores");
        field.setAccessible(true);
        Object real = field.get(AppClient.getInstance());
        // The proxy ignores which ApiStores method was called and its arguments. Whatever request
        // getDataFromDynamic makes gets Observable.just(body), which emits the body once and then
        // completes.
        field.set(AppClient.getInstance(), Proxy.newProxyInstance(ApiStores.class.getClassLoader(),
                new Class<?>[]{ApiStores.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return Observable.just(body);
                    }
                }));
        try {
            Recorder recorder = new Recorder();
            // An empty map is enough because the proxy never looks at the arguments.
            AppClient.getInstance().getDataFromDynamic(recorder, new HashMap<String, String>());
            return await(recorder);
        } finally {
            // Restored even when await fails: AppClient is a shared singleton, and a proxy left
            // behind would answer later tests' requests.
            field.set(AppClient.getInstance(), real);
        }
    }

    @Test
    public void serverReplies() throws Exception {
        // login needs an activity, so a LoginActivity is started first.
        LoginActivity activity = start(LoginActivity.class, null);
        Recorder ok = login(activity, "123456");
        assertNull(ok.error);
        // The backend replacement's seeded owner has user_id 1 and password 123456.
        assertEquals("1", new JSONObject(ok.reply).getString("user_id"));

        Recorder refused = login(activity, "654321");
        assertNull(refused.reply);
        assertTrue(refused.error instanceof ApiException);
        assertEquals("E_0000_0005", ((ApiException) refused.error).getCode());
        // The expected message is the res_msg the server itself returns for the same login,
        // fetched directly through api, so the test does not depend on its wording.
        assertEquals(api("login", "login_name", "owner@example.com", "password", ToolUtil.md5Encode("654321"))
                .getString("res_msg"), refused.error.getMessage());
    }

    @Test
    public void emptyMalformedOrIncompleteReply() throws Exception {
        // An empty body gives code 00001.
        Recorder empty = replyWith("");
        assertNull(empty.reply);
        assertEquals("00001", ((ApiException) empty.error).getCode());

        // Valid JSON without res_code gives 00002, the same code as a body that is not JSON at
        // all.
        Recorder noCode = replyWith("{\"res_msg\":\"ok\"}");
        assertNull(noCode.reply);
        assertEquals("00002", ((ApiException) noCode.error).getCode());

        Recorder notJson = replyWith("<html>Bad gateway</html>");
        assertNull(notJson.reply);
        assertEquals("00002", ((ApiException) notJson.error).getCode());

        // A reply with an error code but no res_msg still reaches onError as an ApiException
        // carrying the server's code.
        Recorder noMessage = replyWith("{\"res_code\":\"E_1000_0004\"}");
        assertNull(noMessage.reply);
        assertEquals("E_1000_0004", ((ApiException) noMessage.error).getCode());
    }
}
