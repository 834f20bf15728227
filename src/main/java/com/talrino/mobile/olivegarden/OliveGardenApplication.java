/*
 * Starts the app process and holds state that lives only in memory. onCreate publishes the
 * instance through getInstance, initialises Realm, and registers lifecycle callbacks that pass
 * each created or resumed activity to CommonUtils.setActivity. Dialogs and helpers reach the
 * activity in front through that. loadSiteSettings is not called from onCreate: it reads
 * CURRENT_RESTAURANT_ID, asks SiteSettingsService, and stores the raw reply that
 * CommonUtils.getSiteConfig later parses. The sub-category and the two flags sit in fields of the
 * single instance, so they reset to null and false whenever the process is restarted.
 */
package com.talrino.mobile.olivegarden;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SubCategory;
import com.talrino.mobile.olivegarden.network.services.SiteSettingsService;
import com.talrino.mobile.olivegarden.utils.LOG;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The application: keeps the state screens share (chosen menu sub-category, deep-link and
 * login-from-More flags), the activity in front, and loads the site settings at start.
 */
public class OliveGardenApplication extends Application {
    private static final String TAG = OliveGardenApplication.class.getSimpleName();
    /**
     * Null until onCreate runs, so getInstance returns null for any code that runs before the
     * application is created.
     */
    private static OliveGardenApplication sInstance;
    private SubCategory menuSubcategory;
    private boolean deepLink;
    private boolean loginOrCreateAccountFromMore;

    public static OliveGardenApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already returns this instance for the rest of onCreate
        // and for the whole process.
        sInstance = this;
        // Realm must be initialised before any Realm instance is opened. The application's
        // onCreate runs before any activity, so every screen can use Realm.
        Realm.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Tracking resume as well as create keeps CommonUtils pointing at the right
                // activity when the user goes back to an earlier screen, which is resumed but not
                // created again.
                CommonUtils.setActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Covers the gap between creation and the first resume, so a dialog raised during
                // an activity's own setup gets that activity.
                CommonUtils.setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Loads the site settings and stores them under SITE_SETTINGS, where the screens read them. */
    public void loadSiteSettings() {
        try {
            // CURRENT_RESTAURANT_ID reads null while no restaurant has been chosen, and it is
            // passed on unchanged in that case.
            SiteSettingsService.getInstance().getSiteSettingsDetails(this,
                    PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(this), new RetrofitCallBack<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only a 200 reply with a body overwrites SITE_SETTINGS. Any other
                            // status leaves the previously stored settings in place, so screens
                            // keep using the last good copy.
                            if (response.code() == 200 && response.body() != null) {
                                PreferenceManager.SITE_SETTINGS.setStringValue(OliveGardenApplication.this, response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A network failure is only logged; SITE_SETTINGS keeps whatever it
                            // held before.
                            LOG.e(TAG, "Error: ", t);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while the call is built or sent are logged and swallowed, so the
            // caller of loadSiteSettings never sees a failure.
            LOG.e(TAG, "Error: ", e);
        }
    }

    public SubCategory getMenuSubcategory() {
        return menuSubcategory;
    }

    public void setMenuSubcategory(SubCategory menuSubcategory) {
        this.menuSubcategory = menuSubcategory;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    /**
     * The setter is spelled setDeeplink, while the getter is isDeepLink. Search for both spellings
     * when tracing this flag.
     */
    public void setDeeplink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public boolean isLoginOrCreateAccountFromMore() {
        return loginOrCreateAccountFromMore;
    }

    public void setLoginOrCreateAccountFromMore(boolean loginOrCreateAccountFromMore) {
        this.loginOrCreateAccountFromMore = loginOrCreateAccountFromMore;
    }

    /** Drops a credit card the user entered for one order without saving it. */
    public void removeTemporaryCreditCard(Context context) {
        // Removes only the stored preference entry. Any Context works, because PreferenceManager
        // switches to the application context.
        PreferenceManager.TEMPORARY_CREDIT_CARD.remove(context);
    }

    /** Drops a gift card the user entered for one order without saving it. */
    public void removeTemporaryGiftCard(Context context) {
        PreferenceManager.TEMPORARY_GIFT_CARD.remove(context);
    }
}
