/*
 * Replays one of three composable calls when Compose restarts a scope. The fields keep the
 * arguments of the original call, and classId says which call they belong to. Arguments are stored
 * as plain Objects and cast back on invoke, so the constructor caller must pair each id with
 * matching types. Id 0 takes a ColorScheme, a Typography and a content lambda; 1 takes a String, a
 * Function0 and content; any other id takes three Function0s. The flags argument of invoke is
 * ignored, and only the stored changed value is used.
 */
package com.calralin.mmd;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.Typography;
import app.kompakt.apps.ui.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.tracing.Trace;

import app.kompakt.apps.ui.PagingKt;

import kotlin.Function;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ThemeMMDLambda implements Function2 {
    /**
     * Any value other than 0 or 1 falls through to the Bar branch, so there is no invalid id.
     */
    public final int classId;
    public final Object first;
    public final Object second;
    public final Function function;
    /**
     * Kept unmodified, so every replay starts from the same bits no matter how often invoke runs.
     */
    public final int changed;

    public ThemeMMDLambda(Object first, Object second, Function function, int changed, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.function = function;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The cast is unchecked, so a composer of another type throws ClassCastException before
        // any branch runs.
        ComposerImpl impl = (ComposerImpl) composer;
        // Each variant re-invokes its composable with the recorded changed flags.
        switch (classId) {
            case 0:
                {
                    // The low bit is ORed in before AnchoredGroupPath.updateChangedFlags in every
                    // branch, and the result is passed straight on as the callee's changed
                    // argument.
                    int updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed | 1);
                    ThemeMMDKt.ThemeMMD((ColorScheme) first, (Typography) second, (Function2) function, impl,
                            updateChangedFlags, 0);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed | 1);
                    ThemeMMDKt.PressIcon((String) first, (Function0) second, (Function2) function, impl,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed | 1);
                    // Here function is cast to Function0 rather than ComposableLambdaImpl, so this
                    // branch needs a plain callback in the third slot.
                    PagingKt.Bar((Function0) first, (Function0) second, (Function0) function, impl, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
