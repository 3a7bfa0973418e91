// The start (stubs/run): Robolectric stands in for the Android device and the stdin lines for the
// Unity game. It starts the SDK backend stand-in on the address in the SDK settings, launches
// MyApplication and MainActivity with the manifest's permissions granted, then makes each line one
// call of the game: a JSON line goes to SDKUtils.SDK_SendJson, "get NAME" prints
// NAME=<SDKUtils.SDK_GetJson(NAME)>, "switch" is the user switching account in the channel's UI.
// After each line it lets pending callbacks land; it ends at end of input or when the app kills
// its process.
package com.tallerel.host;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.lorvetor.backend.SdkBackend;
import com.tallerel.aar.MainActivity;
import com.tallerel.aar.SDKUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static SdkBackend sBackend;

    public static void main(String[] args) throws Exception {
        startBackend();
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the backend stand-in on the port of the SDK settings' serverUrl, once.
     */
    public static SdkBackend startBackend() throws IOException {
        if (sBackend == null) {
            String settings = new String(Files.readAllBytes(Paths.get("src/main/assets/xw_sdk_config.json")),
                    StandardCharsets.UTF_8);
            int port = URI.create(JSONObject.parseObject(settings).getString("serverUrl")).getPort();
            sBackend = SdkBackend.start(port, new File("stubs/backend.properties"));
        }
        return sBackend;
    }

    public static void stopBackend() {
        sBackend.stop();
        sBackend = null;
    }

    /**
     * Runs the main looper until the SDK's worker threads are done and nothing is left to run, at
     * most ten seconds.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            looper.idle();
            if (!workersAlive() && looper.isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The SDK's worker threads are unnamed: new Thread(runnable) calls them Thread-N.
     */
    private static boolean workersAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && !thread.isDaemon() && thread.getName().startsWith("Thread-")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        Application application = RuntimeEnvironment.getApplication();
        String[] permissions = application.getPackageManager().getPackageInfo(application.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(application).grantPermissions(permissions);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!ShadowProcess.wasKilled(Process.myPid()) && (line = input.readLine()) != null) {
            line = line.trim();
            try {
                if (line.startsWith("get ")) {
                    String name = line.substring(4).trim();
                    System.out.println(name + "=" + SDKUtils.SDK_GetJson(name));
                } else if (line.equals("switch")) {
                    UCGameSdk.defaultSdk().userSwitchAccount();
                } else if (!line.isEmpty()) {
                    SDKUtils.SDK_SendJson(line);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            settle();
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.err.println("The app killed its process.");
        }
    }
}
