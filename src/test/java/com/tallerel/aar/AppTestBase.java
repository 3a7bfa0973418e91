/*
 * Sets up each test as the app would start on a device. Before each test it captures System.out
 * into a buffer, grants READ_PHONE_STATE, builds MainActivity through resume and settles the main
 * looper; after the test it puts stdout back. send() posts one game call and settles, so callbacks
 * from SDK threads land before anything is asserted. The tests read results back from the output:
 * lines starting with the Unity prefix are parsed as JSON messages.
 */
package com.tallerel.aar;

import android.Manifest;
import android.app.Application;

import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;

import com.tallerel.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as stubs/run does and plays the Unity game's part; what reaches Unity and the
 * channel is read from the printed output.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Prefix of every line printed for a message to Unity; the JSON is the rest of that line, so
     * each message must fit on one line.
     */
    private static final String UNITY = "Manager.OnReceiveSDK ";

    private final ByteArrayOutputStream mOutput = new ByteArrayOutputStream();
    private PrintStream mStdout;
    protected Application mApplication;
    protected MainActivity mActivity;

    @BeforeClass
    public static void startBackend() throws IOException {
        // AppHost.startBackend returns the running server if there is one, so every test class
        // shares one backend and its user ids.
        AppHost.startBackend();
    }

    @Before
    public void startApp() {
        mStdout = System.out;
        // Autoflush puts each println into the buffer at once. The redirect comes before the
        // activity is built, so start-up output is captured too.
        System.setOut(new PrintStream(mOutput, true));
        UCGameSdk.reset();
        mApplication = RuntimeEnvironment.getApplication();
        // Only this permission is granted here, while AppHost.run grants every permission the
        // manifest requests.
        shadowOf(mApplication).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
    }

    @After
    public void restoreOutput() {
        System.setOut(mStdout);
    }

    protected void send(String json) {
        SDKUtils.SDK_SendJson(json);
        // Without settle, callbacks still queued on the looper or running on worker threads would
        // be missing when the test reads the output.
        AppHost.settle();
    }

    protected void login() {
        send("{\"Name\":\"OnLogin\"}");
    }

    protected String output() {
        return mOutput.toString();
    }

    /**
     * The messages Unity got with this Name, in order.
     */
    protected List<JSONObject> messages(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (String line : output().split("\n")) {
            if (line.startsWith(UNITY)) {
                JSONObject message = JSONObject.parseObject(line.substring(UNITY.length()));
                if (name.equals(message.getString("Name"))) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    /**
     * The one message Unity got with this Name.
     */
    protected JSONObject message(String name) {
        List<JSONObject> found = messages(name);
        // The whole output is the failure message, so a missing or repeated message shows
        // everything that was printed.
        assertEquals(output(), 1, found.size());
        return found.get(0);
    }
}
