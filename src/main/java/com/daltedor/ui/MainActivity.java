/*
 * Runs the main screen. onCreate binds the layout's views, gets MainViewModel, makes sure a device
 * token is stored and requests the push token. It also registers MainActivityListener observers,
 * each built with its own mode number, lets the view model handle the launch intent and may ask
 * for notification permission. onResume reloads the header and attaches a keyboard listener that
 * onPause removes; root visibility there follows the static flags of MediaFileSaver, which
 * openAutoActivity sets before leaving. New intents go through the same handleIntent path.
 */
package com.daltedor.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.ActivityNotFoundException;

import android.net.Uri;
import androidx.core.content.ContextCompat;

import androidx.core.os.BundleKt;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.navigation.NavController;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.navigation.ui.AppBarConfiguration;

import androidx.navigation.ui.NavigationUI;
import kotlin.jvm.functions.Function0;
import app.fines.DialogClickListener;

import app.fines.DismissClickListener;

import app.fines.KeyboardVisibilityListener;
import app.permission.PermissionHelper;

import app.ui.TransportUi;

import com.daltedor.ui.auto.AutoActivity;

import com.daltedor.ui.base.BaseActivity;
import ui.main.CheckSubscriptionsCoroutine;
import ui.main.MainActivityListener;
import ui.main.MainViewModel;
import ui.main.PreviousRequestsCoroutine;
import kotlin.Unit;


import app.parser.MediaFileSaver;




