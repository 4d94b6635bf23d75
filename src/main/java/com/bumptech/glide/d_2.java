/*
 * One class implements many unrelated interfaces, and the final int kind picks the branch in the
 * methods that switch on it; the other methods ignore it. The methods fall into groups: collection
 * construction, fade and fit math that returns FadeResult and FitResult values or trims RectF
 * bounds, dex and path-element helpers that delegate to DexPatcher, DexPathPatcher and zzbk,
 * null-argument checks for the ErrorReporter callbacks, header.payload signature checks, and
 * executor factories that all go through zac. kind is the only state and never changes.
 */
package com.bumptech.glide;

import android.graphics.RectF;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.q_2;
import androidx.databinding.r_2;
import androidx.databinding.w_2;

import com.google.android.gms.common.internal.zas;
import com.google.android.gms.internal.ads_identifier.zzh;
import com.google.android.gms.internal.base.zaq;
import com.google.android.gms.internal.cast.n1_2;
import com.google.android.gms.internal.common.zze;
import com.google.android.gms.internal.firebase_messaging.zzf;
import com.google.android.gms.stats.zzd;
import com.google.android.play.core.splitinstall.internal.zzan;
import com.google.android.play.core.splitinstall.internal.zzar;
import com.google.android.play.core.splitinstall.internal.zzax;
import com.google.android.play.core.splitinstall.internal.zzbk;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import core.Callback;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;

import menu.MenuItemLaunchBlock;

import org.junit.internal.management.RuntimeMXBean;

import platformtransition.ColorMath;
import platformtransition.PlatformFadeEvaluator;
import platformtransition.PlatformFitEvaluator;

import transition.FadeEvaluator;
import transition.FadeResult;
import transition.FitEvaluator;
import transition.FitResult;
import transition.MathUtils;

import app.util.DexPatcher;
import app.util.DexPathPatcher;

