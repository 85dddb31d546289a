/*
 * Tests Material's FabLollipopImpl directly, from inside the library's package so its
 * package-level class and methods are reachable. The anonymous ShadowViewDelegate reports a radius
 * of 28 and the compat flag, and it writes the shadow padding into the padding field. The test
 * builds the animator, shape and background, changes the elevations, then checks the padding and
 * the pre-draw listener.
 */
package com.google.android.material.floatingactionbutton

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import com.google.android.material.shadow.ShadowViewDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ua.mvs.vfx.R

@RunWith(RobolectricTestRunner::class)
class FabLollipopImplTest {
    private var padding = Rect()
    private var compat = false

    private val delegate = object : ShadowViewDelegate {
        override fun getRadius() = 28f
        override fun setShadowPadding(l: Int, t: Int, r: Int, b: Int) = padding.set(l, t, r, b)
        override fun setBackgroundDrawable(d: Drawable?) {}
        override fun isCompatPaddingEnabled() = compat
    }

    @Test
    fun elevationPaddingAndRotation() {
        val fab = FloatingActionButton(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val impl = FabLollipopImpl(fab, delegate)
        val animator = impl.createAnimator(4f, 8f) as android.animation.AnimatorSet
        assertEquals(2, animator.childAnimations.size)
        impl.setShapeAppearance(com.google.android.material.shape.ShapeAppearanceModel())
        impl.initializeBackgroundDrawable(null, null, null, 0)
        impl.onElevationsChanged(6f, 2f, 8f)
        assertTrue(fab.stateListAnimator != null)
        impl.onCompatShadowChanged()

        val rect = Rect()
        impl.getPadding(rect)
        // Left padding is 0 when the bounds expand for accessibility, otherwise minus half the
        // button size; for example, a size of 56 gives -28.
        assertEquals(if (impl.shouldExpandBoundsForA11y()) 0 else -fab.sizeDimension / 2, rect.left)

        val listener = ShadowPreDrawListener(impl)
        fab.rotation = 45f
        // After a rotation the pre-draw listener returns true, so drawing goes ahead.
        assertTrue(listener.onPreDraw())
    }
}