import app.utils.CoreUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class MainActivity extends BaseActivity {
	public static final int DEFAULT_CODE = 0;
	public BottomNavigationView navView;
	public AppBarConfiguration appBarConfiguration;
	public NavController navController;
	public MainViewModel viewModel;
	public ViewTreeObserver.OnGlobalLayoutListener listenerKeyboard;
	public View rootView;
	public RecyclerView previousRequestView;
	public TextView requestHeader;
	public Toolbar toolbar;
	public View shadowView;
	public View actionButton;
	/**
	 * When set, it is reset at the start of each onNewIntent, before the new intent is handled.
	 */
	public MainActivity.BackHandler backHandler;
	/**
	 * Backs findCachedView; keys are view ids, and only views that were found are stored.
	 */
	public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ua.mvs.vfx.R.layout.activity_main);
		// Going through findCachedView also stores the toolbar in viewCache2, unlike the
		// findViewById lookups below.
		this.toolbar = (Toolbar)this.findCachedView(ua.mvs.vfx.R.id.toolbar);
		this.setSupportActionBar(this.toolbar);
		this.shadowView = this.findViewById(ua.mvs.vfx.R.id.shadowView);
		this.actionButton = this.findViewById(ua.mvs.vfx.R.id.actionButton);

		/** init */
		// rootView
		View rootView = this.findViewById(ua.mvs.vfx.R.id.container);
		this.rootView = rootView;
		// navView
		View navView = this.findViewById(ua.mvs.vfx.R.id.bottom_nav);
		this.navView = (BottomNavigationView)navView;
		// bottom container
		View bottomContainerView = this.findViewById(ua.mvs.vfx.R.id.bottomContainer);
		ViewGroup bottomContainer = (ViewGroup)bottomContainerView;
		// previous requests view
		View previousRequestView = this.findViewById(ua.mvs.vfx.R.id.previousRequests);
		this.previousRequestView = (RecyclerView)previousRequestView;
		// request header view
		View requestHeader = this.findViewById(ua.mvs.vfx.R.id.requestHeader);
		this.requestHeader = (TextView)requestHeader;
		// PermissionHelper
		this.permissionHelper = new PermissionHelper(new Function0() {
			@Override
			public Object invoke() {
				MainActivity.this.requestFineLocation();
				return Unit.INSTANCE;
			}
		});

		/** inject viewModel */
		ViewModel providedViewModel = (new ViewModelProvider(this)).get(MainViewModel.class);
		MainViewModel mainViewModel = (MainViewModel)providedViewModel;
		this.viewModel = mainViewModel;

		// make sure a device token is stored
		Application application = mainViewModel.getApplication();
		// A token already stored is left alone. Without one, the temporary token (which the
		// messaging service saves in onNewToken) is promoted. Failing that, a fresh random UUID is
		// stored as both the temporary and the main token, so later reads find the same value.
		String token = CoreUtils.getOrCreateVideoToken(application);
		application = mainViewModel.getApplication();
		String tmpToken = CoreUtils.getTmpToken(application);
		if (token == null) {
			if (tmpToken != null) {
				application = mainViewModel.getApplication();
				CoreUtils.saveToken(application, tmpToken);
			} else {
				String newToken = UUID.randomUUID().toString();
				application = mainViewModel.getApplication();
				CoreUtils.saveTmpToken(application, newToken);
				application = mainViewModel.getApplication();
				CoreUtils.saveToken(application, newToken);
			}
		}

		// FCM
		FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
		boolean rationaleShown = false;
		// Listener 0 gets the push token.
		firebaseMessaging.getToken().addOnCompleteListener(new MainActivityListener(this, 0));

		// On a restored start, onRestoreInstanceState does this load instead, so each creation
		// path loads once.
		if (savedInstanceState == null) {
			this.loadPreviousRequests();
		}

		RecyclerView requestsView = this.previousRequestView;
		requestsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		// viewModel.resultLiveData
		this.viewModel.resultLiveData.observe(this, new MainActivityListener(this, 1));
		this.viewModel.errorLiveData.observe(this, new MainActivityListener(this, 2));
		this.viewModel.isLoading.observe(this, new MainActivityListener(this, 3));

		// The root is shown only when handleIntent returns true.
		if (this.viewModel.handleIntent(this, this.getIntent()) && this.rootView.getVisibility() != View.VISIBLE) {
			this.rootView.setVisibility(View.VISIBLE);
		}

		// notification permission
		permissionCheck: {
			// POST_NOTIFICATIONS is a runtime permission only from API 33, hence the check for
			// above 32.
			if (Build.VERSION.SDK_INT > 32) {
				try {
					if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
						// The stored value is a timestamp that defaults to 0, so with nothing
						// stored, 0 < now and askAgain is true.
						boolean askAgain = this.getSharedPreferences("permissions", 0)
								.getLong("android.permission.POST_NOTIFICATIONS", 0L) < System.currentTimeMillis();
						int permissionState = ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS");
						// checkSelfPermission returns 0 when granted and -1 when denied; a granted
						// state, or no askAgain, ends the check here.
						if (permissionState != -1) {
							if (permissionState == 0 || !askAgain) {
								break permissionCheck;
							}
						} else {
							// When the system shows no rationale, the system request dialog is
							// launched. Otherwise the settings dialog below is shown, but only
							// when askAgain is true.
							if (Build.VERSION.SDK_INT >= 23
									? !this.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
									: !rationaleShown) {
								String[] permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
								this.permissionLauncher.launch(permissions, null);
								break permissionCheck;
							}
							if (!askAgain) {
								break permissionCheck;
							}
						}
						String[] permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
						// Its positive button is handled by DialogClickListener; the negative one
						// only dismisses.
						new AlertDialog.Builder(this).setCancelable(true)
								.setMessage(ua.mvs.vfx.R.string.save_permission_notification_error)
								.setPositiveButton(ua.mvs.vfx.R.string.settings_title, new DialogClickListener(this))
								.setNegativeButton(ua.mvs.vfx.R.string.cancel_text, DismissClickListener.INSTANCE).show();
					}
				} catch (Exception ignored) {
				}
			}
		}

		// Back first tries to navigate up. If navController is null or has nowhere to go, the
		// activity finishes.
		this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				NavController controller = MainActivity.this.navController;
				if (controller != null && controller.navigateUp()) {
					return;
				}
				MainActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		this.loadHeader();

		// A new listener is made on each resume; onPause removes this same instance, so listeners
		// do not pile up on the tree observer.
		this.listenerKeyboard = new KeyboardVisibilityListener(this.rootView, this.viewModel);
		ViewTreeObserver viewTreeObserver = this.rootView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(this.listenerKeyboard);

		// 0 is VISIBLE and 4 is INVISIBLE. For example, after openAutoActivity sets isDownloading,
		// returning here hides the root until all three flags are false.
		int visibility = (!MediaFileSaver.isLoading && !MediaFileSaver.hasPermission && !MediaFileSaver.isDownloading) ? 0 : 4;
		if (this.rootView.getVisibility() != visibility) {
			this.rootView.setVisibility(visibility);
		}

	}

	@Override
	public boolean onSupportNavigateUp() {
		return NavigationUI.navigateUp(this.navController, this.appBarConfiguration);
	}

	@Override
	public View findCachedView(int id) {
		// Looks in the map first, then the delegate. A missing view is not cached, so that id is
		// looked up again on every call.
		Map<Integer, View> cache = this.viewCache2;
		View view = cache.get(id);
		if (view == null) {
			view = this.getDelegate().findViewById(id);
			if (view != null) {
				cache.put(id, view);
			}
		}

		return view;
	}

	public final void showNavView() {
		// Only a GONE bar is shown; an INVISIBLE one is left as it is.
		if (this.navView.getVisibility() == View.GONE) {
			this.navView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (this.backHandler != null && this.backHandler != null) {
			this.backHandler.onReset();
		}

		// As in onCreate, the root can only be made visible here, never hidden.
		if (this.viewModel.handleIntent(this, intent) && this.rootView.getVisibility() != View.VISIBLE) {
			this.rootView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		ViewTreeObserver viewTreeObserver = this.rootView.getViewTreeObserver();
		viewTreeObserver.removeOnGlobalLayoutListener(this.listenerKeyboard);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.loadPreviousRequests();
	}

	public final void loadPreviousRequests() {
		MainViewModel mainViewModel = this.viewModel;
		// Each call makes a fresh LiveData and a new observer (mode 5), so repeated calls each
		// deliver their own result.
		MutableLiveData liveData = new MutableLiveData();
		CheckSubscriptionsCoroutine.launch(liveData, mainViewModel);
		liveData.observe(this, new MainActivityListener(this, 5));
	}

	public final void loadHeader() {
		MainViewModel mainViewModel = this.viewModel;
		// Same pattern as loadPreviousRequests, with listener mode 4; onResume calls it on every
		// return to the screen.
		MutableLiveData liveData = new MutableLiveData();
		PreviousRequestsCoroutine.launch(liveData, mainViewModel);
		liveData.observe(this, new MainActivityListener(this, 4));
	}

	public final void hideButton() {
		// The button comes from findViewById, so it may be absent from the layout.
		if (this.actionButton != null) {
			this.actionButton.setVisibility(View.GONE);
		}
	}

	/** Calls the police line. */
	public final void openPolice() {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in; when no app can handle
			// it, nothing happens.
			this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:102")));
		} catch (ActivityNotFoundException ignored) {
		}
	}

	/** The transport's own screen; the main screen stays hidden until it returns. */
	public final void openAutoActivity(TransportUi transport) {
		// Set before starting the activity so the next onResume here computes the root as
		// INVISIBLE.
		MediaFileSaver.isDownloading = true;
		Intent intent = new Intent(this, AutoActivity.class);
		// The transport sits under "BundleTransportKey" inside a bundle stored as the
		// "ConcreteFinesFragment" extra. bundleOf throws for value types a Bundle cannot hold.
		intent.putExtra("ConcreteFinesFragment", BundleKt.bundleOf(new kotlin.Pair<>("BundleTransportKey", transport)));
		this.startActivity(intent);
	}

	/**
	 * Implementers get onReset when a new intent reaches this activity.
	 */
	public interface BackHandler {
		void onReset();
	}

}
