/*
 * Builds the Intent for picking visual media and reads the chosen Uri back. createIntent tries
 * four options in order: the platform picker when isPhotoPickerSupported is true, an explicit
 * intent to a resolved fallback system activity, an explicit intent to a resolved photo-picker
 * system activity, or a generic intent. Every branch sets the type from getMimeTypeOf. Companion
 * holds the resolution helpers and the version check, and the static isPhotoPickerSupported
 * delegates to it. parseResult returns the data Uri, or else the first clip-data Uri.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;

import apkmanager.stringen.v1.He72594ad;

import kotlin.NoWhenBranchMatchedException;

public class PickVisualMediaContract extends ResultContract<VisualMediaRequest, Uri> {
    public static final Companion Companion = new Companion(null);

    /**
     * Marker only; getMimeTypeOf branches on the concrete implementing class.
     */
    public interface MediaType {}

    public static final class AnyMediaType implements MediaType {
        public static final AnyMediaType INSTANCE = new AnyMediaType();
    }

    public static final class ImageOnlyType implements MediaType {
        public static final ImageOnlyType INSTANCE = new ImageOnlyType();
    }

    public static final class VideoOnlyType implements MediaType {
        public static final VideoOnlyType INSTANCE = new VideoOnlyType();
    }

    public static final class SingleMimeType implements MediaType {
        /**
         * Public and mutable; getMimeTypeOf returns it as-is, null included.
         */
        public String mimeType;

        public final String getMimeType() {
            return mimeType;
        }
    }

    public static final class Companion {
        public Companion() {}

        /**
         * The marker argument is ignored; this just delegates to the no-argument constructor.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final ResolveInfo resolvePhotoPickerActivity(Context context) {
            PackageManager packageManager = context.getPackageManager();
            Intent photoPickerIntent = new Intent(He72594ad._se_v1("").intern());
            // MATCH_DEFAULT_ONLY limits matches to activities accepting CATEGORY_DEFAULT, and
            // MATCH_SYSTEM_ONLY limits them to system-image apps; the call returns null when
            // nothing matches.
            return packageManager.resolveActivity(photoPickerIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
        }

        public final ResolveInfo resolvePhotoPickerFallback(Context context) {
            PackageManager packageManager = context.getPackageManager();
            Intent fallbackIntent = new Intent(He72594ad._se_v1("").intern());
            return packageManager.resolveActivity(fallbackIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
        }

        public final String getMimeTypeOf(MediaType mediaType) {
            // Image-only and video-only map to fixed strings, SingleMimeType to its own value, and
            // AnyMediaType to null. Any other MediaType implementation throws
            // NoWhenBranchMatchedException.
            if (mediaType instanceof ImageOnlyType) {
                return He72594ad._se_v1("").intern();
            } else if (mediaType instanceof VideoOnlyType) {
                return He72594ad._se_v1("").intern();
            } else if (mediaType instanceof SingleMimeType) {
                return ((SingleMimeType) mediaType).getMimeType();
            } else if (mediaType instanceof AnyMediaType) {
                return null;
            }
            throw new NoWhenBranchMatchedException();
        }

        public final boolean hasPhotoPickerActivity(Context context) {
            return resolvePhotoPickerActivity(context) != null;
        }

        public final boolean hasFallbackPickerActivity(Context context) {
            return resolvePhotoPickerFallback(context) != null;
        }

        @SuppressLint({"ClassVerificationFailure", "NewApi"})
        public final boolean isPhotoPickerSupported() {
            // True on API 33 and up, or on API 30 to 32 with R extension version at least 2. For
            // example, an API 31 device at extension 1 gets false. The R check short-circuits
            // before getExtensionVersion, which exists only from R.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2);
        }
    }

    @SuppressLint({"ClassVerificationFailure", "NewApi"})
    public static final boolean isPhotoPickerSupported() {
        return Companion.isPhotoPickerSupported();
    }

    @Override
    public Intent createIntent(Context context, VisualMediaRequest input) {
        final Intent intent;
        if (Companion.isPhotoPickerSupported()) {
            intent = new Intent(He72594ad._se_v1("").intern());
            intent.setType(Companion.getMimeTypeOf(input.getMediaType()));
        } else if (Companion.hasFallbackPickerActivity(context)) {
            // Explicit intent to the resolved activity
            ResolveInfo resolved = Companion.resolvePhotoPickerFallback(context);
            // hasFallbackPickerActivity and this line resolve separately, so the result can differ
            // between the calls; a null here throws instead of building an intent.
            if (resolved == null) {
                throw new IllegalStateException(He72594ad._se_v1("").intern());
            }
            String packageName = resolved.activityInfo.applicationInfo.packageName;
            String className = resolved.activityInfo.name;
            intent = new Intent(He72594ad._se_v1("").intern());
            // Makes the intent explicit by targeting the package and class of the resolved
            // activity.
            intent.setClassName(packageName, className);
            intent.setType(Companion.getMimeTypeOf(input.getMediaType()));
        } else if (Companion.hasPhotoPickerActivity(context)) {
            // Same pattern as the fallback branch, but for the photo-picker action.
            ResolveInfo resolved = Companion.resolvePhotoPickerActivity(context);
            if (resolved == null) {
                throw new IllegalStateException(He72594ad._se_v1("").intern());
            }
            String packageName = resolved.activityInfo.applicationInfo.packageName;
            String className = resolved.activityInfo.name;
            intent = new Intent(He72594ad._se_v1("").intern());
            intent.setClassName(packageName, className);
            intent.setType(Companion.getMimeTypeOf(input.getMediaType()));
        } else {
            intent = new Intent(He72594ad._se_v1("").intern());
            intent.setType(Companion.getMimeTypeOf(input.getMediaType()));
            // A null type comes from AnyMediaType; a broader type is set and the two accepted MIME
            // types are passed as a string-array extra.
            if (intent.getType() == null) {
                intent.setType(He72594ad._se_v1("").intern());
                String[] intentMimeTypes = {
                    He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern()
                };
                intent.putExtra(He72594ad._se_v1("").intern(), intentMimeTypes);
            }
        }
        return intent;
    }

    @Override
    public final ResultContract.SynchronousResult<Uri> getSynchronousResult(
        Context context,
        VisualMediaRequest input
    ) {
        // Returns null: this contract offers no result that skips launching the activity.
        return null;
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        boolean resultOk = resultCode == Activity.RESULT_OK;
        // Any result code other than RESULT_OK yields null, whatever the intent holds.
        Intent validIntent = resultOk ? intent : null;
        Uri uri = null;
        if (validIntent != null) {
            uri = validIntent.getData();
            if (uri == null) {
                // Used only when getData is null; firstOrNull gives null when the clip data has no
                // Uris.
                uri = ClipDataUtils.firstOrNull(IntentClipData.Companion.getClipDataUris(validIntent));
            }
        }
        return uri;
    }
}
