/*
 * Holds two prebuilt composable lambdas for the home tab, each stored in an object field so it is
 * built once and reused. Each lambda takes the composer and an int of flags, then either draws its
 * content or calls B() on the composer instead. The first passes an empty string to TextKt.b. The
 * second passes the share drawable's painter and a "share button" description to IconKt.a.
 */
package com.pritario.genieapp.ui.home

import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.a
import androidx.compose.runtime.b
import com.pritario.genieapp.chat.ComposableLambda
import com.pritario.genieapp.chat.ComposableLambda2
import com.pritario.genieapp.chat.DrawableIds
import com.pritario.genieapp.chat.PainterResources

object ComposableSingletons {
    object HomeTabKt {
        /**
         * With i = 2, the masked value is 2, so the content is skipped only if v() also returns
         * true. With i = 3, the masked value is 3, so the content is drawn.
         */
        public val emptyTextLambda: ComposableLambda =
            ComposableLambda2.composableLambdaInstance(
                1316638434,
                false,
            ) { a1: a?, i: Int ->
                // Skip when nothing changed and the composer allows skipping.
                if (((i) and (11)) != (2) || !(a1 as a).v()) {
                    // The S call here and the R call after the content share the same b.G() guard,
                    // so they run as a pair or not at all.
                    if (b.G()) {
                        b.S(
                            1316638434,
                            i,
                            -1,
                            "com.pritario.genieapp.ui.home.ComposableSingletons\$HomeTabKt.lambda-1.<anonymous> (HomeTab.kt:157)",
                        )
                    }
                    // Only the empty string, the composer and the trailing int arguments are set
                    // here. The rest are left as null, 0, 0L or false.
                    TextKt.b(
                        "",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        a1 as a,
                        6,
                        0,
                        131070,
                    )
                    if (b.G()) {
                        b.R()
                    }
                } else {
                    (a1 as a).B()
                }
            }

        /**
         * Its key and its HomeTab.kt line in the S call differ from the empty-text lambda, so the
         * two entries stay distinct.
         */
        public val shareIconLambda: ComposableLambda =
            ComposableLambda2.composableLambdaInstance(
                552905588,
                false,
            ) { a1: a?, i: Int ->
                // Skip when nothing changed and the composer allows skipping.
                if (((i) and (11)) != (2) || !(a1 as a).v()) {
                    if (b.G()) {
                        b.S(
                            552905588,
                            i,
                            -1,
                            "com.pritario.genieapp.ui.home.ComposableSingletons\$HomeTabKt.lambda-2.<anonymous> (HomeTab.kt:166)",
                        )
                    }
                    // The painter is resolved inside this lambda with the same composer that is
                    // then passed to IconKt.a.
                    IconKt.a(
                        PainterResources.painterResource(
                            DrawableIds.share,
                            a1 as a,
                            0,
                        ),
                        "share button",
                        null,
                        0L,
                        a1 as a,
                        56,
                        12,
                    )
                    // This closes the S call made before the icon, under the same b.G() check.
                    if (b.G()) {
                        b.R()
                    }
                } else {
                    (a1 as a).B()
                }
            }
    }
}
