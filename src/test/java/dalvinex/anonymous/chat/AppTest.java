package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.AsyncDifferConfig;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.auth.SessionManager;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.UsersFragment;
import app.auth2.AccountStore;
import app.call.webrtc.d0;
import app.chat.ui2.ChatScrollFragment;
import app.connection.ChatService;
import app.util.AppUtils;
import app.util.db.UsersDbManager;
import app.util3.CountriesManager;
import app.voip.ui.SharedPrefsHelper;
import app.voip.ui.VoipSessionListener;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import backend.ChatBackend;
import backend.MainEndpoints;
import backend.PushEndpoints;
import com.google.firebase.messaging.RemoteMessage;
import dalvinex.anonymous.chat.fcm.Service;
import com.google.gson.JsonObject;

import dalvinex.anonymous.chat.activity.FetchProfileActivity;
import dalvinex.anonymous.chat.activity.SignInActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import signin.GoogleSignInScreen;

/**
 * Runs the app as Android starts it (the manifest's Application and launcher activity) against the
 * backend stand-in on loopback, and follows the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    /**
     * One backend for the whole run: the app keeps its API client for the life of the process. It
     * is up, and the app's backend settings point at it, before the (lazily made) app starts.
     */
    protected static final ChatBackend backend = startBackend();

    private static ChatBackend startBackend() {
        ChatBackend server = new ChatBackend();
        try {
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("chat.backend_url", server.url());
        System.setProperty("chat.sign_in_url", server.url() + "google/tokensignin.php");
        System.setProperty("chat.url_tos", server.url() + MainEndpoints.TERMS_PAGE);
        System.setProperty("chat.url_privacy_policy", server.url() + MainEndpoints.PRIVACY_PAGE);
        System.setProperty("chat.url_refund", server.url() + MainEndpoints.REFUND_PAGE);
        return server;
    }

    @Before
    public void newProcess() throws Exception {
        // Each test is a fresh app process: the account cache of the last one is gone, and so are
        // FileProvider's paths (the last test's data folder).
        AccountStore.cachedValue = null;
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The app's process-wide singletons are made anew by the new process (the last test's
        // screens, still observing the old ones, must not load into them).
        ReflectionHelpers.setStaticField(AnonymousChatDataBase.class, "instance", null);
        CountriesManager.instance = null;
        AppUtils.backgroundExecutor = null;
        AppUtils.mainThreadExecutor = null;
        ChatScrollFragment.isActive = false;
        ChatScrollFragment.targetUser = null;
        ChatScrollFragment.instance = null;
        // The video-chat stand-ins' singletons likewise.
        VoipSessionListener.instance = null;
        VoipSessionListener.currentSession = null;
        ReflectionHelpers.setStaticField(d0.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatService.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(UsersDbManager.class, "instance", null);
        SessionManager.getInstance().setActiveUser(null);
        SessionManager.getInstance().sessionData = null;
        SessionManager.getInstance().userStorage = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    protected StartActivity startApp() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Builds the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result that {@code child} finished with back to {@code parent}. */
    protected void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until {@code condition} holds; network answers arrive meanwhile. It
     * returns once the app's work under way has ended and the condition still holds: an answer still
     * to come (such as a further page that the condition's answer asked for) can't change what the
     * test then reads, nor answer with the backend's state from before the test's next change.
     */
    protected void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        do {
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                idle();
                pause();
            }
            settle(end);
        } while (!condition.getAsBoolean());
    }

    /**
     * Runs the main looper until the app has no work under way: no call in flight (the backend
     * counts a call as answered before the app has read the answer), no database operation queued,
     * no task on Room's or the lists' worker threads, and nothing that these posted left to run.
     */
    private void settle(long end) {
        while (System.currentTimeMillis() < end) {
            awaitDatabaseQueue(end);
            if (workerTasks.get() == 0 && appCallsInFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            idle();
            pause();
        }
    }

    /** Waits until the operations queued on the app's database executor so far have run. */
    private static void awaitDatabaseQueue(long end) {
        Executor database = AppUtils.backgroundExecutor;
        if (database == null) {
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        database.execute(done::countDown);
        try {
            done.await(Math.max(end - System.currentTimeMillis(), 0), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Tasks on the worker threads of Room and LiveData (the architecture components' disk I/O
     * threads) and of the lists' diffing (list adapters), not yet ended. They run on pools like
     * the libraries' own (four disk I/O threads, two diffing threads), counted.
     */
    private static final AtomicInteger workerTasks = new AtomicInteger();

    static {
        DefaultTaskExecutor threads = new DefaultTaskExecutor();
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable task) {
                threads.executeOnDiskIO(counted(task));
            }

            @Override
            public void postToMainThread(Runnable task) {
                threads.postToMainThread(task);
            }

            @Override
            public boolean isMainThread() {
                return threads.isMainThread();
            }
        });
        ExecutorService diffing = Executors.newFixedThreadPool(2);
        Executor countedDiffing = task -> diffing.execute(counted(task));
        ReflectionHelpers.setStaticField(AsyncDifferConfig.Builder.class, "sDiffExecutor", countedDiffing);
    }

    private static Runnable counted(Runnable task) {
        workerTasks.incrementAndGet();
        return () -> {
            try {
                task.run();
            } finally {
                workerTasks.decrementAndGet();
            }
        };
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int appCallsInFlight() {
        if (AppUtils.getChatApi() == null) {
            return 0;
        }
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(AppUtils.getChatApi()), "this$0");
        Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
    }

    /** Runs {@code steps} while the backend can't be reached (its address a closed port), then points the app back at it. */
    protected static void withBackendUnreachable(Runnable steps) throws IOException {
        String backendUrl = System.getProperty("chat.backend_url");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            System.setProperty("chat.backend_url", "http://127.0.0.1:" + closedPort + "/api/");
            AppUtils.setChatApi(null);
            steps.run();
        } finally {
            System.setProperty("chat.backend_url", backendUrl);
            AppUtils.setChatApi(null);
        }
    }
    /** Taps the sign-in button and answers Google's sign-in screen with {@code idToken}. */
    protected void signIn(FragmentActivity signInActivity, String email, String idToken) {
        signInActivity.findViewById(R.id.btn_sign_in).performClick();
        idle();
        Intent request = shadowOf(signInActivity).getNextStartedActivityForResult().intent;
        shadowOf(signInActivity).receiveResult(request, Activity.RESULT_OK,
                GoogleSignInScreen.signedIn(email, "Test User", idToken));
        idle();
    }

    /** Starts the app, signs {@code email} in from the sign-in screen and returns to the start. */
    protected StartActivity signedInStart(String email) {
        StartActivity start = startApp();
        SignInActivity signIn = next(start, SignInActivity.class);
        signIn(signIn, email, validToken(email));
        await("the sign-in screen to close", signIn::isFinishing);
        returnResult(start, signIn);
        return start;
    }

    /** A backend account for {@code email} with a profile of that nickname. */
    protected static ChatBackend.Account userWithProfile(String email, String nickname) {
        ChatBackend.Account account = backend.account(email);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", Integer.parseInt(account.id));
        profile.addProperty("nickname", nickname);
        profile.addProperty("gender", "female");
        profile.addProperty("birth_year", 1990);
        profile.addProperty("country", "US");
        profile.addProperty("state", "CA");
        profile.addProperty("karma", 10);
        account.profile = profile;
        return account;
    }

    /** Signs in a user who has a profile, from the start, and returns the main screen it opens. */
    protected MainActivity mainScreen(String email, String nickname) {
        userWithProfile(email, nickname);
        StartActivity start = signedInStart(email);
        FetchProfileActivity fetch = next(start, FetchProfileActivity.class);
        await("the profile answer", fetch::isFinishing);
        returnResult(start, fetch);
        return next(start, MainActivity.class);
    }

    protected static String validToken(String email) {
        return ChatBackend.idToken(email, ChatBackend.AUDIENCE, System.currentTimeMillis() / 1000 + 3600);
    }

    /** Hands the pushes queued for {@code token} to the app's messaging service, as the push library does. */
    protected void receivePushes(Service service, String token) {
        for (Map<String, String> data : PushEndpoints.instance.take(token)) {
            RemoteMessage message = new RemoteMessage.Builder(token).setData(data).build();
            // The library calls the service on a worker thread.
            Thread worker = new Thread(() -> service.onMessageReceived(message));
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    /** The users tab: the first page of the main screen's home tabs. */
    protected static UsersFragment usersTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
                    if (tab instanceof UsersFragment) {
                        return (UsersFragment) tab;
                    }
                }
            }
        }
        throw new AssertionError("the main screen shows no users tab");
    }

    /** The visible texts of a screen, one a line: what a person sees on it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(view instanceof android.widget.Button ? "(button) " : "").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
