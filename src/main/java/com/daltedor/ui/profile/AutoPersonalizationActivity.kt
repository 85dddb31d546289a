/*
 * Shows one vehicle's brand, plate and document, with an editable alias field, an icon image and a
 * content picker. onCreate reads a TransportUi from the intent, binds it to the views, pushes it
 * into AutoPersonalizationViewModel and builds a lowercase key from plate plus document.
 * ProfileListener instances observe the view model's transport and picked icon. The three detail
 * rows are hidden while the soft keyboard is open and shown when it closes. fieldsHidden records
 * the current state so that Up and Cancel restore the rows before anything else.
 */
package com.daltedor.ui.profile

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.daltedor.ui.base.BaseActivity
import app.ui.TransportUi
import java.io.File
import java.util.Locale
import com.bumptech.glide.load.engine.DiskCacheStrategy
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import personalization.AutoPersonalizationViewModel
import personalization.ProfileClickListener
import personalization.ProfileListener
import ua.mvs.vfx.R

class AutoPersonalizationActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the keyboard listener is registered, so showFields (which writes
     * editMode) cannot run on an uninitialized view model.
     */
    lateinit var viewModel: AutoPersonalizationViewModel
    /**
     * Set only in onCreateOptionsMenu, so it stays null until the menu has been created; nothing
     * in this class reads it.
     */
    var optionsMenu: Menu? = null
    /**
     * True from hideFields until showFields; Up, Cancel and bindTransport2 branch on it.
     */
    var fieldsHidden = false

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * registerForActivityResult requires; GetContent hands the chosen Uri, or null on cancel, to
     * the ProfileListener.
     */
    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent(),
        ProfileListener(this,2)
    )

    /**
     * A passed uriLocal wins over the transport's stored path because it is assigned last.
     * Example: iconUriLocal "/a.png" with uriLocal null loads File("/a.png"). The local branch
     * skips both caches so a new image saved under the same path is reloaded; the remote branch
     * loads iconUrl with full disk caching.
     */
    fun showUserIcon(transport: TransportUi?, uriLocal: Uri?) {
        if (uriLocal != null || transport?.iconUriLocal?.isNotEmpty() == true) {
            var path: String? = ""
            if (transport != null) {
                path = transport.iconUriLocal
            }
            if (uriLocal != null) {
                path = uriLocal.toString()
            }
            val targetAutoIcon = findViewById<ImageView>(R.id.iconUser)
            // path cannot be null here: either uriLocal is set and overwrites it, or iconUriLocal
            // was checked non-empty above.
            Glide.with(this)
                .load(File(path!!))
                .centerCrop()
                .circleCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_default_car)
                .into(targetAutoIcon)
        } else {
            val targetAutoIcon = findViewById<ImageView>(R.id.iconUser)
            Glide.with(this)
                .load(transport?.iconUrl)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_default_car)
                .into(targetAutoIcon)
        }
    }

    /**
     * Brand is uppercased with Locale.ROOT so the result does not change with the device language.
     * A null nameLocal writes "" so an earlier alias is cleared. A null transport leaves the
     * previous icon in place.
     */
    fun bindTransport2(transport: TransportUi?) {
        val brand = findViewById<TextView>(R.id.modelData)
        brand.text = transport?.brand?.uppercase(Locale.ROOT)
        val number = findViewById<TextView>(R.id.transportNumber)
        number.text = transport?.vehiclePlate
        val certificate = findViewById<TextView>(R.id.transportDoc)
        certificate.text = transport?.document
        val alias = findViewById<EditText>(R.id.autoNumber)
        alias.setText(transport?.nameLocal ?: "")
        if (transport != null) {
            showUserIcon(transport, null)
        }
        // Re-applies hidden rows, so rebinding while the keyboard is open does not show the rows
        // again; shown rows are left as they are, so binding does not leave editing.
        if (fieldsHidden) hideFields()
    }

    /**
     * Leaves edit mode in the view model, closes the keyboard and restores the three rows; called
     * when the keyboard hides, on Up while rows are hidden, and on Cancel.
     */
    fun showFields() {
        viewModel.editMode.setValue(false)
        //hide keyboard
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view2: View? = currentFocus
        //If no view currently has focus, create a new one,
        // just so we can grab a window token from it
        if (view2 == null) {
            view2 = View(this)
        }
        imm.hideSoftInputFromWindow(view2.windowToken, 0)
        //end hide keyboard
        findViewById<LinearLayout>(R.id.modelWrap).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.plateWrap).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.documentWrap).visibility = View.VISIBLE
        fieldsHidden = false
    }

    /**
     * The observers are attached before transport.setValue, and LiveData delivers that value once
     * the activity is started, so ProfileListener receives the initial transport. bindTransport2
     * fills the views directly first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personaliz_transport)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.personalisation))
        viewModel = ViewModelProvider(this)[AutoPersonalizationViewModel::class.java]
        viewModel.editMode.setValue(true)
        viewModel.transport.observe(this, ProfileListener(this,0))
        viewModel.pickedIcon.observe(this, ProfileListener(this,1))
        findViewById<LinearLayout>(R.id.cardView).setOnClickListener(ProfileClickListener(this,0))
        findViewById<Button>(R.id.save).setOnClickListener(ProfileClickListener(this,1))
        // The intent must carry a TransportUi under "transport"; without it the cast throws and
        // the activity does not open.
        var transport: TransportUi = intent.getParcelableExtra<Parcelable>("transport") as TransportUi
        bindTransport2(transport)
        viewModel.transport.setValue(transport)
        // Example: plate "AB12" and document "X9" give the key "ab12x9"; lowercase(Locale.ROOT)
        // keeps it the same on every device locale.
        viewModel.transportKey = (transport.vehiclePlate + transport.document)
            .lowercase(Locale.ROOT)

        // Hide the detail rows while the soft keyboard is open
        val sm = object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(visible: Boolean) = if (visible) hideFields() else showFields()
        }
        // The library throws IllegalArgumentException from onCreate if the activity's soft input
        // mode is adjustNothing, and unregisters the listener when the activity is destroyed.
        KeyboardVisibilityEvent.setEventListener(this, sm)
    }

    /**
     * Keeps the menu reference and inflates cancel_menu; returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        optionsMenu = menu
        val inflater = menuInflater
        inflater.inflate(R.menu.cancel_menu, menu)
        return true
    }

    /**
     * Up while the rows are hidden (keyboard open) only restores the rows and closes the keyboard;
     * a second Up finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (!fieldsHidden) finish() else {
                    showFields()
                }
                true
            }
            R.id.action_cancel -> {
                // Clearing the picked icon and setting the transport again to its own current
                // value makes observers receive it again, since setValue notifies even when the
                // value is unchanged.
                viewModel.pickedIcon.setValue(null)
                viewModel.transport.value?.let {
                    viewModel.transport.setValue(it)
                }
                showFields()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * GONE removes the rows from layout so the remaining views take their space; unlike showFields
     * it touches neither editMode nor the keyboard.
     */
    fun hideFields() {
        findViewById<LinearLayout>(R.id.modelWrap).visibility = View.GONE
        findViewById<LinearLayout>(R.id.plateWrap).visibility = View.GONE
        findViewById<LinearLayout>(R.id.documentWrap).visibility = View.GONE
        fieldsHidden = true
    }
}