public final class d_2 implements e, c_2, Callback, zas, zzax, zzan, zzar, zzh, zaq, zze, zzf,
    RuntimeMXBean, ObjectConstructor, FadeEvaluator, FitEvaluator, ErrorReporter, zzd, PlatformFadeEvaluator, PlatformFitEvaluator {
    /**
     * The switching methods test these values: 1 in m, 16, 17 and 18 in construct, 21 in
     * evaluateFade, and 26 in evaluatePlatformFade; any other value takes the default branch.
     */
    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void zza(ClassLoader loader, Set files) {
        // The new instance has kind 6, which matches no case label, so every switching method on
        // it takes its default branch.
        DexPatcher.patchDexFiles(loader, files, new d_2(6));
    }

    @Override
    public void reportCannotInferVisibility(CallableMemberDescriptor descriptor) {
        if (descriptor == null) {
            throwNullArgument(2);
            // This line is never reached because throwNullArgument always throws; it only ends the
            // branch under Java's reachability rules.
            throw null;
        }
    }

    @Override
    public Object[] zza(Object target, List files, File directory, List extra) {
        // Only target and files are used, and directory and extra are ignored; a result that is
        // not an Object[] raises ClassCastException.
        return (Object[]) zzbk.zzd(
            target, "makePathElements", Object[].class, List.class, files
        );
    }

    @Override
    public void reportIncompleteHierarchy(ClassDescriptor descriptor, List unresolvedSuperClasses) {
        // descriptor is checked before unresolvedSuperClasses, so when both are null the message
        // names descriptor. When both are present, the call does nothing.
        if (descriptor == null) {
            throwNullArgument(0);
            throw null;
        }
        if (unresolvedSuperClasses == null) {
            throwNullArgument(1);
            throw null;
        }
    }

    @Override
    public boolean zza(Object target, File first, File second) {
        // Ignores all three arguments and reports true for every input.
        return true;
    }

    // Throws the error for a null @NotNull argument of the ErrorReporter methods.
    public static void throwNullArgument(int index) {
        // Example: index 0 names descriptor of reportIncompleteHierarchy, index 1 names
        // unresolvedSuperClasses of reportIncompleteHierarchy, and index 2 names descriptor of
        // reportCannotInferVisibility.
        Object[] details = new Object[3];
        if (index != 1) {
            details[0] = "descriptor";
        } else {
            details[0] = "unresolvedSuperClasses";
        }
        details[1] = "kotlin/reflect/jvm/internal/impl/serialization/deserialization/ErrorReporter$1";
        if (index != 2) {
            details[2] = "reportIncompleteHierarchy";
        } else {
            details[2] = "reportCannotInferVisibility";
        }
        IllegalArgumentException exception = new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", details));
        throw exception;
    }


    public static boolean verifySignature(String algorithm, PublicKey key, String header, String payload, byte[] signature) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // The signed input is the UTF-8 bytes of header, one '.' byte, then payload, fed in order
        // without building a joined string. A null header or payload throws NullPointerException
        // before any check.
        Charset charset = StandardCharsets.UTF_8;
        byte[] headerBytes = header.getBytes(charset);
        byte[] payloadBytes = payload.getBytes(charset);

        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(key);

        verifier.update(headerBytes);
        verifier.update((byte) '.');
        verifier.update(payloadBytes);

        return verifier.verify(signature);
    }

    public static boolean verifyHmac(String algorithm, byte[] secret, String header, String payload, byte[] expected) throws InvalidKeyException, NoSuchAlgorithmException {
        // Uses the same header.payload input as verifySignature, with a shared secret instead of a
        // key pair. The algorithm name selects the Mac and also tags the key.
        Charset charset = StandardCharsets.UTF_8;
        byte[] headerBytes = header.getBytes(charset);
        byte[] payloadBytes = payload.getBytes(charset);

        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(secret, algorithm));

        mac.update(headerBytes);
        mac.update((byte) '.');

        byte[] signature = mac.doFinal(payloadBytes);

        // isEqual returns false when the lengths differ and does not stop at the first differing
        // byte.
        return MessageDigest.isEqual(signature, expected);
    }

    public static boolean injectPathElements(ClassLoader loader, File dex, File extractedDex, boolean force) {
        // Forwards the four arguments unchanged. The literal "path" and two new
        // MenuItemLaunchBlock objects built with 5 and 6 are the same on every call.
        return DexPathPatcher.patchPathElements(loader, dex, extractedDex, force, new MenuItemLaunchBlock(5), "path", new MenuItemLaunchBlock(6));
    }

    // Selects which variant the shared interface methods produce.
    public final int kind;

    @Override
    public Object construct() {
        // Example: kind 16 gives a TreeMap, 17 a LinkedTreeMap and 18 a LinkedHashSet, while kind
        // 6 or any other value gives an ArrayList, so construct never returns null.
        switch(this.kind) {
            case 16: {
                return new TreeMap();
            }
            case 17: {
                return new LinkedTreeMap();
            }
            case 18: {
                return new LinkedHashSet();
            }
            default: {
                return new ArrayList();
            }
        }
    }

    @Override
    public void maskHeight(RectF bounds, float fraction, FitResult result) {
        // Only the bottom edge moves. Example: with heights 100 and 60 and fraction 0.5, the
        // bottom rises by 20. Because of abs, the order of start and end does not matter.
        bounds.bottom -= (Math.abs(result.endHeight - result.startHeight) * fraction);
    }

    @Override
    public FadeResult evaluateFade(float fraction, float startFraction, float endFraction) {
        // Kind 21 fixes the start alpha at 0xFF, varies only the end alpha and marks the result
        // true. Other kinds vary both alphas over the same range, the start with bounds 0xFF then
        // 0 and the end with 0 then 0xFF, and mark it false.
        switch(this.kind) {
            case 21: {
                int endAlpha = MathUtils.lerpInt(0, startFraction, endFraction, 0xFF, fraction);
                return new FadeResult(0xFF, endAlpha, true);
            }
            default: {
                int startAlpha = MathUtils.lerpInt(0xFF, startFraction, endFraction, 0, fraction);
                return new FadeResult(startAlpha, MathUtils.lerpInt(0, startFraction, endFraction, 0xFF, fraction), false);
            }
        }
    }

    @Override
    public void maskWidth(RectF bounds, float fraction, FitResult result) {
        // The width gap is split over both sides, so the rect shrinks about its centre. Example:
        // widths 100 and 60 at fraction 0.5 give a half gap of 20, so left moves +10 and right
        // -10.
        float halfDifference = Math.abs(result.endWidth - result.startWidth) / 2f;
        bounds.left += halfDifference * fraction;
        bounds.right -= halfDifference * fraction;
    }

    @Override
    public List getInputArguments() {
        return Collections.emptyList();
    }

    @Override
    public FitResult evaluatePlatformFit(float fraction, float startFraction, float endFraction, float startWidth, float startHeight, float endWidth, float endHeight) {
        // Height is the shared dimension. Example: start height 100, end 200 and an interpolated
        // 150 give scales 1.5 and 0.75, so the widths are scaled by those factors and both heights
        // are 150. A zero height gives an infinite or NaN scale rather than an exception.
        float height = ColorMath.lerpFloat(startHeight, endHeight, startFraction, endFraction, fraction, true);
        float startScale = height / startHeight;
        float endScale = height / endHeight;
        return new FitResult(startScale, endScale, startWidth * startScale, height, endWidth * endScale, height);
    }

    @Override
    public boolean isStartTaller(FitResult result) {
        return result.startHeight > result.endHeight;
    }

    @Override
    public w_2 m(ViewDataBinding binding, int id, ReferenceQueue queue) {
        // Kind 1 builds an r_2 and any other kind a q_2, both from the same three arguments, and
        // the method returns that object's field a.
        switch(this.kind) {
            case 1: {
                return new r_2(binding, id, queue).a;
            }
            default: {
                return new q_2(binding, id, queue).a;
            }
        }
    }

    @Override
    public FitResult evaluateFit(float fraction, float startFraction, float endFraction, float startWidth, float startHeight, float endWidth, float endHeight) {
        // Mirrors evaluatePlatformFit with width as the shared dimension and MathUtils in place of
        // ColorMath; a zero width likewise yields infinite or NaN scales.
        float width = MathUtils.lerpFloat(startWidth, endWidth, startFraction, endFraction, fraction, true);
        float startScale = width / startWidth;
        float endScale = width / endWidth;
        return new FitResult(startScale, endScale, width, startHeight * startScale, width, endHeight * endScale);
    }

    @Override
    public FadeResult evaluatePlatformFade(float fraction, float startFraction, float endFraction) {
        // Kind 26 fixes the end alpha at 0xFF and varies only the start. Otherwise the range is
        // split at middleFraction: the start alpha changes from startFraction to middleFraction
        // and the end alpha from middleFraction to endFraction, so the two change one after the
        // other.
        switch(this.kind) {
            case 26: {
                int startAlpha = ColorMath.lerpInt(0xFF, startFraction, endFraction, 0, fraction);
                return new FadeResult(startAlpha, 0xFF, false);
            }
            default: {
                float middleFraction = n1_2.i(endFraction, startFraction, 0.35f, startFraction);
                int startAlpha = ColorMath.lerpInt(0xFF, startFraction, middleFraction, 0, fraction);
                return new FadeResult(startAlpha, ColorMath.lerpInt(0, middleFraction, endFraction, 0xFF, fraction), false);
            }
        }
    }

    @Override
    public boolean zzb(ClassLoader loader, File dex, File extractedDex, boolean force) {
        return injectPathElements(loader, dex, extractedDex, force);
    }

    @Override
    public boolean isStartWider(FitResult result) {
        return result.startWidth > result.endWidth;
    }

    @Override
    public ExecutorService zaa(ThreadFactory factory, int priority) {
        return this.zac(1, factory, 1);
    }

    @Override
    public ExecutorService zab(int threads, int priority) {
        // Both arguments are ignored: every call creates a new pool of four threads using the
        // default thread factory.
        return this.zac(4, Executors.defaultThreadFactory(), 2);
    }

    @Override
    public ExecutorService zac(int threads, ThreadFactory factory, int priority) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of being rejected. A threads value below 1 makes this constructor throw
        // IllegalArgumentException, and priority is never read.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
        // Idle core threads exit after the 60-second keep-alive, so a pool with no work holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }
}
