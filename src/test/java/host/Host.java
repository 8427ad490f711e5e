package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Service;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import photolib.PhotoLibServer;

/**
 * Robolectric as the program's host: starts activities as Android would (the launcher's intent, then
 * every activity that the program starts, with results handed back), lets the main looper run, reads
 * the screen (visible views with their ids and texts), and gives what a user's hands and the device give:
 * taps, long presses, swipes and drags on views named by id name or text, typing with the keyboard's
 * action key, and the answers to permission and media store requests.
 */
public final class Host {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private boolean servicesReady;
    private final java.util.Set<Object> answeredRequests = Collections.newSetFromMap(new IdentityHashMap<>());

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private boolean refusePermissions, refuseRequests;

    /** The user refuses from now on: "permissions" (runtime permissions) or "requests" (the media store's user requests). */
    public void refuse(String what) {
        switch (what) {
            case "permissions" -> refusePermissions = true;
            case "requests" -> refuseRequests = true;
            default -> throw new IllegalArgumentException("refuse permissions or requests, not " + what);
        }
    }

    /** The user taps Allow (or, refusing, Deny) on a permission request of the top activity. */
    private boolean answerPermissionRequest() {
        Activity top = top();
        if (top == null) return false;
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || !answeredRequests.add(request)) return false;
        if (!refusePermissions) shadowOf(app()).grantPermissions(allowAll(request.requestedPermissions));
        // A first refusal lets the program explain and ask again; a second one is for good.
        else for (String permission : request.requestedPermissions) shadowOf(app().getPackageManager())
                .setShouldShowRequestPermissionRationale(permission, !app().getPackageManager().shouldShowRequestPermissionRationale(permission));
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, refusePermissions ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
        log.append(refusePermissions ? "permissions refused: " : "permissions allowed: ")
                .append(String.join(", ", request.requestedPermissions)).append('\n');
        // The permission dialog covers the activity: it pauses, gets the result, then resumes.
        ActivityController<? extends Activity> controller = find(top).controller;
        controller.pause();
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
        return true;
    }

    /**
     * The media store's approval screen, which the pending intent of a user request (trash, delete, write
     * access, favourite) opens over the activity that asked: the user taps Allow (or, refusing, Deny), the
     * media store does what was asked, and the activity gets the answer under its request's code.
     */
    private boolean answerMediaStoreRequest(Intent approval) {
        if (approval.getAction() == null || !approval.getAction().startsWith("mediastore.APPROVE_")) return false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i).controller;
            ShadowActivity.IntentSenderRequest request = shadowOf(controller.get()).getLastIntentSenderRequest();
            if (request == null || !answeredRequests.add(request)) continue;
            log.append(refuseRequests ? "refused: " : "allowed: ")
                    .append(approval.getAction().substring("mediastore.APPROVE_".length()).toLowerCase(java.util.Locale.ROOT)).append('\n');
            if (!refuseRequests) mediastore.FolderMediaProvider.approve(app(), approval);
            boolean covered = i == stack.size() - 1 && !controller.get().isFinishing();
            if (covered) controller.pause();
            ReflectionHelpers.callInstanceMethod(Activity.class, controller.get(), "dispatchActivityResult",
                    ClassParameter.from(String.class, null), ClassParameter.from(int.class, request.requestCode),
                    ClassParameter.from(int.class, refuseRequests ? Activity.RESULT_CANCELED : Activity.RESULT_OK),
                    ClassParameter.from(Intent.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
            if (covered) controller.resume();
            return true;
        }
        return true;
    }
    private final StringBuilder log = new StringBuilder();

    /**
     * The photo-library server stand-in runs beside the program, and the app's fixed hosts point at it.
     * The device has a back camera and a front camera (Robolectric's ShadowCamera is the hardware).
     * Its media player (Robolectric's ShadowMediaPlayer) plays a video file for the length that the
     * file's header gives; it decodes no frames.
     */
    public Host() {
        if (previous != null) previous.closeAll();
        previous = this;
        freshViewModelFactory();
        freshEventBus();
        // The editor's tap debounce keeps its last tap's time in a static, which a new process starts at 0;
        // Robolectric's clock starts again with each test, so a later time left by the test before would
        // turn this test's first taps away (the cutout's OK).
        app.collage.resources.EditorUtils.lastClickTime = 0;
        // Glide keeps its caches in a static, which a new process starts empty; the media store numbers its
        // pictures from 1 again with each test, so a picture that the test before loaded under a number would
        // stand in for this test's picture of that number.
        com.bumptech.glide.Glide.tearDown();
        try {
            PhotoLibServer.start(new java.io.File("stubs/photolib/data"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // This device has no geocoding service, and says so: Robolectric's geocoder otherwise takes each query
        // and answers none until its minute-long timeout (the city search's list would come a minute late).
        org.robolectric.shadows.ShadowGeocoder.setIsPresent(false);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(this::videoOf);
        validateNetwork();
        shadowOf((android.view.inputmethod.InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE))
                .setSoftInputVisibilityHandler(visible -> new android.os.Handler(Looper.getMainLooper()).post(() -> keyboard(visible)));
    }

    /**
     * The device's soft keyboard, which rises when a field takes the focus by a tap or the program asks for it,
     * and falls when it is hidden: the window with the focused field gets (or loses) the keyboard's inset at the
     * bottom of its frame, two fifths of the display high, as the window manager hands it to the window.
     */
    private void keyboard(boolean visible) {
        Object window = visible ? null : keyboardWindow;
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0 && visible && window == null; i--) {
            View focus = roots.get(i).findFocus();
            if (focus != null && focus.onCheckIsTextEditor()) window = ReflectionHelpers.getField(roots.get(i).getViewRootImpl(), "mWindow");
        }
        keyboardWindow = visible ? window : null;
        if (window == null) return;
        Object session = ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowWindowManagerGlobal.class, "getWindowSessionDelegate");
        Object info = ((java.util.Map<?, ?>) ReflectionHelpers.getField(session, "windows")).get(window);
        if (info == null) return; // the window has closed
        android.view.InsetsState state = ReflectionHelpers.getField(info, "insetsState");
        Rect frame = state.getDisplayFrame();
        android.view.InsetsSource ime = state.getOrCreateSource(android.view.InsetsSource.ID_IME, android.view.WindowInsets.Type.ime());
        ime.setFrame(frame.left, frame.bottom - frame.height() * 2 / 5, frame.right, frame.bottom);
        ime.setVisible(visible);
        log.append(visible ? "keyboard shown\n" : "keyboard hidden\n");
        ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowWindowManagerGlobal.class, "notifyResize",
                ClassParameter.from(android.view.IWindow.class, window));
    }

    private Object keyboardWindow;

    /** What the media player finds at a data source (a file, or a media store item): its length. */
    private org.robolectric.shadows.ShadowMediaPlayer.MediaInfo videoOf(org.robolectric.shadows.util.DataSource source) {
        Uri uri;
        try {
            java.lang.reflect.Field name = org.robolectric.shadows.util.DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            uri = Uri.parse((String) name.get(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (android.database.Cursor c = app().getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
                path = c != null && c.moveToFirst() ? c.getString(0) : null;
            }
        }
        if (path == null || !new java.io.File(path).isFile()) return null;
        return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(
                (int) mediastore.FolderMediaProvider.videoInfo(new java.io.File(path))[0], 0);
    }

    /**
     * The host of the test before this one. Its program is closed (activities and services destroyed,
     * as leaving the program would) before this test starts, so that none of its screens, its camera
     * (with the process-wide crash handler it sets) or its background work carries on into this test.
     */
    private static Host previous;

    private void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1).controller;
            Activity activity = controller.get();
            Lifecycle.State state = activity instanceof LifecycleOwner
                    ? ((LifecycleOwner) activity).getLifecycle().getCurrentState() : Lifecycle.State.RESUMED;
            // Each step on its own: removing the window at the end of destroy may fail, as the looper
            // that the window posted to has been reset since; the activity has been destroyed by then.
            if (state == Lifecycle.State.RESUMED) closeStep(activity, controller::pause);
            if (state.isAtLeast(Lifecycle.State.STARTED)) closeStep(activity, controller::stop);
            if (state != Lifecycle.State.DESTROYED) closeStep(activity, controller::destroy);
        }
        for (ServiceController<? extends Service> service : services) {
            try {
                service.destroy();
            } catch (RuntimeException e) {
                System.err.println("host: while stopping " + service.get().getClass().getName() + ": " + e);
            }
        }
        services.clear();
    }

    private static void closeStep(Activity activity, Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            System.err.println("host: while closing " + activity.getClass().getName() + ": " + e);
        }
    }

    /**
     * AndroidX keeps the first Application that it is handed in a static view model factory, which on
     * a device lives as long as that Application's process. Each test is a new process with a new
     * Application, so the factory is made anew too; else the view models of every later test get the
     * first test's Application (and the gallery's repository is built over that app's media store).
     */
    private static void freshViewModelFactory() {
        try {
            java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The default EventBus is process-wide too. Its main-thread poster counts itself busy while its message
     * waits in the main looper; Robolectric empties that queue after each test, so a post left waiting
     * there would keep every later test's main-thread events (the gallery's MemoryUpdateEvent) from
     * ever being delivered. Each test gets the new bus that a new process has.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This machine's network, as Android reports one that reaches the internet (the AI effects ask). */
    private static void validateNetwork() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Waits until the bundled content sync tasks that the Application starts at launch have run
     * (they queue on AsyncTask's serial executor) and their results are handed on (the remote
     * catalogue updates that they queue).
     */
    public static void awaitLaunchTasks() {
        try {
            new android.os.AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }
            }.execute().get(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Android's media store over a folder of real pictures and videos (stubs/mediastore), with media
     * access granted as if the user had allowed all. The folder is the device's external storage: its
     * Pictures, DCIM and Movies are the public folders.
     */
    public void pictures(java.io.File dir) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(dir.toPath());
        mediastore.FolderMediaProvider.folder = dir;
        Robolectric.buildContentProvider(mediastore.FolderMediaProvider.class).create("media");
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app()).grantPermissions(allowAll("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"));
    }

    /**
     * What "Allow all" grants on Android 14 and later for the permissions asked: with either media permission
     * also the selected media's one (READ_MEDIA_VISUAL_USER_SELECTED), where the manifest asks for it.
     */
    private String[] allowAll(String... asked) {
        List<String> granted = new ArrayList<>(java.util.Arrays.asList(asked));
        String selected = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
        String[] declared;
        try {
            declared = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((granted.contains("android.permission.READ_MEDIA_IMAGES") || granted.contains("android.permission.READ_MEDIA_VIDEO"))
                && !granted.contains(selected) && declared != null && java.util.Arrays.asList(declared).contains(selected))
            granted.add(selected);
        return granted.toArray(new String[0]);
    }

    /** The intent that a tap on the launcher icon sends. */
    public Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalStateException("no launcher activity in the manifest");
        return intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the activity that the intent names or resolves to, then lets the program settle. */
    public Activity start(Intent intent) {
        if (!servicesReady) bindableServices();
        launch(null, intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The activity that starts what is asked: the top one that is not finishing (a finishing one hands its callback on). */
    private Activity caller() {
        for (int i = stack.size() - 1; i >= 0; i--) if (!stack.get(i).controller.get().isFinishing()) return stack.get(i).controller.get();
        return top();
    }

    public String log() {
        return log.toString();
    }

    private void launch(Activity caller, Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !info.activityInfo.packageName.equals(app().getPackageName())) {
                log.append("started outside the program: ").append(intent).append('\n');
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            log.append("no such activity: ").append(component.getClassName()).append('\n');
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    while (stack.size() > i + 1) close(stack.get(stack.size() - 1));
                    stack.get(i).controller.newIntent(intent).restart().resume();
                    log.append("brought to front: ").append(type.getName()).append('\n');
                    return;
                }
            }
        }
        Activity below = top();
        if (below != null && !below.isFinishing()) stack.get(stack.size() - 1).controller.pause();
        log.append("started: ").append(type.getName()).append('\n');
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (caller != null && requestCode >= 0) shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        stack.add(new Entry(controller, caller, intent, requestCode));
        controller.setup();
        // Over a translucent activity (a permission proxy) the one below stays visible: paused, not stopped.
        android.content.res.TypedArray theme = controller.get().getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        boolean translucent = theme.getBoolean(0, false);
        theme.recycle();
        if (below != null && !below.isFinishing() && !translucent) stack.get(stack.indexOf(find(below))).controller.stop();
    }

    private Entry find(Activity activity) {
        for (Entry e : stack) if (e.controller.get() == activity) return e;
        return null;
    }

    private void close(Entry e) {
        stack.remove(e);
        Activity activity = e.controller.get();
        try {
            e.controller.pause().stop().destroy();
        } catch (RuntimeException ex) {
            log.append("while closing ").append(activity.getClass().getName()).append(": ").append(ex).append('\n');
        }
        if (e.caller != null && e.requestCode >= 0 && find(e.caller) != null) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(e.caller).receiveResult(e.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        log.append("finished: ").append(activity.getClass().getName()).append('\n');
        Activity now = top();
        if (now != null && !now.isFinishing()) {
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
            try {
                c.restart().resume();
            } catch (RuntimeException ignored) {
                c.resume();
            }
        }
    }

    /**
     * Robolectric binds a service only to a binder that it was given: each service of the manifest is
     * created when first asked for through bindService, as Android would, by handing Robolectric its binder.
     */
    private void bindableServices() {
        servicesReady = true;
        PackageInfo info;
        try {
            info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (info.services == null) return;
        for (ServiceInfo s : info.services) {
            ComponentName component = new ComponentName(app(), s.name);
            try {
                Class<? extends Service> type = Class.forName(s.name).asSubclass(Service.class);
                Intent intent = new Intent().setComponent(component);
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
                services.add(controller);
                IBinder binder = controller.get().onBind(intent);
                if (binder != null) shadowOf(app()).setComponentNameAndServiceForBindService(component, binder);
            } catch (ClassNotFoundException | RuntimeException e) {
                log.append("service not bindable: ").append(s.name).append(": ").append(e).append('\n');
            }
        }
    }

    /** Runs each service that the program started with startService. */
    private boolean startedServices() {
        boolean any = false;
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            any = true;
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
                log.append("service started: ").append(type.getName()).append('\n');
            } catch (ClassNotFoundException | RuntimeException e) {
                log.append("service not started: ").append(intent).append(": ").append(e).append('\n');
            }
        }
        return any;
    }

    /**
     * A user who sees the screen waits for what it is loading before the next step: while a background
     * looper of the program has work (the editor's photo loads and renders run on such threads), or an
     * AsyncTask (the cutout's strokes and save) or a coroutine worker (the cutout's shapes) runs, the
     * program runs on, at most ten seconds, and then settles so that the results show.
     */
    public void awaitLoads() {
        if (!loading()) return;
        long end = System.nanoTime() + 10_000_000_000L;
        while (loading() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    /**
     * Whether an AsyncTask runs or waits, a coroutine worker holds a task (it parks when it has none), or a
     * live background looper has a message due or is running one.
     */
    private static boolean loading() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) return true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("kotlinx.coroutines.scheduling.CoroutineScheduler$Worker")
                    && !String.valueOf((Object) ReflectionHelpers.getField(thread, "state")).matches("PARKING|DORMANT|TERMINATED")) return true;
        }
        for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
            android.os.MessageQueue queue = looper.getQueue();
            if (looper == Looper.getMainLooper() || !looper.getThread().isAlive() || (boolean) ReflectionHelpers.getField(queue, "mQuitting")) continue;
            if (!queue.isIdle() || !(boolean) ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(queue), "isPolling")) return true;
        }
        return false;
    }

    /** Runs the main looper for a while in simulated time, starting and finishing activities as asked. */
    public void settle() {
        for (int round = 0; round < 80; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View root : roots()) {
                drawFrame(root);
                composeTextures(root);
            }
            boolean changed = startedServices() | answerPermissionRequest();
            ShadowActivity.IntentForResult next;
            Activity caller = caller();
            while (caller != null && (next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                // The permission dialog is the system's, answered by answerPermissionRequest.
                if (!answerMediaStoreRequest(next.intent) && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()))
                    launch(caller, next.intent, next.requestCode);
                changed = true;
                caller = caller();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (i < stack.size() && stack.get(i).controller.get().isFinishing()) {
                    close(stack.get(i));
                    changed = true;
                }
            }
            if (!changed) {
                try {
                    Thread.sleep(round < 20 ? 5 : 20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (View root : roots()) drawFrame(root);
    }

    private final java.util.Set<View> drawn = Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * A device's frame: a window's views are drawn when they are first laid out and again whenever one
     * of them is invalidated (a view's onDraw, a smooth scroll's computeScroll), at the frame's time.
     * Robolectric draws no frames; here each window draws into a bitmap of its size.
     */
    private void drawFrame(View root) {
        if (!root.isAttachedToWindow() || root.getWidth() <= 0 || root.getHeight() <= 0 || !(drawn.add(root) || root.isDirty())) return;
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private final java.util.Set<View> composed = Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** A device's display gives each shown TextureView (a video's surface) its surface when it first draws it. */
    private void composeTextures(View view) {
        if (view instanceof android.view.TextureView && view.isShown() && view.getWidth() > 0 && composed.add(view)) {
            android.view.TextureView.SurfaceTextureListener listener = ((android.view.TextureView) view).getSurfaceTextureListener();
            if (listener != null)
                listener.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), view.getWidth(), view.getHeight());
        }
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                composeTextures(((android.view.ViewGroup) view).getChildAt(i));
    }

    /** Roots of what is on screen: the top activity's window, then each dialog that shows over it. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        if (top != null) roots.add(top.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        // Pop-up windows (a PopupWindow's decor view) over the top activity.
        if (top != null)
            for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                    top.getSystemService(Context.WINDOW_SERVICE))).getViews())
                if (v.getClass().getName().endsWith("PopupDecorView") && v.isAttachedToWindow()) roots.add(v);
        return roots;
    }

    /** The top activity, then each visible view that has an id or a text, indented by depth. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("activity: ").append(top == null ? "none" : top.getClass().getName()).append('\n');
        for (View root : roots()) {
            if (root != roots().get(0)) sb.append("dialog:\n");
            describe(root, 1, sb);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    private void describe(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (id != null || (text != null && text.length() > 0)) {
            sb.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (text != null && text.length() > 0) sb.append(" \"").append(text).append('"');
            if (!view.isEnabled()) sb.append(" (disabled)");
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, sb);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Taps the view whose id name or text is the given word ("back" presses the back key): a finger down
     * and up at its middle, which goes to whatever the screen shows there (a disabled view takes no tap).
     * A view outside what the window shows is first brought into sight by dragging its list or page.
     */
    public void tap(String what) {
        awaitLoads();
        if (what.equals("back")) {
            back();
            settle();
            return;
        }
        View view = inSight(what);
        log.append("tap: ").append(what).append('\n');
        View took = touch(view, new float[] {0.5f, 0.5f}, 50);
        // Another view at that place takes the finger, as on a device; the log says which.
        if (took == null) log.append("  (no view took the finger)\n");
        else if (!within(took, view) && !within(view, took)) log.append("  (the finger went to ").append(name(took)).append(")\n");
        settle();
    }

    /**
     * The back key goes to the window in front, as on a device: a shown dialog or pop-up takes it first (and
     * is closed by it), else the top activity.
     */
    private void back() {
        List<View> roots = roots();
        View front = null;
        // The front window of the top activity (a dialog left by a closed activity is no longer on the screen).
        for (int i = roots.size() - 1; i >= 0 && front == null; i--) {
            Context context = roots.get(i).getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity))
                context = ((android.content.ContextWrapper) context).getBaseContext();
            if (i == 0 || context == top()) front = roots.get(i);
        }
        if (front == null) return;
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Holds a finger on the view's middle until it counts as a long press. */
    public void longPress(String what) {
        awaitLoads();
        log.append("long press: ").append(what).append('\n');
        touch(inSight(what), new float[] {0.5f, 0.5f}, ViewConfiguration.getLongPressTimeout() + 200);
        settle();
    }

    /** A quick swipe across the view's middle towards left, right, up or down (a pager's next page, a list's fling). */
    public void swipe(String what, String direction) {
        float[] points = switch (direction) {
            case "left" -> new float[] {0.8f, 0.5f, 0.2f, 0.5f};
            case "right" -> new float[] {0.2f, 0.5f, 0.8f, 0.5f};
            case "up" -> new float[] {0.5f, 0.8f, 0.5f, 0.2f};
            case "down" -> new float[] {0.5f, 0.2f, 0.5f, 0.8f};
            default -> throw new IllegalArgumentException("swipe left, right, up or down, not " + direction);
        };
        awaitLoads();
        log.append("swipe: ").append(what).append(' ').append(direction).append('\n');
        touch(view(what), points, 100);
        settle();
    }

    /** A slow drag along the view through the given points (x, y pairs as fractions of its width and height). */
    public void drag(String what, float... points) {
        awaitLoads();
        log.append("drag: ").append(what).append('\n');
        touch(view(what), points, points.length == 2 ? 50 : 400L * (points.length / 2 - 1)); // one point: a quick tap there
        settle();
    }

    /** Taps the field, then types the text in place of what it holds, as the keyboard commits it. */
    public void type(String what, String text) {
        tap(what);
        log.append("type: ").append(text).append('\n');
        InputConnection input = view(what).onCreateInputConnection(new EditorInfo());
        if (input == null) throw new IllegalArgumentException(what + " takes no typing");
        input.beginBatchEdit();
        input.setSelection(0, ((TextView) view(what)).length());
        input.commitText(text, 1);
        input.endBatchEdit();
        settle();
    }

    /** The keyboard's action key in the field (done, search, go ... as the field asks; else Enter). */
    public void enter(String what) {
        EditorInfo info = new EditorInfo();
        InputConnection input = view(what).onCreateInputConnection(info);
        if (input == null) throw new IllegalArgumentException(what + " takes no typing");
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        log.append("enter: ").append(what).append('\n');
        if (action > EditorInfo.IME_ACTION_NONE && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
            input.performEditorAction(action);
        } else {
            input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        settle();
    }

    /**
     * The shown view with that id name or text, the topmost window's first: the first that no other view
     * covers (a finger at its middle reaches it, its clickable parent or child), else the first.
     */
    private View view(String what) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) findViews(roots.get(i), what, found);
        if (found.isEmpty()) throw new IllegalArgumentException("nothing on screen is called " + what);
        for (View view : found) if (reachable(view)) return view;
        return found.get(0);
    }

    /** Whether a finger at the view's middle reaches it (or its clickable parent or child), rather than another view. */
    private static boolean reachable(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View target = touchTarget(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        return target != null && (within(view, target) || within(target, view));
    }

    /**
     * A finger on the screen as the device reports it: down at the first point (fractions of the view's
     * width and height), moved along the others in frames of 16 ms, up at the last; each event goes to
     * the topmost window under it, and the program runs between them. The view that took the finger
     * (the innermost that took the down), or null.
     */
    private View touch(View view, float[] points, long millis) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int last = points.length / 2 - 1, frames = last == 0 ? 1 : (int) Math.max(1, millis / 16); // a still finger moves nothing
        long down = SystemClock.uptimeMillis();
        View took = null;
        // A finger's time runs evenly: while it is down, the screen's frames come at their own times and
        // move no clock (by default each frame an animation asks for moves it on at once, so that a 16 ms
        // step could take half a second and turn a drag into a long press).
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            for (int frame = 0; frame <= frames; frame++) {
                if (frame > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / frames));
                float along = last * (float) frame / frames;
                int from = Math.min((int) along, Math.max(0, last - 1)), to = Math.min(from + 1, last);
                float x = points[2 * from] + (points[2 * to] - points[2 * from]) * (along - from);
                float y = points[2 * from + 1] + (points[2 * to + 1] - points[2 * from + 1]) * (along - from);
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                        frame == 0 ? MotionEvent.ACTION_DOWN : frame == frames ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                        at[0] + x * view.getWidth(), at[1] + y * view.getHeight(), 0);
                event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                ShadowUiAutomation.injectInputEvent(event);
                event.recycle();
                if (frame == 0) took = tookTheFinger();
            }
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
        return took;
    }

    /** The innermost view that took the finger's down, following each window's touch targets. */
    private View tookTheFinger() {
        for (View root : roots()) {
            View view = root;
            Object target;
            while (view instanceof ViewGroup && (target = ReflectionHelpers.getField(view, "mFirstTouchTarget")) != null)
                view = ReflectionHelpers.getField(target, "child");
            if (view != root) return view;
        }
        return null;
    }

    /**
     * The shown view with that name, brought into sight as a user would: while its middle lies outside
     * what its window shows, the list or page that holds it is dragged towards it (at most ten times).
     */
    private View inSight(String what) {
        View view = view(what);
        Rect shown = new Rect();
        for (int i = 0; i < 10; i++) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
            if (view.getGlobalVisibleRect(shown) && shown.contains(x, y)) break;
            View scroller = null;
            for (ViewParent p = view.getParent(); p instanceof View && scroller == null; p = p.getParent()) {
                View v = (View) p;
                if (v.getGlobalVisibleRect(shown) && (y > shown.bottom && v.canScrollVertically(1) || y < shown.top && v.canScrollVertically(-1)
                        || x > shown.right && v.canScrollHorizontally(1) || x < shown.left && v.canScrollHorizontally(-1))) scroller = v;
            }
            if (scroller == null) break;
            // A slow drag over the shown part of it, by at most half its size, held still before the finger lifts (no fling).
            scroller.getLocationInWindow(at);
            boolean vertical = y > shown.bottom || y < shown.top;
            float from = vertical ? shown.exactCenterY() : shown.exactCenterX();
            float by = Math.max(-0.5f, Math.min(0.5f, vertical ? (y - from) / shown.height() : (x - from) / shown.width())) * (vertical ? shown.height() : shown.width());
            float cx = (shown.exactCenterX() - at[0]) / scroller.getWidth(), cy = (shown.exactCenterY() - at[1]) / scroller.getHeight();
            float tx = vertical ? cx : cx - by / scroller.getWidth(), ty = vertical ? cy - by / scroller.getHeight() : cy;
            log.append("scroll: ").append(name(scroller)).append(" (to ").append(what).append(")\n");
            touch(scroller, new float[] {cx, cy, tx, ty, tx, ty}, 800);
            settle();
            view = view(what);
        }
        return view;
    }

    private static String name(View view) {
        String id = idName(view);
        return view.getClass().getSimpleName() + (id == null ? "" : " #" + id);
    }

    private static void findViews(View view, String what, List<View> found) {
        if (!view.isShown()) return;
        if (what.equals(idName(view)) || view instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))
                || view.getContentDescription() != null && what.equalsIgnoreCase(view.getContentDescription().toString())) {
            found.add(view);
            return;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findViews(((ViewGroup) view).getChildAt(i), what, found);
    }

    /** The view that a finger at that point of the screen reaches: the topmost clickable one there, or none. */
    private static View touchTarget(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight())
            return null;
        if (view instanceof ViewGroup)
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View target = touchTarget(((ViewGroup) view).getChildAt(i), x, y);
                if (target != null) return target;
            }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == group) return true;
        return false;
    }

    /** Draws the screen into a PNG; a picture shows only where Robolectric's native graphics loads. */
    public void screenshot(String file) throws IOException {
        List<View> roots = roots();
        if (roots.isEmpty()) return;
        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
