/*
 * Maps bracketed face tags to drawables and turns text into spannables in which each known tag is
 * drawn as a 20dp image. A regex finds every bracketed run that has no nested brackets. Only runs
 * that are keys of the store are drawn or counted, so unknown tags stay plain text. The store is
 * static shared state, built once under the class lock.
 */
package com.raltarel.customer.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dormelia.jindashi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Faces travel as text tags such as "[微笑]"; on screen each known tag is drawn as its image.
 */
public class FaceUtils {
    /**
     * Matches a '[' followed by one or more characters that are neither bracket, then ']'; in
     * "a[[b]" the match is "[b]".
     */
    private static final Pattern FACE_TAG = Pattern.compile("\\[[^\\[\\]]+\\]");
    /**
     * NAMES and FACES are parallel arrays: the name at index i is drawn with the drawable at index
     * i, so both must keep the same length and order.
     */
    private static final String[] NAMES = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐"};
    private static final int[] FACES = {R.drawable.face_01, R.drawable.face_02, R.drawable.face_03, R.drawable.face_04,
            R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08, R.drawable.face_09,
            R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13, R.drawable.face_14,
            R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18, R.drawable.face_19,
            R.drawable.face_20};
    private static Map<String, Integer> faceStore;

    /** Tag to drawable, in picker order. */
    public static synchronized Map<String, Integer> getFaceStore() {
        // Built on first use; the synchronized method makes concurrent first calls build it only
        // once.
        if (faceStore == null) {
            Map<String, Integer> store = new LinkedHashMap<String, Integer>();
            for (int i = 0; i < NAMES.length; i++) {
                store.put("[" + NAMES[i] + "]", FACES[i]);
            }
            // Read-only, so callers cannot change the shared map.
            faceStore = Collections.unmodifiableMap(store);
        }
        return faceStore;
    }

    /**
     * Returns true as soon as one matched tag is in the store; null text, or text whose tags are
     * all unknown, gives false.
     */
    public static boolean containsFace(String text) {
        if (text == null) {
            return false;
        }
        Matcher m = FACE_TAG.matcher(text);
        while (m.find()) {
            if (getFaceStore().containsKey(m.group())) {
                return true;
            }
        }
        return false;
    }

    /** The text with every known face tag drawn as its image. */
    public static SpannableString toSpannable(Context context, String text) {
        // Null text gives an empty spannable instead of failing.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher m = FACE_TAG.matcher(spannable);
        while (m.find()) {
            Integer res = getFaceStore().get(m.group());
            if (res != null) {
                spannable.setSpan(faceSpan(context, res), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** The tag of the face at position in faces, drawn as its image. */
    public static SpannableString toSpannable(Context context, Map<String, Integer> faces, int position) {
        // The entries are copied into a list so they can be indexed by position, and with a
        // LinkedHashMap this follows insertion order. A position outside the map throws
        // IndexOutOfBoundsException.
        Map.Entry<String, Integer> face = new ArrayList<Map.Entry<String, Integer>>(faces.entrySet()).get(position);
        SpannableString spannable = new SpannableString(face.getKey());
        spannable.setSpan(faceSpan(context, face.getValue()), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static ImageSpan faceSpan(Context context, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        // Converts 20dp to pixels: at density 2.0 the image is 40 by 40 pixels.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
