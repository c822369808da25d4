/*
 * Exercises the cloud-storage library against a local server started for each test: saving,
 * messaging and deleting topics, push subscriptions, parsing push bundles, paged queries and a
 * resumable download. setUp registers one user on the server and signs that user in by setting the
 * library's static current user and access token directly. tearDown clears both statics and stops
 * the server, so no test starts with a user left signed in. Calls that take a callback post their
 * outcome to the main looper, and await keeps running that looper until the callback has stored a
 * non-null value.
 */
package com.brivelor.cloud.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.brivelor.cloud.storage.callback.KiiPushCallBack;
import com.brivelor.cloud.storage.callback.KiiQueryCallBack;
import com.brivelor.cloud.storage.callback.KiiTopicCallBack;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;
import com.brivelor.cloud.storage.resumabletransfer.KiiDownloader;
import com.brivelor.cloud.storage.resumabletransfer.SuspendedException;
import com.brivelor.cloud.storage.resumabletransfer.impl.KiiDownloaderFactory;
import com.brivelor.cloud.storage.resumabletransfer.impl.ResumableTransferApi;
import com.brivelor.server.KiiStubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of the cloud-storage library, run against its stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KiiCloudStorageTest {

    private KiiStubServer server;
    private KiiUser user;

    @Before
    public void setUp() throws Exception {
        // The same app id and key are passed to initialize below, and getBaseUrl points the
        // library's requests at this server.
        server = new KiiStubServer("app1", "key1").start();
        // The token registered here is the one set as the access token below, so the requests
        // carry a token the server has for u1.
        server.addUser("u1", "token-u1");
        Kii.initialize("app1", "key1", server.getBaseUrl());
        // the user the server's sign-in answered (the library has no sign-in of its own)
        user = KiiUser.currentUser = KiiUser.createByUri(Uri.parse("kiicloud://users/u1"));
        KiiUser.accessToken = "token-u1";
    }

    @After
    public void tearDown() {
        // Both statics are cleared so that a later test does not inherit this test's signed-in
        // user.
        KiiUser.currentUser = null;
        KiiUser.accessToken = null;
        server.stop();
    }

    /** Runs the main looper until the callback has set ref (tasks post their outcome there). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Ten-second limit: if the callback never fires, fail throws and ends the loop, so the
        // test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no callback");
            }
            // idle runs whatever has been posted to the main looper so far; the short sleep gives
            // the background task time to finish between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return ref.get();
    }

    @Test
    public void saveSendToAndDeleteTopic() throws Exception {
        KiiTopic topic = user.topic("news");
        final AtomicReference<Object> saved = new AtomicReference<Object>();
        topic.save(new KiiTopicCallBack() {
            @Override
            public void onSaveCompleted(int taskId, KiiTopic target, Exception e) {
                // A marker string on success and the exception on failure keep the reference
                // non-null either way, so await always returns, and a failure shows the exception
                // in the assert message.
                saved.set(e == null ? "ok" : e);
            }
        });
        assertEquals("ok", await(saved));
        assertTrue(server.hasTopic("users/u1/topics/news"));

        // sendMessage and delete are called without a callback, and the checks right after them
        // rely on these forms having finished when they return.
        topic.sendMessage(new KiiPushMessage(Collections.singletonMap("msg", "hello")));
        assertTrue(server.messages("users/u1/topics/news").get(0).contains("\"msg\":\"hello\""));

        topic.delete();
        assertFalse(server.hasTopic("users/u1/topics/news"));
        // A second delete of the same topic has to throw NotFoundException with reason
        // TOPIC_NOT_FOUND; reaching fail means the delete went through.
        try {
            topic.delete();
            fail("deleted twice");
        } catch (NotFoundException e) {
            assertEquals(NotFoundException.Reason.TOPIC_NOT_FOUND, e.getReason());
        }
    }

    @Test
    public void subscribeUnsubscribeAndCheck() throws Exception {
        KiiPushSubscription subscription = new KiiPushSubscription(user);
        KiiTopic topic = user.topic("alerts");
        KiiBucket bucket = user.bucket("notes");
        topic.save();

        subscription.subscribe(topic);
        subscription.subscribeBucket(bucket);
        // The forms without a callback answer at once, for a topic and for a bucket.
        assertTrue(subscription.isSubscribed(topic));
        assertTrue(subscription.isSubscribed(bucket));

        final AtomicReference<Object> unsubscribed = new AtomicReference<Object>();
        subscription.unsubscribe(topic, new KiiPushCallBack() {
            @Override
            public void onUnSubscribeCompleted(int taskId, KiiSubscribable target, Exception e) {
                unsubscribed.set(e == null ? "ok" : e);
            }
        });
        assertEquals("ok", await(unsubscribed));

        // the server answers 404 PUSH_SUBSCRIPTION_NOT_FOUND, which the check reads as false
        final AtomicReference<Object> checked = new AtomicReference<Object>();
        subscription.isSubscribed(topic, new KiiPushCallBack() {
            @Override
            public void onCheckSubscriptionCompleted(int taskId, KiiSubscribable target, boolean subscribed, Exception e) {
                // Either the Boolean answer or the exception is stored, non-null in both cases, so
                // await returns either way.
                checked.set(e == null ? subscribed : e);
            }
        });
        assertEquals(Boolean.FALSE, await(checked));
        assertFalse(subscription.isSubscribed(user.topic("alerts")));
        // Unsubscribing the topic leaves the bucket's subscription in place.
        assertTrue(subscription.isSubscribed(bucket));
    }

    @Test
    public void parsePushMessageBundles() throws Exception {
        KiiPushSubscription subscription = new KiiPushSubscription(user);
        KiiTopic topic = user.topic("chat");
        topic.save();
        subscription.subscribe(topic);
        subscription.subscribeBucket(user.bucket("notes"));
        topic.sendMessage(new KiiPushMessage(Collections.singletonMap("msg", "hi")));
        // Saving an object in the subscribed bucket makes the second push to u1, after the one for
        // the topic message; the indexes 0 and 1 below depend on that order.
        KiiObject.createByUri(Uri.parse("kiicloud://users/u1/buckets/notes/objects/n1")).save();

        List<Map<String, String>> pushes = server.pushesTo("u1");
        // The first push is the topic message. It parses as a push to the user, and the topic it
        // names is the one subscribed above.
        ReceivedMessage toUser = PushMessageBundleHelper.parse(bundle(pushes.get(0)));
        assertEquals(PushMessageBundleHelper.MessageType.PUSH_TO_USER, toUser.pushMessageType());
        KiiTopic received = ((PushToUserMessage) toUser).getKiiTopic();
        assertTrue(subscription.isSubscribed(received));

        // The object save arrives as an event with app-and-user scope that carries the object's
        // URI and no file.
        ReceivedMessage toApp = PushMessageBundleHelper.parse(bundle(pushes.get(1)));
        assertEquals(ReceivedMessage.Scope.APP_AND_USER, toApp.getScope());
        PushToAppMessage event = (PushToAppMessage) toApp;
        assertTrue(event.containsKiiObject());
        assertFalse(event.containsKiiFile());
        assertEquals("kiicloud://users/u1/buckets/notes/objects/n1", event.getKiiObject().toUri().toString());

        // A bundle holding only an app's own key, with none of the fields of the server's pushes,
        // parses as a direct push.
        Bundle direct = new Bundle();
        direct.putString("msg", "direct");
        assertEquals(PushMessageBundleHelper.MessageType.DIRECT_PUSH,
                PushMessageBundleHelper.parse(direct).pushMessageType());

        // Without bucketID, the otherwise valid event from the second push makes parse throw
        // IllegalArgumentException.
        Bundle broken = bundle(pushes.get(1));
        broken.remove("bucketID");
        try {
            PushMessageBundleHelper.parse(broken);
            fail("parsed an event without bucketID");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Builds the Bundle that parse takes from the server's push map, with each entry put as a
     * string extra.
     */
    private static Bundle bundle(Map<String, String> extras) {
        Bundle b = new Bundle();
        for (Map.Entry<String, String> e : extras.entrySet()) {
            b.putString(e.getKey(), e.getValue());
        }
        return b;
    }

    @Test
    public void pageThroughQueryResult() throws Exception {
        // the server answers 200 objects a page: three pages
        for (int i = 1; i <= 401; i++) {
            // At 200 a page, the 401 objects give pages of 200, 200 and 1, so the third page is
            // the last one.
            server.putObject("buckets/news", "n" + i, "{\"title\":\"t" + i + "\"}");
        }
        KiiQuery query = new KiiQuery();
        List<String> titles = new ArrayList<String>();

        // The first two pages are fetched synchronously and the third through the callback form,
        // so both paths are exercised.
        KiiQueryResult<KiiObject> page = Kii.bucket("news").query(query);
        for (KiiObject o : page.getResult()) {
            titles.add(o.getString("title"));
        }
        page = page.getNextQueryResult();
        for (KiiObject o : page.getResult()) {
            titles.add(o.getString("title"));
        }
        final AtomicReference<KiiQueryResult<KiiObject>> last = new AtomicReference<KiiQueryResult<KiiObject>>();
        page.getNextQueryResult(new KiiQueryCallBack<KiiObject>() {
            @Override
            public void onQueryCompleted(int taskId, KiiQueryResult<KiiObject> result, Exception e) {
                last.set(result);
            }
        });
        page = await(last);
        for (KiiObject o : page.getResult()) {
            titles.add(o.getString("title"));
        }
        // 200 + 200 + 1 = 401 titles; the first being t1 and the last t401 shows that the pages
        // came back in order.
        assertEquals(401, titles.size());
        assertEquals("t1", titles.get(0));
        assertEquals("t401", titles.get(400));
        // On the last page hasNext is false and the next query is null.
        assertFalse(page.hasNext());
        assertNull(page.getNextKiiQuery());

        // file buckets: the trashed flag picks the files
        server.putObject("users/u1/buckets/sync:photos", "p1", "{}");
        // p2 is the only object with isTrashed set, so passing true returns just that file; the
        // bucket path carries the sync: prefix that fileBucket("photos") reads from.
        server.putObject("users/u1/buckets/sync:photos", "p2", "{\"isTrashed\":true}");
        KiiQueryResult<KiiFile> trashed = user.fileBucket("photos").query(new KiiQuery(), true);
        assertEquals(1, trashed.getResult().size());
        assertEquals("kiicloud://users/u1/buckets/sync:photos/objects/p2",
                trashed.getResult().get(0).toUri().toString());
    }

    @Test
    public void downloadBodyWithSuspendAndResume() throws Exception {
        // Four full chunks plus 1000 bytes, so the body takes five chunk requests; the fixed seed
        // gives the same bytes on every run.
        byte[] body = new byte[4 * ResumableTransferApi.CHUNK_SIZE + 1000];
        new Random(7).nextBytes(body);
        server.putBody("users/u1/buckets/docs/objects/d1", body);
        // The delay slows the transfer down so that the suspend below lands while the transfer is
        // still running.
        server.setBodyDelayMillis(200);
        KiiObject object = KiiObject.createByUri(Uri.parse("kiicloud://users/u1/buckets/docs/objects/d1"));
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d1.bin");
        final KiiDownloader downloader =
                KiiDownloaderFactory.newDownloader(RuntimeEnvironment.getApplication(), object, dest);

        final AtomicReference<Exception> outcome = new AtomicReference<Exception>();
        // transfer blocks, so it runs on its own thread while this one waits for progress and then
        // suspends it. A normal finish is stored as an error, because the test needs a
        // SuspendedException.
        Thread first = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloader.transfer(null);
                    outcome.set(new IllegalStateException("finished before suspend"));
                } catch (Exception e) {
                    outcome.set(e);
                }
            }
        });
        first.start();
        long end = System.currentTimeMillis() + 10000;
        // Waits until some bytes have been written, or for up to ten seconds, so that the suspend
        // keeps part of the body.
        while (downloader.getCompletedInBytes() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        downloader.suspend();
        first.join(10000);
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof SuspendedException);
        long kept = downloader.getCompletedInBytes();
        // The suspended download kept part of the body but not all of it, and the file holds
        // exactly the bytes counted.
        assertTrue(kept > 0 && kept < body.length);
        assertEquals(kept, dest.length());

        // With no delay the resumed transfer runs to the end; it runs on the test thread, and the
        // file is read right after it returns.
        server.setBodyDelayMillis(0);
        final AtomicReference<Long> progress = new AtomicReference<Long>();
        downloader.transfer(new com.brivelor.cloud.storage.resumabletransfer.KiiRTransferProgressCallback() {
            @Override
            public void onProgress(KiiDownloader d, long completedInBytes, long totalSizeInBytes) {
                // Only the final report, where completed equals total, is stored, so await yields
                // the full size.
                if (completedInBytes == totalSizeInBytes) {
                    progress.set(completedInBytes);
                }
            }
        });
        assertArrayEquals(body, Files.readAllBytes(dest.toPath()));
        assertEquals(Long.valueOf(body.length), await(progress));
        // the resume asked for the rest only, from where the suspended download stopped
        int firstChunks = 0;
        boolean resumed = false;
        // Exactly one request may cover the first chunk (bytes 0 to CHUNK_SIZE-1), which shows the
        // resume did not start over from zero. Another request must start at kept and span one
        // chunk; for example, with kept equal to CHUNK_SIZE it asks for bytes CHUNK_SIZE to
        // 2*CHUNK_SIZE-1.
        for (String r : server.requests()) {
            firstChunks += r.endsWith("bytes=0-" + (ResumableTransferApi.CHUNK_SIZE - 1)) ? 1 : 0;
            resumed |= r.endsWith("bytes=" + kept + "-" + (kept + ResumableTransferApi.CHUNK_SIZE - 1));
        }
        assertEquals(1, firstChunks);
        assertTrue(server.requests().toString(), resumed);
    }
}
