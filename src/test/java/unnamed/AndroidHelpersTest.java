/*
 * Exercises a set of Android helper classes under Robolectric shadows. The areas covered are the
 * task stack builder and the visual media picker contract, tint mode parsing and drawable helpers,
 * audio focus requests, and the callback store over shared preferences. It also covers JPEG export
 * through a Flutter MethodChannel.Result, MIME type lookup, file name and byte reading for cached
 * files, and main-looper handler creation. Each test builds its inputs through the shadows
 * (package manager activities, MIME mappings, files in the cache directory) before calling the
 * helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Android helpers. */
@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity with the shadow package manager, with its declared parent name, so the
     * task stack builder can look the parent chain up.
     */
    private void addActivity(String name, String parent) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = context.getPackageName();
        info.name = name;
        info.parentActivityName = parent;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void taskStackIsBuiltFromTheDeclaredParents() {
        // Declared chain: app.Detail's parent is app.List, whose parent is app.Home, which has
        // none.
        addActivity("app.Home", null);
        addActivity("app.List", "app.Home");
        addActivity("app.Detail", "app.List");
        Intent detail = new Intent().setClassName(context, "app.Detail");
        // addParentChain walks the parents of app.Detail, and addIntent appends the detail intent
        // itself after them.
        TaskStackBuilder builder = TaskStackBuilder.create(context)
                .addParentChain(new ComponentName(context, "app.Detail")).addIntent(detail);
        List<String> names = new ArrayList<>();
        for (Intent i : builder.mIntents) names.add(i.getComponent().getClassName());
        // The expected order is root first: Home, List, then Detail.
        assertEquals(Arrays.asList("app.Home", "app.List", "app.Detail"), names);
        builder.startActivities();
        // Only the first started activity is checked, and only that one exists.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(first);
    }

    @Test
    public void pickerIntentAndItsResult() {
        PickVisualMediaContract contract = new PickVisualMediaContract();
        // Robolectric's SDK level must count as supporting the system photo picker for this to
        // hold.
        assertTrue(PickVisualMediaContract.isPhotoPickerSupported());
        Intent intent = contract.createIntent(context,
                new VisualMediaRequest(PickVisualMediaContract.ImageOnlyType.INSTANCE));
        assertNotNull(intent);
        Uri a = Uri.parse("content://media/1");
        Intent clip = new Intent();
        clip.setClipData(ClipData.newRawUri("picked", a));
        // With RESULT_OK the URI is taken from the clip data, or failing that from the intent's
        // data.
        assertEquals(a, contract.parseResult(Activity.RESULT_OK, clip));
        assertEquals(a, contract.parseResult(Activity.RESULT_OK, new Intent().setData(a)));
        // A cancelled result yields null even when a URI is present, and an OK result with no URI
        // also yields null.
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, clip));
        assertNull(contract.parseResult(Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void drawableAndAudioHelpers() {
        // Tint mode codes 5 and 16 map to SRC_IN and ADD; code 1 is not mapped, so the supplied
        // default DST comes back.
        assertEquals(PorterDuff.Mode.SRC_IN, DrawableUtils.parseTintMode(5, null));
        assertEquals(PorterDuff.Mode.ADD, DrawableUtils.parseTintMode(16, null));
        assertEquals(PorterDuff.Mode.DST, DrawableUtils.parseTintMode(1, PorterDuff.Mode.DST));
        ColorDrawable drawable = new ColorDrawable(0xff00ff00);
        int[] state = {android.R.attr.state_pressed};
        drawable.setState(state);
        // Refreshing must leave the pressed state that was set before it unchanged.
        DrawableUtils.refreshDrawableState(drawable);
        assertTrue(Arrays.equals(state, drawable.getState()));
        assertNotNull(DrawableUtils.getOpticalBounds(drawable));

        AudioManager.OnAudioFocusChangeListener listener = change -> { };
        // The listener ignores changes; the test only checks that the focus gain and usage passed
        // in end up in the request.
        AudioFocusRequest request = new AudioFocusHelper().buildFocusRequest(listener,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.getFocusGain());
        assertEquals(AudioAttributes.USAGE_MEDIA, request.getAudioAttributes().getUsage());
    }

    @Test
    public void callbackIsStoredAndReadBack() {
        CallbackStore store = new CallbackStore(context);
        // Before anything is saved the id reads as -1.
        assertEquals(Long.valueOf(-1L), store.getCallbackId());
        store.saveCallback(7L, 9L);
        // handle and id keys are hidden strings, both "" at run time: the last write wins
        assertEquals(Long.valueOf(9L), store.getCallbackId());
        assertEquals(Long.valueOf(9L), store.getCallbackHandle());
        // Even with a handle of 9 stored, getCallbackInformation returns null in this environment.
        assertNull(store.getCallbackInformation());
    }

    /**
     * Records what a MethodChannel result receives: the success value, or the error code, with
     * notImplemented recorded as the error "notImplemented".
     */
    static class Captured implements MethodChannel.Result {
        Object value;
        String error;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            error = code;
        }

        @Override
        public void notImplemented() {
            error = "notImplemented";
        }
    }

    @Test
    public void imageIsSentAsJpegBytesOrSavedForDart() throws Exception {
        // An 8×8 ARGB bitmap is written as PNG so the exporter has a real image to decode.
        File image = new File(context.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The exporter is rooted at the cache directory, so sendJpeg below takes just the file
        // name.
        ImageExporter exporter = new ImageExporter(context.getCacheDir().getPath());
        Captured sent = new Captured();
        exporter.sendJpeg("photo.png", 80, 0, sent);
        // sendJpeg must deliver the encoded image as a List whose elements are Byte objects.
        assertTrue(sent.value instanceof List);
        assertTrue(((List<?>) sent.value).get(0) instanceof Byte);

        Captured saved = new Captured();
        // saveJpeg takes a full path and reports the saved file's path; the name "photo" shows the
        // ".png" extension was dropped.
        exporter.saveJpeg(context, image.getPath(), 80, 0, saved);
        File out = new File((String) saved.value);
        assertEquals("photo", out.getName());
        assertTrue(out.length() > 0);
        // a name without extension, under a folder with a dot, is kept whole; a relative path saves too
        File plain = new File(context.getCacheDir(), "shots.d/plain");
        plain.getParentFile().mkdirs();
        assertTrue(image.renameTo(plain));
        exporter.saveJpeg(context, plain.getPath(), 80, 0, saved);
        assertEquals("plain", new File((String) saved.value).getName());
        // The relative form of the same path must also save under the name "plain".
        exporter.saveJpeg(context, "shots.d/plain", 80, 0, saved);
        assertEquals("plain", new File((String) saved.value).getName());

        Captured missing = new Captured();
        // A missing file must produce the error code "decode" on the result; an IOException, if
        // also thrown, is swallowed so only that code is checked.
        try {
            exporter.sendJpeg("none.png", 80, 0, missing);
        } catch (java.io.IOException expected) {
        }
        assertEquals("decode", missing.error);
    }

    @Test
    public void mimeTypesForExtensions() {
        // Only "pdf" gets a mapping in the shadow MimeTypeMap.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        String[] types = UriPathUtils.getMimeTypes(new ArrayList<>(Arrays.asList("pdf", "nosuch")));
        // "nosuch" has no mapping and is left out, so one type remains.
        assertEquals(Arrays.asList("application/pdf"), Arrays.asList(types));
        // An empty extension list gives null rather than an empty array.
        assertNull(UriPathUtils.getMimeTypes(new ArrayList<>()));
    }

    @Test
    public void cachedFileNameAndBytes() throws Exception {
        File file = new File(context.getCacheDir(), "doc.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        // For a file URI the name returned is the file's own name.
        assertEquals("doc.txt", UriPathUtils.queryFileName(Uri.fromFile(file), context));
        CachedFileResult.CachedFileBuilder builder = new CachedFileResult.CachedFileBuilder();
        // readFileInto fills the builder's bytes; the name is added afterwards before build.
        UriPathUtils.readFileInto(file, builder);
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, builder.setName("doc.txt").build().bytes));
        // The handler created for the main looper with false must be bound to that looper.
        assertEquals(android.os.Looper.getMainLooper(),
                MainThreadHandler.createHandler(android.os.Looper.getMainLooper(), false).getLooper());
    }
}
