/*
 * Helpers for an ad SDK. They cover hashing (MD5, SHA-1, hex), a Base64-style encoder over a
 * private 64-symbol table, and a hand-written DES-CBC decryptor for server-supplied parameters and
 * postback URLs. They also handle reflection lookups, network and package checks, browser package
 * lists, and tearing down view trees. Every method is static and stateless, and most failures are
 * swallowed and turned into a fallback value such as "", null or false.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdUtils {

    public static String webViewUserAgent;

    // Base64 加密表
    public final static byte[] base64Alphabet = {
            0x30, 0x4b, 0x61, 0x6a, 0x44, 0x37, 0x41, 0x5a, 0x63, 0x46, 0x32, 0x51, 0x6e, 0x50, 0x72, 0x35,
            0x66, 0x77, 0x69, 0x48, 0x52, 0x4e, 0x79, 0x67, 0x6d, 0x75, 0x70, 0x55, 0x54, 0x49, 0x58, 0x78,
            0x36, 0x39, 0x42, 0x57, 0x62, 0x2d, 0x68, 0x4d, 0x43, 0x47, 0x4a, 0x6f, 0x5f, 0x56, 0x38, 0x45,
            0x73, 0x6b, 0x7a, 0x31, 0x59, 0x64, 0x76, 0x4c, 0x33, 0x34, 0x6c, 0x65, 0x74, 0x71, 0x53, 0x4f
    };


    /**
     * 计算 MD5 值
     */
    @SuppressWarnings("deprecation")
    public static String md5(String string) {
        try {
            java.security.MessageDigest algorithm = java.security.MessageDigest.getInstance("MD5");
            algorithm.update(string.getBytes("UTF-8"));
            byte digest[] = algorithm.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) {
                // toHexString drops the leading zero of values below 0x10, so a "0" is added to
                // keep every byte two characters wide.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    buffer.append("0").append(Integer.toHexString(0xFF & digest[i]));
                }
                else {
                    buffer.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

            return buffer.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * Base64加密
     */
    public static String base64Encode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        byte[] original = data.getBytes();
        StringBuilder stringBuilder = new StringBuilder(data);
        // A remainder of 1 runs the loop twice and a remainder of 2 runs it once, so the padded
        // length is always divisible by 3. This also keeps the i + 1 and i + 2 reads below in
        // bounds.
        for (int i = original.length % 3; 0 < i && i < 3; ++i) {
            stringBuilder.append("$");
        }
        data = stringBuilder.toString();

        byte[] dataBytes = data.getBytes();
        byte[] encodeBytes = new byte[4 * (dataBytes.length / 3)];
        int j = 0;
        for (int i = 0; i < dataBytes.length; i += 3, j += 4) {
            // Each 6-bit group, from 0 to 63, indexes the 64-entry table. The high 6 bits of byte
            // 0 come first, then 2+4, 4+2 and the low 6 bits of byte 2.
            encodeBytes[j] = base64Alphabet[(dataBytes[i] & 0xfc) >> 2];
            encodeBytes[j + 1] = base64Alphabet[(dataBytes[i] & 0x03) << 4 | (dataBytes[i + 1] & 0xf0) >> 4];
            encodeBytes[j + 2] = base64Alphabet[(dataBytes[i + 1] & 0x0f) << 2 | (dataBytes[i + 2] & 0xc0) >> 6];
            encodeBytes[j + 3] = base64Alphabet[dataBytes[i + 2] & 0x3f];
        }
        return new String(encodeBytes);
    }

    /**
     * DES 解密
     */
    public static String decryptString(String encryptedString, String desKey, String desIV)
            throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(encryptedString)) {
            return "";
        }

        byte[] encryptedBytes = new byte[encryptedString.length() / 2];
        for (int i = 0; i < encryptedBytes.length; ++i) {
            encryptedBytes[i] = (byte) Integer.parseInt(encryptedString.substring(i * 2, i * 2 + 2), 16);
        }

        // Only the first 8 bytes of the key and IV strings are taken as 64-bit values via
        // readLong.
        long iv = DesHelper.readLong(desIV.getBytes("UTF-8"), 0);
        byte[] key = desKey.getBytes("UTF-8");
        byte[] decryptedBytes = new byte[encryptedBytes.length];
        long keyLong = DesHelper.readLong(key, 0);

        int i = 0;
        while (i < encryptedBytes.length) {
            long encryptedLong = DesHelper.readLong(encryptedBytes, i);
            // The 16 round sub-keys are rebuilt for every block from the same keyLong, so each
            // block uses an identical key schedule.
            long[] subKeyArray = new long[16];
            long pc1m = DesHelper.permute(DesHelper.keyPc1, 64, keyLong);

            // After PC-1 the 56 key bits are split into two 28-bit halves: c takes the low 28 bits
            // and d the high 28.
            int c = (int) (pc1m & 0xfffffffL);
            int d = (int) (pc1m >> 28);

            for (int _i = 0; _i < 16; ++_i) {
                // Each round rotates both 28-bit halves left by 1 or 2 places, as keyShifts
                // dictates. The 0xfffffff mask drops the bit shifted past bit 27, and the right
                // shift wraps it back in at the bottom.
                if (DesHelper.keyShifts[_i] == 1) {
                    d = ((0xfffffff & (d << 1)) | (d >> 27));
                    c = ((0xfffffff & (c << 1)) | (c >> 27));
                }
                else {
                    d = ((0xfffffff & (d << 2)) | (d >> 26));
                    c = ((0xfffffff & (c << 2)) | (c >> 26));
                }

                // The halves are widened without sign extension and rejoined as d in the high and
                // c in the low 28 bits, before PC-2 picks the 48-bit round key.
                long pc1mRe = d & 0x00000000ffffffffL;
                pc1mRe = pc1mRe << 28;
                pc1mRe |= (c & 0x00000000ffffffffL);

                subKeyArray[_i] = DesHelper.permute(DesHelper.keyPc2, 56, pc1mRe);
            }

            long ipEd = DesHelper.permute(DesHelper.initialPerm, 64, encryptedLong);
            int encoderL = (int) (ipEd >> 32);
            int encoderR = (int) (ipEd & 0x00000000ffffffffL);

            // Decryption applies the sub keys in reverse order
            for (int _i = 15; _i >= 0; --_i) {
                int tmpVar = encoderR;
                long key2 = subKeyArray[_i];
                long tmpEr = encoderR & 0x00000000ffffffffL;
                // The 32-bit right half is expanded to 48 bits and mixed with the round key, then
                // fed through the eight S-boxes 6 bits at a time, starting from the lowest group.
                long expansionED = DesHelper.permute(DesHelper.expansion, 32, tmpEr);
                long xorKeyED = expansionED ^ key2;

                int sBoxOut = 0;
                for (int i2 = 0; i2 < 8; ++i2) {
                    byte byteED = (byte) (xorKeyED & 0x3fL);
                    // Remaps the 6-bit group so the middle four bits become the column (bits 0-3)
                    // and the outer two bits become the row (bits 4-5). This gives a flat 0-63
                    // index into a 4x16 box. For 0x23 (binary 100011), the column is 0001 and the
                    // row is 11, giving index 49.
                    int keyED = (((byteED & 0x1e) >> 1)) | ((byteED & 0x20) | (byteED & 0x01) << 4);
                    // The lowest 6 bits belong to the last S-box, so each new 4-bit result enters
                    // at the top while earlier ones shift down. After eight steps S-box 0's output
                    // sits in the highest nibble.
                    sBoxOut = sBoxOut >>> 4 | DesHelper.sBoxes[7 - i2][keyED] << 28;
                    xorKeyED = xorKeyED >> 6;
                }

                long sBoxOutL = sBoxOut & 0x00000000ffffffffL;
                long pPermED = DesHelper.permute(DesHelper.pPerm, 32, sBoxOutL);
                encoderR = (int) pPermED ^ encoderL;
                encoderL = tmpVar;
            }

            // The halves are recombined as R:L, undoing the last round's swap, before the final
            // permutation.
            long outEr = (encoderR & 0x00000000ffffffffL) << 32 | (encoderL & 0x00000000ffffffffL);
            long xorIvEr = DesHelper.permute(DesHelper.finalPerm, 64, outEr) ^ iv;
            // CBC chaining: the next block is XORed with this block's ciphertext, not its
            // plaintext.
            iv = encryptedLong;

            // Writes the 8 plaintext bytes most significant first. The bounds check stops writes
            // past the end when the ciphertext length is not a multiple of 8.
            for (int i3 = i + 8 - 1; i3 >= i; --i3) {
                if (i3 >= decryptedBytes.length) {
                    break;
                }
                decryptedBytes[i3] = (byte) (xorIvEr & 0x00000000000000ffL);
                xorIvEr = xorIvEr >> 8;
            }

            i += 8;

        }

        return new String(decryptedBytes).trim();
    }

    /**
     * Decrypts server-delivered online parameters with this SDK's first fixed DES key and IV pair.
     */
    public static String decryptOnlineParam(String encryptedString)
            throws UnsupportedEncodingException {
        return decryptString(encryptedString, "DESKEY01", "DESIV_01");
    }

    /**
     * Same as decryptOnlineParam but with the second fixed key and IV pair, used for postback
     * URLs.
     */
    public static String decryptPostbackUrl(String encryptedString) throws UnsupportedEncodingException {
        return decryptString(encryptedString, "DESKEY02", "DESIV_02");
    }

    public static boolean isSupported() {
        return true;
    }


    /**
     * 是否为 http 地址
     */
    public static boolean isHttpUrl(String url) {
        // Any non-empty string starting with "http" passes, which covers https as well.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            return true;
        }
        return false;
    }


    /**
     * Converts dp to pixels by density and rounds to the nearest pixel. For dp 2 at density 2.75,
     * 5.5 + 0.5 gives 6.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns false unless the SDK's network permission check passes and both INTERNET and
     * ACCESS_NETWORK_STATE are granted. Only then does it ask the ConnectivityManager, and a
     * network still in the middle of connecting also counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (!NetworkUtils.hasNetworkPermission(context)) {
            return false;
        }
        if (!(PermissionUtils.checkPermissions(context, new String[]{"android.permission.INTERNET"})
                && PermissionUtils.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE"))) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the message on the first line and then one line per frame. Each frame's class name
     * and line number are appended with no separator, so they run into the start of the next
     * frame's line.
     */
    public static String stackTraceToString(Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        StringBuilder s = new StringBuilder("");
        s.append(e.getMessage()).append('\n');
        for (StackTraceElement traceElement : trace) {
            s.append(traceElement.toString()).append('\n');
            s.append(traceElement.getClassName());
            s.append(traceElement.getLineNumber());
        }
        return s.toString();
    }

    /**
     * Any exception from the call is swallowed, so a null result can mean either failure or a
     * method that returned null.
     */
    public static Object invokeSafely(Object object, Method method, Object[] params) {
        try {
            return method.invoke(object, params);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hashes the platform-default encoding of str into 40 lowercase hex characters. Unlike md5, it
     * returns null when the algorithm is missing.
     */
    public static String sha1(String str) {
        String result = null;
        byte[] bytes = str.getBytes();
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(bytes);
            byte[] s = sha1.digest();
            result = "";
            for (int i = 0; i < s.length; i++) {
                String tmp = Integer.toHexString(0xff & s[i]);
                if (tmp.length() == 1) {
                    result += "0";
                }
                result += tmp;
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                buffer.append('0');
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    /**
     * getMethod finds only public methods, including inherited ones. Returns null instead of
     * throwing when no match exists.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Returns null if either the class cannot be loaded or the method is absent.
     */
    public static Method findMethodByName(String className, String methodName, Class<?>[] parameterTypes) {
        try {
            return findMethod(Class.forName(className), methodName, parameterTypes);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Any Throwable during loading, such as a linkage error, counts as absent. The trace is
     * printed instead of propagated.
     */
    public static boolean classExists(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }

        Class<?> clazz = null;
        try {
            clazz = !TextUtils.isEmpty(className) ? Class.forName(className) : null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return clazz != null;
    }

    /**
     * Returns "" if the settings lookup throws.
     */
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isIdMatch(String ad, String id) {
        if (TextUtils.isEmpty(id)) {
            return true;
        }

        if (TextUtils.isEmpty(ad)) {
            return false;
        }

        String adId = null;
        try {
            adId = Uri.parse(ad).getQueryParameter("id");
        } catch (Exception e) {
        }
        return TextUtils.equals(adId, id);
    }

    /**
     * Uses the configured JSON array of package names when it parses and is non-empty. An empty
     * array, a parse failure or a missing config falls back to the built-in list.
     */
    public static List<String> getBrowserPackages(Context context) {
        List<String> packages = new ArrayList<String>();
        String packagelist = NetworkUtils.getBrowserConfig(context);
        boolean success = false;
        if (!TextUtils.isEmpty(packagelist)) {
            try {
                JSONArray packageArray = new JSONArray(packagelist);
                if (packageArray.length() > 0) {
                    for (int i = 0; i < packageArray.length(); i++) {
                        packages.add(packageArray.optString(i));
                    }
                    success = true;
                }
            } catch (JSONException e) {
                success = false;
            }
        }
        if (!success) {
            packages.add("com.android.chrome");
            packages.add("com.UCMobile");
            packages.add("com.UCMobile.intl");
            packages.add("com.uc.browser.en");
            packages.add("com.opera.browser");
            packages.add("com.opera.mini.native");
            packages.add("org.mozilla.firefox");
            packages.add("org.mozilla.firefox_beta");
            packages.add("cn.mozilla.firefox");
            packages.add("com.tencent.mtt.intl");
            packages.add("com.tencent.mtt");
            packages.add("com.qihoo.browser");
            packages.add("com.ksmobile.cb");
            packages.add("sogou.mobile.explorer");
            packages.add("mobi.mgeek.TunnyBrowser");
        }
        return packages;
    }

    /**
     * Builds a fresh list on each call, so callers may change it freely.
     */
    public static List<String> getBlockedBrowserPackages() {
        List<String> packages = new ArrayList<>();
        packages.add("com.opera.mini.native");
        packages.add("com.opera.browser.beta");
        packages.add("com.opera.android");
        packages.add("com.ume.browser.cust");
        packages.add("com.ume.browser.international");
        packages.add("com.ume.browser.euas");
        packages.add("com.ume.browser.oemtn");
        return packages;
    }

    /**
     * Rejects zero and negative sids with IllegalArgumentException.
     */
    public static void requireValidSid(int sid) {
        if (sid <= 0) {
            throw new IllegalArgumentException("your sid(" + sid + ") is invalid, Please check it ");
        }
    }

    /**
     * Detects the Facebook Audience Network SDK only by whether its native ad class can be loaded.
     */
    public static boolean isFacebookAdsAvailable() {
        return AdUtils.classExists("com.facebook.ads.NativeAd");
    }

    /**
     * Releases the whole content view tree. Below Jelly Bean it also drops the decor view's
     * background. Any Throwable is ignored, so a partial teardown fails silently.
     */
    public static void clearActivityViews(Activity activity) {
        try {
            if (activity != null) {
                AdUtils.releaseView(activity.findViewById(android.R.id.content));
                View view = activity.getWindow().getDecorView();
                if (view != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackgroundDrawable(null);
                    }

                }

            }
        } catch (Throwable localThrowable) {

        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager pkgManager = context.getPackageManager();
            Intent intent = pkgManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // NEW_TASK is needed because the context need not be an Activity. Does nothing
                // when the package has no launch intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isPackageInstalled(Context context, String target) {
        // Calls are serialised on the class lock. getPackageInfo throws for an unknown package,
        // which lands in the catch and returns false.
        synchronized (AdUtils.class) {
            try {
                PackageManager pkgManager = context.getPackageManager();
                if (pkgManager != null) {
                    pkgManager.getPackageInfo(target, 0);
                }
                return true;
            } catch (Exception e) {
            }
            return false;
        }

    }

    public static void applyEditor(SharedPreferences.Editor cached) {
        // apply() writes in the background and does not report success, unlike commit().
        cached.apply();
    }

    /**
     * Recursively strips a view: it clears the parent link by reflection, hides the view, drops
     * its drawing cache, background, animation and listeners, then empties child groups bottom-up.
     * Each phase swallows its own exceptions, so a failure in one does not stop the other.
     */
    public static void releaseView(View v) {
        if (v == null) {return;}
        try {
            Field localField = View.class.getDeclaredField("mParent");
            localField.setAccessible(true);
            localField.set(v, null);
        }
        catch (SecurityException e) {
        }
        catch (IllegalArgumentException e) {
        }
        catch (IllegalAccessException e) {
        }
        catch (NoSuchFieldException e) {
        }
        catch (NullPointerException e) {
        }

        try {
            v.setVisibility(View.GONE);
            v.destroyDrawingCache();
            if (v.getBackground() != null) {
                v.setBackgroundDrawable(null);
            }
            v.setAnimation(null);
            v.setOnFocusChangeListener(null);
            v.setOnKeyListener(null);
            v.setOnLongClickListener(null);
            v.setOnTouchListener(null);
            // AdapterView.setOnClickListener throws at runtime, so adapter views are skipped here
            // and cleared through their item listeners instead.
            if (!(v instanceof AdapterView)) {
                v.setOnClickListener(null);
            }
            if (v instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) v;
                av.setAdapter(null);
                av.setAnimation(null);
                av.setOnItemClickListener(null);
                av.setOnItemSelectedListener(null);
                av.setOnItemLongClickListener(null);
            }
            else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // Children are released first and removed only after the loop. The count is read
                // before any removal.
                final int count = vg.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View child = vg.getChildAt(i);
                    if (child != null) {
                        releaseView(child);
                    }
                }
                vg.removeAllViews();
            }
        }
        catch (Exception e) {
        }
    }


    /**
     * Applies the ad's own user agent and Accept-Language when present. X-Requested-With is always
     * sent with an empty value. adData must not be null.
     */
    public static void loadWebUrl(WebView webView, String url, AdItem adData) {
        if (!TextUtils.isEmpty(adData.userAgent)) {
            webView.getSettings().setUserAgentString(adData.userAgent);
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Requested-With", "");
        if (!TextUtils.isEmpty(adData.acceptLanguage)) {
            headers.put("Accept-Language", adData.acceptLanguage);
        }

        webView.loadUrl(url, headers);
    }

    public static boolean targetsOreoOrLater(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        if (ai == null) {
            return false;
        }
        // True only when both the running device and the app's targetSdkVersion are at API 26 or
        // above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ai.targetSdkVersion >= Build.VERSION_CODES.O;
    }
}
