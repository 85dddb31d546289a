/*
 * Hosts the auto section's navigation graph under a toolbar and wires its nav controller into the
 * action bar. onCreate observes the AutoViewModel state and, separately, a LiveData seeded from a
 * TransportUi parcelable in the launch intent, each through an AutoStateObserver. When a back
 * press leaves a ConcreteFinesFragment first among the host's children, it clears
 * MediaFileSaver.isDownloading. navHostFragment and viewModel are lateinit and assigned only in
 * onCreate, so the back and up handlers depend on it having run.
 */
package com.daltedor.ui.auto

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import auto.AutoStateObserver
import auto.AutoViewModel
import com.daltedor.ui.base.BaseActivity
import com.daltedor.ui.concrete.ConcreteFinesFragment
import androidx.navigation.ui.setupActionBarWithNavController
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
        super.onBackPressed()
        // Checked after super has handled the back step, so this looks at the host's child list as
        // it stands afterwards; index INITIAL_VALUE (0) is its first fragment.
        if (navHostFragment.childFragmentManager.fragments[INITIAL_VALUE] is ConcreteFinesFragment) {
            MediaFileSaver.isDownloading = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The cast throws if the layout's fragment is not a NavHostFragment.
        navHostFragment = (supportFragmentManager.findFragmentById(R.id.auto_nav_host_fragment) as NavHostFragment)
        viewModel = ViewModelProvider(this).get(AutoViewModel::class.java)
        viewModel.state.observe(this, AutoStateObserver(this, 0))
        setupToolbar()

        val transportOfCompanyLiveData = MutableLiveData<TransportUi>()
        // Without the bundle or the key, transportUi is null and the LiveData stays unset, so the
        // second observer receives nothing.
        val transportUi = intent?.getBundleExtra(ConcreteFinesFragment::class.java.simpleName)?.getParcelable<TransportUi>("BundleTransportKey")
        transportUi?.also(transportOfCompanyLiveData::setValue)
        transportOfCompanyLiveData.observe(this, AutoStateObserver(this, 1))
        // menuView is nullable, so the listener is attached only when the view exists.
        menuView?.setOnClickListener(MainClickListener(this))
        // Must follow the navHostFragment assignment, since it reads that field's navController.
        setupActionBarWithNavController(navHostFragment.navController)
    }

    /**
     * Always returns true; onBackPressed runs only when navigateUp() returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (!navHostFragment.navController.navigateUp()) {
            onBackPressed()
        }
        return true
    }
}
