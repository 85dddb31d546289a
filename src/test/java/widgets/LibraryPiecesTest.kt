/*
 * Robolectric tests drive small library pieces under the app theme: a MaterialButton background
 * helper, a theme-tinted radio button, a ViewPager insets listener, shadow paint colours, library
 * version components, a data-collection flag, per-thread random sources and a retry backoff. Each
 * test builds fresh objects, mostly on the themed context, and checks them with worked numbers
 * such as padding sums, colours that keep their alpha and a pinned hash.
 */
package widgets

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.RippleDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import analytics.consent.DataCollectionConfig
import app.insets.ChildInsetsMinimizer
import app.random.RandomImpl
import app.random.RandomSource
import app.retry.RetryBackoff
import app.shadow.ShadowPaints
import app.version.LibraryVersion
import app.version.LibraryVersionBase
import app.version.LibraryVersionComponent
import app.version.LibraryVersionComponentFactory
import app.version.LibraryVersionRegistry
import button.MaterialButtonHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.firebase.components.ComponentContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import radio.TintedRadioButton
import ua.mvs.vfx.R
import java.util.LinkedHashSet
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    /**
     * This is a getter, so each use wraps the application in a new ContextThemeWrapper with
     * AppTheme, whose attributes the Material widgets read.
     */
    private val themed get() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun buttonHelperBuildsPadsReshapesAndRetintsTheBackground() {
        val button = MaterialButton(themed)
        val helper = MaterialButtonHelper(button, ShapeAppearanceModel())
        assertNull(helper.background)
        // Stroke width and colour are set before updateBackground, so the background it builds
        // includes a stroke drawable.
        helper.strokeWidth = 3
        helper.strokeColor = ColorStateList.valueOf(0xFF00FF00.toInt())
        helper.updateBackground()
        assertTrue(button.background is RippleDrawable)
        assertNotNull(helper.stroke)
        button.setPadding(0, 20, 0, 0)
        helper.insetTop = 6
        helper.updatePadding(10, 0)
        // The expected 24 equals 20 + 10 − 6: the padding set above, plus the first argument, less
        // the inset set on the line before.
        assertEquals(24, button.paddingTop)
        val round = ShapeAppearanceModel.builder().setAllCornerSizes(12f).build()
        helper.setShapeAppearance(round)
        // The new shape is checked by identity on the existing background, so it must be handed on
        // as the same model object.
        assertSame(round, helper.background!!.shapeAppearanceModel)
        helper.useSurfaceColor = true
        helper.refreshTint()
        assertEquals(3f, helper.stroke!!.strokeWidth)
    }

    @Test
    fun radioButtonTintsFromTheTheme() {
        val radio = TintedRadioButton(themed, null)
        assertTrue(radio.useMaterialThemeColors)
        radio.setUseMaterialThemeColors(true)
        val tint = radio.buttonTintList!!
        // A negative attribute id means that state must be absent, so this lookup reads the colour
        // for disabled and checked.
        val checked = tint.getColorForState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), 0)
        val disabled = tint.getColorForState(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked), 0)
        assertNotEquals(checked, disabled)
        assertSame(tint, radio.materialTintList)
        radio.setUseMaterialThemeColors(false)
        assertNull(radio.buttonTintList)
    }

    @Test
    fun insetsReachEveryChildAndTheSmallestIsKept() {
        val pager = ViewPager(themed)
        val keeps = View(themed)
        val eats = object : View(themed) {
            override fun onApplyWindowInsets(insets: android.view.WindowInsets) = insets.consumeSystemWindowInsets()
        }
        pager.addView(keeps)
        pager.addView(eats)
        val insets = WindowInsetsCompat.Builder()
            .setSystemWindowInsets(androidx.core.graphics.Insets.of(24, 0, 0, 48)).build()
        // The expected zeros match the smaller value on each side: the child that consumes the
        // insets returns 0, against 24 on the left and 48 at the bottom.
        val result = ChildInsetsMinimizer(pager).onApplyWindowInsets(pager, insets)
        assertEquals(0, result.systemWindowInsetLeft)
        assertEquals(0, result.systemWindowInsetBottom)
        // With no children, the insets come back as given: 24 on the left and 48 at the bottom.
        val alone = ChildInsetsMinimizer(ViewPager(themed)).onApplyWindowInsets(ViewPager(themed), insets)
        assertEquals(24, alone.systemWindowInsetLeft)
        assertEquals(48, alone.systemWindowInsetBottom)
    }

    @Test
    fun shadowPaintsFollowTheColour() {
        val paints = ShadowPaints()
        assertEquals(0x44000000, paints.startColor)
        // Only the RGB part follows the new colour: the start, mid and end alphas stay at 0x44,
        // 0x14 and 0x00, and colorPaint takes the start colour.
        paints.applyColor(0xFFFF0000.toInt())
        assertEquals(0x44FF0000, paints.startColor)
        assertEquals(0x14FF0000, paints.midColor)
        assertEquals(0x00FF0000, paints.endColor)
        assertEquals(0x44FF0000, paints.colorPaint.color)
    }

    @Test
    fun libraryVersionComponentsMakeTheirVersions() {
        val v = LibraryVersion("fire-core", "20.0.0")
        // The hash is pinned to a fixed number, so any change to how the name and version are
        // hashed breaks this line.
        assertEquals(-491102019, v.hashCode())
        // assertEquals calls v.equals, so equality must go by name and version and must accept
        // another LibraryVersionBase subclass.
        assertEquals(v, object : LibraryVersionBase() {
            override fun getLibraryName() = "fire-core"
            override fun getVersion() = "20.0.0"
        })
        assertTrue(LibraryVersionComponent.createComponent("fire-core", "20.0.0").isValue.not())
        val withContext = LibraryVersionComponent.createComponentWithExtractor("kotlin") { "1.9.10" }
        assertEquals(1, withContext.dependencies.size)
        // The container answers get with the application for any class and gives null for every
        // other lookup, so the factory may only use get.
        val container = object : ComponentContainer {
            override fun <T : Any?> getProvider(anInterface: com.google.firebase.components.Qualified<T>?) = null
            override fun <T : Any?> getDeferred(anInterface: com.google.firebase.components.Qualified<T>?) = null
            override fun <T : Any?> setOfProvider(anInterface: com.google.firebase.components.Qualified<T>?) = null
            @Suppress("UNCHECKED_CAST")
            override fun <T : Any?> get(anInterface: Class<T>?): T = RuntimeEnvironment.getApplication() as T
        }
        val made = LibraryVersionComponentFactory("kotlin") { "1.9.10" }.create(container)
        assertEquals(LibraryVersion("kotlin", "1.9.10"), made)
        // The registry's set type depends on the number passed: 1 gives a LinkedHashSet and 0 does
        // not.
        assertTrue(LibraryVersionRegistry(1).versions is LinkedHashSet)
        assertFalse(LibraryVersionRegistry(0).versions is LinkedHashSet)
    }

    @Test
    fun dataCollectionFlagComesFromPrefsElseTrue() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(DataCollectionConfig(app, "k1", null).dataCollectionEnabled)
        val prefs = DataCollectionConfig(app, "k2", null).preferences
        // commit writes synchronously, so the new config for k2 below reads false straight away.
        prefs.edit().putBoolean("firebase_data_collection_default_enabled", false).commit()
        assertFalse(DataCollectionConfig(app, "k2", null).dataCollectionEnabled)
    }

    @Test
    fun randomSourcesAndBackoff() {
        val impl = RandomImpl()
        // The same thread gets the same Random twice, while another thread gets a different one.
        assertSame(impl.random, impl.random)
        var other: java.util.Random? = null
        thread { other = impl.random }.join()
        assertNotSame(impl.random, other)
        RandomSource.DEFAULT.nextBits()

        val backoff = RetryBackoff()
        assertTrue(backoff.canRetry())
        // A 503 blocks retries, a 200 clears the block, and a 403 pushes the next attempt more
        // than half an hour past now.
        backoff.onResponse(503)
        assertFalse(backoff.canRetry())
        backoff.onResponse(200)
        assertTrue(backoff.canRetry())
        backoff.onResponse(403)
        assertTrue(backoff.nextAttemptTime - System.currentTimeMillis() > RetryBackoff.HALF_HOUR_MILLIS)
    }

    private fun assertNotSame(a: Any?, b: Any?) = assertFalse(a === b)
}
