/*
 * Hosts a navigation graph under a toolbar that is wired to the nav controller. Up navigates
 * within the graph or falls back to back. A back press resets MediaFileSaver.hasPermission when
 * the host's first child fragment is a ResolutionFragment.
 */
package com.daltedor.ui.notification

import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import app.parser.MediaFileSaver
import com.daltedor.ui.base.BaseActivity
import com.daltedor.ui.resolution.ResolutionFragment
import ua.mvs.vfx.R

class NotificationActivity : BaseActivity() {
    lateinit var navHostFragment: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The cast throws if the view with this id is not a NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.notification_nav_host_fragment) as NavHostFragment
        setupActionBarWithNavController(navHostFragment.navController)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        Log.d("jdoe NotAct", "onCreate")
    }

    override fun onSupportNavigateUp(): Boolean {
        // Both branches return true; at the start destination navigateUp fails and the back-press
        // handling runs instead.
        return if (!navHostFragment.navController.navigateUp()) {
            onBackPressed()
            return true
        } else {
            return true
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // This is checked after super.onBackPressed() has run, and fragments[0] throws if the host
        // has no child fragment.
        if (navHostFragment.childFragmentManager.fragments[0] is ResolutionFragment) {
            MediaFileSaver.hasPermission = false
        }
    }
}
