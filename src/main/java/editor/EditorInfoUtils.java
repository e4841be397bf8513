/*
 * Sets EditorInfo.contentMimeTypes, the MIME types accepted for committed content, directly.
 */
package editor;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoUtils {
    public static void setContentMimeTypes(EditorInfo editorInfo,
            String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
