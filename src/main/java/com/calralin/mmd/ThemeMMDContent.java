/*
 * Wraps one of four pieces of composable content as a two-argument lambda, choosing the body by
 * classId. Each branch first checks whether it may skip, and only otherwise renders. Branch 0
 * provides LocalRippleConfiguration as null around nested content, 1 draws a Doc$Block, 2 calls a
 * nested lambda, and the default draws a bitmap. Because content is cast only inside the rendering
 * branch, a wrong type for the id fails only when the body actually runs.
 */
package com.calralin.mmd;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.RippleKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.AndroidImageBitmap;
import androidx.tracing.Trace;

import app.kompakt.apps.ui.DocBlock;
import app.kompakt.apps.ui.DocKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeMMDContent implements Function2 {
    public final int classId;
    public final Object content;

    public ThemeMMDContent(int classId, Object content) {
        this.classId = classId;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (classId) {
            case 0:
                {
                    ComposerImpl impl = (ComposerImpl) composer;
                    // Skips only when the low two bits of flags equal 2 and the composer allows
                    // skipping. For example, flags 6 gives 6 & 3 = 2 and may skip, while flags 3
                    // gives 3 and always renders.
                    if ((((Number) flags).intValue() & 3) == 2 && impl.getSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        // The null ripple configuration stays in effect only for the content run
                        // inside this call.
                        CompositionLocalKt.CompositionLocalProvider(RippleKt.getLocalRippleConfiguration().provides(null),
                                (Function2) content, impl, 8);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ComposerImpl impl = (ComposerImpl) composer;
                    if ((((Number) flags).intValue() & 3) == 2 && impl.getSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        DocKt.DocBlock((DocBlock) content, impl, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ComposerImpl impl = (ComposerImpl) composer;
                    if ((((Number) flags).intValue() & 3) == 2 && impl.getSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        // The nested lambda takes Objects, so the zero flags value is boxed before
                        // the call.
                        Integer zero = 0;
                        ((Function2) content).invoke(impl, zero);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ComposerImpl impl = (ComposerImpl) composer;
                    if ((((Number) flags).intValue() & 3) == 2 && impl.getSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        // The bitmap is sized by SizeKt.FillWholeMaxSize, so it fills the whole
                        // space its parent allows.
                        Modifier element = SizeKt.fillMaxSize(Modifier.Companion, 1f);
                        ThemeMMDKt.Image((AndroidImageBitmap) content, element, impl, 432);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
