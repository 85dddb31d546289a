/*
 * Serves MainActivity as a task-completion listener, a bottom-navigation item listener and a
 * LiveData observer. The constructor's type picks the onChanged branch. A token task that succeeds
 * is saved, and then a token wait starts. The type 5 branch wires the nav controller, toolbar and
 * bottom navigation. It then installs a new instance with type 6 as the item listener, so later
 * tab selections adjust the action bar, shadow and keyboard before navigating.
 */
package ui.main

import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.fines2.TransportAdapter
import app.ui.SingleUseValue
import app.ui.TransportUi
import app.utils.CoreUtils
import com.daltedor.ui.MainActivity
import androidx.navigation.ui.AppBarConfiguration
import java.lang.ref.WeakReference
import java.util.HashSet
import androidx.navigation.ui.NavigationUI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ua.mvs.vfx.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import kotlinx.coroutines.Dispatchers

/**
 * type selects the onChanged branch: 1, 2 and 4 expect a SingleUseValue, 3 a Boolean and 5 a Pair
 * of menu item id and tab index. A value of another shape throws a ClassCastException.
 */
class MainActivityListener(private val activity: MainActivity,
                           private val type: Int) : OnCompleteListener<String>, Observer<Any>, NavigationBarView.OnItemSelectedListener
{
    override fun onComplete(task: Task<String>)
    {
        // Only a successful task with a non-empty result saves the token. Any other outcome does
        // nothing.
        if (task.isSuccessful && task.result != null && !TextUtils.isEmpty(task.result))
        {
            CoreUtils.saveTmpToken(activity, task.result!!)
            // GlobalScope keeps this coroutine running even after the activity is destroyed.
            GlobalScope.launch(Dispatchers.IO) { activity.onCreateCoroutine() }
        }
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean
    {
        // Map and search share the hidden action bar and shadow. Only map also hides the keyboard,
        // shows the nav view, sets up the rate prompt and requests fine location.
        if (menuItem.itemId == R.id.map_navigation || menuItem.itemId == R.id.search_navigation)
        {
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity.supportActionBar?.hide()
            activity.shadowView.visibility = View.GONE
            if (menuItem.itemId == R.id.map_navigation)
            {
                activity.hideKeyboard()
                activity.showNavView()
                activity.setupRateMe(activity.viewModel, false)
                activity.requestFineLocation()
            }
        }
        else if (menuItem.itemId == R.id.fines_navigation)
        {
            Log.d("startTab", "menuItem.itemId=${menuItem.itemId} || R.id.fines_navigation=${R.id.fines_navigation}")
            activity.supportActionBar?.show()
            activity.shadowView.visibility = View.VISIBLE
            activity.hideKeyboard()
            activity.showNavView()
        }
        // If the controller or its current destination is null, the item is still reported as
        // handled by returning true.
        return if (activity.navController?.currentDestination != null)
            // The navigation result becomes the listener's return value, which tells the view
            // whether to mark the item selected.
            NavigationUI.onNavDestinationSelected(menuItem, activity.navController!!) else true
    }

    override fun onChanged(t: Any?)
    {
        when (type)
        {
            1 ->
            {
                // If take() yields null, nothing happens. Otherwise the transport is flagged for
                // saving before the auto activity opens.
                val transport: TransportUi? = (t as SingleUseValue<*>).take() as TransportUi?
                transport?.let {
                    it.save = true
                    activity.openAutoActivity(it)
                }
            }
            2 ->
            {
                (t as SingleUseValue<*>).take() as Pair<*, *>? ?: return
                activity.dismissLoading()
            }
            3 ->
            {
                // true shows the previous-requests list and hides the nav view, and false reverses
                // both.
                val needShow= t as Boolean
                val itemsCount = activity.previousRequestView.adapter?.itemCount
                if (needShow)
                {
                    // The header and list appear only if an adapter exists, holds at least one
                    // item and the list is hidden. For example, an adapter with 0 items keeps both
                    // hidden while the nav view still goes away.
                    if ((itemsCount != null) && (itemsCount > 0) && (activity.previousRequestView.visibility == View.GONE))
                    {
                        activity.requestHeader.visibility = View.VISIBLE
                        activity.previousRequestView.visibility = View.VISIBLE
                    }
                    if (activity.navView.visibility == View.VISIBLE)
                        activity.navView.visibility = View.GONE
                }
                else
                {
                    if (activity.previousRequestView.visibility == View.VISIBLE)
                    {
                        activity.requestHeader.visibility = View.GONE
                        activity.previousRequestView.visibility = View.GONE
                    }
                    activity.showNavView()
                }
            }
            4 ->
            {
                val listRequests = (t as SingleUseValue<*>).take() as MutableList<TransportUi>?
                listRequests?.let {
                    // Each non-null list gets a new adapter, bound to the view model's result
                    // LiveData.
                    val adapter = TransportAdapter(activity.viewModel.resultLiveData)
                    activity.previousRequestView.adapter = adapter
                    adapter.items.clear()
                    adapter.items.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
            5 ->
            {
                // first is a menu item id and second a position in the bottom navigation menu,
                // matching the pairs checkSubscriptions publishes.
                val startTab = t as Pair<Int, Int>
                // The cast throws if nav_host_container is absent or holds a different fragment
                // type.
                val navHostFragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
                val navController = navHostFragment.navController
                // Kept on the activity so onNavigationItemSelected can navigate with it later.
                activity.navController = navController

                // Bottom navigation follows the nav controller and its destinations
                val navView = activity.navView
                // The destination listener holds the nav view only weakly.
                NavigationUI.setupWithNavController(navView, navController)

                // Top-level destinations of the app bar
                val topLevelDestinationIds = HashSet<Int>()
                // The toolbar shows no up arrow on any of these three destinations.
                topLevelDestinationIds.addAll(setOf(R.id.search_navigation, R.id.fines_navigation, R.id.map_navigation))
                val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds).build()
                activity.appBarConfiguration = appBarConfiguration
                val toolbar: Toolbar = activity.toolbar
                NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration)

                // This replaces the listener set above, so selections now go through onNavigationItemSelected().
                activity.navView.setOnItemSelectedListener(MainActivityListener(activity,6))
                // Navigating directly below bypasses onNavigationItemSelected, so the search
                // layout changes are repeated here.
                if (startTab.first == R.id.search_navigation)
                {
                    activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    activity.supportActionBar?.hide()
                    activity.shadowView.visibility = View.GONE
                }
                // getItem takes a position, not an id, and throws if it is out of range.
                activity.navView.menu.getItem(startTab.second).let { menuItem ->
                    NavigationUI.onNavDestinationSelected(menuItem, navController)
                }
                activity.setupToolbar()
                (activity.actionButton)?.setOnClickListener {
                    activity.hideButton()
                    activity.openPolice()
                }
            }
            else ->
            {
                // Every other type ignores the value: loading is dismissed, a back press is
                // dispatched and then the header reloads.
                activity.dismissLoading()
                activity.onBackPressedDispatcher.onBackPressed()
                activity.loadHeader()
            }
        }
    }
}
