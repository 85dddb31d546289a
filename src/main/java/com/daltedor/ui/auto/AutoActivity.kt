package com.daltedor.ui.auto

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.b0_2
import androidx.lifecycle.s_2
import androidx.navigation.fragment.NavHostFragment
import auto.AutoStateObserver
import auto.AutoViewModel
import com.daltedor.ui.base.BaseActivity
import com.daltedor.ui.concrete.ConcreteFinesFragment
import m3.a_2
import main.MainClickListener
import app.ui.TransportUi
import ua.mvs.vfx.R
import app.parser.MediaFileSaver

class AutoActivity : BaseActivity() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    lateinit var navHostFragment: NavHostFragment
    lateinit var viewModel: AutoViewModel

    override fun onBackPressed() {
        k.b()
        // Only the entry at index INITIAL_VALUE is checked; isDownloading is cleared only when it
        // is a ConcreteFinesFragment.
        if (navHostFragment.p().J()[INITIAL_VALUE] is ConcreteFinesFragment) {
            MediaFileSaver.isDownloading = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto)

        x(findViewById<Toolbar>(R.id.toolbar))
        navHostFragment = (q().F(R.id.auto_nav_host_fragment) as NavHostFragment)
        viewModel = b0_2(this).a(AutoViewModel::class.java)
        viewModel.state.e(this, AutoStateObserver(this, 0))
        setupToolbar()

        val transportOfCompanyLiveData = s_2<TransportUi>()
        // If the intent, the bundle or the "BundleTransportKey" entry is absent, nothing is set,
        // and the live data stays without a value.
        val transportUi = intent?.getBundleExtra(ConcreteFinesFragment::class.java.simpleName)?.getParcelable<TransportUi>("BundleTransportKey")
        transportUi?.also(transportOfCompanyLiveData::j)
        // Same observer class as the state observer, told apart only by the int argument.
        transportOfCompanyLiveData.e(this, AutoStateObserver(this, 1))
        menuView?.setOnClickListener(MainClickListener(this))
        a_2.m(this, navHostFragment.o0())
    }

    /**
     * Always returns true; onBackPressed runs only when navHostFragment.o0().n() returns false.
     */
    override fun w(): Boolean {
        if (!navHostFragment.o0().n()) {
            onBackPressed()
        }
        return true
    }
}
