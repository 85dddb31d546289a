/*
 * Hosts the payment navigation graph with the toolbar as action bar and sets the inherited
 * permissionHelper to call onPermissionGranted. Activity results are passed on to the nav host's
 * first child fragment. Back from a PaymentFragment goes to backPressedListener if one is set.
 * Otherwise it clears the temporary payment state in MediaFileSaver and PaymentViewModel and
 * returns to MainActivity.
 */
package com.daltedor.ui.payment

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import app.parser.MediaFileSaver
import app.payment.PaymentViewModel
import app.permission.PermissionHelper
import com.daltedor.ui.MainActivity
import com.daltedor.ui.base.BaseActivity
import ua.mvs.vfx.R

class PaymentActivity : BaseActivity() {
    lateinit var navHostFragment: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The cast throws if the view with this id is not a NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.notification_nav_host_fragment) as NavHostFragment
        setupActionBarWithNavController(navHostFragment.navController)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        permissionHelper = PermissionHelper {
            onPermissionGranted()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is forwarded to the nav host's first child fragment; this throws if the host
        // has no child fragment.
        val fragment = navHostFragment.childFragmentManager.fragments[0]
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSupportNavigateUp(): Boolean {
        return if (!navHostFragment.navController.navigateUp()) {
            onBackPressed()
            return true
        } else {
            return true
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed() is never called, so back does nothing when the first child is not
        // a PaymentFragment.
        if (navHostFragment.childFragmentManager.fragments[0] is PaymentFragment) {
            // While a back listener is set, back goes to it and the payment state below is kept.
            if (backPressedListener != null) {
                backPressedListener?.onBackPressed()
            } else {
                // The temporary payment, receipt and completion flag are reset before leaving, so
                // the next payment does not start from this one's state.
                MediaFileSaver.isLoading = false
                MediaFileSaver.saveTempPayment(null)
                MediaFileSaver.sessionData["TempReceipt"] = null
                PaymentViewModel.paymentCompleted = false

                val intent = Intent(this, MainActivity::class.java)
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // finished and comes to the front, and finish() ends this activity as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }
}
